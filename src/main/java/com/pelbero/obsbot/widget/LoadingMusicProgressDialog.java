/*
 * Shows a centred progress dialog of fixed size, 124 x 110 dp, with an optional text tip taken
 * from a string resource. The layout is inflated in the constructor and again in onCreate, so
 * showTips points at the view from the latest inflation. show() sets the text after super.show(),
 * so it lands on the view that onCreate created.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.LogUtils;

/**
 * @Description 通用Diaolg
 */
public class LoadingMusicProgressDialog extends Dialog {
    @StringRes
    private int stringRes;
    private TextView showTips;

    public LoadingMusicProgressDialog(@NonNull Context context) {
        // A theme of 0 makes Dialog use its default dialog theme.
        this(context, 0);
    }

    public LoadingMusicProgressDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initParams();
    }

    /**
     * Only stores the resource; the text reaches the view on the next show().
     */
    public void setShowContent(@StringRes int stringRes) {
        this.stringRes = stringRes;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.logError("bbbb  progress onCreate");
        initParams();
    }

    private void initParams() {
        setContentView(LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.device_sync_dialog, null));
        showTips = findViewById(R.id.show_tips);
        setCanceledOnTouchOutside(false);

    }

    private void changeWindowParam() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = SizeTool.dpToPx(124.0F, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(110.0F, EESmartAppContext.getContext());
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        super.show();
        LogUtils.logError("bbbb show progress");
        changeWindowParam();
        // A resource id of 0 is never valid, so it marks that no tip was set, and the layout's own
        // text is left in place.
        if (!CheckNotNull.isNull(showTips) && stringRes != 0) {
            showTips.setText(stringRes);
            LogUtils.logError("bbbb show progressssssss");

        }

    }

    @Override
    public void dismiss() {
        super.dismiss();

    }
}
