/*
 * Lists audio files found on the device so the user can preview one and pick it for a video edit.
 * A CursorLoader with id 1 is set up in onActivityCreated and started by lazyLoadData, and it
 * queries the media store. onLoadFinished parses the cursor on a worker thread into MusicInfo
 * entries, and mhandler carries the result back to switch between the list and the empty layout.
 * Row taps toggle a single-selection preview through the shared AudioPlayer, while the use button
 * posts the chosen track as a sticky event and closes the activity. Playback stops and selections
 * clear whenever the fragment is hidden, paused or stopped.
 */
package com.pelbero.obsbot.edit.editsourcefragment;

import android.database.Cursor;
import android.database.StaleDataException;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.edit.Util.AudioUtil;
import com.pelbero.obsbot.edit.adapter.AddLocalMusicAdapter;
import com.pelbero.obsbot.edit.bean.MusicInfo;
import com.pelbero.obsbot.edit.event.MusicInfoEvent;
import com.pelbero.obsbot.edit.music.AudioPlayer;
import com.pelbero.obsbot.ui.AddMusicActivity;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.widget.LoadingMusicProgressDialog;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class AddLocalMusicFragment extends AbstractFragment implements BaseMvpView, LoaderManager.LoaderCallbacks<Cursor> {

    private RelativeLayout noDataRl;
    private RelativeLayout localMusicRl;
    private RecyclerView localMusicRecyclerView;
    private AddLocalMusicAdapter addLocalMusicAdapter;
    private LoadingMusicProgressDialog mLoadingDialog;
    /**
     * Backing list shared with the adapter; click handling indexes into it by adapter position, so
     * it has to stay in step with the rows the adapter shows.
     */
    private ArrayList<MusicInfo> datalist = new ArrayList<MusicInfo>();
    private AudioUtil audioUtil;
    private MusicInfo musicInfo;
    private MusicInfo mPlayMusic;
    private LoaderManager mLoaderManager;
    /**
     * Set after the first scan that yields entries; from then on onLoadFinished skips parsing, so
     * later cursor deliveries do not rebuild the list.
     */
    public boolean isFirstLoading;
    /**
     * Parse result written by the worker thread in initMedias and read by mhandler after message
     * 10002.
     */
    private List<MusicInfo> medias;
    // 10002: media scan found entries, 10003: nothing found
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Messages can arrive after the fragment has left its activity, and the casts below
            // need a live AddMusicActivity.
            if (getActivity() == null) {
                return;
            }
            switch (msg.what) {
                case 10002:
                    ((AddMusicActivity) getActivity()).hideProgress();

                    showDataLayout();
                    loadAudioData(medias);
                    break;
                case 10003:
                    ((AddMusicActivity) getActivity()).hideProgress();

                    showNoDataLayout();
                    break;
            }
        }
    };

    public static AddLocalMusicFragment obtain() {
        return new AddLocalMusicFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void initData() {

        initLocalMusicRecyclerView();

    }

    private void initLocalMusicRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        localMusicRecyclerView.setLayoutManager(linearLayoutManager);

        addLocalMusicAdapter = new AddLocalMusicAdapter(getContext(), datalist, localMusicRecyclerView);
        localMusicRecyclerView.setAdapter(addLocalMusicAdapter);
    }


    /**
     * Replaces the contents of datalist rather than the reference, so the datalist object the
     * adapter was built with stays in use. A null or empty list is ignored and leaves the current
     * rows in place.
     */
    public void loadAudioData(List<MusicInfo> list) {
        if (list == null || list.isEmpty()) {
            return;
        }
        datalist.clear();
        datalist.addAll(list);
        if (addLocalMusicAdapter != null) {
            addLocalMusicAdapter.updateData(datalist);
        }

    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        LogUtils.logError("bbbb  onViewCreated");


        loadAudioData(datalist);


    }


    @Override
    public int contentLayoutId() {
        return R.layout.add_local_music;

    }

    @Override
    public void initView(View rootView) {
        noDataRl = rootView.findViewById(R.id.fragment_add_local_music_no_data_rl);
        localMusicRecyclerView = rootView.findViewById(R.id.fragment_add_local_music_recyclerview);
        localMusicRl = rootView.findViewById(R.id.add_local_music_rl);

        // Starts on the empty layout; only a scan that finds entries switches to the list.
        showNoDataLayout();

    }

    @Override
    public void eventLinster() {

        // Relies on initData having already created the adapter.
        addLocalMusicAdapter.setOnItemClickListener(new AddLocalMusicAdapter.onItemClickListener() {
            @Override
            public void onItemClick(View convertView, int position) {
                switch (convertView.getId()) {
                    // Views without an id are treated as the row itself, and tapping the row
                    // toggles the preview.
                    case View.NO_ID:
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        // Tapping the already selected row deselects it and stops the preview.
                        if (datalist.get(position).isSelect) {
                            datalist.get(position).isSelect = false;
                            addLocalMusicAdapter.notifyDataSetChanged();
                            AudioPlayer.getInstance(getContext()).stopPlay();
                        } else {
                            // Clearing every flag first keeps at most one row selected.
                            clearAllSelectFlag();
                            datalist.get(position).isSelect = true;
                            addLocalMusicAdapter.notifyDataSetChanged();

                            musicInfo = datalist.get(position);

                            mPlayMusic = musicInfo;
                            // The trim range is reset to the whole track so the preview plays it
                            // in full. For example, a duration of 200000 gives trimIn 0 and
                            // trimOut 200000.
                            mPlayMusic.setTrimIn(0);
                            mPlayMusic.setTrimOut(mPlayMusic.getDuration());
                            LogUtils.logError("bbbbb  mPlayMusic.getDuration==" + mPlayMusic.getDuration());
                            AudioPlayer.getInstance(getContext()).setCurrentMusic(mPlayMusic,true);
                            AudioPlayer.getInstance(getContext()).startPlay();
                        }

                        break;
                    case R.id.music_use_tv:
                        MusicInfo clickTabInfo = datalist.get(position);

                        // The event is sticky, so a subscriber that registers after this activity
                        // finishes still receives the chosen track.
                        MusicInfoEvent musicInfoEvent = new MusicInfoEvent("musicInfo", clickTabInfo);
                        EventsUtils.sendStickyEvent(musicInfoEvent);
                        getActivity().finish();

                        break;
                }
            }
        });
        // Registers on the shared AudioPlayer instance; the callbacks only log the playback
        // position.
        AudioPlayer.getInstance(getContext()).setPlayListener(new AudioPlayer.OnPlayListener() {
            @Override
            public void onMusicPlay() {

            }

            @Override
            public void onGetCurrentPos(int curPos) {
                LogUtils.logError( "bbbb curPos===" + curPos);

            }

            @Override
            public void onMusicStop() {

            }
        });
    }

    /**
     * Leaves the adapter untouched; callers notify it themselves.
     */
    private void clearAllSelectFlag() {
        for (int i = 0; i < datalist.size(); i++) {
            datalist.get(i).isSelect = false;
        }
    }

    @Override
    public void lazyLoadData() {
        // Requires initLoaderManager, run from onActivityCreated, to have registered loader 1;
        // otherwise getLoader returns null.
        mLoaderManager.getLoader(1).startLoading();
    }


    private void initLoaderManager() {
        // Loader id 1 must match the id checked in onCreateLoader and fetched in lazyLoadData.
        mLoaderManager = getLoaderManager();
        Bundle bundle = new Bundle();
        // The tag is only read back for logging in onCreateLoader.
        bundle.putString("loaderTag", "sample_user");
        mLoaderManager.initLoader(1, bundle, this);
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle bundle) {

    }


    public void showNoDataLayout() {
        // The null checks let this run before initView has found the views, and visibility is
        // changed only when it differs.
        if (noDataRl != null && noDataRl.getVisibility() != View.VISIBLE) {
            noDataRl.setVisibility(View.VISIBLE);
        }
        if (localMusicRl != null && localMusicRl.getVisibility() != View.GONE) {
            localMusicRl.setVisibility(View.GONE);
        }
    }

    public void showDataLayout() {
        if (noDataRl != null && noDataRl.getVisibility() != View.GONE) {
            noDataRl.setVisibility(View.GONE);
        }
        if (localMusicRl != null && localMusicRl.getVisibility() != View.VISIBLE) {
            localMusicRl.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        initLoaderManager();
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle bundle) {

        // The bundle is non-null here because initLoaderManager always passes one.
        LogUtils.logError("bbbb bundle: " + bundle.getString("loaderTag"));
        CursorLoader loader = null;
        // Any other id leaves loader null.
        if (id == 1) {
            AudioUtil audioUtil = new AudioUtil(getContext());
            // The selection filters the audio query by duration bounds built by AudioUtil, with a
            // single bound argument, and rows come back in descending _id order.
            String durationCondition = audioUtil.getDurationCondition(0, 500);
            String selection = AudioUtil.getSelectionArgsForSingleMediaCondition(durationCondition);
            String[] selectionArgs1 = new String[]{String.valueOf(2)};

            loader = new CursorLoader(getContext(), AudioUtil.QUERY_URI, AudioUtil.PROJECTION, selection, selectionArgs1,
                    "_id DESC");

        }

        LogUtils.logError("bbbb  onCreateLoader");
        return loader;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor data) {

        LogUtils.logError("bbbb  onLoadFinished");
        Message message = Message.obtain();
        // Once a scan has produced entries, later deliveries are ignored.
        if (!isFirstLoading) {
            // Parsing runs off the main thread because it opens every supported file with
            // MediaMetadataRetriever.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        initMedias(data);
                    } catch (StaleDataException | IllegalStateException e) {
                        LogUtils.logError("bbbb  cursor closed while parsing");
                    }
                }
            }).start();
        }
    }


    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {

    }


    /**
     * Walks the cursor once, keeping only the paths that AudioUtil.isSupport accepts. It then
     * posts 10002 with the list, or 10003 when the cursor has no rows. A null cursor posts neither
     * message. A cursor whose rows are all filtered out still posts 10002, with an empty list that
     * loadAudioData ignores.
     */
    private void initMedias(Cursor data) {
        List<MusicInfo> medias = new ArrayList<>();
        if (null != data) {

            if (data.getCount() > 0) {
                data.moveToFirst();
                // A single retriever is reused for every file and is released in the finally block
                // even if reading a row throws.
                MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();

                try {
                    do {
                        String path = data.getString(data.getColumnIndexOrThrow(AudioUtil.PROJECTION[1]));
                        if (AudioUtil.isSupport(path)) {

                            String displayName = data.getString(data.getColumnIndexOrThrow(AudioUtil.PROJECTION[2]));
                            int duration = data.getInt(data.getColumnIndexOrThrow(AudioUtil.PROJECTION[5]));
                            Log.e("===>", "sd: mp3 duration: " + duration);
                            int size = data.getInt(data.getColumnIndexOrThrow(AudioUtil.PROJECTION[6]));
                            String subject = data.getString(data.getColumnIndexOrThrow(AudioUtil.PROJECTION[7]));
                            // The cursor artist serves only as a fallback for when the file cannot
                            // be opened.
                            String artist = data.getString(data.getColumnIndexOrThrow(AudioUtil.PROJECTION[8]));

                            //Read the artist from the file's metadata
                            try {
                                mediaMetadataRetriever.setDataSource(path);
                                artist = mediaMetadataRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_ARTIST);
                                // A readable file with no artist tag gets the placeholder; a
                                // failure in setDataSource keeps the cursor value.
                                if (artist == null || artist.isEmpty()) {
                                    artist = "<unknow>";
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                            MusicInfo musicInfo = new MusicInfo();
                            musicInfo.setFilePath(path);
                            musicInfo.setExoplayerPath(path);
                            // The column value is scaled by 1000, so 215 becomes 215000. trimOut
                            // takes that scaled value, so each entry starts untrimmed.
                            musicInfo.setDuration(duration * 1000);
                            musicInfo.setTitle(subject);
                            musicInfo.setArtist(artist);
                            musicInfo.setMimeType(1);
                            musicInfo.setTrimIn(0);
                            musicInfo.setTrimOut(musicInfo.getDuration());

                            medias.add(musicInfo);
                        }
                    } while (data.moveToNext());
                } finally {
                    try {
                        mediaMetadataRetriever.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                this.medias = medias;
                mhandler.sendEmptyMessage(10002);
                // Set only on this path, so an empty result lets the next delivery scan again.
                isFirstLoading = true;
            } else {
                mhandler.sendEmptyMessage(10003);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Playback is stopped and selection cleared on hide, pause and stop alike, so no row looks
        // selected while nothing plays.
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

    /**
     * Needs the adapter created in initData.
     */
    public void resetAll() {
        clearAllSelectFlag();
        addLocalMusicAdapter.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
