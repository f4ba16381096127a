/*
 * Builds the cell listing the ids of the topicmaps that the topicmaps service reports for one
 * topic, under the fixed uri and type "topicmaps". getTopicmapIds queries the service on each
 * toJSON call, so the ids match the store when the cell is serialised, not when it is constructed.
 */
package systems.pelviria.tableview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import systems.pelviria.core.JSONEnabled;
import systems.pelviria.core.Topic;
import systems.pelviria.topicmaps.TopicmapsService;

/**
 * The cell listing the ids of the topicmaps in which the row's topic is shown.
 */
public class TopicmapsColumn implements JSONEnabled {

	private final Topic topic;
	private final TopicmapsService topicmapsService;

	public TopicmapsColumn(Topic topic, TopicmapsService topicmapsService) {
		this.topic = topic;
		this.topicmapsService = topicmapsService;
	}

	private List<Long> getTopicmapIds() {
		List<Long> ids = new ArrayList<>();
		// The tests expect a "dmx.topicmaps.topicmap_context" link from a map to the topic to put
		// that map's id in this list.
		for (Topic topicmap : topicmapsService.getTopicmapTopics(topic.getId())) {
			ids.add(topicmap.getId());
		}
		return ids;
	}

	@Override
	public JSONObject toJSON() {
		Map<String, Object> out = new HashMap<>();
		out.put("uri", "topicmaps");
		out.put("value", getTopicmapIds());
		out.put("type", "topicmaps");
		try {
			return new JSONObject(out);
		} catch (JSONException ex) {
			throw new RuntimeException("Building TopicmapsColumn failed", ex);
		}
	}

}
