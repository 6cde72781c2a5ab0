package com.belnevia.solrifen.user.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.module.basis.util.net.NetWorkUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;

import java.util.Calendar;

/**
 * 关于界面
 */
public class AboutActivity extends MvpActivity implements View.OnClickListener{

    TextView versionCampus;
    TextView commentCampus;
    TextView copyrightInfo;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        versionCampus=(TextView)findViewById(R.id.campus_version);
        versionCampus.setText("版本号："+ NetWorkUtil.getVersionName());
        commentCampus=(TextView)findViewById(R.id.comment_campus);
        commentCampus.setOnClickListener(this);
        copyrightInfo=(TextView)findViewById(R.id.copyright_info);
        int year= Calendar.getInstance().get(Calendar.YEAR);
        copyrightInfo.setText(String.format(UIUtils.getString(R.string.about_info, year)));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.comment_campus://去市场评论
                shareAppShop("com.solrifen.cpdaily");
                break;
        }
    }

    public void shareAppShop(String package_name){
        try {
            Uri uri = Uri.parse("market://details?id=" + package_name);
            Intent intent=new Intent(Intent.ACTION_VIEW, uri);
            // NEW_TASK lets the market app open in its own task. startActivity throws when no
            // installed app handles the market scheme, and the catch turns that into a toast.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            this.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(AboutActivity.this,"您没有安装应用市场",Toast.LENGTH_SHORT).show();
        }
    }


}
