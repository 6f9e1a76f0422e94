/*
 * Runs a photo beauty and filter editing screen on top of a presenter-driven timeline. initData
 * reads a BeautyBean and a MediaModel from the launching Intent and hands them to the presenter.
 * The presenter uses the photo size and the live window to set up the preview, then calls back
 * into initAdapter and updateLiveWindowParams. The two tabs swap adapters on a single RecyclerView
 * and record the choice in mSelectType. Cancel and back remove the effect for the current tab,
 * while confirm returns the bean to the caller.
 */
package com.pelbero.obsbot.ui.decorate;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.meicam.sdk.NvsLiveWindow;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.PhotoEditBeautyAdapter;
import com.pelbero.obsbot.adapter.PhotoEditFilterAdapter;
import com.pelbero.obsbot.entity.BeautyBean;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.interfaces.IPhotoBeautyEditContract;
import com.pelbero.obsbot.presenter.drcorate.PhotoBeautyEditPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.widget.EditBeautyItemDecoration;

import java.util.List;

/**
 * The annotation names the presenter that getMvpPresenter returns, and the activity in turn serves
 * as that presenter's view for its callbacks.
 */
@SuppressLint("Registered")
@CreatePresenter(PhotoBeautyEditPresenter.class)
public class PhotoDecorateSdkActivity extends BaseAbstractMvpActivity<IPhotoBeautyEditContract.View, PhotoBeautyEditPresenter> implements IPhotoBeautyEditContract.View {
    /**
     * Tracks the current tab, starting on beauty. quitActivity reads it to decide which timeline
     * effect to remove.
     */
    private SelectType mSelectType = SelectType.BEAUTY;
    private TextView beautyTv;
    private TextView filterTv;
    private TextView cancelTv;
    private TextView confirmTv;
    private TextView hintTv;
    /**
     * The preview surface: it is passed to initTimeLine, and updateLiveWindowParams resizes it.
     */
    private NvsLiveWindow liveWindow;
    private RecyclerView handleContentRcv;
    /**
     * Both adapters are built only in initAdapter, and the tab listeners swap between them.
     */
    private PhotoEditBeautyAdapter mPhotoEditBeautyAdapter;
    private PhotoEditFilterAdapter mPhotoEditFilterAdapter;

    //向外传递数据
    private BeautyBean defaultBeautyBean;
    /**
     * Only its width and height are used, to give the presenter the photo ratio.
     */
    private MediaModel currentMediaModel;

    @Override
    public int contentLayoutId() {
        return R.layout.activity_photo_beauty_edit;
    }

    @Override
    public void saveInstanceState(Bundle bundle) {

    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        // With no Intent nothing is handed to the presenter, so the adapters are never created.
        if (!CheckNotNull.isNull(intent)) {
            // These keys must match the extras the caller puts in. editComplete writes the same
            // bean key back.
            defaultBeautyBean = (BeautyBean) intent.getSerializableExtra("Default_Beauty_Bean");
            currentMediaModel = (MediaModel) intent.getSerializableExtra("Share_Item_Data");
            getMvpPresenter().setDefaultBeautyBean(defaultBeautyBean);
            getMvpPresenter().initPhotoRatio(currentMediaModel.getWidth(), currentMediaModel.getHeight());
            // liveWindow must already be assigned by initView, because this call receives it.
            getMvpPresenter().initTimeLine(liveWindow);
            getMvpPresenter().initBeautyItemData(defaultBeautyBean);
        }
    }

    @Override
    public void initView() {
        beautyTv = findViewById(R.id.beauty_tv);
        filterTv = findViewById(R.id.filter_tv);
        cancelTv = findViewById(R.id.cancel_tv);
        confirmTv = findViewById(R.id.confirm_tv);
        hintTv = findViewById(R.id.hint_tv);
        liveWindow = findViewById(R.id.live_window);
        handleContentRcv = findViewById(R.id.handle_content_rcv);

        // The initial tab highlight mirrors mSelectType, which is beauty unless it was changed
        // earlier.
        if (mSelectType == SelectType.BEAUTY) {
            beautyTv.setSelected(true);
            filterTv.setSelected(false);
        } else {
            beautyTv.setSelected(false);
            filterTv.setSelected(true);
        }

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), beautyTv, filterTv, cancelTv, confirmTv, hintTv);
    }

    @Override
    public void eventLinster() {
        cancelTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                quitActivity();
            }
        });

        confirmTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editComplete();
            }
        });

        beautyTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectType = SelectType.BEAUTY;
                beautyTv.setSelected(true);
                filterTv.setSelected(false);
                // Both tabs share one RecyclerView, so selecting a tab only replaces the adapter.
                // The other tab's adapter stays cached in its field.
                handleContentRcv.setAdapter(mPhotoEditBeautyAdapter);
            }
        });

        filterTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSelectType = SelectType.FILTER;
                beautyTv.setSelected(false);
                filterTv.setSelected(true);
                handleContentRcv.setAdapter(mPhotoEditFilterAdapter);
            }
        });
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        SystemUtils.hideNavigationNotFullScreenBar(getWindow());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The navigation bar is hidden again each time the window regains focus, not only once in
        // setWindowParam.
        if (hasFocus) {
            SystemUtils.hideNavigationNotFullScreenBar(getWindow());
        }
    }

    @Override
    public void updateLiveWindowParams(int width, int height, int gravity) {
        // Gives the preview an exact width and height and centres it in its FrameLayout parent.
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, height);
        layoutParams.gravity = Gravity.CENTER;
        liveWindow.setLayoutParams(layoutParams);
    }

    @Override
    public void initAdapter(List<BeautyBean> list) {
        // The null checks keep existing adapters on repeat calls. Both adapters wrap the same list
        // and forward to the presenter.
        if (CheckNotNull.isNull(mPhotoEditBeautyAdapter)) {
            mPhotoEditBeautyAdapter = new PhotoEditBeautyAdapter(list, getMvpPresenter());
        }

        if (CheckNotNull.isNull(mPhotoEditFilterAdapter)) {
            mPhotoEditFilterAdapter = new PhotoEditFilterAdapter(list, getMvpPresenter(), R.layout.activity_photo_edit_filter_recycle_item);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(EESmartAppContext.getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        handleContentRcv.setLayoutManager(layoutManager);

        EditBeautyItemDecoration editBeautyItemDecoration = new EditBeautyItemDecoration();
        handleContentRcv.addItemDecoration(editBeautyItemDecoration);

        // Starts on the beauty adapter, matching the default beauty tab.
        handleContentRcv.setAdapter(mPhotoEditBeautyAdapter);
    }

    @Override
    public void onBackPressed() {
        // Back follows the same cleanup path as the cancel button.
        quitActivity();
        super.onBackPressed();
    }

    //用于退出页面
    private void quitActivity() {
        // Only the effect type belonging to the selected tab is removed. For example, leaving from
        // the filter tab calls removeTimeLinePackageVideoFx.
        if (mSelectType == SelectType.BEAUTY) {
            getMvpPresenter().removeTimeLineVideoFx();
        } else {
            getMvpPresenter().removeTimeLinePackageVideoFx();
        }

        // Cancel also reports RESULT_OK, but it attaches no data. Callers can only tell it from
        // confirm by the missing bean extra.
        setResult(Activity.RESULT_OK);
        PhotoDecorateSdkActivity.this.finish();
        // Uses no enter animation and plays the outer animation on the screen being closed.
        PhotoDecorateSdkActivity.this.overridePendingTransition(0, R.anim.photo_set_activity_outer);
    }

    //用于透传数据并且回退
    private void editComplete() {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // The bean goes back under the same key it was read from in initData.
        bundle.putSerializable("Default_Beauty_Bean", defaultBeautyBean);
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(0, R.anim.photo_set_activity_outer);
    }

    /**
     * Names the two tabs, and each constant carries a lowercase category string.
     */
    private enum SelectType {
        BEAUTY("beauty"), FILTER("filter");

        public String getSelectTypeCategory() {
            return selectTypeCategory;
        }

        private String selectTypeCategory;

        SelectType(String type) {
            selectTypeCategory = type;
        }
    }
}
