package com.belvetra.exporter.bean;

import com.belvetra.common.bean.Database;

import java.io.Serializable;
import java.net.URL;

/**
 * This class encapsulates the data necessary to perform an export. It is
 * designed as a bean with the data members having set and get methods. Given
 * this loose coupling and the lack of required data members, this class cannot
 * guarantee the necessary data. A DBA needs to ensure all necessary export data
 * members are set.
 */
public class ExportDefinition implements Serializable {

    /**
     * Passing this value to setDelimiter(String) stores a NUL delimiter, which isFixed reports as
     * fixed format. getDelimiter then returns a one-character NUL string, not "fixed".
     */
    public static final String FIXED = "fixed";

    // Data Members
    protected String table;
    /**
     * An unset delimiter defaults to NUL, so a definition with no delimiter counts as fixed
     * format.
     */
    protected char delimiter;
    /**
     * An unset quote defaults to NUL, so getQuote returns a one-character NUL string rather than
     * an empty one.
     */
    protected char quote;
    protected String email;
    protected URL destination;
    protected int[] fieldWidths;
    protected String terminator;
    protected String schema;
    protected Database database;
    protected String constraint;
    protected boolean exportTitles;

    private String[] fields;
    private String[] labels;
    /**
     * SimpleDateFormat pattern, e.g. 2024-03-07 formats as 03/07/2024.
     */
    private String dateFormat = "MM/dd/yyyy";   // Default Date Format


    /**
     * Returns the string encoded character delimiter of the export.
     * 
     * @return The character delimiter
     */
    public String getDelimiter() {
        // Always one character long, including the NUL character for fixed format.
        return String.valueOf(delimiter);
    }

    /**
     * Sets the delimiter for the field.
     * 
     * @param delimiter
     *            The delimiter for the field. To export fixed width fields pass
     *            the ExportDefinition constant 'fixed'
     * 
     * @see #FIXED
     */
    public void setDelimiter(String delimiter) {
        // to account for fixed delimiter, the NUL char is stored.
        this.delimiter = FIXED.equals(delimiter) ? (char) 0 : delimiter
                        .charAt(0);
    }

    /**
     * Sets the character delimiter for the export.
     * 
     * @param delimiter
     *            The character delimiter. For fixed format, a NUL char must be
     *            passed.
     */
    public void setDelimiter(char delimiter) {
        // A NUL argument makes the export fixed format, the same as passing FIXED to the String
        // overload.
        this.delimiter = delimiter;
    }

    /**
     * Returns the quotation wrapper for fields of the export. For a field
     * 'John' and a quotation wrapper of '("), the quoted field would be:
     * "John".
     * 
     * @return The string encoded quote
     * 
     */
    public String getQuote() {
        return String.valueOf(quote);
    }

    /**
     * Sets the field wrapper character. This should be a character that is
     * highly unlikely to appear in the exported field. If the quote does appear
     * in the field, it is escaped by repeating it. For the field
     * Sam "Jackson" Johnson and the quote wrapper of a double quote ("), the
     * field would serialize as "Sam ""Jackson"" Johnson".
     * 
     * @param quote
     *            The field quotation wrapper.
     */
    public void setQuote(String quote) {
        // Only the first character is kept. An empty string throws StringIndexOutOfBoundsException
        // and null throws NullPointerException.
        this.quote = quote.charAt(0);
    }

    /**
     * Sets the name of the database table to export.
     * 
     * @param table
     *            The table name
     */
    public void setTable(String table) {
        this.table = table;
    }

    /**
     * Returns the table name that is to be exported.
     * 
     * @return The table name
     */
    public String getTable() {
        return table;
    }

    /**
     * Sets the email address for the export.
     * 
     * @param email
     *            An email address
     */
    public void setEmail(String email) {
        this.email = email;
    }

    /**
     * Returns the email address for the export or null if not set.
     * 
     * @return The email address or null if not set
     */
    public String getEmail() {
        return email;
    }

    /**
     * Sets the field widths for each respective field in the Export. This is
     * necessary when the Exporter's format is set to fixed.
     * 
     * @param widths
     *            An array of integers specifying the field widths
     */
    public void setFieldWidths(int[] widths) {
        // The array is stored by reference, so later changes by the caller show through here.
        this.fieldWidths = widths;
    }

    /**
     * Returns the requested field widths. This array should match the field
     * indexes of the fields requested.
     * 
     * @return The array of field widths.
     */
    public int[] getFieldWidths() {
        return fieldWidths;
    }

    /**
     * Sets the names of the fields for export.
     * 
     * NOTE: The field names MUST be set before the field titles!
     * 
     * @param fields
     *            An array of Strings specifying the fields for export.
     */
    public void setFields(String[] fields) {
        // Titles are checked against the fields only when setFieldTitles is called. Replacing the
        // fields afterwards is not checked against titles set earlier.
        this.fields = fields;
    }

    /**
     * Retrieves the fields for this export. Note that retrieval order for the
     * fields, and fieldWidths must be the same.
     * 
     * @return An array of fields.
     */
    public String[] getFields() {
        return fields;
    }

    /**
     * Sets the destination for the destination file (e.g.
     * file:/C:/Importer/depts.txt).
     * 
     * @param dest
     *            - A file URL (e.g. file:/C:/Importer/depts.txt)
     */
    public void setDestination(URL dest) {
        destination = dest;
    }

    /**
     * Get the URL for the export's destination file.
     * 
     * @return The destination set by setDestination or null if not set.
     * 
     * @see #setDestination
     */
    public URL getDestination() {
        return destination;
    }

    /**
     * Sets the record terminator string for each record of the exported file.
     * 
     * @param terminator
     *            The string that terminates each record of the exported file.
     */
    public void setRecordTerminator(String terminator) {
        this.terminator = terminator;
    }

    /**
     * Returns the record terminator string of the exported file.
     * 
     * @return The record terminator.
     */
    public String getRecordTerminator() {
        return terminator;
    }

    /**
     * Sets the name of the database schema used for this export. Note that this
     * is the name of the schema not a reference to the schema.
     * 
     * @param schema
     *            The name of the schema.
     */
    public void setSchema(String schema) {
        this.schema = schema;
    }

    /**
     * Retrieves the schema name.
     * 
     * @return The name of the schema.
     */
    public String getSchema() {
        return schema;
    }

    /**
     * Sets the database for the export.
     */
    public void setDatabase(Database database) {
        this.database = database;
    }

    /**
     * Gets the database for the export. If not set, null is returned.
     */
    public Database getDatabase() {
        return database;
    }

    /**
     * Sets the constraint for the query.
     * 
     * @param constraint
     *            A constraint for the query
     */
    public void setConstraint(String constraint) {
        this.constraint = constraint;
    }

    /**
     * Returns a constraint for the query.
     * 
     * @return The query constraint string
     */
    public String getConstraint() {
        return constraint;
    }

    /**
     * Tests to see if the export is fixed format which infers fixed width
     * fields.
     * 
     * @return True if fixed format, false otherwise.
     */
    public boolean isFixed() {
        // True after setDelimiter(FIXED), after setDelimiter((char) 0), or when no delimiter was
        // ever set.
        return (this.delimiter == 0);
    }

    /**
     * Gets the status of the export titles flag. When true, the first row will
     * contain the field names or labels.
     * 
     * @return True if exporting titles/labels, false otherwise
     * 
     * @see #getFieldTitles
     */
    public boolean getExportTitles() {
        return this.exportTitles;
    }

    /**
     * Sets the status of the export title or labels flag. If true, the first
     * row of the exported file will contain the field names or labels if set.
     * 
     * @param exportTitles
     *            True if exporting titles, false otherwise
     * 
     * @see #setFieldTitles
     */
    public void setExportTitles(boolean exportTitles) {
        this.exportTitles = exportTitles;
    }

    /**
     * Gets the field labels or titles. For consistency, this array will always
     * be returned. If this array is null, then field labels are not set and the
     * field list will be returned.
     * 
     * @return The field labels or the field names if labels are not set.
     */
    public String[] getFieldTitles() {
        // Falls back to the field names, so this is null only when neither labels nor fields are
        // set.
        return (labels == null) ? getFields() : labels;
    }

    /**
     * Sets the labels for the exported file. This should be a list of the same
     * length as the fields. A NullPointerException is thrown if the argument is
     * null, an IllegalStateException if the fields are not set yet, and an
     * IllegalArgumentException if there is a length mismatch.
     * 
     * @param titles
     *            The field titles or labels for first row of the export.
     * 
     */
    public void setFieldTitles(String[] titles) {
        if (titles == null) {
            throw new NullPointerException("Argument is null!");
        }

        // Checked before the length comparison, which would otherwise fail on fields.length.
        if (fields == null) {
            throw new IllegalStateException("Fields must be set first.");
        }

        // For example, three fields with two titles are rejected and any earlier labels are kept.
        if (titles.length != fields.length) {
            throw new IllegalArgumentException(
                            "Number of titles must match number of fields.");
        }

        this.labels = titles;
    }

    /**
     * Returns the date format string used for the date fields.
     * 
     * @return The date format string used to format dates.
     * 
     * @see #setDateFormat
     */
    public String getDateFormat() {
        return dateFormat;
    }

    /**
     * Sets the date format for date fields. See the JavaDOC for the
     * SimpleDateFormat for specifics on the date Format String.
     * 
     * @param dateFormat
     *            Sets the format String used for date fields. Default is
     *            MM/dd/yyyy.
     */
    public void setDateFormat(String dateFormat) {
        // The pattern is not checked here. A null or illegal pattern fails when SimpleDateFormat
        // is built from it.
        this.dateFormat = dateFormat;
    }
}
// End of ExportDefinition.java
