package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.ServerFileAccessorTest.expectError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Properties;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.lanronia.dt.console.communication.dataobjects.RepInfo;
import com.lanronia.dt.console.communication.dataobjects.RepStatus;
import com.lanronia.dt.console.communication.dataobjects.RepositoryData;
import com.lanronia.dt.console.communication.socket.ServerHandle;
import com.lanronia.dt.stubs.engine.EngineServer;

/** C4: repository create, check, set, get, upgrade and drop through RepositoryAccessor. */
public class RepositoryAccessorTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private EngineServer engine;
	private ServerHandle handle;
	private final RepositoryAccessor accessor = new RepositoryAccessor();

	@Before
	public void startEngine() throws Exception {
		engine = new EngineServer(0, new Properties(), folder.getRoot());
		handle = new ServerHandle("localhost", engine.getPort());
	}

	@After
	public void stopEngine() throws Exception {
		engine.stop();
	}

	private static RepInfo rep(String db, String password) {
		return new RepInfo("POSTGRES", "org.postgresql.Driver", "jdbc:postgresql://localhost:5432/" + db, db, "dt", password);
	}

	@Test
	public void createSetAndCheck() throws Exception {
		assertEquals(RepStatus.NO_REP, accessor.checkRepository(handle, rep("dtrep", "pw")).getState());
		accessor.createRepository(handle, rep("dtrep", "pw"));
		assertTrue(accessor.checkRepository(handle, rep("dtrep", "pw")).isCreated());
		assertFalse(accessor.getRepository(handle).isConfigured());

		assertEquals("Repository set.", accessor.setRepository(handle, rep("dtrep", "pw")));
		RepStatus status = accessor.checkRepository(handle, rep("dtrep", "pw"));
		assertTrue(status.isCurrent());
		assertEquals(1.0f, status.getRepVersion(), 0);
		RepositoryData data = accessor.getSupportedRepositories(handle);
		assertEquals("dtrep", data.getCurrentRepository().getDatabase());
		assertTrue(data.getCurrentRepository().isConfigured());
		assertEquals("POSTGRES", data.getSupportedServers()[0]);
		assertEquals("org.postgresql.Driver", data.getDriverTemplate("POSTGRES"));
	}

	@Test
	public void aRepositoryOfAnOlderVersionIsUpgraded() throws Exception {
		accessor.createRepository(handle, rep("old", "pw"));
		Properties version = new Properties();
		version.setProperty("com.lanronia.dt.repository.version", "1.1");
		new ServerPropertiesAccessor().setProperties(handle, version);
		assertEquals(RepStatus.VERSION_MISMATCH, accessor.checkRepository(handle, rep("old", "pw")).getState());
		accessor.upgradeRepository(handle, rep("old", "pw"));
		RepStatus status = accessor.checkRepository(handle, rep("old", "pw"));
		assertTrue(status.isCreated());
		assertEquals(1.1f, status.getRepVersion(), 0.001);
	}

	@Test
	public void mistakesGiveTheEnginesError() throws Exception {
		accessor.createRepository(handle, rep("dtrep", "pw"));
		expectError("REPOSITORY_EXISTS", () -> accessor.createRepository(handle, rep("dtrep", "pw")));
		expectError("REPOSITORY_DOES_NOT_EXIST", () -> accessor.setRepository(handle, rep("other", "pw")));
		expectError("INVALID_USER_OR_PASSWORD", () -> accessor.setRepository(handle, rep("dtrep", "wrong")));

		// with the warning flag the client only returns the warning
		assertTrue(accessor.setRepository(handle, rep("dtrep", "pw"), true).startsWith("Setting the repository"));
		assertFalse(accessor.checkRepository(handle, rep("dtrep", "pw")).isCurrent());

		accessor.setRepository(handle, rep("dtrep", "pw"));
		expectError("REPOSITORY_IN_USE", () -> accessor.dropRepository(handle, rep("dtrep", "pw")));
		accessor.createRepository(handle, rep("spare", "pw"));
		accessor.dropRepository(handle, rep("spare", "pw"));
		assertEquals(RepStatus.NO_REP, accessor.checkRepository(handle, rep("spare", "pw")).getState());
	}
}
