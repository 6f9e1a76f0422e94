/*
 * The first call builds a one-row version list whose value comes from the DevicesVersionBean
 * stored under "Devices_Version". Every call hands the adapter to the view. Later calls reuse the
 * built list, so the stored firmware version is read once per presenter.
 */
package com.pelbero.obsbot.presenter.setting;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.store.shared.SPStoreManager;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.AboutDeviceInfoAdapter;
import com.pelbero.obsbot.contract.AboutDeviceInfoView;
import com.pelbero.obsbot.entity.DevicesVersionBean;
import com.pelbero.obsbot.entity.VersionBean;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.ArrayList;
import java.util.List;

public class AboutDeviceInfoPresenter extends BaseMvpPresenter<AboutDeviceInfoView> {

    private List<VersionBean> versionBeanList;
    private AboutDeviceInfoAdapter mAboutDeviceInfoAdapter;

    public void initVersionItemInfo() {
        if (CheckNotNull.isNull(versionBeanList)) {
            DevicesVersionBean devicesVersionBean = SPStoreManager.getInstance().getObject("Devices_Version", DevicesVersionBean.class);
            versionBeanList = new ArrayList<>();
            // With no stored object the version shows as an empty string instead of failing on a
            // null bean.
            versionBeanList.add(VersionBean.createVersionBean(EESmartAppContext.getContext().getResources().getString(R.string.firmware_version), "", CheckNotNull.isNull(devicesVersionBean) ? "" : devicesVersionBean.getBigVersion()));
            mAboutDeviceInfoAdapter = new AboutDeviceInfoAdapter(versionBeanList);
        }
        getMvpView().setVersionAdapter(mAboutDeviceInfoAdapter);
    }
}
