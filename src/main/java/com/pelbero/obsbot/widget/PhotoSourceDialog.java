/*
 * Shows a bottom sheet that offers the camera or the album as the photo source. It reuses the
 * gender-select layout with new button labels. Tapping an option calls takeCamera or takeAlbum and
 * then closes. Cancel closes without a callback. If no listener is set, the option buttons do
 * nothing and the sheet stays open. The window spans the full width, wraps its height and sits at
 * the bottom.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;

public class PhotoSourceDialog extends Dialog {
    private TextView btnCamera;
    private TextView btnAlbum;
    private TextView btnCancel;
    private OnPhotoSourceListener listener;

    public PhotoSourceDialog(@NonNull Context context, int theme) {
        super(context, theme);
    }

    /**
     * getWindow is not null-checked here; this is only called from onCreate, after the content is
     * set.
     */
    private void updateWindowLayout() {
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.gravity = Gravity.BOTTOM;
        getWindow().setAttributes(params);
    }

    private void bindViews() {
        // These ids come from the gender layout: its first button serves as camera, its second as
        // album, and rl_cancle as cancel.
        btnCamera = findViewById(R.id.rl_male);
        btnAlbum = findViewById(R.id.rl_female);
        btnCancel = findViewById(R.id.rl_cancle);
        // Overwrites the labels from the shared layout. This must follow findViewById.
        btnCamera.setText(R.string.photo_source_camera);
        btnAlbum.setText(R.string.photo_source_album);
    }

    private void bindListeners() {
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        btnAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no listener set, the tap returns before dismiss, so the sheet stays open.
                if (CheckNotNull.isNull(listener)) {
                    return;
                }
                listener.takeAlbum();
                dismiss();
            }
        });
        btnCamera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CheckNotNull.isNull(listener)) {
                    return;
                }
                // Calls the camera callback before closing, so the listener runs while the dialog
                // is still showing.
                listener.takeCamera();
                dismiss();
            }
        });
    }

    public void setListener(OnPhotoSourceListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reuses the gender-select layout: its first button acts as camera and its second as
        // album, with their own labels.
        View topV = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.dialog_gender_select, null);
        setContentView(topV);
        bindViews();
        bindListeners();
        // Window attributes are set after the content view, matching the gender dialog's order.
        updateWindowLayout();
    }

    public interface OnPhotoSourceListener {
        /**
         * Exactly one of these two methods is called per option tap, and never after a cancel.
         */
        void takeAlbum();

        void takeCamera();
    }
}
