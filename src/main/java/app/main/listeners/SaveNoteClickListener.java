/*
 * Sends feedback typed into two fields of a dialog. The click checks the title field and the
 * network, hides the keyboard, and starts a thread that calls ServerApi.sendFeedback. It then
 * closes the dialog at once, and the result comes back later as a toast through a Handler.
 */
package app.main.listeners;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import app.util.ShareUtils;
import app.push.ui.ServerApi;
import brinoria.tamil.veedu.house.construction.activity.MainActivity;

public class SaveNoteClickListener implements View.OnClickListener {
   public final EditText titleField;
   public final EditText contentField;
   public final Dialog dialog;
   public final MainActivity activity;

   public SaveNoteClickListener(MainActivity activity, EditText titleField, EditText contentField, Dialog dialog) {
      this.activity = activity;
      this.titleField = titleField;
      this.contentField = contentField;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      // The text is trimmed first, so a title of only spaces counts as empty and stops here with a
      // toast.
      if (titleField.getText().toString().trim().length() == 0) {
         ShareUtils.showToast(activity, "கருத்துக்களை பதிவிடவும்");
         return;
      }
      if (!ShareUtils.isNetworkAvailable(activity)) {
         ShareUtils.showToast(activity, "இணையதள சேவையை சரிபார்க்கவும்");
         return;
      }
      InputMethodManager imm = (InputMethodManager) activity.getSystemService(
            Context.INPUT_METHOD_SERVICE);
      imm.hideSoftInputFromWindow(titleField.getWindowToken(), 0);
      if (ShareUtils.isNetworkAvailable(activity)) {
         // Made on the clicking thread, which is the UI thread for a view click, so handleMessage
         // runs there and runOnUiThread then runs the toast at once.
         Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
               final int result = message.what;
               Runnable updateTask = new Runnable() {
                  @Override
                  public void run() {
                     // 0 gives the success toast. Any other value gives the same toast as the
                     // offline check above.
                     if (result == 0) {
                        ShareUtils.showToast(activity, "தங்களின் கருத்துக்கள் ஏற்கப்பட்டது... நன்றி.");
                     } else {
                        ShareUtils.showToast(activity, "இணையதள சேவையை சரிபார்க்கவும்");
                     }
                  }
               };
               SaveNoteClickListener.this.activity.runOnUiThread(updateTask);
            }
         };
         // Feedback is sent off the UI thread. The handler is then sent 0 on success or 1 on
         // failure, and shows the matching toast.
         new Thread() {
            @Override
            public void run() {
               // Starts at 0 and becomes 1 only if sendFeedback throws, so exactly one message
               // reaches the handler.
               int result = 0;
               try {
                  ServerApi.sendFeedback(activity, titleField.getText().toString(),
                        contentField.getText().toString());
               } catch (Exception e) {
                  result = 1;
               }
               handler.sendEmptyMessage(result);
            }
         }.start();
         // Closed right after the thread starts, without waiting, so the toast appears after the
         // dialog is gone.
         dialog.dismiss();
      } else {
         ShareUtils.showToast(activity, "இணையதள சேவையை சரிபார்க்கவும்");
      }
   }
}
