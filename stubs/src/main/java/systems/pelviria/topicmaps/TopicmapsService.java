// Stand-in for the host platform: creates topicmaps of the registered topicmap types.
package systems.pelviria.topicmaps;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import systems.pelviria.core.RelatedTopic;
import systems.pelviria.core.Topic;
import systems.pelviria.core.model.topicmaps.ViewProps;
import systems.pelviria.core.service.CoreService;

public class TopicmapsService {

	private final CoreService dmx;
	private final Map<String, TopicmapType> topicmapTypes = new HashMap<>();

	public TopicmapsService(CoreService dmx) {
		this.dmx = dmx;
	}

	public void registerTopicmapType(TopicmapType topicmapType) {
		topicmapTypes.put(topicmapType.getUri(), topicmapType);
	}

	public Topic createTopicmap(String name, String topicmapTypeUri, ViewProps viewProps) {
		TopicmapType topicmapType = topicmapTypes.get(topicmapTypeUri);
		if (topicmapType == null) {
			throw new RuntimeException("Unknown topicmap type \"" + topicmapTypeUri + "\"");
		}
		Topic topicmapTopic = dmx.createTopic("dmx.topicmaps.topicmap", name);
		topicmapType.initTopicmapState(topicmapTopic, viewProps, dmx);
		return topicmapTopic;
	}

	/**
	 * The topicmaps in which the given topic is shown.
	 */
	public List<RelatedTopic> getTopicmapTopics(long topicId) {
		return dmx.getTopic(topicId).getRelatedTopics("dmx.topicmaps.topicmap_context", null, null,
				"dmx.topicmaps.topicmap");
	}
}
