package com.belvetra.exporter.shared;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.rmi.RemoteException;
import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/**
 * Starts the service as its main does, in this JVM on loopback, and reaches it
 * through ExporterClient.
 */
public class ExporterServiceTest {

    @BeforeAll
    static void startService() throws Exception {
        ExporterService.main(new String[0]);
    }

    @Test
    void clientFindsTheBoundService() throws Exception {
        assertNotNull(ExporterClient.getExporter());
    }

    @Test
    void lookupOfAnUnboundNameIsARemoteException() throws Exception {
        Properties props = new Properties();
        props.setProperty("url", "rmi://localhost:1099/Missing");
        try {
            assertThrows(RemoteException.class,
                            () -> ExporterClient.getExporter(props));
        } finally {
            props.setProperty("url", ExporterClient.DEFAULT_URL);
            ExporterClient.getExporter(props);
        }
    }
}
