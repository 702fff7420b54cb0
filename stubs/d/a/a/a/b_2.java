package d.a.a.a;

import android.app.AlertDialog;
import android.content.Context;
import android.widget.LinearLayout;

/**
 * Stand-in for AwesomeDialog's AwesomeInfoDialog (scrambled as d.a.a.a.b_2; not served here):
 * the dialog of a_2 with a negative and a positive button.
 */
public class b_2 extends a_2 {

    private String negativeText;
    private int negativeTextColorRes;
    private int negativeBackgroundColorRes;
    private d.a.a.a.i.a_2 negativeClick;
    private String positiveText;
    private int positiveTextColorRes;
    private int positiveBackgroundColorRes;
    private d.a.a.a.i.a_2 positiveClick;

    public b_2(Context context) {
        super(context);
    }

    /** setNegativeButtonClick(Closure). */
    public b_2 r(d.a.a.a.i.a_2 click) {
        negativeClick = click;
        return this;
    }

    /** setNegativeButtonText(String). */
    public b_2 s(String text) {
        negativeText = text;
        return this;
    }

    /** setNegativeButtonTextColor(int). */
    public b_2 t(int colorRes) {
        negativeTextColorRes = colorRes;
        return this;
    }

    /** setNegativeButtonbackgroundColor(int). */
    public b_2 u(int colorRes) {
        negativeBackgroundColorRes = colorRes;
        return this;
    }

    /** setPositiveButtonClick(Closure). */
    public b_2 v(d.a.a.a.i.a_2 click) {
        positiveClick = click;
        return this;
    }

    /** setPositiveButtonText(String). */
    public b_2 w(String text) {
        positiveText = text;
        return this;
    }

    /** setPositiveButtonTextColor(int). */
    public b_2 x(int colorRes) {
        positiveTextColorRes = colorRes;
        return this;
    }

    /** setPositiveButtonbackgroundColor(int). */
    public b_2 y(int colorRes) {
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
