package com.wellavan.lightapp.order.api;

import android.text.TextUtils;
import android.util.Log;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.welmerex.gaea.client.util.StringUtils;
import com.welmerex.wellavan.client.R;
import com.wellavan.base.model.SelectableItem;
import com.wellavan.lightapp.chexiao.model.ChexiaoContact;
import com.wellavan.lightapp.chexiao.model.FormField;
import com.wellavan.lightapp.kaoqin.data.model.ApproveLog;
import com.wellavan.lightapp.order.request.OrderResponse;
import com.wellavan.lightapp.order.model.OrderDraft;
import com.wellavan.lightapp.order.model.OrderInfo;
import com.wellavan.lightapp.order.model.OrderOption;
import com.wellavan.lightapp.product.model.ProductCacheDetail;
import com.wellavan.lightapp.product.model.ProductInfo;
import com.wellavan.lightapp.product.model.ProductValidity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parser whose state lives in public fields: after accepts returns, callers read code, then order
 * on success or message otherwise.
 */
public class OrderDetailParser extends OrderResponse {
	/**
	 * Built fresh on each code "1" response and set to null when parsing throws; a response with
	 * another code leaves it as it was.
	 */
	public OrderInfo order;
	public OrderDetailParser() {
		super(122);
	}
	
	/**
	 * Raw envelope code as text; "1" is the only value that leads to an order being built.
	 */
	public String code;
	/**
	 * Filled only when the code is not "1" and the response carries a message; a code "1" response
	 * never sets it.
	 */
	public String message;
	
	@Override
	public boolean accepts(String content) {
		try {
			JSONObject jobj = new JSONObject(content);
			if (!jobj.isNull("code")) {
				code = jobj.getString("code");
				if ("1".equalsIgnoreCase(code)) {
					order = new OrderInfo();
					if (!jobj.isNull("fixMetadata")) {
						// Each metadata entry becomes a FormField; string attributes fall back to
						// "" and flags are true only for the exact text "1".
						JSONArray arrJson=jobj.getJSONArray("fixMetadata");
						for (int i = 0; i < arrJson.length(); i++) {
							JSONObject objJson=arrJson.getJSONObject(i);
							FormField field = new FormField();
							field.compId = !objJson.isNull("compId") ? objJson.getString("compId") : "";
							field.type = !objJson.isNull("type") ? objJson.getString("type") : "";
							field.name = !objJson.isNull("name") ? objJson.getString("name") : "";
							field.code = !objJson.isNull("code") ? objJson.getString("code") : "";
							field.required = !objJson.isNull("isRequired") && "1".equals(objJson.getString("isRequired"));
							field.inner = !objJson.isNull("isInner") && "1".equals(objJson.getString("isInner"));
							field.required = !objJson.isNull("isRequired") && "1".equals(objJson.getString("isRequired"));
							field.readonly = !objJson.isNull("readonly") && "1".equals(objJson.getString("readonly"));
							field.sequence = !objJson.isNull("sequence") ? objJson.getString("sequence") : "";
							field.defaultValue = !objJson.isNull("defaultValue") ? objJson.getString("defaultValue") : "";
							field.defaultName = !objJson.isNull("defaultName") ? objJson.getString("defaultName") : "";
							
							// component and extParam are read with getJSONObject, so an entry
							// lacking either throws, and the whole parse ends in the catch with
							// order cleared.
							JSONObject objComponent=objJson.getJSONObject("component");
							field.length = !objComponent.isNull("length") ? objComponent.getString("length") : "";
							
							JSONObject objExtParam=objJson.getJSONObject("extParam");
							String selecItem = !objExtParam.isNull("selectItem") ? objExtParam.getString("selectItem") : "";
							// Options are '#'-separated, each used as both key and label, so "A#B"
							// gives two items. An absent selectItem still yields one item, because
							// splitting "" gives a single empty string.
							for (String s : selecItem.split("#")) {
								SelectableItem item = new SelectableItem(s, s);
								field.items.add(item);
							}
							field.max = !objExtParam.isNull("max") ? objExtParam.getString("max") : "";
							field.selectable = !objExtParam.isNull("selectable") && "1".equals(objExtParam.getString("selectable"));
							field.pwidth = !objExtParam.isNull("pwidth") ? objExtParam.getString("pwidth") : "";
							if ("out_order_no".equals(field.code)) {
								order.outOrderNoEditable = true;
							}
							if ("sale_order_type".equals(field.code)) {
								order.saleOrderTypeEditable = true;
							}
						}
					}
					
					if (!jobj.isNull("oneOrder")) {
						JSONObject jsonOneOrder=jobj.getJSONObject("oneOrder");
						if(jsonOneOrder != null){
							Iterator iter = jsonOneOrder.keys();
							while (iter.hasNext()) {
								String key = iter.next().toString();
								// The four nested collections are parsed separately below. Every
								// other key, including nextApprover and signAppraiseDetail, is
								// copied into fieldValues as a string.
								if (!"products".equals(key) && !"promotions".equals(key)
										&& !"extColumnValues".equals(key)
										&& !"approveLogs".equals(key)) {
									if ("submitEmpName".equals(key)) {
										String c = !jsonOneOrder
												.isNull("submitEmpName") ? jsonOneOrder
												.getString("submitEmpName") : "";
										// A non-empty submitter name gets two spaces and the
										// StringUtils.getDeptName result appended, for example "X"
										// becomes "X  " followed by that result; an empty name
										// stays empty.
										c = StringUtils.isEmpty(c) ? c : c + "  "
												+ StringUtils.getDeptName(c);
										order.fieldValues.put(key, c);
									} else {
										order.fieldValues.put(key, jsonOneOrder.getString(key));
									}
								}
							}

							order.id = !jsonOneOrder.isNull("id") ? jsonOneOrder.getString("id")
									: "";
							order.orderNo = !jsonOneOrder.isNull("orderNo") ? jsonOneOrder
									.getString("orderNo") : "";
							order.orderDate = !jsonOneOrder.isNull("orderDate") ? jsonOneOrder
									.getString("orderDate") : "";
							order.submitEmpId = !jsonOneOrder.isNull("submitEmpId") ? jsonOneOrder.getString("submitEmpId")
									: "";
							order.submitEmpName = !jsonOneOrder.isNull("submitEmpName") ? jsonOneOrder
									.getString("submitEmpName") : "";							
							order.submitTime = !jsonOneOrder.isNull("submitTime") ? jsonOneOrder
									.getString("submitTime") : "";
							// The typed modify and create times come from the keys with the Str
							// suffix, not from any modifyTime or createTime keys.
							order.modifyTime = !jsonOneOrder.isNull("modifyTimeStr") ? jsonOneOrder
									.getString("modifyTimeStr") : "";										
							order.createTime = !jsonOneOrder.isNull("createTimeStr") ? jsonOneOrder
									.getString("createTimeStr") : "";
							order.cmId = !jsonOneOrder.isNull("cmId") ? jsonOneOrder.getString("cmId")
									: "";
							order.cmName = !jsonOneOrder.isNull("cmName") ? jsonOneOrder
									.getString("cmName") : "";
							order.cmApprovalStatus=!jsonOneOrder.isNull("cm_approval_status") ? jsonOneOrder.getString("cm_approval_status") : "";
							order.cmCode = !jsonOneOrder.isNull("cmCode") ? jsonOneOrder
									.getString("cmCode") : "";
							try {
								// A missing or non-numeric amount gives 0, because Double.valueOf
								// throws NumberFormatException and the catch resets it.
								order.orderAmount = !jsonOneOrder.isNull("orderAmount") ? Double.valueOf(jsonOneOrder.getString("orderAmount"))
										: 0;
							} catch (Exception e) {
								order.orderAmount = 0;
							}
							order.locationA = !jsonOneOrder.isNull("locationA") ? jsonOneOrder.getString("locationA") : "";
							order.locationC = !jsonOneOrder.isNull("locationC") ? jsonOneOrder.getString("locationC") : "";
							order.pictures = !jsonOneOrder.isNull("pictures") ? jsonOneOrder
									.getString("pictures") : "";
							order.orderStatus = !jsonOneOrder.isNull("orderStatus") ? jsonOneOrder
									.getString("orderStatus") : "";
							order.receiveName = !jsonOneOrder.isNull("receiveName") ? jsonOneOrder
									.getString("receiveName") : "";
							order.receivePhone = !jsonOneOrder.isNull("receivePhone") ? jsonOneOrder
									.getString("receivePhone") : "";
							order.receiveTel = !jsonOneOrder.isNull("receiveTel") ? jsonOneOrder
									.getString("receiveTel") : "";
							order.receiveAddr = !jsonOneOrder.isNull("receiveAddr") ? jsonOneOrder
									.getString("receiveAddr") : "";
							order.remarks = !jsonOneOrder.isNull("remarks") ? jsonOneOrder
									.getString("remarks") : "";
							order.cancelReason = !jsonOneOrder.isNull("cancelReason") ? jsonOneOrder.getString("cancelReason")
									: "";
							order.cmCreditLine = !jsonOneOrder.isNull("cmCreditLine") ? jsonOneOrder.getString("cmCreditLine")
									: "";
							order.approvalMode = !jsonOneOrder.isNull("approvalMode") ? jsonOneOrder
									.getString("approvalMode") : "";
							try {
								// Only this amount is divided by 100, so "1250" becomes 12.5,
								// while orderAmount, discountAmount and actualAmount are used as
								// sent.
								order.receiveAmount = !jsonOneOrder.isNull("receiveAmount") ? Double.valueOf(jsonOneOrder
										.getString("receiveAmount")) / 100 : 0;
							} catch (Exception e) {
								order.receiveAmount = 0;
							}

							try {
								order.discountAmount = !jsonOneOrder.isNull("discountAmount") ? Double.valueOf(jsonOneOrder
										.getString("discountAmount")) : 0;
							} catch (Exception e) {
								order.discountAmount = 0;
							}

							try {
								order.actualAmount = !jsonOneOrder.isNull("actualAmount") ? Double
										.valueOf(jsonOneOrder.getString("actualAmount")) : 0;
							} catch (Exception e) {
								order.actualAmount = 0;
							}

							order.consignmentDate = !jsonOneOrder
									.isNull("consignmentDate") ? jsonOneOrder
									.getString("consignmentDate") : "";
							order.storehouseName = !jsonOneOrder
									.isNull("storehouseName") ? jsonOneOrder
									.getString("storehouseName") : "";
							order.storehouse = !jsonOneOrder.isNull("storehouse") ? jsonOneOrder
									.getString("storehouse") : "";
							order.dealer = !jsonOneOrder.isNull("dealer") ? jsonOneOrder
									.getString("dealer") : "";
							order.dealerName = !jsonOneOrder.isNull("dealerName") ? jsonOneOrder
									.getString("dealerName") : "";
							order.remarks = !jsonOneOrder.isNull("orderRemark") ? jsonOneOrder
									.getString("orderRemark") : "";
							order.confirmEmpId = !jsonOneOrder.isNull("confirmEmpId") ? jsonOneOrder
									.getString("confirmEmpId") : "";
							order.confirmEmpName = !jsonOneOrder
									.isNull("confirmEmpName") ? jsonOneOrder
									.getString("confirmEmpName") : "";
							order.confirmTime = !jsonOneOrder.isNull("confirmTime") ? jsonOneOrder
									.getString("confirmTime") : "";
							order.cancelReasonText = !jsonOneOrder
									.isNull("cancelReason") ? jsonOneOrder
									.getString("cancelReason") : "";
							order.reconfirmEmpId = !jsonOneOrder
									.isNull("reconfirmEmpId") ? jsonOneOrder
									.getString("reconfirmEmpId") : "";
							order.reconfirmEmpName = !jsonOneOrder
									.isNull("reconfirmEmpName") ? jsonOneOrder
									.getString("reconfirmEmpName") : "";
							order.reconfirmTime = !jsonOneOrder
									.isNull("reconfirmTime") ? jsonOneOrder
									.getString("reconfirmTime") : "";
							order.reconfirmReason = !jsonOneOrder
									.isNull("reconfirmReason") ? jsonOneOrder
									.getString("reconfirmReason") : "";

							order.outOrderNo = !jsonOneOrder.isNull("out_order_no") ? jsonOneOrder
									.getString("out_order_no") : "";
							order.saleOrderType = !jsonOneOrder.isNull("sale_order_type") ? jsonOneOrder
									.getString("sale_order_type") : "";
							order.saleOrderTypeName = !jsonOneOrder.isNull("sale_order_type_name") ? jsonOneOrder
									.getString("sale_order_type_name") : "";
							// True only for the exact text "true"; "1" or "TRUE" give false.
							order.showButton = !jsonOneOrder.isNull("isShowBtn") && "true".equals(jsonOneOrder.getString("isShowBtn"));
							// Collects distinct product ids from both the products array and the
							// promotion products. Its size becomes productCount, so products A and
							// B plus promotion products B and C count as 3.
							List<String> ids=new ArrayList<String>();
							if (!jsonOneOrder.isNull("products")) {
								// Cleared before filling so the list holds only this response's
								// products.
								order.products.clear();
								JSONArray products = jsonOneOrder
										.getJSONArray("products");
								if (products != null) {
									for (int i = 0; i < products.length(); i++) {
										JSONObject p = products.getJSONObject(i);
										String pid = !p.isNull("id") ? p
												.getString("id") : "";
										// Entries without an id are skipped entirely, so they
										// reach neither products, allItems nor the id count.
										if (!StringUtils.isEmpty(pid)) {
											ProductInfo info = new ProductInfo();
											Iterator productIter = p.keys();
											while (productIter.hasNext()) {
												String key = productIter.next()
														.toString();
												// Every key of the product object is kept as text in
												// rawValues, so consumers can read fields not mapped
												// below.
												info.rawValues.put(key,
														p.getString(key));
											}
											info.setProductId(pid);

											// the print templates read the name as productName
											info.name = info.productName = !p.isNull("name") ? p
													.getString("name") : "";
											info.code = !p.isNull("code") ? p
													.getString("code") : "";
											info.barcode = !p.isNull("barcode") ? p
													.getString("barcode") : "";
											info.spec = !p.isNull("spec") ? p
													.getString("spec") : "";
											info.nameSpec = !p.isNull("name_spec") ? p
													.getString("name_spec")
													: "";
											info.setOrderPrice(StringUtils.parseDouble(!p
													.isNull("orderPrice") ? p
													.getString("orderPrice")
													: ""));
											info.sysPrice = StringUtils
													.parseDouble(!p
															.isNull("sys_price") ? p
															.getString("sys_price")
															: "");
											info.setConfirmCount(StringUtils
													.parseDouble(!p
															.isNull("confirmCount") ? p
															.getString("confirmCount")
															: ""));
											info.brand = !p.isNull("brand") ? p
													.getString("brand") : "";
											info.confirmAmount = !p
													.isNull("confirmAmount") ? p
													.getString("confirmAmount")
													: "";
											// Each tag is set when the key is present with
											// non-empty text; its content is not otherwise
											// checked.
											info.tagNew = !p.isNull("tagNew")
													&& !TextUtils.isEmpty(p
															.getString("tagNew"));
											info.tagHot = !p.isNull("tagHot")
													&& !TextUtils.isEmpty(p
															.getString("tagHot"));
											info.tagGift = !p.isNull("tagGift")
													&& !TextUtils.isEmpty(p
															.getString("tagGift"));
											info.tagSale = !p.isNull("tagSale")
													&& !TextUtils.isEmpty(p
															.getString("tagSale"));
											info.formatNum = !p.isNull("fomat_num") ? p
													.getString("fomat_num")
													: "";
											info.propValues = !p.isNull("prop_values") ? p.getString("prop_values") : "";
											info.setInputUnit(!p.isNull("input_unit") ? p.getString("input_unit") : "");
											info.setInputUnitName(!p.isNull("input_unit_name") ? p.getString("input_unit_name") : "");
											info.setProductRemarks(!p
													.isNull("productRemarks") ? p
													.getString("productRemarks")
													: "");
											info.status = !p.isNull("status") ? p
													.getString("status") : "";
											info.saleStatus = !p.isNull("saleStatus") ? p
													.getString("saleStatus")
													: "";
											boolean isGift = "1".equals(!p
													.isNull("is_gift") ? p
													.getString("is_gift") : "");
											// Non-gift products get a null gift flag rather than
											// false, so readers of getGift on these items must
											// allow for null.
											info.setGift(isGift ? true : null);
											// Gift products show "(" + the gift string + ")"
											// before their name, for example "(gift)Tea"; other
											// products show the bare name.
											info.displayName = (isGift ? "("
													+ ExmobiApp.getInstance()
															.getString(R.string.gift)
													+ ")" : "")
													+ info.name;
											// Each kept product goes into both lists; allItems
											// also receives promotion products later, after all
											// products.
											order.products.add(info);
											order.allItems.add(info);
											if (!ids.contains(info.getProductId())) {
												ids.add(info.getProductId());
											}
										}
									}
								}
							}

							// Promotions are rebuilt from scratch; each becomes a ProductValidity
							// whose prods list holds one ProductCacheDetail per promotion product.
							if (!jsonOneOrder.isNull("promotions")) {
								order.promotions.clear();
								JSONArray promotions = jsonOneOrder
										.getJSONArray("promotions");
								for (int i = 0; i < promotions.length(); i++) {
									JSONObject p = promotions.getJSONObject(i);
									ProductValidity vld = new ProductValidity();
									vld.setPromotionId(!p
											.isNull("promotion_id") ? p
											.getString("promotion_id") : "");
									vld.setTitle(!p.isNull("title") ? p
											.getString("title") : "");
									vld.setStartTime(!p.isNull("start_time") ? p
											.getString("start_time") : "");
									vld.setEndTime(!p.isNull("end_time") ? p
											.getString("end_time") : "");
									vld
											.setPromotionPrice(StringUtils
													.parseDouble(!p
															.isNull("promotion_price") ? p
															.getString("promotion_price")
															: ""));
									vld.promotionNum = StringUtils
											.parseDouble(!p
													.isNull("promotion_num") ? p
													.getString("promotion_num")
													: "");

									// Uses has rather than isNull, so a prods key holding JSON
									// null reaches getJSONArray, which throws and fails the whole
									// parse.
									if (p.has("prods")) {
										JSONArray prods = p
												.getJSONArray("prods");
										List<ProductInfo> prodList = new LinkedList<ProductInfo>();

										for (int j = 0; j < prods.length(); j++) {
											JSONObject pd = prods
													.getJSONObject(j);
											ProductCacheDetail m = new ProductCacheDetail();
											m.setProductId(!pd.isNull("pd_id") ? pd
													.getString("pd_id") : "");
											// Each detail carries its parent promotion id, linking
											// it back to the promotion.
											m.setPromotionId(vld
													.getPromotionId());
											m.name = !pd.isNull("name") ? pd
													.getString("name")
													: "";
											m.nameSpec = !pd.isNull("name_spec") ? pd
													.getString("name_spec")
													: "";
											m.propValues = !pd.isNull("prop_values") ? pd.getString("prop_values")
													: "";
											m.setPrice(StringUtils
													.parseDouble(!pd.isNull("price") ? pd
															.getString("price")
															: ""));
											m
													.setGift("1".equals(!pd
															.isNull("is_gift") ? pd
															.getString("is_gift")
															: ""));
											m
													.setNum(StringUtils
															.parseDouble(!pd.isNull("num") ? pd
																	.getString("num")
																	: ""));
											m.setInputUnit(!pd.isNull("input_unit") ? pd.getString("input_unit") : "");
                                            m.setInputUnitName(!pd.isNull("input_unit_name") ? pd.getString("input_unit_name") : "");
											vld.prods.add(m);
											if (!ids.contains(m.getProductId())) {
												ids.add(m.getProductId());
											}
											
											// A second, display-ready ProductInfo is built for
											// allItems. Its spec is taken from name_spec because
											// promotion products carry no separate spec.
											ProductInfo info = new ProductInfo();
											Iterator productIter = pd.keys();
											while (productIter.hasNext()) {
												String key = productIter.next()
														.toString();
												info.rawValues.put(key,
														pd.getString(key));
											}
											info.name = m.name;
											info.displayName = m.isGift()!=null&&m.isGift() ? "("
													+ ExmobiApp.getInstance()
															.getString(R.string.label_gift)
													+ ")" + m.name
													: m.name;
											info.nameSpec = m.nameSpec;
											info.spec = m.nameSpec;
											info.barcode = !pd.isNull("barcode") ? pd
													.getString("barcode") : "";
											info.brand = !pd.isNull("brand") ? pd.getString("brand") : "";
											info.confirmAmount = !pd.isNull("confirmAmount") ? pd.getString("confirmAmount")
													: "";
											info.setGift(m.isGift());
											prodList.add(info);
										}
										// Collections.sort is stable, so after the comparator puts
										// non-gift items first each group keeps its JSON order.
										// For example, gift G1, item P1, gift G2 become P1, G1,
										// G2.
										Collections.sort(prodList, new ProductGiftComparator());
										// allItems ends up as the order's products, then each
										// promotion's items in promotion order with gifts last
										// within each promotion.
										order.allItems.addAll(prodList);
									}

									order.promotions.add(vld);
								}
							}
							// Set after both loops so promotion product ids are included in the
							// count.
							order.productCount=ids.size();

							if (!jsonOneOrder.isNull("extColumnValues")) {
								JSONArray extColumnValues=jsonOneOrder.getJSONArray("extColumnValues");
								for (int j = 0; j < extColumnValues.length(); j++) {
									JSONObject jsonObject=extColumnValues.getJSONObject(j);
									if (jsonObject != null) {
										String name=!jsonObject.isNull("name") ? jsonObject.getString("name") : "";
										String value=!jsonObject.isNull("value") ? jsonObject.getString("value") : "";
										String code=!jsonObject.isNull("code") ? jsonObject.getString("code") : "";
										String contactId=!jsonObject.isNull("compid") ? jsonObject.getString("compid") : "";
										// Fields of ChexiaoContact are reused: compid goes to
										// contactId, value to contactName, name to contactPhone
										// and code to contactEmail.
										ChexiaoContact o = new ChexiaoContact();
										o.contactId=contactId;
										o.contactName=value;
										o.contactPhone=name;
										o.contactEmail=code;
										// Only columns with a code are kept, keyed by code. A
										// repeated code replaces the earlier entry, and the value
										// also overwrites any same-named fieldValues entry copied
										// from oneOrder above.
										if (!StringUtils.isEmpty(code)) {
											order.contacts.put(code, o);
											order.fieldValues.put(code, value);
										}
									}
								}
							}

							if (!jsonOneOrder.isNull("approveLogs")) {
								JSONArray appLogsObj=jsonOneOrder.getJSONArray("approveLogs");
								for (int i = 0; i < appLogsObj.length(); i++) {
									JSONObject o=appLogsObj.getJSONObject(i);
									ApproveLog log=new ApproveLog();
									log.approver = o.isNull("approver") ? "": o.getString("approver");
									log.approveTime = o.isNull("approveTime") ? "": o.getString("approveTime");
									log.comment = o.isNull("comment") ? "": o.getString("comment");
									log.exeType = o.isNull("exeTypeName") ? "": o.getString("exeTypeName");
									log.face = o.isNull("face") ? "": o.getString("face");
									// The execution type is appended in brackets, so approver "X"
									// with type "Y" reads "X 【Y】". An empty type still appends the
									// brackets.
									log.approver += " 【" + log.exeType
											+ "】";
									order.approveLogs.add(log);
								}
							}

							if (!jsonOneOrder.isNull("nextApprover")) {
								JSONArray nextApproverObj=jsonOneOrder.getJSONArray("nextApprover");
								for (int i = 0; i < nextApproverObj.length(); i++) {
									JSONObject o=nextApproverObj.getJSONObject(i);
									OrderOption option=new OrderOption();
									option.id = o.isNull("id") ? "" : o.getString("id");
									option.name = o.isNull("name") ? ""	: o.getString("name");
									// The option's value holds the approver's mobile number, not
									// an id.
									option.value = o.isNull("mobile") ? "" : o.getString("mobile");
									order.nextApprovers.add(option);
								}
							}

							if (!jsonOneOrder.isNull("signAppraiseDetail")) {
								// The review block is stored in an OrderDraft: content goes to
								// orderId, image to orderNo, score to createTime, time to status
								// and reviewer name to remark.
								order.signAppraise = new OrderDraft();
								JSONObject o=jsonOneOrder.getJSONObject("signAppraiseDetail");
								order.signAppraise.orderId = o.isNull("review_content") ? "" : o.getString("review_content");
								order.signAppraise.orderNo = o.isNull("review_image") ? "" : o.getString("review_image");
								order.signAppraise.createTime = o.isNull("review_score") ? "" : o.getString("review_score");
								order.signAppraise.status = o.isNull("review_time") ? "" : o.getString("review_time");
								order.signAppraise.remark = o.isNull("reviewer_name") ? "" : o.getString("reviewer_name");
							}

							// Each permission is granted only for the exact text "1"; missing or
							// any other value gives false.
							order.canApproval = !jsonOneOrder.isNull("canApproval") && "1".equals(jsonOneOrder.getString("canApproval"));
							order.canModify = !jsonOneOrder.isNull("canModify") && "1".equals(jsonOneOrder.getString("canModify"));
							order.canDelete = !jsonOneOrder.isNull("canDelete") && "1".equals(jsonOneOrder.getString("canDelete"));

							// The detail screen reads the same values under its own names.
							order.code = order.orderNo;
							order.status = order.orderStatus;
							// Only order status "2" marks the order as returned.
							order.returned = "2".equals(order.orderStatus);
							order.customerId = order.cmId;
							order.customerName = order.cmName;
							order.customerCode = order.cmCode;
							order.customerApprovalStatus = order.cmApprovalStatus;
							order.creditLine = order.cmCreditLine;
							order.creatorId = order.submitEmpId;
							order.submitDate = order.submitTime;
							order.approveMode = order.approvalMode;
							order.canConfirm = order.canApproval;
							order.outNo = order.outOrderNo;
							order.showOutNo = order.outOrderNoEditable;
							order.orderType = order.saleOrderTypeName;
							order.orderTypeCode = order.saleOrderType;
							order.orderTypeName = order.saleOrderTypeName;
							order.showOrderType = order.saleOrderTypeEditable;
							order.pics = order.pictures;
							order.remark = order.remarks;
							order.receivedAmount = order.receiveAmount;
							// The total adds the discount back onto the order amount, so
							// orderAmount 90 with discountAmount 10 gives totalAmount 100.
							order.totalAmount = order.orderAmount + order.discountAmount;
							order.supplierName = order.dealerName;
							order.productTypeCount = order.productCount;
							order.shSetting = order.storehouse;
							order.evaluation = order.signAppraise;
							order.pingJia = order.signAppraise;
						}
					}

					return true;
				}

				// For any other code only the message is read; order is not reset here.
				if (!jobj.isNull("message"))
					message = jobj.getString("message");
				return true;
			}
		} catch (Exception ex) {
			// Any JSON or parsing exception discards the partly built order so callers never see
			// half-filled data.
			order = null;
			Log.w("OrderDetailParser", "Failed to parse order detail", ex);
		}
		// Reached when code is missing or null, or after an exception.
		return false;

	}

}
