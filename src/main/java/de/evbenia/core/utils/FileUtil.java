package de.evbenia.core.utils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** Helpers for files and streams. */
public class FileUtil {

	/** Copies all of the input into the output; closes the input. */
	public static void copyData(OutputStream out, InputStream in) throws IOException {
		try (InputStream is = in) {
			is.transferTo(out);
		}
	}

	/** @return the file's name without folder and extension */
	public static String getFileName(String path) {
		String name = getFileNameWithExtension(path);
		int dot = name.lastIndexOf('.');
		return dot > 0 ? name.substring(0, dot) : name;
	}

	/** @return the file's name without folder */
	public static String getFileNameWithExtension(String path) {
		return new File(path).getName();
	}
}
