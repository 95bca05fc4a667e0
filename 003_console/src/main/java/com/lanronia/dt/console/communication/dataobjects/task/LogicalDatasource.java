package com.lanronia.dt.console.communication.dataobjects.task;

import com.lanronia.dt.shared.objects.ColumnInfo;
import com.lanronia.dt.shared.util.GeneralUtil;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class LogicalDatasource implements Cloneable {
  /**
   * Shared by all instances and incremented once per construction, so two instances made within
   * the same millisecond still get different tags.
   */
  private static long idTag = 0;

  private String uniqueComponentTag;

  private String keyTag;

  private java.lang.String datasourceName;

  private java.util.List<ColumnInfo> colInfos = new ArrayList<ColumnInfo>();

  private java.util.Properties props;

  // This is the Tag of the Datasource Component on design surface
  private String datasourceKeyTag = null;

  public LogicalDatasource(java.lang.String dataSource, String dsKeyTag) {
    this.datasourceName = dataSource;
    initComponentInfo();
    this.datasourceKeyTag = dsKeyTag;
  }

  /**
   * This method returns the key tag of the datasource component in the design surface
   * @return String - key tag.
   */
  public String getDSKeyTag() {
    return this.datasourceKeyTag;
  }

  /**
   * This method sets a unique id for the component and uses it as key tag
   */
  private void initComponentInfo() {
    // Millisecond time followed directly by the counter, with no separator: time 1000 and counter
    // 12 give "100012". keyTag starts out equal to this tag.
    this.uniqueComponentTag = String.valueOf(System.currentTimeMillis()) + String.valueOf(idTag++);
    this.keyTag = this.uniqueComponentTag;
  }

  /**
   * Returns the column infos as an array.
   * @return Returns the colInfos.
   */
  public ColumnInfo[] getColumnInfo() {
    // Returns a new array; changing it does not change the stored list.
    return colInfos.toArray(new ColumnInfo[0]);
  }

  /**
   * Adds the columninfo to logical datasource
   * @param column
   */
  public void addColumnInfo(ColumnInfo column) {
    this.colInfos.add(column);
  }

  /**
   * Clears all the column info.
   */
  public void clearAllColumnInfo() {
    this.colInfos.clear();
  }

  /**
   * @return Returns the datasourceName.
   */
  public java.lang.String getDataSourceName() {
    return datasourceName;
  }

  /**
   * @param dataSource The datasourceName to set.
   */
  public void setDataSourceName(java.lang.String dataSource) {
    this.datasourceName = dataSource;
  }

  /**
   * Returns text representation of this datasource info.
   */
  public String toString() {
    StringWriter sw = new StringWriter();
    PrintWriter pw = new PrintWriter(sw);
    pw.println("Datasource Details");
    pw.println("------------");
    pw.println();
    for (int i = 0; i < colInfos.size(); i++) {
      ColumnInfo columnInfo = colInfos.get(i);
      if (columnInfo != null) {
        pw.println();
        pw.print(columnInfo.toString());
      }
    }
    return sw.toString();
  }

  /**
   * @return Returns the props.
   */
  public java.util.Properties getProperties() {
    return props;
  }

  /**
   * @param pr The props to set.
   */
  public void setProperties(java.util.Properties pr) {
    this.props = pr;
  }

  /**
   * Deep clone of the object
   */
  public Object clone() {
    LogicalDatasource copy = null;
    // The constructor generates a fresh unique tag and advances idTag; only keyTag is then copied
    // over, so the copy shares the original's key tag but not its unique tag.
    copy = new LogicalDatasource(datasourceName, this.getDSKeyTag());
    copy.keyTag = this.keyTag;
    copy.clearAllColumnInfo();
    for (int i = 0; i < this.colInfos.size(); i++) {
      // Columns are cloned one by one so edits to the copy's columns leave the original untouched.
      copy.addColumnInfo((ColumnInfo) this.colInfos.get(i).clone());
    }
    // Gives the copy its own property table, so adding or removing entries on one side does not
    // affect the other.
    copy.setProperties(this.props != null ? (java.util.Properties) this.props.clone() : null);
    return copy;
  }

  /**
   * @return keyTag
   */
  public String getKeyTag() {
    return keyTag;
  }

  /**
   * 
   * {@inheritDoc}
   */
  public boolean equals(Object lgObj) {
    // Tags are not compared, so a clone equals its original. Columns must match pairwise in the
    // same order.
    if (!(lgObj instanceof LogicalDatasource)) return false;

    LogicalDatasource lg = (LogicalDatasource) lgObj;
    if (!this.datasourceName.equals(lg.getDataSourceName())) return false;
    if (!GeneralUtil.compareProperties(this.props, lg.getProperties())) return false;

    ColumnInfo[] thisCols = getColumnInfo();
    ColumnInfo[] otherCols = lg.getColumnInfo();

    if (thisCols.length != otherCols.length) return false;
    for (int i = 0; i < thisCols.length; i++) {
      if (!thisCols[i].equals(otherCols[i])) return false;
    }
    return true;
  }

  /**
   * 
   * {@inheritDoc}
   */
  public int hashCode() {
    // Uses only the name and the column count, both of which equal objects share, so it stays
    // consistent with equals.
    int result = datasourceName != null ? datasourceName.hashCode() : 0;
    return 31 * result + colInfos.size();
  }
}
