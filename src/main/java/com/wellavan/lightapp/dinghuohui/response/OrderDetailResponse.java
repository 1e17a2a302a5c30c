/*
 * Parses the order-detail reply into one BookOrder plus a list of BookOrderItem rows. accepts
 * reads code and message from the root. It fills order only when code is "1" and data carries a
 * non-null id. In that case every field of data except details is stored in order.extras as text.
 * Typed setters then copy the known fields, with null or missing values turning into empty strings
 * and numeric ones passing through StringUtils.parseDecimal. Each detail entry that has a
 * detail_id adds a ProductInfo to order.products and a BookOrderItem to details.
 */
package com.wellavan.lightapp.dinghuohui.response;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.jxccache.DingHuoHuiPd;
import com.wellavan.lightapp.dinghuohui.model.BookOrder;
import com.wellavan.lightapp.dinghuohui.model.BookOrderItem;
import com.wellavan.lightapp.dinghuohui.net.OrderResponse;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.product.model.ProductInfo;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 接口返回值格式说明 订单详情
 *
 */
public class OrderDetailResponse extends OrderResponse
{

    /**
     * Compared with "1" below to decide whether data is read at all.
     */
    public String code; // 错误代码
    public String message; // 错误信息
    // 记录
    public BookOrder order;
    // 商品列表
    public List<DingHuoHuiPd> details = new ArrayList<DingHuoHuiPd>();

    public OrderDetailResponse()
    {
        super(101);

    }

    /**
     * Returns true whenever the root has a code, even if code is not "1" or data is absent; in
     * that case order stays null and details stays empty, so callers must check code themselves.
     * Returns false when code is missing or any JSON step throws; fields set before the throw keep
     * their values.
     */
    @Override
    public boolean accepts(String data)
    {
        try {
            JSONObject jobj = new JSONObject(data);
            if (jobj.has("code")) {
                code = jobj.getString("code");
                if (jobj.has("message"))
                    message = jobj.getString("message");

                if ("1".equalsIgnoreCase(code)) {
                    if (!jobj.isNull("data")) {
                        // jobj now points at data; code and message were already taken from the
                        // root, which is not read again.
                        jobj = jobj.getJSONObject("data");

                        // Without an id no order is built, so order stays null while accepts still
                        // returns true.
                        if (!jobj.isNull("id")) {
                            order =
                                    new BookOrder();

                            Iterator<String> keys = jobj.keys();
                            while (keys.hasNext()) {
                                String item = keys.next().toString();

                                // details is left out of extras because its array is turned into
                                // products and items further down.
                                if (!"details".equals(item)) {
                                    // Example: submit_emp_name "Wang" with submit_emp_id "E7"
                                    // stores "Wang", two spaces, then StringUtils.toDisplayText of
                                    // "E7"; a null name stores "" and the id is dropped.
                                    if ("submit_emp_name".equals(item)) { //拼接 提交人
                                        String name = "";
                                        String value = "";
                                        if (!jobj.isNull("submit_emp_name"))
                                            name = jobj.getString("submit_emp_name");
                                        if (!jobj.isNull("submit_emp_id"))
                                            value = jobj.getString("submit_emp_id");

                                        if (!StringUtils.isEmpty(name))
                                            name += "  " + StringUtils.toDisplayText(value);
                                        order.extras.put(item, name);
                                    } else
                                        order.extras.put(item, jobj.getString(item));
                                }
                            }

                            // id is read with no null fallback, which holds because this block
                            // runs only for a non-null id. It must be set before the details loop,
                            // which copies order.getId() onto each item.
                            order.setId(jobj.getString("id"));
                            // For numeric fields, a null or missing value becomes "" before
                            // StringUtils.parseDecimal, so parsing never sees JSON null.
                            order.setAmount(StringUtils.parseDecimal(
                                    jobj.isNull("amount") ? "" : jobj.getString("amount")));
                            order.setBackAmount(StringUtils.parseDecimal(
                                    jobj.isNull("back_amount") ? "" : jobj.getString("back_amount")));
                            order.setBookNo(
                                    jobj.isNull("book_no") ? "" : jobj.getString("book_no"));
                            order.setBrand(
                                    jobj.isNull("brand") ? "" : jobj.getString("brand"));
                            order.setCmId(jobj.isNull("cm_id") ? "" : jobj.getString("cm_id"));
                            order.setCmName(
                                    jobj.isNull("cm_name") ? "" : jobj.getString("cm_name"));
                            order.setPriceType(
                                    jobj.isNull("price_type") ? "" : jobj.getString("price_type"));
                            order.setRemark(
                                    jobj.isNull("remark") ? "" : jobj.getString("remark"));
                            order.setSubject(
                                    jobj.isNull("subject") ? "" : jobj.getString("subject"));
                            order.setSubmitDate(
                                    jobj.isNull("submit_date") ? "" : jobj.getString("submit_date"));
                            order.setSubmitEmpId(
                                    jobj.isNull("submit_emp_id") ? "" : jobj.getString("submit_emp_id"));
                            order.setCreatorName(
                                    jobj.isNull("creator_name") ? "" : jobj.getString("creator_name"));
                            order.setSubmitEmpName(
                                    jobj.isNull("submit_emp_name") ? "" : jobj.getString("submit_emp_name"));

                            order.setConfirmEmpName(
                                    jobj.isNull("confirm_emp_name") ? "" : jobj.getString("confirm_emp_name"));
                            order.setConfirmTime(
                                    jobj.isNull("confirm_time") ? "" : jobj.getString("confirm_time"));
                            order.setConfirmStatus(
                                    jobj.isNull("confirm_status") ? "" : jobj.getString("confirm_status"));

                            order.setSubmitTime(
                                    jobj.isNull("submit_time") ? "" : jobj.getString("submit_time"));
                            order.setType(
                                    jobj.isNull("type") ? "" : jobj.getString("type"));
                            order.setUnBackAmount(StringUtils.parseDecimal(
                                    jobj.isNull("un_back_amount") ? "" : jobj.getString("un_back_amount")));
                            order.setUnWriteOffAmount(StringUtils.parseDecimal(
                                    jobj.isNull("un_write_off_amount") ? "" : jobj.getString("un_write_off_amount")));
                            order.setWriteOffAmount(StringUtils.parseDecimal(
                                    jobj.isNull("write_off_amount") ? "" : jobj.getString("write_off_amount")));

                            // A missing or null details array leaves order.products and details
                            // empty.
                            if (!jobj.isNull("details")) {
                                JSONArray jarray = jobj.getJSONArray("details");
                                for (int index = 0; index < jarray.length(); index++) {
                                    JSONObject detail = jarray.getJSONObject(index); // 商品信息
                                    // Entries without detail_id are skipped, so the lists can be
                                    // shorter than the array.
                                    if (!detail.isNull("detail_id")) {
                                        ProductInfo product = new ProductInfo();
                                        Iterator<String> dkeys = detail.keys();
                                        while (dkeys.hasNext()) {
                                            String item = dkeys.next().toString();
                                            // Every raw key of the detail is kept in
                                            // product.extras as text, including those also set as
                                            // typed fields below.
                                            product.extras.put(item, detail.getString(item));
                                        }
                                        product.setProductId(
                                                detail.isNull("prod_id") ? "" : detail.getString("prod_id"));

                                        // barcode is loaded with the line amount as formatted by
                                        // ProductPriceHelper.formatAmountText, not with a product
                                        // code.
                                        product.barcode = ProductPriceHelper.formatAmountText(detail.isNull("amount") ? "" : detail.getString("amount"), true);
                                        // Gift lines get a prefix: is_gift "1" and prod_name "Tea"
                                        // give "(", the gift string resource, ")" and then "Tea"
                                        // with no space; any other is_gift value leaves the name
                                        // as it is.
                                        product.productName = (("1".equals(detail.isNull("is_gift") ? ""
                                                : detail.getString("is_gift"))) ? ("(" + ExmobiApp.getInstance().getString(R.string.gift) + ")") : "") +
                                                (detail.isNull("prod_name") ? "" : detail.getString("prod_name"));

                                        order.products.add(product); // 单据商品信息

                                        // The same entry also becomes a BookOrderItem, so each
                                        // parsed entry adds exactly one element to order.products
                                        // and one to details.
                                        BookOrderItem node = new BookOrderItem();

                                        node.setAmount(StringUtils.parseDecimal(detail.isNull("amount"
                                        ) ? "" : detail.getString("amount")));
                                        node.setBackNum(StringUtils.parseDecimal(
                                                detail.isNull("back_num") ? "" : detail.getString("back_num")));
                                        // detail_id needs no null fallback, since entries without
                                        // it were skipped above.
                                        node.setDetailId(detail.getString("detail_id"));
                                        node.setOrderId(order.getId());
                                        node.setBaseUnit(
                                                detail.isNull("base_unit") ? "" : detail.getString("base_unit"));
                                        node.setBaseUnitNum(StringUtils.parseDecimal(
                                                detail.isNull("base_unit_num") ? "" : detail.getString("base_unit_num")));
                                        node.setInputUnit(
                                                detail.isNull("input_unit") ? "" : detail.getString("input_unit"));
                                        node.setInputUnitName(
                                                detail.isNull("input_unit_name") ? "" : detail.getString("input_unit_name"));
                                        node.setNum(StringUtils.parseDecimal(
                                                detail.isNull("num") ? "" : detail.getString("num")));
                                        node.setPrice(StringUtils.parseDecimal(
                                                detail.isNull("price") ? "" : detail.getString("price")));
                                        node.setProdId(
                                                detail.isNull("prod_id") ? "" : detail.getString("prod_id"));
                                        node.setProdName(
                                                detail.isNull("prod_name") ? "" : detail.getString("prod_name"));
                                        node.setStayBackNum(StringUtils.parseDecimal(
                                                detail.isNull("stay_back_num") ? "" : detail.getString("stay_back_num")));
                                        // Only the exact text "1" counts as a gift; "true" or a
                                        // missing value gives false.
                                        node.setGift(("1").equals(detail.isNull("is_gift") ?
                                                "" : detail.getString("is_gift")));
                                        details.add(node); // 单据明细
                                    }
                                }
                            }
                        }
                    }
                }

                // Reached whenever code exists, whatever its value.
                return true;
            }

            return false;
        } catch (Exception localException) {
        }

        return false;
    }
}
