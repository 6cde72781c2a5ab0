package com.belnevia.solrifen.user.classmate;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.campus.activity.CommentDialogActivity;
import com.belnevia.solrifen.user.adapter.EmotionGridViewAdapter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The emoji panel of the comment dialog: a picked emoji goes into the comment and is sent with it. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi") // the phone screen of the start
public class EmojiFragmentTest {
    private final Phone phone = new Phone();

    @Before
    public void openCommentDialog() throws Exception {
        BackendServer.start();
        SignIn.withPhone(phone, "13800000001");
        ClassmateCircleFragmentTest.openCircleTab(phone);
        phone.click(ClassmateCircleFragmentTest.MINE);
        phone.waitFor(Duration.ofSeconds(3));
        phone.click("fresh_detail_comment");
        phone.waitFor(Duration.ofSeconds(1));
        assertEquals(CommentDialogActivity.class, phone.current().getClass());
    }

    private static GridView grid(View view) {
        if (view instanceof GridView && view.isShown()) return (GridView) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                GridView found = grid(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void aPickedEmojiIsTypedAndSent() {
        phone.click("emoji_btn");
        phone.waitFor(Duration.ofSeconds(1));
        GridView panel = grid(phone.current().getWindow().getDecorView());
        String name = ((EmotionGridViewAdapter) panel.getAdapter()).getItem(0);
        phone.type("bar_edit_text", "好");
        panel.performItemClick(panel.getChildAt(0), 0, 0);
        EditText edit = phone.current().findViewById(com.belnevia.solrifen.R.id.bar_edit_text);
        String typed = edit.getText().toString();
        assertTrue(typed, typed.contains(name) && typed.replace(name, "").equals("好"));

        phone.click("bar_btn_send");
        phone.waitFor(Duration.ofSeconds(3));
        phone.back();
        phone.click(ClassmateCircleFragmentTest.MINE);
        phone.waitFor(Duration.ofSeconds(3));
        assertTrue(phone.dump(), phone.dump().contains("[fresh_detail_comment_content] " + typed));
    }
}
