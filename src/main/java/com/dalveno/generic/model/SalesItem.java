/*
 * Describes one selectable sales item with its id, parent id, name, description, image location,
 * enabled flag and unit, and defines equality by id alone.
 */
package com.dalveno.generic.model;

import java.io.Serializable;

public class SalesItem implements Serializable {
    private Long id;
    private String name;
    private Long parentId;
    private String description;
    private String imageUrl;
    /**
     * Boxed, so null until set, whereas selected is primitive and starts false.
     */
    private Boolean enabled;
    private boolean selected;
    private String unit;

    public Boolean getEnabled() {
        return enabled;
    }

    public String getUnit() {
        return unit;
    }

    public Long getId() {
        return id;
    }

    public Long getParentId() {
        return parentId;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object obj) {
        // Equal only when both ids are non-null and the same; two items with id 5 are equal even
        // if their names differ, but two items with null ids are not.
        if (this == obj) return true;

        if (!(obj instanceof SalesItem)) {
            return false;
        }

        SalesItem other = (SalesItem) obj;

        return id != null && other.id != null && id.equals(other.id);
    }

    @Override
    public int hashCode() {
        // Uses the id's hash, or the identity hash when id is null, which agrees with equals;
        // calling setId while the item sits in a HashSet or as a HashMap key strands it there.
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }

    public boolean isSelected() {
        return selected;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setParentId(Long parentId) {
        this.parentId = parentId;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }
}
