/*
 * Keeps a master face list (category 1) and a block list (category 2) in step across a greenDAO
 * table, two RecyclerView adapters and a device reached through PacketSender. Commands go out as
 * JSON text with a high and a low length byte, and replies are read from offset 13. Adding a face
 * runs from camera or album through an FTP upload and create_user to a local .bin copy, a database
 * row and a list entry, while fetch_user_list rebuilds the lists from the device. The shared
 * currentMode, set by each entry point, picks the list and the messages that later steps use.
 * initMasterListData and initBlockListData must run first.
 */
package com.pelbero.obsbot.presenter.master;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;
import androidx.annotation.WorkerThread;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.welmerio.mvpframework.presenter.BaseMvpPresenter;
import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.AbMd5;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.R;
import com.pelbero.obsbot.adapter.BlockListAdapter;
import com.pelbero.obsbot.adapter.MasterAdapter;
import com.pelbero.obsbot.base.DatabaseManager;
import com.pelbero.obsbot.biz.connect.ConnectManager;
import com.pelbero.obsbot.listeners.ModeConstants;
import com.pelbero.obsbot.command.sender.PacketCallback;
import com.pelbero.obsbot.command.sender.PacketSender;
import com.pelbero.obsbot.entity.MasterBean;
import com.pelbero.obsbot.greedao.MasterBeanDao;
import com.pelbero.obsbot.handler.HandlerManager;
import com.pelbero.obsbot.interfaces.IMasterContract;
import com.pelbero.obsbot.interfaces.IMasterHandle;
import com.pelbero.obsbot.transferpacket.packet.AbstractPacket;
import com.pelbero.obsbot.ui.master.MasterActivity;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.DialogManager;
import com.pelbero.obsbot.utils.FileTool;
import com.pelbero.obsbot.utils.FtpUtil;
import com.pelbero.obsbot.utils.JudgeDaoubleUtils;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;
import com.pelbero.obsbot.utils.ToastUtil;
import com.pelbero.obsbot.widget.HintDialog;
import com.pelbero.obsbot.widget.MasterUpdateDialog;
import com.pelbero.obsbot.widget.PhotoSourceDialog;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.greenrobot.greendao.query.QueryBuilder;

public class MasterPresenter extends BaseMvpPresenter<IMasterContract.View> implements IMasterHandle, IMasterContract.Presenter {


    /**
     * Created once by initMasterListData around masterBeanList; later refreshes hand the same list
     * back through setMasters. While it is null, every master-list helper returns without doing
     * anything.
     */
    private MasterAdapter mMasterAdapter;

    /**
     * Block-list counterpart of mMasterAdapter, created once by initBlockListData and refreshed
     * through setMasterList.
     */
    private BlockListAdapter mBlockListAdapter;

    /**
     * Faces stored with category 2. The instance is kept and refilled in place, so the adapter
     * built around it keeps seeing the current rows. Structural changes are made in runnables
     * posted to the main handler or in the drag callback.
     */
    private volatile List<MasterBean> blockList;

    /**
     * Faces stored with category 1, in ascending createTime order after each load. Drag reordering
     * swaps createTime values, so that order survives the next load.
     */
    private volatile List<MasterBean> masterBeanList;


    /**
     * Output file for the last camera request. openCamera writes it only when external storage is
     * present, and the activity reads it back through getTakePhotoFile. Without storage it keeps
     * whatever an earlier request left.
     */
    private volatile File takePhotoFile;

    /**
     * Compared with the Uri authority in handleImageOnKitkat to choose the media-store lookup.
     */
    private final String MEDIA_DOCUMENTS_AUTHORITY = "com.android.providers.media.documents";

    /**
     * Selects the downloads branch, which handles raw:, numeric and other document ids.
     */
    private final String DOWNLOADS_DOCUMENTS_AUTHORITY = "com.android.providers.downloads.documents";

    private final int maxCountData = 20;
    /**
     * 1:表示操作master类型
     * 2:表示操作blocklist类型
     */
    private volatile int currentMode = HANDLE_MASTER_MODE;

    /**
     * Sent to the device as userMode and stored locally as categoryType. disableMaster sets
     * userMode 0, which is neither this value nor the block-list value.
     */
    public static final int HANDLE_MASTER_MODE = 1;

    /**
     * Block-list value. parseContentData also files a face with userMode 0 here when its stored
     * category is already 2.
     */
    public static final int HANDLE_BLOCKLIST_MODE = 2;

    /**
     * Created lazily on the first error that has a message, then reused with only its text
     * replaced.
     */
    private HintDialog mMasterErrorTipDialog;

    public void initALLData() {

    }

    /**
     * 返回当前保存的bitmap文件
     */
    public File getTakePhotoFile() {
        return takePhotoFile;
    }


    /**
     * Runs the query on the calling thread, then sorts and binds. When either createTime is null
     * the comparator returns 0, which leaves that pair in query order. On later calls the existing
     * adapter is reused and only pushed to the view again.
     */
    public void initMasterListData() {
        if (CheckNotNull.isNull(masterBeanList))
            masterBeanList = new ArrayList<>();
        // Each call opens a new DAO session, so no session cache is shared with the other queries
        // here and the table is read afresh.
        MasterBeanDao masterBeanDao = DatabaseManager.getInstance().getDaoMaster().newSession().getMasterBeanDao();
        QueryBuilder<MasterBean> queryBuilder = masterBeanDao.queryBuilder();
        queryBuilder.where(MasterBeanDao.Properties.CategoryType.eq(HANDLE_MASTER_MODE));
        List<MasterBean> masterBeans = queryBuilder.build().list();
        if (!CheckNotNull.isNull(masterBeans)) {
            // Cleared and refilled rather than replaced, because the adapter built on the first
            // call holds this very list instance.
            masterBeanList.clear();
            masterBeanList.addAll(masterBeans);
            // Ascending createTime. saveMasterIcon stamps new faces with the current time, so they
            // sort last, and drag moves exchange times between faces. Example: times 30, 10, 20
            // sort to 10, 20, 30.
            Collections.sort(masterBeanList, new Comparator<MasterBean>() {
                @Override
                public int compare(MasterBean o1, MasterBean o2) {
                    if (CheckNotNull.isNull(o1.getCreateTime()) ||
                            CheckNotNull.isNull(o2.getCreateTime()))
                        return 0;
                    else
                        return o1.getCreateTime().compareTo(o2.getCreateTime());
                }
            });
        }
        // The adapter is built only once. Later loads reach it through the shared list it already
        // holds.
        if (CheckNotNull.isNull(mMasterAdapter))
            mMasterAdapter = new MasterAdapter(masterBeanList, this);
        // Sent on every call, so the view may rebind the same adapter more than once.
        getMvpView().updateMasterRecycle(mMasterAdapter);
    }

    /**
     * Same load, sort and bind steps as initMasterListData, applied to category 2 rows, blockList
     * and mBlockListAdapter.
     */
    public void initBlockListData() {

        if (CheckNotNull.isNull(blockList))
            blockList = new ArrayList<>();

        MasterBeanDao masterBeanDao = DatabaseManager.getInstance().getDaoMaster().newSession().getMasterBeanDao();
        QueryBuilder<MasterBean> queryBuilder = masterBeanDao.queryBuilder();
        queryBuilder.where(MasterBeanDao.Properties.CategoryType.eq(HANDLE_BLOCKLIST_MODE));
        List<MasterBean> masterBeans = queryBuilder.build().list();

        if (!CheckNotNull.isNull(masterBeans)) {
            blockList.clear();
            blockList.addAll(masterBeans);
            Collections.sort(blockList, new Comparator<MasterBean>() {
                @Override
                public int compare(MasterBean o1, MasterBean o2) {
                    if (CheckNotNull.isNull(o1.getCreateTime()) ||
                            CheckNotNull.isNull(o2.getCreateTime()))
                        return 0;
                    else
                        return o1.getCreateTime().compareTo(o2.getCreateTime());
                }
            });
        }

        if (CheckNotNull.isNull(mBlockListAdapter))
            mBlockListAdapter = new BlockListAdapter(blockList, this);
        getMvpView().updateBlockListRecycle(mBlockListAdapter);
    }

    /**
     * 配置拖动布局
     */
    public void initItemTouchHelper(RecyclerView mainRecycle, RecyclerView blockListRecycle) {
        // Master-list drag handling. Both layout branches allow only up and down drags and no
        // swipe, so onSwiped has nothing to do.
        ItemTouchHelper mItemMasterTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    return makeMovementFlags(dragFlags, 0);
                } else {
                    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    return makeMovementFlags(dragFlags, 0);
                }
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                // Positions are read before the list changes. Moving down from 1 to 3 swaps (1,2)
                // and then (2,3), which carries the item to 3; moving up runs the same steps in
                // reverse. A downward move onto the last attached child, or an upward move from
                // it, is refused and leaves the list untouched. The index compared is
                // getChildCount() - 1, the last child view currently attached, not the adapter's
                // item count.
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (fromPosition < toPosition) {
                    if (toPosition == recyclerView.getChildCount() - 1)
                        return false;
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(masterBeanList, i, i + 1);
                    }
                } else {
                    if (fromPosition == recyclerView.getChildCount() - 1)
                        return false;
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(masterBeanList, i, i - 1);
                    }
                }
                //获得两个item的createTime，进行交换
                MasterBean masterBean = masterBeanList.get(fromPosition);
                // After the swaps, both rows are written at once on this thread. For the usual
                // one-step move from 2 to 3, the dragged face takes its new neighbour's time and
                // the neighbour takes the dragged face's time, so sorting by createTime on the
                // next load reproduces the new order.
                Long date = masterBean.getCreateTime();
                MasterBean targetBean = masterBeanList.get(toPosition);
                masterBean.setCreateTime(targetBean.getCreateTime());
                savcUpdateMasterInDB(masterBean);
                targetBean.setCreateTime(date);
                savcUpdateMasterInDB(targetBean);
                // The move is notified only after the data and rows are updated, so the adapter
                // animates a change already present in masterBeanList.
                mMasterAdapter.notifyItemMoved(fromPosition, toPosition);

                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });

        mItemMasterTouchHelper.attachToRecyclerView(mainRecycle);


        // Same drag rules as the master helper, applied to blockList and mBlockListAdapter.
        // savcUpdateMasterInDB keys on user name, so a drag in either list rewrites only the two
        // rows involved.
        ItemTouchHelper mItemBlockTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder) {
                if (recyclerView.getLayoutManager() instanceof GridLayoutManager) {
                    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    return makeMovementFlags(dragFlags, 0);
                } else {
                    int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN
                            | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    return makeMovementFlags(dragFlags, 0);
                }
            }

            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder viewHolder, @NonNull RecyclerView.ViewHolder target) {
                int fromPosition = viewHolder.getAdapterPosition();
                int toPosition = target.getAdapterPosition();
                if (fromPosition < toPosition) {
                    if (toPosition == recyclerView.getChildCount() - 1)
                        return false;
                    for (int i = fromPosition; i < toPosition; i++) {
                        Collections.swap(blockList, i, i + 1);
                    }
                } else {
                    if (fromPosition == recyclerView.getChildCount() - 1)
                        return false;
                    for (int i = fromPosition; i > toPosition; i--) {
                        Collections.swap(blockList, i, i - 1);
                    }
                }
                // Exchanges createTime between the two block-list faces after the swaps, so the
                // block-list order also persists across loads.
                MasterBean masterBean = blockList.get(fromPosition);
                Long date = masterBean.getCreateTime();
                MasterBean targetBean = blockList.get(toPosition);
                masterBean.setCreateTime(targetBean.getCreateTime());
                savcUpdateMasterInDB(masterBean);
                targetBean.setCreateTime(date);
                savcUpdateMasterInDB(targetBean);
                mBlockListAdapter.notifyItemMoved(fromPosition, toPosition);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {

            }
        });
        mItemBlockTouchHelper.attachToRecyclerView(blockListRecycle);
    }

    /**
     * Entry point for adding a face to either list. Error 150 maps to the not-connected message in
     * showErrorCode. currentMode is set before the picker opens because the upload, the reply
     * handling and the toasts after the picker all read it.
     */
    @Override
    public void addMaster(int currentHandleMode) {

        if (!ConnectManager.getInstance().isConnected()) {
            showErrorCode(150);
            return;
        }

        currentMode = currentHandleMode;

        // The view is expected to be a MasterActivity; the cast fails for any other view. A
        // repeated tap within the JudgeDaoubleUtils fast-click window is ignored.
        MasterActivity mMasterActivity = (MasterActivity) getMvpView();
        if (CheckNotNull.isNull(mMasterActivity) || JudgeDaoubleUtils.isFastClick())
            return;

        // The album choice starts a GET_CONTENT picker and the camera choice a capture intent.
        // Their results return to MasterActivity under REQUEST_ALBUM or REQUEST_CAMERA.
        DialogManager.showChangeUserIconDialog(mMasterActivity, R.style.PhotoSourceDialogStyle, new PhotoSourceDialog.OnPhotoSourceListener() {
            @Override
            public void takeAlbum() {
                openAlbum(mMasterActivity);
            }

            @Override
            public void takeCamera() {
                openCamera();
            }
        });

    }


    /**
     * 开启摄像头
     */
    private void openCamera() {
        // Starts an image capture. The intent carries EXTRA_OUTPUT, pointing at a new file in the
        // app's external cache, only when external storage is present.
        MasterActivity mMasterActivity = (MasterActivity) getMvpView();
        if (CheckNotNull.isNull(mMasterActivity))
            return;

        int mSdkVersion = Build.VERSION.SDK_INT;
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        if (SystemUtils.hasSdcard()) {
            // Locale.US keeps the digits ASCII whatever the device language. Two captures within
            // the same second get the same file name, and the second overwrites the first.
            SimpleDateFormat timeStampFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.US);
            String filename = timeStampFormat.format(new Date());
            takePhotoFile = new File(mMasterActivity.getExternalCacheDir().getAbsolutePath() +
                    "/" + filename + ".jpg");
            if (mSdkVersion < Build.VERSION_CODES.N) {
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(takePhotoFile));
            } else {
                intent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(EESmartAppContext.getContext(),
                                "com.pelbero.obsbot.provider.RemoFileProvider", takePhotoFile));
            }

        }

        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        mMasterActivity.startActivityForResult(intent, MasterActivity.REQUEST_CAMERA);

    }


    /**
     * 打开相册
     */
    private void openAlbum(MasterActivity mMasterActivity) {
        // Asks for JPEG files only. CATEGORY_OPENABLE limits results to content that can be opened
        // as a stream, and from KitKat on EXTRA_MIME_TYPES repeats the JPEG restriction.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT)
                .setType("image/jpeg").addCategory(Intent.CATEGORY_OPENABLE);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            intent.putExtra(Intent.EXTRA_MIME_TYPES, new String[]{"image/jpeg"});
        }
        mMasterActivity.startActivityForResult(intent, MasterActivity.REQUEST_ALBUM);
    }


    /**
     * 4.4以上的照片
     */
    public String handleImageOnKitkat(Uri uri) {

        // Turns a picked Uri into a file-system path. Returns null when the Uri or the view is
        // missing, or when no branch matches; document Uris from authorities other than media and
        // downloads also yield null.
        MasterActivity mMasterActivity = (MasterActivity) getMvpView();
        if (CheckNotNull.isNull(uri) || CheckNotNull.isNull(mMasterActivity))
            return null;

        String imagePath = null;
        if (DocumentsContract.isDocumentUri(mMasterActivity, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            //如果是大多数文档的路径
            if (MEDIA_DOCUMENTS_AUTHORITY.equals(uri.getAuthority())) {
                // Media document ids have the form type:id. For example, image:42 gives id 42 and
                // the selection _id=42 against the external images table. An id without a colon
                // makes the [1] index throw.
                String id = docId.split(":")[1];
                String selection = MediaStore.Images.Media._ID + "=" + id;
                imagePath = getImagePath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, selection);
            }
            //如果是大下载文件路径
            else if (DOWNLOADS_DOCUMENTS_AUTHORITY.equals(uri.getAuthority())) {
                // A "raw:" document id carries the file path; a numeric one maps to public
                // downloads; any other id is queried directly.
                if (docId.startsWith("raw:")) {
                    // Example: raw:/storage/emulated/0/Download/a.jpg yields
                    // /storage/emulated/0/Download/a.jpg, because the four characters of raw: are
                    // cut off.
                    imagePath = docId.substring(4);
                } else {
                    try {
                        Uri proUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"),
                                Long.valueOf(docId));
                        imagePath = getImagePath(proUri, null);
                    } catch (NumberFormatException e) {
                        imagePath = getImagePath(uri, null);
                    }
                }
            }
        }
        //如果是content类型的Uri
        else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Plain content Uris, such as those returned by a gallery app, are resolved through
            // the DATA column in getImagePath.
            imagePath = getImagePath(uri, null);
        }

        //如果是file类型的Uri,直接获取图片路径即可
        else if ("file".equalsIgnoreCase(uri.getScheme())) {
            // A file Uri already holds the path.
            imagePath = uri.getPath();
        }

        return imagePath;
    }



    /**
     * For pre-KitKat pickers, the returned Uri is queried directly for its DATA column. A null Uri
     * gives null.
     */
    public String handleImageBeforeKitkat(Uri uri) {
        if (CheckNotNull.isNull(uri))
            return null;
        String imagePath = getImagePath(uri, null);
        return imagePath;
    }

    /**
     * Sends update_user for one face and blocks the calling thread until the reply or the timeout
     * callback releases the latch, so it must not run on the main thread. Returns true only for a
     * type-1 reply whose JSON has ErrorCode 0; any other outcome, including a missing ErrorCode,
     * leaves false. userName and targetName both carry the bean's current name. openMaster and
     * disableMaster pass an empty facePath, and parseContentData passes null.
     */
    @WorkerThread
    public boolean updateMasterInfo(@NonNull MasterBean mMasterBean, String facePath) {
        final boolean[] isUpdated = {false};
        Gson mGson = new Gson();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", "update_user");
        //原来的要修改的名字
        jsonObject.addProperty("userName", mMasterBean.getUserName());
        //需要改成的用户名称
        jsonObject.addProperty("targetName", mMasterBean.getUserName());
        //用户模式
        jsonObject.addProperty("userMode", mMasterBean.getUserMode());
        //图片
        jsonObject.addProperty("personImage", facePath);
        //图片id
        jsonObject.addProperty("personImageId", mMasterBean.getPersonImageId());
        String jsonText = mGson.toJson(jsonObject);
        // The length is measured in bytes of the default charset, not in characters. The cast to
        // short keeps only its low 16 bits, and the payload below uses the same encoding.
        short jsonLength = (short) jsonText.getBytes().length;

        // Example: a 300-byte payload is 0x012C, which gives low byte 0x2C and high byte 0x01. The
        // send call passes the high byte before the low byte.
        byte jsonLenL = (byte) (jsonLength & 0x00ff);
        byte jsonLenH = (byte) (jsonLength >> 8);

        byte[] jsonByte = jsonText.getBytes();
        // The latch has one count, so whichever of callBackPacket or sendOutTime runs first
        // releases await. The one-element array lets the anonymous callback write the result back.
        final CountDownLatch mCountDownLatch = new CountDownLatch(1);
        // Every command in this class passes the same argument tail after its callback:
        // ModeConstants.aiCommand, 0, 112, 3, the byte 1, then the high and low length bytes and
        // the payload.
        PacketSender.sendCommand(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                try {
                    if (abstractPacket.getResultCode() == 0) {
                        // Replies shorter than 16 bytes hold no payload. Otherwise offsets 13, 14
                        // and 15 hold a type byte, a channel byte and a length byte, and the JSON
                        // text is taken with getBytes(16). Only type 1 is read as inline JSON
                        // here.
                        if (abstractPacket.getBuffer().getLength() < 16) {
                            isUpdated[0] = false;
                        } else {
                            abstractPacket.getBuffer().setPosition(13);
                            byte assiType = abstractPacket.getBuffer().readByte();
                            byte channel = abstractPacket.getBuffer().readByte();
                            byte dataLen = abstractPacket.getBuffer().readByte();
                            byte[] replyBytes = abstractPacket.getBuffer().getBytes(16);
                            String result = new String(replyBytes);
                            if (assiType == 1) {
                                JSONObject jsonObject = JSON.parseObject(result);
                                if (!CheckNotNull.isNull(jsonObject)) {
                                    if (jsonObject.containsKey("ErrorCode")) {
                                        int errorCode = jsonObject.getInteger("ErrorCode");
                                        if (errorCode == 0) {
                                            isUpdated[0] = true;
                                        } else {
                                            isUpdated[0] = false;
                                            // A non-zero ErrorCode is also shown through
                                            // showErrorCode, which chooses the text by currentMode
                                            // for codes 102 and 106 to 109.
                                            showErrorCode(errorCode);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        isUpdated[0] = false;
                    }
                    // Counted down on both the normal and the exceptional exit, so a parse failure
                    // inside the callback still releases await.
                    mCountDownLatch.countDown();
                } catch (Exception e) {
                    mCountDownLatch.countDown();
                }
            }

            @Override
            public void sendOutTime() {
                isUpdated[0] = false;
                mCountDownLatch.countDown();
            }
        }, ModeConstants.aiCommand, 0, 112, 3, (byte) 1, jsonLenH, jsonLenL, jsonByte);
        try {
            // await has no time limit, so the call returns only after PacketSender invokes one of
            // the two callbacks. An interrupt is logged, and the current result is returned, which
            // is false unless already set.
            mCountDownLatch.await();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError(e.toString());
        }


        return isUpdated[0];
    }


    /**
     * Second half of adding a face, called with the picked path. The file is uploaded by FTP on an
     * io thread, then create_user is sent from the main thread with the file's MD5. The progress
     * text and every toast follow currentMode as addMaster set it.
     */
    public void addSendMaster(String path) {

        if (currentMode == HANDLE_MASTER_MODE)
            getMvpView().showProgress(R.string.master_adding_master);
        else
            getMvpView().showProgress(R.string.master_adding_blocklist);
        Observable<String> uploadObservable = Observable.just(path);
        uploadObservable.map(new Function<String, File>() {
                    @Override
                    public File apply(String path) throws Exception {
                        // An empty path or a failed upload falls through to the final return null.
                        // RxJava 2 rejects a null from map with a NullPointerException, which
                        // reaches onError and shows the failure toast.
                        if (!TextUtils.isEmpty(path)) {
                            File picFile = new File(path);
                            // The name is lowercased for the upload, and onNext lowercases it
                            // again for personImage, so both sides agree. For example, a picked
                            // IMG_01.JPG is stored on the device as img_01.jpg and referred to as
                            // /img_01.jpg.
                            if (picFile.exists()) {
                                String fileName = picFile.getName();
                                fileName = fileName.toLowerCase();
                                FileInputStream fileInputStream = new FileInputStream(picFile);
                                // Uploads to Constants.host on port 2100, as user root with an
                                // empty password, into the root directory. The progress callback
                                // is empty, so the dialog shows only its static text.
                                if (FtpUtil.uploadFile(Constants.host, "root", "",
                                        2100, "/", fileName, fileInputStream, picFile.length(),
                                        new FtpUtil.FTPProgress() {
                                            @Override
                                            public void updateProgreass(long current, long count) {

                                            }
                                        }))
                                    return picFile;
                            } else {
                                // A missing file is reported through the main handler because this
                                // code runs on the io scheduler. The null returned afterwards also
                                // reaches onError.
                                HandlerManager.getInstance().getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        MasterActivity mMasterActivity = (MasterActivity) getMvpView();
                                        if (!CheckNotNull.isNull(mMasterActivity)) {
                                            //发送失败
                                            if (currentMode == HANDLE_MASTER_MODE)
                                                ToastUtil.showToast(mMasterActivity, R.string.master_add_master_failed, Toast.LENGTH_SHORT);
                                            else
                                                ToastUtil.showToast(mMasterActivity, R.string.master_add_blocklist_failed, Toast.LENGTH_SHORT);
                                            getMvpView().disMissProgres();
                                        }
                                    }
                                });
                            }

                        }


                        return null;
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<File>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull File file) {
                        try {
                            // Guards onNext against a null file, which is reported as the general
                            // error 115.
                            if (CheckNotNull.isNull(file)) {
                                showErrorCode(115);
                                return;
                            }
                            // The file's MD5 becomes both userName and personImageId. Picking the
                            // same picture twice therefore yields the same name, which is the
                            // duplicate case the 105 branch below handles.
                            String fileMd5 = AbMd5.getFileMD5String(file);
                            String fileName = file.getName();
                            fileName = fileName.toLowerCase();
                            Gson mGson = new Gson();
                            JsonObject jsonObject = new JsonObject();
                            jsonObject.addProperty("cmd", "create_user");
                            jsonObject.addProperty("userName", fileMd5);
                            jsonObject.addProperty("userMode", currentMode == HANDLE_MASTER_MODE ? HANDLE_MASTER_MODE : HANDLE_BLOCKLIST_MODE);
                            jsonObject.addProperty("personImage", "/" + fileName);
                            jsonObject.addProperty("personImageId", fileMd5);
                            String jsonText = mGson.toJson(jsonObject);
                            short jsonLength = (short) jsonText.getBytes().length;

                            byte jsonLenL = (byte) (jsonLength & 0x00ff);
                            byte jsonLenH = (byte) (jsonLength >> 8);

                            byte[] jsonByte = jsonText.getBytes();
                            // Sent through sendFlaggedCommand with the flag true. The reply
                            // handling below drives the toasts and the progress dialog.
                            PacketSender.sendFlaggedCommand(true, new PacketCallback() {
                                @Override
                                public void callBackPacket(@NonNull AbstractPacket abstractPacket) {
                                    if (abstractPacket.getResultCode() == 0) {
                                        if (abstractPacket.getBuffer().getLength() < 16) {
                                            showErrorCode(115);
                                        } else {
                                            abstractPacket.getBuffer().setPosition(13);
                                            byte assiType = abstractPacket.getBuffer().readByte();
                                            byte channel = abstractPacket.getBuffer().readByte();
                                            byte dataLen = abstractPacket.getBuffer().readByte();
                                            byte[] replyBytes = abstractPacket.getBuffer().getBytes(16);
                                            String result = new String(replyBytes);
                                            if (assiType == 1) {
                                                // Unlike updateMasterInfo, parse failures here are
                                                // caught locally and become the general error 115
                                                // below.
                                                JSONObject jsonObject = null;
                                                try {
                                                    jsonObject = JSON.parseObject(result);
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                }
                                                if (!CheckNotNull.isNull(jsonObject)) {
                                                    if (jsonObject.containsKey("ErrorCode")) {
                                                        int errorCode = jsonObject.getInteger("ErrorCode");
                                                        if (errorCode == 0) {
                                                            //保存头像
                                                            MasterBean mMasterBean = MasterBean.createMasterBean(fileMd5, currentMode == HANDLE_MASTER_MODE ?
                                                                    HANDLE_MASTER_MODE : HANDLE_BLOCKLIST_MODE, fileMd5);
                                                            // The category is set explicitly so
                                                            // savcUpdateMasterInDB stores it instead of falling
                                                            // back to currentMode at insert time.
                                                            if (currentMode == HANDLE_MASTER_MODE)
                                                                mMasterBean.setCategoryType(HANDLE_MASTER_MODE);
                                                            else
                                                                mMasterBean.setCategoryType(HANDLE_BLOCKLIST_MODE);
                                                            // With isAdd true, saveMasterIcon copies the file to
                                                            // the master directory with a .bin suffix, stamps
                                                            // createTime with the current time, writes the row
                                                            // and posts the list update.
                                                            saveMasterIcon(file, mMasterBean, true);
                                                            MasterActivity mMasterActivity = (MasterActivity) getMvpView();
                                                            if (!CheckNotNull.isNull(mMasterActivity)) {

                                                                if (currentMode == HANDLE_MASTER_MODE)
                                                                    ToastUtil.showToast(mMasterActivity, R.string.master_add_master_success, Toast.LENGTH_SHORT);
                                                                else
                                                                    ToastUtil.showToast(mMasterActivity, R.string.master_add_blocklist_success, Toast.LENGTH_SHORT);

                                                                getMvpView().disMissProgres();
                                                            }
                                                        } else if (errorCode == 105) {
                                                            //重复用户不做处理安装页面编辑处理
                                                            if (jsonObject.containsKey("userName")) {
                                                                // The device's reply names the existing face, and
                                                                // the local lookup uses that user name.
                                                                String userName = jsonObject.getString("userName");
                                                                // The update dialog is offered only when the
                                                                // duplicate also exists locally under the returned
                                                                // name. Otherwise the duplicate message is shown.
                                                                MasterBean mMasterBean = isExistsPeople(userName);
                                                                if (!CheckNotNull.isNull(mMasterBean)) {
                                                                    // Passes the absolute path of the newly picked file
                                                                    // so the update flow can refer to the already
                                                                    // uploaded file by its lowercased name.
                                                                    updateOrCancelMasterInfo(mMasterBean, userName, file.getAbsolutePath());
                                                                } else {
                                                                    showErrorCode(errorCode);
                                                                }
                                                            }
                                                        } else {
                                                            showErrorCode(errorCode);
                                                        }
                                                    } else {
                                                        showErrorCode(115);
                                                    }
                                                } else {
                                                    showErrorCode(115);
                                                }

                                            }

                                        }
                                    } else {
                                        // A non-zero result code from PacketSender and a timeout
                                        // both show the general error 115, which also dismisses
                                        // the progress dialog.
                                        showErrorCode(115);
                                    }
                                }

                                @Override
                                public void sendOutTime() {
                                    showErrorCode(115);
                                }
                            }, ModeConstants.aiCommand, 0, 112, 3, (byte) 1, jsonLenH, jsonLenL, jsonByte);
                        } catch (Exception e) {

                        }


                    }

                    // Reached for an FTP failure, an empty or missing path, or any exception in
                    // the mapper. Shows the failure toast that matches currentMode and dismisses
                    // progress.
                    @Override
                    public void onError(Throwable e) {
                        MasterActivity mMasterActivity = (MasterActivity) getMvpView();
                        if (!CheckNotNull.isNull(mMasterActivity)) {
                            //发送失败
                            if (currentMode == HANDLE_MASTER_MODE)
                                ToastUtil.showToast(mMasterActivity, R.string.master_add_master_failed, Toast.LENGTH_SHORT);
                            else
                                ToastUtil.showToast(mMasterActivity, R.string.master_add_blocklist_failed, Toast.LENGTH_SHORT);
                            getMvpView().disMissProgres();
                        }
                    }

                    @Override
                    public void onComplete() {

                    }
                });


    }

    //添加修改处理
    private void updateOrCancelMasterInfo(@NonNull MasterBean mMasterBean, String personImageId, String newFtpPath) {
        // Handles a 105 duplicate by offering to update or move the existing face. In master mode,
        // a face whose userMode is not 2 is updated in place, and one with userMode 2 is moved
        // from the block list. In block-list mode, a face with userMode other than 1 and category
        // 2 is updated in place, and any other face is moved from the master list. Progress is
        // dismissed first because the dialog replaces it; cancel changes nothing.
        MasterActivity mMasterActivity = (MasterActivity) getMvpView();
        if (CheckNotNull.isNull(mMasterActivity))
            return;
        getMvpView().disMissProgres();
        if (currentMode == HANDLE_MASTER_MODE) {
            if (mMasterBean.getUserMode() != 2) {
                DialogManager.showMasterUpdateInfoDialog(mMasterActivity, R.style.style_7f120001, R.string.master_error_exists_master_update, new MasterUpdateDialog.MasterUpdateListener() {
                    @Override
                    public void updateMaster() {
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                // The old mode and category are kept so a failed update can
                                // restore the in-memory bean. Nothing is written to the database
                                // until the device confirms.
                                int tempUserMode = mMasterBean.getUserMode();
                                int tempCateGoryType = mMasterBean.getCategoryType();
                                mMasterBean.setUserMode(HANDLE_MASTER_MODE);
                                mMasterBean.setCategoryType(1);
                                String imageId = "";
                                // imageId stays empty when the stored icon path already ends with
                                // the new path. Otherwise, for a picked /cache/img_01.jpg, the
                                // name is img_01.jpg and imageId is /img_01.jpg, matching the name
                                // addSendMaster uploaded. Any .bin in the name is removed.
                                if (!mMasterBean.getHeadIconLocalPath().endsWith(newFtpPath)) {
                                    File downLoadFile = new File(newFtpPath);
                                    if (downLoadFile.exists()) {
                                        String fileName = downLoadFile.getName().toLowerCase();
                                        fileName = fileName.replace(".bin", "");
                                        imageId = "/" + fileName;
                                    }
                                }
                                // updateMasterInfo blocks on its latch, which is why this runs
                                // through ThreadUtils rather than in the dialog callback.
                                if (updateMasterInfo(mMasterBean, imageId)) {
                                    // With isAdd false, saveMasterIcon only copies the picked file
                                    // as the new local icon and updates headIconLocalPath. No new
                                    // createTime, row write or list post comes from it; those
                                    // steps follow here.
                                    if (!TextUtils.isEmpty(imageId))
                                        saveMasterIcon(new File(newFtpPath), mMasterBean, false);
                                    // updateMasterRecycleData reads currentMode when its runnable
                                    // runs. In master mode it updates the matching master entry or
                                    // appends the bean.
                                    updateMasterRecycleData(mMasterBean, true);
                                    savcUpdateMasterInDB(mMasterBean);
                                    HandlerManager.getInstance().getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Posted to the main handler because showErrorCode
                                            // touches the view. Code 1000 shows the master update
                                            // success text.
                                            showErrorCode(1000);
                                        }
                                    });

                                } else {
                                    mMasterBean.setUserMode(tempUserMode);
                                    mMasterBean.setCategoryType(tempCateGoryType);
                                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.master_update_failed, Toast.LENGTH_SHORT);

                                }
                            }
                        });
                    }

                    @Override
                    public void cancel() {
                    }
                });
            } else {
                DialogManager.showMasterUpdateInfoDialog(mMasterActivity, R.style.style_7f120001, R.string.master_exists_in_blocklist_move, new MasterUpdateDialog.MasterUpdateListener() {
                    @Override
                    public void updateMaster() {
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                // Same preparation as the in-place update: mode and category
                                // become 1, and the old values are kept for a failed update.
                                int tempUserMode = mMasterBean.getUserMode();
                                int tempCateGoryType = mMasterBean.getCategoryType();
                                mMasterBean.setUserMode(HANDLE_MASTER_MODE);
                                mMasterBean.setCategoryType(1);
                                String imageId = "";
                                if (!mMasterBean.getHeadIconLocalPath().endsWith(newFtpPath)) {
                                    File downLoadFile = new File(newFtpPath);
                                    if (downLoadFile.exists()) {
                                        String fileName = downLoadFile.getName().toLowerCase();
                                        fileName = fileName.replace(".bin", "");
                                        imageId = "/" + fileName;
                                    }
                                }
                                if (updateMasterInfo(mMasterBean, imageId)) {
                                    if (!TextUtils.isEmpty(imageId))
                                        saveMasterIcon(new File(newFtpPath), mMasterBean, false);
                                    //删除屏蔽的数据
                                    deleteBlockList(mMasterBean);
                                    //添加到主人列表
                                    addMasterList(mMasterBean);
                                    // The row keeps its id and is rewritten with category 1, so
                                    // the next initMasterListData load shows it in the master
                                    // list. deleteBlockList and addMasterList are both posted, so
                                    // the two list changes land on the main thread in that order.
                                    savcUpdateMasterInDB(mMasterBean);
                                    HandlerManager.getInstance().getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showErrorCode(1000);
                                        }
                                    });
                                } else {
                                    mMasterBean.setUserMode(tempUserMode);
                                    mMasterBean.setCategoryType(tempCateGoryType);
                                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.master_update_failed, Toast.LENGTH_SHORT);

                                }
                            }
                        });

                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        } else {
            // A face counts as already in the block list when its userMode is anything but 1 and
            // its category is 2. For example, userMode 0 with category 2 is updated in place,
            // while userMode 0 with category 1 is moved.
            if (mMasterBean.getUserMode() != 1 && mMasterBean.getCategoryType() == 2) {
                DialogManager.showMasterUpdateInfoDialog(mMasterActivity, R.style.style_7f120001, R.string.master_error_exists_blocklist_update, new MasterUpdateDialog.MasterUpdateListener() {
                    @Override
                    public void updateMaster() {
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                int tempUserMode = mMasterBean.getUserMode();
                                int tempCateGoryType = mMasterBean.getCategoryType();
                                // Block-list values: userMode 2 goes to the device and category 2
                                // goes to the database.
                                mMasterBean.setUserMode(2);
                                mMasterBean.setCategoryType(2);
                                String imageId = "";
                                if (!mMasterBean.getHeadIconLocalPath().endsWith(newFtpPath)) {
                                    File downLoadFile = new File(newFtpPath);
                                    if (downLoadFile.exists()) {
                                        String fileName = downLoadFile.getName().toLowerCase();
                                        fileName = fileName.replace(".bin", "");
                                        imageId = "/" + fileName;
                                    }
                                }
                                if (updateMasterInfo(mMasterBean, imageId)) {
                                    if (!TextUtils.isEmpty(imageId))
                                        saveMasterIcon(new File(newFtpPath), mMasterBean, false);
                                    updateMasterRecycleData(mMasterBean, true);
                                    savcUpdateMasterInDB(mMasterBean);
                                    HandlerManager.getInstance().getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            // Code 2000 shows the block-list update success text.
                                            showErrorCode(2000);
                                        }
                                    });

                                } else {
                                    mMasterBean.setUserMode(tempUserMode);
                                    mMasterBean.setCategoryType(tempCateGoryType);
                                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.master_update_failed, Toast.LENGTH_SHORT);

                                }
                            }
                        });
                    }

                    @Override
                    public void cancel() {

                    }
                });
            } else {
                DialogManager.showMasterUpdateInfoDialog(mMasterActivity, R.style.style_7f120001, R.string.master_exists_in_master_move, new MasterUpdateDialog.MasterUpdateListener() {
                    @Override
                    public void updateMaster() {
                        ThreadUtils.execute(new Runnable() {
                            @Override
                            public void run() {
                                int tempUserMode = mMasterBean.getUserMode();
                                int tempCateGoryType = mMasterBean.getCategoryType();
                                mMasterBean.setUserMode(2);
                                mMasterBean.setCategoryType(2);
                                String imageId = "";
                                if (!mMasterBean.getHeadIconLocalPath().endsWith(newFtpPath)) {
                                    File downLoadFile = new File(newFtpPath);
                                    if (downLoadFile.exists()) {
                                        String fileName = downLoadFile.getName().toLowerCase();
                                        fileName = fileName.replace(".bin", "");
                                        imageId = "/" + fileName;
                                    }
                                }
                                if (updateMasterInfo(mMasterBean, imageId)) {
                                    if (!TextUtils.isEmpty(imageId))
                                        saveMasterIcon(new File(newFtpPath), mMasterBean, false);
                                    //删除主人列表中的数据
                                    deleteMaster(mMasterBean);
                                    // The private deleteMaster removes the face only from the
                                    // in-memory master list. The database row is therefore
                                    // rewritten with category 2 next rather than deleted.
                                    addBlockList(mMasterBean);
                                    savcUpdateMasterInDB(mMasterBean);
                                    HandlerManager.getInstance().getHandler().post(new Runnable() {
                                        @Override
                                        public void run() {
                                            showErrorCode(2000);
                                        }
                                    });
                                } else {
                                    mMasterBean.setUserMode(tempUserMode);
                                    mMasterBean.setCategoryType(tempCateGoryType);
                                    ToastUtil.showToast(EESmartAppContext.getContext(), R.string.master_update_failed, Toast.LENGTH_SHORT);

                                }
                            }
                        });

                    }

                    @Override
                    public void cancel() {

                    }
                });
            }
        }
    }

    /**
     * 更新主人数据
     *
     * @param mMasterBean   要更新的数据
     * @param isAddOrUpdate true 添加或更新列表中的数据，false 删除列表中的数据
     */
    private void updateMasterRecycleData(@NonNull MasterBean mMasterBean, boolean isAddOrUpdate) {
        // Posts the change to the main handler and chooses the list from currentMode at the moment
        // the runnable runs. With isAddOrUpdate false, the first entry whose userName matches is
        // removed. Otherwise every matching entry takes the bean's icon path, userMode and
        // category, and the bean is appended only when none matches. Returns early until the
        // chosen list and its adapter exist.
        HandlerManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (currentMode == HANDLE_MASTER_MODE) {
                    if (CheckNotNull.isNull(masterBeanList) || CheckNotNull.isNull(mMasterAdapter))
                        return;
                    boolean isExist = false;
                    if (!isAddOrUpdate) {
                        //比较校验删除存在的数据
                        MasterBean realDelete = null;
                        for (MasterBean mUpdateBean : masterBeanList) {
                            // Matching is by userName, which is the picture's MD5 for faces
                            // created here, not by object identity.
                            if (mUpdateBean.getUserName().equals(mMasterBean.getUserName())) {
                                isExist = true;
                                realDelete = mUpdateBean;
                                break;
                            }

                        }
                        if (!CheckNotNull.isNull(realDelete))
                            masterBeanList.remove(realDelete);
                        // The same list instance is handed back, so the adapter refreshes from the
                        // list it already holds.
                        mMasterAdapter.setMasters(masterBeanList);
                    } else {
                        //比较更新里面存在的数据
                        for (MasterBean mUpdateBean : masterBeanList) {
                            if (mUpdateBean.getUserName().equals(mMasterBean.getUserName())) {
                                isExist = true;
                                mUpdateBean.setHeadIconLocalPath(mMasterBean.getHeadIconLocalPath());
                                mUpdateBean.setUserMode(mMasterBean.getUserMode());
                                mUpdateBean.setCategoryType(mMasterBean.getCategoryType());
                            }
                        }
                        if (!isExist)
                            masterBeanList.add(mMasterBean);
                        mMasterAdapter.setMasters(masterBeanList);
                    }
                } else {
                    if (CheckNotNull.isNull(blockList) || CheckNotNull.isNull(mBlockListAdapter))
                        return;
                    boolean isExist = false;
                    if (!isAddOrUpdate) {
                        //比较校验删除存在的数据
                        MasterBean realDelete = null;
                        for (MasterBean mUpdateBean : blockList) {
                            if (mUpdateBean.getUserName().equals(mMasterBean.getUserName())) {
                                isExist = true;
                                realDelete = mUpdateBean;
                                break;
                            }

                        }
                        if (!CheckNotNull.isNull(realDelete))
                            blockList.remove(realDelete);
                        mBlockListAdapter.setMasterList(blockList);
                    } else {
                        //比较更新里面存在的数据
                        for (MasterBean mUpdateBean : blockList) {
                            if (mUpdateBean.getUserName().equals(mMasterBean.getUserName())) {
                                isExist = true;
                                mUpdateBean.setHeadIconLocalPath(mMasterBean.getHeadIconLocalPath());
                                mUpdateBean.setUserMode(mMasterBean.getUserMode());
                                mUpdateBean.setCategoryType(mMasterBean.getCategoryType());
                            }
                        }
                        if (!isExist)
                            blockList.add(mMasterBean);
                        mBlockListAdapter.setMasterList(blockList);
                    }
                }
            }
        });

    }


    /**
     * 删除数据库中的数据
     */
    private void deleteMasterInDb(@NonNull MasterBean mMasterBean) {
        // Removes the row with this userName; no matching row means nothing is deleted. greenDAO's
        // unique() throws a DaoException when more than one row matches.
        MasterBeanDao masterBeanDao = DatabaseManager.getInstance().getDaoMaster().newSession().getMasterBeanDao();
        QueryBuilder<MasterBean> queryBuilder = masterBeanDao.queryBuilder();
        queryBuilder.where(MasterBeanDao.Properties.UserName.eq(mMasterBean.getUserName()));
        MasterBean deleteBean = queryBuilder.build().unique();
        if (!CheckNotNull.isNull(deleteBean))
            masterBeanDao.delete(deleteBean);
    }


    /**
     * Re-enables a face by sending update_user with userMode 1 or 2, chosen by currentHandleMode,
     * and an empty image. The database is written only after the device confirms. On failure the
     * old mode is put back and the list is refreshed with it.
     */
    @Override
    public void openMaster(@NonNull MasterBean masterBean, int currentHandleMode) {
        if (!ConnectManager.getInstance().isConnected()) {
            showErrorCode(150);
            return;
        }
        currentMode = currentHandleMode;
        // Captured before the change so a failed send can restore it. The bean is changed first
        // because updateMasterInfo reads userMode from it.
        final int oldUserMode = masterBean.getUserMode();
        if (currentMode == HANDLE_MASTER_MODE)
            masterBean.setUserMode(HANDLE_MASTER_MODE);
        else
            masterBean.setUserMode(HANDLE_BLOCKLIST_MODE);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a ThreadUtils worker because updateMasterInfo waits on its latch. The
                // empty string is sent as personImage.
                if (updateMasterInfo(masterBean, "")) {
                    updateMasterRecycleData(masterBean, true);
                    savcUpdateMasterInDB(masterBean);
                } else {
                    masterBean.setUserMode(oldUserMode);
                    updateMasterRecycleData(masterBean, true);
                }

            }
        });

    }

    /**
     * Sets userMode 0 and sends it, followed by the same confirm-then-save and restore-on-failure
     * steps as openMaster. The category is left as it was, so the face stays in its list.
     */
    @Override
    public void disableMaster(@NonNull MasterBean masterBean, int currentHandleMode) {

        if (!ConnectManager.getInstance().isConnected()) {
            showErrorCode(150);
            return;
        }
        currentMode = currentHandleMode;
        final int oldUserMode = masterBean.getUserMode();
        masterBean.setUserMode(0);
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                if (updateMasterInfo(masterBean, "")) {
                    updateMasterRecycleData(masterBean, true);
                    savcUpdateMasterInDB(masterBean);
                } else {
                    masterBean.setUserMode(oldUserMode);
                    updateMasterRecycleData(masterBean, true);
                }
            }
        });

    }

    /**
     * Deletes a face on the device first. Only when deleteSingleMaster returns true are the
     * database row, the icon file and the list entry removed. Repeated taps within the fast-click
     * window are dropped without any message.
     */
    @Override
    public void deleteMaster(@NonNull MasterBean masterBean, int currentHandleMode) {

        if (!ConnectManager.getInstance().isConnected()) {
            showErrorCode(150);
            return;
        }
        currentMode = currentHandleMode;
        if (!JudgeDaoubleUtils.isFastClick()) {
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    if (deleteSingleMaster(masterBean)) {
                        deleteMasterInDb(masterBean);
                        FileTool.deleteFile(masterBean.getHeadIconLocalPath());
                        if (!SystemUtils.isInitOver11())
                            FileTool.deleteFileNotifilyAlbum(EESmartAppContext.getContext(), masterBean.getHeadIconLocalPath());
                        // With isAddOrUpdate false, the entry is removed from the list that
                        // currentMode selects when the posted runnable runs.
                        updateMasterRecycleData(masterBean, false);
                    }
                }
            });

        }
    }

    /**
     * Sends delete_user for one userName and blocks on a latch until the reply or the timeout, so
     * callers run it on a worker or io thread. Returns true only for a type-1 reply with ErrorCode
     * 0; a non-zero code is also shown through showErrorCode. Local data is not touched here.
     */
    public boolean deleteSingleMaster(@NonNull MasterBean mMasterBean) {
        final boolean[] isDeleted = {false};
        Gson mGson = new Gson();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", "delete_user");
        jsonObject.addProperty("userName", mMasterBean.getUserName());
        String jsonText = mGson.toJson(jsonObject);
        short jsonLength = (short) jsonText.getBytes().length;

        byte jsonLenL = (byte) (jsonLength & 0x00ff);
        byte jsonLenH = (byte) (jsonLength >> 8);

        byte[] jsonByte = jsonText.getBytes();
        final CountDownLatch mCountDownLatch = new CountDownLatch(1);
        PacketSender.sendCommand(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0) {
                    if (abstractPacket.getBuffer().getLength() < 16) {
                        isDeleted[0] = false;
                    } else {
                        abstractPacket.getBuffer().setPosition(13);
                        byte assiType = abstractPacket.getBuffer().readByte();
                        byte channel = abstractPacket.getBuffer().readByte();
                        byte dataLen = abstractPacket.getBuffer().readByte();
                        byte[] replyBytes = abstractPacket.getBuffer().getBytes(16);
                        String result = new String(replyBytes);
                        if (assiType == 1) {
                            JSONObject jsonObject = null;
                            try {
                                jsonObject = JSON.parseObject(result);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (!CheckNotNull.isNull(jsonObject)) {
                                if (jsonObject.containsKey("ErrorCode")) {
                                    int errorCode = jsonObject.getInteger("ErrorCode");
                                    if (errorCode == 0) {
                                        isDeleted[0] = true;
                                    } else {
                                        isDeleted[0] = false;
                                        showErrorCode(errorCode);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    isDeleted[0] = false;
                }
                mCountDownLatch.countDown();
            }

            @Override
            public void sendOutTime() {
                isDeleted[0] = false;
                mCountDownLatch.countDown();
            }
        }, ModeConstants.aiCommand, 0, 112, 3, (byte) 1, jsonLenH, jsonLenL, jsonByte);
        try {
            mCountDownLatch.await();
        } catch (Exception e) {
            e.printStackTrace();
            LogUtils.logError(e.toString());
        }
        return isDeleted[0];
    }


    /**
     * Deletes the given faces on the device one after another on an io thread, each call blocking
     * until its reply. Results are ignored, and neither the database nor the lists change. An
     * exception ends the stream in the empty onError.
     */
    public void deleteListMaster(@NonNull List<MasterBean> list) {
        Observable.fromArray(list.toArray(new MasterBean[0]))
                .map(new Function<MasterBean, Boolean>() {
                    @Override
                    public Boolean apply(MasterBean masterBean) throws Exception {
                        return deleteSingleMaster(masterBean);
                    }
                }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Boolean aBoolean) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    /**
     * 更新人脸数据库
     */
    private void savcUpdateMasterInDB(@NonNull MasterBean mMasterBean) {

        // Insert or update keyed on user name. personImageId is always stored as the user name,
        // not the bean's own id. On update the category comes from the bean; on insert it comes
        // from the bean when it has one, else from currentMode.
        MasterBeanDao masterBeanDao = DatabaseManager.getInstance().getDaoMaster().newSession().getMasterBeanDao();
        QueryBuilder<MasterBean> queryBuilder = masterBeanDao.queryBuilder();
        queryBuilder.where(MasterBeanDao.Properties.UserName.eq(mMasterBean.getUserName()));
        // greenDAO's unique() returns null when no row has this user name, which leads to the
        // insert branch. It throws a DaoException when two rows share the name.
        MasterBean updateData = queryBuilder.build().unique();
        if (!CheckNotNull.isNull(updateData)) {
            updateData.setUserName(mMasterBean.getUserName());
            updateData.setHeadIconLocalPath(mMasterBean.getHeadIconLocalPath());
            updateData.setUserMode(mMasterBean.getUserMode());
            updateData.setPersonImageId(mMasterBean.getUserName());
            updateData.setCategoryType(mMasterBean.getCategoryType());
            // createTime is copied so a drag exchange or a fresh stamp from saveMasterIcon reaches
            // the stored sort key. A null createTime in the bean overwrites the stored one.
            updateData.setCreateTime(mMasterBean.getCreateTime());
            // update writes back the loaded row and keeps its primary key, instead of inserting a
            // second row with the same user name.
            masterBeanDao.update(updateData);

        } else {
            MasterBean saveBean = new MasterBean();
            saveBean.setUserName(mMasterBean.getUserName());
            saveBean.setCreateTime(mMasterBean.getCreateTime());
            saveBean.setHeadIconLocalPath(mMasterBean.getHeadIconLocalPath());
            saveBean.setUserMode(mMasterBean.getUserMode());
            saveBean.setPersonImageId(mMasterBean.getUserName());
            if (!CheckNotNull.isNull(mMasterBean.getCategoryType()))
                saveBean.setCategoryType(mMasterBean.getCategoryType());
            else if (currentMode == HANDLE_MASTER_MODE)
                saveBean.setCategoryType(HANDLE_MASTER_MODE);
            else
                saveBean.setCategoryType(HANDLE_BLOCKLIST_MODE);
            masterBeanDao.insert(saveBean);
        }

    }


    /**
     * Copies a picked image into DirectoryPath.getMaster() as name.bin (for example, img_01.jpg
     * becomes img_01.jpg.bin) and points headIconLocalPath at it. The copy is skipped when that
     * file already exists or when usable space is not larger than the source, but the path is
     * still set. With isAdd true, the bean also gets the current time as createTime, is written
     * and is posted to the list. Nothing changes without external storage or when the directory
     * cannot be created.
     */
    private void saveMasterIcon(@NonNull File sourceFile, @NonNull MasterBean mMasterBean, boolean isAdd) {
        if (SystemUtils.hasSdcard()) {
            File targetFileDir = new File(DirectoryPath.getMaster());
            boolean isCreateDir = true;
            if (!targetFileDir.exists()) {
                isCreateDir = targetFileDir.mkdirs();
            }
            if (isCreateDir) {
                FileInputStream mFileInputStream = null;
                FileOutputStream mFileOutputStream = null;
                try {
                    // Usable space is measured on the external storage root. The test is strictly
                    // greater, so a source of exactly that size is not copied.
                    long availableSpace = Environment.getExternalStorageDirectory().getUsableSpace();
                    String targetPath = targetFileDir.getAbsolutePath() + File.separator
                            + sourceFile.getName() + ".bin";
                    File targetFile = new File(targetPath);

                    // 目标文件已存在或空间不足时不再复制，但仍更新头像路径
                    if (!targetFile.exists() && availableSpace > sourceFile.length()) {
                        mFileInputStream = new FileInputStream(sourceFile);
                        mFileOutputStream = new FileOutputStream(targetPath);
                        int len = -1;
                        byte[] buffer = new byte[1024];
                        // Copies in 1 KB chunks; the loop ends when read returns -1 at end of
                        // file.
                        while ((len = mFileInputStream.read(buffer)) != -1) {
                            mFileOutputStream.write(buffer, 0, len);
                        }
                        mFileOutputStream.flush();
                    }
                    mMasterBean.setHeadIconLocalPath(targetPath);
                    if (isAdd) {
                        mMasterBean.setCreateTime(System.currentTimeMillis());
                        savcUpdateMasterInDB(mMasterBean);
                        updateMasterRecycleData(mMasterBean, true);
                    }

                } catch (Exception e) {
                    // An exception during the copy skips the path update and the isAdd steps, is
                    // only logged, and the streams are still closed below.
                    LogUtils.logError("saveMasterIcon error=" + e.toString());
                } finally {
                    if (!CheckNotNull.isNull(mFileInputStream)) {
                        try {
                            mFileInputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                    if (!CheckNotNull.isNull(mFileOutputStream)) {
                        try {
                            mFileOutputStream.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
        }
    }


    /**
     * 将本地数据库中设备上没有的人脸重新上传到设备
     */
    private void updateDataToDevices(List<MasterBean> deviceList) {
        // Re-uploads faces that the database holds but the device list lacks. Rows are matched by
        // personImageId, matched rows are removed from dbList, and the rest are sent on a worker
        // thread. Each face's own userMode sets the shared currentMode before its upload, so the
        // field changes for the whole class while this runs.
        List<MasterBean> dbList = DatabaseManager.getInstance().getDaoMaster().newSession().getMasterBeanDao().queryBuilder().build().list();
        List<MasterBean> existList = new ArrayList<>();
        if (!CheckNotNull.isNull(dbList)) {
            for (MasterBean dbBean : dbList) {
                for (MasterBean deviceBean : deviceList) {
                    // savcUpdateMasterInDB stores personImageId as the user name, so this compares
                    // stored user names with the ids the device reported.
                    if (dbBean.getPersonImageId().equals(deviceBean.getPersonImageId())) {
                        existList.add(dbBean);
                        break;
                    }
                }
            }
            // The entries in existList are the very objects taken from dbList, so removeAll drops
            // exactly the faces already on the device.
            dbList.removeAll(existList);
            ThreadUtils.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (MasterBean mMasterBean : dbList) {
                            // userMode 2 selects the block list; 1, 0 and any other value select
                            // the master list.
                            if (mMasterBean.getUserMode() == 2)
                                currentMode = HANDLE_BLOCKLIST_MODE;
                            else
                                currentMode = HANDLE_MASTER_MODE;
                            String headIconLocalPath = mMasterBean.getHeadIconLocalPath();
                            File iconFile = new File(headIconLocalPath);
                            if (iconFile.exists()) {
                                // The .bin suffix is removed for the device name. img_01.jpg.bin
                                // is uploaded as img_01.jpg and referred to as /img_01.jpg, the
                                // same name the first upload used.
                                String fileName = iconFile.getName().toLowerCase().replace(".bin", "");
                                FileInputStream fileInputStream = new FileInputStream(iconFile);
                                if (FtpUtil.uploadFile(Constants.host, "root", "", 2100, "/", fileName,
                                        fileInputStream, iconFile.length(), new FtpUtil.FTPProgress() {
                                            @Override
                                            public void updateProgreass(long current, long count) {

                                            }
                                        })) {
                                    // The MD5 is taken over the local .bin file. When that file is
                                    // the byte-for-byte copy made by saveMasterIcon, it matches
                                    // the userName the face was first created with.
                                    String fileMd5 = AbMd5.getFileMD5String(iconFile);
                                    Gson mGson = new Gson();
                                    JsonObject jsonObject = new JsonObject();
                                    jsonObject.addProperty("cmd", "create_user");
                                    jsonObject.addProperty("userName", fileMd5);
                                    jsonObject.addProperty("userMode", currentMode == HANDLE_MASTER_MODE ? HANDLE_MASTER_MODE : HANDLE_BLOCKLIST_MODE);
                                    jsonObject.addProperty("personImage", "/" + fileName);
                                    jsonObject.addProperty("personImageId", fileMd5);
                                    String jsonText = mGson.toJson(jsonObject);
                                    short jsonLength = (short) jsonText.getBytes().length;

                                    byte jsonLenL = (byte) (jsonLength & 0x00ff);
                                    byte jsonLenH = (byte) (jsonLength >> 8);

                                    byte[] jsonByte = jsonText.getBytes();
                                    PacketSender.sendCommand(new PacketCallback() {
                                        @Override
                                        public void callBackPacket(AbstractPacket abstractPacket) {
                                            // Only a zero result with at least 16 bytes is
                                            // examined; any other reply is dropped without a
                                            // message.
                                            if (abstractPacket.getResultCode() == 0 && abstractPacket.getBuffer().getLength() >= 16) {
                                                abstractPacket.getBuffer().setPosition(13);
                                                byte assiType = abstractPacket.getBuffer().readByte();
                                                byte channel = abstractPacket.getBuffer().readByte();
                                                byte dataLen = abstractPacket.getBuffer().readByte();
                                                byte[] replyBytes = abstractPacket.getBuffer().getBytes(16);
                                                if (assiType == 1) {
                                                    JSONObject jsonObject = JSON.parseObject(new String(replyBytes));
                                                    if (!CheckNotNull.isNull(jsonObject) && jsonObject.containsKey("ErrorCode")) {
                                                        int errorCode = jsonObject.getInteger("ErrorCode");
                                                        // Success only dismisses progress. Codes 102 and 105
                                                        // are left alone, and any other error removes the
                                                        // face from the in-memory list of its mode without
                                                        // touching the database.
                                                        if (errorCode == 0) {
                                                            if (!CheckNotNull.isNull(getMvpView()))
                                                                getMvpView().disMissProgres();
                                                        } else if (errorCode != 102 && errorCode != 105) {
                                                            if (mMasterBean.getUserMode() == 2)
                                                                deleteBlockList(mMasterBean);
                                                            else
                                                                deleteMaster(mMasterBean);
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                        @Override
                                        public void sendOutTime() {
                                            showErrorCode(115);
                                        }
                                    }, ModeConstants.aiCommand, 0, 112, 3, (byte) 1, jsonLenH, jsonLenL, jsonByte);
                                }
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }


    /**
     * Asks the device for its face list, with face images when isRequestFtpFile is true, and shows
     * a loading dialog. A type-1 reply carries the JSON inline and goes straight to
     * parseContentData. Any other type carries a device file name, which ftpDownLoadFile fetches
     * and then parses. Exceptions and timeouts dismiss the dialog.
     */
    public void queryMasterList(boolean isRequestFtpFile) {

        Gson mGson = new Gson();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", "fetch_user_list");
        jsonObject.addProperty("withFaceImage", isRequestFtpFile);
        String jsonText = mGson.toJson(jsonObject);
        short jsonLength = (short) jsonText.getBytes().length;

        byte jsonLenL = (byte) (jsonLength & 0x00ff);
        byte jsonLenH = (byte) (jsonLength >> 8);


        byte[] jsonByte = jsonText.getBytes();
        getMvpView().showProgress(R.string.master_loading_list);
        PacketSender.sendCommand(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                try {
                    if (abstractPacket.getResultCode() == 0) {
                        if (abstractPacket.getBuffer().getLength() >= 16) {
                            abstractPacket.getBuffer().setPosition(13);
                            byte assiType = abstractPacket.getBuffer().readByte();
                            byte channel = abstractPacket.getBuffer().readByte();
                            byte dataLen = abstractPacket.getBuffer().readByte();
                            byte[] replyBytes = abstractPacket.getBuffer().getBytes(16);
                            String result = new String(replyBytes);
                            if (assiType == 1) {
                                parseContentData(result);
                            } else {
                                // The reply text is a device-side name such as /users.json;
                                // ftpDownLoadFile drops its first character before downloading.
                                ftpDownLoadFile(result);
                            }
                        }
                    }
                } catch (Exception e) {
                    if (!CheckNotNull.isNull(getMvpView()))
                        getMvpView().disMissProgres();
                }

            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(getMvpView()))
                    getMvpView().disMissProgres();
            }
        }, ModeConstants.aiCommand, 0, 112, 3, (byte) 1, jsonLenH, jsonLenL, jsonByte);
    }


    /**
     * 下载人脸数据
     */
    private void ftpDownLoadFile(String devFileName) {
        // Needs external storage and the app's external cache directory. Without either it returns
        // at once and nothing is downloaded.
        if (!SystemUtils.hasSdcard() || CheckNotNull.isNull(EESmartAppContext.getContext().getExternalCacheDir()))
            return;
        Observable.create(new ObservableOnSubscribe<String>() {
            @Override
            public void subscribe(ObservableEmitter<String> emitter) throws IOException {
                BufferedInputStream in = null;
                try {
                    String removePath = EESmartAppContext.getContext().getExternalCacheDir().getAbsolutePath();
                    // The first character is dropped, so /users.json becomes users.json and is
                    // downloaded to the cache as users.json.
                    String deviceFileName = devFileName.substring(1);
                    File playFile = new File(removePath + "/" + deviceFileName);
                    // Names that resolve outside the cache directory, such as /../x, are rejected
                    // before any download. The IOException reaches onError, which dismisses the
                    // dialog.
                    if (!isInsideDirectory(new File(removePath), playFile)) {
                        throw new IOException("invalid file name: " + devFileName);
                    }
                    FtpUtil.downloadFtpFile(Constants.host, "root", "", 2100, "/", removePath, deviceFileName);
                    if (playFile.exists()) {
                        long fileSize = playFile.length();
                        in = new BufferedInputStream(new FileInputStream(playFile.getAbsoluteFile()));
                        // The whole file is read into one array sized from its length and decoded
                        // with the default charset. The downloaded file is deleted before the text
                        // is emitted.
                        int fileLength = (int) fileSize;
                        byte[] buffer = new byte[fileLength];
                        in.read(buffer);
                        String result = new String(buffer);
                        playFile.delete();
                        emitter.onNext(result);
                        emitter.onComplete();
                    } else {
                        // A download that produced no file becomes an error, so onError dismisses
                        // the progress dialog.
                        throw new IOException("file not downloaded: " + deviceFileName);
                    }
                } catch (Exception ee) {
                    emitter.onError(ee);
                } finally {
                    if (!CheckNotNull.isNull(in)) {
                        in.close();
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableObserver<String>() {
                    @Override
                    public void onError(Throwable e) {
                        if (!CheckNotNull.isNull(getMvpView()))
                            getMvpView().disMissProgres();
                    }

                    @Override
                    public void onNext(String values) {
                        // Parsing runs on the main thread because of observeOn, so the list
                        // updates, database writes and bitmap writes in parseContentData happen
                        // there too.
                        parseContentData(values);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Compares canonical paths, which resolve .. and symbolic links, and appends a separator to
     * the directory so a sibling with a longer name does not pass. Example: with dir /data/cache
     * the base is /data/cache/, so /data/cache/a.json passes, while /data/cache2/a.json and
     * /data/cache itself fail.
     */
    private static boolean isInsideDirectory(File dir, File file) throws IOException {
        String basePath = dir.getCanonicalPath() + File.separator;
        return file.getCanonicalPath().startsWith(basePath);
    }

    /**
     * Applies a fetch_user_list reply. With ErrorCode 0, each user becomes a bean, gets a local
     * icon, is filed into the master or block list and is saved. Category-1 rows missing from the
     * reply are then removed, and finally the dialog is dismissed and both switch states are
     * pushed to the view. A non-zero code is shown only when ErrorDesc is present, and a reply
     * without ErrorCode is ignored.
     */
    private void parseContentData(String result) {
        JSONObject jsonObject = JSON.parseObject(result);
        if (jsonObject.containsKey("ErrorCode")) {
            int errorCode = jsonObject.getInteger("ErrorCode");
            if (errorCode == 0) {
                boolean master_mode = false;
                // Each switch defaults to false when its key is absent.
                if (jsonObject.containsKey("enable_master_mode")) {
                    master_mode = jsonObject.getBoolean("enable_master_mode").booleanValue();
                }
                boolean enable_blacklist_mode = false;
                if (jsonObject.containsKey("enable_blacklist_mode")) {
                    enable_blacklist_mode = jsonObject.getBoolean("enable_blacklist_mode").booleanValue();
                }

                List<MasterBean> curentMasterBean = new ArrayList<>();
                List<MasterBean> blackList = new ArrayList<>();
                if (jsonObject.containsKey("users")) {
                    // users is an object keyed by arbitrary keys. Only the values are read, each
                    // holding userName, userMode, personImageId and a Base64 faceImage.
                    JSONObject usersJB = jsonObject.getJSONObject("users");
                    Set<String> users = usersJB.keySet();
                    for (String key : users) {
                        JSONObject user = usersJB.getJSONObject(key);
                        String userName = user.getString("userName");
                        int userMode = user.getInteger("userMode");
                        String personImageId = user.getString("personImageId");
                        String faceImage = user.getString("faceImage");
                        // Looked up before the save below, so the mode and category stored before
                        // this reply are still available for comparison.
                        MasterBean oldMasterBean = isExistsPeople(userName);
                        byte[] buffer = Base64.decode(faceImage, Base64.DEFAULT);
                        // BitmapFactory returns null for bytes that are not an image. In that case
                        // the bean gets no icon path from this reply.
                        Bitmap mBitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
                        MasterBean deviderBean = MasterBean.createMasterBean(userName, userMode, personImageId);
                        if (!CheckNotNull.isNull(mBitmap)) {
                            // Names join the thread's CPU time from
                            // SystemClock.currentThreadTimeMillis with the count of users handled
                            // so far, such as 1234_0.jpg then 1234_1.jpg, so names stay distinct
                            // within one reply.
                            String iconPath = DirectoryPath.getMaster() + File.separator +
                                    SystemClock.currentThreadTimeMillis() + "_" + curentMasterBean.size() + ".jpg";
                            try {
                                File iconPathFile = new File(DirectoryPath.getMaster());
                                if (!iconPathFile.exists()) {
                                    iconPathFile.mkdirs();
                                }
                                FileOutputStream out = new FileOutputStream(iconPath);
                                // Written as PNG despite the .jpg name. PNG is lossless, so the
                                // quality value 90 has no effect. The bitmap is recycled right
                                // after and must not be used again.
                                mBitmap.compress(Bitmap.CompressFormat.PNG, 90, out);
                                mBitmap.recycle();
                                out.close();
                                deviderBean = MasterBean.createMasterBean(userName, userMode, personImageId, faceImage, iconPath);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        curentMasterBean.add(deviderBean);
                        // An existing face whose stored icon file is still present keeps that
                        // path, so its icon stays the same across refreshes.
                        if (!CheckNotNull.isNull(oldMasterBean)) {
                            String oldMasterPath = oldMasterBean.getHeadIconLocalPath();
                            if (new File(oldMasterPath).exists()) {
                                deviderBean.setHeadIconLocalPath(oldMasterPath);
                            }
                        }
                        // The camera's mode picks the list; a disabled face (0) keeps its stored list.
                        deviderBean.setCategoryType(userMode == 2 || userMode == 0 && !CheckNotNull.isNull(oldMasterBean)
                                && Integer.valueOf(2).equals(oldMasterBean.getCategoryType()) ? 2 : 1);
                        // Worked cases: userMode 2 gives category 2; userMode 0 with a stored
                        // category 2 gives 2; userMode 0 with no stored face or a stored category
                        // 1 gives 1; userMode 1 gives 1. && binds tighter than ||, so the userMode
                        // 0 test applies only to the second case.
                        if (deviderBean.getCategoryType() == 2)
                            addBlockList(deviderBean);
                        else
                            addMasterList(deviderBean);
                        // Inserted or updated by user name, so a face already stored keeps its row
                        // and takes the device's mode and category.
                        savcUpdateMasterInDB(deviderBean);
                        //表明模式发生了改变应当进行刷新处理
                        if (!CheckNotNull.isNull(oldMasterBean) && oldMasterBean.getUserMode() != deviderBean.getUserMode()) {
                            // updateMasterInfo blocks, so it runs on a worker thread. It is sent
                            // with the mode the device reported.
                            final MasterBean syncBean = deviderBean;
                            ThreadUtils.execute(new Runnable() {
                                @Override
                                public void run() {
                                    updateMasterInfo(syncBean, null);
                                }
                            });

                        }
                    }
                }
                //比对删除其他的库里面的数据
                MasterBeanDao masterBeanDao = DatabaseManager.getInstance().getDaoMaster().newSession().getMasterBeanDao();
                QueryBuilder<MasterBean> queryBuilder = masterBeanDao.queryBuilder();
                // Only category 1 rows are compared, so a block-list row missing from the reply
                // stays. Membership uses MasterBean.equals against the beans built from this
                // reply. Each unmatched row is deleted from the database and removed from the
                // in-memory master list.
                queryBuilder.where(MasterBeanDao.Properties.CategoryType.eq(1));
                List<MasterBean> allData = queryBuilder.build().list();
                for (MasterBean check : allData) {
                    if (!curentMasterBean.contains(check)) {
                        //不存在于新的数据库中
                        deleteMasterInDb(check);
                        deleteMaster(check);
                    }
                }
                if (!CheckNotNull.isNull(getMvpView())) {
                    getMvpView().disMissProgres();
                    // Both switch states come from the reply flags, false where missing.
                    getMvpView().updateMasterControlStatus(master_mode, enable_blacklist_mode);
                }

            } else {
                if (jsonObject.containsKey("ErrorDesc")) {
                    showErrorCode(errorCode);
                }
            }
        }
    }

    /**
     * 判断是否已经添加过人脸
     */
    private MasterBean isExistsPeople(String personImageId) {

        // Looks a face up by userName, despite the parameter's name. Returns null when no row
        // matches or when the query throws, which includes unique() finding more than one row.
        MasterBean mIsmasterBean = null;
        try {
            MasterBeanDao masterBeanDao = DatabaseManager.getInstance().getDaoMaster().newSession().getMasterBeanDao();
            QueryBuilder<MasterBean> queryBuilder = masterBeanDao.queryBuilder();
            queryBuilder.where(MasterBeanDao.Properties.UserName.eq(personImageId));
            MasterBean masterBean = queryBuilder.build().unique();
            if (!CheckNotNull.isNull(masterBean)) {
                mIsmasterBean = masterBean;
            }
        } catch (Exception e) {
            LogUtils.logError("error query isExistsPeople=" + e.toString());
        }
        return mIsmasterBean;
    }


    @Override
    public void showDetailMasterIcon(@NonNull MasterBean mMasterBean) {
        if (!CheckNotNull.isNull(getMvpView()))
            getMvpView().showDetailFragmemt(mMasterBean.getHeadIconLocalPath());
    }

    /**
     * Dismisses progress first for every code, then maps known codes to a message. An unknown code
     * such as 0 or 999 leaves errMsgId at 0, so only the dismissal happens. Codes 102 and 106 to
     * 109 choose a master or block-list text from currentMode. The update flows use 1000 and 2000
     * for success, and the not-connected checks use 150.
     */
    @UiThread
    public void showErrorCode(int errCode) {

        if (!CheckNotNull.isNull(getMvpView()))
            getMvpView().disMissProgres();

        int errMsgId = 0;
        switch (errCode) {
            case 100:
                errMsgId = R.string.master_error_name_invalid;
                break;
            case 101:
                errMsgId = R.string.master_error_name_not_in_db;
                break;
            case 102:
                if (currentMode == HANDLE_MASTER_MODE)
                    errMsgId = R.string.master_error_exists_master_update;
                else
                    errMsgId = R.string.master_error_exists_blocklist_update;
                break;
            case 103:
                errMsgId = R.string.master_error_face_cannot_decode;
                break;
            case 104:
                errMsgId = R.string.master_error_face_not_in_db;
                break;
            case 105:
                errMsgId = R.string.master_error_face_exists;
                break;
            case 106:
                if (currentMode == HANDLE_MASTER_MODE)
                    errMsgId = R.string.master_error_image_decode_master;
                else
                    errMsgId = R.string.master_error_image_decode_blocklist;
                break;
            case 107:
                if (currentMode == HANDLE_MASTER_MODE)
                    errMsgId = R.string.master_error_no_face_master;
                else
                    errMsgId = R.string.master_error_no_face_blocklist;
                break;
            case 108:
                if (currentMode == HANDLE_MASTER_MODE)
                    errMsgId = R.string.master_error_many_faces_master;
                else
                    errMsgId = R.string.master_error_many_faces_blocklist;
                break;
            case 109:
                if (currentMode == HANDLE_MASTER_MODE)
                    errMsgId = R.string.master_error_face_exists;
                else
                    errMsgId = R.string.master_error_face_align_blocklist;
                break;
            case 110:
                errMsgId = R.string.master_error_mode_invalid;
                break;
            case 111:
                errMsgId = R.string.master_error_file_cannot_read;
                break;
            case 112:
                errMsgId = R.string.master_error_json_parse;
                break;
            case 113:
                errMsgId = R.string.master_error_json_format;
                break;
            case 114:
                errMsgId = R.string.master_error_json_lack;
                break;
            case 115:
                errMsgId = R.string.master_error_general;
                break;
            case 125:
                errMsgId = R.string.master_exists_in_master_move;
                break;
            case 126:
                errMsgId = R.string.master_exists_in_blocklist_move;
                break;
            case 150:
                errMsgId = R.string.setting_master_not_connected;
                break;
            case 1000:
                errMsgId = R.string.master_update_master_success;
                break;
            case 2000:
                errMsgId = R.string.master_update_blocklist_success;
                break;
            default:
                break;
        }
        if (errMsgId != 0) {
            MasterActivity mMasterActivity = (MasterActivity) getMvpView();
            if (!CheckNotNull.isNull(mMasterActivity)) {
                // One dialog instance is kept. Later calls change its message and show it again
                // instead of opening another dialog.
                if (CheckNotNull.isNull(mMasterErrorTipDialog)) {
                    mMasterErrorTipDialog = DialogManager.showMasterErrorTipDialog(mMasterActivity, R.style.style_7f120001, errMsgId);
                } else {
                    mMasterErrorTipDialog.setMessage(errMsgId);
                    mMasterErrorTipDialog.show();
                }
            }
        }
    }

    /**
     * 获取本地图片的路径
     */
    private String getImagePath(Uri uri, String selection) {
        // Returns the DATA column of the first row. Returns null when there is no view, no cursor,
        // no rows or no DATA column.
        String path = null;
        // Uses the view's ContentResolver, so no path can be resolved once getMvpView returns
        // null.
        MasterActivity mMasterActivity = (MasterActivity) getMvpView();
        if (CheckNotNull.isNull(mMasterActivity))
            return null;
        // selection narrows the query, for example _id=42 for a media document. A null selection
        // returns the rows behind the Uri itself, and only the first row is read.
        Cursor cursor = mMasterActivity.getContentResolver().query(uri, null, selection, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                    if (index >= 0) {
                        path = cursor.getString(index);
                    }
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }


    //////////////////////////////////屏蔽列表白名单
    public void closeBlockListSwitch() {
        // Turns the block-list switch off on the device. Success confirms the switch as off. An
        // error code, a failed or short reply, or a timeout sets it back to on, so the view
        // follows the device's state.
        Gson mGson = new Gson();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", "enable_blacklist_mode");
        jsonObject.addProperty("flag", false);
        String jsonText = mGson.toJson(jsonObject);
        short jsonLength = (short) jsonText.getBytes().length;

        byte jsonLenL = (byte) (jsonLength & 0x00ff);
        byte jsonLenH = (byte) (jsonLength >> 8);

        byte[] jsonByte = jsonText.getBytes();
        PacketSender.sendCommand(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0 && abstractPacket.getBuffer().getLength() >= 16) {
                    abstractPacket.getBuffer().setPosition(13);
                    byte assiType = abstractPacket.getBuffer().readByte();
                    byte channel = abstractPacket.getBuffer().readByte();
                    byte dataLen = abstractPacket.getBuffer().readByte();
                    byte[] replyBytes = abstractPacket.getBuffer().getBytes(16);
                    String result = new String(replyBytes);
                    if (assiType == 1) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (!CheckNotNull.isNull(jsonObject)) {
                            if (jsonObject.containsKey("ErrorCode")) {
                                int errorCode = jsonObject.getInteger("ErrorCode");
                                if (errorCode == 0) {
                                    if (!CheckNotNull.isNull(getMvpView()))
                                        getMvpView().updateBlockListSwitchStatus(false);
                                } else {
                                    if (!CheckNotNull.isNull(getMvpView()))
                                        getMvpView().updateBlockListSwitchStatus(true);
                                    showErrorCode(errorCode);
                                }
                            }
                        }
                    }
                } else {
                    if (!CheckNotNull.isNull(getMvpView()))
                        getMvpView().updateBlockListSwitchStatus(true);
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(getMvpView()))
                    getMvpView().updateBlockListSwitchStatus(true);
            }
        }, ModeConstants.aiCommand, 0, 112, 3, (byte) 1, jsonLenH, jsonLenL, jsonByte);
    }

    /**
     * Master-switch counterpart of closeBlockListSwitch: success leaves the switch off, and an
     * error, a failed or short reply, or a timeout sets it back to on.
     */
    public void closeMasterSwitch() {
        Gson mGson = new Gson();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", "enable_master_mode");
        jsonObject.addProperty("flag", false);
        String jsonText = mGson.toJson(jsonObject);
        short jsonLength = (short) jsonText.getBytes().length;

        byte jsonLenL = (byte) (jsonLength & 0x00ff);
        byte jsonLenH = (byte) (jsonLength >> 8);

        byte[] jsonByte = jsonText.getBytes();
        PacketSender.sendCommand(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0 && abstractPacket.getBuffer().getLength() >= 16) {
                    abstractPacket.getBuffer().setPosition(13);
                    byte assiType = abstractPacket.getBuffer().readByte();
                    byte channel = abstractPacket.getBuffer().readByte();
                    byte dataLen = abstractPacket.getBuffer().readByte();
                    byte[] replyBytes = abstractPacket.getBuffer().getBytes(16);
                    String result = new String(replyBytes);
                    if (assiType == 1) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (!CheckNotNull.isNull(jsonObject)) {
                            if (jsonObject.containsKey("ErrorCode")) {
                                int errorCode = jsonObject.getInteger("ErrorCode");
                                if (errorCode == 0) {
                                    if (!CheckNotNull.isNull(getMvpView()))
                                        getMvpView().updateMasterSwitchStatus(false);
                                } else {
                                    if (!CheckNotNull.isNull(getMvpView()))
                                        getMvpView().updateMasterSwitchStatus(true);
                                    showErrorCode(errorCode);
                                }
                            }
                        }
                    }
                } else {
                    if (!CheckNotNull.isNull(getMvpView()))
                        getMvpView().updateMasterSwitchStatus(true);
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(getMvpView()))
                    getMvpView().updateMasterSwitchStatus(true);
            }
        }, ModeConstants.aiCommand, 0, 112, 3, (byte) 1, jsonLenH, jsonLenL, jsonByte);
    }


    /**
     * Turns the block-list switch on. Success confirms it, while an error code, a failed or short
     * reply, or a timeout sets it back to off.
     */
    public void openBlockListSwitch() {
        Gson mGson = new Gson();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", "enable_blacklist_mode");
        jsonObject.addProperty("flag", true);
        String jsonText = mGson.toJson(jsonObject);
        short jsonLength = (short) jsonText.getBytes().length;

        byte jsonLenL = (byte) (jsonLength & 0x00ff);
        byte jsonLenH = (byte) (jsonLength >> 8);

        byte[] jsonByte = jsonText.getBytes();
        PacketSender.sendCommand(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0 && abstractPacket.getBuffer().getLength() >= 16) {
                    abstractPacket.getBuffer().setPosition(13);
                    byte assiType = abstractPacket.getBuffer().readByte();
                    byte channel = abstractPacket.getBuffer().readByte();
                    byte dataLen = abstractPacket.getBuffer().readByte();
                    byte[] replyBytes = abstractPacket.getBuffer().getBytes(16);
                    String result = new String(replyBytes);
                    if (assiType == 1) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (!CheckNotNull.isNull(jsonObject)) {
                            if (jsonObject.containsKey("ErrorCode")) {
                                int errorCode = jsonObject.getInteger("ErrorCode");
                                if (errorCode == 0) {
                                    if (!CheckNotNull.isNull(getMvpView()))
                                        getMvpView().updateBlockListSwitchStatus(true);
                                } else {
                                    if (!CheckNotNull.isNull(getMvpView()))
                                        getMvpView().updateBlockListSwitchStatus(false);
                                    showErrorCode(errorCode);
                                }
                            }
                        }
                    }
                } else {
                    if (!CheckNotNull.isNull(getMvpView()))
                        getMvpView().updateBlockListSwitchStatus(false);
                }
            }

            @Override
            public void sendOutTime() {
                if (!CheckNotNull.isNull(getMvpView()))
                    getMvpView().updateBlockListSwitchStatus(false);
            }
        }, ModeConstants.aiCommand, 0, 112, 3, (byte) 1, jsonLenH, jsonLenL, jsonByte);
    }

    /**
     * Turns the master switch on. Success confirms it, and an error code or a failed or short
     * reply sets it back to off. sendOutTime is empty here, so on a timeout the view keeps
     * whatever state the user set.
     */
    public void openMasterSwitch() {
        Gson mGson = new Gson();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("cmd", "enable_master_mode");
        jsonObject.addProperty("flag", true);
        String jsonText = mGson.toJson(jsonObject);
        short jsonLength = (short) jsonText.getBytes().length;

        byte jsonLenL = (byte) (jsonLength & 0x00ff);
        byte jsonLenH = (byte) (jsonLength >> 8);

        byte[] jsonByte = jsonText.getBytes();
        PacketSender.sendCommand(new PacketCallback() {
            @Override
            public void callBackPacket(AbstractPacket abstractPacket) {
                if (abstractPacket.getResultCode() == 0 && abstractPacket.getBuffer().getLength() >= 16) {
                    abstractPacket.getBuffer().setPosition(13);
                    byte assiType = abstractPacket.getBuffer().readByte();
                    byte[] replyBytes = abstractPacket.getBuffer().getBytes(16);
                    String result = new String(replyBytes);
                    if (assiType == 1) {
                        JSONObject jsonObject = JSON.parseObject(result);
                        if (!CheckNotNull.isNull(jsonObject)) {
                            if (jsonObject.containsKey("ErrorCode")) {
                                int errorCode = jsonObject.getInteger("ErrorCode");
                                if (errorCode == 0) {
                                    if (!CheckNotNull.isNull(getMvpView()))
                                        getMvpView().updateMasterSwitchStatus(true);
                                } else {
                                    if (!CheckNotNull.isNull(getMvpView()))
                                        getMvpView().updateMasterSwitchStatus(false);
                                    showErrorCode(errorCode);
                                }
                            }
                        }
                    }
                } else {
                    if (!CheckNotNull.isNull(getMvpView()))
                        getMvpView().updateMasterSwitchStatus(false);
                }
            }

            @Override
            public void sendOutTime() {

            }
        }, ModeConstants.aiCommand, 0, 112, 3, (byte) 1, jsonLenH, jsonLenL, jsonByte);
    }

    /**
     * Posted to the main handler. A face already in the block list by userName takes only the new
     * icon path; its in-memory mode and category stay as they are. Otherwise the bean is appended.
     * Does nothing before initBlockListData has created the list and the adapter.
     */
    private void addBlockList(@NonNull MasterBean mMasterBean) {
        HandlerManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (CheckNotNull.isNull(blockList) || CheckNotNull.isNull(mBlockListAdapter))
                    return;

                boolean isExist = false;
                //比较更新里面存在的数据
                for (MasterBean mUpdateBean : blockList) {
                    if (mUpdateBean.getUserName().equals(mMasterBean.getUserName())) {
                        isExist = true;
                        mUpdateBean.setHeadIconLocalPath(mMasterBean.getHeadIconLocalPath());
                        break;
                    }
                }
                if (!isExist)
                    blockList.add(mMasterBean);
                mBlockListAdapter.setMasterList(blockList);
            }
        });

    }

    /**
     * Master-list counterpart of addBlockList, with the same rules: match by userName, update only
     * the icon path, otherwise append. Does nothing before initMasterListData has run.
     */
    private void addMasterList(@NonNull MasterBean mMasterBean) {
        HandlerManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (CheckNotNull.isNull(masterBeanList) || CheckNotNull.isNull(mMasterAdapter))
                    return;
                boolean isExist = false;
                //比较更新里面存在的数据
                for (MasterBean mUpdateBean : masterBeanList) {
                    if (mUpdateBean.getUserName().equals(mMasterBean.getUserName())) {
                        isExist = true;
                        mUpdateBean.setHeadIconLocalPath(mMasterBean.getHeadIconLocalPath());
                        break;
                    }
                }
                if (!isExist)
                    masterBeanList.add(mMasterBean);
                mMasterAdapter.setMasters(masterBeanList);
            }
        });

    }

    /**
     * Removes the first master-list entry with this userName, in memory only; the database and the
     * device are left alone. This differs from the public deleteMaster, which deletes on the
     * device first.
     */
    private void deleteMaster(@NonNull MasterBean mMasterBean) {
        HandlerManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (CheckNotNull.isNull(masterBeanList) || CheckNotNull.isNull(mMasterAdapter))
                    return;
                //比较校验删除存在的数据
                MasterBean realDelete = null;
                for (MasterBean mUpdateBean : masterBeanList) {
                    if (mUpdateBean.getUserName().equals(mMasterBean.getUserName())) {
                        realDelete = mUpdateBean;
                        break;
                    }

                }
                if (!CheckNotNull.isNull(realDelete))
                    masterBeanList.remove(realDelete);
                mMasterAdapter.setMasters(masterBeanList);
            }
        });

    }


    /**
     * Block-list counterpart of the private deleteMaster. The adapter is refreshed even when no
     * entry matched.
     */
    private void deleteBlockList(@NonNull MasterBean mMasterBean) {
        HandlerManager.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                if (CheckNotNull.isNull(blockList) || CheckNotNull.isNull(mBlockListAdapter))
                    return;
                MasterBean realDelete = null;
                for (MasterBean mUpdateBean : blockList) {
                    if (mUpdateBean.getUserName().equals(mMasterBean.getUserName())) {
                        realDelete = mUpdateBean;
                        break;
                    }

                }
                if (!CheckNotNull.isNull(realDelete))
                    blockList.remove(realDelete);
                mBlockListAdapter.setMasterList(blockList);
            }
        });

    }
}
