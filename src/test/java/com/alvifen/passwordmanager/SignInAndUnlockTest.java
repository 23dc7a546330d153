/*
 * Robolectric tests that drive the sign-in, registration and unlock screens by typing into fields
 * and clicking buttons, then check toasts, view visibility, preferences and the next Intent each
 * screen starts. Sign-in and the database are the in-memory Firebase classes of this program.
 * Because the FirebaseAuth instance is one static object, each test registers a fresh random email
 * and a setup method signs out first. Work posted to the main looper, such as database callbacks,
 * runs only when idle() is called, so tests idle after clicks that wait on it. Unlock tests call
 * signedInUser to seed preferences before building MasterPasswordActivity.
 */
package com.alvifen.passwordmanager;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.alvifen.passwordmanager.Authentication.LoginActivity;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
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
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowFingerprintManager;
import org.robolectric.shadows.ShadowToast;

import java.util.UUID;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SignInAndUnlockTest {
    /**
     * The application context, so preferences written here before an activity is built, and read
     * here after it acts, are the same ones the activity was given.
     */
    private final Context context = RuntimeEnvironment.getApplication();
    private final AppPreferences preferences = new AppPreferences(context);

    @Before
    public void signOut() {
        // Without this, a user signed in by an earlier test could still be current, since
        // getInstance returns one shared object.
        FirebaseAuth.getInstance().signOut();
    }

    private static String newEmail() {
        // A random address keeps createUserWithEmailAndPassword away from its already-in-use
        // failure when several tests register in one process.
        return UUID.randomUUID() + "@example.com";
    }

    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static void idle() {
        // Runs what is already queued on the main looper, for example the onDataChange calls the
        // database posts through a Handler; until then such callbacks have not happened.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String startedPassword(android.app.Activity activity) {
        // getNextStartedActivity takes the intent off the queue and gives null when nothing was
        // started, so a screen that opened nothing fails here with a NullPointerException.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        // The master password travels in plain text inside a bundle named BUNDLE_LOGIN, the same
        // shape TestVault.mainIntent builds.
        return started.getBundleExtra("BUNDLE_LOGIN").getString("EXTRA_USER_PASSWORD");
    }

    /** A signed-in user whose master password is master1, kept for fast and fingerprint unlock. */
    private FirebaseUser signedInUser() throws Exception {
        // The returned task is ignored: the account is already current when the call returns, so
        // getCurrentUser on the next line gives it.
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(newEmail(), "account1");
        FirebaseUser user = FirebaseAuth.getInstance().getCurrentUser();
        // Locally only a hash of master1 is kept, while the login data is master1 encrypted with
        // the uid as the key.
        preferences.setUserMasterPassword(CryptoUtils.hashPassword("master1"));
        preferences.setLoginData(CryptoUtils.encrypt("master1", user.getUid()));
        return user;
    }

    @Test
    public void registeringAndChoosingAMasterPasswordOpensTheMainScreen() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.loginEmail, newEmail());
        type(activity, R.id.loginPassword, "account1");
        activity.findViewById(R.id.registerButton).performClick();
        idle();
        // Registering does not open the main screen; after idling, the form for choosing a master
        // password is shown instead.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.masterForm).getVisibility());

        type(activity, R.id.newMasterPassword, "master1");
        type(activity, R.id.confirmMasterPassword, "master1");
        activity.findViewById(R.id.saveMasterButton).performClick();
        idle();

        // The main screen receives the typed master password itself, while the preference keeps
        // only a value that verifyPassword accepts for it.
        assertEquals("master1", startedPassword(activity));
        assertTrue(CryptoUtils.verifyPassword("master1", preferences.getUserMasterPassword()));
        String uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        // A one-element array because the anonymous listener may only capture effectively final
        // locals but must hand a value back.
        final String[] stored = new String[1];
        // Reads Users/<uid>/masterPassword once, to check the database holds the same hashed value
        // as the local preference.
        FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("masterPassword")
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(DataSnapshot snapshot) {
                        stored[0] = snapshot.getValue(String.class);
                    }

                    @Override
                    public void onCancelled(DatabaseError error) {
                    }
                });
        // The single-value read posts its callback, so stored[0] stays null until the looper runs.
        idle();
        assertEquals(preferences.getUserMasterPassword(), stored[0]);
    }

    @Test
    public void aMasterPasswordNeedsSixCharactersTypedTwice() {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.loginEmail, newEmail());
        type(activity, R.id.loginPassword, "account1");
        activity.findViewById(R.id.registerButton).performClick();
        idle();
        // "short" has five characters, one below the six needed, so the length toast is the one
        // expected.
        type(activity, R.id.newMasterPassword, "short");
        type(activity, R.id.confirmMasterPassword, "short");
        activity.findViewById(R.id.saveMasterButton).performClick();
        assertEquals(activity.getString(R.string.toast_entered_password_length_incorrect), ShadowToast.getTextOfLatestToast());
        type(activity, R.id.newMasterPassword, "master1");
        // Both are seven characters and pass the length check, but they differ, so the
        // confirmation toast follows.
        type(activity, R.id.confirmMasterPassword, "master2");
        activity.findViewById(R.id.saveMasterButton).performClick();
        assertEquals(activity.getString(R.string.toast_password_confirmation_failed), ShadowToast.getTextOfLatestToast());
        // Checked after both attempts, so neither failure started any screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aWrongAccountPasswordStaysOnTheSignInScreen() {
        String email = newEmail();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(email, "account1");
        // Registration signs the new account in, so it is signed out here to let the final null
        // check show that the failed attempt signed no one in.
        FirebaseAuth.getInstance().signOut();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(activity, R.id.loginEmail, email);
        type(activity, R.id.loginPassword, "account2");
        activity.findViewById(R.id.signInButton).performClick();
        idle();
        // The toast need only begin with the login_failed text; anything after it is not checked.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(activity.getString(R.string.login_failed)));
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theUnlockScreenOpensTheAppOnlyWithTheMasterPassword() throws Exception {
        signedInUser();
        MasterPasswordActivity activity = Robolectric.buildActivity(MasterPasswordActivity.class).setup().get();
        type(activity, R.id.masterPasswordInput, "master2");
        activity.findViewById(R.id.unlockButton).performClick();
        // A wrong master password gives a toast and starts nothing; the correct one then opens the
        // main screen and finishes the unlock screen.
        assertEquals(activity.getString(R.string.wrong_master_password), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        type(activity, R.id.masterPasswordInput, "master1");
        activity.findViewById(R.id.unlockButton).performClick();
        assertEquals("master1", startedPassword(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tooManyWrongPasswordsSignTheUserOut() throws Exception {
        signedInUser();
        // Set before the screen is built. With the count at 5, four wrong tries start nothing and
        // the fifth sends the user back to sign-in, signs them out and empties the login data.
        preferences.setPasswordAttempts(5);
        MasterPasswordActivity activity = Robolectric.buildActivity(MasterPasswordActivity.class).setup().get();
        // Typed once: the text stays in the field, so every click retries the same wrong password.
        type(activity, R.id.masterPasswordInput, "master2");
        for (int i = 0; i < 4; i++) {
            activity.findViewById(R.id.unlockButton).performClick();
        }
        assertNull(shadowOf(activity).getNextStartedActivity());
        activity.findViewById(R.id.unlockButton).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertNull(FirebaseAuth.getInstance().getCurrentUser());
        assertEquals("", preferences.getLoginData());
    }

    @Test
    public void aRecognizedFingerprintOpensTheApp() throws Exception {
        signedInUser();
        preferences.setFingerprintLogin(true);
        // The permission and the extracted shadow let the test decide when the fingerprint check
        // fails or succeeds.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.USE_FINGERPRINT);
        ShadowFingerprintManager fingerprint = Shadow.extract(context.getSystemService(Context.FINGERPRINT_SERVICE));
        MasterPasswordActivity activity = Robolectric.buildActivity(MasterPasswordActivity.class).setup().get();
        // With fingerprint login on, the password form starts hidden, a failed scan brings it
        // back, and a recognized one opens the app without any typing.
        assertEquals(View.GONE, activity.findViewById(R.id.masterPasswordForm).getVisibility());

        fingerprint.authenticationFails();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.masterPasswordForm).getVisibility());
        fingerprint.authenticationSucceeds();
        assertEquals("master1", startedPassword(activity));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void automaticFastUnlockOpensTheAppAtOnce() throws Exception {
        signedInUser();
        // With fast unlock set to 1, setup alone starts the main screen with the stored master
        // password, and no click is needed.
        preferences.setFastUnlock(1);
        MasterPasswordActivity activity = Robolectric.buildActivity(MasterPasswordActivity.class).setup().get();
        assertEquals("master1", startedPassword(activity));
        assertTrue(activity.isFinishing());
    }
}
