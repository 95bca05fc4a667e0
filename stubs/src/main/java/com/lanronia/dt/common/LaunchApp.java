package com.lanronia.dt.common;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Stand-in for the DT engine's program launcher (com.lanronia.dt.common.LaunchApp): runs a command (empty arguments left
 * out; the engine's environment and priority arguments are not used), feeds it the control file, if any, on standard input and keeps its output and error output. A non-zero exit
 * code fails with AppFailedException.
 */
public class LaunchApp {

	private String[] argv;
	private String controlFile;
	private String output = "";
	private String error = "";

	public LaunchApp(int appType, String[] argv, String[] env, int priority) {
		this(appType, argv, env, null, priority);
	}

	public LaunchApp(int appType, String[] argv, String[] env, String controlFile, int priority) {
		this.argv = argv;
		this.controlFile = controlFile;
	}

	public void execute() throws AppFailedException {
		ArrayList command = new ArrayList();
		for (int i = 0; i < argv.length; i++) {
			if (argv[i] != null && !argv[i].equals("")) {
				command.add(argv[i]);
			}
		}
		ProcessBuilder builder = new ProcessBuilder(command);
		if (controlFile != null) {
			builder.redirectInput(new File(controlFile));
		}
		int exitCode;
		try {
			Process process = builder.start();
			ByteArrayOutputStream err = new ByteArrayOutputStream();
			Thread errReader = new Thread(() -> copy(process.getErrorStream(), err));
			errReader.start();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			copy(process.getInputStream(), out);
			errReader.join();
			exitCode = process.waitFor();
			output = out.toString();
			error = err.toString();
		} catch (IOException | InterruptedException e) {
			throw new AppFailedException(-1, command.get(0) + ": " + e.getMessage());
		}
		if (exitCode != 0) {
			throw new AppFailedException(exitCode, command.get(0) + " exited with code " + exitCode);
		}
	}

	public String getOutputMessage() {
		return output;
	}

	public String getErrorMessage() {
		return error;
	}

	private static void copy(InputStream in, ByteArrayOutputStream out) {
		try {
			in.transferTo(out);
		} catch (IOException e) {
		}
	}
}
