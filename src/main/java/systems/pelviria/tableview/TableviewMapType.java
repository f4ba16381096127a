/*
 * Topicmap type that, when a new map is initialized, reads a topic type URI from the
 * "tableTopicType" view prop and links the map to that type through a table_topic_type
 * association. It then creates table_column associations with a numeric position for the default
 * columns. TableviewConfig reads these associations back to find the configured type and to sort
 * its columns.
 */
package systems.pelviria.tableview;

import java.util.logging.Logger;

import systems.pelviria.core.CompDef;
import systems.pelviria.core.Topic;
import systems.pelviria.core.TopicType;
import systems.pelviria.core.model.topicmaps.ViewProps;
import systems.pelviria.core.service.CoreService;
import systems.pelviria.core.service.ModelFactory;
import systems.pelviria.topicmaps.TopicmapType;

/**
 * Topicmap type for table views. On creation it links the configured topic type
 * to the table and sets up default table columns.
 */
 
public class TableviewMapType implements TopicmapType {
	private Logger log = Logger.getLogger(getClass().getName());

	@Override
	public String getUri() {
		return "dmx.tableview.maptype";
	}

	@Override
	public void initTopicmapState(Topic topicmapTopic, ViewProps viewProps, CoreService dmx) {
		// The cast expects the view prop to hold a String.
		String topicTypeUri = (String) viewProps.get("tableTopicType");
		log.info("Tableview TopicType Option " + topicTypeUri);
		TopicType tableTopicType = dmx.getTopicType(topicTypeUri);
		ModelFactory mf = dmx.getModelFactory();
		log.info("Created new Tableview \"" + topicmapTopic.getSimpleValue() + "\" with topic type \"" + topicTypeUri + "\"");
		dmx.createAssoc(mf.newAssocModel(
				"dmx.tableview.table_topic_type",
				mf.newTopicPlayerModel(topicmapTopic.getId(), "dmx.core.default"),
				mf.newTopicPlayerModel(tableTopicType.getId(), "dmx.core.default")
		));
		log.info("Configured topic type \"" + tableTopicType.getSimpleValue() + "\" as Table Topic Type");
		log.info("Configuring default Table Columns for " + topicmapTopic.getSimpleValue() + " ...");
		// Starting at 0 makes the first composite column position 10.
		setupDefaultTableColumns(topicmapTopic, tableTopicType, 0, dmx, mf);
	}

	/**
	 * An entity type gets one column per comp def, in the order getCompDefs returns them. Any
	 * other data type gets a single column for the type itself at position ordinalNr.
	 */
	private void setupDefaultTableColumns(Topic table, TopicType type, int ordinalNr, CoreService dmx, ModelFactory mf) {
		int pos = ordinalNr;
		// Create relations between the table and the DMX types (aka columns in the tabular view)
		TopicType childType;
		type.loadChildTopics();
		if (type.getDataTypeUri().equals("dmx.core.entity")) {
			for (CompDef cDef : type.getCompDefs()) {
				childType = dmx.getTopicType(cDef.getChildTypeUri());
				// The position is incremented before each association is made, so with ordinalNr 0
				// three comp defs get positions 10, 20 and 30.
				pos += 10;
				dmx.createAssoc(mf.newAssocModel(
					"dmx.tableview.table_column",
					mf.newTopicPlayerModel(table.getId(), "dmx.core.default"),
					mf.newTopicPlayerModel(childType.getId(), "dmx.core.default"),
					mf.newChildTopicsModel().set("dmx.tableview.position", pos)
				));
				log.info("Added \"" + childType.getSimpleValue() + "\" (dataTypeUri=" + childType.getDataTypeUri() + ") as Table Column in position " + pos);
			}
		} else {
			// A single column of the table type itself; TableviewConfig.getCompDefUri maps it back
			// to the type's own URI because no comp def matches.
			dmx.createAssoc(mf.newAssocModel(
				"dmx.tableview.table_column",
				mf.newTopicPlayerModel(table.getId(), "dmx.core.default"),
				mf.newTopicPlayerModel(type.getId(), "dmx.core.default"),
				mf.newChildTopicsModel().set("dmx.tableview.position", pos)
			));							
		}
	}
}
