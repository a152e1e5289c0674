/*
 * Stand-in for the Tooltips library (com.tomergoldst.tooltips): the registry serves only
 * com.tomergoldst.android:tooltips:1.0.6, which lacks ToolTip.Builder.setTextAppearance(int) that
 * MenuClickListener calls. A small working tooltip with only the members this app calls.
 */
package com.tomergoldst.tooltips;

import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.widget.TextViewCompat;

import java.util.HashMap;
import java.util.Map;

/**
 * Shows tooltips as text bubbles added to the tooltip's root view, one per anchor view id.
 * A tap on a bubble dismisses it (byUser = true); findAndDismiss reports byUser = false.
 */
public class ToolTipsManager {
    /** Told when a tooltip is removed. */
    public interface TipListener {
        void onTipDismissed(View view, int anchorViewId, boolean byUser);
    }

    private final TipListener listener;
    private final Map<Integer, View> tips = new HashMap<>();

    public ToolTipsManager(TipListener listener) {
        this.listener = listener;
    }

    /** Adds the bubble beside the anchor and returns it; an anchor already showing one keeps it. */
    public View show(ToolTip toolTip) {
        final View anchor = toolTip.getAnchorView();
        View shown = tips.get(anchor.getId());
        if (shown != null) {
            return shown;
        }
        ViewGroup root = toolTip.getRootView();
        float density = root.getResources().getDisplayMetrics().density;

        TextView bubble = new TextView(toolTip.getContext());
        if (toolTip.getTextAppearance() != 0) {
            TextViewCompat.setTextAppearance(bubble, toolTip.getTextAppearance());
        }
        bubble.setText(toolTip.getMessage());
        int padding = Math.round(8 * density);
        bubble.setPadding(padding, padding, padding, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(toolTip.getBackgroundColor());
        background.setCornerRadius(6 * density);
        bubble.setBackground(background);
        bubble.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss(anchor, true);
            }
        });

        // Measured now, so its size is known when placing it beside the anchor.
        bubble.measure(
                View.MeasureSpec.makeMeasureSpec(root.getWidth(), View.MeasureSpec.AT_MOST),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        int width = bubble.getMeasuredWidth();
        int height = bubble.getMeasuredHeight();

        int[] anchorOnScreen = new int[2];
        int[] rootOnScreen = new int[2];
        anchor.getLocationOnScreen(anchorOnScreen);
        root.getLocationOnScreen(rootOnScreen);
        int anchorX = anchorOnScreen[0] - rootOnScreen[0];
        int anchorY = anchorOnScreen[1] - rootOnScreen[1];

        int left;
        if (toolTip.getAlign() == ToolTip.ALIGN_LEFT) {
            left = anchorX;
        } else if (toolTip.getAlign() == ToolTip.ALIGN_RIGHT) {
            left = anchorX + anchor.getWidth() - width;
        } else {
            left = anchorX + (anchor.getWidth() - width) / 2;
        }
        final int x = Math.max(0, Math.min(left, root.getWidth() - width));
        final int y = toolTip.getPosition() == ToolTip.POSITION_BELOW
                ? anchorY + anchor.getHeight()
                : anchorY - height;

        // Moved once the root has laid it out, before it is first drawn, so setX/setY are
        // relative to the root whatever layout the root uses.
        bubble.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int l, int t, int r, int b,
                    int oldL, int oldT, int oldR, int oldB) {
                v.removeOnLayoutChangeListener(this);
                v.setX(x);
                v.setY(y);
            }
        });
        root.addView(bubble, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        tips.put(anchor.getId(), bubble);
        return bubble;
    }

    /** Removes the anchor's bubble, if any; returns whether there was one. */
    public boolean findAndDismiss(View anchor) {
        return dismiss(anchor, false);
    }

    private boolean dismiss(View anchor, boolean byUser) {
        View bubble = tips.remove(anchor.getId());
        if (bubble == null) {
            return false;
        }
        ViewGroup parent = (ViewGroup) bubble.getParent();
        if (parent != null) {
            parent.removeView(bubble);
        }
        if (listener != null) {
            listener.onTipDismissed(anchor, anchor.getId(), byUser);
        }
        return true;
    }
}
