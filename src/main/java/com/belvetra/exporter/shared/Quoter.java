package com.belvetra.exporter.shared;

import com.belvetra.exporter.bean.ExportDefinition;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;

/**
 * This class provides the quoting functionality for a field.
 */
public class Quoter {

    /**
     * Indexed by position in the definition's field list, not by ResultSet column number.
     */
    boolean[] doQuote;

    String quote;
    boolean DEBUG = false;

    /**
     * Constructs a Quoter object that can determine if a column requires
     * quoting and escapes any quotes in the text.
     */
    public Quoter(ResultSet rs, String quotes, ExportDefinition info)
                    throws SQLException {
        String[] fieldList = info.getFields();

        ResultSetMetaData meta = rs.getMetaData();

        int n = fieldList.length;
        doQuote = new boolean[n];

        // With no quote, quote(String) returns the field unchanged.
        quote = (quotes == null) ? "" : quotes;

        for (int i = 0; i < n; i++) {
            String field = fieldList[i];
            // findColumn throws SQLException when a field is missing from the result set, so
            // construction fails.
            int col = rs.findColumn(field);
            doQuote[i] = isQuotable(meta.getColumnType(col));
        }
    }

    /**
     * Returns the field quoted if its column type requires quoting, otherwise
     * the field unchanged.
     */
    public String quote(int col, String field) {
        if (DEBUG)
            System.out.println("Col: " + col + " Field: " + field
                            + " Quote?: " + doQuote[col]);

        // col is the zero-based position in the field list.
        return doQuote[col] ? quote(field) : field;
    }

    /**
     * Returns a quoted field.
     */
    public String quote(String field) {
        // Only the first quote character is escaped. With no quote, Character.MAX_VALUE acts as
        // the escape character, so ordinary text is left as it is.
        char esc = quote.length() > 0 ? quote.charAt(0) : Character.MAX_VALUE;

        StringBuffer sb = new StringBuffer(field.length() + 2 * quote.length());
        sb.append(quote);
        sb.append(escape(field, esc));
        sb.append(quote);

        return sb.toString();
    }

    /**
     * Returns a field where esc is escaped by repeating it.
     */
    public String escape(String field, char esc) {
        StringBuffer sb = new StringBuffer(field.length());

        // For example, a"b with esc " becomes a""b.
        for (int i = 0; i < field.length(); i++) {
            char c = field.charAt(i);

            if (c == esc) // Add double occurence
                sb.append(esc);

            sb.append(c);
        }

        return sb.toString();
    }

    /**
     * Returns true if the JDBC type is character based and should be quoted.
     */
    public boolean isQuotable(int type) {
        // Only these three JDBC types are quoted. Every other type, numbers and dates included, is
        // written bare.
        switch (type) {
        case Types.VARCHAR:
        case Types.CHAR:
        case Types.LONGVARCHAR:
            return true;
        default:
            return false;
        }
    }
}
