package app.rental.lib.common.base.post.terms;

import android.view.View;

import brinoria.tamil.veedu.house.construction.rental.registration.Main_num_reg;

/**
 * Long-click listener of the terms page: swallows the long press so no context menu opens.
 */
public class TermsLongClickListener implements View.OnLongClickListener {

    public TermsLongClickListener(Main_num_reg activity) {
    }

    @Override
    public boolean onLongClick(View view) {
        return true;
    }
}
