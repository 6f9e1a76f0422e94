/*
 * Static helpers for video files: a duration through MediaPlayer, a rotation through
 * MediaMetadataRetriever, and a ratio-type code from rotation and size. videoRatio can first
 * replace the given size with the pixel size of an image found in the Fresco main disk cache. It
 * then passes the width-to-height quotient to ratioTypeOf, which maps it to a code from 1 to 5.
 * Each player or retriever is released in a finally block.
 */
package com.pelbero.kernel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import androidx.annotation.NonNull;
import android.text.TextUtils;

import com.facebook.binaryresource.FileBinaryResource;
import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoDuration {
    //使用MediaPlayer
    public static long getVideoDuration(Context mContext, String file) {
        try {
            // Duration is in milliseconds; any exception, including a null player when create
            // fails, gives 0.
            MediaPlayer mediaPlayer = MediaPlayer.create(mContext, Uri.parse(file));
            try {
                return mediaPlayer.getDuration();
            } finally {
                mediaPlayer.release();
            }
        } catch (Exception e) {
            return 0;
        }
    }

    public static int getVideoRotation(String videoPath) {
        MediaMetadataRetriever retr = new MediaMetadataRetriever();
        try {
            retr.setDataSource(videoPath);
            String rotation = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Exceptions from setDataSource or parseInt (a missing rotation tag gives null) reach
            // the caller, while release still runs.
            return Integer.parseInt(rotation);
        } finally {
            try {
                retr.release();
            } catch (Exception ignored) {
            }
        }
    }

    // 根据宽高比与旋转角度返回画面比例类型
    public static int videoRatio(int videoRatation, double widthSize, double heightSize, final String filePath, boolean readImageSize) {
        // 2 is the default type, returned unchanged when the cache lookup or the decode throws.
        int ratioType = 2;

        if (readImageSize) {
            try {
                SimpleCacheKey key = new SimpleCacheKey(filePath);
                // 先到磁盘缓存中去取该 Uri的缓存
                FileBinaryResource fileBinaryResource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(key);
                if (null != fileBinaryResource) {
                    // 该 uri 已经下载了
                    File file = fileBinaryResource.getFile();
                    Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                    // The decoded bitmap size overrides the widthSize and heightSize passed in.
                    widthSize = bitmap.getWidth();
                    heightSize = bitmap.getHeight();
                } else {
                    //没有下载
                    OkHttpClient okHttpClient = new OkHttpClient();
                    Request request = new Request.Builder()
                            .url(filePath)
                            .build();
                    final Call call = okHttpClient.newCall(request);
                    // The request is asynchronous, so this call does not wait for it and goes on
                    // below with the sizes passed in.
                    call.enqueue(new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {

                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) throws IOException {
                            Headers headers = response.headers();
                            try {
                                // Expects a value like "1280x720"; the parsed size goes to a
                                // recursive videoRatio call with readImageSize false, so no
                                // further lookup starts.
                                String s = headers.get("X-Image-Size");
                                if (!TextUtils.isEmpty(s)) {
                                    String[] split = s.split("x");
                                    int width = Integer.parseInt(split[0]);
                                    int height = Integer.parseInt(split[1]);
                                    videoRatio(videoRatation, width, height, filePath, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Closing in finally releases the response even when the header is
                                // missing or malformed.
                                response.close();
                            }
                        }
                    });
                }
            } catch (Exception e) {
                return ratioType;
            }
        }

        // Example: rotation 0 and 1920x1080 give 1.78, which is type 2; a zero height gives
        // Infinity or NaN, which matches no range and also yields 2.
        ratioType = ratioTypeOf(videoRatation, widthSize / heightSize);

        return ratioType;
    }

    /**
     * All bounds are exclusive, so values on a bound or in a gap, such as exactly 1.1 or 1.45,
     * fall to 2. At 90 or 270 degrees, types 3 and 4 swap relative to the unrotated table. In that
     * case 1.5–1.9 maps to 1 instead of 2, and 0.4–0.6 is not matched.
     */
    private static int ratioTypeOf(int videoRorate, double videoRetio) {
        if (videoRorate == 90 || videoRorate == 270) {
            if (0.9 < videoRetio && videoRetio < 1.1) {
                return 5;
            } else if (0.6 < videoRetio && videoRetio < 0.85) {
                return 4;
            } else if (1.1 < videoRetio && videoRetio < 1.4) {
                return 3;
            } else if (1.5 < videoRetio && videoRetio < 1.9) {
                return 1;
            } else {
                return 2;
            }
        } else {
            if (0.9 < videoRetio && videoRetio < 1.1) {
                return 5;
            } else if (0.6 < videoRetio && videoRetio < 0.85) {
                return 3;
            } else if (1.1 < videoRetio && videoRetio < 1.4) {
                return 4;
            } else if (1.5 < videoRetio && videoRetio < 1.9) {
                return 2;
            } else if (0.4 < videoRetio && videoRetio < 0.6) {
                // Example: 1080x1920 gives 0.5625, which is type 1 unrotated but type 2 at 90
                // degrees.
                return 1;
            } else {
                return 2;
            }
        }
    }
}
