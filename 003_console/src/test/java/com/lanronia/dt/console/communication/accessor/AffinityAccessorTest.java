package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.ServerFileAccessorTest.expectError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanronia.dt.console.communication.dataobjects.AffinityInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskAffinityInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainAffinityInfo;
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
		new TaskAccessor().deployTaskTDF(handle, "<DTTaskDefinition TDF=\"Nightly\"><Task TaskId=\"Nightly\" NumOfComponents=\"0\"/></DTTaskDefinition>");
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

	private static TaskAffinityInfo task(String name, String node) {
		TaskAffinityInfo info = new TaskAffinityInfo(name);
		info.setLogicalNode(node);
		return info;
	}

	@Test
	public void taskAffinityIsSetReadAndUnset() throws Exception {
		AffinityAccessor affinity = new AffinityAccessor();
		affinity.setAffinity(handle, task("Nightly", "Node1"));
		assertEquals("Node1", affinity.getTaskAffinity(handle, "Nightly").getLogicalNode());
		assertEquals("Nightly", affinity.getAllTasksAffinity(handle)[0].getObjectName());

		affinity.unsetAffinity(handle, "Nightly", AffinityInfo.TASK_TYPE);
		assertNull(affinity.getTaskAffinity(handle, "Nightly"));
		assertEquals(0, affinity.getAllAffinities(handle, AffinityInfo.TASK_TYPE, "Node1").length);
	}

	@Test
	public void chainAffinityCarriesItsTasksUntilUnsetWithCascade() throws Exception {
		new TaskChainAccessor().addTaskChain(handle, "<ChainInfo TaskChainName=\"Daily\"><RunTaskAction ActionId=\"A1\" TargetTaskId=\"Nightly\"/></ChainInfo>");
		AffinityAccessor affinity = new AffinityAccessor();
		TaskChainAffinityInfo chain = new TaskChainAffinityInfo("Daily");
		chain.setLogicalNode("Node1");
		chain.addTaskAffinityInfo(task("Nightly", "Node1"));
		affinity.setAffinity(handle, chain);
		TaskChainAffinityInfo read = affinity.getTaskChainAffinity(handle, "Daily");
		assertEquals("Daily", read.getTaskAffinityInfo()[0].getObjectParent());

		affinity.unsetAffinity(handle, "Daily", AffinityInfo.TASK_CHAIN_TYPE, true);
		assertEquals(0, affinity.getAllTasksAffinity(handle).length);
		assertEquals(0, affinity.getAllTaskChainsAffinity(handle).length);
	}

	@Test
	public void mistakesGiveTheEnginesError() throws Exception {
		AffinityAccessor affinity = new AffinityAccessor();
		expectError("INVALID_NODE", () -> affinity.setAffinity(handle, task("Nightly", "Node2")));
		expectError("TASK_NOT_FOUND", () -> affinity.setAffinity(handle, task("Weekly", "Node1")));
		TaskChainAffinityInfo chain = new TaskChainAffinityInfo("Weekly");
		chain.setLogicalNode("Node1");
		expectError("TASK_CHAIN_NOT_FOUND", () -> affinity.setAffinity(handle, chain));
		expectError("AFFINITY_NOT_SET", () -> affinity.unsetAffinity(handle, "Nightly", AffinityInfo.TASK_TYPE));
	}
}
