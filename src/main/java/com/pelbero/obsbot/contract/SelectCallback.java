package com.pelbero.obsbot.contract;

import com.pelbero.obsbot.entity.SelectLivePlatformBean;

/**
 * Told the live platform picked in the list.
 */
public interface SelectCallback {
    void callBackSelect(SelectLivePlatformBean selectLivePlatformBean);
}
