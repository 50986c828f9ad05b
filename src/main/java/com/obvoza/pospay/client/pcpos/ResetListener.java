/*
 * Clears the top panel whenever the application is flagged as being in reset state, on either an
 * action or a gained focus, then drops the flag so the reset runs once until the flag is set
 * again.
 */
package com.obvoza.pospay.client.pcpos;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

class ResetListener implements ActionListener, FocusListener {

    public ResetListener() {
    }

    public void actionPerformed(ActionEvent ae) {
        if (PosPayApplication.getInstance().isInResetState()) {
            PanelFactory.getInstance().getTopPanel().reset(true, false);
            PosPayApplication.getInstance().setIsInResetState(false);
        }
    }

    public void focusGained(FocusEvent fe) {
        if (PosPayApplication.getInstance().isInResetState()) {
            PanelFactory.getInstance().getTopPanel().reset(true, false);
            PosPayApplication.getInstance().setIsInResetState(false);
        }
    }

    public void focusLost(FocusEvent fe) {
    }

}
