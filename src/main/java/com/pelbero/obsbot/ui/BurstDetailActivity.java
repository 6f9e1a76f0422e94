/*
 * Shows the photos of one burst group, described by a MediaModel passed in the intent, in a large
 * gallery paired with a thumbnail strip, and lets the user select, delete or download them. The
 * presenter is asked to load the list in onStart, from the camera side when isTagAlbum is set or
 * from a local directory otherwise, and calls back showBurstList or refreshBurstList, which hop
 * onto the UI thread to fill both adapters. The static selectedPosition is the shared cursor that
 * every gallery listener writes and the delete and menu buttons read. inDetailMode picks between
 * the detail layout and the overview layout. On finish a sticky UpdateBurstCategoryEvent carries
 * the final count back, but only after a refresh has set dataLoaded.
 */
package com.pelbero.obsbot.ui;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.ViewPager;

import com.welmerio.mvpframework.factory.CreatePresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.BurstGalleryAdapter;
import com.pelbero.obsbot.contract.BurstActionListener;
import com.pelbero.obsbot.contract.BurstDetailView;
import com.pelbero.obsbot.entity.BurstItemBean;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.BurstEvent;
import com.pelbero.obsbot.events.UpdateBurstCategoryEvent;
import com.pelbero.obsbot.presenter.album.BurstDetailPresenter;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.JudgeDaoubleUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ViewHelpUtils;
import com.pelbero.obsbot.widget.BurstGallery;
import com.pelbero.obsbot.widget.ConfirmActionDialog;
import com.pelbero.obsbot.widget.ConfirmActionDialog2;
import com.pelbero.obsbot.widget.TipDialog;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@CreatePresenter(BurstDetailPresenter.class)
public class  BurstDetailActivity extends BaseAbstractMvpActivity<BurstDetailView, BurstDetailPresenter>
        implements BurstDetailView, BurstActionListener {
    /**
     * Static, so it is shared by every instance of this activity. It is reset to 0 in onStart on
     * first load and is overwritten by every page-select callback of either gallery.
     */
    public static int selectedPosition;
    private ImageView typeIcon;
    //顶部区域
    private RelativeLayout headerBar;
    private ImageButton albumButton;
    private ImageView closeButton;
    private TextView titleText;
    private TextView deleteText;
    private RelativeLayout emptyView;
    private ImageView hintImage;
    //底部区域
    private RelativeLayout bottomBar;
    private RelativeLayout footerBar;
    private TextView countText;
    private TextView enterButton;
    //预览区域
    private BurstGallery bigGallery;
    private BurstGallery smallGallery;
    private RelativeLayout menuLayout;
    private TextView deleteItemButton;
    private TextView downloadSmallButton;
    private TextView downloadOriginalButton;
    private BurstGalleryAdapter bigAdapter;
    private BurstGalleryAdapter smallAdapter;
    /**
     * Read from the "Burst_Select_Position" extra with a default of -1. It is only handed back in
     * the event sent from finish.
     */
    private int initialPosition;
    /**
     * Read from the "Phtot_Ratio" extra with a default of 2 and given to both adapters.
     * receiveBurstEvent replaces it when a photo's measured aspect maps to a different type.
     */
    private int ratioType;
    /**
     * Records the last ratio type applied from a BurstEvent. It starts at 0 and is only written
     * after a successful resize.
     */
    private int lastRatioType;
    /**
     * Set to true on every onStart. Cleared when the title is tapped in detail mode or when a
     * delete request has nothing selected.
     */
    private volatile boolean inDetailMode;
    /**
     * Set only by refreshBurstList. While it is false, each onStart rebuilds the adapters and
     * queries again, and finish does not post its event.
     */
    private boolean dataLoaded;
    /**
     * Chooses the camera-side path (remote query, keep/delete dialog, tag menu) or the local path
     * (directory query, single-item delete). It also decides which MediaModel path fields the
     * first item updates.
     */
    private boolean isTagAlbum;
    private MediaModel burstModel;
    /**
     * Created lazily by showProgress and reused for every later progress message.
     */
    private TipDialog loadingDialog;

    @Override
    public void showBurstList(List<BurstItemBean> data) {
        // The presenter may call this off the main thread, so all view and adapter work is posted
        // to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Hides the same views that exitBigGalleryMode hides, but leaves inDetailMode
                // unchanged.
                ViewHelpUtils.changeViewState(View.GONE, titleText, deleteText, smallGallery, hintImage);
                //设置大图模式的数据
                bigAdapter.setItems(data);
                bigAdapter.setFullScreen(false);
                //设置底部小图的数据
                smallAdapter.setItems(data);
                int itemCount = data.size();

                // Photo types 2, 6 and 7 each select their own count format. Any other type leaves
                // the count text as it was.
                if (!CheckNotNull.isNull(burstModel)) {
                    if (burstModel.getPhotoType() == 2) {
                        countText.setText(String.format(getString(R.string.burst_count_snap), itemCount));
                    } else if (burstModel.getPhotoType() == 6) {
                        countText.setText(String.format(getString(R.string.burst_count_hdr), itemCount));
                    } else if (burstModel.getPhotoType() == 7) {
                        countText.setText(String.format(getString(R.string.burst_count_timelapse), itemCount));
                    }
                }
                // Writes the count and the first item's path back into burstModel, so the event
                // posted from finish carries the current cover. In tag mode both the download and
                // thumbnail paths are set; otherwise only the local file path is set.
                if (!CheckNotNull.isNull(burstModel)) {
                    burstModel.setSubCountNumber(itemCount);
                    if (data.size() > 0) {
                        if (isTagAlbum) {
                            burstModel.setDownLoadSmallPath(data.get(0).getPath());//小图path
                            burstModel.setThumFilePath(data.get(0).getThumPath());
                        } else {
                            burstModel.setFileLocalPath(data.get(0).getPath());
                        }
                    }
                }
                // An empty list shows the empty view. In local mode it also asks the presenter to
                // remove the burst's directory.
                if (data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    if (!isTagAlbum) {
                        getMvpPresenter().deleteBurstDirectory(burstModel.getBurstSubPath());
                    }
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    public void hideProgress() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Dismisses the dialog that showProgress created.
                loadingDialog.dismiss();
            }
        });

    }

    @Override
    public void refreshBurstList(List<BurstItemBean> data) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Marking the data as loaded stops a later onStart from rebuilding the adapters,
                // and it enables the finish event.
                dataLoaded = true;
                if (!CheckNotNull.isNull(burstModel)) {
                    if (burstModel.getPhotoType() == 2) {
                        countText.setText(String.format(getString(R.string.burst_count_snap), data.size()));
                    } else if (burstModel.getPhotoType() == 6) {
                        countText.setText(String.format(getString(R.string.burst_count_hdr), data.size()));
                    } else if (burstModel.getPhotoType() == 7) {
                        countText.setText(String.format(getString(R.string.burst_count_timelapse), data.size()));
                    }
                }

                bigAdapter.setItems(data);
                smallAdapter.setItems(data);
                // Unlike showBurstList, the count is stored only when the list is non-empty, and
                // an empty result does not delete the directory.
                if (data.size() > 0) {
                    burstModel.setSubCountNumber(data.size());
                    if (isTagAlbum) {
                        burstModel.setDownLoadSmallPath(data.get(0).getPath());//小图path
                        burstModel.setThumFilePath(data.get(0).getThumPath());
                    } else {
                        burstModel.setFileLocalPath(data.get(0).getPath());
                    }
                }
                if (data.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onDeleteFinished() {
        // Closing here also runs the finish override, which reports the new count.
        finish();
    }

    @Override
    public void onItemClick(int position) {
        // Jumps the large gallery without animation only when the tapped item is not already
        // current. The tapped item's selection is toggled either way, and the thumbnails are
        // redrawn to show it.
        if (selectedPosition != position) {
            bigGallery.setCurrentPosition(position, false);
            selectedPosition = position;
        }
        bigAdapter.toggleSelection(position);
        smallAdapter.notifyDataSetChanged();
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        // Re-hides the navigation bar each time the system UI visibility changes.
        // onWindowFocusChanged does the same on focus changes.
        getWindow().getDecorView().setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
            @Override
            public void onSystemUiVisibilityChange(int visibility) {
                SystemUtils.hideNavigationBar(getWindow());

            }
        });
    }


    @Override
    public int contentLayoutId() {
        return R.layout.activity_burst_detail;
    }

    @Override
    public void initView() {

        typeIcon = findViewById(R.id.type_icon_iv);
        deleteItemButton = findViewById(R.id.delete_item);
        downloadSmallButton = findViewById(R.id.download_small_button);
        downloadOriginalButton = findViewById(R.id.download_original_button);
        menuLayout = findViewById(R.id.menu_layout);
        //底部区域
        bottomBar = findViewById(R.id.bottombar);
        bottomBar.setAlpha(1f);
        bottomBar.setBackgroundResource(R.drawable.d_burst_bottom_bar);

        //顶部区域
        closeButton = findViewById(R.id.close_button);
        hintImage = findViewById(R.id.touch_imageview);
        titleText = findViewById(R.id.title_text);
        deleteText = findViewById(R.id.delete_text);
        countText = findViewById(R.id.count_text);
        enterButton = findViewById(R.id.enter_button);

        //预览区域
        bigGallery = findViewById(R.id.gallery_large);
        // The large gallery starts without swiping; enterBigGalleryMode turns swiping on.
        bigGallery.setScrollAble(false);
        bigGallery.setBigGallery(true);
        smallGallery = findViewById(R.id.gallery_thumb);// 缩略图视图
        // Thumbnails are spaced 2 dp apart.
        smallGallery.setPageMargin(SizeTool.dpToPx(2, getApplicationContext()));
        smallGallery.setBigGallery(false);

        headerBar = findViewById(R.id.headerbar);
        emptyView = findViewById(R.id.empty_view);
        footerBar = findViewById(R.id.footbar);

        albumButton = findViewById(R.id.album_button);

        FontUtils.changeRegularFont(getApplicationContext(), titleText, deleteText,
                countText, enterButton, deleteItemButton, downloadSmallButton, downloadOriginalButton);
    }

    @Override
    public void eventLinster() {
        // In detail mode a tap returns to the overview; otherwise it closes the screen.
        titleText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (inDetailMode) {
                    inDetailMode = false;
                    exitBigGalleryMode();

                } else {
                    finish();
                }
            }
        });
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        enterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inDetailMode = true;
                enterBigGalleryMode();
            }
        });

        // Tag albums go through the keep/delete dialog, which can close the screen; local albums
        // only confirm deleting the selected items.
        deleteText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isTagAlbum) {
                    confirmDeleteBurst();
                } else {
                    confirmDeleteSelected();
                }
            }
        });
        smallGallery.setOnGalleryPageSelectListener(new BurstGallery.OnGalleryPageSelectListener() {
            @Override
            public void onGalleryPageSelected(int position) {
                selectedPosition = position;

            }
        });
        // Follows the large gallery only while the thumbnail strip is visible, that is, in detail
        // mode. It moves the strip with animation and toggles selection on the new page.
        bigGallery.setOnGalleryPageSelectListener(new BurstGallery.OnGalleryPageSelectListener() {
            @Override
            public void onGalleryPageSelected(int position) {
                selectedPosition = position;
                if (smallGallery.getVisibility() == View.VISIBLE) {
                    //底部缩略图移动位置
                    smallGallery.setCurrentPosition(position, true);
                    bigAdapter.toggleSelection(position);
                    smallAdapter.notifyDataSetChanged();
                }
            }
        });
        bigGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                //同步作动预览时底部缩略图移动位置
                if (smallGallery.getVisibility() == View.VISIBLE
                        && smallAdapter.getCount() == bigAdapter.getCount()) {
                    smallGallery.setCurrentPosition(position, false);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        smallGallery.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectedPosition = position;
                // Keeps the large gallery on the same page as the strip, without animation.
                bigGallery.setCurrentPosition(position, false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        albumButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing happens when no item exists at the current position.
                final BurstItemBean burstItemBean = getMvpPresenter().getBurstItemBean(selectedPosition);
                if (CheckNotNull.isNull(burstItemBean)) {
                    return;
                }
                // Tag albums toggle the action menu; local albums ask to delete the current item.
                if (isTagAlbum) {
                    toggleTagMenu(burstItemBean);
                } else {
                    confirmDeleteItem(burstItemBean);
                }
            }
        });
        deleteItemButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final BurstItemBean burstItemBean = getMvpPresenter().getBurstItemBean(selectedPosition);
                if (CheckNotNull.isNull(burstItemBean)) {
                    return;
                }
                menuLayout.setVisibility(View.GONE);
                // The tag mirrors the menu's visibility each time the menu is shown or hidden.
                menuLayout.setTag(Integer.valueOf(View.GONE));
                showProgress(R.string.burst_deleting);
                // The presenter receives both the item and its index.
                getMvpPresenter().deleteRemoteBurstItem(burstItemBean, selectedPosition);
            }
        });
        downloadSmallButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(View.GONE);
                menuLayout.setTag(Integer.valueOf(View.GONE));
                if (!CheckNotNull.isNull(burstModel)) {
                    // false requests the smaller download, and the original-file button passes
                    // true. Neither runs without a model.
                    getMvpPresenter().downloadButst(false, burstModel);
                }
            }
        });
        downloadOriginalButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                menuLayout.setVisibility(View.GONE);
                menuLayout.setTag(Integer.valueOf(View.GONE));
                if (!CheckNotNull.isNull(burstModel)) {
                    getMvpPresenter().downloadButst(true, burstModel);
                }
            }
        });
    }

    @Override
    public void finish() {
        // The event is sticky, so a subscriber that registers after this screen closes still
        // receives it. It carries the model, the large adapter's current count, the starting
        // position and the album kind.
        if (!CheckNotNull.isNull(burstModel) && !CheckNotNull.isNull(bigAdapter) && dataLoaded) {
            EventsUtils.sendStickyEvent(new UpdateBurstCategoryEvent(burstModel, bigAdapter.getCount(), initialPosition, isTagAlbum));
        }
        super.finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // In detail mode Back closes the screen directly instead of returning to the overview.
        // Other keys, and Back outside detail mode, get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && inDetailMode) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Does nothing until the large gallery has child views. An initial call builds new centred
     * params from the adapter's item size, with the adapter's bottom offset as top margin. A later
     * call in landscape widens the gallery to the full physical screen width in detail mode, or to
     * one item width otherwise. In portrait it reapplies the existing params unchanged.
     */
    private void updateGalleryLayout(boolean initial) {
        int bigCount = bigGallery.getChildCount();

        if (bigCount > 0) {
            // 如果是初始构造，则手工约束
            if (initial) {
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(bigAdapter.getItemWidth(),
                        bigAdapter.getItemHeight());
                lp.topMargin = bigAdapter.getBottomOffset();
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                bigGallery.setLayoutParams(lp);
                bigGallery.setPageWidth(bigAdapter.getItemWidth());
            } else {
                if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bigGallery.getLayoutParams();
                    if (inDetailMode) {
                        lp.width = SystemUtils.getPhysicScreenWidth(EESmartAppContext.getContext());
                    } else {
                        lp.width = bigAdapter.getItemWidth();
                    }
                    lp.height = bigAdapter.getItemHeight();
                    bigGallery.setLayoutParams(lp);
                    bigGallery.setPageWidth(bigAdapter.getItemWidth());
                } else {
                    bigGallery.setLayoutParams((RelativeLayout.LayoutParams) bigGallery.getLayoutParams());
                }

            }
            // Only the last child view is resized to one item, centred within its frame.
            View view = bigGallery.getChildAt(bigCount - 1);
            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(bigAdapter.getItemWidth(),
                    bigAdapter.getItemHeight());
            fl.gravity = Gravity.CENTER;
            view.setLayoutParams(fl);
        }
    }

    /**
     * 退出大图模式
     */
    private void exitBigGalleryMode() {
        ViewHelpUtils.changeViewState(View.GONE, titleText, deleteText, smallGallery, hintImage);
        ViewHelpUtils.changeViewState(View.VISIBLE, headerBar, footerBar);

        // Callers clear inDetailMode before calling this method, so full-screen display is
        // switched off here.
        bigAdapter.setFullScreen(inDetailMode);

        bigGallery.setPageMargin(0);
        bigGallery.setScrollAble(false);

        updateGalleryLayout(false);

        bottomBar.setBackgroundResource(R.drawable.d_burst_bottom_bar);
        bottomBar.setAlpha(1f);

        // Resets the title to the plain text and redraws the thumbnails.
        onSelectCountChanged(0);
    }

    /**
     * 进入大图模式
     */
    private void enterBigGalleryMode() {
        //显示标题、删除按钮与底部小图，并把底部小图滑动到当前所选项
        ViewHelpUtils.changeViewState(View.VISIBLE, titleText, deleteText, smallGallery, hintImage);
        //隐藏顶部，底部
        ViewHelpUtils.changeViewState(View.GONE, headerBar, footerBar);
        // Brings the strip to the current item before the layout is resized.
        smallGallery.setCurrentPosition(selectedPosition, true);
        // Callers set inDetailMode before calling this method, so full-screen display is switched
        // on here.
        bigAdapter.setFullScreen(inDetailMode);

        bigGallery.setPageMargin(SizeTool.dpToPx(9, getApplicationContext()));// 间隔
        bigGallery.setScrollAble(true);

        // 主要即切换背景为半透明
        bottomBar.setBackgroundResource(R.drawable.d_burst_bottom_bar_detail);
        bottomBar.setAlpha(0.88f);

        updateGalleryLayout(false);
        // Closes the tag action menu if it was left open.
        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
            menuLayout.setTag(Integer.valueOf(View.GONE));
        }
    }

    private void loadIntentData(Intent intent) {
        if (!CheckNotNull.isNull(intent)) {
            // If the screen is already landscape, the orientation is locked there.
            if (SystemUtils.isScreenLanspace(EESmartAppContext.getContext())) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
            burstModel = (MediaModel) intent.getSerializableExtra("Burst_Bean");
            // Defaults: -1 for the position and 2 for the ratio type.
            initialPosition = intent.getIntExtra("Burst_Select_Position", -1);
            ratioType = intent.getIntExtra("Phtot_Ratio", 2);

            if (!CheckNotNull.isNull(burstModel)) {
                if (burstModel.getPhotoType() == 2) {
                    countText.setText(String.format(getString(R.string.burst_count_snap), burstModel.getSubCountNumber()));
                    typeIcon.setImageResource(R.drawable.d_burst_type_snap);
                } else if (burstModel.getPhotoType() == 6) {
                    countText.setText(String.format(getString(R.string.burst_count_hdr), burstModel.getSubCountNumber()));
                    typeIcon.setImageResource(R.drawable.d_burst_type_hdr);
                } else if (burstModel.getPhotoType() == 7) {
                    countText.setText(String.format(getString(R.string.burst_count_timelapse), burstModel.getSubCountNumber()));
                    typeIcon.setImageResource(R.drawable.d_burst_type_timelapse);
                }
            }
            // When the intent is null the previous album kind is kept, and the button background
            // below still follows it.
            isTagAlbum = intent.getBooleanExtra("TagAlbum", false);
        }
        if (isTagAlbum) {
            albumButton.setBackgroundResource(R.drawable.d_burst_album_camera);
        } else {
            albumButton.setBackgroundResource(R.drawable.d_burst_album_phone);
        }
    }

    @Override
    public void initData() {
        loadIntentData(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The new extras are used by the query only if onStart runs again while no list has been
        // refreshed yet.
        super.onNewIntent(intent);

        loadIntentData(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Registered only between start and stop, so receiveBurstEvent runs only while the screen
        // is started.
        EventsUtils.registerEvent(this);
        if (!dataLoaded) {
            getMvpPresenter().initData(isTagAlbum);
            // Both adapters start empty. Only the large one receives this activity as its action
            // listener; the strip's adapter gets null.
            bigAdapter = new BurstGalleryAdapter(null, true, ratioType, this, isTagAlbum);
            smallAdapter = new BurstGalleryAdapter(null, false, ratioType, null, isTagAlbum);
            bigGallery.setAdapter(bigAdapter);
            smallGallery.setAdapter(smallAdapter);
            selectedPosition = 0;
            // Usually does nothing here, because the freshly set gallery has no child views yet.
            updateGalleryLayout(true);
            if (!CheckNotNull.isNull(burstModel)) {
                if (isTagAlbum) {
                    // Tag albums query by the model's small-file path and expected count; local
                    // albums query by the burst subfolder.
                    getMvpPresenter().queryBurstPhotoList(burstModel.getDownLoadSmallPath(), burstModel.getSubCountNumber());
                } else {
                    getMvpPresenter().queryLocalBurstPhotoList(burstModel.getBurstSubPath());
                }
            }
        }
        // Every start, including a return from the background, puts the screen back into detail
        // mode.
        inDetailMode = true;
        enterBigGalleryMode();

    }

    @Override
    protected void onStop() {
        super.onStop();
        EventsUtils.unRegisterEvent(this);
    }

    private void confirmDeleteItem(@NonNull final BurstItemBean item) {
        // The final argument, 1, is the item count given to the confirmation dialog.
        DialogManager.showAlbumDialog(this, R.style.style_7f120001,
                new ConfirmActionDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        showProgress(R.string.burst_deleting);
                        getMvpPresenter().deleteRemoteBurstItem(item, selectedPosition);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, R.string.burst_delete_one_ask, R.string.burst_delete_action, R.color.burst_delete_one_text, 1);
    }

    private void confirmDeleteSelected() {
        final List<BurstItemBean> items = bigAdapter.getSelectedItems();
        // With nothing selected, the screen leaves detail mode instead of showing a dialog.
        if (CheckNotNull.isNull(items) || items.size() <= 0) {
            inDetailMode = false;
            exitBigGalleryMode();
            return;
        }

        DialogManager.showAlbumDialog(this, R.style.style_7f120001,
                new ConfirmActionDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        showProgress(R.string.burst_deleting);
                        getMvpPresenter().deleteRemoteList(items);
                    }

                    @Override
                    public void onCancel() {
                    }
                }, R.string.burst_delete_selected_ask, R.string.dialog_ok, R.color.burst_delete_selected_text, items.size());
    }

    private void confirmDeleteBurst() {
        if (JudgeDaoubleUtils.splitDirectionTime()) {
            return;
        }
        final List<BurstItemBean> items = bigAdapter.getSelectedItems();
        int delCount = 0;
        if (CheckNotNull.isNull(items)) {
            delCount = 0;
        } else {
            delCount = items.size();
        }
        // For example, 10 items with 3 selected gives a delete count of 3 and a keep count of 7
        // for the dialog.
        int saveCount = bigAdapter.getCount() - delCount;
        // With nothing selected, the screen leaves detail mode and closes.
        if (delCount == 0) {
            inDetailMode = false;
            exitBigGalleryMode();
            finish();
            return;
        }

        DialogManager.showBurstConfirmDialog(this, R.style.style_7f120001,
                new ConfirmActionDialog2.ActionListener() {
                    @Override
                    public void onConfirm() {
                        // When every item is selected, confirming just closes the screen without
                        // asking the presenter to delete anything.
                        if (items.size() == bigAdapter.getCount()) {
                            finish();
                        } else {
                            showProgress(R.string.burst_deleting);
                            getMvpPresenter().deleteRemoteList(items);
                        }
                    }


                    @Override
                    public void onOther() {
                        // The dialog's other action closes the screen without deleting.
                        finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                }, delCount, saveCount);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveBurstEvent(BurstEvent event) {
        // Ignored once the applied ratio equals the current one.
        if (lastRatioType == ratioType) {
            return;
        }
        // For example, a 4000 by 3000 photo gives 1.333, which falls in the 1.1 to 1.4 band and
        // selects type 4. A zero height yields Infinity or NaN, which matches no band.
        double value = (double) event.getPhotoWidth() / (double) event.getPhotoHeight();

        int curretSizeType = 0;

        // Values that fall between the bands or outside all of them, such as exactly 1.1 or 2.0,
        // leave the type at 0.
        if (0.9 < value && value < 1.1) { //1:1
            curretSizeType = 5;
        } else if (0.6 < value && value < 0.85) { //3:4
            curretSizeType = 3;
        } else if (1.1 < value && value < 1.4) { //4:3
            curretSizeType = 4;
        } else if (1.5 < value && value < 1.9) { //16:9
            curretSizeType = 2;
        } else if (0.4 < value && value < 0.6) { //9:16
            curretSizeType = 1;
        }
        // Returns without updating lastRatioType when nothing changed.
        if (curretSizeType == ratioType) {
            return;
        }
        ratioType = curretSizeType;
        // Only the large gallery is resized; the strip keeps the ratio it was created with.
        bigAdapter.updateSize(ratioType);
        if (!inDetailMode) {
            // Outside detail mode the gallery gets fresh initial params; in detail mode its
            // existing params are adjusted.
            updateGalleryLayout(true);
        } else {
            updateGalleryLayout(false);
        }
        lastRatioType = ratioType;
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Hides the navigation bar again whenever focus changes, for example after a dialog
        // closes.
        SystemUtils.hideNavigationBar(getWindow());
    }

    @Override
    public void onSelectCountChanged(int count) {
        // A count of zero or less shows the plain title; otherwise the formatted title includes
        // the count.
        if (count <= 0) {
            titleText.setText(R.string.burst_title);
        } else {
            titleText.setText(String.format(getString(R.string.burst_title_selected), count));
        }
        // The strip's adapter does not exist before the first onStart creates it.
        if (CheckNotNull.isNull(smallAdapter)) {
            return;
        }

        smallAdapter.notifyDataSetChanged();
    }

    /**
     * The item argument is not used; only the menu's visibility is toggled, and the tag follows
     * it.
     */
    private void toggleTagMenu(@NonNull BurstItemBean burstItemBean) {

        if (menuLayout.getVisibility() == View.VISIBLE) {
            menuLayout.setVisibility(View.GONE);
            menuLayout.setTag(Integer.valueOf(View.GONE));
        } else {
            menuLayout.setVisibility(View.VISIBLE);
            menuLayout.setTag(Integer.valueOf(View.VISIBLE));
        }

    }

    @Override
    public void showProgress(int resid) {
        // Created once and reused. The message is replaced on every call, and the dialog is shown
        // only if it is not already visible.
        if (CheckNotNull.isNull(loadingDialog)) {
            loadingDialog = DialogManager.showQueryBurstListLoadingDialog(this,
                    R.style.AlbumLoadingDialogTheme);
        }
        loadingDialog.setMessage(resid);
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void saveInstanceState(Bundle outState) {

    }
}
