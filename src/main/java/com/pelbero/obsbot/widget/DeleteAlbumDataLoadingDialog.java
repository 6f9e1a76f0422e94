/*
 * Shows a loading dialog whose content is built in onCreate, which Dialog runs the first time the
 * dialog is shown or created. Navigation-bar hiding is set up there, and the fixed size is applied
 * after every show(), once the content exists.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

/**
 * Loading dialog with a fixed album-delete text, sized to 124 by 110 through SizeTool.dpToPx.
 * Outside touches do not close it.
 */
public class DeleteAlbumDataLoadingDialog extends Dialog {

    public DeleteAlbumDataLoadingDialog(@NonNull Context context) {
        // Theme id 0 makes Dialog use the context's default dialog theme.
        this(context, 0);
    }

    public DeleteAlbumDataLoadingDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The bar hiding and its re-hide listener are installed before the base onCreate and
        // before the content is inflated.
        Window window = getWindow();
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int UIVisibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        super.onCreate(savedInstanceState);
        initParams();
    }

    private void initParams() {
        View contentView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.device_sync_dialog, null);
        setContentView(contentView);
        // The tip is always the album-delete string, since nothing in this class changes it.
        TextView show_tips = findViewById(R.id.show_tips);
        show_tips.setText(R.string.album_delete_data_loading);
        setCanceledOnTouchOutside(false);
    }

    private void changeWindowParam() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Both sizes go through SizeTool.dpToPx with the app context, recomputed on each show.
        layoutParams.width = SizeTool.dpToPx(124.0F, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(110.0F, EESmartAppContext.getContext());
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    @Override
    public void show() {
        // The base show triggers onCreate on first use, so the content is in place before the size
        // is applied.
        super.show();
        changeWindowParam();
    }


}
