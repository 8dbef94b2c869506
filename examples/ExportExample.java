/*
 * Reads connection details and export settings from the command-line arguments, fills a Database
 * and an ExportDefinition with them, and passes both to the exporter obtained from ExporterClient
 * in a single call.
 */
import com.belvetra.common.bean.Database;
import com.belvetra.exporter.bean.ExportDefinition;
import com.belvetra.exporter.shared.ExporterClient;

import java.io.File;

/**
 * Exports a table to a CSV file through the Exporter service.
 * 
 * Usage: JDBC_URL USER PASSWORD TABLE FIELD,FIELD,... DESTINATION_FILE
 * [CONSTRAINT]
 */
public class ExportExample {

    public static void main(String[] args) throws Exception {
        Database db = new Database();
        db.setUrl(args[0]);
        db.setUser(args[1]);
        db.setPassword(args[2]);

        ExportDefinition definition = new ExportDefinition();
        definition.setTable(args[3]);
        // The split is on commas with no trimming, so "a, b" yields " b" as the second field name.
        definition.setFields(args[4].split(","));
        // The file is made absolute before it becomes a URL, so the URL holds a full path rather
        // than one relative to the working directory.
        definition.setDestination(new File(args[5]).getAbsoluteFile().toURI()
                        .toURL());
        // With only six arguments, no constraint is set.
        if (args.length > 6)
            definition.setConstraint(args[6]);
        definition.setDelimiter(",");
        definition.setQuote("\"");
        definition.setRecordTerminator("\n");
        definition.setExportTitles(true);

        ExporterClient.getExporter().export(db, definition);
    }
}
