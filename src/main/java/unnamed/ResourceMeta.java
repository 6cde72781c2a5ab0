/*
 * Holds descriptive and HTTP-style details of one resource as public mutable fields. Strings
 * default to empty and numbers to zero, so a new instance has no null fields.
 */
package unnamed;

public final class ResourceMeta
        implements Cloneable {

    public String title = "";

    public String author = "";

    public String url = "";

    public String mimeType = "";

    public String encoding = "";

    public String etag = "";

    public String lastModifiedText = "";

    public String contentType = "";

    public long lastModified = 0;

    public int statusCode = 0;

    public String host = "";

    public String scheme = "";

    public String path = "";

    public long size = 0;

    public int version = 0;

}
