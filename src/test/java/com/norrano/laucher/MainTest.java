/*
 * Exercises MainActivity once a session is stored: the drawer header and menu, the toolbar's
 * drawer button, the role switch that reloads both list tabs, the drawer's links to other screens
 * and the prompt shown on leaving. Each test begins with openMain() from ServerTestBase, which
 * logs in over HTTP and waits until the ItemFragment1 and OverFragment lists both have an adapter.
 * List contents come from the test server and are read through rows() and title(). The current
 * role is observed as the tag on tv_title, "tap1" or "tap2".
 */
package com.norrano.laucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.norrano.laucher.activity.AttentionActivity;
import com.norrano.laucher.activity.FeedBackActivity;
import com.norrano.laucher.activity.MyCollectionActivity;
import com.norrano.laucher.activity.TapLayoutActivity;
import com.norrano.laucher.activity.YinSiActivity;
import com.norrano.laucher.fragment.ItemFragment1;
import com.norrano.laucher.fragment.OverFragment;
import com.norrano.laucher.fragment.TapLayoutFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

public class MainTest extends ServerTestBase {

    @Test
    public void mainPageShowsTheUserTheVersionTheDrawerAndTheTabs() throws Exception {
        // openMain() logs in as 13800000001, so the drawer header shows that account's nickname.
        // Menu item 6 carries the version title, and the tab page fragment is visible from the
        // start.
        MainActivity activity = openMain("13800000001", "123456");
        NavigationView nav = activity.findViewById(R.id.nav_view);
        assertEquals("张老师", ((TextView) nav.getHeaderView(0).findViewById(R.id.tv_user_name)).getText().toString());
        assertEquals("版本：1.0", nav.getMenu().getItem(6).getTitle().toString());
        assertTrue(fragment(activity, TapLayoutFragment.class).isVisible());

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        // The toolbar's navigation icon is an ImageButton child with no id used here, so every
        // ImageButton in the toolbar is clicked to open the drawer.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        // the drawer slides while frames are drawn
        Canvas canvas = new Canvas(Bitmap.createBitmap(320, 480, Bitmap.Config.ARGB_8888));
        // Sixty frames of 16 ms, about one second, each followed by a draw of the decor view, give
        // the drawer's slide time to finish before isDrawerOpen is checked.
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            activity.getWindow().getDecorView().draw(canvas);
        }
        assertTrue(((DrawerLayout) activity.findViewById(R.id.drawer_layout)).isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void roleSwitchReloadsBothTabsFromTheOtherEndpoint() throws Exception {
        MainActivity activity = openMain("13800000001", "123456");
        RecyclerView upcoming = list(fragment(activity, ItemFragment1.class));
        RecyclerView playback = list(fragment(activity, OverFragment.class));
        // host ("tap2"): the activities this user publishes
        assertEquals(1, rows(upcoming));
        // In host mode the upcoming list holds 1 row and the playback list 10, the counts the
        // server returns for this account's published activities.
        assertEquals(10, rows(playback));

        // rl_top opens a confirmation dialog. Cancelling dismisses it and leaves the tag at tap2,
        // so the role changes only on confirm.
        activity.findViewById(R.id.rl_top).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("你确定要更换为学员吗？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(R.id.tv_cancle).performClick();
        assertFalse(dialog.isShowing());
        assertEquals("tap2", activity.findViewById(R.id.tv_title).getTag());

        // The same dialog instance is reused. Confirming sets the tag to tap1 at once, while both
        // lists reload in the background.
        activity.findViewById(R.id.rl_top).performClick();
        dialog.findViewById(R.id.tv_confirm).performClick();
        assertEquals("tap1", activity.findViewById(R.id.tv_title).getTag());
        // participant ("tap1"): the activities this user takes part in
        waitFor(() -> rows(playback) == 1);
        waitFor(() -> rows(upcoming) == 1 && "周末亲子手工活动".equals(title(upcoming, 0)));
        assertEquals("燃脂训练回放", title(playback, 0));
        assertEquals("探索活动", ((TextView) fragment(activity, ItemFragment1.class).requireView().findViewById(R.id.btn_search)).getText().toString());

        // A third click offers the reverse switch, so the dialog's title follows the current role.
        activity.findViewById(R.id.rl_top).performClick();
        assertEquals("你确定要更换为机构/教练吗？", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());

        // after a configuration change the restored tabs still follow the switch
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        // A new MainActivity is built and recreated. Its restored playback list first loads 10
        // rows; only after updateView() does it reload to the single participant row, so
        // updateView() reaches the restored fragments.
        controller.recreate();
        MainActivity recreated = controller.get();
        RecyclerView restored = list(fragment(recreated, OverFragment.class));
        waitFor(() -> rows(restored) == 10);
        recreated.updateView();
        waitFor(() -> rows(restored) == 1 && "燃脂训练回放".equals(title(restored, 0)));
    }

    @Test
    public void drawerItemsOpenTheirScreens() throws Exception {
        MainActivity activity = openMain("13800000001", "123456");
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // items and screens are parallel arrays: index i names a drawer entry in one and the
        // activity it must start in the other. The first two entries both open YinSiActivity.
        int[] items = {R.id.nav_item_about, R.id.nav_item_about1, R.id.nav_item_about2, R.id.nav_item_all,
                R.id.nav_item_all2, R.id.nav_item_all3};
        Class<?>[] screens = {YinSiActivity.class, YinSiActivity.class, FeedBackActivity.class,
                MyCollectionActivity.class, AttentionActivity.class, TapLayoutActivity.class};
        for (int i = 0; i < items.length; i++) {
            // performIdentifierAction(id, 0) runs the same selection path as a tap on that menu
            // entry.
            nav.getMenu().performIdentifierAction(items[i], 0);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(screens[i].getName(), started.getComponent().getClassName());
            // Only the first two entries are checked for a "from" extra: "1" for i = 0 and "2" for
            // i = 1, the values ScreensTest maps to the privacy and agreement texts.
            if (i < 2) {
                assertEquals(String.valueOf(i + 1), started.getStringExtra("from"));
            }
        }
    }

    @Test
    public void leavingAsksFirstAndBackShowsAHiddenMainPage() throws Exception {
        MainActivity activity = openMain("13800000001", "123456");
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // The hodgepodge entry first asks for confirmation in an AlertDialog. Dismissing it leaves
        // the activity open.
        nav.getMenu().performIdentifierAction(R.id.nav_item_hodgepodge, 0);
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(ask.isShowing());
        assertEquals("你确定要离开吗", shadowOf(ask).getMessage().toString());
        ask.dismiss();

        // With the tab page hidden, the first back press shows it again and opens no leave dialog.
        TapLayoutFragment page = fragment(activity, TapLayoutFragment.class);
        activity.getSupportFragmentManager().beginTransaction().hide(page).commitNow();
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(page.isHidden());
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());

        // A second back press, with the page visible, shows the leave prompt with a positive
        // button. The activity keeps running until that button is chosen.
        activity.onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNotNull(ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE));
        assertFalse(activity.isFinishing());
    }
}
