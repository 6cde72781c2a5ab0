/*
 * Turns action names sent from the page's JavaScript into native UI work on the hosting activity:
 * navigation-bar buttons, title and colors, toasts, a loading dialog, image preview and crop,
 * date, area, data and multi-column pickers, alerts, action sheets and closing the web view.
 * execute maps the action string onto the Action enum; unknown names, and a few known ones, are
 * forwarded to the host IUIViewPlugin through customMethod with a map holding the activity and
 * callback. One-shot actions park their CallbackContext in the shared callbackContext field, and
 * the listeners answer it later and then null it, so a newer request replaces an older pending
 * one. Navigation-bar and right-icon taps use their own callbacks with keep-callback results so
 * they can fire many times. Region data for the area picker is read once from SQLite into three
 * aligned lists, and the database is closed in onDestroy.
 */
package com.solrifen.pluginimpl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.Toast;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.bigkoo.pickerview.multiselect.MultiEntity;
import com.bigkoo.pickerview.multiselect.MultiSelectPopupWindow;
import com.module.basis.comm.ModuleCommImpl;
import com.solrifen.mampshell.R;
import com.solrifen.pluginimpl.ui.areapick.DBManager;
import com.solrifen.pluginimpl.ui.areapick.RegionInfo;
import com.belnevia.widget.gallery.PhotoActivity;
import com.belnevia.widget.widget.PopuMenu;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.cordova.CallbackContext;
import org.apache.cordova.CordovaInterface;
import org.apache.cordova.CordovaWebView;
import org.apache.cordova.PluginResult;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.ConfirmDialog;
import unnamed.LoadingDialog;
import unnamed.StringUtils;
import unnamed.Base64Utils;

/**
 * Each public UI method posts its view work through activity.runOnUiThread, because execute is
 * reached from the JavaScript bridge thread rather than the main thread.
 */
public class UIImpl extends BaseCordovaPlugin {
    /**
     * Used as the log tag when setButton logs the resolved image path.
     */
    String TAG = UIImpl.class.getSimpleName();

    private Activity activity;
    /**
     * Pending callback shared by crop, date, area, data, multi-select, multi-column, alert, action
     * sheet and complex-title actions; each of these calls overwrites it, so only the latest
     * request can still be answered, and most listeners set it to null after answering so a second
     * tap does not resolve it again.
     */
    CallbackContext callbackContext;
    /**
     * Callback for navigation-bar buttons, set by each setNavHeader call; its results are sent
     * with keep-callback so every tap reaches the same JavaScript function.
     */
    private CallbackContext callbackBtn;
    /**
     * Kept apart from callbackContext so the right icon's repeated taps are not lost when another
     * action replaces the shared callback.
     */
    private CallbackContext callbackRight;
    /**
     * Created and opened lazily by loadRegions on the first area picker request and closed in
     * onDestroy.
     */
    private DBManager dbHelper;
    /**
     * Request code given to the crop screen and matched again in onActivityResult to recognise its
     * result.
     */
    private static final int REQUEST_CROP = 520;

    /**
     * Constant names must equal the JavaScript action strings exactly, because Action.valueOf is
     * case-sensitive; any other string is treated as a custom action for the host plugin.
     */
    enum Action {
        setNavHeader,
        setTitleText,
        setNavBarBgColor,
        showToast, preViewImages, showLoading, cropImage, datePicker, areaPicker, dataPicker, datasPicker,
        alertView, actionSheet, closeWebView,showLoginView,showOrHideTabbar, showSettingView, multiPicker,
        setStatusBarTintColor,zhugeioTrack,setComplexTitlesAndClick,showLimitedRightButton
    }

    /**
     * Last color applied by setNavBarBgColor, stored with a leading '#'.
     */
    private String navBarBgColor;

    @Override
    protected int getPluginType() {
        // Passed as the first argument of customMethod when an unknown action is forwarded, so the
        // host can tell which plugin sent it.
        return IUIViewPlugin.UIIMPL;
    }

    @Override
    public void initialize(CordovaInterface cordova, CordovaWebView webView) {
        super.initialize(cordova, webView);
        // Cached once here; every UI method uses it, so initialize must run before execute.
        activity = this.cordova.getActivity();
    }


    @Override
    public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        // A JSONException from malformed arguments, for example getInt on a non-numeric toDeep, is
        // logged and turned into false, which Cordova reports to the page as an invalid action.
        try {
            return executeAndPossiblyThrow(action, args, callbackContext);
        } catch (JSONException e) {
            Log.e(UIImpl.class.getSimpleName(), "unexpected error", e);
            return false;
        }

    }

    private boolean executeAndPossiblyThrow(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
        Action mAction = null;
        try {
            // valueOf throws IllegalArgumentException for a name not in Action; the catch leaves
            // mAction null so the forwarding branch below handles it.
            mAction = Action.valueOf(action);
        } catch (IllegalArgumentException e) {
            // unknown actions are handed to the UI view plugin below
        }
        if (mAction == null) {
            // Without a host UI plugin the unknown action is rejected with false; with one, true
            // is returned at once and any answer is left to the host, which receives the callback
            // in the map.
            IUIViewPlugin uiViewPlugin = getUIViewPlugin();
            if (uiViewPlugin == null) return false;
            Map<String, Object> map = new HashMap<>();
            map.put("activity", getActivity());
            map.put("callbackContext", callbackContext);
            map.put("cordovaWebView", this.webView);
            uiViewPlugin.customMethod(getPluginType(), action, args, map);

            return true;
        }

        switch (mAction) {
            case setNavHeader:
                // Restarting the counter makes button tags begin at 0 for each header setup;
                // setButton numbers back, close and right buttons in that order, so a header with
                // back, close and one right button tags them 0, 1 and 2, and a tap on the right
                // button sends "2".
                btnIndex = 0;
                this.callbackBtn = callbackContext;
                setNavHeader(args.optJSONObject(0));
                break;
            case setTitleText:
                setTitleText(args.optString(0));
                break;
            case setNavBarBgColor:
                setNavBarBgColor(args.optString(0));
                break;
            case showToast:
                JSONObject jsonObject = args.optJSONObject(0);
                showToast(jsonObject.optString("message"), jsonObject.optInt("time"));
                break;
            case preViewImages:
                // Builds parallel url and description arrays from the infos list; an entry lacking
                // url or desc contributes an empty string, so the two arrays always have the same
                // length.
                int i = 0;
                JSONObject previewArgs = args.optJSONObject(0);
                int startPosition = previewArgs.optInt("index");
                JSONArray jsonArray = previewArgs.optJSONArray("infos");
                String[] urls = new String[jsonArray.length()];
                String[] descs = new String[jsonArray.length()];
                while (i < jsonArray.length()) {
                    JSONObject imageInfo = jsonArray.optJSONObject(i);
                    urls[i] = imageInfo.optString("url");
                    descs[i] = imageInfo.optString("desc");
                    i++;
                }
                preViewImages(urls, descs, startPosition);
                break;
            case showLoading:
                showLoading(args.optBoolean(0));
                break;
            case cropImage:
                this.callbackContext = callbackContext;
                JSONObject cropArgs = args.optJSONObject(0);
                String url = cropArgs.optString("url");
                int width = cropArgs.optInt("width");
                int height = cropArgs.optInt("height");
                // A path beginning with "/" is taken as relative to the app directory, so
                // "/img/a.jpg" becomes getAppAbsolutePath() followed by "/img/a.jpg"; other
                // strings pass through unchanged.
                if (url.startsWith("/")) {
                    url = getAppAbsolutePath() + url;
                }
                // 裁剪结果经宿主的 CordovaInterface 转给本插件的 onActivityResult
                cordova.setActivityResultCallback(this);
                // The crop screen is started with REQUEST_CROP so onActivityResult can pick out
                // its result and answer callbackContext.
                ModuleCommImpl.getInstance().cropImage(cordova.getActivity(), REQUEST_CROP, url, width, height);
                break;
            case datePicker:
                this.callbackContext = callbackContext;
                JSONObject dateArgs = args.optJSONObject(0);
                // type chooses the picker mode (1, 2 or 3) and both the parse and output date
                // pattern; defaultDate may be empty to start at the current time.
                datePicker(dateArgs.optInt("type"), dateArgs.optInt("interval"), dateArgs.optString("defaultDate"));
                break;
            case areaPicker:
                this.callbackContext = callbackContext;
                areaPicker(args.optInt(0));
                break;
            case dataPicker:
                this.callbackContext = callbackContext;

                JSONObject pickerArgs = args.optJSONObject(0);
                // An index at or past the end falls back to the first row, so with three titles an
                // index of 5 starts the picker at 0.
                int index =pickerArgs.optInt("index");
                JSONArray titleArray = pickerArgs.optJSONArray("titles");
                ArrayList<RegionInfo> pickerItems = new ArrayList<>();
                for (int j = 0; j < titleArray.length(); j++) {
                    // Each title is wrapped as a RegionInfo whose id and parent are both its
                    // position; only its text is shown and only the picked position is returned.
                    pickerItems.add(new RegionInfo(j, j, titleArray.optString(j)));
                }
                dataPicker(pickerItems,index>=pickerItems.size()?0:index);
                break;
            case datasPicker:
                this.callbackContext = callbackContext;

                JSONArray optionArray = args.optJSONArray(0);
                List<MultiEntity> datas = new ArrayList<>();
                // Each option supplies a title and a selected flag; a missing flag reads as false,
                // so the item starts unselected.
                for (int j = 0; j < optionArray.length(); j++) {
                    JSONObject option = optionArray.optJSONObject(j);
                    MultiEntity multiEntity = new MultiEntity(option.optString("title"),option.optBoolean("selected"));
                    datas.add(multiEntity);
                }

                final List<MultiEntity> multiDatas = datas;
                // 弹窗在主线程建立和显示（页面调用来自 JS 线程）
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The confirm listener dismisses the popup and then answers with
                        // getMultiSelect(); the field is assigned before the listener can run,
                        // which is why the listener can refer to it.
                        multiSelectPopupWindow = new MultiSelectPopupWindow(activity, multiDatas, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                multiSelectPopupWindow.dismiss();
                                UIImpl.this.callbackContext.success(multiSelectPopupWindow.getMultiSelect());
                            }
                        });
                        multiSelectPopupWindow.show(getUIPluginProxy().getH5PageParameter().webView);
                    }
                });

                break;
            case alertView:
                this.callbackContext = callbackContext;
                JSONObject alertArgs = args.optJSONObject(0);
                // optString returns an empty string for a missing second title, and alertView
                // omits any button whose title is empty, so a one-element btnTitles gives a dialog
                // with only the left button.
                String buttonTitle1 = alertArgs.optJSONArray("btnTitles").optString(0);
                String buttonTitle2 = alertArgs.optJSONArray("btnTitles").optString(1);
                alertView(alertArgs.optString("title"), alertArgs.optString("content"), buttonTitle1, buttonTitle2);
                break;
            case actionSheet:
                this.callbackContext = callbackContext;
                JSONObject sheetArgs = args.optJSONObject(0);
                // The default of -1 matches no loop index in actionSheet, so with no
                // destructiveIndex every item keeps the default color.
                actionSheet(sheetArgs.optString("title"), sheetArgs.optJSONArray("btnTitles"), sheetArgs.optInt("destructiveIndex", -1));
                break;
            case closeWebView:
                JSONObject jsonObjectToDeep = args.optJSONObject(0);
                // Only toDeep equal to 0 posts a CloseWebViewEvent on the default EventBus; any
                // other value, or no argument at all, just finishes this activity.
                if(jsonObjectToDeep!=null&&jsonObjectToDeep.has("toDeep")){
                    if(jsonObjectToDeep.getInt("toDeep")==0){
                        EventBus.getDefault().post(new CloseWebViewEvent());
                    }
                }

                if (activity != null)
                    activity.finish();

                // The keyboard is hidden using the web view's window token so it does not stay
                // open after the page closes.
                InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getUIPluginProxy().getH5PageParameter().webView.getWindowToken(), 0); //强制隐藏键盘
                break;
            case multiPicker:
                // Both column lists are cleared first so groups from an earlier multiPicker call
                // do not remain.
                multiOption1Items.clear();
                multiOption2Items.clear();

                JSONArray multiPicksJsonArray = args.optJSONArray(0);
                for (int j = 0; j < multiPicksJsonArray.length(); j++) {
                    // Each array element is one group object whose key becomes a first-column
                    // entry and whose value, a JSON array, becomes that entry's second column;
                    // [{"A":["a1","a2"]},{"B":["b1"]}] gives first column A, B and second columns
                    // [a1, a2] and [b1], and picking B then b1 returns "1,0".
                    JSONObject pickerGroup = (JSONObject) multiPicksJsonArray.get(j);
                    Iterator it = pickerGroup.keys();
                    while (it.hasNext()) {
                        String key = it.next().toString();
                        String value = pickerGroup.getString(key);

                        // getString on a nested array returns its JSON text, which is parsed back
                        // into a JSONArray here.
                        JSONArray subTitleArray = new JSONArray(value);
                        ArrayList<RegionInfo> subItems = new ArrayList<>();
                        for (int k = 0; k < subTitleArray.length(); k++) {
                            subItems.add(new RegionInfo(k, j, subTitleArray.optString(k)));
                        }
                        multiOption2Items.add(j, subItems);
                        // The -1 id separates group headers from the second-column items, which
                        // carry their own positions as ids; the group index is kept as parent.
                        multiOption1Items.add(new RegionInfo(-1, j, key));
                    }
                }
                // The callback is stored only after the lists are built, so a parsing error leaves
                // the previous pending callback in place.
                this.callbackContext = callbackContext;
                multiPicker();
                break;
            case showLoginView:
            case showOrHideTabbar:
            case showSettingView:
            case zhugeioTrack:
                // 交给宿主的 UI 插件处理这些动作
                IUIViewPlugin hostPlugin = getUIViewPlugin();
                if (hostPlugin != null) {
                    Map<String, Object> hostParams = new HashMap<>();
                    hostParams.put("activity", getActivity());
                    hostParams.put("callbackContext", callbackContext);
                    hostPlugin.customMethod(IUIViewPlugin.CPDAILY, action, args, hostParams);
                }
                break;
            case setStatusBarTintColor:
                IUIViewPlugin tintHost = getUIViewPlugin();
                if (tintHost != null) {
                    Map<String, Object> tintParams = new HashMap<>();
                    tintParams.put("activity", getActivity());
                    tintParams.put("callbackContext", callbackContext);
                    // The action is renamed to setStatusBarColor before forwarding, so the host
                    // sees that name rather than setStatusBarTintColor.
                    tintHost.customMethod(IUIViewPlugin.CPDAILY, IUIViewPlugin.CpdailyAction.setStatusBarColor.name(), args, tintParams);
                }
                break;
            case setComplexTitlesAndClick:
                this.callbackContext = callbackContext;
                if (args!=null){
                    // getJSONObject throws when the first argument is missing or not an object;
                    // execute catches that and returns false.
                    JSONObject titleArgs = args.getJSONObject(0);
                    if (titleArgs!=null){
                        final String mainTitle = titleArgs.optString("title");
                        final String subTitle = titleArgs.optString("subTitle");
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only a non-empty title swaps the single title view for the
                                // two-line layout; the click listener below is attached either
                                // way.
                                if (!TextUtils.isEmpty(mainTitle)){
                                    getUIPluginProxy().getH5PageParameter().titleView.setVisibility(View.GONE);
                                    getUIPluginProxy().getH5PageParameter().titleLayout.setVisibility(View.VISIBLE);
                                    getUIPluginProxy().getH5PageParameter().mainTitle.setText(mainTitle);
                                    getUIPluginProxy().getH5PageParameter().subTitle.setText(subTitle);
                                }
                                getUIPluginProxy().getH5PageParameter().titleLayout.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // An OK result with keep-callback lets every tap on the
                                        // title layout reach the same JavaScript callback.
                                        PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
                                        pluginResult.setKeepCallback(true);
                                        UIImpl.this.callbackContext.sendPluginResult(pluginResult);
                                    }
                                });
                            }
                        });

                    }
                }
                break;
            case showLimitedRightButton:
                this.callbackRight = callbackContext;
                // type "0" to "3" selects one of four icons; any other value still makes the image
                // visible but leaves its current drawable.
                final String type = args.getString(0);
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getUIPluginProxy().getH5PageParameter().rightImage.setVisibility(View.VISIBLE);
                        if ("0".equals(type)){
                            getUIPluginProxy().getH5PageParameter().rightImage.setImageResource(R.drawable.right_more);
                        }else if ("1".equals(type)){
                            getUIPluginProxy().getH5PageParameter().rightImage.setImageResource(R.drawable.right_share_icon);
                        }else if ("2".equals(type)){
                            getUIPluginProxy().getH5PageParameter().rightImage.setImageResource(R.drawable.right_scan_icon);
                        }else if ("3".equals(type)){
                            getUIPluginProxy().getH5PageParameter().rightImage.setImageResource(R.drawable.right_add);
                        }
                        getUIPluginProxy().getH5PageParameter().rightImage.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PluginResult pluginResult = new PluginResult(PluginResult.Status.OK);
                                pluginResult.setKeepCallback(true);
                                // Uses callbackRight, not the shared callbackContext, so taps keep
                                // working after later picker or dialog calls.
                                callbackRight.sendPluginResult(pluginResult);
                            }
                        });
                    }
                });
                break;

        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the region database opened by loadRegions; nothing is open if the area picker
        // was never used.
        if (dbHelper != null) {
            dbHelper.closeDatabase();
        }
    }

    public void showToast(final String message, int time) {
        // The toast is always created on the main thread, as Toast requires.
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void preViewImages(final String[] urlsArrs, final String[] strArrs, final int position) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Intent scaleActivity = new Intent(activity, PhotoActivity.class);
                Bundle bundle = new Bundle();
                bundle.putStringArray("DESC", strArrs);
                bundle.putStringArray("IMAGES", urlsArrs);
                bundle.putInt("IMAGE_POSITION", position);
                scaleActivity.putExtras(bundle);
                // Description, URL array and start position travel to PhotoActivity as extras
                // under DESC, IMAGES and IMAGE_POSITION.
                scaleActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                activity.startActivity(scaleActivity);
            }
        });
    }

    public void showLoading(final boolean isShow) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // true shows the loading dialog on this activity and false dismisses it; both go
                // through static LoadingDialog methods.
                if (isShow) {
                    LoadingDialog.show(activity);
                } else {
                    LoadingDialog.dismiss();
                }
            }
        });
    }

    @Override
    public void onResume(boolean multitasking) {
        super.onResume(multitasking);
    }

    public void datePicker(final int type, int interval, final String defaultDate) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                TimePickerView pvTime = null;

                // Type 1 picks a date, 2 a date and time, 3 hours and minutes; any other type
                // builds no picker, so nothing is shown and the stored callback is never answered.
                if (type == 1) {
                    pvTime = new TimePickerView(activity, TimePickerView.Type.YEAR_MONTH_DAY);
                }
                if (type == 2) {
                    pvTime = new TimePickerView(activity, TimePickerView.Type.ALL);
                }

                if (type == 3) {
                    pvTime = new TimePickerView(activity, TimePickerView.Type.HOURS_MINS);
                }

                if (null != pvTime) {
                    // An empty default starts at the current time; otherwise the string is parsed
                    // with the pattern for the type, so type 3 expects text like "08:30".
                    if (StringUtils.isEmpty(defaultDate)) {
                        pvTime.setTime(new Date());
                    } else {
                        try {
                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            if (type == 1) {
                                sdf = new SimpleDateFormat("yyyy-MM-dd");
                            }
                            if (type == 2) {
                                sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                            }
                            if (type == 3) {
                                sdf = new SimpleDateFormat("HH:mm");
                            }
                            pvTime.setTime(sdf.parse(defaultDate));
                        } catch (Exception e) {
                            // On a parse failure the error is sent and the callback cleared, yet
                            // the picker is still shown; a later selection then finds no callback
                            // and reports nothing.
                            callbackContext.error(e.getMessage());
                            callbackContext = null;
                        }

                    }
                    pvTime.setCyclic(false);
                    pvTime.n(true);
                    pvTime.a(new TimePickerView.OnTimeSelectListener() {
                        @Override
                        public void onTimeSelect(Date date) {
                            if (callbackContext != null) {
                                // The output pattern matches the parse pattern for the same type,
                                // so a picked value can be sent back later as defaultDate.
                                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                if (type == 1) {
                                    sdf = new SimpleDateFormat("yyyy-MM-dd");
                                }
                                if (type == 2) {
                                    sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                                }
                                if (type == 3) {
                                    sdf = new SimpleDateFormat("HH:mm");
                                }
                                callbackContext.success(sdf.format(date));
                                callbackContext = null;
                            }
                        }
                    });
                    pvTime.show();
                }
            }
        });
    }

    /**
     * First picker column: one entry per top-level region, read from the database by loadRegions.
     */
    private ArrayList<RegionInfo> options1Items = new ArrayList<RegionInfo>();
    /**
     * Entry i holds the children of province i, kept in the same order as options1Items.
     */
    private ArrayList<ArrayList<RegionInfo>> options2Items = new ArrayList<ArrayList<RegionInfo>>();
    /**
     * Entry [i][j] holds the districts of city j of province i, so a pick (i, j, k) indexes all
     * three lists consistently.
     */
    private ArrayList<ArrayList<ArrayList<RegionInfo>>> options3Items = new ArrayList<ArrayList<ArrayList<RegionInfo>>>();
    /**
     * Flat list of every city across all provinces, used when the requested grade is not 1, 2 or
     * 3.
     */
    private ArrayList<RegionInfo> optionsCityItems = new ArrayList<RegionInfo>();
    private int grade = 1;

    /**
     * Grade 1 shows provinces, 2 adds cities, 3 adds districts, and any other value shows only the
     * flat city list; loadRegions runs on the calling thread before the picker is posted to the UI
     * thread.
     */
    public void areaPicker(int grade) {
        loadRegions();
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                try {
                    Thread.currentThread().sleep(200);
                } catch (InterruptedException e) {
                    Log.e("Exception", String.valueOf(e.getMessage()), e);
                }

                OptionsPickerView pvOptions = new OptionsPickerView<>(activity);
                if (grade == 1) {
                    pvOptions.a(options1Items, null, null, true);
                } else if (grade == 2) {
                    pvOptions.a(options1Items, options2Items, null, true);
                } else if (grade == 3) {
                    pvOptions.a(options1Items, options2Items, options3Items, true);
                } else {
                    pvOptions.a(null, optionsCityItems, null, true);
                }
                pvOptions.setTitle("选择城市");
                pvOptions.d(false, false, false);
                pvOptions.c(0, 0, 0);
                pvOptions.a(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        //返回的分别是三个级别的选中位置
                        if (callbackContext != null) {
                            if (grade == 1) {
                                // Names are joined with no separator, so province "A", city "B"
                                // and district "C" at grade 3 produce "ABC".
                                callbackContext.success(options1Items.get(options1).getPickerViewText());
                            } else if (grade == 2) {
                                callbackContext.success(options1Items.get(options1).getPickerViewText() + options2Items.get(options1).get(option2).getPickerViewText());
                            } else if (grade == 3) {
                                String areaText = options1Items.get(options1).getPickerViewText()
                                        + options2Items.get(options1).get(option2).getPickerViewText()
                                        + options3Items.get(options1).get(option2).get(options3).getPickerViewText();
                                callbackContext.success(areaText);
                            } else {
                                // For the flat city list the picked row arrives as the second
                                // position, which indexes optionsCityItems directly.
                                callbackContext.success(optionsCityItems.get(option2).getPickerViewText());
                            }
                            // Cleared so the same request cannot be answered twice.
                            callbackContext = null;
                        }
                    }
                });

                pvOptions.show();
            }
        });
    }

    /**
     * 从地区库读出省、市、区三级数据（只读一次）
     */
    private void loadRegions() {
        // A non-empty first column means the data is already loaded, so each plugin instance reads
        // the table at most once.
        if (!options1Items.isEmpty()) {
            return;
        }
        if (dbHelper == null) {
            dbHelper = new DBManager(activity);
            dbHelper.openDatabase();
        }
        SQLiteDatabase db = dbHelper.getDatabase();
        // If the database cannot be opened nothing is loaded, the lists stay empty and the next
        // call tries again.
        if (db == null) {
            return;
        }
        // Rows are grouped by parent id; the query is ordered by id, so each child list keeps
        // ascending id order.
        Map<String, ArrayList<RegionInfo>> children = new HashMap<>();
        Cursor cursor = db.rawQuery("select id, parent, name from regions order by id", null);
        try {
            while (cursor.moveToNext()) {
                RegionInfo region = new RegionInfo(cursor.getInt(0), cursor.getInt(1), cursor.getString(2));
                ArrayList<RegionInfo> list = children.get(region.getParentId());
                if (list == null) {
                    list = new ArrayList<>();
                    children.put(region.getParentId(), list);
                }
                list.add(region);
            }
        } finally {
            cursor.close();
        }
        // Top-level regions are the rows with parent "0"; without any, all lists stay empty.
        ArrayList<RegionInfo> provinces = children.get("0");
        if (provinces == null) {
            return;
        }
        for (RegionInfo province : provinces) {
            ArrayList<RegionInfo> cities = children.get(province.getRegionId());
            // A province without cities still gets an empty list so the three column lists stay
            // index-aligned.
            if (cities == null) {
                cities = new ArrayList<>();
            }
            ArrayList<ArrayList<RegionInfo>> districtsOfCities = new ArrayList<>();
            for (RegionInfo city : cities) {
                ArrayList<RegionInfo> districts = children.get(city.getRegionId());
                // Missing district lists are replaced by empty ones for the same reason, keeping
                // [i][j] valid for every city.
                districtsOfCities.add(districts == null ? new ArrayList<RegionInfo>() : districts);
            }
            options1Items.add(province);
            options2Items.add(cities);
            options3Items.add(districtsOfCities);
            // Cities are appended in province order, so the flat list follows the same order as
            // the second column.
            optionsCityItems.addAll(cities);
        }
    }

    /**
     * Shows a single-column picker starting at index and answers with the picked position as a
     * number, not its title.
     */
    public void dataPicker(final ArrayList<RegionInfo> dataPicks, final int index) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                OptionsPickerView pvCustomOptions = new OptionsPickerView<>(activity);
                pvCustomOptions.a(dataPicks, null, null, true);
                pvCustomOptions.setTitle("");
                pvCustomOptions.d(false, false, false);
                pvCustomOptions.c(index, 0, 0);
                pvCustomOptions.a(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        //返回的分别是三个级别的选中位置

                        if (callbackContext != null) {
                            callbackContext.success(options1);
                            callbackContext = null;
                        }
                    }
                });

                pvCustomOptions.show();
            }
        });
    }

    /**
     * One listener serves every action-sheet item and reports which minus one, so a which of 1
     * reaches the page as 0; it does not clear callbackContext afterwards.
     */
    ActionSheetDialog.OnSheetItemClickListener onSheetItemClickListener = new ActionSheetDialog.OnSheetItemClickListener() {
        @Override
        public void onClick(int which) {
            if (callbackContext != null) {
                callbackContext.success(which - 1);
            }
        }
    };

    /**
     * Held in a field so the confirm listener created in execute can dismiss it and read its
     * selection.
     */
    MultiSelectPopupWindow multiSelectPopupWindow;

    public void actionSheet(final String title, final JSONArray btnTitles, final int destructiveIndex) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                ActionSheetDialog mActionSheetDialog = new ActionSheetDialog(activity).dv();
                mActionSheetDialog.A(title);
                for (int i = 0; i < btnTitles.length(); i++) {
                    // Only the item whose position equals destructiveIndex is drawn red; the rest
                    // use the default color.
                    if (destructiveIndex == i) {
                        mActionSheetDialog.a(btnTitles.optString(i), ActionSheetDialog.SheetItemColor.Red, onSheetItemClickListener);
                    } else {
                        mActionSheetDialog.a(btnTitles.optString(i), null, onSheetItemClickListener);
                    }
                }
                mActionSheetDialog.show();
            }
        });
    }

    public void alertView(final String title, final String content, final String leftBtn, final String rightBtn) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final ConfirmDialog dialogView = new ConfirmDialog(activity);
                dialogView.builder();
                dialogView.setTitle(title);
                dialogView.setMessage(content);
                // A button is added only when its title is non-empty; the left button answers 0
                // and the right answers 1, and either clears the callback afterwards.
                if (!TextUtils.isEmpty(leftBtn)) {
                    View.OnClickListener negativeListener = new View.OnClickListener() {
                        public void onClick(View v) {
                            if (callbackContext != null) {
                                callbackContext.success(0);
                                callbackContext = null;
                            }
                        }
                    };

                    dialogView.setNegativeButton(leftBtn, negativeListener);
                }
                if (!TextUtils.isEmpty(rightBtn)) {
                    View.OnClickListener okListener = new View.OnClickListener() {
                        public void onClick(View v) {
                            if (callbackContext != null) {
                                callbackContext.success(1);
                                callbackContext = null;
                            }
                        }
                    };

                    dialogView.setPositiveButton(rightBtn, okListener);
                }

                // The dialog is not shown while the activity is finishing.
                if (!activity.isFinishing())
                    dialogView.show();
            }
        });
    }

    public void setNavHeader(final JSONObject jsonObject) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // back and closeBtn are configured before the right buttons, which fixes their tag
                // numbers ahead of the right buttons' tags.
                JSONObject backJsonObject = jsonObject.optJSONObject("back");
                if (backJsonObject != null) {
                    setButton(getUIPluginProxy().getH5PageParameter().backButton, backJsonObject);
                }
                JSONObject closeJsonObject = jsonObject.optJSONObject("closeBtn");
                if (closeJsonObject != null) {
                    setButton(getUIPluginProxy().getH5PageParameter().closeButton, closeJsonObject);
                }
                String title = jsonObject.optString("title");
                if (!TextUtils.isEmpty(title)) {
                    getUIPluginProxy().getH5PageParameter().titleView.setText(title);
                }
                if (jsonObject.optJSONArray("right") != null && jsonObject.optJSONArray("right").length() > 0) {
                    setRightBtn(jsonObject.optJSONArray("right"));
                }
                String backgroundColor = jsonObject.optString("backgroundColor");
                if (!StringUtils.isEmpty(backgroundColor)) {
                    // Colors are accepted with or without a leading '#', so "ff0000" becomes
                    // "#ff0000" before Color.parseColor.
                    if (!backgroundColor.startsWith("#")) {
                        backgroundColor = "#" + backgroundColor;
                    }
                    getUIPluginProxy().getH5PageParameter().mTitleBarNoSplit.setBackgroundColor(Color.parseColor(backgroundColor));
                }
                String tintColor = jsonObject.optString("tintColor");
                if (!StringUtils.isEmpty(tintColor)) {
                    if (!tintColor.startsWith("#")) {
                        tintColor = "#" + tintColor;
                    }
                    getUIPluginProxy().getH5PageParameter().titleView.setTextColor(Color.parseColor(tintColor));
                    // Only a tint of exactly "#ffffff", in any case, selects the white back-button
                    // drawable; every other tint selects the default one.
                    if (tintColor.equalsIgnoreCase("#ffffff")) {
                        getUIPluginProxy().getH5PageParameter().backButton.setBackgroundResource(R.drawable.back_btn_white_selector);

                    } else {
                        getUIPluginProxy().getH5PageParameter().backButton.setBackgroundResource(R.drawable.back_btn_selector);

                    }
                }
                // A bottomLineColor key set to "" hides the split line, a non-empty value shows it
                // in that color, and leaving the key out shows it unchanged.
                if (jsonObject.has("bottomLineColor")){
                    String bottomLineColor = jsonObject.optString("bottomLineColor");
                    if ("".equals(bottomLineColor)){
                        getUIPluginProxy().getH5PageParameter().splitView.setVisibility(View.GONE);
                    }else if (!TextUtils.isEmpty(bottomLineColor)){
                        if (!bottomLineColor.startsWith("#")) {
                            bottomLineColor = "#" + bottomLineColor;
                        }
                        getUIPluginProxy().getH5PageParameter().splitView.setVisibility(View.VISIBLE);
                        getUIPluginProxy().getH5PageParameter().splitView.setBackgroundColor(Color.parseColor(bottomLineColor));
                    }
                }else{
                    getUIPluginProxy().getH5PageParameter().splitView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Zero or one entry fills rightButton1, two fill rightButton1 and rightButton2, and three or
     * more show only rightButton3, which opens a popup menu listing all entries.
     */
    private void setRightBtn(final JSONArray rightbtns) {
        int length = rightbtns.length();
        if (length <= 1) {
            JSONObject btn1 = rightbtns.optJSONObject(0);
            if (btn1 != null)
                setButton(getUIPluginProxy().getH5PageParameter().rightButton1, btn1);
        } else if (length < 3) {
            JSONObject btn1 = rightbtns.optJSONObject(0);
            if (btn1 != null)
                setButton(getUIPluginProxy().getH5PageParameter().rightButton1, btn1);
            JSONObject btn2 = rightbtns.optJSONObject(1);
            if (btn2 != null)
                setButton(getUIPluginProxy().getH5PageParameter().rightButton2, btn2);
        } else {

            getUIPluginProxy().getH5PageParameter().rightButton3.setVisibility(View.VISIBLE);
            getUIPluginProxy().getH5PageParameter().rightButton3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup menu is rebuilt on every tap from the array captured when the
                    // header was set.
                    initPopupMenu(activity, rightbtns);
                }
            });
        }
    }

    PopuMenu popuMenu;

    private void initPopupMenu(Context context, JSONArray rightbtns) {
        popuMenu = new PopuMenu(context, 100, WindowManager.LayoutParams.WRAP_CONTENT,
                Gravity.CENTER);

        // 添加按钮事件
        for (int i = 0; i < rightbtns.length(); i++) {
            JSONObject jsonObject = rightbtns.optJSONObject(i);
            PopuMenu.ActionItem actionItem = new PopuMenu.ActionItem(context, jsonObject.optString("title"));
            popuMenu.addAction(actionItem);
        }
        // 菜单项与右侧按钮一样，把序号回给页面
        popuMenu.setItemOnClickListener(new PopuMenu.OnItemOnClickListener() {
            @Override
            public void onItemClick(PopuMenu.ActionItem actionItem, int aIndex) {
                // Menu taps report the item's position as a string on callbackBtn, the same
                // channel as the header buttons, with keep-callback so later taps still arrive.
                if (callbackBtn != null) {
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, String.valueOf(aIndex));
                    pluginResult.setKeepCallback(true);
                    callbackBtn.sendPluginResult(pluginResult);
                }
            }
        });
        popuMenu.show(getUIPluginProxy().getH5PageParameter().rightButton3);
    }

    /**
     * Next tag for setButton; reset to 0 by each setNavHeader call and increased once per
     * configured button.
     */
    private int btnIndex = 0;

    private void setButton(Button button, final JSONObject jsonObject) {
        // The tag is the value sent back when this button is tapped, so call order decides which
        // number the page receives.
        button.setTag(btnIndex++);
        button.setVisibility(View.VISIBLE);
        String btnTitle = jsonObject.optString("title");
        if (!StringUtils.isEmpty(btnTitle)) {
            // The close button goes through setCloseButtonContent instead of setText, and the same
            // split is used for its image below.
            if(getUIPluginProxy().getH5PageParameter().closeButton==button){
                getUIPluginProxy().getH5PageParameter().setCloseButtonContent(false, getActivity(), btnTitle, null, true);
            }else{
                button.setText(jsonObject.optString("title"));
            }

        }
        String titleColor = jsonObject.optString("titleColor");
        if (!StringUtils.isEmpty(titleColor)) {
            if (titleColor.startsWith("#")) {
                button.setTextColor(Color.parseColor(titleColor));
            } else {
                button.setTextColor(Color.parseColor("#" + titleColor));
            }


        }
        if (jsonObject.optBoolean("moreBtn")) {
            button.setBackgroundResource(R.drawable.icon_more);
        }
        if (!StringUtils.isEmpty(jsonObject.optString("image"))) {
            // Image names are resolved against getFileJsAppPath(), so "icons/a.png" is read from
            // that directory plus "/icons/a.png".
            String url = ModuleCommImpl.getInstance().getFileJsAppPath() + "/" + jsonObject.optString("image");
            Log.d(TAG, url);
            Bitmap bitmap = BitmapFactory.decodeFile(url);
            BitmapDrawable drawable = new BitmapDrawable(activity.getResources(), bitmap);
            if(getUIPluginProxy().getH5PageParameter().closeButton==button){
                getUIPluginProxy().getH5PageParameter().setCloseButtonContent(false, getActivity(), null, drawable, true);
            }else{
                button.setBackgroundDrawable(drawable);
            }
        }
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callbackBtn != null) {
                    // Sends the button's tag as a string with keep-callback, so the page tells
                    // buttons apart by tag and keeps receiving taps.
                    PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, String.valueOf(v.getTag()));
                    pluginResult.setKeepCallback(true);
                    callbackBtn.sendPluginResult(pluginResult);
                }
            }
        });

    }


    public void setTitleText(final String title) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                getUIPluginProxy().getH5PageParameter().titleView.setText(title);
            }
        });
    }

    public void setNavBarBgColor(final String color) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The color is stored normalised with '#', and applied only when the title bar
                // view exists.
                navBarBgColor = color;
                if (!TextUtils.isEmpty(navBarBgColor)) {
                    if (!navBarBgColor.startsWith("#"))
                        navBarBgColor = "#" + navBarBgColor;
                    if (getUIPluginProxy().getH5PageParameter().mTitleBarNoSplit != null)
                        getUIPluginProxy().getH5PageParameter().mTitleBarNoSplit.setBackgroundColor(Color.parseColor(navBarBgColor));
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful crop with REQUEST_CROP is handled; other results are ignored and the
        // stored callback stays pending.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CROP) {
                Uri uri = Uri.parse(data.getStringExtra("result_path"));
                try {
                    JSONArray jsonarr = new JSONArray();
                    JSONObject jsonItem = new JSONObject();
                    jsonItem.put("url", uri.getPath());
                    // The extension after the last '.' forms the MIME subtype, so a path ending in
                    // ".png" yields "data:image/png;base64," followed by the text
                    // Base64Utils.encode returns for that path.
                    jsonItem.put("base64", "data:image/" + uri.getPath().substring(uri.getPath().lastIndexOf(".") + 1) + ";base64," + Base64Utils.encode(uri.getPath()));
                    jsonarr.put(jsonItem);
                    callbackContext.success(jsonarr);
                } catch (JSONException e) {
                    // If building the JSON fails, the page still gets a success carrying an empty
                    // string.
                    callbackContext.success("");
                }
            }
        }
    }

    //设置选项数据
    private ArrayList<RegionInfo> multiOption1Items = new ArrayList<>();
    /**
     * Second-column lists for multiPicker; entry j holds the items of the group at first-column
     * position j.
     */
    private ArrayList<ArrayList<RegionInfo>> multiOption2Items = new ArrayList<>();

    public void multiPicker() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.currentThread().sleep(200);
                } catch (InterruptedException e) {
                    Log.e("Exception", String.valueOf(e.getMessage()), e);
                }
                OptionsPickerView pvMultiOptions = new OptionsPickerView<>(activity);
                pvMultiOptions.a(multiOption1Items, multiOption2Items, null, true);
                pvMultiOptions.setTitle("");
                pvMultiOptions.d(false, false, false);
                pvMultiOptions.c(0, 0, 0);
                pvMultiOptions.a(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {
                        if (callbackContext != null) {
                            // The answer is both positions joined by a comma, for example "1,0"
                            // for the second group's first item.
                            callbackContext.success(options1 + "," + option2);
                            callbackContext = null;
                        }
                    }
                });
                pvMultiOptions.show();
            }
        });

    }

}
