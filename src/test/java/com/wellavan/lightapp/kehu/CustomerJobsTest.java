package com.wellavan.lightapp.kehu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.welmerex.gaea.client.base.ExmobiApp;
import com.wellavan.lightapp.kehu.api.model.OperationResult;
import com.wellavan.lightapp.kehu.api.request.ShareRequest;
import com.wellavan.lightapp.kehu.model.ApprovalItem;
import com.wellavan.lightapp.kehu.model.CustomerInfo;
import com.wellavan.lightapp.kehu.net.Request2;
import com.wellavan.lightapp.kehu.net.Response2;
import com.wellavan.lightapp.kehu.net.protocol.LinkmanAccountResponse;
import com.wellavan.lightapp.kehu.net.response.MapSketchResponse;
import com.wellavan.lightapp.kehu.net.response.TradingAreaResponse;
import com.wellavan.lightapp.kehu.net.response.TradingAreaSearchResponse;
import com.wellavan.lightapp.kehu.response.ApprovaCountRequest;
import com.wellavan.lightapp.kehu.response.ApprovaListRequest;
import com.wellavan.lightapp.kehu.response.ApprovalRequest;
import com.wellavan.lightapp.kehu.response.ChangeLogResponse;
import com.wellavan.lightapp.kehu.response.CodeCountResponse;
import com.wellavan.lightapp.kehu.response.CreditDetailRequest;
import com.wellavan.lightapp.kehu.response.CreditInfoPageResponse;
import com.wellavan.lightapp.kehu.response.CreditInfoResponse;
import com.wellavan.lightapp.kehu.response.CreditSearchRequest;
import com.wellavan.lightapp.kehu.response.CustomerDetailResponse2;
import com.wellavan.lightapp.kehu.response.CustomerDetailResponse3;
import com.wellavan.lightapp.kehu.response.CustomerListRequest;
import com.wellavan.lightapp.kehu.response.CustomerNearByRequest;
import com.wellavan.lightapp.kehu.response.CustomerQueryRequest;
import com.wellavan.lightapp.kehu.response.ContactEditResponse;
import com.wellavan.lightapp.kehu.response.ContactSaveResponse;
import com.wellavan.lightapp.kehu.response.EditApprovaRequest;
import com.wellavan.lightapp.kehu.response.LinkmanAccountRequest;
import com.wellavan.lightapp.kehu.response.LinkmanDeleteRequest;
import com.wellavan.lightapp.kehu.response.LinkmanSaveRequest;
import com.wellavan.lightapp.kehu.response.NearByCustomerResponse;
import com.wellavan.lightapp.kehu.response.PagedListResponse;
import com.wellavan.lightapp.kehu.response.QueryRequest;
import com.wellavan.lightapp.kehu.response.ResultResponse;
import com.wellavan.lightapp.kehu.response.SaveDataRequest;
import com.wellavan.lightapp.kehu.response.TagDataResponse;
import com.wellavan.lightapp.kehu.response.TradingAreaBigListRequest;
import com.wellavan.lightapp.kehu.response.TradingAreaSmallListRequest;

import backend.BackendServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The customer-book jobs of issue 11 through the module's own requests and reply parsers, against
 * the backend stand-in and its seed (customers 4001 华联超市, 4002 好邻居便利店, 4003 鑫盛批发部
 * waiting for approval; contacts of 4001; the customer form with the required 客户名称). The
 * module's sender (RequestFactory: GlobalSettings, HttpUtils) is not in the build yet, so each
 * request goes as the sender posts it: its form to the server's free port, with its headers, the
 * reply through the parser the sender picks for its type.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = ExmobiApp.class)
public class CustomerJobsTest {

	private BackendServer server;

	@Before
	public void startServer() throws Exception {
		server = new BackendServer();
		server.start(0);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private <T extends Response2> T send(Request2 request, T reply) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + request.getUrl()).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		for (Map.Entry<String, String> h : request.getHeaders().entrySet()) {
			if (h.getValue() != null) {
				c.setRequestProperty(h.getKey(), h.getValue());
			}
		}
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> p : request.getPostData().entrySet()) {
			if (form.length() > 0) {
				form.append('&');
			}
			form.append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
					.append(URLEncoder.encode(p.getValue() == null ? "" : p.getValue(), "UTF-8"));
		}
		OutputStream out = c.getOutputStream();
		out.write(form.toString().getBytes("UTF-8"));
		out.close();
		InputStream in = c.getInputStream();
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		byte[] buf = new byte[4096];
		for (int n; (n = in.read(buf)) > 0;) {
			body.write(buf, 0, n);
		}
		in.close();
		assertTrue("reply parsed: " + request.getUrl(), reply.parse(body.toString("UTF-8")));
		return reply;
	}

	private static HashMap<String, String> map(String... keysAndValues) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** The customer list's page query (CustomerCRCActivity.loadPage) with a sort and a page size. */
	private CustomerDetailResponse3 listPage(String order, int page, int size, String... extra) throws Exception {
		HashMap<String, String> q = map("page.currentPage", String.valueOf(page), "tradeType", "",
				"page.recPerPage", String.valueOf(size), "query.ordertype", order,
				"query.isNeedStopCooperation", "1", "query.approval_status", "1,2,3", "menuViewAll", "0");
		q.putAll(map(extra));
		return send(new CustomerQueryRequest("t", q), new CustomerDetailResponse3());
	}

	private static String names(java.util.List<CustomerInfo> customers) {
		StringBuilder sb = new StringBuilder();
		for (CustomerInfo c : customers) {
			sb.append(sb.length() > 0 ? "," : "").append(c.name);
		}
		return sb.toString();
	}

	/** Job 1: the list is sorted by name, searched and paged. */
	@Test
	public void customerListIsSortedSearchedAndPaged() throws Exception {
		CustomerDetailResponse3 byName = listPage("1", 1, 20);
		assertEquals("好邻居便利店,华联超市(朝阳店),鑫盛批发部", names(byName.customers));
		assertEquals("1", byName.totalPage);

		CustomerDetailResponse3 first = listPage("1", 1, 2);
		assertEquals("2", first.totalPage);
		assertEquals(2, first.customers.size());
		assertEquals("鑫盛批发部", names(listPage("1", 2, 2).customers));

		CustomerDetailResponse3 found = listPage("1", 1, 20, "queryStr", "批发");
		assertEquals("鑫盛批发部", names(found.customers));
		assertEquals("批发", found.resultText);
		assertEquals("4003", found.customers.get(0).id);
		assertEquals("1", found.customers.get(0).approvalStatus);

		// The newest first: the ids grow as customers are made.
		assertEquals("鑫盛批发部,好邻居便利店,华联超市(朝阳店)", names(listPage("2", 1, 20).customers));
	}

	/** Job 2: the required name refuses an empty save and a taken name; a customer is added, then edited. */
	@Test
	public void customerIsAddedAndEditedAndAnEmptyNameRefused() throws Exception {
		CustomerDetailResponse2 refused = send(new SaveDataRequest("t", map("cm.id", "", "cm.name", " ", "tradeType", "1")),
				new CustomerDetailResponse2());
		assertEquals("0", refused.code);
		assertEquals("客户名称不能为空", refused.message);

		CustomerDetailResponse2 taken = send(new SaveDataRequest("t", map("cm.id", "", "cm.name", "好邻居便利店", "tradeType", "1")),
				new CustomerDetailResponse2());
		assertEquals("客户名称已存在", taken.message);

		CustomerDetailResponse2 saved = send(new SaveDataRequest("t", map("cm.id", "", "cm.name", "万家乐超市",
				"cm.addr", "北京市东城区东直门1号", "cm.type_id", "101", "tradeType", "1")), new CustomerDetailResponse2());
		assertEquals("1", saved.code);
		String id = saved.getCustomer().id;
		CustomerInfo added = listPage("1", 1, 20, "queryStr", "万家乐").customers.get(0);
		assertEquals(id, added.id);
		assertEquals("北京市东城区东直门1号", added.address);

		CustomerDetailResponse2 edited = send(new SaveDataRequest("t", map("cm.id", id, "cm.name", "万家乐超市",
				"cm.addr", "北京市东城区东直门2号", "tradeType", "1")), new CustomerDetailResponse2());
		assertEquals("1", edited.code);
		assertEquals("北京市东城区东直门2号", listPage("1", 1, 20, "queryStr", "万家乐").customers.get(0).address);
	}

	/** Job 3: a customer's activity stream and its business registry (credit) entry. */
	@Test
	public void customerHistoryAndCredit() throws Exception {
		TagDataResponse history = send(new QueryRequest("t", map("conditions.cmId", "4001")), new TagDataResponse());
		assertEquals("1", history.resultCode);
		assertTrue(history.getTagValues().contains("拜访"));
		assertTrue(history.getTagValues().contains("订单"));

		CreditInfoPageResponse credits = send(new CreditSearchRequest("t", map("conditions.keyword", "华联",
				"page.currentPage", "1", "page.recPerPage", "10")), new CreditInfoPageResponse());
		assertEquals(1, credits.data.size());
		CreditInfoResponse credit = send(new CreditDetailRequest("t", map("conditions.id", credits.data.get(0).id,
				"conditions.credit_id", credits.data.get(0).creditId)), new CreditInfoResponse());
		assertEquals("北京华联超市连锁有限公司", credit.creditInfo.name);
		assertEquals("李华", credit.creditInfo.operName);
		assertEquals(1, credit.creditInfo.branches.size());
	}

	/** Job 4: a changed customer waits for approval with its changes; approving it clears it. */
	@Test
	public void changedCustomerIsApprovedWithItsChangeLog() throws Exception {
		assertEquals(1, send(new ApprovaCountRequest("t", map("tradeType", "1")), new CodeCountResponse()).count);

		send(new SaveDataRequest("t", map("cm.id", "4002", "cm.name", "好邻居便利店", "cm.addr", "北京市海淀区中关村大街9号",
				"tradeType", "1")), new CustomerDetailResponse2());
		PagedListResponse waiting = send(new ApprovaListRequest("t", map("page.currentPage", "1")), new PagedListResponse());
		assertEquals(2, waiting.totalCount);
		ApprovalItem changed = null;
		for (ApprovalItem item : waiting.items) {
			if ("4002".equals(item.id)) {
				changed = item;
			}
		}
		assertNotNull(changed);
		assertEquals("2", changed.verifyType);

		ChangeLogResponse log = send(new EditApprovaRequest("t", map("cmId", "4002")), new ChangeLogResponse());
		assertEquals(1, log.changes.size());
		assertEquals("地址", log.changes.get(0).title);
		assertEquals("北京市海淀区中关村大街1号", log.changes.get(0).beforeContent);
		assertEquals("北京市海淀区中关村大街9号", log.changes.get(0).laterContent);

		JSONArray ids = new JSONArray().put(new JSONObject().put("id", "4002").put("type", "2").put("exe_id", changed.exeId));
		ResultResponse approved = send(new ApprovalRequest("t", map("flag", "1", "ids", ids.toString())), new ResultResponse());
		assertEquals("1", approved.code);
		assertEquals(1, send(new ApprovaCountRequest("t", map("tradeType", "1")), new CodeCountResponse()).count);

		ResultResponse none = send(new ApprovalRequest("t", map("flag", "1", "ids", "[]")), new ResultResponse());
		assertEquals("0", none.code);
	}

	/** Job 5: the roster pages the customers; the nearby list puts the nearest first. */
	@Test
	public void rosterAndNearbyCustomers() throws Exception {
		MapSketchResponse roster = send(new CustomerListRequest("t", map("page.currentPage", "1", "page.recPerPage", "10")),
				new MapSketchResponse());
		assertEquals("1", roster.code);
		assertEquals(3, roster.customers.size());

		// Beside 好邻居便利店 in 中关村 (the screens send the position as "lon,lat").
		NearByCustomerResponse near = send(new CustomerNearByRequest("t", map("queryPos", "116.3165,39.9838",
				"shortcutKey", "near", "page.currentPage", "1")), new NearByCustomerResponse());
		assertEquals("1", near.code);
		assertEquals("4002", near.customers.get(0).id);
		assertTrue(near.customers.get(0).distance < near.customers.get(1).distance);
	}

	/** Job 6: a contact is added to a customer (a nameless one refused), its account state read, then deleted. */
	@Test
	public void contactIsAddedReadAndDeleted() throws Exception {
		ContactEditResponse nameless = send(new LinkmanSaveRequest("t", map("linkman.customerId", "4002",
				"linkman.linkman", "", "linkman.linkman_mobile", "13700000022")), new ContactEditResponse());
		assertEquals("0", nameless.code);
		assertEquals("联系人姓名不能为空", nameless.message);

		ContactEditResponse saved = send(new LinkmanSaveRequest("t", map("linkman.customerId", "4002",
				"linkman.linkman", "吴刚", "linkman.linkman_mobile", "13700000022", "linkman.job", "店员")), new ContactEditResponse());
		assertEquals("1", saved.code);
		JSONObject stored = server.store().find("cm_linkmen", "id", saved.linkmanId);
		assertEquals("4002", stored.optString("cm_id"));
		assertEquals("13700000022", stored.optString("mobile"));

		LinkmanAccountResponse accounts = send(new LinkmanAccountRequest("t", map("param.ids", "5001,5002," + saved.linkmanId)),
				new LinkmanAccountResponse());
		assertEquals("0", accounts.accountMap.get("5001"));
		assertEquals("1", accounts.accountMap.get("5002"));
		assertEquals("0", accounts.accountMap.get(saved.linkmanId));

		assertEquals("1", send(new LinkmanDeleteRequest("t", saved.linkmanId), new ContactSaveResponse()).code);
		assertEquals(null, server.store().find("cm_linkmen", "id", saved.linkmanId));
	}

	/** Job 7: trading areas by big and small area; a customer is shared with colleagues. */
	@Test
	public void tradingAreasAndSharing() throws Exception {
		TradingAreaResponse big = send(new TradingAreaBigListRequest("t", map()), new TradingAreaResponse());
		assertEquals(2, big.items.size());
		TradingAreaSearchResponse small = send(new TradingAreaSmallListRequest("t", map("bigId", "601")),
				new TradingAreaSearchResponse());
		assertEquals(1, small.items.size());
		assertEquals("国贸", small.items.get(0).getValue());

		OperationResult shared = send(new ShareRequest("t", "4001", "3002,3003"), new OperationResult());
		assertEquals("1", shared.status);
		assertEquals("3002,3003", server.store().find("cm_profiles", "id", "4001").optString("shared_ids"));
		assertFalse("1".equals(send(new ShareRequest("t", "9999", "3002"), new OperationResult()).status));
	}
}
