/*
 * Wraps a payload of any type T with a HolderType tag, an ActionType and a last-item flag, so that
 * one list can hold items of different kinds, each marked by its tag.
 */
package brabevel.social.model;

import brabevel.social.model.profile.ActionType;

public class BaseModel<T> {

    //region =============================== Variables ==============================================

    private HolderType type;
    private T model;
    private ActionType actionType;
    /**
     * Defaults to false and changes only through setLastItem.
     */
    private boolean isLastItem;

    //endregion

    //region =============================== Getters and Setters ====================================

    public ActionType getActionType() {
        return actionType;
    }

    public void setActionType(ActionType actionType) {
        this.actionType = actionType;
    }

    //endregion

    //region =============================== Constructors ===========================================

    public BaseModel() {
    }

    /**
     * Only the tag is set; model and actionType stay null.
     */
    public BaseModel(HolderType type) {
        this.type = type;
    }

    /**
     * Stores the tag and payload as given, with no check that the payload fits the tag; actionType
     * stays null.
     */
    public BaseModel(HolderType type, T model) {
        this.type = type;
        this.model = model;
    }

    //endregion

    //region =============================== Getters and Setters ====================================

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public HolderType getType() {
        return type;
    }

    public void setType(HolderType type) {
        this.type = type;
    }

    public boolean isLastItem() {
        return isLastItem;
    }

    public void setLastItem(boolean lastItem) {
        isLastItem = lastItem;
    }

    //endregion
}
