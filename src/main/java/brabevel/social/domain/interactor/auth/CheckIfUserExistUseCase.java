/*
 * Reports true to the callback at once on every call; the email is never read.
 */
package brabevel.social.domain.interactor.auth;

import brabevel.social.listener.LoadDataCallBack;

public class CheckIfUserExistUseCase {

    public void buildUseCase(String email, LoadDataCallBack<Boolean> callBack) {
        callBack.onDataLoaded(true);
    }
}
