/*
 * Hosts a music picker with two tabs, an online list and a local list, each in its own fragment
 * inside one frame layout. A highlight bar and the text colours mark the active tab. initData
 * selects the online tab, then posts a task that reads music entries from the app assets and hands
 * them to the online fragment. Clicks on the tab rows go through onClick, which updates the
 * highlight, toggles a rotating loading overlay and calls switchFragment to show one fragment and
 * hide the other. The back icon finishes the screen with an exit animation, and onDestroy tears
 * down the shared audio player.
 */
package com.pelbero.obsbot.ui;

import android.os.Bundle;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.edit.Util.AudioUtil;
import com.pelbero.obsbot.edit.bean.MusicInfo;
import com.pelbero.obsbot.edit.editsourcefragment.AddLocalMusicFragment;
import com.pelbero.obsbot.edit.editsourcefragment.AddOnlineMusicFragment;
import com.pelbero.obsbot.edit.music.AudioPlayer;
import com.pelbero.obsbot.edit.widget.ProgressImageView;
import com.pelbero.obsbot.utils.LogUtils;

import java.util.List;

public class AddMusicActivity extends BaseAbstractMvpActivity implements BaseMvpView , View.OnClickListener{

    private List<MusicInfo> musicInfos;
    private Button button;
    private FrameLayout contentFl;
    private LinearLayout onlineLl;
    private View onlineRedView;
    private LinearLayout localLl;
    private View localRedView;
    private AddLocalMusicFragment addLocalMusicFragment;
    private AddOnlineMusicFragment addOnlineMusicFragment;
    /**
     * switchFragment uses these two tags to find fragments the FragmentManager already holds, so a
     * tab that was added once is shown again instead of being added a second time.
     */
    private String addLocalMusicFragmentTag = "addLocalMusicFragmentTag";
    private String addOnlineMusicFragmentTag = "addOnlineMusicFragmentTag";
    private TextView localTv;
    private TextView onlineTv;
    private RelativeLayout progressRl;
    private ImageView loadingPb;
    private ImageView backIv;
    private ProgressImageView progressImageView;

    @Override
    public int contentLayoutId() {
        return R.layout.activity_add_music;
    }

    @Override
    public void saveInstanceState(Bundle bundle) {
    }

    @Override
    public void initData() {
        showOnlineMusicRedLine();
        switchFragment(0);
        // The spawned thread only posts a Runnable, so the asset listing and loadAudioData both
        // run later on the UI thread. The null check guards the field, which switchFragment(0)
        // above assigns and commits synchronously before this task is posted.
        new Thread(new Runnable() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        List<MusicInfo> musicInfos = AudioUtil.listMusicFilesFromAssets(AddMusicActivity.this);
                        if (addOnlineMusicFragment != null){
                            addOnlineMusicFragment.loadAudioData(musicInfos);
                        }
                    }
                });

            }
        }).start();

    }

    @Override
    public void initView() {
        progressImageView = findViewById(R.id.progressImageView);
        button = findViewById(R.id.button);
        contentFl = findViewById(R.id.fragment_add_music_fl);
        onlineLl = findViewById(R.id.add_music_online_ll);
        onlineRedView = findViewById(R.id.add_music_online_red_view);
        localLl = findViewById(R.id.add_music_local_ll);
        localRedView = findViewById(R.id.add_music_local_red_view);
        localTv = findViewById(R.id.add_music_local_tv);
        onlineTv = findViewById(R.id.add_music_online_tv);
        progressRl = findViewById(R.id.add_local_music_progress_rl);
        loadingPb = findViewById(R.id.add_local_music_loading_pb);
        backIv = findViewById(R.id.act_add_music_back_iv);
    }

    @Override
    public void eventLinster() {
        onlineLl.setOnClickListener(this);
        localLl.setOnClickListener(this);
        backIv.setOnClickListener(this);
    }

    /**
     * Position 0 selects the online fragment and 1 the local one, and any other value just hides
     * both. Fragments are re-read by tag on every call so the fields match what the
     * FragmentManager really holds, for example after the activity is recreated. A newly created
     * fragment is added without calling hideProgress, so an overlay shown by the caller stays up.
     * An existing fragment is shown and the overlay is hidden.
     */
    private void switchFragment(int position) {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        FragmentTransaction beginTransaction = supportFragmentManager.beginTransaction();
        addOnlineMusicFragment = (AddOnlineMusicFragment) supportFragmentManager.findFragmentByTag(addOnlineMusicFragmentTag);
        addLocalMusicFragment = (AddLocalMusicFragment) supportFragmentManager.findFragmentByTag(addLocalMusicFragmentTag);
        // hideFragments works on the fields just refreshed from the tags, so both current
        // fragments are hidden in the same transaction that adds or shows the chosen one.
        hideFragments(beginTransaction);
        switch (position) {
            case 0:
                if (addOnlineMusicFragment == null) {
                    addOnlineMusicFragment = AddOnlineMusicFragment.obtain();
                    beginTransaction.add(R.id.fragment_add_music_fl, addOnlineMusicFragment, addOnlineMusicFragmentTag);
                } else {
                    hideProgress();
                    beginTransaction.show(addOnlineMusicFragment);
                }
                break;
            case 1:
                if (addLocalMusicFragment == null) {
                    addLocalMusicFragment = AddLocalMusicFragment.obtain();
                    beginTransaction.add(R.id.fragment_add_music_fl, addLocalMusicFragment, addLocalMusicFragmentTag);
                } else {
                    hideProgress();
                    beginTransaction.show(addLocalMusicFragment);
                }
                break;
        }
        //该方法立即加载Fragment
        beginTransaction.commitNow();
    }

    /**
     * Only queues hide operations, and nothing takes effect until the caller commits the
     * transaction.
     */
    private void hideFragments(FragmentTransaction beginTransaction) {
        if (addLocalMusicFragment != null) {
            beginTransaction.hide(addLocalMusicFragment);
        }
        if (addOnlineMusicFragment != null) {
            beginTransaction.hide(addOnlineMusicFragment);
        }
    }


    /**
     * The null checks let this run before the views are bound, and each visibility is only changed
     * when it differs from the target.
     */
    private void showOnlineMusicRedLine() {
        if (localRedView != null && localRedView.getVisibility() != View.GONE){
            localRedView.setVisibility(View.GONE);
        }
        if (onlineRedView != null && onlineRedView.getVisibility() != View.VISIBLE){
            onlineRedView.setVisibility(View.VISIBLE);
        }
        if (localTv != null ){
            localTv.setTextColor(getResources().getColor(R.color.tv_gray));
        }
        if (onlineTv != null){
            onlineTv.setTextColor(getResources().getColor(R.color.white));
        }

    }
    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.act_add_music_back_iv :
                finish();
                // 0 leaves the incoming screen without an animation, and add_music_out plays
                // on the closing one.
                overridePendingTransition(0, R.anim.add_music_out);
                break;
            case R.id.add_music_online_ll :
                showOnlineMusicRedLine();
                switchFragment(0);
                // This call covers the case where the online fragment was newly added, since
                // switchFragment only hides the overlay when it shows an existing fragment.
                hideProgress();
                break;
            case R.id.add_music_local_ll :{
                showLocalMusicRedLine();
                // The overlay is shown before switching. On the first visit the local fragment is
                // created and the overlay stays visible, while on later visits switchFragment
                // hides it at once.
                showProgress();
                switchFragment(1);
            }
                break;
        }
    }

    private void showLocalMusicRedLine() {
        if (localRedView != null && localRedView.getVisibility() != View.VISIBLE){
            localRedView.setVisibility(View.VISIBLE);
        }
        if (onlineRedView != null && onlineRedView.getVisibility() != View.GONE){
            onlineRedView.setVisibility(View.GONE);
        }
        if (localTv != null ){
            localTv.setTextColor(getResources().getColor(R.color.white));
        }
        if (onlineTv != null){
            onlineTv.setTextColor(getResources().getColor(R.color.tv_gray));
        }
    }

    /**
     * The visibility guard means repeated calls don't restart the spinner. The rotate animation
     * gets a linear interpolator so it turns at a steady speed instead of easing in and out on
     * each cycle.
     */
    public void showProgress() {
        if (progressRl != null && progressRl.getVisibility() != View.VISIBLE) {
            progressRl.setVisibility(View.VISIBLE);
            loadingPb.setVisibility(View.VISIBLE);
            Animation loadAnimation = AnimationUtils.loadAnimation(AddMusicActivity.this, R.anim.rotate_anim);
            LinearInterpolator lin = new LinearInterpolator();
            loadAnimation.setInterpolator(lin);
            loadingPb.startAnimation(loadAnimation);
        }
    }

    /**
     * The animation is cleared along with the hiding, so the spinner stops when the overlay goes
     * away. Calls made while the overlay is already gone only log.
     */
    public void hideProgress() {
        LogUtils.logError("bbbb  hideProgress");
        if (progressRl != null && progressRl.getVisibility() != View.GONE) {
            progressRl.setVisibility(View.GONE);
            loadingPb.setVisibility(View.GONE);
            loadingPb.clearAnimation();
        }
    }

    public List<MusicInfo> getMusicInfos() {
        return musicInfos;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player returned by AudioPlayer.getInstance when this screen is destroyed,
        // after the superclass teardown has run.
        AudioPlayer.getInstance(this).destroyPlayer();
    }
}
