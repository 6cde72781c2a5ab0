/*
 * Routes an incoming deep link to a screen. It reads query parameters from the launching intent's
 * data URI and decides whether the link belongs to the signed-in user's own tenant, then branches
 * on the action parameter. Links that need a signed-in user send guests to the login page. Links
 * for another tenant, or without access, show a full-screen dialog whose button leads home or to
 * login. The activity finishes itself at once, except while such a dialog is showing, where the
 * click handler finishes it.
 */
package com.belnevia.solrifen.plus.ui.common;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.GuideActivity;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.config.HttpUrlManger;
import com.belnevia.solrifen.campus.config.PageHelper;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.plus.base.MvpActivity;

import java.util.Locale;

import unnamed.JumpUtils;
import unnamed.PageNavigator;
import unnamed.CircleVisibility;
import unnamed.DialogUtils;

public class SchemeActivity extends MvpActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_schema);
        // getData() is null when the activity starts without a URI, which takes the final else
        // branch to home or login.
        Uri data = getIntent().getData();
        if (data != null) {
            String action = data.getQueryParameter("action");
            String url = data.getQueryParameter("openUrl");
            String tenantId = data.getQueryParameter("tenantId");
            String tenantName = data.getQueryParameter("tenantName");
            // A fallback tenant name keeps the later no-access message from showing an empty name.
            if (TextUtils.isEmpty(tenantName)) {
                tenantName = "该所";
            }
            String freshId = data.getQueryParameter("freshId");
            String h5url = data.getQueryParameter("localUrl");
            String tip = data.getQueryParameter("tips");
            String inistTenantId = SystemManager.getInstance().getTenantId();
            // The link counts as the own tenant when the stored tenant id matches the link's id
            // ignoring case (stored "ABC" and link "abc" match), or when the link has no tenantId
            // at all; an empty stored id never matches a non-empty link id.
            boolean theInstitution = false;
            if (!TextUtils.isEmpty(inistTenantId) && inistTenantId.equalsIgnoreCase(tenantId)) {
                //是本校
                theInstitution = true;
            }
            if (TextUtils.isEmpty(tenantId)) {
                theInstitution = true;
            }
            if ("openApp".equals(action) && !TextUtils.isEmpty(url)) {
                // The login check is a substring test on the whole URL, so "needLogin=true"
                // anywhere in it triggers the redirect for guests.
                if (url.contains("needLogin=true") && !SystemManager.getInstance().isLogin()) {
                    PageHelper.openLoginPage();
                    finish();
                    return;
                }
                // For the own tenant the URL is followed only if isAppUrl accepts it; either way
                // the activity finishes below.
                if (theInstitution) {
                    if (isAppUrl(url)) {
                        JumpUtils.jumpByUrl(this, url);
                    }
                } else if (!TextUtils.isEmpty(tip)) {
                    // For another tenant with a tips text, the dialog shows that text and the
                    // return keeps the activity open until the button handler finishes it; without
                    // tips the activity just finishes.
                    Dialog dialog = DialogUtils.createFullScreenDialog(this, R.layout.layout_perssion_dialog);
                    ((TextView) dialog.findViewById(R.id.tv_desc)).setText(tip);
                    dialog.findViewById(R.id.i_know).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (SystemManager.getInstance().isLogin()) {
                                startActivity(new Intent(SchemeActivity.this, HomeActivity.class));
                                finish();
                            } else {
                                PageHelper.openLoginPage();
                                finish();
                            }
                        }
                    });
                    dialog.show();
                    return;


                }
                finish();
                return;

            } else if ("openFresh".equals(action)) {
                // Every path in openFresh returns here: paths that open a page call finish
                // themselves, while dialog paths leave finishing to the click handler.
                if (theInstitution) {
                    if (SystemManager.getInstance().isLogin()) {
                        if (CircleVisibility.canShowCircle()) {
                            PageNavigator.startFreshDetail(this, freshId);
                            finish();
                        } else {
                            Dialog dialog = DialogUtils.createFullScreenDialog(this, R.layout.layout_perssion_dialog);
                            ((TextView) dialog.findViewById(R.id.tv_desc)).setText(R.string.permission_tip);
                            View.OnClickListener onClickListener = new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    if (SystemManager.getInstance().isLogin()) {
                                        startActivity(new Intent(SchemeActivity.this, HomeActivity.class));
                                        finish();
                                    } else {
                                        PageHelper.openLoginPage();
                                        finish();
                                    }
                                }
                            };
                            // The close icon and the button share one listener, which rechecks
                            // login at click time to pick home or the login page.
                            dialog.findViewById(R.id.notification_close).setOnClickListener(onClickListener);
                            dialog.findViewById(R.id.i_know).setOnClickListener(onClickListener);

                            dialog.show();
                        }
                    } else {
                        PageHelper.openLoginPage();
                        finish();
                    }
                } else {
                    if (!SystemManager.getInstance().isLogin()) {
                        PageHelper.openLoginPage();
                        finish();
                    } else {
                        // The tenant name from the link, or its fallback, is formatted into the
                        // no-access message.
                        Dialog dialog = DialogUtils.createFullScreenDialog(this, R.layout.layout_perssion_dialog);
                        ((TextView) dialog.findViewById(R.id.tv_desc)).setText(String.format(Locale.CHINA, "您无权访问%s的同学圈，去看看自己校内新鲜事吧~", tenantName));
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (SystemManager.getInstance().isLogin()) {
                                    startActivity(new Intent(SchemeActivity.this, HomeActivity.class));
                                    finish();
                                } else {
                                    PageHelper.openLoginPage();
                                    finish();
                                }
                            }
                        };
                        dialog.findViewById(R.id.notification_close).setOnClickListener(listener);
                        dialog.findViewById(R.id.i_know).setOnClickListener(listener);
                        dialog.show();
                    }

                }
                return;
            } else if (TextUtils.equals(action, "openPage")) {
                String openPageStr = data.toString();
                if (openPageStr.startsWith("campusnextins://mamp://youzan")) {
                    JumpUtils.jumpByUrl(this, openPageStr.replace("campusnextins://", ""));
                }
                finish();
                return;
            } else if (!TextUtils.isEmpty(freshId) && !TextUtils.isEmpty(h5url) && !"undefined".equalsIgnoreCase(freshId) && !"undefined".equalsIgnoreCase(h5url) && theInstitution && isAppUrl(h5url)) {
                String resourceId = data.getQueryParameter("resourceId");
                String redirect = data.getQueryParameter("redirect");

                if (!TextUtils.isEmpty(resourceId)) {
                    // Extra parameters are appended after the existing URL with '&'. For example,
                    // .../page?id=1 with resourceId 7 gives .../page?id=1&resourceId=7; values go
                    // in as getQueryParameter decoded them.
                    h5url = h5url + "&resourceId=" + resourceId;
                }

                if (!TextUtils.isEmpty(redirect)) {
                    h5url = h5url + "&redirect=" + redirect;
                }
                PageNavigator.startConsultDetail(this, h5url, freshId);
            } else if (SystemManager.getInstance().isLogin()) {
                startActivity(new Intent(this, HomeActivity.class));
            } else {
                // Guests go to the guide screen with a flag to forward to login and with the
                // link's tenantId, which may be null.
                Intent intent = new Intent(this, GuideActivity.class);
                intent.putExtra("forwardLogin", true);
                intent.putExtra("tenantId", tenantId);
                startActivity(intent);
            }

        } else {
            if (SystemManager.getInstance().isLogin()) {
                startActivity(new Intent(this, HomeActivity.class));
            } else {
                PageHelper.openLoginPage();
            }
        }
        // This is reached by every path that did not return earlier, including the case with no
        // URI.
        finish();
    }

    /** An outside link may open only the app's own routes (mamp://) and pages of its server. */
    private static boolean isAppUrl(String url) {
        // Because && binds tighter than ||, a mamp URL passes with any host. An http or https URL
        // passes only when its host exactly equals the host of one of the two base URLs from
        // HttpUrlManger. A URL with no scheme fails.
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        return "mamp".equals(scheme) || ("http".equals(scheme) || "https".equals(scheme))
                && (TextUtils.equals(host, Uri.parse(HttpUrlManger.appBasisUrl()).getHost())
                || TextUtils.equals(host, Uri.parse(HttpUrlManger.appPageBasisUrl()).getHost()));
    }
}
