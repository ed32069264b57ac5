/*
 * Part of the stand-in for the vendor's web service and the other outside services
 * (Graph, Twitter, Foursquare, Crittercism, media files), not the real services:
 * one group of non-SOAP requests.
 */
package standin;

public interface HttpRoute
{
	/** Reply, or null when this route does not serve that request. */
	Reply handle(Request req, Store store) throws Exception;
}
