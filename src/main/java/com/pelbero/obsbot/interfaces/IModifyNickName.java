/*
 * A one-method callback that asks the implementer to refresh its UI.
 */
package com.pelbero.obsbot.interfaces;

public interface IModifyNickName {

    void updateUi();
}
