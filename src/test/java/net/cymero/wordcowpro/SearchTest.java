/*
 * Opens the toolbar search on the home screen and checks which suggestions appear while typing and
 * which word a submitted query opens. Before each test the search menu item is clicked and the
 * focused view is handed to the shadow, so the search view can act on its field. suggest types
 * without submitting, idles one simulated second for the suggestion query and reads column 0 of
 * each cursor row. opened takes the next started activity, checks that it is SingleWordActivity
 * and unwraps the word parcel to its key.
 */
package net.cymero.wordcowpro;

import android.content.Intent;
import android.database.Cursor;
import android.widget.AutoCompleteTextView;

import androidx.appcompat.widget.SearchView;

import net.cymero.wordcowpro.acts.DailyWordActivity;
import net.cymero.wordcowpro.acts.SingleWordActivity;
import net.cymero.wordcowpro.realmdb.ParcebleWord;

import org.junit.Before;
import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The toolbar search on the home screen. */
public class SearchTest extends AppTest {

    private DailyWordActivity home;
    private SearchView searchView;

    @Before
    public void openSearch() {
        home = Robolectric.buildActivity(DailyWordActivity.class).setup().get();
        // Clearing leaves only activities started by the search in the queue.
        shadowOf(home).clearNextStartedActivities();
        shadowOf(home).clickMenuItem(R.id.search_word);
        searchView = home.findViewById(R.id.searchView);
        // Robolectric's Activity.getCurrentFocus() answers only what a test sets.
        shadowOf(home).setCurrentFocus(home.getWindow().getCurrentFocus());
    }

    @Test
    public void typingShowsSuggestionsAndChoosingOneOpensTheWord() {
        // Suggestions come in cursor order, so position 1 is refund.
        assertEquals(Arrays.asList("reluctant", "refund"), suggest("re"));
        AutoCompleteTextView box = searchView.findViewById(R.id.search_src_text);
        // The item click listener is called directly with position 1; the parent and view
        // arguments are null.
        box.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals("refund", opened());
    }

    @Test
    public void englishMatchesTheKeyPrefixOtherTextTheMeaningsElseNotFound() {
        // Latin letters match word keys by prefix; other text is matched inside the meanings, so
        // one character found in six meanings gives six rows.
        assertEquals(Arrays.asList("carry out"), suggest("carry"));
        assertEquals(Arrays.asList("journey"), suggest("旅行"));
        assertEquals(6, suggest("的").size());
        assertEquals(0, suggest("xyz").size());
        // Submitting an exact key or a meaning opens that word without a dialog; "look" is no key,
        // so nothing opens and a dialog shows instead.
        searchView.setQuery("look up", true);
        assertEquals("look up", opened());
        searchView.setQuery("蘋果", true);
        assertEquals("apple", opened());
        assertNull(ShadowDialog.getLatestDialog());
        searchView.setQuery("look", true);
        assertNull(shadowOf(home).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    private List<String> suggest(String query) {
        searchView.setQuery(query, false);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        List<String> keys = new ArrayList<>();
        Cursor cursor = searchView.getSuggestionsAdapter().getCursor();
        for (int i = 0; i < searchView.getSuggestionsAdapter().getCount(); i++) {
            cursor.moveToPosition(i);
            keys.add(cursor.getString(0));
        }
        return keys;
    }

    private String opened() {
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(SingleWordActivity.class.getName(), intent.getComponent().getClassName());
        return ((ParcebleWord) Parcels.unwrap(intent.getParcelableExtra("word"))).getWordKey();
    }
}
