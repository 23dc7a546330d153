/*
 * Unlocks the app by one of three routes, each ending in openMain, which hands the master password
 * to MainActivity in the BUNDLE_LOGIN extra and closes this screen. A typed password is verified
 * against the stored hash; fingerprint and fast unlock instead decrypt the saved login data with
 * the user's uid. The fingerprint result decides whether the password form shows, and a count of
 * wrong passwords decides when the user is signed out.
 */
package com.alvifen.passwordmanager;

import android.content.Context;
import android.content.Intent;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.alvifen.passwordmanager.Authentication.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

/*
The unlock screen. The master password is checked against the stored hash; with the security
settings on, a fingerprint or fast unlock opens the app with the password kept encrypted in the
login data, under the user's uid as SecurityActivity stored it.
 */
public class MasterPasswordActivity extends AppCompatActivity {
    private AppPreferences preferences;
    private FirebaseUser currentUser;
    private EditText passwordInput;
    private FingerprintCallback fingerprintCallback;
    /**
     * Wrong passwords typed since this screen was created; a new instance starts again at zero.
     */
    private int failedAttempts = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(this);
        setTheme(preferences.getTheme() == 0 ? R.style.AppThemeLight : R.style.AppThemeDark);
        setContentView(R.layout.activity_master_password);
        currentUser = FirebaseAuth.getInstance().getCurrentUser();
        passwordInput = findViewById(R.id.masterPasswordInput);

        findViewById(R.id.unlockButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkPassword(passwordInput.getText().toString());
            }
        });
        findViewById(R.id.fastUnlockButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openMain(storedPassword());
            }
        });

        // FingerprintManager exists from API 23 (M) on, so older devices only get the password
        // form.
        if (preferences.getFingerprintLogin() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // The callback opens MainActivity itself; the password form shows once it has failed.
            fingerprintCallback = new FingerprintCallback(this) {
                @Override
                public void showResult(String str, Boolean success) {
                    super.showResult(str, success);
                    if (success) {
                        finish();
                    } else {
                        updatePasswordForm();
                    }
                }
            };
            fingerprintCallback.startAuthentication(
                    (FingerprintManager) getSystemService(Context.FINGERPRINT_SERVICE), null, storedPassword());
        }
        // Sets the form's first state: it is hidden only when a fingerprint callback exists,
        // fingerprint-with-password is off and getLastAuthOk() is true.
        updatePasswordForm();

        // Fast unlock setting 1 leaves this screen at once with the stored password, 2 only shows
        // a button for it, and other values do neither.
        if (preferences.getFastUnlock() == 1) {
            openMain(storedPassword());
        } else if (preferences.getFastUnlock() == 2) {
            findViewById(R.id.fastUnlockButton).setVisibility(View.VISIBLE);
        }
    }

    private void updatePasswordForm() {
        boolean show = fingerprintCallback == null || preferences.getFingerprintWithPass() || !fingerprintCallback.getLastAuthOk();
        findViewById(R.id.masterPasswordForm).setVisibility(show ? View.VISIBLE : View.GONE);
    }

    /** The master password from the login data, decrypted with the user's uid. */
    private String storedPassword() {
        try {
            // Any failure gives null, which openMain then passes on as the password.
            return CryptoUtils.decrypt(preferences.getLoginData(), currentUser.getUid());
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void checkPassword(String password) {
        boolean matches = false;
        try {
            matches = CryptoUtils.verifyPassword(password, preferences.getUserMasterPassword());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (matches) {
            openMain(password);
            return;
        }
        failedAttempts++;
        // A limit of 0 means no limit; with a limit of 3, the third wrong password signs out,
        // clears the saved login data that storedPassword decrypts, and opens login with the task
        // cleared so Back cannot return here.
        if (preferences.getPasswordAttempts() != 0 && failedAttempts >= preferences.getPasswordAttempts()) {
            // Too many wrong passwords in a row: the account has to sign in again.
            Toast.makeText(this, getString(R.string.attempts_exceeded), Toast.LENGTH_LONG).show();
            FirebaseAuth.getInstance().signOut();
            preferences.setLoginData("");
            Intent loginIntent = new Intent(this, LoginActivity.class);
            loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(loginIntent);
            finish();
        } else {
            Toast.makeText(this, getString(R.string.wrong_master_password), Toast.LENGTH_SHORT).show();
        }
    }

    private void openMain(String password) {
        Intent mainActivityIntent = new Intent(this, MainActivity.class);
        Bundle loginBundle = new Bundle();
        loginBundle.putString("EXTRA_USER_PASSWORD", password);
        mainActivityIntent.putExtra("BUNDLE_LOGIN", loginBundle);
        startActivity(mainActivityIntent);
        // finish removes this screen so Back from the main screen does not return to it.
        finish();
    }
}
