// Stand-in for the host platform: a type, stored as a topic linked to its data type topic.
package systems.pelviria.core;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import systems.pelviria.core.model.SimpleValue;
import systems.pelviria.core.service.CoreService;

public class DMXType extends Topic {

	private final List<CompDef> compDefs = new ArrayList<>();

	public DMXType(CoreService dmx, long id, String uri, String typeUri, String name) {
		super(dmx, id, uri, typeUri, new SimpleValue(name), new ChildTopics());
	}

	public Collection<CompDef> getCompDefs() {
		return compDefs;
	}

	public String getDataTypeUri() {
		return getRelatedTopic("dmx.core.composition", null, null, "dmx.core.data_type").getUri();
	}

	/**
	 * @param customAssocTypeUri null where the comp def has no custom association type
	 */
	public DMXType addCompDef(String childTypeUri, String customAssocTypeUri) {
		compDefs.add(new CompDef(childTypeUri, customAssocTypeUri));
		return this;
	}
}
