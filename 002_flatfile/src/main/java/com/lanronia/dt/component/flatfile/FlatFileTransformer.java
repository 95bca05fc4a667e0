/*
 * Reads a delimited or fixed-width flat file into chunks of DTRowset, or writes incoming DTRowsets
 * to such a file, depending on a state of 0 (reader) or 1 (writer). Configuration arrives through
 * setProperties or setProperty. These parse the file location, terminators, chunk size and writer
 * mode into fields, and build two Properties sets: column-info properties that describe the
 * reader's schema, and column-format properties handed to the RowsetBuilder or the stream writer.
 * prepare must run after the properties are set: it opens the local file, downloads a remote
 * http/ftp file into a temp subfolder for reading, or opens an FTP output stream for writing. read
 * and write each create their builder or writer on the first call, guarded by the shared
 * executedOnce flag, and close releases every stream and removes the reader's temporary files.
 */
package com.lanronia.dt.component.flatfile;

import com.lanronia.dt.common.CharsetSupporter;
import com.lanronia.dt.common.ColumnInfo;
import com.lanronia.dt.common.DTComponent;
import com.lanronia.dt.common.DTComponentException;
import com.lanronia.dt.common.DTFtpClient;
import com.lanronia.dt.common.DTRowset;
import com.lanronia.dt.common.DTRowsetMetaData;
import com.lanronia.dt.common.DTRowsetWriter;
import com.lanronia.dt.common.DataFormatter;
import com.lanronia.dt.common.DelimitedStreamWriter;
import com.lanronia.dt.common.ExecModes;
import com.lanronia.dt.common.FixedLengthStreamWriter;
import com.lanronia.dt.common.RowsetBuilder;
import com.lanronia.dt.common.SchemaReader;
import com.lanronia.dt.logging.AgentLogRecord;
import com.lanronia.dt.logging.Logger;
import com.lanronia.dt.logging.MessageLogRecord;
import com.lanronia.dt.profiler.TaskAutoTuner;
import com.lanronia.dt.repository.RepositoryException;
import com.lanronia.dt.repository.RepositoryManager;
import com.lanronia.dt.util.ErrorLogHelper;
import com.lanronia.dt.util.Tokenizer;
import com.lanronia.dt.util.URLDownloader;
import com.lanronia.dt.util.UnicodeInputStream;
import com.lanronia.dt.util.Util;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.NoSuchElementException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
* An implementation of <code>DTComponent</code> .
* This component reads/writes flat files which can be
* Delimited or can have fixed width fields.
*
* If the state is reader, then it takes flat file as the input and returns a DTRowset. If the state is writer,
* then it takes DTRowset and writes it to the flat file.
*
*/
public class FlatFileTransformer extends DTComponent {

    /**
     * Codes for dataSource; setDataSource maps DELIMITED (any case) to the first and every other
     * DATASOURCE value to FIXEDLENGTH.
     */
    private static  final int DELIMITED = 1;
    private static  final int FIXEDLENGTH = 2;
    /**
     * Sentinel returned by getEscapeChar for a letter with no escape meaning; stripEsc treats it
     * as a failed escape.
     */
    private static  final char ERROR_CHAR = Character.MAX_VALUE;
    /**
     * Selectors passed to validateTerminator so it knows which hex flag to consult and which error
     * message to raise.
     */
    private static final int ROWTERM = 1;
    private static final int COLTERM = 2;
    /**
     * Writer modes produced by setWriterMode; prepare opens the file for appending only under
     * APPEND, and RENAME_CREATE first moves an existing file aside.
     */
    private static final int REPLACE=1;
    private static final int APPEND=2;
    private static final int RENAME_CREATE=3;

    /**
     * prepare overrides this with APPEND when taskRestartMode is 2, whatever WRITER_MODE said.
     */
    private int writerMode = REPLACE; // default mode
    /**
     * Bare file name, resolved against the data file's parent folder by setRenameExistingFile and
     * renameFile.
     */
    private String renameFilename=null;

    private static ResourceBundle messageBundle = ResourceBundle.getBundle("com.lanronia.dt.i18n.FlatFileMessageBundle");

    /**
     * A single log record shared by every logging path; each caller sets its message code and
     * parameters before calling logMessage.
     */
    private MessageLogRecord mlr = new MessageLogRecord();
    /**
     * Milliseconds spent inside successful read calls, summed across calls.
     */
    private long elapsedTime= 0;

    /**
     * Built in prepare from colInfoProps when the reader has no builder yet; its column info
     * becomes colInfo.
     */
    private DTRowsetMetaData dtRowsetMetaData=null;
    /**
     * For a reader this comes from the metadata built in prepare; for a writer it is taken from
     * the first rowset passed to write.
     */
    private ColumnInfo[] colInfo = null;
    /**
     * Snapshot taken by getProperties at the end of setProperties, or the raw input in null mode;
     * prepare and getProperty refuse to work while it is null.
     */
    private Properties props = null;

    //  Properties when build using collection of properties which contain
    // ColumnInformation like Col Name, Type, Format,NoOfCols etc..
    private Properties colInfoProps = null;

    /**
     * Expands list-style schema properties into per-column entries and reads field lengths and
     * writer schema for the format properties.
     */
    private SchemaReader schemaReader = null;

    //Properties when build using collection of properties which contain FormatInformation for
    // Each column like ColFormat, FieldWidths, RowTerminator, ColTerminator, NoOfCols etc..
    private Properties colFormatProps = null;
    /**
     * -1 until set; 0 means reader and 1 means writer, and most methods branch on these two
     * values.
     */
    private int state = -1;

    /**
     * Rows per rowset returned by read, already passed through TaskAutoTuner.validateChunkSize.
     */
    private int chunkSize = 0;
    /**
     * Raw ERROR_THRESHOLD_VALUE text, kept only so getProperties can report it back.
     */
    private String errThreshold = null;

    /**
     * Local path or http/ftp URL; for a remote reader prepare replaces it with the path of the
     * downloaded local copy, which close later deletes.
     */
    private String dataFile = null;

    /**
     * Column count from NOOFCOLS; it sizes every per-column loop and is checked against COL_NAMES
     * and each incoming rowset.
     */
    private int colNum = 0;
    /**
     * Sum of the counts returned by the stream writer's writeToStream across all write calls.
     */
    private int rowsWritten = 0;
    /**
     * Writer only: recomputed after each write as rows processed minus rows written, so it is
     * cumulative, not per rowset.
     */
    private int totalRowsIgnored;
    /**
     * Sum of rowCount over every rowset returned by read or accepted by write.
     */
    private int totalRowsProcessed = 0;
    private String dataFileFormat = "ISO-8859-1"; // default Code Page
    /**
     * Stays DELIMITED unless DATASOURCE names anything else.
     */
    private int dataSource = DELIMITED;
    /**
     * Kept for delimited files when no ROWTERMINATOR is given; a fixed-length file without one
     * gets null instead.
     */
    private String rowTerminator = "\n"; // default terminator;
    private String colTerminator = ","; // default terminator
    /**
     * Folder under which a remote reader downloads its file; taken from agent properties in the
     * constructor, else from TEMP_WORKING_DIRECTORY, else ".".
     */
    private String tempDir = null;
    private boolean isRemoteFile = false;
    /**
     * Copied into the writer's format properties as IGNORE_ERRONEOUS_RECORDS.
     */
    private boolean ignoreErroneousRecords = true;
    /**
     * When true, the matching terminator is parsed as a run of 0x-prefixed hex codes instead of
     * backslash escapes; it must be set before the terminator is parsed.
     */
    private boolean colTerminatorHex = false;
    private boolean rowTerminatorHex = false;
    /**
     * Passed to DTFtpClient when a remote writer connects.
     */
    private int idleTimeout = 60;
    /**
     * Created only for a remote writer; close ends its session after the output stream has been
     * flushed and closed.
     */
    private DTFtpClient client = null;
    /**
     * Shared by read and write: false until the first call has built the RowsetBuilder or stream
     * writer, which later calls reuse.
     */
    private boolean executedOnce = false;
    private BufferedWriter buffWriter = null;
    /**
     * Error-record log opened by initErrorHandling when logging is on; handed to the RowsetBuilder
     * and closed in close.
     */
    private BufferedWriter errorDataStream = null;
    private InputStreamReader fileReader = null;
    /**
     * Wraps the file for Unicode encodings only; closed separately from fileReader in close.
     */
    private UnicodeInputStream uin = null;
    private RowsetBuilder rowsetBuilder = null;
    private DTRowsetWriter rowsetWriter = null;
    private ExecModes executionModes = null;


    // Execution Mode Related Variables
    private int noOfDTRowsetsForTestMode = -1;
    /**
     * Remaining row budget in test mode; -1 means no row limit, and it counts down by the chunk
     * size in read.
     */
    private int noOfRowsForTestMode = -1;
    /**
     * Set in prepare when execution mode 3 applies; makes read honour the row or rowset limits.
     */
    private boolean isTestModeApplicable = false;

    // Columns Names which we are going to consider while writing could be given as Property
    private String[] colNames = null;

    // Actual order of columns in output file
    private int[] targetColIndex = null;
    
    // Constants for properties (used in getProperties)
    private static final String FLAT_FILE_TRANSFORMER = "FlatFileTransformer";
    /**
     * Property keys; setProperty upper-cases the key before comparing, so callers may use any case
     * there.
     */
    private static final String NOOFCOLS = "NOOFCOLS";
    private static final String DATASOURCE = "DATASOURCE";
    private static final String ROWTERMINATOR = "ROWTERMINATOR";
    private static final String COLTERMINATOR = "COLTERMINATOR";
    private static final String ROWTERMINATOR_HEX = "ROWTERMINATOR_HEX";
    private static final String COLTERMINATOR_HEX = "COLTERMINATOR_HEX";
    private static final String FIELD_LENGTHS = "FIELD_LENGTHS";
    private static final String CUSTOM_FORMATTER = "CUSTOM_FORMATTER";
    private static final String STRING_DELIMITER = "STRING_DELIMITER";
    private static final String DECIMAL_SEPARATOR = "DECIMAL_SEPARATOR";
    private static final String THOUSAND_SEPARATOR = "THOUSAND_SEPARATOR";
    private static final String CURRENCY_SYMBOL = "CURRENCY_SYMBOL";
    private static final String DATE_FORMAT = "DATE_FORMAT";
    private static final String TIME_FORMAT = "TIME_FORMAT";
    private static final String DATETIME_FORMAT = "DATETIME_FORMAT";
    private static final String IS_EXPONENTIAL_FORMAT = "IS_EXPONENTIAL_FORMAT";
    private static final String ESCAPE_CHARACTER = "ESCAPE_CHARACTER";
    private static final String PADDING_CHARACTER = "PADDING_CHARACTER";
    private static final String NULL_VALUE = "NULL_VALUE";
    private static final String NULL_TREATMENT = "NULL_TREATMENT";
    private static final String METADATA_IN_FILE = "METADATA_IN_FILE";
    private static final String METADATA_FORMAT = "METADATA_FORMAT";
    private static final String NEWLINE_CHARACTER = "NEWLINE_CHARACTER";
    private static final String SKIP_ROWS = "SKIP_ROWS";
    private static final String TEXT_NULL_REPLACEMENT = "TEXT_NULL_REPLACEMENT";
    private static final String DATE_NULL_REPLACEMENT = "DATE_NULL_REPLACEMENT";
    private static final String NUMERIC_NULL_REPLACEMENT = "NUMERIC_NULL_REPLACEMENT";
    private static final String LOG_ERROR_RECORDS = "LOG_ERROR_RECORDS";
    private static final String INSERT_COLUMN_ROWIDS = "INSERT_COLUMN_ROWIDS";
    private static final String TRUNCATE_DATA = "TRUNCATE_DATA";
    
    // Constants for properties (not used in getProperties)
    private static final String WRITER_MODE = "WRITER_MODE";
    private static final String RENAME_FILE_NAME = "RENAME_FILE_NAME";
    private static final String COL_NAMES = "COL_NAMES";
 
    // Constants for properties (not set by user)
    private static final String COL_SIZES = "COL_SIZES";
    private static final String COL_SCALES = "COL_SCALES";
    private static final String TEMP_WORKING_DIRECTORY = "TEMP_WORKING_DIRECTORY";
    private static final String DATAFILEFORMAT = "DATAFILEFORMAT";
    private static final String STATE = "STATE";
    
    // Properties which do NOT need to be set by the user
    private static final String DATAFILE = "DATAFILE";
    private static final String LOCALFILE = "LOCALFILE";
    private static final String CHUNKSIZE = "CHUNKSIZE";
    
    // Constants for properties (shared with other components)
    private static final String IGNORE_ERRONEOUS_RECORDS = "IGNORE_ERRONEOUS_RECORDS";
    private static final String FTP_IDLE_TIMEOUT = "FTP_IDLE_TIMEOUT";

    // READER Properties
    private static final String ERROR_THRESHOLD_VALUE = "ERROR_THRESHOLD_VALUE";
    private static final String STOP_PROCESSING = "STOP_PROCESSING";
    
    /**
     * When this key is true, setProperties drops COL_SIZES and COL_SCALES from the input before
     * any schema is read from it.
     */
    private static final String USE_SOURCE_FORMAT = "USE_SOURCE_COLINFO_FORMAT";
    /**
     * Agent property keys; a nonblank value for either one makes setRuntimeProp refuse a new
     * TEMP_WORKING_DIRECTORY.
     */
    private static final String FLATFILE_TEMP_AREA = "FLATFILE_TEMP_AREA";
    private static final String TEMP_AREA = "TEMP_AREA";
    private static final String DATA_DIRECTORY = "data";
    private static final String ATTACHMENTS_DIRECTORY = "task";
    private static final String LOCALFILE_DIRECTORY = System.getProperty("DT_HOME")
                                + File.separator + "attachments" + File.separator + DATA_DIRECTORY;
    /**
     * In null mode prepare opens nothing, read returns one empty final rowset, and write accepts
     * and discards every rowset.
     */
    private boolean isNullMode = false;
    /**
     * Sequence number shown in read's debug message, incremented only when basic debug logging is
     * on.
     */
    private int outputRowsetCounter = 1;

    /**
     * Allows one input and one output until setState narrows them by role; the temp folder is read
     * from agent properties here, and a later setTempDir keeps it because it only fills a null
     * tempDir.
     */
    public FlatFileTransformer() {
        MAX_INDEXED_INPUT = 1;
        MAX_INDEXED_OUTPUT = 1;
        schemaReader = new SchemaReader();
        setTempFolderFromPropFile();
    }

    /**
     * To set the state of the component. It can either be Reader or Writer.
     *
     * @param newState 0 for reader or 1 for writer
     * @throws DTComponentException when the integer passed is neither 0 nor 1.
     */

    public void setState(int newState) throws DTComponentException {

        // Only 0 and 1 are accepted: a writer takes exactly one input and produces no output, and
        // a reader the reverse.
        if (newState == 1 || newState == 0) {
            state = newState;

            if (state == 1) {
                MAX_INDEXED_INPUT = 1;
                MIN_INDEXED_INPUT = 1;
                MAX_INDEXED_OUTPUT = 0;
                MIN_INDEXED_OUTPUT = 0;

            } else {
                MAX_INDEXED_INPUT = 0;
                MIN_INDEXED_INPUT = 0;
                MAX_INDEXED_OUTPUT = 1;
                MIN_INDEXED_OUTPUT = 1;
            }
        } else {
            // The bad value is turned into a string so it can fill the message pattern.
            Object[] obj = { newState + "" };

            mlr.setMsgCode("FFRW001");

            mlr.setMsgParam(obj);
            mlr.setTrace(null);

            logMessage(mlr);
            throw new DTComponentException(MessageFormat.format(messageBundle
                    .getString("INVALID_COMPONENT_STATE"), obj));
        }


    }

    /**
     * To get the state of the component
     * @return an integer state
     */

    public int getState() {
        return state;
    }


    /**
     * To get the states that are supported by the Component when called by the Task
     *
     * @return an int array of states.
     */
    public int[] getSupportedStates() {

        // A new array on each call, so a caller that changes it does not affect later calls.
        int[] STATES = { 0, 1 };
        return STATES;
    }


    /**
     * To get the name of the Component
     * FlatFileTransformer
     */
    public String getComponentName() {
        return FLAT_FILE_TRANSFORMER;
    }

    /**
     * To get the number of records that have been processed by this component
     *
     * @return number of records processed
     */
    public int getNumberOfRecordsprocessed() {
        return totalRowsProcessed;
    }


   /**
     * To get the number of records that are successfully written to the
     * file associated with this component
     * when the state of the component is WRITER
     *
     * @return number of records written
     */
    public int getNumberOfRecordsWritten() {
        return rowsWritten;
    }

   /**
    * To get the number of records that got failed while processing this component
    * @return number of records failed while processing this component
    */
    public int getNumberOfRecordsFailed() {
        // A reader asks its builder and reports 0 before the first read. A writer derives the
        // figure, and because write sets ignored to processed minus written, the result is 0 after
        // a completed write: 100 processed and 90 written gives 10 ignored and 0 failed.
        if (state == 0) {
            if (rowsetBuilder != null)
                return rowsetBuilder.getTotalRecordsFailed();
            else
                return 0;
        } else {
            return totalRowsProcessed - rowsWritten - getNumberOfRecordsIgnored();
        }
    }

   /**
     * To get the number of records that are ignored by this component
     * @return number of records ignored
     */
    public int getNumberOfRecordsIgnored() {
        return totalRowsIgnored;
    }

    /**
     * Does nothing; the work happens in the read and write calls made by the task.
     */
    public void run() throws DTComponentException
    {
        
    }
    /**
     * To read the next <code>DTRowset</code> from the flat file
     * associated with this component when the state is READER
     *
     * @return The DTRowset
     * @throws DTComponentException when the rowset could not be built from the file.
     */
    public DTRowset read(int index) throws DTComponentException {
        DTRowset rowset = null;

        long startTime = System.currentTimeMillis();

        // A zero-column rowset with moreData false ends the stream at once, without touching the
        // file.
        if (isNullMode && state == 0) {
            try {
                ColumnInfo[] dummyColInfo = new ColumnInfo[0];
                rowset = new DTRowset(dummyColInfo);
                rowset.moreData = false;
                return rowset;
            } catch (Exception e) {
                throw new DTComponentException(e.toString());
            }
        }

        // First-call setup: the builder is bound here to the reader and error stream that prepare
        // opened.
        if (!executedOnce) {
            File tempFile = new File(dataFile);

            // A Unicode file of at most 2 bytes can hold no more than a byte-order mark, so one
            // rowset from a fresh builder is returned as the last; executedOnce stays false on
            // this path.
            if (CharsetSupporter.isUnicodeEncoding(dataFileFormat) && tempFile.length() <= 2) {
                try {
                    rowsetBuilder = new RowsetBuilder(colInfo, chunkSize, fileReader,
                            colFormatProps, errorDataStream, dataFileFormat);
                    rowset = rowsetBuilder.getDTRowset();
                    rowset.moreData = false;

                    return rowset;
                } catch (Exception e) {
                    throw new DTComponentException(e.toString());
                }
            }

            // This replaces the metadata-only builder that prepare created, reusing the same
            // column info and format properties.
            rowsetBuilder = new RowsetBuilder(colInfo, chunkSize, fileReader, colFormatProps,
                            errorDataStream, dataFileFormat);
            executedOnce = true;
        }

        try {
            // The chunk size is set again on every call because the test-mode row limit may have
            // shrunk it on the builder.
            rowsetBuilder.setChunkSize(chunkSize);

            if (isTestModeApplicable) {

                // A row limit takes precedence; setExecModeProperties sets at most one of the two
                // limits.
                if (noOfRowsForTestMode > 0) {
                    int rowsToRead = chunkSize;

                    // Example with chunkSize 500 and a limit of 1200: the first two calls read 500
                    // each, leaving 200; the third sees 500 >= 200, reads 200 and marks the rowset
                    // as the last.
                    if (chunkSize >= noOfRowsForTestMode) {
                        rowsToRead = noOfRowsForTestMode;
                        rowsetBuilder.setChunkSize(rowsToRead);
                        rowset = rowsetBuilder.getDTRowset();
                        rowset.moreData = false;
                    } else {
                        rowset = rowsetBuilder.getDTRowset();
                        // The budget drops by the chunk size, not by the rows the builder actually
                        // returned.
                        noOfRowsForTestMode -= chunkSize;
                    }
                } else if (noOfDTRowsetsForTestMode > 0) {
                    rowset = rowsetBuilder.getDTRowset();
                    noOfDTRowsetsForTestMode--;

                    if (noOfDTRowsetsForTestMode == 0) {
                        rowset.moreData = false;
                    }
                } else {
                    rowset = rowsetBuilder.getDTRowset();
                }
            } else {
                rowset = rowsetBuilder.getDTRowset();
            }
        } catch (Exception e) {
            // Any failure from the builder, checked or not, is wrapped so the caller sees one
            // exception type.
            throw new DTComponentException(e);
        }

        // Time and row counts are added only when a rowset was built without error.
        elapsedTime += System.currentTimeMillis() - startTime;
        totalRowsProcessed += rowset.rowCount;

        if (Logger.isBasicDebug()) {
        	logDbgMsg(FLAT_FILE_TRANSFORMER, "read", "Generated output DTRowset chunk[" + (outputRowsetCounter++) + "] with size[" 
        					+ rowset.rowCount + "] and moreData = " + rowset.moreData, 1);
            
        }

        return rowset;
    }

    /**
     * To write the DTRowset to the File, if the state is WRITER
     * @param dtrowset <code>DTRowset</code> object to be written to the file
     * @return true when the rowset has been written
     * @throws DTComponentException when the rowset is null, the number of columns
     *             doesn't match OR the rowset couldn't be written to the flat file.
     * @see com.lanronia.dt.common.DTRowset
     */
    public boolean write(DTRowset dtrowset,int index) throws DTComponentException {

        // The null check comes before the null-mode check, so even null mode rejects a null
        // rowset.
        if (dtrowset == null) {

            mlr.setMsgCode("FFRW007");

            mlr.setMsgParam(null);
            mlr.setTrace(null);

            logMessage(mlr);

            throw new DTComponentException(messageBundle
                    .getString("NULL_ROWSET"));
        }
        if(isNullMode && state == 1){
            return true;
        }

        // The rowset needs at least colNum columns, and more only when COL_NAMES picks a subset.
        // Example: with colNum 3, a 5-column rowset passes only if colNames is set, and a 2-column
        // rowset always fails.
        if (colNum > dtrowset.colCount || (colNames == null && colNum < dtrowset.colCount)) {
            Object[] obj = { dtrowset.colCount + "",
                    colNum + "" };

            mlr.setMsgCode("FFRW008");

            mlr.setMsgParam(obj);
            mlr.setTrace(null);

            logMessage(mlr);

            throw new DTComponentException(messageBundle
                    .getString("NOOFCOLS_MISMATCH"));
        }

        // The writer is shaped once from the first rowset's metadata; later rowsets are written
        // with that same column info and order.
        if (!executedOnce) {

            colInfo = dtrowset.getMetaData().getColumnInfo();
            // Maps each output position to a column index in the rowset; it throws if a COL_NAMES
            // entry is missing or named twice.
            targetColIndex = getOrderOfFields(dtrowset.getMetaData().getColumnNames(), dtrowset.getMetaData()
                    .getCaseSensitive());
            
            // Columns of the input that COL_NAMES leaves out; with no COL_NAMES every column lands
            // here, but the message below is only logged when COL_NAMES is set.
            ArrayList unWantedCols = new ArrayList();
            boolean caseSensitive = dtrowset.getMetaData().getCaseSensitive();
            for (int i = 0; i < colInfo.length; i++) {
                // Finding out columns which are not present in output
                // column-names
                if (!isColumnPresentInOutput(colInfo[i].columnName,caseSensitive)) {
                    unWantedCols.add(colInfo[i].columnName);
                }
            }                            
            if (colNames != null && !unWantedCols.isEmpty()) {                                
                
                Object[] obj = {unWantedCols};
    
                mlr.setMsgCode("PERF013");
                mlr.setMsgParam(obj);
                logMessage(mlr);
            }



            // setDataSource only ever assigns these two codes, so one of the writers is always
            // created.
            if (dataSource == DELIMITED) {
                rowsetWriter = new DelimitedStreamWriter(buffWriter, colFormatProps, colInfo,targetColIndex);
            } else if (dataSource == FIXEDLENGTH) {
                rowsetWriter = new FixedLengthStreamWriter(buffWriter, colFormatProps, colInfo,targetColIndex);
            }
            
            // Gives the stream writer a reference back to this component.
            rowsetWriter.setSource(this);
            	
            executedOnce = true;
        }

        try {
            
            // Rows are counted before writing, so rows of a rowset whose write fails stay in the
            // processed total.
            totalRowsProcessed += dtrowset.rowCount;
            
            dtrowset.getErrorRowCount();
            
            //set number of records written to the data stream
            rowsWritten = rowsWritten + rowsetWriter.writeToStream(dtrowset);
                        	                        
			// Every processed row that the writer did not report as written counts as ignored,
			// across all calls so far.
			totalRowsIgnored = totalRowsProcessed - rowsWritten;
		
			// Flushing after each rowset pushes its data to the file or FTP stream before write
			// returns.
			buffWriter.flush();

		} catch (IOException ieo) {
			// The data file goes through getDataFileToLog before it appears in the log or the
			// exception.
			Object[] obj = { getDataFileToLog(dataFile),
					ieo.getMessage() };

            mlr.setMsgCode("FFRW010");
            mlr.setMsgParam(obj);
            mlr.setTrace(ieo);

            logMessage(mlr);


            throw new DTComponentException(MessageFormat.format(messageBundle
					.getString("ERROR_WHILE_WRITING"), obj));

		}

        // Invalid records are logged after the rowset has been written, and only when
        // LOG_ERROR_RECORDS is true.
        if (logErrorRecords) {
            logInvalidRecords(dtrowset);
        }


        if (Logger.isBasicDebug()) {
        	logDbgMsg(FLAT_FILE_TRANSFORMER, "write", "Written DTRowset to File. Total number of rows written to file : "  + rowsWritten, 1);
            
        }

        return true;
    }

    /**
     * To close all the open files and connections, and to remove generated temporary
     * files. This method will be called when you finish reading or writing
     * @throws DTComponentException when the file can't be CLOSED.
     */
    public void close() throws DTComponentException {

        // Resources are released in order: builder, reader, Unicode stream, error log, then output
        // writer and FTP session.
        if (rowsetBuilder != null) {
            rowsetBuilder.close();
        }

        if (fileReader != null) {
            try {
                fileReader.close();
            } catch (IOException io) {

                mlr.setMsgCode("FFRW006");
                mlr.setMsgParam(dataFile);
                mlr.setTrace(io);

                logMessage(mlr);

                throw new DTComponentException(io.toString());
            }
        }

        if (uin != null) {
            try {
                uin.close();
            } catch (IOException io) {

                mlr.setMsgCode("FFRW006");
                mlr.setMsgParam(dataFile);
                mlr.setTrace(io);

                logMessage(mlr);
                throw new DTComponentException(io.toString());
            }
        }

        // A failure closing the error log is logged but not rethrown, unlike failures on the other
        // streams.
        if (errorDataStream != null) {
            try {
                errorDataStream.close();
            } catch (IOException io) {

                mlr.setMsgCode("FFRW006");
                mlr.setMsgParam(errorLogFileName);
                mlr.setTrace(io);

                logMessage(mlr);

            }
        }



        if (buffWriter != null) {
            try {
                // Flushing before close makes sure buffered rows reach the file or FTP stream.
                buffWriter.flush();

                buffWriter.close();

                // The FTP session ends only after the writer and its underlying stream are closed,
                // so the upload is complete first.
                if (isRemoteFile) {
                    client.closeServer();
                }
            } catch (IOException io) {

                mlr.setMsgCode("FFRW006");
                mlr.setMsgParam(getDataFileToLog(dataFile));
                mlr.setTrace(io);

                logMessage(mlr);

                throw new DTComponentException(io.toString());
            }
        }

        // Reader cleanup: an empty error log is deleted, and for a remote file the downloaded copy
        // and its per-execution subfolder are removed.
        if (state == 0 ) {
            File tempFile = null;

            // errorLogFileName is set in initErrorHandling, so it is non-null only when error
            // logging was on in prepare.
            if (errorLogFileName != null) {
                tempFile = new File(errorLogFileName);
                if( tempFile.length() == 0)
                    tempFile.delete();
            }

            // By now dataFile names the downloaded local copy, not the URL; deleting the parent
            // only succeeds if the folder is empty.
            if (isRemoteFile && dataFile != null) {
                tempFile = new File(dataFile);
                String parent = tempFile.getParent();
                if(parent != null){
                    tempFile.delete();
                    (new File(parent)).delete();
                }

            }
        }

        if (Logger.isBasicDebug()) {
        	logDbgMsg(FLAT_FILE_TRANSFORMER, "close", "Completed execution for " + FLAT_FILE_TRANSFORMER, 1);
        }


    }

    /**
     * This will be called when the task encounters an error while
     * reading/writing. It only logs that the execution has been aborted.
     * @throws DTComponentException never from this implementation.
     */
    public void abort() throws DTComponentException {

    	// Only writes a debug message; streams stay open until close runs.
    	if (Logger.isBasicDebug()) {
    		logDbgMsg(FLAT_FILE_TRANSFORMER, "abort", "Aborted execution for " + FLAT_FILE_TRANSFORMER, 1);
        }


    }

    /**
     * To get the metadata related to the DTRowset being produced after the
     * Read operation on the Component. For a Writer, null is returned.
     *
     * @return The DTRowsetMetaData object, or null if not available
     * @see com.lanronia.dt.common.DTRowsetMetaData
     */
    public DTRowsetMetaData getOutputMetaData() {

        // A writer has no output metadata, and a reader has none until prepare has built colInfo.
        if (state == 1)
            return null;

        if (colInfo == null) {
            return null;
        }

        // A new metadata object is wrapped around colInfo on each call.
        DTRowsetMetaData dtmetadata = new DTRowsetMetaData(colInfo);
        return dtmetadata;

    }

    /**
     * To set the metadata related to the DTRowset being produced after the Read
     * operation on the Component. This method is not supported by this component.
     * @param metadata an instance of <code>DTRowsetMetaData</code>
     * @throws java.lang.UnsupportedOperationException from the Reader as well as from
     *             the Writer.
     */
    public void setOutputMetaData(DTRowsetMetaData metadata) {
        // Always logs and throws; output metadata comes only from the column properties.
        Object[] obj = { "setOutputMetaData" };

        mlr.setMsgCode("FFRW002");
        mlr.setMsgParam(obj);
        mlr.setTrace(null);

        logMessage(mlr);
        throw new UnsupportedOperationException(MessageFormat.format(
                messageBundle.getString("UNSUPPORTED_OPERATION"), obj));

    }


    /**
     * Prepares the component for reading or writing: opens the file writer
     * for a Writer, or downloads (if remote) and opens the file reader for a Reader.
     *
     * @throws DTComponentException if the properties are not set or the file couldn't be opened
     */
    public void prepare() throws  DTComponentException {

        // The properties must have been set before preparing
        if (props == null) {

            // setProperties or a null-mode setup must come first, because props is null until
            // then.
            mlr.setMsgCode("FFRW013");

            mlr.setMsgParam(null);
            mlr.setTrace(null);
            logMessage(mlr);

            throw new DTComponentException(messageBundle
                    .getString("PROPERTIES_NOT_SET"));
        }

        // Null mode skips all file handling once the properties check has passed.
        if(isNullMode){
            return;
        }

        if (state == 1) {

            // Remote writes go over FTP only; setDataFile rejects other remote URLs in writer
            // state.
            if (isRemoteFile) {

                try {
                    client = new DTFtpClient(new URL(dataFile), idleTimeout);
                    client.openServer();

                    OutputStream ftpOut = client.getOutputStream(false);
                    buffWriter = new BufferedWriter(CharsetSupporter.getCharsetWriter(ftpOut, dataFileFormat));
                    // Unicode output starts with a U+FEFF byte-order mark; a remote file always
                    // gets one because it is written from the start.
                    if (CharsetSupporter.isUnicodeEncoding(dataFileFormat)) {
                        buffWriter.write('\uFEFF');
                    }
                } catch (Exception wr) {
                    Object[] obj = {
                            getDataFileToLog(dataFile),
                            wr.getMessage() };

                    mlr.setMsgCode("FFRW009");

                    mlr.setMsgParam(obj);
                    mlr.setTrace(wr);

                    logMessage(mlr);
                    throw new DTComponentException(MessageFormat.format(
                            messageBundle
                                    .getString("ERROR_OPENING_FILE_WHILE_WRITING"),
                            obj));
                }
	            if (Logger.isBasicDebug()) {
	            	logDbgMsg(FLAT_FILE_TRANSFORMER, "prepare", "Successfully created remote File writer", 1);
	                
	            }

	            // The remote writer returns here, so folder creation, writer modes and restart
	            // markers apply only to local files.
	            return;
            }

            // setDataFile rejects local paths without an absolute parent, so the folder is known
            // here.
            File folder = (new File(dataFile)).getParentFile();
            boolean mkdirs = false;

            // Missing parent folders are created; failing to create them stops prepare with an
            // exception.
            if(!folder.exists()){
                mkdirs = folder.mkdirs();
                if (!mkdirs) {
	                Object[] obj = { folder };
	                mlr.setMsgCode("FFRW004");
	                mlr.setMsgParam(obj);
	                mlr.setTrace(null);
	                logMessage(mlr);
	                throw new DTComponentException(MessageFormat.format(messageBundle
	                		.getString("FAILED_TO_CREATE_PARENT_DIR"), obj));
	            }
            }



            boolean append = false;

            if(taskRestartMode == 2){
                writerMode = 2;
            }

            switch (writerMode) {
            case REPLACE:
                append = false;
                break;
            case APPEND:
                append = true;
                 if( !isRemoteFile ){
                    File file = new File (dataFile);
                    // When appending to a file that already has content, METADATA_IN_FILE is set
                    // to FALSE in the format properties given to the writer.
                    if(file.exists() && file.length() > 0) {
                        colFormatProps.put(METADATA_IN_FILE,"FALSE");
                    }
                 }
                break;
            // The existing file is renamed, then control falls through to default with append
            // still false, so a new file is created.
            case RENAME_CREATE:
                renameFile();
            default:
                break;
            }

            try {
                     // FileOutputStream creates the file when it is missing, and with append false
                     // it truncates an existing one.
                     buffWriter = new BufferedWriter(CharsetSupporter.getCharsetWriter(new FileOutputStream(
                    dataFile, append), dataFileFormat));
                    // The mark is written only when the file is empty after opening, so appending
                    // to an existing Unicode file adds no second mark.
                    if (CharsetSupporter.isUnicodeEncoding(dataFileFormat)
                            && (new File(dataFile)).length() == 0) {
                        buffWriter.write('\uFEFF');
                    }

                // Any nonzero restart mode initializes the row marker once the output file is
                // open.
                if(taskRestartMode != 0){
                    initializeRowMarker();
                }  
            } catch (IOException wr) {
                Object[] obj = {
                        getDataFileToLog(dataFile),
                        wr.getMessage() };

                mlr.setMsgCode("FFRW009");
                mlr.setMsgParam(obj);
                mlr.setTrace(wr);

                logMessage(mlr);
                throw new DTComponentException(
                            MessageFormat.format(
                                    messageBundle
                                            .getString("ERROR_OPENING_FILE_WHILE_WRITING"),
                                    obj));
            }

            if (Logger.isBasicDebug()) {
            	logDbgMsg(FLAT_FILE_TRANSFORMER, "prepare", "Successfully created File writer", 1);

            }

        }

        if (state == 0) {

            if (!isRemoteFile) {
                File file = new File(dataFile);
                File folder = file.getParentFile();

                // A local input needs an absolute parent folder and must exist: "/data/in.csv"
                // passes, "in.csv" fails.
                if (folder == null || !folder.isAbsolute() || !file.exists()) {
                    Object[] obj = { file };

                    mlr.setMsgCode("FFRW018");

                    mlr.setMsgParam(obj);
                    mlr.setTrace(null);

                    logMessage(mlr);

                    throw new DTComponentException(MessageFormat.format(messageBundle
                            .getString("CANT_FIND_FILE"), obj));
                }
                // A directory at that path is rejected separately from a missing one.
                if (!file.isFile()) {
                   Object[] obj = { file };

                    mlr.setMsgCode("FFRW019");

                    mlr.setMsgParam(obj);
                    mlr.setTrace(null);

                    logMessage(mlr);

                    throw new DTComponentException(MessageFormat.format(messageBundle
                            .getString("NOT_A_FILE"), obj));
                }
            }
            // Initializing Rowset Builder if it has not been initialized yet
            if (rowsetBuilder == null) {
                // This builder only turns colInfoProps into column metadata; read later replaces
                // it with one bound to the opened stream.
                rowsetBuilder = new RowsetBuilder();
                dtRowsetMetaData = rowsetBuilder.getDTRowsetMetaData(colInfoProps, null);
                colInfo = dtRowsetMetaData.getColumnInfo();
            }

            // Download the file first, if we have a remote file
            if (isRemoteFile) {
                String sSubDir = null;
                URL url = null;
                // One subfolder per task, component and execution under tempDir; the mkdir result
                // is not checked.
                sSubDir = (new File(tempDir)).getAbsolutePath()
                        + File.separator
                        + getTaskId() + "_"
                        + getComponentId() + "_" + getTaskExecId();

                File fSubDir = new File(sSubDir);
                fSubDir.mkdir();

                    try {
                        url = new URL(dataFile);
                    } catch (Exception e) {
                        Object[] obj = { getDataFileToLog(dataFile) };

                        mlr.setMsgCode("FFRW011");

                        mlr.setMsgParam(obj);
                        mlr.setTrace(null);

                        logMessage(mlr);

                        throw new DTComponentException(MessageFormat.format(messageBundle
                                .getString("INVALID_URL"), obj));
                    }

                dataFile = fSubDir.getAbsolutePath() + File.separatorChar
						+ getFileName(dataFile);

				try {
					URLDownloader.download(url, new File(dataFile));
				} catch(StringIndexOutOfBoundsException e) {
				    Object[] obj = { url };

                    mlr.setMsgCode("FFRW011");

                    mlr.setMsgParam(obj);
                    mlr.setTrace(e);
                    logMessage(mlr);
                   throw new DTComponentException(MessageFormat.format(messageBundle
							.getString("INVALID_URL"), obj));
				} catch (Exception e){
                    Object[] obj = { getDataFileToLog(url.toString()) };
                    mlr.setMsgCode("FFRW012");
                    mlr.setTrace(e);
                    mlr.setMsgParam(obj);

                    logMessage(mlr);
                    throw new DTComponentException(MessageFormat.format(messageBundle
                            .getString("ERR_NO_CONNECTION"), obj));
                }

	            if (Logger.isBasicDebug()) 	{
	            	logDbgMsg(FLAT_FILE_TRANSFORMER, "prepare", "Downloaded file from "+ getDataFileToLog(url.toString()) +" to "+ dataFile, 1);

	            }
            }

            // Mode 3 of the task's execution modes turns on test mode, whose limits come from the
            // execution-mode properties.
            executionModes = new ExecModes(getExecutionMode());

            isTestModeApplicable = executionModes.isModeApplicable(3);

            if(isTestModeApplicable) {
                setExecModeProperties();
            }

            try {
                // For Unicode files the encoding actually found in the file replaces
                // dataFileFormat before the reader is built, and read then passes that value to
                // the builder.
                if (CharsetSupporter.isUnicodeEncoding(dataFileFormat)) {
                    uin = new UnicodeInputStream(new FileInputStream(dataFile), dataFileFormat);
                    dataFileFormat = Util.getFileEncoding(dataFile);
                    uin.init();
                    fileReader = CharsetSupporter.getCharsetReader(uin, dataFileFormat);
                } else {
                    fileReader = CharsetSupporter.getCharsetReader(new FileInputStream(dataFile),
                            dataFileFormat);
                }
            } catch (IOException re) {
                Object[] obj = { dataFile, re.getMessage() };

                mlr.setMsgCode("FFRW005");

                mlr.setMsgParam(obj);
                mlr.setTrace(re);

                logMessage(mlr);

                throw new DTComponentException(MessageFormat.format(messageBundle
						.getString("ERROR_OPENING_FILE_WHILE_READING"), obj));
            }

            if (Logger.isBasicDebug()) {
            	logDbgMsg(FLAT_FILE_TRANSFORMER, "prepare", "Successfully created File reader", 1);

            }

            // The error log is opened only when logging is on; otherwise errorDataStream stays
            // null for the builder.
            if (logErrorRecords) {
                initErrorHandling();
            }

        }

        if (Logger.isBasicDebug()) {
        	logDbgMsg(FLAT_FILE_TRANSFORMER, "prepare", "Completed Intializing " + FLAT_FILE_TRANSFORMER, 1);

        }
    }

    /**
     * @return int array with the list of streams supported for output, null for a Writer
     */

    public int[] getOutputStreamList() {

        // A reader exposes one output stream numbered 1, and a writer none.
        if (state == 1)
            return null;

        int[] arr = new int[1];
        arr[0] = 1;
        return arr;
    }

    /**
     * @return int array with the list of streams supported for input, null for a Reader
     */

    public int[] getInputStreamList() {

        // A writer accepts one input stream numbered 1, and a reader none.
        if (state == 0)
            return null;

        int[] arr = new int[1];
        arr[0] = 1;
        return arr;
    }

    /**
     * To set the chunk size for the rowset that needs to be read or written. This chunking activity avoids
     * all rows of the file to be in Memory Chunk of reasonable size will be used
     *
     * @param cs
     *            Chunk size, which represents the number of rows in the
     *            <code>DTRowset</code> at a time.
     */
    public void setChunkSize(int cs) throws DTComponentException {
        // Label of the component id and, when present, its instance name, used in the agent
        // messages below.
        StringBuffer compInfo = new StringBuffer("id:");
        compInfo.append(getComponentId() +"");
                if(getComponentInstanceName() != null ) {
                    compInfo.append(" name:").append(getComponentInstanceName());
                }
          try {
            // The tuner may adjust the requested size; when it does, both values are logged and
            // reported to the agent, otherwise the accepted size is reported.
            chunkSize = TaskAutoTuner.validateChunkSize(cs);
            if (cs != chunkSize) {

                Object[] obj = { cs + "","" + chunkSize };

                mlr.setMsgCode("FFRW003");
                mlr.setMsgParam(obj);
                mlr.setTrace(null);

                logMessage(mlr);
            }

           
            if (cs != chunkSize) {
               Object[] obj1 = { compInfo,cs + "", chunkSize + "" };

               writeAgentMessage(MessageFormat.format(messageBundle
                            .getString("CHUNKSIZE_INVALID_RANGE_CORRECTION"), obj1), null, 4, true);
            }
            else {
                    Object[] obj1 = { compInfo, chunkSize + "" };
                    writeAgentMessage(MessageFormat.format(messageBundle
                            .getString("CHUNKSIZE_VALUE"), obj1), null, 4, true);
            }

        } catch (Exception e) {
            // Any failure from the tuner becomes an agent error message, and that same text is
            // thrown.
            Object[] obj1 = { compInfo,cs + "",e.getMessage() };
            String errorMsg = MessageFormat.format(messageBundle
                            .getString("CHUNKSIZE_INVALID_RANGE_CORRECTION_ERROR"), obj1);

            writeAgentMessage(errorMsg, null, 2, true);
            throw new DTComponentException(errorMsg);
        }
    }

    /**
 * Method to set property for the the task.
 *
 * @param property requires a valid key of the property.
 *
 * @param value Value of the property.
 * @throws DTComponentException if the property or the value is null or invalid
 */
	public void setProperty(String property, String value) throws DTComponentException {
		// Helpers that validate return an error text or null; a non-null text is reported and
		// thrown at the end.
		String err = null;
		Object[] obj = { value };
		// A blank key or a blank value is rejected before anything changes.
		if(property == null || property.trim().equals("")) {
			// Register Error
			writeAgentMessage(messageBundle.getString("NULL_PROPERTY_ASKED"), null, 2, true);
			throw new DTComponentException(messageBundle.getString("NULL_PROPERTY_ASKED"));
		}else if(value == null || value.trim().equals("")) {
			// Register Error 
			writeAgentMessage(messageBundle.getString("NULL_PROPERTY_VALUE"), null, 2, true);
			throw new DTComponentException(messageBundle.getString("NULL_PROPERTY_VALUE"));
		}else {
			// Only the value is trimmed; the key is upper-cased but not trimmed.
			value = value.trim();
			property = property.toUpperCase();
			if(property.equalsIgnoreCase("STATE")) {
				// This String overload maps READER (any case) to 0 and anything else to 1, without
				// changing the input and output limits that the int overload sets.
				setState(value);
			}else if(property.equals("NULL_MODE")) {
				// NULL_MODE can only be switched on here; any other value falls through with no
				// effect.
				if (value.equalsIgnoreCase("TRUE")) {
					isNullMode = true;
					return;
				}
			}else if (property.equals("DATAFILE")) {
				err = setDataFile(value);
			}else if (property.equals("CHUNKSIZE")) {
				err = setChunkSize(value);
			}else if (property.equals(NOOFCOLS)) {
				// A non-numeric value throws NumberFormatException straight out of this method.
				colNum = Integer.parseInt(value.trim());
			}else if (property.equals("DATASOURCE")) {
				setDataSource(value);
			}else if (property.equals("DATAFILEFORMAT")) {
				setDataFileFormat(value);
			}else if (property.equals(TEMP_WORKING_DIRECTORY)) {
				setTempDir(value);
			}else if (property.equals(ROWTERMINATOR)) {
				err = setRowTerminator(value);
			}else if (property.equals(COLTERMINATOR)) {
				err = setColTerminator(value);
			}else if (property.equals(LOG_ERROR_RECORDS)) {
				// Boolean parsing gives true only for "true" in any case; every other text gives
				// false.
				logErrorRecords = new Boolean(value.trim()).booleanValue();
			}else if (property.equals(WRITER_MODE)) {
				setWriterMode(value);
			}else if (property.equals(RENAME_FILE_NAME)) {
				setRenameExistingFile(value);
			}else if (property.equals(COL_NAMES)) {
				err = setColNames(value);
			}else if (property.equals(IGNORE_ERRONEOUS_RECORDS)){
				ignoreErroneousRecords = new Boolean(value.trim()).booleanValue();
			}else if (property.equals(COLTERMINATOR_HEX)){
				colTerminatorHex = new Boolean(value.trim()).booleanValue();
			}else if (property.equals(ROWTERMINATOR_HEX)){
				rowTerminatorHex = new Boolean(value.trim()).booleanValue();
            }else if (property.equals(FTP_IDLE_TIMEOUT)){
                idleTimeout = Integer.parseInt(value);
			}else if (property.endsWith("_NULL_REPLACEMENT")) {
				err = setNullReplacement(property, value);
			}else if (property.equals(STRING_DELIMITER) 
				|| property.equals(DECIMAL_SEPARATOR)
			 	|| property.equals(THOUSAND_SEPARATOR) 
			 	|| property.equals(CURRENCY_SYMBOL) 
			 	|| property.equals(DATE_FORMAT)
			 	|| property.equals(TIME_FORMAT) 
			 	|| property.equals(DATETIME_FORMAT) 
			 	|| property.equals(IS_EXPONENTIAL_FORMAT)
			 	|| property.equals(ESCAPE_CHARACTER)
			 	|| property.equals(PADDING_CHARACTER) 
			 	|| property.equals(NULL_VALUE) 
			 	|| property.equals(NULL_TREATMENT)
			 	|| property.equals(METADATA_IN_FILE) 
			 	|| property.equals(NEWLINE_CHARACTER)
			 	|| property.equals(TRUNCATE_DATA) 
			 	|| property.startsWith("FIELD")
			 	|| property.equals(SKIP_ROWS)
			 	|| property.equals(ERROR_THRESHOLD_VALUE)
			 	|| property.equals(STOP_PROCESSING)
			 	|| (property.startsWith("COL") && property.endsWith("FORMAT"))) {
				// The key is stored, then the whole format set is rebuilt. new
				// Properties(colFormatProps) exposes the current values as defaults, so
				// preparePropertiesObject still finds them after it replaces colFormatProps with a
				// fresh object. This relies on colFormatProps having been built by setProperties.
				colFormatProps.put(property, value);
				preparePropertiesObject(new Properties(colFormatProps));
			}else if (state == 0 && property.startsWith("COL")) {
				Properties colProps = getConsolidatedColInfoProperties();
				colProps.put(property, value);
				err = buildColInfoProperties(colProps);
			}

			// Errors are written to the agent log and then thrown; unknown keys pass silently.
			if (err != null) {
				writeAgentMessage(err, null, 2, true);
				throw new DTComponentException(err);
			}
		}
	}


	/** Method to retrieve value of a Key from properties.
	     * @param property requires a valid key of the property.
	     *
	     * @return value of the Key from the properties
	     * @throws DTComponentException if the property is invalid or the properties are not set
	     */
	public String getProperty(String property) throws DTComponentException {

		// A blank key is rejected before the properties check.
		if (property == null || property.trim().equalsIgnoreCase("")) {
			writeAgentMessage(messageBundle.getString("NULL_PROPERTY_ASKED"), null, 2, true);
			throw new DTComponentException(messageBundle.getString("NULL_PROPERTY_ASKED"));
		}
		// To check for whether properties have already set
		if (props == null) {
			mlr.setMsgCode("FFRW013");
			mlr.setMsgParam(null);
			mlr.setTrace(null);
			logMessage(mlr);
			throw new DTComponentException(messageBundle.getString("PROPERTIES_NOT_SET"));
		}

		// Reads the snapshot taken at the end of setProperties, so later setProperty calls are not
		// reflected here.
		return props.getProperty(property);

	}

    /**
     * To set the properties for Task. If the input parameter is null, then
     * an Exception will be thrown.
     * @param properties the Properties object containing all the required
     *                 properties for this Task for desired reader or writer state
     * @throws DTComponentException when input properties are null or the value of
     *             the properties have some run time errors.
     */
    public void setProperties(Properties properties)
            throws DTComponentException {
    	// The repository location is fetched first because a LOCALFILE name is resolved beneath
    	// it.
    	String fileSystemRepositoryLocation = null;
        try {
        	fileSystemRepositoryLocation = RepositoryManager.getInstance().getFileSystemRepositoryLocation();
        }catch(RepositoryException re) { 
			throw new DTComponentException(re.getMessage());
        }
		String localFileDirectory =  fileSystemRepositoryLocation + File.separator + ATTACHMENTS_DIRECTORY + File.separator + DATA_DIRECTORY;

		String value = null;

        if (properties == null) {

            writeAgentMessage(messageBundle.getString("NULL_PROPERTY"), null, 2, false);
            throw new DTComponentException(messageBundle
                    .getString("NULL_PROPERTY"));
        }


        StringBuffer errorBuffer = new StringBuffer();

        // State is read first because later parsing and the charset check depend on it.
        setState(properties.getProperty(STATE));

        value = properties.getProperty("NULL_MODE");

        // In null mode the raw input is kept as props and all other validation is skipped.
        if(value != null && value.equalsIgnoreCase("TRUE")){
            isNullMode = true;
            props = properties; // necessary for getProperties method
            return;
        }

		//DATAFILE is set initially so that if an error occurs the name will be
		//available for error log message
		value = properties.getProperty(DATAFILE);
		// DATAFILE wins; otherwise LOCALFILE is placed under <repository>/task/data with a prefix,
		// so LOCALFILE "in.csv" with original task id 42 becomes .../task/data/42_$$in.csv and
		// isRemoteFile is left unchanged.
		if(value == null || value.trim().equals("")) {
			// see if a local file is provided
			// Hereafter LOCALFILE is treated as dataFile
			value = properties.getProperty(LOCALFILE);
			if(value == null || value.trim().equals("")) {
				// try setting even with null value to log error message.
				value = setDataFile(value);
				errorBuffer.append(value + "\n");
			}else {
				dataFile = localFileDirectory + File.separator + getOriginalTaskId() + "_$$" + (value.trim());
			}
		}else {
			if( (value = setDataFile(value)) != null) {
				errorBuffer.append(value + "\n");
			}
		}

		String useSourceFormat = properties.getProperty(USE_SOURCE_FORMAT);
		if (useSourceFormat != null && useSourceFormat.trim().equalsIgnoreCase("true")) {
			properties.remove(COL_SIZES); // remove size and Scale Information
			properties.remove(COL_SCALES);
		}
		value = properties.getProperty(NOOFCOLS);
		// colNum must be known before the column names, column info and format properties are
		// parsed below.
		colNum = Integer.parseInt(value.trim());

       String prop= properties.getProperty("DATASOURCE");
	   setDataSource(prop);
       setDataFileFormat(properties.getProperty("DATAFILEFORMAT"));

       // The hex flags are read before the terminators because validateTerminator consults them.
       value = properties.getProperty(COLTERMINATOR_HEX);
       if(value != null && !value.equals(""))
        	colTerminatorHex = new Boolean(value.trim()).booleanValue();

		value = properties.getProperty(ROWTERMINATOR_HEX);
		if(value != null && !value.equals(""))
			rowTerminatorHex = new Boolean(value.trim()).booleanValue();

		if ((value = setRowTerminator(properties.getProperty(ROWTERMINATOR))) != null ) {
			errorBuffer.append(value + "\n");
		}

		if( (value = setColTerminator(properties.getProperty(COLTERMINATOR))) != null ) {
			errorBuffer.append(value + "\n");
		}

		value = properties.getProperty(LOG_ERROR_RECORDS);

		if(value != null) {
			logErrorRecords = new Boolean(value.trim()).booleanValue();
		}

		// File and terminator errors are reported together before the chunk size, schema and
		// format steps run.
		if (errorBuffer.length() > 0) {
			writeAgentMessage(errorBuffer.toString(), null, 2, false);
			throw new DTComponentException(new String(errorBuffer));
		}

        // Reader only: chunk size, column info, temp folder (kept if the constructor already found
        // one) and error threshold.
        if (state == 0) {
            if( (value = setChunkSize(properties.getProperty(CHUNKSIZE))) != null ) {
				errorBuffer.append(value + "\n");
            }

            if( (value = buildColInfoProperties(properties)) != null) {
				errorBuffer.append(value + "\n");
            }
			setTempDir(properties.getProperty(TEMP_WORKING_DIRECTORY));
            errThreshold = properties.getProperty(ERROR_THRESHOLD_VALUE);

		}

        // Writer only: mode, rename target, and COL_NAMES, whose count is checked against colNum.
        if (state == 1) {
			setWriterMode(properties.getProperty(WRITER_MODE));
			if(writerMode == RENAME_CREATE)
				setRenameExistingFile(properties.getProperty(RENAME_FILE_NAME));
            if ((value = setColNames(properties.getProperty(COL_NAMES))) != null) {
                errorBuffer.append(value + "\n");
            }

			value = properties.getProperty(IGNORE_ERRONEOUS_RECORDS);
			// The writer expects IGNORE_ERRONEOUS_RECORDS to be present in the input.
			ignoreErroneousRecords = new Boolean(value.trim()).booleanValue();

            // The FTP timeout is read only for a remote writer.
            if(isRemoteFile){
                value = properties.getProperty(FTP_IDLE_TIMEOUT);
                idleTimeout = Integer.parseInt(value);
            }
        }

        try {
            // Builds colFormatProps; its error text joins any earlier errors so that everything is
            // reported at once.
            preparePropertiesObject(properties);
        } catch(DTComponentException e) {
           errorBuffer.append(e.getMessage());
        }
		if (errorBuffer.length() > 0) {
			writeAgentMessage(errorBuffer.toString(), null, 2, false);
           throw new DTComponentException(new String(errorBuffer));
		}

        // The snapshot is rebuilt from the parsed fields, so it shows normalized values such as
        // the resolved data file.
        props = getProperties();

        if (Logger.isBasicDebug()) {
        	logDbgMsg(FLAT_FILE_TRANSFORMER, "setProperties", "The properties for " + FLAT_FILE_TRANSFORMER
                    + " are :\n" + props.toString(), 1);

        }

    }

     /**
     * Method to set properties for the task on Agent
     * @param key requires a valid key of the property.
     * @param value Value of the property.
     * @returns boolean value to indicate whether the setting was
     * 	successful or not.
     * @throws DTComponentException if input properties is invalid
     */
    public boolean setRuntimeProperty(String key, String value) throws DTComponentException{
        // The key is trimmed here; the value is passed on unchanged.
        return setRuntimeProp(key.trim(), value);
    }

/**
 * Internal method to set property for the the task running on agent side.
 *
 * @param key requires a valid key of the property.
 *
 * @param value Value of the property.
 */
	private boolean setRuntimeProp(String key, String value)
		throws DTComponentException {
		// A blank key throws an exception without a message.
		if(!validateProp(key)) {
			throw new DTComponentException();
		}
		// DATAFILE follows the same remote rules as setDataFile but returns false instead of an
		// error text, and local paths are not checked here.
		if(key.equalsIgnoreCase("DATAFILE")) {
			value = value.trim();
			isRemoteFile = isRemote(value.toLowerCase());
			if (isRemoteFile && state == 1 && !value.toLowerCase().startsWith("ftp://")) {
				return false;
			}
			
			if (isRemoteFile && getFileName(value) == null) {
				return false;
			}
			dataFile = value;
		
		}else if(key.equalsIgnoreCase("LOG_ERROR_RECORDS")) {
			logErrorRecords = new Boolean(value.trim()).booleanValue();
		
		}else if (state == 0) {
			
			// A new chunk size is accepted only if the tuner leaves it unchanged; an adjusted or
			// non-numeric value returns false.
			if (key.equalsIgnoreCase("CHUNKSIZE")) {
				try {
					int tempInt = Integer.parseInt(value.trim());

					int tempChunkSize = TaskAutoTuner.validateChunkSize(tempInt);

			        if (tempInt == tempChunkSize) {

				        chunkSize  = tempChunkSize;

					}else {
						return false;
					}

					
				}catch(Exception e) {
					return false;
				}
			
			}else if(key.equalsIgnoreCase(TEMP_WORKING_DIRECTORY)) {
				// A new temp folder is refused when it is blank or when either agent temp-area
				// property is set, because those take precedence.
				if (!validateProp(value)) {
					return false;
				}
				String tempFolderName = null;
				tempFolderName = (String)propManager.get(FLATFILE_TEMP_AREA);
				if( tempFolderName != null && tempFolderName.trim().length() != 0) {
					return false;
				}

				tempFolderName = (String)propManager.get(TEMP_AREA);

				if( tempFolderName != null && tempFolderName.trim().length() != 0) {
                     return false;
                }

				tempDir = value.trim();

				// Forward slashes become the platform separator, matching setTempDir.
				tempDir = tempDir.replace('/',File.separatorChar);
			}else {
				// Any other runtime key for a reader, and every other key for a writer, throws.
				throw new DTComponentException();
			}
		}else if(state == 1) {
			// If there is additional properties for writer and needs to be
			// set then take care of it accordingly.
			throw new DTComponentException();
		}
		return true;
	}

    /**
     * Method used to check that a value is neither null nor empty.
     * @param prop the value to check
     * @return true if the value is neither null nor empty, false otherwise.
     */
    private boolean validateProp(String prop){
        // Whitespace-only text still counts as valid here, since it is not trimmed.
        if(prop == null || prop.equals("")) {
    		return false;
        }
        return true;
    }

    /**
     * To retrieve the component properties for a task.
     * @return Properties object containing the properties of this task type.
     */
    public Properties getProperties() throws DTComponentException {
        Properties compProperties = new Properties();
        String value = null;
        String key = null;
        Enumeration keys = null;
        // Any state other than 0, including the unset -1, is reported as WRITER.
        if(state == 0)
			value = "READER";
		else
			value = "WRITER";
        compProperties.put(STATE,value);
        compProperties.put(NOOFCOLS,colNum+"");
        compProperties.put(DATAFILEFORMAT,dataFileFormat);

        if(dataFile != null)
            compProperties.put(DATAFILE,dataFile);

        if (logErrorRecords) {
            compProperties.put(LOG_ERROR_RECORDS,"TRUE");
        }
        else
            compProperties.put(LOG_ERROR_RECORDS,"FALSE");

        if( state == 0) {
        	compProperties.put(CHUNKSIZE,chunkSize + "");
            if(isRemoteFile)
                compProperties.put(TEMP_WORKING_DIRECTORY,tempDir);
			compProperties.put(ERROR_THRESHOLD_VALUE,errThreshold);
        }

        if(state == 1) {
        	compProperties.put(WRITER_MODE,getWriterMode(writerMode));
			if(writerMode == RENAME_CREATE)
				compProperties.put(RENAME_FILE_NAME,renameFilename);
			if (colNames != null) {
				// COL_NAMES is joined back with commas, for example A, B, C becomes "A,B,C";
				// escape characters are not added back.
				String names = "";
				for (int i = 0; i < colNames.length; i++)
					names = names + colNames[i] + (i == colNames.length - 1 ? "" : ",");
				compProperties.put(COL_NAMES,names);
			}
			compProperties.put(IGNORE_ERRONEOUS_RECORDS, ignoreErroneousRecords ? "TRUE" : "FALSE");

            if(isRemoteFile)
                compProperties.put(FTP_IDLE_TIMEOUT,idleTimeout+"");
		}

        // Per-column keys are reported as comma lists such as COL_NAMES, not as one key per
        // column.
        if (colInfoProps != null) {
            Properties prop = getConsolidatedColInfoProperties();
            keys = prop.keys();

          	try {
          		while (keys.hasMoreElements()) {
			 		key = (String) keys.nextElement();
		     		compProperties.put(key, prop.getProperty(key));
		       }
            }catch(NoSuchElementException ele) {}

          }

         if (  colFormatProps != null  ){
		  		 Properties prop = getConsolidatedFormatProps();
		         keys = prop.keys();

		       	 try {
		       	 	 while (keys.hasMoreElements()) {
			 			key = (String) keys.nextElement();
		      			compProperties.put(key, prop.getProperty(key));
		        	 }
				 } catch(NoSuchElementException els) {}

			// Converting control characters back to their escape sequences

			String propsWithEscChars[] = { ROWTERMINATOR, COLTERMINATOR, NEWLINE_CHARACTER,
			 TEXT_NULL_REPLACEMENT, DATE_NULL_REPLACEMENT, NUMERIC_NULL_REPLACEMENT };

			// Control characters are turned back into backslash escapes, overwriting the raw
			// values copied above, so the output can be fed to setProperties again: CR LF becomes
			// \r\n.
			for(int i= 0 ; i<propsWithEscChars.length;i++) {
			  if(colFormatProps.containsKey(propsWithEscChars[i])) {
				value = colFormatProps.getProperty(propsWithEscChars[i]);
				compProperties.put(propsWithEscChars[i], getEscapeString(value));
			  }
			}
          }


       return compProperties;
    }

    /**
     * To initialize the error Log FIle.
     */

    private void initErrorHandling () {

        // The name is kept separately so messages and close's empty-file cleanup can refer to the
        // log file.
        errorLogFileName = ErrorLogHelper.getDirName() + File.separator +
                ErrorLogHelper.getFileName(getTaskId(), getTaskExecId(), getComponentInstanceName());

        // The schema is written before the log writer is opened; if opening fails, the failure is
        // only logged and errorDataStream stays null.
        writeSchema(colInfo);

        try {
            PrintWriter printWriter = ErrorLogHelper.getWriter(getTaskId(), getTaskExecId(), getComponentInstanceName(), true);
            errorDataStream = new BufferedWriter(printWriter);
        } catch (IOException ioe) {
            mlr.setMsgCode("FFRW017");
            mlr.setMsgParam(new Object[] { errorLogFileName, ioe.getMessage() });
            mlr.setTrace(null);

            logMessage(mlr);
        }


    }

	/**
	 * Reverses stripEsc for its seven escapes: a tab followed by x becomes the three characters
	 * \tx. The buffer is sized for the case where every character needs escaping.
	 */
	private String getEscapeString(String terminator) {
		char[] chars = terminator.toCharArray();
		int len = chars.length;
		StringBuffer sb = new StringBuffer(2 * len);
		for(int cnt = 0; cnt < len; cnt++) {
			char ch = chars[cnt];
			switch(ch) {
				case '\n':
					sb.append("\\n");
					break;
				case '\r':
					sb.append("\\r");
					break;
				case '\t':
					sb.append("\\t");
					break;
				case '\0':
					sb.append("\\0");
					break;
				case '\'':
					sb.append("\\\'");
					break;
				case '\"':
					sb.append("\\\"");
					break;
				case '\\':
					sb.append("\\\\");
					break;
				default:
					sb.append(ch);	
					break;	
			}
		}
		return sb.toString();
	}

    private void writeAgentMessage(String msg,Exception e, int msgType, boolean logToConsole) {
        // Wraps the text, optional exception, message type and console flag into an agent record
        // and hands it to the shared Logger.
        AgentLogRecord alr = new AgentLogRecord(msg,e,msgType,logToConsole);
        Logger.getInstance().writeLogRecord(alr);

    }

	private void setState(String value) {
		if (value.equalsIgnoreCase("READER")) {
            state = 0;
        } else {
            state = 1;
        }
	}

	/**
	 * Returns an error text or null. A null value keeps the old dataFile, and the message names
	 * that old value.
	 */
	private String setDataFile(String value) {
		if (value == null) {
			return MessageFormat.format(messageBundle.getString("INVALID_DATAFILE"), dataFile);
        }else{
			dataFile = value.trim();
        }
        // The check is made on a lowercased copy, so the scheme matches in any case while dataFile
        // keeps its original case.
        isRemoteFile = isRemote(dataFile.toLowerCase());

	    if (isRemoteFile && state == 1 && !dataFile.toLowerCase().startsWith("ftp://")) {
		    return messageBundle.getString("INVALID_DATAFILE_LOCATION");
	    }else if(isRemoteFile) {
			// A remote URL needs a slash to yield a file name for the downloaded copy.
			if ( getFileName(dataFile) == null)
		    	return MessageFormat.format(messageBundle.getString("INVALID_URL"), dataFile);
	    }else {
			// A local path must have an absolute parent: "/out/a.csv" passes, "a.csv" and
			// "out/a.csv" return the error.
			File folder = (new File(dataFile)).getParentFile();
			if (folder == null || !folder.isAbsolute())
				return MessageFormat.format(messageBundle.getString("INVALID_DATAFILE"), dataFile);
	    }
		return null;
	}

    /**
     * Returns an error text or null. A non-numeric value is logged together with the current chunk
     * size and turned into the range-error message.
     */
    private String setChunkSize(String value) {
        try {

            setChunkSize(Integer.parseInt(value.trim()));

            // The accepted size is logged together with the instance name, task id and execution
            // id.
            mlr.setMsgCode("AGENT164");
            mlr.setMsgParam(new Object[]{"" + getChunkSize(),
                                 getComponentInstanceName(), getTaskId(), "" + getTaskExecId()});
            mlr.setTrace(null);
            logMessage(mlr);
        } catch (NumberFormatException ex) {

            mlr.setMsgCode("FFRW015");
            Object[] objArr = { value.trim(), String.valueOf(chunkSize) };
            mlr.setMsgParam(objArr);
            mlr.setTrace(null);
            logMessage(mlr);
            return MessageFormat.format(messageBundle.getString("CHUNKSIZE_INVALID_RANGE_CORRECTION_ERROR"),
                    new Object[] { getComponentInstanceName(), value.trim(), ex.getMessage() });
        } catch (DTComponentException ex) {
            return ex.getMessage();
        }
        return null;
    }

    private void setDataFileFormat(String value) {
        // Support is checked per state, so STATE must be set first; an unsupported name falls back
        // to ISO-8859-1 with a warning.
        if (CharsetSupporter.isCharsetSupported(value, state)) {
            dataFileFormat = CharsetSupporter.getCharsetCode(value, state);
        } else {
        	// fall back to the default code page
        	dataFileFormat = "ISO-8859-1";
        	writeAgentMessage(messageBundle.getString("INVALID_DATA_FILE_FORMAT"), null, 3, false);
        }
    }

    private void setDataSource(String value) {
        if(value.equalsIgnoreCase("DELIMITED")) {
				dataSource = DELIMITED;
        }else {
			dataSource = FIXEDLENGTH;
        }
    }


    /**
     * A value is taken only while tempDir is still null; a blank value or one that is not a
     * directory becomes ".". The result is then trimmed and its slashes converted, for example
     * /tmp/ff becomes \tmp\ff on Windows.
     */
    private void setTempDir(String value) {

        if (tempDir == null) {
            tempDir = value;
            if (tempDir == null || tempDir.trim().equals("")) {
                tempDir = ".";
               	writeAgentMessage(messageBundle.getString("ASSUME_TEMPDIR"), null, 3, false);
            }else {
					File fi = new File(tempDir);
					if (!fi.isDirectory()){
                        tempDir = ".";
						writeAgentMessage(messageBundle.getString("ASSUME_TEMPDIR"), null, 3, false);
                    }
            }
        }
        tempDir = tempDir.trim();

        tempDir = tempDir.replace('/',File.separatorChar);
    }

    private void setWriterMode(String value) {
		// Unknown text, such as "append_new", falls back to REPLACE.
		if(value.equalsIgnoreCase("APPEND"))
			writerMode = APPEND;
		else if(value.equalsIgnoreCase("RENAME_CREATE"))
        	writerMode = RENAME_CREATE;
		else
			writerMode = REPLACE;
    }

    private int parseErrorThresholdValue(String value) {
      // Non-numeric text gives -1.
      int errThreshold = -1;
        try {
            errThreshold = Integer.parseInt(value);
        } catch (NumberFormatException e) {
        }
        return errThreshold;
    }

    private int parseStopReadingAtValue(String value) {
        // Blank text gives -1; non-numeric text throws NumberFormatException.
        if (value != null && !value.equals("")) {
            int stopReadingAtRow = Integer.parseInt(value);

            return stopReadingAtRow;
        }

        return -1;
    }

	/**
	 * Only warns when the target would be the data file itself, for example /out/a.csv with
	 * "a.csv"; the rename itself happens in prepare.
	 */
	private void setRenameExistingFile(String value) {
		renameFilename = value;
		File f = new File(dataFile);
		String parentFile = f.getParent();
		String reNameFileName = parentFile + File.separator + renameFilename;
		File newFile = new File(reNameFileName);
		if (newFile.equals(f)) {
			writeAgentMessage(messageBundle.getString("RENAME_DATA_FILE_SAME"), null, 3, false);
        }
	}

	private String setColNames(String value) {
		if (value != null && !value.equals("")) {
			// Names are split on commas using the agent's escape character, so an escaped comma
			// can stay inside a name.
			Tokenizer tokenizer = new Tokenizer(value, ",",propManager.getEscapeChar());
			colNames = tokenizer.getTokens();
			// The count must match colNum: three names with NOOFCOLS 4 returns the error.
			if (colNames.length != colNum) {
				Object[] obj = { colNames.length + "",colNum + "" };
				String msg = MessageFormat.format(messageBundle.getString("INVALID_NO_COL_NAMES"), obj);
				writeAgentMessage(msg, null, 2, false);
				return msg;
			}
			// Duplicates are compared case-sensitively, pair by pair, and the first one found is
			// reported.
			for (int j = 0; j < colNames.length; j++) {
				String tempCol = colNames[j];
				for (int i = j + 1; i < colNames.length; i++) {
					if (colNames[i].equals(tempCol)) {
						Object[] obj = { tempCol };
						String msg = MessageFormat.format(messageBundle.getString("DUPLICATE_COL_NAMES"), obj);
						writeAgentMessage(msg, null, 2, false);
						return msg;
					}
				}
			}
		}
		return null;
	}

	private int getWriterMode(String value) {
		// Returns -1 for text it does not recognize.
		if(value.equalsIgnoreCase("APPEND"))
			return APPEND;
		else if(value.equalsIgnoreCase("RENAME_CREATE"))
				return RENAME_CREATE;
		else if(value.equalsIgnoreCase("REPLACE"))
				return REPLACE;
		else
			return -1;
	}

    private String getWriterMode(int mode) {
	// Unknown codes are reported as REPLACE.
	switch(mode){
		case REPLACE :
				return "REPLACE";
		case APPEND :
				return "APPEND";
		case RENAME_CREATE :
				return "RENAME_CREATE";
		default:
				return "REPLACE";
	   }
    }

     /*
     * This method builds the list of properties which are specific to
     * Columns like ColName;Type;Format;NoOfCols Or it can also be used for constructing
     * ColName;Precision;Scale..etc..
     * @throws DTComponentException if all column names are null
     */
    private String buildColInfoProperties(Properties props) throws DTComponentException
    {

    	StringBuffer errorBuffer = new StringBuffer();
        // colInfoProps is rebuilt from scratch, with per-column entries expanded from list-style
        // properties when COL_NAMES is present.
        colInfoProps = new Properties();
        String[] columnsInTable = new String[colNum];

        colInfoProps.put(NOOFCOLS,colNum + "");

        if (props.getProperty(COL_NAMES) != null) {
            Properties newProps = schemaReader.readSchema(props,colNum);
            colInfoProps.putAll(newProps);
        }


        String nameKey = null;
        String colName = null;
        boolean allColNamesNotNull = false;

        // At least one nonblank COLn_NAME for n from 1 to colNum is required; otherwise this
        // throws instead of returning a message.
        for (int i = 1; i <= colNum; i++) {
            nameKey = "COL" + i + "_NAME";
            colName = colInfoProps.getProperty(nameKey);
            if (colName != null && !colName.equals("")) {
                allColNamesNotNull = true;
                break;
            }
        }


        if (!allColNamesNotNull) {
            String msg = messageBundle.getString("ALL_COL_NAMES_NULL");

        	throw new DTComponentException(msg);
        }

        for (int i = 1; i <= colNum; i++) {
            nameKey = "COL" + i + "_NAME";
            colName = colInfoProps.getProperty(nameKey);
            columnsInTable[i - 1] = colName;
        }
        String value = null;
        // Row-id columns are set up only when INSERT_COLUMN_ROWIDS is present.
        if( (value = props.getProperty(INSERT_COLUMN_ROWIDS)) != null) {
            initializeRowidColumns(value);
        }
        if(errorBuffer.length() > 0){
            return errorBuffer.toString();
        }
        return null;
    }

    private void preparePropertiesObject(Properties properties) throws DTComponentException{
        String colFormatKey = null;
        String colFormatValue = null;
        String value = null;
        boolean isFixedLenFile = false;

        // colFormatProps is replaced wholesale on each call, starting from the column count,
        // source type and terminators.
        colFormatProps = new Properties();
        colFormatProps.put(NOOFCOLS,colNum + "");
        colFormatProps.put(DATASOURCE,dataSource == FIXEDLENGTH?"FIXEDLENGTH":"DELIMITED");
        // Adding RowTerminator and COlTerminators to COlFomratProp obect
        if (rowTerminator != null)
            colFormatProps.put(ROWTERMINATOR,rowTerminator);

        // Fixed-length files have no column terminator; their field lengths are read from the
        // input instead.
        if(dataSource != FIXEDLENGTH)
            colFormatProps.put(COLTERMINATOR,colTerminator);


        StringBuffer error = new StringBuffer();
        String err = null;

        if (dataSource == FIXEDLENGTH) {
            isFixedLenFile = true;
        }

        if (isFixedLenFile) {
            Properties newProp = schemaReader.readFieldLengths(properties,colNum);
            colFormatProps.putAll(newProp);
        }


        value = properties.getProperty(INSERT_COLUMN_ROWIDS);

        if( value != null && !value.trim().equals("")) {
            value = value.trim();
            colFormatProps.put(INSERT_COLUMN_ROWIDS,value);
        }

        value = properties.getProperty(METADATA_IN_FILE);

        colFormatProps.put(METADATA_IN_FILE,value);

        value = properties.getProperty(METADATA_FORMAT);

        // METADATA_FORMAT is kept only when METADATA_IN_FILE is TRUE and the format is nonblank.
        if (properties.getProperty(METADATA_IN_FILE).trim().equalsIgnoreCase("TRUE")) {
            if (value != null && value.length() > 0) {
                colFormatProps.put(METADATA_FORMAT,value);
            }
        }

        if (state == 0) {

        	// The threshold must be numeric; it is stored in normalized form, so "007" becomes
        	// "7".
        	value = properties.getProperty(ERROR_THRESHOLD_VALUE);
		    int errThreshold = Integer.parseInt(value);
		    colFormatProps.setProperty(ERROR_THRESHOLD_VALUE,errThreshold + "");

            value = properties.getProperty(STOP_PROCESSING);
		    int stopReadingAtRow = parseStopReadingAtValue(value);
		    // A stop row is stored only when it is positive.
		    if (stopReadingAtRow > 0)  {
		    	colFormatProps.put(STOP_PROCESSING,stopReadingAtRow + "");
			}
        }

    	// SKIP_ROWS must be numeric, but the original text is stored.
    	value = properties.getProperty(SKIP_ROWS);

    	// validates that the value is a number
    	Integer.parseInt(value.trim());

    	colFormatProps.put(SKIP_ROWS,value);

        // The writer adds its flag and the writer schema read from the input.
        if(state == 1) {
        	colFormatProps.put(IGNORE_ERRONEOUS_RECORDS,ignoreErroneousRecords ? "TRUE" : "FALSE");
        	colFormatProps.putAll(schemaReader.readWriterSchema(properties,colNum));
        }

        err =  messageBundle.getString("PROPERTY_NOT_UNIQUE");
        ArrayList list = new ArrayList();
        Properties validProps = null;

        // The column terminator must differ from the row terminator; both are then passed as a
        // reserved list for the format checks.
        list.add(rowTerminator);
        if( !isFixedLenFile) {
	   if( list.contains(colTerminator)){
		Object[] obj = {COLTERMINATOR};
	   		error.append(MessageFormat.format(err, obj));
	   }
           list.add(colTerminator);
        }
        validProps = DataFormatter.validateFormatProps(properties,list);
	// validateFormatProps reports problems under the IS_ERROR key of its result.
	String errorMsg = validProps.getProperty("IS_ERROR");
	if (errorMsg != null) {
		error.append(errorMsg);	
	}
       if(error.length()>0) {
		writeAgentMessage(error.toString(), null, 2, false);
		throw new DTComponentException(error.toString());
       }

        // The validated values are merged last, so they override anything set above.
        colFormatProps.putAll(validProps);
    }

    private String setNullReplacement(String property, String value) {
        String nullReplacement = "";
        // A blank value returns without storing anything.
        if (value == null || value.equals("") ) {
         	return null;
		}
        	try {
        		nullReplacement = stripEsc(value.trim());
        	}catch(DTComponentException e) {
        		return e.getMessage();
        	}
        	// A reader's numeric replacement must parse as a double after unescaping: "0" passes,
        	// "n/a" fails.
        	if (property.equalsIgnoreCase(NUMERIC_NULL_REPLACEMENT) && state == 0) {
	   	 		try {
          			Double.parseDouble(nullReplacement);
      			} catch(NumberFormatException nme) {
          			String err = MessageFormat.format(messageBundle.getString("INVALID_NUMERIC_NULL_REPLACEMENT"),value);
     	 	 		writeAgentMessage(err, null, 3, false);
           			return err;
      			}
	      	}

			// When NULL_TREATMENT is NULL the replacement is still stored, but a warning says it
			// will be ignored.
			if( colFormatProps.getProperty(NULL_TREATMENT).equalsIgnoreCase("NULL")) {
				writeAgentMessage(MessageFormat.format(messageBundle.getString("NULL_REPLACEMENT_IGNORED"),property), null, 3, false);
			}
		colFormatProps.put(property, nullReplacement);
	     return null;
    }

    private String setRowTerminator(String value) {
         // A nonblank value is unescaped or hex-decoded; a blank one keeps "\n" for delimited
         // files and clears it to null for fixed-length ones.
         if(value != null && !value.equals("")) {
	    try {
		    rowTerminator = validateTerminator(value, ROWTERM);
	    } catch(DTComponentException e) {
	        return e.getMessage();
	    }
	 }else {
	    	if(dataSource == FIXEDLENGTH) {
			// Set rowTerminator to null
			rowTerminator = null;
		}
	    	writeAgentMessage(messageBundle.getString("ASSUME_ROW_TERMINATOR"), null, 4, false);

	}
	return null;
    }

    private String setColTerminator(String value) {
	// A blank value keeps the current column terminator, which starts as ",", and only logs an
	// info message.
	if(value != null && !value.equals("")){
	    try {
		colTerminator = validateTerminator(value, COLTERM);
	    }catch(DTComponentException e) {
		return e.getMessage();
	    }
	} else{
	    writeAgentMessage(messageBundle.getString("ASSUME_COL_TERMINATOR"), null, 4,false);
    }
	return null;
    }

    private String stripEsc(String strWithEsc) throws DTComponentException {
    	int len;
    	char[] strArr;
    	strArr = strArr = strWithEsc.toCharArray();
		len = strArr.length;

        // Strings shorter than 2 characters come back unchanged; a 2-character string is decoded
        // only when it starts with a backslash, so "\t" gives a tab and "\q" gives null.
        if(len < 2) {
			return strWithEsc;
        } else if( len == 2) {
			if (strArr[0] == '\\') {
                    char escCh = getEscapeChar(strArr[1]);
                    if (escCh != ERROR_CHAR) {
		                return "" + escCh;

		            }else {
						return null;
		            }
			}else {
                return strWithEsc;
            }
   		}else if(len > 2) {
			boolean isEsc = false;
			StringBuffer sb = new StringBuffer(len);
			char c= 0;

			// Each backslash starts an escape and the next character is decoded. "\r\n" gives CR
			// LF, and "\\" gives one backslash because the second backslash ends the escape
			// instead of starting a new one.
			for(int cnt= 0; cnt < len; cnt++ ) {
				if(isEsc) {
                    c = getEscapeChar(strArr[cnt]);
                    if(c != ERROR_CHAR) {
						sb.append(c);
                    }else {
						// An unknown escape stops the scan with isEsc still true, so the result is
						// null, as it is for a trailing backslash.
						break;
                    }
	            }else {
                  	if(strArr[cnt] != '\\')
						sb.append(strArr[cnt]);
            	}
				if( strArr[cnt] == '\\' && !isEsc) {
                    	isEsc = true;
                }else {
						isEsc = false;
            	}
           }
		   if(!isEsc) {
				return sb.toString();
           }else {
				return null;
           }
   		}
    	return null;
    }

    private String validateTerminator(String terminator, int which ) throws DTComponentException {

        String escFreeStr = null;
        // The hex flag of the matching terminator selects hex decoding; a null result from either
        // decoder is reported and thrown.
        if (which == ROWTERM && rowTerminatorHex || which == COLTERM && colTerminatorHex) {
            escFreeStr = getHexTerminator(terminator);
        } else {
            escFreeStr = stripEsc(terminator);
        }
		if (escFreeStr != null) {
			return escFreeStr;
        }else {
	   	if ( which == ROWTERM) {
			Object[] obj = {terminator};
			writeAgentMessage(MessageFormat.format(messageBundle.getString("INVALID_ROW_TERMINATOR"), obj), null, 2, false);
	   	   	throw new DTComponentException(MessageFormat.format(messageBundle.getString("INVALID_ROW_TERMINATOR"), obj));
	   	}else {
			Object[] obj = {terminator};
			writeAgentMessage(MessageFormat.format(messageBundle.getString("INVALID_COL_TERMINATOR"), obj), null, 2, false);
			throw new DTComponentException(MessageFormat.format(messageBundle.getString("INVALID_COL_TERMINATOR"), obj));
	   }
    	}
    }

    private static char getEscapeChar(char ch) {
		// Seven escape letters are supported; any other character yields ERROR_CHAR.
		switch (ch) {
			case  't' :	return '\t';
			case  'n' :	return '\n';
			case  'r' :	return '\r';
			case  '0' :	return '\0';
			case  '\\' :	return '\\';
			case  '\"':	return '\"';
			case  '\'':	return '\'';
			default : return ERROR_CHAR;
		 }
	}

	private boolean isRemote(String url) {

        boolean result = false;

        if (url.startsWith("http://") || url.startsWith("ftp://")) {
            result = true;
        }

        return result;
    }

    private String getFileName(String url) {
   		String fileName = null;
        if( url.indexOf("/") != -1)
			fileName = url.substring(url.lastIndexOf("/") + 1, url.length());

        return fileName;
    }

    /*
    Purpose - to show consolidated values in the retrieved properties
     */
    private Properties getConsolidatedColInfoProperties() {
        Properties prop = new Properties();

	        // Columns are reported as lists, with NOOFCOLS copied when present.
	        if (colInfoProps != null) {
	        	consolidatePropName(COL_NAMES, "COL",  "_NAME",prop,  colInfoProps);
	        	consolidatePropName("COL_TYPES", "COL",  "_TYPE", prop, colInfoProps);
	        	consolidatePropName(COL_SIZES, "COL",  "_SIZE", prop, colInfoProps);
	        	consolidatePropName(COL_SCALES, "COL",  "_SCALE", prop, colInfoProps);
	        	consolidatePropName("COL_PRECISIONS", "COL",  "_PRECISION", prop, colInfoProps);

	        	String sNoOfCols = null;
	      		if ((sNoOfCols = colInfoProps.getProperty(NOOFCOLS)) != null )
		  			prop.setProperty(NOOFCOLS, sNoOfCols);
	        }

        return prop;
    }

    private Properties getConsolidatedFormatProps() {
		String flatfile_formatprops[] = {NOOFCOLS,DATASOURCE,
										ROWTERMINATOR,COLTERMINATOR,
										FIELD_LENGTHS,CUSTOM_FORMATTER,
										STRING_DELIMITER,DECIMAL_SEPARATOR,THOUSAND_SEPARATOR,
										CURRENCY_SYMBOL,DATE_FORMAT,
										TIME_FORMAT,DATETIME_FORMAT,IS_EXPONENTIAL_FORMAT,
										ESCAPE_CHARACTER,PADDING_CHARACTER,NULL_VALUE,
										NULL_TREATMENT,SKIP_ROWS,TEXT_NULL_REPLACEMENT,DATE_NULL_REPLACEMENT,
										NUMERIC_NULL_REPLACEMENT,METADATA_IN_FILE,NEWLINE_CHARACTER,INSERT_COLUMN_ROWIDS,
										TRUNCATE_DATA};

    	Properties prop = new Properties();
        	 if (colFormatProps != null) {

				consolidatePropName("COL_FORMATS", "COL",  "_FORMAT",prop, colFormatProps);
	        	if(dataSource == FIXEDLENGTH) {
		        	consolidatePropName(FIELD_LENGTHS, "FIELD","_LENGTH", prop, colFormatProps);
	            }

	        	// Each listed key is copied from colFormatProps, with missing ones as empty
	        	// strings.
	        	for(int i = 0; i < flatfile_formatprops.length; i++) {
	        		String sValue = colFormatProps.getProperty(flatfile_formatprops[i]);

	        		if( sValue == null )
	        			sValue = "";

	        		 prop.setProperty(flatfile_formatprops[i],sValue);
	        	}

	        }
        return prop;
    }

    private void consolidatePropName(String newPropName, String prefix, String suffix, Properties prop,
                                        Properties oldProp) {

         StringBuffer buffer = new StringBuffer();
         String sProp = null;

         synchronized (buffer) {
             // Values are joined in column order with a comma between slots: with colNum 3,
             // COL1_NAME=A and COL3_NAME=C, the result is "A,,C".
             for (int iColCnt = 1; iColCnt <= colNum; iColCnt++ ) {
          		 if ((sProp = oldProp.getProperty(prefix + iColCnt + suffix)) != null)
           			buffer.append(sProp);

          		 if (iColCnt != colNum )
      				buffer.append(",");

         	}
         }

        // The list is stored under the new name in the target set.
        prop.setProperty(newPropName, buffer.toString());
}

    private void setTempFolderFromPropFile() {
        //set the temp directory for Flat File components
        tempDir = (String)propManager.get("com.lanronia.dt.component.flatfile.TempArea");
        if( tempDir == null || tempDir.trim().length() == 0)
        	tempDir = (String)propManager.get("com.lanronia.dt.component.tempArea");
        else
        	return;

        if( tempDir != null && tempDir.trim().length() == 0)
			tempDir = null;
    }

    private void setExecModeProperties() {
        Properties props = null;

        // A failure to fetch the execution-mode properties is ignored, leaving both limits at -1.
        try {
        	props = getExecutionModeProperties();
        } catch(Exception e) {

        }

    	if(props != null) {
			String noOfRows = props.getProperty("NO_OF_ROWS");
			String noOfDTRowsets = props.getProperty("NO_OF_DTROWSETS");

			// NO_OF_ROWS wins over NO_OF_DTROWSETS; a non-numeric value throws
			// NumberFormatException.
			if(noOfRows != null) {
				noOfRowsForTestMode = Integer.parseInt(noOfRows);
			}else if(noOfDTRowsets != null) {
				noOfDTRowsetsForTestMode = Integer.parseInt(noOfDTRowsets);
			}
		}
    }

	private void renameFile() throws DTComponentException {
		File f = new File(dataFile);

	  	// Nothing is renamed when there is no existing file.
	  	if(!f.exists())
	    	return;

		String parentFile = f.getParent();
	    String reNameFileName = parentFile + File.separator + renameFilename;
	    File newFile = new File(reNameFileName);
	    // The target sits in the same folder as the data file; a failed rename is logged and
	    // thrown so the existing file is not overwritten.
	    if(!f.renameTo(newFile)) {
	    	Object[] obj = { f.getAbsolutePath(), newFile.getAbsolutePath()};
			mlr.setMsgCode("FFRW020");
	    	mlr.setMsgParam(obj);
			logMessage(mlr);
	    	throw new DTComponentException(MessageFormat.format(messageBundle.getString("COULD_NOT_RENAME_FILE"), obj) );
	    }
   }

	private int[] getOrderOfFields(String[] rowsetColNames, boolean caseSensitive) throws DTComponentException {
		int index = 0;
		int[] cIndex = null;

		// Without COL_NAMES the output keeps the rowset's own order: indexes 0, 1, 2 and so on.
		if (colNames == null) {
			cIndex = new int[rowsetColNames.length];
			for (int i = 0; i < rowsetColNames.length; i++) {
				cIndex[i] = i;
            }
			return cIndex;
		}
		cIndex = new int[colNames.length];
		// Each requested name is mapped to its rowset index: names [C, A] against rowset columns
		// [A, B, C] give [2, 0]. An unknown name throws, and so does a second name resolving to an
		// index already used, which can happen with names like "a" and "A" when matching ignores
		// case.
		for (int i = 0; i < colNames.length; i++) {
			index = getIndex(colNames[i],rowsetColNames,caseSensitive);
			if (index == -1) {
        		Object[] obj = { colNames[i] };
				mlr.setMsgCode("FFRW021");
        		mlr.setMsgParam(obj);
				logMessage(mlr);
        		throw new DTComponentException(MessageFormat.format(messageBundle.getString("COLUMN_NAME_NOT_FOUND"), obj));
			}else {
				for (int k = 0; k < i; k++) {
					if (cIndex[k] == index) {
                        Object[] obj = {colNames[k]};
                        mlr.setMsgCode("FFRW022");
                        mlr.setMsgParam(obj);
                        logMessage(mlr);
                        throw new DTComponentException(MessageFormat.format(messageBundle.getString("DUPLICATE_COL_NAMES"), obj));
					}
				}
				cIndex[i] = index;
			}
		}
		return cIndex;
	   }

		private int getIndex(String colName, String[] rowsetColNames, boolean caseSensitive) {
			int index = -1;
			// Returns the first match, comparing with or without case as the metadata says, or -1
			// when nothing matches.
			for (int i = 0; i < rowsetColNames.length; i++) {
				if (caseSensitive) {
					if (colName.equals(rowsetColNames[i])) {
						index = i;
						return index;
                    }
				}else {
					if (colName.equalsIgnoreCase(rowsetColNames[i])) {
						index = i;
						return index;
                    }
				}
			}
			return index;
		}

	public String getDataFileToLog(String url) {
	    // Delegates to Util to get the form of a file path or URL that may appear in logs and
	    // messages.
	    return Util.getDataFileToLog(url);
	}
	
    private String getHexTerminator(String terminator) {
        // Text not starting with 0x yields null. Each 0x-separated token is read as a hex
        // character code, so "0x0D0x0A" gives CR LF. A non-hex or empty token, as in "0x" alone,
        // also yields null.
        if(!terminator.startsWith("0x")) {
            return null;
        }
        
        int index = terminator.indexOf("0x");
        int endIndex = 0;
        String tok = "";
        String result = "";
        
        while(endIndex != -1){
            endIndex = terminator.indexOf("0x", index + 2);
            
            if(endIndex == -1) {
                tok = terminator.substring(index + 2);
            }else{
                tok = terminator.substring(index + 2, endIndex);
                index = endIndex;
            }
        
            try {
                char c = (char)Integer.parseInt(tok, 16);
            
                result = result + c;
            }catch(NumberFormatException _nfe) {
                return null;
            }
        }
        return (!result.equals("")) ? result : null;
    }

	/**
	 * Checks is a specified column is present in the output stream
	 * @param colName name of the column to be checked
	 * @return true if the specified column is present in the output
	 * false otherwise
	 */
	private boolean isColumnPresentInOutput(String colName,boolean caseSensitive) {
		
		boolean isPresent = false;
		// With no COL_NAMES every column counts as absent; otherwise names are compared with or
		// without case as requested.
		if (colNames != null) {
			int len = colNames.length;
			for (int i=0;i<len;++i) {
				if(caseSensitive) {
					if (colNames[i].equals(colName)) {
						isPresent = true;
						return isPresent;
					}
				}else {
					if (colNames[i].equalsIgnoreCase(colName)) {
						isPresent = true;
						return isPresent;
					}
				}
			}	
		}
		return isPresent;
	}
	
}
