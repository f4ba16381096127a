// Stand-in for the host platform: one end of an association, a topic in a role.
package systems.pelviria.core.model;

public record TopicPlayerModel(long topicId, String roleTypeUri) {
}
