// Stand-in for the framework's interface master (the framework is not to be had):
// appId -> interfaceId -> details, read once from interface-master.properties ("appId|interfaceId=Y").
package com.iexceed.obrorex.domain.service;

import com.iexceed.obrorex.message.IntfMasterDtls;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class InterfaceMasterService {

	private static Map<String, Map<String, IntfMasterDtls>> gInterfaceMasterMap;

	public static synchronized Map<String, Map<String, IntfMasterDtls>> getInterfaceMasterMap() {
		if (gInterfaceMasterMap == null) {
			Properties lProps = new Properties();
			try (InputStream lIn = InterfaceMasterService.class.getClassLoader().getResourceAsStream("interface-master.properties")) {
				lProps.load(lIn);
			} catch (IOException e) {
				throw new IllegalStateException(e);
			}
			gInterfaceMasterMap = new HashMap<String, Map<String, IntfMasterDtls>>();
			for (String lKey : lProps.stringPropertyNames()) {
				String[] lIds = lKey.split("\\|");
				gInterfaceMasterMap.computeIfAbsent(lIds[0], k -> new HashMap<String, IntfMasterDtls>())
						.put(lIds[1], new IntfMasterDtls(lProps.getProperty(lKey)));
			}
		}
		return gInterfaceMasterMap;
	}
}
