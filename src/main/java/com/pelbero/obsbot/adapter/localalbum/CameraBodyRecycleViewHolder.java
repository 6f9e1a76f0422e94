/*
 * Holds one square media cell of the album grid and sizes it from the screen width in its
 * constructor. The size is computed once and not updated afterwards. After the root layout params
 * are set, three overlay views get margins that are fixed fractions of the cell size. getCellWidth
 * and getCellHeight expose that size to binding code.
 */
package com.pelbero.obsbot.adapter.localalbum;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.percentview.PercentRelativeLayout;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.SystemUtils;

public class CameraBodyRecycleViewHolder extends BaseBodyViewHolder {
    public ImageView selectIcon;
    public TextView originalMark;
    public ImageView typeIcon;
    public SimpleDraweeView thumbnail;
    public ImageView selectedMark;
    public TextView durationText;
    public ImageView bottomLeftIcon;
    public ImageView bottomRightIcon;
    private int cellWidth;
    private int cellHeight;

    public CameraBodyRecycleViewHolder(View itemView) {
        super(itemView);
        // Each field is bound to the view with the id shown, so check the ids rather than the
        // field names when changing the layout.
        selectIcon = itemView.findViewById(R.id.selectedImg);
        originalMark = itemView.findViewById(R.id.media_videoDuration);
        typeIcon = itemView.findViewById(R.id.flag);
        thumbnail = itemView.findViewById(R.id.media_thumbnail);
        selectedMark = itemView.findViewById(R.id.play_ico);
        durationText = itemView.findViewById(R.id.name);
        bottomLeftIcon = itemView.findViewById(R.id.bottom_left_icon);
        bottomRightIcon = itemView.findViewById(R.id.bottom_right_icon);
        FontUtils.changeRegularFont(itemView.getContext(), durationText, originalMark);
        initLayout(itemView.getContext(), itemView);
    }

    /**
     * Casts to PercentRelativeLayout.LayoutParams, so these views must sit in a
     * PercentRelativeLayout or the cast throws. The left margin is 4.2% of width and the bottom
     * margin 3% of height: a 326 px cell gives 13 and 9.
     */
    private void layoutBottomLeftIcon(int itemWidth, int itemHeight) {
        RelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) bottomLeftIcon.getLayoutParams();
        params.leftMargin = (int) (itemWidth * 0.042);
        params.bottomMargin = (int) (itemHeight * 0.03);
        bottomLeftIcon.setLayoutParams(params);
    }

    /**
     * Sets the right and top margins, each 4.123% of the cell size, truncated: a 326 px cell gives
     * 13.
     */
    private void layoutBottomRightIcon(int itemWidth, int itemHeight) {
        RelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) bottomRightIcon.getLayoutParams();
        params.rightMargin = (int) (itemWidth * 0.04123);
        params.topMargin = (int) (itemHeight * 0.04123);
        bottomRightIcon.setLayoutParams(params);
    }

    /**
     * Sets the right and bottom margins at 4.123%: a 347 px landscape cell gives 14.
     */
    private void layoutDurationText(int itemWidth, int itemHeight) {
        RelativeLayout.LayoutParams params = (PercentRelativeLayout.LayoutParams) durationText.getLayoutParams();
        params.rightMargin = (int) (itemWidth * 0.04123);
        params.bottomMargin = (int) (itemHeight * 0.04123);
        durationText.setLayoutParams(params);
    }

    /**
     * Six columns in landscape, three in portrait. Size = (width - g * gaps) / columns, truncated,
     * where g is SizeTool.dpToPx(8). Portrait with width 1080 and g 24: (1080 - 102) / 3 = 326.
     * Landscape subtracts the notch length first: with 2340 - 80 = 2260, (2260 - 174) / 6 = 347.
     */
    private void initLayout(Context context, View rootView) {
        // New GridLayoutManager params replace those from the inflater; width and height are set
        // below.
        GridLayoutManager.LayoutParams layoutParams = new GridLayoutManager.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        boolean isLandScape = SystemUtils.isScreenLanspace(context);
        if (isLandScape) {
            int realWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            if (Constants.isHasNotch) {
                realWidth = (int) (realWidth - Constants.topNotchLength);
            }
            int realItemSize = (int) ((realWidth - (SizeTool.dpToPx(8.0f, EESmartAppContext.getContext()) * 7.25)) / (6.0));
            layoutParams.width = realItemSize;
            cellWidth = realItemSize;
            layoutParams.height = realItemSize;
            cellHeight = realItemSize;
        } else {
            int realWidth = SystemUtils.getRealScreenWidth(EESmartAppContext.getContext());
            int realItemSize = (int) ((realWidth - (SizeTool.dpToPx(8.0f, EESmartAppContext.getContext()) * (4.25))) / 3.0);
            layoutParams.width = realItemSize;
            cellWidth = realItemSize;
            layoutParams.height = realItemSize;
            cellHeight = realItemSize;
        }

        // The margins come after the size because they scale with cellWidth and cellHeight.
        rootView.setLayoutParams(layoutParams);
        layoutDurationText(cellWidth, cellHeight);
        layoutBottomLeftIcon(cellWidth, cellHeight);
        layoutBottomRightIcon(cellWidth, cellHeight);
    }

    /**
     * The cell is square, so this and getCellWidth return the same value.
     */
    public int getCellHeight() {
        return cellHeight;
    }

    public int getCellWidth() {
        return cellWidth;
    }
}
