/*
 * Drives the external-input path of the live pusher: microphone PCM is read on one single-thread
 * executor and pushed with inputStreamAudioData, while RGBA frames from the OesFrameGrabber are
 * pushed on another. The call order is init() to fetch the shared pusher, then setFrameGrabber(),
 * then startPCM() and startVideo(); stopRecord() and stopVideoPush() tear each side down. The
 * video loop sends one frame per PushFrameDataEvent. The recorder and flags are static, so a new
 * instance shares them with the old one.
 */
package com.pelbero.obsbot.live;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import com.alivc.live.pusher.AlivcLivePusher;
import com.pelbero.obsbot.biz.meishedecorate.OesFrameGrabber;
import com.pelbero.obsbot.events.PushFrameDataEvent;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;

import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Records mono 16-bit PCM from the microphone and feeds it, plus RGBA frames from OesFrameGrabber,
 * into the shared pusher. Audio and video each run on their own single-thread executor.
 */
public class AudioRecordUtil {

    // 音频输入-麦克风
    private static final int M_AUDIO_SOURCE = MediaRecorder.AudioSource.MIC;
    // 采用频率
    // 44100是目前的标准,但是某些设备仍然支持22050，16000，11025
    private static final int M_SAMPLE_RATE_IN_HZ = 44100;
    // 声道 单声道
    private static final int M_CHANNEL_CONFIG = AudioFormat.CHANNEL_IN_MONO;
    // 编码
    private static final int M_AUDIO_FORMAT = AudioFormat.ENCODING_PCM_16BIT;
    // 录音对象
    private static AudioRecord mAudioRecord;
    // 录音缓存区
    private static int mBufferSizeInBytes = AudioRecord.getMinBufferSize(M_SAMPLE_RATE_IN_HZ, M_CHANNEL_CONFIG, M_AUDIO_FORMAT);
    /**
     * Volatile so the audio thread sees stopRecord() clear it and leaves its read loop.
     */
    private static volatile boolean isRecording;
    /**
     * Guards mAudioRecord: stopRecord() releases it, and writeData() reads only while holding this
     * lock, so a read never runs on a released recorder.
     */
    private static final Object sRecordLock = new Object();
    /**
     * Static, so every instance shares it; the video loop keeps running only while it is true.
     */
    private static volatile boolean isVideoPushing;

    public boolean isVideoPushing() {
        return isVideoPushing;
    }

    public void setVideoPushing(boolean pushing) {
        isVideoPushing = pushing;
    }

    private AlivcLivePusher mAlivcLivePusher;
    private OesFrameGrabber frameGrabber;

    /**
     * Each construction replaces the static recorder with a new AudioRecord sized to the minimum
     * buffer.
     */
    public AudioRecordUtil() {
        mAudioRecord = new AudioRecord(M_AUDIO_SOURCE, M_SAMPLE_RATE_IN_HZ, M_CHANNEL_CONFIG,
                M_AUDIO_FORMAT, mBufferSizeInBytes);
    }

    private static AudioRecordUtil audioRecordUtil;

    public static AudioRecordUtil obtain() {
        if (audioRecordUtil == null) {
            audioRecordUtil = new AudioRecordUtil();
        }
        return audioRecordUtil;
    }

    /**
     * Must run before startVideo(), which calls isPushing() on mAlivcLivePusher; while it is null,
     * writeData() just skips pushing.
     */
    public void init() {
        mAlivcLivePusher = AlivcLivePusherManager.getAlivcLivePusher();
    }


    public void stopRecord() {
        // Cleared before taking the lock, so the audio loop stops at its next check instead of
        // starting another read.
        isRecording = false;
        synchronized (sRecordLock) {
            if (mAudioRecord != null) {
                // stop() is only called on an initialized recorder, but release() runs either way.
                if (mAudioRecord.getState() != AudioRecord.STATE_UNINITIALIZED) {
                    mAudioRecord.stop();
                }
                mAudioRecord.release();//释放资源
                mAudioRecord = null;
            }
        }
        // Interrupts the audio thread if it is still running; a shut-down executor can't be
        // reused, so startPCM() makes a new one.
        if (scheduledThreadPoolExecutorAudio != null) {
            scheduledThreadPoolExecutorAudio.shutdownNow();//停止执行任务
            scheduledThreadPoolExecutorAudio = null;
        }
        // Drops the singleton, so obtain() creates a new instance, and with it a new AudioRecord,
        // for the next session.
        audioRecordUtil = null;
    }

    public void startPCM() {
        // getMinBufferSize() returns a negative error code instead of a size when the device
        // rejects 44100 Hz mono 16-bit.
        if (AudioRecord.ERROR_BAD_VALUE == mBufferSizeInBytes || AudioRecord.ERROR == mBufferSizeInBytes) {
            throw new RuntimeException("Unable to getMinBufferSize");
        }
        // Only logs which rates the device accepts; the recorder keeps its 44100 Hz setting.
        getValidSampleRates();
        isRecording = true;
        // 开始录音
        try {
            // A failed start is only logged; the recorder is then not in RECORDSTATE_RECORDING, so
            // writeData() leaves its loop at once.
            mAudioRecord.startRecording();
        } catch (Exception e) {
            LogUtils.logError("bbb live exception==" + e.getMessage());
        }
        scheduledThreadPoolExecutorAudio = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
            private AtomicInteger atoInteger = new AtomicInteger(0);

            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r);
                t.setName("LivePushActivity-readPCMDeviceAudio-Thread" + atoInteger.getAndIncrement());
                return t;
            }
        });
        // The single worker runs writeData() until recording stops.
        scheduledThreadPoolExecutorAudio.execute(new writeThread());
    }

    /**
     * Does nothing if the pusher is already pushing. The loop also ends once the manager's status
     * is NOPUSH, including after stopVideoPush() clears the manager, because obtain() then builds
     * a new one at NOPUSH.
     */
    public void startVideo(int mWidth, int mHeight) {
        if (!mAlivcLivePusher.isPushing()) {
            isVideoPushing = true;
            EventsUtils.registerEvent(this);
            scheduledThreadPoolExecutorVideo = new ScheduledThreadPoolExecutor(1, new ThreadFactory() {
                private AtomicInteger atoInteger = new AtomicInteger(0);

                @Override
                public Thread newThread(Runnable r) {
                    Thread t = new Thread(r);
                    t.setName("LivePushActivity-videopush-Thread" + atoInteger.getAndIncrement());
                    return t;
                }
            });
            scheduledThreadPoolExecutorVideo.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // RGBA takes 4 bytes per pixel, so 1280 x 720 gives 1280 * 720 * 4 =
                        // 3,686,400 bytes per frame; the stride passed is mWidth and timestamps
                        // are in microseconds.
                        int size = mWidth * mHeight * 4;
                        mAlivcLivePusher = AlivcLivePusherManager.getAlivcLivePusher();
                        while (isVideoPushing && AlivcLivePusherManager.obtain().getStatusPush() != PushStatus.NOPUSH) {
                            if (mAlivcLivePusher != null) {
                                synchronized (videoLock) {
                                    try {
                                        // Without setFrameGrabber() this throws; the error is
                                        // logged and the loop still waits for the next event.
                                        byte[] rgbs = frameGrabber.getFrameBytes();
                                        if (!CheckNotNull.isNull(rgbs)) {
                                            mAlivcLivePusher.inputStreamVideoData(rgbs, mWidth, mHeight, mWidth, size, System.nanoTime() / 1000, 0);
                                        }
                                    } catch (Exception e) {
                                        LogUtils.logError("bbb live startVideo Exception");
                                        e.printStackTrace();
                                    }
                                    // Releases videoLock and sleeps until
                                    // receivePushFrameDataEvent() notifies, so one frame is pushed
                                    // per event.
                                    videoLock.wait();//同步
                                }
                            }
                        }
                    } catch (Throwable t) {
                        LogUtils.logError("bbb live t==" + t.getMessage());
                        // An interrupt from shutdownNow() in stopVideoPush() ends the task here
                        // without calling stopVideoPush() again; any other error tears the push
                        // down.
                        if (!(t instanceof InterruptedException)) {
                            stopVideoPush();
                        }
                    }
                }
            });
        }
    }

    private final Object videoLock = new Object();

    /**
     * Runs on the posting thread. While the video thread is mid-push it holds videoLock, so the
     * poster blocks until wait() releases the lock; an event that arrives while no thread waits
     * wakes nobody.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void receivePushFrameDataEvent(PushFrameDataEvent event) {
        synchronized (videoLock) {
            videoLock.notify();
        }
    }

    public void setFrameGrabber(OesFrameGrabber frameGrabber) {
        LogUtils.logError("bbb live setShaderParams");
        this.frameGrabber = frameGrabber;
    }

    /**
     * Clears the flag first, so the video loop exits at its next check, then detaches the
     * listeners before stopping and destroying the pusher.
     */
    public void stopVideoPush() {
        isVideoPushing = false;
        EventsUtils.unRegisterEvent(this);
        if (mAlivcLivePusher != null) {
            try {
                mAlivcLivePusher.setLivePushInfoListener(null);
                mAlivcLivePusher.setLivePushErrorListener(null);
                mAlivcLivePusher.setLivePushNetworkListener(null);
                mAlivcLivePusher.stopPush();
                mAlivcLivePusher.destroy();
            } catch (Exception e) {
                LogUtils.logError("bbb live destroy e==" + e.getMessage());
            }
            // Clearing both shared references makes later getAlivcLivePusher() and obtain() calls
            // build fresh objects, with the status reset to NOPUSH.
            AlivcLivePusherManager.setAlivcLivePusher(null);
            AlivcLivePusherManager.setAlivcLivePusherManager(null);
        }
        // Interrupts a video thread that is blocked in videoLock.wait().
        if (scheduledThreadPoolExecutorVideo != null) {
            scheduledThreadPoolExecutorVideo.shutdownNow();//停止执行任务
            scheduledThreadPoolExecutorVideo = null;
        }
    }

    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutorAudio;
    private ScheduledThreadPoolExecutor scheduledThreadPoolExecutorVideo;

    private class writeThread implements Runnable {
        @Override
        public void run() {
            writeData();
        }
    }

    /**
     * Probes 16-bit rates with the default channel and logs each rate that has a positive minimum
     * buffer size; nothing else uses the result.
     */
    public void getValidSampleRates() {
        for (int rate : new int[]{8000, 11025, 16000, 22050, 44100}) {  // add the rates you wish to check against
            int bufferSize = AudioRecord.getMinBufferSize(rate, AudioFormat.CHANNEL_IN_DEFAULT, AudioFormat.ENCODING_PCM_16BIT);
            if (bufferSize > 0) {
                LogUtils.logError("bbb live getValidSampleRates==" + "rate==" + rate);
            }
        }
    }

    private void writeData() {
        int read = 0;
        byte[] buffer = new byte[mBufferSizeInBytes];
        // Snapshot of the recorder this loop started with; comparing it to mAudioRecord shows
        // whether stopRecord() released or replaced it.
        final AudioRecord record = mAudioRecord;
        try {
            while (isRecording && record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) {
                try {
                    synchronized (sRecordLock) {
                        // Rechecked under the lock, because stopRecord() may have released the
                        // recorder since the loop condition ran.
                        if (!isRecording || record != mAudioRecord) {
                            break;
                        }
                        // Reads up to one minimum-size buffer of 16-bit samples, so N bytes carry
                        // N / 2 mono samples.
                        read = record.read(buffer, 0, mBufferSizeInBytes);
                    }
                } catch (Exception e) {
                    // A failed read counts as zero bytes, so nothing is pushed for it.
                    read = 0;
                    LogUtils.logError(
                            "bbb live read" + " Exception==" + e.getMessage()
                    );
                }
                if (mAlivcLivePusher != null && read > 0) {
                    long timestamp = System.nanoTime() / 1000;
                    // Pushes only the bytes read, tagged 44100 Hz and one channel to match the
                    // recorder and LiveConfig, with a microsecond timestamp.
                    mAlivcLivePusher.inputStreamAudioData(buffer, read, M_SAMPLE_RATE_IN_HZ, 1, timestamp);
                }
            }
        } catch (Exception t) {
            // Errors outside a single read, such as a null recorder at start, stop recording
            // entirely.
            LogUtils.logError("bbb live t==" + t.getMessage());
            stopRecord();
        }
    }
}
