/*
 * Feeds the live pusher from app-side sources: a microphone reader thread pushes 16-bit mono 44100
 * Hz PCM blocks, and a video thread pushes one RGBA frame from the frame grabber each time a
 * PushFrameDataEvent arrives. Audio and video start and stop on their own: startAudio creates one
 * recorder and one reader executor, and stopAudio releases both. The video loop waits on videoLock
 * after each frame until receivePushFrameDataEvent notifies it, so frames go out at the rate
 * events arrive. stopVideo stops and destroys the pusher and clears it from PushManager. The
 * pusher comes from PushManager through initPusher or the video thread, and setFrameGrabber must
 * run before startVideo.
 */
package com.pelbero.obsbot.live;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.alivc.live.pusher.AlivcLivePusher;
import com.pelbero.obsbot.biz.meishedecorate.OesFrameGrabber;
import com.pelbero.obsbot.events.PushFrameDataEvent;
import com.pelbero.obsbot.utils.ByteUtil;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 直播推流管理类。 与推流服务对接主要接口。
 */
public class LivePushManager {
    /**
     * Minimum recorder buffer for 44100 Hz mono 16-bit; it also sets the size of every read. It
     * can be an error code, which startAudio rejects.
     */
    private static final int minBufferSize = AudioRecord.getMinBufferSize(44100, AudioFormat.CHANNEL_IN_MONO, AudioFormat.ENCODING_PCM_16BIT);
    public static AudioRecord audioRecord;
    private static LivePushManager instance;
    private static boolean recording;
    /**
     * Volatile so the video thread sees stopVideo's false on its next loop check.
     */
    private static volatile boolean pushing;
    /**
     * Level of the last PCM block read, from ByteUtil.getPcmDb; other classes read it directly.
     */
    public static double audioDb;
    /**
     * The video thread waits on this after each frame, and receivePushFrameDataEvent notifies it.
     */
    private final Object videoLock = new Object();

    private OesFrameGrabber frameGrabber;


    private AlivcLivePusher livePusher;

    private ScheduledThreadPoolExecutor audioExecutor;
    private ScheduledThreadPoolExecutor videoExecutor;

    /**
     * clearInstance nulls the field, so the next call builds a new manager.
     */
    public static LivePushManager getInstance() {
        if (instance == null) {
            instance = new LivePushManager();
        }
        return instance;
    }

    /**
     * 本地音频PCM采集线程
     */
    private class AudioReadTask implements Runnable {

        @Override
        public void run() {
            readPcmAudio();
        }

    }

    /**
     * 读取PCM音频数据
     */
    private void readPcmAudio() {
        int bufferSizeInBytes = minBufferSize;
        byte[] audioData = new byte[bufferSizeInBytes];
        // The recorder this reader was started for; a later startAudio may replace the field.
        AudioRecord record = audioRecord;

        try {
            int readCount = 0;
            // Exits when stopAudio clears recording or when this recorder is no longer recording.
            while (LivePushManager.recording && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {

                try {
                    // A negative error code or an exception leaves readCount at zero or below, so
                    // nothing is pushed for that pass.
                    readCount = record.read(audioData, 0, minBufferSize);
                } catch (Exception e) {
                    readCount = 0;
                    LogUtils.logError("bbb live read Exception==" + e.getMessage());
                }

                // A local copy keeps the null check and the push on the same pusher even if
                // stopVideo clears the field in between.
                AlivcLivePusher pusher = livePusher;
                if (pusher == null) {
                    // Without a pusher, reading continues and the data is dropped, which keeps the
                    // recorder drained.
                    continue;
                }

                if (readCount > 0) {
                    audioDb = ByteUtil.getPcmDb(audioData, readCount);

                    // The bytes read are pushed as one block, stamped in microseconds. Example: a
                    // 3584-byte read is 1792 samples, about 40.6 ms at 44100 Hz.
                    pusher.inputStreamAudioData(audioData, readCount, 44100, 1, System.nanoTime() / 1000l);
                }
            }
        } catch (Exception t) {
            LogUtils.logError("bbb live t==" + t.getMessage());

            // Any failure outside a single read releases the recorder and the reader executor,
            // unless a newer recorder has already replaced this one.
            synchronized (LivePushManager.this) {
                if (record == audioRecord) {
                    stopAudio();
                }
            }
        }
    }


    public void initPusher() {
        livePusher = PushManager.getPusher();
    }

    public void clearInstance() {
        if (!CheckNotNull.isNull(instance)) {
            instance = null;
        }
    }

    /**
     * 设置当前不同渲染 的滤镜
     */
    public void setFrameGrabber( OesFrameGrabber frameGrabber) {
        LogUtils.logError("bbb live setShaderParams");
        this.frameGrabber = frameGrabber;
    }

    /**
     * 设置当前推流状态
     *
     * @param pushing 是否在推流阶段
     */
    public void setPushing(boolean pushing) {
        LivePushManager.pushing = pushing;
    }

    /**
     * 开始音频推流
     */
    public synchronized void startAudio() {
        int bufferSizeInBytes = minBufferSize;
        // getMinBufferSize returns these error codes when the rate, channel or encoding is
        // unsupported.
        if (AudioRecord.ERROR_BAD_VALUE == bufferSizeInBytes || AudioRecord.ERROR == bufferSizeInBytes) {
            throw new RuntimeException("Unable to getMinBufferSize");
        }
        // Set before the reader starts, or its loop would see false and exit at once.
        LivePushManager.recording = true;

        try {
            // While a recorder exists, a repeat call only sets recording and creates nothing.
            if (CheckNotNull.isNull(audioRecord)) {
                audioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, 44100,
                        AudioFormat.CHANNEL_IN_MONO,
                        AudioFormat.ENCODING_PCM_16BIT,
                        bufferSizeInBytes);


                // An uninitialized recorder is never started, so the recording-state check below
                // fails and no reader thread runs.
                if (audioRecord.getState() == AudioRecord.STATE_INITIALIZED) {
                    audioRecord.startRecording();
                }

                if (audioRecord.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                    // A leftover reader executor is shut down first, so only one reader loop feeds
                    // the pusher.
                    if (!CheckNotNull.isNull(audioExecutor)) {
                        audioExecutor.shutdownNow();
                    }

                    audioExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {

                        private AtomicInteger threadCounter = new AtomicInteger(0);

                        @Override
                        public Thread newThread(Runnable r) {
                            Thread callbackThread = new Thread(r);
                            callbackThread.setName("LivePushActivity-readPCMDeviceAudio-Thread" + threadCounter.getAndIncrement());
                            return callbackThread;
                        }
                    });

                    audioExecutor.execute(new AudioReadTask());
                }

            }
        } catch (Exception e) {

            LogUtils.logError("bbb live exception==" + e.getMessage());
        }
    }

    /**
     * 开始视频推流
     */
    public void startVideo(int width, int height) {
        // livePusher must be set, by initPusher or an earlier run, or this throws
        // NullPointerException.
        if (livePusher.isPushing()) {
            return;
        }
        pushing = true;
        // Registered before the loop starts, so the frame events that wake it reach
        // receivePushFrameDataEvent.
        EventsUtils.registerEvent(this);
        videoExecutor = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {

            private AtomicInteger threadCounter = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable r) {
                Thread callbackThread = new Thread(r);
                callbackThread.setName("LivePushActivity-videopush-Thread" + threadCounter.getAndIncrement());
                return callbackThread;
            }
        });

        videoExecutor.execute(new Runnable() {
            @Override
            public void run() {
                try {

                    livePusher = PushManager.getPusher();
                    // Runs until stopVideo clears pushing or PushManager reports NOPUSH.
                    while (pushing && PushManager.getInstance().getStatus() != PushStatus.NOPUSH) {
                        if (livePusher != null) {
                            synchronized (videoLock) {
                                try {
                                    byte[] frameBytes = frameGrabber.getFrameBytes();
                                    if ( !CheckNotNull.isNull(frameBytes)) {
                                        // The stride is width pixels and the size is four bytes
                                        // per pixel; for 1280x720 that is 3,686,400 bytes.
                                        livePusher.inputStreamVideoData(frameBytes, width, height, width,width * height * 4, System.nanoTime() / 1000l, 0);
                                    }
                                } catch (Exception e) {
                                    LogUtils.logError("bbb live startVideo Exception");
                                    e.printStackTrace();
                                }
                                // wait releases videoLock until a frame event notifies it;
                                // shutdownNow interrupts the wait and ends the thread through the
                                // InterruptedException branch.
                                videoLock.wait();
                            }
                        }

                    }
                } catch (InterruptedException e) {
                    LogUtils.logError("bbb live video thread interrupted");
                } catch (Throwable t) {
                    LogUtils.logError("bbb live t==" + t.getMessage());

                    // Any failure other than an interrupt tears down the whole video push.
                    stopVideo();
                }
            }
        });
    }


    public void stopAudio() {
        // Cleared first so the reader loop exits on its next check.
        recording = false;
        if (audioRecord != null) {
            // stop is called only on a recorder that initialized; release runs either way.
            if (audioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
                audioRecord.stop();
            }
            audioRecord.release();
            audioRecord = null;
        }

        if (audioExecutor != null) {
            // shutdownNow interrupts the reader thread, which is still bound to the recorder
            // released above.
            audioExecutor.shutdownNow();
            audioExecutor = null;
        }
    }

    public void stopVideo() {
        pushing = false;
        // Unregistered first, so no frame event wakes the loop during teardown.
        EventsUtils.unRegisterEvent(this);
        if (livePusher != null) {

            // Each call has its own try, so a failing stopPush still lets destroy and the cleanup
            // below run.
            try {
                livePusher.stopPush();
            } catch (Exception e) {
                LogUtils.logError("bbb live stopPush e==" + e.getMessage());
            }
            try {
                livePusher.destroy();
            } catch (Exception e) {
                LogUtils.logError("bbb live destroy e==" + e.getMessage());
            }

            livePusher.setLivePushInfoListener(null);
            livePusher.setLivePushErrorListener(null);
            livePusher.setLivePushNetworkListener(null);
            // PushManager's pusher and instance are cleared along with this field, so the next
            // start has to get a new pusher.
            PushManager.setPusher(null);
            PushManager.setInstance(null);
            livePusher = null;
        }

        if (videoExecutor != null) {
            videoExecutor.shutdownNow();
            videoExecutor = null;
        }


    }

    /**
     * If the video thread is not waiting when the event arrives, the notify is lost and that frame
     * is skipped.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void receivePushFrameDataEvent(PushFrameDataEvent event) {
        synchronized (videoLock) {
            videoLock.notify();
        }
    }
}
