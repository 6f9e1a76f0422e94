package com.pelbero.obsbot.contract;

/**
 * Navigation between the login pages
 */
public interface LoginPageListener {

    void navigateBack(int type);
}
