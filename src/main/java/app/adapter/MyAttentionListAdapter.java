/*
 * Shows followed users in swipeable rows. The row behavior depends on itemType, which is fixed at
 * construction. I_CARE rows open on a click on the content area, show the arrow, and offer a swipe
 * action that asks the owning fragment to cancel the follow. CARE_ME rows turn swiping off and
 * paint the content white. Avatars load through Glide, and an empty name or phone shows blank.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.enums.AttentionType;
import com.cyvara.cloud.patient.mvp.ui.fragment.MyAttentionListFragment;
import com.cyvara.cloud.patient.recyclerView.CommonRecyclerAdapter;
import com.cyvara.cloud.patient.recyclerView.RecyclerNoDataView;
import com.cyvara.cloud.patient.recyclerView.RecyclerViewHolder;
import com.cyvara.cloud.patient.views.SwipeMenuLayout;

/**

 * @说明: 我关注的人列表适配器
 */
public class MyAttentionListAdapter extends CommonRecyclerAdapter<UserEntity> {

    /**
     * Receives cancelAttention calls. Its context is taken in the constructor, so the fragment
     * must already be attached when the adapter is created.
     */
    public MyAttentionListFragment fragment;
    /**
     * Compared against the AttentionType constants. A value matching neither case skips both
     * branches, so rows keep their default click and swipe setup.
     */
    public int itemType;

    public MyAttentionListAdapter(MyAttentionListFragment fragment, int itemType) {
        super(fragment.getContext());
        this.fragment = fragment;
        this.itemType = itemType;
        addEmptyView(new RecyclerNoDataView(mContext));
    }

    @Override
    public int getMultItemViewType(int itemViewType) {
        return 0;
    }

    @Override
    public Integer getMultItemLayoutId(int itemViewType) {
        return R.layout.my_attention_recyclerview_item;
    }

    @SuppressLint("NewApi")
    @Override
    public void onBindContentView(final RecyclerViewHolder holder, final UserEntity entity, final int viewType) {
        // Every row's root view must be a SwipeMenuLayout, or this cast throws. The swipe
        // direction is set again on each bind.
        final SwipeMenuLayout swipeLayout = (SwipeMenuLayout) holder.itemView;
        swipeLayout.setIos(false).setLeftSwipe(true);

        TextView measure = holder.getView(R.id.array_tv);

        switch (itemType) {
            case AttentionType.I_CARE:
                setOnItemClickRecyclerViewListener(holder, R.id.content_ll, entity, viewType);
                measure.setVisibility(View.VISIBLE);

                holder.setOnClickListener(R.id.cancel_attention_tv, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String userId = entity.getUserId();
                        // The fragment receives the user id and this row's viewType. The menu is
                        // then closed so the recycled row does not stay open.
                        fragment.cancelAttention(userId, viewType);
                        swipeLayout.quickClose();
                    }
                });
                break;
            case AttentionType.CARE_ME:
                View contentLayout = holder.getView(R.id.content_ll);
                contentLayout.setBackgroundColor(androidx.core.content.ContextCompat.getColor(mContext, R.color.FFFFFFFF));
                // Swiping is only turned off here. Because itemType is fixed for the adapter,
                // I_CARE and CARE_ME rows never share it.
                swipeLayout.setSwipeEnable(false);
                break;
        }

        ImageView avatar = holder.getView(R.id.avatar_iv);
        String logo = entity.getLogo();
        // An empty logo clears any earlier request and shows the default avatar.
        if (!TextUtils.isEmpty(logo)) {
            // Logo values containing "logo" are treated as server paths and get the fixed base
            // prefix. Any other value is loaded as given.
            logo = logo.contains("logo") ? "https://cloud.example:443/app_pat" + logo : logo;
            com.bumptech.glide.Glide.with(mContext)
                    .load(logo)
                    .placeholder(R.drawable.default_attention_avatar)
                    .error(R.drawable.default_attention_avatar)
                    .into(avatar);
        } else {
            com.bumptech.glide.Glide.with(mContext).clear(avatar);
            avatar.setImageResource(R.drawable.default_attention_avatar);
        }

        TextView name = holder.getView(R.id.name_tv);
        String nameStr = entity.getName();
        // A null or empty name shows blank text rather than stale text from a reused row.
        name.setText(TextUtils.isEmpty(nameStr) ? "" : nameStr);

        TextView phone = holder.getView(R.id.phone_tv);
        String phoneStr = entity.getPhone();
        phone.setText(TextUtils.isEmpty(phoneStr) ? "" : phoneStr);
    }

    @Override
    public int getBuglyTag() {
        return 145790;
    }
}
