/*
 * Part of the stand-in for the vendor's web service, not the real service: check-ins, feedback and like us
 * (GetCheckInScreenData, CheckIn, GetMyCheckIns, PostFeedback, LikeUs). Rules and earlier visits come from the data's
 * <checkin> section, feedback and the like-us bonus from <feedback>. State per phone: set "checkIns <phone>" holds
 * "storeId|date|time|reward" per check-in (after the data's visits); a reward issues the store's first checkInReward
 * into DealMethods' set "bonusDeals <storeId> <phone>"; set "feedback <storeId>" holds the feedback posted; LikeUs
 * adds the phone to "likedUs <storeId>" (read by StartMethods) and its points to map "bonusPoints <storeId>".
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public final class CheckInMethods implements SoapMethods
{
	public String answer(String method, Map<String,String> args, Store store)
	{
		String storeId = args.get("storeId");
		String phone = args.get("phoneId");
		boolean ok = store.credentialsOk(args) && store.store(storeId) != null;
		Element checkin = ok ? store.section(storeId, "checkin") : null;
		Element feedback = ok ? store.section(storeId, "feedback") : null;
		switch (method)
		{
		case "GetCheckInScreenData":
			if (checkin == null)
			{
				return EMPTY;
			}
			int needed = Integer.parseInt(checkin.getAttribute("needed"));
			int done = count(store, checkin, storeId, phone) % needed;
			String refusal = refusal(store, checkin, storeId, phone, args);
			return "<DataSet><Table>" + SoapMethods.el("AlertMessage", refusal)
					+ SoapMethods.el("AmountOfCheckIns", "" + done)
					+ SoapMethods.el("CheckInsNeededForReward", "" + (needed - done))
					+ SoapMethods.el("FeedbackEnabled", feedback.getAttribute("enabled"))
					+ SoapMethods.el("CanCheckIn", "" + refusal.isEmpty())
					+ SoapMethods.el("HowCheckInWorks", Store.text(checkin, "howItWorks"))
					+ SoapMethods.el("CheckInShareText", checkin.getAttribute("shareText"))
					+ SoapMethods.el("BonusInfoScreenForProvidingFeedback", feedback.getAttribute("bonus"))
					+ SoapMethods.el("BonusInfoScreenForCheckIn", checkin.getAttribute("checkInBonus"))
					+ SoapMethods.el("BonusInfoScreenForSharingCheckIn", checkin.getAttribute("shareBonus")) + "</Table></DataSet>";
		case "CheckIn":
			if (checkin == null)
			{
				return checkInResult(false, "");
			}
			synchronized (store)
			{
				String why = refusal(store, checkin, storeId, phone, args);
				if (!why.isEmpty())
				{
					return checkInResult(false, why);
				}
				String reward = "";
				if ((count(store, checkin, storeId, phone) + 1) % Integer.parseInt(checkin.getAttribute("needed")) == 0)
				{
					Element deal = Store.child(store.section(storeId, "deals"), "checkInReward");
					store.set("bonusDeals " + storeId + " " + phone).add(deal.getAttribute("id"));
					reward = deal.getAttribute("name");
				}
				Date now = new Date();
				store.set("checkIns " + phone).add(storeId + "|" + new SimpleDateFormat("M/d/yyyy", Locale.US).format(now) + "|"
						+ new SimpleDateFormat("h:mm a", Locale.US).format(now) + "|" + reward);
				store.log.add("CheckIn store=" + storeId + " phone=" + phone + " reward=" + reward);
				return checkInResult(true, reward.isEmpty() ? "" : "Congratulations! You earned: " + reward);
			}
		case "GetMyCheckIns":
			if (checkin == null)
			{
				return EMPTY;
			}
			StringBuilder sb = new StringBuilder("<DataSet>");
			for (String[] c : checkIns(store, checkin, phone))
			{
				sb.append("<CheckIn>").append(SoapMethods.el("Store", store.store(c[0]).getAttribute("name")))
						.append(SoapMethods.el("Date", c[1])).append(SoapMethods.el("Time", c[2]))
						.append(SoapMethods.el("RewardEarned", c[3])).append("</CheckIn>");
			}
			return sb.append("</DataSet>").toString();
		case "PostFeedback":
			int image;
			try
			{
				int rating = Integer.parseInt(args.get("rating").trim());
				image = Base64.getMimeDecoder().decode(args.get("image")).length;
				if (feedback == null || rating < 0 || rating > Integer.parseInt(feedback.getAttribute("maxRating")))
				{
					return SoapMethods.returnStatus(false);
				}
			}
			catch (IllegalArgumentException e) // not a number, not base64
			{
				return SoapMethods.returnStatus(false);
			}
			store.set("feedback " + storeId).add(phone + "|" + args.get("rating").trim() + "|" + args.get("comments") + "|" + image);
			store.log.add("PostFeedback store=" + storeId + " phone=" + phone + " rating=" + args.get("rating").trim()
					+ " image=" + image + " comments=" + args.get("comments"));
			return SoapMethods.returnStatus(true);
		case "LikeUs":
			if (feedback == null)
			{
				return EMPTY;
			}
			Element likeUs = Store.child(feedback, "likeUs");
			String points = "", limit = "";
			if (store.set("likedUs " + storeId).add(phone))
			{
				points = likeUs.getAttribute("points");
				Map<String,String> totals = store.map("bonusPoints " + storeId);
				synchronized (totals)
				{
					totals.put(phone, "" + (Integer.parseInt(totals.getOrDefault(phone, "0")) + Integer.parseInt(points)));
				}
				store.log.add("LikeUs store=" + storeId + " phone=" + phone + " points=" + points);
			}
			else
			{
				limit = likeUs.getAttribute("limitMessage");
			}
			return "<DataSet><Table>" + SoapMethods.el("BonusPointsIssued", points) + SoapMethods.el("BonusDealIssued", "")
					+ SoapMethods.el("BonusLimitReachedMessage", limit) + "</Table></DataSet>";
		default:
			return null;
		}
	}

	/** What getCheckIn reads: Return 1 or 0 as text, and the message. */
	private static String checkInResult(boolean ok, String message)
	{
		return "<DataSet><Table>" + SoapMethods.el("Return", ok ? "1" : "0") + SoapMethods.el("AlertMessage", message)
				+ "</Table></DataSet>";
	}

	/** Why this phone cannot check in at the store from the call's latitude/longitude now, "" if it can. */
	private static String refusal(Store store, Element checkin, String storeId, String phone, Map<String,String> args)
	{
		if (StartMethods.distance(store.store(storeId), args) > Double.parseDouble(checkin.getAttribute("radius")))
		{
			return checkin.getAttribute("farMessage");
		}
		String today = new SimpleDateFormat("M/d/yyyy", Locale.US).format(new Date());
		for (String[] c : checkIns(store, checkin, phone))
		{
			if (c[0].equals(storeId) && c[1].equals(today))
			{
				return checkin.getAttribute("dayMessage");
			}
		}
		return "";
	}

	private static int count(Store store, Element checkin, String storeId, String phone)
	{
		int n = 0;
		for (String[] c : checkIns(store, checkin, phone))
		{
			n += c[0].equals(storeId) ? 1 : 0;
		}
		return n;
	}

	/** The phone's check-ins, oldest first: store id, date, time, reward earned. */
	private static List<String[]> checkIns(Store store, Element checkin, String phone)
	{
		List<String[]> list = new ArrayList<String[]>();
		for (Element v : Store.children(checkin, "visit"))
		{
			if (v.getAttribute("phone").equals(phone))
			{
				list.add(new String[] { v.getAttribute("store"), v.getAttribute("date"), v.getAttribute("time"), "" });
			}
		}
		Set<String> made = store.set("checkIns " + phone);
		synchronized (made)
		{
			for (String c : made)
			{
				list.add(c.split("\\|", -1));
			}
		}
		return list;
	}
}
