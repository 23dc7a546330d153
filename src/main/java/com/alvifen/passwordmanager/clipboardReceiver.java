/*
 * Copies the "data" string extra of a received broadcast to the system clipboard as plain text,
 * using the app name from resources as the clip label.
 */
package com.alvifen.passwordmanager;

import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class clipboardReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {

        Log.i("clipboardReceiver", "onReceive: ");
        String clipText = intent.getStringExtra("data");

        ClipboardManager clipboard = (ClipboardManager)
                context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(context.getResources().getString(R.string.program_name), clipText);

        clipboard.setPrimaryClip(clip);
    }
}
