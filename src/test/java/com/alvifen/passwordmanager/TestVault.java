/*
 * Builds test data for screens that read a vault: the constructor registers and signs in a fresh
 * random account and points data at Users/<uid>/data. withEntries then pushes three entries whose
 * title, login, password and note are encrypted with MASTER. mainIntent gives the extras a screen
 * opened by the unlock screen expects, and settle advances the main looper so posted and delayed
 * work runs. Call the constructor before anything that reads the current user.
 */
package com.alvifen.passwordmanager;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.alvifen.passwordmanager.Models.Account;
import com.alvifen.passwordmanager.Models.Entry;
import com.alvifen.passwordmanager.Models.Note;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.time.Duration;
import java.util.UUID;

import static org.robolectric.Shadows.shadowOf;

/** A new signed-in account whose entries are written encrypted, as a backup restore writes them. */
class TestVault {
    /**
     * The key for every encrypt call, and the password mainIntent hands on, so screens given that
     * intent can decrypt the entries.
     */
    static final String MASTER = "master1";
    final String uid;
    final DatabaseReference data;

    TestVault() throws Exception {
        // Signing out first makes sure the current user afterwards is this new account, since
        // registering signs it in.
        FirebaseAuth.getInstance().signOut();
        FirebaseAuth.getInstance().createUserWithEmailAndPassword(UUID.randomUUID() + "@example.com", "account1");
        uid = FirebaseAuth.getInstance().getCurrentUser().getUid();
        data = FirebaseDatabase.getInstance().getReference().child("Users").child(uid).child("data");
    }

    /** Mars Bank (account, business, favourite), Shopping (note, private), Forum (account, business and web). */
    TestVault withEntries() throws Exception {
        Account bank = new Account();
        bank.setLogin(encrypt("mars@example.com"));
        bank.setPassword(encrypt("red planet"));
        // An empty note is still encrypted, so the stored field holds ciphertext; Forum below sets
        // no note at all.
        bank.setNote(encrypt(""));
        // The URL is stored as plain text, and is keyed "URL" rather than "uRL" by the bean
        // naming.
        bank.setURL("https://bank.example.com");
        push(bank, "Mars Bank", 1, "BUSINESS_LABEL", true);
        Note note = new Note();
        note.setNote(encrypt("milk, bread"));
        push(note, "Shopping", 4, "PRIVATE_LABEL", false);
        Account forum = new Account();
        forum.setLogin(encrypt("rover"));
        forum.setPassword(encrypt("dusty"));
        // Two label names joined by a hyphen in one string.
        push(forum, "Forum", 1, "BUSINESS_LABEL-WEB_ACCOUNT_LABEL", false);
        return this;
    }

    private void push(Entry entry, String title, int type, String label, boolean favorite) throws Exception {
        entry.setTitle(encrypt(title));
        entry.setType(type);
        entry.setLabel(label);
        entry.setFavorite(favorite);
        entry.setIcon("faw_university");
        // A fixed timestamp keeps the entries' stored times the same on every run.
        entry.setTime(1500000000000L);
        // Each push gets a new key that sorts after the previous one, so the entries are read back
        // in the order they were pushed.
        data.push().setValue(entry);
    }

    static String encrypt(String text) throws Exception {
        return CryptoUtils.encrypt(text, MASTER);
    }

    /** How the unlock screen opens the main screen. */
    static Intent mainIntent() {
        Bundle loginBundle = new Bundle();
        // The same keys startedPassword in the sign-in tests reads.
        loginBundle.putString("EXTRA_USER_PASSWORD", MASTER);
        return new Intent().putExtra("BUNDLE_LOGIN", loginBundle);
    }

    /** Lets posted work, layout and frames run. */
    static void settle() {
        // Advances the clock by 100 ms, so tasks delayed up to then also run, not only those
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }
}
