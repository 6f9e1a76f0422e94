/*
 * A single callback that passes the chosen SelectLivePlatformBean.
 */
package com.pelbero.obsbot.interfaces;

import com.pelbero.obsbot.entity.SelectLivePlatformBean;

/**
 * 直播默认设置选择界面
 */
public interface ISelectLiveDefaltContract {

    void callBackSelect(SelectLivePlatformBean bean);
}
