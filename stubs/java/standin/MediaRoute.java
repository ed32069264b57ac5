/*
 * Part of the stand-in for the vendor's web service, not the real service: the image and video files that the
 * store data names (http://media.vendor.example/...). Each is answered with the blank placeholder file of its
 * kind from stubs/media/ (placeholder.png for images, placeholder.mp4 for videos); URLs the data does not name get 404.
 */
package standin;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;

public final class MediaRoute implements HttpRoute
{
	public Reply handle(Request req, Store store) throws Exception
	{
		if (!req.host.equals("media.vendor.example"))
		{
			return null;
		}
		File data = new File(new URI(store.doc.getDocumentURI()));
		String url = "http://" + req.host + req.path;
		String text = new String(Files.readAllBytes(data.toPath()), "UTF-8");
		if (!text.contains("\"" + url + "\"") && !text.contains(">" + url + "<"))
		{
			return Reply.status(404, "Not Found");
		}
		boolean video = req.path.endsWith(".mp4");
		File file = new File(data.getParentFile(), video ? "media/placeholder.mp4" : "media/placeholder.png");
		return Reply.bytes(video ? "video/mp4" : "image/png", Files.readAllBytes(file.toPath()));
	}
}
