/*
 * Fills one row per glucose reading: an icon showing how the reading was entered, the value and
 * unit formatted by BloodGlucoseUtil, the clock time cut from the measurement time and the
 * time-type label. Every row uses the same layout and view type 0.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.GluMeasureEntity;
import com.cyvara.cloud.patient.enums.MethodTypeEnum;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;
import com.cyvara.cloud.patient.utils.BloodGlucoseUtil;

/**

 * @说明: 血糖测量数据详情适配器
 */
public class GluDetailListAdapter extends CommonRecyclerAdapter<GluMeasureEntity> {

    public GluDetailListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getMultItemViewType(int itemViewType) {
        return 0;
    }

    @Override
    public Integer getMultItemLayoutId(int itemViewType) {
        return R.layout.glu_detail_list_recycleview_item;
    }

    @Override
    public void onBindContentView(final RecyclerViewHolder holder, GluMeasureEntity entity, int viewType) {
        // Row clicks are wired through the base adapter before any views are filled.
        setOnItemClickRecyclerViewListener(holder, entity, viewType);
        ImageView measureType = holder.getView(R.id.measure_type_iv);
        MethodTypeEnum methodType = MethodTypeEnum.getMethodTypeEnum(entity.getMethod());
        // Only MANUAL and DEVICE set an image. Any other method sets nothing, so a reused row
        // keeps the icon it already shows.
        switch (methodType) {
            case MANUAL:
                measureType.setImageResource(R.drawable.ic_manual_upload);
                break;
            case DEVICE:
                measureType.setImageResource(R.drawable.ic_device_upload);
                break;
            default:
                break;
        }

        TextView gluValue = holder.getView(R.id.glu_value_tv);
        // getValue() is unboxed with floatValue(), so every entity bound here must carry a
        // non-null value.
        gluValue.setText(BloodGlucoseUtil.getGluValueAndUnit(entity.getValue().floatValue(), entity.getValueUnit(), entity.getUnusual()));

        TextView measureTime = holder.getView(R.id.measure_time_tv);
        String entityMeasureTime = entity.getMeasureTime();
        // Characters 11 to 15 are HH:mm in a "yyyy-MM-dd HH:mm:ss" string. Strings shorter than 16
        // characters show blank, and a null time would throw on length().
        measureTime.setText(entityMeasureTime.length() >= 16 ? entityMeasureTime.substring(11, 16) : "");

        TextView monitorTime = holder.getView(R.id.monitor_time_tv);
        String timeType = entity.getTimeType();
        monitorTime.setText(TextUtils.isEmpty(timeType) ? "" : timeType);
    }

    @Override
    public int getBuglyTag() {
        return 145786;
    }
}
