/*
 * Package-private contract for post sources, so only classes in this package implement it:
 * loadPosts fetches a filtered page of events through a message-aware callback, and savePosts
 * takes a list to keep.
 */
package brabevel.social.data.source.home.chat;

import java.util.List;

import brabevel.social.data.entity.EventEntity;
import brabevel.social.listener.LoadDataWithMessageCallBack;

interface PostsDataSource {

    void loadPosts(
            int page,
            long lastItemId,
            boolean online,
            List<Long> petsId,
            String lastSearchWord,
            int offsetToday,
            int offsetLater,
            LoadDataWithMessageCallBack<List<EventEntity>> callBack);

    void savePosts(List<EventEntity> events);

}
