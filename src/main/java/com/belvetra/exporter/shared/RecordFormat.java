package com.belvetra.exporter.shared;

import com.belvetra.exporter.bean.ExportDefinition;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * This class creates a field based record representation. The header is exported
 * as the first record and each record is quoted as needed. dates are formatted
 * as strings and numbers as well. The record is then terminated and returned.
 * 
 * @see #next
 */
public class RecordFormat {

    private static final boolean DEBUG = false;

    protected Quoter quoter;

    protected String delim;
    protected String end;
    /**
     * The field widths in fixed format, null otherwise.
     */
    protected int[] widths;

    private ResultSet rs;
    private ResultSetMetaData meta;
    private ExportDefinition export;

    private boolean exportTitles;
    private String[] fieldTitles;
    private String[] fieldNames;
    private boolean first; // first record

    /**
     * Date formatter for date fields.
     */
    private DateFormat dateFormatter;

    /**
     * Creates a new RecordFormat from a ResultSet to format output.
     */
    public RecordFormat(ExportDefinition export, ResultSet rs, Quoter quoter)
                    throws SQLException {
        this.export = export;

        // In fixed format no delimiter is written; each field is fitted to its width instead.
        delim = export.isFixed() ? "" : export.getDelimiter();
        widths = export.isFixed() ? export.getFieldWidths() : null;

        end = export.getRecordTerminator();
        // A null terminator means records end with nothing.
        end = end != null ? end : "";

        this.rs = rs;
        meta = rs.getMetaData();
        this.quoter = quoter;
        exportTitles = export.getExportTitles();

        first = true;

        fieldTitles = export.getFieldTitles();
        fieldNames = export.getFields();

        dateFormatter = new SimpleDateFormat(export.getDateFormat());
    }

    /**
     * Returns a record or the header as a String or null if the end of the
     * data is reached. Each row is terminated by the record terminator of the
     * export definition.
     */
    public String next() throws SQLException {
        // The header is returned once, on the first call, without advancing the ResultSet.
        if (first && exportTitles) // First time return header.
        {
            first = false;
            return exportTitles();
        }

        if (!rs.next())
            return null; // End of data

        StringBuffer sb = new StringBuffer();

        // titles.length equals fields.length, either because setFieldTitles enforces it or because
        // titles fall back to the fields.
        for (int col = 0; col < fieldTitles.length; col++) {
            if (col != 0)
                sb.append(delim);

            try {
                int colType = meta.getColumnType(rs.findColumn(fieldNames[col]));
                String field;

                // DATE columns are read with getDate and TIMESTAMP columns with getTimestamp, so the
                // time of day is kept; both are formatted with the definition's date pattern.
                if (colType == Types.DATE || colType == Types.TIMESTAMP) {
                    Date sqlDate = (colType == Types.TIMESTAMP) ? rs.getTimestamp(fieldNames[col])
                                    : rs.getDate(fieldNames[col]);
                    field = (sqlDate == null) ? null : dateFormatter.format(sqlDate);
                } else {
                    field = rs.getString(fieldNames[col]);
                }

                // NULL writes nothing (all spaces in fixed format), while an empty string in a
                // quoted column writes "" (for a double-quote wrapper). The two differ only for
                // quoted types.
                sb.append(fit(col, field == null ? "" : quoter.quote(col, field)));
            } catch (SQLException s) {
                // Only a missing column is tolerated: it is logged and the
                // field is left empty. Any other failure is rethrown.
                if (s.getMessage() != null
                                && s.getMessage().equalsIgnoreCase(
                                                "Invalid Column Name")) {
                    // Matches only this exact message, ignoring case. The delimiter is already
                    // written, so the record keeps its field count.
                    System.out.println("RecordFormat.next: Column does not exist: "
                                    + fieldNames[col]);
                } else {
                    throw s;
                }
            }
        }

        sb.append(end);
        return sb.toString();
    }

    /**
     * Returns the column names as a delimited header record.
     */
    protected String exportTitles() throws SQLException {
        StringBuffer sb = new StringBuffer();

        for (int i = 0; i < fieldTitles.length; i++) {
            String colName = fieldTitles[i];

            if (i != 0)
                sb.append(delim);

            // Titles are always quoted, whatever the column type.
            sb.append(fit(i, quoter.quote(colName)));
        }

        sb.append(end);

        return sb.toString();
    }

    /**
     * Returns the field padded on the right with spaces, or cut, to its width
     * in fixed format, otherwise the field unchanged.
     */
    protected String fit(int col, String field) {
        if (widths == null)
            return field;

        StringBuffer sb = new StringBuffer(field);
        sb.setLength(Math.min(field.length(), widths[col]));

        while (sb.length() < widths[col])
            sb.append(' ');

        return sb.toString();
    }

    /**
     * Returns the underlying ResultSet.
     */
    protected ResultSet getResultSet() {
        return rs;
    }
}
