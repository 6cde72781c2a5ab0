package com.belnevia.solrifen.campus.mvp.presenter.app;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.ui.mvp.BaseCommPresenter;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.campus.activity.GuideActivity;
import com.belnevia.solrifen.campus.activity.IdsLoginActivity;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.fragment.base.FragmentConfigEnum;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemBootManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;
import com.belnevia.solrifen.campus.mvp.view.app.ISchoolView;

/**
 * 学校选择：加载租户列表，选中学校后按进入方式继续登录或以游客身份进入首页
 */
public class SchoolSelectPresenter extends BaseCommPresenter<ISchoolView> {

    public SchoolSelectPresenter() {
    }

    @Override
    protected void startShow() {
        MessageManager.showProgressDialog("加载学校信息...", false);
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final String tenantList = new CpdailyProtocol().getTenantList();
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageManager.closeCrrentDialog();
                        if (TextUtils.isEmpty(tenantList)) {
                            Toast.makeText(mView.getPageActivity(), "网络不稳定！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        mView.refreshTenant(tenantList);
                    }
                });
            }
        });
    }

    /**
     * 选中学校
     *
     * @param clickType 进入方式：1-登录 4-工号登录 其他-游客
     * @param selected  选中的学校
     */
    public void selectTenantInfo(int clickType, TenantInfo selected) {
        TenantInfo tenantInfo = SystemManager.initTenantInfoAndConfigWhenTenantChange(selected);
        if (tenantInfo == null) {
            Toast.makeText(mView.getPageActivity(), "网络不稳定！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (clickType == GuideActivity.CLICK_TYPE_LOGIN) {//用户点击的是登录
            Intent intent = new Intent(mView.getPageActivity(), IdsLoginActivity.class);
            intent.putExtra("click_type", clickType);
            intent.putExtra("loginType", tenantInfo.joinType);
            intent.putExtra("loginName", tenantInfo.name);
            mView.getPageActivity().startActivity(intent);
        } else if (clickType == GuideActivity.CLICK_TYPE_SCHOOL_LOGIN) {//工号登录
            PageHelper.open(FragmentConfigEnum.school_number_login);
        } else {//用户点击的是游客
            //标记用户点击了游客
            CacheFactory.refresSpCache("is_vister", boolean.class, true);
            //存储游客选择的学校信息
            CacheFactory.refresSpCache("visitor_choose_school", String.class, tenantInfo.getId());
            SystemBootManager.getInstance().bootGuide(SystemBootManager.GUIDE_PAGE_CLOSE, mView.getPageActivity());
        }
    }
}
