/*
 * Opens app screens and collects image paths from the camera or from an image picker. Most
 * navigation works from the foreground activity, while the login screens start from the
 * application context with a new-task flag. The image methods set a result handler on the
 * foreground activity and then start the capture or picker for a result. When the result arrives,
 * the handler appends paths to the caller's list and runs the caller's callback.
 */
package com.belnevia.solrifen.campus.config;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.Nullable;

import com.chinark.apppickimagev3.ui.MultiImageSelectorActivity;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.comm.publicclazz.CallActivityResult;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.util.file.FileUtils;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.GuideActivity;
import com.belnevia.solrifen.campus.activity.HomeActivity;
import com.belnevia.solrifen.campus.activity.IdsLoginActivity;
import com.belnevia.solrifen.campus.activity.PublicNormalActivity;
import com.belnevia.solrifen.campus.fragment.base.FragmentConfigEnum;
import com.belnevia.solrifen.campus.manager.SystemManager;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.plus.ui.login.MultiLoginActivity;
import com.belnevia.solrifen.user.activity.PicutreSelectorActivity;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PageHelper {

    /**
     * Request code shared by openPhoto and openAblum; their handlers ignore results that carry any
     * other code.
     */
    private static final int OPEN_PHOTO_INTENT = 9999;
    /**
     * Request code for openCamera; only a result with this code adds the photo path.
     */
    private static final int REQUEST_CAMERA = 100;

    /**
     * Starts the shared host activity, passing the enum's index under the extra fragment_index.
     */
    public static void open(FragmentConfigEnum def) {
        Intent intent = new Intent(BaseActivity
                .getForegroundActivity(), PublicNormalActivity.class);
        intent.putExtra("fragment_index", def.getIndex());
        BaseActivity.getForegroundActivity().startActivity(intent);
    }

    public static void openHomePage() {
        // When called from another thread, the start is posted to the main thread.
        if (UIUtils.isRunInMainThread()) {
            doOpenHomePageAction();
        } else {
            UIUtils.runInMainThread(new Runnable() {
                @Override
                public void run() {
                    doOpenHomePageAction();
                }
            });
        }
    }

    public static void openLoginPage() {
        openLoginPage(false);
    }

    public static void openLoginPage(boolean forwardLogin) {
        // Third-party login takes precedence; otherwise the tenant's joinType is passed as
        // loginType, and with no tenant info no screen opens.
        if (ModuleCommImpl.getInstance().isNeedThirdPartyLogin()) {
            Intent intent = new Intent(UIUtils.getContext(), MultiLoginActivity.class);
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from the
            // application context rather than from an activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            UIUtils.getContext().startActivity(intent);
        } else {
            TenantInfo tenantInfo = SystemManager.getInstance().getTenantInfo();
            if (tenantInfo != null) {
                Intent intent = new Intent(UIUtils.getContext(), IdsLoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("loginType", tenantInfo.joinType);
                UIUtils.getContext().startActivity(intent);
            }
        }
    }

    public static void openGuideThenJumpSchoolOrIdsLogin(@Nullable String preferTenantId) {
        BaseActivity activity = BaseActivity.getForegroundActivity();
        // Returns early when the guide is already in front, so repeated calls don't stack guide
        // screens.
        if (activity instanceof GuideActivity) {
            return;
        }
        Intent intent = new Intent(activity, GuideActivity.class);
        intent.putExtra("forwardLogin", true);
        // preferTenantId may be null and is passed on unchanged as tenantId.
        intent.putExtra("tenantId", preferTenantId);
        activity.startActivity(intent);
    }

    private static void doOpenHomePageAction() {
        BaseActivity activity = BaseActivity.getForegroundActivity();
        // Does nothing when the home screen is already in front.
        if (activity instanceof HomeActivity) {
            return;
        }
        Intent intent = new Intent(activity, getMainPageClass());
        // With CLEAR_TOP, if a home instance already runs in the task, the activities above it are
        // finished instead of a new copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        activity.startActivity(intent);
    }

    public static Class getMainPageClass() {
        return HomeActivity.class;
    }

    public static void openCamera(List<String> bag, Runnable callBackAction) {
        BaseActivity activity = BaseActivity.getForegroundActivity();
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Proceeds only when some app can handle image capture; otherwise a no-camera toast is
        // shown and the callback is never run.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            // The target file is chosen before capture and registered with MediaStore, and the
            // returned Uri goes out as EXTRA_OUTPUT so the camera writes the image there.
            final File mTmpFile = createTmpFile();
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.DATA, mTmpFile.getAbsolutePath());
            Uri fileUri = activity.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            activity.setCallActivityResult(new CallActivityResult() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    // The path is added only on RESULT_OK with this request code and an existing
                    // file, but the callback below runs for every result, including cancels, so
                    // callers check the list themselves.
                    if (requestCode == REQUEST_CAMERA) {
                        if (resultCode == Activity.RESULT_OK) {
                            if (mTmpFile != null && mTmpFile.exists()) {
                                bag.add(mTmpFile.getAbsolutePath());
                            }
                        }
                    }
                    if (null != callBackAction) {
                        callBackAction.run();
                    }
                }
            });
            activity.startActivityForResult(intent, REQUEST_CAMERA);
        } else {
            UIUtils.showToastSafe(UIUtils.getString(R.string.msg_no_camera));
        }
    }

    //创建照片临时文件
    private static File createTmpFile() {
        File file;
        // With external storage mounted, the file goes under DCIM/Camera, named IMG_ plus a
        // yyyyMMdd_HHmmss stamp and .jpg; otherwise it goes in the cache directory from FileUtils,
        // named by the stamp alone.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            File cameraDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                    .format(new Date());
            String cameraFileDir = cameraDir.getAbsolutePath() + "/Camera";
            String tmpPhotoFile = "IMG_" + timeStamp + ".jpg";
            file = new File(cameraFileDir + File.separator + tmpPhotoFile);
        } else {
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA)
                    .format(new Date());
            String tmpPhotoFile = FileUtils.getCacheDirectory(UIUtils.getContext(), true, true)
                    .getPath() + File.separator + timeStamp + ".jpg";
            file = new File(tmpPhotoFile);
        }
        return file;
    }

    public static void openPhoto(int maxSelect, List<String> bag, Runnable callBackAction) {
        BaseActivity activity = BaseActivity.getForegroundActivity();
        // Unlike openCamera, the callback runs only on RESULT_OK with OPEN_PHOTO_INTENT, so a
        // cancelled picker never calls it.
        activity.setCallActivityResult(new CallActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == OPEN_PHOTO_INTENT) {
                        // Selected paths come from the select_result extra and are appended to the
                        // caller's list, which keeps its earlier entries.
                        ArrayList<String> result = data.getStringArrayListExtra("select_result");
                        if (null != result) {
                            bag.addAll(result);
                        }
                        if (null != callBackAction) {
                            callBackAction.run();
                        }
                    }
                }
            }
        });
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", false);
        // 设置模式 (支持 单选 或者 多选)
        intent.putExtra("select_count_mode", 1);
        // 最大图片选择数量
        intent.putExtra("max_select_count", maxSelect);
        activity.startActivityForResult(intent, OPEN_PHOTO_INTENT);
    }

    /**
     * 打开相册获取图片
     */
    public static void openAblum(int maxSelect, List<String> bag, Runnable callBackAction) {
        // Same flow as openPhoto, with the same extras and request code, except that the picker
        // started is PicutreSelectorActivity.
        BaseActivity activity = BaseActivity.getForegroundActivity();
        activity.setCallActivityResult(new CallActivityResult() {
            @Override
            public void onActivityResult(int requestCode, int resultCode, Intent data) {
                if (resultCode == Activity.RESULT_OK) {
                    if (requestCode == OPEN_PHOTO_INTENT) {
                        ArrayList<String> result = data.getStringArrayListExtra("select_result");
                        if (null != result) {
                            bag.addAll(result);
                        }
                        if (null != callBackAction) {
                            callBackAction.run();
                        }
                    }
                }
            }
        });
        Intent intent = new Intent(activity, PicutreSelectorActivity.class);
        // 是否显示调用相机拍照
        intent.putExtra("show_camera", false);
        // 设置模式 (支持 单选 或者 多选)
        intent.putExtra("select_count_mode", 1);
        // 最大图片选择数量
        intent.putExtra("max_select_count", maxSelect);
        activity.startActivityForResult(intent, OPEN_PHOTO_INTENT);
    }
}
