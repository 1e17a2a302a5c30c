/*
 * Parses a tag reply into a tag dictionary and per-key record lists. accepts reads the status
 * strings, then turns the tags object into tagMap plus LabeledValue items. Those items are
 * classified by keywords in their values and sorted by that type. The data object becomes one
 * single-entry map per key, ordered by descending key, each holding DynamicRecord items with their
 * comment lists. getTagNames and getTagValues read the sorted tag items, and the getters return
 * null for parts whose keys were absent.
 */
package com.wellavan.lightapp.kehu.response;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import com.wellavan.lightapp.kehu.model.DynamicRecord;
import com.wellavan.lightapp.kehu.model.DynamicRecord.Comment;
import com.wellavan.lightapp.kehu.model.LabeledValue;
import com.wellavan.lightapp.kehu.net.CmResponse;

public class TagDataResponse extends CmResponse {
	public TagDataResponse() {
		super(111);
	}
	
	//返回状态码
	public String resultCode = "";
	//返回状态信息
	public String resultMessage = "";
	//返回标签字典值
	private HashMap<String,String> tagMap;
	//返回标签数据
	private ArrayList<HashMap<String,ArrayList<DynamicRecord>>> dataMap;
	/**
	 * Tags in type order; the source for getTagNames and getTagValues.
	 */
	private ArrayList<LabeledValue> tagItems;
	/**
	 * Rebuilt on each getter call rather than during parsing.
	 */
	private ArrayList<String> names;
	private ArrayList<String> values;
	
	
	/**
	 * Null until a reply with a data key is parsed.
	 */
	public ArrayList<HashMap<String,ArrayList<DynamicRecord>>> getDataMap(){
		return this.dataMap;
	}

	/**
	 * Only JSONException is caught, so other runtime exceptions reach the caller. On failure,
	 * parts parsed earlier stay filled.
	 */
	@Override
	public boolean accepts(String rslt) {
		JSONObject jobj;
		try {
			jobj = new JSONObject(rslt);
			if (jobj.has("code"))
				resultCode = jobj.getString("code");
			if (jobj.has("message"))
				resultMessage = jobj.getString("message");
			if(jobj.has("tags")){
				JSONObject tagsObj = jobj.getJSONObject("tags");
				Iterator<String> iter = tagsObj.keys();
				tagMap = new HashMap<String, String>();
				tagItems = new ArrayList<LabeledValue>();
				while(iter.hasNext()){
					String key = iter.next();
					String value = tagsObj.getString(key);
					LabeledValue labeledValue = new LabeledValue();
					tagMap.put(key, value);
					labeledValue.key= key;
					labeledValue.value= value;
					// Keywords are tested in order and the first match wins, giving types 0 to 5.
					// A value matching none keeps LabeledValue's initial type.
					if(value != null){
						if(value.contains("拜访")){
							labeledValue.type = 0;
						}else if(value.contains("拍照")){
							labeledValue.type = 1;
						}else if(value.contains("订单")){
							labeledValue.type = 2;
						}else if(value.contains("库存")){
							labeledValue.type = 3;
						}else if(value.contains("销量")){
							labeledValue.type = 4;
						}else if(value.contains("日志")){
							labeledValue.type = 5;
						}
					}
					tagItems.add(labeledValue);
				}
				// Sorted ascending by type; the stable sort keeps keys() order within a type.
				Collections.sort(tagItems, new TagTypeComparator(this));
			}
			if(jobj.has("data")){
				JSONObject dataObj = jobj.getJSONObject("data");
				Iterator<String> iter = dataObj.keys();
				ArrayList<String> keylist = new ArrayList<String>();
				while(iter.hasNext()){
					keylist.add(iter.next());
				}
				// Keys sort in descending order, so dataMap lists groups from the greatest key
				// down; for example, keys a, c, b give c, b, a.
				Collections.sort(keylist, new ReverseKeyComparator(this));
				dataMap = new ArrayList<HashMap<String,ArrayList<DynamicRecord>>>();
				for(int i = 0; i < keylist.size(); i++){
					// Each group gets its own single-entry map keyed by the data key, held in a
					// list so the sorted order survives.
					HashMap<String, ArrayList<DynamicRecord>> subDataMap=new HashMap<String, ArrayList<DynamicRecord>>();
					String key = keylist.get(i);
					JSONArray mArray = dataObj.getJSONArray(key);	
					ArrayList<DynamicRecord> subData = new ArrayList<DynamicRecord>();
					for(int j=0;j<mArray.length();j++){
						DynamicRecord item = new DynamicRecord();
						JSONObject mobj = mArray.getJSONObject(j);
						item.id = mobj.has("id") ? mobj.getString("id") : "";
						item.name = mobj.has("name") ? mobj.getString("name") : "";
						ArrayList<Comment> comments = new ArrayList<Comment>();
						if(mobj.has("data")){
							JSONArray comArray = mobj.getJSONArray("data");
							if(comArray != null){
								if(comArray.length()>0){
									// Comment is an inner class that needs an enclosing instance.
									// This spare record supplies it, rather than item.
									DynamicRecord record = new DynamicRecord();
									for(int c = 0; c < comArray.length(); c++){
										Comment comment = record.new Comment();
										JSONObject comobj = comArray.getJSONObject(c);
										comment.content = comobj.has("content") ? comobj.getString("content") : "";
										comment.userName = comobj.has("user_name") ? comobj.getString("user_name") : "";
										comment.createDate = comobj.has("create_date") ? comobj.getString("create_date") : "";
										comment.servId = comobj.has("serv_id") ? comobj.getString("serv_id") : "";
										comment.createTime = comobj.has("create_time") ? comobj.getString("create_time") : "";
										comment.userOffset = comobj.has("user_offset") ? comobj.getString("user_offset") : "";
										comment.picPath = comobj.has("pic_path") ? comobj.getString("pic_path") : "";
										comment.appId = comobj.has("app_id") ? comobj.getString("app_id") : "";
										// recordName copies the parent record's name, so each
										// comment carries it.
										comment.recordName = item.name;
										comment.title = comobj.has("title") ? comobj.getString("title") : "";
										comment.ext1 = comobj.has("ext1") ? comobj.getString("ext1") : "";
										comment.verifyStatus = comobj.has("verify_status") ? comobj.getString("verify_status") : "";
										comment.url = comobj.has("url")?comobj.getString("url"):"";
										comment.id = comobj.optString("id", "");
										comment.typeId = comobj.optString("type_id", "");
										// These fallbacks reuse values read above: typeKey
										// defaults to the group key, date and time to the creation
										// values, and imagePaths to pic_path.
										comment.typeKey = comobj.optString("type_key", key);
										comment.menuCode = comobj.optString("menu_code", "");
										comment.orderNo = comobj.optString("order_no", "");
										comment.name = comobj.optString("name", "");
										comment.date = comobj.optString("date", comment.createDate);
										comment.time = comobj.optString("time", comment.createTime);
										comment.distance = comobj.optString("distance", "");
										comment.status = comobj.optString("status", "");
										comment.imagePaths = comobj.optString("image_paths", comment.picPath);
										comments.add(comment);
									}
								}
							}
						}
						// A record without a data array still gets an empty comment list.
						item.comments = comments;
						subData.add(item);
					}
					subDataMap.put(key, subData);
					dataMap.add(subDataMap);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
			return false;
		}
		return true;
	}

	/**
	 * Returns keys in tagItems order, or an empty list when no tags were parsed. Index i here
	 * matches index i of getTagValues.
	 */
	public ArrayList<String> getTagNames() {
		names = new ArrayList<String>();
		if(tagItems != null){
			if(tagItems.size() > 0){
				for(LabeledValue value : tagItems){
					names.add(value.key);
				}
			}
		}
		return names;
	}

	/**
	 * Values in the same order as getTagNames.
	 */
	public ArrayList<String> getTagValues() {
		values = new ArrayList<String>();
		if(tagItems != null){
			if(tagItems.size() > 0){
				for(LabeledValue value : tagItems){
					values.add(value.value);
				}
			}
		}
		return values;
	}

	/**
	 * Null until tags are parsed; then holds every tag key with its value.
	 */
	public HashMap<String,String> getTagMap() {
		return tagMap;
	}

}
