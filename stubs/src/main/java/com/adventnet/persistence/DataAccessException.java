/* Stand-in for the persistence layer's DataAccessException: rows that could not be kept or stored. */
package com.adventnet.persistence;

public class DataAccessException extends Exception {

    public DataAccessException(String message) {
        super(message);
    }
}
