/*
 * A plain mutable holder with no checks: both fields start null and keep whatever the setters are
 * given, so readers must allow null until both have been set.
 */
package melsaria.pk.com.melsaria.models;

/**
 * One feed item: its title and description.
 */
public class GetterSetter {
    private String title;
    private String description;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
