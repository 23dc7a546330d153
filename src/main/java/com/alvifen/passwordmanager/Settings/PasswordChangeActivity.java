/*
 * Runs a three-step master password change in which `step` decides how each submitted entry is
 * read. Step 0 checks the entry against the stored hash, step 1 takes a new password that must
 * differ from the current one and shows a strength meter, and step 2 must repeat that new
 * password. Confirming exports the database, re-encrypts every listed item under the new password
 * with partial Firebase updates, and then writes the new hash. Local preferences and
 * `MainActivity.userPassword` change only after that hash write succeeds. Lifecycle callbacks use
 * an idle timer and two flags to decide whether returning to this screen relaunches
 * `MasterPasswordActivity` to lock the app.
 */
package com.alvifen.passwordmanager.Settings;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TextInputLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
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
import com.alvifen.passwordmanager.PasswordMasker;
import com.alvifen.passwordmanager.R;
import com.alvifen.passwordmanager.mainActivityCardView.ListItem;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class PasswordChangeActivity extends AppCompatActivity
{
    private String     logTag            = "PasswordChangeActivity";
    private Button     submitButton;
    private FirebaseDatabase database;
    private FirebaseUser     currentUser;
    private DatabaseReference     usersDatabase;
    /**
     * Result of checking the step 0 entry against the stored hash; onBackPressed clears it when
     * going from step 1 back to step 0.
     */
    private boolean    currentPasswordMatches;
    private boolean    passwordVisible = false;
    /**
     * 0 means current password, 1 means new password and 2 means confirmation;
     * processPasswordInput moves it forward, onBackPressed moves it back, and the text watcher
     * shows the strength meter only while it is 1.
     */
    private int        step            = 0;
    /**
     * Holds the verified current password taken in step 0, not the new one; step 1 compares
     * against it so that the new password differs from the old.
     */
    private String     newPassword;
    /**
     * Holds the new password accepted in step 1; every update method uses it as the encryption key
     * and saveMasterPassword hashes it.
     */
    private String     confirmPassword;
    /**
     * The step 2 entry, which must equal confirmPassword exactly before anything is exported or
     * written.
     */
    private String     reenteredPassword;
    private String     inputText;
    private ImageButton visibilityButton;
    private ImageButton infoButton;
    private LinearLayout strengthBar1;
    private LinearLayout strengthBar2;
    private LinearLayout strengthBar3;
    private LinearLayout strengthBar4;
    private LinearLayout strengthBar5;
    private TextView strengthLabel;
    private TextInputLayout passwordInput;
    /**
     * Gives the crack-time label and the four bar colors that afterTextChanged shows during step
     * 1.
     */
    private PasswordMasker strengthMeter;
    private Snackbar   snackbar;
    private Dialog progressDialog;
    private TextView progressTitle;
    private TextView progressMessage;
    private TextView progressDoneLabel;
    /**
     * Must report a successful export before step 2 starts re-encrypting items.
     */
    private DatabaseExporter databaseExporter;
    /**
     * Set just before the app settings screen opens from the permission snackbar, so that the next
     * onStop starts no idle timer and the next onStart skips the relock check; onStart clears it
     * again.
     */
    private boolean    permissionSettingsOpened = false;
    /**
     * True until the first onStart finishes, so that the first start never relocks; onCreate sets
     * it from the saved state.
     */
    private boolean    firstStart               = true;
    private AppPreferences preferences;
    /**
     * At most one timer exists, because startIdleTimer cancels the old one before making a new
     * one; onStart and onDestroy cancel it too.
     */
    private CountDownTimer idleTimer;
    /**
     * Set when the idle timer finishes while the screen is stopped; onStart reads it to decide
     * whether to relock.
     */
    private boolean timedOut = false;

    /**
     * Encrypts each plaintext field of the account with the new password and sends them all in one
     * updateChildren call, which changes only these keys under the item's node. The write runs
     * asynchronously and its result is not checked here. An encryption exception goes up to
     * reencryptItems, whose catch stops the loop.
     */
    private void updateAccount(Account account, String fireID) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Map<String, Object> updates = new HashMap<>();
        updates.put("title", CryptoUtils.encrypt(account.getTitle(), confirmPassword));
        updates.put("password", CryptoUtils.encrypt(account.getPassword(), confirmPassword));
        updates.put("login", CryptoUtils.encrypt(account.getLogin(), confirmPassword));
        updates.put("note", CryptoUtils.encrypt(account.getNote(), confirmPassword));

        // Path is Users/<uid>/data/<fireID>; the same path shape is used by all nine update
        // methods, so the item keeps its id and only its field values change.
        usersDatabase.child("Users").child(currentUser.getUid()).child("data").child(fireID).updateChildren(updates);
    }

    /**
     * Same pattern for bank accounts; eleven fields, from title to notes, are encrypted and
     * written under the item's fireID.
     */
    private void updateBankAccount(BankAccount account, String fireID) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Map<String, Object> updates = new HashMap<>();
        updates.put("title", CryptoUtils.encrypt(account.getTitle(), confirmPassword));
        updates.put("bankName", CryptoUtils.encrypt(account.getBankName(), confirmPassword));
        updates.put("accountName", CryptoUtils.encrypt(account.getAccountName(), confirmPassword));
        updates.put("accountType", CryptoUtils.encrypt(account.getAccountType(), confirmPassword));
        updates.put("accountNumber", CryptoUtils.encrypt(account.getAccountNumber(), confirmPassword));
        updates.put("routingNumber", CryptoUtils.encrypt(account.getRoutingNumber(), confirmPassword));
        updates.put("bankSwift", CryptoUtils.encrypt(account.getBankSwift(), confirmPassword));
        updates.put("iban", CryptoUtils.encrypt(account.getIban(), confirmPassword));
        updates.put("pin", CryptoUtils.encrypt(account.getPin(), confirmPassword));
        updates.put("phone", CryptoUtils.encrypt(account.getPhone(), confirmPassword));
        updates.put("notes", CryptoUtils.encrypt(account.getNotes(), confirmPassword));

        usersDatabase.child("Users").child(currentUser.getUid()).child("data").child(fireID).updateChildren(updates);
    }

    /**
     * Same pattern for credit cards; note that the key "CVV" is written in upper case, unlike the
     * camel-case keys around it.
     */
    private void updateCreditCard(CreditCard card, String fireID) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Map<String, Object> updates = new HashMap<>();
        updates.put("title", CryptoUtils.encrypt(card.getTitle(), confirmPassword));
        updates.put("cardOwner", CryptoUtils.encrypt(card.getCardOwner(), confirmPassword));
        updates.put("cardNumber", CryptoUtils.encrypt(card.getCardNumber(), confirmPassword));
        updates.put("expiresDate", CryptoUtils.encrypt(card.getExpiresDate(), confirmPassword));
        updates.put("CVV", CryptoUtils.encrypt(card.getCVV(), confirmPassword));
        updates.put("cardPin", CryptoUtils.encrypt(card.getCardPin(), confirmPassword));
        updates.put("blockingNumber", CryptoUtils.encrypt(card.getBlockingNumber(), confirmPassword));
        updates.put("notes", CryptoUtils.encrypt(card.getNotes(), confirmPassword));

        usersDatabase.child("Users").child(currentUser.getUid()).child("data").child(fireID).updateChildren(updates);
    }

    /**
     * Same pattern for email accounts; five fields are encrypted with the new password.
     */
    private void updateEmailAccount(EmailAccount account, String fireID) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Map<String, Object> updates = new HashMap<>();
        updates.put("title", CryptoUtils.encrypt(account.getTitle(), confirmPassword));
        updates.put("emailAddress", CryptoUtils.encrypt(account.getEmailAddress(), confirmPassword));
        updates.put("password", CryptoUtils.encrypt(account.getPassword(), confirmPassword));
        updates.put("webSite", CryptoUtils.encrypt(account.getWebSite(), confirmPassword));
        updates.put("notes", CryptoUtils.encrypt(account.getNotes(), confirmPassword));

        usersDatabase.child("Users").child(currentUser.getUid()).child("data").child(fireID).updateChildren(updates);
    }

    /**
     * Same pattern for memberships; dates such as memberSince and expiryDate are encrypted as
     * strings like the other fields.
     */
    private void updateMembership(Membership membership, String fireID) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Map<String, Object> updates = new HashMap<>();
        updates.put("title", CryptoUtils.encrypt(membership.getTitle(), confirmPassword));
        updates.put("memberNumber", CryptoUtils.encrypt(membership.getMemberNumber(), confirmPassword));
        updates.put("password", CryptoUtils.encrypt(membership.getPassword(), confirmPassword));
        updates.put("phone", CryptoUtils.encrypt(membership.getPhone(), confirmPassword));
        updates.put("webSite", CryptoUtils.encrypt(membership.getWebSite(), confirmPassword));
        updates.put("memberSince", CryptoUtils.encrypt(membership.getMemberSince(), confirmPassword));
        updates.put("expiryDate", CryptoUtils.encrypt(membership.getExpiryDate(), confirmPassword));
        updates.put("notes", CryptoUtils.encrypt(membership.getNotes(), confirmPassword));

        usersDatabase.child("Users").child(currentUser.getUid()).child("data").child(fireID).updateChildren(updates);
    }

    /**
     * Notes carry only a title and a body, written under the key "note"; Account also uses "note",
     * while the other types use "notes".
     */
    private void updateNote(Note note, String fireID) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Map<String, Object> updates = new HashMap<>();
        updates.put("title", CryptoUtils.encrypt(note.getTitle(), confirmPassword));
        updates.put("note", CryptoUtils.encrypt(note.getNote(), confirmPassword));

        usersDatabase.child("Users").child(currentUser.getUid()).child("data").child(fireID).updateChildren(updates);
    }

    /**
     * Same pattern for stored passwords; four fields are encrypted and written.
     */
    private void updatePassword(Password password, String fireID) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Map<String, Object> updates = new HashMap<>();
        updates.put("title", CryptoUtils.encrypt(password.getTitle(), confirmPassword));
        updates.put("password", CryptoUtils.encrypt(password.getPassword(), confirmPassword));
        updates.put("webSite", CryptoUtils.encrypt(password.getWebSite(), confirmPassword));
        updates.put("notes", CryptoUtils.encrypt(password.getNotes(), confirmPassword));

        usersDatabase.child("Users").child(currentUser.getUid()).child("data").child(fireID).updateChildren(updates);
    }

    /**
     * Same pattern for software licences; nine fields, including purchase and expiry dates, are
     * encrypted and written.
     */
    private void updateSoftware(Software software, String fireID) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Map<String, Object> updates = new HashMap<>();
        updates.put("title", CryptoUtils.encrypt(software.getTitle(), confirmPassword));
        updates.put("productVersion", CryptoUtils.encrypt(software.getProductVersion(), confirmPassword));
        updates.put("licenseKey", CryptoUtils.encrypt(software.getLicenseKey(), confirmPassword));
        updates.put("email", CryptoUtils.encrypt(software.getEmail(), confirmPassword));
        updates.put("webSite", CryptoUtils.encrypt(software.getWebSite(), confirmPassword));
        updates.put("purchaseDate", CryptoUtils.encrypt(software.getPurchaseDate(), confirmPassword));
        updates.put("expiryDate", CryptoUtils.encrypt(software.getExpiryDate(), confirmPassword));
        updates.put("supportEmail", CryptoUtils.encrypt(software.getSupportEmail(), confirmPassword));
        updates.put("notes", CryptoUtils.encrypt(software.getNotes(), confirmPassword));

        usersDatabase.child("Users").child(currentUser.getUid()).child("data").child(fireID).updateChildren(updates);
    }

    /**
     * Same pattern for routers; both the admin and the Wi-Fi password are encrypted with the new
     * master password.
     */
    private void updateWiFiRouter(WiFiRouter router, String fireID) throws UnsupportedEncodingException, InvalidKeyException, NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
    {
        Map<String, Object> updates = new HashMap<>();
        updates.put("title", CryptoUtils.encrypt(router.getTitle(), confirmPassword));
        updates.put("networkName", CryptoUtils.encrypt(router.getNetworkName(), confirmPassword));
        updates.put("ipAddress", CryptoUtils.encrypt(router.getIpAddress(), confirmPassword));
        updates.put("adminPassword", CryptoUtils.encrypt(router.getAdminPassword(), confirmPassword));
        updates.put("wifiPassword", CryptoUtils.encrypt(router.getWifiPassword(), confirmPassword));
        updates.put("notes", CryptoUtils.encrypt(router.getNotes(), confirmPassword));

        usersDatabase.child("Users").child(currentUser.getUid()).child("data").child(fireID).updateChildren(updates);
    }

    /**
     * Gives the drawables with these resource ids a SRC_ATOP color filter, black when the theme
     * preference is 0 and the accent color otherwise. It is called in onCreate and after each step
     * change with the two visibility icons and the close icon.
     */
    private void tintIcons(int[] drawableArray) {
        int color;
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        if (preferences.getTheme() == 0)
        {
            color = getResources().getColor( R.color.black); //light
        }
        else
        {
            color = getResources().getColor( R.color.colorAccent); //dark
        }

        for (int i :
                drawableArray)
        {
            Drawable drawable = getResources().getDrawable(i);
            drawable.setColorFilter(color,mode);
        }
    }

    /**
     * Last stage of a change: it hashes the new password and writes the hash to
     * Users/<uid>/masterPassword. It is called either straight from step 2 when there are no
     * items, or from reencryptItems once the update call for the last item has been issued. The
     * completion listener does the local updates, dismisses the progress dialog, shows a toast and
     * finishes the activity.
     */
    private void saveMasterPassword()
    {
        String passwordHashed = null;
        try
        {
            passwordHashed = CryptoUtils.hashPassword(confirmPassword);
        }
        catch (NoSuchAlgorithmException e)
        {
            e.printStackTrace();
        }
        catch (InvalidKeySpecException e)
        {
            e.printStackTrace();
        }

        // The anonymous listener can capture only an effectively final local, and passwordHashed
        // is assigned inside the try, so a final copy is made.
        final String finalPasswordHashed = passwordHashed;
        usersDatabase.child("Users").child(currentUser.getUid())
                .child("masterPassword")
                .setValue(passwordHashed)
                .addOnCompleteListener(new OnCompleteListener<Void>()
                {
                    @Override
                    public void onComplete(Task<Void> task)
                    {
                        // A refused write keeps the old master password, here as on the server.
                        if (!task.isSuccessful())
                        {
                            progressDialog.dismiss();
                            Toast.makeText(PasswordChangeActivity.this, getResources().getString(R.string.toast_password_update_failed), Toast.LENGTH_SHORT).show();
                            return;
                        }
                        // Local state is switched only after the server accepts the hash, so the
                        // stored hash and the session password agree with the server.
                        preferences.setUserMasterPassword(finalPasswordHashed);
                        MainActivity.userPassword = confirmPassword;

                        // Fingerprint login and fast unlock keep their own encrypted copy of the
                        // master password, encrypted with the user id as key; without
                        // re-encrypting it here, that copy would still decrypt to the old
                        // password.
                        if(preferences.getFingerprintLogin() || preferences.getFastUnlock() != 0) //update encrypted password in preferences
                        {
                            try
                            {
                                // encrypt password with user's unique key
                                String encryptedPassword = CryptoUtils.encrypt(MainActivity.userPassword, currentUser.getUid());
                                preferences.setLoginData(encryptedPassword);
                            }
                            catch(Exception e)
                            {
                                e.printStackTrace();
                            }
                        }

                        // Both the success and failure paths dismiss the progress dialog before
                        // leaving the listener, because the dialog cannot be cancelled by the
                        // user.
                        progressDialog.dismiss();
                        Toast.makeText(PasswordChangeActivity.this, getResources().getString(R.string.toast_password_updated_successfully), Toast.LENGTH_SHORT).show();
                        // Closing the activity here ends the flow, so a finished change cannot be
                        // submitted a second time from the same screen.
                        finish();
                    }
                });
    }

    /**
     * Walks MainActivity.allItems and, for each item, switches on its type code to search the
     * matching typed list for the model with the same fireID, then calls that type's update
     * method. Type codes 1, 4, 6, 8, 10, 12, 14, 16 and 18 are handled; an item with any other
     * code is skipped without an update.
     */
    private void reencryptItems()
    {
        try
        {
            // An empty list goes to the else branch, which marks the dialog done and saves the
            // hash straight away.
            if (MainActivity.allItems.size() != 0)
            {
                for (int i = 0; i < MainActivity.allItems.size(); i++)
                {
                    ListItem listItem = MainActivity.allItems.get(i);

                    switch (listItem.getType())
                    {
                        case 1:
                            for (int index = 0; index < MainActivity.accounts.size(); index++)
                            {
                                // The search stops at the first model with an equal fireID, so
                                // each list item triggers at most one update; an item with no
                                // match in its typed list is skipped.
                                if (MainActivity.accounts.get(index).getFireID().equals(listItem.getFireID()))
                                {
                                    updateAccount(MainActivity.accounts.get(index), listItem.getFireID());
                                    break;
                                }
                            }
                            break;

                        case 4:
                            for (int index = 0; index < MainActivity.notes.size(); index++)
                            {
                                if (MainActivity.notes.get(index).getFireID().equals(listItem.getFireID()))
                                {
                                    updateNote(MainActivity.notes.get(index), listItem.getFireID());
                                    break;
                                }
                            }
                            break;

                        case 6:
                            for (int index = 0; index < MainActivity.bankAccounts.size(); index++)
                            {
                                if (MainActivity.bankAccounts.get(index).getFireID().equals(listItem.getFireID()))
                                {
                                    updateBankAccount(MainActivity.bankAccounts.get(index), listItem.getFireID());
                                    break;
                                }
                            }
                            break;

                        case 8:
                            for (int index = 0; index < MainActivity.creditCards.size(); index++)
                            {
                                if (MainActivity.creditCards.get(index).getFireID().equals(listItem.getFireID()))
                                {
                                    updateCreditCard(MainActivity.creditCards.get(index), listItem.getFireID());
                                    break;
                                }
                            }
                            break;

                        case 10:
                            for (int index = 0; index < MainActivity.emailAccounts.size(); index++)
                            {
                                if (MainActivity.emailAccounts.get(index).getFireID().equals(listItem.getFireID()))
                                {
                                    updateEmailAccount(MainActivity.emailAccounts.get(index), listItem.getFireID());
                                    break;
                                }
                            }
                            break;

                        case 12:
                            for (int index = 0; index < MainActivity.memberships.size(); index++)
                            {
                                if (MainActivity.memberships.get(index).getFireID().equals(listItem.getFireID()))
                                {
                                    updateMembership(MainActivity.memberships.get(index), listItem.getFireID());
                                    break;
                                }
                            }
                            break;

                        case 14:
                            for (int index = 0; index < MainActivity.passwords.size(); index++)
                            {
                                if (MainActivity.passwords.get(index).getFireID().equals(listItem.getFireID()))
                                {
                                    updatePassword(MainActivity.passwords.get(index), listItem.getFireID());
                                    break;
                                }
                            }
                            break;

                        case 16:
                            for (int index = 0; index < MainActivity.softwareList.size(); index++)
                            {
                                if (MainActivity.softwareList.get(index).getFireID().equals(listItem.getFireID()))
                                {
                                    updateSoftware(MainActivity.softwareList.get(index), listItem.getFireID());
                                    break;
                                }
                            }
                            break;

                        case 18:
                            for (int index = 0; index < MainActivity.wifiRouters.size(); index++)
                            {
                                if (MainActivity.wifiRouters.get(index).getFireID().equals(listItem.getFireID()))
                                {
                                    updateWiFiRouter(MainActivity.wifiRouters.get(index), listItem.getFireID());
                                    break;
                                }
                            }
                            break;
                    }

                    // Runs inside the loop on its last pass, after that item's update call was
                    // issued; with three items it fires at i = 2, because 2 + 1 == 3. The hash is
                    // therefore requested after all update calls, not after they complete.
                    if (i + 1 == MainActivity.allItems.size())
                    {
                        progressMessage.setText(getResources().getString(R.string.prompt_done));
                        progressMessage.setTextColor(getResources().getColor(R.color.material_red_400));
                        progressDoneLabel.setVisibility(View.VISIBLE);
                        saveMasterPassword();
                    }
                }
            }
            else
            {
                progressMessage.setText(getResources().getString(R.string.prompt_done));
                progressMessage.setTextColor(getResources().getColor(R.color.material_red_400));
                progressDoneLabel.setVisibility(View.VISIBLE);
                saveMasterPassword();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            progressDialog.dismiss();
            Toast.makeText(PasswordChangeActivity.this, getResources().getString(R.string.toast_password_update_failed), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shows the password info dialog; because setCancelable is false, only its OK button closes
     * it.
     */
    private void showInfoDialog()
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_password_info);
        dialog.setCancelable(false);

        Button okButton = dialog.findViewById(R.id.buttonInfoOK);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Shows a non-cancelable dialog 100 pixels narrower than the screen. Its OK button also closes
     * the progress dialog when one exists and finishes the activity, so no step of the change
     * continues.
     */
    private void showNoNetworkDialog()
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_no_network);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;

        dialog.setCancelable(false);
        dialog.getWindow().setLayout(width - 100, LinearLayout.LayoutParams.WRAP_CONTENT);

        Button okButton = dialog.findViewById(R.id.buttonOK);
        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(progressDialog != null)
                    progressDialog.dismiss();
                dialog.dismiss();
                finish();
            }
        });

        dialog.show();
    }

    /**
     * Builds the progress dialog once in onCreate and keeps its three text views in fields so that
     * processPasswordInput and reencryptItems can update it later. The Lottie animation is tinted
     * with colorAccent, resolved from the current theme attribute instead of a fixed color
     * resource.
     */
    private void setupProgressDialog()
    {
        progressDialog = new Dialog(this);
        progressDialog.setContentView(R.layout.custom_dialog_progress_synchronize);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;

        progressDialog.setCancelable(false);
        progressDialog.getWindow().setLayout(width - 100, LinearLayout.LayoutParams.WRAP_CONTENT);

        LottieAnimationView animationView = progressDialog.findViewById(R.id.progressAnimation);
        progressTitle = progressDialog.findViewById(R.id.progressTitle);
        progressMessage = progressDialog.findViewById(R.id.progressMessage);
        progressDoneLabel = progressDialog.findViewById(R.id.progressDoneLabel);
        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorAccent, typedValue, true);
        int color = typedValue.data;
        animationView.addColorFilter(new SimpleColorFilter(color));
    }

    private void processPasswordInput()
    {
        // The entry is trimmed first, and the check below needs more than five characters; for
        // example "  abc12  " trims to "abc12", length 5, and gets the length toast.
        inputText = passwordInput.getEditText().getText().toString().trim();
        if (inputText.length() > 5)
        {
            String message = null;

            switch (step)
            {
                case 0:
                    try
                    {
                        // Checks the entry against the hash saved in preferences, with no network
                        // call; a thrown exception is only printed.
                        currentPasswordMatches = CryptoUtils.verifyPassword(inputText, preferences.getUserMasterPassword());
                    }
                    catch (NoSuchAlgorithmException e)
                    {
                        e.printStackTrace();
                    }
                    catch (InvalidKeySpecException e)
                    {
                        e.printStackTrace();
                    }

                    if (currentPasswordMatches)
                    {
                        step = 1;
                        // From here on, the verified current password is kept to compare against
                        // in step 1.
                        newPassword = inputText;
                        visibilityButton.setBackground(getResources().getDrawable(R.drawable.ic_visibility_white_24px));
                        infoButton.setVisibility(View.VISIBLE);
                        passwordVisible = false;
                        strengthBar1.setVisibility(View.VISIBLE);
                        // Each step change puts the field back in masked mode, with
                        // passwordVisible set to false to match, and clears the text so the next
                        // step starts empty.
                        passwordInput.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                        passwordInput.setHint(getResources().getString(R.string.hint_new_password));
                        passwordInput.getEditText().setText("");
                        int[] iconArray = {R.drawable.ic_visibility_off_white_24px, R.drawable.ic_visibility_white_24px, R.drawable.ic_close_white_24px};
                        tintIcons(iconArray);
                    }
                    else
                    {
                        message = getResources().getString(R.string.toast_incorrect_old_password);
                    }

                    break;

                case 1:
                    // Only sameness with the current password is checked here; length was already
                    // checked above and strength is shown but not enforced.
                    if (!inputText.equals(newPassword))
                    {
                        step = 2;
                        confirmPassword = inputText;
                        visibilityButton.setBackground(getResources().getDrawable(R.drawable.ic_visibility_white_24px));
                        infoButton.setVisibility(View.GONE);
                        strengthBar1.setVisibility(View.GONE);
                        passwordVisible = false;
                        passwordInput.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                        passwordInput.setHint(getResources().getString(R.string.hint_confirm_password));
                        passwordInput.getEditText().setText("");
                        int[] iconArray = {R.drawable.ic_visibility_off_white_24px, R.drawable.ic_visibility_white_24px, R.drawable.ic_close_white_24px};
                        tintIcons(iconArray);
                    }
                    else
                    {
                        message = getResources().getString(R.string.toast_choose_different_password);
                    }
                    break;

                case 2:
                    reenteredPassword = inputText;
                    if (reenteredPassword.equals(confirmPassword))
                    {
                        // With no items there is nothing to export or re-encrypt, so only the new
                        // hash is written, provided a network is reported.
                        if(MainActivity.allItems.size() == 0) //empty database
                        {
                            if (hasNetworkConnection())
                                saveMasterPassword();
                            else
                                showNoNetworkDialog();
                        }
                        else
                        {
                            // The progress dialog is shown before the export so the user sees it
                            // while the export runs on this thread.
                            progressDialog.show();
                            boolean databaseExported = databaseExporter.exportDatabase();

                            // The change continues only when exportDatabase returns true;
                            // otherwise the dialog closes and the failure message is shown through
                            // the shared toast below.
                            if(databaseExported) {
                                progressTitle.setText(getString(R.string.title_database_exported));
                                progressTitle.setTextColor(this.getResources().getColor(R.color.material_red_400));
                                progressMessage.setVisibility(View.VISIBLE);

                                if (hasNetworkConnection())
                                    reencryptItems();
                                else
                                    showNoNetworkDialog();
                            }
                            else {
                                progressDialog.dismiss();
                                message = getString(R.string.toast_unable_to_export_database);
                            }
                        }
                    }
                    else
                    {
                        message = getResources().getString(R.string.toast_password_confirmation_failed);
                    }
                    break;
            }

            // A null message means a step moved forward or asynchronous work began, so no toast is
            // needed.
            if(message != null)
            {
                Toast.makeText(PasswordChangeActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        }
        else
        {
            Toast.makeText(PasswordChangeActivity.this, getResources().getString(R.string.toast_entered_password_length_incorrect), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Explains the need for storage access in a non-cancelable dialog 200 pixels narrower than the
     * screen; onStart shows it on each start while either storage permission is missing, and OK
     * leads to the system request.
     */
    private void showStoragePermissionDialog()
    {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.custom_dialog_accept_only);
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int width = metrics.widthPixels;

        dialog.setCancelable(false);
        dialog.getWindow().setLayout(width - 200, LinearLayout.LayoutParams.WRAP_CONTENT);

        TextView message = dialog.findViewById(R.id.messageText);
        message.setText(getResources().getString(R.string.storage_access_permission_in_new_activity));

        Button okButton = dialog.findViewById(R.id.buttonAccept);
        okButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                dialog.dismiss();
                requestStoragePermission();
            }
        });
        dialog.show();
    }

    /**
     * Counts down for the auto-lock setting in minutes times 60000 ms, so 5 minutes gives 300000
     * ms, and ticks once a second only to log. When it finishes it only sets timedOut; the lock
     * itself happens in the next onStart.
     */
    private void startIdleTimer() {

        if(idleTimer != null) idleTimer.cancel();

        idleTimer = new CountDownTimer(preferences.getAutoLockMin() * 60000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i(logTag, "onTick: " + String.valueOf(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                Log.i(logTag, "onFinish: ");
                timedOut = true;
            }
        }.start();
    }

    @Override
    public void onBackPressed()
    {
        // Back leaves the screen only from step 0; from steps 1 and 2 it goes back one step and
        // restores that step's hint, icons and strength-meter visibility.
        switch (step)
        {
            case 0:
                super.onBackPressed();
                break;

            case 1:
                // Going back to step 0 clears the stored current password, so step 0 must succeed
                // again before any new password is taken.
                currentPasswordMatches = false;
                step = 0;
                newPassword = "";
                visibilityButton.setBackground(getResources().getDrawable(R.drawable.ic_visibility_white_24px));
                infoButton.setVisibility(View.GONE);
                strengthBar1.setVisibility(View.GONE);
                passwordVisible = false;
                passwordInput.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordInput.setHint(getResources().getString(R.string.hint_old_password));
                passwordInput.getEditText().setText("");
                int[] iconArray1 = {R.drawable.ic_visibility_off_white_24px, R.drawable.ic_visibility_white_24px, R.drawable.ic_close_white_24px};
                tintIcons(iconArray1);
                break;

            case 2:
                // confirmPassword keeps its value here, but submitting step 1 again overwrites it
                // before step 2 can be reached.
                step = 1;
                reenteredPassword = "";
                visibilityButton.setBackground(getResources().getDrawable(R.drawable.ic_visibility_white_24px));
                infoButton.setVisibility(View.VISIBLE);
                strengthBar1.setVisibility(View.VISIBLE);
                passwordVisible = false;
                passwordInput.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordInput.setHint(getResources().getString(R.string.hint_new_password));
                passwordInput.getEditText().setText("");
                int[] iconArray2 = {R.drawable.ic_visibility_off_white_24px, R.drawable.ic_visibility_white_24px, R.drawable.ic_close_white_24px};
                tintIcons(iconArray2);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Restored after the system destroyed it in the background: locks as after a timeout,
        // unless it was saved for a rotation or a deliberate trip.
        firstStart = savedInstanceState == null || savedInstanceState.getBoolean("firstStart");
        // Worked cases: with no saved state, firstStart is true and timedOut false. With state
        // saved as false, timedOut is true and the first onStart takes the relock path, unless
        // lock-at-exit already relocks through the earlier branch.
        timedOut = !firstStart;

        //prevent screenshot
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);

        preferences = new AppPreferences(this);

        // The theme must be set before setContentView, so that the layout inflates with the chosen
        // colors.
        if (preferences.getTheme() == 0) //light
        {

            setTheme(R.style.AppTheme);
            Log.i(logTag, "onCreate: Light");
        }
        else//dark
        {

            setTheme(R.style.AppTheme_NoActionBar);
            Log.i(logTag, "onCreate: Dark");
        }

        setContentView(R.layout.activity_password_change);

        submitButton = findViewById(R.id.buttonSubmit);
        passwordInput = findViewById(R.id.inputEditText);
        visibilityButton = findViewById(R.id.showHideButton);
        infoButton = findViewById(R.id.infoButton);
        strengthBar1 = findViewById(R.id.password_strength_bar_1);
        strengthBar2 = findViewById(R.id.password_strength_bar_2);
        strengthBar3 = findViewById(R.id.password_strength_bar_3);
        strengthBar4 = findViewById(R.id.password_strength_bar_4);
        strengthBar5 = findViewById(R.id.password_strength_bar_5);
        strengthLabel = findViewById(R.id.password_strength_label);

        databaseExporter = new DatabaseExporter(this);
        database = FirebaseDatabase.getInstance();
        usersDatabase = database.getReference();
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        // The icons are tinted once here and again on every step change.
        int[] iconArray = {R.drawable.ic_visibility_off_white_24px, R.drawable.ic_visibility_white_24px, R.drawable.ic_close_white_24px};
        tintIcons(iconArray);

        strengthMeter = new PasswordMasker(this);

        setupProgressDialog();

        // Both storage permissions are required before any entry is handled, because confirming in
        // step 2 exports the database; without them the click only asks for the permissions.
        submitButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED)
                {
                    processPasswordInput();
                }
                else
                {
                    requestStoragePermission();
                }
            }
        });

        visibilityButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // passwordVisible and the transformation method are switched together, and the
                // icon shows the action that the next tap will perform.
                if (!passwordVisible)
                {
                    passwordVisible = true;
                    passwordInput.getEditText().setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    visibilityButton.setBackground(getResources().getDrawable(R.drawable.ic_visibility_off_white_24px));
                }
                else
                {
                    passwordVisible = false;
                    passwordInput.getEditText().setTransformationMethod(PasswordTransformationMethod.getInstance());
                    visibilityButton.setBackground(getResources().getDrawable(R.drawable.ic_visibility_white_24px));
                }
                // The cursor is moved to the end of the text after the transformation method
                // changes.
                passwordInput.getEditText().setSelection(passwordInput.getEditText().getText().length());
            }
        });

        infoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showInfoDialog();
            }
        });

        passwordInput.getEditText().addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable text) {
                // The else below belongs to the inner if, so in steps 0 and 2 nothing at all
                // happens on a text change.
                if(step == 1)
                if(text.toString().trim().length() != 0) {
                    // The label and the colors come from the same trimmed text; colors[0] to
                    // colors[3] fill bars 2 to 5, so the meter must return at least four strings
                    // that Color.parseColor can parse.
                    strengthLabel.setText(strengthMeter.estimateCrackTime(text.toString().trim(), text.toString().trim().length()));

                    String[] colors = strengthMeter.getStrengthColors();

                    strengthBar2.setBackgroundColor(Color.parseColor(colors[0]));
                    strengthBar3.setBackgroundColor(Color.parseColor(colors[1]));
                    strengthBar4.setBackgroundColor(Color.parseColor(colors[2]));
                    strengthBar5.setBackgroundColor(Color.parseColor(colors[3]));
                }
                else {
                    // Emptying the field clears the label but resets only bar 2 to its start
                    // color; bars 3 to 5 keep their last colors.
                    strengthLabel.setText("");
                    strengthBar2.setBackgroundColor(getResources().getColor(R.color.linearProgressStartColor));
                }

            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves true for a rotation or a trip to settings, so the recreated instance does not
        // lock. Any other save stores false, which makes onCreate start the new instance as timed
        // out.
        outState.putBoolean("firstStart", permissionSettingsOpened || isChangingConfigurations());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.i(logTag, "onDestroy: ");

        // Cancelling the timer stops its callbacks from running for a destroyed activity.
        if(idleTimer != null) idleTimer.cancel();
    }

    /**
     * Reports true only when an active network exists and is connected or connecting; any
     * exception, such as a missing service, is logged and gives false.
     */
    public boolean hasNetworkConnection() {
        try {
            ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
            if (activeNetwork != null && activeNetwork.isConnectedOrConnecting())
                return  true;
            else
                return false;
        }
        catch(Exception e) {
            Log.w("WARNING", e.getMessage());
        }
        return false;
    }

    /**
     * Asks for both storage permissions with request code 123, which onRequestPermissionsResult
     * matches. Below Android M no request is made, because there permissions are granted at
     * install time. When both are already granted it only hides a snackbar that is still shown.
     */
    public void requestStoragePermission() {
        try {
            String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

            int permissionRead = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE);

            int permissionWrite = ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE);

            if (permissionRead != PackageManager.PERMISSION_GRANTED || permissionWrite != PackageManager.PERMISSION_GRANTED) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    PasswordChangeActivity.this.requestPermissions(PERMISSIONS_STORAGE, 123);
                }
            } else {
                if(snackbar != null && snackbar.isShown())
                    snackbar.dismiss();
            }
        } catch (Exception e) {
            Log.w(logTag, e.getMessage());
        }
    }

    /**
     * Only request code 123 is handled, and only the first result, READ_EXTERNAL_STORAGE in the
     * order requested, decides between hiding the snackbar and showing it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 123: //storage
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(snackbar != null && snackbar.isShown())
                        snackbar.dismiss();
                } else {
                    // The snackbar stays shown until it is dismissed, and its action is the way to
                    // reach the app's settings after a refusal.
                    snackbar = Snackbar.make(findViewById(android.R.id.content), getString(R.string.storage_permission_required), Snackbar.LENGTH_INDEFINITE);
                    snackbar.setActionTextColor(Color.WHITE);
                    snackbar.setAction(getString(R.string.ok_button_label), new View.OnClickListener()
                    {
                        @Override
                        public void onClick(View v)
                        {
                            Intent i = new Intent();
                            i.setAction(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            i.setData(Uri.parse("package:" + getPackageName()));
                            i.addCategory(Intent.CATEGORY_DEFAULT);
                            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
                            i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                            // The flag is set before leaving, so that onStop skips the idle timer
                            // and the return through onStart is not treated as a relock.
                            permissionSettingsOpened = true;
                            startActivity(i);
                        }
                    });
                    snackbar.show();
                }
                return;
        }
    }

    @Override
    protected void onStart()
    {
        super.onStart();

        // The relock check is skipped on the first start and after a trip to settings.
        // Lock-at-exit relocks on every other return; otherwise only a finished idle timer does.
        // Both relock paths open MasterPasswordActivity in a cleared task.
        if(!permissionSettingsOpened && !firstStart) {
            if(preferences.getLockAtExit()) {
                permissionSettingsOpened = false;

                Intent intent = new Intent(PasswordChangeActivity.this, MasterPasswordActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            else if(timedOut) {
                permissionSettingsOpened = false;
                timedOut = false;
                Intent intent = new Intent(PasswordChangeActivity.this, MasterPasswordActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
            else {
                if(idleTimer != null) idleTimer.cancel(); //reset the timer
            }
        }

        // Whatever branch ran, the timer is cancelled here so no countdown continues while the
        // screen is in front.
        if(idleTimer != null) idleTimer.cancel();

        // Clearing both flags means the next onStart runs the relock check normally.
        permissionSettingsOpened = false;
        firstStart = false;

        // Shown on every start while either storage permission is missing, so returning from
        // settings without granting them shows it again.
        if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            showStoragePermissionDialog();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The idle timer runs only when lock-at-exit is off, because that setting relocks on
        // return anyway, and not during a trip to the app settings.
        if(!permissionSettingsOpened && !preferences.getLockAtExit())
            startIdleTimer();
    }
}
