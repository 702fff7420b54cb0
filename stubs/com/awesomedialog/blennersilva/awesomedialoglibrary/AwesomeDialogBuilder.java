package com.awesomedialog.blennersilva.awesomedialoglibrary;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;

import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;

/**
 * Stand-in for AwesomeDialog's AwesomeDialogBuilder (not served here). It builds a platform AlertDialog whose view holds a
 * coloured circle with the icon, the title, the message and the subclass's buttons.
 */
public abstract class AwesomeDialogBuilder {

    private final Context context;
    private CharSequence title;
    private CharSequence message;
    private int circleColorRes;
    private int iconRes;
    private int iconColorRes;
    private boolean cancelable = true;

    AwesomeDialogBuilder(Context context) {
        this.context = context;
    }

    public AwesomeDialogBuilder setTitle(int titleRes) {
        title = context.getString(titleRes);
        return this;
    }

    public AwesomeDialogBuilder setTitle(CharSequence title) {
        this.title = title;
        return this;
    }

    public AwesomeDialogBuilder setMessage(int messageRes) {
        message = context.getString(messageRes);
        return this;
    }

    public AwesomeDialogBuilder setMessage(CharSequence message) {
        this.message = message;
        return this;
    }

    /** Colour resource of the circle behind the icon. */
    public AwesomeDialogBuilder setColoredCircle(int colorRes) {
        circleColorRes = colorRes;
        return this;
    }

    /** Icon drawable and its tint colour resource. */
    public AwesomeDialogBuilder setDialogIconAndColor(int iconRes, int colorRes) {
        this.iconRes = iconRes;
        this.iconColorRes = colorRes;
        return this;
    }

    public AwesomeDialogBuilder setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        return this;
    }

    /** Adds the dialog's buttons to row; each dismisses dialog and runs its callback. */
    abstract void addButtons(LinearLayout row, AlertDialog dialog);

    /** Builds and shows the dialog. */
    public AlertDialog show() {
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setPadding(pad, pad, pad, pad);

        ImageView icon = new ImageView(context);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        if (circleColorRes != 0) {
            circle.setColor(ContextCompat.getColor(context, circleColorRes));
        }
        icon.setBackground(circle);
        icon.setPadding(pad, pad, pad, pad);
        if (iconRes != 0) {
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(context, iconRes)).mutate();
            if (iconColorRes != 0) {
                DrawableCompat.setTint(drawable, ContextCompat.getColor(context, iconColorRes));
            }
            icon.setImageDrawable(drawable);
        }
        root.addView(icon, new LinearLayout.LayoutParams(dp(80), dp(80)));

        TextView titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTypeface(Typeface.DEFAULT_BOLD);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        titleView.setGravity(Gravity.CENTER);
        titleView.setPadding(0, pad, 0, pad / 2);
        root.addView(titleView);

        TextView messageView = new TextView(context);
        messageView.setText(message);
        messageView.setGravity(Gravity.CENTER);
        messageView.setPadding(0, 0, 0, pad);
        root.addView(messageView);

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        root.addView(row, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        AlertDialog dialog = new AlertDialog.Builder(context)
                .setView(root)
                .setCancelable(cancelable)
                .create();
        addButtons(row, dialog);
        dialog.show();
        return dialog;
    }

    /** A button with that text and colours (resources, 0 = default). */
    Button button(String text, int textColorRes, int backgroundColorRes,
                  final Closure click, final AlertDialog dialog) {
        Button button = new Button(context);
        button.setText(text);
        if (textColorRes != 0) {
            button.setTextColor(ContextCompat.getColor(context, textColorRes));
        }
        if (backgroundColorRes != 0) {
            button.setBackgroundColor(ContextCompat.getColor(context, backgroundColorRes));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                if (click != null) {
                    click.exec();
                }
            }
        });
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                ViewGroup.LayoutParams.WRAP_CONTENT, 1f);
        params.setMargins(dp(4), 0, dp(4), 0);
        button.setLayoutParams(params);
        return button;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
