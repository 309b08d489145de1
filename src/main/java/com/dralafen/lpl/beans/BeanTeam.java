/*
 * Holds one team's standings row as ten String fields with plain accessors and no logic. Points,
 * wins, losses and net run rate are independent strings, so iMatchPoints is never derived from the
 * match counts and the counts are not checked to add up to iMatchPlayed.
 */
package com.dralafen.lpl.beans;

public class BeanTeam {
    /**
     * Package-private and null until set, like the other beans in this package.
     */
    String iId;
    String sTeamName;
    String sOwner;
    String sGroup;
    String iMatchPlayed;
    String iMatchWon;
    String iMatchLost;
    String iMatchDraw;
    String iMatchPoints;
    /**
     * Kept as text, so ordering a table by it needs parsing: compared as strings, "-0.5" and "1.2"
     * sort by character, not by value.
     */
    String fNetRunRate;


    public String getiId() {
        return iId;
    }

    public void setiId(String iId) {
        this.iId = iId;
    }

    public String getsTeamName() {
        return sTeamName;
    }

    public void setsTeamName(String sTeamName) {
        this.sTeamName = sTeamName;
    }

    public String getsOwner() {
        return sOwner;
    }

    public void setsOwner(String sOwner) {
        this.sOwner = sOwner;
    }

    public String getsGroup() {
        return sGroup;
    }

    public void setsGroup(String sGroup) {
        this.sGroup = sGroup;
    }

    public String getiMatchPlayed() {
        return iMatchPlayed;
    }

    public void setiMatchPlayed(String iMatchPlayed) {
        this.iMatchPlayed = iMatchPlayed;
    }

    public String getiMatchWon() {
        return iMatchWon;
    }

    public void setiMatchWon(String iMatchWon) {
        this.iMatchWon = iMatchWon;
    }

    public String getiMatchLost() {
        return iMatchLost;
    }

    public void setiMatchLost(String iMatchLost) {
        this.iMatchLost = iMatchLost;
    }

    public String getiMatchDraw() {
        return iMatchDraw;
    }

    public void setiMatchDraw(String iMatchDraw) {
        this.iMatchDraw = iMatchDraw;
    }

    public String getiMatchPoints() {
        return iMatchPoints;
    }

    public void setiMatchPoints(String iMatchPoints) {
        this.iMatchPoints = iMatchPoints;
    }

    public String getfNetRunRate() {
        return fNetRunRate;
    }

    public void setfNetRunRate(String fNetRunRate) {
        this.fNetRunRate = fNetRunRate;
    }
}
