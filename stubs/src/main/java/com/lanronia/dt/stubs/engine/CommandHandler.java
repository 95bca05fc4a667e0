/*
 * Part of the stand-in for the DT engine server (not rebuilt): a command family's handler (see package-info).
 */
package com.lanronia.dt.stubs.engine;

public interface CommandHandler {

	/** Registers the handler's operations with engine.on(command, root, operation, op). */
	void register(EngineServer engine);
}
