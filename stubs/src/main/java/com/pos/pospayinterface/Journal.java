/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.pospayinterface;

import com.pos.pospayinterface.util.PreAuthorizationVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * The stand-in terminal's journal: transactions, gift card balances and pre-authorizations, kept
 * in one file so that both programs and a restart see the same state. Every change reads the
 * file, applies the change and writes it back.
 */
class Journal {

    /** One recorded transaction; amounts in minor units. */
    static class Entry implements Serializable {
        private static final long serialVersionUID = 1L;
        String type;
        long amount;
        long cashback;
        long tip;
        long vat;
        String card;
        String posRef;
        String orderId;
        String authCode;
        long time;
        int merchantId;
        int terminalId;
        int shift;
        int batch;
        boolean offline;
        boolean transferred;
        boolean reversed;
        String preAuthId;
        Long balance;
    }

    static class State implements Serializable {
        private static final long serialVersionUID = 1L;
        final List<Entry> entries = new ArrayList<Entry>();
        final Map<String, Long> giftCards = new HashMap<String, Long>();
        final Map<Integer, PreAuthorizationVo> preAuths = new TreeMap<Integer, PreAuthorizationVo>();
        int batch = 1;
        int nextPreAuthId = 1;
    }

    interface Change<T> {
        T apply(State state) throws Refused;
    }

    private final File file;

    Journal(File file) {
        this.file = file;
    }

    synchronized <T> T update(Change<T> change) throws Refused {
        State state = read();
        T result = change.apply(state);
        try {
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file));
            try {
                out.writeObject(state);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            throw new Refused("Journal could not be written: " + e.getMessage());
        }
        return result;
    }

    synchronized State read() {
        if (!file.exists()) {
            return new State();
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return (State) in.readObject();
            } finally {
                in.close();
            }
        } catch (Exception e) {
            throw new IllegalStateException("Journal " + file + " could not be read", e);
        }
    }

    /** A refused request: its text says why. */
    static class Refused extends Exception {
        private static final long serialVersionUID = 1L;
        final int eventId;

        Refused(String reason) {
            this(3001, reason);
        }

        Refused(int eventId, String reason) {
            super(reason);
            this.eventId = eventId;
        }
    }
}
