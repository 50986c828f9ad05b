/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.pospayinterface;

import com.pos.pospayinterface.exceptions.MultiplePosPayClientException;
import com.pos.pospayinterface.exceptions.PosPayClientNotFoundException;
import com.pos.pospayinterface.util.MerchantVo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Registers one client per merchant and terminal listed in the stand-in's settings file: the path
 * given to initialize, or else PPP_HOME/config/terminal.properties. A relative path is taken from
 * PPP_HOME.
 */
public class PosPayClientProxy {
    static final String DEFAULT_SETTINGS = "config/terminal.properties";

    private static PosPayClientProxy instance;

    private final Map<String, IPosPayClient> clients = new LinkedHashMap<String, IPosPayClient>();

    public static synchronized PosPayClientProxy getInstance() {
        if (instance == null) {
            instance = new PosPayClientProxy();
        }
        return instance;
    }

    public void initialize(Object context, String properties, IPosPayEventListener listener) throws IOException {
        load(properties);
    }

    public void initialize(Object context, Object properties) {
        try {
            load(properties == null ? null : properties.toString());
        } catch (IOException e) {
            throw new IllegalStateException("Failed to read the terminal settings: " + e.getMessage(), e);
        }
    }

    public synchronized IPosPayClient getPosPayClient(int merchantId, int terminalId)
            throws PosPayClientNotFoundException {
        IPosPayClient client = clients.get(merchantId + "}" + terminalId);
        if (client == null) {
            throw new PosPayClientNotFoundException();
        }
        return client;
    }

    public synchronized IPosPayClient getPosPayClient()
            throws PosPayClientNotFoundException, MultiplePosPayClientException {
        if (clients.isEmpty()) {
            throw new PosPayClientNotFoundException();
        }
        if (clients.size() > 1) {
            throw new MultiplePosPayClientException();
        }
        return clients.values().iterator().next();
    }

    public synchronized List<MerchantVo> getAvailableMerchants() {
        List<MerchantVo> merchants = new ArrayList<MerchantVo>();
        for (IPosPayClient client : clients.values()) {
            merchants.add(client.getMerchantInformation());
        }
        return merchants;
    }

    private synchronized void load(String path) throws IOException {
        File file = new File(path == null ? DEFAULT_SETTINGS : path);
        if (!file.isAbsolute() && System.getProperty("PPP_HOME") != null) {
            file = new File(System.getProperty("PPP_HOME"), file.getPath());
        }
        Properties settings = new Properties();
        InputStream in = new FileInputStream(file);
        try {
            settings.load(in);
        } finally {
            in.close();
        }
        Journal journal = new Journal(new File(file.getAbsoluteFile().getParentFile(),
                settings.getProperty("terminal.journal", "terminal-journal.dat")));
        clients.clear();
        int count = Integer.parseInt(settings.getProperty("terminal.merchants", "0").trim());
        for (int i = 0; i < count; i++) {
            String p = "terminal.merchant." + i + ".";
            MerchantVo merchant = new MerchantVo(Integer.parseInt(settings.getProperty(p + "id").trim()),
                    Integer.parseInt(settings.getProperty(p + "terminal").trim()), settings.getProperty(p + "name"),
                    settings.getProperty(p + "address"), Integer.parseInt(settings.getProperty(p + "orgNo", "0").trim()),
                    Integer.parseInt(settings.getProperty(p + "currency", "578").trim()));
            clients.put(merchant.getMerchantId() + "}" + merchant.getTerminalId(),
                    new PosPayClient(merchant, settings, journal));
        }
    }
}
