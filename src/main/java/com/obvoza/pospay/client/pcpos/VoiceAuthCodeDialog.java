/*
 * Shows an undecorated dialog that asks for an authorization code, optionally below a
 * caller-supplied message, and sends the answer to PosPayClientManager. The constructor builds the
 * layout and shows the dialog at once, so with modal set to true the constructor returns only
 * after the dialog is hidden. Send, or Enter in the text field, submits the typed code, and Cancel
 * cancels. A status of 0 closes the dialog, 110 shows a red inline error, and any other nonzero
 * status opens a separate error dialog.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.UIManager;

/**
 * Acts as the listener for its own Send and Cancel buttons and for key presses in the code field.
 */
class VoiceAuthCodeDialog extends JDialog implements ActionListener, KeyListener {

	private String message;
	private JLabel lblVoiceAuthCode;
	private JButton btnVoiceAuthCode;
	private JButton btnCancel;
	private JTextField txtVoiceAuthCode;
	private JLabel lblError = new JLabel();

	VoiceAuthCodeDialog(JFrame frame, String title, String message, boolean modal) {
		super(frame, title, modal);
		this.message = message;
		init();
	}

	public void actionPerformed(ActionEvent ae) {
		handleEvents(ae);

	}

	public void keyPressed(KeyEvent ke) {
		// Enter pressed in the text field is handled as Send, because the event source is the
		// text field; other keys, such as arrows, only edit the code.
		if (ke.getKeyCode() == KeyEvent.VK_ENTER) {
			handleEvents(ke);
		}
	}

	public void keyTyped(KeyEvent ke) {
	}

	public void keyReleased(KeyEvent ke) {
	}

	private void handleEvents(EventObject ae) {
		// Stays 0 for any other event source, so such events hide nothing and report nothing.
		long response = 0;
		// Clears the previous error on every event. A single space rather than an empty string
		// keeps the label's row height.
		lblError.setText(" ");
		if ((ae.getSource().equals(btnVoiceAuthCode) || ae.getSource().equals(txtVoiceAuthCode)) && (lblError.getText().trim().equals(""))) {
			response = PosPayClientManager.getInstance().addVoiceAuthCode(txtVoiceAuthCode.getText());
			if (response == 0) {
				setVisible(false);
				return;
			}
		} else if (ae.getSource().equals(btnCancel)) {
			response = PosPayClientManager.getInstance().cancel();
			if (response == 0) {
				setVisible(false);
				return;
			}
		}
		
		// For example, a status of 110 after Send adds the inline text and leaves the dialog open
		// for another try, while a status of 5 opens the error dialog.
		if(response != 0 && response == 110){
			lblError.setText(lblError.getText().trim() + "The code you entered is not valid." );
		}else if(response != 0){
			// The cast holds because the constructor only accepts a JFrame owner.
			DialogHelper.showErrorDialog("Function failed. Status code: " + response, (JFrame) getOwner());
		}

	}

	private void init() {
		setUndecorated(true);
		try {
			// Sets the look and feel for the whole application, not only this dialog. A failure is
			// just printed and the current look and feel is kept.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

		GridBagLayout gbFrame = new GridBagLayout();
		GridBagConstraints cFrame = new GridBagConstraints();

		Container contentPane = getContentPane();
		contentPane.setLayout(gbFrame);
		contentPane.setBackground(AppsConstants.P_BLUE);
		JPanel voiceCodePanel = getVoiceAuthCodePanel();
		voiceCodePanel.setMinimumSize(voiceCodePanel.getPreferredSize());
		cFrame.gridx = 0;
		cFrame.gridy = 0;
		cFrame.anchor = GridBagConstraints.CENTER;
		gbFrame.setConstraints(voiceCodePanel, cFrame);
		contentPane.add(voiceCodePanel);

		pack();
		setLocationRelativeTo(null);
		// With a modal dialog, this call blocks until handleEvents hides the dialog.
		setVisible(true);
	}

	private JPanel getVoiceAuthCodePanel() {
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints cbc = new GridBagConstraints();
		BorderPanel panel = new BorderPanel(gb, "Authorization code");

		// For a message "Call issuer" the label reads "Call issuer", a line break, then the
		// prompt. A null message leaves only the prompt.
		String text = "<html>" + ((this.message != null) ? message.trim() + "<br>" : "")
				+ "Please enter the authorizarion code form the card provider:";
		lblVoiceAuthCode = new JLabel(text);
		lblVoiceAuthCode.setMinimumSize(lblVoiceAuthCode.getPreferredSize());
		txtVoiceAuthCode = new JTextField(6);
		txtVoiceAuthCode.setMinimumSize(txtVoiceAuthCode.getPreferredSize());
		txtVoiceAuthCode.addKeyListener(this);
		txtVoiceAuthCode.setDocument(new CharacterLimitDocument(6));
		JPanel buttonPanel = getButtonPanel();
		buttonPanel.setMinimumSize(buttonPanel.getPreferredSize());

		// One constraints object is reused for every cell, so values such as weightx 0.5 carry
		// over unless they are reset. Row 0 holds the label and the field, row 1 the buttons, and
		// row 2 the error label.
		cbc.weightx = .5;
		cbc.gridx = 0;
		cbc.gridy = 0;
		cbc.insets = new Insets(0, 5, 0, 0);
		cbc.anchor = GridBagConstraints.NORTHWEST;
		gb.setConstraints(lblVoiceAuthCode, cbc);
		panel.add(lblVoiceAuthCode);
		cbc.gridx = 1;
		cbc.insets = new Insets(0, 5, 0, 5);
		cbc.anchor = GridBagConstraints.SOUTHWEST;
		gb.setConstraints(txtVoiceAuthCode, cbc);
		panel.add(txtVoiceAuthCode);

		cbc.gridx = 0;
		cbc.gridy = 1;
		cbc.insets = new Insets(5, 5, 0, 5);
		cbc.gridwidth = GridBagConstraints.REMAINDER;
		cbc.anchor = GridBagConstraints.CENTER;
		gb.setConstraints(buttonPanel, cbc);
		panel.add(buttonPanel);

		// Starting with a space makes pack() reserve the error row, so later messages do not
		// resize the dialog.
		lblError.setText(" ");
		lblError.setForeground(Color.RED);
		cbc.gridx = 0;
		cbc.gridy = 2;
		cbc.insets = new Insets(0, 5, 5, 5);
		cbc.gridwidth = GridBagConstraints.REMAINDER;
		cbc.anchor = GridBagConstraints.WEST;
		gb.setConstraints(lblError, cbc);
		panel.add(lblError);

		return panel;
	}

	private JPanel getButtonPanel() {

		List buttons = Collections.synchronizedList(new ArrayList(2));
		// The dialog receives both buttons' actions. The mnemonics are S for Send and A for
		// Cancel.
		btnVoiceAuthCode = PPPButton.createButton("Send", KeyEvent.VK_S, new Dimension(80, 25), this);
		buttons.add(btnVoiceAuthCode);
		btnCancel = PPPButton.createButton("Cancel", KeyEvent.VK_A, new Dimension(80, 25), this);
		buttons.add(btnCancel);
		return PanelFactory.getInstance().createButtonPanel(buttons);
	}

}
