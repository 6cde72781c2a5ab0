/*
 * Runs one fresh-item publish: it optionally uploads the local images, then posts the item to the
 * server, retrying on failure and announcing the outcome. The constructor builds a placeholder
 * FreshItem from the arguments and the logged-in user, registers it with PublishFreshManager and
 * writes the task to the database cache. run waits one second, checks runFlag and the network,
 * uploads images unless an earlier attempt already did, and then calls publish. publish splits out
 * the video URL and sends the request; on success it removes the task from the manager and the
 * cache. Failures go through retryPublish, which resubmits the task to the long pool after a delay
 * until the attempt count is used up. Final success or failure is reported by sendNotification,
 * which records analytics events and broadcasts the task's state.
 */
package com.belnevia.solrifen.campus.manager;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.module.basis.comm.publicclazz.LoginUserInfo;
import com.module.basis.system.boot.BasisApplication;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.util.string.StringUtil;
import com.module.basis.util.ui.UIUtils;
import com.solrifen.pluginimpl.UploadFileImpl;
import com.solrifen.pluginimpl.ossupload.aliyunoss.AliYunOSSUploadSimpleListener;
import com.belnevia.solrifen.campus.cache.DataCacheKeyEnum;
import com.belnevia.solrifen.campus.mvp.base.track.shence.AtPeopleEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.PostSthNewEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.SendVideoEventProperty;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeEvent;
import com.belnevia.solrifen.campus.mvp.base.track.shence.ShenCeHelper;
import com.belnevia.solrifen.campus.mvp.model.bean.Circle;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshCustomRes;
import com.belnevia.solrifen.campus.mvp.model.bean.FreshItem;
import com.belnevia.solrifen.campus.mvp.model.bean.UserComplete;
import com.belnevia.solrifen.plus.api.UserApi;
import com.belnevia.solrifen.plus.model.AtPeople;
import com.belnevia.solrifen.user.bean.FreshTipEvent;
import com.belnevia.solrifen.user.bean.PublishResult;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

import unnamed.ApiClient;
import unnamed.ListUtils;
import unnamed.ResultObserver;

/**
 * 新鲜事发布任务
 */
public class PublishFreshTask implements Runnable {

    /**
     * Counts attempts, not just retries. mRetrySize starts at 1 and retryPublish stops once it
     * reaches 4, so one start runs the publish at most four times.
     */
    private static final int MAX_TIME = 4; //最大重试次数

    public String content;

    public Circle circle;

    public List<String> images;

    private FreshCustomRes freshCustomRes;

    public String taskId;

    /**
     * Set once an upload finishes, so later retries go straight to publish with the stored
     * uploadImages.
     */
    private boolean uploadImageSuccess = false;

    /**
     * True while an attempt or its scheduled retry is in progress. While it is set, run exits
     * early and the manager refuses a manual retry.
     */
    public boolean runFlag;

    /**
     * Filled by the upload listener's start callback and read in end to collect the successful
     * remote paths.
     */
    private List<UploadFileImpl.UploadFileResult> uploadFileResults;

    /**
     * Remote paths of images that uploaded successfully; failed uploads are left out. This stays
     * null when no images were given.
     */
    private List<String> uploadImages;

    public FreshItem freshItem;

    private volatile int mRetrySize;

    /**
     * Holds the smallVideoPath constructor argument. publish takes the uploaded video's address
     * from the upload results instead.
     */
    private String smallVideoUrl;

    private List<AtPeople> atUsers;

    private int videoSource;

    /**
     * Set in creteFreshItem from whether freshCustomRes has a non-empty linkUrl, and used only for
     * the analytics event in sendNotification.
     */
    private String refer;

    /**
     * Leaves every field at its default. Unlike the other constructor, it registers nothing with
     * the manager or the cache.
     */
    public PublishFreshTask() {
    }

    public PublishFreshTask(String content, Circle circle, List<String> imagePaths, FreshCustomRes freshCustomRes, String taskId, String smallVideoPath, List<AtPeople> atUsers, int videoSource) {
        this.content = content;
        this.circle = circle;
        this.images = imagePaths;
        this.freshCustomRes = freshCustomRes;
        this.taskId = taskId;
        this.smallVideoUrl = smallVideoPath;
        this.atUsers = atUsers;
        this.videoSource = videoSource;
        // Must run first, because the registrations below use freshItem and its taskId.
        creteFreshItem();
        // Index 0 keeps the newest task at the head of the list.
        PublishFreshManager.getInstance().getPublishFreshList().add(0, freshItem);
        mRetrySize = 1;
        PublishFreshManager.getInstance().getPublishFreshTaskMap().put(taskId, PublishFreshTask.this);
        // The task is cached under its taskId so that buildErrorPublishTask can restore it later
        // as a failed item.
        CacheFactory.addDBCache(DataCacheKeyEnum.publish_fresh, freshItem.taskId, PublishFreshTask.this);
    }

    private void creteFreshItem() {

        refer = freshCustomRes == null || TextUtils.isEmpty(freshCustomRes.linkUrl) ? "否" : "是";

        freshItem = new FreshItem();
        freshItem.taskId = taskId;
        freshItem.isLocalImageFlag = true;
        // circle must be non-null here; its id and name are copied onto the item.
        freshItem.circleId = circle.id;
        freshItem.circleName = circle.name;
        freshItem.content = content;
        freshItem.setSmallVideoUrl(smallVideoUrl);
        freshItem.customRes = freshCustomRes;
        // Joins the local image paths with commas, e.g. [a.jpg, b.jpg] gives "a.jpg,b.jpg". With
        // no images, imgUrls stays unset.
        if (!ListUtils.isEmpty(images)) {
            String imgUrls = "";
            for (int i = 0; i < images.size(); i++) {
                imgUrls += images.get(i);
                if (i != images.size() - 1) {
                    imgUrls += ",";
                }
            }
            freshItem.imgUrls = imgUrls;
        }
        // The display time uses month-day hour:minute in the China locale, while timeValue keeps
        // the exact milliseconds.
        freshItem.publishTime = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(new Date());
        freshItem.timeValue = System.currentTimeMillis();
        UserComplete userComplete = new UserComplete();
        freshItem.user = userComplete;
        // Without a logged-in user, the item keeps an empty UserComplete.
        LoginUserInfo loginUserInfo = SystemManager.getInstance().getLoginUserInfo();
        if (loginUserInfo != null) {
            userComplete.gender = loginUserInfo.gender;
            userComplete.id = loginUserInfo.id;
            userComplete.img = loginUserInfo.img;
            userComplete.name = loginUserInfo.name;
            userComplete.alias = loginUserInfo.alias;
            userComplete.tenant = loginUserInfo.tenant;
            userComplete.tenantShortName = loginUserInfo.tenantShortName;
            userComplete.signature = loginUserInfo.signature;
            userComplete.userRole = loginUserInfo.userRole;
        }
    }

    @Override
    public void run() {

        // Every run, including every retry, first waits one second before doing anything.
        try { //假防抖
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A run that finds runFlag already set returns without doing any work.
        if (!runFlag) {
            runFlag = true;
            // Offline, the attempt fails at once and the counter resets to 1, so a later manual
            // retry starts fresh.
            if (!BasisApplication.isNet()) {
                //无网络不参与自动重试
                mRetrySize = 1;
                runFlag = false;
                freshItem.setType(1);
                sendNotification(false);
                return;
            } else {
                // Uploads only when images exist and no earlier attempt finished uploading;
                // otherwise publish runs directly with whatever uploadImages holds.
                if (!ListUtils.isEmpty(images) && !uploadImageSuccess) {
                    UploadFileImpl uploadFile = new UploadFileImpl(JSON.toJSONString(images), null, null,
                            new AliYunOSSUploadSimpleListener() {

                                @Override
                                public void start(List<UploadFileImpl.UploadFileResult> uploadFileResults) {
                                    if (uploadFileResults != null) {
                                        PublishFreshTask.this.uploadFileResults = uploadFileResults;
                                    }
                                }

                                @Override
                                public void end() {
                                    // Only successful results are kept, so a partly failed upload
                                    // still publishes with fewer images. Setting
                                    // uploadImageSuccess stops a retry from uploading again.
                                    uploadImages = new ArrayList<>(uploadFileResults.size());
                                    for (UploadFileImpl.UploadFileResult fileResult : uploadFileResults) {
                                        if (fileResult.success) {
                                            uploadImages.add(fileResult.remotePath);
                                        }
                                    }
                                    uploadImageSuccess = true;
                                    publish();
                                }

                                @Override
                                public void error(String errorMessage) {
                                    // An upload error goes through the normal retry path, and the
                                    // next run uploads every image again.
                                    uploadImageSuccess = false;
                                    retryPublish();
                                }
                            });
                    uploadFile.uploadFile();
                } else {
                    publish();
                }
            }
        }
    }

    private void publish() {

        // Stays empty when there is no small video, so the request carries an empty video URL.
        String videoUrl = "";
        List<String> publishImages = uploadImages;

        if (!TextUtils.isEmpty(smallVideoUrl)) {
            // 从上传结果中取出视频地址
            publishImages = new ArrayList<>(uploadImages);
            Iterator<String> iterator = publishImages.iterator();
            while (iterator.hasNext()) {
                String uploadUrl = iterator.next();
                if (!TextUtils.isEmpty(uploadUrl)) {
                    // The first result whose address contains mp4 is taken as the video, e.g.
                    // [x.jpg, y.mp4] gives videoUrl y.mp4 and images [x.jpg].
                    if (uploadUrl.contains("mp4")) {
                        videoUrl = uploadUrl;
                        publishImages.remove(uploadUrl);
                        break;
                    }
                }
            }
            // A video post needs both an uploaded video and at least one other image. Uploads of
            // [y.mp4] alone leave no image, so the publish fails here without any retry.
            if (TextUtils.isEmpty(videoUrl) || publishImages.size() < 1) {
                runFlag = false;
                freshItem.setType(1);
                sendNotification(false);
                return;
            }
        }

        PublishFreshItem publishFreshItem = new PublishFreshItem(taskId, content, circle.id, publishImages, freshCustomRes, videoUrl, atUsers);

        UserApi userApi = ApiClient.getInstance().createService(UserApi.class);
        // The result arrives in the observer below, where the server state decides between retry
        // and success.
        ApiClient.getInstance().subscribeWrapper(userApi.publishFresh((publishFreshItem.getPara())), new ResultObserver<PublishResult>() {
            @Override
            public void onNextDo(PublishResult publishResult) {

                // A null result counts as a failed attempt.
                if (publishResult == null) {
                    retryPublish();
                    return;
                }

                if ("2".equals(publishResult.getState())) { //发布失败
                    retryPublish();
                } else if ("1".equals(publishResult.getState())) { //发布成功
                    // The local paths on the item are replaced by the request's image list, and
                    // the server id is stored, before the task leaves the manager and the cache.
                    freshItem.imgUrls = publishFreshItem.imgUrls;
                    freshItem.freshId = publishResult.getId();
                    PublishFreshManager.getInstance().getPublishFreshList().remove(freshItem);
                    PublishFreshManager.getInstance().getPublishFreshTaskMap().remove(freshItem.taskId);
                    CacheFactory.removewDBCache(DataCacheKeyEnum.publish_fresh, freshItem.taskId);
                    sendNotification(true);

                    // A zero score still posts a tip; only negative scores are skipped.
                    if (publishResult.getScore() >= 0) { //积分提示
                        EventBus.getDefault().post(new FreshTipEvent("",publishResult.getScore()));
                    }

                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // A refusal is final: the marker is stripped from the message, the remainder is
                // posted as a tip with score 0, and no retry is scheduled.
                if (e.getMessage() != null && e.getMessage().contains("publish_fresh_refused")) {
                    String msg = e.getMessage().replace("publish_fresh_refused", "");
                    EventBus.getDefault().post(new FreshTipEvent(msg, 0));
                    runFlag = false;
                    sendNotification(false);
                } else {
                    retryPublish();
                }
            }

        });

    }

    private void retryPublish() {
        // With no network the task stops, and the counter resets to 1 rather than being used up.
        if (!BasisApplication.isNet()) {
            runFlag = false;
            mRetrySize = 1;
            freshItem.setType(1);
            sendNotification(false);
        } else if (mRetrySize >= MAX_TIME) {
            runFlag = false;
            freshItem.setType(1);
            sendNotification(false);
        } else {
            // Raises a non-positive counter to 1 before counting this attempt. Tracing from 1,
            // failures move it to 2, 3 and 4, and the fourth failure stops the task, giving four
            // attempts in total.
            mRetrySize = mRetrySize <= 0 ? 1 : mRetrySize;
            mRetrySize++;
            // runFlag stays true through the 10-second wait, which blocks manual retries until
            // then. It is cleared just before resubmission so that run's guard lets the attempt
            // through.
            UIUtils.postDelayed(new Runnable() {
                @Override
                public void run() {
                    runFlag = false;
                    ThreadManager.getLongPool().execute(PublishFreshTask.this);
                }
            }, 10 * 1000);
        }
    }

    public int getRetrySize() {
        return mRetrySize;
    }

    /**
     * The manager sets this to 1 before a manual retry.
     */
    public void setRetrySize(int retrySize) {
        this.mRetrySize = retrySize;
    }

    /**
     * Broadcasts publish_state 2 on success or 3 on failure, together with the task_id, after
     * recording the analytics events.
     */
    private void sendNotification(boolean isSucess) {
        Intent intent = new Intent("action.refresh.classmate.circle");
        intent.putExtra("task_id", taskId);

        if (isSucess) {
            // The image count comes from the local image list, not from the uploads that
            // succeeded.
            ShenCeHelper.track(ShenCeEvent.POST_STH_NEW.getActionName(),
                    new PostSthNewEventProperty(freshItem.circleName,
                            freshItem.circleId,
                            StringUtil.isNotEmpty(freshItem.content),
                            refer,
                            ListUtils.isEmpty(images) ? 0 : images.size(),
                            smallVideoUrl, true).toJsonObject());

            intent.putExtra("publish_state", 2);
        } else {
            ShenCeHelper.track(ShenCeEvent.POST_STH_NEW.getActionName(),
                    new PostSthNewEventProperty(freshItem.circleName,
                            freshItem.circleId,
                            StringUtil.isNotEmpty(freshItem.content), refer, ListUtils.isEmpty(images) ? 0 : images.size(),
                            smallVideoUrl, false).toJsonObject());

            intent.putExtra("publish_state", 3);
        }

        // A video event is recorded only when a small video path was given, using the source
        // passed in at construction.
        if (!TextUtils.isEmpty(smallVideoUrl)) {
            ShenCeHelper.track(ShenCeEvent.SEND_VIDEO.getActionName(),
                    new SendVideoEventProperty(videoSource, isSucess).toJsonObject());
        }

        // Records one at-people event for each non-null mentioned user, on both success and
        // failure.
        if (!ListUtils.isEmpty(atUsers)) {
            for (AtPeople atPeople : atUsers) {
                if (atPeople != null) {
                    ShenCeHelper.track(ShenCeEvent.AT_PEOPLE.getActionName(),
                            new AtPeopleEventProperty(atPeople).toJsonObject());
                }
            }
        }


        // The broadcast goes last, after all the analytics calls.
        LocalBroadcastManager.getInstance(UIUtils.getContext()).sendBroadcast(intent);
    }


}
