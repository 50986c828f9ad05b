package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;
import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;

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
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.EventObject;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.UIManager;

/**
 * Password dialog.
 * 
 */
class PasswordDialog extends JDialog implements ActionListener, KeyListener {
	private String message;
	private JLabel lblPassword;
	private JButton btnOk, btnCancel;
	private JPasswordField txtPassword;
	private JLabel lblError = new JLabel();
	private boolean approved;
	
	/**
	 * Password from the settings (pospayapp.password) that every entry is compared against; with
	 * none set, no entry is accepted.
	 */
	private final String settingsPassword = AppsUtilities.getStringProperty("pospayapp.password");
	
	/**
	 * Constructs Password Dialog.
	 * @param frame Parent
	 * @param title Title
	 * @param message Message
	 * @param modal boolean
	 */
	PasswordDialog(JFrame frame, String title, String message, boolean modal) {
		super(frame, title, modal);
		this.message = message;
		// Create dialog
		init();
	}
	
	public boolean isApproved() {
		return approved;
	}
	
	/*
	 * ActionListener impl.
	 */
	public void actionPerformed(ActionEvent ae) {
		handleEvents(ae);
	}
	
	/*
	 * KeyListener impl.
	 */
	public void keyPressed(KeyEvent ke) {
		// Enter counts as a submit attempt; other keys, such as arrows, only edit the field.
		if(ke.getKeyCode() == KeyEvent.VK_ENTER) {
			handleEvents(ke);
		}
	}

	public void keyTyped(KeyEvent ke) {
	}

	public void keyReleased(KeyEvent ke) {
	}

	/**
	 * Handles button and key events.
	 * @param ae
	 */
	private void handleEvents(EventObject ae) {
		// Clears the previous message first so an earlier error does not linger after a successful
		// or cancelled attempt.
		lblError.setText(" ");
		
		// Enter in the field and the OK button both submit; a wrong password from either one falls
		// through to the error branch.
		if((ae.getSource().equals(btnOk) || ae.getSource().equals(txtPassword)) &&
				validatePassword(txtPassword.getPassword())) {
			approved = true;
			// exit dialog
			exitDialog();
		} else if(ae.getSource().equals(btnCancel)) {
			// Cancel clears approval even after an earlier success, so isApproved reflects only
			// the last way the dialog was closed.
			approved = false;
			// exit dialog
			exitDialog();
		} else {
			// Also reached when Enter is pressed on the OK button with a wrong password.
			lblError.setText("Wrong password");
		}
	}
	
	/**
	 * exit dialog
	 */
	private void exitDialog() {
		// Only hides the dialog; a modal caller resumes here and can then read isApproved.
		setVisible(false);
	}
	
	/**
	 * Compares the input with the password from the settings, ignoring case.
	 * 
	 * @param password
	 * @return
	 */
	private boolean validatePassword(char[] password) {
		// Lengths must match before comparing characters, so a longer or shorter entry fails
		// without indexing past either end.
		if(password != null && password.length > 0 && password.length == settingsPassword.length()) {
			for(int i = 0; i < password.length; i++) {
				// The comparison ignores case, so "pospay" and "POSPAY" are both accepted.
				if(Character.toUpperCase(password[i]) != Character.toUpperCase(settingsPassword.charAt(i)))
					return false;
			}
			return true;
		}
		return false;
	}

	/**
	 * Initializes components.
	 */
	private void init() {
		// 1. Handle closing events
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				// Closing the window counts as a cancel.
				approved = false;
				exitDialog();
			}
		});

		// 2. use the cross-platform Look & Feel
		try {
			// Changes the look and feel for the whole application, not just this dialog; if it
			// fails the dialog still opens with the current one.
			UIManager.setLookAndFeel(UIManager
					.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

				
		GridBagLayout gbFrame = new GridBagLayout();
		GridBagConstraints cFrame = new GridBagConstraints();

		Container contentPane = getContentPane();
		contentPane.setLayout(gbFrame);
		contentPane.setBackground(AppsConstants.P_BLUE);

		// 3. add the other sections
		JPanel passwordPanel = getPasswordPanel();
		passwordPanel.setMinimumSize(passwordPanel.getPreferredSize());
		cFrame.gridx = 0;
		cFrame.gridy = 0;
		cFrame.anchor = GridBagConstraints.CENTER;
		gbFrame.setConstraints(passwordPanel, cFrame);
		contentPane.add(passwordPanel);
		
		pack();
		
		// center of the screen.
		setLocationRelativeTo(null);
		
		
		// Shown from the constructor: for a modal dialog this blocks until it is hidden, so the
		// caller gets the result as soon as construction returns.
		setVisible(true);
		
	}

	/**
	 * creates and returns the password panel.
	 * 
	 * @return
	 */
	private JPanel getPasswordPanel() {
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints cbc = new GridBagConstraints();
		BorderPanel panel = new BorderPanel(gb);
		
		// A null message falls back to the default prompt; a given message is trimmed.
		String text = (message!= null)?message.trim() : "Password:";
		lblPassword = new JLabel(text);
		lblPassword.setMinimumSize(lblPassword.getPreferredSize());
		
		txtPassword = new JPasswordField(10);
		txtPassword.setMinimumSize(txtPassword.getPreferredSize());
		txtPassword.addKeyListener(this);
		
		// Sized from the prompt label, since the error label holds only a space at this point.
		lblError.setMinimumSize(lblPassword.getPreferredSize());
		
		// create buttons
		JPanel buttonPanel = getButtonPanel();
		buttonPanel.setMinimumSize(buttonPanel.getPreferredSize());
		
		// 1. Password Label
		cbc.weightx = 0.5;
		cbc.insets = new Insets(10, 0, 0, 0);
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(lblPassword, cbc);
        panel.add(lblPassword);
		
		// 2. Password Field
		cbc.insets = new Insets(10, 5, 0, 0);
        cbc.gridx = 1;
        cbc.anchor = GridBagConstraints.SOUTHWEST;
        gb.setConstraints(txtPassword, cbc);
        panel.add(txtPassword);
		
        // 3. Add buttons
        cbc.gridx = 0;
        cbc.gridy = 1;
        cbc.gridwidth = GridBagConstraints.REMAINDER;
        cbc.anchor = GridBagConstraints.CENTER;
        gb.setConstraints(buttonPanel, cbc);
        panel.add(buttonPanel);
        
        // 4. Add error Label
        lblError.setText(" ");
        lblError.setForeground(Color.RED);
        cbc.gridx = 0;
        cbc.gridy = 2;
        cbc.gridwidth = GridBagConstraints.REMAINDER;
        cbc.anchor = GridBagConstraints.WEST;
        gb.setConstraints(lblError, cbc);
        panel.add(lblError);
        
        return panel;
	}
	
	/**
	 * creates and returns the button panel
	 * 
	 * @return
	 */
	private JPanel getButtonPanel() {
		GridBagLayout gb = new GridBagLayout();
		GridBagConstraints cbc = new GridBagConstraints();
		BorderPanel panel = new BorderPanel(gb);

		Dimension btnDim = new Dimension(85, 25);
		
		btnOk = PPPButton.createButton("OK", btnDim);
		btnOk.addActionListener(this);
		btnOk.addKeyListener(this);
		btnOk.setBackground(AppsConstants.P_LIGHT_GREY);
        btnOk.setMnemonic(KeyEvent.VK_O);

		btnCancel = PPPButton.createButton("Cancel", btnDim);
		btnCancel.addActionListener(this);
		btnCancel.addKeyListener(this);
		btnCancel.setBackground(AppsConstants.P_LIGHT_GREY);
        // Alt+A is used because the O mnemonic is already taken by OK.
        btnCancel.setMnemonic(KeyEvent.VK_A);
		
		cbc.weightx = 0.5;
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(btnOk, cbc);
        panel.add(btnOk);
        
		cbc.insets = new Insets(0, 5, 0, 0);
        cbc.gridx = 1;
        gb.setConstraints(btnCancel, cbc);
        panel.add(btnCancel);

		return panel;
	}
}
