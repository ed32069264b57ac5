/*
 * Part of the stand-in for the vendor's web service, not the real service: the menu
 * (GetMenuNew with each item's favourite flag for the calling phone, AddMenuItemToFavorites, DeleteMenuItemFromFavorites).
 */
package standin;

import java.util.Map;
import java.util.Set;

import org.w3c.dom.Element;

public final class MenuMethods implements SoapMethods
{
	public String answer(String method, Map<String,String> args, Store store)
	{
		String storeId = args.get("storeId");
		Element menu = store.credentialsOk(args) ? store.section(storeId, "menu") : null;
		Set<String> favorites = store.set("favorites " + storeId + " " + args.get("phoneId"));
		String itemId = args.get("menuItemId");
		switch (method)
		{
		case "GetMenuNew":
			if (menu == null)
			{
				return EMPTY;
			}
			StringBuilder sb = new StringBuilder("<Menu>");
			for (Element type : Store.children(menu, "type"))
			{
				// Name before ImageURL in types and categories: the parser stops reading their fields after ImageURL
				sb.append("<MenuType>").append(SoapMethods.el("Name", type.getAttribute("name")))
						.append(SoapMethods.el("ImageURL", type.getAttribute("image")));
				for (Element cat : Store.children(type, "category"))
				{
					sb.append("<MenuCategory>").append(SoapMethods.el("Name", cat.getAttribute("name")))
							.append(SoapMethods.el("ImageURL", cat.getAttribute("image")));
					for (Element item : Store.children(cat, "item"))
					{
						String id = item.getAttribute("id");
						sb.append("<MenuItem>").append(SoapMethods.el("MenuItemId", id))
								.append(SoapMethods.el("Name", item.getAttribute("name")))
								.append(SoapMethods.el("Desc", Store.text(item, "desc")))
								.append(SoapMethods.el("NutritionInfo", Store.text(item, "nutrition")))
								.append(SoapMethods.el("Price", item.getAttribute("price")))
								.append(SoapMethods.el("HidePrice", item.getAttribute("hidePrice")))
								.append(SoapMethods.el("VideoURL", item.getAttribute("video")))
								.append(SoapMethods.el("Shareable", item.getAttribute("shareable")))
								.append(SoapMethods.el("Favorite", "" + favorites.contains(id)))
								.append(SoapMethods.el("MenuItemShareText", menu.getAttribute("shareText") + " " + item.getAttribute("name")))
								.append(SoapMethods.el("BonusInfoScreenForSharingMenuItems", menu.getAttribute("shareBonus")))
								.append(SoapMethods.el("ImageURL", item.getAttribute("image")))
								.append("</MenuItem>");
					}
					sb.append("</MenuCategory>");
				}
				sb.append("</MenuType>");
			}
			return sb.append("</Menu>").toString();
		case "AddMenuItemToFavorites":
		case "DeleteMenuItemFromFavorites":
			if (menu == null || item(menu, itemId) == null)
			{
				return SoapMethods.returnStatus(false);
			}
			if (method.startsWith("Add"))
			{
				favorites.add(itemId);
			}
			else
			{
				favorites.remove(itemId);
			}
			store.log.add(method + " store=" + storeId + " phone=" + args.get("phoneId") + " item=" + itemId);
			return SoapMethods.returnStatus(true);
		default:
			return null;
		}
	}

	private static Element item(Element menu, String id)
	{
		for (Element type : Store.children(menu, "type"))
		{
			for (Element cat : Store.children(type, "category"))
			{
				for (Element item : Store.children(cat, "item"))
				{
					if (item.getAttribute("id").equals(id))
					{
						return item;
					}
				}
			}
		}
		return null;
	}
}
