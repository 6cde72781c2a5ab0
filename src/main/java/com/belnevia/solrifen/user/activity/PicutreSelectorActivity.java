package com.belnevia.solrifen.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;

import java.io.File;
import java.util.ArrayList;

/**
 * 相册选图页：承载 PictureSelectorFragment。
 * 入参 show_camera（是否显示拍照格）、select_count_mode（0 单选，1 多选）、max_select_count（最多张数）；
 * 选好后以 RESULT_OK 返回，结果在 select_result（图片路径列表）。
 */
public class PicutreSelectorActivity extends MvpActivity implements PictureSelectorFragment.Callback {

    public static final String EXTRA_SHOW_CAMERA = "show_camera";
    public static final String EXTRA_SELECT_MODE = "select_count_mode";
    public static final String EXTRA_SELECT_COUNT = "max_select_count";
    public static final String EXTRA_RESULT = "select_result";
    /** 拍照请求码，与 ImageSelectUtils.takePhoto 一致 */
    public static final int REQUEST_CAMERA = 10000;

    private static final String KEY_CAMERA_FILE = "camera_file";

    private File cameraFile;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_fragment_container;
    }

    @Override
    public boolean isNeedStatusBarTransAndFullScreen() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null && savedInstanceState.getString(KEY_CAMERA_FILE) != null) {
            cameraFile = new File(savedInstanceState.getString(KEY_CAMERA_FILE));
        }
        if (savedInstanceState == null) {
            Intent intent = getIntent();
            Bundle args = new Bundle();
            args.putBoolean(EXTRA_SHOW_CAMERA, intent.getBooleanExtra(EXTRA_SHOW_CAMERA, false));
            args.putInt(EXTRA_SELECT_MODE, intent.getIntExtra(EXTRA_SELECT_MODE, 1));
            args.putInt(EXTRA_SELECT_COUNT, intent.getIntExtra(EXTRA_SELECT_COUNT, 9));
            PictureSelectorFragment fragment = new PictureSelectorFragment();
            fragment.setArguments(args);
            getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
        }
    }

    @Override
    public void onSelectDone(ArrayList<String> paths) {
        Intent data = new Intent();
        data.putStringArrayListExtra(EXTRA_RESULT, paths);
        setResult(Activity.RESULT_OK, data);
        finish();
    }

    @Override
    public void onCameraShot(File tmpFile) {
        cameraFile = tmpFile;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (cameraFile != null) {
            outState.putString(KEY_CAMERA_FILE, cameraFile.getAbsolutePath());
        }
    }

    @Override
    public void onCancel() {
        setResult(Activity.RESULT_CANCELED);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CAMERA) {
            if (resultCode == Activity.RESULT_OK && cameraFile != null && cameraFile.exists()) {
                ArrayList<String> paths = new ArrayList<>();
                paths.add(cameraFile.getAbsolutePath());
                onSelectDone(paths);
            } else if (cameraFile != null && cameraFile.exists() && cameraFile.length() == 0) {
                cameraFile.delete();
            }
        }
    }
}
