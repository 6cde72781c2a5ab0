package com.belnevia.solrifen.campus.im.tribe;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.mobileim.YWIMKit;
import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.gingko.model.tribe.YWTribe;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.plus.base.MvpActivity;

/**
 * 群资料：群名、群号、公告，是否接收群消息，进入群聊。Intent 参数 "tribe_id"（long）
 */
public class TribeInfoActivity extends MvpActivity implements View.OnClickListener {

    private YWIMKit mIMKit;
    private YWTribe mTribe;
    private ImageView mReceiveSwitch;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tribe_info);
        long tribeId = getIntent().getLongExtra("tribe_id", 0);
        mIMKit = BaiChuanIMHelper.getIMKit();
        mTribe = mIMKit == null ? null : mIMKit.getTribeService().getTribe(tribeId);
        if (mTribe == null) {
            toast("群不存在");
            finish();
            return;
        }
        ((TextView) findViewById(R.id.tv_tribe_name)).setText(mTribe.getTribeName());
        ((TextView) findViewById(R.id.tv_tribe_id)).setText("群号：" + mTribe.getTribeId());
        ((TextView) findViewById(R.id.tv_tribe_notice)).setText(TextUtils.isEmpty(mTribe.getTribeNotice()) ? "暂无公告" : mTribe.getTribeNotice());
        mReceiveSwitch = (ImageView) findViewById(R.id.iv_receive_switch);
        mReceiveSwitch.setOnClickListener(this);
        findViewById(R.id.btn_send_msg).setOnClickListener(this);
        showReceiveState();
    }

    private void showReceiveState() {
        // 0 表示屏蔽了群消息
        mReceiveSwitch.setImageResource(mTribe.getMsgRecType() == YWTribe.MSG_REC_BLOCK ? R.drawable.off_switch : R.drawable.on_switch);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_receive_switch:
                IWxCallback callback = new IWxCallback() {
                    @Override
                    public void onSuccess(Object... result) {
                        showReceiveState();
                    }

                    @Override
                    public void onError(int code, String info) {
                        toast("设置失败");
                    }

                    @Override
                    public void onProgress(int progress) {

                    }
                };
                if (mTribe.getMsgRecType() == YWTribe.MSG_REC_BLOCK) {
                    mIMKit.getTribeService().unblockTribe(mTribe, callback);
                } else {
                    mIMKit.getTribeService().blockTribe(mTribe, callback);
                }
                break;
            case R.id.btn_send_msg:
                startActivity(mIMKit.getTribeChattingActivityIntent(mTribe.getTribeId()));
                break;
            default:
                break;
        }
    }
}
