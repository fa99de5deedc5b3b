/*
 * Tab strip for a ViewPager. setViewPager registers a page listener and calls
 * notifyDataSetChanged, which builds one equal-weight TextView per adapter page. While paging,
 * onPageScrolled stores the position and offset, scrolls the strip to keep that tab centered and
 * redraws. onDraw uses those two fields to slide the indicator between the current and the next
 * tab. onPageSelected and the style setters recolor the tabs through updateTabStyles, and each
 * page callback is forwarded to delegatePageListener. notifyDataSetChanged reads pager, so
 * setViewPager must come first.
 */
package com.cyvara.cloud.patient.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

/**
 * 描述信息:与ViewPager绑定的标签栏。标签取适配器的页标题，点击切换页面，
 * 选中标签用指示色，底部指示条随页面滑动
 */
public class PagerSlidingTabStrip extends HorizontalScrollView {

    /**
     * Text color of the selected tab and color of the indicator bar.
     */
    public static final int INDICATOR_COLOR = 0xFF7774B7;

    public LinearLayout tabsContainer;
    public ViewPager pager;
    /**
     * Gets each page event after the strip has handled it; set through setOnPageChangeListener.
     */
    public ViewPager.OnPageChangeListener delegatePageListener;
    /**
     * Page index and its fraction (0 to 1) toward the next page. onPageScrolled writes them and
     * onDraw reads them.
     */
    public int currentPosition;
    public float currentPositionOffset;

    public int textColor = 0xFF303030;
    public Typeface tabTypeface;
    public int tabTypefaceStyle = Typeface.NORMAL;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public PagerSlidingTabStrip(Context context) {
        this(context, null);
    }

    public PagerSlidingTabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stretches the tab container to the full width, so the weight-1 tabs share it evenly.
        setFillViewport(true);
        // A ViewGroup skips onDraw unless this is cleared, and the divider and indicator are drawn
        // there.
        setWillNotDraw(false);
        setHorizontalScrollBarEnabled(false);
        tabsContainer = new LinearLayout(context);
        addView(tabsContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setViewPager(ViewPager pager) {
        this.pager = pager;
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                currentPosition = position;
                currentPositionOffset = positionOffset;
                View tab = tabsContainer.getChildAt(position);
                if (tab != null) {
                    // Target is the tab's left edge, plus the part already moved toward the next
                    // tab, minus half the spare width so the tab sits in the middle. E.g. tab left
                    // 400, width 100, offset 0.5, strip 300: 400 + 50 - 100 = 350.
                    smoothScrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()) - (getWidth() - tab.getWidth()) / 2, 0);
                }
                invalidate();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles();
                if (delegatePageListener != null) {
                    delegatePageListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (delegatePageListener != null) {
                    delegatePageListener.onPageScrollStateChanged(state);
                }
            }
        });
        notifyDataSetChanged();
    }

    public void notifyDataSetChanged() {
        tabsContainer.removeAllViews();
        // With no adapter the count is 0 and the strip is left empty.
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setText(pager.getAdapter().getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            // position is a per-tab copy of i, so each click selects its own page.
            tab.setOnClickListener(v -> pager.setCurrentItem(position));
            tabsContainer.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        }
        // Places the indicator on the pager's current page before any scroll event arrives.
        currentPosition = pager.getCurrentItem();
        updateTabStyles();
    }

    public void updateTabStyles() {
        for (int i = 0; i < tabsContainer.getChildCount(); i++) {
            TextView tab = (TextView) tabsContainer.getChildAt(i);
            tab.setTypeface(tabTypeface, tabTypefaceStyle);
            // Compares against the pager's current item rather than currentPosition, so the color
            // follows the selection and not the scroll mid-swipe.
            tab.setTextColor(pager != null && i == pager.getCurrentItem() ? INDICATOR_COLOR : textColor);
        }
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.delegatePageListener = listener;
    }

    public void setTextColorResource(int resId) {
        textColor = ContextCompat.getColor(getContext(), resId);
        updateTabStyles();
    }

    public void setTypeface(Typeface typeface, int style) {
        tabTypeface = typeface;
        tabTypefaceStyle = style;
        updateTabStyles();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        View current = tabsContainer.getChildAt(currentPosition);
        if (current == null) {
            return;
        }
        float left = current.getLeft(), right = current.getRight();
        View next = tabsContainer.getChildAt(currentPosition + 1);
        // Moves each edge linearly toward the next tab. E.g. current tab 0–100, next tab 100–200,
        // offset 0.25 gives an indicator from 25 to 125.
        if (next != null && currentPositionOffset > 0) {
            left += (next.getLeft() - left) * currentPositionOffset;
            right += (next.getRight() - right) * currentPositionOffset;
        }
        int height = getHeight();
        float density = getResources().getDisplayMetrics().density;
        paint.setColor(0xFFEFEFEF);
        // A 1 dp divider across the whole container is drawn first; the 3 dp indicator is then
        // painted over it.
        canvas.drawRect(0, height - density, tabsContainer.getWidth(), height, paint);
        paint.setColor(INDICATOR_COLOR);
        canvas.drawRect(left, height - 3 * density, right, height, paint);
    }
}
