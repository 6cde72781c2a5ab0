/*
 * Callback for string responses: success text, or a status code with body text.
 */
package http;

public interface StringCallback {
    public void onSuccess(String data);
    public void onError(int statusCode, String data);
}
