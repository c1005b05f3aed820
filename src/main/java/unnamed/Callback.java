/*
 * Receives an asynchronous call's result, or its ApiResult on failure.
 */
package unnamed;

/**
 * Result of an asynchronous call: exactly one of the two methods is called.
 */
public interface Callback<T> {
    void onSuccess(T result);

    void onError(ApiResult result);
}
