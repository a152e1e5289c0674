package app.gallery.category;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.tabs.TabLayout;

/**
 * Hosts two tabs and swaps a child fragment into R.id.container according to the position passed
 * to showTab.
 */
public class ImageVideoTabFragment extends Fragment implements Reloadable{

    public TabLayout tabLayout;
    public FrameLayout container;
    public Toolbar toolbar;

    public ImageVideoTabFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View viewLayout = inflater.inflate(brinoria.tamil.veedu.house.construction.R.layout.image_video_activity_view, container, false);

        tabLayout = viewLayout.findViewById(brinoria.tamil.veedu.house.construction.R.id.tabs);
        this.container = viewLayout.findViewById(brinoria.tamil.veedu.house.construction.R.id.container);
        toolbar = viewLayout.findViewById(brinoria.tamil.veedu.house.construction.R.id.toolbar);

                    toolbar.setVisibility(View.GONE);

        // tabs with custom title views; the first tab added becomes the selected one
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(getContext(), "project based")));
        tabLayout.addTab(tabLayout.newTab().setCustomView(createTabView(getContext(),"category based")));

        tabLayout.setVisibility(View.VISIBLE);

        // Only two tabs are added, at indexes 0 and 1. Position 2 still loads CategoryFragment,
        // like 0, but through the branch that does not set a tag.
        int position=2;
        showTab(position);

        TabLayout.OnTabSelectedListener tabSelectedListener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // The position is passed on unchanged. showTab acts only on 0, 1 or 2; any other value
                // just leaves the container empty.
                showTab(tab.getPosition());
            }
            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

        };
        tabLayout.addOnTabSelectedListener(tabSelectedListener);

        return viewLayout;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Every call first clears the container's views. If pos is not 0, 1 or 2, nothing is put back.
     */
    public void showTab(int pos) {
        Fragment fragment = null;

        container.removeAllViews();

        // This is the only branch that tags the new fragment with its toString().
        if (pos == 0) {
            fragment = new CategoryFragment();

            // drop the fragment currently in the container, then show the new one with a tag
            getChildFragmentManager().beginTransaction().remove(getChildFragmentManager().findFragmentById(brinoria.tamil.veedu.house.construction.R.id.container)).commit();
            getChildFragmentManager().beginTransaction().replace(brinoria.tamil.veedu.house.construction.R.id.container, fragment, fragment.toString()).commit();

        }

        // This branch and the pos 2 branch replace whatever fragment is in the container.
        if (pos == 1) {
            fragment = new SubCategoryFragment();

            getChildFragmentManager().beginTransaction().replace(brinoria.tamil.veedu.house.construction.R.id.container, fragment).commit();
        }

        if (pos == 2) {
            fragment = new CategoryFragment();

            getChildFragmentManager().beginTransaction().replace(brinoria.tamil.veedu.house.construction.R.id.container, fragment).commit();
        }
    }

    /**
     * Builds a tab label whose text is shown in capitals and whose icon is hidden. Because the
     * layout is inflated with a null parent, the layout_* attributes of its root are not applied.
     */
    public static View createTabView(Context context, String title) {
        View tabView = LayoutInflater.from(context).inflate(brinoria.tamil.veedu.house.construction.R.layout.image_video_tab_title, null, false);
        TextView tabTextView = tabView.findViewById(brinoria.tamil.veedu.house.construction.R.id.tabTitleText);
        ImageView tabImageView = tabView.findViewById(brinoria.tamil.veedu.house.construction.R.id.tabTitleIcon);
        tabTextView.setText(title);
        tabTextView.setAllCaps(true);
        tabImageView.setVisibility(View.GONE);
        return tabView;
    }

    /**
     * Nothing is reloaded for this fragment.
     */
    @Override
    public void reload(Context context) {

    }
}
