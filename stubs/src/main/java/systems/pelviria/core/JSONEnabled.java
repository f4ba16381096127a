// Stand-in for the host platform: what can give itself as JSON.
package systems.pelviria.core;

import org.codehaus.jettison.json.JSONObject;

public interface JSONEnabled {

	JSONObject toJSON();
}
