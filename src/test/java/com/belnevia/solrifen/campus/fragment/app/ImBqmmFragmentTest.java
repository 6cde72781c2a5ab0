package com.belnevia.solrifen.campus.fragment.app;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;

import com.belnevia.shsxy.Phone;
import com.belnevia.shsxy.SignIn;
import com.belnevia.solrifen.campus.im.OpenImActivity;
import com.ixdetec.bqmmsdk.widget.BQMMMessageText;
import com.module.basis.util.ui.UIUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

/** The chat's sticker panel: a sticker tapped there is sent and shows in the chat as a sticker. */
@RunWith(RobolectricTestRunner.class)
public class ImBqmmFragmentTest {

    @Before
    public void startBackend() throws Exception {
        BackendServer.start();
    }

    @Test
    public void aStickerSentShowsAsASticker() {
        Phone phone = SignIn.phone("13800000001");
        // the chat with the other user, as the app's message notification opens it
        Application app = RuntimeEnvironment.getApplication();
        app.startActivity(new Intent(app, OpenImActivity.class).putExtra(OpenImActivity.TARGET_USER_ID, "U2002")
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        phone.waitFor(Duration.ofSeconds(1));

        phone.click("表情");
        phone.click("\uD83C\uDF89");
        phone.waitFor(Duration.ofSeconds(1));

        BQMMMessageText shown = find(phone.current().getWindow().getDecorView());
        assertNotNull(phone.dump(), shown);
        assertEquals("\uD83C\uDF89", shown.getText().toString());
        // a sticker alone fills the sticker box, text does not
        assertEquals(UIUtils.dip2px(120), shown.getMinWidth());
    }

    private static BQMMMessageText find(View view) {
        if (view instanceof BQMMMessageText && view.isShown()) return (BQMMMessageText) view;
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                BQMMMessageText found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
