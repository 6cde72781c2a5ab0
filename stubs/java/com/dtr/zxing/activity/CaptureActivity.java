// Stand-in for the zxing scanner module's CaptureActivity (a local module, not published). There is
// no camera preview here: the user picks a picture holding a code (decoded with zxing core) or types
// the text. The text goes back as extra "result": to the caller when started for a result,
// otherwise as the local broadcast "QRCodeImpl" that the H5 scan plugins listen for. With extra
// "iskeep" true the screen stays open for the next code.
package com.dtr.zxing.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dtr.zxing.utils.CodeUtils;

import java.io.InputStream;

public class CaptureActivity extends Activity {

    public static final String ACTION_RESULT = "QRCodeImpl";
    private static final int REQUEST_PICK_IMAGE = 0x5c01;

    private EditText mInput;
    private boolean mKeep;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mKeep = getIntent().getBooleanExtra("iskeep", false);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) (16 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        TextView hint = new TextView(this);
        hint.setText("扫一扫：选择含二维码的图片，或输入二维码内容");
        root.addView(hint);

        mInput = new EditText(this);
        mInput.setHint("二维码内容");
        mInput.setTag("capture_input");
        root.addView(mInput, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Button pick = new Button(this);
        pick.setText("从相册选择");
        pick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("image/*");
                startActivityForResult(intent, REQUEST_PICK_IMAGE);
            }
        });
        root.addView(pick);

        Button ok = new Button(this);
        ok.setText("确定");
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String text = mInput.getText().toString().trim();
                if (TextUtils.isEmpty(text)) {
                    Toast.makeText(CaptureActivity.this, "请输入二维码内容", Toast.LENGTH_SHORT).show();
                    return;
                }
                deliver(text);
            }
        });
        root.addView(ok);
        setContentView(root);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        Bitmap bitmap = loadBitmap(data.getData());
        CodeUtils.analyzeBitmap(bitmap, String.valueOf(data.getData()), new CodeUtils.AnalyzeCallback() {
            @Override
            public void onAnalyzeSuccess(Bitmap mBitmap, String result) {
                deliver(result);
            }

            @Override
            public void onAnalyzeFailed() {
                Toast.makeText(CaptureActivity.this, "未识别到二维码", Toast.LENGTH_SHORT).show();
            }
        });
    }

    private Bitmap loadBitmap(Uri uri) {
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception ignored) {
                }
            }
        }
    }

    /** Hands the scanned text to whoever asked for it. */
    private void deliver(String result) {
        Intent data = new Intent();
        Bundle bundle = new Bundle();
        bundle.putString("result", result);
        data.putExtras(bundle);
        if (getCallingActivity() != null) {
            setResult(RESULT_OK, data);
            finish();
            return;
        }
        Intent broadcast = new Intent(ACTION_RESULT);
        broadcast.putExtras(bundle);
        LocalBroadcastManager.getInstance(this).sendBroadcast(broadcast);
        if (mKeep) {
            mInput.setText("");
        } else {
            finish();
        }
    }
}
