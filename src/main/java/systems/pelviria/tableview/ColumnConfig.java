/*
 * Describes one table column as JSON: the column type's id and label, the comp def URI under which
 * the table's configured type holds that column, and the URI of the column type's data type.
 * columnType may be a topic type or an assoc type, and parentType is only used to resolve the URI.
 */
package systems.pelviria.tableview;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import systems.pelviria.core.CompDef;
import systems.pelviria.core.DMXType;
import systems.pelviria.core.JSONEnabled;
import systems.pelviria.core.TopicType;
import systems.pelviria.core.model.SimpleValue;

public class ColumnConfig implements JSONEnabled {

	public Long id;
	public String uri;
	public SimpleValue value;
	public DMXType columnType;
	public DMXType parentType;

	/**
	 * id, uri and value are copied from columnType here, so later changes to the type do not show
	 * in this object.
	 */
	public ColumnConfig(TopicType parentType, DMXType columnType) {
        id  = columnType.getId();
        uri = columnType.getUri();
        value = columnType.getSimpleValue();
        this.columnType = columnType;
        this.parentType = parentType;
	}
	
	/**
	 * Returns the comp def URI of the parent type for the given child type URI,
	 * or the child type URI itself if no comp def matches.
	 */
	public String getColumnURI(String childTypeUri) {
		Collection<CompDef> compDefs = parentType.getCompDefs();
		// Linear scan in which the first comp def whose child type matches wins; the fallback
		// returns the argument unchanged.
		for (Iterator<CompDef> i = compDefs.iterator(); i.hasNext();) {
			CompDef compDef = i.next();
			if (compDef.getChildTypeUri().equals(childTypeUri)) return compDef.getCompDefUri();
		}
		return childTypeUri;
	}
	
	private String getDataTypeUri() {
		// Follows the composition association from the column type to its related data_type topic
		// and returns that topic's URI.
		return this.columnType
				.getRelatedTopic("dmx.core.composition", null, null, "dmx.core.data_type")
				.getUri();
	}
	
	public JSONObject toJSON() {
		Map<String,Object> out = new HashMap<String,Object>();
		out.put("id", this.id);
		// The output "uri" is the resolved comp def URI, so it can differ from the uri field.
		out.put("uri", getColumnURI(uri));
		out.put("value", this.value);
		out.put("dataTypeUri", getDataTypeUri());
		try {
			return new JSONObject(out);
		} catch (JSONException ex) {
			throw new RuntimeException("Building ColumnConfig failed", ex);
		}
	}	
}
