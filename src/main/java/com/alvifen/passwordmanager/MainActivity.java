package com.alvifen.passwordmanager;

import android.support.v7.app.AppCompatActivity;

import com.alvifen.passwordmanager.Models.Account;
import com.alvifen.passwordmanager.Models.BankAccount;
import com.alvifen.passwordmanager.Models.CreditCard;
import com.alvifen.passwordmanager.Models.EmailAccount;
import com.alvifen.passwordmanager.Models.Membership;
import com.alvifen.passwordmanager.Models.Note;
import com.alvifen.passwordmanager.Models.Password;
import com.alvifen.passwordmanager.Models.Software;
import com.alvifen.passwordmanager.Models.WiFiRouter;
import com.alvifen.passwordmanager.mainActivityCardView.ListItem;

import java.util.ArrayList;
import java.util.List;

/*
The main screen. Its static lists hold the signed-in user's entries, decrypted, for the fragments
and the settings screens.
 */
public class MainActivity extends AppCompatActivity {
    /** The master password of the signed-in user; entries are encrypted with it. */
    public static String userPassword;
    /** Every entry, as a card. */
    public static List<ListItem> allItems = new ArrayList<>();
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
}
