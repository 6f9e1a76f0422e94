/*
 * Callbacks that move forward to a given Fragment or go back from a page id.
 */
package com.pelbero.obsbot.interfaces;

import androidx.fragment.app.Fragment;

/**
 * 登录设置界面
 */
public interface ILoginContract {
    void loadNextPage(Fragment fragment);

    //跳转到上个页面
    void goPreviouspage(int currentId);

}
