/*
 * Backs the share screen: it sizes the share preview icon from the media's aspect ratio, and
 * uploads a file for sharing. Uploading has two steps. goToShareContent first fetches an upload
 * token over HTTP and parses it from JSON; upload then sends the file with that token and key
 * through the Qiniu UploadManager. On success the view gets a public link built from the returned
 * key. Network or upload failures end the view's progress and show an error toast. The share
 * platform list handed to the view is kept in one field and is cleared on each init.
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
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.api.Api;
import com.pelbero.obsbot.api.SimpleCallback;
import com.pelbero.obsbot.entity.ShareItemBean;
import com.pelbero.obsbot.interfaces.ISharePhotoContract;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class SharePhotoPresenter extends BaseMvpPresenter<ISharePhotoContract.View> implements ISharePhotoContract.Presenter {

    /**
     * Created lazily and cleared by initSharePaltFormItem before being passed to the adapter.
     */
    private List<ShareItemBean> shareList;
    /**
     * Created on the first upload and reused for later ones.
     */
    private UploadManager uploadManager;

    @Override
    public void shareToPaltform(String platform, String platformName, String title, String description) {



    }

    @Override
    public void shareIconViewParamsVariable(double widthRatio, double heightRatio) {
        double videoRatio = widthRatio / heightRatio;
        int width   = 0;
        int height  = 0;
        if (0.9 < videoRatio && videoRatio < 1.1){
            height  = 400 * SystemUtils.getScreenHeight(EESmartAppContext.getContext()) /1280;
            width   = height;
        }else if (0.6 < videoRatio && videoRatio < 0.85){
            height  = 300 * SystemUtils.getScreenHeight(EESmartAppContext.getContext()) /1280;
            width   = height * 4 /3;
        }else if (1.1 < videoRatio && videoRatio < 1.4){
            height  = 400 * SystemUtils.getScreenHeight(EESmartAppContext.getContext()) /1280;
            width   = height * 3 /4;
        }else if (1.5 <= videoRatio && videoRatio < 1.9){
            height  = 400 * SystemUtils.getScreenHeight(EESmartAppContext.getContext()) /1280;
            width   = height * 3 /4;
        } else if (0.4 < videoRatio && videoRatio < 0.6) {
            height  = 300 * SystemUtils.getScreenHeight(EESmartAppContext.getContext()) /1280;
            width   = height * 4 /3;
        } else if (videoRatio > 1) {
            height  = 400 * SystemUtils.getScreenHeight(EESmartAppContext.getContext()) /1280;
            width   = height * 3 /4;
        } else {
            height  = 300 * SystemUtils.getScreenHeight(EESmartAppContext.getContext()) /1280;
            width   = height * 4 /3;
        }
        // The view gets height first, then width.
        getMvpView().callBackShareIconNewParams(height,width);
    }

    @Override
    public void goToShareContent(String path, String name) {

        getMvpView().showProgress();
        Api.queryQiNiuToken("https://203.0.113.10:81/qiniu/php-v6/api/simple_upload/with_key_upload_token.php", new SimpleCallback<ResponseBody>(null) {
            @Override
            public void onNext(ResponseBody t) {
                try {
                    String jsonString = t.string();
                    com.alibaba.fastjson.JSONObject jObject = JSON.parseObject(jsonString);
                    // The token is read from the "uptoken" field of the JSON response and passed
                    // on with the file path and the name, which becomes the upload key.
                    String upToken = (String) jObject.get("uptoken");
                    upload(upToken,path,name);
                }catch (Exception e){
                    LogUtils.logError("queryQiNiuToken =" +e.toString());
                }
            }

            @Override
            public void onError(Throwable e) {
                getMvpView().onCompleted();
                ToastUtil.showToast(EESmartAppContext.getContext(), R.string.http_error, Toast.LENGTH_SHORT);
            }
        });

    }

    private void upload(String upToken, String path, String key) {
        if(uploadManager == null){
            uploadManager = new UploadManager();
        }
        File sourceFile = new File(path);
        // The progress handler is empty, so the upload reports no progress to the view.
        UploadOptions options = new UploadOptions(null, null, false,
                new UpProgressHandler() {
                    public void progress(String key, double percent) {

                    }
                }, null);
        uploadManager.put(sourceFile, key, upToken,

                new UpCompletionHandler() {
                    @Override
                    public void complete(String uploadedKey, ResponseInfo info, JSONObject res) {
                        if (info.isOK()) {
                            try {
                                // The share link is a fixed host prefix plus the key the server
                                // returns, not the key that was requested.
                                String key = res.getString("key");
                                getMvpView().gotoSharePhotoContent("http://cdn.example/"+key);
                            } catch (JSONException e) {
                                Log.e("hehe", "uploadManager = " + e.toString());
                            }
                        } else {
                            Log.e("hehe", "上传失败");
                            Log.e("hehe",info.toString());
                            Log.e("hehe",String.valueOf(res) );
                            getMvpView().onCompleted();
                            ToastUtil.showToast(EESmartAppContext.getContext(), R.string.http_error, Toast.LENGTH_SHORT);
                        };
                    }
                }, options);
    }

    @Override
    public void initSharePaltFormItem() {
        if(CheckNotNull.isNull(shareList)){
            shareList = new ArrayList<>();
        }
        shareList.clear();
        getMvpView().updateRecycleAdapter(shareList);
    }

    /**
     * Builds one platform entry for the share list from an icon resource, a name and a selected
     * flag.
     */
    private ShareItemBean createShareItemBean(int paltformIconRes, String paltformName,boolean isSelect){
        ShareItemBean shareItemBean = new ShareItemBean();
        shareItemBean.setImageRes(paltformIconRes);
        shareItemBean.setPaltformName(paltformName);
        shareItemBean.setSelect(isSelect);
        return shareItemBean;
    }
}
