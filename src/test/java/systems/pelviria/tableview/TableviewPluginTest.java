/*
 * Runs the plugin end to end on the in-memory host. Each test activates it from model version 0,
 * defines a book type with a title child and a tag child reached through "test.tagged", and starts
 * an HTTP server on a free port that is stopped afterwards. Tableviews are created as topicmaps of
 * the tableview map type whose view props name the table's topic type. The tests then check the
 * column associations stored for a tableview and the JSON served by GET /tableview/{id}.
 */
package systems.pelviria.tableview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.codehaus.jettison.json.JSONArray;
import org.codehaus.jettison.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

import systems.pelviria.core.ChildTopics;
import systems.pelviria.core.RelatedTopic;
import systems.pelviria.core.Topic;
import systems.pelviria.core.service.CoreService;
import systems.pelviria.core.service.Host;
import systems.pelviria.core.service.ModelFactory;

public class TableviewPluginTest {

	/**
	 * JUnit builds a new instance for each test, so every test gets its own host and store.
	 */
	private Host host = new Host();
	private CoreService dmx = host.dmx;
	private ModelFactory mf = dmx.getModelFactory();
	private TableviewPlugin plugin = new TableviewPlugin();
	private HttpServer server;

	@Before
	public void activate() throws Exception {
		// Version 0 makes Host.activate run init() and then every migration class up to the
		// plugin's model version.
		host.activate(plugin, 0);
		dmx.createTopicType("test.title", "Title", "dmx.core.text");
		dmx.createTopicType("test.tag", "Tag", "dmx.core.text");
		dmx.createAssocType("test.tagged", "Tagged", "dmx.core.text");
		dmx.createAssocType("test.written_by", "Written by", "dmx.core.text");
		// The tag comp def has a custom association type, so its comp def URI is
		// "test.tag#test.tagged", the key the tests read cells and columns by.
		dmx.createTopicType("test.book", "Book", "dmx.core.entity").addCompDef("test.title", null)
				.addCompDef("test.tag", "test.tagged");
		// Port 0 takes a free port; get() reads the actual one from the server address.
		server = host.serve(plugin, 0);
	}

	@After
	public void stop() {
		server.stop(0);
	}

	@Test
	public void creatingATableviewLinksTheTypeAndMakesItsDefaultColumns() {
		Topic books = createTableview("Books", "test.book");
		assertEquals("test.book", books.getRelatedTopic("dmx.tableview.table_topic_type", null, null, null).getUri());
		// The expected text shows default columns as the entity type's comp defs in their order at
		// positions 10 and 20, while the text type "test.title", having no comp defs, is its own
		// single column at position 0.
		assertEquals("[test.title=10, test.tag=20]", columns(books));
		assertEquals("[test.title=0]", columns(createTableview("Titles", "test.title")));
	}

	@Test
	public void getServesTheTableviewModel() throws Exception {
		Topic books = createTableview("Books", "test.book");
		// A column at position 15 is expected between title (10) and tag (20), giving the served
		// order title, written_by, tag.
		link("dmx.tableview.table_column", books, dmx.getAssocType("test.written_by"),
				mf.newChildTopicsModel().set("dmx.tableview.position", 15));
		Topic dune = createBook("Dune");
		// Two tags added under one comp def form a list; the served cell joins them as "A, B".
		dune.getChildTopics().add("test.tag#test.tagged", dmx.createTopic("test.tag", "A"))
				.add("test.tag#test.tagged", dmx.createTopic("test.tag", "B"));
		// Dune has exactly one "test.written_by" association, and the test expects 1 as that
		// cell's value.
		link("test.written_by", dune, dmx.createTopic("test.title", "Frank"), mf.newChildTopicsModel());
		// Placing Dune in the Books map is what makes its topicmaps cell list the id of Books.
		link("dmx.topicmaps.topicmap_context", books, dune, mf.newChildTopicsModel());
		// Emma's tag list is set but empty; the test expects that cell to be left out while her
		// title cell is present.
		createBook("Emma").getChildTopics().set("test.tag#test.tagged", new ArrayList<RelatedTopic>());

		HttpURLConnection connection = get(books.getId());
		assertEquals(200, connection.getResponseCode());
		JSONObject model = new JSONObject(new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8));
		JSONObject config = model.getJSONObject("config");
		assertEquals("Books", config.getString("title"));
		assertEquals("test.book", config.getJSONObject("type").getString("uri"));
		JSONArray columns = config.getJSONArray("columns");
		assertEquals(3, columns.length());
		assertEquals("test.title", columns.getJSONObject(0).getString("uri"));
		assertEquals("test.written_by", columns.getJSONObject(1).getString("uri"));
		assertEquals("test.tag#test.tagged", columns.getJSONObject(2).getString("uri"));
		JSONArray entries = model.getJSONArray("entries");
		JSONObject duneCells = entries.getJSONObject(0).getJSONObject("columns");
		assertEquals("Dune", duneCells.getJSONObject("test.title").getString("value"));
		assertEquals("A, B", duneCells.getJSONObject("test.tag#test.tagged").getString("value"));
		assertEquals(1, duneCells.getJSONObject("test.written_by").getInt("value"));
		assertEquals("[" + books.getId() + "]", duneCells.getJSONObject("topicmaps").getJSONArray("value").toString());
		JSONObject emmaCells = entries.getJSONObject(1).getJSONObject("columns");
		assertTrue(emmaCells.has("test.title"));
		assertFalse(emmaCells.has("test.tag#test.tagged"));
		// The tableview is the only topic of the topicmap type in this store, so the list holds
		// that one entry.
		assertEquals("[{\"id\":" + books.getId() + ",\"value\":\"Books\"}]", model.getJSONArray("topicmaps").toString());
	}

	@Test
	public void columnsWithoutPositionComeFirst() throws Exception {
		Topic titles = createTableview("Titles", "test.title");
		// This column has no position and is expected first, ahead of title at 0 and tagged at 15.
		link("dmx.tableview.table_column", titles, dmx.getAssocType("test.written_by"), mf.newChildTopicsModel());
		link("dmx.tableview.table_column", titles, dmx.getAssocType("test.tagged"),
				mf.newChildTopicsModel().set("dmx.tableview.position", 15));
		JSONArray columns = new JSONObject(new String(get(titles.getId()).getInputStream().readAllBytes(),
				StandardCharsets.UTF_8)).getJSONObject("config").getJSONArray("columns");
		assertEquals("test.written_by", columns.getJSONObject(0).getString("uri"));
		assertEquals("test.title", columns.getJSONObject(1).getString("uri"));
		assertEquals("test.tagged", columns.getJSONObject(2).getString("uri"));
	}

	@Test
	public void getOfATopicThatIsNoTableviewFails() throws Exception {
		// A book topic is not a tableview, so building the table view fails and the server answers
		// 500.
		assertEquals(500, get(createBook("Dune").getId()).getResponseCode());
	}

	private Topic createTableview(String name, String topicTypeUri) {
		// "tableTopicType" in the view props names the type whose topics become the table's rows.
		return host.topicmaps.createTopicmap(name, "dmx.tableview.maptype",
				mf.newViewProps().put("tableTopicType", topicTypeUri));
	}

	private Topic createBook(String title) {
		Topic book = dmx.createTopic("test.book", title);
		// Sets the "test.title" child that the title column's cell is expected to show.
		book.getChildTopics().set("test.title", dmx.createTopic("test.title", title));
		return book;
	}

	private void link(String assocTypeUri, Topic topic1, Topic topic2, ChildTopics childTopics) {
		// Both players take the default role, and CoreService.getRelatedTopics matches a topic as
		// either player, so lookups work from either end.
		dmx.createAssoc(mf.newAssocModel(assocTypeUri, mf.newTopicPlayerModel(topic1.getId(), "dmx.core.default"),
				mf.newTopicPlayerModel(topic2.getId(), "dmx.core.default"), childTopics));
	}

	private String columns(Topic tableview) {
		List<String> columns = new ArrayList<>();
		for (RelatedTopic column : tableview.getRelatedTopics("dmx.tableview.table_column", null, null, null)) {
			// A column without a position shows as "null" here, e.g. "test.written_by=null",
			// because getString returns the null default and concatenation writes it as text.
			columns.add(column.getUri() + "="
					+ column.getRelatingAssoc().getChildTopics().getString("dmx.tableview.position", null));
		}
		return columns.toString();
	}

	private HttpURLConnection get(long topicId) throws Exception {
		URL url = new URL("http://localhost:" + server.getAddress().getPort() + "/tableview/" + topicId);
		// This only opens the connection; the request is sent when the test first asks for the
		// response code or the input stream.
		return (HttpURLConnection) url.openConnection();
	}
}
