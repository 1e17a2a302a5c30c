package com.wellavan.base.db.cmfilteritem;

import java.io.Serializable;

/**
 * A customer area or type picked as a filter, as the pickers pass it on: its id and name.
 */
public abstract class FilterItem implements Serializable {

    public abstract String getId();

    public abstract void setId(String id);

    public abstract String getName();

    public abstract void setName(String name);

    /** The name of the area. */
    public String getAreaName() {
        return getName();
    }
}
