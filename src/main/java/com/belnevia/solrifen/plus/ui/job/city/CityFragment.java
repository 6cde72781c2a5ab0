/*
 * Lets the user pick cities, up to a limit, from a two-level list and returns the picks to the
 * hosting activity. A left list of parent regions drives a right list of their children; both are
 * loaded through the presenter and delivered back to showCities. A third list shows the current
 * picks as chips. The three click handlers share chooseRegionList, which is never empty: when
 * nothing is picked it holds only noLimitRegion, and every count treats that state as zero.
 */
package com.belnevia.solrifen.plus.ui.job.city;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpFragment;
import com.belnevia.solrifen.plus.model.Region;
import com.belnevia.solrifen.plus.ui.adapter.ItemClickAdapter;
import com.belnevia.solrifen.plus.ui.job.city.adapter.ChooseRegionItemAdapter;
import com.belnevia.solrifen.plus.ui.job.city.adapter.LeftRegionItemAdapter;
import com.belnevia.solrifen.plus.ui.job.city.adapter.RightRegionItemAdapter;
import com.belnevia.solrifen.plus.utils.FlowLayoutManager;
import com.belnevia.solrifen.plus.widget.TitleBar;
import com.yqritc.recyclerviewflexibledivider.HorizontalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.CityPresenter;

public class CityFragment extends MvpFragment implements CityContract.View {

  /**
   * These keys serve both the fragment arguments and the result intent extras; FILTER_RESULT_LIST
   * carries the preselected regions in and the chosen ones out.
   */
  public static final String FILTER_RESULT_LIST = "filter_result_list";
  public static final String FILTER_RESULT_LEFT = "filter_result_left";
  public static final String FILTER_RESULT_IDS = "filter_result_ids";
  public static final String TITLE_NAME = "title_name";
  public static final String MAX_CHOOSE_SIZE = "max_choose_size";

  @BindView(R.id.title_bar)
  TitleBar titleBar;
  @BindView(R.id.tv_can_choose)
  TextView tvCanChoose;
  @BindView(R.id.tv_choose_num)
  TextView tvChooseNum;
  @BindView(R.id.ll_choose_status)
  LinearLayout llChooseStatus;
  @BindView(R.id.rv_choose)
  RecyclerView rvChoose;
  @BindView(R.id.rv_left)
  RecyclerView rvLeft;
  @BindView(R.id.rv_right)
  RecyclerView rvRight;
  CityPresenter presenter;

  ChooseRegionItemAdapter chooseRegionAdapter;

  LeftRegionItemAdapter leftRegionAdapter;
  RightRegionItemAdapter rightRegionAdapter;

  ArrayList<Region> chooseRegionList;

  ArrayList<Region> leftRegionList;
  ArrayList<Region> rightRegionList;
  /**
   * Index in leftRegionList of the parent whose children fill the right list; it is reset to 0 on
   * every left reload.
   */
  int leftRegionChoose;

  /**
   * Placeholder for the no-limit state; it sits alone in chooseRegionList whenever nothing is
   * chosen and is found again through contains and remove.
   */
  Region noLimitRegion = new Region("不限");
  int defaultMaxChoose = 3;

  public CityFragment() {
  }

  public static CityFragment newInstance(String titleName, ArrayList<Region> selectRegions) {
    CityFragment fragment = new CityFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList(FILTER_RESULT_LIST, selectRegions);
    bundle.putString(TITLE_NAME, titleName);
    fragment.setArguments(bundle);
    return fragment;
  }

  public static CityFragment newInstance(String titleName, ArrayList<Region> selectRegions, int maxSize) {
    CityFragment fragment = new CityFragment();
    Bundle bundle = new Bundle();
    bundle.putParcelableArrayList(FILTER_RESULT_LIST, selectRegions);
    bundle.putString(TITLE_NAME, titleName);
    bundle.putInt(MAX_CHOOSE_SIZE, maxSize);
    fragment.setArguments(bundle);
    return fragment;
  }

  @Override public void inject() {
    presenter = new CityPresenter(this);
    mBasePresenter = presenter;
  }

  @Override public int getLayoutId() {
    return R.layout.fragment_job_filter;
  }

  @Override public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    // initViews runs before the first load so that the lists and adapters that showCities fills
    // already exist.
    initViews();
    presenter.getCities(rvLeft, "0");
  }

  private void initViews() {
    titleBar.setTitleName(getArguments().getString(TITLE_NAME, "城市"));
    int maxChoose = getArguments().getInt(MAX_CHOOSE_SIZE, defaultMaxChoose);
    // A zero or negative maximum from the arguments is ignored, so the limit is always at least
    // one.
    if (maxChoose > 0) defaultMaxChoose = maxChoose;
    tvCanChoose.setText(String.format(Locale.CHINA, "最多可选%d个城市", defaultMaxChoose));
    // With a single allowed pick, the count line and the chip row are hidden, since picking
    // another city simply replaces the current one in the right-list handler.
    if (defaultMaxChoose == 1) {
      llChooseStatus.setVisibility(View.GONE);
      rvChoose.setVisibility(View.GONE);
    }

    chooseRegionList = new ArrayList<>();
    ArrayList<Region> preChoose = getArguments().getParcelableArrayList(FILTER_RESULT_LIST);
    if (preChoose != null && preChoose.size() > 0) {
      chooseRegionList.addAll(preChoose);
    } else {
      chooseRegionList.add(noLimitRegion);
    }
    chooseRegionAdapter = new ChooseRegionItemAdapter(chooseRegionList);
    chooseRegionAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        // Removing a chip also unchecks the equal region, but only among the children currently
        // shown. If the list empties, noLimitRegion is put back, so tapping the lone no-limit chip
        // removes it and then re-adds it.
        Region r = chooseRegionList.remove(position);
        if (rightRegionList.contains(r)) {
          for (Region rg : rightRegionList) {
            if (rg.equals(r)) {
              rg.setChecked(false);
              break;
            }
          }
          rightRegionAdapter.notifyDataSetChanged();
        }

        if (chooseRegionList.size() == 0) chooseRegionList.add(noLimitRegion);

        chooseRegionAdapter.notifyDataSetChanged();
        updateChooseStatus();
      }
    });
    rvChoose.setAdapter(chooseRegionAdapter);
    rvChoose.setLayoutManager(new FlowLayoutManager());

    //左侧
    leftRegionList = new ArrayList<>();
    leftRegionAdapter = new LeftRegionItemAdapter(leftRegionList);
    leftRegionAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        // Tapping the parent that is already selected does nothing; otherwise the check moves to
        // the new row and its children are requested for the right list.
        if (leftRegionChoose != position) {
          leftRegionList.get(leftRegionChoose).setChecked(false);
          leftRegionList.get(position).setChecked(true);
          leftRegionAdapter.notifyDataSetChanged();
          leftRegionChoose = position;
          presenter.getCities(rvRight, leftRegionList.get(position).getRegionId());
        }
      }
    });
    rvLeft.setAdapter(leftRegionAdapter);
    rvLeft.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    rvLeft.addItemDecoration(
        new HorizontalDividerItemDecoration.Builder(mActivity).color(getResources().getColor(R.color.contact_divider))
            .bJ(R.dimen.contact_divider)
            .build());

    //右侧
    rightRegionList = new ArrayList<>();
    rightRegionAdapter = new RightRegionItemAdapter(rightRegionList);
    rightRegionAdapter.setOnItemClickListener(new ItemClickAdapter.OnItemClickListener() {
      @Override public void onItemClick(View view, int position) {
        Region r = rightRegionList.get(position);
        // The placeholder counts as zero picks. With a limit of 3 and picks [A, B, C], tapping an
        // unchecked D gives tmpCount 3, so the limit text is toasted and nothing changes. Tapping
        // a checked row always passes, because it only unchecks.
        int tmpCount = chooseRegionList.contains(noLimitRegion) ? 0 : chooseRegionList.size();
        //大于最大数量后的处理
        if (tmpCount >= defaultMaxChoose && !r.isChecked()) {
          if (defaultMaxChoose > 1) {
            //最多可选xx个城市
            toast(tvCanChoose.getText().toString());
            return;
          } else {
            //只可选一个
            Region rg = chooseRegionList.remove(0);
            if (rightRegionList.contains(rg)) {
              for (Region rightRegion : rightRegionList) {
                if (rightRegion.equals(rg)) {
                  rightRegion.setChecked(false);
                  break;
                }
              }
            }
          }
        }

        // Flips the checked flag and keeps chooseRegionList in step. A newly checked region is
        // appended and displaces the placeholder; an unchecked one is removed, and the placeholder
        // returns once none are left.
        r.setChecked(!r.isChecked() ? true : false);
        rightRegionAdapter.notifyDataSetChanged();
        if (r.isChecked() && !chooseRegionList.contains(r)) {
          chooseRegionList.add(r);
          if (chooseRegionList.contains(noLimitRegion)) chooseRegionList.remove(noLimitRegion);
        } else if (!r.isChecked() && chooseRegionList.contains(r)) {
          chooseRegionList.remove(r);
          if (chooseRegionList.size() == 0) chooseRegionList.add(noLimitRegion);
        }

        chooseRegionAdapter.notifyDataSetChanged();
        updateChooseStatus();
      }
    });
    rvRight.setAdapter(rightRegionAdapter);
    rvRight.setLayoutManager(new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false));
    rvRight.addItemDecoration(
        new HorizontalDividerItemDecoration.Builder(mActivity).color(getResources().getColor(R.color.contact_divider))
            .bJ(R.dimen.contact_divider)
            .build());
    titleBar.setRightActionClickListener(new TitleBar.RightActionClickListener() {
      @Override public void onClick(View view) {
        String ids = "";
        // Joins the ids with commas and strips the trailing comma, so ids 12 and 34 give "12,34".
        // In the no-limit state ids stays empty and the list extra is null.
        if (!chooseRegionList.contains(noLimitRegion)) {
          StringBuilder sb = new StringBuilder();
          for (Region r : chooseRegionList) sb.append(r.getRegionId()).append(",");
          String tmp = sb.toString();
          ids = tmp.substring(0, tmp.length() - 1);
        }
        // With no parents loaded there is no selected parent name to return, so the tap is ignored
        // and the screen stays open.
        if (leftRegionList.isEmpty()) return;
        mActivity.setResult(Activity.RESULT_OK, new Intent()
                .putExtra(FILTER_RESULT_LEFT, leftRegionList.get(leftRegionChoose).getRegionName())
            .putExtra(FILTER_RESULT_IDS, ids)
            .putParcelableArrayListExtra(FILTER_RESULT_LIST, chooseRegionList.contains(noLimitRegion)
                ? null : chooseRegionList));
        mActivity.finish();
      }
    });

    updateChooseStatus();
  }

  private void updateChooseStatus() {
    // Shows picked/max, with picked as 0 in the no-limit state; for example, "2/3" after two
    // cities under the default limit.
    tvChooseNum.setText(Html.fromHtml(String.format(Locale.CHINA,
        "<font color=#52B4B7>%d</font>/<font color=#333333>%d</font>",
        chooseRegionList.contains(noLimitRegion) ? 0 : chooseRegionList.size(), defaultMaxChoose)));
  }

  @Override public void showCities(RecyclerView rv, List<Region> regions) {
    if (rv == rvLeft) {
      leftRegionList.clear();
      leftRegionList.addAll(regions);

      // A fresh parent list always selects its first entry and chains a request for that entry's
      // children, so the right list follows every left reload.
      if (leftRegionList.size() > 0) {
        leftRegionChoose = 0;
        Region r = leftRegionList.get(0);
        r.setChecked(true);
        presenter.getCities(rvRight, r.getRegionId());
      }
      leftRegionAdapter.notifyDataSetChanged();
    } else if (rv == rvRight) {
      rightRegionList.clear();
      rightRegionList.addAll(regions);
      // Incoming children that equal an already picked region are marked checked, so picks made
      // under another parent show as checked when that parent is revisited.
      for (Region r : rightRegionList) {
        if (chooseRegionList.contains(r)) r.setChecked(true);
      }
      rightRegionAdapter.notifyDataSetChanged();
      rvRight.smoothScrollToPosition(0);
    }
  }
}
