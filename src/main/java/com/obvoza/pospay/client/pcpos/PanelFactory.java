/*
 * Builds the sections of the PC POS screen for the master panel. Getter methods create one shared
 * panel the first time they are called and return that same object afterwards. The create methods
 * build a fresh panel from the arguments on every call. Each method runs createPanel and then sets
 * a minimum size. All of them synchronize on the single factory returned by getInstance.
 */
package com.obvoza.pospay.client.pcpos;

import java.awt.Dimension;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

/**
 * Creates the UI panels and keeps single instances of the shared sections
 * that build the master panel.
 * 
 */
public class PanelFactory {
	private Dimension dim;

	/**
	 * Creates the factory on the first call only. The method is static synchronized, so two
	 * threads calling at the same moment cannot each create their own factory.
	 */
	public static synchronized PanelFactory getInstance() {
		if(instance == null) {
			instance = new PanelFactory();
		}
		return instance;
	}
	
	/**
	 * creates and returns the Top Section
	 * 
	 * @return
	 */
	public synchronized TopPanel getTopPanel() {
		// Each shared getter follows this pattern: check for null, construct, call createPanel,
		// then fix the minimum size. The preferred size is read only after createPanel has run, so
		// the minimum reflects the built panel and not an empty one.
		if(topPanel == null) {
	        topPanel = new TopPanel();
	        topPanel.createPanel();
			topPanel.setMinimumSize(topPanel.getPreferredSize());
		}
		return topPanel;
	}
	
	/**
	 * Creates the Calculator Panel and returns
	 * 
	 * @param txtTotAmount
	 * @param txtCBAmount
	 * @return CalculatorPanel
	 */
	synchronized CalculatorPanel createCalculatorPanel(JTextField txtTotAmount, JTextField txtCBAmount) {
		// Not cached: every call returns a new panel bound to the given text fields. Two calls
		// give two independent panels.
		CalculatorPanel calcPanel = new CalculatorPanel(txtTotAmount, txtCBAmount);
		calcPanel.createPanel();
		calcPanel.setMinimumSize(calcPanel.getPreferredSize());
		return calcPanel;
	}
	
	/**
	 * Basic Information Panel
	 * 
	 * @return
	 */
	public synchronized BasicInformationPanel getBasicInformationPanel() {
		if(biPanel == null) {
			biPanel = new BasicInformationPanel();
			biPanel.createPanel();
			// Uses a fixed 250 by 250 minimum instead of the preferred size. The status, HR and
			// outdoor panels do the same, while the others use their own preferred size.
			biPanel.setMinimumSize(new Dimension(250, 250));
		}
		return biPanel;
	}
	
	/**
	 * Status Panel
	 * 
	 * @return
	 */
	public synchronized StatusPanel getStatusPanel() {
		if(statusPanel == null) {
			statusPanel = new StatusPanel();
			statusPanel.createPanel();
			statusPanel.setMinimumSize(new Dimension(250, 250));
		}
		return statusPanel;
	}

	public synchronized ResponsePanel getResponsePanel() {
		if(responsePanel == null) {
			responsePanel = new ResponsePanel();
			responsePanel.createPanel();
			responsePanel.setMinimumSize(responsePanel.getPreferredSize());
		}
		return responsePanel;
	}
	
	public synchronized HRInformationPanel getHRInformationPanel() {
		if(hriPanel == null) {
			hriPanel = new HRInformationPanel();
			hriPanel.createPanel();
			hriPanel.setMinimumSize(new Dimension(250, 250));
		}
		return hriPanel;
	}
	
	public synchronized OutdoorInformationPanel getOutdoorInformationPanel() {
		if(outPanel == null) {
			outPanel = new OutdoorInformationPanel();
			outPanel.createPanel();
			outPanel.setMinimumSize(new Dimension(250, 250));
		}
		return outPanel;
	}
	/**
	 * returns the Admin Information and Control Panel
	 * 
	 * @return
	 */
	public synchronized AdminInformationPanel getAdminInformationPanel() {
		if(aiPanel == null) {
			aiPanel = new AdminInformationPanel();
			aiPanel.createPanel();
			aiPanel.setMinimumSize(aiPanel.getPreferredSize());
		}
		return aiPanel;
	}
	
	/**
	 * Options Information Panel
	 * 
	 * @return
	 */
	public synchronized OptionsInformationPanel getOptionsInformationPanel() {
		if(opPanel == null) {
			opPanel = new OptionsInformationPanel();
			opPanel.createPanel();
			opPanel.setMinimumSize(opPanel.getPreferredSize());
		}
		return opPanel;
	}
	
	/**
	 * @param functions
	 * @param infoPanel
	 * @return
	 */
	synchronized FunctionPanel createFunctionPanel(List functions, IInfoPanel infoPanel) {
		// Like the other create methods, this returns a new panel on each call and keeps no
		// reference to it.
		FunctionPanel funcPanel = new FunctionPanel(functions, infoPanel);
		funcPanel.createPanel();
		funcPanel.setMinimumSize(funcPanel.getPreferredSize());
		return funcPanel;
	}
	
	public synchronized ShortcutPanel getShortcutPanel() {
		if(scPanel == null) {
			scPanel = new ShortcutPanel();
			scPanel.createPanel();
			scPanel.setMinimumSize(scPanel.getPreferredSize());
		}
		return scPanel;
	}
	
	/**
	 * Builds a second BasicInformationPanel, cached separately in giPanel. This getter and
	 * getBasicInformationPanel therefore never return the same object, even though the type is the
	 * same.
	 */
	public synchronized BasicInformationPanel getGiftInformationPanel() {
		if(giPanel == null) {
			giPanel = new BasicInformationPanel();
			giPanel.createPanel();
			giPanel.setMinimumSize(giPanel.getPreferredSize());
		}
		return giPanel;
	}
	
	/**
	 * Creates the buttons
	 * 
	 * @param buttons
	 * @return
	 */
	synchronized ButtonPanel createButtonPanel(List buttons) {
		// Builds a new panel from the given button list on every call. The factory keeps no
		// reference to it.
		ButtonPanel btnPanel = new ButtonPanel(buttons);
		btnPanel.createPanel();
		btnPanel.setMinimumSize(btnPanel.getPreferredSize());
		return btnPanel;
	}
	
	/**
	 * Creates text field panel
	 * 
	 * @param textField
	 * @param lblText
	 * @return
	 */
	synchronized TextFieldPanel createTextFieldPanel(JTextField textField, JLabel lblText) {
		// Wraps the caller's field and label in a new panel on each call.
		TextFieldPanel panel = new TextFieldPanel(textField, lblText);		
		panel.createPanel();
		panel.setMinimumSize(panel.getPreferredSize());
		return panel;
	}
	
	/**
	 * Private constructor
	 *
	 */
	private PanelFactory() {
	}
	
	
	
	/**
	 * The single factory, null until getInstance first runs.
	 */
	private static PanelFactory instance = null;
	/**
	 * Each cached panel field stays null until its getter first runs. After that it holds the same
	 * panel for the rest of the factory's life.
	 */
	private TopPanel topPanel;
	private OpenTransactionPanel otPanel;
	private BasicInformationPanel biPanel;
	private StatusPanel statusPanel;
	private ResponsePanel responsePanel;
	
	private HRInformationPanel hriPanel;
	private OutdoorInformationPanel outPanel;
	private AdminInformationPanel aiPanel;
	private OptionsInformationPanel opPanel;
	private ShortcutPanel scPanel;
	private BasicInformationPanel giPanel;
}
