/*
 * Serves, at GET /tableview/{id}, a JSON table of every topic of one configured type, and on init
 * registers the tableview topicmap type with the injected topicmaps service. getTableview reads
 * the columns through TableviewConfig from the given topic and builds one Row per topic of the
 * configured type from the visible comp def URIs and association type URIs. It then adds every
 * topicmap topic and wraps all three in a TableviewModel.
 */
package systems.pelviria.tableview;

import java.util.ArrayList;
import java.util.List;

import javax.ws.rs.GET;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

import systems.pelviria.core.RelatedTopic;
import systems.pelviria.core.Topic;
import systems.pelviria.core.service.Inject;
import systems.pelviria.core.service.Plugin;
import systems.pelviria.topicmaps.TopicmapsService;

/**
 * The table view plugin: registers the tableview topicmap type and serves table views.
 */
@Path("/tableview")
public class TableviewPlugin extends Plugin {

	@Inject
	private TopicmapsService topicmapsService;

	@Override
	public void init() {
		topicmapsService.registerTopicmapType(new TableviewMapType());
	}

	/**
	 * The table view of a topicmap or tableview topic; any other topic fails in TableviewConfig.
	 */
	@GET
	@Path("/{topicmapId}")
	@Produces(MediaType.APPLICATION_JSON)
	public TableviewModel getTableview(@PathParam("topicmapId") long topicmapId) {
		// Whatever topic the id gives is handed on unchecked; the tests expect a topic that is not
		// a tableview to end in HTTP 500.
		TableviewConfig config = new TableviewConfig(dmx.getTopic(topicmapId), dmx);
		List<String> compDefURIs = config.getVisibleColumnsCompDefURIs();
		List<String> assocTypeURIs = new ArrayList<>();
		for (RelatedTopic assocType : config.getVisibleColumnsForAssocTypes()) {
			assocTypeURIs.add(assocType.getUri());
		}
		List<Row> rows = new ArrayList<>();
		for (Topic topic : dmx.getTopicsByType(config.getConfiguredType().getUri())) {
			rows.add(new Row(topic, compDefURIs, assocTypeURIs, topicmapsService, dmx));
		}
		List<Topicmap> topicmaps = new ArrayList<>();
		for (Topic topicmap : dmx.getTopicsByType("dmx.topicmaps.topicmap")) {
			topicmaps.add(new Topicmap(topicmap));
		}
		return new TableviewModel(config, rows, topicmaps);
	}
}
