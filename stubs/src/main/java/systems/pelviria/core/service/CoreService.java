// Stand-in for the host platform: the in-memory store of topics, types and associations.
package systems.pelviria.core.service;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import systems.pelviria.core.Assoc;
import systems.pelviria.core.ChildTopics;
import systems.pelviria.core.DMXType;
import systems.pelviria.core.RelatedTopic;
import systems.pelviria.core.Topic;
import systems.pelviria.core.TopicType;
import systems.pelviria.core.model.SimpleValue;
import systems.pelviria.core.model.TopicPlayerModel;

public class CoreService {

	private final Map<Long, Topic> topics = new LinkedHashMap<>();
	private final Map<Long, Assoc> assocs = new LinkedHashMap<>();
	private final ModelFactory mf = new ModelFactory();
	private long nextId = 1;

	public Topic getTopic(long id) {
		return topics.get(id);
	}

	public List<Topic> getTopicsByType(String typeUri) {
		List<Topic> result = new ArrayList<>();
		for (Topic topic : topics.values()) {
			if (topic.getTypeUri().equals(typeUri)) {
				result.add(topic);
			}
		}
		return result;
	}

	public TopicType getTopicType(String uri) {
		return (TopicType) getTopicByUri(uri);
	}

	public DMXType getAssocType(String uri) {
		return (DMXType) getTopicByUri(uri);
	}

	public Topic createTopic(String typeUri, Object value) {
		return store(new Topic(this, nextId++, "", typeUri, new SimpleValue(value), new ChildTopics()));
	}

	public TopicType createTopicType(String uri, String name, String dataTypeUri) {
		return createType(new TopicType(this, nextId++, uri, name), dataTypeUri);
	}

	public DMXType createAssocType(String uri, String name, String dataTypeUri) {
		return createType(new DMXType(this, nextId++, uri, "dmx.core.assoc_type", name), dataTypeUri);
	}

	public Assoc createAssoc(Assoc model) {
		assocs.put(nextId++, model);
		return model;
	}

	public ModelFactory getModelFactory() {
		return mf;
	}

	/**
	 * Called by Topic: the topics at the other end of the stored associations that match; null matches any.
	 */
	public List<RelatedTopic> getRelatedTopics(long topicId, String assocTypeUri, String myRoleTypeUri,
			String othersRoleTypeUri, String othersTopicTypeUri) {
		List<RelatedTopic> result = new ArrayList<>();
		for (Assoc assoc : assocs.values()) {
			for (TopicPlayerModel me : List.of(assoc.player1(), assoc.player2())) {
				if (me.topicId() != topicId) {
					continue;
				}
				TopicPlayerModel other = me == assoc.player1() ? assoc.player2() : assoc.player1();
				Topic topic = topics.get(other.topicId());
				if (matches(assocTypeUri, assoc.typeUri())
						&& matches(myRoleTypeUri, me.roleTypeUri()) && matches(othersRoleTypeUri, other.roleTypeUri())
						&& matches(othersTopicTypeUri, topic.getTypeUri())) {
					result.add(new RelatedTopic(topic, assoc));
				}
			}
		}
		return result;
	}

	/**
	 * Called by Topic: removes the topic and every association it plays in.
	 */
	public void deleteTopic(long id) {
		topics.remove(id);
		assocs.values().removeIf(assoc -> assoc.player1().topicId() == id || assoc.player2().topicId() == id);
	}

	private static boolean matches(String wanted, String actual) {
		return wanted == null || wanted.equals(actual);
	}

	private Topic getTopicByUri(String uri) {
		for (Topic topic : topics.values()) {
			if (topic.getUri().equals(uri)) {
				return topic;
			}
		}
		return null;
	}

	private <T extends Topic> T store(T topic) {
		topics.put(topic.getId(), topic);
		return topic;
	}

	private <T extends DMXType> T createType(T type, String dataTypeUri) {
		store(type);
		Topic dataType = getTopicByUri(dataTypeUri);
		if (dataType == null) {
			dataType = store(new Topic(this, nextId++, dataTypeUri, "dmx.core.data_type", new SimpleValue(dataTypeUri),
					new ChildTopics()));
		}
		createAssoc(mf.newAssocModel("dmx.core.composition", mf.newTopicPlayerModel(type.getId(), "dmx.core.parent"),
				mf.newTopicPlayerModel(dataType.getId(), "dmx.core.child")));
		return type;
	}
}
