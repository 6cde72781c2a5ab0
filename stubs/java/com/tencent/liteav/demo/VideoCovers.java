// Part of the stand-in for the short-video demo (not served by any registry): makes a video's
// cover picture (its first frame, as a JPEG next to the app's cache) and announces the video to
// the publisher with a VideoEvent. When no frame can be read (no decoder for it on this phone), the
// cover is a plain dark picture of the usual 4:3 size.
package com.tencent.liteav.demo;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;

import com.tencent.liteav.demo.event.VideoEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.io.FileOutputStream;

public class VideoCovers {

    /** The cover's path, or "" when it could not be made. */
    public static String makeCover(Context context, String videoPath) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        FileOutputStream out = null;
        try {
            retriever.setDataSource(videoPath);
            Bitmap frame = retriever.getFrameAtTime(0);
            if (frame == null) {
                frame = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
                frame.eraseColor(0xFF333333);
            }
            File dir = new File(context.getCacheDir(), "video_cover");
            if (!dir.exists() && !dir.mkdirs()) {
                return "";
            }
            File cover = new File(dir, new File(videoPath).getName() + ".jpg");
            out = new FileOutputStream(cover);
            frame.compress(Bitmap.CompressFormat.JPEG, 85, out);
            return cover.getAbsolutePath();
        } catch (Exception e) {
            return "";
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    public static void publish(Context context, String videoPath) {
        EventBus.getDefault().post(new VideoEvent(videoPath, makeCover(context, videoPath)));
    }
}
