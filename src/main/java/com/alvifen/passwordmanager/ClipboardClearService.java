package com.alvifen.passwordmanager;

import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.CountDownTimer;
import android.os.IBinder;
import android.util.Log;

/*
Class used for fetching clipboard clearing time from AppPreferences and then clears clipboard
after the selected period.
 */
public class ClipboardClearService extends Service {
    private AppPreferences preferences;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /*
    This method starts a countdown lasting the selected clear time in minutes, ticking every second.
    If the service is started again, the running timer is cancelled and started anew. After the
    timer finished, the clipboard content is replaced by an empty string.
     */
    private void startClearTimer() {
        // Cancelling the previous timer makes each new start restart the countdown, so only one
        // clear is ever pending.
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        //AppPreferences provides the selected clipboard clearing time in minutes
        if (preferences == null) {
            preferences = new AppPreferences(getApplicationContext());
        }
        // Minutes from preferences become milliseconds, so 2 gives 120000. onTick fires every
        // second.
        countDownTimer = new CountDownTimer(preferences.getClearClipboard() * 60 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.i("Service", "onTick: " + String.valueOf(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                Log.i("Service", "onFinish: ");
                ClipboardManager clipboard = (ClipboardManager) getApplicationContext().getSystemService(CLIPBOARD_SERVICE);
                // The clip is replaced by an empty plain-text clip labelled with title_password.
                ClipData clip = ClipData.newPlainText(getApplicationContext().getResources().getString(R.string.title_password), "");
                clipboard.setPrimaryClip(clip);
                stopSelf();
            }
        }.start();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i("Service", "onDestroy: ");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.i("Service", "onStartCommand");

        startClearTimer();
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Kept in a field so that a later start can cancel it.
     */
    private CountDownTimer countDownTimer;
}
