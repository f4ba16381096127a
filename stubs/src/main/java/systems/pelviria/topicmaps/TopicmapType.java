// Stand-in for the host platform: a kind of topicmap, registered with TopicmapsService.
package systems.pelviria.topicmaps;

import systems.pelviria.core.Topic;
import systems.pelviria.core.model.topicmaps.ViewProps;
import systems.pelviria.core.service.CoreService;

public interface TopicmapType {

	String getUri();

	void initTopicmapState(Topic topicmapTopic, ViewProps viewProps, CoreService dmx);
}
