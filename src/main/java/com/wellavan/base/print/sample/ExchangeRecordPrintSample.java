/*
 * Feeds exchange-record data into the inherited ReceiptTemplate filling: template fields come
 * straight from a CarInfo's extras map, there is no list section, and the title is the CarInfo's
 * title field. createData builds a CarInfo with example extras entries, so the template can be
 * filled without a real record.
 */
package com.wellavan.base.print.sample;

import android.content.Context;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.print.escpos.PrintTicket;
import com.wellavan.lightapp.chexiao.model.CarInfo;
import com.wellavan.lightapp.view.CustomToast;

import java.util.HashMap;

/**
 * 兑换单打印示例.
 */
public class ExchangeRecordPrintSample extends ReceiptTemplate {

    /**
     * 构造新的打印示例对象.
     *
     * @param context 上下文对象
     * @param meta    标签打印参数
     * @param data    业务数据
     */
    public ExchangeRecordPrintSample(Context context, PrintTicket meta, Object data) {
        super(context, meta, data);
    }

    /**
     * 提供模板填充值，即替换模板中的变量字段为业务数据中的实际值.
     *
     * @param data 标签数据
     * @return 模板参数值
     */
    @Override
    public HashMap<String, String> getFieldValues(Object data) {
        HashMap<String, String> fieldValues = null;
        // Null and any type other than CarInfo take the fallback branch, which never returns null.
        // For a CarInfo, the record's own extras map is returned, not a copy, so a caller that
        // edits the result edits the record.
        if (data != null && data instanceof CarInfo) {
            CarInfo record = (CarInfo) data;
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
     * @param data 标签数据
     * @return 空字符串
     */
    @Override
    public String getExtraText(Object data) {
        return "";
    }

    /**
     * 生成一个虚拟的业务数据对象示例.
     *
     * @return 模拟的车销单据项
     */
    @Override
    public Object createData() {
        // Every entry is a String, so counts and times such as "10.000件" are stored already
        // formatted with their units.
        CarInfo record = new CarInfo();
        record.extras.put("exchange_no", "DH201711200001");  // 兑换单号
        record.extras.put("ticket_num", "123");  // 奖券数量
        record.extras.put("cm_id", "客户3");     // 客户
        record.extras.put("business_id", "奖券兑换");
        record.extras.put("prod_id", "马老七新桥手工早稻米粉");  // 产品名称
        record.extras.put("spec", "1*10斤45");  // 规格
        record.extras.put("code", "002");       // 产品编号
        record.extras.put("barcode", "1231234332"); // 条形码
        record.extras.put("confirm_status", "已确认");    // 状态
        record.extras.put("num", "10.000件");     // 数量
        record.extras.put("remark", "11");      // 备注
        record.extras.put("base_unit_num", "11");
        record.extras.put("report_unit_num", "1");
        record.extras.put("creator_id", "老板");      // 单据发起人
        record.extras.put("car_id", "111111144");
        record.extras.put("hc_status", "正常");
        record.extras.put("submit_time", "2017-11-20 14:11");  // 提交时间

        return record;
    }

    /**
     * Reads the object held by the instance through getData() rather than taking a parameter, and
     * yields null when that object is missing or is not a CarInfo.
     */
    @Override
    public String getTitle() {
        String title = null;
        Object data = getData();
        if (data != null && data instanceof CarInfo) {
            CarInfo item = (CarInfo) data;
            title = item.title;
        }
        return title;
    }
}
