package com.wellavan.base.db.cmfilteritem;

import java.io.Serializable;

/**
 * A customer area or type picked as a filter, as the pickers pass it on: its id and name.
 */
public class FilterItem implements Serializable {

    private String id;
    private String name;

    public FilterItem() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The name of the area. */
    public String getAreaName() {
        return getName();
    }
}
