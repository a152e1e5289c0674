/*
 * Touch listener that returns true for every event, so each touch on its view is reported as
 * handled; the Main_add_rent argument is not stored.
 */
package app.rental.post;

import android.view.MotionEvent;
import android.view.View;

import brinoria.tamil.veedu.house.construction.rental.Main_add_rent;

public class ConsumeTouchListener implements View.OnTouchListener {
    public ConsumeTouchListener(Main_add_rent main_add_rent) {

    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Consume every touch event
        return true;
    }
}
