/*
 * Exercises the list screens through helpers inherited from ServerTestBase: each test logs in with
 * a phone number and password, opens a screen, waits for its asynchronous loads and then checks
 * rows, empty views, started intents, dialogs or conference engine state. Which account logs in
 * decides what the lists hold, so the expected counts and texts below hold only for the data each
 * account gets. checkPaging runs one paging walk on two fragments, and joinFirst is shared by two
 * tests.
 */
package com.norrano.laucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.cinlan.khbuilib.engine.KHBConfConfig;
import com.cinlan.khbuilib.engine.KHBEngine;
import com.dueeeke.videoplayer.player.VideoView;
import com.norrano.laucher.activity.HomeActivity;
import com.norrano.laucher.activity.VideoPlayerActivity;
import com.norrano.laucher.fragment.ItemFragment1;
import com.norrano.laucher.fragment.OrderFragment;
import com.norrano.laucher.fragment.OverFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.function.IntSupplier;

public class ListTest extends ServerTestBase {

    /**
     * requireView() throws while a fragment has no view, so these helpers are used only on
     * fragments already shown; the cast assumes the id names a TextView.
     */
    private static String text(Fragment fragment, int id) {
        return ((TextView) fragment.requireView().findViewById(id)).getText().toString();
    }

    private static int visibility(Fragment fragment, int id) {
        return fragment.requireView().findViewById(id).getVisibility();
    }

    @Test
    public void upcomingListShowsThePublishedActivities() throws Exception {
        MainActivity activity = openMain("13800000001", "123456");
        ItemFragment1 upcoming = fragment(activity, ItemFragment1.class);
        // This account's upcoming list holds a single row, which is why the paging walk below logs
        // in as another account.
        assertEquals(1, rows(list(upcoming)));
        assertEquals("瑜伽入门直播课", title(list(upcoming), 0));
        assertEquals("举办活动", text(upcoming, R.id.btn_search));
        // With a row shown, the empty layout stays hidden.
        assertEquals(View.GONE, visibility(upcoming, R.id.rl_empty));
    }

    /** Eleven rows: page 1 has ten, the end brings the eleventh, an empty page 3 rolls back, a pull starts over. */
    private static void checkPaging(Fragment fragment, IntSupplier page) throws Exception {
        RecyclerView list = list(fragment);
        SwipeRefreshLayout swipe = fragment.requireView().findViewById(R.id.swipe_layout);
        // The walk starts from a list whose first page is already loaded.
        assertEquals(10, rows(list));

        scrollToEnd(list);
        // the end reached again while that page loads asks for no other page
        stopAtEnd(list);
        // The counter moves to 2 as soon as the load starts, before its rows arrive, and stays
        // there once the eleventh row is appended.
        assertEquals(2, page.getAsInt());
        waitFor(() -> rows(list) == 11);
        assertEquals(2, page.getAsInt());

        scrollToEnd(list);
        // Asking for page 3 raises the counter, and the empty reply puts it back to 2; the count
        // stays 11 because nothing was appended.
        waitFor(() -> page.getAsInt() == 2);
        assertEquals(11, rows(list));

        // A pull resets to page 1 and replaces the rows, so 11 drops back to 10, and the spinner
        // must be off once the reload is done.
        pullToRefresh(swipe);
        waitFor(() -> rows(list) == 10);
        assertEquals(1, page.getAsInt());
        assertFalse(swipe.isRefreshing());
    }

    @Test
    public void pagingAppendsRollsBackAnEmptyPageAndRefreshStartsOver() throws Exception {
        OverFragment playback = fragment(openMain("13800000001", "123456"), OverFragment.class);
        // Method references give checkPaging a live read of each fragment's page counter on every
        // call.
        checkPaging(playback, playback::getPage);
        // A fresh MainActivity for the second account, so nothing left from the first walk affects
        // this one.
        ItemFragment1 upcoming = fragment(openMain("13800000003", "111111"), ItemFragment1.class);
        checkPaging(upcoming, upcoming::getPage);
    }

    @Test
    public void listWithoutDataAsksToLogInAgain() throws Exception {
        login("13800000001", "123456");
        // Replacing the stored token after login makes the next list request come back without
        // data, which is what raises the dialog.
        BaseApplication.instance.setToken("ended-session");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("有其他账号登录，请重新登录", shadowOf(dialog).getMessage().toString());
        // Confirming must finish MainActivity; idleFrames() runs first so work queued by the click
        // has happened before the check.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idleFrames();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyTextsFollowTheRole() throws Exception {
        // host without activities
        MainActivity host = openMain("13800000002", "654321");
        ItemFragment1 upcoming = fragment(host, ItemFragment1.class);
        OverFragment playback = fragment(host, OverFragment.class);
        // With no rows, the empty layout and its third text show and the list itself is hidden.
        assertEquals(View.VISIBLE, visibility(upcoming, R.id.rl_empty));
        assertEquals(View.VISIBLE, visibility(upcoming, R.id.tv_empty3));
        assertEquals(View.GONE, visibility(upcoming, R.id.recyclerview));
        // The expected text is read from the string resource, so the check follows the resource,
        // not a literal.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.wu_zhibohuifang), text(playback, R.id.tv_empty1));
        assertEquals(View.GONE, visibility(playback, R.id.tv_empty3));

        // participant without activities
        MainActivity member = openMain("13800000003", "111111");
        // updateView() is called by hand; the texts change afterwards, hence waitFor rather than a
        // direct assertion.
        member.updateView();
        ItemFragment1 joined = fragment(member, ItemFragment1.class);
        OverFragment joinedPlayback = fragment(member, OverFragment.class);
        String joinedText = RuntimeEnvironment.getApplication().getString(R.string.wu_canzhiboke);
        waitFor(() -> joinedText.equals(text(joined, R.id.tv_empty1)));
        // For this account the second empty text stays hidden.
        assertEquals(View.GONE, visibility(joined, R.id.tv_empty2));
        String replayText = RuntimeEnvironment.getApplication().getString(R.string.wu_zhibocanhuifang);
        waitFor(() -> replayText.equals(text(joinedPlayback, R.id.tv_empty1)));
    }

    private KHBConfConfig joinFirst(MainActivity activity) {
        // The engine is reached through getInstance(), so the started count is taken before and
        // after to tell this join from any earlier one.
        int started = KHBEngine.getInstance().getStartedConfs();
        RecyclerView list = list(fragment(activity, ItemFragment1.class));
        // findViewHolderForAdapterPosition returns null for a list not laid out yet, so frames are
        // run first.
        idleFrames();
        // The click goes to the row's image view, not to the row itself.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.imgContent).performClick();
        waitFor(() -> KHBEngine.getInstance().getStartedConfs() == started + 1);
        return KHBEngine.getInstance().getConfig();
    }

    @Test
    public void joiningHandsTheConferenceToTheEngine() throws Exception {
        MainActivity activity = openMain("13800000001", "123456");
        KHBConfConfig config = joinFirst(activity);
        assertEquals("https://conf.example:4443", config.serverUrl);
        assertEquals("640706536", config.confId);
        // The engine must receive the app's current session token, not a copy taken at an earlier
        // login.
        assertEquals(BaseApplication.instance.getToken(), config.token);
        assertEquals("张老师", config.nickName);
        assertEquals("freeCamera", config.extraData.getConfMode());
        assertTrue(KHBEngine.getInstance().getConfFunction().getFunctions().get("whiteboardShare"));
    }

    @Test
    public void conferenceAddressLosesEscapesAndTrailingSlash() throws Exception {
        // the data file gives this conference as "https:\/\/conf.example:4443"
        MainActivity activity = openMain("13800000003", "111111");
        // Escaped slashes must arrive as plain slashes, and no slash may remain at the end.
        assertEquals("https://conf.example:4443", joinFirst(activity).serverUrl);
    }

    @Test
    public void searchButtonOpensTheBrowserOrTheWebPageByRole() throws Exception {
        MainActivity activity = openMain("13800000001", "123456");
        ItemFragment1 upcoming = fragment(activity, ItemFragment1.class);
        upcoming.requireView().findViewById(R.id.btn_search).performClick();
        // For this account the button starts a VIEW intent pinned to one browser package instead
        // of letting the system choose.
        Intent browser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("com.android.chrome", browser.getComponent().getPackageName());

        // After updateView() the same button opens WebViewActivity inside the app instead.
        activity.updateView();
        upcoming.requireView().findViewById(R.id.btn_search).performClick();
        assertEquals(WebViewActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void playbackItemOpensThePlayerWhichFollowsTheLifecycle() throws Exception {
        MainActivity activity = openMain("13800000001", "123456");
        RecyclerView list = list(fragment(activity, OverFragment.class));
        // Frames run first so the first row's holder exists when it is fetched.
        idleFrames();
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent player = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), player.getComponent().getClassName());

        // The started intent is replayed here because Robolectric records started activities but
        // does not launch them.
        ActivityController<VideoPlayerActivity> controller = Robolectric.buildActivity(VideoPlayerActivity.class, player).setup();
        VideoView video = controller.get().findViewById(R.id.player);
        assertTrue(video.getUrl().endsWith(".mp4"));
        // The player starts on its own once the activity is set up, and pauses and resumes with
        // the activity.
        assertEquals(VideoView.STATE_PLAYING, video.getCurrentPlayState());
        controller.pause();
        assertEquals(VideoView.STATE_PAUSED, video.getCurrentPlayState());
        controller.resume();
        assertEquals(VideoView.STATE_PLAYING, video.getCurrentPlayState());
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
        // Robolectric does not run the later lifecycle steps after finishing by itself, so the
        // controller drives pause, stop and destroy to reach the released state.
        controller.pause().stop().destroy();
        assertEquals(VideoView.STATE_RELEASED, video.getCurrentPlayState());
    }

    @Test
    public void webPageRunsScriptAndGetsTheToken() throws Exception {
        login("13800000001", "123456");
        // The login above leaves a token for the page to receive.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        assertTrue(web.getSettings().getJavaScriptEnabled());
        assertEquals("https://m.app.example/#/webViewAllActivities", shadowOf(web).getLastLoadedUrl());
        // Robolectric's WebView loads nothing, so onPageFinished is called by hand on the recorded
        // client to trigger the token hand-off.
        shadowOf(web).getWebViewClient().onPageFinished(web, shadowOf(web).getLastLoadedUrl());
        // The token reaches the page through a javascript: URL, which is why it shows up as the
        // last loaded URL.
        assertEquals("javascript:jscallbynativewithparam({\"token\":\"" + BaseApplication.instance.getToken() + "\"})",
                shadowOf(web).getLastLoadedUrl());
        // a page of another site, that a link led to, gets no token
        web.loadUrl("https://other.example/");
        shadowOf(web).getWebViewClient().onPageFinished(web, "https://other.example/");
        // The other site's address is still the last one loaded, so no javascript: URL followed
        // it.
        assertEquals("https://other.example/", shadowOf(web).getLastLoadedUrl());
        // Clicking the title is the last step; the test only requires that it does not throw.
        activity.findViewById(R.id.tv_title).performClick();
    }

    @Test
    public void homeListPagesRefreshesAndOpensTheBrowser() throws Exception {
        login("13800000002", "654321");
        HomeActivity activity = Robolectric.buildActivity(HomeActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerview);
        // one row a page: the first page's row is shown, the next is added, a pull starts over
        waitFor(() -> rows(list) == 1);
        assertEquals(View.GONE, activity.findViewById(R.id.rl_empty).getVisibility());

        scrollToEnd(list);
        waitFor(() -> rows(list) == 2);
        // The page advances to 2 only once the scroll reached the end and the second row arrived.
        assertEquals(2, activity.getPage());

        pullToRefresh(activity.findViewById(R.id.swipe_layout));
        // The spinner turning off marks the end of the reload; only then are page and row count
        // checked.
        waitFor(() -> !((SwipeRefreshLayout) activity.findViewById(R.id.swipe_layout)).isRefreshing());
        assertEquals(1, activity.getPage());
        assertEquals(1, rows(list));

        activity.findViewById(R.id.btn_search).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    @Test
    public void ordersListTheUsersOrdersOrTheEmptyView() throws Exception {
        login("13800000002", "654321");
        // A plain FragmentActivity hosts OrderFragment, so it is tested without MainActivity;
        // commitNow attaches it at once, so requireView() works right after.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        OrderFragment orders = new OrderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, orders).commitNow();
        RecyclerView list = list(orders);
        waitFor(() -> rows(list) == 1);
        assertEquals("瑜伽入门直播课", title(list, 0));
        // This account's order row carries the join label.
        assertEquals("加入活动", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tvAction)).getText().toString());

        scrollToEnd(list);
        // With a single order, page 2 is asked for and then rolls back to 1 because it brings
        // nothing.
        stopAtEnd(list);
        assertEquals(2, orders.getPage());
        waitFor(() -> orders.getPage() == 1);
        pullToRefresh(orders.requireView().findViewById(R.id.swipe_layout));
        waitFor(() -> !((SwipeRefreshLayout) orders.requireView().findViewById(R.id.swipe_layout)).isRefreshing());
        // After the pull the single row is still there, not doubled.
        assertEquals(1, rows(list));

        orders.requireView().findViewById(R.id.btn_search).performClick();
        assertEquals(Intent.ACTION_VIEW, shadowOf(host).getNextStartedActivity().getAction());

        // Logging in as another account replaces the session; a fresh fragment on the same host
        // then finds no orders and shows the empty view.
        login("13800000003", "111111");
        OrderFragment none = new OrderFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, none).commitNow();
        waitFor(() -> none.requireView().findViewById(R.id.rl_empty).getVisibility() == View.VISIBLE);
    }
}
