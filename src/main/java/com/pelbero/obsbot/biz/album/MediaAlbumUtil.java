/*
 * Reads the device's MediaStore for videos and photos in one named album and turns each row into a
 * MediaModel. Only files whose names fit a timestamp pattern and that still exist on disk are
 * kept. Both methods run synchronously on the calling thread and hand their list to the callback
 * from a finally block. So the callback runs even if the query fails or throws partway, receiving
 * an empty or partial list. Rows come newest first by DATE_ADDED, and each model carries a day
 * string formatted by phone language, which FolderDispater uses as its grouping key.
 */
package com.pelbero.obsbot.biz.album;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.pelbero.kernel.base.EESmartAppContext;
import com.pelbero.kernel.utils.DateFormater;
import com.pelbero.kernel.utils.DirectoryPath;
import com.pelbero.obsbot.entity.MediaModel;
import com.pelbero.obsbot.utils.CheckNotNull;
import com.pelbero.obsbot.utils.Constants;
import com.pelbero.obsbot.utils.FileTool;
import com.pelbero.obsbot.utils.LogUtils;
import com.pelbero.obsbot.utils.SystemUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 从系统媒体库读取本地拍摄的照片和视频
 */
public class MediaAlbumUtil {

    /**
     * Receives the finished list of models from one query.
     */
    public interface LocalMediaCallback {
        void onLocalMediaCallback(List<MediaModel> images);
    }

    public static void getAllVideoInfos(Context context, String albumName, LocalMediaCallback callback) {

        List<MediaModel> videoList = new ArrayList<>();
        Uri videoUri;
        //查询 视频文件
        videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;

        String[] projection = {
                MediaStore.Video.Media._ID,
                MediaStore.Video.Media.DATA,
                MediaStore.Video.Media.SIZE,
                MediaStore.Video.Media.DATE_ADDED,
                MediaStore.Video.Media.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_TAKEN,
                //专辑
                MediaStore.Video.Media.ALBUM,
                //宽高
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                //描述
                MediaStore.Video.Media.DESCRIPTION,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,
        };
        // The selection below matches MP4 videos in either mime case whose album or bucket display
        // name equals albumName. The bound arguments fill its four placeholders in order.
        Cursor cursor = null;
        //查询条件和条件参数
        String selection = "(mime_type=? or mime_type=? ) and (album=? or bucket_display_name =? )";

        //参数  video/mp4  类型
        String[] selectionArgs = {"video/mp4", "video/MP4", albumName, albumName};
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC ";

        try {
            cursor = EESmartAppContext.getContext().getContentResolver().query(videoUri, projection, selection, selectionArgs, sortOrder);
            // After removing Small, Origin and Beauty_, the file name must be eight digits, an
            // underscore, six digits and at least one more character. Example:
            // Beauty_12345678_123456.mp4 becomes 12345678_123456.mp4 and matches, while IMG_1.mp4
            // is skipped.
            Pattern pattern = Pattern.compile("\\d{4}\\d{2}\\d{2}_\\d{2}\\d{2}\\d{2}..*");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    //视频id
                    int videoId = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media._ID));
                    //文件本地全路径
                    String originalFileLocalPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
                    //专辑
                    String album = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.ALBUM));
                    String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DISPLAY_NAME));
                    //宽高
                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.WIDTH));
                    int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Video.Media.HEIGHT));
                    String descriptionInfo = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DESCRIPTION));
                    //文件大小: 单位KB
                    long fileLength = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.SIZE)) / 1024;
                    // SIZE is in bytes and is divided down to kilobytes. A negative value falls
                    // back to the file's length on disk, which File.length reports as 0 for a
                    // missing file.
                    if (fileLength < 0) {
                        //如果长度小于0，则从文件中获取大小
                        fileLength = new File(originalFileLocalPath).length() / 1024;
                    }
                    // DATE_ADDED is stored in seconds, so it is scaled to milliseconds before
                    // being formatted and stored as the create date.
                    long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Video.Media.DATE_ADDED)) * 1000;
                    if (pattern.matcher(fileName.replace("Small", "").replace("Origin", "").replace("Beauty_", "")).matches()) {
                        if (FileTool.isExists(originalFileLocalPath)) {
                            MediaModel mediaModel = new MediaModel();
                            mediaModel.setFileLocalPath(originalFileLocalPath);
                            mediaModel.setThumFilePath(originalFileLocalPath);
                            mediaModel.setVideo(true);
                            // Every video gets photoType 4, whatever its description.
                            mediaModel.setPhotoType(4);
                            // Chinese and Japanese use the same day pattern; every other language
                            // uses the English pattern.
                            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                                mediaModel.setFormatDate(DateFormater.dateString(date, Constants.defaultFormatPattern));
                            } else if ("ja".equals(SystemUtils.queryPhotoLanguage())) {
                                mediaModel.setFormatDate(DateFormater.dateString(date, Constants.defaultFormatPattern));

                            } else {
                                mediaModel.setFormatDate(DateFormater.dateString(date, Constants.defaultEnFormatPattern));
                            }
                            mediaModel.setCreateDate(date);
                            mediaModel.setName(fileName);
                            mediaModel.setWidth(width);
                            mediaModel.setHeight(height);
                            videoList.add(mediaModel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop early; models built before it are still delivered by the
            // finally block.
            LogUtils.logError("getAllVideoInfos error" + e.toString());
        } finally {
            if (!CheckNotNull.isNull(cursor)) {
                cursor.close();
            }
            callback.onLocalMediaCallback(videoList);
        }
    }

    /**
     * Same flow as the video query, but for JPEG, PNG and JPG images matched only by bucket
     * display name, with the three mime types and albumName filling the four placeholders.
     * photoType is derived from the DESCRIPTION column.
     */
    public static void getAllPhotoInfo(Context context, String albumName, LocalMediaCallback callback) {
        List<MediaModel> imageMediaList = new ArrayList<>();
        Uri imageUri;
        imageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
                //用来区分连拍照片
                MediaStore.Images.Media.DESCRIPTION,
                MediaStore.Images.Media.WIDTH,
                MediaStore.Images.Media.HEIGHT,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.DISPLAY_NAME,
        };
        Cursor cursor = null;
        //查询条件和条件参数
        String selection = "(mime_type=? or mime_type=? or mime_type=? ) and bucket_display_name =? ";

        //参数  image/jpeg 类型 image/png  类型 image/jpg 类型
        String[] selectionArgs = {"image/jpeg", "image/png", "image/jpg", albumName};
        //排序
        String sortOrder = MediaStore.Images.Media.DATE_ADDED + " DESC ";

        try {
            cursor = context.getContentResolver().query(imageUri, projection, selection, selectionArgs, sortOrder);
            Pattern pattern = Pattern.compile("\\d{4}\\d{2}\\d{2}_\\d{2}\\d{2}\\d{2}..*");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long idColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
                    //创建时间
                    long date = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.Media.DATE_ADDED)) * 1000;
                    //文件本地全路径
                    String originalFileLocalPath = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
                    //宽高
                    int width = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.WIDTH));
                    int height = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media.HEIGHT));
                    //描述，用于区分照片类型
                    String descriptionInfo = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DESCRIPTION));
                    String fileName = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME));
                    if (pattern.matcher(fileName.replace("Small", "").replace("Origin", "").replace("Beauty_", "")).matches()) {
                        if (FileTool.isExists(originalFileLocalPath)) {
                            MediaModel mediaModel = new MediaModel();
                            mediaModel.setFileLocalPath(originalFileLocalPath);
                            mediaModel.setThumFilePath(originalFileLocalPath);
                            mediaModel.setVideo(false);
                            mediaModel.setCreateDate(date);
                            mediaModel.setName(fileName);
                            mediaModel.setWidth(width);
                            mediaModel.setHeight(height);
                            // DESCRIPTION values 2, 6 and 7 keep their own type only if a
                            // directory named after the file path exists and has entries;
                            // otherwise the type drops to 1. The path has .JPG, Origin and Small
                            // removed, e.g. /x/12345678_123456Origin.JPG gives /x/12345678_123456.
                            // Value 3 is kept, and any other value, including null, gives 1. If
                            // the stripped path is empty, no type is set.
                            if (Integer.toString(2).equals(descriptionInfo) || Integer.toString(6).equals(descriptionInfo) || Integer.toString(7).equals(descriptionInfo)) {
                                String burstMediaFolderPath = originalFileLocalPath.replace(".JPG", "").replace("Origin", "").replace("Small", "");
                                if (!TextUtils.isEmpty(burstMediaFolderPath)) {
                                    File burstFolderFile = new File(burstMediaFolderPath);
                                    if (burstFolderFile.exists() && burstFolderFile.isDirectory()) {
                                        int burstNum = burstFolderFile.list().length;
                                        if (burstNum > 0) {//如果没有子图片就不显示连拍图标了
                                            mediaModel.setPhotoType(Integer.parseInt(descriptionInfo));
                                        } else {
                                            mediaModel.setPhotoType(1);
                                        }
                                    } else {
                                        mediaModel.setPhotoType(1);
                                    }
                                }
                            } else if (Integer.toString(3).equals(descriptionInfo)) {
                                mediaModel.setPhotoType(3);
                            } else {
                                mediaModel.setPhotoType(1);
                            }
                            // Day string chosen by phone language, as in the video query.
                            if ("zh".equals(SystemUtils.queryPhotoLanguage())) {
                                mediaModel.setFormatDate(DateFormater.dateString(date, Constants.defaultFormatPattern));
                            } else if ("ja".equals(SystemUtils.queryPhotoLanguage())) {
                                mediaModel.setFormatDate(DateFormater.dateString(date, Constants.defaultFormatPattern));

                            } else {
                                mediaModel.setFormatDate(DateFormater.dateString(date, Constants.defaultEnFormatPattern));
                            }
                            // Built from the default album path and the file name minus .JPG, not
                            // from the row's own folder, and set for every photo, burst or not.
                            mediaModel.setBurstSubPath(DirectoryPath.getDefaultAlbumPath() + File.separator + fileName.replace(".JPG", ""));
                            imageMediaList.add(mediaModel);
                        }
                    }
                }
            }
        } catch (Exception e) {
            // As with videos, a failure is only logged, and the rows collected so far still reach
            // the callback.
            LogUtils.logError("getAllPhotoInfo error " + e.toString());
        } finally {
            if (!CheckNotNull.isNull(cursor)) {
                cursor.close();
            }
            callback.onLocalMediaCallback(imageMediaList);
        }
    }
}
