/*
 * Renders one table cell as a JSON object with uri, value and type keys. The value is either the
 * parent topic's own simple value, when no children were given and the topic's type equals the
 * column URI, or the children's simple values joined with ", ".
 */
package systems.pelviria.tableview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import systems.pelviria.core.JSONEnabled;
import systems.pelviria.core.RelatedTopic;
import systems.pelviria.core.Topic;

public class Column implements JSONEnabled {

	public String uri;
	public String value = "";
	public List<RelatedTopic> children = null;
	public String type = "column";
	public Topic parentTopic;

	public Column(Topic parentTopic, String childTypeUri, List<RelatedTopic> children) {
		this.uri = childTypeUri;
		this.parentTopic = parentTopic;
		// A null argument leaves children null, and toJSON takes that as the signal to show the
		// parent topic itself.
		if (children != null) this.children = children;
		
	}

	public JSONObject toJSON() {
		Map<String,Object> out = new HashMap<>();
		out.put("uri", this.uri);
		List<String> values = new ArrayList<>();
		// If children is null and the parent's type differs from uri, neither branch runs and the
		// "value" key is left out of the JSON.
		if (this.children == null && this.parentTopic.getTypeUri().equals(uri)) {
			out.put("value", this.parentTopic.getSimpleValue());
		} else if (this.children != null) {
			for (RelatedTopic t : this.children) {
				// Null entries are skipped: children [A, null, B] with values "x" and "y" give "x,
				// y", and an all-null list gives "".
				if (t != null) values.add(t.getSimpleValue().toString());
			}
			out.put("value", values.isEmpty() ? "" : String.join(", ", values));
		}
		out.put("type", this.type);
		try {
			return new JSONObject(out);
		} catch (JSONException ex) {
			throw new RuntimeException("Building Column failed", ex);
		}
	}

}
