// Stand-in for the host platform: the base class of a plugin, activated by Host.
package systems.pelviria.core.service;

public abstract class Plugin {

	protected CoreService dmx;
	protected ModelFactory mf;

	public void init() {
	}
}
