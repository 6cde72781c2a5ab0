// Stand-in for the IM SDK (com.alibaba.mobileim): the conversation list fragment the kit hands out
// (YWIMKit.getConversationFragmentClass()).
package com.alibaba.mobileim.kit;

import com.alibaba.mobileim.ui.WxConversationFragment;

public class OpenConversationFragment extends WxConversationFragment {
}
