/*
 * Shows a photo passed in the starting intent, lets the user type text and pick a share platform
 * from a five-column grid, and opens the photo full screen in an overlay fragment. The presenter
 * works out the thumbnail size and builds the platform list. This activity lays out the thumbnail
 * and shows a loading dialog while sharing runs. initData uses the views found in initView, so
 * initView must run first. The overlay fragment is cached in one field that showDetailFragmemt,
 * closeOverlay and closeDetailFragment all share. paltFormName carries the last platform choice
 * from selectSharePlatform to gotoSharePhotoContent.
 */
package com.pelbero.obsbot.ui.share;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welmerio.mvpframework.factory.CreatePresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.FrescoUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.ShareRecycleAdapter;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.entity.ShareItemBean;
import com.pelbero.obsbot.interfaces.ISelectSharePaltForm;
import com.pelbero.obsbot.interfaces.IShareCloseDetailFragment;
import com.pelbero.obsbot.interfaces.ISharePhotoContract;
import com.pelbero.obsbot.presenter.share.SharePhotoPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.widget.ShareLoadingDialog;
import com.pelbero.obsbot.widget.ShareRecycleDecoration;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.concurrent.TimeUnit;

@CreatePresenter(SharePhotoPresenter.class)
public class SharePhotoActivity extends BaseAbstractMvpActivity<ISharePhotoContract.View, SharePhotoPresenter> implements ISharePhotoContract.View, IShareCloseDetailFragment, ISelectSharePaltForm {

    private ImageView quitIv;
    private SimpleDraweeView shareItemSdv;
    private EditText shareContentEdt;
    private PercentRelativeLayout rootPrl;
    private TextView shareBtn;
    private RecyclerView sharePaltformRv;
    /**
     * Created on the first thumbnail tap and kept after removal, so later taps add the same
     * instance again instead of building a new one.
     */
    private ShareShowPhotoDetailFragment mShareShowPhotoDetailFragment;
    private ShareLoadingDialog mShareLoadingDialog;
    /**
     * Read from the intent in initData; a zero width or height is replaced with the size decoded
     * from the file.
     */
    private MediaModel shareMediaModel;
    /**
     * Null until selectSharePlatform runs; each later selection overwrites it.
     */
    private String paltFormName;


    @Override
    public int contentLayoutId() {
        return R.layout.activity_share_photo;
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        if (!CheckNotNull.isNull(intent)) {
            // The key must match the one the sender used; an extra of another type makes this cast
            // throw ClassCastException.
            shareMediaModel = (MediaModel) intent.getSerializableExtra("Share_Item_Data");
            // An album file the media store has not listed comes without its size; the thumbnail
            // is sized from it, so it is read from the file.
            if (shareMediaModel.getWidth() == 0 || shareMediaModel.getHeight() == 0) {
                // inJustDecodeBounds reads only the image header, so no pixel memory is allocated;
                // only outWidth and outHeight are filled in, and a file that cannot be decoded
                // leaves -1 in both.
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(shareMediaModel.getFileLocalPath(), bounds);
                shareMediaModel.setWidth(bounds.outWidth);
                shareMediaModel.setHeight(bounds.outHeight);
            }
            FrescoUtils.displayPhoto(shareItemSdv, "file://" + shareMediaModel.getFileLocalPath(), shareMediaModel.getWidth(), shareMediaModel.getHeight());
            // Must run after the size fix above, because the presenter scales from these width and
            // height values; callBackShareIconNewParams is the view method that applies a new
            // size.
            changeShareContentIconSdvParams();

            getMvpPresenter().initSharePaltFormItem();
        }
    }

    @Override
    public void initView() {
        quitIv = findViewById(R.id.quit_iv);
        shareItemSdv = findViewById(R.id.share_item_sdv);
        shareContentEdt = findViewById(R.id.share_content_edt);
        rootPrl = findViewById(R.id.root_rl);
        shareBtn = findViewById(R.id.share_btn);
        sharePaltformRv = findViewById(R.id.share_paltform_rv);

        // The fonts are applied here because the views are only looked up a few lines above.
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), shareContentEdt);
        FontUtils.changeMediumFont(EESmartAppContext.getContext(), shareBtn);
    }

    private void changeShareContentIconSdvParams() {
        if (!CheckNotNull.isNull(shareMediaModel)) {
            getMvpPresenter().shareIconViewParamsVariable(shareMediaModel.getWidth(), shareMediaModel.getHeight());
        }
    }

    @Override
    public void eventLinster() {
        quitIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quit icon first dismisses an open photo overlay, and only finishes the
                // activity when no overlay was visible.
                if (!closeOverlay()) {
                    finish();
                }
            }
        });

        shareItemSdv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a new stream that emits the photo's file URI once and opens the
                // overlay; subscribeOn the main thread keeps the fragment transaction on the UI
                // thread.
                Observable.create(new ObservableOnSubscribe<String>() {
                    @Override
                    public void subscribe(ObservableEmitter<String> e) throws Exception {
                        e.onNext("file://" + shareMediaModel.getFileLocalPath());
                    }
                }).throttleFirst(1, TimeUnit.SECONDS)
                        .subscribeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<String>() {
                            @Override
                            public void accept(String filePath) throws Exception {
                                showDetailFragmemt(filePath);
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

    private void showDetailFragmemt(String filePath) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction shareContentTransaction = fm.beginTransaction();
        // Reuses the cached fragment, or one the FragmentManager already holds in the container
        // (for example after the activity is recreated), and only otherwise creates one; a reused
        // fragment keeps the path it was created with.
        if (CheckNotNull.isNull(mShareShowPhotoDetailFragment)) {
            mShareShowPhotoDetailFragment = (ShareShowPhotoDetailFragment) fm.findFragmentById(R.id.detail_photo_fragment);
            if (CheckNotNull.isNull(mShareShowPhotoDetailFragment)) {
                mShareShowPhotoDetailFragment = ShareShowPhotoDetailFragment.createShareShowPhotoDetailFragment(filePath);
            }
        }
        // Adding a fragment that is already added throws IllegalStateException, so a second tap
        // while the overlay is open does nothing.
        if (mShareShowPhotoDetailFragment.isAdded()) {
            return;
        }
        shareContentTransaction.setCustomAnimations(R.anim.fragment_share_detail_photo_enter, 0);
        // commitNow applies the change synchronously, so closeOverlay sees isVisible() change at
        // once. Only an enter animation is set.
        shareContentTransaction.add(R.id.detail_photo_fragment, mShareShowPhotoDetailFragment).commitNow();


    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        // Whenever the system bars change visibility, the navigation-bar hiding call runs again,
        // so bars that reappear are hidden again.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                SystemUtils.hideNavigationNotFullScreenBar(getWindow());
            }
        });
    }


    /**
     * Scrolls the main view up so that the scroll view stays visible above the soft keyboard.
     */
    public void addLayoutListener(final View main, final View scroll) {
        // The listener is never removed and runs on every layout pass of the main view, including
        // when the keyboard opens or closes.
        main.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        Rect rect = new Rect();
                        main.getWindowVisibleDisplayFrame(rect);
                        // The part of the root view below the visible frame is the height the
                        // keyboard covers; over a quarter of the root height counts as keyboard
                        // shown, e.g. root 2000 and rect.bottom 1200 give 800 > 500.
                        int mainInvisibleHeight = main.getRootView()
                                .getHeight() - rect.bottom;
                        if (mainInvisibleHeight > main.getRootView()
                                .getHeight() / 4) {
                            int[] location = new int[2];
                            scroll.getLocationInWindow(location);
                            // location already reflects the current scroll, so the current scrollY
                            // is added back to get an absolute target for scrollTo. For example,
                            // scrollY 0 and a field bottom of 1400 against rect.bottom 1200 scroll
                            // by 200; the value is clamped so it never goes negative.
                            int srollHeight = Math.max(0, main.getScrollY() + (location[1] + scroll.getHeight()) - rect.bottom);
                            main.scrollTo(0, srollHeight);
                        } else {
                            // With the keyboard hidden, the layout returns to its unscrolled
                            // position.
                            main.scrollTo(0, 0);
                        }
                    }
                });

    }

    /**
     * 回调方法
     */
    @Override
    public void closeDetailFragment() {
        // The overlay's tap handler and closeOverlay both call this. The fragment is removed with
        // only an exit animation, and the field still holds it so it can be shown again.
        if (!CheckNotNull.isNull(mShareShowPhotoDetailFragment)) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction removeTransaction = fm.beginTransaction();
            removeTransaction.setCustomAnimations(0, R.anim.fragment_share_detail_photo_outter);
            removeTransaction.remove(mShareShowPhotoDetailFragment);
            // Committed synchronously, so isAdded and isVisible are already false when this
            // returns and the next tap can add the fragment again.
            removeTransaction.commitNow();
        }
    }

    @Override
    public void callBackShareIconNewParams(double width, double height) {
        // The double sizes are truncated toward zero by the int casts.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams((int) width, (int) height);
        lp.addRule(RelativeLayout.CENTER_HORIZONTAL);
        lp.addRule(RelativeLayout.BELOW, R.id.quit_iv);
        // The top margin is 2.92% of the screen width, e.g. 0.0292 × 1080 = 31.5, which truncates
        // to 31 px.
        lp.topMargin = (int) (0.0292 * SystemUtils.getScreenWidth(EESmartAppContext.getContext()));
        shareItemSdv.setLayoutParams(lp);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            boolean closed = closeOverlay();
            // The back key is consumed only when it closed the overlay; otherwise default back
            // handling runs.
            if (closed) {
                return closed;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean closeOverlay() {
        boolean closed = false;
        // A removed fragment is not visible, so after closeDetailFragment this returns false and
        // the caller goes on to finish or to default back handling.
        if (!CheckNotNull.isNull(mShareShowPhotoDetailFragment) && mShareShowPhotoDetailFragment.isVisible()) {
            closed = true;
            closeDetailFragment();
        }
        return closed;
    }

    @Override
    public void showProgress() {
        // One dialog is created lazily and reused, and show is skipped while it is already
        // showing, so repeated calls never stack dialogs.
        if (CheckNotNull.isNull(mShareLoadingDialog)) {
            mShareLoadingDialog = new ShareLoadingDialog(this, R.style.camera_action_doalog);
        }
        if (!mShareLoadingDialog.isShowing()) {
            mShareLoadingDialog.show();
        }
    }

    @Override
    public void onCompleted() {
        // Calling this before showProgress, or when the dialog is already dismissed, does nothing.
        if (!CheckNotNull.isNull(mShareLoadingDialog) && mShareLoadingDialog.isShowing()) {
            mShareLoadingDialog.dismiss();
        }
    }

    @Override
    public void gotoSharePhotoContent(final String filePath) {
        // paltFormName is whatever selectSharePlatform last stored, null if nothing was selected;
        // the text is read at the moment of the call.
        getMvpPresenter().shareToPaltform(filePath, paltFormName, "remo", shareContentEdt.getText().toString());
    }

    @Override
    public void updateRecycleAdapter(List<ShareItemBean> list) {
        ShareRecycleAdapter shareRecycleAdapter = new ShareRecycleAdapter(list, SharePhotoActivity.this);
        // Five columns per row, filled top to bottom.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(EESmartAppContext.getContext(), 5);
        gridLayoutManager.setOrientation(GridLayoutManager.VERTICAL);
        sharePaltformRv.setLayoutManager(gridLayoutManager);
        sharePaltformRv.addItemDecoration(new ShareRecycleDecoration());
        sharePaltformRv.setAdapter(shareRecycleAdapter);
        sharePaltformRv.setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);
    }

    @Override
    public void closeShareActivity() {
        Log.e("hehe", "closeShareActivity");
        finish();
    }

    @Override
    public void selectSharePlatform(ShareItemBean shareItemBean) {
        // Only the name is kept; the last selection wins.
        paltFormName = shareItemBean.getPaltformName();

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // 12 dp is converted to pixels, and the top padding is reset on every focus change, with
        // the other three sides set to zero.
        int pix = SizeTool.dpToPx(12f, EESmartAppContext.getContext());
        shareBtn.setPadding(0, pix, 0, 0);
    }
}
