package de.evbenia.persistence.entities;

import de.evbenia.core.utils.FileUtil;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;

/** A file or folder of a repository; its manager ({@code host.manager}) does the work. */
public class Resource {

	/** The repository whose manager made this resource. */
	public final Repository host;

	/** The file path or URL. */
	public final String path;

	public Resource(Repository host, String path) {
		this.host = host;
		this.path = path;
	}

	public boolean exists() {
		return host.manager.exists(this);
	}

	/** @throws java.io.FileNotFoundException when the resource is missing */
	public InputStream getInputStream() throws IOException {
		return host.manager.getInputStream(this);
	}

	public OutputStream getOutputStream() throws IOException {
		return host.manager.getOutputStream(this);
	}

	/** Creates the folders this resource lies in. */
	public void mkdirs() throws IOException {
		host.manager.mkdirs(this);
	}

	/** @return whether the resource was deleted */
	public boolean delete() {
		return host.manager.delete(this);
	}

	/** @return the name without folder */
	public String getName() {
		return FileUtil.getFileNameWithExtension(path);
	}

	/** @return the resources in this folder */
	public List<Resource> members() throws IOException {
		return host.manager.members(this);
	}

	/** @return the resource of that name in this folder */
	public Resource createResource(String childName) {
		return new Resource(host, path + "/" + childName);
	}

	@Override
	public String toString() {
		return path;
	}
}
