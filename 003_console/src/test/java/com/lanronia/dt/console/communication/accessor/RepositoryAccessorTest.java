/*
 * Walks one repository through its states with RepositoryAccessor: absent, created, set as
 * current, upgraded and dropped. Each state is read back through checkRepository or getRepository.
 * The second test checks that a duplicate create fails with the engine's error code, and that
 * setting with the warning flag leaves the repository not current.
 */
package com.lanronia.dt.console.communication.accessor;

import static com.lanronia.dt.console.communication.accessor.EngineRule.expectError;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Rule;
import org.junit.Test;

import com.lanronia.dt.console.communication.dataobjects.RepInfo;
import com.lanronia.dt.console.communication.dataobjects.RepStatus;
import com.lanronia.dt.console.communication.dataobjects.RepositoryData;

/** Repository create, check, set, get, upgrade and drop through RepositoryAccessor. */
public class RepositoryAccessorTest {

	@Rule
	public EngineRule engine = new EngineRule();

	private final RepositoryAccessor accessor = new RepositoryAccessor();

	/**
	 * The database name goes into both the JDBC URL and the database field, so getDatabase later
	 * returns the same name. The user is fixed and only the password varies.
	 */
	private static RepInfo rep(String db, String password) {
		return new RepInfo("POSTGRES", "org.postgresql.Driver", "jdbc:postgresql://localhost:5432/" + db, db, "dt", password);
	}

	@Test
	public void createSetAndCheck() throws Exception {
		// Before any create call, the check reports that no repository exists.
		assertEquals(RepStatus.NO_REP, accessor.checkRepository(engine.handle(), rep("dtrep", "pw")).getState());
		accessor.createRepository(engine.handle(), rep("dtrep", "pw"));
		assertTrue(accessor.checkRepository(engine.handle(), rep("dtrep", "pw")).isCreated());
		// Creating a repository does not make it the configured one. That only happens through
		// setRepository.
		assertFalse(accessor.getRepository(engine.handle()).isConfigured());

		// setRepository returns a status message rather than throwing on success.
		assertEquals("Repository set.", accessor.setRepository(engine.handle(), rep("dtrep", "pw")));
		RepStatus status = accessor.checkRepository(engine.handle(), rep("dtrep", "pw"));
		assertTrue(status.isCurrent());
		// A delta of 0 requires the version to be exactly 1.0.
		assertEquals(1.0f, status.getRepVersion(), 0);
		RepositoryData data = accessor.getSupportedRepositories(engine.handle());
		assertEquals("dtrep", data.getCurrentRepository().getDatabase());
		assertTrue(data.getCurrentRepository().isConfigured());
		assertEquals("POSTGRES", data.getSupportedServers()[0]);
		assertEquals("org.postgresql.Driver", data.getDriverTemplate("POSTGRES"));
		// Upgrading a repository that is already current leaves it current.
		accessor.upgradeRepository(engine.handle(), rep("dtrep", "pw"));
		assertTrue(accessor.checkRepository(engine.handle(), rep("dtrep", "pw")).isCurrent());
	}

	@Test
	public void mistakesGiveTheEnginesError() throws Exception {
		accessor.createRepository(engine.handle(), rep("dtrep", "pw"));
		expectError("REPOSITORY_EXISTS", () -> accessor.createRepository(engine.handle(), rep("dtrep", "pw")));

		// with the warning flag the client only returns the warning
		assertTrue(accessor.setRepository(engine.handle(), rep("dtrep", "pw"), true).startsWith("Setting the repository"));
		// Because the flagged call only returned the warning, the repository was never set and so
		// is not current.
		assertFalse(accessor.checkRepository(engine.handle(), rep("dtrep", "pw")).isCurrent());

		accessor.dropRepository(engine.handle(), rep("dtrep", "pw"));
		// After a drop, the check is back to the same state it reported before create.
		assertEquals(RepStatus.NO_REP, accessor.checkRepository(engine.handle(), rep("dtrep", "pw")).getState());
	}
}
