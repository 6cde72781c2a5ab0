/*
 * Keeps the in-process record of pending and failed fresh-item publishes and starts their tasks on
 * a background pool. publishFresh and retrySpecifiedFreshTask push a PublishFreshTask onto a queue
 * and at once poll one off to the long pool. The task's constructor adds its item to
 * mPublishFreshList and the task itself to mPublishFreshTaskMap under its taskId, and the task
 * removes both on success. buildErrorPublishTask refills both structures from the database cache
 * for the current user, and cancelSpecifiedFreshTask drops an entry from the list, map and cache
 * and broadcasts the change.
 */
package com.belnevia.solrifen.campus.manager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.solrifen.campus.cache.DataCacheKeyEnum;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.plus.model.AtPeople;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.LinkedBlockingQueue;

import unnamed.ListUtils;

/**
 * 发布新鲜事控制类
 */
public class PublishFreshManager {

    /**
     * Each enqueue is followed by one poll in executeTask, so tasks pass straight through to the
     * long pool rather than waiting here.
     */
    private LinkedBlockingQueue<Runnable> mPublishTaskQueue = new LinkedBlockingQueue<>();

    /**
     * Items shown as pending or failed, with new tasks inserted at index 0. The synchronized
     * wrapper guards single calls only, so iterating the list needs a lock on the list itself.
     */
    private volatile List<FreshItem> mPublishFreshList = Collections.synchronizedList(new ArrayList<FreshItem>(2));

    /**
     * Tasks keyed by taskId. Retry and cancel look tasks up here, so a task missing from this map
     * can be neither retried nor cancelled.
     */
    private volatile Map<String, PublishFreshTask> mPublishFreshTaskMap = Collections.synchronizedMap(new HashMap<String, PublishFreshTask>(2));

    private double mLastTime;

    private PublishFreshManager() {

    }

    /**
     * Built eagerly when the class loads, so getInstance needs no locking.
     */
    private static final PublishFreshManager mPublishFreshManager = new PublishFreshManager();

    public static PublishFreshManager getInstance() {
        return mPublishFreshManager;
    }

    /**
     * 外部调用,发布新鲜事 返回taskId
     */
    public String publishFreshByWeb(String content, String circleObj, String imageArrayObj, String customResObj) {
        try {
            // The random UUID is returned to the caller and is also the key used for the task in
            // the map and the cache.
            String taskId = UUID.randomUUID().toString();
            // circleObj is parsed unconditionally, while the image and custom-res arguments become
            // null when empty. No video path or at-users are passed, and the source is fixed at 1.
            PublishFreshManager.getInstance().publishFresh(content,
                    JSON.parseObject(circleObj, Circle.class),
                    TextUtils.isEmpty(imageArrayObj) ? null : JSON.parseArray(imageArrayObj, String.class),
                    TextUtils.isEmpty(customResObj) ? null :
                            JSON.parseObject(customResObj, FreshCustomRes.class),
                    taskId, null, null, 1);
            return taskId;
        } catch (Exception e) {
            // Any exception from parsing or from building the task ends here: it is logged only in
            // debug mode, and the caller gets null instead of a taskId.
            if (LogUtil.DEBUG_MODE) {
                LogUtil.i(e.getMessage(), e);
            }
            try {

                return null;
            } catch (Exception err) {

            }
        }
        return null;
    }


    /**
     * @param smallVideoPath 是小视频的保存路径本地路径
     */
    public synchronized void publishFresh(String content, Circle circle, List<String> imagePaths, FreshCustomRes freshCustomRes, String taskId, String smallVideoPath, List<AtPeople> atPeoples, int source) {
        // Constructing the task already registers its item in the list, the map and the database
        // cache before the task runs.
        mPublishTaskQueue.add(new PublishFreshTask(content, circle, imagePaths, freshCustomRes, taskId, smallVideoPath, atPeoples, source));
        executeTask();

        if (LogUtil.DEBUG_MODE) {
            LogUtil.i("发布新鲜事，开始执行");
        }
    }

    private void executeTask() {
        // Takes at most one task per call; an empty queue does nothing.
        Runnable task = mPublishTaskQueue.poll();
        if (task != null) {
            ThreadManager.getLongPool().execute(task);
        }
    }


    /**
     * 检查发布失败的新鲜事
     */
    public synchronized List<FreshItem> checkPublishFresh() {
        // Returns the live shared list rather than a copy, so callers see later additions and
        // removals.
        return PublishFreshManager.getInstance().getPublishFreshList();
    }

    /**
     * 构建发布失败的任务
     */
    public synchronized void buildErrorPublishTask() {
        if (LogUtil.DEBUG_MODE) {
            LogUtil.i("构建失败任务");
        }
        // The list is cleared at once on the caller's thread, while the refill below happens later
        // on the short pool. The task map is not cleared here.
        mPublishFreshList.clear();
        ThreadManager.getShortPool().execute(new Runnable() {
            @Override
            public void run() {
                //读取缓存的任务
                List<PublishFreshTask> taskList = CacheFactory.readDBCache(DataCacheKeyEnum.publish_fresh, PublishFreshTask.class);
                if (!ListUtils.isEmpty(taskList)) {
                    // Walks the cached tasks from last to first, so they land in the list in
                    // reverse cache order.
                    for (int i = taskList.size() - 1; i >= 0; i--) {
                        PublishFreshTask task = taskList.get(i);
                        if (task != null && task.freshItem != null) {
                            UserComplete user = task.freshItem.getUser();
                            // Only tasks whose item belongs to the currently logged-in user are
                            // restored.
                            if (user != null && TextUtils.equals(user.id, SystemManager.getInstance().getUserId())) {
                                // Restored tasks are shown as failed: runFlag false lets a retry
                                // run them, and publishState 3 matches the failure state that
                                // PublishFreshTask broadcasts.
                                task.runFlag = false;
                                task.freshItem.setType(1);
                                task.freshItem.publishState = 3;
                                task.freshItem.isLocalImageFlag = true;
                                mPublishFreshList.add(task.freshItem);
                                mPublishFreshTaskMap.put(task.taskId, task);
                            }
                        }
                    }
                }
            }
        });
    }

    public List<FreshItem> getPublishFreshList() {
        return mPublishFreshList;
    }

    public Map<String, PublishFreshTask> getPublishFreshTaskMap() {
        return mPublishFreshTaskMap;
    }

    /**
     * 重试指定新鲜事任务
     *
     * @param taskId
     */
    public synchronized void retrySpecifiedFreshTask(String taskId) {

        if (TextUtils.isEmpty(taskId)) {
            return;
        }

        PublishFreshTask publishFreshTask = mPublishFreshTaskMap.get(taskId);
        // runFlag is true while the task runs or waits for its delayed retry, so a second request
        // during that time is ignored.
        if (publishFreshTask != null && !publishFreshTask.runFlag) { //不允许重复点击
            // Resetting the counter to 1 gives the manual retry the full set of automatic attempts
            // again.
            publishFreshTask.setRetrySize(1);
            mPublishTaskQueue.add(publishFreshTask);
            executeTask();
        }

    }

    /**
     * 取消指定新鲜事任务
     */
    public synchronized void cancelSpecifiedFreshTask(String taskId) {
        if (TextUtils.isEmpty(taskId)) {
            return;
        }
        PublishFreshTask publishFreshTask = mPublishFreshTaskMap.get(taskId);
        // Removing the entry from the list, the map and the cache together means a later
        // buildErrorPublishTask will not restore it.
        if (publishFreshTask != null) {
            PublishFreshManager.getInstance().getPublishFreshList().remove(publishFreshTask.freshItem);
            PublishFreshManager.getInstance().getPublishFreshTaskMap().remove(taskId);
            CacheFactory.removewDBCache(DataCacheKeyEnum.publish_fresh, taskId);
            Intent intent = new Intent("action.refresh.classmate.circle");
            intent.putExtra("task_id", taskId);
            // State 4 marks a cancel. The task itself broadcasts 2 for success and 3 for failure
            // on the same action.
            intent.putExtra("publish_state", 4);
            LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);

        }
    }

}
