// Stand-in for the host platform: the child values of a topic or association, keyed by comp def URI.
package systems.pelviria.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChildTopics {

	private final Map<String, Object> values = new HashMap<>();

	public RelatedTopic getTopicOrNull(String compDefUri) {
		Object value = values.get(compDefUri);
		if (value instanceof List) {
			throw new RuntimeException("\"" + compDefUri + "\" holds many values");
		}
		return (RelatedTopic) value;
	}

	@SuppressWarnings("unchecked")
	public List<RelatedTopic> getTopicsOrNull(String compDefUri) {
		Object value = values.get(compDefUri);
		if (value instanceof Topic) {
			throw new RuntimeException("\"" + compDefUri + "\" holds one value");
		}
		return (List<RelatedTopic>) value;
	}

	public String getString(String compDefUri, String defaultValue) {
		Object value = values.get(compDefUri);
		if (value instanceof Topic) {
			value = ((Topic) value).getSimpleValue();
		}
		return value == null ? defaultValue : value.toString();
	}

	/**
	 * Sets one value: a topic, a list of topics, or a plain value.
	 */
	public ChildTopics set(String compDefUri, Object value) {
		values.put(compDefUri, value instanceof Topic ? new RelatedTopic((Topic) value, null) : value);
		return this;
	}

	@SuppressWarnings("unchecked")
	public ChildTopics add(String compDefUri, Topic topic) {
		((List<RelatedTopic>) values.computeIfAbsent(compDefUri, uri -> new ArrayList<RelatedTopic>()))
				.add(new RelatedTopic(topic, null));
		return this;
	}
}
