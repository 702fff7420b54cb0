package es.dmoral.toasty;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

/**
 * Stand-in for Toasty (not served here): a toast showing the text, optionally an icon, on a
 * rounded background tinted with a colour.
 */
public final class Toasty {

    private Toasty() {
    }

    /**
     * The toast is made with makeText (so it carries the text) and shows the custom view; the
     * caller calls show().
     */
    public static Toast custom(Context context, CharSequence message, int iconRes, int tintColorRes,
                          int duration, boolean withIcon, boolean shouldTint) {
        Toast toast = Toast.makeText(context, message, duration);
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                context.getResources().getDisplayMetrics());

        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setPadding(pad, pad, pad, pad);
        // A rounded shape is drawn here in place of Toasty's nine-patch frame.
        GradientDrawable background = new GradientDrawable();
        background.setCornerRadius(pad * 2);
        background.setColor(shouldTint ? ContextCompat.getColor(context, tintColorRes) : 0xFF353A3E);
        layout.setBackground(background);

        if (withIcon) {
            ImageView icon = new ImageView(context);
            icon.setImageResource(iconRes);
            icon.setPadding(0, 0, pad, 0);
            layout.addView(icon, new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        TextView text = new TextView(context);
        text.setText(message);
        text.setTextColor(Color.WHITE);
        layout.addView(text, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        toast.setView(layout);
        return toast;
    }
}
