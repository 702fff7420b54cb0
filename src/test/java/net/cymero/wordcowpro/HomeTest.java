/*
 * Robolectric tests of the home screen. Each test sets prefs or Realm rows first, launches
 * DailyWordActivity, and then drives it by clicks with main-looper time advanced around them.
 * Helpers read the shown word back from the session's word table by its key, find visible text
 * anywhere in the view tree, and repeat title taps to land on a wanted word. Dialogs are inspected
 * through ShadowAlertDialog.
 */
package net.cymero.wordcowpro;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;

import net.cymero.wordcowpro.acts.DailyWordActivity;
import net.cymero.wordcowpro.acts.LearnScreenActivity;
import net.cymero.wordcowpro.acts.SettingActivity;
import net.cymero.wordcowpro.application.MainApp;
import net.cymero.wordcowpro.common.AppPreferences;
import net.cymero.wordcowpro.db.Word;
import net.cymero.wordcowpro.db.WordDao;
import net.cymero.wordcowpro.realmdb.ConfusionWord;
import net.cymero.wordcowpro.realmdb.FavoriteWord;
import net.cymero.wordcowpro.realmdb.RememberedWord;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import io.realm.Realm;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Home: word, copy, star, report, drawer, start learning, exit. */
public class HomeTest extends AppTest {

    ActivityController<DailyWordActivity> controller;
    DailyWordActivity home;
    /**
     * JUnit builds a new test object for each test, and AppTest nulls the static after each one,
     * so this is the instance the current test's app uses.
     */
    AppPreferences prefs = AppPreferences.getInstance();

    void launch() {
        controller = Robolectric.buildActivity(DailyWordActivity.class).setup();
        home = controller.get();
        // Runs what the launch posted to the main looper without moving the clock.
        idle(0);
    }

    /** The taps' repeat guards and delayed work need time to pass. */
    static void idle(long ms) {
        // idleFor moves the looper clock, so posts due within ms run too; 0 runs only what is
        // already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    Word shownWord() {
        // unique() expects at most one row for the shown key.
        return ((MainApp) RuntimeEnvironment.getApplication()).session.getWordDao().queryBuilder()
                .where(WordDao.Properties.Word_key.eq(text(R.id.word_key_tv))).unique();
    }

    String text(int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /**
     * Gives the resource id the drawable was made from, so icons compare by resource.
     */
    int image(int id) {
        return shadowOf(((ImageView) home.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    void click(int id) {
        // 1.5 s first, past the taps' repeat guards, so each click counts; idle(0) afterwards runs
        // the tap's posted work.
        idle(1500);
        assertTrue(home.findViewById(id).performClick());
        idle(0);
    }

    /** Taps the title until the shown word's key equals (same) or differs from key. */
    Word tapTitleUntil(String key, boolean same) {
        // Each tap picks a random word, so this is capped at 60 taps; the caller's later asserts
        // catch a word never reached.
        for (int i = 0; i < 60 && key.equals(shownWord().getWordKey()) != same; i++) {
            click(R.id.title_tv);
        }
        return shownWord();
    }

    /** Whether a visible view shows exactly this text (snackbars included). */
    static boolean shows(View view, String text) {
        // A match counts only if this view is visible, and every ancestor on the path applies the
        // same check, so text under a hidden parent is not found.
        boolean found = view instanceof TextView && text.equals(((TextView) view).getText().toString());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found |= shows(((ViewGroup) view).getChildAt(i), text);
        }
        return found && view.getVisibility() == View.VISIBLE;
    }

    boolean shows(int stringRes) {
        return shows(home.getWindow().getDecorView(), home.getString(stringRes));
    }

    @Test
    public void homeShowsARandomWordOfTheCategoryAndFollowsTheSettings() {
        // Fixed category and wallpaper rather than random ones, so the asserts below know what to
        // expect.
        prefs.setCurrentCategoryId(2011);
        prefs.setRandomWallpaper(false);
        prefs.setCurrentWallpaper("wallpaper02");
        prefs.setWallpaperBrightness(0.4f);
        launch();

        Word word = shownWord();
        assertEquals("hf_ut_test", word.getCategory());
        // The phonetic is shown between slashes, with spaces inside them.
        assertEquals("/ " + word.getPhonetic() + " /", text(R.id.phoneticTv));
        Word next = tapTitleUntil(word.getWordKey(), false);
        assertNotEquals(word.getWordKey(), next.getWordKey());
        assertEquals("hf_ut_test", next.getCategory());

        // `run` has five parts: only the first four get a line. Its three sentences follow them.
        tapTitleUntil("run", true);
        // Each part line is the part-of-speech tag, two spaces, then its meaning.
        assertEquals("v.  跑，奔跑", text(R.id.def_1_tv));
        assertEquals("vi.  運轉，流動", text(R.id.def_4_tv));
        // The fifth part is not visible anywhere on screen.
        assertFalse(shows(home.getWindow().getDecorView(), "adj.  熔化的"));
        RecyclerView sentences = home.findViewById(R.id.exampleRecyclerview);
        // One extra adapter item comes before the three sentences.
        assertEquals(1 + 3, sentences.getAdapter().getItemCount());

        click(R.id.hideOrShowRlyt);
        assertEquals(View.INVISIBLE, sentences.getVisibility());
        assertEquals(R.drawable.show_word_info, image(R.id.hideOrShowIv));
        click(R.id.hideOrShowRlyt);
        assertEquals(View.VISIBLE, sentences.getVisibility());

        assertEquals(R.drawable.wallpaper02, image(R.id.wallpaperIv));
        // The brightness setting shows as the alpha of a cover view over the wallpaper: 0.7 for
        // brightness 0.4.
        assertEquals(0.7f, home.findViewById(R.id.wallpaperCoverIv).getAlpha(), 1e-6f);
    }

    @Test
    public void copyTakesTheKeyOnTapAndTheWholeEntryOnLongPress() throws Exception {
        launch();
        Word word = shownWord();
        ClipboardManager clipboard = home.getSystemService(ClipboardManager.class);

        click(R.id.copyRlyt);
        // A short tap copies only the key.
        assertEquals(word.getWordKey(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertTrue(shows(R.string.copy_text_done));

        assertTrue(home.findViewById(R.id.copyRlyt).performLongClick());
        String all = clipboard.getPrimaryClip().getItemAt(0).getText().toString();
        JSONObject sentence = new JSONArray(word.getSentences()).getJSONObject(0);
        // The long-press text starts with the key and contains the phonetic, the first meaning of
        // the first part, and the first sentence's translation and original with its <b> tags
        // removed.
        assertTrue(all, all.startsWith(word.getWordKey()) && all.contains(word.getPhonetic())
                && all.contains(new JSONArray(word.getParts()).getJSONObject(0).getJSONArray("means").getString(0))
                && all.contains(sentence.getString("tranSent"))
                && all.contains(sentence.getString("orgSent").replaceAll("</?b>", "")));
        assertTrue(shows(R.string.copy_text_all_done));
    }

    @Test
    public void starAddsAndRemovesTheFavourite() {
        launch();
        String key = shownWord().getWordKey();
        // Lower bound for addDate, taken before the tap.
        long before = System.currentTimeMillis();

        click(R.id.favoriteRlyt);
        FavoriteWord favorite = Realm.getDefaultInstance().where(FavoriteWord.class).equalTo("word_key", key).findFirst();
        assertTrue(favorite.getAddDate() >= before && favorite.getAddDate() <= System.currentTimeMillis());
        assertEquals(R.drawable.ic_favorite_star_on, image(R.id.favoriteIv));
        assertTrue(shows(R.string.add_word_to_favorite_list));

        click(R.id.favoriteRlyt);
        // The second tap deletes the row outright.
        assertNull(Realm.getDefaultInstance().where(FavoriteWord.class).equalTo("word_key", key).findFirst());
        assertEquals(R.drawable.ic_favorite_star_off, image(R.id.favoriteIv));
    }

    @Test
    public void reportMailsTheChosenReasonWithTheWord() {
        launch();
        Word word = shownWord();
        click(R.id.reportRlyt);
        AlertDialog reasons = ShadowAlertDialog.getLatestAlertDialog();
        // Six reasons to choose from; item 2 is the one whose label the body quotes.
        assertEquals(6, reasons.getListView().getCount());
        shadowOf(reasons).clickOnItem(2);

        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(home.getString(R.string.report_title) + " " + word.getWordKey(), mail.getStringExtra(Intent.EXTRA_SUBJECT));
        String body = mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString();
        // The body carries the chosen reason in 『』 brackets, the word's id and its phonetic.
        assertTrue(body, body.contains("『Wrong meaning』") && body.contains("id:" + word.getId())
                && body.contains(word.getPhonetic()));
    }

    /**
     * Picks a drawer entry and returns the activity it started, or null when it starts none.
     */
    Intent pick(int itemId) {
        ((NavigationView) home.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(itemId, 0);
        // 300 ms of looper time lets work posted by the pick run before the started activity is
        // read.
        idle(300);
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void drawerShowsCoinsLevelAndListCountsAndOpensEachEntry() {
        Realm realm = Realm.getDefaultInstance();
        realm.beginTransaction();
        // Without a primary key, rows come from createObject; only the key is set, which is all
        // the counts need.
        realm.createObject(FavoriteWord.class).setWord_key("apple");
        realm.createObject(FavoriteWord.class).setWord_key("ticket");
        realm.createObject(RememberedWord.class).setWord_key("erode");
        realm.createObject(ConfusionWord.class).setWord_key("run");
        realm.commitTransaction();
        prefs.setAlarmCoinCount(20);
        launch();

        // 2 coins per favourite and remembered word, none for confusion: 4 + 2 + 20 alarm coins.
        assertEquals("x 26", text(R.id.coin_count_tv));
        assertEquals("Learner", text(R.id.member_level_tv));
        Menu menu = ((NavigationView) home.findViewById(R.id.nav_view)).getMenu();
        assertEquals("Favorites (2) ", menu.findItem(R.id.nav_my_favorite_list).getTitle().toString());
        assertEquals("Confusing words (1) ", menu.findItem(R.id.nav_my_confusion_list).getTitle().toString());
        assertEquals("Remembered words (1) ", menu.findItem(R.id.nav_my_remembered_list).getTitle().toString());

        // The three lists open one screen, told apart by the type extra: 1 favourites, 2
        // confusion, 3 remembered.
        assertEquals(1, pick(R.id.nav_my_favorite_list).getIntExtra("type", 0));
        assertEquals(2, pick(R.id.nav_my_confusion_list).getIntExtra("type", 0));
        assertEquals(3, pick(R.id.nav_my_remembered_list).getIntExtra("type", 0));
        assertEquals(SettingActivity.class.getName(), pick(R.id.nav_setting).getComponent().getClassName());
        assertEquals("market://details?id=net.cymero.wordcowpro", pick(R.id.nav_rank_app).getDataString());
        assertTrue(prefs.isFirstRate());
        assertEquals("market://details?id=net.cymero.dailysentence", pick(R.id.nav_download_daily_app).getDataString());
        // Remove-ads starts no activity; it shows a dialog instead, checked below.
        assertNull(pick(R.id.nav_free_to_remove_ads));
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    /** Level bands by total coins: up to 10, 11–100, 101–300, 301–1000, 1001–3000, 3001–8000, above. */
    @Test
    public void coinLevelBands() {
        // Pairs on each side of every band edge: index i falls in band (i + 1) / 2, so 10 is band
        // 0, 11 and 100 are band 1, and 8001 is band 6.
        long[] coins = {10, 11, 100, 101, 300, 301, 1000, 1001, 3000, 3001, 8000, 8001};
        launch();
        String[] names = home.getResources().getStringArray(R.array.badge_level_name);
        for (int i = 0; i < coins.length; i++) {
            prefs.setAlarmCoinCount(coins[i]);
            // Pausing and resuming the same activity is enough for it to show the level for the
            // new coin count.
            controller.pause().resume();
            assertEquals(coins[i] + " coins", names[(i + 1) / 2], text(R.id.member_level_tv));
        }
    }

    /** The first time, each chooser row sets the category its label names; later taps open the learn screen directly. */
    @Test
    public void startLearningAsksForTheCategoryOnlyTheFirstTime() {
        int[] labels = {R.string.category_toeic, R.string.category_toefl, R.string.category_j_school,
                R.string.category_h_school, R.string.category_g_test, R.string.category_a_test,
                R.string.category_ielts, R.string.category_gept_1, R.string.category_gept_2,
                R.string.category_gept_3, R.string.category_hf_ut_test};
        // The category id each label sets, in chooser order, which is not the order of the ids.
        int[] ids = {2001, 2002, 2006, 2005, 2003, 2004, 2007, 2008, 2009, 2010, 2011};
        launch();
        AlertDialog categories = null;
        for (int i = 0; i < ids.length; i++) {
            // Both are reset each round, so the chooser appears again.
            prefs.setFirstRunApp(true);
            prefs.setCurrentCategoryId(0);
            click(R.id.start_learn_button);
            categories = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals(11, categories.getListView().getCount());
            // Row i shows label i, so the test checks each label against the id it sets.
            assertEquals(home.getString(labels[i]), categories.getListView().getItemAtPosition(i));
            shadowOf(categories).clickOnItem(i);
            assertEquals("position " + i, ids[i], prefs.getCurrentCategoryId());
            assertEquals(LearnScreenActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        }
        click(R.id.start_learn_button);
        // No new dialog: the latest one is still the last chooser.
        assertSame(categories, ShadowAlertDialog.getLatestAlertDialog());
        assertEquals(LearnScreenActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    /** Robolectric draws no frames; each frame's computeScroll moves the drawer on. */
    static void slide(DrawerLayout drawer) {
        // 15 frames 50 ms apart, 750 ms in all, before the drawer state is read.
        for (int i = 0; i < 15; i++) {
            idle(50);
            drawer.computeScroll();
        }
    }

    @Test
    public void backClosesTheDrawerThenAsksToExit() {
        launch();
        DrawerLayout drawer = home.findViewById(R.id.drawerLayout);
        Toolbar toolbar = home.findViewById(R.id.toolbar);
        // Clicks every ImageButton child, which includes the navigation button that opens the
        // drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        slide(drawer);
        assertTrue(drawer.isDrawerOpen(Gravity.START));

        home.onBackPressed();
        slide(drawer);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // The first back only closes the drawer; no exit dialog is shown yet.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        home.onBackPressed();
        // The second back shows the exit dialog, and confirming it finishes home.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(0);
        assertTrue(home.isFinishing());
    }
}
