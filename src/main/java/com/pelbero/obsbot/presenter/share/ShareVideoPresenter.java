/*
 * Derives the on-screen size and a direction code for a video's share thumbnail from its aspect
 * ratio and rotation. It also empties the platform list shown by the view, and shares a local file
 * by first fetching an upload token over HTTP and then putting the file to Qiniu storage. Each
 * step reports back through the attached MVP view: the size through callBackShareIconNewParams,
 * the list through updateRecycleAdapter, and the upload outcome through gotoSharePhotoContent, or
 * through onCompleted plus an error toast. The UploadManager is created on the first upload and
 * reused by later ones, and the share list is created once and emptied on each initialisation.
 */
package com.pelbero.obsbot.presenter.share;

import android.util.Log;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;
import com.qiniu.android.storage.UpProgressHandler;
import com.qiniu.android.storage.UploadManager;
import com.qiniu.android.storage.UploadOptions;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.kernel.utils.VideoDuration;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.api.Api;
import com.pelbero.obsbot.api.SimpleCallback;
import com.pelbero.obsbot.entity.ShareItemBean;
import com.pelbero.obsbot.interfaces.IShareVideoContract;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareVideoPresenter extends BaseMvpPresenter<IShareVideoContract.View> implements IShareVideoContract.Presenter {

    /**
     * Created on the first initSharePaltFormItem and kept afterwards, so the presenter hands the
     * view the same list instance on every later call.
     */
    private List<ShareItemBean> shareList;
    /**
     * Built lazily in upload and reused by every later upload from this presenter.
     */
    private UploadManager uploadManager;

    /**
     * Maps width / height to one of five dp sizes and direction codes and reports the result to
     * the view. For example, 1920 x 1080 gives about 1.78, inside (1.5, 1.9), so the unrotated
     * mapping sends 294 x 164 dp with direction 1. With a rotation of 90 the same ratio sends 112
     * x 200 dp with direction 2. Ratios in the gaps, such as 0.87, 1.45 or 2.0, exact band edges
     * such as 0.9 or 1.1, and a zero height (Infinity or NaN) match no band.
     */
    @Override
    public void shareIconViewParamsVariable(double videoWidth, double videoHeight, String videoUrl) {//录像界面的分享iconView的宽和高
        //首先根据上面的出来的宽高比 去做展示哪个概率最高
        int shareImagViewWidth = 0;
        // Width, height and direction stay 0 when the ratio falls in no band, and the view
        // receives those zeros.
        int shareImageViewHeight = 0;
        int shareDirection = 0;
        int direction;
        try {
            // Only 90 and 270 take the swapped branch below; any other value uses
            // the unrotated mapping.
            direction = VideoDuration.getVideoRotation(videoUrl);
        } catch (Exception e) {
            // When the rotation cannot be read, the frame is treated as unrotated: the same bands
            // as the final else branch apply, the view is told, and the method returns without
            // reaching the rotation test.
            if (0.9 < videoWidth / videoHeight && videoWidth / videoHeight < 1.1) {
                shareImagViewWidth = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareDirection = 5;
            } else if (0.6 < videoWidth / videoHeight && videoWidth / videoHeight < 0.85) {
                shareImagViewWidth = SizeTool.dpToPx(150, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareDirection = 3;
            } else if (1.1 < videoWidth / videoHeight && videoWidth / videoHeight < 1.4) {
                shareImagViewWidth = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(150, EESmartAppContext.getContext());
                shareDirection = 4;
            } else if (1.5 < videoWidth / videoHeight && videoWidth / videoHeight < 1.9) {
                shareImagViewWidth = SizeTool.dpToPx(294, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(164, EESmartAppContext.getContext());
                shareDirection = 1;
            } else if (0.4 < videoWidth / videoHeight && videoWidth / videoHeight < 0.6) {
                shareImagViewWidth = SizeTool.dpToPx(112, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareDirection = 2;
            }
            getMvpView().callBackShareIconNewParams(shareImagViewWidth, shareImageViewHeight, shareDirection);
            return;
        } catch (Throwable e) {
            // An Error or other non-Exception Throwable from the rotation read still sends the
            // unrotated result to the view before it is rethrown to the caller.
            if (0.9 < videoWidth / videoHeight && videoWidth / videoHeight < 1.1) {
                shareImagViewWidth = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareDirection = 5;
            } else if (0.6 < videoWidth / videoHeight && videoWidth / videoHeight < 0.85) {
                shareImagViewWidth = SizeTool.dpToPx(150, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareDirection = 3;
            } else if (1.1 < videoWidth / videoHeight && videoWidth / videoHeight < 1.4) {
                shareImagViewWidth = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(150, EESmartAppContext.getContext());
                shareDirection = 4;
            } else if (1.5 < videoWidth / videoHeight && videoWidth / videoHeight < 1.9) {
                shareImagViewWidth = SizeTool.dpToPx(294, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(164, EESmartAppContext.getContext());
                shareDirection = 1;
            } else if (0.4 < videoWidth / videoHeight && videoWidth / videoHeight < 0.6) {
                shareImagViewWidth = SizeTool.dpToPx(112, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareDirection = 2;
            }
            getMvpView().callBackShareIconNewParams(shareImagViewWidth, shareImageViewHeight, shareDirection);
            throw e;
        }
        // A quarter turn means the stored width and height are shown swapped, so each band yields
        // the size and direction of the flipped ratio. A stored 1080 x 1920 (0.5625) with rotation
        // 90 reports 294 x 164 dp and direction 1, the same as an upright 1920 x 1080.
        if (direction == 90 || direction == 270) {
            if (0.9 < videoWidth / videoHeight && videoWidth / videoHeight < 1.1) {// 旋转之后
                shareImagViewWidth = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareDirection = 5;
            } else if (0.6 < videoWidth / videoHeight && videoWidth / videoHeight < 0.85) {// 旋转之后
                shareImagViewWidth = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(150, EESmartAppContext.getContext());
                shareDirection = 4;
            } else if (1.1 < videoWidth / videoHeight && videoWidth / videoHeight < 1.4) {// 旋转之后
                shareImagViewWidth = SizeTool.dpToPx(150, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareDirection = 3;
            } else if (1.5 < videoWidth / videoHeight && videoWidth / videoHeight < 1.9) {// 旋转之后
                shareImagViewWidth = SizeTool.dpToPx(112, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareDirection = 2;
            } else if (0.4 < videoWidth / videoHeight && videoWidth / videoHeight < 0.6) {// 旋转之后
                shareImagViewWidth = SizeTool.dpToPx(294, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(164, EESmartAppContext.getContext());
                shareDirection = 1;
            }
        } else {
            // Here the ratio is taken as displayed: 0.6 to 0.85 is portrait and gets 150 x 200 dp
            // with direction 3, while 1.1 to 1.4 is landscape and gets 200 x 150 dp with direction
            // 4.
            if (0.9 < videoWidth / videoHeight && videoWidth / videoHeight < 1.1) {
                shareImagViewWidth = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareDirection = 5;
            } else if (0.6 < videoWidth / videoHeight && videoWidth / videoHeight < 0.85) {
                shareImagViewWidth = SizeTool.dpToPx(150, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareDirection = 3;
            } else if (1.1 < videoWidth / videoHeight && videoWidth / videoHeight < 1.4) {
                shareImagViewWidth = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(150, EESmartAppContext.getContext());
                shareDirection = 4;
            } else if (1.5 < videoWidth / videoHeight && videoWidth / videoHeight < 1.9) {
                shareImagViewWidth = SizeTool.dpToPx(294, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(164, EESmartAppContext.getContext());
                shareDirection = 1;
            } else if (0.4 < videoWidth / videoHeight && videoWidth / videoHeight < 0.6) {
                shareImagViewWidth = SizeTool.dpToPx(112, EESmartAppContext.getContext());
                shareImageViewHeight = SizeTool.dpToPx(200, EESmartAppContext.getContext());
                shareDirection = 2;
            }
        }
        getMvpView().callBackShareIconNewParams(shareImagViewWidth, shareImageViewHeight, shareDirection);
    }

    /**
     * Creates the list on the first call and then clears it, so the view's adapter is handed an
     * empty list on every call and any earlier entries are dropped.
     */
    @Override
    public void initSharePaltFormItem() {//初始化分享平台的list
        if (CheckNotNull.isNull(shareList)) {
            shareList = new ArrayList<>();
        }
        shareList.clear();
        getMvpView().updateRecycleAdapter(shareList);
    }

    /**
     * Builds one list entry from an image resource id, a platform name and a selection flag,
     * returning a new bean on every call.
     */
    private ShareItemBean createShareItemBean(int imagid, String paltformName, boolean isSelect) {
        ShareItemBean shareItemBean = new ShareItemBean();
        shareItemBean.setImageRes(imagid);
        shareItemBean.setPaltformName(paltformName);
        shareItemBean.setSelect(isSelect);
        return shareItemBean;
    }

    @Override
    public void shareToPaltform(String platform, String shareTitle, String shareDescription, String shareUrL) {
    }

    /**
     * Shows progress, then requests an upload token; the file at shareImagPath is uploaded under
     * fileName from inside the success callback.
     */
    @Override
    public void goToShareContent(String shareImagPath, String fileName) {
        getMvpView().showProgress();
        // The upload happens only after the token reply parses and holds "uptoken". Parse
        // failures are only logged; a network failure ends the progress and tells the user.
        Api.queryQiNiuToken("https://203.0.113.10:81/qiniu/php-v6/api/simple_upload/with_key_upload_token.php", new SimpleCallback<ResponseBody>(null) {
            @Override
            public void onNext(ResponseBody result) {
                try {
                    // result.string() reads the whole body as text; a body that is not JSON makes
                    // the parse throw into the catch below.
                    com.alibaba.fastjson.JSONObject json = JSON.parseObject(result.string());
                    // A missing key yields null, which is still passed to upload, while a
                    // non-string value throws ClassCastException, caught below and only logged.
                    String token = (String) json.get("uptoken");
                    upload(token, shareImagPath, fileName);
                } catch (Exception e1) {
                    LogUtils.logError("onNext queryQiNiuToken =" + e1.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                LogUtils.logError("queryQiNiuToken =" + e.toString());
                // onCompleted ends the progress shown at the start, before the user sees the error
                // toast.
                getMvpView().onCompleted();
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.http_error, Toast.LENGTH_SHORT);
            }
        });
    }


    /**
     * Puts the file under fileName as its storage key using the given token; the result arrives in
     * the completion handler, which turns the returned key into a URL for the view.
     */
    private void upload(String token, String shareImagPath, String fileName) {
        if (uploadManager == null) {
            uploadManager = new UploadManager();
        }
        File data = new File(shareImagPath);
        // The progress handler ignores every update; the other options are left null or false.
        UploadOptions opt = new UploadOptions(null, null, false, new UpProgressHandler() {
            @Override
            public void progress(String key, double percent) {
            }
        }, null);
        uploadManager.put(data, fileName, token, new UpCompletionHandler() {
            @Override
            public void complete(String key, ResponseInfo info, JSONObject res) {
                // On failure the response info and body are logged, the progress ends and the user
                // is told.
                if (info.isOK()) {
                    try {
                        String sharUrl = res.getString("key");
                        getMvpView().gotoSharePhotoContent("http://cdn.example/" + sharUrl);
                    } catch (JSONException e) {
                        Log.e("hehe", "uploadManager = " + e.toString());
                    }
                } else {
                    Log.e("hehe", "上传失败");
                    Log.e("hehe", info.toString());
                    Log.e("hehe", String.valueOf(res));
                    getMvpView().onCompleted();
                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.http_error, Toast.LENGTH_SHORT);
                }
            }
        }, opt);
    }
}
