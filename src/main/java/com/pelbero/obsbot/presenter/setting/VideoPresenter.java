/*
 * Builds the video settings screen: a top list with one resolution row and, when a row is chosen,
 * a sub-list of options whose selected row mirrors the current value in DeviceConfigStore.
 * initData must run first, because it stores the view that every builder reads, builds the top
 * list once and registers for events. createSubListData dispatches a top-level row to a builder by
 * setting type. Each builder creates its list only the first time, caches it in a field, and then
 * passes the cached list to refreshSubSettings. A DpiSettingEvent re-shows the resolution list
 * that matches the current Pal/Ntsc mode.
 */
package com.pelbero.obsbot.presenter.setting;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.VideoSettingRecycleAdapter;
import com.pelbero.obsbot.biz.devicestatus.DeviceConfigStore;
import com.pelbero.obsbot.biz.enumtype.VideoSettingType;
import com.pelbero.obsbot.contract.PositionSelectListener;
import com.pelbero.obsbot.entity.VideoSettingModel;
import com.pelbero.obsbot.events.DpiSettingEvent;
import com.pelbero.obsbot.ui.setting.VideoSettingActitity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.EventsUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoPresenter extends BaseMvpPresenter implements PositionSelectListener {
    /**
     * Top-level rows, built once in initData and indexed by selectPosition.
     */
    private List<VideoSettingModel> videoSettingModelList;
    /**
     * Cached loop-period sub-list; it stays null until createCycleRecordData first builds it.
     */
    private List<VideoSettingModel> recycleRecordList;
    /**
     * Cached resolution sub-lists, one for Pal/Ntsc mode 1, one for 0 and one for any other value;
     * each stays null until its builder first runs and is not rebuilt afterwards.
     */
    private List<VideoSettingModel> dpipaldList, dpiNtscdList, dpiFilmdList;
    /**
     * Cached focus sub-list, built once by createFocusData.
     */
    private List<VideoSettingModel> foucesList;

    /**
     * Adapter for the top list, created in addItemListData with this presenter as its selection
     * listener.
     */
    private VideoSettingRecycleAdapter mVideoSettingRecycleAdapter;


    /**
     * The view cast from getMvpView in initData; every builder reads its strings from it.
     */
    private VideoSettingActitity mVideoSettingActitity;

    /**
     * Adds the single resolution row (no switch, not a header, send value 0) and wraps the list in
     * an adapter. Passing this presenter means taps come back to selectPosition. If there is no
     * view, it returns early and no adapter is created.
     */
    private void addItemListData() {
        if (CheckNotNull.isNull(mVideoSettingActitity)) {
            return;
        }


        videoSettingModelList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_dpi), false, VideoSettingType.DPI, false, false, 0));


        mVideoSettingRecycleAdapter = new VideoSettingRecycleAdapter(videoSettingModelList, this);
        mVideoSettingActitity.setSubSettingAdapter(mVideoSettingRecycleAdapter);


    }

    /**
     * Dispatches on the row's setting type and passes the row name on as the sub-list title. Other
     * types, such as CHOICE_MODE_DPI, match no case and show nothing.
     */
    public void createSubListData(VideoSettingModel mVideoSettingModel) {
        switch (mVideoSettingModel.getmVideoSettingType()) {
            case DPI:
                // the device's current format decides which resolution list is shown
                if (DeviceConfigStore.getInstance().getPalNtscMode() == 1) {
                    createDpiPalData(mVideoSettingModel.getItemName());
                } else if (DeviceConfigStore.getInstance().getPalNtscMode() == 0) {
                    createDpiNtfsData(mVideoSettingModel.getItemName());
                } else {
                    // Any mode other than 0 or 1 reaches this branch, so the film list is the
                    // fallback; for example, mode 2 shows it.
                    createDpiFilmData(mVideoSettingModel.getItemName());
                }

                break;
            case FOCUSMODE:
                createFocusData(mVideoSettingModel.getItemName());
                break;
            case CYCLERECORD:
                createCycleRecordData(mVideoSettingModel.getItemName());
                break;
        }
    }

    /**
     * Row 0 is the format chooser, sending 1 here (0 in the Ntsc list, 2 in the film list). Row 1
     * is a category header that is never selected. The resolution rows send 0 to 5, and a row is
     * marked selected when getRecordResolution equals its send value. For example, light mode 2 marks the
     * 6M row.
     */
    private void createDpiPalData(String categroy) {
        // The list is built only while the cache is null and a view exists. After that, the
        // selected flags keep the resolution read at the first build, and each call only re-shows
        // the cached list.
        if (CheckNotNull.isNull(dpipaldList) && !CheckNotNull.isNull(mVideoSettingActitity)) {
            dpipaldList = new ArrayList<>();
            // Read once per build; a value outside 0 to 5 leaves no resolution row selected.
            byte dpiValue = DeviceConfigStore.getInstance().getRecordResolution();
            dpipaldList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_choice_format_dpi), false, VideoSettingType.CHOICE_MODE_DPI, false, false, 1));
            // Header row: the category flag is set and the selected flag is fixed false, so its
            // send value of 0 plays no part in selection.
            dpipaldList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_4K_LABEL), false, VideoSettingType.DPI, true, false, 0));
            dpipaldList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_10M), false, VideoSettingType.DPI, false, dpiValue == 0, 0));
            dpipaldList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_8M), false, VideoSettingType.DPI, false, dpiValue == 1, 1));
            dpipaldList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_6M), false, VideoSettingType.DPI, false, dpiValue == 2, 2));
            dpipaldList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_4M), false, VideoSettingType.DPI, false, dpiValue == 3, 3));
            dpipaldList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_2M), false, VideoSettingType.DPI, false, dpiValue == 4, 4));
            dpipaldList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_1M), false, VideoSettingType.DPI, false, dpiValue == 5, 5));

        }
        // Runs whether or not the cache was just built; when called from receiveDpiSettingEvent,
        // categroy is null and a null title is passed on.
        mVideoSettingActitity.refreshSubSettings(dpipaldList, categroy);
    }

    /**
     * Same eight-row layout as the Pal list, with Ntsc labels; it is chosen when the Pal/Ntsc mode
     * is 0.
     */
    private void createDpiNtfsData(String categroy) {
        if (CheckNotNull.isNull(dpiNtscdList) && !CheckNotNull.isNull(mVideoSettingActitity)) {
            dpiNtscdList = new ArrayList<>();
            byte dpiValue = DeviceConfigStore.getInstance().getRecordResolution();
            dpiNtscdList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_choice_format_dpi), false, VideoSettingType.CHOICE_MODE_DPI, false, false, 0));

            dpiNtscdList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_4K_LABEL), false, VideoSettingType.DPI, true, false, 0));
            dpiNtscdList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_10M_NTSF), false, VideoSettingType.DPI, false, dpiValue == 0, 0));
            dpiNtscdList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_8M_NTSF), false, VideoSettingType.DPI, false, dpiValue == 1, 1));
            dpiNtscdList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_6M_NTSF), false, VideoSettingType.DPI, false, dpiValue == 2, 2));
            dpiNtscdList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_4M_NTSF), false, VideoSettingType.DPI, false, dpiValue == 3, 3));
            dpiNtscdList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_2M_NTSF), false, VideoSettingType.DPI, false, dpiValue == 4, 4));
            dpiNtscdList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_1M_NTSF), false, VideoSettingType.DPI, false, dpiValue == 5, 5));

        }
        mVideoSettingActitity.refreshSubSettings(dpiNtscdList, categroy);
    }

    /**
     * Same eight-row layout with film labels; it is chosen for any Pal/Ntsc mode other than 0 or
     * 1.
     */
    private void createDpiFilmData(String categroy) {
        if (CheckNotNull.isNull(dpiFilmdList) && !CheckNotNull.isNull(mVideoSettingActitity)) {
            dpiFilmdList = new ArrayList<>();
            byte dpiValue = DeviceConfigStore.getInstance().getRecordResolution();
            dpiFilmdList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_choice_format_dpi), false, VideoSettingType.CHOICE_MODE_DPI, false, false, 2));

            dpiFilmdList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_4K_LABEL), false, VideoSettingType.DPI, true, false, 0));
            dpiFilmdList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_10M_FILM), false, VideoSettingType.DPI, false, dpiValue == 0, 0));
            dpiFilmdList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_8M_FILM), false, VideoSettingType.DPI, false, dpiValue == 1, 1));
            dpiFilmdList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_6M_FILM), false, VideoSettingType.DPI, false, dpiValue == 2, 2));
            dpiFilmdList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_4M_FILM), false, VideoSettingType.DPI, false, dpiValue == 3, 3));
            dpiFilmdList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_2M_FILM), false, VideoSettingType.DPI, false, dpiValue == 4, 4));
            dpiFilmdList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_DPI_1M_FILM), false, VideoSettingType.DPI, false, dpiValue == 5, 5));

        }
        mVideoSettingActitity.refreshSubSettings(dpiFilmdList, categroy);
    }


    /**
     * The three rows are ordered differently from their send values: auto is 0, manual is 2 and
     * person is 1. The row whose send value equals getFocusMode is selected, so mode 1 marks the
     * third row. The list is cached like the resolution lists.
     */
    private void createFocusData(String categroy) {
        if (CheckNotNull.isNull(foucesList) && !CheckNotNull.isNull(mVideoSettingActitity)) {
            foucesList = new ArrayList<>();
            byte mode = DeviceConfigStore.getInstance().getFocusMode();
            foucesList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_focus_crontrol_auto), false, VideoSettingType.FOCUSMODE, false, mode == 0, 0));
            foucesList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_focus_crontrol_manual), false, VideoSettingType.FOCUSMODE, false, mode == 2, 2));
            foucesList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_focus_person), false, VideoSettingType.FOCUSMODE, false, mode == 1, 1));

        }
        mVideoSettingActitity.refreshSubSettings(foucesList, categroy);
    }


    /**
     * Four loop-period rows with send values 0 to 3 in order, the first being the disable choice.
     * A loop period of 3 marks the last row, and a value outside 0 to 3 marks none.
     */
    private void createCycleRecordData(String categroy) {
        if (CheckNotNull.isNull(recycleRecordList) && !CheckNotNull.isNull(mVideoSettingActitity)) {
            recycleRecordList = new ArrayList<>();
            byte value = DeviceConfigStore.getInstance().getLoopPeriod();
            recycleRecordList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.camera_setting_disable), false, VideoSettingType.CYCLERECORD, false, value == 0, 0));
            recycleRecordList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_cycle_five), false, VideoSettingType.CYCLERECORD, false, value == 1, 1));
            recycleRecordList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_cycle_ten), false, VideoSettingType.CYCLERECORD, false, value == 2, 2));
            recycleRecordList.add(createVideoSettingModel(mVideoSettingActitity.getString(R.string.setting_cycle_twenty), false, VideoSettingType.CYCLERECORD, false, value == 3, 3));
        }
        mVideoSettingActitity.refreshSubSettings(recycleRecordList, categroy);
    }


    /**
     * Fills a model from positional flags: isShowButton sets the switch, isCatergory marks a
     * header and isSelect sets the checked state. sendValue is narrowed to a byte, which leaves
     * the values 0 to 5 used here unchanged.
     */
    private VideoSettingModel createVideoSettingModel(String name, boolean isShowButton, VideoSettingType mVideoSettingType, boolean isCatergory, boolean isSelect, int sendValue) {
        VideoSettingModel mVideoSettingModel = new VideoSettingModel();
        mVideoSettingModel.setItemName(name);
        mVideoSettingModel.setShowSwitch(isShowButton);
        mVideoSettingModel.setmVideoSettingType(mVideoSettingType);
        mVideoSettingModel.setCategory(isCatergory);
        mVideoSettingModel.setSlect(isSelect);
        mVideoSettingModel.setSendValue((byte) sendValue);
        return mVideoSettingModel;
    }

    /**
     * Must run before the other methods, since it sets the view field they read. The top list is
     * built only on the first call, while event registration happens on every call and is undone
     * in onDetachMvpView.
     */
    public void initData() {
        mVideoSettingActitity = (VideoSettingActitity) getMvpView();
        if (CheckNotNull.isNull(videoSettingModelList)) {
            videoSettingModelList = new ArrayList<>();
            addItemListData();
        }
        EventsUtils.registerEvent(this);

    }


    /**
     * Unregisters so DpiSettingEvent no longer reaches this presenter once the view is detached.
     */
    @Override
    public void onDetachMvpView() {
        super.onDetachMvpView();
        EventsUtils.unRegisterEvent(this);
    }

    /**
     * Passes the tapped top-level row to the view. The position indexes videoSettingModelList,
     * which holds only the resolution row, so only position 0 is in range.
     */
    @Override
    public void selectPosition(int position) {
        if (!CheckNotNull.isNull(mVideoSettingActitity)) {
            mVideoSettingActitity.showSubSettings(videoSettingModelList.get(position));
        }
    }

    /**
     * Runs on the main thread because it drives UI refreshes. It maps the Pal/Ntsc mode like
     * createSubListData (0 Ntsc, 1 Pal, anything else film) and re-shows that cached list with a
     * null title. A list that is already built is not rebuilt, so its selected flags are not
     * re-read.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveDpiSettingEvent(DpiSettingEvent mSettingEvent) {
        byte audioMode = DeviceConfigStore.getInstance().getPalNtscMode();
        if (audioMode == 0) {
            createDpiNtfsData(null);
        } else if (audioMode == 1) {
            createDpiPalData(null);
        } else {
            createDpiFilmData(null);
        }


    }


}
