/*
 * Groups cart items under an id, code and name. The item list starts empty rather than null, so
 * callers can add to it directly.
 */
package com.wellavan.lightapp.chexiao.model;

import com.wellavan.base.db.jxccache.CartItem;

import java.util.ArrayList;
import java.util.List;

public class ChexiaoGroup {
    public String groupId;
    public String groupCode;
    public String groupName;
    public List<CartItem> items = new ArrayList<CartItem>();
}
