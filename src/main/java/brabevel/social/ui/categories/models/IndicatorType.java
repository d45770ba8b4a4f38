/*
 * Enumerates four indicator states: checked, unchecked, excluded and indeterminate.
 */
package brabevel.social.ui.categories.models;

public enum IndicatorType {
    CHECKED,
    UNCHECKED,
    EXCLUDED,
    INDETERMINATE
}
