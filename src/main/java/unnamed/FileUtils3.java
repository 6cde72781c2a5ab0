/*
 * File-system helpers: creating a path's directory, copying an asset out of the app package to a
 * file path, and testing whether a directory exists. copyAsset opens the two streams, hands them
 * to copyStream, and closes both itself.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils3 {
    public static void ensureParentDir(String targetFile) {
        File file = (new File(targetFile));
        // A path ending in "/" is treated as the directory itself; any other path has its parent
        // created. So "a/b/c.txt" and "a/b/" both create "a/b".
        if (!targetFile.endsWith("/")) {
            file = file.getParentFile();
        }
        if (!file.exists()) {
            file.mkdirs();
        }
    }

    public static boolean copyAsset(Context pContext, String pAssetsPath, String pSDCardPath) {

        InputStream inputStream = null;
        OutputStream outputStream = null;
        try {
            // The target's directory is not created here. Call ensureParentDir first when it may
            // be missing; otherwise opening the FileOutputStream throws an IOException and false
            // is returned.
            inputStream = pContext.getAssets().open(pAssetsPath);
            File file = new File(pSDCardPath);
            outputStream = new FileOutputStream(file);
            FileUtils3.copyStream(inputStream, outputStream);
            return true;
        } catch (IOException e) {
            Log.e("tag", "plug2 Failed to copy asset file: " + pAssetsPath, e);
            return false;
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static boolean dirExists(String dirPath) {
        String path = dirPath;
        // A trailing slash is added before the check. The result is true only when a directory,
        // not a plain file, exists at the path.
        if (!path.endsWith("/"))
            path += "/";
        File file = new File(path);
        return file.isDirectory() && file.exists();
    }

    public static void copyStream(InputStream pinputStream, OutputStream outputStream) throws IOException {
        final byte[] buffer = new byte[1024];
        int read;
        // Copies in 1024-byte chunks until end of stream. Neither stream is flushed or closed
        // here, so the caller owns both.
        while ((read = pinputStream.read(buffer)) != -1) {
            outputStream.write(buffer, 0, read);
        }
    }
}
