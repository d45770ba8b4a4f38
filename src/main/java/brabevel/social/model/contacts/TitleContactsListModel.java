/*
 * Carries two counters, one for contacts and one for contact requests, with plain getters and
 * setters. Both are ints that start at 0, and nothing here limits them, so negative values are
 * accepted.
 */
package brabevel.social.model.contacts;

public class TitleContactsListModel {

    //region =============================== Variables ==============================================

    private int countContacts;
    /**
     * Independent of countContacts; neither setter changes the other.
     */
    private int countRequestContacts;

    //endregion

    //region =============================== Getters and Setters ====================================

    public int getCountContacts() {
        return countContacts;
    }

    public void setCountContacts(int countContacts) {
        this.countContacts = countContacts;
    }

    public int getCountRequestContacts() {
        return countRequestContacts;
    }

    public void setCountRequestContacts(int countRequestContacts) {
        this.countRequestContacts = countRequestContacts;
    }

    //endregion
}
