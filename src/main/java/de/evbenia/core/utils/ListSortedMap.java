package de.evbenia.core.utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** A map that keeps the order in which its keys were put. */
public class ListSortedMap<K, V> extends LinkedHashMap<K, V> {
	public List<K> keyList() {
		return new ArrayList<>(keySet());
	}
}
