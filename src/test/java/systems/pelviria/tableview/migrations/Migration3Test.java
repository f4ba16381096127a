/*
 * Checks the plugin's migrations on the in-memory host. A fresh install, activated from model
 * version 0, must end with the table column association type but without the legacy tableview and
 * name topic types. An upgrade first runs Migration1 alone and stores one legacy tableview named
 * Books, linked to a book type and assigned to a workspace. It then activates from version 2 and
 * expects that tableview to have become a topicmap with the same name, workspace and table type,
 * with the legacy topics and types gone.
 */
package systems.pelviria.tableview.migrations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.codehaus.jettison.json.JSONObject;
import org.junit.Test;

import systems.pelviria.core.Topic;
import systems.pelviria.core.service.CoreService;
import systems.pelviria.core.service.Host;
import systems.pelviria.core.service.ModelFactory;
import systems.pelviria.tableview.TableviewPlugin;

public class Migration3Test {

	private Host host = new Host();
	private CoreService dmx = host.dmx;
	private TableviewPlugin plugin = new TableviewPlugin();

	@Test
	public void freshInstallLeavesNoLegacyTypes() throws Exception {
		host.activate(plugin, 0);
		assertNotNull(dmx.getAssocType("dmx.tableview.table_column"));
		assertNull(dmx.getTopicType("dmx.tableview"));
		assertNull(dmx.getTopicType("dmx.tableview.name"));
	}

	@Test
	public void upgradeReplacesLegacyTableviewsWithTopicmaps() throws Exception {
		ModelFactory mf = dmx.getModelFactory();
		// Runs Migration1 by hand to build the old data model the upgrade starts from.
		host.run(new Migration1());
		dmx.createTopicType("test.title", "Title", "dmx.core.text");
		Topic book = dmx.createTopicType("test.book", "Book", "dmx.core.entity").addCompDef("test.title", null);
		Topic workspace = dmx.createTopic("dmx.workspaces.workspace", "Team");
		Topic legacy = dmx.createTopic("dmx.tableview", "Books");
		legacy.getChildTopics().set("dmx.tableview.name", dmx.createTopic("dmx.tableview.name", "Books"));
		dmx.createAssoc(mf.newAssocModel("dmx.tableview.table_topic_type",
				mf.newTopicPlayerModel(legacy.getId(), "dmx.core.default"),
				mf.newTopicPlayerModel(book.getId(), "dmx.core.default")));
		host.workspaces.assignToWorkspace(legacy, workspace.getId());

		// Model version 2 counts as installed, so Host.activate starts at Migration3.
		host.activate(plugin, 2);

		List<Topic> topicmaps = dmx.getTopicsByType("dmx.topicmaps.topicmap");
		assertEquals(1, topicmaps.size());
		Topic topicmap = topicmaps.get(0);
		assertEquals("Books", topicmap.getSimpleValue().toString());
		assertEquals(workspace.getId(), host.workspaces.getAssignedWorkspace(topicmap.getId()).getId());
		// Calling getTableview directly skips HTTP; the new topicmap must work as a tableview
		// whose single column is the title.
		JSONObject config = plugin.getTableview(topicmap.getId()).toJSON().getJSONObject("config");
		assertEquals("test.book", config.getJSONObject("type").getString("uri"));
		assertEquals(1, config.getJSONArray("columns").length());
		assertEquals("test.title", config.getJSONArray("columns").getJSONObject(0).getString("uri"));
		assertTrue(dmx.getTopicsByType("dmx.tableview").isEmpty());
		assertTrue(dmx.getTopicsByType("dmx.tableview.name").isEmpty());
		assertNull(dmx.getTopicType("dmx.tableview"));
		assertNull(dmx.getTopicType("dmx.tableview.name"));
	}
}
