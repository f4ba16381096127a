package systems.pelviria.tableview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import org.codehaus.jettison.json.JSONException;
import org.codehaus.jettison.json.JSONObject;

import systems.pelviria.core.JSONEnabled;
import systems.pelviria.core.RelatedTopic;
import systems.pelviria.core.Topic;
import systems.pelviria.core.service.CoreService;
import systems.pelviria.topicmaps.TopicmapsService;

/**
 * One table row for a topic; its JSON is built once in the constructor, and toJSON returns that
 * same object.
 */
public class Row implements JSONEnabled {

	private Topic topic;
	private List<String> compDefURIs;
	private List<String> visibleAssocTypes;
	private TopicmapsService topicmapsService;
	private CoreService dmx;
	private JSONObject out;
	private Logger logger = Logger.getLogger(getClass().getName());

	public Row(Topic topic,
			   List<String> compDefURIs,
			   List<String> visibleAssocTypes,
			   TopicmapsService topicmapsService,
			   CoreService dmx) {
		topic.loadChildTopics(); // load children up front
		this.topic = topic;
		this.compDefURIs = compDefURIs;
		this.visibleAssocTypes = visibleAssocTypes;
		this.topicmapsService = topicmapsService;
		this.dmx = dmx;
		// Must run last, since assembleJSON reads every field assigned above.
		out = assembleJSON();
	}

	private List<AssociationCountColumn> getAssociationCountColumns() {
		List<AssociationCountColumn> columns = new ArrayList<>();
		for (String assocTypeUri : this.visibleAssocTypes) {
			columns.add(new AssociationCountColumn(this.topic, assocTypeUri));
		}
		return columns;
	}

	private JSONObject assembleJSON() {

		Map<String, Object> out = new HashMap<>();

		// Cells share one map keyed by URI: "topicmaps" is written first, then comp def cells,
		// then association counts, so a later entry with the same key replaces an earlier one.
		Map<String, Object> columns = new HashMap<>();
		columns.put("topicmaps", new TopicmapsColumn(this.topic, this.topicmapsService).toJSON());

		for (Column col : getRowCell())
			columns.put(col.uri, col.toJSON());


		for (AssociationCountColumn col : getAssociationCountColumns())
			columns.put(col.typeUri, col.toJSON());

		out.put("columns", columns);
		out.put("topicId", this.topic.getId());

		try {
			return new JSONObject(out);
		} catch (JSONException ex) {
			throw new RuntimeException("Building Row failed", ex);
		}
	}

	public JSONObject toJSON() {
		return this.out;
	}

    /**
     * Returns the cells of this row, one per configured comp def URI that has values.
     *
     * @return The list of columns
     */
    private List<Column> getRowCell() {
        List<Column> columns = new ArrayList<Column>();
        for (String compDefURI : this.compDefURIs) {
        	// A column of the topic's own type shows the topic itself
        	if (compDefURI.equals(this.topic.getTypeUri())) {
        		columns.add(new Column(this.topic, compDefURI, null));
        	} else {
		        List<RelatedTopic> childTopics = getChildTypeValues(this.topic, compDefURI);
		        // Columns with no child topics are left out of the row rather than shown empty, so
		        // a row may lack some column keys.
		        if (childTopics != null && childTopics.size() > 0) {
			        columns.add(new Column(this.topic, compDefURI, childTopics));
		        } else {
		        	if (childTopics == null || childTopics.isEmpty()) {
		        		logger.warning("Could not find values for " + this.topic.getType().getSimpleValue() + " and columnTypeUri \"" + compDefURI + "\"");
		        	}
		        }
        	}
        }
        return columns;
    }

    /**
     * Returns the child topics of the given topic for the given comp def URI,
     * whether it holds a single value or multiple values.
     *
     * @param topic The parent topic
     * @param childTypeUri The comp def URI of the child
     * @return The child topics, or an empty list if they are inaccessible
     */
    List<RelatedTopic> getChildTypeValues(Topic topic, String childTypeUri) {
        // in case there is a SINGLE child of the requested type
        try {
            // If getTopicOrNull returns null, the list holds one null entry; getRowCell still
            // counts it and adds the column, and Column renders it as an empty string.
            List<RelatedTopic> v = new ArrayList<RelatedTopic>();
            v.add(topic.getChildTopics().getTopicOrNull(childTypeUri));
            return v;
        } catch (Exception e) { // in case there are MULTIPLE children of the requested type
            // Fallback when the single-value read throws; a null result here makes getRowCell log
            // a warning and skip the column.
            try {
                return topic.getChildTopics().getTopicsOrNull(childTypeUri);
            } catch (Exception ex) {// in case this relation is invalid for the
                // current topic
                logger.warning("Inaccessible values for childTypeUri => "
                    + childTypeUri + " in parentTypeUri => "
                    + topic.getTypeUri());
                // An empty list makes getRowCell log a warning and skip the column.
                return new ArrayList<RelatedTopic>();
            }
        }
    }
}
