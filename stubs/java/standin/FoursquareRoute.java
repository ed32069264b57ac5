/*
 * Stand-in for Foursquare (OAuth2 at https://foursquare.com/oauth2, API v2 at https://api.foursquare.com/v2),
 * not the real service: what the app's FoursquareApp calls, for the one stand-in user of
 * <foursquare id firstName lastName> in stubs/store.xml, whose <venue id name lat lng address city state>
 * children are the places venues/search finds (within 10 km of ll, nearest first). The authenticate page's
 * "Allow" link goes to redirect_uri?code=..; that code gives an access token, which the API calls need.
 * Sign-ins, check-ins and tips go to the Store's log.
 */
package standin;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

/**
 * Answers sign-in and API requests for the single user element of the store, keeping issued codes
 * and tokens in the store's shared maps. Code issuing and redemption happen under one lock on the
 * store, and every token resolves to that same user.
 */
public final class FoursquareRoute implements HttpRoute
{
	private static final double RADIUS_METRES = 10000;

	public Reply handle(Request req, Store store) throws Exception
	{
		Element user = Store.child(store.root(), "foursquare");
		Map<String,String> codes = store.map("foursquare codes");
		Map<String,String> tokens = store.map("foursquare tokens");
		if (req.host.equals("foursquare.com"))
		{
			synchronized (store)
			{
				if (req.path.equals("/oauth2/authenticate"))
				{
					String code = "code" + (codes.size() + tokens.size() + 1);
					String redirect = req.params.get("redirect_uri");
					codes.put(code, req.params.get("client_id"));
					return Reply.text("text/html; charset=utf-8", "<html><body><p>Allow this app to use your Foursquare account, "
							+ user.getAttribute("firstName") + "?</p><a href=\"" + redirect + "?code=" + code + "\">Allow</a> <a href=\""
							+ redirect + "?error=access_denied\">Deny</a></body></html>");
				}
				if (req.path.equals("/oauth2/access_token"))
				{
					String code = req.params.get("code");
					// Only the code and its client_id are checked here, and client_secret and
					// redirect_uri are ignored, whereas Foursquare's token endpoint requires the
					// client secret.
					if (code == null || !codes.containsKey(code) || !codes.get(code).equals(req.params.get("client_id")))
					{
						return error(400, "{\"error\":\"invalid_grant\"}");
					}
					codes.remove(code);
					String token = "fsq" + user.getAttribute("id") + "t" + (tokens.size() + 1);
					tokens.put(token, user.getAttribute("id"));
					store.log.add("Foursquare access_token user=" + user.getAttribute("id"));
					return Reply.json("{\"access_token\":" + TwitterRoute.quote(token) + "}");
				}
			}
			return null;
		}
		if (!req.host.equals("api.foursquare.com"))
		{
			return null;
		}
		if (!tokens.containsKey(req.params.get("oauth_token")))
		{
			return error(401, "{\"meta\":{\"code\":401,\"errorType\":\"invalid_auth\",\"errorDetail\":\"OAuth token invalid or revoked.\"}}");
		}
		if (req.path.equals("/v2/users/self"))
		{
			return ok("\"user\":{\"id\":" + TwitterRoute.quote(user.getAttribute("id")) + ",\"firstName\":"
					+ TwitterRoute.quote(user.getAttribute("firstName")) + ",\"lastName\":" + TwitterRoute.quote(user.getAttribute("lastName")) + "}");
		}
		if (req.path.equals("/v2/venues/search"))
		{
			String[] ll = req.params.get("ll").split(",");
			final double lat = Double.parseDouble(ll[0]);
			final double lng = Double.parseDouble(ll[1]);
			List<Element> near = new ArrayList<Element>();
			for (Element v : Store.children(user, "venue"))
			{
				// The radius is fixed at 10 km, and any radius or limit parameter is ignored,
				// unlike Foursquare's search, which accepts both.
				if (distance(lat, lng, v) <= RADIUS_METRES)
				{
					near.add(v);
				}
			}
			Collections.sort(near, new Comparator<Element>()
			{
				public int compare(Element a, Element b)
				{
					return Double.compare(distance(lat, lng, a), distance(lat, lng, b));
				}
			});
			StringBuilder venues = new StringBuilder();
			for (Element v : near)
			{
				String location = ",\"location\":{\"address\":" + TwitterRoute.quote(v.getAttribute("address"))
						+ ",\"city\":" + TwitterRoute.quote(v.getAttribute("city")) + ",\"state\":" + TwitterRoute.quote(v.getAttribute("state"))
						+ ",\"lat\":" + v.getAttribute("lat") + ",\"lng\":" + v.getAttribute("lng")
						+ ",\"distance\":" + Math.round(distance(lat, lng, v)) + "}";
				venues.append(venues.length() == 0 ? "" : ",").append(venueJson(v, location));
			}
			return ok("\"venues\":[" + venues + "]");
		}
		if (!req.method.equals("POST"))
		{
			return null;
		}
		Element venue = null;
		for (Element v : Store.children(user, "venue"))
		{
			if (v.getAttribute("id").equals(req.params.get("venueId")))
			{
				venue = v;
			}
		}
		if (venue == null)
		{
			return error(400, "{\"meta\":{\"code\":400,\"errorType\":\"param_error\",\"errorDetail\":\"Value is invalid for venue id\"}}");
		}
		if (req.path.equals("/v2/checkins/add"))
		{
			String shout = req.params.getOrDefault("shout", "");
			store.log.add("Foursquare checkins/add user=" + user.getAttribute("id") + " venueId=" + venue.getAttribute("id") + " shout=" + shout);
			return ok("\"checkin\":{\"id\":\"c" + store.log.size() + "\",\"type\":\"checkin\",\"shout\":" + TwitterRoute.quote(shout)
					+ ",\"venue\":" + venueJson(venue, "") + "}");
		}
		if (req.path.equals("/v2/tips/add"))
		{
			String text = req.params.get("text");
			store.log.add("Foursquare tips/add user=" + user.getAttribute("id") + " venueId=" + venue.getAttribute("id") + " text=" + text);
			return ok("\"tip\":{\"id\":\"t" + store.log.size() + "\",\"text\":" + TwitterRoute.quote(text) + ",\"venue\":" + venueJson(venue, "") + "}");
		}
		return null;
	}

	private static String venueJson(Element v, String more)
	{
		return "{\"id\":" + TwitterRoute.quote(v.getAttribute("id")) + ",\"name\":" + TwitterRoute.quote(v.getAttribute("name")) + more + "}";
	}

	private static Reply ok(String response)
	{
		return Reply.json("{\"meta\":{\"code\":200},\"response\":{" + response + "}}");
	}

	private static Reply error(int status, String json)
	{
		Reply r = Reply.json(json);
		r.status = status;
		return r;
	}

	/** Metres between (lat, lng) and the venue, on a sphere. */
	private static double distance(double lat, double lng, Element v)
	{
		double lat2 = Math.toRadians(Double.parseDouble(v.getAttribute("lat")));
		double lat1 = Math.toRadians(lat);
		double dLng = Math.toRadians(Double.parseDouble(v.getAttribute("lng")) - lng);
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371000 * 2 * Math.asin(Math.sqrt(a));
	}
}
