/*
 * A callback that passes the ShareItemBean for the chosen share platform.
 */
package com.pelbero.obsbot.interfaces;

import com.pelbero.obsbot.entity.ShareItemBean;

public interface ISelectSharePaltForm {
    void selectSharePlatform(ShareItemBean shareItemBean);
}
