/*
 * Plain mutable holder for the fields of the about row, with no logic of its own: every value is
 * whatever the last setter stored.
 */
package brabevel.social.model.profile;

/**
 * The "about" row of a profile. On the own profile the fields are edited in place and copied back
 * into the ProfileEntity on save.
 */
public class AboutUserModel {

    private String name;
    private String lastName;
    private String birthDate;
    private String about;
    private String profession;
    private String address;
    private String location;
    private String maritalStatus;
    /**
     * Null when unknown; the view then shows 100 %.
     */
    private Double eventVisitRate;
    /**
     * Starts true, so a reader sees true unless setTitleAbout(false) was called.
     */
    private boolean titleAbout = true;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getBirthDate() {
        return birthDate;
    }

    public void setBirthDate(String birthDate) {
        this.birthDate = birthDate;
    }

    public String getAbout() {
        return about;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getMaritalStatus() {
        return maritalStatus;
    }

    public void setMaritalStatus(String maritalStatus) {
        this.maritalStatus = maritalStatus;
    }

    public Double getEventVisitRate() {
        return eventVisitRate;
    }

    /**
     * Boxed so that an unknown rate stays null instead of reading as 0.
     */
    public void setEventVisitRate(Double eventVisitRate) {
        this.eventVisitRate = eventVisitRate;
    }

    public boolean isTitleAbout() {
        return titleAbout;
    }

    public void setTitleAbout(boolean titleAbout) {
        this.titleAbout = titleAbout;
    }
}
