/*
 * Mirrors pinpad prompts in a separate window. The constructor builds the frame with a single text
 * pane and shows it at once, so isVisible and show can rely on the frame existing.
 * processInputRequest replaces the whole pane text with each new prompt, and the user cannot close
 * the window.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;
import com.obvoza.pospay.client.pcpos.utils.dialog.InputRequest;
import com.obvoza.pospay.client.pcpos.utils.events.Events;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JTextPane;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class TransactionMirrorPanel {

	private JFrame frame;

	private JTextPane transactionPane;

	private static final Logger LOG = LoggerFactory.getLogger(TransactionMirrorPanel.class);

	public TransactionMirrorPanel() {

		init();
	}

	public boolean isVisible() {
		return frame.isVisible();
	}

	void show(boolean show) {
		frame.setVisible(show);
	}

	private void init() {

		frame = new JFrame("Pinpad");

		// The empty handler, together with DO_NOTHING_ON_CLOSE below, keeps the frame open when
		// its close button is pressed, so only show(false) hides it.
		frame.addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// closing the window is ignored
			}
		});

		frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		try {
			// The look and feel is set through UIManager for the whole application, not just this
			// frame. A failure is only printed, and the window is still built.
			UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
			e.printStackTrace(System.err);
		}

		final GridBagLayout gbFrame = new GridBagLayout();
		final GridBagConstraints cFrame = new GridBagConstraints();
		final Container contentPane = frame.getContentPane();
		contentPane.setLayout(gbFrame);
		contentPane.setBackground(AppsConstants.P_BLUE);
		cFrame.gridx = 0;
		cFrame.gridy = 0;
		cFrame.anchor = GridBagConstraints.CENTER;

		transactionPane = new JTextPane();
		final Dimension transactionPaneDimension = new Dimension(300, 300);
		final Font font = new Font("Courier", Font.PLAIN, 14);
		this.transactionPane.setFont(font);
		this.transactionPane.setForeground(Color.BLACK);
		this.transactionPane.setMinimumSize(transactionPaneDimension);
		this.transactionPane.setEnabled(true);
		this.transactionPane.setSize(620, 460);

		contentPane.setMinimumSize(transactionPaneDimension);
		contentPane.setSize(620, 480);

		contentPane.add(transactionPane);

		frame.pack();
		int x = 640;
		int y = 480;
		// setBounds after pack replaces the packed size, so the frame is placed at (640, 480) with
		// a size of 200 by 200.
		frame.setBounds(x, y, 200, 200);
		LOG.debug("********frame shown*********");
		frame.setVisible(true);
		frame.requestFocus();
		frame.requestFocusInWindow();
	}

	public void processInputRequest(int eventId, InputRequest inputRequest) {

		LOG.info("received event ID: " + eventId);
		LOG.info(String.valueOf(inputRequest));

		// Only INPUT_REQUEST_RESPONSE changes the pane. Any other event id is logged above and
		// then ignored.
		switch (eventId) {
		
			// show operation text
			case Events.INPUT_REQUEST_RESPONSE:
			
				// A null request shows a warning line instead of leaving the previous prompt on
				// screen.
				if (inputRequest != null) {
					transactionPane.setText(inputRequest.getText());
				} else {
					transactionPane.setText("****** WARN - Empty response! ******");
				}
				break;

		}
	}

}
