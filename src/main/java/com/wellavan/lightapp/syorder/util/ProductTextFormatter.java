/*
 * Builds display text for products. buildProductLabel joins name and spec and appends an image
 * span for each tag flag that is set. setPriceText writes a numeric amount into a TextView; when
 * the product defines a package size, it splits the amount into whole large packages plus a
 * remainder of small units. Numbers are formatted with ProductPriceHelper and tinted gray through
 * ReportTextUtils, and neither method keeps any state.
 */
package com.wellavan.lightapp.syorder.util;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.widget.TextView;

import com.welmerex.gaea.client.util.TextSpanUtil;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.dailyreport.util.ReportTextUtils;
import com.wellavan.lightapp.product.handler.ProductPriceHelper;
import com.wellavan.lightapp.syorder.model.Product;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProductTextFormatter
{
    /**
     * Same as the three-argument form with tags shown.
     */
    public static SpannableStringBuilder buildProductLabel(Context context, Product product)
    {
        return buildProductLabel(context, product, true);
    }
    
    public static SpannableStringBuilder buildProductLabel(Context context, Product product, boolean showTag)
    {
        SpannableStringBuilder textBuilder = new SpannableStringBuilder();
        textBuilder.append(product.getName());
        textBuilder.append("  ");
        // Name and spec are separated by two spaces, e.g. "Milk  250ml".
        textBuilder.append(product.spec);
        
        // Tags are appended in a fixed order, gift, hot, new, sale, each as its own drawable span;
        // TextSpanUtil returns the builder to keep using, so the variable is reassigned every
        // time.
        if (showTag)
        {
            if (product.tagGift)
            {
                textBuilder = TextSpanUtil.appendTagSpan(context, textBuilder, R.drawable.label_zp);
            }
            if (product.tagHot)
            {
                textBuilder = TextSpanUtil.appendTagSpan(context, textBuilder, R.drawable.label_zd);
            }
            if (product.tagNew)
            {
                textBuilder = TextSpanUtil.appendTagSpan(context, textBuilder, R.drawable.label_xp);
            }
            if (product.tagSale)
            {
                textBuilder = TextSpanUtil.appendTagSpan(context, textBuilder, R.drawable.label_cx);
            }
        }
        
        if (textBuilder.length() == 0)
        {
            textBuilder.append(product.getName());
        }
        return textBuilder;
    }
    
    /**
     * The price argument is handled as a quantity: with a package size it is split into packages
     * and leftover units.
     */
    public static void setPriceText(TextView textView, Product product, double price)
    {
        List<HashMap<String, Object>> markList;
        int color = Color.parseColor("#808080");
        // A package size of zero means no large unit, so the whole value is shown with the small
        // unit and no division is done.
        if (product.bigPkgNum == 0)
        {
            textView.setText(ReportTextUtils.highlightKeyword(ProductPriceHelper.formatNumber("" + price,
                    ProductPriceHelper.getDecimalMaxLength(), true)
                    + product.unit, price + "", color));
            
        }
        else
        {
            // 总数由件数和小件数组成
            int num = (int)(price / product.bigPkgNum);
            // For price 25 and bigPkgNum 12, num is 2 and the remainder 1; the int cast drops the
            // fraction of 25 / 12.
            double smallNum = price - num * product.bigPkgNum;
            
            // new BigDecimal(double) keeps the exact binary value, so a remainder such as 2.3 - 2
            // = 0.2999999999999998 is rounded HALF_UP to the configured decimal places, giving
            // 0.3, before it is tested against zero.
            double doubleValue = new BigDecimal(smallNum).setScale(ProductPriceHelper.getDecimalMaxLength(), RoundingMode.HALF_UP).doubleValue();
            
            // With both parts present the text is num, large unit, remainder, small unit, e.g. "2"
            // + bigPkgUnit + "1" + unit, and both numbers are passed to applyMarks as gray marks.
            if (num > 0 && doubleValue > 0)
            {// 数量含件以及小件
                markList = new ArrayList<HashMap<String, Object>>();
                
                HashMap<String, Object> markMap0 = new HashMap<String, Object>();
                String str0 = ProductPriceHelper.formatNumber("" + num, ProductPriceHelper.getDecimalMaxLength(), true);
                markMap0.put("markString", str0 + "");
                
                markMap0.put("color", color);
                markList.add(markMap0);
                
                HashMap<String, Object> markMap1 = new HashMap<String, Object>();
                String str1 = ProductPriceHelper.formatNumber("" + doubleValue, ProductPriceHelper.getDecimalMaxLength(), true);
                markMap1.put("markString", str1 + "");
                
                String string = ProductPriceHelper.formatNumber("" + num, ProductPriceHelper.getDecimalMaxLength(), true)
                        + product.bigPkgUnit + ProductPriceHelper.formatNumber("" + doubleValue, ProductPriceHelper.getDecimalMaxLength(), true)
                        + product.unit;
                
                markMap1.put("color", color);
                markList.add(markMap1);
                
                textView.setText(ReportTextUtils.applyMarks(string, markList));
            }
            else if (num > 0 && doubleValue == 0)
            {// 数量只含件
            
                // Exact multiple, e.g. 24 with bigPkgNum 12: only "2" with the large unit is
                // shown.
                textView.setText(ReportTextUtils.highlightKeyword(ProductPriceHelper.formatNumber("" + num, ProductPriceHelper.getDecimalMaxLength(), true)
                        + product.bigPkgUnit,
                        ProductPriceHelper.formatNumber("" + num, ProductPriceHelper.getDecimalMaxLength(), true)
                                + "",
                        color));
                
            }
            else
            {// 数量只有小件
                // Reached when no whole package fits, e.g. 5 with bigPkgNum 12 shows "5" with the
                // small unit; a value of zero also lands here.
                textView.setText(ReportTextUtils.highlightKeyword(ProductPriceHelper.formatNumber(doubleValue + "", ProductPriceHelper.getDecimalMaxLength(), true) + product.unit,
                        ProductPriceHelper.formatNumber(doubleValue + "", ProductPriceHelper.getDecimalMaxLength(), true) + "",
                        color));
            }
        }
    }
}
