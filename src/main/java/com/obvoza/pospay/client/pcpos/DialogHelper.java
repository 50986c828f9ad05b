/*
 * Static wrappers around JOptionPane for the client's message, question, authorization and
 * password prompts; the message helpers show nothing when the message is null.
 */
package com.obvoza.pospay.client.pcpos;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

public class DialogHelper {
	static void showInfoDialog(final String message, final JFrame frame) {
		if(null != message) {
			JOptionPane.showMessageDialog(frame, message);
		}
	}
	
	/**
	 * @param message The error message to show
	 */
	public static void showErrorDialog(final String message, final JFrame frame) {
		if(null != message) {
			JOptionPane.showMessageDialog(frame, message, "Error from PosPay", JOptionPane.ERROR_MESSAGE);
		}
		// After the modal error dialog is dismissed, a message containing the connect-timeout text
		// ends the whole process with exit status 1.
		if(null != message && message.contains("Failed to connect to pospay service within timeout."))
		{
			System.exit(1);
		}
	}
	
	/**
	 * @param message The warning message to show
	 */
	static void showWarningDialog(final String message, final JFrame frame) {
		if(null != message) {
			JOptionPane.showMessageDialog(frame, message, "Message from PosPay", JOptionPane.WARNING_MESSAGE);
		}
	}
	
	static int showYesNoOptionDialog(final String message, final JFrame frame) {
		Object[] options = {"Yes", "No"};
		// Returns 0 for Yes, 1 for No, or JOptionPane.CLOSED_OPTION (-1) when the dialog is closed
		// without a choice.
		return JOptionPane.showOptionDialog(frame, message,
				"Question from PosPay", JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE, null, options, options[0]);		
	}
	
	static void showAuthorizationDialog(final String title, final String message, final boolean modal, final JFrame frame){
		new VoiceAuthCodeDialog(frame, title, message, modal);
	}
	
	static boolean showPasswordDialog(final String title, final String message, final boolean modal, final JFrame frame){
		PasswordDialog pd = new PasswordDialog(frame, title, message, modal);
		// The approval is read as soon as the constructor returns.
		return pd.isApproved();
		
	}
}
