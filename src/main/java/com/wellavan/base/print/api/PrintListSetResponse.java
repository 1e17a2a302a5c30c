/*
 * Parses the template-list reply into one PrintTicket per entry of the data array. A reply without
 * code is rejected. A code other than "1" is accepted with an empty list, and any parse exception
 * rejects the reply.
 */
package com.wellavan.base.print.api;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import com.wellavan.base.print.escpos.PrintTicket;
import com.wellavan.base.print.task.PrintResponse;

/**
 * 获取打印模板列表响应
 *
 */
public class PrintListSetResponse extends PrintResponse {
    public String code;
    public String message;
    public List<PrintTicket> templates;

    public PrintListSetResponse() {
        super(200);
        // Created in the constructor, so templates is never null, even on a rejected reply.
        // Tickets added before an exception remain in it.
        templates = new ArrayList<PrintTicket>();
    }

    @Override
    public boolean accepts(String buffer) {
        boolean status = true;
        try {
            JSONObject object = new JSONObject(buffer);
            if (object.has("code")) { // check result
                code = object.getString("code");
                if (object.has("message")) {
                    message = object.getString("message");
                }
                // Only code "1" fills templates; a missing data key still counts as accepted and
                // leaves the list empty.
                if ("1".equalsIgnoreCase(code)) { // success
                    if (object.has("data")) { // data
                        JSONArray data = object.getJSONArray("data");
                        if (data != null) {
                            for (int i = 0; i < data.length(); i++) {
                                JSONObject json = data.getJSONObject(i);
                                PrintTicket ticket = new PrintTicket();
                                // Each missing key becomes "" and each key goes to a ticket field
                                // with a different name, such as footer to phone and id to
                                // orderNo. pictures and the two barcode keys are read with
                                // getString here, whereas PrintInfoResponse reads them with
                                // getJSONObject.
                                ticket.phone = json.has("footer") ? json.getString("footer") : "";
                                ticket.time = json.has("function_type") ? json.getString("function_type") : "";
                                ticket.orderNo = json.has("id") ? json.getString("id") : "";
                                ticket.date = json.has("name") ? json.getString("name") : "";
                                ticket.qrContent = json.has("pictures") ? json.getString("pictures") : "";
                                ticket.amount = json.has("seq") ? json.getString("seq") : "";
                                ticket.tax = json.has("spec") ? json.getString("spec") : "";
                                ticket.customerName = json.has("title") ? json.getString("title") : "";
                                ticket.remark = json.has("weixin_barcode") ? json.getString("weixin_barcode") : "";
                                ticket.cashier = json.has("zfb_barcode") ? json.getString("zfb_barcode") : "";
                                ticket.address = json.has("width") ? json.getString("width") : "";
                                templates.add(ticket);
                            }
                        }
                    }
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
