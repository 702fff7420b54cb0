/*
 * Tests of audio playback. The first test checks that home's word audio comes from a local server
 * once and then from the cache, and that the single-word screen plays through the same path. The
 * second checks that a failed load shows the no-network snackbar only when no network is active.
 * The third checks that a sentence tap sends the sentence text to the fixed sentence host, caught
 * by a recording proxy. A running AnimationDrawable on a speaker is the visible sign of loading,
 * and play waits until it stops.
 */
package net.cymero.wordcowpro;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sun.net.httpserver.HttpServer;

import net.cymero.wordcowpro.acts.DailyWordActivity;
import net.cymero.wordcowpro.acts.SingleWordActivity;
import net.cymero.wordcowpro.application.MainApp;
import net.cymero.wordcowpro.common.AppPreferences;
import net.cymero.wordcowpro.db.WordDao;
import net.cymero.wordcowpro.realmdb.ParcebleWord;

import org.junit.After;
import org.junit.Test;
import org.parceler.Parcels;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Word audio and sentence audio on home; every request stays on this machine. */
public class AudioTest extends AppTest {

    /**
     * The server and proxy threads write here while the test thread reads, hence a copy-on-write
     * list.
     */
    private final List<String> requests = new CopyOnWriteArrayList<>();
    private HttpServer server;

    @After
    public void stopServer() {
        if (server != null) {
            server.stop(0);
        }
        // Proxy properties are process-wide; left set, they would send later tests' HTTPS traffic
        // to a closed socket.
        System.clearProperty("https.proxyHost");
        System.clearProperty("https.proxyPort");
    }

    /** Home whose remote config points word audio at a local server answering status. */
    private DailyWordActivity home(int status) throws Exception {
        // The local server and its config exist before home is built, so home sees the local URL
        // from the start.
        server = audioServer(requests, status);
        return Robolectric.buildActivity(DailyWordActivity.class).setup().get();
    }

    private static boolean animating(View speaker) {
        return speaker.getBackground() instanceof AnimationDrawable
                && ((AnimationDrawable) speaker.getBackground()).isRunning();
    }

    /** Taps past the 1.2 s tap guard: speaker runs while loading (the others not), then stops. */
    private static void play(View view, View speaker, View... others) throws InterruptedException {
        // Moving the clock two seconds clears the 1.2 s guard since the previous tap, so every
        // call's click is taken.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(2));
        view.performClick();
        assertTrue(animating(speaker));
        for (View other : others) {
            assertFalse(animating(other));
        }
        // The animation stops when loading ends, whether the load succeeded or failed.
        assertTrue(await(() -> !animating(speaker)));
    }

    @Test
    public void wordAudioComesFromTheServerOnceThenFromTheCache() throws Exception {
        DailyWordActivity home = home(200);
        View speaker = home.findViewById(R.id.speakerIv);
        play(speaker, speaker);
        // One request: the shown word key plus .mp3 under the server root.
        assertEquals("[/" + ((TextView) home.findViewById(R.id.word_key_tv)).getText() + ".mp3]", requests.toString());
        // Tapping the phonetic row plays the same word and animates the same speaker. No new
        // request means the cache answered.
        play(home.findViewById(R.id.phoneticRlyt), speaker);
        assertEquals(1, requests.size());
        assertFalse(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("onPlayerError")));
        // The single-word screen above home plays through the same audio cache.
        MainApp app = (MainApp) RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, SingleWordActivity.class).putExtra("word", Parcels.wrap(new ParcebleWord(
                app.session.getWordDao().queryBuilder().where(WordDao.Properties.Word_key.eq("run")).unique())));
        View single = Robolectric.buildActivity(SingleWordActivity.class, intent).setup().get().findViewById(R.id.speaker_iv);
        play(single, single);
        // run was not cached yet, so its audio is the second request overall.
        assertEquals("/run.mp3", requests.get(1));
    }

    @Test
    public void failedLoadShowsTheNoNetworkSnackbarOnlyWhenOffline() throws Exception {
        DailyWordActivity home = home(404);
        View speaker = home.findViewById(R.id.speakerIv);
        play(speaker, speaker);
        // While online, a 404 shows no snackbar at all.
        assertNull(home.findViewById(R.id.snackbar_text));
        // With no active network, the same failed load shows the snackbar. The request is still
        // made, so the count becomes two.
        shadowOf(home.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        play(speaker, speaker);
        assertEquals(2, requests.size());
        assertEquals(home.getString(R.string.play_audio_error_no_network),
                ((TextView) home.findViewById(R.id.snackbar_text)).getText().toString());
    }

    /**
     * The sentence address is fixed to an outside host: a proxy setting sends the request to a
     * local socket that records it and closes. A phone-sized screen shows the sentence rows.
     */
    @Test
    @Config(qualifiers = "w411dp-h891dp")
    public void sentenceTapPlaysTheCleanedSentenceAndAnimatesOnlyItsRow() throws Exception {
        // Bound to loopback on a free port, so only local connections reach it.
        ServerSocket proxy = new ServerSocket(0, 5, InetAddress.getLoopbackAddress());
        new Thread(() -> {
            // Records the first line of each connection, which for an HTTPS proxy is the CONNECT
            // line, and then closes the connection so the handshake fails. The loop ends when
            // closing the server socket makes accept throw.
            while (true) {
                try (Socket socket = proxy.accept()) {
                    requests.add(new BufferedReader(new InputStreamReader(socket.getInputStream())).readLine());
                } catch (Exception e) {
                    return;
                }
            }
        }).start();
        System.setProperty("https.proxyHost", "127.0.0.1");
        System.setProperty("https.proxyPort", String.valueOf(proxy.getLocalPort()));
        // Category 2011 holds the word run, as HomeTest also relies on.
        AppPreferences.getInstance().setCurrentCategoryId(2011);
        DailyWordActivity home = Robolectric.buildActivity(DailyWordActivity.class).setup().get();
        TextView word = home.findViewById(R.id.word_key_tv);
        // Each title tap shows another random word of the category. Up to 100 taps are tried, one
        // second apart to pass the tap guard.
        for (int i = 0; i < 100 && !word.getText().toString().equals("run"); i++) {
            ShadowSystemClock.advanceBy(Duration.ofSeconds(1));
            home.findViewById(R.id.title_tv).performClick();
        }
        ShadowLooper.idleMainLooper();
        RecyclerView.LayoutManager rows = ((RecyclerView) home.findViewById(R.id.exampleRecyclerview)).getLayoutManager();
        // Position 0 is the extra adapter item before the sentences, so positions 1 and 2 are the
        // first two sentence rows.
        View second = rows.findViewByPosition(2).findViewById(R.id.sentence_speaker_iv);
        // Tapping the second row starts its speaker. play then taps the first row and checks that
        // the second speaker has stopped.
        rows.findViewByPosition(2).performClick();
        assertTrue(animating(second));
        play(rows.findViewByPosition(1), rows.findViewByPosition(1).findViewById(R.id.sentence_speaker_iv), second);
        // Closing makes accept throw, which ends the recording thread.
        proxy.close();
        // The proxy saw a tunnel request to port 443 of the sentence host, so the app did go to
        // the network.
        assertTrue(requests.get(0).startsWith("CONNECT dict.youdao.com:443 "));
        // The logged URL carries the sentence text with spaces encoded as %20.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains(
                "playSentenceAudio https://dict.youdao.com/dictvoice?type=2&audio=He%20runs%20every%20morning.")));
    }
}
