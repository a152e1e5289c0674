/*
 * Relays the slide events of a DrawerLayout to an AdvanceDrawerLayout. On each slide it stores the
 * moving drawer view and asks the layout to apply an offset for that slide position; open, close
 * and state events are ignored.
 */
package app.main.listeners;

import android.view.View;

import androidx.drawerlayout.widget.DrawerLayout;

import brinoria.tamil.veedu.house.construction.activity.AdvanceDrawerLayout;

public class DrawerListener implements DrawerLayout.DrawerListener {

    private final AdvanceDrawerLayout drawerLayout;

    public DrawerListener(AdvanceDrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void onDrawerStateChanged(int i) {

    }

    @Override
    public void onDrawerSlide(View view, float v) {
        // Stored before applyDrawerOffset runs, so the layout's drawerView is current during that
        // call; v is the slide fraction, 0 when closed and 1 when fully open.
        drawerLayout.drawerView = view;
        drawerLayout.applyDrawerOffset(view, v);
    }

    @Override
    public void onDrawerOpened(View view) {

    }

    @Override
    public void onDrawerClosed(View view) {

    }
}
