// Stand-in for the host platform: a topic's string, number or boolean value.
package systems.pelviria.core.model;

public class SimpleValue {

	private final Object value;

	public SimpleValue(Object value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return String.valueOf(value);
	}
}
