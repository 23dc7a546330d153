/*
 * Serializes the app's in-memory vault into an encrypted backup file, and reads such files back as
 * text. exportDatabase walks MainActivity.allItems in display order and looks up each item's full
 * model by fire ID in the matching per-type list. It turns that model into a JSONObject through
 * one of the *ToJson converters, each of which encrypts the text fields with
 * MainActivity.userPassword and rewrites labels through encodeLabels. The collected objects go
 * under a "data" array, and the whole JSON text is encrypted once more with the same password and
 * written to a folder on external storage. MainActivity's static lists and userPassword must
 * already be filled before exporting; readFile stands apart and returns a URI's text.
 */
package com.alvifen.passwordmanager;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.Toast;

import com.alvifen.passwordmanager.Models.Account;
import com.alvifen.passwordmanager.Models.BankAccount;
import com.alvifen.passwordmanager.Models.CreditCard;
import com.alvifen.passwordmanager.Models.EmailAccount;
import com.alvifen.passwordmanager.Models.Membership;
import com.alvifen.passwordmanager.Models.Note;
import com.alvifen.passwordmanager.Models.Password;
import com.alvifen.passwordmanager.Models.Software;
import com.alvifen.passwordmanager.Models.WiFiRouter;
import com.alvifen.passwordmanager.mainActivityCardView.ListItem;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Date;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds no vault data of its own; every export reads MainActivity's static lists and password at
 * call time.
 */
public class DatabaseExporter {
    /**
     * Supplies the localized strings for label matching and the file name, the content resolver
     * for readFile, and the toast shown after export.
     */
    private Context context;
    private String logTag = "CreateDataObject";

    public DatabaseExporter(Context context){
        this.context = context;
    }

    /**
     * Builds the JSON for an Account. Every text field goes through CryptoUtils.encrypt with the
     * current user password, while icon, favorite, time and type stay plain and readable without
     * the password, and the label string is stored as language-independent keys. Any crypto or
     * JSON error is thrown up to exportDatabase, which then aborts the whole export. The keys used
     * here, such as "note" and "URL", are the file format for this type, so renaming one changes
     * what is written.
     */
    private JSONObject accountToJson(Account account) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject object = new JSONObject();

        object.put("title", CryptoUtils.encrypt(account.getTitle(), MainActivity.userPassword));
        object.put("login", CryptoUtils.encrypt(account.getLogin(), MainActivity.userPassword));
        object.put("password", CryptoUtils.encrypt(account.getPassword(), MainActivity.userPassword));
        object.put("note", CryptoUtils.encrypt(account.getNote(), MainActivity.userPassword));
        object.put("URL", CryptoUtils.encrypt(account.getURL(), MainActivity.userPassword));
        object.put("icon", account.getIcon());
        object.put("favorite", account.isFavorite());
        object.put("label", encodeLabels(account.getLabel()));
        object.put("time", account.getTime());
        object.put("type", account.getType());

        return object;
    }

    /**
     * Same scheme as accountToJson for a BankAccount: eleven encrypted text fields (names, account
     * and routing numbers, SWIFT, IBAN, PIN, phone, notes) followed by the plain icon, favorite,
     * time and type values.
     */
    private JSONObject bankAccountToJson(BankAccount bankAccount) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject object = new JSONObject();

        object.put("title", CryptoUtils.encrypt(bankAccount.getTitle(), MainActivity.userPassword));
        object.put("bankName", CryptoUtils.encrypt(bankAccount.getBankName(), MainActivity.userPassword));
        object.put("accountName", CryptoUtils.encrypt(bankAccount.getAccountName(), MainActivity.userPassword));
        object.put("accountType", CryptoUtils.encrypt(bankAccount.getAccountType(), MainActivity.userPassword));
        object.put("accountNumber", CryptoUtils.encrypt(bankAccount.getAccountNumber(), MainActivity.userPassword));
        object.put("routingNumber", CryptoUtils.encrypt(bankAccount.getRoutingNumber(), MainActivity.userPassword));
        object.put("bankSwift", CryptoUtils.encrypt(bankAccount.getBankSwift(), MainActivity.userPassword));
        object.put("iban", CryptoUtils.encrypt(bankAccount.getIban(), MainActivity.userPassword));
        object.put("pin", CryptoUtils.encrypt(bankAccount.getPin(), MainActivity.userPassword));
        object.put("phone", CryptoUtils.encrypt(bankAccount.getPhone(), MainActivity.userPassword));
        object.put("notes", CryptoUtils.encrypt(bankAccount.getNotes(), MainActivity.userPassword));

        object.put("icon", bankAccount.getIcon());
        object.put("favorite", bankAccount.isFavorite());
        object.put("label", encodeLabels(bankAccount.getLabel()));
        object.put("time", bankAccount.getTime());
        object.put("type", bankAccount.getType());

        return object;
    }

    /**
     * Same scheme for a CreditCard; owner, number, expiry, CVV, card PIN, blocking number and
     * notes are all encrypted, so the expiry is stored as ciphertext like the rest.
     */
    private JSONObject creditCardToJson(CreditCard creditCard) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject object = new JSONObject();

        object.put("title", CryptoUtils.encrypt(creditCard.getTitle(), MainActivity.userPassword));
        object.put("cardOwner", CryptoUtils.encrypt(creditCard.getCardOwner(), MainActivity.userPassword));
        object.put("cardNumber", CryptoUtils.encrypt(creditCard.getCardNumber(), MainActivity.userPassword));
        object.put("expiresDate", CryptoUtils.encrypt(creditCard.getExpiresDate(), MainActivity.userPassword));
        object.put("CVV", CryptoUtils.encrypt(creditCard.getCVV(), MainActivity.userPassword));
        object.put("cardPin", CryptoUtils.encrypt(creditCard.getCardPin(), MainActivity.userPassword));
        object.put("blockingNumber", CryptoUtils.encrypt(creditCard.getBlockingNumber(), MainActivity.userPassword));
        object.put("notes", CryptoUtils.encrypt(creditCard.getNotes(), MainActivity.userPassword));

        object.put("icon", creditCard.getIcon());
        object.put("favorite", creditCard.isFavorite());
        object.put("label", encodeLabels(creditCard.getLabel()));
        object.put("time", creditCard.getTime());
        object.put("type", creditCard.getType());

        return object;
    }

    /**
     * Same scheme for an EmailAccount, with the notes under "notes" (unlike Account's "note") and
     * the site under "webSite" rather than "URL".
     */
    private JSONObject emailAccountToJson(EmailAccount emailAccount) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject object = new JSONObject();

        object.put("title", CryptoUtils.encrypt(emailAccount.getTitle(), MainActivity.userPassword));
        object.put("emailAddress", CryptoUtils.encrypt(emailAccount.getEmailAddress(), MainActivity.userPassword));
        object.put("password", CryptoUtils.encrypt(emailAccount.getPassword(), MainActivity.userPassword));
        object.put("webSite", CryptoUtils.encrypt(emailAccount.getWebSite(), MainActivity.userPassword));
        object.put("notes", CryptoUtils.encrypt(emailAccount.getNotes(), MainActivity.userPassword));

        object.put("icon", emailAccount.getIcon());
        object.put("favorite", emailAccount.isFavorite());
        object.put("label", encodeLabels(emailAccount.getLabel()));
        object.put("time", emailAccount.getTime());
        object.put("type", emailAccount.getType());

        return object;
    }

    /**
     * Same scheme for a Membership; member-since and expiry values are encrypted like every other
     * text field, so nothing date-like is visible in the file.
     */
    private JSONObject membershipToJson(Membership membership) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject object = new JSONObject();

        object.put("title", CryptoUtils.encrypt(membership.getTitle(), MainActivity.userPassword));
        object.put("memberNumber", CryptoUtils.encrypt(membership.getMemberNumber(), MainActivity.userPassword));
        object.put("password", CryptoUtils.encrypt(membership.getPassword(), MainActivity.userPassword));
        object.put("phone", CryptoUtils.encrypt(membership.getPhone(), MainActivity.userPassword));
        object.put("webSite", CryptoUtils.encrypt(membership.getWebSite(), MainActivity.userPassword));
        object.put("memberSince", CryptoUtils.encrypt(membership.getMemberSince(), MainActivity.userPassword));
        object.put("expiryDate", CryptoUtils.encrypt(membership.getExpiryDate(), MainActivity.userPassword));
        object.put("notes", CryptoUtils.encrypt(membership.getNotes(), MainActivity.userPassword));

        object.put("icon", membership.getIcon());
        object.put("favorite", membership.isFavorite());
        object.put("label", encodeLabels(membership.getLabel()));
        object.put("time", membership.getTime());
        object.put("type", membership.getType());

        return object;
    }

    /**
     * Same scheme for a Note, which has only a title and a body; the body uses the key "note".
     */
    private JSONObject noteToJson(Note note) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject object = new JSONObject();

        object.put("title", CryptoUtils.encrypt(note.getTitle(), MainActivity.userPassword));
        object.put("note", CryptoUtils.encrypt(note.getNote(), MainActivity.userPassword));

        object.put("icon", note.getIcon());
        object.put("favorite", note.isFavorite());
        object.put("label", encodeLabels(note.getLabel()));
        object.put("time", note.getTime());
        object.put("type", note.getType());

        return object;
    }

    /**
     * Same scheme for a standalone Password entry, with title, password, web site and notes
     * encrypted.
     */
    private JSONObject passwordToJson(Password password) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject object = new JSONObject();

        object.put("title", CryptoUtils.encrypt(password.getTitle(), MainActivity.userPassword));
        object.put("password", CryptoUtils.encrypt(password.getPassword(), MainActivity.userPassword));
        object.put("webSite", CryptoUtils.encrypt(password.getWebSite(), MainActivity.userPassword));
        object.put("notes", CryptoUtils.encrypt(password.getNotes(), MainActivity.userPassword));

        object.put("icon", password.getIcon());
        object.put("favorite", password.isFavorite());
        object.put("label", encodeLabels(password.getLabel()));
        object.put("time", password.getTime());
        object.put("type", password.getType());

        return object;
    }

    /**
     * Same scheme for a Software record, with nine encrypted fields including the license key and
     * the purchase and expiry dates.
     */
    private JSONObject softwareToJson(Software software) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject object = new JSONObject();

        object.put("title", CryptoUtils.encrypt(software.getTitle(), MainActivity.userPassword));
        object.put("productVersion", CryptoUtils.encrypt(software.getProductVersion(), MainActivity.userPassword));
        object.put("licenseKey", CryptoUtils.encrypt(software.getLicenseKey(), MainActivity.userPassword));
        object.put("email", CryptoUtils.encrypt(software.getEmail(), MainActivity.userPassword));
        object.put("webSite", CryptoUtils.encrypt(software.getWebSite(), MainActivity.userPassword));
        object.put("purchaseDate", CryptoUtils.encrypt(software.getPurchaseDate(), MainActivity.userPassword));
        object.put("expiryDate", CryptoUtils.encrypt(software.getExpiryDate(), MainActivity.userPassword));
        object.put("supportEmail", CryptoUtils.encrypt(software.getSupportEmail(), MainActivity.userPassword));
        object.put("notes", CryptoUtils.encrypt(software.getNotes(), MainActivity.userPassword));

        object.put("icon", software.getIcon());
        object.put("favorite", software.isFavorite());
        object.put("label", encodeLabels(software.getLabel()));
        object.put("time", software.getTime());
        object.put("type", software.getType());

        return object;
    }

    /**
     * Same scheme for a WiFiRouter; network name, IP address and both the admin and Wi-Fi
     * passwords are encrypted.
     */
    private JSONObject wifiRouterToJson(WiFiRouter wiFiRouter) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        JSONObject object = new JSONObject();

        object.put("title", CryptoUtils.encrypt(wiFiRouter.getTitle(), MainActivity.userPassword));
        object.put("networkName", CryptoUtils.encrypt(wiFiRouter.getNetworkName(), MainActivity.userPassword));
        object.put("ipAddress", CryptoUtils.encrypt(wiFiRouter.getIpAddress(), MainActivity.userPassword));
        object.put("adminPassword", CryptoUtils.encrypt(wiFiRouter.getAdminPassword(), MainActivity.userPassword));
        object.put("wifiPassword", CryptoUtils.encrypt(wiFiRouter.getWifiPassword(), MainActivity.userPassword));
        object.put("notes", CryptoUtils.encrypt(wiFiRouter.getNotes(), MainActivity.userPassword));

        object.put("icon", wiFiRouter.getIcon());
        object.put("favorite", wiFiRouter.isFavorite());
        object.put("label", encodeLabels(wiFiRouter.getLabel()));
        object.put("time", wiFiRouter.getTime());
        object.put("type", wiFiRouter.getType());

        return object;
    }

    // Turns the localized, comma separated label titles into language independent label keys
    private String encodeLabels(String labels){
        // Stays empty for null or empty input and when no part matches a known label title, so
        // such items are exported with an empty label.
        String encodedLabelStr = "";

        if (labels != null){
            if (!labels.equals("")){
                boolean hasBusiness = false;
                boolean hasPrivate = false;
                boolean hasWebAccount = false;
                boolean hasOther = false;

                // Splits only on a comma followed by a space, so two titles joined by a bare comma
                // form one part that matches nothing and is dropped.
                String[] splittedLabels = labels.split(", ");

                Log.i(logTag, "labelCheck: " + String.valueOf(splittedLabels.length));

                // Each part is compared against the four localized titles from the resources in
                // the current language; unmatched parts are ignored, and a repeated title just
                // sets the same flag again, so duplicates collapse.
                for (int i = 0; i < splittedLabels.length; i++){
                    Log.i(logTag, "labelCheck: " + splittedLabels[i]);
                    if (splittedLabels[i].equals(context.getString(R.string.business_title))){
                        hasBusiness = true;
                    }
                    else if (splittedLabels[i].equals(context.getString(R.string.private_title))){
                        hasPrivate = true;
                    }
                    else if (splittedLabels[i].equals(context.getString(R.string.webaccount_title))){
                        hasWebAccount = true;
                    }
                    else if (splittedLabels[i].equals(context.getString(R.string.other_title))){
                        hasOther = true;
                    }
                }

                encodedLabelStr += "";

                // Keys are appended in a fixed order (business, private, web account, other)
                // regardless of input order. For example, input listing the other title before the
                // business title sets hasBusiness and hasOther and yields
                // "BUSINESS_LABEL-OTHER_LABEL".
                if (hasBusiness){
                    encodedLabelStr += "BUSINESS_LABEL";
                }

                if (hasPrivate){
                    // Every key is longer than two characters, so length > 2 just means a key was
                    // already appended and a hyphen separator is needed; with only the private
                    // flag set, the result is "PRIVATE_LABEL" with no leading hyphen.
                    if (encodedLabelStr.length() > 2){
                        encodedLabelStr += "-PRIVATE_LABEL";
                    }
                    else {
                        encodedLabelStr += "PRIVATE_LABEL";
                    }
                }

                if (hasWebAccount){
                    if (encodedLabelStr.length() > 2){
                        encodedLabelStr += "-WEB_ACCOUNT_LABEL";
                    }
                    else {
                        encodedLabelStr += "WEB_ACCOUNT_LABEL";
                    }
                }

                if (hasOther){
                    if (encodedLabelStr.length() > 2){
                        encodedLabelStr += "-OTHER_LABEL";
                    }
                    else {
                        encodedLabelStr += "OTHER_LABEL";
                    }
                }
            }
        }

        return encodedLabelStr;
    }

    /**
     * Returns the whole text behind a URI, read through the content resolver, or null if opening
     * or reading fails. Lines are appended without their line breaks, so a multi-line file comes
     * back joined into one line.
     */
    public String readFile(Uri uri){

        // This File is only used for the log lines below; the actual reading goes through the URI,
        // which the content resolver can open even when it is a content URI with no real file
        // path.
        File file = new File(uri.getPath());

        Log.i(logTag, "readFile: " + file.getAbsolutePath());
        Log.i(logTag, "readFile: " + file.getPath());

        // getCanonicalPath can throw, so it is guarded on its own; a failure here only prints a
        // trace and the read still goes ahead.
        try {
            Log.i(logTag, "readFile: " + file.getCanonicalPath());
        } catch (IOException e) {
            e.printStackTrace();
        }

        //Read text from file
        StringBuilder text = new StringBuilder();

        try {
            // InputStreamReader without a charset uses the platform default, which is UTF-8 on
            // Android.
            BufferedReader br = new BufferedReader(new InputStreamReader(context.getContentResolver().openInputStream(uri)));
            String line;

            while ((line = br.readLine()) != null) {
                text.append(line);
            }
            br.close();

            String fileText = text.toString();

            return fileText;
        }
        catch (Exception e) {
            e.printStackTrace();

            // Any exception while opening or reading ends in null, so callers must check for null
            // before using the text.
            return null;
        }
    }

    /**
     * Writes the encrypted backup and returns true only after the file has been written and the
     * toast shown. A failure while building the JSON returns false before anything touches
     * storage, and a write failure also returns false. Everything runs synchronously on the
     * caller's thread.
     */
    public boolean exportDatabase(){
        JSONObject jsonObject = new JSONObject();
        JSONArray jsonArray = new JSONArray();

        try {
            // Output order follows allItems, so the backup lists entries in the same order as the
            // main list.
            for (int i = 0; i < MainActivity.allItems.size(); i++){
                ListItem listItem = MainActivity.allItems.get(i);

                // Type codes map to the per-type lists: 1 accounts, 4 notes, 6 bank accounts, 8
                // credit cards, 10 email accounts, 12 memberships, 14 passwords, 16 software, 18
                // Wi-Fi routers. Items with any other type are skipped without notice.
                if (listItem.getType() == 1){
                    for (int j = 0; j < MainActivity.accounts.size(); j++){
                        Account account = MainActivity.accounts.get(j);
                        // Matches by fire ID and stops at the first hit; if no model in the list
                        // has this ID, the item is left out of the export. A model whose fire ID
                        // is null throws here, which the generic catch turns into a false return.
                        // Each lookup is a linear scan of the list.
                        if (account.getFireID().equals(listItem.getFireID())){
                            JSONObject accountObj = accountToJson(account);

                            jsonArray.put(accountObj);
                            break;
                        }
                    }
                }
                else if (listItem.getType() == 4){
                    for (int j = 0; j < MainActivity.notes.size(); j++){
                        Note note = MainActivity.notes.get(j);
                        if (note.getFireID().equals(listItem.getFireID())){
                            JSONObject noteObj = noteToJson(note);

                            jsonArray.put(noteObj);
                            break;
                        }
                    }
                }
                else if (listItem.getType() == 6){
                    for (int j = 0; j < MainActivity.bankAccounts.size(); j++){
                        BankAccount bankAccount = MainActivity.bankAccounts.get(j);
                        if (bankAccount.getFireID().equals(listItem.getFireID())){
                            JSONObject bankAccountObj = bankAccountToJson(bankAccount);

                            jsonArray.put(bankAccountObj);
                            break;
                        }
                    }
                }
                else if (listItem.getType() == 8){
                    for (int j = 0; j < MainActivity.creditCards.size(); j++){
                        CreditCard creditCard = MainActivity.creditCards.get(j);
                        if (creditCard.getFireID().equals(listItem.getFireID())){
                            JSONObject creditCardObj = creditCardToJson(creditCard);

                            jsonArray.put(creditCardObj);
                            break;
                        }
                    }
                }
                else if (listItem.getType() == 10){
                    for (int j = 0; j < MainActivity.emailAccounts.size(); j++){
                        EmailAccount emailAccount = MainActivity.emailAccounts.get(j);
                        if (emailAccount.getFireID().equals(listItem.getFireID())){
                            JSONObject emailAccountObj = emailAccountToJson(emailAccount);

                            jsonArray.put(emailAccountObj);
                            break;
                        }
                    }
                }
                else if (listItem.getType() == 12){
                    for (int j = 0; j < MainActivity.memberships.size(); j++){
                        Membership membership = MainActivity.memberships.get(j);
                        if (membership.getFireID().equals(listItem.getFireID())){
                            JSONObject membershipObj = membershipToJson(membership);

                            jsonArray.put(membershipObj);
                            break;
                        }
                    }
                }
                else if (listItem.getType() == 14){
                    for (int j = 0; j < MainActivity.passwords.size(); j++){
                        Password password = MainActivity.passwords.get(j);
                        if (password.getFireID().equals(listItem.getFireID())){
                            JSONObject passwordObj = passwordToJson(password);
                            jsonArray.put(passwordObj);
                            break;
                        }
                    }
                }
                else if (listItem.getType() == 16){
                    for (int j = 0; j < MainActivity.softwareList.size(); j++){
                        Software software = MainActivity.softwareList.get(j);
                        if (software.getFireID().equals(listItem.getFireID())){
                            JSONObject softwareObj = softwareToJson(software);

                            jsonArray.put(softwareObj);
                            break;
                        }
                    }
                }
                else if (listItem.getType() == 18){
                    for (int j = 0; j < MainActivity.wifiRouters.size(); j++){
                        WiFiRouter wiFiRouter = MainActivity.wifiRouters.get(j);
                        if (wiFiRouter.getFireID().equals(listItem.getFireID())){
                            JSONObject wiFiRouterObj = wifiRouterToJson(wiFiRouter);

                            jsonArray.put(wiFiRouterObj);
                            break;
                        }
                    }
                }
            }

            // The file's top level is an object with a single "data" array holding the per-entry
            // objects.
            jsonObject.put("data", jsonArray);

        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        } catch (Exception e) {
            // Also covers the crypto exceptions thrown by the converters and any runtime error
            // during lookup; nothing has been written to storage yet at this point.
            e.printStackTrace();
            return false;
        }

        // create directory if not exists
        File directory = new File(Environment.getExternalStorageDirectory(), "GD_Password_Manager");
        // If creating the folder fails, the FileWriter below throws an IOException and the method
        // returns false.
        if(!directory.exists()) {
            directory.mkdirs();
        }

        final long timeStamp = new Date().getTime();
        // The name carries only the date and the hour, so two exports in the same clock hour get
        // the same name and the later one replaces the earlier file. The first part comes from a
        // localized resource, so the name changes with the device language.
        String fileName = context.getString(R.string.export_filename_title) + "_" + DateFormat.format("yyyy-MM-dd-HH", new Date(timeStamp)).toString() + ".db";

        java.io.File file = new java.io.File(directory, fileName);

        // An earlier export from the same hour is deleted before the new one is written.
        if (file.exists()){
            file.delete();
        }

        // Write JSON to file & encrypt the file
        try
        {
            // The whole JSON text, whose sensitive fields are already encrypted, is encrypted
            // again as one string with the same password. Reading a backup therefore needs two
            // rounds of decryption: once for the file and once for each field.
            String encrypted = CryptoUtils.encrypt(jsonObject.toString(), MainActivity.userPassword);
            // try-with-resources flushes and closes the writer, so the data reaches the file
            // before the path is reported.
            try (java.io.BufferedWriter bw = new java.io.BufferedWriter(new FileWriter(file))) {
                bw.write(encrypted);
            }

            // get file path
            String filePath = file.getAbsolutePath();

            Log.i(logTag, "writeFile: " + file.getAbsolutePath());

            // show toast
            Toast.makeText(context, context.getString(R.string.file_path) + ": " + filePath, Toast.LENGTH_LONG).show();

            // Reached only when the write succeeded; the toast above shows the full path so the
            // user can find the backup.
            return true;
        }
        catch (IOException e1) {
            e1.printStackTrace();
        }
        catch (Exception e1) {
            e1.printStackTrace();
        }

        // Reached after either catch above prints its trace; IOException and other exceptions get
        // the same false result.
        return false;
    }
}
