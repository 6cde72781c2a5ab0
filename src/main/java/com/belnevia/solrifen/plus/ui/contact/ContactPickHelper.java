package com.belnevia.solrifen.plus.ui.contact;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;

import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.plus.model.UserComplete;
import com.belnevia.solrifen.plus.utils.ShareUtils;

import unnamed.PageNavigator;
import unnamed.ToastUtils;

/**
 * 通讯录各页面共用的选人逻辑：
 * 带分享内容（share_data）时，选中的人收到站内分享；@人模式（is_at_people）时，选中的人通过 "user" 返回；
 * 其余情况打开此人的主页。子页面以 REQUEST_PICK 打开，成功时逐级带结果关闭。
 */
public class ContactPickHelper {
    public static final String SHARE_DATA = "share_data";
    public static final String IS_AT_PEOPLE = "is_at_people";
    public static final String USER = "user";
    public static final int REQUEST_PICK = 100;

    public static void onUserPicked(final Fragment fragment, UserComplete user, FreshCustomRes shareData, boolean isAtPeople) {
        final Activity activity = fragment.getActivity();
        if (activity == null || user == null) {
            return;
        }
        if (shareData != null) {
            ShareUtils.showShareToUserDialog(activity, user, shareData, new ShareUtils.ShareResultListener() {
                @Override
                public void shareSuccess() {
                    ToastUtils.showSuccessOnActivity(activity, "分享成功");
                    activity.setResult(Activity.RESULT_OK);
                    activity.finish();
                }

                @Override
                public void shareFail(String info) {
                    ToastUtils.showErrorOnActivity(activity, "分享失败");
                }
            });
        } else if (isAtPeople) {
            activity.setResult(Activity.RESULT_OK, new Intent().putExtra(USER, user));
            activity.finish();
        } else {
            PageNavigator.startUserPage(activity, user.getId(), user.getUserRole());
        }
    }

    /**
     * 子页面（选人）成功返回时，本页带同样的结果关闭。返回 true 表示已处理。
     */
    public static boolean onPickResult(Fragment fragment, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK) {
            return false;
        }
        Activity activity = fragment.getActivity();
        if (activity != null) {
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
        return true;
    }

    /**
     * 打开子页面：带上分享内容与@人模式；需要回传结果时以 REQUEST_PICK 打开。
     */
    public static void open(Fragment fragment, Intent intent, FreshCustomRes shareData, boolean isAtPeople) {
        intent.putExtra(SHARE_DATA, shareData).putExtra(IS_AT_PEOPLE, isAtPeople);
        if (shareData != null || isAtPeople) {
            fragment.startActivityForResult(intent, REQUEST_PICK);
        } else {
            fragment.startActivity(intent);
        }
    }
}
