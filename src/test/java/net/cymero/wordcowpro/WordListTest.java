package net.cymero.wordcowpro;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import net.cymero.wordcowpro.acts.DailyWordActivity;
import net.cymero.wordcowpro.acts.WordListActivity;
import net.cymero.wordcowpro.common.AppPreferences;
import net.cymero.wordcowpro.realmdb.ConfusionWord;
import net.cymero.wordcowpro.realmdb.FavoriteWord;
import net.cymero.wordcowpro.realmdb.ParcebleWord;
import net.cymero.wordcowpro.realmdb.RememberedWord;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;
import io.realm.RealmObject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class WordListTest extends AppTest {

    /** Puts a word on list type 1..3 with its add date, as the list buttons store it. */
    private static void store(int type, String key, long date) throws Exception {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        Class<? extends RealmObject> list = type == 1 ? FavoriteWord.class : type == 2 ? ConfusionWord.class : RememberedWord.class;
        RealmObject row = realm.createObject(list);
        row.getClass().getMethod("setWord_key", String.class).invoke(row, key);
        row.getClass().getMethod("setParts", String.class).invoke(row, "[{\"part\":\"n.\",\"means\":[\"a\",\"b\"]}]");
        row.getClass().getMethod("setAddDate", long.class).invoke(row, date);
        realm.commitTransaction();
    }

    /** The shown rows' texts of one view, null where it is hidden. */
    private static List<String> shown(WordListActivity list, int viewId) {
        ShadowLooper.idleMainLooper();
        RecyclerView rv = list.findViewById(R.id.word_list_recyclerview);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            TextView tv = rv.getChildAt(i).findViewById(viewId);
            texts.add(tv.getVisibility() == View.VISIBLE ? tv.getText().toString() : null);
        }
        return texts;
    }

    @Test
    public void drawerEntryListsOpensAndRemovesFavourites() throws Exception {
        store(1, "refund", 200);
        store(1, "invoice", 100);
        DailyWordActivity home = Robolectric.buildActivity(DailyWordActivity.class).setup().get();
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_my_favorite_list, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        WordListActivity list = Robolectric.buildActivity(WordListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        assertEquals(Arrays.asList("invoice", "refund"), shown(list, R.id.word_key_tv));
        assertEquals("n.  a，b", shown(list, R.id.word_def_tv).get(0));

        RecyclerView rv = list.findViewById(R.id.word_list_recyclerview);
        rv.getChildAt(1).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals("refund", ((ParcebleWord) Parcels.unwrap(open.getParcelableExtra("word"))).getWordKey());
        rv.getChildAt(0).findViewById(R.id.delete_iv).performClick();
        assertEquals(Arrays.asList("refund"), shown(list, R.id.word_key_tv));
        rv.getChildAt(0).findViewById(R.id.delete_iv).performClick();
        assertEquals(0, Realm.getDefaultInstance().where(FavoriteWord.class).count());
        assertEquals(View.VISIBLE, list.findViewById(R.id.empty_tv).getVisibility());
    }

    @Test
    public void everyListSortsBySavedThenChosenOrder() throws Exception {
        AppPreferences.getInstance().setWordListShowWordDef(false);
        for (int type = 1; type <= 3; type++) {
            store(type, "Borrow", 300);
            store(type, "apple", 200);
            store(type, "carry out", 100);
            AppPreferences.getInstance().setWordListSortByAlphabet(true);
            WordListActivity list = Robolectric.buildActivity(WordListActivity.class,
                    new Intent().putExtra("type", type)).setup().get();
            assertEquals(Arrays.asList("apple", "Borrow", "carry out"), shown(list, R.id.word_key_tv));
            assertEquals(Arrays.asList(null, null, null), shown(list, R.id.word_def_tv));
            list.findViewById(R.id.sort_by_date_down_rb).performClick();
            assertEquals(Arrays.asList("Borrow", "apple", "carry out"), shown(list, R.id.word_key_tv));
            list.findViewById(R.id.sort_by_date_up_rb).performClick();
            assertEquals(Arrays.asList("carry out", "apple", "Borrow"), shown(list, R.id.word_key_tv));
        }
    }
}
