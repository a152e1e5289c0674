/*
 * Turns a seek bar position into a line spacing value for the pager's web pages. Each change
 * stores the spacing and the raw bar position as preferences, then rebuilds the pages and returns
 * to the page that was showing.
 */
package app.main.listeners;

import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import brinoria.tamil.veedu.house.construction.activity.ActivityViewPager;

public class LineSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final ActivityViewPager pager;
    private final TextView sizeLabel;

    public LineSizeSeekListener(ActivityViewPager pager, TextView sizeLabel) {
        this.pager = pager;
        this.sizeLabel = sizeLabel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // This toast is shown on every progress step, including steps made while dragging.
        Toast.makeText(pager, "காத்திருக்கவும்...", Toast.LENGTH_SHORT).show();
        // The bar's 0-based progress is offset by 26, so progress 4 shows 30.
        sizeLabel.setText("" + (progress + 26));
        // The value is parsed back from the label text; with progress 4 this stores
        // linesizewebview = 30.
        pager.preferences.putInt(pager, "linesizewebview", Integer.parseInt(sizeLabel.getText().toString()));
        // Subtracting 26 recovers the raw progress, so seekprogressline = 4 and the bar can be put
        // back at the same spot.
        pager.preferences.putInt(pager, "seekprogressline", Integer.parseInt(sizeLabel.getText().toString()) - 26);

        // The adapter is reset so pages pick up the new spacing, then pagePosition is restored.
        pager.viewPager.setAdapter(pager.pageAdapter);
        pager.viewPager.setCurrentItem(pager.pagePosition);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
