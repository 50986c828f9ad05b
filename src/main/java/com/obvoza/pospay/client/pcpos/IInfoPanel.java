/*
 * Info panel contract: turn fields and buttons on or off, and clear fields.
 */
package com.obvoza.pospay.client.pcpos;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

interface IInfoPanel extends IPPPPanel, ActionListener, KeyListener {
  void setEnableFields(boolean enable);
  void resetFields();
  void setEnableButtons(boolean enable);
}
