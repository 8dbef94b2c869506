/*
 * Base for RMI clients. The constructor asks the subclass for its properties and stores their
 * 'url' entry, and getRemote later resolves that URL in the RMI registry. Because init runs inside
 * this constructor, a subclass's getProperties runs before that subclass's own field initializers.
 * A failed read only prints a message and leaves url null.
 */
package com.belvetra.common.shared;

import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.rmi.Naming;
import java.rmi.NotBoundException;
import java.rmi.Remote;
import java.rmi.RemoteException;
import java.util.Properties;

/**
 * This class is the base of the RMI clients. It holds the RMI URL of a
 * service, read from the property 'url', and looks the service up in the RMI
 * registry.
 */
public abstract class RMIClient {

    // Data Members
    protected String url;

    /**
     * Sets the client up from the properties of the subclass.
     */
    protected RMIClient() {
        try {
            init(getProperties());
        } catch (IOException e) {
            // The URL stays unset, so a later lookup fails and reports it.
            System.out.println("RMIClient: Properties not read: "
                            + e.getMessage());
        }
    }

    /**
     * Returns the properties of the client, holding the service's RMI URL
     * under 'url'.
     */
    protected abstract Properties getProperties() throws IOException;

    /**
     * Loads a properties file from the classpath.
     * 
     * @param file
     *            The name of the properties file
     * 
     * @return The properties or null if there is no such file.
     */
    public static Properties getProperties(String file) throws IOException {
        // This goes through the class loader, so the name is classpath-relative and takes no
        // leading slash.
        InputStream in = RMIClient.class.getClassLoader()
                        .getResourceAsStream(file);

        if (in == null)
            return null;

        // The try-with-resources block closes the stream whether load succeeds or throws.
        try (in) {
            Properties props = new Properties();
            props.load(in);
            return props;
        }
    }

    /**
     * Initializes the client: the service's RMI URL is taken from the property
     * 'url'.
     */
    public void init(Properties props) {
        // Any earlier URL is replaced, and a properties object without a 'url' key leaves the URL
        // null.
        url = props.getProperty("url");
    }

    /**
     * Looks the service up in the RMI registry at the client's URL.
     */
    public Remote getRemote() throws RemoteException, NotBoundException,
                    MalformedURLException {
        // Every call performs a fresh registry lookup, since nothing is cached here.
        return Naming.lookup(url);
    }
}
// End of RMIClient.java
