/*
 * Reads MediaStore for the photos or videos in one named album folder and turns each row into a
 * MediaModel. A row is kept only if its file name has the capture-time shape and its file still
 * exists. Both loaders query newest first and build each date key from the photo language setting.
 * They always pass the collected list to the callback on the calling thread before returning.
 * Photo rows from a downloaded group keep their group type only while the group's member folder is
 * non-empty.
 */
package com.pelbero.obsbot.biz.album;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class MediaLoader {
    /**
     * Called once per load; after a failed query it gets an empty or partial list.
     */
    public interface LoadCallback {
        void onLoaded(List<MediaModel> models);
    }
    public static void loadPhotos(Context context, String name, LoadCallback callback) {
        List<MediaModel> photoList = new ArrayList<>();
        Cursor cursor = null;
        Uri photoUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projections = {MediaStore.MediaColumns._ID,
                MediaStore.Images.Media.DATA,
                MediaStore.MediaColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns.DESCRIPTION,
                MediaStore.Images.ImageColumns.WIDTH, MediaStore.Images.ImageColumns.HEIGHT,
                MediaStore.Images.ImageColumns.DATE_ADDED,
                MediaStore.Images.ImageColumns.DISPLAY_NAME};
        // Only JPEG and PNG rows whose bucket (folder) name equals name are returned.
        String selection = "(mime_type=? or mime_type=? or mime_type=? ) and bucket_display_name =? ";
        String[] selectArgs = {"image/jpeg", "image/png", "image/jpg", name};
        try {
            cursor = context.getContentResolver().query(photoUri, projections, selection, selectArgs, "date_added DESC ");
            // Eight digits, an underscore, six digits, then at least one more character, such as
            // "20240101_120000.JPG".
            Pattern pattern = Pattern.compile("\\d{4}\\d{2}\\d{2}_\\d{2}\\d{2}\\d{2}..*");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    //id
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Images.Media._ID));
                    Uri contentUri = ContentUris.withAppendedId(photoUri, id);
                    // DATE_ADDED is in seconds; multiplying by 1000 matches the millisecond create
                    // dates used elsewhere.
                    long addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000;
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.DATA));
                    int width = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.WIDTH));
                    int height = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns.HEIGHT));
                    String description = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DESCRIPTION));
                    String disPlayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.DISPLAY_NAME));
                    String bucketDisPlayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME));
                    // Removing these tokens wherever they occur lets variants match, e.g.
                    // "Small20240101_120000.JPG" becomes "20240101_120000.JPG".
                    String regx = disPlayName.replace("Small", "").replace("Origin", "").replace("Beauty_", "");
                    Matcher m = pattern.matcher(regx);
                    // Rows whose file is gone but still indexed are skipped.
                    if (m.matches() && FileTool.isExists(path)) {
                        MediaModel mediaBean = new MediaModel();
                        mediaBean.setFileLocalPath(path);
                        mediaBean.setVideo(false);
                        mediaBean.setFilePathUri(contentUri);
                        mediaBean.setCreateDate(addTime);
                        mediaBean.setName(disPlayName);
                        mediaBean.setWidth(width);
                        mediaBean.setHeight(height);
                        // DESCRIPTION holds the item type of a download; a group type (2, 6, 7)
                        // stands while the group's folder (the burst path below) holds members
                        boolean isGroup = "2".equals(description) || "6".equals(description) || "7".equals(description);
                        // File.list returns null when the folder is missing or is not a directory.
                        String[] burstMembers = isGroup ? new File(DirectoryPath.getDefaultAlbumPath() + File.separator + disPlayName.replace(".JPG", "")).list() : null;
                        // A group type is kept only if the folder has members, otherwise the type
                        // falls back to 1; parseInt cannot fail here because description is one of
                        // "2", "6", "7".
                        mediaBean.setPhotoType(isGroup && burstMembers != null && burstMembers.length > 0 ? Integer.parseInt(description) : 1);
                        if ("zh".equals(SystemUtils.queryPhotoLanguage()) || "ja".equals(SystemUtils.queryPhotoLanguage())) {
                            mediaBean.setFormatDate(DateFormater.dateString(addTime, Constants.defaultFormatPattern));
                        } else {
                            mediaBean.setFormatDate(DateFormater.dateString(addTime, Constants.defaultEnFormatPattern));
                        }
                        // The folder name is the display name without ".JPG", the same rule
                        // AlbumPresenter uses, so remote and local entries point to one folder.
                        mediaBean.setBurstSubPath(DirectoryPath.getDefaultAlbumPath() + File.separator + disPlayName.replace(".JPG", ""));
                        photoList.add(mediaBean);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logError("getAllPhotoInfo error " + e.toString());
        } finally {
            // The cursor is closed and the callback runs even after an exception, with whatever
            // rows were collected.
            if (!CheckNotNull.isNull(cursor)) cursor.close();
            callback.onLoaded(photoList);
        }
    }

    /**
     * Unlike loadPhotos, the query uses the application context, not the context argument.
     */
    public static void loadVideos(Context context, String name, LoadCallback callback) {
        List<MediaModel> videoList = new ArrayList<>();
        Cursor cursor = null;
        Uri videoUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        String[] projections = {
                MediaStore.MediaColumns._ID, MediaStore.MediaColumns._ID,
                MediaStore.Video.VideoColumns.DATA,
                MediaStore.Video.VideoColumns.SIZE,
                MediaStore.Video.VideoColumns.DATE_ADDED,
                MediaStore.Video.VideoColumns.DISPLAY_NAME,
                MediaStore.Video.Media.DATE_TAKEN,
                MediaStore.Video.Media.ALBUM,
                MediaStore.Video.Media.WIDTH,
                MediaStore.Video.Media.HEIGHT,
                MediaStore.Video.Media.DESCRIPTION,
                MediaStore.Video.Media.BUCKET_DISPLAY_NAME,};
        // A video matches when either its album or its bucket name equals name, in MP4 with either
        // case of the subtype.
        String selection = "(mime_type=? or mime_type=? ) and (album=? or bucket_display_name =? )";
        String[] selectArgs = {"video/mp4", "video/MP4", name, name};
        try {
            cursor = EESmartAppContext.getContext().getContentResolver().query(videoUri, projections, selection, selectArgs, "date_added DESC ");
            Pattern pattern = Pattern.compile("\\d{4}\\d{2}\\d{2}_\\d{2}\\d{2}\\d{2}..*");
            if (cursor != null) {
                while (cursor.moveToNext()) {
                    long id = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.MediaColumns._ID));
                    Uri contentUri = ContentUris.withAppendedId(videoUri, id);
                    long fileSizeKb;
                    String path = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DATA));
                    String album = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.ALBUM));
                    String displayName = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.DISPLAY_NAME));
                    int videoWidth = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.WIDTH));
                    int videoHeight = cursor.getInt(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.HEIGHT));
                    String description = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DESCRIPTION));
                    // SIZE is divided into kilobytes.
                    long size = cursor.getLong(cursor.getColumnIndexOrThrow(MediaStore.Video.VideoColumns.SIZE))/1024;
                    if(size<0){
                        fileSizeKb = new File(path).length()/1024;
                    }
                    long addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED)) * 1000;
                    String regx = displayName.replace("Small", "").replace("Origin", "").replace("Beauty_", "");
                    Matcher m = pattern.matcher(regx);

                    if (m.matches() && FileTool.isExists(path)) {
                        MediaModel mediaBean = new MediaModel();
                        mediaBean.setFilePathUri(contentUri);
                        mediaBean.setFileLocalPath(path);
                        mediaBean.setVideo(true);
                        // Every video gets photo type 4, with no group handling.
                        mediaBean.setPhotoType(4);
                        if ("zh".equals(SystemUtils.queryPhotoLanguage()) || "ja".equals(SystemUtils.queryPhotoLanguage())) {
                            mediaBean.setFormatDate(DateFormater.dateString(addTime, Constants.defaultFormatPattern));
                        } else {
                            mediaBean.setFormatDate(DateFormater.dateString(addTime, Constants.defaultEnFormatPattern));
                        }
                        mediaBean.setCreateDate(addTime);
                        mediaBean.setName(displayName);
                        mediaBean.setWidth(videoWidth);
                        mediaBean.setHeight(videoHeight);
                        videoList.add(mediaBean);
                    }
                }
            }
        } catch (Exception e) {
            LogUtils.logError("getAllVideoInfos error" + e.toString());
        } finally {
            if (!CheckNotNull.isNull(cursor)) cursor.close();
            callback.onLoaded(videoList);
        }
    }

}
