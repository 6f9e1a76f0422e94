/*
 * Builds a two-row settings list (clip count and clip duration) and opens the matching settings
 * screen when a row is tapped. initPerfectMomentDatas creates the beans and one adapter, with this
 * presenter as the adapter's callback, and passes the adapter to the view whenever a view is
 * attached. A tap reaches selectPerfectMoment, which picks the target screen from the bean's
 * setting type and starts it for a result through jump2Activity.
 */
package com.pelbero.obsbot.presenter.setting;

import android.app.Activity;
import android.content.Intent;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.PerfectMomentAdapter;
import com.pelbero.obsbot.biz.settingconfig.SettingConfigData;
import com.pelbero.obsbot.contract.MomentsView;
import com.pelbero.obsbot.contract.PerfectMomentCallback;
import com.pelbero.obsbot.entity.PerfectMomentBean;
import com.pelbero.obsbot.ui.setting.ClipNumberSettingActivity;
import com.pelbero.obsbot.ui.setting.ClipTimeSettingActivity;
import com.pelbero.obsbot.utils.CheckNotNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:完美时刻presenter
 */
public class PerfectMomentPresenter extends BaseMvpPresenter<MomentsView> implements PerfectMomentCallback {
    /**
     * Created on the first initPerfectMomentDatas call and shared with the adapter.
     */
    private List<PerfectMomentBean> perfectMomentBeans;
    private PerfectMomentAdapter mPerfectMomentAdapter;

    @Override
    public void selectPerfectMoment(PerfectMomentBean perfectMomentBean) {
        // Only CLIPNUMBER and CLIPTIME open a screen; any other type is ignored.
        switch (perfectMomentBean.getSettingType()) {
            case CLIPNUMBER:
                // The request code is the setting type's ordinal, so the result handler can tell
                // which of the two screens returned.
                jump2Activity(ClipNumberSettingActivity.class, SettingConfigData.SettingType.CLIPNUMBER.ordinal());
                break;
            case CLIPTIME:
                jump2Activity(ClipTimeSettingActivity.class, SettingConfigData.SettingType.CLIPTIME.ordinal());
                break;
            default:
                break;
        }
    }

    private void jump2Activity(Class activityClass, int requestType) {
        // The attached view must be an Activity; when no view is attached, nothing is started.
        Activity activity = (Activity) getMvpView();
        if (CheckNotNull.isNull(activity)) {
            return;
        }
        Intent intent = new Intent();
        intent.setClass(EESmartAppContext.getContext(), activityClass);
        activity.startActivityForResult(intent, requestType);
        // Sets an enter animation for the new screen and passes 0, so no exit animation is set for
        // the current one.
        activity.overridePendingTransition(R.anim.anim_toptobottom_in, 0);
    }

    public void initPerfectMomentDatas() {
        // The beans and the adapter are made once and reused, so later calls keep the same
        // objects.
        if (CheckNotNull.isNull(perfectMomentBeans)) {
            perfectMomentBeans = new ArrayList<>();
            perfectMomentBeans.add(PerfectMomentBean.obtain(EESmartAppContext.getContext().getString(R.string.number_of_video_clips), SettingConfigData.SettingType.CLIPNUMBER));
            perfectMomentBeans.add(PerfectMomentBean.obtain(EESmartAppContext.getContext().getString(R.string.clip_duration), SettingConfigData.SettingType.CLIPTIME));
        }
        if (CheckNotNull.isNull(mPerfectMomentAdapter)) {
            mPerfectMomentAdapter = new PerfectMomentAdapter(perfectMomentBeans, this);
        }
        // The view may be detached, so it is checked before the adapter is handed over.
        if (!CheckNotNull.isNull(getMvpView())) {
            getMvpView().setMomentAdapter(mPerfectMomentAdapter);
        }
    }
}
