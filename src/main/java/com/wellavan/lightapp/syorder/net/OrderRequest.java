/*
 * Request code constants shared by createResponse, which switches on them, and by
 * OrderRequestTask, which uses them as the message what and to spot saves. Subclasses fill the
 * inherited label, extras and attributes.
 */
package com.wellavan.lightapp.syorder.net;

import com.wellavan.compons.model.BaseInfo;

public class OrderRequest extends BaseInfo {

    public OrderRequest(int code) {
        super(code);
    }

    public static final int GET_ORDERS = 1002;
    public static final int SAVE_ORDER = 1008;
    public static final int CONFIRM_ORDER = 1009;
    public static final int CANCEL_ORDER = 1010;
    public static final int MODIFY_ORDER = 1011;
    public static final int DELETE_ORDER = 1024;
    public static final int GET_ONE_ORDER = 1022;
    public static final int GET_PRODS = 1013;
}
