/*
 * Builds buttons of fixed size: each is 25 pixels high with a light grey background, and the
 * factories differ in width. Calculator buttons also do not take focus. The optional listener
 * variant adds a mnemonic and both action and key handling.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsConstants;

import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.KeyListener;
import java.util.EventListener;

import javax.swing.JButton;

/**
 * POS pay panel buttons.
 * 
 */
class PPPButton
        extends JButton {
    
    static final int DEFAULT_BUTTON_HIGHT = 25;
    
    static PPPButton createFunctionButton(String name){
        return new PPPButton(name, new Dimension(160, DEFAULT_BUTTON_HIGHT));
    }
    
    static PPPButton createCalcButton(String calcVal){
        PPPButton button = new PPPButton(calcVal, new Dimension(60, DEFAULT_BUTTON_HIGHT));
        // A calculator key does not take keyboard focus when clicked, so focus stays on the
        // component that had it.
        button.setFocusable(false);
        return button;
    }
    
    static PPPButton createDeafultButton(String name){
        return new PPPButton(name, new Dimension(105, DEFAULT_BUTTON_HIGHT));
    }
    
    static PPPButton createButton(String name, Dimension dim){
        return new PPPButton(name, dim);
    }
    
    /**
     * The listener must implement both ActionListener and KeyListener, or the casts throw
     * ClassCastException. A null dimension falls back to the default 105 by 25 size.
     */
    static PPPButton createButton(String text, int mnemonic, Dimension d, EventListener el){
        PPPButton btn = (d != null) ? createButton(text, d) : createDeafultButton(text);
        btn.addActionListener((ActionListener) el);
        btn.addKeyListener((KeyListener) el);
        btn.setMnemonic(mnemonic);
        btn.setMinimumSize(btn.getPreferredSize());
        return btn;
    }
    
    private PPPButton(String name, Dimension dim){
        super(name);
        setPreferredSize(dim);
        // The minimum is set equal to the preferred size, so a GridBagLayout keeps the requested
        // size when space runs short.
        setMinimumSize(getPreferredSize());
        setBackground(AppsConstants.P_LIGHT_GREY);
    }
}
