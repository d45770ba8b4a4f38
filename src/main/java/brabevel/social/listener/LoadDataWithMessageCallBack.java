package brabevel.social.listener;

/**
 * Like LoadDataCallBack, plus a failure that carries the server's error text.
 */
public interface LoadDataWithMessageCallBack<T> {

    void onDataLoaded(T data);

    void onDataNotAvailable();

    void onDataNotAvailableWithMessage(String message);
}
