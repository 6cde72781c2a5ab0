package com.belnevia.solrifen.campus.input;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.belnevia.solrifen.user.classmate.EmojiFragment;

/**
 * 输入栏的软键盘与表情面板切换：点表情按钮在两者之间切换，点输入框回到软键盘
 */
public class InputKeyboard {

    public InputMethodManager mInputManager;

    private Activity mActivity;
    private View mContentView;
    private View mEmotionView;
    private EditText mEditText;
    private ImageView mEmojiBtn;
    private EmojiFragment mEmojiFragment;

    private InputKeyboard(FragmentActivity activity) {
        mActivity = activity;
        mInputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    public static InputKeyboard with(FragmentActivity activity) {
        return new InputKeyboard(activity);
    }

    /**
     * 输入栏所在的内容区
     */
    public InputKeyboard bindToContent(View contentView) {
        mContentView = contentView;
        return this;
    }

    public InputKeyboard bindEmojiFragment(EmojiFragment emojiFragment) {
        mEmojiFragment = emojiFragment;
        return this;
    }

    /**
     * 表情面板
     */
    public InputKeyboard setEmotionView(View emotionView) {
        mEmotionView = emotionView;
        return this;
    }

    public InputKeyboard bindToEditText(EditText editText) {
        mEditText = editText;
        mEditText.requestFocus();
        mEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_UP && mEmotionView != null && mEmotionView.isShown()) {
                    hideEmotionLayout(true);
                }
                return false;
            }
        });
        return this;
    }

    public InputKeyboard bindToEmojiBtn(ImageView emojiBtn) {
        mEmojiBtn = emojiBtn;
        mEmojiBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mEmotionView == null) {
                    return;
                }
                if (mEmotionView.isShown()) {
                    hideEmotionLayout(true);
                } else {
                    showEmotionLayout();
                }
            }
        });
        return this;
    }

    public InputKeyboard build() {
        if (mEmotionView != null) {
            mEmotionView.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * 表情面板是否显示
     */
    public boolean isEmotionShown() {
        return mEmotionView != null && mEmotionView.isShown();
    }

    private void showEmotionLayout() {
        hideSoftInput();
        mEmotionView.setVisibility(View.VISIBLE);
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
    }

    /**
     * 收起表情面板
     *
     * @param showSoftInput 是否同时弹出软键盘
     */
    public void hideEmotionLayout(boolean showSoftInput) {
        if (mEmotionView != null && mEmotionView.getVisibility() == View.VISIBLE) {
            mEmotionView.setVisibility(View.GONE);
        }
        if (showSoftInput) {
            showSoftInput();
        }
    }

    private void showSoftInput() {
        mEditText.setFocusable(true);
        mEditText.setFocusableInTouchMode(true);
        mEditText.requestFocus();
        mEditText.post(new Runnable() {
            @Override
            public void run() {
                mInputManager.showSoftInput(mEditText, 0);
            }
        });
    }

    private void hideSoftInput() {
        mInputManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }
}
