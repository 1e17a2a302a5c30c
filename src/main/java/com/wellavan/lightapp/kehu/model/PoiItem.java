/*
 * Serializable copy of a Baidu map search result (name, address, city, coordinates, phone and post
 * code). It adds three extra strings that default to empty and a selected flag read by the list
 * adapters.
 */
package com.wellavan.lightapp.kehu.model;

import com.baidu.mapapi.search.core.PoiInfo;

import java.io.Serializable;

public class PoiItem implements Serializable{
	//poi名称
	public String name;
	//poi地址信息
	public String address;
	//所在城市
	public String city;
	//是否有团购，餐饮预定等信息
	public boolean hasCaterDetails;
	//是否有全景图
	public boolean isPano;
	//百度纬度
	public double latitude;
	//百度经度
	public double longitude;
	
	public String extraOne = "";
	public String extraTwo = "";
	public String extraThree= "";
	
	public PoiItem(){
		
	}
	
	public PoiItem(PoiInfo info){
		this.name = info.name;
		this.address = info.address;
		this.city = info.city;
		this.hasCaterDetails = info.hasCaterDetails;
		this.isPano = info.isPano;
		// A result without a location leaves latitude and longitude at 0.0.
		if(info.location!=null){
			this.latitude = info.location.latitude;
			this.longitude = info.location.longitude;
		}
		
		this.name = info.name;
		this.phoneNum = info.phoneNum;
		this.postCode = info.postCode;
	}
	
	//当前项目中是否选中的标识
	public boolean selected;
	
	public String postCode;
	public String phoneNum;
}
