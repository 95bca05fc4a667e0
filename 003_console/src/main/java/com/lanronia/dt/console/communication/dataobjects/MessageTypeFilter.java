package com.lanronia.dt.console.communication.dataobjects;

import java.io.Serializable;

/**
 * Serializable set of on/off switches that choose which message types to include. Each switch can
 * be set through its own enable method, through enable with a numeric code from the constants, or
 * together with the others in the five-flag constructor. By default critical, error, warning and
 * info are on, while tip and task progress are off.
 */
public class MessageTypeFilter  implements Serializable 
{
    /**
     * Codes accepted by enable(int type, boolean state).
     */
    public static final int CRITICAL = 0;
    public static final int ERROR = 1;
    public static final int WARNING = 2;
    public static final int INFO = 3;
    public static final int TIP = 4;
    public static final int TASK_PROGRESS = 5;
    
    
	public void enableCritical( boolean state)
	{
		this.critical = state;
	}
	public boolean isCritical()
	{
		return critical;
	}

	public void enableError( boolean state)
	{
		this.error = state;
	}
	public boolean isError()
	{
		return error;
	}

	public void enableWarning( boolean state)
	{
		this.warning = state;
	}
	public boolean isWarning()
	{
		return warning;
	}

	public void enableInfo( boolean state)
	{
		this.info = state;
	}
	public boolean isInfo()
	{
		return info;
	}
	
	public void enableTip( boolean state)
	{
		this.tip = state;
	}
	public boolean isTip()
	{
		return tip;
	}
	
	public void enable(int type  ,boolean state)
	{
		// Codes 0 to 3 set only their matching flag; a code outside 0 to 5 changes nothing.
		switch ( type )
        {
            case CRITICAL:  critical = state;
                            break;
                            
            case ERROR: error = state;
                        break;
                        
            case WARNING: warning = state;
                          break;
			
            case INFO: info = state;
                       break;
			
            case TIP: tip = state;

            case TASK_PROGRESS: task_progress = state;
        	                    break;
                                
            default:break;
        }
	
	}
	
	/**
	 * Task progress keeps its default of false here.
	 */
	public MessageTypeFilter( boolean critical, boolean error, boolean warning,boolean info, boolean tip)
	{
		this.critical = critical;
		this.error = error;
		this.warning = warning;
		this.info = info;
		this.tip = tip;
	}


	public MessageTypeFilter()
	{
	
	}
	
	private boolean critical = true;
	private boolean error = true;
	private boolean warning = true;
	private boolean info = true;
	private boolean tip = false;
    private boolean task_progress = false;
}
