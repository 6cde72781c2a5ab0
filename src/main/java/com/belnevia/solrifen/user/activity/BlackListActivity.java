/*
 * Lists the users on the IM blacklist and lets the user remove them. executePageLogic builds the
 * list and adapter, sets up a refresh layout with refresh and load-more turned off, and then reads
 * the blacklisted contacts from the IM contact manager. Their user IDs are joined and sent to
 * batchGetUserInfo on a pooled thread, and the returned records are added to blackList on the main
 * thread. A tap opens a user's page. A long press opens an action sheet whose single item removes
 * that user through the IM contact service. Back returns the number of removals as a result extra.
 */
package com.belnevia.solrifen.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.mobileim.channel.event.IWxCallback;
import com.alibaba.mobileim.contact.IYWContact;
import com.alibaba.mobileim.contact.IYWContactService;
import com.alibaba.mobileim.lib.model.contact.Contact;
import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.activity.BaseActivity;
import com.module.basis.ui.fragment.BaseFragment;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.campus.activity.adatper.recyclerview.BlackListAdapter;
import com.belnevia.solrifen.campus.im.BaiChuanIMHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.campus.mvp.model.net.UserBizProtocol;
import com.belnevia.solrifen.widget.FootLoadView;
import com.belnevia.solrifen.widget.MultiStyleDividerDecoration;
import com.belnevia.solrifen.widget.recyclerview.MultiItemTypeAdapter;

import java.util.ArrayList;
import java.util.List;

import unnamed.ListUtils;
import unnamed.PageNavigator;

/**
 * 黑名单页面Activity
 */
public class BlackListActivity extends BaseActivity implements View.OnClickListener, MultiItemTypeAdapter.OnItemClickListener {
    private UserBizProtocol userProtocol;
    /**
     * IM-side contacts kept from the load, so a removal can match a displayed user to its contact
     * by user ID.
     */
    private List<Contact> iywBlackContacts;
    /**
     * The same list instance is given to the adapter in initData, so adding or removing here and
     * then calling notifyDataSetChanged updates the view.
     */
    private List<UserComplete> blackList;
    private BlackListAdapter blackListAdapter;
    private RecyclerView blackListRecyclerView;
    /**
     * Set on each long press and read when the sheet item is clicked. The sheet is built once and
     * reused, so it reads this field rather than a captured position.
     */
    private int currentLongClickBlackIndex;
    private ActionSheetDialog sheetDialog;
    private IYWContactService contactService;
    private View noBlackListBg;
    private TextView title;

    // 移除黑名单的数量
    public static final String REMOVED_BLACK_NUM = "removedBlackNum";
    /**
     * Incremented once per successful removal and sent back under REMOVED_BLACK_NUM by both back
     * paths.
     */
    private int removedBlackNum = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_blacklist;
    }
    @Override
    public void init(Bundle bundle) {
    }

    @Override
    protected BaseFragment createFragment(int position, boolean isRecreate) {
        return null;
    }

    @Override
    public void initView() {
        title = (TextView) findViewById(R.id.blacklist_title);

        ImageView ivBack = (ImageView) findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);

        noBlackListBg = findViewById(R.id.no_black_list_bg);

        blackListRecyclerView = (RecyclerView) findViewById(R.id.black_list_recycler_view);
        blackListRecyclerView.addItemDecoration(new MultiStyleDividerDecoration());
        blackListRecyclerView.setLayoutManager(new GridLayoutManager(this, 1));
        blackListRecyclerView.setNestedScrollingEnabled(false);
        blackListRecyclerView.setScrollContainer(false);
    }
    @Override
    protected void executePageLogic() {
        // Must run before getBlackList, because the load and its main-thread callback use
        // blackList, blackListAdapter and the title view.
        initData();
        initRefreshLayout();
        getBlackList();
    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // The position indexes blackList directly, because the adapter displays that same list.
        UserComplete contact = blackList.get(position);
        if (contact != null) {
            PageNavigator.startUserPage(BlackListActivity.this, contact.id, contact.userRole);
        }
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        currentLongClickBlackIndex = position;
        // The sheet is created on the first long press and kept for later ones.
        if (sheetDialog == null) {
            initSheetDialog();
        }
        sheetDialog.showDialog();

        // Returning true consumes the long press so it is not also handled as a click.
        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                // 返回时带回移除黑名单的数量
                Intent intent = new Intent();
                intent.putExtra(REMOVED_BLACK_NUM, removedBlackNum);
                setResult(Activity.RESULT_OK, intent);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // 返回时带回移除黑名单的数量
        Intent intent = new Intent();
        intent.putExtra(REMOVED_BLACK_NUM, removedBlackNum);
        setResult(Activity.RESULT_OK, intent);

        // super finishes the activity after the result has been set.
        super.onBackPressed();
    }

    private void initSheetDialog() {
        sheetDialog = new ActionSheetDialog(this).dv();
        sheetDialog.a("移出",
                ActionSheetDialog.SheetItemColor.Blue, new ActionSheetDialog.OnSheetItemClickListener() {
                    @Override
                    public void onClick(int which) {
                        // The user is read when the item is clicked, and the success callback
                        // removes that object rather than an index, so the right entry goes even
                        // if positions have changed by then.
                        final UserComplete userComplete = blackList.get(currentLongClickBlackIndex);
                        // 在黑名单联系人中找到对应的联系人
                        IYWContact targetContact = null;
                        for (IYWContact contact : iywBlackContacts) {
                            // The scan does not stop at a match, so with duplicate IDs the last
                            // match wins. If nothing matches, no removal is attempted and no
                            // message is shown.
                            targetContact = contact.getUserId().equals(userComplete.getId()) ? contact : targetContact;
                        }
                        if (targetContact != null) {
                            if (contactService == null) {
                                contactService = BaiChuanIMHelper.getIMKit().getContactService();
                            }
                            contactService.removeBlackContact(targetContact.getUserId(), targetContact.getAppKey(), new IWxCallback() {
                                @Override
                                public void onSuccess(Object... objects) {
                                    Toast.makeText(BlackListActivity.this, "移出黑名单成功", Toast.LENGTH_SHORT).show();

                                    // 从黑名单集合中移除掉"移出"的黑名单用户
                                    blackList.remove(userComplete);
                                    blackListAdapter.notifyDataSetChanged();
                                    // Recomputed from the list after removal, so the count drops
                                    // by one. Removing the last entry shows the plain title.
                                    title(blackList.size());
                                    toggleEmptyPage();
                                    removedBlackNum++;
                                }
                                @Override
                                public void onError(int i, String s) {
                                    Toast.makeText(BlackListActivity.this, "移出黑名单失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onProgress(int i) {
                                }

                            });
                        }
                    }
                });
        sheetDialog.setSheetItems();
    }

    private void initData() {
        blackList = new ArrayList<>();
        userProtocol = new UserBizProtocol();
        blackListAdapter = new BlackListAdapter(this, blackList);
        blackListAdapter.setOnItemClickListener(this);
        blackListRecyclerView.setAdapter(blackListAdapter);
        // Shows the plain title until contacts are loaded.
        title(0);
    }
    /**
     * Positive sizes are appended in brackets, for example 3 gives "黑名单 (3)". Zero gives the bare
     * title.
     */
    private void title(int size) {
        if (size > 0) {
            title.setText("黑名单" + " (" + size + ")");
        } else {
            title.setText("黑名单");
        }
    }
    private void initRefreshLayout() {
        TwinklingRefreshLayout smoothRefreshLayout = (TwinklingRefreshLayout) findViewById(R.id.refresh);
        smoothRefreshLayout.setBottomView(new FootLoadView(UIUtils.getContext()));
        smoothRefreshLayout.setOverScrollBottomShow(false);
        smoothRefreshLayout.setEnableOverScroll(true);
        smoothRefreshLayout.setEnableRefresh(false);
        smoothRefreshLayout.setEnableLoadmore(false);
        smoothRefreshLayout.setAutoLoadMore(false);
    }

    private void getBlackList() {
        // Read synchronously on the main thread. The list is kept in iywBlackContacts for matching
        // during removal.
        iywBlackContacts = BaiChuanIMHelper.getIMKit().getIMCore().getWxAccount().getContactManager().getContacts(1);
        initBlackList(iywBlackContacts);
    }

    private void initBlackList(List<Contact> iywContacts) {
        // With no contacts, blackList is still empty, so the empty view is shown and no request is
        // made.
        if (iywContacts == null || iywContacts.isEmpty()) {
            toggleEmptyPage();
            return;
        }
        // The title shows the IM contact count, which can differ from the number of user records
        // added later.
        title(iywContacts.size());

        // The IDs are joined with commas for one batch request, for example IDs a, b and c become
        // "a,b,c".
        final List<String> userIds = new ArrayList<>();
        for (IYWContact contact : iywContacts) {
            userIds.add(contact.getUserId());
        }

        // The network lookup runs off the main thread. Lists and views are changed only inside
        // runInMainThread.
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                final List<UserComplete> userCompletes = userProtocol.batchGetUserInfo(ListUtils.join(userIds, ","));

                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        // A null result leaves the list unchanged, so toggleEmptyPage shows the
                        // empty view on a first load.
                        if (userCompletes != null) {
                            blackList.addAll(userCompletes);
                        }
                        toggleEmptyPage();
                    }
                });
            }
        });
    }

    private void toggleEmptyPage() {
        if (blackList.size() == 0) {
            noBlackListBg.setVisibility(View.VISIBLE);
            blackListRecyclerView.setVisibility(View.GONE);
        } else {
            noBlackListBg.setVisibility(View.GONE);
            blackListRecyclerView.setVisibility(View.VISIBLE);
            // The adapter is refreshed only when there are rows to show. The empty branch hides
            // the list instead.
            blackListAdapter.notifyDataSetChanged();
        }
    }
}
