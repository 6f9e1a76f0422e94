/*
 * Drives the music panel of the video editor: the user scrolls a thumbnail strip to move the
 * playhead, inserts music picked elsewhere at the playhead, drags a segment's edges to trim or
 * loop it, and deletes segments. The list of MusicInfo records is the working model. Each edit
 * changes records, then addAudioCliplr clears audio track 0 of the shared edit timeline, re-adds
 * one main clip per record plus looped repeat clips tagged with the owner's in point, and redraws
 * the area views in MusicLayout. Scrolling seeks the timeline through NvsVideoFragment, while that
 * fragment's playback callbacks scroll the strip back; m_seekTimeline keeps the two from fighting.
 * onAttach must run before initData, which needs the host's fragments and the layout from
 * initView, and which registers for EventBus events last.
 */
package com.pelbero.obsbot.edit.editsourcefragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import androidx.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.welmerio.mvpframework.view.AbstractFragment;
import com.welmerio.mvpframework.view.BaseMvpView;
import com.meicam.sdk.NvsAudioClip;
import com.meicam.sdk.NvsAudioTrack;
import com.meicam.sdk.NvsMultiThumbnailSequenceView;
import com.meicam.sdk.NvsStreamingContext;
import com.meicam.sdk.NvsTimeline;
import com.meicam.sdk.NvsVideoClip;
import com.meicam.sdk.NvsVideoTrack;
import com.pelbero.kernel.utils.SizeTool;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.biz.meishe.TimelineUtil;
import com.pelbero.obsbot.biz.meishe.dataInfo.TimelineData;
import com.pelbero.obsbot.edit.bean.MusicInfo;
import com.pelbero.obsbot.edit.bean.SqAreaInfo;
import com.pelbero.obsbot.edit.bean.VideoTransitionBean;
import com.pelbero.obsbot.edit.event.MusicInfoEvent;
import com.pelbero.obsbot.edit.widget.MusicLayout;
import com.pelbero.obsbot.edit.widget.SqView;
import com.pelbero.obsbot.interfaces.IVideoFragmentListener;
import com.pelbero.obsbot.ui.decorate.EditVideoFragment;
import com.pelbero.obsbot.ui.decorate.EditVideoMainActivity;
import com.pelbero.obsbot.ui.decorate.NvsVideoFragment;
import com.pelbero.obsbot.utils.EventsUtils;
import com.pelbero.obsbot.utils.LogUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicFragment extends AbstractFragment implements BaseMvpView {
    /**
     * Shared edit timeline held by TimelineData; music edits here change its audio track 0.
     */
    private NvsTimeline mTimeline;
    private MusicLayout musicLayout;
    /**
     * Thumbnail strip inside musicLayout, assigned in updateSequenceView; its
     * pixel-per-microsecond scale converts between timeline positions and on-screen offsets.
     */
    private SqView m_sequenceView;
    /**
     * Position where the next picked music is inserted. A clip tap or an incoming event sets it to
     * the playhead, and haveRecordArea moves it to the in point of the clip under the playhead.
     */
    private long m_curInPoint;
    /**
     * Each record's in point acts as its key: lookups, deletion and repeat-clip attachments all
     * match on exact in point values. addAudioCliplr rebuilds the track from this list and drops
     * records whose main clip could not be added.
     */
    private List<MusicInfo> musicInfosClone = new ArrayList<>();//底边栏正在使用的音乐集合
    private NvsVideoFragment nvsVideoFragment;
    /**
     * Per-clip data from EditVideoFragment, read at the same index as the clips of video track 0
     * to get thumbnail aspect ratios.
     */
    private List<VideoTransitionBean> dataList;
    /**
     * Audio track 0 of the timeline; every music clip, main or repeat, lives here and is rebuilt
     * from musicInfosClone.
     */
    private NvsAudioTrack audioTrack;
    private NvsStreamingContext mStreamingContext;
    /**
     * Fade length in the timeline's microsecond units (one second), used for clip fade-in and
     * fade-out and, tripled, as the minimum free span before the add-music button is shown.
     */
    private static final int FADE_DURATION = 1000000;
    private EditVideoFragment editVideoFragment;

    /**
     * Range of the selected music area, copied from SqAreaInfo on scroll or tap; both become -1
     * after a tap outside any area. Read only by the scroll-time check that keeps the edit/delete
     * layout visible.
     */
    private long selectAreaInPoint;//选中区间的inpoint
    private long selectAreaOutPoint;//选中区间的outpoint

    /**
     * 从选择音乐界面返回后需要播放的标记
     */
    private boolean isPlayForAddMusicComplete;

    /**
     * Records what is moving the playhead: DRAG after a user scroll, PLAY while the engine plays
     * back, NULL otherwise. Only engine state changes reset DRAG, to PLAY or NULL.
     */
    private final int SEEK_TYPE_NULL = 0;
    private final int SEEK_TYPE_DRAG = 1;
    private final int SEEK_TYPE_PLAY = 2;

    private int m_seekTimeline = SEEK_TYPE_NULL;

    public static MusicFragment obtain() {
        return new MusicFragment();
    }

    @Override
    public void initData() {
        // Resolves the edit timeline. When none exists, it creates one, publishes it through
        // TimelineData and re-reads it, so this fragment holds the same instance the store
        // returns.
        mTimeline = TimelineData.instance().getEditTimeLine();
        mStreamingContext = NvsStreamingContext.getInstance();
        if (mTimeline == null) {
            mTimeline = TimelineUtil.createTimeline();
            TimelineData.init().setEditTimeLine(mTimeline);
            mTimeline = TimelineData.instance().getEditTimeLine();
        }
        // Music lives on audio track 0 only; all search and rebuild helpers use this reference.
        audioTrack = mTimeline.getAudioTrackByIndex(0);
        dataList = editVideoFragment.getDataList();
        // The strip is built from the timeline and dataList, so editVideoFragment from onAttach
        // and musicLayout from initView must already be set.
        updateSequenceView();
        // Registration comes last because the subscriber is sticky: EventBus delivers a pending
        // sticky MusicInfoEvent during registration, and the handler needs the timeline, track and
        // layout set above.
        EventsUtils.registerEvent(this);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must be EditVideoMainActivity; any other context makes this cast throw
        // ClassCastException. Both sibling fragments are fetched here for initData and the
        // listeners.
        EditVideoMainActivity editVideoMainActivity = (EditVideoMainActivity) context;
        editVideoFragment = editVideoMainActivity.getEditVideoFragment();
        nvsVideoFragment = editVideoMainActivity.getNvsVideoFragment();
    }

    @Override
    public void initView(View contentView) {
        musicLayout = contentView.findViewById(R.id.fragment_music_music_layout);
    }

    @Override
    public void eventLinster() {
        // Fires as the strip scrolls, giving the timeline position the strip now points at and,
        // when an area is involved, its range.
        musicLayout.setHorizontalScrollListener(new MusicLayout.HorizontalScrollListener() {
            @Override
            public void horizontalScrollChanged(long timeStamp, boolean hasInteracted, long halfScreenTimeStamp, SqAreaInfo areaInfo) {
                if (hasInteracted) {//手指拖动状态
                    m_seekTimeline = SEEK_TYPE_DRAG;
                }

                // Seeking only while dragging or idle keeps scrolls caused by playback (state
                // PLAY) from seeking the engine back to where it is already playing.
                if (m_seekTimeline == SEEK_TYPE_DRAG || m_seekTimeline == SEEK_TYPE_NULL) {
                    seekTimeline(timeStamp);
                    nvsVideoFragment.updateCurPlayTime(timeStamp);
                    nvsVideoFragment.updateSeekBarProgress(timeStamp);
                }
                // Half-open lookup: a position equal to a clip's out point counts as outside it,
                // so the add-music button may appear exactly at a clip's end.
                NvsAudioClip audioClip = findAudioClipByCurPosition(timeStamp);


                if (audioClip == null) {
                    ConditionShowAddMusic(timeStamp);
                } else {
                    musicLayout.hideAddMusic();
                }
                // A null areaInfo keeps the previously selected range.
                if (areaInfo != null) {
                    selectAreaInPoint = areaInfo.getInPoint();
                    selectAreaOutPoint = areaInfo.getOutPoint();
                }
                hideOrShowEditDeleteLayoutInSliding(timeStamp);
            }

            @Override
            public void horizontalScrollStoped() {

            }
        });

        musicLayout.setOnSeekValueListener(new MusicLayout.OnSeekValueListener() {
            @Override
            public void onLeftValueChange(long timeStamp, long inPointBitmap, SqAreaInfo areaInfo) {
                // Left-edge drag of the area whose current in point is inPointBitmap; timeStamp is
                // the requested new in point.
                changeInPoint(timeStamp, inPointBitmap);
            }

            @Override
            public void onRightValueChange(long timeStamp, long inPointBitmap) {
                // Right-edge drag; the area is again identified by its in point, and timeStamp is
                // the requested out point.
                changeOutPoint(timeStamp, inPointBitmap);
            }
        });

        //播放按钮监听回调
        playVideoCallbackListenster();

        musicLayout.setOnClickClipListener(new MusicLayout.OnClickClipListener() {
                                               @Override
                                               public void onClickClip(View view, SqAreaInfo areaInfo) {
                                                   // The playhead at tap time is the reference for
                                                   // placing the edit/delete layout beside the tapped
                                                   // area.
                                                   m_curInPoint = mStreamingContext.getTimelineCurrentPosition(mTimeline);
                                                   selectAreaInPoint = areaInfo.getInPoint();
                                                   selectAreaOutPoint = areaInfo.getOutPoint();
                                                   musicLayout.showAllSelectAreaState();//设置选中区间样式
                                                   // Pixel offset between playhead and half-screen
                                                   // time, negated when the playhead lies past it.
                                                   // Example: half screen 2,000,000 µs, playhead
                                                   // 5,000,000 µs and 0.0001 px/µs give 300 px, then
                                                   // -300; with the view at x 800 the layout moves to
                                                   // 500.
                                                   int pixelDistance = (int) (Math.abs((musicLayout.getHalfScreenTimeStamp() - m_curInPoint)) * m_sequenceView.getPixelPerMicrosecond());
                                                   int finalDistance = pixelDistance;
                                                   if (m_curInPoint > musicLayout.getHalfScreenTimeStamp()) {
                                                       finalDistance = -finalDistance;
                                                   }

                                                   float x = view.getX();
                                                   musicLayout.moveEditDeleteLayout((int) (x + finalDistance), 0);
                                                   // Adds the strip's current scroll offset, giving the
                                                   // position in strip content coordinates rather than
                                                   // screen coordinates.
                                                   musicLayout.setInitEditDeletePaddingValue((int) (x + finalDistance) + (m_sequenceView.getScrollX()));
                                               }


                                               @Override
                                               public void onOutsideClickClip() {
                                                   // Clears and redraws the area states and marks that
                                                   // no range is selected, so scroll-time checks stop
                                                   // matching the old selection.
                                                   musicLayout.cancelAllSelectAreaState();
                                                   musicLayout.showAllSelectAreaState();
                                                   selectAreaInPoint = -1;
                                                   selectAreaOutPoint = -1;
                                               }
                                           }
        );

        musicLayout.setOnClickDeleteListener(new MusicLayout.OnClickDeleteListener() {
            @Override
            public void onClickDelete(SqAreaInfo areaInfo) {
                // Deletion is keyed on the area's in point; with no area nothing is removed, but
                // the add-music state is still refreshed for the current playhead.
                if (areaInfo != null) {
                    long inPoint = areaInfo.getInPoint();
                    deleteOneMusic(inPoint);
                }
                long curPosition = mStreamingContext.getTimelineCurrentPosition(mTimeline);
                NvsAudioClip audioClip = findAudioClipByCurPosition(curPosition);

                if (audioClip == null) {
                    ConditionShowAddMusic(mStreamingContext.getTimelineCurrentPosition(mTimeline));
                } else {
                    musicLayout.hideAddMusic();
                }
            }
        });

        musicLayout.setOnAddMusicCompiletedListener(new MusicLayout.OnAddMusicCompiletedListener() {
            @Override
            public void onAddMusicCompilete() {
                // Consumed once in onResume, which starts playback when the user comes back from
                // picking music.
                isPlayForAddMusicComplete = true;
            }
        });

        musicLayout.setClickDownListener(new MusicLayout.clickDown() {
            @Override
            public void clickDownListener() {
                // Stops the engine on touch-down so the drag that follows controls the playhead.
                if (nvsVideoFragment != null){
                    nvsVideoFragment.getMvpPresenter().stopEngine();
                }
            }
        });

        //播放线的位置同步
        updatePlayLineLocationListener();
    }

    private void updatePlayLineLocationListener() {
        // Lets NvsVideoFragment move the strip whenever it reports a new playhead position;
        // onHiddenChanged registers this again when the panel is shown.
        if (nvsVideoFragment != null) {
            nvsVideoFragment.setUpdatePlayLineLocation(new NvsVideoFragment.updatePlayLineLocation() {
                @Override
                public void updatePlayLineLocation(long timestampInUs) {
                    //刷新播放线的位置
                    m_sequenceView.scrollTo(timestampInUs);
                }
            });
        }
    }

    /**
     * 横向滑动时根据选中区间和当前位置的音乐段显示或隐藏editdelete
     */
    private void hideOrShowEditDeleteLayoutInSliding(long lastCurTimeStamp) {
        // The visible window spans half a screen of time on each side of the playhead. Example:
        // playhead 10 s and half screen 3 s give 7 s to 13 s, so a selected area from 12 s to 20 s
        // still counts as on screen.
        long leftTimestamp = lastCurTimeStamp - (musicLayout.getHalfScreenTimeStamp());
        long rightTimeStamp = musicLayout.getHalfScreenTimeStamp() + lastCurTimeStamp;
        //选中区间的起点或终点仍在屏幕范围内
        if (selectAreaInPoint >= leftTimestamp && selectAreaInPoint <= rightTimeStamp
                || selectAreaOutPoint >= leftTimestamp && selectAreaOutPoint <= rightTimeStamp) {
            // The range may still be set while MusicLayout has no selected area, so the layout is
            // shown only when it has one.
            if (musicLayout.getmSelectAreaInfo() != null) {
                musicLayout.showEditDeleteLayout();
            } else {
                musicLayout.hideEditDeleteLayout();
            }
        } else {
            // With the selected range off screen, the layout stays visible only if the playhead
            // sits in the clip whose in point equals the selected area's in point.
            final NvsAudioClip audioClip = findAudioClipByCurPosition(lastCurTimeStamp);
            if (audioClip != null) {
                long audioClipInPoint = audioClip.getInPoint();
                if (musicLayout != null && musicLayout.getmSelectAreaInfo() != null
                        && musicLayout.getmSelectAreaInfo().getInPoint() == audioClipInPoint) {
                    musicLayout.showEditDeleteLayout();
                } else {
                    if (musicLayout != null) {
                        musicLayout.hideEditDeleteLayout();
                    }
                }
            } else {
                if (musicLayout != null)
                    musicLayout.hideEditDeleteLayout();
            }
        }
    }


    private void ConditionShowAddMusic(long cur_inPoint) {
        // Only original clips count as the next clip; findNextInPointByInPoint skips repeat clips
        // tagged extra. -1 means there is no later clip.
        long next_inpoint = findNextInPointByInPoint(cur_inPoint);
        long deta = next_inpoint - cur_inPoint;
        LogUtils.logError("next_inpoint==" + next_inpoint + "(inPoint - next_inpoint)==" + Math.abs(deta));
        // Less than three fade lengths (3 s) before the next clip leaves too little room for new
        // music, so the button is hidden. Example: position 4.0 s and next clip at 6.5 s give 2.5
        // s, under 3 s.
        if (next_inpoint != -1 && Math.abs(deta) < FADE_DURATION * 3) {
            musicLayout.hideAddMusic();
            return;
        }
        // Within 3 s of the timeline end, both the add button and the initial empty-track prompt
        // are hidden.
        if (Math.abs(cur_inPoint - mTimeline.getDuration()) < FADE_DURATION * 3) {
            musicLayout.hideAddMusic();
            musicLayout.hideAddInitMusic();
            return;
        }
        // The initial prompt appears only on an empty track; the regular add button is shown in
        // every case that reaches this point.
        if (audioTrack.getClipCount() == 0) {
            musicLayout.showAddInitMusic();
        }
        musicLayout.showAddMusic();
    }

    /**
     * 删除单个音乐
     */
    private void deleteOneMusic(long nInpoint) {
        // Removes the area view and record for the music starting at nInpoint, then removes its
        // clips: the main clip with that in point and each repeat of the same file whose extra
        // attachment holds it. If no clip starts exactly at nInpoint, the track is left unchanged.
        if (audioTrack == null)
            return;
        musicLayout.deleteRecordView(nInpoint);
        boolean needDeleteFilePath = true;
        MusicInfo musicInfo1 = findMusicInfoByInPoint(nInpoint);
        if (musicInfo1 != null) {
            musicInfosClone.remove(musicInfo1);
        }
        NvsAudioClip nvsAudioClip = findAudioClipByInPoint(nInpoint);

        if (nvsAudioClip != null && nvsAudioClip.getFilePath() != null) {
            String filePath = nvsAudioClip.getFilePath();
            // The clip count is re-read on each pass and i steps back after each removal, because
            // removeClip shifts later clips down; without i-- the clip after a removed one would
            // be skipped.
            for (int i = 0; i < audioTrack.getClipCount(); i++) {
                if (i < audioTrack.getClipCount()) {
                    NvsAudioClip audioClip = audioTrack.getClipByIndex(i);
                    if (audioClip != null) {
                        //相同的inpoint
                        if (audioClip.getInPoint() == nInpoint) {
                            audioTrack.removeClip(i, needDeleteFilePath);
                            i--;
                        } else {//非相同的inpoint，判断是否是延长段
                            // Repeat clips carry their owner's in point under extra, stored as a
                            // boxed Long by setAttachment and unboxed by the cast below; main
                            // clips have no such attachment.
                            Object attachment = audioClip.getAttachment("extra");
                            if (audioClip.getFilePath().equals(filePath)) {
                                if (attachment != null) {
                                    long pos = (long) attachment;
                                    if (pos == nInpoint) {
                                        audioTrack.removeClip(i, needDeleteFilePath);
                                        i--;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

    }

    /**
     * 改变inPoint值
     */
    private void changeInPoint(long timestamp, long inPointBitmap) {

        // The record keeps its out point, its in point moves to timestamp, and the span is
        // refilled with one copy of the loop unit plus repeats. The loop unit is original out
        // minus original in; it stays fixed while original in and out shift to the new start.
        NvsAudioClip audioClip = findAudioClipByInPoint(inPointBitmap);
        MusicInfo musicInfo = findMusicInfoByInPoint(inPointBitmap);
        // Largest out point among all clips, repeats included, that start before this one; -1 when
        // there is none.
        long last_out_point = findLastOutPointByInPoint(inPointBitmap);
        if (audioClip != null && musicInfo != null) {
            /**
             * 判断是否与左边粘连，无间隙
             */
            if (last_out_point != -1) {
                // Clamping keeps the new start from overlapping the left neighbour. Example:
                // neighbour repeats ending at 5 s turn a drag to 4 s into 5 s.
                timestamp = Math.max(timestamp, last_out_point);
            }
            //1.配置自己
            long newLength = musicInfo.getOutPoint() - timestamp;
            // Worked example: original 4s–7s gives per_duration = 3s. If outPoint is 13s and the
            // left edge is dragged to 2s, then newLength = 11s and delta = 8s, so there are 2 repeats
            // and 2s left over. per_duration must be non-zero or the long division throws.
            long per_duration = musicInfo.getOriginalOutPoint() - musicInfo.getOriginalInPoint();
            long delta = newLength - per_duration;
            //2.按照截取长度减去当前原始inpoint与outpoint得到差值 大于为重新计算特效段，不然则重新设置 记录count,小于一倍为强制设置leftduration
            int multi_count = (int) (delta / per_duration);
            long delta_left = delta % per_duration;

            // When the new span is shorter than one unit, delta is negative, multi_count truncates
            // toward zero and delta_left is zero or negative, so addAudioCliplr adds no repeats.
            // Example: unit 3 s and span 2 s give delta -1 s, count 0, left -1 s.
            musicInfo.setExtraMusic(multi_count);
            musicInfo.setExtraMusicLeft(delta_left);
            // In point and original in point move together, so later lookups find the record by
            // the new value and repeats start right after the first full copy.
            musicInfo.setInPoint(timestamp);
            musicInfo.setOriginalInPoint(timestamp);
            musicInfo.setOriginalOutPoint(timestamp + per_duration);

            // The first copy restarts at the original trim in and is cut short only when the whole
            // span is under one unit, e.g. a 2 s span gives trimOut = trimIn + 2 s.
            musicInfo.setTrimIn(musicInfo.getOriginalTrimIn());
            musicInfo.setSelect(true);
            if (musicInfo.getOutPoint() - musicInfo.getInPoint() < per_duration) {
                musicInfo.setTrimOut(musicInfo.getTrimIn() + musicInfo.getOutPoint() - musicInfo.getInPoint());
            } else {
                musicInfo.setTrimOut(musicInfo.getOriginalTrimOut());
            }
            // Rebuilds the track and selects the record by its new in point.
            addAudioCliplr(timestamp);
        }
    }

    /**
     * 修改outpoint值
     */
    private void changeOutPoint(long timestamp, long inPointBitmap) {
        // A target inside the first copy just trims it and drops all repeats; a target beyond the
        // original out point keeps the first copy whole and loops the source up to the target.
        NvsAudioClip audioClip = findAudioClipByInPoint(inPointBitmap);
        MusicInfo musicInfo = findMusicInfoByInPoint(inPointBitmap);
        // In point of the next original clip to the right, or -1; used to keep the segment from
        // running into it.
        long next_inpoint = findNextInPointByInPoint(inPointBitmap);
        if (audioClip != null && musicInfo != null) {
            if (timestamp <= musicInfo.getOriginalOutPoint()) {
                // The target is used as is when there is no neighbour, the neighbour starts after
                // the first copy, or the target lies before it; otherwise the end snaps to the
                // neighbour's in point.
                if (next_inpoint == -1 || next_inpoint > musicInfo.getOriginalOutPoint() || timestamp < next_inpoint) {
                    // trimOut moves with the out point so the source plays from trimIn for exactly
                    // the new length.
                    musicInfo.setTrimOut(musicInfo.getTrimIn() + timestamp - musicInfo.getInPoint());
                    musicInfo.setOutPoint(timestamp);
                } else {
                    musicInfo.setTrimOut(musicInfo.getTrimIn() + next_inpoint - musicInfo.getInPoint());
                    musicInfo.setOutPoint(next_inpoint);
                }
                musicInfo.setExtraMusic(0);
                musicInfo.setExtraMusicLeft(0l);
            } else {
                /**
                 * 判断是否与右边粘连，无间隙
                 */
                if (next_inpoint != -1) {
                    // Clamp to the next clip, then count whole repeats and the leftover past the
                    // original out point. Example: original 4 s to 7 s, drag to 12 s, neighbour at
                    // 11 s give 11 s, delta 4 s, one repeat 7 s to 10 s and a 1 s tail.
                    timestamp = Math.min(timestamp, next_inpoint);
                }
                long per_duration = musicInfo.getOriginalOutPoint() - musicInfo.getOriginalInPoint();
                long delta = timestamp - musicInfo.getOriginalOutPoint();
                //2.按照截取长度减去当前原始inpoint与outpoint得到差值 大于为重新计算特效段，不然则重新设置 记录count,小于一倍为强制设置leftduration
                int multi_count = (int) (delta / per_duration);
                long delta_left = delta % per_duration;
                musicInfo.setExtraMusic(multi_count);
                musicInfo.setExtraMusicLeft(delta_left);
                musicInfo.setOutPoint(timestamp);
                // A span shorter than one unit cuts the first copy; otherwise it keeps the
                // original trim out and the repeats fill the rest.
                if (musicInfo.getOutPoint() - musicInfo.getInPoint() < per_duration) {
                    musicInfo.setTrimOut(musicInfo.getTrimIn() + musicInfo.getOutPoint() - musicInfo.getInPoint());
                } else {
                    musicInfo.setTrimOut(musicInfo.getOriginalTrimOut());
                }
                musicInfo.setSelect(true);
            }
            // Selects the record by its in point, which a right-edge drag leaves unchanged.
            addAudioCliplr(musicInfo.getInPoint());
        }
    }



    private MusicInfo findMusicInfoByInPoint(long nInpoint) {
        // Linear search by exact in point, skipping null records; returns the first match, or null
        // when no record starts there.
        for (MusicInfo musicInfo1 : musicInfosClone) {
            if (musicInfo1 == null)
                continue;
            if (musicInfo1.getInPoint() == nInpoint) {
                return musicInfo1;
            }
        }
        return null;
    }

    //init seqview

    private void updateSequenceView() {
        // Builds one thumbnail descriptor per video clip of track 0, copying file, trim and
        // placement so thumbnails line up with timeline time.
        if (mTimeline == null) {
            return;
        }
        m_sequenceView = musicLayout.getSqView();
        ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray = new ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc>();
        NvsVideoTrack videoTrack = mTimeline.getVideoTrackByIndex(0);
        if (videoTrack == null) {
            return;
        }
        for (int i = 0; i < videoTrack.getClipCount(); ++i) {
            NvsVideoClip clip = videoTrack.getClipByIndex(i);
            if (clip == null) {
                continue;
            }
            NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
            desc.mediaFilePath = clip.getFilePath();
            desc.trimIn = clip.getTrimIn();
            desc.trimOut = clip.getTrimOut();
            desc.inPoint = clip.getInPoint();
            desc.outPoint = clip.getOutPoint();
            desc.stillImageHint = false;
            // Aspect ratio is set only when the clip data's height is not -1; dataList is read at
            // the same index as the video clip.
            if (dataList.get(i).getClipInfo().getHeight() != -1) {
                desc.thumbnailAspectRatio = ((float) dataList.get(i).getClipInfo().getWidth() / (float) dataList.get(i).getClipInfo().getHeight());
            }
            thumbnailSequenceDescArray.add(desc);
        }

        musicLayout.getSqView().setThumbnailImageFillMode(1);
        // Half-screen padding at both ends lets time 0 and the timeline end scroll to the middle
        // of the screen.
        int margin = SizeTool.getScreenWidth(getContext()) / 2;
        m_sequenceView.setStartPadding(margin);
        m_sequenceView.setEndPadding(margin);
        // The strip spans the full timeline duration.
        initMusicLayout(thumbnailSequenceDescArray, mTimeline.getDuration());
    }

    private void initMusicLayout(ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray, long outpoint) {
        musicLayout.setActivity(getActivity());
        musicLayout.initData(outpoint, thumbnailSequenceDescArray);
    }

    private NvsAudioClip findAudioClipByInPoint(long pos) {
        NvsAudioClip nvsAudioClip = null;
        // Exact in point match over every clip on the track, repeats included; the first match in
        // track order wins, and the result is null when nothing matches or the track is missing.
        if (audioTrack != null) {
            for (int i = 0; i < audioTrack.getClipCount(); i++) {
                NvsAudioClip audioClip = audioTrack.getClipByIndex(i);
                if (audioClip != null) {
                    if (audioClip.getInPoint() == pos) {
                        nvsAudioClip = audioClip;
                        break;
                    }
                }
            }
        }
        return nvsAudioClip;
    }

    private NvsAudioClip findAudioClipByCurPosition(long pos) {
        NvsAudioClip nvsAudioClip = null;
        if (audioTrack != null) {
            for (int i = 0; i < audioTrack.getClipCount(); i++) {
                NvsAudioClip audioClip = audioTrack.getClipByIndex(i);
                if (audioClip != null) {
                    Log.e("===>", "find clip in: " + audioClip.getInPoint() + " out: " + audioClip.getOutPoint());
                    // Half-open range: a clip from 4 s to 7 s covers 4 s and 6.999 s but not 7 s.
                    if (pos >= audioClip.getInPoint() && pos < audioClip.getOutPoint()) {
                        nvsAudioClip = audioClip;
                        break;
                    }
                }
            }
        }
        return nvsAudioClip;
    }

    private long findNextInPointByInPoint(long pos) {
        // Smallest in point strictly after pos among original clips; clips with an extra
        // attachment are repeats and are ignored. Sorting and taking the first element gives the
        // minimum; -1 when none.
        long need_postion = -1l;
        if (audioTrack != null) {
            List<Long> ts = new ArrayList<>();
            for (int i = 0; i < audioTrack.getClipCount(); i++) {
                NvsAudioClip audioClip = audioTrack.getClipByIndex(i);
                if (audioClip != null) {
                    if (audioClip.getInPoint() > pos) {
                        //原始段，无附加物
                        if (audioClip.getAttachment("extra") == null) {
                            ts.add(audioClip.getInPoint());
                        }
                    }
                }
            }
            if (ts != null && ts.size() > 0) {
                Collections.sort(ts);
                need_postion = ts.get(0);
            }
        }

        return need_postion;

    }

    private long findLastOutPointByInPoint(long pos) {
        // Largest out point among all clips, repeats included, whose in point is strictly before
        // pos; -1 when none. Example: clip A from 1 s to 3 s with a repeat from 3 s to 5 s and pos
        // 6 s give 5 s.
        long need_postion = -1l;
        if (audioTrack != null) {
            List<Long> ts = new ArrayList<>();
            for (int i = 0; i < audioTrack.getClipCount(); i++) {
                NvsAudioClip audioClip = audioTrack.getClipByIndex(i);
                if (audioClip != null) {
                    if (audioClip.getInPoint() < pos) {
                        ts.add(audioClip.getOutPoint());
                    }
                }
            }
            if (ts != null && ts.size() > 0) {
                Collections.sort(ts);
                need_postion = ts.get(ts.size() - 1);
            }
        }

        return need_postion;
    }


    /**
     * Sticky, main-thread EventBus subscriber, so a selection posted before registration is still
     * handled once this fragment registers. Only the musicInfo tag is acted on.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void receiveSelectMusicfromAddMusicActivity(MusicInfoEvent msg) {
        String tag = msg.tag;
        //音乐界面选中需要添加到音轨上
        if ("musicInfo".equals(tag)) {
            MusicInfo musicInfo = msg.musicInfo;
            if (mTimeline == null || mStreamingContext == null) {
                return;
            }
            // The music is inserted at the current playhead.
            m_curInPoint = mStreamingContext.getTimelineCurrentPosition(mTimeline);
            musicLayout.hideAddInitMusic();
            //未返回的空标记，表示删除音乐
            if (musicInfo != null) {
                // firstAdd stays true until the first redraw in addAudioCliplr has passed it to
                // addRecordView, which then clears it.
                musicInfo.setFirstAdd(true);
                addOneMusic(musicInfo, false);
            } else {//删除所有原有音频后重建时间线音乐
                // A null music clears every record, hands the empty list to
                // TimelineUtil.buildTimelineMusic1 to rebuild the timeline's music, and removes
                // all area views.
                musicInfosClone.clear();
                TimelineUtil.buildTimelineMusic1(mTimeline, musicInfosClone);
                musicLayout.clearAllAreas();
                musicLayout.hideEditDeleteLayout();
            }
            // Updates m_curInPoint and the add-music button for the playhead after the change.
            haveRecordArea(m_curInPoint);
        }
    }

    /**
     * 在当前播放位置插入一段音乐，遇到后面的音乐段时截断
     */
    private void addOneMusic(MusicInfo musicInfo, boolean isRestore) {
        // Inserts the record at m_curInPoint and deselects all others. Its length is cut to the
        // time left on the timeline, then, unless restoring, cut at the earliest clip starting
        // inside it. Example: 20 s timeline, playhead 2 s, 10 s of source and clips at 5 s and 8 s
        // end it at 5 s, trimOut = trimIn + 3 s.
        if (musicInfo != null) {
            if (audioTrack != null) {
                for (int i = 0; i < musicInfosClone.size(); i++) {
                    musicInfosClone.get(i).setSelect(false);
                }
                musicInfo.setFadeDuration(FADE_DURATION);
                musicInfo.setInPoint(m_curInPoint);
                musicInfo.setSelect(true);
                long duration_left = mTimeline.getDuration() - m_curInPoint;
                LogUtils.logError("bbb addMusic mTimeline.getDuration==" + mTimeline.getDuration() + "m_curInPoint==" + m_curInPoint + "duration_left==" + duration_left + "musicInfo.getTrimOut==" + musicInfo.getTrimOut() + "musicInfo.getTrimIn==" + musicInfo.getTrimIn());
                // Caps the source length at the remaining time, e.g. a 20 s timeline, playhead at
                // 15 s and 10 s of source give 5 s.
                if (musicInfo.getTrimOut() - musicInfo.getTrimIn() > duration_left) {
                    musicInfo.setTrimOut(musicInfo.getTrimIn() + duration_left);
                }
                long out_point = m_curInPoint + musicInfo.getTrimOut() - musicInfo.getTrimIn();
                if (out_point > mTimeline.getDuration()) {
                    out_point = mTimeline.getDuration();
                }
                musicInfo.setOutPoint(out_point);
                if (!isRestore) {
                    // Each clip starting in [in, out) pulls the out point back to its start;
                    // because the out point shrinks with each match, the result is the earliest
                    // such start whatever the track order.
                    for (int i = 0; i < audioTrack.getClipCount(); i++) {
                        NvsAudioClip audioClip = audioTrack.getClipByIndex(i);
                        if (audioClip != null) {
                            Log.e("bbb addMusic", "clip in: " + audioClip.getInPoint() + " rr in: " + musicInfo.getInPoint() + " rr out: " + musicInfo.getOutPoint());
                            if (audioClip.getInPoint() < musicInfo.getOutPoint()) {
                                if (audioClip.getInPoint() >= musicInfo.getInPoint()) {
                                    Log.e("bbb addMusic", "change trimIn: " + audioClip.getFilePath() + " " + audioClip.getInPoint());
                                    musicInfo.setTrimOut(musicInfo.getTrimIn() + (audioClip.getInPoint() - musicInfo.getInPoint()));
                                    musicInfo.setOutPoint(audioClip.getInPoint());
                                }
                            }
                        }
                    }
                    // The trimmed range becomes the loop unit that later edge drags repeat. A
                    // restore keeps the originals already in the record.
                    musicInfo.setOriginalInPoint(musicInfo.getInPoint());
                    musicInfo.setOriginalOutPoint(musicInfo.getOutPoint());
                    musicInfo.setOriginalTrimIn(musicInfo.getTrimIn());
                    musicInfo.setOriginalTrimOut(musicInfo.getTrimOut());
                }
                musicInfosClone.add(musicInfo);
                // Rebuild the whole track with the new record selected.
                addAudioCliplr(musicInfo.getInPoint());
                if (audioTrack.getClipCount() > 0) {
                    // Once the track has music and a theme package is set, both theme music gains
                    // are set to 0, silencing the theme music.
                    String musicPackageId = TimelineData.instance().getThemeData();
                    if (musicPackageId != null && !musicPackageId.isEmpty()) {
                        mTimeline.setThemeMusicVolumeGain(0, 0);
                    }

                }
            }
        }
    }

    private void addAudioClip() {
        // Same track rebuild as addAudioCliplr, but it leaves each record's selection flag and the
        // edit/delete layout untouched.
        audioTrack.removeAllClips();
        List<MusicInfo> newRecords = new ArrayList<>();
        for (MusicInfo musicInfo : musicInfosClone) {
            if (musicInfo == null)
                continue;

            NvsAudioClip audioClip = audioTrack.addClip(musicInfo.getFilePath(), musicInfo.getInPoint(), musicInfo.getTrimIn(), musicInfo.getTrimOut());

            if (musicInfo.getExtraMusic() > 0) {
                LogUtils.logError("bbb oneMusic==" + musicInfo.getExtraMusic());
                for (int i = 0; i < musicInfo.getExtraMusic(); i++) {
                    long out_point = musicInfo.getOriginalOutPoint() + i * (musicInfo.getOriginalOutPoint() - musicInfo.getOriginalInPoint());
                    NvsAudioClip audioScd = audioTrack.addClip(musicInfo.getFilePath(), out_point, musicInfo.getOriginalTrimIn(), musicInfo.getOriginalTrimOut());
                    if (audioScd != null) {
                        audioScd.setAttachment("extra", musicInfo.getInPoint());
                        if (i == musicInfo.getExtraMusic() - 1) {
                            if (musicInfo.getExtraMusicLeft() <= 0) {
                                audioScd.setAttachment("extra_last", musicInfo.getInPoint());
                                audioScd.setFadeOutDuration(musicInfo.getFadeDuration());
                            }
                        }
                    }
                }
            }
            if (musicInfo.getExtraMusicLeft() > 0) {
                long out_point = musicInfo.getOriginalOutPoint() + musicInfo.getExtraMusic() * (musicInfo.getOriginalOutPoint() - musicInfo.getOriginalInPoint());
                NvsAudioClip audioScd = audioTrack.addClip(musicInfo.getFilePath(), out_point, musicInfo.getOriginalTrimIn(), musicInfo.getOriginalTrimIn() + musicInfo.getExtraMusicLeft());
                if (audioScd != null) {
                    audioScd.setAttachment("extra", musicInfo.getInPoint());
                    audioScd.setAttachment("extra_last", musicInfo.getInPoint());
                    audioScd.setFadeOutDuration(musicInfo.getFadeDuration());
                }
            }
            if (audioClip != null) {
                audioClip.setFadeInDuration(musicInfo.getFadeDuration());
                if (musicInfo.getExtraMusic() <= 0 && musicInfo.getExtraMusicLeft() <= 0) {
                    audioClip.setFadeOutDuration(musicInfo.getFadeDuration());
                }
                newRecords.add(musicInfo);
            }
        }

        musicInfosClone.clear();
        musicInfosClone.addAll(newRecords);

        musicLayout.clearAllAreas();
        for (MusicInfo musicInfo : musicInfosClone) {
            if (musicInfo == null)
                continue;
            musicLayout.addRecordView(musicInfo.getInPoint(), musicInfo.getOutPoint(), musicInfo.getTitle(), musicInfo.isSelect(), musicInfo);
            if (musicInfo.isFirstAdd()) {
                musicInfo.setFirstAdd(false);
            }
        }
        haveRecordArea(mStreamingContext.getTimelineCurrentPosition(mTimeline));
    }

    private void addAudioCliplr(long inPoint) {
        // Clears the track and re-adds every record. Each record gets its main clip at its in
        // point with the current trim, then extraMusic full repeats of the original trim range
        // from the original out point, then a tail of extraMusicLeft. Example: original 4 s to 7
        // s, two repeats and 1 s left give clips 4–7, 7–10, 10–13 and 13–14 s.
        audioTrack.removeAllClips();
        List<MusicInfo> newRecords = new ArrayList<>();
        for (MusicInfo musicInfo : musicInfosClone) {
            if (musicInfo == null) {
                continue;
            }
            NvsAudioClip audioClip = audioTrack.addClip(musicInfo.getFilePath(), musicInfo.getInPoint(), musicInfo.getTrimIn(), musicInfo.getTrimOut());
            if (musicInfo.getExtraMusic() > 0) {
                LogUtils.logError("bbb oneMusic==" + musicInfo.getExtraMusic());
                for (int i = 0; i < musicInfo.getExtraMusic(); i++) {
                    // Repeat i starts i loop units after the original out point and carries the
                    // owner's in point under extra, which deletion and findNextInPointByInPoint
                    // rely on.
                    long out_point = musicInfo.getOriginalOutPoint() + i * (musicInfo.getOriginalOutPoint() - musicInfo.getOriginalInPoint());
                    NvsAudioClip audioScd = audioTrack.addClip(musicInfo.getFilePath(), out_point, musicInfo.getOriginalTrimIn(), musicInfo.getOriginalTrimOut());
                    if (audioScd != null) {
                        audioScd.setAttachment("extra", musicInfo.getInPoint());
                        // The last full repeat gets the fade-out and the extra_last tag only when
                        // no partial tail follows it.
                        if (i == musicInfo.getExtraMusic() - 1) {
                            if (musicInfo.getExtraMusicLeft() <= 0) {
                                audioScd.setAttachment("extra_last", musicInfo.getInPoint());
                                audioScd.setFadeOutDuration(musicInfo.getFadeDuration());
                            }
                        }
                    }
                }
            }
            // The tail starts after all full repeats and plays only extraMusicLeft from the
            // original trim in; when present it ends the music, so it carries extra_last and the
            // fade-out.
            if (musicInfo.getExtraMusicLeft() > 0) {
                long out_point = musicInfo.getOriginalOutPoint() + musicInfo.getExtraMusic() * (musicInfo.getOriginalOutPoint() - musicInfo.getOriginalInPoint());
                NvsAudioClip audioScd = audioTrack.addClip(musicInfo.getFilePath(), out_point, musicInfo.getOriginalTrimIn(), musicInfo.getOriginalTrimIn() + musicInfo.getExtraMusicLeft());
                if (audioScd != null) {
                    audioScd.setAttachment("extra", musicInfo.getInPoint());
                    audioScd.setAttachment("extra_last", musicInfo.getInPoint());
                    audioScd.setFadeOutDuration(musicInfo.getFadeDuration());
                }
            }

            // The main clip fades in, and fades out itself only when nothing follows it. A record
            // whose main clip could not be added is left out of newRecords and so dropped from the
            // list.
            if (audioClip != null) {
                audioClip.setFadeInDuration(musicInfo.getFadeDuration());
                if (musicInfo.getExtraMusic() <= 0 && musicInfo.getExtraMusicLeft() <= 0) {
                    audioClip.setFadeOutDuration(musicInfo.getFadeDuration());
                }
                // Selection follows the inPoint argument; an unmatched value such as -1 leaves
                // every record unselected.
                if (audioClip.getInPoint() == inPoint) {
                    musicInfo.setSelect(true);
                } else {
                    musicInfo.setSelect(false);
                }
                newRecords.add(musicInfo);
            }
        }

        musicInfosClone.clear();
        musicInfosClone.addAll(newRecords);

        musicLayout.clearAllAreas();
        for (MusicInfo musicInfo : musicInfosClone) {
            if (musicInfo == null)
                continue;
            // Area views are redrawn from scratch; addRecordView sees firstAdd once before it is
            // cleared.
            musicLayout.addRecordView(musicInfo.getInPoint(), musicInfo.getOutPoint(), musicInfo.getTitle(), musicInfo.isSelect(), musicInfo);
            if (musicInfo.isFirstAdd()) {
                musicInfo.setFirstAdd(false);
            }
        }
        boolean hasSelectItem = false;
        for (MusicInfo musicInfo : musicInfosClone) {
            if (musicInfo.isSelect()) {
                hasSelectItem = true;
                break;
            }
        }
        // When a record is selected, the edit/delete layout is shown and the selected area is
        // brought to the front.
        if (hasSelectItem) {
            musicLayout.showEditDeleteLayout();
            musicLayout.showSelectOneAreaLayoutFront();//重置选中的单个区间为最前一层
        }
        // Refreshes the add-music state for the current playhead.
        haveRecordArea(mStreamingContext.getTimelineCurrentPosition(mTimeline));
    }

    private void seekTimeline(long timestamp) {
        // All seeks from this panel go through the video fragment's presenter here.
        nvsVideoFragment.getMvpPresenter().seekTimeline(timestamp, 4);
    }

    /**
     * Sets m_curInPoint to the in point of the clip covering position and hides the add-music
     * button. When no clip covers it, or position is -1, it instead re-runs ConditionShowAddMusic
     * for the current playhead rather than for position.
     */
    private void haveRecordArea(long position) {
        if (position == -1) {
            musicLayout.hideAddMusic();
            ConditionShowAddMusic(mStreamingContext.getTimelineCurrentPosition(mTimeline));
        } else {
            NvsAudioClip clipByPosition = findAudioClipByCurPosition(position);
            if (clipByPosition != null) {
                m_curInPoint = clipByPosition.getInPoint();
                musicLayout.hideAddMusic();
            } else {
                ConditionShowAddMusic(mStreamingContext.getTimelineCurrentPosition(mTimeline));
            }
        }
        Log.e("===>", "m_curInPoint: " + m_curInPoint);

    }

    /**
     * 判断隐藏切换
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        // Runs each time the panel becomes visible: it reattaches the video fragment callbacks and
        // syncs playhead, time label, seek bar and strip. When the activity's click-music flag is
        // set, it also rebuilds the strip and music areas against the timeline's current duration.
        super.onHiddenChanged(hidden);
        if (!hidden) {
            playVideoCallbackListenster();
            updatePlayLineLocationListener();
            if (mStreamingContext != null && mTimeline != null) {
                seekTimeline(mStreamingContext.getTimelineCurrentPosition(mTimeline));
                nvsVideoFragment.updateCurPlayTime(mStreamingContext.getTimelineCurrentPosition(mTimeline));
                nvsVideoFragment.updateSeekBarProgress(mStreamingContext.getTimelineCurrentPosition(mTimeline));
                m_sequenceView.scrollTo(mStreamingContext.getTimelineCurrentPosition(mTimeline));
            }
            EditVideoMainActivity activity = (EditVideoMainActivity) getActivity();
            boolean clickMusic = activity.isClickMusicFlag();
            if (!clickMusic) {
                return;
            }
            if (mTimeline == null) {
                return;
            }

            //更新音乐数据区间状态
            if (musicLayout != null) {
                // Old areas are cleared before initData so the redraw starts empty; the descriptor
                // building below repeats updateSequenceView.
                musicLayout.clearAllMusicLayoutAreas();
            }
            m_sequenceView = musicLayout.getSqView();
            ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc> thumbnailSequenceDescArray = new ArrayList<NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc>();
            NvsVideoTrack videoTrack = mTimeline.getVideoTrackByIndex(0);
            if (videoTrack == null) {
                return;
            }
            for (int i = 0; i < videoTrack.getClipCount(); ++i) {
                NvsVideoClip clip = videoTrack.getClipByIndex(i);
                if (clip == null) {
                    continue;
                }
                NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc desc = new NvsMultiThumbnailSequenceView.ThumbnailSequenceDesc();
                desc.mediaFilePath = clip.getFilePath();
                desc.trimIn = clip.getTrimIn();
                desc.trimOut = clip.getTrimOut();
                desc.inPoint = clip.getInPoint();
                desc.outPoint = clip.getOutPoint();
                desc.stillImageHint = false;
                if (dataList.get(i).getClipInfo().getHeight() != -1) {
                    desc.thumbnailAspectRatio = ((float) dataList.get(i).getClipInfo().getWidth() / (float) dataList.get(i).getClipInfo().getHeight());
                }
                thumbnailSequenceDescArray.add(desc);
            }
            musicLayout.getSqView().setThumbnailImageFillMode(1);
            int margin = SizeTool.getScreenWidth(getContext()) / 2;
            m_sequenceView.setStartPadding(margin);
            m_sequenceView.setEndPadding(margin);
            long duration = mTimeline.getDuration();

            // Lays the strip out for the current duration, then updateMusicDuration cuts or drops
            // records past the new end.
            musicLayout.initData(duration, thumbnailSequenceDescArray);
            updateMusicDuration();

            //更新音乐选中区间状态，并更新可编辑的浮层
            SqAreaInfo selectedArea = musicLayout.getmSelectAreaInfo();
            long inPoint = -1;
            if (selectedArea != null) {
                // A selection starting after the new end is dropped; otherwise the edit/delete
                // layout moves beside it, and its in point goes to addAudioCliplr so it stays
                // selected.
                if (selectedArea.getInPoint() > mTimeline.getDuration()) {
                    musicLayout.clearSelectAreaInfo();
                } else {
                    initMoveMusicLayout(selectedArea);
                    inPoint = selectedArea.getInPoint();
                }
            } else {//外层区间全重置后不展示编辑框
                musicLayout.cancelAllSelectAreaState();
                musicLayout.clearSelectAreaInfo();
            }

            //真正的区间更新逻辑
            addAudioCliplr(inPoint);
        }
    }

    /**
     * 初始化编辑layout
     */
    private void initMoveMusicLayout(SqAreaInfo selectedArea) {
        long timestamp = mStreamingContext.getTimelineCurrentPosition(mTimeline);
        int screenWidth = SizeTool.getScreenWidth(getContext());
        // Half-screen time is half the screen width in pixels divided by pixels per microsecond,
        // rounded to the nearest microsecond. Example: 1080 px and 0.0002 px/µs give 540 / 0.0002
        // = 2,700,000 µs.
        long halfScreenTimeStamp = (long) Math.floor(screenWidth / 2 / m_sequenceView.getPixelPerMicrosecond() + .5);
        //1.计算所需要移动的距离
        int pixelScrollValue = (int) (Math.abs((halfScreenTimeStamp - timestamp)) * m_sequenceView.getPixelPerMicrosecond());
        int finalScrollValue = pixelScrollValue;
        if (timestamp > halfScreenTimeStamp) {
            finalScrollValue = -finalScrollValue;
        }

        float x = ((LinearLayout) selectedArea.getAreaView().getParent()).getX();

        musicLayout.moveEditDeleteLayout((int)(x + finalScrollValue), 0);
    }

    /**
     * 将超出时间线的音乐截断，并移除起点超出时间线的音乐
     */
    private void updateMusicDuration() {
        // For each record running past the timeline end: if the end falls in the first copy, trim
        // it and drop repeats; otherwise recount repeats from the original out point to the end.
        // Example: original 4 s to 7 s and a 12 s timeline give delta 5 s, one repeat and 2 s
        // left. The out point then becomes the duration.
        for (MusicInfo musicInfo : musicInfosClone) {
            if (musicInfo == null || musicInfo.getOutPoint() <= mTimeline.getDuration()) {
                continue;
            }
            if (mTimeline.getDuration() <= musicInfo.getOriginalOutPoint()) {
                musicInfo.setTrimOut(musicInfo.getTrimIn() + (mTimeline.getDuration() - musicInfo.getInPoint()));
                musicInfo.setExtraMusic(0);
                musicInfo.setExtraMusicLeft(0l);
            } else {
                long per_duration = musicInfo.getOriginalOutPoint() - musicInfo.getOriginalInPoint();
                long delta = mTimeline.getDuration() - musicInfo.getOriginalOutPoint();
                musicInfo.setExtraMusic((int) (delta / per_duration));
                musicInfo.setExtraMusicLeft(delta % per_duration);
            }
            musicInfo.setOutPoint(mTimeline.getDuration());
        }
        // Records starting after the end are removed, with i stepped back so the next record is
        // not skipped; a record starting exactly at the end is kept.
        for (int i = 0; i < musicInfosClone.size(); i++) {
            if (musicInfosClone.get(i).getInPoint() > mTimeline.getDuration()) {
                musicInfosClone.remove(i);
                i--;
            }
        }
    }

    /**
     * 可见状态非切换
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtils.logError("bbb isSelect onResume aaa cur==" + mStreamingContext.getTimelineCurrentPosition(mTimeline));
        // When the music panel is the active one, it syncs the engine and video controls to the
        // current position, then scrolls the strip 200 ms later via postDelayed; the inner
        // runOnUiThread runs the scroll on the UI thread.
        EditVideoMainActivity activity = (EditVideoMainActivity) getActivity();
        boolean clickMusic = activity.isClickMusicFlag();
        if (mStreamingContext != null && mTimeline != null && nvsVideoFragment != null && clickMusic) {
            LogUtils.logError("bbb isSelect onResume aaa cur==" + mStreamingContext.getTimelineCurrentPosition(mTimeline));
            seekTimeline(mStreamingContext.getTimelineCurrentPosition(mTimeline));
            nvsVideoFragment.updateCurPlayTime(mStreamingContext.getTimelineCurrentPosition(mTimeline));
            nvsVideoFragment.updateSeekBarProgress(mStreamingContext.getTimelineCurrentPosition(mTimeline));
            m_sequenceView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            m_sequenceView.scrollTo(mStreamingContext.getTimelineCurrentPosition(mTimeline));
                        }
                    });
                }
            }, 200);
        }
        // After returning from the picker, playback runs from the current position to the timeline
        // end; a running playback is stopped first so it restarts from that position.
        if (isPlayForAddMusicComplete) {
            isPlayForAddMusicComplete = false;
            if (nvsVideoFragment.getMvpPresenter().getCurrentEngineState() != NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK) {
                nvsVideoFragment.getMvpPresenter().playVideo(mStreamingContext.getTimelineCurrentPosition(mTimeline), mTimeline.getDuration());
            } else {
                nvsVideoFragment.getMvpPresenter().stopEngine();
                nvsVideoFragment.getMvpPresenter().playVideo(mStreamingContext.getTimelineCurrentPosition(mTimeline), mTimeline.getDuration());
            }
        }
    }

    private void playVideoCallbackListenster() {
        // Installs this panel's listener on the video fragment; onHiddenChanged calls this again.
        if (nvsVideoFragment == null)
            return;
        nvsVideoFragment.setmIVideoFragmentListener(new IVideoFragmentListener() {
            @Override
            public void playbackTimelinePosition(NvsTimeline timeline, long stamp) {
                if (m_sequenceView != null) {
                    // Maps the playback position onto the strip in proportion to its width.
                    // Example: 5 s of a 20 s timeline on a 4000 px strip scrolls to 1000 px.
                    int x = Math.round(((float) stamp / (float) mTimeline.getDuration()) * m_sequenceView.getSequenceWidth());
                    m_sequenceView.smoothScrollTo(x, 0);
                }
            }

            @Override
            public void streamingEngineStateChanged(int state) {
                // Any engine state change resets m_seekTimeline and ends a DRAG; only PLAY blocks
                // seeking from scroll events.
                if (NvsStreamingContext.STREAMING_ENGINE_STATE_PLAYBACK == state) {
                    m_seekTimeline = SEEK_TYPE_PLAY;
                } else {
                    m_seekTimeline = SEEK_TYPE_NULL;
                }
            }

            @Override
            public void playStopped(NvsTimeline timeline) {
            }

            @Override
            public void playBackEOF(final NvsTimeline timeline) {
                // The UI work is posted through a Handler so it runs later rather than inside the
                // callback.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // At end of playback the strip returns to the start and the add-music
                        // state is recomputed for time 0.
                        m_sequenceView.fullScroll(View.FOCUS_LEFT);
                        haveRecordArea(0);
                        SqAreaInfo selectedArea = musicLayout.getmSelectAreaInfo();

                        // At time 0 the offset is the whole half-screen time in pixels; adding the
                        // scroll offset and the selected area's start in pixels places the
                        // edit/delete layout.
                        int pixelScrollValue = (int) (Math.abs((musicLayout.getHalfScreenTimeStamp() - 0)) * m_sequenceView.getPixelPerMicrosecond());
                        int finalScrollValue = pixelScrollValue;
                        if (0 > musicLayout.getHalfScreenTimeStamp()) {
                            finalScrollValue = -finalScrollValue;
                        }
                        if (selectedArea != null) {
                            int x = finalScrollValue + m_sequenceView.getScrollX() + ((int) (selectedArea.getInPoint() * m_sequenceView.getPixelPerMicrosecond()));
                            // An area starting beyond half a screen of time is off screen at the
                            // start, so the layout is hidden instead.
                            if (selectedArea.getInPoint() > musicLayout.getHalfScreenTimeStamp()) {
                                musicLayout.hideEditDeleteLayout();
                            } else {
                                musicLayout.moveEditDeleteLayout(x, 0);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration at the end of initData.
        EventsUtils.unRegisterEvent(this);
    }

    @Override
    public int contentLayoutId() {
        return R.layout.fragment_music;
    }

    @Override
    public void reSavedInstanceState(@Nullable Bundle savedInstanceState) {

    }

    @Override
    public void lazyLoadData() {

    }

}
