// Stand-in for the host platform: activates a plugin, runs its migrations and serves its REST resource
// with Jersey's JDK HTTP server. Its main is the example: one table view served on localhost.
package systems.pelviria.core.service;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Properties;

import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.MultivaluedMap;
import javax.ws.rs.ext.MessageBodyWriter;

import org.glassfish.jersey.jdkhttp.JdkHttpServerFactory;
import org.glassfish.jersey.server.ResourceConfig;

import com.sun.net.httpserver.HttpServer;

import systems.pelviria.core.JSONEnabled;
import systems.pelviria.core.Topic;
import systems.pelviria.tableview.TableviewPlugin;
import systems.pelviria.topicmaps.TopicmapsService;
import systems.pelviria.workspaces.WorkspacesService;

public class Host {

	public final CoreService dmx = new CoreService();
	public final TopicmapsService topicmaps = new TopicmapsService(dmx);
	public final WorkspacesService workspaces = new WorkspacesService(dmx);

	/**
	 * Sets the plugin's services, calls init(), then runs MigrationN of the plugin's migrations package for N
	 * above the installed model version up to the one in plugin.properties; an absent N is skipped.
	 */
	public void activate(Plugin plugin, int installedModelVersion) throws Exception {
		plugin.dmx = dmx;
		plugin.mf = dmx.getModelFactory();
		inject(plugin);
		plugin.init();
		Properties properties = new Properties();
		try (InputStream in = plugin.getClass().getResourceAsStream("/plugin.properties")) {
			properties.load(in);
		}
		int modelVersion = Integer.parseInt(properties.getProperty("model_version"));
		for (int n = installedModelVersion + 1; n <= modelVersion; n++) {
			try {
				String name = plugin.getClass().getPackageName() + ".migrations.Migration" + n;
				run((Migration) Class.forName(name).getDeclaredConstructor().newInstance());
			} catch (ClassNotFoundException ex) {
				// no migration to this model version
			}
		}
	}

	public void run(Migration migration) throws IllegalAccessException {
		migration.dmx = dmx;
		migration.mf = dmx.getModelFactory();
		inject(migration);
		migration.run();
	}

	private void inject(Object object) throws IllegalAccessException {
		for (Field field : object.getClass().getDeclaredFields()) {
			for (Object service : List.of(topicmaps, workspaces)) {
				if (field.isAnnotationPresent(Inject.class) && field.getType().isInstance(service)) {
					field.setAccessible(true);
					field.set(object, service);
				}
			}
		}
	}

	/**
	 * Serves the plugin's resource on localhost; port 0 takes a free port.
	 */
	public HttpServer serve(Plugin plugin, int port) {
		return JdkHttpServerFactory.createHttpServer(URI.create("http://localhost:" + port + "/"),
				new ResourceConfig().register(plugin).register(new JSONWriter()));
	}

	/**
	 * Writes a JSONEnabled as its toJSON().
	 */
	static class JSONWriter implements MessageBodyWriter<JSONEnabled> {

		@Override
		public boolean isWriteable(Class<?> type, Type genericType, Annotation[] annotations, MediaType mediaType) {
			return JSONEnabled.class.isAssignableFrom(type);
		}

		@Override
		public void writeTo(JSONEnabled entity, Class<?> type, Type genericType, Annotation[] annotations,
				MediaType mediaType, MultivaluedMap<String, Object> headers, OutputStream out) throws IOException {
			out.write(entity.toJSON().toString().getBytes(StandardCharsets.UTF_8));
		}
	}

	public static void main(String[] args) throws Exception {
		Host host = new Host();
		TableviewPlugin plugin = new TableviewPlugin();
		host.activate(plugin, 0);
		CoreService dmx = host.dmx;
		dmx.createTopicType("example.title", "Title", "dmx.core.text");
		dmx.createTopicType("example.author", "Author", "dmx.core.text");
		dmx.createTopicType("example.book", "Book", "dmx.core.entity").addCompDef("example.title", null)
				.addCompDef("example.author", null);
		addBook(dmx, "Good Omens", "Terry Pratchett", "Neil Gaiman");
		addBook(dmx, "Mort", "Terry Pratchett");
		addBook(dmx, "Emma", "Jane Austen");
		Topic tableview = host.topicmaps.createTopicmap("Books", "dmx.tableview.maptype",
				dmx.getModelFactory().newViewProps().put("tableTopicType", "example.book"));
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
		host.serve(plugin, port);
		System.out.println("GET http://localhost:" + port + "/tableview/" + tableview.getId());
	}

	private static void addBook(CoreService dmx, String title, String... authors) {
		Topic book = dmx.createTopic("example.book", title);
		book.getChildTopics().set("example.title", dmx.createTopic("example.title", title));
		for (String author : authors) {
			book.getChildTopics().add("example.author", dmx.createTopic("example.author", author));
		}
	}
}
