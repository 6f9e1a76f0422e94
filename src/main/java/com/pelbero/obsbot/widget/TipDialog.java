/*
 * A small centered dialog of fixed 124x110 dp that shows one string resource. setMessage may be
 * called before or after the dialog is created: it always stores the id and, once the view exists,
 * also updates the text. onCreate inflates the layout, applies any stored message, then sizes the
 * window.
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
import androidx.annotation.StringRes;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;

public class TipDialog extends Dialog {

    private TextView messageView;

    @StringRes
    private int messageResId;

    public TipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    private void applyWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = SizeTool.dpToPx(124.0F, EESmartAppContext.getContext());
        layoutParams.height = SizeTool.dpToPx(110.0F, EESmartAppContext.getContext());
        layoutParams.gravity = Gravity.CENTER;
        window.setAttributes(layoutParams);
    }

    private void initView() {
        View dialogView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.tip_dialog, null);
        setContentView(dialogView);

        messageView = findViewById(R.id.message_view);

        // Applies a message set before creation; later calls to setMessage update the view
        // directly.
        if (messageResId != 0) {
            messageView.setText(messageResId);
        }

        setCanceledOnTouchOutside(false);
    }

    /**
     * Before onCreate the view is null, so the id is only stored for initView to use.
     */
    public void setMessage(int messageResId) {
        this.messageResId = messageResId;
        if (!CheckNotNull.isNull(messageView)) {
            messageView.setText(messageResId);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        // Size is fixed, so it is applied once at creation rather than on each show.
        applyWindowParams();
    }

    @Override
    public void show() {
        super.show();
    }
}
