/*
 * Backs an HTML select element with either a dropdown Spinner or a scrolling option list. The
 * constructor reads the element's attributes. attachTo then turns each child element into a
 * MenuItem, pads the list up to rowCount, settles the selection and writes the chosen value back
 * into the attributes. createView builds a Spinner, whose click opens a single-choice dialog, when
 * rowCount is at most 1 and multiple is off; otherwise it builds a LinearLayout wrapping the
 * touch-forwarding list. The insert, remove and select methods keep items, labels, both adapters
 * and the stored value attribute in step, and applyFrame submits that value with a form.
 */
package com.welmerex.gaea.client.html.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.welmerex.gaea.client.base.AppContext;
import com.welmerex.gaea.client.core.DisplayUtils;
import com.welmerex.gaea.client.common.AppConfig;
import com.welmerex.gaea.client.common.Dimension;
import com.welmerex.gaea.client.common.FormData;
import com.welmerex.gaea.client.html.customview.MenuItem;
import com.welmerex.gaea.client.html.customview.SingleChoiceAdapter;
import com.welmerex.gaea.client.html.model.AttributeKeys;
import com.welmerex.gaea.client.html.model.AttributeMap;
import com.welmerex.gaea.client.html.model.HtmlElement;
import com.welmerex.wellavan.client.R;

import java.util.ArrayList;

import org.mozilla.javascript.Function;
import org.mozilla.javascript.ScriptableObject;

public class SelectView extends ViewElement{
	public String target;
	public boolean multiple;
	/**
	 * Visible rows; a value above 1, or multiple, switches createView to the list form, and
	 * attachTo pads items with blank entries up to this count.
	 */
	public int rowCount;
	public String value;
	public Function changeHandler;
	public ScriptableObject scope;
	public EChildSelectAdapter listAdapter;
	
	/**
	 * attachTo fills this with real option titles only, while insertOption and refreshLabels
	 * rebuild it from every item.
	 */
	ArrayList labels ;
	Spinner spinner;
	private SelectSpinnerAdapter spinnerAdapter;
	private SelectView$TouchedSelectListView listView;
	private LinearLayout container;
	int selectedIndex;
	/**
	 * The selection restored by onDestroy, and used by selectIndex when the requested item is
	 * disabled yet marked expanded.
	 */
	int defaultIndex;
	/**
	 * One MenuItem per option plus any blank padding entries; expanded marks the current choice
	 * and checked keeps the initial one.
	 */
	ArrayList items;
	int lastSelectedIndex=0;
	private int maxTextLength;
	private Context context;
	public SelectView(HtmlElement element) {
		super(element);
		items = new ArrayList(0);
		// Starts at MATCH_PARENT on both axes; getMarginValue replaces these with measured sizes,
		// and the negative height is what triggers its spinner measurement.
		this.size=new Dimension(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		selectedIndex = defaultIndex= 0;
		labels = new ArrayList();		
		spinnerAdapter = new SelectSpinnerAdapter(this,AppContext.getContext(),
				android.R.layout.simple_spinner_item,labels);
		spinnerAdapter.setDropDownViewResource
		(android.R.layout.simple_spinner_dropdown_item); 
		readAttributes();
	}
	
	/**
	 * Builds the list and its adapter from items, with more than five rows using the themed list
	 * style as a scroll container. refreshView calls this again, so listView and listAdapter are
	 * replaced each time.
	 */
	private void createListView(Context context) {
		if (rowCount<=5)
		{
			listView = new SelectView$TouchedSelectListView(this,context);
		}
		else
		{
			listView = new SelectView$TouchedSelectListView(this,context,null,android.R.attr.listViewStyle);

			listView.setScrollContainer(true);
		}
		listView.setOnScrollListener(new OnScrollListener()
		{

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount)
			{
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState)
			{
			}
			
		});
		// Counts padding entries too.
		int optionCount=items.size();
		if (!multiple)
		{		
			//单选时只保留最后一个选中项，没有选中项时选中第一项
			boolean find=false;
			// Single choice keeps only the last expanded item: with items 0 and 2 expanded, item 2
			// stays and item 0 is cleared. The scan stops above index 0, so when no later item is
			// expanded, item 0 is marked expanded.
			for (int i=optionCount-1;i>0;i--)
			{
				if (((MenuItem)items.get(i)).expanded)
				{
					find=true;
					for (int j=0;j<=optionCount-1;j++)
					{
						if (j!=i)
						{
							((MenuItem)items.get(j)).expanded = false;
						}
					}
					break;
				}
			}
			
			if (!find)
			{
				if (items.size()>0 && items.get(0)!=null)
				{
					((MenuItem)items.get(0)).expanded = true;
				}
			}
		}
		listAdapter = new EChildSelectAdapter(this,context);
		for (int i=0;i<=optionCount-1;i++)
		{
			MenuItem opt =  (MenuItem)items.get(i);
			SelectOptionItem ls = new SelectOptionItem(this,opt);
			
			listAdapter.addItem(ls);

		}		
		listView.setAdapter(listAdapter);
		listView.setBackgroundColor(Color.WHITE);
		listView.setCacheColorHint(android.graphics.Color.TRANSPARENT);
		listView.setDivider(new ColorDrawable(Color.BLACK));
		listView.setDividerHeight(1);
	}
	/**
	 * The overridden performClick replaces the platform dropdown with showChoiceDialog and reports
	 * the click as handled.
	 */
	private void createSpinner(Context context) {
		spinner = new Spinner(context){
			@Override
			public boolean performClick() {
				showChoiceDialog(context);
				return true;
			}
		};
	}
	
	/**
	 * Lists every item, padding included, with selectedIndex pre-checked; a different pick goes
	 * through setSelectedIndex to update the stored value and spinner, and any pick closes the
	 * dialog.
	 */
	private void showChoiceDialog(Context ctx)
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(ctx)
		.setTitle(R.string.pleaseSelect)
		.setSingleChoiceItems(new SingleChoiceAdapter(ctx, items),
				selectedIndex, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog,
							int whichButton) {
						int ix = whichButton;
						if (ix!=selectedIndex)
						{
							setSelectedIndex(ix);
							if (spinnerAdapter!=null)
							{
								spinnerAdapter.notifyDataSetChanged();
							}
						}
						dialog.dismiss();	
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
	}
	
	/**
	 * Runs once from the constructor; rowCount defaults to 1, so an element without that attribute
	 * becomes a spinner. The flag read into selected disables the spinner in createView and
	 * setSelected, and applyFrame skips submission on the same key.
	 */
	private void readAttributes()
	{
		AttributeMap map = getAttributes(); 
		pageId = map.getString(AttributeKeys.keyOf(201),"");
		text = map.getString(AttributeKeys.keyOf(200),"select");
		name = map.getString(AttributeKeys.keyOf(228),"");
		rowCount = map.getInt(AttributeKeys.keyOf(205),1);
		value = map.getString(AttributeKeys.keyOf(220),"");
		target = map.getString(AttributeKeys.keyOf(234),"_blank");
		
		if (map.getBoolean(AttributeKeys.keyOf(231), false))
		{
			multiple = true;
		}
		else
		{
			multiple = false;
		}
		
		if (map.getBoolean(AttributeKeys.keyOf(222), false))
		{
			selected = true;
		}
		else
		{
			selected = false;
		}
		
		if (map.getBoolean(AttributeKeys.keyOf(215), false))
		{
			readOnly = true;
		}
		else
		{
			readOnly = false;
		}
	}
	
	/**
	 * where 0 yields width and 1 yields height; any other value returns 0 and leaves size alone.
	 */
	@Override
	public int getMarginValue(int where, Context context) {
		int result = 0;
		switch (where) {
		case 0: // 宽度
			int pWidth = AppConfig.screenWidth;
			int caWidth = addHintPopup.calcWidth(pWidth);
			if (caWidth>0)
			{
				size.width = caWidth;
			}
			else
			{
				// 用最长的选项文字测量下拉框的尺寸
				Spinner spinner = new Spinner(context);
				ArrayList stringArray = new ArrayList();
				int maxlength=0;
				int maxIndex=0;
				// Because of >=, the last of equally long titles wins. measure(0, 0) passes
				// unspecified specs on both axes, so the throwaway spinner reports its natural
				// size for that one title, which also sets size.height.
				for (int i=0;i<items.size();i++)
				{
					int t=((MenuItem)items.get(i)).title.length();
					if (t>=maxlength)
					{
						maxlength = t;
						maxIndex=i;
					}
					
				}
				if(items.size()>0){
					stringArray.add(((MenuItem)items.get(maxIndex)).title);
				}
				ArrayAdapter<String> stringArrayAdapter = new ArrayAdapter<String>(getPage().pageId,android.R.layout.simple_spinner_item,stringArray); 
				spinner.setAdapter(stringArrayAdapter);
				spinner.measure(0, 0);
				size.width = spinner.getMeasuredWidth();
				size.height = spinner.getMeasuredHeight();
				stringArrayAdapter.clear();
				stringArray.clear();
			}
			
			result = size.width;
			break;
		case 1: // 高度
			
			// A hint height applies only in spinner form. There the spinner measures itself once,
			// while the list form reserves a fixed height per row: rowCount 4 gives 4 × dpToPx(38)
			// single-choice or 4 × dpToPx(50) multiple.
			int cHeight = addHintPopup.calcHeight(0);
			if (cHeight > 0 && rowCount <= 1) {
				size.height = cHeight;
				result = size.height;
			} else if (rowCount <= 1) {
				// size.height begins negative, so the first call measures with the real adapter
				// and later calls reuse the result.
				if (size.height<=0){
					Spinner spinner = new Spinner(context);
					spinner.setAdapter(spinnerAdapter);
					spinner.measure(0, 0);
					size.height = spinner.getMeasuredHeight();
				}
			} else {
				if (this.multiple) {
					size.height = DisplayUtils.dpToPx(50) * rowCount;
				} else {
					size.height = DisplayUtils.dpToPx(38) * rowCount;
				}
			}
			result = size.height;
			break;
		}

		return result;
	}
    public int indexOf(MenuItem opt)
    {
    	return items.indexOf(opt);
    }

	@Override
	public View createView(Context context) {
		// Stored first, because setSelected only rebuilds the spinner adapter once a context is
		// known.
		this.context = context;
        if (rowCount<=1 && multiple==false)
        {
        	this.createSpinner(context);
        	
        	spinner.setId(viewId);

			spinner.setAdapter(spinnerAdapter);

			spinner.setPrompt(context
					.getText(R.string.pleaseSelect));
			// This second setId overrides the first, so the spinner ends up with viewId+100001
			// while the list form's container keeps viewId.
			spinner.setId(viewId+100001);
			spinner.setEnabled((selected?false:true)&&(readOnly?false:true));
			if (selected || readOnly)
			{
				spinner.setBackgroundResource(R.drawable.button_dropdown_disable);
				
			}
			else
			{
				spinner.setBackgroundResource(R.drawable.button_dropdown_click);
			}
			spinner.setLayoutParams(new ViewGroup.LayoutParams(size.width, size.height));
			if (selectedIndex >= 0 && selectedIndex < items.size()) {
				selectIndex(selectedIndex);
			}
			return spinner;
        }
        else
        {
        	createListView(context);		
			container = new LinearLayout(context);
			container.setOrientation(LinearLayout.VERTICAL);
			container.setBackgroundColor(Color.WHITE);

        	container.addView(listView);
            
            container.setId(viewId);
            
            return container;
        }
	}

	/**
	 * Needs spinner to exist. An item that is both disabled and expanded falls back to
	 * defaultIndex, a disabled item that is not expanded leaves the spinner unchanged, and any
	 * other item is selected directly.
	 */
	public void selectIndex(int idx)
	{
		if (idx<items.size() && idx>=0)
		{
			if (((MenuItem) items.get(idx)).disabled == true
					&& ((MenuItem) items.get(idx)).expanded == true) {
				spinner.setSelection(defaultIndex);
			} else {
				if (!((MenuItem) items.get(idx)).disabled) {
					spinner.setSelection(idx);
				}
			}
		}
	}
	
	/**
	 * Joins the subtitles of currently expanded items with ';' into pageId and the value attribute
	 * before the list adapter is told. For example, expanded subtitles a and c give "a;c"; with
	 * none expanded, the attribute keeps its old value.
	 */
	public void setItemChecked(int position,boolean checked)
	{
		if (position < items.size()) {
			StringBuffer sb = new StringBuffer();

			for (int j = 0; j < items.size(); j++) {
				MenuItem mi = (MenuItem) items.get(j);
				if(mi.expanded){
					sb.append(mi.subtitle).append(";");
				}
			}
			if (sb.toString().endsWith(";")) {
				pageId = sb.substring(0, sb.toString().length() - 1);

				@SuppressWarnings("unchecked")
				AttributeMap map = getAttributes(); 
				map.setString(AttributeKeys.keyOf(201), pageId);
			}
			
			if (listAdapter!=null)
			{
				listAdapter.setItemSelected(checked,position);
				listAdapter.notifyDataSetChanged();
			}
			
		}
	}
	
	/**
	 * Puts the value attribute into the form under the name attribute. It skips this when the
	 * element is flagged disabled, when the name is empty, or when the selected item is disabled.
	 */
	@Override
	public void applyFrame(FormData form) {
		@SuppressWarnings("unchecked")
		AttributeMap map = getAttributes(); 
		boolean disabled = map.getBoolean(AttributeKeys.keyOf(222), false);
		if (!disabled) {
			String name = map.getString(AttributeKeys.keyOf(200), "");
			String value = map.getString(AttributeKeys.keyOf(201), "");
			if (name.length() > 0) {
				// 当前选中项被禁用时不提交
				if (items != null && selectedIndex >= 0
						&& selectedIndex < items.size()) {
					MenuItem optionDescriptor = (MenuItem) items.get(selectedIndex);
					if (optionDescriptor != null&&optionDescriptor.disabled) {
						return;
					}
				}

				form.putValue(name, value);
			}
		}
	}

	/**
	 * Must run before createView, since it fills the items and labels that the views are built
	 * from. An option whose element has no child gets a title of two tabs.
	 */
	@Override
	public void attachTo(ViewElement parentView) {
		super.attachTo(parentView);
		
		HtmlElement element = node;
		int optionCount = element.childCount();
		if (optionCount > 0) {
			for (int i = 0; i < optionCount; i++) {
				MenuItem md = new MenuItem();
				HtmlElement el = element.getChild(i);
				AttributeMap att = el.attributes;
				md.subtitle = att.getString(AttributeKeys.keyOf(201), "");
				md.summary = att.getString(AttributeKeys.keyOf(219), "");
				md.iconPath = att
						.getString(AttributeKeys.keyOf(361), "");

				md.url = att.getString(AttributeKeys.keyOf(234), "_blank");

				md.hint = att.getString(AttributeKeys.keyOf(228), "");
				md.disabled = att.getBoolean(AttributeKeys.keyOf(222), false);
				md.expanded = att.getBoolean(AttributeKeys.keyOf(232), false);

				md.checked = md.expanded;
				if (el != null && el.children.size() > 0) {
					md.title = el.getChild(0).attributes
							.getString(AttributeKeys.keyOf(201), "");

					int k_len = md.title.length();
					if (k_len > maxTextLength) {
						maxTextLength = k_len;
					}

				} else {
					
					md.title = "\t\t";
				}
				items.add(md);
				labels.add(md.title);
				if (md.expanded == true && this.selectedIndex < 0) {
					selectedIndex = i;
					lastSelectedIndex = selectedIndex;
				}
			}
			// 选项不足行数时用空项补齐
			int fillCount = rowCount - optionCount;
			if (fillCount > 0) {
				for (int j = 0; j < fillCount; j++) {
					MenuItem md = new MenuItem();
					md.checkable = true;
					items.add(md);
				}
			}

			// Every option added a label, so this reset always runs here and overrides any
			// selection found in the loop above.
			if (labels.size() > 0) {
				this.selectedIndex = 0;
				lastSelectedIndex = 0;
			}
			
			int savedOption = 0;
			StringBuffer sb = new StringBuffer();
			// Single choice: the last expanded item wins and all others are cleared, and with none
			// expanded selectedIndex stays 0. Multiple: expanded is reset to checked, and checked
			// subtitles are joined with ';'.
			if (!this.multiple) {
				for (int i = items.size() - 1; i >= 0; i--) {
					MenuItem opt = (MenuItem) items.get(i);
					if (opt.expanded) {
						savedOption = i;
						selectedIndex = i;
						lastSelectedIndex = selectedIndex;
						if (opt.expanded) {
							for (int j = 0; j <= items.size() - 1; j++) {
								if (j != savedOption) {
									((MenuItem) items.get(j)).expanded = false;
								}
							}
						}
						break;
					}
				}
			} else {
				for (int i = 0; i < items.size(); i++) {
					MenuItem mi = (MenuItem) items.get(i);
					mi.expanded = mi.checked;
					if (mi.expanded) {
						sb.append(mi.subtitle).append(";");
					}
				}
				if (sb.toString().endsWith(";")) {
					pageId = sb.substring(0, sb.toString().length() - 1);
				}
			}
			// The R.layout.spinner item layout is used when the select is flagged selected or
			// readOnly.
			if (!selected && !readOnly) {
				spinnerAdapter = new SelectSpinnerAdapter(this, AppContext.getContext(),
						android.R.layout.simple_spinner_item, labels);

			} else {
				spinnerAdapter = new SelectSpinnerAdapter(this, AppContext.getContext(),
						R.layout.spinner, labels);

			}
			spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			@SuppressWarnings("unchecked")
			AttributeMap map = getAttributes(); 
			// Single choice stores the chosen item's subtitle as the value and makes that index
			// the default. Multiple stores the joined string, or an empty one when nothing is
			// checked.
			MenuItem md = (MenuItem) items.get(selectedIndex);
			if (multiple) {
				map.setString(AttributeKeys.keyOf(201), sb.length() > 0 ? pageId : sb.toString());
			} else {
				if (md != null) {
					defaultIndex = selectedIndex;
					map.setString(AttributeKeys.keyOf(201), md.subtitle);
				}
			}
		}
	}

	/**
	 * Rebuilds the adapter only after createView has stored a context. The flag is stored as
	 * "true" when on and removed when off, then a layout refresh follows.
	 */
	@Override
	public void setSelected(boolean selected_){
		this.selected = selected_;
		@SuppressWarnings("unchecked")
		AttributeMap map = getAttributes(); 
		if(selected){
			if (context != null) {
				spinnerAdapter = new SelectSpinnerAdapter(this,context,
						R.layout.spinner,labels);
			}
			map.setString(AttributeKeys.keyOf(222), Boolean.toString(selected));
		}else{
			if (context != null) {
				spinnerAdapter = new SelectSpinnerAdapter(this,context,
						android.R.layout.simple_spinner_item, labels);
			}
			map.remove(AttributeKeys.keyOf(222));
		}
		if (spinner != null) {
			if (spinner != null) {
				spinner.setEnabled(!selected && !readOnly);
			}
		}
		refreshLayout(null, 0, 0);
	}
	
	/**
	 * Positions 0 to size-1 insert; any other position, including size or a negative one, appends.
	 * An insert at or before defaultIndex shifts it (defaultIndex 2, pos 1 gives 3), and
	 * selectedIndex follows it. Returns false only for a null item.
	 */
	public boolean insertOption(MenuItem md,int pos){
		boolean status=true;
		if (md != null) {
			if (pos >= 0 && pos <= items.size() - 1) {
				items.add(pos, md);
				if (pos <= defaultIndex) {
					defaultIndex++;
				}
				selectedIndex = defaultIndex;
				if (multiple == true) {
					if (listAdapter!=null)
					{
						SelectOptionItem oi = new SelectOptionItem(this, md);
						listAdapter.insertItem(oi, pos);
						listAdapter.notifyDataSetChanged();
					}
				} else if (rowCount > 1) {
					if (listAdapter!=null)
					{
						SelectOptionItem oi = new SelectOptionItem(this, md);
						listAdapter.insertItem(oi, pos);
						listAdapter.notifyDataSetChanged();
					}
				} else {
					// Spinner form rebuilds labels from every item, then selects the last expanded
					// item, or failing that, the last checked item that is not expanded.
					labels.clear();
					int size = items.size();
					boolean isExpand = false;
					for (int i = 0; i < size; i++) {
						labels.add(((MenuItem) items.get(i)).title);
						if (((MenuItem) items.get(i)).expanded) {
							this.selectedIndex = i;
							lastSelectedIndex = selectedIndex;
							isExpand = true;
						}else if(((MenuItem) items.get(i)).checked){
							defaultIndex = i;
						}
					}
					if (isExpand == true) {
						if (spinner != null) {
							spinner.setSelection(lastSelectedIndex);
						}
					} else {
						if (spinner != null) {
							spinner.setSelection(defaultIndex);
						}
					}

					if (this.spinnerAdapter != null) {
						spinnerAdapter.notifyDataSetChanged();
					}
				}
			} else {
				items.add(md);
				if (multiple == true) {
					if (listAdapter!=null)
					{
						SelectOptionItem oi = new SelectOptionItem(this, md);
						listAdapter.addItem(oi);
						listAdapter.notifyDataSetChanged();
					}
				} else if (rowCount > 1) {
					if (listAdapter!=null)
					{
						SelectOptionItem oi = new SelectOptionItem(this, md);
						listAdapter.addItem(oi);
						listAdapter.notifyDataSetChanged();
					}
				} else {
					if (spinnerAdapter != null) {
						spinnerAdapter.add(md.title);
						spinnerAdapter.notifyDataSetChanged();
					}
				}
			}
			getPage().pendingId=(null);
		} else {
			status = false;
		}
		return status;
	}
	
	/**
	 * Removes from the end down to pos, so five items and pos 2 removes indices 4, 3 and 2. The
	 * spinner adapter removes by title, so with duplicate titles the first equal entry goes.
	 */
	public void removeOptionsFrom(int pos){
		for (int i = items.size(); i > pos; i--) {
			MenuItem te = (MenuItem) items.remove(i - 1);
			spinnerAdapter.remove(te.title);
			if (listAdapter!=null)
			{
				listAdapter.removeItem(i - 1);
			}
		}
		spinnerAdapter.notifyDataSetChanged();
		if (listAdapter!=null)
		{
			listAdapter.notifyDataSetChanged();
		}
	}
	
	
	@Override
	public void clearReferences() {
		scope=null;
		if(spinnerAdapter!=null){
			spinnerAdapter.clear();
		}
		spinnerAdapter=null;
		changeHandler = null;
		if(items!=null){
			items.clear();
		}
		listAdapter = null;
		items = null;
		spinner = null;
		container = null;
		listView = null;
		super.clearReferences();
	}
	/**
	 * Accepts any s below the item count and stores that item's subtitle in pageId and the value
	 * attribute; the spinner is synced and pendingId cleared only when a spinner exists.
	 */
	public void setSelectedIndex(int s) 
	{ 
		 if (s<items.size()) 
		 { 
			 this.selectedIndex = s; 
			 MenuItem option = (MenuItem)items.get(this.selectedIndex); 
			 StringBuffer sb = new StringBuffer(); 
			 sb.append(option.subtitle); 
			 pageId = sb.toString(); 
			@SuppressWarnings("unchecked")
			AttributeMap map = getAttributes(); 
			map.setString(AttributeKeys.keyOf(201), sb.toString()); 
			if (spinner!=null)
			{
				spinner.setSelection(this.selectedIndex); 
				getPage().pendingId=(null); 
			 } 
		 } 
	}

	/**
	 * The value attribute is reset from the current selection first. spinnerAdapter was built over
	 * labels, so refilling labels in place and notifying redraws the spinner entries.
	 */
	public void refreshLabels(String changeViewValue) {
		@SuppressWarnings("unchecked")
		AttributeMap map = getAttributes(); 
		MenuItem option = (MenuItem) items.get(selectedIndex);
		map.setString(AttributeKeys.keyOf(201), option.subtitle);

		int size = items.size();

		labels.clear();
		for (int i = 0; i < size; i++) {
			labels.add(((MenuItem) items.get(i)).title);
		}
		spinnerAdapter.notifyDataSetChanged();
	}
	
	/**
	 * Returns true for every in-range position and false otherwise. After removal, the selection
	 * and default become the last expanded item, or 0 when none is, and its subtitle becomes the
	 * value.
	 */
	public boolean removeOption(int pos){
		if(pos >= 0 && pos < items.size()){
			boolean isExpand = false;
	    	MenuItem optionDescriptor = (MenuItem)items.get(pos);
	    	spinnerAdapter.remove(optionDescriptor.title);
			spinnerAdapter.notifyDataSetChanged();

			items.remove(pos);
			if (listAdapter!=null)
			{
				listAdapter.removeItem(pos);
				listAdapter.notifyDataSetChanged();
			}
			if(items.size()==0){
				
				isExpand = true;
			}else{
				selectedIndex = 0;
			 	for (int i=0;i<items.size();i++)
				{
					if (((MenuItem)items.get(i)).expanded)
					{
						isExpand = true;
						this.selectedIndex = i;
						lastSelectedIndex = selectedIndex;
					}
				}
				
				defaultIndex = selectedIndex;
				
				optionDescriptor = (MenuItem)items.get(defaultIndex);
				@SuppressWarnings("unchecked")
				AttributeMap map = getAttributes();
				map.setString(AttributeKeys.keyOf(201), optionDescriptor.subtitle);
				if (spinner!=null)
				{
					spinner.setSelection(defaultIndex);
				}
				getPage().pendingId=(null);
				isExpand = true;
			}
	        
	        return isExpand;

	    }else{
	        return false;
	    }
	}

	@Override
	public void onDestroy() {
		this.selectedIndex = this.defaultIndex;
		if (defaultIndex < this.items.size()) {
			MenuItem option = (MenuItem) this.items.get(this.selectedIndex);
			this.pageId = option.subtitle;
		}
		if (spinner != null) {
			selectIndex(selectedIndex);
		}
		StringBuffer sb = new StringBuffer(30);
		if (this.multiple) {
			for (int i = 0; i < this.items.size(); i++) {
				MenuItem mi = (MenuItem) items.get(i);
				mi.expanded = mi.checked;
				if (mi.expanded) {
					sb.append(mi.subtitle).append(";");
				}
			}
			if (sb.toString().endsWith(";")) {
				pageId = sb.substring(0, sb.toString().length() - 1);
			}
		}
		getAttributes().setString(AttributeKeys.keyOf(201), pageId);

	}
	
	/**
	 * Acts only in list form, where createView made container, rebuilding the list and adapter
	 * from items inside the same container.
	 */
	public void refreshView(){
		if (container != null){
			container.removeAllViews();
			createListView(container.getContext());
			container.setOrientation(LinearLayout.VERTICAL);
			container.setBackgroundColor(Color.WHITE);
        	container.addView(listView);
            container.setId(viewId);
		}
	}
	
	public ArrayList getOptions(){
		return this.items;
	}
	
	public int getOptionCount(){
		return this.items.size();
	}
	
	/**
	 * True only when multiple is set and more than one row is shown.
	 */
	public boolean isMultipleSelect()
	{
		return (this.multiple && this.rowCount > 1);
	}
	
	public int getSelectedIndex(){
		return this.selectedIndex;
	}
	
}
