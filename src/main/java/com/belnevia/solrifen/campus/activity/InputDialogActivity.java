/*
 * Dialog-sized activity that opens the inherited input holder for a Cordova plugin call and closes
 * on an outside touch or on Back or Menu. initView reads the reply flag, id and placeholder from
 * the intent. Each onResume posts a 200 ms delayed showInput, which passes those values and the
 * CallbackContext kept in a static field. onDestroy clears that field.
 */
package com.belnevia.solrifen.campus.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.base.BaseCommActivity;
import com.belnevia.solrifen.campus.mvp.presenter.app.BackGroundWallPresenter;

import org.apache.cordova.CallbackContext;

public class InputDialogActivity extends BaseCommActivity<BackGroundWallPresenter> {

  private boolean reply;
  private String id;
  private String hint;
  private View rootView;
  /**
   * Static and cleared in onDestroy, so a caller must set it again before each opening for
   * showInput to receive a callback.
   */
  private static CallbackContext callBackContent;

  public static CallbackContext getCallBackContent() {
    return callBackContent;
  }

  public static void setCallBackContent(
      CallbackContext callBackContent) {
    InputDialogActivity.callBackContent = callBackContent;
  }

  @Override
  protected Class getPresenterClass() {
    return BackGroundWallPresenter.class;
  }

  @Override
  public void initView() {
    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    rootView = findViewById(R.id.root_view);
    Intent intent = getIntent();
    if (intent != null) {
      reply = intent.getBooleanExtra("isCommentReply", false);
      // The keys differ from CommentDialogActivity; here they are "id" and "placeHolder".
      id = intent.getStringExtra("id");
      hint = intent.getStringExtra("placeHolder");
    }
  }

  @Override
  public boolean onTouchEvent(MotionEvent event) {
    UIUtils.hideIME(rootView);
    finish();
    return super.onTouchEvent(event);
  }

  @Override
  protected int getContentViewId() {
    return R.layout.activity_input_dialog;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Runs on every resume, so returning to this activity schedules another show.
    sendMessageDelay();
  }

  @Override
  protected void onStop() {
    super.onStop();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    callBackContent = null;
  }

  private void sendMessageDelay() {
    UIUtils.postDelayed(new Runnable() {
      @Override
      public void run() {
        // Reads the fields and the static callback when it runs, 200 ms after posting, not when it
        // was posted.
        showInput(reply, hint, id, callBackContent);
        mInputHolder.setActivity(true);
      }
    }, 200);
  }

  @Override
  public boolean onKeyDown(int keyCode,
      KeyEvent event) {
    // Back and Menu close the page only while the input holder is showing; otherwise the default
    // key handling applies.
    if (
        (event.getKeyCode() == KeyEvent.KEYCODE_BACK || event.getKeyCode() == KeyEvent.KEYCODE_MENU)
            && mInputHolder != null && mInputHolder.isShow()) {
      mInputHolder.hide(true);
      finish();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }
}
