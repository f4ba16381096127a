// Stand-in for the host platform: an association of a type between two topic players, with child values.
package systems.pelviria.core;

import systems.pelviria.core.model.TopicPlayerModel;

public record Assoc(String typeUri, TopicPlayerModel player1, TopicPlayerModel player2, ChildTopics childTopics) {

	public ChildTopics getChildTopics() {
		return childTopics;
	}
}
