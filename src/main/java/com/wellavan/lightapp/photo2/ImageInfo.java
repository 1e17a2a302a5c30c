/*
 * Serializable picture entry with full and thumbnail URLs, a description, and a selected flag that
 * starts true.
 */
package com.wellavan.lightapp.photo2;

import java.io.Serializable;

public class ImageInfo implements Serializable{
    public String url;

    public String smallUrl;

    public boolean selected = true;

    public String description;

    @Override
    public boolean equals(Object obj) {
        // Compares the full url only; an entry with a null url equals nothing, not even itself.
        if (obj instanceof ImageInfo && url != null){
            String other = ((ImageInfo)obj).url;
            return url.equals(other);
        }
        return false;
    }
}
