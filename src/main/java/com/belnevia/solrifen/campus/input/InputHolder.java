package com.belnevia.solrifen.campus.input;

import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.log.LogUtil;

import org.apache.cordova.CallbackContext;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * H5页面（Cordova startComment）使用的评论输入栏：发送结果回给页面的回调
 */
public class InputHolder extends CommentHolder {

    private CallbackContext mCallbackContext;
    private CommentCallBack mCommentCallBack;

    /**
     * 在当前显示的页面上创建
     */
    public InputHolder() {
        super(BaseActivity.getForegroundActivity());
        super.setCommentCallBack(new CommentCallBack() {
            @Override
            public void commentSuccess(String id, String imgUrl, String content) {
                if (mCallbackContext != null) {
                    JSONObject result = new JSONObject();
                    try {
                        result.put("id", id);
                        result.put("content", content);
                        result.put("imgUrls", imgUrl);
                    } catch (JSONException e) {
                        if (LogUtil.DEBUG_MODE) {
                            LogUtil.i(e.getMessage(), e);
                        }
                    }
                    mCallbackContext.success(result);
                }
                if (mCommentCallBack != null) {
                    mCommentCallBack.commentSuccess(id, imgUrl, content);
                }
            }

            @Override
            public void commentFail() {
                if (mCallbackContext != null) {
                    mCallbackContext.error("评论失败");
                }
                if (mCommentCallBack != null) {
                    mCommentCallBack.commentFail();
                }
            }
        });
    }

    public void bindToContentView(View root) {
        bindToContentView(root, (FragmentActivity) mHostActivity);
    }

    /**
     * 显示输入栏，发送结果回给 callbackContext
     */
    public void show(boolean isReply, String hint, String commentId, CallbackContext callbackContext) {
        mCallbackContext = callbackContext;
        show(isReply, hint, commentId, "fresh");
    }

    @Override
    public void setCommentCallBack(CommentCallBack commentCallBack) {
        mCommentCallBack = commentCallBack;
    }
}
