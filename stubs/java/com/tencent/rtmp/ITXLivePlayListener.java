// Stand-in for the Tencent player listener (not served by any registry).
package com.tencent.rtmp;

import android.os.Bundle;

public interface ITXLivePlayListener {

    /** event is one of the TXLiveConstants PLAY_EVT_* / PLAY_ERR_* codes. */
    void onPlayEvent(int event, Bundle param);

    void onNetStatus(Bundle status);
}
