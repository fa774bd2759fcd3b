package com.adventnet.sym.start;

public class DCStarter extends com.me.devicemanagement.onpremise.start.DCStarter {
	
}
