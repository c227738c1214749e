// Stand-in for EzPlug's EzVarListener.
package plugins.adufour.ezplug;

public interface EzVarListener<T> {
	void variableChanged(EzVar<T> source, T newValue);
}
