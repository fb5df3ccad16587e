package de.evbenia.persistence.process;

import de.evbenia.persistence.entities.Repository;
import de.evbenia.persistence.entities.Resource;
import de.evbenia.persistence.process.http.HttpResourceManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/** Reads and writes the resources of one kind of location. */
public abstract class ResourceManager {

	/** @return a resource of the manager that fits the path or URL */
	public static Resource createResource(String pathOrUrl) {
		Repository host = new Repository();
		host.urlStr = pathOrUrl;
		host.manager = getManager(pathOrUrl);
		return new Resource(host, pathOrUrl);
	}

	/** @return the http manager for http(s) URLs, else the local file manager */
	public static ResourceManager getManager(String pathOrUrl) {
		return isHttp(pathOrUrl) ? new HttpResourceManager() : new LocalFileResourceManager();
	}

	public static boolean isHttp(String pathOrUrl) {
		return pathOrUrl.regionMatches(true, 0, "http://", 0, 7) || pathOrUrl.regionMatches(true, 0, "https://", 0, 8);
	}

	public abstract boolean exists(Resource r);

	/** @throws java.io.FileNotFoundException when the resource is missing */
	public abstract InputStream getInputStream(Resource r) throws IOException;

	public abstract OutputStream getOutputStream(Resource r) throws IOException;

	/** Creates the folders the resource lies in. */
	public abstract void mkdirs(Resource r) throws IOException;

	public abstract boolean delete(Resource r);

	public abstract List<Resource> members(Resource r) throws IOException;
}
