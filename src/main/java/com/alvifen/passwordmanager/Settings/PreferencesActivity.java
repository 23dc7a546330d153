/*
 * A settings screen that reads and writes AppPreferences values: theme, card sub-item mode, a
 * notification copy action checkbox, and a seven-choice option saved with setStartPage. onCreate
 * restores each control and label from the stored values before any listener is attached, so
 * restoring saves nothing. The theme and card-mode dialogs are built once in onCreate; the
 * seven-choice dialog is rebuilt on each open and reports its clicks to the activity's onClick. A
 * theme change restarts the task at MainActivity. The same onStop/onStart idle-lock cycle decides
 * when to send the user to MasterPasswordActivity.
 */
package com.alvifen.passwordmanager.Settings;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckBox;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.alvifen.passwordmanager.AppPreferences;
import com.alvifen.passwordmanager.MainActivity;
import com.alvifen.passwordmanager.MasterPasswordActivity;
import com.alvifen.passwordmanager.R;

public class PreferencesActivity extends AppCompatActivity implements View.OnClickListener {

    private AppPreferences prefs;

    private LinearLayout themeRow;
    private LinearLayout modeRow;
    private LinearLayout checkBoxRow;
    private LinearLayout timeoutRow;

    private TextView themeLabel;
    private TextView modeLabel;
    private TextView timeoutLabel;

    private RadioGroup themeGroup;
    private RadioGroup modeGroup;

    private RadioButton themeDarkButton;
    private RadioButton themeLightButton;
    private RadioButton modeOnButton;
    private RadioButton modeOffButton;

    private AppCompatCheckBox checkBox;

    /**
     * themeDialog is built once in onCreate and modeDialog once through showModeDialog.
     * timeoutDialog is rebuilt on every showTimeoutDialog call, and onClick dismisses the latest
     * one.
     */
    private Dialog themeDialog;
    private Dialog modeDialog;
    private Dialog timeoutDialog;

    /**
     * Resolved from the theme's colorTextSecondary attribute in onCreate, after setTheme, and
     * applied to the radio buttons created in code.
     */
    private int themeTextColor;
    private String logTag = "PreferencesActivity";

    //Timer
    private CountDownTimer idleTimer;
    /**
     * Lock state shared by onStart, onStop and the idle timer. firstStart skips the check on the
     * first onStart, and lockExpired is set when the countdown finishes.
     */
    private boolean wasPaused;
    private boolean firstStart;
    private boolean lockExpired;

    public PreferencesActivity() {
        this.wasPaused = false;
        this.firstStart = true;
        this.lockExpired = false;
    }

    /**
     * Prepares the card-mode dialog without showing it: it binds modeGroup and its buttons, sizes
     * the window, and sets the checked button and modeLabel from getCardSubItem. It must run after
     * modeLabel is found and before modeGroup gets its listener, as onCreate does, so these
     * setChecked calls save nothing.
     */
    private void showModeDialog() {
        modeDialog = new Dialog(this);
        modeDialog.setContentView(R.layout.dialog_card_mode);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        modeGroup = modeDialog.findViewById(R.id.cardModeRadioGroup);
        // modeOnButton holds the view with ID cardModeRadioOff, and modeOffButton holds the one
        // with ID cardModeRadioOn. When getCardSubItem is true, cardModeRadioOn gets checked,
        // matching the listener that saves true for that ID.
        modeOnButton = modeDialog.findViewById(R.id.cardModeRadioOff);
        modeOffButton = modeDialog.findViewById(R.id.cardModeRadioOn);

        // The width is the screen width less 300 px, and the height wraps the content.
        modeDialog.getWindow().setLayout(metrics.widthPixels-300, LinearLayout.LayoutParams.WRAP_CONTENT);
        Button ok = modeDialog.findViewById(R.id.settingsButton);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                modeDialog.dismiss();
            }
        });

        if(prefs.getCardSubItem() == true) {

            modeOffButton.setChecked(true);
            modeOnButton.setChecked(false);
            modeLabel.setText(getResources().getString(R.string.optionsCardModeOn));

        } else {

            modeOnButton.setChecked(true);
            modeOffButton.setChecked(false);
            modeLabel.setText(getResources().getString(R.string.optionsMode));
        }
    }

    /**
     * Builds a fresh dialog with one radio button per entry in timeoutItems, in order, using the
     * index as the view ID. It pre-checks the button whose index equals getStartPage. Clicks go to
     * the activity's onClick, which saves the index.
     */
    private void showTimeoutDialog() {

        // Seven entries, indices 0 to 6. onClick and onCreate map the same indices to the same
        // strings, so these three lists must change together.
        String[] timeoutItems = {
                getResources().getString(R.string.optionsDisabled),
                getResources().getString(R.string.optionsPresentationText),
                getResources().getString(R.string.optionsPresentationText1),
                getResources().getString(R.string.optionsPresentationText2),
                getResources().getString(R.string.optionsPresentationText3),
                getResources().getString(R.string.optionsPresentationText4),
                getResources().getString(R.string.optionsPresentationText5),
        };

        timeoutDialog = new Dialog(this);
        timeoutDialog.setContentView(R.layout.dialog_settings_timeout);

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // The width is the screen width less 100 px, and the height wraps the buttons added below.
        timeoutDialog.getWindow().setLayout(metrics.widthPixels-100, LinearLayout.LayoutParams.WRAP_CONTENT);

        RadioGroup radioGroup = timeoutDialog.findViewById(R.id.timeoutGroup);
        TextView title = timeoutDialog.findViewById(R.id.settingsTitle);
        title.setText(getResources().getString(R.string.optionsPresentationTitle));

        for (int i = 0; i < timeoutItems.length; i++) {

            RadioButton radioButton = new RadioButton(this);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.setMargins(12,12,0,12);
            radioButton.setLayoutParams(layoutParams);
            radioButton.setOnClickListener(this);

            radioButton.setText(timeoutItems[i]);
            // IDs 0 to 6 let onClick read the index straight from the view; they are not resource
            // IDs.
            radioButton.setId(i);
            radioButton.setTextSize(18.0f);
            radioButton.setTextColor(themeTextColor);


            // A saved value outside 0 to 6 leaves every button unchecked.
            if(prefs.getStartPage() == i){
                radioButton.setChecked(true);
            }

            radioGroup.addView(radioButton);
        }
        timeoutDialog.show();
    }

    private void startIdleTimer() {
        // Cancels any running countdown so that only one timer can set lockExpired.
        if (this.idleTimer != null) {
            this.idleTimer.cancel();
        }

        // The auto-lock minutes are converted to milliseconds, so 5 gives 300000. Ticks only log,
        // and onFinish only marks the lock as due for onStart.
        this.idleTimer = new CountDownTimer(prefs.getAutoLockMin()*60*1000, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {

                Log.i(logTag, "onTick: " + String.valueOf(millisUntilFinished));
            }

            @Override
            public void onFinish() {

                Log.i(logTag, "onFinish: ");
                lockExpired = true;
            }
        }.start();
    }

    /**
     * Reached only from the radio buttons built in showTimeoutDialog. It saves the clicked index
     * with setStartPage, then reads it back to pick the label. For example, the third button (id
     * 2) saves 2 and shows optionsPresentationText1.
     */
    @Override
    public void onClick(View view) {

        Log.i(logTag, "onClick: " + String.valueOf(view.getId()));
        int index = view.getId();

        // timeoutDialog holds the clicked button, since a new dialog is made on each open.
        timeoutDialog.dismiss();

        prefs.setStartPage(index);

        if (prefs.getStartPage() == 0) {
            timeoutLabel.setText(getResources().getString(R.string.optionsDisabled));

        } else if (prefs.getStartPage() == 1) {
            timeoutLabel.setText(getResources().getString(R.string.optionsPresentationText));

        } else if (prefs.getStartPage() == 2) {
            timeoutLabel.setText(getResources().getString(R.string.optionsPresentationText1));

        } else if (prefs.getStartPage() == 3) {
            timeoutLabel.setText(getResources().getString(R.string.optionsPresentationText2));

        } else if (prefs.getStartPage() == 4) {
            timeoutLabel.setText(getResources().getString(R.string.optionsPresentationText3));

        } else if (prefs.getStartPage() == 5) {
            timeoutLabel.setText(getResources().getString(R.string.optionsPresentationText4));

        } else if (prefs.getStartPage() == 6) {
            timeoutLabel.setText(getResources().getString(R.string.optionsPresentationText5));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restored after the system destroyed it in the background: locks as after a timeout,
        // unless it was saved for a rotation or a deliberate trip.
        firstStart = savedInstanceState == null || savedInstanceState.getBoolean("firstStart");
        lockExpired = !firstStart;

        //Set screen shot to secure
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE,
                WindowManager.LayoutParams.FLAG_SECURE);

        prefs = new AppPreferences(PreferencesActivity.this);

        // The theme is set before setContentView so the layout and the attribute resolved below
        // both use it.
        if (prefs.getTheme() == 0) {
            setTheme(R.style.AppThemeLight);
            Log.i(logTag, "onCreate: Light");
        } else {
            setTheme(R.style.AppThemeDark);
            Log.i(logTag, "onCreate: Dark");
        }
        setContentView(R.layout.activity_preferences);

        //----------------------- Theme Option ---------------------------------------------------
        themeRow = findViewById(R.id.themeRow);
        themeLabel = findViewById(R.id.themeLabel);
        modeRow = findViewById(R.id.modeRow);

        // The theme dialog is created once here and only shown from themeRow.
        themeDialog = new Dialog(this);
        themeDialog.setContentView(R.layout.dialog_theme);

        DisplayMetrics metrics = getResources().getDisplayMetrics();

        themeDialog.getWindow().setLayout(metrics.widthPixels-300, LinearLayout.LayoutParams.WRAP_CONTENT);
        Button ok = themeDialog.findViewById(R.id.okButton);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                themeDialog.dismiss();
            }
        });

        themeGroup = themeDialog.findViewById(R.id.themeRadioGroup);
        // themeDarkButton holds dialogRadioLight and themeLightButton holds dialogRadioDark. With
        // theme 0, themeLightButton (ID dialogRadioDark) is checked, and the listener saves 0 for
        // that same ID, so the checked button and the saved value agree.
        themeDarkButton = themeDialog.findViewById(R.id.dialogRadioLight);
        themeLightButton = themeDialog.findViewById(R.id.dialogRadioDark);

        checkBoxRow = findViewById(R.id.checkBoxRow);
        modeLabel = findViewById(R.id.modeLabel);

        TypedValue typedValue = new TypedValue();
        getTheme().resolveAttribute(R.attr.colorTextSecondary, typedValue, true);
        // Read after setTheme so the color comes from the chosen theme. It is ready before
        // showTimeoutDialog can run, because that is opened only by a later click.
        themeTextColor= typedValue.data;

        // Initialize dialog card mode
        showModeDialog();

        //----------------------- Timeout Option -------------------------------------------------
        timeoutRow = findViewById(R.id.timeoutRow);
        timeoutLabel = findViewById(R.id.timeLabel);

        checkBox = findViewById(R.id.checkBox);

        // These checks run before themeGroup's listener is set further down, so restoring the
        // state does not save or restart anything.
        if(prefs.getTheme() == 0){
            themeLightButton.setChecked(true);
            themeDarkButton.setChecked(false);
            themeLabel.setText(getResources().getString(R.string.optionsTextLight));

        } else {
            themeDarkButton.setChecked(true);
            themeLightButton.setChecked(false);
            themeLabel.setText(getResources().getString(R.string.optionsTextDark));
        }

        if(prefs.getCardSubItem() == true) {
            modeLabel.setText(getResources().getString(R.string.optionsCardModeOn));
        } else {
            modeLabel.setText(getResources().getString(R.string.optionsMode));
        }

        // Set before the checkbox listener exists, so restoring the state does not write the
        // preference.
        if (prefs.getNotificationCopyAction() == true) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }

        // Uses the same index-to-label mapping as onClick. A saved value outside 0 to 6 leaves the
        // label as the layout has it.
        if (prefs.getStartPage() == 0) {
            timeoutLabel.setText(getResources().getString(R.string.optionsDisabled));

        } else if (prefs.getStartPage() == 1) {
            timeoutLabel.setText(getResources().getString(R.string.optionsPresentationText));

        } else if (prefs.getStartPage() == 2) {
            timeoutLabel.setText(getResources().getString(R.string.optionsPresentationText1));

        } else if (prefs.getStartPage() == 3) {
            timeoutLabel.setText(getResources().getString(R.string.optionsPresentationText2));

        } else if (prefs.getStartPage() == 4) {
            timeoutLabel.setText(getResources().getString(R.string.optionsPresentationText3));

        } else if (prefs.getStartPage() == 5) {
            timeoutLabel.setText(getResources().getString(R.string.optionsPresentationText4));

        } else if (prefs.getStartPage() == 6) {
            timeoutLabel.setText(getResources().getString(R.string.optionsPresentationText5));
        }

        //----------------------- Listeners and on action. ---------------------------------------

        themeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int check) {
                Intent intent;
                // Any change saves the theme and starts MainActivity with CLEAR_TASK and NEW_TASK,
                // clearing the current task, this screen included.
                switch (check) {
                    case R.id.dialogRadioLight: {

                        themeDialog.dismiss();
                        // dialogRadioLight saves 1 and dialogRadioDark saves 0, matching how the
                        // restore step above checks these buttons.
                        prefs.setTheme(1);
                        intent = new Intent(PreferencesActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    break;
                    case R.id.dialogRadioDark: {

                        themeDialog.dismiss();
                        prefs.setTheme(0);
                        intent = new Intent(PreferencesActivity.this, MainActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    break;
                }
            }
        });

        themeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // themeDialog is always set by this point, because it is created earlier in
                // onCreate.
                if (themeDialog != null) {
                    themeDialog.show();
                }
            }
        });

        checkBoxRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // showModeDialog already prepared this dialog in onCreate, so this click only
                // shows it.
                modeDialog.show();
            }
        });

        modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {

                // Any change saves the card mode, updates modeLabel and closes the dialog; the OK
                // button only closes it.
                switch (i) {

                    case R.id.cardModeRadioOff: {

                        modeDialog.dismiss();
                        prefs.setCardSubItem(false);
                        modeLabel.setText(getResources().getString(R.string.optionsMode));
                    }
                    break;
                    case R.id.cardModeRadioOn: {

                        modeDialog.dismiss();
                        prefs.setCardSubItem(true);
                        modeLabel.setText(getResources().getString(R.string.optionsCardModeOn));
                    }
                    break;
                }
            }
        });

        timeoutRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicking timeoutRow toggles the checkbox and saves the notification copy action.
                // setChecked also fires the checkbox listener below, which writes the same value
                // once more.
                boolean state;

                if(checkBox.isChecked()){
                    checkBox.setChecked(false);
                    state = false;
                } else {
                    checkBox.setChecked(true);
                    state = true;
                }
                prefs.setNotificationCopyAction(state);
            }
        });

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // Saves the new state on every change. The setChecked calls inside set the state
                // the box already has, so they do not fire the listener again.
                boolean state;

                if(checkBox.isChecked()){
                    checkBox.setChecked(true);
                    state = true;
                } else {
                    checkBox.setChecked(false);
                    state = false;
                }
                prefs.setNotificationCopyAction(state);
            }
        });

        modeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Clicking modeRow opens the seven-choice dialog whose selection is saved with
                // setStartPage.
                showTimeoutDialog();
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("firstStart", wasPaused || isChangingConfigurations());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        Log.i(logTag, "onDestroy: ");

        // Stops a countdown that may still be running, so onFinish cannot fire after the activity
        // is gone.
        if (this.idleTimer != null){
            idleTimer.cancel();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Skipped on the first start. After that, a return either sends the user to
        // MasterPasswordActivity or cancels the pending timer.
        if(firstStart == false){

            if (wasPaused == false) {

                // With lock-at-exit on, every return after a stop asks for the master password.
                // The flags remove this screen and the rest of its task.
                if(prefs.getLockAtExit()) {
                    this.wasPaused = false;
                    Intent intent = new Intent(this, MasterPasswordActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } else {

                    // Otherwise the password is asked for only if the idle countdown finished
                    // while stopped. lockExpired is cleared first so the next start does not lock
                    // again.
                    if (lockExpired == true) {

                        this.wasPaused = false;
                        this.lockExpired = false;
                        Intent intent = new Intent(this, MasterPasswordActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);

                    } else if (this.idleTimer != null){
                        idleTimer.cancel();
                    }
                }
            }
        }

        // On every path the countdown stops once the screen is visible, and the flags are reset
        // for the next cycle.
        if (this.idleTimer != null){
            idleTimer.cancel();
        }

        this.wasPaused = false;
        this.firstStart =false;
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The countdown runs only when lock-at-exit is off, since that mode locks on every return
        // anyway.
        if (wasPaused == false && prefs.getLockAtExit() == false) {
            startIdleTimer();
        }
    }
}
