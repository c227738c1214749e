// Stand-in for EzPlug's EzVarDouble; bounds and step shape only a spinner.
package plugins.adufour.ezplug;

public class EzVarDouble extends EzVar<Double> {
	public EzVarDouble(String name, double value, double min, double max, double step) {
		super(name, value);
	}
}
