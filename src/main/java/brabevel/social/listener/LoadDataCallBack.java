package brabevel.social.listener;

/**
 * Result of a load: the data, or a failure with nothing more to say.
 */
public interface LoadDataCallBack<T> {

    void onDataLoaded(T data);

    void onDataNotAvailable();
}
