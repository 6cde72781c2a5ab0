/*
 * Callback that receives a start notice, a typed result, or a status code with error text.
 */
package http;

public interface GenericCallback<T> {
    void onStart();
    void onSuccess(T data);
    void onError(int statusCode, String data);
}
