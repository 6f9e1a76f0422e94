package com.pelbero.obsbot.contract;

import com.pelbero.obsbot.interfaces.IModifyNickName;

/**
 * The host of the profile editing pages; updateUi shows the saved edit
 */
public interface UserEditListener extends IModifyNickName {
}
