/*
 * Part of the stand-in for the vendor's web service, not the real service: the web methods of the app's start
 * (GetNearestStore, GetInitialData, GetCurrentLocation, PushNotificationOptIn, GetSentMessages).
 * GetInitialData reads state that other groups keep in Store: sets "vipValidated <storeId>",
 * "registered <storeId>" and "likedUs <storeId>" hold the phone ids for which that flag is true.
 */
package standin;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public final class StartMethods implements SoapMethods
{
	// Fields of GetInitialData computed here, not copied from the data's <initial> section
	private static final List<String> COMPUTED = Arrays.asList("StoreName", "DefaultStoreId", "InMultiUnit",
			"AcceptPushTextNotifications", "AcceptPushBadgeNotifications", "AllowCurrentLocation",
			"NewMessagesSinceLastSession", "VIPValidated", "IsAppRegistered", "LikeUsOnFacebookCompleted");

	public String answer(String method, Map<String,String> args, Store store)
	{
		String storeId = args.get("storeId");
		String phone = args.get("phoneId");
		Element s = store.store(storeId);
		boolean ok = store.credentialsOk(args) && s != null;
		switch (method)
		{
		case "GetNearestStore":
			if (!ok)
			{
				return EMPTY;
			}
			Element nearest = null;
			for (Element e : store.stores())
			{
				if (nearest == null || distance(e, args) < distance(nearest, args))
				{
					nearest = e;
				}
			}
			return nearest == null ? EMPTY : "<DataSet><Table>" + SoapMethods.el("StoreID", nearest.getAttribute("id"))
					+ SoapMethods.el("Distance", miles(nearest, args)) + "</Table></DataSet>";
		case "GetInitialData":
			if (!ok)
			{
				return EMPTY;
			}
			StringBuilder sb = new StringBuilder("<InitialData>");
			for (Element e : Store.children(store.section(storeId, "initial"), null))
			{
				if (!COMPUTED.contains(e.getNodeName()))
				{
					sb.append(SoapMethods.el(e.getNodeName(), e.getTextContent().trim()));
				}
			}
			Map<String,String> settings = store.map("settings " + storeId + " " + phone);
			sb.append(SoapMethods.el("StoreName", s.getAttribute("name")));
			sb.append(SoapMethods.el("DefaultStoreId", storeId));
			sb.append(SoapMethods.el("InMultiUnit", "" + !storeId.equals(store.masterId())));
			sb.append(SoapMethods.el("AcceptPushTextNotifications", settings.getOrDefault("acceptPushTextNotifications", "false")));
			sb.append(SoapMethods.el("AcceptPushBadgeNotifications", settings.getOrDefault("acceptPushBadgeNotifications", "false")));
			sb.append(SoapMethods.el("AllowCurrentLocation", settings.getOrDefault("allowCurrentLocation", "false")));
			sb.append(SoapMethods.el("NewMessagesSinceLastSession", "" + AlertMethods.newMessages(store, storeId)));
			sb.append(SoapMethods.el("VIPValidated", "" + store.set("vipValidated " + storeId).contains(phone)));
			sb.append(SoapMethods.el("IsAppRegistered", "" + store.set("registered " + storeId).contains(phone)));
			sb.append(SoapMethods.el("LikeUsOnFacebookCompleted", "" + store.set("likedUs " + storeId).contains(phone)));
			return sb.append("</InitialData>").toString();
		case "GetCurrentLocation":
			if (!ok)
			{
				return EMPTY;
			}
			StringBuilder loc = new StringBuilder("<StoreInfo><Store>");
			loc.append(SoapMethods.el("StoreName", s.getAttribute("name")));
			for (Element e : Store.children(Store.child(s, "info"), null))
			{
				loc.append(field(e.getNodeName(), e.getTextContent().trim()));
			}
			loc.append(SoapMethods.el("Latitude", s.getAttribute("lat")));
			loc.append(SoapMethods.el("Longitude", s.getAttribute("lng")));
			loc.append(SoapMethods.el("Distance", miles(s, args)));
			loc.append(SoapMethods.el("HasAdditionalLocations", "" + (store.stores().size() > 1)));
			return loc.append("</Store></StoreInfo>").toString();
		case "PushNotificationOptIn":
			if (!ok)
			{
				return SoapMethods.returnStatus(false);
			}
			store.map("pushTokens " + storeId).put(phone, args.get("deviceToken"));
			store.log.add("PushNotificationOptIn store=" + storeId + " phone=" + phone + " token=" + args.get("deviceToken"));
			return SoapMethods.returnStatus(true);
		case "GetSentMessages":
			return ok ? AlertMethods.messages(store, storeId) : EMPTY;
		default:
			return null;
		}
	}

	/** A store's field; an empty one as an empty CDATA section, which the parsers read as "" (an empty element
	 *  gives them no text, so the store would show their default "N/A", e.g. an address "200 Congress AvenueN/A"). */
	static String field(String name, String value)
	{
		return value.isEmpty() ? "<" + name + "><![CDATA[]]></" + name + ">" : SoapMethods.el(name, value);
	}

	/** Miles from the call's latitude/longitude (0 when not a number) to the store's lat/lng. */
	static double distance(Element s, Map<String,String> args)
	{
		double lat1 = Math.toRadians(number(args.get("latitude")));
		double lng1 = Math.toRadians(number(args.get("longitude")));
		double lat2 = Math.toRadians(Double.parseDouble(s.getAttribute("lat")));
		double lng2 = Math.toRadians(Double.parseDouble(s.getAttribute("lng")));
		double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2)
				+ Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
		return 3958.8 * 2 * Math.asin(Math.sqrt(a));
	}

	static String miles(Element s, Map<String,String> args)
	{
		return String.format(java.util.Locale.US, "%.1f", distance(s, args));
	}

	private static double number(String s)
	{
		try
		{
			return Double.parseDouble(s);
		}
		catch (RuntimeException e)
		{
			return 0;
		}
	}
}
