// Stand-in for the Tencent player constants (not served by any registry).
package com.tencent.rtmp;

public class TXLiveConstants {

    /** Playback started (first frame / first sound). */
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
    /** Playback progress; param holds EVT_PLAY_PROGRESS and EVT_PLAY_DURATION in seconds. */
    public static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    /** Playback reached the end. */
    public static final int PLAY_EVT_PLAY_END = 2006;
    /** A network source could not be played. */
    public static final int PLAY_ERR_NET_DISCONNECT = -2301;
    /** A local file could not be played. */
    public static final int PLAY_ERR_FILE_NOT_FOUND = -2303;

    public static final String EVT_PLAY_PROGRESS = "EVT_PLAY_PROGRESS";
    public static final String EVT_PLAY_DURATION = "EVT_PLAY_DURATION";
    public static final String EVT_DESCRIPTION = "EVT_MSG";

    /** Fill the view, cropping the video. */
    public static final int RENDER_MODE_FULL_FILL_SCREEN = 0;
    /** Fit the whole video into the view, keeping its aspect. */
    public static final int RENDER_MODE_ADJUST_RESOLUTION = 1;

    public static final int RENDER_ROTATION_PORTRAIT = 0;
    public static final int RENDER_ROTATION_LANDSCAPE = 270;
}
