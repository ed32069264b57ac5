/*
 * Stand-in for the Crittercism service (https://api.crittercism.com), not the real service: what the
 * Crittercism SDK stand-in (crittercism.android) calls, for the app's forum <forum appId name> in
 * stubs/store.xml, whose <entry id type title votes created author> children (type question or idea, created a
 * date, text the body) are its questions and ideas.
 * - GET feedback/list/<appId>?type=question|idea: {"feedback":[entry]}, entry {"id","title","text","author",
 *   "votes","created" (seconds)}, the data's entries of that type and those asked since.
 * - POST feedback/create/<appId> (type, title): a new entry (0 votes, created now), answered as an entry.
 * - GET mobile/springboard/<appId>: the forum's springboard page, linking to mobile/forum/<appId>?type=question
 *   and ?type=idea with their counts.
 * - POST android_v2/handle_exceptions (app_id, name, reason, stack): an exception report, {"success":true}.
 * An app id other than the forum's gets 404. Questions asked and exception reports go to the Store's log.
 */
package standin;

import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.Map;

import org.w3c.dom.Element;

public final class CrittercismRoute implements HttpRoute
{
	public Reply handle(Request req, Store store) throws Exception
	{
		if (!req.host.equals("api.crittercism.com"))
		{
			return null;
		}
		if (req.path.equals("/android_v2/handle_exceptions") && req.method.equals("POST"))
		{
			store.log.add("Crittercism handle_exceptions app=" + req.params.get("app_id") + " name=" + req.params.get("name")
					+ " reason=" + req.params.get("reason"));
			return Reply.json("{\"success\":true}");
		}
		String[] parts = req.path.split("/");
		if (parts.length != 4)
		{
			return null;
		}
		String action = parts[1] + "/" + parts[2];
		Element forum = Store.child(store.root(), "forum");
		if (!forum.getAttribute("appId").equals(parts[3]))
		{
			return error(404, "Unknown app " + parts[3]);
		}
		Map<String,String> asked = store.map("forum asked");
		if (action.equals("feedback/list") && req.method.equals("GET"))
		{
			String type = req.params.getOrDefault("type", "question");
			StringBuilder list = new StringBuilder();
			for (Element e : Store.children(forum, "entry"))
			{
				if (e.getAttribute("type").equals(type))
				{
					list.append(list.length() == 0 ? "" : ",").append(entry(e.getAttribute("id"), e.getAttribute("title"),
							e.getTextContent().trim(), e.getAttribute("author"), Integer.parseInt(e.getAttribute("votes")),
							LocalDate.parse(e.getAttribute("created")).atStartOfDay().toEpochSecond(ZoneOffset.UTC)));
				}
			}
			synchronized (asked)
			{
				for (Map.Entry<String,String> a : asked.entrySet())
				{
					if (a.getKey().startsWith(type + " "))
					{
						list.append(list.length() == 0 ? "" : ",").append(a.getValue());
					}
				}
			}
			return Reply.json("{\"feedback\":[" + list + "]}");
		}
		if (action.equals("feedback/create") && req.method.equals("POST"))
		{
			String type = req.params.getOrDefault("type", "question");
			String title = req.params.getOrDefault("title", "").trim();
			if (title.length() == 0 || !(type.equals("question") || type.equals("idea")))
			{
				return error(400, "A question or idea needs a title");
			}
			String json;
			synchronized (asked)
			{
				String id = "new" + (asked.size() + 1);
				json = entry(id, title, "", "You", 0, System.currentTimeMillis() / 1000);
				asked.put(type + " " + id, json);
			}
			store.log.add("Crittercism feedback/create app=" + parts[3] + " type=" + type + " title=" + title);
			return Reply.json(json);
		}
		if (action.equals("mobile/springboard") && req.method.equals("GET"))
		{
			int questions = 0;
			int ideas = 0;
			for (Element e : Store.children(forum, "entry"))
			{
				questions += e.getAttribute("type").equals("question") ? 1 : 0;
				ideas += e.getAttribute("type").equals("idea") ? 1 : 0;
			}
			synchronized (asked)
			{
				for (String key : asked.keySet())
				{
					questions += key.startsWith("question ") ? 1 : 0;
					ideas += key.startsWith("idea ") ? 1 : 0;
				}
			}
			String forumUrl = "https://api.crittercism.com/mobile/forum/" + parts[3] + "?type=";
			return Reply.text("text/html; charset=utf-8", "<html><head><title>" + html(forum.getAttribute("name"))
					+ " forum</title></head><body><h1>" + html(forum.getAttribute("name")) + "</h1><ul>"
					+ "<li><a href=\"" + forumUrl + "question\">Questions (" + questions + ")</a></li>"
					+ "<li><a href=\"" + forumUrl + "idea\">Ideas (" + ideas + ")</a></li></ul></body></html>");
		}
		return null;
	}

	private static String entry(String id, String title, String text, String author, int votes, long created)
	{
		return "{\"id\":" + FacebookRoute.quote(id) + ",\"title\":" + FacebookRoute.quote(title) + ",\"text\":" + FacebookRoute.quote(text)
				+ ",\"author\":" + FacebookRoute.quote(author) + ",\"votes\":" + votes + ",\"created\":" + created + "}";
	}

	private static Reply error(int status, String message)
	{
		Reply r = Reply.json("{\"error\":" + FacebookRoute.quote(message) + "}");
		r.status = status;
		return r;
	}

	private static String html(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
