/*
 * Lets the user crop a square region of an image and returns the crop as a saved JPEG path. The
 * source path arrives as an intent extra. onCreate wires the buttons and starts a background load
 * that decodes the image, or fetches it for http/https paths, with downsampling. Back on the main
 * thread, the load hands the bitmap to the clip view and sizes the view and its border overlay.
 * Pressing OK crops through the view, shrinks the crop to the target size, saves it to a cache
 * subfolder and returns the path with RESULT_OK.
 */
package com.module.basis.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.module.basis.R;
import com.module.basis.system.manager.thread.ThreadManager;
import com.module.basis.ui.message.MessageManager;
import com.module.basis.ui.view.widget.cilp.ClipImageView;
import com.module.basis.ui.view.widget.cilp.ClipView;
import com.module.basis.util.file.FileUtils;
import com.module.basis.util.image.ImageLoader;
import com.module.basis.util.image.SizeUtils;
import com.module.basis.util.log.LogUtil;
import com.module.basis.util.ui.UIUtils;

public class ClipImageAcitivity extends Activity {

    private ClipImageView ivContent;
    private ClipView mIvBorder;
    private Bitmap srcBitmap;
    /**
     * Size of the on-screen crop border, not of the bitmap; both values come from screen width, so
     * the border is square.
     */
    private int srcWidth, srcHeight;
    /**
     * Target output size that a wider crop is scaled to, taken from the outWidth/outHeight extras
     * or from per-type defaults.
     */
    private int descWidth, descHeight;


    public static final String RESULT_PATH = "result_path";
    public static final String SRC_PATH = "src_path";
    public static final String CROP_FOR = "CROP_FOR";
    public static final int SUCCESS = 200;

    /** 个人头像 */
    public static final int CROP_FOR_USER_AVATAR = 10;
    /** 作品封面 */
    public static final int CROP_FOR_WORK_THUMBNAIL = 20;

    // ************************************************************************************************************************************
    //    Generate instance methods - you can use these methods to start this activity
    // ************************************************************************************************************************************

    public static void cropImage(Activity requestActivity, int requestCode, String url, int width, int height) {
        // CROP_FOR is not set here, so if width or height is 0 the defaults fall through to the
        // 400x400 case.
        Intent intent = new Intent(requestActivity, ClipImageAcitivity.class);
        intent.putExtra(ClipImageAcitivity.SRC_PATH, url);
        intent.putExtra("outWidth", width);
        intent.putExtra("outHeight", height);
        requestActivity.startActivityForResult(intent, requestCode);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.basis_crop_image);
        ivContent = (ClipImageView) findViewById(R.id.iv_crop_content);
        mIvBorder = (ClipView) findViewById(R.id.iv_crop_border);

        findViewById(R.id.btn_crop_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        findViewById(R.id.btn_crop_ok).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clip();
            }
        });

        // Runs only after both views are found, because the main-thread callback writes into
        // ivContent and mIvBorder.
        fullBitmap();
    }

    private void fullBitmap() {
        MessageManager.showProgressDialog("处理图片中...", false);
        ThreadManager.getLongPool().execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the pool thread so decoding does not block the UI; it fills srcBitmap
                // and the sizes that the main-thread callback reads next.
                compreesImage();
                UIUtils.runInMainThread(new Runnable() {
                    @Override
                    public void run() {
                        MessageManager.closeProgressDialog();
                        // On any load failure srcBitmap stays null and the view stays empty, but
                        // the progress dialog has already been closed.
                        if (srcBitmap != null && !srcBitmap.isRecycled()) {
                            ivContent.setImageBitmap(srcBitmap);
                            ivContent.setBorderHeight(srcHeight);
                            ivContent.setBorderWidth(srcWidth);

                            mIvBorder.setBorderHeight(srcHeight);
                            mIvBorder.setBorderWidth(srcWidth);
                            mIvBorder.requestLayout();
                        }
                    }
                });
            }
        });
    }

    /** 加载并压缩待剪切的图片 */
    private void compreesImage() {
        boolean hasError = false;
        String errorMessage = null;
        try {
            final Intent intent = getIntent();
            String srcPath = intent.getStringExtra(SRC_PATH);
            if (!TextUtils.isEmpty(srcPath)) {
                int forType = intent.getIntExtra(CROP_FOR, 0);
                // Example: on a 1080-px-wide screen both border sides become 648.
                srcWidth = (int) (UIUtils.getScreenWidth() * 0.6);
                srcHeight = (int) (UIUtils.getScreenWidth() * 0.6);

                descWidth = intent.getIntExtra("outWidth", 0);
                descHeight = intent.getIntExtra("outHeight", 0);
                // If either extra is 0, both are replaced by the type default; e.g. outWidth 300,
                // outHeight 0 and no CROP_FOR gives 400x400.
                if (descWidth == 0 || descHeight == 0) {
                    // outWidth和outHeight没有设置，按照Type给定默认的宽高
                    switch (forType) {
                        case CROP_FOR_USER_AVATAR:
                            // 用户头像宽高
                            descWidth = 200;
                            descHeight = 200;
                            break;
                        case CROP_FOR_WORK_THUMBNAIL:
                            // 作品封面
                            descWidth = 318;
                            descHeight = 318;
                            break;
                        default:
                            descWidth = 400;
                            descHeight = 400;
                            break;
                    }
                }

                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inSampleSize = 1;
                // A bounds-only decode fills outWidth/outHeight without allocating pixels; -1
                // means the file could not be decoded.
                opts.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(srcPath, opts);

                boolean isRemote = srcPath.startsWith("http:") || srcPath.startsWith("https:");
                // Remote paths skip this check because decodeFile cannot read a URL; they are
                // fetched further down instead.
                if (!isRemote && (opts.mCancel || opts.outWidth == -1 || opts.outHeight == -1)) {
                    hasError = true;
                    errorMessage = "处理图片出现错误";
                    return;
                }

                // The sample size is computed against a pixel budget of one screen's area, so
                // large photos decode at reduced resolution.
                opts.inSampleSize = SizeUtils.computeSampleSize(opts, -1, UIUtils.getScreenHeight() * UIUtils.getScreenWidth());
                opts.inJustDecodeBounds = false;

                opts.inDither = false;
                opts.inPurgeable = true;
                opts.inInputShareable = true;
                opts.inTempStorage = new byte[32 * 1024];

                // Remote images ignore opts and come back at whatever size ImageLoader returns.
                if (srcPath.startsWith("http:") || srcPath.startsWith("https:")) {
                    srcBitmap = ImageLoader.getUploadImage(srcPath);
                } else {
                    srcBitmap = BitmapFactory.decodeFile(srcPath, opts);
                }
                if (srcBitmap == null) {
                    hasError = true;
                    errorMessage = "选取图片失败";
                }
            } else {
                hasError = true;
                errorMessage = "未选取图片";
            }
        } catch (Throwable e) {
            hasError = true;
            if (LogUtil.DEBUG_MODE) e.printStackTrace();
            errorMessage = "处理图片出现错误";
        } finally {
            // Also runs after the early return on bad bounds, because finally executes on every
            // path out of the try.
            if (hasError && !TextUtils.isEmpty(errorMessage)) {
                MessageManager.showMessage(errorMessage, MessageManager.SingleMessageType.WARNING);
            }
        }

    }

    /** 剪切图片并保存到本地 */
    private void clip() {
        // 剪切完成的图片
        Bitmap clipBitmap = null;
        try {
            clipBitmap = ivContent.clip();
            final Intent intent = new Intent();

            // Only width is compared, so a crop no wider than descWidth is kept unscaled; e.g. a
            // 648-px crop with a 200 target becomes 200x200.
            if (clipBitmap.getWidth() > descWidth) {
                clipBitmap = Bitmap.createScaledBitmap(clipBitmap, descWidth, descHeight, true);
            }

            // If saving throws, the clip is abandoned and no result is set.
            String resultPath = FileUtils.md5sum(clipBitmap, Bitmap.CompressFormat.JPEG) + ".jpg";
            try {
                // Writes the crop as quality-80 JPEG under the cache root, and the path it returns
                // replaces the MD5-only name.
                resultPath = FileUtils.computeMD5AndSaveFile(getFileRoot(), clipBitmap, 80, Bitmap.CompressFormat.JPEG);
            } catch (Exception e) {
                if (LogUtil.DEBUG_MODE) e.printStackTrace();
                throw new RuntimeException(e);
            }


            intent.putExtra(RESULT_PATH, resultPath);
            setResult(RESULT_OK, intent);

        } catch (Throwable e) {
            // 剪切失败时直接关闭页面，不返回结果
        } finally {
            // Runs on success and on failure; recycling after setResult is harmless because only
            // the path is returned, not the bitmap.
            finish();
            if (clipBitmap != null && !clipBitmap.isRecycled()) clipBitmap.recycle();
            System.gc();
        }
    }

    /**
     * Built on first call and cached in FileRoot; being protected, a subclass can override it to
     * change where crops are saved.
     */
    protected String getFileRoot() {
        if (TextUtils.isEmpty(FileRoot)) {
            FileRoot = FileUtils.getCacheDirectory(UIUtils.getContext(), true, true) + "/compress/";
        }
        return FileRoot;
    }

    private String FileRoot;
}
