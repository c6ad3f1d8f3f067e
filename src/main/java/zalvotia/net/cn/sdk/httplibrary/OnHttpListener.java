package zalvotia.net.cn.sdk.httplibrary;

/**
 * Result of one SDK http call; onFail gets the parsed error body, or null when there is none.
 */
public interface OnHttpListener<T> {
    /**
     * Called with the reply Gson parsed from a successful call.
     */
    void onSuccess(T t);

    void onFail(T t);
}
