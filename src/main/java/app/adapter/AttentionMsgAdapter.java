package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.MsgEntity;
import com.cyvara.cloud.patient.enums.AttentionMsgPendingType;
import com.cyvara.cloud.patient.enums.AttentionMsgStatusTypeEnum;
import com.cyvara.cloud.patient.mvp.ui.activity.AttentionMsgActivity;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.RecyclerNoDataView;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;
import com.cyvara.cloud.patient.views.SwipeMenuLayout;

/**
 * Follow-request messages with swipe-to-delete. The host context must be an AttentionMsgActivity
 * for the button callbacks to work.
 */
public class AttentionMsgAdapter extends CommonRecyclerAdapter<MsgEntity> {
    public AttentionMsgAdapter(Context context) {
        super(context);
        addEmptyView(new RecyclerNoDataView(context));
    }

    @Override
    public Integer getMultItemLayoutId(int position) {
        return R.layout.attention_msg_recyclerview_item;
    }

    @Override
    public int getMultItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindContentView(RecyclerViewHolder holder, MsgEntity entity, int position) {
        setOnItemClickRecyclerViewListener(holder, R.id.content_ll, entity, position);
        SwipeMenuLayout smLayout = (SwipeMenuLayout) holder.itemView;
        // Left swipe in non-iOS mode is set on every bind, because item views are recycled.
        smLayout.setIos(false).setLeftSwipe(true);
        ImageView imageView = holder.getView(R.id.avatar_iv);
        String logoUrl = entity.getLogo();
        // Logo values containing "logo" are treated as server-relative paths and prefixed with the
        // API base; others are used as is. An empty logo shows the default avatar.
        if (!TextUtils.isEmpty(logoUrl)) {
            if (logoUrl.contains("logo"))
                logoUrl = "https://cloud.example:443/patient_api" + logoUrl;
            com.bumptech.glide.Glide.with(mContext)
                    .load(logoUrl)
                    .placeholder(R.drawable.default_attention_avatar)
                    .error(R.drawable.default_attention_avatar)
                    .into(imageView);
        } else {
            com.bumptech.glide.Glide.with(mContext).clear(imageView);
            imageView.setImageResource(R.drawable.default_attention_avatar);
        }

        TextView nameTV = holder.getView(R.id.name_tv);
        String name = entity.getName();
        name = TextUtils.isEmpty(name) ? "" : name;
        nameTV.setText(name);

        LinearLayout agreeOrResufe = holder.getView(R.id.agree_or_resufe_ll);
        TextView statusTextView = holder.getView(R.id.status_tv);
        // PENDING shows the agree and refuse buttons. Agreed, refused and expired hide the buttons
        // and show the status name instead.
        AttentionMsgStatusTypeEnum attentionMsgStatusTypeEnum = AttentionMsgStatusTypeEnum.getAttentionMsgStatusTypeEnum(entity.getStatus());
        switch (attentionMsgStatusTypeEnum) {
            case PENDING:
                agreeOrResufe.setVisibility(View.VISIBLE);
                statusTextView.setVisibility(View.GONE);
                break;
            case AGREED:
            case REFUSED:
            case EXPIRED:
                agreeOrResufe.setVisibility(View.GONE);
                statusTextView.setVisibility(View.VISIBLE);
                statusTextView.setText(attentionMsgStatusTypeEnum.getName());
                break;
        }

        // Agree and refuse both call deleteAttentionMsg, passing 1 and 2 respectively.
        holder.setOnClickListener(R.id.agree_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = entity.getId();
                ((AttentionMsgActivity) mContext).deleteAttentionMsg(id, AttentionMsgPendingType.AGREE);
            }
        });

        holder.setOnClickListener(R.id.refuse_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = entity.getId();
                ((AttentionMsgActivity) mContext).deleteAttentionMsg(id, AttentionMsgPendingType.REFUSE);
            }
        });

        // Delete passes the message id to requestAttentionMsgList, then closes the swipe menu at
        // once.
        holder.setOnClickListener(R.id.delete_tv, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = entity.getId();
                ((AttentionMsgActivity) mContext).requestAttentionMsgList(id);
                smLayout.quickClose();
            }
        });
    }

    @Override
    public int getBuglyTag() {
        return 145782;
    }
}
