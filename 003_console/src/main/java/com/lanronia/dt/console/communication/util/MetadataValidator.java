/*
 * Compares column metadata arrays by searching for each column in another array under a filter
 * that chooses which properties must agree. By default the filter requires equal names, compared
 * case-sensitively, and equal data types. validateMetadata applies this to check a component's
 * output columns against those each predecessor sends to a target component.
 */
package com.lanronia.dt.console.communication.util;

import com.lanronia.dt.console.communication.dataobjects.task.ComponentInfo;
import com.lanronia.dt.shared.objects.ColumnInfo;

import java.util.List;

public class MetadataValidator {

    public static class MetadataSearchFilter {
        boolean ignoreColumnNameCase = false;
        boolean matchColumnName = true;
        boolean matchColumnType = true;
        boolean matchColumnSize = false;
        boolean matchColumnScale = false;
        boolean matchOrdinalPosition = false;
        
        /**
         * Each enabled check is ANDed into the result; a disabled name check starts from true, so
         * with every flag off any two columns match.
         */
        boolean matches(ColumnInfo source, ColumnInfo check) {
            boolean flag = false;
            flag = matchColumnName ? compareColumnNames(source.getColumnName(), check.getColumnName()) : true;
            flag = matchColumnType ? (flag && source.getColumnDataType() == check.getColumnDataType()) : flag;
            flag = matchColumnSize ? (flag && source.getColumnSize() == check.getColumnSize()) : flag;
            flag = matchColumnScale ? (flag && source.getColumnScale() == check.getColumnScale()) : flag;
            flag = matchOrdinalPosition ? (flag && source.getOrdinalPosition() == check.getOrdinalPosition()) : flag;
            return flag;
        }
        
        boolean matches(ColumnInfo source, String check) {
            return compareColumnNames(source.getColumnName(), check);
        }
        
        private boolean compareColumnNames(String columnName1, String columnName2) {
            return ignoreColumnNameCase ? (columnName1.equalsIgnoreCase(columnName2)) : (columnName1.equals(columnName2));
        }
    }

    public static boolean isMetadataSimilar(ColumnInfo[] colInfo1, ColumnInfo[] colInfo2) {
        return isMetadataSimilar(colInfo1, colInfo2, null);
    }
    
    /**
     * Checks lengths first, then that every column of the second array matches some column of the
     * first. Order is ignored and one column may satisfy several searches, so [A, B] against [A,
     * A] is true while [A, A] against [A, B] is false.
     */
    public static boolean isMetadataSimilar(ColumnInfo[] colInfo1, ColumnInfo[] colInfo2, MetadataSearchFilter filter) {
        if (colInfo1 == null ||  colInfo2 == null || (colInfo1.length != colInfo2.length))
            return false;

        if (filter == null) {
            filter = new MetadataSearchFilter();
        }

        boolean status = true;

        for (int i = 0; i < colInfo2.length; i++) {
            if (!containsColumn(colInfo1, colInfo2[i], filter)) {
                status = false;
                break;
            }
        }

        return status;
    }
    
    public static boolean containsColumn(ColumnInfo[] colInfos, ColumnInfo searchColumn) {
        return containsColumn(colInfos, searchColumn, null);
    }
    
    /**
     * Unlike isMetadataSimilar, null inputs throw IllegalArgumentException instead of returning
     * false.
     */
    public static boolean containsColumn(ColumnInfo[] colInfos, ColumnInfo searchColumn, MetadataSearchFilter filter) {
        if (colInfos == null || searchColumn == null) {
            throw new IllegalArgumentException();
        }
        
        if (filter == null) {
            filter = new MetadataSearchFilter();
        }
        
        for (int i = 0; i < colInfos.length; i++) {
            if (filter.matches(colInfos[i], searchColumn)) {
                return true;
            }
        }
        
        return false;
    }

    /**
     * Compares names only, case-sensitively; other column properties are not looked at.
     */
    public static boolean containsColumn(ColumnInfo[] colInfos, String searchColumn) {
        if (colInfos == null || searchColumn == null) {
            throw new IllegalArgumentException();
        }
        
        MetadataSearchFilter filter = new MetadataSearchFilter();
        filter.ignoreColumnNameCase = false;
        for (int i = 0; i < colInfos.length; i++) {
            if (filter.matches(colInfos[i], searchColumn)) {
                return true;
            }
        }
        
        return false;
    }
    
    /**
     * A null list throws NullPointerException from toArray before the array overload's argument
     * check is reached.
     */
    public static boolean containsColumn(List<ColumnInfo> colInfos, String searchColumn) {
        return containsColumn(colInfos.toArray(new ColumnInfo[0]), searchColumn);
    }

    /**
     * Missing components count as valid. Each previous component's OUT columns toward the target
     * must match the checking component's OUT columns; the first mismatch, or a null column array,
     * gives false.
     */
    public static boolean validateMetadata(ComponentInfo targetComp, ComponentInfo checkComponent) {
        if (targetComp == null || checkComponent == null) {
            return true;
        }
        boolean status = true;
        ComponentInfo[] prevComps = targetComp.getPreviousComponents();
        ColumnInfo[] newColumnInfo = checkComponent.getColumnInfo("OUT");
        if (prevComps != null) {
            for (int i = 0; i < prevComps.length; i++) {
                ColumnInfo[] outputColumns = prevComps[i].getColumnInfo("OUT", targetComp.getComponentName());
                if (!isMetadataSimilar(newColumnInfo, outputColumns)) {
                    status = false;
                    break;
                }
            }
        }
        return status;
    }
}
