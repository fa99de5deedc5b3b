/*
 * Shows one followed user: a header with avatar, name and phone, and tabbed pages held in a
 * ViewPager driven by a PagerSlidingTabStrip. initSetupOnCreate reads the UserEntity from the
 * "keyData" intent extra and builds tabEntities from a string array of titles, giving each
 * fragment the user's id. initEvent builds the pager adapter from that list, so it relies on
 * initSetupOnCreate having filled it. loadData fills the header from the same user, and the
 * page-change callbacks do nothing.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.UserEntity;
import com.cyvara.cloud.patient.entity.ViewPagerEntity;
import com.cyvara.cloud.patient.mvp.presenter.BaseActivityMvpPresenter;
import com.cyvara.cloud.patient.mvp.ui.fragment.AttentionDataDetailListFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.AttentionDataTableFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.BaseFragment;
import com.cyvara.cloud.patient.views.PagerSlidingTabStrip;

import app.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 关注者详情页<br>
 */

@ActivityScope
public class AttentionDetailActivity extends BaseActivity<BaseActivityMvpPresenter> implements ViewPager.OnPageChangeListener {

    /** ViewPager */
    public ViewPager viewPager;

    /** 指示控件PagerSlidingTabStrip */
    public PagerSlidingTabStrip tabStrip;

    /** ViewPager数据实体列表 */
    public List<ViewPagerEntity> tabEntities;

    /** TitleBar标题 --头像 */
    public ImageView avatarImage;

    /** TitleBar标题 --昵称 */
    public TextView nameText;

    /** TitleBar标题 --联系方式 */
    public TextView phoneText;

    /**
     * 当前关注者的数据实体类
     */
    public UserEntity user;

	/**
     * 初始化控件对象。
     *
     * @param rootView 加载布局后加载的根视图
     * @param savedInstanceState Activity恢复时的数据封装
     */
    @Override
    public void initView(View rootView, Bundle savedInstanceState) {

        initBaseTitlebar(rootView);
        backBtn.setVisibility(View.VISIBLE);

        titleTv.setText(getString(R.string.attention_detail));
        avatarImage = findViewById(R.id.avatar_iv);
        nameText = findViewById(R.id.name_tv);
        phoneText = findViewById(R.id.phone_tv);

        viewPager = findViewById(R.id.tab_viewpager);
        tabStrip = findViewById(R.id.sliding_tab_strip);
    }

    /**
     * 加载布局的主键ID
     *
     * @return
     */
    @Override
    public int initLayoutId() {
        return R.layout.activity_attention_detail_viewpager;
    }

    /**
     * 该回调方法里做如下事情：<br>
     * 1.绑定事件监听;<br>
     */
    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);
        titlebarAddBtn.setOnClickListener(this);

        ViewPagerAdapter adapter = new ViewPagerAdapter(
                getSupportFragmentManager(), tabEntities);
        viewPager.setAdapter(adapter);
        // Keeping one page on each side alive means that, with two tabs, neither fragment is torn
        // down when switching.
        viewPager.setOffscreenPageLimit(1);

        tabStrip.setViewPager(viewPager);
        tabStrip.setTextColorResource(R.color.FF303030);
        tabStrip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        tabStrip.setOnPageChangeListener(this);
    }

    /**
     * 初始化获得启动Activity的Intent中的数据
     */
    @Override
    public void initSetupOnCreate() {

        // The user may be null; the fragments then receive an empty id, and loadData leaves the
        // header empty.
        user = (UserEntity) getIntent().getSerializableExtra("keyData");

        // 当前关注人的用户ID
        String userId = user == null ? "" : user.getUserId();

        String[] title = getResources().getStringArray(
                R.array.attention_detail_tab_indicator_array);
        tabEntities = new ArrayList<>();
        for (int i = 0, len = title.length; i < len; i++) {
            ViewPagerEntity entity = new ViewPagerEntity();
            entity.setTitle(title[i]);

            BaseFragment fragment = null;
            // Only indices 0 and 1 get fragments: 0 is the detail list and 1 is the table. Any
            // further title in the array would get a null fragment.
            switch (i) {
                case 0:
                    Bundle accountBundle = new Bundle();
                    accountBundle.putString("keyData", userId);
                    fragment = AttentionDataDetailListFragment
                            .newInstance(accountBundle);
                    break;
                case 1:
                    Bundle consumerBundle = new Bundle();
                    consumerBundle.putString("keyData", userId);
                    fragment = AttentionDataTableFragment
                            .newInstance(consumerBundle);
                    break;
            }

            entity.setFragment(fragment);
            tabEntities.add(entity);
        }
    }

    /**
     * Bugly 标签
     *
     * @return
     */
    @Override
    public int getBuglyTag() {
        return 145714;
    }

    /**
     * 加载数据内容<br/>
     * 1.显示关注者的头像、姓名和手机号码;<br/>
     */
    @Override
    public void loadData() {
        // With no user, the header views keep whatever the layout gives them.
        if (user == null)       return;

        // TitleBar标题头像
        String logo = user.getLogo();
        if (!TextUtils.isEmpty(logo)) {
            // A logo value that contains "logo" is treated as a server-relative path and gets the
            // server base address as a prefix; other values are loaded as they are.
            if (logo.contains("logo")) {
                logo = "https://server.example:443/patient" + logo;
            }
            // The default avatar is shown while loading and also if loading fails; an empty logo
            // skips Glide and leaves the layout's image.
            Glide.with(this).load(logo)
                    .placeholder(R.drawable.default_attention_avatar)
                    .error(R.drawable.default_attention_avatar)
                    .into(avatarImage);
        }

        // TitleBar标题姓名昵称
        String name = user.getName();
        // A null or empty name or phone is shown as an empty string, not as "null".
        nameText.setText(TextUtils.isEmpty(name) ? "" : name);

        // TitleBar标题手机号码
        String phone = user.getPhone();
        phoneText.setText(!TextUtils.isEmpty(phone) ? phone : "");
    }

    /**
     * 点击事件处理<br>
     *
     * @param v
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.titlebar_back_btn:
                finish();
                break;

            default:
                break;
        }
    }

    /**
     * 通过 Dagger##Component 注入对象.
     */
    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    /**
     * 页面滑动时调用
     *
     * @param position
     * @param positionOffset
     * @param positionOffsetPixels
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    /**
     * 页面切换后调用
     *
     * @param position
     *            position是当前选中的页面的位置
     */
    @Override
    public void onPageSelected(int position) {

    }

    /**
     * 滑动状态改变时调用
     *
     * @param state 滑动状态
     */
    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
