/* Stand-in for the device management framework's date utility. It is not rebuilt here: the project calls none of its members. */
package com.me.devicemanagement.framework.start.util;

public class DateTime {
}
