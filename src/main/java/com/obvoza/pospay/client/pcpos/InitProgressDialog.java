/*
 * Shows an undecorated startup window with a label and a progress bar, centered on screen. The
 * constructor builds the whole window through init but does not show it. enableProgressDialog
 * later shows it with the bar animating, or hides it and stops the animation. setStatusText and
 * getStatusText read and write the text painted on the bar. Closing the window ends the JVM.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JProgressBar;
import javax.swing.UIManager;

/**
 * Progress dialog to use when initializing app
 */
class InitProgressDialog {

  /**
   * Constructor
   */
  public InitProgressDialog() {
    init();
  }

  /**
   * 
   * @param enable if true - enable, if false - close dialog
   */
  void enableProgressDialog(boolean enable) {
    // Animation and visibility are always switched together, so a hidden dialog never keeps
    // animating.
    this.progressBar.setIndeterminate(enable);
    this.frame.setVisible(enable);
  }

  /**
   * Sets status text
   */
  public void setStatusText(String text) {
    this.progressBar.setString(text);
  }

  /**
   * Gets status text
   */
  public String getStatusText() {
    return this.progressBar.getString();
  }

  /**
   * Init component
   */
  private void init() {
    this.frame = new JFrame("PosPay");

    // The icon is loaded from the classpath and used only if it is found; otherwise the default
    // icon stays.
    URL iconUrl = getClass().getClassLoader().getResource("pos_icon.jpg");
    if (iconUrl != null) {
      Image icon = new ImageIcon(iconUrl).getImage();
      this.frame.setIconImage(icon);
    }

    this.frame.setUndecorated(true);

    // Closing exits the JVM, both through this listener and through EXIT_ON_CLOSE.
    this.frame.addWindowListener(new WindowAdapter() {
      public void windowClosing(WindowEvent e) {
        System.exit(0);
      }
    });

    this.frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);

    try {
      // Components created after this call, such as the label and progress bar, use the
      // cross-platform look; on failure the stack trace is printed and the current look stays.
      UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());

    } catch (Exception e) {
      e.printStackTrace( System.err );
    }
    GridBagLayout gb = new GridBagLayout();
    GridBagConstraints cbc = new GridBagConstraints();

    BorderPanel panel = new BorderPanel(gb);

    JLabel lblActive = new JLabel(TextsManager.getInstance().getText("pospayapp.texts.info.init.prosess.dialog"));

    // A range of 0 to 0 gives no percentage to show; the bar only shows the indeterminate
    // animation and the status string.
    this.progressBar = new JProgressBar(0, 0);
    this.progressBar.setStringPainted(true);
    // An empty string is painted at first, so no percentage text shows before the first status.
    this.progressBar.setString(""); 
    this.progressBar.setBackground(Color.WHITE);
    Dimension dimension = new Dimension(300, 40);
    this.progressBar.setPreferredSize(dimension);
    cbc.weightx = 0.5;
    cbc.gridx = 0;
    cbc.gridy = 0;
    cbc.anchor = GridBagConstraints.CENTER;
    gb.setConstraints(lblActive, cbc);
    panel.add(lblActive);
    
    cbc.insets = new Insets(5, 0, 0, 0);
    cbc.gridy = 1;
    gb.setConstraints(this.progressBar, cbc);
    panel.add(this.progressBar);

    // Content pane init

    GridBagLayout gbFrame = new GridBagLayout();
    GridBagConstraints cFrame = new GridBagConstraints();

    Container contentPane = this.frame.getContentPane();
    contentPane.setLayout(gbFrame);
    contentPane.setBackground(AppsConstants.P_BLUE);

    cFrame.gridx = 0;
    cFrame.gridy = 0;
    cFrame.anchor = GridBagConstraints.CENTER;
    gbFrame.setConstraints(panel, cFrame);
    contentPane.add(panel);

    this.frame.pack();

    // this code centers frame on screen
    Toolkit tk = Toolkit.getDefaultToolkit();
    Dimension screenSize = tk.getScreenSize();
    Dimension frameSize = this.frame.getSize();
    // Centers the packed frame; for example, a 1920x1080 screen and a 320x80 frame give x 800 and
    // y 500.
    int x = (screenSize.width - frameSize.width)/2;
    int y = (screenSize.height - frameSize.height)/2;

    // The size of 0 is only temporary: the second pack restores the preferred size and keeps the
    // new location.
    this.frame.setBounds(x,y,0,0);
    this.frame.pack();
  }

  private JFrame frame;
  private JProgressBar progressBar;
}
