package com.pelbero.obsbot.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.drawable.Animatable;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.DateFormater;
import com.pelbero.kernel.utils.FrescoUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.base.DatabaseManager;
import com.pelbero.obsbot.biz.album.ImageRequestListener;
import com.pelbero.obsbot.biz.enumtype.BurstTypeChecker;
import com.pelbero.obsbot.biz.media.IjkVideoView;
import com.pelbero.obsbot.contract.AlbumAdapterCallback;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.entity.AlbumOnLineVideoDuration;
import com.pelbero.obsbot.entity.AlbumScrollEvent;
import com.pelbero.obsbot.entity.ClipBean;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.AlbumHandlerEvent;
import com.pelbero.obsbot.events.AudioTrackUnderrunEvent;
import com.pelbero.obsbot.events.UpdateBurstCategoryEvent;
import com.pelbero.obsbot.greedao.AlbumOnLineVideoDurationDao;
import com.pelbero.obsbot.ui.clip.ClipActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.FermiPlayerUtils;
import com.pelbero.obsbot.utils.FileTool;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.MP4BoxParse;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.VideoDuration;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.AlbumDialog;
import com.pelbero.obsbot.widget.AlbumDialog2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.relex.photodraweeview.OnViewTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.greendao.query.QueryBuilder;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements Handler.Callback so the handler obtained in onCreate routes message 100 (playback
 * position) and message 30 (delayed single tap) to handleMessage.
 */
public class AlbumDetialFragment extends AbstractFragment implements BaseMvpView, Handler.Callback {

    /**
     * Pattern passed to FermiPlayerUtils.getTimelineString for both the current-time and
     * total-time labels.
     */
    private String timeFormat = "mm:ss";
    /**
     * Views shown and hidden together as the title and overlay group for photos and videos alike;
     * the burst badge and detail link join it only for burst items with more than one sub-image.
     */
    private List<View> photoControls;

    private ImageButton playButton;
    private TextView durationText;
    private TextView currentTimeText;
    private IjkVideoView videoView;
    private ProgressBar loadingBar;
    private SeekBar seekBar;
    /**
     * Playback controls, used only for videos; playButton inside this group also stays hidden
     * while the video is playing.
     */
    private List<View> videoControls;
    /**
     * Smart-clip data parsed from local videos; the side button opens ClipActivity only when this
     * is non-null.
     */
    private ClipBean clipBean;
    /**
     * True selects the remote-album branch: paths come from the saved-online folder or the
     * download paths, and the more button offers downloads. False selects local files and a
     * delete-only dialog.
     */
    private boolean tagAlbum;
    private volatile MediaModel mediaModel;
    private Timer progressTimer;
    /**
     * Last position read by the progress timer; onPrepared seeks back to it, or to 0 when it is at
     * or past the duration.
     */
    private long playPosition;
    /**
     * Holds 1 after setPortraitLayout, 2 after setLandscapeLayout and 0 before either;
     * updateScreenOrientation reads it to skip re-applying the layout that is already in place.
     */
    public volatile int screenState;
    public int selectPosition;
    private ImageView sideButton, moreButton, backButton;

    private RelativeLayout titleBar;

    private View extraView;
    private ImageButton centerPlayButton;
    private CountDownTimer hideControlsTimer;
    private String mediaUrl;
    /**
     * Set after the player is released, or after an error in the remote album. While set, the next
     * play calls startAgain instead of start, and pauseVideo does nothing.
     */
    private boolean resumePending;
    /**
     * Path last handed to the video view. setVideoSource compares against it so the same source is
     * not loaded twice, and onInfo uses it to show the buffering spinner only for http paths.
     */
    private volatile String currentVideoPath;
    // Starts as neither VISIBLE nor GONE until the first toggle
    private int controlsVisibility = 1;
    /**
     * -1 is neither VISIBLE nor GONE, but initView sets VISIBLE before any tap handler reads this
     * field.
     */
    private int photoControlsVisibility = -1;
    /**
     * Minimum horizontal movement in pixels that counts as a drag rather than a tap.
     */
    private int touchSlop = ViewConfiguration.get(EESmartAppContext.getContext()).getScaledTouchSlop();
    private int videoRotation = 0;
    private PhotoDraweeView photoView;
    private int screenWidth, screenHeight;
    private Handler handler;
    private int videoDuration;
    /**
     * In milliseconds: the delay before a single tap is handled, and also the longest gap between
     * two releases that still counts as a double tap.
     */
    private int doubleTapTimeout = 300;
    /**
     * Lets the visibility and initData checks set the source only once; togglePlayPause sets it
     * again while the duration is still 0.
     */
    private boolean videoSourceSet;
    private TextView infoText;
    private RelativeLayout burstLayout;
    private TextView burstCountText;
    private ImageView burstIcon;
    private TextView burstDetailText;
    /**
     * The host activity, cast in onAttach; it is cleared in onDestroyView so later dialog actions
     * stop calling it.
     */
    private AlbumAdapterCallback callback;
    /**
     * Message code for the delayed single tap; handleMessage matches it as case 30.
     */
    private int singleTapWhat = 30;
    private int doubleTapSlop = ViewConfiguration.get(EESmartAppContext.getContext()).getScaledDoubleTapSlop();
    /**
     * Squared so isTapGesture can compare squared distances without a square root; for example, a
     * slop of 100 px gives 10000.
     */
    private int doubleTapSlopSquare = doubleTapSlop * doubleTapSlop;
    private float touchDownX;
    /**
     * Seek bar progress at the moment of the press; the drag offset is added to this base.
     */
    private int touchDownProgress;
    /**
     * Copies of the latest press and the previous release, kept across gestures for double-tap
     * detection and recycled when replaced.
     */
    private MotionEvent downEvent;
    private MotionEvent upEvent;
    /**
     * Decoded image size from displayPhoto, used by openBurstDetail to pick the aspect mode; both
     * stay 0 until an image has loaded.
     */
    private double mediaWidth;
    private double mediaHeight;

    /**
     * Packs the album kind, the media item as a Serializable and its position under the keys that
     * onCreate reads back; a fragment created any other way leaves mediaModel null.
     */
    public static AlbumDetialFragment newInstance(boolean tag, MediaModel bean, int position) {
        AlbumDetialFragment fragment = new AlbumDetialFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("ABLUMTYPE", tag);
        bundle.putSerializable("SELECT_BEAN", bean);
        bundle.putInt("SELECT_POSITION", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_album_detial;
    }

    @Override
    public void lazyLoadData() {

    }

    /**
     * Runs with mediaModel already set by onCreate. For local videos it parses the clip data from
     * the file, and burst photos with more than one sub-image get their badge and detail link
     * added to photoControls so they follow the title bar. It ends by showing the photo controls,
     * which also sets photoControlsVisibility to VISIBLE.
     */
    @Override
    public void initView(View rootView) {
        playButton = rootView.findViewById(R.id.video_play_btn);
        RelativeLayout mPlayControlLayout = ViewHelpUtils.findView(rootView, R.id.layout_control);
        sideButton = ViewHelpUtils.findView(rootView, R.id.icon_screen_btn);
        currentTimeText = ViewHelpUtils.findView(rootView, R.id.current_time);
        durationText = ViewHelpUtils.findView(rootView, R.id.duration_time);
        infoText = ViewHelpUtils.findView(rootView, R.id.controls_info_txt);
        seekBar = ViewHelpUtils.findView(rootView, R.id.seek_bar);
        videoView = ViewHelpUtils.findView(rootView, R.id.video_view);
        loadingBar = ViewHelpUtils.findView(rootView, R.id.progress_bar);
        titleBar = ViewHelpUtils.findView(rootView, R.id.layout_title_bar);
        extraView = ViewHelpUtils.findView(rootView, R.id.book_view);
        centerPlayButton = ViewHelpUtils.findView(rootView, R.id.controls_play_btn_center);
        backButton = ViewHelpUtils.findView(rootView, R.id.back_btn);
        moreButton = ViewHelpUtils.findView(rootView, R.id.action_more);
        if (!tagAlbum && mediaModel.isVideo()) {
            ViewHelpUtils.changeViewState(View.VISIBLE);
            // The smart-clip highlights come from the video's own "clip" box, if it has one.
            clipBean = MP4BoxParse.parseAiClip(mediaModel.getFileLocalPath());
        }
        photoView = ViewHelpUtils.findView(rootView, R.id.photoView);
        videoControls = new ArrayList<>();
        videoControls.add(seekBar);
        videoControls.add(currentTimeText);
        videoControls.add(durationText);
        videoControls.add(centerPlayButton);
        videoControls.add(infoText);
        videoControls.add(playButton);
        photoControls = new ArrayList<>();
        photoControls.add(backButton);
        photoControls.add(moreButton);
        photoControls.add(titleBar);
        photoControls.add(extraView);
        burstLayout = rootView.findViewById(R.id.burst_layout);
        burstCountText = rootView.findViewById(R.id.burst_countText);
        burstIcon = rootView.findViewById(R.id.burst_imageView);
        burstDetailText = rootView.findViewById(R.id.detial_textView);
        // Burst items with one or zero sub-images hide the badge and link, just as non-burst items
        // do.
        if (BurstTypeChecker.isBurstType(mediaModel.getPhotoType())) {
            if (mediaModel.getSubCountNumber() > 1) {
                burstLayout.setVisibility(View.VISIBLE);
                burstDetailText.setVisibility(View.VISIBLE);
                photoControls.add(burstLayout);
                photoControls.add(burstDetailText);
                updateBurstCount();
            } else {
                burstLayout.setVisibility(View.GONE);
                burstDetailText.setVisibility(View.GONE);
            }
        } else {
            burstLayout.setVisibility(View.GONE);
            burstDetailText.setVisibility(View.GONE);
        }
        setPhotoControlsVisibility(View.VISIBLE);
    }

    /**
     * Order matters here. loadMedia picks which view is visible and the URL,
     * updateScreenOrientation then sizes those views, and only the page at the activity's current
     * position sets its video source, so other pages do not open players.
     */
    @Override
    public void initData() {
        loadMedia();
        updateScreenOrientation();
        // The cast assumes a MediaDetailActivity host; with a null activity the method stops here,
        // after media and layout are already applied.
        MediaDetailActivity detailActivity = (MediaDetailActivity) getActivity();
        if (CheckNotNull.isNull(detailActivity)) {
            return;
        }
        int currentPosition = detailActivity.getCurrentPosition();
        if (mediaModel.isVideo()) {
            if (!videoSourceSet && selectPosition == currentPosition) {
                setVideoSource();
                videoSourceSet = true;
            }
        }
    }

    /**
     * Hiding the page releases its player. Showing it repeats the initData check so the source is
     * set once, when this page becomes the current one.
     */
    @Override
    protected void onFragmentVisibleChange(boolean isVisible) {
        super.onFragmentVisibleChange(isVisible);
        if (!isVisible) {
            releasePlayer();
        } else {
            MediaDetailActivity detailActivity = (MediaDetailActivity) getActivity();
            if (CheckNotNull.isNull(detailActivity)) {
                return;
            }
            int currentPosition = detailActivity.getCurrentPosition();
            if (mediaModel.isVideo()) {
                if (!videoSourceSet && selectPosition == currentPosition) {
                    setVideoSource();
                    videoSourceSet = true;
                }
            }
        }
    }

    /**
     * Wires every control; the listeners read mediaModel and tagAlbum when clicked, not when
     * registered.
     */
    @Override
    public void eventLinster() {
        burstDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openBurstDetail();
            }
        });
        sideButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNotNull.isNull(clipBean)) {
                    return;
                }
                Intent intent = new Intent(getActivity(), ClipActivity.class);
                intent.putExtra(ClipActivity.CLIPBEAN, clipBean);
                intent.putExtra(ClipActivity.SELECTBEAN, mediaModel);
                startActivity(intent);
            }
        });
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The local album gets the delete-only dialog and the remote album gets the
                // delete-and-download dialog.
                if (!tagAlbum) {
                    showLocalAlbumDialog();
                } else {
                    showDownloadDialog();
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        centerPlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                togglePlayPause();
            }
        });
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The remote album always finishes the activity. The local album first leaves
                // landscape by forcing portrait, and finishes only when already in portrait.
                if (tagAlbum) {
                    if (!CheckNotNull.isNull(getActivity())) {
                        getActivity().finish();
                    }
                } else {
                    if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    } else {
                        if (CheckNotNull.isNull(getActivity())) {
                            return;
                        }
                        getActivity().finish();
                    }
                }
            }
        });
        photoView.setOnViewTapListener(new OnViewTapListener() {
            @Override
            public void onViewTap(View view, float x, float y) {
                // Video taps toggle both control groups and start the 5 s auto-hide when showing
                // them; photo taps toggle only the photo controls.
                if (mediaModel.isVideo()) {
                    if (controlsVisibility == View.GONE) {
                        setControlsVisibility(View.VISIBLE);
                        setPhotoControlsVisibility(View.VISIBLE);
                        startHideControlsTimer();
                    } else {
                        setControlsVisibility(View.GONE);
                        setPhotoControlsVisibility(View.GONE);
                    }
                } else {
                    if (photoControlsVisibility == View.GONE) {
                        setPhotoControlsVisibility(View.VISIBLE);
                    } else {
                        setPhotoControlsVisibility(View.GONE);
                    }
                }
            }
        });
        videoView.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mediaPlayer) {
                // Marks completion so the next play seeks explicitly, stops the position timer,
                // shows the play icons and rewinds the bar. AlbumScrollEvent(true) is posted here
                // as on pause, and false is posted on play.
                videoView.getDuration();
                playCompleted = true;
                cancelProgressTimer();
                centerPlayButton.setBackgroundResource(R.drawable.ic_control_play);
                playButton.setImageResource(R.drawable.ic_play_all);
                seekBar.setProgress(0);
                playButton.setVisibility(View.VISIBLE);
                EventsUtils.sendNormalEvent(new AlbumScrollEvent(true));
            }
        });
        videoView.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer iMediaPlayer) {
                // The player's own duration replaces the stored one as the seek bar maximum.
                // Restoring the position: playPosition 12000 with duration 10000 restarts at 0,
                // while 4000 seeks to 4000 and labels it.
                videoDuration = videoView.getDuration();
                String durationString = FermiPlayerUtils.getTimelineString(videoDuration, timeFormat);
                durationText.setText(durationString);
                seekBar.setMax(videoDuration);
                if (playPosition > 0) {
                    if (playPosition >= videoDuration) {
                        videoView.seekTo(0);
                    } else {
                        videoView.seekTo((int) playPosition);
                        currentTimeText.setText(FermiPlayerUtils.getTimelineString(playPosition, timeFormat));
                    }

                } else {
                    videoView.seekTo(0);
                    currentTimeText.setText(FermiPlayerUtils.getTimelineString(0L, timeFormat));

                }

                seekBar.setProgress((int) playPosition);
                loadingBar.setVisibility(View.GONE);
                // The photo view, which may still cover the video, is hidden once the player is
                // ready.
                photoView.setVisibility(View.GONE);
            }
        });
        videoView.setOnInfoListener(new IMediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(IMediaPlayer mp, int arg1, int arg2) {
                switch (arg1) {
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_START:
                        if (currentVideoPath != null && !currentVideoPath.contains("http://")) {
                            return false;
                        }
                        loadingBar.setVisibility(View.VISIBLE);
                        break;
                    case IMediaPlayer.MEDIA_INFO_BUFFERING_END:
                        loadingBar.setVisibility(View.GONE);
                        break;
                    // Info code 10001 also hides the spinner, as buffering end does.
                    case 10001:
                        loadingBar.setVisibility(View.GONE);
                        break;
                }
                return false;
            }
        });
        videoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer iMediaPlayer, int i, int i1) {
                loadingBar.setVisibility(View.GONE);
                FragmentActivity activity = getActivity();
                if (!CheckNotNull.isNull(activity)) {
                    ToastUtil.showToast(activity, R.string.comm_play_error, 3000);
                }
                if (!CheckNotNull.isNull(videoView)) {
                    // Only the remote album marks resumePending after an error, so the next press
                    // of the play button restarts the player with startAgain.
                    if (tagAlbum) {
                        resumePending = true;
                        centerPlayButton.setBackgroundResource(R.drawable.ic_control_play);
                        playButton.setImageResource(R.drawable.ic_play_all);
                    }
                }
                return false;
            }
        });
        // Dragging the bar updates the time label continuously, but the player seeks only when the
        // drag is released.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                currentTimeText.setText(FermiPlayerUtils.getTimelineString(progress, timeFormat));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (!CheckNotNull.isNull(videoView)) {
                    videoView.seekTo(seekBar.getProgress());
                }
            }
        });
        // The root view consumes every touch, so handleTouchEvent sees the whole down, move and up
        // sequence.
        rootView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                handleTouchEvent(event);
                return true;
            }
        });
    }

    /**
     * Handles three gestures. A horizontal drag while the seek bar is visible seeks the video. A
     * quick second release toggles playback through centerPlayButton. A still tap schedules
     * message 30 after doubleTapTimeout, so a following double tap can still cancel it.
     * touchActive stays true from press to release so the auto-hide countdown does not hide
     * controls under the finger.
     */
    private void handleTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchActive = true;
                touchDownX = ev.getRawX();
                touchDownProgress = seekBar.getProgress();
                // The old copy is recycled before obtain makes a new one, so only one stored press
                // copy exists at a time.
                if (!CheckNotNull.isNull(downEvent)) {
                    downEvent.recycle();
                }
                downEvent = MotionEvent.obtain(ev);
                break;
            case MotionEvent.ACTION_MOVE: {
                touchActive = true;
                // Horizontal drag seeks the video
                if (seekBar.getVisibility() == View.VISIBLE) {
                    float rawX = ev.getRawX();
                    float offsetX = rawX - touchDownX;
                    // Requires movement beyond the touch slop and a known screen width, so the
                    // division below never divides by zero.
                    if (Math.abs(offsetX) > touchSlop && screenWidth > 0 && !CheckNotNull.isNull(videoView)) {
                        // A drag across the full screen width covers half the duration. With width
                        // 1080, a 540 px drag and duration 60000, val is 30000 and newProgress is
                        // 15000, added to the progress at the press; leftward drags give negative
                        // offsets.
                        float val = (offsetX / screenWidth) * videoDuration;
                        int newProgress = (int) (val / 2F);
                        seekBar.setProgress(touchDownProgress + newProgress);
                        videoView.seekTo(touchDownProgress + newProgress);
                    }
                }
            }
            break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                touchActive = false;
                float currentX = ev.getRawX();
                // A double tap toggles playback, a single tap toggles the controls after a delay
                if (!CheckNotNull.isNull(upEvent)) {
                    // Called with this gesture's press, the previous release and this release, in
                    // that order.
                    if (isTapGesture(downEvent, upEvent, ev)) {
                        handler.removeMessages(singleTapWhat);
                        centerPlayButton.performClick();
                    } else {
                        // Not a double tap: a still tap with no pending message schedules one.
                        // Otherwise, a drag or a second tap while one is pending, the pending
                        // single tap is dropped.
                        if (!handler.hasMessages(singleTapWhat) && Math.abs(touchDownX - currentX) < touchSlop) {
                            handler.sendEmptyMessageDelayed(singleTapWhat, doubleTapTimeout);
                        } else {
                            handler.removeMessages(singleTapWhat);
                        }
                    }
                    upEvent.recycle();
                } else {
                    // First release ever stored: only a still tap schedules the single-tap
                    // message.
                    if (Math.abs(touchDownX - currentX) < touchSlop && !handler.hasMessages(singleTapWhat)) {
                        handler.sendEmptyMessageDelayed(singleTapWhat, doubleTapTimeout);
                    }
                }
                // This release's copy becomes the previous release for the next gesture.
                upEvent = MotionEvent.obtain(ev);
                break;
            default:
        }
    }

    /**
     * Returns true when firstUp and secondDown are at most doubleTapTimeout ms apart and firstDown
     * and secondDown lie within the double-tap slop. For example, releases 250 ms apart with
     * points 30 px apart horizontally and 40 px vertically give 900 + 1600 = 2500, a double tap
     * whenever doubleTapSlopSquare exceeds 2500. firstUp must be non-null; the caller passes only
     * a stored release.
     */
    private boolean isTapGesture(MotionEvent firstDown, MotionEvent firstUp, MotionEvent secondDown) {
        if (firstDown == null || secondDown == null) {
            return false;
        }

        long timeInterval = secondDown.getEventTime() - firstUp.getEventTime();
        if (timeInterval > doubleTapTimeout) {
            return false;
        }
        // Take slop into account
        int deltaX = (int) firstDown.getX() - (int) secondDown.getX();
        int deltaY = (int) firstDown.getY() - (int) secondDown.getY();
        return (deltaX * deltaX + deltaY * deltaY < doubleTapSlopSquare);
    }


    /**
     * Set on completion; togglePlayPause reads it to seek before starting again.
     */
    private boolean playCompleted;

    /**
     * When playing: pause, stop the timer, show the play icons and post AlbumScrollEvent(true).
     * Otherwise it does the following. It sets the source if none is ready and seeks from the bar
     * position after a completion. It then starts the timer and the player, using startAgain after
     * a release or error, starts the auto-hide countdown and posts AlbumScrollEvent(false).
     */
    private void togglePlayPause() {
        if (videoView.isPlaying()) {
            photoView.setVisibility(View.GONE);
            cancelProgressTimer();
            videoView.pause();
            centerPlayButton.setBackgroundResource(R.drawable.ic_control_play);
            playButton.setImageResource(R.drawable.ic_play_all);
            playButton.setVisibility(View.VISIBLE);
            EventsUtils.sendNormalEvent(new AlbumScrollEvent(true));
        } else {
            // videoDuration stays 0 until onPrepared, so a press before preparation also sets the
            // source; setVideoSource itself skips an unchanged path.
            if (videoDuration == 0 || !videoSourceSet) {
                setVideoSource();
            }
            if (playCompleted) {
                if (videoView != null) {
                    if (seekBar.getProgress() == videoView.getDuration()) {
                        videoView.seekTo(0);
                    } else {
                        videoView.seekTo(seekBar.getProgress());
                    }
                }
            }
            // The timer starts before the player; updateProgress skips any tick while isPlaying is
            // false.
            startProgressTimer();
            if (resumePending) {
                videoView.startAgain();
                resumePending = false;
            } else {
                videoView.start();
            }
            startHideControlsTimer();
            centerPlayButton.setBackgroundResource(R.drawable.ic_control_pause);
            playButton.setImageResource(R.drawable.ic_pause_all);
            playButton.setVisibility(View.GONE);
            EventsUtils.sendNormalEvent(new AlbumScrollEvent(false));
        }
    }

    private void onVideoStateReset() {

    }

    /**
     * Stores the state that the tap handlers read. playButton is forced GONE while playing, so
     * showing controls during playback shows only the center button, bar and labels.
     */
    private void setControlsVisibility(int controlsVisibility) {
        this.controlsVisibility = controlsVisibility;
        if (!CheckNotNull.isNull(videoControls)) {
            for (View view : videoControls) {
                view.setVisibility(controlsVisibility);
                if (view == playButton) {
                    if (!CheckNotNull.isNull(videoView)) {
                        if (videoView.isPlaying()) {
                            playButton.setVisibility(View.GONE);
                        } else {
                            playButton.setVisibility(controlsVisibility);
                        }
                    }
                }
            }
        }
    }

    /**
     * Burst views are decided from the media: both are shown only when VISIBLE is requested, the
     * item is a burst type and it has more than one sub-image; otherwise both are hidden. Because
     * both views are in the list, that branch runs twice per call with the same result.
     */
    private void setPhotoControlsVisibility(int photoControlsVisibility) {
        this.photoControlsVisibility = photoControlsVisibility;
        if (CheckNotNull.isNull(photoControls)) {
            return;
        }
        for (View view : photoControls) {
            if (view == burstLayout || view == burstDetailText) {
                if (photoControlsVisibility == View.VISIBLE) {
                    if (BurstTypeChecker.isBurstType(mediaModel.getPhotoType())) {
                        if (mediaModel.getSubCountNumber() > 1) {
                            burstLayout.setVisibility(View.VISIBLE);
                            burstDetailText.setVisibility(View.VISIBLE);
                            updateBurstCount();
                        } else {
                            burstLayout.setVisibility(View.GONE);
                            burstDetailText.setVisibility(View.GONE);
                        }
                    }
                } else {
                    burstLayout.setVisibility(View.GONE);
                    burstDetailText.setVisibility(View.GONE);
                }
            } else {
                view.setVisibility(photoControlsVisibility);
            }
        }
    }

    /**
     * The video takes the real screen width, centered at full height, and the photo view fills the
     * parent. Margins scale with screen height: at 1080 px the side button sits 108 px below the
     * title bar, and the 34 dp burst badge gets a left margin of 44 px and a top margin of 32 px.
     */
    public void setLandscapeLayout() {
        screenState = 2;
        int screenWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(screenWidth, RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(params);
        RelativeLayout.LayoutParams wrapParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        wrapParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        photoView.setLayoutParams(wrapParams);
        int screenHeight = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_title_bar);
        layoutParams.topMargin = (int) (screenHeight * 0.1);
        sideButton.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams burstParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        burstParams.addRule(RelativeLayout.BELOW, R.id.layout_title_bar);
        burstParams.height = SizeTool.dip2px(EESmartAppContext.getContext(), 34.0F);
        burstParams.leftMargin = (int) (screenHeight * 0.04166);
        burstParams.topMargin = (int) (screenHeight * 0.03);
        burstLayout.setLayoutParams(burstParams);
    }

    /**
     * The video, and for videos also the photo view, take the full real screen height; photos fill
     * the parent. Margins scale with width: at 1080 px the side button top margin is 108 px, and
     * the burst badge gets left 44 px and top 162 px.
     */
    public void setPortraitLayout() {
        screenState = 1;
        int screenHeight = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        videoView.setLayoutParams(params);
        if (mediaModel.isVideo()) {
            RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, screenHeight);
            videoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            photoView.setLayoutParams(videoLayoutParams);
        } else {
            RelativeLayout.LayoutParams photoLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            photoLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            photoView.setLayoutParams(photoLayoutParams);
        }
        int screenWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.layout_title_bar);
        layoutParams.topMargin = (int) (screenWidth * 0.1);
        sideButton.setLayoutParams(layoutParams);
        RelativeLayout.LayoutParams burstParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        burstParams.addRule(RelativeLayout.BELOW, R.id.layout_title_bar);
        burstParams.height = SizeTool.dip2px(EESmartAppContext.getContext(), 34.0F);
        burstParams.leftMargin = (int) (screenWidth * 0.04166);
        burstParams.topMargin = (int) (screenWidth * 0.15);
        burstLayout.setLayoutParams(burstParams);
    }

    /**
     * Cancels any running countdown first, so only the latest five-second window hides the
     * controls. Ticks are ignored, and the hide is skipped if a finger is still down at the end.
     */
    public void startHideControlsTimer() {
        if (!CheckNotNull.isNull(hideControlsTimer)) {
            hideControlsTimer.cancel();
        }
        hideControlsTimer = new CountDownTimer(5 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                if (!touchActive) {
                    setControlsVisibility(View.GONE);
                    setPhotoControlsVisibility(View.GONE);
                }
            }
        };
        hideControlsTimer.start();
    }

    /**
     * Pauses only a playing video that has a bound center button and no pending restart. Unlike
     * togglePlayPause, it leaves playButton visibility and scroll events unchanged. It is
     * synchronized with releasePlayer and setVideoSource.
     */
    public synchronized void pauseVideo() {
        if (CheckNotNull.isNull(videoView)) {
            return;
        }
        if (videoView.isPlaying()) {
            if (CheckNotNull.isNull(centerPlayButton)) {
                return;
            }
            if (resumePending) {
                return;
            }
            if (mediaModel.isVideo()) {
                cancelProgressTimer();
                videoView.pause();
                centerPlayButton.setBackgroundResource(R.drawable.ic_control_play);
                playButton.setImageResource(R.drawable.ic_play_all);
                onVideoStateReset();
            }
        }
    }

    /**
     * Replaces any earlier timer; the task runs at once and then every 200 ms on the Timer's own
     * thread.
     */
    private void startProgressTimer() {
        cancelProgressTimer();
        progressTimer = new Timer();
        progressTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                updateProgress();
            }
        }, 0, 200);
    }

    private void cancelProgressTimer() {
        if (!CheckNotNull.isNull(progressTimer)) {
            progressTimer.cancel();
            progressTimer = null;
        }
    }

    /**
     * Runs on the Timer thread, so it only reads the player and hands the position to the handler
     * as message 100 carrying a Long; handleMessage applies it to the seek bar.
     */
    private void updateProgress() {
        if (!CheckNotNull.isNull(videoView)) {
            if (videoView.isPlaying()) {
                playPosition = videoView.getCurrentPosition();
                Message message = Message.obtain();
                message.what = 100;
                message.obj = playPosition;
                handler.sendMessage(message);
            }
        }
    }


    /**
     * For videos it stops polling, shows the play icons, releases the player and sets
     * resumePending so the next play calls startAgain. Items that are not videos are left alone.
     */
    public synchronized void releasePlayer() {
        if (CheckNotNull.isNull(videoView)) {
            return;
        }
        if (!CheckNotNull.isNull(videoView)) {
            if (CheckNotNull.isNull(centerPlayButton)) {
                return;
            }
            if (mediaModel.isVideo()) {
                cancelProgressTimer();
                centerPlayButton.setBackgroundResource(R.drawable.ic_control_play);
                playButton.setImageResource(R.drawable.ic_play_all);
                onVideoStateReset();
                if (!CheckNotNull.isNull(videoView)) {
                    videoView.release(true);
                    resumePending = true;
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        pauseVideo();
    }

    /**
     * Releases the player for any media type and drops every pending handler message, including a
     * scheduled single tap and queued progress. It then stops polling and undoes the EventBus
     * registration made in onStart.
     */
    @Override
    public void onStop() {
        super.onStop();
        if (!CheckNotNull.isNull(videoView)) {
            videoView.release(true);
            resumePending = true;
        }
        handler.removeCallbacksAndMessages(null);
        cancelProgressTimer();
        EventsUtils.unRegisterEvent(this);
    }


    /**
     * Chooses visibility, the zoom matrix and mediaUrl by album kind and media type. The image is
     * decoded only when the photo view ended up visible, which happens for photos only.
     */
    private void loadMedia() {
        if (tagAlbum) {
            if (mediaModel.isVideo()) {
                photoView.setEnableDraweeMatrix(false);
                videoView.setVisibility(View.VISIBLE);
                photoView.setVisibility(View.GONE);
                setControlsVisibility(View.VISIBLE);
                loadingBar.setVisibility(View.VISIBLE);
                mediaUrl = mediaModel.getThumFilePath();
                // Online videos without a known duration take it from the local cache table
                if (TextUtils.isEmpty(mediaModel.getVideoDuration())) {
                    AlbumOnLineVideoDurationDao durationDao = DatabaseManager.getInstance().getDaoSession().getAlbumOnLineVideoDurationDao();
                    if (!CheckNotNull.isNull(durationDao)) {
                        QueryBuilder<AlbumOnLineVideoDuration> durationQuery = durationDao.queryBuilder();
                        durationQuery.where(AlbumOnLineVideoDurationDao.Properties.VideoPath.eq(mediaModel.getName())); // the phone album's rows, by name alone (its pages may each write one)
                        AlbumOnLineVideoDuration myDuration = durationQuery.limit(1).build().unique();
                        // unique returns null when no row matches. A found row sets both the mm:ss
                        // string and the raw duration; otherwise both duration fields keep their
                        // earlier values.
                        if (!CheckNotNull.isNull(myDuration)) {
                            String myStringDuration = DateFormater.dateString(myDuration.getVideoDurarion(), "mm:ss");
                            mediaModel.setVideoDuration(myStringDuration);
                            mediaModel.setVideoOriginalDuration(myDuration.getVideoDurarion());
                        }
                    }
                }
                // Shows the stored duration until onPrepared replaces it with the player's.
                durationText.setText(FermiPlayerUtils.getTimelineString(mediaModel.getVideoOriginalDuration(), timeFormat));
                seekBar.setMax((int) mediaModel.getVideoOriginalDuration());
            } else {
                photoView.setVisibility(View.VISIBLE);
                photoView.setEnableDraweeMatrix(true);
                setControlsVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                loadingBar.setVisibility(View.VISIBLE);
                final String savePath = mediaModel.getSaveOnLineFilePath() + File.separator + mediaModel.getName();
                if (FileTool.isExists(savePath)) {
                    mediaUrl = ("file://" + savePath);
                } else {
                    mediaUrl = mediaModel.getDownLoadSmallPath();
                }
            }
        } else {
            if (mediaModel.isVideo()) {
                photoView.setVisibility(View.GONE);
                photoView.setEnableDraweeMatrix(false);
                videoView.setVisibility(View.VISIBLE);
                setControlsVisibility(View.VISIBLE);
                mediaUrl = "file://" + mediaModel.getFileLocalPath();
                durationText.setText(FermiPlayerUtils.getTimelineString(mediaModel.getVideoOriginalDuration(), timeFormat));
                seekBar.setMax((int) mediaModel.getVideoOriginalDuration());
            } else {
                photoView.setVisibility(View.VISIBLE);
                photoView.setEnableDraweeMatrix(true);
                setControlsVisibility(View.GONE);
                videoView.setVisibility(View.GONE);
                mediaUrl = "file://" + mediaModel.getFileLocalPath();
            }
        }

        if (photoView.getVisibility() == View.VISIBLE) {
            displayPhoto(mediaUrl);
        }
    }

    /**
     * Remote-album items only pick the layout. Local videos first read the rotation from the file
     * and pass it with the model's size to VideoDuration.videoRatio. The layout is applied in
     * finally, so a failed rotation read still lays the page out.
     */
    private void updateScreenOrientation() {
        if (tagAlbum) {
            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                if (screenState != 2) {
                    setLandscapeLayout();
                }
            } else {
                if (screenState != 1) {
                    setPortraitLayout();
                }
            }
        } else {
            try {
                if (mediaModel.isVideo()) {
                    videoRotation = VideoDuration.getVideoRotation(mediaModel.getFileLocalPath());
                }
            } catch (Exception e) {
                // The rotation stays at its previous value; the layout is still applied below
            } finally {
                if (mediaModel.isVideo()) {
                    VideoDuration.videoRatio(videoRotation, mediaModel.getWidth(), mediaModel.getHeight(), mediaModel.getDownloadPath(), false);
                }
                if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                    if (screenState != 2) {
                        setLandscapeLayout();
                    }
                } else {
                    if (screenState != 1) {
                        setPortraitLayout();
                    }
                }
            }
        }
    }

    /**
     * Dropping the callback makes later dialog actions do nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LogUtils.logError("onDestroyView" + toString());
        if (!CheckNotNull.isNull(callback)) {
            callback = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.logError("onDetach" + toString());
    }

    /**
     * Obtains the handler with this fragment as its callback, reads the arguments written by
     * newInstance and caches the real screen size used for drag seeking and image decoding.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = HandlerManager.getInstance().obtainHandler(this);
        Bundle bundle = getArguments();
        if (!CheckNotNull.isNull(bundle)) {
            mediaModel = (MediaModel) bundle.getSerializable("SELECT_BEAN");
            selectPosition = bundle.getInt("SELECT_POSITION", 0);
            tagAlbum = bundle.getBoolean("ABLUMTYPE", false);
        }
        screenWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
        screenHeight = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext());
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The host must be a MediaDetailActivity that implements AlbumAdapterCallback; any other host
     * makes these casts throw ClassCastException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        MediaDetailActivity mediaDetailActivity = (MediaDetailActivity) context;
        callback = (AlbumAdapterCallback) context;
        LogUtils.logError("onAttach" + toString());
    }

    /**
     * This registration pairs with unRegisterEvent in onStop; sticky burst updates posted earlier
     * are delivered at this point.
     */
    @Override
    public void onStart() {
        super.onStart();
        LogUtils.logError("onStart" + toString());
        EventsUtils.registerEvent(this);
    }

    /**
     * Message 100 hides the photo view on the first progress tick and moves the bar to the
     * position. Message 30 is the delayed single tap, the same toggle as tapping the photo view
     * but without starting auto-hide. Both cases return false.
     */
    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                if (photoView.getVisibility() == View.VISIBLE) {
                    photoView.setVisibility(View.GONE);
                }
                long progress = (long) msg.obj;
                seekBar.setProgress((int) progress);
                break;
            case 30:
                // Delayed single tap: toggle the controls
                if (mediaModel.isVideo()) {
                    if (controlsVisibility == View.GONE) {
                        setControlsVisibility(View.VISIBLE);
                        setPhotoControlsVisibility(View.VISIBLE);
                    } else {
                        setControlsVisibility(View.GONE);
                        setPhotoControlsVisibility(View.GONE);
                    }
                } else {
                    if (photoControlsVisibility == View.GONE) {
                        setPhotoControlsVisibility(View.VISIBLE);
                    } else {
                        setPhotoControlsVisibility(View.GONE);
                    }
                }
                break;
        }
        return false;
    }


    /**
     * Maps the decoded width-to-height ratio to a mode number. For example, 4000x3000 gives 1.33
     * and mode 4, 3000x4000 gives 0.75 and mode 3, 1920x1080 gives 1.78 and mode 2, and 1000x1000
     * gives mode 5. Ratios outside the listed open ranges, including the NaN or infinity from a
     * zero height, fall to mode 1.
     */
    private void openBurstDetail() {
        int photoMode = 0;
        double ratio = mediaWidth / mediaHeight;
        if (0.9 < ratio && ratio < 1.1) {
            photoMode = 5;
        } else if (0.6 < ratio && ratio < 0.85) {
            photoMode = 3;
        } else if (1.1 < ratio && ratio < 1.4) {
            photoMode = 4;
        } else if (1.5 < ratio && ratio < 1.9) {
            photoMode = 2;
        } else {
            photoMode = 1;
        }
        // Starts BurstDetailActivity from the inherited context with the item, mode, position and
        // album kind; FLAG_ACTIVITY_NEW_TASK allows the start from a context that is not an
        // Activity.
        Intent intent = new Intent(context, BurstDetailActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("Burst_Bean", mediaModel);
        bundle.putInt("Phtot_Ratio", photoMode);
        bundle.putInt("Burst_Select_Position", selectPosition);
        bundle.putBoolean("TagAlbum", tagAlbum);
        intent.putExtras(bundle);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * True between a press and its release or cancel; the auto-hide countdown checks it so
     * controls under a finger stay visible.
     */
    private boolean touchActive = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAlbumHandlerEvent(AlbumHandlerEvent albumHandlerEvent) {
    }

    /**
     * A sticky event with priority 100, taken only by remote-album pages at the event's position.
     * Such a page copies the thumbnail, small download path and sub-count, redraws the photo,
     * hides the navigation bar again and refreshes the badge.
     */
    @Subscribe(priority = 100, sticky = true, threadMode = ThreadMode.MAIN)
    public void receiveUpdateBurstCategoryEvent(UpdateBurstCategoryEvent updateBurstCategoryEvent) {
        if (!tagAlbum) {
            return;
        }
        if (selectPosition != updateBurstCategoryEvent.getOutSelectPosition()) {
            return;
        }
        MediaModel bean = updateBurstCategoryEvent.getMediaModel();
        mediaModel.setThumFilePath(bean.getThumFilePath());
        mediaModel.setDownLoadSmallPath(bean.getDownLoadSmallPath());
        mediaModel.setSubCountNumber(bean.getSubCountNumber());
        displayPhoto(mediaModel.getDownLoadSmallPath());
        Activity activity = getActivity();
        if (!CheckNotNull.isNull(activity)) {
            SystemUtils.hideNavigationBar(activity.getWindow());
        }
        if (BurstTypeChecker.isBurstType(mediaModel.getPhotoType())) {
            if (mediaModel.getSubCountNumber() > 1) {
                burstLayout.setVisibility(View.VISIBLE);
                burstDetailText.setVisibility(View.VISIBLE);
            } else {
                burstLayout.setVisibility(View.GONE);
                burstDetailText.setVisibility(View.GONE);
            }
            // Called for every burst type, including single-image ones, so the text is current
            // even while hidden.
            updateBurstCount();
        } else {
            burstLayout.setVisibility(View.GONE);
            burstDetailText.setVisibility(View.GONE);
        }
        // Removing the sticky event keeps it from being delivered again on the next registration.
        EventsUtils.removeOneStickEvent(updateBurstCategoryEvent);
    }

    /**
     * Types 2, 6 and 7 each pick a format string and icon and insert the sub-image count; any
     * other type leaves the previous text and icon unchanged.
     */
    private void updateBurstCount() {
        if (mediaModel.getPhotoType() == 2) {
            String burstNumber = String.format(getString(R.string.comm_pileup_z), mediaModel.getSubCountNumber());
            burstCountText.setText(burstNumber);
            burstIcon.setImageResource(R.drawable.ic_burst_pile);
        } else if (mediaModel.getPhotoType() == 6) {
            String hdrImagNumber = String.format(getString(R.string.comm_hdr), mediaModel.getSubCountNumber());
            burstCountText.setText(hdrImagNumber);
            burstIcon.setImageResource(R.drawable.ic_hdr_item);
        } else if (mediaModel.getPhotoType() == 7) {
            String timeLapseNumber = String.format(getString(R.string.comm_timelapse), mediaModel.getSubCountNumber());
            burstCountText.setText(timeLapseNumber);
            burstIcon.setImageResource(R.drawable.ic_time_item);
        }
    }

    /**
     * Both outcomes hide the spinner. On success the decoded size is stored for openBurstDetail,
     * and for photos (not video covers) it is passed to the zoom view so scaling matches the
     * image. Decoding is sized to the real screen.
     */
    private void displayPhoto(String urlPath) {
        ImageRequestListener requestListener = new ImageRequestListener() {
            @Override
            public void onFailure(String id, Throwable throwable) {
                super.onFailure(id, throwable);
                loadingBar.setVisibility(View.GONE);
            }

            @Override
            public void onFinalImageSet(String id, com.facebook.imagepipeline.image.ImageInfo imageInfo, Animatable anim) {
                super.onFinalImageSet(id, imageInfo, anim);
                loadingBar.setVisibility(View.GONE);
                if (imageInfo == null
                        || photoView == null) {
                    return;
                }
                mediaWidth = imageInfo.getWidth();
                mediaHeight = imageInfo.getHeight();
                if (!mediaModel.isVideo()) {
                    photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            }
        };
        FrescoUtils.displayPhoto(photoView, urlPath, screenWidth, screenHeight, requestListener);
    }


    /**
     * In the remote album, a downloaded file is used directly; otherwise the small download path
     * is streamed with the spinner shown. In the local album, a content URI takes priority over
     * the file path, and an empty path is skipped. Each branch loads only when the path differs
     * from currentVideoPath.
     */
    private synchronized void setVideoSource() {
        if (tagAlbum) {
            if (mediaModel.isVideo()) {
                String path = mediaModel.getSaveOnLineFilePath() + File.separator + mediaModel.getName();
                if (FileTool.isExists(path)) {
                    if (!path.equals(currentVideoPath)) {
                        videoView.setVideoPath(path);
                        currentVideoPath = path;
                    }
                } else {
                    if (!mediaModel.getDownLoadSmallPath().equals(currentVideoPath)) {
                        currentVideoPath = mediaModel.getDownLoadSmallPath();
                        loadingBar.setVisibility(View.VISIBLE);
                        videoView.setVideoPath(currentVideoPath);
                    }
                }
            }
        } else {
            if (mediaModel.isVideo()) {
                String path = mediaModel.getFileLocalPath();
                if (!TextUtils.isEmpty(path) && !path.equals(currentVideoPath)) {
                    currentVideoPath = path;
                    if (mediaModel.getFilePathUri() == null) {
                        videoView.setVideoPath(mediaModel.getFileLocalPath());
                    } else {
                        videoView.setVideoURI(mediaModel.getFilePathUri());
                    }
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveAudioTrackUnderrunEvent(AudioTrackUnderrunEvent audioTrackUnderrunEvent) {
        if (!CheckNotNull.isNull(videoView)) {
            mediaModel.isVideo();
        }
    }

    /**
     * Each action forwards this page's position to the host callback: downloadMedia with true for
     * the small file and false for the original. Nothing happens once the callback has been
     * cleared.
     */
    private void showDownloadDialog() {
        if (CheckNotNull.isNull(getActivity())) {
            return;
        }
        FragmentActivity fragmentActivity = getActivity();
        AlbumDialog.AlbumActionListener actionListener = new AlbumDialog.AlbumActionListener() {
            @Override
            public void onDelete() {
                if (CheckNotNull.isNull(callback)) {
                    return;
                }
                callback.deleteMedia(selectPosition);
            }

            @Override
            public void onDownloadSmall() {
                if (CheckNotNull.isNull(callback)) {
                    return;
                }
                callback.downloadMedia(selectPosition, true);

            }

            @Override
            public void onDownloadOriginal() {
                if (CheckNotNull.isNull(callback)) {
                    return;
                }
                callback.downloadMedia(selectPosition, false);
            }
        };
        DialogManager.showHandleDownLoadDoalog(fragmentActivity, R.style.MyDialog, actionListener);
    }

    /**
     * Confirming asks the host activity to delete this position; the dialog is told whether the
     * item is a video.
     */
    private void showLocalAlbumDialog() {
        if (CheckNotNull.isNull(getActivity())) {
            return;
        }
        FragmentActivity fragmentActivity = getActivity();
        AlbumDialog2.OnAlbumActionListener actionListener = new AlbumDialog2.OnAlbumActionListener() {
            @Override
            public void onConfirm() {
                if (CheckNotNull.isNull(getActivity())) {
                    return;
                }
                MediaDetailActivity detailActivity = (MediaDetailActivity) getActivity();
                detailActivity.deleteMedia(selectPosition);
            }
        };
        DialogManager.showHandlerLocalAlbumDialog(fragmentActivity, R.style.MyDialog, actionListener, mediaModel.isVideo(), false);
    }

}
