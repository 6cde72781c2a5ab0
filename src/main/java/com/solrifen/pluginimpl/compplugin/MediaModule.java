/*
 * Lets a web page take or pick an image, optionally crop it, and receive the resulting file. It
 * can also start a QR scan and pass the result to a page script. A request enters either through
 * the WebView file-chooser hook, which shows a camera/gallery menu, or through the public
 * doCamera/doGallery methods. Each launch registers this object as the activity-result hook, so
 * onActivityResult can route camera, gallery and crop results. Decoded images go either to the
 * pending upload callback or, if none is pending, to the JavaScript function in callbackjs. The
 * crop choice, aspect flag and target URI are kept in the ModuleCommImpl cache under the TEMP_
 * keys rather than in fields, and init must run before any launch.
 */
package com.solrifen.pluginimpl.compplugin;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dtr.zxing.activity.CaptureActivity;
import com.module.basis.comm.ModuleCommImpl;
import com.solrifen.mampshell.R;
import com.belnevia.widget.utils.BitmapAsync;

import java.io.File;

import org.apache.cordova.engine.IFileChooserHook;

import unnamed.FileUriHelper;
import unnamed.SdCardHelper;

public class MediaModule implements IActivityResultHook,
		MenuDialog.OnMenuClick {
	/**
	 * Request codes that onActivityResult switches on, so they must stay distinct from each other.
	 */
	private static final int REQUEST_CODE_CAMERA = 0xf111;
	private static final int REQUEST_CODE_CROP = 0xf222;
	private static final int REQUEST_CODE_GALLERY = 0xf333;
	/**
	 * Cache keys for state that has to survive between launching an activity and handling its
	 * result.
	 */
	private static final String TEMP_FLAG = "temp_flag";
	private static final String TEMP_CROP = "temp_crop";
	private static final String TEMP_FILENAME = "temp_filename";
	/**
	 * NORMAL skips cropping; the other flags force a crop whose shape startPhotoCrop picks from
	 * the stored flag.
	 */
	public static final int FLAG_IMAGE_NORMAL = 1;
	public static final int FLAG_IMAGE_AVATAR = 2;
	public static final int FLAG_IMAGE_CUSTOM = 3;

	public OldPluginPublic mMaster;
	public Activity mActivity;
	/**
	 * Name of the page function that receives a file path or QR result; it is set by twoDimension
	 * and used when no upload callback is pending.
	 */
	public String callbackjs;
	public boolean isCompress;

	/**
	 * Pending WebView upload callback. Every exit path gives it one value and then nulls it, so it
	 * is never answered twice.
	 */
	private ValueCallback<Uri> mUploadMsg;
	/**
	 * Kept so a later twoDimension call can unregister a receiver that never fired.
	 */
	private BroadcastReceiver mQrReceiver;
	private IFileChooserHook mFileChooserHook = new IFileChooserHook() {
		@Override
		public void openFileChooser(ValueCallback<Uri> uploadMsg,
				String acceptType, String capture) {
			openFileChooserCallBack(uploadMsg, acceptType);
		}

		@TargetApi(21)
		@Override
		public boolean onShowFileChooser(WebView webView,
				final ValueCallback<Uri[]> filePathsCallback,
				WebChromeClient.FileChooserParams fileChooserParams) {
			String[] acceptTypes = fileChooserParams.getAcceptTypes();
			String accept = "";
			for (int i = 0; i < acceptTypes.length; i++) {
				if (acceptTypes[i] == null || acceptTypes[i].length() == 0)
					continue;
				accept += acceptTypes[i] + ";";
			}
			if (accept.length() == 0)
				accept = "*/*";
			// Adapts the array callback of the newer API to the single-Uri path; a null value
			// stays null, which the WebView reads as cancelled.
			ValueCallback<Uri> callback = new ValueCallback<Uri>() {
				@Override
				public void onReceiveValue(Uri value) {
					Uri[] result = value != null ? new Uri[] { value } : null;
					filePathsCallback.onReceiveValue(result);
				}
			};
			openFileChooserCallBack(callback, accept);
			// Returning true tells the WebView that filePathsCallback will be answered.
			return true;
		}

	};

	public void openFileChooserCallBack(ValueCallback<Uri> uploadMsg,
			String acceptType) {
		if (mActivity == null)
			return;
		// The callback is stored before the menu shows, because only the menu's click or cancel
		// handling answers it later.
		mUploadMsg = uploadMsg;

		MenuDialog menu = new MenuDialog(mActivity);
		menu.setOnCancelListener(new ReOnCancelListener());
		menu.setArray(R.array.menu_image_pick);
		menu.setOnMenuClick(this);
		menu.show();
	}

	@Override
	public void onMenuClickChanged(MenuDialog dialog, int which) {
		isCompress = true;
		// Item 0 opens the camera, item 1 the gallery, and any other item answers the pending
		// callback with null.
		switch (which) {
		case 0: {
			doCamera();
			break;
		}
		case 1: {
			doGallery();
			break;
		}
		default: {
			if (mUploadMsg != null) {
				mUploadMsg.onReceiveValue(null);
				mUploadMsg = null;
			}
			break;
		}
		}
	}

	class ReOnCancelListener implements DialogInterface.OnCancelListener {
		@Override
		public void onCancel(DialogInterface dialog) {
			// Dismissing the menu answers null so the page is not left waiting for a file.
			if (mUploadMsg != null) {
				mUploadMsg.onReceiveValue(null);
				mUploadMsg = null;
			}
		}
	}

	public IFileChooserHook getFileChooserHook() {
		return mFileChooserHook;
	}


	public void doCamera() {
		doCamera(FLAG_IMAGE_NORMAL);
	}

	public void doCamera(int flag) {
		if (flag == FLAG_IMAGE_NORMAL) {
			doCamera(false);
		} else {
			// A crop flag is stored for startPhotoCrop to read after the capture returns.
			ModuleCommImpl.getInstance().refreshSpCache(
					TEMP_FLAG, int.class, flag);
			doCamera(true);
		}
	}

	public void doCamera(boolean crop) {
		String strError = null;
		if (!SdCardHelper.isAvailable()) {
			strError = mActivity.getString(R.string.widget_sdcard_not_exist);
		}
		if (strError != null) {
			mMaster.showToast(strError);
			return;
		}
		// The capture is written to a fresh URI, and that URI plus the crop choice are cached
		// because onActivityResult only receives codes and an intent.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		Uri uri = FileUriHelper.createUri(mActivity.getApplicationContext());
		ModuleCommImpl.getInstance().refreshSpCache(TEMP_FILENAME, String.class, uri +"");
		ModuleCommImpl.getInstance().refreshSpCache(TEMP_CROP, boolean.class, crop);
		Log.i(OldPluginPublic.TAG,"doCamera uri:"+uri +" isCrop:"+crop);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
		intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
		// The hook has to be registered before the launch, or the result would not reach
		// onActivityResult.
		mMaster.mUIPluginProxy.getUIPluginImpl().setActivityResultHook(this);
		mActivity.startActivityForResult(intent, REQUEST_CODE_CAMERA);
	}

	public void startPhotoCrop(Context context, String strFile, String outFile) {
		// With no stored flag it defaults to AVATAR, which gives a square crop.
		int flag = ModuleCommImpl.getInstance().loadSpCache(TEMP_FLAG, int.class, FLAG_IMAGE_AVATAR).intValue();
		Log.i(OldPluginPublic.TAG,"startPhotoCrop flag:"+flag);
		// custom images get a 135:100 crop, all others a square one
		int x = 1, y = 1, width = 640, height = 640;
		// CUSTOM gives aspect 135:100 with a 540x400 output, the same 1.35 ratio; every other flag
		// gives 1:1 at 640x640.
		if (flag == FLAG_IMAGE_CUSTOM) {
			x = 135;
			y = 100;
			width = 540;
			height = 400;
		}
		Intent intent = new Intent("android.intent.action.CROP_IMAGE");
		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", x);
		intent.putExtra("aspectY", y);
		intent.putExtra("outputX", width);
		intent.putExtra("outputY", height);

		intent.putExtra("scale", true);
		intent.putExtra("image-path", strFile);
		intent.putExtra("output", outFile);
		intent.putExtra("return-data", false);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		// Restricting the package means the crop request is only resolved inside this app.
		intent.setPackage(context.getPackageName());
		mMaster.mUIPluginProxy.getUIPluginImpl().setActivityResultHook(this);
		mActivity.startActivityForResult(intent, REQUEST_CODE_CROP);
	}

	public void onReturnImageUri(String strUri) {
		decodeBitmap(mActivity,strUri, null);
	}
	
	/**
	 * BitmapAsync decodes the URI and reports back in onFinish. A null bitmap answers the pending
	 * callback with null, while a decoded one is passed on with its file.
	 */
	public void decodeBitmap(Context context,final String strUri,final ImageView imageView){
		new BitmapAsync(context, imageView, new BitmapAsync.FinishListener() {
			@Override
			public void onFinish(Uri uri, BitmapAsync.BitmapResult content) {
				Log.i(OldPluginPublic.TAG,"loadAsync uri:"+uri+" bitmap:"+content.bitmap);
				if(content.bitmap != null){
					onReturnBitmap(strUri, imageView, content.bitmap, content.file);
				} else if (mUploadMsg != null) {
					mUploadMsg.onReceiveValue(null);
					mUploadMsg = null;
				}
			}				
		}).execute(new Uri[] { Uri.parse(strUri) });
	}

	public void onReturnBitmap(String strUri, ImageView imageView, Bitmap bitmap,File bitFile) {
		// When the file exists, it goes to the page function if no upload callback is pending,
		// otherwise to the callback as a file Uri.
		if (bitFile!=null && bitFile.exists()) {
			if (mUploadMsg == null) {
				// The path is escaped so that quotes or line breaks in it cannot end the script
				// string early.
				String url = "javascript:" + callbackjs + "('"+escapeJsString(bitFile.getPath())+"')";
				mMaster.systemWebView.loadUrl(url);
			} else {
				mUploadMsg.onReceiveValue(Uri.fromFile(bitFile));
				mUploadMsg = null;
			}
		} else {
			if (mUploadMsg != null) {
				mUploadMsg.onReceiveValue(null);
				mUploadMsg = null;
			}
		}
	}

	public void doGallery() {
		doGallery(FLAG_IMAGE_NORMAL);
	}

	public void doGallery(int flag) {
		if (flag == FLAG_IMAGE_NORMAL) {
			doGallery(false);
		} else {
			ModuleCommImpl.getInstance().refreshSpCache(TEMP_FLAG, int.class,
					flag);
			doGallery(true);
		}
	}

	private void doGallery(boolean crop) {
		ModuleCommImpl.getInstance().refreshSpCache(TEMP_CROP, boolean.class, crop);
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		mMaster.mUIPluginProxy.getUIPluginImpl().setActivityResultHook(this);
		mActivity.startActivityForResult(intent, REQUEST_CODE_GALLERY);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.i(OldPluginPublic.TAG,"onActivityResult resultCode:" + resultCode + " requestCode:" +requestCode);
		// Any result other than OK, such as a cancelled camera, answers the pending callback with
		// null.
		if (resultCode != Activity.RESULT_OK) {
			if (mUploadMsg != null) {
				mUploadMsg.onReceiveValue(null);
				mUploadMsg = null;
			}
			return;
		}
		switch (requestCode) {
		case REQUEST_CODE_CAMERA: {
			String strUri = ModuleCommImpl.getInstance().loadSpCache(TEMP_FILENAME, String.class, "");
			Boolean boolCrop = ModuleCommImpl.getInstance().loadSpCache(TEMP_CROP, boolean.class, false);
			Log.i(OldPluginPublic.TAG,"onActivityResult uri:"+strUri +" boolCrop:"+boolCrop);
			if (boolCrop.booleanValue()) {
				// A camera crop reads and writes the same file, so the crop result is found again
				// under TEMP_FILENAME.
				startPhotoCrop(mActivity,strUri, strUri);
			} else {
				onReturnImageUri(strUri);
			}
			break;
		}
		case REQUEST_CODE_CROP: {
			String strUri = ModuleCommImpl.getInstance().loadSpCache(TEMP_FILENAME, String.class, "");
			Log.i(OldPluginPublic.TAG,"onActivityResult crop:"+strUri );
			onReturnImageUri(strUri);
			break;
		}
		case REQUEST_CODE_GALLERY: {
			// A gallery image is cropped into a newly created URI, and caching it lets the crop
			// case below read it back.
			Uri uri = data.getData();
			Boolean boolCrop = ModuleCommImpl.getInstance().loadSpCache(TEMP_CROP, boolean.class, false);
			if (boolCrop.booleanValue()) {
				Uri uriDest = FileUriHelper.createUri(mActivity.getApplicationContext());
				ModuleCommImpl.getInstance().refreshSpCache(TEMP_FILENAME, String.class, uriDest + "");
				startPhotoCrop(mActivity,uri.toString(), uriDest.toString());
			} else {
				onReturnImageUri(uri.toString());
			}
			break;
		}
		default:
			break;
		}
	}

	public void init(Activity ctx, OldPluginPublic master) {
		this.mActivity = ctx;
		this.mMaster = master;
	}

	private static String escapeJsString(String value) {
		String s = String.valueOf(value);
		StringBuilder sb = new StringBuilder(s.length() + 16);
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '\\' || c == '\'' || c == '"' || c == '%' || c == '<'
					|| c == '>' || c < 0x20 || c == 0x2028 || c == 0x2029) {
				sb.append(String.format("\\u%04x", (int) c));
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	public void twoDimension(final String callback) {
		callbackjs = callback;
		// The receiver handles only the "QRCodeImpl" action, sends the result to callbackjs once,
		// and then unregisters itself.
		BroadcastReceiver receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				if (intent.getAction().equals("QRCodeImpl")) {
					String url = intent.getExtras().getString("result");
					url = "javascript:" + callbackjs + "('" + escapeJsString(url) + "')";
					mMaster.systemWebView.loadUrl(url);
					LocalBroadcastManager.getInstance(mActivity)
							.unregisterReceiver(this);
				}
			}
		};
		IntentFilter filter = new IntentFilter();
		filter.addAction("QRCodeImpl");
		// Any earlier receiver is removed first, so only one scan result listener is active at a
		// time.
		if (mQrReceiver != null) {
			LocalBroadcastManager.getInstance(mActivity).unregisterReceiver(mQrReceiver);
		}
		mQrReceiver = receiver;
		LocalBroadcastManager.getInstance(mActivity).registerReceiver(receiver,
				filter);

		// The receiver is registered before the scanner starts so that its broadcast cannot be
		// missed.
		Intent intent = new Intent(mActivity, CaptureActivity.class);
		mActivity.startActivity(intent);
	}
}
