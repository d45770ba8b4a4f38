/*
 * Holds only construction and teardown, since the contract it implements declares no operations.
 */
package brabevel.social.data.source.login.confirm_email;

import android.support.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

/**
 * Singleton in front of an email confirmation source, which it holds as its delegate.
 */
public class ConfirmEmailRepository implements ConfirmEmailDataSource {

    private static ConfirmEmailRepository INSTANCE;
    private final ConfirmEmailDataSource mConfirmEmailRepository;

    private ConfirmEmailRepository(@NonNull ConfirmEmailDataSource confirmEmailRepository) {
        mConfirmEmailRepository = $Gson$Preconditions.checkNotNull(confirmEmailRepository);
    }

    /**
     * Rejects a null delegate on first creation; after that the argument is ignored.
     */
    public static ConfirmEmailRepository getInstance(ConfirmEmailDataSource confirmEmailRepository) {
        if (INSTANCE == null) {
            INSTANCE = new ConfirmEmailRepository(confirmEmailRepository);
        }
        return INSTANCE;
    }

    /**
     * After this, the next getInstance builds a new repository around the delegate it receives.
     */
    public static void destroyInstance() {
        INSTANCE = null;
    }
}
