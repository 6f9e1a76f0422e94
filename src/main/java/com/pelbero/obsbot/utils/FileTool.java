/*
 * Keeps downloaded media, the Android MediaStore and a greenDAO table of finished downloads in
 * step. Saved files are registered through insertIntoMediaStore, either directly or via
 * updateDownLoadItem2SystemAlbum, which takes the video flag and the timestamp from the file
 * itself, and every insert is followed by a media scan of the path. The sync methods look up
 * finished-download rows by file name, delete them, and then drop the matching image row from the
 * MediaStore through deleteFileNotifilyAlbum. The remaining helpers check or delete plain files by
 * path.
 */
package com.pelbero.obsbot.utils;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.kernel.utils.ThreadUtils;
import com.pelbero.obsbot.base.DatabaseManager;
import com.pelbero.obsbot.entity.DownLoadCompleteAllTaskDb;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.greedao.DownLoadCompleteAllTaskDbDao;

import java.io.File;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

/**
 * Has no fields and every method is static, so nothing carries over between calls. The database is
 * reached through DatabaseManager, and the MediaStore through whichever Context each call is
 * given.
 */
public class FileTool {

    /**
     * 保存完成后,需要回调Android MediaStore
     *
     * @param saveFile
     */
    public static void addMediaStore(Context context, File saveFile, String filePath) {
        // Registers the file as a JPEG row in the external images collection whatever its real
        // format. DATE_MODIFIED is stored in seconds, so a clock reading of 5,000 ms is written as
        // 5.
        ContentResolver contentResolver = context.getContentResolver();
        ContentValues values = new ContentValues(5);
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, saveFile.getName());
        values.put(MediaStore.Images.ImageColumns.DATA, saveFile.getPath());
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Images.Media.SIZE, saveFile.length());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        // The Uri from insert is not used. The scan below runs on filePath, which the caller
        // passes separately from saveFile, so the two should name the same file.
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        //保存成功后,广播刷新相册
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
    }

    /**
     * 查询数据库是否存在
     *
     * @param name
     * @return
     */
    public static boolean checkDownloadStatus(String name) {
        // Uses LIKE with wildcards on both sides, so it matches substrings: name "IMG_1" also
        // matches a row named "IMG_12.jpg". The sync methods below compare names with exact
        // equality instead.
        QueryBuilder<DownLoadCompleteAllTaskDb> query = DatabaseManager.getInstance()
                .getDaoSession().getDownLoadCompleteAllTaskDbDao().queryBuilder();
        query.where(DownLoadCompleteAllTaskDbDao.Properties.DownLoadFileName.like("%" + name + "%"));
        List<DownLoadCompleteAllTaskDb> listdb = query.build().list();
        // Returns true only when the query yields at least one row.
        if (!CheckNotNull.isNull(listdb)) {
            return listdb.size() > 0;
        }
        return false;
    }

    /**
     * 删除文件
     *
     * @param path
     */
    public static void deleteFile(String path) {
        // A null or empty path and a missing file are both ignored silently. The boolean returned
        // by delete is also discarded, so callers cannot tell whether anything was removed.
        if (!TextUtils.isEmpty(path)) {
            File file = new File(path);
            if (file.exists()) {
                file.delete();
            }
        }
    }

    /**
     * 删除文件  回调MediaStore
     *
     * @param context
     * @param filePath
     */
    public static void deleteFileNotifilyAlbum(Context context, String filePath) {
        // Removes only rows of the images collection whose DATA column equals filePath exactly,
        // then rescans that path. The file on disk is not deleted by this method.
        ContentResolver contentResolver = context.getContentResolver();
        String where = MediaStore.Images.Media.DATA + "=?";
        //删除图片
        contentResolver.delete(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, where,
                new String[]{String.valueOf(filePath)});
        MediaScannerConnection.scanFile(context, new String[]{filePath}, null, null);
    }


    /**
     * 根据文件后缀获取视频的 MIME 类型,默认为 video/mp4
     *
     * @return
     */
    private static String getVideoMimeType(String videoPath) {
        // Matches on the suffix without a dot. "clip.3GP" is lowercased to "clip.3gp" and maps to
        // video/3gpp. Any suffix not listed, such as ".mkv", falls back to video/mp4.
        String videoMimeType = "video/mp4";
        String lowpath = videoPath.toLowerCase();
        if (lowpath.endsWith("mp4")) {
            videoMimeType = "video/mp4";
        } else if (lowpath.endsWith("mpeg4")) {
            videoMimeType = "video/mp4";
        } else if (lowpath.endsWith("3gp")) {
            videoMimeType = "video/3gpp";
        }
        return videoMimeType;
    }


    /**
     * 添加新媒体到media store表中
     */
    /**
     * Same insert with the media type (1 photo, 4 video) in the description column; a video's
     * duration is read from the file.
     */
    public static Uri insertIntoMediaStore(Context mContext, boolean isVedio, File currentFile,
                                           long dataTaken, int itemType) {
        // Holds the duration in milliseconds as reported by MediaMetadataRetriever. It stays 0
        // when the key is missing; only videos are probed.
        long vedioLength = 0;
        if (isVedio) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(currentFile.getAbsolutePath());
                String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (!CheckNotNull.isNull(duration)) {
                    vedioLength = Long.parseLong(duration);
                }
            } catch (RuntimeException e) {
                // Unreadable video: inserted with duration 0.
            } finally {
                // release is attempted even after a failure, and any error it throws is swallowed
                // so that the insert still goes ahead.
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        // Passes the probed duration on to the overload, which writes it only for video rows.
        return insertIntoMediaStore(mContext, isVedio, currentFile, dataTaken, itemType, vedioLength);
    }

    public static Uri insertIntoMediaStore(Context mContext, boolean isVedio, File currentFile,
                                           long dataTaken, int itemType, long vedioLength) {
        // Builds one MediaStore row. DATE_TAKEN keeps dataTaken in milliseconds, while DATE_ADDED
        // and DATE_MODIFIED take seconds, so a dataTaken of 5,000 gives 5 for both. The item type
        // goes into DESCRIPTION for photos and videos alike.
        ContentResolver mResolver = mContext.getContentResolver();
        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.TITLE, currentFile.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, currentFile.getName());
        if (isVedio) {
            //  视频
            values.put(MediaStore.Video.Media.DATE_TAKEN, dataTaken);
            values.put(MediaStore.Video.Media.DATE_MODIFIED, dataTaken / 1000);
            values.put(MediaStore.Video.Media.DATE_ADDED, dataTaken / 1000);
            // The item type is stored as text in the description column.
            values.put(MediaStore.Images.Media.DESCRIPTION, "" + itemType);
            values.put(MediaStore.Video.Media.DURATION, vedioLength);
        } else {
            // 图片
            values.put(MediaStore.Images.Media.DATE_TAKEN, dataTaken);
            values.put(MediaStore.Images.Media.DATE_ADDED, dataTaken / 1000);
            values.put(MediaStore.Images.Media.DATE_MODIFIED, dataTaken / 1000);
            values.put(MediaStore.Images.Media.DESCRIPTION, "" + itemType);

        }
        // Orientation 0 is written for images only; video rows get no orientation value.
        if (!isVedio) {
            values.put(MediaStore.Images.ImageColumns.ORIENTATION, 0);
        }
        // From Android 10 the platform rejects writing the file path (_data).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            values.put(MediaStore.MediaColumns.DATA, currentFile.getAbsolutePath());
        }
        // SIZE is read from the file at call time, so the file must already be fully written.
        values.put(MediaStore.MediaColumns.SIZE, currentFile.length());
        values.put(MediaStore.MediaColumns.MIME_TYPE, isVedio ? getVideoMimeType
                (currentFile.getAbsolutePath()) : "image/jpeg");
        // The target collection follows isVedio. insert can return null, and that null is handed
        // back to the caller unchanged.
        Uri uri = mResolver.insert(isVedio ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

        //保存成功后,广播刷新相册
        String[] paths = new String[]{currentFile.getAbsolutePath()};
        // The MIME type is recomputed from the same path, so the type given to the scanner matches
        // the one written to the row.
        String[] types = new String[]{isVedio ? getVideoMimeType(currentFile.getAbsolutePath()) : "image/jpeg"};
        MediaScannerConnection.scanFile(mContext, paths, types, null);
        return uri;
    }

    /**
     * 判断文件是否存在
     *
     * @param filePath
     * @return
     */
    public static boolean isExists(String filePath) {
        // A null or empty path counts as not existing instead of throwing.
        if (!TextUtils.isEmpty(filePath)) {
            File file = new File(filePath);
            return file.exists();
        }
        return false;
    }


    /**
     * 同步数据库缓存中数据下载完成情况
     * 如果下载完成,需要同步数据库
     */
    public static void syncAllCompleteDb(final List<MediaModel> mediaModelList, final boolean isIgnore) {
        // The loop is wrapped in a Runnable passed to ThreadUtils.execute. That Runnable reads
        // mediaModelList and clears it in its finally block, so the caller must not reuse or
        // change the list after handing it over.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    for (MediaModel mediaModel : mediaModelList) {
                        AbstractDao<DownLoadCompleteAllTaskDb,
                                Long> downLoadCompleteAllTaskDbDao =
                                DatabaseManager.getInstance().getDaoSession().getDownLoadCompleteAllTaskDbDao();
                        QueryBuilder<DownLoadCompleteAllTaskDb> query =
                                downLoadCompleteAllTaskDbDao.queryBuilder();
                        // Matches names exactly. For each matching row the album entry is removed
                        // once, so two rows for one name trigger two deletes of the same path;
                        // when no row matches it is removed once. When isIgnore is true, only the
                        // database rows are deleted.
                        query.where(DownLoadCompleteAllTaskDbDao.Properties.DownLoadFileName.eq(mediaModel.getName()));
                        List<DownLoadCompleteAllTaskDb> listdb = query.build().list();
                        if (!CheckNotNull.isNull(listdb) && listdb.size() > 0) {
                            for (DownLoadCompleteAllTaskDb downLoadCompleteAllTaskDb : listdb) {
                                downLoadCompleteAllTaskDbDao.delete(downLoadCompleteAllTaskDb);
                                if (!isIgnore) {
                                   FileTool.deleteFileNotifilyAlbum(EESmartAppContext.getContext(),mediaModel.getFileLocalPath());
                                }
                            }
                        } else {
                            if (!isIgnore) {
                                FileTool.deleteFileNotifilyAlbum(EESmartAppContext.getContext(),mediaModel.getFileLocalPath());
                            }
                        }

                    }

                } catch (Exception e) {
                    // The catch sits outside the loop, so an exception on one model skips every
                    // model after it. The error is only logged.
                    LogUtils.logError("SyncCompleteDb error " + e.toString());
                } finally {
                    mediaModelList.clear();
                }
            }
        });

    }

    /**
     * Runs on the calling thread with no ignore flag. It deletes the rows whose name equals
     * downLoadFileName exactly, and always removes the album entry for localFilePath: once per
     * deleted row, or once when no row matched.
     */
    public static void syncCompleteBurstDb(String downLoadFileName, String localFilePath) {


        try {
            AbstractDao<DownLoadCompleteAllTaskDb,
                    Long> downLoadCompleteAllTaskDbDao =
                    DatabaseManager.getInstance().getDaoSession().getDownLoadCompleteAllTaskDbDao();
            QueryBuilder<DownLoadCompleteAllTaskDb> query =
                    downLoadCompleteAllTaskDbDao.queryBuilder();
            query.where(DownLoadCompleteAllTaskDbDao.Properties.DownLoadFileName.eq(downLoadFileName));
            List<DownLoadCompleteAllTaskDb> listdb = query.build().list();
            if (!CheckNotNull.isNull(listdb) && listdb.size() > 0) {
                for (DownLoadCompleteAllTaskDb downLoadCompleteAllTaskDb : listdb) {
                    downLoadCompleteAllTaskDbDao.delete(downLoadCompleteAllTaskDb);
                    FileTool.deleteFileNotifilyAlbum(EESmartAppContext.getContext(), localFilePath);
                }
            } else {
                FileTool.deleteFileNotifilyAlbum(EESmartAppContext.getContext(), localFilePath);

            }
        } catch (Exception e) {
            // Errors are only logged; the caller gets no sign of failure.
            LogUtils.logError("SyncCompleteDb error " + e.toString());

        }
    }

    /**
     * 同步数据库缓存中数据下载完成情况
     * 如果下载完成,需要同步数据库
     */
    public static void syncCompleteDb(final MediaModel mediaModel, final boolean isIgnore) {
        // Single-model form of syncAllCompleteDb with the same isIgnore rule, but nothing is
        // cleared afterwards.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    AbstractDao<DownLoadCompleteAllTaskDb,
                            Long> downLoadCompleteAllTaskDbDao =
                            DatabaseManager.getInstance().getDaoSession().getDownLoadCompleteAllTaskDbDao();
                    QueryBuilder<DownLoadCompleteAllTaskDb> query =
                            downLoadCompleteAllTaskDbDao.queryBuilder();
                    query.where(DownLoadCompleteAllTaskDbDao.Properties.DownLoadFileName.eq(mediaModel.getName()));
                    List<DownLoadCompleteAllTaskDb> listdb = query.build().list();
                    if (!CheckNotNull.isNull(listdb) && listdb.size() > 0) {
                        for (DownLoadCompleteAllTaskDb downLoadCompleteAllTaskDb : listdb) {
                            downLoadCompleteAllTaskDbDao.delete(downLoadCompleteAllTaskDb);
                            if (!isIgnore) {
                                FileTool.deleteFileNotifilyAlbum(EESmartAppContext.getContext(), mediaModel.getFileLocalPath());
                            }
                        }
                    } else {
                        if (!isIgnore) {
                            FileTool.deleteFileNotifilyAlbum(EESmartAppContext.getContext(), mediaModel.getFileLocalPath());
                        }
                    }

                } catch (Exception e) {
                    LogUtils.logError("SyncCompleteDb error " + e.toString());

                }
            }
        });

    }

    public static Uri updateDownLoadItem2SystemAlbum(Context context, File downItemFile, int itemType, long videoLength) {

        try {
            String currentDownPath = downItemFile.getAbsolutePath();
            // The result of judgeFileType on the path is taken as the video flag. The file's
            // lastModified time becomes dataTaken, so DATE_TAKEN reflects the file's modification
            // time.
            boolean isVideo = SuffixUtils.obtain().judgeFileType(currentDownPath);
            long originalTime = downItemFile.lastModified();

            return FileTool.insertIntoMediaStore(context
                    , isVideo, downItemFile
                    , originalTime, itemType, videoLength);

        } catch (Exception e) {
            // 插入失败时返回 null
        }

        // Reached only when the insert threw. A null returned by the insert itself is passed back
        // through the try instead.
        return null;
    }
}
