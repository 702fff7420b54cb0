/*
 * Exercises LearnScreenActivity over the four toeic words: paging and its bounds, the go-to-index
 * dialog, the settings dialog fragment, copying, and moving a word between the remembered and
 * confusion lists kept in Realm. Every tap goes through a helper that waits past the screen's
 * guard and then idles the main looper, so each assertion sees the click's result. shown reads the
 * index and key views as one string. Tests that need a starting index write it to AppPreferences
 * before start builds the activity.
 */
package net.cymero.wordcowpro;

import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import com.ncorti.slidetoact.SlideToActView;
import com.sun.net.httpserver.HttpServer;

import net.cymero.wordcowpro.acts.DailyWordActivity;
import net.cymero.wordcowpro.acts.LearnScreenActivity;
import net.cymero.wordcowpro.common.AppPreferences;
import net.cymero.wordcowpro.realmdb.ConfusionWord;
import net.cymero.wordcowpro.realmdb.RememberedWord;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import io.realm.Realm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The learn screen over the chosen category (toeic: 4 words), with copy and the lists on it. */
public class LearnScreenTest extends AppTest {

    private LearnScreenActivity screen;

    private void start() {
        screen = Robolectric.buildActivity(LearnScreenActivity.class).setup().get();
    }

    /** Taps as a user does, after the screen's 1.2 s double-tap guard. */
    private void tap(int id) {
        // Under Robolectric this advances the simulated clock rather than blocking, and 1300 ms
        // clears the guard with 100 ms to spare; a shorter pause would let the screen drop the
        // click.
        SystemClock.sleep(1300);
        screen.findViewById(id).performClick();
        ShadowLooper.idleMainLooper();
    }

    private String shown() {
        return ((TextView) screen.findViewById(R.id.word_index_tv)).getText() + " "
                + ((TextView) screen.findViewById(R.id.word_key_tv)).getText();
    }

    @Test
    public void walksTheWordsWithHideHelpSlideAndHome() throws Exception {
        start();
        assertEquals("1 / 4 invoice", shown());
        tap(R.id.next_page_rlyt);
        assertEquals("2 / 4 schedule", shown());
        tap(R.id.previous_page_rlyt);
        assertEquals("1 / 4 invoice", shown());
        tap(R.id.hide_or_show_rlyt);
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.example_recyclerview).getVisibility());
        tap(R.id.screen_lock_help_rlyt);
        assertTrue(ShadowAlertDialog.getLatestDialog().isShowing());
        // Home both finishes this screen and starts the daily word activity, so a fresh screen is
        // built for the slide check.
        tap(R.id.screen_lock_home_rlyt);
        assertTrue(screen.isFinishing());
        assertEquals(DailyWordActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        start();
        ((SlideToActView) screen.findViewById(R.id.slide_to_active_view)).completeSlider();
        // Idling three simulated seconds lets any delayed work from the completed slide run before
        // isFinishing is read.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void indexStaysInsideTheListIsSavedAndGoToIndexChecksTheNumber() throws Exception {
        // Zero-based 3 is the last of four words, so the next control is hidden from the start,
        // and tapping the inner next_page_bt still leaves the screen on 4 / 4.
        AppPreferences.getInstance().setCurrentIndexCategory("toeic", 3);
        start();
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.next_page_rlyt).getVisibility());
        tap(R.id.next_page_bt);
        assertEquals("4 / 4 look up", shown());
        // 5 is outside 1 to 4, so the word stays and a snackbar states the allowed range.
        goToIndex("5");
        assertEquals("4 / 4 look up", shown());
        assertEquals("Enter a number from 1 ~ 4", ((TextView) screen.findViewById(R.id.snackbar_text)).getText());
        goToIndex("1");
        // Going to 1 hides the previous control, and the inner previous_page_bt then keeps the
        // index at 0.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.previous_page_rlyt).getVisibility());
        tap(R.id.previous_page_bt);
        assertEquals("1 / 4 invoice", shown());
        // The stored index may lag the display, so the test waits for it to become 0 instead of
        // reading it once.
        assertTrue(await(() -> AppPreferences.getInstance().getCurrentIndexCategory("toeic") == 0));
    }

    /**
     * Tapping the index text opens an AlertDialog whose custom view has the number field as its
     * first child; the number is typed there and the positive button confirms it.
     */
    private void goToIndex(String number) {
        tap(R.id.word_index_tv);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((TextView) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0)).setText(number);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    @Config(qualifiers = "h1000dp") // room for a sentence row under the word
    public void settingsDialogChangesReachTheScreen() throws Exception {
        List<String> requested = new CopyOnWriteArrayList<>();
        HttpServer server = audioServer(requested, 200);
        start();
        tap(R.id.screen_lock_setting_bt);
        // The settings are a dialog fragment found by its tag, and its switches and spinners act
        // on the running screen directly.
        View settings = screen.getSupportFragmentManager().findFragmentByTag("SettingControlDialogFragment").getView();
        settings.findViewById(R.id.setting_translation_switch).performClick();
        ShadowLooper.idleMainLooper();
        // Turning translation off removes the translation view from layout (GONE, not INVISIBLE).
        assertEquals(View.GONE, screen.findViewById(R.id.translation_tv).getVisibility());
        // With auto play on, each page change requests that word's audio; schedule and refund are
        // words 2 and 3.
        settings.findViewById(R.id.setting_auto_play_switch).performClick();
        tap(R.id.next_page_bt);
        assertTrue(await(() -> requested.contains("/schedule.mp3")));
        tap(R.id.next_page_bt);
        assertTrue(await(() -> requested.contains("/refund.mp3")));
        ((Spinner) settings.findViewById(R.id.setting_category_spinner)).setSelection(1);
        ((Spinner) settings.findViewById(R.id.setting_speed_spinner)).setSelection(0);
        // Spinner selections take effect only once the looper runs: category position 1 switches
        // to the eight toefl words at 1 / 8, and speed position 0 stores 0.5.
        ShadowLooper.idleMainLooper();
        assertEquals("1 / 8 abundant", shown());
        assertEquals(0.5f, AppPreferences.getInstance().getSentenceSpeed(), 0f);
        server.stop(0);
    }

    @Test
    public void copyTakesTheKeyEvenMaskedAndTheListsStayExclusive() {
        start();
        // Tapping the key masks it with one "_ " per letter: invoice has seven letters, so seven
        // pairs.
        tap(R.id.word_key_tv);
        assertEquals("1 / 4 _ _ _ _ _ _ _ ", shown());
        // Copy still takes the real key, not the masked text.
        tap(R.id.copy_rlyt);
        ClipboardManager clipboard = screen.getSystemService(ClipboardManager.class);
        assertEquals("invoice", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // A long press copies text that holds the word's meaning instead of the bare key.
        screen.findViewById(R.id.copy_rlyt).performLongClick();
        assertTrue(clipboard.getPrimaryClip().getItemAt(0).getText().toString().contains("發票，發貨單"));
        tap(R.id.add_remember_rlyt);
        assertNotNull(Realm.getDefaultInstance().where(RememberedWord.class).equalTo("word_key", "invoice").findFirst());
        // Going back to invoice and adding it to confusion advances to word 2 and drops it from
        // the remembered list, so a word sits in only one of the two lists.
        tap(R.id.previous_page_rlyt);
        tap(R.id.add_confusion_rlyt);
        assertTrue(shown().startsWith("2 / 4"));
        assertNotNull(Realm.getDefaultInstance().where(ConfusionWord.class).equalTo("word_key", "invoice").findFirst());
        assertNull(Realm.getDefaultInstance().where(RememberedWord.class).equalTo("word_key", "invoice").findFirst());
    }
}
