/*
 * Declares the chat endpoints: listing dialogs, loading the messages of one dialog, fetching one
 * dialog's details and creating a dialog. Two methods issue GET dialogs/ but expect different
 * bodies: getMessageDialogsScreenData reads a list of DialogEntity, and getDialogs reads a
 * DialogBodyEntity.
 */
package brabevel.social.data.net.service;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

import brabevel.social.data.entity.BaseResponseEntity;
import brabevel.social.data.entity.messages.DialogBodyEntity;
import brabevel.social.data.entity.messages.DialogEntity;
import brabevel.social.domain.interactor.messages.CreateDialogUseCase;
import brabevel.social.ui.chat.model.MessageModel;

public interface MessagesService {
    /**
     * offset and limit are primitive ints and always sent. search is left out when null.
     */
    @GET("dialogs/")
    Call<BaseResponseEntity<List<DialogEntity>>> getMessageDialogsScreenData(@Query("search") String search,
                                                                             @Query("offset") int offset,
                                                                             @Query("limit") int limit);

    /**
     * The dialog id fills the path, while messageId goes out as the id query parameter, so this
     * call uses a message id where other lists use an offset. A null messageId omits that
     * parameter. Results are read straight into MessageModel.
     */
    @GET("dialogs/{id}")
    Call<BaseResponseEntity<List<MessageModel>>> getMessages(@Path("id") Long dialogId,
                                                             @Query("id") Long messageId,
                                                             @Query("limit") Integer limit);

    @GET("dialogs/{id}/detail")
    Call<BaseResponseEntity<DialogEntity>> getDialog(@Path("id") Long dialogId);

    @POST("dialogs/")
    Call<BaseResponseEntity<DialogEntity>> createDialog(@Body CreateDialogUseCase.Params params);

    /**
     * Boxed offset and limit, so nulls drop the paging parameters, unlike
     * getMessageDialogsScreenData on the same path.
     */
    @GET("dialogs/")
    Call<BaseResponseEntity<DialogBodyEntity>> getDialogs(@Query("offset") Integer offset,
                                                      @Query("limit") Integer limit);

}
