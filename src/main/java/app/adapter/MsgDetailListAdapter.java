/*
 * Shows reminder messages as rows with a selection checkbox, a relative creation time, a title
 * taken from the notify type, the content and a read or unread marker. An empty view and a
 * load-more footer are registered at construction. Checkbox clicks write the new state into the
 * entity and call the hosting MsgDetailListActivity, so the adapter's context must be that
 * activity.
 */
package app.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.MsgEntity;
import com.cyvara.cloud.patient.enums.MsgIsReadType;
import com.cyvara.cloud.patient.enums.MsgTypeEnum;
import com.cyvara.cloud.patient.mvp.ui.activity.MsgDetailListActivity;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.RecyclerLoadMoreView;
import com.cyvara.cloud.patient.recyclerView.RecyclerNoMsgView;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;
import com.cyvara.cloud.patient.utils.DateTimeUtil;
import com.cyvara.cloud.patient.utils.DateUtil;

/**

 * @说明: 提醒详情适配器
 */
public class MsgDetailListAdapter extends CommonRecyclerAdapter<MsgEntity> {

    /**
     * Built once and shared by every row: the go_read string, underlined across its full length.
     */
    public SpannableString goReadText;

    public MsgDetailListAdapter(final Context context) {
        super(context);

        // Both helper views are registered before any data is bound, so an empty list shows the
        // no-message view straight away.
        addEmptyView(new RecyclerNoMsgView(context));
        addLoadMoreView(new RecyclerLoadMoreView(context));

        goReadText = new SpannableString(mContext.getString(R.string.go_read));
        goReadText.setSpan(new UnderlineSpan(), 0, goReadText.length(), 0);
    }

    @Override
    public int getMultItemViewType(int itemViewType) {
        return 0;
    }

    @Override
    public Integer getMultItemLayoutId(int itemViewType) {
        return R.layout.msg_detail_list_recyclerview_item;
    }

    @Override
    public void onBindContentView(final RecyclerViewHolder holder, final MsgEntity entity, int viewType) {
        setOnItemClickRecyclerViewListener(holder, entity, viewType);

        final CheckBox checkBox = holder.getView(R.id.select_cb);
        boolean isCheck = entity.isCheck();
        boolean expandableChecked = entity.isVisibleCheckBox();
        // Checked state and visibility come from the entity on every bind, so a recycled row shows
        // its own item's state rather than the previous one's.
        checkBox.setChecked(isCheck);
        checkBox.setVisibility(expandableChecked ? View.VISIBLE : View.GONE);
        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean isCheck = checkBox.isChecked();
                // The entity holds the selection state, and the next bind restores the checkbox
                // from it. After storing it, the activity recomputes its select-all state.
                entity.setCheck(isCheck);
                ((MsgDetailListActivity)mContext).updateSelectAllState();
            }
        });

        TextView time = holder.getView(R.id.time_tv);
        String createTime = entity.getCreateTime();
        // A missing time becomes 0, and 0 shows blank text. A non-empty time is parsed with the
        // "yyyy-MM-dd HH:mm:ss" pattern.
        long createTimeStamp = TextUtils.isEmpty(createTime) ? 0 : DateTimeUtil.getMillisecondsByFormat(createTime, "yyyy-MM-dd HH:mm:ss");
        time.setText(createTimeStamp == 0 ? "" : DateUtil.getTimeDisplay(createTimeStamp));

        TextView title = holder.getView(R.id.title_tv);
        MsgTypeEnum msgType = MsgTypeEnum.getMsgTypeEnum(entity.getNotifyType());
        title.setText(msgType.getName());

        TextView content = holder.getView(R.id.content_tv);
        String contentStr = entity.getContent();
        content.setText(TextUtils.isEmpty(contentStr) ? "" : contentStr);

        TextView goRead = holder.getView(R.id.go_read_tv);
        TextView goReadArray = holder.getView(R.id.array_tv);
        int isRead = entity.getIsRead();
        goRead.setText(goReadText);
        // Unread rows show the underlined link and read rows show the arrow. Any other isRead
        // value hides both.
        goRead.setVisibility(isRead == MsgIsReadType.UN_READ ? View.VISIBLE : View.GONE);
        goReadArray.setVisibility(isRead == MsgIsReadType.READ ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getBuglyTag() {
        return 145788;
    }
}
