/*
 * Lets the signed-in user write their vault to a file and load a vault back from one. Backup hands
 * straight off to DatabaseExporter. Restore runs as a chain: the restore button opens a system
 * file chooser, onActivityResult reads the picked file, a dialog asks for the backup password, and
 * restoreData decrypts the file. For each record it decrypts every secret field with that
 * password, re-encrypts it with MainActivity.userPassword and pushes it under Users/<uid>/data in
 * Firebase. Both actions need read and write storage permission. The lifecycle methods share
 * skipLock, firstStart, lockExpired and autoLockTimer to decide whether coming back to this screen
 * must go through MasterPasswordActivity first.
 */
package com.alvifen.passwordmanager.Settings;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.SimpleColorFilter;
import com.alvifen.passwordmanager.AppPreferences;
import com.alvifen.passwordmanager.CryptoUtils;
import com.alvifen.passwordmanager.DatabaseExporter;
import com.alvifen.passwordmanager.MainActivity;
import com.alvifen.passwordmanager.MasterPasswordActivity;
import com.alvifen.passwordmanager.Models.Account;
import com.alvifen.passwordmanager.Models.BankAccount;
import com.alvifen.passwordmanager.Models.CreditCard;
import com.alvifen.passwordmanager.Models.EmailAccount;
import com.alvifen.passwordmanager.Models.Membership;
import com.alvifen.passwordmanager.Models.Note;
import com.alvifen.passwordmanager.Models.Password;
import com.alvifen.passwordmanager.Models.Software;
import com.alvifen.passwordmanager.Models.WiFiRouter;
import com.alvifen.passwordmanager.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All working state lives in instance fields filled in by onCreate. The restore helpers rely on
 * rootReference, currentUser and fileManager already being set, so nothing here can run before
 * onCreate.
 */
public class BackupRestoreActivity extends AppCompatActivity {

    private FirebaseDatabase database;
    private FirebaseUser currentUser;
    private DatabaseReference rootReference;
    private DatabaseExporter fileManager;
    private Button backupButton,restoreButton;
    /**
     * Log tag shared by every Log call in this activity.
     */
    private String tag = "BackupRestoreActivity";
    /**
     * Replaced by a new Dialog on each showProgressDialog call and dismissed when the restore loop
     * ends or fails.
     */
    private Dialog progressDialog;
    private Dialog passwordDialog;
    /**
     * Points into the current progressDialog. restoreData writes its done/total counter here, so
     * showProgressDialog must run first or this is still null.
     */
    private TextView progressText;
    /**
     * Read by the OK handler of the password dialog after the user types the backup password.
     */
    private EditText passwordInput;
    /**
     * Created only when a storage permission request is refused. The grant paths touch it only
     * when it is non-null.
     */
    private Snackbar permissionSnackbar;
    /**
     * Set just before deliberately leaving for another screen (the file chooser or this app's
     * system settings). While it is set, onStop does not start the auto-lock timer and onStart
     * does not demand the master password on return. onStart always clears it again.
     */
    private boolean skipLock=false;
    /**
     * True until the first onStart completes, so the screen's first appearance never runs the lock
     * check. A restored screen takes it from its saved state instead (see onCreate).
     */
    private boolean firstStart = true;
    /**
     * Set by the auto-lock timer's onFinish. onStart reads it to send the user to
     * MasterPasswordActivity and then resets it.
     */
    private boolean lockExpired=false;
    /**
     * At most one countdown runs at a time: startAutoLockTimer cancels the previous one, and
     * onStart and onDestroy cancel it as well.
     */
    private CountDownTimer autoLockTimer;
    /**
     * Source of the theme choice, the lock-at-exit flag and the auto-lock length in minutes.
     */
    private AppPreferences settings;

    /**
     * Shows a blocking progress modal whose counter starts at 0 over the total number of records
     * about to be restored.
     */
    private void showProgressDialog(int dataCount){

        progressDialog=new Dialog(this);
        progressDialog.setContentView(R.layout.progress_dialog);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Back presses cannot close it, so it stays up until restoreData dismisses it.
        progressDialog.setCancelable(false);

        // Width is the screen width minus 200 pixels, e.g. 880 pixels on a 1080-pixel-wide screen;
        // height wraps the layout.
        progressDialog.getWindow().setLayout(metrics.widthPixels- 200,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        LottieAnimationView progressView = progressDialog.findViewById(R.id.progress);

        progressText=progressDialog.findViewById(R.id.progressText);
        progressText.setText("0/"+String.valueOf(dataCount));

        TypedValue typedValue = new TypedValue();
        // The accent colour is resolved from the theme applied in onCreate, so the animation
        // follows the dark or light choice. Because references are resolved, typedValue.data holds
        // the final packed colour int.
        getTheme().resolveAttribute(R.attr.colorAccent , typedValue , true);
        int color = typedValue.data;

        progressView.addColorFilter(new SimpleColorFilter(color));

        progressDialog.show();
    }

    /**
     * The file's raw content is captured by the OK listener, so nothing is decrypted until OK is
     * pressed with a non-blank password.
     */
    private void showPasswordDialog(final String fileContent){

        passwordDialog=new Dialog(this);
        passwordDialog.setContentView(R.layout.dialog_restore_password);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Not cancelable, so the only ways out are the two buttons below.
        passwordDialog.setCancelable(false);

        passwordDialog.getWindow().setLayout(metrics.widthPixels- 200,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        passwordInput=passwordDialog.findViewById(R.id.passwordInput);
        Button okButton=passwordDialog.findViewById(R.id.okButton);
        Button cancelButton=passwordDialog.findViewById(R.id.cancelButton);

        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The input is trimmed, so a password made only of spaces counts as empty. Leading
                // and trailing spaces of a real password are dropped, and the same trimmed text is
                // what restoreData receives.
                if(passwordInput.getText().toString().trim().isEmpty()){
                    Toast.makeText(BackupRestoreActivity.this,getString(R.string.give_backup_password),Toast.LENGTH_SHORT).show();
                }else{
                    restoreData(fileContent,passwordInput.getText().toString().trim());
                }
                // The dialog closes on both branches, so after an empty entry the user must pick
                // the file again to retry.
                passwordDialog.dismiss();
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                passwordDialog.dismiss();
            }
        });

        passwordDialog.show();


    }

    /**
     * Decrypts the whole file with the backup password, expects a JSON object holding a data
     * array, and dispatches each element by its type field. Any exception from decryption, parsing
     * or a helper stops the loop and shows the failure toast. Records pushed before that point
     * stay in the database.
     */
    private void restoreData(String fileContent, String backupPassword){
        String decryptedData;
        try {
            // If decryption or the JSON parse below fails, for example with a wrong password, no
            // record has been pushed yet.
            decryptedData = CryptoUtils.decrypt(fileContent, backupPassword);
            JSONObject jsonObj = new JSONObject(decryptedData);
            JSONArray jsonArray = jsonObj.getJSONArray("data");
            showProgressDialog(jsonArray.length());
            for ( int i = 0; i < jsonArray.length(); i++) {
                // The counter shows the index before the record is processed, so three records
                // show 0/3, 1/3 and 2/3.
                progressText.setText(String.valueOf(i)+"/"+String.valueOf(jsonArray.length()));
                JSONObject dataObject = jsonArray.getJSONObject(i);
                // Type values map to helpers: 1 account, 4 note, 6 bank account, 8 credit card, 10
                // email account, 12 membership, 14 password, 16 software, 18 Wi-Fi router. Any
                // other value is skipped without error.
                if(dataObject.getInt("type")==1)
                    restoreAccount(dataObject,backupPassword);
                else if(dataObject.getInt("type")==4)
                    restoreNote(dataObject,backupPassword);
                else if(dataObject.getInt("type")==6)
                    restoreBankAccount(dataObject,backupPassword);
                else if(dataObject.getInt("type")==8)
                    restoreCreditCard(dataObject,backupPassword);
                else if(dataObject.getInt("type")==10)
                    restoreEmailAccount(dataObject,backupPassword);
                else if(dataObject.getInt("type")==12)
                    restoreMembership(dataObject,backupPassword);
                else if(dataObject.getInt("type")==14)
                    restorePassword(dataObject,backupPassword);
                else if(dataObject.getInt("type")==16)
                    restoreSoftware(dataObject,backupPassword);
                else if(dataObject.getInt("type")==18)
                    restoreWiFiRouter(dataObject,backupPassword);
            }
            progressDialog.dismiss();
            Log.i(tag, "readFile: "+jsonArray.length());
            Toast.makeText(this, getResources().getString(R.string.restore_success), Toast.LENGTH_SHORT).show();
        } catch (Exception e) {
            e.printStackTrace();
            if(progressDialog!=null)
                progressDialog.dismiss();
            Toast.makeText(this, getResources().getString(R.string.restore_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Each secret field is decrypted with the backup password and encrypted again with
     * MainActivity.userPassword, so the stored copy is readable under the current master password
     * rather than the backup's. Label, icon, type, time and favorite are copied as plain values. A
     * missing key makes getString throw JSONException, which aborts the whole restore in
     * restoreData.
     */
    private void restoreAccount(JSONObject dataObject,String backupPassword)throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        Account account=new Account();
        account.setTitle(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("title"), backupPassword), MainActivity.userPassword));
        account.setLogin(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("login"), backupPassword), MainActivity.userPassword));
        account.setPassword(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("password"), backupPassword), MainActivity.userPassword));
        // Reads the key note (singular), as restoreNote does, whereas the other helpers read
        // notes. The backup must use the matching spelling.
        account.setNote(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("note"), backupPassword), MainActivity.userPassword));
        account.setLabel(dataObject.getString("label"));
        account.setIcon(dataObject.getString("icon"));
        account.setType(dataObject.getInt("type"));
        account.setTime(dataObject.getLong("time"));
        account.setFavorite(dataObject.getBoolean("favorite"));
        // push() generates a new child key on every call, so restoring the same backup twice
        // stores every record twice instead of overwriting.
        rootReference.child("Users").child(currentUser.getUid()).child("data").push().setValue(account);
    }

    /**
     * Same decrypt-then-re-encrypt pattern as restoreAccount, applied to every bank field. Every
     * key read here must exist in the record or the restore aborts.
     */
    private void restoreBankAccount(JSONObject dataObject,String backupPassword)throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        BankAccount bankAccount=new BankAccount();
        bankAccount.setTitle(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("title"), backupPassword), MainActivity.userPassword));
        bankAccount.setNotes(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("notes"), backupPassword), MainActivity.userPassword));
        bankAccount.setLabel(dataObject.getString("label"));
        bankAccount.setIcon(dataObject.getString("icon"));
        bankAccount.setType(dataObject.getInt("type"));
        bankAccount.setTime(dataObject.getLong("time"));
        bankAccount.setFavorite(dataObject.getBoolean("favorite"));
        bankAccount.setBankName(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("bankName"), backupPassword), MainActivity.userPassword));
        bankAccount.setAccountName(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("accountName"), backupPassword), MainActivity.userPassword));
        bankAccount.setAccountType(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("accountType"), backupPassword), MainActivity.userPassword));
        bankAccount.setAccountNumber(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("accountNumber"), backupPassword), MainActivity.userPassword));
        bankAccount.setRoutingNumber(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("routingNumber"), backupPassword), MainActivity.userPassword));
        bankAccount.setBankSwift(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("bankSwift"), backupPassword), MainActivity.userPassword));
        bankAccount.setIban(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("iban"), backupPassword), MainActivity.userPassword));
        bankAccount.setPin(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("pin"), backupPassword), MainActivity.userPassword));
        bankAccount.setPhone(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("phone"), backupPassword), MainActivity.userPassword));
        rootReference.child("Users").child(currentUser.getUid()).child("data").push().setValue(bankAccount);
    }

    /**
     * Same re-encryption pattern for card records. JSONObject keys are case-sensitive, so the
     * uppercase CVV key must appear exactly like that in the backup.
     */
    private void restoreCreditCard(JSONObject dataObject,String backupPassword)throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        CreditCard creditCard=new CreditCard();
        creditCard.setTitle(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("title"), backupPassword), MainActivity.userPassword));
        creditCard.setNotes(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("notes"), backupPassword), MainActivity.userPassword));
        creditCard.setLabel(dataObject.getString("label"));
        creditCard.setIcon(dataObject.getString("icon"));
        creditCard.setType(dataObject.getInt("type"));
        creditCard.setTime(dataObject.getLong("time"));
        creditCard.setFavorite(dataObject.getBoolean("favorite"));
        creditCard.setCardOwner(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("cardOwner"), backupPassword), MainActivity.userPassword));
        creditCard.setCardNumber(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("cardNumber"), backupPassword), MainActivity.userPassword));
        creditCard.setExpiresDate(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("expiresDate"), backupPassword), MainActivity.userPassword));
        creditCard.setCVV(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("CVV"), backupPassword), MainActivity.userPassword));
        creditCard.setCardPin(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("cardPin"), backupPassword), MainActivity.userPassword));
        creditCard.setBlockingNumber(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("blockingNumber"), backupPassword), MainActivity.userPassword));
        rootReference.child("Users").child(currentUser.getUid()).child("data").push().setValue(creditCard);
    }

    /**
     * Same re-encryption pattern for email account records, including its stored password and web
     * site.
     */
    private void restoreEmailAccount(JSONObject dataObject,String backupPassword)throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        EmailAccount emailAccount=new EmailAccount();
        emailAccount.setTitle(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("title"), backupPassword), MainActivity.userPassword));
        emailAccount.setNotes(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("notes"), backupPassword), MainActivity.userPassword));
        emailAccount.setLabel(dataObject.getString("label"));
        emailAccount.setIcon(dataObject.getString("icon"));
        emailAccount.setType(dataObject.getInt("type"));
        emailAccount.setTime(dataObject.getLong("time"));
        emailAccount.setFavorite(dataObject.getBoolean("favorite"));
        emailAccount.setEmailAddress(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("emailAddress"), backupPassword), MainActivity.userPassword));
        emailAccount.setPassword(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("password"), backupPassword), MainActivity.userPassword));
        emailAccount.setWebSite(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("webSite"), backupPassword), MainActivity.userPassword));
        rootReference.child("Users").child(currentUser.getUid()).child("data").push().setValue(emailAccount);
    }

    /**
     * Same re-encryption pattern for membership records. The member-since and expiry dates are
     * stored encrypted like any other text field.
     */
    private void restoreMembership(JSONObject dataObject,String backupPassword)throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        Membership membership=new Membership();
        membership.setTitle(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("title"), backupPassword), MainActivity.userPassword));
        membership.setNotes(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("notes"), backupPassword), MainActivity.userPassword));
        membership.setLabel(dataObject.getString("label"));
        membership.setIcon(dataObject.getString("icon"));
        membership.setType(dataObject.getInt("type"));
        membership.setTime(dataObject.getLong("time"));
        membership.setFavorite(dataObject.getBoolean("favorite"));
        membership.setMemberNumber(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("memberNumber"), backupPassword), MainActivity.userPassword));
        membership.setPassword(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("password"), backupPassword), MainActivity.userPassword));
        membership.setPhone(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("phone"), backupPassword), MainActivity.userPassword));
        membership.setWebSite(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("webSite"), backupPassword), MainActivity.userPassword));
        membership.setMemberSince(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("memberSince"), backupPassword), MainActivity.userPassword));
        membership.setExpiryDate(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("expiryDate"), backupPassword), MainActivity.userPassword));
        rootReference.child("Users").child(currentUser.getUid()).child("data").push().setValue(membership);
    }

    /**
     * Same pattern for notes, which carry only a title and a body under the key note.
     */
    private void restoreNote(JSONObject dataObject,String backupPassword)throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        Note note=new Note();
        note.setTitle(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("title"), backupPassword), MainActivity.userPassword));
        note.setNote(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("note"), backupPassword), MainActivity.userPassword));
        note.setLabel(dataObject.getString("label"));
        note.setIcon(dataObject.getString("icon"));
        note.setType(dataObject.getInt("type"));
        note.setTime(dataObject.getLong("time"));
        note.setFavorite(dataObject.getBoolean("favorite"));
        rootReference.child("Users").child(currentUser.getUid()).child("data").push().setValue(note);
    }

    /**
     * Same pattern for standalone password records, re-encrypting the password and web site
     * alongside title and notes.
     */
    private void restorePassword(JSONObject dataObject,String backupPassword)throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        Password password=new Password();
        password.setTitle(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("title"), backupPassword), MainActivity.userPassword));
        password.setNotes(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("notes"), backupPassword), MainActivity.userPassword));
        password.setLabel(dataObject.getString("label"));
        password.setIcon(dataObject.getString("icon"));
        password.setType(dataObject.getInt("type"));
        password.setTime(dataObject.getLong("time"));
        password.setFavorite(dataObject.getBoolean("favorite"));
        password.setPassword(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("password"), backupPassword), MainActivity.userPassword));
        password.setWebSite(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("webSite"), backupPassword), MainActivity.userPassword));
        rootReference.child("Users").child(currentUser.getUid()).child("data").push().setValue(password);
    }

    /**
     * Same pattern for software records. Each of the licence, contact and date fields must be
     * present in the backup.
     */
    private void restoreSoftware(JSONObject dataObject,String backupPassword)throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        Software software=new Software();
        software.setTitle(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("title"), backupPassword), MainActivity.userPassword));
        software.setNotes(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("notes"), backupPassword), MainActivity.userPassword));
        software.setLabel(dataObject.getString("label"));
        software.setIcon(dataObject.getString("icon"));
        software.setType(dataObject.getInt("type"));
        software.setTime(dataObject.getLong("time"));
        software.setFavorite(dataObject.getBoolean("favorite"));
        software.setProductVersion(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("productVersion"), backupPassword), MainActivity.userPassword));
        software.setLicenseKey(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("licenseKey"), backupPassword), MainActivity.userPassword));
        software.setEmail(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("email"), backupPassword), MainActivity.userPassword));
        software.setWebSite(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("webSite"), backupPassword), MainActivity.userPassword));
        software.setPurchaseDate(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("purchaseDate"), backupPassword), MainActivity.userPassword));
        software.setExpiryDate(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("expiryDate"), backupPassword), MainActivity.userPassword));
        software.setSupportEmail(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("supportEmail"), backupPassword), MainActivity.userPassword));
        rootReference.child("Users").child(currentUser.getUid()).child("data").push().setValue(software);
    }

    /**
     * Same pattern for Wi-Fi router records, re-encrypting both the admin and the network
     * password.
     */
    private void restoreWiFiRouter(JSONObject dataObject,String backupPassword)throws UnsupportedEncodingException,
            InvalidKeyException, NoSuchAlgorithmException, BadPaddingException,
            IllegalBlockSizeException, NoSuchPaddingException, JSONException {
        WiFiRouter wiFiRouter=new WiFiRouter();
        wiFiRouter.setTitle(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("title"), backupPassword), MainActivity.userPassword));
        wiFiRouter.setNotes(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("notes"), backupPassword), MainActivity.userPassword));
        wiFiRouter.setLabel(dataObject.getString("label"));
        wiFiRouter.setIcon(dataObject.getString("icon"));
        wiFiRouter.setType(dataObject.getInt("type"));
        wiFiRouter.setTime(dataObject.getLong("time"));
        wiFiRouter.setFavorite(dataObject.getBoolean("favorite"));
        wiFiRouter.setNetworkName(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("networkName"), backupPassword), MainActivity.userPassword));
        wiFiRouter.setIpAddress(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("ipAddress"), backupPassword), MainActivity.userPassword));
        wiFiRouter.setAdminPassword(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("adminPassword"), backupPassword), MainActivity.userPassword));
        wiFiRouter.setWifiPassword(CryptoUtils.encrypt(CryptoUtils.decrypt(dataObject.getString("wifiPassword"), backupPassword), MainActivity.userPassword));
        rootReference.child("Users").child(currentUser.getUid()).child("data").push().setValue(wiFiRouter);
    }

    /**
     * Counts down the configured number of auto-lock minutes. For example, 5 gives 5*60000 =
     * 300000 ms, ticking every 1000 ms only for logging. Only the finish matters: it sets
     * lockExpired for the next onStart.
     */
    private void startAutoLockTimer(){
        // Cancelling first keeps a single countdown, so leaving the screen twice restarts the full
        // period instead of running two timers.
        if(autoLockTimer!=null)
            autoLockTimer.cancel();
        autoLockTimer=new CountDownTimer(settings.getAutoLockMin()*60000,1000) {
            public void onTick(long millisUntilFinished) {
                Log.i(tag, "onTick: "+String.valueOf(millisUntilFinished));
            }

            public void onFinish() {
                Log.i(tag, "onFinish: ");
                lockExpired=true;
            }
        }.start();
    }

    /**
     * Asks for both storage permissions when either one is missing, with request code 123, which
     * onRequestPermissionsResult matches. When both are already granted it only deals with an
     * existing refusal snackbar. Exceptions are logged as warnings and otherwise ignored.
     */
    public void requestStoragePermission() {
        try {
            String[] permissions={android.Manifest.permission.READ_EXTERNAL_STORAGE,android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
            if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // requestPermissions exists only from API 23, so below that level no runtime
                // request is made.
                if (Build.VERSION.SDK_INT >= 23) {
                    requestPermissions(permissions, 123);
                }
            }else{
                if(permissionSnackbar!=null && permissionSnackbar.isShown())
                    permissionSnackbar.dismiss();
            }
        }catch (Exception e){
            Log.w(tag,e.getMessage());
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 123) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if(permissionSnackbar!=null && permissionSnackbar.isShown())
                    permissionSnackbar.dismiss();
            } else {
                // A refusal shows an indefinite message whose settings action opens this app's
                // system details screen, where the permissions can be granted by hand.
                permissionSnackbar= Snackbar.make(findViewById(android.R.id.content), getString(R.string.both_permission_required), Snackbar.LENGTH_INDEFINITE);
                permissionSnackbar.setActionTextColor(Color.WHITE);
                permissionSnackbar.setAction(getString(R.string.settings), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent intent = new Intent();
                        intent.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.parse("package:" + getPackageName());
                        intent.setData(uri);
                        intent.addCategory(Intent.CATEGORY_DEFAULT);
                        // The details screen opens in its own task, leaves no history and stays
                        // out of recents, so returning lands back on this activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                        // Marks this trip as deliberate, so onStop starts no auto-lock timer and
                        // onStart skips the lock check on return.
                        skipLock=true;
                        startActivity(intent);
                    }
                });
                permissionSnackbar.show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);

        // Code 111 pairs with the chooser started by the restore button. A cancelled pick returns
        // a different result code and is ignored.
        if (requestCode == 111 && resultCode == RESULT_OK) {
            Uri uri = intent.getData();
            Log.i(tag, "onActivityResult: "+uri);
            Log.i(tag, "onActivityResult: "+uri.getPath());
            Log.i(tag, "onActivityResult: "+uri.getEncodedPath());
            // readFile reads the returned URI through the content resolver. A null return is
            // treated as failure and shows the failure toast instead of the password dialog.
            String fileContent=fileManager.readFile(uri);
            if(fileContent!=null){
                showPasswordDialog(fileContent);
            }else{
                Toast.makeText(this, getResources().getString(R.string.restore_failed), Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after the system destroyed it in the background: locks as after a timeout,
        // unless it was saved for a rotation or a deliberate trip.
        firstStart = savedInstanceState == null || savedInstanceState.getBoolean("firstStart");
        lockExpired = !firstStart;
        // FLAG_SECURE blocks screenshots and screen recording of this window and blanks its
        // thumbnail in the recent-apps view.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        settings=new AppPreferences(this);
        int theme;
        // A stored theme of 0 selects the light style and any other value selects dark. It must be
        // applied before setContentView so the layout inflates with it.
        if(settings.getTheme()==0){
            theme=R.style.AppThemeLight;
        }else{
            theme=R.style.AppThemeDark;
        }
        setTheme(theme);
        setContentView(R.layout.activity_backup_restore);
        backupButton=findViewById(R.id.backupButton);
        restoreButton=findViewById(R.id.restoreButton);
        fileManager=new DatabaseExporter(this);
        database=FirebaseDatabase.getInstance();
        rootReference=database.getReference();
        // The user is read once here; every restore helper writes under this user's uid.
        currentUser= FirebaseAuth.getInstance().getCurrentUser();

        backupButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Backup runs only when both permissions are granted. Otherwise the permission
                // request is made, and the user has to press the button again after granting.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    fileManager.exportDatabase();
                }else{
                    requestStoragePermission();
                }
            }
        });

        restoreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    // Accepts any file type through a system chooser, so a file that is not a
                    // backup only fails later, in the password or decrypt step.
                    Intent intent = new Intent()
                            .setType("*/*")
                            .setAction(Intent.ACTION_GET_CONTENT);
                    // Set before leaving so that returning from the chooser does not trigger the
                    // lock screen.
                    skipLock=true;
                    startActivityForResult(Intent.createChooser(intent, getResources().getString(R.string.select_file)), 111);
                }else{
                    requestStoragePermission();
                }
            }
        });
    }

    /**
     * On a return that is neither the first start nor a deliberate trip: if lock-at-exit is on,
     * the task is cleared and MasterPasswordActivity started. Otherwise only an expired timer does
     * that, and an unexpired one is cancelled. Example: with a 1-minute auto-lock, coming back
     * after 30 s leaves lockExpired false and keeps the screen; coming back after 2 minutes finds
     * it set and locks.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if(!skipLock && !firstStart){
            Intent startAppIntent;
            if(settings.getLockAtExit()){
                skipLock = false;
                startAppIntent = new Intent(this, MasterPasswordActivity.class);
                // Clearing the task removes this activity and everything under it, so Back from
                // the master password screen cannot return here unlocked.
                startAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(startAppIntent);
            }else{
                if(!lockExpired){
                    if(autoLockTimer!=null)
                        autoLockTimer.cancel();
                }else{
                    skipLock = false;
                    lockExpired=false;
                    startAppIntent = new Intent(this, MasterPasswordActivity.class);
                    startAppIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(startAppIntent);
                }
            }
        }
        // These resets run on every start, including locked and deliberate ones, so the next time
        // the screen is left it is judged afresh.
        if(autoLockTimer!=null)
            autoLockTimer.cancel();
        skipLock = false;
        firstStart=false;

        // Asks again on every start while either permission is missing, so the refusal message
        // reappears until both are granted.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
            requestStoragePermission();
    }

    @Override
    protected void onStop() {
        // The timer runs only when lock-at-exit is off, since with it on onStart locks
        // immediately. Deliberate trips to the chooser or settings start no timer at all.
        super.onStop();
        if(!skipLock && !settings.getLockAtExit()){
            startAutoLockTimer();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("firstStart", skipLock || isChangingConfigurations());
    }

    @Override
    protected void onDestroy() {
        // Cancelling here stops a pending countdown from setting lockExpired after the activity is
        // gone.
        super.onDestroy();
        Log.i(tag, "onDestroy: ");
        if(autoLockTimer!=null)
            autoLockTimer.cancel();
    }
}
