/*
 * Gathers the settings for previewing a generated SQL query and writes them into a W3C DOM tree.
 * Callers set the string fields and a TargetMetaData that holds Column entries. They then call
 * getQueryGenerationElement with the Document the element will belong to, and each nested object
 * writes its own sub-element into that same Document. The inner classes are non-static, so Column
 * and TargetMetaData instances are created through an instance of this class, for example
 * outer.new Column().
 */
package com.lanronia.dt.console.communication.dataobjects;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class SQLQueryPreviewRequestObject {

    /**
     * Owns the list of target columns and writes them as a TargetMetaData element with one Column
     * child per entry.
     */
    public class TargetMetaData {

        private List columnList = new ArrayList();

        /**
         * Stores the caller's list itself, so later addColumn calls add to that same list.
         */
        public void setColumnList(List columnList) {
            this.columnList = columnList;
        }

        public List getColumnList() {
            return columnList;
        }

        public void addColumn(Column column) {
            columnList.add(column);
        }

        /**
         * Needs the same Document that holds the parent element, because DOM nodes can only be
         * appended within the Document that created them.
         */
        public Element getTargetMetaDataElement(Document doc) {

            Element targetMetaData = doc.createElement("TargetMetaData");

            List columnList = this.getColumnList();

            // Walks the list from last to first, so children come out in reverse order: columns A,
            // B, C become Column elements C, B, A.
            int i = columnList.size();

            while (--i >= 0) {
                // The list is raw, so each entry must be a Column, or this cast throws
                // ClassCastException.
                Column column = (Column) columnList.get(i);

                targetMetaData.appendChild(column.getColumnElement(doc));

            }

            return targetMetaData;
        }
    }

    /**
     * Describes one target column, holding every property as a string, numeric ones such as
     * precision and length included.
     */
    public class Column {

        private String nullable = null;
        private String precision = null;
        private String identity = null;
        private String scale = null;
        private String length = null;
        private String columnName = null;
        private String columnType = null;


        public void setNullable(String nullable) {
            this.nullable = nullable;
        }

        public String getNullable() {
            return nullable;
        }

        public void setPrecision(String precision) {
            this.precision = precision;
        }

        public String getPrecision() {
            return precision;
        }

        public void setIdentity(String identity) {
            this.identity = identity;
        }

        public String getIdentity() {
            return identity;
        }

        public void setScale(String scale) {
            this.scale = scale;
        }

        public String getScale() {
            return scale;
        }

        public void setLength(String length) {
            this.length = length;
        }

        public String getLength() {
            return length;
        }

        public void setColumnName(String columnName) {
            this.columnName = columnName;
        }

        public String getColumnName() {
            return columnName;
        }

        public void setColumnType(String columnType) {
            this.columnType = columnType;
        }

        public String getColumnType() {
            return columnType;
        }


        /**
         * Writes all seven properties as attributes on every Column element, taking each value
         * from its getter as stored.
         */
        public Element getColumnElement(Document doc) {

            Element column = doc.createElement("Column");

            column.setAttribute("Nullable", this.getNullable());

            column.setAttribute("Precision", this.getPrecision());

            column.setAttribute("Identity", this.getIdentity());

            column.setAttribute("Scale", this.getScale());

            column.setAttribute("Length", this.getLength());

            column.setAttribute("ColumnName", this.getColumnName());

            column.setAttribute("ColumnType", this.getColumnType());

            return column;
        }
    }

    /**
     * Each string field below becomes one child element of QueryGeneration. Their order in the
     * output is fixed by getQueryGenerationElement, not by this declaration order.
     */
    private String dataSource = null;
    private String owner = null;
    private String dataTypeMap = null;
    private String targetDatabase = null;
    private String writerMode = null;

    private TargetMetaData targetMetaData = null;
    private String userScript = null;
    private String targetTable = null;
    private String mapColumns = null;
    private String condition = null;
    private String updateColumns = null;
    private String columnSpecifier = null;
    /**
     * Written only as the presence or absence of an empty InsertIdentity element.
     */
    private boolean insertIdentity = false;

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public String getDataSource() {
        return dataSource;

    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getOwner() {
        return owner;

    }

    public void setDataTypeMap(String dataTypeMap) {
        this.dataTypeMap = dataTypeMap;
    }

    public String getDataTypeMap() {
        return dataTypeMap;

    }

    public void setTargetDatabase(String targetDatabase) {
        this.targetDatabase = targetDatabase;
    }

    public String getTargetDatabase() {
        return targetDatabase;

    }

    public void setWriterMode(String writerMode) {
        this.writerMode = writerMode;
    }

    public String getWriterMode() {
        return writerMode;

    }

    public void setTargetMetaData(TargetMetaData targetMetaData) {
        this.targetMetaData = targetMetaData;
    }

    public TargetMetaData getTargetMetaData() {
        return targetMetaData;

    }

    public void setUserScript(String userScript) {
        this.userScript = userScript;
    }

    public String getUserScript() {
        return userScript;

    }

    public void setTargetTable(String targetTable) {
        this.targetTable = targetTable;
    }

    public String getTargetTable() {
        return targetTable;

    }

    public void setMapColumns(String mapColumns) {
        this.mapColumns = mapColumns;
    }

    public String getMapColumns() {
        return mapColumns;

    }

    public void setCondition(String condition) {
        this.condition = condition;
    }

    public String getCondition() {
        return condition;

    }

    public void setUpdateColumns(String updateColumns) {
        this.updateColumns = updateColumns;
    }

    public String getUpdateColumns() {
        return updateColumns;

    }

    public void setColumnSpecifier(String columnSpecifier) {
        this.columnSpecifier = columnSpecifier;
    }

    public String getColumnSpecifier() {
        return columnSpecifier;

    }

    public void setInsertIdentity(boolean insertIdentity) {
        this.insertIdentity = insertIdentity;
    }

    public boolean getInsertIdentity() {
        return insertIdentity;

    }

    /**
     * Children are added in this order: DataSource, TargetDatabase, Owner, TargetTable,
     * MapColumns, UpdateColumns, Condition, ColumnSpecifier, InsertIdentity when set, DataTypeMap,
     * TargetMetaData, WriterMode, UserScript. The returned element is not attached, so the caller
     * appends it where needed.
     */
    public Element getQueryGenerationElement(Document doc) {

        Element queryGeneration = doc.createElement("QueryGeneration");

        queryGeneration.appendChild(this.getTextNode(doc, "DataSource",
                this.getDataSource()));

        queryGeneration.appendChild(this.getTextNode(doc, "TargetDatabase",
                this.getTargetDatabase()));

        queryGeneration.appendChild(this.getTextNode(doc, "Owner",
                this.getOwner()));

        queryGeneration.appendChild(this.getTextNode(doc, "TargetTable",
                this.getTargetTable()));

        queryGeneration.appendChild(this.getTextNode(doc, "MapColumns",
                this.getMapColumns()));

        queryGeneration.appendChild(this.getTextNode(doc, "UpdateColumns",
                this.getUpdateColumns()));

        queryGeneration.appendChild(this.getTextNode(doc, "Condition",
                this.getCondition()));

        queryGeneration.appendChild(this.getTextNode(doc, "ColumnSpecifier",
                this.getColumnSpecifier()));

        // The flag is marked by an empty element with no text or attribute. When the flag is
        // false, nothing is written at all rather than a false value.
        if (insertIdentity) {

            queryGeneration.appendChild(doc.createElement("InsertIdentity"));
        }

        queryGeneration.appendChild(this.getTextNode(doc, "DataTypeMap",
                this.getDataTypeMap()));

        // targetMetaData is dereferenced here, so setTargetMetaData must be called before this
        // method.
        queryGeneration.appendChild(targetMetaData.getTargetMetaDataElement(doc));

        queryGeneration.appendChild(this.getTextNode(doc,
                "WriterMode", this.getWriterMode()));

        queryGeneration.appendChild(this.getTextNode(doc, "UserScript",
                this.getUserScript()));

        return queryGeneration;

    }

    /**
     * Wraps the value in a text node inside a new element named nodeName and returns that element
     * unattached.
     */
    private Element getTextNode(Document doc, String nodeName, String value) {

        Element textElement = doc.createElement(nodeName);

        textElement.appendChild(doc.createTextNode(value));

        return textElement;
    }
}
