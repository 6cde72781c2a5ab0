/*
 * Shows a small copy popup above a tapped view, copies the given text to the clipboard when it is
 * tapped, and closes it when the finger moves vertically on the view. Both show methods build the
 * same popup and place it the same way. They then pause or refresh a translating view through the
 * callback, chosen by type, and attach a touch listener that dismisses the popup. The dismiss
 * listener undoes these steps. The colour variant also highlights the anchor while the popup is
 * open and resets its background on dismiss. LastYTouchListener carries the starting Y that is
 * shared between touch events.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;
import com.belnevia.solrifen.spannable.MovementCanTranslateInterface;
import com.belnevia.solrifen.widget.CustomPopWindow;

/**
 * @desc 复制弹框
 */
public class PopupHelper {

    //使用默认的按下/恢复背景色显示复制弹框
    public static void showCopyPopWindow(final Context context, final View anchorView, final int type, final MovementCanTranslateInterface movementCanTranslateInterface, final String content) {
        // Highlights with a translucent grey and resets to fully transparent when the popup
        // closes.
        showCopyPopWindowWithColors(context, anchorView, type, movementCanTranslateInterface, content, Color.parseColor("#99cccccc"), Color.parseColor("#00000000"));
    }


    //显示复制弹框，显示时设置背景色bgColor，消失时恢复为defBgColor
    public static void showCopyPopWindowWithColors(final Context context, final View anchorView, final int type, final MovementCanTranslateInterface movementCanTranslateInterface, final String content, int bgColor, int defBgColor) {
        // With a null anchor nothing is shown and no listener or colour changes.
        if (anchorView == null) {
            return;
        }

        // The reset colour is the given default, not the view's earlier background, so any
        // previous background is replaced after dismissal.
        final int originColor = defBgColor;
        final int[] location = new int[2];
        View contentView = LayoutInflater.from(context).inflate(R.layout.classmate_copy_popwindow_layout, null);
        final CustomPopWindow popWindow = new CustomPopWindow.Builder(context)
                .setView(contentView)
                .setAnimationStyle(R.style.classmate_pop_anim)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)//设置宽高
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {

                        // Runs on every close, including from the copy button or a drag. It
                        // removes the drag listener so later touches on the anchor no longer try
                        // to dismiss a closed popup.
                        anchorView.setOnTouchListener(null);
                        // Type 1 re-enables translating that was switched off on show. Type 2
                        // calls accordTranslateTvBg again, as it did on show. Other types skip the
                        // callback.
                        if (type == 1 && movementCanTranslateInterface != null) {
                            movementCanTranslateInterface.setMovementCanTranslate(true);
                        }
                        if (type == 2 && movementCanTranslateInterface != null) {
                            movementCanTranslateInterface.accordTranslateTvBg();
                        }
                        anchorView.setBackgroundColor(originColor);
                    }
                })
                .create();


        anchorView.getLocationOnScreen(location);
        // Places the popup roughly centred above the anchor: x = anchor left + half its width −
        // 31dp, y = anchor top − 47dp. For example, at density 2 with the anchor at (100, 500) and
        // width 200, x = 100 + 100 − 62 = 138 and y = 500 − 94 = 406.
        popWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + anchorView.getWidth() / 2 - UIUtils.dip2px(31), location[1] - UIUtils.dip2px(47));
        LinearLayout copyLL = (LinearLayout) contentView.findViewById(R.id.copy_ll);
        copyLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //复制
                ClipboardHelper.copyToClipboard(context, content);
                // Dismissing here triggers onDismiss, which undoes the touch listener, callback
                // and colour changes.
                popWindow.dissmiss();

            }
        });

        // Pairs with the dismiss listener: for type 1 translating is set false here and true again
        // on close.
        if (type == 1 && movementCanTranslateInterface != null) {
            movementCanTranslateInterface.setMovementCanTranslate(false);
        }
        if (type == 2 && movementCanTranslateInterface != null) {

            movementCanTranslateInterface.accordTranslateTvBg();
        }

        LastYTouchListener lastYTouchListener = new LastYTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // A lastY of 0 means no start has been recorded yet, so the first event's raw Y
                // becomes the start; a touch exactly at raw Y 0 is recorded again on the next
                // event.
                if (lastY == 0) {
                    lastY = motionEvent.getRawY();
                }
                DebugLog.e("pop", "Math.abs(lastY - event.getRawY()) =》" + Math.abs(lastY - motionEvent.getRawY()));
                DebugLog.e("pop", "lastY =》" + lastY);
                // Closes once the finger is more than 10 pixels above or below the start, for
                // example a start of 400 and a move to 411.
                if (Math.abs(lastY - motionEvent.getRawY()) > 10) {
                    popWindow.dissmiss();
                }
                // Returning false leaves the event to the anchor's own touch handling.
                return false;
            }
        };

        lastYTouchListener.setLastY(0);
        anchorView.setOnTouchListener(lastYTouchListener);
        //设置颜色
        anchorView.setBackgroundColor(bgColor);
    }

    //显示复制弹框，不改变背景色
    public static void showCopyPopWindowSimple(final Context context, final View anchorView, final int type, final MovementCanTranslateInterface movementCanTranslateInterface, final String content) {
        // Follows the same flow as the colour variant without touching the anchor's background; a
        // null anchor shows nothing.
        if (anchorView == null) {
            return;
        }

        final int[] location = new int[2];
        View contentView = LayoutInflater.from(context).inflate(R.layout.classmate_copy_popwindow_layout, null);
        final CustomPopWindow popWindow = new CustomPopWindow.Builder(context)
                .setView(contentView)
                .setAnimationStyle(R.style.classmate_pop_anim)
                .size(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)//设置宽高
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        anchorView.setOnTouchListener(null);
                        if (type == 1 && movementCanTranslateInterface != null) {
                            movementCanTranslateInterface.setMovementCanTranslate(true);
                        }
                        if (type == 2 && movementCanTranslateInterface != null) {
                            movementCanTranslateInterface.accordTranslateTvBg();
                        }
                    }
                })
                .create();

        anchorView.getLocationOnScreen(location);
        popWindow.showAtLocation(anchorView, Gravity.NO_GRAVITY, location[0] + anchorView.getWidth() / 2 - UIUtils.dip2px(31), location[1] - UIUtils.dip2px(47));
        LinearLayout copyLL = (LinearLayout) contentView.findViewById(R.id.copy_ll);
        copyLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //复制
                ClipboardHelper.copyToClipboard(context, content);
                popWindow.dissmiss();

            }
        });

        if (type == 1 && movementCanTranslateInterface != null) {
            movementCanTranslateInterface.setMovementCanTranslate(false);
        }
        if (type == 2 && movementCanTranslateInterface != null) {

            movementCanTranslateInterface.accordTranslateTvBg();
        }

        LastYTouchListener lastYTouchListener = new LastYTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (lastY == 0) {
                    lastY = motionEvent.getRawY();
                }
                DebugLog.e("pop", "Math.abs(lastY - event.getRawY()) =》" + Math.abs(lastY - motionEvent.getRawY()));
                DebugLog.e("pop", "lastY =》" + lastY);
                if (Math.abs(lastY - motionEvent.getRawY()) > 10) {
                    popWindow.dissmiss();
                }
                return false;
            }
        };

        lastYTouchListener.setLastY(0);
        anchorView.setOnTouchListener(lastYTouchListener);
    }

    //保存上次触摸Y坐标的触摸监听
    public static class LastYTouchListener implements View.OnTouchListener {
        /**
         * Holds the first raw Y of the current gesture; the show methods treat 0 as not yet
         * recorded.
         */
        public float lastY = 0;

        public void setLastY(float lastY) {
            this.lastY = lastY;
        }

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            // The base class does nothing and lets the event pass; the show methods override it
            // with the drag check.
            return false;
        }
    }
}
