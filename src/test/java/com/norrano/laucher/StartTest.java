/*
 * Starts the app the way the launcher does and checks that the application initialised itself and
 * that the login screen opens in SMS-code mode. The launch intent is resolved from the manifest
 * for the package id, and the activity class is loaded from that intent's component.
 */
package com.norrano.laucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;


import com.dueeeke.videoplayer.player.VideoViewManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherOpensTheLoginScreenInCodeMode() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.hd.umefit");
        // The launcher class is loaded by name from the resolved component, so the test follows
        // whatever activity the manifest declares.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        // Launching the activity also creates the application, which sets the static instance and
        // the video player configuration.
        assertNotNull(BaseApplication.instance);
        assertNotNull(VideoViewManager.getConfig().playerFactory);
        // In code mode the toggle offers password login, the forgot-password link is hidden and
        // the send-code button is shown.
        assertEquals("使用密码登录", ((TextView) activity.findViewById(R.id.mUsePassword)).getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.mForget).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.btn_send_code).getVisibility());
    }
}
