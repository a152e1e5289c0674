package app.util;

import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.PagerAdapter;

public class LoopPagerAdapter extends PagerAdapter {

    public PagerAdapter wrapped;

    public SparseArray<ItemHolder> holders = new SparseArray<>();

    public boolean loopEnabled;

    public LoopPagerAdapter(PagerAdapter wrapped) {
        this.wrapped = wrapped;
    }

    /**
     * Converts a position in this adapter to the position in the wrapped adapter.
     *
     * @param position Position in this adapter.
     * @return Position in wrapped adapter.
     */
    public int toRealPosition(int position) {
        // The wrapped count sets the modulus. Zero returns 0 early because the % below would throw
        // on a zero divisor.
        int count = getRealCount();
        if (count == 0) {
            return 0;
        }
        // Outer position 1 maps to inner 0. Java's % keeps the sign of the left side, so position
        // 0 gives -1 and is wrapped below. With count 3, outer 0..4 map to 2, 0, 1, 2, 0.
        int positionToReturn = (position - 1) % count;
        if (positionToReturn < 0) {
            positionToReturn = positionToReturn + count;
        }
        return positionToReturn;
    }

    /**
     * Gets count without MAGIC numbers.
     *
     * @return Count from wrapped adapter.
     */
    public int getRealCount() {
        return wrapped.getCount();
    }

    // One extra page on each side of the wrapped pages for looping.
    @Override
    public int getCount() {
        return wrapped.getCount() + 2;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // When wrapped is a FragmentPagerAdapter, the outer position is passed through unchanged.
        int virtualPosition = wrapped instanceof FragmentPagerAdapter ? position : toRealPosition(position);
        if (loopEnabled) {
            // A held item is handed back at most once. It is removed from holders here, so the
            // next call for that position goes to wrapped.
            ItemHolder holder = holders.get(position);
            if (holder != null) {
                holders.remove(position);
                return holder.item;
            }
        }
        return wrapped.instantiateItem(container, virtualPosition);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // This equals the real count, which is the outer position of the last real page.
        int virtual = getRealCount() + 1 - 1;
        int virtualPosition = wrapped instanceof FragmentPagerAdapter ? position : toRealPosition(position);
        // With looping on, the first and last real pages are kept in holders instead of being
        // passed to wrapped, so instantiateItem() can reuse them at the same position.
        if (loopEnabled && (position == 1 || position == virtual)) {
            holders.put(position, new ItemHolder(container, virtualPosition, object));
        } else {
            wrapped.destroyItem(container, virtualPosition, object);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return wrapped.isViewFromObject(view, object);
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        wrapped.finishUpdate(container);
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
        wrapped.restoreState(state, loader);
    }

    @Override
    public Parcelable saveState() {
        return wrapped.saveState();
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        wrapped.setPrimaryItem(container, position, object);
    }

    @Override
    public void startUpdate(ViewGroup container) {
        wrapped.startUpdate(container);
    }

    public static class ItemHolder {

        public Object item;

        public ItemHolder(ViewGroup container, int position, Object obj) {
            item = obj;
        }
    }
}
