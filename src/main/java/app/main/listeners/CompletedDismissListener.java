/*
 * When a dialog is dismissed, shows the main activity's exit dialog only if the activity's counter
 * is 1. ExitConfirmClickListener sets that value before dismissing.
 */
package app.main.listeners;

import android.content.DialogInterface;

import brinoria.tamil.veedu.house.construction.activity.MainActivity;

public class CompletedDismissListener implements DialogInterface.OnDismissListener {
   public final MainActivity activity;

   public CompletedDismissListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      if (activity.counter == 1) {
         activity.showExitDialog();
      }
   }
}
