package de.evbenia.environment;

import de.evbenia.persistence.policies.RepositoryStructurePolicy;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/** The opened repository with its user and its components. */
public class Environment {

	/** The structure of the opened repository. */
	public final RepositoryStructurePolicy policy;

	private final String userId;

	private final List<IApplicationComponent> components;

	/** @param userId the user working on the repository; null or empty means the system's user */
	public Environment(RepositoryStructurePolicy policy, String userId, List<IApplicationComponent> components) {
		this.policy = policy;
		this.userId = userId == null || userId.isEmpty() ? System.getProperty("user.name") : userId;
		this.components = new ArrayList<>(components);
		this.components.sort(Comparator.comparingDouble(IApplicationComponent::getPriorityLevel));
	}

	public String getUserId() {
		return userId;
	}

	/** @return the component with the id, or null */
	public IApplicationComponent getComponent(String id) {
		for (IApplicationComponent c : components)
			if (c.getId().equals(id))
				return c;
		return null;
	}

	/** @return a copy of the components, by ascending priority level */
	public List<IApplicationComponent> getComponents() {
		return new ArrayList<>(components);
	}
}
