package app.main.listeners;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import brinoria.tamil.veedu.house.construction.activity.MainActivity;

public class RateAppClickListener implements View.OnClickListener {
   public final Dialog dialog;
   public final MainActivity activity;

   public RateAppClickListener(MainActivity activity, Dialog dialog) {
      this.activity = activity;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      try {
         String appPackageName = activity.getPackageName();
         Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName));
         activity.startActivity(intent);
      } catch (Exception e) {
         System.out.println();
      }
      dialog.dismiss();
   }
}
