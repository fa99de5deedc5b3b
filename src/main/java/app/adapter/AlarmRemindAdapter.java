/*
 * Binds alarm reminder entities to rows that show the time of day, an on/off toggle button and a
 * repeat-type label. The adapter is tied to AlarmRemindActivity: tapping the toggle asks that
 * activity to change the status, and the row changes only when the activity updates the data. Open
 * alarms also show a description that AlarmTimeUtil builds from the time string and the repeat
 * type. Closed alarms hide that description and show the unopened label instead.
 */
package app.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.AlarmRemindEntity;
import com.cyvara.cloud.patient.mvp.ui.activity.AlarmRemindActivity;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.RecyclerLoadMoreView;
import com.cyvara.cloud.patient.recyclerView.RecyclerNoDataView;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;
import com.cyvara.cloud.patient.utils.AlarmTimeUtil;

import java.util.Locale;

public class AlarmRemindAdapter extends CommonRecyclerAdapter<AlarmRemindEntity> {

    public AlarmRemindActivity activity;

    public AlarmRemindAdapter(Context context) {
        super(context);
        addEmptyView(new RecyclerNoDataView(context));
        addLoadMoreView(new RecyclerLoadMoreView(context));
        // The cast means this adapter can only be built with an AlarmRemindActivity as its
        // context; any other Context throws ClassCastException here.
        activity = (AlarmRemindActivity) context;
    }

    @Override
    public Integer getMultItemLayoutId(int position) {
        return R.layout.alarm_remind_recycleview_item;
    }

    @Override
    public int getMultItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindContentView(RecyclerViewHolder holder, AlarmRemindEntity entity, int position) {
        setOnItemClickRecyclerViewListener(holder, R.id.content_ll, entity, position);

        // alarmTime is read as milliseconds and split into hours and minutes. For example,
        // 30600000 gives hour 8 and minute 30, shown as "08:30". Seconds are dropped, and a value
        // of a day or more gives an hour above 23.
        long time = entity.getAlarmTime() * 1;//单位毫秒，获得时分
        int hour = (int) (time / 3600000);
        int minute = (int) ((time - hour * 3600000) / 60000);
        String timeString = String.format(Locale.CHINA, "%02d", hour) + ":" + String.format(Locale.CHINA, "%02d", minute);
        holder.setText(R.id.time_tv, timeString);
        ImageButton imageButton = holder.getView(R.id.switch_status_ib);

        int status = entity.getStatus();
        imageButton.setSelected(status == AlarmRemindEntity.AlarmStatus.OPEN);
        imageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = entity.getId();
                // Any status other than CLOSE maps to CLOSE, so the click requests the opposite of
                // the stored status. The entity itself is not changed here; the activity receives
                // the id, the new status and the row position.
                int status2 = entity.getStatus() == AlarmRemindEntity.AlarmStatus.CLOSE ? AlarmRemindEntity.AlarmStatus.OPEN : AlarmRemindEntity.AlarmStatus.CLOSE;
                activity.modifyAlarmStatus(id, status2, position);
            }
        });

        TextView typeTextView = holder.getView(R.id.type_tv);
        TextView descriptionTextView = holder.getView(R.id.description_tv);
        int type = entity.getType();
        String typeString;
        // Only the CLOSE status hides the description; every other status value, including unknown
        // ones, is shown as open.
        if (status != AlarmRemindEntity.AlarmStatus.CLOSE) {//闹钟状态 0关闭 1开启
            String description = AlarmTimeUtil.getYmdhmDeltaStr(mContext, timeString, type);
            descriptionTextView.setVisibility(View.VISIBLE);
            descriptionTextView.setText(description);
            switch (type) {
                case AlarmRemindEntity.AlarmType.ONLY_ONCE:
                    typeString = mContext.getString(R.string.only_once);
                    break;
                case AlarmRemindEntity.AlarmType.EVERYDAY:
                    typeString = mContext.getString(R.string.everyday);
                    break;
                case AlarmRemindEntity.AlarmType.WEEKDAY:
                    typeString = mContext.getString(R.string.weekday);
                    break;
                case AlarmRemindEntity.AlarmType.WEEKEND:
                    typeString = mContext.getString(R.string.weekend);
                    break;
                // An unrecognised repeat type leaves the label empty instead of failing.
                default:
                    typeString = "";
                    break;
            }
        } else {
            descriptionTextView.setVisibility(View.GONE);
            typeString = mContext.getString(R.string.unopened);
        }
        typeTextView.setText(typeString);
    }

    @Override
    public int getBuglyTag() {
        return 145779;
    }
}
