/*
 * Helpers for picking, capturing and cropping images. One opens a gallery picker, one launches the
 * system camera writing into a file registered with the media store, one names that file, one
 * starts a uCrop session, and one turns a returned Uri into a filesystem path. Results return to
 * the calling Activity's onActivityResult with request code 9999 for the picker and 10000 for the
 * camera; the crop returns through uCrop's own result.
 */
package unnamed;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;

import com.chinark.apppickimagev3.ui.MultiImageSelectorActivity;
import com.module.basis.util.file.FileUtils;
import com.module.basis.util.ui.UIUtils;
import com.belnevia.shsxy.R;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ImageSelectUtils {

    public static void startCrop(Activity mActivity, String path) {
        Uri queryUri = Uri.fromFile(new File(path));
        // The cropped output goes to the app cache directory under a millisecond-timestamp name,
        // so successive crops do not overwrite each other.
        Uri destinationUri = Uri.fromFile(new File(mActivity.getCacheDir(), System.currentTimeMillis() + "_CropImage.jpeg"));
        UCrop.Options options = new UCrop.Options();
        options.setToolbarColor(UIUtils.getColor(R.color.white));
        options.setToolbarWidgetColor(UIUtils.getColor(R.color.black));
        UCrop.of(queryUri, destinationUri)
                .withOptions(options)
                .start(mActivity);
    }

    public static void openMultiImagePicker(Activity activity) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class);
        intent.putExtra("show_camera", true);
        intent.putExtra("select_count_mode", MultiImageSelectorActivity.MODE_MULTI);
        // Multi mode with a cap of one lets the user choose a single picture while the camera tile
        // is still offered.
        intent.putExtra("max_select_count", 1);
        activity.startActivityForResult(intent, 9999);
    }

    public static void takePhoto(Activity activity, File tmpFile) {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // If no app can handle the capture intent, a toast is shown instead and no result will
        // arrive.
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            ContentValues values = new ContentValues(1);
            values.put(MediaStore.Images.Media.DATA, tmpFile.getAbsolutePath());
            // The file path is inserted into the external images table, and the returned content
            // Uri is what the camera app writes into.
            Uri uri = activity.getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI
                    , values);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            activity.startActivityForResult(intent, 10000);
        } else {
            UIUtils.showToastSafe(UIUtils.getString(R.string.msg_no_camera));
        }
    }

    public static File createTmpFile() {
        File tmpFile;
        // With external storage mounted, the file goes under DCIM/Camera as IMG_ plus a
        // yyyyMMdd_HHmmss stamp plus .jpg. Otherwise it goes into the app cache directory, named
        // by the stamp alone. Only the File object is built here; nothing is created on disk.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // 已挂载
            File pictureDir = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_DCIM);
            String fileName = "/Camera";
            String timeStamp = new SimpleDateFormat(
                    "yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            fileName += File.separator + "IMG_" + timeStamp + ".jpg";
            tmpFile = new File(pictureDir.getAbsolutePath() + fileName);
        } else {
            String cacheDirPath = FileUtils.getCacheDirectory(
                    UIUtils.getContext(), true, true
            ).getPath();

            String timeStamp = new SimpleDateFormat(
                    "yyyyMMdd_HHmmss", Locale.CHINA).format(new Date());
            String fileName = File.separator + timeStamp + ".jpg";
            tmpFile = new File(cacheDirPath + fileName);
        }
        return tmpFile;
    }

    public static String getFilePathFromUri(Context context, Uri uri) {
        String filePath = null;
        if (uri != null) {
            String scheme = uri.getScheme();
            if (scheme == null) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_FILE.equals(scheme)) {
                filePath = uri.getPath();
            } else if (ContentResolver.SCHEME_CONTENT.equals(scheme)) {
                // Content Uris are resolved by querying the media DATA column and reading the
                // first row. The result stays null when the cursor is null, empty or lacks that
                // column.
                Cursor cursor = context.getContentResolver().query(uri,
                        new String[]{MediaStore.Images.ImageColumns.DATA}, null, null, null);
                if (cursor != null) {
                    if (cursor.moveToFirst()) {
                        int columnIndex = cursor.getColumnIndex(
                                MediaStore.Images.ImageColumns.DATA);
                        if (columnIndex > -1) {
                            filePath = cursor.getString(columnIndex);
                        }
                    }
                    cursor.close();
                }
            }
        }
        return filePath;
    }
}
