package brinoria.tamil.veedu.house.construction.activity;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.cardview.widget.CardView;

import com.google.android.material.navigation.NavigationView;

import app.main.listeners.DrawerListener;

import java.util.HashMap;

/**
 * A drawer layout that wraps its content views in cards inside a container and
 * scales and moves them along with the drawer's slide offset.
 */
public class AdvanceDrawerLayout extends d.l.a.b {

    public View drawerView;
    public float defaultElevation;
    public FrameLayout container;
    public HashMap<Integer, DrawerState> drawerStates = new HashMap<>();

    public int defaultScrimColor = 0x99000000;

    public AdvanceDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }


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
        child.setLayoutParams(params);
        addView(child);
    }

    public final void init(Context context) {
        defaultElevation = getDrawerElevation();
        a(new DrawerListener(this));
        container = new FrameLayout(context);
        super.addView(container);
    }

    public int toAbsoluteGravity(int gravity) {
        return Gravity.getAbsoluteGravity(gravity,
                getLayoutDirection()) & 7;
    }

    @Override
    public int k(View drawerView) {
        return toAbsoluteGravity(((d.l.a.b.d_2) drawerView.getLayoutParams()).a);
    }


    public final void applyDrawerOffset(View drawerView, float slideOffset) {
        int drawerGravity = toAbsoluteGravity(Gravity.START);
        int drawerViewGravity = k(drawerView);
        for (int i = 0; i < container.getChildCount(); i++) {
            CardView cardView = (CardView) container.getChildAt(i);
            DrawerState drawerState = drawerStates.get(drawerViewGravity);
            if (drawerState != null) {
                cardView.setRadius((int) (slideOffset * 0));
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
    public void t(View drawerView, boolean isOpen) {
        super.t(drawerView, isOpen);
        post(new Runnable() {
            @Override
            public void run() {
                applyDrawerOffset(drawerView, p(drawerView) ? 1 : 0);
            }
        });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (drawerView != null) {
            applyDrawerOffset(drawerView, p(drawerView) ? 1 : 0);
        }
    }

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

    public class DrawerState {
        public float scale = 1;
        public int scrimColor = defaultScrimColor;
        public float elevation = 0;
        public float drawerElevation = defaultElevation;
    }
}
