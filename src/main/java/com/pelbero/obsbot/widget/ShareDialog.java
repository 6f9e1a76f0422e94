/*
 * Builds a bottom sheet: initView inflates the share preview layout, keeps its list view and sets
 * the header font, then initData starts an empty share list. setSharebean only stores the media
 * model. createShareItemBean builds one entry from an image resource and a platform name. Window
 * size and position are set each time the window gains focus.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.entity.ShareItemBean;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {

    private MediaModel shareMediaModel;
    private RecyclerView recyclerView;
    private List<ShareItemBean> shareList;

    public ShareDialog(@NonNull Context context) {
        super(context);
    }

    public ShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected ShareDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initData();
    }


    private void initData() {
        shareList = new ArrayList<>();
    }

    private ShareItemBean createShareItemBean(int imageRes, String platformName) {
        ShareItemBean itemBean = new ShareItemBean();
        itemBean.setImageRes(imageRes);
        itemBean.setPaltformName(platformName);
        return itemBean;

    }

    public void initView() {
        View inflate = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.dialog_share_preview, null);
        setContentView(inflate);
        recyclerView = inflate.findViewById(R.id.share_rv);

        TextView headTv = inflate.findViewById(R.id.head_tv);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), headTv);


    }


    public void setSharebean(MediaModel mediaModel) {
        this.shareMediaModel = mediaModel;
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Runs on every focus gain, sizing the window to the full screen width and 420/1280 of the
        // real screen height, anchored at the bottom. On a 2400 px tall screen the height is 2400
        // * 420 / 1280 = 787 px after integer division.
        if (hasFocus) {
            Window window = getWindow();
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
            params.height = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()) * 420 / 1280;
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
        }
    }
}
