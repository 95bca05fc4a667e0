package com.lanronia.dt.agent.propvalidator;

import java.util.Properties;

/**
 * Stand-in for the DT engine's interface of a component's own property validator
 * (com.lanronia.dt.agent.propvalidator.CustomValidator).
 */
public interface CustomValidator {

	Message[] validate(Properties props, Properties runtimeProps);
}
