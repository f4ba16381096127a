// Stand-in for the host platform: a topic type.
package systems.pelviria.core;

import systems.pelviria.core.service.CoreService;

public class TopicType extends DMXType {

	public TopicType(CoreService dmx, long id, String uri, String name) {
		super(dmx, id, uri, "dmx.core.topic_type", name);
	}
}
