/*
 * Turns Retrofit's callback for BaseResponseEntity-wrapped replies into two hooks: onSuccess
 * receives the unwrapped data, and onFailure receives nothing. A reply counts as a success only
 * when the HTTP call succeeds, the body is not null and its status flag is true. Every other path
 * ends in onFailure, after onMessage has been given whatever error text could be found. Subclasses
 * can override onMessage, which by default only logs.
 */
package brabevel.social.data.net;

import com.google.gson.Gson;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.utils.Logger;

public abstract class RetrofitCallback <T> implements Callback<BaseResponseEntity<T>> {

    public abstract void onSuccess(T data);
    public abstract void onFailure();

    @Override
    public void onResponse(Call<BaseResponseEntity<T>> call, Response<BaseResponseEntity<T>> response) {
        if(response.isSuccessful()) {
            BaseResponseEntity entity = response.body();
            if(entity != null) {
                if(entity.getStatus()) {
                    onSuccess((T)entity.getData());
                    Logger.e(response.message());
                } else {
                    onMessage(entity.getError());
                    onFailure();
                }
            } else {
                // A null body ends here with no message, for example when
                // NullOnEmptyConverterFactory turns a zero-length body into null.
                onFailure();
            }
        } else {
            String strObjError = "";
            BaseResponseEntity entity;
            try {
                // On an HTTP error the raw error body is parsed as BaseResponseEntity. If reading
                // or parsing throws, onMessage gets the raw text instead, or an empty string if
                // the text itself could not be read.
                strObjError = response.errorBody().string();
                entity = new Gson().fromJson(strObjError, BaseResponseEntity.class);
            } catch (Exception e) {
                e.printStackTrace();
                entity = null;
            }
            if(entity != null){
                onMessage(entity.getError());
            }else{
                onMessage(strObjError);
            }

            onFailure();
        }

    }

    @Override
    public void onFailure(Call<BaseResponseEntity<T>> call, Throwable t) {
        onFailure();
    }

    public void onMessage(String message) {
        Logger.e(message);
    }
}
