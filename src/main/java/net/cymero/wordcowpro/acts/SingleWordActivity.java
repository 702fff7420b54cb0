/*
 * Shows one dictionary word passed in the intent extra "word": its headword, phonetic, up to four
 * meaning lines in a list header, and example sentences below. Buttons toggle the word in three
 * Realm lists, copy it, report it by email, and play word or sentence audio. onCreate opens Realm
 * and binds the views. The icon-update methods read Realm to set each toggle's starting state, and
 * onResume renders the word through showWordDetail. One Realm instance, one snackbar field and the
 * two player fields are shared by all handlers; starting either kind of audio releases both
 * players first, so at most one is alive.
 */
package net.cymero.wordcowpro.acts;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.androidadvance.topsnackbar.TSnackbar;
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
import com.google.android.material.appbar.AppBarLayout;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.orhanobut.logger.Logger;

import io.realm.Realm;
import io.realm.RealmQuery;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import net.cymero.wordcowpro.R;
import net.cymero.wordcowpro.adapter.DailyWordExampleAdapter;
import net.cymero.wordcowpro.application.MainApp;
import net.cymero.wordcowpro.common.AppPreferences;
import net.cymero.wordcowpro.common.CoinLimitChecker;
import net.cymero.wordcowpro.common.UiUtils;
import net.cymero.wordcowpro.db.DaoSession;
import net.cymero.wordcowpro.db.WordDao;
import net.cymero.wordcowpro.db.Word;
import net.cymero.wordcowpro.dialog.DialogBuilder;
import net.cymero.wordcowpro.dialog.DialogChoiceType;
import net.cymero.wordcowpro.dialog.listener.DialogItemClickListener;
import net.cymero.wordcowpro.dialog.style.DialogStyle;
import net.cymero.wordcowpro.entity.ExampleSentence;
import net.cymero.wordcowpro.realmdb.ConfusionWord;
import net.cymero.wordcowpro.realmdb.FavoriteWord;
import net.cymero.wordcowpro.realmdb.ParcebleWord;
import net.cymero.wordcowpro.realmdb.RememberedWord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * Lifecycle order matters here. onCreate must run initDatabase before the update*Icon calls,
 * because those query the realm field. The word text itself is only filled in onResume, so it is
 * re-rendered every time the screen comes back to the foreground.
 */
public class SingleWordActivity extends AppCompatActivity {

    @BindView(R.id.appbar_layout)
    AppBarLayout appbarLayout;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbar_title_tv)
    TextView toolbarTitleTv;
    @BindView(R.id.phonetic_tv)
    TextView phoneticTv;
    @BindView(R.id.example_recyclerview)
    RecyclerView exampleRecyclerview;
    @BindView(R.id.wallpaper_rlyt)
    RelativeLayout wallpaperRlyt;
    @BindView(R.id.fake_status_bar)
    RelativeLayout fakeStatusBar;
    @BindView(R.id.exit_rlyt)
    RelativeLayout exitRlyt;
    @BindView(R.id.function_rlyt)
    RelativeLayout functionRlyt;
    @BindView(R.id.add_remember_rlyt)
    RelativeLayout addRememberRlyt;
    @BindView(R.id.add_confusion_rlyt)
    RelativeLayout addConfusionRlyt;
    @BindView(R.id.favorite_rlyt)
    RelativeLayout favoriteRlyt;
    @BindView(R.id.copy_rlyt)
    RelativeLayout copyRlyt;
    @BindView(R.id.report_rlyt)
    RelativeLayout reportRlyt;
    @BindView(R.id.hide_or_show_rlyt)
    RelativeLayout hideOrShowRlyt;
    @BindView(R.id.exit_iv)
    ImageView exitIv;
    @BindView(R.id.hide_or_show_iv)
    ImageView hideOrShowIv;
    @BindView(R.id.speaker_iv)
    ImageView speakerIv;
    @BindView(R.id.report_iv)
    ImageView reportIv;
    @BindView(R.id.favorite_iv)
    ImageView favoriteIv;
    @BindView(R.id.add_remember_iv)
    ImageView addRememberIv;
    @BindView(R.id.add_confusion_iv)
    ImageView addConfusionIv;
    @BindView(R.id.copy_iv)
    ImageView copyIv;
    @BindView(R.id.word_info_rlyt)
    RelativeLayout wordInfoRlyt;
    @BindView(R.id.phonetic_rlyt)
    RelativeLayout phoneticRlyt;
    @BindView(R.id.fake_toolbar_rlyt)
    RelativeLayout fakeToolbarRlyt;
    @BindView(R.id.full_main_rlyt)
    RelativeLayout fullMainRlyt;
    @BindView(R.id.word_key_tv)
    AppCompatTextView wordKeyTv;
    @BindView(R.id.dailyword_rlyt)
    RelativeLayout dailywordRlyt;
    @BindView(R.id.progressbar)
    ProgressBar progressbar;
    /**
     * Backing list handed to each DailyWordExampleAdapter. showWordDetail clears and refills it
     * from the word's sentence JSON, so after a render it holds the current word's sentences in
     * JSON order.
     */
    List<ExampleSentence> sentences = new ArrayList<>();
    DailyWordExampleAdapter adapter;
    WordDao wordDao;
    LinearLayoutManager layoutManager;
    private Handler mHandler = new Handler();
    @BindView(R.id.ad_view_bottom_rlyt)
    RelativeLayout adViewBottomRlyt;
    @BindView(R.id.ad_view_bottom)
    AdView adViewBottom;
    TSnackbar snackbar;
    /**
     * Header view that holds the meaning lines. A new one is inflated on every showWordDetail call
     * and added to the freshly built adapter.
     */
    View headerView;
    /**
     * Last report dialog shown, kept so that a later tap can dismiss it before a new one is built.
     */
    DialogBuilder reportDialog;
    /**
     * Headword of the shown word, copied from wordInfo in onCreate. It is the Realm lookup key for
     * the confusion and remembered lists, and stays empty if no headword was set.
     */
    String wordKey ="";
    Word wordInfo;
    /**
     * Opened in initDatabase and closed in onDestroy. Every list query and transaction in this
     * screen runs on this instance, on the UI thread.
     */
    Realm realm = null;
    /**
     * Debounce timestamp shared by the remembered and confusion buttons. A tap on either one
     * within 1200 ms of a tap on either one is ignored.
     */
    private long lastAddClickMillis = 0;
    /**
     * Debounce timestamp shared by the speaker icon and the phonetic row, which both play the word
     * audio.
     */
    private long lastSpeakClickMillis = 0;
    /**
     * Debounce timestamp for the report button, which uses an 1100 ms window.
     */
    private long lastReportClickMillis = 0;
    int previousSentenceIndex;
    /**
     * Data index, not adapter position, of the sentence last tapped. The animation code adds
     * headerCount to it to reach that sentence's row.
     */
    int selectedSentenceIndex = 0;
    /**
     * Number of header rows before the sentences. It starts at 1 and is refreshed from the adapter
     * before each use.
     */
    int headerCount = 1;
    Context context;
    /**
     * Player for the headword audio; it is null whenever no word audio is loaded.
     */
    private SimpleExoPlayer player;
    /**
     * Player for example-sentence audio. It is never alive together with player, because each play
     * method releases both before creating its own.
     */
    private SimpleExoPlayer sentencePlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // On KitKat the status bar is made translucent so the content can draw beneath it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        // From Lollipop on, the translucent flag is cleared again and replaced by a
        // fullscreen-layout request plus a solid black status bar. On both paths the layout
        // extends under the status bar, which adjustStatusBarHeight later makes up for.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP)
        {

            // 改變statusBar 顏色用
            Window window = getWindow();

            //清掉透明status bar的 flag
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);

            //支援拉到底layout
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

            //加上可以改變statusBar顏色的flag
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(ContextCompat.getColor(this, R.color.black));

        }

        // The window pans instead of resizing when a soft keyboard opens, so the full-height
        // layout is not squeezed.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_single_word);
        context = SingleWordActivity.this;

        // Preferences are initialised here, before loadBannerAd and playSentenceAudio read them
        // through AppPreferences.getInstance().
        AppPreferences.init2(MainApp.getInstance());

        // Binding must come before any use of the @BindView fields, starting with the toolbar
        // title on the next line.
        ButterKnife.bind(this);
        toolbarTitleTv.setText("");
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Turn on the Up button
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            // The stock back arrow is tinted white with SRC_ATOP. This keeps the arrow's alpha
            // shape but replaces its color, so it shows against the dark toolbar.
            final Drawable upArrow = ContextCompat.getDrawable(context, R.drawable.abc_ic_ab_back_material);
            upArrow.setColorFilter(ContextCompat.getColor(context, R.color.white), PorterDuff.Mode.SRC_ATOP);
            getSupportActionBar().setHomeAsUpIndicator(upArrow);
        }

        // Must run before the icon updates below, because they query the realm field that this
        // call opens.
        initDatabase();

        // Runs after binding because it resizes the bound app bar and fake status bar views.
        adjustStatusBarHeight();

        loadBannerAd();

        // The word arrives wrapped by Parceler under the key "word". It is unwrapped into a Word
        // entity that the rest of the screen reads.
        ParcebleWord parcebleWord = Parcels.unwrap(getIntent().getParcelableExtra("word"));
        wordInfo = new Word(parcebleWord);
        if (wordInfo != null) {
            // Each toggle icon shows whether the headword already has a record in its Realm list
            // when the screen opens.
            updateFavoriteIcon(wordInfo.getWordKey());
            updateConfusionIcon(wordInfo.getWordKey());
            updateRememberedIcon(wordInfo.getWordKey());
            wordKey = wordInfo.getWordKey();
        }

        // Installs an empty adapter so the list has a layout manager and an adapter before
        // showWordDetail replaces the adapter in onResume.
        initSentenceList();

        setupClickListeners();

    }

    /**
     * Wires every button. The handlers read wordInfo and wordKey as set in onCreate, so this must
     * run after the word is unwrapped.
     */
    private void setupClickListeners() {
        // Both the exit icon and the layout around it close the screen.
        exitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        exitRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        addRememberRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignores taps that come within 1200 ms of the previous tap on this button or the
                // confusion button. elapsedRealtime is used because it only moves forward and is
                // not changed by wall-clock adjustments.
                if ((SystemClock.elapsedRealtime() - lastAddClickMillis) < 1200) {
                    return;
                }
                lastAddClickMillis = SystemClock.elapsedRealtime();

                // Toggle: if the word has no remembered record it is added, otherwise it is
                // removed. The stored record decides the action, not the icon.
                RealmQuery<RememberedWord> query = realm.where(RememberedWord.class);
                query.equalTo("word_key", wordKey);
                RememberedWord record = query.findFirst();

                if (record == null) {
                    addToRememberedList();
                }else{
                    removeFromRememberedList();
                }
            }
        });

        // Same toggle as the remembered button, applied to the confusion list, and sharing the
        // same debounce timestamp.
        addConfusionRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if ((SystemClock.elapsedRealtime() - lastAddClickMillis) < 1200) {
                    return;
                }
                lastAddClickMillis = SystemClock.elapsedRealtime();

                RealmQuery<ConfusionWord> query = realm.where(ConfusionWord.class);
                query.equalTo("word_key", wordKey);
                ConfusionWord record = query.findFirst();

                if (record == null) {
                    addToConfusionList();
                }else{
                    removeFromConfusionList();
                }
            }
        });

        favoriteRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Favorite toggling has no debounce, so a second fast tap simply reverses the
                // first.
                RealmQuery<FavoriteWord> query = realm.where(FavoriteWord.class);
                query.equalTo("word_key", wordKey);
                FavoriteWord record = query.findFirst();

                if (record == null) {
                    addToFavoriteList();
                }else{
                    removeFromFavoriteList();
                }
            }
        });

        copyRlyt.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {

                // Any snackbar that is shown or queued is dismissed first, so messages never
                // stack. An IllegalArgumentException from dismissing is swallowed, other
                // exceptions are printed, and the field is cleared in both cases.
                if (!SingleWordActivity.this.isFinishing() && snackbar != null && snackbar.isShownOrQueued()) {
                    try {
                        snackbar.dismiss();
                    } catch (final IllegalArgumentException ignored) {
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                    snackbar = null;
                }
                // The new snackbar is created in all cases but only shown while the activity is
                // not finishing.
                snackbar = UiUtils.makeSnackbar(context, findViewById(android.R.id.content), getResources().getString(R.string.copy_text_all_done), TSnackbar.LENGTH_SHORT, Color.WHITE, ContextCompat.getColor(context, R.color.colorDarModeGrey));
                if (!SingleWordActivity.this.isFinishing()) {
                    snackbar.show();
                }

                String word = wordInfo.getWordKey();

                // A null phonetic becomes an empty string, which leaves an empty line pair in the
                // copied text.
                String phonetic = "";
                if (wordInfo.getPhonetic() != null) {
                    phonetic = wordInfo.getPhonetic();
                }

                // Builds one line per part of speech from the parts JSON: the part, then its
                // meanings, the first after a space and the rest after full-width commas. For
                // [{"part":"v.","means":["run","go"]}] the line is "v.  run，go<br>", with two
                // spaces because part already ends with one. A malformed entry stops the loop and
                // keeps the lines built so far.
                String means = "";
                try {
                    JSONArray jsonArray = new JSONArray(wordInfo.getParts());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String part = jsonObject.getString("part");
                        JSONArray meansJsonArray = jsonObject.getJSONArray("means");
                        String item = part+" ";
                        for (int q = 0; q < meansJsonArray.length(); q++) {
                            if(q < meansJsonArray.length()) {
                                if (q == 0) {
                                    item = item+" "+meansJsonArray.getString(q);
                                } else {
                                    item = item+"，"+meansJsonArray.getString(q);
                                }

                            }
                        }
                        means = means+item+"<br>";

                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }


                // Each example adds its translated sentence, a line break, the original sentence
                // and then a blank line. A JSON error keeps what was gathered up to that point.
                String orgSentences = "";
                try {
                    JSONArray jsonArray = new JSONArray(wordInfo.getSentences());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        String tranSent = jsonObject.getString("tranSent");
                        String orgSent = jsonObject.getString("orgSent");
                        orgSentences += tranSent+"<br>"+orgSent+"<br><br>";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Joins headword, phonetic, meanings and examples with blank lines between them.
                // Html.fromHtml below turns each <br> into a line break, so the clipboard receives
                // plain multi-line text.
                String copyWord = word+"<br><br>"+phonetic+"<br><br>"+means+"<br>"+orgSentences;

                // gets a handle to the clipboard service.
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                // Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("copy_word", Html.fromHtml(copyWord));
                // Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);
                // Returning true consumes the long press, so the short-click handler does not also
                // fire for the same touch.
                return true;
            }
        });

        copyRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A short click copies only the headword as it is currently shown in the text
                // view, not the full entry.
                String word = (String) wordKeyTv.getText();

                // gets a handle to the clipboard service.
                ClipboardManager clipboard = (ClipboardManager)
                        getSystemService(Context.CLIPBOARD_SERVICE);
                // Creates a new text clip to put on the clipboard
                ClipData clip = ClipData.newPlainText("copy_word", word);
                // Set the clipboard's primary clip.
                clipboard.setPrimaryClip(clip);

                // Same dismiss-then-show snackbar sequence as the long press, with the shorter
                // confirmation message.
                if (!SingleWordActivity.this.isFinishing() && snackbar != null && snackbar.isShownOrQueued()) {
                    try {
                        snackbar.dismiss();
                    } catch (final IllegalArgumentException ignored) {
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                    snackbar = null;
                }
                snackbar = UiUtils.makeSnackbar(context, findViewById(android.R.id.content), getResources().getString(R.string.copy_text_done), TSnackbar.LENGTH_SHORT, Color.WHITE, ContextCompat.getColor(context, R.color.colorDarModeGrey));
                if (!SingleWordActivity.this.isFinishing()) {
                    snackbar.show();
                }


            }
        });

        hideOrShowRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // INVISIBLE rather than GONE keeps the list's space in the layout, so the views
                // around it do not shift when the examples are hidden.
                if (exampleRecyclerview.getVisibility() == View.VISIBLE) {
                    exampleRecyclerview.setVisibility(View.INVISIBLE);
                    hideOrShowIv.setImageResource(R.drawable.show_word_info);
                }
                else {
                    exampleRecyclerview.setVisibility(View.VISIBLE);
                    hideOrShowIv.setImageResource(R.drawable.hide_word_info);
                }
            }
        });

        reportRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Taps within 1100 ms of the last report tap are dropped, so a single quick double
                // tap cannot open two dialogs.
                if ((SystemClock.elapsedRealtime() - lastReportClickMillis) < 1100) {
                    return;
                }
                lastReportClickMillis = SystemClock.elapsedRealtime();

                // An open report dialog is dismissed before a new dialog replaces it in
                // reportDialog.
                if (!SingleWordActivity.this.isFinishing() && reportDialog != null && reportDialog.isShowing()) {
                    try {
                        reportDialog.dismiss();
                    } catch (final IllegalArgumentException ignored) {
                    } catch (final Exception ex) {
                        ex.printStackTrace();
                    }
                }

                DialogBuilder dialogBuilder = new DialogBuilder(context);
                dialogBuilder.setHeaderColor(R.color.colorSwipeButton);
                dialogBuilder.setTitle(getResources().getString(R.string.report_title));
                dialogBuilder.setChoiceType(DialogChoiceType.SINGLECHOICE);
                dialogBuilder.setCancelable(true);
                dialogBuilder.setNegativeButton(context.getResources().getString(R.string.button_cancel));
                dialogBuilder.setPositiveButton(context.getResources().getString(R.string.button_confirm));
                dialogBuilder.setStyle(DialogStyle.DEFAULT);
                // Single-choice list from R.array.report_items. The text of the chosen item
                // becomes the error type in the mail body.
                dialogBuilder.setItems(
                                R.array.report_items,
                                new DialogItemClickListener() {

                                    @Override
                                    public void onItemClick(DialogBuilder dialog, int which, String string) {

                                        String errorType = string;

                                        // Gathers the same fields as the long-press copy, plus the
                                        // word's database id, for the report body.
                                        String id = wordInfo.getId().toString();
                                        String word = wordInfo.getWordKey();

                                        String phonetic = wordInfo.getPhonetic();

                                        // Uses the same meaning-line format as the copy handler;
                                        // for example, part "n." with meanings "book" and "volume"
                                        // gives "n.  book，volume<br>".
                                        String means = "";
                                        try {
                                            JSONArray jsonArray = new JSONArray(wordInfo.getParts());
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                String part = jsonObject.getString("part");
                                                JSONArray meansJsonArray = jsonObject.getJSONArray("means");
                                                String item = part+" ";
                                                for (int q = 0; q < meansJsonArray.length(); q++) {
                                                    if(q < meansJsonArray.length()) {
                                                        if (q == 0) {
                                                            item = item+" "+meansJsonArray.getString(q);
                                                        } else {
                                                            item = item+"，"+meansJsonArray.getString(q);
                                                        }
                                                    }
                                                }
                                                means = means+item+"<br>";

                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }


                                        String orgSentences = "";
                                        try {
                                            JSONArray jsonArray = new JSONArray(wordInfo.getSentences());
                                            for (int i = 0; i < jsonArray.length(); i++) {
                                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                                String tranSent = jsonObject.getString("tranSent");
                                                String orgSent = jsonObject.getString("orgSent");
                                                orgSentences += tranSent+"<br>"+orgSent+"<br><br>";
                                            }
                                        } catch (JSONException e) {
                                            e.printStackTrace();
                                        }

                                        String reportTitle = context.getResources().getString(R.string.report_title);
                                        // The body is the report text with the chosen error type
                                        // in corner brackets, then the id, headword, phonetic,
                                        // meanings and examples, all joined with <br> and turned
                                        // into styled text by Html.fromHtml.
                                        String reportBody = context.getResources().getString(R.string.report_body) + "『"+errorType+"』<br><br>" +
                                                "id:"+id+" <br>" +
                                                word+"<br>" +
                                                phonetic+"<br><br>" +
                                                means+"<br>" +
                                                orgSentences+"<br><br>";

                                        // A send intent addressed to the fixed report mailbox. Its
                                        // subject is the report title followed by the headword.
                                        Intent intent = new Intent(android.content.Intent.ACTION_SEND);
                                        intent.setAction(Intent.ACTION_SEND);
                                        intent.setType("message/rfc822");

                                        intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{"report@feedback.example"});
                                        intent.putExtra(Intent.EXTRA_SUBJECT, reportTitle+" "+word);
                                        intent.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(reportBody));
                                        intent.setType("text/html");

                                        // Shown through a chooser. If no installed app can handle
                                        // the send, ActivityNotFoundException is caught and the
                                        // choice does nothing.
                                        try {
                                            startActivity(Intent.createChooser(intent, "Send Email Using: "));
                                        }
                                        catch (ActivityNotFoundException e) {
                                            // no mail Apps
                                        }

                                    }
                                });
                // Stored so that the next tap can dismiss this dialog; it is shown only while the
                // activity is not finishing.
                reportDialog = dialogBuilder;

                if (!SingleWordActivity.this.isFinishing()) {
                    reportDialog.show();
                }
            }
        });

        speakerIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Shares its 1200 ms debounce with the phonetic row, so tapping one right after
                // the other plays the word only once.
                if ((SystemClock.elapsedRealtime() - lastSpeakClickMillis) < 1200) {
                    return;
                }
                lastSpeakClickMillis = SystemClock.elapsedRealtime();


                String word = wordInfo.getWordKey();
                String urlEncodedWord = "";
                try {
                    // Spaces must reach the server as %20, so URLEncoder's form-style plus signs
                    // are swapped: "ice cream" becomes "ice+cream" and then "ice%20cream". A
                    // literal plus in the word is already encoded as %2B, so the swap only touches
                    // spaces.
                    urlEncodedWord = URLEncoder.encode(word, "utf-8").replace("+", "%20");

                    // The default source is the built-in dictionary voice endpoint, with the
                    // encoded word appended as its query value.
                    String url = "https://dict.youdao.com/dictvoice?type=2&audio=";
                    // When the Remote Config flag word_audio_from_cymero_enable is true, the URL
                    // becomes the configured base with the encoded word and ".mp3" appended, for
                    // example base + "ice%20cream.mp3". Otherwise the default URL gets just the
                    // encoded word.
                    FirebaseRemoteConfig rc = FirebaseRemoteConfig.getInstance();
                    boolean word_audio_from_cymero_enable = rc.getBoolean("word_audio_from_cymero_enable");
                    if (word_audio_from_cymero_enable) {
                        url = rc.getString("word_audio_from_cymero_url");
                        url = url+urlEncodedWord+".mp3";
                    }else {
                        url = url+urlEncodedWord;
                    }


                    // UTF-8 is a standard charset on every Java platform, so in practice the
                    // UnsupportedEncodingException branch is not reached and playback always
                    // starts here.
                    playWordAudio(url);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });

        // Tapping the phonetic row plays the same word audio as the speaker icon, with the URL
        // built the same way.
        phoneticRlyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ((SystemClock.elapsedRealtime() - lastSpeakClickMillis) < 1200) {
                    return;
                }
                lastSpeakClickMillis = SystemClock.elapsedRealtime();


                String word = wordInfo.getWordKey();
                String urlEncodedWord = "";
                try {
                    urlEncodedWord = URLEncoder.encode(word, "utf-8").replace("+", "%20");

                    String url = "https://dict.youdao.com/dictvoice?type=2&audio=";
                    FirebaseRemoteConfig rc = FirebaseRemoteConfig.getInstance();
                    boolean word_audio_from_cymero_enable = rc.getBoolean("word_audio_from_cymero_enable");
                    if (word_audio_from_cymero_enable) {
                        url = rc.getString("word_audio_from_cymero_url");
                        url = url + urlEncodedWord + ".mp3";
                    } else {
                        url = url + urlEncodedWord;
                    }

                    playWordAudio(url);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the Realm used for the three word lists and gets the greenDAO WordDao from the
     * application's session field.
     */
    private void initDatabase() {
        realm = Realm.getDefaultInstance();

        DaoSession daoSession = ((MainApp) getApplication()).session;
        try {

            // If the session has no WordDao, the application's databases are replaced and
            // initialised again, and the DAO is fetched from the new session. Any exception is
            // only printed, so wordDao can still be null afterwards.
            if(daoSession.getWordDao() != null) {
                wordDao = daoSession.getWordDao();
                wordDao.queryBuilder();
            }else {
                MainApp.getInstance().replaceOldDatabases();
                MainApp.getInstance().initDatabase();

                wordDao = ((MainApp) getApplication()).session.getWordDao();
                wordDao.queryBuilder();

            }

        }catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Vertical list with nested scrolling off, so it scrolls on its own. setHasFixedSize tells the
     * view that adapter changes do not change the list's own size.
     */
    private void initSentenceList() {
        adapter = new DailyWordExampleAdapter(R.layout.item_example_setence, sentences,"");
        layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);
        exampleRecyclerview.setLayoutManager(layoutManager);
        exampleRecyclerview.setNestedScrollingEnabled(false);
        exampleRecyclerview.setHasFixedSize(true);
        exampleRecyclerview.setAdapter(adapter);
    }

    /**
     * Because the window draws under the status bar, the app bar gets a top margin and the fake
     * status bar gets a height equal to the system status bar. That height comes from the
     * platform's status_bar_height dimension; if the resource is missing, the value stays -1.
     */
    private void adjustStatusBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int statusBarHeight = -1;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            statusBarHeight = getResources().getDimensionPixelSize(resourceId);
        }
        Logger.d("statusBar height: " + statusBarHeight);


        // The margin is set only when the app bar's layout params support margins, and
        // requestLayout applies it.
        if (appbarLayout.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) appbarLayout.getLayoutParams()).setMargins(0, statusBarHeight, 0, 0);
            appbarLayout.requestLayout();
        }

        // The cast expects the fake status bar to sit in a RelativeLayout. invalidate and
        // requestLayout make the new height take effect.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) fakeStatusBar.getLayoutParams();
        params.height = statusBarHeight;
        fakeStatusBar.setLayoutParams(params);
        fakeStatusBar.invalidate();
        fakeStatusBar.requestLayout();

        // Also matches the hide/show icon to the list's current visibility, so the icon starts in
        // the right state.
        if (exampleRecyclerview.getVisibility() == View.VISIBLE) {
            hideOrShowIv.setImageResource(R.drawable.hide_word_info);
        }
        else {
            hideOrShowIv.setImageResource(R.drawable.show_word_info);
        }

    }

    /**
     * Shows the bottom banner only when the preference enables it and the coin target has not been
     * reached. In either of the other cases the view is hidden and no ad request is made.
     */
    private void loadBannerAd() {
        if (!AppPreferences.getInstance().isBottomAdEnable()) {
            adViewBottom.setVisibility(View.GONE);
            return;
        }

        if (CoinLimitChecker.isCoinTargetReached(MainApp.getInstance())) {
            adViewBottom.setVisibility(View.GONE);
            return;
        }

        // Requests from the listed test devices are served test ads.
        AdRequest.Builder builder = new AdRequest.Builder();
        builder.addTestDevice("F31AA79487F6EFF535AED833C961EF77");
        builder.addTestDevice("EEA2500DFDD1A4F065822AD04F476E7B");
        builder.addTestDevice("D2022B7CE213D07C765105DF41BC88F5");
        AdRequest adRequest = builder.build();

        adViewBottom.setVisibility(View.VISIBLE);
        // Closing the banner destroys and hides it and then renders the word again. The other
        // callbacks do nothing.
        adViewBottom.setAdListener(new AdListener() {

            @Override
            public void onAdClosed() {
                if (adViewBottom != null) {
                    adViewBottom.destroy();
                    adViewBottom.setVisibility(View.GONE);
                }

                showWordDetail(wordInfo);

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

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.activity_single_word, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        // Releases the Realm and both players when the screen is destroyed. realm must not be used
        // after this point.
        super.onDestroy();

        // Close the Realm instance.
        realm.close();
        // Release any resources used by the player.
        releasePlayers();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle presses on the action bar items
        if (item.getItemId() == android.R.id.home) {
            finish();
        } else if (item.getItemId() == R.id.action_help) {

            DialogBuilder helpDialog = new DialogBuilder(context);

            if (!SingleWordActivity.this.isFinishing()) {
                helpDialog.setHeaderColor(R.color.colorControlSwitchActivated);
                helpDialog.setTitle(context.getResources().getString(R.string.single_word_page_help_tip_title));
                helpDialog.setPositiveButton(context.getResources().getString(R.string.single_word_page_help_tip_positive_bt));
                helpDialog.setNegativeButton(context.getResources().getString(R.string.single_word_page_help_tip_negative_bt));
                helpDialog.setMessage(R.string.single_word_page_help_tip_msg);
                helpDialog.setCancelable(false);
                helpDialog.show();
            }
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();


        if (wordInfo != null && wordInfo.getWordKey() != null) {

            showWordDetail(wordInfo);
        }

    }

    /**
     * Turns the star on and confirms with a snackbar before touching the database. It then inserts
     * a record only if none exists yet for the headword, so repeated calls never create
     * duplicates.
     */
    private void addToFavoriteList() {

        favoriteIv.setImageResource(R.drawable.ic_favorite_star_on);

        String text = context.getResources().getString(R.string.add_word_to_favorite_list);

        if (!SingleWordActivity.this.isFinishing() && snackbar != null && snackbar.isShownOrQueued()) {
            try {
                snackbar.dismiss();
            } catch (final IllegalArgumentException ignored) {
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
            snackbar = null;
        }
        snackbar = UiUtils.makeSnackbar(context, findViewById(android.R.id.content), text, TSnackbar.LENGTH_SHORT, Color.WHITE, ContextCompat.getColor(context, R.color.colorDarModeGrey));
        if (!SingleWordActivity.this.isFinishing()) {
            snackbar.show();
        }

        RealmQuery<FavoriteWord> query = realm.where(FavoriteWord.class);
        query.equalTo("word_key", wordInfo.getWordKey());
        FavoriteWord record = query.findFirst();

        if (record == null) {
            // The add date is the current wall-clock time in epoch milliseconds.
            long addDate = Calendar.getInstance().getTimeInMillis();

            // 1. copy wordInfo into local
            final Word sourceWord = wordInfo;

            // 在 Realm 開始編輯記錄
            realm.beginTransaction();
            // 建立新的紀錄
            FavoriteWord favoriteWord = realm.createObject(FavoriteWord.class);
            // All word fields are copied into the new Realm object inside one synchronous
            // transaction on the UI thread.
            favoriteWord.setId(sourceWord.getId());
            favoriteWord.setWord_key(sourceWord.getWordKey());
            favoriteWord.setCategory(sourceWord.getCategory());
            favoriteWord.setParts(sourceWord.getParts());
            favoriteWord.setPhonetic(sourceWord.getPhonetic());
            favoriteWord.setSentences(sourceWord.getSentences());
            favoriteWord.setAddDate(addDate);
            // 儲存，提交這個更改到資料庫
            realm.commitTransaction();

        }

    }

    /**
     * Turns the star off at once, then deletes the first record matching the headword inside a
     * transaction. If there is no record, nothing is deleted, and no snackbar is shown either way.
     */
    private void removeFromFavoriteList() {

        favoriteIv.setImageResource(R.drawable.ic_favorite_star_off);

        // 設定查詢來獲得單筆紀錄
        RealmQuery<FavoriteWord> query = realm.where(FavoriteWord.class);
        // 使用 word_key 查詢單筆紀錄
        query.equalTo("word_key", wordInfo.getWordKey());
        final FavoriteWord record = query.findFirst();

        if (record != null) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // 1. delete from Realm database
                    record.deleteFromRealm();

                }
            });
        }

    }

    /**
     * Same add flow as the favorite list, keyed by wordKey. Afterwards the word is removed from
     * the remembered list, so a word added here is never left in both lists.
     */
    private void addToConfusionList() {

        addConfusionIv.setImageResource(R.drawable.ic_add_confusion_done);

        String text = context.getResources().getString(R.string.add_word_to_confusion_list);

        if (!SingleWordActivity.this.isFinishing() && snackbar != null && snackbar.isShownOrQueued()) {
            try {
                snackbar.dismiss();
            } catch (final IllegalArgumentException ignored) {
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
            snackbar = null;
        }
        snackbar = UiUtils.makeSnackbar(context, findViewById(android.R.id.content), text, TSnackbar.LENGTH_SHORT, Color.WHITE, ContextCompat.getColor(context, R.color.colorDarModeGrey));
        if (!SingleWordActivity.this.isFinishing()) {
            snackbar.show();
        }

        RealmQuery<ConfusionWord> query = realm.where(ConfusionWord.class);
        query.equalTo("word_key", wordKey);
        ConfusionWord record = query.findFirst();

        if (record == null) {
            long addDate = Calendar.getInstance().getTimeInMillis();

            // 1. copy wordInfo into local
            final Word sourceWord = wordInfo;

            // 在 Realm 開始編輯記錄
            realm.beginTransaction();
            // 建立新的紀錄
            ConfusionWord confusionWord = realm.createObject(ConfusionWord.class);
            confusionWord.setId(sourceWord.getId());
            confusionWord.setWord_key(wordKey);
            confusionWord.setCategory(sourceWord.getCategory());
            confusionWord.setParts(sourceWord.getParts());
            confusionWord.setPhonetic(sourceWord.getPhonetic());
            confusionWord.setSentences(sourceWord.getSentences());
            confusionWord.setAddDate(addDate);
            // 儲存，提交這個更改到資料庫
            realm.commitTransaction();

        }

        // This call also resets the remembered icon. It is what keeps the confusion and remembered
        // lists exclusive of each other.
        removeFromRememberedList();

    }

    /**
     * Resets the confusion icon and deletes the first confusion record for wordKey, if there is
     * one.
     */
    private void removeFromConfusionList() {

        addConfusionIv.setImageResource(R.drawable.ic_add_confusion);

        // 設定查詢來獲得單筆紀錄
        RealmQuery<ConfusionWord> query = realm.where(ConfusionWord.class);
        // 使用 word_key 查詢單筆紀錄
        query.equalTo("word_key", wordKey);
        final ConfusionWord record = query.findFirst();

        if (record != null) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // 1. delete from Realm database
                    record.deleteFromRealm();

                }
            });
        }

    }

    /**
     * Mirror of addToConfusionList: it inserts a remembered record if one is missing, then clears
     * the word from the confusion list.
     */
    private void addToRememberedList() {

        addRememberIv.setImageResource(R.drawable.ic_add_remembered_done);

        String text = context.getResources().getString(R.string.add_word_to_remembered_list);

        if (!SingleWordActivity.this.isFinishing() && snackbar != null && snackbar.isShownOrQueued()) {
            try {
                snackbar.dismiss();
            } catch (final IllegalArgumentException ignored) {
            } catch (final Exception ex) {
                ex.printStackTrace();
            }
            snackbar = null;
        }
        snackbar = UiUtils.makeSnackbar(context, findViewById(android.R.id.content), text, TSnackbar.LENGTH_SHORT, Color.WHITE, ContextCompat.getColor(context, R.color.colorDarModeGrey));
        if (!SingleWordActivity.this.isFinishing()) {
            snackbar.show();
        }

        RealmQuery<RememberedWord> query = realm.where(RememberedWord.class);
        query.equalTo("word_key", wordKey);
        RememberedWord record = query.findFirst();

        if (record == null) {
            long addDate = Calendar.getInstance().getTimeInMillis();

            // 1. copy wordInfo into local
            final Word sourceWord = wordInfo;

            // 在 Realm 開始編輯記錄
            realm.beginTransaction();
            // 建立新的紀錄
            RememberedWord rememberedWord = realm.createObject(RememberedWord.class);
            rememberedWord.setId(sourceWord.getId());
            rememberedWord.setWord_key(wordKey);
            rememberedWord.setCategory(sourceWord.getCategory());
            rememberedWord.setParts(sourceWord.getParts());
            rememberedWord.setPhonetic(sourceWord.getPhonetic());
            rememberedWord.setSentences(sourceWord.getSentences());
            rememberedWord.setAddDate(addDate);
            // 儲存，提交這個更改到資料庫
            realm.commitTransaction();

        }

        // Removing from confusion here, and from remembered in addToConfusionList, makes the two
        // toggles exclusive. Neither method calls the other's add, so the two never loop.
        removeFromConfusionList();

    }

    /**
     * Resets the remembered icon and deletes the first remembered record for wordKey, if there is
     * one.
     */
    private void removeFromRememberedList() {

        addRememberIv.setImageResource(R.drawable.ic_add_remembered);

        // 設定查詢來獲得單筆紀錄
        RealmQuery<RememberedWord> query = realm.where(RememberedWord.class);
        // 使用 word_key 查詢單筆紀錄
        query.equalTo("word_key", wordKey);
        final RememberedWord record = query.findFirst();

        if (record != null) {

            realm.executeTransaction(new Realm.Transaction() {
                @Override
                public void execute(Realm realm) {
                    // 1. delete from Realm database
                    record.deleteFromRealm();

                }
            });
        }
    }

    /**
     * The three update methods set an icon from whether a record for the given key exists in the
     * matching list. onCreate calls them with the headword.
     */
    private void updateConfusionIcon(String word) {
        RealmQuery<ConfusionWord> query = realm.where(ConfusionWord.class);
        query.equalTo("word_key", word);
        ConfusionWord record = query.findFirst();

        if (record != null) {
            addConfusionIv.setImageResource(R.drawable.ic_add_confusion_done);
        }else {
            addConfusionIv.setImageResource(R.drawable.ic_add_confusion);
        }
    }

    private void updateFavoriteIcon(String word) {
        RealmQuery<FavoriteWord> query = realm.where(FavoriteWord.class);
        query.equalTo("word_key", word);
        FavoriteWord record = query.findFirst();

        if (record != null) {
            favoriteIv.setImageResource(R.drawable.ic_favorite_star_on);
        }else {
            favoriteIv.setImageResource(R.drawable.ic_favorite_star_off);
        }
    }

    private void updateRememberedIcon(String word) {
        RealmQuery<RememberedWord> query = realm.where(RememberedWord.class);
        query.equalTo("word_key", word);
        RememberedWord record = query.findFirst();

        if (record != null) {
            addRememberIv.setImageResource(R.drawable.ic_add_remembered_done);
        }else {
            addRememberIv.setImageResource(R.drawable.ic_add_remembered);
        }
    }

    /**
     * Drives the speaker animation on sentence rows from the sentence player's state. A row is
     * found by adapter position, which is the data index plus the header count: with one header
     * and the third sentence selected (index 2), the row is position 3. Rows that are off screen
     * have no view and are skipped.
     */
    private void updateSentenceSpeakerAnimation(boolean playWhenReady, int playbackState) {

        // Works on a copy of the adapter data, so its size stays fixed while the loops run.
        List<ExampleSentence> recyclerViewItems = new ArrayList<>();
        recyclerViewItems.addAll(adapter.getData());

        // Nothing happens when the list is empty or the selected index lies beyond it.
        if (recyclerViewItems.size() > 0 && selectedSentenceIndex < recyclerViewItems.size()) {

            headerCount = adapter.getHeaderLayoutCount();

            ImageView previousIv = null;
            View previousView = layoutManager.findViewByPosition(selectedSentenceIndex + headerCount);
            if (previousView != null) {
                previousIv = previousView.findViewById(R.id.sentence_speaker_iv);

                // While the player is buffering with playback requested, the selected row's
                // speaker gets the running animation, set to loop. Every other visible row's
                // animation is stopped and reset to its first frame.
                if (playWhenReady && playbackState == Player.STATE_BUFFERING) {
                    previousIv.setBackgroundResource(R.drawable.speaker_run);

                    AnimationDrawable frameAnimation = (AnimationDrawable) previousIv.getBackground();
                    if (frameAnimation != null) {
                        frameAnimation.setOneShot(false);
                        frameAnimation.start();
                    }

                    for (int i = 0; i < recyclerViewItems.size(); i++) {
                        if (i != selectedSentenceIndex) {
                            final View view = layoutManager.findViewByPosition(headerCount + i);
                            if (view != null) {
                                final ImageView imageView = view.findViewById(R.id.sentence_speaker_iv);

                                if (imageView != null && imageView.getBackground() != null && imageView.getBackground() instanceof AnimationDrawable) {
                                    AnimationDrawable frameAnimationOff = (AnimationDrawable) imageView.getBackground();
                                    if (frameAnimationOff != null) {
                                        frameAnimationOff.stop();
                                        frameAnimationOff.selectDrawable(0);
                                    }
                                }
                            }
                        }

                    }

                }

            }


            // Once the player is idle or has ended, the selected row and every other visible row
            // are reset to their first frame. Rows whose background is a plain bitmap are left
            // alone and only logged.
            if (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED) {

                ImageView settingsiv = null;
                View viewin = layoutManager.findViewByPosition(selectedSentenceIndex + headerCount);
                if (viewin != null) {
                    settingsiv = viewin.findViewById(R.id.sentence_speaker_iv);
                    if (settingsiv != null && settingsiv.getBackground() != null && settingsiv.getBackground() instanceof AnimationDrawable) {
                        AnimationDrawable frameAnimationOff = (AnimationDrawable) settingsiv.getBackground();
                        if (frameAnimationOff != null) {
                            frameAnimationOff.stop();
                            frameAnimationOff.selectDrawable(0);
                        }
                    }
                }

                for (int i = 0; i < recyclerViewItems.size(); i++) {
                    if (i != selectedSentenceIndex) {
                        final View view = layoutManager.findViewByPosition(headerCount + i);
                        if (view != null) {
                            final ImageView imageView = view.findViewById(R.id.sentence_speaker_iv);
                            if (imageView != null && imageView.getBackground() != null && imageView.getBackground() instanceof AnimationDrawable) {
                                AnimationDrawable frameAnimationOff = (AnimationDrawable) imageView.getBackground();
                                if (frameAnimationOff != null) {
                                    frameAnimationOff.stop();
                                    frameAnimationOff.selectDrawable(0);
                                }
                                Logger.d("AnimationDrawable i: " + i);
                            } else if (imageView != null && imageView.getBackground() != null && imageView.getBackground() instanceof BitmapDrawable) {
                                Logger.d("BitmapDrawable i: " + i);
                            }

                        }
                    }

                }
            }
        }
    }

    /**
     * Renders a word: headword and phonetic at the top, a new header with meaning lines, and a
     * fresh adapter for the example sentences. Everything is rebuilt on each call.
     */
    private void showWordDetail(Word wordItem) {
        Logger.d(wordItem.getWordKey());
        wordKeyTv.setText(wordItem.getWordKey());
        wordKeyTv.setTextColor(getResources().getColor(R.color.colorHeightLight));
        // The phonetic is wrapped in slashes with spaces around it, for example "/ rʌn /".
        phoneticTv.setText("/ "+wordItem.getPhonetic()+" /");

        // The parent is passed only to get suitable layout params. attachToRoot is false because
        // the adapter adds the header itself.
        headerView = getLayoutInflater().inflate(R.layout.header_meaing, (ViewGroup) exampleRecyclerview.getParent(), false);

        ((TextView) headerView.findViewById(R.id.def_1_tv)).setVisibility(View.GONE);
        ((TextView) headerView.findViewById(R.id.def_2_tv)).setVisibility(View.GONE);
        ((TextView) headerView.findViewById(R.id.def_3_tv)).setVisibility(View.GONE);
        ((TextView) headerView.findViewById(R.id.def_4_tv)).setVisibility(View.GONE);

        // All four definition lines start hidden, and each of the first four parts fills and shows
        // one of them. A word with two parts therefore shows only def_1 and def_2, and parts after
        // the fourth are not shown.
        try {
            JSONArray jsonArray = new JSONArray(wordItem.getParts());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String part = jsonObject.getString("part");
                JSONArray meansJsonArray = jsonObject.getJSONArray("means");
                String item = part+" ";
                for (int q = 0; q < meansJsonArray.length(); q++) {
                    if(q < meansJsonArray.length()) {
                        if (q == 0) {
                            item = item+" "+meansJsonArray.getString(q);
                        } else {
                            item = item+"，"+meansJsonArray.getString(q);
                        }
                    }
                }
                if (i == 0) {
                    ((TextView) headerView.findViewById(R.id.def_1_tv)).setText(item);
                    ((TextView) headerView.findViewById(R.id.def_1_tv)).setVisibility(View.VISIBLE);
                } else if (i == 1) {
                    ((TextView) headerView.findViewById(R.id.def_2_tv)).setText(item);
                    ((TextView) headerView.findViewById(R.id.def_2_tv)).setVisibility(View.VISIBLE);
                } else if (i == 2) {
                    ((TextView) headerView.findViewById(R.id.def_3_tv)).setText(item);
                    ((TextView) headerView.findViewById(R.id.def_3_tv)).setVisibility(View.VISIBLE);
                } else if (i == 3) {
                    ((TextView) headerView.findViewById(R.id.def_4_tv)).setText(item);
                    ((TextView) headerView.findViewById(R.id.def_4_tv)).setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        try {

            // The shared list is cleared before parsing so old sentences never mix with the new
            // word's. A JSON error keeps the sentences added before it.
            sentences.clear();
            JSONArray jsonArray = new JSONArray(wordItem.getSentences());
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String tranSent = jsonObject.getString("tranSent");
                String orgSent = jsonObject.getString("orgSent");
                ExampleSentence sentence = new ExampleSentence();
                sentence.setTranslation(tranSent);
                sentence.setOriginal(orgSent);
                sentences.add(sentence);


            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Clears the old rows before the new adapter is attached.
        exampleRecyclerview.removeAllViewsInLayout();

        // A new adapter is built on every render. The headword is passed to it and also set as the
        // word to highlight.
        adapter = new DailyWordExampleAdapter(R.layout.item_example_setence, sentences,wordItem.getWordKey());
        adapter.setAnimationEnable(true);
        adapter.setAnimationWithDefault(BaseQuickAdapter.AnimationType.AlphaIn);

        adapter.addHeaderView(headerView);
        adapter.setHighlightEnabled(true);
        adapter.setHighlightWord(wordItem.getWordKey());

        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter<?, ?> baseQuickAdapter, View view, int i) {

                // The position is used directly as a data index; taps whose index lies beyond the
                // data are ignored.
                if (i < baseQuickAdapter.getData().size()) {
                    String ori = ((ExampleSentence) baseQuickAdapter.getData().get(i)).getOriginal();

                    previousSentenceIndex = selectedSentenceIndex;
                    selectedSentenceIndex = i;

                    ori = ori.replaceAll("<b>", "");
                    ori = ori.replaceAll("</b>", "");
                    ori = ori.replaceAll("「", "");
                    ori = ori.replaceAll("」", "");
                    ori = ori.replaceAll("『", "");
                    ori = ori.replaceAll("』", "");

                    String urlEncodedSentence = "";
                    try {
                        urlEncodedSentence = URLEncoder.encode(ori, "utf-8").replace("+", "%20");

                        String url = "https://dict.youdao.com/dictvoice?type=2&audio=" + urlEncodedSentence;
                        playSentenceAudio(url);

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                }

            }
        });

        // Attaching and notifying the new adapter, then jumping to the top, shows the new word
        // from its first row.
        exampleRecyclerview.setAdapter(adapter);
        adapter.notifyDataSetChanged();

        //快速滾動回到 0
        exampleRecyclerview.scrollToPosition(0);

    }

    /**
     * True only if an active network exists and reports itself connected. The player error
     * handlers use it to decide whether to show the no-network message.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Plays the headword audio. Both players are released, a new word player is built with a
     * disk-cached source, and playback starts as soon as the source is prepared.
     */
    private void playWordAudio(String audioUrl) {

        // Produces Renderer instances for use with the exoplayer.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        // Handles the selection and configuration of media tracks.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultLoadControl loadControl = new DefaultLoadControl();

        // Release any resources used by the player.
        releasePlayers();

        // Create a player instance.
        player = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);
        // The cache is limited to 300 * 1024 * 1024 = 314,572,800 bytes, and cache writes are
        // split into files of at most 10 * 1024 * 1024 = 10,485,760 bytes.
        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(context, 300 * 1024 * 1024, 10 * 1024 * 1024);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(audioUrl));

        new EventLogger(trackSelector);

        player.addListener(new Player.EventListener() {

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Logger.d("onLoadingChanged "+isLoading);
            }

            @Override
            public void onSeekProcessed() {
                Logger.d("onSeekProcessed");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            // Buffering with playback requested swaps the speaker's background to the running
            // animation and loops it. When the player is idle or has ended with playback
            // requested, the animation stops and returns to its first frame.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Logger.d("onPlayerStateChanged "+playWhenReady);
                Logger.d("onPlayerStateChanged "+playbackState);

                if (speakerIv != null) {

                    if(playWhenReady && playbackState == Player.STATE_BUFFERING){
                        speakerIv.setBackgroundResource(R.drawable.speaker_run);

                        AnimationDrawable frameAnimation = (AnimationDrawable) speakerIv.getBackground();

                        frameAnimation.setOneShot(false);
                        frameAnimation.start();
                    }

                    if(playWhenReady && (playbackState == Player.STATE_IDLE || playbackState == Player.STATE_ENDED)){

                        AnimationDrawable frameAnimationOff = (AnimationDrawable) speakerIv.getBackground();
                        // Stop
                        frameAnimationOff.stop();
                        // Stop at the right Frame

                        frameAnimationOff.selectDrawable(3);
                        frameAnimationOff.selectDrawable(0);
                    }
                }
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            // Only HTTP failures that happen while no network is active produce a snackbar; every
            // other error is only logged.
            @Override
            public void onPlayerError(ExoPlaybackException error) {

                Logger.d("onPlayerError "+error.toString());


                if (error instanceof ExoPlaybackException) {
                    if (error.getCause() instanceof HttpDataSource.HttpDataSourceException) {
                        // An HTTP error occurred.
                        Logger.d("onPlayerError HttpDataSourceException");

                        if (!isNetworkAvailable()) {
                            if (!SingleWordActivity.this.isFinishing() && snackbar != null && snackbar.isShownOrQueued()) {
                                try {
                                    snackbar.dismiss();
                                } catch (final IllegalArgumentException ignored) {
                                } catch (final Exception ex) {
                                    ex.printStackTrace();
                                }
                                snackbar = null;
                            }
                            snackbar = UiUtils.makeSnackbar(context, findViewById(android.R.id.content), getResources().getString(R.string.play_audio_error_no_network), TSnackbar.LENGTH_SHORT, Color.WHITE, ContextCompat.getColor(context, R.color.colorDarModeGrey));
                            if (!SingleWordActivity.this.isFinishing()) {
                                snackbar.show();
                            }
                        }
                    }
                }

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

        });

        // A new player reports playWhenReady as false, so the second branch is the one that runs.
        // Both branches prepare the source and request playback, which starts once the source is
        // ready.
        if (player.getPlayWhenReady()) {
            player.stop();
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
        }else {
            player.prepare(mediaSource);
            player.setPlayWhenReady(true);
        }

    }

    /**
     * Builds data sources that read audio through a disk cache and fetch it from the network when
     * the cache misses.
     */
    private class CacheDataSourceFactory implements DataSource.Factory {
        private final Context appContext;
        private final long maxFileSize, cacheSize;
        private final DefaultDataSourceFactory upstreamFactory;

        /**
         * Network reads go through an HTTP factory whose user agent includes the app name. One
         * bandwidth meter is shared by both factories.
         */
        CacheDataSourceFactory(Context context, long cacheSize, long maxFileSize) {
            this.appContext = context;
            this.cacheSize = cacheSize;
            this.maxFileSize = maxFileSize;
            String userAgent = Util.getUserAgent(context, context.getString(R.string.app_name));
            DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
            upstreamFactory = new DefaultDataSourceFactory(context, bandwidthMeter,
                    new DefaultHttpDataSourceFactory(userAgent, bandwidthMeter));
        }

        /**
         * Each source reads cached data from files and writes newly fetched data through a sink
         * capped at maxFileSize per file. It waits when another reader holds the cache, and
         * bypasses the cache after a cache error. The cache instance comes from the application
         * object, with cacheSize passed in.
         */
        @Override
        public DataSource createDataSource() {
            // Word and sentence audio share the app's one cache in the "word_media" directory
            // under the app cache dir. Replaying the same URL can then be served from disk.
            SimpleCache cache = ((MainApp) appContext.getApplicationContext()).getAudioCache(cacheSize);
            return new CacheDataSource(cache, upstreamFactory.createDataSource(),
                    new FileDataSource(), new CacheDataSink(cache, maxFileSize), CacheDataSource.FLAG_BLOCK_ON_CACHE | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR, null);
        }
    }

    /**
     * Same setup as playWordAudio but for sentences. It adds the user's speed preference and a
     * listener that updates the sentence row animations.
     */
    private void playSentenceAudio(String audioUrl) {
        Logger.d("playSentenceAudio "+audioUrl);
        // Produces Renderer instances for use with the exoplayer.
        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this);
        // Handles the selection and configuration of media tracks.
        DefaultTrackSelector trackSelector = new DefaultTrackSelector();
        DefaultLoadControl loadControl = new DefaultLoadControl();

        // Release any resources used by the player.
        releasePlayers();

        // Create a player instance.
        sentencePlayer = ExoPlayerFactory.newSimpleInstance(renderersFactory, trackSelector, loadControl);

        // The playback speed from preferences is applied only on API 23 and later; pitch stays at
        // 1.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Modify the playback parameters
            float sentenceSpeed = AppPreferences.getInstance().getSentenceSpeed();

            PlaybackParameters playbackParameters = new PlaybackParameters(sentenceSpeed, 1f);
            sentencePlayer.setPlaybackParameters(playbackParameters);
        }

        CacheDataSourceFactory cacheDataSourceFactory = new CacheDataSourceFactory(context, 300 * 1024 * 1024, 10 * 1024 * 1024);
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(cacheDataSourceFactory).createMediaSource(Uri.parse(audioUrl));

        sentencePlayer.addListener(new Player.EventListener() {

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                Logger.d("onLoadingChanged "+isLoading);
            }

            @Override
            public void onSeekProcessed() {
                Logger.d("onSeekProcessed");
            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            // Every state change is passed on to updateSentenceSpeakerAnimation together with
            // playWhenReady.
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Logger.d("onPlayerStateChanged "+playWhenReady);
                Logger.d("onPlayerStateChanged "+playbackState);

                // Update animation

                updateSentenceSpeakerAnimation(playWhenReady, playbackState);
            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            }

            // Same no-network handling as the word player: a snackbar only for HTTP failures while
            // offline.
            @Override
            public void onPlayerError(ExoPlaybackException error) {

                Logger.d("onPlayerError "+error.toString());

                if (error instanceof ExoPlaybackException) {
                    if (error.getCause() instanceof HttpDataSource.HttpDataSourceException) {
                        // An HTTP error occurred.
                        Logger.d("onPlayerError HttpDataSourceException");

                        if (!isNetworkAvailable()) {
                            if (!SingleWordActivity.this.isFinishing() && snackbar != null && snackbar.isShownOrQueued()) {
                                try {
                                    snackbar.dismiss();
                                } catch (final IllegalArgumentException ignored) {
                                } catch (final Exception ex) {
                                    ex.printStackTrace();
                                }
                                snackbar = null;
                            }
                            snackbar = UiUtils.makeSnackbar(context, findViewById(android.R.id.content), getResources().getString(R.string.play_audio_error_no_network), TSnackbar.LENGTH_SHORT, Color.WHITE, ContextCompat.getColor(context, R.color.colorDarModeGrey));
                            if (!SingleWordActivity.this.isFinishing()) {
                                snackbar.show();
                            }
                        }
                    }
                }

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {
            }

        });

        // Same start sequence as the word player: the new player takes the second branch, prepares
        // the source and requests playback.
        if (sentencePlayer.getPlayWhenReady()) {
            sentencePlayer.stop();
            sentencePlayer.prepare(mediaSource);
            sentencePlayer.setPlayWhenReady(true);
        }else {
            sentencePlayer.prepare(mediaSource);
            sentencePlayer.setPlayWhenReady(true);
        }

    }

    /**
     * Stops, releases and nulls each player that exists, so later calls find null fields and do
     * nothing further. Both play methods and onDestroy rely on this.
     */
    private void releasePlayers() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
        if (sentencePlayer != null) {
            sentencePlayer.stop();
            sentencePlayer.release();
            sentencePlayer = null;
        }
    }

}
