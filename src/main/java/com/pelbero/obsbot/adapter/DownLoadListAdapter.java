/*
 * Shows RxDownload missions as rows with a thumbnail, status text, a progress bar, a time-left
 * estimate, a delete button and a button to start, pause or retry. Each row subscribes to its
 * mission's status stream only while it is attached to the window, and it updates its views on the
 * main thread from every emitted status. The holder's last status decides what its action button
 * does. A mission found in the completed-task table for the current camera is drawn as done with
 * no subscription. Counting items also tells the callback whether the empty view should show.
 */
package com.pelbero.obsbot.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.FontUtils;
import com.pelbero.kernel.utils.FrescoUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.base.DatabaseManager;
import com.pelbero.obsbot.biz.albumdownload.CustomMission;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.contract.AlbumAdapterCallback2;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.entity.DownLoadCompleteAllTaskDb;
import com.pelbero.obsbot.greedao.DownLoadCompleteAllTaskDbDao;
import com.pelbero.obsbot.services.DownLoadService;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.utils.ViewHelpUtils;

import io.reactivex.MaybeObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.greenrobot.greendao.query.QueryBuilder;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Deleted;
import zlc.season.rxdownload3.core.Downloading;
import zlc.season.rxdownload3.core.Failed;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Normal;
import zlc.season.rxdownload3.core.Status;
import zlc.season.rxdownload3.core.Succeed;
import zlc.season.rxdownload3.core.Suspend;
import zlc.season.rxdownload3.core.Waiting;
import zlc.season.rxdownload3.helper.UtilsKt;

public class DownLoadListAdapter extends RecyclerView.Adapter<DownLoadListAdapter.ViewHolder> {

    /**
     * The list is shared with the caller, and deleting a row removes the entry from it directly.
     */
    private List<Mission> missions;

    private AlbumAdapterCallback2 listener;

    public DownLoadListAdapter(List<Mission> missions, AlbumAdapterCallback2 listener) {
        this.missions = missions;
        this.listener = listener;
    }

    /**
     * A null or empty list asks the callback to show the empty view, and any other list asks it to
     * hide it; a null callback is skipped.
     */
    private void updateEmptyState() {

        if (!CheckNotNull.isNull(listener)) {

            if (CheckNotNull.isNull(missions)) {
                listener.showEmptyView(true);
            } else {

                if (missions.size() > 0) {
                    listener.showEmptyView(false);
                } else {
                    listener.showEmptyView(true);
                }

            }

        }
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, final int position) {

        Mission mission = missions.get(position);

        // Only CustomMission rows are bound; any other mission leaves the holder as it was, with
        // its previous mission and listeners.
        if (mission instanceof CustomMission) {

            final CustomMission customMission = (CustomMission) mission;

            // Set first because the following attach subscribes with this mission, and the speed
            // counters are reset for it.
            holder.setMission(customMission);

            String img = customMission.getImg();


            // Compares references, not text, so the image is reloaded unless the tag holds the
            // very same String object; rebinding a row to the same mission skips the reload.
            if (img != holder.thumbnail.getTag()) {
                holder.thumbnail.setTag(img);
                FrescoUtils.displayPhoto(holder.thumbnail, img, 0, 0);
            }


            //删除，会把缓存文件也删除掉
            holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Reads the position at click time, since the bound position goes stale once
                    // earlier rows are removed; NO_POSITION means the row is gone or awaiting
                    // layout, so the tap is ignored.
                    int currentPosition = holder.getAdapterPosition();
                    if (currentPosition == RecyclerView.NO_POSITION) {
                        return;
                    }

                    // A finished mission is deleted with false, and a mission in any other state
                    // with true.
                    if (holder.status instanceof Succeed) {
                        RxDownload.INSTANCE.delete(customMission, false).subscribe();
                    } else {
                        RxDownload.INSTANCE.delete(customMission, true).subscribe();
                    }

                    // Removes by the holder's current adapter position. The full refresh rebinds
                    // every row.
                    missions.remove(currentPosition);
                    notifyDataSetChanged();

                }
            });


        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(EESmartAppContext.getContext()).inflate(R.layout.item_download_list, parent, false);
        return new ViewHolder(inflate);
    }


    @Override
    public int getItemCount() {

        // Runs on every count query, so the empty view follows the list whenever the RecyclerView
        // rechecks its size, including after the refresh that follows a delete.
        updateEmptyState();

        return CheckNotNull.isNull(missions) ? 0 : missions.size();
    }

    @Override
    public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        // Subscriptions exist only for attached rows; attach follows bind, so the mission is
        // already set.
        holder.subscribeStatus();
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // Ends the live status stream and any delayed resubscribe still pending, so a detached or
        // recycled row gets no updates meant for its old mission.
        holder.unsubscribe();
    }

    /**
     * Replaces the list reference and rebinds every row; a null list shows no rows and the empty
     * view.
     */
    public void setMissions(List<Mission> missions) {
        this.missions = missions;
        notifyDataSetChanged();
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        //图片
        public SimpleDraweeView thumbnail;
        //标题
        public TextView titleText;
        public TextView timeLeftText;
        public ProgressBar progressBar;
        public ImageButton deleteButton;
        public ImageButton actionButton;

        /**
         * Latest status from the subscription; it is null until the first status arrives, and
         * until then a tap on the action button does nothing.
         */
        private Status status;
        private Disposable disposable;
        /**
         * Delayed resubscribe posted by startDownload, kept so that unsubscribe can cancel it.
         */
        private Runnable pendingSubscribe;
        /**
         * Downloaded size at the last time-left update; together with lastUpdateTime, where 0
         * means no sample has been taken yet, it drives the estimate.
         */
        private long lastDownloadSize;
        private long lastUpdateTime = 0;
        private CustomMission mission;

        public ViewHolder(View itemView) {
            super(itemView);

            thumbnail = ViewHelpUtils.findView(itemView, R.id.album_item_img);
            titleText = ViewHelpUtils.findView(itemView, R.id.album_item_title);
            timeLeftText = ViewHelpUtils.findView(itemView, R.id.album_item_media_info);
            progressBar = ViewHelpUtils.findView(itemView, R.id.progress_bar);
            deleteButton = ViewHelpUtils.findView(itemView, R.id.delete_button);
            actionButton = ViewHelpUtils.findView(itemView, R.id.action_button);

            FontUtils.changeRegularFont(EESmartAppContext.getContext(), titleText, timeLeftText);

            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The action needs a connected camera; otherwise it only shows a short toast.
                    if (ConnectManager.getInstance().isConnected()) {
                        onActionClick();
                    } else {
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.camera_not_connected, Toast.LENGTH_SHORT);
                    }
                }
            });


        }

        private void onActionClick() {

            // Downloading pauses; Normal, Suspend, Failed and Waiting all start; Succeed, Deleted
            // and a null status do nothing.
            if (status instanceof Normal) {
                //开始下载
                startDownload();
            } else if (status instanceof Suspend) {
                //继续下载
                startDownload();
            } else if (status instanceof Failed) {
                //重新下载
                startDownload();
            } else if (status instanceof Downloading) {
                //暂停下载
                stopDownload();
            } else if (status instanceof Waiting) {
                startDownload();
            }
        }


        /**
         * Sets the title, action icon, time-left visibility and bar for each status. The bar
         * counts in units of 1000 bytes so that sizes fit an int: a 5,000,000 byte file gives a
         * max of 5000.
         */
        private void updateStatus(Status status) {
            if (status instanceof Normal) {
                //开始下载

                updateProgress(status);
                titleText.setText(R.string.download_status_normal);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setBackgroundResource(R.drawable.d_download_action_start);
                timeLeftText.setVisibility(View.INVISIBLE);
            } else if (status instanceof Suspend) {
                //停止中...

                titleText.setText(R.string.download_status_paused);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setBackgroundResource(R.drawable.d_download_action_start);
                timeLeftText.setVisibility(View.INVISIBLE);

                // A paused mission with nothing downloaded keeps the bar as it was.
                if (status.getDownloadSize() > 0) {
                    progressBar.setMax((int) (status.getTotalSize() / 1000));
                    progressBar.setProgress((int) (status.getDownloadSize() / 1000));
                }

            } else if (status instanceof Waiting) {
                //等待下载

                if (status.getDownloadSize() / 1000 >= progressBar.getProgress()) {
                    updateProgress(status);
                } else {
                    progressBar.setProgress((int) (status.getDownloadSize() / 1000));
                }

                titleText.setText(R.string.download_status_waiting);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setBackgroundResource(R.drawable.d_download_action_start);
                timeLeftText.setVisibility(View.INVISIBLE);
            } else if (status instanceof Downloading) {
                //正在下载
                updateProgress(status);

                timeLeftText.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);

                titleText.setText(R.string.download_status_running);
                timeLeftText.setVisibility(View.VISIBLE);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setBackgroundResource(R.drawable.d_download_action_pause);
            } else if (status instanceof Failed) {
                //下载失败
                updateProgress(status);

                titleText.setText(R.string.download_status_failed);
                actionButton.setVisibility(View.VISIBLE);
                actionButton.setBackgroundResource(R.drawable.d_download_action_retry);
                timeLeftText.setVisibility(View.INVISIBLE);
            } else if (status instanceof Succeed) {
                //下载完成

                updateProgress(status);

                titleText.setText(R.string.download_status_done);
                timeLeftText.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                // Right after showing the finished state, the mission is deleted from RxDownload
                // with false.
                RxDownload.INSTANCE.delete(mission, false).subscribe();

            } else if (status instanceof Deleted) {
                //下载完成
                progressBar.setMax(100);
                // A Deleted status shows the same full bar and done text as a completed-task
                // record.
                progressBar.setProgress(100);

                titleText.setText(R.string.download_status_done);
                timeLeftText.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                timeLeftText.setVisibility(View.INVISIBLE);

            }
        }

        private void updateProgress(Status status) {

            // A total size of zero or less leaves the bar and the estimate untouched.
            if (status.getTotalSize() > 0) {
                long totalSize = status.getTotalSize();
                long downloadSize = status.getDownloadSize();

                progressBar.setMax((int) (totalSize / 1000));
                progressBar.setProgress((int) (downloadSize / 1000));

                if (status instanceof Downloading) {
                    // The first Downloading status only starts the clock, so the first estimate
                    // appears at least a second later.
                    if (0 == lastUpdateTime) {
                        lastUpdateTime = System.currentTimeMillis();
                    }
                    /**
                     * 这里做了最低1秒的限制，暂设为1秒显示一次
                     */
                    if (System.currentTimeMillis() - lastUpdateTime >= 1000 && downloadSize > 0
                            && downloadSize != lastDownloadSize) {
                        // Counts how many more intervals like the last one remain and takes each
                        // as one second: a total of 10,000,000, a current 4,000,000 and a last
                        // 3,000,000 give 6,000,000 / 1,000,000 = 6, so 6000 ms, shown as 00:00:06.
                        // The check against lastDownloadSize keeps the divisor non-zero.
                        long time = (totalSize - downloadSize) / (downloadSize - lastDownloadSize) * 1000;
                        SimpleDateFormat simpleDateFormat = (SimpleDateFormat) SimpleDateFormat.getDateInstance(SimpleDateFormat.FULL);
                        // With this pattern and GMT+0, the millisecond count formats as a duration
                        // and not as a local clock time.
                        simpleDateFormat.applyPattern("HH:mm:ss");
                        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("GMT+0"));
                        String timeLeft = simpleDateFormat.format(time);

                        timeLeftText.setVisibility(View.VISIBLE);
                        timeLeftText.setText(timeLeft + EESmartAppContext.getContext().getResources().getString(R.string.download_time_left));
                        // Both samples move forward only when an estimate is shown, so the next
                        // interval is measured from this point.
                        lastDownloadSize = downloadSize;
                        lastUpdateTime = System.currentTimeMillis();
                    }

                }

            }

        }

        private void startDownload() {

            // Used only on the restart path below, which hands the mission to the download
            // service.
            final List<CustomMission> missions = new ArrayList<>();

            //rxDownload本但Normal是开始或者取消下载状态
            if (status instanceof Normal) {
                // A Normal mission is started directly through RxDownload with an observer that
                // ignores every result, and the method returns without a delayed resubscribe.
                RxDownload.INSTANCE.start(mission).subscribe(new MaybeObserver<Object>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onSuccess(Object o) {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });

                return;
            }

            // Failed, paused and waiting missions are cleared before the service restarts them.
            if (status instanceof Failed) {
                RxDownload.INSTANCE.clear(mission).subscribe();
            } else if (status instanceof Suspend) {
                RxDownload.INSTANCE.clear(mission).subscribe();
            } else if (status instanceof Waiting) {
                RxDownload.INSTANCE.clear(mission).subscribe();
            }
            //重新启动下载
            missions.add(mission);
            DownLoadService.startDownloadService(EESmartAppContext.getContext(), missions, 1);
            // Resubscribes to status 300 ms after asking the service to start, delivering updates
            // on the main thread. RxDownload starts a mission only when it creates it, so this
            // create starts it too: it may run before the service's own create.
            pendingSubscribe = new Runnable() {
                @Override
                public void run() {
                    // Disposes of the previous stream first, so only one subscription updates this
                    // row.
                    UtilsKt.dispose(disposable);
                    disposable = RxDownload.INSTANCE.create(mission, true)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Consumer<Status>() {
                                @Override
                                public void accept(Status status) throws Exception {
                                    //回调下载进度onNext
                                    ViewHolder.this.status = status;
                                    updateStatus(status);
                                }
                            });

                }
            };
            // Keeping the Runnable lets unsubscribe cancel it if the row detaches within the
            // delay.
            HandlerManager.getInstance().getHandler().postDelayed(pendingSubscribe, 300);


        }

        private void stopDownload() {
            RxDownload.INSTANCE.stop(mission).subscribe();
        }


        public void subscribeStatus() {


            // Each attach runs this database query on the main thread before deciding whether to
            // subscribe.
            QueryBuilder<DownLoadCompleteAllTaskDb> queryBuilder = DatabaseManager.getInstance().getDaoSession().getDownLoadCompleteAllTaskDbDao().queryBuilder();
            // Looks for a completed-task record whose download path equals the mission's tag, made
            // for the current camera.
            queryBuilder.where(DownLoadCompleteAllTaskDbDao.Properties.DownLoadPath.eq(mission.getTag()),
                    DownLoadCompleteAllTaskDbDao.Properties.MacAddress.eq(Constants.CAMREA_MAC_ADDRESS));

            // greenDAO's unique() throws if more than one record matches, so at most one record is
            // expected for each path and camera. With no record, the row follows the mission's
            // live status; with one, the row is drawn as done.
            if (CheckNotNull.isNull(queryBuilder.build().unique())) {
                // This create passes false, unlike the delayed create in startDownload.
                disposable = RxDownload.INSTANCE.create(mission, false)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Status>() {
                            @Override
                            public void accept(Status status) throws Exception {
                                //回调下载进度onNext
                                ViewHolder.this.status = status;
                                updateStatus(status);
                            }
                        });
            } else {

                progressBar.setMax(100);
                progressBar.setProgress(100);

                titleText.setText(R.string.download_status_done);
                timeLeftText.setVisibility(View.GONE);
                actionButton.setVisibility(View.GONE);
                timeLeftText.setVisibility(View.INVISIBLE);
            }


        }

        public void unsubscribe() {
            if (pendingSubscribe != null) {
                HandlerManager.getInstance().getHandler().removeCallbacks(pendingSubscribe);
                pendingSubscribe = null;
            }
            UtilsKt.dispose(disposable);
        }

        /**
         * Resets the time-left counters so a recycled holder does not estimate from another
         * mission's sizes.
         */
        public void setMission(CustomMission mission) {
            this.mission = mission;
            lastDownloadSize = 0;
            lastUpdateTime = 0;
        }
    }
}
