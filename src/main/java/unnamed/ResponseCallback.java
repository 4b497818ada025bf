package unnamed;

/**
 * The answer of an ApiService request, delivered on the main thread: the reply body on success,
 * otherwise the server's errno and info (or 1001 and the cause for a failed request).
 */
public interface ResponseCallback<T> {
    void onSuccess(T data);

    /**
     * Code 1001 means the request never got an answer from the server.
     */
    void onError(int code, String message);
}
