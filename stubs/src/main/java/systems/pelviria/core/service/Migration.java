// Stand-in for the host platform: a plugin's migration, run by Host.
package systems.pelviria.core.service;

public abstract class Migration {

	protected CoreService dmx;
	protected ModelFactory mf;

	public abstract void run();
}
