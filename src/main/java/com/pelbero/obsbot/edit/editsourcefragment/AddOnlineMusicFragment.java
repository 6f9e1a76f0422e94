/*
 * Shows a music list supplied from outside through loadAudioData or setDatalist; lazyLoadData
 * loads nothing here. Tapping a row toggles a single selected preview through the shared
 * AudioPlayer, with the trim range reset to the whole track. The use button posts the track as a
 * sticky MusicInfoEvent and finishes the activity. Hiding, pausing or stopping the fragment stops
 * playback and clears every selection flag.
 */
package com.pelbero.obsbot.edit.editsourcefragment;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.View;

import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.edit.adapter.AddOnlineMusicAdapter;
import com.pelbero.obsbot.edit.bean.MusicInfo;
import com.pelbero.obsbot.edit.event.MusicInfoEvent;
import com.pelbero.obsbot.edit.music.AudioPlayer;
import com.pelbero.obsbot.ui.AddMusicActivity;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

public class AddOnlineMusicFragment extends AbstractFragment implements BaseMvpView {

    private RecyclerView musicLibRecy;

    private AddOnlineMusicAdapter addMusicLibAdapter;
    private List<MusicInfo> musicInfos;
    /**
     * Rows shown by the adapter; clicks index into this list by adapter position.
     */
    private List<MusicInfo> datalist = new ArrayList<MusicInfo>();

    private MusicInfo musicInfo;
    private MusicInfo mPlayMusic;


    public static AddOnlineMusicFragment obtain() {
        return new AddOnlineMusicFragment();
    }

    @Override
    public void initData() {

        initLocalMusicRecyclerView();

    }

    @Override
    public void initView(View rootView) {
        musicLibRecy = rootView.findViewById(R.id.fragment_music_library_recyclerview);
    }

    private void initLocalMusicRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        musicLibRecy.setLayoutManager(linearLayoutManager);
        AddMusicActivity addMusicActivity = ((AddMusicActivity) getActivity());
        // The adapter receives datalist by reference when it is created.
        addMusicLibAdapter = new AddOnlineMusicAdapter(getContext(), datalist, musicLibRecy);
        musicLibRecy.setAdapter(addMusicLibAdapter);
    }

    @Override
    public void eventLinster() {

        // Needs the adapter built in initData.
        addMusicLibAdapter.setOnItemClickListener(new AddOnlineMusicAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View convertView, int position) {
                switch (convertView.getId()) {
                    // Views without an id count as the row itself, and tapping the row toggles the
                    // preview; the use button picks the track instead.
                    case View.NO_ID:
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // A second tap on the selected row deselects it and stops playback;
                        // tapping any other row makes it the only selection.
                        if (datalist.get(position).isSelect) {
                            datalist.get(position).isSelect = false;
                            addMusicLibAdapter.notifyDataSetChanged();
                            AudioPlayer.getInstance(getContext()).stopPlay();
                        } else {
                            clearAllSelectFlag();
                            datalist.get(position).isSelect = true;
                            addMusicLibAdapter.notifyDataSetChanged();

                            musicInfo = datalist.get(position);

                            mPlayMusic = musicInfo;
                            // trimIn 0 and trimOut equal to the duration make the preview cover
                            // the whole track.
                            mPlayMusic.setTrimIn(0);
                            mPlayMusic.setTrimOut(mPlayMusic.getDuration());

                            LogUtils.logError("bbbbb  mPlayMusic.getDuration==" + mPlayMusic.getDuration());
                            AudioPlayer.getInstance(getContext()).setCurrentMusic(mPlayMusic,true);
                            AudioPlayer.getInstance(getContext()).startPlay();

                        }

                        break;
                    case R.id.music_use_tv:
                        MusicInfo clickTabInfo = datalist.get(position);

                        MusicInfoEvent musicInfoEvent = new MusicInfoEvent("musicInfo", clickTabInfo);
                        // The event is sticky, so a subscriber that registers after this activity
                        // finishes still receives the choice.
                        EventsUtils.sendStickyEvent(musicInfoEvent);
                        getActivity().finish();

                        break;
                }
            }
        });
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle bundle) {

    }

    @Override
    public int contentLayoutId() {
        return R.layout.add_music_library;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Playback and selection are cleared together so that no row appears selected while
        // nothing plays.
        if (hidden) {
            AudioPlayer.getInstance(context).stopPlay();
            resetAll();

        }

    }

    @Override
    public void onPause() {
        super.onPause();
        AudioPlayer.getInstance(context).stopPlay();
        resetAll();

    }

    @Override
    public void onStop() {
        super.onStop();
        AudioPlayer.getInstance(context).stopPlay();
        resetAll();

    }


    public void loadAudioData(List<MusicInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        // Copying first matters when the caller passes datalist itself, because clearing datalist
        // would otherwise empty the source before addAll runs. A null or empty list is ignored.
        List<MusicInfo> list1 = new ArrayList<>();
        list1.addAll(list);
        datalist.clear();
        datalist.addAll(list1);
        if (addMusicLibAdapter != null) {
            addMusicLibAdapter.updateData(datalist);
        }

    }


    @Override
    public void lazyLoadData() {

    }

    private void clearAllSelectFlag() {
        for (int i = 0; i < datalist.size(); i++) {
            datalist.get(i).isSelect = false;
        }
    }

    public void resetAll() {
        clearAllSelectFlag();
        addMusicLibAdapter.notifyDataSetChanged();
    }

    /**
     * Replaces the list that the click handler and clearAllSelectFlag read; it calls nothing on
     * the adapter.
     */
    public void setDatalist(List<MusicInfo> datalist) {
        this.datalist = datalist;
    }
}
