/*
 * Helpers that convert dp to pixels and build a TSnackbar in the given colors, whose height is
 * stretched to cover the status bar.
 */
package net.cymero.wordcowpro.common;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.androidadvance.topsnackbar.TSnackbar;

import net.cymero.wordcowpro.R;

public class UiUtils {

    // Converts dip into its equivalent px
    public static float dpToPixels(float dipValue, Context context) {
        // Example: 60 dp at density 3.0 becomes 180 px.
        return dipValue * getDensity(context);
    }

    public static float getDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;

    }

    /**
     * context must be an Activity, because it is cast to reach the window manager and resources;
     * the snackbar view's layout params are assumed to be FrameLayout params and the text view's
     * to be LinearLayout params.
     */
    public static TSnackbar makeSnackbar(Context context, View parentView, String text, int duration, int textColor, int backgroundColor) {
        TSnackbar result = TSnackbar.make(parentView, text, duration);
        result.setActionTextColor(textColor);
        final View sbView = result.getView();
        sbView.setBackgroundColor(backgroundColor);
        TextView textView =  sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(textColor);
        textView.setMaxLines(10);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int resourceId = ((Activity)context).getResources().getIdentifier("status_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the platform dimension is absent, which leaves the snackbar
        // at its default size and gravity.
        if (resourceId > 0) {
            int result2 = ((Activity)context).getResources().getDimensionPixelSize(resourceId);
            FrameLayout.LayoutParams lp =
                    (FrameLayout.LayoutParams) sbView.getLayoutParams();
            // The height is 60 dp plus the status bar: at density 2.0 with a 48 px status bar this
            // gives 120 + 48 = 168 px, and bottom gravity keeps the text below the status-bar
            // area.
            lp.height = (int)UiUtils.dpToPixels(60, context) + result2;
            sbView.setMinimumHeight(lp.height);
            lp.setMargins(0, 0, 0, 0);
            sbView.setLayoutParams(lp);
            textView.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);

            LinearLayout.LayoutParams lp2 =
                    (LinearLayout.LayoutParams) textView.getLayoutParams();
            lp2.gravity = Gravity.BOTTOM;
            textView.setLayoutParams(lp2);
        }

        return result;
    }
}
