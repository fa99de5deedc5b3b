/*
 * Drives the follow feature through the real screens against the test server. Three new users are
 * created, B saves one reading by hand, and A and C each send B a follow request from the search
 * screen. B then agrees to A, refuses C and deletes C's request, while A opens B's reading list
 * and table and cancels the follow. A second test checks that the invite item only shows a toast
 * until a package under WeChat's name is installed, and then starts the SDK's entry screen.
 * Switching users always goes through as(), and recycler rows are always found through row() by
 * the name or phone they show.
 */
package com.cyvara.cloud.patient.follow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.Duration;

import com.cyvara.cloud.patient.AppTestBase;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.activity.AddGluActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.AttentionDetailActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.AttentionMsgActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MyAttentionMainActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.SearchAddAttentionListActivity;
import com.cyvara.cloud.patient.mvp.ui.fragment.AttentionDataDetailListFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.AttentionDataTableFragment;
import com.cyvara.cloud.patient.mvp.ui.fragment.MyAttentionListFragment;
import com.cyvara.cloud.patient.push.RabbitmqManager;

/** Follow another patient, answer follow requests, invite through WeChat. */
public class FollowTest extends AppTestBase {

    @Test
    public void followAgreeViewReadingsRefuseAndCancel() throws Exception {
        // All three accounts use the password abc123, the same one as() logs in with.
        String a = newPhone(), b = newPhone(), c = newPhone();
        server.createUser(a, "abc123", "阿安");
        server.createUser(b, "abc123", "贝贝");
        server.createUser(c, "abc123", "茜茜");

        // B records a reading by hand.
        MainActivity home = as(b);
        // B's reading is what A later expects to find in B's reading list and table.
        home.gluFragment.getView().findViewById(R.id.glu_add_btn).performClick();
        AddGluActivity add = (AddGluActivity) next(home);
        // The period label is filled in after the screen loads, so the test types and saves only
        // once it has text.
        waitFor("the period", () -> add.timeTypeTv.getText().length() > 0);
        type(add, R.id.glu_value_et, "6.5");
        click(add, R.id.save_btn);
        waitFor("saved", add::isFinishing);

        // Each call logs in as the sender, so both requests reach B as separate users.
        requestToFollow(a, b);
        requestToFollow(c, b);

        // B sees both requests, agrees to A's and refuses C's, then deletes C's.
        MyAttentionMainActivity follows = follows(as(b));
        openMenu(follows);
        // B has not opened the requests yet, so the menu shows the unread dot.
        assertEquals(View.VISIBLE, follows.popupWindow.getContentView().findViewById(R.id.attention_msg_unread_dot_iv).getVisibility());
        follows.popupWindow.getContentView().findViewById(R.id.attention_msg_ll).performClick();
        AttentionMsgActivity requests = (AttentionMsgActivity) next(follows);
        waitFor("the requests", () -> row(requests.recyclerView, "茜茜") != null && row(requests.recyclerView, "阿安") != null);
        // Every tap on this screen waits for settled() first, or the reload it starts could lose
        // the list.
        settled(requests);
        row(requests.recyclerView, "阿安").findViewById(R.id.agree_tv).performClick();
        waitFor("agreed", () -> "已同意".equals(textOrNull(row(requests.recyclerView, "阿安"), R.id.status_tv)));
        settled(requests);
        row(requests.recyclerView, "茜茜").findViewById(R.id.refuse_tv).performClick();
        waitFor("refused", () -> "已拒绝".equals(textOrNull(row(requests.recyclerView, "茜茜"), R.id.status_tv)));
        settled(requests);
        // C's row is deleted only after it has been refused, and the delete item appears only
        // after the row is swiped open.
        swipeOpen(row(requests.recyclerView, "茜茜")).findViewById(R.id.delete_tv).performClick();
        waitFor("deleted", () -> row(requests.recyclerView, "茜茜") == null);
        backTo(requests, follows);
        // Page 1 of the pager is the list of people who care for B, and returning from the
        // requests leaves the pager on that page.
        MyAttentionListFragment caresForMe = (MyAttentionListFragment) follows.viewPagerEntities.get(1).getFragment();
        assertEquals(1, follows.viewPager.getCurrentItem());
        waitFor("A cares for B", () -> row(caresForMe.attentionListView, "阿安") != null);

        // A sees B under "I care", opens B's readings, then cancels.
        follows = follows(as(a));
        MyAttentionListFragment iCare = (MyAttentionListFragment) follows.viewPagerEntities.get(0).getFragment();
        waitFor("B in I care", () -> row(iCare.attentionListView, "贝贝") != null);
        row(iCare.attentionListView, "贝贝").findViewById(R.id.content_ll).performClick();
        AttentionDetailActivity detail = (AttentionDetailActivity) next(follows);
        // The detail screen shows the followed user's phone, which is B's.
        assertEquals(b, detail.phoneText.getText().toString());
        AttentionDataDetailListFragment readings = (AttentionDataDetailListFragment) detail.tabEntities.get(0).getFragment();
        // The list counts two content views for the single reading B added.
        waitFor("B's reading", () -> readings.adapter.getContentViewCount() == 2);
        ((ViewGroup) detail.tabStrip.getChildAt(0)).getChildAt(1).performClick();
        // The second tab is reached by tapping the strip's second tab view, as a user would, and
        // not by setting the pager.
        AttentionDataTableFragment table = (AttentionDataTableFragment) detail.tabEntities.get(1).getFragment();
        // The table needs one data row and two children in ll_bg before it counts as drawn.
        waitFor("B's table", () -> table.mAdapter.getContentViewCount() == 1 && table.ll_bg.getChildCount() == 2);
        backTo(detail, follows);

        swipeOpen(row(iCare.attentionListView, "贝贝")).findViewById(R.id.cancel_attention_tv).performClick();
        waitFor("cancelled", () -> "取消成功".equals(lastToast()));
        // The cancelled row leaves the adapter at once, with no reload.
        assertEquals(0, iCare.attentionAdapter.getContentViewCount());
        iCare.startRefresh();
        waitFor("the list again", () -> !iCare.swipeRefreshLayout.isRefreshing());
        // A fresh load from the server confirms that B is gone from A's list, not only from the
        // adapter.
        assertNull(row(iCare.attentionListView, "贝贝"));
    }

    @Test
    public void inviteSendsTheInvitePageToWeChatOnceItIsInstalled() throws Exception {
        // A brand-new user, used only to reach the follow screen and its menu.
        MyAttentionMainActivity follows = follows(newUserAtHome(newPhone()));
        openMenu(follows);
        follows.popupWindow.getContentView().findViewById(R.id.attention_invitation_tv).performClick();
        assertEquals("您还未安装微信，请安装后再使用", lastToast());
        // Without the package, the tap shows the toast and starts nothing.
        assertNull(shadowOf(follows).getNextStartedActivity());

        // WeChat, as the SDK looks for it: the package and the SDK level it declares.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        weChat.applicationInfo.metaData = new Bundle();
        weChat.applicationInfo.metaData.putInt("com.tencent.mm.BuildInfo.OPEN_SDK_VERSION", 0x28000000);
        // Adding the package to the shadow package manager is what lets the second tap through.
        shadowOf(follows.getPackageManager()).installPackage(weChat);
        openMenu(follows);
        follows.popupWindow.getContentView().findViewById(R.id.attention_invitation_tv).performClick();
        Intent sent = shadowOf(follows).getNextStartedActivity();
        assertEquals("com.tencent.mm.plugin.base.stub.WXEntryActivity", sent.getComponent().getClassName());
        assertEquals("weixin://sendreq?appid=YOUR_WECHAT_APP_ID", sent.getStringExtra("_mmessage_content"));
        assertEquals("https://app.example/files/html/pages/invite.html", sent.getStringExtra("_wxtextobject_text"));
        // After sending, the menu is dismissed and the field is cleared.
        assertNull(follows.popupWindow);
    }

    /** The user of phone `from` finds `to` by phone in the add screen and asks to follow. */
    private void requestToFollow(String from, String to) throws Exception {
        // Logs in afresh as the sender each time, because the previous test step may have left
        // another user signed in.
        MyAttentionMainActivity follows = follows(as(from));
        openMenu(follows);
        follows.popupWindow.getContentView().findViewById(R.id.add_attention_tv).performClick();
        SearchAddAttentionListActivity search = (SearchAddAttentionListActivity) next(follows);
        type(search, R.id.search_et, to);
        waitFor("the found user", () -> row(search.resultList, to) != null);
        View follow = row(search.resultList, to).findViewById(R.id.is_attention_tv);
        // The button reads 关注 before the tap, so the user was not already followed.
        assertEquals("关注", ((TextView) follow).getText().toString());
        follow.performClick();
        // The same row's button turns to 已关注 once the server accepts the request.
        waitFor("followed", () -> "已关注".equals(textOrNull(row(search.resultList, to), R.id.is_attention_tv)));
        backTo(search, follows);
    }

    private MainActivity as(String phone) throws Exception {
        // The previous user's push connection is stopped before the app is reset and the next user
        // logs in.
        RabbitmqManager.getInstance().stop();
        resetApp();
        return login(phone, "abc123");
    }

    private static MyAttentionMainActivity follows(MainActivity home) throws Exception {
        // The third home tab holds the entry to the follow screen.
        click(home, R.id.main_tab3);
        home.myFragment.getView().findViewById(R.id.my_attention_tv).performClick();
        return (MyAttentionMainActivity) next(home);
    }

    private static void openMenu(MyAttentionMainActivity follows) {
        click(follows, R.id.titlebar_add_btn);
        // Callers read popupWindow's content view next, so the popup must exist and be showing.
        waitFor("the menu", () -> follows.popupWindow != null && follows.popupWindow.isShowing());
    }

    /**
     * Each load of the requests ends by marking them read, counted in one field shared by all loads:
     * a tap that starts another load before that loses the new list, so the user waits.
     */
    private static void settled(AttentionMsgActivity requests) {
        waitFor("the requests marked read", () -> requests.mMvpPresenter.responseCount == 2);
    }

    private static String textOrNull(View root, int id) {
        // A null root comes from a row that has vanished, which lets waits poll while the row is
        // missing.
        return root == null ? null : ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The row showing the text (a name or phone), scrolled into view (null when none). */
    private static View row(RecyclerView list, String shown) {
        // Runs pending main-thread work first, so that rows bound by the last response are laid
        // out before the search. Only laid-out children are searched.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            TextView name = row.findViewById(R.id.name_tv), phone = row.findViewById(R.id.phone_tv);
            // Since && binds tighter than ||, a row matches when either its name or its phone
            // equals the text.
            if (name != null && shown.equals(name.getText().toString()) || phone != null && shown.equals(phone.getText().toString())) {
                return row;
            }
        }
        return null;
    }

    /** A finger drags the row to the left, opening its menu. */
    private static View swipeOpen(View row) {
        // The drag starts 10px inside the right edge at mid-height and moves left by 5/8 of the
        // width. For a 400px row that is from 390 to 140.
        float y = row.getHeight() / 2f, right = row.getWidth() - 10f;
        swipe(row, right, y, right - row.getWidth() * 5 / 8f, y, 5, 10, 60);
        // Lets the row finish settling before its scroll offset is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        // A positive scrollX means the row has slid left and its menu is showing.
        assertTrue("menu open", row.getScrollX() > 0);
        return row;
    }
}
