/*
 * Resolves a configuration file's URL through the module info, turns the XML at that URL into a
 * DataObject, then passes it to a named populator class or adds it directly to the data store.
 * Failures are logged and surface as ConfigurationPopulationException.
 */
package com.adventnet.sd.pm.xml;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.xml.ConfUrlInfo;
import com.adventnet.persistence.xml.ConfigurationPopulationException;
import com.adventnet.persistence.xml.ConfigurationPopulationHandler;
import com.adventnet.persistence.xml.ConfigurationPopulator;

import java.net.URL;
import java.util.logging.Level;
import java.util.logging.Logger;

public class MSSecurePopulationHandler implements ConfigurationPopulationHandler {

    private static String className = MSSecurePopulationHandler.class.getName();
    private static Logger logger = Logger.getLogger(className);

    public void populate(ConfUrlInfo info, DataObject confFile) throws ConfigurationPopulationException {
        logger.entering(className,"populate");
        try{
            String urlString = (String)confFile.getFirstValue("ConfFile","URL");
            URL url = info.getResource(urlString);
            // A null URL means the resource is not packaged in the module, so population stops
            // here.
            if(url == null){
                throw new ConfigurationPopulationException(urlString+" is not packaged with the module "+info.getModuleName());
            }
            logger.log(Level.INFO,"conf file url:{0}",url);
            DataObject data = Xml2DoConverter.transform(url);
            logger.log(Level.FINE, " DataObject generated is {0} ", new Object[]{data});
            String populatorClass = (String)confFile.getFirstValue("ConfFile","POPULATORCLASS");
            logger.log(Level.INFO,"Populator class:{0}",populatorClass);
            ConfigurationPopulator populator = null;
            // The named class needs a no-argument constructor and must implement
            // ConfigurationPopulator; otherwise instantiation or the cast fails and is wrapped
            // below.
            if(populatorClass != null){
                populator = (ConfigurationPopulator)getClassByName(populatorClass).newInstance();
                populator.populate(data);
            }
            else{
                DataAccess.add(data);
            }
        }catch (ConfigurationPopulationException exc){
            logger.log(Level.SEVERE,"",exc);
            throw exc;
        }catch (Exception exc){
            logger.log(Level.SEVERE,"",exc);
            throw new ConfigurationPopulationException(exc);
        }finally {
            logger.exiting(className,"populate");
        }
    }

    private Class getClassByName(String className) throws Exception {
        // Uses the current thread's context class loader, so only classes visible to it are found.
        return Thread.currentThread().getContextClassLoader().loadClass(className);
    }
}
