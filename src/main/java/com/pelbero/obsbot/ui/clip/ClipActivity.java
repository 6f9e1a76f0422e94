/*
 * Previews the clips cut from one picked video and plays any of them. initData reads the ClipBean
 * and MediaModel from the intent, fills in a missing video size, asks the presenter for a rate and
 * the clip data, and sizes the big gallery. The two adapters arrive through initBigClipAdapter and
 * initSmallClipAdapter, and the gallery listeners keep each other and currentSelectPosition in
 * step. A BeautyVideoPlayFragment placed in videoLive on first window focus plays the selected
 * clip's interval in microseconds, and its callbacks store the stop point in currentPlayIndex so a
 * later tap resumes within the same clip.
 */
package com.pelbero.obsbot.ui.clip;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.meicam.sdk.NvsStreamingContext;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.ClipBean;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.interfaces.IClipContract;
import com.pelbero.obsbot.interfaces.IClipVideoPlayContract;
import com.pelbero.obsbot.presenter.clip.ClipPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.TransitonUtil;
import com.pelbero.obsbot.widget.BurstGallery;

@CreatePresenter(ClipPresenter.class)
public class ClipActivity extends BaseAbstractMvpActivity<IClipContract.View, ClipPresenter> implements
        IClipContract.View, IClipVideoPlayContract {

    private ProgressBar loadingSdv;

    private ImageView quitIv, playIv;

    private BurstGallery clipBurstgallery, clipBigBurstgallery;

    private FrameLayout videoLive;

    /**
     * Raw screen position of the last ACTION_DOWN on videoLive, used on ACTION_UP to tell a tap
     * from a swipe.
     */
    private float touchDownX, touchDownY;

    /**
     * Read through the application context because the activity's own context is not yet attached
     * while its constructor runs.
     */
    private int scaledTouchSlop;

    private BeautyVideoPlayFragment mBeautyVideoPlayFragment;

    private ClipBean mClipBean;

    /**
     * The extras are read under these exact keys, leading space included, so senders must use the
     * constants.
     */
    public static final String CLIPBEAN=" ClipBean";

    public static final String SELECTBEAN=" SelectBean";

    private MediaModel mediaModel;

    /**
     * Index of the selected clip, shared by both galleries and used to pick the entry of
     * mClipBean.getInterClips() to play.
     */
    private int currentSelectPosition;

    /**
     * Timeline position in microseconds where playback last stopped; onPlaybackStopped sets it and
     * onPlaybackEOF resets it to 0.
     */
    private long currentPlayIndex;


    public ClipActivity() {
        scaledTouchSlop = ViewConfiguration.get(EESmartAppContext.getContext()).getScaledTouchSlop();
    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_clip_preview_main;
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        NvsStreamingContext.init(this, "assets:/sdk-license-placeholder.lic", 1);
        //系统栏重新显示时，再次隐藏导航栏
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                if (visibility == View.SYSTEM_UI_FLAG_VISIBLE) {
                    SystemUtils.hideNavigationBar(getWindow());
                }
            }
        });
    }

    @Override
    public void saveInstanceState(Bundle savedInstanceState) {

    }


    @Override
    public void initData() {
        Intent ii = getIntent();
        if(!CheckNotNull.isNull(ii)){
            mClipBean = (ClipBean) ii.getSerializableExtra(CLIPBEAN);
            mediaModel = (MediaModel) ii.getSerializableExtra(SELECTBEAN);
            // An album file the media store has not listed comes without its size; the player's
            // timeline is made at it, so it is read from the file.
            if (mediaModel.getWidth() == 0 || mediaModel.getHeight() == 0) {
                // size[0] is taken as the width and size[1] as the height, both narrowed to int.
                long[] size = TransitonUtil.getMediaVideoFileWH(mediaModel.getFileLocalPath());
                mediaModel.setWidth((int) size[0]);
                mediaModel.setHeight((int) size[1]);
            }
            showLoading();
            // Runs after the size fix, so the rate is computed from the filled-in dimensions where
            // the file could supply them.
            int rate = getMvpPresenter().calculateVideoRate(mediaModel.getFileLocalPath(), mediaModel.getWidth(), mediaModel.getHeight());
            changeBigBurstGalleryParams();
            // Without a ClipBean no clip data is requested, so no adapter arrives through
            // initSmallClipAdapter and the loading bar stays shown.
            if(!CheckNotNull.isNull(mClipBean)){
                getMvpPresenter().initClipDatas(mClipBean ,  mediaModel.getFileLocalPath(), rate);
            }
        }
    }

    @Override
    public void initView() {
        loadingSdv = findViewById(R.id.loading_pb);
        quitIv = findViewById(R.id.quit_iv);
        playIv = findViewById(R.id.play_iv);
        videoLive = findViewById(R.id.video_live);
        clipBurstgallery = findViewById(R.id.clip_burstgallery);
        // Page gaps are given in dp and converted to pixels: 2 dp for the small strip, 9 dp for
        // the big gallery.
        clipBurstgallery.setPageMargin(SizeTool.dpToPx(2f, getApplicationContext()));
        clipBigBurstgallery = findViewById(R.id.clip_big_burstgallery);
        clipBigBurstgallery.setPageMargin(SizeTool.dpToPx(9f, getApplicationContext()));
    }

    @Override
    public void scrollLeftOrRight(boolean isScollerLetf) {

    }


    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void eventLinster() {
        videoLive.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for every action, ACTION_DOWN included, keeps the later MOVE and
                // UP events of the gesture coming to this listener.
                switch (event.getAction()){
                    case MotionEvent.ACTION_DOWN:
                        touchDownX = event.getRawX();
                        touchDownY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        // Movement under the touch slop on both axes counts as a tap and toggles
                        // playback through the play button. With a slop of 24 px, a touch down at
                        // x 500 and up at x 510 is a tap, while up at x 300 is a swipe to the next
                        // clip.
                        if(Math.abs(touchDownX - event.getRawX()) < scaledTouchSlop
                        && Math.abs(touchDownY - event.getRawY()) < scaledTouchSlop){
                            playIv.performClick();
                        }else {
                            // Without an adapter the count is 0, and the upper clamp below is then
                            // skipped.
                            int count = CheckNotNull.isNull(clipBigBurstgallery.getmViewPager().getAdapter()) ? 0 : clipBigBurstgallery.getmViewPager().getAdapter().getCount();
                            if(touchDownX - event.getRawX() > 0){
                                currentSelectPosition = currentSelectPosition + 1;
                                // A left swipe past the last clip keeps the position on it and
                                // leaves playback alone: with 3 clips at position 2, the new value
                                // 3 is clamped back to 2.
                                if(currentSelectPosition >= count && count > 0){
                                    currentSelectPosition = count - 1;
                                }else {
                                    stopPlayClip();
                                    clipBigBurstgallery.setCurrentPosition(currentSelectPosition, true);
                                }
                            }else {
                                currentSelectPosition = currentSelectPosition - 1;
                                // A right swipe before the first clip is clamped to 0 with no
                                // other effect.
                                if(currentSelectPosition < 0){
                                    currentSelectPosition = 0;
                                }else {
                                    stopPlayClip();
                                    clipBigBurstgallery.setCurrentPosition(currentSelectPosition, true);
                                }
                            }
                        }
                        break;
                }
                return true;
            }
        });

        quitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        playIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mBeautyVideoPlayFragment)) {
                    // Taps toggle: a playing fragment, or missing clip data, stops playback, and
                    // otherwise the selected clip starts. Nothing happens before the fragment
                    // exists, which is on first window focus.
                    if (mBeautyVideoPlayFragment.isPlay() || CheckNotNull.isNull(mClipBean)) {
                        stopPlayClip();
                    } else {
                        ClipBean.InterClip clipBean = mClipBean.getInterClips().get(currentSelectPosition);
                        long startTime = (long) (clipBean.getStartSecond() * 1000000L);
                        // Seconds become microseconds, and stopSecond is added to startSecond, so
                        // it serves as the clip's length: startSecond 2.5 and stopSecond 3 give
                        // 2,500,000 to 5,500,000.
                        long endTime = (long) ((clipBean.getStartSecond() + clipBean.getStopSecond()) * 1000000L);
                        // A stop point inside this interval resumes from there; any other, such as
                        // one left in another clip, restarts at the clip start.
                        if(currentPlayIndex <= endTime && currentPlayIndex >= startTime){
                            startPlayClip(currentPlayIndex, endTime);
                        }else {
                            startPlayClip(startTime, endTime);
                        }
                        // Hiding the play button and big gallery leaves videoLive as the shown
                        // preview; stopPlayClip restores both.
                        playIv.setVisibility(View.GONE);
                        clipBigBurstgallery.setVisibility(View.GONE);
                    }
                }
            }
        });


        // The small strip's select listener only updates the position, while its page change also
        // moves the big gallery and stops playback.
        clipBurstgallery.setOnGalleryPageSelectListener(new BurstGallery.OnGalleryPageSelectListener(){

            @Override
            public void onGalleryPageSelected(int position) {
                currentSelectPosition = position;
            }
        });

        clipBurstgallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentSelectPosition = position;
                clipBigBurstgallery.setCurrentPosition(position, true);
                // The swipe path on videoLive stops playback itself before moving the big gallery,
                // while the big gallery's own listeners below never stop it.
                stopPlayClip();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        clipBigBurstgallery.setOnGalleryPageSelectListener(new BurstGallery.OnGalleryPageSelectListener(){

            @Override
            public void onGalleryPageSelected(int position) {
                currentSelectPosition = position;
                clipBurstgallery.setCurrentPosition(position, true);
            }
        });

        clipBigBurstgallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                currentSelectPosition = position;
                clipBurstgallery.setCurrentPosition(position, true);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    @Override
    public void initBigClipAdapter(PagerAdapter pagerAdapter) {
        clipBigBurstgallery.setAdapter(pagerAdapter);
    }

    @Override
    public void initSmallClipAdapter(PagerAdapter pagerAdapter) {
        // Setting the small strip's adapter ends loading and shows the play button.
        clipBurstgallery.setAdapter(pagerAdapter);
        hideLoading();
        playIv.setVisibility(View.VISIBLE);
    }


    /**
     * Sizes the big gallery, its last child, videoLive and the play button from the presenter's
     * item size and top margin, and does nothing while the big gallery has no children. In
     * landscape the gallery spans the real screen width at item height, centred vertically, with
     * pages one item wide. In portrait it is one item in size, placed below the top margin.
     */
    private void changeBigBurstGalleryParams(){
        int count = clipBigBurstgallery.getChildCount();
        if(count > 0){
            if(SystemUtils.isScreenLanspace(EESmartAppContext.getContext())){
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getMvpPresenter().getCurrentSubItemWidth(), getMvpPresenter().getCurrentSubItemHeight());
                layoutParams.width = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
                layoutParams.height = getMvpPresenter().getCurrentSubItemHeight();
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                clipBigBurstgallery.setLayoutParams(layoutParams);
                clipBigBurstgallery.setPageWidth(getMvpPresenter().getCurrentSubItemWidth());
            }else {
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(getMvpPresenter().getCurrentSubItemWidth(), getMvpPresenter().getCurrentSubItemHeight());
                layoutParams.topMargin = getMvpPresenter().getCurrentMarginTop();
                clipBigBurstgallery.setLayoutParams(layoutParams);
            }

            // The last child is resized to one item and centred in its frame.
            View iv = clipBigBurstgallery.getChildAt(count - 1);
            FrameLayout.LayoutParams layoutParams1 = new FrameLayout.LayoutParams(getMvpPresenter().getCurrentSubItemWidth(), getMvpPresenter().getCurrentSubItemHeight());
            layoutParams1.gravity = Gravity.CENTER;
            iv.setLayoutParams(layoutParams1);


            RelativeLayout.LayoutParams layoutVideoParams = new RelativeLayout.LayoutParams( getMvpPresenter().getCurrentSubItemWidth() ,  getMvpPresenter().getCurrentSubItemHeight());
            // videoLive gets the item size and top margin in both orientations.
            layoutVideoParams.topMargin =  getMvpPresenter().getCurrentMarginTop();
            videoLive.setLayoutParams(layoutVideoParams);


            RelativeLayout.LayoutParams layoutPlayParamas = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT , RelativeLayout.LayoutParams.WRAP_CONTENT);
            layoutPlayParamas.addRule(RelativeLayout.CENTER_HORIZONTAL);
            // measure(0, 0) passes UNSPECIFIED specs, so the icon's natural height is known before
            // layout.
            playIv.measure(0 , 0);
            // Centres the icon vertically on the item: a margin of 100, an item height of 600 and
            // an icon height of 80 give a top margin of 100 + 260 = 360.
            layoutPlayParamas.setMargins(0 , getMvpPresenter().getCurrentMarginTop() + (getMvpPresenter().getCurrentSubItemHeight() - playIv.getMeasuredHeight()) / 2 , 0 ,  0);
            playIv.setLayoutParams(layoutPlayParamas);
        }
    }

    /**
     * Stops the fragment if it exists and returns to the paused look: play button and big gallery
     * shown, videoLive hidden.
     */
    private void stopPlayClip() {
        if (!CheckNotNull.isNull(mBeautyVideoPlayFragment)) {
            mBeautyVideoPlayFragment.stopPlay();
        }
        playIv.setVisibility(View.VISIBLE);
        clipBigBurstgallery.setVisibility(View.VISIBLE);
        if(videoLive.getVisibility() == View.VISIBLE){
            videoLive.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before the fragment exists; otherwise shows videoLive first and plays from
     * startTime to endTime in microseconds.
     */
    private void startPlayClip(long startTime, long endTime){
        if (!CheckNotNull.isNull(mBeautyVideoPlayFragment)) {
            if(videoLive.getVisibility() != View.VISIBLE){
                videoLive.setVisibility(View.VISIBLE);
            }
            mBeautyVideoPlayFragment.startPlayVideo(startTime, endTime);
        }
    }

    @Override
    public void clickPlayOrStop(long startTime) {

    }

    @Override
    public void onPlaybackStopped(long stopIndex) {
        // Kept so the next play tap can resume here if this point lies inside the selected clip.
        currentPlayIndex = stopIndex;
    }

    @Override
    public void onPlaybackPreloadingCompletion() {

    }

    @Override
    public void onPlaybackEOF() {
        stopPlayClip();
        // After the end, 0 lies outside any clip that does not start at 0, so the next tap starts
        // from the clip start.
        currentPlayIndex = 0;
    }

    private void showLoading(){
        if(loadingSdv.getVisibility() != View.VISIBLE){
            loadingSdv.setVisibility(View.VISIBLE);
        }
    }

    private void hideLoading(){
        loadingSdv.setVisibility(View.GONE);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The fragment is found or made once, on the first focus gain; the lookup by container id
        // reuses one the fragment manager already holds.
        if(hasFocus && CheckNotNull.isNull(mBeautyVideoPlayFragment)){
            mBeautyVideoPlayFragment = (BeautyVideoPlayFragment)getSupportFragmentManager()
                    .findFragmentById(R.id.video_live);
            if(CheckNotNull.isNull(mBeautyVideoPlayFragment)){
                // Built from the media size that initData already filled in;
                // commitAllowingStateLoss adds it without throwing if the state has already been
                // saved.
                mBeautyVideoPlayFragment = BeautyVideoPlayFragment.obtain(
                        mediaModel.getFileLocalPath() , mediaModel.getWidth() , mediaModel.getHeight());
                getSupportFragmentManager().beginTransaction().add(R.id.video_live , mBeautyVideoPlayFragment).commitAllowingStateLoss();
            }
        }
    }
}
