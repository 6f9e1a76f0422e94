/*
 * Bottom-sheet dialog that inflates the media list layout and gives its header the regular font.
 * Each time its window gains focus, it pins itself to the bottom at full screen width and a fixed
 * share of the real screen height.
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
import androidx.recyclerview.widget.RecyclerView;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.utils.SystemUtils;

import java.util.ArrayList;

public class MediaListDialog extends Dialog {

    public MediaListDialog(@NonNull Context context, int themeId) {
        super(context, themeId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
        initMediaList();
    }

    public void initView() {
        // Inflated with the app context and no parent, then set as the whole content view, so the
        // header lookups search this inflated tree.
        View rootView = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.view_media_list, null);
        setContentView(rootView);
        RecyclerView recycleView = rootView.findViewById(R.id.view_recycle_view);
        TextView mediaHeader = rootView.findViewById(R.id.media_header);
        FontUtils.changeRegularFont(EESmartAppContext.getContext(), mediaHeader);
    }

    private void initMediaList() {
        new ArrayList<>();
    }

    public void bindMedia(MediaModel dataList) {
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Sizing runs on every focus gain, so the window size and bottom gravity are reapplied
        // whenever the dialog comes back to the front.
        if (hasFocus) {

            Window window = this.getWindow();
            WindowManager.LayoutParams windowParams = window.getAttributes();
            windowParams.width = SystemUtils.getScreenWidth(EESmartAppContext.getContext());
            // Height is 420/1280 of the real screen height, multiplied before dividing in int
            // arithmetic; a 1920 px screen gives 1920 * 420 / 1280 = 630 px.
            windowParams.height = SystemUtils.getRealScreenHeight(EESmartAppContext.getContext()) * (420) / (1280);
            windowParams.gravity = Gravity.BOTTOM;
            window.setAttributes(windowParams);

        }
    }

}
