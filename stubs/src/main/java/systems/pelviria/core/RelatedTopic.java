// Stand-in for the host platform: a stored topic as reached through one association.
package systems.pelviria.core;

public class RelatedTopic extends Topic {

	private final Assoc relatingAssoc;

	public RelatedTopic(Topic topic, Assoc relatingAssoc) {
		super(topic.dmx, topic.getId(), topic.getUri(), topic.getTypeUri(), topic.getSimpleValue(),
				topic.getChildTopics());
		this.relatingAssoc = relatingAssoc;
	}

	public Assoc getRelatingAssoc() {
		return relatingAssoc;
	}
}
