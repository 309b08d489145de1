/*
 * Holds one fixture of the schedule as nine String fields with plain accessors. Date, time, team
 * names, logo references and result are stored exactly as given, with no parsing or validation.
 */
package com.dralafen.lpl.beans;

public class ScheduleBean {
    String sMatchNo;
    /**
     * Date and time are separate strings; nothing here combines them or checks their format.
     */
    String sDate;
    String sTime;
    String sTeam1;
    String sTeam2;
    /**
     * The logo fields only keep a string; this bean loads or resolves nothing from it.
     */
    String sTeam1Logo;
    String sTeam2Logo;
    /**
     * Its accessors follow this spelling, getsMacthCompleted and setsMacthCompleted, so callers
     * must use it exactly.
     */
    String sMacthCompleted;
    String sResult;

    public String getsResult() {
        return sResult;
    }

    public void setsResult(String sResult) {
        this.sResult = sResult;
    }

    public String getsMacthCompleted() {
        return sMacthCompleted;
    }

    public void setsMacthCompleted(String sMacthCompleted) {
        this.sMacthCompleted = sMacthCompleted;
    }

    public String getsMatchNo() {
        return sMatchNo;
    }

    public void setsMatchNo(String sMatchNo) {
        this.sMatchNo = sMatchNo;
    }

    public String getsDate() {
        return sDate;
    }

    public void setsDate(String sDate) {
        this.sDate = sDate;
    }

    public String getsTime() {
        return sTime;
    }

    public void setsTime(String sTime) {
        this.sTime = sTime;
    }

    public String getsTeam1() {
        return sTeam1;
    }

    public void setsTeam1(String sTeam1) {
        this.sTeam1 = sTeam1;
    }

    public String getsTeam2() {
        return sTeam2;
    }

    public void setsTeam2(String sTeam2) {
        this.sTeam2 = sTeam2;
    }

    public String getsTeam1Logo() {
        return sTeam1Logo;
    }

    public void setsTeam1Logo(String sTeam1Logo) {
        this.sTeam1Logo = sTeam1Logo;
    }

    public String getsTeam2Logo() {
        return sTeam2Logo;
    }

    public void setsTeam2Logo(String sTeam2Logo) {
        this.sTeam2Logo = sTeam2Logo;
    }
}
