/*
 * Drives the unlocked main screen against a vault filled by TestVault, checking that entries
 * appear decrypted, that search, favourites, labels and categories narrow the card list, and that
 * an opened entry shows, copies and notifies its fields. Each test starts from the activity built
 * in openMainScreen, and the helpers settle pending work before they read views. Database reads go
 * through single-value listeners whose results are kept in one-element arrays, because anonymous
 * classes cannot assign locals. Robolectric only records started activities and services, so tests
 * take the recorded intent and build the next component from it themselves.
 */
package com.alvifen.passwordmanager;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.Menu;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.alvifen.passwordmanager.category.MainListFragment;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private TestVault vault;
    private MainActivity activity;

    /**
     * Builds a fresh vault with its sample entries before launching the main screen, so every test
     * starts from the same entries shown in the order Mars Bank, Shopping, Forum.
     */
    @Before
    public void openMainScreen() throws Exception {
        vault = new TestVault().withEntries();
        activity = Robolectric.buildActivity(MainActivity.class, TestVault.mainIntent()).setup().get();
        TestVault.settle();
    }

    /**
     * Settles before looking the list up, so callers never need their own settle call before
     * reading cards.
     */
    private RecyclerView list(int id) {
        TestVault.settle();
        return activity.findViewById(id);
    }

    /**
     * Reads only the card views the RecyclerView has laid out as children, in display order; the
     * sample entries are few enough that all of them are laid out.
     */
    private List<String> shownTitles() {
        RecyclerView cards = list(R.id.cardList);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < cards.getChildCount(); i++) {
            titles.add(((TextView) cards.getChildAt(i).findViewById(R.id.item_title)).getText().toString());
        }
        return titles;
    }

    /**
     * Returns the first laid-out card whose title matches exactly, and fails the test naming the
     * missing title rather than returning null.
     */
    private View card(String title) {
        RecyclerView cards = list(R.id.cardList);
        for (int i = 0; i < cards.getChildCount(); i++) {
            View card = cards.getChildAt(i);
            if (((TextView) card.findViewById(R.id.item_title)).getText().toString().equals(title)) {
                return card;
            }
        }
        throw new AssertionError("no card " + title);
    }

    /**
     * Feeds a menu selection straight to the activity, as if it were picked from the toolbar, then
     * settles so the filtered list is in place.
     */
    private void select(int menuItem) {
        activity.onOptionsItemSelected(new RoboMenuItem(menuItem));
        TestVault.settle();
    }

    /**
     * Clicking the card's favorite_indicator view starts the entry screen; the recorded intent is
     * replayed into a new DataViewActivity, so it receives the extras the main screen sent.
     */
    private DataViewActivity openEntry(String title) {
        card(title).findViewById(R.id.favorite_indicator).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(DataViewActivity.class, started).setup().get();
    }

    /**
     * Reads the text of the first item of the primary clip; it throws if nothing was ever copied.
     */
    private String clipboardText() {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return clipboard.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void allEntriesShowDecrypted() {
        assertEquals(List.of("Mars Bank", "Shopping", "Forum"), shownTitles());
        assertEquals("mars@example.com", ((TextView) card("Mars Bank").findViewById(R.id.item_subtitle)).getText().toString());
        // Account 0 is Mars Bank, and account 1 carries two labels joined by a comma and a space.
        assertEquals("red planet", MainActivity.accounts.get(0).getPassword());
        assertEquals("Business, Web Account", MainActivity.accounts.get(1).getLabel());
    }

    @Test
    public void searchNarrowsTheListByTitle() {
        // The search item belongs to the list fragment's options menu, so that menu is inflated
        // into a standalone PopupMenu menu to reach its SearchView.
        MainListFragment fragment = (MainListFragment) activity.getSupportFragmentManager().findFragmentById(R.id.container);
        Menu menu = new PopupMenu(activity, null).getMenu();
        fragment.onCreateOptionsMenu(menu, activity.getMenuInflater());
        SearchView search = (SearchView) menu.findItem(R.id.action_search).getActionView();

        // Passing false changes the query text without submitting it, so the list filters as the
        // user types; upper-case BANK still matches Mars Bank, so matching ignores case.
        search.setQuery("BANK", false);
        assertEquals(List.of("Mars Bank"), shownTitles());
        // A query that matches no title hides every card and shows the empty view with the
        // no-result message.
        search.setQuery("Venus", false);
        TextView empty = activity.findViewById(R.id.empty_view);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals(activity.getString(R.string.no_result_got_clicked), empty.getText().toString());
    }

    @Test
    public void unmarkingAFavouriteSavesItAndDropsItFromTheFavourites() {
        // Only Mars Bank is a favourite in the sample data, so the favourites filter leaves one
        // card.
        select(R.id.action_favorites);
        assertEquals(List.of("Mars Bank"), shownTitles());
        // Clicking the animated thumb unmarks the favourite, and the card leaves the favourites
        // list at once.
        card("Mars Bank").findViewById(R.id.thumb_animation_view).performClick();
        TestVault.settle();
        assertTrue(shownTitles().isEmpty());

        // The first child under the vault's data node is Mars Bank; its stored favorite flag must
        // now be false, which shows the change was written and not only hidden.
        final Object[] stored = new Object[1];
        vault.data.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                stored[0] = snapshot.getChildren().iterator().next().child("favorite").getValue();
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        TestVault.settle();
        assertEquals(false, stored[0]);
    }

    @Test
    public void aLabelShowsOnlyItsEntries() {
        // Forum appears under both label filters, in line with its two labels, while the fourth
        // label keeps Mars Bank out; the filtered list keeps the original order.
        select(R.id.action_label_four);
        assertEquals(List.of("Forum"), shownTitles());
        select(R.id.action_label_one);
        assertEquals(List.of("Mars Bank", "Forum"), shownTitles());
    }

    @Test
    public void categoriesCountTheirEntriesAndOpenTheirList() {
        // Accounts come first and hold Mars Bank and Forum, giving the plural 2 items; the second
        // category holds only Shopping, giving the singular 1 item.
        select(R.id.action_categories);
        RecyclerView categories = list(R.id.catRecyclerView);
        assertEquals(2, categories.getChildCount());
        View accounts = categories.getChildAt(0);
        assertEquals(activity.getString(R.string.accounts), ((TextView) accounts.findViewById(R.id.category_title)).getText().toString());
        assertEquals("2 items", ((TextView) accounts.findViewById(R.id.category_count)).getText().toString());
        assertEquals("1 item", ((TextView) categories.getChildAt(1).findViewById(R.id.category_count)).getText().toString());

        // Clicking a category opens its entry list and puts the category name in the title.
        accounts.performClick();
        assertEquals(List.of("Mars Bank", "Forum"), shownTitles());
        assertEquals(activity.getString(R.string.accounts), activity.getTitle().toString());
    }

    @Test
    public void anOpenedEntryShowsItsFields() {
        DataViewActivity view = openEntry("Mars Bank");
        assertEquals("Mars Bank", ((TextView) view.findViewById(R.id.dataViewTitle)).getText().toString());
        assertEquals("Business", ((TextView) view.findViewById(R.id.dataViewLabel)).getText().toString());
        List<String> values = new ArrayList<>();
        android.view.ViewGroup fields = view.findViewById(R.id.dataViewFields);
        for (int i = 0; i < fields.getChildCount(); i++) {
            values.add(((TextView) fields.getChildAt(i).findViewById(R.id.fieldValue)).getText().toString());
        }
        // Field values appear in stored order, and the fourth one is empty yet still gets its own
        // row.
        assertEquals(List.of("mars@example.com", "red planet", "https://bank.example.com", ""), values);
    }

    @Test
    public void aCopiedFieldIsClearedFromTheClipboardAfterTheChosenMinutes() {
        // The delay is one minute, so the clip must still be there after 59 seconds and be gone
        // after 61.
        new AppPreferences(context).setClearClipboard(1);
        DataViewActivity view = openEntry("Mars Bank");
        android.view.ViewGroup fields = view.findViewById(R.id.dataViewFields);
        fields.getChildAt(1).findViewById(R.id.fieldCopy).performClick();
        assertEquals("red planet", clipboardText());

        // Copying starts the clearing service; the test builds it from the recorded intent and
        // sends it a start command by hand.
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(ClipboardClearService.class.getName(), service.getComponent().getClassName());
        ClipboardClearService clearer = Robolectric.buildService(ClipboardClearService.class, service).create().startCommand(0, 1).get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(59));
        assertEquals("red planet", clipboardText());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals("", clipboardText());
        // Once the clip is cleared, the service stops itself.
        assertTrue(shadowOf(clearer).isStoppedBySelf());
    }

    @Test
    public void theNotificationActionCopiesThePassword() throws Exception {
        // With the copy action on, opening Forum posts a notification titled with the entry;
        // sending the PendingIntent of its first action puts Forum's password on the clipboard.
        new AppPreferences(context).setNotificationCopyAction(true);
        openEntry("Forum");
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Forum", notification.extras.getString(Notification.EXTRA_TITLE));
        notification.actions[0].actionIntent.send();
        TestVault.settle();
        assertEquals("dusty", clipboardText());
    }
}
