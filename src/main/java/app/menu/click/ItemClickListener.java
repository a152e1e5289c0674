/*
 * Handles a tap on a services grid cell by branching on the item's count. Counts 1, 2 and 3 open
 * the rental, home-service and business screens. Any other count does nothing. Every branch first
 * checks connectivity and, when offline, shows a centred Tamil toast and returns. Context and
 * fragment both come from the ServicesAdapter passed in, and its package-private fragment field is
 * reachable because this class shares the package.
 */
package app.menu.click;

import android.content.Intent;
import android.view.View;

import app.norrilin.model.CodedItem;
import app.util.ShareUtils;

import brinoria.home.services.lib.home_service.ActivityHomeService;
import brinoria.home.services.lib.vanigam.ActivityVanigam;
import brinoria.tamil.veedu.house.construction.rental.Main_Rental;

public class ItemClickListener implements View.OnClickListener {

    /**
     * Both fields are fixed at construction. One listener serves exactly one cell's item.
     */
    public final CodedItem item;
    public final ServicesFragment.ServicesAdapter adapter;

    public ItemClickListener(ServicesFragment.ServicesAdapter adapter, CodedItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View view) {
        // The three ifs test one value, so at most one branch runs per click.
        if (item.count == 1) {
            if (!ShareUtils.isNetworkAvailable(adapter.context)) {
                ShareUtils.showCenteredToast(adapter.fragment.getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
                return;
            }

            Intent intent = new Intent(adapter.context, Main_Rental.class);
            // The new-task flag is set here, but the launch still goes through the fragment's
            // startActivity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.fragment.startActivity(intent);
        }
        if (item.count == 2) {
            if (!ShareUtils.isNetworkAvailable(adapter.context)) {
                ShareUtils.showCenteredToast(adapter.fragment.getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
                return;
            }

            // Service info is saved before the launch with an empty last argument, while the
            // business branch passes the item's label instead.
            app.share.ShareUtils.saveServiceInfo(adapter.context, "Example/Home App/", "");

            Intent intent = new Intent(adapter.context, ActivityHomeService.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.fragment.startActivity(intent);
        }
        if (item.count == 3) {
            if (!ShareUtils.isNetworkAvailable(adapter.context)) {
                ShareUtils.showCenteredToast(adapter.fragment.getActivity(), "இணையதள சேவையை சரிபார்க்கவும்");
                return;
            }

            app.share.ShareUtils.saveServiceInfo(adapter.context, "Example/Home App/", item.text);

            Intent intent = new Intent(adapter.context, ActivityVanigam.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The cell label is passed under "toolbar_name" for the launched screen.
            intent.putExtra("toolbar_name", item.text);
            adapter.fragment.startActivity(intent);

        }
    }
}
