// Stand-in for the host platform: makes the models that CoreService stores.
package systems.pelviria.core.service;

import systems.pelviria.core.Assoc;
import systems.pelviria.core.ChildTopics;
import systems.pelviria.core.model.TopicPlayerModel;
import systems.pelviria.core.model.topicmaps.ViewProps;

public class ModelFactory {

	public Assoc newAssocModel(String typeUri, TopicPlayerModel player1, TopicPlayerModel player2) {
		return newAssocModel(typeUri, player1, player2, newChildTopicsModel());
	}

	public Assoc newAssocModel(String typeUri, TopicPlayerModel player1, TopicPlayerModel player2,
			ChildTopics childTopics) {
		return new Assoc(typeUri, player1, player2, childTopics);
	}

	public TopicPlayerModel newTopicPlayerModel(long topicId, String roleTypeUri) {
		return new TopicPlayerModel(topicId, roleTypeUri);
	}

	public ChildTopics newChildTopicsModel() {
		return new ChildTopics();
	}

	public ViewProps newViewProps() {
		return new ViewProps();
	}
}
