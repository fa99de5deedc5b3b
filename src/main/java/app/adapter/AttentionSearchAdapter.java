/*
 * Shows user search results for following, one row per user with avatar, name, phone and a follow
 * button. Each bind sets the button from the row's follow state and hides it on the logged-in
 * user's own row. Only the follow button gets the click listener, so taps elsewhere on the row do
 * nothing here.
 */
package app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.enums.IsAttentionType;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.RecyclerNoDataView;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;

import app.database.dao.UserDao;

/**
 * 搜索添加关注用户列表
 */
public class AttentionSearchAdapter extends CommonRecyclerAdapter<UserEntity> {
    /**
     * Read once when the adapter is built, so a later change of login is not seen by this adapter.
     */
    public final String selfUserId;

    public AttentionSearchAdapter(Context context) {
        super(context);
        // 添加没有数据时显示的提示控件
        addEmptyView(new RecyclerNoDataView(context));
        selfUserId = UserDao.getInstance().getLoginUserId();
    }

    @Override
    public Integer getMultItemLayoutId(int multType) {
        return R.layout.search_add_attention_recyclerview_item;
    }

    @Override
    public int getMultItemViewType(int position) {
        return 0;
    }

    @Override
    public void onBindContentView(RecyclerViewHolder holder, UserEntity entity, int position) {
        // 单击事件监听
        setOnItemClickRecyclerViewListener(holder, R.id.is_attention_tv, entity, position);

        // 头像
        ImageView iconIv = holder.getView(R.id.avatar_iv);
        String imgUrl = entity.getLogo();
        if (!TextUtils.isEmpty(imgUrl)) {
            // Values containing "logo" get the server base path prepended. Any other value is
            // loaded as given. An empty value shows the default avatar.
            if (imgUrl.contains("logo")) {
                imgUrl = "https://cloud.example:443/cloud_pat" + imgUrl;
            }
            Glide.with(mContext).load(imgUrl)
                    .placeholder(R.drawable.default_attention_avatar)
                    .error(R.drawable.default_attention_avatar)
                    .into(iconIv);
        } else {
            // Loading null instead of skipping the call still swaps out any avatar left in a
            // recycled row, and Glide then shows the default drawable.
            Glide.with(mContext).load((String) null)
                    .placeholder(R.drawable.default_attention_avatar)
                    .error(R.drawable.default_attention_avatar)
                    .into(iconIv);
        }

        // 昵称
        TextView nameTv = holder.getView(R.id.name_tv);
        String name = entity.getName();
        // Null or empty values become "" so no text is left over from a recycled row.
        name = TextUtils.isEmpty(name) ? "" : name;
        nameTv.setText(name);

        TextView phoneTv = holder.getView(R.id.phone_tv);
        String phone = entity.getPhone();
        phone = TextUtils.isEmpty(phone) ? "" : phone;
        phoneTv.setText(phone);

        TextView attentionTv = holder.getView(R.id.is_attention_tv);
        String userId = entity.getUserId();
        // Making an empty id "" keeps the equals check below from failing on null.
        userId = TextUtils.isEmpty(userId) ? "" : userId;
        // Any other follow state leaves the button's enabled state and text as the last bind set
        // them.
        switch(entity.getIsAttention()) {
            // 未关注
            case IsAttentionType.UN_ATTENTION:
                attentionTv.setEnabled(true);
                attentionTv.setText(mContext.getString(R.string.attention));
                break;
            // 已关注
            case IsAttentionType.ALREADY_ATTENTION:
                attentionTv.setEnabled(false);
                attentionTv.setText(mContext.getString(R.string.already_attention));
                break;
        }
        // 隐藏自己与自己关注按钮
        attentionTv.setVisibility(userId.equals(selfUserId)? View.GONE: View.VISIBLE);
    }

    @Override
    public int getBuglyTag() {
        return 145792;
    }
}
