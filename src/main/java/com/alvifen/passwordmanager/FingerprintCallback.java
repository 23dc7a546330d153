/*
 * Receives fingerprint authentication results and turns them into either opening MainActivity or
 * showing a toast. startAuthentication keeps the password it is given, checks the fingerprint
 * permission and registers this object as the callback. On success the stored password is passed
 * to MainActivity in a bundle; every error, failure or help event shows a toast and clears
 * lastAuthOk.
 */
package com.alvifen.passwordmanager;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import android.os.CancellationSignal;
import android.util.Log;
import android.widget.Toast;

@TargetApi(23)
public class FingerprintCallback extends FingerprintManager.AuthenticationCallback {
    /**
     * Starts true and reflects only the most recent callback; help messages also set it to false.
     */
    private boolean lastAuthOk = true;
    private Context context;
    private String password;

    public FingerprintCallback(Context context){
        this.context = context;
    }

    public void startAuthentication(FingerprintManager manager, FingerprintManager.CryptoObject cryptoObject, String password){
        CancellationSignal cancellationSignal = new CancellationSignal();
        this.password = password;

        // Without the permission the method returns quietly, so no callback ever fires and nothing
        // is shown.
        if (android.support.v4.content.ContextCompat.checkSelfPermission(context, android.Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED){
            return;
        }

        manager.authenticate(cryptoObject, cancellationSignal, 0, this, null);
    }

    public void showResult(String str, Boolean success){
        Log.i("Fingerprint", "update: " + str);

        if (success){
            Intent mainActivityIntent = new Intent(context, MainActivity.class);

            Bundle loginBundle = new Bundle();
            // The password is handed on under "EXTRA_USER_PASSWORD" inside the "BUNDLE_LOGIN"
            // bundle, so MainActivity must read it with those keys.
            loginBundle.putString("EXTRA_USER_PASSWORD", password);

            mainActivityIntent.putExtra("BUNDLE_LOGIN", loginBundle);
            context.startActivity(mainActivityIntent);
        }
        else {
            Toast.makeText(context, str, Toast.LENGTH_LONG).show();
        }
    }

    public void setLastAuthOk(boolean flag){
        this.lastAuthOk = flag;
    }

    public boolean getLastAuthOk(){
        return this.lastAuthOk;
    }

    @Override
    public void onAuthenticationError(int errMsgId, CharSequence errString) {
        this.lastAuthOk = false;
        showResult(context.getResources().getString(R.string.authenticate_error) + "\n" + errString, false);
    }

    @Override
    public void onAuthenticationFailed() {
        this.lastAuthOk = false;
        showResult(context.getResources().getString(R.string.authentication_failed), false);
    }

    @Override
    public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
        this.lastAuthOk = false;
        showResult(context.getResources().getString(R.string.authentication_help) + "\n" + helpString, false);
    }

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        this.lastAuthOk = true;
        showResult(context.getString(R.string.authentication_success), true);
    }
}
