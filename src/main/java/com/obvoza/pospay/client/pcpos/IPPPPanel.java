/*
 * Shared contract for panels whose components are built by createPanel.
 */
package com.obvoza.pospay.client.pcpos;

interface IPPPPanel {

  void createPanel();
}
