package com.belvetra.exporter.bean;

import java.io.Serializable;

/**
 * This class represents a utility bean which allows the user to request a
 * single field with its size for the export.
 */
public class ExportFixedBean implements Serializable {

    // Data Members
    private String field;
    /**
     * A short holds widths only up to 32767. The size is 0 until it is set.
     */
    private short size;

    /**
     * Returns the field for the fixed export.
     * 
     * @return The field for export
     */
    public String getField() {
        return field;
    }

    /**
     * Sets the field for the fixed export.
     * 
     * @param field
     *            The field
     */
    public void setField(String field) {
        this.field = field;
    }

    /**
     * Sets the size for the field.
     * 
     * @param size
     *            The size of the field.
     */
    public void setSize(short size) {
        this.size = size;
    }

    /**
     * Returns the size for the field.
     * 
     * @return The field size.
     */
    public short getSize() {
        return size;
    }
}
// End of ExportFixedBean.java
