/*
 * Bundles a table's config, its topicmaps and its rows into one JSON object with the keys config,
 * topicmaps and entries. Each part is produced by its own toJSON, through DMXUtils.toJSONArray for
 * the lists.
 */
package systems.pelviria.tableview;

import java.util.List;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import systems.pelviria.core.JSONEnabled;
import systems.pelviria.core.util.DMXUtils;

/**
 * Table view model, consisting of the table configuration, the topicmaps
 * and the row data.
 */

public class TableviewModel implements JSONEnabled {
	TableviewConfig config = null;
	List<Row> entries = null;
	JSONObject json = null;
	List<Topicmap> topicmaps = null;
	

	/**
	 * The given lists are kept by reference.
	 */
	public TableviewModel(TableviewConfig config, List<Row> data, List<Topicmap> topicmaps) {
		this.config = config;
		this.entries = data;
		this.topicmaps = topicmaps;
	}

	public JSONObject toJSON() {
		// A new object is built on every call, so config.toJSON runs its queries again each time.
		json = new JSONObject();
		try {
			json
				.put("config", this.config.toJSON())
				.put("topicmaps", DMXUtils.toJSONArray(this.topicmaps))
				.put("entries", DMXUtils.toJSONArray(this.entries));
		} catch (JSONException ex) {
			throw new RuntimeException("Building TableviewModel failed", ex);
		}
		return json;
	}
}
