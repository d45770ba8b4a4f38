/*
 * Callback receiving the title and description of a proposed new category.
 */
package brabevel.social.listener;

public interface SuggestCategoryListener {

    void suggestedCategory(String title, String description);
}
