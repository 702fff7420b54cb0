/*
 * Starts SingleWordActivity with the intent shape the search uses: a ParcebleWord, built from the
 * database row for run and wrapped with Parcels, under the "word" extra. It then checks the key,
 * phonetic, a definition line and the example count, opens the help dialog from the menu and
 * leaves through the exit control.
 */
package net.cymero.wordcowpro;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import net.cymero.wordcowpro.acts.SingleWordActivity;
import net.cymero.wordcowpro.application.MainApp;
import net.cymero.wordcowpro.db.WordDao;
import net.cymero.wordcowpro.realmdb.ParcebleWord;

import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The single-word screen, started as the search starts it. */
public class SingleWordTest extends AppTest {

    private SingleWordActivity screen;

    private String text(int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    @Test
    public void showsTheWordWithHelpAndExit() {
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        // unique returns the single row whose key is run, fetched through the application's
        // session DAO.
        Intent intent = new Intent(app, SingleWordActivity.class).putExtra("word", Parcels.wrap(new ParcebleWord(
                app.session.getWordDao().queryBuilder().where(WordDao.Properties.Word_key.eq("run")).unique())));
        screen = Robolectric.buildActivity(SingleWordActivity.class, intent).setup().get();
        // Key and phonetic are joined with a space here; the phonetic text itself carries the
        // slashes.
        assertEquals("run / rʌn /", text(R.id.word_key_tv) + " " + text(R.id.phonetic_tv));
        assertEquals("vi.  運轉，流動", text(R.id.def_4_tv));
        // The example list for run holds four sentences.
        assertEquals(4, ((RecyclerView) screen.findViewById(R.id.example_recyclerview)).getAdapter().getItemCount());
        shadowOf(screen).clickMenuItem(R.id.action_help);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The exit control finishes the activity.
        screen.findViewById(R.id.exit_rlyt).performClick();
        assertTrue(screen.isFinishing());
    }
}
