package com.evmemex.android;

import java.io.File;

import standin.StandInServer;

/** The stand-in server for tests: one per JVM (class loader), started lazily on stubs/store.xml, with the app pointed at it. */
public final class TestServer
{
	private static StandInServer server;

	public static synchronized StandInServer get() throws Exception
	{
		if (server == null)
		{
			server = StandInServer.start(new File("stubs/store.xml"));
		}
		server.pointAppHere();
		return server;
	}
}
