// Stand-in for Icy's MessageDialog: prints, as there is no desktop.
package icy.gui.dialog;

public class MessageDialog {
	public static final int ERROR_MESSAGE = 0;

	public static void showDialog(String title, String message, int type) {
		System.err.println(title + ": " + message);
	}
}
