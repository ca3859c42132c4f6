/*
 * Creates and caches one instance per service interface, finding the implementation class by
 * rewriting the interface's name. Synchronization keeps the instances one per interface.
 */
package cmcc.gz.gyjj.controller;

import java.util.Hashtable;
import java.util.Map;

/**
 * 业务实例工厂：接口 xxx.service.interfaces.IXxxSV 的实现为 xxx.service.impl.XxxSVImpl，每个接口一个实例
 */
public class ServiceFactory {

	private static Map<Class, Object> services = new Hashtable<Class, Object>();

	public static synchronized Object getService(Class serviceInterface) {
		Object service = services.get(serviceInterface);
		if (service == null) {
			// Example: a.service.interfaces.IUserSV becomes a.service.impl.UserSVImpl.
			String name = serviceInterface.getName().replace(".service.interfaces.I", ".service.impl.") + "Impl";
			try {
				service = Class.forName(name).newInstance();
			} catch (Exception e) {
				// Nothing is cached on failure, so a later call tries again.
				throw new RuntimeException("没有业务实现: " + name, e);
			}
			services.put(serviceInterface, service);
		}
		return service;
	}
}
