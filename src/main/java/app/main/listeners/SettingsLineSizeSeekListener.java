/*
 * Updates the line spacing setting from a seek bar on the Settings screen. It stores the spacing
 * and the raw position, then refreshes both count labels from the stored preferences.
 */
package app.main.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import brinoria.tamil.veedu.house.construction.activity.Settings;

public class SettingsLineSizeSeekListener implements SeekBar.OnSeekBarChangeListener {

    private final Settings settings;
    private final TextView sizeLabel;

    public SettingsLineSizeSeekListener(Settings settings, TextView sizeLabel) {
        this.settings = settings;
        this.sizeLabel = sizeLabel;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
        // The same mapping as the pager: progress plus 26, so progress 0 shows 26.
        sizeLabel.setText("" + (progress + 26));
        settings.prefs.putInt(settings, "linesizewebview", Integer.parseInt(sizeLabel.getText().toString()));
        // The stored progress is the label value minus 26, which equals the original progress.
        settings.prefs.putInt(settings, "seekprogressline", Integer.parseInt(sizeLabel.getText().toString()) - 26);

        // Font size is not changed here; its label is only read again from textsizewebview.
        settings.fontCountText.setText("" + settings.prefs.getInt(settings.getApplicationContext(), "textsizewebview"));

        // Read back from the preference just written, so this label matches sizeLabel, for example
        // 30 for progress 4.
        settings.spaceCountText.setText("" + settings.prefs.getInt(settings.getApplicationContext(), "linesizewebview"));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
