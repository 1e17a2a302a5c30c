/*
 * Turns the template reply into a PrintDocument. The data object's details holds three arrays, TH,
 * TB and TF. Each kept entry becomes a PrintItem, and its default_print flag picks which of two
 * lists gets it. Top-level data strings fill the document's header, footer, printerName and
 * reprint. Any missing required key makes a get call throw, so accepts returns false and template
 * may be left partly filled.
 */
package com.wellavan.base.print.api;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.base.print.escpos.PrintDocument;
import com.wellavan.base.print.escpos.PrintItem;
import com.wellavan.base.print.task.PrintResponse;

/**
 * 获取销售单模板响应
 *
 */
public class OrderSentTemplateResponse extends PrintResponse {
    public String code;
    public String message;
    public PrintDocument template;

    public OrderSentTemplateResponse() {
        super(204);
    }

    @Override
    public boolean accepts(String buffer) {
        boolean status = true;
        try {
            JSONObject root = new JSONObject(buffer);
            // Here a missing code defaults to the empty string, not to "0" as in the save and
            // count replies.
            code = root.optString("code", "");
            message = root.optString("message", "");
            // template is assigned before any nested parsing. It is therefore non-null even when
            // accepts later fails, and keeps whatever was added before the exception.
            template = new PrintDocument();
            // When data is missing, getJSONObject throws a JSONException and the response is
            // rejected.
            JSONObject data = root.getJSONObject("data");
            // The id value is discarded; it is read only so that a reply without it is rejected.
            data.getString("id"); // id
            String pageWidth = data.getString("paper_breadth"); // paper_breadth
            String title = data.getString("title"); // title
            String tableFooterValue = data.getString("table_footer_value"); // table_footer_value
            String useBaseUnit = data.getString("use_base_unit");// use_base_unit
            JSONObject details = data.getJSONObject("details");
            {
                JSONArray array = details.getJSONArray("TH");
                for (int n = 0; n < array.length(); n++) {
                    JSONObject obj = array.getJSONObject(n);
                    // All seven strings are read before the skip test below, so an entry lacking
                    // any of them fails the whole parse even if its code would have been skipped.
                    String code = obj.getString("code");
                    String selected = obj.getString("default_print");
                    String value = obj.getString("default_value");
                    String label = obj.getString("field_type");
                    String enabled = obj.getString("is_oneline");
                    String text = obj.getString("name");
                    String visible = obj.getString("print_module");
                    // In TH, receive_name, receive_phone and receive_tel are dropped. Selected
                    // entries go to bodyItems and the rest to headerItems.
                    if ("receive_name".equals(code)
                            || "receive_phone".equals(code)
                            || "receive_tel".equals(code)) {
                        continue;
                    }
                    // The mapping is: default_value to code, field_type to label, is_oneline to
                    // enabled, name to text, print_module to value. Only the exact string "Y"
                    // makes a flag true, so "y" or "1" gives false.
                    PrintItem item = new PrintItem();
                    item.key = code;
                    item.selected = "Y".equals(selected);
                    item.code = value;
                    item.label = label;
                    item.enabled = "Y".equals(enabled);
                    item.text = text;
                    item.value = visible;

                    if (item.selected) {
                        template.bodyItems.add(item);
                    } else {
                        template.headerItems.add(item);
                    }
                }
            }
            {
                JSONArray array = details.getJSONArray("TB");
                for (int n = 0; n < array.length(); n++) {
                    JSONObject obj = array.getJSONObject(n);
                    String code = obj.getString("code");
                    String selected = obj.getString("default_print");
                    String value = obj.getString("default_value");
                    String label = obj.getString("field_type");
                    String enabled = obj.getString("is_oneline");
                    String text = obj.getString("name");
                    String visible = obj.getString("print_module");
                    // TB keeps only barcode, brand and spec; every other code is skipped. Selected
                    // entries go to signItems and the others to footerItems.
                    if (!("barcode".equals(code)
                            || "brand".equals(code)
                            || "spec".equals(code))) {
                        continue;
                    }
                    PrintItem item = new PrintItem();
                    item.key = code;
                    item.selected = "Y".equals(selected);
                    item.code = value;
                    item.label = label;
                    item.enabled = "Y".equals(enabled);
                    item.text = text;
                    item.value = visible;
                    if (item.selected) {
                        template.signItems.add(item);
                    } else {
                        template.footerItems.add(item);
                    }
                }
            }
            {
                JSONArray array = details.getJSONArray("TF");
                for (int n = 0; n < array.length(); n++) {
                    JSONObject obj = array.getJSONObject(n);
                    String code = obj.getString("code");
                    String selected = obj.getString("default_print");
                    String value = obj.getString("default_value");
                    String label = obj.getString("field_type");
                    String enabled = obj.getString("is_oneline");
                    String text = obj.getString("name");
                    String visible = obj.getString("print_module");
                    PrintItem item = new PrintItem();
                    item.key = code;
                    item.selected = "Y".equals(selected);
                    item.code = value;
                    item.label = label;
                    item.enabled = "Y".equals(enabled);
                    item.text = text;
                    item.value = visible;
                    // total_sent_amount is forced visible and selected, so it always ends up in
                    // extraItems whatever default_print says. Other TF entries split into
                    // extraItems or adItems.
                    if ("total_sent_amount".equals(code)) {
                        item.visible = true;
                        item.selected = true;
                    }
                    if (item.selected) {
                        template.extraItems.add(item);
                    } else {
                        template.adItems.add(item);
                    }
                }
            }

            template.header = title;
            template.footer = tableFooterValue;
            // paper_breadth is stored in printerName as the raw string, with no numeric parsing.
            template.printerName = pageWidth;

            // Only use_base_unit "Y" sets reprint; "N" or any other value leaves it false.
            template.reprint = "Y".equals(useBaseUnit);
        } catch (JSONException ex) {
            status = false;
        }
        return status;
    }
}
