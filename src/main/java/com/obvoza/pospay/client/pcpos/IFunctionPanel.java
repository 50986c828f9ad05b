/*
 * Function panel contract: reset, bulk enabling, and handling its buttons' events.
 */
package com.obvoza.pospay.client.pcpos;

import java.awt.event.ActionListener;
import java.awt.event.KeyListener;

interface IFunctionPanel extends IPPPPanel, ActionListener, KeyListener {
  void reset();
  void setFunctionsEnabled(boolean enable);
}
