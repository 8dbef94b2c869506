package com.belvetra.exporter.shared;

import com.belvetra.common.bean.Database;
import com.belvetra.exporter.bean.ExportDefinition;

import java.io.IOException;
import java.io.Writer;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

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
     * Selects the definition's fields from its table over JDBC and writes the
     * rows, formatted by RecordFormat, to the file of its destination URL,
     * replacing that file. A SQLException reaches the caller as an IOException
     * that carries the driver's message.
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
        StringBuffer sql = new StringBuffer("SELECT ");
        sql.append(String.join(", ", definition.getFields()));
        sql.append(" FROM ");

        if (definition.getSchema() != null)
            sql.append(definition.getSchema()).append('.');

        sql.append(definition.getTable());

        // The constraint is SQL given by the caller and stays as given.
        if (definition.getConstraint() != null)
            sql.append(" WHERE ").append(definition.getConstraint());

        // An unset quote is the NUL character: nothing is wrapped then.
        String quote = definition.getQuote();
        quote = quote.charAt(0) == 0 ? null : quote;

        try (Connection con = DriverManager.getConnection(db.getUrl(),
                        db.getUser(), db.getPassword());
                        Statement stmt = con.createStatement();
                        ResultSet rs = stmt.executeQuery(sql.toString());
                        Writer out = Files.newBufferedWriter(Paths
                                        .get(definition.getDestination().toURI()))) {
            Quoter quoter = new Quoter(rs, quote, definition);
            RecordFormat format = new RecordFormat(definition, rs, quoter);

            for (String record = format.next(); record != null; record = format
                            .next())
                out.write(record);
        } catch (SQLException | URISyntaxException e) {
            // Only the message is sent: the client need not have the driver's classes.
            throw new IOException(e.getMessage());
        }
    }

    /**
     * Starts the service: creates the RMI registry on port 1099 and binds a
     * new ExporterService under SERVICE_NAME. The service runs until it is
     * stopped.
     */
    public static void main(String[] args) throws Exception {
        LocateRegistry.createRegistry(Registry.REGISTRY_PORT).rebind(
                        SERVICE_NAME, new ExporterService());
        System.out.println("ExporterService bound as " + SERVICE_NAME
                        + " on port " + Registry.REGISTRY_PORT);
    }
}
// End of ExporterService.java
