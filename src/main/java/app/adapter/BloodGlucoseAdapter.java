/*
 * Shows blood glucose measurements as a list that mixes two kinds of row. Plain
 * BaseGluMeasureEntity items render as date rows, and GluMeasureEntity items render as detail rows
 * with the time, the monitoring period and a formatted value. The type returned by
 * getMultItemViewType picks both the layout in getMultItemLayoutId and the branch taken in
 * onBindContentView.
 */
package app.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.TextUtils;
import android.widget.TextView;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.BaseGluMeasureEntity;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.RecyclerLoadMoreView;
import com.cyvara.cloud.patient.recyclerView.RecyclerNoDataView;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;
import com.cyvara.cloud.patient.utils.BloodGlucoseUtil;

public class BloodGlucoseAdapter extends CommonRecyclerAdapter<BaseGluMeasureEntity> {
    public BloodGlucoseAdapter(Context context) {
        super(context);
        addEmptyView(new RecyclerNoDataView(context));
        addLoadMoreView(new RecyclerLoadMoreView(context));
    }

    @Override
    public Integer getMultItemLayoutId(int itemViewType) {
        int rid = 0;
        switch (itemViewType) {
            case 0:
            default:
                rid = R.layout.attention_data_detail_list_recyclerview_item_1;
                break;
            case 1:
                rid = R.layout.attention_data_detail_list_recyclerview_item_2;
                break;
        }

        return rid;
    }

    @Override
    public int getMultItemViewType(int position) {
        BaseGluMeasureEntity item = mDatas.get(position);
        // Returns type 1 for the GluMeasureEntity subclass and type 0 for anything else; this test
        // is what lets the binder cast type 1 items safely.
        return item instanceof GluMeasureEntity? 1 : 0;
    }

    @Override
    public void onBindContentView(RecyclerViewHolder holder, BaseGluMeasureEntity entity, int position) {
        String measureTime = entity.getMeasureTime();
        int length = measureTime.length();
        String dateStr = "", timeStr = "";
        // measureTime is split by position in a form like "yyyy-MM-dd HH:mm": characters 0 to 9
        // become the date and characters 11 to 15 the hour and minute. A string shorter than 16
        // characters leaves both parts empty, and measureTime must not be null because its length
        // is read.
        if (length >= 16) {
            dateStr = measureTime.substring(0, 10);
            timeStr = measureTime.substring(11, 16);
        }

        int itemViewType = getMultItemViewType(position);
        switch (itemViewType) {
            case 0:
                ((TextView) holder.getView(R.id.date_tv)).setText(dateStr);
                break;
            case 1:
                GluMeasureEntity gluMeasureEntity = (GluMeasureEntity) entity;
                TextView timeTV = holder.getView(R.id.time_tv);
                timeTV.setText(timeStr);
                TextView jcsjTV = holder.getView(R.id.monitor_time_tv);
                String timeType = gluMeasureEntity.getTimeType();
                jcsjTV.setText(!TextUtils.isEmpty(timeType) ? timeType : "");
                TextView jgTV = holder.getView(R.id.monitor_result_tv);
                // The value, the unit and the unusual flag all go to BloodGlucoseUtil, which
                // builds the styled text for the result field.
                Spannable gluValueAndUnit = BloodGlucoseUtil.getGluValueAndUnit(gluMeasureEntity.getValue(), gluMeasureEntity.getValueUnit(), gluMeasureEntity.getUnusual());
                jgTV.setText(gluValueAndUnit);
                break;
        }
    }

    @Override
    public int getBuglyTag() {
        return 145780;
    }
}
