/*
 * Serializable record of one inspection's id, name, code and type, each starting as an empty
 * string, plus an attachment list that starts empty.
 */
package com.wellavan.lightapp.assetinspect.model;

import java.io.Serializable;
import java.util.ArrayList;

public class AssetInspectInfo implements Serializable {

    public String inspectId = "";
    public String inspectName = "";
    public String inspectCode = "";
    public String inspectType = "";

    public ArrayList<AssetAttachment> attachments = new ArrayList<AssetAttachment>(0);

    public AssetInspectInfo() {
        inspectId = "";
    }
}
