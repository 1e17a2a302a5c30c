package com.wellavan.lightapp.diaobodan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.wellavan.lightapp.diaobodan.model.ListQuery;
import com.wellavan.lightapp.diaobodan.response.ListRequest;
import com.wellavan.lightapp.diaobodan.response.StorehouseListResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

/**
 * The rules the transfer-order screens rest on: how the list filter goes to the server (a voided
 * status is a flag of its own, blank filters are left out) and how the warehouse list becomes the
 * pickers' options.
 */
@RunWith(RobolectricTestRunner.class)
public class TransferRulesTest {

	@Test
	public void listFilterIsSentUnderTheServersNames() {
		ListQuery query = new ListQuery();
		query.status = "2";
		query.pageNo = "3";
		query.pageSize = "20";
		query.managerId = "";
		Map<String, String> voided = new ListRequest("t", query).getAttributes();
		assertEquals("0", voided.get("conditions.is_enable"));
		assertFalse(voided.containsKey("conditions.confirm_status"));
		assertFalse(voided.containsKey("conditions.emp"));
		assertEquals("3", voided.get("conditions.curPage"));

		query.status = "0";
		query.managerId = "3001";
		query.startDate = "2026-02-01";
		Map<String, String> pending = new ListRequest("t", query).getAttributes();
		assertEquals("1", pending.get("conditions.is_enable"));
		assertEquals("0", pending.get("conditions.confirm_status"));
		assertEquals("3001", pending.get("conditions.emp"));
		assertEquals("2026-02-01", pending.get("conditions.startDate"));
	}

	@Test
	public void warehousesBecomeOptions() {
		StorehouseListResponse ok = new StorehouseListResponse();
		assertTrue(ok.accepts("{\"code\":\"1\",\"data\":[{\"storehouse_id\":\"7101\",\"storehouse_name\":\"北京总仓\","
				+ "\"storehouse_type\":\"2\",\"is_locked\":\"1\"},{\"storehouse_id\":\"7102\",\"storehouse_name\":\"朝阳分仓\"}]}"));
		assertEquals(2, ok.storehouses.size());
		assertEquals("7101", ok.storehouses.get(0).getKey());
		assertEquals("北京总仓", ok.storehouses.get(0).toString());
		assertTrue(ok.storehouses.get(0).locked);
		assertFalse(ok.warehouses.get(1).locked);

		StorehouseListResponse refused = new StorehouseListResponse();
		assertTrue(refused.accepts("{\"code\":\"0\",\"message\":\"没有仓库权限\"}"));
		assertEquals("没有仓库权限", refused.message);
		assertTrue(refused.storehouses.isEmpty());
		assertFalse(new StorehouseListResponse().accepts("{\"message\":\"x\"}"));
	}
}
