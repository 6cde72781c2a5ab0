/*
 * Shows a QR code image built from the "inputString" intent extra, sized by the
 * generate_qr_code_height dimension; any generation failure is reported as a short toast with the
 * exception message instead of an image.
 */
package com.solrifen.mampshell;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.Toast;

import unnamed.QrCodeGenerator;

/***
 * 
 * @功能描述: 显示由传入字符串生成的二维码
 * @参数与返回说明: 上一个界面通过 Intent 传入 "inputString"
 */
public class QrcodeShowActivity extends Activity {

	ImageView meQrcode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qrcode_show_activity);
		meQrcode = (ImageView) findViewById(R.id.me_qrcode);
		initData();

	}

	private void initData() {
		Intent intent = getIntent();
		Bitmap qrCodeBitmap;
		try {
			// getDimension returns pixels as a float, so the cast drops the fraction.
			qrCodeBitmap = QrCodeGenerator.createQrCode(intent.getStringExtra("inputString"), (int) getResources().getDimension(R.dimen.generate_qr_code_height));
			meQrcode.setImageBitmap(qrCodeBitmap);
		} catch (Exception e) {
			e.printStackTrace();
			Toast.makeText(this, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}
}
