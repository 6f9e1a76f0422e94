/*
 * Passes a first-click filter item and its list position to the listener.
 */
package com.pelbero.obsbot.interfaces;

import com.pelbero.obsbot.entity.BeautyFilterBean;

public interface ICallBackFirstOnclickBeautyFilterBean {
    void onFirstClickSelectBeaytyFilterItem(BeautyFilterBean beautyBean, int currentPosition);
}
