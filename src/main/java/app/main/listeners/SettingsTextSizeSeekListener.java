/*
 * Turns seek bar moves into a text size and stores both the size and the bar progress in the
 * settings prefs. It then refreshes the font and line count labels on the settings screen.
 */
package app.main.listeners;

import android.widget.SeekBar;
import android.widget.TextView;

import brinoria.tamil.veedu.house.construction.activity.Settings;

public class SettingsTextSizeSeekListener implements SeekBar.OnSeekBarChangeListener {
   public final TextView sizeLabel;
   public final Settings settings;

   public SettingsTextSizeSeekListener(Settings settings, TextView sizeLabel) {
      this.settings = settings;
      this.sizeLabel = sizeLabel;
   }

   @Override
   public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
      // The addition happens before the string join, so progress 5 gives "20", not "515". Sizes
      // therefore start at 15.
      sizeLabel.setText(progress + 15 + "");
      settings.prefs.putInt(settings, "textsizewebview",
            Integer.parseInt(sizeLabel.getText().toString()));
      // Subtracts 15 from the label again, so the progress itself, 5 in the example, is what gets
      // saved.
      settings.prefs.putInt(settings, "seekprogresssize",
            Integer.parseInt(sizeLabel.getText().toString()) - 15);
      // Read after the write above, so it shows what prefs returns for the size key once the new
      // value is stored.
      settings.fontCountText.setText("" + settings.prefs.getInt(settings.getApplicationContext(),
            "textsizewebview"));
      settings.spaceCountText.setText("" +
            settings.prefs.getInt(settings.getApplicationContext(), "linesizewebview"));
   }

   @Override
   public void onStartTrackingTouch(SeekBar seekBar) {
   }

   @Override
   public void onStopTrackingTouch(SeekBar seekBar) {
   }
}
