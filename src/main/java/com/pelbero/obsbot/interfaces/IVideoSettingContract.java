/*
 * MVP contract for video settings. The presenter builds the main data and, for a chosen
 * VideoSettingModel, a sub list. The view takes the main adapter, shows the sub list under a title
 * and marks the selected model.
 */
package com.pelbero.obsbot.interfaces;

import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.entity.VideoSettingModel;

import java.util.List;

public interface IVideoSettingContract {

    interface Presenter {

        void initData();

        void createSubListData(VideoSettingModel videoSettingModel);

    }

    interface View extends BaseMvpView {

        void setAdapter(RecyclerView.Adapter mainAdapter);

        void updateSubData(List<VideoSettingModel> list, String title);

        void selectModel(VideoSettingModel model);

    }
}
