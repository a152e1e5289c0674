package app.rental.post;

import app.rental.post.picker.model.RegionItem;
import app.search.base.ItemSelectListener;
import app.search.base.SearchDialogBase;

public class TagSelectListener implements ItemSelectListener {
    public final RentDetailsFragment activity;

    public TagSelectListener(RentDetailsFragment activity) {
        this.activity = activity;
    }

    @Override
    public void onSelect(SearchDialogBase dialog, Object item, int position) {
        // item must be a RegionItem or this cast throws. The name is shown and the id is kept as
        // the view tag. Both become strings, so a null reads "null".
        RegionItem regionItem = (RegionItem) item;
        activity.talukEdit.setText("" + regionItem.name);
        activity.talukEdit.setTag("" + regionItem.id);
        dialog.dismiss();
    }
}
