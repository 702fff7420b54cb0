/*
 * Binds example sentences for the learn screens, always highlighting wordKey with the shared
 * helpers from DailyWordExampleAdapter. Translations are shown or collapsed by showExamples.
 */
package net.cymero.wordcowpro.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import net.cymero.wordcowpro.R;
import net.cymero.wordcowpro.entity.ExampleSentence;

import java.util.List;

/**
 * Example sentences of the learn screens: the sentence with the word coloured, its translation
 * (shown or hidden) and a speaker icon.
 */
public class ExampleAdapter extends BaseQuickAdapter<ExampleSentence, BaseViewHolder> {
    private String wordKey;
    /**
     * True by default, so translations show until setShowExamples(false).
     */
    private boolean showExamples = true;

    public ExampleAdapter(int layoutResId, List<ExampleSentence> data, String wordKey) {
        super(layoutResId, data);
        this.wordKey = wordKey;
    }

    /**
     * Applied on the next bind; callers refresh the list to see it.
     */
    public void setWordKey(String wordKey) {
        this.wordKey = wordKey;
    }

    /** Shows or hides the translations; takes effect on the next bind. */
    public void setShowExamples(boolean show) {
        showExamples = show;
    }

    @Override
    protected void convert(BaseViewHolder holder, ExampleSentence item) {
        TextView sentenceTv = (TextView) holder.getView(R.id.sentence_tv);
        // Unlike DailyWordExampleAdapter there is no on/off switch; a null or blank wordKey leaves
        // the sentence plain.
        sentenceTv.setText(DailyWordExampleAdapter.highlight(
                DailyWordExampleAdapter.fromHtml(item.getOriginal()), wordKey,
                ContextCompat.getColor(sentenceTv.getContext(), R.color.colorHeightLight)));
        TextView translationTv = (TextView) holder.getView(R.id.translation_tv);
        translationTv.setText(DailyWordExampleAdapter.fromHtml(item.getTranslation()));
        // GONE rather than INVISIBLE, so a hidden translation takes no space.
        translationTv.setVisibility(showExamples ? View.VISIBLE : View.GONE);
        // The resting speaker must be a bitmap; the screens swap in speaker_run while playing.
        holder.getView(R.id.sentence_speaker_iv).setBackgroundResource(R.drawable.ic_speaker);
    }
}
