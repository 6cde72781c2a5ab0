/*
 * Shows a popup menu built from a parcelable list extra of home display items; each item routes
 * its open URL through handleClick. handleClick records a tracking event and then picks an action
 * by the URL's lower-cased prefix. The actions are: the user's own QR code page, a camera scan, a
 * cached payment code page, a cached quancun target, or otherwise a browse page. For a scan, a
 * result callback is registered on the foreground activity before the capture screen starts, and
 * the result text is then dispatched by its content. Tapping the shadow closes the popup; finish
 * also applies the fade animation.
 */
package com.belnevia.solrifen.campus.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dtr.zxing.activity.CaptureActivity;
import com.module.basis.comm.publicclazz.CallActivityResult;
import com.module.basis.system.permission.PermissionItem;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.application.ApplicationOpenHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.mvp.base.track.shence.QuickMenuEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.HomeDisplayItemInfo;
import com.belnevia.solrifen.user.activity.BasePermissionActivity;
import com.belnevia.solrifen.user.activity.MyQrCodeActivity;

import java.util.ArrayList;
import java.util.List;

import unnamed.ApiClient;
import unnamed.GlideHelper;
import unnamed.JumpUtils;
import unnamed.ResultObserver;

public class ScanPopActivity extends BasePermissionActivity implements View.OnClickListener {

    /**
     * Intent extra key for the menu item list read in onCreate.
     */
    public static final String DISPLAY_INFO = "HomeDisplayItemInfo";
    /**
     * Request code the scan callback checks, so results from other requests are ignored.
     */
    private static final int REQUEST_CODE = 10000;
    private LinearLayout menuLinear;

    /**
     * 判断摄像头是否可以使用
     */
    public static boolean isCameraCanUse() {
        boolean canUse = true;
        // Camera.open() returns null on devices without a back-facing camera and throws if the
        // camera cannot be opened; either case yields false. A camera that opens is released at
        // once, so the check holds nothing.
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            canUse = false;
        }
        if (mCamera == null) {
            canUse = false;
        } else {
            mCamera.release();
        }
        return canUse;
    }

    /**
     * Works as a static method so any activity can route a menu URL. The popup is closed only when
     * it is the caller and the chosen branch did not return early.
     */
    public static void handleClick(Activity activity, final String label, String url) {
        ShenCeHelper.track(
                ShenCeEvent.CLICK_SELECT_QUICK_MENU.getActionName(),
                new QuickMenuEventProperty(label).toJsonObject()
        );
        if (url.toLowerCase().startsWith("mamp://qrcoder")) {
            activity.startActivity(new Intent(activity, MyQrCodeActivity.class));
        } else if (url.toLowerCase().startsWith("mamp://scan")) {
            // Returning here also skips the finish at the end, so the popup stays open after the
            // toast.
            if (!isCameraCanUse()) {
                UIUtils.showToastSafe("摄相机权限被禁止");
                return;
            }
            final BaseActivity foregroundActivity = BaseActivity.getForegroundActivity();
            // Registered before the capture screen is started so the foreground activity can hand
            // its result to this callback.
            foregroundActivity.setCallActivityResult(new CallActivityResult() {
                // 处理二维码扫描结果
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // Ignores cancelled scans and results for other request codes.
                    if (resultCode == RESULT_OK && requestCode == REQUEST_CODE) {
                        Bundle bundle = data.getExtras();
                        String result = bundle.getString("result");
                        if (result.contains("https://www.campus.example/CampusNext/?")) {
                            result = result.replace("https://www.campus.example/CampusNext/?", "");
                            JumpUtils.jumpByUrl(foregroundActivity,result);
                        } else if (result.contains("v3/campusmedia/login/mobile/bindLoginId")) {
                            // Requests the scanned URL itself. Success shows a login toast; an
                            // error shows its API message only when that message is non-empty.
                            ApiClient.getInstance().requestDynamicUrl(result, new ResultObserver<Object>() {
                                @Override
                                public void onNextDo(Object response) {
                                    Toast.makeText(foregroundActivity, "登录成功", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onError(Throwable t) {
                                    super.onError(t);
                                    String msg = getApiErrorMsg(t);
                                    if (!TextUtils.isEmpty(msg)) {
                                        Toast.makeText(foregroundActivity, msg, Toast.LENGTH_SHORT).show();
                                    }
                                }
                            });
                        } else if (result.startsWith("http") || result.startsWith("mamp")) {
                            // Texts not caught above that start with "http" or "mamp" are opened
                            // by URL.
                            JumpUtils.jumpByUrl(foregroundActivity, result);
                        } else {
                            // All other text goes to ScanDetailActivity under the "result" key it
                            // reads.
                            Intent resultIntent = new Intent(foregroundActivity, ScanDetailActivity.class);
                            Bundle bundle2 = new Bundle();
                            bundle2.putString("result", result);
                            resultIntent.putExtras(bundle2);
                            foregroundActivity.startActivity(resultIntent);
                        }
                    }
                }
            });
            Intent intent = new Intent(foregroundActivity, CaptureActivity.class);
            foregroundActivity.startActivityForResult(intent, REQUEST_CODE);
        }else if(url.toLowerCase().startsWith("mamp://payment_code")){
            // An empty cached value returns early, so nothing opens and the popup stays open.
            String paymentCodeUrl = CacheFactory.loadSpCache("ecard_pay_code",String.class,"");
            if(TextUtils.isEmpty(paymentCodeUrl)) return;
            BrowsePageActivity.open(label,paymentCodeUrl);
        }else if(url.toLowerCase().startsWith("mamp://quancun")){
            String directUrl = CacheFactory.loadSpCache("ecard_quan_cun",String.class,"");
            if (TextUtils.isEmpty(directUrl)) return;
            if (directUrl.startsWith("mamp://")){
                ApplicationOpenHelper.showAppCheck(label,directUrl);
            }else {
                BrowsePageActivity.open(label,directUrl);
            }
        }
        else {
            BrowsePageActivity.open(label, url);
        }

        // Other callers stay open; only the popup finishes itself.
        if (activity instanceof ScanPopActivity) {
            activity.finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the popup opens with the fade animation.
        overridePendingTransition(R.anim.scan_fade_in, R.anim.scan_fade_out);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.menu_home_scan);
        menuLinear = (LinearLayout) findViewById(R.id.menuLinear);
        findViewById(R.id.shadow).setOnClickListener(this);
        ArrayList<HomeDisplayItemInfo> homeDisplayItemInfoList =
                getIntent().getParcelableArrayListExtra(DISPLAY_INFO);
        configMenuItem(homeDisplayItemInfoList);
    }

    public void configMenuItem(List<HomeDisplayItemInfo> homeDisplayItemInfoList) {
        // A null list leaves the menu as it is. Existing views are removed first, so calling again
        // replaces the items instead of adding to them.
        if (homeDisplayItemInfoList != null) {
            menuLinear.removeAllViews();
            for (int i = 0; i < homeDisplayItemInfoList.size(); i++) {
                final HomeDisplayItemInfo model = homeDisplayItemInfoList.get(i);
                View itemView = LayoutInflater.from(UIUtils.getContext()).inflate(R.layout.menu_home_scan_item, null);
                ImageView menuItemIcon = itemView.findViewById(R.id.menuItemIcon);
                TextView menuItemText = itemView.findViewById(R.id.menuItemTv);
                View menuItemSplit = itemView.findViewById(R.id.menuItemSplit);
                // Hides the divider under the last item only; with three items, the first two show
                // one.
                if (i == homeDisplayItemInfoList.size() - 1) {
                    menuItemSplit.setVisibility(View.GONE);
                }
                GlideHelper.with(this).load(model.icon).into(menuItemIcon);
                menuItemText.setText(model.name);
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        handleClick(ScanPopActivity.this, model.name, model.openUrl);
                    }
                });
                menuLinear.addView(itemView);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.shadow:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected PermissionItem[] needCheckPermission() {
        // Declares only the camera permission, with the text shown when it is refused.
        PermissionItem[] permissionItems = new PermissionItem[1];
        String desc = "取消相机权限应用无法使用拍照功能";
        permissionItems[0] = new PermissionItem(Manifest.permission.CAMERA, desc, true, null);
        return permissionItems;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.scan_fade_in, R.anim.scan_fade_out);
    }

}
