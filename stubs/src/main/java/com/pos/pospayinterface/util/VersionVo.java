/*
 * Stand-in for the payment terminal's client library, which cannot be had.
 * Written from the calls the PosPay client makes; see README.md, "Stand-ins".
 */
package com.pos.pospayinterface.util;

public class VersionVo {
    private final String posPayJavaVersion;

    public VersionVo(String posPayJavaVersion) {
        this.posPayJavaVersion = posPayJavaVersion;
    }

    public String getPosPayJavaVersion() { return posPayJavaVersion; }
}
