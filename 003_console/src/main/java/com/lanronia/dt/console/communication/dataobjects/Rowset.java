/*
 * Holds a table of string values stored column by column, with per-column metadata, and turns it
 * into console text or into an XML format with an inline DTD, and back. Columns come from the
 * constructor or addField, which keep columnInfo, colNames and the per-column value vectors in
 * step, and rows come from addRow or storeColumnValue. getRowCount and getColCount recompute the
 * counts from the stored columns, and the writers call them before reading the count fields.
 * addRowsetToDocument and getXMLString build and serialize a DOM with one MetaData and one Data
 * element per rowset, and XMLConverter rebuilds Rowset objects from that XML through SAX
 * callbacks.
 */
package com.lanronia.dt.console.communication.dataobjects;

import com.lanronia.dt.console.communication.common.MessageFormatter;
import com.lanronia.dt.console.communication.common.ParsingException;
import com.lanronia.dt.console.communication.common.ValidationException;
import com.lanronia.dt.console.communication.dataobjects.task.DTTaskAttachmentInfo;
import com.lanronia.dt.shared.objects.ColumnInfo;
import com.lanronia.dt.shared.util.xml.XMLException;
import com.lanronia.dt.shared.util.xml.XMLUtility;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.Reader;
import java.io.Serializable;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Hashtable;
import java.util.ResourceBundle;
import java.util.Vector;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class Rowset implements Serializable {

    /**
     * Loaded once per class load; checkDuplicateField and buildColumnInfoHashtable read the
     * DUPLICATE_COLUMN_NAME pattern from it.
     */
    private final static ResourceBundle messageBundle;

    static {
        messageBundle = ResourceBundle.getBundle("com.lanronia.dt.console.communication.i18n.CommunicationMessageBundle");
    }

    /**
     * Index i here describes the values in columns.get(i); addField and the constructor are the
     * only places that replace the array.
     */
    private ColumnInfo[] columnInfo;
    
    /**
     * Maps column name to its Integer index, so getColumnIndex avoids a linear scan; columns added
     * with a null name are never entered and cannot be found by name.
     */
    private final Hashtable colNames = new Hashtable();
    /**
     * Counts successful addRow calls, but getRowCount also raises it to the length of the longest
     * column, so it never decreases.
     */
    private int rowCount;
    private int colCount;
    /**
     * No method of this class assigns it, so it keeps the value it had at construction or
     * deserialization.
     */
    private boolean moreData;
    /**
     * Column-major storage: one Vector per column, each holding that column's values in row order,
     * so row r is the r-th element of every column vector.
     */
    private Vector columns; // Vector of Vectors of Strings
    /**
     * Transient because a reader on System.in cannot be serialized; getIn recreates it lazily,
     * including after deserialization.
     */
    private transient BufferedReader in;

    /**
     * Created on first use, so a Rowset that is never paged at the console never wraps System.in.
     */
    private BufferedReader getIn() {
        if (in == null) {
            in = new BufferedReader( new InputStreamReader( System.in ) );
        }
        return in;
    }

    
    //Default constructor
    public Rowset() {
    }

    /**
     * colInfo must be non-null; a duplicate name makes buildColumnInfoHashtable throw
     * IllegalArgumentException before any column vector is created.
     */
    public Rowset(ColumnInfo[] colInfo) {

        columnInfo = colInfo;
        buildColumnInfoHashtable();
        colCount = colInfo.length;
        columns = new Vector(colCount);

        // One empty vector per column, so addRow and storeColumnValue can append right away.
        for (int i = 0; i < colCount; i++) {
            Vector col = new Vector();
            columns.add(col);
        }
    }

    /**
     * Add a field into the field array in the Column Info objects.
     *
     * @param colInfo The colInfo to be added.
     */
    public void addField(ColumnInfo colInfo) {

        // The duplicate check runs before any state changes, so a rejected name leaves the rowset
        // untouched.
        String colName = colInfo.getColumnName();
        if (colName != null) {
            checkDuplicateField(colName);
        }

        ColumnInfo[] oldColInfo = columnInfo;
        
        // A rowset made by the default constructor has a null columnInfo, which is handled as zero
        // existing columns.
        int numCols = 0;
        if (oldColInfo != null) {
            numCols = oldColInfo.length;
        }
        
        //oldColInfo and columns list should be in sync.
        columnInfo = new ColumnInfo[numCols + 1];
        
        // Copies the old entries into an array one slot larger, e.g. 3 columns become 4 with the
        // new info at index 3.
        for (int i = 0; i < numCols; i++) {
            columnInfo[i] = oldColInfo[i];
        }
        
        colCount = numCols + 1;
        columnInfo[numCols] = colInfo;
        if (colName != null) {
            // The new column's index equals the old column count, matching its slot in columnInfo
            // and in columns.
            colNames.put(colName, new Integer(numCols));
        }
        Vector col = new Vector();
        
        // Add an empty vector to the column list so that
        // values can be stored before the first addRow.
        
        if (columns == null) {
            columns = new Vector();
        }
        
        // The new column starts empty even when other columns already hold rows; getRowCount then
        // still reports the longer columns, and the writers print NONE for the missing cells.
        columns.add(col);

    }

    /**
     * Add a row of values into the rows list in the specified Column Info objects.
     *
     * @param colValues String array of column values.
     */
    public void addRow(String[] colValues) {
        // A row whose length differs from colCount is dropped without any error, e.g. a 2-value
        // row on a 3-column rowset adds nothing and leaves rowCount unchanged.
        if (colValues.length != colCount) {
            return;
        }

        // Each value goes to the end of its own column vector, which keeps every column the same
        // length as long as only addRow is used.
        for (int i = 0; i < colCount; i++) {
            ((Vector) columns.elementAt(i)).add(colValues[i]);
        }

        rowCount++;
    }

    /**
     * Copies each ColumnInfo into a new RowsetMetadata in column order; columnInfo must be
     * non-null.
     */
    public RowsetMetadata getMetaData() {
        RowsetMetadata metaData = new RowsetMetadata();
        for (int i = 0; i < columnInfo.length; i++) {
            metaData.addColumn(columnInfo[i]);
        }
        return metaData;
    }

    public String toString() {
        String prefix = (this.getClass().getName())
                + "("
                + ", nrows=" + rowCount
                + ", ncols=" + colCount
                + ", moreData=" + moreData + ")";

        return prefix + "column Info" + toStringColInfo();
    }

    /**
     * Null is returned when there are no columns or the chosen column is empty; otherwise
     * Vector.get throws ArrayIndexOutOfBoundsException for a row index outside that column.
     */
    public String getValueAt(int colIndex, int rowIndex) {

        if (columns == null || columns.size() < 1) {
            return null;
        }
        Vector rowsData = (Vector) columns.get(colIndex);
        if (rowsData == null || rowsData.size() < 1) {
            return null;
        }
        return (String) rowsData.get(rowIndex);
    }

    /**
     * Returns values stored in a column
     *
     * @param col column index (zero-based)
     * @return value of column. Returns <code>null</code> if column index is
     * out of bounds.
     */
    public String[] getColumnValues(int col) {

        // Checked against colCount, which addField and getColCount keep equal to the number of
        // column vectors.
        if (col >= colCount || col < 0) {
            // index out of bounds
            return null;
        }

        Vector colValues = (Vector) columns.get(col);
        if (colValues == null) {
            // data is empty
            return null;
        }
        // Returns a new array, so changes to it do not reach the stored column.
        String[] values = new String[colValues.size()];
        colValues.toArray(values);
        return values;
    }

    /**
     * Stores a column value
     *
     * @param colIndex column index
     * @param value value to store
     * @return position of value in a column
     *
     */
    public int storeColumnValue(int colIndex, String value) {

        // Appends to a single column without touching the others or rowCount, so columns can have
        // different lengths until the rest are filled; getRowCount picks up the longest.
        Vector colValues = (Vector) columns.get(colIndex);
        if (colValues == null) {
            return -1;
        }
        colValues.add(value);
        // The new value's zero-based position, e.g. 2 when the column held two values before the
        // call.
        return colValues.size() - 1;
    }

    /**
     * Returns the index of the column with the given name.
     *
     * @param columnName Name of the column.
     * @return The column index or -1 if the columnName is not valid.
     */
    public int getColumnIndex(String columnName) {

        if (columnName != null) {

            Integer i = (Integer) colNames.get(columnName);

            if (i != null) {
                return i.intValue();
            }
        }

        return -1;
    }

    /**
     * Returns the name of the column with the given index.
     *
     * @param columnIndex The index of the column.
     * @return The column name or null if the columnIndex is not valid.
     */
    public String getColumnName(int columnIndex) {

        // Checks the range before indexing, so a bad index gives null instead of an exception.
        if (columnIndex >= 0 && columnIndex < colCount) {
            if (columnInfo[columnIndex] != null) {
                return columnInfo[columnIndex].getColumnName();
            }
        }

        return null;
    }

    /**
     * Returns true when moreData is false, which is its default.
     */
    public boolean isLastRowset() {

        return !moreData;
    }

    /**
     * Recomputes the count as the length of the longest column and stores it in rowCount, so
     * callers that read rowCount directly, such as addRowsetToDocument, must call this first.
     * Example: columns of sizes 3, 5 and 4 give 5.
     */
    public int getRowCount() {

        int i;
        Vector colVals;

        if (columns == null) {
            return 0;
        }

        // get the largest number of rows
        for (i = 0; i < columns.size(); i++) {
            colVals = ((Vector) columns.get(i));
            if (colVals != null) {
                if (colVals.size() > rowCount) {
                    rowCount = colVals.size();
                }
            }
        }

        return rowCount;
    }

    /**
     * colCount is reset from the number of column vectors, which addField and the constructor keep
     * equal to columnInfo.length.
     */
    public int getColCount() {

        if (columns == null) {
            return 0;
        }

        colCount = columns.size();

        return colCount;
    }

    // Concatenate the string forms of all column infos
    public String toStringColInfo() {
        // Assumes columnInfo is non-null and has no null entries, as after the constructor or
        // addField.
        String result = new String();

        for (int i = 0; i < columnInfo.length; i++) {
            result += columnInfo[i].toString();
        }
        return result;
    }

    // Write to a stream
    public int writeToStream(PrintStream out, String rowTerminator, String colTerminator, int chunk) {

        int i, j;
        // Local counts shadow the fields and are taken once, so rows or columns added while
        // printing are not shown; pauseAt is the zero-based index of the last row in the current
        // page.
        int rowCount = getRowCount(), colCount = getColCount(), pauseAt = chunk - 1;
        StringBuffer buf = null;

        out.println();
        printLine(out);

        // write out all the data
        for (i = 0; i < rowCount; i++) {
            buf = new StringBuffer();

            for (j = 0; j < colCount; j++) {
                Vector colVals = (Vector) columns.get(j);

                String data = null;

                try {
                    // A column shorter than the longest one yields NONE for its missing cells,
                    // while a stored null yields NULL, so the two cases can be told apart in the
                    // output.
                    data = (String) colVals.get(i);
                } catch (ArrayIndexOutOfBoundsException e) {
                    data = "NONE";
                }

                if (data != null) {
                    buf.append(data);
                } else {
                    buf.append("NULL");
                }


                // The terminator goes only between columns, with a space on each side, e.g. "a | b
                // | c" for colTerminator "|".
                if (j != colCount - 1) {
                    buf.append(" ").append(colTerminator).append(" ");
                }
            }

            buf.append(rowTerminator);
            out.print(buf.toString());

            printLine(out);
            int rowCnt = i + 1;
            out.flush();

            // Example with chunk 20 and 50 rows: pauses after rows 20 and 40; no pause after the
            // last row, so the prompt never shows with nothing left to print.
            if (chunk > 0 && i == pauseAt && i != rowCount - 1) {
                try {
                    out.println();
                    out.println("ROWS PRINTED   : " + rowCnt);
                    out.println("ROWS REMAINING : " + (rowCount - rowCnt));
                    out.println();
                    out.println("-- More --        ( enter q to quit )");
                    // Any line other than q or Q, including an empty one, shows the next page.
                    String ln = getIn().readLine();

                    if (ln.equalsIgnoreCase("Q")) {
                        break;
                    }
                    // Moves the next pause point forward by one page, e.g. from 19 to 39.
                    pauseAt += chunk;
                } catch (IOException e) {
                }
            }

        }
        out.println();
        return rowCount;
    }

    // Write to a stream
    public int writeToStream(PrintStream out, String rowTerminator, String colTerminator) {

        int j;
        int rowCount = getRowCount(), colCount = getColCount();
        StringBuffer buf = null;

        // write out all the data
        for (int i = 0; i < rowCount; i++) {
            buf = new StringBuffer();

            for (j = 0; j < colCount; j++) {
                Vector colVals = (Vector) columns.get(j);

                String data = null;

                try {
                    data = (String) colVals.get(i);
                } catch (ArrayIndexOutOfBoundsException e) {
                    data = "NONE";
                }

                if (data != null) {
                    buf.append(data);
                } else {
                    buf.append("NULL");
                }


                if (j != colCount - 1) {
                    buf.append(" ").append(colTerminator).append(" ");
                }
            }

            buf.append(rowTerminator);
            out.print(buf.toString());

        }

        return rowCount;
    }

    /**
     * Prints a rule of 80 dashes between header and rows.
     */
    void printLine(PrintStream out) {
        for (int i = 0; i < 80; i++) {
            out.print("-");
        }
        out.println();
    }

    // Export column information to a stream
    public void writeColumnInfoToStream(PrintStream out, String rowTerminator, String colTerminator, int chunk) {
        if (columnInfo == null) {
            return;
        }

        int j, spacelength = 0, pauseAt = chunk - 1;
        StringBuffer buf = null;

        out.println();
        printLine(out);

        out.println("Number of columns : " + columnInfo.length);
        out.println("No.         Name                         Data type ");
        printLine(out);

        for (j = 0; j < columnInfo.length; j++) {
            spacelength = 0;
            buf = new StringBuffer();
            String seq = j + 1 + "";

            // Pads the 1-based number to 4 characters, e.g. 7 gets 3 spaces; a number of 4 or more
            // digits gets one space.
            if (seq.length() < 4) {
                spacelength = 4 - seq.length();
            } else {
                spacelength = 1;
            }

            buf.append(seq);

            for (int t = 0; t < spacelength; t++) {
                buf.append(" ");
            }

            buf.append(columnInfo[j].getColumnName());
            // Pads names to 50 characters, e.g. a 10-character name gets 40 spaces; longer names
            // get one space, so the type column then shifts right.
            if (columnInfo[j].getColumnName().length() < 50) {
                spacelength = 50 - columnInfo[j].getColumnName().length();
            } else {
                spacelength = 1;
            }
            for (int t = 0; t < spacelength; t++) {
                buf.append(" ");
            }

            buf.append("  --  ").append(columnInfo[j].getType().toUpperCase());

            buf.append(rowTerminator);
            out.print(buf.toString());

            // Same paging rule as writeToStream, but with no counts shown, and q ends the whole
            // listing.
            if (chunk > 0 && j == pauseAt && j != columnInfo.length - 1) {
                try {
                    out.println("-- More --        ( enter q to quit )");
                    String ln = getIn().readLine();
                    if (ln.equalsIgnoreCase("Q")) {
                        return;
                    }
                    pauseAt += chunk;
                } catch (IOException e) {
                }
            }
        }
    }

    // Export column information to a stream
    public int writeColumnInfoToStream(PrintStream out, String rowTerminator, String colTerminator) {

        int j, recCount = 1;

        if (columnInfo == null) {
            return 0;
        }

        StringBuffer buf = new StringBuffer();

        for (j = 0; j < columnInfo.length; j++) {
            buf.append(columnInfo[j].getColumnName());
            buf.append(":").append(columnInfo[j].getType().toUpperCase());
            if (j < columnInfo.length - 1) {
                buf.append(colTerminator);
            }
        }
        buf.append(rowTerminator);
        out.print(buf.toString());

        return recCount;
    }

    /**
     * Returns column information of the metadata
     *
     * @return the column infos
     */
    public ColumnInfo[] getColumnInfo() {
        return columnInfo;
    }

    /**
     * Returns data for the row specified by rowIndex
     *
     * @param rowIndex index of the row whose data has to be returned
     * @return row's data
     */
    public String[] getRow(int rowIndex) {

        // getRowCount is called only for its side effect of refreshing rowCount; the row values
        // themselves come from getValueAt.
        if (rowIndex >= 0) {
            getRowCount();
        }

        // Uses the colCount field, which the constructor, addField and getColCount keep in step
        // with the number of columns.
        String[] rowArray = new String[colCount];
        for (int i = 0; i < colCount; i++) {
            rowArray[i] = this.getValueAt(i, rowIndex);
        }
        return rowArray;

    }

    /**
     * The message pattern's {0} placeholder is filled with the duplicate name.
     */
    private void checkDuplicateField(String colName) throws IllegalArgumentException {
        if (colNames.containsKey(colName)) {
            Object[] obj = new Object[1];
            obj[0] = colName;
            throw new IllegalArgumentException(MessageFormat.format(
                    messageBundle.getString("DUPLICATE_COLUMN_NAME"), obj));
        }
    }

    private void buildColumnInfoHashtable() throws IllegalArgumentException {

        // Cleared first so the map reflects only the current columnInfo array.
        colNames.clear();

        for (int i = 0; i < columnInfo.length; i++) {

            // The first occurrence wins the index, and a second one throws; names are compared as
            // Hashtable keys, so case matters.
            if (!colNames.containsKey(columnInfo[i].getColumnName())) {
                colNames.put(columnInfo[i].getColumnName(),
                        new Integer(i));
            } else {
                Object[] obj = new Object[1];
                obj[0] = columnInfo[i].getColumnName();
                throw new IllegalArgumentException(MessageFormat.format(
                        messageBundle.getString("DUPLICATE_COLUMN_NAME"), obj));
            }
        }
    }
    /**
     * Optional labels written as FromComponent and ToComponent attributes on the MetaData element
     * and restored by XMLConverter.
     */
    private String toComponent = null;
    private String fromComponent = null;

    /**
     * A null argument is ignored, so once set, a value cannot be cleared through this setter.
     */
    public void setToComponent(String output) {
        if (output != null) {
            toComponent = output;
        }
    }

    public void setFromComponent(String input) {
        if (input != null) {
            fromComponent = input;
        }
    }

    public String getFromComponent() {
        return fromComponent;
    }

    public String getToComponent() {
        return toComponent;
    }
    /**
     * Element and attribute names in the rowset XML
     */
    private static String ROWSET = "Rowset";
    private static String METADATA = "MetaData";
    private static String DATA = "Data";
    private static String NUMBER_OF_ROWSETS = "NumberOfRowsets";
    private static String COLUMNINFO = "ColumnInfo";
    private static String ROWSET_INDEX = "RowsetIndex";
    private static String NUMBER_OF_COLUMNS = "NumberOfColumns";
    private static String FROM_COMPONENT = "FromComponent";
    private static String TO_COMPONENT = "ToComponent";
    private static String ORDINAL_POSITION = "OrdinalPosition";
    private static String NAME = "Name";
    private static String TYPE = "Type";
    private static String PRECISION = "Precision";
    private static String SIZE = "Size";
    private static String SCALE = "Scale";
    private static String NUMBER_OF_ROWS = "NumberOfRows";
    private static String ROWS = "Rows";
    private static String COLUMN_DATA = "Cols";
    private static String VALUE = "Value";
    /**
     * Inline DTD placed in each document by insertDTD: a Rowset root holding MetaData elements of
     * ColumnInfo and Data elements of Rows, each row a list of Cols carrying a Value attribute.
     */
    public static String RowsetDTD =
            ("<!ELEMENT " + ROWSET + " (" + METADATA + "*," + DATA + "*)>" + "\n"
            + "<!ATTLIST " + ROWSET + "\n"
            + NUMBER_OF_ROWSETS + " CDATA #REQUIRED>" + "\n"
            + "<!ELEMENT " + METADATA + " (" + COLUMNINFO + ")*>" + "\n"
            + "<!ATTLIST " + METADATA + "\n"
            + ROWSET_INDEX + " CDATA #REQUIRED" + "\n"
            + NUMBER_OF_COLUMNS + " CDATA #REQUIRED" + "\n"
            + FROM_COMPONENT + " CDATA #IMPLIED" + "\n"
            + TO_COMPONENT + " CDATA #IMPLIED>" + "\n"
            + "<!ELEMENT " + COLUMNINFO + " EMPTY>" + "\n"
            + "<!ATTLIST " + COLUMNINFO + "\n"
            + ORDINAL_POSITION + " CDATA #REQUIRED" + "\n"
            + NAME + " CDATA #REQUIRED" + "\n"
            + TYPE + " CDATA #REQUIRED" + "\n"
            + PRECISION + " CDATA #IMPLIED" + "\n"
            + SCALE + " CDATA #IMPLIED" + "\n"
            + SIZE + " CDATA #IMPLIED>" + "\n"
            + "<!ELEMENT " + DATA + " (" + ROWS + ")*>" + "\n"
            + "<!ATTLIST " + DATA + "\n"
            + ROWSET_INDEX + " CDATA #REQUIRED" + "\n"
            + NUMBER_OF_ROWS + " CDATA #REQUIRED>" + "\n"
            + "<!ELEMENT " + ROWS + " (" + COLUMN_DATA + ")*>" + "\n"
            + "<!ELEMENT " + COLUMN_DATA + " EMPTY>" + "\n"
            + "<!ATTLIST " + COLUMN_DATA + "\n"
            + VALUE + " CDATA #REQUIRED>");

    /*
     * Get XML string from Document
     */
    public static String getXMLString(Document doc) {
        // Serializes the DOM with indentation and preserved white space into a string, then swaps
        // the serializer's XML declaration for one with the inline DTD.
        StringWriter writer = new StringWriter();
        OutputFormat of = new OutputFormat();

        // Keep UTF-8 if it is the platform encoding, otherwise use ISO-8859-1.
        String enc = System.getProperty("file.encoding");
        // For example, a platform encoding of Cp1252 leads to ISO-8859-1 being used here.
        enc = (enc != null && enc.equalsIgnoreCase("UTF-8")) ? enc : "ISO-8859-1";
        
        of.setEncoding(enc);
        of.setIndenting(true);
        of.setPreserveSpace(true);

        XMLSerializer xmlser = new XMLSerializer(writer, of);

        try {
            // An IOException leaves only what the writer received before the failure.
            xmlser.serialize(doc);

        } catch (IOException e) {
        }

        String xmlDoc = writer.toString();

        // insertDTD replaces the declaration written by the serializer, so the result always
        // declares ISO-8859-1.
        return insertDTD(xmlDoc, RowsetDTD, ROWSET);
    }

    /*
     * Convert Rowset to XML String
     */
    public static String getXMLString(Rowset rowset) throws Exception {

        Rowset rowsets[] = new Rowset[1];
        rowsets[0] = rowset;

        return getXMLString(rowsets);
    }

    /*
     * Convert Rowset to XML String
     */
    public static String getXMLString(Rowset[] rowset) throws Exception {

        // Starts from null so the first addRowsetToDocument call creates the document and root;
        // later calls append to it and raise the rowset count.
        Document doc = null;

        for (int i = 0; i < rowset.length; i++) {
            doc = addRowsetToDocument(doc, rowset[i]);
        }

        return getXMLString(doc);
    }

    /*
     * Wrap the Rowset XML in a task attachment
     */
    public static DTTaskAttachmentInfo getAsAttachment(Rowset rowset) throws Exception {

        Rowset rowsets[] = new Rowset[1];
        rowsets[0] = rowset;

        return getAsAttachment(rowsets);
    }

    /*
     * Wrap the Rowset XML in a task attachment
     */
    public static DTTaskAttachmentInfo getAsAttachment(Rowset[] rowset) throws Exception {

        // The XML comes from getXMLString, so the attachment content carries the inline DTD as
        // well.
        String attachment = null;

        attachment = getXMLString(rowset);

        DTTaskAttachmentInfo attachInfo = new DTTaskAttachmentInfo();
        attachInfo.setContent(attachment);
        // XMLConverter can rebuild the rowsets from content of this type.
        attachInfo.setAttachmentType("Rowset");

        return attachInfo;
    }

    /* 
     * Convert Rowset to Document
     */
    public static Document addRowsetToDocument(Document doc, Rowset rowset) throws Exception {

        // Creates the document and root on a null doc; otherwise reads NumberOfRowsets from the
        // root and uses it as the new rowset's index. Example: a root holding 1 rowset is raised
        // to 2 and the new MetaData and Data elements get RowsetIndex 1.
        Element rootElement = null;
        int i, j, num, index = 0;

        if (doc == null) {
            try {
                // The Xerces DOM class is loaded by name rather than through a factory.
                doc = (Document) Class.forName("org.apache.xerces.dom.DocumentImpl").newInstance();
            } catch (Exception e) {
            }

            doc.getXmlEncoding();

            rootElement = doc.createElement(ROWSET);
            rootElement.setAttribute(NUMBER_OF_ROWSETS, "1");
            index = 0;
            doc.appendChild(rootElement);
        } else {
            rootElement = doc.getDocumentElement();
            num = Integer.parseInt(rootElement.getAttribute(NUMBER_OF_ROWSETS));
            rootElement.setAttribute(NUMBER_OF_ROWSETS, String.valueOf(num + 1));
            index = num;
        }

        // Reads the colCount field directly, so it relies on the constructor or addField having
        // kept it current.
        int colCount = rowset.colCount;
        Element metadataElement = doc.createElement(METADATA);
        metadataElement.setAttribute(ROWSET_INDEX, String.valueOf(index));
        metadataElement.setAttribute(NUMBER_OF_COLUMNS, String.valueOf(colCount));
        
        if (rowset.getFromComponent() != null) {
            metadataElement.setAttribute(FROM_COMPONENT, rowset.getFromComponent());
        }
        
        if (rowset.getToComponent() != null) {
            metadataElement.setAttribute(TO_COMPONENT, rowset.getToComponent());
        }
        
        // The MetaData element is attached before its ColumnInfo children are added, and Data
        // right after it, so each rowset's pair is adjacent under the root.
        rootElement.appendChild(metadataElement);

        Element dataElement = doc.createElement(DATA);
        dataElement.setAttribute(ROWSET_INDEX, String.valueOf(index));
        // Besides writing the attribute, getRowCount refreshes rowset.rowCount, which the row loop
        // below reads directly.
        dataElement.setAttribute(NUMBER_OF_ROWS, String.valueOf(rowset.getRowCount()));

        rootElement.appendChild(dataElement);

        //export column info
        ColumnInfo[] columns = rowset.getColumnInfo();

        for (i = 0; i < columns.length; i++) {
            Element columnElement = doc.createElement(COLUMNINFO);
            columnElement.setAttribute(NAME, columns[i].getColumnName());
            // The position is zero-based, matching the index into columnInfo.
            columnElement.setAttribute(ORDINAL_POSITION, String.valueOf(i));
            columnElement.setAttribute(TYPE, columns[i].getType());
            columnElement.setAttribute(PRECISION, String.valueOf(columns[i].getPrecision()));
            columnElement.setAttribute(SCALE, String.valueOf(columns[i].getColumnScale()));
            columnElement.setAttribute(SIZE, String.valueOf(columns[i].getColumnSize()));

            metadataElement.appendChild(columnElement);
        }

        // export row data, one Value attribute per column
        for (i = 0; i < rowset.rowCount; i++) {

            Element rowElement = doc.createElement(ROWS);
            dataElement.appendChild(rowElement);

            // getRow returns null for cells in columns with no values.
            String[] dataValues = rowset.getRow(i);

            for (j = 0; j < colCount; j++) {
                Element colElement = doc.createElement(COLUMN_DATA);
                colElement.setAttribute(VALUE, dataValues[j]);
                rowElement.appendChild(colElement);
            }
        }

        return doc;
    }

    /*
     * Add DTD information to the XML document.
     */
    public static String insertDTD(String xmlDocument, String dtdInfo, String rootElement) {

        // -2 marks that no leading declaration was found, so nothing is deleted.
        int startIndex = -2;
        int endIndex = -2;
        if (xmlDocument.startsWith("<?")) {
            startIndex = 0;
            // Covers the declaration up to and including its closing "?>", e.g. the first 21
            // characters of "<?xml version="1.0"?>".
            endIndex = xmlDocument.indexOf("?>") + 2;
        }

        StringBuffer responseBuffer = new StringBuffer(xmlDocument);
        if (startIndex != -2 && endIndex != -2) {
            responseBuffer.delete(startIndex, endIndex);
        }

        StringBuffer dtd = new StringBuffer();
        dtd.append("<?xml version=\"1.0\" encoding=\"ISO-8859-1\"?>");
        dtd.append("<!DOCTYPE " + rootElement + " [ " + dtdInfo + "]>");
        // The new declaration and DOCTYPE go in front, so the DTD precedes the root element as XML
        // requires.
        responseBuffer.insert(0, dtd.toString());

        return responseBuffer.toString();
    }

    /*
     * Converts XML document to an array of Rowsets.
     */
    public static class XMLConverter extends DefaultHandler {
        /**
         * Allocated when the Rowset root element is read, with one empty Rowset per declared
         * rowset; the other handler fields carry state between callbacks.
         */
        Rowset[] rowset = null;
        StringBuffer pcData = null;
        int numRowset = 0;
        int curDataIndex = 0;
        int curMetaDataIndex = 0;
        String[] colValue = null;
        /**
         * Column count from the most recent MetaData element, used to size each row's value array.
         */
        int colCount = 0;
        int rowCount = 0;
        int colIndex = 0;

        // SAX parser callback object
        public void startElement(String uri, String name,
                String qName, Attributes attributes)
                throws SAXException {
            try {
                if (name.equals(ROWSET)) {
                    // Creates one empty Rowset per declared rowset, so MetaData and Data indexes
                    // must stay below NumberOfRowsets.
                    numRowset = Integer.parseInt(attributes.getValue(NUMBER_OF_ROWSETS));
                    rowset = new Rowset[numRowset];

                    for (int i = 0; i < numRowset; i++) {
                        rowset[i] = new Rowset();
                    }
                }

                if (name.equals(METADATA)) {
                    // Later ColumnInfo elements go to the rowset at this index.
                    curMetaDataIndex = Integer.parseInt(attributes.getValue(ROWSET_INDEX));
                    colCount = Integer.parseInt(attributes.getValue(NUMBER_OF_COLUMNS));
                    if (attributes.getValue(FROM_COMPONENT) != null) {
                    	rowset[curMetaDataIndex].setFromComponent(attributes.getValue(FROM_COMPONENT));
                    }
                    if (attributes.getValue(TO_COMPONENT) != null) {
                    	rowset[curMetaDataIndex].setToComponent(attributes.getValue(TO_COMPONENT));
                    }
                }

                if (name.equals(DATA)) {
                    // Rows are added to the rowset at this index when each Rows element ends; the
                    // declared row count is read but not used to size anything.
                    curDataIndex = Integer.parseInt(attributes.getValue(ROWSET_INDEX));
                    rowCount = Integer.parseInt(attributes.getValue(NUMBER_OF_ROWS));
                }

                if (name.equals(COLUMNINFO)) {
                    // Each ColumnInfo becomes a field via addField, so a duplicate name in the XML
                    // throws IllegalArgumentException out of the parse.
                    ColumnInfo colInfo = new ColumnInfo();

                    if (attributes.getValue(NAME) != null) {
                        colInfo.setColumnName(attributes.getValue(NAME));
                    }

                    if (attributes.getValue(TYPE) != null) {
                        colInfo.setColumnType(attributes.getValue(TYPE));
                    }

                    if (attributes.getValue(SIZE) != null) {
                        colInfo.setColumnSize(Integer.parseInt(attributes.getValue(SIZE)));
                    }

                    if (attributes.getValue(PRECISION) != null) {
                        colInfo.setPrecision(Integer.parseInt(attributes.getValue(PRECISION)));
                    }

                    if (attributes.getValue(SCALE) != null) {
                        colInfo.setColumnScale(Integer.parseInt(attributes.getValue(SCALE)));
                    }

                    rowset[curMetaDataIndex].addField(colInfo);
                }

                if (name.equals(ROWS)) {
                    // A new array for each row, filled in by the following Cols elements.
                    colValue = new String[colCount];
                    colIndex = 0;
                }

                if (name.equals(COLUMN_DATA)) {
                    if (attributes.getValue(VALUE) != null) {
                        // An empty Value is left as null, so after a round trip an empty string
                        // and a missing value both read back as null.
                        if (attributes.getValue(VALUE).length() > 0) {
                            colValue[colIndex] = attributes.getValue(VALUE);
                        }
                    }
                    // The index moves forward even when no value is stored, so later values stay
                    // in their own columns.
                    colIndex++;
                }
            } catch (NumberFormatException ne) {
                System.out.println(ne.getMessage());
                throw new SAXException(ne);
            }
        }
        // SAX parser callback object - end

        // SAX parser callback object
        public void endElement(String namespaceURI,
                String name,
                String qName)
                throws SAXException {

            // Appends the collected row; addRow drops it if its length does not match the rowset's
            // column count.
            if (name.equals(ROWS)) {
                rowset[curDataIndex].addRow(colValue);
            }
        }
        // SAX parser callback object - end

        // SAX parser callback object
        public void characters(char[] ch,
                int start,
                int length)
                throws SAXException {

            // Appends only when pcData has been allocated.
            if (pcData != null) {
                pcData.append(ch, start, length);
            }
        }
        // SAX parser callback object - end

        /*
         * parse document in XML format
         *
         */
        public Rowset[] parseXML(String dataXML) throws ParsingException, ValidationException {

            XMLReader cmdReader = null;
            InputSource inputXML = null;

            boolean isValid = true;
            boolean isError = false;
            StringBuffer errorBuffer = new StringBuffer();

            try {
                cmdReader = XMLUtility.getSAXParser(true);
            } catch (XMLException xe) {
                isError = true;
                errorBuffer.append(xe.getMessage());
            }

            cmdReader.setContentHandler(this);

            // the DTD is inline, so external entities are never needed
            try {
                // Turns off external entity resolution; a parser that rejects these features is
                // used unchanged.
                cmdReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                cmdReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            } catch (SAXException fe) {
            }

            Reader data = new StringReader(dataXML);

            try {
                inputXML = new InputSource(data);
            } catch (Exception ie) {
                isError = true;
                errorBuffer.append(ie.getMessage());
            }

            try {
                cmdReader.parse(inputXML);

            } catch (IOException ioe) {
                isError = true;
                errorBuffer.append(ioe.getMessage());
            } catch (SAXException se) {
                isError = true;
                isValid = false;
                errorBuffer.append(se.getMessage());
            }

            if (isError) {
                throw new ParsingException(MessageFormatter.getMessage("ERROR_IN_PARSING_IMPORT_DATA"), 
                        errorBuffer.toString());
            }

            if (!isValid) {
                throw new ValidationException(MessageFormatter.getMessage("ERROR_IN_VALIDATING_IMPORT_DATA"),
                        errorBuffer.toString());
            }

            // Null when the document had no Rowset root element.
            return rowset;
        }
    }
}
