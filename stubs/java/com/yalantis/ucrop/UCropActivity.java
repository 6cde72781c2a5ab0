// Stand-in for the uCrop library's crop screen (com.yalantis.ucrop): without asking the user it cuts the
// largest centred square out of the input image, writes it as JPEG to the output Uri and finishes with
// RESULT_OK and the output Uri (UCrop.RESULT_ERROR and the exception when that fails).
// Needs <activity android:name="com.yalantis.ucrop.UCropActivity"/> in the manifest.
package com.yalantis.ucrop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UCropActivity extends Activity {
    /** Longest side the source is decoded at, to bound memory. */
    private static final int MAX_SIDE = 2048;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        Uri input = intent.getParcelableExtra(UCrop.EXTRA_INPUT_URI);
        Uri output = intent.getParcelableExtra(UCrop.EXTRA_OUTPUT_URI);
        try {
            if (input == null || output == null) {
                throw new IOException("Both input and output Uri must be specified");
            }
            Bitmap source = decode(input);
            int side = Math.min(source.getWidth(), source.getHeight());
            Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2,
                    (source.getHeight() - side) / 2, side, side);
            OutputStream out = getContentResolver().openOutputStream(output);
            if (out == null) {
                throw new IOException("Cannot write " + output);
            }
            try {
                square.compress(Bitmap.CompressFormat.JPEG, 90, out);
            } finally {
                out.close();
            }
            setResult(RESULT_OK, new Intent()
                    .putExtra(UCrop.EXTRA_OUTPUT_URI, output)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_WIDTH, side)
                    .putExtra(UCrop.EXTRA_OUTPUT_IMAGE_HEIGHT, side));
        } catch (IOException | RuntimeException e) {
            setResult(UCrop.RESULT_ERROR, new Intent().putExtra(UCrop.EXTRA_ERROR, e));
        }
        finish();
    }

    private Bitmap decode(Uri uri) throws IOException {
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        InputStream in = getContentResolver().openInputStream(uri);
        if (in == null) {
            throw new IOException("Cannot read " + uri);
        }
        try {
            BitmapFactory.decodeStream(in, null, bounds);
        } finally {
            in.close();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = 1;
        while (Math.max(bounds.outWidth, bounds.outHeight) / options.inSampleSize > MAX_SIDE) {
            options.inSampleSize *= 2;
        }
        in = getContentResolver().openInputStream(uri);
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in, null, options);
            if (bitmap == null) {
                throw new IOException("Not an image: " + uri);
            }
            return bitmap;
        } finally {
            in.close();
        }
    }
}
