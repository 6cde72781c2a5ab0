package com.belnevia.solrifen.campus.input;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

/**
 * 输入框：键盘弹出时按返回键先通知监听者（用于收起整个输入栏）
 */
public class BackEditText extends EditText {

    public interface BackListener {
        void back();
    }

    private BackListener mBackListener;

    public BackEditText(Context context) {
        super(context);
    }

    public BackEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BackEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBackListener(BackListener backListener) {
        mBackListener = backListener;
    }

    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP && mBackListener != null) {
            mBackListener.back();
            return true;
        }
        return super.onKeyPreIme(keyCode, event);
    }
}
