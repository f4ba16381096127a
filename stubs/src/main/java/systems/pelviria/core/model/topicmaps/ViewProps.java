// Stand-in for the host platform: the view properties a topicmap is created with.
package systems.pelviria.core.model.topicmaps;

import java.util.HashMap;
import java.util.Map;

public class ViewProps {

	private final Map<String, Object> props = new HashMap<>();

	public Object get(String key) {
		return props.get(key);
	}

	public ViewProps put(String key, Object value) {
		props.put(key, value);
		return this;
	}
}
