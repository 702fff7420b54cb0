/*
 * Drives LearnActivity through Robolectric over the eight toefl words and checks navigation,
 * copying to the clipboard, audio requests and the settings dialog. Every step goes through tap,
 * which clicks a view and returns the index text and word text as one string, so a single
 * assertion covers both. The second test writes the saved toefl index before the activity is
 * built, so the preference write must come before setup.
 */
package net.cymero.wordcowpro;

import android.content.ClipboardManager;
import android.view.View;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import net.cymero.wordcowpro.acts.LearnActivity;
import net.cymero.wordcowpro.common.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The old study screen over the toefl words (8 of them). */
public class LearnActivityTest extends AppTest {

    private LearnActivity screen;

    /**
     * Id 0 skips the click so a test can read the current state without moving; the result is
     * index, space, word, e.g. "1 / 8 abundant".
     */
    private String tap(int id) {
        if (id != 0) {
            screen.findViewById(id).performClick();
        }
        return ((TextView) screen.findViewById(R.id.word_index_tv)).getText() + " "
                + ((TextView) screen.findViewById(R.id.word_tv)).getText();
    }

    @Test
    public void studiesTheToeflWordsWithCopyAudioAndSettings() throws Exception {
        List<String> requested = new CopyOnWriteArrayList<>();
        HttpServer server = audioServer(requested, 200);
        screen = Robolectric.buildActivity(LearnActivity.class).setup().get();
        assertEquals("1 / 8 abundant", tap(0));
        assertEquals("2 / 8 hypothesis", tap(R.id.known_yes_rlyt));
        // Both answers move forward one word: known_no goes to 3, previous returns to 2, and next
        // lands on 3 again.
        tap(R.id.known_no_rlyt);
        tap(R.id.previous_page_bt);
        assertEquals("3 / 8 erode", tap(R.id.next_page_bt));
        tap(R.id.copy_rlyt);
        assertEquals("erode", screen.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText());
        tap(R.id.speaker_iv);
        // The audio request is made apart from the click, so the test waits until the local server
        // has recorded the path, which is the shown word plus .mp3.
        assertTrue(await(() -> requested.contains("/erode.mp3")));
        tap(R.id.next_page_bt);
        tap(R.id.speaker_iv);
        assertTrue(await(() -> requested.contains("/migrate.mp3")));
        tap(R.id.learn_setting_bt);
        // Idling the main looper runs what the tap queued before the latest dialog is read.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        server.stop(0);
    }

    @Test
    public void theIndexStopsAtTheLastAndTheFirstWord() {
        // The saved index is zero-based: 6 is the seventh word, so one known_yes reaches 8 / 8.
        AppPreferences.getInstance().setCurrentIndexCategory("toefl", 6);
        screen = Robolectric.buildActivity(LearnActivity.class).setup().get();
        assertEquals("8 / 8 significant", tap(R.id.known_yes_rlyt));
        // At the last word the next control is hidden and known_no no longer advances.
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.next_page_rlyt).getVisibility());
        assertEquals("8 / 8 significant", tap(R.id.known_no_rlyt));
        // Eight previous taps are one more than the seven steps back to the first word, showing
        // the index clamps at 0 and that the clamped value is stored.
        for (int i = 0; i < 8; i++) {
            tap(R.id.previous_page_bt);
        }
        assertEquals("1 / 8 abundant", tap(0));
        assertEquals(0, AppPreferences.getInstance().getCurrentIndexCategory("toefl"));
        assertEquals(View.INVISIBLE, screen.findViewById(R.id.previous_page_rlyt).getVisibility());
    }
}
