package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.SessionEntity;
import com.cyvara.cloud.patient.enums.MsgTypeEnum;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;
import com.cyvara.cloud.patient.utils.DateTimeUtil;
import com.cyvara.cloud.patient.utils.DateUtil;
import com.cyvara.cloud.patient.utils.ScreenUtil;

/**

 * @说明: 提醒界面适配器
 */
public class MsgMainListAdapter extends CommonRecyclerAdapter<SessionEntity> {

    public MsgMainListAdapter(Context context) {
        super(context);
    }

    @Override
    public int getMultItemViewType(int itemViewType) {
        return 0;
    }

    @Override
    public Integer getMultItemLayoutId(int itemViewType) {
        return R.layout.msg_main_recyclerview_item;
    }

    @Override
    public void onBindContentView(final RecyclerViewHolder holder, final SessionEntity entity, int viewType) {
        setOnItemClickRecyclerViewListener(holder, entity, viewType);

        MsgTypeEnum msgType = MsgTypeEnum.getMsgTypeEnum(entity.getNotifyType());
        ImageView imageView = holder.getView(R.id.logo_iv);
        imageView.setImageDrawable(msgType.getDrawable());

        TextView count = holder.getView(R.id.count_tv);
        int unReadCount = entity.getUnReadCount();
        // Remind and guide types show a count capped at "99+", e.g. 150 → "99+". SYSTEM shows a
        // fixed 8dp dot with no text, and other types keep the view's current styling.
        switch (msgType){
            case MEASURE_REMIND:
            case DOCTOR_GUIDE:
                count.setBackgroundResource(R.drawable.unread_count_bg);
                count.setText(unReadCount > 99 ? "99+" : unReadCount + "");
                int width = ScreenUtil.dip2px(mContext, 17);
                count.setMinWidth(width);
                break;
            case SYSTEM:
                count.setBackgroundResource(R.drawable.unread_dot);
                int dotWidth = ScreenUtil.dip2px(mContext, 8);
                count.setWidth(dotWidth);
                count.setHeight(dotWidth);
                break;
        }

        TextView title = holder.getView(R.id.title_tv);
        title.setText(msgType.getName());
        // Set after the switch, so a count of zero or less hides the badge or dot for every type.
        count.setVisibility(unReadCount > 0 ? View.VISIBLE : View.GONE);

        TextView content = holder.getView(R.id.content_tv);
        String contentText = entity.getContent();
        // An empty or null content shows the "no message for now" text instead of a blank line.
        contentText = TextUtils.isEmpty(contentText) ?
                mContext.getString(R.string.no_message_for_now) : contentText;
        content.setText(contentText);

        TextView time = holder.getView(R.id.time_tv);
        String timeStr = entity.getCreateTime();
        // An empty create time becomes 0, which shows no time text.
        long timeStamp = TextUtils.isEmpty(timeStr) ? 0 : DateTimeUtil.getMillisecondsByFormat(timeStr, "yyyy-MM-dd HH:mm:ss");
        time.setText(timeStamp == 0 ? "" : DateUtil.getTimeDisplay(timeStamp));
    }

    @Override
    public int getBuglyTag() {
        return 145789;
    }
}
