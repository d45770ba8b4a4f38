/*
 * Turns a ProfileEntity into the flat Params body of the user service's updateUser call, then
 * reports the outcome through a LoadDataCallBack. Params copies the plain fields unchanged,
 * reduces categories, excluded categories, pets and languages to their ids in list order, and
 * keeps only the gender and birth date of each kid. The answer body is never read; a success is
 * reported as true.
 */
package brabevel.social.domain.interactor.update_user;

import java.util.ArrayList;
import java.util.List;

import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.entity.common.LanguageEntity;
import brabevel.social.data.entity.common.PetEntity;
import brabevel.social.data.entity.profile.KidEntity;
import brabevel.social.data.entity.profile.ProfileEntity;
import brabevel.social.data.net.RetrofitCallback;
import brabevel.social.data.net.client.BrabevelApiClient;
import brabevel.social.listener.LoadDataCallBack;

/**
 * Saves the editable part of a profile (PUT user/) and reports true on success. The profile is
 * sent as given: callers leave out unfinished kid, pet and language rows before they call.
 */
public class UpdateUserDataUseCase {

    public void buildUseCase(ProfileEntity profile, final LoadDataCallBack<Boolean> callBack) {
        // Params is built before the call is queued and holds its own id lists and immutable
        // values, so later edits to the profile do not change what is sent.
        BrabevelApiClient.getInstance().getUserService().updateUser(new Params(profile))
                .enqueue(new RetrofitCallback<Object>() {
                    @Override
                    public void onSuccess(Object data) {
                        callBack.onDataLoaded(true);
                    }

                    @Override
                    public void onFailure() {
                        // A failure carries no reason for the caller.
                        callBack.onDataNotAvailable();
                    }
                });
    }

    /**
     * Request body built from a ProfileEntity. Categories, pets and languages go as id lists, kids
     * as {gender, birth_date}. Null fields are left out of the JSON.
     */
    public static class Params {

        private String name;
        private String last_name;
        private String about;
        private String profession;
        private String address;
        private String location;
        private String marital_status;
        private Double location_lat;
        private Double location_lng;
        /**
         * Primitives, so Gson always writes them; unlike the nullable fields they are never left
         * out, and an unset value goes as 0.
         */
        private int min_search_age;
        private int max_search_age;
        private List<Long> categories;
        private List<Long> excluded_categories;
        private List<Kid> kids;
        private List<Long> pets;
        private List<Long> languages;

        public Params(ProfileEntity profile) {
            name = profile.getName();
            last_name = profile.getLastName();
            about = profile.getAbout();
            profession = profile.getProfession();
            address = profile.getAddress();
            location = profile.getLocation();
            marital_status = profile.getMaritalStatus();
            location_lat = profile.getLocationLat();
            location_lng = profile.getLocationLng();
            min_search_age = profile.getMinSearchAge();
            max_search_age = profile.getMaxSearchAge();
            // categoryIds passes null through, so a profile without a category list omits the key
            // instead of sending an empty list.
            categories = categoryIds(profile.getCategories());
            excluded_categories = categoryIds(profile.getExcludedCategories());
            // Each list is built only when the profile's list is non-null; an empty list becomes
            // [] and is sent explicitly.
            if (profile.getKids() != null) {
                kids = new ArrayList<>();
                for (KidEntity kid : profile.getKids()) {
                    kids.add(new Kid(kid.getGender(), kid.getBirthDate()));
                }
            }
            if (profile.getPets() != null) {
                pets = new ArrayList<>();
                for (PetEntity pet : profile.getPets()) {
                    pets.add(pet.getId());
                }
            }
            if (profile.getLanguages() != null) {
                languages = new ArrayList<>();
                for (LanguageEntity language : profile.getLanguages()) {
                    languages.add(language.getId());
                }
            }
        }

        /**
         * Example: categories with ids 3 and 7 give [3, 7]; an empty list gives []; null gives
         * null.
         */
        private static List<Long> categoryIds(List<CategoryEntity> categories) {
            if (categories == null) {
                return null;
            }
            List<Long> ids = new ArrayList<>();
            for (CategoryEntity category : categories) {
                ids.add(category.getId());
            }
            return ids;
        }

        /**
         * A kid as the server takes it, without KidEntity's row flags.
         */
        private static class Kid {
            /**
             * snake_case so that Gson writes the keys gender and birth_date.
             */
            private String gender;
            private String birth_date;

            Kid(String gender, String birth_date) {
                this.gender = gender;
                this.birth_date = birth_date;
            }
        }
    }
}
