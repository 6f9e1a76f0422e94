// Stand-in for the editing engine's com.meicam.sdk.NvsAssetPackageManager (not served by any registry).
// Installs a package file ("assets:/<id>.<version>.videofx" or a file path): the file must exist and
// be readable; its id is the file name up to the first dot.
package com.meicam.sdk;

import android.content.Context;

import java.io.File;
import java.io.InputStream;
import java.util.HashSet;
import java.util.Set;

public class NvsAssetPackageManager {
    public static final int ASSET_PACKAGE_TYPE_VIDEOFX = 0;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR = 0;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_NAME = 1;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED = 2;
    public static final int ASSET_PACKAGE_MANAGER_ERROR_IO = 13;

    private static final String ASSETS_PREFIX = "assets:/";
    private static final Set<String> installed = new HashSet<>();
    private final Context context;

    NvsAssetPackageManager(Context context) {
        this.context = context;
    }

    static synchronized boolean isInstalled(String packageId) {
        return installed.contains(packageId);
    }

    /** Puts the package id into assetPackageId (replacing what it held) and returns an error code. */
    public int installAssetPackage(String assetPackageFilePath, String licenseFilePath, int type,
                                   boolean synchronous, StringBuilder assetPackageId) {
        if (assetPackageFilePath == null) {
            return ASSET_PACKAGE_MANAGER_ERROR_NAME;
        }
        String name = assetPackageFilePath.substring(assetPackageFilePath.lastIndexOf('/') + 1);
        int dot = name.indexOf('.');
        if (dot <= 0) {
            return ASSET_PACKAGE_MANAGER_ERROR_NAME;
        }
        String packageId = name.substring(0, dot);
        if (assetPackageId != null) {
            assetPackageId.setLength(0);
            assetPackageId.append(packageId);
        }
        synchronized (NvsAssetPackageManager.class) {
            if (installed.contains(packageId)) {
                return ASSET_PACKAGE_MANAGER_ERROR_ALREADY_INSTALLED;
            }
        }
        if (!readable(assetPackageFilePath)) {
            return ASSET_PACKAGE_MANAGER_ERROR_IO;
        }
        synchronized (NvsAssetPackageManager.class) {
            installed.add(packageId);
        }
        return ASSET_PACKAGE_MANAGER_ERROR_NO_ERROR;
    }

    private boolean readable(String path) {
        if (path.startsWith(ASSETS_PREFIX)) {
            try (InputStream in = context.getAssets().open(path.substring(ASSETS_PREFIX.length()))) {
                return in.read() >= -1;
            } catch (Exception e) {
                return false;
            }
        }
        return new File(path).canRead();
    }
}
