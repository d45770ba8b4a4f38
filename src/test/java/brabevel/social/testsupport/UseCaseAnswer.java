package brabevel.social.testsupport;

import android.os.Looper;

import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.listener.LoadDataWithMessageCallBack;

import static org.robolectric.Shadows.shadowOf;

/**
 * Records what a use case reports. Retrofit hands its answers to the main looper, which
 * Robolectric keeps paused, so await() runs the looper until the first report has come.
 */
public final class UseCaseAnswer<T> implements LoadDataCallBack<T>, LoadDataWithMessageCallBack<T> {

    private static final long TIMEOUT_MS = 30_000;

    public T data;
    public String message;
    public boolean notAvailable;
    private boolean mAnswered;

    @Override
    public void onDataLoaded(T data) {
        this.data = data;
        mAnswered = true;
    }

    @Override
    public void onDataNotAvailable() {
        notAvailable = true;
        mAnswered = true;
    }

    @Override
    public void onDataNotAvailableWithMessage(String message) {
        this.message = message;
        mAnswered = true;
    }

    public UseCaseAnswer<T> await() throws InterruptedException {
        long deadline = System.currentTimeMillis() + TIMEOUT_MS;
        while (!mAnswered) {
            if (System.currentTimeMillis() > deadline) throw new AssertionError("the use case never answered");
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return this;
    }
}
