/*
 * Drives school selection on the guide page. selectTenantInfo fetches the tenant list on a pool
 * thread, then on the main thread picks one tenant and initializes it through SystemManager. It
 * then either opens the login screen or records a visitor choice and closes the guide. The raw
 * list JSON is kept in mTenantInfoList so later selections skip the request. LoadListener is
 * notified only when a selection completes.
 */
package com.belnevia.solrifen.campus.mvp.presenter.app;

import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.ui.mvp.BaseCommPresenter;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.campus.activity.GuideActivity;
import com.belnevia.solrifen.campus.activity.IdsLoginActivity;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemBootManager;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;
import com.belnevia.solrifen.campus.mvp.view.app.IGuideView;

import java.util.List;

public class GuidePresenter extends BaseCommPresenter<IGuideView> {
    /**
     * Raw tenant JSON array. It is written on a pool thread and read on the main thread, and it is
     * refetched only while it is empty or null.
     */
    private String mTenantInfoList;

    public GuidePresenter() {
    }

    @Override
    protected void startShow() {
        SystemBootManager.getInstance().bootGuide( SystemBootManager.GUIDE_PAGE_OPEN , mView.getPageActivity());
    }

    /**
     * 单击学校选择界面中选择学校后，被调用处理事务
     *
     * @param clickType     点击事件导致的进入, 1-登录 其他-游客
     * @param indexSelected 选择了哪个学校
     */
    public void selectTenantInfo(
            final int clickType , final int indexSelected , final String joinTenantId ,
            final LoadListener loader
    ) {
        MessageManager.showProgressDialog( "加载学校信息..." , false );
        ThreadManager.getLongPool().execute( new Runnable() {
            @Override
            public void run() {
                // A list fetched earlier is reused; a failed or empty fetch leaves this empty, so
                // the next call tries again.
                if (TextUtils.isEmpty( mTenantInfoList )) {
                    CpdailyProtocol protocol = new CpdailyProtocol();
                    mTenantInfoList = protocol.getTenantList();
                }

                UIUtils.runInMainThread( new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is closed before parsing, so it is dismissed on the failure
                        // paths too.
                        MessageManager.closeCrrentDialog();
                        List<TenantInfo> tenantInfos = JSON.parseArray(
                                mTenantInfoList , TenantInfo.class );
                        // An absent, unparseable or empty list shows a toast and returns without
                        // calling the loader.
                        if (tenantInfos == null || tenantInfos.isEmpty()) {
                            Toast.makeText( mView.getPageActivity() , "网络不稳定！" , Toast.LENGTH_SHORT ).show();
                            return;
                        }

                        TenantInfo tenantInfo = null;
                        // A non-empty joinTenantId takes priority over indexSelected.
                        // findTenantIndex returns 0 when no id matches, so the first tenant is
                        // used in that case. indexSelected must be within the list, since get is
                        // not guarded.
                        if(!TextUtils.isEmpty( joinTenantId )) {
                            int newIndex = findTenantIndex( joinTenantId , tenantInfos );
                            tenantInfo = SystemManager.initTenantInfoAndConfigWhenTenantChange(
                                    tenantInfos.get( newIndex )
                            );
                        } else {
                            tenantInfo = SystemManager.initTenantInfoAndConfigWhenTenantChange(
                                    tenantInfos.get( indexSelected )
                            );
                        }
                        // A null result from tenant initialization is reported with the same
                        // network toast, and the loader is not called.
                        if (tenantInfo == null) {
                            Toast.makeText( mView.getPageActivity() , "网络不稳定！" , Toast.LENGTH_SHORT ).show();
                            return;
                        }

                        // The login path leaves the guide open; IdsLoginPresenter finishes
                        // GuideActivity.mInstance after a successful login.
                        if (clickType == GuideActivity.CLICK_TYPE_LOGIN) {//用户点击的是登录
                            Intent intent = new Intent( mView.getPageActivity() ,
                                    IdsLoginActivity.class );
                            intent.putExtra( "loginType" , tenantInfo.joinType );
                            intent.putExtra( "loginName" , tenantInfo.name);
                            mView.getPageActivity().startActivity( intent );
                        } else {//用户点击的是游客
                            //标记用户点击了游客
                            CacheFactory.refresSpCache(
                                    "is_vister" , boolean.class , true );
                            //存储游客选择的学校信息
                            CacheFactory.refresSpCache(
                                    "visitor_choose_school" , String.class , tenantInfo.getId() );
                            SystemBootManager.getInstance().bootGuide( SystemBootManager.GUIDE_PAGE_CLOSE ,
                                    mView.getPageActivity());
                        }

                        // Reached only after a tenant was initialized, since both failure checks
                        // return early.
                        if (loader != null) loader.loadFinish();
                    }
                } );
            }
        } );
    }

    /**
     * Matches ids case-insensitively and the first match wins. It returns 0 for an empty id, an
     * empty list or no match. For example, with ids ["a","B"], "b" gives 1 and "c" gives 0.
     */
    private int findTenantIndex(
          String findTenantId , List<TenantInfo> infos
    ) {
        int newIndex = 0;
        if(!TextUtils.isEmpty( findTenantId )
                && infos != null
                && infos.size() > 0) {
            for (int i = 0, size = infos.size(); i < size; i++) {
                TenantInfo info = infos.get( i );
                if(findTenantId.equalsIgnoreCase( info.getId() )) {
                    newIndex = i;
                    break;
                }
            }
        }
        return newIndex;
    }

    public interface LoadListener {
        void loadFinish();
    }
}
