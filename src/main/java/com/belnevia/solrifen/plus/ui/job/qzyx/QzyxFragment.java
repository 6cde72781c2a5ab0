/*
 * Lets the user view and edit a job intent: work cities, job categories, intern days, intern pay
 * and full-time pay. When the view is created, it wires the click handlers, builds the three fixed
 * picker lists and asks the presenter for the saved intent, which showJobIntent copies into the
 * labels and id fields. Cities and categories are chosen in a separate activity and come back
 * through onActivityResult; the other three come from pickers built on first use. The title bar's
 * right action posts the id fields as JSON, and the back action asks for confirmation only when
 * those ids differ from the loaded intent.
 */
package com.belnevia.solrifen.plus.ui.job.qzyx;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.google.gson.JsonObject;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.JobCategory;
import com.belnevia.solrifen.plus.model.JobIntent;
import com.belnevia.solrifen.plus.model.PickItem;
import com.belnevia.solrifen.plus.model.Region;
import com.belnevia.solrifen.plus.ui.common.ContainerActivity;
import com.belnevia.solrifen.plus.ui.job.category.CategoryFragment;
import com.belnevia.solrifen.plus.ui.job.city.CityFragment;
import com.belnevia.solrifen.plus.widget.TitleBar;

import java.util.ArrayList;

import unnamed.DialogUtils;
import unnamed.JobIntentPresenter;
import unnamed.DebugLog;

/**
 * 求职意向
 */
public class QzyxFragment extends MvpFragment implements View.OnClickListener, QzyxContract.View {

    @BindView(R.id.title_bar)
    TitleBar titleBar;
    //选择工作地点
    @BindView(R.id.tv_gzdd)
    TextView tvGzdd;
    @BindView(R.id.ll_gzdd)
    LinearLayout llGzdd;
    //选择工作类型
    @BindView(R.id.tv_gzlx)
    TextView tvGzlx;
    @BindView(R.id.ll_gzlx)
    LinearLayout llGzlx;
    //选择实习天数
    @BindView(R.id.tv_sxts)
    TextView tvSxts;
    @BindView(R.id.ll_sxts)
    LinearLayout llSxts;
    //选择实习薪资
    @BindView(R.id.tv_sxxz)
    TextView tvSxxz;
    @BindView(R.id.ll_sxxz)
    LinearLayout llSxxz;
    //选择全职薪资
    @BindView(R.id.tv_qzxz)
    TextView tvQzxz;
    @BindView(R.id.ll_qzxz)
    LinearLayout llQzxz;

    /**
     * Request codes for the two selection screens; they differ (16 and 18) so onActivityResult can
     * route each result to the right field.
     */
    public static final int REQUEST_CITY = 0x10;
    public static final int REQUEST_CATEGORY = 0x12;

    /**
     * Intent as last loaded by showJobIntent and the baseline for isEdited; it stays null until a
     * load arrives, so nothing counts as edited before then.
     */
    JobIntent mJobIntent;
    /**
     * Current city and category selections; each is sent to its selection screen as
     * filter_result_list and replaced by that screen's result, or rebuilt from a loaded intent.
     */
    ArrayList<Region> chooseRegionList;
    ArrayList<JobCategory> chooseJobCategoryList;


    /**
     * Code creates instances through newInstance(); the framework uses this public no-arg constructor.
     */
    public QzyxFragment() {
    }

    public static QzyxFragment newInstance() {
        return new QzyxFragment();
    }

    /**
     * Same object as mBasePresenter, kept with its concrete type so the job intent calls can be
     * made on it.
     */
    JobIntentPresenter presenter;

    /**
     * Selected ids as strings, sent unchanged by getParams. "0" is the default and matches the
     * "不限" entry, id "0", in each picker list; city and category can hold several ids joined by
     * commas, as showJobIntent splits them.
     */
    String cityIds = "0";//工作地点
    String categoryIds = "0";
    String sxtsId = "0";
    String sxxzId = "0";
    String qzxzId = "0";

    @Override
    public void inject() {
        // Created here so mBasePresenter and presenter point to one instance.
        presenter = new JobIntentPresenter(this);
        mBasePresenter = presenter;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_resume_qzyx;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Listeners are set before initData, which starts the load whose result fills these views.
        initListeners();
        initData();
    }

    private void initListeners() {
        llGzdd.setOnClickListener(this);
        llGzlx.setOnClickListener(this);
        llSxts.setOnClickListener(this);
        llSxxz.setOnClickListener(this);
        llQzxz.setOnClickListener(this);
        titleBar.setOnBackClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unsaved changes prompt a confirmation. The dialog is built on first need and
                // reused, and confirming finishes the activity without saving.
                if (isEdited()) {
                    if (confirmDialog == null)
                        confirmDialog = DialogUtils.createConfirmDialog(getActivity(), "退出此次填写？", "退出", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                getActivity().finish();
                            }
                        });

                    confirmDialog.show();
                } else {
                    getActivity().finish();
                }
            }
        });
        titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
            @Override
            public void onClick(View view) {
                // Saves the current ids; on success, updateJobIntentSuccess sets RESULT_OK and
                // closes the screen.
                presenter.updateJobIntent(getParams());
            }
        });
    }

    Dialog confirmDialog;

    /**
     * Builds the request body from the id fields. An empty city or category id is replaced by "0"
     * and written back to its field. The three picker ids are sent as they are; for example,
     * picking "5-10万" for full-time pay sends fulltimePay "2".
     */
    private JsonObject getParams() {
        JsonObject param = new JsonObject();
        if (TextUtils.isEmpty(cityIds))
            cityIds = "0";
        param.addProperty("cityId", cityIds);
        param.addProperty("fulltimePay", qzxzId);
        param.addProperty("internDays", sxtsId);
        param.addProperty("internPay", sxxzId);
        if (TextUtils.isEmpty(categoryIds))
            categoryIds = "0";
        param.addProperty("jobCategory", categoryIds);
        DebugLog.debug(TAG, param.toString());
        return param;
    }

    /**
     * Fixed option lists built in initData. In each list, every id string equals its index, so id
     * "3" sits at index 3 and "0" is always "不限".
     */
    ArrayList<PickItem> sxtsPickList;
    ArrayList<PickItem> sxxzPickList;
    ArrayList<PickItem> qzxzPickList;

    /**
     * Each picker is built on first click and reused; its listener copies the chosen item's name
     * into the label and its id into the matching id field.
     */
    OptionsPickerView<PickItem> sxtxPickView;
    OptionsPickerView<PickItem> sxxzPickView;
    OptionsPickerView<PickItem> qzxzPickView;

    private void initData() {
        sxtsPickList = new ArrayList<>(8);//实习天数
        sxtsPickList.add(new PickItem("0", "不限"));
        sxtsPickList.add(new PickItem("1", "1"));
        sxtsPickList.add(new PickItem("2", "2"));
        sxtsPickList.add(new PickItem("3", "3"));
        sxtsPickList.add(new PickItem("4", "4"));
        sxtsPickList.add(new PickItem("5", "5"));
        sxtsPickList.add(new PickItem("6", "6"));
        sxtsPickList.add(new PickItem("7", "7"));

        sxxzPickList = new ArrayList<>(5);//实习薪资
        sxxzPickList.add(new PickItem("0", "不限"));
        sxxzPickList.add(new PickItem("1", "0-50"));
        sxxzPickList.add(new PickItem("2", "50-100"));
        sxxzPickList.add(new PickItem("3", "100-200"));
        sxxzPickList.add(new PickItem("4", "200以上"));
        qzxzPickList = new ArrayList<>(6);//全职薪资
        qzxzPickList.add(new PickItem("0", "不限"));
        qzxzPickList.add(new PickItem("1", "0-5万"));
        qzxzPickList.add(new PickItem("2", "5-10万"));
        qzxzPickList.add(new PickItem("3", "10-15万"));
        qzxzPickList.add(new PickItem("4", "15-20万"));
        qzxzPickList.add(new PickItem("5", "20万以上"));


        // Starts loading the saved intent only after the lists exist; showJobIntent receives the
        // loaded intent.
        presenter.getJobIntent();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_gzdd://工作地点
                // Opens the city selection screen with the current selection, a limit of 5 and a
                // title; the result returns under REQUEST_CITY.
                startActivityForResult(ContainerActivity.getIntent(getContext(), CityFragment.class)
                        .putParcelableArrayListExtra("filter_result_list", chooseRegionList)
                        .putExtra("max_choose_size", 5)
                        .putExtra("title_name", "工作地点")
                        , REQUEST_CITY);
                break;

            case R.id.ll_gzlx://工作类型
                // Same as the city case, for job categories, returning under REQUEST_CATEGORY.
                startActivityForResult(ContainerActivity.getIntent(getContext(), CategoryFragment.class)
                        .putParcelableArrayListExtra("filter_result_list", chooseJobCategoryList)
                        .putExtra("max_choose_size", 5)
                        .putExtra("title_name", "工作类型")
                        , REQUEST_CATEGORY);
                break;
            case R.id.ll_sxts:
                // Built only on the first click; later clicks reuse this picker and its listener.
                if (sxtxPickView == null) {
                    sxtxPickView = new OptionsPickerView<>(getContext());
                    sxtxPickView.d(sxtsPickList);
                    sxtxPickView.setCyclic(false);
                    sxtxPickView.n(true);
                    sxtxPickView.a(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            tvSxts.setText(sxtsPickList.get(options1).getName());
                            sxtsId = sxtsPickList.get(options1).getId();
                        }
                    });
                }
                sxtxPickView.show();
                // The current id is parsed to an int first. A non-numeric id throws
                // NumberFormatException, which is printed and skipped, so the picker stays shown.
                if (!TextUtils.isEmpty(sxtsId)) {
                    try {
                        sxtxPickView.o(Integer.valueOf(sxtsId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ll_sxxz:
                if (sxxzPickView == null) {
                    sxxzPickView = new OptionsPickerView<>(getContext());
                    sxxzPickView.d(sxxzPickList);
                    sxxzPickView.setCyclic(false);
                    sxxzPickView.n(true);
                    sxxzPickView.a(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            tvSxxz.setText(sxxzPickList.get(options1).getName());
                            sxxzId = sxxzPickList.get(options1).getId();
                        }
                    });
                }
                sxxzPickView.show();
                // Same parsing and error handling as for intern days.
                if (!TextUtils.isEmpty(sxxzId)) {
                    try {
                        sxxzPickView.o(Integer.valueOf(sxxzId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.ll_qzxz:
                if (qzxzPickView == null) {
                    qzxzPickView = new OptionsPickerView<>(getContext());
                    qzxzPickView.d(qzxzPickList);
                    qzxzPickView.setCyclic(false);
                    qzxzPickView.n(true);
                    qzxzPickView.a(new OptionsPickerView.OnOptionsSelectListener() {
                        @Override
                        public void onOptionsSelect(int options1, int option2, int options3) {
                            tvQzxz.setText(qzxzPickList.get(options1).getName());
                            qzxzId = qzxzPickList.get(options1).getId();
                        }
                    });
                }
                qzxzPickView.show();
                // Same parsing and error handling as for intern days.
                if (!TextUtils.isEmpty(qzxzId)) {
                    try {
                        qzxzPickView.o(Integer.valueOf(qzxzId));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result code, such as a cancel, leaves the ids, lists and labels as they were.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CITY) {
                // The returned id string is stored as it is; if it is empty, getParams and
                // isEdited both treat it as "0".
                cityIds = data.getStringExtra("filter_result_ids");
                chooseRegionList = data.getParcelableArrayListExtra("filter_result_list");

                // Names are joined with commas and the trailing comma is cut off: regions A and B
                // give "A,B," and then "A,B". A null or empty list shows "不限" instead, which also
                // keeps substring from running on an empty string.
                if (null != chooseRegionList && chooseRegionList.size() > 0) {
                    String names = "";
                    for (Region region : chooseRegionList) {
                        names += region.getRegionName() + ",";
                    }
                    names = names.substring(0, names.length() - 1);
                    tvGzdd.setText(names);
                } else {
                    tvGzdd.setText("不限");
                }
            } else if (requestCode == REQUEST_CATEGORY) {
                // Handled like the city result, using category names and ids.
                categoryIds = data.getStringExtra("filter_result_ids");
                chooseJobCategoryList = data.getParcelableArrayListExtra("filter_result_list");

                if (null != chooseJobCategoryList && chooseJobCategoryList.size() > 0) {
                    String names = "";
                    for (JobCategory jobCategory : chooseJobCategoryList) {
                        names += jobCategory.getCategoryName() + ",";
                    }
                    names = names.substring(0, names.length() - 1);
                    tvGzlx.setText(names);
                } else {
                    tvGzlx.setText("不限");
                }
            }

        }
    }

    @Override
    public void showJobIntent(JobIntent jobIntent) {
        mJobIntent = jobIntent;
        // City fields are applied only when both names and ids are present. Both strings are split
        // on commas and paired by position: names "A,B" with ids "3,7" give regions (3, A) and (7,
        // B). If the counts differ, the label and ids still update, but chooseRegionList keeps its
        // earlier value.
        if (!TextUtils.isEmpty(jobIntent.getWorkCity()) && !TextUtils.isEmpty(jobIntent.getWorkCityId())) {
            tvGzdd.setText(jobIntent.getWorkCity());
            cityIds = jobIntent.getWorkCityId();

            String[] wcNames = jobIntent.getWorkCity().split(",");
            String[] wcIds = jobIntent.getWorkCityId().split(",");
            if (wcNames.length == wcIds.length) {
                chooseRegionList = new ArrayList<>(wcNames.length);
                for (int i = 0; i < wcNames.length; i++) {
                    chooseRegionList.add(new Region(wcIds[i], wcNames[i], true));
                }
            }
        }
        // Same pairing for categories, filling chooseJobCategoryList.
        if (!TextUtils.isEmpty(jobIntent.getWorkCategory()) && !TextUtils.isEmpty(jobIntent.getWorkCategoryId())) {
            tvGzlx.setText(jobIntent.getWorkCategory());
            categoryIds = jobIntent.getWorkCategoryId();
            String[] wcNames = jobIntent.getWorkCategory().split(",");
            String[] wcIds = jobIntent.getWorkCategoryId().split(",");
            if (wcNames.length == wcIds.length) {
                chooseJobCategoryList = new ArrayList<>(wcNames.length);
                for (int i = 0; i < wcNames.length; i++) {
                    chooseJobCategoryList.add(new JobCategory(wcIds[i], wcNames[i], true));
                }
            }
        }
        if (!TextUtils.isEmpty(jobIntent.getInternDays())) {
            // An intern days value of "0" shows "不限"; any other value shows the number itself,
            // which is also its picker id.
            tvSxts.setText("0".equals(jobIntent.getInternDays()) ? "不限" : jobIntent.getInternDays());
            sxtsId = jobIntent.getInternDays();
        }
        // Each pay field shows the server's range text but stores the pay id, and is applied only
        // when both are present.
        if (!TextUtils.isEmpty(jobIntent.getInternPayRange()) && !TextUtils.isEmpty(jobIntent.getInternPay())) {
            tvSxxz.setText(jobIntent.getInternPayRange());
            sxxzId = jobIntent.getInternPay();
        }
        if (!TextUtils.isEmpty(jobIntent.getFulltimePayRange()) && !TextUtils.isEmpty(jobIntent.getFulltimePay())) {
            tvQzxz.setText(jobIntent.getFulltimePayRange());
            qzxzId = jobIntent.getFulltimePay();
        }
    }

    @Override
    public void updateJobIntentSuccess() {
        // RESULT_OK tells the launching activity that the intent was saved.
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }

    public void onBackPressed() {
        // Hands the back key to the title bar's back click, the action whose listener
        // initListeners sets.
        titleBar.performBackClick();
    }

    /**
     * Any difference between an id field and the loaded intent's value counts as an edit. Changing
     * intern days from "3" to "5" makes this true, and picking "3" again makes it false. Intern
     * pay is compared by id, not by range text.
     */
    private boolean isEdited() {
        // Returns false until a JobIntent has loaded. A null or empty city or category id, on either
        // side, counts as "0"; a null picker field counts as "0", the default.
        return null == mJobIntent ? false :
                !((TextUtils.isEmpty(cityIds) ? "0" : cityIds).equals(TextUtils.isEmpty(mJobIntent.getWorkCityId()) ? "0" : mJobIntent.getWorkCityId())
                        && (TextUtils.isEmpty(categoryIds) ? "0" : categoryIds).equals(TextUtils.isEmpty(mJobIntent.getWorkCategoryId()) ? "0" : mJobIntent.getWorkCategoryId())
                        && sxtsId.equals(null == mJobIntent.getInternDays() ? "0" : mJobIntent.getInternDays())
                        && sxxzId.equals(null == mJobIntent.getInternPay() ? "0" : mJobIntent.getInternPay())
                        && qzxzId.equals(null == mJobIntent.getFulltimePay() ? "0" : mJobIntent.getFulltimePay())
                );
    }
}
