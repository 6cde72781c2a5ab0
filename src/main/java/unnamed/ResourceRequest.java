/*
 * Wraps a resource URI and computes its file type and an MD5 cache key once, in the constructor.
 * The key hashes the URI path. Query and fragment are added too, unless a css or js file's last
 * segment ends in a piece of the expected length.
 */
package unnamed;

import android.net.Uri;

public class ResourceRequest {

    private Uri uri;

    private String fileType;

    private String md5;

    public ResourceRequest(Uri uri) {
        this.uri = uri;
        // The file type must be set before buildMd5, which reads it.
        this.fileType = MimeUtils.resolveFileType(uri);
        this.md5 = buildMd5(uri);
    }

    public Uri getUri() {
        return this.uri;
    }

    public String getFileType() {
        return this.fileType;
    }

    public String getMd5() {
        return this.md5;
    }

    private String buildMd5(Uri uri) {
        // The builder gets no scheme or authority, so the same path on different hosts produces
        // the same key.
        Uri.Builder builder = new Uri.Builder();
        // 构建 URL 基础部分
        builder.path(uri.getPath());
        // 比较特殊，如果静态资源尾部带 hashCode 值，则 URL 唯一，如果没有，则收尾部分需要加上
        if (fileType.equals("css")) {
            if (!lastSegmentMatches(uri.getLastPathSegment(), 32)) {
                builder.query(uri.getQuery()).fragment(uri.getFragment());
            }
        } else if (fileType.equals("js")) {
            if (!lastSegmentMatches(uri.getLastPathSegment(), 10)) {
                builder.query(uri.getQuery()).fragment(uri.getFragment());
            }
        } else {
            builder.query(uri.getQuery()).fragment(uri.getFragment());
        }
        // 整个 URL 以 MD5 值为文件名
        return Md5Util.md5Hex(builder.toString());
    }

    public boolean isTemporary() {
        return MimeUtils.isTemporaryType(fileType);
    }

    public boolean isPersistent() {
        return MimeUtils.isPersistentType(fileType);
    }

    /**
     * Splits on underscores and measures only the final piece, extension included. For example,
     * a_b.css yields b.css, length 5.
     */
    private boolean lastSegmentMatches(String lastSegment, int bit) {
        String[] segments = lastSegment.split("_");
        return segments[segments.length - 1].length() == bit;
    }
}
