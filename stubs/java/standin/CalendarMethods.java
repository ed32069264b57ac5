/*
 * Part of the stand-in for the vendor's web service, not the real service: the store's calendar
 * (GetCalendar, GetCalendarEvent). An event date "+N" in the data means N days from today.
 */
package standin;

import java.time.LocalDate;
import java.util.Map;

import org.w3c.dom.Element;

public final class CalendarMethods implements SoapMethods
{
	public String answer(String method, Map<String,String> args, Store store)
	{
		String storeId = args.get("storeId");
		Element calendar = store.credentialsOk(args) ? store.section(storeId, "calendar") : null;
		switch (method)
		{
		case "GetCalendar":
			if (calendar == null)
			{
				return EMPTY;
			}
			StringBuilder sb = new StringBuilder("<Calendar>");
			for (Element e : Store.children(calendar, "event"))
			{
				sb.append("<CalendarEvent>").append(SoapMethods.el("EventId", e.getAttribute("id")))
						.append(SoapMethods.el("EventDate", date(e.getAttribute("date"))))
						.append(SoapMethods.el("EventTitle", e.getAttribute("title"))).append("</CalendarEvent>");
			}
			return sb.append("</Calendar>").toString();
		case "GetCalendarEvent":
			for (Element e : Store.children(calendar, "event"))
			{
				if (e.getAttribute("id").equals(args.get("eventId")))
				{
					return "<Calendar><CalendarEvent>" + SoapMethods.el("EventDate", date(e.getAttribute("date")))
							+ SoapMethods.el("EventTitle", e.getAttribute("title"))
							+ SoapMethods.el("EventTimeType", e.getAttribute("timeType"))
							+ SoapMethods.el("EventTimeOpenText", e.getAttribute("openText"))
							+ SoapMethods.el("EventTimeSpecific", e.getAttribute("specific"))
							+ SoapMethods.el("EventVenue", e.getAttribute("venue"))
							+ SoapMethods.el("EventBody", e.getTextContent().trim())
							+ SoapMethods.el("ImageURL", e.getAttribute("image"))
							+ SoapMethods.el("BonusInfoScreenForSharingEvents", calendar.getAttribute("shareBonus"))
							+ SoapMethods.el("EventShareText", e.getAttribute("shareText"))
							+ SoapMethods.el("Shareable", e.getAttribute("shareable")) + "</CalendarEvent></Calendar>";
				}
			}
			return EMPTY;
		default:
			return null;
		}
	}

	/** M/D/YYYY, as the calendar screens split it. */
	static String date(String d)
	{
		if (!d.startsWith("+"))
		{
			return d;
		}
		LocalDate day = LocalDate.now().plusDays(Integer.parseInt(d.substring(1)));
		return day.getMonthValue() + "/" + day.getDayOfMonth() + "/" + day.getYear();
	}
}
