// Stand-in for the Tencent video player (not served by any registry): plays a file or URL with
// android.media.MediaPlayer into a TXCloudVideoView and reports PLAY_EVT_PLAY_BEGIN, a
// PLAY_EVT_PLAY_PROGRESS every second, PLAY_EVT_PLAY_END and errors to the play listener on the
// main thread.
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {

    public static final int PLAY_TYPE_LIVE_RTMP = 0;
    public static final int PLAY_TYPE_LIVE_FLV = 1;
    public static final int PLAY_TYPE_VOD_FLV = 2;
    public static final int PLAY_TYPE_VOD_HLS = 3;
    public static final int PLAY_TYPE_VOD_MP4 = 4;
    public static final int PLAY_TYPE_LOCAL_VIDEO = 6;

    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private TXCloudVideoView playerView;
    private ITXLivePlayListener listener;
    private TXLivePlayConfig config = new TXLivePlayConfig();
    private int renderMode = TXLiveConstants.RENDER_MODE_FULL_FILL_SCREEN;
    private int renderRotation = TXLiveConstants.RENDER_ROTATION_PORTRAIT;
    private boolean hardwareDecode;
    private MediaPlayer mediaPlayer;
    private boolean prepared;
    private String url;

    private final Runnable progress = new Runnable() {
        @Override
        public void run() {
            if (mediaPlayer == null || !prepared) {
                return;
            }
            Bundle param = new Bundle();
            param.putInt(TXLiveConstants.EVT_PLAY_PROGRESS, mediaPlayer.getCurrentPosition() / 1000);
            param.putInt(TXLiveConstants.EVT_PLAY_DURATION, Math.max(0, mediaPlayer.getDuration()) / 1000);
            fire(TXLiveConstants.PLAY_EVT_PLAY_PROGRESS, param);
            handler.postDelayed(this, 1000);
        }
    };

    public TXLivePlayer(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public void setPlayerView(TXCloudVideoView view) {
        this.playerView = view;
        attachSurface();
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        this.listener = listener;
    }

    public void setConfig(TXLivePlayConfig config) {
        this.config = config == null ? new TXLivePlayConfig() : config;
    }

    public void setRenderMode(int mode) {
        this.renderMode = mode;
        if (playerView != null) {
            playerView.setRender(renderMode, renderRotation);
        }
    }

    public void setRenderRotation(int rotation) {
        this.renderRotation = rotation;
        if (playerView != null) {
            playerView.setRender(renderMode, renderRotation);
        }
    }

    /** MediaPlayer picks its decoder itself; the wish is only kept. */
    public boolean enableHardwareDecode(boolean enable) {
        this.hardwareDecode = enable;
        return true;
    }

    /** 0 when playback starts; -1 without a URL, -2 when the source cannot be opened. */
    public int startPlay(String playUrl, int playType) {
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        final boolean network = playUrl.startsWith("http") || playUrl.startsWith("rtmp");
        if (network && playType == PLAY_TYPE_LOCAL_VIDEO) {
            // the local-file player opens no network address
            fireLater(TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND, playUrl);
            return -2;
        }
        stopPlay(false);
        url = playUrl;
        mediaPlayer = new MediaPlayer();
        try {
            mediaPlayer.setDataSource(playUrl);
        } catch (Exception e) {
            releasePlayer();
            fireLater(network ? TXLiveConstants.PLAY_ERR_NET_DISCONNECT : TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND,
                    String.valueOf(e.getMessage()));
            return -2;
        }
        final MediaPlayer player = mediaPlayer;
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                prepared = true;
                mp.start();
                fire(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                handler.post(progress);
            }
        });
        player.setOnVideoSizeChangedListener(new MediaPlayer.OnVideoSizeChangedListener() {
            @Override
            public void onVideoSizeChanged(MediaPlayer mp, int width, int height) {
                if (playerView != null) {
                    playerView.setVideoSize(width, height);
                }
            }
        });
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                if (mp != mediaPlayer) {
                    return;
                }
                handler.removeCallbacks(progress);
                fire(TXLiveConstants.PLAY_EVT_PLAY_END, new Bundle());
            }
        });
        player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (mp != mediaPlayer) {
                    return true;
                }
                handler.removeCallbacks(progress);
                Bundle param = new Bundle();
                param.putString(TXLiveConstants.EVT_DESCRIPTION, "error " + what + "/" + extra);
                fire(network ? TXLiveConstants.PLAY_ERR_NET_DISCONNECT : TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND, param);
                return true;
            }
        });
        attachSurface();
        if (playerView != null) {
            playerView.setRender(renderMode, renderRotation);
            playerView.showVideo(true);
        }
        try {
            player.prepareAsync();
        } catch (Exception e) {
            releasePlayer();
            fireLater(network ? TXLiveConstants.PLAY_ERR_NET_DISCONNECT : TXLiveConstants.PLAY_ERR_FILE_NOT_FOUND,
                    String.valueOf(e.getMessage()));
            return -2;
        }
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        handler.removeCallbacks(progress);
        releasePlayer();
        if (clearLastFrame && playerView != null) {
            playerView.showVideo(false);
        }
        return 0;
    }

    public boolean isPlaying() {
        return mediaPlayer != null && prepared && mediaPlayer.isPlaying();
    }

    public void pause() {
        if (isPlaying()) {
            mediaPlayer.pause();
        }
    }

    public void resume() {
        if (mediaPlayer != null && prepared && !mediaPlayer.isPlaying()) {
            mediaPlayer.start();
        }
    }

    /** time in seconds. */
    public void seek(int time) {
        if (mediaPlayer != null && prepared) {
            mediaPlayer.seekTo(time * 1000);
        }
    }

    private void attachSurface() {
        if (playerView == null) {
            return;
        }
        playerView.setSurfaceListener(new TXCloudVideoView.SurfaceListener() {
            @Override
            public void onSurface(Surface surface) {
                if (mediaPlayer != null) {
                    try {
                        mediaPlayer.setSurface(surface);
                    } catch (Exception ignored) {
                        // player already released
                    }
                }
            }
        });
    }

    private void releasePlayer() {
        prepared = false;
        if (mediaPlayer != null) {
            MediaPlayer mp = mediaPlayer;
            mediaPlayer = null;
            try {
                mp.reset();
                mp.release();
            } catch (Exception ignored) {
                // already released
            }
        }
    }

    private void fireLater(final int event, String message) {
        final Bundle param = new Bundle();
        param.putString(TXLiveConstants.EVT_DESCRIPTION, message);
        handler.post(new Runnable() {
            @Override
            public void run() {
                fire(event, param);
            }
        });
    }

    private void fire(int event, Bundle param) {
        if (listener != null) {
            listener.onPlayEvent(event, param);
        }
    }
}
