/*
 * Command-line entry point that runs patch-data population outside the server. It first binds the
 * web-server helper to its implementation and pushes the current web-server settings to the
 * distribution server. It then wraps each argument as the URL of a ConfFile row and hands it to
 * the patch population handler, logging each file once it is done.
 */
package com.adventnet.sym.start;

import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;
import com.adventnet.persistence.xml.ConfUrlInfo;
import com.adventnet.sd.pm.xml.MSSecurePopulationHandler;
import com.adventnet.sym.start.util.WebServerUtil;
import com.me.dconpremise.start.util.WebServerUtilImpl;

import java.io.File;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DCStarter extends com.me.devicemanagement.onpremise.start.DCStarter {
	
	private static Logger logger = Logger.getLogger(DCStarter.class.getName());

	/**
	 * Generates the distribution server's web settings, then populates each patch data XML file given.
	 */
	public static void main(String[] args) throws Exception {
		WebServerUtil.setInstanceClass(WebServerUtilImpl.class.getName());
		WebServerUtil.updateDsWebSettings(WebServerUtil.getWebServerSettings());
		for (String fileName : args) {
			// A fresh DataObject per argument means each populate call sees exactly one ConfFile
			// row, namely the current file.
			DataObject confFile = DataAccess.constructDataObject();
			Row row = new Row("ConfFile");
			row.set("URL", fileName);
			confFile.addRow(row);
			// The module name "PatchMgmt" matches PATCH_MODULE in DCEvaluatorConstants, and the
			// JVM's working directory is passed as the base directory.
			new MSSecurePopulationHandler().populate(new ConfUrlInfo("PatchMgmt", new File(System.getProperty("user.dir"))), confFile);
			logger.log(Level.INFO, "Populated {0}", fileName);
		}
	}
}
