package de.evbenia.persistence.policies;

import de.evbenia.persistence.entities.Repository;
import de.evbenia.persistence.entities.Resource;
import de.evbenia.persistence.process.ResourceManager;

/** Where the parts of a repository lie: {@code <url>.jcmr} and the folder {@code <url>_images}. */
public class RepositoryStructurePolicy {

	public final Repository repository;

	public RepositoryStructurePolicy(Repository repository) {
		this.repository = repository;
	}

	/** @return the display name of the repository */
	public String getName() {
		return repository.displayName;
	}

	/** @return the folder of the repository's images */
	public Resource getImageLocation() {
		return resource(repository, "_images");
	}

	/** @return the repository's {@code .jcmr} file */
	public static Resource getAppJcmrResource(Repository repository) {
		return resource(repository, ".jcmr");
	}

	private static Resource resource(Repository r, String suffix) {
		String path = r.urlStr + suffix;
		return r.manager != null ? new Resource(r, path) : ResourceManager.createResource(path);
	}
}
