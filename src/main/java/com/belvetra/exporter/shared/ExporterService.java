package com.belvetra.exporter.shared;

import com.belvetra.common.bean.Database;
import com.belvetra.exporter.bean.ExportDefinition;

import java.io.IOException;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.server.UnicastRemoteObject;

/**
 * This class implements the service interface and provides the remote
 * implementation of the Exporter as a UnicastRemoteObject.
 */
public class ExporterService extends UnicastRemoteObject implements Exporter {

    // Data Members
    protected static final String SERVICE_NAME = "Exporter";
    protected static final String SEND_MAIL_SERVICE = "SendMail";

    /**
     * Provides the default constructor which calls the constructor for
     * UnicastRemoteObject.
     */
    public ExporterService() throws RemoteException {
        // UnicastRemoteObject's constructor exports this object and throws RemoteException if the
        // export fails.
        super();
    }

    /**
     * Not implemented; always throws a RuntimeException.
     * 
     * @param db
     *            The database to export from.
     * @param definition
     *            The definition of the export including fields, table, etc.
     * 
     * @throws RemoteException
     *             If error occurs
     */
    public void export(Database db, ExportDefinition definition)
                    throws IOException, RemoteException {
        // Unchecked, so callers that catch only IOException or RemoteException do not catch it.
        throw new RuntimeException("Class not implemented.");
    }

    /**
     * Starts the service: creates the RMI registry on port 1099 and binds a
     * new ExporterService under SERVICE_NAME. The service runs until it is
     * stopped.
     */
    public static void main(String[] args) throws Exception {
        LocateRegistry.createRegistry(1099).rebind(SERVICE_NAME,
                        new ExporterService());
        System.out.println("ExporterService bound as " + SERVICE_NAME
                        + " on port 1099");
    }
}
// End of ExporterService.java
