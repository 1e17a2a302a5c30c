/*
 * Holds IM label strings read from app resources, plus public keys and chat ids that can be
 * reassigned. The final labels are read once, when the class is first loaded, so ExmobiApp must
 * already have its instance by then, and later locale changes do not reach them.
 */
package com.wellavan.lightapp.im;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.wellavan.client.R;

/**
 * 字符串资源管理类
 */
public class ImStrings {

	/**
	 * These keys and the chat ids below start empty and are public and non-final, so their values
	 * are whatever other code last assigned.
	 */
	public static String chatIsUpKey = "";
	
	public static String disturbKey = "";

	public static final String placeTopLabel = ExmobiApp.getInstance().getString(R.string.place_top); 
	public static final String cancelPlaceTopLabel = ExmobiApp.getInstance().getString(R.string.cancel_place_top); 
	
	public static final String deleteLabel = ExmobiApp.getInstance().getString(R.string.deletes); 
	
	public static final String removeLabel = ExmobiApp.getInstance().getString(R.string.remove); 
	public static final String addContactLabel = ExmobiApp.getInstance().getString(R.string.cm_str_addcontact); 
	
	public static String xiaomishuChatId = "";
	public static String daibanrenwuChatId = "";
	public static String tongzhigonggaoChatId = "";
	public static String wq365ChatId = "";
	public static String kefuChatId = "";
	public static String managerHelpChatId = "";
	
	public static final String sysMsgLabel = ExmobiApp.getInstance().getString(R.string.sys_msg); 
	public static final String todoLabel = ExmobiApp.getInstance().getString(R.string.to_do_work); 
	public static final String noticeLabel = ExmobiApp.getInstance().getString(R.string.notice); 
	public static final String serviceLabel = ExmobiApp.getInstance().getString(R.string.service_365_gf); 
	/**
	 * serviceName is the same string as serviceLabel, not a separate resource.
	 */
	public static final String serviceName = serviceLabel;
	public static final String teamLabel = ExmobiApp.getInstance().getString(R.string.team_365);
	public static final String adminListLabel = ExmobiApp.getInstance().getString(R.string.im_admin_list);
}
