/*
 * Checks the secondary screens one at a time: the privacy and agreement text screen, the feedback
 * form, the collection list, the follow list and the tab page opened on its own. Screens that load
 * data rely on a session written first by login() from ServerTestBase. waitFor() then idles the
 * main looper until the server's answer has filled the list.
 */
package com.norrano.laucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.norrano.laucher.activity.AttentionActivity;
import com.norrano.laucher.activity.FeedBackActivity;
import com.norrano.laucher.activity.MyCollectionActivity;
import com.norrano.laucher.activity.TapLayoutActivity;
import com.norrano.laucher.activity.YinSiActivity;
import com.norrano.laucher.fragment.ItemFragment1;
import com.norrano.laucher.fragment.OverFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ScreensTest extends ServerTestBase {

    /**
     * Builds YinSiActivity with the given "from" extra and returns the text tv_content shows after
     * setup().
     */
    private static String yinsi(String from) {
        Activity activity = Robolectric.buildActivity(YinSiActivity.class,
                new Intent().putExtra("from", from)).setup().get();
        return ((TextView) activity.findViewById(R.id.tv_content)).getText().toString();
    }

    @Test
    public void privacyAndAgreementShowTheirOwnTexts() {
        String privacy = yinsi("1");
        String agreement = yinsi("2");
        // "1" must show the yinsi_text resource and "2" the xieyi_text resource. The inequality
        // check keeps a swapped choice from passing if both resources held the same text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.yinsi_text), privacy);
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.xieyi_text), agreement);
        assertNotEquals(privacy, agreement);
    }

    @Test
    public void feedbackGoesToTheShareChooserUnlessEmpty() {
        Activity activity = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
        // Clears intents started during setup, so the null check below sees only what the empty
        // send started.
        shadowOf(activity).clearNextStartedActivities();
        // An empty field shows a toast and starts nothing.
        activity.findViewById(R.id.btn_send).performClick();
        assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.et_feedback)).setText("希望增加夜间课程");
        activity.findViewById(R.id.btn_send).performClick();
        // A filled field starts a chooser that wraps an ACTION_SEND intent whose EXTRA_TEXT is the
        // typed feedback.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("希望增加夜间课程", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void collectionListsTheCollectedActivitiesOrItsEmptyView() throws Exception {
        // Account 13800000002 has two collected items. The adapter is set only once the answer
        // arrives, so the wait checks for it before the count, and the empty view stays GONE.
        login("13800000002", "654321");
        Activity activity = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.rl_empty).getVisibility());

        // Logging in as 13800000003 replaces the session in BaseApplication. That account has no
        // collected items, so the empty view becomes VISIBLE.
        login("13800000003", "111111");
        Activity empty = Robolectric.buildActivity(MyCollectionActivity.class).setup().get();
        waitFor(() -> empty.findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
    }

    @Test
    public void followsListsTheUsersAndCancelRemovesTheRow() throws Exception {
        login("13800000002", "654321");
        Activity activity = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        waitFor(() -> list.getAdapter().getItemCount() == 2);
        // idleFrames() lets the list lay out, so findViewHolderForAdapterPosition(0) returns a
        // holder instead of null.
        idleFrames();
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("张老师", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        // A second tap before the answer: the row is already gone when its accepted answer arrives
        List<Throwable> uncaught = new ArrayList<>();
        // Exceptions raised on this thread during the clicks and the looper work go to a
        // collecting handler instead of ending the test. The previous handler is restored in
        // finally, so later tests keep it.
        Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> uncaught.add(e));
        try {
            // Both taps go out before any answer has arrived. The wait ends at two toasts or at
            // the first captured exception.
            row.findViewById(R.id.btn_cancel).performClick();
            row.findViewById(R.id.btn_cancel).performClick();
            waitFor(() -> ShadowToast.shownToastCount() == 2 || !uncaught.isEmpty());
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(handler);
        }
        // No exception may have been caught, and only one row is removed although both requests
        // were answered.
        assertEquals(Collections.emptyList(), uncaught);
        assertEquals(1, list.getAdapter().getItemCount());
        assertEquals("已取消关注", ShadowToast.getTextOfLatestToast());

        // A new AttentionActivity reloads from the server and shows a single follow, so the cancel
        // reached the server.
        Activity again = Robolectric.buildActivity(AttentionActivity.class).setup().get();
        RecyclerView reloaded = again.findViewById(R.id.recyclerview);
        waitFor(() -> reloaded.getAdapter().getItemCount() == 1);
    }

    @Test
    public void tabPageAloneLoadsBothTabs() throws Exception {
        login("13800000001", "123456");
        TapLayoutActivity activity = Robolectric.buildActivity(TapLayoutActivity.class).setup().get();
        // Without MainActivity around it, the tab page still loads both lists: 1 upcoming row and
        // 10 playback rows for this host account.
        waitFor(() -> rows(list(fragment(activity, ItemFragment1.class))) == 1
                && rows(list(fragment(activity, OverFragment.class))) == 10);
    }
}
