// Stand-in for the host platform: JSON helpers.
package systems.pelviria.core.util;

import java.util.List;

import org.codehaus.jettison.json.JSONArray;

import systems.pelviria.core.JSONEnabled;

public class DMXUtils {

	public static JSONArray toJSONArray(List<? extends JSONEnabled> items) {
		JSONArray array = new JSONArray();
		for (JSONEnabled item : items) {
			array.put(item.toJSON());
		}
		return array;
	}
}
