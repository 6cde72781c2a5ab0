/*
 * Shows a school (tenant) list sorted by pinyin initial, with a letter side bar, a sticky letter
 * header and a name search, and passes the tapped school to the presenter. The presenter delivers
 * a JSON array to refreshTenant. That method parses it into TenantInfo objects, wraps each in a
 * SortModel through convertSortModel, sorts them with PinyinComparator and feeds the result to the
 * adapter and the side bar. The search box filters the accumulated tenantInfoSet by substring and
 * swaps the adapter to a second sorted list. An empty key or the cancel button swaps back through
 * restoreOriginalItems. refreshTenant relies on the lists, sets and adapter that initView creates.
 */
package com.belnevia.solrifen.campus.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.module.basis.comm.ModuleCommImpl;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.adatper.SchoolSelectAdapter;
import com.belnevia.solrifen.campus.activity.chooseSchool.CharacterParser;
import com.belnevia.solrifen.campus.activity.chooseSchool.PinyinComparator;
import com.belnevia.solrifen.campus.activity.chooseSchool.SideBar;
import com.belnevia.solrifen.campus.activity.chooseSchool.SortModel;
import com.belnevia.solrifen.campus.mvp.base.BaseCommActivity;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ClickSelectSchoolEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.TenantInfo;
import com.belnevia.solrifen.campus.mvp.presenter.app.SchoolSelectPresenter;
import com.belnevia.solrifen.campus.mvp.view.app.ISchoolView;
import com.belnevia.solrifen.widget.IconCenterEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import unnamed.StatusBarUtil;

public class SchoolSelectActivity extends BaseCommActivity<SchoolSelectPresenter> implements AdapterView.OnItemClickListener, ISchoolView {
    private Button apply;
    /**
     * Read from the "mClickType" extra, defaulting to 0. It is passed unchanged to the presenter
     * with every selection and is not interpreted in this class.
     */
    private int mClickType;
    /**
     * Read from the "isSelect" extra, defaulting to false, and used only as an argument to the
     * adapter constructor.
     */
    private boolean isSelect;

    /**
     * Starts the screen with only a click type, so initView reads isSelect as false.
     */
    public static void openSchoolSelect(Context context, int clickType) {
        Intent mIntent = new Intent(context, SchoolSelectActivity.class);
        mIntent.putExtra("mClickType", clickType);
        context.startActivity(mIntent);
    }

    /**
     * Same as the other overload, but also stores isSelect, which initView hands to the adapter.
     */
    public static void openSchoolSelect(Context context, int clickType, boolean isSelect) {
        Intent mIntent = new Intent(context, SchoolSelectActivity.class);
        mIntent.putExtra("mClickType", clickType);
        mIntent.putExtra("isSelect", isSelect);
        context.startActivity(mIntent);
    }

    public int getClickType() {
        return mClickType;
    }

    @Override
    public void onDestroy() {
        // The static reference is cleared only while it still points to this instance, so
        // destroying an older instance leaves a newer registered one in place.
        if (mInstance == this) {
            mInstance = null;
        }
        super.onDestroy();
    }

    @Override
    protected int getContentViewId() {
        return R.layout.school_select_layout;
    }

    @Override
    protected Class<SchoolSelectPresenter> getPresenterClass() {
        return SchoolSelectPresenter.class;
    }

    private SchoolSelectAdapter schoolSelectAdapter;
    private SideBar sidebar;
    private TextView dialog;
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    /**
     * Full sorted list built by refreshTenant. restoreOriginalItems puts it back into the adapter
     * after a search.
     */
    List<SortModel<TenantInfo>> mtenantSortModelList;
    /**
     * Distinct sort letters of the full list. It is not cleared between refreshTenant calls, so it
     * accumulates letters across batches.
     */
    private Set<String> mSortTextSet;
    private ListView schoolListView;
    /**
     * Letter last written to the sticky header. Its initial label never equals a convertSortModel
     * letter (A-Z or "#"), so the first onScroll with a visible row always writes the header text.
     */
    private String mLastSortLetters = "热门";
    private TextView tvTopTip;
    /**
     * Public static handle to the instance that ran initView most recently. onDestroy clears it.
     */
    public static SchoolSelectActivity mInstance;

    @Override
    public void initView() {
        // The status bar is set to white in both branches. Only the third argument differs: 100
        // below Android M and 0 from M on.
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.M) {
            StatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 100);
        } else {
            StatusBarUtil.setColor(this, Color.parseColor("#ffffff"), 0);
        }

        mInstance = this;
        mClickType = getIntent().getIntExtra("mClickType", 0);
        isSelect = getIntent().getBooleanExtra("isSelect", false);

        ivBack = (ImageView) findViewById(R.id.iv_back);
        apply = (Button) findViewById(R.id.apply_btn);
        searchLinear = (LinearLayout) findViewById(R.id.searchLinear);
        iconCenterEditText = (IconCenterEditText) findViewById(R.id.searchEdit);
        searchEditCancel = (TextView) findViewById(R.id.searchEditCancel);
        schoolListView = (ListView) findViewById(R.id.schoolListView);
        mSearchNotResult = findViewById(R.id.rl_not_result);
        mSearchNotResultTxt = (TextView) findViewById(R.id.rl_not_result_txt);
        tvTopTip = (TextView) findViewById(R.id.tv_top_tip);
        dialog = (TextView) findViewById(R.id.dialog);
        sidebar = (SideBar) findViewById(R.id.sidebar);
        sidebar.setTextView(dialog);

        //设置右侧触摸监听
        sidebar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            // Jumps the list to the first row whose section matches the touched letter's first
            // character. A result of -1 means the current list has no such row, and the list stays
            // where it is.
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = schoolSelectAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    schoolListView.setSelection(position);
                }

            }
        });
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparator();

        mtenantSortModelList = new ArrayList<SortModel<TenantInfo>>();
        mteantSearchSortModelList = new ArrayList<SortModel<TenantInfo>>();
        mSortTextSet = new HashSet<>();
        mSearchSortTextSet = new HashSet<>();


        schoolSelectAdapter = new SchoolSelectAdapter(this, isSelect);

        schoolListView.setAdapter(schoolSelectAdapter);
        schoolListView.setOnItemClickListener(this);
        // A touch-driven scroll hides the keyboard. Every scroll callback updates the header with
        // the letter of the first visible row.
        schoolListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    UIUtils.hideIME(searchLinear);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Skips callbacks that arrive before the adapter has a list, or with an index past
                // its end, such as right after the adapter switches to a shorter search result.
                if (schoolSelectAdapter == null || schoolSelectAdapter.getList() == null
                        || firstVisibleItem >= schoolSelectAdapter.getList().size()) {
                    return;
                }

                SortModel model = (SortModel) schoolSelectAdapter.getList().get(firstVisibleItem);

                tvTopTip.setVisibility(View.VISIBLE);
                if (!mLastSortLetters.equals(model.sortLetters)) {
                    tvTopTip.setText(model.sortLetters);
                    mLastSortLetters = model.sortLetters;
                }
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard through the search box's window token, then closes the
                // screen.
                InputMethodManager ims = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                ims.hideSoftInputFromWindow(iconCenterEditText.getWindowToken(), 0);
                finish();
            }
        });

        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a fixed web page in BrowsePageActivity under a fixed title.
                BrowsePageActivity.open("试用申请", "https://wj.qq.com/s/1257708/b111");
            }
        });
        // Search listeners are installed last, after every view and the adapter they touch have
        // been assigned.
        initSearch();
    }

    private View mSearchNotResult;
    private TextView mSearchNotResultTxt;

    @Override
    public void refreshTenant(String tenantInfos) {
        try {
            if (!TextUtils.isEmpty(tenantInfos)) {
                List<TenantInfo> tenatList = JSON.parseArray(tenantInfos, TenantInfo.class);
                tenantInfoSet.addAll(tenatList);
                mtenantSortModelList.clear();
                for (TenantInfo bean : tenatList) {
                    SortModel<TenantInfo> sortModel = convertSortModel(bean);
                    mtenantSortModelList.add(sortModel);
                    mSortTextSet.add(sortModel.sortLetters);
                }
                // 根据a-z进行排序源数据
                Collections.sort(mtenantSortModelList, pinyinComparator);
                //设置右侧SideBar进行初始化
                schoolSelectAdapter.setListInfo(mtenantSortModelList);

                // The array follows HashSet iteration order, not alphabetical order. Any ordering
                // is left to SideBar.
                sections = mSortTextSet.toArray(new String[mSortTextSet.size()]);
                sidebar.setSortTextSize(sections);
                //单独打包环境，直接选第一个学校
                if (ModuleCommImpl.getInstance().isPackageAlone() && tenatList.size() > 0) {
                    TenantInfo tenantInfo = schoolSelectAdapter.getTenantInfo(0).data;
                    mPresenter.selectTenantInfo(mClickType, tenantInfo);
                    finish();
                }
            }
        } catch (Exception e) {
            LogUtil.e(e.getMessage(), e);
        }
    }

    @NonNull
    private SortModel<TenantInfo> convertSortModel(TenantInfo bean) {
        SortModel<TenantInfo> sortModel = new SortModel<TenantInfo>();
        sortModel.data = bean;
        sortModel.name = bean.getName();
        //汉字转换成拼音
        String pinyin = characterParser.getSelling(bean.getName().replace("重庆", "从庆"));
        sortModel.pinyin = pinyin;
        String sortString = pinyin.substring(0, 1).toUpperCase();

        // 正则表达式，判断首字母是否是英文字母
        if (sortString.matches("[A-Z]")) {
            sortModel.sortLetters = sortString;
        } else {
            sortModel.sortLetters = "#";
        }
        return sortModel;
    }

    private String[] sections;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        /*“点击选择学校”行为上报*/
        ShenCeHelper.track(ShenCeEvent.CLICK_SELECT_SCHOOL.getActionName(),
                new ClickSelectSchoolEventProperty(schoolSelectAdapter.getTenantInfo(position).data.getName()).toJsonObject());
        //获取当前position所对应的对象
        TenantInfo tenantInfo = schoolSelectAdapter.getTenantInfo(position).data;
        mPresenter.selectTenantInfo(mClickType, tenantInfo);
        UIUtils.hideIME(this.schoolListView);

    }


    private LinearLayout searchLinear;
    private IconCenterEditText iconCenterEditText;
    private TextView searchEditCancel;
    private ImageView ivBack;
    private List<TenantInfo> searchTenanInfos = new ArrayList<TenantInfo>();//搜索数据列表
    /**
     * Search source holding every TenantInfo ever delivered to refreshTenant. Being a HashSet, it
     * yields matches in no particular order until they are sorted.
     */
    private HashSet<TenantInfo> tenantInfoSet = new HashSet<>();//去重后的TenantInfo列表

    /**
     * Search result list. It is cleared and rebuilt for each non-empty key and shown in place of
     * the full list.
     */
    List<SortModel<TenantInfo>> mteantSearchSortModelList;

    /**
     * Sort letters of the current search results, given to the side bar while those results are
     * shown.
     */
    private Set<String> mSearchSortTextSet;

    private void initSearch() {
        iconCenterEditText.setOnEditTextListener(new IconCenterEditText.OnEditTextListener() {
            @Override
            public void onHasFocusAction(View v) {
                // Focusing the box hides the list, side bar and header, and shows the prompt panel
                // until text is typed. It then asks for the soft keyboard.
                searchEditCancel.setVisibility(View.VISIBLE);
                mSearchNotResult.setVisibility(View.VISIBLE);
                mSearchNotResultTxt.setText("请输入学校名称");
                schoolListView.setVisibility(View.GONE);
                sidebar.setVisibility(View.INVISIBLE);
                tvTopTip.setVisibility(View.INVISIBLE);
                InputMethodManager ims = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                ims.showSoftInput(iconCenterEditText, 0);
            }

            @Override
            public void onLostFocusAction(View v) {

            }

            @Override
            public void onEnterKeyAction(View v) {

            }
        });
        iconCenterEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel button turns focusability off, so a tap first turns it back on before
                // requesting focus.
                iconCenterEditText.setFocusable(true);
                iconCenterEditText.setFocusableInTouchMode(true);
                iconCenterEditText.requestFocus();
                iconCenterEditText.findFocus();
            }
        });

        iconCenterEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every edit with the trimmed text. A non-empty key does a
                // case-sensitive String.contains match on names, then rebuilds and sorts the
                // result list and its letters. A key that is empty or only whitespace restores the
                // full list.
                String searchKey = iconCenterEditText.getEditableText().toString().trim();

                if (!TextUtils.isEmpty(searchKey)) {
                    searchTenanInfos.clear();
                    mteantSearchSortModelList.clear();
                    mSearchSortTextSet.clear();
                    for (TenantInfo tenantInfo : tenantInfoSet) {
                        if (tenantInfo.getName().contains(searchKey)) {
                            searchTenanInfos.add(tenantInfo);
                        }
                    }

                    for (TenantInfo searchTenantInfo : searchTenanInfos) {
                        SortModel<TenantInfo> sortModel = convertSortModel(searchTenantInfo);
                        mteantSearchSortModelList.add(sortModel);
                        mSearchSortTextSet.add(sortModel.sortLetters);
                    }
                    // No match shows the no-result panel with its text changed and hides the list,
                    // side bar and header.
                    if (searchTenanInfos.size() == 0) {
                        mSearchNotResultTxt.setText("没有搜到结果");
                        tvTopTip.setVisibility(View.INVISIBLE);
                        sidebar.setVisibility(View.INVISIBLE);
                        mSearchNotResult.setVisibility(View.VISIBLE);
                        schoolListView.setVisibility(View.GONE);
                    } else {
                        tvTopTip.setVisibility(View.VISIBLE);
                        sidebar.setVisibility(View.VISIBLE);
                        mSearchNotResult.setVisibility(View.GONE);
                        schoolListView.setVisibility(View.VISIBLE);
                        Collections.sort(mteantSearchSortModelList, pinyinComparator);
                        schoolSelectAdapter.setListInfo(mteantSearchSortModelList);
                        sidebar.setSortTextSize(mSearchSortTextSet.toArray(new String[mSearchSortTextSet.size()]));

                    }

                } else {
                    restoreOriginalItems();
                }
            }
        });

        searchEditCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                iconCenterEditText.getEditableText().clear();
                iconCenterEditText.setHint("搜索");
                // Turning focus off here is why the box's click listener re-enables focusability
                // before requesting focus.
                iconCenterEditText.setFocusable(false);
                searchEditCancel.setVisibility(View.GONE);
                InputMethodManager ims = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                ims.hideSoftInputFromWindow(iconCenterEditText.getWindowToken(), 0);
                restoreOriginalItems();
            }
        });
    }

    /**
     * Puts the full sorted list and its stored sections back into the adapter and side bar, and
     * shows the list views again. It is used both for an empty search key and for cancel.
     */
    private void restoreOriginalItems() {
        mSearchNotResult.setVisibility(View.GONE);
        tvTopTip.setVisibility(View.VISIBLE);
        sidebar.setVisibility(View.VISIBLE);
        schoolListView.setVisibility(View.VISIBLE);
        schoolSelectAdapter.setListInfo(mtenantSortModelList);
        sidebar.setSortTextSize(sections);

    }


}
