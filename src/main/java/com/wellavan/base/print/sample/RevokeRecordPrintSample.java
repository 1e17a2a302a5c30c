/*
 * Binds the receipt template to DuiFuFeiYongItem: template fields come from that item's extras
 * map, the list section is always empty, and the title is the item's title field. createData fills
 * extras with twelve example entries, so the template can be filled without a real record.
 */
package com.wellavan.base.print.sample;

import android.content.Context;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.print.escpos.PrintTicket;
import com.wellavan.lightapp.chexiao.model.DuiFuFeiYongItem;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

/**
 * 费用单打印示例：使用DuiFuFeiYongItem的数据填充模板.
 */
public class RevokeRecordPrintSample extends ReceiptTemplate {

    /**
     * 构造新的打印示例对象.
     *
     * @param context 上下文对象
     * @param meta    标签打印参数
     * @param data    业务数据
     */
    public RevokeRecordPrintSample(Context context, PrintTicket meta, Object data) {
        super(context, meta, data);
    }

    /**
     * 提供模板填充值，即替换模板中的变量字段为业务数据中的实际值.
     *
     * @param data 业务数据
     * @return 模板参数值
     */
    @Override
    public HashMap<String, String> getFieldValues(Object data) {
        HashMap<String, String> fieldValues = null;
        // Null and any other type trigger the wrong-data toast and fall back to a new empty map
        // rather than null. For a DuiFuFeiYongItem, the item's extras map itself is returned, so
        // changes to the result land in the item.
        if (data != null && data instanceof DuiFuFeiYongItem) {
            DuiFuFeiYongItem record = (DuiFuFeiYongItem) data;
            fieldValues = record.extras;
        } else {
            CustomToast.showToast(context, context.getString(R.string.wrong_print_data));
            fieldValues = new HashMap<String, String>();
        }

        return fieldValues;
    }

    /**
     * 构建打印清单（非模板），此单据无清单内容.
     *
     * @param data 业务数据
     * @return 空字符串
     */
    @Override
    public String getExtraText(Object data) {
        // Returns an empty string, never null, for every input; wrong-type data shows no toast
        // here.
        return "";
    }

    /**
     * 生成一个虚拟的业务数据对象示例.
     *
     * @return 模拟的业务数据对象
     */
    @Override
    public Object createData() {
        DuiFuFeiYongItem record = new DuiFuFeiYongItem();
        record.extras.put("contact_entity_name", "");  // 供应商
        record.extras.put("amount", "20000.32");       // 费用金额
        record.extras.put("creator_name", "示例员工"); // 名称(登陆名)
        record.extras.put("modify_time", "");
        record.extras.put("id", "6042219821585517831");
        record.extras.put("remark", "");
        record.extras.put("date", "2017-07-24");       // 费用发生日期
        record.extras.put("emp_name", "示例员工");     // 名称(登陆名)
        record.extras.put("type_name", "阿斯");        // 费用类型
        record.extras.put("confirm_status", "1");
        record.extras.put("code", "ZC201707240001");
        record.extras.put("create_time", "2017-07-24 15:48");

        return record;
    }

    /**
     * Unlike getFieldValues, this uses the stored data from getData(). It returns null when that
     * data is absent or is not a DuiFuFeiYongItem.
     */
    @Override
    public String getTitle() {
        String title = null;
        Object data = getData();
        if (data != null && data instanceof DuiFuFeiYongItem) {
            DuiFuFeiYongItem item = (DuiFuFeiYongItem) data;
            title = item.title;
        }
        return title;
    }
}
