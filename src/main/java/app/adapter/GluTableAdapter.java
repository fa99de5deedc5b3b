/*
 * Renders a glucose table row by row: a date column, then one column per monitoring point set by
 * setMonitorTimes. Each bind hides the extra columns and resets the used ones, then appends every
 * reading stored under the column's normalized point name. Used cells are registered for clicks
 * together with their readings, or with null when the cell has none. setMonitorTimes must be
 * called before rows are bound, because with no points every data column is hidden.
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
import com.cyvara.cloud.patient.recyclerView.RecyclerNoDataView;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;
import com.cyvara.cloud.patient.utils.BloodGlucoseUtil;

import java.util.List;
import java.util.Map;

/**
 * 血糖表格
 */
public class GluTableAdapter extends CommonRecyclerAdapter<TableRowTempEntity> {
    // 列宽度
    public final LinearLayout.LayoutParams cellParams;
    // 监测点数组
    public List<MonitorTimeEntity> monitorTimes;

    public GluTableAdapter(Context context) {
        super(context);
        // 添加没有数据时显示的提示控件
        addEmptyView(new RecyclerNoDataView(context));
        // 初始化
        LayoutInflater inflater = LayoutInflater.from(mContext);

        // Width 0 with weight 1 splits the row equally among visible cells. The left margin leaves
        // a 1-pixel gap between cells. The same params object is set on every visible cell.
        cellParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        cellParams.weight = 1;
        cellParams.leftMargin = 1;
    }

    @Override
    public Integer getMultItemLayoutId(int multType) {
        return R.layout.table_chart_row;
    }

    @Override
    public int getMultItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindContentView(RecyclerViewHolder holder, TableRowTempEntity entity, int position) {
        // 当前行
        LinearLayout view = (LinearLayout) holder.itemView;
        // 列数
        int lastCell = view.getChildCount();
        // 日期列
        String day = entity.getDay();
        day = TextUtils.isEmpty(day) ? "" : day;
        TextView dateTv = holder.getView(R.id.date_tv);
        dateTv.setText(day);
        // 根据监测点数动态显示或隐藏View
        // 指定监测点数转换值
        int size = monitorTimes == null? 0 : monitorTimes.size();
        // 隐藏超出指定监测点数的列
        for (int i = size; i < lastCell; i++) {
            View columnView = view.getChildAt(i+1);
            if(columnView == null) {
                continue;
            }
            columnView.setVisibility(View.GONE);
        }
        // 对当前有效的列作指定渲染
        for(int i = 0; i < size; i++) {
            // Every data column must be a TextView, or this cast fails.
            TextView columnView = (TextView) view.getChildAt(i + 1);
            if (columnView == null) {
                continue;
            }
            // 单击事件监听
            setOnItemClickRecyclerViewListener(holder, columnView, null, position);
            // 节点背景色交替
            int backgroundColor = i % 2 == 0 ? R.color.FFF5F5F5 : R.color.FFFFFFFF;
            // Shading follows the column index, giving alternating column stripes.
            columnView.setBackgroundColor(ContextCompat.getColor(mContext, backgroundColor));
            // 指定列的布局参数
            columnView.setLayoutParams(cellParams);
            // 展示时清空列数据
            columnView.setVisibility(View.VISIBLE);
            // Readings are appended, so text left from a recycled row must be cleared first.
            columnView.setText("");
            // 根据实体类配置设置监测点名称
            String prefix = monitorTimes.get(i).getName().replace("\n", "").replace("··", ":");
            Map<String, List<GluMeasureEntity>> gluRowMap = entity.getGluRowMap();

            // 存在血糖测量数据结果，组装展示
            if(gluRowMap == null || gluRowMap.isEmpty()) {
                continue;
            }
            // 同一个监测点存在多个血糖数值
            List<GluMeasureEntity> measureTypes = gluRowMap.get(prefix);
            if(measureTypes == null || measureTypes.isEmpty()) {
                continue;
            }
            int valueSize = measureTypes.size();
            for(int j = 0; j < valueSize; j++) {
                GluMeasureEntity measureType = measureTypes.get(j);
                float value = measureType.getValue();
                int unusual = measureType.getUnusual();
                // Every reading except the last uses the overload with true. Only the last value
                // in a cell is formatted without it.
                if(j < valueSize - 1) {
                    columnView.append(BloodGlucoseUtil.getGluValue(value, unusual, true));
                } else {
                    columnView.append(BloodGlucoseUtil.getGluValue(value, unusual));
                }
            }
            // 单击事件监听
            setOnItemClickRecyclerViewListener(holder, columnView, measureTypes, position);
        }
    }

    /**
     * 设置表格的监测点列
     */
    public void setMonitorTimes(List<MonitorTimeEntity> columns) {
        // Only stores the list reference. Rows read it the next time they are bound.
        this.monitorTimes = columns;
    }

    @Override
    public int getBuglyTag() {
        return 145794;
    }
}
