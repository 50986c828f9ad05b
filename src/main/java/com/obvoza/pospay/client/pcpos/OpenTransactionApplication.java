/*
 * Shows a single window that lists open pre-authorizations, and listens for POSPAY events about
 * them. main starts it. Any command-line argument marks it as started from another client, so
 * closing hides the window instead of ending the JVM, and OpenTransactionManager skips setting up
 * the client proxy. The first call builds the window with init; later calls restore it from
 * minimized and bring it to the front. Error and completion callbacks reload the
 * pre-authorizations into the panel's table, turn off close service, and may show a dialog.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;
import com.pos.pospayinterface.IPosPayEvent;
import com.pos.pospayinterface.IPosPayEventListener;

import java.awt.Container;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This class represents HR application.
 */
class OpenTransactionApplication implements IPosPayEventListener, ActionListener {

  /**
   * Profile number passed as the first argument when closing or deleting pre-authorizations.
   */
  static final int OT_PROFILE = 1;

  /**
   * Creates the single instance on first use; the window is built separately by init through main.
   */
  static OpenTransactionApplication getInstance() {
    if (otClient == null) {
      otClient = new OpenTransactionApplication();
    }
    return otClient;
  }


  public void actionPerformed(ActionEvent ae) {
  }

  // PUBLIC FUNCTIONS

  /**
   * Exit application
   */
  public void exitApplication() {
    // When started from another client, the window is only hidden, so that client keeps running
    // and main can show the window again.
    if (isStartedFromOtherClient) {
      frame.hide();
    }
    else {
      System.exit(0);
    }
  }

  public JFrame getFrame() {
    return frame;
  }

  public static boolean isStartedFromOtherClient() {
    return isStartedFromOtherClient;
  }

  // CALLBACKS

  public void errorNotify(IPosPayEvent ee) {
    // After an error the table is reloaded and close service is turned off before the error dialog
    // is shown.
    cat.debug("ERROREVENT: " + ee.getEventId() + " DESCR: " + ee.getEventDescription());
    openTransactionPanel.enableCloseService(false);
    openTransactionPanel.updateTable(OpenTransactionManager.getInstance().getPreAuthorizations());
    DialogHelper.showErrorDialog(ee.getEventDescription(), frame);
  }

  public void processCompleteNotify(IPosPayEvent pce) {
    int eventId = pce.getEventId();
    cat.debug("COMPLETEEVENT: " + pce.getEventId() + " DESCR: " + pce.getEventDescription());
    openTransactionPanel.updateTable(OpenTransactionManager.getInstance().getPreAuthorizations());
    // Every branch turns close service off; only the no-open-transactions case also shows the
    // event text in an info dialog.
    switch (eventId) {
      case AppsConstants.POS_CANCELLED:
        openTransactionPanel.enableCloseService(false);
        break;
      case AppsConstants.POS_NO_OPEN_TXNS:
        openTransactionPanel.enableCloseService(false);
        DialogHelper.showInfoDialog(pce.getEventDescription(), frame);
        break;
      default:
        openTransactionPanel.enableCloseService(false);
        break;
    }
  }

  public void statusNotify(IPosPayEvent se) {
    cat.debug("STATUSEVENT: " + se.getEventId() + " DESCR: " + se.getEventDescription());
  }

  public void uiNotify(IPosPayEvent uie) {
  }

  // PRIVATE FUNCTIONS

  private OpenTransactionApplication() {
  }

  /**
   * Inits application, creates GUI
   */
  private void init() {
    try {
      // Closing the window goes through exitApplication, so it follows the hide-or-exit rule.
      this.frame = new JFrame("PosPay HR");
      this.frame.addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent e) {
          exitApplication();
        }
      });

      URL iconUrl = getClass().getClassLoader().getResource("pos_icon.jpg");
      if (iconUrl != null) {
        Image icon = new ImageIcon(iconUrl).getImage();
        this.frame.setIconImage(icon);
      }

      try {
        // Components created after this call use the cross-platform look; on failure the stack
        // trace is printed and startup goes on.
        UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
      }

      catch (Exception e) {
        e.printStackTrace( System.err );
      }
      // Content pane init

      GridBagLayout gbFrame = new GridBagLayout();
      GridBagConstraints cFrame = new GridBagConstraints();

      Container contentPane = this.frame.getContentPane();
      contentPane.setLayout(gbFrame);
      contentPane.setBackground(AppsConstants.P_BLUE);
   
      openTransactionPanel = new OpenTransactionPanel();
      openTransactionPanel.createPanel();
      // The pre-authorizations may be null if fetching them failed.
      openTransactionPanel.updateTable(OpenTransactionManager.getInstance().getPreAuthorizations());

      cFrame.insets = new Insets(10, 15, 10, 15);
      cFrame.weightx = 0.5;
      cFrame.gridx = 0;
      cFrame.gridy = 0;
      cFrame.anchor = GridBagConstraints.CENTER;
      gbFrame.setConstraints(openTransactionPanel, cFrame);
      contentPane.add(openTransactionPanel);  

      this.frame.pack();

      // this code centers frame on screen

      this.frame.setLocationRelativeTo(null);

      this.frame.setVisible(true);
    } catch (Throwable t) {
      // Any error during setup is only logged, so frame may stay null or be only partly set up.
      cat.error("Exception occured initializing HR app", t);
    }
  }

  // DATA MEMBERS

  private final Logger cat = LoggerFactory.getLogger(getClass().getName());
  private static OpenTransactionApplication otClient = null;
  private OpenTransactionPanel openTransactionPanel;
  private JFrame frame;
  private static boolean isStartedFromOtherClient = false;

  /**
   * Creates and shows the GUI, or brings an already created window to front.
   */
  public static void main(String args[]) {
    // Any argument at all counts as being started from another client; the values are not read.
    if ((args != null) && args.length > 0) {
      isStartedFromOtherClient = true;
    }

    OpenTransactionApplication app = OpenTransactionApplication.getInstance();
    // init runs only the first time, when no frame exists yet.
    if (app.getFrame() == null) {
      otClient.init();
    }

    // Restores the window if it was minimized, then shows it if hidden or brings it to the front
    // if already visible.
    app.getFrame().setState(JFrame.NORMAL);

    if (!app.getFrame().isVisible()) {
      app.getFrame().setVisible(true);
    } else {
      app.getFrame().toFront();
    }
  }
}
