package brabevel.social.domain.interactor.update_user;

import retrofit2.Call;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.data.net.service.UserService;
import brabevel.social.listener.LoadDataWithMessageCallBack;

/**
 * Uploads the user's photo or cover image as base64 PNG. A server error code goes to
 * onDataNotAvailableWithMessage (e.g. incorrect_input_data for an unusable image); any other
 * failure goes to onDataNotAvailable.
 */
public class UpdateUserImagesUseCase {

    /**
     * The paramName that selects the cover image; ProfileTabPresenter passes "user_photo_param"
     * for the photo.
     */
    private static final String COVER_IMAGE_PARAM = "cover_image_param";

    public void buildUseCase(String imageBase64, String paramName,
                             final LoadDataWithMessageCallBack<Boolean> callBack) {
        UserService service = BrabevelApiClient.getInstance().getUserService();
        Params params = new Params(imageBase64);
        Call<BaseResponseEntity<Object>> call = COVER_IMAGE_PARAM.equals(paramName)
                ? service.updateCoverImage(params)
                : service.updateUserPhoto(params);
        call.enqueue(new RetrofitCallback<Object>() {

            /**
             * Set by onMessage, so that the onFailure following it does not report the same error
             * a second time. Per call, so an earlier error never silences a later one.
             */
            private boolean errorExist;

            @Override
            public void onSuccess(Object data) {
                callBack.onDataLoaded(true);
            }

            @Override
            public void onFailure() {
                if (errorExist)
                    return;
                callBack.onDataNotAvailable();
            }

            @Override
            public void onMessage(String message) {
                super.onMessage(message);
                errorExist = true;
                callBack.onDataNotAvailableWithMessage(message);
            }
        });
    }

    /**
     * Request body {"image": "<base64 PNG>"}.
     */
    public static class Params {

        private String image;

        public Params(String image) {
            this.image = image;
        }
    }
}
