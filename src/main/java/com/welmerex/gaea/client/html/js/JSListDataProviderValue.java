/*
 * Gives script code read and write access to the rows of a list view's data manager, in two
 * parallel sets: plain items and expand items. Every call goes through the ListViewControl stored
 * by setDataManager, so that method must run before any jsFunction_ call. Methods that take JSON
 * text first parse it into a JSONObject and return without touching the data if parsing fails.
 * setValue and getValue reach one level into an item: they read the object under valueName, then
 * the key inside it.
 */
package com.welmerex.gaea.client.html.js;

import com.welmerex.gaea.client.html.view.ListViewControl;

import org.json.JSONException;
import org.json.JSONObject;
import org.mozilla.javascript.ScriptRuntime;

public class JSListDataProviderValue extends JSCtrlValue {

	private static final long serialVersionUID = 112316879315L;
	
	/**
	 * Set only by setDataManager. JSListViewValue.setDataProviderValue passes its own control
	 * here.
	 */
	private ListViewControl listView;
	
	public String jsGet_objName() {
		return "listdataprovider";
	}
	
	/**
	 * 设置DataManager
	 * @param listView
	 */
	public void setDataManager(ListViewControl listView){
		this.listView = listView;
	}
	
	/**
	 * 向最后增加项
	 * @param json:新增项的json值
	 */
	public void jsFunction_appendItem(String json){
		JSONObject jsonObj;
		try {
			// Malformed JSON ends the call silently, so a script calling appendItem gets no sign
			// that nothing was added.
			jsonObj = new JSONObject(json);
		} catch (JSONException e) {
			//如果转化json对象时发生异常，则不进行添加操作
			return;
		}
		
		listView.getDataManager().appendItem(jsonObj);
	}
	
	/**
	 * 向最后增加项
	 * @param json:新增项的json值
	 */
	public void jsFunction_appendExpandItem(String json){
		JSONObject jsonObj;
		try {
			// Same parse-or-return rule as appendItem, but the parsed object goes to the expand
			// set.
			jsonObj = new JSONObject(json);
		} catch (JSONException e) {
			//如果转化json对象时发生异常，则不进行添加操作
			return;
		}
		
		listView.getDataManager().appendExpandItem(jsonObj);
	}
	
	/**
	 * 获取第几项
	 * @param index:第index项
	 */
	public String jsFunction_getItem(int index){
		// Scripts get the item as JSON text through toString, not as an object. No bounds check on
		// index is done in this class.
		return listView.getDataManager().getItem(index).toString();
	}

	/**
	 * 获取第几项
	 * @param index:第index项
	 */
	public String jsFunction_getExpandItem(int index){
		return listView.getDataManager().getExpandItem(index).toString();
	}

	/**
	 * 删除第几项
	 * @param index:第index项
	 */
	public void jsFunction_removeItem(int index){
		// The index is passed straight to the data manager. Nothing is parsed or checked here.
		listView.getDataManager().removeItem(index);
	}
	
	/**
	 * 删除第几项
	 * @param index:第index项
	 */
	public void jsFunction_removeExpandItem(int index){
		listView.getDataManager().removeExpandItem(index);
	}
	
	/**
	 * 刷新数据
	 */
	public void jsFunction_refreshData(){
		listView.getDataManager().refreshData();
	}
	
	/**
	 * 清空数据
	 */
	public void jsFunction_clear(){
		listView.getDataManager().clear();
	}

	/**
	 * 清空数据
	 */
	public void jsFunction_clearExpand(){
		listView.getDataManager().clearExpand();
	}
	
	/**
	 * 插入该项
	 * @param json:新增项的json值
	 * @param index:第index项
	 */
	public void jsFunction_addItem(String json, int index){
		JSONObject jsonObj;
		try {
			// A parse failure returns before the data manager is reached, so the index is never
			// used for bad input.
			jsonObj = new JSONObject(json);
		} catch (JSONException e) {
			//如果转化json对象时发生异常，则不进行添加操作
			return;
		}
		listView.getDataManager().addItem(jsonObj, index);
	}

	/**
	 * 插入该项
	 * @param json:新增项的json值
	 * @param index:第index项
	 */
	public void jsFunction_addExpandItem(String json, int index){
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);
		} catch (JSONException e) {
			//如果转化json对象时发生异常，则不进行添加操作
			return;
		}
		listView.getDataManager().addExpandItem(jsonObj, index);
	}
	
	/**
	 * 修改第index项中key元素的值
	 * @param index:要修改的项
	 * @param valueName:要改的值的名字
	 * @param valueKey:要改的值的键
	 * @param value:要改为的新值
	 */
	public boolean jsFunction_setValue(int index,String valueName,String valueKey, Object value){
		try{
			// Example: item 2 is {"row":{"a":"1"}}. setValue(2,"row","a",5) converts the script
			// value 5 with ScriptRuntime.toString to "5" and puts it into the nested object that
			// getJSONObject returned. It returns false if valueName is missing or does not hold an
			// object.
			JSONObject json = listView.getDataManager().getItem(index);
			JSONObject obj = json.getJSONObject(valueName);
			obj.put(valueKey, ScriptRuntime.toString(value));
			return true;
		}
		catch(JSONException e){
			return false;
		}
	}
	
	/**
	 * 修改第index项中key元素的值
	 * @param index:要修改的项
	 * @param valueName:要改的值的名字
	 * @param valueKey:要改的值的键
	 * @param value:要改为的新值
	 */
	public boolean jsFunction_setExpandValue(int index,String valueName,String valueKey, Object value){
		try{
			// Mirrors setValue, but reads from the expand set.
			JSONObject json = listView.getDataManager().getExpandItem(index);
			JSONObject obj = json.getJSONObject(valueName);
			obj.put(valueKey, ScriptRuntime.toString(value));
			return true;
		}
		catch(JSONException e){
			return false;
		}
	}

	/**
	 * 设置数据项
	 * @param json：要设置的数据
	 * @param index：位置
	 */
	public void jsFunction_setItem(String json, int index){
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);
		} catch (JSONException e) {
			//如果转化json对象时发生异常，则不进行设置操作
			return;
		}
		// Unlike addItem, this passes the parsed object to setItem at index rather than inserting
		// a new one.
		listView.getDataManager().setItem(jsonObj, index);
	}

	/**
	 * 设置数据项
	 * @param json：要设置的数据
	 * @param index：位置
	 */
	public void jsFunction_setExpandItem(String json, int index){
		JSONObject jsonObj;
		try {
			jsonObj = new JSONObject(json);
		} catch (JSONException e) {
			//如果转化json对象时发生异常，则不进行设置操作
			return;
		}
		listView.getDataManager().setExpandItem(jsonObj, index);
	}
	
	/**
	 * 取第index项中key元素的值
	 * @param index:要得到值的项
	 * @param valueName:要得到的值的名字
	 * @param valueKey:要得到的值的键
	 */
	public Object jsFunction_getValue(int index,String valueName,String valueKey){
		// Stays null if valueName is missing, holds no object, or lacks valueKey. Each of these
		// throws JSONException, and the exception is swallowed.
		Object result = null;
		try{
			JSONObject json = listView.getDataManager().getItem(index);
			JSONObject obj = json.getJSONObject(valueName);
			// The value is returned as org.json holds it, with no conversion to a script type.
			result = obj.get(valueKey);
		}
		catch(JSONException e){
			
		}
		return result;
	}

	/**
	 * 取第index项中key元素的值
	 * @param index:要得到值的项
	 * @param valueName:要得到的值的名字
	 * @param valueKey:要得到的值的键
	 */
	public Object jsFunction_getExpandValue(int index,String valueName,String valueKey){
		Object result = null;
		try{
			// Same lookup as getValue, but against the expand set.
			JSONObject json = listView.getDataManager().getExpandItem(index);
			JSONObject obj = json.getJSONObject(valueName);
			result = obj.get(valueKey);
		}
		catch(JSONException e){
			
		}
		return result;
	}
	
	/**
	 * 取数据项共几项
	 */
	public int jsFunction_getCount(){
		// Counts only plain items. Expand items are counted by jsFunction_getExpandCount.
		return listView.getDataManager().getCount();
	}

	/**
	 * 取数据项共几项
	 */
	public int jsFunction_getExpandCount(){
		return listView.getDataManager().getExpandCount();
	}
}
