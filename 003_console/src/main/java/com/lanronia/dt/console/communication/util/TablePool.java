/*
 * Collects tables and prints them after combining those whose column lists match by name and
 * order, so rows from several tables with one layout appear under one header. Merging copies rows
 * into the earliest matching table in the pool, which changes that table.
 */
package com.lanronia.dt.console.communication.util;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TablePool {

	List tableList = new ArrayList();
	private static PrintWriter writer = null; 
	public void addTable(Table table) {
		tableList.add(table);
	}
	
	public List getMergedTables() {
		List mergeTableList = new ArrayList();
		for(int i=0; i < tableList.size(); i++) {
			Table localTable = (Table) tableList.get(i);
			boolean merged = false;
			for(int j=0; j < mergeTableList.size(); j++) {
				Table mergeTable	= (Table) mergeTableList.get(j);
			 	// merge succeeds only when the column metadata lists are equal in order; e.g.
			 	// A(x,y), B(z), C(x,y) yields [A with C's rows appended, B].
			 	merged = mergeTable.merge(localTable);
				if(merged)
					break;
			}
			// No earlier group had the same columns, so this table starts a new group.
			if(!merged)
				mergeTableList.add(localTable);
		}
		return mergeTableList;
	}
	public void printTables() {
		List mergeTableList = getMergedTables();
		for (Iterator iterator = mergeTableList.iterator(); iterator.hasNext();) {
			Table element = (Table) iterator.next();
			element.printTable();
		}
	}


	/**
	 * @param writer
	 */
	public void printTables(PrintWriter writer) {
		List mergeTableList = getMergedTables();
		for (Iterator iterator = mergeTableList.iterator(); iterator.hasNext();) {
			Table element = (Table) iterator.next();
			element.printTable(writer);
		}		
	}
	
	/**
	 * Each merged table applies the console's filter, which removes non-matching rows and columns
	 * from that table before printing.
	 */
	public void printTables(PrintWriter writer, CmdLineConsole cmdLineConsole) {
		List mergeTableList = getMergedTables();
		for (Iterator iterator = mergeTableList.iterator(); iterator.hasNext();) {
			Table element = (Table) iterator.next();
			element.printTable(writer, cmdLineConsole);
		}
		
	}
	
	


}
