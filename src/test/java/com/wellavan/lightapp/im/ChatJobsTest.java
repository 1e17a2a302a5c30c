package com.wellavan.lightapp.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.welmerex.wellavan.client.R;
import com.wellavan.base.login.LoginMainActivity;
import com.wellavan.base.login.Screens;
import com.wellavan.base.login.TestSession;
import com.wellavan.base.login.mainview.LoginConfig;
import com.wellavan.lightapp.im.activity.CustomServiceChatActivity;
import com.wellavan.lightapp.im.activity.GroupDetailsActivity;
import com.wellavan.lightapp.im.activity.GroupsActivity;
import com.wellavan.lightapp.im.activity.RcConversationActivity;
import com.wellavan.lightapp.im.activity.SelectFileActivity;
import com.wellavan.lightapp.im.contactlist.AtActivity;
import com.wellavan.lightapp.im.contactlist.ContactListActivity;
import com.wellavan.lightapp.im.contactlist.ContactListSelectByDepartmentActivity;
import com.wellavan.lightapp.im.contactlist.DeleteContactsActivity;
import com.wellavan.lightapp.im.contactlist.GroupPickContactsListActivity;
import com.wellavan.lightapp.im.contactlist.GroupPickContactsListSelectByDepartmentActivity;
import com.wellavan.lightapp.im.gallery.GalleryActivity;
import com.wellavan.compons.camera.PhoneMedia;

import com.hyphenate.chat.ChatClient;
import com.hyphenate.chat.Message;

import backend.BackendServer;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The chat jobs from the main screen's messages tab, behind login (admin 张伟 of
 * company demo, whose company has chat on): the "+" menu of the tab opens the contacts, the group
 * picker and the customer service; chats go through the RongCloud and Easemob stand-ins (messages
 * kept in memory), groups through the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatJobsTest {

	private Application app;
	private BackendServer server;
	private org.robolectric.android.controller.ActivityController<LoginMainActivity> mainScreen;
	private LoginMainActivity main;
	private final List<Activity> opened = new ArrayList<Activity>();

	@Before
	public void openMessagesTab() throws Exception {
		app = RuntimeEnvironment.getApplication();
		server = TestSession.start();
		TestSession.login("demo", "admin");
		LoginConfig.getInstance().setImEnable("1"); // the login reply's im_enable of a company with chat
		shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
		mainScreen = Robolectric.buildActivity(LoginMainActivity.class, TestSession.mainIntent(app)).setup();
		main = mainScreen.get();
		main.onWindowFocusChanged(true);
		assertTrue(TestSession.downloadOfflineData()); // the staff whose names the chats show
		Screens.tap(main.findViewById(R.id.cmb_rl_weibo));
		assertTrue("connected to the chat", Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return RongIMClient.getInstance().getCurrentUserId() != null;
			}
		}));
		shadowOf(app).clearNextStartedActivities();
	}

	@After
	public void closeAll() {
		for (Activity activity : opened) {
			activity.finish();
		}
		for (Conversation c : RongIMClient.getInstance().getConversationList()) {
			RongIMClient.getInstance().clearMessages(c.getConversationType(), c.getTargetId());
			RongIMClient.getInstance().removeConversation(c.getConversationType(), c.getTargetId());
		}
		RongIMClient.getInstance().logout();
		ChatClient.getInstance().chatManager().deleteConversation("YOUR_KEFU_CHANNEL_IM_ID", true);
		LoginConfig.getInstance().setImEnable("0"); // as TestSession's login leaves it
		TestSession.stop();
	}

	/**
	 * A chat with a contact: text, a picture from the phone's gallery and a file from the
	 * file picker; each message is labelled with its sender's name, and back on the messages tab
	 * the chat's row shows the contact and the last message.
	 */
	@Test
	public void aChatWithAContactSendsAndShowsTextPictureAndFile() throws Exception {
		File dir = Environment.getExternalStorageDirectory();
		File photo = new File(dir, "DCIM/shelf.jpg");
		PhoneMedia.install(photo);
		ContactListActivity contacts = open(ContactListActivity.class, plusMenu(0));
		ListView list = (ListView) contacts.findViewById(R.id.im_contactlist_lv);
		assertTrue(Screens.waitFor(rowOf(list, "李娜")));
		Screens.savePng(contacts, new File("target/screens/chat-contacts.png"));
		Screens.tapRow(list, position(list, "李娜"));
		// the chat opens by its rong:// address, which the manifest routes to RcConversationActivity
		Intent chatIntent = Screens.parcelled(Screens.waitForStart());
		RcConversationActivity chat = open(RcConversationActivity.class, chatIntent);
		assertEquals("1001_3002", chatIntent.getData().getQueryParameter("targetId"));
		assertTrue(Screens.waitFor(shows(chat, "李娜")));

		EditText input = views(chat.getWindow().getDecorView(), EditText.class).get(0);
		Screens.type(input, "明天上午拜访华联超市");
		Screens.tap(button(chat, "发送"));
		List<String> shown = Screens.texts(chat.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("明天上午拜访华联超市"));
		assertTrue(shown.toString(), shown.contains("张伟") && !shown.contains("1001_3001"));
		assertEquals("", input.getText().toString());
		Screens.savePng(chat, new File("target/screens/chat-private.png"));

		// the picture: ticked in the gallery, handed back to the chat
		Screens.tap(button(chat, "+"));
		Screens.tap(button(chat, chat.getString(R.string.im_attach_picture)));
		GalleryActivity gallery = Screens.open(GalleryActivity.class);
		Screens.savePng(gallery, new File("target/screens/chat-gallery.png"));
		Screens.tap(gallery.findViewById(R.id.im_gallery_gridview_iv_isselected));
		Screens.tap(button(gallery, gallery.getString(R.string.ok)));
		Screens.giveBack(gallery, chat);

		// the file: picked on the file screen
		File report = new File(dir, "visit-report.pdf");
		FileOutputStream out = new FileOutputStream(report);
		out.write("%PDF-1.4 report".getBytes("UTF-8"));
		out.close();
		Screens.tap(button(chat, "+"));
		Screens.tap(button(chat, chat.getString(R.string.im_attach_file)));
		SelectFileActivity files = Screens.open(SelectFileActivity.class);
		Screens.tapRow(files.getListView(), position(files.getListView(), "visit-report.pdf"));
		Screens.tap(files.findViewById(R.id.im_topbar_tv_right));
		Screens.giveBack(files, chat);

		shown = Screens.texts(chat.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("[文件] visit-report.pdf"));
		List<io.rong.imlib.model.Message> sent = RongIMClient.getInstance()
				.getHistoryMessages(Conversation.ConversationType.PRIVATE, "1001_3002");
		assertEquals(3, sent.size());
		assertTrue(sent.get(1).getContent() instanceof io.rong.message.ImageMessage);
		assertEquals(1, views(chat.findViewById(R.id.rong_content), android.widget.ImageView.class, true).size());

		// back on the messages tab (the main screen comes back to the front): the chat's row names
		// the contact and shows the last message
		chat.finish();
		mainScreen.pause().resume();
		Screens.settle();
		final ListView rows = conversations();
		assertTrue(Screens.waitFor(rowOf(rows, "李娜")));
		List<String> row = Screens.texts(rows.getChildAt(position(rows, "李娜") - rows.getFirstVisiblePosition()));
		assertTrue(row.toString(), row.toString().contains("visit-report.pdf"));
		Screens.savePng(main, new File("target/screens/chat-tab.png"));
	}

	/** A group from the group picker: stored by the server, its chat opens, its details list the members. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aNewGroupOpensItsChatAndItsDetailsListTheMembers() throws Exception {
		GroupPickContactsListActivity picker = open(GroupPickContactsListActivity.class, plusMenu(1));
		ListView list = (ListView) picker.findViewById(R.id.im_contactlist_grouppickcontactslist_lv);
		assertTrue(Screens.waitFor(rowOf(list, "李娜")));
		Screens.savePng(picker, new File("target/screens/chat-group-pick-list.png"));
		// its 按部门查看 and 选择一个群 rows open the picker by department and the list of groups
		Screens.tap(picker.findViewById(R.id.im_contactlist_grouppickcontactslist_rl_position));
		GroupPickContactsListSelectByDepartmentActivity byDepartment = Screens.open(GroupPickContactsListSelectByDepartmentActivity.class);
		opened.add(byDepartment);
		assertTrue(Screens.waitFor(rowOf((ListView) byDepartment.findViewById(R.id.im_grouppickcontactslistselectbydepartment_lv), "总经办")));
		Screens.savePng(byDepartment, new File("target/screens/chat-group-pick-departments.png"));
		Screens.tap(picker.findViewById(R.id.im_contactlist_grouppickcontactslist_rl_group));
		GroupsActivity groups = Screens.open(GroupsActivity.class);
		opened.add(groups);
		Screens.savePng(groups, new File("target/screens/chat-group-pick-groups.png"));
		Screens.tapRow(list, position(list, "李娜"));
		Screens.tapRow(list, position(list, "王强"));
		// a picked person's box shows checked
		View picked = list.getAdapter().getView(position(list, "李娜"), null, list).findViewById(R.id.im_grouppickcontactlist_listview_iv_check);
		assertEquals(R.drawable.daily_checkbox_checked, shadowOf(picked.getBackground()).getCreatedFromResId());
		Screens.savePng(picker, new File("target/screens/chat-group-pick.png"));
		Screens.tap(picker.findViewById(R.id.im_contactlist_grouppickcontactslist_btn_select));
		// the chat opens by its rong:// address, which the manifest routes to RcConversationActivity
		Intent chatIntent = Screens.parcelled(Screens.waitForStart());
		JSONObject group = server.store().find("im_groups", "name", app.getString(R.string.group));
		assertEquals("3003,3002,3001", group.optString("member_ids"));
		assertEquals(group.optString("id"), chatIntent.getData().getQueryParameter("targetId"));

		RcConversationActivity chat = open(RcConversationActivity.class, chatIntent);
		assertTrue(Screens.waitFor(shows(chat, app.getString(R.string.group) + "(3)")));
		assertTrue(Screens.texts(chat.getWindow().getDecorView()).toString().contains("王强"));
		Screens.savePng(chat, new File("target/screens/chat-group.png"));
		// "@" typed in the input opens the picker of the member to mention
		Screens.type(views(chat.getWindow().getDecorView(), EditText.class).get(0), "@");
		org.robolectric.android.controller.ActivityController<AtActivity> atScreen = Robolectric.buildActivity(AtActivity.class, Screens.parcelled(Screens.waitForStartOf(AtActivity.class))).setup();
		Screens.settle();
		Screens.savePng(atScreen.get(), new File("target/screens/chat-group-at.png"));
		// the user backs out of it, and the phone takes the closed screen's window away
		Screens.tap(atScreen.get().findViewById(R.id.im_topbar_iv_left));
		assertTrue(atScreen.get().isFinishing());
		atScreen.pause().stop().destroy();
		Screens.tap(chat.findViewById(R.id.container_to_group));
		GroupDetailsActivity details = open(GroupDetailsActivity.class, Screens.waitForStartOf(GroupDetailsActivity.class));
		assertTrue(Screens.waitFor(shows(details, "李娜")));
		List<String> shown = Screens.texts(details.getWindow().getDecorView());
		assertTrue(shown.toString(), shown.contains("王强") && shown.contains("张伟"));
		Screens.savePng(details, new File("target/screens/chat-group-details.png"));
		// its − cell opens the screen to remove members: 王强 is picked and removed
		GridView grid = (GridView) details.findViewById(R.id.gridview);
		Screens.tap(grid.getChildAt(grid.getCount() - 1 - grid.getFirstVisiblePosition()).findViewById(R.id.im_grid_iv));
		DeleteContactsActivity remove = Screens.open(DeleteContactsActivity.class);
		opened.add(remove);
		ListView members = (ListView) remove.findViewById(R.id.at_lv);
		Screens.tapRow(members, position(members, "王强"));
		Button confirm = (Button) remove.findViewById(R.id.im_contactlist_grouppickcontactslist_btn_select);
		assertEquals(app.getString(R.string.ok) + "(1)", confirm.getText().toString());
		Screens.savePng(remove, new File("target/screens/chat-group-remove.png"));
		Screens.tap(confirm);
		Screens.giveBack(remove, details);
		assertTrue(Screens.waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !Screens.texts(details.getWindow().getDecorView()).contains("王强");
			}
		}));
		assertEquals("3002,3001", server.store().find("im_groups", "name", app.getString(R.string.group)).optString("member_ids"));
		Screens.savePng(details, new File("target/screens/chat-group-details-removed.png"));
	}

	/** A person tapped off the picked strip is unticked in the list, and a tap on the row picks them again. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aPersonTappedOffThePickedStripIsUntickedInTheList() throws Exception {
		GroupPickContactsListActivity picker = open(GroupPickContactsListActivity.class, plusMenu(1));
		ListView list = (ListView) picker.findViewById(R.id.im_contactlist_grouppickcontactslist_lv);
		assertTrue(Screens.waitFor(rowOf(list, "李娜")));
		Screens.tapRow(list, position(list, "李娜"));
		Screens.tapRow(list, position(list, "王强"));
		ViewGroup strip = (ViewGroup) picker.findViewById(R.id.im_contactlist_grouppickcontactslist_lv_select);
		Screens.tap(strip.getChildAt(0)); // 王强, the last picked
		Button confirm = (Button) picker.findViewById(R.id.im_contactlist_grouppickcontactslist_btn_select);
		assertEquals(app.getString(R.string.ok) + "(1)", confirm.getText().toString());
		View box = list.getAdapter().getView(position(list, "王强"), null, list).findViewById(R.id.im_grouppickcontactlist_listview_iv_check);
		assertEquals(R.drawable.daily_checkbox_unchecked, shadowOf(box.getBackground()).getCreatedFromResId());
		Screens.savePng(picker, new File("target/screens/chat-group-pick-unpicked.png"));
		Screens.tapRow(list, position(list, "王强"));
		assertEquals(app.getString(R.string.ok) + "(2)", confirm.getText().toString());
	}

	/** The customer-service chat from the tab's menu: log in to the service, send a text, see it sent. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theCustomerServiceChatSendsAndShowsAText() throws Exception {
		Intent start = plusMenu(2);
		assertTrue(ChatClient.getInstance().isLoggedInBefore());
		CustomServiceChatActivity service = open(CustomServiceChatActivity.class, start);
		Screens.savePng(service, new File("target/screens/chat-service.png"));
		Screens.type(service.findViewById(R.id.et_sendmessage), "订单同步失败怎么办");
		Screens.tap(service.findViewById(R.id.btn_send));
		ListView list = (ListView) service.findViewById(R.id.list);
		assertTrue(Screens.waitFor(rowOf(list, "订单同步失败怎么办")));
		Message sent = ChatClient.getInstance().chatManager().getConversation("YOUR_KEFU_CHANNEL_IM_ID").getLastMessage();
		assertEquals(Message.Status.SUCCESS, sent.status());
		Screens.savePng(service, new File("target/screens/chat-service-sent.png"));
	}

	/** The rules the chats rest on: no chat with oneself; a blank text to the customer service is refused, not sent. */
	@Test
	public void aChatWithOneselfAndABlankTextAreRefused() throws Exception {
		ContactListActivity contacts = open(ContactListActivity.class, plusMenu(0));
		ListView list = (ListView) contacts.findViewById(R.id.im_contactlist_lv);
		assertTrue(Screens.waitFor(rowOf(list, "张伟")));
		Screens.tapRow(list, position(list, "张伟"));
		assertEquals(app.getString(R.string.chat_with_self_error), Screens.toastText());
		assertEquals(null, shadowOf(app).getNextStartedActivity());

		ShadowToast.reset();
		CustomServiceChatActivity service = open(CustomServiceChatActivity.class, plusMenu(2));
		EditText input = (EditText) service.findViewById(R.id.et_sendmessage);
		Screens.type(input, "   ");
		int before = ChatClient.getInstance().chatManager().getConversation("YOUR_KEFU_CHANNEL_IM_ID").getAllMessages().size();
		Screens.tap(service.findViewById(R.id.btn_send));
		assertEquals(app.getString(R.string.text_message_tips_2), Screens.toastText());
		assertEquals("", input.getText().toString());
		assertEquals(before, ChatClient.getInstance().chatManager().getConversation("YOUR_KEFU_CHANNEL_IM_ID").getAllMessages().size());
	}

	/** The contacts by department: a tapped department closes, and a second tap opens it again to its staff. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void aDepartmentOfTheContactsClosesAndOpensAgain() throws Exception {
		ContactListActivity contacts = open(ContactListActivity.class, plusMenu(0));
		assertTrue(Screens.waitFor(rowOf((ListView) contacts.findViewById(R.id.im_contactlist_lv), "李娜")));
		Screens.savePng(contacts, new File("target/screens/chat-contacts-list.png"));
		Screens.tap(contacts.findViewById(R.id.im_contactlist_grouppickcontactslist_rl_position));
		ContactListSelectByDepartmentActivity departments = open(ContactListSelectByDepartmentActivity.class,
				Screens.parcelled(Screens.waitForStartOf(ContactListSelectByDepartmentActivity.class)));
		ListView list = (ListView) departments.findViewById(R.id.im_contactlist_im_selectbudepartment_lv);
		assertTrue(Screens.waitFor(rowOf(list, "张伟")));
		Screens.tapRow(list, position(list, "总经办"));
		assertEquals(-1, position(list, "张伟"));
		Screens.tapRow(list, position(list, "总经办"));
		assertTrue(position(list, "张伟") >= 0);
		Screens.savePng(departments, new File("target/screens/chat-contacts-departments.png"));
	}

	/** Opens the tab's "+" menu, taps the item and returns the screen it starts. */
	private Intent plusMenu(int item) throws Exception {
		Screens.tap(main.findViewById(R.id.main_top_add));
		Screens.savePng(main, new File("target/screens/chat-plus.png"));
		ListView menu = views(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class).get(0);
		Screens.tapRow(menu, item);
		Intent started = Screens.waitForStart();
		assertNotNull("the menu item opened nothing", started);
		return started;
	}

	/** The list of chats on the messages tab. */
	private ListView conversations() {
		return views(main.getSupportFragmentManager().findFragmentByTag("rongyunconversationlist").getView(), ListView.class).get(0);
	}

	private <T extends Activity> T open(Class<T> type, Intent intent) {
		T activity = Robolectric.buildActivity(type, intent).setup().get();
		opened.add(activity);
		return activity;
	}

	/** Whether the list has a row showing the text. */
	private static Callable<Boolean> rowOf(final ListView list, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return position(list, text) >= 0;
			}
		};
	}

	private static Callable<Boolean> shows(final Activity activity, final String text) {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return Screens.texts(activity.getWindow().getDecorView()).contains(text);
			}
		};
	}

	private static int position(ListView list, String text) {
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			if (adapter.getItemViewType(i) == android.widget.Adapter.IGNORE_ITEM_VIEW_TYPE) {
				continue;
			}
			View row = adapter.getView(i, null, list);
			if (Screens.texts(row).contains(text)) {
				return i;
			}
		}
		return -1;
	}

	private static Button button(Activity activity, String text) {
		for (Button b : views(activity.getWindow().getDecorView(), Button.class)) {
			if (text.equals(b.getText().toString())) {
				return b;
			}
		}
		throw new AssertionError("no button " + text);
	}

	static <T extends View> List<T> views(View root, Class<T> type) {
		return views(root, type, false);
	}

	/** The views of the type under root; withBitmap: only image views that show a picture. */
	static <T extends View> List<T> views(View root, Class<T> type, boolean withBitmap) {
		List<T> out = new ArrayList<T>();
		if (type.isInstance(root) && (!withBitmap || ((android.widget.ImageView) root).getDrawable()
				instanceof android.graphics.drawable.BitmapDrawable)) {
			out.add(type.cast(root));
		}
		if (root instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
				out.addAll(views(((ViewGroup) root).getChildAt(i), type, withBitmap));
			}
		}
		return out;
	}
}
