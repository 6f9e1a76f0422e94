/*
 * MVP contract for user editing. The presenter builds a UserEditModel list and updates the icon
 * from a path, and the view shows the list and refreshes the user info.
 */
package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.entity.UserEditModel;

import java.util.List;

/**
 * 用户信息编辑界面
 */
public interface IUserEditContract {

    interface View extends BaseMvpView {
        void initRecycleAdapter(List<UserEditModel> list);

        void updateUiUserInfo();
    }

    interface Presenter {
        void initRecycleData();

        void updateUserIcon(String path);
    }
}
