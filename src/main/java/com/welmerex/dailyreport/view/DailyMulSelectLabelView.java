/*
 * Shows a labelled multi-choice field for the daily report. Tapping the row, its content area or
 * the arrow opens SimpleSelectMultActivity with the options, the current keys, the label as title
 * and this view's requestId. It also registers the view with EventCenter. When a ResultEvent with
 * the same requestId reaches update, the chosen labels are shown joined by "、", saved as a JSON
 * draft in ReportCache, and the observer is removed. setValue restores a selection from that JSON,
 * and the delete icon clears both the display and the draft.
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

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类描述：日报模块“多选”自定义view
 */
public class DailyMulSelectLabelView  extends CMCustomView implements View.OnClickListener, Observer {
  private RelativeLayout rootLayout;
  private RelativeLayout contentLayout;

  private ImageView mustIcon;
  private ImageView arrowIcon;
  private ImageView deleteIcon;
  private TextView labelView;
  private TextView contentView;
  protected String modelId;
  /**
   * Random per instance, so update ignores results meant for other fields observing the same
   * EventCenter.
   */
  public final String requestId = UUID.randomUUID().toString();
  /**
   * Available options as SimpleOption items. The list is empty by default, so setValue matches
   * nothing until setSelectContentList is called.
   */
  private List selectContentList = new ArrayList();
  /**
   * Currently chosen options; null until a value is set or a result arrives.
   */
  private List selectedItems;
  private Context context;
  /**
   * Inflates the layout into this view and routes clicks on the root, content area, arrow and
   * delete icon to onClick.
   */
  public DailyMulSelectLabelView(Context context, AttributeSet paramAttributeSet) {
		super(context, paramAttributeSet);
    this.context = context;
    LayoutInflater inflater = (LayoutInflater) context
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    inflater.inflate(R.layout.daily_layout_custom_mulselect_view, this);
    rootLayout = (RelativeLayout) findViewById(R.id.daily_mulsel_rl_root);
    contentLayout = (RelativeLayout) findViewById(R.id.daily_mulsel_rl_content);
    mustIcon = (ImageView) findViewById(R.id.daily_mulsel_iv_must);
    arrowIcon = (ImageView) findViewById(R.id.daily_mulsel_iv_arrow);
    arrowIcon.setOnClickListener(this);
    deleteIcon = (ImageView) findViewById(R.id.daily_mulsel_iv_del);
    deleteIcon.setOnClickListener(this);
    labelView = (TextView) findViewById(R.id.daily_mulsel_tv_label);
    contentView = (TextView) findViewById(R.id.daily_mulsel_tv_content);
    contentLayout.setOnClickListener(this);
    rootLayout.setOnClickListener(this);
	}

  public String getContent() {
    return contentView.getText().toString();
  }

  public String getLabel() {
    return labelView.getText().toString();
  }

  @Override
  public CharSequence getLabelText() {
    return getLabel();
  }

  @Override
  public CharSequence getValueText() {
    return getContent();
  }

  @Override
  public void onClick(View view) {   
    int viewId = view.getId();
    switch (viewId) {
    case R.id.daily_mulsel_rl_root:
    case R.id.daily_mulsel_rl_content:
    case R.id.daily_mulsel_iv_arrow:
      // The context must be an Activity, since it is cast to one for the slide transition.
      Intent intent = new Intent(context, SimpleSelectMultActivity.class);
      intent.putExtra("list", (Serializable)selectContentList);
      intent.putExtra("isSingleSelect", false);
      // Sends only the keys of the current selection so the picker can mark them.
      List<String> selectedContent = new ArrayList<String>();
      if(selectedItems != null && selectedItems.size() > 0) {
        for(int i = 0; i < selectedItems.size(); i++) {
          selectedContent.add(((SimpleOption)selectedItems.get(i)).key);
        }
      }
      intent.putExtra("selected", (Serializable)selectedContent);
      intent.putExtra("title",getLabel());
      intent.putExtra("returnTo",requestId);
      context.startActivity(intent);
      ((Activity) context).overridePendingTransition(R.anim.slide_right_in, R.anim.slide_left_out);
      // Registered after launching the picker; update removes it once the matching result arrives.
      EventCenter.getInstance().addObserver(this);
      break;
    case R.id.daily_mulsel_iv_del:
      // Does nothing when no content is shown. Otherwise it hides the content, brings back the
      // arrow, clears the selection and writes an empty draft.
      if(!TextUtils.isEmpty(contentView.getText())) {
        contentLayout.setVisibility(View.GONE);
        contentView.setText("");
        arrowIcon.setVisibility(View.VISIBLE);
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
   * Only the value "1" shows the required marker; any other value makes it invisible while keeping
   * its space.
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
   * Parses a JSON array of objects with "id" and "dv", keeping only entries whose id and label
   * both match an option. For [{"id":"a","dv":"X"},{"id":"b","dv":"Y"}] with both as options, the
   * text becomes "X、Y". Objects without "id" and unmatched entries are skipped.
   */
  @Override
  public void setValue(String contentStr) {
    // Any exception is caught and ignored, and the text changes only after the whole array has
    // been read.
    try {
      JSONArray array = new JSONArray(contentStr);
      selectedItems = new ArrayList();
      StringBuffer sb = new StringBuffer();
      for(int i = 0; i < array.length(); i++) {
        JSONObject obj = array.getJSONObject(i);
        if(obj.has("id")) {
          SimpleOption op = new SimpleOption();
          op.key = obj.getString("id");
          op.label = obj.getString("dv");
          for(int j = 0; j < selectContentList.size(); j++) {
            if(((SimpleOption)selectContentList.get(j)).key.equals(op.key) && ((SimpleOption)selectContentList.get(j)).label.equals(op.label)) {
              sb.append(op.label);
              sb.append("、");
              selectedItems.add(op);
              break;
            }
          }
        }
      }
      String tem = sb.toString();
      // The trailing separator exists only if something matched, so with no match the display
      // stays as it was.
      if(tem.endsWith("、")) {
        contentView.setText(tem.substring(0, tem.length() - 1));
        contentLayout.setVisibility(View.VISIBLE);   
        arrowIcon.setVisibility(View.GONE);
      }
    } catch(Exception e) {
      
    }    
  }

  /**
   * Handles only ResultEvents carrying this view's requestId; the payload replaces selectedItems.
   */
  @SuppressWarnings("unchecked")
  @Override
  public void update(Observable observable, Object data) {
    if(data != null && data instanceof ResultEvent) {
      if(requestId.equals(((ResultEvent) data).requestId)) {
        selectedItems = (List)((ResultEvent) data).payload;
        if(selectedItems != null && selectedItems.size() > 0) {
         StringBuffer sb = new StringBuffer();
         // The draft uses the format setValue reads: objects with "id" as the key and "dv" as the
         // label.
         JSONArray array = new JSONArray();
         for(int i = 0; i < selectedItems.size(); i++) {
           try {
             JSONObject obj = new JSONObject();
             obj.put("id", ((SimpleOption)selectedItems.get(i)).key);
             obj.put("dv", ((SimpleOption)selectedItems.get(i)).label);
             array.put(obj);
           } catch(Exception e) {
             
           }
           sb.append(((SimpleOption)selectedItems.get(i)).label);
           if(i != selectedItems.size() - 1) {
             sb.append("、");
           }
         }
         contentView.setText(sb.toString());  
         contentLayout.setVisibility(View.VISIBLE);
         arrowIcon.setVisibility(View.GONE);
         // The draft is saved only when both the model id and the field key are set.
         if(!TextUtils.isEmpty(modelId) && !TextUtils.isEmpty(getFieldKey())) {
           ReportCache.getInstance(context).saveDraftContent(modelId, getFieldKey(), array.toString());
         }
        }
        // Removed even when the payload is null or empty, in which case the shown text is left
        // unchanged.
        EventCenter.getInstance().deleteObserver(this);
      }
    }
  } 
}
