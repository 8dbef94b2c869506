package com.belvetra.exporter.shared;

import com.belvetra.common.bean.Database;
import com.belvetra.exporter.bean.ExportDefinition;

import java.io.IOException;
import java.rmi.Remote;
import java.rmi.RemoteException;

/**
 * This interface defines the remote/client interface for the Exporter service.
 */
public interface Exporter extends Remote {

    /**
     * This method performs the actual export.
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
                    throws IOException, RemoteException;
}
// End of Exporter.java
