/* Stand-in for the persistence layer's DynamicValueHandlingException: a column's value could not be worked out. */
package com.adventnet.persistence.xml;

public class DynamicValueHandlingException extends Exception {

    public DynamicValueHandlingException(String message, Throwable cause) {
        super(message, cause);
    }
}
