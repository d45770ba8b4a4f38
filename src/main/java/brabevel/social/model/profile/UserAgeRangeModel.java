package brabevel.social.model.profile;

/**
 * The age range of people the user wants to be matched with, in years.
 */
public class UserAgeRangeModel {

    private int minRange;
    private int maxRange;

    public int getMinRange() {
        return minRange;
    }

    public void setMinRange(int minRange) {
        this.minRange = minRange;
    }

    public int getMaxRange() {
        return maxRange;
    }

    public void setMaxRange(int maxRange) {
        this.maxRange = maxRange;
    }
}
