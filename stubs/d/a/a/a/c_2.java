package d.a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for AwesomeDialog's AwesomeWarningDialog (scrambled as d.a.a.a.c_2; not served here):
 * the dialog of a_2 with one button.
 */
public class c_2 extends a_2 {

    private String buttonText;
    private int buttonTextColorRes;
    private int buttonBackgroundColorRes;
    private d.a.a.a.i.a_2 buttonClick;

    public c_2(Context context) {
        super(context);
    }

    /** setButtonBackgroundColor(int). */
    public c_2 q(int colorRes) {
        buttonBackgroundColorRes = colorRes;
        return this;
    }

    /** setButtonText(String). */
    public c_2 r(String text) {
        buttonText = text;
        return this;
    }

    /** setButtonTextColor(int). */
    public c_2 s(int colorRes) {
        buttonTextColorRes = colorRes;
        return this;
    }

    /** setWarningButtonClick(Closure). */
    public c_2 t(d.a.a.a.i.a_2 click) {
        buttonClick = click;
        return this;
    }

    @Override
    void addButtons(LinearLayout row, AlertDialog dialog) {
        row.addView(button(buttonText, buttonTextColorRes, buttonBackgroundColorRes,
                buttonClick, dialog));
    }
}
