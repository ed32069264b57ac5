/*
 * Part of the stand-in for the vendor's web service and the other outside services, not the real
 * services: one HTTP request as the stand-in server read it.
 */
package standin;

import java.util.Map;

public final class Request
{
	public final String method, host, path; // path without query
	public final Map<String,String> params; // query + urlencoded form body, decoded
	public final String body;
	public final Map<String,String> headers; // lower-case names

	public Request(String method, String host, String path, Map<String,String> params, String body, Map<String,String> headers)
	{
		this.method = method;
		this.host = host;
		this.path = path;
		this.params = params;
		this.body = body;
		this.headers = headers;
	}

	public String toString()
	{
		return method + " " + host + path + " " + params;
	}
}
