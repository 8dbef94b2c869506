/*
 * Holds the JDBC URL, user and password of a database as a serializable bean, so one object can
 * carry all the connection details, as ExportExample does when it passes them to the exporter. The
 * setters store values unchecked, and each getter returns null until its setter has been called.
 */
package com.belvetra.common.bean;

import java.io.Serializable;

/**
 * This class encapsulates the data necessary to connect to a database: the
 * JDBC URL, the user and the password. It is designed as a bean with the data
 * members having set and get methods.
 */
public class Database implements Serializable {

    // Data Members
    protected String url;
    /**
     * The fields are protected, so subclasses can reach them without the setters. None of the
     * fields is transient, so serialization includes the password as plain text.
     */
    protected String user;
    protected String password;

    /**
     * Returns the JDBC URL of the database.
     * 
     * @return The JDBC URL or null if not set
     */
    public String getUrl() {
        return url;
    }

    /**
     * Sets the JDBC URL of the database (e.g.
     * jdbc:postgresql://localhost:5432/exports).
     * 
     * @param url
     *            The JDBC URL
     */
    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Returns the user the database is connected with.
     * 
     * @return The user name or null if not set
     */
    public String getUser() {
        return user;
    }

    /**
     * Sets the user the database is connected with.
     * 
     * @param user
     *            The user name
     */
    public void setUser(String user) {
        this.user = user;
    }

    /**
     * Returns the password of the user.
     * 
     * @return The password or null if not set
     */
    public String getPassword() {
        return password;
    }

    /**
     * Sets the password of the user.
     * 
     * @param password
     *            The password
     */
    public void setPassword(String password) {
        this.password = password;
    }
}
// End of Database.java
