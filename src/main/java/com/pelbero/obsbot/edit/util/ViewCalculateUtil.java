/*
 * Turns design sizes into pixels with the shared UIUtils scales and writes them onto a view's
 * LinearLayout params.
 */
package com.pelbero.obsbot.edit.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Sets a view's LinearLayout size and margins from design sizes (see UIUtils). Negative sizes
 * (MATCH_PARENT, WRAP_CONTENT) are kept as they are.
 */
public class ViewCalculateUtil {

    public static void setViewLinearLayoutParam(View view, int width, int height, int topMargin, int bottomMargin, int leftMargin, int rightMargin) {
        UIUtils uiUtils = UIUtils.getInstance(view.getContext());
        ViewGroup.LayoutParams params = view.getLayoutParams();
        // Params of another type are replaced by fresh LinearLayout params, so the old params'
        // other settings are not carried over.
        LinearLayout.LayoutParams layoutParams = params instanceof LinearLayout.LayoutParams
                ? (LinearLayout.LayoutParams) params
                : new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // E.g. 200 at scale 1.5 becomes 300, while -1 (MATCH_PARENT) stays -1.
        layoutParams.width = width < 0 ? width : uiUtils.getWidth(width);
        layoutParams.height = height < 0 ? height : uiUtils.getHeight(height);
        // Margins are always scaled, vertical ones by the height factor and horizontal ones by the
        // width factor.
        layoutParams.topMargin = uiUtils.getHeight(topMargin);
        layoutParams.bottomMargin = uiUtils.getHeight(bottomMargin);
        layoutParams.leftMargin = uiUtils.getWidth(leftMargin);
        layoutParams.rightMargin = uiUtils.getWidth(rightMargin);
        view.setLayoutParams(layoutParams);
    }
}
