/*
 * A single-button notice dialog. onCreate inflates the layout, applies the regular font to its
 * label, content and OK views, and makes OK dismiss the dialog, while onWindowFocusChanged fixes
 * the window size.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;

public class PromptDialog extends Dialog {
    public PromptDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_promat);

        TextView labelView = findViewById(R.id.tv_dialog_message_title);
        TextView contentView = findViewById(R.id.dialog_content_tv);
        TextView okView = findViewById(R.id.dialog_ok_tv);
        // OK has no callback or listener; it only dismisses, so callers learn of the closing only
        // through the Dialog's own dismiss hooks.
        okView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });


        // Fonts are applied through the application context, not through the dialog's own context.
        FontUtils.changeRegularFont(EESmartAppContext.getContext(),labelView,contentView,okView);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The size is reapplied every time the window gains focus: 280 by 145, each passed through
        // SizeTool.dpToPx.
        if (hasFocus){
            Window window=getWindow();
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            layoutParams.width=SizeTool.dpToPx(280,EESmartAppContext.getContext());
            layoutParams.height=SizeTool.dpToPx(145,EESmartAppContext.getContext());
            window.setAttributes(layoutParams);
        }
    }
}
