/*
 * Shows a labelled single-choice field for the daily report. Tapping the row opens
 * SimpleSelectMultActivity in single-select mode with this view's requestId and registers the view
 * with EventCenter. update then shows the chosen label, switches the arrow to a delete icon, saves
 * the label as a draft in ReportCache and removes the observer. Once a value is shown, the arrow
 * also serves as the clear button.
 */
package com.welmerex.dailyreport.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welmerex.dailyreport.SimpleSelectMultActivity;
import com.wellavan.lightapp.dailyreport.cache.ReportCache;
import com.wellavan.lightapp.dailyreport.model.SimpleOption;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.view.CMCustomView;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Observable;
import java.util.Observer;
import java.util.UUID;

/**
 * 类描述：日报module“单选”自定义view
 */
public class DailySelectLabelView extends CMCustomView implements View.OnClickListener, Observer {
	private RelativeLayout rootLayout;

  private ImageView mustIcon;
  private ImageView arrowIcon;
  private TextView labelView;
  private TextView contentView;
  protected String modelId;
  /**
   * Random per instance, so update only reacts to the result this view requested.
   */
  public final String requestId = UUID.randomUUID().toString();
  /**
   * Must be filled with setSelectContentList before setValue, which matches against it.
   */
  private List selectContentList = new ArrayList();
  private List selectedItems;
  private Context context;
	/**
	 * Inflates the layout into this view and sends clicks on the root and the arrow to onClick.
	 */
	public DailySelectLabelView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
    this.context = context;
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.daily_layout_custom_select_view, this);
    rootLayout = (RelativeLayout) findViewById(R.id.dacsv_rl_root);
    mustIcon = (ImageView) findViewById(R.id.dacsv_iv_must);
    arrowIcon = (ImageView) findViewById(R.id.dacsv_iv_arrow);
    arrowIcon.setOnClickListener(this);
    labelView = (TextView) findViewById(R.id.dacsv_tv_label);
    contentView = (TextView) findViewById(R.id.dacsv_tv_content);
    rootLayout.setOnClickListener(this);
	}

  @Override
  public CharSequence getLabelText() {
    return getLabel();
  }

  @Override
  public CharSequence getValueText() {
    return getContent();
  }

  public String getContent() {
    return contentView.getText().toString();
  }
  
  public String getLabel() {
    return labelView.getText().toString();
  }

  @Override
  public void onClick(View view) {   
    int viewId = view.getId();
    switch (viewId) {
    case R.id.dacsv_rl_root:
      // The context is cast to Activity for the slide transition, so it must be one.
      Intent intent = new Intent(context, SimpleSelectMultActivity.class);
      intent.putExtra("list", (Serializable)selectContentList);
      intent.putExtra("isSingleSelect", true);
      List<String> selectedContent = new ArrayList<String>();
      // Only the first selected key is sent, to match single-select mode.
      if(selectedItems != null && selectedItems.size() > 0) {
        selectedContent.add(((SimpleOption)selectedItems.get(0)).key);
      }
      intent.putExtra("selected", (Serializable)selectedContent);
      intent.putExtra("title",getLabel());
      intent.putExtra("returnTo",requestId);
      context.startActivity(intent);
      ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
      EventCenter.getInstance().addObserver(this);
      break;
    case R.id.dacsv_iv_arrow:
      // With empty content the arrow click does nothing. Otherwise it clears the text, restores
      // the right arrow, clears the selection and writes an empty draft.
      if(!TextUtils.isEmpty(contentView.getText())) {
        contentView.setText("");
        arrowIcon.setImageResource(R.drawable.arrow_right);
        if(selectedItems != null) {
          selectedItems.clear();
        }
        //删除控件后把数据库的缓存置空
        ReportCache.getInstance(context).saveDraftContent(modelId, getFieldKey(), "");
      }
      break;
    default:
      break;
    }   
  }

  public void setLabel(String paramString) {
    this.labelView.setText(paramString);
  }

  public void setModel_id(String modelId){
    this.modelId = modelId;
  }

  /**
   * Only "1" shows the required marker; any other value hides it while keeping its space.
   */
  @Override
	public void setMustinput(String mustinput) {
		super.setMustinput(mustinput);
    if("1".equals(mustinput)){
      mustIcon.setVisibility(View.VISIBLE);
    }else{
      mustIcon.setVisibility(View.INVISIBLE);
    }
	}

  public void setSelectContentList(List selectContentList) {
    this.selectContentList = selectContentList;
  }

  /**
   * Matches contentStr against option labels, not keys, and takes the first match. If the label is
   * missing from the options, the view stays unchanged and the field remains empty.
   */
  @Override
  public void setValue(String contentStr) {
    for(int i = 0; i < selectContentList.size(); i++) {
      if(contentStr.equals(((SimpleOption)selectContentList.get(i)).label)) {
        contentView.setText(contentStr);
        arrowIcon.setImageResource(R.drawable.edittext_delete);
        selectedItems = new ArrayList();
        selectedItems.add(selectContentList.get(i));
        break;
      }
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void update(Observable observable, Object data) {
    if(data != null && data instanceof ResultEvent) {
      if(requestId.equals(((ResultEvent) data).requestId)) {
        // Any ResultEvent with this requestId replaces selectedItems, even when its payload is
        // empty.
        selectedItems = (List)((ResultEvent) data).payload;
        if(selectedItems != null && selectedItems.size() > 0) {
          contentView.setText(((SimpleOption)selectedItems.get(0)).label);  
          arrowIcon.setImageResource(R.drawable.edittext_delete);
          // The draft stored here is the plain label, which is the form setValue expects back.
          if(!TextUtils.isEmpty(modelId) && !TextUtils.isEmpty(getFieldKey())) {
            ReportCache.getInstance(context).saveDraftContent(modelId, getFieldKey(), ((SimpleOption)selectedItems.get(0)).label);
          }
        }
        // Removed after the matching result, whether or not anything was chosen.
        EventCenter.getInstance().deleteObserver(this);
      }
    }
  } 
}
