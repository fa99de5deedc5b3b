/*
 * Renders a glucose table in which each row is one day and each column is a monitoring time slot.
 * setMonitorTimes supplies the column list. onBindContentView then shows exactly that many cells,
 * hides the rest and fills each visible cell with that day's readings for the slot, looked up by
 * slot name in the entity's map. Visible cells alternate between two background colours and share
 * one layout params object, so they split the row width evenly.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.entity.MonitorTimeEntity;
import com.cyvara.cloud.patient.entity.TableRowTempEntity;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.RecyclerLoadMoreView;
import com.cyvara.cloud.patient.recyclerView.RecyclerNoDataView;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;
import com.cyvara.cloud.patient.utils.BloodGlucoseUtil;

import java.util.List;
import java.util.Map;

public class TableRowAdapter extends CommonRecyclerAdapter<TableRowTempEntity> {
    /**
     * Column definitions for every row; null counts as zero columns, which hides every value cell.
     */
    public List<MonitorTimeEntity> mMonitorTimes;
    public final LinearLayout.LayoutParams layoutParams;

    public TableRowAdapter(Context context) {
        super(context);
        addEmptyView(new RecyclerNoDataView(context));
        addLoadMoreView(new RecyclerLoadMoreView(context));
        LayoutInflater.from(mContext);
        // Width 0 with weight 1 gives each visible cell an equal share of the row, and the 1-pixel
        // left margin separates neighbouring cells.
        layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.weight = 1;
        layoutParams.leftMargin = 1;
    }

    @Override
    public void initContentView(RecyclerViewHolder holder, int layoutId) {
        // No extra setup for row views.
    }

    @Override
    public Integer getMultItemLayoutId(int itemViewType) {
        int rid = 0;
        switch (itemViewType) {
            case 0:
            default:
                rid = R.layout.table_chart_row;
                break;
        }

        return rid;
    }

    @Override
    public int getBuglyTag() {
        return 145781;
    }

    @Override
    public int getMultItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindContentView(RecyclerViewHolder holder, TableRowTempEntity entity, int position) {
        // Child 0 of the row holds the date, and value cells start at child 1, hence the i + 1
        // offsets below.
        LinearLayout linearLayout = (LinearLayout) holder.itemView;
        final int childCount = linearLayout.getChildCount();
        String day = entity.getDay();
        if (TextUtils.isEmpty(day)) {
            day = "";
        }
        ((TextView) holder.getView(R.id.date_tv)).setText(day);

        int validDataCount = mMonitorTimes == null ? 0 : mMonitorTimes.size();

        //隐藏不需要的TextView
        for (int i = validDataCount; i < childCount; i++) {
            // Example: with 8 children and 3 monitor times, i runs from 3 to 7, so children 4 to 7
            // are hidden. getChildAt(8) is past the end and returns null, which the check below
            // skips.
            View childAt = linearLayout.getChildAt(i + 1);
            if (childAt == null)
                continue;
            childAt.setVisibility(View.GONE);
        }

        for (int i = 0; i < validDataCount; i++) {
            // Value cells must be TextViews, or this cast throws.
            TextView childAt = (TextView) linearLayout.getChildAt(i + 1);
            if (childAt == null)
                continue;

            // Even column indexes get one colour and odd ones the other, so neighbouring cells
            // alternate.
            childAt.setBackgroundColor(ContextCompat.getColor(mContext,i % 2 == 0 ? R.color.FFF5F5F5 : R.color.FFFFFFFF));
            childAt.setLayoutParams(layoutParams);
            childAt.setVisibility(View.VISIBLE);
            // The text is cleared first because rows are recycled, and a slot with no readings
            // must not keep a previous day's values.
            childAt.setText("");
            // The slot name with its newlines removed is the key used to look up the day's
            // readings in gluRowMap.
            String settingName = mMonitorTimes.get(i).getName().replace("\n", "");
            Map<String, List<GluMeasureEntity>> gluRowMap = entity.getGluRowMap();
            if (gluRowMap == null || gluRowMap.isEmpty())
                continue;
            List<GluMeasureEntity> gluMeasureEntities = gluRowMap.get(settingName);
            if (gluMeasureEntities == null || gluMeasureEntities.isEmpty()) {
                continue;
            }
            int size = gluMeasureEntities.size();
            for (int k = 0; k < size; k++) {
                GluMeasureEntity measureEntity = gluMeasureEntities.get(k);
                float value = measureEntity.getValue();
                int unusual = measureEntity.getUnusual();
                // Readings are appended in list order. Every reading but the last goes through the
                // three-argument getGluValue with true, and the last goes through the two-argument
                // form; three readings give two calls with true and one without.
                childAt.append(k < size - 1 ? BloodGlucoseUtil.getGluValue(value, unusual, true) : BloodGlucoseUtil.getGluValue(value, unusual));
            }
        }
    }

    /**
     * Only stores the list and redraws nothing, so the caller must refresh the adapter for the new
     * columns to appear.
     */
    public void setMonitorTimes(List<MonitorTimeEntity> monitorTimes) {
        mMonitorTimes = monitorTimes;
    }
}
