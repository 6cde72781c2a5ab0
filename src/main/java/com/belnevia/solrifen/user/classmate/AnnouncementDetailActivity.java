/*
 * Shows a notice screen: the title is taken straight from the launching intent, while the notice
 * body is fetched for a circle id on a background pool and then written on the main thread.
 * onCreate binds both text views before showNotice starts, because the posted callback writes into
 * noticeDetail.
 */
package com.belnevia.solrifen.user.classmate;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.TextView;

import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.mvp.model.net.BizProtocol;
import com.belnevia.solrifen.plus.base.MvpActivity;

public class AnnouncementDetailActivity extends MvpActivity {

    private TextView noticeTxt;
    private TextView noticeDetail;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_annoucement_detail);

        noticeTxt = (TextView) findViewById(R.id.notice_txt);
        noticeDetail = (TextView) findViewById(R.id.notice_detail);

        Intent intent = getIntent();
        if (intent != null) {
            String circleId = intent.getStringExtra("circle_id");
            String noticeTitle = intent.getStringExtra("notice_title");
            // Appending an empty string means a missing title extra is shown as the text "null"
            // instead of passing null to setText.
            noticeTxt.setText(noticeTitle + "");

            // No fetch starts for a missing or empty circle id, so the detail view keeps its
            // layout text.
            if (!TextUtils.isEmpty(circleId)) {
                showNotice(circleId);
            }
        }

    }

    private void showNotice(final String circleId) {
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                BizProtocol bizProtocol = new BizProtocol();
                // The network call runs on the long pool, and only its result is handed to the
                // main thread, since views may be touched only there.
                final String notice = bizProtocol.getNotice(circleId, "ALL");
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null or empty notice leaves whatever text the detail view already had.
                        if (!TextUtils.isEmpty(notice)) {
                            noticeDetail.setText(notice);
                        }
                    }
                });
            }
        });
    }
}
