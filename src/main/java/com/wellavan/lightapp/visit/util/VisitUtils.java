/*
 * Static helpers for the visit screens: they cache per-day form values, write distance and
 * location hints into a TextView, work out which form definitions are missing locally, and read
 * and write small JSON files under PathConstants.customFormDir. The save*Record methods keep flat
 * JSON objects that map an id to a record id, and syncVisitFunctionData reads those same files to
 * check whether the matching data files exist. Anything missing is asked for in one background
 * FormsConfigRequest, whose response goes to the caller's Handler. Each parse* method reads the
 * keys its save*Data partner writes, so a renamed key must change on both sides. parseFormDefines
 * also refills the shared static equationFields list.
 */
package com.wellavan.lightapp.visit.util;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.path.PathConstants;
import com.welmerex.gaea.client.util.FileUtil;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheInfo;
import com.wellavan.base.db.seniorvisitcache.SeniorVisitCacheManager;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.base.login.model.MenuItem;
import com.wellavan.lightapp.assetinspect.model.AssetAttachment;
import com.wellavan.lightapp.assetinspect.model.AssetInspectInfo;
import com.wellavan.lightapp.base.WqBaseActivity;
import com.wellavan.lightapp.kehu.net.RequestThread;
import com.wellavan.lightapp.kehu.response.CustomerInfoByIdsRequest;
import com.wellavan.lightapp.promotion.model.PromotionItem;
import com.wellavan.lightapp.terminalcheck.list.CheckItem;
import com.wellavan.lightapp.visit.model.FormField;
import com.wellavan.lightapp.visit.model.TextItem;
import com.wellavan.lightapp.visit.model.VisitFormGroup;
import com.wellavan.lightapp.visit.model.VisitPlan;
import com.wellavan.lightapp.visit.model.VisitSection;
import com.wellavan.lightapp.visit.net.VisitRequestThread;
import com.wellavan.lightapp.visit.api.FormsConfigRequest;
import com.wellavan.lightapp.visit.api.RecordMenuLogRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VisitUtils {

	/**
	 * Holds the fields with a non-empty equationFx from the latest parseFormDefines call, which
	 * clears the list first, so results of two parses are never mixed. It is public, static and
	 * mutable, so every caller in the process shares the same list.
	 */
	public static ArrayList<FormField> equationFields = new ArrayList<FormField>();

	/**
	 * 异步发送菜单日志请求
	 */
	public static void sendVisitRequest(Context context, String menu_code) {

		String token = LoginConfig.getInstance().getToken(context);

		RecordMenuLogRequest request = new RecordMenuLogRequest(token, menu_code);
		// The thread gets a null handler, so the log call runs fire-and-forget: the caller sees
		// neither the result nor an error.
		VisitRequestThread requestThread = new VisitRequestThread(null,
				request);
		requestThread.start();
	}

	/**
	 * 存储拜访缓存数据
	 */
	public static void saveVisitCache(Context context, String cacheId,
			String code, String value) {
		saveVisitCacheWithExtra(context, cacheId, code, value, "");
	}

	/**
	 * Stores one form value for today under the id cacheId_code_dayOfYear, so the same cacheId and
	 * code on the same day always produce the same id, and a new day produces a new one. Example:
	 * cacheId "v9" with code "qty|3" on day 45 gives id "v9_qty|3_45", code "qty" and line "3".
	 */
	public static void saveVisitCacheWithExtra(Context context, String cacheId,
			String code, String value, String displayValue) {
		SeniorVisitCacheInfo info = new SeniorVisitCacheInfo();

		String date = String.valueOf(Calendar.getInstance().get(
				Calendar.DAY_OF_YEAR));
		info.setId(String.format("%s_%s_%s", cacheId, code, date));
		info.setCacheId(cacheId);
		// A code of the form name|line is split at its first bar, but the id built above keeps the
		// full unsplit code. Without a bar, line is stored as an empty string.
		if (code.contains("|")) {
			info.setCode(code.substring(0, code.indexOf("|")));
			info.setLine(code.substring(code.indexOf("|") + 1));
		} else {
			info.setCode(code);
			info.setLine("");
		}
		info.setValue(value);
		info.setDisplayValue(displayValue);
		info.setDate(date);

		SeniorVisitCacheManager.getInstance(context).save(info);
	}

	/**
	 * 记录表单图片字段的拍照目录：缓存值为控件 id，显示值为照片目录，表单重新打开时据此恢复照片。
	 */
	public static void syncPhotoDir(Context context, String cacheId,
			String code, String viewId, String photoDir) {
		saveVisitCacheWithExtra(context, cacheId, code, viewId, photoDir);
	}

	/**
	 * 显示与客户位置的距离提示
	 */
	public static void showDistanceTips(TextView textView,
			VisitPlan visitPlan, boolean isArrival, boolean isLink) {
		showDistanceTipsWithFlag(textView, visitPlan, isArrival, isLink, false);
	}

	public static void showDistanceTipsWithFlag(TextView textView,
			VisitPlan visitPlan, boolean isArrival, boolean isLink,
			boolean isFrom) {
		// Passes isDetail as false, so only the list-page strings can be chosen: no_cm_mark_5, 6,
		// 12 and 13, locate_failure_visit, and location_tips_1 and 2.
		showLocationTips(textView, visitPlan, isArrival, isLink, isFrom, false);
	}

	/**
	 * Chooses one message and one colour for textView from visitPlan. isFrom selects the from*
	 * fields; otherwise isArrival picks between the arrive* and leave* fields. A usable distance
	 * is compared with the configured limit. An unusable one gives a no-mark message when the
	 * customer location is invalid and a customer id is set, and a locate-failure message
	 * otherwise. isDetail picks the detail-page strings, and isLink picks the linked or underlined
	 * forms.
	 */
	public static void showLocationTips(TextView textView,
			VisitPlan visitPlan, boolean isArrival, boolean isLink,
			boolean isFrom, boolean isDetail) {
		// The limit, in metres, comes from the login parameters under senorvisit, key
		// cust_visit_position_distance. If the map or key is missing, or the text does not parse,
		// 2000 is used.
		HashMap<String, String> senorvisitMap = (HashMap<String, String>) LoginConfig
				.getInstance()
				.getParams(
						ExmobiApp.getInstance()
								.getApplicationContext())
				.get("senorvisit");
		String maxDistanceStr = "";
		if (senorvisitMap != null)
			maxDistanceStr = senorvisitMap
					.get("cust_visit_position_distance");
		int maxDistance = StringUtils.parseInt(maxDistanceStr, 2000);

		String distance = "";
		String customerName = "";
		boolean showTips = false;
		// showTips is true only when the chosen customer id is non-empty. It gates the no-mark
		// messages below.
		if (isFrom) {

			distance = visitPlan.fromDistance;
			String customerId = visitPlan.fromCustomerId;
			customerName = visitPlan.fromCustomerName;
			if (!TextUtils.isEmpty(visitPlan.fromCustomerId)) {
				showTips = true;
			}
		} else {
			if (isArrival) {
				distance = visitPlan.arriveDistance;
			} else {
				distance = visitPlan.leaveDistance;
			}
			String customerId = isArrival ? visitPlan.arriveCustomerId : visitPlan.leaveCustomerId;

			if (isArrival) {
				customerName = visitPlan.arriveCustomerName;
			} else {
				customerName = visitPlan.leaveCustomerName;
			}

			if (isArrival) {
				if (!TextUtils.isEmpty(visitPlan.arriveCustomerId)) {
					showTips = true;
				}
			} else {
				if (!TextUtils.isEmpty(visitPlan.leaveCustomerId)) {
					showTips = true;
				}
			}
		}

		// Text that does not parse becomes -1, which the next test treats as no distance.
		float _distance = StringUtils.parseFloat(distance, -1.0F);

		// The negated >= test also sends NaN into this branch, because every comparison with NaN
		// is false. Example: "abc" becomes -1 and lands here, while "0" goes to the distance
		// branch.
		if (TextUtils.isEmpty(distance) || !(_distance >= 0)) {
			// 坐标无效
			if (!isValidLocation(visitPlan.location) && showTips) {
				// 经纬度无效
				if (TextUtils.isEmpty(visitPlan.location)) {
					// 位置为空
					if (isDetail) {
						// Detail page with an empty location: four strings cover arrival or leave,
						// each in a linked and a plain form. customerName fills the format
						// argument, and the result is parsed as HTML.
						if (isArrival) {
							if (isLink) {
								textView.setText(Html
										.fromHtml(String.format(
												ExmobiApp
														.getInstance()
														.getString(
																R.string.no_cm_mark_1),
												customerName)));
							} else {
								textView.setText(Html
										.fromHtml(String.format(
												ExmobiApp
														.getInstance()
														.getString(
																R.string.no_cm_mark_2),
												customerName)));
							}
						} else {
							if (isLink) {
								textView.setText(Html
										.fromHtml(String.format(
												ExmobiApp
														.getInstance()
														.getString(
																R.string.no_cm_mark_3),
												customerName)));
							} else {
								textView.setText(Html
										.fromHtml(String.format(
												ExmobiApp
														.getInstance()
														.getString(
																R.string.no_cm_mark_4),
												customerName)));
							}
						}

					} else {
						// List page with an empty location: only isLink decides the string here.
						if (isLink) {
							textView.setText(Html.fromHtml(String.format(
									ExmobiApp.getInstance().getString(
											R.string.no_cm_mark_5),
									customerName)));
						} else {
							textView.setText(Html.fromHtml(String.format(
									ExmobiApp.getInstance().getString(
											R.string.no_cm_mark_6),
									customerName)));
						}
					}
				} else {
					// 位置不为空
					if (isDetail) {
						// The location is set but isValidLocation rejected it. The same four-way
						// split as the empty case applies, using no_cm_mark_8 to 11.
						if (isArrival) {
							if (isLink) {
								textView.setText(Html
										.fromHtml(String.format(
												ExmobiApp
														.getInstance()
														.getString(
																R.string.no_cm_mark_8),
												customerName)));
							} else {
								textView.setText(Html
										.fromHtml(String.format(
												ExmobiApp
														.getInstance()
														.getString(
																R.string.no_cm_mark_9),
												customerName)));
							}
						} else {
							if (isLink) {
								textView.setText(Html
										.fromHtml(String.format(
												ExmobiApp
														.getInstance()
														.getString(
																R.string.no_cm_mark_10),
												customerName)));
							} else {
								textView.setText(Html
										.fromHtml(String.format(
												ExmobiApp
														.getInstance()
														.getString(
																R.string.no_cm_mark_11),
												customerName)));
							}
						}
					} else {
						// List page with a non-empty but invalid location.
						if (isLink) {
							textView.setText(Html.fromHtml(String.format(
									ExmobiApp.getInstance().getString(
											R.string.no_cm_mark_12),
									customerName)));
						} else {
							textView.setText(Html.fromHtml(String.format(
									ExmobiApp.getInstance().getString(
											R.string.no_cm_mark_13),
									customerName)));
						}
					}
				}

				// Every no-mark message uses the warning colour rgb(245, 71, 0).
				textView.setTextColor(Color.rgb(245, 71,
						0));
			} else {
				// 定位失败
				String showStr = "";
				// Reached when no distance is usable and either the location is valid or no
				// customer id is set.
				if (isDetail) {// 显示详情页面
					if (isArrival) {
						showStr = ExmobiApp.getInstance().getString(
								R.string.locate_failure_arrive);
					} else {
						showStr = ExmobiApp.getInstance().getString(
								R.string.locate_failure_left);
					}
				} else {
					showStr = ExmobiApp.getInstance().getString(
							R.string.locate_failure_visit);
				}

				// The locate-failure text is set as plain text, never parsed as HTML or
				// underlined, whatever isLink says.
				textView.setText(showStr);

				textView.setTextColor(Color.rgb(245, 71,
						0));
			}

		} else {
			// Only this branch makes the view visible. The branches above leave visibility as it
			// was.
			textView.setVisibility(View.VISIBLE);

			String showStr = "";
			// With the default limit of 2000, a distance of 2500 is out of range, 1500 is in
			// range, and exactly 2000 also counts as in range because the test is strictly
			// greater-than.
			if (_distance > maxDistance) {// 超范围
				if (isDetail) {// 显示详情页面
					if (isArrival) {
						// The limit is shown in metres when it is below 1000, else in whole
						// kilometres by integer division. Example: 800 gives "800" with the meter
						// string; 2500 gives "2" with the km string.
						showStr = String.format(ExmobiApp.getInstance()
								.getString(R.string.location_tips_3),
								maxDistance / 1000 == 0 ? maxDistance
										+ "" : maxDistance / 1000 + "",
								maxDistance / 1000 == 0 ? ExmobiApp
										.getInstance().getString(
												R.string.meter)
										: ExmobiApp.getInstance()
												.getString(
														R.string.km));
					} else {
						showStr = String.format(ExmobiApp.getInstance()
								.getString(R.string.location_tips_5),
								maxDistance / 1000 == 0 ? maxDistance
										+ "" : maxDistance / 1000 + "",
								maxDistance / 1000 == 0 ? ExmobiApp
										.getInstance().getString(
												R.string.meter)
										: ExmobiApp.getInstance()
												.getString(
														R.string.km));
					}
				} else {
					showStr = String.format(ExmobiApp.getInstance()
							.getString(R.string.location_tips_1),
							maxDistance / 1000 == 0 ? maxDistance + ""
									: maxDistance / 1000 + "",
							maxDistance / 1000 == 0 ? ExmobiApp
									.getInstance().getString(
											R.string.meter) : ExmobiApp
									.getInstance().getString(
											R.string.km));
				}

				textView.setTextColor(Color.rgb(245, 71,
						0));
			} else {
				// In range uses the meter_in and km_in unit strings and the colour rgb(37, 144,
				// 249).
				if (isDetail) {
					if (isArrival) {
						showStr = String.format(ExmobiApp.getInstance()
								.getString(R.string.location_tips_4),
								maxDistance / 1000 == 0 ? maxDistance
										+ "" : maxDistance / 1000 + "",
								maxDistance / 1000 == 0 ? ExmobiApp
										.getInstance().getString(
												R.string.meter_in)
										: ExmobiApp.getInstance()
												.getString(
														R.string.km_in));
					} else {
						showStr = String.format(ExmobiApp.getInstance()
								.getString(R.string.location_tips_6),
								maxDistance / 1000 == 0 ? maxDistance
										+ "" : maxDistance / 1000 + "",
								maxDistance / 1000 == 0 ? ExmobiApp
										.getInstance().getString(
												R.string.meter_in)
										: ExmobiApp.getInstance()
												.getString(
														R.string.km_in));
					}
				} else {
					showStr = String.format(ExmobiApp.getInstance()
							.getString(R.string.location_tips_2),
							maxDistance / 1000 == 0 ? maxDistance + ""
									: maxDistance / 1000 + "",
							maxDistance / 1000 == 0 ? ExmobiApp
									.getInstance().getString(
											R.string.meter_in)
									: ExmobiApp.getInstance()
											.getString(
													R.string.km_in));
				}

				textView.setTextColor(Color.rgb(37, 144,
						249));
			}

			// With isLink the whole text is underlined through an HTML u tag; otherwise it is set
			// as plain text.
			if (isLink) {
				textView.setText(Html.fromHtml("<u>" + showStr + "</u>"));
			} else {
				textView.setText(showStr);

			}
		}

	}

	public static void showLocationOffset(TextView textView,
			VisitPlan visitPlan, boolean isArrival, boolean isLink,
			boolean isFrom, boolean isDetail) {
		showLocationTips(textView, visitPlan, isArrival, isLink, isFrom, isDetail);
	}

	/**
	 * List-page version of the in-range and out-of-range message for a raw distance string. It
	 * uses the same configured limit and unit formatting as showLocationTips. If distance is
	 * empty, does not parse or is negative, nothing is changed, so the view keeps its earlier text
	 * and colour.
	 */
	public static void showDistance(TextView textView, String distance) {
		HashMap<String, String> senorvisitMap = (HashMap<String, String>) LoginConfig
				.getInstance()
				.getParams(
						ExmobiApp.getInstance()
								.getApplicationContext())
				.get("senorvisit");
		String maxDistanceStr = "";
		if (senorvisitMap != null)
			maxDistanceStr = senorvisitMap
					.get("cust_visit_position_distance");
		int maxDistance = StringUtils.parseInt(maxDistanceStr, 2000);

		float _distance = StringUtils.parseFloat(distance, -1.0F);

		if (_distance >= 0) {
			String showStr = "";
			if (_distance > maxDistance) {
				showStr = String
						.format(ExmobiApp.getInstance().getString(
								R.string.location_tips_1),
								maxDistance / 1000 == 0 ? maxDistance + ""
										: maxDistance / 1000 + "",
								maxDistance / 1000 == 0 ? ExmobiApp
										.getInstance().getString(
												R.string.meter)
										: ExmobiApp.getInstance()
												.getString(
														R.string.km));

				textView.setTextColor(Color.rgb(245, 71,
						0));
			} else {
				showStr = String
						.format(ExmobiApp.getInstance().getString(
								R.string.location_tips_2),
								maxDistance / 1000 == 0 ? maxDistance + ""
										: maxDistance / 1000 + "",
								maxDistance / 1000 == 0 ? ExmobiApp
										.getInstance().getString(
												R.string.meter_in)
										: ExmobiApp.getInstance()
												.getString(
														R.string.km_in));

				textView.setTextColor(Color.rgb(37, 144,
						249));
			}

			textView.setText(showStr);
		}

	}

	/**
	 * Finds the form definitions missing locally for the visit functions of item and asks the
	 * server for all of them in one request. fc_data maps a function id to a form id, and the file
	 * customFormDir + functionId + formId must exist. Three hard-coded function ids are checked
	 * instead against their own record and form-index files. If nothing is missing, no dialog is
	 * shown and no request is sent. A null item or a null function list checks nothing.
	 */
	public static void syncVisitFunctionData(WqBaseActivity context,
			String token, Handler handler, TextItem item, String customerId,
			String shopId) {
		// The directory is created before any read, so the existence checks below look in the same
		// folder the save methods write to.
		File file = new File(PathConstants.customFormDir);
		if (!file.exists()) {
			file.mkdirs();
		}

		String readTxt = FileUtil.readTextFile(PathConstants.customFormDir
				+ "fc_data", context);
		HashMap<String, String> maps = new HashMap<String, String>();
		// A missing file or bad JSON leaves maps empty. Each value is cast to String, so a
		// non-string value throws and ends the loop, keeping only the entries read before it.
		try {
			JSONObject jsonObject = new JSONObject(readTxt);
			Iterator<String> it = jsonObject.keys();
			while (it.hasNext()) {
				String key = String.valueOf(it.next());
				String value = (String) jsonObject.get(key);
				maps.put(key, value);
			}
		} catch (Exception ex) {

		}

		// Each buffer gathers ids, each followed by a comma. The trailing comma is cut off when
		// the request parameters are built.
		StringBuffer needSyncIds = new StringBuffer("");
		StringBuffer needSynCuxiaoIds = new StringBuffer("");
		StringBuffer needSynAssetIds = new StringBuffer("");
		StringBuffer needSynTerminalIds = new StringBuffer("");
		if (item != null) {
			ArrayList<TextItem.VisitFunction> functions = item.functions;
			if (functions != null) {
				for (int i = 0; i < functions.size(); i++) {
					TextItem.VisitFunction function = functions.get(i);

					// The hard-coded ids are tested before needSync, so these three functions are
					// always checked through their record files, whatever their needSync value.
					if ("8442483074422272451".equals(function.id)) {
						// 促销 需要同步两个文件

						// 1，促销record文件
						String readTxtCuxiao = FileUtil
								.readTextFile(PathConstants.customFormDir
										+ "cuxiao_record_data", context);
						HashMap<String, String> cuxiaoMaps = new HashMap<String, String>();
						try {
							JSONObject jsonObject = new JSONObject(readTxtCuxiao);
							Iterator<String> it = jsonObject.keys();
							while (it.hasNext()) {
								String key = String.valueOf(it.next());
								String value = (String) jsonObject.get(key);
								cuxiaoMaps.put(key, value);
							}
						} catch (Exception ex) {

						}

						// cuxiao_record_data maps shopId to a record id, and the file
						// cuxiao_<shopId>_<recordId> must exist too. When no id is stored, or that
						// file is absent, the function id itself is requested.
						String cuxiaoId = cuxiaoMaps.get(shopId);
						File cuxiaoFile = new File(PathConstants.customFormDir
								+ String.format("cuxiao_%s_%s", shopId, cuxiaoId));
						if (TextUtils.isEmpty(cuxiaoId)
								|| !cuxiaoFile.exists()) {
							needSynCuxiaoIds.append(function.id);
							needSynCuxiaoIds.append(",");
						}

						// 2, 表单文件
						String readTxtCuxiaoForm = FileUtil
								.readTextFile(PathConstants.customFormDir
										+ "cuxiao_fc_data", context);
						// Every key of cuxiao_fc_data whose file key + value is absent is added to
						// the same list, whichever function led here.
						try {
							JSONObject jsonObject = new JSONObject(readTxtCuxiaoForm);
							Iterator<String> it = jsonObject.keys();
							while (it.hasNext()) {
								String key = String.valueOf(it.next());
								String value = (String) jsonObject.get(key);

								File cuxiaoFormFile = new File(PathConstants.customFormDir
										+ key + value);
								if (!cuxiaoFormFile.exists()) {
									needSynCuxiaoIds.append(key);
									needSynCuxiaoIds.append(",");
								}

							}
						} catch (Exception ex) {

						}

					} else if ("7475357552256424114".equals(function.id)) {
						// 设备检查 1，assetinspect_record_data文件
						String readTxtCuxiao = FileUtil
								.readTextFile(PathConstants.customFormDir
										+ "assetinspect_record_data", context);
						HashMap<String, String> assetMaps = new HashMap<String, String>();
						try {
							JSONObject jsonObject = new JSONObject(readTxtCuxiao);
							Iterator<String> it = jsonObject.keys();
							while (it.hasNext()) {
								String key = String.valueOf(it.next());
								String value = (String) jsonObject.get(key);
								assetMaps.put(key, value);
							}
						} catch (Exception ex) {

						}

						// Same record check, over assetinspect_record_data, with the data file
						// named assetinspect_<shopId>_<recordId>.
						String assetId = assetMaps.get(shopId);
						File assetFile = new File(PathConstants.customFormDir
								+ String.format("assetinspect_%s_%s", shopId, assetId));
						if (TextUtils.isEmpty(assetId)
								|| !assetFile.exists()) {
							needSynAssetIds.append(function.id);
							needSynAssetIds.append(",");
						}

						// 2, 表单文件
						String readTxtAssetForm = FileUtil
								.readTextFile(PathConstants.customFormDir
										+ "assetinspect_fc_data", context);
						// Same form-index check as above, over assetinspect_fc_data.
						try {
							JSONObject jsonObject = new JSONObject(readTxtAssetForm);
							Iterator<String> it = jsonObject.keys();
							while (it.hasNext()) {
								String key = String.valueOf(it.next());
								String value = (String) jsonObject.get(key);

								File assetFormFile = new File(PathConstants.customFormDir
										+ key + value);
								if (!assetFormFile.exists()) {
									needSynAssetIds.append(key);
									needSynAssetIds.append(",");
								}

							}
						} catch (Exception ex) {

						}

					} else if ("6005039010798388218".equals(function.id)) {
						// 终端核查 1，terminalcheck_record_data文件
						String readTxtTerminal = FileUtil
								.readTextFile(PathConstants.customFormDir
										+ "terminalcheck_record_data", context);
						HashMap<String, String> terminalMaps = new HashMap<String, String>();
						try {
							JSONObject jsonObject = new JSONObject(readTxtTerminal);
							Iterator<String> it = jsonObject.keys();
							while (it.hasNext()) {
								String key = String.valueOf(it.next());
								String value = (String) jsonObject.get(key);
								terminalMaps.put(key, value);
							}
						} catch (Exception ex) {

						}

						// Same record check over terminalcheck_record_data. Here the data file
						// name uses the terminal_ prefix, not terminalcheck_.
						String terminalId = terminalMaps.get(shopId);
						File terminalFile = new File(PathConstants.customFormDir
								+ String.format("terminal_%s_%s", shopId, terminalId));
						if (TextUtils.isEmpty(terminalId)
								|| !terminalFile.exists()) {
							needSynTerminalIds.append(function.id);
							needSynTerminalIds.append(",");
						}

						// 2, 表单文件
						String readTxtTerminalForm = FileUtil
								.readTextFile(PathConstants.customFormDir
										+ "terminalcheck_fc_data", context);
						// Same form-index check, over terminalcheck_fc_data.
						try {
							JSONObject jsonObject = new JSONObject(readTxtTerminalForm);
							Iterator<String> it = jsonObject.keys();
							while (it.hasNext()) {
								String key = String.valueOf(it.next());
								String value = (String) jsonObject.get(key);

								File terminalFormFile = new File(PathConstants.customFormDir
										+ key + value);
								if (!terminalFormFile.exists()) {
									needSynTerminalIds.append(key);
									needSynTerminalIds.append(",");
								}

							}
						} catch (Exception ex) {

						}

					} else if ("1".equals(function.needSync)) {
						// 本地缺少表单文件时需要同步
						String formId = maps.get(function.id);
						// With no fc_data entry, formId is null, and string concatenation puts the
						// text null at the end of the path that is checked.
						File formFile = new File(PathConstants.customFormDir
								+ function.id + formId);
						if (!formFile.exists()) {
							needSyncIds.append(function.id);
							needSyncIds.append(",");
						}
					}

				}
			}
		}

		// One request covers all four lists. The progress dialog is shown before the thread
		// starts, and the response goes to handler.
		if (needSyncIds.length() > 0 || needSynCuxiaoIds.length() > 0
				|| needSynAssetIds.length() > 0 || needSynTerminalIds.length() > 0) {
			context.showProgressDialog("");

			HashMap<String, String> params = new HashMap<String, String>();
			if (needSyncIds.length() > 0) {
				// Example: the buffer "11,22," becomes "11,22".
				params.put("condition.funcIds", needSyncIds.substring(0,
						needSyncIds.length() - 1));
			}
			if (needSynCuxiaoIds.length() > 0) {
				params.put("condition.dynamic.cuxiaoFunIds", needSynCuxiaoIds.substring(0,
						needSynCuxiaoIds.length() - 1));
				// Each of the three special lists adds condition.visitId. All of them put the same
				// shopId, so repeated puts leave one value.
				params.put("condition.visitId", shopId);
			}

			if (needSynAssetIds.length() > 0) {
				params.put("condition.dynamic.assetinspectFunIds", needSynAssetIds.substring(0,
						needSynAssetIds.length() - 1));
				params.put("condition.visitId", shopId);
			}

			if (needSynTerminalIds.length() > 0) {
				params.put("condition.dynamic.terminalFunIds", needSynTerminalIds.substring(0,
						needSynTerminalIds.length() - 1));
				params.put("condition.visitId", shopId);
			}

			// condition.customer is sent with every request this method makes.
			params.put("condition.customer", customerId);

			FormsConfigRequest request = new FormsConfigRequest(token, params);

			VisitRequestThread requestThread = new VisitRequestThread(handler,
					request);
			requestThread.start();
		}
	}

	/**
	 * Updates the shopId-to-record-id map in cuxiao_record_data. The file is read into a map, and
	 * the whole map is written back only when the id is new or its value differs, so an unchanged
	 * call writes nothing.
	 */
	public static void saveCuxiaoRecord(String shopId, String cuxiaoId) {
		String readTxt = FileUtil.readTextFile(PathConstants.customFormDir
				+ "cuxiao_record_data", ExmobiApp.getInstance()
				.getApplicationContext());
		HashMap<String, String> maps = new HashMap<String, String>();
		// An empty or unreadable file starts from an empty map. The key is then new, so the file
		// is rewritten holding only this entry.
		if (!TextUtils.isEmpty(readTxt)) {
			try {
				JSONObject jsonObject = new JSONObject(readTxt);
				Iterator<String> it = jsonObject.keys();
				while (it.hasNext()) {
					String key = String.valueOf(it.next());
					String value = (String) jsonObject.get(key);
					maps.put(key, value);
				}
			} catch (Exception ex) {

			}
		}

		// Example: with {"s1":"a"} stored, calling with s1 and a writes nothing, while s1 with b,
		// or s2 with a, rewrites the file with the updated map.
		if (!maps.containsKey(shopId)
				|| !cuxiaoId.equals(maps.get(shopId))) {

			JSONObject jsonObject = new JSONObject();
			maps.put(shopId, cuxiaoId);
			Set<Map.Entry<String, String>> entrys = maps.entrySet();
			for (Map.Entry<String, String> entry : entrys) {
				String key = entry.getKey();
				String value = entry.getValue();

				// An empty key is skipped and a null or empty value is written as an empty string.
				// Key order in the file follows the HashMap, not the order of insertion.
				if (!TextUtils.isEmpty(key)) {
					try {
						if (TextUtils.isEmpty(value)) {
							value = "";
						}
						jsonObject.put(key, value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			FileUtil.writeText(PathConstants.customFormDir
					+ "cuxiao_record_data", jsonObject.toString());
		}
	}

	/**
	 * Looks up customers by IdString, sent as condition.ids, on a RequestThread that delivers the
	 * response to handler.
	 */
	public static void queryCustomerByIds(String token, String IdString,
			Handler handler) {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("condition.ids", IdString);
		CustomerInfoByIdsRequest request = new CustomerInfoByIdsRequest(token,
				params);
		RequestThread requestThread = new RequestThread(handler, request);
		requestThread.start();
	}

	/**
	 * Rewrites the asset-inspect file at filePath after marking one form as done. It parses the
	 * current file with parseAssetInspectData, then writes every asset and form back under the
	 * same keys. The form currentFormId of asset currentAssetId gets is_excuted set to 1; every
	 * other form keeps its stored flag. An empty or bad file yields an empty list, which is
	 * written back as an empty assetinspect_data array.
	 */
	public static void saveAssetInspectData(String currentAssetId, String currentFormId, String filePath) {
		String todayStr = FileUtil.readTextFile(filePath,
				ExmobiApp.getInstance().getApplicationContext());
		ArrayList<AssetInspectInfo> todayList = parseAssetInspectData(todayStr);

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < todayList.size(); i++) {
				AssetInspectInfo info = todayList.get(i);
				JSONObject jsonInfo = new JSONObject();
				// The keys mirror parseAssetInspectData, including inspectType written as
				// asset_id. A null field makes Android's JSONObject.put drop the key, and the
				// parser then leaves the default.
				jsonInfo.put("type_name", info.inspectName);
				jsonInfo.put("asset_code", info.inspectCode);
				jsonInfo.put("asset_id", info.inspectType);

				JSONArray jsonFormList = new JSONArray();
				// Forms keep their order in the file; only the flag can change.
				for (int j = 0; j < info.attachments.size(); j++) {
					AssetAttachment attachment = info.attachments.get(j);
					JSONObject jsonAttachment = new JSONObject();
					jsonAttachment.put("form_id", attachment.key);
					jsonAttachment.put("form_name", attachment.value);

					// A null info.inspectType never equals currentAssetId here, so such entries keep
					// their stored flag.
					if (currentAssetId.equals(info.inspectType)) {
						// 同一个设备

						if (currentFormId.equals(attachment.key)) {
							// 当前填写的表单id
							jsonAttachment.put("is_excuted", "1");
						} else {
							// Other forms of the same asset copy their stored flag, so a flag
							// already at 1 stays 1 here.
							jsonAttachment.put("is_excuted", attachment.extra);
						}
					} else {
						jsonAttachment.put("is_excuted", attachment.extra);
					}
					jsonFormList.put(jsonAttachment);
				}
				jsonInfo.put("formlist", jsonFormList);
				jsonArray.put(jsonInfo);
			}
			// The root key must match the one parseAssetInspectData reads, or the next load
			// returns an empty list.
			jsonObject.put("assetinspect_data", jsonArray);
			// A JSONException skips this write, so the earlier file stays as it was.
			FileUtil.writeText(filePath, jsonObject.toString());
		} catch (JSONException e) {

		}
	}

	/**
	 * Replaces the file at filePath with the promotion list under cuxiao_data, using the keys
	 * parseCuxiaoData reads; executed is stored as is_excuted. On a JSONException nothing is
	 * written.
	 */
	public static void saveCuxiaoData(ArrayList<PromotionItem> items,
			String filePath) {
		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < items.size(); i++) {
				PromotionItem promodations = items.get(i);
				JSONObject jsonInfo = new JSONObject();
				jsonInfo.put("activity_name", promodations.activityName);
				jsonInfo.put("leader_name", promodations.leaderName);
				jsonInfo.put("pics", promodations.pics);
				jsonInfo.put("activity_id", promodations.activityId);
				jsonInfo.put("form_define_id", promodations.formDefineId);
				jsonInfo.put("start_date", promodations.startDate);
				jsonInfo.put("end_date", promodations.endDate);
				jsonInfo.put("description", promodations.description);
				jsonInfo.put("record_num", promodations.recordNum);
				jsonInfo.put("record_status", promodations.recordStatus);
				jsonInfo.put("comment_text", promodations.commentText);
				jsonInfo.put("last_record_time", promodations.lastRecordTime);
				jsonInfo.put("is_excuted", promodations.executed);
				jsonInfo.put("visit_execute_flag", promodations.visitExecuteFlag);

				jsonArray.put(jsonInfo);
			}
			jsonObject.put("cuxiao_data", jsonArray);
			FileUtil.writeText(filePath, jsonObject.toString());
		} catch (JSONException e) {

		}
	}

	/**
	 * Accepts only text of the form a,b with exactly two numeric parts, each at least 5 and at
	 * most 180. Example: "116.4,39.9" passes; "-73.9,40.7" fails because -73.9 is below 5; "12.0"
	 * fails with one part. Null, empty or non-numeric text gives false.
	 */
	public static boolean isValidLocation(String location) {
		boolean isValid = false;

		if (!TextUtils.isEmpty(location)) {
			String[] items = location.split(",");
			if (items.length == 2) {
				try {
					Double px = Double.valueOf(items[0]);
					Double py = Double.valueOf(items[1]);

					if (px < 5 || Math.abs(px) > 180 || py < 5
							|| Math.abs(py) > 180) {

					} else {
						isValid = true;
					}
				} catch (Exception ex) {

				}
			}
		}

		return isValid;
	}

	/**
	 * Reads the cuxiao_data array back into PromotionItem objects. Items whose visit_execute_flag
	 * is 1 come first, then the rest, each group in file order. Example: flags 0,1,0,1 give the
	 * order 2,4,1,3. Items reach retList only after the loop ends, so any parse error returns an
	 * empty list.
	 */
	public static ArrayList<PromotionItem> parseCuxiaoData(String jsonStr) {
		ArrayList<PromotionItem> retList = new ArrayList<PromotionItem>(0);

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONArray jsonArray = jsonObject.getJSONArray("cuxiao_data");

			ArrayList<PromotionItem> todays = new ArrayList<PromotionItem>();
			ArrayList<PromotionItem> notToday = new ArrayList<PromotionItem>();

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);

				PromotionItem promodations = new PromotionItem();
				if (jsonObject.has("activity_name"))
					promodations.activityName = jsonObject.getString("activity_name");
				if (jsonObject.has("leader_name"))
					promodations.leaderName = jsonObject.getString("leader_name");
				if (jsonObject.has("pics"))
					promodations.pics = jsonObject.getString("pics");
				if (jsonObject.has("activity_id"))
					promodations.activityId = jsonObject.getString("activity_id");
				if (jsonObject.has("form_define_id"))
					promodations.formDefineId = jsonObject.getString("form_define_id");
				if (jsonObject.has("start_date"))
					promodations.startDate = jsonObject.getString("start_date");
				if (jsonObject.has("end_date"))
					promodations.endDate = jsonObject.getString("end_date");
				if (jsonObject.has("description"))
					promodations.description = jsonObject.getString("description");
				if (jsonObject.has("record_num"))
					promodations.recordNum = jsonObject.getString("record_num");
				if (jsonObject.has("record_status"))
					promodations.recordStatus = jsonObject.getString("record_status");
				if (jsonObject.has("comment_text"))
					promodations.commentText = jsonObject.getString("comment_text");
				if (jsonObject.has("last_record_time"))
					promodations.lastRecordTime = jsonObject.getString("last_record_time");
				if (jsonObject.has("is_excuted"))
					promodations.executed = jsonObject.getString("is_excuted");
				if (jsonObject.has("visit_execute_flag"))
					promodations.visitExecuteFlag = jsonObject.getString("visit_execute_flag");

				// Only the exact string 1 counts; a missing flag puts the item in the second
				// group.
				if ("1".equals(promodations.visitExecuteFlag)) {
					todays.add(promodations);
				} else {
					notToday.add(promodations);
				}
			}
			retList.addAll(todays);
			retList.addAll(notToday);
		} catch (Exception e) {

		}
		return retList;
	}

	/**
	 * Same read-compare-write as saveCuxiaoRecord, on assetinspect_record_data, mapping assetId to
	 * assetInspectId. syncVisitFunctionData looks this map up by shopId.
	 */
	public static void saveAssetInspectRecord(String assetId, String assetInspectId) {
		String readTxt = FileUtil.readTextFile(PathConstants.customFormDir
				+ "assetinspect_record_data", ExmobiApp.getInstance()
				.getApplicationContext());
		HashMap<String, String> maps = new HashMap<String, String>();
		if (!TextUtils.isEmpty(readTxt)) {
			try {
				JSONObject jsonObject = new JSONObject(readTxt);
				Iterator<String> it = jsonObject.keys();
				while (it.hasNext()) {
					String key = String.valueOf(it.next());
					String value = (String) jsonObject.get(key);
					maps.put(key, value);
				}
			} catch (Exception ex) {

			}
		}

		if (!maps.containsKey(assetId)
				|| !assetInspectId.equals(maps.get(assetId))) {

			JSONObject jsonObject = new JSONObject();
			maps.put(assetId, assetInspectId);
			Set<Map.Entry<String, String>> entrys = maps.entrySet();
			for (Map.Entry<String, String> entry : entrys) {
				String key = entry.getKey();
				String value = entry.getValue();

				if (!TextUtils.isEmpty(key)) {
					try {
						if (TextUtils.isEmpty(value)) {
							value = "";
						}
						jsonObject.put(key, value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			FileUtil.writeText(PathConstants.customFormDir
					+ "assetinspect_record_data", jsonObject.toString());
		}
	}

	/**
	 * Replaces the file at notTodayFilePath with alreadyList under terminal_data, using the keys
	 * parseTerminalCheckData reads. An empty list writes an empty array.
	 */
	public static void saveTerminalCheckData(
			ArrayList<CheckItem> alreadyList, String notTodayFilePath) {

		JSONObject jsonObject;
		try {
			jsonObject = new JSONObject();
			JSONArray jsonArray = new JSONArray();
			for (int i = 0; i < alreadyList.size(); i++) {
				CheckItem info = alreadyList.get(i);
				JSONObject jsonInfo = new JSONObject();
				jsonInfo.put("template_id", info.templateId);
				jsonInfo.put("template_name", info.templateName);
				jsonInfo.put("form_id", info.formId);
				jsonInfo.put("is_excuted", info.executed);
				jsonArray.put(jsonInfo);
			}
			jsonObject.put("terminal_data", jsonArray);
			FileUtil.writeText(notTodayFilePath, jsonObject.toString());
		} catch (JSONException e) {

		}
	}

	/**
	 * Parses assetinspect_data into AssetInspectInfo objects. Each formlist entry becomes an
	 * AssetAttachment, with key, value and extra holding form_id, form_name and is_excuted. On a
	 * parse error, the entries finished before it are returned, possibly none.
	 */
	public static ArrayList<AssetInspectInfo> parseAssetInspectData(
			String jsonStr) {
		ArrayList<AssetInspectInfo> todayList = new ArrayList<AssetInspectInfo>(0);

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONArray jsonArray = jsonObject.getJSONArray("assetinspect_data");

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);

				AssetInspectInfo info = new AssetInspectInfo();
				if (jsonObject.has("type_name"))
					info.inspectName = jsonObject.getString("type_name");
				if (jsonObject.has("asset_code"))
					info.inspectCode = jsonObject.getString("asset_code");
				if (jsonObject.has("asset_id"))
					info.inspectType = jsonObject.getString("asset_id");
				// An entry without formlist is still added, with no forms read.
				if (jsonObject.has("formlist")) {
					JSONArray jsonFormList = jsonObject.getJSONArray("formlist");

					// info.inspectId is set to "1" as soon as any one form has is_excuted "1";
					// otherwise it keeps the AssetInspectInfo default.
					boolean isAllexcuted = false;
					for (int j = 0; j < jsonFormList.length(); j++) {
						AssetAttachment attachment = new AssetAttachment();
						JSONObject jsonAttachment = jsonFormList.getJSONObject(j);
						if (jsonAttachment.has("form_id"))
							attachment.key = jsonAttachment.getString("form_id");
						if (jsonAttachment.has("form_name"))
							attachment.value = jsonAttachment.getString("form_name");
						if (jsonAttachment.has("is_excuted")) {
							attachment.extra = jsonAttachment.getString("is_excuted");
							if ("1".equals(attachment.extra)) {
								isAllexcuted = true;
							}
						}
						info.attachments.add(attachment);
					}

					if (isAllexcuted) {
						info.inspectId = "1";
					}
				}
				todayList.add(info);
			}
		} catch (Exception e) {

		}
		return todayList;
	}

	/**
	 * Same read-compare-write pattern, on terminalcheck_record_data, mapping terminalId to
	 * tempiateId. syncVisitFunctionData looks it up by shopId.
	 */
	public static void saveTerminalCheckRecord(String terminalId, String tempiateId) {
		String readTxt = FileUtil.readTextFile(PathConstants.customFormDir
				+ "terminalcheck_record_data", ExmobiApp.getInstance()
				.getApplicationContext());
		HashMap<String, String> maps = new HashMap<String, String>();
		if (!TextUtils.isEmpty(readTxt)) {
			try {
				JSONObject jsonObject = new JSONObject(readTxt);
				Iterator<String> it = jsonObject.keys();
				while (it.hasNext()) {
					String key = String.valueOf(it.next());
					String value = (String) jsonObject.get(key);
					maps.put(key, value);
				}
			} catch (Exception ex) {

			}
		}

		if (!maps.containsKey(terminalId)
				|| !tempiateId.equals(maps.get(terminalId))) {

			JSONObject jsonObject = new JSONObject();
			maps.put(terminalId, tempiateId);
			Set<Map.Entry<String, String>> entrys = maps.entrySet();
			for (Map.Entry<String, String> entry : entrys) {
				String key = entry.getKey();
				String value = entry.getValue();

				if (!TextUtils.isEmpty(key)) {
					try {
						if (TextUtils.isEmpty(value)) {
							value = "";
						}
						jsonObject.put(key, value);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			FileUtil.writeText(PathConstants.customFormDir
					+ "terminalcheck_record_data", jsonObject.toString());
		}
	}

	/**
	 * Reads terminal_data back into CheckItem objects in file order. Missing keys keep the
	 * CheckItem defaults, and on an error the items parsed before it are returned.
	 */
	public static ArrayList<CheckItem> parseTerminalCheckData(
			String jsonStr) {
		ArrayList<CheckItem> retList = new ArrayList<CheckItem>(0);

		try {
			JSONObject jsonObject = new JSONObject(jsonStr);
			JSONArray jsonArray = jsonObject.getJSONArray("terminal_data");

			for (int i = 0; i < jsonArray.length(); i++) {
				jsonObject = jsonArray.getJSONObject(i);

				CheckItem info = new CheckItem();

				if (jsonObject.has("template_id"))
					info.templateId = jsonObject.getString("template_id");
				if (jsonObject.has("template_name"))
					info.templateName = jsonObject.getString("template_name");

				if (jsonObject.has("form_id"))
					info.formId = jsonObject.getString("form_id");

				if (jsonObject.has("is_excuted"))
					info.executed = jsonObject.getString("is_excuted");

				retList.add(info);
			}
		} catch (Exception e) {

		}
		return retList;
	}

	/**
	 * Builds form groups from the data array of a form-definition response. A group's fields value
	 * is an array of arrays: each inner array becomes one VisitSection, and each object in it
	 * becomes one FormField. A parse error ends the loop. Groups already added are returned, and
	 * the half-built group is lost, though its formula fields may already be in equationFields.
	 */
	public static ArrayList<VisitFormGroup> parseFormDefines(String jsonStr) {
		ArrayList<VisitFormGroup> tempList = new ArrayList<VisitFormGroup>(
				0);

		// The list is cleared before parsing, so even a failed or empty parse resets it.
		equationFields.clear();

		JSONObject jsonObject;

		try {
			jsonObject = new JSONObject(jsonStr);
			// A missing data array throws, and an empty list is returned.
			JSONArray array = jsonObject.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				jsonObject = array.getJSONObject(i);

				VisitFormGroup info = new VisitFormGroup();
				if (jsonObject.has("code"))
					info.code = jsonObject.getString("code");
				if (jsonObject.has("name"))
					info.name = jsonObject.getString("name");
				if (jsonObject.has("type"))
					info.type = jsonObject.getString("type");
				if (jsonObject.has("id"))
					info.id = jsonObject.getString("id");

				if (jsonObject.has("fields")) {
					JSONArray fieldArray0 = jsonObject.getJSONArray("fields");
					// getJSONArray needs every element of fields to be an array; a plain object
					// there throws and ends the whole parse.
					for (int ii = 0; ii < fieldArray0.length(); ii++) {
						JSONArray fieldArray1 = fieldArray0.getJSONArray(ii);

						VisitSection section = new VisitSection();

						for (int iii = 0; iii < fieldArray1.length(); iii++) {
							JSONObject jsonObjectField = fieldArray1
									.getJSONObject(iii);
							FormField field = new FormField();

							// JSON names map to differently named fields: required to mustInput,
							// checkType to inputTypeFlag, readonly to editFlag, isShow to hideFlag
							// and precision to pointLength.
							if (jsonObjectField.has("code"))
								field.code = jsonObjectField.getString("code");
							if (jsonObjectField.has("label"))
								field.label = jsonObjectField.getString("label");
							if (jsonObjectField.has("type"))
								field.type = jsonObjectField.getString("type");
							if (jsonObjectField.has("required"))
								field.mustInput = jsonObjectField.getString("required");
							if (jsonObjectField.has("checkType"))
								field.inputTypeFlag = jsonObjectField.getString("checkType");
							if (jsonObjectField.has("selectItem"))
								field.selectItems = jsonObjectField.getString("selectItem");
							if (jsonObjectField.has("readonly"))
								field.editFlag = jsonObjectField.getString("readonly");
							if (jsonObjectField.has("isShow"))
								field.hideFlag = jsonObjectField.getString("isShow");
							if (jsonObjectField.has("aclType"))
								field.aclType = jsonObjectField.getString("aclType");
							if (jsonObjectField.has("value"))
								field.value = jsonObjectField.getString("value");
							if (jsonObjectField.has("displayValue"))
								field.displayValue = jsonObjectField
										.getString("displayValue");
							if (jsonObjectField.has("refFunction"))
								field.refFunction = jsonObjectField
										.getString("refFunction");
							if (jsonObjectField.has("precision"))
								field.pointLength = jsonObjectField.getString("precision");

							// Only the equation's code and fx are kept. fx decides below whether
							// the field joins equationFields.
							if (jsonObjectField.has("equation")) {
								JSONObject jsonEquation = jsonObjectField
										.getJSONObject("equation");
								if (jsonEquation.has("code"))
									field.equationCode = jsonEquation.getString("code");
								if (jsonEquation.has("fx"))
									field.equationFx = jsonEquation.getString("fx");

							}

							if (jsonObjectField.has("selectOption")) {
								JSONArray optionArray = jsonObjectField
										.getJSONArray("selectOption");
								for (int j = 0; j < optionArray.length(); j++) {
									JSONObject jsonOption = optionArray
											.getJSONObject(j);
									// Each option maps its key to a number. optString gives an
									// empty string for a missing name, so a missing or unparseable
									// value becomes 0.
									field.optionMap.put(
											jsonOption.optString("key"),
											StringUtils
													.parseDouble(jsonOption.optString("value"),
															0d));
								}
							}

							if (jsonObjectField.has("describe"))
								field.descriptionText = jsonObjectField
										.getString("describe");
							if (jsonObjectField.has("describePictures"))
								field.descriptionTip = jsonObjectField
										.getString("describePictures");
							// isPK is stored in specialFlag, and defaultValue in dynamicTag.
							if (jsonObjectField.has("isPK"))
								field.specialFlag = jsonObjectField.getString("isPK");
							if (jsonObjectField.has("defaultValue"))
								field.dynamicTag = jsonObjectField.getString("defaultValue");

							// Only the five named params are copied into attributes; other keys
							// are ignored.
							if (jsonObjectField.has("params")) {
								JSONObject jsonParams = jsonObjectField
										.getJSONObject("params");
								if (jsonParams.has("maxsize"))
									field.attributes.put("maxsize",
											jsonParams.getString("maxsize"));
								if (jsonParams.has("pwidth"))
									field.attributes.put("pwidth",
											jsonParams.getString("pwidth"));
								if (jsonParams.has("uploadDir"))
									field.attributes.put("uploadDir",
											jsonParams.getString("uploadDir"));
								if (jsonParams.has("is_chooses_from_album"))
									field.attributes.put(
											"is_chooses_from_album",
											jsonParams.getString("is_chooses_from_album"));
								if (jsonParams.has("isAddWaterMark"))
									field.attributes.put("isAddWaterMark",
											jsonParams.getString("isAddWaterMark"));
							}

							section.items.add(field);

							// The field is added after it joins its section, so equationFields
							// holds the same objects the sections hold.
							if (!TextUtils.isEmpty(field.equationFx)) {
								equationFields.add(field);
							}
						}

						info.sections.add(section);
					}
				}

				// A group is added only after all its sections have parsed.
				tempList.add(info);
			}
		} catch (Exception e) {

		}

		return tempList;
	}

	/**
	 * Picks one menu by the first digit found in form_function_ids, testing 1, then 3, then 2. It
	 * returns true only when that menu's ops contain MARK. contains matches substrings, so "31"
	 * takes the 1 branch and "23" the 3 branch. Each menu is looked up in menuItemsById first,
	 * then in hiddenMenuItems. Null, or text with none of these digits, gives false.
	 */
	public static boolean hasMarkPermission(String form_function_ids) {
		MenuItem menuItem = null;

		if (form_function_ids != null
				&& form_function_ids.contains("1")) {
			menuItem = LoginConfig.getInstance().menuItemsById
					.get("8477006589065580123");
			if (menuItem == null)
				menuItem = LoginConfig.getInstance().hiddenMenuItems
						.get("8477006589065580123");
		} else if (form_function_ids != null
				&& form_function_ids.contains("3")) {
			menuItem = LoginConfig.getInstance().menuItemsById
					.get("7772420501566430058");
			if (menuItem == null)
				menuItem = LoginConfig.getInstance().hiddenMenuItems
						.get("7772420501566430058");
		} else if (form_function_ids != null
				&& form_function_ids.contains("2")) {
			menuItem = LoginConfig.getInstance().menuItemsById
					.get("5843724260954865680");
			if (menuItem == null)
				menuItem = LoginConfig.getInstance().hiddenMenuItems
						.get("5843724260954865680");
		}

		if (menuItem != null) {
			if (menuItem.ops.contains("MARK")) {
				return true;
			} else {
				return false;
			}
		} else {
			return false;
		}
	}
}
