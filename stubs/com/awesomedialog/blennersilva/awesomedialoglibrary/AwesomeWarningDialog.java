package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

/**
 * Stand-in for AwesomeDialog's AwesomeWarningDialog (not served here): the dialog of AwesomeDialogBuilder with
 * one button.
 */
public class AwesomeWarningDialog extends AwesomeDialogBuilder {

    private String buttonText;
    private int buttonTextColorRes;
    private int buttonBackgroundColorRes;
    private Closure buttonClick;

    public AwesomeWarningDialog(Context context) {
        super(context);
    }

    public AwesomeWarningDialog setButtonBackgroundColor(int colorRes) {
        buttonBackgroundColorRes = colorRes;
        return this;
    }

    public AwesomeWarningDialog setButtonText(String text) {
        buttonText = text;
        return this;
    }

    public AwesomeWarningDialog setButtonTextColor(int colorRes) {
        buttonTextColorRes = colorRes;
        return this;
    }

    public AwesomeWarningDialog setWarningButtonClick(Closure click) {
        buttonClick = click;
        return this;
    }

    @Override
    void addButtons(LinearLayout row, AlertDialog dialog) {
        row.addView(button(buttonText, buttonTextColorRes, buttonBackgroundColorRes,
                buttonClick, dialog));
    }
}
