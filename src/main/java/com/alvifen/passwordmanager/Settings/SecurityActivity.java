/*
 * Shows the app's security settings screen and saves each choice to AppPreferences as soon as the
 * user changes it. onCreate builds the views, fills them from the stored values through
 * refreshSettingsViews, and only then attaches listeners, so that first fill writes nothing back.
 * Row taps open dialogs or toggle checkboxes, and the checkbox listeners do the actual persisting.
 * Radio choices in the built dialogs all go to the activity's onClick, which tells the dialog
 * apart by id range. onStop and onStart together run the auto-lock, either through a
 * CountDownTimer or by sending the user to MasterPasswordActivity when the app returns.
 */
package com.alvifen.passwordmanager.Settings;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvifen.passwordmanager.AppPreferences;
import com.alvifen.passwordmanager.CryptoUtils;
import com.alvifen.passwordmanager.MainActivity;
import com.alvifen.passwordmanager.MasterPasswordActivity;
import com.alvifen.passwordmanager.R;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

public class SecurityActivity extends AppCompatActivity implements OnClickListener {

    private String tag = "SecurityActivity";
    private AppPreferences preferences;
    /**
     * Both onStop and onStart test this flag; when true, onStop starts no timer and onStart skips
     * its lock check. onStart always resets it to false.
     */
    private boolean skipNextStart = false;
    /**
     * True only until the first onStart finishes, so opening the screen never triggers the lock
     * check.
     */
    private boolean firstStart = true;
    /**
     * Set by the timer's onFinish once the auto-lock delay has passed while the activity is
     * stopped; onStart reads it and clears it when it sends the user to the master password
     * screen.
     */
    private boolean lockTimedOut = false;
    private Dialog lockTimeoutDialog;
    private Dialog unlockModeDialog;
    private Dialog clipboardDialog;
    private Dialog clearDelayDialog;
    private FirebaseAnalytics analytics;

    private LinearLayout layoutLock;
    private LinearLayout layoutLockTimeout;
    private LinearLayout layoutFingerprint;
    private LinearLayout layoutUnlockMode;
    private LinearLayout layoutFingerprintWithPass;
    private LinearLayout layoutClipboard;
    private LinearLayout layoutClearDelay;
    private AppCompatCheckBox checkLock;
    private AppCompatCheckBox checkFingerprint;
    private AppCompatCheckBox checkFingerprintWithPass;
    private TextView textLockTimeout;
    private TextView labelLockTimeout;
    private TextView textUnlockMode;
    private TextView labelFingerprint;
    private TextView textClipboard;
    private TextView textClearDelay;
    /**
     * Colour resolved from R.attr.appTextColor in refreshSettingsViews; the listeners and dialog
     * builders read it, so refreshSettingsViews must run before any of them.
     */
    private int themeTextColor;
    /**
     * Its uid serves as the key when the master password is encrypted into login data; it is read
     * once here and may be null if nobody is signed in.
     */
    private FirebaseUser currentUser;

    /**
     * Runs only while the activity is stopped with lock-at-exit off; onStart and onDestroy cancel
     * it.
     */
    private CountDownTimer lockTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after the system destroyed it in the background: locks as after a timeout,
        // unless it was saved for a rotation or a deliberate trip.
        firstStart = savedInstanceState == null || savedInstanceState.getBoolean("firstStart");
        lockTimedOut = !firstStart;

        // FLAG_SECURE keeps this window out of screenshots and out of the recent-apps preview.
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        preferences = new AppPreferences(this);

        // The theme must be set before setContentView so the inflated layout resolves its colour
        // attributes against it; 0 means light and any other value means dark.
        if (preferences.getTheme() == 0) {
            setTheme(R.style.LightTheme);
            Log.i(tag, "onCreate: Light");
        } else {
            setTheme(R.style.DarkTheme);
            Log.i(tag, "onCreate: Dark");
        }
        analytics = FirebaseAnalytics.getInstance(this);
        setContentView(R.layout.activity_settings_security);
        currentUser = FirebaseAuth.getInstance().getCurrentUser();

        layoutLock = findViewById(R.id.layout_lock);
        layoutLockTimeout = findViewById(R.id.lock_timeout_layout);
        layoutFingerprint = findViewById(R.id.layout_fingerprint);
        layoutUnlockMode = findViewById(R.id.layout_unlockmode);
        layoutFingerprintWithPass = findViewById(R.id.layout_fingerprint_withpass);
        layoutClipboard = findViewById(R.id.layout_clipboard);
        layoutClearDelay = findViewById(R.id.layout_cleardelay);
        checkLock = findViewById(R.id.checkbox_lock);
        checkFingerprint = findViewById(R.id.checkbox_fingerprint);
        checkFingerprintWithPass = findViewById(R.id.checkbox_fingerprint_withpass);
        labelLockTimeout = findViewById(R.id.txt_lock_timeout_label);
        textLockTimeout = findViewById(R.id.txt_lock_timeout);
        textUnlockMode = findViewById(R.id.txt_unlockmode);
        labelFingerprint = findViewById(R.id.fingerprintmode_label);
        textClipboard = findViewById(R.id.txt_clipboard);
        textClearDelay = findViewById(R.id.txt_cleardelay);


        //Insert settings to related views
        refreshSettingsViews();
        // The timeout text is filled even when lock-at-exit is on; in that case
        // refreshSettingsViews has not applied the normal colours, so the row keeps its layout
        // defaults.
        textLockTimeout.setText(String.valueOf(preferences.getAutoLockMin()) + " "
                + getString(R.string.label_minute));



        //Listener for layoutLock
        layoutLock.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // Toggles the checkbox by hand. The setChecked call also fires the checkLock
                // listener below, so the preference and colours get set twice with the same
                // values.
                if (checkLock.isChecked()) {
                    checkLock.setChecked(false);
                    preferences.setLockAtExit(false);
                    labelLockTimeout.setEnabled(true);
                    textLockTimeout.setEnabled(true);
                    textLockTimeout.setText(String.valueOf(preferences.getAutoLockMin()) + " "
                            + getString(R.string.label_minute));
                    // The analytics user property mirrors the stored value as the string "true" or
                    // "false".
                    analytics.setUserProperty("lockExit", "false");

                    labelLockTimeout.setTextColor(themeTextColor);

                    // The timeout value text takes the theme's normalTextColor, while the label
                    // takes appTextColor; both have to be resolved from the current theme at
                    // runtime.
                    TypedValue typedValue = new TypedValue();
                    Resources.Theme theme = getTheme();
                    theme.resolveAttribute(R.attr.normalTextColor, typedValue, true);
                    int normalTextColor = typedValue.data;
                    textLockTimeout.setTextColor(normalTextColor);


                } else {
                    checkLock.setChecked(true);
                    preferences.setLockAtExit(true);
                    analytics.setUserProperty("lockExit", "true");
                    // With lock-at-exit on, the timeout row is greyed out, and the
                    // layoutLockTimeout listener refuses to open its dialog.
                    labelLockTimeout.setTextColor(getResources().getColor(R.color.greytextcolor));
                    textLockTimeout.setTextColor(getResources().getColor(R.color.greytextcolor));
                }
            }
        });
        //Listener for checkLock
        checkLock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // Fires for direct taps on the box and for setChecked from the row listener.
                // Setting the state it already has does not fire CompoundButton's listener again,
                // so the setChecked calls here do not recurse.
                if (checkLock.isChecked()) {
                    checkLock.setChecked(true);
                    preferences.setLockAtExit(true);
                    labelLockTimeout.setTextColor(getResources().getColor(R.color.greytextcolor));
                    textLockTimeout.setTextColor(getResources().getColor(R.color.greytextcolor));
                } else {
                    checkLock.setChecked(false);
                    preferences.setLockAtExit(false);
                    labelLockTimeout.setEnabled(true);
                    textLockTimeout.setEnabled(true);
                    textLockTimeout.setText(String.valueOf(preferences.getAutoLockMin()) + " "
                            + getString(R.string.label_minute));

                    labelLockTimeout.setTextColor(themeTextColor);

                    TypedValue typedValue = new TypedValue();
                    Resources.Theme theme = getTheme();
                    theme.resolveAttribute(R.attr.normalTextColor, typedValue, true);
                    int normalTextColor = typedValue.data;
                    textLockTimeout.setTextColor(normalTextColor);
                }
            }
        });

        //Listeners for lock timeout
        layoutLockTimeout.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {

                // The timeout only matters when lock-at-exit is off, because onStop starts the
                // timer only in that case.
                if (!preferences.getLockAtExit()) {
                    showLockTimeoutDialog();
                }

            }
        });


        //Listener for fingerprint switch
        layoutFingerprint.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // Unchecking needs no check. Checking first asks canUseFingerprint, which shows an
                // error dialog and leaves the box unchecked if the device cannot use fingerprint.
                if (checkFingerprint.isChecked()) {
                    checkFingerprint.setChecked(false);
                } else {
                    if (canUseFingerprint()) {
                        try {
                            checkFingerprint.setChecked(true);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });
        //Listener for checkFingerprint
        checkFingerprint.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // Checking the box, whether by the row or directly, runs canUseFingerprint again
                // before anything is stored. When that check passes, the in-memory master password
                // is encrypted with the user's uid and stored as login data before fingerprint
                // login is turned on; when it fails, the box is unchecked again.
                if (checkFingerprint.isChecked()) {
                    if (canUseFingerprint()) {
                        try {
                            // If encryption throws, or currentUser is null, the catch skips the
                            // remaining lines, so the fingerprint preference and the dependent
                            // checkbox stay unchanged.
                            preferences.setLoginData(CryptoUtils.encrypt(MainActivity.userPassword, currentUser.getUid()));
                            checkFingerprint.setChecked(true);
                            preferences.setFingerprintLogin(true);
                            analytics.setUserProperty("fingerprint", "true");
                            labelFingerprint.setTextColor(themeTextColor);
                            checkFingerprintWithPass.setEnabled(true);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        checkFingerprint.setChecked(false);
                    }
                } else {
                    // Turning fingerprint off greys its label and disables the with-password box,
                    // but keeps the stored with-password choice.
                    checkFingerprint.setChecked(false);
                    preferences.setFingerprintLogin(false);
                    analytics.setUserProperty("fingerprint", "false");
                    labelFingerprint.setTextColor(getResources().getColor(R.color.greytextcolor));
                    checkFingerprintWithPass.setEnabled(false);
                }

            }
        });
        //Listener for unlock mode
        layoutUnlockMode.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showUnlockModeDialog();
            }
        });
        //Listener for layoutFingerprintWithPass
        layoutFingerprintWithPass.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                // The with-password option can only be toggled while fingerprint login is checked;
                // otherwise the tap does nothing.
                if (checkFingerprint.isChecked()) {
                    if (checkFingerprintWithPass.isChecked()) {
                        checkFingerprintWithPass.setChecked(false);
                    } else {
                        checkFingerprintWithPass.setChecked(true);
                    }
                }
            }
        });
        //Listener for checkFingerprintWithPass
        checkFingerprintWithPass.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton arg0, boolean arg1) {
                // Persists the with-password choice on every state change, whichever way it
                // happened; the setChecked calls repeat the current state and so do not fire this
                // listener again.
                if (checkFingerprintWithPass.isChecked()) {
                    checkFingerprintWithPass.setChecked(true);
                    preferences.setFingerprintWithPass(true);
                    analytics.setUserProperty("fingerprintWithPass", "true");
                } else {
                    checkFingerprintWithPass.setChecked(false);
                    preferences.setFingerprintWithPass(false);
                    analytics.setUserProperty("fingerprintWithPass", "false");
                }

            }
        });
        //Listener for layoutClipboard
        layoutClipboard.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showClipboardDialog();
            }
        });
        //layoutClearDelay - Listener
        layoutClearDelay.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                showClearDelayDialog();
            }
        });

    }

    /**
     * Shows an error dialog with the given message, sized to the screen width minus 100 pixels;
     * its only button closes it.
     */
    private void showMessage(String message) {
        final Dialog updateDialog = new Dialog(SecurityActivity.this);
        updateDialog.setContentView(R.layout.dialog_update);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        updateDialog.getWindow().setLayout((dm.widthPixels - 100), LayoutParams.WRAP_CONTENT);

        TextView dialogTitle = updateDialog.findViewById(R.id.txt_title);
        TextView dialogMessage = updateDialog.findViewById(R.id.txt_message);
        Button btnOk = updateDialog.findViewById(R.id.btn_ok);

        dialogTitle.setText(getResources().getString(R.string.label_error));
        dialogMessage.setText(message);

        btnOk.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                updateDialog.dismiss();
            }
        });
        updateDialog.show();
    }

    /**
     * Returns true only on API 23 or later when all four checks pass, in order: fingerprint
     * hardware, USE_FINGERPRINT permission, at least one enrolled fingerprint, and a secure
     * keyguard. The first failing check shows its own error message and the rest are skipped.
     * Below API 23 it returns false without any message.
     */
    private boolean canUseFingerprint() {
        KeyguardManager keyguardManager = (KeyguardManager) getSystemService(KEYGUARD_SERVICE);
        FingerprintManager fingerprintManager = (FingerprintManager) getSystemService(FINGERPRINT_SERVICE);

        boolean isUsableFingerprint = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Check if fingerprint authentication supported
            if (!fingerprintManager.isHardwareDetected()) {
                showMessage(getResources().getString(R.string.error_fingerprint_notsupported));
            }
            // Check for permission
            else if (ContextCompat.checkSelfPermission(getApplicationContext(), android.Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED) {
                showMessage(getResources().getString(R.string.error_fingerprint_permission));
            }
            // Check if user has enrolled any fingerprint into the device
            else if (!fingerprintManager.hasEnrolledFingerprints()) {
                showMessage(getResources().getString(R.string.error_fingerprint_not_configured));
            }
            // Check if device keyguard locked - device has to be secured with a password/pin in order for fingerprint authentication to work
            else if (!keyguardManager.isKeyguardSecure()) {
                showMessage(getResources().getString(R.string.error_no_screenlock));
            } else {
                isUsableFingerprint = true;

            }

        }

        return isUsableFingerprint;
    }

    /**
     * Copies every stored setting into the views: checkbox states, enabled states and colours, and
     * the summary texts for unlock mode, clipboard clearing and attempt limit. It also caches
     * themeTextColor for later use.
     */
    private void refreshSettingsViews() {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = getTheme();
        theme.resolveAttribute(R.attr.appTextColor, typedValue, true);
        themeTextColor = typedValue.data;

        if (preferences.getLockAtExit()) {
            //Set checkbox checked if lock preference is true
            checkLock.setChecked(true);
        } else {
            //Set checkbox unchecked when lock preference is false
            checkLock.setChecked(false);

            //Enable lock timeout option
            textLockTimeout.setEnabled(true);
            labelLockTimeout.setEnabled(true);

            labelLockTimeout.setTextColor(themeTextColor);

            // The same TypedValue is reused, so its data now holds normalTextColor, overwriting
            // the appTextColor value already copied into themeTextColor.
            theme.resolveAttribute(R.attr.normalTextColor, typedValue, true);
            int normalTextColor = typedValue.data;
            textLockTimeout.setTextColor(normalTextColor);
        }
        //Check if fingerprint enabled
        if (preferences.getFingerprintLogin()) {
            //Set checkbox checked if fingerprint preference is true
            checkFingerprint.setChecked(true);
            //Enable related checkbox
            labelFingerprint.setTextColor(themeTextColor);
            // The with-password box is enabled whenever fingerprint login is on. When fingerprint
            // is off it keeps the enabled state set by the layout.
            checkFingerprintWithPass.setEnabled(true);
            if (preferences.getFingerprintWithPass()) {
                checkFingerprintWithPass.setEnabled(true);
            }

        } else {
            //Set checkbox unchecked when fingerprint preference is false
            checkFingerprint.setChecked(false);
        }
        // The with-password checked state follows its own preference, separate from whether
        // fingerprint login is currently on.
        if (preferences.getFingerprintWithPass()) {
            //Set checkbox checked if fingerprintwithpass preference is true
            checkFingerprintWithPass.setChecked(true);

        } else {
            //Set checkbox unchecked when fingerprintwithpass preference is false
            checkFingerprintWithPass.setChecked(false);
        }

        // Fast unlock codes: 0 means off, 1 means automatic (the passcode radio), and any other
        // value shows as manual; showUnlockModeDialog writes 2 for manual.
        if (preferences.getFastUnlock() == 0) {
            textUnlockMode.setText(getResources().getString(R.string.unlock_mode_nofast));
        } else if (preferences.getFastUnlock() == 1) {
            textUnlockMode.setText(getResources().getString(R.string.unlock_mode_auto));
        } else {
            textUnlockMode.setText(getResources().getString(R.string.unlock_mode_manual));
        }

        // 0 means the clipboard is never cleared; any other value is shown as that many minutes,
        // for example 3 shows "3 " followed by the minute label.
        if (preferences.getClearClipboard() != 0) {
            textClipboard.setText(String.valueOf(preferences.getClearClipboard()) + " "
                    + getResources().getString(R.string.label_minute));
        } else {
            textClipboard.setText(getResources().getString(R.string.clipboard_clear_none));
        }

        // 0 attempts means no limit; any other value is shown as the number, for example 15.
        if (preferences.getPasswordAttempts() == 0) {
            textClearDelay.setText(getResources().getString(R.string.attempt_infinite));
        } else {
            textClearDelay.setText(String.valueOf(preferences.getPasswordAttempts()));
        }
    }

    /**
     * Builds a radio dialog with one option per minute from 1 to 15, with view ids equal to the
     * minute count. onClick relies on ids below 20 belonging to this dialog and uses the id
     * directly as the new timeout.
     */
    private void showLockTimeoutDialog() {
        lockTimeoutDialog = new Dialog(this);
        lockTimeoutDialog.setContentView(R.layout.dialog_radio);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // The height is the screen height minus 100 dp; at density 2.0 that is 200 pixels shorter
        // than the screen, which leaves room for the 15 options to fit or scroll.
        lockTimeoutDialog.getWindow().setLayout((dm.widthPixels - 100), (int) (dm.heightPixels - 100 * dm.density));

        final RadioGroup lockDialogRadioGroup = lockTimeoutDialog.findViewById(R.id.dialog_rdo_group);

        RadioButton radioTmp;
        int radioId = 1;
        for (int i = 1; i <= 15; i++) {
            radioTmp = new RadioButton(this);
            LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(12, 12, 0, 12);
            radioTmp.setLayoutParams(layoutParams);
            // Each option is handled by the activity's onClick, not by the RadioGroup, so tapping
            // an option saves it and closes the dialog at once.
            radioTmp.setOnClickListener(this);
            radioTmp.setText(String.valueOf(i) + " " + getString(R.string.label_minute));
            radioTmp.setId(radioId);
            radioId++;
            radioTmp.setTextSize(18.0f);
            radioTmp.setTextColor(themeTextColor);
            // Pre-selects the stored timeout; if the stored value is outside 1 to 15, nothing is
            // selected.
            if (preferences.getAutoLockMin() == i) {
                radioTmp.setChecked(true);
            }
            lockDialogRadioGroup.addView(radioTmp);
        }

        lockTimeoutDialog.show();
    }

    /**
     * Builds the clipboard-clear dialog: "none" gets id 20 and 1 to 5 minutes get ids 21 to 25, so
     * onClick gets the minutes back as id minus 20.
     */
    private void showClipboardDialog() {
        clipboardDialog = new Dialog(this);
        clipboardDialog.setContentView(R.layout.dialog_radio);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        clipboardDialog.getWindow().setLayout((dm.widthPixels - 100), LayoutParams.WRAP_CONTENT);
        final RadioGroup clipboardDialogRadioGroup = clipboardDialog.findViewById(R.id.dialog_rdo_group);

        TextView dialogTitle = clipboardDialog.findViewById(R.id.dialog_rdo_title);
        dialogTitle.setText(getResources().getString(R.string.label_clear_clipboard));

        //The 'None' option comes first
        RadioButton radioTmp = new RadioButton(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(12, 4, 0, 12);
        radioTmp.setLayoutParams(layoutParams);
        radioTmp.setOnClickListener(this);
        radioTmp.setText(getString(R.string.clipboard_clear_none));
        // The id 20 places this option in onClick's 20–29 range, and 20 minus 20 gives 0, the
        // "never clear" value.
        radioTmp.setId(20);
        radioTmp.setTextSize(18.0f);
        radioTmp.setTextColor(themeTextColor);
        clipboardDialogRadioGroup.addView(radioTmp);
        if (preferences.getClearClipboard() == 0) {
            radioTmp.setChecked(true);
        }

        int radioId = 21;
        for (int i = 1; i <= 5; i++) {
            radioTmp = new RadioButton(this);
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(12, 12, 0, 12);
            radioTmp.setLayoutParams(layoutParams);
            radioTmp.setOnClickListener(this);
            radioTmp.setText(String.valueOf(i) + " " + getString(R.string.label_minute));
            radioTmp.setId(radioId);
            radioId++;
            radioTmp.setTextSize(18.0f);
            radioTmp.setTextColor(themeTextColor);
            if (preferences.getClearClipboard() == i) {
                radioTmp.setChecked(true);
            }
            clipboardDialogRadioGroup.addView(radioTmp);
        }


        clipboardDialog.show();
    }


    /**
     * Uses a fixed layout with three radios and reacts through the RadioGroup's change listener,
     * not the activity's onClick.
     */
    private void showUnlockModeDialog() {

        unlockModeDialog = new Dialog(this);
        unlockModeDialog.setContentView(R.layout.dialog_securitymode);
        DisplayMetrics disp = getResources().getDisplayMetrics();
        unlockModeDialog.getWindow().setLayout((disp.widthPixels - 100), LayoutParams.WRAP_CONTENT);

        RadioGroup radioSelectLogin = unlockModeDialog.findViewById(R.id.selectlogin_rdo_group);
        RadioButton radioManual = unlockModeDialog.findViewById(R.id.selectlogin_manual_rdo);
        RadioButton radioPasscode = unlockModeDialog.findViewById(R.id.selectlogin_passcode_rdo);

        RadioButton radioOff = unlockModeDialog.findViewById(R.id.selectlogin_off);

        if (preferences.getFastUnlock() == 0) {
            radioOff.setChecked(true);
        } else if (preferences.getFastUnlock() == 1) {
            radioPasscode.setChecked(true);
        } else {
            radioManual.setChecked(true);
        }

        // Selecting off stores 0. Automatic stores 1 and manual stores 2, both after saving the
        // master password encrypted with the user's uid as login data. If encryption throws, the
        // mode and summary stay unchanged, but the dialog still closes because the catch ends in
        // break. Any unknown id returns without closing.
        radioSelectLogin.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup arg0, int arg1) {
                switch (arg1) {
                    case R.id.selectlogin_off:
                        textUnlockMode.setText(getResources().getString(R.string.unlock_mode_nofast));
                        preferences.setFastUnlock(0);
                        break;
                    case R.id.selectlogin_passcode_rdo:
                        try {
                            preferences.setLoginData(CryptoUtils.encrypt(MainActivity.userPassword, currentUser.getUid()));
                            textUnlockMode.setText(getResources().getString(R.string.unlock_mode_auto));
                            preferences.setFastUnlock(1);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    case R.id.selectlogin_manual_rdo:
                        try {
                            preferences.setLoginData(CryptoUtils.encrypt(MainActivity.userPassword, currentUser.getUid()));
                            textUnlockMode.setText(getResources().getString(R.string.unlock_mode_manual));
                            preferences.setFastUnlock(2);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        break;
                    default:
                        return;
                }
                unlockModeDialog.dismiss();
            }
        });
        Button cancelButton = unlockModeDialog.findViewById(R.id.unlockmode_cancel_btn);
        cancelButton.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                unlockModeDialog.dismiss();
            }
        });
        unlockModeDialog.show();


    }

    /**
     * Builds the attempt-limit dialog: "infinite" gets id 30, and options 5, 10, 15, 20 and 25 get
     * ids 31 to 35. onClick turns an id back into a count with (id - 30) * 5.
     */
    private void showClearDelayDialog() {

        clearDelayDialog = new Dialog(this);
        clearDelayDialog.setContentView(R.layout.dialog_radio);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        clearDelayDialog.getWindow().setLayout((dm.widthPixels - 100), LayoutParams.WRAP_CONTENT);
        final RadioGroup clipboardDialogRadioGroup = clearDelayDialog.findViewById(R.id.dialog_rdo_group);

        TextView dialogTitle = clearDelayDialog.findViewById(R.id.dialog_rdo_title);
        dialogTitle.setText(getResources().getString(R.string.label_clear_delay));

        //The 'Infinite' option comes first
        RadioButton radioTmp = new RadioButton(this);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(12, 4, 0, 12);
        radioTmp.setLayoutParams(layoutParams);
        radioTmp.setOnClickListener(this);
        radioTmp.setText(getString(R.string.attempt_infinite));
        radioTmp.setId(30);
        radioTmp.setTextSize(18.0f);
        radioTmp.setTextColor(themeTextColor);
        clipboardDialogRadioGroup.addView(radioTmp);
        if (preferences.getPasswordAttempts() == 0) {
            radioTmp.setChecked(true);
        }

        int radioId = 31;
        for (int i = 1; i <= 5; i++) {
            radioTmp = new RadioButton(this);
            layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(12, 12, 0, 12);
            radioTmp.setLayoutParams(layoutParams);
            radioTmp.setOnClickListener(this);
            // The label is the attempt count, not the id offset, for example i = 3 gives "15" with
            // id 33.
            radioTmp.setText(String.valueOf(i * 5));
            radioTmp.setId(radioId);
            radioId++;
            radioTmp.setTextSize(18.0f);
            radioTmp.setTextColor(themeTextColor);
            // Pre-selects the stored count only when it is a multiple of 5 between 5 and 25, or 0
            // for the infinite option above.
            if (preferences.getPasswordAttempts() == (i * 5)) {
                radioTmp.setChecked(true);
            }
            clipboardDialogRadioGroup.addView(radioTmp);
        }

        clearDelayDialog.show();
    }


    @Override
    public void onClick(View v) {
        Log.i(tag, "onClick: " + String.valueOf(v.getId()));
        if (v.getId() >= 30) {
            // id 30 gives 0, which is stored and shown as unlimited attempts.
            preferences.setPasswordAttempts((v.getId() - 30) * 5);
            if ((v.getId() - 30) == 0) {
                textClearDelay.setText(getResources().getString(R.string.attempt_infinite));
            } else {
                textClearDelay.setText(String.valueOf((v.getId() - 30) * 5));
            }
            clearDelayDialog.dismiss();
        } else if (v.getId() >= 20) {
            preferences.setClearClipboard(v.getId() - 20);
            if ((v.getId() - 20) == 0) {
                textClipboard.setText(getResources().getString(R.string.clipboard_clear_none));
            } else {
                textClipboard.setText((v.getId() - 20) + " " + getString(R.string.label_minute));
            }
            clipboardDialog.dismiss();
        } else if (v.getId() < 20) {
            preferences.setAutoLockMin(v.getId());
            // The summary is read back from preferences after the write rather than taken from the
            // id.
            textLockTimeout.setText(String.valueOf(preferences.getAutoLockMin()) + " "
                    + getString(R.string.label_minute));
            lockTimeoutDialog.dismiss();
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("firstStart", skipNextStart || isChangingConfigurations());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(tag, "onDestroy: ");
        // Cancelling stops a pending countdown so its onFinish cannot change lockTimedOut after
        // the activity is gone.
        if (lockTimer != null) {
            lockTimer.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs only when the screen comes back from the background: never on the first start, and
        // not when skipNextStart is set.
        if (!skipNextStart && !firstStart) {
            // With lock-at-exit on, any return to this screen clears the task and opens the master
            // password screen.
            if (preferences.getLockAtExit()) {
                skipNextStart = false;
                Intent i = new Intent(this, MasterPasswordActivity.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
            } else {
                // With lock-at-exit off, the user only has to re-enter the password if the timer
                // finished while the activity was stopped; otherwise the pending timer is
                // cancelled.
                if (!lockTimedOut) {
                    if (lockTimer != null) {
                        lockTimer.cancel();
                    }
                } else {
                    skipNextStart = false;
                    lockTimedOut = false;
                    Intent i = new Intent(this, MasterPasswordActivity.class);
                    i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(i);


                }


            }
        }
        // Every start cancels any running timer, so a countdown only runs while the activity is
        // stopped.
        if (lockTimer != null) {
            lockTimer.cancel();
        }
        skipNextStart = false;
        firstStart = false;
    }


    @Override
    protected void onStop() {
        super.onStop();

        // The countdown starts only when lock-at-exit is off; with it on, onStart locks right away
        // on return, so no timer is needed.
        if ((!skipNextStart && !preferences.getLockAtExit())) {
            startLockTimer();

        }
    }


    /**
     * Replaces any earlier timer with a fresh countdown of the stored number of minutes, ticking
     * every second. For example, 5 minutes gives 5 * 60000 = 300000 ms. The timer only marks
     * lockTimedOut; onStart acts on it.
     */
    private void startLockTimer() {
        if (lockTimer != null) {
            lockTimer.cancel();
        }
        lockTimer = new CountDownTimer((preferences.getAutoLockMin() * 60000), 1000) {

            public void onTick(long millisUntilFinished) {

                // Ticks only write the remaining milliseconds to the log; nothing else happens
                // before onFinish.
                Log.i(tag, "onTick: " + String.valueOf(millisUntilFinished));
            }

            public void onFinish() {
                Log.i(tag, "onFinish: ");
                SecurityActivity.this.lockTimedOut = true;
            }
        }.start();
    }


}
