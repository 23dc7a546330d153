package com.alvifen.passwordmanager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;

/*
The lock of the settings screens, for the screens written beside them: coming back to the app
after leaving it with lock-at-exit on, or after the auto-lock minutes have run out, opens
MasterPasswordActivity. The activity calls onStart, onStop, onSaveInstanceState and onDestroy from
its own, and hands its saved state to the constructor.
 */
public class AutoLock {
    private final Activity activity;
    private final AppPreferences preferences;
    private CountDownTimer lockTimer;
    private boolean firstStart;
    private boolean timedOut;
    /**
     * Set just before opening one of this app's own screens, so the matching onStop/onStart pair
     * is not treated as leaving the app.
     */
    public boolean launchingActivity = false;

    public AutoLock(Activity activity, Bundle savedInstanceState) {
        this.activity = activity;
        this.preferences = new AppPreferences(activity);
        // Restored after the system destroyed it in the background: locks as after a timeout,
        // unless it was saved for a rotation or a deliberate trip.
        firstStart = savedInstanceState == null || savedInstanceState.getBoolean("firstStart");
        timedOut = !firstStart;
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("firstStart", launchingActivity || activity.isChangingConfigurations());
    }

    public void onStart() {
        if (!launchingActivity && !firstStart && (preferences.getLockAtExit() || timedOut)) {
            timedOut = false;
            Intent loginActivity = new Intent(activity, MasterPasswordActivity.class);
            loginActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            activity.startActivity(loginActivity);
        }
        if (lockTimer != null) {
            lockTimer.cancel();
        }
        launchingActivity = false;
        firstStart = false;
    }

    public void onStop() {
        if (launchingActivity || preferences.getLockAtExit()) {
            return;
        }
        lockTimer = new CountDownTimer(60000 * preferences.getAutoLockMin(), 1000) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                timedOut = true;
            }
        }.start();
    }

    public void onDestroy() {
        if (lockTimer != null) {
            lockTimer.cancel();
        }
    }
}
