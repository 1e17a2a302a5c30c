/*
 * Shows a read-only list of already uploaded attachments and sizes the list so that every row
 * shows. The two setters each parse a different JSON format into FileItem objects in the shared
 * attachments list. They then update the count text and the FileListAdapter, and call setHeight to
 * fix the list height from the measured rows. The Handler built in the constructor goes to the
 * adapter, so rows can call back into this view.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.kehu.model.FileItem;
import com.wellavan.lightapp.kehu.model.FileListAdapter;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//展示已上传的附件
public class AttachPreviewView_vertical extends CMCustomView {

	private View bottomLine;
	
	@Override
	public void setBottomLineStatus(boolean lineStatus){
		bottomLine.setVisibility(lineStatus?View.VISIBLE:View.GONE);
	}
	
	private Context context;
	private Handler handler ;
	/**
	 * The same list instance is given to the adapter at construction and again through setFiles,
	 * and both parse methods fill it in place.
	 */
	ArrayList<FileItem> attachments;
	FileListAdapter adapter;
	private TextView accessoryCountText;//附件数量
	ImageView accessoryIcon;//箭头图标
	MyListView listView;//附件列表
	/**
	 * Set true only after one of the parse methods finishes without an exception.
	 */
	boolean loaded = false;
	
	public AttachPreviewView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		handler = new AttachPreviewViewVerticalHandler(this);
		
		//加载布局
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.cm_attach_preview_vertical, this);
		 
		//附件箭头按钮
		accessoryIcon = (ImageView)findViewById(R.id.cm_attach_accessoryview);
		accessoryIcon.setOnClickListener(new AttachPreviewViewVerticalToggleListener(this));
		
		//底部线
		bottomLine = findViewById(R.id.cm_attach_bottomline);
		
		//附件数量文本
		accessoryCountText = (TextView)findViewById(R.id.cm_attach_accessory);
		
		//附件List
		attachments = new ArrayList<FileItem>();
		// The count label starts at "0", because the list is still empty here.
		accessoryCountText.setText(attachments.size()+"");

		//附件显示的ListView
		listView = (MyListView)findViewById(R.id.cm_attach_listView);
		adapter = new FileListAdapter(this.context, attachments, handler);
		listView.setAdapter(adapter);
		
	}

	/**
	 * 接收传来的json数据，并解析
	 * 主要包含url和data：[]，data中每项的格式如下
		[ {
		"type": "txt",
		"size": 83,
		"name": "product",
		"alias": "RCM6f6eec37a1284bfc9436bb173391df22"
		},
		{
		"type": "doc",
		"size": 298496,
		"name": "ͼƬ",
		"alias": "RCMcd6daf217d8e4269ba54ec097bc2a919"
		}
		]
	 * @param dataStr
	 */
	public void setCusFormValue(String dataStr) {
		// Only this format clears the list first. setCusFormValueByCM adds to whatever entries are
		// already present.
		attachments.clear();
		try {
			// Any parse failure or a missing "url", "data", "type", "name", "alias" or "size" key
			// jumps to the catch, which shows the list as read so far in the count text and adapter.
			JSONObject jsonData = new JSONObject(dataStr);
			String urlStr = jsonData.getString("url");
			
			JSONArray dataArr = jsonData.getJSONArray("data");
			for (int i = 0; i < dataArr.length(); i++) {
				JSONObject jsonObj = dataArr.getJSONObject(i);

				FileItem fileItem = new FileItem();
				// When type is "txt", name "a" and alias "X" under url "U/", this gives the file
				// name "a.txt" and the remark "U/X.txt". When type is empty, the results are "a"
				// and "U/X".
				if (TextUtils.isEmpty(jsonObj.getString("type"))) {//如果type为空，不需要带.doc这种后缀
					fileItem.fileName = jsonObj.getString("name");

					fileItem.remark = urlStr + jsonObj.getString("alias");
				} else {
					fileItem.fileName = jsonObj.getString("name") + "."+ jsonObj.getString("type");

					fileItem.remark = urlStr + jsonObj.getString("alias") + "."+ jsonObj.getString("type");
				}
				// getInt accepts a numeric size and throws on a missing key, which sends the loop
				// to the catch.
				fileItem.fileSize = jsonObj.getInt("size");
				
				attachments.add(fileItem);
			}

			accessoryCountText.setText(attachments.size()+"");
			adapter.setFiles(attachments);
			
			// Runs after setFiles, so that adapter.getCount and getView already reflect the new
			// entries.
			setHeight();
			
			loaded = true;
			accessoryIcon.setImageResource(R.drawable.visit_senior_custom_toclose);
			accessoryIcon.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
		} catch (Exception e) { 
			accessoryCountText.setText(attachments.size()+"");
			adapter.setFiles(attachments);
		}
	}
	/**
	 * Parses a bare JSON array whose objects have file_name, fullUrl and file_size. The remark
	 * takes fullUrl as it is, with no prefix or type suffix.
	 */
	public void setCusFormValueByCM(String dataStr) {
		try {
			JSONArray dataArr = new JSONArray(dataStr);
			for (int i = 0; dataArr!=null && i < dataArr.length(); i++) {
				// Entries that are not objects are skipped. A missing key yields "" for the
				// strings and 0 for the size, so a partial entry is still listed.
				JSONObject jsonObj = dataArr.optJSONObject(i);
				if(jsonObj!=null){
					FileItem fileItem = new FileItem();
					fileItem.fileName = jsonObj.optString("file_name");
					fileItem.remark = jsonObj.optString("fullUrl");
					fileItem.fileSize = jsonObj.optInt("file_size");
					
					attachments.add(fileItem);
				}
			}

			accessoryCountText.setText(attachments.size()+"");
			adapter.setFiles(attachments);
			
			setHeight();
			
			loaded = true;
			accessoryIcon.setImageResource(R.drawable.visit_senior_custom_toclose);
			accessoryIcon.setVisibility(View.INVISIBLE);
			listView.setVisibility(View.VISIBLE);
		} catch (JSONException e) {
			e.printStackTrace();
		} 
	}
	
	/**
	 * For example, three rows measuring 120 px with a 2 px divider give 3 × (120 + 2) = 366 px,
	 * which becomes the list's fixed layout height.
	 */
	public void setHeight(){
		int totalHeight = 0;
		for (int i = 0; i < adapter.getCount(); i++) {
		    // Passing null as convertView makes the adapter build a new row each time, so each row
		    // is measured alone. measure(0, 0) uses unspecified size specs.
		    View listItem = adapter.getView(i, null, listView);
		    listItem.measure(0, 0);
		    // The measured pixel height is used as is and one divider is added
		    // per row, including after the last.
		    totalHeight += listItem.getMeasuredHeight() + listView.getDividerHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight;
		listView.setLayoutParams(params);
	}
}
