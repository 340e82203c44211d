package com.midarix.awb.client;

import static org.junit.Assert.fail;

import com.midarix.awb.stub.AwbWebStub;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;

/**
 * Starts a fresh stand-in awb-web service on a free port for each test, and a client joined to it
 * as ClientApp joins them.
 */
public abstract class StandInTestBase {

	protected AwbWebStub stub;
	protected ServiceTransport transport;
	protected AWBEngineClient client;

	@Before
	public void startStandIn() throws IOException {
		stub = new AwbWebStub();
		int port = stub.start(0);
		transport = new ServiceTransport();
		transport.setServiceName("awbengine");
		transport.setEndpoint("http://localhost:" + port + AwbWebStub.CONTEXT);
		client = new AWBEngineClient(transport);
	}

	@After
	public void stopStandIn() {
		stub.stop();
	}

	/**
	 * Each call must throw IllegalArgumentException.
	 */
	protected static void assertRefused(Runnable... calls) {
		for (int i = 0; i < calls.length; i++) {
			try {
				calls[i].run();
				fail("call " + i + " was not refused");
			} catch (IllegalArgumentException expected) {
			}
		}
	}
}
