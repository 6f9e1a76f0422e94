/*
 * Shows a video preview for the clip screen: a live window whose timeline the presenter builds and
 * plays. obtain packs the path and size into arguments, and onCreate reads them back. initView
 * finds the window, and initData gives the presenter the host's playback callback, builds the
 * timeline at that size and connects it to the window. The host context is cast to
 * IClipVideoPlayContract in onAttach, the play, stop and state methods pass straight to the
 * presenter, and onDestroy drops the callback and removes the timeline.
 */
package com.pelbero.obsbot.ui.clip;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import android.view.View;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.welmerio.mvpframework.view.AbstractFragment;
import com.meicam.sdk.NvsLiveWindow;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.interfaces.IBeautyVideoPlayContract;
import com.pelbero.obsbot.interfaces.IClipVideoPlayContract;
import com.pelbero.obsbot.presenter.clip.BeautyVideoPlayFragmentPresenter;
import com.pelbero.obsbot.utils.CheckNotNull;

@CreatePresenter(BeautyVideoPlayFragmentPresenter.class)
public class BeautyVideoPlayFragment extends AbstractFragment<IBeautyVideoPlayContract.View, BeautyVideoPlayFragmentPresenter>
        implements IBeautyVideoPlayContract.View {

    private NvsLiveWindow mNvsLiveWindow;

    /**
     * The host activity's playback callback, set in onAttach, handed to the presenter in initData
     * and cleared in onDestroy.
     */
    private IClipVideoPlayContract mIClipVideoPlayContract;

    public static final String VIDEO_PATH= "VideoPath";

    public static final String VIDEO_WIDTH= "VideoWidth";

    public static final String VIDEO_HEIGHT= "VideoHeight";

    private String videoPath;

    private int videoWidth, videoHeight;



    public static BeautyVideoPlayFragment obtain(
            String videoPath , int videoWidth , int videoHeight) {
        BeautyVideoPlayFragment fragment = new BeautyVideoPlayFragment();
        Bundle bundle = new Bundle();
        bundle.putString(VIDEO_PATH , videoPath);
        bundle.putInt(VIDEO_WIDTH , videoWidth);
        bundle.putInt(VIDEO_HEIGHT , videoHeight);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        // Without arguments, as when the fragment is built without obtain, the path stays null and
        // both sizes stay 0.
        if (!CheckNotNull.isNull(arguments)) {
            videoPath = arguments.getString(VIDEO_PATH);
            videoWidth = arguments.getInt(VIDEO_WIDTH);
            videoHeight = arguments.getInt(VIDEO_HEIGHT);
        }
    }


    @Override
    public int contentLayoutId() {
        return R.layout.fragment_beauty_video_play_main;
    }


    @Override
    public void initData() {
        // Uses the callback from onAttach and the window found in initView, and builds the
        // timeline before connecting it to that window.
        getMvpPresenter().setmIClipVideoPlayContract(mIClipVideoPlayContract);
        getMvpPresenter().createTimeLine(
                videoPath , videoWidth , videoHeight
        );
        getMvpPresenter().connectTimeLineInLiveWindow(mNvsLiveWindow);
    }



    @Override
    public void initView(View view) {
        mNvsLiveWindow = view.findViewById(R.id.video_preview);
    }

    @Override
    public void eventLinster() {

    }

    @Override
    public void lazyLoadData() {

    }


    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    protected void onFragmentFirstVisible() {
        super.onFragmentFirstVisible();
    }

    /**
     * in and out pass through unchanged; ClipActivity sends them in microseconds.
     */
    public void startPlayVideo(long in , long out){
        getMvpPresenter().playVideo(in , out);
    }

    public void stopPlay(){
        getMvpPresenter().stopPlay();
    }

    public boolean isPlay(){
        return getMvpPresenter().isPlaying();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement IClipVideoPlayContract makes this cast throw
        // ClassCastException.
        mIClipVideoPlayContract = (IClipVideoPlayContract) context;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mIClipVideoPlayContract = null;
        getMvpPresenter().removeTimeLine();
    }
}
