package brabevel.social.model.profile;

/**
 * Number of items under a title row (kids, pets).
 */
public class CountModel {

    private int count;

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
