/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.pospayinterface;

import com.pos.client.events.PosPayEvent;
import com.pos.pospayinterface.Journal.Entry;
import com.pos.pospayinterface.Journal.Refused;
import com.pos.pospayinterface.Journal.State;
import com.pos.pospayinterface.util.Amount;
import com.pos.pospayinterface.util.FinancialRequest;
import com.pos.pospayinterface.util.ManualCardData;
import com.pos.pospayinterface.util.MerchantVo;
import com.pos.pospayinterface.util.PosPayRequest;
import com.pos.pospayinterface.util.PreAuthRequest;
import com.pos.pospayinterface.util.PreAuthorizationVo;
import com.pos.pospayinterface.util.ReceiptVo;
import com.pos.pospayinterface.util.RecurringRequest;
import com.pos.pospayinterface.util.ResponseVo;
import com.pos.pospayinterface.util.ReversalRequest;
import com.pos.pospayinterface.util.VersionVo;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * The stand-in terminal for one merchant and terminal. No card processing, PIN or network: every
 * operation returns at once and then, from a thread of its own, reports status 1 (waiting for
 * card) and 4 (waiting for response) and completes from the journal and the settings.
 */
class PosPayClient implements IPosPayClient {

    private static final String CANCEL = "\u0000cancel";
    private static final String CANCEL_INPUT = "\u0000cancelInput";
    private static final int APPROVED = 1700;
    private static final int CANCELLED = 3010;

    private final MerchantVo merchant;
    private final Properties settings;
    private final Journal journal;
    private final BlockingQueue<String> answers = new LinkedBlockingQueue<String>();
    private final BlockingQueue<String> events = new LinkedBlockingQueue<String>(1000);
    private final Map<String, String> responses = new ConcurrentHashMap<String, String>();
    private final BlockingQueue<String> inputRequests = new LinkedBlockingQueue<String>();
    private final Random random = new Random();

    private volatile Thread running;
    private volatile boolean cancelled;
    private volatile String waitingFor;
    private volatile IPosPayEventListener listener;
    private volatile ResponseVo receipt;
    private volatile ReceiptVo preAuthReceipt;
    private volatile String display;

    PosPayClient(MerchantVo merchant, Properties settings, Journal journal) {
        this.merchant = merchant;
        this.settings = settings;
        this.journal = journal;
    }

    private interface Operation {
        void run() throws Refused, InterruptedException;
    }

    // ---------------------------------------------------------------- running an operation

    private long start(IPosPayEventListener l, final Operation op) {
        synchronized (this) {
            if (running != null) {
                return 101;
            }
            cancelled = false;
            answers.clear();
            receipt = null;
            display = null;
            listener = l;
            running = new Thread(new Runnable() {
                public void run() {
                    try {
                        op.run();
                    } catch (Refused r) {
                        receipt = new ResponseVo(0, null, refusedText(r, "CUSTOMER COPY"), refusedText(r, "MERCHANT COPY"), null);
                        finish(r.eventId, r.getMessage());
                    } catch (InterruptedException e) {
                        finish(CANCELLED, "Transaction cancelled");
                    } catch (RuntimeException e) {
                        finish(3099, "Terminal error: " + e);
                    }
                }
            }, "StandInTerminal");
        }
        running.start();
        return 0;
    }

    /** Ends the running operation with its last event. */
    private void finish(int eventId, String text) {
        IPosPayEventListener l = listener;
        mirror(display + (eventId == APPROVED ? "\nApproved" : "\nRefused"));
        synchronized (this) {
            running = null;
            waitingFor = null;
            display = null;
        }
        notify(l, eventId, text);
    }

    private void notify(IPosPayEventListener l, int id, String text) {
        PosPayEvent event = new PosPayEvent(id, text);
        events.offer(event.toString());
        if (l == null) {
            return;
        }
        if ((id >= 1000 && id < 2000) || id == 121 || id == 122) {
            l.processCompleteNotify(event);
        } else if (id < 1000) {
            l.statusNotify(event);
        } else if (id < 3000) {
            l.uiNotify(event);
        } else if (id < 4000) {
            l.errorNotify(event);
        } else if (l instanceof PosPayEventListener) {
            ((PosPayEventListener) l).responseNotify(event);
        }
    }

    private void event(int id, String text) {
        notify(listener, id, text);
    }

    private void waitForHost() throws Refused, InterruptedException {
        waitForHost(false);
    }

    /** Waits for the host's answer, with the operator message meanwhile if asked; a cancel ends the operation. */
    private void waitForHost(boolean operatorMessage) throws Refused, InterruptedException {
        event(4, "Waiting for response");
        if (operatorMessage) {
            operatorMessage();
        }
        Thread.sleep(Long.parseLong(settings.getProperty("terminal.delayMillis", "200").trim()));
        if (cancelled) {
            throw new Refused(CANCELLED, "Transaction cancelled");
        }
    }

    /** Waits for the card; with terminal.mirrorPinpad the terminal's display shows in the program's Pinpad window. */
    private void waitForCard(String text) {
        if (Boolean.parseBoolean(settings.getProperty("terminal.mirrorPinpad", "false").trim())) {
            display = text;
            mirror(text + "\nInsert card");
        }
        event(1, "Waiting for card");
    }

    /** Sends the display text as input request MIRROR_PINPAD (4002), which waits for no answer. */
    private void mirror(String text) {
        if (display != null) {
            inputRequests.offer("<InputRequest><id>MIRROR_PINPAD</id><text>" + escape(text) + "</text></InputRequest>");
            event(4002, "Pinpad display");
        }
    }

    private String await(String what) throws Refused, InterruptedException {
        waitingFor = what;
        String answer = answers.take();
        waitingFor = null;
        if (answer == CANCEL) {
            throw new Refused(CANCELLED, "Transaction cancelled");
        }
        return answer;
    }

    // ---------------------------------------------------------------- financial transactions

    private long financial(final String type, final FinancialRequest r, IPosPayEventListener l) {
        if (r == null || r.getAmount() == null) {
            return 110;
        }
        return start(l, new Operation() {
            public void run() throws Refused, InterruptedException {
                final long amount = r.getAmount().getAmount();
                if (amount == 0 && !"Verification".equals(type)) {
                    throw new Refused("Refused: amount missing");
                }
                waitForCard(type + " " + kroner(amount));
                checkExpiry(r.getManualCardData());
                final String card = card(r.getManualCardData());
                String inputs = "Purchase".equals(type) ? inputRequest() : "";
                Entry last = lastEntry();
                if (last != null && card.equals(last.card) && amount == last.amount) {
                    event(2000, "Duplicate transaction: same card and amount as the last one");
                }
                if (r.isForceSignature()) {
                    event(2004, "Signature OK?");
                }
                String authCode = authCode(amount);
                waitForHost(true);
                Entry e = entry(type, amount, card, r.getPosRef(), authCode);
                e.cashback = minor(r.getCashBackAmount());
                e.tip = minor(r.getTipAmount());
                e.vat = minor(r.getVatAmount());
                e.orderId = r.getOrderId();
                e.shift = r.getShiftNum();
                e.offline = r.isForceOffline();
                record(e);
                approved(e, inputs);
            }
        });
    }

    /** The voice authorization code when the amount is above the limit, else a code of our own. */
    private String authCode(long amount) throws Refused, InterruptedException {
        long limit = Long.parseLong(settings.getProperty("terminal.voiceAuthLimit", "" + Long.MAX_VALUE).trim());
        if (amount <= limit) {
            return String.format("%06d", random.nextInt(1000000));
        }
        event(2001, "Call the card issuer for an authorization code (amount " + kroner(amount) + ")");
        return await("voice");
    }

    private long gift(final String type, final FinancialRequest r, IPosPayEventListener l) {
        if (r == null) {
            return 110;
        }
        return start(l, new Operation() {
            public void run() throws Refused, InterruptedException {
                final long amount = minor(r.getAmount());
                waitForCard(type + " " + kroner(amount));
                final String card = card(r.getManualCardData());
                waitForHost();
                Entry e = journal.update(new Journal.Change<Entry>() {
                    public Entry apply(State s) throws Refused {
                        Long balance = s.giftCards.get(card);
                        if (!"Activation".equals(type) && balance == null) {
                            throw new Refused("Gift card " + mask(card) + " is unknown or closed");
                        }
                        if ("Activation".equals(type)) {
                            if (balance != null) {
                                throw new Refused("Gift card " + mask(card) + " is already active");
                            }
                            balance = amount;
                        } else if ("Deposit".equals(type)) {
                            balance += amount;
                        } else if ("Withdrawal".equals(type)) {
                            if (amount > balance) {
                                throw new Refused("Refused: withdrawal of " + kroner(amount)
                                        + " is beyond the balance " + kroner(balance));
                            }
                            balance -= amount;
                        }
                        if ("Void activation".equals(type)) {
                            s.giftCards.remove(card);
                        } else {
                            s.giftCards.put(card, balance);
                        }
                        Entry e = entry(type, "Balance".equals(type) ? 0 : amount, card, r.getPosRef(), null);
                        e.balance = balance;
                        e.batch = s.batch;
                        s.entries.add(e);
                        return e;
                    }
                });
                approved(e, "");
            }
        });
    }

    private Entry entry(String type, long amount, String card, String posRef, String authCode) {
        Entry e = new Entry();
        e.type = type;
        e.amount = amount;
        e.card = card;
        e.posRef = posRef;
        e.authCode = authCode != null ? authCode : String.format("%06d", random.nextInt(1000000));
        e.time = System.currentTimeMillis();
        e.merchantId = merchant.getMerchantId();
        e.terminalId = merchant.getTerminalId();
        return e;
    }

    private void record(final Entry e) throws Refused {
        journal.update(new Journal.Change<Void>() {
            public Void apply(State s) {
                e.batch = s.batch;
                s.entries.add(e);
                return null;
            }
        });
    }

    private Entry lastEntry() {
        List<Entry> entries = journal.read().entries;
        return entries.isEmpty() ? null : entries.get(entries.size() - 1);
    }

    private void approved(Entry e, String inputs) {
        receipt = new ResponseVo(0, null, receiptText(e, "CUSTOMER COPY"), receiptText(e, "MERCHANT COPY"), null);
        responses.put("TD", e.type + "," + kroner(e.amount) + "," + mask(e.card) + "," + e.authCode + ","
                + nvl(e.posRef) + inputs);
        finish(APPROVED, e.type + " approved");
    }

    /** A manual card's expiry (yymm) must be given and not before the current month. */
    private static void checkExpiry(ManualCardData manual) throws Refused {
        if (manual == null || manual.getPan() == null) {
            return;
        }
        if (manual.getExpDate() == null || !manual.getExpDate().matches("\\d{4}")) {
            throw new Refused("Refused: expiry date missing");
        }
        if (manual.getExpDate().compareTo(time(System.currentTimeMillis(), "yyMM")) < 0) {
            throw new Refused("Refused: card expired");
        }
    }

    private String card(ManualCardData manual) {
        if (manual != null && manual.getPan() != null) {
            return manual.getPan();
        }
        return settings.getProperty("terminal.card.pan", "").trim();
    }

    // ---------------------------------------------------------------- input from the operator

    /** Sends the input request of the settings (4002) and returns what the operator gave. */
    private String inputRequest() throws Refused, InterruptedException {
        String name = settings.getProperty("terminal.inputRequestFile", "").trim();
        if (name.isEmpty()) {
            return "";
        }
        try {
            inputRequests.offer(new String(Files.readAllBytes(settingsFile(name).toPath()), StandardCharsets.UTF_8));
        } catch (java.io.IOException ex) {
            throw new Refused("Input request file " + name + " could not be read");
        }
        event(4002, "Input requested");
        String answer;
        try {
            answer = await("input");
        } catch (Refused r) {
            event(4003, "Input request cancelled");
            throw r;
        }
        if (answer == CANCEL_INPUT) {
            throw new Refused("Input cancelled by the operator");
        }
        Element root = parse(answer);
        StringBuilder values = new StringBuilder();
        NodeList list = root.getElementsByTagName("inputValue");
        for (int i = 0; i < list.getLength(); i++) {
            Element v = (Element) list.item(i);
            String id = text(v, "id");
            if ("items".equals(id)) {
                validateItems(parse(text(v, "value").replace("<![CDATA[", "").replace("]]>", "")));
            } else {
                values.append(",").append(id).append("=").append(text(v, "value"));
            }
        }
        return values.toString();
    }

    /** Checks each item's group against the restricted groups and amount limits (4006). */
    private void validateItems(Element items) throws Refused {
        String restricted = "," + settings.getProperty("terminal.items.restrictedGroups", "").replace(" ", "") + ",";
        StringBuilder xml = new StringBuilder("<ItemsValidated><text>");
        StringBuilder body = new StringBuilder();
        boolean refused = false;
        NodeList list = items.getElementsByTagName("item");
        for (int i = 0; i < list.getLength(); i++) {
            Element item = (Element) list.item(i);
            String group = text(item, "itemGroupCode");
            String limit = settings.getProperty("terminal.items.amountLimit." + group);
            boolean groupRestricted = restricted.contains("," + group + ",");
            boolean amountRestricted = limit != null && Long.parseLong(text(item, "itemPrice")) > Long.parseLong(limit.trim());
            refused |= groupRestricted || amountRestricted;
            body.append("<itemValidated>");
            for (String field : new String[] {"itemCode", "itemGroupCode", "itemUnitPrice", "itemUnitOfMeasure",
                    "itemQuantity", "itemPrice", "itemTaxCode"}) {
                body.append("<").append(field).append(">").append(escape(text(item, field))).append("</").append(field).append(">");
            }
            body.append("<itemRestriction>").append(groupRestricted).append("</itemRestriction>");
            body.append("<itemAmountRestriction>").append(amountRestricted).append("</itemAmountRestriction>");
            body.append("<itemAmountRestrictionValue>").append(amountRestricted ? limit.trim() : "0")
                    .append("</itemAmountRestrictionValue></itemValidated>");
        }
        xml.append(refused ? "Restricted items" : "Items OK").append("</text><itemsValidated>").append(body)
                .append("</itemsValidated></ItemsValidated>");
        responses.put("IV", xml.toString());
        event(4006, "Items validated");
        if (refused) {
            throw new Refused("Refused: the purchase holds restricted items");
        }
    }

    private void operatorMessage() {
        String text = settings.getProperty("terminal.operatorMessage", "").trim();
        if (!text.isEmpty()) {
            responses.put("MR", "<MessageRequest><id>MSG</id><text>" + escape(text) + "</text><operatorAck>"
                    + Boolean.parseBoolean(settings.getProperty("terminal.operatorMessage.ack", "false").trim())
                    + "</operatorAck></MessageRequest>");
            event(4005, "Message to the operator");
        }
    }

    private static Element parse(String xml) throws Refused {
        try {
            Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                    .parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)));
            return doc.getDocumentElement();
        } catch (Exception e) {
            throw new Refused(3002, "Invalid input: " + e.getMessage());
        }
    }

    private static String text(Element parent, String tag) {
        NodeList list = parent.getElementsByTagName(tag);
        return list.getLength() == 0 ? "" : list.item(0).getTextContent().trim();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    // ---------------------------------------------------------------- IPosPayClient

    public long addVoiceAuthCode(String authCode) {
        if (!"voice".equals(waitingFor)) {
            return 111;
        }
        if (authCode == null || !authCode.matches("\\d{6}")) {
            return 110;
        }
        answers.offer(authCode);
        return 0;
    }

    public long cancel() {
        if (running != null) {
            cancelled = true;
            answers.offer(CANCEL);
        }
        return 0;
    }

    public long purchase(int profile, FinancialRequest request, IPosPayEventListener l) {
        return financial("Purchase", request, l);
    }

    public long purchaseWithCashback(int profile, FinancialRequest request, IPosPayEventListener l) {
        return financial("Purchase with cashback", request, l);
    }

    public long returnOfGoods(int profile, FinancialRequest request, IPosPayEventListener l) {
        return financial("Return of goods", request, l);
    }

    public long loyaltyCash(int profile, FinancialRequest request, IPosPayEventListener l) {
        return financial("Cash", request, l);
    }

    public long verification(int profile, FinancialRequest request, IPosPayEventListener l) {
        return financial("Verification", request, l);
    }

    public long balance(int profile, FinancialRequest request, IPosPayEventListener l) {
        return gift("Balance", request, l);
    }

    public long deposit(int profile, FinancialRequest request, IPosPayEventListener l) {
        return gift("Deposit", request, l);
    }

    public long withdrawal(int profile, FinancialRequest request, IPosPayEventListener l) {
        return gift("Withdrawal", request, l);
    }

    public long activation(int profile, FinancialRequest request, IPosPayEventListener l) {
        return gift("Activation", request, l);
    }

    public long voidActivation(int profile, FinancialRequest request, IPosPayEventListener l) {
        return gift("Void activation", request, l);
    }

    public long recurrring(int profile, final RecurringRequest r, IPosPayEventListener l) {
        return start(l, new Operation() {
            public void run() throws Refused, InterruptedException {
                waitForCard("Recurring payment");
                waitForHost();
                Entry e = entry("Recurring payment", 0, card(null), r.getPosRef(), null);
                e.orderId = r.getOrderId();
                e.shift = r.getShiftNum();
                record(e);
                approved(e, "");
            }
        });
    }

    /** Late debit (r0{LD}) and late credit (r0{LC}) requests of the form name{value}. */
    public long sendRequest(int profile, String request, IPosPayEventListener l) {
        final Map<String, String> params = new HashMap<String, String>();
        Matcher m = Pattern.compile("(\\w+)\\{([^}]*)\\}").matcher(request == null ? "" : request);
        while (m.find()) {
            params.put(m.group(1), m.group(2));
        }
        final String service = params.get("r0");
        if (!"LD".equals(service) && !"LC".equals(service) || !params.containsKey("a0")) {
            return 110;
        }
        return start(l, new Operation() {
            public void run() throws Refused, InterruptedException {
                String type = "LD".equals(service) ? "Late debit" : "Late credit";
                waitForCard(type + " " + kroner(Long.parseLong(params.get("a0"))));
                waitForHost();
                String token = params.get("r8");
                Entry e = entry(type, Long.parseLong(params.get("a0")),
                        token != null ? token : card(null), params.get("r1"), null);
                e.orderId = params.get("r9");
                record(e);
                approved(e, params.containsKey("r7") ? ",arn=" + params.get("r7") : "");
            }
        });
    }

    public long reverseTransaction(int profile, final ReversalRequest r, IPosPayEventListener l) {
        if (r == null || r.getRequest() == null) {
            return 110;
        }
        return start(l, new Operation() {
            public void run() throws Refused, InterruptedException {
                event(4, "Waiting for response");
                waitForHost();
                final String posRef = r.getRequest().getPosRef();
                Entry original = journal.update(new Journal.Change<Entry>() {
                    public Entry apply(State s) throws Refused {
                        Entry last = null;
                        boolean named = false;
                        for (int i = s.entries.size() - 1; i >= 0; i--) {
                            Entry e = s.entries.get(i);
                            if ("Reversal".equals(e.type)) {
                                continue;
                            }
                            last = last == null ? e : last;
                            named |= posRef != null && posRef.equals(e.posRef);
                            if (posRef != null && posRef.equals(e.posRef) && !e.reversed
                                    && (r.getAmount() == 0 || r.getAmount() == e.amount)) {
                                e.reversed = true;
                                return e;
                            }
                        }
                        // a reference that names no transaction reverses the last one
                        if (!named && last != null && !last.reversed && (r.getAmount() == 0 || r.getAmount() == last.amount)) {
                            last.reversed = true;
                            return last;
                        }
                        if (!named && (last == null || last.reversed)) {
                            throw new Refused(last == null ? "Refused: no transaction to reverse"
                                    : "Refused: the last transaction " + nvl(last.posRef) + " is already reversed");
                        }
                        throw new Refused("Refused: no transaction with reference " + posRef + " and amount "
                                + kroner(r.getAmount()) + " to reverse");
                    }
                });
                Entry e = entry("Reversal", original.amount, original.card, posRef, null);
                record(e);
                approved(e, "");
            }
        });
    }

    // ---------------------------------------------------------------- pre-authorizations

    public long preAuth(int profile, final FinancialRequest r, IPosPayEventListener l) {
        if (r == null || r.getAmount() == null) {
            return 110;
        }
        return start(l, new Operation() {
            public void run() throws Refused, InterruptedException {
                waitForCard("Pre-authorization " + kroner(r.getAmount().getAmount()));
                checkExpiry(r.getManualCardData());
                final String card = card(r.getManualCardData());
                final String authCode = authCode(r.getAmount().getAmount());
                waitForHost();
                Entry e = journal.update(new Journal.Change<Entry>() {
                    public Entry apply(State s) {
                        int id = s.nextPreAuthId++;
                        s.preAuths.put(id, new PreAuthorizationVo(id, System.currentTimeMillis(), r.getAmount().getAmount(),
                                card, issuer(), merchant.getMerchantId(), merchant.getTerminalId(),
                                "" + merchant.getCurrency(), authCode, !r.isForceOffline(), r.getPosRef()));
                        Entry e = entry("Pre-authorization", r.getAmount().getAmount(), card, r.getPosRef(), authCode);
                        e.preAuthId = "" + id;
                        e.orderId = r.getOrderId();
                        e.batch = s.batch;
                        s.entries.add(e);
                        return e;
                    }
                });
                approved(e, "");
            }
        });
    }

    /** Changes an open pre-authorization; kind is "get", "adjust", "close" or "delete". */
    private long preAuthChange(final String kind, final PreAuthRequest r, IPosPayEventListener l) {
        if (r == null) {
            return 110;
        }
        return start(l, new Operation() {
            public void run() throws Refused, InterruptedException {
                if ("get".equals(kind)) {
                    preAuthReceipt = null;
                }
                event(4, "Waiting for response");
                waitForHost();
                if (r.getPreAuthId() == null && "get".equals(kind)) {
                    responses.put("GA", preAuthCsv(journal.read().preAuths));
                    finish(1906, "All pre-authorizations fetched");
                    return;
                }
                final int id;
                try {
                    id = Integer.parseInt(r.getPreAuthId().trim());
                } catch (RuntimeException e) {
                    throw new Refused("Refused: pre-authorization id " + r.getPreAuthId() + " is not valid");
                }
                Entry e = journal.update(new Journal.Change<Entry>() {
                    public Entry apply(State s) throws Refused {
                        PreAuthorizationVo p = s.preAuths.get(id);
                        if (p == null) {
                            throw new Refused("Refused: pre-authorization " + id + " is unknown");
                        }
                        if (p.getState() != 0) {
                            throw new Refused("Refused: pre-authorization " + id + " is not open");
                        }
                        if ("get".equals(kind)) {
                            preAuthReceipt = receiptVo(p);
                            return null;
                        }
                        String type;
                        if ("adjust".equals(kind)) {
                            p.setTotalAmount(minor(r.getAmount()));
                            type = "Pre-authorization adjustment";
                        } else if ("close".equals(kind)) {
                            if (r.getAmount() != null) {
                                p.setTotalAmount(r.getAmount().getAmount());
                            }
                            p.setTipAmount(minor(r.getTipAmount()));
                            p.setState(1);
                            type = "Pre-authorization close";
                        } else {
                            p.setState(10);
                            type = "Pre-authorization delete";
                        }
                        Entry e = entry(type, p.getTotalAmount() + p.getTipAmount(), p.getCardNo(), p.getPosRef(),
                                p.getAuthCode());
                        e.tip = p.getTipAmount();
                        e.preAuthId = "" + id;
                        e.batch = s.batch;
                        if ("close".equals(kind)) {
                            s.entries.add(e);
                        }
                        return e;
                    }
                });
                if (e == null) {
                    finish(1904, "Pre-authorization " + id + " fetched");
                } else if ("delete".equals(kind)) {
                    finish(1903, "Pre-authorization " + id + " deleted");
                } else {
                    approved(e, "");
                }
            }
        });
    }

    public long getPreAuth(int profile, PreAuthRequest request, IPosPayEventListener l) {
        return preAuthChange("get", request, l);
    }

    public long preAuthAdjust(int profile, PreAuthRequest request, IPosPayEventListener l) {
        return preAuthChange("adjust", request, l);
    }

    public long closePreAuth(int profile, PreAuthRequest request, IPosPayEventListener l) {
        return preAuthChange("close", request, l);
    }

    public long deletePreAuth(int profile, PreAuthRequest request, IPosPayEventListener l) {
        return preAuthChange("delete", request, l);
    }

    private ReceiptVo receiptVo(PreAuthorizationVo p) {
        return new ReceiptVo("" + p.getPreAuthId(), time(p.getTime(), "dd.MM.yyyy HH:mm"), "" + p.getTipAmount(),
                "" + p.getTotalAmount(), mask(p.getCardNo()), p.getAcquirerName(), "" + p.getMerchantId(),
                "" + p.getTerminalId(), p.getCurrency(), p.getPosRef());
    }

    private String preAuthCsv(Map<Integer, PreAuthorizationVo> preAuths) {
        StringBuilder csv = new StringBuilder("Id,Time,Amount,Tip,Card,State,Auth code,Reference\r\n");
        for (PreAuthorizationVo p : preAuths.values()) {
            csv.append(p.getPreAuthId()).append(',').append(time(p.getTime(), "yyyyMMddHHmmss")).append(',')
                    .append(kroner(p.getTotalAmount())).append(',').append(kroner(p.getTipAmount())).append(',')
                    .append(mask(p.getCardNo())).append(',').append(p.getState()).append(',').append(p.getAuthCode())
                    .append(',').append(nvl(p.getPosRef())).append("\r\n");
        }
        return csv.toString();
    }

    // ---------------------------------------------------------------- administration

    public long reconciliation(int profile, Object extra, IPosPayEventListener l) {
        return start(l, new Operation() {
            public void run() throws Refused, InterruptedException {
                event(4, "Waiting for response");
                waitForHost();
                String csv = journal.update(new Journal.Change<String>() {
                    public String apply(State s) {
                        Map<String, long[]> totals = new java.util.TreeMap<String, long[]>();
                        for (Entry e : s.entries) {
                            if (e.batch == s.batch) {
                                long[] t = totals.computeIfAbsent(e.type, k -> new long[2]);
                                t[0]++;
                                t[1] += e.amount;
                            }
                        }
                        s.batch++;
                        return totalsCsv("Batch " + (s.batch - 1), totals);
                    }
                });
                responses.put("RC", csv);
                finish(1900, "Reconciliation completed");
            }
        });
    }

    public long requestReport(int profile, final int reportType, int acqId, final int shiftNum, final String fromDate,
            final String toDate, Object extra, IPosPayEventListener l) {
        if (reportType < 1 || reportType > 6 || reportType == 4) {
            return 110;
        }
        return start(l, new Operation() {
            public void run() throws Refused, InterruptedException {
                event(4, "Waiting for response");
                waitForHost();
                Map<String, long[]> totals = new java.util.TreeMap<String, long[]>();
                StringBuilder details = new StringBuilder("Time,Type,Amount,Cashback,Tip,VAT,Card,Reference,Auth code,Shift,Offline\r\n");
                for (Entry e : journal.read().entries) {
                    String when = time(e.time, "yyyyMMddHHmmss");
                    if ((!blank(fromDate) && when.compareTo(fromDate.trim()) < 0)
                            || (!blank(toDate) && when.compareTo(toDate.trim()) > 0)
                            || (reportType == 3 && !(e.offline && !e.transferred))
                            || (reportType == 5 && e.shift != shiftNum)
                            || (reportType == 6 && !e.transferred)) {
                        continue;
                    }
                    long[] t = totals.computeIfAbsent(e.type, k -> new long[2]);
                    t[0]++;
                    t[1] += e.amount;
                    details.append(when).append(',').append(e.type).append(',').append(kroner(e.amount)).append(',')
                            .append(kroner(e.cashback)).append(',').append(kroner(e.tip)).append(',').append(kroner(e.vat))
                            .append(',').append(mask(e.card)).append(',').append(nvl(e.posRef)).append(',')
                            .append(e.authCode).append(',').append(e.shift).append(',').append(e.offline).append("\r\n");
                }
                responses.put("RP", reportType == 1 ? totalsCsv("Totals", totals) : details.toString());
                finish(1901, "Report ready");
            }
        });
    }

    private static String totalsCsv(String title, Map<String, long[]> totals) {
        StringBuilder csv = new StringBuilder(title + "\r\nType,Count,Amount\r\n");
        long count = 0;
        long sum = 0;
        for (Map.Entry<String, long[]> t : totals.entrySet()) {
            csv.append(t.getKey()).append(',').append(t.getValue()[0]).append(',').append(kroner(t.getValue()[1])).append("\r\n");
            count += t.getValue()[0];
            sum += t.getValue()[1];
        }
        return csv.append("Total,").append(count).append(',').append(kroner(sum)).append("\r\n").toString();
    }

    public long getCardInfo(String operId, String extra, IPosPayEventListener l) {
        return start(l, new Operation() {
            public void run() throws Refused, InterruptedException {
                waitForCard("Card information");
                waitForHost();
                responses.put("CA", "Card no: " + mask(card(null)) + ",Expiry (yymm): "
                        + settings.getProperty("terminal.card.expiry", "").trim() + ",Issuer: " + issuer());
                finish(1902, "Card information read");
            }
        });
    }

    public long readCardQuietly(String operId, String extra, IPosPayEventListener l) {
        notify(l, 10, "Reading card quietly: " + mask(card(null)));
        return 0;
    }

    public long stopReadCardQuietly(String operId, String extra, IPosPayEventListener l) {
        notify(l, 11, "Quiet card reading stopped");
        return 0;
    }

    public long openPED(int profile, PosPayRequest request, IPosPayEventListener l) {
        notify(l, 12, "PED opened");
        return 0;
    }

    public long closePED(int profile, Object extra, IPosPayEventListener l) {
        notify(l, 13, "PED closed");
        return 0;
    }

    public long pingPosPayServer(int profile, int pingType, IPosPayEventListener l) {
        return start(l, new Operation() {
            public void run() throws Refused, InterruptedException {
                waitForHost();
                finish(1905, "Ping OK");
            }
        });
    }

    public long sendOfflines(IPosPayEventListener l) {
        return start(l, new Operation() {
            public void run() throws Refused, InterruptedException {
                waitForHost();
                int sent = journal.update(new Journal.Change<Integer>() {
                    public Integer apply(State s) {
                        int n = 0;
                        for (Entry e : s.entries) {
                            if (e.offline && !e.transferred) {
                                e.transferred = true;
                                n++;
                            }
                        }
                        return n;
                    }
                });
                finish(1903, sent + " offline transaction(s) sent");
            }
        });
    }

    public long tmsUpdateRequest(int tmsToUse, IPosPayEventListener l) {
        return start(l, new Operation() {
            public void run() throws Refused, InterruptedException {
                event(20, "Fetching update from TMS " + tmsToUse);
                waitForHost();
                finish(121, "TMS update completed");
            }
        });
    }

    // ---------------------------------------------------------------- responses

    public ResponseVo getReceipt(int profile, String extra) {
        ResponseVo r = receipt;
        return r != null ? r : new ResponseVo(1, null, null, null, null);
    }

    public ResponseVo getResponse(int profile, String type, String extra) {
        String value = "GE".equals(type) ? events.poll() : "IR".equals(type) ? inputRequests.poll() : responses.get(type);
        if ("GP".equals(type)) {
            return new ResponseVo(preAuthReceipt != null ? 0 : 1, null, null, null, preAuthReceipt);
        }
        return new ResponseVo(value != null ? 0 : 1, value, null, null, null);
    }

    public MerchantVo getMerchantInformation() {
        return merchant;
    }

    public VersionVo getVersion() {
        return new VersionVo(settings.getProperty("terminal.version", "0.0.0").trim());
    }

    public Map<Integer, PreAuthorizationVo> getPreAuthorizations() {
        return journal.read().preAuths;
    }

    public long sendInput(String inputResponseXml) {
        if (!"input".equals(waitingFor) || inputResponseXml == null) {
            return 111;
        }
        answers.offer(inputResponseXml);
        return 0;
    }

    public long cancelInput(String inputRequestId) {
        if ("input".equals(waitingFor)) {
            answers.offer(CANCEL_INPUT);
        }
        return 0;
    }

    // ---------------------------------------------------------------- receipts and helpers

    private String receiptText(Entry e, String copy) {
        StringBuilder t = new StringBuilder();
        t.append(nvl(merchant.getOrgName())).append('\n');
        if (merchant.getOrgAddress() != null) {
            t.append(merchant.getOrgAddress()).append('\n');
        }
        t.append(e.type.toUpperCase()).append('\n');
        t.append("Date: ").append(time(e.time, "dd.MM.yyyy HH:mm:ss")).append('\n');
        t.append("Card: ").append(mask(e.card)).append('\n');
        t.append("Ref: ").append(nvl(e.posRef)).append('\n');
        if (e.cashback != 0) {
            t.append("Cashback: ").append(kroner(e.cashback)).append('\n');
        }
        if (e.tip != 0) {
            t.append("Tip: ").append(kroner(e.tip)).append('\n');
        }
        if (e.vat != 0) {
            t.append("VAT: ").append(kroner(e.vat)).append('\n');
        }
        t.append("Total: ").append(kroner(e.amount)).append('\n');
        t.append("Auth code: ").append(e.authCode).append('\n');
        if (e.preAuthId != null) {
            t.append("Pre-authorization id: ").append(e.preAuthId).append('\n');
        }
        if (e.balance != null) {
            t.append("Balance: ").append(kroner(e.balance)).append('\n');
        }
        if (e.offline) {
            t.append("OFFLINE\n");
        }
        return t.append("APPROVED\n").append(copy).append('\n').toString();
    }

    private String refusedText(Refused r, String copy) {
        return nvl(merchant.getOrgName()) + "\n" + time(System.currentTimeMillis(), "dd.MM.yyyy HH:mm:ss") + "\nREFUSED\n"
                + r.getMessage() + "\n" + copy + "\n";
    }

    private File settingsFile(String name) {
        File f = new File(name);
        String home = System.getProperty("PPP_HOME");
        return f.isAbsolute() || home == null ? f : new File(home, name);
    }

    private String issuer() {
        return settings.getProperty("terminal.card.issuer", "").trim();
    }

    private static long minor(Amount a) {
        return a == null ? 0 : a.getAmount();
    }

    static String kroner(long minor) {
        return String.format("%s%d.%02d", minor < 0 ? "-" : "", Math.abs(minor) / 100, Math.abs(minor) % 100);
    }

    static String mask(String pan) {
        if (pan == null || pan.length() <= 4) {
            return nvl(pan);
        }
        return "************".substring(0, Math.min(12, pan.length() - 4)) + pan.substring(pan.length() - 4);
    }

    private static String time(long millis, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(millis));
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String nvl(String s) {
        return s == null ? "" : s;
    }
}
