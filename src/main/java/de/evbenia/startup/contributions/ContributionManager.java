/*
 * Keeps one lazily built registry of what every de/evbenia/startup.xml on the class path
 * contributes. getDefault creates it and runs read once; read walks each file's top-level elements
 * and sorts them by tag name into the maps and lists below. Services are instantiated while
 * reading, but components are kept as class names until createComponents. aboutToClose then
 * disposes the components made by the last createComponents call and stops the services.
 */
package de.evbenia.startup.contributions;

import de.evbenia.core.commands.CommandType;
import de.evbenia.core.commands.ICommandProvider;
import de.evbenia.core.services.IApplicationService;
import de.evbenia.core.utils.InternalError;
import de.evbenia.environment.IApplicationComponent;

import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Reads every {@code de/evbenia/startup.xml} of the class path: menus (merged by id), icon bars,
 * views, dialogs, services and environment components.
 */
public class ContributionManager {
	private static ContributionManager instance;

	/**
	 * Ordered by each id's first appearance, so getMenus lists menus in the order the files first
	 * named them.
	 */
	private final Map<String, MenuContribution> menus = new LinkedHashMap<>();
	private final List<IconBarContribution> iconbars = new ArrayList<>();
	private final Map<String, ViewContribution> views = new LinkedHashMap<>();
	private final Map<String, DialogContribution> dialogs = new LinkedHashMap<>();
	private final List<IApplicationService> services = new ArrayList<>();
	private final List<String> componentClasses = new ArrayList<>();
	/**
	 * Not final because createComponents replaces it; until then it is empty and aboutToClose
	 * disposes nothing.
	 */
	private List<IApplicationComponent> components = new ArrayList<>();

	public static synchronized ContributionManager getDefault() {
		if (instance == null) {
			instance = new ContributionManager();
			instance.read();
		}
		return instance;
	}

	private void read() {
		try {
			// getResources yields a match from every class path entry, so several bundles can each
			// contribute a file.
			for (URL url : Collections.list(getClass().getClassLoader().getResources("de/evbenia/startup.xml"))) {
				Element root = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(url.toString()).getDocumentElement();
				// The URL string labels the bundle; loadClass uses it only in its error message.
				String bundle = url.toString();
				for (Element e : children(root)) {
					// Tags without a case are skipped.
					switch (e.getTagName()) {
					case "menu":
						// Same id in several files merges: if file A gives menu "file" two entries
						// and file B gives it one, the menu holds three, A's first.
						MenuContribution menu = menus.computeIfAbsent(e.getAttribute("id"), id -> new MenuContribution());
						menu.id = e.getAttribute("id");
						// A later file's provider replaces an earlier one; without the attribute,
						// the earlier provider is kept.
						menu.entryProvider = provider(e, bundle, menu.entryProvider);
						readEntries(e, menu.entries, bundle);
						break;
					case "iconbar":
						IconBarContribution bar = new IconBarContribution();
						// Every child element becomes an icon, whatever its tag name.
						for (Element i : children(e)) {
							IconDescription icon = new IconDescription();
							icon.hover = i.getAttribute("hover");
							icon.thover = attr(i, "thover");
							// Unlike menu entries, an icon always gets a CommandType, even without
							// a command attribute.
							icon.command = new CommandType(i.getAttribute("command"));
							icon.params = attr(i, "params");
							icon.image = i.getAttribute("image");
							icon.disabledImage = attr(i, "disabledImage");
							icon.iconClass = attr(i, "iconClass");
							icon.style = style(i);
							icon.entryProvider = provider(i, bundle, null);
							bar.icons.add(icon);
						}
						iconbars.add(bar);
						break;
					case "view":
						ViewContribution view = new ViewContribution();
						view.bundle = bundle;
						view.clazz = e.getAttribute("class");
						// put means a later file's view under the same id replaces the earlier
						// one; dialogs below behave the same.
						views.put(e.getAttribute("id"), view);
						break;
					case "dialog":
						DialogContribution dialog = new DialogContribution();
						dialog.bundle = bundle;
						dialog.clazz = e.getAttribute("class");
						dialogs.put(e.getAttribute("id"), dialog);
						break;
					case "service":
						// A class that is not an IApplicationService fails the cast here, and the
						// catch below turns that into an InternalError.
						services.add((IApplicationService) loadClass(bundle, e.getAttribute("class")));
						break;
					case "component":
						componentClasses.add(e.getAttribute("class"));
						break;
					}
				}
			}
		} catch (InternalError e) {
			// Rethrown as is, so loadClass's message is not wrapped a second time.
			throw e;
		} catch (Exception e) {
			// Parser, I/O, bad style numbers and failed casts all end here.
			throw new InternalError("Cannot read the contributions: " + e);
		}
	}

	/**
	 * Recurses into each entry's children, so sub menus nest to any depth; tag names are not
	 * checked.
	 */
	private void readEntries(Element parent, List<EntryDescription> entries, String bundle) {
		for (Element e : children(parent)) {
			EntryDescription entry = new EntryDescription();
			entry.id = e.getAttribute("id");
			entry.type = attr(e, "type");
			// Null when absent, as for separators and sub menus.
			entry.command = e.hasAttribute("command") ? new CommandType(e.getAttribute("command")) : null;
			entry.params = attr(e, "params");
			entry.style = style(e);
			entry.entryProvider = provider(e, bundle, null);
			readEntries(e, entry.entries, bundle);
			entries.add(entry);
		}
	}

	/**
	 * Keeps only direct element children, dropping whitespace text and comment nodes.
	 */
	private static List<Element> children(Element e) {
		List<Element> list = new ArrayList<>();
		NodeList nodes = e.getChildNodes();
		for (int i = 0; i < nodes.getLength(); i++)
			if (nodes.item(i).getNodeType() == Node.ELEMENT_NODE)
				list.add((Element) nodes.item(i));
		return list;
	}

	/**
	 * Gives null instead of the empty string getAttribute returns for a missing attribute.
	 */
	private static String attr(Element e, String name) {
		return e.hasAttribute(name) ? e.getAttribute(name) : null;
	}

	/**
	 * style="3" gives 3; a non-numeric value throws NumberFormatException, which read wraps.
	 */
	private static int style(Element e) {
		return e.hasAttribute("style") ? Integer.parseInt(e.getAttribute("style")) : 0;
	}

	/**
	 * Each call with the attribute creates a new provider instance.
	 */
	private ICommandProvider provider(Element e, String bundle, ICommandProvider dflt) {
		return e.hasAttribute("provider") ? (ICommandProvider) loadClass(bundle, e.getAttribute("provider")) : dflt;
	}

	public List<MenuContribution> getMenus() {
		// A copy of the list, but the MenuContribution objects are shared.
		return new ArrayList<>(menus.values());
	}

	public List<IconBarContribution> getIconbars() {
		// Returns the live list, not a copy.
		return iconbars;
	}

	/** @return the view contributed under the id, or null */
	public ViewContribution getView(String id) {
		return views.get(id);
	}

	/** @return the dialog contributed under the id, or null */
	public DialogContribution getDialog(String id) {
		return dialogs.get(id);
	}

	public List<IApplicationService> getServices() {
		return services;
	}

	/** @return new instances of the contributed components, remembered for {@link #aboutToClose()} */
	public List<IApplicationComponent> createComponents() {
		// Each call makes fresh instances and forgets the earlier list.
		components = new ArrayList<>();
		for (String clazz : componentClasses)
			components.add((IApplicationComponent) loadClass(null, clazz));
		return components;
	}

	/** @return a new instance of the bundle's class */
	public Object loadClass(String bundle, String clazz) {
		try {
			// Needs a no-argument constructor; the bundle plays no part in finding the class.
			return Class.forName(clazz).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new InternalError("Cannot load class " + clazz + " of " + bundle + ": " + e);
		}
	}

	/**
	 * Disposes the components, then stops the services; a component may veto with a
	 * DontCloseException.
	 */
	public void aboutToClose() {
		// Components are handled before services, each in the order it was added.
		for (IApplicationComponent c : components)
			c.dispose();
		for (IApplicationService s : services)
			s.stop();
	}
}
