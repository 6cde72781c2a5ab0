/*
 * Full-screen player for one video whose path arrives in the "path" extra: a path starting with
 * "http" is streamed with a disk cache, and anything else is played as a local file. onCreate
 * reads the extras, wires the views and the seek bar, then calls startPlay. The player reports
 * back through onPlayEvent, which drives the seek bar and time label, hides the loading spinner,
 * shows the error dialog on network loss and restarts playback when the video ends. The
 * video_click_finish extra chooses between two modes: in one, tapping the video closes the screen;
 * in the other, a title bar offers back and a delete action that removes the file, posts
 * DelVideoEvent and closes.
 */
package com.belnevia.solrifen.user.activity;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.bigkoo.pickerview.actionsheet.ActionSheetDialog;
import com.tencent.liteav.demo.common.activity.videopreview.TCVideoPreviewActivity;
import com.tencent.liteav.demo.event.DelVideoEvent;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayConfig;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.belnevia.solrifen.R;
import com.belnevia.solrifen.plus.base.MvpActivity;

import java.io.File;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class VideoPreviewActivity extends MvpActivity implements View.OnClickListener,ITXLivePlayListener {

    /**
     * Null when the extra is missing, in which case startPlay falls back to local playback.
     */
    private String videoPath;
    /**
     * When true, the title bar is hidden and a tap on the video closes the screen; when false, the
     * back and delete buttons get the click listener instead. leftBack, rightDel and titleBar are
     * only looked up in their own mode and stay null in the other.
     */
    private boolean clickFinish;
    private ImageView leftBack;
    private ImageView rightDel;
    private RelativeLayout titleBar;
    private TCVideoPreviewActivity.ErrorDialogFragment mErrDlgFragment;
    private ProgressBar progressBar;    //加载进度条

    private TXLivePlayer mTXLivePlayer = null;
    private TXLivePlayConfig mTXPlayConfig = null;
    private TXCloudVideoView mTXCloudVideoView;
    private SeekBar mSeekBar;
    private TextView mProgressTime;
    /**
     * True while the user drags the seek bar, so that player progress events do not move the thumb
     * under the finger.
     */
    private boolean mStartSeek = false;

    private ActionSheetDialog sheetDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);
        mErrDlgFragment = new TCVideoPreviewActivity.ErrorDialogFragment();

        if (getIntent() != null){
            videoPath = getIntent().getStringExtra("path");
            clickFinish = getIntent().getBooleanExtra("video_click_finish",false);
        }

        progressBar = findViewById(R.id.video_loading);
        mTXLivePlayer = new TXLivePlayer(this);
        mTXPlayConfig = new TXLivePlayConfig();
        mTXCloudVideoView = findViewById(R.id.custom_video_iew);
        mTXCloudVideoView.disableLog(true);
        if (clickFinish){
            titleBar = findViewById(R.id.video_title_bar);
            titleBar.setVisibility(View.GONE);
            mTXCloudVideoView.setOnClickListener(this);
        }else {
            leftBack = findViewById(R.id.left_back);
            rightDel = findViewById(R.id.right_del);
            leftBack.setOnClickListener(this);
            rightDel.setOnClickListener(this);
        }
        mProgressTime = (TextView) findViewById(R.id.progress_time);
        mSeekBar = (SeekBar) findViewById(R.id.seekbar);
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean bFromUser) {
                // Values are formatted as seconds: with i = 75 and a max of 130, the label reads
                // 01:15/02:10.
                if (null != mProgressTime)
                    mProgressTime.setText(String.format(Locale.CHINA, "%02d:%02d/%02d:%02d", i / 60, i % 60, seekBar.getMax() / 60, seekBar.getMax() % 60));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                mStartSeek = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (mTXLivePlayer != null) {
                    // After seeking to the released position, the timestamp is set so that player
                    // progress events arriving within the next 500 ms are dropped.
                    mTXLivePlayer.seek(seekBar.getProgress());
                }
                mTrackingTouchTS = System.currentTimeMillis();
                mStartSeek = false;
            }
        });
        startPlay();
    }

    private boolean startPlay() {
        mTXLivePlayer.setPlayerView(mTXCloudVideoView);
        mTXLivePlayer.setPlayListener(this);
        mTXLivePlayer.enableHardwareDecode(true);
        mTXLivePlayer.setRenderRotation(TXLiveConstants.RENDER_ROTATION_PORTRAIT);
        mTXLivePlayer.setRenderMode(TXLiveConstants.RENDER_MODE_ADJUST_RESOLUTION);

        // Any path beginning with "http", https included, gets a cache folder under external
        // storage holding up to 20 items; local files keep the default config.
        if (!TextUtils.isEmpty(videoPath) && videoPath.startsWith("http")) {
            mTXPlayConfig.setCacheFolderPath(Environment.getExternalStorageDirectory().getPath() + "/txcache");
            mTXPlayConfig.setMaxCacheItems(20);
        }
        mTXLivePlayer.setConfig(mTXPlayConfig);
        // The same prefix test picks the play type: streamed URLs play as MP4 on demand, and
        // everything else, including an empty path, plays as a local video.
        int playType = !TextUtils.isEmpty(videoPath) && videoPath.startsWith("http") ? TXLivePlayer.PLAY_TYPE_VOD_MP4 : TXLivePlayer.PLAY_TYPE_LOCAL_VIDEO;
        return mTXLivePlayer.startPlay(videoPath, playType) == 0;
    }

    /**
     * Time of the last seek release or the last applied progress update; onPlayEvent compares each
     * progress event against it.
     */
    private long mTrackingTouchTS = 0;

    @Override
    public void onPlayEvent(int event, Bundle param) {
        if (mTXCloudVideoView != null){
            mTXCloudVideoView.setLogText(null,param,event);
        }

        if (event == TXLiveConstants.PLAY_EVT_PLAY_PROGRESS) {
            if (mStartSeek)
                return;
            int progress = param.getInt(TXLiveConstants.EVT_PLAY_PROGRESS);
            int duration = param.getInt(TXLiveConstants.EVT_PLAY_DURATION);
            // Progress is applied only when the reported duration is at least 16; for shorter
            // durations the seek bar and label keep the visibility the layout gives them.
            if (duration >= 16) {
                if (mSeekBar.getVisibility() != View.VISIBLE) {
                    mSeekBar.setVisibility(View.VISIBLE);
                    mProgressTime.setVisibility(View.VISIBLE);
                }
                long curTS = System.currentTimeMillis();
                // Throttle: with the last mark at t, an event at t+300 ms is dropped, while one at
                // t+600 ms is applied and becomes the new mark.
                if (Math.abs(curTS - mTrackingTouchTS) < 500) {
                    return;
                }
                mTrackingTouchTS = curTS;

                if (null != mSeekBar)
                    mSeekBar.setProgress(progress);
                if (null != mProgressTime)
                    mProgressTime.setText(String.format(Locale.CHINA, "%02d:%02d/%02d:%02d", progress / 60, progress % 60, duration / 60, duration % 60));
                if (null != mSeekBar)
                    mSeekBar.setMax(duration);
            }
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            progressBar.setVisibility(View.GONE);
        } else if (event == TXLiveConstants.PLAY_ERR_NET_DISCONNECT) {
            //网络异常，请检查网络
            showErrorAndQuit("网络异常，请检查网络");
        } else if (event == TXLiveConstants.PLAY_EVT_PLAY_END) {
            //播放结束，从头循环播放
            if (mProgressTime != null)
                mProgressTime.setText(String.format(Locale.CHINA, "%s", "00:00/00:00"));
            if (mSeekBar != null)
                mSeekBar.setProgress(0);
            // stopPlay clears the play listener, so startPlay must follow to register it again.
            // Passing false keeps the last frame on screen while playback restarts from the
            // beginning.
            stopPlay(false);
            startPlay();
        }
    }

    @Override
    public void onNetStatus(Bundle bundle) {

    }

    protected void showErrorAndQuit(String errorMsg) {
        // The dialog is skipped when it is already added or the activity is finishing, so repeated
        // errors add it only once. It is made non-cancelable, and commitAllowingStateLoss lets the
        // add go through even after state has been saved.
        if (!mErrDlgFragment.isAdded() && !this.isFinishing()) {
            Bundle args = new Bundle();
            args.putString("errorMsg", errorMsg);
            mErrDlgFragment.setArguments(args);
            mErrDlgFragment.setCancelable(false);
            FragmentManager fm = getFragmentManager();
            FragmentTransaction fragmentTransaction = fm.beginTransaction();
            fragmentTransaction.add(mErrDlgFragment, "loading");
            fragmentTransaction.commitAllowingStateLoss();
        }
    }

    @Override
    protected boolean isNeedStatusBarDarkMode() {
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the video view, then stops playback with the last frame cleared; stopPlay also
        // detaches the listener, so no further events reach this activity.
        mTXCloudVideoView.onDestroy();
        stopPlay(true);
    }

    protected void stopPlay(boolean clearLastFrame) {
        if (mTXLivePlayer != null) {
            mTXLivePlayer.setPlayListener(null);
            mTXLivePlayer.stopPlay(clearLastFrame);
        }
    }

    @Override
    public void onClick(View view) {
        // Each id can arrive in only one mode: left_back and right_del are wired when clickFinish
        // is false, and custom_video_iew when it is true.
        if (view.getId() == R.id.left_back) {
            finish();
        }else if (view.getId() == R.id.right_del){
            initDelVideoDialog();
        }else if (view.getId() == R.id.custom_video_iew){
            finish();
        }
    }

    /**
     * 删除视频
     */
    private void deleteVideo() {
        // Playback stops before the file is removed. A missing file is simply skipped, but
        // DelVideoEvent is still posted and the screen still closes.
        stopPlay(true);
        File file = new File(videoPath);
        if (file.exists()){
            file.delete();
        }
        EventBus.getDefault().post(new DelVideoEvent());
        finish();
    }

    /**
     * 弹出删除视频确认dialog
     */
    private void initDelVideoDialog() {
        // The sheet is built on first use and reused afterwards; its red delete item calls
        // deleteVideo.
        if (sheetDialog == null){
            sheetDialog = new ActionSheetDialog(this).dv();
            sheetDialog.A("要删除此视频吗？");
            sheetDialog.a("删除", ActionSheetDialog.SheetItemColor.Red, new ActionSheetDialog.OnSheetItemClickListener() {
                @Override
                public void onClick(int which) {
                    deleteVideo();
                }
            });
            sheetDialog.setSheetItems();
        }
        sheetDialog.showDialog();
    }
}
