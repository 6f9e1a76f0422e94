/*
 * Loads, deletes and downloads the photos of one burst group for a detail view, either from the
 * camera through Api or from a local folder. Every operation works on the shared burstItemBeans
 * list that the view displays: queries append to it, deletes remove from it, and each change is
 * pushed back to the view. Remote lists are fetched on a worker thread in batches of at most 30,
 * and each batch blocks on a latch until its reply. Remote deletes go in chunks of 10 with
 * retries, and isInternalAlbum, set through initData, picks camera or local deletion. Local
 * listings also keep a per-folder cover photo row in a greenDAO table.
 */
package com.pelbero.obsbot.presenter.album;

import android.text.TextUtils;
import android.widget.Toast;

import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.DateFormater;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.api.Api;
import com.pelbero.obsbot.api.SimpleCallback;
import com.pelbero.obsbot.base.DatabaseManager;
import com.pelbero.obsbot.biz.albumdownload.CustomMission;
import com.pelbero.obsbot.contract.BurstDetailView;
import com.pelbero.obsbot.entity.AlbumReceiveDeleteBean;
import com.pelbero.obsbot.entity.AlbumRemoteBean;
import com.pelbero.obsbot.entity.AlbumRemoteData;
import com.pelbero.obsbot.entity.BurstItemBean;
import com.pelbero.obsbot.entity.BurstLocalDb;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.greedao.BurstLocalDbDao;
import com.pelbero.obsbot.services.DownLoadService;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.FileTool;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.greenrobot.greendao.query.QueryBuilder;

import zlc.season.rxdownload3.core.Mission;

/**
 * Presenter for one burst group; results reach the view through getMvpView, and most callbacks
 * check it for null before using it.
 */
public class BurstDetailPresenter extends BaseMvpPresenter<BurstDetailView> {

    /**
     * Picks the source for deletes: true sends delete commands to the camera, false deletes files
     * on local storage; it stays false until initData is called.
     */
    private boolean isInternalAlbum;
    /**
     * Remote path of the last entry kept from the previous batch reply; the next batch skips
     * entries equal to it. It is written from callbacks and read in later batches, and volatile
     * makes the write visible across those threads.
     */
    private volatile String lastQueryPath;
    /**
     * Set by sendDeleteCommand's onNext and read by its onCompleted to decide whether that reply
     * counts down the chunk's latch.
     */
    private volatile boolean reponseSucess = false;

    /**
     * The list the view displays, shared by worker threads, API callbacks and UI calls; the
     * copy-on-write list lets loops iterate a snapshot while other threads add or remove items.
     */
    private List<BurstItemBean> burstItemBeans =new CopyOnWriteArrayList<BurstItemBean>();
    /**
     * Retry budget for one delete chunk, shared by all instances because it is static.
     * deleteRemoteList resets it to 10 before each chunk and each failed attempt takes one off, so
     * a chunk gets at most 10 attempts: the 10th failure brings it to 0 and stops retrying.
     */
    private static int failedCount=10;
    /**
     * Must run before deleteRemoteBurstItem or deleteRemoteList so they choose camera or local
     * deletion.
     */
    public void initData(boolean isInternalAlbum) {
        this.isInternalAlbum = isInternalAlbum;
    }

    /**
     * Builds an item from paths already in URL form; unlike remote items it sets no origin path.
     */
    private BurstItemBean createBurstItemBean(String path, String thumPath, String name, long time, boolean addNewOne) {
        BurstItemBean burstItemBean = new BurstItemBean();
        burstItemBean.setPath(path);
        burstItemBean.setThumPath(thumPath);
        burstItemBean.setTime(time);
        burstItemBean.setName(name);
        burstItemBean.setAddNewOne(addNewOne);
        return burstItemBean;
    }

    /**
     * Lists a local burst folder on a worker thread, sorts it by file name, shows it and records
     * the folder's cover. When the folder cannot be listed, listFiles gives null and the whole
     * block is skipped.
     */
    public void queryLocalBurstPhotoList(final String path) {
        getMvpView().showProgress(R.string.common_loading);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                File fileDir = new File(path);
                File[] files = fileDir.listFiles();
                if (!CheckNotNull.isNull(files)) {
                    List<BurstItemBean> itemBeanList = new ArrayList<>();
                    for (File perFile : files) {
                        String fileName=perFile.getName();
                        // Skips subdirectories and names ending in .download.
                        if (fileName.endsWith(".download") || perFile.isDirectory()) {
                            continue;
                        } else {
                            String filePathStr = "file://" + perFile.getAbsolutePath();
                            BurstItemBean burstItemBean = createBurstItemBean(filePathStr, filePathStr,perFile.getName(), perFile.lastModified(), false);
                            itemBeanList.add(burstItemBean);
                        }
                    }
                    // Sorting by name also decides the cover: the item whose name sorts lowest
                    // comes first and becomes the folder's cover photo.
                    Collections.sort(itemBeanList, new Comparator<BurstItemBean>() {
                        @Override
                        public int compare(BurstItemBean o1, BurstItemBean o2) {
                            return o1.getName().compareTo(o2.getName());
                        }
                    });
                    burstItemBeans.addAll(itemBeanList);
                    getMvpView().showBurstList(burstItemBeans);
                    //handle burst cover
                    handleLocalBurstCoverDB(burstItemBeans, path);
                    if (!CheckNotNull.isNull(getMvpView())) {
                        getMvpView().hideProgress();
                    }
                }
            }
        });
    }


    /**
     * Clears the list and the view, then loads queryCountNumber remote items on a worker thread.
     * Fewer than 30 go out as one request; otherwise the count is padded and split into batches
     * for queryBurstPhotoCycle.
     */
    public void queryBurstPhotoList(final String path,final int queryCountNumber) {
        burstItemBeans.clear();
        getMvpView().refreshBurstList(burstItemBeans);
        getMvpView().showProgress(R.string.common_loading);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                int firstNumber=queryCountNumber;
                // pageCount is the ceiling of queryCountNumber / 30, taken as the floor plus one
                // when there is a remainder; for 30 the floor is 1, the remainder 0, so pageCount
                // stays 1.
                int pageCount=(int)Math.floor(firstNumber/30.0);
                int remainder=(int)(firstNumber%30.0);
                if (remainder!=0){
                    pageCount=pageCount+1;
                }
                // The total is padded past queryCountNumber because every batch after the first
                // starts from the last path already loaded and drops any entry equal to
                // lastQueryPath. For 65 items, pageCount is 3 and padding is (65+3)/30 = 2, bumped
                // to 3. So paddedCount is 67 and the batches are 30, 30 and 7.
                int padding=(int)((firstNumber + pageCount)/ 30.0);
                if (padding!=0){
                    padding=padding+1;
                }
                // For 30 items, padding is 31 / 30 = 1, bumped to 2, so paddedCount is 31 and the
                // loop below yields batches of 30 and 1.
                int paddedCount=firstNumber+padding-1;

                // Counts from 0 to 29 take this path, so a count of 0 still sends one request
                // asking for 0 items.
                if (firstNumber < 30.0) {
                    queryBurstPhoto(path,firstNumber);
                } else {
                    // split the query into batches of at most 30 items
                    List<Integer> pageSizes = new ArrayList<>();
                    int queryCount = 0;
                    // Each pass takes a full batch of 30 while more than 30 remain, then the rest
                    // as the final batch, so the sizes add up to exactly paddedCount.
                    while (queryCount < paddedCount) {
                        int remaining = paddedCount - queryCount;
                        if (remaining > 30.0) {
                            queryCount += 30.0;
                            pageSizes.add((int)30.0);
                        } else {
                            queryCount += remaining;
                            pageSizes.add(remaining);
                        }
                    }
                    queryBurstPhotoCycle(path,pageSizes);
                }
            }
        });
    }

    /**
     * Single request for the whole group; the path sent to Api has the small-image URL prefix
     * removed.
     */
    private void queryBurstPhoto(final String path,int queryCount){
        String formatPath=path.replace(Constants.BASE_SMALL_URL_PREFIX,"");
        Api.queryBurstItemData(formatPath, queryCount,new SimpleCallback<AlbumRemoteData>(null) {
            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (!CheckNotNull.isNull(getMvpView())){
                    getMvpView().hideProgress();
                }
            }

            @Override
            public void onNext(AlbumRemoteData albumRemoteData) {
                // the reply ends the loading, also with an error code or no files
                if (!CheckNotNull.isNull(getMvpView())){
                    getMvpView().hideProgress();
                }
                // rval 0 marks success; any other value, or an empty file list, leaves the list
                // unchanged.
                if (albumRemoteData.getRval()==0){
                    List<AlbumRemoteBean> fileList=albumRemoteData.getFlie_list();
                    if (!CheckNotNull.isNull(fileList) && fileList.size()>0){
                        for (AlbumRemoteBean remoteBean:fileList){
                            BurstItemBean burstItemBean=new BurstItemBean();
                            String path=remoteBean.getPath();
                            // The name is the last path segment after the final slash; a path with
                            // no slash keeps its whole text, since lastIndexOf returns -1.
                            String fileName=path.substring(path.lastIndexOf("/")+1);
                            burstItemBean.setName(fileName);
                            // Each remote path gets three URLs from the shared prefixes: small for
                            // display, thumbnail, and original for full-size download.
                            burstItemBean.setPath(Constants.BASE_SMALL_URL_PREFIX+remoteBean.getPath());
                            burstItemBean.setThumPath(Constants.BASE_THUM_URL_PREFIX+remoteBean.getPath());
                            burstItemBean.setOriginPath(Constants.BASE_ORIGINAL_URL_PREFIX+remoteBean.getPath());
                            burstItemBean.setTime(remoteBean.getTime());
                            burstItemBeans.add(burstItemBean);
                        }

                        if (!CheckNotNull.isNull(getMvpView())){
                            getMvpView().showBurstList(burstItemBeans);
                        }
                    }
                }

            }
        });
    }

    /*** query burst data by cycle
     * @param pageSizes
     */
    private synchronized void queryBurstPhotoCycle(final String path,final List<Integer> pageSizes){
        // This runs on the worker thread and blocks until each batch's reply, so it must not be
        // called on the main thread. Synchronized keeps two cycles from interleaving their batches
        // on the shared list. Each batch is requested from the path of the last item loaded so
        // far, so batch order depends on the previous batch finishing.
        String firstPath=path;
        for (int cyclePosition = 0; cyclePosition <pageSizes.size() ; cyclePosition++) {
            final int queryCount=pageSizes.get(cyclePosition);
            // Only the last batch hides the progress, so the loading indicator covers the whole
            // cycle.
            final boolean isLastCycle=cyclePosition==pageSizes.size()-1;

            // If the previous batch failed, the anchor stays on the same last item and the next
            // batch repeats from there.
            if (burstItemBeans.size()!=0){
                firstPath= burstItemBeans.get(burstItemBeans.size() - 1).getPath();
            }
            // On the first batch the list is still empty after queryBurstPhotoList cleared it, so
            // the request starts from the passed path; the small-image prefix is stripped either
            // way.
            String formatPath=firstPath.replace(Constants.BASE_SMALL_URL_PREFIX,"");
            final CountDownLatch countDownLatch = new CountDownLatch(1);
            Api.queryBurstItemData(formatPath, queryCount,new SimpleCallback<AlbumRemoteData>(null) {
                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (!CheckNotNull.isNull(getMvpView()) && isLastCycle ){
                        getMvpView().hideProgress();
                    }
                    countDownLatch.countDown();
                }

                @Override
                public void onNext(AlbumRemoteData albumRemoteData) {
                    // the last reply ends the loading, also with an error code or no files
                    if (!CheckNotNull.isNull(getMvpView()) && isLastCycle){
                        getMvpView().hideProgress();
                    }
                    if (albumRemoteData.getRval()==0){
                        List<AlbumRemoteBean> fileList=albumRemoteData.getFlie_list();
                        if (!CheckNotNull.isNull(fileList) && fileList.size()>0){
                            int maxSubPosition=fileList.size();
                            List<BurstItemBean> subBurstList = new ArrayList<>();
                            for (int position = 0; position < maxSubPosition; position++) {
                                AlbumRemoteBean remoteBean =fileList.get(position);
                                if (!remoteBean.getPath().equals(lastQueryPath)){
                                    BurstItemBean burstItemBean=new BurstItemBean();
                                    String path=remoteBean.getPath();
                                    String fileName=path.substring(path.lastIndexOf("/")+1);
                                    burstItemBean.setName(fileName);
                                    burstItemBean.setPath(Constants.BASE_SMALL_URL_PREFIX+remoteBean.getPath());
                                    burstItemBean.setThumPath(Constants.BASE_THUM_URL_PREFIX+remoteBean.getPath());
                                    burstItemBean.setOriginPath(Constants.BASE_ORIGINAL_URL_PREFIX+remoteBean.getPath());
                                    burstItemBean.setTime(remoteBean.getTime());
                                    subBurstList.add(burstItemBean);
                                    // lastQueryPath takes the last entry of this reply, but only
                                    // when that entry was itself kept.
                                    if (position==maxSubPosition-1){
                                        lastQueryPath=remoteBean.getPath();
                                    }
                                }
                            }
                            // Items are appended only while a view is attached; with no view the
                            // batch is dropped, and the next batch anchors on the same last item.
                            if (!CheckNotNull.isNull(getMvpView())){
                                burstItemBeans.addAll(subBurstList);
                                getMvpView().showBurstList(burstItemBeans);
                            }
                        }
                    }
                    // Counted down on every reply, successful or not, so the worker's await
                    // returns.
                    countDownLatch.countDown();
                }
            });
            try {
                // Each batch waits for its callback, so the next batch starts from the item this
                // batch left last in the list.
                countDownLatch.await();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Keeps one row per folder whose cover is the path of the first listed item. It inserts a row
     * when none exists, otherwise overwrites the stored cover when it differs. unique() allows
     * only one row per category path; any exception, such as from a second row, is caught and
     * logged.
     */
    private void handleLocalBurstCoverDB(final List<BurstItemBean> burstItemBeans,String categoryPath)  {
        try {
            if (burstItemBeans.size() > 0 && !TextUtils.isEmpty(categoryPath)) {
                BurstLocalDbDao burstLocalDbDao =
                        DatabaseManager.getInstance().getDaoSession().getBurstLocalDbDao();
                QueryBuilder<BurstLocalDb> query =
                        burstLocalDbDao.queryBuilder().where(BurstLocalDbDao.Properties.CategoryPath.eq(categoryPath));

                BurstLocalDb dataLoad = query.build().unique();
                if (CheckNotNull.isNull(dataLoad)) {
                    BurstLocalDb burstLocalDb=new BurstLocalDb();
                    burstLocalDb.setCategoryPath(categoryPath);
                    burstLocalDb.setCoverPhoto(burstItemBeans.get(0).getPath());
                    burstLocalDbDao.insert(burstLocalDb);
                } else {
                    String localPath = dataLoad.getCoverPhoto();
                    String remoteCoverPath = burstItemBeans.get(0).getPath();


                    // A row whose stored cover is null is left unchanged.
                    if (!CheckNotNull.isNull(localPath)) {
                        if (!localPath.equals(remoteCoverPath)) {
                            dataLoad.setCoverPhoto(remoteCoverPath);
                            burstLocalDbDao.update(dataLoad);
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            LogUtils.logError("handleLocalBurstCoverDB error = " + e.toString());
        }


    }

    /*** delete burst item by position
     * @param position
     */
    public void deleteItem(int position){
        // Positions at or beyond the list size are ignored.
        if (CheckNotNull.isNull(burstItemBeans) || position >= burstItemBeans.size()){
            return;
        }

        burstItemBeans.remove(position);
        getMvpView().refreshBurstList(burstItemBeans);
    }

    /*** delete a burst item from the camera or from local storage
     * @param burstItemBean
     */
    public void deleteRemoteBurstItem(final BurstItemBean burstItemBean,final int currentSelectPosition) {
        // Camera branch: sends one path with the small-image prefix removed, and removes the row
        // only when the reply's rval is 0.
        if (isInternalAlbum) {
            List<AlbumReceiveDeleteBean.DeletePath> deletePathList = new ArrayList<>();
            AlbumReceiveDeleteBean.DeletePath perDeletePath = new AlbumReceiveDeleteBean.DeletePath();
            String originRemobePath = burstItemBean.getPath().replace(Constants.BASE_SMALL_URL_PREFIX, "");
            perDeletePath.setPath(originRemobePath);
            deletePathList.add(perDeletePath);
            Api.deleteRemoteCameraAlbumItemData(deletePathList, new SimpleCallback<AlbumReceiveDeleteBean>(null) {
                @Override
                public void onCompleted() {
                    super.onCompleted();
                    if (!CheckNotNull.isNull(getMvpView())) {
                        getMvpView().hideProgress();
                    }
                }

                @Override
                public void onError(Throwable e) {
                    super.onError(e);
                    if (!CheckNotNull.isNull(getMvpView())) {
                        getMvpView().hideProgress();
                    }
                }

                @Override
                public void onNext(AlbumReceiveDeleteBean bean) {
                    if (bean.getRval() == 0) {
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.delete_succeed);
                        // currentSelectPosition is the index captured when the delete started;
                        // whatever item sits at that index when the reply arrives is removed.
                        deleteItem(currentSelectPosition);
                    } else {
                        ToastUtil.showToast(EESmartAppContext.getContext(), R.string.delete_failed);
                    }
                }
            });
        } else {
            // Local branch: runs on the caller's thread. It deletes the file, updates the
            // completed-burst records through FileTool, drops the row, then moves the folder cover
            // to the new first item.
            String filePath = burstItemBean.getPath();
            String oriLocalPath = filePath.replace("file://", "");
            FileTool.deleteFile(oriLocalPath);
            FileTool.syncCompleteBurstDb(burstItemBean.getName(), oriLocalPath);
            deleteItem(currentSelectPosition);
            if (!CheckNotNull.isNull(getMvpView())){
                getMvpView().hideProgress();
            }
            if (burstItemBeans.size()>0){
                updateModeyCoverPhtot(burstItemBeans.get(0));
            }

        }
    }

    /**
     * Finds the folder's row from the parent directory of the item's file and points its cover at
     * the list's first item; both callers pass that same first item. Nothing happens if the file
     * no longer exists or the folder has no row, and errors are only logged.
     */
    private void updateModeyCoverPhtot(BurstItemBean sourceItem){
        try {
            BurstLocalDbDao burstLocalDbDao =
                    DatabaseManager.getInstance().getDaoSession().getBurstLocalDbDao();
            String filePath=sourceItem.getPath();
            String oriLocalPath = filePath.replace("file://", "");
            File file=new File(oriLocalPath);
            if (file.exists()){
                String categoryFile=file.getParent();
                QueryBuilder<BurstLocalDb> query =
                        burstLocalDbDao.queryBuilder().where(BurstLocalDbDao.Properties.CategoryPath.eq(categoryFile));

                BurstLocalDb dataLoad = query.build().unique();
                if (!CheckNotNull.isNull(dataLoad)) {
                    String localPath = dataLoad.getCoverPhoto();
                    String remoteCoverPath = burstItemBeans.get(0).getPath();
                    if (!CheckNotNull.isNull(localPath)) {
                        if (!localPath.equals(remoteCoverPath)) {
                            dataLoad.setCoverPhoto(remoteCoverPath);
                            burstLocalDbDao.update(dataLoad);
                        }
                    }
                }
            }
        }catch (Exception e){
            LogUtils.logError("updateModeyCoverPhtot error = " + e.toString());
        }


    }

    /**
     * saveItemList holds the items to keep; every other item of the current list is deleted. A
     * null or empty keep list deletes nothing and only refreshes the view.
     */
    public void deleteRemoteList(final  List<BurstItemBean> saveItemList) {
        if (CheckNotNull.isNull(saveItemList) ||
                saveItemList.size() <= 0) {
            if (!CheckNotNull.isNull(getMvpView())) {
                getMvpView().refreshBurstList(burstItemBeans);
                getMvpView().hideProgress();
            }
            return;
        }

        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                List<BurstItemBean> deleteItemList = new ArrayList<>();
                for (BurstItemBean burstItemBean : burstItemBeans) {
                    // Membership uses contains, so it relies on BurstItemBean equality.
                    if (!saveItemList.contains(burstItemBean)) {
                        deleteItemList.add(burstItemBean);
                    }
                }

                if (deleteItemList.size() <= 0) {
                    if (!CheckNotNull.isNull(getMvpView())) {
                        getMvpView().refreshBurstList(burstItemBeans);
                        getMvpView().hideProgress();
                    }
                    return;
                }

                if (isInternalAlbum) {
                    // Camera branch: deletes go out in chunks of up to 10 paths, one chunk at a
                    // time.
                    int chunkSize = 10;
                    List<List<BurstItemBean>> chunks = new ArrayList<>();
                    int srcItemSize = deleteItemList.size();
                    // Ceiling division: 23 items give (23 + 9) / 10 = 3 chunks, covering indexes
                    // 0-9, 10-19 and 20-22.
                    int chunkCount = (srcItemSize + chunkSize - 1) / chunkSize;
                    for (int chunkIndex = 0; chunkIndex < chunkCount; chunkIndex++) {
                        int chunkStart = chunkIndex * chunkSize;
                        int nextChunkStart = (chunkIndex + 1) * chunkSize;
                        int chunkEnd = nextChunkStart > srcItemSize ? srcItemSize : nextChunkStart;
                        // A copy, not a subList view: a chunk changed after a partial delete
                        // would invalidate the views of the later chunks.
                        List<BurstItemBean> chunk = new ArrayList<>(deleteItemList.subList(chunkStart, chunkEnd));
                        chunks.add(chunk);
                    }
                    for (int chunkIndex = 0; chunkIndex < chunks.size(); chunkIndex++) {
                        final CountDownLatch countDownLatch = new CountDownLatch(1);
                        final List<BurstItemBean> perList = chunks.get(chunkIndex);
                        final boolean isLastCycle = chunkIndex == chunks.size()-1 ;
                        // Each chunk starts with a fresh budget of 10 attempts.
                        failedCount=10;
                        sendDeleteCommand(perList, isLastCycle, countDownLatch);
                        try {
                            // Waits at most 3 seconds; after that the loop moves on even if this
                            // chunk's retries are still running, then pauses 300 ms before the
                            // next chunk.
                            countDownLatch.await(3000, TimeUnit.MILLISECONDS);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // After the last chunk, the view is refreshed from whatever the callbacks have
                    // removed so far.
                    if (!CheckNotNull.isNull(getMvpView())) {
                        getMvpView().hideProgress();
                        getMvpView().refreshBurstList(burstItemBeans);
                        getMvpView().onDeleteFinished();
                    }
                } else {
                    // Local branch: deletes each file and its record, then removes all of them
                    // from the list in one call.
                    for (BurstItemBean burstItemBean : deleteItemList) {
                        String filePath = burstItemBean.getPath();
                        String oriLocalPath = filePath.replace("file://", "");
                        FileTool.deleteFile(oriLocalPath);
                        FileTool.syncCompleteBurstDb(burstItemBean.getName(), oriLocalPath);
                    }

                    deleteListItem(deleteItemList,true);
                    if (!CheckNotNull.isNull(getMvpView())){
                        getMvpView().hideProgress();
                    }
                    if (burstItemBeans.size()>0){
                        updateModeyCoverPhtot(burstItemBeans.get(0));
                    }
                }
            }
        });
    }

    /**
     * Sends one chunk's paths to the camera and, on failure, resends the same chunk after 300 ms
     * while the shared budget lasts. The latch is counted down by onCompleted after a reply that
     * set reponseSucess, or by onError once the budget is spent.
     */
    private void sendDeleteCommand(final List<BurstItemBean> perList,final boolean isLastCycle,final CountDownLatch countDownLatch){
        final List<AlbumReceiveDeleteBean.DeletePath> deletePaths = new ArrayList<>();
        for (BurstItemBean burstItemBean : perList) {
            AlbumReceiveDeleteBean.DeletePath perDeletePath = new AlbumReceiveDeleteBean.DeletePath();
            String perRemotePath = burstItemBean.getPath();
            String originRemobePath = perRemotePath.replace(Constants.BASE_SMALL_URL_PREFIX, "");
            perDeletePath.setPath(originRemobePath);
            deletePaths.add(perDeletePath);
        }
        Api.deleteRemoteCameraAlbumItemData(deletePaths, new SimpleCallback<AlbumReceiveDeleteBean>(null) {

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                reponseSucess=false;
                failedCount=failedCount-1;
                if (failedCount>0){
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException interruptedException) {
                        interruptedException.printStackTrace();
                    }
                    sendDeleteCommand(perList,isLastCycle,countDownLatch);
                }else {
                    countDownLatch.countDown();
                }
            }

            @Override
            public void onCompleted() {
                super.onCompleted();
                // reponseSucess was set by this reply's onNext; a reply that asked for a retry
                // leaves it false, so the retry's own callbacks count down instead.
                if (reponseSucess){
                    countDownLatch.countDown();
                }
            }

            @Override
            public void onNext(AlbumReceiveDeleteBean bean) {
                // rval 0 means every path of the chunk was deleted, so all its items leave the
                // list.
                if (bean.getRval() == 0) {
                    reponseSucess=true;
                    deleteListItem(perList,true);
                } else if (bean.getRval() == -1021280125) {
                    reponseSucess=false;
                    failedCount=failedCount-1;
                    if (failedCount>0){
                        try {
                            Thread.sleep(300);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        sendDeleteCommand(perList,isLastCycle,countDownLatch);
                    }
                } else if (CheckNotNull.isNull(bean.getFile_list())) {
                    reponseSucess=true;
                    deleteSubPartItem(perList,bean.getFile_list());
                }else {
                    // A file list as long as the request means no path was deleted, for example 10
                    // sent and 10 listed, so the chunk is retried.
                    if (bean.getFile_list().size()==deletePaths.size()){
                        reponseSucess=false;
                        failedCount=failedCount-1;
                        if (failedCount>0){
                            try {
                                Thread.sleep(300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            sendDeleteCommand(perList,isLastCycle,countDownLatch);
                        }

                    } else {
                        // only part of the files failed to delete
                        reponseSucess=true;
                        deleteSubPartItem(perList,bean.getFile_list());
                    }
                }
            }
        });
    }

    /**
     * Removes all given items from the shown list and refreshes the view when isRefresh is true.
     */
    private void deleteListItem(List<BurstItemBean> list,boolean isRefresh){
        if (CheckNotNull.isNull(burstItemBeans)){
            return;
        }
        burstItemBeans.removeAll(list);
        if (isRefresh){
            getMvpView().refreshBurstList(burstItemBeans);
        }
    }

    /**
     * Treats fliesList as the paths that were not deleted. It matches them against the chunk by
     * stripping the small-image prefix, keeps those items, and removes the rest from the shown
     * list. With 10 sent and 3 listed, 7 items leave the list. A null or empty fliesList changes
     * nothing.
     */
    private void deleteSubPartItem(List<BurstItemBean> list,List<AlbumReceiveDeleteBean.DeletePath> fliesList){
        if (CheckNotNull.isNull(fliesList) || fliesList.size()<=0){
            return;
        }
        List<BurstItemBean> subDeleteList=new ArrayList<>();
        for (AlbumReceiveDeleteBean.DeletePath perDelPath:fliesList){
            String path=perDelPath.getPath();
            for (BurstItemBean burstItemBean:list){
                String sourcePath=burstItemBean.getPath();
                String originPath=sourcePath.replace(Constants.BASE_SMALL_URL_PREFIX, "");
                if (originPath.equals(path)){
                    subDeleteList.add(burstItemBean);
                    // Stops at the first match, so each returned path keeps at most one item.
                    break;
                }
            }
        }
        // Removing matches from list alters the caller's chunk in place, a copy of its part of
        // deleteItemList.
        list.removeAll(subDeleteList);
        burstItemBeans.removeAll(list);
        getMvpView().refreshBurstList(burstItemBeans);
    }

    /**
     * Removes the folder with File.delete, which for a directory succeeds only when the directory
     * is empty.
     */
    public void deleteBurstDirectory(String categoryPath) {
        File remoteFile = new File(categoryPath);
        if (remoteFile.exists() && remoteFile.isDirectory()) {
            remoteFile.delete();
        }
    }

    /**
     * Queues one download mission per item in the shown list and starts the download service with
     * all of them. isSmall picks the small-image URL, otherwise the original-size URL. The saved
     * name is "Small" or "Origin", then the group's creation date formatted with the shared prefix
     * pattern, then the item name.
     */
    public void downloadButst(boolean isSmall, MediaModel mediaModel){
        String saveLocalAlubmFilePath = mediaModel.getBurstSubPath();
        List<CustomMission> missionList = new ArrayList<>();
        int itemBurstSize = burstItemBeans.size();
        for (int i = 0; i < itemBurstSize; i++) {
            BurstItemBean burstItemBean = burstItemBeans.get(i);
            String savePrefixFormat=DateFormater.formatDeviceGMT(mediaModel.getCreateDate(),Constants.svaeFilePrefix);
            String fileName=burstItemBean.getName();
            Mission mission = null;
            if (isSmall){
                mission = new Mission(burstItemBean.getPath(),
                        "Small" + savePrefixFormat + fileName,
                        saveLocalAlubmFilePath, null,
                        burstItemBean.getPath()
                        ,Constants.CAMREA_MAC_ADDRESS,1);
            }else {
                mission = new Mission(burstItemBean.getOriginPath(),
                        "Origin" + savePrefixFormat + fileName,
                        saveLocalAlubmFilePath, null,
                        burstItemBean.getOriginPath()
                        ,Constants.CAMREA_MAC_ADDRESS,1);
            }

            // Only the first item is saved to the default album path. The rest go to the group's
            // own folder, the model's burst path.
            if (i==0){
                mission.setSavePath(DirectoryPath.getDefaultAlbumPath());
            }

            // Each mission also carries a thumbnail URL built from the item path and the group's
            // media model.
            CustomMission customMission = new CustomMission(mission
                    , Constants.BASE_THUM_URL_PREFIX + burstItemBean.getPath());
            customMission.setCurrentDownLoadMediaModel(mediaModel);
            missionList.add(customMission);
        }
        DownLoadService.startDownloadService(EESmartAppContext.getContext(), missionList, 1);
        ToastUtil.showMediaTip(EESmartAppContext.getContext(), R.string.downloading,Toast.LENGTH_SHORT);
    }

    /**
     * Returns null for positions at or past the end of the list.
     */
    public BurstItemBean getBurstItemBean(int position){
        if (CheckNotNull.isNull(burstItemBeans) || position >= burstItemBeans.size()){
            return null;
        }
        return burstItemBeans.get(position);
    }
}
