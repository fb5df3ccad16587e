package de.evbenia.workbench.ui.images;

/** Interface for user having registered to the image service.
 * 
 * 
 */
public interface IImageTarget {
	
	/**
	 * Called once per request after the image is in memory; the target is then removed and must
	 * request again.
	 */
	public void imageLoaded();
}
