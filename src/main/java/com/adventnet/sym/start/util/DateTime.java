/*
 * Inherits every date-time helper from the framework DateTime class unchanged.
 */
package com.adventnet.sym.start.util;

public class DateTime extends com.me.devicemanagement.framework.start.util.DateTime{

}
