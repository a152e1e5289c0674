/*
 * Runs the same feedback flow as the trimmed variant. It checks the title and the network, hides
 * the keyboard, sends both field texts with ServerApi.sendFeedback on a new thread, and closes the
 * dialog without waiting. The outcome comes back through a Handler as a toast.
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

public class SaveNoteNoTrimClickListener implements View.OnClickListener {
   public final EditText titleField;
   public final EditText contentField;
   public final Dialog dialog;
   public final MainActivity activity;

   public SaveNoteNoTrimClickListener(MainActivity activity, EditText titleField, EditText contentField, Dialog dialog) {
      this.activity = activity;
      this.titleField = titleField;
      this.contentField = contentField;
      this.dialog = dialog;
   }

   @Override
   public void onClick(View v) {
      // Not trimmed, so "   " has length 3 and passes, while SaveNoteClickListener would reject
      // it. Only a truly empty title stops here.
      if (titleField.getText().toString().length() == 0) {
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
         // Bound to the thread running onClick, which is the UI thread for a view click, so the
         // runnable posted below runs there.
         Handler handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
               final int what = message.what;
               Runnable updateTask = new Runnable() {
                  @Override
                  public void run() {
                     // 0 shows the success toast. 1 shows the same text as the offline check.
                     if (what == 0) {
                        ShareUtils.showToast(activity, "தங்களின் கருத்துக்கள் ஏற்கப்பட்டது... நன்றி.");
                     } else {
                        ShareUtils.showToast(activity, "இணையதள சேவையை சரிபார்க்கவும்");
                     }
                  }
               };
               SaveNoteNoTrimClickListener.this.activity.runOnUiThread(updateTask);
            }
         };
         // Feedback is sent off the UI thread. The handler is sent 0 on success and 1 on failure,
         // and shows the matching toast.
         new Thread() {
            @Override
            public void run() {
               try {
                  ServerApi.sendFeedback(activity, titleField.getText().toString(),
                        contentField.getText().toString());
               } catch (Exception ignored) {
                  // On any exception the handler gets 1 and the method returns. So 0 is sent only
                  // when sendFeedback finished without throwing, and one message is sent either
                  // way.
                  handler.sendEmptyMessage(1);
                  return;
               }
               handler.sendEmptyMessage(0);
            }
         }.start();
         // Dismissed as soon as the thread starts; the result toast comes later.
         dialog.dismiss();
         return;
      } else {
         ShareUtils.showToast(activity, "இணையதள சேவையை சரிபார்க்கவும்");
      }
   }
}
