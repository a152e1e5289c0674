/*
 * Wraps the caller's pager adapter in a LoopPagerAdapter so pages can be swiped in a loop, and
 * converts between real page indexes and the wrapper's indexes. Callers pass and receive real
 * indexes: setCurrentItem adds one before calling the base pager, and getCurrentItem maps back
 * through toRealPosition. An internal listener watches the base pager. When the pager rests on the
 * first or last wrapper page, the listener jumps without animation to the matching real page, then
 * relays real positions to the caller's listener.
 */
package brinoria.tamil.veedu.house.construction;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.util.LoopPagerAdapter;

public class LoopViewPager extends ViewPager {

    public LoopPagerAdapter pagerAdapter;

    /**
     * Copied into the adapter's loopEnabled both when an adapter is set and in setBoundaryCaching,
     * so the two calls can come in either order.
     */
    public boolean boundaryCaching = false;

    /**
     * The caller's listener; it only ever receives positions already converted to real indexes by
     * internalListener.
     */
    public OnPageChangeListener pageChangeListener;

    public OnPageChangeListener internalListener = new OnPageChangeListener() {
        // Offset from the previous scroll callback; a boundary jump needs two zero offsets in a
        // row, meaning the pager has come to rest.
        public float lastOffset = -1;
        // Last real position reported. Landing on a boundary page and then jumping to its matching
        // real page share one real position, so the selection is reported once.
        public float lastPosition = -1;

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (pagerAdapter != null) {
                int realPosition = pagerAdapter.toRealPosition(position);

                // settled on a boundary page: jump to the matching real page
                if (positionOffset == 0 && lastOffset == 0
                        && (position == 0 || position == pagerAdapter.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
                position = realPosition;
            }

            lastOffset = positionOffset;
            if (pageChangeListener != null) {
                if (position != pagerAdapter.getRealCount() - 1) {
                    pageChangeListener.onPageScrolled(position, positionOffset,
                            positionOffsetPixels);
                } else {
                    // From the last real page the caller never sees a fractional offset: past
                    // halfway it is told page 0, otherwise the last page, both with zero offset.
                    if (positionOffset > .5) {
                        pageChangeListener.onPageScrolled(0, 0, 0);
                    } else {
                        pageChangeListener.onPageScrolled(position, 0, 0);
                    }
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (pagerAdapter != null) {
                int position = LoopViewPager.super.getCurrentItem();
                int realPosition = pagerAdapter.toRealPosition(position);
                if (state == SCROLL_STATE_IDLE
                        && (position == 0 || position == pagerAdapter.getCount() - 1)) {
                    setCurrentItem(realPosition, false);
                }
            }


            if (pageChangeListener != null) {
                pageChangeListener.onPageScrollStateChanged(state);
            }
        }

        @Override
        public void onPageSelected(int position) {
            int realPosition = pagerAdapter.toRealPosition(position);
            if (lastPosition != realPosition) {
                lastPosition = realPosition;
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(realPosition);
                }
            }
        }
    };

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Registered on the superclass because the override of setOnPageChangeListener below only
        // stores the caller's listener.
        super.setOnPageChangeListener(internalListener);
    }

    @Override
    public PagerAdapter getAdapter() {
        return pagerAdapter != null ? pagerAdapter.wrapped : pagerAdapter;
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        pagerAdapter = new LoopPagerAdapter(adapter);
        pagerAdapter.loopEnabled = boundaryCaching;
        super.setAdapter(pagerAdapter);
        setCurrentItem(0, false);
    }

    public void setBoundaryCaching(boolean flag) {
        boundaryCaching = flag;
        if (pagerAdapter != null) {
            pagerAdapter.loopEnabled = boundaryCaching;
        }
    }

    @Override
    public void setCurrentItem(int item) {
        // getCurrentItem returns a real index, so this compares real indexes and does nothing when
        // that page is already shown.
        if (getCurrentItem() != item) {
            // shift past the leading boundary page
            item = item + 1;
            super.setCurrentItem(item, true);
        }
    }

    @Override
    public void setCurrentItem(int item, boolean smoothScroll) {
        // shift past the leading boundary page
        item = item + 1;
        super.setCurrentItem(item, smoothScroll);
    }

    @Override
    public int getCurrentItem() {
        return pagerAdapter != null ? pagerAdapter.toRealPosition(super.getCurrentItem()) : 0;
    }

    @Override
    public void setOnPageChangeListener(OnPageChangeListener listener) {
        pageChangeListener = listener;
    }
}
