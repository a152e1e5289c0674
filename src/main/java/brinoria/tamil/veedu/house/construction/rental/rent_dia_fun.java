/*
 * A dialog-style screen offers up to four cards, and the fourth is shown only when the saved
 * "user_type" is "rental". Each card first checks for a network connection. When one is present,
 * the card finishes this screen, clears Post_Activity's static draft fields and its posts list,
 * and stores "rentt_modes" as "add" and "rentt_types" as "2", "1", "3" or "4" for cards one to
 * four. It then opens Main_add_rent. Without a network, the card shows a toast and the screen
 * stays open.
 */
package brinoria.tamil.veedu.house.construction.rental;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.share.AndroidUtils;
import app.util.PrefsStore;

import brinoria.tamil.veedu.house.construction.R;

public class rent_dia_fun extends AppCompatActivity {
public PrefsStore prefs;
 
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

   // Title-feature requests must come before setContentView. setFinishOnTouchOutside(false) means
   // a touch outside the dialog does not close it, leaving the close button or back as the ways
   // out.
   this.requestWindowFeature(Window.FEATURE_NO_TITLE);
       supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setFinishOnTouchOutside(false);
        setContentView(R.layout.rental_lay);

prefs = new PrefsStore();

		RelativeLayout rls = (RelativeLayout) findViewById(R.id.tit_lay);
		TextView ts = (TextView) findViewById(R.id.textView1);
		// The stored "click_rent_vall" value is cleared each time this screen opens.
		prefs.setStringPref(this,"click_rent_vall", "");

		

        RelativeLayout rd1 = (RelativeLayout) findViewById(R.id.card1);
        RelativeLayout rd2 = (RelativeLayout) findViewById(R.id.card2);
        RelativeLayout rd3 = (RelativeLayout) findViewById(R.id.card3);
        RelativeLayout rd4 = (RelativeLayout) findViewById(R.id.card4);
	String stype=	prefs.getStringPref(this,"user_type");
		
	// Any value other than "rental", including an empty one, hides the fourth card.
	if (stype.equals("rental")) {
      rd4.setVisibility(View.VISIBLE);
      } else {
      rd4.setVisibility(View.GONE);
      }

 Button bc = (Button) findViewById(R.id.close_but);
 bc.setOnClickListener(new View.OnClickListener() {
 @Override public void onClick(View p1)
 	{			 finish();
 	
			}
 });
 // The title text and its bar are tinted with the shared accent colour.
 ts.setBackgroundColor(AndroidUtils.getAccentColor());
 rls.setBackgroundColor(AndroidUtils.getAccentColor());
//onclick rd


rd1.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
	if (AndroidUtils.isNetworkConnected(rent_dia_fun.this)) {
	// finish() only schedules this activity's removal, so the rest of the handler still runs.
	// Because of it, backing out of Main_add_rent does not return to this dialog.
	finish();
  // The static draft fields are reset so that Main_add_rent starts empty instead of showing
  // leftovers from an earlier listing.
  Post_Activity.districtName="";
			 Post_Activity.districtId="";
			 Post_Activity.talukName="";

			 Post_Activity.talukId="";
			 Post_Activity.address="";
			 Post_Activity.landmark="";

			 Post_Activity.pincode = "";
			 Post_Activity.mapLink = "";
Post_Activity.place = "";
			 Post_Activity.sameAddressFlag = "";
			 Post_Activity.draftAmenities = "";
			 Post_Activity.draftAvailableDate = "";

			 Post_Activity.draftAvailableFrom = "";

			 Post_Activity.draftCallTime = "";
			 Post_Activity.draftCallTimeOption = "";
			 Post_Activity.draftMaintenance = "";
			 Post_Activity.draftOtherCharges = "";
			 Post_Activity.draftOwnerPlace = "";
			 // The first card stores type "2", not "1"; the card order and the type values differ,
			 // so the mapping below must be kept when cards are moved.
			 prefs.setStringPref(rent_dia_fun.this,"rentt_types", "2");
			 prefs.setStringPref(rent_dia_fun.this,"rentt_modes", "add");
			 // The posts list is cleared as well as the scalar fields, so no items carry over into
			 // the new listing.
			 Post_Activity.posts.clear();

				   Intent i=new Intent(rent_dia_fun.this ,Main_add_rent.class);
				   startActivity(i); 

	} else {
	AndroidUtils.showToast(rent_dia_fun.this,"இணையதள சேவையை சரிபார்க்கவும் ");
	}
}
});


rd2.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
	if (AndroidUtils.isNetworkConnected(rent_dia_fun.this)) {
	finish();
 Post_Activity.districtName="";
			 Post_Activity.districtId="";
			 Post_Activity.talukName="";

			 Post_Activity.talukId="";
			 Post_Activity.address="";
			 Post_Activity.landmark="";

			 Post_Activity.pincode = "";
			 Post_Activity.mapLink = "";
Post_Activity.place = "";
			 Post_Activity.sameAddressFlag = "";
			 Post_Activity.draftAmenities = "";
			 Post_Activity.draftAvailableDate = "";

			 Post_Activity.draftAvailableFrom = "";

			 Post_Activity.draftCallTime = "";
			 Post_Activity.draftCallTimeOption = "";
			 Post_Activity.draftMaintenance = "";
			 Post_Activity.draftOtherCharges = "";
			 Post_Activity.draftOwnerPlace = "";
			 // The second card stores type "1"; its other steps are the same as the first card's.
			 prefs.setStringPref(rent_dia_fun.this,"rentt_types", "1");
			 prefs.setStringPref(rent_dia_fun.this,"rentt_modes", "add");
			 Post_Activity.posts.clear();

				   Intent i=new Intent(rent_dia_fun.this ,Main_add_rent.class);
				   startActivity(i); 

	} else {
	AndroidUtils.showToast(rent_dia_fun.this,"இணையதள சேவையை சரிபார்க்கவும் ");
	}
}
});

rd3.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
		if (AndroidUtils.isNetworkConnected(rent_dia_fun.this)) {
		finish();
  Post_Activity.districtName="";
			 Post_Activity.districtId="";
			 Post_Activity.talukName="";

			 Post_Activity.talukId="";
			 Post_Activity.address="";
			 Post_Activity.landmark="";

			 Post_Activity.pincode = "";
			 Post_Activity.mapLink = "";
Post_Activity.place = "";
			 Post_Activity.sameAddressFlag = "";
			 Post_Activity.draftAmenities = "";
			 Post_Activity.draftAvailableDate = "";

			 Post_Activity.draftAvailableFrom = "";

			 Post_Activity.draftCallTime = "";
			 Post_Activity.draftCallTimeOption = "";
			 Post_Activity.draftMaintenance = "";
			 Post_Activity.draftOtherCharges = "";
			 Post_Activity.draftOwnerPlace = "";
			 // The third card stores type "3".
			 prefs.setStringPref(rent_dia_fun.this,"rentt_types", "3");
			 prefs.setStringPref(rent_dia_fun.this,"rentt_modes", "add");
			 Post_Activity.posts.clear();

				   Intent i=new Intent(rent_dia_fun.this ,Main_add_rent.class);
				   startActivity(i); 

		} else {
		AndroidUtils.showToast(rent_dia_fun.this,"இணையதள சேவையை சரிபார்க்கவும் ");
		}
	}
	});

rd4.setOnClickListener(new View.OnClickListener() {
@Override
public void onClick(View v) {
	// This fourth card can only be tapped when it is visible, that is, when "user_type" is
	// "rental".
	if (AndroidUtils.isNetworkConnected(rent_dia_fun.this)) {
	finish();
 Post_Activity.districtName="";
			 Post_Activity.districtId="";
			 Post_Activity.talukName="";

			 Post_Activity.talukId="";
			 Post_Activity.address="";
			 Post_Activity.landmark="";

			 Post_Activity.pincode = "";
			 Post_Activity.mapLink = "";
Post_Activity.place = "";
			 Post_Activity.sameAddressFlag = "";
			 Post_Activity.draftAmenities = "";
			 Post_Activity.draftAvailableDate = "";

			 Post_Activity.draftAvailableFrom = "";

			 Post_Activity.draftCallTime = "";
			 Post_Activity.draftCallTimeOption = "";
			 Post_Activity.draftMaintenance = "";
			 Post_Activity.draftOtherCharges = "";
			 Post_Activity.draftOwnerPlace = "";
			 // The fourth card stores type "4", the only type reachable just by rental users.
			 prefs.setStringPref(rent_dia_fun.this,"rentt_types", "4");
			 prefs.setStringPref(rent_dia_fun.this,"rentt_modes", "add");
			 Post_Activity.posts.clear();

				   Intent i=new Intent(rent_dia_fun.this ,Main_add_rent.class);
				   startActivity(i); 

	} else {
	// Without a connection nothing is cleared or stored, so any existing draft in Post_Activity
	// stays intact.
	AndroidUtils.showToast(rent_dia_fun.this,"இணையதள சேவையை சரிபார்க்கவும் ");
	}
}
});

	}

}
