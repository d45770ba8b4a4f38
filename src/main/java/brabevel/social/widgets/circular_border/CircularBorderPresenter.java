/*
 * Turns category lists into color-to-count maps. countColors tallies the given categories
 * directly. getMatchedCategories instead tallies the matching categories of the cached profile,
 * and books every unmatched input under a default white entry.
 */
package brabevel.social.widgets.circular_border;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import brabevel.social.data.entity.common.CategoryEntity;
import brabevel.social.data.source.home.profile.ProfileRepository;

public class CircularBorderPresenter implements CircularBorderContract.IPresenter{

        private CircularBorderContract.IView mView;

    CircularBorderPresenter(CircularBorderContract.IView view) {
        mView = view;
    }

    @Override
    public void start() {
    }

    @Override
    public Map<String, Integer> countColors(List<CategoryEntity> categoryEntities) {
        // Unordered HashMap. Putting a new value for a key that is being scanned only replaces the
        // value and leaves the key set unchanged, so the keySet loop stays valid.
        Map<String, Integer> colorsMap = new HashMap<>();

        for(CategoryEntity category : categoryEntities){
            boolean isIncluded = false;
            for(String key : colorsMap.keySet()) {
                if (key.equals(category.getColor())) {
                    colorsMap.put(key, colorsMap.get(key) + 1);
                    isIncluded = true;
                }
            }
            if(!isIncluded){
                colorsMap.put(category.getColor(),1);
            }
        }
        return colorsMap;
    }

    private static String DEF_COLOR = "#ffffff";

    @Override
    public Map<String, Integer> getMatchedCategories(List<CategoryEntity> categoryEntities) {

        Map<String, Integer> emptyColorsMap = new HashMap<>();

        // Empty input returns an empty map before the profile cache is read, so no default entry
        // is added.
        if(categoryEntities.size() == 0){
            return emptyColorsMap;
        }

        List<CategoryEntity> categories = ProfileRepository.getProfileDataFromCash().getCategories();

        List<CategoryEntity> matchedCategoryEntities = new ArrayList<>();
        // Identity-based set: two distinct input objects that are equal still count separately,
        // and add returns false once that exact instance has been taken.
        Set<CategoryEntity> matchedInputs = Collections.newSetFromMap(new IdentityHashMap<CategoryEntity, Boolean>());

        // A cached category is added once for every input it matches, by id or by name; each
        // input is matched at most once.
        for(CategoryEntity categoryEntity1 : categories){
            for(CategoryEntity categoryEntity2 : categoryEntities){

                if((categoryEntity1.getId().equals(categoryEntity2.getId()) || categoryEntity1.getName().equals(categoryEntity2.getName()))
                        && matchedInputs.add(categoryEntity2)){
                    matchedCategoryEntities.add(categoryEntity1);
                }
            }
        }

        // Insertion order keeps the colors in the order they were first met in the cached list.
        Map<String, Integer> colorsMap = new LinkedHashMap<>();

        for(CategoryEntity category : matchedCategoryEntities){
            boolean isIncluded = false;
            for(String key : colorsMap.keySet()) {
                if (key.equals(category.getColor())) {
                    colorsMap.put(key, colorsMap.get(key) + 1);
                    isIncluded = true;
                }
            }
            if(!isIncluded){
                colorsMap.put(category.getColor(),1);
            }
        }

        // Each input is matched at most once, so matches never exceed inputs and this count is at
        // least zero; for example, 5 inputs with 3 matched give the default color a count of 2.
        colorsMap.put(DEF_COLOR, categoryEntities.size() - matchedCategoryEntities.size());

        return colorsMap;
    }
}
