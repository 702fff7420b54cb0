/*
 * Shows one Realm word list chosen by "type" and keeps two lists in step: the live Realm rows and
 * Word copies at the same positions. loadWords rebuilds both from Realm in the saved sort order on
 * every onResume and on every sort change. removeWord drops a row from both lists, deletes it in a
 * Realm transaction and updates the RecyclerView. openWord hands the Word copy to
 * SingleWordActivity. The Realm instance lives from onCreate to onDestroy.
 */
package net.cymero.wordcowpro.acts;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import io.realm.Realm;
import io.realm.RealmObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import net.cymero.wordcowpro.R;
import net.cymero.wordcowpro.application.MainApp;
import net.cymero.wordcowpro.common.AppPreferences;
import net.cymero.wordcowpro.comparator.ConfusionWordDateAscComparator;
import net.cymero.wordcowpro.comparator.ConfusionWordDateDescComparator;
import net.cymero.wordcowpro.comparator.ConfusionWordKeyComparator;
import net.cymero.wordcowpro.comparator.FavoriteWordDateAscComparator;
import net.cymero.wordcowpro.comparator.FavoriteWordDateDescComparator;
import net.cymero.wordcowpro.comparator.FavoriteWordKeyComparator;
import net.cymero.wordcowpro.comparator.RememberedWordDateAscComparator;
import net.cymero.wordcowpro.comparator.RememberedWordDateDescComparator;
import net.cymero.wordcowpro.comparator.RememberedWordKeyComparator;
import net.cymero.wordcowpro.db.Word;
import net.cymero.wordcowpro.dialog.DialogBuilder;
import net.cymero.wordcowpro.realmdb.ConfusionWord;
import net.cymero.wordcowpro.realmdb.FavoriteWord;
import net.cymero.wordcowpro.realmdb.ParcebleWord;
import net.cymero.wordcowpro.realmdb.RememberedWord;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.parceler.Parcels;

/**
 * One of the user's Realm word lists, chosen by the int extra "type": 1 favourites, 2 confusion,
 * 3 remembered. The saved order (by key, date up or date down) can be changed here; a word opens
 * in SingleWordActivity and can be removed with its delete icon, or by a swipe when enabled.
 */
public class WordListActivity extends AppCompatActivity {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.sort_radio_group)
    RadioGroup sortRadioGroup;
    @BindView(R.id.empty_tv)
    TextView emptyTv;
    @BindView(R.id.word_list_recyclerview)
    RecyclerView wordListRecyclerview;

    /**
     * Owns the rows in records; it is opened in onCreate and closed in onDestroy.
     */
    private Realm realm;
    /**
     * Any value other than 2 or 3, including the default 1, shows favourites.
     */
    private int type;
    /**
     * Read once in onCreate, so a changed preference shows on the next visit.
     */
    private boolean showWordDef;
    /** The Realm rows and their copies as Word, at the same positions. */
    private final List<RealmObject> records = new ArrayList<>();
    /**
     * Must stay the same length and order as records, since positions index both lists.
     */
    private final List<Word> words = new ArrayList<>();
    private final WordListAdapter adapter = new WordListAdapter();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppPreferences.init2(MainApp.getInstance());
        setContentView(R.layout.activity_word_list);
        ButterKnife.bind(this);

        type = getIntent().getIntExtra("type", 1);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            // The title is chosen by the same rule as the list: 2 confusion, 3 remembered,
            // otherwise favourites.
            getSupportActionBar().setTitle(type == 2 ? R.string.confusion_list
                    : type == 3 ? R.string.remembered_list : R.string.favorite_list);
        }

        realm = Realm.getDefaultInstance();
        AppPreferences prefs = AppPreferences.getInstance();
        showWordDef = prefs.isWordListShowWordDef();

        wordListRecyclerview.setLayoutManager(new LinearLayoutManager(this));
        wordListRecyclerview.setAdapter(adapter);
        if (prefs.isSwipeToDeleteEnable()) {
            // No drag directions; a swipe left or right removes the row.
            new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(0, ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
                @Override
                public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder,
                                      @NonNull RecyclerView.ViewHolder target) {
                    // Returning false disables reordering by drag.
                    return false;
                }

                @Override
                public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
                    // getAdapterPosition can be -1 during layout changes; removeWord ignores that.
                    removeWord(viewHolder.getAdapterPosition());
                }
            }).attachToRecyclerView(wordListRecyclerview);
        }

        // The sort flags are independent keys; exactly one is set on when the user picks an order.
        sortRadioGroup.check(prefs.isWordListSortByAlphabet() ? R.id.sort_by_key_rb
                : prefs.isWordListSortByDateDown() ? R.id.sort_by_date_down_rb : R.id.sort_by_date_up_rb);
        // Set after the initial check so restoring the saved order does not write it back.
        sortRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                AppPreferences prefs = AppPreferences.getInstance();
                // Exactly one of the three flags becomes true and the other two false.
                prefs.setWordListSortByAlphabet(checkedId == R.id.sort_by_key_rb);
                prefs.setWordListSortByDateUp(checkedId == R.id.sort_by_date_up_rb);
                prefs.setWordListSortByDateDown(checkedId == R.id.sort_by_date_down_rb);
                loadWords();
            }
        });

        // The help dialog shows once; the flag is saved right after show, whether or not the user
        // reads it.
        if (!prefs.isWordListHelpShown()) {
            DialogBuilder helpDialog = new DialogBuilder(this);
            helpDialog.setHeaderColor(R.color.colorControlSwitchActivated);
            helpDialog.setTitle(getString(R.string.word_list_help_tip_title));
            helpDialog.setPositiveButton(getString(R.string.dialog_ok_button));
            helpDialog.setMessage(R.string.word_list_help_tip_msg);
            helpDialog.setCancelable(true);
            helpDialog.show();
            prefs.setWordListHelpShown(true);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloaded on every return, since SingleWordActivity can add or remove the shown word.
        loadWords();
    }

    /**
     * Reads this screen's list from Realm and sorts it with the comparator of the saved order.
     */
    private void loadWords() {
        AppPreferences prefs = AppPreferences.getInstance();
        boolean byKey = prefs.isWordListSortByAlphabet();
        // The key order wins over the date flags; when neither key nor date-down is on, date
        // ascending is used.
        boolean byDateDown = !byKey && prefs.isWordListSortByDateDown();
        records.clear();
        words.clear();
        if (type == 2) {
            // RealmResults are copied into an ArrayList so Collections.sort can reorder them; the
            // elements stay live Realm objects.
            List<ConfusionWord> list = new ArrayList<>(realm.where(ConfusionWord.class).findAll());
            Comparator<ConfusionWord> cmp = byKey ? new ConfusionWordKeyComparator()
                    : byDateDown ? new ConfusionWordDateDescComparator() : new ConfusionWordDateAscComparator();
            Collections.sort(list, cmp);
            for (ConfusionWord w : list) {
                // A Word copy is built for the adapter and for openWord, so neither has to read
                // the Realm row.
                add(w, new Word(w.getId(), w.getWord_key(), w.getCategory(), w.getPhonetic(), w.getParts(), w.getSentences()));
            }
        } else if (type == 3) {
            List<RememberedWord> list = new ArrayList<>(realm.where(RememberedWord.class).findAll());
            Comparator<RememberedWord> cmp = byKey ? new RememberedWordKeyComparator()
                    : byDateDown ? new RememberedWordDateDescComparator() : new RememberedWordDateAscComparator();
            Collections.sort(list, cmp);
            for (RememberedWord w : list) {
                add(w, new Word(w.getId(), w.getWord_key(), w.getCategory(), w.getPhonetic(), w.getParts(), w.getSentences()));
            }
        } else {
            List<FavoriteWord> list = new ArrayList<>(realm.where(FavoriteWord.class).findAll());
            Comparator<FavoriteWord> cmp = byKey ? new FavoriteWordKeyComparator()
                    : byDateDown ? new FavoriteWordDateDescComparator() : new FavoriteWordDateAscComparator();
            Collections.sort(list, cmp);
            for (FavoriteWord w : list) {
                add(w, new Word(w.getId(), w.getWord_key(), w.getCategory(), w.getPhonetic(), w.getParts(), w.getSentences()));
            }
        }
        // Full rebind, since both lists were cleared and refilled.
        adapter.notifyDataSetChanged();
        emptyTv.setVisibility(words.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void add(RealmObject record, Word word) {
        records.add(record);
        words.add(word);
    }

    private void removeWord(int position) {
        // Guards against -1 or a stale position from a click or swipe during an update.
        if (position < 0 || position >= records.size()) {
            return;
        }
        // The row leaves both lists before deleteFromRealm makes it invalid, which keeps the
        // adapter from binding a deleted object.
        final RealmObject record = records.remove(position);
        words.remove(position);
        realm.executeTransaction(new Realm.Transaction() {
            @Override
            public void execute(Realm realm) {
                // Deleting must happen inside a write transaction.
                record.deleteFromRealm();
            }
        });
        // Only the removed row animates out; later rows shift up by one.
        adapter.notifyItemRemoved(position);
        emptyTv.setVisibility(words.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private void openWord(int position) {
        if (position < 0 || position >= words.size()) {
            return;
        }
        Intent intent = new Intent(this, SingleWordActivity.class);
        // The Word is wrapped as a ParcebleWord with Parceler so it can travel in the intent.
        intent.putExtra("word", Parcels.wrap(new ParcebleWord(words.get(position))));
        startActivity(intent);
    }

    /**
     * The parts JSON [{"part":"n.","means":["a","b"]}] as lines "n.  a，b", first four parts only,
     * as on the home screen.
     */
    static String definitionText(String parts) {
        // Converts the parts JSON into lines for one row: each part gives one line made of its
        // part label, two spaces and its meanings joined by full-width commas. Only the first four
        // parts are used. For example {"part":"v.","means":["run","go"]} gives "v.  run，go".
        StringBuilder text = new StringBuilder();
        try {
            JSONArray array = new JSONArray(parts);
            // Parts after the fourth are dropped.
            for (int i = 0; i < array.length() && i < 4; i++) {
                JSONObject obj = array.getJSONObject(i);
                JSONArray means = obj.getJSONArray("means");
                String def = obj.getString("part") + " ";
                for (int j = 0; j < means.length(); j++) {
                    // The first meaning gets one more space after the label's own; later meanings
                    // are joined with a full-width comma.
                    def = def + (j == 0 ? " " : "，") + means.getString(j);
                }
                if (text.length() > 0) {
                    text.append('\n');
                }
                text.append(def);
            }
        } catch (JSONException | NullPointerException e) {
            e.printStackTrace();
        }
        return text.toString();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After closing, the rows in records can no longer be read.
        realm.close();
    }

    private class WordListAdapter extends RecyclerView.Adapter<WordViewHolder> {

        @NonNull
        @Override
        public WordViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new WordViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_word_list, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull WordViewHolder holder, int position) {
            Word word = words.get(position);
            holder.wordKeyTv.setText(word.getWordKey());
            // With definitions off, the text is cleared and the view is GONE, so recycled rows
            // show no old text.
            holder.wordDefTv.setText(showWordDef ? definitionText(word.getParts()) : "");
            holder.wordDefTv.setVisibility(showWordDef ? View.VISIBLE : View.GONE);
        }

        @Override
        public int getItemCount() {
            return words.size();
        }
    }

    private class WordViewHolder extends RecyclerView.ViewHolder {
        final TextView wordKeyTv;
        final TextView wordDefTv;

        WordViewHolder(View itemView) {
            super(itemView);
            // getAdapterPosition is read at click time rather than bind time, so clicks after
            // removals reach the right row.
            wordKeyTv = itemView.findViewById(R.id.word_key_tv);
            wordDefTv = itemView.findViewById(R.id.word_def_tv);
            ImageView deleteIv = itemView.findViewById(R.id.delete_iv);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    openWord(getAdapterPosition());
                }
            });
            deleteIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    removeWord(getAdapterPosition());
                }
            });
        }
    }
}
