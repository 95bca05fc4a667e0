package com.lanronia.dt.profiler;

/**
 * Stand-in for the DT engine's chunk size tuner (com.lanronia.dt.profiler.TaskAutoTuner): a chunk size must be positive;
 * one above the maximum is lowered to it.
 */
public class TaskAutoTuner {

	public static final int MAX_CHUNK_SIZE = 100000;

	public static int validateChunkSize(int chunkSize) {
		if (chunkSize < 1) {
			throw new IllegalArgumentException("the chunk size must be between 1 and " + MAX_CHUNK_SIZE);
		}
		return Math.min(chunkSize, MAX_CHUNK_SIZE);
	}
}
