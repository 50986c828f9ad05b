/*
 * Builds and runs the panel where the user picks which POSPAY function to run. createPanel must
 * come first, because it makes one button per Function, stores each in buttons under the function
 * id, and registers this panel as each button's action and key listener. After that, clicks and
 * Enter or action keys go to handleEvents. handleEvents greys every button, clears the info panel,
 * highlights the chosen button, passes its id to PosPayApplication and sets the info panel's
 * state. The Exit function closes the application instead. reset and setFunctionsEnabled go back
 * over the same list and look buttons up by id.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;
import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.util.EventObject;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JPanel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Panel for selecting POSPAY functions
 */
class FunctionPanel extends ColorPanel implements IFunctionPanel {

  public void actionPerformed(ActionEvent ae) {
    handleEvents(ae);
  }

  public void keyPressed(KeyEvent ke) {
    // The source is the button that has focus, so Enter or an action key such as an arrow or
    // function key selects that button just like a click does.
    if (ke.isActionKey() || ke.getKeyCode() == KeyEvent.VK_ENTER) {
      handleEvents(ke);
    }
  }

  public void keyTyped(KeyEvent ke) {
  }

  public void keyReleased(KeyEvent ke) {
  }

  /**
   * Every button is greyed first, and then only the button that fired the event is highlighted, so
   * at most one button shows as selected after each event.
   */
  private void handleEvents(EventObject ae) {
    Function func;
    PPPButton btn;

    Iterator it = functions.iterator();

    resetFunctions();
    infoPanel.resetFields();

    while (it.hasNext()) {
      func = (Function)it.next();
      // Buttons are stored only by getFunctionsPanel, so calling this before createPanel gets null
      // here and fails on the next line.
      btn = buttons.get(new Integer(func.getFunctionId()));

      btn.setMinimumSize(btn.getPreferredSize());

      // The Exit function does not become the selected function type; it exits the application
      // through PosPayApplication.
      if (func.isExitFunction() && ae.getSource().equals(btn)) {
        PosPayApplication.getInstance().exitApplication();
      } else if (ae.getSource().equals(btn)) {
        btn.setBackground(AppsConstants.P_FUNCTION_SELECTED);
        this.posPayApp.setFunctionType(func.getFunctionId());
        // The info fields are enabled only if the chosen function carries information, while the
        // info buttons are enabled for every selection.
        infoPanel.setEnableFields(func.hasInformation());
        infoPanel.setEnableButtons(true);
      }
    }
  }

  /**
   * Goes back to the start state: default functions are highlighted and sent to PosPayApplication,
   * and all other buttons are greyed.
   */
  public void reset() {
    Function func;
    PPPButton btn;

    Iterator it = functions.iterator();
    while (it.hasNext()) {
      func = (Function)it.next();
      btn = buttons.get(new Integer(func.getFunctionId()));

      if (func.isDefaultFunction()) {
        btn.setBackground(AppsConstants.P_FUNCTION_SELECTED);
        this.posPayApp.setFunctionType(func.getFunctionId());
      } else {
        btn.setBackground(AppsConstants.P_LIGHT_GREY);
      }
    }
  }

  public void createPanel() {
    try {
      GridBagLayout gb = new GridBagLayout();
      GridBagConstraints cbc = new GridBagConstraints();
      Component someGlue;

      setLayout(gb);

      // functions panel
      JPanel funcPanel = getFunctionsPanel();
      funcPanel.setMinimumSize(funcPanel.getPreferredSize());
      // The functions column takes weight 0.5, and the info panel reuses these constraints, so
      // both columns share extra width equally.
      cbc.weightx = 0.5;
      cbc.gridx = 0;
      cbc.gridy = 0;
      cbc.anchor = GridBagConstraints.NORTHWEST;
      gb.setConstraints(funcPanel, cbc);
      add(funcPanel);

      // info panel
      cbc.insets = new Insets(0, 10, 0, 0);
      // The info panel sits in column 1 of the same row, 10 pixels to the right of the function
      // buttons.
      cbc.gridx = 1;
      gb.setConstraints((JPanel)infoPanel, cbc);
      add((JPanel)infoPanel);

      cbc.gridx = 0;
      cbc.gridy = 1;
      // The glue fills the rest of the grid, and weighty 1.0 pushes both panels to the top.
      cbc.gridwidth = GridBagConstraints.REMAINDER;
      cbc.gridheight = GridBagConstraints.REMAINDER;
      cbc.weighty = 1.0;

      someGlue = Box.createVerticalGlue();
      gb.setConstraints(someGlue, cbc);
      add(someGlue);
    } catch (Throwable t) {
      // Any error is only logged, so the panel may be left half built and without some buttons.
      cat.error("Failed to create FunctionPanel.", t);
    }
  }

  // PUBLIC FUNCTIONS

  public void setFocus(int functionId) {
    Function func;
    PPPButton btn;

    // Requests focus for the button whose function id matches; an id with no function changes
    // nothing.
    Iterator it = functions.iterator();
    while (it.hasNext()) {
      func = (Function)it.next();
      if (func.getFunctionId() == functionId) {
        btn = buttons.get(new Integer(func.getFunctionId()));
        btn.requestFocus();
      }
    }
  }

  public void setFunctionsEnabled(boolean enable) {
    Function func;
    PPPButton btn;

    Iterator it = functions.iterator();
    while (it.hasNext()) {
      func = (Function)it.next();
      // Only functions whose environment property "func_<id>" trims to "1" are switched; all
      // others keep their current enabled state.
      String isEnabled = AppsUtilities.getEnvironmentProperty("func_" + func.getFunctionId());
      if((isEnabled != null) && isEnabled.trim().equals("1")) {
        btn = buttons.get(new Integer(func.getFunctionId()));
        btn.setEnabled(enable);
        func.setEnabled(enable);
      }
    }
  }

  // PRIVATE FUNCTIONS

  /**
   * Resets all function buttons to the unselected background color
   */
  private void resetFunctions() {
    // Walks the map instead of the function list, so every button that was created is greyed.
    Iterator it = buttons.keySet().iterator();
    Integer key;
    PPPButton btn;

    while (it.hasNext()) {
      key = (Integer)it.next();
      btn = buttons.get(key);
      btn.setBackground(AppsConstants.P_LIGHT_GREY);
    }
  }

  /**
   * Function panel
   */
  private JPanel getFunctionsPanel() {
    // Row 0 is kept for the default function, so the other buttons start at row 1.
    int y = 1;

    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints cbc = new GridBagConstraints();
    BorderPanel panel = new BorderPanel(gb, "Select function");
    PPPButton btn;
    JPanel linePanel;

    Function func;

    Iterator it = functions.iterator();
    while (it.hasNext()) {
      func = (Function)it.next();
      btn = PPPButton.createFunctionButton(func.getFunctionName());
      btn.setMinimumSize(btn.getPreferredSize());

      String isEnabled = AppsUtilities.getEnvironmentProperty("func_" + func.getFunctionId());

      btn.addActionListener(this);
      btn.addKeyListener(this);
      // Only ids below 100 depend on the "func_<id>" property being "1"; buttons with ids of 100
      // or more keep their default enabled state.
      if(func.getFunctionId() < 100) {
        btn.setEnabled((isEnabled!=null)&&(isEnabled.trim().equals("1")));
      }

      btn.setMnemonic(func.getMnemonicIndex());
      // The mnemonic key still works, but no letter is underlined.
      btn.setDisplayedMnemonicIndex(-1);
      buttons.put(new Integer(func.getFunctionId()), btn);

      // The default function is selected at once and placed in row 0. Its weight, insets and
      // anchor stay in the shared constraints and also apply to every row placed after it.
      if (func.isDefaultFunction()) {
        this.posPayApp.setFunctionType(func.getFunctionId());
        btn.setBackground(AppsConstants.P_FUNCTION_SELECTED);
        cbc.weightx = 0.5; 
        cbc.gridx = 0;
        cbc.gridy = 0;
        cbc.insets = new Insets(0, 5, 5, 5);
        cbc.anchor = GridBagConstraints.NORTHWEST;
        gb.setConstraints(btn, cbc);
        panel.add(btn);
      } else {
        // A one-pixel black rule gets its own row above the Exit button. For example, with default
        // A, then B, then Exit, the rows are A 0, B 1, rule 2, Exit 3.
        if (func.isExitFunction()) {
          linePanel = new JPanel();
          linePanel.setBackground(AppsConstants.P_BLUE);
          linePanel.setBorder(BorderFactory.createMatteBorder(1, 0, 0, 0, Color.BLACK));
          linePanel.setPreferredSize(new Dimension(btn.getPreferredSize().width, 1));
          linePanel.setMinimumSize(linePanel.getPreferredSize());
          cbc.gridy = y++;
          gb.setConstraints(linePanel, cbc);
          panel.add(linePanel);
        }

        cbc.gridy = y++;
        gb.setConstraints(btn, cbc);
        panel.add(btn);
      }
    }

    return panel;
  }

  /**
   * Only stores its inputs and makes an empty button map; no components exist until createPanel is
   * called.
   */
  FunctionPanel(List<?> functions, IInfoPanel infoPanel) {
    super(AppsConstants.P_BLUE);
    this.posPayApp = PosPayApplication.getInstance();
    this.functions = functions;
    this.infoPanel = infoPanel;
    this.buttons = new HashMap<>();
  }

  // DATA MEMBERS

  private static final long serialVersionUID = 1L;
  /**
   * Every element is cast to Function; the list order sets the button order and the order of the
   * loops.
   */
  private List<?> functions;
  private IInfoPanel infoPanel;
  private PosPayApplication posPayApp;
  private Map<Integer, PPPButton> buttons;  // maps function id - to PPPButton

  private final Logger cat = LoggerFactory.getLogger(getClass().getName());
}
