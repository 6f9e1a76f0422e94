/*
 * A callback that passes the chosen StaConnectBean.
 */
package com.pelbero.obsbot.interfaces;

import com.pelbero.obsbot.entity.StaConnectBean;

public interface IStaConnectSelect {
    void selectStaBean(StaConnectBean staConnectBean);
}
