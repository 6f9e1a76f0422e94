package com.pelbero.obsbot.contract;

import com.pelbero.obsbot.entity.ShareItemBean;

/**
 * Told which share platform the user tapped.
 */
public interface ShareItemListener {
    void onShareItemClick(ShareItemBean itemBean);
}
