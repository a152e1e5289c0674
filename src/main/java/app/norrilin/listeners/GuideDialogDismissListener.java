/*
 * Click handler for a plain Android dialog's button that closes the dialog and then records in the
 * activity's preferences that the view-page guide has been seen.
 */
package app.norrilin.listeners;

import android.app.Dialog;
import android.view.View;

import brinoria.tamil.veedu.house.construction.katuraikal.ActivityNorrilinView;

public class GuideDialogDismissListener implements View.OnClickListener {
    public final ActivityNorrilinView view;
    public final Dialog dialog;

    public GuideDialogDismissListener(ActivityNorrilinView view, Dialog dialog) {
        this.view = view;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        dialog.dismiss();
        // Storing 1 under this key marks the guide as shown; this.view is the activity, because
        // the click parameter named view hides the field.
        ActivityNorrilinView.prefs.putInt(this.view, "viewpage_guide_story", 1);
    }
}
