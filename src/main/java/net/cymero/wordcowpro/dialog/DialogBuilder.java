/*
 * Builds an AlertDialog from settings stored through the setters. Nothing is shown until show(),
 * which reads all fields at that moment, so setters called later affect only the next show().
 * show() keeps the built dialog so that isShowing() and dismiss() can act on it. Lists and the
 * number field report through the two listener interfaces.
 */
package net.cymero.wordcowpro.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.text.InputType;
import android.util.TypedValue;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import net.cymero.wordcowpro.common.UiUtils;
import net.cymero.wordcowpro.dialog.listener.DialogInputListener;
import net.cymero.wordcowpro.dialog.listener.DialogItemClickListener;
import net.cymero.wordcowpro.dialog.style.DialogStyle;

/**
 * A dialog with a coloured header, an optional message, a single-choice list or a number field,
 * and positive/negative buttons. The settings are collected first; show() builds the dialog.
 * A list reports the tapped item and closes; a number field reports its text on the positive
 * button. The buttons themselves only close the dialog.
 */
public class DialogBuilder {
    private final Context context;
    /**
     * Null until show(). A second show() replaces it, and dismiss() then reaches only the newest
     * dialog.
     */
    private AlertDialog dialog;

    /**
     * Zero means no colour: the header keeps its default background and text colour.
     */
    private int headerColorRes;
    private String title;
    private String positiveText;
    private String negativeText;
    private boolean cancelable = true;
    /**
     * Zero means no message is set.
     */
    private int messageRes;
    /**
     * Null, or a list type without items, gives a dialog with neither list nor field.
     */
    private DialogChoiceType choiceType;
    private DialogStyle style = DialogStyle.DEFAULT;
    private int itemsRes;
    private DialogItemClickListener itemClickListener;
    private String inputHint;
    private DialogInputListener inputListener;

    public DialogBuilder(Context context) {
        this.context = context;
    }

    /** Background colour of the title, as a colour resource id. */
    public void setHeaderColor(int colorRes) {
        headerColorRes = colorRes;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setPositiveButton(String text) {
        positiveText = text;
    }

    public void setNegativeButton(String text) {
        negativeText = text;
    }

    /** Whether back and a tap outside close the dialog. */
    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * A string resource id, unlike the title and button texts, which are plain strings.
     */
    public void setMessage(int stringRes) {
        messageRes = stringRes;
    }

    public void setChoiceType(DialogChoiceType choiceType) {
        this.choiceType = choiceType;
    }

    public void setStyle(DialogStyle style) {
        this.style = style;
    }

    /** The list's items come from a string-array resource. */
    public void setItems(int arrayRes, DialogItemClickListener listener) {
        // Zero leaves the list out even when the choice type is SINGLECHOICE.
        itemsRes = arrayRes;
        itemClickListener = listener;
    }

    /** The number field's hint, and who gets its text on confirm. */
    public void setInput(String hint, DialogInputListener listener) {
        inputHint = hint;
        inputListener = listener;
    }

    public void show() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The header colour takes effect only together with a title, because the header view is
        // built only here.
        if (title != null) {
            builder.setCustomTitle(makeHeader());
        }
        if (messageRes != 0) {
            builder.setMessage(messageRes);
        }
        builder.setCancelable(cancelable);

        EditText input = null;
        // Both the type and a non-zero array are needed. Otherwise no list is added, and no input
        // field either.
        if (choiceType == DialogChoiceType.SINGLECHOICE && itemsRes != 0) {
            final String[] items = context.getResources().getStringArray(itemsRes);
            // -1 starts with nothing checked, so any first tap is a real choice.
            builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // The dialog closes before the listener runs, so the listener may open another
                    // dialog.
                    d.dismiss();
                    if (itemClickListener != null) {
                        // which is the tapped index, so items[which] is that row's text.
                        itemClickListener.onItemClick(DialogBuilder.this, which, items[which]);
                    }
                }
            });
        } else if (choiceType == DialogChoiceType.INPUT_NUMBER) {
            input = new EditText(context);
            // The number class shows a digits keyboard. The text still reaches the listener as a
            // string that may be empty.
            input.setInputType(InputType.TYPE_CLASS_NUMBER);
            input.setSingleLine(true);
            input.setHint(inputHint);
            FrameLayout frame = new FrameLayout(context);
            // 20 dp on the sides and 10 dp on top, converted to pixels for the screen's density.
            int padding = (int) UiUtils.dpToPixels(20, context);
            frame.setPadding(padding, padding / 2, padding, 0);
            frame.addView(input);
            builder.setView(frame);
        }

        // Final copy so the button's anonymous listener can read the field, which stays null when
        // there is no input.
        final EditText inputField = input;
        if (positiveText != null) {
            builder.setPositiveButton(positiveText, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface d, int which) {
                    // Only the number field reports here. In a list dialog the positive button
                    // just closes.
                    if (inputField != null && inputListener != null) {
                        inputListener.onInput(inputField.getText().toString());
                    }
                }
            });
        }
        if (negativeText != null) {
            // A null listener lets the button simply close the dialog.
            builder.setNegativeButton(negativeText, null);
        }

        dialog = builder.create();
        // Applied after create(), because the builder's cancelable flag does not cover touches
        // outside.
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    /**
     * Before the first show() there is nothing to close, so the call does nothing.
     */
    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    private TextView makeHeader() {
        TextView header = new TextView(context);
        // 16 dp padding on all sides, with 18 sp text.
        int padding = (int) UiUtils.dpToPixels(16, context);
        header.setPadding(padding, padding, padding, padding);
        header.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        header.setText(title);
        if (headerColorRes != 0) {
            header.setBackgroundColor(ContextCompat.getColor(context, headerColorRes));
            // White text over the chosen colour.
            header.setTextColor(Color.WHITE);
        }
        return header;
    }
}
