/*
 * Drives adding entries through the real screens under Robolectric: the main screen's add menu
 * opens a type list, the chosen place starts an AddEntryActivity, and a save writes to the vault's
 * database. The first test reads the stored record back to see which fields are encrypted and how
 * icon, labels and type are written, then opens the card, also after a restart and a master
 * password change; the second saves without a title.
 */
package com.alvifen.passwordmanager;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.alvifen.passwordmanager.Settings.PasswordChangeActivity;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.mikepenz.fontawesome_typeface_library.FontAwesome;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddEntryTest {

    /** Chooses the type at that place in the add dialog of a new main screen, and opens its screen. */
    private static AddEntryActivity openAddScreen(MainActivity main, int place) {
        // The menu handler is called directly with a fake item carrying the add action's id, as a
        // tap would.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_add));
        ListView types = ((AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        types.performItemClick(null, place, place);
        Intent started = shadowOf(main).getNextStartedActivity();
        // The intent the choice started is replayed into a fresh AddEntryActivity, so whatever it
        // carries reaches that screen; setup runs it up to resumed.
        return Robolectric.buildActivity(AddEntryActivity.class, started).setup().get();
    }

    @Test
    public void anAddedAccountIsStoredEncryptedAndListedWithItsPickedIcon() throws Exception {
        TestVault vault = new TestVault();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestVault.mainIntent()).setup().get();
        // Place 0 turns out to be the account type: the record it saves holds type 1.
        AddEntryActivity add = openAddScreen(main, 0);
        ((EditText) add.findViewById(R.id.addEntryTitle)).setText("Moon Mail");
        // The first three field rows are login, password and website, as the later checks show:
        // luna becomes the card subtitle, crater the stored password and the URL the stored URL.
        ViewGroup fields = add.findViewById(R.id.addEntryFields);
        ((EditText) fields.getChildAt(0)).setText("luna");
        ((EditText) fields.getChildAt(1)).setText("crater");
        ((EditText) fields.getChildAt(2)).setText("https://moon.example.com");
        ((CheckBox) add.findViewById(R.id.labelBusiness)).setChecked(true);
        ((CheckBox) add.findViewById(R.id.labelOther)).setChecked(true);

        add.findViewById(R.id.selectedImgCircularAddRecord).performClick();
        TestVault.settle();
        DialogFragment picker = (DialogFragment) add.getSupportFragmentManager().findFragmentByTag("iconPicker");
        // A row holds as many icons, 44 dp with 12 dp margins each side, as the picker's width fits.
        int width = picker.getDialog().findViewById(R.id.pager).getLayoutParams().width;
        // With 44 dp plus 12 dp each side, an icon takes 68 dp; at density 1.5 that is 102 px.
        int icon = Math.round(68 * add.getResources().getDisplayMetrics().density);
        int perRow = ((ViewGroup) ((ViewGroup) picker.getDialog().findViewById(R.id.socialIconsGrid)).getChildAt(0)).getChildCount();
        // perRow must be the most icons that fit: for a width of 400 px and 68 px icons, 5 use 340
        // px and 6 would need 408.
        assertTrue(perRow * icon <= width && (perRow + 1) * icon > width);
        picker.getDialog().findViewById(300 + 3).performClick();
        // The circle keeps the chosen icon as its tag; saving writes the enum's name, faw_apple,
        // as the icon field.
        assertEquals(FontAwesome.Icon.faw_apple, add.findViewById(R.id.selectedImgCircularAddRecord).getTag());

        add.findViewById(R.id.addEntrySave).performClick();
        TestVault.settle();
        // A one-slot array lets the anonymous listener hand its result out, since it can only
        // capture effectively final locals.
        final DataSnapshot[] stored = new DataSnapshot[1];
        vault.data.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // Only one entry was saved, so the first child is it; with no child, next() would
                // throw.
                stored[0] = snapshot.getChildren().iterator().next();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        TestVault.settle();
        String storedTitle = stored[0].child("title").getValue(String.class);
        assertNotEquals("Moon Mail", storedTitle);
        // The title is stored as ciphertext that decrypts back with the master password.
        assertEquals("Moon Mail", CryptoUtils.decrypt(storedTitle, TestVault.MASTER));
        assertEquals("crater", CryptoUtils.decrypt(stored[0].child("password").getValue(String.class), TestVault.MASTER));
        // The website is stored in plain text, under the key URL.
        assertEquals("https://moon.example.com", stored[0].child("URL").getValue());
        assertEquals("faw_apple", stored[0].child("icon").getValue());
        // Checked labels are joined with a hyphen into one string.
        assertEquals("BUSINESS_LABEL-OTHER_LABEL", stored[0].child("label").getValue());
        // The database hands whole numbers back as Long, hence 1L; favorite starts out false.
        assertEquals(1L, stored[0].child("type").getValue());
        assertEquals(false, stored[0].child("favorite").getValue());

        RecyclerView cards = main.findViewById(R.id.cardList);
        assertEquals(1, cards.getChildCount());
        assertEquals("Moon Mail", ((TextView) cards.getChildAt(0).findViewById(R.id.item_title)).getText().toString());
        assertEquals("luna", ((TextView) cards.getChildAt(0).findViewById(R.id.item_subtitle)).getText().toString());

        // The website shows when the account is opened, after the app is started anew and unlocked,
        // and after a master password change.
        assertEquals("https://moon.example.com", openedWebsite(main));
        assertEquals("https://moon.example.com", openedWebsite(Robolectric.buildActivity(MainActivity.class, TestVault.mainIntent()).setup().get()));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The stored hash of the master password lets the change screen accept MASTER as the
        // current one.
        new AppPreferences(add).setUserMasterPassword(CryptoUtils.hashPassword(TestVault.MASTER));
        PasswordChangeActivity change = Robolectric.buildActivity(PasswordChangeActivity.class).setup().get();
        // Submitted in turn: the current password, then the new one twice; each submit is settled
        // before the next.
        for (String password : new String[]{TestVault.MASTER, "newpass1", "newpass1"}) {
            ((TextInputLayout) change.findViewById(R.id.inputEditText)).getEditText().setText(password);
            change.findViewById(R.id.buttonSubmit).performClick();
            TestVault.settle();
        }
        Bundle unlocked = new Bundle();
        unlocked.putString("EXTRA_USER_PASSWORD", "newpass1");
        MainActivity changed = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("BUNDLE_LOGIN", unlocked)).setup().get();
        assertEquals("https://moon.example.com", openedWebsite(changed));
    }

    /** The Website row of the first card on that main screen, opened. */
    private static String openedWebsite(MainActivity main) {
        TestVault.settle();
        RecyclerView cards = main.findViewById(R.id.cardList);
        // Tapping the first card's favorite_indicator starts the detail screen, which is then
        // built from that intent.
        cards.getChildAt(0).findViewById(R.id.favorite_indicator).performClick();
        Intent started = shadowOf(main).getNextStartedActivity();
        DataViewActivity view = Robolectric.buildActivity(DataViewActivity.class, started).setup().get();
        ViewGroup fields = view.findViewById(R.id.dataViewFields);
        // Row 2 of the detail screen is the website, matching the add screen's field order.
        return ((TextView) fields.getChildAt(2).findViewById(R.id.fieldValue)).getText().toString();
    }

    @Test
    public void anEntryWithoutATitleIsRefused() throws Exception {
        new TestVault();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestVault.mainIntent()).setup().get();
        AddEntryActivity add = openAddScreen(main, 1);
        add.findViewById(R.id.addEntrySave).performClick();
        assertEquals(add.getString(R.string.add_entry_title_empty), ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
    }
}
