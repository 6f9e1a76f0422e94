/*
 * Sizes and places a CbHandleDialog's window in proportion to the current screen, using a fixed
 * reference layout: 1280x720 in landscape and 720x1280 in portrait. changeDialogPosition picks the
 * reference size, dialog size and margins for the current orientation through the setters. It then
 * calls changeWindowParam, which scales each value by screen size over reference size and writes
 * the results into the window's layout params. The six fields are the state shared between the two
 * methods, and changeDialogPosition overwrites all of them before every apply.
 */
package com.pelbero.obsbot.presenter.cb;

import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.widget.CbHandleDialog;

public class ParamsPresenter {
    private CbHandleDialog mCbCreationDialog;
    private double defaultWidth;
    private double defaultHeight;
    private int dialogWidth;
    private int dialogHeight;
    private int leftMargin;
    private int topMargin;

    public ParamsPresenter(CbHandleDialog mCbCreationDialog) {
        this.mCbCreationDialog = mCbCreationDialog;
    }

    /**
     * Requires a nonzero defaultWidth and defaultHeight and a dialog that already has a window;
     * changeDialogPosition sets all of them before calling this.
     */
    private void changeWindowParam() {
        Window createDialogWindows = mCbCreationDialog.getWindow();
        WindowManager.LayoutParams layoutParams = createDialogWindows.getAttributes();
        // Screen size times dialog size over reference size. In portrait on a 1080-pixel-wide
        // screen: 1080 * 660 / 720 = 990 px, truncated by the int cast.
        layoutParams.width = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * dialogWidth / defaultWidth);
        layoutParams.height = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * dialogHeight / defaultHeight);
        layoutParams.x = (int) (SystemUtils.getScreenWidth(EESmartAppContext.getContext()) * leftMargin / defaultWidth);
        // A zero top margin (landscape) leaves y at whatever the window already had. Portrait on a
        // 1920-pixel-tall screen gives 1920 * 108 / 1280 = 162 px.
        if (topMargin > 0)
            layoutParams.y = (int) (SystemUtils.getScreenHeight(EESmartAppContext.getContext()) * topMargin / defaultHeight);
        // With LEFT|TOP gravity, x and y act as offsets from the screen's top-left corner rather
        // than from its centre.
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        createDialogWindows.setAttributes(layoutParams);
    }


    public void changeDialogPosition() {
        if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
            setDefaultWidth(1280);
            setDefaultHeight(720);
            setDialogWidth(1200);
            setDialogHeight(720);
            setLeftMargin(50);
            setTopMargin(0);
        } else {
            setDefaultWidth(720);
            setDefaultHeight(1280);
            setDialogWidth(660);
            setDialogHeight(720);
            setLeftMargin(30);
            setTopMargin(108);
        }
        changeWindowParam();
    }

    public double getDefaultWidth() {
        return defaultWidth;
    }

    public void setDefaultWidth(double defaultWidth) {
        this.defaultWidth = defaultWidth;
    }

    public double getDefaultHeight() {
        return defaultHeight;
    }

    public void setDefaultHeight(double defaultHeight) {
        this.defaultHeight = defaultHeight;
    }

    public int getDialogWidth() {
        return dialogWidth;
    }

    public void setDialogWidth(int dialogWidth) {
        this.dialogWidth = dialogWidth;
    }

    public int getDialogHeight() {
        return dialogHeight;
    }

    public void setDialogHeight(int dialogHeight) {
        this.dialogHeight = dialogHeight;
    }

    public int getLeftMargin() {
        return leftMargin;
    }

    public void setLeftMargin(int leftMargin) {
        this.leftMargin = leftMargin;
    }

    public int getTopMargin() {
        return topMargin;
    }

    public void setTopMargin(int topMargin) {
        this.topMargin = topMargin;
    }
}
