/*
 * Stand-in for the vendor's web service (MURWebService.asmx on the SOAP hosts SOAPManager names) and for the
 * other outside services the app reaches (Graph, Twitter, Foursquare, Crittercism, media files), not the real
 * services: a small HTTP server on 127.0.0.1 that the app reaches as its http and https proxy. Plain http
 * requests arrive with the absolute URL; https ones as CONNECT host:443, then TLS with the certificate of
 * stubs/standin.jks. SOAP calls go to the SoapMethods groups, other requests to the HttpRoutes.
 */
package standin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.InputSource;

public final class StandInServer
{
	static final String KEYSTORE_PASSWORD = "standin";

	private final Store store;
	private final File keyStore;
	private final SSLSocketFactory tls;
	private final ServerSocket server;
	private final List<SoapMethods> groups = new ArrayList<SoapMethods>();
	private final List<HttpRoute> routes = new ArrayList<HttpRoute>();

	private StandInServer(File storeXml) throws Exception
	{
		store = new Store(storeXml);
		keyStore = new File(storeXml.getAbsoluteFile().getParentFile(), "standin.jks");
		KeyStore ks = KeyStore.getInstance(keyStore, KEYSTORE_PASSWORD.toCharArray());
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(ks, KEYSTORE_PASSWORD.toCharArray());
		SSLContext ctx = SSLContext.getInstance("TLS");
		ctx.init(kmf.getKeyManagers(), null, null);
		tls = ctx.getSocketFactory();

		groups.add(new StartMethods());
		groups.add(new StoreMethods());
		groups.add(new MenuMethods());
		groups.add(new DealMethods());
		groups.add(new CalendarMethods());
		groups.add(new AlertMethods());
		groups.add(new VipMethods());
		groups.add(new CheckInMethods());
		routes.add(new MediaRoute());
		routes.add(new FacebookRoute());
		routes.add(new CrittercismRoute());
		routes.add(new TwitterRoute());
		routes.add(new FoursquareRoute());

		server = new ServerSocket(0, 50, InetAddress.getByName("127.0.0.1"));
	}

	public static StandInServer start(File storeXml) throws Exception
	{
		final StandInServer s = new StandInServer(storeXml);
		Thread t = new Thread(s::acceptLoop, "standin-accept");
		t.setDaemon(true);
		t.start();
		return s;
	}

	public int getPort()
	{
		return server.getLocalPort();
	}

	public Store getStore()
	{
		return store;
	}

	/** Sends every http(s) request of this JVM through this server and trusts its certificate. */
	public void pointAppHere()
	{
		String port = "" + getPort();
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", port);
		System.setProperty("https.proxyHost", "127.0.0.1");
		System.setProperty("https.proxyPort", port);
		System.setProperty("http.nonProxyHosts", "");
		System.setProperty("javax.net.ssl.trustStore", keyStore.getAbsolutePath());
		System.setProperty("javax.net.ssl.trustStorePassword", KEYSTORE_PASSWORD);
	}

	public void stop()
	{
		try
		{
			server.close();
		}
		catch (IOException e)
		{
		}
	}

	private void acceptLoop()
	{
		while (!server.isClosed())
		{
			try
			{
				final Socket s = server.accept();
				Thread t = new Thread(() -> serve(s), "standin-conn");
				t.setDaemon(true);
				t.start();
			}
			catch (IOException e)
			{
			}
		}
	}

	// One request per connection (answered with Connection: close); CONNECT switches the socket to TLS first
	private void serve(Socket s)
	{
		try
		{
			InputStream in = s.getInputStream();
			String line = readLine(in);
			Map<String,String> headers = readHeaders(in);
			String host = null;
			if (line.startsWith("CONNECT "))
			{
				String target = line.split(" ")[1];
				host = target.substring(0, target.lastIndexOf(':'));
				s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
				s.getOutputStream().flush();
				SSLSocket ssl = (SSLSocket)tls.createSocket(s, host, s.getPort(), true);
				ssl.setUseClientMode(false);
				s = ssl;
				in = s.getInputStream();
				line = readLine(in);
				headers = readHeaders(in);
			}
			String[] parts = line.split(" ");
			int length = headers.containsKey("content-length") ? Integer.parseInt(headers.get("content-length")) : 0;
			String body = new String(in.readNBytes(length), StandardCharsets.UTF_8);
			URI uri = new URI(parts[1]);
			if (uri.getHost() != null)
			{
				host = uri.getHost();
			}
			else if (host == null)
			{
				host = headers.getOrDefault("host", "").replaceFirst(":.*", "");
			}
			Map<String,String> params = new LinkedHashMap<String,String>();
			decodeForm(uri.getRawQuery(), params);
			if (headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded"))
			{
				decodeForm(body, params);
			}
			Request req = new Request(parts[0], host, uri.getRawPath(), params, body, headers);
			Reply reply;
			synchronized (store) // one answer at a time: groups read and write the data's DOM
			{
				reply = answer(req);
			}
			write(s.getOutputStream(), reply);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		finally
		{
			try
			{
				s.close();
			}
			catch (IOException e)
			{
			}
		}
	}

	private Reply answer(Request req)
	{
		boolean soap = req.headers.containsKey("soapaction")
				|| (req.method.equals("POST") && req.path.endsWith(".asmx") && req.body.contains("Envelope"));
		try
		{
			if (soap)
			{
				return soap(req);
			}
			for (HttpRoute r : routes)
			{
				Reply reply = r.handle(req, store);
				if (reply != null)
				{
					return reply;
				}
			}
			System.err.println("standin: no route for " + req);
			return Reply.status(404, "Not Found");
		}
		catch (Exception e)
		{
			e.printStackTrace();
			return soap ? fault(e.toString()) : Reply.status(500, e.toString());
		}
	}

	private Reply soap(Request req) throws Exception
	{
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document d = f.newDocumentBuilder().parse(new InputSource(new StringReader(req.body)));
		Element body = (Element)d.getElementsByTagNameNS("*", "Body").item(0);
		Element call = Store.children(body, null).get(0);
		String method = call.getLocalName();
		Map<String,String> args = new HashMap<String,String>();
		for (Element a : Store.children(call, null))
		{
			args.put(a.getLocalName(), a.getTextContent());
		}
		for (SoapMethods g : groups)
		{
			String result = g.answer(method, args, store);
			if (result != null)
			{
				String ns = call.getNamespaceURI() == null ? "" : call.getNamespaceURI();
				return Reply.text("text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
						+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
						+ "<" + method + "Response xmlns=\"" + ns + "\"><" + method + "Result>" + escape(result)
						+ "</" + method + "Result></" + method + "Response></soap:Body></soap:Envelope>");
			}
		}
		System.err.println("standin: no SOAP method " + method + " (" + req.host + req.path + ")");
		return fault("Unknown web method " + method);
	}

	private static Reply fault(String message)
	{
		Reply r = Reply.text("text/xml; charset=utf-8", "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
				+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body><soap:Fault>"
				+ "<faultcode>soap:Server</faultcode><faultstring>" + escape(message) + "</faultstring>"
				+ "</soap:Fault></soap:Body></soap:Envelope>");
		r.status = 500;
		return r;
	}

	private static void write(OutputStream out, Reply r) throws IOException
	{
		String head = "HTTP/1.1 " + r.status + (r.status < 400 ? " OK" : " Error") + "\r\n"
				+ "Content-Type: " + r.contentType + "\r\n"
				+ "Content-Length: " + r.body.length + "\r\n"
				+ "Connection: close\r\n\r\n";
		out.write(head.getBytes(StandardCharsets.ISO_8859_1));
		out.write(r.body);
		out.flush();
	}

	private static String readLine(InputStream in) throws IOException
	{
		ByteArrayOutputStream line = new ByteArrayOutputStream();
		int c;
		while ((c = in.read()) != -1 && c != '\n')
		{
			if (c != '\r')
			{
				line.write(c);
			}
		}
		if (c == -1 && line.size() == 0)
		{
			throw new IOException("connection closed");
		}
		return line.toString("ISO-8859-1");
	}

	private static Map<String,String> readHeaders(InputStream in) throws IOException
	{
		Map<String,String> headers = new HashMap<String,String>();
		String line;
		while (!(line = readLine(in)).isEmpty())
		{
			int colon = line.indexOf(':');
			headers.put(line.substring(0, colon).trim().toLowerCase(), line.substring(colon + 1).trim());
		}
		return headers;
	}

	private static void decodeForm(String form, Map<String,String> params)
	{
		if (form == null || form.isEmpty())
		{
			return;
		}
		for (String pair : form.split("&"))
		{
			int eq = pair.indexOf('=');
			String name = eq < 0 ? pair : pair.substring(0, eq);
			String value = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
		}
	}

	static String escape(String s)
	{
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}
}
