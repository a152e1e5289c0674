/*
 * Reopens the exit dialog on a dismissal while the activity's counter is 0. It makes the same test
 * as PendingDismissAltListener, so it stays quiet after the exit confirm.
 */
package app.main.listeners;

import android.content.DialogInterface;

import brinoria.tamil.veedu.house.construction.activity.MainActivity;

public class PendingDismissListener implements DialogInterface.OnDismissListener {
   public final MainActivity activity;

   public PendingDismissListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onDismiss(DialogInterface dialog) {
      if (activity.counter == 0) {
         activity.showExitDialog();
      }
   }
}
