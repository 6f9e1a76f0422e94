/*
 * Shows a screen for sharing one video: the MediaModel comes in through the intent, one frame is
 * pulled from the file as a cover, and the presenter is asked for a display size. The presenter
 * answers through callBackShareIconNewParams, which sizes the cover, the play button and the
 * edit-cover bar. Tapping play or edit cover puts a fragment into the detail_video_fragment
 * container, and the quit button and the back key close that fragment before they leave the
 * screen. A platform chosen from the grid is stored in paltFormName and read later by
 * gotoSharePhotoContent, which hands the video path and the text to the presenter.
 */
package com.pelbero.obsbot.ui.share;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.welmerio.mvpframework.factory.CreatePresenter;
import com.meicam.sdk.NvsStreamingContext;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.FrescoUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.ShareRecycleAdapter;
import com.pelbero.obsbot.biz.album.FrescoControllerListener;
import com.pelbero.obsbot.biz.enumtype.ShareVideoRatio;
import com.pelbero.obsbot.biz.meishe.MeiSheFrameAtTime;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.entity.ShareItemBean;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.interfaces.ISelectSharePaltForm;
import com.pelbero.obsbot.interfaces.IShareEditCoverFace;
import com.pelbero.obsbot.interfaces.IShareVideoContract;
import com.pelbero.obsbot.interfaces.IShareVideoPlayFragmentClose;
import com.pelbero.obsbot.presenter.share.ShareVideoPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.TransitonUtil;
import com.pelbero.obsbot.widget.ShareLoadingDialog;
import com.pelbero.obsbot.widget.ShareRecycleDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The annotation names ShareVideoPresenter as the presenter type, and getMvpPresenter() returns
 * that presenter throughout this class.
 */
@CreatePresenter(ShareVideoPresenter.class)
public class ShareVideoActivity extends BaseAbstractMvpActivity<IShareVideoContract.View, ShareVideoPresenter>
        implements IShareVideoContract.View, IShareVideoPlayFragmentClose, IShareEditCoverFace, ISelectSharePaltForm {

    private ImageView quitIv;//退出分享界面
    private SimpleDraweeView shareItemSdv;//原始视屏封面
    private EditText shareContentEdt;//分享信息内容
    private PercentRelativeLayout rootPrl;//根布局
    private TextView shareBtn;//跳转分享
    private ImageView playVideoIv;//播放按钮
    private FrameLayout editCoverFl;//编辑封面
    private FrameLayout detailVideoFragment;//全屏展示的Fragment容器
    private RecyclerView sharePaltformRv;//分享平台的容器

    /**
     * Cached once created, so later taps reuse the same fragment instance, and closeOverlay can
     * test it for visibility.
     */
    private ShareVideoPlayFragment mShareVideoPlayFragment;
    /**
     * Like the play fragment, this is kept after removal, so reopening shows the same instance.
     */
    private ShareVideoEditCoverFaceFragment mShareVideoEditCoverFaceFragment;
    /**
     * Read from the intent in initData, where its width and height may be filled in from the file;
     * it is passed to both overlay fragments.
     */
    private MediaModel shareMediaModel;
    private ShareLoadingDialog mShareLoadingDialog;
    /**
     * Set once in initData from the extracted frame; newCoverPhotoPath shows a new cover without
     * changing this field.
     */
    private String coverPhotoPath;
    /**
     * Null until selectSharePlatform runs; gotoSharePhotoContent passes it to the presenter as it
     * is.
     */
    private String paltFormName;
    /**
     * Zero until the presenter's size callback sets it; it is baked into each overlay fragment
     * when that fragment is first created.
     */
    @ShareVideoRatio.ShareVideoPlayRatio
    private int currentShareVideoRatio;


    @Override
    public int contentLayoutId() {
        return R.layout.activity_share_video;
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (!CheckNotNull.isNull(intent)) {
            // The caller must put a serializable MediaModel under this exact key.
            shareMediaModel = (MediaModel) intent.getSerializableExtra("Share_Item_Data");
            // An album file the media store has not listed comes without its size; the cover is
            // sized from it, so it is read from the file.
            if (shareMediaModel.getWidth() == 0 || shareMediaModel.getHeight() == 0) {
                // The returned array holds the width at index 0 and the height at index 1; both
                // are narrowed to int.
                long[] size = TransitonUtil.getMediaVideoFileWH(shareMediaModel.getFileLocalPath());
                shareMediaModel.setWidth((int) size[0]);
                shareMediaModel.setHeight((int) size[1]);
            }
            // Posting moves the frame grab and the size request to a later main-thread message, so
            // initData returns first and the views bound in initView already exist when the block
            // runs.
            HandlerManager.obtain().getHandlerInMainThread().post(new Runnable() {
                @Override
                public void run() {
                    // The frame path is kept in the field and shown; if it comes back empty,
                    // showCoverPhoto does nothing and the cover view keeps its current image.
                    coverPhotoPath = MeiSheFrameAtTime.ShowImageIcon(1000, shareMediaModel.getFileLocalPath());
                    showCoverPhoto(coverPhotoPath);
                    /**--------------重新设置显示的比例控制--------------**/
                    getMvpPresenter().shareIconViewParamsVariable(shareMediaModel.getWidth(), shareMediaModel.getHeight(), shareMediaModel.getFileLocalPath());

                }
            });
        }
        // Runs at once, outside the posted block, and also when there is no intent.
        getMvpPresenter().initSharePaltFormItem();
    }

    /**
     * Skips null or empty paths. The path is evicted from Fresco's memory cache first, so a new
     * image written to the same path is decoded again and not served from the cache.
     */
    private void showCoverPhoto(String coverPhotoPath) {
        if (!TextUtils.isEmpty(coverPhotoPath)) {
            Fresco.getImagePipelineFactory().getImagePipeline().evictFromMemoryCache(Uri.parse(coverPhotoPath));
            // The model's width and height are passed as the target size; both listener callbacks
            // only defer to the base listener.
            FrescoUtils.displayPhoto(shareItemSdv, coverPhotoPath, shareMediaModel.getWidth(), shareMediaModel.getHeight(), new FrescoControllerListener() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                    super.onFinalImageSet(id, imageInfo, animatable);

                }

                @Override
                public void onFailure(String id, Throwable throwable) {
                    super.onFailure(id, throwable);

                }
            });
        }
    }

    @Override
    public void initView() {
        quitIv = findViewById(R.id.quit_iv);
        shareItemSdv = findViewById(R.id.share_item_sdv);
        shareContentEdt = findViewById(R.id.share_content_edt);
        rootPrl = findViewById(R.id.root_rl);
        shareBtn = findViewById(R.id.share_btn);
        playVideoIv = findViewById(R.id.play_video_iv);
        editCoverFl = findViewById(R.id.edit_cover_fl);
        detailVideoFragment = findViewById(R.id.detail_video_fragment);
        sharePaltformRv = findViewById(R.id.share_paltform_rv);

        // Fonts are applied through the application context, which holds no reference to this
        // activity.
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), shareContentEdt);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), shareBtn);

    }

    @Override
    public void eventLinster() {
        editCoverFl.setOnClickListener(new View.OnClickListener() {//编辑封面
            @Override
            public void onClick(View v) {
                // Each click builds a one-shot Observable that emits the current model.
                // subscribeOn the main-thread scheduler runs the subscription as a later
                // main-thread task, so the fragment transaction happens after onClick returns.
                Observable.create(new ObservableOnSubscribe<MediaModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<MediaModel> emitter) throws Exception {
                        emitter.onNext(shareMediaModel);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MediaModel>() {
                    @Override
                    public void accept(MediaModel mediaModel) throws Exception {
                        showEditVideoCoverFaceFragment(mediaModel);
                    }
                });

            }
        });
        playVideoIv.setOnClickListener(new View.OnClickListener() {//播放视屏
            @Override
            public void onClick(View v) {
                // Same deferred pattern as the edit-cover click, ending in the play fragment.
                Observable.create(new ObservableOnSubscribe<MediaModel>() {
                    @Override
                    public void subscribe(ObservableEmitter<MediaModel> emitter) throws Exception {
                        emitter.onNext(shareMediaModel);
                    }
                }).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<MediaModel>() {
                    @Override
                    public void accept(MediaModel mediaModel) throws Exception {
                        showPlayVideoFragment(mediaModel);
                    }
                });

            }
        });
        quitIv.setOnClickListener(new View.OnClickListener() {//退出分享
            @Override
            public void onClick(View v) {
                // A first tap only closes a visible overlay; the activity finishes only when no
                // overlay was open.
                if (closeOverlay()) {
                    return;
                }
                finish();
            }
        });
        shareItemSdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
                        emitter.onNext("file://" + shareMediaModel.getFileLocalPath());
                    }
                }).throttleFirst(1L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                    }
                });

            }
        });
        shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        // Keeps the text field above the soft keyboard by scrolling the root layout.
        addLayoutListener(rootPrl, shareContentEdt);

    }

    /**
     * The parameter shadows the field, and the local on the next lines does too, which is why the
     * assignments use this.
     */
    private void showEditVideoCoverFaceFragment(MediaModel shareMediaModel) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        if (CheckNotNull.isNull(mShareVideoEditCoverFaceFragment)) {
            // With no cached fragment, one already in the container is reused if it has the right
            // type, for example after the FragmentManager restored it; otherwise a new one is
            // built from the model and the current ratio.
            Fragment mShareVideoEditCoverFaceFragment = supportFragmentManager.findFragmentById(R.id.detail_video_fragment);
            if (CheckNotNull.isNull(mShareVideoEditCoverFaceFragment) || !(mShareVideoEditCoverFaceFragment instanceof ShareVideoEditCoverFaceFragment)) {
                this.mShareVideoEditCoverFaceFragment = ShareVideoEditCoverFaceFragment.obtain(shareMediaModel, currentShareVideoRatio);
            } else {
                this.mShareVideoEditCoverFaceFragment = (ShareVideoEditCoverFaceFragment) mShareVideoEditCoverFaceFragment;
            }
        }
        // Only an enter animation is set; replace takes out whatever was in the container, such as
        // the play fragment, without animating it.
        transaction.setCustomAnimations(R.anim.fragment_share_detail_photo_enter, 0);
        // commitNow applies the change at once, so isVisible checks made right after it see the
        // new state.
        transaction.replace(R.id.detail_video_fragment, mShareVideoEditCoverFaceFragment).commitNow();
    }

    /**
     * Acts only when the fragment is visible, so calling it with nothing open changes nothing; the
     * field keeps the instance for reuse.
     */
    private void closeEditCoverFragment() {
        if (!CheckNotNull.isNull(mShareVideoEditCoverFaceFragment) && mShareVideoEditCoverFaceFragment.isVisible()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(0, R.anim.fragment_share_detail_photo_outter);
            transaction.remove(mShareVideoEditCoverFaceFragment).commitNow();
        }
    }

    /**
     * Mirrors showEditVideoCoverFaceFragment: the cached instance first, then a matching fragment
     * in the container, then a new one from the model and ratio.
     */
    private void showPlayVideoFragment(MediaModel shareMediaModel) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = supportFragmentManager.beginTransaction();
        if (CheckNotNull.isNull(mShareVideoPlayFragment)) {
            Fragment mShareVideoPlayFragment = supportFragmentManager.findFragmentById(R.id.detail_video_fragment);
            if (CheckNotNull.isNull(mShareVideoPlayFragment) || !(mShareVideoPlayFragment instanceof ShareVideoPlayFragment)) {
                this.mShareVideoPlayFragment = ShareVideoPlayFragment.obtain(shareMediaModel, currentShareVideoRatio);
            } else {
                this.mShareVideoPlayFragment = (ShareVideoPlayFragment) mShareVideoPlayFragment;
            }
        }
        transaction.setCustomAnimations(R.anim.fragment_share_detail_photo_enter, 0);
        transaction.replace(R.id.detail_video_fragment, mShareVideoPlayFragment).commitNow();
    }

    /**
     * Removes the play fragment with the exit animation only if it is showing; the cached
     * reference stays.
     */
    private void closeVideoPlayFragment() {
        if (!CheckNotNull.isNull(mShareVideoPlayFragment) && mShareVideoPlayFragment.isVisible()) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.setCustomAnimations(0, R.anim.fragment_share_detail_photo_outter);
            transaction.remove(mShareVideoPlayFragment).commitNow();
        }

    }

    /**
     * On every global layout, the part of the root view below the visible frame is treated as a
     * keyboard when it is more than a quarter of the root height. Example: root 2000, rect.bottom
     * 1200 gives 800 > 500; a field whose bottom sits at 1500 with scrollY 0 scrolls main to 300.
     */
    public void addLayoutListener(final View main, final View scroll) {
        main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        main.getWindowVisibleDisplayFrame(rect);
                        int mainInvisibleHeight = main.getRootView().getHeight() - rect.bottom;
                        if (mainInvisibleHeight > main.getRootView().getHeight() / 4) {
                            int[] location = new int[2];
                            scroll.getLocationInWindow(location);
                            // The window position already reflects the current scroll, so adding
                            // getScrollY gives an absolute target; Math.max keeps it at 0 when the
                            // field is already fully visible.
                            int srollHeight = Math.max(0, main.getScrollY() + (location[1] + scroll.getHeight()) - rect.bottom);
                            main.scrollTo(0, srollHeight);
                        } else {
                            // With no keyboard detected, any earlier scroll is undone.
                            main.scrollTo(0, 0);
                        }

                    }
                });
    }

    /**
     * Closes at most one overlay per call, testing the play fragment before the cover editor, and
     * returns true only if it closed one.
     */
    private boolean closeOverlay() {
        if (!CheckNotNull.isNull(mShareVideoPlayFragment) && mShareVideoPlayFragment.isVisible()) {
            closeVideoPlayFragment();
            return true;
        }
        if (!CheckNotNull.isNull(mShareVideoEditCoverFaceFragment) && mShareVideoEditCoverFaceFragment.isVisible()) {
            closeEditCoverFragment();
            return true;
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed when it closed an overlay; otherwise the default key handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean closed = closeOverlay();
            if (closed) {
                return closed;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Sizes come in as doubles and are truncated to whole pixels. The cover is centred
     * horizontally below the quit button.
     */
    @Override
    public void callBackShareIconNewParams(double newSharePictrueWidth, double newSharePictrueHeight, @ShareVideoRatio.ShareVideoPlayRatio int currentShareVideoRatio) {
        /**---------------播放图片的比例控制---------------**/
        /**---------------分享的图标的比例控制---------------**/
        this.currentShareVideoRatio = currentShareVideoRatio;
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int) newSharePictrueWidth, (int) newSharePictrueHeight);
        layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        layoutParams.addRule(RelativeLayout.BELOW, R.id.quit_iv);
        //topmargin非固定
        shareItemSdv.setLayoutParams(layoutParams);
        /**--------------播放按钮仅显示在中间,宽高确定-----------**/
        playVideoIv.measure(0, 0);
        int playVideoMeasureWidth = playVideoIv.getMeasuredWidth();
        RelativeLayout.LayoutParams videoLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        videoLayoutParams.addRule(RelativeLayout.BELOW, R.id.quit_iv);
        SystemUtils.getScreenWidth(EESmartAppContext.getContext());
        // Example: a cover 900 high and a button 120 wide give a top margin of 390, which centres
        // a square button on the cover.
        double topMargin = (newSharePictrueHeight - playVideoMeasureWidth) / 2;
        videoLayoutParams.topMargin = (int) topMargin;
        playVideoIv.setLayoutParams(videoLayoutParams);
        /**-----------编辑封面图的大小,黑色背景适应不同的比例------**/
        if (this.currentShareVideoRatio == 1) {
            editCoverFl.setBackgroundResource(R.drawable.album_gradients_b_n);
        } else {
            editCoverFl.setBackgroundResource(R.drawable.album_gradients_a_n);
        }
        editCoverFl.measure(0, 0);
        int videoCoverMeasuredHeight = editCoverFl.getMeasuredHeight();
        RelativeLayout.LayoutParams videoEditCoverLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        videoEditCoverLayoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
        videoEditCoverLayoutParams.addRule(RelativeLayout.BELOW, R.id.quit_iv);
        // Example: cover height 900 and bar height 150 give a margin of 750, so the bar's bottom
        // lines up with the cover's bottom.
        double videoCoverTopMargin = newSharePictrueHeight - videoCoverMeasuredHeight;
        videoEditCoverLayoutParams.topMargin = (int) videoCoverTopMargin;
        editCoverFl.setLayoutParams(videoEditCoverLayoutParams);


    }

    @Override
    public void showProgress() {
        // The dialog is created on the first call only; the isShowing check stops repeated calls
        // from showing it twice.
        if (CheckNotNull.isNull(mShareLoadingDialog)) {
            mShareLoadingDialog = new ShareLoadingDialog(ShareVideoActivity.this, R.style.camera_action_doalog);
        }
        if (!mShareLoadingDialog.isShowing()) {
            mShareLoadingDialog.show();
        }
    }

    @Override
    public void onCompleted() {
        // Dismisses only a dialog that exists and is showing, so it can be called before
        // showProgress.
        if (!CheckNotNull.isNull(mShareLoadingDialog) && mShareLoadingDialog.isShowing()) {
            mShareLoadingDialog.dismiss();
        }
    }
    @Override
    public void gotoSharePhotoContent(String videoPath) {
        //生成的 路径 文件名 添加内容
        if (TextUtils.isEmpty(shareContentEdt.getText().toString())) {
            getMvpPresenter().shareToPaltform(videoPath, paltFormName, "obsbot", getString(R.string.dialog_share_content_default));
        } else {
            getMvpPresenter().shareToPaltform(videoPath, paltFormName, "obsbot", shareContentEdt.getText().toString());
        }
    }

    @Override
    public void callBackVideoPlayFragment() {
        // Each close checks visibility itself, so only the overlay that is showing is removed.
        closeVideoPlayFragment();
        closeEditCoverFragment();
    }

    @Override
    public void newCoverPhotoPath(String coverPath) {
        // Cache eviction in showCoverPhoto lets a new cover at an old path show up; the editor is
        // then closed.
        showCoverPhoto(coverPath);
        closeEditCoverFragment();

    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        // Hides the navigation bar again on every system UI visibility change.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                SystemUtils.hideNavigationNotFullScreenBar(getWindow());

            }
        });
        // The streaming context is initialised only when getInstance returns null, so later calls
        // reuse the existing one.
        if (CheckNotNull.isNull(NvsStreamingContext.getInstance())) {
            NvsStreamingContext.init(this, "assets:/MEISHE_LICENSE_PLACEHOLDER.lic", 1);
        }


    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Padding replaces rather than adds, so repeated focus changes do not stack offsets; the
        // share button gets an extra 15dp below the status bar.
        int statusBarHeight = (int) SystemUtils.getStatusBarHeight();
        int padding15 = SizeTool.dpToPx(15, EESmartAppContext.getContext());
        detailVideoFragment.setPadding(0, statusBarHeight, 0, 0);
        quitIv.setPadding(0, statusBarHeight, 0, 0);
        shareBtn.setPadding(0, statusBarHeight + padding15, 0, 0);
    }

    @Override
    public void updateRecycleAdapter(List<ShareItemBean> shareItemBeans) {
        // Five columns in a vertical grid; OVER_SCROLL_NEVER turns off the overscroll edge effect.
        ShareRecycleAdapter shareRecycleAdapter = new ShareRecycleAdapter(shareItemBeans, this);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(EESmartAppContext.getContext(), 5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        sharePaltformRv.setLayoutManager(gridLayoutManager);
        // A decoration is added on each call, so calling this more than once stacks decorations.
        sharePaltformRv.addItemDecoration(new ShareRecycleDecoration());
        sharePaltformRv.setAdapter(shareRecycleAdapter);
        sharePaltformRv.setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    public void closeShareActivity() {
        finish();
    }

    @Override
    public void selectSharePlatform(ShareItemBean bean) {
        // Only the name is kept; a later selection overwrites it.
        paltFormName = bean.getPaltformName();

    }

    private void goToShareContent() {
    }
}
