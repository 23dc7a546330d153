/*
 * Groups the stored entries in MainActivity.allItems into category rows, each with a title, an
 * icon and an entry count, and shows them in a RecyclerView. Categories with no entries get no
 * row. onCreateView sets up the list, its adapter and the empty message, and every onStart
 * rebuilds the rows from the current entries. Tapping a row stores that category's type in the
 * static MainActivity.homeSection and swaps this fragment for a MainListFragment in the activity's
 * container.
 */
package com.alvifen.passwordmanager.category;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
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

import com.alvifen.passwordmanager.CategoryCardView.CategoryItem;
import com.alvifen.passwordmanager.CategoryCardView.CategoryListFactory;
import com.alvifen.passwordmanager.CategoryCardView.DerpAdapter;
import com.alvifen.passwordmanager.MainActivity;
import com.alvifen.passwordmanager.R;
import com.alvifen.passwordmanager.mainActivityCardView.ListItem;

import java.util.ArrayList;
import java.util.Arrays;

public class CategoryFragment extends Fragment implements DerpAdapter.ItemClickCallback {
    private String tag = "CategoryFragment";
    /**
     * Holds only CategoryItem objects, one per category that has entries. The adapter is given
     * this same list, so it is cleared and refilled in place rather than replaced.
     */
    private ArrayList items;
    private RecyclerView recyclerView;
    private TextView emptyView;
    /**
     * One counter per category, in a fixed slot order: 0 is type 6 (bank), 1 is 8 (credit card), 2
     * is 10 (email), 3 is 1 (account), 4 is 4 (note), 5 is 12 (membership), 6 is 14 (password), 7
     * is 16 (software), and 8 is 18 (wifi).
     */
    private int[] typeCounts;
    private DerpAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.category_list, container, false);
        Log.i(tag, "onCreateView: ");
        items = (ArrayList) CategoryListFactory.createEmptyList();
        recyclerView = view.findViewById(R.id.catRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new DerpAdapter(items, getContext());
        recyclerView.setAdapter(adapter);
        adapter.setItemClickCallback(this);
        adapter.setListData(items);
        emptyView = view.findViewById(R.id.catEmptyView);
        // Nine slots, one for each category type that loadCategories counts.
        typeCounts = new int[9];

        Log.i(tag, "onCreateView: " + String.valueOf(MainActivity.allItems.size()));

        // The empty message stays visible until loadCategories, which runs in onStart, fills the
        // list.
        if (items.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        setHasOptionsMenu(true);
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.i(tag, "onDestroy: ");
    }

    @Override
    public void onStart() {
        super.onStart();
        Log.i(tag, "onStart: ");

        // The rows are rebuilt on every start, so the counts follow MainActivity.allItems after
        // the user returns from other screens.
        loadCategories();
    }

    @Override
    public void onStop() {
        super.onStop();
        Log.i(tag, "onStop: ");
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(tag, "onResume: ");
    }

    private void loadCategories() {
        // Clearing the list and notifying the adapter first drops the previous rows. Zeroing the
        // counters keeps them from adding up over repeated starts.
        items.clear();
        adapter.setListData(items);
        adapter.notifyDataSetChanged();
        Arrays.fill(typeCounts, 0);
        // Count the stored entries per category type
        for (int i = 0; i < MainActivity.allItems.size(); i++) {
            ListItem item = MainActivity.allItems.get(i);
            // Entries whose type is not one of the nine listed are not counted and get no row.
            if (item.getType() == 6) {
                typeCounts[0]++;
            } else if (item.getType() == 8) {
                typeCounts[1]++;
            } else if (item.getType() == 10) {
                typeCounts[2]++;
            } else if (item.getType() == 1) {
                typeCounts[3]++;
            } else if (item.getType() == 4) {
                typeCounts[4]++;
            } else if (item.getType() == 12) {
                typeCounts[5]++;
            } else if (item.getType() == 14) {
                typeCounts[6]++;
            } else if (item.getType() == 16) {
                typeCounts[7]++;
            } else if (item.getType() == 18) {
                typeCounts[8]++;
            }
        }

        // Rows are added in slot order, not type order. For example, with one note (type 4) and
        // two bank entries (type 6), the bank row is at index 0 and the note row at index 1.
        for (int i = 0; i < typeCounts.length; i++) {
            if (typeCounts[i] != 0) {
                CategoryItem catItem = new CategoryItem();
                // This mapping from slot back to type must mirror the counting chain above.
                // Otherwise a row would carry the wrong type, and clicking it would open the wrong
                // section.
                if (i == 0) {
                    catItem.setTitle(getString(R.string.bank_accounts));
                    catItem.setIcon(getResources().getDrawable(R.drawable.ic_category_bank));
                    catItem.setType(6);
                } else if (i == 1) {
                    catItem.setTitle(getString(R.string.credit_cards));
                    catItem.setIcon(getResources().getDrawable(R.drawable.ic_category_credit_card));
                    catItem.setType(8);
                } else if (i == 2) {
                    catItem.setTitle(getString(R.string.email_accounts));
                    catItem.setIcon(getResources().getDrawable(R.drawable.ic_category_email));
                    catItem.setType(10);
                } else if (i == 3) {
                    catItem.setTitle(getString(R.string.accounts));
                    catItem.setIcon(getResources().getDrawable(R.drawable.ic_category_account));
                    catItem.setType(1);
                } else if (i == 4) {
                    catItem.setTitle(getString(R.string.notes));
                    catItem.setIcon(getResources().getDrawable(R.drawable.ic_category_note));
                    catItem.setType(4);
                } else if (i == 5) {
                    catItem.setTitle(getString(R.string.memberships));
                    catItem.setIcon(getResources().getDrawable(R.drawable.ic_category_membership));
                    catItem.setType(12);
                } else if (i == 6) {
                    catItem.setTitle(getString(R.string.passwords));
                    catItem.setIcon(getResources().getDrawable(R.drawable.ic_category_password));
                    catItem.setType(14);
                } else if (i == 7) {
                    catItem.setTitle(getString(R.string.software));
                    catItem.setIcon(getResources().getDrawable(R.drawable.ic_category_software));
                    catItem.setType(16);
                } else if (i == 8) {
                    catItem.setTitle(getString(R.string.wifi_routers));
                    catItem.setIcon(getResources().getDrawable(R.drawable.ic_category_wifi));
                    catItem.setType(18);
                }

                // The singular label is used only for exactly one entry: 1 gives "1 " plus the
                // item string, and 3 gives "3 " plus the items string.
                if (typeCounts[i] == 1) {
                    catItem.setItemCount(String.valueOf(typeCounts[i]) + " " + getResources().getString(R.string.item));
                } else {
                    catItem.setItemCount(String.valueOf(typeCounts[i]) + " " + getResources().getString(R.string.items));
                }

                items.add(catItem);
                adapter.notifyItemInserted(items.indexOf(catItem));
            }
        }

        // Switches between the empty message and the list in both directions, because a later
        // start may find that entries were removed or added.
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
        // Clearing first removes any entries already in the menu, leaving only those from
        // R.menu.category.
        menu.clear();
        inflater.inflate(R.menu.category, menu);
        MenuItem searchItem = menu.findItem(R.id.search);
        // The cast requires the host activity to be MainActivity with a support action bar. The
        // action bar's themed context styles the search field.
        SearchView searchView = new SearchView(((MainActivity) getActivity()).getSupportActionBar().getThemedContext());
        MenuItemCompat.setShowAsAction(searchItem, 9);
        MenuItemCompat.setActionView(searchItem, searchView);
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String s) {
                return false;
            }
        });
    }

    @Override
    public void onItemClick(int p) {
        Log.i(tag, "onItemClick: burada");
        // p indexes items, which holds only CategoryItem objects, so the cast holds as long as the
        // adapter positions match this list.
        CategoryItem item = (CategoryItem) items.get(p);
        Log.i(tag, "onItemClick: " + String.valueOf(item.getType()));
        // The chain covers the same nine types as loadCategories. A row with any other type leaves
        // MainActivity.homeSection unchanged.
        if (item.getType() == 6) {
            MainActivity.homeSection = 6;
        } else if (item.getType() == 8) {
            MainActivity.homeSection = 8;
        } else if (item.getType() == 10) {
            MainActivity.homeSection = 10;
        } else if (item.getType() == 1) {
            MainActivity.homeSection = 1;
        } else if (item.getType() == 4) {
            MainActivity.homeSection = 4;
        } else if (item.getType() == 12) {
            MainActivity.homeSection = 12;
        } else if (item.getType() == 14) {
            MainActivity.homeSection = 14;
        } else if (item.getType() == 16) {
            MainActivity.homeSection = 16;
        } else if (item.getType() == 18) {
            MainActivity.homeSection = 18;
        }

        // homeSection is already set when the new fragment replaces this one in R.id.container.
        // The transaction is not added to the back stack, so Back does not undo it.
        MainListFragment f = new MainListFragment();
        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.container, f);
        ft.commit();

    }
}
