/*
 * Centred empty-state view for a list, showing an icon over a hint string. The one-argument
 * constructor uses the default "no data" string, and the two-argument one lets subclasses choose
 * their own text.
 */
package com.cyvara.cloud.patient.recyclerView;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvara.cloud.patient.R;

/**
 * 描述：RecyclerView无数据时的空视图：图标加提示文字
 */
public class RecyclerNoDataView extends LinearLayout implements IEmptyView {

    public TextView hintTv;

    public RecyclerNoDataView(Context context) {
        // Delegates with the default hint so both constructors build the same layout.
        this(context, R.string.no_data_at_present);
    }

    public RecyclerNoDataView(Context context, int hintResId) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        // The d24 size in pixels: doubled for the top and bottom padding, halved for the gap above
        // the hint.
        int padding = getResources().getDimensionPixelSize(R.dimen.d24);
        setPadding(0, padding * 2, 0, padding * 2);
        // RecyclerView.LayoutParams so the view can stand in a list as a full-width item.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        ImageView iconIv = new ImageView(context);
        iconIv.setImageResource(R.drawable.empty_no_data);
        addView(iconIv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        hintTv = new TextView(context);
        // hintResId must be a string resource id; it is resolved by the TextView.
        hintTv.setText(hintResId);
        hintTv.setTextColor(ContextCompat.getColor(context, R.color.FF929292));
        hintTv.setPadding(0, padding / 2, 0, 0);
        addView(hintTv, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }
}
