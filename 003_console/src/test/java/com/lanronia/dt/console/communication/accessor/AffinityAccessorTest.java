/*
 * Runs the cluster and affinity accessors against the engine that EngineRule provides for each
 * test. Before each test, a task named Nightly with no components is deployed, so every affinity
 * has an existing target. The cluster test expects that engine to appear as a single running node,
 * Node1, on the rule's port. The other tests set, read and unset affinities for a task and for a
 * task chain, and check the error codes for an unknown node and for unsetting an affinity that was
 * never set.
 */
package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.EngineRule.expectError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.dataobjects.AffinityInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskAffinityInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainAffinityInfo;
import com.lanronia.dt.console.communication.dataobjects.cluster.ClusterInfo;
import com.lanronia.dt.console.communication.dataobjects.cluster.NodeInfo;

/** The cluster and task affinities through ClusterAccessor and AffinityAccessor. */
public class AffinityAccessorTest {

	@Rule
	public EngineRule engine = new EngineRule();

	@Before
	public void deployTask() throws Exception {
		// NumOfComponents 0 gives the smallest TDF that still deploys a task named Nightly for the
		// affinities to point at.
		new TaskAccessor().deployTaskTDF(engine.handle(), "<DTTaskDefinition TDF=\"Nightly\"><Task TaskId=\"Nightly\" NumOfComponents=\"0\"/></DTTaskDefinition>");
	}

	@Test
	public void clusterIsTheEngineAsOneNode() throws Exception {
		ClusterAccessor cluster = new ClusterAccessor();
		ClusterInfo info = cluster.getClusterDetails(engine.handle());
		assertEquals("DTCluster", info.getClusterName());
		// The one-node cluster has Node1 as its first and only entry; its port must equal the port
		// the rule started the engine on.
		NodeInfo node = cluster.getNodes(engine.handle())[0];
		assertEquals("Node1", node.getNodeName());
		assertEquals(engine.getPort(), node.getPort());
		assertTrue(node.isRunning());
		assertEquals("Node1", cluster.getNode(engine.handle(), "Node1").getNodeName());
		// Node2 does not exist in this cluster, so looking it up must fail with INVALID_NODE.
		expectError("INVALID_NODE", () -> cluster.getNode(engine.handle(), "Node2"));
	}

	/**
	 * Builds an affinity that pins the named task to the given logical node.
	 */
	private static TaskAffinityInfo task(String name, String node) {
		TaskAffinityInfo info = new TaskAffinityInfo(name);
		info.setLogicalNode(node);
		return info;
	}

	@Test
	public void taskAffinityIsSetReadAndUnset() throws Exception {
		AffinityAccessor affinity = new AffinityAccessor();
		affinity.setAffinity(engine.handle(), task("Nightly", "Node1"));
		assertEquals("Node1", affinity.getTaskAffinity(engine.handle(), "Nightly").getLogicalNode());
		// Nightly's affinity is the only one set, so it is entry 0 of the full list.
		assertEquals("Nightly", affinity.getAllTasksAffinity(engine.handle())[0].getObjectName());

		affinity.unsetAffinity(engine.handle(), "Nightly", AffinityInfo.TASK_TYPE);
		// Once unset, getTaskAffinity gives null instead of throwing, and Node1 has no task
		// affinities left.
		assertNull(affinity.getTaskAffinity(engine.handle(), "Nightly"));
		assertEquals(0, affinity.getAllAffinities(engine.handle(), AffinityInfo.TASK_TYPE, "Node1").length);
	}

	@Test
	public void chainAffinityCarriesItsTasksUntilUnsetWithCascade() throws Exception {
		// The chain's RunTaskAction targets Nightly, so the task affinity added to the chain
		// refers to a task that is in the chain.
		new TaskChainAccessor().addTaskChain(engine.handle(), "<ChainInfo TaskChainName=\"Daily\"><RunTaskAction ActionId=\"A1\" TargetTaskId=\"Nightly\"/></ChainInfo>");
		AffinityAccessor affinity = new AffinityAccessor();
		TaskChainAffinityInfo chain = new TaskChainAffinityInfo("Daily");
		chain.setLogicalNode("Node1");
		chain.addTaskAffinityInfo(task("Nightly", "Node1"));
		affinity.setAffinity(engine.handle(), chain);
		TaskChainAffinityInfo read = affinity.getTaskChainAffinity(engine.handle(), "Daily");
		// A task affinity read back through its chain reports that chain, Daily, as its object
		// parent.
		assertEquals("Daily", read.getTaskAffinityInfo()[0].getObjectParent());

		// With the extra true, unsetting the chain also removes the task affinities it carries, so
		// both lists end up empty.
		affinity.unsetAffinity(engine.handle(), "Daily", AffinityInfo.TASK_CHAIN_TYPE, true);
		assertEquals(0, affinity.getAllTasksAffinity(engine.handle()).length);
		assertEquals(0, affinity.getAllTaskChainsAffinity(engine.handle()).length);
	}

	@Test
	public void mistakesGiveTheEnginesError() throws Exception {
		AffinityAccessor affinity = new AffinityAccessor();
		// Node2 is not a node of the cluster.
		expectError("INVALID_NODE", () -> affinity.setAffinity(engine.handle(), task("Nightly", "Node2")));
		// Nightly has no affinity in this test, so unsetting one fails with AFFINITY_NOT_SET.
		expectError("AFFINITY_NOT_SET", () -> affinity.unsetAffinity(engine.handle(), "Nightly", AffinityInfo.TASK_TYPE));
	}
}
