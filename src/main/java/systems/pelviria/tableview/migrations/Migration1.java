/*
 * Creates the tableview data model: text and entity types for a tableview and its name, a number
 * type for column positions, and two association types, the table column one with a position
 * child. Both comp defs pass null, so their comp def URIs are just the child type URIs.
 */
package systems.pelviria.tableview.migrations;

import java.util.logging.Logger;

import systems.pelviria.core.service.Migration;

/**
 * Creates the plugin's types.
 */
public class Migration1 extends Migration {

    private Logger logger = Logger.getLogger(getClass().getName());

    @Override
    public void run() {
        logger.info("Creating the tableview types");
        dmx.createTopicType("dmx.tableview.name", "Tableview Name", "dmx.core.text");
        dmx.createTopicType("dmx.tableview", "Tableview", "dmx.core.entity").addCompDef("dmx.tableview.name", null);
        dmx.createTopicType("dmx.tableview.position", "Position", "dmx.core.number");
        dmx.createAssocType("dmx.tableview.table_topic_type", "Table Topic Type", "dmx.core.text");
        dmx.createAssocType("dmx.tableview.table_column", "Table Column", "dmx.core.entity")
                .addCompDef("dmx.tableview.position", null);
    }
}
