/*
 * Part of the stand-in for the vendor's web service, not the real service: the store's information
 * (GetLocations, GetStorePhoneNumber, GetAboutThisApp, GetSocialMarketingData, GetMediaGallery).
 */
package standin;

import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;

public final class StoreMethods implements SoapMethods
{
	public String answer(String method, Map<String,String> args, Store store)
	{
		final String storeId = args.get("storeId");
		Element s = store.store(storeId);
		boolean ok = store.credentialsOk(args) && s != null;
		switch (method)
		{
		case "GetLocations":
			if (!ok)
			{
				return EMPTY;
			}
			List<Element> stores = store.stores();
			stores.sort(Comparator.comparingDouble(e -> StartMethods.distance(e, args)));
			StringBuilder sb = new StringBuilder("<Stores>");
			for (Element e : stores)
			{
				Element info = Store.child(e, "info");
				sb.append("<Store>").append(SoapMethods.el("StoreId", e.getAttribute("id")))
						.append(SoapMethods.el("StoreName", e.getAttribute("name")));
				for (String f : new String[] { "Address", "Address2", "City", "State", "Zip" })
				{
					sb.append(StartMethods.field(f, Store.text(info, f)));
				}
				sb.append(SoapMethods.el("Latitude", e.getAttribute("lat"))).append(SoapMethods.el("Longitude", e.getAttribute("lng")))
						.append(SoapMethods.el("Distance", StartMethods.miles(e, args))).append("</Store>");
			}
			return sb.append("</Stores>").toString();
		case "GetStorePhoneNumber":
			String phone = ok ? Store.text(Store.child(s, "info"), "Phone") : "";
			return phone.isEmpty() ? EMPTY : "<DataSet><Table>" + SoapMethods.el("Phone", phone) + "</Table></DataSet>";
		case "GetAboutThisApp":
			String about = ok ? Store.text(store.section(storeId, "initial"), "AboutThisApp") : "";
			return about.isEmpty() ? EMPTY : "<DataSet><Table>" + SoapMethods.el("About", about) + "</Table></DataSet>";
		case "GetSocialMarketingData":
			if (!ok)
			{
				return EMPTY;
			}
			Element social = store.section(storeId, "socialMarketing");
			return "<DataSet><Table>" + SoapMethods.el("FacebookURL", Store.text(social, "FacebookURL"))
					+ SoapMethods.el("TwitterURL", Store.text(social, "TwitterURL")) + "</Table></DataSet>";
		case "GetMediaGallery":
			if (!ok)
			{
				return EMPTY;
			}
			Element media = store.section(storeId, "media");
			StringBuilder m = new StringBuilder("<MediaGallery>");
			m.append(SoapMethods.el("BonusInfoScreenForSharingPictures", media.getAttribute("pictureBonus")));
			m.append(SoapMethods.el("BonusInfoScreenForSharingVideo", media.getAttribute("videoBonus")));
			m.append(SoapMethods.el("PictureShareText", media.getAttribute("pictureShareText")));
			m.append(SoapMethods.el("VideoShareText", media.getAttribute("videoShareText")));
			m.append("<Pictures>");
			for (Element p : Store.children(media, "picture"))
			{
				m.append("<Picture>").append(mediaFields(p)).append("</Picture>");
			}
			m.append("</Pictures><Videos>");
			for (Element v : Store.children(media, "video"))
			{
				m.append("<Video>").append(mediaFields(v)).append("</Video>");
			}
			return m.append("</Videos></MediaGallery>").toString();
		default:
			return null;
		}
	}

	// Shareable last: the parser stops reading an entry's fields after it
	private static String mediaFields(Element e)
	{
		return SoapMethods.el("URL", e.getAttribute("url")) + SoapMethods.el("Title", e.getAttribute("title"))
				+ SoapMethods.el("Desc", e.getTextContent().trim()) + SoapMethods.el("Shareable", e.getAttribute("shareable"));
	}
}
