/*
 * Part of the stand-in for the vendor's web service, not the real service: the store data file
 * (stubs/store.xml) and all the state the stand-in server keeps (per-phone sets and maps, a log of writes).
 * Root <stores username password master> holds <store id name lat lng> elements; the master entry holds the
 * chain-wide sections that a store without its own section uses (see section()).
 */
package standin;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class Store
{
	public final Document doc;
	/** Every write the server takes, one line each, e.g. "AddMenuItemToFavorites phone=123 item=7". */
	public final List<String> log = Collections.synchronizedList(new ArrayList<String>());
	private final Map<String,Set<String>> sets = new HashMap<String,Set<String>>();
	private final Map<String,Map<String,String>> maps = new HashMap<String,Map<String,String>>();

	public Store(File xml) throws Exception
	{
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setIgnoringComments(true);
		f.setFeature("http://apache.org/xml/features/dom/defer-node-expansion", false); // threads read it at once
		doc = f.newDocumentBuilder().parse(xml);
	}

	public Element root()
	{
		return doc.getDocumentElement();
	}

	public String masterId()
	{
		return root().getAttribute("master");
	}

	/** The <store id=".."> element, or null. */
	public Element store(String storeId)
	{
		for (Element e : children(root(), "store"))
		{
			if (e.getAttribute("id").equals(storeId))
			{
				return e;
			}
		}
		return null;
	}

	/** The stores of the chain, without the master entry. */
	public List<Element> stores()
	{
		List<Element> list = new ArrayList<Element>();
		for (Element e : children(root(), "store"))
		{
			if (!e.getAttribute("id").equals(masterId()))
			{
				list.add(e);
			}
		}
		return list;
	}

	/** The store's own child section of that name, else the master entry's, else null. */
	public Element section(String storeId, String name)
	{
		Element s = store(storeId);
		Element e = s == null ? null : child(s, name);
		if (e == null && s != null)
		{
			e = child(store(masterId()), name);
		}
		return e;
	}

	public boolean credentialsOk(Map<String,String> args)
	{
		return root().getAttribute("username").equals(args.get("username"))
				&& root().getAttribute("password").equals(args.get("password"));
	}

	/** A named set of the server's state (e.g. "favorites 2 <phone>"), made on first use. */
	public synchronized Set<String> set(String name)
	{
		Set<String> s = sets.get(name);
		if (s == null)
		{
			s = Collections.synchronizedSet(new LinkedHashSet<String>());
			sets.put(name, s);
		}
		return s;
	}

	/** A named map of the server's state (e.g. "settings 2 <phone>"), made on first use. */
	public synchronized Map<String,String> map(String name)
	{
		Map<String,String> m = maps.get(name);
		if (m == null)
		{
			m = Collections.synchronizedMap(new HashMap<String,String>());
			maps.put(name, m);
		}
		return m;
	}

	public static List<Element> children(Element parent, String name)
	{
		List<Element> list = new ArrayList<Element>();
		if (parent == null)
		{
			return list;
		}
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling())
		{
			if (n instanceof Element && (name == null || n.getNodeName().equals(name)))
			{
				list.add((Element)n);
			}
		}
		return list;
	}

	public static Element child(Element parent, String name)
	{
		List<Element> list = children(parent, name);
		return list.isEmpty() ? null : list.get(0);
	}

	/** Trimmed text of the first child element of that name, "" if none. */
	public static String text(Element parent, String name)
	{
		Element e = child(parent, name);
		return e == null ? "" : e.getTextContent().trim();
	}
}
