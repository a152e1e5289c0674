package app.rental.post;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import app.share.AndroidUtils;

public final class ShareTargetClick implements AdapterView.OnItemClickListener {
    public final Context context;
    public final String text;

    public ShareTargetClick(String text, Context context) {
        this.text = text;
        this.context = context;
    }

    @Override
    public void onItemClick(AdapterView<?> adp, View vv, int po, long lo) {

        // The click position indexes shareActivities, so that list must be in the same order as
        // the adapter's items.
        ResolveInfo info = AndroidUtils.shareActivities.get(po);

        String mssg = text;
        Context context = this.context;

        if (info.activityInfo.packageName.equals("com.whatsapp")) {
            // % is escaped first so the later escapes are not encoded again: a&b becomes a%26b,
            // not a%2526b. replaceAll takes a regex, hence the escaped plus.
            mssg = mssg.replaceAll("%", "%25");
            mssg = mssg.replaceAll("&", "%26");
            mssg = mssg.replaceAll("\\+", "%2B");
            mssg = mssg.replaceAll("#", "%23");
            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.setType("text/*");
            whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, "Example Listings");
            Uri uri = Uri.parse("whatsapp://send?text=" + mssg);
            whatsappIntent.setAction(Intent.ACTION_VIEW);
            whatsappIntent.setData(uri);
            whatsappIntent.setPackage("com.whatsapp");
            context.startActivity(whatsappIntent);
        } else {
            Intent emailIntent = new Intent();
            emailIntent.setAction(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Example Listings");
            emailIntent.putExtra(Intent.EXTRA_TEXT, "" + mssg);
            emailIntent.setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name));
            emailIntent.setType("text/*");
            context.startActivity(emailIntent);
        }


        AndroidUtils.shareDialog.dismiss();

    }
}
