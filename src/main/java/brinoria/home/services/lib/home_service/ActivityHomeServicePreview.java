/*
 * On create, the screen reads list_id and list_images from the intent, titles the toolbar with the
 * stored home_service_name, and fills four text views from prefs. It then pages the images through
 * ImagePagerAdapter with a circle indicator. The adapter inflates one page per image and loads it
 * with Glide, showing home_ic while loading and on failure, while the ViewPager adds and removes
 * pages as it scrolls.
 */
package brinoria.home.services.lib.home_service;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import app.share.PrefsHelper;

import brinoria.home.services.lib.viewpagerindicator.CirclePageIndicator;
import brinoria.tamil.veedu.house.construction.R;

/**
 * A provider's detail screen, opened from a row of the home-service list: a pager over the
 * comma-separated "list_images" extra (profile image first) and the provider's name, mobile,
 * district and city, which the list stores under the share_* keys before starting this screen.
 * The home-service counterpart of ActivityVanigamPreview.
 */
public class ActivityHomeServicePreview extends AppCompatActivity {
    public PrefsHelper prefs = new PrefsHelper();
    public String listId = "";
    public String listImages = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_layout_preview);
        listId = getIntent().getStringExtra("list_id");
        // If this extra is missing, the split below fails with a NullPointerException. An empty
        // string still gives one page, because split returns one empty element.
        listImages = getIntent().getStringExtra("list_images");

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(prefs.getString(this, "home_service_name") + " விவரங்கள்");

        ((TextView) findViewById(R.id.text_name)).setText(prefs.getString(this, "share_name"));
        ((TextView) findViewById(R.id.text_mobile)).setText(prefs.getString(this, "share_mobile"));
        ((TextView) findViewById(R.id.text_district)).setText(prefs.getString(this, "share_district"));
        ((TextView) findViewById(R.id.text_city)).setText(prefs.getString(this, "share_city"));

        ViewPager viewPager = findViewById(R.id.pager);
        CirclePageIndicator indicator = findViewById(R.id.indicator);
        // One page per comma-separated part. Split drops trailing empty strings, so "a.jpg,b.jpg,"
        // gives two pages, not three.
        viewPager.setAdapter(new ImagePagerAdapter(this, listImages.split(",")));
        indicator.setViewPager(viewPager);
        // The radius is 5 dp turned into pixels, for example 15 px at density 3.
        indicator.setRadius(5 * getResources().getDisplayMetrics().density);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow finishes this screen, returning to the list that opened it.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    public class ImagePagerAdapter extends PagerAdapter {
        public Context context;
        public String[] images;

        public ImagePagerAdapter(Context context, String[] images) {
            this.context = context;
            this.images = images;
        }

        @Override
        public int getCount() {
            return images.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // Each page object is its inflated view itself, so an identity comparison is enough.
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the very view that instantiateItem added and returned for this position.
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // attachToRoot is false because addView below attaches the page, and the returned page
            // is the object that isViewFromObject and destroyItem receive.
            View page = LayoutInflater.from(context).inflate(R.layout.home_slidingimages_layout, container, false);
            ImageView imageView = page.findViewById(R.id.image);
            Glide.with(context).load(images[position]).placeholder(R.drawable.home_ic).error(R.drawable.home_ic).into(imageView);
            container.addView(page, 0);
            return page;
        }
    }
}
