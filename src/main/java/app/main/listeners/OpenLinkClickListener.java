/*
 * On click, hands the stored main activity to ShareUtils.showPolicy, the same call
 * OpenLinkAltClickListener makes.
 */
package app.main.listeners;

import android.view.View;

import app.util.ShareUtils;
import brinoria.tamil.veedu.house.construction.activity.MainActivity;

public class OpenLinkClickListener implements View.OnClickListener {
   public final MainActivity activity;

   public OpenLinkClickListener(MainActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      ShareUtils.showPolicy(activity);
   }
}
