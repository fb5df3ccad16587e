package de.evbenia.workbench.ui.images;

import de.evbenia.core.graphics.Dimension;
import de.evbenia.core.jobs.ExecutionEngine;
import de.evbenia.core.jobs.Task;
import de.evbenia.core.logging.I18NMessage;
import de.evbenia.core.logging.Logger;
import de.evbenia.core.logging.Message;
import de.evbenia.core.ui.system.ui.Image;
import de.evbenia.core.utils.FileUtil;
import de.evbenia.environment.Environment;
import de.evbenia.environment.IApplicationComponent;
import de.evbenia.persistence.entities.Resource;
import de.evbenia.workbench.I18NKeys;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.imageio.ImageIO;

/** De-/serialization and provider service for  managing images. 
 * 	
 * 	Other components requiring images access the manager by its 
 * 	id and get images by {@code getImage} and {@code ImageWrapper.requestImage}.
 * 
 * 	Although each image does store the size an image, it must be synchronized with
 * 	the list file. Thus, we request each image from a resource in its entire and
 * 	update the image list file!
 * 
 * 	For loading images from a requester, a post-event like mechanism
 * 	is used for providing async behavior.
 */
public class ImageManager implements IApplicationComponent {

	/** Environment belonging to this instance */
	private Environment env;

	/** List of available id/image pairs */
	private final Map<Integer, ImageWrapper> images = new HashMap<Integer, ImageWrapper>();

	/** List of available file name/image pairs */
	private final Map<String, ImageWrapper> byName = new HashMap<String, ImageWrapper>();
	
	/** temporal images created during (de)serialization */
	private final Map<Integer, ImageWrapper> tempImages = new HashMap<Integer, ImageWrapper>();
	
	
	public ImageManager() {}

	@Override
	public String getId() {
		return "ImageManager";
	}

	@Override
	public double getPriorityLevel() {
		return 10.9;
	}

	@Override
	public void initialize(Environment env) {
		this.env = env;
	}

	/**
	 * The list is read by an async task, so getImage can return null until the task has run.
	 */
	@Override
	public void start() throws Exception {

		/** Asynchronously get all image information from their separate list file. */
		ExecutionEngine.execute(new Task() {

			@Override
			public void execute() {
				Resource imageList = env.policy.getImageLocation().createResource("imageList.dat");
				try {
					DataInputStream is = new DataInputStream(imageList.getInputStream());

					// Records are read until EOFException, the normal end. A truncated record is
					// not added. Any other failure rebuilds the list from the image files.
					while(true) {
						ImageWrapper image = new ImageWrapper(ImageManager.this);
						image.readFromInputStream(is);

						images.put(image.id, image);
						if(image.fileName != null && !image.fileName.isEmpty()) 
							byName.put(image.fileName, image);
					}
				} catch (EOFException e){ 
					/** expected result */
				}catch (Exception e) {
					/** file does not exist or some other problem; try to recover */
					createImageList();
				}
			}
		});
	}

	private void saveImageList() {
		// With no images, nothing is written, so an existing list file stays as it is.
		if(images.isEmpty()) return;
		try {
			Resource imageList = env.policy.getImageLocation().createResource("imageList.dat");
			imageList.mkdirs();

			DataOutputStream out = new DataOutputStream(imageList.getOutputStream());

			// Records are written in map order; each one must be readable by readFromInputStream.
			for (ImageWrapper image : images.values())
				image.fillOutputStream(out);

			out.close();
		} catch (IOException e) {
			Logger.showError(this, I18NKeys.imageManagerSaveProblem, e);
		}		
	}

	@Override
	public void dispose() {}  /** resources are directly written */

	/** Registers a new file chosen by the user for storing images. If this image is found in
	 * 	another resource, that one is used without further processing.
	 * 
	 * @return id of the registered image
	 * */
	public int newImage(String fName) {
		// Stays 0 if reading, decoding or writing fails. createNextId never returns 0.
		int id = 0;
		try {
			/** check for all properties first because some formats throw an exception while
			 * 	creating image with their reader - so the image must be known to be functional! */
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The whole file is held in memory so the same bytes are decoded, compared and
			// written.
			FileUtil.copyData(bos, new FileInputStream(fName));
			byte[] bytes = bos.toByteArray();
			fName = FileUtil.getFileNameWithExtension(fName);
			ByteArrayInputStream in = new ByteArrayInputStream(bytes);
			// Decoding happens before any map changes, so an unreadable format throws before
			// anything is registered.
			Image img = new Image(in);

			ImageWrapper wrapper = new ImageWrapper(this, 0, img, fName, bytes.length);

			// Same name and identical content returns the existing id without writing anything.
			ImageWrapper candidate = byName.get(fName);
			if(checkCandidate(candidate, img.getSize(), bytes))
				return candidate.id;

			// Identical content under another name renames that entry and persists the list; no
			// new file is written.
			for (ImageWrapper scanned : images.values()) {
				if(checkCandidate(scanned, img.getSize(), bytes)) {
					scanned.fileName = fName;
					saveImageList();
					return scanned.id;
				}
			}

			/** add new entry to image list/map */
			if(candidate != null && Logger.logMessage(Message.createConfirmMessage(I18NKeys.imageManagerNameExist))) {
				// The name exists with different content and the user confirmed: the old entry
				// takes the new data and keeps its id and file.
				candidate.update(wrapper);
				wrapper = candidate;
				id = wrapper.id;
			}else { 
				// Otherwise the image gets a new random id, even if the name is already taken.
				wrapper.id = (id = createNextId());
				images.put(id, wrapper);
			}

			/** Write image into file */
			in.reset();
			// in was reset to the start because decoding already consumed it.
			Resource file = env.policy.getImageLocation().createResource(id + ".image");
			file.mkdirs();
			OutputStream out = file.getOutputStream();
			FileUtil.copyData(out, in);
			out.close();

			saveImageList();
		} catch (IOException e) {
			Logger.showError(this, I18NKeys.imageManagerRegisterProblem, e);			
		} 

		return id;
	}

	/** Checks whether the candidate's stored image has the given size and
	 * 	content; loads the candidate's image if not yet present.
	 */
	private boolean checkCandidate(ImageWrapper candidate, Dimension size, byte[] bytes) {
		// Size and length are compared first so the stored file is read only for plausible
		// matches.
		if(candidate != null && candidate.size.equals(size) && candidate.length == bytes.length) {
			Resource file = env.policy.getImageLocation().createResource(candidate.id + ".image");
			// A null result (read failure) never equals bytes, so the candidate is rejected.
			byte[] storedBytes = getBytes(file);
								
			if(Arrays.equals(bytes, storedBytes)) {
				// A decode failure here is ignored; the match still counts.
				if(candidate.image == null) 
					try {
						candidate.image = new Image(new ByteArrayInputStream(storedBytes));
					} catch (IOException e) {}						
				return true;
			}
		}
		
		return false;
	}

	/** Returns the image info object with the given id, falling back
	 * 	to the temporal images.
	 */
	public ImageWrapper getImage(int id) {
		ImageWrapper wrapper = images.get(id);

		if(wrapper == null) 
			wrapper = tempImages.get(id);

		return wrapper;
	}

	/** Creates a task which completely loads the image associated
	 * 	to the given image info, unless it is already loaded or loading.
	 */
	synchronized void requestImage(final ImageWrapper image) {
		// If the image is already in memory, targets are notified at once on the calling thread.
		if(image.image != null) {
			image.imageLoaded(image.image);
			return;
		}
		
		// The loading flag keeps a second task from starting; targets added meanwhile are served
		// by the running task.
		if(!image.loading) {
			image.loading = true;

			ExecutionEngine.execute(new Task() {
				@Override
				public void execute() {
					try {
						InputStream in = env.policy.getImageLocation().createResource(image.id + ".image").getInputStream();
						boolean changed = false;
						// Stored length and size are corrected from the actual file, and the list
						// is rewritten only if either differs.
						if(image.length != in.available()) {
							image.length = in.available();
							changed = true;
						}

						Image img = new Image(in);
						Dimension size = img.getSize();

						if(!image.size.equals(size)) {
							image.size = size;
							changed = true;
						}
						if(changed) saveImageList();

						image.imageLoaded(img);

						return;
					} catch (FileNotFoundException e) {
						/** missing file: loading fails */
					}catch (IOException e) {
						Logger.showMessage(new I18NMessage(I18NKeys.imageManagerLoadProblem, 
								e, image.id, image.fileName));					
					}

					// Reached only after an exception. A missing file fails silently, other IO
					// errors are shown. Waiting targets are dropped without notice.
					image.loadingFailed();
				}				
			});
		}
	}

	/** Creates a random id for newly added elements
	 * 
	 * @return random and non-existing id
	 */
	private Integer createNextId() {
		// The range is 1 to 10000, because Math.random is in [0,1). Only ids in images are
		// checked.
		Integer id = (int) (1 + Math.random() * 10000);

		Set<Integer> ids = images.keySet();
		while(ids.contains(id)) {
			id = (int) (1 + Math.random() * 10000);
		}

		return id;
	}

	/** If image list is damaged or not present, handling creates them
	 * 	using all image files within the location having simply an integer
	 * 	file name - it is not possible to set the name of the file in that
	 * 	case.
	 */
	private void createImageList() {
		List<Resource> files = null;
		// Keeps the bytes of scanned files so duplicates can be compared after a file has been
		// deleted.
		Map<Integer, byte[]> data = new HashMap<Integer, byte[]>(); // necessary because of deleting files

		try {
			files = env.policy.getImageLocation().members();
		} catch (IOException e) {}


		if(files != null) {
			for (Resource file : files) {
				String name = file.getName();
				int id = 0;
				try {
					// The id comes from the base name, e.g. "42.image" gives 42. Non-numeric names
					// are skipped.
					id = Integer.parseInt(FileUtil.getFileName(name));
				}catch (NumberFormatException e) {
					/** no image representation */
					continue;
				}

				try {
					byte[] bytes = getBytes(file);
					ByteArrayInputStream bin = new ByteArrayInputStream(bytes);

					// Decoded through ImageIO.
					Image img = new Image(ImageIO.read(bin));
					ImageWrapper wrapper = new ImageWrapper(this, id, img, "", bytes.length);

					/** evaluate double images */
					boolean doubleImage = false;
					for (Integer otherId : data.keySet()) {
						byte[] otherBytes = data.get(otherId);
						// Duplicate content: the later file is deleted and its wrapper goes to
						// tempImages with substitute set to the earlier id, so getImage still
						// resolves the old id.
						if(Arrays.equals(bytes, otherBytes)) {
							tempImages.put(id, wrapper);
							wrapper.substitute = otherId;
							file.delete();
							doubleImage = true;
							break;
						}
					}
					// Added even for duplicates, so later files are compared against them too.
					data.put(id, bytes);

					if(!doubleImage) {
						images.put(id, wrapper);
					}
				} catch (IOException e) {}
			}


			// Saved only if the location could be listed. Entries get empty names, which are not
			// added to byName on reload.
			saveImageList();
		}
	}


	/** Returns the byte content of a resource or null if no actual reading
	 * 	operation could be executed successfully.
	 * 
	 * @param file
	 * @return byte array of given resource
	 */
	private byte[] getBytes(Resource file) {
		InputStream is = null;
		try{
			is = file.getInputStream();
			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			FileUtil.copyData(bos, is);
			is.close();
			return bos.toByteArray();
		}catch (IOException e) {
			return null;
		}		
	}
}
