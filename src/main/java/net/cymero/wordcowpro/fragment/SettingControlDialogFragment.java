/*
 * Dialog of learn settings. Each control starts from AppPreferences and writes back on change.
 * After the save it posts the setting's own event and then a RefreshEvent on the default EventBus.
 * The spinners map positions to values through the fixed CATEGORY_IDS and SPEEDS arrays, so those
 * arrays must stay in step with the spinners' array resources. speedPosition is public so other
 * screens can turn a stored speed into a spinner position.
 */
package net.cymero.wordcowpro.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.Spinner;

import androidx.fragment.app.DialogFragment;

import net.cymero.wordcowpro.R;
import net.cymero.wordcowpro.common.AppPreferences;
import net.cymero.wordcowpro.event.AutoPlayEvent;
import net.cymero.wordcowpro.event.CategoryChangedEvent;
import net.cymero.wordcowpro.event.RefreshEvent;
import net.cymero.wordcowpro.event.TranslationEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Learn settings shown from the learn screens: auto play, translations, category and sentence
 * speed. Each change is saved at once and announced with its event, followed by a RefreshEvent.
 */
public class SettingControlDialogFragment extends DialogFragment {
    /** Category ids in the order of R.array.category_array (as in the home screen's chooser). */
    private static final int[] CATEGORY_IDS = {2001, 2002, 2006, 2005, 2003, 2004, 2007, 2008, 2009, 2010, 2011};
    /** Sentence speeds in the order of R.array.setting_sentence_speed_items; the settings screen offers the same. */
    public static final float[] SPEEDS = {0.5f, 0.75f, 1.0f, 1.25f, 1.5f};

    /**
     * Fragments need a public no-argument constructor so the system can recreate them.
     */
    public SettingControlDialogFragment() {
    }

    /** The position in SPEEDS of the speed nearest to the given one. */
    public static int speedPosition(float speed) {
        // The strict comparison lets ties keep the lower index. For 0.625 both 0.5 and 0.75 are
        // 0.125 away, so 0 is returned. For 0.9 the result is 2 (1.0).
        int position = 0;
        for (int i = 0; i < SPEEDS.length; i++) {
            if (Math.abs(SPEEDS[i] - speed) < Math.abs(SPEEDS[position] - speed)) {
                position = i;
            }
        }
        return position;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // Must run before the dialog's content is set, so the window shows only the layout.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting_control, container, false);
        final AppPreferences preferences = AppPreferences.getInstance();

        CompoundButton autoPlaySwitch = view.findViewById(R.id.setting_auto_play_switch);
        // The checked state is set before the listener is attached, so it does not trigger a save
        // or an event.
        autoPlaySwitch.setChecked(preferences.isAutoPlay());
        autoPlaySwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                preferences.setAutoPlay(checked);
                post(new AutoPlayEvent(checked));
            }
        });

        CompoundButton translationSwitch = view.findViewById(R.id.setting_translation_switch);
        translationSwitch.setChecked(preferences.isShowExamples());
        translationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                preferences.setShowExamples(checked);
                post(new TranslationEvent(checked));
            }
        });

        // The spinners report their first selection at layout too, so only a new position counts.
        Spinner categorySpinner = view.findViewById(R.id.setting_category_spinner);
        // If the stored id is not in the table, the spinner starts on the first category.
        int categoryPosition = 0;
        for (int i = 0; i < CATEGORY_IDS.length; i++) {
            if (CATEGORY_IDS[i] == preferences.getCurrentCategoryId()) {
                categoryPosition = i;
            }
        }
        // Passing false sets the position without animation. The listener below still ignores a
        // report of this same position.
        categorySpinner.setSelection(categoryPosition, false);
        // One-element array so the anonymous listener can update the last position it handled.
        final int[] lastCategory = {categoryPosition};
        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // The bound check keeps a spinner row beyond the id table from indexing past its
                // end.
                if (position != lastCategory[0] && position < CATEGORY_IDS.length) {
                    lastCategory[0] = position;
                    preferences.setCurrentCategoryId(CATEGORY_IDS[position]);
                    post(new CategoryChangedEvent());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        Spinner speedSpinner = view.findViewById(R.id.setting_speed_spinner);
        // A stored speed between two options starts the spinner on the nearest one.
        int speedPosition = speedPosition(preferences.getSentenceSpeed());
        speedSpinner.setSelection(speedPosition, false);
        final int[] lastSpeed = {speedPosition};
        speedSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                if (position != lastSpeed[0] && position < SPEEDS.length) {
                    lastSpeed[0] = position;
                    preferences.setSentenceSpeed(SPEEDS[position]);
                    // Speed has no event of its own, so only the RefreshEvent is posted.
                    post(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return view;
    }

    /** Posts the setting's event (if any), then a RefreshEvent. */
    private static void post(Object event) {
        // Events go out in order: the specific event first, then the refresh.
        if (event != null) {
            EventBus.getDefault().post(event);
        }
        EventBus.getDefault().post(new RefreshEvent());
    }
}
