package com.alvifen.passwordmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;

/*
The lock of the settings screens, for the screens written beside them, which extend this class:
coming back to the app after leaving it with lock-at-exit on, or after the auto-lock minutes have
run out, opens MasterPasswordActivity.
 */
public class AutoLockActivity extends AppCompatActivity {
    private AppPreferences lockPreferences;
    private CountDownTimer lockTimer;
    private boolean firstStart;
    private boolean timedOut;
    /**
     * Set just before opening one of this app's own screens, so the matching onStop/onStart pair
     * is not treated as leaving the app.
     */
    protected boolean launchingActivity = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        lockPreferences = new AppPreferences(this);
        // Restored after the system destroyed it in the background: locks as after a timeout,
        // unless it was saved for a rotation or a deliberate trip.
        firstStart = savedInstanceState == null || savedInstanceState.getBoolean("firstStart");
        timedOut = !firstStart;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("firstStart", launchingActivity || isChangingConfigurations());
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!launchingActivity && !firstStart && (lockPreferences.getLockAtExit() || timedOut)) {
            timedOut = false;
            Intent loginActivity = new Intent(this, MasterPasswordActivity.class);
            loginActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(loginActivity);
        }
        if (lockTimer != null) {
            lockTimer.cancel();
        }
        launchingActivity = false;
        firstStart = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (launchingActivity || lockPreferences.getLockAtExit()) {
            return;
        }
        lockTimer = new CountDownTimer(60000 * lockPreferences.getAutoLockMin(), 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                timedOut = true;
            }
        }.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (lockTimer != null) {
            lockTimer.cancel();
        }
    }
}
