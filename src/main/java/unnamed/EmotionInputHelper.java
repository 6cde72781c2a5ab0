/*
 * Connects an emotion grid to a text field. Callers get the shared instance with a context, attach
 * the EditText with setEditText, and then install the returned click listener on the grid. Tapping
 * the last grid cell sends a delete key to the field. Any other cell inserts that emotion's name
 * at the cursor and re-renders the whole text through TextEmojiParser. setEditText must run before
 * the first click, because the listener reads the field at click time.
 */
package unnamed;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;

import com.belnevia.solrifen.user.adapter.EmotionGridViewAdapter;

public class EmotionInputHelper {
    private static EmotionInputHelper sInstance;
    private EditText mEditText;
    private static Context mContext;

    public static EmotionInputHelper getInstance(Context context) {
        // The context is overwritten on every call, even when the instance already exists, so
        // getContext returns the context from the most recent caller.
        mContext = context;
        if (sInstance == null) {
            synchronized (EmotionInputHelper.class) {
                if (sInstance == null) {
                    sInstance = new EmotionInputHelper();
                }
            }
        }
        return sInstance;
    }

    public void setEditText(EditText editText) {
        mEditText = editText;
    }

    public AdapterView.OnItemClickListener getOnItemClickListener() {
        return new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Adapter adapter = parent.getAdapter();
                if (adapter instanceof EmotionGridViewAdapter) {
                    EmotionGridViewAdapter emotionAdapter = (EmotionGridViewAdapter) adapter;
                    if (position == emotionAdapter.getCount() - 1) {
                        mEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN,
                                KeyEvent.KEYCODE_DEL));
                    } else {
                        String emotionName = emotionAdapter.getItem(position);
                        int curPosition = mEditText.getSelectionStart();// 当前光标开始位置
                        StringBuilder sb = new StringBuilder(mEditText.getText().toString());
                        sb.insert(curPosition, emotionName);
                        mEditText.setText(TextEmojiParser.parseEmojiTextScaled(
                                getContext(),mEditText, sb.toString()));
                        // setText resets the cursor, so it is placed again right after the
                        // inserted name; for example, a cursor at 3 plus a 5-character name ends
                        // at 8.
                        mEditText.setSelection(curPosition + emotionName.length());
                    }
                }
            }
        };
    }

    public static Context getContext() {
        return mContext;
    }

    public static EditText getEditText(EmotionInputHelper instance) {
        return instance.mEditText;
    }
}
