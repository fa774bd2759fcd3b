/* Stand-in for the persistence layer's ConfigurationPopulator: takes the data of a conf file in place of DataAccess.add. */
package com.adventnet.persistence.xml;

import com.adventnet.persistence.DataObject;

public interface ConfigurationPopulator {

    void populate(DataObject data) throws ConfigurationPopulationException;
}
