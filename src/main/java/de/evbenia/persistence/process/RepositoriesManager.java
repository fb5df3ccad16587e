package de.evbenia.persistence.process;

import de.evbenia.core.logging.Logger;
import de.evbenia.core.notification.EventType;
import de.evbenia.core.notification.Notifier;
import de.evbenia.core.utils.FileUtil;
import de.evbenia.persistence.entities.Repository;
import de.evbenia.persistence.policies.InstallDirStructurePolicy;
import de.evbenia.startup.I18NKeys;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The known repositories (oldest first), kept in {@code repositories.xml} of the user folder.
 * Locations files have the same format: {@code <repositories><repository name=".." url=".."/>...}.
 */
public class RepositoriesManager {

	/** The known repositories changed. */
	public static final EventType LOCATIONS_CHANGED = new EventType();

	private static final String REDIRECT = "redirect:";

	private final File file = InstallDirStructurePolicy.getDefault().getUserFile("repositories.xml");

	private final List<Repository> repositories = new ArrayList<>();

	/** Loads the known repositories; none when the file is missing. */
	public RepositoriesManager() {
		if (file.exists()) {
			try {
				repositories.addAll(read(file));
			} catch (Exception e) {
				Logger.showError(this, I18NKeys.loadLocationsProblem, e);
			}
		}
	}

	/** @return a copy of the known repositories, oldest first */
	public synchronized List<Repository> getRepositories() {
		return new ArrayList<>(repositories);
	}

	public synchronized void addRepository(Repository r) {
		repositories.add(r);
	}

	public synchronized void removeRepository(Repository r) {
		repositories.remove(r);
	}

	public void setDisplayName(Repository r, String name) {
		r.displayName = name;
	}

	/**
	 * Sets the url and the manager for it.
	 * @param url local path without {@code .jcmr}, or an http URL
	 * @param overwriteName whether the display name becomes the url's file name; an empty one always does
	 */
	public void initRepository(Repository r, String url, boolean overwriteName) {
		r.urlStr = url;
		r.manager = ResourceManager.getManager(url);
		if (overwriteName || r.displayName == null || r.displayName.isEmpty())
			r.displayName = FileUtil.getFileNameWithExtension(url);
	}

	/** @return the name without a {@code .jcmr} extension */
	public String getNameWOExtension(String name) {
		return name.toLowerCase().endsWith(".jcmr") ? name.substring(0, name.length() - 5) : name;
	}

	/** Replaces every {@code redirect:<file>} entry by the repositories of that locations file. */
	public synchronized void adaptRedirects() {
		for (int i = repositories.size() - 1; i >= 0; i--) {
			String url = repositories.get(i).urlStr;
			if (url != null && url.startsWith(REDIRECT)) {
				try {
					List<Repository> targets = read(new File(url.substring(REDIRECT.length())));
					repositories.remove(i);
					repositories.addAll(i, targets);
				} catch (Exception e) {
					Logger.showError(this, I18NKeys.loadLocationsProblem, e);
				}
			}
		}
	}

	/**
	 * Makes the known repository with the same url (or r, added when unknown) the newest one and saves.
	 * @return the recorded repository
	 */
	public Repository setMostRecent(Repository r) {
		synchronized (this) {
			for (Repository known : repositories)
				if (known.hasUrl() && known.urlStr.equals(r.urlStr))
					r = known;
			repositories.remove(r);
			repositories.add(r);
		}
		saveState();
		return r;
	}

	/** Writes the known repositories into the user folder. */
	public void saveState() {
		file.getParentFile().mkdirs();
		exportLocationsFile(getRepositories(), file.getPath());
	}

	/**
	 * Writes the repositories (all when the list is empty) into a locations file; the file is
	 * replaced at once, so other readers (e.g. a second workbench) never see it half written.
	 */
	public void exportLocationsFile(List<Repository> list, String fileName) {
		try {
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
			Element root = doc.createElement("repositories");
			doc.appendChild(root);
			for (Repository r : list.isEmpty() ? getRepositories() : list) {
				Element e = doc.createElement("repository");
				e.setAttribute("name", r.displayName != null ? r.displayName : "");
				if (r.hasUrl())
					e.setAttribute("url", r.urlStr);
				root.appendChild(e);
			}
			Transformer t = TransformerFactory.newInstance().newTransformer();
			t.setOutputProperty(OutputKeys.INDENT, "yes");
			File tmp = File.createTempFile("locations", ".tmp", new File(fileName).getAbsoluteFile().getParentFile());
			t.transform(new DOMSource(doc), new StreamResult(tmp));
			Files.move(tmp.toPath(), Path.of(fileName), StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.ATOMIC_MOVE);
		} catch (Exception e) {
			Logger.showError(this, I18NKeys.saveLocationsProblem, e);
		}
	}

	/** Adds the repositories of a locations file whose url is not known yet, saves and notifies {@link #LOCATIONS_CHANGED}. */
	public void importLocationsFile(String fileName) {
		try {
			List<Repository> list = read(new File(fileName));
			synchronized (this) {
				next: for (Repository r : list) {
					for (Repository known : repositories)
						if (r.hasUrl() && r.urlStr.equals(known.urlStr))
							continue next;
					repositories.add(r);
				}
			}
		} catch (Exception e) {
			Logger.showError(this, I18NKeys.loadLocationsProblem, e);
			return;
		}
		saveState();
		Notifier.notify(LOCATIONS_CHANGED);
	}

	private List<Repository> read(File f) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		NodeList nodes = factory.newDocumentBuilder().parse(f).getElementsByTagName("repository");
		List<Repository> list = new ArrayList<>();
		for (int i = 0; i < nodes.getLength(); i++) {
			Element e = (Element) nodes.item(i);
			Repository r = new Repository();
			r.displayName = e.getAttribute("name");
			if (!e.getAttribute("url").isEmpty())
				initRepository(r, e.getAttribute("url"), false);
			list.add(r);
		}
		return list;
	}
}
