/*
 * Parses the print-info reply into a PrintTicket and a PrintTemplate built from it. accepts first
 * requires a non-null code. Only when code equals "1", ignoring case, does it copy the top-level
 * strings, the pictures and two barcode objects, and six field groups into the ticket. parseFields
 * splits each group into an all-fields list and a used-fields list. A code other than "1" is still
 * accepted but leaves info and template null. An exception outside parseFields rejects the reply.
 */
package com.wellavan.base.print.api;

import java.util.LinkedList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.base.print.escpos.PrintRow;
import com.wellavan.base.print.escpos.PrintTicket;
import com.wellavan.base.print.model.PrintTemplate;
import com.wellavan.base.print.task.PrintResponse;

/**
 * 查询打印信息响应
 *
 */
public class PrintInfoResponse extends PrintResponse {
    public String code;
    public String message;
    /**
     * Each JSON key lands in a ticket field with a different name, such as footer into phone and
     * title into customerName. Follow the mapping in accepts rather than the field names.
     */
    public PrintTicket info;
    /** 同 code，打印预览读取 */
    public String result;
    /** 打印预览用的模板，code 为 1 时有值 */
    public PrintTemplate template;

    public PrintInfoResponse() {
        super(202);
    }

    /**
     * Appends one PrintRow per all_fields entry to items and one per used_fields entry to visible.
     * Each row maps code, name, print_module, seq and type to key, label, value, code and name.
     * isNull is true for absent as well as null keys, so either becomes "".
     */
    private void parseFields(JSONObject json, LinkedList<PrintRow> items, LinkedList<PrintRow> visible) {
        try {
            if (!json.isNull("all_fields")) {
                JSONArray columns = json.getJSONArray("all_fields");
                if (columns != null) {
                    for (int n = 0; n < columns.length(); n++) {
                        JSONObject column = columns.getJSONObject(n);
                        PrintRow item = new PrintRow();
                        item.key = column.isNull("code") ? "" : column.getString("code");
                        item.label = column.isNull("name") ? "" : column.getString("name");
                        item.value = column.isNull("print_module") ? "" : column.getString("print_module");
                        item.code = column.isNull("seq") ? "" : column.getString("seq");
                        item.name = column.isNull("type") ? "" : column.getString("type");
                        items.add(item);
                    }
                }
            }
            if (!json.isNull("used_fields")) {
                JSONArray columns = json.getJSONArray("used_fields");
                if (columns != null) {
                    for (int n = 0; n < columns.length(); n++) {
                        JSONObject column = columns.getJSONObject(n);
                        PrintRow item = new PrintRow();
                        item.key = column.isNull("code") ? "" : column.getString("code");
                        item.label = column.isNull("name") ? "" : column.getString("name");
                        item.value = column.isNull("print_module") ? "" : column.getString("print_module");
                        item.code = column.isNull("seq") ? "" : column.getString("seq");
                        item.name = column.isNull("type") ? "" : column.getString("type");
                        visible.add(item);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public boolean accepts(String buffer) {
        boolean status = true;
        try {
            JSONObject root = new JSONObject(buffer);
            // isNull covers both an absent and an explicit null code, and either case rejects the
            // reply.
            if (!root.isNull("code")) { // check result
                code = root.getString("code");
                result = code;
                if (!root.isNull("message")) {
                    message = root.getString("message");
                }
                // Callers must check code before using info or template, because any code but "1"
                // leaves both null while accepts still returns true.
                if ("1".equalsIgnoreCase(code)) { // success
                    info = new PrintTicket();
                    // Each top-level key is copied only when present and non-null; otherwise that
                    // ticket field is left untouched.
                    if (!root.isNull("footer"))
                        info.phone = root.getString("footer");
                    if (!root.isNull("id"))
                        info.orderNo = root.getString("id");
                    if (!root.isNull("function_type"))
                        info.time = root.getString("function_type");
                    if (!root.isNull("name"))
                        info.date = root.getString("name");
                    if (!root.isNull("seq"))
                        info.amount = root.getString("seq");
                    if (!root.isNull("spec"))
                        info.tax = root.getString("spec");
                    if (!root.isNull("title"))
                        info.customerName = root.getString("title");
                    if (!root.isNull("width"))
                        info.address = root.getString("width");
                    // Inside pictures and the two barcode objects, value and is_show are required:
                    // a missing one throws and rejects the reply. is_show counts as shown only
                    // when it is exactly "1".
                    if (!root.isNull("pictures")) {
                        JSONObject value = root.getJSONObject("pictures");
                        info.qrContent = value.getString("value");
                        info.cutPaper = "1".equals(value.getString("is_show"));
                    }
                    // weixin_barcode
                    if (!root.isNull("weixin_barcode")) {
                        JSONObject value = root.getJSONObject("weixin_barcode");
                        info.remark = value.getString("value");
                        info.showBarcode = "1".equals(value.getString("is_show"));
                    }
                    // zfb_barcode
                    if (!root.isNull("zfb_barcode")) {
                        JSONObject value = root.getJSONObject("zfb_barcode");
                        info.cashier = value.getString("value");
                        info.showTotal = "1".equals(value.getString("is_show"));
                    }
                    // tb_def_fields
                    if (!root.isNull("tb_def_fields")) {
                        JSONObject obj = root.getJSONObject("tb_def_fields");
                        info.discount = obj.isNull("name") ? "" : obj.getString("name");
                        parseFields(obj, info.headerItems, info.itemList);
                    }
                    // tb_num_fields
                    if (!root.isNull("tb_num_fields")) {
                        JSONObject obj = root.getJSONObject("tb_num_fields");
                        info.payment = obj.isNull("name") ? "" : obj.getString("name");
                        parseFields(obj, info.discountItems, info.taxItems);
                    }
                    // tb_pd_fields
                    if (!root.isNull("tb_pd_fields")) {
                        JSONObject obj = root.getJSONObject("tb_pd_fields");
                        info.change = obj.isNull("name") ? "" : obj.getString("name");
                        parseFields(obj, info.paymentItems, info.extraItems);
                    }
                    // tb_price_fields
                    if (!root.isNull("tb_price_fields")) {
                        JSONObject obj = root.getJSONObject("tb_price_fields");
                        info.footerText = obj.isNull("name") ? "" : obj.getString("name");
                        parseFields(obj, info.summaryItems, info.footerItems);
                    }
                    // tf_fields
                    if (!root.isNull("tf_fields")) {
                        JSONObject obj = root.getJSONObject("tf_fields");
                        info.companyName = obj.isNull("name") ? "" : obj.getString("name");
                        parseFields(obj, info.promotionItems, info.signItems);
                    }
                    // th_fields
                    if (!root.isNull("th_fields")) {
                        JSONObject obj = root.getJSONObject("th_fields");
                        info.tailNote = obj.isNull("name") ? "" : obj.getString("name");
                        parseFields(obj, info.printItems, info.adItems);
                    }
                    // The template is built only after all groups are read, so it sees the
                    // complete ticket. An exception before this point leaves template null with
                    // info set.
                    template = new PrintTemplate(info);
                }
            } else {
                status = false;
            }
        } catch (Exception ex) {
            status = false;
        }
        return status;
    }
}
