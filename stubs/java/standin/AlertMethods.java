/*
 * Part of the stand-in for the vendor's web service, not the real service: alerts and settings
 * (GetPushNotificationMessages, OpenPushNotification, SaveSettings). OpenPushNotification names only the
 * message id, so "opened" is kept per message (set "openedAlerts").
 */
package standin;

import java.util.Map;

import org.w3c.dom.Element;

public final class AlertMethods implements SoapMethods
{
	public String answer(String method, Map<String,String> args, Store store)
	{
		String storeId = args.get("storeId");
		boolean ok = store.credentialsOk(args) && store.store(storeId) != null;
		switch (method)
		{
		case "GetPushNotificationMessages":
			return ok ? messages(store, storeId) : EMPTY;
		case "OpenPushNotification":
			String id = args.get("PushId");
			for (Element s : Store.children(store.root(), "store"))
			{
				for (Element m : Store.children(Store.child(s, "alerts"), "message"))
				{
					if (m.getAttribute("id").equals(id))
					{
						store.set("openedAlerts").add(id);
						store.log.add("OpenPushNotification id=" + id);
						return SoapMethods.returnStatus(true);
					}
				}
			}
			return SoapMethods.returnStatus(false);
		case "SaveSettings":
			if (!ok)
			{
				return SoapMethods.returnStatus(false);
			}
			Map<String,String> settings = store.map("settings " + storeId + " " + args.get("phoneId"));
			for (String name : new String[] { "acceptPushTextNotifications", "acceptPushBadgeNotifications", "allowCurrentLocation" })
			{
				settings.put(name, args.get(name));
			}
			store.log.add("SaveSettings store=" + storeId + " phone=" + args.get("phoneId") + " " + settings);
			return SoapMethods.returnStatus(true);
		default:
			return null;
		}
	}

	/** The store's messages, as getAlertsMessagesWithPushId (and gettAlertsMessages) read them. */
	static String messages(Store store, String storeId)
	{
		StringBuilder sb = new StringBuilder("<Messages>");
		for (Element m : Store.children(store.section(storeId, "alerts"), "message"))
		{
			sb.append("<Message>").append(SoapMethods.el("IDSentMessage", m.getAttribute("id")))
					.append(SoapMethods.el("Date", m.getAttribute("date")))
					.append(SoapMethods.el("Name", m.getAttribute("name")))
					.append(SoapMethods.el("Class", m.getAttribute("class")))
					.append(SoapMethods.el("Text", m.getTextContent().trim()))
					.append(SoapMethods.el("NewSinceLastSession", "" + !store.set("openedAlerts").contains(m.getAttribute("id"))))
					.append("</Message>");
		}
		return sb.append("</Messages>").toString();
	}

	static int newMessages(Store store, String storeId)
	{
		int n = 0;
		for (Element m : Store.children(store.section(storeId, "alerts"), "message"))
		{
			n += store.set("openedAlerts").contains(m.getAttribute("id")) ? 0 : 1;
		}
		return n;
	}
}
