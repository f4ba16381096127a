// Stand-in for the host platform: a topic that CoreService stores in memory.
package systems.pelviria.core;

import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import systems.pelviria.core.model.SimpleValue;
import systems.pelviria.core.service.CoreService;

public class Topic implements JSONEnabled {

	protected final CoreService dmx;
	private final long id;
	private final String uri;
	private final String typeUri;
	private final SimpleValue value;
	private final ChildTopics childTopics;

	public Topic(CoreService dmx, long id, String uri, String typeUri, SimpleValue value, ChildTopics childTopics) {
		this.dmx = dmx;
		this.id = id;
		this.uri = uri;
		this.typeUri = typeUri;
		this.value = value;
		this.childTopics = childTopics;
	}

	public long getId() {
		return id;
	}

	public String getUri() {
		return uri;
	}

	public String getTypeUri() {
		return typeUri;
	}

	public SimpleValue getSimpleValue() {
		return value;
	}

	public TopicType getType() {
		return dmx.getTopicType(typeUri);
	}

	public ChildTopics getChildTopics() {
		return childTopics;
	}

	public void loadChildTopics() {
		// children are held in memory: nothing to load
	}

	/**
	 * The topics at the other end of the stored associations that match; a null argument matches any.
	 */
	public List<RelatedTopic> getRelatedTopics(String assocTypeUri, String myRoleTypeUri, String othersRoleTypeUri,
			String othersTopicTypeUri) {
		return dmx.getRelatedTopics(id, assocTypeUri, myRoleTypeUri, othersRoleTypeUri, othersTopicTypeUri);
	}

	public RelatedTopic getRelatedTopic(String assocTypeUri, String myRoleTypeUri, String othersRoleTypeUri,
			String othersTopicTypeUri) {
		List<RelatedTopic> topics = getRelatedTopics(assocTypeUri, myRoleTypeUri, othersRoleTypeUri, othersTopicTypeUri);
		return topics.isEmpty() ? null : topics.get(0);
	}

	public void delete() {
		dmx.deleteTopic(id);
	}

	public JSONObject toJSON() {
		try {
			return new JSONObject(Map.of("id", id, "uri", uri, "typeUri", typeUri, "value", value.toString()));
		} catch (JSONException ex) {
			throw new RuntimeException("Building Topic JSON failed", ex);
		}
	}
}
