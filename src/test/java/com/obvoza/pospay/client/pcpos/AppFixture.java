package com.obvoza.pospay.client.pcpos;

import java.awt.Window;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import static org.junit.Assert.fail;

/**
 * Starts the PosPay client once per test JVM (one JVM per test class), as README does, on a fresh
 * copy of config/ under target/test-home, and drives its panels as a user would.
 */
final class AppFixture {

    static final File HOME = new File("target/test-home").getAbsoluteFile();
    private static boolean started;

    private AppFixture() {
    }

    static synchronized void start() throws Exception {
        // Within one JVM only the first call prepares the home and launches; later calls keep the
        // running client.
        if (started) {
            return;
        }
        prepareHome();
        launch();
    }

    /** Starts the client on the test home as it stands, for a test class that changed its settings first. */
    static synchronized void launch() throws Exception {
        System.setProperty("PPP_HOME", HOME.getPath());
        PosPayApplication.main(new String[0]);
        // Fails the test after 15 seconds unless the merchant combo reports an id above 0.
        waitFor("the merchant combo", () -> PanelFactory.getInstance().getShortcutPanel().getMerchantId() > 0);
        // Set only after the wait succeeds, so after a failed launch the next start() prepares the
        // home and launches again.
        started = true;
    }

    static void prepareHome() throws IOException {
        if (HOME.exists()) {
            try (java.util.stream.Stream<java.nio.file.Path> files = Files.walk(HOME.toPath())) {
                // Reverse path order visits a directory's contents before the directory, so each
                // directory is empty when it is deleted.
                files.sorted(java.util.Comparator.reverseOrder()).map(java.nio.file.Path::toFile).forEach(File::delete);
            }
        }
        File config = new File(HOME, "config");
        config.mkdirs();
        for (File f : new File("config").listFiles()) {
            Files.copy(f.toPath(), new File(config, f.getName()).toPath());
        }
        set("terminal.properties", "terminal.delayMillis=50");
    }

    /** Sets key=value settings in a settings file of the test home's config/. */
    static void set(String file, String... settings) throws IOException {
        // Rewrites the file in place with the settings merged over its current values.
        copy(file, file, settings);
    }

    private static File copy(String from, String to, String... settings) throws IOException {
        Properties properties = new Properties();
        try (FileInputStream in = new FileInputStream(new File(HOME, "config/" + from))) {
            properties.load(in);
        }
        for (String setting : settings) {
            // Splits at the first '=', so "a=b=c" sets a to "b=c"; a setting without '=' throws
            // StringIndexOutOfBoundsException.
            properties.setProperty(setting.substring(0, setting.indexOf('=')), setting.substring(setting.indexOf('=') + 1));
        }
        File file = new File(HOME, "config/" + to);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Properties.store rewrites the whole file, so the original comments and key order are
            // lost and a timestamp comment is added.
            properties.store(out, null);
        }
        return file;
    }

    /**
     * Registers the stand-in terminal again with these key=value settings over the test home's
     * terminal.properties (same journal); with none, with that file itself.
     */
    static void terminal(String... settings) throws Exception {
        // a new client drops the old one's input requests, so the program's pending ones are read first
        if (started) {
            // Fails after 15 seconds if the application's inputRequests list does not empty.
            waitFor("the input requests served", () -> ((java.util.List<?>) field(PosPayApplication.getInstance(), "inputRequests")).isEmpty());
        }
        // With settings, they go to terminal-test.properties, so terminal.properties keeps its own
        // values for later tests.
        File file = settings.length == 0 ? new File(HOME, "config/terminal.properties")
                : copy("terminal.properties", "terminal-test.properties", settings);
        com.pos.pospayinterface.PosPayClientProxy.getInstance().initialize(null, file.getPath(), null);
    }

    /** Calls the program makes on the terminal client, recorded once record() has run. */
    static final java.util.List<Object[]> CALLS = new java.util.concurrent.CopyOnWriteArrayList<Object[]>();

    /** Puts a recorder between the program and the stand-in client it registered. */
    @SuppressWarnings("unchecked")
    static synchronized void record() throws Exception {
        Map<String, Object> clients = (Map<String, Object>) field(
                com.pos.pospayinterface.PosPayClientProxy.getInstance(), "clients");
        for (Map.Entry<String, Object> e : clients.entrySet()) {
            Object client = e.getValue();
            // Clients already wrapped are skipped, so calling record() again neither wraps twice
            // nor records a call twice.
            if (java.lang.reflect.Proxy.isProxyClass(client.getClass())) {
                continue;
            }
            e.setValue(java.lang.reflect.Proxy.newProxyInstance(AppFixture.class.getClassLoader(),
                    new Class<?>[] {com.pos.pospayinterface.IPosPayClient.class}, (proxy, method, args) -> {
                        CALLS.add(new Object[] {method.getName(), args});
                        // The call still reaches the registered client; only its method name and
                        // arguments are kept.
                        return method.invoke(client, args);
                    }));
        }
    }

    /** The arguments of the last recorded call of that method. */
    static Object[] lastCall(String method) throws Exception {
        // Waits until at least one such call is recorded; for a method without parameters, the
        // arguments returned are null.
        waitFor("a call of " + method, () -> CALLS.stream().anyMatch(c -> c[0].equals(method)));
        Object[] last = null;
        for (Object[] c : CALLS) {
            if (c[0].equals(method)) {
                last = (Object[]) c[1];
            }
        }
        return last;
    }

    static Object field(Object target, String name) throws Exception {
        // Walks up the superclasses to find private fields declared in a parent; the nearest class
        // declaring the name wins.
        for (Class<?> c = target.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(target);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            }
        }
        throw new NoSuchFieldException(name);
    }

    /** Shows the tab and clicks the function button, as a user does. */
    static void selectFunction(int tabId, int functionId) throws Exception {
        selectFunction((FunctionPanel) PanelFactory.getInstance().getTopPanel().getFunctionTab(tabId), functionId);
    }

    static void selectFunction(FunctionPanel tab, int functionId) throws Exception {
        // invokeAndWait returns once the click handler has run; settle then waits for the reset it
        // starts.
        SwingUtilities.invokeAndWait(selecting(tab, functionId));
        settle();
    }

    /** Selects the function later on the event thread, for one that opens a modal dialog. */
    static void selectFunctionLater(int tabId, int functionId) throws Exception {
        // invokeAndWait would block until the modal dialog closed, so the click is queued and this
        // returns at once.
        SwingUtilities.invokeLater(selecting((FunctionPanel) PanelFactory.getInstance().getTopPanel().getFunctionTab(tabId), functionId));
    }

    private static Runnable selecting(FunctionPanel tab, int functionId) throws Exception {
        JTabbedPane pane = (JTabbedPane) field(PanelFactory.getInstance().getTopPanel(), "tabbedPane");
        // The map is keyed by function id; an unknown id gives null and the click then fails on
        // the event thread.
        AbstractButton button = (AbstractButton) ((Map<?, ?>) field(tab, "buttons")).get(functionId);
        return () -> {
            // The tab is selected first, so the button's panel is the one showing when it is
            // clicked.
            pane.setSelectedComponent(tab);
            button.doClick();
        };
    }

    /** The Gift tab, which has no id in TopPanel. */
    static FunctionPanel giftTab() throws Exception {
        return (FunctionPanel) field(PanelFactory.getInstance().getTopPanel(), "giftPanel");
    }

    /** Gives the focus move that follows a click time to clear the fields, as it does for a user. */
    static void settle() throws Exception {
        long end = System.currentTimeMillis() + 1000;
        // Polls for at most one second; if the reset state lasts longer, it goes on without
        // failing.
        while (PosPayApplication.getInstance().isInResetState() && System.currentTimeMillis() < end) {
            Thread.sleep(20);
        }
        // An empty task returns only after every event queued before it has run.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Gives the field the focus as a click into it does: its focus listeners run. */
    static void focus(Object panel, String fieldName) throws Exception {
        java.awt.Component c = (java.awt.Component) field(panel, fieldName);
        SwingUtilities.invokeAndWait(() -> {
            // The listeners are called directly, with no real focus change, so this works even
            // when the window does not have focus.
            for (java.awt.event.FocusListener l : c.getFocusListeners()) {
                l.focusGained(new java.awt.event.FocusEvent(c, java.awt.event.FocusEvent.FOCUS_GAINED));
            }
        });
    }

    /** The components of that type in the window, in layout order. */
    static <T> java.util.List<T> components(java.awt.Container c, Class<T> type) {
        // Depth-first: each component is listed before the components inside it.
        java.util.List<T> found = new java.util.ArrayList<T>();
        for (java.awt.Component child : c.getComponents()) {
            if (type.isInstance(child)) {
                found.add(type.cast(child));
            }
            if (child instanceof java.awt.Container) {
                found.addAll(components((java.awt.Container) child, type));
            }
        }
        return found;
    }

    static void type(Object panel, String fieldName, String text) throws Exception {
        JTextComponent c = (JTextComponent) field(panel, fieldName);
        SwingUtilities.invokeAndWait(() -> c.setText(text));
    }

    /** Clicks later on the event thread, so a dialog the click opens does not block the test. */
    static void click(Object panel, String buttonName) throws Exception {
        AbstractButton b = (AbstractButton) field(panel, buttonName);
        // Wrapping and clearing before the click leaves CALLS holding only the calls that follow
        // it.
        record();
        CALLS.clear();
        // Queued rather than run now, so the test keeps going while a modal dialog opened by the
        // click shows.
        SwingUtilities.invokeLater(b::doClick);
    }

    /** Presses later on the event thread the button with that text in the window, such as a dialog's OK or Yes. */
    static void press(java.awt.Container window, String text) throws Exception {
        AbstractButton b = button(window, text);
        if (b == null) {
            fail("No button " + text + " in " + texts(window));
        }
        SwingUtilities.invokeLater(b::doClick);
    }

    private static AbstractButton button(java.awt.Container c, String text) {
        // First match in layout order; the text must be equal, case included.
        return components(c, AbstractButton.class).stream().filter(b -> text.equals(b.getText())).findFirst().orElse(null);
    }

    static String status() throws Exception {
        return ((JTextComponent) field(PanelFactory.getInstance().getStatusPanel(), "txtStatus")).getText();
    }

    static String customerReceipt() throws Exception {
        return ((JTextComponent) field(PanelFactory.getInstance().getResponsePanel(), "txtAResponseCust")).getText();
    }

    /** The pre-authorization id on the customer receipt. */
    static String preAuthId() throws Exception {
        // (?s) lets the pattern span lines, so "...Pre-authorization id: 123\n..." gives "123";
        // without such a line the whole receipt comes back unchanged.
        return customerReceipt().replaceAll("(?s).*Pre-authorization id: (\\d+).*", "$1");
    }

    /** Waits until the status panel shows the text, and returns it. */
    static String waitForStatus(String text) throws Exception {
        waitFor("status \"" + text + "\"", () -> status().contains(text));
        return status();
    }

    /** The first showing dialog whose text holds the given text, once it shows. */
    static JDialog waitForDialog(String text) throws Exception {
        JDialog[] found = new JDialog[1];
        waitFor("a dialog with \"" + text + "\"", () -> {
            for (Window w : Window.getWindows()) {
                // Only JLabel and JTextArea text is searched, so button labels do not match.
                if (w instanceof JDialog && w.isShowing() && texts(w).contains(text)) {
                    found[0] = (JDialog) w;
                    return true;
                }
            }
            return false;
        });
        return found[0];
    }

    static String texts(java.awt.Container c) {
        StringBuilder sb = new StringBuilder();
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof javax.swing.JLabel) {
                sb.append(((javax.swing.JLabel) child).getText()).append('\n');
            } else if (child instanceof javax.swing.JTextArea) {
                sb.append(((javax.swing.JTextArea) child).getText()).append('\n');
            }
            if (child instanceof java.awt.Container) {
                sb.append(texts((java.awt.Container) child));
            }
        }
        return sb.toString();
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        // Polls every 50 ms for up to 15 seconds; an exception from the condition ends the wait at
        // once.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(50);
        }
        StringBuilder dialogs = new StringBuilder();
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing()) {
                dialogs.append(" [").append(texts(w).trim()).append(']');
            }
        }
        // The failure message includes the current status and the text of every showing dialog.
        fail("Timed out waiting for " + what + "; status: " + status() + "; dialogs:" + dialogs);
    }
}
