/*
 * Groups the fixed string keys for evaluator tracking: page names, per-module summary keys, module
 * keys and per-page action keys. Interface fields are implicitly public static final, so an
 * implementing class can use them unqualified. As compile-time constants they are inlined into
 * callers, so changing a value requires recompiling every user. Every value in the interface is
 * distinct, so keys from different groups never collide.
 */
package com.adventnet.sym.start.metrack.util;

public interface DCEvaluatorConstants {
	//Page names
    public static final String CONFIG_HOME_PAGE = "ConfigHomePage";
    public static final String CONFIG_TEMPLATE_PAGE = "ConfigTemplatePage";
    public static final String CONFIG_SCRIPT_REPOSITORY_PAGE = "ConfigScriptRepositoryPage";
    public static final String CONFIG_SCRIPT_REPOSITORY_TEMPLATE_PAGE = "ConfigScriptRepositoryTemplatePage";
    public static final String SD_TEMPLATE_PAGE = "SDTemplatePage";
    public static final String SD_PACKAGE_PAGE = "SDpackagePage";
    public static final String SD_SELF_SERVICE_PORTAL_PAGE = "SDSelfServicePortalPage";
    public static final String SD_SOFTWARE_REPOSITORY_PAGE = "SDSoftwareRepositoryPage";
    public static final String REMOTE_CONTROL_HOME_PAGE = "RCHomePage";
    public static final String CHAT_HOME_PAGE = "ChatHomePage";
    public static final String SYSTEM_TOOLS_HOME_PAGE = "SystemToolsHomePage";
    public static final String WOL_HOME_PAGE = "WOLHomePage";
    public static final String REMOTE_SHUTDOWN_HOME_PAGE = "RemoteShutdownHomePage";
    public static final String SYSTEM_MANAGER_HOME_PAGE = "SystemManagerHomePage";
    public static final String ANNOUNCEMENT_HOME_PAGE = "AnnouncementHomePage";
    
     //SummaryPage Keys
    public static final String SOM_EVALUATOR_SUMMARY="SoM_Evaluator_Summary";
    public static final String PATCH_EVALUATOR_SUMMARY = "Patch_Evaluator_Summary";
    public static final String INVENTORY_EVALUATOR_SUMMARY = "Inventory_Evaluator_Summary";
    public static final String CONFIGURATION_EVALUATOR_SUMMARY = "Configuration_Evaluator_Summary";
    public static final String SOFTWARE_DEPLOYMENT_EVALUATOR_SUMMARY="SD_Evaluator_Summary";
    public static final String TOOLS_EVALUATOR_SUMMARY = "Tools_Evaluator_Summary";
    public static final String OSD_EVALUATOR_SUMMARY = "OSD_Evaluator_Summary";
    
    //Module keys
    public static final String SOM_MODULE = "SoM";
    public static final String PATCH_MODULE = "PatchMgmt";
    public static final String INVENTORY_MODULE = "InventoryMgmt";
    public static final String CONFIGURATION_MODULE = "Configuration";
    public static final String SOFTWARE_DEPLOYMENT_MODULE="SoftwareDeployment";
    public static final String TOOLS_MODULE = "Tools";
    public static final String OS_DEPLOYMENT_MODULE = "OS_DEPLOYMENT";
    
    

    //SoM page Keys
    public static final String ADD_COMP_PAGE="Add_Computer";
    public static final String ADD_DOMAIN_PAGE="Add_Domain";
    public static final String PUSH_INSTALL="Push_Install";
    public static final String DOWNLOAD_AGENT="Download_Agent";

    
    //Patch page Keys
    public static final String SOM_HOME_PAGE = "SoM_Home_Page";
    public static final String PATCH_HOME_PAGE = "Patch_Home_page";
    public static final String PATCH_SCAN_PAGE = "Patch_Scan_Page";
    public static final String APD_CREATION_PAGE = "Apd_Creation_Page";
    public static final String PATCH_CONFIG_CREATION_PAGE = "Patch_Config_Page";
    public static final String ALL_PATCHES_PAGE = "All_Patch_Page";
    
    //Inventory page Keys
    public static final String INV_SCAN_SYSTEMS = "Scan_Systems_Page";
    public static final String INV_SW_METERING = "SW_Metering_Page";
    public static final String INV_SW_METE_ADD_RULES = "SW_Metering_Add_Rules";
    public static final String INV_SW_METE_DELETE_RULES = "SW_Metering_Delete_Rules";
    public static final String INV_MANAGE_LICENSES = "Manage_Licenses";
    public static final String INV_ADD_LICENSES = "Add_Licenses";
    public static final String INV_GROUP_SOFTWARE = "Group_Software";
    public static final String INV_ADD_GROUP = "Add_Group_Software";
    public static final String INV_DELETE_GROUP = "Delete_Group_Software";
    public static final String INV_PROHIBIT_SW_CONFIGURE = "Prohibit_SW_Configure";
    public static final String INV_PROHIBIT_SW_ADD = "Prohibit_SW_Add";
    public static final String INV_PROHIBIT_SW_REMOVE = "Prohibit_SW_Remove";
    public static final String INV_CONFIGURE_PSW_ALERTS = "Prohibit_Alerts_Configure";
    public static final String INV_AUTO_UNINSTALL_POLICY = "Prohibit_Auto_Unins_Policy";
    public static final String INV_SW_CATEGORY = "Software_Caterogy";
    public static final String INV_CREATE_CATEGORY = "Create_Category";
    public static final String INV_DELETE_CATEGORY = "Delete_Category";
    public static final String INV_CONFIGURE_ALERTS = "Configure_Alerts";
    public static final String INV_SCHEDULE_SCAN = "Schedule_Scan";
}
