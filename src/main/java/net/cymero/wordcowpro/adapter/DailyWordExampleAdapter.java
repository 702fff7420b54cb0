/*
 * Binds ExampleSentence items for BaseQuickAdapter: the sentence and its translation are parsed
 * from HTML, and the sentence is coloured where it contains highlightWord. The static fromHtml and
 * highlight helpers are shared with ExampleAdapter. The setters change state for the next bind
 * only.
 */
package net.cymero.wordcowpro.adapter;

import android.os.Build;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.cymero.wordcowpro.R;
import net.cymero.wordcowpro.entity.ExampleSentence;

import java.util.List;
import java.util.Locale;

/**
 * Example sentences of the home and single-word screens: the sentence (HTML), its translation
 * and a speaker icon. With highlighting on, every occurrence of the highlight word is coloured.
 */
public class DailyWordExampleAdapter extends BaseQuickAdapter<ExampleSentence, BaseViewHolder> {
    private String highlightWord;
    /**
     * False by default, so nothing is coloured until setHighlightEnabled(true) is called.
     */
    private boolean highlightEnabled;

    public DailyWordExampleAdapter(int layoutResId, List<ExampleSentence> data, String highlightWord) {
        super(layoutResId, data);
        this.highlightWord = highlightWord;
    }

    public void setHighlightEnabled(boolean enabled) {
        highlightEnabled = enabled;
    }

    public void setHighlightWord(String word) {
        highlightWord = word;
    }

    @Override
    protected void convert(BaseViewHolder holder, ExampleSentence item) {
        TextView sentenceTv = (TextView) holder.getView(R.id.sentence_tv);
        // A null word makes highlight return the text uncoloured.
        String word = highlightEnabled ? highlightWord : null;
        sentenceTv.setText(highlight(fromHtml(item.getOriginal()),
                word, ContextCompat.getColor(sentenceTv.getContext(), R.color.colorHeightLight)));
        ((TextView) holder.getView(R.id.translation_tv)).setText(fromHtml(item.getTranslation()));
        // The resting speaker must be a bitmap; the screens swap in speaker_run while playing.
        holder.getView(R.id.sentence_speaker_iv).setBackgroundResource(R.drawable.ic_speaker);
    }

    /** The sentence's HTML (e.g. <b>word</b>) as styled text; null becomes empty. */
    static Spanned fromHtml(String html) {
        String source = html == null ? "" : html;
        // From API 24 the two-argument form with LEGACY mode is used; older versions only have the
        // one-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(source);
    }

    /** Colours every case-insensitive occurrence of word in text; an empty word changes nothing. */
    static CharSequence highlight(Spanned text, String word, int color) {
        if (word == null || word.trim().isEmpty()) {
            return text;
        }
        SpannableString result = new SpannableString(text);
        String lower = text.toString().toLowerCase(Locale.US);
        // Trimmed so that spaces around the word do not prevent a match.
        String target = word.trim().toLowerCase(Locale.US);
        int start = lower.indexOf(target);
        // Matches are found without overlap, and the search resumes after each one; for "Run, run"
        // and "run" the spans cover 0-3 and 5-8. Matches inside longer words, such as "running",
        // are coloured too.
        while (start >= 0) {
            // A new span for each match, since setting the same span object again would move it
            // instead of adding it.
            result.setSpan(new ForegroundColorSpan(color), start, start + target.length(),
                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            start = lower.indexOf(target, start + target.length());
        }
        return result;
    }
}
