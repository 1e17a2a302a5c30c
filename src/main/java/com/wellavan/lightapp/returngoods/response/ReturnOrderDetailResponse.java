package com.wellavan.lightapp.returngoods.response;

import android.text.TextUtils;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.chexiao.model.FormField;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.returngoods.model.CustomerReturnOrder;
import com.wellavan.lightapp.returngoods.request.ReturnResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Each instance keeps the outcome of its latest accepts call in public fields; message is only
 * overwritten when a reply carries one, so a reused instance can still show an earlier message.
 */
public class ReturnOrderDetailResponse extends ReturnResponse {

    /**
     * Server status text as sent; "1" is the only value treated as success, and it stays null if
     * the reply had no usable "code".
     */
    public String code;

    public String message;

    /**
     * Null until a reply with code "1" is parsed; after a JSONException it can hold whatever
     * sections were read before the failure.
     */
    public CustomerReturnOrder returnOrder;

    public ReturnOrderDetailResponse() {
        super(5006);
    }

    @Override
    public boolean accepts(String string) {
        try {
            // The constructor throws JSONException for text that is not a JSON object, which the
            // catch below turns into false.
            JSONObject json = new JSONObject(string);
            // isNull is true both for an absent key and for an explicit JSON null, so either form
            // rejects the reply.
            if (!json.isNull("code")) {
                code = json.getString("code");
            } else {
                return false;
            }

            // Read before the status check so that error replies still expose the server's
            // message.
            if (!json.isNull("message")) {
                message = json.getString("message");
            }

            // For other codes returnOrder is not rebuilt and keeps its earlier value, which is
            // null on a fresh instance.
            if (!"1".equalsIgnoreCase(code)) {
                return true;
            }

            // A new object per successful parse, so values from an earlier reply never mix into
            // this one.
            returnOrder = new CustomerReturnOrder();

            // The metadata fields are read one by one; only the return order type flag is kept.
            if (!json.isNull("fixMetadata")) {
                JSONArray array = json.getJSONArray("fixMetadata");
                for (int i = 0; i < array.length(); i++) {
                    JSONObject value = array.getJSONObject(i);

                    FormField field = new FormField();
                    field.compId = value.isNull("compId") ? "" : value.getString("compId");
                    field.type = value.isNull("type") ? "" : value.getString("type");
                    field.name = value.isNull("name") ? "" : value.getString("name");
                    field.code = value.isNull("code") ? "" : value.getString("code");
                    // Flags count as true only when their string form is exactly "1"; a null value
                    // or any other text, such as "true", gives false.
                    field.required = value.isNull("isRequired") ? false : "1".equals(value
                            .getString("isRequired"));
                    field.inner = value.isNull("isInner") ? false : "1".equals(value
                            .getString("isInner"));
                    field.required = value.isNull("isRequired") ? false : "1".equals(value
                            .getString("isRequired"));
                    field.readonly = value.isNull("readonly") ? false : "1".equals(value
                            .getString("readonly"));
                    field.sequence = value.isNull("sequence") ? "" : value.getString("sequence");
                    field.defaultValue = value.isNull("defaultValue") ? "" : value
                            .getString("defaultValue");
                    field.defaultName = value.isNull("defaultName") ? "" : value
                            .getString("defaultName");

                    // getJSONObject throws when "component" or "extParam" is missing, which ends
                    // parsing of the whole reply at this field; the catch below returns false
                    // with returnOrder partly filled.
                    JSONObject component = value.getJSONObject("component");
                    field.length = component.isNull("length") ? "" : component.getString("length");

                    JSONObject extParam = value.getJSONObject("extParam");
                    String items = extParam.isNull("selectItem") ? "" : extParam
                            .getString("selectItem");
                    // String.split on an empty selectItem returns one empty string, so a field
                    // without choices still gets one option built from ""; "A#B" yields two
                    // options, A and B, each passed as both constructor arguments.
                    String[] itemList = items.split("#");
                    for (String item : itemList) {
                        SelectableItem selectableItem = new SelectableItem(item, item);
                        field.options.add(selectableItem);
                    }
                    field.max = extParam.isNull("max") ? "" : extParam.getString("max");
                    field.selectable = extParam.isNull("selectable") ? false : "1"
                            .equals(extParam.getString("selectable"));
                    field.pwidth = extParam.isNull("pwidth") ? "" : extParam.getString("pwidth");

                    // The flag only ever goes from false to true, so one matching field anywhere
                    // in the array is enough and later fields cannot clear it.
                    if ("return_order_type".equals(field.code)) {
                        returnOrder.isReturnOrderType = true;
                    }
                }
            }

            // Without a data section, returnOrder keeps only what the metadata pass set.
            if (!json.isNull("data")) {
                JSONObject jsonObject = json.getJSONObject("data");
                // Every key except the two arrays is copied into fieldValues as text, so the map
                // holds the order values keyed by their JSON names, with the name and time entries
                // adjusted below.
                Iterator iterator = jsonObject.keys();
                while (iterator.hasNext()) {
                    String key = iterator.next().toString();
                    if ("products".equals(key) || "extColumnValues".equals(key)) {
                        continue;
                    } else if ("returnEmpName".equals(key)) {
                        String returnEmpName = jsonObject.isNull("returnEmpName") ? ""
                                : jsonObject.getString("returnEmpName");
                        if (!StringUtils.isEmpty(returnEmpName)) {
                            // The decorated name (two spaces and StringUtils.getDisplaySuffix of
                            // the name) goes only into fieldValues; the returnEmpName field below
                            // keeps the plain name, and an empty or null name is stored as "".
                            returnEmpName += "  " + StringUtils.getDisplaySuffix(returnEmpName);
                        }
                        returnOrder.fieldValues.put(key, returnEmpName);
                    } else if ("returnTime".equals(key)) {
                        // The time is reparsed with the pattern yyyy-MM-dd HH:mm:ss and written
                        // back as yyyy-MM-dd HH:mm, dropping the seconds; the same call fills
                        // returnOrder.returnTime below.
                        String returnTime = jsonObject.isNull("returnTime") ? "" : StringUtils.convertDateFormat(jsonObject
                                .getString("returnTime"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                        returnOrder.fieldValues.put(key, returnTime);
                    } else {
                        // getString on Android gives numbers and booleans in text form, so
                        // non-string values are stored as well.
                        returnOrder.fieldValues.put(key, jsonObject.getString(key));
                    }
                }
                // After the loop the same object is read again into typed fields of returnOrder;
                // these reads use their own defaults, mostly "", and do not depend on the map
                // filled above.
                returnOrder.id = jsonObject.isNull("id") ? "" : jsonObject.getString("id");
                returnOrder.hcStatus = jsonObject.isNull("hc_status") ? "" : jsonObject
                        .getString("hc_status");
                returnOrder.distributor = jsonObject.isNull("distributor") ? "" : jsonObject
                        .getString("distributor");
                returnOrder.returnNo = jsonObject.isNull("returnNo") ? "" : jsonObject
                        .getString("returnNo");
                returnOrder.orderId = jsonObject.isNull("orderId") ? "" : jsonObject
                        .getString("orderId");
                returnOrder.orderNo = jsonObject.isNull("orderNo") ? "" : jsonObject
                        .getString("orderNo");
                returnOrder.returnDate = jsonObject.isNull("returnDate") ? "" : jsonObject
                        .getString("returnDate");
                returnOrder.returnEmpId = jsonObject.isNull("returnEmpId") ? "" : jsonObject
                        .getString("returnEmpId");
                returnOrder.returnEmpName = jsonObject.isNull("returnEmpName") ? "" : jsonObject
                        .getString("returnEmpName");
                returnOrder.modifyTimeStr = jsonObject.isNull("modifyTimeStr") ? "" : jsonObject
                        .getString("modifyTimeStr");
                returnOrder.returnTime = jsonObject.isNull("returnTime") ? "" : StringUtils.convertDateFormat(jsonObject
                        .getString("returnTime"), "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm");
                returnOrder.cmId = jsonObject.isNull("cmId") ? "" : jsonObject.getString("cmId");
                returnOrder.cmName = jsonObject.isNull("cmName") ? "" : jsonObject
                        .getString("cmName");
                // Missing, null or empty returnCount becomes "0"; the double is then cast to int,
                // which truncates toward zero, so "3.7" gives 3 and "-1.5" gives -1.
                String rc = jsonObject.isNull("returnCount") ? "0"
                        : (TextUtils.isEmpty(jsonObject.getString("returnCount")) ? "0"
                                : jsonObject.getString("returnCount"));
                returnOrder.returnCount = (int) Double.parseDouble(rc);
                // Amounts stay strings, defaulting to "0" rather than "", and are not parsed here.
                returnOrder.returnAmount = jsonObject.isNull("returnAmount") ? "0" : jsonObject
                        .getString("returnAmount");
                returnOrder.pictures = jsonObject.isNull("pictures") ? "" : jsonObject
                        .getString("pictures");
                returnOrder.returnStatus = jsonObject.isNull("returnStatus") ? "" : jsonObject
                        .getString("returnStatus");
                returnOrder.remarks = jsonObject.isNull("remarks") ? "" : jsonObject
                        .getString("remarks");
                returnOrder.confirmEmpId = jsonObject.isNull("confirmEmpId") ? "" : jsonObject
                        .getString("confirmEmpId");
                returnOrder.confirmEmpName = jsonObject.isNull("confirmEmpName") ? "" : jsonObject
                        .getString("confirmEmpName");
                returnOrder.confirmTime = jsonObject.isNull("confirmTime") ? "" : jsonObject
                        .getString("confirmTime");
                returnOrder.cancelReason = jsonObject.isNull("cancelReason") ? "" : jsonObject
                        .getString("cancelReason");
                returnOrder.dealer = jsonObject.isNull("dealer") ? "" : jsonObject
                        .getString("dealer");
                returnOrder.dealerName = jsonObject.isNull("dealerName") ? "" : jsonObject
                        .getString("dealerName");
                String cc = jsonObject.isNull("confirmCount") ? "0"
                        : (TextUtils.isEmpty(jsonObject.getString("confirmCount")) ? "0"
                                : jsonObject.getString("confirmCount"));
                // Same "0" defaulting as returnCount, but parsed through StringUtils.parseDouble
                // with 0.0 as its fallback argument before the int cast, so "12.0" gives 12.
                returnOrder.confirmCount = (int) StringUtils.parseDouble(cc, 0.0);
                returnOrder.confirmAmount = jsonObject.isNull("confirmAmount") ? "0" : jsonObject
                        .getString("confirmAmount");
                returnOrder.storehouseName = jsonObject.isNull("storehouseName") ? ""
                        : jsonObject.getString("storehouseName");
                returnOrder.storehouse = jsonObject.isNull("storehouse") ? "" : jsonObject
                        .getString("storehouse");
                returnOrder.returnOrderType = jsonObject.isNull("returnOrderType") ? "" : jsonObject
                        .getString("returnOrderType");
                returnOrder.returnOrderTypeName = jsonObject.isNull("returnOrderTypeName") ? ""
                        : jsonObject.getString("returnOrderTypeName");
                returnOrder.returnName = jsonObject.isNull("returnName") ? "" : jsonObject
                        .getString("returnName");
                returnOrder.returnPhone = jsonObject.isNull("returnPhone") ? "" : jsonObject
                        .getString("returnPhone");
                returnOrder.returnTel = jsonObject.isNull("returnTel") ? "" : jsonObject
                        .getString("returnTel");
                returnOrder.returnAddr = jsonObject.isNull("returnAddr") ? "" : jsonObject
                        .getString("returnAddr");

                // Each extension column becomes a ChexiaoContact stored under its code and a
                // code-to-value entry in fieldValues; because this runs after the key loop, such
                // an entry replaces any same-named value copied from data.
                if (!jsonObject.isNull("extColumnValues")) {
                    JSONArray extArray = jsonObject.getJSONArray("extColumnValues");
                    for (int i = 0; i < extArray.length(); i++) {
                        JSONObject json_ext_item = extArray.getJSONObject(i);
                        if (json_ext_item != null) {
                            // The lowercase key "compid" is read here, and each missing or null
                            // part stays "".
                            String key = "", value = "", code = "", compid = "";
                            if (!json_ext_item.isNull("name")) {
                                key = json_ext_item.getString("name");
                            }
                            if (!json_ext_item.isNull("value")) {
                                value = json_ext_item.getString("value");
                            }
                            if (!json_ext_item.isNull("code")) {
                                code = json_ext_item.getString("code");
                            }
                            if (!json_ext_item.isNull("compid")) {
                                compid = json_ext_item.getString("compid");
                            }

                            // Readers of contacts must use this mapping: contactId holds compid,
                            // contactName the column value, contactPhone the column name and
                            // contactEmail its code.
                            ChexiaoContact contact = new ChexiaoContact();
                            contact.contactId = compid;
                            contact.contactName = value;
                            contact.contactPhone = key;
                            contact.contactEmail = code;
                            // Columns with an empty code are left out of both maps; when two
                            // columns share a code, the later one replaces the earlier in both.
                            if (!StringUtils.isEmpty(code)) {
                                returnOrder.contacts.put(code, contact);
                                returnOrder.fieldValues.put(code, value);
                            }
                        }
                    }
                }

                if (!jsonObject.isNull("products")) {
                    JSONArray array = jsonObject.getJSONArray("products");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject jsonProductInfo = array.getJSONObject(i);

                            ProductInfo product = new ProductInfo();
                            // Every raw key of the line is first copied into extras as text, so
                            // values without a named field below are still available to callers.
                            Iterator productIterator = jsonProductInfo.keys();
                            while (productIterator.hasNext()) {
                                String key = productIterator.next().toString();
                                product.extras.put(key, jsonProductInfo.getString(key));
                            }

                            // The line's "id" goes through setProductId, then the productId field
                            // is assigned the line's "name"; the distinct count at the end reads
                            // getProductId().
                            product.setProductId(jsonProductInfo.isNull("id") ? ""
                                    : jsonProductInfo.getString("id"));
                            String isGiftStr = jsonProductInfo.isNull("is_gift") ? ""
                                    : jsonProductInfo.getString("is_gift");
                            // Only "1" and "0" call setGift; any other or missing value leaves it
                            // uncalled, and the check below treats a null isGift() the same as
                            // false.
                            if ("1".equals(isGiftStr)) {
                                product.setGift(true);
                            } else if ("0".equals(isGiftStr)) {
                                product.setGift(false);
                            }

                            product.productId = 
                                    jsonProductInfo.isNull("name") ? "" : jsonProductInfo
                                            .getString("name");

                            // Gift lines put the localized label in brackets right before the name
                            // with no space, so label L and name N give "[L]N"; the label is read
                            // through ExmobiApp.getInstance(), so the application object must be
                            // available while parsing.
                            if (product.isGift() != null && product.isGift()) {
                                product.productName = "["
                                        + ExmobiApp.getInstance().getString(R.string.label_gift)
                                        + "]" + product.productId;
                            } else {
                                product.productName = product.productId;
                            }

                            // From here JSON keys land in fields with other names: code in
                            // imageUrl, barcode in description, spec in categoryId, nameSpec in
                            // categoryName, brand in origin, fomatNum in num, propValues in brand,
                            // status in supplier and saleStatus in storage.
                            product.imageUrl = jsonProductInfo.isNull("code") ? "" : jsonProductInfo
                                    .getString("code");
                            product.description = jsonProductInfo.isNull("barcode") ? "" : jsonProductInfo
                                    .getString("barcode");
                            product.categoryId = jsonProductInfo.isNull("spec") ? "" : jsonProductInfo
                                    .getString("spec");
                            product.categoryName = jsonProductInfo.isNull("nameSpec") ? ""
                                    : jsonProductInfo.getString("nameSpec");
                            // Price comes from returnPrice and count from productConfirmCount,
                            // each through StringUtils.parseNumber, which is given "" when the key
                            // is missing or null.
                            product.setPrice(StringUtils.parseNumber(jsonProductInfo.isNull("returnPrice") ? ""
                                    : jsonProductInfo.getString("returnPrice")));
                            product.setCount(StringUtils.parseNumber(jsonProductInfo.isNull("productConfirmCount") ? ""
                                    : jsonProductInfo.getString("productConfirmCount")));
                            product.sysPrice = StringUtils.parseNumber(jsonProductInfo.isNull("sys_price") ? ""
                                    : jsonProductInfo.getString("sys_price"));
                            product.origin = jsonProductInfo.isNull("brand") ? "" : jsonProductInfo
                                    .getString("brand");
                            // Each tag flag is true whenever its text is non-empty, whatever it
                            // says: tagNew sets enabled, tagHot hasDiscount, tagGift taxable and
                            // tagSale trackStock.
                            product.enabled = jsonProductInfo.isNull("tagNew") ? false
                                    : !TextUtils
                                            .isEmpty(jsonProductInfo.getString("tagNew"));
                            product.hasDiscount = jsonProductInfo.isNull("tagHot") ? false : !TextUtils
                                    .isEmpty(jsonProductInfo.getString("tagHot"));
                            product.taxable = jsonProductInfo.isNull("tagGift") ? false : !TextUtils
                                    .isEmpty(jsonProductInfo.getString("tagGift"));
                            product.trackStock = jsonProductInfo.isNull("tagSale") ? false : !TextUtils
                                    .isEmpty(jsonProductInfo.getString("tagSale"));
                            product.num = jsonProductInfo.isNull("fomatNum") ? "" : jsonProductInfo
                                    .getString("fomatNum");
                            product.brand = jsonProductInfo.isNull("propValues") ? "" : jsonProductInfo
                                    .getString("propValues");
                            product.setInputUnit(jsonProductInfo.isNull("inputUnit") ? "" : jsonProductInfo
                                    .getString("inputUnit"));
                            product.setInputUnitName(jsonProductInfo.isNull("input_unit_name") ? "" : jsonProductInfo
                                    .getString("input_unit_name"));
                            product.setProductRemarks(jsonProductInfo.isNull("productRemarks") ? ""
                                    : jsonProductInfo.getString("productRemarks"));
                            product.supplier = jsonProductInfo.isNull("status") ? "" : jsonProductInfo
                                    .getString("status");
                            product.storage = jsonProductInfo.isNull("saleStatus") ? "" : jsonProductInfo
                                    .getString("saleStatus");
                            product.setOrderDetailId(jsonProductInfo.isNull("orderDetailId") ? ""
                                    : jsonProductInfo.getString("orderDetailId"));
                            product.confirmAmount = jsonProductInfo.isNull("productConfirmAmount") ? ""
                                    : jsonProductInfo.getString("productConfirmAmount");

                            returnOrder.products.add(product);
                        }
                    }
                }
                
                // Count the distinct products of the order.
                List<String> productIds = new ArrayList<String>();
                // Ids are compared with equals on getProductId(), so lines with ids A, A and B
                // give productCount 2.
                for (ProductInfo product : returnOrder.products) {
                    if (!productIds.contains(product.getProductId())) {
                        productIds.add(product.getProductId());
                    }
                }
                // Only set when data is present; otherwise productCount keeps whatever
                // CustomerReturnOrder starts with.
                returnOrder.productCount = productIds.size();
            }

            // Read from the top level of the reply, not from data, so it is parsed even when data
            // is absent; no extras copy and no gift handling happen for these lines.
            if (!json.isNull("canReturnProducts")) {
                JSONArray array = json.getJSONArray("canReturnProducts");
                if (array != null && array.length() > 0) {
                    for (int i = 0; i < array.length(); i++) {
                        JSONObject jsonProductInfo = array.getJSONObject(i);

                        ProductInfo product = new ProductInfo();
                        product.setProductId(jsonProductInfo.isNull("id") ? ""
                                : jsonProductInfo.getString("id"));
                        product.productId = jsonProductInfo.isNull("name") ? "" : jsonProductInfo
                                .getString("name");
                        product.imageUrl = jsonProductInfo.isNull("code") ? "" : jsonProductInfo
                                .getString("code");
                        product.description = jsonProductInfo.isNull("barcode") ? "" : jsonProductInfo
                                .getString("barcode");
                        product.categoryId = jsonProductInfo.isNull("spec") ? "" : jsonProductInfo
                                .getString("spec");
                        product.categoryName = jsonProductInfo.isNull("nameSpec") ? ""
                                : jsonProductInfo.getString("nameSpec");
                        // Unlike order lines, price comes from orderPrice and count from
                        // returnCount, while fomatNum goes to unit instead of num.
                        product.setPrice(StringUtils.parseNumber(jsonProductInfo.isNull("orderPrice") ? ""
                                : jsonProductInfo.getString("orderPrice")));
                        product.setCount(StringUtils.parseNumber(jsonProductInfo.isNull("returnCount") ? ""
                                : jsonProductInfo.getString("returnCount")));
                        // confirmCount is parsed and then turned into text by appending "", so
                        // shelfLife holds the parsed number's string form rather than the raw JSON
                        // text.
                        product.shelfLife = (StringUtils.parseNumber(jsonProductInfo.isNull("confirmCount") ? ""
                                : jsonProductInfo.getString("confirmCount")))
                                + "";
                        product.origin = jsonProductInfo.isNull("brand") ? "" : jsonProductInfo
                                .getString("brand");
                        product.enabled = jsonProductInfo.isNull("tagNew") ? false : !TextUtils
                                .isEmpty(jsonProductInfo.getString("tagNew"));
                        product.hasDiscount = jsonProductInfo.isNull("tagHot") ? false : !TextUtils
                                .isEmpty(jsonProductInfo.getString("tagHot"));
                        product.taxable = jsonProductInfo.isNull("tagGift") ? false : !TextUtils
                                .isEmpty(jsonProductInfo.getString("tagGift"));
                        product.trackStock = jsonProductInfo.isNull("tagSale") ? false : !TextUtils
                                .isEmpty(jsonProductInfo.getString("tagSale"));
                        product.unit = jsonProductInfo.isNull("fomatNum") ? "" : jsonProductInfo
                                .getString("fomatNum");
                        product.brand = jsonProductInfo.isNull("propValues") ? "" : jsonProductInfo
                                .getString("propValues");
                        product.setInputUnit(jsonProductInfo.isNull("inputUnit") ? "" : jsonProductInfo
                                .getString("inputUnit"));
                        product.setProductRemarks(jsonProductInfo.isNull("productRemarks") ? ""
                                : jsonProductInfo.getString("productRemarks"));
                        product.supplier = jsonProductInfo.isNull("status") ? "" : jsonProductInfo
                                .getString("status");
                        product.storage = jsonProductInfo.isNull("saleStatus") ? "" : jsonProductInfo
                                .getString("saleStatus");
                        product.setOrderDetailId(jsonProductInfo.isNull("orderDetailId") ? ""
                                : jsonProductInfo.getString("orderDetailId"));

                        returnOrder.canReturnProducts.add(product);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed or partly read reply is not accepted.
            return false;
        }
        // Reached once all present sections were read without a JSONException.
        return true;
    }
}
