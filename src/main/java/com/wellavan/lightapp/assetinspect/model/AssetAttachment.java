/*
 * Serializable key/value/extra record whose three string fields all start empty.
 */
package com.wellavan.lightapp.assetinspect.model;

import java.io.Serializable;

public class AssetAttachment implements Serializable {

    public String key = "";
    public String value = "";
    public String extra = "";
}
