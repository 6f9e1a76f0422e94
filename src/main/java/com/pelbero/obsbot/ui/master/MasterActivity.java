/*
 * Shows the faces the camera's AI follows and those it ignores, each list with an on/off switch,
 * and lets the user add a face from a new photo or an album pick. initView binds the views and
 * gives both RecyclerViews layouts, and initData has the presenter fill both lists and attach its
 * touch helper. It then asks the camera for its list when a link is up. The presenter drives the
 * screen back through the view callbacks: it hands in adapters, switch states, a file path for the
 * enlarged face, and loading-dialog messages. Photo results arrive in onActivityResult, are turned
 * into a file path there, and are passed to the presenter's addSendMaster.
 */
package com.pelbero.obsbot.ui.master;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.welmerio.mvpframework.factory.CreatePresenter;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.FrescoUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.interfaces.IMasterContract;
import com.pelbero.obsbot.presenter.master.MasterPresenter;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.widget.IosSwitch;
import com.pelbero.obsbot.widget.TipDialog;

import java.io.File;

/**
 * Faces the camera's AI follows (master list) and ignores (block list). Opened from the settings
 * list; the presenter keeps both lists, the MasterBean table and the camera in step.
 */
@CreatePresenter(MasterPresenter.class)
public class MasterActivity extends BaseAbstractMvpActivity<IMasterContract.View, MasterPresenter>
        implements IMasterContract.View {

    /**
     * Request codes the presenter starts the album and the camera with.
     */
    public static final int REQUEST_ALBUM = 20;
    public static final int REQUEST_CAMERA = 30;

    private ImageView backButton;
    private TextView titleView;
    private TextView masterModeView;
    private TextView blockModeView;
    private IosSwitch masterModeSwitch;
    private IosSwitch blockModeSwitch;
    private RecyclerView masterRecycle;
    private RecyclerView blockListRecycle;
    private SimpleDraweeView detailIconView;

    /**
     * Stays null until showProgress first runs, so disMissProgres, and onDestroy through it, check
     * it before use.
     */
    private TipDialog loadingDialog;

    @Override
    public int contentLayoutId() {
        return R.layout.activity_master;
    }

    @Override
    public void initView() {
        backButton = findViewById(R.id.back);
        titleView = findViewById(R.id.master_title_tv);
        masterModeView = findViewById(R.id.master_mode_tv);
        blockModeView = findViewById(R.id.block_mode_tv);
        masterModeSwitch = findViewById(R.id.master_mode_switch);
        blockModeSwitch = findViewById(R.id.block_mode_switch);
        masterRecycle = findViewById(R.id.master_rev);
        blockListRecycle = findViewById(R.id.blocklist_rev);
        detailIconView = findViewById(R.id.master_detail_icon);
        // Both lists scroll top to bottom in normal order.
        masterRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        blockListRecycle.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        // Applies the app's regular typeface to the title and both mode labels.
        FontUtils.changeRegularFont(getApplicationContext(), titleView, masterModeView, blockModeView);
    }

    @Override
    public void initData() {
        // The two lists are filled before the touch helper is attached, and the helper receives
        // the RecyclerViews that initView already set up.
        getMvpPresenter().initMasterListData();
        getMvpPresenter().initBlockListData();
        getMvpPresenter().initItemTouchHelper(masterRecycle, blockListRecycle);
        // The camera's list replaces the stored one; without a link only the stored one shows.
        if (ConnectManager.getInstance().isConnected()) {
            getMvpPresenter().queryMasterList(true);
        }
    }

    @Override
    public void eventLinster() {
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The switch reports its new state: true turns master mode on through the presenter and
        // false turns it off.
        masterModeSwitch.setOnToggleListener(new IosSwitch.OnToggleListener() {
            @Override
            public void onSwitchChangeListener(boolean change) {
                if (change) {
                    getMvpPresenter().openMasterSwitch();
                } else {
                    getMvpPresenter().closeMasterSwitch();
                }
            }
        });
        // Same pattern for the block list: true opens it and false closes it through the
        // presenter.
        blockModeSwitch.setOnToggleListener(new IosSwitch.OnToggleListener() {
            @Override
            public void onSwitchChangeListener(boolean change) {
                if (change) {
                    getMvpPresenter().openBlockListSwitch();
                } else {
                    getMvpPresenter().closeBlockListSwitch();
                }
            }
        });
        // Tapping the enlarged face hides it, just as the back key does.
        detailIconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailIconView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled shot or pick leaves both lists unchanged.
        if (resultCode != Activity.RESULT_OK)
            return;
        if (requestCode == REQUEST_CAMERA) {
            // The camera result carries no data, so the photo is read from the file
            // getTakePhotoFile reports, and it is only sent if that file was actually written.
            File photoFile = getMvpPresenter().getTakePhotoFile();
            if (!CheckNotNull.isNull(photoFile) && photoFile.exists()) {
                getMvpPresenter().addSendMaster(photoFile.getAbsolutePath());
            }
        } else if (requestCode == REQUEST_ALBUM && !CheckNotNull.isNull(data)) {
            String path;
            // From KitKat on, the picked Uri goes through the presenter's KitKat handler, and
            // older versions use the earlier one; either can give back null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                path = getMvpPresenter().handleImageOnKitkat(data.getData());
            } else {
                path = getMvpPresenter().handleImageBeforeKitkat(data.getData());
            }
            // A picture without a file path (no DATA column) cannot go up over FTP.
            if (!CheckNotNull.isNull(path)) {
                getMvpPresenter().addSendMaster(path);
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes the enlarged face.
        if (keyCode == KeyEvent.KEYCODE_BACK && detailIconView.getVisibility() == View.VISIBLE) {
            detailIconView.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void updateMasterRecycle(RecyclerView.Adapter adapter) {
        // Setting the adapter only when the instance differs avoids a full rebind when the
        // presenter hands in the same adapter again.
        if (masterRecycle.getAdapter() != adapter) {
            masterRecycle.setAdapter(adapter);
        }
    }

    @Override
    public void updateBlockListRecycle(RecyclerView.Adapter adapter) {
        // Same identity check as updateMasterRecycle, for the block list.
        if (blockListRecycle.getAdapter() != adapter) {
            blockListRecycle.setAdapter(adapter);
        }
    }

    @Override
    public void updateMasterSwitchStatus(boolean open) {
        masterModeSwitch.setChecked(open);
    }

    @Override
    public void updateBlockListSwitchStatus(boolean open) {
        blockModeSwitch.setChecked(open);
    }

    @Override
    public void showDetailFragmemt(String url) {
        // A null path leaves the enlarged view as it was.
        if (CheckNotNull.isNull(url))
            return;
        detailIconView.setVisibility(View.VISIBLE);
        FrescoUtils.displayPhoto(detailIconView, "file://" + url, detailIconView.getWidth(), detailIconView.getHeight());
    }

    @Override
    public void updateMasterControlStatus(boolean currentChecked, boolean enable) {
        // One call sets both switches: currentChecked goes to the master switch and enable to the
        // block-list switch.
        masterModeSwitch.setChecked(currentChecked);
        blockModeSwitch.setChecked(enable);
    }

    @Override
    public void showProgress(@StringRes int string_tip) {
        // One dialog, created on first use; later calls only change its message.
        if (CheckNotNull.isNull(loadingDialog)) {
            loadingDialog = new TipDialog(this, R.style.MasterLoadingDialog);
        }
        loadingDialog.setMessage(string_tip);
        // Skips show while the activity is finishing, when the dialog window could not be
        // attached, and skips it while the dialog is already up.
        if (!loadingDialog.isShowing() && !isFinishing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void disMissProgres() {
        if (!CheckNotNull.isNull(loadingDialog) && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        // Dismisses the dialog before super.onDestroy so its window is not left on a destroyed
        // activity.
        disMissProgres();
        super.onDestroy();
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }
}
