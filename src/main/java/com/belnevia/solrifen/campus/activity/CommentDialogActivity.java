/*
 * Shows a comment input panel in a dialog-sized activity and closes it once the comment is sent,
 * fails, or the user backs out or touches outside. initView copies the intent extras into fields
 * and then calls showCommentDialog. That method attaches a single CommentHolder to the layout and,
 * 200 ms later, shows it with those field values. The holder reports back through commentSuccess
 * or commentFail. Success is forwarded to the listener kept in the static onActivityResult field,
 * and each of these outcomes ends with finish().
 */
package com.belnevia.solrifen.campus.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.input.CommentHolder;
import com.belnevia.solrifen.campus.mvp.base.BaseCommActivity;
import com.belnevia.solrifen.campus.mvp.presenter.app.BackGroundWallPresenter;

/**
 * <p>
 * 描述：背景墙评论，评论后界面销毁 <br/>
 */
public class CommentDialogActivity extends BaseCommActivity<BackGroundWallPresenter> implements
    CommentHolder.CommentCallBack {

  /**
   * 自定义回调接口 回调接口
   */
  public interface OnActivityResult {

    /**
     * Receives the id, file path and text of a posted comment; commentSuccess passes its second
     * argument, named display there, as filePath.
     */
    void setCommentBackResult(String id, String filePath, String content);
  }

  private CommentHolder commentHolder;

  private boolean reply;
  private String id;
  private String hint;
  private String hostType;
  /**
   * Stays true unless the is_send_img extra is false; initView also reads that extra with a
   * default of true.
   */
  private boolean isSendImg = true; //评论是否可发送照片
  private View rootView;

  /**
   * Intent extra keys. initView reads the same texts as string literals, so renaming a constant
   * here does not change which extra is read.
   */
  public static final String IS_SEND_IMG = "is_send_img";
  public static final String IS_COMMENT_REPLY = "isCommentReply";
  public static final String FRESH_ID = "fresh_id";
  public static final String HINT = "hint";
  public static final String HOST_TYPE = "hostType";
  public static final String HT_FRESH = "fresh";
  public static final String HT_INFOMATION = "information";

  /**
   * Static, so one listener is shared by every instance and is not cleared when the activity
   * finishes; it must be set before a comment succeeds for the result to be delivered.
   */
  private static OnActivityResult onActivityResult;

  public static OnActivityResult getOnActivityResult() {
    return onActivityResult;
  }

  public static void setOnActivityResult(
      OnActivityResult onActivityResult) {
    CommentDialogActivity.onActivityResult = onActivityResult;
  }

  @Override
  protected Class getPresenterClass() {
    return BackGroundWallPresenter.class;
  }

  @Override
  public void initView() {
    // The window spans the full width but is only as tall as its content.
    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    rootView = findViewById(R.id.root_view);
    Intent intent = getIntent();
    if (intent != null) {
      reply = intent.getBooleanExtra("isCommentReply", false);
      id = intent.getStringExtra("fresh_id");
      hint = intent.getStringExtra("hint");
      hostType = intent.getStringExtra("hostType");
      isSendImg = intent.getBooleanExtra("is_send_img", true);
    }

    // Runs after the fields are filled, since the delayed show reads reply, hint, id and hostType.
    showCommentDialog();
  }


  public void showCommentDialog() {
    View parent = findViewById(R.id.ll_input_container);
    View bottomShadow = findViewById(R.id.rl_input_shadow);
    // If the input container is missing, no holder is built and the delayed show is never
    // scheduled.
    if (parent != null) {
      RelativeLayout fl_comment = (RelativeLayout) findViewById(R.id.fl_input);
      // Reuses one holder across repeated calls, so its root view is added to fl_input only once.
      if (commentHolder == null) {
        commentHolder = new CommentHolder(this);
        fl_comment.addView(commentHolder.getRootView());
        commentHolder.bindToContentView(bottomShadow, this);
        commentHolder.setInputContainer(parent);
      }
      commentHolder.setCommentCallBack(this);
      // The image button is only ever hidden here, never shown again, for this holder.
      if (!isSendImg) {
        commentHolder.setAddImgVisible(false);
      }
      sendMessageDelay();
    }
  }

  @Override
  protected int getContentViewId() {
    return R.layout.activity_input_dialog;
  }

  @Override
  protected boolean isNeedStatusBarDarkMode() {
    return false;
  }

  private void sendMessageDelay() {
    // The show runs 200 ms after posting and reads the fields at that moment.
    UIUtils.postDelayed(new Runnable() {
      @Override
      public void run() {
        commentHolder.show(reply, hint, id, hostType);
        commentHolder.setActivity(true);
      }
    }, 200);
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    // Any touch that reaches the activity itself, rather than being consumed by a child view,
    // hides the keyboard and closes the page.
    UIUtils.hideIME(rootView);
    finish();
    return super.onTouchEvent(event);
  }

  @Override
  public boolean onKeyDown(int keyCode,
      KeyEvent event) {
    // Back and Menu are intercepted only while the holder is showing; otherwise the default key
    // handling applies.
    if (
        (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU)
            && commentHolder != null && commentHolder.isShow()) {
      commentHolder.hide(true);
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  @Override
  public void commentSuccess(String id, String display, String content) {
    // With no listener set, the result is dropped but the activity still finishes.
    if (onActivityResult != null) {
      onActivityResult.setCommentBackResult(id, display, content);
    }
    finish();
  }

  @Override
  public void commentFail() {
    Toast.makeText(CommentDialogActivity.this, "评论失败", Toast.LENGTH_SHORT).show();
    finish();
  }
}
