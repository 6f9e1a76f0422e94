/*
 * Builds the app's storage paths. A base folder sits under the app-specific external files
 * directory, and the crash log, firmware, app download and master folders are appended to it as
 * plain strings. The album path switches by SDK level, and the disk cache directory is chosen by
 * external storage state. It also returns file MD5 strings by delegating to AbMd5. The methods
 * only return paths and File objects; none of them creates a directory.
 */
package com.pelbero.kernel.utils;

import android.content.Context;
import android.os.Build;
import android.os.Environment;

import com.pelbero.kernel.base.EESmartAppContext;

import java.io.File;
import java.io.IOException;

public class DirectoryPath {
    public static final String TAG = "DirectoryPath";

    public static final String DEFAULT_OUTFLOWED = "OBSBOT";
    public static final String OLD_ALBUM_NAME = "remo_camera";
    /**
     * Resolves to "/DCIM/remo_camera". The leading slash lets it be appended directly to an
     * absolute directory path.
     */
    public static final String DEFAULT_ALBUM_SUFFIX = "/DCIM/" + OLD_ALBUM_NAME;

    /**
     * 空间激增增加内部存储的图库文件夹
     */
    public static final String NEW_ALBUM_SUFFIX = "/DCIM/remo_album";
    /**
     * 空间激增外部存储的图库文件夹
     */
    public static final String NEW_EXTERNAL_ALBUM_SUFFIX = "DCIM/OBSBOT Album";

    private static final String fresco = "fresco";

    private static final String CRASH_LOG_FILEPATH = "/CrashLogger";


    /**
     * 获取外存设备存储路径
     */
    public static String getDefaultOutFolder() {

        // String concatenation uses the File's path text, giving for example "<external files
        // dir>/OBSBOT".
        return EESmartAppContext.getContext().getExternalFilesDir(null) + File.separator +

                DEFAULT_OUTFLOWED;
    }

    public static String getCrashPath() {
        return getDefaultOutFolder() + CRASH_LOG_FILEPATH;
    }


    /**
     * 获取默认的图库路径
     *
     * @return String 存储路径
     */
    public static String getDefaultAlbumPath() {
        // 如果是android 11.0
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.Q) {

            // Above API 29 the album lives in the app-specific external files directory, for
            // example "<files>/DCIM/remo_album". On API 29 and below it lives under the shared
            // storage root's "/DCIM/remo_camera".
            return EESmartAppContext.getContext().getExternalFilesDir(null).getAbsolutePath() + NEW_ALBUM_SUFFIX;
        } else {
            return Environment.getExternalStorageDirectory().getAbsolutePath() +
                    DEFAULT_ALBUM_SUFFIX;
        }
    }

    /**
     * 获取默认固件OTA下载路径
     *
     * @return String
     */
    public static String getDefaultFirmwarePath() {
        return getDefaultOutFolder() + "/firmware";
    }


    // 目前保持和APP的存放路径一样的目录
    public static File getDiskCacheDir(Context context, String uniqueName) {
        String cachePath;
        // The external cache is used when storage is mounted or is built in (not removable).
        // Otherwise the internal cache is used.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                || !Environment.isExternalStorageRemovable()) {
            cachePath = context.getExternalCacheDir().getPath();
        } else {
            cachePath = context.getCacheDir().getPath();
        }
        return new File(cachePath + File.separator + uniqueName);
    }

    public static String getDownLoadApp() {

        return DirectoryPath.getDefaultOutFolder() + "/app";

    }

    /**
     * 获取文件的MD5信息
     *
     * @param file 文件
     * @return 获取MD5
     */
    public static String getFileOfMd5(File file) {
        // Stays null when reading the file throws IOException, so callers receive null instead of
        // an exception.
        String md5 = null;
        try {
            md5 = AbMd5.getFileMD5String(file);
        } catch (IOException e) {

            e.printStackTrace();
        }
        return md5;

    }

    /**
     * 获取文件的MD5信息
     *
     * @param fileAbsolutePath 文件绝对路径
     * @return 获取MD5
     */
    public static String getFileOfMd5(String fileAbsolutePath) {
        return getFileOfMd5(new File(fileAbsolutePath));
    }

    /**
     * 主控固件的存放路径
     */
    public static String getMaster() {
        return getDefaultOutFolder() + "/master";

    }




}
