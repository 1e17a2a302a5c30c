package com.wellavan.lightapp.dms.chepuxiaoshou.model;

/**
 * The list screen's name for its query; the request reads it as an {@link OrderQuery}.
 */
public class SearchParams extends OrderQuery {
}
