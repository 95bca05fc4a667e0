package com.lanronia.dt.console.communication.dataobjects.email;

import com.lanronia.dt.console.communication.util.Util;

import java.util.ArrayList;
import java.util.BitSet;

/**
 * SummaryAttachment contains the parameters required to attach 
 * the Summary, Detailed and History reports.
 */

public class SummaryAttachment {

	/**
	 * Report ids are used directly as bit indexes; bit 0 is never listed.
	 */
	private BitSet reports = new BitSet();
	
	public static final int SUMMARY_REPORT = 1;
	public static final int DETAILED_REPORT = 2;
	public static final int HISTORY_REPORT = 3;
	
	/**
	 * Max No of Reports Supporetd
	 */
	public static final int MAX_SUPPORTED_REPORT = HISTORY_REPORT;
	
	/**
	 * Atach the report
	 */
	public void attachReport(int reportId){
		this.reports.set(reportId);
	}
	/**
	 * UnAtach the report, 
	 */
	public void unAttachReport(int reportId){
		this.reports.clear(reportId);
	}

	/**
	 * Gets the Reports, that needs to be Attched
	 * Reurns array of int's for the reports, that needs to be attached
	 */
	public int[] getAttachedReports(){
		ArrayList list = new ArrayList();
		// Only ids 1 to MAX_SUPPORTED_REPORT are returned, in ascending order. Raising the maximum
		// also needs a matching case in getAttachedReportsAsString.
		for(int i=1;i<=MAX_SUPPORTED_REPORT;i++){
			if(this.reports.get(i))
				list.add(new Integer(i));
		}
		return Util.getIntArray(list);
	
	}
	
	private String getAttachedReportsAsString(){
		int[] val = getAttachedReports();
		// With nothing attached this prints "ALL". For example, reports 1 and 3 give
		// "[SummaryReport, HistoryReport]".
		if(val.length < 1)
			return "ALL";
		StringBuffer buffer = new StringBuffer();
		buffer.append("[");
		for(int i=0;i<val.length;i++){
			switch(val[i]){
				case SUMMARY_REPORT :
					buffer.append("SummaryReport");
					break;
				case DETAILED_REPORT :
					buffer.append("DetailedReport");
					break;
				case HISTORY_REPORT :
					buffer.append("HistoryReport");
					break;
			}
			if(i!=(val.length-1))
				buffer.append(", ");
		}
		buffer.append("]");
		return buffer.toString();
	}
	
	
	public boolean isReportAttached(int reportId){
		return this.reports.get(reportId);
	}
	
	public String toString(){
		String text = "\nAttach Reports          :"+getAttachedReportsAsString();
		return text;
	}
}
