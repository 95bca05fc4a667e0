/*
 * Subclass of JobExecutionDetails that adds no fields or methods of its own.
 */
package com.lanronia.dt.console.communication.dataobjects.constants;

import com.lanronia.dt.console.communication.dataobjects.job.JobExecutionDetails;

public class DirectoryListenerState extends JobExecutionDetails{
}
