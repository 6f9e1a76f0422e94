/*
 * Shows the list of download missions above a storage summary, sizing its views by hand from
 * fractions of the screen size. initData applies an optional landscape request from the launching
 * intent, asks the presenter to query all download tasks, and posts a job that fills the storage
 * line. refreshMissions and showEmptyView are the DownLoadListView callbacks that fill the list or
 * swap it for the empty message; the adapter is built on the first refresh and reused afterwards.
 * onConfigurationChanged picks one of two layout builders, which both resize the same five views.
 */
package com.pelbero.obsbot.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.DownLoadListAdapter;
import com.pelbero.obsbot.biz.devicestatus.GimbalScreenStatus;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.contract.DownLoadListView;
import com.pelbero.obsbot.contract.AlbumAdapterCallback2;
import com.pelbero.obsbot.presenter.DownLoadPresenter;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.DataCleanManager;
import com.pelbero.obsbot.utils.SystemUtils;

import java.io.File;
import java.util.List;
import java.util.Locale;

import zlc.season.rxdownload3.core.Mission;

@CreatePresenter(DownLoadPresenter.class)
public class DownLoadListActivity extends BaseAbstractMvpActivity<DownLoadListView, DownLoadPresenter> implements DownLoadListView, AlbumAdapterCallback2

{

    private ImageView backButton;
    private TextView titleView;
    private RecyclerView recyclerView;
    private TextView emptyView;


    /**
     * Null until the first refreshMissions call builds it; its item count then decides whether a
     * later list is applied.
     */
    private DownLoadListAdapter adapter;

    private View headerView;
    private TextView storageText;
    /**
     * Read from the launching intent in initData; when true the screen is locked to landscape.
     */
    private boolean landscapeRequested;


    @Override
    public void saveInstanceState(Bundle bundle) {

    }


    /**
     * Called from onConfigurationChanged; every size is a fraction of the current screen and the
     * int casts truncate, so on a 1080 x 1920 screen the header is 1920 * 0.0625 = 120 px high and
     * the title sits 210 px down and 44 px in (1080 * 0.04166 = 44.99).
     */
    private void applyPortraitLayout() {
        RelativeLayout.LayoutParams headerLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (SystemUtils.getScreenHeight(getApplicationContext()) * 0.0625F));
        headerView.setLayoutParams(headerLayout);

        RelativeLayout.LayoutParams backLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (SystemUtils.getScreenHeight(getApplicationContext()) * 0.0625F));
        backButton.setLayoutParams(backLayout);

        RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.topMargin = (int) (SystemUtils.getScreenHeight(getApplicationContext()) * 0.109375F);
        titleLayout.leftMargin = (int) (SystemUtils.getScreenWidth(getApplicationContext()) * 0.04166F);
        titleView.setLayoutParams(titleLayout);


        RelativeLayout.LayoutParams rvLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // The list is anchored below the title, so it moves with whatever top margin the title
        // gets.
        rvLayout.addRule(RelativeLayout.BELOW, R.id.titleTv);
        rvLayout.topMargin = (int) (SystemUtils.getScreenHeight(getApplicationContext()) * 0.05078);
        recyclerView.setLayoutParams(rvLayout);

        RelativeLayout.LayoutParams emptyLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        // On a 1920 px high screen this pushes the empty message 492 px down (1920 * 0.25625 =
        // 492).
        emptyLayout.topMargin = (int) (SystemUtils.getScreenHeight(getApplicationContext()) * 0.25625);
        emptyLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        emptyView.setLayoutParams(emptyLayout);
    }

    /**
     * Landscape counterpart: a taller header fraction (0.1111 of height, 119 px on a 1080 px high
     * screen) and a horizontally centred title instead of a left margin.
     */
    private void applyLandscapeLayout() {

        RelativeLayout.LayoutParams headerLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (SystemUtils.getScreenHeight(getApplicationContext()) * 0.1111F));
        headerView.setLayoutParams(headerLayout);

        RelativeLayout.LayoutParams backLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, (int) (SystemUtils.getScreenHeight(getApplicationContext()) * 0.1111F));
        backButton.setLayoutParams(backLayout);

        RelativeLayout.LayoutParams titleLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        titleLayout.topMargin = (int) (SystemUtils.getScreenHeight(getApplicationContext()) * 0.0277);
        titleLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        titleView.setLayoutParams(titleLayout);


        RelativeLayout.LayoutParams rvLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        rvLayout.addRule(RelativeLayout.BELOW, R.id.titleTv);
        rvLayout.topMargin = (int) (SystemUtils.getScreenHeight(getApplicationContext()) * 0.08055);
        recyclerView.setLayoutParams(rvLayout);

        // Unlike portrait, the empty message wraps its content here rather than filling the
        // parent.
        RelativeLayout.LayoutParams emptyLayout = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        emptyLayout.topMargin = (int) (SystemUtils.getScreenHeight(getApplicationContext()) * 0.3);
        emptyLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
        emptyView.setLayoutParams(emptyLayout);

    }


    @Override
    public int contentLayoutId() {
        return R.layout.activity_download;
    }

    /**
     * The layout builders replace the layout params of these same views, so they have to be looked
     * up here before either builder runs.
     */
    @Override
    public void initView() {
        storageText = findViewById(R.id.tvStorage);
        backButton = findViewById(R.id.backButton);
        titleView = findViewById(R.id.titleTv);
        emptyView = findViewById(R.id.noDataTv);
        recyclerView = findViewById(R.id.albumRlv);
        headerView = findViewById(R.id.topHeaderView);

        FontUtils.changeRegularFont(getApplicationContext(), emptyView, storageText);
        FontUtils.changeMediumFont(getApplicationContext(), titleView);

    }

    @Override
    public void eventLinster() {
        backButton.setOnClickListener(view -> finish());
    }


    @Override
    public void initData() {


        Intent intent = getIntent();

        if (!CheckNotNull.isNull(intent)) {
            // The extra defaults to false, so a missing key leaves the orientation unchanged.
            landscapeRequested = intent.getBooleanExtra("Outer_Activity_Orientation_Status", false);
            if (landscapeRequested) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        }

        // 查询所有下载任务
        getMvpPresenter().queryAllDownLoadTask();
        // The storage line is filled in a posted job; any exception inside it is only printed and
        // leaves the text as it was.
        HandlerManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        File storageFile = Environment.getExternalStorageDirectory();
                        if (storageFile.exists()) {
                            StatFs statFs = new StatFs(storageFile.getPath());
                            // Free space is read from the external storage root, while the used
                            // figure is the total size of the default album folder.
                            long availableBytes = statFs.getAvailableBytes();
                            long fileSize = DataCleanManager.getFolderSize(new File(DirectoryPath.getDefaultAlbumPath()));

                            // The divisor is a double, so the division runs in floating point and
                            // cannot overflow int; 5368709120 bytes gives 5.00 after formatting to
                            // two decimals.
                            double availableGb = availableBytes / (1024 * 1024 * 1024.00);
                            String availableSize = String.format(Locale.getDefault(), "%.2f", availableGb);

                            double albumGb = fileSize / (1024 * 1024 * 1024.00);
                            String downLoadFileSize = String.format(Locale.getDefault(), "%.2f", albumGb);

                            // The string resource receives the album size first and the free space
                            // second.
                            storageText.setText(String.format(Locale.getDefault(), getString(R.string.text_download_storage), downLoadFileSize, availableSize));

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);


        // The landscape layout is used when the new configuration is landscape or when
        // GimbalScreenStatus reports orientation 0, whatever the configuration says; every other
        // case gets the portrait layout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE || GimbalScreenStatus.getInstance().getScreenOrientation() == 0) {
            applyLandscapeLayout();
        } else {
            applyPortraitLayout();
        }


    }

    @Override
    public void setWindowParam() {
        // Re-hides the navigation bar on every system UI visibility change.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(visibility -> {
                    SystemUtils.hideNavigationBar(getWindow());
                }
        );
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hidden again on each focus change as well, in addition to the listener set in
        // setWindowParam.
        SystemUtils.hideNavigationBar(getWindow());
    }

    /**
     * Returns false when the list was applied and true when it was ignored. The first call builds
     * the adapter with a vertical LinearLayoutManager; later calls replace the missions only when
     * the new list is longer, so a list of 3 arriving after 5 items returns true and leaves the 5
     * on screen.
     */
    @Override
    public boolean refreshMissions(List<Mission> list) {
        if (CheckNotNull.isNull(adapter)) {
            adapter = new DownLoadListAdapter(list, this);
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            layoutManager.setOrientation(RecyclerView.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.setAdapter(adapter);
            return false;
        } else {
            int itemCount = adapter.getItemCount();
            if (list.size() > itemCount) {
                adapter.setMissions(list);
                return false;
            }
        }
        return true;
    }

    @Override
    public void showEmptyView(boolean isShow) {
        // Visibility is switched inside a posted job, and the list and the empty message are
        // always set to opposite states.
        HandlerManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (isShow) {
                    emptyView.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

}
