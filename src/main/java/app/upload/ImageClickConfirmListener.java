/*
 * Handles a tap on an image at a given adapter position by recording that position in the
 * activity's imageCounter and opening a two-button warning dialog. The text_no view gets a
 * DeleteImageClickListener for that position and text_yes gets a DismissClickListener. What each
 * button does therefore follows the listener attached to it, not the view id.
 */
package app.upload;

import brinoria.home.services.lib.vanigam.ActivityVanigamAdd;
import brinoria.tamil.veedu.house.construction.R;

public class ImageClickConfirmListener implements android.view.View.OnClickListener {
    public final ActivityVanigamAdd.ImageAdapter holder;
    public final int position;

    public ImageClickConfirmListener(ActivityVanigamAdd.ImageAdapter holder, int position) {
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(android.view.View v) {
        // The position is copied into a local so that the same index reaches both imageCounter and
        // the delete listener.
        final int temp = position;
        final ActivityVanigamAdd activity = holder.activity;
        activity.imageCounter = temp;
        android.app.Dialog dialog = new android.app.Dialog(activity, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.home_dialog_warning);
        android.widget.TextView no = (android.widget.TextView) dialog.findViewById(R.id.text_no);
        android.widget.TextView yes = (android.widget.TextView) dialog.findViewById(R.id.text_yes);
        android.widget.TextView head = (androidx.appcompat.widget.AppCompatTextView) dialog.findViewById(R.id.text_head);
        android.widget.TextView content = (androidx.appcompat.widget.AppCompatTextView) dialog.findViewById(R.id.text_content);

        no.setText("ஆம்");
        yes.setText("இல்லை");
        // The heading is hidden, so the dialog shows only the content text and the two buttons.
        head.setVisibility(android.view.View.GONE);
        content.setText("இந்த படத்தை நீக்க வேண்டுமா?");

        no.setOnClickListener(new app.upload.DeleteImageClickListener(activity, temp, dialog));
        yes.setOnClickListener(new app.upload.DismissClickListener(activity, dialog));
        dialog.show();
    }
}
