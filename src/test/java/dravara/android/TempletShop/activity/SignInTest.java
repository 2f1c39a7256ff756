/*
 * Covers the sign-in screens. The chooser forwards its fromtag to log-in and register. Log-in
 * checks its input and stores the user in the userinfo preferences, announces itself by broadcast
 * and sets the JPush alias. The main screen logs in again from saved credentials, and each of the
 * three screens has a password eye. Before each test, setUp calls Shop.start and blanks
 * Constants.userID, so any user ID seen afterwards was set by that test. The static helpers build
 * screens from intents, type and click by view id, and read userinfo.
 */
package dravara.android.TempletShop.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.InputType;
import android.widget.EditText;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSONObject;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import dravara.android.TempletShop.Constants;
import dravara.android.TempletShop.ConstantsAPI;
import dravara.android.TempletShop.Shop;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    @Before
    public void setUp() throws Exception {
        Shop.start();
        Constants.userID = "";
    }

    static Intent intent(Class<?> screen, String fromtag) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // A null fromtag leaves the extra out entirely rather than storing null. The first test
        // uses this and expects the chooser to forward "" in that case.
        return fromtag == null ? intent : intent.putExtra("fromtag", fromtag);
    }

    static Activity start(Class<? extends Activity> screen, String fromtag) {
        return Robolectric.buildActivity(screen, intent(screen, fromtag)).setup().get();
    }

    static void type(Activity a, String id, String text) {
        ((TextView) Shop.view(a, id)).setText(text);
    }

    static Intent click(Activity a, String id) {
        Shop.view(a, id).performClick();
        // Returns null when the click starts nothing, as the chooser's back button shows.
        return shadowOf(a).getNextStartedActivity();
    }

    static SharedPreferences userinfo() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("userinfo", Context.MODE_PRIVATE);
    }

    /** Logs in on the log-in screen and waits for its answer or refusal. */
    static Activity logIn(String fromtag, String phone, String password) throws Exception {
        Activity login = start(LoginActivity.class, fromtag);
        type(login, "phone_login", phone);
        type(login, "password_login", password);
        // Clearing toasts stops the wait below from being satisfied by an earlier call's toast.
        // The wait ends on success, when the screen finishes, or on refusal, when any toast
        // appears, and callers check which one happened.
        ShadowToast.reset();
        click(login, "login_btn_login");
        Shop.waitFor(() -> login.isFinishing() || ShadowToast.getTextOfLatestToast() != null);
        return login;
    }

    @Test
    public void readyLoginHandsTheFromtagToLogInAndRegisterAndBackComesBack() {
        Intent next = click(start(ReadyLoginActivity.class, null), "login_readylogin");
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // With no fromtag extra at all, the chooser still forwards the empty string.
        assertEquals("", next.getExtras().getString("fromtag"));
        Activity ready = start(ReadyLoginActivity.class, "minefragment");
        next = click(ready, "register_readylogin");
        assertEquals(RegisterActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("minefragment", next.getExtras().getString("fromtag"));
        // The chooser closes itself after handing off to register.
        assertTrue(ready.isFinishing());
        Activity back = start(ReadyLoginActivity.class, "");
        // Back starts no screen; it only finishes the chooser.
        assertEquals(null, click(back, "back_readylogin"));
        assertTrue(back.isFinishing());

        // the hardware Back of log-in and register keeps the tag on the way back to the chooser
        Activity login = start(LoginActivity.class, "cartfragment");
        // Hardware Back on log-in and on register starts another screen and passes the same
        // fromtag to it.
        login.onBackPressed();
        assertEquals("cartfragment", shadowOf(login).getNextStartedActivity().getExtras().getString("fromtag"));
        Activity register = start(RegisterActivity.class, "cartfragment");
        register.onBackPressed();
        assertEquals("cartfragment", shadowOf(register).getNextStartedActivity().getExtras().getString("fromtag"));
    }

    @Test
    public void logInSavesTheUserTellsTheAppAndPushAndCloses() throws Exception {
        Activity login = logIn("", "13800138000", "123456");
        assertTrue(login.isFinishing());
        SharedPreferences sp = userinfo();
        assertEquals("1001", sp.getString("userID", null));
        assertEquals("13800138000", sp.getString("username", null));
        assertEquals("E1DB6F0379E148A24BE84916D1457BD0", sp.getString("password", null));
        // A successful log-in sets both loginstate and autologin, together with the profile fields
        // checked below.
        assertTrue(sp.getBoolean("loginstate", false) && sp.getBoolean("autologin", false));
        assertEquals(500, sp.getInt("point", -1));
        assertEquals(2, sp.getInt("newMessageCount", -1));
        assertEquals("男", sp.getString("sex", null));
        assertEquals("白银会员", sp.getString("levelName", null));
        assertEquals("INV1001", sp.getString("invitationCode", null));
        assertEquals("1", sp.getString("openShopFlag", null));
        assertEquals("1001", Constants.userID);
        // The first broadcast the application sends is the LoginSuccess action. The JPush alias
        // becomes the user ID, and the tags become the single value "120".
        assertEquals("LoginSuccess", shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals("1001", JPushInterface.alias);
        assertEquals(Collections.singleton("120"), JPushInterface.tags);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void logInFromTheCartOrMineTabMovesThePagerThere() throws Exception {
        // MainActivity must exist first, because log-in moves the static MainActivity.mPager. A
        // cartfragment tag selects page 3 and a minefragment tag selects page 4.
        Robolectric.buildActivity(MainActivity.class).setup();
        logIn("cartfragment", "13800138000", "123456");
        assertEquals(3, MainActivity.mPager.getCurrentItem());
        logIn("minefragment", "13800138000", "123456");
        assertEquals(4, MainActivity.mPager.getCurrentItem());
    }

    @Test
    public void theMainScreenLogsInWithTheSavedPhoneAndPassword() throws Exception {
        // The preferences are set up as a previous log-in with autologin would leave them. Setting
        // up MainActivity alone then signs in.
        userinfo().edit().putBoolean("autologin", true).putString("username", "13800138000").putString("password", "E1DB6F0379E148A24BE84916D1457BD0").commit();
        // Clearing the alias first proves that this auto log-in is what set it again.
        JPushInterface.alias = null;
        Robolectric.buildActivity(MainActivity.class).setup();
        Shop.waitFor(() -> userinfo().getBoolean("loginstate", false));
        assertEquals("1001", Constants.userID);
        assertEquals("小商", userinfo().getString("nickname", null));
        assertEquals("1001", JPushInterface.alias);
    }

    /** The stand-in's log-in answers the user without the unread message count. */
    static void answerLogInWithoutTheMessageCount() throws Exception {
        // Replaces the server's log-in handler. Its answer carries the user found by mobile plus
        // three flags, but no unread message count.
        Shop.start().register(ConstantsAPI.requestForLogin, (s, p) -> new JSONObject().fluentPut("userInfo", s.find("users", "mobile", p.get("mobile")))
                .fluentPut("openShopFlag", "1").fluentPut("openZTFlag", "1").fluentPut("openInvoiceFlag", "1"));
    }

    @Test
    public void anAnswerWithoutTheMessageCountStillLogsInAndAutoLogsIn() throws Exception {
        answerLogInWithoutTheMessageCount();
        assertTrue(logIn("", "13800138000", "123456").isFinishing());
        // Both manual log-in and auto log-in store 0 for the missing count.
        assertEquals(0, userinfo().getInt("newMessageCount", -1));
        // clear() drops the first log-in's state, so loginstate turning true afterwards can only
        // come from the auto log-in.
        userinfo().edit().clear().putBoolean("autologin", true).putString("username", "13800138000")
                .putString("password", "E1DB6F0379E148A24BE84916D1457BD0").commit();
        Robolectric.buildActivity(MainActivity.class).setup();
        Shop.waitFor(() -> userinfo().getBoolean("loginstate", false));
        assertEquals(0, userinfo().getInt("newMessageCount", -1));
    }

    @Test
    public void logInRefusesABadPhoneAShortOrWrongPassword() throws Exception {
        // Three refusals, each with its own toast: a phone number that is not accepted, a password
        // of five characters, and a wrong password.
        logIn("", "16612345678", "123456");
        assertEquals("不是合法的手机号", ShadowToast.getTextOfLatestToast());
        logIn("", "13800138000", "12345");
        assertEquals("密码最小长度6位", ShadowToast.getTextOfLatestToast());
        Activity login = logIn("", "13800138000", "654321");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        // A refused log-in keeps the screen open and leaves loginstate false.
        assertTrue(!login.isFinishing() && !userinfo().getBoolean("loginstate", false));
    }

    @Test
    public void theEyeShowsAndHidesThePasswordOnAllThreeScreens() {
        String[][] screens = {{"password_login", "show_notshow_login"}, {"password_register", "show_notshow_register"},
                {"password_forgetpsd", "show_notshow_forgetpsd"}};
        Class<?>[] classes = {LoginActivity.class, RegisterActivity.class, ForgetPsdActivity.class};
        // The arrays line up by index: classes[i] is the screen, and screens[i] holds that
        // screen's password field and eye button.
        for (int i = 0; i < 3; i++) {
            @SuppressWarnings("unchecked")
            Activity a = start((Class<? extends Activity>) classes[i], "");
            EditText password = Shop.view(a, screens[i][0]);
            click(a, screens[i][1]);
            // The first click shows the text as a visible password, and the second click masks it
            // again.
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD, password.getInputType());
            click(a, screens[i][1]);
            assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD, password.getInputType());
        }
    }
}
