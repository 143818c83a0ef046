package com.norrano.laucher;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.norrano.appmarket.data.LoginResponse;
import com.norrano.laucher.fragment.ItemFragment1;
import com.norrano.laucher.fragment.OverFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import apiserver.ApiServer;

/** Starts the API stand-in for each test and points the app at it through api.base.url. */
@RunWith(RobolectricTestRunner.class)
public abstract class ServerTestBase {
    protected ApiServer server;

    @Before
    public void startServer() throws Exception {
        server = new ApiServer(0);
        System.setProperty("api.base.url", server.baseUrl());
    }

    @After
    public void stopServer() {
        server.stop();
        System.clearProperty("api.base.url");
    }

    /** Runs the main looper until the condition holds (network answers arrive on other threads). */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in 10 s");
    }

    protected static void idleFrames() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static RecyclerView list(Fragment fragment) {
        return fragment.requireView().findViewById(R.id.recyclerview);
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    static String title(RecyclerView list, int position) {
        idleFrames();
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : ((TextView) holder.itemView.findViewById(R.id.tvtitle)).getText().toString();
    }

    /** Scrolls the list to its last row and reports the scroll as ended, as a finger's fling would. */
    protected static void scrollToEnd(RecyclerView list) throws Exception {
        list.scrollToPosition(Math.max(0, list.getAdapter() == null ? 0 : list.getAdapter().getItemCount() - 1));
        idleFrames();
        stopAtEnd(list);
    }

    /** Reports a scroll as ended where the list stands, with no frame in between. */
    protected static void stopAtEnd(RecyclerView list) throws Exception {
        Field listener = RecyclerView.class.getDeclaredField("mScrollListener");
        listener.setAccessible(true);
        ((RecyclerView.OnScrollListener) listener.get(list)).onScrollStateChanged(list, RecyclerView.SCROLL_STATE_IDLE);
    }

    /** What a pull on the list does: the layout calls its refresh listener. */
    protected static void pullToRefresh(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Does what a successful login leaves behind: the session in BaseApplication. */
    protected void login(String mobile, String password) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.baseUrl() + "/api/account/index/login").openConnection();
        connection.setDoOutput(true);
        connection.getOutputStream().write(("username=" + mobile + "&password=" + password).getBytes(StandardCharsets.UTF_8));
        LoginResponse response = new Gson().fromJson(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8), LoginResponse.class);
        BaseApplication.instance.setToken(response.getData().getToken());
        BaseApplication.instance.setUserBean(response.getData());
    }

    /** Logs the user in and opens the main page once both tabs have their first answer. */
    protected MainActivity openMain(String mobile, String password) throws Exception {
        login(mobile, password);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> rows(list(fragment(activity, ItemFragment1.class))) >= 0
                && rows(list(fragment(activity, OverFragment.class))) >= 0);
        return activity;
    }

    /** Runs the action and returns the SMS code that the server's log then shows. */
    protected static String smsCodeAfter(Runnable action) {
        PrintStream out = System.out;
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setOut(new PrintStream(log, true));
        Pattern code = Pattern.compile("\\[sms] code (\\d+)");
        try {
            action.run();
            waitFor(() -> code.matcher(log.toString()).find());
        } finally {
            System.setOut(out);
        }
        Matcher matcher = code.matcher(log.toString());
        matcher.find();
        return matcher.group(1);
    }
}
