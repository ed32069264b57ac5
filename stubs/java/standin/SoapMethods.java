/*
 * Part of the stand-in for the vendor's web service (MURWebService.asmx), not the real service:
 * one group of SOAP web methods. The static helpers build the result text that SOAPManager's parsers read.
 */
package standin;

import java.util.Map;

public interface SoapMethods
{
	/** Result text for this SOAP method (the text SOAPManager's parser reads: ksoap2 hands it over as
	 *  envelope.getResponse().toString()), or null when the method is not this group's. */
	String answer(String method, Map<String,String> args, Store store) throws Exception;

	/** An empty result: SOAPManager's parsers read it as no data ("INVALID", empty lists, no store id). */
	String EMPTY = "<DataSet />";

	/** Element with a text value; text holding & or < goes in CDATA, since the parsers read a text
	 *  split by entities only in its last part. */
	static String el(String name, String value)
	{
		if (value == null)
		{
			value = "";
		}
		if (value.indexOf('&') >= 0 || value.indexOf('<') >= 0)
		{
			value = "<![CDATA[" + value + "]]>";
		}
		return "<" + name + ">" + value + "</" + name + ">";
	}

	/** The status that SOAPManager.getReturnVariable reads ("1" or "0" as the element's text, as the check-in
	 *  answer gives it), wrapped in a root element as every parser skips the first token. */
	static String returnStatus(boolean ok)
	{
		return "<DataSet>" + el("Return", ok ? "1" : "0") + "</DataSet>";
	}
}
