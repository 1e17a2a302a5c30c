package com.wellavan.lightwork.directory.adapter;

/**
 * Directory parameters that also carry a checked state, which defaults to false.
 */
public class SelectOptionsExtra extends DirectorySelectParams {

    public boolean checked = false; //是否选中
    
}
