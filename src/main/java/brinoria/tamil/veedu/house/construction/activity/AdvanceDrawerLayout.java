/*
 * Every non-navigation child goes into its own flat CardView inside one FrameLayout container, so
 * the content can be scaled, raised and shifted while a drawer slides. init registers a
 * DrawerListener that is given this layout. openDrawer and configuration changes reapply
 * applyDrawerOffset at fully open or fully closed. Per-side looks come from DrawerState entries
 * keyed by absolute gravity, and the overridden elevation and scrim setters record the defaults
 * used when a side has no entry.
 */
package brinoria.tamil.veedu.house.construction.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;

/**
 * A drawer layout that wraps its content views in cards inside a container and
 * scales and moves them along with the drawer's slide offset.
 */
public class AdvanceDrawerLayout extends DrawerLayout {

    public View drawerView;
    public float defaultElevation;
    public FrameLayout container;
    /**
     * Keyed by absolute horizontal gravity as returned by toAbsoluteGravity, not by START or END;
     * a side without an entry gets the default scrim and elevation.
     */
    public HashMap<Integer, DrawerState> drawerStates = new HashMap<>();

    public int defaultScrimColor = 0x99000000;

    public AdvanceDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


    /**
     * Cards go into container rather than the drawer itself, so only NavigationView children
     * become direct drawer children. Inflated children arrive through the two-argument overload
     * below and end up here too.
     */
    @Override
    public void addView(View child) {
        if (child instanceof NavigationView) {
            super.addView(child);
        } else {
            CardView cardView = new CardView(getContext(),null);
            cardView.setRadius(0);
            cardView.addView(child);
            cardView.setCardElevation(0);
            container.addView(cardView);
        }
    }

    @Override
    public void addView(View child, ViewGroup.LayoutParams params) {
        // The params are stored on the child before wrapping, so the child keeps them inside its
        // card.
        child.setLayoutParams(params);
        addView(child);
    }

    /**
     * This must run before any child is added, because addView puts cards into container; the
     * constructor calls it first. super.addView bypasses the wrapping override, so the container
     * itself is not put in a card.
     */
    public final void init(Context context) {
        defaultElevation = getDrawerElevation();
        addDrawerListener(new app.main.listeners.DrawerListener(this));
        container = new FrameLayout(context);
        super.addView(container);
    }

    /**
     * Masking with 7 keeps only the horizontal gravity bits, so START becomes LEFT in
     * left-to-right layouts and RIGHT in right-to-left ones.
     */
    public int toAbsoluteGravity(int gravity) {
        return Gravity.getAbsoluteGravity(gravity,
                getLayoutDirection()) & 7;
    }

    public int getDrawerViewAbsoluteGravity(View drawerView) {
        return toAbsoluteGravity(((DrawerLayout.LayoutParams) drawerView.getLayoutParams()).gravity);
    }


    /**
     * For each card, offset 0 leaves it unchanged and offset 1 applies the full state. With scale
     * 0.8 and offset 0.5, the height scale is 1 - 0.2 * 0.5 = 0.9. The card shifts by the drawer
     * width plus the state's elevation, e.g. 300 + 10 = 310 px at offset 1; the shift is positive
     * for a START drawer and negative for the other side. The corner radius always stays 0.
     */
    public final void applyDrawerOffset(View drawerView, float slideOffset) {
        int drawerGravity = toAbsoluteGravity(Gravity.START);
        int drawerViewGravity = getDrawerViewAbsoluteGravity(drawerView);
        for (int i = 0; i < container.getChildCount(); i++) {
            CardView cardView = (CardView) container.getChildAt(i);
            DrawerState drawerState = drawerStates.get(drawerViewGravity);
            if (drawerState != null) {
                cardView.setRadius((int) (slideOffset * 0));
                // The super setters are used so the per-state values do not overwrite the defaults
                // recorded by this class's overrides.
                super.setScrimColor(drawerState.scrimColor);
                super.setDrawerElevation(drawerState.drawerElevation);
                float scale = 1 - (1 - drawerState.scale) * slideOffset;
                cardView.setScaleY(scale);
                cardView.setCardElevation(drawerState.elevation * slideOffset);
                float maxTranslation = drawerState.elevation;
                boolean leftToRight = ((drawerViewGravity == drawerGravity));
                float maxTranslationX = leftToRight ? drawerView.getWidth() + maxTranslation : -drawerView.getWidth() - maxTranslation;
        setCardTranslation(cardView, maxTranslationX, slideOffset);
            } else {
                super.setScrimColor(defaultScrimColor);
                super.setDrawerElevation(defaultElevation);
            }
        }
    }

    public void setCardTranslation(CardView cardView, float maxTranslationX, float slideOffset) {
        cardView.setX(maxTranslationX * slideOffset);
    }

    @Override
    public void openDrawer(View drawerView, boolean isOpen) {
        super.openDrawer(drawerView, isOpen);
        // Posted so the offset is applied after the open or close request, snapping the cards to 1
        // or 0 by whether the drawer then reports as open.
        post(new Runnable() {
            @Override
            public void run() {
                applyDrawerOffset(drawerView, isDrawerOpen(drawerView) ? 1 : 0);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Nothing is reapplied while the drawerView field is null.
        if (drawerView != null) {
            applyDrawerOffset(drawerView, isDrawerOpen(drawerView) ? 1 : 0);
        }
    }

    /**
     * Records the value as the fallback that applyDrawerOffset restores for sides without a
     * DrawerState; setScrimColor below does the same for the scrim.
     */
    @Override
    public void setDrawerElevation(float elevation) {
        this.defaultElevation = elevation;
        super.setDrawerElevation(elevation);
    }

    @Override
    public void setScrimColor(int color) {
        defaultScrimColor = color;
        super.setScrimColor(color);
    }

    /**
     * The fields copy the outer defaults when an instance is created, so later setScrimColor or
     * setDrawerElevation calls do not change existing states. Scale 1 and elevation 0 mean no
     * visible change.
     */
    public class DrawerState {
        public float scale = 1;
        public int scrimColor = defaultScrimColor;
        public float elevation = 0;
        public float drawerElevation = defaultElevation;
    }
}
