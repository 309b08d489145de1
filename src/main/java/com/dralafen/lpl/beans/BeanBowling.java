/*
 * Holds one bowling record as twelve String fields behind plain accessors. Unlike the batting bean
 * it also carries iMatchId. dEconomy and dSR are stored as supplied and never recomputed from
 * dRuns, dOvers or dWickets, so changing one setter leaves the others as they were.
 */
package com.dralafen.lpl.beans;

public class BeanBowling {
    /**
     * Package-private, so same-package code may bypass the setters; every field starts as null.
     */
    String iPlayerId;
    String iMatchId;
    String iTeamId;
    /**
     * Stored verbatim as a string; a value like "3.4" is never converted to a number by this
     * class.
     */
    String dOvers;
    String dMaidens;
    String dRuns;
    String dWickets;
    String dEconomy;
    String dSR;
    String iPosition;
    String iOnStrike;
    String sName;

    public String getiPlayerId() {
        return iPlayerId;
    }

    public void setiPlayerId(String iPlayerId) {
        this.iPlayerId = iPlayerId;
    }

    public String getiMatchId() {
        return iMatchId;
    }

    public void setiMatchId(String iMatchId) {
        this.iMatchId = iMatchId;
    }

    public String getiTeamId() {
        return iTeamId;
    }

    public void setiTeamId(String iTeamId) {
        this.iTeamId = iTeamId;
    }

    public String getdOvers() {
        return dOvers;
    }

    public void setdOvers(String dOvers) {
        this.dOvers = dOvers;
    }

    public String getdMaidens() {
        return dMaidens;
    }

    public void setdMaidens(String dMaidens) {
        this.dMaidens = dMaidens;
    }

    public String getdRuns() {
        return dRuns;
    }

    public void setdRuns(String dRuns) {
        this.dRuns = dRuns;
    }

    public String getdWickets() {
        return dWickets;
    }

    public void setdWickets(String dWickets) {
        this.dWickets = dWickets;
    }

    public String getdEconomy() {
        return dEconomy;
    }

    public void setdEconomy(String dEconomy) {
        this.dEconomy = dEconomy;
    }

    public String getdSR() {
        return dSR;
    }

    public void setdSR(String dSR) {
        this.dSR = dSR;
    }

    /**
     * Position and strike values are plain text here; the bean enforces no range or uniqueness.
     */
    public String getiPosition() {
        return iPosition;
    }

    public void setiPosition(String iPosition) {
        this.iPosition = iPosition;
    }

    public String getiOnStrike() {
        return iOnStrike;
    }

    public void setiOnStrike(String iOnStrike) {
        this.iOnStrike = iOnStrike;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }
}
