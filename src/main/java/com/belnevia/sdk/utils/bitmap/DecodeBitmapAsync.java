/*
 * Decodes an image from a Uri on a background thread and shows the result in an optional
 * ImageView. Before decoding it can show a cancelable indeterminate progress dialog, and
 * cancelling that dialog cancels the task. Back on the main thread it dismisses the dialog, then
 * either displays the bitmap or shows a failure toast, and then notifies the listener.
 */
package com.belnevia.sdk.utils.bitmap;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.widget.ImageView;
import android.widget.Toast;

import com.belnevia.widget.R;

import unnamed.BitmapDecoder;

/**
 * 开启异步线程解析图片数据。
 *
 */
public class DecodeBitmapAsync extends AsyncTask<Uri , Void, Bitmap> implements DialogInterface.OnCancelListener {

    private Context mContext;

    private Uri mUri;

    private ProgressDialog progressDialog;

    private ImageView imageView;

    private FinishListener finishListener;

    private boolean showProgress;

    public DecodeBitmapAsync(Context context, ImageView imageView, boolean showProgress, FinishListener finishListener) {
        mContext = context;
        this.imageView = imageView;
        this.showProgress = showProgress;
        this.finishListener = finishListener;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (showProgress) {
            progressDialog = new ProgressDialog(mContext);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.setMessage(mContext.getString(R.string.mcp_picture_loading));
            progressDialog.setOnCancelListener(this);
            progressDialog.show();
        }
    }

    @Override
    protected Bitmap doInBackground(Uri ... params) {
        // Only the first Uri is used, so execute needs at least one argument. It is stored so
        // onPostExecute can pass it to the listener.
        mUri = params[0];
        return BitmapDecoder.decode(mContext, mUri , 480 , 800);
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        super.onPostExecute(bitmap);

        // progressDialog stays null when showProgress was false.
        if (progressDialog != null && progressDialog.getWindow() != null) {
            progressDialog.dismiss();
        }

        if (bitmap != null) {
            displayBitmap(bitmap);
        }
        else {
            Toast.makeText(mContext, mContext.getString(R.string.mcp_picture_loaded_failed), Toast.LENGTH_SHORT).show();
        }

        // The listener is called on failure too, with a null bitmap.
        if (finishListener != null) {
            finishListener.onFinish(mUri, bitmap);
        }
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        // Cancelling makes AsyncTask call onCancelled instead of onPostExecute, so neither the
        // image nor the listener is updated.
        cancel(true);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    private void displayBitmap(Bitmap bitmap) {
        if (imageView != null) {
            imageView.setImageBitmap(bitmap);
        }
    }

    public static interface FinishListener {
        void onFinish(Uri uri, Bitmap bitmap);
    }
}
