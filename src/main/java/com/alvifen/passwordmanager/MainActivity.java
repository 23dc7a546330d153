/*
 * Subscribes to the signed-in user's entries under Users/<uid>/data and, on each change, rebuilds
 * the static per-type lists and the card list in loadEntries. Every text field is decrypted with
 * the static userPassword, which MasterPasswordActivity passes in through the BUNDLE_LOGIN extra.
 * After each load the fragment in the container is replaced by a fresh one of the same kind, so
 * CategoryFragment or MainListFragment reads the new lists. listMode, set by showList and
 * showCategories, chooses what the list shows, and the menu switches modes or opens the add dialog
 * and the settings screens. onStart reloads the cached snapshot when userPassword no longer
 * matches the password it was loaded with.
 */
package com.alvifen.passwordmanager;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.WindowManager;

import com.alvifen.passwordmanager.Models.Account;
import com.alvifen.passwordmanager.Models.BankAccount;
import com.alvifen.passwordmanager.Models.CreditCard;
import com.alvifen.passwordmanager.Models.EmailAccount;
import com.alvifen.passwordmanager.Models.Entry;
import com.alvifen.passwordmanager.Models.Membership;
import com.alvifen.passwordmanager.Models.Note;
import com.alvifen.passwordmanager.Models.Password;
import com.alvifen.passwordmanager.Models.Software;
import com.alvifen.passwordmanager.Models.WiFiRouter;
import com.alvifen.passwordmanager.Settings.ManageLabel;
import com.alvifen.passwordmanager.Settings.SettingsActivity;
import com.alvifen.passwordmanager.category.CategoryFragment;
import com.alvifen.passwordmanager.category.MainListFragment;
import com.alvifen.passwordmanager.mainActivityCardView.ListItem;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/*
The main screen. It listens to the signed-in user's entries in the database, keeps them decrypted
in its static lists for the fragments and the settings screens, and shows the list or the
categories in its container. The options menu moves between the sections.
 */
public class MainActivity extends AutoLockActivity {
    /** The master password of the signed-in user; entries are encrypted with it. */
    public static String userPassword;
    /** Every entry, as a card. */
    public static List<ListItem> allItems = new ArrayList<>();
    /**
     * One list per entry type, each holding the models loadEntries read, with their fields
     * decrypted in place; all are emptied and refilled on each database change, so their contents
     * follow the latest snapshot only.
     */
    public static List<Account> accounts = new ArrayList<>();
    public static List<Note> notes = new ArrayList<>();
    public static List<BankAccount> bankAccounts = new ArrayList<>();
    public static List<CreditCard> creditCards = new ArrayList<>();
    public static List<EmailAccount> emailAccounts = new ArrayList<>();
    public static List<Membership> memberships = new ArrayList<>();
    public static List<Password> passwords = new ArrayList<>();
    public static List<Software> softwareList = new ArrayList<>();
    public static List<WiFiRouter> wifiRouters = new ArrayList<>();
    /** What MainListFragment shows: 0 one type, 1 all, 2 favourites, 3 to 6 one label each. */
    public static int listMode = 1;
    /** The type that list mode 0 shows. */
    public static int homeSection;
    /** Set just before DataViewActivity opens, so that leaving for it does not lock. */
    public static boolean dataViewOpened;
    public static int itemClickCount;

    /** The start-page choices of PreferencesActivity, 0 to 6, as list modes; -1 is the categories. */
    private static final int[] START_PAGE_MODES = {1, 2, -1, 3, 6, 4, 5};

    /**
     * Title of each list mode, indexed by mode; entry 0 is never read because showList skips
     * setTitle for mode 0, and the label titles sit out of order to match modes 3 to 6, for
     * example mode 4 shows label_three.
     */
    private static final int[] LIST_MODE_TITLES = {0, R.string.app_name, R.string.optionsPresentationText,
            R.string.label_one, R.string.label_three, R.string.label_four, R.string.label_two};

    /**
     * Kept so onDestroy can detach the same listener that onCreate attached.
     */
    private DatabaseReference dataReference;
    /** The entries as last read, and the password they were decrypted with. */
    private DataSnapshot lastSnapshot;
    private String loadedWith;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // FLAG_SECURE keeps this window out of screenshots and the recent-apps preview while it
        // shows decrypted entries.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_SECURE, WindowManager.LayoutParams.FLAG_SECURE);
        AppPreferences preferences = new AppPreferences(this);
        // The theme has to be set before setContentView so the layout inflates with it; preference
        // 0 gives light, any other value dark.
        setTheme(preferences.getTheme() == 0 ? R.style.AppThemeLight : R.style.AppThemeDark);
        setContentView(R.layout.activity_main);

        // A restart after a theme change brings no password: the one unlocked before stays.
        Bundle loginBundle = getIntent().getBundleExtra("BUNDLE_LOGIN");
        if (loginBundle != null) {
            userPassword = loginBundle.getString("EXTRA_USER_PASSWORD");
        }

        // The start page preference indexes START_PAGE_MODES: a stored 4 gives mode 6, the list
        // for label_two, and a stored 2 gives -1, the categories. This first fragment is shown
        // before any data arrives and is replaced once the listener fires.
        int startMode = START_PAGE_MODES[preferences.getStartPage()];
        if (startMode == -1) {
            showCategories();
        } else {
            showList(startMode);
        }

        // The uid of the current user picks the subtree, so a user must be signed in by the time
        // this screen opens.
        dataReference = FirebaseDatabase.getInstance().getReference().child("Users")
                .child(FirebaseAuth.getInstance().getCurrentUser().getUid()).child("data");
        dataReference.addValueEventListener(dataListener);
    }

    /**
     * Held in a field so the same instance can be removed in onDestroy and replayed by onStart
     * with the cached snapshot.
     */
    private final ValueEventListener dataListener = new ValueEventListener() {
        @Override
        public void onDataChange(DataSnapshot snapshot) {
            // Cached so onStart can decrypt the same data again after a password change without
            // waiting for the database.
            lastSnapshot = snapshot;
            loadEntries(snapshot);
            // The shown section is built again from the new lists.
            if (getSupportFragmentManager().findFragmentById(R.id.container) instanceof CategoryFragment) {
                show(new CategoryFragment());
            } else {
                show(new MainListFragment());
            }
        }

        @Override
        public void onCancelled(DatabaseError error) {
        }
    };

    /**
     * commitAllowingStateLoss lets the swap go through even when a data callback arrives after the
     * activity has saved its state, where commit() would throw IllegalStateException.
     */
    private void show(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitAllowingStateLoss();
    }

    /**
     * mode must be 1 to 6 here when it is not 0, since it indexes LIST_MODE_TITLES; listMode is
     * set before the fragment is built because MainListFragment reads it.
     */
    private void showList(int mode) {
        listMode = mode;
        // List mode 0 has MainListFragment set the title of its type.
        if (mode != 0) {
            setTitle(LIST_MODE_TITLES[mode]);
        }
        show(new MainListFragment());
    }

    /** A tap on a category card opens that type's list, which is list mode 0. */
    private void showCategories() {
        listMode = 0;
        setTitle(R.string.optionsPresentationText1);
        show(new CategoryFragment());
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Label items map to list modes out of their own order, label two to 6, three to 4 and
        // four to 5, matching LIST_MODE_TITLES; handled items return true and the rest go to the
        // superclass.
        int id = item.getItemId();
        if (id == R.id.action_all) {
            showList(1);
        } else if (id == R.id.action_favorites) {
            showList(2);
        } else if (id == R.id.action_categories) {
            showCategories();
        } else if (id == R.id.action_label_one) {
            showList(3);
        } else if (id == R.id.action_label_two) {
            showList(6);
        } else if (id == R.id.action_label_three) {
            showList(4);
        } else if (id == R.id.action_label_four) {
            showList(5);
        } else if (id == R.id.action_add) {
            chooseTypeToAdd();
        } else if (id == R.id.action_settings) {
            open(SettingsActivity.class);
        } else if (id == R.id.action_label_colors) {
            open(ManageLabel.class);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /** The types in the order the add dialog lists them, with their names. */
    private static final int[] TYPES = {1, 4, 6, 8, 10, 12, 14, 16, 18};
    /**
     * Parallel to TYPES: the dialog position picks both the name shown and the type sent, so both
     * arrays must keep the same length and order; position 2 shows bank_accounts and sends type 6,
     * the case loadEntries reads as BankAccount.
     */
    private static final int[] TYPE_NAMES = {R.string.accounts, R.string.notes, R.string.bank_accounts,
            R.string.credit_cards, R.string.email_accounts, R.string.memberships, R.string.passwords,
            R.string.software, R.string.wifi_routers};

    private void chooseTypeToAdd() {
        String[] names = new String[TYPE_NAMES.length];
        for (int i = 0; i < names.length; i++) {
            names[i] = getString(TYPE_NAMES[i]);
        }
        new AlertDialog.Builder(this)
                .setTitle(R.string.add_entry_type)
                .setItems(names, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Set before startActivity so the pause that follows counts as a trip to
                        // this app's own screen.
                        launchingActivity = true;
                        startActivity(new Intent(MainActivity.this, AddEntryActivity.class).putExtra("EXTRA_TYPE", TYPES[which]));
                    }
                })
                .show();
    }

    /**
     * Same flag as the add dialog, here for the settings and label screens.
     */
    private void open(Class<?> screen) {
        launchingActivity = true;
        startActivity(new Intent(this, screen));
    }

    /*
    Rebuilds the static lists from the entries under Users/<uid>/data: each child becomes the model
    of its type, with its text fields decrypted and its label keys turned into label titles, and a
    card.
     */
    private void loadEntries(DataSnapshot snapshot) {
        // Recorded first so onStart can tell whether a later password change has left these lists
        // decrypted with an older password.
        loadedWith = userPassword;
        // Every list is emptied before the loop, so each call replaces the previous load rather
        // than adding to it.
        allItems.clear();
        accounts.clear();
        notes.clear();
        bankAccounts.clear();
        creditCards.clear();
        emailAccounts.clear();
        memberships.clear();
        passwords.clear();
        softwareList.clear();
        wifiRouters.clear();
        for (DataSnapshot child : snapshot.getChildren()) {
            // Children with no type field are skipped here, and types without a case below are
            // skipped by the default branch, so neither reaches any list.
            Long type = child.child("type").getValue(Long.class);
            if (type == null) {
                continue;
            }
            Entry entry;
            String subTitle;
            // Each case reads the child into its model, decrypts that type's text fields in place,
            // adds the model to its typed list and picks an already decrypted field as the card's
            // subtitle; a type 6 child, for example, gets its bank name.
            switch (type.intValue()) {
                case 1: {
                    Account account = child.getValue(Account.class);
                    account.setLogin(decrypt(account.getLogin()));
                    account.setPassword(decrypt(account.getPassword()));
                    account.setNote(decrypt(account.getNote()));
                    accounts.add(account);
                    entry = account;
                    subTitle = account.getLogin();
                    break;
                }
                case 4: {
                    Note note = child.getValue(Note.class);
                    note.setNote(decrypt(note.getNote()));
                    notes.add(note);
                    entry = note;
                    subTitle = note.getNote();
                    break;
                }
                case 6: {
                    BankAccount bankAccount = child.getValue(BankAccount.class);
                    bankAccount.setBankName(decrypt(bankAccount.getBankName()));
                    bankAccount.setAccountName(decrypt(bankAccount.getAccountName()));
                    bankAccount.setAccountType(decrypt(bankAccount.getAccountType()));
                    bankAccount.setAccountNumber(decrypt(bankAccount.getAccountNumber()));
                    bankAccount.setRoutingNumber(decrypt(bankAccount.getRoutingNumber()));
                    bankAccount.setBankSwift(decrypt(bankAccount.getBankSwift()));
                    bankAccount.setIban(decrypt(bankAccount.getIban()));
                    bankAccount.setPin(decrypt(bankAccount.getPin()));
                    bankAccount.setPhone(decrypt(bankAccount.getPhone()));
                    bankAccount.setNotes(decrypt(bankAccount.getNotes()));
                    bankAccounts.add(bankAccount);
                    entry = bankAccount;
                    subTitle = bankAccount.getBankName();
                    break;
                }
                case 8: {
                    CreditCard creditCard = child.getValue(CreditCard.class);
                    creditCard.setCardOwner(decrypt(creditCard.getCardOwner()));
                    creditCard.setCardNumber(decrypt(creditCard.getCardNumber()));
                    creditCard.setExpiresDate(decrypt(creditCard.getExpiresDate()));
                    creditCard.setCVV(decrypt(creditCard.getCVV()));
                    creditCard.setCardPin(decrypt(creditCard.getCardPin()));
                    creditCard.setBlockingNumber(decrypt(creditCard.getBlockingNumber()));
                    creditCard.setNotes(decrypt(creditCard.getNotes()));
                    creditCards.add(creditCard);
                    entry = creditCard;
                    subTitle = creditCard.getCardOwner();
                    break;
                }
                case 10: {
                    EmailAccount emailAccount = child.getValue(EmailAccount.class);
                    emailAccount.setEmailAddress(decrypt(emailAccount.getEmailAddress()));
                    emailAccount.setPassword(decrypt(emailAccount.getPassword()));
                    emailAccount.setWebSite(decrypt(emailAccount.getWebSite()));
                    emailAccount.setNotes(decrypt(emailAccount.getNotes()));
                    emailAccounts.add(emailAccount);
                    entry = emailAccount;
                    subTitle = emailAccount.getEmailAddress();
                    break;
                }
                case 12: {
                    Membership membership = child.getValue(Membership.class);
                    membership.setMemberNumber(decrypt(membership.getMemberNumber()));
                    membership.setPassword(decrypt(membership.getPassword()));
                    membership.setPhone(decrypt(membership.getPhone()));
                    membership.setWebSite(decrypt(membership.getWebSite()));
                    membership.setMemberSince(decrypt(membership.getMemberSince()));
                    membership.setExpiryDate(decrypt(membership.getExpiryDate()));
                    membership.setNotes(decrypt(membership.getNotes()));
                    memberships.add(membership);
                    entry = membership;
                    subTitle = membership.getMemberNumber();
                    break;
                }
                case 14: {
                    Password password = child.getValue(Password.class);
                    password.setPassword(decrypt(password.getPassword()));
                    password.setWebSite(decrypt(password.getWebSite()));
                    password.setNotes(decrypt(password.getNotes()));
                    passwords.add(password);
                    entry = password;
                    subTitle = password.getWebSite();
                    break;
                }
                case 16: {
                    Software software = child.getValue(Software.class);
                    software.setProductVersion(decrypt(software.getProductVersion()));
                    software.setLicenseKey(decrypt(software.getLicenseKey()));
                    software.setEmail(decrypt(software.getEmail()));
                    software.setWebSite(decrypt(software.getWebSite()));
                    software.setPurchaseDate(decrypt(software.getPurchaseDate()));
                    software.setExpiryDate(decrypt(software.getExpiryDate()));
                    software.setSupportEmail(decrypt(software.getSupportEmail()));
                    software.setNotes(decrypt(software.getNotes()));
                    softwareList.add(software);
                    entry = software;
                    subTitle = software.getProductVersion();
                    break;
                }
                case 18: {
                    WiFiRouter wiFiRouter = child.getValue(WiFiRouter.class);
                    wiFiRouter.setNetworkName(decrypt(wiFiRouter.getNetworkName()));
                    wiFiRouter.setIpAddress(decrypt(wiFiRouter.getIpAddress()));
                    wiFiRouter.setAdminPassword(decrypt(wiFiRouter.getAdminPassword()));
                    wiFiRouter.setWifiPassword(decrypt(wiFiRouter.getWifiPassword()));
                    wiFiRouter.setNotes(decrypt(wiFiRouter.getNotes()));
                    wifiRouters.add(wiFiRouter);
                    entry = wiFiRouter;
                    subTitle = wiFiRouter.getNetworkName();
                    break;
                }
                default:
                    // continue also skips the shared title, label and card steps below, so an
                    // unknown type leaves no card behind.
                    continue;
            }
            // Steps shared by every type go through Entry: the database key becomes the entry's
            // id, the title is decrypted and the label keys become label titles.
            entry.setFireID(child.getKey());
            entry.setTitle(decrypt(entry.getTitle()));
            entry.setLabel(decodeLabels(entry.getLabel()));

            // The card copies fields from the entry, including the decrypted title and decoded
            // labels, so it has to be built after those steps; cards keep the snapshot's child
            // order.
            ListItem listItem = new ListItem();
            listItem.setTitle(entry.getTitle());
            listItem.setSubTitle(subTitle);
            listItem.setIcon(entry.getIcon());
            listItem.setLabel(entry.getLabel());
            listItem.setFavorite(entry.isFavorite());
            listItem.setType(entry.getType());
            listItem.setFireID(entry.getFireID());
            allItems.add(listItem);
        }
    }

    /** A field decrypted with the user password; an empty field stays empty. */
    private static String decrypt(String cipherText) {
        try {
            // Uses the static userPassword at the moment of the call; a null result and any
            // exception both give an empty string, so an unreadable field blanks only itself and
            // the rest of the load goes on.
            String text = CryptoUtils.decrypt(cipherText, userPassword);
            return text == null ? "" : text;
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /*
    Turns the label keys that DatabaseExporter.encodeLabels writes, joined by "-", back into the
    localized label titles, joined by ", ".
     */
    private String decodeLabels(String labelKeys) {
        // Keys are compared exactly and unknown ones are dropped: "PRIVATE_LABEL-OTHER_LABEL"
        // gives the private and other titles joined by ", ", and a null input gives an empty
        // result.
        List<String> titles = new ArrayList<>();
        if (labelKeys != null) {
            for (String key : labelKeys.split("-")) {
                if (key.equals("BUSINESS_LABEL")) {
                    titles.add(getString(R.string.business_title));
                } else if (key.equals("PRIVATE_LABEL")) {
                    titles.add(getString(R.string.private_title));
                } else if (key.equals("WEB_ACCOUNT_LABEL")) {
                    titles.add(getString(R.string.webaccount_title));
                } else if (key.equals("OTHER_LABEL")) {
                    titles.add(getString(R.string.other_title));
                }
            }
        }
        return TextUtils.join(", ", titles);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Cleared on every return to this screen, so a later pause is only treated as a trip to
        // the entry view if one was just opened.
        dataViewOpened = false;
        // A master password change re-encrypts the entries: they are read again with the new one.
        if (lastSnapshot != null && !userPassword.equals(loadedWith)) {
            // Replays the cached snapshot through the listener, so both the lists and the shown
            // fragment are rebuilt, and loadEntries records the new password in loadedWith.
            dataListener.onDataChange(lastSnapshot);
        }
    }

    @Override
    protected void onPause() {
        // Opening an entry is a trip to this app's own screen; marked here, before the state is
        // saved and the screen stops.
        launchingActivity |= dataViewOpened;
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the listener so later database changes no longer rebuild fragments for this
        // finished activity.
        dataReference.removeEventListener(dataListener);
    }
}
