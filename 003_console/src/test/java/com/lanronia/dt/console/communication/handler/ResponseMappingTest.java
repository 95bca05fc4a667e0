/*
 * Feeds XML responses, written as literal text, to the console's handlers and checks the data
 * objects they map them to. The responses cover cluster nodes, nested chain and task affinities, a
 * directory listener job, an email notification, and a task definition with an attachment. An
 * ErrorInfo response must become a ResponseException. The second test reads a privilege and
 * changes it through PrivilegeHelper. It then checks the edit request that the authorization
 * handler generates, matching regular expressions against the request text after its whitespace is
 * collapsed.
 */
package com.lanronia.dt.console.communication.handler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;

import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.accessor.EngineRule;
import com.lanronia.dt.console.communication.common.ResponseException;
import com.lanronia.dt.console.communication.dataobjects.ActionInfo;
import com.lanronia.dt.console.communication.dataobjects.AffinityInfo;
import com.lanronia.dt.console.communication.dataobjects.EventInfo;
import com.lanronia.dt.console.communication.dataobjects.TaskChainAffinityInfo;
import com.lanronia.dt.console.communication.dataobjects.authorization.PrivilegeInfo;
import com.lanronia.dt.console.communication.dataobjects.cluster.ClusterInfo;
import com.lanronia.dt.console.communication.dataobjects.email.TaskAttachment;
import com.lanronia.dt.console.communication.dataobjects.job.DirectoryListenerInfo;
import com.lanronia.dt.console.communication.dataobjects.job.JobInfo;
import com.lanronia.dt.console.communication.dataobjects.task.TaskDefinition;
import com.lanronia.dt.console.communication.handler.job.DirectoryListenerHandler;
import com.lanronia.dt.console.communication.socket.Response;
import com.lanronia.dt.console.communication.util.PrivilegeHelper;
import com.lanronia.dt.stubs.engine.Xml;

/**
 * Responses, sent as the stand-in engine sends them (validated against their own DTD), read by the handlers that
 * map them with the Digester rules files, and the privileges the authorization handler reads and writes back.
 */
public class ResponseMappingTest {

	@Rule
	public EngineRule engine = new EngineRule();

	/**
	 * Passes the payload through Xml.parse and Xml.write, so the handler receives serialized XML
	 * with data type "Xml", not the raw literal.
	 */
	private static Response response(String payload) throws Exception {
		Response response = new Response();
		response.setDataType("Xml");
		response.setData(Xml.write(Xml.parse(payload)));
		return response;
	}

	@Test
	public void rulesMapResponsesOntoDataObjects() throws Exception {
		ClusterXMLHandler cluster = new ClusterXMLHandler(engine.handle(), null);
		cluster.setResponse(response("<DTCluster><ClusterDetails ClusterName=\"c\"><Node NodeName=\"n1\" HostName=\"h1\""
				+ " Port=\"4030\" Running=\"true\"/></ClusterDetails></DTCluster>"));
		// The Port and Running attributes arrive as text and must come out as the int 4030 and the
		// boolean true.
		ClusterInfo clusterInfo = cluster.parseGetClusterDetailsResponse(engine.handle());
		assertEquals("c", clusterInfo.getClusterName());
		assertEquals(4030, clusterInfo.getNodes()[0].getPort());
		assertTrue(clusterInfo.getNodes()[0].isRunning());

		AffinityXMLHandler affinity = new AffinityXMLHandler(engine.handle(), null);
		affinity.setResponse(response("<Affinity><TaskChainAffinityInfo ObjectName=\"ch\" LogicalNode=\"n1\">"
				+ "<TaskAffinityInfo ObjectName=\"t1\" LogicalNode=\"n2\" ObjectParent=\"ch\"/></TaskChainAffinityInfo></Affinity>"));
		AffinityInfo[] chains = affinity.parseGetAllAffinitiesResponse(engine.handle(), 2, null);
		// The nested task affinity keeps its own node n2, not the chain's n1, so inner elements
		// are mapped apart from their parent.
		assertEquals("n2", ((TaskChainAffinityInfo) chains[0]).getTaskAffinityInfo()[0].getLogicalNode());

		DirectoryListenerHandler listener = new DirectoryListenerHandler(engine.handle());
		listener.parse(Xml.write(Xml.parse("<Job><JobDefinition Name=\"dl\" EnableOnReboot=\"True\" isRecursive=\"True\" State=\"2\">"
				+ "<PreCondition Type=\"Directory Listener\" Name=\"PC1_dl\"><Property Name=\"DIRECTORY\" Value=\"/in\"/>"
				+ "<Property Name=\"FILE_PATTERN\" Value=\"*.csv\"/><Property Name=\"TIME_TO_WAIT\" Value=\"30\"/></PreCondition>"
				+ "<Action Type=\"Start Task\" Name=\"StartTask_dl\"><DependsOn PreConditions=\"PC1_dl\"/>"
				+ "<Property Name=\"TASK_NAME\" Value=\"t1\"/><Property Name=\"COMPONENT_DETAILS\" Value=\"src/DATAFILE\"/></Action>"
				+ "<Action Type=\"Process File\" Name=\"ProcessFile_dl\"><Property Name=\"ACTION\" Value=\"MOVE\"/>"
				+ "<Property Name=\"COMPLETED_FOLDER\" Value=\"/done\"/></Action></JobDefinition></Job>")), true);
		// DIRECTORY becomes the folder name and TIME_TO_WAIT the watch interval of 30. From
		// COMPONENT_DETAILS "src/DATAFILE", the part before the slash, src, becomes the component
		// name. COMPLETED_FOLDER becomes the success location of the post action.
		DirectoryListenerInfo dl = (DirectoryListenerInfo) listener.convertFromJobDefinitions(
				((JobInfo) listener.dataObject).getJobDefinitions())[0];
		assertEquals("/in", dl.getFolderName());
		assertEquals(30, dl.getWatchInterval());
		assertEquals("src", dl.getTargetComponentDetails()[0].getName());
		assertEquals("/done", dl.getPostAction().getSuccessLocation());

		DTEmailNotificationHandler notification = new DTEmailNotificationHandler(engine.handle());
		notification.parse(Xml.write(Xml.parse("<NotificationInfo><DTEvent EventName=\"e\" EventType=\"TaskStatus\""
				+ " EventStatus=\"Enable\"><DTAction ActionName=\"a\" ActionType=\"Email\"><Property KeyName=\"To\" KeyValue=\"x@y\"/>"
				+ "<Email><Subject Subject=\"s\"/><Attachments ObjectType=\"1\" ObjectId=\"t1\"><TaskAttachments"
				+ " MaxAttachmentSize=\"2.5\"/></Attachments></Email></DTAction></DTEvent></NotificationInfo>")), true);
		// The mapped object is a raw ArrayList of EventInfo; the first event's first action holds
		// the email.
		ActionInfo action = ((EventInfo) ((ArrayList) notification.dataObject).get(0)).getActions()[0];
		assertEquals("x@y", action.getValue("To"));
		assertEquals("s", action.getEmailInfo().getSubject());
		// A delta of 0 demands exact equality, which holds because 2.5 is exact in binary floating
		// point.
		assertEquals(2.5, ((TaskAttachment) action.getEmailInfo().getAttachment()).getMaxAttachmentSize(), 0);

		DTTaskXMLHandler task = new DTTaskXMLHandler(engine.handle(), null);
		task.setResponse(response("<DTTask><DTTaskDefinition TDF=\"t1\"><Task TaskId=\"t1\"><Component TaskComponentId=\"src\""
				+ " ComponentName=\"FlatFileTransformer\"><Property name=\"FILE\" value=\"/x\"/></Component></Task>"
				+ "<Attachments AttachmentName=\"a.js\" Type=\"js\" Compressed=\"false\"><![CDATA[var a;]]></Attachments>"
				+ "</DTTaskDefinition></DTTask>"));
		TaskDefinition definition = task.parseGetTaskDefinitionResponse(engine.handle(), "t1", false);
		// Here the component's type comes from its ComponentName attribute, and its properties
		// from lower-case name and value attributes.
		assertEquals("FlatFileTransformer", definition.getComponentType("src"));
		assertEquals("/x", definition.getComponentProperties("src").getProperty("FILE"));
		// The attachment's text comes from the CDATA section.
		assertEquals("var a;", definition.getAttachment("a.js"));

		// The same handler is reused: ErrorCode becomes the exception message and ErrorMessage the
		// detailed message.
		cluster.setResponse(response("<DTCluster><ErrorInfo ErrorCode=\"NO_CLUSTER\" ErrorMessage=\"not clustered\"/></DTCluster>"));
		ResponseException e = assertThrows(ResponseException.class, () -> cluster.parseGetClusterDetailsResponse(engine.handle()));
		assertEquals("NO_CLUSTER", e.getMessage());
		assertEquals("not clustered", e.getDetailedMessage());
	}

	@Test
	public void privilegesReadAreWrittenBackWithRevokes() throws Exception {
		AuthorizationXMLHandler authorization = new AuthorizationXMLHandler(engine.handle(), null);
		// A user privilege on task t1 with one grant, which carries the grant option, and one
		// deny, both editable.
		authorization.setResponse(response("<Authorize><PrivilegeList><Privilege GranteeName=\"u1\" GranteeType=\"User\""
				+ " PrivilegeType=\"Object\" ObjectName=\"t1\" ObjectType=\"Task\"><GrantGrant PrivilegeConstant=\"125\""
				+ " WithGrantOption=\"True\" IsEditable=\"True\"/><GrantDeny PrivilegeConstant=\"126\" IsEditable=\"True\"/>"
				+ "</Privilege></PrivilegeList></Authorize>"));
		PrivilegeInfo privilege = authorization.parseGetPrivilegesResponse(engine.handle(), "t1", 1)[0];
		// Allocates constant 123 with the flags given; in the request below it shows up as a
		// RevokeDeny.
		PrivilegeHelper.allocatePrivilege(privilege, 123, false, true, true, false, false);

		// Whitespace runs become single spaces, so each pattern can match the request as one line.
		String request = authorization.generateEditPrivilegesRequest(engine.handle(), new PrivilegeInfo[] { privilege }).getData()
				.replaceAll("\\s+", " ");
		// Attributes are expected in alphabetical order, unlike their order in the response read
		// above.
		assertTrue(request, request.matches(".*<Privilege GranteeName=\"u1\" GranteeType=\"User\" ObjectName=\"t1\""
				+ " ObjectType=\"Task\" PrivilegeType=\"Object\">.*"));
		// IsEditable from the response is not written back. The grant carries no Cascade
		// attribute, while the deny below has Cascade="False".
		assertTrue(request, request.matches(".*<GrantGrant PrivilegeConstant=\"125\" WithGrantOption=\"True\"/>.*"));
		assertTrue(request, request.matches(".*<GrantDeny Cascade=\"False\" PrivilegeConstant=\"126\"/>.*"));
		assertTrue(request, request.matches(".*<RevokeDeny Absolute=\"True\" Cascade=\"True\" PrivilegeConstant=\"123\"/>.*"));
		// No grant was revoked, so no RevokeGrant element may appear.
		assertFalse(request, request.contains("RevokeGrant"));
	}
}
