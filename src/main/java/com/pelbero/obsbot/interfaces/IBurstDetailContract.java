/*
 * Declared as a class holding two nested interfaces for a burst photo detail screen. The presenter
 * queries burst photos locally by path or remotely by album name and type, then downloads or
 * deletes them; the view shows the list, download progress as a percent, and deletion state.
 */
package com.pelbero.obsbot.interfaces;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.entity.BurstItemBean;
import com.pelbero.obsbot.entity.MediaModel;

import java.util.List;

public class IBurstDetailContract {
    public interface View extends BaseMvpView {

        void initBigGmallery(List<BurstItemBean> burstItemBeans);

        void updateAdapterData(List<BurstItemBean> burstItemBeans);

        void showProgress(int percent);

        void deleteRemoteStatus();

        void disMissprogress();
    }

    public interface Presenter {
        void queryLocalBurstPhotoList(String burstPath);

        void queryBurstPhotoList(String albumName, int type);

        BurstItemBean getBurstItemBean(int position);

        void downloadButst(boolean isAll, MediaModel model);

        void deleteBurstDirectory(String albumName);

        void deleteItem(int position);

        void deleteRemoteList(List<BurstItemBean> burstItemBeans);
    }
}
