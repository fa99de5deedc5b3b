/*
 * Spaces grid cells evenly from each cell's column, found as adapter position modulo spanCount,
 * and from whether the outer edges also get space.
 */
package com.cyvara.cloud.patient.recyclerView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/*
设置 GridManager 样式
 */
public class GridDividerItemDecoration extends RecyclerView.ItemDecoration {

    public int spanCount;
    public int spacing;  //十字分割线的大小
    public boolean includeEdge;

    public GridDividerItemDecoration(int spanCount, int spacing, boolean includeEdge) {
        this.spanCount = spanCount;
        this.spacing = spacing;
        this.includeEdge = includeEdge;
    }

    /**
     * @param outRect 上下左右的偏移量
     * @param view    ItemView
     * @param parent  RecyclerView
     * @param state   RecyclerView 的状态
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int currentSpan = parent.getChildAdapterPosition(view) % spanCount;//获取item 所在的列

        if (includeEdge) {
            // With spanCount 3 and spacing 30, the columns get left/right 30/10, 20/20 and 10/30,
            // so inner gaps and outer edges are all 30.
            outRect.left = spacing - currentSpan * spacing / spanCount;
            outRect.right = (currentSpan + 1) * spacing / spanCount;

            // Only the first row gets top space, while every row gets bottom space.
            if (parent.getChildAdapterPosition(view) < spanCount) {//第一行的上边距
                outRect.top = spacing;
            }
            outRect.bottom = spacing;//ItemView下边的矩形区域
        } else {
            // With the same numbers the columns get 0/20, 10/10 and 20/0, so gaps between columns
            // stay 30 and the outer edges get none.
            outRect.left = currentSpan * spacing / spanCount;
            outRect.right = spacing - (currentSpan + 1) * spacing / spanCount;

            // Top space from the second row on puts spacing between rows only.
            if (parent.getChildAdapterPosition(view) >= spanCount) {//从第二行开始设置顶部矩形区域
                outRect.top = spacing;//itemView 的上边的矩形区域
            }
        }
    }
}
