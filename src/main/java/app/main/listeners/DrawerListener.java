package app.main.listeners;

import android.view.View;

import brinoria.tamil.veedu.house.construction.activity.AdvanceDrawerLayout;

public class DrawerListener implements d.l.a.b.c_2 {

    private final AdvanceDrawerLayout drawerLayout;

    public DrawerListener(AdvanceDrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    @Override
    public void a(int i) {

    }

    @Override
    public void b(View view, float v) {
        // Each call stores the view before applyDrawerOffset, so drawerView always matches the
        // latest offset v.
        drawerLayout.drawerView = view;
        drawerLayout.applyDrawerOffset(view, v);
    }

    @Override
    public void c(View view) {

    }

    @Override
    public void d(View view) {

    }
}
