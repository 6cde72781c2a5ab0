/*
 * Pairs a MIME type and text encoding with the stream that supplies a resource's bytes. The class
 * only hands the stream back; it never reads or closes it.
 */
package unnamed;

import java.io.InputStream;

public class ResourceResponse {

    private String mimeType;

    private String encoding;

    private InputStream inputStream;


    public ResourceResponse(String mimeType, String encoding, InputStream inputStream) {
        this.mimeType = mimeType;
        this.encoding = encoding;
        this.inputStream = inputStream;
    }

    public String getMimeType() {
        return this.mimeType;
    }

    public String getEncoding() {
        return this.encoding;
    }

    public InputStream getInputStream() {
        return this.inputStream;
    }
}
