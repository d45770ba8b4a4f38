/*
 * Holds a person's id, names, gender, photo url, a map of colors keyed by string, and a radius.
 * The class has getters only, so the values are fixed at construction. The no-argument constructor
 * fills every field with a default value rather than null.
 */
package brabevel.social.model;

import java.util.HashMap;
import java.util.Map;

public class CircleViewModel {

    //region =============================== Variables ==============================================

    private Long id;
    private String photoUrl;
    private String firstName;
    private String lastName;
    private String gender;
    /**
     * Stored and returned by reference, so changes made through getColorsMap change this object's
     * map.
     */
    private Map<String, Integer> colorsMap;
    private float radius;

    //endregion

    //region =============================== Constructors ===========================================

    public CircleViewModel(Long id, String firstName, String lastName, String gender, String photoUrl, Map<String, Integer> colorsMap, float radius) {
        this.id = id;
        this.photoUrl = photoUrl;
        this.firstName = firstName;
        this.lastName = lastName;
        this.gender = gender;
        this.colorsMap = colorsMap;
        this.radius = radius;
    }

    /**
     * Sets id to -1, every string to empty, the map to a new HashMap and radius to -1, so no
     * getter on this instance returns null.
     */
    public CircleViewModel() {
        this.id = -1L;
        this.firstName = "";
        this.lastName = "";
        this.gender = "";
        this.photoUrl = "";
        this.colorsMap = new HashMap<>();
        this.radius = -1;
    }

    //endregion

    //region =============================== Getters ================================================

    public Long getId() {
        return id;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Map<String, Integer> getColorsMap() {
        return colorsMap;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getGender() {
        return gender;
    }

    public float getRadius() {
        return radius;
    }

    //endregion
}
