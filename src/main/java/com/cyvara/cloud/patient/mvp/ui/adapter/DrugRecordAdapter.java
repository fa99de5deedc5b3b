/*
 * Binds a read-only list of drug intake records, all using one layout, and shows a no-data view
 * when the list is empty. Each row shows an optional day heading, the time of day taken from the
 * record's time string, and a line made of drug name, dose and unit. Tapping a row passes its
 * entity to the optional click listener.
 */
package com.cyvara.cloud.patient.mvp.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.DrugRecordEntity;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.RecyclerNoDataView;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;

public class DrugRecordAdapter extends CommonRecyclerAdapter<DrugRecordEntity> {

    public OnItemClickListener  itemClickListener = null;

    public interface OnItemClickListener {
        void onItemClick(DrugRecordEntity drugRecord);
    }

    public void setItemClickListener(OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }



    public DrugRecordAdapter(Context mContext) {
        super(mContext);
        // Registers the placeholder view with the base adapter once, at construction, for when the
        // list has no records.
        addEmptyView(new RecyclerNoDataView(mContext));
    }

    @Override
    public Integer getMultItemLayoutId(int viewType) {
        return R.layout.item_drug_list;
    }

    @Override
    public int getMultItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindContentView(RecyclerViewHolder vh, final DrugRecordEntity entity, int position) {
        TextView dayTv = vh.getView(R.id.day_tv);
        // Rows without a day value hide the heading entirely rather than leaving an empty gap.
        if (TextUtils.isEmpty(entity.getMeasureDay())) {
            dayTv.setVisibility(View.GONE);
        } else {
            dayTv.setVisibility(View.VISIBLE);
            dayTv.setText(entity.getMeasureDay());
        }
        TextView timeTv = vh.getView(R.id.time_tv);
        String measureTime = entity.getMeasureTime();
        // Assumes a "yyyy-MM-dd HH:mm..." layout, where characters 11 to 15 are "HH:mm"; a string
        // shorter than 16 characters shows no time.
        timeTv.setText(measureTime.length() >= 16 ? measureTime.substring(11, 16) : "");

        TextView drugTv = vh.getView(R.id.drug_tv);
        // Plain string concatenation, so a null name, dose or unit appears as the text "null".
        drugTv.setText(entity.getName() + " " + entity.getDose() + " " + entity.getDoseUnit());

        vh.getView(R.id.drug_ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(itemClickListener != null){
                    itemClickListener.onItemClick(entity);
                }
            }
        });
    }

    @Override
    public int getBuglyTag() {
        return 145784;
    }
}
