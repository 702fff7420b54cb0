/*
 * Shows words of the "toefl" category from the app database one at a time, with the phonetic, up
 * to four definition lines and example sentences, and lets the user move between them and hear
 * each word spoken. The current position is stored in AppPreferences under "toefl", not in the
 * activity. Each navigation handler reads it, computes a new index, writes it back, updates the "n
 * / total" label and calls refreshWord. onCreate must call showWord first, because showWord builds
 * the adapter that refreshWord later only refills and notifies. Sound goes through playAudio,
 * which replaces any earlier player and reads audio through a disk cache built by
 * CacheDataSourceFactory.
 */
package net.cymero.wordcowpro.acts;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidadvance.topsnackbar.TSnackbar;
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
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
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
import com.google.android.exoplayer2.util.EventLogger;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.orhanobut.logger.Logger;

import es.dmoral.toasty.Toasty;

import jp.wasabeef.blurry.Blurry;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import net.cymero.wordcowpro.R;
import net.cymero.wordcowpro.adapter.ExampleAdapter;
import net.cymero.wordcowpro.application.MainApp;
import net.cymero.wordcowpro.db.Word;
import net.cymero.wordcowpro.db.WordDao;
import net.cymero.wordcowpro.entity.ExampleSentence;
import net.cymero.wordcowpro.event.RefreshEvent;
import net.cymero.wordcowpro.fragment.SettingControlDialogFragment;
import net.cymero.wordcowpro.common.AppPreferences;
import net.cymero.wordcowpro.common.UiUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Full-screen word card screen. The card's content is rebuilt from one Word at a time, and the
 * position comes from the stored preference index rather than from any field here.
 */
@Deprecated
public class LearnActivity extends AppCompatActivity {

    /**
     * Cached size of words; used only for the "n / total" label, so it must be refreshed if words
     * is ever reloaded.
     */
    int wordCount = 0;
    /**
     * Words whose category equals "toefl", in the order the query returns them; the stored
     * preference index is an index into this list.
     */
    List<Word> words;
    ExampleAdapter exampleAdapter;
    /**
     * Single list instance shared with the adapter; showWord and refreshWord clear and refill it
     * in place for each word.
     */
    List<ExampleSentence> exampleSentences = new ArrayList<>();

    /**
     * At most one player exists at a time: playAudio and releasePlayer stop and release it before
     * it is replaced or dropped.
     */
    private SimpleExoPlayer player;
    Context context;
    /**
     * Last top snackbar shown for a no-network playback error, kept so it can be dismissed before
     * a new one is shown.
     */
    TSnackbar snackbar;
    /**
     * Header row above the example sentences; it holds def_1_tv to def_4_tv, which showWord and
     * refreshWord fill for each word.
     */
    View headerView;

    @BindView(R.id.main_rlyt)
    RelativeLayout mainRlyt;

    @BindView(R.id.background_iv)
    ImageView backgroundIv;

    @BindView(R.id.blur_background_rlyt)
    RelativeLayout blurBackgroundRlyt;

    @BindView(R.id.fake_toolbar_rlyt)
    RelativeLayout fakeToolbarRlyt;

    @BindView(R.id.word_index_tv)
    TextView wordIndexTv;

    @BindView(R.id.word_tv)
    TextView wordTv;

    @BindView(R.id.copy_iv)
    ImageView copyIv;

    @BindView(R.id.phonetic_rlyt)
    RelativeLayout phoneticRlyt;

    @BindView(R.id.phonetic_tv)
    TextView phoneticTv;

    @BindView(R.id.speaker_iv)
    ImageView speakerIv;

    @BindView(R.id.favorite_iv)
    ImageView favoriteIv;

    @BindView(R.id.word_infos_llyt)
    LinearLayout wordInfosLlyt;

    @BindView(R.id.example_list_recyclerview)
    RecyclerView exampleListRecyclerview;

    @BindView(R.id.known_yes_bt)
    Button knownYesBt;

    @BindView(R.id.known_yes_rlyt)
    RelativeLayout knownYesRlyt;

    @BindView(R.id.known_no_bt)
    Button knownNoBt;

    @BindView(R.id.known_no_rlyt)
    RelativeLayout knownNoRlyt;

    @BindView(R.id.word_core_rlyt)
    RelativeLayout wordCoreRlyt;

    @BindView(R.id.function_rlyt)
    RelativeLayout functionRlyt;

    @BindView(R.id.test_rlyt)
    RelativeLayout testRlyt;

    @BindView(R.id.copy_rlyt)
    RelativeLayout copyRlyt;

    @BindView(R.id.favorite_rlyt)
    RelativeLayout favoriteRlyt;

    @BindView(R.id.previous_page_bt)
    ImageButton previousPageBt;

    @BindView(R.id.previous_page_rlyt)
    RelativeLayout previousPageRlyt;

    @BindView(R.id.next_page_bt)
    ImageButton nextPageBt;

    @BindView(R.id.next_page_rlyt)
    RelativeLayout nextPageRlyt;

    @BindView(R.id.learn_setting_bt)
    ImageButton learnSettingBt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Status bar handling: on KitKat the status bar is made translucent; from Lollipop that
        // flag is cleared again and replaced by a transparent bar drawn by the app, with content
        // laid out behind it.
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window w = getWindow();
            w.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            w.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            w.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            w.setStatusBarColor(Color.TRANSPARENT);
        }
        // The content view must be set before ButterKnife.bind, because binding looks up the
        // annotated views in this layout.
        setContentView(R.layout.activity_learn);

        ButterKnife.bind(this);
        // The content now extends under the status bar, so the fake toolbar is pushed down by the
        // status bar height to stay below it.
        setViewMargins(fakeToolbarRlyt, 0, getStatusBarHeight(), 0, 0);

        context = this;
        // Preferences are initialised here before any getInstance() call below and in the click
        // handlers.
        AppPreferences.init2(MainApp.getInstance());

        // 设置背景图片
        setupBackground();

        // 设置例句列表
        setupExampleList();

        // 设置点击监听器
        setupClickListeners();

        // 加载单词数据
        words = ((MainApp) getApplication()).session.getWordDao()
                .queryBuilder()
                .where(WordDao.Properties.Category.eq("toefl"))
                .list();
        // An empty query result would make showWord fail on words.get, so at least one word is
        // required here.
        wordCount = words.size();

        // The stored index is zero-based and the label one-based: stored 0 with 500 words shows "1
        // / 500".
        wordIndexTv.setText((AppPreferences.getInstance().getCurrentIndexCategory("toefl") + 1) + " / " + wordCount);
        // The stored index is cast to int and used directly, so it must lie between 0 and
        // wordCount - 1.
        showWord(words, (int) AppPreferences.getInstance().getCurrentIndexCategory("toefl"));
    }

    /**
     * 设置背景图片
     */
    private void setupBackground() {
        // The blur is posted so it runs on the UI thread after the current layout pass, when the
        // target layout has been measured.
        backgroundIv.setBackgroundResource(R.drawable.wallpaper02);
        backgroundIv.post(new Runnable() {
            @Override
            public void run() {
                // Blurs with radius 5 onto blurBackgroundRlyt, which sits over the wallpaper
                // image.
                Blurry.Composer blurry = Blurry.with(MainApp.getAppContext());
                blurry.radius(5);
                blurry.onto(blurBackgroundRlyt);
            }
        });
    }

    /**
     * 设置例句列表
     */
    private void setupExampleList() {
        // The header is inflated against the list's parent only to get layout params, and is not
        // attached (false); showWord later adds it to the adapter as a header.
        headerView = getLayoutInflater().inflate(R.layout.header_meaing, (ViewGroup) exampleListRecyclerview.getParent(), false);
        exampleListRecyclerview.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Nested scrolling is turned off so the list scrolls as one block with its header.
        exampleListRecyclerview.setNestedScrollingEnabled(false);
    }

    /**
     * 设置点击监听器
     */
    private void setupClickListeners() {
        // 复制按钮
        copyRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Copies the word at the stored index, not at a cached one, so it always matches
                // what the card shows.
                int CURRENT_INDEX = (int) AppPreferences.getInstance().getCurrentIndexCategory("toefl");
                String copy_text = words.get(CURRENT_INDEX).getWordKey();
                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Puts the bare word key on the clipboard with the label "copy_word", then
                // confirms with a short custom toast.
                cmb.setPrimaryClip(ClipData.newPlainText("copy_word", copy_text));
                Toasty.custom(context, getResources().getString(R.string.copy_text_done),
                        R.drawable.ic_speaker, R.color.colorHalfTransparent, Toast.LENGTH_SHORT, false, true).show();
            }
        });

        // 不认识按钮
        knownNoRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances by one. With 10 words and stored index 8, the new index is 9, 9 + 1 >
                // 10 is false and the last word is shown; from stored 9 the new index 10 gives 11
                // > 10 and the click is ignored.
                int CURRENT_INDEX = (int) AppPreferences.getInstance().getCurrentIndexCategory("toefl") + 1;
                if (CURRENT_INDEX + 1 > words.size()) {
                    return;
                }
                // The new index is saved before refreshWord runs, so the copy and speaker handlers
                // see the word now on screen.
                AppPreferences.getInstance().setCurrentIndexCategory("toefl", CURRENT_INDEX);
                wordIndexTv.setText(CURRENT_INDEX + 1 + " / " + wordCount);
                LearnActivity.this.refreshWord(words, CURRENT_INDEX);
            }
        });

        // 认识按钮
        knownYesRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps and bound check as the unknown button: the index moves forward by one
                // and nothing else is recorded.
                int CURRENT_INDEX = (int) AppPreferences.getInstance().getCurrentIndexCategory("toefl") + 1;
                if (CURRENT_INDEX + 1 > words.size()) {
                    return;
                }
                AppPreferences.getInstance().setCurrentIndexCategory("toefl", CURRENT_INDEX);
                wordIndexTv.setText(CURRENT_INDEX + 1 + " / " + wordCount);
                LearnActivity.this.refreshWord(words, CURRENT_INDEX);
            }
        });

        // 下一页按钮
        nextPageBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Advances by one and saves the index, updates the label and shows the word, in
                // the same order as the known buttons.
                int CURRENT_INDEX = (int) AppPreferences.getInstance().getCurrentIndexCategory("toefl") + 1;
                AppPreferences.getInstance().setCurrentIndexCategory("toefl", CURRENT_INDEX);
                wordIndexTv.setText(CURRENT_INDEX + 1 + " / " + wordCount);
                LearnActivity.this.refreshWord(words, CURRENT_INDEX);
            }
        });

        // 上一页按钮
        previousPageBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Moves back by one; from stored 0 the result is -1 and the click is ignored, so
                // the index never goes negative.
                int CURRENT_INDEX = (int) AppPreferences.getInstance().getCurrentIndexCategory("toefl") - 1;
                if (CURRENT_INDEX < 0) {
                    return;
                }
                AppPreferences.getInstance().setCurrentIndexCategory("toefl", CURRENT_INDEX);
                wordIndexTv.setText(CURRENT_INDEX + 1 + " / " + wordCount);
                LearnActivity.this.refreshWord(words, CURRENT_INDEX);
            }
        });

        // 扬声器按钮
        speakerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plays the word at the stored index, so it follows the navigation handlers' saved
                // value.
                int CURRENT_INDEX = (int) AppPreferences.getInstance().getCurrentIndexCategory("toefl");
                try {
                    // URLEncoder encodes spaces as "+", which is replaced with "%20" so a phrase
                    // such as "ice cream" becomes "ice%20cream" in the audio URL.
                    String word = URLEncoder.encode(words.get(CURRENT_INDEX).getWordKey(), "utf-8").replace("+", "%20");
                    FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
                    String dynamic_url;
                    // A remote config flag picks the audio host: when true, the configured base
                    // URL plus the encoded word plus ".mp3"; otherwise the public dictionary voice
                    // endpoint with the word as a query value.
                    if (config.getBoolean("word_audio_from_cymero_enable")) {
                        dynamic_url = config.getString("word_audio_from_cymero_url") + word + ".mp3";
                    } else {
                        dynamic_url = "https://dict.youdao.com/dictvoice?type=2&audio=" + word;
                    }
                    playAudio(dynamic_url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        // 音标点击 - 重新播放单词发音
        phoneticRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same URL building and playback as the speaker icon, so tapping the phonetic line
                // replays the word.
                int CURRENT_INDEX = (int) AppPreferences.getInstance().getCurrentIndexCategory("toefl");
                try {
                    String word = URLEncoder.encode(words.get(CURRENT_INDEX).getWordKey(), "utf-8").replace("+", "%20");
                    FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
                    String dynamic_url;
                    if (config.getBoolean("word_audio_from_cymero_enable")) {
                        dynamic_url = config.getString("word_audio_from_cymero_url") + word + ".mp3";
                    } else {
                        dynamic_url = "https://dict.youdao.com/dictvoice?type=2&audio=" + word;
                    }
                    playAudio(dynamic_url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        // 设置按钮
        learnSettingBt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the settings dialog on the activity's fragment manager, using the class
                // name as its tag.
                SettingControlDialogFragment sdf = new SettingControlDialogFragment();
                sdf.show(LearnActivity.this.getSupportFragmentManager(), "SettingControlDialogFragment");
            }
        });
    }

    /**
     * Reads the platform's "status_bar_height" dimension by name; if that resource is not found
     * the id is 0 and the height returned is 0, so no margin is added.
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
     * Changes margins only when the view's layout params support margins; for any other params
     * type the call does nothing.
     */
    public static void setViewMargins(View view, int left, int top, int right, int bottom) {
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            // requestLayout is needed because changing the params object alone does not trigger a
            // new layout.
            view.requestLayout();
        }
    }

    /**
     * 首尾单词时隐藏上一页/下一页按钮
     */
    private void updatePageButtons(int index) {
        // The first branch wins when the list holds one word, since index 0 is then also
        // words.size() - 1.
        if (index == 0) {
            // INVISIBLE rather than GONE keeps the hidden button's space, so the other button does
            // not move.
            previousPageRlyt.setVisibility(View.INVISIBLE);
            nextPageRlyt.setVisibility(View.VISIBLE);
        } else if (index == words.size() - 1) {
            previousPageRlyt.setVisibility(View.VISIBLE);
            nextPageRlyt.setVisibility(View.INVISIBLE);
        } else {
            previousPageRlyt.setVisibility(View.VISIBLE);
            nextPageRlyt.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Draws a word in full and creates the adapter, so it must run once before refreshWord, which
     * only reuses that adapter.
     */
    private void showWord(List<Word> words, int index) {
        updatePageButtons(index);

        Word word = words.get(index);
        Logger.d(word.getWordKey());
        wordTv.setText(word.getWordKey());
        // The colour is reset on every draw so each word starts with the highlight colour.
        wordTv.setTextColor(getResources().getColor(R.color.colorHeightLight));

        // Wraps the phonetic in slashes with spaces, e.g. "ɪˈvɪnt" becomes "/ ɪˈvɪnt /".
        String phonetic = "/ " + word.getPhonetic() + " /";
        phoneticTv.setText(phonetic);

        ((TextView) headerView.findViewById(R.id.def_1_tv)).setVisibility(View.GONE);
        ((TextView) headerView.findViewById(R.id.def_2_tv)).setVisibility(View.GONE);
        ((TextView) headerView.findViewById(R.id.def_3_tv)).setVisibility(View.GONE);
        ((TextView) headerView.findViewById(R.id.def_4_tv)).setVisibility(View.GONE);
        // All four definition lines are hidden first so a word with fewer parts of speech does not
        // keep lines from the previous word.
        try {
            // Parts is a JSON array of objects, each with a "part" label and a "means" array;
            // entries after the fourth have no TextView and are dropped.
            JSONArray pros = new JSONArray(word.getParts());
            for (int i = 0; i < pros.length(); i++) {
                JSONObject item = pros.getJSONObject(i);
                String part = item.getString("part");
                JSONArray means = item.getJSONArray("means");
                String tmp = part + " ";
                // Builds one line per part: part "n." with means ["event", "case"] gives "n.
                // event，case", two spaces before the first meaning and a full-width comma between
                // meanings.
                for (int j = 0; j < means.length(); j++) {
                    if (j < means.length()) {
                        if (j == 0) {
                            tmp += " " + means.getString(j);
                        } else {
                            tmp += "，" + means.getString(j);
                        }
                    }
                }
                if (i == 0) {
                    ((TextView) headerView.findViewById(R.id.def_1_tv)).setText(tmp);
                    ((TextView) headerView.findViewById(R.id.def_1_tv)).setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    ((TextView) headerView.findViewById(R.id.def_2_tv)).setText(tmp);
                    ((TextView) headerView.findViewById(R.id.def_2_tv)).setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    ((TextView) headerView.findViewById(R.id.def_3_tv)).setText(tmp);
                    ((TextView) headerView.findViewById(R.id.def_3_tv)).setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    ((TextView) headerView.findViewById(R.id.def_4_tv)).setText(tmp);
                    ((TextView) headerView.findViewById(R.id.def_4_tv)).setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            // A parse error stops the loop, so lines built before it stay visible and the rest
            // stay hidden.
            e.printStackTrace();
        }

        try {
            // Cleared before parsing so a failed parse leaves an empty list rather than the
            // previous word's sentences.
            exampleSentences.clear();
            JSONArray pros2 = new JSONArray(word.getSentences());
            for (int i = 0; i < pros2.length(); i++) {
                JSONObject item2 = pros2.getJSONObject(i);
                // Each sentence object must have "tranSent" (translation) and "orgSent"
                // (original); a missing key throws and stops the loop at that entry.
                String cnRef = item2.getString("tranSent");
                String enRef = item2.getString("orgSent");
                ExampleSentence exampleSentence = new ExampleSentence();
                exampleSentence.setTranslation(cnRef);
                exampleSentence.setOriginal(enRef);
                exampleSentences.add(exampleSentence);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // A new adapter is built around the shared sentence list and the header is attached to it;
        // refreshWord later refills the same list and notifies this adapter.
        exampleAdapter = new ExampleAdapter(R.layout.item_example_setence, exampleSentences, word.getWordKey());
        exampleAdapter.addHeaderView(headerView);
        exampleAdapter.setWordKey(word.getWordKey());
        exampleListRecyclerview.setAdapter(exampleAdapter);
        // Jumps back to the top so the header with the definitions is visible for the new word.
        exampleListRecyclerview.scrollToPosition(0);

        // When auto play is on in preferences, the word is spoken as soon as it is shown, with the
        // same URL rules as the speaker icon.
        if (AppPreferences.getInstance().isAutoPlay()) {
            try {
                String word_ = URLEncoder.encode(this.words.get(index).getWordKey(), "utf-8").replace("+", "%20");
                FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
                String dynamic_url;
                if (config.getBoolean("word_audio_from_cymero_enable")) {
                    dynamic_url = config.getString("word_audio_from_cymero_url") + word_ + ".mp3";
                } else {
                    dynamic_url = "https://dict.youdao.com/dictvoice?type=2&audio=" + word_;
                }
                playAudio(dynamic_url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 播放单词发音（带缓存）
     */
    private void playAudio(String url) {
        // Each call builds a fresh player with default renderers, track selection and load
        // control.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultLoadControl loadControl = new DefaultLoadControl();
        // Any earlier player is stopped and released first, so a new tap cuts off the previous
        // sound and the old player's resources are freed.
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // 300 * 1024 * 1024 = 314,572,800 bytes for the whole cache and 10 * 1024 * 1024 =
        // 10,485,760 bytes per cached file.
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(context, 300 * (1024 * 1024), 10 * (1024 * 1024));
        // This is the MediaSource representing the media to be played.
        ExtractorMediaSource audioSource = new ExtractorMediaSource
                .Factory(cacheDataSourceFactory)
                .createMediaSource(Uri.parse(url));
        new EventLogger(trackSelector);
        player.addListener(new Player.EventListener() {
            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Logger.d("onLoadingChanged " + isLoading);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Logger.d("onPlayerStateChanged " + playWhenReady);
                Logger.d("onPlayerStateChanged " + playbackState);
                // The view check keeps this listener from touching the icon when the view
                // reference is null.
                if (speakerIv != null) {
                    // While waiting for data with playback requested, the speaker background
                    // becomes the looping speaker_run animation.
                    if (playWhenReady && playbackState == Player.STATE_BUFFERING) {
                        speakerIv.setBackgroundResource(R.drawable.speaker_run);
                        AnimationDrawable still = (AnimationDrawable) speakerIv.getBackground();
                        still.setOneShot(false);
                        still.start();
                    }
                    // When playback ends or returns to idle, the animation is stopped and set back
                    // to frame 0 so the icon shows its still speaker image.
                    if (playWhenReady && (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED)) {
                        // The background is cast to AnimationDrawable, so this branch depends on
                        // the buffering branch having set speaker_run earlier.
                        AnimationDrawable still = (AnimationDrawable) speakerIv.getBackground();
                        still.stop();
                        still.selectDrawable(3);
                        still.selectDrawable(0);
                    }
                }
            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                Logger.d("onPlayerError " + error.toString());
                if (error instanceof ExoPlaybackException) {
                    // Only HTTP data source failures are handled, and a message is shown only when
                    // no network is connected; other errors are just logged.
                    if (error.getCause() instanceof HttpDataSource.HttpDataSourceException) {
                        Logger.d("onPlayerError HttpDataSourceException");
                        if (!isNetworkAvailable()) {
                            // A snackbar still on screen or queued is dismissed first, so repeated
                            // failures do not stack messages.
                            if (snackbar != null) {
                                if (snackbar.isShownOrQueued()) {
                                    try {
                                        // An IllegalArgumentException from dismiss is swallowed
                                        // and any other exception is printed, so the new message
                                        // is still shown.
                                        snackbar.dismiss();
                                    } catch (IllegalArgumentException e) {

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    snackbar = null;
                                }
                            }
                            // A short top snackbar is shown with white text on the dark grey
                            // colour, attached to the activity's content view.
                            snackbar = UiUtils.makeSnackbar(context, findViewById(android.R.id.content),
                                    getResources().getString(R.string.play_audio_error_no_network), TSnackbar.LENGTH_SHORT, Color.WHITE,
                                    ContextCompat.getColor(context, R.color.colorDarModeGrey));
                            snackbar.show();
                        }
                    }
                }
            }

            @Override
            public void onSeekProcessed() {
                Logger.d("onSeekProcessed");
            }
        });
        // Both branches prepare the new source and request playback; the first one also stops the
        // player before preparing.
        if (player.getPlayWhenReady()) {
            player.stop();
            player.prepare(audioSource);
            player.setPlayWhenReady(true);
        } else {
            player.prepare(audioSource);
            player.setPlayWhenReady(true);
        }
    }

    /**
     * Same display steps as showWord, but it keeps the adapter and header built there and only
     * refills the shared sentence list.
     */
    private void refreshWord(List<Word> words, int index) {
        // Shows or hides the page buttons for the new index before the word is drawn.
        updatePageButtons(index);

        Word word = words.get(index);
        Logger.d(word.getWordKey());
        wordTv.setText(word.getWordKey());
        wordTv.setTextColor(getResources().getColor(R.color.colorHeightLight));

        String phonetic = "/ " + word.getPhonetic() + " /";
        phoneticTv.setText(phonetic);

        ((TextView) headerView.findViewById(R.id.def_1_tv)).setVisibility(View.GONE);
        ((TextView) headerView.findViewById(R.id.def_2_tv)).setVisibility(View.GONE);
        ((TextView) headerView.findViewById(R.id.def_3_tv)).setVisibility(View.GONE);
        ((TextView) headerView.findViewById(R.id.def_4_tv)).setVisibility(View.GONE);
        try {
            JSONArray pros = new JSONArray(word.getParts());
            for (int i = 0; i < pros.length(); i++) {
                JSONObject item = pros.getJSONObject(i);
                String part = item.getString("part");
                JSONArray means = item.getJSONArray("means");
                String tmp = part + " ";
                for (int j = 0; j < means.length(); j++) {
                    if (j < means.length()) {
                        if (j == 0) {
                            tmp += " " + means.getString(j);
                        } else {
                            tmp += "，" + means.getString(j);
                        }
                    }
                }
                if (i == 0) {
                    ((TextView) headerView.findViewById(R.id.def_1_tv)).setText(tmp);
                    ((TextView) headerView.findViewById(R.id.def_1_tv)).setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    ((TextView) headerView.findViewById(R.id.def_2_tv)).setText(tmp);
                    ((TextView) headerView.findViewById(R.id.def_2_tv)).setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    ((TextView) headerView.findViewById(R.id.def_3_tv)).setText(tmp);
                    ((TextView) headerView.findViewById(R.id.def_3_tv)).setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    ((TextView) headerView.findViewById(R.id.def_4_tv)).setText(tmp);
                    ((TextView) headerView.findViewById(R.id.def_4_tv)).setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {
            // Refills the same list the adapter holds, so notifyDataSetChanged below is enough to
            // redraw the sentences.
            exampleSentences.clear();
            JSONArray pros2 = new JSONArray(word.getSentences());
            for (int i = 0; i < pros2.length(); i++) {
                JSONObject item2 = pros2.getJSONObject(i);
                String cnRef = item2.getString("tranSent");
                String enRef = item2.getString("orgSent");
                ExampleSentence exampleSentence = new ExampleSentence();
                exampleSentence.setTranslation(cnRef);
                exampleSentence.setOriginal(enRef);
                exampleSentences.add(exampleSentence);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter is given the new word key along with the new sentences.
        exampleAdapter.setWordKey(word.getWordKey());
        exampleAdapter.notifyDataSetChanged();
        // The list is scrolled back to the top so the new word's definitions are in view.
        exampleListRecyclerview.scrollToPosition(0);

        // Auto play here uses the same preference check and URL rules as in showWord.
        if (AppPreferences.getInstance().isAutoPlay()) {
            try {
                String word_ = URLEncoder.encode(this.words.get(index).getWordKey(), "utf-8").replace("+", "%20");
                FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
                String dynamic_url;
                if (config.getBoolean("word_audio_from_cymero_enable")) {
                    dynamic_url = config.getString("word_audio_from_cymero_url") + word_ + ".mp3";
                } else {
                    dynamic_url = "https://dict.youdao.com/dictvoice?type=2&audio=" + word_;
                }
                playAudio(dynamic_url);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns false when there is no active network at all (null) as well as when one exists but
     * is not connected.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player when the activity is destroyed, so playback does not continue after
        // the screen is gone.
        releasePlayer();
    }

    private void releasePlayer() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }

    /**
     * Builds the audio player's data source. Each createDataSource() call reads through the app's
     * one cache in the "word_media" folder (evictor given maxCacheSize), and caps each written file
     * at maxFileSize.
     */
    private class CacheDataSourceFactory implements DataSource.Factory {
        /**
         * Application-level data: createDataSource turns it into MainApp to fetch the shared audio
         * cache.
         */
        private final Context context;
        private final long maxCacheSize;
        private final long maxFileSize;
        private final DefaultDataSourceFactory dataSourceFactory;

        /**
         * The cache is not opened here; it is fetched from the application each time a data source
         * is created.
         */
        CacheDataSourceFactory(Context context, long maxCacheSize, long maxFileSize) {
            this.context = context;
            this.maxCacheSize = maxCacheSize;
            this.maxFileSize = maxFileSize;
            // The user agent is built from the app name and passed to the HTTP factory.
            // DefaultDataSourceFactory serves non-HTTP URIs itself and hands HTTP and HTTPS to
            // that factory, both sharing one bandwidth meter.
            String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            dataSourceFactory = new DefaultDataSourceFactory(context, bandwidthMeter,
                    new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
        }

        @Override
        public DataSource createDataSource() {
            // The cache comes from MainApp, with maxCacheSize passed in, so all players here share
            // one cache.
            SimpleCache cache = ((MainApp) context.getApplicationContext()).getAudioCache(maxCacheSize);
            // Reads come from the cache through FileDataSource; misses go upstream and are written
            // through CacheDataSink, split at maxFileSize. FLAG_BLOCK_ON_CACHE waits when another
            // reader holds the same cache span, and FLAG_IGNORE_CACHE_ON_ERROR reads straight from
            // upstream after a cache error. No event listener is passed.
            return new CacheDataSource(cache, dataSourceFactory.createDataSource(),
                    new FileDataSource(), new CacheDataSink(cache, maxFileSize),
                    CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
        }
    }

    /**
     * Delivered on the main thread, so it can touch views directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        // The adapter is null until showWord has run, so events arriving earlier are ignored.
        if (exampleAdapter != null) {
            exampleAdapter.notifyDataSetChanged();
            if (exampleListRecyclerview != null) {
                exampleListRecyclerview.scrollToPosition(0);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registering in onStart and unregistering in onStop keeps exactly one registration and
        // delivers RefreshEvent only while the screen is started.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        EventBus.getDefault().unregister(this);
    }
}
