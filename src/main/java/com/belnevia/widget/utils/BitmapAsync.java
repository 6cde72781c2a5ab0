/*
 * Decodes an image from a Uri on a background thread, sized to the screen, saves it to a file and
 * shows it in an ImageView while a progress dialog is up. onPreExecute shows the dialog, the
 * background step waits briefly for the view's layout and then decodes and saves, and
 * onPostExecute dismisses the dialog, shows the bitmap or a failure toast, and passes the Uri and
 * result to the listener.
 */
package com.belnevia.widget.utils;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.belnevia.widget.R;

import java.io.File;

import unnamed.BitmapStore;
import unnamed.BitmapDecoder;

public class BitmapAsync extends AsyncTask implements DialogInterface.OnCancelListener
{
	private ProgressDialog progressDialog;
	private ImageView imageView;
	private Context mContext;
	private Uri mUri;
	private FinishListener finishListener;
	/**
	 * Counts the polls spent waiting for the image view's layout.
	 */
	private int time = 0;

	/**
	 * The screen's pixel size bounds the decode.
	 */
	private DisplayMetrics displayMetrics;

	protected Object doInBackground( Object... params )
	{
		return loadBitmap( (Uri[])params );
	}

    protected void onPostExecute( Object result )
    {
    	finish( (BitmapResult)result );
    }

	public BitmapAsync( Context context, ImageView imageView, FinishListener finishListener )
	{
		mContext = context;
		this.imageView = imageView;
		this.finishListener = finishListener;
		this.displayMetrics = context.getResources().getDisplayMetrics();
	}

	@Override
	protected void onPreExecute() 
	{
		super.onPreExecute();

    	progressDialog = new ProgressDialog( mContext );
    	progressDialog.setIndeterminate( true );
    	// Back presses do not close the dialog, so onCancel runs only if the dialog is cancelled
    	// in code.
    	progressDialog.setCancelable( false );
    	progressDialog.setMessage( mContext.getString( R.string.widget_image_loading ) );
    	progressDialog.setOnCancelListener( this );
    	progressDialog.show();
	}

	protected BitmapResult loadBitmap( Uri... params )
	{
		final Uri uri = params[ 0 ];
		mUri = uri;
		time = 0;
		// Wait for the image view to be laid out
		while ( imageView != null &&  imageView.getWidth() < 1 && time <= 3 ) {
			// At most four 500 ms sleeps (time 0 to 3), about two seconds, after which decoding
			// goes ahead at any width; an interrupt skips the increment and polls again.
			try {
				Thread.sleep( 500L );
				Log.v( "DownloadAsync", "init imageview... " + imageView );
				time++;
			} catch ( InterruptedException e ) {
				e.printStackTrace();
			}
		}

		BitmapResult result = new BitmapResult();
		result.bitmap = BitmapDecoder.decodeUri( mContext, uri, displayMetrics.widthPixels, displayMetrics.heightPixels );
		if ( result.bitmap != null ) {
			// The file is only written when decoding succeeded, so a failed result has both fields
			// null.
			result.file = BitmapStore.saveToFile( mContext, result.bitmap );
		}
		return result;
	}

	protected void finish( BitmapResult result )
	{
		super.onPostExecute( result );
		// Dismisses only if the dialog still has a window.
		if ( progressDialog.getWindow() != null ) {
			progressDialog.dismiss();
		}
		if ( result.bitmap != null ) {
			showBitmap( result.bitmap );
		} else {
			Toast.makeText( mContext, R.string.widget_image_loaded_failed, Toast.LENGTH_SHORT ).show();
		}
		if ( finishListener != null ) {
			// Called on failure too, with a null bitmap and file.
			finishListener.onFinish( mUri, result );
		}
	}

	public void onCancel( DialogInterface dialog )
	{
    	// Interrupts the background thread; AsyncTask then calls onCancelled instead of
    	// onPostExecute.
    	cancel( true );
	}

    protected void onCancelled()
    {
        super.onCancelled();
    }

	private void showBitmap( Bitmap bitmap ) 
	{
		if ( imageView != null ) {
			imageView.setImageBitmap( bitmap );
		}
	}

	/**
	 * Both fields are null when decoding failed.
	 */
	public static class BitmapResult
	{
		public Bitmap bitmap;
		public File file;
	}

	public interface FinishListener 
	{
		void onFinish( Uri uri, BitmapResult result );
	}
}
