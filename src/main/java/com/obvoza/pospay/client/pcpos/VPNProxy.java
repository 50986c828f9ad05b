package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;

import java.io.IOException;
import java.util.Arrays;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Used to manage interaction with the native VPN client application. The
 * native VPN client is driven through its command line tools.
 * 
 */
class VPNProxy {

	/** Singleton instance of the class */
	private static VPNProxy instance = new VPNProxy();
	/** The cached VPN Client installation path */
	private static String vpnClientPath = null;
	/** The name of the VPN tunnel we want to establish */
	private static String vpnTunnel = null;
	/** The normal response from the VPN client for success connection */
	private static final int CONNECT_OK = 200;
	/** The normal response from the VPN client for successful disconnection */
	private static final int DISCONNECT_OK = 201;
	/** The normal response from the VPN client for success in stat request */
	private static final int STAT_OK = 202;
	/** Logger */
	private static final Logger cat = LoggerFactory
			.getLogger(VPNProxy.class.getName());

	/**
	 * Retrieves reference to singleton instance to the class
	 * 
	 * @return single reference to this class
	 */
	static VPNProxy getInstance() {
		return instance; // return single instance
	}

	/**
	 * Used to access VPN client binary files
	 * 
	 * @return VPN clien installation folder
	 */
	private final String getVPNPath() {
		// Read once and cached in a static field; a null result is not cached, so the property is
		// read again next time.
		if (vpnClientPath == null)
			vpnClientPath = AppsUtilities
					.getEnvironmentProperty("pospayapp.vpn.path");
		return vpnClientPath;
	}

	/**
	 * Retrieves VPN Client's tunnel name to which application should connect
	 * 
	 * @return VPN tunnel's name
	 */
	private final String getVPNTunnel() {
		if (vpnTunnel == null)
			vpnTunnel = AppsUtilities
					.getEnvironmentProperty("pospayapp.vpn.tunnel");
		return vpnTunnel;
	}

	/**
	 * Opens VPN tunnel and connects to it as a client application
	 */
	public void openTunnel() {
		if (isOpened())
			return; // there is opened tunel - so do nothing

		String tunnelName = getVPNTunnel(); // try to retrieve VPN tunnel name
		// An empty or missing tunnel name stops here before any command runs.
		if (tunnelName == null || tunnelName.equals("")) {
			cat.error("No VPN tunnel is specified");
			return;
		}

		// try to connect to tunnel
		int vpnResponse = executeCmd(new String[] {"vpngui", "-c", "-sd", tunnelName}, false);
		// The connect command is not awaited, so any value other than -1 only means the process
		// started, not that the tunnel is up.
		if (vpnResponse != -1)
			cat.debug("VPN Client is initialized");
		else
			cat.debug("VPN Client could not be started");
	}

	/**
	 * Checks whether VPN tunnel is opened or not
	 * 
	 * @return true if VPN tunnel is opened and false otherwise
	 */
	private boolean isOpened() {
		// execute command
		int vpnResponse = 0;
		vpnResponse = executeCmd(new String[] {"vpnclient.exe", "stat", "tunnel"}, true);
		// Any exit value except 202, including -1 from a failed launch, counts as not opened, so
		// openTunnel then tries to connect.
		if (vpnResponse != STAT_OK) {
			cat.debug("VPN tunnel is not established. Response: " + vpnResponse);
			return false;
		}
		// we already have opened tunel
		cat.debug("VPN tunnel is already established");
		return true;
	}

	/**
	 * Executes VPN client commands
	 * 
	 * @param cmd
	 *            VPN command to execute and its arguments
	 * @param waitForExecution
	 *            whether to wait for the command to finish and return its exit
	 *            value
	 * @return result of the VPN execution
	 */
	private int executeCmd(String[] cmd, boolean waitForExecution) {
		try {
			// The path is joined with "/" to the command name; the arguments are passed as they
			// are, so a path or tunnel name with spaces stays one argument.
			String[] vpnCmd = cmd.clone();
			vpnCmd[0] = getVPNPath() + "/" + cmd[0]; // create VPN command
			cat.debug("Executing cmd: " + Arrays.toString(vpnCmd));
			// execute VPN command; its output is not read, so it is discarded rather than left
			// to fill a pipe
			Process p = new ProcessBuilder(vpnCmd).redirectErrorStream(true)
					.redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
			p.getOutputStream().close();

			if (!waitForExecution) {
				// In this mode 0 means launched; the exit value is never read.
				return 0;
			}
			// wait for the end of the vpn execution
			p.waitFor();
			return p.exitValue(); // return exit value
		}
		catch (IOException ioe) {
			cat.error("An I/O exception occurred. Check your network connections ",
					ioe);
			return -1;
		}
		catch (InterruptedException ie) {
			cat.error("An exeception occurred, " + ie);
			return -1;
		}
	}

	/**
	 * Closes VPN tunnel. This will disconnect all active connections
	 */
	public void closeTunnel() {
		// This value is always overwritten by the next line; only 201 counts as disconnected.
		int vpnResponse = CONNECT_OK;
		vpnResponse = executeCmd(new String[] {"vpnclient.exe", "disconnect"}, true);
		if (vpnResponse == DISCONNECT_OK) {
			// disconnect successfull
			cat.debug("VPN tunnel is disconnected");
		} else {
			cat.debug("VPN tunnel could not be disconnected. Response: "
					+ vpnResponse);
		}
	}

} // VPNProxy
