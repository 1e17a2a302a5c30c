/*
 * Lets the user pick local files to attach and keeps them in two parallel lists: files, and upload
 * aliases generated per file. Picking goes through SelectFileActivity. openFileSelector registers
 * this view on EventCenter, and update takes the matching ResultEvent, adds the file and alias,
 * writes both lists to the visit cache, and adds a row to attachContainer. setCusFormValue
 * rebuilds the lists and rows from cached JSON arrays, and getUploadJson describes the files for
 * submission.
 */
package com.wellavan.lightapp.kehu.view;

import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.upload.submit.UploadTaskSubmitter;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;
import com.wellavan.lightapp.im.activity.SelectFileActivity;
import com.wellavan.lightapp.view.event.EventCenter;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.visit.util.VisitUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Observable;
import java.util.Observer;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 设置附件界面
 */
public class AttachUploadView_vertical  extends CMCustomView implements Observer{
	private View mustMark;
	private View bottomLine;
	private View horizontalLayout;
	private View verticalLayout;
	protected boolean verticalShow = false;
	private ImageView scanButtonH;
	private ImageView scanButtonV;
	private TextView labelView;
	private EditText inputH;
	private EditText inputV;
	private Context context;
	LinearLayout attachContainer;//添加附件容器
	
	/**
	 * files and aliases must stay index-aligned. getUploadJson pairs files.get(i) with
	 * aliases.get(i), and saveAttachments stores them as two arrays of equal order.
	 */
	ArrayList<File> files = new ArrayList<File>();// 需要上传的附件
	ArrayList<String> aliases = new ArrayList<String>();// 附件对应的别名
	/**
	 * Holds each row's delete icon in the order the rows were added.
	 */
	List<ImageView> deleteButtons = new ArrayList<ImageView>();
	
	/**
	 * Written into the "url" key of getUploadJson. When it is null or empty, an empty string is
	 * written instead.
	 */
	private String formPrefix;

	@Override
	public void setBottomLineStatus(boolean lineStatus){
		bottomLine.setVisibility(lineStatus?View.VISIBLE:View.GONE);
	}

	
	public AttachUploadView_vertical(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;

		LayoutInflater mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mInflater.inflate(R.layout.cm_layout_custview_scancodeview_vertical, this);
		/**
		 * 左边label下方的必填星号
		 */
		mustMark = findViewById(R.id.ivMust);

		this.bottomLine = findViewById(R.id.bottomLine);
		
		attachContainer = (LinearLayout)findViewById(R.id.custview_id_attach_lay);
		attachContainer.setVisibility(View.VISIBLE);

		labelView = (TextView) findViewById(R.id.custview_id_scanview_label);

		horizontalLayout = findViewById(R.id.custview_id_scanview_ll_h);
		scanButtonH = (ImageView) findViewById(R.id.ivScan_h);
		scanButtonH.setImageResource(R.drawable.cm_attach_selector);
		inputH = (EditText) findViewById(R.id.custview_id_scanview_inputtext_h);

		verticalLayout = findViewById(R.id.custview_id_scanview_ll_v);
		scanButtonV = (ImageView) findViewById(R.id.ivScan_v);
		scanButtonV.setImageResource(R.drawable.cm_attach_selector);
		inputV = (EditText) findViewById(R.id.custview_id_scanview_inputtext_v);

		scanButtonH.setOnClickListener(new AttachUploadViewVerticalClickListener(this));
		scanButtonV.setOnClickListener(new AttachUploadViewVerticalAddListener(this));
		
		
		// The customText styleable is read by index. Index 0 is the hint, 1 the value, 2 and 3 the
		// input and hint colors, 4 the label color, 5 the label text, 6 the input size and 7 the
		// label size.
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs,
					com.welmerex.gaea.client.base.R.styleable.customText);
			float inputTextSize = a.getFloat(6, 16.0F);
			float labelSize = a.getFloat(7, 14.0F);
			
			int labelColor = a.getColor(4, 0xFF666666);
			
			int inputTextColor = a.getColor(2, 0xFF1A1A1A);
			int hintColor = a.getColor(3, 0xFFCCCCCC);
			CharSequence value = a.getText(1);
			CharSequence hint = a.getText(0);
			CharSequence labelText = a.getText(5);
			
			// Both input fields get the same style, so switching layouts with setVerShow keeps
			// their look.
			inputH.setTextSize(inputTextSize);
			inputV.setTextSize(inputTextSize);
			labelView.setTextSize(labelSize);
			inputH.setTextColor(inputTextColor);
			inputV.setTextColor(inputTextColor);
			inputH.setHintTextColor(hintColor);
			inputV.setHintTextColor(hintColor);
			labelView.setTextColor(labelColor);
			if (value != null) {
				inputH.setText(value);
				inputV.setText(value);
			}
			if (hint != null) {
				inputH.setHint(hint);
				inputV.setHint(hint);
			}
			if (labelText != null) {
				labelView.setText(labelText);
			}
			a.recycle();
		}
		
	}

	// 添加附件视图
	public void addAttachView(File file){
		final View attachView = LayoutInflater.from(context).inflate(R.layout.cm_attach_item, null);
		ImageView type = (ImageView)attachView.findViewById(R.id.attach_img_type);
		TextView name = (TextView)attachView.findViewById(R.id.attach_tv_name);
		ImageView deleteButton = (ImageView)attachView.findViewById(R.id.attach_img_del);

		String extensionName = FileUtil.getFileExtension(file.getName());
		type.setImageDrawable(com.wellavan.lightapp.docmanager.DocManagerUtils.getFileIcon(context, extensionName));
		name.setText(file.getName());
		// The tag is the index of the file this row shows. It is only correct when the file was
		// appended to files before this call, as update and setCusFormValue both do. With three
		// files, the tag is 2.
		deleteButton.setTag(files.size()-1);
		deleteButton.setOnClickListener(new AttachUploadViewVerticalRemoveListener(this));
		deleteButtons.add(deleteButton);

		attachContainer.addView(attachView);
	} 

	@Override
	public CharSequence getLabel() {
		return labelView.getText().toString();
	}

	@Override
	public CharSequence getValue() {
		return "";
	}
	
	@Override
	public void setValue(String codeValue) {
	
	}

	
	/**
	 * 打开文件选择器
	 */
	public void openFileSelector(){
		// The observer is registered only while the picker is open and removed in update once a
		// matching result arrives, or when this view is detached.
		EventCenter.getInstance().addObserver(this);//监听文件选择成功后的通知
		
		Intent intent = new Intent(context, SelectFileActivity.class);
		intent.putExtra("returnTo", returnTo);
		context.startActivity(intent);
	}
	
	@Override
	public void update(Observable observable, Object data) {
		if (data != null && data instanceof ResultEvent) {
			// Results for other targets are ignored, and this view stays registered for them.
			if (returnTo.equals(((ResultEvent) data).target)) {
				HashMap<String, Object> returnData = (HashMap<String, Object>) ((ResultEvent) data).data;
				// Unregisters as soon as the target matches, even if the result then lacks
				// filePath or fileName. A later pick needs openFileSelector again.
				EventCenter.getInstance().deleteObserver(this);
				if (returnData != null) {
					if (returnData.containsKey("filePath")
							&& returnData.containsKey("fileName")) {

						File file = new File(String.valueOf(returnData.get("filePath")));
						// A path that no longer exists on disk is dropped without a message.
						if (file.exists()) {
							files.add(file);
							aliases.add(UploadTaskSubmitter.generateTaskId(file.getName()));
							// Saves the cache before the row is inflated, so the stored arrays
							// already include the new file.
							saveAttachments();
							
							addAttachView(file);
						} 
					}
				}
			}
		}  
	}
	
	public ArrayList<File> getFiles(){
		return files;
	}
	
	public ArrayList<String> getAliases(){
		return aliases;
	}
	
	/**
	 * For example, with no prefix and one 2048-byte file "a.pdf" with alias "X", this returns
	 * {"url":"","data":[{"name":"a.pdf","size":2048,"alias":"X"}]}. It returns "" when there are
	 * no files or when building the JSON throws.
	 */
	public String getUploadJson(){
		String uploadInfo = "";
		
		if(files.size() == 0){
			return uploadInfo;
		}
		
		try {
			JSONObject jsonObject = new JSONObject();
			
			if (!TextUtils.isEmpty(formPrefix)) {
				jsonObject.put("url",formPrefix );
			}else {
				jsonObject.put("url", "");
			}
			
			JSONArray jsonArray = new JSONArray();
			for(int index=0;index<files.size();index++){
				
				JSONObject obj = new JSONObject();
				obj.put("name", files.get(index).getName());// 使用本地文件的文件名
				// File.length() reports the size in bytes at call time, not at the time the file
				// was picked.
				obj.put("size", files.get(index).length());
				obj.put("alias", aliases.get(index));
				
				jsonArray.put(obj);
			}
			
			jsonObject.put("data", jsonArray);
			
			uploadInfo = jsonObject.toString();
			
		} catch (Exception e) {
			return uploadInfo;
		}
	
		return uploadInfo;
		
	}
	
	/**
	 * Stores the file paths and aliases as two JSON array strings under this view's cache id and
	 * code. Nothing is written when the cache id is empty.
	 */
	public void saveAttachments(){
		JSONArray jsonArray = new JSONArray();
		for(int i=0; i < files.size(); i++){
			jsonArray.put(files.get(i).getPath());
		}
		
		JSONArray aliasArray = new JSONArray();
		for(int i=0; i < aliases.size(); i++){
			aliasArray.put(aliases.get(i));
		}
		
		/**
		 * 当已经选择的附件都取消时，删除缓存
		 */
		if(!TextUtils.isEmpty(getCacheId())){
			// An empty list in either array removes this field's cache entry instead of storing
			// empty arrays.
			if(jsonArray.length() == 0 || aliasArray.length()==0){
				SeniorVisitCacheManager mCacheManager = SeniorVisitCacheManager.getInstance(this.getContext());
				mCacheManager.deleteByCacheIdAndCode(getCacheId(), getCode());
			}else{
				VisitUtils.saveVisitCacheWithExtra(this.getContext(),getCacheId(),  getCode(), jsonArray.toString(), aliasArray.toString());// 添加别名
			}
		}
	}
	
	public void setLabelColor(int color) {
		labelView.setTextColor(color);
	}

	public void setLabelSize(float size) {
		labelView.setTextSize(size);
	}
	@Override
	public void setMustinput(String value)
	{
		super.setMustinput(value);
		//必填时只显示星号
		if("1".equals(value)){
			mustMark.setVisibility(View.VISIBLE);
		}
	};
	
	@Override
	public void setLabel(CharSequence label) {
		labelView.setText(label);
	}

	/**
	 * In vertical mode the label takes the full width above the vertical input row. Otherwise the
	 * label is fixed at 80 dp beside the horizontal row.
	 */
	public void setVerShow(boolean verticalShow) {
		this.verticalShow = verticalShow;
		if (verticalShow) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) labelView
					.getLayoutParams();
			params.width = LayoutParams.MATCH_PARENT;
			labelView.setLayoutParams(params);
			horizontalLayout.setVisibility(View.GONE);
			verticalLayout.setVisibility(View.VISIBLE);
		} else {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) labelView
					.getLayoutParams();
			params.width = StringUtils.dpToPx(context, 80);
			labelView.setLayoutParams(params);
			horizontalLayout.setVisibility(View.VISIBLE);
			verticalLayout.setVisibility(View.GONE);
		}
	}


	public void setCusFormPrefix(String url){
		this.formPrefix = url;
	}

	/**
	 * Rebuilds the lists and rows from the cached path and alias arrays written by
	 * saveAttachments. Entries are appended, not replacing any already present, and the cache is
	 * not rewritten here.
	 */
	public void setCusFormValue(String cusVals,String alias) {

		try {
			JSONArray arrs = new JSONArray(cusVals);
			JSONArray arrAlias = new JSONArray(alias);
			for(int index =0;index<arrs.length();index++){
					String path = arrs.getString(index);
					// If the alias array is shorter than the path array, getString throws here.
					// The catch then stops the restore, and files added earlier in the loop
					// remain.
					String aliaName = arrAlias.getString(index);

					File file = new File(path);
					// Cached paths whose file no longer exists are skipped together with their
					// alias, so both lists stay aligned.
					if (file.exists()) {
						files.add(file);
						aliases.add(aliaName);
						addAttachView(file);
					}


			}
		} catch (Exception e) {}

	}

	@Override
	protected void onDetachedFromWindow() {
		EventCenter.getInstance().deleteObserver(this);
		super.onDetachedFromWindow();
	}
}
