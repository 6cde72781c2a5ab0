/*
 * Edits a school page's cover image and its brief of at most 100 characters, starting from values
 * passed in the launching intent. A new image comes from the camera or the gallery picker, is
 * cropped with UCrop in onActivityResult, and its local path becomes currentImg. img keeps the
 * starting value, so isOperation can tell whether there are unsaved changes. Saving sends
 * currentImg and the brief on a background pool, parses the reply on the main thread, and returns
 * the brief and the server's image to the caller with SchoolPageActivity.RESULT_CODE. With unsaved
 * changes, the back icon and the back key ask before leaving, and a touch outside the focused text
 * field hides the keyboard.
 */
package com.belnevia.solrifen.user.homepage;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.system.permission.PermissionItem;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.manager.SystemBootManager;
import com.belnevia.solrifen.campus.mvp.base.track.TrackActivity;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;
import com.belnevia.solrifen.user.bean.UserSimpleVo;
import com.belnevia.solrifen.user.listener.OnEditHomePageListener;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.ToastUtils;
import unnamed.ConfirmDialog;
import com.nostra13.universalimageloader.core.ImageLoader;
import unnamed.ImageOptions;
import unnamed.ImageSelectUtils;
import unnamed.ListUtils;
import unnamed.PosterImageLoader;

public class SchoolPageEditActivity extends TrackActivity implements View.OnClickListener {
    /**
     * Intent extra keys, used both to read the starting values and to send the saved values back
     * to the caller.
     */
    public static final String BRIEF = "brief";
    public static final String IMG = "img";
    public static final String IS_FROM_LOGIN_PAGE = "isFromLoginPage"; //从登录引导页过来

    private ImageView leftBack;
    private TextView title;
    private TextView rightIcon;
    private RelativeLayout relativeSchoolImg;
    private RelativeLayout cameraMark;
    private ImageView schoolImg;

    private EditText briefContent;
    private TextView briefNum;

    private ViewGroup rootLayout;
    /**
     * Each dialog is built on first use and then reused for the life of the screen.
     */
    private ConfirmDialog alertDialog;
    private ActionSheetDialog cameraSheetDialog;
    private ActionSheetDialog chooseSheetDialog;


    /**
     * brief and img are the starting values, with brief cut to 100 characters. currentImg is the
     * image chosen now, and an empty currentImg means the user deleted the image.
     */
    private String brief;
    private String img;
    private String currentImg;

    /**
     * openCamera creates a new file here for each capture, and the request 10000 branch of
     * onActivityResult reads it back.
     */
    private File cameraFile;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The camera writes into cameraFile; it is kept in case this screen is recreated meanwhile.
        if (cameraFile != null) {
            outState.putString("camera_file", cameraFile.getAbsolutePath());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Restores only when a path was saved, so cameraFile stays null if the camera was never
        // opened.
        if (savedInstanceState.getString("camera_file") != null) {
            cameraFile = new File(savedInstanceState.getString("camera_file"));
        }
    }

    /**
     * Read from IS_FROM_LOGIN_PAGE and false by default. When true, leaving through the back icon,
     * the exit dialog or the save button first calls bootGuide with GUIDE_PAGE_CLOSE.
     */
    private boolean isFromLoginPage;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_school_page_edit;
    }

    @Override
    protected BaseFragment createFragment(int index, boolean isReCreate) {
        // This screen hosts no fragments, so no index gets one.
        return null;
    }


    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        rootLayout = findViewById(R.id.root_layout);
        leftBack = findViewById(R.id.left_icon);
        leftBack.setOnClickListener(this);

        title = findViewById(R.id.common_title);
        title.setText("编辑");

        rightIcon = findViewById(R.id.right_icon);
        rightIcon.setOnClickListener(this);
        // Clears every compound drawable so the right slot shows only the save text.
        rightIcon.setCompoundDrawables(null, null, null, null);
        rightIcon.setText("保存");

        cameraMark = findViewById(R.id.camera_mark);
        cameraMark.setOnClickListener(this);

        relativeSchoolImg = findViewById(R.id.relative_school_img);
        schoolImg = findViewById(R.id.school_img);
        schoolImg.setOnClickListener(this);

        briefContent = findViewById(R.id.brief_content);
        briefContent.setOnClickListener(this);
        briefNum = findViewById(R.id.brief_num);
    }

    /**
     * currentImg starts equal to img, so isOperation reports no image change until the user picks,
     * crops or deletes an image.
     */
    private void getIntentData() {
        Intent intent = getIntent();
        if (intent != null) {
            img = intent.getStringExtra(IMG);
            brief = intent.getStringExtra(BRIEF);
            isFromLoginPage = intent.getBooleanExtra(IS_FROM_LOGIN_PAGE, false);
            currentImg = img;
        }
    }

    @Override
    protected void executePageLogic() {
        getIntentData();
        // A brief longer than 100 characters is cut: 130 characters keep the first 100 and the
        // counter reads "100 / 100". Because brief itself is replaced, isOperation compares
        // against the cut value, so an untouched long brief does not count as an edit.
        if (!TextUtils.isEmpty(brief)) {
            if (brief.length() > 100) {
                brief = brief.substring(0, 100);
            }
            briefContent.setText(brief);
            briefNum.setText(brief.length() + " / 100");
        }


        if (TextUtils.isEmpty(img)) {
            cameraMark.setVisibility(View.VISIBLE);
            relativeSchoolImg.setVisibility(View.GONE);
            schoolImg.setVisibility(View.GONE);
        } else {
            cameraMark.setVisibility(View.GONE);
            relativeSchoolImg.setVisibility(View.VISIBLE);
            schoolImg.setVisibility(View.VISIBLE);
            if (img.contains("http") || img.contains("https")) {
                ImageLoader.getInstance().displayImage(PosterImageLoader.toSmallUrl(img), schoolImg, ImageOptions.ROUNDED_OPTIONS);
            } else {
                ImageLoader.getInstance().displayImage("file://" + img, schoolImg, ImageOptions.ROUNDED_OPTIONS);
            }
        }

        // The watcher is added after the prefilled setText, so the starting brief does not pass
        // through it, which is why the counter is set by hand above.
        briefContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Reads the field's live text instead of charSequence, so the same code stays
                // valid after the text is replaced below.
                Editable editable = briefContent.getText();
                // Typed or pasted input past 100 characters is cut back. setText calls this method
                // again, but that second pass sees exactly 100 and skips the branch, so it cannot
                // loop. Example: pasting 20 characters into 95 gives 115, the text is cut to 100,
                // and a cursor at 115 moves to 100.
                if (editable.length() > 100) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 100);
                    briefContent.setText(newStr);
                    editable = briefContent.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);
                }
                // Runs on every change, including right after a cut, because editable has been
                // read again.
                briefNum.setText(editable.length() + " / 100");
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The back icon follows the same rule as the back key: with unsaved changes it asks
            // first, otherwise it leaves at once.
            case R.id.left_icon:
                if (isOperation()) {
                    editAlertDialog();
                } else {
                    if (isFromLoginPage) {
                        SystemBootManager.getInstance().bootGuide(SystemBootManager.GUIDE_PAGE_CLOSE, this);
                    }
                    finish();
                }

                break;
            // Tapping a shown image offers replace or delete. Tapping the placeholder offers only
            // capture or pick, since there is nothing to delete.
            case R.id.school_img:
                if (chooseSheetDialog == null) {
                    initChooseSheetDialog();
                }
                chooseSheetDialog.showDialog();
                break;
            case R.id.camera_mark:
                if (cameraSheetDialog == null) {
                    initCameraSheetDialog();
                }
                cameraSheetDialog.showDialog();
                break;
            case R.id.brief_content:
                briefContent.setCursorVisible(true);
                break;

            case R.id.right_icon:
                // bootGuide runs before the request, so it happens even if the save then fails.
                if (isFromLoginPage) {
                    SystemBootManager.getInstance().bootGuide(SystemBootManager.GUIDE_PAGE_CLOSE, this);
                }
                saveEditInfo();
                break;
            default:
                break;
        }
    }

    /**
     * Takes a snapshot of the brief and the image on the main thread, then runs the request on the
     * long pool and hands the listener's reply back to the main thread. An empty currentImg sends
     * an empty list, so after a delete the request carries no image.
     */
    private void saveEditInfo() {
        final String briefCopy = TextUtils.isEmpty(briefContent.getText()) ? "" : briefContent.getText().toString();
        final List<String> images = new ArrayList<>();
        if (!TextUtils.isEmpty(currentImg)) {
            images.add(currentImg);
        }
        if (null != images) {
            MessageManager.showProgressDialog("正在保存");
            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    new CpdailyProtocol().editSchoolPageInfo(images, briefCopy, new OnEditHomePageListener() {
                        @Override
                        public void getUrls(final String response) {
                            // A non-empty reply is parsed as UserSimpleVo. A parse failure or an
                            // empty reply shows the error toast and keeps the screen open for
                            // another try.
                            if (!TextUtils.isEmpty(response)) {
                                UIUtils.runInMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UserSimpleVo userSimpleVo = null;
                                        try {
                                            userSimpleVo = JSON.parseObject(response, UserSimpleVo.class);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (userSimpleVo != null) {
                                            Intent intent = new Intent();
                                            intent.putExtra(BRIEF, briefCopy);
                                            // The returned image is the one in the reply, not
                                            // currentImg, so the caller gets the server's value
                                            // instead of the local file path that was sent.
                                            intent.putExtra(IMG, userSimpleVo.img);
                                            setResult(SchoolPageActivity.RESULT_CODE, intent);
                                            finish();
                                        } else {
                                            showBubble();
                                        }

                                    }
                                });
                            } else {
                                UIUtils.runInMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showBubble();
                                    }
                                });
                            }
                            // Reached for both a filled and an empty reply, so the progress dialog
                            // is closed either way.
                            MessageManager.closeProgressDialog();
                        }
                    });
                }
            });
        }
    }

    private void showBubble() {
        ToastUtils.showError(rootLayout, "出了点问题");
    }

    /**
     * Any text differing from the starting brief counts as a change, with null and empty both
     * treated as empty. Either image test counts too, so either side may be empty: img "a.jpg"
     * with currentImg "" (deleted) matches the first test, and img "" with currentImg "/x.jpg"
     * (added) matches the second.
     */
    private boolean isOperation() {
        String briefCopy = TextUtils.isEmpty(briefContent.getText()) ? "" : briefContent.getText().toString();
        if (!briefCopy.equals(TextUtils.isEmpty(brief) ? "" : brief)) {
            return true;
        } else {
            return (StringUtil.isNotEmpty(img) && !img.equals(currentImg)) || (StringUtil.isNotEmpty(currentImg) && !currentImg.equals(img));
        }
    }

    private void editAlertDialog() {
        // Built once and marked non-cancelable. Only its exit button has an action of its own, and
        // the continue button runs nothing.
        if (alertDialog == null) {
            alertDialog = new ConfirmDialog(this);
            alertDialog.builder();
            alertDialog.setTitle("退出此次编辑？");
            alertDialog.setMessage("退出编辑的内容不会被保存");
            alertDialog.setPositiveButton("退出", new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isFromLoginPage) {
                        SystemBootManager.getInstance().bootGuide(SystemBootManager.GUIDE_PAGE_CLOSE, SchoolPageEditActivity.this);
                    }
                    finish();
                }
            });

            alertDialog.setNegativeButton("继续编辑", new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
            alertDialog.setCancelable(false);
        }
        alertDialog.show();
    }

    private void openCamera() {
        // Probes the camera first. If it cannot be opened, a toast is shown and no file is
        // created. Otherwise cameraFile is set before the capture starts, so onActivityResult can
        // find the photo.
        if (!isCameraCanUse()) {
            UIUtils.showToastSafe("摄像机权限被禁止");
            return;
        }
        cameraFile = ImageSelectUtils.createTmpFile();
        ImageSelectUtils.takePhoto(this, cameraFile);
    }

    private void delImg() {
        // Clears only the local choice and swaps back to the placeholder. Nothing is sent until
        // save, and img is left unchanged so isOperation sees the deletion.
        currentImg = "";
        schoolImg.setVisibility(View.GONE);
        relativeSchoolImg.setVisibility(View.GONE);
        cameraMark.setVisibility(View.VISIBLE);

    }

    private void initChooseSheetDialog() {
        // The sheet for an existing image has three items: take a photo, choose from the album,
        // and delete, which calls delImg.
        chooseSheetDialog = new ActionSheetDialog(this).dv();
        chooseSheetDialog.A("替换或删除图片");
        chooseSheetDialog.a("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                openCamera();
            }
        });
        chooseSheetDialog.a("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                ImageSelectUtils.openMultiImagePicker(SchoolPageEditActivity.this);
            }
        });
        chooseSheetDialog.a("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                delImg();
            }
        });
        chooseSheetDialog.setSheetItems();
    }

    private void initCameraSheetDialog() {
        // The same capture and album items as the replace sheet, without delete, because no image
        // is shown.
        cameraSheetDialog = new ActionSheetDialog(this).dv();
        cameraSheetDialog.A("上传图片");
        cameraSheetDialog.a("拍照", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                openCamera();
            }
        });
        cameraSheetDialog.a("从相册选择", ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
            @Override
            public void onClick(int which) {
                ImageSelectUtils.openMultiImagePicker(SchoolPageEditActivity.this);
            }
        });

        cameraSheetDialog.setSheetItems();

    }

    private void operationImage(Uri imgUri) {
        if (imgUri != null) {
            currentImg = ImageSelectUtils.getFilePathFromUri(this, imgUri);
            ImageLoader.getInstance().displayImage("file://" + currentImg, schoolImg, ImageOptions.ROUNDED_OPTIONS);
            schoolImg.setVisibility(View.VISIBLE);
            relativeSchoolImg.setVisibility(View.VISIBLE);
            cameraMark.setVisibility(View.GONE);

        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Each step leads to the next. Request 10000 crops cameraFile, request 9999 crops only the
        // first path in select_result, and the crop result goes to operationImage. Results other
        // than RESULT_OK are ignored.
        if (resultCode == RESULT_OK && requestCode == 10000) {
            // The exists check skips the crop when no photo was written to the file.
            if (cameraFile != null && cameraFile.exists()) {
                String cropPath = cameraFile.getAbsolutePath();
                ImageSelectUtils.startCrop(this, cropPath);
            }
        } else if (resultCode == RESULT_OK && requestCode == 9999) {
            List<String> images = data.getStringArrayListExtra("select_result");
            if (!ListUtils.isEmpty(images)) {
                ImageSelectUtils.startCrop(this, images.get(0));
            }
        } else if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);
            operationImage(resultUri);
        }
    }

    /**
     * Tests access by opening the camera for real. Any exception counts as unusable, and an opened
     * camera is released at once so the capture can use it. A null return from open still counts
     * as usable.
     */
    public static boolean isCameraCanUse() {
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            canUse = false;
        }
        if (canUse && mCamera != null) {
            mCamera.release();
        }
        return canUse;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // 获得当前得到焦点的View
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // On each press, the keyboard is hidden before normal dispatch when the focused view
            // is an EditText and the touch falls outside it.
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Events other than a press go to the window first and fall back to onTouchEvent, the same
        // steps Activity takes for them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    /**
     * Builds the field's box from its window location and size and reports true when the touch
     * lies outside it, with edges counted as outside. Example: a field at left 20, top 300, 400
     * wide and 120 high gives the box (20,300)-(420,420), so a touch at (200,500) is below it and
     * returns true. Focus on anything but an EditText returns false.
     */
    public boolean isShouldHideInput(View v, MotionEvent event) {
        if (v != null && v instanceof EditText) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With unsaved changes, back opens the confirm dialog and consumes the key. Without
        // changes the default back handling runs.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isOperation()) {
                editAlertDialog();
            } else {
                return super.onKeyDown(keyCode, event);
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected PermissionItem[] needCheckPermission() {
        // Declares the camera permission for the base activity's permission check.
        return new PermissionItem[]{
                new PermissionItem(Manifest.permission.CAMERA, "取消相机权限应用无法使用拍照功能", true, null),
        };
    }
}
