/*
 * Stand-in for Twitter's API at https://api.twitter.com (OAuth 1.0a sign-in, REST 1.1), not the real
 * service: what twitter4j sends for the app's TwitterApp (and a status update), for the one stand-in user
 * of <twitter id screen_name name> in stubs/store.xml. OAuth signatures are not checked; tokens and
 * verifiers are: a request token gets a verifier from the authorize page (its "Authorize app" link goes
 * to the callback with oauth_token and oauth_verifier), request token + verifier give an access token,
 * and the REST calls need an access token. Sign-ins and tweets go to the Store's log.
 */
package standin;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.w3c.dom.Element;

public final class TwitterRoute implements HttpRoute
{
	private static final Pattern OAUTH_PARAM = Pattern.compile("(\\w+)=\"([^\"]*)\"");

	public Reply handle(Request req, Store store) throws Exception
	{
		if (!req.host.equals("api.twitter.com"))
		{
			return null;
		}
		Map<String,String> oauth = oauthParams(req);
		Element user = Store.child(store.root(), "twitter");
		Map<String,String> callbacks = store.map("twitter request tokens");
		Map<String,String> verifiers = store.map("twitter verifiers");
		Map<String,String> secrets = store.map("twitter access tokens");
		synchronized (store)
		{
			if (req.path.equals("/oauth/request_token"))
			{
				if (!oauth.containsKey("oauth_callback"))
				{
					return Reply.status(401, "Callback URL not approved for this client application.");
				}
				String token = "rt" + (callbacks.size() + 1);
				callbacks.put(token, oauth.get("oauth_callback"));
				return Reply.text("text/html; charset=utf-8", "oauth_token=" + token + "&oauth_token_secret=" + token + "s&oauth_callback_confirmed=true");
			}
			if (req.path.equals("/oauth/authorize"))
			{
				String token = req.params.get("oauth_token");
				if (!callbacks.containsKey(token))
				{
					return Reply.status(401, "This page is no longer valid.");
				}
				String verifier = "v" + token;
				verifiers.put(token, verifier);
				String callback = callbacks.get(token) + "?oauth_token=" + token;
				return Reply.text("text/html; charset=utf-8", "<html><body><p>Authorize this app to use your account, @"
						+ user.getAttribute("screen_name") + "?</p><a href=\"" + callback + "&amp;oauth_verifier=" + verifier
						+ "\">Authorize app</a> <a href=\"" + callback + "&amp;denied=" + token + "\">Cancel</a></body></html>");
			}
			if (req.path.equals("/oauth/access_token"))
			{
				String token = oauth.get("oauth_token");
				if (token == null || !verifiers.containsKey(token) || !verifiers.get(token).equals(oauth.get("oauth_verifier")))
				{
					return Reply.status(401, "Invalid request token.");
				}
				verifiers.remove(token);
				String access = user.getAttribute("id") + "-at" + (secrets.size() + 1);
				secrets.put(access, access + "s");
				store.log.add("Twitter access_token user=" + user.getAttribute("screen_name"));
				return Reply.text("text/html; charset=utf-8", "oauth_token=" + access + "&oauth_token_secret=" + access + "s&user_id="
						+ user.getAttribute("id") + "&screen_name=" + user.getAttribute("screen_name"));
			}
		}
		if (!secrets.containsKey(oauth.get("oauth_token")))
		{
			Reply r = Reply.json("{\"errors\":[{\"code\":89,\"message\":\"Invalid or expired token.\"}]}");
			r.status = 401;
			return r;
		}
		String userJson = "{\"id\":" + user.getAttribute("id") + ",\"id_str\":" + quote(user.getAttribute("id"))
				+ ",\"name\":" + quote(user.getAttribute("name")) + ",\"screen_name\":" + quote(user.getAttribute("screen_name")) + "}";
		if (req.path.equals("/1.1/account/verify_credentials.json"))
		{
			return Reply.json(userJson);
		}
		if (req.path.equals("/1.1/statuses/update.json") && req.method.equals("POST"))
		{
			String status = req.params.get("status");
			store.log.add("Twitter statuses/update user=" + user.getAttribute("screen_name") + " status=" + status);
			long id = 100000 + store.log.size();
			return Reply.json("{\"id\":" + id + ",\"id_str\":\"" + id + "\",\"text\":" + quote(status)
					+ ",\"created_at\":\"Fri Jun 01 12:00:00 +0000 2012\",\"user\":" + userJson + "}");
		}
		return null;
	}

	/** The oauth_* parameters of the Authorization header ("OAuth k=\"v\", ..."), with the request's own parameters. */
	private static Map<String,String> oauthParams(Request req)
	{
		Map<String,String> p = new HashMap<String,String>(req.params);
		String header = req.headers.get("authorization");
		if (header != null && header.startsWith("OAuth "))
		{
			Matcher m = OAUTH_PARAM.matcher(header);
			while (m.find())
			{
				p.put(m.group(1), URLDecoder.decode(m.group(2), StandardCharsets.UTF_8));
			}
		}
		return p;
	}

	static String quote(String s)
	{
		StringBuilder b = new StringBuilder("\"");
		for (char c : s.toCharArray())
		{
			if (c == '"' || c == '\\')
			{
				b.append('\\').append(c);
			}
			else if (c < ' ')
			{
				b.append(String.format("\\u%04x", (int)c));
			}
			else
			{
				b.append(c);
			}
		}
		return b.append('"').toString();
	}
}
