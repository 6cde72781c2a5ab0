// Stand-in for cn.sharesdk.onekeyshare.ShareContentCustomizeCallback (share SDK, not served): lets the caller adjust the content per platform.
package cn.sharesdk.onekeyshare;

import cn.sharesdk.framework.Platform;

public interface ShareContentCustomizeCallback {
    void onShare(Platform platform, Platform.ShareParams paramsToShare);
}
