// Stand-in for Apache Cordova (Android), in the support-library form with the fork members this app
// uses (no registry serves that form). The result of a plugin call: a status and a message already encoded as a JavaScript
// value (string, number, boolean, object, array or null), plus whether the page callback stays
// registered for more results.
package org.apache.cordova;

import org.json.JSONArray;
import org.json.JSONObject;

public class PluginResult {

    public enum Status {
        NO_RESULT,
        OK,
        CLASS_NOT_FOUND_EXCEPTION,
        ILLEGAL_ACCESS_EXCEPTION,
        INSTANTIATION_EXCEPTION,
        MALFORMED_URL_EXCEPTION,
        IO_EXCEPTION,
        INVALID_ACTION,
        JSON_EXCEPTION,
        ERROR
    }

    public static final int MESSAGE_TYPE_STRING = 1;
    public static final int MESSAGE_TYPE_JSON = 2;
    public static final int MESSAGE_TYPE_NUMBER = 3;
    public static final int MESSAGE_TYPE_BOOLEAN = 4;
    public static final int MESSAGE_TYPE_NULL = 5;

    private final int status;
    private final int messageType;
    private final String encodedMessage;
    private boolean keepCallback = false;

    public PluginResult(Status status) {
        this(status, status == Status.OK || status == Status.NO_RESULT ? null : status.name());
    }

    public PluginResult(Status status, String message) {
        this(status, message == null ? MESSAGE_TYPE_NULL : MESSAGE_TYPE_STRING,
                message == null ? "null" : JSONObject.quote(message));
    }

    public PluginResult(Status status, JSONArray message) {
        this(status, message == null ? MESSAGE_TYPE_NULL : MESSAGE_TYPE_JSON,
                message == null ? "null" : message.toString());
    }

    public PluginResult(Status status, JSONObject message) {
        this(status, message == null ? MESSAGE_TYPE_NULL : MESSAGE_TYPE_JSON,
                message == null ? "null" : message.toString());
    }

    public PluginResult(Status status, int i) {
        this(status, MESSAGE_TYPE_NUMBER, String.valueOf(i));
    }

    public PluginResult(Status status, float f) {
        this(status, MESSAGE_TYPE_NUMBER, String.valueOf(f));
    }

    public PluginResult(Status status, boolean b) {
        this(status, MESSAGE_TYPE_BOOLEAN, String.valueOf(b));
    }

    private PluginResult(Status status, int messageType, String encodedMessage) {
        this.status = status.ordinal();
        this.messageType = messageType;
        this.encodedMessage = encodedMessage;
    }

    public void setKeepCallback(boolean b) {
        this.keepCallback = b;
    }

    public boolean getKeepCallback() {
        return keepCallback;
    }

    public int getStatus() {
        return status;
    }

    public int getMessageType() {
        return messageType;
    }

    /** The message as JavaScript source, e.g. {@code "text"} (quoted), {@code 3}, {@code {"a":1}}. */
    public String getMessage() {
        return encodedMessage;
    }

    /** The message as plain text: strings unquoted, anything else as its JSON text. */
    public String getStrMessage() {
        if (messageType == MESSAGE_TYPE_STRING) {
            try {
                return new JSONArray("[" + encodedMessage + "]").getString(0);
            } catch (Exception e) {
                return encodedMessage;
            }
        }
        return encodedMessage;
    }

    /** OK and NO_RESULT go to the page's success callback, every other status to its error callback. */
    public boolean isSuccess() {
        return status == Status.OK.ordinal() || status == Status.NO_RESULT.ordinal();
    }

    /**
     * The call that hands this result to the page's callback for callbackId:
     * cordova.callbackFromNative(callbackId, isSuccess, status, [message], keepCallback).
     */
    public String toCallbackJs(String callbackId) {
        return "cordova.callbackFromNative(" + JSONObject.quote(callbackId) + "," + isSuccess() + ","
                + status + ",[" + encodedMessage + "]," + keepCallback + ");";
    }
}
