/*
 * Contract for profile sources: an async load reporting through a message-capable callback, plus
 * hooks to save, replace and invalidate cached data.
 */
package brabevel.social.data.source.home.profile;

import android.support.annotation.NonNull;

import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.listener.LoadDataWithMessageCallBack;

public interface ProfileDataSource {

    void loadUserData(@NonNull LoadDataWithMessageCallBack<ProfileEntity> callBack);

    void saveUserData(ProfileEntity model);

    void updateUserData();

    void setProfileData(ProfileEntity model);
}
