// Stand-in for EzPlug's EzVar, also the variable that a protocol links.
package plugins.adufour.ezplug;

import java.util.ArrayList;
import java.util.List;

public class EzVar<T> {
	public final String name;
	private T value;
	private boolean enabled = true;
	private final List<EzVarListener<T>> listeners = new ArrayList<>();

	public EzVar(String name, T value) {
		this.name = name;
		this.value = value;
	}

	public T getValue() {
		return value;
	}

	public void setValue(T newValue) {
		T oldValue = value;
		value = newValue;
		valueChanged(this, oldValue, newValue);
	}

	/**
	 * Returns this EzVar itself, while EzPlug's getVariable returns a separate Var.
	 */
	public EzVar<T> getVariable() {
		return this;
	}

	public void valueChanged(EzVar<T> source, T oldValue, T newValue) {
		for (EzVarListener<T> listener : listeners)
			listener.variableChanged(this, newValue);
	}

	public void addVarChangeListener(EzVarListener<T> listener) {
		listeners.add(listener);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	// No desktop here to show it on.
	public void setToolTipText(String text) {
	}
}
