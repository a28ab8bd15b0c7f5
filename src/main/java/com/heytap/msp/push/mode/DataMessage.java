/*
 * Plain mutable holder for the fields of one data message, with getType returning a constant that
 * marks it among the BaseMode models. Text fields start as null and numeric fields start at 0
 * until set, and no setter checks, trims or converts its value. StatisticUtils.statisticEvent
 * reads only messageID, taskID, appPackage and statisticsExtra from it, so only those four fields
 * reach the statistics broadcast. The other fields are carried for whoever handles the message,
 * such as the app's IDataMessageCallBackService.
 */
package com.heytap.msp.push.mode;

/** A data message from the push service. */
public class DataMessage extends BaseMode {
    /**
     * Copied into each statistics record, together with taskID, appPackage and statisticsExtra,
     * under the JSON keys of the same names.
     */
    private String messageID;
    private String taskID;
    private String globalId;
    private String appPackage;
    private String title;
    private String content;
    private String description;
    private String miniProgramPkg;
    /**
     * eventId is not sent with the statistics records; the event name there comes from the map key
     * passed to statisticEvent, not from this field.
     */
    private String eventId;
    /**
     * Passed through to the statistics record unchanged, as an opaque string.
     */
    private String statisticsExtra;
    private String dataExtra;
    /**
     * balanceTime, startDate, endDate, timeRanges and rule are kept as raw strings, so this class
     * neither parses the time values nor checks their order.
     */
    private String balanceTime;
    private String startDate;
    private String endDate;
    private String timeRanges;
    private String rule;
    /**
     * Stored as text rather than a boolean, so any reading of it is left to the code that consumes
     * the message.
     */
    private String forcedDelivery;
    private String distinctContent;
    private String appId;
    /**
     * Stays 0 when never set, so an unset id can't be told from an id that was set to 0.
     */
    private int notifyID;
    /**
     * messageType and msgCommand also default to 0 and take any int without a range check.
     */
    private int messageType;
    private int msgCommand;

    @Override
    public int getType() {
        // A fixed code, not a field, so every DataMessage reports the same type whatever its
        // contents.
        return 4103;
    }

    public String getMessageID() {
        return messageID;
    }

    public void setMessageID(String messageID) {
        this.messageID = messageID;
    }

    public String getTaskID() {
        return taskID;
    }

    public void setTaskID(String taskID) {
        this.taskID = taskID;
    }

    public String getGlobalId() {
        return globalId;
    }

    public void setGlobalId(String globalId) {
        this.globalId = globalId;
    }

    public String getAppPackage() {
        return appPackage;
    }

    public void setAppPackage(String appPackage) {
        this.appPackage = appPackage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getMiniProgramPkg() {
        return miniProgramPkg;
    }

    public void setMiniProgramPkg(String miniProgramPkg) {
        this.miniProgramPkg = miniProgramPkg;
    }

    public String getEventId() {
        return eventId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getStatisticsExtra() {
        return statisticsExtra;
    }

    public void setStatisticsExtra(String statisticsExtra) {
        this.statisticsExtra = statisticsExtra;
    }

    public String getDataExtra() {
        return dataExtra;
    }

    public void setDataExtra(String dataExtra) {
        this.dataExtra = dataExtra;
    }

    public String getBalanceTime() {
        return balanceTime;
    }

    public void setBalanceTime(String balanceTime) {
        this.balanceTime = balanceTime;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getTimeRanges() {
        return timeRanges;
    }

    public void setTimeRanges(String timeRanges) {
        this.timeRanges = timeRanges;
    }

    public String getRule() {
        return rule;
    }

    public void setRule(String rule) {
        this.rule = rule;
    }

    public String getForcedDelivery() {
        return forcedDelivery;
    }

    public void setForcedDelivery(String forcedDelivery) {
        this.forcedDelivery = forcedDelivery;
    }

    public String getDistinctContent() {
        return distinctContent;
    }

    public void setDistinctContent(String distinctContent) {
        this.distinctContent = distinctContent;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public int getNotifyID() {
        return notifyID;
    }

    public void setNotifyID(int notifyID) {
        this.notifyID = notifyID;
    }

    public int getMessageType() {
        return messageType;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public int getMsgCommand() {
        return msgCommand;
    }

    public void setMsgCommand(int msgCommand) {
        this.msgCommand = msgCommand;
    }
}
