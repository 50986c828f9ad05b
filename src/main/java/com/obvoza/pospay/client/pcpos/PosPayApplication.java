/*
 * Runs the desktop PosPay point-of-sale client: it builds the Swing window, connects to the PosPay
 * client library through its proxy, and reacts to the events that library reports. Listener
 * callbacks only place events on a blocking queue. A single handler thread takes them one at a
 * time, or polls for them when polling is configured, and routes each by id range to status,
 * error, completion, UI or response handling. Those handlers update the panels obtained from the
 * panel factory, print receipts, save reports to files and run input-request dialogs. Input
 * requests run one after another, each on its own thread. The expected order is main, then
 * getInstance, then initPosPayClient, which creates the frame and then the GUI.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.printer.exceptions.PrinterException;
import com.obvoza.pospay.client.pcpos.printer.handler.exceptions.UnableToPrintException;
import com.obvoza.pospay.client.pcpos.receipt.data.ReceiptData;
import com.obvoza.pospay.client.pcpos.receipt.handler.IReceiptHandler;
import com.obvoza.pospay.client.pcpos.receipt.handler.impl.ReceiptHandler;
import com.obvoza.pospay.client.pcpos.utils.AppsConstants;
import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;
import com.obvoza.pospay.client.pcpos.utils.dialog.InputRequest;
import com.obvoza.pospay.client.pcpos.utils.dialog.ItemValidated;
import com.obvoza.pospay.client.pcpos.utils.dialog.MessageRequest;
import com.obvoza.pospay.client.pcpos.utils.dialog.XMLDialogUtils;
import com.obvoza.pospay.client.pcpos.utils.events.Events;
import com.pos.client.events.PosPayEvent;
import com.pos.pospayinterface.IPosPayClient;
import com.pos.pospayinterface.IPosPayEvent;
import com.pos.pospayinterface.PosPayClientProxy;
import com.pos.pospayinterface.PosPayEventListener;
import com.pos.pospayinterface.exceptions.MultiplePosPayClientException;
import com.pos.pospayinterface.exceptions.PosPayClientNotFoundException;
import com.pos.pospayinterface.util.ResponseVo;

import java.awt.Container;
import java.awt.Cursor;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.GridLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.LinkedBlockingQueue;

import javax.swing.ImageIcon;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.UIManager;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class PosPayApplication implements PosPayEventListener, ActionListener {

	/**
	 * XML dialog utilities are created and configured once in main before any event is handled,
	 * and the input, message and item handlers read them through this static field.
	 */
	private static final Logger LOG = LoggerFactory.getLogger(PosPayApplication.class);
	private static XMLDialogUtils xmlDialogUtils;

	/**
	 * Stays null until initPosPayClient creates it, so getPosPayClient, which sets the cursor on
	 * it, must not run before then.
	 */
	private JFrame frame;
	/**
	 * Read during completion handling to decide whether a fetched reservation should go on to the
	 * close-pre-auth panel.
	 */
	private int functionType;
	private static PosPayApplication posPayApp = null;

	private JPanel mainPanel;
	/**
	 * Set to true by the error and completion handlers after they reset the top panel; other code
	 * reads and clears it through the accessors.
	 */
	private boolean isInResetState;

	/**
	 * Progress dialog shown while the client starts up; it is nulled once the GUI exists, and that
	 * null is what routes later status events to the status panel instead.
	 */
	private InitProgressDialog initDlg;
	/**
	 * Created only when the outdoor property is enabled, so a null value here means no mirror
	 * panel, and input requests are then always shown as local dialogs.
	 */
	private static TransactionMirrorPanel transactionMirrorPanel;

	/**
	 * The thread is built when the instance is created but only started at the end of the
	 * constructor, after the polling flag has been read.
	 */
	private Thread eventHandler = new Thread(new EventHandler());
	/**
	 * Unbounded, so the listener callbacks never block; events are consumed in arrival order by
	 * the handler thread.
	 */
	private LinkedBlockingQueue<IPosPayEvent> queue = new LinkedBlockingQueue<IPosPayEvent>();

	private String merchantInfo;
	/**
	 * Pending input-request threads in arrival order; the head is the one running, and every
	 * access is synchronized on the list itself.
	 */
	private final List<InputRequestThread> inputRequests = new ArrayList<InputRequestThread>();
	/**
	 * Remains null if the printer could not be opened, in which case makeReceipt skips printing
	 * but still shows the receipt text.
	 */
	private static IReceiptHandler receiptHandler;

	// Added for time measurement
	private long timeWaitCard;
	/**
	 * Timestamps written and read only by the event handler thread to log the delays between card
	 * wait, response wait and approval.
	 */
	private long timeWaitResponse;
	/**
	 * When true, the handler thread asks the client for events every second instead of reading the
	 * queue that the callbacks fill.
	 */
	private boolean useEventPolling = false;

	/**
	 * Lazily creates the mirror panel, the receipt handler and the single application instance,
	 * each only while it is still null; a failed printer setup leaves the receipt handler null so
	 * the next call tries again.
	 */
	static PosPayApplication getInstance() {
		if (AppsUtilities.getBooleanProperty("pospayapp.outdoor.enabled")) {
			if (transactionMirrorPanel == null) {
				transactionMirrorPanel = new TransactionMirrorPanel();
				transactionMirrorPanel.show(true);
			}
		}
		if (receiptHandler == null) {
			Locale locale = null;
			String country = AppsUtilities.getStringProperty("pospayapp.country");
			String language = AppsUtilities.getStringProperty("pospayapp.language");
			// Locale choice: language "en" with country "GB" gives en_GB, a country with an empty
			// or missing language gives a country-only locale, and a missing or empty country
			// falls back to the JVM default locale.
			if (country != null && !country.equalsIgnoreCase("")) {
				if (language != null && !language.equalsIgnoreCase("")) {
					locale = new Locale(language, country);
				} else {
					locale = new Locale("", country);
				}
			} else {
				locale = Locale.getDefault();
			}
			try {
				receiptHandler = new ReceiptHandler(locale);
			} catch (PrinterException e) {
				DialogHelper.showErrorDialog("Printing failed, please check the printer.", null); // GUI not created yet
				LOG.error(e.toString());
			}
		}
		// The constructor shows the progress dialog and starts the event thread, so the first call
		// here starts event processing.
		if (posPayApp == null) {
			posPayApp = new PosPayApplication();
		}
		return posPayApp;
	}

	public XMLDialogUtils getXmlDialogUtils() {
		return PosPayApplication.xmlDialogUtils;
	}

	@Override
	public void actionPerformed(ActionEvent ae) {
	}

	/**
	 * Closes the VPN tunnel first when it is enabled, because System.exit ends the process
	 * straight away; closing the window also comes here.
	 */
	public void exitApplication() {

		if (AppsUtilities.getBooleanProperty("pospayapp.vpn.enabled")) {
			VPNProxy.getInstance().closeTunnel();
		}

		System.exit(0);
	}

	/** 
	 * Get frame
	 */
	public JFrame getFrame() {
		return frame;
	}

	/**
	 * Resolves a client for the merchant and terminal chosen in the shortcut panel and turns any
	 * Throwable, including lookup failures, into false.
	 */
	public boolean isPosPayClientValid() {
		try {
			int mId = PanelFactory.getInstance().getShortcutPanel().getMerchantId();
			int tId = PanelFactory.getInstance().getShortcutPanel().getTerminalId(); // TODO: No mid/tid check (no client
																						// error code)
			PosPayClientProxy.getInstance().getPosPayClient(mId, tId);
			return true;
		} catch (Throwable t) {
			return false;
		}
	}

	/**
	 * Shows a wait cursor, waits on AppsUtilities.waitForThreads, then looks up the client for the
	 * chosen merchant and terminal, and always restores the default cursor in the finally block.
	 */
	public IPosPayClient getPosPayClient() throws Exception {
		int mId = 0;
		int tId = 0;
		try {
			Cursor cur = new Cursor(Cursor.WAIT_CURSOR);
			frame.setCursor(cur);
			AppsUtilities.waitForThreads();
			mId = PanelFactory.getInstance().getShortcutPanel().getMerchantId();
			tId = PanelFactory.getInstance().getShortcutPanel().getTerminalId();

			// A negative id (for example merchant -1) is rejected with a plain exception before
			// the proxy is asked.
			if (mId < 0 || tId < 0) {
				throw new Exception("Merchant id=" + mId + ", terminal id=" + tId);
			}
			return PosPayClientProxy.getInstance().getPosPayClient(mId, tId);
		} catch (PosPayClientNotFoundException e) {
			DialogHelper.showErrorDialog("PosPay cant find any merchant with register ID " + mId + " and terminal " + tId, getFrame());
			throw e;
		} catch (MultiplePosPayClientException e) {
			DialogHelper.showErrorDialog("PosPay is registered with 2 or more merchants\nYou need to add a new merchant or select a merchant in ord to use PosPay.", getFrame());
			throw e;
		} finally {
			frame.setCursor(Cursor.getDefaultCursor());
		}
	}

	public void setFunctionType(int function) {
		functionType = function;
	}

	public int getFunctionType() {
		return this.functionType;
	}

	public boolean isInResetState() {
		return isInResetState;
	}

	public void setIsInResetState(boolean reset) {
		isInResetState = reset;
	}

	/**
	 * Each listener callback only enqueues the event; all handling happens later on the event
	 * handler thread, in arrival order.
	 */
	public void errorNotify(IPosPayEvent event) {		
		queue.add(event);
	}

	public void processCompleteNotify(IPosPayEvent event) {
		queue.add(event);
	}

	public void statusNotify(IPosPayEvent event) {
		queue.add(event);
	}

	public void uiNotify(IPosPayEvent event) {
		queue.add(event);
	}

	public void responseNotify(IPosPayEvent event) {
		queue.add(event);
	}

	/**
	 * Private so instances come only from getInstance; the polling flag is read before the thread
	 * starts so the handler loop sees the configured mode.
	 */
	private PosPayApplication() {
		this.initDlg = new InitProgressDialog();
		this.initDlg.enableProgressDialog(true);
		this.useEventPolling = AppsUtilities.getBooleanProperty("pospayapp.useEventPolling");
		eventHandler.start();
	}

	/**
	 * A failed initialization is logged and shown but does not stop startup; the frame is still
	 * built, merchants are loaded and the title falls back to "?.?.?" when the version cannot be
	 * read.
	 */
	private void initPosPayClient() {
		try {
			if (AppsUtilities.getBooleanProperty("pospayapp.vpn.enabled")) {
				VPNProxy.getInstance().openTunnel();
			}
			String properties = AppsUtilities.getEnvironmentProperty("pospayapp.init.properties");
			// A null or blank init-properties value is passed as null; otherwise the trimmed
			// string is passed, with this instance registered as the event listener.
			PosPayClientProxy.getInstance().initialize(null, 
													   (properties != null && !properties.trim().equals("")) ? properties.trim() : null, 
													   this);
		} catch (Throwable t) {
			LOG.error("Failed to initialize PosPay Client", t);

			// GUI not created, yet...
			DialogHelper.showErrorDialog(t.getMessage(), null);
		}

		frame = new JFrame();
		AppsUtilities.loadMerchantVos(frame);
		String version = null;

		try {
			version = getPosPayClient().getVersion().getPosPayJavaVersion();
		} catch (Exception e) {
			LOG.error("Failed to get version", e);
		}

		merchantInfo = AppsUtilities.getMerchantInfo();

		if (version == null) {
			version = "?.?.?";
		}
		frame.setTitle("PosPay" + " " + "(v" + version + ")");
		this.initDlg.enableProgressDialog(false);
		// posPayApp is the same instance as this when startup goes through main, so the GUI is
		// built on the object that owns the frame.
		posPayApp.initGUI();
		// Carries the last status text collected by the progress dialog into the status panel.
		// initDlg is then cleared, which switches handleStatusNotify over to the status panel; the
		// lock keeps a status event from landing in the dialog between the two steps.
		synchronized (this) {
			updateStatusText(this.initDlg.getStatusText());
			this.initDlg = null;
		}
	}

	/**
	 * Stacks the shortcut, top, response and status panels in rows 0 to 3 of a grid bag inside a
	 * scroll pane, then packs, centres and shows the frame; any Throwable is only logged.
	 */
	private void initGUI() {
		try {
			LOG.debug("Starting GUI init");
			frame.addWindowListener(new WindowAdapter() {

				@Override
				public void windowClosing(WindowEvent e) {
					exitApplication();
				}
			});
			URL iconUrl = getClass().getClassLoader().getResource("pos_icon.jpg");
			if (iconUrl != null) {
				Image icon = new ImageIcon(iconUrl).getImage();
				frame.setIconImage(icon);
			}
			try {
				// The look and feel is set before the panels are added; if it fails the default
				// stays and setup continues.
				UIManager.setLookAndFeel(UIManager.getCrossPlatformLookAndFeelClassName());
			} catch (Exception e) {
				e.printStackTrace(System.err);
			}

			GridBagLayout gb = new GridBagLayout();
			GridBagConstraints cbc = new GridBagConstraints();
			JPanel childMainPanel = new JPanel(gb);
			childMainPanel.setBackground(AppsConstants.P_BLUE);

			LOG.debug("Creating short cut panel...");
			ShortcutPanel scPanel = PanelFactory.getInstance().getShortcutPanel();
			// The constraints object is reused for every panel, so each later panel sets again the
			// values it needs before setConstraints copies them.
			cbc.insets = new Insets(10, 10, 0, 10);
			cbc.weightx = 0.5;
			cbc.gridx = 0;
			cbc.gridy = 0;
			cbc.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(scPanel, cbc);
			childMainPanel.add(scPanel);

			LOG.debug("Creating top panel...");
			TopPanel topPanel = PanelFactory.getInstance().getTopPanel();
			cbc.insets = new Insets(5, 10, 0, 10);
			cbc.gridy = 1;
			cbc.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(topPanel, cbc);
			childMainPanel.add(topPanel);

			LOG.debug("Creating response panel...");
			ResponsePanel responsePanel = PanelFactory.getInstance().getResponsePanel();
			cbc.insets = new Insets(5, 10, 0, 10);
			cbc.gridy = 2;
			cbc.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(responsePanel, cbc);
			childMainPanel.add(responsePanel);
			String respWinEnabled = AppsUtilities.getEnvironmentProperty("pospayapp.responsewindows.enabled");
			// The response panel is visible only when the property is exactly "1"; a missing
			// property or any other value hides it.
			responsePanel.setVisible((respWinEnabled != null && respWinEnabled.equals("1")));

			LOG.debug("Creating status panel...");
			StatusPanel statusPanel = PanelFactory.getInstance().getStatusPanel();
			cbc.insets = new Insets(5, 10, 10, 10);
			cbc.gridy = 3;
			cbc.anchor = GridBagConstraints.NORTHWEST;
			gb.setConstraints(statusPanel, cbc);
			childMainPanel.add(statusPanel);

			LOG.debug("Finishing...");
			// Fixing the minimum size to the preferred size makes the scroll pane show scroll bars
			// instead of shrinking the panels when the window gets smaller.
			childMainPanel.setMinimumSize(childMainPanel.getPreferredSize());
			Container contentPane = frame.getContentPane();
			contentPane.setLayout(new GridLayout());
			contentPane.setBackground(AppsConstants.P_BLUE);

			JScrollPane scrollPane = new JScrollPane(childMainPanel);
			scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
			scrollPane.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
			scrollPane.getVerticalScrollBar().setUnitIncrement(16);
			mainPanel = new JPanel();
			mainPanel.setLayout(new GridLayout());
			mainPanel.add(scrollPane);
			contentPane.add(mainPanel);

			// The top panel is reset before pack so the packed size comes from its reset state.
			topPanel.reset(true, true);

			LOG.debug("Packing...");
			frame.pack();

			LOG.debug("Packing done");
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);

			LOG.debug("Finished GUI init");
		} catch (Throwable t) {
			LOG.error("Failed to init GUI", t);
		}
	}

	/**
	 * Fetches receipt text for the configured profile (4 when the property is missing), prints the
	 * customer and merchant copies through the receipt handler, and shows the text in the response
	 * panel.
	 */
	public void makeReceipt(boolean rePrint) {
		String profileProp = AppsUtilities.getEnvironmentProperty("merchant.receipt.profile");
		int profileId = (profileProp != null) ? Integer.parseInt(profileProp) : 4;
		ResponseVo respVo = PosPayClientManager.getInstance().getReceipt(profileId, null);
		if (respVo != null && respVo.getRetVal() == 0) {
			String responseDataPr1 = respVo.getResponseDataPr1();
			String responseDataPr2 = respVo.getResponseDataPr2();

			// Copy counts stay 0 for a missing receipt part; a present part with no property gets
			// one copy, and a non-numeric property makes Integer.parseInt throw
			// NumberFormatException.
			int custCopies = 0;
			int merchCopies = 0;

			if (responseDataPr1 != null) {
				String nmbOfCustCopies = AppsUtilities.getEnvironmentProperty("merchant.receipt.customer.numofcopies");
				custCopies = (nmbOfCustCopies != null) ? Integer.parseInt(nmbOfCustCopies) : 1;
			}
			if (responseDataPr2 != null) {
				String nmbOfMerchCopies = AppsUtilities.getEnvironmentProperty("merchant.receipt.merchant.numofcopies");
				merchCopies = (nmbOfMerchCopies != null) ? Integer.parseInt(nmbOfMerchCopies) : 1;
			}
			if (receiptHandler != null) {
				try {
					// The first constructor argument is 1 for the customer receipt and 0 for the
					// merchant receipt; the reprint flag is passed through to both.
					ReceiptData customerReceipt = new ReceiptData(1, this.merchantInfo, responseDataPr1, "", rePrint); 
					ReceiptData merchantReceipt = new ReceiptData(0, this.merchantInfo, responseDataPr2, "", rePrint);
					receiptHandler.printReceipt(customerReceipt, merchantReceipt, custCopies, merchCopies);
				} catch (UnableToPrintException utpe) {
					DialogHelper.showErrorDialog("Printing failed, please check the printer.", getFrame());
					LOG.warn(utpe.getMessage(), utpe);
				}
			}
			updateResponseText(null, responseDataPr1, responseDataPr2, true);
		}
		else {
			updateResponseText(null, TextsManager.getInstance().getText("pospayapp.texts.error.no.receipt"), null, false);
		}
	}

	/**
	 * The doPrint flag is accepted but not used; the text always goes straight to the response
	 * panel.
	 */
	private void updateResponseText(String response, String responsePr1, String responsePr2, boolean doPrint) {
		PanelFactory.getInstance().getResponsePanel().updateResponse(response, responsePr1, responsePr2);
	}

	/**
	 * Fetches the items-validated XML, parses it with the shared XML utilities and shows one line
	 * per item: amount restriction with its maximum takes precedence over a plain restriction,
	 * otherwise "OK".
	 */
	private void displayItemRestrictions() {
		try {
			String xml = PosPayClientManager.getInstance().getResponse(1, "IV").getResponse();
			List<ItemValidated> itemsValidated = xmlDialogUtils.toItemsValidated(xml).getItemsValidated();
			StringBuilder sb = new StringBuilder();
			for (ItemValidated item : itemsValidated) {
				sb.append("Item (");
				sb.append(item.getItemCode());
				sb.append(") in group ");
				sb.append(item.getItemGroupCode());

				if (item.isItemAmountRestriction()) {
					sb.append(" is amount restricted");
					sb.append(" Max allowed: ");
					sb.append(item.getItemAmountRestrictionValue());
				} else if (item.isItemRestriction()) {
					sb.append(" is restricted");
				} else {
					sb.append(" OK");
				}
				sb.append("\n");
			}
			DialogHelper.showErrorDialog(sb.toString(), frame);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	private void updateStatusText(String txt) {
		PanelFactory.getInstance().getStatusPanel().setStatus(txt);
	}

	/**
	 * The PPP_HOME system property must be set, or the process exits with status 0 before anything
	 * is created; schemas are registered before init so parsing later finds them.
	 */
	public static void main(String[] args) {
		System.out.println("Starting PosPay...");
		try {
			String pppHomePath = System.getProperty("PPP_HOME");
			if (pppHomePath == null) {
				System.exit(0);
			}
			xmlDialogUtils = new XMLDialogUtils();
			xmlDialogUtils.setInputRequestSchemaName("InputRequest.xsd");
			xmlDialogUtils.setInputResponseSchemaName("InputResponse.xsd");
			xmlDialogUtils.setMessageRequestSchemaName("MessageRequest.xsd");
			xmlDialogUtils.setItemsSchemaName("Items.xsd");
			xmlDialogUtils.setItemsValidatedSchemaName("ItemsValidated.xsd");
			xmlDialogUtils.init();

			// getInstance must come before initPosPayClient, which relies on posPayApp being set
			// when it calls initGUI.
			PosPayApplication app = PosPayApplication.getInstance();
			app.initPosPayClient();

		} catch (Throwable t) {
			DialogHelper.showErrorDialog("Unspecified error:" + t.getMessage(), new JFrame("PosPay"));
			LOG.error("Main init failed", t);
		}

	}

	/**
	 * Adds the request to the pending list and starts it only when it is the sole entry; otherwise
	 * it waits until endInputRequest starts it.
	 */
	private void startInputRequest(InputRequestThread request) {
		synchronized (inputRequests) {
			inputRequests.add(request);
			if (1 == inputRequests.size()) {
				request.start();
			}
		}
	}

	/**
	 * Called when a request thread finishes; removing it first means the next head has not been
	 * started yet, so each thread is started once and requests run one at a time.
	 */
	private void endInputRequest(InputRequestThread request) {
		synchronized (inputRequests) {
			inputRequests.remove(request);
			if (!inputRequests.isEmpty()) {
				inputRequests.get(0).start();
			}
		}
	}

	/**
	 * Converts the three numeric currency codes it knows to letter codes; empty input and any
	 * other code are returned unchanged.
	 */
	private String getCurrency(String currency) {
		if (currency.equals(""))
			return currency;
		if (currency.equals("578"))
			return "NOK";
		if (currency.equals("752"))
			return "SEK";
		if (currency.equals("208"))
			return "DKK";
		return currency;
	}

	/**
	 * Its run method is executed by the eventHandler thread field, which wraps an instance of this
	 * class.
	 */
	private class EventHandler extends Thread {

		public EventHandler() {
			super("TerminalEventHandler");
		}

		@Override
		public void run() {
			IPosPayEvent event = null;
			while (true) {
				try {
					// Polling mode asks the client for the next event once a second; a non-zero
					// return value means nothing to process, and the loop tries again.
					if (useEventPolling) {
						Thread.sleep(1000);
						ResponseVo eventResponse = getPosPayClient().getResponse(0, "GE", null);
						if (eventResponse.getRetVal() != 0)
							continue;
						String eventString = eventResponse.getResponse();
						// The reply is split on the closing brace, so "1234}Waiting" gives id 1234
						// and description "Waiting"; a reply without a brace throws and is logged
						// by the catch below.
						String eventId = eventString.split("\\}")[0];
						String eventDesc = eventString.split("\\}")[1];
						event = new PosPayEvent(new Integer(eventId), eventDesc);
					} else {
						event = queue.take();
					}
					int eventId = event.getEventId();
					LOG.info("Event(" + eventId + " - " + event.getEventDescription() + ") is being processed");
					// Measure time between WAIT_CARD and APPROVED_STATE_RANGE
					if (eventId == Events.WAIT_CARD) {
						timeWaitCard = System.currentTimeMillis();
					} else if (eventId == Events.WAIT_RESPONSE) {
						timeWaitResponse = System.currentTimeMillis();
						LOG.info("TIME: Delta time between WAIT_CARD and WAIT_RESPONSE: " + (timeWaitResponse - timeWaitCard) + " ms.");
					} else if (eventId >= Events.APPROVED_STATE_MIN && eventId <= Events.APPROVED_STATE_MAX) {
						LOG.info("TIME: Delta time between WAIT_RESPONSE and APPROVED_STATE_RANGE: " + (System.currentTimeMillis() - timeWaitResponse) + " ms.");
						LOG.info("TIME: Total time between WAIT_CARD and APPROVED_STATE_RANGE: " + (System.currentTimeMillis() - timeWaitCard) + " ms.");
					}
					// Ranges are tested in this order, so an id inside more than one range goes to
					// the first matching branch, and an id in no range is dropped after logging.
					if (eventId >= Events.COMPLETE_STATE_MIN && eventId <= Events.COMPLETE_STATE_MAX) {
						handleProcessCompleteNotify(event);
					} else if (eventId >= Events.TMS_UPDATE_DONE && eventId <= Events.TMS_UPDATE_FAILED) {
						handleProcessCompleteNotify(event);
					} else if (eventId >= Events.STATUS_STATE_MIN && eventId <= Events.STATUS_STATE_MAX) {
						handleStatusNotify(event);
					} else if (eventId >= Events.ERROR_STATE_MIN && eventId <= Events.ERROR_STATE_MAX) {
						handleErrorNotify(event);
					} else if (eventId >= Events.UI_STATE_MIN && eventId <= Events.UI_STATE_MAX) {
						handleUINotify(event);
					} else if (eventId >= Events.RESPONSE_STATE_MIN && eventId <= Events.RESPONSE_STATE_MAX) {
						handleResponseNotify(event);
					}
				} catch (InterruptedException e) {
					LOG.warn("Interrupted while handling events, last event: " + event);
				} catch (Exception e) {
					LOG.warn("Error getting event using eventpolling", e);
				}
			}
		}

		/**
		 * Synchronized on the application so it cannot race with initPosPayClient handing over
		 * from the progress dialog to the status panel.
		 */
		public void handleStatusNotify(IPosPayEvent event) {
			synchronized (PosPayApplication.this) {
				if (initDlg != null) {
					initDlg.setStatusText(event.getEventDescription());
				} else {
					switch (event.getEventId()) {
						// An unknown card number also resets the top panel; every other status
						// only updates the text.
						case AppsConstants.POS_UNKNOWN_CARD_NUMBER:
							updateStatusText(event.getEventDescription());
							PanelFactory.getInstance().getTopPanel().reset(false, false);
							break;
						default:
							updateStatusText(event.getEventDescription());
							break;
					}
				}
			}
		}

		/**
		 * Resets the top panel, marks reset state and shows the error text; a failed ping stops
		 * there, while any other error fetches and prints a receipt.
		 */
		public void handleErrorNotify(IPosPayEvent event) {
			PanelFactory.getInstance().getTopPanel().reset(false, false);
			isInResetState = true;
			updateStatusText(event.getEventDescription());

			if (event.getEventId() == AppsConstants.POS_PING_FAILED) {
				return;
			}

			makeReceipt(false);
		}

		/**
		 * Resets the top panel and marks reset state, then, by completion type, saves a report,
		 * shows card or reservation details, or by default prints a receipt.
		 */
		public void handleProcessCompleteNotify(IPosPayEvent pce) {
			int eventId = pce.getEventId();
			PanelFactory.getInstance().getTopPanel().reset(false, false);
			isInResetState = true;
			ResponseVo respVo = null;
			int mId = PanelFactory.getInstance().getShortcutPanel().getMerchantId();
			int tId = PanelFactory.getInstance().getShortcutPanel().getTerminalId();

			switch (eventId) {
				case AppsConstants.POS_RECONCILIATION_COMPLETE:
					updateStatusText(pce.getEventDescription());
					respVo = PosPayClientManager.getInstance().getResponse(1, "RC");
					// Reports are written to files named from the kind, merchant and terminal, for
					// example "report_12_3.csv" for merchant 12 and terminal 3; the response panel
					// names the path only when saving returned one.
					String recPath = AppsUtilities.saveReportToFile(((respVo != null) ? respVo.getResponse() : null), "reconciliation" + "_" + mId + "_" + tId + ".csv");
					if (recPath != null) {
						updateResponseText("The reconciliation results have been saved in " + recPath, null, null, false);
					}
					break;
				case AppsConstants.POS_REPORT_COMPLETE:
					updateStatusText(pce.getEventDescription());
					respVo = PosPayClientManager.getInstance().getResponse(1, "RP");
					String repPath = AppsUtilities.saveReportToFile(((respVo != null) ? respVo.getResponse() : null), "report" + "_" + mId + "_" + tId + ".csv");
					if (repPath != null) {
						updateResponseText("The report has been saved in " + repPath, null, null, false);
					}
					break;
				case AppsConstants.POS_APPROVED_CARDINFO:
					updateStatusText(pce.getEventDescription());
					String response = PosPayClientManager.getInstance().getResponse(1, "CA").getResponse();
					updateResponseText(AppsUtilities.getPreparedCardInfo(response), null, null, false);
					break;
				case AppsConstants.POS_APPROVED_DELETE_PRE_AUTH:
					updateStatusText(pce.getEventDescription());
					break;
				case AppsConstants.POS_APPROVED_GET_PRE_AUTH:
					updateStatusText(pce.getEventDescription());
					respVo = PosPayClientManager.getInstance().getResponse(1, "GP");
					// Each missing reservation field is shown as an empty string, or as "0.00" for
					// tip and amount; the currency code passes through getCurrency.
					if (respVo != null && respVo.getReceiptVo() != null) {
						StringBuffer resp = new StringBuffer();
						resp.append("Reservation no: " + respVo.getReceiptVo().getPreAuthId());
						resp.append("\nDate: " + ((respVo.getReceiptVo().getTransDateTime() != null) ? respVo.getReceiptVo().getTransDateTime() : ""));
						resp.append("\nTip: " + ((respVo.getReceiptVo().getTipAmount() != null) ? AppsUtilities.convertToNOKFormat(respVo.getReceiptVo().getTipAmount()) : "0.00"));
						resp.append("\nAmount: " + ((respVo.getReceiptVo().getTotAmount() != null) ? AppsUtilities.convertToNOKFormat(respVo.getReceiptVo().getTotAmount()) : "0.00"));
						resp.append("\nOriginal pan: " + ((respVo.getReceiptVo().getCardNoScreened() != null) ? respVo.getReceiptVo().getCardNoScreened() : ""));
						resp.append("\nHost: " + ((respVo.getReceiptVo().getCardIssName() != null) ? respVo.getReceiptVo().getCardIssName() : ""));
						resp.append("\nMerchant: " + ((respVo.getReceiptVo().getMerchantId() != null) ? respVo.getReceiptVo().getMerchantId() : ""));
						resp.append("\nTerminal: " + ((respVo.getReceiptVo().getTermId() != null) ? respVo.getReceiptVo().getTermId() : ""));
						resp.append("\nCurrency: " + getCurrency((respVo.getReceiptVo().getCurrencyStr() != null) ? respVo.getReceiptVo().getCurrencyStr() : ""));
						resp.append("\nRef: " + ((respVo.getReceiptVo().getPosRef() != null) ? respVo.getReceiptVo().getPosRef() : ""));
						updateResponseText(resp.toString(), null, null, false);
						// Outdoor close (function 8) fetches the reservation first, then closes it.
						if (getFunctionType() == AppsConstants.FUNC_CLOSEPREAUTH) {
							PanelFactory.getInstance().getOutdoorInformationPanel().showClosePreAuthPanel();
						}
					}
					break;
				case AppsConstants.POS_APPROVED_PING:
					LOG.debug("Ping was approved, informing ECR");
					updateStatusText(pce.getEventDescription());
					break;
				case AppsConstants.POS_GOT_ALL_TXNS:
					LOG.info("Received all preAuths, proceeds to save to file");
					updateStatusText(pce.getEventDescription());
					respVo = PosPayClientManager.getInstance().getResponse(1, "GA");
					String output = AppsUtilities.saveReportToFile(((respVo != null) ? respVo.getResponse() : null), "allAuthorizations" + "_" + mId + "_" + tId + ".csv");
					if (output != null) {
						updateResponseText("All authorizations are saved in " + output, null, null, false);
					}
					break;
				default:
					LOG.debug("Default handling of complete approved event, will update state and make receipt.");
					updateStatusText(pce.getEventDescription());
					makeReceipt(false);
			}
		}

		/**
		 * Shows the event description as status, then opens the dialog that matches the UI event;
		 * event ids without a case are only logged.
		 */
		public void handleUINotify(IPosPayEvent event) {
			int eventId = event.getEventId();
			updateStatusText(event.getEventDescription());
			switch (eventId) {
				case 2000:
					DialogHelper.showYesNoOptionDialog("This transaction is a duplicate of the previous.\nDo you wish to proceed?", PosPayApplication.posPayApp.getFrame());
					break;
				case Events.WAIT_AUTHORIZATION_CODE:
					DialogHelper.showAuthorizationDialog("Authorization code", event.getEventDescription(), true, frame);
					break;
				case Events.WAIT_SIGNATURE_ACCEPTED: // Show yes/no dialog 
					DialogHelper.showYesNoOptionDialog(event.getEventDescription(), PosPayApplication.posPayApp.getFrame());
					break;
				default:
					LOG.debug("Not handling this event(" + eventId + ")");
					break;
			}
		}

		/**
		 * Handles response events: prints receipts, starts queued input dialogs, cancels the
		 * running one, and shows messages and item validation results.
		 */
		public void handleResponseNotify(IPosPayEvent event) {
			switch (event.getEventId()) {
				case Events.RECEIPT_RESPONSE:
					LOG.debug("makereceipt 5");
					makeReceipt(false);
					break;
				case Events.TRANSACTION_DATA_RESPONSE:
					PosPayClientManager.getInstance().getResponse(1, "TD");
					break;
				case Events.INPUT_REQUEST_RESPONSE: // Show input dialog
				case Events.DATA_REQUEST_RESPONSE:
					// Status text is cleared before the input dialog appears; the new request
					// waits in line if another is still running.
					updateStatusText("");
					startInputRequest(new InputRequestThread());
					break;
				case Events.CANCEL_INPUT_REQUEST:
					// Only the head of the list is cancelled, since it is the one currently
					// showing; the break inside the lock leaves the switch.
					synchronized (inputRequests) {
						if (!inputRequests.isEmpty())
							inputRequests.get(0).cancel();
						break;
					}
				case Events.MESSAGE_REQUEST_RESPONSE:
					updateStatusText(""); // Clear status text while a message is shown
					try {
						String xml = PosPayClientManager.getInstance().getResponse(1, "MR").getResponse();
						MessageRequest messageRequest = PosPayApplication.xmlDialogUtils.toMessageRequest(xml);
						// Messages that need operator acknowledgement open an information dialog;
						// others only replace the status line.
						if (messageRequest.getOperatorAck()) {
							JOptionPane.showMessageDialog(PosPayApplication.posPayApp.getFrame(), messageRequest.getText(), "Message from PosPay", JOptionPane.INFORMATION_MESSAGE);
						} else {
							updateStatusText(messageRequest.getText().replace("\n", " "));	// New lines in text are not displayed...
						}
					} catch (Exception e) {
						LOG.error("Failed to view message dialog", e);
						JOptionPane.showMessageDialog(PosPayApplication.posPayApp.getFrame(), "Failed to view message from PosPay", "Error", JOptionPane.ERROR_MESSAGE);
					}
					break;
				case Events.ITEMS_VALIDATED_RESPONSE:
					displayItemRestrictions();
					break;
				default:
					break;
			}
		}
	}

	/**
	 * Fetches one input request from the client, shows it or answers it automatically, sends the
	 * answer or a cancellation back, and always hands over to the next pending request.
	 */
	private class InputRequestThread extends Thread {

		/**
		 * Set by cancel from the event handler thread; when it is set before the dialog is shown,
		 * the dialog is never opened.
		 */
		private boolean cancelledByClient = false;
		private CustomDialog dialog;

		/**
		 * Hides the dialog if it has been created already; otherwise only the flag records the
		 * cancellation.
		 */
		public void cancel() {
			cancelledByClient = true;
			if (dialog != null) {
				dialog.setVisible(false);
			}
		}

		@Override
		public void run() {
			try {
				String str = getPosPayClient().getResponse(0, "IR", "").getResponse();
				LOG.debug("Recieved from PosPay: \r\n" + str);

				InputRequest request = PosPayApplication.xmlDialogUtils.toInputRequest(str);
				dialog = new CustomDialog(null, request);

				// Requests with id MIRROR_PINPAD (any case) go to the mirror panel when it exists,
				// and nothing is sent back from this thread.
				if (transactionMirrorPanel != null && request.getId().equalsIgnoreCase("MIRROR_PINPAD")) {
					transactionMirrorPanel.processInputRequest(Events.INPUT_REQUEST_RESPONSE, request);
				} else {
					boolean itemInputAutomated = AppsUtilities.getBooleanProperty("pospayapp.itemdialog.automated");
					if (!cancelledByClient) {
						// With automated item input enabled, item dialogs build their response
						// without being shown.
						if (dialog.isItemInput() && itemInputAutomated) {
							dialog.generateResponse();
							dialog.clearAndHide();
						} else {
							dialog.setVisible(true);
						}
					}

					// A response is sent back as XML; no response counts as a cancellation and is
					// reported with the request id.
					if (dialog.getResponse() != null) {
						String xml = PosPayApplication.xmlDialogUtils.toXML(dialog.getResponse());
						LOG.debug("Sent to PosPay: \r\n" + xml);
						getPosPayClient().sendInput(xml);
					} else {
						LOG.info("Input dialog cancelled by user");
						getPosPayClient().cancelInput(request.getId());
					}
				}
			} catch (Exception e) {
				LOG.error("Failed to process input request", e);
				DialogHelper.showErrorDialog("Error at inputresponse/request: " + e.getMessage(), PosPayApplication.posPayApp.getFrame());
			} finally {
				endInputRequest(this);
			}
		}
	}
}
