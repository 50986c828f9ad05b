/*
 * Checks that PropertiesManager loads a named properties bundle, either from the class path or
 * from the directory URLs it is given. It also checks that ${PPP_HOME} in a value is replaced only
 * while the PPP_HOME system property is set.
 */
package com.obvoza.pospay.client.pcpos.utils.commons;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;

import org.junit.Test;

public class PropertiesManagerTest {

    @Test
    public void propertiesAreReadFromTheClassPathByName() throws Exception {
        PropertiesManager texts = new PropertiesManager("pospayapp_texts_basic");
        assertEquals("The transaction could not be aborted.", texts.getProperty("pospayapp.texts.error.abort"));
    }

    @Test
    public void homeVariableIsReplacedOnlyWhenTheHomeIsSet() throws Exception {
        File dir = Files.createTempDirectory("settings").toFile();
        Files.writeString(new File(dir, "shop.properties").toPath(), "reports=${PPP_HOME}/reports\nname=Shop\n");
        // The earlier PPP_HOME is saved so the finally block can put it back for later tests in
        // the same JVM.
        String home = System.getProperty("PPP_HOME");
        try {
            System.clearProperty("PPP_HOME");
            PropertiesManager settings = new PropertiesManager("shop", new URL[] {dir.toURI().toURL()});
            assertEquals("Shop", settings.getProperty("name"));
            assertEquals("${PPP_HOME}/reports", settings.getProperty("reports"));

            System.setProperty("PPP_HOME", "/srv/pos");
            // A new manager is built after setting the property, so ${PPP_HOME}/reports with
            // /srv/pos gives /srv/pos/reports.
            assertEquals("/srv/pos/reports", new PropertiesManager("shop", new URL[] {dir.toURI().toURL()}).getProperty("reports"));
        } finally {
            // System.setProperty throws on a null value, so a property that was absent must be
            // cleared instead.
            if (home == null) {
                System.clearProperty("PPP_HOME");
            } else {
                System.setProperty("PPP_HOME", home);
            }
        }
    }
}
