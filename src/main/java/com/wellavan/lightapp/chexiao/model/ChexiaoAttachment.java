/*
 * A serializable record that adds a file name and a file path to the fields inherited from
 * BaseRecord.
 */
package com.wellavan.lightapp.chexiao.model;

import java.io.Serializable;

public class ChexiaoAttachment extends BaseRecord implements Serializable {
    public String fileName;
    public String filePath;
}
