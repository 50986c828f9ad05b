/*
 * Holds one merchant's id, terminal id and name.
 */
package com.obvoza.pospay.client.pcpos;

public class Merchant {

  public int getMerchantId() {
    return this.merchantId;
  }

  public String getName() {
    return this.name;
  }

  public int getTerminalId() {
    return this.terminalId;
  }

  public void setMerchantId(int merchantId) {
    this.merchantId = merchantId;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setTerminalId(int terminalId) {
    this.terminalId = terminalId;
  }

  /**
   * Joins the fields with dashes; for example, id 12, terminal 3 and name Cafe give "12-3-Cafe".
   */
  public String toString() {
    return this.merchantId + "-" + this.terminalId + "-" + this.name;
  }

  // DATA MEMBERS

  private int merchantId;
  private int terminalId;
  private String name;
}
