/*
 * Runs the home screen of the word app. It shows one randomly picked word from the current
 * category, with its phonetic, definitions and example sentences, over a wallpaper, and plays word
 * or sentence audio through ExoPlayer with an on-disk cache. onCreate sets up the window, views,
 * drawer, banner ad, databases (greenDAO for words, Realm for the favorite, remembered and
 * confusion lists), search box and daily alarm; onResume redraws the current word, wallpaper and
 * coin total each time the screen returns. The fields currentWord, snackbar, dialog and realm are
 * shared by the click listeners and lifecycle methods, and snackbar and dialog are dismissed and
 * cleared in onPause and onDestroy. Search text is debounced through one Handler into raw SQL
 * suggestion queries shown by the inner CursorAdapter, and a picked or submitted word opens
 * SingleWordActivity.
 */
package net.cymero.wordcowpro.acts;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.KeyguardManager;
import android.app.PendingIntent;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.CharArrayBuffer;
import android.database.ContentObserver;
import android.database.Cursor;
import android.database.DataSetObserver;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.cursoradapter.widget.CursorAdapter;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidadvance.topsnackbar.TSnackbar;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeInfoDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeWarningDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.orhanobut.logger.Logger;

import io.realm.Realm;
import io.realm.RealmChangeListener;
import io.realm.RealmQuery;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;
import java.util.TimeZone;

import net.cymero.wordcowpro.R;
import net.cymero.wordcowpro.adapter.DailyWordExampleAdapter;
import net.cymero.wordcowpro.alarm.AlarmReceiver;
import net.cymero.wordcowpro.application.MainApp;
import net.cymero.wordcowpro.common.AppPreferences;
import net.cymero.wordcowpro.common.CoinLimitChecker;
import net.cymero.wordcowpro.common.LanguageUtils;
import net.cymero.wordcowpro.common.SoftKeyboardWatcher;
import net.cymero.wordcowpro.common.UiUtils;
import net.cymero.wordcowpro.common.UpdateChecker;
import net.cymero.wordcowpro.common.rate.RateDialog;
import net.cymero.wordcowpro.common.rate.RateDialogListener;
import net.cymero.wordcowpro.exit.ExitDialog;
import net.cymero.wordcowpro.db.DaoSession;
import net.cymero.wordcowpro.db.WordDao;
import net.cymero.wordcowpro.db.Word;
import net.cymero.wordcowpro.entity.ExampleSentence;
import net.cymero.wordcowpro.dialog.DialogBuilder;
import net.cymero.wordcowpro.dialog.DialogChoiceType;
import net.cymero.wordcowpro.dialog.style.DialogStyle;
import net.cymero.wordcowpro.dialog.listener.DialogItemClickListener;
import net.cymero.wordcowpro.realmdb.ConfusionWord;
import net.cymero.wordcowpro.realmdb.FavoriteWord;
import net.cymero.wordcowpro.realmdb.ParcebleWord;
import net.cymero.wordcowpro.realmdb.RememberedWord;

import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Implements the drawer item callback (onNavigationItemSelected) and UpdateChecker.UpdateListener,
 * whose onForceUpdate receives a forced-update request from the check started in onCreate.
 */
public class DailyWordActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener, UpdateChecker.UpdateListener{

    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;

    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.searchView)
    SearchView searchView;

    @BindView(R.id.start_learn_rlyt)
    RelativeLayout startLearnRlyt;

    @BindView(R.id.start_learn_button)
    AppCompatButton startLearnButton;

    @BindView(R.id.drawerLayout)
    DrawerLayout drawerLayout;

    @BindView(R.id.nav_view)
    NavigationView navView;

    @BindView(R.id.function_rlyt)
    RelativeLayout functionRlyt;

    @BindView(R.id.favoriteRlyt)
    RelativeLayout favoriteRlyt;

    @BindView(R.id.favoriteIv)
    ImageView favoriteIv;

    @BindView(R.id.copyRlyt)
    RelativeLayout copyRlyt;


    @BindView(R.id.copyIv)
    ImageView copyIv;

    @BindView(R.id.hideOrShowIv)
    ImageView hideOrShowIv;

    @BindView(R.id.hideOrShowRlyt)
    RelativeLayout hideOrShowRlyt;

    @BindView(R.id.reportIv)
    ImageView reportIv;

    @BindView(R.id.reportRlyt)
    RelativeLayout reportRlyt;

    @BindView(R.id.word_key_tv)
    AppCompatTextView wordKeyTv;

    @BindView(R.id.title_tv)
    TextView titleTv;

    /**
     * Shows one definitions header followed by a row per example sentence. The hide/show toggle
     * switches it between VISIBLE and INVISIBLE, so its space stays reserved while hidden.
     */
    @BindView(R.id.exampleRecyclerview)
    RecyclerView exampleRecyclerview;

    @BindView(R.id.speakerIv)
    ImageView speakerIv;

    @BindView(R.id.phoneticRlyt)
    RelativeLayout phoneticRlyt;

    @BindView(R.id.phoneticTv)
    TextView phoneticTv;

    @BindView(R.id.progressbar)
    ProgressBar progressbar;

    /**
     * Overlay above the wallpaper whose alpha, always between 0.5 and 0.9, is set by
     * updateWallpaperCover from the brightness preference.
     */
    @BindView(R.id.wallpaperCoverIv)
    ImageView wallpaperCoverIv;

    @BindView(R.id.wallpaperIv)
    ImageView wallpaperIv;

    @BindView(R.id.adViewBottomRlyt)
    RelativeLayout adViewBottomRlyt;

    @BindView(R.id.adViewBottom)
    AdView adViewBottom;

    @BindView(R.id.wordInfoRlyt)
    RelativeLayout wordInfoRlyt;

    @BindView(R.id.mainAppBarDailyWordRlyt)
    RelativeLayout mainAppBarDailyWordRlyt;

    /**
     * resultCursor holds the latest raw suggestion query result; suggestionCursor is the adapter's
     * previous cursor, which is closed by hand before each new result is swapped in.
     */
    Cursor resultCursor, suggestionCursor;
    SuggestionAdapter suggestionAdapter;
    /**
     * One Handler debounces search typing: each text change removes every pending callback on it
     * before posting a new lookup, so only the last lookup within the delay runs.
     */
    Handler handler = new Handler();
    /**
     * Last non-empty search text. The delayed lookups read this field when they run, and
     * onSuggestionClick writes it back into the search box.
     */
    String searchKeyword = "";

    WordDao wordDao;
    /**
     * Built once in initDatabase and used for the first random word in onCreate; the title tap
     * creates a fresh builder for each pick instead of reusing this one.
     */
    QueryBuilder<Word> wordQueryBuilder;

    /**
     * Result of the latest submit or suggestion lookup; null means no match and leads to
     * showSearchNotFound.
     */
    Word searchedWord;
    /**
     * The single top snackbar in use. Every place that shows one first dismisses a shown or queued
     * one and sets this to null, and onPause and onDestroy do the same, so messages do not pile
     * up.
     */
    TSnackbar snackbar;

    /**
     * Set to this at the very start of onCreate; many listeners and helpers read it, so nothing
     * that uses it may run before that assignment.
     */
    Context context;


    /**
     * The word on screen. It is picked at random in onCreate and on a title tap, drawn by
     * showWordDetail, and read by the favorite, copy, report and speaker handlers.
     */
    Word currentWord;

    DailyWordExampleAdapter exampleAdapter;
    LinearLayoutManager layoutManager;
    /**
     * Definitions header inflated anew by showWordDetail for each word and attached to the new
     * example adapter.
     */
    View headerView;

    /**
     * This same list instance is handed to each example adapter; showWordDetail clears and refills
     * it in place for every new word.
     */
    List<ExampleSentence> exampleSentences = new ArrayList<>();
    ExitDialog exitDialog;
    /**
     * Report dialog kept in a field so onPause and onDestroy can dismiss it if it is still
     * showing.
     */
    DialogBuilder dialog;

    /**
     * Default Realm instance opened in initDatabase and closed in onDestroy; it holds the
     * favorite, remembered and confusion word rows that drive the star icon, list counts and
     * coins.
     */
    Realm realm = null;

    /**
     * At most one of these two players exists at a time, because each play method calls
     * releasePlayers before creating its own.
     */
    private SimpleExoPlayer wordPlayer;
    private SimpleExoPlayer sentencePlayer;

    /**
     * Times from SystemClock.elapsedRealtime used to ignore repeated taps: 1200 ms for the speaker
     * (shared by speakerIv and phoneticRlyt), 700 ms for a new random word, 1100 ms for a report.
     */
    private long lastSpeakerClickTime = 0;
    private long lastRandomClickTime = 0;
    private long lastReportClickTime = 0;
    /**
     * Number of header views in the example adapter, refreshed from the adapter before use; an
     * example row sits at adapter position sentence index plus this count.
     */
    int headerCount = 1;
    /**
     * Index into the example data list of the sentence being played. The row click sets it before
     * playSentenceAudio so the player's state listener animates the right row.
     */
    int currentSentenceIndex = 0;
    int previousSentenceIndex;

    private FirebaseAnalytics firebaseAnalytics;
    /**
     * Set from the boolean "alarm" intent extra in onCreate; when true, the alarm reward and
     * sentence snackbar logic in onCreate runs.
     */
    private boolean alarmTriggered = false;

    ActionBarDrawerToggle drawerToggle;

    /**
     * Shows the progress bar for a fixed 1.5 seconds: onPreExecute makes it visible on the UI
     * thread, doInBackground only sleeps, and onPostExecute hides it again. It loads nothing, so
     * the bar is a timed cue while the next screen or result opens; showSearchNotFound may hide it
     * sooner.
     */
    private class LoadingTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Sleeps on the background thread so the UI thread stays free while the bar is shown.
            SystemClock.sleep(1500);
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Exceptions from touching the view are caught; IllegalArgumentException is ignored
            // silently and any other is printed.
            try {
                progressbar.setVisibility(View.GONE);
            }catch (IllegalArgumentException e){}
            catch(Exception e){
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            try {
                progressbar.setVisibility(View.VISIBLE);
            }catch (IllegalArgumentException e){}
            catch(Exception e){
                e.printStackTrace();
            }
        }
    }

    // Data source factory that caches played audio in the app cache folder
    private class AudioDataSourceFactory implements DataSource.Factory {
        /**
         * Limits kept so each createDataSource call can ask MainApp for the cache with the same
         * maximum size.
         */
        private final Context context;
        private final long maxCacheSize;
        private final long maxFileSize;
        private final DefaultDataSourceFactory defaultDataSourceFactory;

        /**
         * Limits are in bytes. Every playback builds a new factory with the same limits; all share
         * the app's one cache.
         */
        AudioDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
            this.context = context;
            this.maxCacheSize = maxCacheSize;
            this.maxFileSize = maxFileSize;
            // The user agent is built from the app name string; the HTTP factory and the default
            // factory share one bandwidth meter, and the default factory serves http and https
            // URIs through that HTTP factory.
            String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            defaultDataSourceFactory = new DefaultDataSourceFactory(context, bandwidthMeter,
                    new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
        }

        @Override
        public DataSource createDataSource() {
            // The cache object comes from MainApp.getAudioCache rather than being created here, so
            // every factory and every playback reads and writes the same cache.
            SimpleCache cache = ((MainApp) context.getApplicationContext()).getAudioCache(maxCacheSize);
            // Reads go through the cache: hits are read with FileDataSource, misses stream from
            // the network source and are written by CacheDataSink in pieces of at most maxFileSize
            // bytes. FLAG_BLOCK_ON_CACHE makes a reader wait while another holds the same cached
            // range, and FLAG_IGNORE_CACHE_ON_ERROR bypasses the cache for the rest of a read
            // after a cache error. No event listener is passed.
            return new CacheDataSource(cache, defaultDataSourceFactory.createDataSource(),
                    new FileDataSource(),
                    new CacheDataSink(cache, maxFileSize),
                    CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
        }
    }


    /**
     * Closes the drawer at once and handles the chosen item 200 ms later on the drawer's message
     * queue, so the new screen or dialog appears after the close has begun rather than over an
     * open drawer. Returning true marks the item as selected.
     */
    @Override
    public boolean onNavigationItemSelected(final MenuItem item) {
        drawerLayout.closeDrawer(Gravity.START);

        drawerLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                int id=  item.getItemId();

                // The three list entries open WordListActivity with extra "type" set to 1, 2 or 3
                // for the favorite, confusion and remembered lists respectively, each as a new
                // task.
                if (id == R.id.nav_my_favorite_list) {
                    Intent intent = new Intent(DailyWordActivity.this.context, WordListActivity.class);
                    intent.putExtra("type",1);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DailyWordActivity.this.context.startActivity(intent);
                } else if (id == R.id.nav_my_confusion_list) {
                    Intent intent = new Intent(DailyWordActivity.this.context, WordListActivity.class);
                    intent.putExtra("type",2);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DailyWordActivity.this.context.startActivity(intent);
                }else if (id == R.id.nav_my_remembered_list) {
                    Intent intent = new Intent(DailyWordActivity.this.context, WordListActivity.class);
                    intent.putExtra("type",3);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DailyWordActivity.this.context.startActivity(intent);
                }  else if (id == R.id.nav_setting) {
                    Intent intent = new Intent(DailyWordActivity.this.context, SettingActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    DailyWordActivity.this.context.startActivity(intent);
                }else if(id == R.id.nav_free_to_remove_ads){
                    // The remove-ads dialog is built only while the activity is not finishing and
                    // is not cancelable, so it closes through one of its two buttons.
                    final DialogBuilder dialog = new DialogBuilder(DailyWordActivity.this.context);
                    if(!DailyWordActivity.this.isFinishing()){
                        dialog.setHeaderColor(R.color.colorControlSwitchActivated);
                        dialog.setTitle(DailyWordActivity.this.context.getResources().
                                getString(R.string.home_page_free_remove_ads_title));
                        dialog.setPositiveButton(DailyWordActivity.this.context.
                                getResources().getString(R.string.home_page_free_remove_ads_tip_positive_bt));
                        dialog.setNegativeButton(DailyWordActivity.this.context.
                                getResources().getString(R.string.home_page_free_remove_ads_tip_negative_bt));

                        dialog.setMessage(R.string.home_page_free_remove_ads_tip_msg);

                        dialog.setCancelable(false);

                        dialog.show();
                    }
                }else if(id==R.id.nav_rank_app){
                    // The store link comes from the remote config key force_update_store_url and
                    // nothing happens when it is empty. After opening it, firstRate is set, which
                    // makes updateCoinDisplay count the rate reward as 0.
                    FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                    String storeUrl=remoteConfig.getString("force_update_store_url");
                    if(storeUrl!=null&&!storeUrl.isEmpty()){
                        openStore(storeUrl);
                        AppPreferences.getInstance().setFirstRate(true);
                    }
                } else if(id==R.id.nav_download_daily_app){

                    // Tries the store app's market: URI first and falls back to the https store
                    // page when no installed app handles market: links.
                    try {
                        DailyWordActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("market://details?id=net.cymero.dailysentence")));
                    }catch (ActivityNotFoundException anfe) {
                        DailyWordActivity.this.startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("https://play.google.com/store/apps/details?id=net.cymero.dailysentence")));
                    }
                }
            }
        }, 200);


        return true;
    }

    /**
     * Resolves a drawable by resource name in this package; Resources.getIdentifier returns 0 when
     * no drawable has that name. loadWallpaper feeds it names from the wallpaper array or the
     * saved preference.
     */
    public int getDrawableId(String drawableName) {
        return getResources().getIdentifier(drawableName, "drawable", getPackageName());
    }

    /**
     * Keeps the toggle icon in step with the example list: a visible list shows the hide icon, an
     * invisible one the show icon. The click handler on hideOrShowRlyt sets the same pair when it
     * toggles.
     */
    private void updateHideShowIcon(){
        if(exampleRecyclerview.getVisibility()==View.VISIBLE){
            hideOrShowIv.setImageResource(R.drawable.hide_word_info);
        }else{
            hideOrShowIv.setImageResource(R.drawable.show_word_info);
        }
    }

    /**
     * Plays one word pronunciation from url. Any existing word or sentence player is released
     * first, then a new SimpleExoPlayer reads the URL through the caching AudioDataSourceFactory,
     * whose limits are 314572800 bytes (300 MiB) for the whole cache and 10485760 bytes (10 MiB)
     * per cached file. The listener drives the speaker icon animation and shows a no-network
     * snackbar for HTTP failures while offline.
     */
    private void playWordAudio(String url) {

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);

        DefaultTrackSelector trackSelector = new DefaultTrackSelector();

        DefaultLoadControl loadControl = new DefaultLoadControl();


        // Releasing before assigning the new player stops the previous player's listener from
        // firing and frees its audio resources, so a sentence cannot keep playing under the word.
        releasePlayers();

        wordPlayer =
                ExoPlayerFactory.newSimpleInstance(renderersFactory,trackSelector, loadControl);


        AudioDataSourceFactory mediaDataSourceFactory =
                new AudioDataSourceFactory(context, 314572800L, 10485760L);

        ExtractorMediaSource mediaSource =
                new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(url));


        new EventLogger(trackSelector);


        wordPlayer.addListener(new Player.EventListener() {


            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Logger.d("onLoadingChanged " +isLoading);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Logger.d("onPlayerError " +error.toString());

                if( error instanceof ExoPlaybackException){
                    // Only an HttpDataSourceException cause with no connected network shows the
                    // no-network snackbar; every other error is only logged.
                    if (error.getCause() instanceof HttpDataSource.HttpDataSourceException) {
                        Logger.d("onPlayerError HttpDataSourceException");
                        boolean isNetworkAvailable = isNetworkAvailable();
                        if (!isNetworkAvailable) {
                            if (!isFinishing()) {
                                // Dismisses any shown or queued top snackbar before making the new
                                // one, the same pattern the copy, favorite and report handlers
                                // use.
                                if (snackbar != null && snackbar.isShownOrQueued()) {
                                    try {
                                        snackbar.dismiss();
                                    }catch (IllegalArgumentException e){}
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    snackbar = null;
                                }
                            }
                            final String tiptext = getResources().getString(R.string.play_audio_error_no_network);
                            snackbar = UiUtils.makeSnackbar(DailyWordActivity.this.context,
                                    DailyWordActivity.this.findViewById(android.R.id.content),
                                    tiptext, TSnackbar.LENGTH_SHORT, Color.WHITE, ContextCompat.getColor(context, R.color.colorDarModeGrey));
                            if (!isFinishing()) {
                                snackbar.show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onSeekProcessed() {
                Logger.d("onSeekProcessed");

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady,
                                     int playbackState) {


                Logger.d("onPlayerStateChanged " +playWhenReady);
                Logger.d("onPlayerStateChanged " +playbackState);


                // While playWhenReady is set, buffering swaps the speaker background to the
                // speaker_run animation and loops it; reaching idle or ended stops it and shows
                // frame 0 again. The null check covers callbacks arriving when the view is not
                // bound.
                if (speakerIv != null) {
                    if(playWhenReady && playbackState == Player.STATE_BUFFERING) {

                        speakerIv.setBackgroundResource(R.drawable.speaker_run);
                        AnimationDrawable speakerAnimationDrawable = (AnimationDrawable) speakerIv.getBackground();
                        speakerAnimationDrawable.setOneShot(false);
                        speakerAnimationDrawable.start();

                    }
                    // Stops the looping animation and leaves frame 0, the resting image, on
                    // screen.
                    if (playWhenReady && (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED)) {
                        AnimationDrawable speakerAnimationDrawable = (AnimationDrawable) speakerIv.getBackground();
                        speakerAnimationDrawable.stop();
                        speakerAnimationDrawable.selectDrawable(3);
                        speakerAnimationDrawable.selectDrawable(0);

                    }
			    }

		    }


            @Override
            public void onTracksChanged(TrackGroupArray trackGroups,
                                              TrackSelectionArray trackSelections) {

            }

        });

        // Both branches prepare the new source and set playWhenReady, which starts playback once
        // enough data is buffered; the buffering state this produces is what starts the speaker
        // animation.
        if (wordPlayer.getPlayWhenReady()) {
            wordPlayer.stop();
            wordPlayer.prepare(mediaSource);
            wordPlayer.setPlayWhenReady(true);
        }else{
            wordPlayer.prepare(mediaSource);
            wordPlayer.setPlayWhenReady(true);
        }



    }

    /**
     * Mirrors the sentence player's state onto the per-row speaker icons. Adapter position is
     * sentence index plus header count, so index 2 with one header is position 3. Rows off screen
     * have no view from findViewByPosition and are skipped, so only visible rows change. On
     * buffering the current row's animation starts and every other visible row is reset; on idle
     * or ended every visible row, the current one included, is reset to frame 0.
     */
    private void updateSentenceSpeakerAnimation(boolean playWhenReady, int playbackState){
        // Works on a separate list built from the adapter's data so the size and indexes stay
        // fixed during the loops below.
        List<ExampleSentence> exampleSentences = new ArrayList<>();
        exampleSentences.addAll(exampleAdapter.getData());
        if(exampleSentences.size()>0){
            // An index left over from an earlier word that is past the end of the new list makes
            // the method do nothing.
            if(currentSentenceIndex<exampleSentences.size()){
                headerCount = exampleAdapter.getHeaderLayoutCount();
                View headerView = layoutManager.findViewByPosition(currentSentenceIndex+headerCount);

                if(headerView!=null){

                    ImageView sentenceSpeakerIv = (ImageView)headerView.findViewById(R.id.sentence_speaker_iv);

                    if(playWhenReady && playbackState == Player.STATE_BUFFERING) {
                        sentenceSpeakerIv.setBackgroundResource(R.drawable.speaker_run);
                        AnimationDrawable speakerAnimationDrawable = (AnimationDrawable) sentenceSpeakerIv.getBackground();
                        if(speakerAnimationDrawable!=null) {
                            speakerAnimationDrawable.setOneShot(false);
                            speakerAnimationDrawable.start();
                        }
                        for(int i=0;i<exampleSentences.size();i++){
                            if(i!=currentSentenceIndex){
                                View otherHeaderView = layoutManager.findViewByPosition(headerCount + i);

                                if(otherHeaderView!=null){

                                    ImageView notPlayingIv = (ImageView)otherHeaderView.findViewById(R.id.sentence_speaker_iv);

                                    if(notPlayingIv!=null&&notPlayingIv.getBackground()!=null&&
                                            (notPlayingIv.getBackground() instanceof AnimationDrawable)){
                                        AnimationDrawable notPlayinganimationDrawable = (AnimationDrawable) notPlayingIv.getBackground();
                                        if(notPlayinganimationDrawable!=null) {
                                            notPlayinganimationDrawable.stop();
                                            notPlayinganimationDrawable.selectDrawable(0);
                                        }
                                    }

                                }
                            }
                        }
                    }
                }
                // Idle or ended is checked whatever playWhenReady is, so a stop of the sentence
                // player also resets the icons.
                if(playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED){
                    headerView = layoutManager.findViewByPosition(currentSentenceIndex + headerCount);

                    if(headerView!=null){

                        ImageView sentenceSpeakerIv = (ImageView)headerView.findViewById(R.id.sentence_speaker_iv);

                        if(sentenceSpeakerIv!=null&&sentenceSpeakerIv.getBackground()!=null&&
                                (sentenceSpeakerIv.getBackground() instanceof AnimationDrawable)){
                            AnimationDrawable animationDrawable = (AnimationDrawable) sentenceSpeakerIv.getBackground();
                            if(animationDrawable!=null) {
                                animationDrawable.stop();
                                animationDrawable.selectDrawable(0);
                            }
                        }

                    }

                    //目前完成 其他变为不播放
                    for(int i=0;i<exampleSentences.size();i++){
                        if(i!=currentSentenceIndex){
                            View otherHeaderView = layoutManager.findViewByPosition(headerCount + i);

                            if(otherHeaderView!=null){

                                ImageView notPlayingIv = (ImageView)otherHeaderView.findViewById(R.id.sentence_speaker_iv);

                                if(notPlayingIv!=null&&notPlayingIv.getBackground()!=null&&
                                        (notPlayingIv.getBackground() instanceof AnimationDrawable)){
                                    AnimationDrawable notPlayinganimationDrawable = (AnimationDrawable) notPlayingIv.getBackground();
                                    if(notPlayinganimationDrawable!=null) {
                                        notPlayinganimationDrawable.stop();
                                        notPlayinganimationDrawable.selectDrawable(0);
                                    }
                                    Logger.d("AnimationDrawable i: "+i);
                                }else if(notPlayingIv!=null&&notPlayingIv.getBackground()!=null&&
                                        (notPlayingIv.getBackground() instanceof BitmapDrawable)){
                                    Logger.d("BitmapDrawable i: "+i);
                                }
                            }
                        }
                    }
                }

            }


        }
    }


    //play a sentence
    private void playSentenceAudio(String url) {
        // Same player setup as playWordAudio, except the speed comes from the sentence-speed
        // preference and every state change is handed to updateSentenceSpeakerAnimation;
        // releasePlayers also stops a word that is still playing.
        Logger.d("playSentenceAudio "+url);

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);

        DefaultTrackSelector  trackSelector = new DefaultTrackSelector();

        DefaultLoadControl loadControl = new DefaultLoadControl();


        releasePlayers();

        sentencePlayer =
                ExoPlayerFactory.newSimpleInstance(renderersFactory,trackSelector, loadControl);
        //Android 6.0及以上设置播放速度


        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // PlaybackParameters takes speed then pitch: the stored rate sets the speed and pitch
            // stays 1.0, so a rate of 0.75 plays slower without lowering the voice. This is
            // applied only on API 23 and later.
            float defaultRate = AppPreferences.getInstance().getSentenceSpeed();
            PlaybackParameters playbackParameters = new PlaybackParameters(defaultRate, 1.0f);
            sentencePlayer.setPlaybackParameters(playbackParameters);
        }

        AudioDataSourceFactory mediaDataSourceFactory =
                new AudioDataSourceFactory(context, 314572800L, 10485760L);

        ExtractorMediaSource mediaSource =
                new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(url));


        sentencePlayer.addListener(new Player.EventListener() {

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Logger.d("onLoadingChanged " + isLoading);
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Logger.d("onPlayerError " + error.toString());

                if( error instanceof ExoPlaybackException){
                    // As for the word player: only HttpDataSourceException while offline shows the snackbar.
                    if (error.getCause() instanceof HttpDataSource.HttpDataSourceException) {
                        Logger.d("onPlayerError HttpDataSourceException");
                        boolean isNetworkAvailable = isNetworkAvailable();
                        if (!isNetworkAvailable) {
                            if (!isFinishing()) {
                                if (snackbar != null && snackbar.isShownOrQueued()) {
                                    try {
                                        snackbar.dismiss();
                                    }catch (IllegalArgumentException e){}
                                    catch (Exception e){
                                        e.printStackTrace();
                                    }
                                    snackbar = null;
                                }
                            }
                            final String tiptext = getResources().getString(R.string.play_audio_error_no_network);
                            snackbar = UiUtils.makeSnackbar(DailyWordActivity.this.context,
                                    DailyWordActivity.this.findViewById(android.R.id.content),
                                    tiptext, TSnackbar.LENGTH_SHORT, Color.WHITE, ContextCompat.getColor(context, R.color.colorDarModeGrey));
                            if (!isFinishing()) {
                                snackbar.show();
                            }
                        }
                    }
                }
            }

            @Override
            public void onSeekProcessed() {
                Logger.d("onSeekProcessed");

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady,
                                     int playbackState) {


                Logger.d("onPlayerStateChanged " +playWhenReady);
                Logger.d("onPlayerStateChanged " +playbackState);

                // Runs on every state change, so the row animation starts on buffering and is
                // reset on idle or ended.
                updateSentenceSpeakerAnimation(playWhenReady, playbackState);

            }


            @Override
            public void onTracksChanged(TrackGroupArray trackGroups,
                                              TrackSelectionArray trackSelections) {

            }

        });

        if (sentencePlayer.getPlayWhenReady()) {
            sentencePlayer.stop();
            sentencePlayer.prepare(mediaSource);
            sentencePlayer.setPlayWhenReady(true);
        }else{
            sentencePlayer.prepare(mediaSource);
            sentencePlayer.setPlayWhenReady(true);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu contains the search_word item that onOptionsItemSelected handles.
        getMenuInflater().inflate(R.menu.daily_word_toolbar_menu_list, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // Placeholder cursor without rows, used to clear the suggestion list
    private Cursor createEmptyCursor() {
        // Each call returns a new anonymous Cursor with no rows or columns: getCount is 0, every
        // move fails, and isClosed is always false, since close() does nothing. Because it never
        // reports closed, SuggestionAdapter.swapCursor always accepts it, and closing it later
        // changes nothing.
        return new Cursor() {
            @Override
            public void close() {}

            @Override
            public void copyStringToBuffer(int columnIndex, CharArrayBuffer buffer) {}

            @Override
            public void deactivate() {}

            @Override
            public byte[] getBlob(int columnIndex) {
                return new byte[0];
            }

            @Override
            public int getColumnCount() {
                return 0;
            }

            @Override
            public int getColumnIndex(String columnName) {
                return 0;
            }

            @Override
            public int getColumnIndexOrThrow(String columnName) {
                return 0;
            }

            @Override
            public String getColumnName(int columnIndex) {
                return null;
            }

            @Override
            public String[] getColumnNames() {
                return new String[0];
            }

            @Override
            public int getCount() {
                return 0;
            }

            @Override
            public double getDouble(int columnIndex) {
                return 0.0;
            }

            @Override
            public Bundle getExtras() {
                return null;
            }

            @Override
            public float getFloat(int columnIndex) {
                return 0.0F;
            }

            @Override
            public int getInt(int columnIndex) {
                return 0;
            }

            @Override
            public long getLong(int columnIndex) {
                return 0L;
            }

            @Override
            public Uri getNotificationUri() {
                return null;
            }

            @Override
            public int getPosition() {
                return 0;
            }

            @Override
            public short getShort(int columnIndex) {
                return 0;
            }

            @Override
            public String getString(int columnIndex) {
                return null;
            }

            @Override
            public int getType(int columnIndex) {
                return 0;
            }

            @Override
            public boolean getWantsAllOnMoveCalls() {
                return false;
            }

            @Override
            public boolean isAfterLast() {
                return false;
            }

            @Override
            public boolean isBeforeFirst() {
                return false;
            }

            @Override
            public boolean isClosed() {
                return false;
            }

            @Override
            public boolean isFirst() {
                return false;
            }

            @Override
            public boolean isLast() {
                return false;
            }

            @Override
            public boolean isNull(int columnIndex) {
                return false;
            }

            @Override
            public boolean move(int offset) {
                return false;
            }

            @Override
            public boolean moveToFirst() {
                return false;
            }

            @Override
            public boolean moveToLast() {
                return false;
            }

            @Override
            public boolean moveToNext() {
                return false;
            }

            @Override
            public boolean moveToPosition(int position) {
                return false;
            }

            @Override
            public boolean moveToPrevious() {
                return false;
            }

            @Override
            public void registerContentObserver(ContentObserver observer) {}

            @Override
            public void registerDataSetObserver(DataSetObserver observer) {}

            @Override
            public boolean requery() {
                return false;
            }

            @Override
            public Bundle respond(Bundle extras) {
                return null;
            }

            @Override
            public void setExtras(Bundle extras) {}

            @Override
            public void setNotificationUri(ContentResolver resolver, Uri uri) {}

            @Override
            public void unregisterContentObserver(ContentObserver observer) {}

            @Override
            public void unregisterDataSetObserver(DataSetObserver observer) {}
        };
    }

    /**
     * Hides the soft keyboard using the window token of the view that currently has focus in
     * activity; the suggestion click and submit handlers call it before opening a result.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come first: the window setup below and nearly every later helper read context.
        context = this;

        // Preferences are initialised here, before the first AppPreferences.getInstance() call
        // further down.
        AppPreferences.init2(MainApp.getInstance());

        // Lets the screen appear over the lock screen and turn the display on. API 27 and later
        // use setShowWhenLocked, setTurnScreenOn and requestDismissKeyguard; older versions use
        // the matching window flags. Both paths keep the screen on while this window is visible.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {

            this.setShowWhenLocked(true);
            this.setTurnScreenOn(true);
            ((KeyguardManager)getSystemService(KEYGUARD_SERVICE)).requestDismissKeyguard((Activity)context, null);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);

            // setShowWhenLocked is the replacement of FLAG_SHOW_WHEN_LOCKED,
            // and setTurnScreenOn is the replacement of FLAG_TURN_SCREEN_ON,
            // but both are available only starting Android 8.1 (API 27).
            this.setShowWhenLocked(true);
            this.setTurnScreenOn(true);
        }else{
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }


        // On KitKat and later the status bar is first made translucent; Lollipop and later clear
        // that flag again and instead draw a solid black status bar behind a layout that extends
        // under it through SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT)
        {
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP){
            Window window = this.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(context, R.color.black));
        }

        // ADJUST_PAN shifts the window instead of resizing the layout when the keyboard opens for
        // the search box.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);


        // The layout must be set and ButterKnife bound before any @BindView field is touched;
        // everything below relies on those fields.
        setContentView(R.layout.activity_daily_word);
        ButterKnife.bind(this);



        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // Starts an update check; a forced update comes back through onForceUpdate on this
        // activity.
        UpdateChecker.Builder builder= UpdateChecker.with(getApplicationContext());

        builder.setUpdateListener(this);

        builder.check();



        // An intent with the boolean extra "alarm" may grant the alarm reward and, if it also
        // carries a "sentence" extra, shows that sentence in an indefinite snackbar.
        if(getIntent()!=null){
            alarmTriggered= getIntent().getBooleanExtra("alarm",false);
            if(alarmTriggered){


                long currentTime = AppPreferences.getInstance().getAlarmLastTime();
                String tiptext;
                // Rewards at most once per hour. If the last reward was 40 minutes ago the tip
                // stays empty and no coins are added; if it was 2 hours ago the new time is stored
                // and 20 is added to the alarm coin count, so 60 becomes 80, which
                // updateCoinDisplay adds to the total.
                if(System.currentTimeMillis()-currentTime<AlarmManager.INTERVAL_HOUR){
                    //小于1个小时
                    Logger.d("too quick to use alarm in 1 hours");
                    // With the empty tip the snackbar below shows only the sentence followed by a
                    // line break.
                    tiptext = "";
                }else {

                    //更新用鬧鐘的時間
                    AppPreferences.getInstance().setAlarmLastTime(System.currentTimeMillis());

                    //增加20个金币
                    long currentCoinCount = AppPreferences.getInstance().getAlarmCoinCount();

                    currentCoinCount = currentCoinCount + 20;

                    AppPreferences.getInstance().setAlarmCoinCount(currentCoinCount);

                    tiptext = getResources().getString(R.string.alarm_reward_tips);

                }


                if (getIntent()!=null&&getIntent().getStringExtra("sentence")!=null){
                    String sentence=getIntent().getStringExtra("sentence");

                    // The sentence and tip are joined with <br> and wrapped in a white font tag,
                    // then parsed by Html.fromHtml, so any markup inside the sentence is rendered
                    // as well.
                    String content = sentence + "<br>"+tiptext;
                    // A local Material Snackbar, separate from the snackbar field, so onPause does
                    // not dismiss it; LENGTH_INDEFINITE keeps it up until its action is pressed.
                    Snackbar snackbar =
                            Snackbar.make(drawerLayout,
                                    Html.fromHtml("<font color=\"" + "#ffffff" + "\">" + content + "</font>"),
                                    Snackbar.LENGTH_INDEFINITE);

                    // The listener body is empty because Snackbar dismisses itself after its
                    // action is clicked.
                    snackbar.setAction("關閉", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                        }
                    });
                    snackbar.getView().setBackgroundColor(
                            ContextCompat.getColor(context, R.color.colorAlarmSnackBarBg));
                    snackbar.setActionTextColor(Color.WHITE);

                    //实现换行
                    TextView textView = (TextView) snackbar.getView().findViewById(R.id.snackbar_text);
                    if (textView != null) {
                        textView.setMaxLines(10);
                    }

                    if(!isFinishing()) {
                        snackbar.show();
                    }
                }

            }
        }

        // Order matters: analytics must exist before setupRatingDialog logs to it, initDatabase
        // must run before the random-word query and before any updateCoinDisplay reads Realm, and
        // setupExampleList creates the adapter that showWordDetail in onResume replaces.
        initFirebaseAnalytics();
        setupNavigationDrawer();
        fetchRemoteConfig();
        loadBannerAd();
        initDatabase();
        updateWallpaperCover();
        updateHideShowIcon();
        setupSearchView();
        setupRatingDialog();
        updateAlarm();
        // Picks one random word of the current category through ORDER BY RANDOM() LIMIT 1;
        // unique() gives null when the category has no words. Any exception, for instance a
        // missing builder after a failed initDatabase, is swallowed and leaves currentWord as it
        // was.
        String categoryStr= LearnScreenActivity.getCategoryName();
        try{
            Logger.v("categoryStr:  "+categoryStr);
            currentWord = wordQueryBuilder.where(WordDao.Properties.Category.eq(categoryStr)).orderRaw("RANDOM()").limit(1).unique();
        }catch(Exception e){

        }

        setupExampleList();
        setupListeners();
    }


    /**
     * Schedules or cancels the daily alarm from the saved hour, minute and enabled flag; it runs
     * on every onCreate, so the schedule is rebuilt each time this screen is created.
     */
    void updateAlarm(){
        int hour = AppPreferences.getInstance().getAlarmHour(this);
        int minute = AppPreferences.getInstance().getAlarmMinute(this);
        if(AppPreferences.getInstance().isAlarmEnable()) {
            setAlarmTime(hour,minute);
        }else{
            cancelAlarm();
        }
    }

    /**
     * Schedules a daily repeating ELAPSED_REALTIME_WAKEUP broadcast to AlarmReceiver at
     * hour:minute local time. The wall-clock target is turned into an elapsed-realtime offset: at
     * 21:00 with an alarm of 07:30, today's 07:30 has passed, so one day is added and the first
     * trigger is elapsedRealtime plus 10.5 hours, then every INTERVAL_DAY after that.
     */
    private void setAlarmTime(final int hour, final int minute){
        Logger.d("setAlarmTime " + hour + ":" + minute );

        final Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setAction("android.intent.action.alarm");
        // Request code 1, this component and the action android.intent.action.alarm identify the
        // PendingIntent; cancelAlarm builds an identical one so AlarmManager.cancel matches it.
        final PendingIntent sender = PendingIntent.getBroadcast(this, 1, intent, 0);
        final AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        // Cancelling first means a new schedule replaces the earlier alarm instead of adding a
        // second one.
        am.cancel(sender);


        // Both clocks are read one after the other so the wall-clock delay can be added to the
        // elapsed-realtime base below.
        final long current = SystemClock.elapsedRealtime();
        final long systemTime = System.currentTimeMillis();


        final String this_timezoneID = TimeZone.getDefault().getID();

        Logger.d("選擇timezoneID時間為:"+this_timezoneID);
        final Calendar now = Calendar.getInstance();
        now.setTimeInMillis(System.currentTimeMillis());

        //設定使用者所在的時區
        now.setTimeZone(TimeZone.getTimeZone(this_timezoneID));


        now.set(Calendar.HOUR_OF_DAY, hour);
        now.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed so the alarm fires at the start of the chosen
        // minute.
        now.set(Calendar.SECOND, 0);
        now.set(Calendar.MILLISECOND, 0);

        long selectTime = now.getTimeInMillis();
        // A target equal to now is not moved; only a strictly earlier target is pushed to
        // tomorrow.
        if (systemTime > selectTime) {
            Logger.d("当前时间大于设置的时间 "+"選擇的時間為:" +hour+":"+minute );

            now.add(Calendar.DATE, 1);
            selectTime = now.getTimeInMillis();
        }

        final long alarmTime = current + ( selectTime - systemTime );
        Logger.d("mInitialSetting.iClockAlarm == 1,start setAlarm");

        am.setRepeating(AlarmManager.ELAPSED_REALTIME_WAKEUP, alarmTime, AlarmManager.INTERVAL_DAY, sender);
        Logger.d("alarmManager.setRepeating:"+hour+":"+minute);
        Logger.d("alarmManager selectTime:"+selectTime);
        Logger.d("alarmManager systemTime:" + systemTime);
        Logger.d("alarmManager firstTime:" +alarmTime);

    }

    /**
     * Cancels the alarm set by setAlarmTime; the PendingIntent must match that one in component,
     * action and request code for the cancel to take effect.
     */
    private void cancelAlarm(){
        final Intent intent = new Intent(this, AlarmReceiver.class);
        intent.setAction("android.intent.action.alarm");
        final PendingIntent sender = PendingIntent.getBroadcast(this, 1, intent, 0);
        final AlarmManager am = (AlarmManager) getSystemService(Context.ALARM_SERVICE);

        am.cancel(sender);
    }


    /**
     * Maps the brightness preference to the cover alpha as brightness/2 + 0.5, clamped to 0.5–0.9.
     * Brightness 0.6 gives 0.8; 1.0 would give 1.0 and is clamped to 0.9; values above 1.0 are
     * first cut to 1.0; 0 or below keep the default 0.5. Any brightness from 0.8 upward therefore
     * yields 0.9.
     */
    void updateWallpaperCover(){
        float brightness = AppPreferences.getInstance().getWallpaperBrightness();

        float alphaF = 0.5f;
        if(brightness>1.0){
            brightness=1.0f;
        }

        if(brightness>0){
            alphaF =(float) ((float)(brightness/2.0f)+0.5);
        }
        if(alphaF>0.9){
            alphaF=0.9f;
        }
        if(alphaF<0.5){
            alphaF=0.5f;
        }

        wallpaperCoverIv.setAlpha(alphaF);
    }

    /**
     * With random wallpapers on, picks a uniform index from R.array.wallpaper_array (nextInt(n)
     * gives 0 to n-1, so the array must not be empty); otherwise loads the saved name. Both
     * resolve the name through getDrawableId and load it with Glide, center-cropped, into
     * wallpaperIv. It runs from onResume, so a random wallpaper changes each time the screen
     * returns.
     */
    private void loadWallpaper() {
        if (AppPreferences.getInstance().isRandomWallpaper()) {
            String[] wallpapers = getResources().getStringArray(R.array.wallpaper_array);
            int index = new Random().nextInt(wallpapers.length);
            Glide.with(this).load(getDrawableId(wallpapers[index])).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop().into(wallpaperIv);
        } else {
            String wallpaperName = AppPreferences.getInstance().getCurrentWallpaper();
            Glide.with(this).load(getDrawableId(wallpaperName)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop().into(wallpaperIv);
        }
    }

    /**
     * Shows a non-cancelable dialog for a required update from UpdateChecker. Both buttons end
     * with finishAffinity, which finishes this activity and those below it in the task; the
     * positive one first opens url through openStore.
     */
    @Override
    public void onForceUpdate(final String url, String m) {

        AwesomeInfoDialog builder = new AwesomeInfoDialog(this);
        builder.setTitle(R.string.force_update_function_dialog_title);
        builder.setColoredCircle(R.color.colorWrongAnswer);
        builder.setDialogIconAndColor(R.drawable.ic_dialog_info, R.color.white);
        builder.setCancelable(false);
        builder.setNegativeButtonTextColor(R.color.white);
        builder.setNegativeButtonbackgroundColor(R.color.gray);
        builder.setNegativeButtonText(getString(R.string.force_update_function_dialog_negative_btn));
        builder.setNegativeButtonClick(new Closure() {
            @Override
            public void exec() {
                finishAffinity();
            }
        });
        builder.setPositiveButtonText(getString(R.string.force_update_function_dialog_positive_btn));
        builder.setPositiveButtonTextColor(R.color.white);
        builder.setPositiveButtonbackgroundColor(R.color.colorPrimary);
        builder.setPositiveButtonClick(new Closure() {
            @Override
            public void exec() {
                openStore(url);

                finishAffinity();
            }
        });

        // A non-empty m replaces the default message text; an empty one keeps the resource text.
        if(!m.equals("")){

            builder.setMessage(m);
        }else {
            builder.setMessage(R.string.force_update_function_dialog_content);
        }

        builder.show();

    }

    /**
     * Opens url with ACTION_VIEW; if no app handles it, falls back to the market: details page for
     * this app's own package name. A failure of the fallback is not caught here.
     */
    private void openStore(String url){
        final String appName = getPackageName();

        try {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse(url)));
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("market://details?id=" + appName)));
        }
    }

    private void setupListeners() {

        // Tapping the title shows another random word of the current category; taps within 700 ms
        // of the last accepted one are ignored. Nothing is redrawn when the query finds no word.
        titleTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastRandomClickTime < 700){
                    return;
                }
                lastRandomClickTime = SystemClock.elapsedRealtime();

                QueryBuilder<Word> queryBuilder = wordDao.queryBuilder();
                String categoryStr= LearnScreenActivity.getCategoryName();
                currentWord = queryBuilder.where(WordDao.Properties.Category.eq(categoryStr)).orderRaw("RANDOM()").limit(1).unique();
                if(currentWord!=null) {
                    showWordDetail(currentWord);
                }
            }
        });


        // On first run the user picks a category before LearnScreenActivity opens; later taps open
        // it directly. Both paths show the 1.5 second LoadingTask bar.
        startLearnButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Logger.d("startLearn onClick");
                if(AppPreferences.getInstance().isFirstRunApp()) {
                    final DialogBuilder dialog = new DialogBuilder(DailyWordActivity.this.context);

                    dialog.setHeaderColor(R.color.colorSwipeButton);
                    dialog.setTitle(DailyWordActivity.this.context.getResources().
                            getString(R.string.daily_word_select_word_category));
                    dialog.setChoiceType(DialogChoiceType.SINGLECHOICE);
                    dialog.setCancelable(false);

                    dialog.setNegativeButton(DailyWordActivity.this.context.getResources().getString(R.string.button_cancel));
                    dialog.setPositiveButton(DailyWordActivity.this.context.getResources().getString(R.string.button_confirm));
                    dialog.setStyle(DialogStyle.DEFAULT);
                    dialog.setItems(R.array.category_array, new DialogItemClickListener() {
                        @Override
                        public void onItemClick(DialogBuilder dialog, final int position, String text) {
                            // firstRunApp is cleared as soon as an item is picked, so later taps
                            // skip this dialog.
                            AppPreferences.getInstance().setFirstRunApp(false);
                            // List positions map to stored category ids out of numeric order:
                            // 0→2001, 1→2002, 2→2006, 3→2005, 4→2003, 5→2004, 6 to 10→2007 to
                            // 2011, and any other position falls back to 2001. Reordering
                            // R.array.category_array changes which id each row saves.
                            if (position == 0) {
                                AppPreferences.getInstance().setCurrentCategoryId(2001);
                            } else if (position == 1) {
                                AppPreferences.getInstance().setCurrentCategoryId(2002);
                            } else if (position == 2) {
                                AppPreferences.getInstance().setCurrentCategoryId(2006);
                            } else if (position == 3) {
                                AppPreferences.getInstance().setCurrentCategoryId(2005);
                            } else if (position == 4) {
                                AppPreferences.getInstance().setCurrentCategoryId(2003);
                            } else if (position == 5) {
                                AppPreferences.getInstance().setCurrentCategoryId(2004);
                            } else if (position == 6) {
                                AppPreferences.getInstance().setCurrentCategoryId(2007);
                            } else if (position == 7) {
                                AppPreferences.getInstance().setCurrentCategoryId(2008);
                            } else if (position == 8) {
                                AppPreferences.getInstance().setCurrentCategoryId(2009);
                            } else if (position == 9) {
                                AppPreferences.getInstance().setCurrentCategoryId(2010);
                            } else if (position == 10) {
                                AppPreferences.getInstance().setCurrentCategoryId(2011);
                            }else {
                                AppPreferences.getInstance().setCurrentCategoryId(2001);
                            }

                            new LoadingTask().execute();

                            Intent intent = new Intent(DailyWordActivity.this, LearnScreenActivity.class);
                            startActivity(intent);
                        }
                    });
                    dialog.show();
                }else{

                    new LoadingTask().execute();
                    Intent intent = new Intent(DailyWordActivity.this, LearnScreenActivity.class);
                    startActivity(intent);
                }

            }
        });

        // Toggles the favorite: an existing FavoriteWord row with the current word_key means
        // remove, none means add.
        favoriteRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                RealmQuery<FavoriteWord> findWord = realm.where(FavoriteWord.class);
                findWord.equalTo("word_key", currentWord.getWordKey());
                findWord.limit(1L);
                final FavoriteWord result = findWord.findFirst();
                if (result != null) {
                    removeFavoriteWord();
                } else {
                    addToFavoriteList();
                }

            }
        });


        // A long press copies the whole entry: key, phonetic, one line per part of speech and
        // every sentence pair, built as HTML with <br> breaks and turned into text by
        // Html.fromHtml. Returning true consumes the press so the short-tap copy does not also
        // run.
        copyRlyt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                if (!isFinishing()) {
                    if (snackbar != null && snackbar.isShownOrQueued()) {
                        try {
                            snackbar.dismiss();
                        }catch (IllegalArgumentException e){}
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        snackbar = null;
                    }
                }
                snackbar = UiUtils.makeSnackbar(context, findViewById(android.R.id.content),
                        getResources().getString(R.string.copy_text_all_done), TSnackbar.LENGTH_SHORT, Color.WHITE, ContextCompat.getColor(context, R.color.colorDarModeGrey));
                if (!isFinishing()) {
                    snackbar.show();
                }

                String word_def = "";
                String word_phonetic = "";
                String word_sentences = "";

                String pre_html_space = "<br>";
                String pre_word_khtml_space = "<br><br>";

                String wordKeyStr = currentWord.getWordKey();
                String wordPhoneticStr = currentWord.getPhonetic();
                // A null phonetic is left as the empty string rather than becoming the text
                // "null".
                if (wordPhoneticStr != null) {
                    word_phonetic = currentWord.getPhonetic();
                }
                try {

                    // parts is a JSON array of {part, means[]}; each entry becomes the part, two
                    // spaces and the meanings joined by a full-width comma, so
                    // {"part":"n.","means":["a","b"]} gives "n.  a，b". Malformed JSON stops the
                    // loop and keeps the lines built so far.
                    JSONArray array = new JSONArray(currentWord.getParts());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);

                        String part = obj.getString("part");
                        JSONArray means = obj.getJSONArray("means");
                        String def = part + " ";
                        for (int j = 0; j < means.length(); j++) {
                            if (j < means.length()) {
                                if (j == 0) {
                                    def = def + " " + means.getString(j);
                                } else {
                                    def = def + "，" + means.getString(j);
                                }
                            }
                        }
                        word_def = word_def + def + pre_html_space;
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {

                    // Each sentence object adds its tranSent, then its orgSent on the next line,
                    // then a blank line; a parse error keeps what was already built.
                    JSONArray array = new JSONArray(currentWord.getSentences());
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject obj = array.getJSONObject(i);
                        String tranSent = obj.getString("tranSent");
                        String orgSent = obj.getString("orgSent");
                        String sentence = tranSent + pre_html_space + orgSent;
                        word_sentences += sentence + pre_word_khtml_space;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                }

                // The copied text runs key, phonetic, definitions, sentences, with a blank line
                // after each of the first two.
                String clipBoardContent = wordKeyStr + pre_word_khtml_space + word_phonetic + pre_word_khtml_space
                        + word_def + pre_html_space + word_sentences;


                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("copy_word", Html.fromHtml(clipBoardContent));
                cm.setPrimaryClip(mClipData);
                return true;
            }
        });

        // A short tap copies only the displayed word key, under the clip label copy_word, and
        // shows a shorter confirmation than the long press.
        copyRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (!isFinishing()) {
                    if (snackbar != null && snackbar.isShownOrQueued()) {
                        try {
                            snackbar.dismiss();
                        }catch (IllegalArgumentException e){}
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        snackbar = null;
                    }
                }
                snackbar = UiUtils.makeSnackbar(context, findViewById(android.R.id.content),
                        getResources().getString(R.string.copy_text_done), TSnackbar.LENGTH_SHORT, Color.WHITE, ContextCompat.getColor(context, R.color.colorDarModeGrey));
                if (!isFinishing()) {
                    snackbar.show();
                }

                String note_word_key = (String) wordKeyTv.getText();

                ClipboardManager cm = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData mClipData = ClipData.newPlainText("copy_word", note_word_key);
                cm.setPrimaryClip(mClipData);
            }
        });

        // INVISIBLE rather than GONE keeps the list's space, so the layout around it does not move
        // when toggled.
        hideOrShowRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(exampleRecyclerview.getVisibility()==View.VISIBLE){
                    exampleRecyclerview.setVisibility(View.INVISIBLE);
                    hideOrShowIv.setImageResource(R.drawable.show_word_info);
                }else{
                    exampleRecyclerview.setVisibility(View.VISIBLE);
                    hideOrShowIv.setImageResource(R.drawable.hide_word_info);
                }
            }
        });

        // Tapping report, ignored within 1100 ms of the last accepted tap, opens a single-choice
        // dialog of R.array.report_items; picking an item composes an email about the current
        // word. The dialog lives in the field so onPause and onDestroy can dismiss it.
        reportRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用户错误单词反馈
                if (SystemClock.elapsedRealtime() - lastReportClickTime < 1100){
                    return;
                }
                lastReportClickTime = SystemClock.elapsedRealtime();

                if (!isFinishing()) {
                    if (snackbar != null && snackbar.isShownOrQueued()) {
                        try {
                            snackbar.dismiss();
                        }catch (IllegalArgumentException e){}
                        catch (Exception e){
                            e.printStackTrace();
                        }
                        snackbar = null;
                    }
                }

                dialog = new DialogBuilder(context);

                dialog.setHeaderColor(R.color.colorSwipeButton);
                dialog.setTitle(getResources().getString(R.string.report_title));
                dialog.setChoiceType(DialogChoiceType.SINGLECHOICE);
                dialog.setCancelable(true);

                dialog.setNegativeButton(context.getResources().
                        getString(R.string.button_cancel));
                dialog.setPositiveButton(context.getResources().
                        getString(R.string.button_confirm));
                dialog.setStyle(DialogStyle.DEFAULT);
                dialog.setItems(R.array.report_items, new DialogItemClickListener() {
                    @Override
                    public void onItemClick(DialogBuilder dialog, int position, String text) {


                        String word_def = "";
                        String word_phonetic;
                        String word_sentences = "";
                        String pre_html_space = "<br>";
                        String pre_word_key_html_space = "<br><br>";

                        // The body gives the chosen reason in 『』, then the word's database id,
                        // key, phonetic, definitions and sentences in the same layout as the
                        // long-press copy.
                        String id = currentWord.getId().toString();

                        String wordKeyStr = currentWord.getWordKey();
                        word_phonetic = currentWord.getPhonetic();
                        try {

                            JSONArray array = new JSONArray(currentWord.getParts());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);

                                String part = obj.getString("part");
                                JSONArray means = obj.getJSONArray("means");
                                String def = part + " ";
                                for (int j = 0; j < means.length(); j++) {
                                    if (j < means.length()) {
                                        if (j == 0) {
                                            def = def + " " + means.getString(j);
                                        } else {
                                            def = def + "，" + means.getString(j);
                                        }
                                    }
                                }
                                word_def = word_def + def + pre_html_space;
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        try {

                            JSONArray array = new JSONArray(currentWord.getSentences());
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                String tranSent = obj.getString("tranSent");
                                String orgSent = obj.getString("orgSent");
                                String sentence = tranSent + pre_html_space + orgSent;
                                word_sentences += sentence + pre_word_key_html_space;
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();

                        }

                        Intent mailIntent;

                        String title = context.getResources().getString(R.string.report_title);

                        String suggestion = context.getResources().
                                getString(R.string.report_body) + "『" + text + "』" + pre_word_key_html_space;

                        String strSubject = title + " " + wordKeyStr;

                        String strData = suggestion + "id:"
                                + id + " "+pre_html_space + wordKeyStr + pre_html_space + word_phonetic + pre_word_key_html_space + word_def + pre_html_space +
                                word_sentences + pre_word_key_html_space;

                        // setType is called twice; the later text/html replaces message/rfc822.
                        // The chooser lets the user pick an app, and an ActivityNotFoundException
                        // is ignored.
                        mailIntent = new Intent(Intent.ACTION_SEND);
                        mailIntent.setAction(Intent.ACTION_SEND);
                        mailIntent.setType("message/rfc822");


                        final String contactEmail[] = {"feedback@mail.example"};


                        mailIntent
                                .putExtra(Intent.EXTRA_EMAIL, contactEmail);
                        mailIntent.putExtra(Intent.EXTRA_SUBJECT, strSubject);
                        mailIntent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(strData));
                        mailIntent.setType("text/html");
                        try {
                            startActivity(Intent.createChooser(mailIntent,
                                    "Send Email Using: "));
                        } catch (ActivityNotFoundException anfe) {
                        }
                    }
                });

                if (!isFinishing()) {
                    DailyWordActivity.this.dialog.show();
                }
            }
        });

        // Plays the current word's pronunciation. URLEncoder produces form encoding, where a space
        // becomes +, so + is replaced by %20: "ice cream" becomes ice%20cream. The remote config
        // flag word_audio_from_cymero_enable chooses between the configured base URL plus the
        // encoded word and .mp3, and a fixed dictionary voice URL.
        speakerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // lastSpeakerClickTime is shared with phoneticRlyt, so a tap on either within 1200
                // ms of the last accepted tap on either is ignored.
                if (SystemClock.elapsedRealtime() - lastSpeakerClickTime < 1200) {

                    return;
                }
                lastSpeakerClickTime = SystemClock.elapsedRealtime();
                try {
                    String wordURLEncode = URLEncoder.encode(currentWord.getWordKey(), "utf-8").replace("+", "%20");

                    String audioUrl;
                    FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                    if(remoteConfig.getBoolean("word_audio_from_cymero_enable")){
                        audioUrl =remoteConfig.getString("word_audio_from_cymero_url")+wordURLEncode+".mp3";
                    }else{
                        audioUrl ="https://dict.youdao.com/dictvoice?type=2&audio="+wordURLEncode;
                    }
                    DailyWordActivity.this.playWordAudio(audioUrl);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }


            }
        });

        // Tapping the phonetic does the same as the speaker icon with the same shared 1200 ms
        // wait; both handlers build the URL identically, so a change to one needs the same change
        // in the other.
        phoneticRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                if (SystemClock.elapsedRealtime() - lastSpeakerClickTime < 1200) {

                    return;
                }
                lastSpeakerClickTime = SystemClock.elapsedRealtime();
                try {
                    String wordURLEncode = URLEncoder.encode(currentWord.getWordKey(), "utf-8").replace("+", "%20");
                    String audioUrl;
                    FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
                    if(remoteConfig.getBoolean("word_audio_from_cymero_enable")){
                        audioUrl =remoteConfig.getString("word_audio_from_cymero_url")+wordURLEncode+".mp3";
                    }else{
                        audioUrl ="https://dict.youdao.com/dictvoice?type=2&audio="+wordURLEncode;
                    }
                    DailyWordActivity.this.playWordAudio(audioUrl);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

            }
        });

    }


    /**
     * Creates the list adapter with the shared, still empty sentence list and an empty highlight
     * word; showWordDetail replaces this adapter for each word. setHasFixedSize tells RecyclerView
     * that item changes do not alter its own size.
     */
    private void setupExampleList() {
        exampleAdapter = new DailyWordExampleAdapter(R.layout.item_example_setence, exampleSentences, "");

        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        exampleRecyclerview.setLayoutManager(layoutManager);

        exampleRecyclerview.setNestedScrollingEnabled(false);
        exampleRecyclerview.setHasFixedSize(true);
        exampleRecyclerview.setAdapter(exampleAdapter);
    }

    /**
     * Prepares the toolbar SearchView: expanded at once, no submit button, suggestions backed by
     * SuggestionAdapter, and INVISIBLE until the search menu item is chosen. Text changes run
     * delayed SQL lookups, and a suggestion tap or a submit opens SingleWordActivity or the
     * not-found dialog.
     */
    private void setupSearchView() {

        searchView.onActionViewExpanded();
        searchView.setSubmitButtonEnabled(false);
        searchView.setFocusable(true);

        AutoCompleteTextView searchAutoCompleteTextView = (AutoCompleteTextView) searchView.findViewById(R.id.search_src_text);
        if(searchAutoCompleteTextView!=null) {
            // AutoCompleteTextView treats a threshold of 0 or less as 1, so suggestions can appear
            // from the first typed character.
            searchAutoCompleteTextView.setThreshold(0);
        }

        ImageView mCloseButton = (ImageView) searchView.findViewById(R.id.search_close_btn);
        if(mCloseButton!=null){
            mCloseButton.setImageResource(R.drawable.ic_nav_search_delete);

        }
        LinearLayout mSearchEditFrame = (LinearLayout) searchView.findViewById(R.id.search_edit_frame);


        // Zeroes the edit frame's side margins so the text field uses the full width.
        if(mSearchEditFrame!=null) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) mSearchEditFrame.getLayoutParams();
            p.leftMargin = 0;
            p.rightMargin = 0;
            mSearchEditFrame.setLayoutParams(p);
        }

        // Starts with no cursor; the adapter's getCount returns 0 for that, so the dropdown is
        // empty.
        suggestionAdapter = new SuggestionAdapter(context, null, 0);

        searchView.setSuggestionsAdapter(suggestionAdapter);


        searchView.setOnSuggestionListener(new SearchView.OnSuggestionListener() {
            @Override
            public boolean onSuggestionSelect(int position) {
                return false;
            }

            @Override
            public boolean onSuggestionClick(int position) {
                // Column 0 of a suggestion row is word_key, the first selected column of both
                // suggestion queries. The box text is reset to searchKeyword without submitting,
                // then the word is looked up by exact key. Returning true tells SearchView the
                // click is handled.
                DailyWordActivity.hideKeyboard((Activity) context);
                new LoadingTask().execute();
                Cursor cursor = suggestionAdapter.getCursor();
                cursor.moveToPosition(position);
                String word = cursor.getString(0);
                Logger.d("SuggestionClick: " + word);
                searchView.setQuery(searchKeyword, false);
                QueryBuilder<Word> queryBuilder = wordDao.queryBuilder();
                searchedWord = queryBuilder.where(WordDao.Properties.Word_key.eq(word)).limit(1).unique();
                if (searchedWord != null) {
                    Intent intent = new Intent(context, SingleWordActivity.class);
                    // The word travels as a Parceler-wrapped ParcebleWord under the extra "word";
                    // with CLEAR_TOP, an existing SingleWordActivity in the task is brought
                    // forward and the activities above it are finished.
                    intent.putExtra("word", Parcels.wrap(new ParcebleWord(searchedWord)));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                            Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(intent);
                } else {
                    showSearchNotFound(word);
                }
                return true;
            }
        });

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextChange(String query) {

                // The wait before the lookup depends on text length. Non-English text: 1 character
                // 300 ms, 2–3 characters 400 ms, 4–5 characters 500 ms, 6 or more 300 ms; empty
                // text skips the wait and clears at once.
                int delay_time = 500;

                // When LanguageUtils.isEnglish(query) is false, suggestions match the text anywhere
                // in the parts column. English text matches a prefix of word_key.
                if(!LanguageUtils.isEnglish(query)) {
                    Logger.d("onQueryTextChange search word " + query);
                    searchKeyword = query;

                    if (query.length() == 0) {
                        delay_time = 550;
                    } else if (query.length() == 1) {
                        delay_time = 300;
                    } else if (query.length() == 2 || query.length() == 3) {
                        delay_time = 400;
                    } else if (query.length() == 4 || query.length() == 5) {
                        delay_time = 500;
                    } else {
                        delay_time = 300;
                    }

                    if (query.length() > 0) {
                        // Cancels any lookup still waiting, so typing "ab" then "abc" within the
                        // 400 ms wait runs only the "abc" query.
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String sql;
                                String[] selectionArgs;

                                try {
                                    if (query.length() < 1) {
                                        if (query.length() == 0) {
                                            if (suggestionAdapter != null && suggestionAdapter.getCursor() != null) {
                                                suggestionCursor = suggestionAdapter.getCursor();
                                                if (suggestionCursor != null && !suggestionCursor.isClosed()) {
                                                    suggestionCursor.close();
                                                    suggestionAdapter.changeCursor(createEmptyCursor());
                                                    suggestionAdapter.notifyDataSetChanged();
                                                }
                                                return;
                                            }

                                            suggestionAdapter.changeCursor(createEmptyCursor());
                                            suggestionAdapter.notifyDataSetChanged();
                                        }
                                        return;
                                    }
                                    // Non-English text is matched anywhere inside the parts JSON
                                    // with LIKE %text%, bound as a parameter rather than spliced
                                    // into the SQL. DISTINCT and LIMIT 6 give at most six rows
                                    // ordered by category, and _id is selected because
                                    // CursorAdapter needs that column.
                                    sql = "SELECT DISTINCT word_key,_id,category,parts from words " +
                                            "WHERE parts LIKE ? ORDER BY category LIMIT 6 COLLATE NOCASE";
                                    selectionArgs = new String[]{"%" + searchKeyword + "%"};

                                    // The adapter's current cursor is closed by hand because
                                    // swapCursor, used next, hands back the old cursor without
                                    // closing it.
                                    suggestionCursor = suggestionAdapter.getCursor();
                                    //每次都要再次释放，不然会出现弹窗错误
                                    if (suggestionCursor != null && !suggestionCursor.isClosed()) {
                                        suggestionCursor.close();

                                    }
                                } catch (IllegalStateException e) {
                                    return;
                                } catch (Exception e) {
                                    return;
                                }

                                try {
                                    // Runs on the main thread through the Handler against
                                    // MainApp's SQLite database; errors are only logged with the
                                    // SQL text.
                                    resultCursor = (( MainApp ) getApplication()).database.rawQuery(sql, selectionArgs);

                                    if (!resultCursor.isClosed()) {

                                        suggestionAdapter.swapCursor(resultCursor);

                                        suggestionAdapter.notifyDataSetChanged();


                                    }
                                } catch (IllegalStateException e) {


                                } catch (Exception e) {
                                    Logger.d("search rawQuery error:" + sql);

                                    e.printStackTrace();

                                }
                            }
                        }, delay_time);


                    } else {
                        // Empty text clears the dropdown at once through changeCursor, which also
                        // closes the previous cursor.
                        suggestionAdapter.changeCursor(createEmptyCursor());
                        exampleAdapter.notifyDataSetChanged();
                    }
                }else{
                    // English text runs the same delayed lookup, but as a prefix of word_key
                    // (text%), so "app" matches words that begin with app. Waits: 1 character 300
                    // ms, 2–3 characters 750 ms, 4–5 characters 500 ms, 6 or more 300 ms.
                    if (query.length() > 0) {
                        Logger.d("onQueryTextChange search word " + query);
                        searchKeyword = query;

                        if (query.length() == 1) {
                            delay_time = 300;
                        } else if (query.length() == 2 || query.length() == 3) {
                            delay_time = 750;
                        } else if (query.length() == 4 || query.length() == 5) {
                            delay_time = 500;
                        } else {
                            delay_time = 300;
                        }
                        handler.removeCallbacksAndMessages(null);
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                String sql;
                                String[] selectionArgs;

                                try {
                                    if (query.length() < 1) {
                                        if (query.length() == 0) {
                                            if (suggestionAdapter != null && suggestionAdapter.getCursor() != null) {
                                                suggestionCursor = suggestionAdapter.getCursor();
                                                if (suggestionCursor != null && !suggestionCursor.isClosed()) {
                                                    suggestionCursor.close();
                                                    suggestionAdapter.swapCursor(createEmptyCursor());
                                                    suggestionAdapter.notifyDataSetChanged();
                                                }
                                                return;
                                            }

                                            suggestionAdapter.swapCursor(createEmptyCursor());
                                            suggestionAdapter.notifyDataSetChanged();
                                        }
                                        return;
                                    }
                                    sql = "SELECT DISTINCT word_key,_id,category,parts from words " +
                                            "WHERE word_key LIKE ? ORDER BY category LIMIT 6 COLLATE NOCASE";
                                    selectionArgs = new String[]{searchKeyword + "%"};

                                    suggestionCursor = suggestionAdapter.getCursor();
                                    //每次都要再次释放，不然会出现弹窗错误
                                    if (suggestionCursor != null && !suggestionCursor.isClosed()) {
                                        suggestionCursor.close();

                                    }
                                } catch (IllegalStateException e) {
                                    return;
                                } catch (Exception e) {
                                    return;
                                }

                                try {
                                    resultCursor = ((MainApp) getApplication()).database.rawQuery(sql, selectionArgs);

                                    if (!resultCursor.isClosed()) {

                                        suggestionAdapter.swapCursor(resultCursor);

                                        suggestionAdapter.notifyDataSetChanged();


                                    }
                                } catch (IllegalStateException e) {


                                } catch (Exception e) {
                                    Logger.d("search rawQuery error:" + sql);

                                    e.printStackTrace();

                                }
                            }
                        }, delay_time);
                    } else {
                        suggestionAdapter.changeCursor(createEmptyCursor());
                        exampleAdapter.notifyDataSetChanged();
                    }
                }
                // Returning false lets SearchView go on with its default handling, which shows any
                // available suggestions.
                return false;
            }

            @Override
            public boolean onQueryTextSubmit(String s) {

                // Hides the keyboard and shows the 1.5 second bar before the lookup; the outcome
                // opens SingleWordActivity or the not-found dialog, which hides the bar early.
                Logger.d("onQueryTextSubmit: " + searchView.getQuery());
                hideKeyboard((Activity) context);
                new LoadingTask().execute();

                Logger.d("SuggestionClick: " + s);

                QueryBuilder<Word> queryBuilder = wordDao.queryBuilder();


                // Submit follows the same split as the suggestions. A non-English query opens the
                // first word whose parts contain searchKeyword; English text needs an exact
                // word_key match. Both paths show the not-found dialog when nothing matches.
                if(!LanguageUtils.isEnglish(s)){
                    String wordKeyLike = "%"+searchKeyword+"%";
                    searchedWord = queryBuilder.where(WordDao.Properties.Parts.like(wordKeyLike)).limit(1).unique();
                    if (searchedWord != null) {
                        Intent intent = new Intent(context, SingleWordActivity.class);
                        intent.putExtra("word", Parcels.wrap(new ParcebleWord(searchedWord)));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else {
                        showSearchNotFound(s);
                    }
                }else{
                    searchedWord = queryBuilder.where(WordDao.Properties.Word_key.eq(s)).limit(1).unique();
                    if (searchedWord != null) {
                        Intent intent = new Intent(context, SingleWordActivity.class);
                        intent.putExtra("word", Parcels.wrap(new ParcebleWord(searchedWord)));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                                Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        context.startActivity(intent);
                    } else {
                        showSearchNotFound(s);
                    }
                }



                // Returning false leaves SearchView's own submit handling in place.
                return false;
            }
        });

        // Hidden until the search menu item makes it visible; INVISIBLE keeps its space in the
        // toolbar.
        searchView.setVisibility(View.INVISIBLE);

        // Whenever the query field gains focus the keyboard is requested through showSoftKeyboard.
        searchView.setOnQueryTextFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean b) {
                if(b){
                    //show keyboard
                    showSoftKeyboard(view);
                    Logger.d("searchView.setOnQueryTextFocusChangeListener show keyboard");
                }

            }
        });
    }

    /**
     * Asks for the keyboard with SHOW_IMPLICIT only when the view accepts focus; unlike
     * onOptionsItemSelected it does not force the keyboard open.
     */
    public void showSoftKeyboard(View view) {
        if (view.requestFocus()) {
            InputMethodManager imm = (InputMethodManager)
                    getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Configures and arms the rate prompt (no install-day wait, launch count 5, remind interval 2,
     * later button shown) and shows it if its conditions are met. The chosen button is logged as a
     * rate_feedback analytics event with action rate ok, rate no or rate later; any other code
     * logs an empty action.
     */
    private void setupRatingDialog() {
        RateDialog rateDialog = RateDialog.create(this);

        rateDialog.setInstallDays(0);
        rateDialog.setLaunchTimes(5);
        rateDialog.setRemindInterval(2);
        rateDialog.setShowLaterButton(true);
        rateDialog.setDebug(false);
        rateDialog.setRateDialogListener(new RateDialogListener(){

            @Override
            public void onResult(int rating) {
                MainApp mainApp =(MainApp)getApplication();
                String action = "";
                switch (rating){
                    case DialogInterface.BUTTON_POSITIVE:
                        // A positive answer sets firstRate, the same flag the rate menu item sets,
                        // and updateCoinDisplay then counts the rate reward as 0.
                        AppPreferences.getInstance().setFirstRate(true);
                        action = "rate ok";
                        break;
                    case DialogInterface.BUTTON_NEGATIVE:
                        action = "rate no";
                        break;
                    case DialogInterface.BUTTON_NEUTRAL:
                        action = "rate later";
                        break;
                }
                Bundle bundle = new Bundle();
                bundle.putString("action", action);
                // firebaseAnalytics must already be set; initFirebaseAnalytics runs earlier in
                // onCreate.
                firebaseAnalytics.logEvent("rate_feedback", bundle);
            }

        });
        rateDialog.monitor();

        RateDialog.showRateDialogIfMeetsConditions(this);

    }

    private void initFirebaseAnalytics() {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this);
    }


    /**
     * Fetches and activates remote config and, on success, copies the member count, both ad flags,
     * the notify limit, notify id and notify flag into AppPreferences. Readers such as
     * loadBannerAd and checkRemoteNotify take these values from preferences, so a value fetched
     * here takes effect where it is next read. On failure the stored values stay unchanged.
     */
    private void fetchRemoteConfig() {
        final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {
                    // Integer.valueOf throws NumberFormatException for a non-numeric or empty
                    // string, which would end this callback before the remaining settings are
                    // stored.
                    int currentLearnMemberCount = Integer.valueOf(remoteConfig.getString("daily_learn_member_count"));
                    AppPreferences.getInstance().setCurrentLearnMemberCount(currentLearnMemberCount);

                    boolean bottomAdEnable = remoteConfig.getBoolean("bottom_ad_enable");
                    AppPreferences.getInstance().setBottomAdEnable(bottomAdEnable);

                    boolean exitAdEnable = remoteConfig.getBoolean("exit_ad_enable");
                    AppPreferences.getInstance().setExitAdEnable(exitAdEnable);

                    int limit = Integer.valueOf(remoteConfig.getString("notify_limit_count"));
                    AppPreferences.getInstance().setNotifyLimitCount(limit);

                    int notifyServerID = Integer.valueOf(remoteConfig.getString("notify_id"));
                    AppPreferences.getInstance().setNotifyServerId(notifyServerID);
                    Logger.d("notify initFireBaseRemoteConfig notifyServerID:"+notifyServerID);

                    boolean notifyEnable = remoteConfig.getBoolean("notify_enable");
                    AppPreferences.getInstance().setNotifyEnable(notifyEnable);
                }
            }
        });



    }

    /**
     * Opens the default Realm, closed in onDestroy, and takes the word DAO from MainApp's greenDAO
     * session. If the session has no WordDao, the databases are replaced and initialised again and
     * the new session is read. Exceptions are printed and leave wordDao and wordQueryBuilder
     * unset.
     */
    private void initDatabase() {

        realm = Realm.getDefaultInstance();

        DaoSession daoSession = ((MainApp) getApplication()).session;
        try {

            if (daoSession.getWordDao() != null) {
                wordDao = daoSession.getWordDao();


                wordQueryBuilder = wordDao.queryBuilder();
            } else {
                MainApp.getInstance().replaceOldDatabases();

                MainApp.getInstance().initDatabase();
                daoSession = ((MainApp) getApplication()).session;
                wordDao = daoSession.getWordDao();
                wordQueryBuilder = wordDao.queryBuilder();

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses ActionBarDrawerToggle for its drawer listener and a custom home icon: the default
     * indicator is off, so the toolbar navigation click listener opens or closes the start drawer
     * itself. syncState aligns the toggle with the drawer's current state, and drawer item taps go
     * to onNavigationItemSelected.
     */
    private void setupNavigationDrawer() {

        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout,
                toolbar,
                R.string.navigation_drawer_open, /* "open drawer" description */
                R.string.navigation_drawer_close /* "close drawer" description */
        );


        drawerToggle.setDrawerIndicatorEnabled(false);
        drawerToggle.setHomeAsUpIndicator(R.drawable.ic_home_menu);

        drawerToggle.setToolbarNavigationClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (drawerLayout.isDrawerVisible(Gravity.START)) {
                    drawerLayout.closeDrawer(Gravity.START);

                } else {

                    drawerLayout.openDrawer(Gravity.START);

                }
            }
        });
        drawerLayout.addDrawerListener(drawerToggle);

        drawerToggle.syncState();

        navView.setNavigationItemSelectedListener(this);
    }

    /**
     * Loads the bottom banner only when the stored bottom-ad flag is on and the coin target has
     * not been reached; otherwise the ad view is set GONE. When the user closes the ad, the view
     * is destroyed and hidden.
     */
    private void loadBannerAd() {
        boolean bottomAdEnable = AppPreferences.getInstance().isBottomAdEnable();

        //网络控制是否出现广告，金币达到目标则不显示
        if (bottomAdEnable && !CoinLimitChecker.isCoinTargetReached(MainApp.getInstance())) {

            AdRequest.Builder builder = new AdRequest.Builder();

            // Devices listed with addTestDevice receive test ads instead of live ones.
            builder.addTestDevice("BE935DADD161BCC967AF76A6F0994459");
            builder.addTestDevice("EEA2500DFDD1A4F065822AD04F476E7B");
            builder.addTestDevice("F31AA79487F6EFF535AED833C961EF77");

            final AdRequest request = builder.build();

            adViewBottom.setVisibility(View.VISIBLE);

            adViewBottom.setAdListener(new AdListener() {

                @Override
                public void onAdFailedToLoad(int errorCode) {
                }

                @Override
                public void onAdLeftApplication() {

                }

                @Override
                public void onAdLoaded() {

                }

                @Override
                public void onAdClosed() {
                    if (adViewBottom != null) {
                        adViewBottom.destroy();
                        adViewBottom.setVisibility(View.GONE);
                    }

                }

                @Override
                public void onAdOpened() {

                }

            });
            adViewBottom.loadAd(request);
            return;
        }
        adViewBottom.setVisibility(View.GONE);
    }

    /**
     * Draws word and rebuilds the example list. The header gets up to four definition rows, one
     * per part-of-speech entry, in the same format as the copy handler; entries past the fourth
     * are not shown and unused rows stay GONE. A new adapter with the header, the highlighted key
     * and a row click that plays the sentence replaces the old one, and the list scrolls to the
     * top.
     */
    private void showWordDetail(Word word) {
        Logger.d(word.getWordKey());
        wordKeyTv.setText(word.getWordKey());

        wordKeyTv.setTextColor(getResources().getColor(R.color.colorHeightLight));
        // The phonetic is wrapped in slashes; a null value shows as "/ null /".
        phoneticTv.setText("/ " + word.getPhonetic() + " /");

        updateFavoriteIcon(word.getWordKey());
        // Inflated against the list's parent for layout params without attaching; the adapter adds
        // it as its header.
        headerView = getLayoutInflater().inflate(R.layout.header_meaing, (ViewGroup) exampleRecyclerview.getParent(), false);
        TextView def_1_tv = (TextView) headerView.findViewById(R.id.def_1_tv);
        TextView def_2_tv = (TextView) headerView.findViewById(R.id.def_2_tv);
        TextView def_3_tv = (TextView) headerView.findViewById(R.id.def_3_tv);
        TextView def_4_tv = (TextView) headerView.findViewById(R.id.def_4_tv);
        def_1_tv.setVisibility(View.GONE);
        def_2_tv.setVisibility(View.GONE);
        def_3_tv.setVisibility(View.GONE);
        def_4_tv.setVisibility(View.GONE);
        try {

            JSONArray array = new JSONArray(word.getParts());
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
                String part = obj.getString("part");
                JSONArray means = obj.getJSONArray("means");
                String def = part + " ";
                for (int j = 0; j < means.length(); j++) {
                    if (j < means.length()) {
                        if (j == 0) {
                            def = def + " " + means.getString(j);
                        } else {
                            def = def + "，" + means.getString(j);
                        }

                    }
                }
                if (i == 0) {

                    def_1_tv.setText(def);
                    def_1_tv.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    def_2_tv.setText(def);
                    def_2_tv.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    def_3_tv.setText(def);
                    def_3_tv.setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    def_4_tv.setText(def);
                    def_4_tv.setVisibility(View.VISIBLE);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Cleared before parsing, so after a parse error the list holds only sentences of this
            // word read before the error.
            exampleSentences.clear();
            JSONArray array_sent = new JSONArray(word.getSentences());
            for (int i = 0; i < array_sent.length(); i++) {
                JSONObject obj = array_sent.getJSONObject(i);
                String tranSent = obj.getString("tranSent");
                String orgSent = obj.getString("orgSent");
                ExampleSentence sentence = new ExampleSentence();

                sentence.setTranslation(tranSent);
                sentence.setOriginal(orgSent);

                exampleSentences.add(sentence);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Clears the old rows and the old adapter's header before a fresh adapter takes over the
        // same sentence list.
        exampleRecyclerview.removeAllViewsInLayout();
        exampleAdapter.removeAllHeaderView();
        exampleAdapter = new DailyWordExampleAdapter(R.layout.item_example_setence, exampleSentences,word.getWordKey());
        exampleAdapter.setAnimationEnable(true);
        exampleAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        exampleAdapter.addHeaderView(headerView);
        exampleAdapter.setHighlightEnabled(true);
        exampleAdapter.setHighlightWord( word.getWordKey() );
        exampleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // position indexes the data list, which excludes the header;
                // updateSentenceSpeakerAnimation adds the header count back to find the row view.
                if(position<adapter.getData().size()){
                    String url ="";
                    String sentence = ((ExampleSentence)adapter.getData().get(position)).getOriginal();

                    //当前播放就是下一个
                    previousSentenceIndex = currentSentenceIndex;
                    // Must be set before playSentenceAudio, because the new player's state
                    // callbacks read it to pick the row to animate.
                    currentSentenceIndex = position;

                    // Bold tags and the 「」『』 quote marks are stripped so only plain text is
                    // spoken: "<b>run</b> fast" becomes "run fast", encoded as run%20fast in the
                    // voice URL.
                    sentence = sentence.replaceAll("<b>", "").replaceAll("</b>", "");
                    sentence =sentence.replaceAll("「", "").replaceAll("」", "");
                    sentence =sentence.replaceAll("『", "").replaceAll("』", "");
                    try {
                        String sentenceURLEncode = URLEncoder.encode(sentence, "utf-8").replace("+", "%20");
                        url = "https://dict.youdao.com/dictvoice?type=2&audio=" + sentenceURLEncode;
                        DailyWordActivity.this.playSentenceAudio(url);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

            }
        });

        exampleRecyclerview.setAdapter(exampleAdapter);

        exampleAdapter.notifyDataSetChanged();
        exampleRecyclerview.scrollToPosition(0);

    }



    /**
     * Turns the star on before the write, shows a confirmation snackbar, then stores a
     * FavoriteWord copy of currentWord's fields, with the current time in milliseconds as addDate,
     * in a Realm transaction on the UI thread. updateCoinDisplay then refreshes the list counts
     * and coins, each favorite being worth 2.
     */
    private void addToFavoriteList() {

        //变色放前面才有效果，也不卡顿
        favoriteIv.setImageResource(R.drawable.ic_favorite_star_on);


        String tiptext = context.getResources().getString(R.string.add_word_to_favorite_list);

        if (!isFinishing()) {
            if (snackbar != null && snackbar.isShownOrQueued()) {
                try {
                    snackbar.dismiss();
                }catch (IllegalArgumentException e){}
                catch (Exception e){
                    e.printStackTrace();
                }
                snackbar = null;
            }
        }
        snackbar = UiUtils.makeSnackbar(context, findViewById(android.R.id.content),
                tiptext, TSnackbar.LENGTH_SHORT, Color.WHITE, ContextCompat.getColor(context, R.color.colorDarModeGrey));
        if (!isFinishing()) {
            snackbar.show();
        }

        Calendar calendar = Calendar.getInstance();

        long unix_time = calendar.getTimeInMillis();



        final Word word = currentWord;

        // createObject and the setters must run between beginTransaction and commitTransaction;
        // Realm rejects writes outside a transaction.
        realm.beginTransaction();
        final FavoriteWord realm_word = realm.createObject(FavoriteWord.class);

        realm_word.setId(word.getId());
        realm_word.setWord_key(word.getWordKey());
        realm_word.setCategory(word.getCategory());
        realm_word.setParts(word.getParts());
        realm_word.setPhonetic(word.getPhonetic());
        realm_word.setSentences(word.getSentences());
        realm_word.setAddDate(unix_time);

        realm.commitTransaction();

        updateCoinDisplay();
    }

    /**
     * Turns the star off at once, then deletes the first FavoriteWord whose word_key matches
     * currentWord once the async query has loaded.
     */
    private void removeFavoriteWord() {

        favoriteIv.setImageResource(R.drawable.ic_favorite_star_off);
        RealmQuery<FavoriteWord> findWord = realm.where(FavoriteWord.class);
        findWord.equalTo("word_key", currentWord.getWordKey());
        // findFirstAsync returns an object that is not loaded yet; the change listener does the
        // delete when it becomes loaded and valid, and with no matching row it never becomes
        // valid, so nothing is deleted.
        final FavoriteWord result = findWord.findFirstAsync();

        result.addChangeListener(new RealmChangeListener<FavoriteWord>() {
            @Override
            public void onChange(FavoriteWord favorite) {
                if (favorite.isLoaded() && favorite.isValid()) {
                    Logger.d("favoriteRlyt removeFavorite() word.isLoaded()&& word.isValid():" + favorite);
                    realm.executeTransaction(new Realm.Transaction() {
                        @Override
                        public void execute(Realm realm) {
                            result.deleteFromRealm();
                        }
                    });
                }
            }
        });

    }

    /**
     * Shows the filled star when Realm holds a FavoriteWord with currentWord's key and the empty
     * star otherwise; the query reads currentWord, and every shown caller passes the key of
     * currentWord.
     */
    private void updateFavoriteIcon(String wordKey) {

        RealmQuery<FavoriteWord> findWord = realm.where(FavoriteWord.class);
        findWord.equalTo("word_key", currentWord.getWordKey());
        final FavoriteWord result = findWord.findFirst();
        if (result != null) {
            favoriteIv.setImageResource(R.drawable.ic_favorite_star_on);

        } else {
            favoriteIv.setImageResource(R.drawable.ic_favorite_star_off);
        }
    }

    /**
     * Stops, releases and clears both players when present. It runs before each new player is
     * built and in onPause and onDestroy, so no playback continues once the screen is left.
     */
    private void releasePlayers() {
        if (wordPlayer != null) {
            wordPlayer.stop();
            wordPlayer.release();
            wordPlayer = null;

        }
        if( sentencePlayer != null) {
            sentencePlayer.stop();
            sentencePlayer.release();
            sentencePlayer = null;

        }
    }


    /**
     * Back first closes an open drawer; otherwise it shows the exit dialog while the activity is
     * not finishing. super.onBackPressed is not called here, so leaving goes through the exit
     * dialog.
     */
    @Override
    public void onBackPressed() {
        if (drawerLayout.isDrawerOpen(Gravity.START)) {
            drawerLayout.closeDrawer(Gravity.START);
        } else {

            exitDialog = ExitDialog.create(this);
            if (!((Activity) this.context).isFinishing() &&!((Activity) this).isFinishing()) {

                exitDialog.show();
            }
        }
    }

    /**
     * Refreshes what may have changed while another screen was on top: word details and star,
     * wallpaper (a new random one when enabled), coin total and level, and cover alpha.
     * checkRemoteNotify then counts this visit.
     */
    @Override
    protected void onResume() {
        super.onResume();

        showWordDetail(currentWord);
        loadWallpaper();
        updateCoinDisplay();
        updateWallpaperCover();

        checkRemoteNotify();
    }

    /**
     * Counts home-page visits and, once the count reaches the stored limit with notices enabled,
     * fetches remote config and shows a notice dialog if the server notice id is newer than the
     * last one handled. Both buttons save that id and reset the count, so each notice is shown
     * once and counting starts over. With limit 20, notify_id 5 and a stored id of 3 the dialog
     * shows; afterwards the stored id is 5, and 5 < 5 is false.
     */
    private void checkRemoteNotify(){



        //Home Page记录访问数
        int currentCount = AppPreferences.getInstance().getMainPageViewCount();

        // The count wraps: below 60000 it increments and at 60000 it returns to 0, so 59999
        // becomes 60000 and the next visit 0.
        if( currentCount <60000){
            currentCount++;
        }else{
            currentCount=0;
        }

        AppPreferences.getInstance().setMainPageViewCount(currentCount);

        final int finalCurrentCount = currentCount;

        Logger.d("notify finalCurrentCount:"+finalCurrentCount);


        // The flag and limit are read from preferences before the fetch, so the decision to fetch
        // uses the stored values even though the callback then stores fresh ones.
        final boolean isNotifyEnable = AppPreferences.getInstance().isNotifyEnable();

        Logger.d("notify isNotifyEnable:"+isNotifyEnable);

        final int notifyLimitCount = AppPreferences.getInstance().getNotifyLimitCount();
        Logger.d("notify notifyLimitCount:"+notifyLimitCount);



        if(isNotifyEnable&&finalCurrentCount>=notifyLimitCount){

            final FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();

            remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
                    @Override
                    public void onComplete(Task<Boolean> task) {
                        if (task.isSuccessful()) {

                            Logger.d("notify initFireBaseRemoteConfig updated:"+task.getResult());
                            Logger.d("notify initFireBaseRemoteConfig onSuccess notifyServerID:"+remoteConfig.getString("notify_id"));


                            final String title = remoteConfig.getString("notify_title");
                            final String message = remoteConfig.getString("notify_message");
                            final String link = remoteConfig.getString("notify_link");



                            // Integer.valueOf throws on a non-numeric notify_id, which ends the
                            // callback before the dialog.
                            AppPreferences.getInstance().setNotifyServerId(Integer.valueOf(remoteConfig.getString("notify_id")));
                            AppPreferences.getInstance().setNotifyEnable(remoteConfig.getBoolean("notify_enable"));


                            String serverIDStr = remoteConfig.getString("notify_id");
                            final long serverID = Integer.valueOf(serverIDStr);
                            long currentID =  AppPreferences.getInstance().getNotifyCurrentId();

                            Logger.d("notify serverID:"+serverID);
                            Logger.d("notify currentID:"+currentID);

                            // The inner check repeats the outer condition with the same captured
                            // values, so only the id comparison can stop the dialog here.
                            if(currentID<serverID) {
                                if (isNotifyEnable && finalCurrentCount >= notifyLimitCount) {
                                    AwesomeInfoDialog builder = new AwesomeInfoDialog(DailyWordActivity.this.context);
                                    builder.setTitle(title);
                                    builder.setMessage(message);
                                    builder.setColoredCircle(R.color.colorMessageDialogTitle);
                                    builder.setDialogIconAndColor(R.drawable.ic_dialog_gift, R.color.white);
                                    builder.setCancelable(false);
                                    builder.setPositiveButtonText(DailyWordActivity.this.getString(R.string.notify_button_yes));
                                    builder.setPositiveButtonbackgroundColor(R.color.colorMessageDialogTitle);
                                    builder.setPositiveButtonTextColor(R.color.white);
                                    builder.setNegativeButtonText(DailyWordActivity.this.getString(R.string.notify_button_no));
                                    builder.setNegativeButtonbackgroundColor(R.color.colorMessageDialogCancel);
                                    builder.setNegativeButtonTextColor(R.color.white);
                                    builder.setPositiveButtonClick(new Closure() {
                                                @Override
                                                public void exec() {
                                                    Intent browserIntent =
                                                            new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                                    DailyWordActivity.this.startActivity(browserIntent);
                                                    //更新Notify ID
                                                    AppPreferences.getInstance().setNotifyCurrentId(serverID);
                                                    AppPreferences.getInstance().setMainPageViewCount(0);
                                                }
                                            });
                                    builder.setNegativeButtonClick(new Closure() {
                                                @Override
                                                public void exec() {
                                                    //更新Notify ID
                                                    AppPreferences.getInstance().setNotifyCurrentId(serverID);
                                                    AppPreferences.getInstance().setMainPageViewCount(0);
                                                }
                                            });
                                    builder.show();
                                }

                            }
                        }else{
                            Logger.d("notify initFireBaseRemoteConfig fail");
                        }
                    }
                });


        }
    }

    /**
     * Computes the coin total shown in the drawer header and stores it. The total is 2 × favorites
     * + 2 × remembered words + the three quiz coin counts + alarm coins + rate coins, the last
     * counted as 0 once firstRate is set. For example 3 favorites, 5 remembered words and 20 alarm
     * coins give 6 + 10 + 20 = 36. Nothing happens when the navigation view has no header.
     */
    private void updateCoinDisplay(){

        if(navView.getHeaderCount() > 0)
        {
            View headerLayout = navView.getHeaderView(0);
            TextView coinCountTv = (TextView)headerLayout.findViewById(R.id.coin_count_tv);
            coinCountTv.setText("x "+"0");
            TextView memberLevelTv =(TextView)headerLayout.findViewById(R.id.member_level_tv);
            ImageView memberLevelIv = (ImageView)headerLayout.findViewById(R.id.member_level_iv);

            long count = 0;

            long favoriteCoin = 0;
            long favoriteCount = realm.where(FavoriteWord.class).count();
            if(favoriteCount>0){
                favoriteCoin+=favoriteCount*2;
            }
            long rememberedCoin = 0;
            long rememberedCount = realm.where(RememberedWord.class).count();
            if(rememberedCount>0){
                rememberedCoin+=rememberedCount*2;
            }
            long confusionCount = realm.where(ConfusionWord.class).count();
            // Confusion words add no coins; their count only appears in the menu title below.
            count = favoriteCoin+rememberedCoin;


            long word5TestCoinCount =  AppPreferences.getInstance().getWord5TestCoinCount();
            long word10TestCoinCount =  AppPreferences.getInstance().getWord10TestCoinCount();
            long word15TestCoinCount =  AppPreferences.getInstance().getWord15TestCoinCount();

            long alarmCoinCount = AppPreferences.getInstance().getAlarmCoinCount();

            long rateCoinCount = AppPreferences.getInstance().getRateCoinCount();
            if(AppPreferences.getInstance().isFirstRate()) {
                rateCoinCount = 0;
            }
            count +=word5TestCoinCount+word10TestCoinCount+word15TestCoinCount+alarmCoinCount+rateCoinCount;

            // A total_coins event is logged on each call, that is on every resume and every added
            // favorite.
            if(firebaseAnalytics!=null) {
                try {
                    Bundle bundle = new Bundle();
                    bundle.putString("totalCoinCount", String.valueOf(count));

                    firebaseAnalytics.logEvent("total_coins", bundle);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


            coinCountTv.setText("x "+String.valueOf(count));

            if(context!=null){
                String[] badgeLevelArray = this.context.getResources().
                        getStringArray(R.array.badge_level_name);

                // Levels by total: up to 10 level 1, 11–100 level 2, 101–300 level 3, 301–1000
                // level 4, 1001–3000 level 5, 3001–8000 level 6, above 8000 level 7; a total of 36
                // is level 2. The badge name array needs at least seven entries.
                if( count <=10){
                    memberLevelIv.setImageResource(R.drawable.ic_level_1);
                    memberLevelTv.setText(badgeLevelArray[0]);
                }else if( count >10 && count <=100){
                    memberLevelIv.setImageResource(R.drawable.ic_level_2);
                    memberLevelTv.setText(badgeLevelArray[1]);
                }else if( count >100 && count <=300){
                    memberLevelIv.setImageResource(R.drawable.ic_level_3);
                    memberLevelTv.setText(badgeLevelArray[2]);
                }else if( count >300 && count <=1000){
                    memberLevelIv.setImageResource(R.drawable.ic_level_4);
                    memberLevelTv.setText(badgeLevelArray[3]);
                }else if( count >1000 && count <=3000){
                    memberLevelIv.setImageResource(R.drawable.ic_level_5);
                    memberLevelTv.setText(badgeLevelArray[4]);
                }else if( count >3000 && count <=8000){
                    memberLevelIv.setImageResource(R.drawable.ic_level_6);
                    memberLevelTv.setText(badgeLevelArray[5]);
                }else if( count >8000){
                    memberLevelIv.setImageResource(R.drawable.ic_level_7);
                    memberLevelTv.setText(badgeLevelArray[6]);
                }
            }


            final Menu menu = navView.getMenu();

            MenuItem favoriteListItem = menu.findItem(R.id.nav_my_favorite_list);
            MenuItem confusionListItem = menu.findItem(R.id.nav_my_confusion_list);
            MenuItem rememberedListItem = menu.findItem(R.id.nav_my_remembered_list);

            String favoriteListTitle = context.getResources().getString(R.string.favorite_list);
            String confusionListTitle = context.getResources().getString(R.string.confusion_list);
            String rememberedListTitle = context.getResources().getString(R.string.remembered_list);


            // A count is appended only when above zero, so 3 favorites add " (3) " to the favorite
            // list title and an empty list shows the plain title.
            if(favoriteCount>0){
                favoriteListTitle +=" ("+favoriteCount+") ";
            }
            if(confusionCount>0){
                confusionListTitle +=" ("+confusionCount+") ";
            }
            if(rememberedCount>0){
                rememberedListTitle +=" ("+rememberedCount+") ";
            }

            favoriteListItem.setTitle(favoriteListTitle);
            confusionListItem.setTitle(confusionListTitle);
            rememberedListItem.setTitle(rememberedListTitle);


            // The total and the word-list part (favorite plus remembered coins) are saved to
            // preferences.
            AppPreferences.getInstance().setTotalCoinCount(count);
            AppPreferences.getInstance().setWordListCoinCount(favoriteCoin+rememberedCoin);
        }

    }

    /**
     * Stops audio and dismisses the shared snackbar and report dialog when the screen is covered;
     * the finally blocks null both fields even if dismiss throws, so the next show starts from
     * nothing.
     */
    @Override
    protected void onPause() {
        super.onPause();

        releasePlayers();
        try {
            if (snackbar != null && snackbar.isShownOrQueued()) {
                snackbar.dismiss();
            }
        }catch (IllegalArgumentException e){}
        catch (Exception e){
            e.printStackTrace();
        }
        finally{
            snackbar = null;
        }

        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }catch (IllegalArgumentException e){}
        catch (Exception e){
            e.printStackTrace();
        }
        finally{
            dialog = null;
        }

    }

    /**
     * Closes the Realm opened in initDatabase, releases the players, closes the adapter's last
     * suggestion cursor and repeats the snackbar and dialog cleanup from onPause. No Realm object
     * or query from this activity may be used after the close.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        realm.close();

        releasePlayers();
        if (suggestionAdapter != null && suggestionAdapter.getCursor() != null) {
            // Closes the last suggestion cursor.
            suggestionAdapter.getCursor().close();
        }
        try {
            if (snackbar != null && snackbar.isShownOrQueued()) {
                snackbar.dismiss();
            }
        }catch (IllegalArgumentException e){}
        catch (Exception e){
            e.printStackTrace();
        }
        finally{
            snackbar = null;
        }

        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        }catch (IllegalArgumentException e){}
        catch (Exception e){
            e.printStackTrace();
        }
        finally{
            dialog = null;
        }
    }

    /**
     * The search item shows the search box, focuses it and forces the keyboard open 150 ms later.
     * A keyboard watcher then shows the box while the keyboard is open and hides it when the
     * keyboard closes. Returning true consumes the item; any other item goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        if (id == R.id.search_word ) {

            SoftKeyboardWatcher.watch(((Activity) context), new SoftKeyboardWatcher.VisibilityListener() {
                @Override
                public void onVisibilityChanged(boolean visible) {
                    Logger.e("keyboard", "keyboard visible: " + visible);
                    if (visible) {
                        searchView.setVisibility(View.VISIBLE);
                    } else {
                        searchView.setVisibility(View.INVISIBLE);
                    }
                }
            });

            searchView.setVisibility(View.VISIBLE);

            searchView.setFocusable(true);
            searchView.requestFocus();
            searchView.requestFocusFromTouch();
            getWindow().getDecorView().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // toggleSoftInput with SHOW_FORCED is tried first; if it throws,
                    // toggleSoftInputFromWindow with the search view's window token is tried, and
                    // a second failure is ignored.
                    try {

                        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInput(0,
                                InputMethodManager.SHOW_FORCED);
                    } catch (Exception e) {
                        try {

                            //except it, use another way to show,not hide
                            ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).toggleSoftInputFromWindow(searchView.getApplicationWindowToken(),
                                    InputMethodManager.SHOW_FORCED,
                                    0
                            );
                        } catch (Exception e2) {}
                    }

                }
            }, 150);

            return true;

        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Supplies the search dropdown rows. Each row shows word_key, a localized category name and
     * the word's definitions, read by column name from the suggestion query, so that query must
     * select word_key, category and parts as well as _id, which CursorAdapter needs.
     */
    public class SuggestionAdapter extends CursorAdapter {

        private LayoutInflater inflater;

        public SuggestionAdapter(Context context, Cursor cr, int flags) {
            super(context, cr, flags);
            this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }


        @Override
        public void changeCursor(Cursor cursor) {
            super.changeCursor(cursor);

        }

        @Override
        protected void onContentChanged() {
            super.onContentChanged();
        }

        /**
         * A closed cursor never reaches super.swapCursor; an empty cursor is returned instead.
         * Only open cursors reach the superclass.
         */
        @Override
        public Cursor swapCursor(Cursor cursor) {
            if (!cursor.isClosed()) {
                return super.swapCursor(cursor);
            } else {
                return createEmptyCursor();
            }
        }

        @Override
        public void bindView(View view, Context context, Cursor cursor) {
            TextView word_key_tv = (TextView) view.findViewById(R.id.word_key_tv);
            TextView category_tv = (TextView) view.findViewById(R.id.category_tv);
            TextView word_def_tv = (TextView) view.findViewById(R.id.word_def_tv);

            // getColumnIndex returns -1 for a missing column, so these names must match the
            // columns the suggestion query selects.
            String wordKey = cursor.getString(cursor.getColumnIndex(WordDao.Properties.Word_key.columnName));
            String category = cursor.getString(cursor.getColumnIndex(WordDao.Properties.Category.columnName));
            JSONArray array = new JSONArray();

            String parts = cursor.getString(cursor.getColumnIndex(WordDao.Properties.Parts.columnName));

            try {

                // Definitions use the same format as elsewhere, one line per part with a trailing
                // newline, for example "n.  a，b\nv.  c\n"; a parse error leaves word_def_tv as it
                // was.
                array = new JSONArray(parts);
                String wordKeyParts ="";
                for (int i = 0; i < array.length(); i++) {
                    JSONObject obj = array.getJSONObject(i);

                    String part = obj.getString("part");
                    JSONArray means = obj.getJSONArray("means");
                    String def = part + " ";
                    for (int j = 0; j < means.length(); j++) {
                        if (j < means.length()) {
                            if (j == 0) {
                                def = def + " " + means.getString(j);
                            } else {
                                def = def + "，" + means.getString(j);
                            }

                        }
                    }
                    wordKeyParts += def + "\n";
                }
                word_def_tv.setText(wordKeyParts);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            word_key_tv.setText(wordKey);
            // Eleven known category values map to string resources; any other value sets no text
            // on category_tv.
            if(category.equals("toeic")){
                category_tv.setText(context.getResources().getString(R.string.category_toeic));
            }else if(category.equals("toefl")){
                category_tv.setText(context.getResources().getString(R.string.category_toefl));
            }else if(category.equals("general_scholastic_ability_test")){
                category_tv.setText(context.getResources().getString(R.string.category_g_test));
            }else if(category.equals("advanced_subjects_test")){
                category_tv.setText(context.getResources().getString(R.string.category_a_test));
            }else if(category.equals("high_school")){
                category_tv.setText(context.getResources().getString(R.string.category_h_school));
            }else if(category.equals("junior_high_school")){
                category_tv.setText(context.getResources().getString(R.string.category_j_school));
            }else if(category.equals("ielts")){
                category_tv.setText(context.getResources().getString(R.string.category_ielts));
            }else if(category.equals("gept_1")){
                category_tv.setText(context.getResources().getString(R.string.category_gept_1));
            }else if(category.equals("gept_2")){
                category_tv.setText(context.getResources().getString(R.string.category_gept_2));
            }else if(category.equals("gept_3")){
                category_tv.setText(context.getResources().getString(R.string.category_gept_3));
            }else if(category.equals("hf_ut_test")){
                category_tv.setText(context.getResources().getString(R.string.category_hf_ut_test));
            }

        }

        /**
         * Inflates the row without attaching it; CursorAdapter then calls bindView to fill it.
         */
        @Override
        public View newView(Context context, Cursor cursor, ViewGroup parent) {
            View v = inflater.inflate(R.layout.view_searchview_suggetion, parent, false);

            return v;

        }

        /**
         * Returns 0 when getCursor() is null or throws, so the dropdown shows no rows.
         */
        @Override
        public int getCount() {
            if (getCursor() == null) {
                return 0;
            } else {
                try{
                if (getCursor() != null) {
                    return getCursor().getCount();
                }
                }catch(Exception e){

                }
                return 0;
            }
        }
    }


    /**
     * Returns true only when an active network exists and reports connected; the player error
     * handlers use it to decide whether to show the no-network message.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        // if no network is available networkInfo will be null, otherwise check if we are connected
        if (activeNetwork != null && activeNetwork.isConnected()) {
            return true;
        }
        return false;
    }

    /**
     * Hides the progress bar early and, unless finishing, shows a cancelable warning dialog titled
     * with the not-found string and with the searched text as its message. setButtonText is called
     * twice, so the OK string set last is the button label.
     */
    public void showSearchNotFound(final String wordStr) {
        progressbar.setVisibility(View.GONE);
        //点击无结果，弹窗

        String tiptext = getResources().getString(R.string.daily_word_search_not_exist);
        if(!isFinishing()) {
            AwesomeWarningDialog builder = new AwesomeWarningDialog(DailyWordActivity.this);
            builder.setTitle(tiptext);
            builder.setMessage(wordStr);
            builder.setColoredCircle(R.color.colorControlSwitchActivated);
            builder.setDialogIconAndColor(R.drawable.ic_dialog_warning, R.color.white);
            builder.setCancelable(true);
            builder.setButtonTextColor(R.color.white);
            builder.setButtonText(getString(R.string.word_list_delete_bt));
            builder.setButtonBackgroundColor(R.color.colorControlSwitchActivated);
            builder.setButtonText(getString(R.string.dialog_ok_button));
            builder.setWarningButtonClick(new Closure() {
                        @Override
                        public void exec() {
                        }
                    });
            builder.show();
        }
    }
}
