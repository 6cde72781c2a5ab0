package com.youzan.androidsdk.hybrid.internal;

import android.net.Uri;
import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

/**
 * Rewrites the trailing size segment of wx.qlogo.cn image URLs to a size bucket.
 */
final class QlogoUrlHelper {

    private static final String QLOGO_HOST = "wx.qlogo.cn";

    /**
     * pick a reasonable size to use instead of the provided one
     *
     * @param size the original size to be in place of
     * @return the alternative size or 0 if invalid size specified
     */
    private static int pickSizeBucket(int size) {
        int ret = 0;

        // Buckets: 0 stays 0, 1-46 gives 46, 47-64 gives 64, 65-96 gives 96, and 97-175 gives 132.
        // Negatives and anything above 175 give 0, e.g. 100 gives 132 and 200 gives 0.
        if (size == 0) {
            ret = 0;
        } else if (0 < size && size <= 46) {
            ret = 46;
        } else if (46 < size && size <= 64) {
            ret = 64;
        } else if (64 < size && size <= 96) {
            ret = 96;
        } else if (96 < size && size <= 175) {
            ret = 132;
        }

        return ret;
    }

    private static boolean isDigits(String str) {
        // Null and empty strings are not digits.
        if (str == null || str.length() <= 0) {
            return false;
        }

        for (int i = 0, len = str.length(); i < len; i++) {
            char c = str.charAt(i);
            // Only ASCII 0-9 count, so signs and spaces fail.
            if (c > '9' || c < '0') {
                return false;
            }
        }
        return true;
    }

    public static boolean isQlogoUrl(Uri uri) {
        // A null host compares unequal, so a URI without a host is not a qlogo URL.
        return QLOGO_HOST.equalsIgnoreCase(uri.getHost());
    }

    /**
     * resize qlogo.cn image url
     *
     * @param uri original url
     * @param scaleType scale type
     * @param width    width
     * @param height   height
     * @return resized uri
     */
    public static Uri resizeUrl(@NonNull Uri uri, int scaleType, int width, int height, int format, boolean interlace, int quality) {
        List<String> originPath = getPathWithoutSize(uri);
        // A null result means the last segment is not numeric, so the URI is kept. An empty list,
        // as for a path of only "/46", also keeps it.
        if (originPath != null && originPath.size() > 0) {
            Uri.Builder b = uri.buildUpon();
            // Only the path is rebuilt, and scheme, host, query and fragment carry over.
            b.path(null);
            for (String p : originPath) {
                b.appendPath(p);
            }
            // The longer side picks the bucket, e.g. 80x120 uses 120 and appends 132.
            b.appendPath(String.valueOf(pickSizeBucket(Math.max(width, height))));
            return b.build();
        }
        return uri;
    }

    /**
     * original qlogo.cn image url carries a path segment of image size (e.g., 0, 46, 64, 96, 132).
     * If the last path segment is all digits, the path is returned as a list,
     * without that segment when it is one of the known sizes.
     *
     * @param uri original image uri
     * @return new path segments without size, or null if the last segment is not numeric
     */
    private static List<String> getPathWithoutSize(Uri uri) {
        List<String> pathSegments = uri.getPathSegments();
        if (pathSegments != null && pathSegments.size() > 0) {
            int count = pathSegments.size();
            String lastOne = pathSegments.get(count - 1);
            if (isDigits(lastOne)) {
                // A digit string beyond int range makes valueOf throw NumberFormatException.
                int lastSize = Integer.valueOf(lastOne);
                // The segment is dropped only when it is already a bucket (0, 46, 64, 96, 132).
                // For example, "100" stays, so resizeUrl yields ".../100/132".
                if (lastSize == pickSizeBucket(lastSize)) {
                    count--;
                }
                List<String> ret = new ArrayList<String>(count);
                for (int i = 0; i < count; i++) {
                    ret.add(pathSegments.get(i));
                }
                return ret;
            }
        }
        return null;
    }

}
