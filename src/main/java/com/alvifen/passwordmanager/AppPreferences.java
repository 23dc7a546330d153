package com.alvifen.passwordmanager;

import android.content.Context;
import android.content.SharedPreferences;

/*
The app's settings, kept in SharedPreferences: the welcome flag, the look of the screens, the lock
and unlock settings, the label colours and the master password hash of the signed-in user.
 */
public class AppPreferences {
    private final SharedPreferences preferences;

    public AppPreferences(Context context) {
        preferences = context.getSharedPreferences("password_manager_preferences", Context.MODE_PRIVATE);
    }

    private void put(String key, Object value) {
        SharedPreferences.Editor editor = preferences.edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else {
            editor.putString(key, (String) value);
        }
        editor.apply();
    }

    public boolean getIsFirstTimeLaunch() {
        return preferences.getBoolean("isFirstTimeLaunch", true);
    }

    public void setIsFirstTimeLaunch(boolean isFirstTime) {
        put("isFirstTimeLaunch", isFirstTime);
    }

    /** 0 is the light theme, 1 the dark one. */
    public int getTheme() {
        return preferences.getInt("theme", 0);
    }

    public void setTheme(int theme) {
        put("theme", theme);
    }

    /** True: cards show the entry's main field; false: its labels. */
    public boolean getCardSubItem() {
        return preferences.getBoolean("cardSubItem", true);
    }

    public void setCardSubItem(boolean cardSubItem) {
        put("cardSubItem", cardSubItem);
    }

    public boolean getNotificationCopyAction() {
        return preferences.getBoolean("notificationCopyAction", false);
    }

    public void setNotificationCopyAction(boolean notificationCopyAction) {
        put("notificationCopyAction", notificationCopyAction);
    }

    /** The section the main screen opens on, 0 to 6 as PreferencesActivity offers them. */
    public int getStartPage() {
        return preferences.getInt("startPage", 0);
    }

    public void setStartPage(int startPage) {
        put("startPage", startPage);
    }

    public boolean getLockAtExit() {
        return preferences.getBoolean("lockAtExit", false);
    }

    public void setLockAtExit(boolean lockAtExit) {
        put("lockAtExit", lockAtExit);
    }

    /** Minutes away from the app before it locks, 1 to 15. */
    public int getAutoLockMin() {
        return preferences.getInt("autoLockMin", 5);
    }

    public void setAutoLockMin(int minutes) {
        put("autoLockMin", minutes);
    }

    public boolean getFingerprintLogin() {
        return preferences.getBoolean("fingerprintLogin", false);
    }

    public void setFingerprintLogin(boolean fingerprintLogin) {
        put("fingerprintLogin", fingerprintLogin);
    }

    public boolean getFingerprintWithPass() {
        return preferences.getBoolean("fingerprintWithPass", false);
    }

    public void setFingerprintWithPass(boolean fingerprintWithPass) {
        put("fingerprintWithPass", fingerprintWithPass);
    }

    /** 0 no fast unlock, 1 automatic, 2 manual. */
    public int getFastUnlock() {
        return preferences.getInt("fastUnlock", 0);
    }

    public void setFastUnlock(int fastUnlock) {
        put("fastUnlock", fastUnlock);
    }

    /** Minutes after a copy before the clipboard is emptied; 0 never empties it. */
    public int getClearClipboard() {
        return preferences.getInt("clearClipboard", 0);
    }

    public void setClearClipboard(int minutes) {
        put("clearClipboard", minutes);
    }

    /** Wrong master passwords in a row before the user is signed out; 0 allows any number. */
    public int getPasswordAttempts() {
        return preferences.getInt("passwordAttempts", 0);
    }

    public void setPasswordAttempts(int attempts) {
        put("passwordAttempts", attempts);
    }

    /** The master password encrypted with the user's uid, for fingerprint and fast unlock. */
    public String getLoginData() {
        return preferences.getString("loginData", "");
    }

    public void setLoginData(String loginData) {
        put("loginData", loginData);
    }

    /** The CryptoUtils hash of the master password. */
    public String getUserMasterPassword() {
        return preferences.getString("userMasterPassword", "");
    }

    public void setUserMasterPassword(String hash) {
        put("userMasterPassword", hash);
    }

    public String getBusinessColor() {
        return preferences.getString("businessColor", null);
    }

    public void setBusinessColor(String color) {
        put("businessColor", color);
    }

    public String getPrivateColor() {
        return preferences.getString("privateColor", null);
    }

    public void setPrivateColor(String color) {
        put("privateColor", color);
    }

    public String getOtherColor() {
        return preferences.getString("otherColor", null);
    }

    public void setOtherColor(String color) {
        put("otherColor", color);
    }

    public String getWebAccountColor() {
        return preferences.getString("webAccountColor", null);
    }

    public void setWebAccountColor(String color) {
        put("webAccountColor", color);
    }
}
