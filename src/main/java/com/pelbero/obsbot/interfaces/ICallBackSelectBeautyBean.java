/*
 * Passes a selected BeautyBean and its list position to the listener.
 */
package com.pelbero.obsbot.interfaces;

import com.pelbero.obsbot.entity.BeautyBean;

public interface ICallBackSelectBeautyBean {
    void selectBeautyBean(BeautyBean beautyBean, int currentPosition);
}
