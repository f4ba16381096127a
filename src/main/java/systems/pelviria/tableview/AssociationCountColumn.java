/*
 * Builds one JSON table cell that counts the topics related to a topic through one association
 * type, tagged "associationCount". The count is fetched from the topic again on each toJSON call,
 * not at construction.
 */
package systems.pelviria.tableview;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import systems.pelviria.core.JSONEnabled;
import systems.pelviria.core.Topic;

public class AssociationCountColumn implements JSONEnabled {
	
	public final String typeUri;
	private final Topic topic;
	
	public AssociationCountColumn(Topic topic, String typeUri) {
		this.typeUri = typeUri;
		this.topic = topic;
	}
	
	/**
	 * Passes typeUri as the first filter and null for the other three, then returns the size of
	 * the list as an Integer.
	 */
	private Integer getCountForTypeUri() {
		return topic.getRelatedTopics(typeUri, null, null, null).size();
	}

	@Override
	public JSONObject toJSON() {
		Map<String, Object> out = new HashMap<>();
		out.put("uri", typeUri);
		out.put("value", getCountForTypeUri());
		out.put("type", "associationCount");
		try {
			return new JSONObject(out);
		} catch (JSONException ex) {
			throw new RuntimeException("Building AssociationCountColumn failed", ex);
		}
	}

}
