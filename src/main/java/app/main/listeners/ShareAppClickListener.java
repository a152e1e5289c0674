package app.main.listeners;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.activity.ActivityViewPager;

public class ShareAppClickListener implements AdapterView.OnItemClickListener {

    private final ActivityViewPager pager;
    private final Dialog dialog;

    public ShareAppClickListener(ActivityViewPager pager, Dialog dialog) {
        this.pager = pager;
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Position i is assumed to match the order of pager.shareApps shown in the list.
        ResolveInfo launchable = pager.shareApps.get(i);
        String finalStr = pager.shareText;
        if (launchable.activityInfo.packageName.equals("com.whatsapp")) {
            Intent whatsappIntent = new Intent();
            whatsappIntent.setAction(Intent.ACTION_SEND);
            whatsappIntent.setType("text/*");
            whatsappIntent.putExtra(Intent.EXTRA_SUBJECT, pager.getString(R.string.app_name));
            // Each & in the shared text becomes /, so an & cannot end the text query parameter of
            // the URI early.
            Uri apkURI = Uri.parse("whatsapp://send?text=எக்ஸாம்பிளின் நம்வீடு செயலி வாயிலாக இந்த தகவல் பகிரப்பட்டுள்ளது. செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!.\n\nhttps://app.example/download\n\n" + finalStr.replaceAll("&", "/") + "\n\nஇதுபோன்ற மேலும் தகவல்களை பெற எக்ஸாம்பிளின் நம்வீடு செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!\n\nhttps://app.example/download\n\n");

            whatsappIntent.setAction(Intent.ACTION_VIEW);
            // Calling setData clears the earlier type, so this intent is resolved by the URI
            // scheme together with the package set on the next line.
            whatsappIntent.setData(apkURI);
            whatsappIntent.setPackage("com.whatsapp");
            pager.startActivity(whatsappIntent);

        } else {
            Intent otherIntent = new Intent();
            otherIntent.setAction(Intent.ACTION_SEND);
            otherIntent.putExtra(Intent.EXTRA_SUBJECT, pager.getString(R.string.app_name));
            otherIntent.putExtra(Intent.EXTRA_TEXT, "எக்ஸாம்பிளின் நம்வீடு செயலி வாயிலாக இந்த தகவல் பகிரப்பட்டுள்ளது. செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!.\n\nhttps://app.example/download\n\n" + finalStr + "\n\n" + "இதுபோன்ற மேலும் தகவல்களை பெற எக்ஸாம்பிளின் நம்வீடு செயலியை கீழ்க்கண்ட லிங்கை கிளிக் செய்து இலவசமாக தரவிறக்கம் செய்யுங்கள்!\n\nhttps://app.example/download\n\n");
            // An explicit component starts the chosen activity directly, with no system chooser.
            otherIntent.setComponent(new ComponentName(launchable.activityInfo.packageName, launchable.activityInfo.name));

            otherIntent.setType("text/*");
            pager.startActivity(otherIntent);
        }

        // Reached only if startActivity returns normally; if it throws, the dialog stays open.
        dialog.dismiss();
    }
}
