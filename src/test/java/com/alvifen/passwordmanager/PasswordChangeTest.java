/*
 * Walks the change-password screen through its steps: the current master password, then a new one,
 * then its confirmation, each typed into the same field and sent with the same button. Wrong input
 * at any step shows a toast. A valid change writes a backup encrypted with the old password to
 * external storage, re-encrypts the stored entries with the new password, and saves the new hash
 * both in Firebase and in AppPreferences. The stored user is read back through a single-value
 * listener after settling, and the last steps check that the main and unlock screens work with the
 * new password.
 */
package com.alvifen.passwordmanager;

import android.Manifest;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.support.design.widget.TextInputLayout;
import android.widget.TextView;

import com.alvifen.passwordmanager.Settings.PasswordChangeActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PasswordChangeTest {
    private final AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());
    private PasswordChangeActivity screen;

    /**
     * The storage permissions let the backup be written, and the stored hash of TestVault.MASTER
     * is what the first step compares the typed old password against.
     */
    @Before
    public void grantStorage() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        preferences.setUserMasterPassword(CryptoUtils.hashPassword(TestVault.MASTER));
    }

    /**
     * Types into the single input and presses submit, then settles so that the toasts and database
     * writes from that step are done before the test checks them.
     */
    private void submit(String password) {
        ((TextInputLayout) screen.findViewById(R.id.inputEditText)).getEditText().setText(password);
        screen.findViewById(R.id.buttonSubmit).performClick();
        TestVault.settle();
    }

    /**
     * Loads the whole user node for the vault's uid once; the one-element array carries the
     * snapshot out of the listener, and null comes back if the settle did not deliver it.
     */
    private DataSnapshot stored(TestVault vault) {
        final DataSnapshot[] user = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference().child("Users").child(vault.uid).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                user[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        TestVault.settle();
        return user[0];
    }

    @Test
    public void eachWrongStepSaysWhy() throws Exception {
        new TestVault();
        screen = Robolectric.buildActivity(PasswordChangeActivity.class).setup().get();
        // The five-letter input is rejected for its length before it is compared with the old
        // password.
        submit("short");
        assertEquals(screen.getString(R.string.toast_entered_password_length_incorrect), ShadowToast.getTextOfLatestToast());
        submit("master2");
        assertEquals(screen.getString(R.string.toast_incorrect_old_password), ShadowToast.getTextOfLatestToast());
        // The first MASTER passes the old-password step; offering the same password again as the
        // new one is refused.
        submit(TestVault.MASTER);
        submit(TestVault.MASTER);
        assertEquals(screen.getString(R.string.toast_choose_different_password), ShadowToast.getTextOfLatestToast());

        ((TextInputLayout) screen.findViewById(R.id.inputEditText)).getEditText().setText("abcdefghijk");
        // Typing alone, without a submit, updates the strength label: 11 lowercase letters give
        // 26^11 / 10^9, about 3.7 million seconds, which is shown as 1 month.
        assertEquals("Time to crack: 1 month", ((TextView) screen.findViewById(R.id.password_strength_label)).getText().toString());
        assertEquals(Color.parseColor("#00C853"), ((ColorDrawable) screen.findViewById(R.id.password_strength_bar_4).getBackground()).getColor());
        assertEquals(Color.parseColor("#616161"), ((ColorDrawable) screen.findViewById(R.id.password_strength_bar_5).getBackground()).getColor());

        // newpass1 is taken as the new password, so the differing newpass2 fails the confirmation.
        submit("newpass1");
        submit("newpass2");
        assertEquals(screen.getString(R.string.toast_password_confirmation_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aNewPasswordReEncryptsEveryEntryAfterABackup() throws Exception {
        TestVault vault = new TestVault().withEntries();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, TestVault.mainIntent()).setup();
        TestVault.settle();
        screen = Robolectric.buildActivity(PasswordChangeActivity.class).setup().get();
        submit(TestVault.MASTER);
        submit("newpass1");
        submit("newpass1");

        // Exactly one backup file is written; the scanner reads it whole, because the \\A
        // delimiter makes the entire content one token, and it still decrypts with the old
        // password.
        File[] backups = new File(Environment.getExternalStorageDirectory(), "GD_Password_Manager").listFiles();
        assertEquals(1, backups.length);
        assertTrue(CryptoUtils.decrypt(new java.util.Scanner(backups[0]).useDelimiter("\\A").next(), TestVault.MASTER).contains("\"data\""));
        DataSnapshot user = stored(vault);
        assertTrue(CryptoUtils.verifyPassword("newpass1", user.child("masterPassword").getValue(String.class)));
        assertTrue(CryptoUtils.verifyPassword("newpass1", preferences.getUserMasterPassword()));
        // The first entry is Mars Bank, and both its title and its password now decrypt with the
        // new password.
        DataSnapshot bank = user.child("data").getChildren().iterator().next();
        assertEquals("Mars Bank", CryptoUtils.decrypt(bank.child("title").getValue(String.class), "newpass1"));
        assertEquals("red planet", CryptoUtils.decrypt(bank.child("password").getValue(String.class), "newpass1"));
        assertTrue(screen.isFinishing());

        // The main screen behind reads its entries again with the new password.
        main.pause().stop().restart().resume();
        assertEquals("red planet", MainActivity.accounts.get(0).getPassword());
        // And the new password unlocks.
        MasterPasswordActivity unlock = Robolectric.buildActivity(MasterPasswordActivity.class).setup().get();
        ((TextView) unlock.findViewById(R.id.masterPasswordInput)).setText("newpass1");
        unlock.findViewById(R.id.unlockButton).performClick();
        // The unlock click is only recorded, so its intent is replayed into a new main screen,
        // whose notes must decrypt with newpass1.
        Intent opened = shadowOf(unlock).getNextStartedActivity();
        Robolectric.buildActivity(MainActivity.class, opened).setup();
        TestVault.settle();
        assertEquals("Shopping", MainActivity.notes.get(0).getTitle());
        assertEquals("milk, bread", MainActivity.notes.get(0).getNote());
    }

    @Test
    public void withoutEntriesOnlyThePasswordChanges() throws Exception {
        TestVault vault = new TestVault();
        Robolectric.buildActivity(MainActivity.class, TestVault.mainIntent()).setup();
        TestVault.settle();
        screen = Robolectric.buildActivity(PasswordChangeActivity.class).setup().get();
        submit(TestVault.MASTER);
        submit("newpass1");
        submit("newpass1");
        assertTrue(CryptoUtils.verifyPassword("newpass1", stored(vault).child("masterPassword").getValue(String.class)));
        // With nothing stored, no data node is created and no backup folder appears, yet the hash
        // is still replaced and the screen closes.
        assertFalse(stored(vault).child("data").exists());
        assertFalse(new File(Environment.getExternalStorageDirectory(), "GD_Password_Manager").exists());
        assertTrue(screen.isFinishing());
    }
}
