/*
 * Builds a product-list query with defaults and optional filters. cmId falls back to "-1", page to
 * "1" and recPerPage to "20". Barcode, name-or-code, type and skip ids are sent only when
 * StringUtils.isEmpty reports them non-empty. With every optional argument empty, the form fields
 * are exactly condition.cmId=-1, condition.page=1 and condition.recPerPage=20.
 */
package com.wellavan.lightapp.syorder.net.api;

import com.welmerex.gaea.client.util.StringUtils;
import com.wellavan.lightapp.syorder.net.OrderRequest;

import java.util.HashMap;
import java.util.Map;

/**
 * 1013
 */
public class GetProdInfosRequest extends OrderRequest {

    /**
     * These two flags are not sent; createResponse copies them into ProdInfosResponse.hasMore and
     * isLastPage.
     */
    public boolean filterFlag = false;
    public boolean searchFlag = false;

    public GetProdInfosRequest(String code, String cmId, String barCode,
                               String searchName, String typeId, String pageNo, String skipIds,
                               String recPerPage) {
        super(OrderRequest.GET_PRODS);

        super.label = "/app/suyanorder/client/v1/getProdInfos.action";

        super.extras.put("Content-Type", "application/x-www-form-urlencoded");

        try {
            super.extras.put("auth-code", code);
        } catch (Exception e) {
        }

        Map<String, String> values = new HashMap<String, String>();
        values.put("condition.cmId", StringUtils.isEmpty(cmId) ? "-1" : cmId);
        if (!StringUtils.isEmpty(barCode)) {
            values.put("condition.barCode", barCode);
        }
        if (!StringUtils.isEmpty(searchName)) {
            values.put("condition.nameOrCode", searchName);
        }
        if (!StringUtils.isEmpty(typeId)) {
            values.put("condition.typeId", typeId);
        }
        if (!StringUtils.isEmpty(skipIds)) {
            values.put("condition.ids", skipIds);
        }
        values.put("condition.page", StringUtils.isEmpty(pageNo) ? "1" : pageNo);
        if (!StringUtils.isEmpty(recPerPage)) {
            values.put("condition.recPerPage", recPerPage);
        }
        // This put overwrites the one above, so the final recPerPage is the given value or "20".
        values.put("condition.recPerPage", StringUtils.isEmpty(recPerPage) ? "20" : recPerPage);
        super.attributes.putAll(values);
    }
}
