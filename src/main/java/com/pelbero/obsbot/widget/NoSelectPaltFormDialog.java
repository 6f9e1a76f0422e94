/*
 * Shows a fixed-size hint dialog, made from a layout with a title and two text views, that closes
 * when its content text is tapped. After the layout is set in onCreate, onWindowFocusChanged sets
 * the window to 280 by 145 dp, converted to pixels.
 */
package com.pelbero.obsbot.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import androidx.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;

public class NoSelectPaltFormDialog extends Dialog {


    public NoSelectPaltFormDialog(@NonNull Context context) {
        // A theme id of 0 lets Dialog fall back to the default dialog theme.
        this(context,0);
    }

    public NoSelectPaltFormDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_share_no_select_paltform_hint);
        TextView goodRateTv=findViewById(R.id.hint_title_tv);
        TextView notTv=findViewById(R.id.dismiss_tv);
        TextView goRateTv=findViewById(R.id.content_tv);
        // Tapping the content text closes the dialog; no listener is set on dismiss_tv.
        goRateTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NoSelectPaltFormDialog.this.dismiss();
            }
        });
        FontUtils.changeRegularFont(EESmartAppContext.getContext(),goodRateTv,notTv,goRateTv);
    }


    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The size is set again each time the window regains focus, so it is back at 280 by 145 dp
        // after every return.
        if(hasFocus){
            Window window=getWindow();
            WindowManager.LayoutParams layoutParams=window.getAttributes();
            layoutParams.width=SizeTool.dpToPx(280,EESmartAppContext.getContext());
            layoutParams.height=SizeTool.dpToPx(145,EESmartAppContext.getContext());
            window.setAttributes(layoutParams);
        }
    }
}
