/*
 * Covers the settings screens: each settings row opening its screen, the preferences for theme,
 * card mode, notification copy and start page, label colours, and when leaving or restoring a
 * screen sends the user to the master password screen. The started helper pops the next recorded
 * start, so each check sees only what happened since the previous call, and null means nothing was
 * started. Screens that need the database build a TestVault first. Lock behaviour is driven
 * through the ActivityController lifecycle and by moving the main looper's clock.
 */
package com.alvifen.passwordmanager;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvifen.passwordmanager.Settings.AboutActivity;
import com.alvifen.passwordmanager.Settings.BackupRestoreActivity;
import com.alvifen.passwordmanager.Settings.ManageLabel;
import com.alvifen.passwordmanager.Settings.PasswordChangeActivity;
import com.alvifen.passwordmanager.Settings.PreferencesActivity;
import com.alvifen.passwordmanager.Settings.SecurityActivity;
import com.alvifen.passwordmanager.Settings.SettingsActivity;
import com.alvifen.passwordmanager.category.CategoryFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final AppPreferences preferences = new AppPreferences(RuntimeEnvironment.getApplication());

    /**
     * Pops the next recorded start off the activity's shadow and returns its class name, or null
     * when nothing has been started since the last call.
     */
    private static String started(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void settingsOpenEachScreenAndAboutShowsTheVersion() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        int[] rows = {R.id.passwordChange, R.id.aboutLayout, R.id.backupLayout, R.id.preferences, R.id.security};
        Class<?>[] screens = {PasswordChangeActivity.class, AboutActivity.class, BackupRestoreActivity.class,
                PreferencesActivity.class, SecurityActivity.class};
        // Rows and screens are paired by index, and each click is checked at once, so a row that
        // starts nothing or the wrong screen fails at its own step.
        for (int i = 0; i < rows.length; i++) {
            settings.findViewById(rows[i]).performClick();
            assertEquals(screens[i].getName(), started(settings));
        }
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.aboutVersion)).getText().toString());
    }

    @Test
    public void theChosenThemeRestartsTheMainScreenInIt() throws Exception {
        new TestVault();
        PreferencesActivity screen = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        screen.findViewById(R.id.themeRow).performClick();
        // The dialogRadioLight button is the one that saves the dark theme.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialogRadioLight).performClick();
        assertEquals(1, preferences.getTheme());
        // Changing the theme restarts the main screen with FLAG_ACTIVITY_CLEAR_TASK, so older
        // screens built with the old theme do not stay behind.
        Intent restart = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        // The restarted main screen resolves appTextColor to #FAFAFA, and a new preferences screen
        // names the dark option.
        MainActivity main = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        TypedValue textColor = new TypedValue();
        main.getTheme().resolveAttribute(R.attr.appTextColor, textColor, true);
        assertEquals(Color.parseColor("#FAFAFA"), textColor.data);
        assertEquals(screen.getString(R.string.optionsTextDark),
                ((TextView) Robolectric.buildActivity(PreferencesActivity.class).setup().get().findViewById(R.id.themeLabel)).getText().toString());
    }

    @Test
    public void cardModeShowsTheLabelsInsteadOfTheMainField() throws Exception {
        TestVault vault = new TestVault().withEntries();
        PreferencesActivity screen = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        screen.findViewById(R.id.checkBoxRow).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.cardModeRadioOff).performClick();
        assertFalse(preferences.getCardSubItem());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestVault.mainIntent()).setup().get();
        TestVault.settle();
        RecyclerView cards = main.findViewById(R.id.cardList);
        assertEquals("Business", ((TextView) cards.getChildAt(0).findViewById(R.id.item_subtitle)).getText().toString());
    }

    @Test
    public void theNotificationCopyActionIsSavedAndShownAgain() {
        PreferencesActivity screen = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        // This row has no dialog: one click turns the notification copy action on, and the next
        // screen shows its checkbox ticked.
        screen.findViewById(R.id.timeoutRow).performClick();
        assertTrue(preferences.getNotificationCopyAction());
        PreferencesActivity reopened = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        assertTrue(((android.widget.CheckBox) reopened.findViewById(R.id.checkBox)).isChecked());
    }

    @Test
    public void theStartPageIsWhereTheMainScreenOpens() throws Exception {
        new TestVault().withEntries();
        PreferencesActivity screen = Robolectric.buildActivity(PreferencesActivity.class).setup().get();
        screen.findViewById(R.id.modeRow).performClick();
        // Option view 2 saves start page 2, which is labelled optionsPresentationText1; the main
        // screen then opens on the category fragment.
        ShadowDialog.getLatestDialog().findViewById(2).performClick();
        assertEquals(2, preferences.getStartPage());
        assertEquals(screen.getString(R.string.optionsPresentationText1), ((TextView) screen.findViewById(R.id.timeLabel)).getText().toString());

        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestVault.mainIntent()).setup().get();
        TestVault.settle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.container) instanceof CategoryFragment);
    }

    @Test
    public void aLabelColourIsSavedAndShownAgain() throws Exception {
        new TestVault();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, TestVault.mainIntent()).setup().get();
        // The label-colours item of the main menu only starts ManageLabel, so the test then builds
        // that screen itself.
        main.onOptionsItemSelected(new RoboMenuItem(R.id.action_label_colors));
        assertEquals(ManageLabel.class.getName(), started(main));

        ManageLabel labels = Robolectric.buildActivity(ManageLabel.class).setup().get();
        labels.findViewById(R.id.layoutSecondary).performClick();
        // Every one of the 15 colours is placed, one a row at this screen's xdpi of 160.
        ViewGroup rows = ShadowDialog.getLatestDialog().findViewById(R.id.containerLayout);
        // The colour options are spread over row layouts, so the count adds up the children of
        // every row.
        int placed = 0;
        for (int i = 0; i < rows.getChildCount(); i++) {
            placed += ((ViewGroup) rows.getChildAt(i)).getChildCount();
        }
        assertEquals(15, placed);
        // Picked from the secondary row, option view 14 saves sheetDarkPink as the private colour,
        // while the business colour stays null.
        ShadowDialog.getLatestDialog().findViewById(14).performClick();
        String pink = labels.getString(R.color.sheetDarkPink);
        assertEquals(pink, preferences.getPrivateColor());
        assertNull(preferences.getBusinessColor());

        // A new ManageLabel tints the secondary icon with the saved colour in SRC_ATOP mode.
        ManageLabel reopened = Robolectric.buildActivity(ManageLabel.class).setup().get();
        assertEquals(new PorterDuffColorFilter(Color.parseColor(pink), PorterDuff.Mode.SRC_ATOP),
                ((ImageView) reopened.findViewById(R.id.secondaryIcon)).getColorFilter());
    }

    @Test
    public void leavingWithLockAtExitOnAsksForTheMasterPassword() {
        preferences.setLockAtExit(true);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        // Opening the security screen from here counts as staying in the app, so the stop and
        // restart that follow must not lock; the recorded start is popped first so it is not taken
        // for a lock.
        controller.get().findViewById(R.id.security).performClick();
        started(controller.get());
        controller.pause().stop().restart();
        assertNull(started(controller.get()));

        // A second stop with no in-app screen started counts as leaving, so the restart sends the
        // user to the master password screen on a cleared task.
        controller.pause().stop().restart();
        Intent lock = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(MasterPasswordActivity.class.getName(), lock.getComponent().getClassName());
        assertTrue((lock.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    @Test
    public void theRestoreFileChooserIsNoLeavingOfTheApp() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        preferences.setLockAtExit(true);
        ActivityController<BackupRestoreActivity> controller = Robolectric.buildActivity(BackupRestoreActivity.class).setup();
        // The restore button starts a file chooser outside the app; its intent is discarded, and
        // coming back from the chooser must not lock, even with lock at exit on.
        controller.get().findViewById(R.id.restoreButton).performClick();
        shadowOf(controller.get()).getNextStartedActivity();
        controller.pause().stop().restart();
        assertNull(started(controller.get()));
    }

    @Test
    public void theAppLocksOnlyOnceTheAutoLockMinutesHavePassed() {
        // With a one-minute auto lock, 30 seconds away does not lock, while 61 seconds does.
        preferences.setAutoLockMin(1);
        ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
        controller.pause().stop();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        controller.restart().resume();
        assertNull(started(controller.get()));

        controller.pause().stop();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        controller.restart();
        assertEquals(MasterPasswordActivity.class.getName(), started(controller.get()));
    }

    @Test
    public void aScreenRestoredAfterTheSystemKilledItAsksForTheMasterPasswordButARotatedOneDoesNot() throws Exception {
        new TestVault();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Every screen is started with the main intent, so that MainActivity, one of the screens
        // in the loop, can open.
        for (Class<? extends android.app.Activity> screen : java.util.List.of(SettingsActivity.class, PreferencesActivity.class,
                ManageLabel.class, BackupRestoreActivity.class, PasswordChangeActivity.class, SecurityActivity.class, MainActivity.class)) {
            ActivityController<? extends android.app.Activity> controller = Robolectric.buildActivity(screen, TestVault.mainIntent()).setup();
            // recreate destroys and rebuilds the screen the way a configuration change such as
            // rotation does, and that must not lock; the screen name is the failure message.
            controller.recreate();
            assertNull(screen.getName(), started(controller.get()));
            android.os.Bundle state = new android.os.Bundle();
            // A bundle saved on stop and given to a freshly built activity is how a restore after
            // the system killed the screen looks, and that must start the master password screen.
            controller.pause().stop().saveInstanceState(state);
            android.app.Activity restored = Robolectric.buildActivity(screen, TestVault.mainIntent()).setup(state).get();
            assertEquals(screen.getName(), MasterPasswordActivity.class.getName(), started(restored));
        }
    }
}
