/*
 * Carries out each resource operation on java.io.File, using the resource's path as a file system
 * path. ResourceManager.getManager picks this manager for any path that is not an http(s) URL.
 */
package de.evbenia.persistence.process;

import de.evbenia.persistence.entities.Resource;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/** Resources that are files of the file system (local or on the network). */
public class LocalFileResourceManager extends ResourceManager {

	public boolean exists(Resource r) {
		return new File(r.path).exists();
	}

	public InputStream getInputStream(Resource r) throws IOException {
		return new FileInputStream(r.path);
	}

	public OutputStream getOutputStream(Resource r) throws IOException {
		return new FileOutputStream(r.path);
	}

	public void mkdirs(Resource r) throws IOException {
		// Makes the folder that contains the resource, not the resource itself, so that it can be
		// written next. getAbsoluteFile gives a bare name such as a.jcmr a parent folder instead
		// of null.
		File dir = new File(r.path).getAbsoluteFile().getParentFile();
		if (!dir.isDirectory() && !dir.mkdirs())
			throw new IOException("Cannot create " + dir);
	}

	public boolean delete(Resource r) {
		return new File(r.path).delete();
	}

	public List<Resource> members(Resource r) throws IOException {
		String[] names = new File(r.path).list();
		// File.list returns null when the path is not a readable folder; an IOException reports
		// this, as the http manager also does.
		if (names == null)
			throw new IOException("Cannot list " + r.path);
		List<Resource> list = new ArrayList<>();
		for (String name : names)
			list.add(r.createResource(name));
		return list;
	}
}
