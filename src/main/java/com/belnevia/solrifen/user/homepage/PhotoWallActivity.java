/*
 * Edits the user's own home page: a draggable photo grid, an alias and a signature with live
 * length caps, and, for students only, a hometown and a birthday picker. Initial values come from
 * Intent extras, and the photos are copied so that isOperation can tell whether anything changed
 * before the screen is left. A tap on a grid cell opens one of three action sheets. Camera or
 * gallery results come back through onActivityResult, are sent to cropping, and the cropped file
 * is inserted or replaced in imgList at currentPosition. Saving builds a UserSimpleVo and posts it
 * with the photos on a background pool; a parsed reply either returns to HomePageActivity or, when
 * the screen was opened from login, hands control to SystemBootManager.
 */
package com.belnevia.solrifen.user.homepage;

import android.Manifest;
import android.app.Activity;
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
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.system.permission.PermissionItem;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.util.ui.UIUtils;
import com.solrifen.pluginimpl.ui.areapick.DBManager;
import com.solrifen.pluginimpl.ui.areapick.RegionInfo;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.manager.CacheFactory;
import com.belnevia.solrifen.campus.manager.SystemBootManager;
import com.belnevia.solrifen.campus.mvp.base.CordovaActivity;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SimpleClickEventProperty;
import com.belnevia.solrifen.campus.mvp.model.net.CpdailyProtocol;
import com.belnevia.solrifen.user.adapter.PhotoWallAdapter;
import com.belnevia.solrifen.user.bean.UserSimpleVo;
import com.belnevia.solrifen.user.listener.OnEditHomePageListener;
import com.belnevia.solrifen.widget.draggridview.view.DragGridView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import unnamed.ConfirmDialog;
import unnamed.ListUtils;
import unnamed.AssetsDatabaseManager;
import unnamed.ImageSelectUtils;
import unnamed.RegionDbHelper;
import unnamed.CircleVisibility;
import unnamed.ToastUtils;

/**
 * 个人主页照片墙
 */
public class PhotoWallActivity extends CordovaActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemLongClickListener {

    /**
     * Intent extra keys read by getIntentData; the caller uses them to pass the current title,
     * photos, signature, alias, hometown and birthday.
     */
    public static final String TITLE = "title";
    public static final String IMG_LIST = "img_list";
    public static final String SIGNATURE = "signature";
    // 是否从登录页来
    public static final String IS_FROM_LOGIN_PAGE = "isFromLoginPage";

    public static final String ALIAS = "alias";

    /**
     * Hometown arrives as "province-city" and is split on the dash; birthday arrives in the same
     * yyyy-MM-dd form that initDateOption parses and writes.
     */
    public static final String HOME_TOWN = "home_town";
    public static final String BIRTHDAY = "birthday";
    private String titleName;
    private ImageView leftBack;
    private TextView title;
    private TextView rightIcon;
    private DragGridView dragGridView;
    /**
     * Working photo list shown by the grid; the code treats its last entry as the add-photo slot,
     * which saveEditInfo drops and operationImage inserts in front of.
     */
    private List<String> imgList;
    /**
     * Copy of imgList taken before any edit, compared entry by entry in isOperation.
     */
    private List<String> originList; // 原始的数据
    private String contentStr;// 签名
    private PhotoWallAdapter wallAdapter;

    private DBManager dbHelper;
    // 是否已经修改
    public static boolean isEdit = false;
    private TextView aliasNum;
    private EditText aliasContent;
    private EditText signatureContent;
    private TextView signatureNum;
    private TextView homeTownAddress;
    private TextView birthdayDate;

    private ViewGroup rootLayout;
    private String alias;
    private RelativeLayout relativeHomeTown;
    private RelativeLayout relativeBirthday;

    private String defaultHomeTown;
    private String defaultBirthday;
    /**
     * Province list and, at the same index, that province's city list, published to the main
     * thread by initSqlData; both stay null until loading ends, and initAddressOption refuses to
     * open before then.
     */
    private ArrayList<RegionInfo> options1Items;
    private ArrayList<ArrayList<RegionInfo>> options2Items;
    /**
     * Set only by the pickers, so an empty value means the user did not pick one and the default
     * is kept on save.
     */
    private String selectedBirthDay;
    private String selectedHomeTown;
    /**
     * Start as empty strings rather than null, so the TextUtils and equals checks in
     * executePageLogic and initSqlData work when no hometown was passed.
     */
    private String defaultProvince = "";
    private String defaultCity = "";
    /**
     * Picker start indexes for the default province and city; they stay 0 when the defaults are
     * not found.
     */
    private int option1;
    private int option2;
    private AssetsDatabaseManager assetsDbManager;
    /**
     * Decides whether the hometown and birthday rows exist on this screen; when false their views
     * are never looked up and stay null.
     */
    private boolean isStudent; // 是否是学生

    // 从登录页来的  进入退出流程
    private boolean isFromLoginPage;
    private RelativeLayout relativeAlias;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_photo_wall;
    }

    /**
     * 初始化View
     */
    @Override
    public void initView() {
        // rootLayout is only the anchor view for the error toasts in showBubble.
        rootLayout = (ViewGroup) findViewById(R.id.root_layout);
        leftBack = (ImageView) findViewById(R.id.left_icon);
        leftBack.setOnClickListener(this);

        title = (TextView) findViewById(R.id.common_title);
        title.setText("编辑");

        rightIcon = (TextView) findViewById(R.id.right_icon);
        rightIcon.setOnClickListener(this);

        dragGridView = (DragGridView) findViewById(R.id.photo_drag_grid_view);
        dragGridView.setOnItemClickListener(this);
        dragGridView.setOnItemLongClickListener(this);
        // Position 0 holds the first photo, which onItemLongClick also refuses to drag, so it can
        // only change through the set-as-avatar, replace or delete actions.
        dragGridView.setNoDragPosition(0);

        aliasContent = (EditText) findViewById(R.id.alias_content);
        aliasNum = (TextView) findViewById(R.id.alias_num);
        relativeAlias = (RelativeLayout) findViewById(R.id.relative_alias);

        signatureContent = (EditText) findViewById(R.id.signature_content);
        signatureNum = (TextView) findViewById(R.id.signature_num);
        // The flag is read from the shared-preference cache with false as default; it must be set
        // here before getIntentData runs, because that method reads hometown and birthday only for
        // students.
        isStudent = CacheFactory.loadSpCache("stuent", boolean.class, false);
        if (isStudent) {
            // The hometown and birthday rows are found, wired to onClick and made visible only for
            // students; any other user never reaches initAddressOption or initDateOption.
            relativeHomeTown = (RelativeLayout) findViewById(R.id.relative_home_town);
            relativeHomeTown.setOnClickListener(this);
            relativeHomeTown.setVisibility(View.VISIBLE);
            homeTownAddress = (TextView) findViewById(R.id.home_town_address);
            relativeBirthday = (RelativeLayout) findViewById(R.id.relative_birthday);
            relativeBirthday.setOnClickListener(this);
            relativeBirthday.setVisibility(View.VISIBLE);
            birthdayDate = (TextView) findViewById(R.id.birthday_date);
        }

    }

    /**
     * 逻辑处理
     */
    @Override
    protected void executePageLogic() {
        // getIntentData must run first: it fills imgList, alias, contentStr and the defaults that
        // every step below reads.
        getIntentData();
        // Clearing the compound drawables turns the right icon into a plain text button.
        rightIcon.setCompoundDrawables(null, null, null, null);
        rightIcon.setText("保存");

        if (isStudent) {
            // Starts loading the region tables in the background; the default hometown can be
            // shown at once because it comes from the Intent, not from the tables.
            initSqlData();
            // 初始化设置原始地址 和生日
            if (!TextUtils.isEmpty(defaultProvince)) {
                // When province and city are the same name it is shown once; for example "P-P"
                // shows "P", while "P-C" shows "PC".
                if (defaultProvince.equals(defaultCity)) {
                    homeTownAddress.setText(defaultProvince);
                } else {
                    homeTownAddress.setText(defaultProvince + defaultCity);
                }
            }

            if (!TextUtils.isEmpty(defaultBirthday)) {
                birthdayDate.setText(defaultBirthday);
            }
        }

        // 初始化昵称
        if (!TextUtils.isEmpty(alias)) {
            // An incoming alias longer than 15 characters is cut to 15 before display, so the
            // counter never starts above its limit.
            if (alias.length() > 15) {
                alias = alias.substring(0, 15);
            }

            aliasContent.setText(alias);
            aliasNum.setText(alias.length() + " / " + 15);

        }

        aliasContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the field's current text instead of the s argument, because setText below
                // replaces the Editable.
                Editable editable = aliasContent.getText();
                int len = editable.length();

                // 筛选后的长度依然大于合法长度
                // 过滤后的长度大于15字符，超出部分去掉
                if (len > 15) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 15);
                    aliasContent.setText(newStr);
                    editable = aliasContent.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
                aliasNum.setText(aliasContent.getText().length() + " / " + 15);
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 是否开放昵称
        if (!CircleVisibility.isAliasRequired()) {
            relativeAlias.setVisibility(View.GONE);
        }

        // 初始化签名
        if (!TextUtils.isEmpty(contentStr)) {
            // Same rule as the alias, with a limit of 40 characters for the signature.
            if (contentStr.length() > 40) {
                contentStr = contentStr.substring(0, 40);
            }

            signatureContent.setText(contentStr);
            signatureNum.setText(contentStr.length() + " / " + 40);

        }

        signatureContent.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Editable editable = signatureContent.getText();
                int len = editable.length();

                // 筛选后的长度依然大于合法长度
                // 过滤后的长度大于40字符，超出部分去掉
                if (len > 40) {
                    int selEndIndex = Selection.getSelectionEnd(editable);
                    String str = editable.toString();
                    //截取新字符串
                    String newStr = str.substring(0, 40);
                    signatureContent.setText(newStr);
                    editable = signatureContent.getText();

                    //新字符串的长度
                    int newLen = editable.length();
                    //旧光标位置超过字符串长度
                    if (selEndIndex > newLen) {
                        selEndIndex = editable.length();
                    }
                    //设置新光标所在的位置
                    Selection.setSelection(editable, selEndIndex);

                }
                signatureNum.setText(signatureContent.getText().length() + " / " + 40);
            }


            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The adapter is handed imgList itself, and later edits call setListInfo with the same
        // list to refresh the grid.
        wallAdapter = new PhotoWallAdapter(this);
        wallAdapter.setListInfo(imgList);
        dragGridView.setAdapter(wallAdapter);


        // 上传图片dialog
        initChooseSheetDialog();
        // 从相册 拍照 删除dialog
        initReplaceSheetDialog();
        // 已存在的图片 设置为头像 替换或删除dialog
        initSetHeadIconDialog();

    }

    /**
     * 获取Intent传递的数据
     */
    private void getIntentData() {
        // Both lists are created even when there is no Intent, so later code never sees them null.
        imgList = new ArrayList<>();
        originList = new ArrayList<>();

        Intent intent = getIntent();
        if (intent != null) {
            isFromLoginPage = intent.getBooleanExtra(IS_FROM_LOGIN_PAGE, false);

            ArrayList<String> strings = intent.getStringArrayListExtra(IMG_LIST);
            if (!ListUtils.isEmpty(strings)) {
                imgList.addAll(strings);
            } else {
                // With no photos the list holds a single empty string, which the grid shows as the
                // add cell and onItemClick opens the upload sheet for.
                imgList.add("");
            }

            // The copy is taken after the empty-slot rule, so an untouched empty wall compares
            // equal in isOperation.
            originList.addAll(imgList);
            contentStr = intent.getStringExtra(SIGNATURE);
            alias = intent.getStringExtra(ALIAS);
            if (isStudent) {
                defaultHomeTown = intent.getStringExtra(HOME_TOWN);
                // Example: "P-C" gives province P and city C; a value without a dash leaves both
                // defaults empty, and the picker then starts at index 0.
                if (!TextUtils.isEmpty(defaultHomeTown) && defaultHomeTown.contains("-")) {
                    String[] addressArr = defaultHomeTown.split("-");
                    if (addressArr != null && addressArr.length >= 2) {
                        defaultProvince = addressArr[0];
                        defaultCity = addressArr[1];
                    }
                }
                defaultBirthday = intent.getStringExtra(BIRTHDAY);
            }

            titleName = intent.getStringExtra(TITLE);

            // A custom title also swaps the back arrow for a close icon; without one the title
            // stays as set in initView.
            if (!TextUtils.isEmpty(titleName)) {
                title.setText(titleName);
                leftBack.setImageResource(R.drawable.custom_close_icon);
            }
        }
    }

    private void initSqlData() {
        // The database opened here is closed in onDestroy.
        dbHelper = new DBManager(UIUtils.getContext());
        dbHelper.openDatabase();
        options2Items = new ArrayList<>();
        assetsDbManager = new AssetsDatabaseManager(UIUtils.getContext());

        // The region queries run on the long pool; the results are assigned on the main thread, so
        // onClick cannot see a half-built list.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // Regions with parent id "0" are taken as provinces, and each province's id is
                // then used to fetch its cities, so cities.get(i) always belongs to
                // provinces.get(i).
                final ArrayList<RegionInfo> provinces = RegionDbHelper.queryRegionsByParent(assetsDbManager, "0");
                final ArrayList<ArrayList<RegionInfo>> cities = new ArrayList<>();
                for (RegionInfo region : provinces) {
                    ArrayList<RegionInfo> regionInfoList = RegionDbHelper.queryRegionsByParent(assetsDbManager,
                            region.getRegionId());
                    cities.add(regionInfoList);
                }
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        options2Items = cities;
                        options1Items = provinces;
                    }
                });

                // 获取默认的地址索引
                if (!TextUtils.isEmpty(defaultProvince) && !TextUtils.isEmpty(defaultCity)) {
                    // The first province whose name equals the default is chosen; if none matches,
                    // option1 stays 0 and the city search runs in the first province.
                    for (int i = 0; i < provinces.size(); i++) {
                        RegionInfo regionInfo = provinces.get(i);
                        if (regionInfo != null && defaultProvince.equals(regionInfo.getName())) {
                            option1 = i;
                            break;
                        }
                    }
                    ArrayList<RegionInfo> listCity = cities.get(option1);
                    if (ListUtils.isEmpty(listCity)) {
                        // A province without cities leaves option2 at its previous value.
                        return;
                    }
                    for (int j = 0; j < listCity.size(); j++) {
                        RegionInfo region = listCity.get(j);
                        if (region != null && defaultCity.equals(region.getName())) {
                            option2 = j;
                            break;
                        }
                    }
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dbHelper is null for non-students, since only initSqlData creates it.
        if (dbHelper != null) {
            dbHelper.closeDatabase();
        }
    }

    @Override
    protected BaseFragment createFragment(int position, boolean isZero) {
        // This screen shows no fragments, so none is created for any position.
        return null;
    }

    // 上传图片选择框
    private ActionSheetDialog chooseSheetDialog;
    // 从相册 拍照 删除dialog
    private ActionSheetDialog replaceSheetDialog;
    // 设为头像 替换或者删除 dialog
    private ActionSheetDialog setHeadIconDialog;
    /**
     * Temp file created just before launching the camera; onActivityResult reads it after the
     * camera returns.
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
        // Restoring the path lets onActivityResult still find the photo after the activity was
        // recreated while the camera was open.
        if (savedInstanceState.getString("camera_file") != null) {
            cameraFile = new File(savedInstanceState.getString("camera_file"));
        }
    }
    /**
     * Set by each camera or gallery action before launching, and read by operationImage when the
     * crop result arrives: true replaces the entry at currentPosition, false adds a new one.
     */
    private boolean isReplace; // 是否是替换图片
    /**
     * Grid position of the last tapped cell, set in onItemClick and used by the replace, delete
     * and set-as-avatar actions.
     */
    private int currentPosition;

    /**
     * 拍照 相册选择
     */
    private void initChooseSheetDialog() {
        chooseSheetDialog = new ActionSheetDialog(PhotoWallActivity.this).dv();
        chooseSheetDialog.A("上传图片");
        chooseSheetDialog.a("拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The camera is opened once as a test before creating the temp file; if
                        // that fails, only a toast is shown and nothing is launched.
                        if (!isCameraCanUse()) {
                            UIUtils.showToastSafe("摄像机权限被禁止");
                        } else {
                            // Both entries of this sheet add a new photo, so isReplace is cleared
                            // before launching.
                            isReplace = false;
                            cameraFile = ImageSelectUtils.createTmpFile();
                            ImageSelectUtils.takePhoto(PhotoWallActivity.this, cameraFile);
                        }
                    }
                });
        chooseSheetDialog.a("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        isReplace = false;
                        ImageSelectUtils.openMultiImagePicker(PhotoWallActivity.this);
                    }
                });
        chooseSheetDialog.setSheetItems();
    }

    /**
     * 从相册 拍照 删除dialog
     */
    private void initReplaceSheetDialog() {
        replaceSheetDialog = new ActionSheetDialog(PhotoWallActivity.this).dv();
        replaceSheetDialog.A("替换或者删除图片");
        replaceSheetDialog.a("拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (!isCameraCanUse()) {
                            UIUtils.showToastSafe("摄像机权限被禁止");
                        } else {
                            // Entries of this sheet act on an existing photo, so a picked or
                            // captured image replaces the entry at currentPosition.
                            isReplace = true;
                            cameraFile = ImageSelectUtils.createTmpFile();
                            ImageSelectUtils.takePhoto(PhotoWallActivity.this, cameraFile);
                        }
                    }
                });
        replaceSheetDialog.a("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        isReplace = true;
                        ImageSelectUtils.openMultiImagePicker(PhotoWallActivity.this);
                    }
                });
        replaceSheetDialog.a("删除", ActionSheetDialog.SheetItemColor.Red,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        delImage();
                    }
                });
        replaceSheetDialog.setSheetItems();
    }

    /**
     * 初始化dialog 设为头像  替换或则删除
     */
    private void initSetHeadIconDialog() {
        setHeadIconDialog = new ActionSheetDialog(PhotoWallActivity.this).dv();
        setHeadIconDialog.A("设为头像，替换或者删除图片");
        setHeadIconDialog.a("设为我的头像", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // Moves the tapped photo to the front; for example [a, b, c, ""] with
                        // currentPosition 2 becomes [c, a, b, ""]. Removing first and then
                        // inserting at 0 keeps the other photos in their order.
                        String str = imgList.get(currentPosition);
                        // 先删除 在添加到第一位
                        imgList.remove(currentPosition);
                        imgList.add(0, str);
                        wallAdapter.setListInfo(imgList);

                        // 刷新本地的昵称 头像以及签名
                        BaiChuanIMHelper.refreshMeCache();
                    }
                });
        setHeadIconDialog.a("拍照", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        if (!isCameraCanUse()) {
                            UIUtils.showToastSafe("摄像机权限被禁止");
                        } else {
                            isReplace = true;
                            cameraFile = ImageSelectUtils.createTmpFile();
                            ImageSelectUtils.takePhoto(PhotoWallActivity.this, cameraFile);
                        }
                    }
                });
        setHeadIconDialog.a("从相册选择", ActionSheetDialog.SheetItemColor.Blue,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        isReplace = true;
                        ImageSelectUtils.openMultiImagePicker(PhotoWallActivity.this);
                    }
                });
        setHeadIconDialog.a("删除", ActionSheetDialog.SheetItemColor.Red,
                new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        delImage();
                    }
                });
        setHeadIconDialog.setSheetItems();
    }

    /**
     * 检测是否能使用摄像机
     */
    public static boolean isCameraCanUse() {
        // Returns false only when Camera.open throws. If open returns null, the result is still
        // true and there is nothing to release.
        boolean canUse = true;
        Camera mCamera = null;
        try {
            mCamera = Camera.open();
        } catch (Exception e) {
            canUse = false;
        }
        if (canUse && mCamera != null) {
            // Releasing right away frees the camera for the capture screen launched after this
            // check.
            mCamera.release();
        }
        return canUse;
    }

    /**
     * 删除当前图片
     */
    private void delImage() {
        // The size check skips positions beyond the current list.
        if (imgList.size() > currentPosition) {
            imgList.remove(currentPosition);
            wallAdapter.setListInfo(imgList);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result for request 10000 is cropped from cameraFile, provided the file exists; a
        // result for 9999 reads the "select_result" list and crops only its first path; a crop
        // result is passed to operationImage. Cancelled results of any request are ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 10000) {
            if (cameraFile != null && cameraFile.exists()) {
                ImageSelectUtils.startCrop(this, cameraFile.getAbsolutePath());
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 9999) {
            List<String> photoList = data.getStringArrayListExtra("select_result");
            if (ListUtils.isEmpty(photoList)) {
                return;
            }
            ImageSelectUtils.startCrop(this, photoList.get(0));
        } else if (resultCode == Activity.RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            // UCrop.getOutput may give null, which operationImage treats as nothing to do.
            operationImage(UCrop.getOutput(data));
        }
    }

    /**
     * 将裁剪后的图片加入或替换到照片列表
     *
     * @param cropIamgeUri 裁剪后的图片地址
     */
    private void operationImage(Uri cropIamgeUri) {
        if (null == cropIamgeUri) {
            return;
        }
        String imageUrl = ImageSelectUtils.getFilePathFromUri(PhotoWallActivity.this, cropIamgeUri);
        // Replace keeps the list size; adding inserts just before the last entry, so [a, ""]
        // becomes [a, x, ""] and the add slot stays at the end.
        if (isReplace) {
            imgList.remove(currentPosition);
            imgList.add(currentPosition, imageUrl);
        } else {
            imgList.add(imgList.size() - 1, imageUrl);
        }
        wallAdapter.setListInfo(imgList);
    }

    /**
     * item点击事件
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        currentPosition = position;
        // A null item does nothing; the empty string marks the add cell; position 0 gets the sheet
        // without "set as avatar", because that photo is already first.
        String str = (String) wallAdapter.getItem(position);
        if (str != null) {
            if (str.equals("")) {
                chooseSheetDialog.showDialog();
            } else {
                // 判断当前图片的位置 已确认要显示的dialog
                if (currentPosition == 0) {
                    replaceSheetDialog.showDialog();
                } else {
                    setHeadIconDialog.showDialog();
                }
            }
        }
    }

    /**
     * 长按item
     */
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // 最后一张图片不能拖动
        if (position == imgList.size() - 1) {
            // Returning true consumes the long press, so the add slot at the end and the first
            // photo can never start a drag.
            return true;
        }
        // 第一张图片不可拖动
        if (position == 0) {
            return true;
        }

        // 满9张时所有位置都可拖动
        if (imgList.size() == 9) {
            // With exactly 9 entries every cell may take part in the drag; with fewer, the grid
            // keeps its positions that cannot be dragged.
            dragGridView.setAllCanDrag(true);
        } else {
            dragGridView.setAllCanDrag(false);
        }
        dragGridView.startDrag(position);

        return true;
    }

    // true 表示修改过
    private boolean isOperation() {
        // Null or empty text is read as "", so a missing original and an empty field count as
        // equal.
        String signature = TextUtils.isEmpty(signatureContent.getText()) ? "" : signatureContent.getText().toString();
        String aliasText = TextUtils.isEmpty(aliasContent.getText()) ? "" : aliasContent.getText().toString();
        // 签名、昵称、家乡或生日有改化 或者照片有增加或者换了一张
        if (!(contentStr == null ? "" : contentStr).equals(signature)) {
            return true;
        } else if (!(alias == null ? "" : alias).equals(aliasText)) {
            return true;
        } else if (!TextUtils.isEmpty(selectedHomeTown) && !selectedHomeTown.equals(defaultHomeTown)) {
            return true;
        } else if (!TextUtils.isEmpty(selectedBirthDay) && !selectedBirthDay.equals(defaultBirthday)) {
            return true;
        } else if (imgList.size() != originList.size()) {
            return true;
        } else if (imgList.size() == originList.size()) {
            // Same size but any entry different counts as a change; for example [a, ""] against an
            // original [b, ""] returns true at index 0.
            for (int i = 0; i < imgList.size(); i++) {
                if (!imgList.get(i).equals(originList.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_icon:
                // Any change, or the static isEdit flag, asks for confirmation; otherwise the
                // screen closes at once, after the login-flow tracking and boot step when it came
                // from login.
                if (isOperation() || isEdit) {
                    editAlertDialog();
                } else {
                    if (isFromLoginPage) {
                        // 关闭完善资料 埋点
                        ShenCeHelper.track(ShenCeEvent.SIMPLE_CLICK.getActionName(), new SimpleClickEventProperty("关闭完善资料").toJsonObject());

                        // 切换根布局
                        SystemBootManager.getInstance().bootGuide(SystemBootManager.GUIDE_PAGE_CLOSE, this);
                    }
                    finish();
                }
                break;

            case R.id.right_icon:
                saveEditInfo();
                break;

            case R.id.relative_home_town:
                // These two cases are reachable only for students, whose rows got this listener in
                // initView.
                initAddressOption();
                break;

            case R.id.relative_birthday:
                initDateOption();
                break;

            default:
                break;
        }
    }

    /**
     * 初始化地址选择项
     */
    private void initAddressOption() {
        // Opening the picker is silently refused until initSqlData has published both lists.
        if (options1Items == null || options2Items == null) {
            return;
        }
        OptionsPickerView optionsPickerView = new OptionsPickerView(this);
        optionsPickerView.a(options1Items, options2Items, null, true);
        optionsPickerView.d(false, false, false);
        // The picker starts at the indexes that initSqlData found for the default hometown.
        optionsPickerView.d(option1, option2);
        optionsPickerView.a(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int options2, int options3) {
                String province = options1Items.get(options1).getPickerViewText();
                String city = options2Items.get(options1).get(options2).getPickerViewText();
                // Stored with a dash so saveEditInfo sends the same "province-city" form that
                // getIntentData splits; the label hides the city when it repeats the province
                // name.
                selectedHomeTown = province + "-" + city;
                if (!TextUtils.isEmpty(province) && province.equals(city)) {
                    homeTownAddress.setText(province);
                } else {
                    homeTownAddress.setText(province + city);
                }
            }
        });
        optionsPickerView.show();
    }

    /**
     * 初始化生日选择项
     */
    private void initDateOption() {
        // With no birthday passed in, the picker opens at June 15 of the year 18 years before the
        // current one.
        String birthday = defaultBirthday;
        if (TextUtils.isEmpty(birthday)) {
            int year = Calendar.getInstance().get(Calendar.YEAR);
            birthday = (year - 18) + "-06-15";
        }
        TimePickerView timePickerView = new TimePickerView(PhotoWallActivity.this, TimePickerView.Type.YEAR_MONTH_DAY);
        final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // If the text cannot be parsed, the exception is swallowed and the picker keeps its
            // own initial time.
            timePickerView.setTime(dateFormat.parse(birthday));
        } catch (ParseException e) {
        }
        timePickerView.setCyclic(false);
        timePickerView.n(true);
        timePickerView.a(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The same yyyy-MM-dd format is used to parse the start value and to write the
                // result, so the saved birthday matches the form that came in.
                selectedBirthDay = dateFormat.format(date);
                birthdayDate.setText(dateFormat.format(date));
            }
        });
        timePickerView.show();
    }

    /**
     * 保存编辑信息
     */
    private void saveEditInfo() {
        final UserSimpleVo userSimpleVo = new UserSimpleVo();
        final List<String> list;
        // An empty alias stops the save with a toast only when it is required; otherwise the alias
        // is left unset in the request.
        if (TextUtils.isEmpty(aliasContent.getText())) {
            if (CircleVisibility.isAliasRequired()) {
                showBubble(1);
                return;
            }
        } else {
            userSimpleVo.alias = aliasContent.getText().toString();
        }
        if (!TextUtils.isEmpty(signatureContent.getText())) {
            userSimpleVo.signature = signatureContent.getText().toString();
        }

        // Unpicked hometown and birthday fall back to the Intent values, which for non-students
        // are null.
        if (!TextUtils.isEmpty(selectedHomeTown)) {
            userSimpleVo.hometown = selectedHomeTown;
        } else {
            userSimpleVo.hometown = defaultHomeTown;
        }
        if (!TextUtils.isEmpty(selectedBirthDay)) {
            userSimpleVo.birthday = selectedBirthDay;
        } else {
            userSimpleVo.birthday = defaultBirthday;
        }
        // The last entry is the add slot and is never uploaded; a list holding only that slot
        // sends an empty photo list.
        if (imgList.size() == 1) {
            list = new ArrayList<>();
        } else {
            list = imgList.subList(0, imgList.size() - 1);
        }
        if (list != null) {
            // The progress dialog opened here is closed at the end of the getUrls callback, on
            // both the success and the failure path.
            MessageManager.showProgressDialog("正在保存");

            ThreadManager.getLongPool().execute(new Runnable() {
                @Override
                public void run() {
                    new CpdailyProtocol().editHomePageInfo(list, userSimpleVo, new OnEditHomePageListener() {
                        @Override
                        public void getUrls(final String response) {
                            // An empty response shows the generic error. Otherwise the response is
                            // parsed as a UserSimpleVo; if parsing fails, result stays null, and
                            // the raw text is compared with the sensitive-word message to choose
                            // toast 3 or toast 0.
                            if (!TextUtils.isEmpty(response)) {
                                UIUtils.runInMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        UserSimpleVo result = null;
                                        try {
                                             // 将这个字符串转成userSimpleVo
                                            result = JSON.parseObject(response, UserSimpleVo.class);

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        if (userSimpleVo != null && result != null) {
                                            // 刷新本地的昵称 头像以及签名
                                            BaiChuanIMHelper.refreshMeCache();

                                            if (isFromLoginPage) {
                                                // 切换根布局
                                                SystemBootManager.getInstance().bootGuide(SystemBootManager.GUIDE_PAGE_CLOSE,
                                                        PhotoWallActivity.this);
                                            } else {
                                                // The signature entered here is copied into the
                                                // parsed result before it is returned to
                                                // HomePageActivity under "edit_content".
                                                result.signature = userSimpleVo.signature;
                                                Intent intent = new Intent();
                                                intent.putExtra("edit_content", result);
                                                setResult(HomePageActivity.RESULT_CODE, intent);
                                                finish();
                                            }

                                        } else if ("昵称含有敏感词,请重新输入".equals(response)) {
                                            showBubble(3);
                                        } else {
                                            showBubble(0);
                                        }
                                    }
                                });
                            } else {
                                UIUtils.runInMainThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        showBubble(0);
                                    }
                                });
                            }
                            MessageManager.closeProgressDialog();
                        }
                    });
                }
            });
        }
    }

    /**
     * 弹出气泡 提示错误消息
     */
    private void showBubble(int state) {
        // State 0 is a generic failure, 1 an empty required alias, 3 a rejected alias; any other
        // value shows nothing.
        if (state == 0) {
            ToastUtils.showError(rootLayout, "出了点问题");
        } else if (state == 1) {
            ToastUtils.showError(rootLayout, "昵称不可为空");
        } else if (state == 3) {
            ToastUtils.showError(rootLayout, "昵称含有敏感词,请重新输入");
        }
    }

    private ConfirmDialog alertDialog;

    private void editAlertDialog() {
        // The dialog is built once and reused; it cannot be cancelled, so only its two buttons
        // close it.
        if (alertDialog == null) {
            alertDialog = new ConfirmDialog(PhotoWallActivity.this);
            alertDialog.init();
            alertDialog.setTitle("退出此次编辑？");
            alertDialog.setMessage("退出编辑的内容不会被保存");
            alertDialog.setNegativeButton("退出", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Exiting without saving still runs the login-flow boot step, and it clears
                    // isEdit so the next edit screen starts clean.
                    if (isFromLoginPage) {
                        // 切换根布局
                        SystemBootManager.getInstance().bootGuide(SystemBootManager.GUIDE_PAGE_CLOSE, PhotoWallActivity.this);
                    }
                    isEdit = false;
                    finish();
                }
            });
            alertDialog.setPositiveButton("继续编辑", new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
            alertDialog.setCancelable(false);
        }
        alertDialog.show();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On each finger-down, the keyboard is hidden when the focused view is an EditText and the
        // touch falls outside it; the event is then passed on normally, so the tap still reaches
        // its target.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideInput(v, ev)) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm != null) {
                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                }
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other touch actions go straight to the window and then to onTouchEvent, the same path
        // Activity takes for them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        return onTouchEvent(ev);
    }

    public boolean isShouldHideInput(View v, MotionEvent event) {
        if ((v != null) && (v instanceof EditText)) {
            int[] leftTop = {0, 0};
            //获取输入框当前的location位置
            v.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + v.getHeight();
            int right = left + v.getWidth();
            // Bounds are exclusive. Example: a field at left 20, top 100, 300 wide and 50 high
            // keeps the keyboard for a touch at (30, 120) and hides it for one at (30, 200); a
            // view that is not an EditText never hides it.
            if (event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom) {
                // 点击的是输入框区域，保留点击EditText的事件
                return false;
            } else {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key follows the same rule as the back button: a confirm dialog when there are
        // changes, otherwise the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && (isOperation() || isEdit)) {
            editAlertDialog();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    protected PermissionItem[] needCheckPermission() {
        // Only the camera permission is checked, paired with the message shown when it is refused.
        return new PermissionItem[]{
                new PermissionItem(Manifest.permission.CAMERA, "取消相机权限应用无法使用拍照功能", true, null),
        };
    }
}
