/*
 * Submits a category suggestion of title and description, reporting success as true or failure as
 * not available.
 */
package brabevel.social.domain.interactor;

import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;

public class SuggestCategoryUseCase {

    public void buildUseCase(Params params, final LoadDataCallBack<Boolean> callBack) {
        // Reads the nested Params fields directly, which Java allows for private members of a
        // nested class; a null params throws here.
        BrabevelApiClient.getInstance().getCommonDataService().suggestCategory(params.title, params.description).enqueue(new RetrofitCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                callBack.onDataLoaded(true);
            }

            @Override
            public void onFailure() {
                callBack.onDataNotAvailable();
            }
        });

    }

    public static class Params {
        private String title;
        private String description;

        public Params(String title, String description) {
            this.title = title;
            this.description = description;
        }

        /**
         * Shorthand for the constructor.
         */
        public static Params forParams(String title,String description){
            return  new Params(title,description);
        }
    }

}
