/*
 * Turns a seek bar position into a text size for the pager's web pages, saving the size and the
 * raw position and then rebuilding the pages.
 */
package app.main.listeners;

import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import brinoria.tamil.veedu.house.construction.activity.ActivityViewPager;

public class TextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
    private final ActivityViewPager pager;
    private final TextView sizeLabel;

    public TextSizeSeekListener(ActivityViewPager pager, TextView sizeLabel) {
        this.pager = pager;
        this.sizeLabel = sizeLabel;
    }


    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // Shown on every progress change, so dragging across several steps queues one toast per
        // step.
        Toast.makeText(pager, "காத்திருக்கவும்...", Toast.LENGTH_SHORT).show();
        // Text size is progress plus 15, so the bar's 0 position maps to size 15.
        sizeLabel.setText("" + (progress + 15));
        // Parsed back from the label; progress 5 stores textsizewebview = 20.
        pager.preferences.putInt(pager, "textsizewebview", Integer.parseInt(sizeLabel.getText().toString()));
        // 20 - 15 gives seekprogresssize = 5, the original bar position.
        pager.preferences.putInt(pager, "seekprogresssize", Integer.parseInt(sizeLabel.getText().toString()) - 15);
        // Resetting the adapter rebuilds pages with the new size; setAdapter starts again from the
        // first page, so pagePosition is restored.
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
