/*
 * Shows a small loading box with a fixed text, centred on screen, and keeps the navigation bar
 * hidden. onCreate sets the navigation flag and the re-hide listener before the dialog's own
 * creation, then inflates the content. show resizes the window to a fixed dp size after
 * super.show, when its attributes can take effect.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

public class LoadingDialog extends Dialog {

    public LoadingDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Window window = this.getWindow();
        if (!CheckNotNull.isNull(window)) {
            if (SystemUtils.hasNavBar(EESmartAppContext.getContext())) {
                // Unlike the confirm dialog, only HIDE_NAVIGATION is set here, and
                // setSystemUiVisibility replaces any other flags rather than adding to them.
                this.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
            }
            //监听，实时隐藏底部导航栏  防止其还原
            window.getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                @Override
                public void onSystemUiVisibilityChange(int visibility) {
                    SystemUtils.hideNavigationBar(window);
                }
            });
        }
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // The layout is inflated with a null parent, so the root's layout_* attributes are
        // dropped. The window size is set in setWindowLayout instead.
        View content = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.layout_rewind_dialog, null);
        this.setContentView(content);
        TextView textView = findViewById(R.id.dialog_rewind_text);
        textView.setText(R.string.rewind_camera);
        // Touches outside the box do not close it; cancelling with the back key is not changed
        // here.
        this.setCanceledOnTouchOutside(false);
    }

    @Override
    public void show() {
        super.show();
        setWindowLayout();
    }

    private void setWindowLayout() {
        // After super.show() the dialog's window is in place, so its attributes are read and
        // written directly.
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // SizeTool.dpToPx converts the 124 and 110 before they are used as the window's width and
        // height.
        layoutParams.width = SizeTool.dpToPx(124f, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(110f, EESmartAppContext.getContext());
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }
}
