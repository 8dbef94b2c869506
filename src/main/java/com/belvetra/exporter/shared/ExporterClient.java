package com.belvetra.exporter.shared;

import com.belvetra.common.shared.RMIClient;

import java.io.IOException;
import java.rmi.RemoteException;
import java.util.Properties;

import javax.rmi.PortableRemoteObject;

/**
 * This class is a convenience for the RMI client. It locates the Exporter
 * service through RMI.
 */
public class ExporterClient extends RMIClient {

    // Data Members
    protected static String PROP_FILE = "ExporterService.properties";
    /**
     * Used only when RMIClient.getProperties returns null for PROP_FILE.
     */
    protected static String DEFAULT_URL = "rmi://localhost:1099/Exporter";
    /**
     * Created when the class loads. Both getExporter overloads share it, so init(props) affects
     * every later caller.
     */
    protected static ExporterClient exporterClient = new ExporterClient();

    /**
     * Singleton uses a protected constructor; the client environment is set up
     * by the super class.
     */
    protected ExporterClient() {
        super();
    }

    /**
     * Reads the properties file of the client, falling back to the default
     * localhost URL if it cannot be found.
     * 
     * @return A properties representation of the values.
     */
    protected Properties getProperties() throws IOException {
        Properties props = RMIClient.getProperties(PROP_FILE);

        if (props == null) {
            // Use the default properties for localhost startup
            props = new Properties();
            props.setProperty("url", DEFAULT_URL);
        }

        return props;
    }

    /**
     * Gets the exporter service.
     */
    public static Exporter getExporter() throws RemoteException {
        try {
            // narrow, rather than a plain cast, converts the remote stub to the Exporter
            // interface.
            return (Exporter) PortableRemoteObject.narrow(exporterClient
                            .getRemote(), Exporter.class);
        } catch (RemoteException re) {
            // RemoteException is rethrown as is so it is not wrapped twice.
            throw re;
        } catch (Exception e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }

    /**
     * This is a convenience method to change the properties on startup.
     */
    public static Exporter getExporter(Properties props)
                    throws RemoteException {
        try {
            // re-initialize the client with new params
            exporterClient.init(props);

            return getExporter();
        } catch (RemoteException re) {
            throw re;
        } catch (Exception e) {
            throw new RemoteException(e.getMessage(), e);
        }
    }
}
// End of ExporterClient.java
