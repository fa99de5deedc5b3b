/*
 * Leaves a gap after each item of a linear list and paints a drawable divider into it.
 * getItemOffsets reserves the divider's intrinsic height below each item of a vertical list, or
 * its intrinsic width to the right in a horizontal one, and onDraw paints the drawable at that
 * same spot. Both skip the first item when isDrawFirstDivider is false and skip the last
 * unDrawLastDividerNum items, so the drawn lines land in the reserved gaps. The drawable comes
 * either from the theme's listDivider or from a given resource id.
 */
package com.cyvara.cloud.patient.recyclerView;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class DividerItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Theme attribute read by the constructors that take no divider id; index 0 of the styled
     * attributes is this single entry.
     */
    public static final int[] ATTRS = new int[]{android.R.attr.listDivider};
    public static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;
    public static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    public boolean isDrawFirstDivider = true;//默认每一个item底部都画一个分割线
    /**
     * Count of trailing adapter positions that get neither gap nor line: with 10 items and a value
     * of 1, position 9 is skipped, while 0 draws after every item.
     */
    public int unDrawLastDividerNum = 1;//默认不会去绘制最后一个item下面的分割线
    public Drawable mDivider;
    public int mOrientation;//分割线的方向

    public DividerItemDecoration(Context context, int orientation,int unDrawLastDividerNum) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
        this.unDrawLastDividerNum = unDrawLastDividerNum;
    }

    /**
     * Use this constructor to set your own divider with custom setting
     *
     * @param context
     * @param orientation
     * @param unDrawLastDividerNum 末尾不绘制分割线的item数
     */
    public DividerItemDecoration(Context context, int orientation, int divider,int unDrawLastDividerNum) {
        mDivider = ContextCompat.getDrawable(context, divider);
        setOrientation(orientation);
        this.unDrawLastDividerNum = unDrawLastDividerNum;
    }

    public DividerItemDecoration(Context context, int orientation, int divider,
                                 boolean isDrawFirstDivider,int unDrawLastDividerNum) {
        mDivider = ContextCompat.getDrawable(context, divider);
        setOrientation(orientation);
        this.isDrawFirstDivider = isDrawFirstDivider;
        this.unDrawLastDividerNum = unDrawLastDividerNum;
    }

    public DividerItemDecoration(Context context, int orientation, boolean isDrawFirstDivider,int unDrawLastDividerNum) {
        final TypedArray a = context.obtainStyledAttributes(ATTRS);
        mDivider = a.getDrawable(0);
        a.recycle();
        setOrientation(orientation);
        this.isDrawFirstDivider = isDrawFirstDivider;
        this.unDrawLastDividerNum = unDrawLastDividerNum;
    }

    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            // Only the two LinearLayoutManager orientations are accepted, so any other value fails
            // at construction.
            throw new IllegalArgumentException("invalid orientation");
        }
        mOrientation = orientation;
    }

    /**
     * 绘制水平分割线
     */
    public void drawHorizontalLine(Canvas c, RecyclerView parent,boolean isDrawFirstDivider) {
        // For a vertical list the line spans the list's width inside its padding.
        final int left = parent.getPaddingLeft();
        final int right = parent.getWidth() - parent.getPaddingRight();
        final RecyclerView.LayoutManager lm = parent.getLayoutManager();

        // Stays 0 when the layout manager is not a LinearLayoutManager, so child indexes are then
        // read as positions counted from 0.
        int firstVisibleItemPos = 0;
        if (lm instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) lm;
            firstVisibleItemPos = linearLayoutManager.findFirstVisibleItemPosition();
        }

        final int itemCount = lm.getItemCount();

        //绘制当前屏幕中可视的item
        final int childCount = parent.getChildCount();
        // Child i is taken to be at adapter position firstVisibleItemPos + i; for example, first
        // visible 4 and child 2 means position 6.
        for (int i = 0; i < childCount; i++) {

            if (!isDrawFirstDivider && firstVisibleItemPos + i == 0){
                continue;
            }

            //跳过末尾unDrawLastDividerNum个View
            if(firstVisibleItemPos + i >= itemCount - unDrawLastDividerNum){
                continue;
            }

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            //在当前child的底部绘制divider，高度为divider的高度
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + mDivider.getIntrinsicHeight();

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * 绘制垂直分割线
     */
    public void drawVerticalLine(Canvas c, RecyclerView parent,boolean isDrawFirstDivider) {
        final int top = parent.getPaddingTop();
        // Horizontal lists get vertical lines spanning the height inside the padding, placed right
        // of each item.
        final int bottom = parent.getHeight() - parent.getPaddingBottom();

        final RecyclerView.LayoutManager layoutManager = parent.getLayoutManager(); //获取RecyclerView的 LayoutManager
        int firstVisibleItemPos = 0;//第一条可见的 item 的位置
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            firstVisibleItemPos = linearLayoutManager.findFirstVisibleItemPosition();//第一条可见的 item
        }

        final int itemCount = layoutManager.getItemCount();//总共有多少个 Item

        final int childCount = parent.getChildCount();//当前屏幕有多少个 item
        for (int i = 0; i < childCount; i++) {
            if (!isDrawFirstDivider && firstVisibleItemPos + i == 0){
                continue;
            }

            //跳过位置大于等于 itemCount - unDrawLastDividerNum 的View
            if(firstVisibleItemPos + i >= itemCount - unDrawLastDividerNum){
                continue;
            }

            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            final int left = child.getRight() + params.rightMargin;  //分割线的左边
            final int right = left + mDivider.getIntrinsicWidth();  //分割线的右边

            mDivider.setBounds(left, top, right, bottom);
            mDivider.draw(c);
        }
    }

    /**
     * @param outRect 边界
     * @param view    recyclerView ItemView
     * @param parent  recyclerView
     * @param state   recycler 内部数据管理
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The exclusions mirror the draw loops but use the view's own adapter position rather than
        // its child index.
        int adapterItemCount = parent.getAdapter().getItemCount();
        int childAdapterPosition = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewAdapterPosition();

        if(adapterItemCount == 0
                //第一个View
                || (!isDrawFirstDivider && childAdapterPosition == 0)
                //末尾unDrawLastDividerNum个View
                || childAdapterPosition >= ( adapterItemCount - unDrawLastDividerNum)){
            // An excluded item gets no gap at all, and no adapter items means no gaps.
            outRect.set(0, 0, 0, 0);
            return;
        }

        if (mOrientation == VERTICAL_LIST){
            //左上右下
            outRect.set(0, 0, 0, mDivider.getIntrinsicHeight());
        } else {
            // Horizontal lists reserve the divider's width on the item's right, where
            // drawVerticalLine paints it.
            outRect.set(0, 0, mDivider.getIntrinsicWidth(), 0);
        }

    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // ItemDecoration.onDraw runs before the item views are drawn, so the lines sit beneath any
        // item that overlaps them.
        if (mOrientation == VERTICAL_LIST) {
            drawHorizontalLine(c, parent,isDrawFirstDivider);
        } else {
            drawVerticalLine(c, parent,isDrawFirstDivider);
        }
    }
}
