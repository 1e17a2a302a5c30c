package com.wellavan.lightapp.scan.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.wellavan.lightapp.scan.query.BaseRequest;
import com.wellavan.lightapp.scan.query.BaseResponse;

import backend.BackendServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

/**
 * The scan query (look a scanned code up, the query records, a record's detail and its remark)
 * through the module's own requests and reply parsers, against the backend stand-in. ScanQueries
 * (GlobalSettings, HttpUtils) is not in the build yet, so each request goes as it posts it and the
 * reply through the parser it picks by the request's code.
 */
@RunWith(RobolectricTestRunner.class)
public class ScanRepliesTest {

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

	private <T extends BaseResponse> T send(BaseRequest request, T reply) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + request.getLabel()).openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		for (Map.Entry<String, String> h : request.getExtras().entrySet()) {
			c.setRequestProperty(h.getKey(), h.getValue() == null ? "" : h.getValue());
		}
		StringBuilder form = new StringBuilder();
		for (Map.Entry<String, String> p : request.getAttributes().entrySet()) {
			form.append(form.length() > 0 ? "&" : "").append(URLEncoder.encode(p.getKey(), "UTF-8")).append('=')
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
		assertTrue("reply accepted: " + request.getLabel(), reply.accepts(body.toString("UTF-8")));
		return reply;
	}

	private static HashMap<String, String> map(String... keysAndValues) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (int i = 0; i < keysAndValues.length; i += 2) {
			map.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return map;
	}

	/** A known code is answered and recorded; the record is listed, opened and remarked. */
	@Test
	public void scannedCodeIsAnsweredRecordedAndRemarked() throws Exception {
		ScanDetailResponse found = send(new SearchDataRequest("t", map("param.scancode", "6901234567892",
				"param.customer", "4001", "param.li.addr", "北京市朝阳区建国路88号"), false), new ScanDetailResponse());
		assertEquals("1", found.code);
		assertEquals("矿泉水 550ml", found.subject);
		assertEquals("6901234567892", found.scanCode.getAttributes());
		assertEquals("商品信息", found.groups.get(0).groupName);
		assertEquals("B20261101", found.groups.get(0).groupValue.get(1).value);
		assertEquals("5", found.photoNumberMaxLimit);

		ScanRecordListResponse records = send(new GetListDataRequest("t", map("condition.page", "1",
				"condition.scancode", "", "condition.startDate", "", "condition.endDate", "",
				"condition.commoditiesFleeingStatus", "")), new ScanRecordListResponse());
		assertEquals(1, records.records.size());
		assertEquals(found.keyId, records.records.get(0).id);
		assertEquals("张伟", records.records.get(0).creatorName);

		ResultResponse remarked = send(new SupplementContextRequest("t", map("param.id", found.keyId,
				"param.commoditiesFleeingStatus", "2", "param.pictures", "")), new ResultResponse());
		assertEquals("1", remarked.code);
		ScanDetailResponse opened = send(new SearchDataRequest("t", map("condition.id", found.keyId), true),
				new ScanDetailResponse());
		assertEquals("2", opened.commoditiesFleeingStatus);
		assertEquals("华联超市(朝阳店)", opened.groups.get(1).groupValue.get(1).value);
	}

	/** An unknown code is refused with a message and not recorded. */
	@Test
	public void unknownCodeIsRefused() throws Exception {
		ScanDetailResponse refused = send(new SearchDataRequest("t", map("param.scancode", "123"), false),
				new ScanDetailResponse());
		assertEquals("0", refused.code);
		assertEquals("未查询到该条码的信息", refused.message);
		assertTrue(server.store().list("scan_records").isEmpty());
	}
}
