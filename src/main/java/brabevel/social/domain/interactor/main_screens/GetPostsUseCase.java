/*
 * Loads posts from the shared post repository using filters bundled in a Params object. The
 * repository is looked up once, when the use case is built, and reused for every request.
 * buildUseCase unpacks Params into positional arguments for loadPosts and hands the caller's
 * callback straight to the repository, so all outcomes, including message failures, come from
 * there.
 */
package brabevel.social.domain.interactor.main_screens;

import java.util.List;

import brabevel.social.data.entity.EventEntity;
import brabevel.social.data.source.home.chat.PostRemoteDataSource;
import brabevel.social.data.source.home.chat.PostRepository;
import brabevel.social.domain.interactor.UseCase;
import brabevel.social.listener.LoadDataWithMessageCallBack;

public class GetPostsUseCase extends UseCase<GetPostsUseCase.Params, LoadDataWithMessageCallBack<List<EventEntity>>> {

    /**
     * Held for the life of this use case. Because the field is final, a new repository instance
     * set up later is not picked up by an existing GetPostsUseCase.
     */
    private final PostRepository mPostRepository;

    public GetPostsUseCase() {
        mPostRepository = PostRepository.getInstance(PostRemoteDataSource.getInstance());
    }

    @Override
    public void buildUseCase(Params requestParams, LoadDataWithMessageCallBack<List<EventEntity>> callBack) {
        // The arguments must match loadPosts' parameter order. radius and offset and limit are all
        // ints, so a swap would still compile but would query with the wrong values.
        mPostRepository.loadPosts(
                requestParams.mRadius,
                requestParams.mDate,
                requestParams.mOnlyMyInterests,
                requestParams.mSearchCategoriesIds,
                requestParams.mSearchText,
                requestParams.mOffset,
                requestParams.mLimit,
                callBack);
    }


    /**
     * Holds the filters for one posts request. The fields are set only in the constructor and no
     * setters are shown, so a Params keeps its values once built.
     */
    public static class Params {

        private int mRadius;
        private long mDate;
        private boolean mOnlyMyInterests;
        /**
         * The list reference is stored as given and is not copied, so changes the caller later
         * makes to that list are seen when the request runs.
         */
        private List<Long> mSearchCategoriesIds;
        private String mSearchText;
        private int mOffset;
        private int mLimit;

        public Params(int radius,
                      long date,
                      boolean onlyMyInterests,
                      List<Long> searchCategoriesIds,
                      String searchText,
                      int offset,
                      int limit) {

            mRadius = radius;
            mDate = date;
            mOnlyMyInterests = onlyMyInterests;
            mSearchCategoriesIds = searchCategoriesIds;
            mSearchText = searchText;
            mOffset = offset;
            mLimit = limit;
        }

        /**
         * Builds the same object as the constructor, with the arguments in the same order, e.g.
         * forParams(5, date, true, ids, "", 0, 20) equals new Params(5, date, true, ids, "", 0,
         * 20).
         */
        public static Params forParams(int radius,
                                       long date,
                                       boolean onlyMyInterests,
                                       List<Long> searchCategoriesIds,
                                       String searchText,
                                       int offset,
                                       int limit) {
            return new Params(radius, date, onlyMyInterests, searchCategoriesIds, searchText, offset, limit);
        }
    }
}
