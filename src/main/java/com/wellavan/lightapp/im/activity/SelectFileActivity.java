/*
 * Lets the user browse folders and pick one existing file. The file's absolute path comes back as
 * the "filename" result extra, and when the returnTo extra is set, a ResultEvent also carries its
 * path, name, size and type. The browsing root is external storage when that is readable,
 * otherwise the parent of the project files directory. useExternalStorage decides whether
 * selectedPath holds an absolute path or one relative to rootDir. navigateTo drives every move:
 * for a directory it reloads the list through refreshList and rebuilds the breadcrumb bar, and for
 * a file it enables the confirm button; currentDir and stepsBack survive recreation through
 * onSaveInstanceState and onCreate.
 */
package com.wellavan.lightapp.im.activity;

import android.app.ListActivity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.MeasureSpec;
import android.view.View.OnClickListener;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.welmerex.gaea.client.storage.GlobalSettings;
import com.welmerex.gaea.client.util.AppHelper;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.lightapp.im.adapter.CustFileItemView;
import com.wellavan.lightapp.docmanager.DocManagerUtils;
import com.wellavan.lightapp.im.adapter.FileListAdapter;
import com.wellavan.lightapp.im.adapter.IconItem;
import com.wellavan.lightapp.view.CustomToast;
import com.wellavan.lightapp.view.event.ResultEvent;
import com.wellavan.lightapp.view.event.ResultEventCenter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SelectFileActivity extends ListActivity implements OnClickListener
{
  /** Overall directory */
  private File rootDir;
  /** Current directory */
  private File currentDir = new File("");
  /** Whether to use external storage */
  private boolean useExternalStorage = false;
  /** External storage path */
  private String externalStoragePath = "";
  /** Save folders in current directory */
  private List<IconItem> directoryItems = new ArrayList<IconItem>();
  /** Save files in the current directory */
  private List<IconItem> fileItems = new ArrayList<IconItem>();
  /** Folders whose path is the external storage path */
  private List<IconItem> rootItems = new ArrayList<IconItem>();
  /** Data source */
  List<IconItem> displayItems = new ArrayList<IconItem>();
  
  HorizontalScrollView switchBarScroll;
  LinearLayout switchBar;
  
  private String selectedPath;
  private File contextFile = new File("");
  private String contextText;
  /**
   * Counts folders entered by tapping; goToParent lowers it but not below zero, and the Back key
   * resets it to zero.
   */
  private int stepsBack;
  private ImageView backButton;
  private TextView confirmButton;
  private LinearLayout directoryInputLayout;
  /** After select success, need to tell the original class to get the path */
  private String returnTo;
  
  private void appendAll(List<IconItem> target, List<IconItem> source)
  {
    int count = source.size();
    for(int i = 0; i < count; i++)
    {
      target.add(source.get(i));
    }
  }
  
  private boolean isDirectoryInputVisible(){
	  return directoryInputLayout != null && directoryInputLayout.getVisibility() == View.VISIBLE;
  }
  
  private String toRelativePath(File path)
  {
    // In external-storage mode the absolute path is returned unchanged. Otherwise the root prefix
    // is cut off: with root /r, /r/docs gives /docs, and /r itself gives "/", which is also used
    // if substring fails.
    String s = path.getAbsolutePath();
    if (!useExternalStorage)
    {
      String root = rootDir.getAbsolutePath();
      if (s.startsWith(root))
      {
        try
        {
          s = s.substring(root.length());
        }
        catch (Exception err)
        {
          s = "/";
        }        
        if (s.equals(""))
        {
          s = "/";
        }
      }
    }
    return s;
  }
  
  /// Set the result and return
  private void confirmSelection()
  {
    File path;
    // Resolves selectedPath the way navigateTo does: as an absolute path in external mode, under
    // rootDir otherwise.
    if (useExternalStorage)
    {
      path = new File(selectedPath);
    }
    else
    {
      path = new File(rootDir, selectedPath);
    }
    // Directories are ignored, so confirming while a folder is selected does nothing; a file that
    // does not exist only shows a toast.
    if (!path.isDirectory())
    {
      if(!path.exists()){
    	CustomToast.showToast(this, getString(R.string.no_file), 0);  
      }else{
        // The result is returned on the intent that started this activity, so the caller's own
        // extras come back with it.
        Intent intent = getIntent();
        String filename = path.getAbsolutePath();
        intent.putExtra("filename", filename);
        setResult(RESULT_OK, intent);
        if (!TextUtils.isEmpty(returnTo)) {
			Map<String, String> params = new HashMap<String, String>();
			params.put("filePath", filename);
			params.put("fileName", path.getName());
			// fileSize is File.length in bytes, written as a string.
			params.put("fileSize", "" + path.length());
			if (path.getName().indexOf(".") != -1) {
				// The type is the text after the first dot in the file name, so "/a.b/c.txt"
				// yields "txt" and "x.tar.gz" yields "tar.gz".
				String ext = path.getName().substring(path.getName().indexOf(".") + 1);
				// A name ending in a dot, such as "draft.", gives an empty extension and is
				// reported as "other", like a name with no dot.
				if (TextUtils.isEmpty(ext)) {
					params.put("fileType", "other");
				} else {
					params.put("fileType",ext);
				}
			} else {
				params.put("fileType", "other");
			}
			
			ResultEvent event = new ResultEvent();
			event.name = returnTo;
			event.data = params;
			ResultEventCenter.getInstance().notifyObservers(event);
		}
        
        back();
      }

    }
  }
  
  private void back()
  {
    finish();
    overridePendingTransition(R.anim.slide_left_in,
        R.anim.slide_right_out);
  }
  
 private void scrollSwitchBar(final int back)
 {

   // Posting to a Handler defers the scroll until after the current message, when the new
   // breadcrumb views are already added; FOCUS_RIGHT then shows the deepest segment.
   new Handler().post(new Runnable(){

    public void run() {
       switchBarScroll.fullScroll(HorizontalScrollView.FOCUS_RIGHT);
    }});

 }
  
  void navigateTo(File path)
  {
    if (path == null)  
    {
      return;
    }
    if (path.isDirectory())
    {
      // Returning here also skips the selection and breadcrumb update, so opening the folder that
      // is already shown changes nothing.
      if (path.equals(currentDir))
      {
        return;
      }
      currentDir = path;
      refreshList();
    }
    // For a file, currentDir and the list stay as they are; only selectedPath and the confirm
    // button change.
    String relpath = toRelativePath(path);
    selectedPath = relpath;
    // In relative mode the path is resolved against rootDir before it is checked.
    File tmpFile=useExternalStorage ? new File(selectedPath) : new File(rootDir, selectedPath);
    boolean isFile=tmpFile.isFile();
    if(true == isFile){
    	confirmButton.setBackgroundResource(R.drawable.daily_btn_ok);
    	confirmButton.setTextColor(Color.WHITE);
    	confirmButton.setEnabled(true);
    }else{
    	confirmButton.setBackgroundResource(R.drawable.daily_btn_no_data);
    	confirmButton.setTextColor(Color.rgb(153, 153, 153));
    	confirmButton.setEnabled(false);
    	//改变switchbar的处理
    	String texts = relpath;
    	// For example, "/docs/work/" is trimmed to "docs/work" before splitting, and the relative
    	// root "/" becomes empty. In external mode the path is absolute, so each folder from the
    	// filesystem root gets an item.
    	if(texts.startsWith("/")){
    		texts = texts.substring(1);
    	}
    	String paths = texts;
    	if(paths.endsWith("/")){
    		paths = paths.substring(0,paths.length()-1);		
    	}
    	ArrayList<String> pathList = new ArrayList<String>();
    	StringUtils.splitPath(paths,'/',pathList);
    	//add one item per path segment, then scroll the switchbar to the end.
	        switchBar.removeAllViews();
	    	int totalWidth = 0;
			for (int i = 0; i < pathList.size(); i++) {			
				// Each crumb gets its index, and FileItemClickListener gets the whole segment list
				// to handle a tap on it.
				CustFileItemView fileView = new CustFileItemView(this,null);
				fileView.setText(pathList.get(i));
				fileView.setPosition(i);
				fileView.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
			        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				totalWidth += fileView.getMeasuredWidth();
				fileView.setOnClickListener(new FileItemClickListener(this,fileView,pathList));
				switchBar.addView(fileView);
			}	
			scrollSwitchBar(totalWidth);
    }
  }
  
  private void goToParent()
  {
    if (stepsBack > 0)
    {
      stepsBack--;
    }
    // At rootDir the call stops here, so this path never climbs above the browsing root.
    if (!currentDir.getAbsolutePath().equals(rootDir.getAbsolutePath()))
    {      
      navigateTo(currentDir.getParentFile());
    }
  }

  /**
   * Refresh file list
   */
  private void refreshList()
  {
    // listFiles returns null for an unreadable path or a non-directory; the lists then stay empty
    // and the empty view set in onCreate appears.
    File[] children = currentDir.listFiles();
    displayItems.clear();
    directoryItems.clear();
    fileItems.clear();
    rootItems.clear();
    if (children != null)
    {
      for (File child: children)
      {
        if (child.isDirectory())
        {
        	// The folder whose absolute path equals the external storage path is kept apart in
        	// rootItems and listed before the sorted folders.
        	if(child.getAbsolutePath().equals(externalStoragePath)){
        		// create folder item
                Drawable icon = getResources().getDrawable(R.drawable.folder);
                IconItem item = new IconItem(child.getName(), icon);
                rootItems.add(item);
        	}else{
                // create folder item
                Drawable icon = getResources().getDrawable(R.drawable.folder);
                IconItem item = new IconItem(child.getName(), icon);
                directoryItems.add(item);
        	} 
        }
        else if (child.isFile())
        {
          // create file item
          Drawable icon = DocManagerUtils.getFileIcon(this, FileUtil.getFileExtension(child.getName()));
          IconItem item = new IconItem(child.getName(), icon);
          // Only file items are flagged checked; folder items are not.
          item.checked = true;
          fileItems.add(item);
        }
      }
      
    }
    
    
    
    // sort directories and files
    Collections.sort(directoryItems);
    Collections.sort(fileItems);
    
    // seperate directories and files
    appendAll(displayItems, rootItems);
    appendAll(displayItems, directoryItems);
    appendAll(displayItems, fileItems);
    
    // A new adapter is installed on every refresh, so a selectedPosition set in onListItemClick is
    // dropped when the folder changes.
    FileListAdapter adapter = new FileListAdapter(this);
    adapter.setItems(displayItems);
    setListAdapter(adapter);
  }


  @Override
  public void onClick(View v)
  {
    switch (v.getId())
    {  
      case R.id.im_topbar_iv_left:
    	back();
        break;
        
      case R.id.im_topbar_tv_right:
    	confirmSelection();
        break;
    }
  }
  
  private void initExternalStoragePath()
  {
    externalStoragePath = Environment.getExternalStorageDirectory().getAbsolutePath();
  }
  
  @Override
  public void onBackPressed()
  {
    back();    
  }
   
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    AppHelper.requestNoTitle(this);
    setContentView(R.layout.im_layout_filelist);

    backButton = (ImageView)findViewById(R.id.im_topbar_iv_left);
    backButton.setOnClickListener(this);
    TextView textView = (TextView)findViewById(R.id.im_topbar_tv_center);
    textView.setText(getString(R.string.file_select));

    confirmButton = (TextView)findViewById(R.id.im_topbar_tv_right);
    confirmButton.setText(getString(R.string.ok));
    confirmButton.setOnClickListener(this);
    switchBarScroll = (HorizontalScrollView)findViewById(R.id.fielselect_switchbar_hscroll); 
    switchBar = (LinearLayout)findViewById(R.id.fielselect_switchbar);  
    getListView().setEmptyView(findViewById(R.id.empty));
    getListView().setCacheColorHint(0);

    initExternalStoragePath();    
    // External storage is used only when its path is non-empty and readable, and this fixes the
    // path mode for the whole session.
    if (!TextUtils.isEmpty(externalStoragePath) && new File(externalStoragePath).canRead())
    {
      useExternalStorage = true;
      rootDir = new File(externalStoragePath);
    }
    else
    {
      useExternalStorage = false;
      rootDir = new File(GlobalSettings.getInstance().getProjectFilesDir());
      // The fallback root is the app's files directory, the parent of the project folder.
      rootDir = rootDir.getParentFile();
    }
    directoryInputLayout = null;
    
    Intent intent = getIntent();
    returnTo = intent.getStringExtra("returnTo");
    
    // The load starts under this path
    String filepath = intent.getStringExtra("filepath");    
    File current = null;
    if(filepath != null && filepath.length() > 0)
    {
      current = new File(filepath);
    }
    else
    {
      current = rootDir;
    }
    // select the starting path
    if (current != null)
    {
      // selectedPath is preset from the starting path; navigateTo recomputes it below.
      selectedPath = toRelativePath(current);
    }
    stepsBack = 0;
    if (savedInstanceState != null)
    {
      // A saved directory replaces the intent's start path, so a recreated activity reopens the
      // folder the user was in.
      current = new File(savedInstanceState.getString("current_directory"));
      contextFile = new File(savedInstanceState.getString("context_file"));
      contextText = savedInstanceState.getString("context_text");
      stepsBack = savedInstanceState.getInt("steps_back");
    }    
    navigateTo(current); 
  }
  
  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event)
  {
    boolean result = false;
    // Back finishes the picker directly instead of moving to the parent folder.
    if (keyCode == KeyEvent.KEYCODE_BACK)
    {
      stepsBack = 0;
      back();
      result = true;
    }
    else
    {
      result = super.onKeyDown(keyCode, event);
    }
    return result;
  }
  
  @Override
  protected void onListItemClick(ListView l, View v, int position, long id)
  {
    super.onListItemClick(l, v, position, id);
    // An entry named ".." moves up one level instead of being resolved as a child of currentDir.
    if (displayItems.get(position).name.equals(".."))
    {
      goToParent();
       
    }
    else
    {
      File target = FileUtil.resolveFile(currentDir.getAbsolutePath(), displayItems.get(position).name);
      if (target != null)
      {
        if (target.isDirectory())
        {
          // directory, can open this directory
          stepsBack++;
        }
        else
        {
           FileListAdapter adapter = (FileListAdapter)getListAdapter(); 
           // For a file, the tapped row is marked as selected in the current adapter before
           // navigateTo enables confirm.
           adapter.selectedPosition  = position;
           adapter.notifyDataSetChanged();
        }
        navigateTo(target);
      }
    }
  }
  
  @Override
  protected void onSaveInstanceState(Bundle outState)
  {
    super.onSaveInstanceState(outState);
    // These keys are the ones onCreate reads back when the activity is recreated.
    outState.putString("current_directory", currentDir.getAbsolutePath());
    outState.putString("context_file", contextFile.getAbsolutePath());
    outState.putString("context_text", contextText);
    outState.putBoolean("show_directory_input", isDirectoryInputVisible());
    outState.putInt("steps_back", stepsBack);
  }
}
