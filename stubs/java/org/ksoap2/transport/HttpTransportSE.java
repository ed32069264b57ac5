/*
 * Stand-in for ksoap2's HttpTransportSE (org.ksoap2.transport), not the real library:
 * writes the SOAP 1.1 request, POSTs it with java.net.HttpURLConnection to the URL given
 * (text/xml, SOAPAction header) and reads the answer into envelope.bodyIn.
 * A SOAP Fault or an HTTP error is thrown as an IOException, as the real SoapFault is one.
 */
package org.ksoap2.transport;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.kxml2.io.KXmlParser;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class HttpTransportSE
{
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	private final String url;
	private final int timeout;

	public HttpTransportSE(String url, int timeout)
	{
		this.url = url;
		this.timeout = timeout;
	}

	public void call(String soapAction, SoapEnvelope envelope) throws IOException, XmlPullParserException
	{
		HttpURLConnection conn = (HttpURLConnection)new URL(url).openConnection();
		conn.setConnectTimeout(timeout);
		conn.setReadTimeout(timeout);
		conn.setRequestMethod("POST");
		conn.setDoOutput(true);
		conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
		conn.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
		// Version and dotNet go unread: this always writes a SOAP 1.1 envelope, while ksoap2 picks
		// the envelope namespace by version.
		byte[] request = requestXml((SoapObject)envelope.bodyOut).getBytes(StandardCharsets.UTF_8);
		conn.setFixedLengthStreamingMode(request.length);
		OutputStream out = conn.getOutputStream();
		out.write(request);
		out.close();

		int status = conn.getResponseCode();
		InputStream in = status < 400 ? conn.getInputStream() : conn.getErrorStream();
		String answer = in == null ? "" : read(in);
		conn.disconnect();
		if (status != 200 && !answer.contains("Fault"))
		{
			throw new IOException("HTTP request failed, HTTP status: " + status);
		}
		envelope.bodyIn = parse(answer);
	}

	private static String requestXml(SoapObject request)
	{
		StringBuilder sb = new StringBuilder();
		sb.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		sb.append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:v=\"").append(ENV).append("\">");
		sb.append("<v:Header /><v:Body>");
		sb.append('<').append(request.getName()).append(" xmlns=\"").append(request.getNamespace()).append("\">");
		for (int i = 0; i < request.getPropertyCount(); i++)
		{
			String name = request.getPropertyName(i);
			Object value = request.getProperty(i);
			if (value == null)
			{
				sb.append('<').append(name).append(" i:nil=\"true\" />");
			}
			else
			{
				sb.append('<').append(name).append('>').append(escape(value.toString())).append("</").append(name).append('>');
			}
		}
		sb.append("</").append(request.getName()).append('>');
		sb.append("</v:Body></v:Envelope>");
		return sb.toString();
	}

	// The body's first element: a Fault becomes an IOException, else a SoapObject of its child elements' texts
	private static SoapObject parse(String answer) throws IOException, XmlPullParserException
	{
		XmlPullParser p = new KXmlParser();
		p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
		p.setInput(new StringReader(answer));
		while (p.next() != XmlPullParser.START_TAG || !p.getName().equals("Body"))
		{
			if (p.getEventType() == XmlPullParser.END_DOCUMENT)
			{
				throw new XmlPullParserException("No SOAP Body in the answer");
			}
		}
		p.nextTag();
		if (p.getName().equals("Fault"))
		{
			// Only faultstring survives, as the IOException's message; ksoap2's SoapFault also
			// keeps faultcode, faultactor and detail.
			String fault = "SOAP Fault";
			while (p.next() != XmlPullParser.END_DOCUMENT)
			{
				if (p.getEventType() == XmlPullParser.START_TAG && p.getName().equals("faultstring"))
				{
					fault = p.nextText();
				}
			}
			throw new IOException(fault);
		}
		// Properties are plain String texts, where ksoap2 gives SoapPrimitive values and nested
		// SoapObjects; here a child element that has elements inside makes nextText throw
		// XmlPullParserException.
		SoapObject body = new SoapObject(p.getNamespace(), p.getName());
		while (p.nextTag() == XmlPullParser.START_TAG)
		{
			String name = p.getName();
			body.addProperty(name, p.nextText());
		}
		return body;
	}

	private static String escape(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String read(InputStream in) throws IOException
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
		{
			out.write(buf, 0, n);
		}
		in.close();
		return out.toString("UTF-8");
	}
}
