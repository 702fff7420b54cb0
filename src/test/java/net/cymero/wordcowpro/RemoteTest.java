/*
 * Builds DailyWordActivity again and again to check how remote settings, the notice, the forced
 * update, the rate prompt and the bottom banner behave over several starts. Many checks rely on a
 * later start, because what one start fetches or counts decides what the next one shows. The shown
 * and find helpers search the latest alert dialog's view tree for a text, so tests can reach
 * buttons through their string resources instead of ids.
 */
package net.cymero.wordcowpro;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import net.cymero.wordcowpro.acts.DailyWordActivity;
import net.cymero.wordcowpro.common.AppPreferences;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** On home: remote settings, notice, force update, rate dialog, banner. */
public class RemoteTest extends AppTest {

    /**
     * Runs the activity through setup and returns the controller so callers can also pause and
     * resume it.
     */
    private static ActivityController<DailyWordActivity> start() {
        return Robolectric.buildActivity(DailyWordActivity.class).setup();
    }

    /**
     * Each call starts a new home screen and reads its bottom banner's visibility.
     */
    private static int banner() {
        return start().get().findViewById(R.id.adViewBottom).getVisibility();
    }

    /** The user leaves home and comes back. */
    private static void view(ActivityController<DailyWordActivity> home) {
        home.pause().resume();
        ShadowLooper.idleMainLooper();
    }

    /** The view showing text in the latest dialog, else null. */
    private static View shown(String text) {
        return find(ShadowAlertDialog.getLatestAlertDialog().getWindow().getDecorView(), text);
    }

    /**
     * Depth-first: a TextView whose text equals the string is returned, else the children are
     * searched in order and the loop stops at the first hit; a view that matches nothing and has
     * no children gives null.
     */
    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        View found = null;
        for (int i = 0; found == null && view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            found = find(((ViewGroup) view).getChildAt(i), text);
        }
        return found;
    }

    @Test
    public void fetchSavesTheSettingsAndAFailedFetchKeepsThem() throws Exception {
        remote("daily_learn_member_count=20\nbottom_ad_enable=false\nexit_ad_enable=false\nnotify_limit_count=3\nnotify_enable=false");
        start();
        // With the property cleared, the start inside banner has nothing to fetch, so GONE there
        // and the saved values below show that a failed fetch keeps the earlier settings.
        System.clearProperty("remote.config.file");
        assertEquals(View.GONE, banner());
        AppPreferences saved = AppPreferences.getInstance();
        assertEquals(20, saved.getCurrentLearnMemberCount());
        assertEquals(3, saved.getNotifyLimitCount());
        assertFalse(saved.isBottomAdEnable() || saved.isExitAdEnable() || saved.isNotifyEnable());
    }

    @Test
    public void noticeWithLinkShowsOncePerIdAfterTheSavedNumberOfViews() throws Exception {
        String notice = "notify_enable=true\nnotify_limit_count=2\nnotify_title=News\nnotify_link=http://127.0.0.1/news\nnotify_id=";
        remote(notice + "1");
        ActivityController<DailyWordActivity> home = start();
        // The limit count is 2, so the first start shows no notice and the resume that follows is
        // the second view, which shows it.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        view(home);
        assertNotNull(shown("News"));
        // The yes button opens the notice link.
        shown(home.get().getString(R.string.notify_button_yes)).performClick();
        assertEquals("http://127.0.0.1/news", shadowOf(home.get()).getNextStartedActivity().getDataString());
        AlertDialog first = ShadowAlertDialog.getLatestAlertDialog();
        // Two more views with the same id show nothing new, so the latest dialog is still the
        // first one.
        view(home);
        view(home);
        assertSame(first, ShadowAlertDialog.getLatestAlertDialog());
        // A new id makes the notice due again on the next view.
        remote(notice + "2");
        view(home);
        assertNotSame(first, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The app is 1.0.0; each start checks the version that the start before fetched. */
    @Test
    public void onlyANewerVersionForcesTheUpdateWhichOpensTheStoreAndCloses() throws Exception {
        // Each start checks what the one before fetched, so the loop's checks see no version, then
        // 0.9.9 and 1.0.0, none newer than 1.0.0; 1.0.1 is checked only by the start after the
        // loop.
        for (String version : new String[] {"0.9.9", "1.0.0", "1.0.1"}) {
            remote("force_update_required=true\nforce_update_store_url=market://x\nforce_update_current_version=" + version);
            start();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        DailyWordActivity home = start().get();
        assertNotNull(shown(home.getString(R.string.force_update_function_dialog_title)));
        // Confirming opens the store URL and finishes the home screen.
        shown(home.getString(R.string.force_update_function_dialog_positive_btn)).performClick();
        assertEquals("market://x", shadowOf(home).getNextStartedActivity().getDataString());
        assertTrue(home.isFinishing());
    }

    @Test
    public void rateDialogFromTheFifthLaunchSavesAndLogsTheAnswer() {
        // Starts one to four show no dialog; the fifth shows the rate dialog.
        for (int i = 1; i < 5; i++) {
            start();
        }
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        start();
        AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
        rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Answering sets the first-rate flag and logs the answer under the rate_feedback event.
        assertTrue(AppPreferences.getInstance().isFirstRate());
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").stream().anyMatch(
                log -> log.msg.contains("rate_feedback") && log.msg.contains("rate ok")));
        // Once answered, a further start shows no new dialog.
        start();
        assertSame(rate, ShadowAlertDialog.getLatestAlertDialog());
    }

    /** The coins one start counts decide the next start's banner. */
    @Test
    public void bannerShowsUntilTheCoinTargetIsReached() {
        // 4999 is one short of the 5000 target, so the banner shows; at 5000 it is hidden.
        AppPreferences.getInstance().setAlarmCoinCount(4999);
        start();
        assertEquals(View.VISIBLE, banner());
        AppPreferences.getInstance().setAlarmCoinCount(5000);
        start();
        assertEquals(View.GONE, banner());
    }
}
