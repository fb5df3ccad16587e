package de.evbenia.workbench.ui.images;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.ui.system.ui.Image;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/** Simple class internally used for image related data
 * 	as well as access handling for "loading" an image.
 *
 * 
 */
public class ImageWrapper {

	/** current size of the image */
	public Dimension size = new Dimension();
	
	/** user chosen name by registration */
	public String fileName;
	
	/** file length */
	public int length;
	
	/** id corresponding to a resource */
	public int id;

	/** image in memory */
	public Image image;
	/**
	 * Set by the manager when a load task starts.
	 */
	public boolean loading;

	/** Image manager associated to this container */
	private final ImageManager mgr;
	
	/** List for registered async invocations */
	private Set<IImageTarget> requesters = new HashSet<IImageTarget>();

	/** Stores the id of an image file with the very same content,
	 * 	set while recreating the image list.
	 */
	public int substitute;
	

	public ImageWrapper(ImageManager mgr) {
		this.mgr = mgr;
	}
	
	/** Simple wrapper 
	 * 
	 * @param mgr
	 * @param id
	 * @param img
	 * @param fileName
	 * @param length
	 */
	public ImageWrapper(ImageManager mgr, int id, Image img, String fileName, int length) {
		this.mgr = mgr;
		this.id = id;
		this.size = img.getSize();
		this.fileName = fileName;
		this.length = length;
		this.image = img;
	}

	/** Internally required (de)serialization
	 */
	public void fillOutputStream(DataOutputStream out) throws IOException {
		// Record layout is id, width, height, name, length; readFromInputStream must keep this
		// order.
		out.writeInt(id);
		out.writeInt(size.width);
		out.writeInt(size.height);
		// writeUTF rejects null, so fileName must be set before saving.
		out.writeUTF(fileName);
		out.writeInt(length);
	}
	
	/** Internally required (de)serialization
	 */
	public void readFromInputStream(DataInputStream in) throws IOException {
		this.id = in.readInt();
		size.width = in.readInt();
		size.height = in.readInt();
		this.fileName = in.readUTF();
		this.length = in.readInt();
	}
	
	/** Copies size, length, image, loading state and requesters of the
	 * 	argument into this instance. The id and file name stay unchanged.
	 * 
	 * @param other
	 */
	public synchronized void update(ImageWrapper other) {
		// The size is copied so later changes to other's size do not affect this entry.
		this.size = other.size.getCopy();
		this.length = other.length;
		this.image = other.image;
		this.loading = other.loading;
		// Merged so that targets still waiting on other are notified when this entry loads.
		requesters.addAll(other.requesters);
	}


	public synchronized Dimension requestImage(IImageTarget target) {
		// The target is added before the request so an image already in memory notifies it too.
		// The returned size may be the listed size, not yet the loaded one.
		requesters.add(target);
		
		mgr.requestImage(this);
		
		/** there is the chance that image updates and cache is invalidated during return statement;
		 * 	however, that is not a problem when using a Copy */
		return size.getCopy();
	}
	
	/** called by manager*/
	synchronized void imageLoaded(Image image) {
		this.image = image;
		
		// Each target is notified once and removed.
		Iterator<IImageTarget> it = requesters.iterator();
		while (it.hasNext()) {
			IImageTarget listener = it.next();
			listener.imageLoaded();

			it.remove();
		}
	}
	
	/** loading process failed entirely */
	void loadingFailed() {
		// Waiting targets are dropped without notification.
		this.requesters.clear();
	}
	
}
