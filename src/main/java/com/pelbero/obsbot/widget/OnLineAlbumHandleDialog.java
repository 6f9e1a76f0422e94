/*
 * Shows a small popup with download and delete buttons at a fixed place on the screen and passes
 * the chosen action to a DownOrDelete callback. onCreate builds the buttons, and a click forwards
 * to the callback and closes the popup only when a callback has been set. Each time the window
 * gains focus it is sized to 190 by 91 dp and placed from the top-left corner, with offsets that
 * depend on whether the screen is in landscape.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;

public class OnLineAlbumHandleDialog extends Dialog {

    private DownOrDelete mDownOrDelete;

    /**
     * The offsets are converted from dp to pixels once, when the dialog is constructed, using the
     * application context.
     */
    private int landSpaceMarginLeft =SizeTool.dpToPx(450,EESmartAppContext.getContext());
    private int landSpaceMarginTop =SizeTool.dpToPx(216,EESmartAppContext.getContext());

    private int portraitMarginTop =SizeTool.dpToPx(480,EESmartAppContext.getContext());
    private int portraitSpaceMarginLeft =SizeTool.dpToPx(170,EESmartAppContext.getContext());

    public OnLineAlbumHandleDialog(@NonNull Context context) {
        super(context);
    }

    public OnLineAlbumHandleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    protected OnLineAlbumHandleDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_detail_album_handle_download_delete);
        Button downLoadBtn = findViewById(R.id.down_load_btn);
        Button deleteBtn = findViewById(R.id.delete_btn);
        downLoadBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When no callback has been set, the click does nothing and the popup stays open.
                if (!CheckNotNull.isNull(mDownOrDelete)) {
                    mDownOrDelete.startDownLoadItem();
                    OnLineAlbumHandleDialog.this.dismiss();
                }
            }
        });

        deleteBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!CheckNotNull.isNull(mDownOrDelete)) {
                    // The delete button follows the same rule: it calls the callback first and
                    // then dismisses.
                    mDownOrDelete.deteleOnlineItem();
                    OnLineAlbumHandleDialog.this.dismiss();
                }
            }
        });
        FontUtils.changeRegularFont(getContext(),downLoadBtn,deleteBtn);
    }


    public void setmDownOrDelete(DownOrDelete mDownOrDelete) {
        this.mDownOrDelete = mDownOrDelete;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Size and position are applied again on every focus gain, so a change of orientation is
        // picked up the next time the window gets focus.
        if(hasFocus){
            Window window=getWindow();
            WindowManager.LayoutParams attributes=window.getAttributes();
            attributes.width=SizeTool.dpToPx(190,EESmartAppContext.getContext());
            attributes.height=SizeTool.dpToPx(91,EESmartAppContext.getContext());
            // With LEFT|TOP gravity, x and y are measured from the top-left corner: 450 by 216 dp
            // in landscape, 170 by 480 dp in portrait.
            attributes.gravity= Gravity.LEFT|Gravity.TOP;
            if(SystemUtils.isScreenLanspace(getContext())){
                attributes.x=landSpaceMarginLeft;
                attributes.y=landSpaceMarginTop;
            }else{
                attributes.x=portraitSpaceMarginLeft;
                attributes.y=portraitMarginTop;
            }
            getWindow().setAttributes(attributes);
        }
    }

    /**
     * Callback that takes the action chosen in the popup: one method for downloading the item and
     * one for deleting it.
     */
    public interface DownOrDelete {
        void startDownLoadItem();

        void deteleOnlineItem();
    }
}
