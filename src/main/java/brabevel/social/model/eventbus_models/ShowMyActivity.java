/*
 * Empty class with no state; an instance carries meaning only through its type.
 */
package brabevel.social.model.eventbus_models;

public class ShowMyActivity {
}
