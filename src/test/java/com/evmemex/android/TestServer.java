package com.evmemex.android;

import android.os.Looper;
import android.os.NetworkOnMainThreadException;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.util.List;

import standin.StandInServer;

/** The stand-in server for tests: one per JVM (class loader), started lazily on stubs/store.xml, with the app pointed at it. */
public final class TestServer
{
	private static StandInServer server;
	/** What the app asked for, in order (the URIs its connections were made to). */
	public static final List<URI> requested = new java.util.concurrent.CopyOnWriteArrayList<URI>();

	public static synchronized StandInServer get() throws Exception
	{
		if (server == null)
		{
			server = StandInServer.start(new File("stubs/store.xml"));
		}
		server.pointAppHere();
		// As the platform does (StrictMode's default for apps since API 11): no network request on the main thread
		ProxySelector.setDefault(new ProxySelector()
		{
			@Override
			public List<Proxy> select(URI uri)
			{
				requested.add(uri);
				if (Looper.getMainLooper().isCurrentThread())
					throw new NetworkOnMainThreadException();
				if (!uri.getScheme().startsWith("http"))
					return List.of(Proxy.NO_PROXY);
				return List.of(new Proxy(Proxy.Type.HTTP, new InetSocketAddress(System.getProperty(uri.getScheme() + ".proxyHost"),
						Integer.parseInt(System.getProperty(uri.getScheme() + ".proxyPort")))));
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e)
			{
			}
		});
		return server;
	}
}
