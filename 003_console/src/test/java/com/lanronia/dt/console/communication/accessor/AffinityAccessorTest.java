package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.ServerFileAccessorTest.expectError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanronia.dt.console.communication.dataobjects.cluster.ClusterInfo;
import com.lanronia.dt.console.communication.dataobjects.cluster.NodeInfo;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.stubs.engine.EngineServer;

/** C25: the cluster and task affinities through ClusterAccessor and AffinityAccessor. */
public class AffinityAccessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private EngineServer engine;
	private ServerHandle handle;

	@Before
	public void startEngine() throws Exception {
		engine = new EngineServer(0, new Properties(), folder.getRoot());
		handle = new ServerHandle("localhost", engine.getPort());
	}

	@After
	public void stopEngine() throws Exception {
		engine.stop();
	}

	@Test
	public void clusterIsTheEngineAsOneNode() throws Exception {
		ClusterAccessor cluster = new ClusterAccessor();
		ClusterInfo info = cluster.getClusterDetails(handle);
		assertEquals("DTCluster", info.getClusterName());
		NodeInfo node = cluster.getNodes(handle)[0];
		assertEquals("Node1", node.getNodeName());
		assertEquals(engine.getPort(), node.getPort());
		assertTrue(node.isRunning());
		assertEquals("Node1", cluster.getNode(handle, "Node1").getNodeName());
		expectError("INVALID_NODE", () -> cluster.getNode(handle, "Node2"));
	}
}
