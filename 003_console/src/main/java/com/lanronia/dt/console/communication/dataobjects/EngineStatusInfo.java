package com.lanronia.dt.console.communication.dataobjects;

/**
 * Snapshot of engine state as reported to the console.
 */
public class EngineStatusInfo
    {
        private boolean isEngineRunning;
        private boolean isRepSet; 
        private String engineVersion;
        private String securityMode = "";
        private boolean isSecurityEnabled;
        private int enginePort;
        /**
         * A value of -1 in the time and memory fields means the value has not been set.
         */
        private long startTime = -1;
        private long upTime = -1;
        private int maxMemorySize = -1;
        private int freeMemorySize = -1;
        /**
         * These are the values engineMode holds. setEngineMode takes text and maps it to one of
         * them.
         */
        public static final int SINGLE = 1;
        public static final int CLUSTERED = 2;
        private int engineMode = SINGLE; // default engine mode SINGLE
        private String clusterName = null;
        private String logicalNodeName = null;
        
        public EngineStatusInfo ()
        {
            
        }
        
        /**
         * Other fields keep their defaults: SINGLE mode, an empty security mode, security
         * disabled, and -1 for times and memory.
         */
        public EngineStatusInfo (boolean isEngineRunning , boolean isRepSet)
        {
            this.isEngineRunning = isEngineRunning;
            this.isRepSet = isRepSet;
        }
        
        public boolean isEngineRunning ()
        {
            return  isEngineRunning;
        }
        
        public void setEngineRunning (boolean isEngineRunning )
        {
            this.isEngineRunning = isEngineRunning;
        }
       
        public boolean isRepositorySet ()
        {
            return  isRepSet;
        }
        
        public void setRepositorySet (boolean isRepSet)
        {
            this.isRepSet = isRepSet;
        }
        
        public String getEngineVersion()
        {
            return engineVersion;
        }
        
        public void setEngineVersion ( String engineVersion )
        {
            this.engineVersion = engineVersion;
        }
        
        public String getSecurityMode()
        {
            return securityMode;
        }
        
        public int getEngineMode()
        {
        	return engineMode;
        }
        
        public String getClusterName()
        {
        	return clusterName;
        }
        
        public String getLogicalNodeName()
        {
        	return logicalNodeName;
        }
        
        /**
         * The security flag has no setter of its own and follows the last mode passed here. Only
         * "Secure", in any case, enables it; null or any other text disables it.
         */
        public void setSecurityMode ( String securityMode)
        {
        	this.securityMode = securityMode;
        	if(this.securityMode != null && this.securityMode.equalsIgnoreCase("Secure"))
            {
                this.isSecurityEnabled = true;
            }
        	else
        	{
        		isSecurityEnabled = false;
        	}
        }
        
        /**
         * Only "Clustered", in any case, selects CLUSTERED. Null or any other text gives SINGLE;
         * for example, "cluster" gives SINGLE.
         */
        public void setEngineMode (String engineMode)
        {
            if (engineMode != null && engineMode.equalsIgnoreCase("Clustered"))
            {
                this.engineMode = CLUSTERED;
            }
            else
            {
                this.engineMode = SINGLE;
            }
        }
        
        public void setClusterName ( String clusterName)
        {
        	this.clusterName = clusterName;
        }
        
        public void setLogicalNodeName ( String logicalNodeName)
        {
        	this.logicalNodeName = logicalNodeName;
        }
        
        public boolean isSecurityEnabled()
        {
        	return isSecurityEnabled;
        }

        public void setEnginePort(int enginePort)
        {
            this.enginePort = enginePort;
        }
        
        public int getEnginePort()
        {
            return enginePort;
        }
        
        /**
         * This method sets the start-time of the engine.
         * 
         * @param startTime Start-time
         */
        public void setStartTime( long startTime )
        {
            this.startTime = startTime;
        }

        /**
         * This method gets the start-time of the engine.
         * 
         * @return start-time
         */
        public long getStartTime()
        {
            return startTime;
        }

        /**
         * This method sets the up-time of the engine.
         * 
         * @param upTime up-time
         */
        public void setUpTime( long upTime )
        {
            this.upTime = upTime;
        }

        /**
         * This method gets the uptime of the engine.
         * 
         * @return up-time
         */
        public long getUpTime()
        {
            return upTime;
        }

        /**
         * This method sets the maximum memory size of the engine running in the
         * JVM.
         * 
         * @param maxMemorySize maximum memory size
         */
        public void setMaxMemorySize( int maxMemorySize )
        {
            this.maxMemorySize = maxMemorySize;
        }

        /**
         * This method gets the max memory size of the engine running in the JVM.
         * 
         * @return maximum memory size
         */
        public int getMaxMemorySize()
        {
            return maxMemorySize;
        }

        /**
         * This method sets the free memory size of the engine running in the
         * JVM.
         * 
         * @param freeMemorySize free memory size
         */
        public void setFreeMemorySize( int freeMemorySize )
        {
            this.freeMemorySize = freeMemorySize;
        }

        /**
         * This method gets the free memory size of the engine running in the
         * JVM.
         * 
         * @return free memory size
         */
        public int getFreeMemorySize()
        {
            return freeMemorySize;
        }

    }
