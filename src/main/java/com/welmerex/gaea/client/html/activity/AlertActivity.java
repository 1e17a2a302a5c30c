/*
 * Shows the current alert page as a dialog-styled activity and runs its buttons' actions. onCreate
 * takes the current form page, picks a displayable Context by walking back past form pages in the
 * page cache, sets the icon and buttons by alert type, and registers with ActivityStack. onDestroy
 * removes the page from each cache that holds it. submitForm and showPendingAlert read the page
 * and context fields set in onCreate, so they only work once onCreate has run.
 */
package com.welmerex.gaea.client.html.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ActivityStack;
import com.welmerex.gaea.client.base.window.DialogManager;
import com.welmerex.gaea.client.constant.AlertType;
import com.welmerex.gaea.client.core.ActivityUtils;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.core.FileUtils2;
import com.welmerex.gaea.client.engine.page.AppRuntime;
import com.welmerex.gaea.client.engine.page.PageCache;
import com.welmerex.gaea.client.engine.runtime.AppContext;
import com.welmerex.gaea.client.engine.runtime.PageHolder;
import com.welmerex.gaea.client.engine.runtime.PageRequest;
import com.welmerex.gaea.client.html.HtmlFormPage;
import com.welmerex.gaea.client.html.HtmlPage;
import com.welmerex.gaea.client.html.model.HtmlAction;
import com.welmerex.wellavan.client.R;

import java.io.File;
import java.util.Iterator;

public class AlertActivity extends Activity{
	
	/**
	 * Alert page taken from ActivityUtils.getCurrentFormPage in onCreate. Both action methods read
	 * it, and onDestroy uses it to find the page in the caches.
	 */
	HtmlFormPage page = null;
	/**
	 * Activity that URLs are opened in and requests are sent with. It is chosen in onCreate and
	 * replaced by the fallback context when null or finishing.
	 */
	Context context = null;
	
	/**
	 * If the page still holds form data, builds one PageRequest from it and sends it. Otherwise it
	 * opens each action of the page that has a non-empty URL.
	 */
	final void submitForm() {
		if (page.formData != null) {
			PageRequest request = new PageRequest();
			request.url = "";
			request.enctype = "";
			request.charset = page.encoding;
			request.method = page.method;
			request.token = page.token;
			if (page.appName != null && page.appName.length() > 0) {
				request.appName = page.appName;
			} else {
				request.appName = "";
			}
			HtmlAction action = null;
			// Each pass overwrites url and actionType, so the last action in the list decides
			// both.
			for (int i = 0; i < page.actions.size(); i++) {
				action = (HtmlAction) page.actions.get(i);
				request.url = action.value.trim();
				request.actionType = action.type.shortValue();
			}
			if (request.url == null) {
				request.url = "";
			}
			// Params are only filled and the request only sent when the page names an app. With an
			// empty appName nothing is sent and formData is kept.
			if (request.appName.length() > 0) {
                if (request.url.length() > 0) {
                    request.params.put("url", request.url);
                }
                // Encodings become codes: empty or any other value gives "1", and
                // "multipart/form-data" in any case gives "2". The method below maps the same way,
                // with "post" giving "2".
                if (request.enctype.length() <= 0) {
                    request.params.put("enctype", "1");
                }
                else if (request.enctype.equalsIgnoreCase("multipart/form-data")) {
                    request.params.put("enctype", "2");
                }
                else {
                    request.params.put("enctype", "1");
                }
                // An empty charset falls back to "GB2312".
                request.params.put("charset", "".equals(request.charset) ? "GB2312" : request.charset);
                // a form value for method
                if (request.method.length() <= 0) {
                    request.params.put("method", "1");
                } else if (request.method.equalsIgnoreCase("post")) {
                    request.params.put("method", "2");
                } else {
                    request.params.put("method", "1");
                }
				String key = null;
				String value = null;
				for (Iterator<String> iterator = page.formData.keySet().iterator(); iterator.hasNext();) {
					key = iterator.next();
					value = (String) page.formData.get(key);
				    
				    // Plain fields are keyed "#" plus the key, so key "name" gives "#name".
				    StringBuffer buffer = new StringBuffer();
				    buffer.append('#').append(key);
				    
				    // Values starting with "tempfilepath:" carry a local path after that
				    // 13-character prefix, so "tempfilepath:/sdcard/a.jpg" becomes
				    // "/sdcard/a.jpg". Such a field is sent only as a file, and only if the file
				    // exists; a missing file drops the field.
				    if (value != null && value.startsWith("tempfilepath:")) {
					    value = value.substring(13);
					    
					    File file = new File(value);
	                    if(file.exists()){ 
	                        
	                        // delete(0, length) clears the previous key, so the new key starts
	                        // from an empty buffer.
	                        buffer.delete(0, buffer.length());
	                        buffer.append('@').append(key).append(".filename");
	                        request.fileParams.put(buffer.toString(), FileUtils2.getFileName(value));
	                        
	                        buffer.delete(0, buffer.length());
	                        // For key "photo" and a 2048-byte file, the entries are
	                        // "@photo.filename" mapped to the file name and "@photo.data=2048"
	                        // mapped to the path.
	                        buffer.append('@').append(key).append(".data");
	                        buffer.append('=').append(file.length());
	                        request.fileParams.put(buffer.toString(), value);
	                    }
					    
					} else {
				    request.params.put(buffer.toString(), value);
				}
				}
				// Clearing and nulling formData before sending means a later call takes the action
				// branch instead of sending the form again.
				page.formData.clear();
				page.formData = null;
				AppContext.getInstance().sendRequest(1, request, context);
			}

		}else if(page!=null&&page.actions!=null){
			HtmlAction action = null;
			for (int i = 0; i < page.actions.size(); i++) {
				action = (HtmlAction) page.actions.get(i);
				if(action.value.length()>0){
					// The resolved URL is written back into the action, so later calls start from
					// the resolved value.
					action.value = page.resolveUrl(action.value);
					page.openUrl(action, null, false,(Activity)context);
				}
			}
		}
	}
	
	/**
	 * When defaultUrl is set, opens it resolved, as an action built with type 1. Otherwise it
	 * opens each fallback action with a non-empty URL, resolving that URL in place first.
	 */
	final void showPendingAlert() {

		if(page!=null&& page.defaultUrl !=null && page.defaultUrl.length()>0){
			String url = page.resolveUrl(page.defaultUrl);
			HtmlAction action = new HtmlAction(url, (short) 1);
			page.openUrl(action, null, false,(Activity)context);
		}else if(page!=null && page.fallbackActions!=null){
			for(int i = 0; i < page.fallbackActions.size(); i++){
				HtmlAction action = (HtmlAction)page.fallbackActions.get(i);
				
				if(action.value.length() > 0){
					action.value = page.resolveUrl(action.value);
					page.openUrl(action, null, false,(Activity)context);
				}
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The title feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	    setContentView(R.layout.alert_layout_new);
	    
	    TextView button1 = (TextView)findViewById(R.id.button1);
	    TextView button2 = (TextView)findViewById(R.id.button2);
	    TextView button3 = (TextView)findViewById(R.id.button3);
	    View idDiv = (View)findViewById(R.id.id_dialog_divider);
	    TextView messageView = (TextView)findViewById(R.id.message);
	    ImageView iconView = (ImageView)findViewById(R.id.icon);
	    
	    AppContext appContext = AppContext.getInstance();
	    // Page holder 0 drives the alert. Without it or its current cache, page stays null, so the
	    // setContext call below throws and the activity finishes.
	    PageHolder pageHolder = (PageHolder)appContext.getPageHolder((short) 0);
        Activity topActivity = ActivityUtils.getTopActivity();
        
        if (pageHolder != null) {
        	PageCache cache = ((AppRuntime)pageHolder).getCurrentCache();
        	
	    	if (cache != null) {
	    		
	    		page = ActivityUtils.getCurrentFormPage();
			    if (cache.size() > 0) {
			    	HtmlPage p = (HtmlPage)cache.getPages().get(cache.size() - 1);
			    	// When the cache is not rotatable, this activity is locked to portrait, except
			    	// under the named settings root.
			    	if (!cache.rotatable && !cache.rootName.equals("home_gaea_setting_pad@welmerex")) {
						this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
					}
			    	//当弹出Alert时，当前界面是一个可能是Dialog类型，该页面不能显示，所以需要找到可显示的Context
			    	int size = 2;
			    	// Walks backward past form pages so the context belongs to a displayable page.
			    	// For pages [A, B(form), C(form)], p goes C, then B at index 1, then A at
			    	// index 0, and stops because A is not a form page. If every page is a form
			    	// page, it stops at index 0 anyway.
			    	while(p instanceof HtmlFormPage && cache.size() - size >= 0){
			    		p = (HtmlPage) cache.getPages().get(cache.size() - size);
			    		size++;
			    	
			    	}
			    	context = p.context;
			        if(p!=null&&p.token!=null&&p.token.length()>0){
			        	// The chosen page's token replaces the alert page's token, so a form
			        	// submitted from the alert carries it.
			        	page.token = p.token;
			        }
			        //如果前一个窗口是AppManagerActivity且下一个窗口是桌面
			        //那么上下文还是该为AppManagerActivity否则点击弹出框上的按钮时桌面返回到最上面
			        if(topActivity!=null){
				        if(topActivity.getClass().getName().indexOf("AppManagerActivity")>=0&&
				        		context.getClass().getName().indexOf("AppDesktop")>=0){
				        	context = topActivity;
				        }
			        }
			       
			    }else{
			    	context = ActivityStack.getDefaultContext();
			    }
			    
	        }
        }
        // A null or finishing context is swapped for ActivityStack's fallback before any action
        // method can use it.
        if (context == null|| ((Activity)context).isFinishing()) {
    		context = ActivityStack.getFallbackContext();
		}
	    
	    try {
	    	page.setContext(this);
    	} catch (Exception e) {
    		finish();
    		return;
    	}
	    
	    String title = page.title;
	    String text = DisplayUtils.formatMessage(page.message);
	    
	    // Info icon is the default; the alarm, error and ask types each pick their own.
	    int icon = R.drawable.msgbox_info;
		if (page.type == AlertType.ALERT_ALARM) {
			icon = R.drawable.msgbox_alarm;
		} else if (page.type == AlertType.ALERT_ERROR) {
			icon = R.drawable.msgbox_error;
		} else if (page.type == AlertType.ALERT_ASK) {
			icon = R.drawable.msgbox_ask;
		}
		
	    // Ask alerts show the first two buttons, with OK and cancel listeners, and hide the third.
	    // All other types show only the third button and hide the divider.
	    if(AlertType.ALERT_ASK==page.type){
	    	iconView.setImageResource(icon);
	    	messageView.setText(text);
	    	button3.setVisibility(View.GONE);
	    	button1.setOnClickListener(new AlertOkListener(AlertActivity.this));
	    	button2.setOnClickListener(new AlertCancelListener(AlertActivity.this));
	    }
	    else{
	    	
	    	button3.setVisibility(View.VISIBLE);
	    	button1.setVisibility(View.GONE);
	    	button2.setVisibility(View.GONE);
	    	idDiv.setVisibility(View.GONE);
	    	
		    // A message that is empty or exactly "\n\t" counts as no message, so the single button
		    // gets the close listener rather than the confirm listener.
		    if(text!=null&&!text.equals("\n\t")&&!text.equals("")){
		    	iconView.setImageResource(icon);
		    	messageView.setText(text);
		    	button3.setOnClickListener(new AlertConfirmListener(AlertActivity.this));
		
			}else {
				iconView.setImageResource(icon);
				if(text!=null)
				messageView.setText(text);
				button3.setOnClickListener(new AlertCloseListener(AlertActivity.this));
			
			}
	    }
		
		String target = getIntent().getStringExtra("target");
		
		// With target "self", the activity under the alert is finished unless it is the desktop.
		// Its DialogManager is first asked to close dialog 1, and any error there is ignored.
		if ("self".equals(target) && topActivity!=null && topActivity.getClass().getName().indexOf("AppDesktop")<0) {
			try {
				DialogManager.getInstance(topActivity).closeDialog((short) 1);
			} catch (Exception e) {
			}
			topActivity.finish();
		}
		
		page.alertFlag = false;
		
    	ActivityStack.registerActivity(this);
    	
	}
	
	 @Override
	  protected void onDestroy() {
			super.onDestroy();
			ActivityStack.unregisterActivity(this);
    	    
    	    // Scans caches from last to first and removes the alert page from each cache that
    	    // contains it.
    	    AppRuntime pageHolder = (AppRuntime)((AppContext)AppContext.getInstance()).getPageHolder((short) 0);
    		if (pageHolder != null) {
    			int cacheCount = pageHolder.getCacheCount();
    			 for(int i = cacheCount - 1; i >= 0; i --){
    				 PageCache cache = (PageCache)pageHolder.getCaches().get(i);
     				if (cache != null) {
     					int pageIndex = (cache.getPages().indexOf(page));
         				if(pageIndex >= 0){
         					pageHolder.removePage(cache, page);
         					
         					if(cache.size() < 0){ 
                                pageHolder.getCaches().remove(pageHolder.cacheIndex);
                                pageHolder.cacheIndex--;
                    }
         				}
     		  }
    		}
    		}
	  }
	 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returns false without calling super, so none of the base Activity key handling runs.
		return false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Clears any pending link on the page each time the alert comes back to the foreground.
		if(page != null)
		page.pendingLink = null;
	}
}
