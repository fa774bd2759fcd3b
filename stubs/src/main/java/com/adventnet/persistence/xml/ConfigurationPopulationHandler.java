/* Stand-in for the persistence layer's ConfigurationPopulationHandler: populates a module's conf file, given as a ConfFile row. */
package com.adventnet.persistence.xml;

import com.adventnet.persistence.DataObject;

public interface ConfigurationPopulationHandler {

    void populate(ConfUrlInfo info, DataObject confFile) throws ConfigurationPopulationException;
}
