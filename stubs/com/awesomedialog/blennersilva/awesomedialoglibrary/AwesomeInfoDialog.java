package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

/**
 * Stand-in for AwesomeDialog's AwesomeInfoDialog (not served here): the dialog of
 * AwesomeDialogBuilder with a negative and a positive button.
 */
public class AwesomeInfoDialog extends AwesomeDialogBuilder {

    private String negativeText;
    private int negativeTextColorRes;
    private int negativeBackgroundColorRes;
    private Closure negativeClick;
    private String positiveText;
    private int positiveTextColorRes;
    private int positiveBackgroundColorRes;
    private Closure positiveClick;

    public AwesomeInfoDialog(Context context) {
        super(context);
    }

    public AwesomeInfoDialog setNegativeButtonClick(Closure click) {
        negativeClick = click;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonText(String text) {
        negativeText = text;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonTextColor(int colorRes) {
        negativeTextColorRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setNegativeButtonbackgroundColor(int colorRes) {
        negativeBackgroundColorRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonClick(Closure click) {
        positiveClick = click;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonText(String text) {
        positiveText = text;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonTextColor(int colorRes) {
        positiveTextColorRes = colorRes;
        return this;
    }

    public AwesomeInfoDialog setPositiveButtonbackgroundColor(int colorRes) {
        positiveBackgroundColorRes = colorRes;
        return this;
    }

    @Override
    void addButtons(LinearLayout row, AlertDialog dialog) {
        row.addView(button(negativeText, negativeTextColorRes, negativeBackgroundColorRes,
                negativeClick, dialog));
        row.addView(button(positiveText, positiveTextColorRes, positiveBackgroundColorRes,
                positiveClick, dialog));
    }
}
