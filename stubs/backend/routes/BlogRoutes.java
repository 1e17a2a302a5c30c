/*
 * Stand-in for the app's own server, which can't be had: the daily report paths (the feed and
 * its channels, comments and likes, writing a report, templates, search, the attention lists),
 * served by the local stand-in server (see stubs/backend/README.md).
 */
package backend.routes;

import backend.BackendServer;
import backend.Request;
import backend.Routes;
import backend.Store;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Answers from the store, in the shapes of the app's blog parsers (task/BlogApi). A report is an
 * object of "blogs" (publish_id, publish_name, publish_time, blog_type, blog_type_name, content,
 * model_value, location_a, score, superior_id, copyto, pictures, status "3" when deleted); its
 * comments are in "blog_comments" (info_id, commenter_id, commented_id: the person answered,
 * comment_time, comment_content, ...), likes in "blog_supports" (info_id, user_id), follows in
 * "blog_attentions" (user_id, target_id), templates in "blog_models", channels in "blog_types".
 * The writer's superior is the first employee of the parent department.
 */
public class BlogRoutes implements Routes {

	static final String BLOG = "/app/blog/v8/";
	/** Reports and comments sent in one page. */
	static final int PAGE = 20;

	private BackendServer server;
	private Store store;

	@Override
	public void register(final BackendServer server) {
		this.server = server;
		this.store = server.store();

		server.on(BLOG + "getMainListUpdate.action", r -> mainList(r));
		server.on(BLOG + "getCommentListUpdate.action", r -> commentList(r));
		server.on(BLOG + "getOneBlog.action", r -> oneBlog(r));
		server.on(BLOG + "sendBlogComment.action", r -> sendComment(r));
		server.on(BLOG + "sendBlog.action", r -> sendBlog(r));
		server.on(BLOG + "sendBlogSupport.action", r -> support(r));
		server.on(BLOG + "setOneBlogStatus.action", r -> setStatus(r));
		server.on(BLOG + "cancelMyBlogAttentionSuggest.action", r -> {
			JSONObject cancel = new JSONObject();
			cancel.put("user_id", me(r));
			cancel.put("cancel_type", r.param("params.cancel_type", ""));
			store.save("blog_suggest_cancels", cancel);
			return BackendServer.ok(null);
		});
		server.on(BLOG + "getBlogHistory.action", r -> {
			List<JSONObject> blogs = filter(r, r.param("params.publish_id", ""), r.param("params.blog_types", ""),
					"", "", "", "", "");
			return BackendServer.ok(new JSONObject().put("blogs", blogsJson(blogs, me(r))));
		});
		server.on(BLOG + "getMyBlogAttention.action", r -> attentionList(r));
		server.on(BLOG + "updateBlogAttentionForEmployee.action", r -> attend(r));
		server.on(BLOG + "getCommentInfo.action", r -> commentInfo(r));
		server.on(BLOG + "getBlogByFilter.action", r -> byFilter(r));
		server.on(BLOG + "getPositionList.action", r -> {
			JSONArray positions = new JSONArray();
			List<String> seen = new ArrayList<String>();
			String keyword = r.param("params.keyword", "");
			for (JSONObject e : store.list("employees")) {
				String position = e.optString("position");
				if (position.length() > 0 && !seen.contains(position) && position.contains(keyword)) {
					seen.add(position);
					positions.put(new JSONObject().put("id", position).put("name", position).put("code", position));
				}
			}
			return BackendServer.ok(positions);
		});
		server.on(BLOG + "getPersonalDetail.action", r -> {
			boolean attended = store.list("blog_attentions").stream().anyMatch(a -> me(r).equals(a.optString("user_id"))
					&& r.param("params.publish_id", "").equals(a.optString("target_id")));
			return BackendServer.ok(new JSONObject().put("is_attention", attended ? "1" : "0"));
		});
		server.on(BLOG + "setOneBlogCommentStatus.action", r -> {
			JSONObject comment = store.find("blog_comments", "id", r.param("params.comment_id", ""));
			if (comment == null || !me(r).equals(comment.optString("commenter_id"))) {
				return BackendServer.fail("只能删除自己的评论");
			}
			store.remove("blog_comments", "id", comment.optString("id"));
			return BackendServer.ok(null);
		});
		server.on(BLOG + "getBlogModel.action", r -> {
			JSONArray models = new JSONArray();
			for (JSONObject m : store.list("blog_models")) {
				models.put(m);
			}
			return BackendServer.ok(new JSONObject().put("models", models));
		});
		server.on(BLOG + "getBlogType.action", r -> BackendServer.ok(Store.array(store.list("blog_types"))));
		server.on(BLOG + "getMyAtInfo.action", r -> {
			JSONArray people = new JSONArray();
			for (JSONObject e : store.list("employees")) {
				people.put(new JSONObject().put("id", e.optString("id")).put("name", e.optString("name")).put("type", "1"));
			}
			return BackendServer.ok(people);
		});
		server.on(BLOG + "getSummaryData.action", r -> {
			JSONArray counts = new JSONArray();
			List<String> types = new ArrayList<String>();
			for (JSONObject b : live()) {
				if (me(r).equals(b.optString("publish_id")) && !types.contains(b.optString("blog_type"))) {
					types.add(b.optString("blog_type"));
				}
			}
			for (String type : types) {
				int n = 0;
				for (JSONObject b : live()) {
					n += me(r).equals(b.optString("publish_id")) && type.equals(b.optString("blog_type")) ? 1 : 0;
				}
				counts.put(new JSONObject().put("v", type).put("num", String.valueOf(n)));
			}
			return BackendServer.ok(counts);
		});
	}

	// ---------------------------------------------------------------- the feed

	/** data_type 1: all reports; 2: what names me (reports with "@me", comments answering me). */
	private String mainList(Request r) throws JSONException {
		String me = me(r);
		List<JSONObject> items = new ArrayList<JSONObject>();
		if ("2".equals(r.param("params.data_type", "1"))) {
			String mention = "@" + server.user(r).optString("name");
			for (JSONObject b : live()) {
				if (b.optString("content").contains(mention)) {
					items.add(blogJson(b, me));
				}
			}
			for (JSONObject c : store.list("blog_comments")) {
				if (me.equals(c.optString("commented_id")) && !me.equals(c.optString("commenter_id"))) {
					items.add(commentJson(c).put("blog_type", "3").put("publish_time", c.optString("comment_time")));
				}
			}
		} else {
			for (JSONObject b : live()) {
				items.add(blogJson(b, me));
			}
		}
		items = window(items, "publish_time", r.param("params.latest_time", ""), r.param("params.request_type", "1"));
		JSONObject data = new JSONObject();
		data.put("attention", new JSONObject().put("small_face", "").put("tip", ""));
		data.put("blogs", Store.array(items));
		data.put("models", new JSONArray());
		data.put("models_del", new JSONArray());
		return BackendServer.ok(data);
	}

	/** The comments on the user's reports and the answers to the user, newest first. */
	private String commentList(Request r) throws JSONException {
		String me = me(r);
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject c : store.list("blog_comments")) {
			JSONObject blog = store.find("blogs", "id", c.optString("info_id"));
			boolean onMine = blog != null && me.equals(blog.optString("publish_id"));
			if (!me.equals(c.optString("commenter_id")) && (onMine || me.equals(c.optString("commented_id")))) {
				items.add(commentJson(c));
			}
		}
		boolean newer = "1".equals(r.param("params.request_type", "1"));
		String cursor = newer ? r.param("params.latest_time", "") : r.param("params.oldest_time", "");
		items = window(items, "comment_time", cursor, newer ? "1" : "2");
		JSONObject data = new JSONObject();
		data.put("comments_del", new JSONArray());
		data.put("comments", Store.array(items));
		return BackendServer.ok(data);
	}

	private String oneBlog(Request r) throws JSONException {
		JSONObject blog = store.find("blogs", "id", r.param("params.blog_id", ""));
		if (blog == null || "3".equals(blog.optString("status"))) {
			return BackendServer.fail("该日志已被删除");
		}
		JSONObject data = new JSONObject();
		data.put("blog", blogJson(blog, me(r)));
		data.put("comments", Store.array(commentsOf(blog.optString("id"))));
		return BackendServer.ok(data);
	}

	// ---------------------------------------------------------------- writing

	private String sendBlog(Request r) throws JSONException {
		String content = r.param("params.content", "").trim();
		String modelValue = r.param("params.model_value", "");
		if (content.length() == 0 && !hasValue(modelValue)) {
			return BackendServer.fail("日志内容不能为空");
		}
		JSONObject user = server.user(r);
		JSONObject blog = new JSONObject();
		blog.put("publish_id", user.optString("id"));
		blog.put("publish_name", user.optString("name"));
		blog.put("publish_face", "");
		blog.put("publish_small_face", "");
		blog.put("face_time", "");
		blog.put("publish_time", BackendServer.formatTime(System.currentTimeMillis()));
		blog.put("terminal_type", r.param("params.terminal_type", "2"));
		blog.put("content", content);
		if (modelValue.length() > 0) {
			blog.put("model_value", new JSONArray(modelValue));
		}
		blog.put("model_id", r.param("params.model_id", ""));
		blog.put("blog_type", r.param("params.blog_type", "1"));
		blog.put("blog_type_name", r.param("params.blog_type_name", ""));
		blog.put("location_a", r.param("params.location_a", ""));
		blog.put("location_c", r.param("params.location_c", ""));
		blog.put("copyto", r.param("params.copyto", ""));
		blog.put("score", "0");
		blog.put("superior_id", superiorOf(user));
		blog.put("status", "1");
		store.save("blogs", blog);
		String uploadDir = "blog";
		JSONArray pictures = new JSONArray();
		String names = r.param("params.pictures", "");
		for (String name : names.split(",")) {
			if (name.trim().length() > 0) {
				pictures.put(new JSONObject().put("id", store.newId()).put("info_id", blog.getString("id"))
						.put("pic", server.baseUrl() + FileRoutes.IMAGES_PATH + user.optString("tenant_id") + "/" + uploadDir + "/" + name.trim())
						.put("pic_small", server.baseUrl() + FileRoutes.IMAGES_PATH + user.optString("tenant_id") + "/" + uploadDir + "/" + name.trim()));
			}
		}
		blog.put("pictures", pictures);
		JSONObject data = new JSONObject();
		data.put("upload_url", server.baseUrl() + FileRoutes.UPLOAD_PATH);
		data.put("tenant_id", user.optString("tenant_id"));
		data.put("upload_handler", "");
		data.put("upload_dir", uploadDir);
		data.put("blog", blogJson(blog, user.optString("id")));
		return BackendServer.ok(data);
	}

	/** A comment on a report (commented_type its blog type) or an answer to a comment ("3"). */
	private String sendComment(Request r) throws JSONException {
		String text = r.param("params.comment_content", "").trim();
		String score = r.param("params.score", "");
		JSONObject user = server.user(r);
		String commentedId = r.param("params.commented_id", "");
		String type = r.param("params.commented_type", "");
		JSONObject answered = "3".equals(type) ? store.find("blog_comments", "id", commentedId) : null;
		JSONObject blog = store.find("blogs", "id", answered != null ? answered.optString("info_id") : commentedId);
		if (blog == null || "3".equals(blog.optString("status"))) {
			return BackendServer.fail("该日志已被删除");
		}
		boolean scoring = score.length() > 0 && !"0".equals(score);
		if (text.length() == 0 && !scoring) {
			return BackendServer.fail("评论内容不能为空");
		}
		if (scoring) {
			if (!user.optString("id").equals(blog.optString("superior_id"))) {
				return BackendServer.fail("只有直属上级可以评分");
			}
			blog.put("score", score);
		}
		if (text.length() > 0) {
			JSONObject comment = new JSONObject();
			comment.put("info_id", blog.optString("id"));
			comment.put("commenter_id", user.optString("id"));
			comment.put("commenter_name", user.optString("name"));
			comment.put("publish_face", "");
			comment.put("publish_small_face", "");
			comment.put("face_time", "");
			comment.put("terminal_type", r.param("params.terminal_type", "2"));
			comment.put("comment_time", BackendServer.formatTime(System.currentTimeMillis()));
			comment.put("comment_content", text);
			JSONObject target = answered != null ? answered : blog;
			comment.put("commented_id", answered != null ? answered.optString("commenter_id") : blog.optString("publish_id"));
			comment.put("commented_name", answered != null ? answered.optString("commenter_name") : blog.optString("publish_name"));
			comment.put("commented_content", answered != null ? target.optString("comment_content") : target.optString("content"));
			comment.put("commented_type", answered != null ? "3" : blog.optString("blog_type"));
			comment.put("commented_type_name", blog.optString("blog_type_name"));
			comment.put("commented_work_id", blog.optString("work_id"));
			comment.put("commented_work_type", blog.optString("work_type"));
			store.save("blog_comments", comment);
		}
		JSONObject out = new JSONObject(BackendServer.ok(null));
		out.put("isfresh", "1");
		return out.toString();
	}

	/** state 1 likes the report, 0 takes the like back; answers with who likes it now. */
	private String support(Request r) throws JSONException {
		String blogId = r.param("params.commented_id", "");
		if (store.find("blogs", "id", blogId) == null) {
			return BackendServer.fail("该日志已被删除");
		}
		String me = me(r);
		JSONObject mine = null;
		for (JSONObject s : store.list("blog_supports")) {
			if (blogId.equals(s.optString("info_id")) && me.equals(s.optString("user_id"))) {
				mine = s;
			}
		}
		if ("1".equals(r.param("params.state", "1"))) {
			if (mine == null) {
				store.save("blog_supports", new JSONObject().put("info_id", blogId).put("user_id", me));
			}
		} else if (mine != null) {
			store.remove("blog_supports", "id", mine.optString("id"));
		}
		JSONObject out = new JSONObject(BackendServer.ok(null));
		out.put("data_new", supportersOf(blogId));
		return out.toString();
	}

	/** status 3 deletes the report; only its writer may. */
	private String setStatus(Request r) throws JSONException {
		JSONObject blog = store.find("blogs", "id", r.param("params.info_id", ""));
		if (blog == null) {
			return BackendServer.fail("该日志已被删除");
		}
		if (!me(r).equals(blog.optString("publish_id"))) {
			return BackendServer.fail("只能删除自己的日志");
		}
		blog.put("status", r.param("params.status", "3"));
		return BackendServer.ok(null);
	}

	// ---------------------------------------------------------------- comments of shown reports

	/**
	 * info_keys "id:score:count,...": per report the comments after the first count the app has,
	 * the likes, and the score where it differs; reports gone are listed in blog_dels.
	 */
	private String commentInfo(Request r) throws JSONException {
		String me = me(r);
		JSONArray dels = new JSONArray();
		JSONArray scores = new JSONArray();
		JSONArray perBlog = new JSONArray();
		for (String key : r.param("params.info_keys", "").split(",")) {
			String[] parts = key.split(":");
			if (parts.length < 3 || parts[0].length() == 0) {
				continue;
			}
			JSONObject blog = store.find("blogs", "id", parts[0]);
			if (blog == null || "3".equals(blog.optString("status"))) {
				dels.put(parts[0]);
				continue;
			}
			if (!blog.optString("score", "0").equals(parts[1])) {
				scores.put(new JSONObject().put("info_id", parts[0]).put("score", blog.optString("score", "0")));
			}
			List<JSONObject> comments = commentsOf(parts[0]);
			int known = Math.min(comments.size(), Math.max(0, parseInt(parts[2])));
			JSONObject entry = new JSONObject();
			entry.put("info_id", parts[0]);
			entry.put("comments_del", new JSONArray());
			entry.put("supports_new", supportersOf(parts[0]));
			entry.put("is_support", supports(parts[0], me) ? "1" : "0");
			entry.put("comments", Store.array(comments.subList(known, comments.size())));
			perBlog.put(entry);
		}
		JSONObject data = new JSONObject();
		data.put("blog_dels", dels);
		data.put("comment_dels", new JSONArray());
		data.put("blog_change_score", scores);
		data.put("blog_comments", perBlog);
		return BackendServer.ok(data);
	}

	// ---------------------------------------------------------------- search and channels

	/** people_type 1 mine, 2 my department's other people, 3 the people I follow. */
	private String byFilter(Request r) throws JSONException {
		String me = me(r);
		List<String> followed = followed(me);
		String peopleType = r.param("params.people_type", "");
		String publishIds = r.param("params.publish_ids", "");
		if ("1".equals(peopleType)) {
			publishIds = me;
		} else if ("3".equals(peopleType)) {
			publishIds = join(followed);
		}
		List<JSONObject> blogs = filter(r, publishIds, r.param("params.blog_types", ""), r.param("params.keyword", ""),
				r.param("params.start_date", ""), r.param("params.end_date", ""), r.param("params.depart_ids", ""),
				r.param("params.position_ids", ""));
		if ("2".equals(peopleType)) {
			String dept = server.user(r).optString("dept_id");
			List<JSONObject> mates = new ArrayList<JSONObject>();
			for (JSONObject b : blogs) {
				JSONObject writer = store.find("employees", "id", b.optString("publish_id"));
				if (!me.equals(b.optString("publish_id")) && writer != null
						&& (dept.equals(writer.optString("dept_id")) || me.equals(b.optString("superior_id")))) {
					mates.add(b);
				}
			}
			blogs = mates;
		}
		if ("3".equals(peopleType) && followed.isEmpty()) {
			blogs = new ArrayList<JSONObject>();
		}
		JSONObject attention = new JSONObject();
		attention.put("users", String.valueOf(followed.size()));
		JSONArray suggest = new JSONArray();
		for (JSONObject e : suggestions(me, followed)) {
			suggest.put(e);
		}
		attention.put("suggest_list", suggest);
		JSONObject data = new JSONObject();
		data.put("attention", attention);
		data.put("blogs", blogsJson(blogs, me));
		return BackendServer.ok(data);
	}

	/** attention_type 1: the people I follow, a page of params.rows; 0: the people suggested. */
	private String attentionList(Request r) throws JSONException {
		String me = me(r);
		List<String> followed = followed(me);
		List<JSONObject> people = new ArrayList<JSONObject>();
		if ("0".equals(r.param("params.attention_type", "1"))) {
			people = suggestions(me, followed);
		} else {
			for (String id : followed) {
				JSONObject e = store.find("employees", "id", id);
				if (e != null) {
					people.add(person(e, ""));
				}
			}
		}
		int rows = r.intParam("params.rows", 100);
		JSONObject out = new JSONObject(BackendServer.ok(new JSONObject().put("attention",
				Store.array(Store.page(people, r.intParam("params.page", 1), rows)))));
		out.put("total", people.size());
		return out.toString();
	}

	private String attend(Request r) throws JSONException {
		String me = me(r);
		String target = r.param("params.user_id", "");
		if (store.find("employees", "id", target) == null) {
			return BackendServer.fail("人员不存在");
		}
		for (JSONObject a : store.list("blog_attentions")) {
			if (me.equals(a.optString("user_id")) && target.equals(a.optString("target_id"))) {
				store.remove("blog_attentions", "id", a.optString("id"));
			}
		}
		if ("1".equals(r.param("params.is_attention", "1"))) {
			store.save("blog_attentions", new JSONObject().put("user_id", me).put("target_id", target));
		}
		return BackendServer.ok(null);
	}

	// ---------------------------------------------------------------- helpers

	private String me(Request r) {
		return server.user(r).optString("id");
	}

	private List<JSONObject> live() {
		List<JSONObject> blogs = new ArrayList<JSONObject>();
		for (JSONObject b : store.list("blogs")) {
			if (!"3".equals(b.optString("status"))) {
				blogs.add(b);
			}
		}
		return blogs;
	}

	/** Newest first; request type 1 takes those after the cursor, 2 those before it. */
	private static List<JSONObject> window(List<JSONObject> items, final String timeKey, String cursor, String requestType) {
		Collections.sort(items, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return b.optString(timeKey).compareTo(a.optString(timeKey));
			}
		});
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject item : items) {
			String time = item.optString(timeKey);
			boolean take = cursor.length() == 0 || ("2".equals(requestType) ? time.compareTo(cursor) < 0 : time.compareTo(cursor) > 0);
			if (take) {
				out.add(item);
			}
		}
		return out.size() > PAGE ? ("2".equals(requestType) || cursor.length() == 0 ? out.subList(0, PAGE)
				: out.subList(out.size() - PAGE, out.size())) : out;
	}

	/** Reports filtered by writers, kinds, text, dates (yyyy-MM-dd), departments and positions. */
	private List<JSONObject> filter(Request r, String publishIds, String types, String keyword, String start,
			String end, String departIds, String positionIds) {
		List<JSONObject> out = new ArrayList<JSONObject>();
		for (JSONObject b : live()) {
			JSONObject writer = store.find("employees", "id", b.optString("publish_id"));
			String day = b.optString("publish_time").length() >= 10 ? b.optString("publish_time").substring(0, 10) : "";
			if ((publishIds.length() == 0 || listed(publishIds, b.optString("publish_id")))
					&& (types.length() == 0 || listed(types, b.optString("blog_type")))
					&& (keyword.length() == 0 || b.optString("content").contains(keyword)
							|| b.optString("publish_name").contains(keyword) || b.optString("model_value").contains(keyword))
					&& (start.length() == 0 || day.compareTo(start) >= 0)
					&& (end.length() == 0 || day.compareTo(end) <= 0)
					&& (departIds.length() == 0 || (writer != null && listed(departIds, writer.optString("dept_id"))))
					&& (positionIds.length() == 0 || (writer != null && listed(positionIds, writer.optString("position"))))) {
				out.add(b);
			}
		}
		return window(out, "publish_time", r.param("params.latest_time", ""), r.param("params.request_type", "1"));
	}

	private JSONArray blogsJson(List<JSONObject> blogs, String me) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject b : blogs) {
			out.put(blogJson(b, me));
		}
		return out;
	}

	private JSONObject blogJson(JSONObject b, String me) throws JSONException {
		JSONObject out = new JSONObject(b.toString());
		out.remove("status");
		out.put("comment_times", String.valueOf(commentsOf(b.optString("id")).size()));
		out.put("score", b.optString("score", "0"));
		out.put("superior_id", b.optString("superior_id"));
		out.put("work_id", b.optString("work_id"));
		out.put("work_type", b.optString("work_type"));
		out.put("location_a", b.optString("location_a"));
		if (!out.has("pictures")) {
			out.put("pictures", new JSONArray());
		}
		out.put("supports_new", supportersOf(b.optString("id")));
		out.put("is_support", supports(b.optString("id"), me) ? "1" : "0");
		return out;
	}

	private static JSONObject commentJson(JSONObject c) throws JSONException {
		return new JSONObject(c.toString());
	}

	/** The comments of a report, oldest first. */
	private List<JSONObject> commentsOf(String blogId) {
		List<JSONObject> comments = store.findAll("blog_comments", "info_id", blogId);
		Collections.sort(comments, new Comparator<JSONObject>() {
			@Override
			public int compare(JSONObject a, JSONObject b) {
				return a.optString("comment_time").compareTo(b.optString("comment_time"));
			}
		});
		return comments;
	}

	private JSONArray supportersOf(String blogId) throws JSONException {
		JSONArray out = new JSONArray();
		for (JSONObject s : store.findAll("blog_supports", "info_id", blogId)) {
			JSONObject e = store.find("employees", "id", s.optString("user_id"));
			if (e != null) {
				out.put(new JSONObject().put("id", e.optString("id")).put("name", e.optString("name")));
			}
		}
		return out;
	}

	private boolean supports(String blogId, String me) {
		for (JSONObject s : store.findAll("blog_supports", "info_id", blogId)) {
			if (me.equals(s.optString("user_id"))) {
				return true;
			}
		}
		return false;
	}

	private List<String> followed(String me) {
		List<String> ids = new ArrayList<String>();
		for (JSONObject a : store.findAll("blog_attentions", "user_id", me)) {
			ids.add(a.optString("target_id"));
		}
		return ids;
	}

	/** The colleagues the user does not follow yet, those of the same department first. */
	private List<JSONObject> suggestions(String me, List<String> followed) throws JSONException {
		JSONObject self = store.find("employees", "id", me);
		String dept = self == null ? "" : self.optString("dept_id");
		List<JSONObject> same = new ArrayList<JSONObject>();
		List<JSONObject> others = new ArrayList<JSONObject>();
		for (JSONObject e : store.list("employees")) {
			if (me.equals(e.optString("id")) || followed.contains(e.optString("id"))) {
				continue;
			}
			if (dept.equals(e.optString("dept_id"))) {
				same.add(person(e, "同部门"));
			} else {
				others.add(person(e, ""));
			}
		}
		same.addAll(others);
		return same;
	}

	private JSONObject person(JSONObject e, String reason) throws JSONException {
		JSONObject dept = store.find("departments", "id", e.optString("dept_id"));
		return new JSONObject().put("id", e.optString("id")).put("name", e.optString("name"))
				.put("depart_name", dept == null ? "" : dept.optString("name")).put("face", "").put("small_face", "")
				.put("reason", reason);
	}

	/** The first employee of the parent department of the writer's department. */
	private String superiorOf(JSONObject user) {
		JSONObject dept = store.find("departments", "id", user.optString("dept_id"));
		String parent = dept == null ? "" : dept.optString("parent_id");
		if (parent.length() == 0) {
			return "";
		}
		List<JSONObject> bosses = store.findAll("employees", "dept_id", parent);
		return bosses.isEmpty() ? "" : bosses.get(0).optString("id");
	}

	/** A template answer counts when one of its values is filled in. */
	private static boolean hasValue(String modelValue) {
		try {
			JSONArray values = new JSONArray(modelValue);
			for (int i = 0; i < values.length(); i++) {
				if (values.getJSONObject(i).optString("value").trim().length() > 0) {
					return true;
				}
			}
		} catch (JSONException e) {
			return false;
		}
		return false;
	}

	private static boolean listed(String commaList, String value) {
		for (String item : commaList.split(",")) {
			if (item.trim().equals(value)) {
				return true;
			}
		}
		return false;
	}

	private static String join(List<String> ids) {
		StringBuilder out = new StringBuilder();
		for (String id : ids) {
			out.append(out.length() > 0 ? "," : "").append(id);
		}
		return out.toString();
	}

	private static int parseInt(String text) {
		try {
			return Integer.parseInt(text.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
