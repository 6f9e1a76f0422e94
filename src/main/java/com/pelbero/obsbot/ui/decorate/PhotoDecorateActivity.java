/*
 * Previews one photo on a video-engine timeline and lets the user open an editing screen or a
 * beauty screen and then save the result. setWindowParam starts the streaming engine with a
 * licence file and installs filter packages, and initData then reads the photo's MediaModel from
 * the intent and has the presenter size, build and compress it. Results from the two sub-screens
 * come back in onActivityResult: an edited photo path replaces the photo, and beauty settings are
 * copied into defaultBeautyBean, which goes to the next beauty session. onDestroy removes the edit
 * timeline from the shared engine and releases the presenter.
 */
package com.pelbero.obsbot.ui.decorate;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.meicam.sdk.NvsLiveWindow;
import com.meicam.sdk.NvsStreamingContext;
import com.pelbero.obsbot.biz.previewbeauty.PreviewBeautyUtils;
import com.meicam.sdk.NvsTimeline;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.meishe.Util;
import com.pelbero.obsbot.entity.BeautyBean;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.interfaces.IPhotoDecorateContract;
import com.pelbero.obsbot.presenter.drcorate.PhotoDecoratePresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.widget.CreateSdkPhotoLoadingDialog;

import java.util.ArrayList;

@CreatePresenter(PhotoDecoratePresenter.class)
public class PhotoDecorateActivity extends BaseAbstractMvpActivity<IPhotoDecorateContract.View, PhotoDecoratePresenter> implements IPhotoDecorateContract.View {

    private ImageView quitIv;
    private ImageView editPhotoIv;
    private ImageView decoratePhotoIv;
    private TextView completeTv;
    private NvsLiveWindow liveWindow;
    /**
     * The photo being decorated, read under "Share_Item_Data" and passed on to both sub-screens.
     */
    private MediaModel currentMediaModel;
    /**
     * Live window size last set by updateLiveWindowParams, sent to the editing screen; 0 until
     * that method runs.
     */
    private int currentWindowWidth, currentWindowHeight;
    private PercentRelativeLayout titleRl;
    /**
     * The two request codes tell apart results from the editing screen and from the beauty screen.
     */
    public static final int REQUESTCODE = 20;
    public static final int REQUEST_EDIT_BEAUTY_CODE = 30;
    /**
     * Beauty settings kept across beauty sessions; created only when the intent is present.
     */
    private BeautyBean defaultBeautyBean;

    @Override
    public int contentLayoutId() {
        return R.layout.activity_photo_decorate;
    }

    @Override
    public void saveInstanceState(Bundle saveInstanceState) {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (!CheckNotNull.isNull(intent)) {
            currentMediaModel = (MediaModel) intent.getSerializableExtra("Share_Item_Data");
            // The presenter gets the photo's size and path before the timeline is built on
            // liveWindow, which initView must already have found.
            getMvpPresenter().initPhotoRatio(currentMediaModel.getWidth(), currentMediaModel.getHeight(), currentMediaModel.getFileLocalPath());
            getMvpPresenter().initTimeLine(liveWindow);
            ArrayList<String> photoPathList = new ArrayList();
            photoPathList.add(currentMediaModel.getFileLocalPath());
            // Compression takes a list, so the single path is wrapped in one.
            getMvpPresenter().imageCompress(photoPathList);
            defaultBeautyBean = new BeautyBean();
        }
    }

    @Override
    public void initView() {
        quitIv = findViewById(R.id.quit_iv);
        editPhotoIv = findViewById(R.id.edit_photo_iv);
        decoratePhotoIv = findViewById(R.id.decorate_photo_iv);
        completeTv = findViewById(R.id.complete_tv);
        liveWindow = findViewById(R.id.live_window);
        titleRl = findViewById(R.id.title_rl);
    }

    @Override
    public void eventLinster() {
        completeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saves at the photo's own width and height, then shows a loading dialog; the
                // activity closes only when that dialog is dismissed.
                getMvpPresenter().createSavePhotoFile(currentMediaModel.getWidth(), currentMediaModel.getHeight());
                CreateSdkPhotoLoadingDialog createSdkPhotoLoadingDialog = new CreateSdkPhotoLoadingDialog(PhotoDecorateActivity.this, R.style.camera_action_doalog);
                createSdkPhotoLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        finish();
                        overridePendingTransition(0, R.anim.photo_set_activity_outer);
                    }
                });
                createSdkPhotoLoadingDialog.show();
            }
        });

        quitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Leaves without saving, using the same exit animation as completion.
                finish();
                overridePendingTransition(0, R.anim.photo_set_activity_outer);
            }
        });

        editPhotoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhotoDecorateActivity.this, EditPhotoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Share_Item_Data", currentMediaModel);
                // Passes the clipped preview size so the editing screen can lay out its own window
                // to match.
                bundle.putInt("Edit_Width", currentWindowWidth);
                bundle.putInt("Edit_Height", currentWindowHeight);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUESTCODE);
            }
        });

        decoratePhotoIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(PhotoDecorateActivity.this, PhotoDecorateSdkActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("Share_Item_Data", currentMediaModel);
                // Sends the current settings so the beauty screen starts from the last chosen
                // values.
                bundle.putSerializable("Default_Beauty_Bean", defaultBeautyBean);
                intent.putExtras(bundle);
                startActivityForResult(intent, REQUEST_EDIT_BEAUTY_CODE);
            }
        });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUESTCODE) {
            if (resultCode == RESULT_OK) {
                if (!CheckNotNull.isNull(data)) {
                    String newPhotoPath = data.getStringExtra("photoMode");
                    // The photo is replaced only when the result is OK and the "photoMode" extra
                    // is a non-empty path.
                    if (!TextUtils.isEmpty(newPhotoPath)) {
                        getMvpPresenter().setNewPhoto(newPhotoPath);
                    }
                }
            }
        } else if (requestCode == REQUEST_EDIT_BEAUTY_CODE) {
            if (resultCode == RESULT_OK) {
                // After the beauty screen returns OK, this timeline is tied to liveWindow again,
                // even when no data comes back.
                getMvpPresenter().connectTimeLintAgain(liveWindow);
                if (!CheckNotNull.isNull(data)) {
                    BeautyBean currentBeatBean = (BeautyBean) data.getSerializableExtra("Default_Beauty_Bean");
                    if (!CheckNotNull.isNull(currentBeatBean)) {
                        // Values are copied into the existing object instead of replacing it, so
                        // the instance passed to the next beauty session carries them.
                        defaultBeautyBean.setLevelBeauty(currentBeatBean.getLevelBeauty());
                        defaultBeautyBean.setCurrrentReddening(currentBeatBean.getCurrrentReddening());
                        defaultBeautyBean.setCurrrentStrength(currentBeatBean.getCurrrentStrength());
                        defaultBeautyBean.setCurrrentWhitening(currentBeatBean.getCurrrentWhitening());
                        defaultBeautyBean.setLevelFilter(currentBeatBean.getLevelFilter());
                        defaultBeautyBean.setFxPackgeId(currentBeatBean.getFxPackgeId());
                    }
                }
            }
        }
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        // Licence file read from the app assets; the engine is started with it and flag 1 before
        // any timeline exists.
        String licencePath = "assets:/" + "2659-115-5e4eb7ebf3f78f0701cb1960811afbc5.lic";
        NvsStreamingContext.init(this, licencePath, 1);
        // The filter packages are installed once the engine exists, so the filter lists get their ids.
        PreviewBeautyUtils.installPackageVideoFx(NvsStreamingContext.getInstance());
        // Set up here with the application context before initData needs it.
        Util.init(EESmartAppContext.getContext());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs each time focus is regained: the navigation bar is hidden again and the title bar
        // is pushed below the status bar.
        if (hasFocus) {
            SystemUtils.hideNavigationNotFullScreenBar(getWindow());
            int statusBarHeight = (int) SystemUtils.getStatusBarHeight();
            PercentRelativeLayout.LayoutParams rlLayoutParams = (PercentRelativeLayout.LayoutParams) titleRl.getLayoutParams();
            rlLayoutParams.topMargin = statusBarHeight;
            titleRl.setLayoutParams(rlLayoutParams);
            liveWindow.setFillMode(NvsLiveWindow.FILLMODE_PRESERVEASPECTFIT);
        }
    }

    @Override
    public void updateLiveWindowParams(int windowWidth, int windowHeight) {
        editPhotoIv.measure(0, 0);
        // Holds the edit icon's measured height, despite its name; quitIvWidth below is also a
        // height.
        int editIvWidth = editPhotoIv.getMeasuredHeight();
        int statusBarHeight = (int) SystemUtils.getStatusBarHeight();
        quitIv.measure(0, 0);
        int quitIvWidth = quitIv.getMeasuredHeight();
        int screenHeight = SystemUtils.getScreenHeight(EESmartAppContext.getContext());
        // For example, screen 2000, edit icon 150, status bar 60 and quit icon 100 give a limit of
        // 1690, so a requested height of 1800 becomes 1690.
        int maxHeight = (screenHeight - editIvWidth - statusBarHeight - quitIvWidth);
        int finalHeight = windowHeight > maxHeight ? maxHeight : windowHeight;
        currentWindowWidth = windowWidth;
        currentWindowHeight = finalHeight;
        // Only the height is clipped; the width stays as given and the aspect-fit fill mode keeps
        // the frame unstretched.
        RelativeLayout.LayoutParams relativeLayoutParams = new RelativeLayout.LayoutParams(windowWidth, finalHeight);
        relativeLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        liveWindow.setLayoutParams(relativeLayoutParams);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resets the seek position and time each time the activity returns, including after a
        // sub-screen closes.
        getMvpPresenter().resetSeekBarAndTime();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The edit timeline is removed from the shared engine only when both the timeline and the
        // engine instance exist, and the presenter is released afterwards.
        NvsTimeline nvsTimeline = Util.init(PhotoDecorateActivity.this).getmEditTimeLine();
        if (!CheckNotNull.isNull(nvsTimeline)) {
            NvsStreamingContext nvsStreamingContext = NvsStreamingContext.getInstance();
            if (!CheckNotNull.isNull(nvsStreamingContext)) {
                nvsStreamingContext.removeTimeline(nvsTimeline);
            }
        }
        getMvpPresenter().release();
    }
}
