// Stand-in for the f19 fork of CircleIndicator (package me.relex.f19circleindicator), which Maven
// Central does not serve. It hands on to the served me.relex.circleindicator.CircleIndicator and adds
// what the fork's callers use: a config with colours, and a count and current item that can be set
// without a ViewPager (with one, the pager's adapter and page give them).
package me.relex.f19circleindicator;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class CircleIndicator extends me.relex.circleindicator.CircleIndicator {
    private ViewPager pager;
    private int count;
    private int currentItem;
    private Integer selectedColor;
    private Integer unselectedColor;

    public CircleIndicator(Context context) {
        super(context);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void initialize(Config config) {
        super.initialize(config.base);
        selectedColor = config.selectedColor;
        unselectedColor = config.unselectedColor;
        applyColors();
    }

    @Override
    public void setViewPager(ViewPager viewPager) {
        pager = viewPager;
        PagerAdapter adapter = viewPager == null ? null : viewPager.getAdapter();
        if (adapter != null) {
            count = adapter.getCount();
            currentItem = viewPager.getCurrentItem();
        }
        super.setViewPager(viewPager);
        applyColors();
    }

    public int getCount() {
        PagerAdapter adapter = pager == null ? null : pager.getAdapter();
        return adapter != null ? adapter.getCount() : count;
    }

    public void setCount(int count) {
        this.count = count;
        if (currentItem >= count) {
            currentItem = count - 1;
        }
        createIndicators(count, currentItem);
        applyColors();
    }

    public int getCurrentItem() {
        return pager != null && pager.getAdapter() != null ? pager.getCurrentItem() : currentItem;
    }

    public void setCurrentItem(int position) {
        currentItem = position;
        if (pager != null && pager.getAdapter() != null) {
            pager.setCurrentItem(position);
        } else if (position >= 0 && position < getChildCount()) {
            animatePageSelected(position);
        }
    }

    private void applyColors() {
        if (selectedColor != null && unselectedColor != null) {
            tintIndicator(selectedColor, unselectedColor);
        } else if (selectedColor != null) {
            tintIndicator(selectedColor);
        }
    }
}
