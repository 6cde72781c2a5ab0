/*
 * Shows the schools of the city picked in ChooseCityActivity, read from its static list, and
 * returns the chosen school's code and name as the activity result. initView sorts that shared
 * list by code, puts an extra entry with code -1 at the top, then wires up the list, the search
 * box and the cancel button. Each list row is a SortModel that wraps one School. mSchoolDateList
 * keeps the full set, and the adapter switches between it and filtered subsets as the search text
 * changes.
 */
package com.belnevia.solrifen.campus.activity.chooseSchool;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.widget.IconCenterEditText;

import java.util.ArrayList;
import java.util.List;

/**
 * 学校列表
 */
public class ChooseSchoolActivity extends BaseActivity {
    private List<School> mSchoolList;
    /**
     * Full, unfiltered rows in display order; the adapter is reset to this list whenever the
     * search is empty or cancelled.
     */
    private List<SortModel> mSchoolDateList;
    private ListView mListView;
    private SortAdapter mSchoolAdapter;
    private PinyinComparator pinyinComparator;
    private CharacterParser characterParser;
    private IconCenterEditText mEtSearchInput;
    private TextView mTvSearchCancle;
    private TextView mTvTopTip;

    @Override
    protected int getContentViewId() {

        return R.layout.activity_choose_school;
    }

    @Override
    protected BaseFragment createFragment(int index, boolean isRightNow) {
        // The page hosts no fragments, so every index yields none.
        return null;
    }

    @Override
    public void init(Bundle savedInstanceState) {

    }

    @Override
    protected void executePageLogic() {

    }

    @Override
    public void initView() {

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        // mSchoolList is the same list object as the static field, so the sort and the added entry
        // below change the list that ChooseCityActivity holds. When the field is null, none of the
        // list or search views are set up.
        mSchoolList = ChooseCityActivity.mChooseSchoolList;
        if (null != mSchoolList) {
            // 用Shell排序按code重新升序
            sortSchool();
            initViews();
        }
    }
    // 希尔排序
    private void sortSchool() {
        School[] schoolArray = mSchoolList.toArray(new School[mSchoolList.size()]);
        // The gap halves, rounding up, until it reaches 1; for 5 schools the gaps are 3, 2, 1. The
        // last pass, with gap 1, is a plain insertion sort, which leaves the array fully ascending
        // by code. An empty list gives gap 0, skips the loops and ends at once.
        double st = schoolArray.length;// 希尔排序每一次分组的步长
        int len = 0;
        do {
            st = Math.ceil(st / 2);
            len = (int) st;// 每一次分组步长
            // 开始分组，分成len组，对每组进行插入排序
            for (int i = 0; i < len; i++) {// 依次处理每一个分组
                for (int j = i + len; j < schoolArray.length; j += len) {
                    // j < schoolArray.length的作用：相当于判断分组的元素是否已经到最末尾了
                    int k = j - len;// 这里的 k 是表示当前分组已经排好序的最新元素的下标
                    School temp = schoolArray[j];// 把这个分组的当前元素先保存到temp
                    // 如果站在为插入排序的角度来看的话，这里相当于判断temp是否为已经排好序的分组的最小者
                    for (; k >= 0 && temp.code < schoolArray[k].code; k -= len) {
                        // 从后往前遍历排好序的分组元素k，如果temp小于k，就把k+len的值=k的值，也就是把元素往后移动，给temp腾出位置，便于插入
                        schoolArray[k + len] = schoolArray[k];
                    }
                    // The inner walk stops at an equal code, so a school never moves past one with
                    // the same code within its group; temp then fills the slot freed at k + len.
                    schoolArray[k + len] = temp;// 进行插入
                }
            }

        } while (len > 1);

        // The sorted array is copied back into the same list. The entry with code -1 is then
        // inserted at position 0 directly, not by the sort, so it sits ahead of every school.
        mSchoolList.clear();
        for (School item : schoolArray)
            mSchoolList.add(item);
        mSchoolList.add(0, new School("其他企业单位", -1));
    }

    private void initViews() {
        mEtSearchInput = (IconCenterEditText) findViewById(R.id.searchEdit);
        mTvSearchCancle = (TextView) findViewById(R.id.searchEditCancel);

        // 实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();

        mTvTopTip = (TextView) findViewById(R.id.tv_top_tip);
        mTvTopTip.setText(ChooseCityActivity.mChooseCityName);
        mListView = (ListView) findViewById(R.id.country_lvcountry);
        mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 滑动隐藏软键盘
                if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL) {
                    UIUtils.hideIME(mEtSearchInput);
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(
                    AdapterView<?> parent,
                    View view,
                    int position,
                    long id) {
                try {
                    // The adapter's item at the clicked position is cast to SortModel. Any
                    // exception here, such as a failed cast, is swallowed and only logged in debug
                    // mode, and the page stays open.
                    School school = ((SortModel) mSchoolAdapter.getItem(position)).school;
                    Intent intent = new Intent();
                    // The caller reads the selection under these two extra keys.
                    intent.putExtra("select_school_code", school.code);
                    intent.putExtra("select_school_name", school.name);
                    setResult(Activity.RESULT_OK, intent);
                    finish();
                } catch (Exception e) {
                    if (LogUtil.DEBUG_MODE) {
                        LogUtil.i(e.getMessage(), e);
                    }
                }
            }
        });
        mEtSearchInput.setHint("搜索" + ChooseCityActivity.mChooseCityName);
        // Each row is built from mSchoolList in the same order. Only name, school and type are
        // filled; pinyin and sortLetters stay null.
        mSchoolDateList = filledSchoolData(mSchoolList);
        mSchoolAdapter = new SortAdapter(this, mSchoolDateList);
        mListView.setAdapter(mSchoolAdapter);

        mEtSearchInput.setOnEditTextListener(new IconCenterEditText.OnEditTextListener() {
            @Override
            public void onLostFocusAction(View v) {

            }

            @Override
            public void onHasFocusAction(View v) {
                // 编辑框获取到焦点
                mTvSearchCancle.setVisibility(View.VISIBLE);
                // 打开软键盘
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
                        showSoftInput(mEtSearchInput, 0);
            }

            @Override
            public void onEnterKeyAction(View v) {

            }
        });
        mEtSearchInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is re-enabled on each click because the cancel button turns focusability
                // off.
                mEtSearchInput.setFocusable(true);
                mEtSearchInput.setFocusableInTouchMode(true);
                mEtSearchInput.requestFocus();
                mEtSearchInput.findFocus();
            }
        });
        // 监听输入框变化
        mEtSearchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(
                    CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Text made only of spaces counts as empty and shows the full list. Otherwise the
                // trimmed text is used for matching.
                if (!TextUtils.isEmpty(mEtSearchInput.getEditableText().toString().trim())) {
                    // Matching is plain String.contains on each row's name, so it is
                    // case-sensitive and ignores the pinyin fields. For example, the query "大学"
                    // keeps every name that contains that substring.
                    filterSchoolData(s.toString().trim());
                } else {
                    mSchoolAdapter.updateListView(mSchoolDateList);
                }
            }
        });
        mTvSearchCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text already fires afterTextChanged with empty text, which restores
                // the full list; the updateListView call at the end repeats that. Focusability is
                // turned off here and turned back on by the click handler above.
                mEtSearchInput.getEditableText().clear();
                mEtSearchInput.setHint("搜索" + ChooseCityActivity.mChooseCityName);
                mEtSearchInput.setFocusable(false);
                mTvSearchCancle.setVisibility(View.GONE);
                // 隐藏软键盘
                ((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).
                        hideSoftInputFromWindow(mEtSearchInput.getWindowToken(), 0);
                mSchoolAdapter.updateListView(mSchoolDateList);
            }
        });
    }

    /**
     * 为ListView填充数据
     */
    private List<SortModel> filledSchoolData(List<School> date) {
        List<SortModel> resulList = new ArrayList<SortModel>();

        for (int i = 0; i < date.size(); i++) {
            SortModel sortModel = new SortModel();
            sortModel.name = date.get(i).name;
            sortModel.school = date.get(i);
            sortModel.type = 1;
            resulList.add(sortModel);
        }
        return resulList;
    }

    private void filterSchoolData(String schoolName) {
        List<SortModel> filterDateList = new ArrayList<SortModel>();
        // An empty query reuses the full list itself rather than a copy. From afterTextChanged the
        // query is always non-empty after trimming, so the loop branch is the one taken there.
        if (TextUtils.isEmpty(schoolName)) {
            filterDateList = mSchoolDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : mSchoolDateList) {
                String tempSchoolName = sortModel.name;
                // A new list is built on each keystroke, so filtering never shrinks
                // mSchoolDateList itself.
                if (tempSchoolName.contains(schoolName)) {
                    filterDateList.add(sortModel);
                }
            }
        }
        mSchoolAdapter.updateListView(filterDateList);
    }
}
