/*
 * Provides display texts by key from property files on the class path, loaded lazily on the first
 * getText call and kept in one shared instance. The layout type from the environment settings
 * picks the files: "Bilutleie" stacks pospayapp_texts_carrental.properties over the basic file.
 * Any other or missing value uses the basic file alone.
 */
package com.obvoza.pospay.client.pcpos;

import com.obvoza.pospay.client.pcpos.utils.AppsUtilities;

import java.io.InputStream;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class TextsManager {

    static TextsManager getInstance() {
        if (instance == null) {
            instance = new TextsManager();
        }
        return instance;
    }

    String getText(String key) {
        if (key == null) {
            return null;
        }
        if (textProperties == null){
            load();
        }
        // Returns null for keys absent from the loaded texts.
        return textProperties.getProperty(key);
    }

    // private methods
    private TextsManager() {
    }

    private void load() {
        try {
            //Load basic text file and specific text file if it has been defined in env props
            String layoutType = AppsUtilities.getEnvironmentProperty("pospayapp.layout.type");
            ClassLoader loader = this.getClass().getClassLoader();
            if (layoutType == null) {
                layoutType = "Standard";
            }
            if (layoutType.equals("Bilutleie")) {
                Properties defaultProperties = new Properties();
                // The basic texts become defaults, so getProperty falls back to them for any key
                // the carrental file lacks.
                try (InputStream in = loader.getResourceAsStream("pospayapp_texts_basic.properties")) {
                    defaultProperties.load(in);
                }
                textProperties = new Properties(defaultProperties);
                try (InputStream in = loader.getResourceAsStream("pospayapp_texts_carrental.properties")) {
                    textProperties.load(in);
                }
                return;
            }

            //Only basic text file will be used
            textProperties = new Properties();
            try (InputStream in = loader.getResourceAsStream("pospayapp_texts_basic.properties")) {
                textProperties.load(in);
            }
        } catch (Throwable t) {
            cat.error("Failed to load text properties.", t);
        }
    }

    private static TextsManager instance = null;
    private Properties textProperties;
    private final Logger cat = LoggerFactory.getLogger(getClass().getName());
}
