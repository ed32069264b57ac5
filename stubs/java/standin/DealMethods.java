/*
 * Part of the stand-in for the vendor's web service, not the real service: deals and share credit
 * (GetMyDeals, RedeemDeal, Link, Share). Per phone it keeps the redeemed deals, the deals issued to it
 * (set "bonusDeals <storeId> <phone>", also filled by CheckInMethods: check-in rewards and appSpecials with
 * bonus="true" are offered only once issued), the linked accounts, the credited shares and a points total
 * (map "bonusPoints <storeId>").
 */
package standin;

import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public final class DealMethods implements SoapMethods
{
	public String answer(String method, Map<String,String> args, Store store)
	{
		String storeId = args.get("storeId");
		String phone = args.get("phoneId");
		boolean ok = store.credentialsOk(args) && store.store(storeId) != null;
		Element deals = ok ? store.section(storeId, "deals") : null;
		Set<String> redeemed = store.set("redeemed " + storeId + " " + phone);
		Set<String> issued = store.set("bonusDeals " + storeId + " " + phone);
		switch (method)
		{
		case "GetMyDeals":
			if (deals == null)
			{
				return EMPTY;
			}
			StringBuilder sb = new StringBuilder("<DealList>");
			sb.append(SoapMethods.el("RedeemButtonEnabled", deals.getAttribute("redeemButtonEnabled")));
			sb.append(SoapMethods.el("AppSpecialShareText", deals.getAttribute("appSpecialShareText")));
			sb.append("<AppSpecials>");
			for (Element d : Store.children(deals, "appSpecial"))
			{
				if (offered(d, redeemed, issued))
				{
					sb.append("<AppSpecial>").append(SoapMethods.el("DealId", d.getAttribute("id")))
							.append(SoapMethods.el("Name", d.getAttribute("name")))
							.append(SoapMethods.el("Desc", d.getTextContent().trim()))
							.append(SoapMethods.el("ExpDate", d.getAttribute("expires")))
							.append(SoapMethods.el("Shareable", d.getAttribute("shareable")))
							.append(SoapMethods.el("ShareURL", d.getAttribute("shareUrl")))
							.append(SoapMethods.el("Type", d.getAttribute("type")))
							.append(SoapMethods.el("ValidAt", d.getAttribute("validAt")))
							.append(SoapMethods.el("BonusInfoScreenForRedeemingAppSpecials", d.getAttribute("redeemBonus")))
							.append(SoapMethods.el("BonusInfoScreenForSharingAppSpecial", d.getAttribute("shareBonus")))
							.append("</AppSpecial>");
				}
			}
			sb.append("</AppSpecials><RewardCertificates>");
			for (Element d : Store.children(deals, "vipReward"))
			{
				if (!redeemed.contains(d.getAttribute("promoCode")))
				{
					sb.append("<RewardCertificate>").append(SoapMethods.el("PromoCode", d.getAttribute("promoCode")))
							.append(SoapMethods.el("SentDate", d.getAttribute("sentDate")))
							.append(SoapMethods.el("Offer", d.getTextContent().trim()))
							.append("</RewardCertificate>");
				}
			}
			sb.append("</RewardCertificates><CheckInSpecials>");
			for (Element d : Store.children(deals, "checkInReward"))
			{
				if (offered(d, redeemed, issued))
				{
					sb.append("<CheckInReward>").append(SoapMethods.el("DealId", d.getAttribute("id")))
							.append(SoapMethods.el("Name", d.getAttribute("name")))
							.append(SoapMethods.el("Desc", d.getTextContent().trim()))
							.append(SoapMethods.el("ExpDate", d.getAttribute("expires")))
							.append(SoapMethods.el("ValidAt", d.getAttribute("validAt")))
							.append(SoapMethods.el("BonusInfoScreenForRedeemingCheckInSpecials", d.getAttribute("redeemBonus")))
							.append(SoapMethods.el("BonusInfoScreenForSharingAppSpecial", d.getAttribute("shareBonus")))
							.append("</CheckInReward>");
				}
			}
			return sb.append("</CheckInSpecials></DealList>").toString();
		case "RedeemDeal":
			String dealId = args.get("dealId");
			boolean known = false;
			for (Element d : Store.children(deals, null))
			{
				boolean vip = d.getNodeName().equals("vipReward");
				String id = vip ? d.getAttribute("promoCode") : d.getAttribute("id");
				known |= id.equals(dealId) && (vip ? !redeemed.contains(id) : offered(d, redeemed, issued));
			}
			if (!known)
			{
				return SoapMethods.returnStatus(false);
			}
			redeemed.add(dealId);
			store.log.add("RedeemDeal store=" + storeId + " phone=" + phone + " deal=" + dealId);
			return SoapMethods.returnStatus(true);
		case "Link":
			String means = args.get("means");
			if (!ok)
			{
				return EMPTY;
			}
			Element link = store.section(storeId, "link");
			if (!store.set("linked " + storeId + " " + phone).add(means))
			{
				return credit(null, link.getAttribute("limitMessage"), deals, issued, store, storeId, phone);
			}
			store.log.add("Link store=" + storeId + " phone=" + phone + " means=" + means);
			return credit(rule(link, "means", means), "", deals, issued, store, storeId, phone);
		case "Share":
			String type = args.get("type");
			if (!ok)
			{
				return EMPTY;
			}
			Element share = store.section(storeId, "share");
			Map<String,String> counts = store.map("shares " + storeId + " " + phone);
			int count = Integer.parseInt(counts.getOrDefault(type, "0"));
			store.log.add("Share store=" + storeId + " phone=" + phone + " type=" + type + " means=" + args.get("means")
					+ " deal=" + args.get("dealId") + " event=" + args.get("eventId") + " item=" + args.get("menuItemId"));
			if (count >= Integer.parseInt(share.getAttribute("limit")))
			{
				return credit(null, share.getAttribute("limitMessage"), deals, issued, store, storeId, phone);
			}
			counts.put(type, "" + (count + 1));
			return credit(rule(share, "type", type), "", deals, issued, store, storeId, phone);
		default:
			return null;
		}
	}

	private static boolean offered(Element deal, Set<String> redeemed, Set<String> issued)
	{
		String id = deal.getAttribute("id");
		boolean earned = deal.getNodeName().equals("checkInReward") || deal.getAttribute("bonus").equals("true");
		return !redeemed.contains(id) && (!earned || issued.contains(id));
	}

	/** The rule whose attribute has that value, else the rule without that attribute. */
	private static Element rule(Element rules, String attribute, String value)
	{
		Element fallback = null;
		for (Element r : Store.children(rules, "rule"))
		{
			if (r.getAttribute(attribute).equals(value))
			{
				return r;
			}
			if (!r.hasAttribute(attribute))
			{
				fallback = r;
			}
		}
		return fallback;
	}

	// The share credit as getSharedData and getSocialLinkingDeal read it: points, else a bonus deal's name, else the limit message
	private static String credit(Element rule, String limitMessage, Element deals, Set<String> issued, Store store, String storeId, String phone)
	{
		String points = "", deal = "";
		if (rule != null && rule.hasAttribute("points"))
		{
			points = rule.getAttribute("points");
			Map<String,String> totals = store.map("bonusPoints " + storeId);
			totals.put(phone, "" + (Integer.parseInt(totals.getOrDefault(phone, "0")) + Integer.parseInt(points)));
		}
		else if (rule != null && rule.hasAttribute("deal"))
		{
			for (Element d : Store.children(deals, "appSpecial"))
			{
				if (d.getAttribute("id").equals(rule.getAttribute("deal")))
				{
					issued.add(d.getAttribute("id"));
					deal = d.getAttribute("name");
				}
			}
		}
		return "<DataSet><Table>" + SoapMethods.el("BonusPointsIssued", points) + SoapMethods.el("BonusDealIssued", deal)
				+ SoapMethods.el("BonusLimitReachedMessage", limitMessage) + "</Table></DataSet>";
	}
}
