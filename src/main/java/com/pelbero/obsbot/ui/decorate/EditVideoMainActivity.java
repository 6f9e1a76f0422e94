/*
 * Runs the video editing screen: a preview fragment sits in R.id.video_fragment, and a shared
 * content container (R.id.handle_content_fragment) holds the editing panels. The three bottom tabs
 * (edit, music, effect) call switchFragment and then checkSelectImageStatus, which hide and show
 * the tagged tab fragments and mark the selected icon; the beauty button goes through
 * replaceContentFragment instead. Main-thread EventBus subscribers open or remove the source album
 * overlay, finish the screen once compiling is done, and swap the bottom menu for the filter
 * strength bar. The complete button records the timeline position and hands the edit fragment's
 * data list to CompileVideoActivity. Registration in initData is undone in onDestroy.
 */
package com.pelbero.obsbot.ui.decorate;

import android.content.Intent;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.meicam.sdk.NvsStreamingContext;
import com.pelbero.obsbot.biz.previewbeauty.PreviewBeautyUtils;
import com.meicam.sdk.NvsTimeline;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.album.AlbumCache;
import com.pelbero.obsbot.biz.meishe.dataInfo.TimelineData;
import com.pelbero.obsbot.edit.editsourcefragment.EditSourceAlbumFragment;
import com.pelbero.obsbot.edit.editsourcefragment.MusicFragment;
import com.pelbero.obsbot.edit.event.CancelImportEvent;
import com.pelbero.obsbot.entity.BeautyBean;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.events.BeautyFilterAdjustStrengthEvent;
import com.pelbero.obsbot.interfaces.IEditCloseContentFragment;
import com.pelbero.obsbot.ui.BaseAbstractMvpActivity;
import com.pelbero.obsbot.ui.CompileVideoActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.widget.ExitDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class EditVideoMainActivity extends BaseAbstractMvpActivity implements BaseMvpView, IEditCloseContentFragment {
    private ImageView quitIv, clipIv, beautyIv, musicIv, textIv;
    private ImageView editMusicIv, editVideoIv, editEffectIv;
    private ImageView beautyFilterCancel, beautyFilterDone;

    /**
     * editVideoBottomMenu and beautyFilterAdjustStrength take turns on screen:
     * showBottomLayoutView shows the first and removes the second, and
     * showBeautyFilterCancelDoneLayout does the reverse.
     */
    private LinearLayout editMusicLl, editVideoLl, editEffectLl, editVideoBottomMenu;
    private RelativeLayout beautyFilterAdjustStrength;

    private TextView completeTv;
    /**
     * switchFragment reloads these three by tag from the fragment manager before each switch, so
     * they point at the instances the manager holds after the activity is recreated.
     */
    private EditVideoFragment editVideoFragment;
    private MusicFragment musicFragment;
    private EffectFragment effectFragment;

    /**
     * Preview fragment. initView reuses it from the manager if it exists, otherwise creates and
     * attaches it.
     */
    private NvsVideoFragment nvsVideoFragment;
    private TextVideoFragment mTextVideoFragment;
    private MusicVideoFragment mMusicVideoFragment;
    private BeautyEditVideoFragment mBeautyEditVideoFragment;
    private RedactVideoFragment mRedactVideoFragment;
    /**
     * These two are only read by the complete click, to compute lastInpoint.
     */
    private NvsTimeline mTimeline;
    private NvsStreamingContext mStreamingContext;
    /**
     * Beauty settings handed to BeautyEditVideoFragment.obtain whenever replaceContentFragment
     * builds that fragment.
     */
    private BeautyBean defaultBeautyBean;
    /**
     * Filled from the "Share_Item_Data" intent extra in initView; it stays null when the extra is
     * absent.
     */
    private MediaModel mediaModel;

    /**
     * lastInpoint holds the timeline position at the last accepted complete click. mLastTime holds
     * that click's time in milliseconds for the 1500 ms debounce.
     */
    private long lastInpoint, mLastTime;
    /**
     * Set to true when the music tab is clicked; nothing in this class sets it back to false.
     */
    private boolean isClickMusicFlag;

    //album
    private FrameLayout frameLayout_editVideo2Source;
    /**
     * Assigned only when the "show_edit_source_fragment" message arrives, and used again on a
     * cancel-import event.
     */
    private FragmentManager mFragmentManager_editVideoSource;
    private EditSourceAlbumFragment editVideoSourceFragment;
    /**
     * Tags that switchFragment uses to add the tab fragments and find them again; a tag and its
     * add call must stay in step.
     */
    private String editVideoFragmentFlagStr = "editVideoFragment";
    private String musicFragmentStr = "musicFragment";
    private String effectFragmentStr = "effectFragment";

    /**
     * Content type codes. Values 1 to 4 select panels in replaceContentFragment. Values 5 to 7 are
     * the bottom tabs, which switchFragment, checkSelectImageStatus and replaceContentFragment all
     * accept.
     */
    public final int redactEdit = 1;
    public final int beautyEdit = 2;
    public final int musicEdit = 3;
    public final int textEdit = 4;
    public final int editMusicFragmentFlag = 5;
    public final int editVideoFragmentFlag = 6;
    public final int editEffectFragmentFlag = 7;
    /**
     * Last tab passed to switchFragment; the screen starts on the edit tab.
     */
    private int currentPosition = editVideoFragmentFlag;
    /**
     * Last type passed to replaceContentFragment.
     */
    private int currentSelectContentType = redactEdit;

    /**
     * Null until the album overlay has been opened by the "show_edit_source_fragment" message.
     */
    public EditSourceAlbumFragment getEditVideoSourceFragment() {
        return editVideoSourceFragment;
    }

    public NvsVideoFragment getNvsVideoFragment() {
        return nvsVideoFragment;
    }

    public EditVideoFragment getEditVideoFragment() {
        return editVideoFragment;
    }

    public MediaModel getMediaModel() {
        return mediaModel;
    }

    @Override
    public void saveInstanceState(Bundle outInstanceState) {

    }

    @Override
    public int contentLayoutId() {
        return R.layout.activity_edit_video_main;
    }

    @Override
    public void initData() {
        // The beauty bean is created before any beauty panel can need it. Registering here lets
        // the @Subscribe methods below receive events until onDestroy unregisters.
        defaultBeautyBean = new BeautyBean();
        EventsUtils.registerEvent(this);
    }

    @Override
    public void initView() {
        quitIv = findViewById(R.id.quit_iv);
        completeTv = findViewById(R.id.complete_tv);
        clipIv = findViewById(R.id.clip_iv);
        beautyIv = findViewById(R.id.beauty_iv);
        musicIv = findViewById(R.id.music_iv);
        textIv = findViewById(R.id.text_iv);
        frameLayout_editVideo2Source = findViewById(R.id.edit_source_fragment);
        editMusicLl = findViewById(R.id.act_edit_music);
        editVideoLl = findViewById(R.id.act_edit_video);
        editEffectLl = findViewById(R.id.act_edit_effect);
        editMusicIv = findViewById(R.id.act_edit_music_iv);
        editVideoIv = findViewById(R.id.act_edit_video_iv);
        editEffectIv = findViewById(R.id.act_edit_effect_iv);

        beautyFilterAdjustStrength = findViewById(R.id.act_edit_beautyfilter);
        editVideoBottomMenu = findViewById(R.id.act_edit_video_bottom_menu);
        beautyFilterCancel = findViewById(R.id.act_edit_beautyfilter_cancel_iv);
        beautyFilterDone = findViewById(R.id.act_edit_beautyfilter_done_iv);

        FontUtils.changeRegularFont(EESmartAppContext.getContext(), completeTv);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the preview fragment is already in the manager, so it is looked up
        // first. commitNow attaches a new one at once, so later calls such as initViewParams in
        // onWindowFocusChanged find it attached.
        nvsVideoFragment = (NvsVideoFragment) fragmentManager.findFragmentById(R.id.video_fragment);
        if (CheckNotNull.isNull(nvsVideoFragment)) {
            nvsVideoFragment = NvsVideoFragment.obtain(0, 0);
            fragmentManager.beginTransaction().add(R.id.video_fragment, nvsVideoFragment).commitNow();
        }
        mediaModel = (MediaModel) getIntent().getSerializableExtra("Share_Item_Data");
        // Opens on the edit tab and highlights its icon, so editVideoFragment is set before any
        // complete click.
        switchFragment(editVideoFragmentFlag);
        checkSelectImageStatus(editVideoFragmentFlag);
    }

    @Override
    public void eventLinster() {
        quitIv.setOnClickListener(v -> {
            // finish runs only through the dialog's callback, so dismissing the dialog keeps the
            // screen open.
            DialogManager.showExitDialog(this, R.style.Album_dialog_noAnimation, () -> finish());
        });
        completeTv.setOnClickListener(v -> {
            // ignore repeated clicks within 1.5 seconds
            if ((System.currentTimeMillis() - mLastTime) < 1500L) {
                return;
            }
            mLastTime = System.currentTimeMillis();
            if (null != editVideoFragment) {
                mStreamingContext = NvsStreamingContext.getInstance();
                mTimeline = TimelineData.instance().getEditTimeLine();
                // The position is read only when both the engine and the edit timeline exist;
                // otherwise lastInpoint keeps its previous value.
                if (null != mStreamingContext && null != mTimeline) {
                    lastInpoint = mStreamingContext.getTimelineCurrentPosition(mTimeline);
                }
            }
            //to  CompileVideoActivity
            Intent intent = new Intent(this, CompileVideoActivity.class);
            Bundle bundle = new Bundle();
            // The list is cast to a raw ArrayList to fit putParcelableArrayList. It goes into a
            // bundle under "editvideo", and that bundle goes into the intent under the same key.
            bundle.putParcelableArrayList("editvideo", (ArrayList) editVideoFragment.getDataList());
            intent.putExtra("editvideo", bundle);
            startActivity(intent);
        });
        clipIv.setOnClickListener(v -> {
        });
        beautyIv.setOnClickListener(v -> {
            replaceContentFragment(beautyEdit);
        });
        musicIv.setOnClickListener(v -> {
        });
        textIv.setOnClickListener(view -> {
        });

        // Music tab. It also sets the flag read through isClickMusicFlag().
        editMusicLl.setOnClickListener(view -> {
            isClickMusicFlag = true;
            switchFragment(editMusicFragmentFlag);
            checkSelectImageStatus(editMusicFragmentFlag);
        });
        editVideoLl.setOnClickListener(view -> {
            switchFragment(editVideoFragmentFlag);
            checkSelectImageStatus(editVideoFragmentFlag);
        });
        editEffectLl.setOnClickListener(view -> {
            switchFragment(editEffectFragmentFlag);
            checkSelectImageStatus(editEffectFragmentFlag);
        });
        // Cancel and done both bring back the bottom menu and close the strength layout inside the
        // effect fragment. Cancel then clears every filter strength, while done saves them.
        beautyFilterCancel.setOnClickListener(v -> {
            showBottomLayoutView();
            if (effectFragment != null) {
                effectFragment.hideBeautyFilterAdjustStrengthLayout();
                effectFragment.clearAllBeautyFilterStrength();
            }
        });
        beautyFilterDone.setOnClickListener(v -> {
            showBottomLayoutView();
            if (effectFragment != null) {
                effectFragment.hideBeautyFilterAdjustStrengthLayout();
                effectFragment.saveBeautyFilterStrength();
            }
        });
    }

    @Override
    public void setWindowParam() {
        super.setWindowParam();
        // The engine is initialised before getInstance is called on the next line, so the packages
        // are installed on that engine.
        NvsStreamingContext.init(this, "assets:/YOUR_SDK_LICENSE_FILE.lic", 1);
        // The filter packages are installed once the engine exists, so the filter lists get their ids.
        PreviewBeautyUtils.installPackageVideoFx(NvsStreamingContext.getInstance());
        SystemUtils.hideNavigationNotFullScreenBar(getWindow());
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // The navigation bar is hidden again on every focus gain. The quit icon and done text are
        // then padded below the status bar, and the done text gets an extra SizeTool.dpToPx(12)
        // on top.
        if (hasFocus) {
            SystemUtils.hideNavigationNotFullScreenBar(getWindow());
            // Example: with a status bar of 72 px and dpToPx(12) returning 36 px, the quit icon
            // gets a top padding of 72 and the done text gets 108.
            int statusHeght = (int) SystemUtils.getStatusBarHeight();
            quitIv.setPadding(0, statusHeght, 0, 0);
            completeTv.setPadding(0, statusHeght + SizeTool.dpToPx(12.0f, EESmartAppContext.getContext()), 0, 0);
            // The preview's view parameters are set up again after each focus gain, after the bars
            // and padding have changed.
            nvsVideoFragment.initViewParams();
        }
    }

    @Override
    public void cancelOrComplete() {
        // Hides, without removing, the fragment the manager finds in the content container, using
        // an exit animation and no enter animation. Because it is only hidden,
        // replaceContentFragment can show it again later.
        FragmentManager fragmentManagers = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManagers.beginTransaction();
        Fragment fragment = fragmentManagers.findFragmentById(R.id.handle_content_fragment);
        if (!CheckNotNull.isNull(fragment)) {
            fragmentTransaction.setCustomAnimations(0, R.anim.photo_set_activity_outer);
            fragmentTransaction.hide(fragment);
            fragmentTransaction.commitNow();
        }
    }

    /**
     * Stays true for the rest of the activity's life once the music tab has been clicked.
     */
    public boolean isClickMusicFlag() {
        return isClickMusicFlag;
    }

    /**
     * Timeline position recorded by the last accepted complete click, or 0 if none has been
     * recorded.
     */
    public long getLastInpoint() {
        return lastInpoint;
    }

    /**
     * switch editContent
     *
     * @param currentSelectContentType which contentFragment is replaced
     *                                 contentFragment must be only #Instance in this actvity
     */
    private void replaceContentFragment(int currentSelectContentType) {
        this.currentSelectContentType = currentSelectContentType;
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        Fragment fragment = fragmentManager.findFragmentById(R.id.handle_content_fragment);
        switch (currentSelectContentType) {
            case beautyEdit:
                if (CheckNotNull.isNull(fragment)) {
                    mBeautyEditVideoFragment = BeautyEditVideoFragment.obtain(defaultBeautyBean);
                } else if (!(fragment instanceof BeautyEditVideoFragment)) {
                    if (CheckNotNull.isNull(mBeautyEditVideoFragment))
                        mBeautyEditVideoFragment = BeautyEditVideoFragment.obtain(defaultBeautyBean);
                }
                fragment = mBeautyEditVideoFragment;
                break;
            case musicEdit:
                if (CheckNotNull.isNull(fragment)) {
                    mMusicVideoFragment = MusicVideoFragment.obtain();
                } else if (!(fragment instanceof MusicVideoFragment)) {
                    if (CheckNotNull.isNull(mMusicVideoFragment))
                        mMusicVideoFragment = MusicVideoFragment.obtain();
                }
                fragment = mMusicVideoFragment;
                break;
            case textEdit:
                if (CheckNotNull.isNull(fragment)) {
                    mTextVideoFragment = TextVideoFragment.obtain();
                } else if (!(fragment instanceof TextVideoFragment)) {
                    if (CheckNotNull.isNull(mTextVideoFragment))
                        mTextVideoFragment = TextVideoFragment.obtain();
                }
                fragment = mTextVideoFragment;
                break;
            case editMusicFragmentFlag:
                if (CheckNotNull.isNull(fragment)) {
                    musicFragment = MusicFragment.obtain();
                } else if (!(fragment instanceof MusicFragment)) {
                    if (CheckNotNull.isNull(musicFragment))
                        musicFragment = MusicFragment.obtain();
                }
                fragment = musicFragment;
                break;
            case editVideoFragmentFlag:
                if (CheckNotNull.isNull(fragment)) {
                    editVideoFragment = EditVideoFragment.obtain();
                } else if (!(fragment instanceof EditVideoFragment)) {
                    if (CheckNotNull.isNull(editVideoFragment))
                        editVideoFragment = EditVideoFragment.obtain();
                }
                fragment = editVideoFragment;
                break;
            case editEffectFragmentFlag:
                if (CheckNotNull.isNull(fragment)) {
                    effectFragment = EffectFragment.obtain();
                } else if (!(fragment instanceof EffectFragment)) {
                    if (CheckNotNull.isNull(effectFragment))
                        effectFragment = EffectFragment.obtain();
                }
                fragment = effectFragment;
                break;
            default:
                break;
        }
        fragmentTransaction.setCustomAnimations(R.anim.photo_set_activity_enter, 0);
        // The tab fragments that switchFragment added under tags are hidden, not removed, so the
        // tabs and the complete click still find them. A fragment that cancelOrComplete hid must
        // be shown explicitly.
        hideFragments(fragmentTransaction);
        // Add only once, since the same instance is reused on later calls; show is needed because
        // cancelOrComplete may have hidden it.
        if (!fragment.isAdded())
            fragmentTransaction.add(R.id.handle_content_fragment, fragment);
        if (fragment.isHidden())
            fragmentTransaction.show(fragment);
        fragmentTransaction.commitNow();
        // Runs after commitNow, so the beauty fragment has been attached before the preview's
        // presenter gets the beauty presenter as its listener. It is skipped while that presenter
        // is null.
        if (currentSelectContentType == beautyEdit && !CheckNotNull.isNull(mBeautyEditVideoFragment)
                && !CheckNotNull.isNull(mBeautyEditVideoFragment.getMvpPresenter())) {
            nvsVideoFragment.getMvpPresenter().setmIVideoFragmentListener(mBeautyEditVideoFragment.getMvpPresenter());
        }
    }

    /**
     * First resets all three tab icons to their unselected images, then marks the chosen one.
     * Values other than 5, 6 and 7 leave all three unselected.
     */
    public void checkSelectImageStatus(int selectedTab) {
        editMusicIv.setImageResource(R.mipmap.icon_ed_music_n);
        editVideoIv.setImageResource(R.mipmap.icon_ed_edit_n);
        editEffectIv.setImageResource(R.mipmap.icon_ed_effect_n);
        switch (selectedTab) {
            case editMusicFragmentFlag: {
                editMusicIv.setImageResource(R.mipmap.icon_ed_music_p);
                break;
            }
            case editVideoFragmentFlag:
                editVideoIv.setImageResource(R.mipmap.icon_ed_edit_p);
                break;
            case editEffectFragmentFlag:
                editEffectIv.setImageResource(R.mipmap.icon_ed_effect_p);
                break;
        }
    }

    private void switchFragment(int position) {
        FragmentManager fragmentManagers = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManagers.beginTransaction();
        // The fields are replaced by tag lookups, so they refer only to fragments that were added
        // with these tags.
        editVideoFragment = (EditVideoFragment) fragmentManagers.findFragmentByTag(editVideoFragmentFlagStr);
        musicFragment = (MusicFragment) fragmentManagers.findFragmentByTag(musicFragmentStr);
        effectFragment = (EffectFragment) fragmentManagers.findFragmentByTag(effectFragmentStr);
        // Every existing tab fragment is hidden before the chosen one is shown, so at most one of
        // the three is visible after the commit.
        hideFragments(fragmentTransaction);
        switch (position) {
            case editVideoFragmentFlag: {
                // On first use the fragment is added with its tag so later calls find it. After
                // that it is only shown, which keeps its state.
                if (editVideoFragment == null) {
                    editVideoFragment = EditVideoFragment.obtain();
                    fragmentTransaction.add(R.id.handle_content_fragment, editVideoFragment, editVideoFragmentFlagStr);
                } else {
                    fragmentTransaction.show(editVideoFragment);
                }
                break;
            }
            case editMusicFragmentFlag: {
                if (musicFragment == null) {
                    musicFragment = MusicFragment.obtain();
                    fragmentTransaction.add(R.id.handle_content_fragment, musicFragment, musicFragmentStr);
                } else {
                    fragmentTransaction.show(musicFragment);
                }
                break;
            }
            case editEffectFragmentFlag:
                if (effectFragment == null) {
                    effectFragment = EffectFragment.obtain();
                    fragmentTransaction.add(R.id.handle_content_fragment, effectFragment, effectFragmentStr);
                } else {
                    fragmentTransaction.show(effectFragment);
                }
                break;
            default:
                break;
        }
        currentPosition = position;
        // commitNow applies the switch at once, so editVideoFragment is attached before initView
        // goes on.
        fragmentTransaction.commitNow();
    }

    /**
     * Hides only the three tab fragments and skips any that are null; other fragments in the
     * container are left as they are.
     */
    private void hideFragments(FragmentTransaction ft) {
        if (editVideoFragment != null)
            ft.hide(editVideoFragment);
        if (musicFragment != null)
            ft.hide(musicFragment);
        if (effectFragment != null)
            ft.hide(effectFragment);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receciveCancelEditSourceAlbumFragment(CancelImportEvent cancelImportEvent) {
        // Every cached item is deselected before the cache is cleared, so those MediaModel objects
        // no longer carry a selection. After that, the album fragment is removed from its
        // container.
        if ("import".equals(cancelImportEvent.getType())) {
            //clear cache data
            for (int i = 0; i < AlbumCache.getInstance().getItems().size(); i++) {
                ((MediaModel) AlbumCache.getInstance().getItems().get(i)).setSelect(false);
            }
            AlbumCache.getInstance().clear();
            //remove fragment
            mFragmentManager_editVideoSource.beginTransaction().remove(editVideoSourceFragment).commitNow();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveEditVideoFragmentMessage(String messsage) {
        if ("show_edit_source_fragment".equals(messsage)) {
            if (frameLayout_editVideo2Source.getVisibility() != View.VISIBLE)
                frameLayout_editVideo2Source.setVisibility(View.VISIBLE);
            mFragmentManager_editVideoSource = getSupportFragmentManager();
            editVideoSourceFragment = (EditSourceAlbumFragment) mFragmentManager_editVideoSource.findFragmentById(R.id.edit_source_fragment);
            // On first opening, the album fragment is created and put in place with an
            // asynchronous commit. When it already exists, it is replaced and shown with commitNow
            // so it appears at once.
            if (CheckNotNull.isNull(editVideoSourceFragment)) {
                editVideoSourceFragment = EditSourceAlbumFragment.obtain();
                mFragmentManager_editVideoSource.beginTransaction().replace(R.id.edit_source_fragment, editVideoSourceFragment).commit();
            } else {
                mFragmentManager_editVideoSource.beginTransaction().replace(R.id.edit_source_fragment, editVideoSourceFragment).show(editVideoSourceFragment).commitNow();
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveCompileVideoDone(String message) {
        // Closes the editor once compiling reports it is done, so going back does not return to
        // this screen.
        if ("compile_video_done".equals(message)) {
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveBeautyFilterAdjustStrength(BeautyFilterAdjustStrengthEvent data) {
        showBeautyFilterCancelDoneLayout();
    }

    public void showBottomLayoutView() {
        // Visibility is changed only when it differs, so repeated calls make no extra view
        // updates.
        if (editVideoBottomMenu.getVisibility() != View.VISIBLE) {
            editVideoBottomMenu.setVisibility(View.VISIBLE);
        }
        if (beautyFilterAdjustStrength.getVisibility() != View.GONE) {
            beautyFilterAdjustStrength.setVisibility(View.GONE);
        }
    }

    public void showBeautyFilterCancelDoneLayout() {
        // The reverse of showBottomLayoutView: the menu is removed from the layout and the
        // strength bar is shown.
        if (editVideoBottomMenu.getVisibility() != View.GONE) {
            editVideoBottomMenu.setVisibility(View.GONE);
        }
        if (beautyFilterAdjustStrength.getVisibility() != View.VISIBLE) {
            beautyFilterAdjustStrength.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters from the event bus, matching the registration in initData, so no subscriber
        // runs after the activity is destroyed.
        EventsUtils.unRegisterEvent(this);
    }
}
