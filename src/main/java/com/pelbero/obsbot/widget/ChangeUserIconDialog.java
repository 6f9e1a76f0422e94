/*
 * Bottom-anchored, full-width dialog that offers a camera or album choice. Each choice calls the
 * matching HandleIcon method and then dismisses, while cancel only dismisses. onCreate must set
 * the layout before initView looks up the rows and before transListener attaches listeners to
 * them.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;

public class ChangeUserIconDialog extends Dialog {
    private TextView takephotoTv;
    private TextView albumTv;
    private TextView cancelTv;

    /**
     * Called on the main thread from the row click listeners, just before the dialog dismisses.
     */
    public interface HandleIcon {
        void takeCamera();

        void takeAlbum();
    }

    /**
     * Optional; while null, the camera and album rows ignore taps and leave the dialog open,
     * because dismiss is inside the null check.
     */
    private HandleIcon mHandleIcon;

    public ChangeUserIconDialog(@NonNull Context context) {
        this(context, 0);
    }

    public ChangeUserIconDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Inflated with EESmartAppContext's context rather than the dialog's own; initView relies
        // on this layout already being set.
        setContentView(LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.user_change_icon_dialog, null));
        initView();
        transListener();
        initDialogView();
    }

    private void transListener() {
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        albumTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择相册
                if (!CheckNotNull.isNull(mHandleIcon)) {
                    mHandleIcon.takeAlbum();
                    dismiss();
                }
            }
        });
        takephotoTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //选择拍照
                if (!CheckNotNull.isNull(mHandleIcon)) {
                    mHandleIcon.takeCamera();
                    dismiss();
                }
            }
        });
    }

    private void initView() {
        takephotoTv = findViewById(R.id.takephoto_tv);
        albumTv = findViewById(R.id.album_tv);
        cancelTv = findViewById(R.id.cancel_tv);
    }

    public void setmHandleIcon(HandleIcon mHandleIcon) {
        this.mHandleIcon = mHandleIcon;
    }

    /**
     * Full width, content height, pinned to the bottom; applied last in onCreate, after the
     * content is set.
     */
    private void initDialogView() {
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }
}
