/*
 * Shows the photo from the MediaModel passed in the launching Intent inside a cropping view, lets
 * the user crop it, and returns the crop as a JPEG file path in the activity result. initData
 * reads the extras and either sizes the crop view to a requested width and height or has the
 * presenter derive a ratio from the photo's own size; the presenter then loads the photo into
 * cropImageView. Confirm starts an asynchronous crop, and onCropImageComplete writes the bitmap to
 * the external cache directory on a worker thread before finishing with the path. Cancel and back
 * leave with a slide-out animation.
 */
package com.pelbero.obsbot.ui.decorate;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.meicam.sdk.NvsStreamingContext;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.interfaces.IEditPhotoContract;
import com.pelbero.obsbot.presenter.drcorate.EditPhotoPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

@CreatePresenter(EditPhotoPresenter.class)
public class EditPhotoActivity extends BaseAbstractMvpActivity<IEditPhotoContract.View, EditPhotoPresenter> implements IEditPhotoContract.View, CropImageView.OnCropImageCompleteListener {
    private CropImageView cropImageView;
    private TextView cancelTv, confirmTv;//取消，选择
    private TextView hintTv;//描述事项
    private PercentRelativeLayout bottomHandleRl;//底部控制条

    @Override
    public void initData() {
        Intent intent = getIntent();
        // Uses cropImageView and bottomHandleRl, so initView must already have bound them.
        if (!CheckNotNull.isNull(intent)) {
            MediaModel mediaModel = (MediaModel) intent.getSerializableExtra("Share_Item_Data");
            int cutWidth = intent.getIntExtra("Edit_Width", 0);
            int cutHeight = intent.getIntExtra("Edit_Height", 0);
            // Both sizes must be positive, and a missing extra reads as 0: Edit_Width 1080 with no
            // Edit_Height takes the else branch and uses the photo's own size.
            if (cutHeight > 0 && cutWidth > 0) {
                updateShowPhotoParams(cutWidth, cutHeight);
                getMvpPresenter().setCurrentTimeLineWindowParams(cutWidth, cutHeight);
            } else {
                // mediaModel is used here and below without a null check, so the "Share_Item_Data"
                // extra must be present.
                getMvpPresenter().initPhotoRatio(mediaModel.getWidth(), mediaModel.getHeight());
            }
            getMvpPresenter().showSelectPhotoContent(cropImageView, mediaModel.getFileLocalPath());
        }
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_edit_photo;
    }

    @Override
    public void initView() {
        cropImageView = findViewById(R.id.cropImageView);
        cancelTv = findViewById(R.id.cancel_tv);
        confirmTv = findViewById(R.id.confirm_tv);
        hintTv = findViewById(R.id.hint_tv);
        bottomHandleRl = findViewById(R.id.bottom_handle_rl);
    }


    @Override
    public void eventLinster() {
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                quitActivity();
            }
        });

        cropImageView.setOnCropImageCompleteListener(this);
        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks for a crop at the view's current pixel size; the bitmap arrives later in
                // onCropImageComplete, registered just above.
                cropImageView.getCroppedImageAsync(cropImageView.getWidth(),
                        cropImageView.getHeight());
            }
        });
    }

    private void quitActivity() {
        finish();
        // No enter animation (0) for the next screen, and photo_set_activity_outer for this one
        // leaving.
        overridePendingTransition(0, R.anim.photo_set_activity_outer);
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        SystemUtils.hideNavigationNotFullScreenBar(getWindow());
        // Sets up the streaming context with a license file from the app assets each time window
        // parameters are applied.
        NvsStreamingContext.init(this, "assets:/LICENSE_FILE_PLACEHOLDER.lic", 1);
    }


    /**
     * 根据底部控制条高度限制裁剪区域的高度，并居中显示
     */
    @Override
    public void updateShowPhotoParams(int width, int height) {
        // A spec of 0 is UNSPECIFIED with size 0, so the bar reports its natural height even
        // before layout has run.
        bottomHandleRl.measure(0, 0);
        int bottomHeight = bottomHandleRl.getMeasuredHeight();
        int statusBarHeight = (int) SystemUtils.getStatusBarHeight();
        // Example: screen 2340, bar 200, status bar 80 gives 2060, so a request of 1080x2400
        // becomes 1080x2060; the width is kept as given.
        int divideHeight = SystemUtils.getScreenHeight(EESmartAppContext.getContext()) - bottomHeight - statusBarHeight;
        if (height > divideHeight) {
            height = divideHeight;
        }
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(width, height);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        cropImageView.setLayoutParams(layoutParams);
    }

    @Override
    public void resultFinish(int mode) {
        Intent intent = new Intent();
        // This puts the integer 1 under "photoMode", while onCropImageComplete puts a String path
        // under the same key, so a receiver must check the type.
        intent.putExtra("photoMode", 1);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        quitActivity();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplies the navigation-bar hiding each time the window regains focus, on top of the
        // call in setWindowParam.
        if (hasFocus) {
            SystemUtils.hideNavigationNotFullScreenBar(getWindow());
        }
    }

    @Override
    public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
        // Encoding and writing the bitmap run off the UI thread through ThreadUtils.execute.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = result.getBitmap();
                // A null bitmap, or a null external cache directory when that storage is
                // unavailable, ends the task without setting any result.
                if (!CheckNotNull.isNull(bitmap)) {
                    FileOutputStream fos = null;
                    File cacheRootFile = EESmartAppContext.getContext().getExternalCacheDir();
                    if (!CheckNotNull.isNull(cacheRootFile)) {
                        // The file is named by the current millisecond, as <cache
                        // dir>/<millis>.JPG.
                        String cutPath = cacheRootFile.getAbsolutePath() + File.separator + System.currentTimeMillis() + ".JPG";
                        boolean saved = false;
                        try {
                            fos = new FileOutputStream(cutPath);
                            // Quality 100; a false return becomes an IOException so it is logged
                            // and saved stays false.
                            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)) {
                                throw new IOException("compress returned false");
                            }
                            fos.flush();
                            saved = true;
                        } catch (Exception e) {
                            LogUtils.logError("onCropImageComplete out bitmap =" + e.toString());
                        } finally {
                            try {
                                if (!CheckNotNull.isNull(fos)) fos.close();
                            } catch (IOException e) {
                                // A failed close also counts as a failed save, so no path is
                                // returned.
                                saved = false;
                                e.printStackTrace();
                            }
                        }
                        if (!saved) {
                            return;
                        }
                        try {
                            // Waits 300 ms before setting the result; an interrupt is only printed
                            // and the result still follows.
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        Intent data = new Intent();
                        data.putExtra("photoMode", cutPath);
                        EditPhotoActivity.this.setResult(RESULT_OK, data);
                        finish();
                    }
                }
            }
        });
    }
}
