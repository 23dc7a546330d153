/*
 * Shows one filtered slice of the shared item list held in static MainActivity fields inside a
 * RecyclerView, and opens a detail screen for the tapped entry. The slice is chosen once in
 * onCreateView, where MainActivity.listMode is copied into mode. onStart then runs the matching
 * filter with an empty query and, for type sections, sets the activity title; the search box in
 * the options menu reruns the same filter with each typed query. Every filter clears and refills
 * the one items list from MainActivity.allItems, then switches between the list and the empty
 * view. A card tap looks up the full model by fireID and packs its fields into a Bundle for
 * DataViewActivity; an icon tap flips the favorite flag locally and in Firebase.
 */
package com.alvifen.passwordmanager.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alvifen.passwordmanager.DataViewActivity;
import com.alvifen.passwordmanager.MainActivity;
import com.alvifen.passwordmanager.R;
import com.alvifen.passwordmanager.Models.Account;
import com.alvifen.passwordmanager.Models.BankAccount;
import com.alvifen.passwordmanager.Models.CreditCard;
import com.alvifen.passwordmanager.Models.EmailAccount;
import com.alvifen.passwordmanager.Models.Membership;
import com.alvifen.passwordmanager.Models.Note;
import com.alvifen.passwordmanager.Models.Password;
import com.alvifen.passwordmanager.Models.Software;
import com.alvifen.passwordmanager.Models.WiFiRouter;
import com.alvifen.passwordmanager.mainActivityCardView.DerpAdapter;
import com.alvifen.passwordmanager.mainActivityCardView.ListItem;
import com.alvifen.passwordmanager.mainActivityCardView.ListItemFactory;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * DerpAdapter reports card taps to onItemClick and icon taps to onIconClick, passing the adapter
 * position, which both methods use as an index into items (the filtered list, not allItems).
 */
public class MainListFragment extends Fragment implements DerpAdapter.ItemClickCallback {

    /**
     * Built in onCreateView around the same ArrayList object as items, so refilling items in place
     * and then calling the notify methods is how the visible rows change.
     */
    private DerpAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Raw list of ListItem shared with the adapter; filters always clear and refill this one
     * instance rather than assigning a new list, which keeps fragment and adapter looking at the
     * same data. It is null until onCreateView runs, so filters and clicks depend on the view
     * having been created.
     */
    private ArrayList items;
    private String tag = "MainFragment";
    private TextView emptyView;
    /**
     * Copied from MainActivity.listMode in onCreateView. 0 means a type section picked by
     * MainActivity.homeSection, 1 title search over all items, 2 favorites, and 3 to 6 labels: 3
     * uses label_one, 4 label_three, 5 label_four, 6 label_two.
     */
    private int  mode;
    /**
     * Read once in onCreateView; saveFavorite calls getUid on it, so favorite changes need a
     * signed-in user or they throw NullPointerException.
     */
    private FirebaseUser currentUser;
    private FirebaseDatabase database;
    private DatabaseReference databaseRef;
    /**
     * Static, so it is shared by every instance of this fragment; refreshed from
     * MainActivity.userPassword in each onStart and placed in every detail bundle as
     * EXTRA_USER_PASSWORD.
     */
    private static String userPassword;

    /**
     * Keeps entries whose type equals selectedType and whose lowercased title contains the
     * lowercased searchText, so matching is a case-insensitive substring test and an empty
     * searchText keeps the whole type. Example: searchText "Ban" with selectedType 6 keeps a
     * type-6 entry titled "My Bank", because "my bank" contains "ban". A null title would throw on
     * toLowerCase.
     */
    private void filterByType(int selectedType, String searchText) {
        // Clearing the list and calling notifyDataSetChanged before the loop makes the adapter
        // drop every old row first, so the per-row inserts below start from an empty list.
        items.clear();
        adapter.setListData(items);
        adapter.notifyDataSetChanged();
        // Matches are appended in allItems order, so the filtered list keeps the same relative
        // order as the full list.
        for (int i = 0; i < MainActivity.allItems.size(); i++) {
            ListItem listItem = MainActivity.allItems.get(i);
            if (listItem.getType() == selectedType && listItem.getTitle().toLowerCase().contains(searchText.toLowerCase())) {
                items.add(MainActivity.allItems.get(i));
                // items.size() - 1 is the position of the row just appended; for the third match
                // that is 2.
                adapter.notifyItemInserted(items.size() - 1);
            }

        }

        // Shows the empty view when no entry matched and the list otherwise.
        updateEmptyState();

    }

    /**
     * Used in mode 1: no type, label or favorite restriction, only the same case-insensitive title
     * substring test, so an empty searchText lists every item in allItems.
     */
    private void filterByTitle(String searchText) {
        items.clear();
        adapter.setListData(items);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < MainActivity.allItems.size(); i++) {

            if (MainActivity.allItems.get(i).getTitle().toLowerCase().contains(searchText.toLowerCase())) {
                items.add(MainActivity.allItems.get(i));
                adapter.notifyItemInserted(items.size() - 1);
            }
        }
        // Same visibility switch that updateEmptyState performs, written out inline.
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used in mode 3. An entry qualifies when its label contains the label_one string and its
     * title matches the search. The label test is a case-sensitive substring check, unlike the
     * title test, so a label string that includes several label names matches each of them.
     */
    private void filterByLabelOne(String searchText) {
        items.clear();
        adapter.setListData(items);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < MainActivity.allItems.size(); i++) {
            ListItem listItem = MainActivity.allItems.get(i);
            // The null check runs first so that unlabeled entries are skipped instead of throwing
            // on contains.
            if (listItem.getLabel() != null && listItem.getLabel().contains(getString(R.string.label_one))) {
                if (listItem.getTitle().toLowerCase().contains(searchText.toLowerCase())) {
                    items.add(MainActivity.allItems.get(i));
                    adapter.notifyItemInserted(items.size() - 1);
                }
            }
        }
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used in mode 6; same two-step test as filterByLabelOne, but against the label_two string.
     */
    private void filterByLabelTwo(String searchText) {
        items.clear();
        adapter.setListData(items);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < MainActivity.allItems.size(); i++) {
            ListItem listItem = MainActivity.allItems.get(i);
            if (listItem.getLabel() != null && listItem.getLabel().contains(getString(R.string.label_two))) {
                if (listItem.getTitle().toLowerCase().contains(searchText.toLowerCase())) {
                    items.add(MainActivity.allItems.get(i));
                    adapter.notifyItemInserted(items.size() - 1);
                }
            }

        }
        updateEmptyState();
    }

    /**
     * Used in mode 4; same test against the label_three string.
     */
    private void filterByLabelThree(String searchText) {
        items.clear();
        adapter.setListData(items);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < MainActivity.allItems.size(); i++) {
            ListItem listItem = MainActivity.allItems.get(i);
            if (listItem.getLabel() != null && listItem.getLabel().contains(getString(R.string.label_three))) {
                if (listItem.getTitle().toLowerCase().contains(searchText.toLowerCase())) {
                    items.add(MainActivity.allItems.get(i));
                    adapter.notifyItemInserted(items.size() - 1);
                }
            }

        }
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used in mode 5; same test against the label_four string.
     */
    private void filterByLabelFour(String searchText) {
        items.clear();
        adapter.setListData(items);
        adapter.notifyDataSetChanged();
        for (int i = 0; i < MainActivity.allItems.size(); i++) {
            ListItem listItem = MainActivity.allItems.get(i);
            if (listItem.getLabel() != null && listItem.getLabel().contains(getString(R.string.label_four))) {
                if (listItem.getTitle().toLowerCase().contains(searchText.toLowerCase())) {
                    items.add(MainActivity.allItems.get(i));
                    adapter.notifyItemInserted(items.size() - 1);
                }
            }

        }
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Used in mode 2 and by onIconClick. The condition is the entry's favorite flag plus the title
     * search; labels and types are ignored.
     */
    private void filterByFavorite(String searchText) {
        items.clear();
        adapter.setListData(items);
        adapter.notifyDataSetChanged();

        for (int i = 0; i < MainActivity.allItems.size(); i++) {
            ListItem listItem = MainActivity.allItems.get(i);
            // isFavorite reads the in-memory ListItem flag, which onIconClick changes before the
            // Firebase write is made, so a just-toggled entry is filtered by its new value at
            // once.
            if (listItem.isFavorite()) {
                if (listItem.getTitle().toLowerCase().contains(searchText.toLowerCase())) {
                    items.add(MainActivity.allItems.get(i));
                    adapter.notifyItemInserted(items.size() - 1);
                }
            }
        }

        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Linear scan of MainActivity.accounts that returns the first entry whose fireID equals the
     * given one, or null when none does. getFireID is called on each stored entry, so stored
     * fireIDs must be non-null. The other finders below repeat this scan on their own lists.
     */
    private Account findAccount(String fireID) {
        for (int i = 0; i < MainActivity.accounts.size(); i++) {
            if (MainActivity.accounts.get(i).getFireID().equals(fireID)) {
                return MainActivity.accounts.get(i);
            }
        }
        return null;
    }

    /**
     * Same scan over MainActivity.notes, used for type 4.
     */
    private Note findNote(String fireID) {
        for (int i = 0; i < MainActivity.notes.size(); i++) {
            if (MainActivity.notes.get(i).getFireID().equals(fireID)) {
                return MainActivity.notes.get(i);
            }
        }
        return null;
    }

    /**
     * Same scan over MainActivity.bankAccounts, used for type 6.
     */
    private BankAccount findBankAccount(String fireID) {
        for (int i = 0; i < MainActivity.bankAccounts.size(); i++) {
            if (MainActivity.bankAccounts.get(i).getFireID().equals(fireID)) {
                return MainActivity.bankAccounts.get(i);
            }
        }
        return null;
    }

    /**
     * Same scan over MainActivity.passwords, used for type 14.
     */
    private Password findPassword(String fireID) {
        for (int i = 0; i < MainActivity.passwords.size(); i++) {
            if (MainActivity.passwords.get(i).getFireID().equals(fireID)) {
                return MainActivity.passwords.get(i);
            }
        }
        return null;
    }

    /**
     * Same scan over MainActivity.softwareList, used for type 16.
     */
    private Software findSoftware(String fireID) {
        for (int i = 0; i < MainActivity.softwareList.size(); i++) {
            if (MainActivity.softwareList.get(i).getFireID().equals(fireID)) {
                return MainActivity.softwareList.get(i);
            }
        }
        return null;
    }

    /**
     * Same scan over MainActivity.wifiRouters, used for type 18.
     */
    private WiFiRouter findWiFiRouter(String fireID) {
        for (int i = 0; i < MainActivity.wifiRouters.size(); i++) {
            if (MainActivity.wifiRouters.get(i).getFireID().equals(fireID)) {
                return MainActivity.wifiRouters.get(i);
            }
        }
        return null;
    }

    /**
     * Same scan over MainActivity.creditCards, used for type 8.
     */
    private CreditCard findCreditCard(String fireID) {
        for (int i = 0; i < MainActivity.creditCards.size(); i++) {
            if (MainActivity.creditCards.get(i).getFireID().equals(fireID)) {
                return MainActivity.creditCards.get(i);
            }
        }
        return null;
    }

    /**
     * Same scan over MainActivity.memberships, used for type 12.
     */
    private Membership findMembership(String fireID) {
        for (int i = 0; i < MainActivity.memberships.size(); i++) {
            if (MainActivity.memberships.get(i).getFireID().equals(fireID)) {
                return MainActivity.memberships.get(i);
            }
        }
        return null;
    }

    /**
     * Same scan over MainActivity.emailAccounts, used for type 10.
     */
    private EmailAccount findEmailAccount(String fireID) {
        for (int i = 0; i < MainActivity.emailAccounts.size(); i++) {
            if (MainActivity.emailAccounts.get(i).getFireID().equals(fireID)) {
                return MainActivity.emailAccounts.get(i);
            }
        }
        return null;
    }


    /**
     * The ListItem only carries type and fireID; the full model is looked up in the per-type list,
     * and its fields are copied into a Bundle. The click count goes up before any check, so it
     * also counts taps whose lookup fails and taps on types outside 1, 4, 6, 8, 10, 12, 14, 16 and
     * 18, which open nothing.
     */
    @Override
    public void onItemClick(int p) {
        ListItem item = (ListItem) items.get(p);
        MainActivity.itemClickCount++;

        if (item.getType() == 1) {
            Account temp = findAccount(item.getFireID());
            // A fireID with no matching account ends the tap here without opening a screen.
            if (temp == null) return;
            // Every branch nests all extras in one Bundle stored under BUNDLE_DATA_VIEW_EXTRAS,
            // and EXTRA_DATA_VIEW_TYPE repeats the type code so the receiving screen can tell
            // which keys were filled.
            Intent intent = new Intent(getContext(), DataViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_DATA_VIEW_TYPE", 1);
            bundle.putString("EXTRA_FIRE_ID", temp.getFireID());
            bundle.putString("EXTRA_TITLE", temp.getTitle());
            bundle.putString("EXTRA_LOGIN", temp.getLogin());
            bundle.putString("EXTRA_PASSWORD", temp.getPassword());
            bundle.putString("EXTRA_NOTE", temp.getNote());
            bundle.putString("EXTRA_ICON", temp.getIcon());
            bundle.putString("EXTRA_LABEL", temp.getLabel());
            bundle.putString("EXTRA_WEBSITE", temp.getURL());
            bundle.putBoolean("EXTRA_FAVORITE", temp.isFavorite());
            // The entry's time goes in as a long under EXTRA_DATE, the same key used in every
            // branch.
            bundle.putLong("EXTRA_DATE", temp.getTime());
            bundle.putString("EXTRA_USER_PASSWORD", userPassword);
            intent.putExtra("BUNDLE_DATA_VIEW_EXTRAS", bundle);
            // The flag is set before startActivity in every branch, so it is already true while
            // the new screen starts.
            MainActivity.dataViewOpened = true;
            startActivity(intent);
        } else if (item.getType() == 4) {
            // Notes carry only the common keys plus EXTRA_NOTE from getNote; no login, password or
            // website keys are set.
            Note temp = findNote(item.getFireID());
            if (temp == null) return;
            Intent intent = new Intent(getContext(), DataViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_DATA_VIEW_TYPE", 4);
            bundle.putString("EXTRA_FIRE_ID", temp.getFireID());
            bundle.putString("EXTRA_TITLE", temp.getTitle());
            bundle.putString("EXTRA_NOTE", temp.getNote());
            bundle.putString("EXTRA_ICON", temp.getIcon());
            bundle.putString("EXTRA_LABEL", temp.getLabel());
            bundle.putBoolean("EXTRA_FAVORITE", temp.isFavorite());
            bundle.putLong("EXTRA_DATE", temp.getTime());
            bundle.putString("EXTRA_USER_PASSWORD", userPassword);
            intent.putExtra("BUNDLE_DATA_VIEW_EXTRAS", bundle);
            MainActivity.dataViewOpened = true;
            startActivity(intent);
        } else if (item.getType() == 6) {
            BankAccount temp = findBankAccount(item.getFireID());
            if (temp == null) return;
            Intent intent = new Intent(getContext(), DataViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_DATA_VIEW_TYPE", 6);
            bundle.putString("EXTRA_FIRE_ID", temp.getFireID());
            bundle.putString("EXTRA_TITLE", temp.getTitle());
            // Bank accounts and the later types read their note text from getNotes, but still
            // store it under the same EXTRA_NOTE key.
            bundle.putString("EXTRA_NOTE", temp.getNotes());
            bundle.putString("EXTRA_ICON", temp.getIcon());
            bundle.putString("EXTRA_LABEL", temp.getLabel());
            bundle.putBoolean("EXTRA_FAVORITE", temp.isFavorite());
            bundle.putLong("EXTRA_DATE", temp.getTime());
            bundle.putString("EXTRA_USER_PASSWORD", userPassword);
            bundle.putString("EXTRA_BANK_NAME", temp.getBankName());
            bundle.putString("EXTRA_BANK_ACCOUNT_NAME", temp.getAccountName());
            bundle.putString("EXTRA_BANK_ACCOUNT_TYPE", temp.getAccountType());
            bundle.putString("EXTRA_BANK_ACCOUNT_NUMBER", temp.getAccountNumber());
            bundle.putString("EXTRA_BANK_ROUTING_NUMBER", temp.getRoutingNumber());
            bundle.putString("EXTRA_BANK_SWIFT_NUMBER", temp.getBankSwift());
            bundle.putString("EXTRA_BANK_IBAN_NUMBER", temp.getIban());
            // The bank PIN uses its own key, EXTRA_BANK_PIN_NUMBER, while a credit card PIN goes
            // under EXTRA_PIN.
            bundle.putString("EXTRA_BANK_PIN_NUMBER", temp.getPin());
            // EXTRA_PHONE_NUMBER is shared with the membership branch.
            bundle.putString("EXTRA_PHONE_NUMBER", temp.getPhone());
            intent.putExtra("BUNDLE_DATA_VIEW_EXTRAS", bundle);
            MainActivity.dataViewOpened = true;
            startActivity(intent);
        } else if (item.getType() == 8) {
            CreditCard temp = findCreditCard(item.getFireID());
            if (temp == null) return;
            Intent intent = new Intent(getContext(), DataViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_DATA_VIEW_TYPE", 8);
            bundle.putString("EXTRA_FIRE_ID", temp.getFireID());
            bundle.putString("EXTRA_TITLE", temp.getTitle());
            bundle.putString("EXTRA_NOTE", temp.getNotes());
            bundle.putString("EXTRA_ICON", temp.getIcon());
            bundle.putString("EXTRA_LABEL", temp.getLabel());
            bundle.putBoolean("EXTRA_FAVORITE", temp.isFavorite());
            bundle.putLong("EXTRA_DATE", temp.getTime());
            bundle.putString("EXTRA_USER_PASSWORD", userPassword);
            // The card-specific keys follow the common ones; EXTRA_EXPIRY_DATE is shared with
            // memberships and software.
            bundle.putString("EXTRA_CARD_OWNER", temp.getCardOwner());
            bundle.putString("EXTRA_CARD_NUMBER", temp.getCardNumber());
            bundle.putString("EXTRA_EXPIRY_DATE", temp.getExpiresDate());
            bundle.putString("EXTRA_CARD_CVV", temp.getCVV());
            bundle.putString("EXTRA_PIN", temp.getCardPin());
            bundle.putString("EXTRA_BLOCKING_NUMBER", temp.getBlockingNumber());
            intent.putExtra("BUNDLE_DATA_VIEW_EXTRAS", bundle);
            MainActivity.dataViewOpened = true;
            startActivity(intent);
        } else if (item.getType() == 10) {
            EmailAccount temp = findEmailAccount(item.getFireID());
            if (temp == null) return;
            Intent intent = new Intent(getContext(), DataViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_DATA_VIEW_TYPE", 10);
            bundle.putString("EXTRA_FIRE_ID", temp.getFireID());
            bundle.putString("EXTRA_TITLE", temp.getTitle());
            bundle.putString("EXTRA_NOTE", temp.getNotes());
            bundle.putString("EXTRA_ICON", temp.getIcon());
            bundle.putString("EXTRA_LABEL", temp.getLabel());
            bundle.putBoolean("EXTRA_FAVORITE", temp.isFavorite());
            bundle.putLong("EXTRA_DATE", temp.getTime());
            bundle.putString("EXTRA_USER_PASSWORD", userPassword);
            // EXTRA_EMAIL and EXTRA_PASSWORD are the same keys that software and accounts use for
            // their own email and password values.
            bundle.putString("EXTRA_EMAIL", temp.getEmailAddress());
            bundle.putString("EXTRA_PASSWORD", temp.getPassword());
            bundle.putString("EXTRA_WEBSITE", temp.getWebSite());
            intent.putExtra("BUNDLE_DATA_VIEW_EXTRAS", bundle);
            MainActivity.dataViewOpened = true;
            startActivity(intent);
        } else if (item.getType() == 12) {
            Membership temp = findMembership(item.getFireID());
            if (temp == null) return;
            Intent intent = new Intent(getContext(), DataViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_DATA_VIEW_TYPE", 12);
            bundle.putString("EXTRA_FIRE_ID", temp.getFireID());
            bundle.putString("EXTRA_TITLE", temp.getTitle());
            bundle.putString("EXTRA_NOTE", temp.getNotes());
            bundle.putString("EXTRA_ICON", temp.getIcon());
            bundle.putString("EXTRA_LABEL", temp.getLabel());
            bundle.putBoolean("EXTRA_FAVORITE", temp.isFavorite());
            bundle.putLong("EXTRA_DATE", temp.getTime());
            bundle.putString("EXTRA_USER_PASSWORD", userPassword);
            // The member number has its own key, while password, phone, website and expiry reuse
            // keys from other types.
            bundle.putString("EXTRA_MEMBERSHIP_NUMBER", temp.getMemberNumber());
            bundle.putString("EXTRA_PASSWORD", temp.getPassword());
            bundle.putString("EXTRA_PHONE_NUMBER", temp.getPhone());
            bundle.putString("EXTRA_WEBSITE", temp.getWebSite());
            bundle.putString("EXTRA_MEMBERSHIP_SINCE", temp.getMemberSince());
            bundle.putString("EXTRA_EXPIRY_DATE", temp.getExpiryDate());
            intent.putExtra("BUNDLE_DATA_VIEW_EXTRAS", bundle);
            MainActivity.dataViewOpened = true;
            startActivity(intent);
        } else if (item.getType() == 14) {
            Password temp = findPassword(item.getFireID());
            if (temp == null) return;
            Intent intent = new Intent(getContext(), DataViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_DATA_VIEW_TYPE", 14);
            bundle.putString("EXTRA_FIRE_ID", temp.getFireID());
            bundle.putString("EXTRA_TITLE", temp.getTitle());
            bundle.putString("EXTRA_NOTE", temp.getNotes());
            bundle.putString("EXTRA_ICON", temp.getIcon());
            bundle.putString("EXTRA_LABEL", temp.getLabel());
            bundle.putBoolean("EXTRA_FAVORITE", temp.isFavorite());
            bundle.putLong("EXTRA_DATE", temp.getTime());
            bundle.putString("EXTRA_USER_PASSWORD", userPassword);
            // Password entries add only the password and website to the common keys.
            bundle.putString("EXTRA_PASSWORD", temp.getPassword());
            bundle.putString("EXTRA_WEBSITE", temp.getWebSite());
            intent.putExtra("BUNDLE_DATA_VIEW_EXTRAS", bundle);
            MainActivity.dataViewOpened = true;
            startActivity(intent);
        } else if (item.getType() == 16) {
            Software temp = findSoftware(item.getFireID());
            if (temp == null) return;
            Intent intent = new Intent(getContext(), DataViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_DATA_VIEW_TYPE", 16);
            bundle.putString("EXTRA_FIRE_ID", temp.getFireID());
            bundle.putString("EXTRA_TITLE", temp.getTitle());
            bundle.putString("EXTRA_NOTE", temp.getNotes());
            bundle.putString("EXTRA_ICON", temp.getIcon());
            bundle.putString("EXTRA_LABEL", temp.getLabel());
            bundle.putBoolean("EXTRA_FAVORITE", temp.isFavorite());
            bundle.putLong("EXTRA_DATE", temp.getTime());
            bundle.putString("EXTRA_USER_PASSWORD", userPassword);
            // Software adds seven keys, three of which (EXTRA_EMAIL, EXTRA_WEBSITE,
            // EXTRA_EXPIRY_DATE) are shared with other types.
            bundle.putString("EXTRA_PRODUCT_VERSION", temp.getProductVersion());
            bundle.putString("EXTRA_LICENSE_KEY", temp.getLicenseKey());
            bundle.putString("EXTRA_EMAIL", temp.getEmail());
            bundle.putString("EXTRA_WEBSITE", temp.getWebSite());
            bundle.putString("EXTRA_SUPPORT_EMAIL", temp.getSupportEmail());
            bundle.putString("EXTRA_PURCHASE_DATE", temp.getPurchaseDate());
            bundle.putString("EXTRA_EXPIRY_DATE", temp.getExpiryDate());
            intent.putExtra("BUNDLE_DATA_VIEW_EXTRAS", bundle);
            MainActivity.dataViewOpened = true;
            startActivity(intent);
        } else if (item.getType() == 18) {
            WiFiRouter temp = findWiFiRouter(item.getFireID());
            if (temp == null) return;
            Intent intent = new Intent(getContext(), DataViewActivity.class);
            Bundle bundle = new Bundle();
            bundle.putInt("EXTRA_DATA_VIEW_TYPE", 18);
            bundle.putString("EXTRA_FIRE_ID", temp.getFireID());
            bundle.putString("EXTRA_TITLE", temp.getTitle());
            bundle.putString("EXTRA_NOTE", temp.getNotes());
            bundle.putString("EXTRA_ICON", temp.getIcon());
            bundle.putString("EXTRA_LABEL", temp.getLabel());
            bundle.putBoolean("EXTRA_FAVORITE", temp.isFavorite());
            bundle.putLong("EXTRA_DATE", temp.getTime());
            bundle.putString("EXTRA_USER_PASSWORD", userPassword);
            // The router's admin and Wi-Fi passwords go under separate keys; EXTRA_PASSWORD is not
            // set for this type.
            bundle.putString("EXTRA_NETWORK_NAME", temp.getNetworkName());
            bundle.putString("EXTRA_IP_ADDRESS", temp.getIpAddress());
            bundle.putString("EXTRA_ADMIN_PASSWORD", temp.getAdminPassword());
            bundle.putString("EXTRA_WIFI_PASSWORD", temp.getWifiPassword());
            intent.putExtra("BUNDLE_DATA_VIEW_EXTRAS", bundle);
            MainActivity.dataViewOpened = true;
            startActivity(intent);
        }


    }


    /**
     * Only the favorite child is written, through updateChildren, so the other fields stored under
     * Users/<uid>/data/<fireID> stay as they are.
     */
    public void saveFavorite(boolean fav, String fireID) {
        Map<String, Object> updates = new HashMap<String, Object>();
        updates.put("favorite", fav);
        // The path is built from the database root; updateChildren returns without waiting, and
        // its outcome is not checked, so the local flag already changed by onIconClick stays as
        // set.
        databaseRef.child("Users").child(currentUser.getUid()).child("data").child(fireID).updateChildren(updates);
    }

    /**
     * Flips the favorite flag of the tapped row both on the ListItem and in Firebase, then
     * refreshes the row.
     */
    @Override
    public void onIconClick(int p) {
        ListItem item = (ListItem) items.get(p);
        boolean isfavorite = item.isFavorite();
        // The item is marked selected before the toggle, whichever way the flag goes.
        item.setSelected(true);
        // Each branch writes the same new value to the in-memory item and to the database, so the
        // two stay matched for this item.
        if (isfavorite) {
            item.setFavorite(false);
            saveFavorite(false, item.getFireID());
        } else {
            item.setFavorite(true);
            saveFavorite(true, item.getFireID());
        }

        // In favorites mode the list is rebuilt with an empty query so an entry just unfavorited
        // leaves the list at once; this reads MainActivity.listMode rather than mode, and it
        // discards any search text typed so far.
        if (MainActivity.listMode == 2) {
            filterByFavorite("");
        }

        // The new favorite value is passed as the change payload, which lets the adapter rebind
        // only that part of the row.
        adapter.notifyItemChanged(p, item.isFavorite());
    }


    /**
     * Shared visibility switch: an empty items list shows emptyView and hides the RecyclerView,
     * any row reverses that. filterByType and filterByLabelTwo call it; the other filters repeat
     * its body.
     */
    private void updateEmptyState() {
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Clearing first keeps the inflated main menu from being added on top of menu items
        // already present when this callback runs again.
        menu.clear();
        inflater.inflate(R.menu.main, menu);

        // The search item comes from R.menu.main, so that menu must define action_search or
        // findItem returns null.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        // The SearchView is built on the action bar's themed context rather
        // than on this fragment's own context; it is then installed as the collapsible action view
        // of the search item, so it replaces any action view given in the inflated menu.
        SearchView searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        // SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW makes the item show as an icon that expands into the
        // search field when tapped.
        MenuItemCompat.setShowAsAction(searchItem, MenuItemCompat.SHOW_AS_ACTION_IF_ROOM
                | MenuItemCompat.SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW);
        MenuItemCompat.setActionView(searchItem, searchView);
        // Each text change reruns the filter for the current mode, so the list follows the query
        // as it is typed, with no submit step.
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String s) {
                // Returning false leaves the submit action to the SearchView's own default
                // handling.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String query) {
                // Mode 0 repeats the section switch used in onStart; a homeSection value outside
                // the nine listed codes leaves the list as it was.
                if (mode == 0) {
                    switch (MainActivity.homeSection) {
                        case 1:
                            filterByType(1, query);
                            break;
                        case 4:
                            filterByType(4, query);
                            break;
                        case 6:
                            filterByType(6, query);
                            break;
                        case 8:
                            filterByType(8, query);
                            break;
                        case 10:
                            filterByType(10, query);
                            break;
                        case 12:
                            filterByType(12, query);
                            break;
                        case 14:
                            filterByType(14, query);
                            break;
                        case 16:
                            filterByType(16, query);
                            break;
                        case 18:
                            filterByType(18, query);
                            break;
                        default:
                            break;
                    }
                } else {
                    // Same mode-to-filter mapping as onStart, including mode 4 going to
                    // label_three and mode 6 to label_two.
                    if (mode == 2) {
                        filterByFavorite(query);
                    } else if (mode == 3) {
                        filterByLabelOne(query);
                    } else if (mode == 4) {
                        filterByLabelThree(query);
                    } else if (mode == 5) {
                        filterByLabelFour(query);
                    } else if (mode == 6) {
                        filterByLabelTwo(query);
                    } else if (mode == 1) {
                        filterByTitle(query);
                        // Only in title-search mode does an empty result also change the empty
                        // view's text; other modes keep whatever text it already has.
                        if (items.size() == 0) {
                            // Easter egg reply for one particular search phrase
                            if (query.equals("What do you hear, Starbuck?") || query.equals("What do you hear Starbuck?")) {
                                emptyView.setText("Nothing but the rain, sir.");
                            } else {
                                // Any other query with no match shows the no_result_got_clicked
                                // string.
                                emptyView.setText(getResources().getString(R.string.no_result_got_clicked));
                            }
                        }
                    }
                }
                // Returning false leaves the default handling, such as showing suggestions, to the
                // SearchView.
                return false;
            }
        });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View v = inflater.inflate(R.layout.list, container, false);
        Log.i(tag, "onCreateView: ");

        // A new empty list is made each time the view is created, so nothing from an earlier view
        // survives until onStart fills it again.
        items = (ArrayList) ListItemFactory.createEmptyList();
        recyclerView = v.findViewById(R.id.cardList);


        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // The adapter gets the same list object in its constructor and again through setListData,
        // so both hold the one instance the filters refill.
        adapter = new DerpAdapter(items, getContext());
        recyclerView.setAdapter(adapter);
        adapter.setItemClickCallback(this);
        adapter.setListData(items);

        database = FirebaseDatabase.getInstance();
        databaseRef = database.getReference();
        // getCurrentUser returns null when nobody is signed in, which leaves currentUser null for
        // saveFavorite.
        currentUser = FirebaseAuth.getInstance().getCurrentUser();

        emptyView = v.findViewById(R.id.empty_view);
        // mode is fixed for the life of this view; a later change to MainActivity.listMode only
        // reaches onIconClick, which reads the static field directly.
        mode = MainActivity.listMode;


        // The list starts empty, so the empty view shows until onStart runs a filter.
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }


        // Without this call the fragment's onCreateOptionsMenu would not be called and no search
        // box would appear.
        setHasOptionsMenu(true);
        return v;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(tag, "onDestroy: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(tag, "onResume: ");
    }

    /**
     * Runs after onCreateView each time the fragment becomes visible, so items, adapter and views
     * exist, and returning from DataViewActivity rebuilds the list from the current allItems.
     */
    @Override
    public void onStart() {
        super.onStart();
        Log.i(tag, "onStart: ");
        Log.i(tag, "onStart: " + String.valueOf(mode));
        Log.i(tag, "onStart: " + String.valueOf(MainActivity.homeSection));
        // The password is refreshed here rather than once, so each start picks up the value
        // MainActivity holds at that moment.
        userPassword = MainActivity.userPassword;

        // Type sections filter with an empty query and also set the activity title; the code
        // passed to filterByType is the homeSection value itself, e.g. section 8 lists type-8
        // entries under the credit_cards title.
        if (mode == 0) {
            switch (MainActivity.homeSection) {
                case 1:
                    filterByType(1, "");
                    getActivity().setTitle(getActivity().getResources().getString(R.string.accounts));
                    break;
                case 4:
                    filterByType(4, "");
                    getActivity().setTitle(getActivity().getResources().getString(R.string.notes));
                    break;
                case 6:
                    filterByType(6, "");
                    getActivity().setTitle(getActivity().getResources().getString(R.string.bank_accounts));
                    break;
                case 8:
                    filterByType(8, "");
                    getActivity().setTitle(getActivity().getResources().getString(R.string.credit_cards));
                    break;
                case 10:
                    filterByType(10, "");
                    getActivity().setTitle(getActivity().getResources().getString(R.string.email_accounts));
                    break;
                case 12:
                    filterByType(12, "");
                    getActivity().setTitle(getActivity().getResources().getString(R.string.memberships));
                    break;
                case 14:
                    filterByType(14, "");
                    getActivity().setTitle(getActivity().getResources().getString(R.string.passwords));
                    break;
                case 16:
                    filterByType(16, "");
                    getActivity().setTitle(getActivity().getResources().getString(R.string.software));
                    break;
                case 18:
                    filterByType(18, "");
                    getActivity().setTitle(getActivity().getResources().getString(R.string.wifi_routers));
                    break;
                // An unknown section leaves the list empty and the title unchanged.
                default:
                    break;
            }
        } else {
            // The non-zero modes only filter; they do not change the activity title.
            if (mode == 2) {
                filterByFavorite("");
            } else if (mode == 3) {
                filterByLabelOne("");
            } else if (mode == 4) {
                filterByLabelThree("");
            } else if (mode == 5) {
                filterByLabelFour("");
            } else if (mode == 6) {
                filterByLabelTwo("");
            } else if (mode == 1) {
                filterByTitle("");
            }
        }


    }

    /**
     * Stop, start, resume and destroy only log here; no list or Firebase state is released.
     */
    @Override
    public void onStop() {
        super.onStop();
        Log.i(tag, "onStop: ");
    }

}
