package com.wellavan.compons.camera.model;

import java.io.Serializable;

/**
 * One picture picked in the album (CameraAlbumActivity) or kept by a photo control. It travels
 * in the "selectedList" extra of the album's result, so it is Serializable.
 */
public class AlbumItem implements Serializable {

    private static final long serialVersionUID = 1L;

    /** MediaStore image id of the picked picture; "-1" for a camera shot. */
    public String id;
    /**
     * The name a photo control keeps the picture under ("name#path" in its saved string); the
     * album fills it with the image id too.
     */
    public String name;
    /** Path of the copy saved in the control's photo folder. */
    public String path;
}
