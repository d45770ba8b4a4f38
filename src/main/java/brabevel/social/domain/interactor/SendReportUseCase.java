/*
 * Sends a report built from Params to the common data service and reduces the outcome to true or
 * not available, logging server or HTTP error text along the way.
 */
package brabevel.social.domain.interactor;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;
import brabevel.social.utils.Logger;

public class SendReportUseCase {

    /**
     * Report type strings for the subject_type field of Params.
     */
    public static final String USER_REPORT_TYPE = "user";
    public static final String EVENT_REPORT_TYPE = "event";

    public void buildUseCase(Params params, final LoadDataCallBack<Boolean> callBack) {
        BrabevelApiClient.getInstance().getCommonDataService().sendReport(params).enqueue(new Callback<BaseResponseEntity<Object>>() {
            @Override
            public void onResponse(Call<BaseResponseEntity<Object>> call, Response<BaseResponseEntity<Object>> response) {
                // A 2xx response still fails if its body is missing or its status is false.
                if (response.isSuccessful()) {
                    BaseResponseEntity<Object> data = response.body();
                    if (data != null) {
                        if (data.getStatus()) {
                            callBack.onDataLoaded(true);
                        } else {
                            Logger.e(data.getError());
                            callBack.onDataNotAvailable();
                        }
                    } else {
                        callBack.onDataNotAvailable();
                    }
                } else {
                    // errorBody() may be null and reading it can throw IOException; both are
                    // caught so the not-available callback below still runs.
                    try {
                        Logger.e(response.errorBody().string());
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    callBack.onDataNotAvailable();
                }
            }

            @Override
            public void onFailure(Call<BaseResponseEntity<Object>> call, Throwable t) {
                callBack.onDataNotAvailable();
            }
        });
    }

    /**
     * Holds the report subject's type and id plus the review text. It has no accessors and is
     * handed whole to sendReport.
     */
    public static class Params {
        private String subject_type;
        private Long subject_id;
        private String review;

        public Params(String subject_type, Long subject_id, String review) {
            this.subject_type = subject_type;
            this.subject_id = subject_id;
            this.review = review;
        }

        /**
         * Static factory equivalent to the constructor.
         */
        public static Params forParams(String subject_type, Long subject_id, String review) {
            return new Params(subject_type, subject_id, review);
        }
    }
}
