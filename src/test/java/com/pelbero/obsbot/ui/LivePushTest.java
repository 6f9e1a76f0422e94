package com.pelbero.obsbot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alivc.live.pusher.AlivcLivePusher;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.pelbero.obsbot.live.GoogleSignInFragment;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.meishedecorate.OesFrameGrabber;
import com.pelbero.obsbot.entity.SelectLivePlatformBean;
import com.pelbero.obsbot.events.PushFrameDataEvent;
import com.pelbero.obsbot.events.SelectLivePlatformEvent;
import com.pelbero.obsbot.live.PushManager;
import com.pelbero.obsbot.presenter.live.SelectLivePlatformActivity;
import com.pelbero.obsbot.presenter.camera.CameraPresenter;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.widget.InputDialog;
import com.pelbero.obsbot.widget.LivePushingStopDialog;
import com.pelbero.obsbot.widget.MessageDialog4;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * Live push from the camera screen to a typed RTMP address: the platform pick opens the address
 * dialog, the push starts on the stand-in pusher, frames and microphone audio reach it, the live
 * bar counts, and its stop button asks before it ends the push.
 */
@RunWith(RobolectricTestRunner.class)
public class LivePushTest {

    private ActivityController<CameraActivity> controller;
    private CameraActivity camera;

    @Before
    public void openCameraScreen() {
        controller = Robolectric.buildActivity(CameraActivity.class).setup();
        camera = controller.get();
    }

    @After
    public void closeCameraScreen() {
        camera.stopLiveView();
        controller.pause().stop().destroy();
    }

    private InputDialog pickCustomPlatform() {
        EventsUtils.sendNormalEvent(new SelectLivePlatformEvent(Constants.select_platform,
                SelectLivePlatformBean.obtain(R.mipmap.live_select_platform_facebook, camera.getString(R.string.facebook), true)));
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InputDialog);
        assertTrue(dialog.isShowing());
        return (InputDialog) dialog;
    }

    private static boolean await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** The stand-in pusher's log tells what it took. */
    private static boolean pusherLogged(String start) {
        return ShadowLog.getLogsForTag("AlivcLivePusher").stream().anyMatch(item -> item.msg.startsWith(start));
    }

    @Test
    public void aTypedRtmpAddressStartsThePushAndStopEndsIt() throws Exception {
        InputDialog input = pickCustomPlatform();
        ((EditText) input.findViewById(R.id.et_input1)).setText("rtmp://127.0.0.1:1935/live");
        ((EditText) input.findViewById(R.id.et_input2)).setText("key1");
        input.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();

        final AlivcLivePusher pusher = PushManager.getPusher();
        assertTrue(pusher.isPushing());
        assertTrue(pusherLogged("push started: rtmp://127.0.0.1:1935/live/key1"));
        assertFalse(camera.getWaitDialog().isShowing());
        View liveBar = camera.findViewById(R.id.live_linearlayout);
        assertEquals(View.VISIBLE, liveBar.getVisibility());
        assertEquals(View.INVISIBLE, camera.getCameraActionView().getVisibility());

        // The microphone (Robolectric's recorder) feeds the pusher on its own thread.
        assertTrue(await(() -> pusherLogged("first audio: ")));
        // GL does not run here: put one read-back frame where the grabber's readback puts it.
        CameraPresenter presenter = camera.getMvpPresenter();
        Field grabberField = CameraPresenter.class.getDeclaredField("mFrameGrabber");
        grabberField.setAccessible(true);
        OesFrameGrabber grabber = (OesFrameGrabber) grabberField.get(presenter);
        Field pixels = OesFrameGrabber.class.getDeclaredField("mPixelBuffer");
        pixels.setAccessible(true);
        pixels.set(grabber, ByteBuffer.allocate(16 * 16 * 4));
        EventsUtils.sendNormalEvent(new PushFrameDataEvent());
        assertTrue(await(() -> pusherLogged("first video frame: ")));

        final TextView time = liveBar.findViewById(R.id.live_time);
        assertTrue(await(() -> time.getText().toString().startsWith("LIVE 00:00:0")));

        liveBar.findViewById(R.id.live_stop_liner).performClick();
        ShadowLooper.idleMainLooper();
        Dialog stopDialog = ShadowDialog.getLatestDialog();
        assertTrue(stopDialog instanceof LivePushingStopDialog);
        assertTrue(pusher.isPushing());
        stopDialog.findViewById(R.id.confirm_btn).performClick();
        ShadowLooper.idleMainLooper();
        assertFalse(pusher.isPushing());
        assertEquals(View.GONE, liveBar.getVisibility());
        assertEquals(View.VISIBLE, camera.getCameraActionView().getVisibility());
    }

    /**
     * The platform screen (the camera settings' live platform row opens it) lists the platforms; a
     * tap closes it and, a second later, the camera screen asks for the address.
     */
    @Test
    public void aPlatformTappedOnItsScreenOpensTheAddressDialog() {
        SelectLivePlatformActivity platforms = Robolectric.buildActivity(SelectLivePlatformActivity.class).setup().get();
        RecyclerView list = platforms.findViewById(R.id.select_live_rcv);
        View facebook = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_select_live_platform_view_name);
            if (camera.getString(R.string.facebook).contentEquals(name.getText())) {
                facebook = list.getChildAt(i);
            }
        }
        assertNotNull(facebook);
        // a tap within 1.5 s of the last one (the first: of the clock's start) counts as a repeat
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        facebook.performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(platforms.isFinishing());
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InputDialog);
        assertTrue(dialog.isShowing());
    }

    /**
     * Two platforms tapped at once (the screen is still closing): the camera screen opens the one
     * tapped last, and only that one.
     */
    @Test
    public void theLastOfTwoQuickTapsIsThePlatformTheCameraScreenOpens() {
        SelectLivePlatformActivity platforms = Robolectric.buildActivity(SelectLivePlatformActivity.class).setup().get();
        RecyclerView list = platforms.findViewById(R.id.select_live_rcv);
        View youtube = null;
        View facebook = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.item_select_live_platform_view_name);
            if (camera.getString(R.string.youtube).contentEquals(name.getText())) {
                youtube = list.getChildAt(i);
            } else if (camera.getString(R.string.facebook).contentEquals(name.getText())) {
                facebook = list.getChildAt(i);
            }
        }
        assertNotNull(youtube);
        assertNotNull(facebook);
        ShadowLooper.idleMainLooper(1500, TimeUnit.MILLISECONDS);
        youtube.performClick();
        facebook.performClick();
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof InputDialog);
        assertTrue(dialog.isShowing());
        assertTrue(camera.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof GoogleSignInFragment));
    }

    @Test
    public void anEmptyAddressCannotBeSubmitted() {
        InputDialog input = pickCustomPlatform();
        View submit = input.findViewById(R.id.btn_submit);
        assertFalse(submit.isEnabled());
        EditText address = input.findViewById(R.id.et_input1);
        address.setText("rtmp://127.0.0.1/live");
        assertTrue(submit.isEnabled());
        address.setText("");
        assertFalse(submit.isEnabled());
        assertFalse(PushManager.getPusher().isPushing());
    }

    @Test
    public void aFailedConnectShowsTheFailureDialog() {
        InputDialog input = pickCustomPlatform();
        ((EditText) input.findViewById(R.id.et_input1)).setText("http://127.0.0.1/live");
        input.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof MessageDialog4);
        assertTrue(dialog.isShowing());
        TextView message = dialog.findViewById(R.id.tv_message);
        assertNotNull(message);
        assertEquals(camera.getString(R.string.c_live_push_failed), message.getText().toString());
        assertFalse(camera.getWaitDialog().isShowing());
        assertEquals(View.GONE, camera.findViewById(R.id.live_linearlayout).getVisibility());
    }

    /**
     * YouTube: the sign-in screen covers the camera screen; with an account handed back by the
     * sign-in service (which does not run here) it goes on to the broadcast form, and the start
     * stops at the account token that only the service gives: its message shows, nothing is sent.
     */
    @Test
    public void theYoutubePathRunsToItsOwnError() throws Exception {
        EventsUtils.sendNormalEvent(new SelectLivePlatformEvent(Constants.select_platform,
                SelectLivePlatformBean.obtain(R.mipmap.live_select_platform_youtube, camera.getString(R.string.youtube), true)));
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.login_layout).getVisibility());

        // The phone holds the account the service signs in with.
        Shadows.shadowOf(AccountManager.get(camera.getApplicationContext())).addAccount(new Account("tester@example.test", "com.google"));
        camera.findViewById(R.id.sign_in_button).performClick();
        ShadowActivity shadow = Shadows.shadowOf(camera);
        Intent signIn = shadow.getNextStartedActivityForResult().intent;
        assertNotNull(signIn);
        // The account as the service hands it back (the library's own JSON form of an account).
        GoogleSignInAccount account = GoogleSignInAccount.zaa("{\"id\":\"1\",\"email\":\"tester@example.test\","
                + "\"displayName\":\"Tester\",\"expirationTime\":\"4102444800\",\"obfuscatedIdentifier\":\"1\",\"grantedScopes\":[]}");
        Intent result = new Intent().putExtra("googleSignInAccount", account);
        shadow.receiveResult(signIn, Activity.RESULT_OK, result);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.account_layout).getVisibility());
        assertEquals("Tester", ((TextView) camera.findViewById(R.id.txt_name)).getText().toString());

        camera.findViewById(R.id.account_change).performClick();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.push_layout).getVisibility());
        ((EditText) camera.findViewById(R.id.text_title)).setText("Gimbal live");
        camera.findViewById(R.id.button_start_send).performClick();

        assertTrue(await(() -> ShadowDialog.getLatestDialog() instanceof MessageDialog4));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The token step fails without the service; its error has no text, so the screen's own shows.
        assertEquals(camera.getString(R.string.c_live_push_failed),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_message)).getText().toString());
        assertTrue(camera.getSupportFragmentManager().getFragments().stream().noneMatch(f -> f instanceof GoogleSignInFragment));
        assertFalse(PushManager.getPusher().isPushing());
    }
}
