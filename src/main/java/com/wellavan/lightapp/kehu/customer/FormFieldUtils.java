/*
 * Prepares the input for formula fields that a WebView page computes, and keeps the lists of
 * formula and factor views in order. getFieldValue reads a numeric string from each kind of input
 * view. evaluateFormulas combines one formula with every factor value into a JavaScript snippet,
 * which calls calcFx in the page and returns the result through formulaObject.javaToFormulaResult
 * with the formula's index. insertIntoGroup and insertSorted keep views of the same sub-table next
 * to each other, and evaluateFormulas relies on that because it groups sub-table fields by
 * comparing neighbours. In a tag, the text after "|" names a sub-table row, and the text before
 * its last '_' names the sub-table.
 */
package com.wellavan.lightapp.kehu.customer;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.kehu.view.CheckboxTextView_vertical;
import com.wellavan.lightapp.kehu.view.NumberTextView_vertical;
import com.wellavan.lightapp.kehu.view.RadioTextView_vertical;
import com.wellavan.lightapp.view.BaseSelectViewNew_vertical;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormFieldUtils {

    /**
     * 获取控件的值,用于公式计算
     */
    public static String getFieldValue(CMCustomView customView) {
        // A number view gives its text as typed. A radio view gives its option value, a checkbox
        // view its total price and a select view its option sum. Views of any other type give an
        // empty string.
        String text = "";
        if (customView instanceof NumberTextView_vertical) {
            text = customView.getText().toString();
        } else if (customView instanceof RadioTextView_vertical) {
            text = String.valueOf(((RadioTextView_vertical) customView).getOptionValue());
        } else if (customView instanceof CheckboxTextView_vertical) {
            text = String.valueOf(((CheckboxTextView_vertical) customView).getTotalPrice());
        } else if (customView instanceof BaseSelectViewNew_vertical) {
            text = String.valueOf(((BaseSelectViewNew_vertical) customView).getOptionSum());
        }
        return text;
    }

    /**
     * 公式计算
     */
    public static void evaluateFormulas(android.webkit.WebView mWebView, int index, ArrayList<View> formulas, ArrayList<CMCustomView> values) {

        // An empty list, or an index at or beyond the list size, loads nothing.
        if (formulas.size() > 0 && index < formulas.size()) {
            CMCustomView fxView = (CMCustomView) formulas.get(index);
            System.out.println("formula index =" + index + " fx=" + fxView.getFormula());
            // 公式模板
            StringBuffer sb = new StringBuffer("javascript:");
            // JSONObject.quote turns the formula into a JavaScript string literal, so quotes
            // inside the formula cannot break the script.
            sb.append("var formula = ").append(JSONObject.quote(String.valueOf(fxView.getFormula()))).append(";");

            //子表分组标识
            String group = null;
            // group and index2 stay null unless some factor lies in the same sub-table row as the
            // formula. When set, they tell calcFx which array and which element the formula
            // belongs to.
            String index2 = null;
            //公式所在的分组
            String fxGroup = null;
            String tag = fxView.getFieldTag();
            // For a formula outside any sub-table, fxGroup stays null, so no factor tag can equal
            // it.
            if (tag.contains("|")) {
                fxGroup = tag.substring(tag.indexOf("|") + 1);
            }
            //生成JSON
            JSONObject jsonObject = new JSONObject();
            try {
                // Plain fields become top-level keys. A field with "|" starts a run of sub-table
                // fields that the inner loop consumes, leaving i on the run's last field so that
                // the outer i++ resumes after it. Example: tags a, p|g_1, q|g_1, r|g_2, b give {a,
                // g: [{p, q}, {r}], b}.
                for (int i = 0; i < values.size(); i++) {
                    CMCustomView numberView = values.get(i);
                    if (numberView.getFieldTag().contains("|")) {
                        JSONArray jsonArray = new JSONArray();
                        JSONObject jsonItem = new JSONObject();
                        //循环遍历子表数据，最后组成一个JSONArray
                        while (i < values.size()) {
                            CMCustomView numberView2 = values.get(i);

                            String tag1 = numberView2.getFieldTag();
                            // The text after "|" must contain '_'. If it does not, substring
                            // throws, and the catch below ends JSON building early.
                            String tag2 = tag1.substring(tag1.indexOf("|") + 1);
                            String group1 = tag2.substring(0, tag2.lastIndexOf('_'));
                            //当前值的子表分组是公式所在的分组
                            if (tag2.equals(fxGroup)) {
                                group = group1;
                                //调用计算时，用到的数组下标
                                index2 = String.valueOf(jsonArray.length());
                            }
                            //最后一个字段
                            if (i == values.size() - 1) {
                                jsonItem.put(numberView2.getFieldName(), getFieldValue(numberView2));
                                //end
                                jsonArray.put(jsonItem);
                                jsonObject.put(group1, jsonArray);
                                break;
                            }
                            String cTag = tag1.substring(tag1.indexOf('|') + 1);
                            // The next view's tag decides whether the row, the sub-table or the
                            // whole run ends at this field.
                            String nTag = values.get(i + 1).getFieldTag();
                            //判断下一项是否为子表内的字段
                            if (nTag.contains("|")) {
                                nTag = nTag.substring(nTag.indexOf('|') + 1);
                            } else {
                                //非子表内的字段,end
                                jsonItem.put(numberView2.getFieldName(), getFieldValue(numberView2));
                                jsonArray.put(jsonItem);
                                jsonObject.put(group1, jsonArray);
                                break;
                            }
                            //行号一致
                            if (cTag.equals(nTag)) {
                                //循环取同一子表内的输入框，组成JSONArray
                                jsonItem.put(numberView2.getFieldName(), getFieldValue(numberView2));
                                i++;
                            } else {
                                //行号不同判断子表标识
                                String cTag2 = cTag.substring(0, cTag.lastIndexOf('_'));
                                String nTag2 = nTag.substring(0, nTag.lastIndexOf('_'));
                                //不在同一子表内
                                if (!cTag2.equals(nTag2)) {
                                    //end
                                    jsonItem.put(numberView2.getFieldName(), getFieldValue(numberView2));
                                    jsonArray.put(jsonItem);
                                    jsonObject.put(group1, jsonArray);
                                    break;
                                } else {
                                    //重新生成jsonItem
                                    jsonItem.put(numberView2.getFieldName(), getFieldValue(numberView2));
                                    jsonArray.put(jsonItem);
                                    jsonItem = new JSONObject();
                                    i++;
                                }
                            }
                        }
                    } else {
                        jsonObject.put(numberView.getFieldName(), getFieldValue(numberView));
                    }
                }
                // The group and index keys are added only when the formula's own row was found
                // among the factors.
                if (!TextUtils.isEmpty(group)) {
                    jsonObject.put("group", group);
                }
                if (!TextUtils.isEmpty(index2)) {
                    jsonObject.put("index", index2);
                }
            } catch (Exception e) {

            }

            // If JSON building threw, the snippet still runs with whatever keys were added before
            // the failure.
            sb.append("var json = ").append(jsonObject.toString()).append(";");
            // The page in mWebView must define calcFx and formulaObject. The index lets the
            // receiver match the result to formulas.get(index).
            sb.append("var result = calcFx(formula, json);");
            sb.append("var index = " + index + ";");
            sb.append("formulaObject.javaToFormulaResult(index,result);");
            mWebView.loadUrl(sb.toString());
        }
    }

    /**
     * 插入子表内的字段，保证排好序
     */
    public static void insertIntoGroup(ArrayList<CMCustomView> views, CMCustomView y, String tag) {
        //表内字段为因子，插到同一组表内
        if (tag.contains("|")) {
            // subTag is the sub-table name taken from the tag argument; each existing view's
            // sub-table name is compared with it.
            String subTag2 = tag.substring(tag.indexOf("|") + 1);
            String subTag = subTag2.substring(0, subTag2.lastIndexOf('_'));
            boolean isSame = false;
            // The scan runs from the end, so y lands right after the last existing member of its
            // sub-table and the sub-table stays contiguous. Example: with tags a, p|g_1, q|g_1, b,
            // a new r|g_2 matches at i = 2 and is inserted at index 3, before b.
            for (int i = views.size() - 1; i >= 0; i--) {
                CMCustomView x = views.get(i);
                String xTag = x.getFieldTag();
                //遍历子表因子，检测是否存在
                if (xTag.contains("|")) {
                    String subTag1 = xTag.substring(xTag.indexOf("|") + 1);
                    String subTag11 = subTag1.substring(0, subTag1.lastIndexOf('_'));
                    //存在
                    if (subTag11.equals(subTag)) {
                        isSame = true;
                        //新的因子插到子表因子后面
                        if (i == views.size() - 1) {
                            // When the match is the last view, appending gives the same position
                            // as index i + 1.
                            views.add(y);
                        } else {
                            views.add(i + 1, y);
                        }
                        break;
                    }
                }
            }
            //不存在，直接插到最后
            if (!isSame) views.add(y);
        } else {
            // Fields outside sub-tables go to the end. Placement follows the tag argument, not y's
            // own tag.
            views.add(y);
        }

    }

    /**
     * 添加一个view,按照原定的数字框进行排序
     */
    public static void insertSorted(ArrayList<View> views, CMCustomView y, String tag) {
        //表内字段为因子，插到同一组表内
        if (tag.contains("|")) {
            // Groups sub-table fields the same way as insertIntoGroup, but it casts every existing
            // view to NumberTextView_vertical, so the list must hold only those views.
            String subTag2 = tag.substring(tag.indexOf("|") + 1);
            String subTag = subTag2.substring(0, subTag2.lastIndexOf('_'));
            boolean isSame = false;
            for (int i = views.size() - 1; i >= 0; i--) {
                NumberTextView_vertical x = (NumberTextView_vertical) views.get(i);
                String xTag = x.getFieldTag();
                //遍历子表因子，检测是否存在
                if (xTag.contains("|")) {
                    String subTag1 = xTag.substring(xTag.indexOf("|") + 1);
                    String subTag11 = subTag1.substring(0, subTag1.lastIndexOf('_'));
                    //存在
                    if (subTag11.equals(subTag)) {
                        isSame = true;
                        //新的因子插到子表因子后面
                        if (i == views.size() - 1) {
                            views.add(y);
                        } else {
                            views.add(i + 1, y);
                        }
                        break;
                    }
                }
            }
            //不存在，按公式的顺序插入
            if (!isSame) {
                // With no member of the sub-table present, the position follows the order of
                // VisitUtils.equationFields. y goes right after the last view whose tag contains
                // the code of the nearest earlier equation field that is present, or at the front
                // if there is none.
                boolean isAdd = false;

                // The first equation field whose code occurs in the tag as a substring decides the
                // position. If no code matches, y is not added at all.
                for (int i = 0; i < VisitUtils.equationFields.size(); i++) {
                    //检查到当前字段
                    if (tag.contains(VisitUtils.equationFields.get(i).code)) {
                        // Example: with codes A, B, C, a tag containing C, and views holding an
                        // A-tagged view but no B, the search for j = 1 finds nothing, and j = 0
                        // finds A at k, so y goes to k + 1.
                        if (i == 0) {
                            //为第一个公式，直接加到头部
                            views.add(0, y);
                        } else {
                            //前一个公式
                            for (int j = i - 1; j >= 0; j--) {
                                String eqFieldName = VisitUtils.equationFields.get(j).code;
                                //从后往前遍历新的集合，找到前一个公式
                                for (int k = views.size() - 1; k >= 0; k--) {
                                    NumberTextView_vertical mV = (NumberTextView_vertical) views.get(k);
                                    if (mV.getFieldTag().contains(eqFieldName)) {
                                        views.add(k + 1, y);
                                        isAdd = true;
                                        break;
                                    }
                                }
                                if (isAdd) {
                                    break;
                                }
                            }
                            //找不到前一个公式，则放到最开始
                            if (!isAdd) {
                                views.add(0, y);
                            }
                        }
                        break;
                    }
                }
            }
        } else {
            // Tags without "|" are simply appended.
            views.add(y);
        }
    }
}
