package com.wellavan.lightapp.photo.network.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.wellavan.compons.model.BaseInfo;
import com.wellavan.compons.model.Option;
import com.wellavan.lightapp.photo.model.PhotoData;
import com.wellavan.lightapp.photo.model.PhotoItem;
import com.wellavan.lightapp.photo.model.PhotoQuery;

import backend.BackendServer;

import org.json.JSONObject;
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
import java.util.Map;

/**
 * Work photos (take and view) through the module's own requests and reply
 * parsers, against the backend stand-in. PhotoUploadApi (GlobalSettings, HttpUtils) is not in the
 * build yet, so each request goes as it posts it: its form to the server, its headers, the reply
 * through the parser it picks by the request's code.
 */
@RunWith(RobolectricTestRunner.class)
public class VolpRepliesTest {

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

	private <T extends Option> T send(BaseInfo request, T reply) throws Exception {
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

	private GetVolpListResponse list(PhotoQuery query) throws Exception {
		return send(new GetVolpListRequest("t", query), new GetVolpListResponse());
	}

	/** A set is saved with its customer, type, photos and place, then listed first; filters apply. */
	@Test
	public void savedPhotosAreListedAndFiltered() throws Exception {
		PhotoData data = new PhotoData();
		data.customerId = "4001";
		data.picType = "2";
		data.photos = "/sdcard/wq/photo/20261214_1.jpg,/sdcard/wq/photo/20261214_2.jpg";
		data.remark = "新品陈列到位";
		data.location = "39.90,116.40";
		data.address = "北京市东城区王府井大街1号";
		UploadInfoResponse saved = send(new SaveVolpDataRequest("t", data), new UploadInfoResponse());
		assertEquals("1", saved.code);
		assertEquals("1001", saved.tenantId);
		assertEquals(server.baseUrl() + "/upload/", saved.url);
		JSONObject stored = server.store().find("volp_photos", "description", "新品陈列到位");
		assertEquals("20261214_1.jpg", stored.getJSONArray("pics").getString(0));
		assertEquals("北京市东城区王府井大街1号", stored.optString("address"));

		PhotoQuery query = new PhotoQuery();
		GetVolpListResponse all = list(query);
		assertEquals("1", all.code);
		assertEquals(3, all.list.size());
		PhotoItem newest = all.list.get(0);
		assertEquals("新品陈列到位", newest.description);
		assertEquals("华联超市(朝阳店)", newest.customerName);
		assertEquals("陈列照", newest.picTypeName);
		assertEquals(2, newest.pics.size());
		assertTrue(newest.pics.get(1).url.endsWith("/images/1001/volpicup/20261214_2.jpg"));

		query.picTypes = "1";
		GetVolpListResponse doors = list(query);
		assertEquals(1, doors.list.size());
		assertEquals("门头照", doors.list.get(0).picTypeName);

		query.picTypes = "";
		query.customerName = "华联";
		assertEquals(2, list(query).list.size());
		query.customerName = "";
		query.startDate = "2026-12-11";
		query.endDate = "2026-12-11";
		assertEquals("竞品新品上架", list(query).list.get(0).description);
	}

	/** Pages of the list; a refusal keeps its message and fills no list. */
	@Test
	public void listIsPagedAndARefusalKeepsItsMessage() throws Exception {
		PhotoQuery query = new PhotoQuery();
		query.pageSize = 1;
		query.pageIndex = 2;
		GetVolpListResponse second = list(query);
		assertEquals(2, second.currentPage);
		assertEquals(2, second.totalPage);
		assertEquals("门头整洁，堆头已布置", second.list.get(0).description);

		UploadInfoResponse refused = send(new SaveVolpDataRequest("t", new PhotoData()), new UploadInfoResponse());
		assertEquals("0", refused.code);
		assertEquals("请拍摄照片", refused.message);
		assertNull(refused.url);
	}
}
