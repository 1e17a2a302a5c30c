package com.wellavan.base.login.util;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.LoginSplashActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.lightapp.chexiao.JobScreens;
import com.wellavan.lightapp.diaobodan.DBDDetailActivity;
import com.wellavan.lightapp.dms.DmsSession;
import com.wellavan.lightapp.dms.caigoudingdan.DMSCGOrderDetailActivity;
import com.wellavan.lightapp.dms.order.DMSOrderDetailActivity;
import com.wellavan.lightapp.kehu.CRCDetailsActivity;
import com.wellavan.lightapp.returngoods.CustomerReturnGoodsDetailActy;
import com.wellavan.lightapp.sales.SalesDetailActivity;
import com.wellavan.lightapp.salesJP.SalesDetailActivityJP;
import com.wellavan.lightapp.visit.SeniorVisitApprovalDetailActy;
import com.wellavan.lightapp.visit.VisitMemoPushDetailActy;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Push-opened records: a tapped push notification opens the app's launcher with the
 * message's extras (showpushlist, messageType, push_url, messageId, title), which the splash hands
 * on to the main screen; the main screen runs the pushed script through LoginUtils.openPushMessage
 * and ScriptExecutor, and the detail script opens its record.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PushOpenedRecordsJobTest {

	@After
	public void tearDown() {
		DmsSession.stop();
	}

	@Test
	public void eachDetailScriptOfAPushOpensItsRecord() throws Exception {
		DmsSession session = DmsSession.start("admin");
		// records other users stored: a competitor report, a sales report and a return
		session.server.store().save("contend_reports", new JSONObject("{id:'97501',tenant_id:'1001',code:'JP202612150001',"
				+ "cm_id:'4001',cm_name:'华联超市(朝阳店)',sale_time:'2026-12-15',submit_time:'2026-12-15 16:00:00',submit_id:'3002',"
				+ "submit_name:'李娜',remarks:'端架陈列',amount:300,details:[{id:'6901',prodname:'清泉纯净水 550ml',spec:'550ml*24',"
				+ "unit:'箱',price:30,num:10,amount:300}]}"));
		session.server.store().save("sales_reports", new JSONObject("{id:'97502',tenant_id:'1001',sod_no:'XL202612150001',"
				+ "cm_id:'4001',cm_name:'华联超市(朝阳店)',emp_id:'3002',emp_name:'李娜',submit_date:'2026-12-15',"
				+ "submit_time:'2026-12-15 16:10:00',order_status:'0',amount:252,products:[{id:'6001',name:'矿泉水 550ml',"
				+ "spec:'550ml*24',unit:'箱',price:36,qty:7,amount:252,input_unit:'6001'}]}"));
		session.server.store().save("returns", new JSONObject("{id:'97503',tenant_id:'1001',return_no:'TH202612150001',"
				+ "cm_id:'4001',cm_name:'华联超市(朝阳店)',return_emp_id:'3002',return_emp_name:'李娜',return_date:'2026-12-15',"
				+ "return_time:'2026-12-15 16:20:00',return_status:'0',return_count:2,return_amount:72,products:[{id:'6001',"
				+ "name:'矿泉水 550ml',spec:'550ml*24',price:36,return_count:2,confirm_count:2,input_unit:'6001',input_unit_name:'箱'}]}"));
		Object[][] pushes = {
				{ "Util.startJPsbDetail('97501')", SalesDetailActivityJP.class, "JP202612150001", "清泉纯净水 550ml" },
				{ "Util.VisitMemoDetail('2026-12-20 10:00:00')", VisitMemoPushDetailActy.class, "好邻居便利店", "补端架陈列" },
				{ "Util.startDBDDetail('7601')", DBDDetailActivity.class, "DB202602150001", "矿泉水 550ml" },
				{ "Util.startDMSOrderDetail('9601')", DMSOrderDetailActivity.class, "XS202612040001", "华联超市(朝阳店)" },
				{ "Util.startCMDetail('4003','1')", CRCDetailsActivity.class, "鑫盛批发部", "鑫盛批发部" },
				{ "Util.startApproveDetail('7401','1')", SeniorVisitApprovalDetailActy.class, "朝阳-海淀线", "调整拜访顺序" },
				{ "Util.startXlsbDetail('XL202612150001')", SalesDetailActivity.class, "XL202612150001", "矿泉水 550ml" },
				{ "Util.startReturnGoodsDetail('TH202612150001')", CustomerReturnGoodsDetailActy.class, "TH202612150001", "矿泉水 550ml" },
				{ "Util.startDMSCGOrderDetail('9311')", DMSCGOrderDetailActivity.class, "华联超市(朝阳店)", "矿泉水 550ml" } };
		for (Object[] push : pushes) {
			// the notification's intent, as the phone hands it over when it is tapped
			Intent tapped = Screens.parcelled(new Intent(RuntimeEnvironment.getApplication(), LoginSplashActivity.class)
					.putExtra("showpushlist", true).putExtra("messageType", "2").putExtra("messageId", "m" + push[2])
					.putExtra("title", "待办").putExtra("push_url", "script:" + push[0]).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
			// the splash hands its extras on to the main screen (LoginSplashActivity.openMainActivity)
			Activity main = Robolectric.buildActivity(LoginMainActivity.class,
					Screens.parcelled(TestSession.mainIntent(RuntimeEnvironment.getApplication()).putExtras(tapped))).setup().get();
			@SuppressWarnings("unchecked")
			Activity detail = JobScreens.open((Class<Activity>) push[1]);
			assertTrue(push[0] + " " + DmsSession.shown(detail), JobScreens.shows(detail, (String) push[2]));
			assertTrue(push[0] + " " + DmsSession.shown(detail), JobScreens.shows(detail, (String) push[3]));
			if (push[1] == SalesDetailActivityJP.class || push[1] == VisitMemoPushDetailActy.class) {
				DmsSession.png(detail, "push_" + ((Class<?>) push[1]).getSimpleName());
			}
			detail.finish();
			main.finish();
		}
	}
}
