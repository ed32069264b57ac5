/*
 * Part of the stand-in for the vendor's web service, not the real service: the VIP program
 * (SendVIPValidationCode, VerifyVIPValidationCode, GetRegistrationFields, Register, UpdateRegistration, GetVIPProfile,
 * GetVIPCard, GetVIPGeneralData, GetVIPRewardStatus, GetVIPAvailableRewards, GetVIPTransactionHistory).
 * Members are the <member> elements of the data's <vip> section; Register adds one and UpdateRegistration changes
 * one in the loaded document. State per store and phone: map "vipCode <storeId>" (phone -> "code card" sent),
 * map "vipMember <storeId>" (phone -> card), sets "vipValidated <storeId>" and "registered <storeId>" (read by
 * StartMethods); the points come from the transactions plus map "bonusPoints <storeId>" (DealMethods, CheckInMethods).
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import org.w3c.dom.Element;

public final class VipMethods implements SoapMethods
{
	// The profile's tags (GetVIPProfile, kept as the member's child elements) and the Register/UpdateRegistration args
	private static final String[] TAGS = { "NamePrefix", "FirstName", "LastName", "StAddress", "StAddress2", "City",
			"State", "Zip", "Country", "PhoneNumber1", "EmailAddress", "Birthday", "numInHousehold" };
	private static final String[] ARGS = { "namePrefix", "firstName", "lastName", "streetAddressLine1", "streetAddressLine2",
			"city", "state", "zip", "country", "phoneNumber", "emailAddress", "birthday", "houseNum" };

	private final Random random = new Random();

	public String answer(String method, Map<String,String> args, Store store)
	{
		String storeId = args.get("storeId");
		String phone = args.get("phoneId");
		Element vip = store.credentialsOk(args) ? store.section(storeId, "vip") : null;
		synchronized (store)
		{
			Element member = vip == null ? null : member(vip, "card", store.map("vipMember " + storeId).get(phone));
			switch (method)
			{
			case "SendVIPValidationCode":
				Element m = vip == null ? null : args.get("phoneNumber").isEmpty()
						? member(vip, "card", args.get("cardNumber")) : member(vip, "PhoneNumber1", args.get("phoneNumber"));
				if (m == null)
				{
					return SoapMethods.returnStatus(false);
				}
				String code = String.format("%04d", random.nextInt(10000));
				store.map("vipCode " + storeId).put(phone, code + " " + m.getAttribute("card"));
				store.log.add("SendVIPValidationCode store=" + storeId + " phone=" + phone + " to=" + Store.text(m, "PhoneNumber1")
						+ " code=" + code);
				return SoapMethods.returnStatus(true);
			case "VerifyVIPValidationCode":
				String sent = vip == null ? null : store.map("vipCode " + storeId).get(phone);
				boolean good = sent != null && sent.split(" ")[0].equals(args.get("validationCode"));
				if (good)
				{
					store.map("vipCode " + storeId).remove(phone);
					link(store, storeId, phone, sent.split(" ")[1]);
					store.log.add("VerifyVIPValidationCode store=" + storeId + " phone=" + phone + " card=" + sent.split(" ")[1]);
				}
				return "<DataSet><Table>" + SoapMethods.el("IsGoodCode", "" + good) + "</Table></DataSet>";
			case "GetRegistrationFields":
				if (vip == null)
				{
					return EMPTY;
				}
				StringBuilder fields = new StringBuilder("<DataSet><Table>");
				for (Element f : Store.children(vip, "field"))
				{
					fields.append(SoapMethods.el(f.getAttribute("name") + "Show", f.getAttribute("show")))
							.append(SoapMethods.el(f.getAttribute("name") + "Req", f.getAttribute("required")));
				}
				return fields.append("</Table></DataSet>").toString();
			case "Register":
				if (vip == null)
				{
					return SoapMethods.returnStatus(false);
				}
				member = store.doc.createElement("member");
				member.setAttribute("card", nextCard(vip));
				member.setAttribute("since", new SimpleDateFormat("M/d/yyyy", Locale.US).format(new Date()));
				member.setAttribute("storedValue", "0.00");
				member.setAttribute("barcode", vip.getAttribute("newCardBarcode"));
				for (String tag : TAGS)
				{
					member.appendChild(store.doc.createElement(tag));
				}
				vip.appendChild(member);
				update(member, args);
				link(store, storeId, phone, member.getAttribute("card"));
				store.set("registered " + storeId).add(phone);
				store.log.add("Register store=" + storeId + " phone=" + phone + " card=" + member.getAttribute("card"));
				return SoapMethods.returnStatus(true);
			case "UpdateRegistration":
				if (member == null)
				{
					return SoapMethods.returnStatus(false);
				}
				update(member, args);
				store.log.add("UpdateRegistration store=" + storeId + " phone=" + phone + " card=" + member.getAttribute("card"));
				return SoapMethods.returnStatus(true);
			case "GetVIPProfile":
				if (member == null)
				{
					return EMPTY;
				}
				StringBuilder profile = new StringBuilder("<DataSet><Table>").append(SoapMethods.el("CardNumber", member.getAttribute("card")));
				for (String tag : TAGS)
				{
					profile.append(SoapMethods.el(tag, Store.text(member, tag)));
				}
				return profile.append("</Table></DataSet>").toString();
			case "GetVIPCard":
				if (member == null)
				{
					return EMPTY;
				}
				return "<DataSet><Table>" + SoapMethods.el("VIPCardColor", vip.getAttribute("cardColor"))
						+ SoapMethods.el("VIPCardLogoURL", vip.getAttribute("cardLogo"))
						+ SoapMethods.el("DateTime", new SimpleDateFormat("M/d/yyyy h:mm a", Locale.US).format(new Date()))
						+ SoapMethods.el("BarcodeImageLocation", member.getAttribute("barcode"))
						+ SoapMethods.el("CardNumber", member.getAttribute("card"))
						+ SoapMethods.el("FirstName", Store.text(member, "FirstName"))
						+ SoapMethods.el("LastName", Store.text(member, "LastName"))
						+ SoapMethods.el("PointBalance", "" + points(store, storeId, phone, member))
						+ SoapMethods.el("StoredValueBalance", member.getAttribute("storedValue"))
						+ SoapMethods.el("SignUpDate", member.getAttribute("since")) + "</Table></DataSet>";
			case "GetVIPGeneralData":
				if (member == null)
				{
					return EMPTY;
				}
				int balance = points(store, storeId, phone, member);
				return "<DataSet><Table>" + SoapMethods.el("AvailableVIPRewards", "" + rewards(store, storeId, phone).size())
						+ SoapMethods.el("AppBonusPointsEarned", store.map("bonusPoints " + storeId).getOrDefault(phone, "0"))
						+ SoapMethods.el("PointBalance", "" + balance)
						+ SoapMethods.el("PointsNeededForNextReward", "" + needed(vip, balance))
						+ SoapMethods.el("StoredValueBalance", member.getAttribute("storedValue"))
						+ SoapMethods.el("VIPAboutPage", Store.text(vip, "about"))
						+ SoapMethods.el("VIPHowToEarnBonusPoints", Store.text(vip, "howToEarn")) + "</Table></DataSet>";
			case "GetVIPRewardStatus":
				if (member == null)
				{
					return EMPTY;
				}
				int points = points(store, storeId, phone, member);
				return "<DataSet><Table>" + SoapMethods.el("PointBalance", "" + points)
						+ SoapMethods.el("PointsNeededForNextReward", "" + needed(vip, points))
						+ SoapMethods.el("NextReward", vip.getAttribute("nextReward")) + "</Table></DataSet>";
			case "GetVIPAvailableRewards":
				if (member == null)
				{
					return EMPTY;
				}
				StringBuilder certificates = new StringBuilder("<DataSet>");
				for (Element d : rewards(store, storeId, phone))
				{
					certificates.append("<RewardCertificate>").append(SoapMethods.el("PromoCode", d.getAttribute("promoCode")))
							.append(SoapMethods.el("SentDate", d.getAttribute("sentDate")))
							.append(SoapMethods.el("ExpDate", d.getAttribute("expires")))
							.append(SoapMethods.el("Offer", d.getTextContent().trim())).append("</RewardCertificate>");
				}
				return certificates.append("</DataSet>").toString();
			case "GetVIPTransactionHistory":
				if (member == null)
				{
					return EMPTY;
				}
				StringBuilder history = new StringBuilder("<DataSet>");
				int running = 0;
				for (Element t : Store.children(member, "transaction"))
				{
					boolean voided = t.getAttribute("voided").equals("true");
					running += voided ? 0 : Integer.parseInt(t.getAttribute("points"));
					history.append("<Transaction>").append(SoapMethods.el("TransactionId", t.getAttribute("id")))
							.append(SoapMethods.el("Time", t.getAttribute("time")))
							.append(SoapMethods.el("Amount", t.getAttribute("amount")))
							.append(SoapMethods.el("Type", t.getAttribute("type")))
							.append(SoapMethods.el("PointsEarned", t.getAttribute("points")))
							.append(SoapMethods.el("PointBalance", "" + running))
							.append(SoapMethods.el("Voided", "" + voided)).append("</Transaction>");
				}
				return history.append("</DataSet>").toString();
			default:
				return null;
			}
		}
	}

	/** The member whose card attribute (name "card") or profile element (other names) equals value (phone numbers by digits). */
	private static Element member(Element vip, String name, String value)
	{
		if (value == null || value.isEmpty())
		{
			return null;
		}
		for (Element m : Store.children(vip, "member"))
		{
			String v = name.equals("card") ? m.getAttribute("card") : Store.text(m, name).replaceAll("\\D", "");
			if (v.equals(name.equals("card") ? value.trim() : value.replaceAll("\\D", "")))
			{
				return m;
			}
		}
		return null;
	}

	private static void link(Store store, String storeId, String phone, String card)
	{
		store.map("vipMember " + storeId).put(phone, card);
		store.set("vipValidated " + storeId).add(phone);
	}

	private static void update(Element member, Map<String,String> args)
	{
		for (int i = 0; i < TAGS.length; i++)
		{
			Store.child(member, TAGS[i]).setTextContent(args.get(ARGS[i]) == null ? "" : args.get(ARGS[i]));
		}
	}

	private static String nextCard(Element vip)
	{
		long last = 0;
		for (Element m : Store.children(vip, "member"))
		{
			last = Math.max(last, Long.parseLong(m.getAttribute("card")));
		}
		return "" + (last + 1);
	}

	/** Points of the transactions not voided plus the bonus points the phone earned in the app. */
	private static int points(Store store, String storeId, String phone, Element member)
	{
		int sum = Integer.parseInt(store.map("bonusPoints " + storeId).getOrDefault(phone, "0"));
		for (Element t : Store.children(member, "transaction"))
		{
			sum += t.getAttribute("voided").equals("true") ? 0 : Integer.parseInt(t.getAttribute("points"));
		}
		return sum;
	}

	private static int needed(Element vip, int balance)
	{
		int every = Integer.parseInt(vip.getAttribute("pointsPerReward"));
		return every - balance % every;
	}

	/** The store's VIP reward certificates (its deals' vipReward) that the phone has not redeemed (DealMethods' set). */
	private static List<Element> rewards(Store store, String storeId, String phone)
	{
		List<Element> list = new ArrayList<Element>();
		for (Element d : Store.children(store.section(storeId, "deals"), "vipReward"))
		{
			if (!store.set("redeemed " + storeId + " " + phone).contains(d.getAttribute("promoCode")))
			{
				list.add(d);
			}
		}
		return list;
	}
}
