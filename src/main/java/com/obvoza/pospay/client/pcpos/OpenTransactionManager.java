/*
 * Works on the terminal's open pre-authorizations through a single shared instance. It fetches
 * them, closes or deletes one by id, cancels the current request, and writes a semicolon-separated
 * report of table rows. Each call asks PosPayClientProxy for the current client. Close and delete
 * pass the OpenTransactionApplication singleton as the event listener, so their results arrive
 * through its callbacks. Failures are logged, and the method returns -1, null or false instead of
 * throwing. Building the instance initializes the proxy, unless the application was started from
 * another client.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;
import com.pos.pospayinterface.IPosPayClient;
import com.pos.pospayinterface.PosPayClientProxy;
import com.pos.pospayinterface.exceptions.MultiplePosPayClientException;
import com.pos.pospayinterface.exceptions.PosPayClientNotFoundException;
import com.pos.pospayinterface.util.Amount;
import com.pos.pospayinterface.util.PreAuthRequest;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.table.AbstractTableModel;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Closes, deletes and cancels open (pre-authorized) transactions through POSPAY
 * and writes reports of open transactions.
 */
class OpenTransactionManager {
  // PUBLIC FUNCTIONS

  static OpenTransactionManager getInstance() {
    if (instance == null) {
      instance = new OpenTransactionManager();
    }

    return instance;
  }

  /**
   * The terminal's pre-authorizations (PreAuthorizationVo) keyed by id, or null on any failure.
   */
  public Map<?, ?> getPreAuthorizations() {
    try {
      // The client is fetched again on every call.
      return getPosPayClient().getPreAuthorizations();
    } catch (Throwable t) {
      cat.error("Exception occured getting the pre-authorizations.", t);
      return null;
    }
  }

  /*__________________________________________OPEN TRANSACTION CLOSING BEGIN______________________*/
  public long closePreAuthTransaction(Integer preAuthId, Object tip) {

    cat.info("closeOpenTransaction called");

    try {
      if (preAuthId == null) {
        return -1;
      }

      Double convTip = null;
      Amount tipAmount = null;

      // A tip can be a Double or a numeric String. A blank string, null or any other type means no
      // tip, and a non-numeric string throws, which is caught and turned into -1.
      if (tip != null && tip instanceof Double) {
        convTip = (Double) tip;
      } else if (tip != null && tip instanceof String) {
        convTip = !((String) tip).trim().equals("") ? new Double((String) tip) : null;
      }

      // Converts to hundredths, rounding half up: 3.456 gives 345.6 plus 0.5, cut to 346, with 2
      // decimals. Zero or negative tips send no tip amount.
      tipAmount = (convTip != null && convTip > 0) ? new Amount((int) (convTip * 100 + 0.5), 2) : null;

      PreAuthRequest cr = new PreAuthRequest();
      cr.setPreAuthId(String.valueOf(preAuthId.intValue()));
      cr.setTipAmount(tipAmount);

      // Returns the client's status; the final result arrives later through the
      // OpenTransactionApplication callbacks.
      return getPosPayClient().closePreAuth(OpenTransactionApplication.OT_PROFILE,
              cr, OpenTransactionApplication.getInstance());

    } catch (Throwable t) {
      cat.error("Exception occured trying to close an open transaction.", t);
      return -1;
    }
  }
  /*___________________________________________OPEN TRANSACTION CLOSING END_______________________*/

  public long delete(int preAuthId) {

    try {
      PreAuthRequest cr = new PreAuthRequest();
      // The numeric id is sent as a string, and any exception from the client turns into -1.
      cr.setPreAuthId(String.valueOf(preAuthId));

      return getPosPayClient().deletePreAuth(OpenTransactionApplication.OT_PROFILE,
              cr, OpenTransactionApplication.getInstance());
    } catch (Exception e) {
      cat.error("Failed to delete preauth", e);
      return -1;
    }
  }

  /**
   * Cancel
   * 
   * @return long
   */
  public long cancel() {
    try {
      // The client's status is passed through, and -1 is returned on any failure.
      return getPosPayClient().cancel();
    } catch (Throwable t) {
      cat.error("Exception occured trying send cancel request.", t);
      return -1;
    }
  }

  /*_____________________________________REPORT BEGIN_____________________________________________*/
  public boolean makeReport(AbstractTableModel defModel, Object[] columnNames, int noOfOpenTxns) {
    try {
      StringBuffer buf = new StringBuffer();
      // The header is the count, then a blank line, then the column names. Every value is followed
      // by ";" and every line ends with CRLF, so columns Id and Amount give "Id;Amount;".
      buf.append("Number of open transactions: " + noOfOpenTxns + "\r\n\r\n");

      for (int i = 0; i < columnNames.length; i++) {
        buf.append(columnNames[i] + ";");
      }
      buf.append("\r\n");

      List<?> values = AppsUtilities.getTableValues(defModel);

      if (!values.isEmpty()) {
        Iterator<?> valIt = values.iterator();
        List<?> row;
        Iterator<?> rowIt;
        Object val;
        while (valIt.hasNext()) {
          row = (List<?>)valIt.next();
          rowIt = row.iterator();
          while (rowIt.hasNext()) {
            val = rowIt.next();
            buf.append(val + ";");
          }
          buf.append("\r\n");
        }
      }
      // Returns true whenever no exception happens, even if no save path comes back and no dialog
      // is shown.
      String recPath = AppsUtilities.saveReportToFile(buf.toString(), "reservations.csv");
      if (recPath != null) {
        DialogHelper.showInfoDialog("Report is saved in " + recPath, OpenTransactionApplication.getInstance().getFrame());
      }
      return true;
    } catch (Throwable t) {
      cat.error("Failed to make report.", t);
      return false;
    }
  }

  /*_______________________________REPORT END_________________________________________*/

  private IPosPayClient getPosPayClient() throws PosPayClientNotFoundException, MultiplePosPayClientException {
      // Finding no client, or more than one, throws to the caller, and each public method catches
      // it.
      return PosPayClientProxy.getInstance().getPosPayClient();
  }

  private OpenTransactionManager() {
    // The proxy is set up with null arguments only when this application runs by itself; otherwise
    // the calling client is expected to have set it up.
    if (!OpenTransactionApplication.isStartedFromOtherClient()) {
      PosPayClientProxy.getInstance().initialize(null, null);
    }
  }

  // DATA MEMBERS
  private static OpenTransactionManager instance = null;

  private final Logger cat = LoggerFactory.getLogger(getClass().getName());
}
