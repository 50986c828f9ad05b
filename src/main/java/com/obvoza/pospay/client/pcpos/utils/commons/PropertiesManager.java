package com.obvoza.pospay.client.pcpos.utils.commons;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Properties;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.configuration.Configuration;
import org.apache.commons.configuration.ConfigurationException;
import org.apache.commons.configuration.PropertiesConfiguration;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class that works as a wrapper around the properties, keeping user-defined values on top of
 * default values loaded from the class path.
 */
public class PropertiesManager {

    /** The name of the properties. */
    private String name;

    /** The class path used for loading properties. */
    private URL[] path;

    /** The default properties. */
    private PropertiesConfiguration defaultProperties;

    /** The user-defied properties. */
    private PropertiesConfiguration userProperties;

    /** Logger. */
    private static final Logger LOG = LoggerFactory.getLogger(PropertiesManager.class);

    /**
     * Constructs the properties manager.
     * 
     * @param name
     *            the name
     * @param path
     *            the class path
     * @throws PropertiesLoadException
     *             if the properties could not be loaded
     */
    public PropertiesManager(String name, URL[] path) throws PropertiesLoadException {
        // Callers of this constructor supply the path themselves. Its first element receives the
        // user properties, and the rest supply defaults.
        initialize(name, path);
    }

    /**
     * Constructs the properties manager.
     * 
     * @param name
     *            the name
     * @param pathElement
     *            the class path
     * @throws PropertiesLoadException
     *             if the properties could not be loaded
     */
    public PropertiesManager(String name, File pathElement) throws PropertiesLoadException {

        try {

            // The file is placed first in the path, which makes it the location for user
            // properties.
            initialize(name, getPath(pathElement.toURI().toURL()));

        } catch (MalformedURLException e) {

            // Should never happen since url comes from a valid file.

            throw new PropertiesLoadException("Invalid path element", e);

        }

    }

    /**
     * Constructs the properties manager.
     * 
     * @param name
     *            the name
     * @throws PropertiesLoadException
     *             if the properties could not be loaded
     */
    public PropertiesManager(String name) throws PropertiesLoadException {

        // With a context loader that is not a URLClassLoader this is the java.class.path entries.
        URL[] path = getClassPath();

        initialize(name, path);

    }

    /**
     * Returns the name of the properties.
     * 
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Prepends an element to the default class path.
     * 
     * @param pathElement
     *            the path element
     * @return the class path
     */
    private URL[] getPath(URL pathElement) {

        URL[] loaderPath = getClassPath();

        URL[] path = new URL[1 + loaderPath.length];

        // The loader entries shift up by one, for example [a,b] becomes [file,a,b].
        System.arraycopy(loaderPath, 0, path, 1, loaderPath.length);

        path[0] = pathElement;

        return path;

    }

    /**
     * Returns the default class path.
     * 
     * @return the class path, never <tt>null</tt>
     */
    private URL[] getClassPath() {

        ClassLoader loader = Thread.currentThread().getContextClassLoader();

        if (loader instanceof URLClassLoader) {

            return ((URLClassLoader) loader).getURLs();

        } else {

            // not a URL class loader (as on current runtimes), fall back to java.class.path

            String[] entries = System.getProperty("java.class.path").split(File.pathSeparator);

            URL[] path = new URL[entries.length];

            try {

                for (int i = 0; i < entries.length; i++) {
                    path[i] = new File(entries[i]).toURI().toURL();
                }

            } catch (MalformedURLException e) {
                // Should never happen since url comes from a valid file.
                throw new IllegalStateException(e);
            }

            return path;

        }

    }

    /**
     * Initializes the class.
     * 
     * @param name
     *            the name
     * @param path
     *            the class path
     * @throws PropertiesLoadException
     *             if the properties could not be loaded
     */
    private void initialize(String name, URL[] path) throws PropertiesLoadException {

        this.name = name;

        this.path = path;

        this.defaultProperties = new PropertiesConfiguration();

        this.userProperties = new PropertiesConfiguration();

        load();

    }

    /**
     * Sets a property in the user-defined properties.
     *
     * @param key   the key
     * @param value the value
     */
    public synchronized void setProperty(String key, String value) {

        // A null value is ignored. removeProperty stores an empty string instead of clearing the
        // key.
        if (value == null) {
            return;
        }

        String currentValue = getProperty(key);

        // A value equal to the current effective value, whether user or default, is not stored.
        // This keeps save() from writing defaults.
        if (currentValue == null || (currentValue.equals(value) == false)) {

            userProperties.setProperty(key, value);

            LOG.debug("*** Set modifiedProperty: " + userProperties + " key: " + key + " value: " + value);

        }

    }

    /**
     * Sets a property in the user-defined properties.
     *
     * @param key   the key
     * @param value the value
     */
    public synchronized void setProperty(String key, int value) {
        setProperty(key, String.valueOf(value));
    }

    /**
     * Sets a property in the user-defined properties.
     * 
     * @param key
     *            the key
     * @param value
     *            the value
     */
    public synchronized void setProperty(String key, boolean value) {
        setProperty(key, String.valueOf(value));
    }

    /**
     * Sets a property in the user-defined properties.
     *
     * @param key   the key
     * @param value the value
     */
    public synchronized void setProperty(String key, File value) {
        setProperty(key, value.toString());
    }

    /**
     * Sets the properties in the user-defined properties.
     *
     * @param properties the properties
     */
    public synchronized void setProperties(Properties properties) {

        Enumeration<?> e = properties.propertyNames();

        while (e.hasMoreElements()) {

            String key = (String) e.nextElement();

            setProperty(key, properties.getProperty(key));

        }

    }

    /**
     * Returns a property from the properties.
     * 
     * @param key
     *            the key
     * @return the value, or <tt>null</tt> if the property could not be found
     */
    public synchronized String getProperty(String key) {

        String value = getString(userProperties, key);

        if (value == null) {
            value = getString(defaultProperties, key);
        }

        return value;

    }

    /**
     * Returns a property from the properties.
     * 
     * @param key
     *            the key
     * @param require
     *            if <tt>true</tt>, an exception will be thrown if the property could not be found
     * @return the value, or <tt>null</tt> if the property could not be found
     * @throws PropertyNotFoundException
     *             if the property could not be found and <tt>require</tt> was set to <tt>true</tt>
     */
    public synchronized String getProperty(String key, boolean require) throws PropertyNotFoundException {

        String s = getProperty(key);

        if (require && s == null) {
            throw new PropertyNotFoundException(key);
        }

        return s;

    }

    /**
     * Returns the properties as a <tt>PropertiesConfiguration</tt> object.
     * 
     * @return the properties
     */
    public synchronized PropertiesConfiguration getPropertiesAsPropertiesConfiguration() {

        return mergeProperties(userProperties, defaultProperties);

    }

    /**
     * Returns the properties.
     * 
     * @return the properties
     */
    @SuppressWarnings("unchecked")
    public synchronized Properties getProperties() {

        Properties props = new Properties();

        Configuration config = getPropertiesAsPropertiesConfiguration();

        for (Iterator<String> keys = config.getKeys(); keys.hasNext();) {

            String key = keys.next();

            List<Object> list = config.getList(key);

            // Only the last value of a key that has several values is kept.
            props.setProperty(key, list.get(list.size() - 1).toString());

        }

        return props;

    }

    /**
     * Removes a property from the properties by setting it to an empty value.
     * 
     * @param key
     *            the key
     */
    public synchronized void removeProperty(String key) {
        // An empty user value hides the default value, unlike deleteProperty.
        setProperty(key, "");
    }

    /**
     * Returns all the property keys in the properties.
     * 
     * @return the keys
     */
    public synchronized Enumeration<?> getKeys() {
        return getProperties().propertyNames();
    }

    /**
     * Deletes a property from the user-defined properties.
     * 
     * @param key
     *            the key
     * @throws PropertiesSaveException
     *             declared but not thrown
     */
    public synchronized void deleteProperty(String key) throws PropertiesSaveException {
        userProperties.clearProperty(key);
    }

    /**
     * Loads the default and user-defined properties.
     * 
     * @throws PropertiesLoadException
     *             if the properties could not be loaded
     */
    public synchronized void load() throws PropertiesLoadException {

        LOG.debug("Loading properties, name: " + name + ", path: " + Arrays.toString(path));

        // Runs from the last element down to index 1. Each entry's copy of a key is appended to
        // that key's value list, and getString reads the last entry, so the earlier elements win.
        for (int i = path.length - 1; i > 0; i--) {

            loadProperties(path[i], defaultProperties);

        }

        // path[0] is reserved for the user properties and is also where save() writes.
        loadProperties(path[0], userProperties);

    }

    /**
     * Saves the user-defined properties.
     * 
     * @return <tt>true</tt>, if there were user-defined properties to be saved
     * @throws PropertiesSaveException
     *             if the properties could not be saved
     */
    public synchronized boolean save() throws PropertiesSaveException {

        if (!userProperties.isEmpty()) {

            // The directory at path[0] must be a file URL; otherwise url.toURI and new File fail,
            // and the failure is wrapped in the exception.
            saveProperties(path[0], userProperties);

            return true;

        } else {

            return false;

        }

    }

    /**
     * Returns the keys of the user-defined properties.
     * 
     * @return the user-defined property keys
     */
    public synchronized String[] getChanges() {

        return (String[]) IteratorUtils.toArray(userProperties.getKeys(), String.class);
    }

    /**
     * Returns the class path.
     * 
     * @return the class path
     */
    public URL[] getPath() {
        return path.clone();
    }

    /**
     * Merges two set of properties, values of the first taking precedence.
     * 
     * @param props1
     *            the first properties
     * @param props2
     *            the second properties
     * @return the merged properties, never <tt>null</tt>
     */
    private PropertiesConfiguration mergeProperties(PropertiesConfiguration props1, PropertiesConfiguration props2) {

        PropertiesConfiguration mergedConfig = new PropertiesConfiguration();

        // Copying the defaults first lets the user values override them.
        mergedConfig.copy(props2);
        mergedConfig.copy(props1);

        return mergedConfig;

    }

    /**
     * Saves the properties to a file.
     * 
     * @param url
     *            the url
     * @param properties
     *            the properties to save
     * @throws PropertiesSaveException
     *             if the properties could not be saved
     */
    private void saveProperties(URL url, PropertiesConfiguration properties) throws PropertiesSaveException {

        try {

            File file = new File(new File(url.toURI()), name + ".properties");

            LOG.debug("Saving properties to " + file.toString());

            // Try to create the file
            OutputStream output = new FileOutputStream(file);

            try {

                properties.getLayout().setHeaderComment("Generated file, do not modify!");

                properties.save(output);

            } finally {
                output.close();
            }

        } catch (Exception e) {
            throw new PropertiesSaveException(url, e);
        }

    }

    /**
     * Loads the properties from a file.
     * 
     * @param jarUrl
     *            the jar URL
     * @param properties
     *            the properties to load the properties into
     * @throws PropertiesLoadException
     *             if the properties could not be loaded
     */
    @SuppressWarnings("unchecked")
    private void loadProperties(URL jarUrl, PropertiesConfiguration properties) throws PropertiesLoadException {

        // Look up the properties file only within the given URL, without a parent loader.

        URLClassLoader loader = new URLClassLoader(new URL[] { jarUrl }, null);

        // Must be set before load, so that commas inside a value are not split into a list.
        properties.setDelimiterParsingDisabled(true);

        try {

            // The null parent loader limits the lookup to this one URL.
            URL resource = loader.findResource(name + ".properties");

            if (resource != null) {

                properties.load(resource);
            }

            // The key's values are replaced by a single value; this only happens when substitution
            // changed the text.
            for (Iterator<String> keys = properties.getKeys(); keys.hasNext();) {

                String key = keys.next();

                String value = getString(properties, key);

                String prepared = prepareValue(value);

                if (!prepared.equals(value)) {

                    properties.clearProperty(key);

                    properties.addProperty(key, prepared);

                }

            }

        } catch (ConfigurationException e) {
            throw new PropertiesLoadException("Failed loading properties", e);
        } finally {

            try {
                loader.close();
            } catch (IOException e) {
                LOG.warn("Failed closing the loader of " + jarUrl, e);
            }

        }

    }

    /**
     * Returns a property from the properties.
     * 
     * @param properties the properties
     * @param key the key
     * 
     * @return the value, or <tt>null</tt> if the property could not be found
     */
    private String getString(PropertiesConfiguration properties, String key) {

        List<Object> list = properties.getList(key);

        if (list.isEmpty()) {

            return null;

        } else {

            return list.get(list.size() - 1).toString();

        }

    }

    /**
     * Prepares a property. Replaces variables in the property with the correct values.
     * 
     * @param value the property value
     * 
     * @return the prepared property
     */
    private String prepareValue(String value) {

        if (value == null) {
            return null;
        }

        // Without the PPP_HOME system property the value is kept as it is. Backslashes are
        // changed to forward slashes, for example C:\p becomes C:/p.
        String home = System.getProperty("PPP_HOME");

        return home == null ? value : value.replaceAll("\\$\\{PPP_HOME\\}", home.replace('\\', '/'));

    }

}
