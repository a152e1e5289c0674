/*
 * Stand-in for the PrettyDialog library (libs.mjn.prettydialog), which no registry serves:
 * a small working dialog with only the members this app calls, its view built in code.
 */
package libs.mjn.prettydialog;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDialog;
import androidx.core.content.ContextCompat;

/**
 * A vertical dialog: icon, title, message, then one full-width button per addButton call.
 * Colours are given as colour resource ids (a plain colour int is used as it is).
 */
public class PrettyDialog extends AppCompatDialog {
    private final LinearLayout content;
    private final ImageView icon;
    private final TextView title;
    private final TextView message;
    private boolean animationEnabled;

    public PrettyDialog(Context context) {
        super(context);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER_HORIZONTAL);
        content.setBackgroundColor(Color.WHITE);
        int padding = dp(16);
        content.setPadding(padding, padding, padding, padding);

        icon = new ImageView(context);
        icon.setVisibility(View.GONE);
        content.addView(icon, new LinearLayout.LayoutParams(dp(64), dp(64)));

        title = new TextView(context);
        title.setGravity(Gravity.CENTER);
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTextColor(Color.BLACK);
        title.setPadding(0, dp(8), 0, dp(4));
        title.setVisibility(View.GONE);
        content.addView(title, matchWidth());

        message = new TextView(context);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        message.setPadding(0, dp(4), 0, dp(12));
        message.setVisibility(View.GONE);
        content.addView(message, matchWidth());

        setContentView(content);
    }

    public PrettyDialog setTitle(String text) {
        title.setText(text);
        title.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    public PrettyDialog setMessage(String text) {
        message.setText(text);
        message.setVisibility(text == null || text.isEmpty() ? View.GONE : View.VISIBLE);
        return this;
    }

    /** icon is a drawable id, iconTint a colour id; either may be null. Clicking the icon calls callback. */
    public PrettyDialog setIcon(Integer iconRes, Integer iconTint, final PrettyDialogCallback callback) {
        if (iconRes == null) {
            icon.setVisibility(View.GONE);
            return this;
        }
        icon.setImageResource(iconRes);
        if (iconTint == null) {
            icon.clearColorFilter();
        } else {
            icon.setColorFilter(color(iconTint), PorterDuff.Mode.SRC_IN);
        }
        icon.setOnClickListener(callback == null ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onClick();
            }
        });
        icon.setVisibility(View.VISIBLE);
        return this;
    }

    /** When enabled, the dialog fades and scales in as it is shown. */
    public PrettyDialog setAnimationEnabled(boolean enabled) {
        animationEnabled = enabled;
        return this;
    }

    /** Adds a button below the earlier ones; textColor and backgroundColor are colour ids or null. */
    public PrettyDialog addButton(String text, Integer textColor, Integer backgroundColor,
            final PrettyDialogCallback callback) {
        Button button = new Button(getContext());
        button.setText(text);
        button.setAllCaps(false);
        if (textColor != null) {
            button.setTextColor(color(textColor));
        }
        if (backgroundColor != null) {
            button.setBackgroundColor(color(backgroundColor));
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onClick();
                }
            }
        });
        LinearLayout.LayoutParams params = matchWidth();
        params.topMargin = dp(8);
        content.addView(button, params);
        return this;
    }

    @Override
    public void show() {
        super.show();
        if (animationEnabled) {
            content.setAlpha(0f);
            content.setScaleX(0.8f);
            content.setScaleY(0.8f);
            content.animate().alpha(1f).scaleX(1f).scaleY(1f).setDuration(200).start();
        }
    }

    private int color(int value) {
        try {
            return ContextCompat.getColor(getContext(), value);
        } catch (Resources.NotFoundException e) {
            // A value that is not a colour resource id is used as a colour int itself; the library
            // resolves every colour it is given with ContextCompat.getColor, which throws for such
            // a value.
            return value;
        }
    }

    private int dp(int value) {
        return Math.round(value * getContext().getResources().getDisplayMetrics().density);
    }

    private static LinearLayout.LayoutParams matchWidth() {
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
