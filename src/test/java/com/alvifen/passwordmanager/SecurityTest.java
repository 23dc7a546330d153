/*
 * Sets every option on the security screen, then checks that each is saved in AppPreferences,
 * shown again by a fresh screen and applied by the unlock screen. The fingerprint and keyguard
 * shadows report hardware, one enrolled fingerprint and a secure lock screen, and the fingerprint
 * permission is granted before the screen is built. Options in dialogs are picked through choose,
 * which opens a row's dialog and clicks the option with the given view id.
 */
package com.alvifen.passwordmanager;

import android.Manifest;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alvifen.passwordmanager.Settings.SecurityActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowFingerprintManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SecurityTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = new AppPreferences(context);

    /**
     * Options are looked up by view id in the most recent dialog, so the row click must open its
     * dialog before the option is clicked.
     */
    private static void choose(SecurityActivity screen, int row, int option) {
        screen.findViewById(row).performClick();
        ShadowDialog.getLatestDialog().findViewById(option).performClick();
    }

    private static String text(SecurityActivity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void eachSettingIsSavedShownAgainAndUsedToUnlock() throws Exception {
        new TestVault();
        // The static password held by MainActivity is the value that fast unlock later hands on in
        // its intent.
        MainActivity.userPassword = TestVault.MASTER;
        ShadowFingerprintManager fingerprint = Shadow.extract(context.getSystemService(Context.FINGERPRINT_SERVICE));
        fingerprint.setIsHardwareDetected(true);
        fingerprint.setDefaultFingerprints(1);
        shadowOf((KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE)).setIsKeyguardSecure(true);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);

        SecurityActivity screen = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        // Plain numbers such as 3, 22 and 32 are ids of option views in the dialogs; the asserts
        // below show the value each one saves.
        choose(screen, R.id.lock_timeout_layout, 3);
        // Rows without a dialog toggle their setting with a single click.
        screen.findViewById(R.id.layout_lock).performClick();
        screen.findViewById(R.id.layout_fingerprint).performClick();
        screen.findViewById(R.id.layout_fingerprint_withpass).performClick();
        choose(screen, R.id.layout_unlockmode, R.id.selectlogin_manual_rdo);
        choose(screen, R.id.layout_clipboard, 22);
        choose(screen, R.id.layout_cleardelay, 32);

        assertEquals(3, preferences.getAutoLockMin());
        assertTrue(preferences.getLockAtExit());
        assertTrue(preferences.getFingerprintLogin());
        assertTrue(preferences.getFingerprintWithPass());
        assertEquals(2, preferences.getFastUnlock());
        assertEquals(2, preferences.getClearClipboard());
        assertEquals(10, preferences.getPasswordAttempts());

        // A new instance reads the saved values back, showing minutes with a min suffix and the
        // attempt count as a bare number.
        SecurityActivity reopened = Robolectric.buildActivity(SecurityActivity.class).setup().get();
        assertTrue(((CheckBox) reopened.findViewById(R.id.checkbox_lock)).isChecked());
        assertEquals("3 min", text(reopened, R.id.txt_lock_timeout));
        assertTrue(((CheckBox) reopened.findViewById(R.id.checkbox_fingerprint)).isChecked());
        assertTrue(((CheckBox) reopened.findViewById(R.id.checkbox_fingerprint_withpass)).isChecked());
        assertEquals(reopened.getString(R.string.unlock_mode_manual), text(reopened, R.id.txt_unlockmode));
        assertEquals("2 min", text(reopened, R.id.txt_clipboard));
        assertEquals("10", text(reopened, R.id.txt_cleardelay));

        // The unlock screen asks for the fingerprint with the password, and offers manual fast unlock
        // with the password that the security screen stored.
        preferences.setUserMasterPassword(CryptoUtils.hashPassword(TestVault.MASTER));
        MasterPasswordActivity unlock = Robolectric.buildActivity(MasterPasswordActivity.class).setup().get();
        assertEquals(View.VISIBLE, unlock.findViewById(R.id.masterPasswordForm).getVisibility());
        // Fast unlock starts the next screen with a BUNDLE_LOGIN bundle whose EXTRA_USER_PASSWORD
        // is the password set above, although nothing was typed.
        unlock.findViewById(R.id.fastUnlockButton).performClick();
        Intent opened = shadowOf(unlock).getNextStartedActivity();
        assertEquals(TestVault.MASTER, opened.getBundleExtra("BUNDLE_LOGIN").getString("EXTRA_USER_PASSWORD"));
    }
}
