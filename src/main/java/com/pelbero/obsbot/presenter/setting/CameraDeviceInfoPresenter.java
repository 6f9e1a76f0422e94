/*
 * Builds the camera device-info settings list and routes taps on its rows. initDeviceInfoItems
 * creates five NormalSetMode rows and a NormalSettingFragmentAdapter once, passing this presenter
 * as the adapter's ItemSelectListener, and gives the adapter to the view. Taps come back through
 * feedBackSelectValue. A tap on the storage row or the battery row opens that row's detail
 * activity, and a tap on any other row does nothing. feedBackSelectValue casts the view to
 * CameraDeviceInfoActivity, so the attached view must be that activity.
 */
package com.pelbero.obsbot.presenter.setting;

import android.content.Intent;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.NormalSettingFragmentAdapter;
import com.pelbero.obsbot.biz.enumtype.NormalSetType;
import com.pelbero.obsbot.contract.CameraDeviceInfoView;
import com.pelbero.obsbot.contract.ItemSelectListener;
import com.pelbero.obsbot.entity.NormalSetMode;
import com.pelbero.obsbot.ui.setting.CameraBatteryInfoActivity;
import com.pelbero.obsbot.ui.setting.CameraDeviceInfoActivity;
import com.pelbero.obsbot.ui.setting.CameraDeviceStorageActivity;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.ArrayList;
import java.util.List;

public class CameraDeviceInfoPresenter extends BaseMvpPresenter<CameraDeviceInfoView> implements ItemSelectListener {
    private List<NormalSetMode> devicesList;
    private NormalSettingFragmentAdapter mNormalSettingFragmentAdapter;

    @Override
    public void feedBackSelectValue(Object object) {
        // A tap that arrives after the view has detached is ignored, and the cast below is never
        // reached.
        if (!CheckNotNull.isNull(getMvpView())) {
            CameraDeviceInfoActivity cameraDeviceInfoActivity = (CameraDeviceInfoActivity) getMvpView();
            if (object instanceof NormalSetMode) {
                NormalSetMode normalSetMode = (NormalSetMode) object;
                if (normalSetMode.getnNormalSetType() == NormalSetType.FIRMWARE) {
                    // the firmware item opens no detail page
                } else if (normalSetMode.getnNormalSetType() == NormalSetType.STROAGE) {
                    Intent firmUpdate = new Intent(cameraDeviceInfoActivity, CameraDeviceStorageActivity.class);
                    cameraDeviceInfoActivity.startActivity(firmUpdate);
                    // The 0 exit argument means the outgoing page runs no exit animation.
                    cameraDeviceInfoActivity.overridePendingTransition(R.attr.anim_page_enter, 0);
                } else if (normalSetMode.getnNormalSetType() == NormalSetType.BATTERY) {
                    Intent firmUpdate = new Intent(cameraDeviceInfoActivity, CameraBatteryInfoActivity.class);
                    cameraDeviceInfoActivity.startActivity(firmUpdate);
                    cameraDeviceInfoActivity.overridePendingTransition(R.attr.anim_page_enter, 0);
                }
            }
        }
    }

    public void initDeviceInfoItems() {
        // The rows and the adapter are built only on the first call, and later calls reuse the
        // same adapter.
        if (CheckNotNull.isNull(devicesList)) {
            devicesList = new ArrayList<>();
            // The flags are showSplitLine, tailIsNarrowIcon and unShowFooticon, in that order.
            // Only the storage and battery rows set tailIsNarrowIcon, and they are the only rows
            // that open a page.
            devicesList.add(createNormalSetMode(NormalSetType.DEVICESNAME, EESmartAppContext.getContext().getString(R.string.camera_device_name), false, false,false));
            devicesList.add(createNormalSetMode(NormalSetType.STROAGE, EESmartAppContext.getContext().getString(R.string.camera_device_storage), false, true,false));
            devicesList.add(createNormalSetMode(NormalSetType.DEVICEMACADDRESS, EESmartAppContext.getContext().getString(R.string.camera_device_mac), false, false,false));
            devicesList.add(createNormalSetMode(NormalSetType.FIRMWARE, EESmartAppContext.getContext().getString(R.string.camera_device_firmware), false, false,false));
            devicesList.add(createNormalSetMode(NormalSetType.BATTERY, EESmartAppContext.getContext().getString(R.string.camera_device_battery), false, true,false));
            mNormalSettingFragmentAdapter = new NormalSettingFragmentAdapter(devicesList, this);
        }
        // This runs outside the null check, so every call hands the adapter to the view again.
        // Unlike feedBackSelectValue, it needs a non-null view.
        getMvpView().setDeviceInfoAdapter(mNormalSettingFragmentAdapter);
    }

    private NormalSetMode createNormalSetMode(NormalSetType nNormalSetType, String itemName, boolean showSplitLine, boolean tailIsNarrowIcon,boolean unShowFooticon) {
        NormalSetMode normalSetMode = new NormalSetMode();
        normalSetMode.setnNormalSetType(nNormalSetType);
        normalSetMode.setItemName(itemName);
        normalSetMode.setShowSplitLine(showSplitLine);
        normalSetMode.setTailIsNarrowIcon(tailIsNarrowIcon);
        normalSetMode.setUnShowFooticon(unShowFooticon);
        return normalSetMode;
    }
}
