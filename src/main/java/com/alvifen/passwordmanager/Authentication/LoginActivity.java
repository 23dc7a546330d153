/*
 * Handles account sign-in and registration, then routes the user by whether a master password hash
 * exists in the database. Both buttons share accountListener, which on success calls
 * checkMasterPassword. That one-time read of Users/<uid>/masterPassword either opens
 * MasterPasswordActivity or swaps the account form for the master-password form.
 * saveMasterPassword writes through userReference, which checkMasterPassword sets, so the check
 * must have run first. If someone is already signed in at startup, the check runs at once.
 */
package com.alvifen.passwordmanager.Authentication;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alvifen.passwordmanager.AppPreferences;
import com.alvifen.passwordmanager.CryptoUtils;
import com.alvifen.passwordmanager.MainActivity;
import com.alvifen.passwordmanager.MasterPasswordActivity;
import com.alvifen.passwordmanager.PasswordMasker;
import com.alvifen.passwordmanager.R;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/*
Signs the user in to the account, or registers a new one. A signed-in account that has no master
password yet chooses one here; one that has it goes on to MasterPasswordActivity to unlock.
 */
public class LoginActivity extends AppCompatActivity {
    /**
     * Supplies the theme and caches the master password hash on the device.
     */
    private AppPreferences preferences;
    private FirebaseAuth auth;
    /**
     * Users/<uid> of the signed-in account. It is null until checkMasterPassword runs.
     */
    private DatabaseReference userReference;
    private EditText emailInput, accountPasswordInput, newPasswordInput, confirmPasswordInput;
    /**
     * Provides the crack-time text and the dot colours for the new master password.
     */
    private PasswordMasker strengthMeter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = new AppPreferences(this);
        // The theme is applied before setContentView so the inflated layout takes its colours.
        setTheme(preferences.getTheme() == 0 ? R.style.AppThemeLight : R.style.AppThemeDark);
        setContentView(R.layout.activity_login);
        auth = FirebaseAuth.getInstance();
        emailInput = findViewById(R.id.loginEmail);
        accountPasswordInput = findViewById(R.id.loginPassword);
        newPasswordInput = findViewById(R.id.newMasterPassword);
        confirmPasswordInput = findViewById(R.id.confirmMasterPassword);
        strengthMeter = new PasswordMasker(this);

        findViewById(R.id.signInButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Firebase is only called once both fields are filled. The email is trimmed, but
                // the account password is sent exactly as typed, so spaces in it count.
                if (hasAccountFields()) {
                    auth.signInWithEmailAndPassword(emailInput.getText().toString().trim(),
                            accountPasswordInput.getText().toString()).addOnCompleteListener(accountListener);
                }
            }
        });
        findViewById(R.id.registerButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Registration uses the same checks and the same listener, so a new account also
                // goes through the master password check.
                if (hasAccountFields()) {
                    auth.createUserWithEmailAndPassword(emailInput.getText().toString().trim(),
                            accountPasswordInput.getText().toString()).addOnCompleteListener(accountListener);
                }
            }
        });
        findViewById(R.id.saveMasterButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveMasterPassword();
            }
        });
        newPasswordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable text) {
                // The strength is recomputed on every edit, using the trimmed text just as
                // saveMasterPassword does.
                showStrength(text.toString().trim());
            }
        });

        // An existing session skips the account step, and the database check runs straight away.
        if (auth.getCurrentUser() != null) {
            checkMasterPassword(auth.getCurrentUser());
        }
    }

    private boolean hasAccountFields() {
        // The email is checked after trimming and the password without it, so a password made only
        // of spaces passes.
        if (emailInput.getText().toString().trim().isEmpty() || accountPasswordInput.getText().toString().isEmpty()) {
            Toast.makeText(this, getString(R.string.login_fields_empty), Toast.LENGTH_SHORT).show();
            return false;
        }
        return true;
    }

    private final OnCompleteListener<AuthResult> accountListener = new OnCompleteListener<AuthResult>() {
        @Override
        public void onComplete(Task<AuthResult> task) {
            if (task.isSuccessful()) {
                // The signed-in user from the result supplies the uid for the database path.
                checkMasterPassword(task.getResult().getUser());
            } else {
                // Firebase's failure message is appended to the toast. The account form stays as
                // it is, so the user can try again.
                Toast.makeText(LoginActivity.this, getString(R.string.login_failed) + " " + task.getException().getMessage(), Toast.LENGTH_LONG).show();
            }
        }
    };

    /*
    An account with a master password in the database goes on to unlock; one without it shows the
    form for choosing one.
     */
    private void checkMasterPassword(FirebaseUser user) {
        // Kept in a field because saveMasterPassword writes the new hash under this same node.
        userReference = FirebaseDatabase.getInstance().getReference().child("Users").child(user.getUid());
        // This is a single read: the listener fires once, so later database changes do not reroute
        // the screen.
        userReference.child("masterPassword").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    // A hash already cached on the device is kept. The database copy is only
                    // written to preferences when none is stored locally.
                    if (preferences.getUserMasterPassword().isEmpty()) {
                        preferences.setUserMasterPassword(snapshot.getValue(String.class));
                    }
                    startActivity(new Intent(LoginActivity.this, MasterPasswordActivity.class));
                    finish();
                } else {
                    // With no hash in the database there is no master password yet, so the account
                    // form is hidden and the master form is shown.
                    findViewById(R.id.accountForm).setVisibility(View.GONE);
                    findViewById(R.id.masterForm).setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
                // On a read error only a toast is shown, and the screen does not change.
                Toast.makeText(LoginActivity.this, error.getMessage(), Toast.LENGTH_LONG).show();
            }
        });
    }

    //The strength text and dots of a new master password, as PasswordChangeActivity shows them
    private void showStrength(String password) {
        TextView strengthLabel = findViewById(R.id.password_strength_label);
        // Only dots 2 to 5 are recoloured, from the first four strings of getStrengthColors. Index
        // i goes to dot i + 2.
        int[] dots = {R.id.password_strength_bar_2, R.id.password_strength_bar_3,
                R.id.password_strength_bar_4, R.id.password_strength_bar_5};
        // An empty password clears the text but leaves the dots with their last colours.
        if (password.isEmpty()) {
            strengthLabel.setText("");
            return;
        }
        strengthLabel.setText(strengthMeter.estimateCrackTime(password, password.length()));
        String[] colors = strengthMeter.getStrengthColors();
        for (int i = 0; i < dots.length; i++) {
            findViewById(dots[i]).setBackgroundColor(Color.parseColor(colors[i]));
        }
    }

    /*
    The rule of PasswordChangeActivity: longer than 5 characters, and typed the same twice. The hash
    goes to the database and the preferences, and the main screen opens with the password.
     */
    private void saveMasterPassword() {
        final String password = newPasswordInput.getText().toString().trim();
        // Length is measured after trimming, so six characters or more pass: "abcde" (5) is
        // refused and "abcdef" (6) is accepted.
        if (password.length() <= 5) {
            Toast.makeText(this, getString(R.string.toast_entered_password_length_incorrect), Toast.LENGTH_SHORT).show();
            return;
        }
        // The confirmation is trimmed too, so surrounding spaces in either field don't cause a
        // mismatch.
        if (!password.equals(confirmPasswordInput.getText().toString().trim())) {
            Toast.makeText(this, getString(R.string.toast_password_confirmation_failed), Toast.LENGTH_SHORT).show();
            return;
        }
        final String passwordHashed;
        try {
            // Hashing happens before the write. If it throws, nothing is stored and the form stays
            // open.
            passwordHashed = CryptoUtils.hashPassword(password);
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // Once the write completes, the hash is cached locally. The plain password goes to
        // MainActivity under EXTRA_USER_PASSWORD inside the BUNDLE_LOGIN bundle.
        userReference.child("masterPassword").setValue(passwordHashed).addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(Task<Void> task) {
                preferences.setUserMasterPassword(passwordHashed);
                Intent mainActivityIntent = new Intent(LoginActivity.this, MainActivity.class);
                Bundle loginBundle = new Bundle();
                loginBundle.putString("EXTRA_USER_PASSWORD", password);
                mainActivityIntent.putExtra("BUNDLE_LOGIN", loginBundle);
                startActivity(mainActivityIntent);
                // Finishing removes this screen, so Back from the main screen does not return to
                // sign-in.
                finish();
            }
        });
    }
}
