/*
 * Shows two tabs of attention lists and a title-bar popup menu for adding attention, opening
 * attention messages, or sending an invitation link through WeChat. initSetupOnCreate builds one
 * tab entity per title string, and initEvent hands that list to the pager adapter, so the list
 * must already be filled when initEvent runs. The add button asks the presenter for unread
 * attention messages, and both the success and failure responses open the popup, with the unread
 * dot shown only for a positive count. Results from the search and message screens move the pager
 * to the matching tab and refresh that tab's fragment.
 */
package com.cyvara.cloud.patient.mvp.ui.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.weltario.lbaseframework.di.scope.ActivityScope;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.entity.MsgEntity;
import com.cyvara.cloud.patient.entity.ResultPageTemp;
import com.cyvara.cloud.patient.entity.ViewPagerEntity;
import com.cyvara.cloud.patient.enums.AttentionType;
import com.cyvara.cloud.patient.enums.MsgIsReadType;
import com.cyvara.cloud.patient.enums.MsgTypeEnum;
import com.cyvara.cloud.patient.mvp.presenter.BaseMsgMvpPresenter;
import com.cyvara.cloud.patient.mvp.presenter.MyAttentionMainPresenter;
import com.cyvara.cloud.patient.mvp.ui.UIBase;
import com.cyvara.cloud.patient.mvp.ui.fragment.MyAttentionListFragment;
import com.cyvara.cloud.patient.views.CommonPopupWindow;
import com.cyvara.cloud.patient.views.PagerSlidingTabStrip;

import app.adapter.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:我的关注界面
 */
@ActivityScope
public class MyAttentionMainActivity extends BaseActivity<MyAttentionMainPresenter> implements ViewPager
        .OnPageChangeListener,
        BaseMsgMvpPresenter.IMvpBaseMsgView {

    public ViewPager                    viewPager;
    public PagerSlidingTabStrip         slidingTabStrip;
    /**
     * One entry per tab title, in pager order; onActivityResult reads index 0 and 1 directly, so
     * at least two entries are expected.
     */
    public List<ViewPagerEntity>        viewPagerEntities;
    /**
     * Holds the menu while it is showing; dismissPopup sets it back to null.
     */
    public CommonPopupWindow            popupWindow;
    /**
     * Created in registerWxApp from initEvent; shareToWeChat uses it without a null check, so
     * initEvent must have run first.
     */
    public IWXAPI wxApi;

    public MyAttentionMainActivity() {
        // receiver is created but never registered
        new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                wxApi.registerApp("YOUR_WECHAT_APP_ID");
            }
        };
    }

    @Override
    public int initLayoutId() {
        return R.layout.activity_viewpager;
    }

    @Override
    public void initView(View view, Bundle savedInstanceState) {
        // titlebar view
        initBaseTitlebar(view);
        backBtn.setVisibility(View.VISIBLE);
        titlebarAddBtn.setVisibility(View.VISIBLE);
        titleTv.setText(getString(R.string.my_attention));
        // viewpger view
        viewPager = findViewById(R.id.tab_viewpager);
        slidingTabStrip = findViewById(R.id.sliding_tab_strip);
    }

    @Override
    public void initEvent() {
        backBtn.setOnClickListener(this);
        titlebarAddBtn.setOnClickListener(this);
        // viewpager
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager(),
                viewPagerEntities);
        viewPager.setAdapter(adapter);
        // Keeps one page on each side in memory, so with two tabs both fragments stay alive and
        // can be refreshed from onActivityResult.
        viewPager.setOffscreenPageLimit(1);
        slidingTabStrip.setViewPager(viewPager);
        slidingTabStrip.setTextColorResource(R.color.FF303030);
        slidingTabStrip.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
        // The listener goes through the tab strip rather than the pager; all three callbacks here
        // are empty.
        slidingTabStrip.setOnPageChangeListener(this);
        registerWxApp();
    }

    @Override
    public void initSetupOnCreate() {
        // The tab count follows the string array length, but only positions 0 and 1 get a
        // fragment; any further title would get an entity with a null fragment.
        String[] tabTitles = getResources().getStringArray(R.array.my_attention_tab_indicator_array);
        viewPagerEntities = new ArrayList<>();
        for (int i = 0; i < tabTitles.length; i++) {
            ViewPagerEntity viewPagerEntity = new ViewPagerEntity();
            viewPagerEntity.setTitle(tabTitles[i]);
            MyAttentionListFragment fragment = null;
            Bundle bundle = new Bundle();
            switch (i) {
                case 0:
                    // Tells each fragment which attention list it holds, under the key keyData:
                    // I_CARE on tab 0 and CARE_ME on tab 1.
                    bundle.putInt("keyData", AttentionType.I_CARE);
                    fragment = MyAttentionListFragment.newInstance(bundle);
                    break;
                case 1:
                    bundle.putInt("keyData", AttentionType.CARE_ME);
                    fragment = MyAttentionListFragment.newInstance(bundle);
                    break;
                default:
                    break;
            }
            viewPagerEntity.setFragment(fragment);
            viewPagerEntities.add(viewPagerEntity);
        }
    }

    @Override
    public void loadData() {
    }

    @Override
    public void injectDaggerComponent() {
        getActivityComponent().inject(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results are ignored for both request codes.
        if (resultCode == Activity.RESULT_OK) {
            MyAttentionListFragment fragment;
            switch (requestCode) {
                // 845 is the request code used when opening the search screen from the menu:
                // switch to the first tab and refresh it.
                case 845:
                    viewPager.setCurrentItem(0);
                    fragment = (MyAttentionListFragment) viewPagerEntities.get(0).getFragment();
                    fragment.startRefresh();
                    break;
                case 846:
                    // 846 comes from the message screen. Only a result carrying keyData 1 switches
                    // to the second tab and refreshes it; a missing extra reads as 0 and does
                    // nothing.
                    if (data == null) {
                        return;
                    }
                    int keyData = data.getIntExtra("keyData", 0);
                    if (1 != keyData) {
                        return;
                    }
                    viewPager.setCurrentItem(1);
                    fragment = (MyAttentionListFragment) viewPagerEntities.get(1).getFragment();
                    fragment.startRefresh();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.titlebar_back_btn:
                finish();
                break;
            case R.id.titlebar_add_btn:
                int type = MsgTypeEnum.ATTENTION_MSG.getType();
                // This only starts the query. The popup opens later from responseMsgListSuccess or
                // responseMsgListFailure, using the unread count.
                mMvpPresenter.loadMsgPage(type, MsgIsReadType.UN_READ, 1, 1, true);
                break;
            case R.id.add_attention_tv:
                Intent intent = new Intent(this, SearchAddAttentionListActivity.class);
                // The request code 845 is matched in onActivityResult.
                startActivityForResult(intent, 845);
            case R.id.background:
                dismissPopup();
                break;
            case R.id.attention_invitation_tv:
                shareToWeChat();
                dismissPopup();
                break;
            case R.id.attention_msg_ll:
                Intent msgListIntent = new Intent(this, AttentionMsgActivity.class);
                // The request code 846 is matched in onActivityResult, which checks the returned
                // keyData.
                startActivityForResult(msgListIntent, 846);
                dismissPopup();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void responseMsgListSuccess(ResultPageTemp<MsgEntity> msgListPage, int pageFlag) {
        // The unread count comes from getInt1 of the page; a null page leaves it at 0, so the dot
        // stays hidden.
        int unReadNumber = 0;
        if (msgListPage != null) {
            unReadNumber = msgListPage.getInt1();
        }
        showMenuPopup(titlebarAddBtn, unReadNumber);
    }

    @Override
    public void responseMsgListFailure(int errorFlag) {
        // A failed query still opens the menu, just without the unread dot.
        showMenuPopup(titlebarAddBtn, 0);
    }

    @Override
    public int getBuglyTag() {
        return 145733;
    }

    public final void showMenuPopup(View anchorView, final int unReadNumber) {
        // Each call builds a new popup and replaces the stored reference. Every clickable view in
        // it routes back to onClick, and it fills the screen below the anchor, so tapping the
        // background view closes it.
        popupWindow = new CommonPopupWindow.Builder(this)
                .setView(R.layout.popup_window_attention_menu)
                .setOnPopupWindowListener(new CommonPopupWindow.OnPopupWindowListener() {
                    @Override
                    public void onPopupWindowContentView(View view, int layoutResId) {
                        TextView textView = view.findViewById(R.id.add_attention_tv);
                        LinearLayout linearLayout = view.findViewById(R.id.attention_msg_ll);
                        ImageView imageView = view.findViewById(R.id.attention_msg_unread_dot_iv);
                        TextView invitationTv = view.findViewById(R.id.attention_invitation_tv);
                        View backgroundView = view.findViewById(R.id.background);

                        textView.setOnClickListener(MyAttentionMainActivity.this);
                        linearLayout.setOnClickListener(MyAttentionMainActivity.this);
                        invitationTv.setOnClickListener(MyAttentionMainActivity.this);
                        backgroundView.setOnClickListener(MyAttentionMainActivity.this);
                        // For example, 3 unread shows the dot and 0 hides it.
                        imageView.setVisibility(unReadNumber > 0 ? View.VISIBLE : View.GONE);
                    }
                })
                .setWidthAndHeight(anchorView, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT)
                .build();
        popupWindow.showAsDropDown(anchorView, 0, 0);
    }

    public final void dismissPopup() {
        // The null check lets dismissPopup be called when no menu is open; clearing the field
        // makes a second call do nothing.
        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * 注册微信
     */
    public final void registerWxApp() {
        // 创建WXAPIFactory类的实例
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        // 将应用的appId注册到微信
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
    }

    /**
     * 分享到微信
     */
    public final void shareToWeChat() {
        // Sharing stops with a toast when WeChat is not installed or when its supported API level
        // is below the fixed minimum.
        if (!wxApi.isWXAppInstalled()) {//没有安装微信
            UIBase.showToast("您还未安装微信，请安装后再使用");
            return;
        }
        //获取微信的版本
        int wxSdkVersion = wxApi.getWXAppSupportAPI();
        if (wxSdkVersion < 0x21020001) {
            UIBase.showToast("您的微信版本太低，请升级到最新版本");
            return;
        }
        String mUrl = "https://app.example/files/html/pages/invite.html";
        //初始化一个WXTextObject对象
        WXTextObject textObj = new WXTextObject();
        // The link is sent as a plain text object, and it is repeated as the message description.
        textObj.text = mUrl;
        //用WXTextObject对象初始化一个WXMediaMessage对象
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = textObj;
        msg.title = "";
        msg.description = mUrl;
        msg.mediaTagName="";
        //构造一个Req
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // Uses the current time in milliseconds as the transaction id, so two requests in the same
        // millisecond would share an id.
        req.transaction = String.valueOf(System.currentTimeMillis());//transaction字段用于唯一标识一个请求
        req.message = msg;
        // WXSceneSession sends to a chat session, as opposed to a timeline or favorites.
        req.scene = SendMessageToWX.Req.WXSceneSession;
        //调用api接口，发送数据到微信
        wxApi.sendReq(req);
    }
}
