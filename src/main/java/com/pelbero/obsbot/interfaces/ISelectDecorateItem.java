/*
 * Two callbacks that pass a chosen BeautyBean, one for items and one for filters.
 */
package com.pelbero.obsbot.interfaces;

import com.pelbero.obsbot.entity.BeautyBean;

public interface ISelectDecorateItem {
    void callBackSelect(BeautyBean beautyBean);
    void callbackSelectFilter(BeautyBean beautyBean);
}
