/*
 * Sends a logout request through the auth service with a Params object and reports true on success
 * or unavailable on failure; the response body is not read.
 */
package brabevel.social.domain.interactor.auth;

import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;

public class LogoutUseCase {

    public void buildUseCase(Params params, final LoadDataCallBack<Boolean> callBack) {

        BrabevelApiClient.getInstance().getAuthService().logoutUser(params)
                .enqueue(new RetrofitCallback<Object>() {

                    @Override
                    public void onSuccess(Object responseEntity) {
                        callBack.onDataLoaded(true);
                    }

                    @Override
                    public void onFailure() {
                        callBack.onDataNotAvailable();
                    }
                });
    }

    /**
     * Argument for logoutUser with one int, allDevise, passed to the service unchanged; nothing
     * here limits its value.
     */
    public static class Params {

        private int allDevise;

        public Params(int allDevise) {
            this.allDevise = allDevise;
        }

        public static Params forParams(int allDevise) {
            return new Params(allDevise);
        }
    }
}
