package com.pelbero.obsbot.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alivc.live.pusher.AlivcLivePusher;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.meishedecorate.OesFrameGrabber;
import com.pelbero.obsbot.entity.SelectLivePlatformBean;
import com.pelbero.obsbot.events.PushFrameDataEvent;
import com.pelbero.obsbot.events.SelectLivePlatformEvent;
import com.pelbero.obsbot.live.PushManager;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.concurrent.Callable;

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

    @Test
    public void aTypedRtmpAddressStartsThePushAndStopEndsIt() throws Exception {
        InputDialog input = pickCustomPlatform();
        ((EditText) input.findViewById(R.id.et_input1)).setText("rtmp://127.0.0.1:1935/live");
        ((EditText) input.findViewById(R.id.et_input2)).setText("key1");
        input.findViewById(R.id.btn_submit).performClick();
        ShadowLooper.idleMainLooper();

        final AlivcLivePusher pusher = PushManager.getPusher();
        assertTrue(pusher.isPushing());
        assertEquals("rtmp://127.0.0.1:1935/live/key1", pusher.getPushUrl());
        assertFalse(camera.getWaitDialog().isShowing());
        View liveBar = camera.findViewById(R.id.live_linearlayout);
        assertEquals(View.VISIBLE, liveBar.getVisibility());
        assertEquals(View.INVISIBLE, camera.getCameraActionView().getVisibility());

        // The microphone (Robolectric's recorder) feeds the pusher on its own thread.
        assertTrue(await(() -> pusher.getAudioBytes() > 0));
        // GL does not run here: put one read-back frame where the grabber's readback puts it.
        CameraPresenter presenter = camera.getMvpPresenter();
        Field grabberField = CameraPresenter.class.getDeclaredField("mShaderParams");
        grabberField.setAccessible(true);
        OesFrameGrabber grabber = (OesFrameGrabber) grabberField.get(presenter);
        Field pixels = OesFrameGrabber.class.getDeclaredField("mPixelBuffer");
        pixels.setAccessible(true);
        pixels.set(grabber, ByteBuffer.allocate(16 * 16 * 4));
        EventsUtils.sendNormalEvent(new PushFrameDataEvent());
        assertTrue(await(() -> pusher.getVideoFrames() > 0));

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
}
