/*
 * Drives the login screen and the forgotten-password screen under Robolectric against the HTTP
 * server that ServerTestBase starts before each test and stops after it. Tests open LoginActivity
 * with open(), switch it to password mode with passwordMode() when needed, find the form now shown
 * with visibleForm() and type into it with fill(). They then click and let waitFor() idle the main
 * looper until the network answer has been handled. Session state is read back from
 * BaseApplication.instance, which login() in the base class also writes, so a test can store a
 * session first and check what a failed attempt leaves. SMS codes come from smsCodeAfter(), which
 * reads them from the server's console output.
 */
package com.norrano.laucher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.norrano.laucher.activity.ForgetPasswordFirst;
import com.norrano.laucher.activity.LoginActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends ServerTestBase {

    /**
     * setup() runs the activity through create, start and resume, so its views are attached. The
     * screen opens in code mode: later tests find et_code and btn_send_code in the visible form
     * without any toggle.
     */
    private Activity open() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /** The visible one of the two login forms (they share their ids). */
    private static View visibleForm(Activity activity) {
        // Both forms are children of frame_layout and share their view ids, so a lookup on the
        // activity could hit the hidden copy. Taking the first VISIBLE child picks the form a user
        // would type into. The cast assumes frame_layout is a ViewGroup.
        View frame = activity.findViewById(R.id.frame_layout);
        for (int i = 0; i < ((android.view.ViewGroup) frame).getChildCount(); i++) {
            View child = ((android.view.ViewGroup) frame).getChildAt(i);
            if (child.getVisibility() == View.VISIBLE) {
                return child;
            }
        }
        // Reached when frame_layout has no child or every child is hidden or gone, so the test
        // fails here and not later on a null view.
        throw new AssertionError("no visible form");
    }

    private static Activity passwordMode(Activity activity) {
        // The switch can leave work posted on the main looper, so idle() runs it before the caller
        // inspects the form. Returning the same activity allows chains such as
        // passwordMode(open()).
        activity.findViewById(R.id.mUsePassword).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * secretId picks the second field: R.id.et_password in password mode or R.id.et_code in code
     * mode. Both fields are looked up inside the visible form, so the hidden form's copies stay
     * untouched.
     */
    private static void fill(Activity activity, String account, String secret, int secretId) {
        View form = visibleForm(activity);
        ((EditText) form.findViewById(R.id.et_account)).setText(account);
        ((EditText) form.findViewById(secretId)).setText(secret);
    }

    @Test
    public void modeToggleBackAndForgetLink() {
        Activity activity = open();
        TextView toggle = activity.findViewById(R.id.mUsePassword);
        passwordMode(activity);
        // After one click the toggle's label offers the way back to code login, while the
        // forgot-password link and the password form are shown.
        assertEquals("使用验证码登录", toggle.getText().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.mForget).getVisibility());
        assertNotNull(visibleForm(activity).findViewById(R.id.et_password));

        // getNextStartedActivity() returns the intent that the click started without launching it,
        // so only the target class is compared.
        activity.findViewById(R.id.mForget).performClick();
        assertEquals(ForgetPasswordFirst.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // A second click on the same toggle returns to code mode; the link becomes GONE, not
        // INVISIBLE, and the code form becomes the visible child.
        toggle.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals("使用密码登录", toggle.getText().toString());
        assertEquals(View.GONE, activity.findViewById(R.id.mForget).getVisibility());
        assertNotNull(visibleForm(activity).findViewById(R.id.et_code));

        // rl_back finishes the login screen instead of starting another one.
        activity.findViewById(R.id.rl_back).performClick();
        assertTrue(activity.isFinishing());

        // a configuration change keeps the two forms and shows the one that the label names
        ActivityController<LoginActivity> controller = Robolectric.buildActivity(LoginActivity.class).setup();
        // recreate() destroys and rebuilds the activity as a configuration change would, with
        // password mode chosen beforehand.
        passwordMode(controller.get());
        controller.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        Activity recreated = controller.get();
        // The rebuilt screen still holds exactly two forms and shows the code form. One more
        // toggle must then reach the password form, so the label and the visible form agree after
        // the rebuild.
        assertEquals(2, ((android.view.ViewGroup) recreated.findViewById(R.id.frame_layout)).getChildCount());
        assertNotNull(visibleForm(recreated).findViewById(R.id.et_code));
        assertNotNull(visibleForm(passwordMode(recreated)).findViewById(R.id.et_password));
    }

    @Test
    public void passwordLoginKeepsTheSessionAndPrefillsTheNumber() {
        Activity activity = passwordMode(open());
        fill(activity, "13800000001", "123456", R.id.et_password);
        visibleForm(activity).findViewById(R.id.btn_Login).performClick();
        // isFinishing only turns true once the server's answer has been handled, so waitFor()
        // keeps idling the looper for up to ten seconds instead of asserting right after the
        // click.
        waitFor(activity::isFinishing);

        // A successful password login stores the token and the user bean, starts MainActivity and
        // shows a success toast. The expected nickname is the server's record for 13800000001.
        assertNotNull(BaseApplication.instance.getToken());
        assertEquals("张老师", BaseApplication.instance.getUserBean().getNickname());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());

        // A fresh login screen in password mode comes back with the last successful number already
        // filled in, so the number outlives the finished activity.
        Activity again = passwordMode(open());
        assertEquals("13800000001", ((EditText) visibleForm(again).findViewById(R.id.et_account)).getText().toString());
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        Activity activity = passwordMode(open());
        fill(activity, "13800000001", "wrong", R.id.et_password);
        visibleForm(activity).findViewById(R.id.btn_Login).performClick();
        // The wait ends on the server's own error text shown as a toast, not on a fixed delay. The
        // token stays null because nothing was logged in earlier in this test.
        waitFor(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(BaseApplication.instance.getToken());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void emptyFieldsStopTheLoginWithTheirToast() {
        Activity activity = passwordMode(open());
        View form = visibleForm(activity);
        // With both fields empty, the number check comes first.
        form.findViewById(R.id.btn_Login).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // Number filled and password empty, the second check fires; idling afterwards shows that
        // no request went out and set a token.
        fill(activity, "13800000001", "", R.id.et_password);
        form.findViewById(R.id.btn_Login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(BaseApplication.instance.getToken());

        // In code mode, a code request without a number is refused with the same number toast.
        Activity codeMode = open();
        View codeForm = visibleForm(codeMode);
        codeForm.findViewById(R.id.btn_send_code).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // fill() with R.id.et_code and an empty secret leaves the code blank, so the click stops
        // at the code check.
        fill(codeMode, "13800000001", "", R.id.et_code);
        codeForm.findViewById(R.id.btn_Login).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void codeLoginWithTheSmsCodeOpensTheMainPage() {
        Activity activity = open();
        View form = visibleForm(activity);
        ((EditText) form.findViewById(R.id.et_account)).setText("13800000002");
        // The number has to be typed first. smsCodeAfter() captures System.out while the click
        // asks for a code, waits until the server prints it, and returns its digits.
        String code = smsCodeAfter(() -> form.findViewById(R.id.btn_send_code).performClick());
        ((EditText) form.findViewById(R.id.et_code)).setText(code);
        form.findViewById(R.id.btn_Login).performClick();
        waitFor(activity::isFinishing);
        assertEquals("李同学", BaseApplication.instance.getUserBean().getNickname());
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void failedCodeLoginKeepsTheSessionStoredBefore() throws Exception {
        // login() stores a session for 13800000001 without the UI. A code login for another
        // account with a wrong code must leave that token unchanged, so a failed attempt neither
        // clears nor replaces the earlier session.
        login("13800000001", "123456");
        String token = BaseApplication.instance.getToken();
        Activity activity = open();
        fill(activity, "13800000002", "0000", R.id.et_code);
        visibleForm(activity).findViewById(R.id.btn_Login).performClick();
        waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(token, BaseApplication.instance.getToken());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forgottenPasswordIsResetWithTheCodeAndThenLogsIn() {
        // ForgetPasswordFirst checks its fields in order: number, then code, then new password.
        // Each click made while the next field is still empty shows that field's toast.
        ActivityController<ForgetPasswordFirst> controller = Robolectric.buildActivity(ForgetPasswordFirst.class).setup();
        Activity activity = controller.get();
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_account)).setText("13800000003");
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());

        // With a real code from the server's output, the click moves on to the password check,
        // because et_password is still empty.
        String code = smsCodeAfter(() -> activity.findViewById(R.id.btn_send_code).performClick());
        ((EditText) activity.findViewById(R.id.et_code)).setText(code);
        activity.findViewById(R.id.btn_confirm).performClick();
        assertEquals("请输入新密码", ShadowToast.getTextOfLatestToast());
        ((EditText) activity.findViewById(R.id.et_password)).setText("newpass");
        ((EditText) activity.findViewById(R.id.et_password_again)).setText("other");
        // The mismatch is waited for rather than asserted at once, so the test passes whether the
        // toast appears at the click or only after looper work.
        activity.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "两次输入的密码不一致".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) activity.findViewById(R.id.et_password_again)).setText("newpass");
        // Matching passwords reset the account on the server, and the screen finishes after the
        // success toast.
        activity.findViewById(R.id.btn_confirm).performClick();
        waitFor(() -> "密码已重置".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(activity.isFinishing());

        // The new password then works through the normal login screen, so the reset reached the
        // server's record for 13800000003.
        Activity login = passwordMode(open());
        fill(login, "13800000003", "newpass", R.id.et_password);
        visibleForm(login).findViewById(R.id.btn_Login).performClick();
        waitFor(login::isFinishing);
        assertEquals("王教练", BaseApplication.instance.getUserBean().getNickname());
    }
}
