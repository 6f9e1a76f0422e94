/*
 * Builds a two-row photo list whose selected flags come from CameraStatus and hands its adapter to
 * the view. The rows and the adapter are made once; later calls only pass the same adapter to the
 * view again.
 */
package com.pelbero.obsbot.presenter.setting;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.localalbum.CameraSmartShotSettingAdapter;
import com.pelbero.obsbot.biz.devicestatus.CameraStatus;
import com.pelbero.obsbot.contract.CameraSettingSelectListener;
import com.pelbero.obsbot.contract.SmartShotSettingView;
import com.pelbero.obsbot.entity.CameraSettingBean;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.ArrayList;
import java.util.List;

public class SmartShotSettingPresenter extends BaseMvpPresenter<SmartShotSettingView> implements CameraSettingSelectListener {
    private List<CameraSettingBean> cameraSettingBeanList;
    private CameraSmartShotSettingAdapter mCameraSmartShotSettingAdapter;

    @Override
    public void callBackSelect(CameraSettingBean cameraSettingBean) {
    }

    public void initSmartShotDatas() {
        if (CheckNotNull.isNull(cameraSettingBeanList)) {
            cameraSettingBeanList = new ArrayList<>();
            // Each row's flag is set only when its own status equals 1, so both rows, one of them
            // or neither may start selected. The send values are 2 and 3.
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.all_photos), CameraStatus.getInstance().getAllPhotosStatus() == 1, (byte) 2));
            cameraSettingBeanList.add(CameraSettingBean.obtain(EESmartAppContext.getContext().getString(R.string.front_photos), CameraStatus.getInstance().getFrontPhotosStatus() == 1, (byte) 3));
            mCameraSmartShotSettingAdapter = new CameraSmartShotSettingAdapter(cameraSettingBeanList, this);
        }
        // There is no null check here, so a view must be attached.
        getMvpView().setRecyclerAdapter(mCameraSmartShotSettingAdapter);
    }

}
