/*
 * Shows the signed-in user's card: avatar, role mark, medal, gender, nickname, name, college and a
 * QR code that encodes a homepage link carrying the user id and tenant id. initView binds the
 * views and hides the right title icon. executePageLogic then fills them from the login user info
 * held by SystemManager and does nothing when that info is null. The back icon closes the page,
 * and the medal opens NeophyteActivity.
 */
package com.belnevia.solrifen.user.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.base.track.TrackActivity;
import com.belnevia.solrifen.plus.ui.neophyte.NeophyteActivity;

import unnamed.PosterImageLoader;
import unnamed.QrCodeGenerator;

/**
 * 用户二维码页面
 */
public class MyQrCodeActivity extends TrackActivity implements View.OnClickListener{


    private ImageView leftBack;
    private TextView commonTitle;
    private TextView rightIcon;
    private ImageView qrHead;
    private TextView qrName, qrCollege;
    private ImageView qrGender;
    private ImageView qrCode;
    private LinearLayout qrLinearGender;
    /**
     * Read once in executePageLogic. A null value leaves every view at its layout default.
     */
    private LoginUserInfo userInfo;
    private TextView nickNameTv;
    private ImageView medalOn;
    private ImageView headMark;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_my_qr_code;
    }

    @Override
    public void initView() {
        leftBack = (ImageView) findViewById(R.id.left_icon);
        leftBack.setOnClickListener(this);
        commonTitle = (TextView) findViewById(R.id.common_title);
        commonTitle.setText(UIUtils.getString(R.string.my_qrcode));
        rightIcon = (TextView) findViewById(R.id.right_icon);
        rightIcon.setVisibility(View.GONE);
        qrHead =  (ImageView) findViewById(R.id.qr_head);
        qrName = (TextView) findViewById(R.id.qr_name);
        qrLinearGender = (LinearLayout) findViewById(R.id.linear_qr_gender);
        qrGender = (ImageView) findViewById(R.id.qr_gender);
        qrCollege = (TextView) findViewById(R.id.qr_college);
        qrCode = (ImageView) findViewById(R.id.qr_code);
        nickNameTv = (TextView) findViewById(R.id.nick_name);
        medalOn = (ImageView) findViewById(R.id.qrcode_medal_on);
        medalOn.setOnClickListener(this);
        headMark = (ImageView) findViewById(R.id.qrcode_head_icon_mark);
    }

    @Override
    protected void executePageLogic() {
        userInfo = SystemManager.getInstance().getLoginUserInfo();
        if (userInfo != null) {
            PosterImageLoader.loadUserImage(userInfo.img, qrHead, userInfo.userRole);
            // Only the role string MEDIA shows the head mark. Every other role, null included,
            // hides it.
            if ("MEDIA".equals(userInfo.userRole)) {
                headMark.setVisibility(View.VISIBLE);
            } else {
                headMark.setVisibility(View.GONE);
            }

            // The medal is only ever made visible here and never hidden, so its hidden state comes
            // from the layout.
            if (userInfo.isGetNewbieTaskBadge()) {
                medalOn.setVisibility(View.VISIBLE);
            }
            // Any gender other than FEMALE, null included, gets the male icon and background.
            if ("FEMALE".equals(userInfo.gender)) {
                qrGender.setImageResource(R.drawable.female);
                qrLinearGender.setBackgroundResource(R.drawable.shape_user_woman_bg);
            } else {
                qrGender.setImageResource(R.drawable.male);
                qrLinearGender.setBackgroundResource(R.drawable.shape_user_gender_bg);
            }
            // The alias is shown when it is non-empty. Otherwise the name is used, so an empty
            // alias with a set name shows the name.
            if(StringUtil.isNotEmpty(userInfo.alias)){
                nickNameTv.setText(userInfo.alias +"");
            }else {
                nickNameTv.setText(userInfo.name +"");
            }

            // Appending an empty string shows a null name or academy as the text null instead of
            // throwing.
            qrName.setText(userInfo.name +"");
            qrCollege.setText(userInfo.academy+"");
            try {
                String qrUrlTemplate = "https://www.school-portal.example/CampusNext/?mamp://homepage?id=" +
                        "{id}&tenantId={tenantId}" ;
                // The placeholders are filled by plain text replacement. A null id or tenant id
                // makes replace throw NullPointerException, which the catch below absorbs, leaving
                // the QR image empty.
                String qrUrl = qrUrlTemplate.replace("{id}", userInfo.id)
                        .replace("{tenantId}",SystemManager.getInstance().getTenantId() );
                // The bitmap side length is a dimension resource converted to pixels and truncated
                // to an int.
                Bitmap bitmap = QrCodeGenerator.createQrCode(qrUrl , (int)getResources().getDimension(R.dimen.my_qr_code_height));
                qrCode.setImageBitmap(bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    protected BaseFragment createFragment(int index, boolean reuse) {
        return null;
    }

    @Override
    public void onClick(View v) {
        // Only the back icon and the medal register this listener. Any other id falls through and
        // does nothing.
        if (v.getId() == R.id.left_icon) {
            finish();
        }else if(v.getId() == R.id.qrcode_medal_on) {
            startActivity(new Intent(this, NeophyteActivity.class));
        }

    }
}
