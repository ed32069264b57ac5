/*
 * Part of the stand-in for the vendor's web service and the other outside services, not the real
 * services: the stand-in server's answer to one request.
 */
package standin;

import java.nio.charset.StandardCharsets;

public final class Reply
{
	int status;
	String contentType;
	byte[] body;

	private Reply(int status, String contentType, byte[] body)
	{
		this.status = status;
		this.contentType = contentType;
		this.body = body;
	}

	public static Reply json(String s)
	{
		return text("application/json; charset=utf-8", s);
	}

	public static Reply text(String contentType, String s)
	{
		return new Reply(200, contentType, s.getBytes(StandardCharsets.UTF_8));
	}

	public static Reply bytes(String contentType, byte[] b)
	{
		return new Reply(200, contentType, b);
	}

	public static Reply status(int code, String message)
	{
		return new Reply(code, "text/plain; charset=utf-8", message.getBytes(StandardCharsets.UTF_8));
	}
}
