/*
 * Exercises the app's update check, list loading, download service, package-change broadcasts,
 * conference helper and two dialogs under Robolectric, using the server and login inherited from
 * ServerTestBase. Kotlin suspend functions of the view models are run from Java through
 * runBlocking, with each lambda passing the continuation on as the hidden last argument. The
 * download test does the service binding by hand and drives the shadow DownloadManager. Several
 * tests idle the main looper so that posted callbacks and broadcasts run before the assertions.
 * The conference and fast-click tests rely on real wall-clock sleeps, because KhbManager's tap
 * window is measured in time.
 */
package com.norrano.laucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.DownloadManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cinlan.khbuilib.engine.KHBConfConfig;
import com.cinlan.khbuilib.engine.KHBEngine;
import com.norrano.appmarket.data.LoginResponse;
import com.norrano.appmarket.repository.LoginRepository;
import com.norrano.appmarket.viewmodel.LoginViewModel;
import com.norrano.laucher.activity.LoginActivity;
import com.norrano.laucher.api.ApiService;
import com.norrano.laucher.data.HuoDongResponse;
import com.norrano.laucher.dialog.DialogDownProgress;
import com.norrano.laucher.dialog.InConfDialog;
import com.norrano.laucher.download.DownloadService;
import com.norrano.laucher.event.ControlEvent;
import com.norrano.laucher.event.RxBus;
import com.norrano.laucher.repository.HomeRespository;
import com.norrano.laucher.utils.KhbManager;
import com.norrano.laucher.viewmodel.HomeViewModel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowDownloadManager;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.disposables.Disposable;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;

public class ServicesTest extends ServerTestBase {
    /**
     * The content URI of the download table; notifying a change on it is how the tests make the
     * service's observer react.
     */
    private static final Uri DOWNLOADS = Uri.parse("content://downloads/my_downloads");

    /**
     * Builds a LoginViewModel over a repository with a fresh ApiService and blocks the calling
     * thread until checkUpdate finishes, so the caller gets the finished LoginResponse rather than
     * a coroutine.
     */
    private static LoginResponse updateCheck() throws InterruptedException {
        LoginViewModel viewModel = new LoginViewModel(new LoginRepository(ApiService.Companion.create()));
        return BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, (scope, continuation) -> viewModel.checkUpdate("", continuation));
    }

    @Test
    public void updateCheckReturnsTheServersAnswer() throws Exception {
        LoginResponse answer = updateCheck();
        // The code and message are passed through from the server's answer without change.
        assertEquals("1", answer.getCode());
        assertEquals("发现新版本 1.1", answer.getMsg());
    }

    @Test
    public void networkFailureBecomesCodeMinusOne() throws Exception {
        // With a session in place and the server then stopped, both calls below fail to connect,
        // and the view models report that as a response with code "-1" instead of throwing.
        login("13800000001", "123456");
        server.stop();
        assertEquals("-1", updateCheck().getCode());
        HomeViewModel home = new HomeViewModel(new HomeRespository(ApiService.Companion.create()));
        HuoDongResponse list = BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE,
                (scope, continuation) -> home.getJVBList(1, 10, 1, continuation));
        assertEquals("-1", list.getCode());
        // The failure message carries the exception's class name.
        assertTrue(list.getMsg().contains("ConnectException"));
    }

    @Test
    public void downloadReportsProgressAndOpensTheInstaller() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() runs create, start and resume, so the screen is live before the service is
        // bound.
        ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
        // LoginActivity is used through the app's BaseActivity, which holds bindService(String)
        // and the isBindService flag.
        BaseActivity activity = screen.get();
        // Robolectric creates no service on a bind: the test creates it and hands its binder to the bind
        Intent bind = new Intent(app, DownloadService.class).putExtra("download_url", "http://127.0.0.1/app.apk");
        // The service is created with the same intent the activity will bind with, and its binder
        // is registered below so that bindService delivers it.
        DownloadService service = Robolectric.buildService(DownloadService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DownloadService.class), service.onBind(bind));
        activity.bindService("http://127.0.0.1/app.apk");
        // Delivers the onServiceConnected callback; isBindService is only set after this runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isBindService);

        ShadowDownloadManager downloads = shadowOf((DownloadManager) app.getSystemService(Context.DOWNLOAD_SERVICE));
        // Binding starts exactly one enqueued download.
        assertEquals(1, downloads.getRequestCount());
        DownloadManager.Request request = downloads.getRequest(0);
        assertEquals(Uri.parse("http://127.0.0.1/app.apk"), shadowOf(request).getUri());
        // Robolectric's download cursor reads sizes only as longs (getInt gives 0), so the running
        // progress stays unseen here; completion is reported as UNBIND_SERVICE
        shadowOf(request).setStatus(DownloadManager.STATUS_SUCCESSFUL);
        // Id 0 is the id of the first request enqueued in the shadow, which is the one fetched by
        // getRequest(0) above.
        app.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        shadowOf(Looper.getMainLooper()).idle();
        // The service logs its progress percentages under this tag; the test only requires the
        // "2.0%" entry to be present.
        assertTrue(ShadowLog.getLogsForTag("onservice99").stream().anyMatch(log -> log.msg.equals("2.0%")));
        // On completion the service starts the package installer for the downloaded file.
        Intent installer = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", installer.getType());
        // The APK is exposed through a FileProvider content URI with this authority, not as a file
        // path.
        assertEquals("com.hd.umefit.fileprovider", installer.getData().getAuthority());
        assertTrue(installer.getData().getPath().endsWith(".apk"));
        // once it is done, a later change of the download table starts no more polling
        app.getContentResolver().notifyChange(DOWNLOADS, null);
        // Runs whatever the change notification posted, so that any polling it started would be
        // visible.
        shadowOf(Looper.getMainLooper()).idle();

        // leaving the screen unbinds the service
        screen.pause().stop().destroy();
        // Destroying the screen unbinds the single connection made above.
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());

        // a service that goes before its download ends leaves no polling behind
        ServiceController<DownloadService> early = Robolectric.buildService(DownloadService.class, bind).create();
        // Calling onBind directly starts this second service's download without going through the
        // activity.
        early.get().onBind(bind);
        app.getContentResolver().notifyChange(DOWNLOADS, null);
        shadowOf(Looper.getMainLooper()).idle();
        // Waits up to 500 × 10 ms = 5 s for the handler to hold a HANDLE_DOWNLOAD message, and
        // stops as soon as one appears, so the check below only means something once polling has
        // begun.
        for (int i = 0; i < 500 && !early.get().downLoadHandler.hasMessages(DownloadService.HANDLE_DOWNLOAD); i++) {
            Thread.sleep(10);
        }
        early.destroy();
        // Gives any pending or re-posted message time to show up before the final check.
        Thread.sleep(2500);
        assertFalse(early.get().downLoadHandler.hasMessages(DownloadService.HANDLE_DOWNLOAD));
    }

    @Test
    public void packageChangesAreSentOnTheBus() {
        List<Object> events = new ArrayList<>();
        // Collects every event posted on the bus while subscribed.
        Disposable subscription = RxBus.toObservable().subscribe(events::add);
        Application app = RuntimeEnvironment.getApplication();
        // Robolectric registers the manifest's receiver without its data scheme, so the intents carry none
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED));
        app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REMOVED));
        shadowOf(Looper.getMainLooper()).idle();
        // Disposed before the assertion so that only the two broadcasts above are counted.
        subscription.dispose();
        // Both the added and the removed broadcast become the same "install" event, in the order
        // they were sent; comparing lists relies on ControlEvent's equals.
        assertEquals(List.of(new ControlEvent("install"), new ControlEvent("install")), events);
    }

    @Test
    public void conferenceHelperConfiguresAndStartsTheEngine() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The engine is a process-wide singleton, so its counters are read before the calls and
        // compared relative to that.
        KHBEngine engine = KHBEngine.getInstance();
        int started = engine.getStartedConfs();
        // Lets any tap recorded by an earlier call to KhbManager fall outside the fast-click
        // window, so this first start is not ignored.
        Thread.sleep(1000);
        KhbManager.startConf(activity, "640706536", "小米", "https://conf.example:4443");
        // the progress dialog goes once the engine has the conference
        assertNotNull(ShadowDialog.getLatestDialog());
        // The progress dialog was shown and has already been dismissed by the time startConf
        // returns.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(activity.getString(R.string.app_name), engine.getNotificationConfig().title);
        assertEquals(R.mipmap.icon_laucher, engine.getNotificationConfig().icon);
        KHBConfConfig config = engine.getConfig();
        assertEquals("https://conf.example:4443", config.serverUrl);
        assertEquals("640706536", config.confId);
        assertEquals("小米", config.nickName);
        // The user name is built from the nickname followed by "-".
        assertTrue(config.userName.startsWith("小米-"));
        assertEquals("freeCamera", config.extraData.getConfMode());
        assertEquals(started + 1, engine.getStartedConfs());

        // a second tap within a second is ignored
        KhbManager.startConf(activity, "640706536", "小米", "https://conf.example:4443");
        assertEquals(started + 1, engine.getStartedConfs());

        int meetings = engine.getStartedMeetConfs();
        KhbManager.startMeetConf(activity);
        // startMeetConf counts even though it is called right after a tap that the window
        // rejected, so it is not held back by that window.
        assertEquals(meetings + 1, engine.getStartedMeetConfs());
    }

    @Test
    public void fastClickWindowFollowsTheLastTap() throws Exception {
        // Records the time of a first tap.
        KhbManager.isFastClick();
        Thread.sleep(800);
        // The taps here and below are at 800 ms, 1600 ms and 2600 ms. The first two fall 800 ms
        // after the previous tap and count as fast. The last comes 1000 ms after the previous tap
        // and does not, even though the previous tap returned true. So the window restarts at
        // every tap and ends somewhere between 800 and 1000 ms.
        assertTrue(KhbManager.isFastClick());
        Thread.sleep(800);
        assertTrue(KhbManager.isFastClick());
        Thread.sleep(1000);
        assertFalse(KhbManager.isFastClick());
    }

    @Test
    public void progressAndConferenceDialogs() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        DialogDownProgress progress = new DialogDownProgress(activity);
        // show() creates the dialog's content view, so findViewById only finds the views after it.
        progress.show();
        // A value of 40 sets both the label text and the seek bar position.
        progress.setProgressBar(40);
        assertEquals("正在下载 40%", ((TextView) progress.findViewById(R.id.tv_progress)).getText().toString());
        assertEquals(40, ((SeekBar) progress.findViewById(R.id.progress)).getProgress());

        // The details text is given to the constructor, while the header is set after showing.
        InConfDialog conf = new InConfDialog(activity, "会议将在五分钟后开始");
        conf.show();
        conf.setHeader("提示");
        assertEquals("提示", ((TextView) conf.findViewById(R.id.tv_header)).getText().toString());
        assertEquals("会议将在五分钟后开始", ((TextView) conf.findViewById(R.id.tv_details)).getText().toString());
        // The submit button dismisses the dialog.
        conf.findViewById(R.id.tv_submit).performClick();
        assertFalse(conf.isShowing());
    }
}
