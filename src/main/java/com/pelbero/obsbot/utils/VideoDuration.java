/*
 * Reads video duration and rotation, and sorts a frame's aspect ratio into type codes 1 to 5.
 * Duration goes through MediaPlayer and falls back to 0 on any failure, while rotation uses
 * MediaMetadataRetriever and lets parse errors propagate. videoRatio can replace the given size
 * with a bitmap decoded from a Fresco disk-cache entry keyed by the path. When nothing is cached,
 * it starts an OkHttp request instead, and a size header in the response feeds a second
 * classification.
 */
package com.pelbero.obsbot.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.facebook.binaryresource.FileBinaryResource;

import com.facebook.cache.common.SimpleCacheKey;
import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class VideoDuration {

    public static long getVideoDuration(Context context, String moviePath) {
        // MediaPlayer.create returns null when it cannot open the source; the resulting exception
        // is caught and yields 0, as does any other failure. The duration in milliseconds is an
        // int, widened to long on return.
        int duration = 0;
        try {
            MediaPlayer mp = MediaPlayer.create(context, Uri.parse(moviePath));
            duration = mp.getDuration();
            mp.release();
        } catch (Exception e) {
            return 0L;
        }
        return duration;
    }


    public static int getVideoRotation(String videoPath) {
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            mmr.setDataSource(videoPath);
            String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
            // Missing rotation metadata makes parseInt throw, and the exception leaves the method
            // after the retriever is released.
            return Integer.parseInt(rotation);
        } finally {
            try {
                mmr.release();
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Classifies the width/height ratio into a ratio type; for 90/270 rotations
     * the portrait and landscape types are swapped. 2 is the default type.
     */
    public static int videoRatio(int videoRatation, double w, double h, String videoPath, boolean readImageSize) {
        int vType = 2;
        try {
            double videoW = w;
            double videoH = h;

            // Only with readImageSize and a non-null path can a cached image's bitmap size replace w
            // and h.
            if (readImageSize && videoPath != null) {
                // The cast expects the main file cache to return a FileBinaryResource. A failed
                // decode leaves bitmap null, and the catch then returns type 2.
                FileBinaryResource resource = (FileBinaryResource) Fresco.getImagePipelineFactory().getMainFileCache().getResource(new SimpleCacheKey(videoPath));
                if (resource != null) {
                    Bitmap bitmap = BitmapFactory.decodeFile(resource.getFile().getAbsolutePath());
                    videoW = bitmap.getWidth();
                    videoH = bitmap.getHeight();
                } else {


                    // With no cached entry, the path is requested as a URL asynchronously; this
                    // call does not wait and classifies with the w and h it was given.
                    Request request = new Request.Builder()
                            .url(videoPath)
                            .build();
                    OkHttpClient client = new OkHttpClient();
                    client.newCall(request).enqueue(new Callback() {
                        @Override
                        public void onFailure(@NonNull Call call, @NonNull IOException e) {

                        }

                        @Override
                        public void onResponse(@NonNull Call call, @NonNull Response response) {
                            try {
                                // A header such as 1080x1920 is split on x into width and height
                                // and classified again with readImageSize false, so that call
                                // makes no further lookup.
                                String backSize = response.headers().get("X-Image-Size");
                                if (!TextUtils.isEmpty(backSize)) { //大小进行计算
                                    String[] s = backSize.split("x");
                                    int calWidth = Integer.parseInt(s[0]);
                                    int calHeight = Integer.parseInt(s[1]);
                                    videoRatio(videoRatation, calWidth, calHeight, videoPath, false);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            } finally {
                                // Closing in finally frees the response whether parsing succeeds
                                // or fails.
                                response.close();
                            }
                        }
                    });
                }
            }
            // An h of 0 gives an infinite or NaN ratio without an exception, so no band matches
            // and type 2 remains. Ratios in the gaps, such as 1.45 or 2.0, and exact bounds such
            // as 1.1 also keep type 2.
            double ratio = videoW / videoH;
            // At 90 or 270 degrees the frame's width and height swap on screen, so types 3 and 4,
            // and types 1 and 2, trade places. For example, 1920 by 1080 gives a ratio of 1.78,
            // which is type 2 unrotated and type 1 at 90 degrees.
            if (videoRatation == 90 || videoRatation == 270) {
                if (0.9 < ratio && ratio < 1.1) {
                    vType = 5;
                } else if (0.6 < ratio && ratio < 0.85) {
                    vType = 4;
                } else if (1.1 < ratio && ratio < 1.4) {
                    vType = 3;
                } else if (1.5 < ratio && ratio < 1.9) {
                    vType = 1;
                } else if (0.4 < ratio && ratio < 0.6) {
                    vType = 2;
                }
            } else {
                if (0.9 < ratio && ratio < 1.1) {
                    vType = 5;
                } else if (0.6 < ratio && ratio < 0.85) {
                    vType = 3;
                } else if (1.1 < ratio && ratio < 1.4) {
                    vType = 4;
                } else if (1.5 < ratio && ratio < 1.9) {
                    vType = 2;
                } else if (0.4 < ratio && ratio < 0.6) {
                    vType = 1;
                }
            }
        } catch (Exception e) {
            return vType;
        }
        return vType;
    }

    /**
     * Works like the String overload but takes a ready Uri; any failure, including a null player,
     * gives 0.
     */
    public static long getVideoDuration(Context context, Uri moviePath) {
        int duration = 0;
        try {
            MediaPlayer mp = MediaPlayer.create(context, moviePath);
            duration = mp.getDuration();
            mp.release();
        } catch (Exception e) {
            return 0L;
        }
        return duration;
    }


}
