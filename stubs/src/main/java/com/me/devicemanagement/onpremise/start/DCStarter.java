/* Stand-in for the device management framework's server starter. The framework's starter is not rebuilt here:
 * the project calls none of its members, and its own DCStarter holds the start. */
package com.me.devicemanagement.onpremise.start;

public class DCStarter {
}
