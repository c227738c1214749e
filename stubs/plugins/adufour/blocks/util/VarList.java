// Stand-in for Blocks' VarList: a block's inputs or outputs by name.
package plugins.adufour.blocks.util;

import java.util.HashMap;
import java.util.Map;

import plugins.adufour.ezplug.EzVar;

public class VarList {
	private final Map<String, EzVar<?>> variables = new HashMap<>();

	public void add(String name, EzVar<?> variable) {
		variables.put(name, variable);
	}

	@SuppressWarnings("unchecked")
	public <T> EzVar<T> get(String name) {
		return (EzVar<T>) variables.get(name);
	}
}
