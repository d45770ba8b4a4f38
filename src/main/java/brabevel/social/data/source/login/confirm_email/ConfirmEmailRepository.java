package brabevel.social.data.source.login.confirm_email;

import android.support.annotation.NonNull;

import com.google.gson.internal.$Gson$Preconditions;

/**
 * Singleton that holds another ConfirmEmailRepository as its delegate.
 */
public class ConfirmEmailRepository implements ConfirmEmailDataSource {

    private static ConfirmEmailRepository INSTANCE;
    private final ConfirmEmailRepository mConfirmEmailRepository;

    private ConfirmEmailRepository(@NonNull ConfirmEmailRepository confirmEmailRepository) {
        // A null delegate is rejected at construction.
        mConfirmEmailRepository = $Gson$Preconditions.checkNotNull(confirmEmailRepository);
    }

    /**
     * The argument is used only on first creation; later calls return the existing instance and
     * ignore it.
     */
    public static ConfirmEmailRepository getInstance(ConfirmEmailRepository confirmEmailRepository) {
        if (INSTANCE == null) {
            INSTANCE = new ConfirmEmailRepository(confirmEmailRepository);
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }
}
