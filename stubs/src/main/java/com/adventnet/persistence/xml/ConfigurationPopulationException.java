/* Stand-in for the persistence layer's ConfigurationPopulationException: a conf file could not be populated. */
package com.adventnet.persistence.xml;

public class ConfigurationPopulationException extends Exception {

    public ConfigurationPopulationException(String message) {
        super(message);
    }

    public ConfigurationPopulationException(Throwable cause) {
        super(cause);
    }
}
