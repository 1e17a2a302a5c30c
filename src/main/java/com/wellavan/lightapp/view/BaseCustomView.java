/*
 * Abstract base for custom form field views. Each instance gets a random unique id, and subclasses
 * must supply setLabel. It can also show a single-button tips dialog that displays the text set
 * through setDescription. The dialog is created on first use and reused, and its message is
 * refreshed from description every time it is shown.
 */
package com.wellavan.lightapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.welmerex.wellavan.client.R;
import com.wellavan.compons.view.TipsDialog;

import java.util.UUID;

/**
 * DESC：自定义视图父类
 *
 */
public abstract class BaseCustomView extends LinearLayout  {

    protected String text = "";

    public String description;

    /**
     * A fresh random UUID is generated for each instance when it is constructed, so the id differs
     * between two views built from the same layout.
     */
    public final String uniqueId = UUID.randomUUID().toString();

    protected boolean showRule;

    /**
     * Created lazily by showRuleDialog and reused for later calls.
     */
    TipsDialog ruleDialog;

    public String getUniqueId()
    {
        return uniqueId;
    }

    /**
     * 设置该视图的标题
     * @param label
     */
    public abstract void setLabel(CharSequence label);

    public void setShowRule(boolean showRule) {
        this.showRule = showRule;
    }

    /**
     * 该视图是否处于可编辑状态
     * @return
     */
    public boolean isEditable(){
        // The base reports not editable; subclasses that allow editing must override this.
        return false;
    }

    /**
     * 显示说明对话框
     */
    public void showRuleDialog()
    {
        // Nothing is shown unless setShowRule(true) was called first.
        if (this.showRule) {

            if (ruleDialog == null) {
                // 规则说明对话框
                ruleDialog = new TipsDialog(this.getContext(),
                        this.getContext().getString(R.string.cm_rule_des),
                        "",
                        TipsDialog.STYLE_SINGLE_BUTTON,
                        new CustomViewClickListener(this));
            }

            // These settings are applied on every call, so a description changed after the first
            // display still appears in the dialog.
            ruleDialog.setCancelVisible(false);
            ruleDialog.setConfirmText(this.getContext().getString(
                    R.string.tips_know));
            ruleDialog.setMessage(description);
            ruleDialog.show();
        }
    }

    public BaseCustomView(Context context) {
        super(context);
    }

    public BaseCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The default does nothing; subclasses override it to clear their own input.
     */
    public void reset()
    {

    }


    public void setDescription(String description) {
        this.description = description;
    }


    
}
