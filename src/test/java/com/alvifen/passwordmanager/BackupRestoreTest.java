/*
 * Tests backup and restore under Robolectric. A backup taken under the first vault's master
 * password lands as one encrypted file in a folder on external storage; restore feeds that file
 * back through a faked document chooser into a second vault whose master password differs, after
 * asking for the backup's password. The tests check the file's contents and the toast naming it,
 * the message when storage is refused, the entries and passwords that arrive, that a blank or
 * wrong password writes nothing, and that a record missing a field fails with its dialog closed.
 */
package com.alvifen.passwordmanager;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alvifen.passwordmanager.Settings.BackupRestoreActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BackupRestoreTest {
    /**
     * Set by restoreScreenOfANewAccount to the vault the restore targets, so a test can check what
     * reached it.
     */
    private TestVault newAccount;

    private static void grantStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * The first file listed in the backup folder; listFiles returns null if the folder is missing,
     * and indexing then throws.
     */
    private static File backupFile() {
        return new File(Environment.getExternalStorageDirectory(), "GD_Password_Manager").listFiles()[0];
    }

    /**
     * Depth-first search of the view tree for a TextView whose text equals the given one exactly;
     * stops at the first match.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Backs up a vault with entries, then opens the restore screen of a new account whose master password is other12. */
    private BackupRestoreActivity restoreScreenOfANewAccount() throws Exception {
        grantStorage();
        new TestVault().withEntries();
        Robolectric.buildActivity(MainActivity.class, TestVault.mainIntent()).setup();
        TestVault.settle();
        Robolectric.buildActivity(BackupRestoreActivity.class).setup().get().findViewById(R.id.backupButton).performClick();
        newAccount = new TestVault();
        // The static field is set directly, as the new account's master password.
        MainActivity.userPassword = "other12";
        BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        chooseBackupFile(screen);
        return screen;
    }

    private static void chooseBackupFile(BackupRestoreActivity screen) throws Exception {
        screen.findViewById(R.id.restoreButton).performClick();
        // The restore button starts a chooser for a result; its intent is taken so the reply can
        // be matched to it.
        Intent chooser = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The chooser hands back a content URI, not a file path.
        Uri picked = Uri.parse("content://com.android.externalstorage.documents/document/backup.db");
        // Reading the content URI through the resolver yields the bytes of the real backup file.
        shadowOf(screen.getContentResolver()).registerInputStream(picked, new java.io.FileInputStream(backupFile()));
        shadowOf(screen).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(picked));
    }

    private static void enterBackupPassword(String password) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.passwordInput)).setText(password);
        dialog.findViewById(R.id.okButton).performClick();
        TestVault.settle();
    }

    @Test
    public void backupWritesTheEncryptedEntriesAndShowsWhere() throws Exception {
        grantStorage();
        new TestVault().withEntries();
        Robolectric.buildActivity(MainActivity.class, TestVault.mainIntent()).setup();
        TestVault.settle();
        BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        screen.findViewById(R.id.backupButton).performClick();

        File backup = backupFile();
        // The toast reads the file_path text, a colon and space, then the file's absolute path.
        assertEquals(screen.getString(R.string.file_path) + ": " + backup.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        String contents = new java.util.Scanner(backup).useDelimiter("\\A").next();
        // The whole file is one ciphertext of a JSON object, decrypted with the master password;
        // its entries sit in the data array.
        org.json.JSONArray entries = new org.json.JSONObject(CryptoUtils.decrypt(contents, TestVault.MASTER)).getJSONArray("data");
        assertEquals(3, entries.length());
        // Inside the decrypted file each title is still encrypted on its own, while labels are
        // plain.
        assertEquals("Mars Bank", CryptoUtils.decrypt(entries.getJSONObject(0).getString("title"), TestVault.MASTER));
        assertEquals("BUSINESS_LABEL", entries.getJSONObject(0).getString("label"));
    }

    @Test
    public void withoutStorageTheRefusalSaysSo() {
        BackupRestoreActivity screen = Robolectric.buildActivity(BackupRestoreActivity.class).setup().get();
        // Without storage permission the screen asks for it as it opens, with request code 123.
        assertEquals(123, shadowOf(screen).getLastRequestedPermission().requestCode);
        screen.onRequestPermissionsResult(123, shadowOf(screen).getLastRequestedPermission().requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        TestVault.settle();
        // The refusal message is searched for anywhere in the window's views, since shows() walks
        // the whole tree.
        assertTrue(shows(screen.getWindow().getDecorView(), screen.getString(R.string.both_permission_required)));
    }

    @Test
    public void restoreBringsTheEntriesBackUnderTheCurrentPassword() throws Exception {
        BackupRestoreActivity screen = restoreScreenOfANewAccount();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        enterBackupPassword(TestVault.MASTER);
        assertEquals(screen.getString(R.string.restore_success), ShadowToast.getTextOfLatestToast());

        TestVault.settle();
        RecyclerView cards = main.findViewById(R.id.cardList);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            titles.add(((TextView) cards.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }
        assertEquals(List.of("Mars Bank", "Shopping", "Forum"), titles);
        // The restored account's password reads back as plain text in MainActivity.accounts
        // although this account's master password is other12.
        assertEquals("red planet", MainActivity.accounts.get(0).getPassword());
    }

    @Test
    public void aWrongOrEmptyBackupPasswordRestoresNothing() throws Exception {
        BackupRestoreActivity screen = restoreScreenOfANewAccount();
        enterBackupPassword("  ");
        assertEquals(screen.getString(R.string.give_backup_password), ShadowToast.getTextOfLatestToast());
        chooseBackupFile(screen);
        enterBackupPassword("wrong12");
        assertEquals(screen.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
        // Starts true so the check fails if the listener never runs.
        final boolean[] restored = {true};
        newAccount.data.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // No data at all under the new account means nothing was written.
                restored[0] = snapshot.exists();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        TestVault.settle();
        assertFalse(restored[0]);
    }

    @Test
    public void aBackupRecordLackingAFieldFailsAndClosesTheProgress() throws Exception {
        BackupRestoreActivity screen = restoreScreenOfANewAccount();
        String contents = new java.util.Scanner(backupFile()).useDelimiter("\\A").next();
        org.json.JSONObject backup = new org.json.JSONObject(CryptoUtils.decrypt(contents, TestVault.MASTER));
        // Removes login from the first record, then encrypts and writes the file back, so it still
        // decrypts with the master password but a record lacks a field.
        backup.getJSONArray("data").getJSONObject(0).remove("login");
        try (java.io.FileWriter writer = new java.io.FileWriter(backupFile())) {
            writer.write(CryptoUtils.encrypt(backup.toString(), TestVault.MASTER));
        }
        ShadowDialog.getLatestDialog().dismiss();
        chooseBackupFile(screen);
        enterBackupPassword(TestVault.MASTER);
        assertEquals(screen.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
        // The most recently created dialog must be closed once the failure is reported.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }
}
