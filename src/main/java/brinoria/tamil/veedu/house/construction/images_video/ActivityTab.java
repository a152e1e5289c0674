/*
 * Hosts two swipeable pages, images and videos, in a ViewPager backed by TabPagerAdapter. Custom
 * tab views built by createTabView label the pages, and two listeners keep the TabLayout and the
 * pager in step both ways. When a page is selected, the fragment at that position is cast to
 * Reloadable and told to reload with this activity. Back on the second page returns to the first
 * page instead of leaving.
 */
package brinoria.tamil.veedu.house.construction.images_video;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import app.share.AndroidUtils;
import app.gallery.category.CategoryListFragment;
import app.gallery.category.ImageVideoTabFragment;
import app.gallery.category.Reloadable;

import brinoria.tamil.veedu.house.construction.R;
import brinoria.tamil.veedu.house.construction.activity.MainActivity;

public class ActivityTab extends AppCompatActivity {
    public ViewPager viewPager;

    public Toolbar toolbar;


    public TabPagerAdapter pagerAdapter;

    public LinearLayout adContainer;
    public RelativeLayout adLayout;

    @Override
    public void onBackPressed() {
        // Page 1 is the video list. Back first returns to page 0, and only on page 0 does it close
        // the activity.
        if (viewPager.getCurrentItem() == 1) {
            viewPager.setCurrentItem(0);
        } else {
            super.onBackPressed();
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_service_activity_view);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolbar.setTitle("படங்கள்/வீடியோகள்");


        viewPager = (ViewPager) findViewById(R.id.viewpager);
        adLayout = findViewById(R.id.ad_layout);
        adContainer = findViewById(R.id.ad);

        if (AndroidUtils.isNetworkConnected(this)) {

            adLayout.setVisibility(LinearLayout.VISIBLE);
            MainActivity.showAdView(this, adContainer);

        } else {

            adLayout.setVisibility(LinearLayout.GONE);

        }


        TabLayout tabLayout = (TabLayout) findViewById(R.id.tabs);


        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());

        TabLayout.Tab tab1 = tabLayout.newTab();
        tab1.setCustomView(createTabView(
                ActivityTab.this,
                "படங்கள்",
                R.drawable.icon_photo
        ));

        // The second argument selects a tab only when none exist yet. So only the first tab is
        // added as selected, and the second call passes false.
        tabLayout.addTab(tab1, tabLayout.getTabCount() == 0);

        TabLayout.Tab tab = tabLayout.newTab();
        tab.setCustomView(createTabView(
                ActivityTab.this,
                "வீடியோகள்",
                R.drawable.icon_video
        ));

        tabLayout.addTab(tab, tabLayout.getTabCount() == 0);

        tabLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));

        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#FAD666"));

        // Pager swipes move the tab indicator, and tab taps move the pager. Both listeners are
        // needed to keep them in step.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addOnTabSelectedListener(
                new TabLayout.ViewPagerOnTabSelectedListener(viewPager)
        );

        viewPager.setAdapter(pagerAdapter);

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // For a fragment already added, instantiateItem returns the existing instance rather
            // than a new one. The cast requires both page fragments to implement Reloadable, or
            // switching pages throws ClassCastException.
            @Override public void onPageSelected(int position) {
                // Current position is stored in position, refresh this page
                ((Reloadable)pagerAdapter.instantiateItem(viewPager, position)).reload(ActivityTab.this);
            }

            @Override public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Inflated with a null parent, so the root's layout params are not applied here. The TabLayout
     * sizes the view once it is set as a tab's custom view.
     */
    public static View createTabView(Context context, String text, int icon) {
        View tab = LayoutInflater.from(context).inflate(R.layout.image_video_tab_title, null, false);
        TextView tabTitle = (TextView)tab.findViewById(R.id.tabTitleText);
        ImageView tabIcon = (ImageView)tab.findViewById(R.id.tabTitleIcon);
        tabTitle.setText(text);
        tabIcon.setImageResource(icon);
        return tab;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {


            onBackPressed();


        }

        return super.onOptionsItemSelected(item);
    }


    @Override public void onResume() {
        super.onResume();

    }


    public static class TabPagerAdapter extends FragmentPagerAdapter {
        public TabPagerAdapter(FragmentManager fm) {
            // With this behavior only the visible page's fragment is resumed, and the other stays
            // at most started.
            super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 is images and 1 is videos, matching the tab order in onCreate. Any other
            // position returns null, but getCount keeps positions to 0 and 1.
            switch (position) {
                case 0: {
                    return new ImageVideoTabFragment();
                }
                case 1: {
                    return  new CategoryListFragment();
                }
            }
            return null;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


}
