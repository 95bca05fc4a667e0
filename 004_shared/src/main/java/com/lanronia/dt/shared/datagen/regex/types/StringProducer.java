/*
 * Common contract of the generation nodes: return one random string per call.
 */
package com.lanronia.dt.shared.datagen.regex.types;

import java.util.Random;

public interface StringProducer {
	public String produceString(Random rand) ;
}
