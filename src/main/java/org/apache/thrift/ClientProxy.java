package org.apache.thrift;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.util.LinkedHashSet;
import java.util.Set;

import org.apache.thrift.transport.TTransport;

/**
 * Binds a Thrift client to its transport: every call through the returned proxy opens the
 * transport when needed, runs on the client and closes the transport afterwards.
 */
public class ClientProxy {

	public static ClientProxy newInstance() {
		return new ClientProxy();
	}

	public Object bind(final Object client, final TTransport transport) {
		Set<Class<?>> interfaces = new LinkedHashSet<Class<?>>();
		// Interfaces are gathered up the whole class chain, so a service interface declared on a
		// superclass is still proxied; the set drops duplicates and keeps their order.
		for (Class<?> c = client.getClass(); c != null; c = c.getSuperclass()) {
			for (Class<?> i : c.getInterfaces()) {
				interfaces.add(i);
			}
		}
		return Proxy.newProxyInstance(client.getClass().getClassLoader(),
				interfaces.toArray(new Class<?>[interfaces.size()]), new InvocationHandler() {
					@Override
					public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
						// equals, hashCode and toString go straight to the client, without opening
						// or closing the transport.
						if (method.getDeclaringClass() == Object.class) {
							return method.invoke(client, args);
						}
						try {
							if (!transport.isOpen()) {
								transport.open();
							}
							return method.invoke(client, args);
						} catch (InvocationTargetException e) {
							// Callers see what the client threw, not the reflection wrapper.
							throw e.getCause();
						} finally {
							// The transport closes after every call, even a failed one, so the
							// next call opens it again.
							transport.close();
						}
					}
				});
	}
}
