/*
 * Drives the message flow from the home badge through the session list, one session's paged
 * message list and a single message, and checks the unread counts at each step. The first test
 * seeds fourteen unread messages in three sessions. It then reads one message, marks another read
 * and deletes the rest of that session, and the badge falls from 14 to 2. The second test shows
 * that pushed messages raise the badge while a follow request leaves it unchanged. The helpers
 * pump Robolectric's paused main looper by hand: row scrolls a RecyclerView until a row shows the
 * wanted text, swipeUp drags the list to load more, and pause advances real time and looper time
 * together.
 */
package com.cyvara.cloud.patient.msg;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;

import java.time.Duration;

import com.cyvara.cloud.patient.AppTestBase;
import com.cyvara.cloud.patient.R;
import com.cyvara.cloud.patient.mvp.ui.activity.MainActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MsgDetailActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MsgDetailListActivity;
import com.cyvara.cloud.patient.mvp.ui.activity.MsgMainActivity;

/** Read messages by session; pushed messages raise the home badge. */
public class MessagesTest extends AppTestBase {

    @Test
    public void readMarkAndDeleteMessagesAsTheUnreadCountsFollow() throws Exception {
        String phone = newPhone();
        server.createUser(phone, "abc123", "王五");
        // Twelve messages of one type from one sender form a single session, which is more than
        // the ten rows the first page loads, so the second page gets tested too.
        for (int i = 1; i <= 12; i++) {
            server.createMessage(phone, 7, "系统", "请测量血糖 " + i);
        }
        server.createMessage(phone, 10, "李医生", "少吃甜食");
        server.createMessage(phone, 0, "系统", "欢迎使用");
        MainActivity home = login(phone, "abc123");
        View glu = home.gluFragment.getView();
        // 12 + 1 + 1 = 14 unread in all; visibleText gives null while the badge is hidden, so the
        // wait continues until the badge shows that number.
        waitFor("the badge", () -> "14".equals(visibleText(glu, R.id.unread_num_tv)));

        glu.findViewById(R.id.msg_ib).performClick();
        MsgMainActivity sessions = (MsgMainActivity) next(home);
        waitFor("the sessions", () -> row(sessions.recyclerView, "欢迎使用") != null);
        // A session row is found by its latest content, the twelfth message, and each row shows
        // its own unread count.
        assertEquals("12", visibleText(row(sessions.recyclerView, "请测量血糖 12"), R.id.count_tv));
        assertEquals("1", visibleText(row(sessions.recyclerView, "少吃甜食"), R.id.count_tv));
        assertEquals(View.VISIBLE, row(sessions.recyclerView, "欢迎使用").findViewById(R.id.count_tv).getVisibility());

        row(sessions.recyclerView, "请测量血糖 12").performClick();
        MsgDetailListActivity list = (MsgDetailListActivity) next(sessions);
        waitFor("the first page", () -> list.adapter.getContentViewCount() == 10);
        // swipeUp always returns true, so every check drags the list again until the adapter holds
        // all twelve rows.
        waitFor("the second page", () -> swipeUp(list.recyclerView) && list.adapter.getContentViewCount() == 12);

        row(list.recyclerView, "请测量血糖 1").performClick();
        MsgDetailActivity detail = (MsgDetailActivity) next(list);
        assertEquals("请测量血糖 1", detail.contentView.getText().toString());
        // Opening a message marks it read in the list behind it, which hides that row's go-read
        // label.
        waitFor("the row read", () -> row(list.recyclerView, "请测量血糖 1").findViewById(R.id.go_read_tv).getVisibility() == View.GONE);

        // The title bar's right button enters edit mode; with nothing selected, both mark-read and
        // delete only show a toast asking for a selection.
        click(list, R.id.titlebar_right_tv);
        click(list, R.id.mark_read_btn);
        assertEquals("请选择需要标记已读的消息", lastToast());
        click(list, R.id.delete_btn);
        assertEquals("请选择要删除的消息", lastToast());
        row(list.recyclerView, "请测量血糖 2").findViewById(R.id.select_cb).performClick();
        click(list, R.id.mark_read_btn);
        // The mark-read request counts as done when the server's success toast appears.
        waitFor("marked read", () -> "修改成功".equals(lastToast()));
        backTo(list, sessions);
        // 12 unread, minus the one opened and the one marked, leaves 10 for the session.
        waitFor("ten unread left", () -> "10".equals(visibleText(row(sessions.recyclerView, "请测量血糖 12"), R.id.count_tv)));

        row(sessions.recyclerView, "请测量血糖 12").performClick();
        MsgDetailListActivity again = (MsgDetailListActivity) next(sessions);
        waitFor("the first page", () -> again.adapter.getContentViewCount() == 10);
        click(again, R.id.titlebar_right_tv);
        click(again, R.id.all_select_cb);
        click(again, R.id.delete_btn);
        // Selecting all and deleting leaves the reopened list empty.
        waitFor("deleted", () -> again.adapter.getContentViewCount() == 0);
        backTo(again, sessions);
        backTo(sessions, home);
        // The two read messages and the deleted ones all came from the first session, so only the
        // other two sessions' messages remain unread: 14 − 12 = 2.
        waitFor("the badge after delete", () -> "2".equals(visibleText(glu, R.id.unread_num_tv)));
    }

    @Test
    public void aPushedMessageRaisesTheBadgeButAFollowRequestDoesNot() throws Exception {
        String phone = newPhone();
        MainActivity home = newUserAtHome(phone);
        View glu = home.gluFragment.getView();
        // A new user starts with no unread messages, so the badge is hidden before any push.
        waitFor("the home screen", () -> glu.findViewById(R.id.unread_num_tv).getVisibility() == View.GONE);

        server.createMessage(phone, 10, "李医生", "记得复诊");
        waitFor("the badge", () -> "1".equals(visibleText(glu, R.id.unread_num_tv)));
        server.createMessage(phone, 13, "赵六", "赵六 请求关注您");
        // The badge waits a second after the last push, so 2.5 s is long enough for a new count to
        // show; a badge still at 1 means the follow request was not counted.
        pause(2500);
        assertEquals("1", visibleText(glu, R.id.unread_num_tv));
        server.createMessage(phone, 0, "系统", "系统升级");
        waitFor("the badge", () -> "2".equals(visibleText(glu, R.id.unread_num_tv)));
    }

    /** Lets time pass (the badge waits a second after the last push before it asks the server). */
    private static void pause(long millis) throws InterruptedException {
        // Each turn sleeps 20 ms of real time and advances the main looper by 50 ms, so looper
        // time runs ahead of the wall clock until the real deadline passes.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private static String visibleText(View root, int id) {
        TextView view = root.findViewById(id);
        // A hidden view gives null, so a wait condition never mistakes a hidden badge's stale text
        // for the expected number.
        return view.getVisibility() == View.VISIBLE ? view.getText().toString() : null;
    }

    /** The row showing the content, scrolled into view (null when none). */
    private static View row(RecyclerView list, String content) {
        // Each search starts again from the top, so rows that were already scrolled past are found
        // again.
        list.scrollToPosition(0);
        // Up to 20 passes; each pass idles the looper first, so the RecyclerView lays out the
        // newly scrolled rows before they are searched.
        for (int step = 0; step < 20; step++) {
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < list.getChildCount(); i++) {
                TextView view = list.getChildAt(i).findViewById(R.id.content_tv);
                if (view != null && content.equals(view.getText().toString())) {
                    return list.getChildAt(i);
                }
            }
            // Scrolling half a height at a time makes successive views overlap, so no row is
            // skipped between passes.
            list.scrollBy(0, list.getHeight() / 2);
        }
        return null;
    }

    /** A finger drags the list up and lets go. */
    private static boolean swipeUp(View list) {
        float x = list.getWidth() / 2f;
        // Drags from 80% to 20% of the height, then gives the looper two seconds for the fling and
        // any load of the next page.
        swipe(list, x, list.getHeight() * 0.8f, x, list.getHeight() * 0.2f, 5, 10, 60);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return true;
    }
}
