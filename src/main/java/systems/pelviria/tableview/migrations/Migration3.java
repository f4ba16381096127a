/*
 * Converts every topic of type dmx.tableview into a topicmap of map type dmx.tableview.maptype,
 * whose view props store the configured topic type's URI under tableTopicType. Each new map is
 * assigned to the workspace of the tableview it replaces, and that tableview is then deleted.
 * Afterwards every dmx.tableview.name topic is deleted, then the name type, then the tableview
 * type, so each type goes only after its instances.
 */
package systems.pelviria.tableview.migrations;

import java.util.List;
import java.util.logging.Logger;

import systems.pelviria.core.Topic;
import systems.pelviria.core.TopicType;
import systems.pelviria.core.service.Inject;
import systems.pelviria.core.service.Migration;
import systems.pelviria.tableview.TableviewConfig;
import systems.pelviria.topicmaps.TopicmapsService;
import systems.pelviria.workspaces.WorkspacesService;

public class Migration3 extends Migration {

    private Logger logger = Logger.getLogger(getClass().getName());

    @Inject
    TopicmapsService topicmaps;

    @Inject
    WorkspacesService workspaces;

    @Override
    public void run() {
        List<Topic> tableViews = dmx.getTopicsByType("dmx.tableview");
        for (Topic tableView : tableViews) {
            // The configuration is read while the tableview still exists, because the tableview is
            // deleted at the end of this iteration.
            TableviewConfig tableviewConfig = this.getTableviewConfig(tableView.getId());
            TopicType configuredTopicType = tableviewConfig.getConfiguredType();
            logger.info("Migrating Tableview => " + tableView.getSimpleValue());
            // 1) create topicmap
            Topic tableViewMap = this.topicmaps.createTopicmap(tableView.getSimpleValue().toString(),
                    "dmx.tableview.maptype", mf.newViewProps().put("tableTopicType", configuredTopicType.getUri()));
            // 2) move to workspace
            Topic oldWs = this.workspaces.getAssignedWorkspace(tableView.getId());
            // The workspace is looked up from the old tableview before that tableview is deleted
            // below.
            workspaces.assignToWorkspace(tableViewMap, oldWs.getId());
            // 3) delete old tableview
            tableView.delete();
        }
        // 4) delete name and tableview type
        List<Topic> tableViewNames = dmx.getTopicsByType("dmx.tableview.name");
        // because we delete the tableviews, their name can be deleted.
        for (Topic tableviewName : tableViewNames) {
            tableviewName.delete();
        }
        // now delete the tableview.name type
        TopicType tableViewNameType = dmx.getTopicType("dmx.tableview.name");
        // The name type is deleted only after the loop above has removed every topic of this type.
        tableViewNameType.delete();
        // and now delete the tableview type
        TopicType tableViewType = dmx.getTopicType("dmx.tableview");
        tableViewType.delete();
    }

    /**
     * Re-fetches the topic by id and wraps it with dmx so that its configured type can be read.
     */
    private TableviewConfig getTableviewConfig(long topicId) {
        Topic tableView = dmx.getTopic(topicId);
        return new TableviewConfig(tableView, dmx);
    }
}
