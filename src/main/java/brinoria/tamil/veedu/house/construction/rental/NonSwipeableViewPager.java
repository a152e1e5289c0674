/*
 * Provides a ViewPager that ignores all user touch, so pages change only from code. Its
 * constructor swaps the internal scroller through reflection so that every page change animates
 * over a fixed time.
 */
package brinoria.tamil.veedu.house.construction.rental;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager {

    /**
     * Sets the private "mScroller" field through reflection; if the field is missing or cannot be
     * set, the error is printed and the default scroller stays.
     */
    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // Swap the pager's internal scroller for one with a fixed scroll duration
            Field mScroller;

            mScroller = ViewPager.class.getDeclaredField("mScroller");

            mScroller.setAccessible(true);

            SlowScroller scroller = new SlowScroller(getContext());

            mScroller.set(this, scroller);

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    @Override

    public boolean onInterceptTouchEvent(MotionEvent ev) {

        // Returning false here and in onTouchEvent means the pager never starts a drag, so no
        // swipe can change the page; setCurrentItem still works.
        return false;

    }


    @Override

    public boolean onTouchEvent(MotionEvent ev) {

        return false;

    }

    public class SlowScroller extends Scroller {

        public SlowScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }


        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {

            // Whatever duration the caller asks for, every scroll lasts 350 ms, so a coded move to
            // the next page always takes that long.
            super.startScroll(startX, startY, dx, dy, 350);

        }

    }
}
