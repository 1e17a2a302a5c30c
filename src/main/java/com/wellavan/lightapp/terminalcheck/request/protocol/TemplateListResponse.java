/*
 * Parses the template list reply into CheckItem objects with type code 102. When present, the
 * terminal_fc_data object is also saved as text in the custom form directory under
 * terminalcheck_fc_data. parse reports true for any well-formed reply and false on a
 * JSONException.
 */
package com.wellavan.lightapp.terminalcheck.request.protocol;

import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.util.FileUtil;
import com.wellavan.lightapp.terminalcheck.request.TerminalCheckResponse;
import com.wellavan.lightapp.terminalcheck.list.CheckItem;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TemplateListResponse extends TerminalCheckResponse {
    public String code;
    public String message;
    public ArrayList<CheckItem> templates = new ArrayList<CheckItem>(0);

    public TemplateListResponse() {
        super(102);
    }

    @Override
    public boolean parse(String json) {
        boolean result = false;
        try {
            JSONObject jsonObject = new JSONObject(json);
            code = jsonObject.optString("code");
            message = jsonObject.optString("message");
            if(jsonObject.has("data")) {
                JSONArray jArrayArray = jsonObject.getJSONArray("data");
                JSONObject jObject = null;
                for(int i=0;i < jArrayArray.length();i++) {
                    jObject = jArrayArray.getJSONObject(i);
                    CheckItem item = new CheckItem();
                    item.templateId = jObject.optString("template_id");
                    item.templateName = jObject.optString("template_name");
                    item.formId = jObject.optString("form_id");
                    // Read from is_excuted as a string; TemplateAdapter shows the status label
                    // only when this value is "1".
                    item.executed = jObject.optString("is_excuted");
                    templates.add(item);
                }
            }
            if(jsonObject.has("terminal_fc_data")) {
                JSONObject jObject = jsonObject.getJSONObject("terminal_fc_data");
                // The file is written only when the key exists, so a copy saved earlier is left as
                // is when a reply lacks it.
                FileUtil.writeText(PathConstants.customFormDir+"terminalcheck_fc_data", jObject.toString());
            }
            result = true;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return result;
    }
}
