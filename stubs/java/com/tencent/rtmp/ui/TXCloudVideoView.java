// Stand-in for the Tencent player view (not served by any registry): a FrameLayout with a
// TextureView the player draws into, laid out by the render mode (fit or fill) and rotation, and
// an optional text line with the last player event (hidden by disableLog(true)).
package com.tencent.rtmp.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.tencent.rtmp.TXLiveConstants;

public class TXCloudVideoView extends FrameLayout {

    /** Hands the drawing surface to the player once it exists. */
    public interface SurfaceListener {
        void onSurface(Surface surface);
    }

    private final TextureView textureView;
    private final TextView logView;
    private Surface surface;
    private SurfaceListener surfaceListener;
    private boolean logDisabled;
    private int videoWidth, videoHeight;
    private int renderMode = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
    private int rotation;

    public TXCloudVideoView(Context context) {
        this(context, null);
    }

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture st, int width, int height) {
                surface = new Surface(st);
                if (surfaceListener != null) {
                    surfaceListener.onSurface(surface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture st, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture st) {
                if (surface != null) {
                    surface.release();
                    surface = null;
                }
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture st) {
            }
        });
        logView = new TextView(context);
        logView.setTextColor(Color.WHITE);
        logView.setTextSize(12);
        logView.setVisibility(GONE);
        addView(logView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.START));
    }

    public void setSurfaceListener(SurfaceListener listener) {
        this.surfaceListener = listener;
        if (surface != null && listener != null) {
            listener.onSurface(surface);
        }
    }

    public void disableLog(boolean disable) {
        logDisabled = disable;
        logView.setVisibility(disable ? GONE : logView.getVisibility());
    }

    /** Shows the last event (when the log is enabled). */
    public void setLogText(Bundle status, Bundle event, int eventId) {
        if (logDisabled) {
            return;
        }
        StringBuilder sb = new StringBuilder("event ").append(eventId);
        if (event != null && event.containsKey(TXLiveConstants.EVT_PLAY_PROGRESS)) {
            sb.append("  ").append(event.getInt(TXLiveConstants.EVT_PLAY_PROGRESS)).append('/')
                    .append(event.getInt(TXLiveConstants.EVT_PLAY_DURATION)).append('s');
        }
        if (event != null && event.containsKey(TXLiveConstants.EVT_DESCRIPTION)) {
            sb.append("  ").append(event.getString(TXLiveConstants.EVT_DESCRIPTION));
        }
        logView.setText(sb);
        logView.setVisibility(VISIBLE);
    }

    public void setRender(int renderMode, int rotation) {
        this.renderMode = renderMode;
        this.rotation = rotation;
        textureView.setRotation(rotation);
        requestLayout();
    }

    public void setVideoSize(int width, int height) {
        videoWidth = width;
        videoHeight = height;
        requestLayout();
    }

    /** false clears the last frame. */
    public void showVideo(boolean show) {
        textureView.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    public void onDestroy() {
        surfaceListener = null;
        removeView(textureView);
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int w = right - left, h = bottom - top;
        if (videoWidth <= 0 || videoHeight <= 0 || w <= 0 || h <= 0 || textureView.getParent() != this) {
            return;
        }
        boolean sideways = rotation % 180 != 0;
        float vw = sideways ? videoHeight : videoWidth;
        float vh = sideways ? videoWidth : videoHeight;
        float scale = renderMode == TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION
                ? Math.min(w / vw, h / vh) : Math.max(w / vw, h / vh);
        int tw = Math.round((sideways ? vh : vw) * scale);
        int th = Math.round((sideways ? vw : vh) * scale);
        int l = (w - tw) / 2, t = (h - th) / 2;
        textureView.layout(l, t, l + tw, t + th);
    }
}
