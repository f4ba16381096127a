/*
 * Wraps one topicmap topic as the JSON object {id, value}, with the simple value as a string, e.g.
 * {"id":7,"value":"Books"}; a JSONException while building it is rethrown as a RuntimeException.
 */
package systems.pelviria.tableview;

import java.util.HashMap;
import java.util.Map;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import systems.pelviria.core.JSONEnabled;
import systems.pelviria.core.Topic;

/**
 * One topicmap topic of the table view model.
 */
public class Topicmap implements JSONEnabled {

	private final Topic topicmap;

	public Topicmap(Topic topicmap) {
		this.topicmap = topicmap;
	}

	@Override
	public JSONObject toJSON() {
		Map<String, Object> out = new HashMap<>();
		out.put("id", topicmap.getId());
		out.put("value", topicmap.getSimpleValue().toString());
		try {
			return new JSONObject(out);
		} catch (JSONException ex) {
			throw new RuntimeException("Building Topicmap failed", ex);
		}
	}

}
