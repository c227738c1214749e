/*
 * Runs hysteresis thresholding on an Icy sequence, either as an EzPlug dialog plugin or as a
 * Blocks block. The input and output EzVar fields are built by initialize for the dialog, or by
 * declareInput and declareOutput for a block, and execute reads whichever set was assigned last.
 * execute checks the sequence, then hands it and the two thresholds to a 3D or 2D thresholder task
 * on a new single-thread executor. It then blocks until that task returns a sequence and stores
 * the result in the output variable. stopExecution uses the same executor field to interrupt the
 * running task.
 */
package plugins.danyfel80.segmentation.hysteresis;

import icy.gui.dialog.MessageDialog;
import icy.sequence.Sequence;

import impl.danyfel80.segmentation.hysteresis.HysteresisThresholder2D;
import impl.danyfel80.segmentation.hysteresis.HysteresisThresholder3D;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import plugins.adufour.blocks.lang.Block;
import plugins.adufour.blocks.util.VarList;
import plugins.adufour.ezplug.EzPlug;
import plugins.adufour.ezplug.EzStoppable;
import plugins.adufour.ezplug.EzVar;
import plugins.adufour.ezplug.EzVarBoolean;
import plugins.adufour.ezplug.EzVarDouble;
import plugins.adufour.ezplug.EzVarListener;
import plugins.adufour.ezplug.EzVarSequence;

/**
 * This plugin applies hysteresis thresholding to a sequence, either as a volume or plane by plane.
 * 
 */
public class HysteresisThresholding extends EzPlug implements Block, EzStoppable {
	////////////////////////////////////////
	// VARIABLES
	////////////////////////////////////////
	// ===================================
	// Inputs
	// -----------------------------------
	
	EzVarSequence varInSequence;
	EzVarDouble varInLowThreshold;
	EzVarDouble varInHighThreshold;
	/**
	 * Chooses volume or plane-by-plane processing, but execute only follows it when the sequence
	 * has more than one Z slice.
	 */
	EzVarBoolean varInIs3DProcessing;
	// ===================================
	// Outputs
	// -----------------------------------
	EzVarSequence varOutSequence;
	
	/**
	 * Assigned anew by each execute call, and read by stopExecution to interrupt the task that is
	 * running.
	 */
	ExecutorService execution;

	////////////////////////////////////////
	// METHODS
	////////////////////////////////////////
	// ===================================
	// Protected Methods
	// -----------------------------------
	@Override
	protected void initialize() {
		// ***********************************
		// Input parameters
		// -----------------------------------
		varInSequence = new EzVarSequence("Sequence");
		// Thresholds default to 50 and 100 and accept any double, including negatives, in steps of
		// 0.01.
		varInLowThreshold = new EzVarDouble("Low threshold", 50, -Double.MAX_VALUE, Double.MAX_VALUE, 0.01);
		varInHighThreshold = new EzVarDouble("High threshold", 100, -Double.MAX_VALUE, Double.MAX_VALUE, 0.01);
		varInIs3DProcessing = new EzVarBoolean("3D Processing", true);
		
		varInSequence.setToolTipText("Sequence to be thresholded. This sequence is not modified.");
		varInLowThreshold.setToolTipText("Lower threshold. Any pixel below this value is considered out of the segmentation.");
		varInHighThreshold.setToolTipText("Upper threshold. Any pixel below this value, and above the lower threshold, is considered a candidate for the segmentation. Any pixel above this value, is considered as part of the segmentation.");
		varInIs3DProcessing.setToolTipText("If checked, the sequence is processed as a volume even if it is a single plane. If not checked, the sequence is processed plane by plane.");
		
		addEzComponent(varInSequence);
		addEzComponent(varInLowThreshold);
		addEzComponent(varInHighThreshold);
		addEzComponent(varInIs3DProcessing);
		
		// Keeps the 3D option in step with the chosen sequence. A stack of 10 slices enables and
		// checks it, and a single-slice image disables and unchecks it. No sequence, or an empty
		// one, only disables it and leaves its value as it was.
		varInSequence.addVarChangeListener(new EzVarListener<Sequence>() {
			@Override
			public void variableChanged(EzVar<Sequence> source, Sequence newValue) {
				if (newValue == null || newValue.isEmpty()) {
					varInIs3DProcessing.setEnabled(false);
				} else {
					if (newValue.getSizeZ()>1) {
						varInIs3DProcessing.setEnabled(true);
						varInIs3DProcessing.setValue(true);
					} else {
						varInIs3DProcessing.setEnabled(false);
						varInIs3DProcessing.setValue(false);
					}
				}
			}
		});
		// Fires the listener once by hand with the current value, so the 3D option starts in the
		// right state before any sequence is picked.
		varInSequence.valueChanged(varInSequence.getVariable(), varInSequence.getValue(), varInSequence.getValue());
		// ***********************************
		// Output parameters
		// -----------------------------------
		varOutSequence = new EzVarSequence("Thresholded Sequence");
		
	}

	@Override
	protected void execute() {
		// A single worker thread runs the one thresholder task, so this thread can wait on the
		// Future while stopExecution interrupts the worker.
		execution = Executors.newSingleThreadExecutor();
		long startTime = System.currentTimeMillis();
		// Validate input
		Future<Sequence> futureResult = null; 
		try {
			// A failed check shows a dialog and returns before any task is submitted.
			validateInput();
		} catch (RuntimeException e) {
			MessageDialog.showDialog("Input Error", e.getMessage(), MessageDialog.ERROR_MESSAGE);
			return;
		}
		// Process
		try {
			// Both conditions must hold for the 3D path: with the option checked but a Z size of
			// 1, the 2D thresholder is used.
			if(varInIs3DProcessing.getValue() && varInSequence.getValue().getSizeZ()>1){
				futureResult = execution.submit(new HysteresisThresholder3D(
						varInSequence.getValue(),
						varInLowThreshold.getValue(),
						varInHighThreshold.getValue()));
			} else {
				futureResult = execution.submit(new HysteresisThresholder2D(
						varInSequence.getValue(),
						varInLowThreshold.getValue(),
						varInHighThreshold.getValue()));
			}
		} catch (IllegalArgumentException e) {
			// An IllegalArgumentException thrown while constructing either thresholder is reported
			// as an input error, and nothing is submitted.
			MessageDialog.showDialog("Input Error", e.getMessage(), MessageDialog.ERROR_MESSAGE);
			return;
		}
		
		// get results
		try {
			// get blocks until the task finishes, and an exception thrown inside the task arrives
			// wrapped in an ExecutionException.
			varOutSequence.setValue( futureResult.get() );
			long endTime = System.currentTimeMillis();
			System.out.println("Hysteresis thresholding finished. It took "+(endTime - startTime)+" millis.");
			// When there is no UI, the result is kept only in the output variable and is not added
			// to the workspace.
			if(this.getUI() != null) {
				addSequence(varOutSequence.getValue());
			}
		} catch (InterruptedException e) {
			e.printStackTrace();
			MessageDialog.showDialog("Error", "Process interrupted", MessageDialog.ERROR_MESSAGE);
			return;
		} catch (ExecutionException e) {
			e.printStackTrace();
			MessageDialog.showDialog("Error", e.getMessage(), MessageDialog.ERROR_MESSAGE);
			return;
		} finally {
			// Runs on every path out of the get step, so the worker thread is released after both
			// success and failure.
			execution.shutdown();
		}
	}
	
	/**
	 * Only checks that a sequence is present and not empty.
	 */
	private void validateInput() throws RuntimeException{
		if(varInSequence.getValue() == null || varInSequence.getValue().isEmpty())
			throw new RuntimeException("Input sequence is null or empty.");
	}

	public void clean() {
	}

	@Override
	public void stopExecution() {
		// shutdownNow interrupts the worker, and the wait for it is capped at three seconds before
		// the EzPlug stop logic runs.
		execution.shutdownNow();
		try {
			execution.awaitTermination(3, TimeUnit.SECONDS);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
		super.stopExecution();
	}
	
	@Override
	public void declareInput(VarList inputMap) {
		// ***********************************
		// Input parameters
		// -----------------------------------
		varInSequence = new EzVarSequence("Sequence");
		varInLowThreshold = new EzVarDouble("Low threshold", 50, -Double.MAX_VALUE, Double.MAX_VALUE, 0.01);
		varInHighThreshold = new EzVarDouble("High threshold", 100, -Double.MAX_VALUE, Double.MAX_VALUE, 0.01);
		// The label here is "3D processing", while the dialog uses "3D Processing"; the name given
		// here is the key the block input is registered under.
		varInIs3DProcessing = new EzVarBoolean("3D processing", true);
		
		inputMap.add(varInSequence.name, varInSequence.getVariable());
		inputMap.add(varInLowThreshold.name, varInLowThreshold.getVariable());
		inputMap.add(varInHighThreshold.name, varInHighThreshold.getVariable());
		inputMap.add(varInIs3DProcessing.name, varInIs3DProcessing.getVariable());
	}

	@Override
	public void declareOutput(VarList outputMap) {
		// ***********************************
		// Output parameters
		// -----------------------------------
		varOutSequence = new EzVarSequence("Thresholded Sequence");
		// Only the thresholded sequence is exposed, and execute fills it through setValue.
		outputMap.add(varOutSequence.name, varOutSequence.getVariable());

	}
}
