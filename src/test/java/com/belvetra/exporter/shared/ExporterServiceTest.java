/*
 * Integration tests that start the exporter service inside this JVM and fill an in-memory H2
 * database with two tables. Each test then exports through ExporterClient and compares the written
 * file with exact expected text. The service and the data are set up once in startService and
 * shared by all tests. Each test writes out.txt in its own temporary directory and reads it back
 * as the result.
 */
package com.belvetra.exporter.shared;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.belvetra.common.bean.Database;
import com.belvetra.exporter.bean.ExportDefinition;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.rmi.RemoteException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.Statement;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Starts the service as its main does, in this JVM on loopback, reaches it
 * through ExporterClient and exports from an in-memory H2 database.
 */
public class ExporterServiceTest {

    /**
     * DB_CLOSE_DELAY=-1 keeps the in-memory database alive after its last connection closes, so
     * the tables created in startService are still there when the service connects later.
     */
    static final String URL = "jdbc:h2:mem:exports;DB_CLOSE_DELAY=-1";

    @TempDir
    File dir;

    @BeforeAll
    static void startService() throws Exception {
        // The service is started once for the whole class, with no arguments, the same way its
        // main would run from the command line.
        ExporterService.main(new String[0]);

        try (Connection con = DriverManager.getConnection(URL, "sa", "");
                        Statement stmt = con.createStatement()) {
            stmt.execute("CREATE TABLE people (name VARCHAR(20), code CHAR(3),"
                            + " age INTEGER, born DATE)");
            // The rows cover a plain value, SQL NULLs, an empty string and embedded double quotes.
            // Row E exists only so that the constraint can filter it out.
            stmt.execute("INSERT INTO people VALUES"
                            + " ('Ann', 'A', 30, DATE '1990-03-07'),"
                            + " (NULL, 'B', 41, NULL),"
                            + " ('', 'C', NULL, DATE '2000-01-01'),"
                            + " ('Sam \"Jack\" J', 'D', 5, DATE '2019-12-31'),"
                            + " ('Left out', 'E', 1, DATE '2001-02-03')");
            stmt.execute("CREATE TABLE events (logged TIMESTAMP, held DATE)");
            stmt.execute("INSERT INTO events VALUES"
                            + " (TIMESTAMP '2024-03-07 14:25:09', DATE '2024-03-07')");
        }
    }

    /**
     * These are the same credentials startService used to create the tables.
     */
    Database database() {
        Database db = new Database();
        db.setUrl(URL);
        db.setUser("sa");
        db.setPassword("");
        return db;
    }

    ExportDefinition definition(String table) throws Exception {
        ExportDefinition definition = new ExportDefinition();
        definition.setTable(table);
        definition.setFields(new String[] { "name", "code", "age", "born" });
        // The constraint drops row E and fixes the row order that the expected text depends on.
        // ORDER BY travels inside the constraint text.
        definition.setConstraint("code <> 'E' ORDER BY code");
        definition.setQuote("\"");
        definition.setRecordTerminator("\n");
        definition.setExportTitles(true);
        // The file sits in the per-test temporary directory, so each test reads only its own
        // output.
        definition.setDestination(new File(dir, "out.txt").toURI().toURL());
        return definition;
    }

    /**
     * The whole file comes back as one string, so record terminators and padding are compared too.
     */
    String export(ExportDefinition definition) throws Exception {
        ExporterClient.getExporter().export(database(), definition);
        return Files.readString(new File(dir, "out.txt").toPath());
    }

    @Test
    void clientFindsTheBoundService() throws Exception {
        assertNotNull(ExporterClient.getExporter());
    }

    @Test
    void lookupOfAnUnboundNameIsARemoteException() throws Exception {
        Properties props = new Properties();
        props.setProperty("url", "rmi://localhost:1099/Missing");
        // The finally block asks for an exporter at the default URL again, so later tests get the
        // bound service back after the failed lookup.
        try {
            assertThrows(RemoteException.class,
                            () -> ExporterClient.getExporter(props));
        } finally {
            props.setProperty("url", ExporterClient.DEFAULT_URL);
            ExporterClient.getExporter(props);
        }
    }

    @Test
    void delimitedExportWritesTheSelectedRows() throws Exception {
        ExportDefinition definition = definition("people");
        definition.setDelimiter(",");

        // In the expected text, NULL gives an empty unquoted field while the empty string stays
        // quoted as "". CHAR(3) values keep their padding ("A  "), numbers are unquoted, dates
        // read MM/dd/yyyy and an embedded quote is doubled.
        assertEquals("\"name\",\"code\",\"age\",\"born\"\n"
                        + "\"Ann\",\"A  \",30,03/07/1990\n"
                        + ",\"B  \",41,\n"
                        + "\"\",\"C  \",,01/01/2000\n"
                        + "\"Sam \"\"Jack\"\" J\",\"D  \",5,12/31/2019\n",
                        export(definition));
    }

    @Test
    void fixedExportFitsEachFieldToItsWidth() throws Exception {
        ExportDefinition definition = definition("people");
        definition.setDelimiter(ExportDefinition.FIXED);
        // The unset quote: nothing is wrapped.
        definition.setQuote("\0");
        // With widths 6, 2, 4 and 10, "code" is cut to "co" and "Sam \"Jack\" J" to "Sam \"J".
        // Shorter values are padded with spaces on the right, so every line is 22 characters and a
        // NULL date becomes ten spaces.
        definition.setFieldWidths(new int[] { 6, 2, 4, 10 });

        assertEquals("name  coage born      \n"
                        + "Ann   A 30  03/07/1990\n"
                        + "      B 41            \n"
                        + "      C     01/01/2000\n"
                        + "Sam \"JD 5   12/31/2019\n",
                        export(definition));
    }

    @Test
    void timestampKeepsItsTimeOfDay() throws Exception {
        ExportDefinition definition = definition("events");
        definition.setFields(new String[] { "logged", "held" });
        definition.setConstraint(null);
        definition.setExportTitles(false);
        definition.setDelimiter(",");
        // The DATE column, formatted with a time pattern, shows midnight as 00:00:00, while the
        // TIMESTAMP keeps 14:25:09.
        definition.setDateFormat("yyyy-MM-dd HH:mm:ss");

        assertEquals("2024-03-07 14:25:09,2024-03-07 00:00:00\n",
                        export(definition));
    }

    @Test
    void missingTableIsAnIOExceptionWithTheDriversMessage() throws Exception {
        ExportDefinition definition = definition("nobody");
        definition.setDelimiter(",");

        IOException e = assertThrows(IOException.class,
                        () -> export(definition));
        // H2 turns unquoted identifiers into upper case, so the driver's message names NOBODY. The
        // assertion confirms that this message survives into the IOException.
        assertTrue(e.getMessage().contains("NOBODY"), e.getMessage());
    }
}
