/*
 * Fetches a PageEntity by name; the name fills the path, so "about" requests page/about.
 */
package brabevel.social.data.net.service;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.PageEntity;

public interface UtilsService {
    @GET("page/{name}")
    Call<BaseResponseEntity<PageEntity>> getPageInfo(@Path("name") String name);
}
