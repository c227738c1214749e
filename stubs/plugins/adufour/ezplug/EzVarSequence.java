// Stand-in for EzPlug's EzVarSequence: empty until a sequence is picked.
package plugins.adufour.ezplug;

import icy.sequence.Sequence;

public class EzVarSequence extends EzVar<Sequence> {
	public EzVarSequence(String name) {
		super(name, null);
	}
}
