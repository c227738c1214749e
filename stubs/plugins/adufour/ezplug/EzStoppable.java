// Stand-in for EzPlug's EzStoppable.
package plugins.adufour.ezplug;

public interface EzStoppable {
	void stopExecution();
}
