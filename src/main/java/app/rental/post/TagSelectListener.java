package app.rental.post;

import app.model.SearchItem;
import app.search.base.ItemSelectListener;
import app.search.base.SearchDialogBase;

public class TagSelectListener implements ItemSelectListener {
    public final RentDetailsFragment activity;

    public TagSelectListener(RentDetailsFragment activity) {
        this.activity = activity;
    }

    @Override
    public void select(SearchDialogBase dialog, Object item, int position) {
        // item must be a SearchItem or this cast throws. The name is shown and the id is kept as
        // the view tag. Both become strings, so a null reads "null".
        SearchItem regionItem = (SearchItem) item;
        activity.talukEdit.setText("" + regionItem.title);
        activity.talukEdit.setTag("" + regionItem.code);
        dialog.dismiss();
    }
}
