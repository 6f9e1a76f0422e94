/*
 * Signs in through the real login screen against an account server started on a free loopback
 * port. The app is pointed at that server through system properties. Each test gets a fresh server
 * holding one registered user and a fresh login screen. signIn fills the fields and taps the
 * button, then pumps the main looper until the screen finishes, a toast appears or ten seconds
 * pass. The test then checks which of these happened.
 */
package com.pelbero.obsbot.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;

import com.pelbero.kernel.security.SharePrefernceSec;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.core.user.UserManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import standin.userserver.UserServer;

/**
 * Sign-in through the login page against the account server stand-in on loopback.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private UserServer server;
    private LoginActivity activity;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; getPort passes the chosen one to the app
        // through the property below.
        server = UserServer.start(0);
        server.addUser("13800138000", "secret1", "Alice", 2, "1990-01-02");
        System.setProperty("grpc.user.host", "127.0.0.1");
        System.setProperty("grpc.user.port", String.valueOf(server.getPort()));
        System.setProperty("grpc.plaintext", "true");
        // The screen is built last, once the server and the properties are in place.
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.close();
        // The properties are JVM-wide, so they are cleared to keep them out of later test classes.
        System.clearProperty("grpc.user.host");
        System.clearProperty("grpc.user.port");
        System.clearProperty("grpc.plaintext");
    }

    private void signIn(String phone, String passWord) throws Exception {
        ((EditText) activity.findViewById(R.id.etPhone)).setText(phone);
        ((EditText) activity.findViewById(R.id.etPassword)).setText(passWord);
        // The consent box is tapped only while the stored flag is false, so a flag left on by an
        // earlier test is not touched.
        if (!SharePrefernceSec.getSharedPreferences().getBoolean("USER_CONTRACT_CHECK_STATUS", false)) {
            activity.findViewById(R.id.ibeConsentCheck).performClick();
        }
        activity.findViewById(R.id.btnLogin).performClick();
        // the request runs on the app's worker thread; wait for its answer on the main looper
        long end = System.currentTimeMillis() + 10000;
        // Stops at the first of three outcomes: the screen finishing on success, any toast on an
        // error, or the 10 s deadline. Each 50 ms pause is followed by an idle that runs work
        // posted to the main thread.
        while (System.currentTimeMillis() < end && !activity.isFinishing() && ShadowToast.getLatestToast() == null) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void registeredUserSignsIn() throws Exception {
        signIn("13800138000", "secret1");
        assertTrue(activity.isFinishing());
        // A successful sign-in stores "IS_LOGIN" and the server's nickname for the local user.
        assertTrue(SharePrefernceSec.getSharedPreferences().getBoolean("IS_LOGIN", false));
        assertEquals("Alice", UserManager.getInstance().getLocalUser().getNickname());
    }

    @Test
    public void wrongPasswordShowsTheServersError() throws Exception {
        signIn("13800138000", "nope");
        assertFalse(activity.isFinishing());
        // The toast carries the server's error text unchanged.
        assertEquals("Wrong password", ShadowToast.getTextOfLatestToast());
        assertFalse(SharePrefernceSec.getSharedPreferences().getBoolean("IS_LOGIN", false));
    }

    @Test
    public void invalidPhoneIsRejectedBeforeAnyRequest() throws Exception {
        // An empty phone number fails the screen's own check, so the toast text comes from the
        // app's resources and not from the server.
        signIn("", "secret1");
        assertEquals(activity.getString(R.string.text_mobile_no_incorrect), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
    }
}
