/*
 * Shows a swipeable gallery of images whose URLs are stored in preferences as one comma-separated
 * string under "imageurl". It starts on the page index stored under "image_poss_val". onCreate
 * splits the string and hands the array to the inner SlidePagerAdapter. It then links a circle
 * indicator to the pager and keeps the toolbar title in the form "position of total". The adapter
 * inflates each page on demand and loads its URL with ImageLoader into a TouchImageView, with an
 * animated loading drawable as placeholder.
 */
package brinoria.home.services.lib.image_slider;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.image.ImageLoader;

import app.share.PrefsHelper;

import brinoria.home.services.lib.viewpagerindicator.CirclePageIndicator;
import brinoria.tamil.veedu.house.construction.R;

public class Activity_slider extends AppCompatActivity {
    public PrefsHelper prefs;
    public ViewPager pager;
    public Toolbar toolbar;
    public String[] imageUrls;
    /**
     * Stays 0 until the first onPageScrolled call sets the initial title; only after that does
     * onPageSelected update it.
     */
    public int titleUpdated = 0; // Flag to update title the first time

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity_slider);
        prefs = new PrefsHelper();
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        pager = findViewById(R.id.pager);
        CirclePageIndicator indicator = findViewById(R.id.indicator);

        System.out.println("=== image " + prefs.getString(this, "imageurl"));
        // split drops trailing empty strings, so "a.jpg,b.jpg" gives two pages and "a.jpg," gives
        // one; a value made only of commas gives an empty array.
        imageUrls = prefs.getString(this, "imageurl").split(",");

        // An empty array would leave the pager with no pages and a title of "x of 0", so a
        // single-entry array is put in its place and the pager still shows one page.
        if (imageUrls.length == 0) {
            imageUrls = new String[]{"nooo"};
        }

        pager.setAdapter(new SlidePagerAdapter(this, imageUrls));
        indicator.setViewPager(pager);

        final float density = getResources().getDisplayMetrics().density;
        // The radius is given in dp and converted to pixels; at density 2.0 it is 10 px.
        indicator.setRadius(5 * density);
        // This is set before the listener is attached, so the jump to the stored page reaches no
        // onPageSelected here; the first onPageScrolled call sets the title instead.
        pager.setCurrentItem(prefs.getInt(this, "image_poss_val"));

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (titleUpdated != 0) {
                    // Example: selecting index 2 with 5 URLs shows "3 of 5".
                    toolbar.setTitle((position + 1) + " of " + imageUrls.length);
                    getSupportActionBar().setTitle((position + 1) + " of " + imageUrls.length);
                    System.out.println("====s1 " + position);
                }
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (titleUpdated == 0) {
                    titleUpdated = 1;
                    toolbar.setTitle((position + 1) + " of " + imageUrls.length);
                    getSupportActionBar().setTitle((position + 1) + " of " + imageUrls.length);
                    System.out.println("====s2 " + position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow acts as Back, and the call still falls through to super.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    /**
     * The key object for each page is the inflated view itself, which isViewFromObject and
     * destroyItem rely on.
     */
    public class SlidePagerAdapter extends PagerAdapter {
        public Context context;
        public LayoutInflater inflater;
        public String[] imageUrls;
        /**
         * Each instantiateItem call overwrites this, so it refers only to the image of the most
         * recently created page.
         */
        public TouchImageView imageView;

        public SlidePagerAdapter(Context context, String[] imageUrls) {
            this.context = context;
            this.imageUrls = imageUrls;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return imageUrls.length;
        }


        @Override
        public Object instantiateItem(ViewGroup container, final int position) {
            View itemView = inflater.inflate(R.layout.home_slidingimages_layout, container, false);
            imageView = itemView.findViewById(R.id.image);
            // This view is never attached; it only inflates the loading animation drawable so the
            // drawable can be started and passed to the loader as placeholder and error image.
            ImageView img = new ImageView(Activity_slider.this);
            img.setImageResource(R.drawable.home_xml_loading);
            AnimationDrawable pro = (AnimationDrawable) img.getDrawable();
            pro.start();

            // Load the image, showing the loading animation as placeholder and on error
            ImageLoader.with(context)
                    .load(imageUrls[position])
                    .placeholder(pro)
                    .error(pro)
                    .into(imageView);

            // The returned view also serves as the key for the page.
            container.addView(itemView, 0);
            return itemView;
        }


        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view.equals(object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public void restoreState(Parcelable state, ClassLoader loader) {}

        /**
         * saveState returns null and restoreState is empty, so the adapter keeps nothing across
         * recreation; the start page comes from preferences in onCreate instead.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
