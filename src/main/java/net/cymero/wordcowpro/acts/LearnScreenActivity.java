/*
 * Shows one vocabulary word at a time over the lock screen: its key, phonetic, up to four
 * part-of-speech lines and its example sentences, on a fixed or random wallpaper under a dimming
 * cover. Words of the current category come from a greenDAO query into the list words, and the
 * shared index wordIndex picks the one drawn. Each navigation handler moves that index, saves it
 * per category on a background thread, refreshes the three Realm-backed list icons and then calls
 * showWordAt. Word and sentence audio stream through ExoPlayer over a disk cache, and at most one
 * player exists at a time. EventBus events received between onStart and onStop change auto-play,
 * translation display and category while the screen is open.
 */
package net.cymero.wordcowpro.acts;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.view.InflateException;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidadvance.topsnackbar.TSnackbar;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.upstream.HttpDataSource;
import com.google.android.exoplayer2.util.EventLogger;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.upstream.cache.CacheDataSink;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.ncorti.slidetoact.SlideToActView;

import com.orhanobut.logger.Logger;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Random;

import net.cymero.wordcowpro.R;
import net.cymero.wordcowpro.adapter.ExampleAdapter;
import net.cymero.wordcowpro.application.MainApp;
import net.cymero.wordcowpro.db.DaoSession;
import net.cymero.wordcowpro.db.WordDao;
import net.cymero.wordcowpro.db.Word;
import net.cymero.wordcowpro.dialog.DialogBuilder;
import net.cymero.wordcowpro.dialog.DialogChoiceType;
import net.cymero.wordcowpro.dialog.listener.DialogInputListener;
import net.cymero.wordcowpro.dialog.listener.DialogItemClickListener;
import net.cymero.wordcowpro.dialog.style.DialogStyle;
import net.cymero.wordcowpro.entity.ExampleSentence;
import net.cymero.wordcowpro.event.AutoPlayEvent;
import net.cymero.wordcowpro.event.CategoryChangedEvent;
import net.cymero.wordcowpro.event.TranslationEvent;
import net.cymero.wordcowpro.fragment.SettingControlDialogFragment;
import net.cymero.wordcowpro.realmdb.ConfusionWord;
import net.cymero.wordcowpro.realmdb.FavoriteWord;
import net.cymero.wordcowpro.realmdb.RememberedWord;
import net.cymero.wordcowpro.common.AppPreferences;
import net.cymero.wordcowpro.common.CoinLimitChecker;
import net.cymero.wordcowpro.common.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.greendao.query.QueryBuilder;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Call order matters here. onCreate binds views before wiring listeners and opens the databases
 * before querying words. It draws a word only when that query produced a list. onPause and
 * onDestroy release both players and drop any snackbar or report dialog.
 */
public class LearnScreenActivity extends AppCompatActivity {

    /**
     * Every field marked with BindView is filled by ButterKnife.bind in onCreate and stays null
     * until then, so no listener or update method here may run before that call.
     */
    @BindView(R.id.screen_lock_setting_bt)
    ImageButton screenLockSettingBt;
    @BindView(R.id.screen_lock_help_rlyt_bt)
    ImageButton screenLockHelpRlytBt;
    @BindView(R.id.main_rlyt)
    RelativeLayout mainRlyt;
    @BindView(R.id.screen_lock_setting_rlyt)
    RelativeLayout screenLockSettingRlyt;
    @BindView(R.id.screen_lock_help_rlyt)
    RelativeLayout screenLockHelpRlyt;
    @BindView(R.id.adView_bottom_rlyt)
    RelativeLayout adViewBottomRlyt;
    /**
     * Bottom banner. loadBannerAd decides whether it is loaded or hidden, and its close callback
     * destroys and hides it.
     */
    @BindView(R.id.adView_bottom)
    AdView adViewBottom;

    @BindView(R.id.wallpaper_iv)
    ImageView wallpaperIv;
    /**
     * Overlay drawn over the wallpaper. updateWallpaperCover sets its alpha between 0.5 and 0.9
     * from the brightness preference, so a higher setting means a more opaque cover.
     */
    @BindView(R.id.wallpaper_cover_iv)
    ImageView wallpaperCoverIv;
    /**
     * Completing the slide finishes the activity. This is one way to leave the screen, besides the
     * back key and the two home controls.
     */
    @BindView(R.id.slide_to_active_view)
    SlideToActView slideToActiveView;
    @BindView(R.id.word_info_rlyt)
    RelativeLayout wordInfoRlyt;
    @BindView(R.id.date_tv)
    AppCompatTextView dateTv;
    @BindView(R.id.time_tv)
    AppCompatTextView timeTv;
    @BindView(R.id.time_info_rlyt)
    RelativeLayout timeInfoRlyt;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    @BindView(R.id.screen_lock_home_bt)
    ImageButton screenLockHomeBt;
    @BindView(R.id.screen_lock_home_rlyt)
    RelativeLayout screenLockHomeRlyt;
    @BindView(R.id.add_remember_iv)
    ImageView addRememberIv;
    @BindView(R.id.add_remember_rlyt)
    RelativeLayout addRememberRlyt;
    @BindView(R.id.favorite_iv)
    ImageView favoriteIv;
    @BindView(R.id.favorite_rlyt)
    RelativeLayout favoriteRlyt;
    @BindView(R.id.function_rlyt)
    RelativeLayout functionRlyt;
    @BindView(R.id.word_key_tv)
    AppCompatTextView wordKeyTv;
    /**
     * Shows the 1-based position as "n / count", for example "5 / 300" at wordIndex 4. Tapping it
     * opens the go-to-index dialog.
     */
    @BindView(R.id.word_index_tv)
    TextView wordIndexTv;
    @BindView(R.id.phonetic_rlyt)
    RelativeLayout phoneticRlyt;
    @BindView(R.id.speaker_iv)
    ImageView speakerIv;
    @BindView(R.id.phonetic_tv)
    TextView phoneticTv;
    /**
     * Holds the meaning header followed by one row per example sentence. Its adapter is replaced
     * every time a word is drawn.
     */
    @BindView(R.id.example_recyclerview)
    RecyclerView exampleRecyclerview;

    @BindView(R.id.next_page_rlyt)
    RelativeLayout nextPageRlyt;
    @BindView(R.id.next_page_bt)
    ImageButton nextPageBt;
    @BindView(R.id.previous_page_rlyt)
    RelativeLayout previousPageRlyt;
    @BindView(R.id.previous_page_bt)
    ImageButton previousPageBt;
    @BindView(R.id.hide_or_show_iv)
    ImageView hideOrShowIv;
    @BindView(R.id.hide_or_show_rlyt)
    RelativeLayout hideOrShowRlyt;
    @BindView(R.id.report_rlyt)
    RelativeLayout reportRlyt;
    @BindView(R.id.report_iv)
    ImageView reportIv;
    @BindView(R.id.copy_iv)
    ImageView copyIv;
    @BindView(R.id.copy_rlyt)
    RelativeLayout copyRlyt;
    @BindView(R.id.add_confusion_rlyt)
    RelativeLayout addConfusionRlyt;
    @BindView(R.id.add_confusion_iv)
    ImageView addConfusionIv;

    /**
     * The manager attached last in setupExampleList. updateSentenceSpeaker asks it for on-screen
     * rows by adapter position, which counts the header.
     */
    LinearLayoutManager layoutManager;
    /**
     * Rebuilt by showWordAt and refreshWordView for every word. The sentence click listener lives
     * on whichever instance is current.
     */
    ExampleAdapter exampleAdapter;
    /**
     * Meaning header with four definition lines. A fresh copy is inflated for each word, after the
     * previous copy is detached from its parent.
     */
    View headerView;
    private WordDao wordDao;
    /**
     * Built in initDatabase and again on a category change. onCreate and the category event filter
     * it by getCategoryName.
     */
    private QueryBuilder<Word> wordQueryBuilder;
    /**
     * All words of the current category, in query order. If the query throws in onCreate, it stays
     * null and no word is drawn.
     */
    List<Word> words;
    int wordCount = 0;
    /**
     * Backing list given to each new ExampleAdapter. showWordAt and refreshWordView clear and
     * refill this same list object instead of making a new one.
     */
    List<ExampleSentence> exampleSentences = new ArrayList<>();
    private SimpleExoPlayer wordPlayer;
    private SimpleExoPlayer sentencePlayer;
    /**
     * Zero-based index into words, shown as wordIndex + 1. It is saved per category through
     * setCurrentIndexCategory, and onCreate and the category event restore it from there.
     */
    private int wordIndex = 0;
    /**
     * Key of the word on screen. Every Realm lookup, add and remove for the three lists matches
     * word_key against it. It is empty until the first word is drawn.
     */
    private String currentWordKey = "";
    private boolean showTranslation = true;
    /**
     * When true, drawing a word also starts that word's audio. It comes from preferences in
     * onCreate and is changed later by AutoPlayEvent.
     */
    private boolean autoPlayAudio = true;
    /**
     * When true, the key is drawn as underscores, one "_ " per character. The value is read from
     * preferences in onCreate and saved again on each toggle.
     */
    private boolean wordKeyMasked = false;
    /**
     * At most one snackbar is kept. Each path that shows one first dismisses a shown or queued
     * snackbar and clears this field, then makes a new one.
     */
    TSnackbar snackbar;
    /**
     * Opened in initDatabase with Realm.getDefaultInstance and closed in onDestroy. All favorite,
     * confusion and remembered reads and writes here go through this instance on the main thread.
     */
    Realm realm = null;
    /**
     * The last report dialog. It is kept so a repeated report tap, onPause or onDestroy can
     * dismiss it.
     */
    DialogBuilder dialog;
    Context context;
    /**
     * Shared by the remember handler, the confusion handler and both next-page handlers, so an
     * accepted tap on any of them blocks all four for 1200 ms.
     */
    private long lastAddClickTime = 0;
    /**
     * Debounce stamp used only by the two previous-page handlers, each with a 1200 ms window.
     */
    private long lastPageClickTime = 0;
    /**
     * Shared by the speaker icon and the phonetic row, so tapping either one blocks both for 1200
     * ms.
     */
    private long lastSpeakerClickTime = 0;
    /**
     * Debounce stamp for the report button, which uses a shorter 1100 ms window.
     */
    private long lastReportClickTime = 0;
    /**
     * currentSentenceIndex is the data index of the last tapped sentence. previousSentenceIndex
     * keeps the one before it. updateSentenceSpeaker adds headerCount to currentSentenceIndex to
     * reach the row on screen.
     */
    int previousSentenceIndex, currentSentenceIndex = 0;
    /**
     * Number of header rows ahead of the sentence rows. It is read again from the current adapter
     * before each use.
     */
    int headerCount = 1;

    /**
     * Clears the stored phone-call state: the three flags become false and their three times
     * become 0. This happens every time the screen is created.
     */
    private void resetPreferences() {
        AppPreferences.getInstance().setPhoneStateRinging(false);
        AppPreferences.getInstance().setPhoneStateOffhook(false);
        AppPreferences.getInstance().setPhoneStateIdle(false);
        AppPreferences.getInstance().setPhoneStateRingingTime(0);
        AppPreferences.getInstance().setPhoneStateOffhookTime(0);
        AppPreferences.getInstance().setPhoneStateIdleTime(0);
    }

    private void setupExampleList() {
        // Inflated against the list's parent only to get matching layout params. Passing false
        // leaves the view unattached, so the adapter can add it as a header.
        headerView = getLayoutInflater().inflate(R.layout.header_meaing, (ViewGroup) exampleRecyclerview.getParent(), false);
        exampleRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        exampleRecyclerview.setNestedScrollingEnabled(false);
        // The first adapter gets an empty word key and the shared sentence list, which stays empty
        // until a word is drawn.
        exampleAdapter = new ExampleAdapter(R.layout.item_example_setence, exampleSentences, "");
        exampleAdapter.addHeaderView(headerView);
        layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        exampleRecyclerview.setLayoutManager(layoutManager);
        exampleRecyclerview.setNestedScrollingEnabled(false);
        // Declares that the list's own size does not depend on its items, so item changes need not
        // trigger a full relayout of the list.
        exampleRecyclerview.setHasFixedSize(true);
        exampleRecyclerview.setAdapter(exampleAdapter);
    }

    /**
     * Matches the toggle icon to the list's current visibility: a visible list shows the hide
     * icon, a hidden one the show icon. onCreate calls it once to match the layout's starting
     * state.
     */
    private void updateHideShowIcon() {
        if (exampleRecyclerview.getVisibility() == View.VISIBLE) {
            hideOrShowIv.setImageResource(R.drawable.hide_word_info);
        } else {
            hideOrShowIv.setImageResource(R.drawable.show_word_info);
        }
    }

    /**
     * Accepts an optional minus, then digits, then optionally a dot and more digits. "12", "-3"
     * and "4.5" match; "", "1.", ".5" and "1e3" do not. Passing null throws a
     * NullPointerException.
     */
    public static boolean isNumeric(String str) {
        return str.matches("-?\\d+(\\.\\d+)?");  //match a number with optional '-' and decimal.
    }

    /**
     * Plays one word's audio from url. It first releases any word or sentence player, so starting
     * a word stops a sentence. It then builds a new player that reads through the cached data
     * source and drives the header speaker icon from state changes.
     */
    private void playWordAudio(String url) {
        final DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        final DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        final DefaultLoadControl loadControl = new DefaultLoadControl();
        releasePlayers();

        wordPlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // The first size is the cache limit and the second the per-file limit, matching the
        // constructor's parameter order.
        CacheDataSourceFactory mediaDataSourceFactory = new CacheDataSourceFactory(context, 314572800L /* 300 MB*/, 10485760L /* 10 MB*/);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(url));
        new EventLogger(trackSelector);
        wordPlayer.addListener(new Player.EventListener() {
            @Override
            public void onSeekProcessed() {
                Logger.d("onSeekProcessed");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Logger.d("onLoadingChanged " + isLoading);
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Logger.d("onPlayerError " + error.toString());
                // A snackbar shows only when the error's cause is an HttpDataSourceException and no
                // connected network exists. Every other error is only logged.
                if (error instanceof ExoPlaybackException && error.getCause() instanceof HttpDataSource.HttpDataSourceException) {
                    Logger.d("onPlayerError HttpDataSourceException");
                    if (!isNetworkAvailable()) {
                        //发生异常，提示用户
                        if (!isFinishing()) {
                            if (snackbar != null) {
                                if (snackbar.isShownOrQueued()) {
                                    try {
                                        snackbar.dismiss();
                                    } catch (IllegalArgumentException e) {
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    snackbar = null;
                                }
                            }
                        }
                        snackbar = UiUtils.makeSnackbar(context, findViewById(android.R.id.content), getResources().getString(R.string.play_audio_error_no_network), TSnackbar.LENGTH_SHORT, Color.WHITE, ContextCompat.getColor(
                                context, R.color.colorDarModeGrey));
                        if (!isFinishing()) {
                            snackbar.show();
                        }
                    }
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Logger.d("onPlayerStateChanged " + playWhenReady);
                Logger.d("onPlayerStateChanged " + playbackState);
                if (speakerIv != null) {
                    // buffering
                    if (playWhenReady && playbackState == Player.STATE_BUFFERING) {
                        speakerIv.setBackgroundResource(R.drawable.speaker_run);
                        AnimationDrawable animationDrawable = (AnimationDrawable) speakerIv.getBackground();
                        animationDrawable.setOneShot(false);
                        animationDrawable.start();
                    }

                    // idle or ended
                    if (playWhenReady && (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED)) {
                        // On idle or end with play requested, the animation stops and returns to
                        // its first frame. The cast expects the buffering branch to have already
                        // set an AnimationDrawable background.
                        AnimationDrawable animationDrawable = (AnimationDrawable) speakerIv.getBackground();
                        animationDrawable.stop();
                        animationDrawable.selectDrawable(3);
                        animationDrawable.selectDrawable(0);
                    }
                }
            }
        });
        // Both branches prepare the media source and then request playback. The first also clears
        // the play request and stops the player before preparing again.
        if (wordPlayer.getPlayWhenReady()) {
            wordPlayer.setPlayWhenReady(false);
            wordPlayer.stop();
            wordPlayer.prepare(mediaSource);
            wordPlayer.setPlayWhenReady(true);
        } else {
            wordPlayer.prepare(mediaSource);
            wordPlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Plays one example sentence from url. Like playWordAudio, it releases both players first. The
     * row's speaker animation is left to updateSentenceSpeaker, which reads currentSentenceIndex,
     * so that index must be set before this call.
     */
    private void playSentenceAudio(String url) {
        Logger.d("playSentenceAudio " + url);
        final DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        final DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        final DefaultLoadControl loadControl = new DefaultLoadControl();
        releasePlayers();

        sentencePlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);

        // On Android M and newer, the stored sentence speed is applied with pitch 1, so the tempo
        // changes but the voice pitch does not. Older versions play at normal speed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            float playbackSpeed = AppPreferences.getInstance().getSentenceSpeed();
            PlaybackParameters playbackParameters = new PlaybackParameters(playbackSpeed, 1);
            sentencePlayer.setPlaybackParameters(playbackParameters);
        }

        CacheDataSourceFactory mediaDataSourceFactory = new CacheDataSourceFactory(context, 314572800L /* 300 MB*/, 10485760L /* 10 MB*/);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(mediaDataSourceFactory).createMediaSource(Uri.parse(url));
        sentencePlayer.addListener(new Player.EventListener() {
            @Override
            public void onSeekProcessed() {
                Logger.d("onSeekProcessed");
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Logger.d("onLoadingChanged " + isLoading);
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Logger.d("onPlayerError " + error.toString());
                // Mirrors the word player's error handling: only an HTTP data-source failure seen
                // while no network is connected leads to the snackbar.
                if (error instanceof ExoPlaybackException && error.getCause() instanceof HttpDataSource.HttpDataSourceException) {
                    Logger.d("onPlayerError HttpDataSourceException");
                    if (!isNetworkAvailable()) {
                        //发生异常，提示用户
                        if (!isFinishing()) {
                            if (snackbar != null) {
                                if (snackbar.isShownOrQueued()) {
                                    try {
                                        snackbar.dismiss();
                                    } catch (IllegalArgumentException e) {
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    snackbar = null;
                                }
                            }
                        }
                        snackbar = UiUtils.makeSnackbar(context, findViewById(android.R.id.content), getResources().getString(R.string.play_audio_error_no_network), TSnackbar.LENGTH_SHORT, Color.WHITE, ContextCompat.getColor(
                                context, R.color.colorDarModeGrey));
                        if (!isFinishing()) {
                            snackbar.show();
                        }
                    }
                }
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Logger.d("onPlayerStateChanged " + playWhenReady);
                Logger.d("onPlayerStateChanged " + playbackState);
                // All icon work for sentences goes through updateSentenceSpeaker, which finds the
                // tapped row itself.
                updateSentenceSpeaker(playWhenReady, playbackState);
            }
        });

        // Stops first when play is already requested, then prepares and starts. This branch does
        // not clear the play request before stopping.
        if (sentencePlayer.getPlayWhenReady()) {
            sentencePlayer.stop();
            sentencePlayer.prepare(mediaSource);
            sentencePlayer.setPlayWhenReady(true);
        } else {
            sentencePlayer.prepare(mediaSource);
            sentencePlayer.setPlayWhenReady(true);
        }
    }

    /**
     * Stops, releases and nulls whichever players exist, so a second call finds nothing to do. It
     * runs before every new player is built, and in onPause and onDestroy.
     */
    private void releasePlayers() {
        if (wordPlayer != null) {
            wordPlayer.stop();
            wordPlayer.release();
            wordPlayer = null;
        }

        if (sentencePlayer != null) {
            sentencePlayer.stop();
            sentencePlayer.release();
            sentencePlayer = null;
        }
    }

    /**
     * Resets the icon first, then deletes the first ConfusionWord whose word_key equals the
     * current key. If the word is not in the list, Realm is left unchanged.
     */
    private void removeConfusionWord() {
        addConfusionIv.setImageResource(R.drawable.ic_add_confusion);
        RealmQuery<ConfusionWord> query = realm.where(ConfusionWord.class);
        // The result needs no reassignment, because equalTo adds the condition to the same query
        // object.
        query.equalTo("word_key", currentWordKey);

        final ConfusionWord word = query.findFirst();
        if (word != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // executeTransaction commits the deletion when the body returns and cancels it
                    // if the body throws.
                    word.deleteFromRealm();
                }
            });
        }
    }

    /**
     * Same steps as removeConfusionWord, for the favorites list and its star icon.
     */
    private void removeFavoriteWord() {
        favoriteIv.setImageResource(R.drawable.ic_favorite_star_off);
        RealmQuery<FavoriteWord> query = realm.where(FavoriteWord.class);
        query.equalTo("word_key", currentWordKey);

        final FavoriteWord word = query.findFirst();
        if (word != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    word.deleteFromRealm();
                }
            });
        }
    }

    /**
     * Same steps as removeConfusionWord, for the remembered list and its icon.
     */
    private void removeRememberedWord() {
        addRememberIv.setImageResource(R.drawable.ic_add_remembered);
        RealmQuery<RememberedWord> query = realm.where(RememberedWord.class);
        query.equalTo("word_key", currentWordKey);

        final RememberedWord word = query.findFirst();
        if (word != null) {
            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    word.deleteFromRealm();
                }
            });
        }
    }

    /**
     * Sets all four margins in pixels and requests a new layout, but only when the view's layout
     * params carry margins. Otherwise the call does nothing.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    /**
     * Shows the done icon if any ConfusionWord has this key and the plain icon otherwise. Callers
     * pass the new word's key before each redraw.
     */
    private void updateConfusionIcon(String wordKey) {
        RealmQuery<ConfusionWord> query = realm.where(ConfusionWord.class);
        query.equalTo("word_key", wordKey);
        ConfusionWord word = query.findFirst();
        if (word != null) {
            addConfusionIv.setImageResource(R.drawable.ic_add_confusion_done);
        } else {
            addConfusionIv.setImageResource(R.drawable.ic_add_confusion);
        }
    }

    /**
     * Same check as updateConfusionIcon, for favorites, choosing the on or off star.
     */
    private void updateFavoriteIcon(String wordKey) {
        RealmQuery<FavoriteWord> query = realm.where(FavoriteWord.class);
        query.equalTo("word_key", wordKey);
        FavoriteWord word = query.findFirst();
        if (word != null) {
            favoriteIv.setImageResource(R.drawable.ic_favorite_star_on);
        } else {
            favoriteIv.setImageResource(R.drawable.ic_favorite_star_off);
        }
    }

    /**
     * Hides the previous button at index 0 and the next button at the last index. INVISIBLE keeps
     * their space, so nothing shifts. Example: with 50 words, index 49 hides next and index 10
     * shows both.
     */
    private void updatePageButtons(int wordIndex) {
        if (wordIndex == 0) {
            previousPageRlyt.setVisibility(View.INVISIBLE);
            nextPageRlyt.setVisibility(View.VISIBLE);
        } else if (wordIndex == words.size() - 1) {
            previousPageRlyt.setVisibility(View.VISIBLE);
            nextPageRlyt.setVisibility(View.INVISIBLE);
        } else {
            previousPageRlyt.setVisibility(View.VISIBLE);
            nextPageRlyt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Same check as updateConfusionIcon, for the remembered list.
     */
    private void updateRememberIcon(String wordKey) {
        RealmQuery<RememberedWord> query = realm.where(RememberedWord.class);
        query.equalTo("word_key", wordKey);

        RememberedWord word = query.findFirst();
        if (word != null) {
            addRememberIv.setImageResource(R.drawable.ic_add_remembered_done);
        } else {
            addRememberIv.setImageResource(R.drawable.ic_add_remembered);
        }
    }

    /**
     * Drives the speaker animations on sentence rows from the sentence player's state. The tapped
     * row sits at adapter position currentSentenceIndex + headerCount; with one header, sentence 2
     * is at position 3. findViewByPosition returns null for rows not on screen, and those are
     * skipped.
     */
    private void updateSentenceSpeaker(boolean playWhenReady, int playbackState) {
        // A local copy of the adapter's data. It hides the field of the same name inside this
        // method.
        List<ExampleSentence> exampleSentences = new ArrayList<>();
        exampleSentences.addAll(exampleAdapter.getData());

        if (exampleSentences.size() > 0) {
            if (currentSentenceIndex < exampleSentences.size()) {
                // Read again on every call, because each word gets a new adapter.
                headerCount = exampleAdapter.getHeaderLayoutCount();

                View currentItemView = layoutManager.findViewByPosition(currentSentenceIndex + headerCount);
                if (currentItemView != null) {
                    ImageView speakerIv = currentItemView.findViewById(R.id.sentence_speaker_iv);
                    // buffering
                    if (playWhenReady && playbackState == Player.STATE_BUFFERING) {
                        speakerIv.setBackgroundResource(R.drawable.speaker_run);
                        AnimationDrawable animationDrawable = (AnimationDrawable) speakerIv.getBackground();
                        if (animationDrawable != null) {
                            animationDrawable.setOneShot(false);
                            animationDrawable.start();
                        }

                        //移除其他句子的喇叭动画效果
                        for (int i = 0; i < exampleSentences.size(); i++) {
                            if (i != currentSentenceIndex) {

                                View existedItemView = layoutManager.findViewByPosition(i + headerCount);
                                if (existedItemView != null) {
                                    ImageView anotherSpeakerIv = existedItemView.findViewById(R.id.sentence_speaker_iv);
                                    if (anotherSpeakerIv != null && anotherSpeakerIv.getBackground() != null && anotherSpeakerIv.getBackground() instanceof AnimationDrawable) {
                                        AnimationDrawable dstAnimationDrawable = (AnimationDrawable) anotherSpeakerIv.getBackground();
                                        if (dstAnimationDrawable != null) {
                                            dstAnimationDrawable.stop();
                                            dstAnimationDrawable.selectDrawable(0);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // idle or ended
                if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {
                    View previousItemView = layoutManager.findViewByPosition(currentSentenceIndex + headerCount);
                    if (previousItemView != null) {
                        ImageView speakerIv = previousItemView.findViewById(R.id.sentence_speaker_iv);
                        if (speakerIv != null && speakerIv.getBackground() != null && speakerIv.getBackground() instanceof AnimationDrawable) {
                            AnimationDrawable dstAnimationDrawable = (AnimationDrawable) speakerIv.getBackground();
                            if (dstAnimationDrawable != null) {
                                dstAnimationDrawable.stop();
                                dstAnimationDrawable.selectDrawable(0);
                            }
                        }
                    }

                    //移除其他句子的喇叭动画效果
                    for (int i = 0; i < exampleSentences.size(); i++) {
                        if (i != currentSentenceIndex) {
                            View existedItemView = layoutManager.findViewByPosition(i + headerCount);
                            if (existedItemView != null) {
                                ImageView anotherSpeakerIv = existedItemView.findViewById(R.id.sentence_speaker_iv);
                                if (anotherSpeakerIv != null && anotherSpeakerIv.getBackground() != null && anotherSpeakerIv.getBackground() instanceof AnimationDrawable) {
                                    AnimationDrawable dstAnimationDrawable = (AnimationDrawable) anotherSpeakerIv.getBackground();
                                    if (dstAnimationDrawable != null) {
                                        dstAnimationDrawable.stop();
                                        dstAnimationDrawable.selectDrawable(0);
                                    }
                                    Logger.d("AnimationDrawable i: " + i);
                                } else if (anotherSpeakerIv != null && anotherSpeakerIv.getBackground() != null && anotherSpeakerIv.getBackground() instanceof BitmapDrawable) {
                                    Logger.d("BitmapDrawable i: " + i);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Random mode picks a name with nextInt(length), an index from 0 to length - 1. Otherwise the
     * saved wallpaper name is used. Either way getDrawableId turns the name into an id, and Glide
     * loads it center-cropped with full disk caching.
     */
    private void updateWallpaper() {
        if (AppPreferences.getInstance().isRandomWallpaper()) {
            String[] strings = getResources().getStringArray(R.array.wallpaper_array);
            Random r = new Random();
            int index = r.nextInt(strings.length);
            Glide.with(this).load(getDrawableId(strings[index])).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop().into(wallpaperIv);
        } else {
            String wallpaperKey = AppPreferences.getInstance().getCurrentWallpaper();
            Glide.with(this).load(getDrawableId(wallpaperKey)).diskCacheStrategy(DiskCacheStrategy.ALL)
                    .centerCrop().into(wallpaperIv);
        }
    }

    /**
     * Redraws everything for words[index]: page buttons, key, phonetic, meaning header and example
     * list, then word audio if auto-play is on. Callers set wordIndex, the counter text and the
     * three icons first. The index must lie within the list, or words.get throws.
     */
    private void showWordAt(List<Word> words, int index) {
        updatePageButtons(index);

        Word word = words.get(index);
        Logger.d(word.getWordKey());
        currentWordKey = word.getWordKey();
        if (wordKeyMasked) {
            // A new char array is filled with '\0', and each '\0' becomes "_ ". For example, "cat"
            // becomes "_ _ _ ", one slot per character.
            String masked = new String(new char[word.getWordKey().length()]).replace("\0", "_ ");
            wordKeyTv.setText(masked);
        } else {
            wordKeyTv.setText(word.getWordKey());
        }
        wordKeyTv.setTextColor(getResources().getColor(R.color.colorHeightLight));

        phoneticTv.setText("/ " + word.getPhonetic() + " /");

        // A view can have only one parent, so the previous header is detached before a new one is
        // inflated and handed to the next adapter.
        if (headerView != null && (ViewGroup) headerView.getParent() != null) {
            ViewGroup parent = (ViewGroup) headerView.getParent();
            parent.removeView(headerView);
        }
        try {
            // If inflation throws, the exception is dropped and headerView keeps pointing at the
            // previous, now detached, view.
            headerView = getLayoutInflater().inflate(R.layout.header_meaing, (ViewGroup) exampleRecyclerview.getParent(), false);
        } catch (InflateException e) {
        }
        // All four definition lines start hidden. Only lines filled from the parts JSON are shown
        // again, so a word with two parts shows two lines.
        TextView def_1_tv = headerView.findViewById(R.id.def_1_tv);
        def_1_tv.setVisibility(View.GONE);
        TextView def_2_tv = headerView.findViewById(R.id.def_2_tv);
        def_2_tv.setVisibility(View.GONE);
        TextView def_3_tv = headerView.findViewById(R.id.def_3_tv);
        def_3_tv.setVisibility(View.GONE);
        TextView def_4_tv = headerView.findViewById(R.id.def_4_tv);
        def_4_tv.setVisibility(View.GONE);

        try {
            // Expects an array of objects, each with a "part" string and a "means" array.
            // {"part":"n.","means":["a","b"]} becomes "n.  a，b": two spaces after the part, then
            // meanings joined by a full-width comma.
            JSONArray jsonArrayParts = new JSONArray(word.getParts());
            for (int i = 0; i < jsonArrayParts.length(); i++) {
                JSONObject part = jsonArrayParts.getJSONObject(i);
                String partText = part.getString("part");
                JSONArray jsonArrayMeans = part.getJSONArray("means");
                partText += " ";
                for (int j = 0; j < jsonArrayMeans.length(); j++) {
                    if (j < jsonArrayMeans.length()) {
                        if (j == 0) {
                            partText += " " + jsonArrayMeans.getString(j);
                        } else {
                            partText += "，" + jsonArrayMeans.getString(j);
                        }
                    }
                }
                // Only parts 0 to 3 have a line. A fifth or later part is built but not shown.
                if (i == 0) {
                    def_1_tv.setText(partText);
                    def_1_tv.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    def_2_tv.setText(partText);
                    def_2_tv.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    def_3_tv.setText(partText);
                    def_3_tv.setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    def_4_tv.setText(partText);
                    def_4_tv.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        try {
            // The shared list is cleared before parsing. If the sentence JSON breaks partway, only
            // the sentences read before the error are shown.
            exampleSentences.clear();
            JSONArray jsonArraySentences = new JSONArray(word.getSentences());
            for (int i = 0; i < jsonArraySentences.length(); i++) {
                JSONObject sentence = jsonArraySentences.getJSONObject(i);
                String trans = sentence.getString("tranSent");
                String orgin = sentence.getString("orgSent");

                ExampleSentence example = new ExampleSentence();
                example.setTranslation(trans);
                example.setOriginal(orgin);
                exampleSentences.add(example);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The old adapter drops its header, and a new adapter is built around the same refilled
        // list and current key. The AlphaIn animation then plays as rows appear.
        exampleRecyclerview.removeAllViewsInLayout();
        exampleAdapter.removeAllHeaderView();
        exampleAdapter = new ExampleAdapter(R.layout.item_example_setence, exampleSentences, currentWordKey);
        exampleAdapter.setAnimationEnable(true);
        exampleAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        exampleAdapter.addHeaderView(headerView);
        // The show-examples flag comes from preferences at draw time, so a TranslationEvent that
        // saved the setting is respected here.
        exampleAdapter.setShowExamples(AppPreferences.getInstance().isShowExamples());
        exampleAdapter.setWordKey(currentWordKey);

        exampleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                // The sentence is played only when position is within the data size. position is
                // then stored as the data index, which updateSentenceSpeaker turns back into a row
                // position.
                int headerLayoutCount = adapter.getHeaderLayoutCount();
                if (position < adapter.getData().size()) {
                    String text = ((ExampleSentence) adapter.getData().get(position)).getOriginal();
                    previousSentenceIndex = currentSentenceIndex;
                    currentSentenceIndex = position;
                    // Removes bold tags and the corner brackets, so only the spoken text goes into
                    // the audio request.
                    text = text.replaceAll("<b>", "").replaceAll("</b>", "").replaceAll("「", "").replaceAll("」", "").replaceAll("『", "").replaceAll("』", "");
                    try {
                        String url = "https://dict.youdao.com/dictvoice?type=2&audio=" + URLEncoder.encode(text, "utf-8").replace("+", "%20");
                        playSentenceAudio(url);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        exampleRecyclerview.setAdapter(exampleAdapter);
        exampleAdapter.notifyDataSetChanged();
        // Returns to the top, so the meaning header of the new word is in view.
        exampleRecyclerview.scrollToPosition(0);

        if (autoPlayAudio) {
            try {
                // With the remote flag on, the encoded key is put between the remote base URL and
                // ".mp3"; otherwise it goes into the dictionary voice query. "ice cream" becomes
                // "ice%20cream", so with the flag on the URL is base + "ice%20cream.mp3".
                String url = URLEncoder.encode(words.get(index).getWordKey(), "utf-8").replace("+", "%20");
                FirebaseRemoteConfig _firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                if (_firebaseRemoteConfig.getBoolean("word_audio_from_cymero_enable")) {
                    String sourceUrl = _firebaseRemoteConfig.getString("word_audio_from_cymero_url");
                    url = sourceUrl + url + ".mp3";
                } else {
                    url = "https://dict.youdao.com/dictvoice?type=2&audio=" + url;
                }
                playWordAudio(url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Marks the current word as confusing. It sets the icon and, when no ConfusionWord has this
     * key, copies the word's fields into a new one. It then removes the word from the remembered
     * list, so the word does not stay in both.
     */
    private void addConfusionWord() {
        addConfusionIv.setImageResource(R.drawable.ic_add_confusion_done);
        String confusionWord = context.getResources().getString(R.string.add_word_to_confusion_list);
        RealmQuery<ConfusionWord> query = realm.where(ConfusionWord.class);
        query.equalTo("word_key", currentWordKey);
        if (query.findFirst() == null) {
            // The time of adding, in epoch milliseconds.
            long addDate = Calendar.getInstance().getTimeInMillis();
            // Fields are copied from words[wordIndex], so wordIndex must still point at the word
            // whose key is currentWordKey.
            Word wordEntity = words.get(wordIndex);

            // createObject needs an open write transaction, so a transaction is begun before it
            // and committed after the last setter.
            realm.beginTransaction();
            ConfusionWord favoriteWord = realm.createObject(ConfusionWord.class);
            favoriteWord.setId(wordEntity.getId());
            favoriteWord.setWord_key(currentWordKey);
            favoriteWord.setCategory(wordEntity.getCategory());
            favoriteWord.setParts(wordEntity.getParts());
            favoriteWord.setPhonetic(wordEntity.getPhonetic());
            favoriteWord.setSentences(wordEntity.getSentences());
            favoriteWord.setAddDate(addDate);
            realm.commitTransaction();
        }
        removeRememberedWord();
    }

    /**
     * Shows a confirmation snackbar, then stores a FavoriteWord copy of the current word unless
     * one with this key exists. Unlike the other two lists, favorites do not remove the word from
     * any list.
     */
    private void addFavoriteWord() {
        favoriteIv.setImageResource(R.drawable.ic_favorite_star_on);
        String keyword = context.getResources().getString(R.string.add_word_to_favorite_list);
        if (!isFinishing()) {
            if (snackbar != null) {
                if (snackbar.isShownOrQueued()) {
                    try {
                        snackbar.dismiss();
                    } catch (IllegalArgumentException e) {
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    snackbar = null;
                }
            }
        }
        snackbar = UiUtils.makeSnackbar(context, findViewById(android.R.id.content), keyword, TSnackbar.LENGTH_SHORT, Color.WHITE, ContextCompat.getColor(context, R.color.colorDarModeGrey));
        if (!isFinishing()) {
            snackbar.show();
        }

        RealmQuery<FavoriteWord> query = realm.where(FavoriteWord.class);
        query.equalTo("word_key", currentWordKey);
        if (query.findFirst() == null) {
            long addDate = Calendar.getInstance().getTimeInMillis();
            Word wordEntity = words.get(wordIndex);

            realm.beginTransaction();
            FavoriteWord favoriteWord = realm.createObject(FavoriteWord.class);
            favoriteWord.setId(wordEntity.getId());
            favoriteWord.setWord_key(wordEntity.getWordKey());
            favoriteWord.setCategory(wordEntity.getCategory());
            favoriteWord.setParts(wordEntity.getParts());
            favoriteWord.setPhonetic(wordEntity.getPhonetic());
            favoriteWord.setSentences(wordEntity.getSentences());
            favoriteWord.setAddDate(addDate);
            realm.commitTransaction();
        }
    }

    /**
     * Stores the word as remembered if it is absent, then removes it from the confusion list. This
     * is the mirror of addConfusionWord.
     */
    private void addRememberedWord() {
        addRememberIv.setImageResource(R.drawable.ic_add_remembered_done);

        RealmQuery<RememberedWord> query = realm.where(RememberedWord.class);
        query.equalTo("word_key", currentWordKey);
        if (query.findFirst() == null) {
            long addDate = Calendar.getInstance().getTimeInMillis();
            Word wordEntity = words.get(wordIndex);

            realm.beginTransaction();
            RememberedWord favoriteWord = realm.createObject(RememberedWord.class);
            favoriteWord.setId(wordEntity.getId());
            favoriteWord.setWord_key(currentWordKey);
            favoriteWord.setCategory(wordEntity.getCategory());
            favoriteWord.setParts(wordEntity.getParts());
            favoriteWord.setPhonetic(wordEntity.getPhonetic());
            favoriteWord.setSentences(wordEntity.getSentences());
            favoriteWord.setAddDate(addDate);
            realm.commitTransaction();
        }
        String keyword = context.getResources().getString(R.string.add_word_to_remembered_list);

        removeConfusionWord();
    }

    /**
     * Maps the saved category id to a name. That name is the greenDAO category filter and also the
     * key of the saved index. Ids 2002 to 2011 have their own names; any other id gives "toeic".
     */
    static String getCategoryName() {
        int currentCategory = AppPreferences.getInstance().getCurrentCategoryId();
        String categoryName = "toeic";
        switch (currentCategory) {
            case 2002:
                categoryName = "toefl";
                break;
            case 2003:
                categoryName = "general_scholastic_ability_test";
                break;
            case 2004:
                categoryName = "advanced_subjects_test";
                break;
            case 2005:
                categoryName = "high_school";
                break;
            case 2006:
                categoryName = "junior_high_school";
                break;
            case 2007:
                categoryName = "ielts";
                break;
            case 2008:
                categoryName = "gept_1";
                break;
            case 2009:
                categoryName = "gept_2";
                break;
            case 2010:
                categoryName = "gept_3";
                break;
            case 2011:
                categoryName = "hf_ut_test";
                break;
            default:
                break;
        }
        return categoryName;
    }

    /**
     * Performs the same steps as showWordAt. onCreate and the category event use it right after
     * the word list has been loaded.
     */
    private void refreshWordView(List<Word> words, int index) {
        updatePageButtons(index);

        Word word = words.get(index);
        Logger.d(word.getWordKey());
        currentWordKey = word.getWordKey();

        if (wordKeyMasked) {
            String masked = new String(new char[word.getWordKey().length()]).replace("\0", "_ ");
            wordKeyTv.setText(masked);
        } else {
            wordKeyTv.setText(word.getWordKey());
        }
        wordKeyTv.setTextColor(getResources().getColor(R.color.colorHeightLight));

        phoneticTv.setText("/ " + word.getPhonetic() + " /");

        // The header is detached before re-inflating, for the single-parent reason described in
        // showWordAt.
        if (headerView != null && (ViewGroup) headerView.getParent() != null) {
            ViewGroup parent = (ViewGroup) headerView.getParent();
            parent.removeView(headerView);
        }
        try {
            headerView = getLayoutInflater().inflate(R.layout.header_meaing, (ViewGroup) exampleRecyclerview.getParent(), false);
        } catch (InflateException e) {
        }
        TextView def_1_tv = headerView.findViewById(R.id.def_1_tv);
        def_1_tv.setVisibility(View.GONE);
        TextView def_2_tv = headerView.findViewById(R.id.def_2_tv);
        def_2_tv.setVisibility(View.GONE);
        TextView def_3_tv = headerView.findViewById(R.id.def_3_tv);
        def_3_tv.setVisibility(View.GONE);
        TextView def_4_tv = headerView.findViewById(R.id.def_4_tv);
        def_4_tv.setVisibility(View.GONE);

        // Parses parts the same way as showWordAt. At most four lines are shown, and a JSON error
        // keeps the lines placed so far.
        try {
            JSONArray jsonArrayParts = new JSONArray(word.getParts());
            for (int i = 0; i < jsonArrayParts.length(); i++) {
                JSONObject part = jsonArrayParts.getJSONObject(i);
                String partText = part.getString("part");
                JSONArray jsonArrayMeans = part.getJSONArray("means");
                partText += " ";
                for (int j = 0; j < jsonArrayMeans.length(); j++) {
                    if (j < jsonArrayMeans.length()) {
                        if (j == 0) {
                            partText += " " + jsonArrayMeans.getString(j);
                        } else {
                            partText += "，" + jsonArrayMeans.getString(j);
                        }
                    }
                }
                if (i == 0) {
                    def_1_tv.setText(partText);
                    def_1_tv.setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    def_2_tv.setText(partText);
                    def_2_tv.setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    def_3_tv.setText(partText);
                    def_3_tv.setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    def_4_tv.setText(partText);
                    def_4_tv.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Refills the shared sentence list in place, so any adapter holding it sees the new
        // sentences.
        try {
            exampleSentences.clear();
            JSONArray jsonArraySentences = new JSONArray(word.getSentences());
            for (int i = 0; i < jsonArraySentences.length(); i++) {
                JSONObject sentence = jsonArraySentences.getJSONObject(i);
                String trans = sentence.getString("tranSent");
                String orgin = sentence.getString("orgSent");

                ExampleSentence example = new ExampleSentence();
                example.setTranslation(trans);
                example.setOriginal(orgin);
                exampleSentences.add(example);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Replaces the adapter with one built around the current key and the shared list, then
        // reattaches the fresh header.
        exampleRecyclerview.removeAllViewsInLayout();
        exampleAdapter.removeAllHeaderView();
        exampleAdapter = new ExampleAdapter(R.layout.item_example_setence, exampleSentences, currentWordKey);
        exampleAdapter.setAnimationEnable(true);
        exampleAdapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);
        exampleAdapter.addHeaderView(headerView);
        exampleAdapter.setShowExamples(AppPreferences.getInstance().isShowExamples());
        exampleAdapter.setWordKey(currentWordKey);

        exampleAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> adapter, View view, int position) {
                int headerLayoutCount = adapter.getHeaderLayoutCount();
                if (position < adapter.getData().size()) {
                    String text = ((ExampleSentence) adapter.getData().get(position)).getOriginal();
                    previousSentenceIndex = currentSentenceIndex;
                    currentSentenceIndex = position;
                    text = text.replaceAll("<b>", "").replaceAll("</b>", "").replaceAll("「", "").replaceAll("」", "").replaceAll("『", "").replaceAll("』", "");
                    try {
                        String url = "https://dict.youdao.com/dictvoice?type=2&audio=" + URLEncoder.encode(text, "utf-8").replace("+", "%20");
                        playSentenceAudio(url);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        exampleRecyclerview.setAdapter(exampleAdapter);
        exampleAdapter.notifyDataSetChanged();
        exampleRecyclerview.scrollToPosition(0);

        // Builds the word URL with the same remote-config choice as showWordAt, then plays it only
        // when auto-play is on.
        if (autoPlayAudio) {
            try {
                String url = URLEncoder.encode(words.get(index).getWordKey(), "utf-8").replace("+", "%20");
                FirebaseRemoteConfig _firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                if (_firebaseRemoteConfig.getBoolean("word_audio_from_cymero_enable")) {
                    String sourceUrl = _firebaseRemoteConfig.getString("word_audio_from_cymero_url");
                    url = sourceUrl + url + ".mp3";
                } else {
                    url = "https://dict.youdao.com/dictvoice?type=2&audio=" + url;
                }
                playWordAudio(url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts the start with zero delay, so it runs after the current click handler returns. That
     * handler has already called finish.
     */
    private void launchDailyWordActivity() {

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                Intent intent = new Intent(context, DailyWordActivity.class);
                context.startActivity(intent);
            }
        }, 0);
    }

    /**
     * Loads the bottom banner only when the bottom-ad preference is on and the coin target has not
     * been reached; otherwise the view is hidden. The three added device ids mark test devices for
     * the ad request.
     */
    private void loadBannerAd() {
        if (AppPreferences.getInstance().isBottomAdEnable() && !CoinLimitChecker.isCoinTargetReached(MainApp.getInstance())) {

            AdRequest.Builder builder = new AdRequest.Builder();
            builder.addTestDevice("F31AA79487F6EFF535AED833C961EF77");
            builder.addTestDevice("EEA2500DFDD1A4F065822AD04F476E7B");
            builder.addTestDevice("D2022B7CE213D07C765105DF41BC88F5");
            AdRequest adRequest = builder.build();
            adViewBottom.setVisibility(View.VISIBLE);
            adViewBottom.setAdListener(new AdListener() {

                @Override
                public void onAdClosed() {
                    // Closing the ad destroys the view and hides it. loadBannerAd runs only from
                    // onCreate, so the banner stays gone for the rest of this screen's life.
                    AdView adView = adViewBottom;
                    if (adView != null) {
                        adView.destroy();
                        adViewBottom.setVisibility(View.GONE);
                    }
                }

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
                public void onAdOpened() {
                }
            });
            adViewBottom.loadAd(adRequest);
        } else {
            adViewBottom.setVisibility(View.GONE);
        }
    }

    /**
     * Wires every tap target. The navigation handlers follow one pattern: debounce, move wordIndex
     * within 0 to size - 1, save it on a background thread, update the counter and the three list
     * icons, then call showWordAt. They read words and realm at tap time, so initDatabase and the
     * word query must have run by then.
     */
    private void setupListeners() {
        wordIndexTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For a list of 300 words the range is "1 ~ 300". It fills the hint and the
                // out-of-range message.
                final String range = "1 ~ " + String.valueOf(words.size());
                String hint = context.getResources().getString(R.string.go_to_index_hint, range);
                DialogBuilder dialogBuilder = new DialogBuilder(context);
                if (!isFinishing()) {

                    dialogBuilder.setHeaderColor(R.color.colorControlSwitchActivated);
                    dialogBuilder.setTitle(context.getResources().getString(R.string.go_to_index));
                    dialogBuilder.setPositiveButton(context.getResources().getString(R.string.button_confirm));
                    dialogBuilder.setNegativeButton(context.getResources().getString(R.string.button_cancel));
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.setChoiceType(DialogChoiceType.INPUT_NUMBER);
                    dialogBuilder.setInput(hint, new DialogInputListener() {
                        @Override
                        public void onInput(String input) {
                            // "3.9" passes isNumeric, becomes 3.9, and the cast cuts it to 3, so
                            // the third word shows at wordIndex 2. "0" or a number above the size
                            // shows the range hint. Text that is not a number shows the fail hint.
                            if (isNumeric(input)) {
                                double number = Double.valueOf(input);
                                int index = (int) number;
                                if (index >= 1 && index <= words.size()) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Saved as index - 1, so the stored value is
                                            // zero-based like wordIndex.
                                            AppPreferences.getInstance().setCurrentIndexCategory(getCategoryName(), index - 1L);
                                        }
                                    }).start();

                                    wordIndex = index - 1;
                                    wordIndexTv.setText(index + " / " + wordCount);
                                    updateFavoriteIcon(words.get(wordIndex).getWordKey());
                                    updateConfusionIcon(words.get(wordIndex).getWordKey());
                                    updateRememberIcon(words.get(wordIndex).getWordKey());
                                    showWordAt(words, wordIndex);
                                } else {
                                    String hint = context.getResources().getString(R.string.go_to_index_hint, range);
                                    if (!isFinishing()) {
                                        if (snackbar != null) {
                                            if (snackbar.isShownOrQueued()) {
                                                try {
                                                    snackbar.dismiss();
                                                } catch (IllegalArgumentException e) {
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                snackbar = null;
                                            }
                                        }
                                    }
                                    snackbar = UiUtils.makeSnackbar(context, findViewById(android.R.id.content), hint, TSnackbar.LENGTH_SHORT, Color.WHITE,
                                            ContextCompat.getColor(context, R.color.colorDarModeGrey));
                                    if (!isFinishing()) {
                                        snackbar.show();
                                    }
                                }
                            } else {
                                String hint = context.getResources().getString(R.string.go_to_index_fail_hint);
                                if (!isFinishing()) {
                                    if (snackbar != null) {
                                        if (snackbar.isShownOrQueued()) {
                                            try {
                                                snackbar.dismiss();
                                            } catch (IllegalArgumentException e) {
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                            snackbar = null;
                                        }
                                    }
                                }
                                snackbar = UiUtils.makeSnackbar(context, findViewById(android.R.id.content), hint, TSnackbar.LENGTH_SHORT, Color.WHITE, ContextCompat.getColor(context, R.color.colorDarModeGrey));
                                if (!isFinishing()) {
                                    snackbar.show();
                                }
                            }
                        }
                    });
                    dialogBuilder.show();
                }
            }
        });

        addRememberRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps within 1200 ms of the last accepted tap on this stamp are ignored. The
                // stamp moves only when a tap is accepted.
                if (SystemClock.elapsedRealtime() - lastAddClickTime < 1200) {
                    return;
                } else {
                    lastAddClickTime = SystemClock.elapsedRealtime();
                }
                RealmQuery<RememberedWord> query = realm.where(RememberedWord.class);
                query.equalTo("word_key", currentWordKey);

                // Adds the word only if it is not already remembered, then advances whether or not
                // it was added.
                if (query.findFirst() == null) {
                    addRememberedWord();
                }
                // At the last word the index stays where it is. With 10 words, index 9 stays 9 and
                // the same word is drawn again.
                if (wordIndex + 1 > words.size() - 1) {
                    wordIndex = words.size() - 1;
                } else {
                    wordIndex++;
                }
                // The save runs off the main thread and reads wordIndex when the thread runs.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppPreferences.getInstance().setCurrentIndexCategory(getCategoryName(), wordIndex);
                    }
                }).start();

                wordIndexTv.setText((wordIndex + 1) + " / " + wordCount);
                updateFavoriteIcon(words.get(wordIndex).getWordKey());
                updateConfusionIcon(words.get(wordIndex).getWordKey());
                updateRememberIcon(words.get(wordIndex).getWordKey());
                showWordAt(words, wordIndex);
            }
        });

        addConfusionRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastAddClickTime < 1200) {
                    return;
                } else {
                    lastAddClickTime = SystemClock.elapsedRealtime();
                }
                RealmQuery<ConfusionWord> query = realm.where(ConfusionWord.class);
                query.equalTo("word_key", currentWordKey);

                // Adds the word only if it is not already in the confusion list. addConfusionWord
                // also drops it from the remembered list. The handler then advances like the
                // remember handler.
                if (query.findFirst() == null) {
                    addConfusionWord();
                }
                if (wordIndex + 1 > words.size() - 1) {
                    wordIndex = words.size() - 1;
                } else {
                    wordIndex++;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppPreferences.getInstance().setCurrentIndexCategory(getCategoryName(), wordIndex);
                    }
                }).start();

                wordIndexTv.setText((wordIndex + 1) + " / " + wordCount);
                updateFavoriteIcon(words.get(wordIndex).getWordKey());
                updateConfusionIcon(words.get(wordIndex).getWordKey());
                updateRememberIcon(words.get(wordIndex).getWordKey());
                showWordAt(words, wordIndex);
            }
        });

        // Toggles the favorite: an existing entry is removed, otherwise one is added. This handler
        // has no debounce.
        favoriteRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RealmQuery<FavoriteWord> query = realm.where(FavoriteWord.class);
                query.equalTo("word_key", currentWordKey);

                if (query.findFirst() != null) {
                    removeFavoriteWord();
                } else {
                    addFavoriteWord();
                }
            }
        });

        wordKeyTv.setOnClickListener(new View.OnClickListener() {
            // Saves the mode on a new thread. HiddenSaver copies the flag when it is built, so the
            // saved value is the one from this tap.
            void setWordKeyHidden(final Boolean hidden) {
                class HiddenSaver implements Runnable {
                    boolean value;

                    HiddenSaver(boolean newValue) {
                        value = newValue;
                    }

                    public void run() {
                        AppPreferences.getInstance().setHideWordkeyMode(value);
                    }
                }
                new Thread(new HiddenSaver(hidden)).start();
            }

            @Override
            public void onClick(View v) {
                // Toggles between the real key and its underscore mask. The mask is built from
                // currentWordKey's length, so "dog" becomes "_ _ _ ".
                if (wordKeyMasked) {
                    wordKeyTv.setText(currentWordKey);
                    wordKeyMasked = false;
                    setWordKeyHidden(false);
                } else {
                    String masked = new String(new char[currentWordKey.length()]).replace("\0", "_ ");
                    wordKeyTv.setText(masked);
                    wordKeyMasked = true;
                    setWordKeyHidden(true);
                }
            }
        });

        slideToActiveView.setOnSlideCompleteListener(new SlideToActView.OnSlideCompleteListener() {
            @Override
            public void onSlideComplete(SlideToActView view) {
                ((Activity) context).finish();
            }
        });

        screenLockSettingBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both the settings button and its surrounding row open the same settings dialog
                // fragment under one tag.
                SettingControlDialogFragment dialogFragment = new SettingControlDialogFragment();
                dialogFragment.show(getSupportFragmentManager(), "SettingControlDialogFragment");
            }
        });

        screenLockSettingRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SettingControlDialogFragment dialogFragment = new SettingControlDialogFragment();
                dialogFragment.show(getSupportFragmentManager(), "SettingControlDialogFragment");
            }
        });

        screenLockHelpRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The help button and its row build the same non-cancellable help dialog. It is
                // skipped if the activity is finishing.
                DialogBuilder dialogBuilder = new DialogBuilder(context);
                if (!isFinishing()) {

                    dialogBuilder.setHeaderColor(R.color.colorControlSwitchActivated);
                    dialogBuilder.setTitle(context.getResources().getString(R.string.learn_page_help_tip_title));
                    dialogBuilder.setPositiveButton(context.getResources().getString(R.string.learn_page_help_tip_positive_bt));
                    dialogBuilder.setNegativeButton(context.getResources().getString(R.string.learn_page_help_tip_negative_bt));
                    dialogBuilder.setMessage(R.string.learn_page_help_tip_msg);
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.show();
                }
            }
        });

        screenLockHelpRlytBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogBuilder dialogBuilder = new DialogBuilder(context);
                if (!isFinishing()) {

                    dialogBuilder.setHeaderColor(R.color.colorControlSwitchActivated);
                    dialogBuilder.setTitle(context.getResources().getString(R.string.learn_page_help_tip_title));
                    dialogBuilder.setPositiveButton(context.getResources().getString(R.string.learn_page_help_tip_positive_bt));
                    dialogBuilder.setNegativeButton(context.getResources().getString(R.string.learn_page_help_tip_negative_bt));
                    dialogBuilder.setMessage(R.string.learn_page_help_tip_msg);
                    dialogBuilder.setCancelable(false);
                    dialogBuilder.show();
                }
            }
        });

        screenLockHomeBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishes this screen, then opens the daily word screen through the zero-delay
                // post. The row handler below does the same.
                finish();
                launchDailyWordActivity();
            }
        });

        screenLockHomeRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
                launchDailyWordActivity();
            }
        });

        hideOrShowRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // INVISIBLE keeps the list's space, so the views around it do not move when it is
                // hidden. The icon always shows the action the next tap will take.
                if (exampleRecyclerview.getVisibility() == View.VISIBLE) {
                    exampleRecyclerview.setVisibility(View.INVISIBLE);
                    hideOrShowIv.setImageResource(R.drawable.show_word_info);
                } else {
                    exampleRecyclerview.setVisibility(View.VISIBLE);
                    hideOrShowIv.setImageResource(R.drawable.hide_word_info);
                }
            }
        });

        // Debounced by 1100 ms. A report dialog still showing is dismissed first, then a
        // single-choice list of report reasons is built. Picking a reason composes an HTML email
        // about the current word.
        reportRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastReportClickTime < 1100) {
                    return;
                } else {
                    lastReportClickTime = SystemClock.elapsedRealtime();
                }
                if (!isFinishing()) {
                    if (dialog != null) {
                        if (dialog.isShowing()) {
                            try {
                                dialog.dismiss();
                            } catch (IllegalArgumentException e) {
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
                final DialogBuilder dialogBuilder = new DialogBuilder(context);
                dialogBuilder.setHeaderColor(R.color.colorSwipeButton);
                dialogBuilder.setTitle(getResources().getString(R.string.report_title));
                dialogBuilder.setChoiceType(DialogChoiceType.SINGLECHOICE);
                dialogBuilder.setCancelable(true);
                dialogBuilder.setNegativeButton(context.getResources().getString(R.string.button_cancel));
                dialogBuilder.setPositiveButton(context.getResources().getString(R.string.button_confirm));
                dialogBuilder.setStyle(DialogStyle.DEFAULT);
                dialogBuilder.setItems(R.array.report_items, new DialogItemClickListener() {
                    @Override
                    public void onItemClick(DialogBuilder dialog, int index, String itemText) {
                        // The body is built from words[wordIndex] at the moment a reason is
                        // picked.
                        String id = words.get(wordIndex).getId().toString();
                        String word = words.get(wordIndex).getWordKey();
                        String phonetic = words.get(wordIndex).getPhonetic();
                        String parts = "";
                        try {
                            JSONArray jsonArrayParts = new JSONArray(words.get(wordIndex).getParts());
                            for (int i = 0; i < jsonArrayParts.length(); i++) {
                                JSONObject part = jsonArrayParts.getJSONObject(i);
                                String partText = part.getString("part");
                                JSONArray jsonArrayMeans = part.getJSONArray("means");
                                partText += " ";
                                for (int j = 0; j < jsonArrayMeans.length(); j++) {
                                    if (j < jsonArrayMeans.length()) {
                                        if (j == 0) {
                                            partText += " " + jsonArrayMeans.getString(j);
                                        } else {
                                            partText += "，" + jsonArrayMeans.getString(j);
                                        }
                                    }
                                }
                                // Each part becomes one line ending in <br>, in the same text
                                // format as the on-screen definition lines.
                                parts += partText + "<br>";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String sentences = "";
                        try {
                            JSONArray jsonArraySentences = new JSONArray(words.get(wordIndex).getSentences());
                            for (int i = 0; i < jsonArraySentences.length(); i++) {
                                JSONObject sentence = jsonArraySentences.getJSONObject(i);
                                String trans = sentence.getString("tranSent");
                                String orgin = sentence.getString("orgSent");
                                // Each sentence adds its translation line, its original line and a
                                // blank line.
                                sentences += trans + "<br>" + orgin + "<br><br>";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        String reportTitle = context.getResources().getString(R.string.report_title);
                        // The body holds the chosen reason in corner brackets, then id, key,
                        // phonetic, parts and sentences, separated by <br>.
                        String reportMessage = context.getResources().getString(R.string.report_body) + "『" + itemText + "』"
                                + "<br><br>id:" + id + " <br>" + word + "<br>"
                                + phonetic + "<br><br>" + parts + "<br>" + sentences + "<br><br>";
                        Intent intent = new Intent(Intent.ACTION_SEND);
                        intent.setAction(Intent.ACTION_SEND);
                        // setType replaces any earlier type, so the intent is sent with the later
                        // "text/html" type.
                        intent.setType("message/rfc822");
                        intent.putExtra(Intent.EXTRA_EMAIL, new String[]{"report@mail.example"});
                        intent.putExtra(Intent.EXTRA_SUBJECT, reportTitle + " " + word);
                        // Html.fromHtml turns the <br> markup into line breaks in the styled text
                        // extra.
                        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(reportMessage));
                        intent.setType("text/html");
                        // If no app can handle the chooser, the ActivityNotFoundException is
                        // swallowed and nothing appears.
                        try {
                            startActivity(Intent.createChooser(intent, "Send Email Using: "));
                        } catch (ActivityNotFoundException ex) {
                        }
                    }
                });
                // Kept in the field so the next report tap, onPause or onDestroy can dismiss it.
                dialog = dialogBuilder;
                if (!isFinishing()) {
                    dialog.show();
                }
            }
        });

        // A long press copies the whole entry as plain text: key, phonetic, parts and sentences.
        // Returning true consumes the press, so the short-click copy below does not also run.
        copyRlyt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isFinishing()) {
                    if (snackbar != null) {
                        if (snackbar.isShownOrQueued()) {
                            try {
                                snackbar.dismiss();
                            } catch (IllegalArgumentException e) {
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            snackbar = null;
                        }
                    }
                }
                snackbar = UiUtils.makeSnackbar(context, findViewById(android.R.id.content), getResources().getString(R.string.copy_text_all_done), TSnackbar.LENGTH_SHORT, Color.WHITE, ContextCompat.getColor(context,
                        R.color.colorDarModeGrey));
                if (!isFinishing()) {
                    snackbar.show();
                }

                String word = words.get(wordIndex).getWordKey();
                String sentences = "";
                // A null phonetic becomes an empty string, so the copied text does not contain the
                // word "null".
                String phonetic = words.get(wordIndex).getPhonetic() != null ? words.get(wordIndex).getPhonetic() : "";
                String parts = "";
                try {
                    JSONArray jsonArrayParts = new JSONArray(words.get(wordIndex).getParts());
                    for (int i = 0; i < jsonArrayParts.length(); i++) {
                        JSONObject part = jsonArrayParts.getJSONObject(i);
                        String partText = part.getString("part");
                        JSONArray jsonArrayMeans = part.getJSONArray("means");
                        partText += " ";
                        for (int j = 0; j < jsonArrayMeans.length(); j++) {
                            if (j < jsonArrayMeans.length()) {
                                if (j == 0) {
                                    partText += " " + jsonArrayMeans.getString(j);
                                } else {
                                    partText += "，" + jsonArrayMeans.getString(j);
                                }
                            }
                        }
                        parts += partText + "<br>";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                try {
                    JSONArray jsonArraySentences = new JSONArray(words.get(wordIndex).getSentences());
                    for (int i = 0; i < jsonArraySentences.length(); i++) {
                        JSONObject sentence = jsonArraySentences.getJSONObject(i);
                        String trans = sentence.getString("tranSent");
                        String orgin = sentence.getString("orgSent");
                        sentences += trans + "<br>" + orgin + "<br><br>";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                String htmlText = word + "<br><br>" + phonetic + "<br><br>" + parts + "<br>" + sentences;
                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                // The clip gets the CharSequence from fromHtml, so the <br> markup arrives as line
                // breaks instead of tags.
                ClipData clipData = ClipData.newPlainText("copy_word", Html.fromHtml(htmlText));
                manager.setPrimaryClip(clipData);

                return true;

            }
        });

        copyRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A short tap copies only the word key, then confirms with a snackbar.
                String word = words.get(wordIndex).getWordKey();
                ClipboardManager manager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                ClipData clipData = ClipData.newPlainText("copy_word", word);
                manager.setPrimaryClip(clipData);

                if (!isFinishing()) {
                    if (snackbar != null) {
                        if (snackbar.isShownOrQueued()) {
                            try {
                                snackbar.dismiss();
                            } catch (IllegalArgumentException e) {
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            snackbar = null;
                        }
                    }
                }
                snackbar = UiUtils.makeSnackbar(context, findViewById(android.R.id.content), getResources().getString(R.string.copy_text_done), TSnackbar.LENGTH_SHORT, Color.WHITE, ContextCompat.getColor(context,
                        R.color.colorDarModeGrey));
                if (!isFinishing()) {
                    snackbar.show();
                }
            }
        });

        nextPageRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses lastAddClickTime, the same stamp as remember and confusion. Paging forward
                // within 1200 ms of marking a word is therefore ignored.
                if (SystemClock.elapsedRealtime() - lastAddClickTime < 1200) {
                    return;
                } else {
                    lastAddClickTime = SystemClock.elapsedRealtime();
                }
                if (wordIndex + 1 > words.size() - 1) {
                    wordIndex = words.size() - 1;
                } else {
                    wordIndex++;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppPreferences.getInstance().setCurrentIndexCategory(getCategoryName(), wordIndex);
                    }
                }).start();

                wordIndexTv.setText((wordIndex + 1) + " / " + wordCount);
                updateFavoriteIcon(words.get(wordIndex).getWordKey());
                updateConfusionIcon(words.get(wordIndex).getWordKey());
                updateRememberIcon(words.get(wordIndex).getWordKey());
                showWordAt(words, wordIndex);
            }
        });

        nextPageBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the row handler above; the next row and its button each take taps.
                if (SystemClock.elapsedRealtime() - lastAddClickTime < 1200) {
                    return;
                } else {
                    lastAddClickTime = SystemClock.elapsedRealtime();
                }
                if (wordIndex + 1 > words.size() - 1) {
                    wordIndex = words.size() - 1;
                } else {
                    wordIndex++;
                }
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        AppPreferences.getInstance().setCurrentIndexCategory(getCategoryName(), wordIndex);
                    }
                }).start();

                wordIndexTv.setText((wordIndex + 1) + " / " + wordCount);
                updateFavoriteIcon(words.get(wordIndex).getWordKey());
                updateConfusionIcon(words.get(wordIndex).getWordKey());
                updateRememberIcon(words.get(wordIndex).getWordKey());
                showWordAt(words, wordIndex);
            }
        });

        previousPageRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (SystemClock.elapsedRealtime() - lastPageClickTime < 1200) {
                    return;
                } else {
                    lastPageClickTime = SystemClock.elapsedRealtime();
                }
                // Clamps at 0. On the first word the index stays 0 and the first word is drawn
                // again.
                if (wordIndex - 1 < 0) {
                    wordIndex = 0;
                } else {
                    wordIndex--;
                }
                // After the clamp wordIndex is at least 0, so this block runs for every accepted
                // tap.
                if (wordIndex >= 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AppPreferences.getInstance().setCurrentIndexCategory(getCategoryName(), wordIndex);
                        }
                    }).start();

                    wordIndexTv.setText((wordIndex + 1) + " / " + wordCount);
                    updateFavoriteIcon(words.get(wordIndex).getWordKey());
                    updateConfusionIcon(words.get(wordIndex).getWordKey());
                    updateRememberIcon(words.get(wordIndex).getWordKey());
                    showWordAt(words, wordIndex);
                }
            }
        });

        previousPageBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as the previous-page row, on the same lastPageClickTime stamp.
                if (SystemClock.elapsedRealtime() - lastPageClickTime < 1200) {
                    return;
                } else {
                    lastPageClickTime = SystemClock.elapsedRealtime();
                }
                if (wordIndex - 1 < 0) {
                    wordIndex = 0;
                } else {
                    wordIndex--;
                }

                if (wordIndex >= 0) {
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            AppPreferences.getInstance().setCurrentIndexCategory(getCategoryName(), wordIndex);
                        }
                    }).start();

                    wordIndexTv.setText((wordIndex + 1) + " / " + wordCount);
                    updateFavoriteIcon(words.get(wordIndex).getWordKey());
                    updateConfusionIcon(words.get(wordIndex).getWordKey());
                    updateRememberIcon(words.get(wordIndex).getWordKey());
                    showWordAt(words, wordIndex);
                }
            }
        });

        speakerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Replays the current word's audio whatever the auto-play setting is, with the
                // same URL rule as showWordAt.
                if (SystemClock.elapsedRealtime() - lastSpeakerClickTime < 1200) {
                    return;
                } else {
                    lastSpeakerClickTime = SystemClock.elapsedRealtime();
                }
                try {
                    String url = URLEncoder.encode(words.get(wordIndex).getWordKey(), "utf-8").replace("+", "%20");
                    FirebaseRemoteConfig _firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                    if (_firebaseRemoteConfig.getBoolean("word_audio_from_cymero_enable")) {
                        String sourceUrl = _firebaseRemoteConfig.getString("word_audio_from_cymero_url");
                        url = sourceUrl + url + ".mp3";
                    } else {
                        url = "https://dict.youdao.com/dictvoice?type=2&audio=" + url;
                    }
                    playWordAudio(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        phoneticRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same replay as the speaker icon. It shares lastSpeakerClickTime, so the two
                // cannot both trigger within 1200 ms.
                if (SystemClock.elapsedRealtime() - lastSpeakerClickTime < 1200) {
                    return;
                } else {
                    lastSpeakerClickTime = SystemClock.elapsedRealtime();
                }
                try {
                    String url = URLEncoder.encode(words.get(wordIndex).getWordKey(), "utf-8").replace("+", "%20");
                    FirebaseRemoteConfig _firebaseRemoteConfig = FirebaseRemoteConfig.getInstance();
                    if (_firebaseRemoteConfig.getBoolean("word_audio_from_cymero_enable")) {
                        String sourceUrl = _firebaseRemoteConfig.getString("word_audio_from_cymero_url");
                        url = sourceUrl + url + ".mp3";
                    } else {
                        url = "https://dict.youdao.com/dictvoice?type=2&audio=" + url;
                    }
                    playWordAudio(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the default Realm and takes the word DAO from the application's session. If the
     * session has no word DAO, the application replaces its database files and reinitialises, and
     * the session is read again. An exception is printed and leaves wordQueryBuilder as it was, so
     * the query in onCreate then fails and words stays null.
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
     * True only when an active network exists and reports itself connected. The player error
     * handlers use it to decide whether to show the no-network snackbar.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity itself is the context, so dialogs, snackbars and started activities are
        // tied to this window.
        context = LearnScreenActivity.this;
        AppPreferences.init2(MainApp.getInstance());
        // On Android 8.1 and newer, the screen asks to show over the lock screen, wake the display
        // and dismiss the keyguard through the activity APIs. Older versions use the matching
        // window flags. Both paths keep the screen on while it is shown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            setShowWhenLocked(true);
            setTurnScreenOn(true);
            KeyguardManager keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
            keyguardManager.requestDismissKeyguard((Activity) context, null);
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.getWindow().setType(WindowManager.LayoutParams
                    .TYPE_APPLICATION_OVERLAY);
            this.setShowWhenLocked(true);
            this.setTurnScreenOn(true);
        } else {
            this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
            this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
            this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        }

        // KitKat adds a translucent status bar. On Lollipop and newer that flag is cleared again,
        // and the content is laid out under a fully transparent status bar instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.clearFlags(android.view.WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(android.view.WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        }

        setContentView(R.layout.activity_screen_learn);

        // Binding must follow setContentView, because ButterKnife looks the ids up in the inflated
        // layout.
        ButterKnife.bind(this);

        // The ads SDK is initialised with the app id before loadBannerAd builds its request.
        MobileAds.initialize(this, getResources().getString(R.string.my_admob_app_id));
        loadBannerAd();
        updateWallpaperCover();
        resetPreferences();

        // The time block is pushed down by the status bar height, because content is laid out
        // beneath the transparent status bar.
        setViewMargins(timeInfoRlyt, 0, getStatusBarHeight(), 0, 0);
        updateHideShowIcon();
        setupExampleList();
        // Listeners are wired before initDatabase. That works because they read realm and words
        // only when tapped.
        setupListeners();

        initDatabase();

        wordKeyMasked = AppPreferences.getInstance().isHideWordkeyMode();
        showTranslation = AppPreferences.getInstance().isShowExamples();
        autoPlayAudio = AppPreferences.getInstance().isAutoPlay();
        // Restores the zero-based index saved for this category, cast down from the stored long.
        wordIndex = (int) AppPreferences.getInstance().getCurrentIndexCategory(getCategoryName());
        try {
            words = wordQueryBuilder.where(WordDao.Properties.Category.eq(getCategoryName())).list();
        } catch (SQLiteException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // words.get(wordIndex) expects the saved index to lie within the loaded list.
        if (words != null) {
            wordCount = words.size();
            wordIndexTv.setText((wordIndex + 1) + " / " + wordCount);

            updateFavoriteIcon(words.get(wordIndex).getWordKey());
            updateConfusionIcon(words.get(wordIndex).getWordKey());
            updateRememberIcon(words.get(wordIndex).getWordKey());
            refreshWordView(words, wordIndex);
        }
    }

    /**
     * Closes the Realm opened in initDatabase, releases the players, and dismisses the snackbar
     * and dialog. The finally blocks null both fields even when dismissing throws.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        realm.close();
        releasePlayers();
        Logger.d("ServiceTest ScreenLockActivity onDestroy");
        try {
            if (snackbar != null) {
                if (snackbar.isShownOrQueued()) {
                    snackbar.dismiss();
                }
            }
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            snackbar = null;
        }
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dialog = null;
        }
    }

    /**
     * Changes only whether later word draws auto-play. Audio already playing is left alone.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEvent(AutoPlayEvent event) {
        autoPlayAudio = event.enabled;
    }

    /**
     * The back key goes to the default handling and is reported as consumed. Every other key
     * returns false and is left unhandled here.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            super.onKeyDown(keyCode, event);
            return true;
        }
        return false;
    }

    /**
     * Releasing the players here means audio stops as soon as the screen leaves the foreground. A
     * snackbar or report dialog still open is dismissed and dropped.
     */
    @Override
    protected void onPause() {
        super.onPause();
        Logger.d("ServiceTest ScreenLockActivity onPause");
        releasePlayers();
        try {
            if (snackbar != null) {
                if (snackbar.isShownOrQueued()) {
                    snackbar.dismiss();
                }
            }
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            snackbar = null;
        }
        try {
            if (dialog != null) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        } catch (IllegalArgumentException e) {
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            dialog = null;
        }
    }

    /**
     * Picks the wallpaper again on every resume, so random mode can show a different one each
     * time. It also reapplies the cover alpha from the current brightness setting.
     */
    @Override
    protected void onResume() {
        super.onResume();
        progressbar.setVisibility(View.GONE);
        updateWallpaper();
        updateWallpaperCover();
    }

    /**
     * The screen is subscribed only between onStart and onStop. Events posted while it is stopped
     * do not reach it.
     */
    @Override
    public void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Looks up a drawable by resource name in this app's package. An unknown name gives 0.
     */
    public int getDrawableId(String name) {
        return getResources().getIdentifier(name, "drawable", getPackageName());
    }

    /**
     * Reads the platform's status_bar_height dimension in pixels. Returns 0 when that resource
     * does not exist.
     */
    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Brightness is capped at 1.0 and mapped to alpha 0.5 + brightness / 2, then clamped to
     * 0.5..0.9. For example, 0.6 gives 0.8, 1.0 gives 1.0 and is clamped to 0.9, and 0 or less
     * stays at 0.5.
     */
    void updateWallpaperCover() {
        float brightness = AppPreferences.getInstance().getWallpaperBrightness();
        if (brightness > 1.0) {
            brightness = 1.0f;
        }
        float alphaValue = 0.5f;
        if (brightness > 0.0f) {
            alphaValue = (float) (0.5 + brightness / 2.0F);
        }
        if (alphaValue > 0.9) {
            alphaValue = 0.9f;
        }
        if (alphaValue < 0.5) {
            alphaValue = 0.5f;
        }
        wallpaperCoverIv.setAlpha(alphaValue);
    }

    /**
     * Applies the new show-examples flag to the current adapter, then redraws the word with
     * showWordAt, which builds a fresh adapter and reads the flag from preferences. It also
     * refreshes the three icons for words[wordIndex], so words must be loaded when this event
     * arrives.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEvent(TranslationEvent event) {
        if (exampleAdapter != null) {
            exampleRecyclerview.removeAllViewsInLayout();

            if (!currentWordKey.isEmpty()) {
                exampleAdapter.setWordKey(currentWordKey);
            }
            exampleAdapter.setShowExamples(event.enabled);
            showTranslation = event.enabled;
            exampleAdapter.notifyDataSetChanged();
            if (exampleRecyclerview != null) {
                exampleRecyclerview.scrollToPosition(0);
            }
        }
        updateFavoriteIcon(words.get(wordIndex).getWordKey());
        updateConfusionIcon(words.get(wordIndex).getWordKey());
        updateRememberIcon(words.get(wordIndex).getWordKey());
        showWordAt(words, wordIndex);
    }

    /**
     * Reloads the word list for the new category name, restores that category's saved index and
     * redraws through refreshWordView. The saved index must fit the new list, and wordDao must
     * have been set by initDatabase.
     */
    @Subscribe(threadMode = org.greenrobot.eventbus.ThreadMode.MAIN)
    public void onEvent(CategoryChangedEvent event) {
        wordQueryBuilder = wordDao.queryBuilder();
        words = wordQueryBuilder.where(WordDao.Properties.Category.eq(getCategoryName())).list();
        wordCount = words.size();

        if (exampleAdapter != null) {
            exampleRecyclerview.removeAllViewsInLayout();
            exampleAdapter.setShowExamples(showTranslation);
            exampleAdapter.notifyDataSetChanged();
            if (exampleRecyclerview != null) {
                exampleRecyclerview.scrollToPosition(0);
            }
        }
        wordIndex = (int) AppPreferences.getInstance().getCurrentIndexCategory(getCategoryName());
        wordIndexTv.setText((wordIndex + 1) + " / " + wordCount);

        updateFavoriteIcon(words.get(wordIndex).getWordKey());
        updateConfusionIcon(words.get(wordIndex).getWordKey());
        updateRememberIcon(words.get(wordIndex).getWordKey());
        refreshWordView(words, wordIndex);
    }

    /**
     * Creates data sources that read audio through the app's disk cache and fall back to the
     * network. The HTTP upstream factory is built once per factory object, while each
     * createDataSource call fetches the cache from the application and wraps it.
     */
    private class CacheDataSourceFactory implements DataSource.Factory {

        private final Context context;
        private final DefaultDataSourceFactory upstreamFactory;
        /**
         * maxCacheSize is passed to the application's cache lookup. maxFileSize caps each cache
         * file written by the sink.
         */
        private final long maxFileSize, maxCacheSize;

        CacheDataSourceFactory(
                Context context,
                long maxCacheSize,
                long maxFileSize) {
            super();
            this.context = context;
            this.maxCacheSize = maxCacheSize;
            this.maxFileSize = maxFileSize;
            // The user agent is built from the app name and passed to the HTTP factory. The
            // bandwidth meter is shared by the default and HTTP factories.
            String userAgent =
                    Util.getUserAgent(context, context.getString(R.string.app_name));
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            upstreamFactory =
                    new DefaultDataSourceFactory(context, bandwidthMeter, new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
        }

        @Override
        public DataSource createDataSource() {
            // Every call reads through the app's one cache over the "word_media" folder.
            SimpleCache simpleCache = ((MainApp) context.getApplicationContext()).getAudioCache(maxCacheSize);

            // Hits are read through FileDataSource. Misses go upstream while CacheDataSink writes
            // them in files of at most maxFileSize. FLAG_BLOCK_ON_CACHE waits while another reader
            // holds the same cache span, and FLAG_IGNORE_CACHE_ON_ERROR reads upstream after a
            // cache error. The event listener argument is null.
            return new CacheDataSource(
                    simpleCache,
                    upstreamFactory.createDataSource(),
                    new FileDataSource(),
                    new CacheDataSink(simpleCache, maxFileSize),
                    CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR,
                    null);
        }
    }
}
