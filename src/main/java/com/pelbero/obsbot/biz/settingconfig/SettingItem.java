/*
 * Holds one row's title string resource, text color resource, setting type and display flags, set
 * through setters and read through two groups of getters, one for the camera settings list and one
 * for the Settings tab. The camera settings getters read several show flags under different names,
 * so a row must be configured through the setter whose field the getter actually reads. Both
 * groups read the same title, color and type fields.
 */
package com.pelbero.obsbot.biz.settingconfig;

import com.pelbero.obsbot.R;

/**
 * Description    one row of a settings list (Settings tab or camera settings)
 */
public class SettingItem {

    private boolean showTitle;
    private boolean showSubTitle;
    private boolean showContent;
    private int titleMarginTop;
    private boolean showNext;
    private boolean showTopLine;
    private int titleId;
    private boolean showSubTitleSpace;
    private SettingConfigData.SettingType settingType;
    private boolean showExpand;
    private boolean showMiddleLine;

    private boolean header;
    /**
     * Defaults to the normal title color; SettingConfigData.createHeader overwrites it with the
     * header color for header rows.
     */
    private int textColorRes = R.color.setting_title_text;
    private boolean showIcon;
    /**
     * False until setEnabled(true); SettingConfigData.createItem sets it for every item row, while
     * header rows keep false.
     */
    private boolean enabled;
    private boolean showActionText;
    private boolean showSwitch;
    private boolean hideDivider;

    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
    }

    public void setShowSubTitle(boolean showSubTitle) {
        this.showSubTitle = showSubTitle;
    }

    public void setShowContent(boolean showContent) {
        this.showContent = showContent;
    }

    public void setTitleMarginTop(int titleMarginTop) {
        this.titleMarginTop = titleMarginTop;
    }

    public void setShowNext(boolean showNext) {
        this.showNext = showNext;
    }

    public void setShowTopLine(boolean showTopLine) {
        this.showTopLine = showTopLine;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public void setShowSubTitleSpace(boolean showSubTitleSpace) {
        this.showSubTitleSpace = showSubTitleSpace;
    }

    public void setSettingType(SettingConfigData.SettingType settingType) {
        this.settingType = settingType;
    }

    public void setShowExpand(boolean showExpand) {
        this.showExpand = showExpand;
    }

    public void setShowMiddleLine(boolean showMiddleLine) {
        this.showMiddleLine = showMiddleLine;
    }

    public void setHeader(boolean header) {
        this.header = header;
    }

    public void setTextColorRes(int textColorRes) {
        this.textColorRes = textColorRes;
    }

    public void setShowIcon(boolean showIcon) {
        this.showIcon = showIcon;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setShowActionText(boolean showActionText) {
        this.showActionText = showActionText;
    }

    public void setShowSwitch(boolean showSwitch) {
        this.showSwitch = showSwitch;
    }

    public void setHideDivider(boolean hideDivider) {
        this.hideDivider = hideDivider;
    }

    // camera settings list

    /**
     * Category header row (take photo / record video / normal setting).
     */
    public boolean isSimpleItem() {
        // Reads showTitle, so it is true only after setShowTitle(true).
        return showTitle;
    }

    /**
     * Rows kept in the list but not shown.
     */
    public boolean isHidden() {
        // Reads showMiddleLine, so a row is hidden only after setShowMiddleLine(true).
        return showMiddleLine;
    }

    public int getTitle() {
        return titleId;
    }

    public int getTitleColor() {
        return textColorRes;
    }

    /**
     * Inverts showNext: a new item reports its arrow hidden until setShowNext(true) is called.
     */
    public boolean isArrowHidden() {
        return !showNext;
    }

    /**
     * Reads showContent, set through setShowContent.
     */
    public boolean hasValue() {
        return showContent;
    }

    /**
     * Reads showTopLine, set through setShowTopLine.
     */
    public boolean hasBadge() {
        return showTopLine;
    }

    /**
     * Reads showSubTitle, set through setShowSubTitle.
     */
    public boolean hasToggle() {
        return showSubTitle;
    }

    /**
     * The same field getSettingType returns, so it is null for Settings tab header rows.
     */
    public SettingConfigData.SettingType getType() {
        return settingType;
    }

    // Settings tab

    public boolean isHeader() {
        return header;
    }

    /**
     * Returns the same titleId as getTitle, and getTextColorRes returns the same field as
     * getTitleColor.
     */
    public int getTitleRes() {
        return titleId;
    }

    public int getTextColorRes() {
        return textColorRes;
    }

    public boolean isShowIcon() {
        return showIcon;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public SettingConfigData.SettingType getSettingType() {
        return settingType;
    }

    public boolean isShowActionText() {
        return showActionText;
    }

    public boolean isShowSwitch() {
        return showSwitch;
    }

    public boolean isHideDivider() {
        return hideDivider;
    }
}
