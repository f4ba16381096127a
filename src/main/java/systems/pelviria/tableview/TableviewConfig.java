package systems.pelviria.tableview;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import systems.pelviria.core.Assoc;
import systems.pelviria.core.CompDef;
import systems.pelviria.core.DMXType;
import systems.pelviria.core.JSONEnabled;
import systems.pelviria.core.RelatedTopic;
import systems.pelviria.core.Topic;
import systems.pelviria.core.TopicType;
import systems.pelviria.core.service.CoreService;
import systems.pelviria.core.util.DMXUtils;

/**
 * Contains the configuration of a table view.
 */

public class TableviewConfig implements JSONEnabled {
	JSONObject json = null;
	public Topic tableView = null;
	private CoreService dmx;
	private Logger logger = Logger.getLogger(getClass().getName());

	public TableviewConfig(Topic topic, CoreService dmx) {
		// Only topicmap and table view topics are accepted; anything else throws, so every other
		// method can rely on tableView and dmx being set.
		if (topic.getTypeUri().equals("dmx.topicmaps.topicmap") || topic.getTypeUri().equals("dmx.tableview")) {
			this.tableView = topic;
			this.dmx = dmx;
		} else {
			throw new RuntimeException("Creating TableViewConfiguration failed - Unsupported topic type");
		}
	}

	/**
	 * Returns null when there is no table_topic_type relation or the related topic is not a topic
	 * type; toJSON and the column methods need a configured type.
	 */
	public TopicType getConfiguredType() {
		Topic t = this.tableView.getRelatedTopic("dmx.tableview.table_topic_type", null, null, null);
		if (t != null && t.getTypeUri().equals("dmx.core.topic_type")) {
			return this.dmx.getTopicType(t.getUri());
		}

		return null;
	}

	/**
	 * Gets the comp def URIs of the visible topic type columns of this table view.
	 * @return
	 */
	public List<String> getVisibleColumnsCompDefURIs() {
		List<RelatedTopic> columns = getVisibleColumnsForTopicTypes();
		List<String> compDefURIs = new ArrayList<>();
		for (RelatedTopic column : columns) {
			// An entry is null when the column type is neither a child of the configured type nor
			// that type itself; order follows the related topics, not the stored positions.
			compDefURIs.add(getCompDefUri(getConfiguredType(), column.getUri()));
		}
		return compDefURIs;
	}
	
	/**
	 * The first matching comp def wins; a column for the configured type itself maps to its own
	 * URI, and anything else yields null.
	 */
	public String getCompDefUri(TopicType type, String childTypeUri) {
		Collection<CompDef> compDefs = type.getCompDefs();
		for (Iterator<CompDef> i = compDefs.iterator(); i.hasNext();) {
			CompDef compDef = i.next();
			if (compDef.getChildTypeUri().equals(childTypeUri)) return compDef.getCompDefUri();
		}
		// Check whether type.uri is childTypeUri
		if (type.getUri().equals(childTypeUri)) {
			return childTypeUri;
		} else {
			return null;
		}
	}

	public List<RelatedTopic> getVisibleColumnsForTopicTypes() {
		return this.tableView.getRelatedTopics("dmx.tableview.table_column", null, null,
				"dmx.core.topic_type");
	}
	
	public List<RelatedTopic> getVisibleColumnsForAssocTypes() {
		return this.tableView.getRelatedTopics("dmx.tableview.table_column", null, null,
				"dmx.core.assoc_type");
	}


	/**
	 * Converts column type topics to column configs.
	 *
	 * @param columnTypeTopics The type topics of the requested columns
	 * @return The column configs
	 */
	private List<ColumnConfig> replaceWithColumnConfigs(List<RelatedTopic> columnTypeTopics) {
		List<ColumnConfig> columnConfigs = new ArrayList<>();
		for (RelatedTopic related : columnTypeTopics) {
			// Types other than topic types and association types are dropped without a config or a
			// log entry.
			if (related.getTypeUri().equals("dmx.core.topic_type")) {
				DMXType type = this.dmx.getTopicType(related.getUri());
				columnConfigs.add(new ColumnConfig(getConfiguredType(), type));
			} else if (related.getTypeUri().equals("dmx.core.assoc_type")) {
				DMXType type = this.dmx.getAssocType(related.getUri());
				columnConfigs.add(new ColumnConfig(getConfiguredType(), type));
			}
		}
		return columnConfigs;
	}
	
	private List<ColumnConfig> getColumnConfigs() {		
		List<RelatedTopic> visibleColumnTypes = getVisibleColumnsForTopicTypes();
		// Topic-type and association-type columns are merged before sorting so that one position
		// sequence orders both kinds together.
		visibleColumnTypes.addAll(this.getVisibleColumnsForAssocTypes());

		sortColumnsByVisiblePositionAscending(visibleColumnTypes);
		return replaceWithColumnConfigs(visibleColumnTypes);
	}
	
	public String getName() {
		return tableView.getSimpleValue().toString();
	}
	
	/**
	 * Rebuilt on every call, so changes to the table view show up; JSONException is rethrown
	 * unchecked.
	 */
	public JSONObject toJSON() {
		json = new JSONObject();
		String title = tableView.getSimpleValue().toString();
		try {
			json
			
			// Title/Name of the table view
			.put("title", title == null ? "" : title)
			.put("id", this.tableView.getId())
			
			// The topic type for which this table view is configured
			.put("type", this.getConfiguredType().toJSON())
			
			// The column definition
			.put("columns", DMXUtils.toJSONArray(getColumnConfigs()));
			
		} catch (JSONException ex) {
			throw new RuntimeException("Building TableViewConfiguration failed", ex);
		}
		return json;
	}
	
	

    /**
     * Sorts in place by the position stored on each table_column association, read as a string and
     * parsed as an integer, e.g. 10, 20, 30; a non-numeric position throws NumberFormatException.
     * Columns without a position come first; equal positions keep their order.
     */
    private void sortColumnsByVisiblePositionAscending(List<? extends RelatedTopic> topics) {
        Collections.sort(topics, new Comparator<RelatedTopic>() {
            @Override
            public int compare(RelatedTopic t1, RelatedTopic t2) {
                Assoc one = t1.getRelatingAssoc();
                Assoc two = t2.getRelatingAssoc();
                String position1 = one.getChildTopics().getString("dmx.tableview.position", null);
                String position2 = two.getChildTopics().getString("dmx.tableview.position", null);
                if (position1 == null) return (position2 == null) ? 0 : -1;
                if (position2 == null) return 1;
                return Integer.compare(Integer.parseInt(position1), Integer.parseInt(position2));
            }
        });
    }
}
