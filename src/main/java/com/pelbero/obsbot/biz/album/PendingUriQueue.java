/*
 * Collects content URIs to delete in one static, process-wide list, so a batch can be built before
 * acting. requestWritePermission wraps the whole batch in one system write request, available from
 * Android R, and posts it as an event. deleteUris deletes each URI through the content resolver
 * and then empties the queue.
 */
package com.pelbero.obsbot.biz.album;

import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;

import androidx.annotation.RequiresApi;

import com.pelbero.obsbot.events.QueryPermissionUriEvent;
import com.pelbero.obsbot.utils.EventsUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 相册删除 权限操作
 */
public class PendingUriQueue {
    public static List<Uri> pendingUris = new ArrayList<>();

    public static void addUri(Uri uri) {
        pendingUris.add(uri);
    }

    public static void deleteUris(Context context) {
        for (Uri uri : pendingUris) {
            context.getContentResolver().delete(uri, null, null);
        }
        clearUris();
    }

    public static boolean hasUris() {
        return pendingUris.size() > 0;
    }

    @RequiresApi(api = Build.VERSION_CODES.R)
    public static void requestWritePermission(Context context, int requestCode) {
        PendingIntent permissionRequest = MediaStore.createWriteRequest(context.getContentResolver(), pendingUris);
        EventsUtils.sendNormalEvent(new QueryPermissionUriEvent(permissionRequest));
    }

    public static void clearUris() {
        pendingUris.clear();
    }
}
