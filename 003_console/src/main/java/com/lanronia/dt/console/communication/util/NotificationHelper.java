package com.lanronia.dt.console.communication.util;

import com.lanronia.dt.console.communication.dataobjects.ActionInfo;
import com.lanronia.dt.console.communication.dataobjects.EventInfo;
import com.lanronia.dt.console.communication.dataobjects.email.Attachment;
import com.lanronia.dt.console.communication.dataobjects.email.EmailInfo;
import com.lanronia.dt.console.communication.dataobjects.email.ErrorRecordsAttachment;
import com.lanronia.dt.console.communication.dataobjects.email.SummaryAttachment;
import com.lanronia.dt.console.communication.dataobjects.email.TaskAttachment;
import com.lanronia.dt.console.communication.dataobjects.email.TaskLogAttachment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.StringTokenizer;

/**
 * this is the helper class for the Notification commands
 *
 */
public class NotificationHelper{

    /**
     * crates the action info for the event
     *
     * @param taskName the task name
     * @param toId the to id
     * @param fromId the from id
     * @param subject the subject info
     * @param content the body info
     * @param mailServer the mail server info
     * @param userName the user name
     * @param password the password
     * @return the ActionInfo object
     */
    public static ActionInfo createActionInfo(String taskName, String toId, String fromId, String subject,
            String content, String mailServer, String userName, String password) {
        ActionInfo actionInfo = new ActionInfo();
        actionInfo.setActionType("EMail");
        actionInfo.addProperty("To", toId);
        // A null sender is replaced with a fixed default address; an empty string is kept as
        // given.
        if(fromId == null){
            fromId = "DTEngine@organization.net";
        }
        actionInfo.addProperty("From", fromId);
        actionInfo.addProperty("MailServer", mailServer);
        actionInfo.addProperty("Subject", subject);
        actionInfo.addProperty("Content", content);
        actionInfo.addProperty("UserName", userName);
        actionInfo.addProperty("Password", password);
        // The action name is the task name with "A1" appended, for example "Nightly" gives
        // "NightlyA1".
        actionInfo.setActionName(taskName + "A1");
        return actionInfo;
    }

    /**
     * creates the EventInfo for the notification
     *
     * @param notifyName the notification name
     * @param taskName the task name
     * @param condition the event condition
     * @param isEnabled the isEnabled parmeter
     * @return the EventInfo object
     */
    public static EventInfo createEventInfo(String notifyName, String taskName, String condition, String isEnabled) {
        EventInfo evenInfo = new EventInfo();
        evenInfo.setEventName(notifyName);
        evenInfo.setTaskName(taskName);
        // The event type is always TaskStatus, and the enabled flag is stored as the event status
        // string.
        evenInfo.setEventType("TaskStatus");
        evenInfo.setEventCondition(condition);
        evenInfo.setEventStatus(isEnabled);
        return evenInfo;
    }

    /**
     * this is the helper method to change the event values
     *
     * @param notificationName the name of the notification
     * @param taskName the task name
     * @param toEmail the to email
     * @param subject the subject info
     * @param condition the condition info
     * @param body the body info
     * @param fromEmail the from email info
     * @param mailServer the mail server info
     * @param userName the user name info
     * @param password the password info
     * @param chanEvenInfo the EventInfo object whose values have to be changed
     */
    public static void changeEventInfo(String notificationName, String taskName, String toEmail, String subject,
            String condition, String body, String fromEmail, String mailServer, String userName, String password,
            EventInfo chanEvenInfo) {

        // The event must hold at least one action, and only the first one is edited; the edited
        // array is then set back on the event.
        ActionInfo[] chanActInfo = chanEvenInfo.getActions();
        changeActionInfo(chanActInfo, toEmail, subject, body, fromEmail, mailServer, userName, password);
        chanEvenInfo.setActions(new ArrayList<ActionInfo>(Arrays.asList(chanActInfo)));
        if(condition != null)
            chanEvenInfo.setEventCondition(condition);
    }

    private static void changeActionInfo(ActionInfo[] chanActInfo, String toEmail, String subject, String body,
            String fromEmail, String mailServer, String userName, String password) {
        // A null argument leaves that property as it is, so callers pass null for every value they
        // do not want changed.
        if(toEmail != null)
            chanActInfo[0].addProperty("To", toEmail);
        if(fromEmail != null)
            chanActInfo[0].addProperty("From", fromEmail);
        if(subject != null)
            chanActInfo[0].addProperty("Subject", subject);
        if(body != null)
            chanActInfo[0].addProperty("Content", body);
        if(mailServer != null)
            chanActInfo[0].addProperty("MailServer", mailServer);
        if(userName != null)
            chanActInfo[0].addProperty("UserName", userName);
        if(password != null)
            chanActInfo[0].addProperty("Password", password);
    }

    /**
     * this is the helper method to print the EventInfo
     *
     * @param evenInfo the EventInfo object to printed out
     */
    public static void printEventInfo(EventInfo evenInfo) {
        System.out.println();
        System.out.println("NotificationName        :" + evenInfo.getEventName());
        System.out.println("Condition               :" + evenInfo.getEventCondition());
        System.out.println("Status                  :" + evenInfo.getEventStatus());
        printActionInfo(evenInfo.getActions());
    }

    private static void printActionInfo(ActionInfo[] actInfo) {
        // The action array must not be empty; only the first action is printed.
        System.out.println("To                      :" + actInfo[0].getValue("To"));
        System.out.println("From                    :" + actInfo[0].getValue("From"));
        System.out.println("SMTPServer              :" + actInfo[0].getValue("MailServer"));
        System.out.println("Subject                 :" + actInfo[0].getValue("Subject"));
        System.out.println("Body                    :" + actInfo[0].getValue("Content"));
        String userName = (String)actInfo[0].getValue("UserName");
        // User name and masked password are printed only when a non-blank user name is set; the
        // password value itself is never printed.
        if(userName != null && !userName.trim().equals("")){
            System.out.println("UserName                :" + actInfo[0].getValue("UserName"));
            System.out.println("Password                :" + "*****");
        }
        EmailInfo emailInfo = actInfo[0].getEmailInfo();
        if(actInfo[0].getEmailInfo() != null) System.out.println(emailInfo);
    }

    /**
     * this is the helper method to change the summary attachment
     *
     * @param attachReports the report attachment string
     * @param emailInfo the emailInfo object to whose report attachment has to be changed
     * @throws IllegalArgumentException
     */
    public static void changeSummaryAttachment(String attachReports, EmailInfo emailInfo) {
        TaskAttachment taskAttachment;
        // The email attachment must be a TaskAttachment; a null report string removes the summary
        // attachment.
        taskAttachment = (TaskAttachment)emailInfo.getAttachment();
        SummaryAttachment summaryAttachment = null;
        if(attachReports != null){
            summaryAttachment = new SummaryAttachment();
            // if * attach all reports
            if(!attachReports.equals("*")){
                attachselectedReports(attachReports, summaryAttachment);
            }
        }
        taskAttachment.setSummaryAttachment(summaryAttachment);
    }

    /**
     * this is the helper method to create EmailInfo object
     *
     * @param objectType the object type
     * @param objectId the object id
     * @param subject the subject
     * @param message the body
     * @param attachment the attachment of the email
     * @return the EmailInfo object
     */
    public static EmailInfo createEmailInfo(int objectType, String objectId, String subject, String message,
            Attachment attachment) {
        EmailInfo emailInfo = new EmailInfo();
        emailInfo.setObjectType(objectType);
        emailInfo.setObjectId(objectId);
        emailInfo.setBody(message);
        emailInfo.setSubject(subject);
        emailInfo.setAttachment(attachment);
        return emailInfo;
    }

    /**
     * this is the helper method to change the subject and body
     *
     * @param subject the subject
     * @param message the body
     * @param emailInfo the emailInfo information
     */
    public static void changeEmailInfo(String subject, String message, EmailInfo emailInfo) {
        // A null subject or body leaves the current value unchanged.
        if(message != null) emailInfo.setBody(message);
        if(subject != null) emailInfo.setSubject(subject);
    }

    /**
     * this is the helper method to set the logLevels
     *
     * @param logLevels the logLevels
     * @param taskLogAttachment the TaskLogAttachment object to which the loglevels has to be added
     * @throws IllegalArgumentException
     */
    private static void setLogLevels(String logLevels, TaskLogAttachment taskLogAttachment)
            throws IllegalArgumentException {
        for(int i = 0; i < logLevels.length(); i++){
            char c = logLevels.charAt(i);
            switch(c){
            case 'C':
                taskLogAttachment.addLogLevel(1);
                break;
            case 'E':
                taskLogAttachment.addLogLevel(2);
                break;
            case 'I':
                taskLogAttachment.addLogLevel(4);
                break;
            case 'W':
                taskLogAttachment.addLogLevel(3);
                break;
            default:
                throw new IllegalArgumentException(
                        "for -llf option you should enter any of the values C W E I only");
            }
        }
    }

    /**
     * this is the helper method to create the summary attachment
     *
     * @param selectedReports the report attachment string
     * @return the SummaryAttachment, or null if no reports are selected
     * @throws IllegalArgumentException
     */
    public static SummaryAttachment createSummaryAttachment(String selectedReports) {
        // Null means no summary attachment; star gives one with no reports selected explicitly.
        if(selectedReports == null) return null;
        SummaryAttachment summaryAttachment = new SummaryAttachment();
        // if * attach all reports
        if(!selectedReports.equals("*")){
            attachselectedReports(selectedReports, summaryAttachment);
        }
        return summaryAttachment;
    }

    private static void attachselectedReports(String selectedReports, SummaryAttachment summaryAttachment)
            throws IllegalArgumentException {
        // S maps to report 1, D to 2 and H to 3; an empty string gives an attachment with no
        // reports selected, and any other letter throws after the earlier ones were attached.
        for(int i = 0; i < selectedReports.length(); i++){
            char c = selectedReports.charAt(i);
            switch(c){
            case 'D':
                summaryAttachment.attachReport(2);
                break;
            case 'H':
                summaryAttachment.attachReport(3);
                break;
            case 'S':
                summaryAttachment.attachReport(1);
                break;
            default:
                throw new IllegalArgumentException("for -ts option you should enter any of the values S D H only");
            }
        }
    }

    /**
     * this is the helper method to create the task log attachment
     *
     * @param componentNames the componentNames option
     * @return the TaskLogAttachment, or null if no components are given
     */
    public static TaskLogAttachment createTaskLogAttachment(String componentNames) {
        // Null means no task log attachment; star gives one with no components listed.
        if(componentNames == null) return null;
        TaskLogAttachment taskLogAttachment = new TaskLogAttachment();
        if(!componentNames.equals("*")){
            addComponents(taskLogAttachment, componentNames);
        }
        return taskLogAttachment;
    }

    /**
     * this is the helper method to create the task log attachment
     *
     * @param taskLogAttachment the TaskLogAttachment object which should be modified
     * @param logOrder the logOrder option
     * @param noOfLogs the noOfLogs option
     * @param logLevels the logLevels option
     * @return the TaskLogAttachment object
     */
    public static TaskLogAttachment createTaskLogAttachment(TaskLogAttachment taskLogAttachment, String logOrder,
            int noOfLogs, String logLevels) {
        if(taskLogAttachment == null)
            taskLogAttachment = new TaskLogAttachment();
        // The count is set on every call, with no not-given check.
        taskLogAttachment.setNoOfLogs(noOfLogs);
        if(logOrder != null) taskLogAttachment.setLogOrder(logOrder);
        if(logLevels != null){
            // Here only star is expanded; "#" is not accepted and throws, unlike in
            // changeTaskLogAttachment.
            if(logLevels.equals("*"))
                logLevels = "CWEI";
            setLogLevels(logLevels, taskLogAttachment);
        }
        return taskLogAttachment;
    }

    private static void addComponents(TaskLogAttachment taskLogAttachment, String componentNames) {
        // Empty tokens are skipped and nothing is trimmed, so "a,,b" adds "a" and "b", while "a,
        // b" adds "a" and " b".
        StringTokenizer str = new StringTokenizer(componentNames, ",");
        while(str.hasMoreTokens()){
            taskLogAttachment.addComponent(str.nextToken());
        }
    }

    /**
     * this is the helper method to create the error records attachment
     *
     * @param componentNames the componentNames option
     * @return the ErrorRecordsAttachment, or null if no components are given
     */
    public static ErrorRecordsAttachment createErrorRecordsAttachment(String componentNames) {
        // Null means no error records attachment; star gives one with no components listed.
        if(componentNames == null) return null;
        ErrorRecordsAttachment errorRecordsAttachment = new ErrorRecordsAttachment();
        if(!componentNames.equals("*")){
            addComponents(errorRecordsAttachment, componentNames);
        }
        return errorRecordsAttachment;
    }

    private static void addComponents(ErrorRecordsAttachment errorRecordsAttachment, String componentNames) {
        StringTokenizer str = new StringTokenizer(componentNames, ",");
        while(str.hasMoreTokens()){
            errorRecordsAttachment.addComponent(str.nextToken());
        }
    }

    /**
     * this is the helper method to create the task attachment
     *
     * @param summaryAttachment the SummaryAttachment object
     * @param taskLogAttachment the TaskLogAttachment object
     * @param errorRecordsAttachment the ErrorRecordsAttachment object
     * @param maxAttachmentSize the maximum attachment size
     * @return the TaskAttachment object
     */
    public static TaskAttachment createTaskAttachment(SummaryAttachment summaryAttachment,
            TaskLogAttachment taskLogAttachment, ErrorRecordsAttachment errorRecordsAttachment, double maxAttachmentSize) {
        TaskAttachment taskAttachment = new TaskAttachment();
        taskAttachment.setSummaryAttachment(summaryAttachment);
        taskAttachment.setTaskLogAttachment(taskLogAttachment);
        taskAttachment.setErrorRecordsAttachment(errorRecordsAttachment);
        taskAttachment.setMaxAttachmentSize(maxAttachmentSize);
        return taskAttachment;
    }

    /**
     * this is the helper method to change the task log components
     *
     * @param componentOptions the componentOptions option
     * @param emailInfo the emailInfo information
     */
    public static void changeTaskLogAttachment(String componentOptions, EmailInfo emailInfo) {
        // The email attachment must be a TaskAttachment; a missing task log attachment is created
        // so the components can be set.
        TaskAttachment taskAttachment = (TaskAttachment)emailInfo.getAttachment();
        TaskLogAttachment taskLogAttachment;
        taskLogAttachment = taskAttachment.getTaskLogAttachment();
        if(taskLogAttachment == null){
            taskLogAttachment = new TaskLogAttachment();
        }
        // The component set is replaced with a new empty one, so components given here replace any
        // earlier ones; null or star leaves the set empty.
        HashSet componentList = new HashSet();
        taskLogAttachment.setComponents(componentList);
        if(componentOptions != null){
            if(!componentOptions.equals("*")){
                addComponents(taskLogAttachment, componentOptions);
            }
        }
        taskAttachment.setTaskLogAttachment(taskLogAttachment);
    }

    /**
     * this is the helper method to change the error records attachment
     *
     * @param errorLogOptions the errorLogOptions option
     * @param emailInfo the emailInfo information
     */
    public static void changeErrorRecordsAttachment(String errorLogOptions, EmailInfo emailInfo) {
        // A null option removes the error records attachment; star gives one with no components
        // listed.
        TaskAttachment taskAttachment = (TaskAttachment)emailInfo.getAttachment();
        ErrorRecordsAttachment errorRecordsAttachment = null;
        if(errorLogOptions != null){
            errorRecordsAttachment = new ErrorRecordsAttachment();
            if(!errorLogOptions.equals("*")){
                addComponents(errorRecordsAttachment, errorLogOptions);
            }
        }
        taskAttachment.setErrorRecordsAttachment(errorRecordsAttachment);
    }

    /**
     * this is the helper method to change the task log options
     *
     * @param emailInfo the emailInfo information
     * @param order the order information
     * @param noOfLogs the noOfLogs information
     * @param logLevelOptions the loglevel information
     * @throws IllegalArgumentException
     */
    public static void changeTaskLogAttachment(EmailInfo emailInfo, String order, int noOfLogs, String logLevelOptions) {
        TaskAttachment taskAttachment = (TaskAttachment)emailInfo.getAttachment();
        // A missing task log attachment is created here but only stored if at least one option was
        // given.
        TaskLogAttachment taskLogAttachment = taskAttachment.getTaskLogAttachment();
        boolean drop = true;
        if(taskLogAttachment == null)
            taskLogAttachment = new TaskLogAttachment();
        if(order != null){
            drop = false;
            taskLogAttachment.setLogOrder(order);
        }
        // -9999 marks the count as not given, so only a real value changes it; the drop flag stays
        // true only when order, count and levels are all absent.
        if(noOfLogs != -9999){
            drop = false;
            taskLogAttachment.setNoOfLogs(noOfLogs);
        }
        if(logLevelOptions != null){
            drop = false;
            // All four level codes are cleared before the new letters are applied, so levels are
            // replaced, not merged; a bad letter throws after this clearing and after any valid
            // letters before it were added.
            taskLogAttachment.removeLogLevel(1);
            taskLogAttachment.removeLogLevel(2);
            taskLogAttachment.removeLogLevel(4);
            taskLogAttachment.removeLogLevel(3);
            // Star expands to all four letters, which adds codes 1, 3, 2 and 4 in that order.
            if(logLevelOptions.equals("*"))
                logLevelOptions = "CWEI";
            // # clears all log levels
            if(!logLevelOptions.equals("#"))
                setLogLevels(logLevelOptions, taskLogAttachment);
        }
        // When no option was given, the task log attachment is removed from the email rather than
        // kept unchanged.
        if(drop)
            taskAttachment.setTaskLogAttachment(null);
        else
            taskAttachment.setTaskLogAttachment(taskLogAttachment);
    }
}
