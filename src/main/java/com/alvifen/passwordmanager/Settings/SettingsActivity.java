/*
 * Shows a settings menu whose five entries each open their own screen, and sends the user to the
 * master password screen when they come back to it from outside the app. The fields
 * launchingActivity, firstStart, timedOut and lockTimer carry state between the lifecycle
 * callbacks. onStop starts a countdown, its onFinish marks the screen as timed out, and the next
 * onStart checks that mark. When the lock at exit preference is on, no countdown runs and any
 * return from outside locks at once.
 */
package com.alvifen.passwordmanager.Settings;

import android.content.Intent;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.alvifen.passwordmanager.AppPreferences;
import com.alvifen.passwordmanager.MasterPasswordActivity;
import com.alvifen.passwordmanager.R;

public class SettingsActivity extends AppCompatActivity {
    private LinearLayout passwordChangeItem;
    private LinearLayout aboutItem;
    private LinearLayout backupItem;
    private LinearLayout preferencesItem;
    private LinearLayout securityItem;

    private String tag = "SettingsActivity";
    private AppPreferences preferences;
    /**
     * Set true by each menu click just before startActivity and cleared at the end of onStart.
     * While it is true, onStop starts no lock timer, onSaveInstanceState saves firstStart as true,
     * and onStart skips the password check.
     */
    private boolean launchingActivity = false;
    /**
     * At most one countdown lives at a time: startLockTimer cancels the previous one, and onStart
     * and onDestroy cancel it too.
     */
    private CountDownTimer lockTimer;
    /**
     * The first onStart follows onCreate and must not ask for the password, unless the screen was
     * restored (see onCreate); it is cleared at the end of every onStart.
     */
    private boolean firstStart = true;
    /**
     * Set by the countdown's onFinish or by a restore in onCreate. The next onStart from outside
     * the app clears it and locks.
     */
    private boolean timedOut = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after the system destroyed it in the background: locks as after a timeout,
        // unless it was saved for a rotation or a deliberate trip.
        firstStart = savedInstanceState == null || savedInstanceState.getBoolean("firstStart");
        // A restored instance that was not exempt starts out timed out. Its first onStart is
        // treated as a return because firstStart is false, so it locks even when lock at exit is
        // off.
        timedOut = !firstStart;
        // FLAG_SECURE is set before any content is shown, which keeps the window out of
        // screenshots and the recent apps preview.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        preferences = new AppPreferences(this);
        // Theme 0 is light and any other value is dark. setTheme must come before setContentView
        // so the layout inflates with that theme.
        if (preferences.getTheme() == 0) {
            setTheme(R.style.AppThemeLight);
            Log.i(tag, "onCreate: Light");
        } else {
            setTheme(R.style.AppThemeDark);
            Log.i(tag, "onCreate: Dark");
        }

        setContentView(R.layout.activity_settings);
        tintIcons(new int[]{R.drawable.ic_settings_password, R.drawable.ic_settings_about, R.drawable.ic_settings_backup,
                R.drawable.ic_settings_preferences, R.drawable.ic_settings_security});

        passwordChangeItem = findViewById(R.id.passwordChange);
        aboutItem = findViewById(R.id.aboutLayout);
        preferencesItem = findViewById(R.id.preferences);
        backupItem = findViewById(R.id.backupLayout);
        securityItem = findViewById(R.id.security);


        passwordChangeItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each item sets launchingActivity before starting its screen. Leaving for a
                // settings sub-screen therefore neither starts the timer nor asks for the password
                // on return.
                Intent loginIntent = new Intent(SettingsActivity.this, PasswordChangeActivity.class);
                launchingActivity = true;
                startActivity(loginIntent);
            }
        });

        aboutItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(SettingsActivity.this, AboutActivity.class);
                launchingActivity = true;
                startActivity(loginIntent);
            }
        });

        backupItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(SettingsActivity.this, BackupRestoreActivity.class);
                launchingActivity = true;
                startActivity(loginIntent);
            }
        });

        preferencesItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(SettingsActivity.this, PreferencesActivity.class);
                launchingActivity = true;
                startActivity(loginIntent);
            }
        });

        securityItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent loginIntent = new Intent(SettingsActivity.this, SecurityActivity.class);
                launchingActivity = true;
                startActivity(loginIntent);
            }
        });
    }

    /**
     * Applies a SRC_ATOP color filter, which recolors the opaque pixels of each drawable to the
     * theme's primary color: colorPrimaryLight for theme 0, colorPrimaryDark otherwise.
     */
    private void tintIcons(int[] iconsList) {
        if (preferences.getTheme() == 0) {
            int iconColor = getResources().getColor(R.color.colorPrimaryLight);
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;

            for (int icon : iconsList) {
                getResources().getDrawable(icon).setColorFilter(iconColor, mode);
            }
        } else {
            int iconColor = getResources().getColor(R.color.colorPrimaryDark);
            PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;

            for (int icon : iconsList) {
                getResources().getDrawable(icon).setColorFilter(iconColor, mode);
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // True when the stop is for a sub-screen or for a configuration change such as a rotation.
        // False means the user left the app, so an instance restored from this state will lock.
        outState.putBoolean("firstStart", launchingActivity || isChangingConfigurations());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(tag, "onDestroy: ");
        // Stops a pending countdown so it cannot fire for a destroyed instance.
        if (lockTimer != null) {
            lockTimer.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Coming back from outside the app: ask for the master password if locking applies
        if (!launchingActivity && !firstStart) {
            // With lock at exit on, any return from outside locks at once. NEW_TASK together with
            // CLEAR_TASK replaces the whole task, this screen included, with the password screen.
            if (preferences.getLockAtExit()) {
                launchingActivity = false;
                Intent loginActivity = new Intent(this, MasterPasswordActivity.class);
                loginActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(loginActivity);
            } else {
                // Otherwise the lock happens only if the countdown finished while the user was
                // away. timedOut is reset so it does not carry over to a later start.
                if (timedOut) {
                    launchingActivity = false;
                    timedOut = false;
                    Intent loginActivity = new Intent(this, MasterPasswordActivity.class);
                    loginActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(loginActivity);
                } else {
                    if (lockTimer != null) {
                        lockTimer.cancel();
                    }
                }
            }
        }

        // Every start cancels the countdown, including a return from a sub-screen. It then clears
        // both flags so that the next onStart counts as a return from outside.
        if (lockTimer != null) {
            lockTimer.cancel();
        }
        launchingActivity = false;
        firstStart = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Only a stop that leaves the app starts the countdown, and only when lock at exit is off,
        // because that mode locks on return without waiting.
        if (!launchingActivity) {
            if (!preferences.getLockAtExit()) {
                startLockTimer();
            }
        }
    }

    private void startLockTimer() {
        if (lockTimer != null) {
            lockTimer.cancel();
        }

        // The duration is getAutoLockMin minutes in milliseconds; for example, 5 minutes gives
        // 300000 ms. The timer ticks every second, and each tick only logs the remaining time.
        lockTimer = new CountDownTimer((60000 * preferences.getAutoLockMin()), 1000){

            @Override
            public void onTick(long l) {
                Log.i(tag, "onTick: " + String.valueOf(l));
            }

            @Override
            public void onFinish() {
                Log.i(tag, "onFinish: ");
                timedOut = true;
            }
        }.start();
    }
}
