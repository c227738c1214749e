// Stand-in for EzPlug's EzPlug: a plugin whose window is the list of its components.
package plugins.adufour.ezplug;

import icy.sequence.Sequence;

import java.util.ArrayList;
import java.util.List;

public abstract class EzPlug implements Runnable {
	private final List<EzVar<?>> components = new ArrayList<>();
	private List<EzVar<?>> ui;
	private Sequence displayed;

	protected abstract void initialize();

	protected abstract void execute();

	public abstract void clean();

	protected void addEzComponent(EzVar<?> component) {
		components.add(component);
	}

	public void showUI() {
		initialize();
		ui = components;
	}

	public List<EzVar<?>> getUI() {
		return ui;
	}

	@Override
	public void run() {
		execute();
	}

	public void stopExecution() {
	}

	/**
	 * Only keeps the sequence for getDisplayed, whereas EzPlug's addSequence shows it in a viewer.
	 */
	protected void addSequence(Sequence sequence) {
		displayed = sequence;
	}

	public Sequence getDisplayed() {
		return displayed;
	}
}
