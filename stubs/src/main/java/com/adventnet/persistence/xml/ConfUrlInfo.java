/* Stand-in for the persistence layer's ConfUrlInfo: a module and the folder its conf files are found in. */
package com.adventnet.persistence.xml;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;

public class ConfUrlInfo {

    private final String moduleName;
    private final File moduleDir;

    public ConfUrlInfo(String moduleName, File moduleDir) {
        this.moduleName = moduleName;
        this.moduleDir = moduleDir;
    }

    public String getModuleName() {
        return moduleName;
    }

    /** @return the URL of the file, a relative name taken against the module's folder; null when there is no such file */
    public URL getResource(String name) throws MalformedURLException {
        File file = new File(name);
        if (!file.isAbsolute()) {
            file = new File(moduleDir, name);
        }
        return file.isFile() ? file.toURI().toURL() : null;
    }
}
