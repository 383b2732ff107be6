/*
 * Stub server, content side: the mob.php endpoints routed on c and a (api.md §4), and the survey
 * lists (§6). Categories, items, comments, questions and surveys come from the seed files; hits,
 * likes, favourites, bookmarks, read marks, comments, questions and votes change in memory.
 */
package com.jalrirex.yndj.stub;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.jalrirex.yndj.stub.StubServer.Refusal;
import com.jalrirex.yndj.stub.StubServer.Req;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Answers the content requests of the stub server. mob joins the query's c and a into one key and
 * hands the request to a handler; handlers read the items, columns, comments, questions, surveys
 * and votes loaded by the constructor, and change the in-memory maps of likes, favourites,
 * bookmarks, read marks and votes. Every item goes out through render, which clones the seed entry
 * and adds what this viewer and the other users did with it. Item lists are sorted by ordered and
 * cut into pages by StubServer.paged. Users come from server.accounts, and an unknown id or a
 * missing login stops a handler with a Refusal.
 */
final class Contents {

	private final StubServer server;
	/**
	 * Keyed by catid in seed order, so children and columnList give child columns in the order of
	 * categories.json.
	 */
	private final Map<String, JSONObject> categories = new LinkedHashMap<String, JSONObject>();
	/**
	 * Keyed by content id in seed order; notices and liveItems walk it in that order.
	 */
	final Map<String, JSONObject> items = new LinkedHashMap<String, JSONObject>();
	/**
	 * Seed comments with later posts appended; each comment's id is its position plus one, because
	 * the constructor numbers the seeds that way and postComment continues from size() + 1.
	 */
	private final List<Object> comments;
	/**
	 * Entries of every thread in one flat list: a thread is all entries sharing main_id, in list
	 * order, and a thread's head is the entry whose question_id equals its main_id.
	 */
	private final List<Object> questions;
	private final JSONArray surveys;
	/**
	 * Vote subjects; vote adds to the count of their options in place, so counts last until the
	 * server stops.
	 */
	private final JSONArray votes;
	private final JSONArray posters;
	/** content id → who likes it (a user, or a device when logged out). */
	private final Map<String, Set<String>> likes = new HashMap<String, Set<String>>();
	/** userid → favourite id → content id. */
	private final Map<String, Map<String, String>> favourites = new HashMap<String, Map<String, String>>();
	/**
	 * Counter for favourite ids, shared by all users, so no two favourites get the same id; it
	 * starts at 0, so the first id is "1", and render uses 0 to mean "not a favourite".
	 */
	private int lastFavourite;
	/** userid → content id → seconds played. */
	private final Map<String, Map<String, String>> bookmarks = new HashMap<String, Map<String, String>>();
	/** "viewer/content id" of the notices read. */
	final Set<String> read = new HashSet<String>();
	/**
	 * Keys "viewer/subjectid" of those who have posted a vote, so each viewer votes once per
	 * subject.
	 */
	private final Set<String> voted = new HashSet<String>();
	/**
	 * Column id → how many reget=1 requests interest has seen for it; a column with no entry is on
	 * turn 0.
	 */
	private final Map<String, Integer> interestTurns = new HashMap<String, Integer>();

	Contents(StubServer server) throws IOException {
		this.server = server;
		for (Object o : (JSONArray) server.load("categories.json")) {
			categories.put(((JSONObject) o).getString("catid"), (JSONObject) o);
		}
		for (Object o : (JSONArray) server.load("contents.json")) {
			items.put(((JSONObject) o).getString("id"), (JSONObject) o);
		}
		comments = (JSONArray) server.load("comments.json");
		// Each seed comment's contentid must name an item of contents.json: the item's catid,
		// title and type are copied on, and commentid is built as "content_<catid>-<id>-1", the
		// form contentOf reads back.
		for (int i = 0; i < comments.size(); i++) {
			JSONObject comment = (JSONObject) comments.get(i);
			JSONObject item = items.get(comment.getString("contentid"));
			comment.put("id", String.valueOf(i + 1));
			comment.put("commentid", "content_" + item.getString("catid") + "-" + item.getString("id") + "-1");
			comment.put("catid", item.getString("catid"));
			comment.put("title", item.getString("title"));
			comment.put("contenttype", item.getString("contenttype"));
			comment.put("avatar", server.base() + "/media/avatar.png");
			comment.put("support", "0");
			comment.put("reply", "0");
		}
		questions = (JSONArray) server.load("questions.json");
		// surveys.json is one object holding both the surveys array and the votes array.
		JSONObject polls = (JSONObject) server.load("surveys.json");
		surveys = polls.getJSONArray("surveys");
		votes = polls.getJSONArray("votes");
		posters = ((JSONObject) server.load("config.json")).getJSONArray("posters");
	}

	JSONObject mob(Req r) {
		// A missing c or a counts as an empty part, so c=index with no a gives "index." and falls
		// through to default. Any pair not listed gives null, and what happens then is left to the
		// caller.
		switch (r.query.getOrDefault("c", "") + "." + r.query.getOrDefault("a", "")) {
			case "showposter.newst":
				return poster(r);
			case "index.lists":
				return list(r, inCategory(catid(r)));
			case "index.listclick":
				// Adds one hit and replies with the new count as a string; an unknown id is
				// refused before anything changes.
				JSONObject clicked = item(r.s("id"));
				clicked.put("hits", clicked.getIntValue("hits") + 1);
				return StubServer.ok(clicked.getString("hits"));
			case "index.show":
				return detail(r);
			case "index.interest":
				return interest(r);
			case "index.relation":
				return list(r, related(item(r.s("id"))));
			case "index.category_show":
				return categoryShow(r);
			case "index.category_index":
				return topic(r);
			case "index.categorys":
			case "index.category":
				return columnList(r);
			case "index.like":
			case "index.getlike":
				return like(r);
			case "index.is_new_message":
				return notices(r);
			case "index.readMessage":
				// The mark goes in before notices runs, so the reply already leaves out the notice
				// just read.
				read.add(viewer(r) + "/" + r.s("messageid"));
				return notices(r);
			case "search.init":
				return search(r);
			case "member.addfavorite":
				return favourite(r);
			case "member.favorite":
				return list(r, favourites(server.accounts.requireUser(r)).values());
			case "member.addbookmark":
				// The key is the looked-up item's id, so an unknown id is refused; a second save
				// of the same item replaces its nowtime.
				bookmarks(server.accounts.requireUser(r)).put(item(r.s("id")).getString("id"), r.s("nowtime"));
				return StubServer.ok("保存成功", null);
			case "member.bookmark":
				return list(r, bookmarks(server.accounts.requireUser(r)).keySet());
			case "cditvcomment.init2":
				return comments(r, commentsOf(contentOf(r.s("commentid"))));
			case "cditvcomment.my_comment":
				return comments(r, commentsBy(server.accounts.requireUser(r)));
			case "cditvcomment.post":
				return postComment(r);
			case "cditvplay.getvideourl":
			case "cditvplay.getliveurl":
			case "cditvplay.gethfurl":
				return playUrl(r);
			case "cditvplay.live":
				return live(r);
			case "cditvplay.playbill":
				return playbill(r);
			case "vote.show":
			case "vote.result":
			case "vote.post":
				return vote(r);
			case "question.getMyQuestionList":
				// The "my" list needs a login (threads calls requireUser); the other lists read
				// the user only if there is one.
				return threads(r, "my", "");
			case "question.getOtherQuestionList":
				return threads(r, "other", "");
			case "question.search":
				return threads(r, r.s("ascription"), r.s("q"));
			case "question.getDetail":
				// Here data is the thread array written out as JSON text, not a nested array.
				return StubServer.ok(JSON.toJSONString(thread(r.s("main_id"))));
			case "question.submitQuestion":
			case "question.endQuestion":
				return questionChange(r);
			default:
				return null;
		}
	}

	// ---- requests ----

	/** From the body; a malformed list URL carries them only there, or in ".../<catid>/<page>.html". */
	private static Matcher pathForm(Req r) {
		// _version is put before the path so either may carry the form; find takes the first
		// match. For "1.0" plus "/category/12/3.html" the match starting at "/category" fails
		// because "12/3.html" is not "<digits>.html", so the next one gives group 1 "12" and group
		// 2 "3".
		Matcher m = Pattern.compile("/([^/?]+)/(\\d+)\\.html").matcher(r.query.getOrDefault("_version", "") + r.path);
		return m.find() ? m : null;
	}

	private static String catid(Req r) {
		// A catid in the body wins; the path form is used only when the body's is empty.
		return !r.s("catid").isEmpty() || pathForm(r) == null ? r.s("catid") : pathForm(r).group(1);
	}

	private static int page(Req r) {
		// The body's page comes first, then the path's, then 1; Math.max turns 0 or a negative
		// page into 1.
		return Math.max(1, r.i("page", pathForm(r) == null ? 1 : Integer.parseInt(pathForm(r).group(2))));
	}

	private String viewer(Req r) {
		JSONObject user = server.accounts.optionalUser(r);
		// The prefix keeps user ids and device ids apart in likes, read and voted. Every
		// logged-out request with an empty uuid gets the same "device:" key.
		return user != null ? "user:" + user.getString("userid") : "device:" + r.s("uuid");
	}

	private JSONObject item(String id) {
		JSONObject item = items.get(id);
		if (item == null) {
			throw new Refusal(40400, "内容不存在");
		}
		return item;
	}

	private JSONObject category(String catid) {
		JSONObject category = categories.get(catid);
		if (category == null) {
			throw new Refusal(40400, "栏目不存在");
		}
		return category;
	}

	private static boolean in(JSONObject item, String catid) {
		// An item is in a column by its own catid or by any catid listed in its optional "in"
		// array.
		return catid.equals(item.getString("catid")) || item.getJSONArray("in") != null && item.getJSONArray("in").contains(catid);
	}

	private List<String> inCategory(String catid) {
		// Called only for its check: an unknown catid is refused with 40400 instead of giving an
		// empty list.
		category(catid);
		List<String> ids = new ArrayList<String>();
		for (JSONObject item : items.values()) {
			if (in(item, catid)) {
				ids.add(item.getString("id"));
			}
		}
		return ids;
	}

	private List<String> related(JSONObject item) {
		List<String> ids = inCategory(item.getString("catid"));
		// Removes the item's own id by value, so an item is never related to itself.
		ids.remove(item.getString("id"));
		return ids;
	}

	// ---- what is sent ----

	/** ContentStruct: the seed fields plus what the users did with it, as this viewer sees it. */
	private JSONObject render(String id, Req r) {
		JSONObject seed = item(id);
		// A copy, so the puts below never change the seed; the "in" and "playbill" fields are
		// taken off the copy.
		JSONObject o = (JSONObject) seed.clone();
		o.remove("in");
		o.remove("playbill");
		JSONObject user = server.accounts.optionalUser(r);
		String viewer = viewer(r);
		Set<String> fans = likes.containsKey(id) ? likes.get(id) : Collections.<String>emptySet();
		o.put("like_count", fans.size());
		o.put("liked", fans.contains(viewer) ? 1 : 0);
		long favourite = 0;
		int favouriteCount = 0;
		// Walks every user's favourites: favorite_count is how many favourites point at this item,
		// and ifinfavorite is the viewer's own favourite id. If user 2 holds item 7 as favourite
		// "3" and user 5 as "4", user 5 gets ifinfavorite 4 and favorite_count 2, and a logged-out
		// viewer gets 0 and 2.
		for (Map.Entry<String, Map<String, String>> byUser : favourites.entrySet()) {
			for (Map.Entry<String, String> e : byUser.getValue().entrySet()) {
				if (e.getValue().equals(id)) {
					favouriteCount++;
					favourite = user != null && byUser.getKey().equals(user.getString("userid")) ? Long.parseLong(e.getKey()) : favourite;
				}
			}
		}
		o.put("ifinfavorite", favourite);
		o.put("favorite_count", favouriteCount);
		o.put("count_comment", commentsOf(id).size());
		o.put("url", server.base() + "/show/" + id + ".html");
		// shown as it comes (ContentCardAdapter), so a date, not the unix seconds of inputtime
		o.put("createtime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(seed.getLongValue("inputtime") * 1000)));
		if (seed.getString("audiourl") != null) {
			// the media server's signed address: the same file under a new key on each request
			o.put("audiourl", seed.getString("audiourl") + "?key=" + StubServer.md5(id + "/" + System.nanoTime()));
		}
		// Every item's catid must name a column of categories.json, or this lookup gives null.
		if (categories.get(seed.getString("catid")).getBooleanValue("notice")) {
			o.put("is_read", read.contains(viewer + "/" + id) ? "1" : "0");
		}
		// bookmarks(user) also creates an empty map for a user who has none yet.
		if (user != null && bookmarks(user).containsKey(id)) {
			o.put("nowtime", bookmarks(user).get(id));
		}
		return o;
	}

	/** CategoryStruct, with its first items when asked. */
	private JSONObject renderCategory(JSONObject category, int withItems, Req r) {
		JSONObject o = (JSONObject) category.clone();
		o.remove("content");
		o.remove("notice");
		// Both forms are sent: hasChild as a boolean and child as "1" or "0".
		boolean hasChild = !children(category.getString("catid")).isEmpty();
		o.put("hasChild", hasChild);
		o.put("child", hasChild ? "1" : "0");
		o.put("arrparentid", category.getString("parentid"));
		o.put("type", "0");
		// withItems 0 leaves "lists" out; a larger number adds that many of the column's newest
		// items.
		if (withItems > 0) {
			List<JSONObject> lists = new ArrayList<JSONObject>();
			for (String id : ordered(inCategory(category.getString("catid")), "n")) {
				// The loop runs over every id, but only the first withItems are rendered.
				if (lists.size() < withItems) {
					lists.add(render(id, r));
				}
			}
			o.put("lists", lists);
		}
		return o;
	}

	private List<JSONObject> children(String catid) {
		List<JSONObject> children = new ArrayList<JSONObject>();
		for (JSONObject category : categories.values()) {
			if (catid.equals(category.getString("parentid"))) {
				children.add(category);
			}
		}
		return children;
	}

	/** order: n newest (the default), v most viewed, c most commented. */
	private List<String> ordered(List<String> ids, final String order) {
		// Sorts a copy, so the caller's list keeps its order.
		List<String> sorted = new ArrayList<String>(ids);
		Collections.sort(sorted, new Comparator<String>() {
			@Override
			public int compare(String a, String b) {
				JSONObject x = items.get(a), y = items.get(b);
				// With "v", b - a of hits puts the item with more hits first: hits 5 against 9
				// gives 4, so the first goes after the second. With "c", comments are counted
				// again on each comparison. Any other order gives 0 and falls to the tie-break.
				int by = "v".equals(order) ? y.getIntValue("hits") - x.getIntValue("hits")
						: "c".equals(order) ? commentsOf(b).size() - commentsOf(a).size() : 0;
				// Ties, and every comparison under "n" or an unknown order, go by inputtime,
				// newest first.
				return by != 0 ? by : Long.compare(y.getLongValue("inputtime"), x.getLongValue("inputtime"));
			}
		});
		return sorted;
	}

	/** ConListData: a page of items, with nowcat for a category list. */
	private JSONObject list(Req r, java.util.Collection<String> ids) {
		List<JSONObject> rendered = new ArrayList<JSONObject>();
		// Every id is rendered before paging, then paged keeps only the page asked for; an empty
		// order means newest first.
		for (String id : ordered(new ArrayList<String>(ids), r.s("order"))) {
			rendered.add(render(id, r));
		}
		Map<String, Object> more = new HashMap<String, Object>();
		// nowcat is added only when catid names a known column, so favourite and bookmark lists
		// without a catid have none.
		if (categories.containsKey(catid(r))) {
			more.put("nowcat", renderCategory(categories.get(catid(r)), 0, r));
		}
		return StubServer.paged(rendered, page(r), r.i("pagesize", 10), more);
	}

	// ---- content ----

	private JSONObject poster(Req r) {
		JSONArray lists = new JSONArray();
		for (Object o : posters) {
			if (r.s("spaceid").equals(((JSONObject) o).getString("spaceid"))) {
				lists.add(o);
			}
		}
		// data is JSON text holding {"lists": [...]}, not an object; posters of other spaceids are
		// left out.
		return StubServer.ok(JSON.toJSONString(Collections.singletonMap("lists", lists)));
	}

	/** With comment_recent=1 its latest comments, with relation=1 other items of its column. */
	private JSONObject detail(Req r) {
		// item is called first, so an unknown id is refused before anything is rendered.
		JSONObject o = render(item(r.s("id")).getString("id"), r);
		if ("1".equals(r.s("comment_recent"))) {
			List<JSONObject> recent = commentsOf(o.getString("id"));
			// At most comment_recent_num (5 when not sent) of the newest comments; the count sent
			// back is how many there really were.
			recent = recent.subList(0, Math.min(recent.size(), r.i("comment_recent_num", 5)));
			o.put("comment_recent_lists", recent);
			o.put("comment_recent_num", recent.size());
		}
		if ("1".equals(r.s("relation"))) {
			List<JSONObject> relation = new ArrayList<JSONObject>();
			// Up to five of the newest other items of the item's own catid column; membership
			// through "in" does not bring in other columns here.
			for (String id : ordered(related(items.get(o.getString("id"))), "n")) {
				if (relation.size() < 5) {
					relation.add(render(id, r));
				}
			}
			o.put("relation_lists", relation);
			o.put("relation_num", relation.size());
		}
		return StubServer.ok(o);
	}

	/** The list of the column in "uuid"; reget=1 turns to the next batch. */
	private JSONObject interest(Req r) {
		// The column id comes in the uuid field.
		String column = r.s("uuid");
		List<String> ids = ordered(inCategory(column), "n");
		int turn = interestTurns.containsKey(column) ? interestTurns.get(column) : 0;
		// Only reget=1 moves the turn on, so a plain request repeats the batch last shown.
		if ("1".equals(r.s("reget"))) {
			interestTurns.put(column, ++turn);
		}
		int size = 10;
		// Rotates left by turn × 10 modulo the list size, then keeps the first ten. With 25 items,
		// turn 1 starts at the 11th newest, and turn 2 gives the 21st to 25th followed by the 1st
		// to 5th; an empty column skips the rotation.
		Collections.rotate(ids, ids.isEmpty() ? 0 : -(turn * size) % ids.size());
		return StubServer.paged(ids.subList(0, Math.min(size, ids.size())).stream().map(id -> render(id, r))
				.collect(java.util.stream.Collectors.toList()), 1, size, Collections.<String, Object>emptyMap());
	}

	/** WebInfo: the column's own page (result 1 is the success the app checks). */
	private JSONObject categoryShow(Req r) {
		JSONObject category = category(catid(r));
		JSONObject info = new JSONObject();
		info.put("title", category.getString("catname"));
		info.put("keywords", category.getString("catname"));
		// The column's own content when the seed has one, else its description wrapped in a
		// paragraph.
		info.put("content", category.getString("content") != null ? category.getString("content") : "<p>" + category.getString("description") + "</p>");
		info.put("style", "");
		info.put("template", "show");
		info.put("updatetime", String.valueOf(StubServer.now()));
		return StubServer.ok(info);
	}

	/** ZhuanTiInfo: the topic column, its child columns with their first items, and the item that opened it. */
	private JSONObject topic(Req r) {
		JSONObject now = category(catid(r));
		List<JSONObject> children = new ArrayList<JSONObject>();
		for (JSONObject child : children(now.getString("catid"))) {
			// Each child column comes with _ck_c_num of its newest items, 4 when not sent.
			children.add(renderCategory(child, r.i("_ck_c_num", 4), r));
		}
		JSONObject info = new JSONObject();
		info.put("now", renderCategory(now, 0, r));
		info.put("children", children);
		JSONObject opened = items.get(r.s("id"));
		// parentinfo is added only when id names an item; getString turns numbers in the seed into
		// strings, and a key the item lacks gives null.
		if (opened != null) {
			JSONObject parent = new JSONObject();
			for (String key : new String[] {"id", "catid", "title", "thumb", "description", "inputtime", "menu_name"}) {
				parent.put(key, opened.getString(key));
			}
			// Goes through render so createtime has the same date form as in the lists.
			parent.put("createtime", render(r.s("id"), r).getString("createtime"));
			info.put("parentinfo", parent);
		}
		return StubServer.ok(info);
	}

	/** The child columns of a column: CateListStruct (a=categorys) or ColumnListData (/category/<catid>/<page>.html). */
	JSONObject columnList(Req r) {
		List<JSONObject> children = new ArrayList<JSONObject>();
		// The column must exist; each child carries its four newest items, listorder equal to its
		// catid, and an empty children array, so grandchildren are not nested.
		for (JSONObject child : children(category(catid(r)).getString("catid"))) {
			JSONObject o = renderCategory(child, 4, r);
			o.put("siteid", "1");
			o.put("modelid", "1");
			o.put("listorder", child.getString("catid"));
			o.put("children", new JSONArray());
			children.add(o);
		}
		return StubServer.ok(Collections.singletonMap("children", children));
	}

	/** status 1 likes, 0 takes it back; without a status (getlike) only the count is read. */
	private JSONObject like(Req r) {
		String id = item(r.s("id")).getString("id");
		// The set is made on first use, so even getlike on a never-liked item leaves an empty set
		// behind.
		if (!likes.containsKey(id)) {
			likes.put(id, new HashSet<String>());
		}
		// A set, so a second like from the same viewer counts once; a status other than "1" or "0"
		// only reads.
		if ("1".equals(r.s("status"))) {
			likes.get(id).add(viewer(r));
		} else if ("0".equals(r.s("status"))) {
			likes.get(id).remove(viewer(r));
		}
		JSONObject data = new JSONObject();
		data.put("like_count", likes.get(id).size());
		data.put("count", likes.get(id).size());
		// liked is a boolean here, while render sends 1 or 0.
		data.put("liked", likes.get(id).contains(viewer(r)));
		return StubServer.ok("1".equals(r.s("status")) ? "点赞成功" : "ok", data);
	}

	/** NoticeEntity: the notices this viewer has not read; code tells whether there are any. */
	private JSONObject notices(Req r) {
		List<JSONObject> unread = new ArrayList<JSONObject>();
		for (JSONObject item : items.values()) {
			// Whether an item is a notice is read from its catid column only; each unread one is
			// rendered with is_read "0".
			if (categories.get(item.getString("catid")).getBooleanValue("notice") && !read.contains(viewer(r) + "/" + item.getString("id"))) {
				unread.add(render(item.getString("id"), r));
			}
		}
		JSONObject data = new JSONObject();
		data.put("code", !unread.isEmpty());
		data.put("result", unread.size());
		data.put("lists", unread);
		return StubServer.ok(data);
	}

	/** Titles holding the keyword q, in the column catid when one is given. */
	private JSONObject search(Req r) {
		List<String> found = new ArrayList<String>();
		// Case-insensitive substring match on the trimmed keyword; an empty keyword finds nothing.
		String q = r.s("q").trim().toLowerCase();
		for (JSONObject item : items.values()) {
			// The column filter counts "in" membership too, and an unknown catid just matches
			// nothing instead of being refused.
			if (!q.isEmpty() && item.getString("title").toLowerCase().contains(q) && (catid(r).isEmpty() || in(item, catid(r)))) {
				found.add(item.getString("id"));
			}
		}
		JSONObject reply = list(r, found);
		if (found.isEmpty()) {
			// nothing matches: an error code (RelationVideoActivity tells 无相关内容), with the empty page SearchActivity reads
			reply.put("code", 40400);
			reply.put("message", "没有相关数据");
		}
		return reply;
	}

	// ---- per user ----

	private Map<String, String> favourites(JSONObject user) {
		// Creates the user's map on first use; favourite id → content id.
		if (!favourites.containsKey(user.getString("userid"))) {
			favourites.put(user.getString("userid"), new LinkedHashMap<String, String>());
		}
		return favourites.get(user.getString("userid"));
	}

	/**
	 * Creates the user's map on first use; content id → seconds played.
	 */
	private Map<String, String> bookmarks(JSONObject user) {
		if (!bookmarks.containsKey(user.getString("userid"))) {
			bookmarks.put(user.getString("userid"), new LinkedHashMap<String, String>());
		}
		return bookmarks.get(user.getString("userid"));
	}

	/** With catid: add the item id; without: cancel the favourite whose id (ifinfavorite) is given. */
	private JSONObject favourite(Req r) {
		Map<String, String> mine = favourites(server.accounts.requireUser(r));
		JSONObject data = new JSONObject();
		// A non-empty catid alone chooses adding; without it, id is taken as a favourite id, not a
		// content id.
		if (!r.s("catid").isEmpty()) {
			String id = item(r.s("id")).getString("id");
			String favouriteId = null;
			// An item already in this user's favourites keeps its favourite id, so adding it twice
			// answers with the same id and does not use up a new one.
			for (Map.Entry<String, String> e : mine.entrySet()) {
				favouriteId = e.getValue().equals(id) ? e.getKey() : favouriteId;
			}
			if (favouriteId == null) {
				favouriteId = String.valueOf(++lastFavourite);
				mine.put(favouriteId, id);
			}
			data.put("ifinfavorite", favouriteId);
			data.put("type", "add");
			data.put("message", "收藏成功");
		} else {
			// Only the caller's own map is searched, so another user's favourite id is refused
			// with 40400 too.
			if (mine.remove(r.s("id")) == null) {
				throw new Refusal(40400, "收藏不存在");
			}
			data.put("ifinfavorite", "0");
			data.put("type", "cancel");
			data.put("message", "取消收藏成功");
		}
		return StubServer.ok(data.getString("message"), data);
	}

	// ---- comments ----

	/** "content_<catid>-<id>-1" (some views send "content_<id>-<catid or type>-1"): the content id. */
	private String contentOf(String commentid) {
		// Reads the first two parts; the "-" after the second is required.
		Matcher m = Pattern.compile("content_([^-]+)-([^-]+)-").matcher(commentid);
		if (!m.find()) {
			throw new Refusal(10001, "参数错误");
		}
		JSONObject second = items.get(m.group(2));
		// The second part wins when it names an item that either belongs to the column in the
		// first part or where the first part is no item id; otherwise the first part must be an
		// item id. "content_3-17-1" with item 17 in column 3 gives "17"; "content_17-3-1" gives
		// "17" when 3 is no item or item 3 is not in column 17.
		return second != null && (in(second, m.group(1)) || !items.containsKey(m.group(1))) ? m.group(2) : item(m.group(1)).getString("id");
	}

	/** Newest first. */
	private List<JSONObject> commentsOf(String contentId) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		// Walks backwards because new comments are appended, so the newest come first.
		for (int i = comments.size() - 1; i >= 0; i--) {
			if (((JSONObject) comments.get(i)).getString("contentid").equals(contentId)) {
				found.add((JSONObject) comments.get(i));
			}
		}
		return found;
	}

	private List<JSONObject> commentsBy(JSONObject user) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		// Walks backwards because new comments are appended, so the newest come first.
		for (int i = comments.size() - 1; i >= 0; i--) {
			if (((JSONObject) comments.get(i)).getString("userid").equals(user.getString("userid"))) {
				found.add((JSONObject) comments.get(i));
			}
		}
		return found;
	}

	/** ReviewDetails: a page of comments; topicinfo gives the share that supports (direction 1) and opposes (2). */
	private JSONObject comments(Req r, List<JSONObject> found) {
		if ("1".equals(r.s("hot"))) {
			// Collections.sort is stable, so comments with the same number of replies stay newest
			// first; the list is sorted in place, and both callers pass a fresh one.
			Collections.sort(found, new Comparator<JSONObject>() {
				@Override
				public int compare(JSONObject a, JSONObject b) {
					return b.getIntValue("reply") - a.getIntValue("reply");
				}
			});
		}
		int support = 0, oppose = 0;
		for (JSONObject comment : found) {
			support += "1".equals(comment.getString("direction")) ? 1 : 0;
			oppose += "2".equals(comment.getString("direction")) ? 1 : 0;
		}
		// Directions other than "1" and "2" count in neither. Two supports and one opposition give
		// round(66.7) = 67, so "67%" and "33%"; with none of either both are "0%".
		int share = support + oppose == 0 ? 0 : Math.round(100f * support / (support + oppose));
		JSONObject topicinfo = new JSONObject();
		topicinfo.put("zheng_per", share + "%");
		topicinfo.put("fan_per", (support + oppose == 0 ? 0 : 100 - share) + "%");
		return StubServer.paged(found, Math.max(1, r.i("page", 1)), r.i("pagesize", 10), Collections.<String, Object>singletonMap("topicinfo", topicinfo));
	}

	/** A comment, or with id a reply to that comment (its content already quotes the parent). */
	private JSONObject postComment(Req r) {
		JSONObject user = server.accounts.requireUser(r);
		// Checked before commentid is read, so an empty comment is refused even with a malformed
		// commentid.
		if (r.s("content").trim().isEmpty()) {
			throw new Refusal(10001, "评论内容不能为空");
		}
		JSONObject item = item(contentOf(r.s("commentid")));
		// With an id in the body, the comment of that id gains one reply; without one no comment
		// matches, since ids start at "1".
		for (Object o : comments) {
			if (((JSONObject) o).getString("id").equals(r.s("id"))) {
				((JSONObject) o).put("reply", String.valueOf(((JSONObject) o).getIntValue("reply") + 1));
			}
		}
		JSONObject comment = new JSONObject(true);
		comment.put("id", String.valueOf(comments.size() + 1));
		// commentid is kept as the client sent it, while contentid is the item it resolved to.
		comment.put("commentid", r.s("commentid"));
		comment.put("contentid", item.getString("id"));
		comment.put("catid", item.getString("catid"));
		comment.put("title", item.getString("title"));
		comment.put("contenttype", item.getString("contenttype"));
		comment.put("siteid", "1");
		comment.put("userid", user.getString("userid"));
		comment.put("username", user.getString("nickname"));
		comment.put("avatar", user.getString("avatar"));
		comment.put("content", r.s("content"));
		comment.put("direction", r.s("direction").isEmpty() ? "0" : r.s("direction"));
		comment.put("support", "0");
		comment.put("reply", "0");
		comment.put("ip", "127.0.0.1");
		comment.put("creat_at", StubServer.now());
		comments.add(comment);
		return StubServer.ok("评论成功", null);
	}

	// ---- playback ----

	/** NewPlayUrl (url URL-encoded) for a series url; LiveHPUrl for the live ones. Media names resolve here. */
	private JSONObject playUrl(Req r) {
		// The field is picked by presence in the body: videourl, then liveurl, then hfurl.
		String given = r.s(r.body.containsKey("videourl") ? "videourl" : r.body.containsKey("liveurl") ? "liveurl" : "hfurl");
		if (given.isEmpty()) {
			throw new Refusal(10001, "播放地址为空");
		}
		// A bare media name resolves under the server's /media/ path.
		String url = given.startsWith("http") ? given : server.base() + "/media/" + given;
		JSONObject data = new JSONObject();
		data.put("url", url);
		// now() is in seconds, as survey's start and end show, so the address is given two hours.
		data.put("timeout", String.valueOf(StubServer.now() + 7200));
		// Only getvideourl sends the url URL-encoded and timeout as a number; the live ones keep
		// the plain url and a string timeout.
		if ("getvideourl".equals(r.query.get("a"))) {
			try {
				data.put("url", URLEncoder.encode(url, "UTF-8"));
			} catch (UnsupportedEncodingException e) {
				// Every Java platform must support UTF-8, so this is not reached.
				throw new IllegalStateException(e);
			}
			data.put("timeout", StubServer.now() + 7200);
		}
		return StubServer.ok(data);
	}

	private List<JSONObject> liveItems(String catid) {
		List<JSONObject> live = new ArrayList<JSONObject>();
		for (JSONObject item : items.values()) {
			// An empty catid gives every live item.
			if ("live".equals(item.getString("switch_type")) && (catid.isEmpty() || in(item, catid))) {
				live.add(item);
			}
		}
		return live;
	}

	/** LiveListStruct: the live items of a column, with today's bill. */
	private JSONObject live(Req r) {
		List<JSONObject> data = new ArrayList<JSONObject>();
		for (JSONObject item : liveItems(catid(r))) {
			JSONObject o = render(item.getString("id"), r);
			// playbillid is the item's own id, which playbill looks up again.
			o.put("playbillid", item.getString("id"));
			o.put("timeout", StubServer.now() + 7200);
			o.put("billcontent", bill(item));
			data.add(o);
		}
		JSONObject column = new JSONObject();
		column.put("catid", catid(r));
		// An unknown or empty catid is not refused; the column is named "直播" instead.
		column.put("catname", categories.containsKey(catid(r)) ? categories.get(catid(r)).getString("catname") : "直播");
		column.put("data", data);
		return StubServer.ok(Collections.singletonMap("lists", Collections.singletonList(column)));
	}

	/** PlayBillListStruct: today's programmes of the live item with that id. */
	private JSONObject playbill(Req r) {
		JSONObject item = item(r.s("playbillid"));
		JSONObject day = new JSONObject();
		day.put("id", item.getString("id"));
		day.put("catid", item.getString("catid"));
		day.put("title", item.getString("title"));
		// The day and the weekday name are taken from the server clock, the weekday in Chinese.
		day.put("playdate", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
		day.put("week", new SimpleDateFormat("EEEE", java.util.Locale.CHINA).format(new Date()));
		day.put("billcontent", bill(item));
		return StubServer.ok(Collections.singletonMap("lists", Collections.singletonList(day)));
	}

	private static List<JSONObject> bill(JSONObject item) {
		List<JSONObject> bill = new ArrayList<JSONObject>();
		JSONArray programmes = item.getJSONArray("playbill");
		long now = StubServer.now();
		// An item without a playbill array gives an empty bill.
		for (int i = 0; programmes != null && i < programmes.size(); i++) {
			JSONObject p = programmes.getJSONObject(i);
			JSONObject o = new JSONObject();
			o.put("title", p.getString("title"));
			o.put("start_time_str", p.getString("start"));
			o.put("end_time_str", p.getString("end"));
			o.put("start_time", today(p.getString("start")));
			o.put("end_time", today(p.getString("end")));
			// 0 not started, 1 on air, 2 ended: a programme from "08:00" to "09:30" gives 1 at
			// 09:00.
			o.put("flag", now < o.getLongValue("start_time") ? 0 : now < o.getLongValue("end_time") ? 1 : 2);
			bill.add(o);
		}
		return bill;
	}

	private static long today(String hhmm) {
		Calendar c = Calendar.getInstance();
		// Reads "HH:mm": hour from the first two characters, minutes from the fourth on, on
		// today's date in the default time zone.
		c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hhmm.substring(0, 2)));
		c.set(Calendar.MINUTE, Integer.parseInt(hhmm.substring(3)));
		c.set(Calendar.SECOND, 0);
		// Milliseconds are left as the clock had them, and the division drops them.
		return c.getTimeInMillis() / 1000;
	}

	/** VoteData; a=post counts radio (option ids), once per viewer. */
	private JSONObject vote(Req r) {
		JSONObject subject = null;
		for (Object o : votes) {
			// Keeps the last subject whose subjectid matches.
			subject = r.s("subjectid").equals(((JSONObject) o).getString("subjectid")) ? (JSONObject) o : subject;
		}
		if (subject == null) {
			throw new Refusal(40400, "投票不存在");
		}
		String who = viewer(r) + "/" + subject.getString("subjectid");
		if ("post".equals(r.query.get("a"))) {
			JSONArray radio = r.body.getJSONArray("radio");
			if (voted.contains(who) || radio == null || radio.isEmpty()) {
				// A viewer who has voted is told so before an empty choice is.
				throw new Refusal(10001, voted.contains(who) ? "您已经投过票了" : "请选择选项");
			}
			for (Object option : subject.getJSONArray("options")) {
				// getIntValue yields an Integer, so option ids in radio must come as JSON numbers
				// to be found by contains.
				if (radio.contains(((JSONObject) option).getIntValue("optionid"))) {
					((JSONObject) option).put("count", ((JSONObject) option).getIntValue("count") + 1);
				}
			}
			voted.add(who);
		}
		// The copy shares its option objects with the subject, so the counts it sends include the
		// vote just added.
		JSONObject o = (JSONObject) subject.clone();
		int total = 0;
		for (Object option : subject.getJSONArray("options")) {
			total += ((JSONObject) option).getIntValue("count");
		}
		o.put("total", total);
		o.put("votes", total);
		o.put("voted", voted.contains(who) ? "1" : "0");
		return StubServer.ok("post".equals(r.query.get("a")) ? "投票成功" : "ok", o);
	}

	// ---- surveys (api.md §6) ----

	/** OnlineSurveyBean, with its state computed from the clock. */
	JSONObject survey(String sid) {
		for (Object o : surveys) {
			JSONObject s = (JSONObject) o;
			if (s.getString("sid").equals(sid)) {
				SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
				JSONObject bean = new JSONObject(true);
				for (String key : new String[] {"sid", "title", "description", "releasename"}) {
					bean.put(key, s.getString(key));
				}
				// Begun from the start second on; over only after the end second has passed.
				bean.put("is_begin", StubServer.now() >= s.getLongValue("start"));
				bean.put("timeout", StubServer.now() > s.getLongValue("end"));
				bean.put("for_time", day.format(new Date(s.getLongValue("start") * 1000)) + " 至 " + day.format(new Date(s.getLongValue("end") * 1000)));
				// Points back at this server's survey page for the sid.
				bean.put("url", server.base() + "/api/survey_new.php?sid=" + sid);
				return bean;
			}
		}
		// An unknown sid gives null, not a Refusal.
		return null;
	}

	/** The public list, or the surveys whose title holds the keyword; newest first. */
	JSONObject surveys(Req r, String keyword) {
		List<JSONObject> found = new ArrayList<JSONObject>();
		// Walks backwards, so the last seed survey comes first.
		for (int i = surveys.size() - 1; i >= 0; i--) {
			JSONObject s = surveys.getJSONObject(i);
			// The keyword is trimmed, and an empty one matches every title.
			if (s.getString("title").contains(keyword.trim())) {
				found.add(survey(s.getString("sid")));
			}
		}
		return StubServer.paged(found, Math.max(1, r.i("page", 1)), r.i("pagesize", 10), Collections.<String, Object>emptyMap());
	}

	// ---- Q&A ----

	/** The entries of one thread in order: question, answer, follow-up, ... */
	private List<JSONObject> thread(String mainId) {
		List<JSONObject> entries = new ArrayList<JSONObject>();
		for (Object o : questions) {
			if (((JSONObject) o).getString("main_id").equals(mainId)) {
				entries.add((JSONObject) o);
			}
		}
		if (entries.isEmpty()) {
			// An unknown main_id is refused, so every thread handed back has at least its head.
			throw new Refusal(40400, "问题不存在");
		}
		return entries;
	}

	/** The administrator's answer to the latest entry of a thread (the backend's own side: /stub/answer?main_id=&content=). */
	String answer(String mainId, String content) {
		List<JSONObject> entries = thread(mainId);
		JSONObject entry = new JSONObject(true);
		// Shares question_id numbering with questionChange: both use the list size plus one.
		entry.put("question_id", String.valueOf(questions.size() + 1));
		entry.put("main_id", mainId);
		// Links the answer to the thread's latest entry; is_reply "2" marks it as the backend's,
		// where user entries carry "1".
		entry.put("last_id", entries.get(entries.size() - 1).getString("question_id"));
		entry.put("user_id", "0");
		entry.put("user_name", "管理员");
		entry.put("content", content);
		entry.put("created_time", String.valueOf(StubServer.now()));
		entry.put("is_reply", "2");
		entry.put("is_audit", "2");
		entry.put("is_end", "1");
		questions.add(entry);
		return entry.getString("question_id");
	}

	/** One row per thread: its question, with the state of its latest entry. ascription my / other / "" (all). */
	private JSONObject threads(Req r, String ascription, String q) {
		JSONObject user = "my".equals(ascription) ? server.accounts.requireUser(r) : server.accounts.optionalUser(r);
		String me = user == null ? "" : user.getString("userid");
		List<JSONObject> rows = new ArrayList<JSONObject>();
		// Walks backwards, so the newest threads come first.
		for (int i = questions.size() - 1; i >= 0; i--) {
			JSONObject head = (JSONObject) questions.get(i);
			boolean mine = head.getString("user_id").equals(me);
			// Only heads, whose question_id equals main_id, make rows. "my" keeps the viewer's
			// threads, "other" the rest, and any other ascription keeps all; a logged-out viewer's
			// id is "", so "other" then shows every thread with a non-empty user_id.
			if (head.getString("question_id").equals(head.getString("main_id")) && head.getString("content").contains(q)
					&& ("my".equals(ascription) ? mine : !"other".equals(ascription) || !mine)) {
				List<JSONObject> entries = thread(head.getString("main_id"));
				JSONObject row = (JSONObject) head.clone();
				// The row shows the state of the latest entry, so an answer or an end mark shows
				// up on the head's row.
				JSONObject last = entries.get(entries.size() - 1);
				for (String key : new String[] {"is_end", "is_reply", "is_audit"}) {
					row.put(key, last.getString(key));
				}
				row.put("updated_time", last.getString("created_time"));
				rows.add(row);
			}
		}
		return StubServer.paged(rows, Math.max(1, r.i("page", 1)), r.i("pagesize", 10), Collections.<String, Object>emptyMap());
	}

	/** submitQuestion (a new thread, or with main_id a follow-up) and endQuestion; data is JSON text with its own code. */
	private JSONObject questionChange(Req r) {
		JSONObject result = new JSONObject(true);
		try {
			// Inside the try, so a missing login too comes back in the JSON-text form below.
			JSONObject user = server.accounts.requireUser(r);
			String mainId = r.s("main_id");
			List<JSONObject> entries = mainId.isEmpty() ? new ArrayList<JSONObject>() : thread(mainId);
			// Only the user who started the thread may add to it or end it.
			if (!entries.isEmpty() && !entries.get(0).getString("user_id").equals(user.getString("userid"))) {
				throw new Refusal(20207, "无权操作");
			}
			if ("endQuestion".equals(r.query.get("a"))) {
				if (entries.isEmpty()) {
					throw new Refusal(40400, "问题不存在");
				}
				// Every entry is marked, so whichever entry threads reads as last shows the thread
				// as ended.
				for (JSONObject entry : entries) {
					entry.put("is_end", "2");
				}
				result.put("message", "问题已解决");
			} else {
				if (r.s("content").trim().isEmpty()) {
					throw new Refusal(10001, "问题不能为空");
				}
				String id = String.valueOf(questions.size() + 1);
				JSONObject entry = new JSONObject(true);
				entry.put("question_id", id);
				// A new thread's main_id is its own question_id, which makes it a head for
				// threads.
				entry.put("main_id", mainId.isEmpty() ? id : mainId);
				entry.put("last_id", r.s("last_id"));
				entry.put("user_id", user.getString("userid"));
				entry.put("user_name", user.getString("nickname"));
				entry.put("avatar", user.getString("avatar"));
				entry.put("content", r.s("content"));
				entry.put("created_time", String.valueOf(StubServer.now()));
				entry.put("is_reply", "1");
				entry.put("is_audit", "1");
				entry.put("is_end", "1");
				entry.put("ip", "127.0.0.1");
				questions.add(entry);
				result.put("message", "发布成功");
			}
			result.put("code", "0");
			// data is the result object written out as JSON text, with code "0".
			return StubServer.ok(result.getString("message"), result.toJSONString());
		} catch (Refusal e) {
			result.put("code", String.valueOf(e.code));
			result.put("message", e.getMessage());
			// The outer reply has the Refusal's code and message, and its data is replaced with
			// the same code and message as JSON text.
			JSONObject reply = StubServer.fail(e.code, e.getMessage());
			reply.put("data", result.toJSONString());
			return reply;
		}
	}
}
