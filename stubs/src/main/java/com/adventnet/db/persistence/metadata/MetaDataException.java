/* Stand-in for the persistence layer's MetaDataException: a data dictionary could not be read. */
package com.adventnet.db.persistence.metadata;

public class MetaDataException extends Exception {

    public MetaDataException(String message, Throwable cause) {
        super(message, cause);
    }
}
