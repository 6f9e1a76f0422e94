/*
 * Passes a clicked BeautyFilterBean and its list position to the listener.
 */
package com.pelbero.obsbot.interfaces;

import com.pelbero.obsbot.entity.BeautyFilterBean;

public interface ICallBackOnclikBeautyFilterBean {
    void onClickSelectBeaytyFilterItem(BeautyFilterBean beautyBean, int currentPosition);
}
