/*
 * Confirms exit by setting the activity's counter to 1, dismissing the dialog and then showing the
 * feedback dialog. After this, dismiss listeners that test for 0 skip the exit dialog.
 */
package app.main.listeners;

import android.app.Dialog;
import android.view.View;

import brinoria.tamil.veedu.house.construction.activity.MainActivity;

public class ExitConfirmClickListener implements View.OnClickListener {
   public final Dialog dialog;
   public final MainActivity activity;

   public ExitConfirmClickListener(MainActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      activity.counter = 1;
      dialog.dismiss();
      MainActivity.showFeedbackDialog(activity);
   }
}
