/*
 * Holds one batting record as a mutable set of fourteen String fields, each with a plain getter
 * and setter that store and return the value unchanged. Nothing is parsed, checked or derived, so
 * numeric-looking values such as dRuns or dSR stay as text. Code that sorts or sums them must
 * parse them first, since a string comparison puts "10" before "9".
 */
package com.dralafen.lpl.beans;

public class BeanBatting {
    /**
     * Fields have package-private access, so classes in this package can read or write them
     * without the accessors; each one is null until it is set.
     */
    String iPlayerId;
    String iTeamId;
    String dRuns;
    String dBalls;
    String d4s;
    String d6s;
    String dSR;
    String iPosition;
    String iNO;
    String iOnStrike;
    String sWicketType;
    /**
     * iPlayer1 and iPlayer2 are stored independently of sWicketType; nothing here requires either
     * to be set or ties them to that value.
     */
    String iPlayer1;
    String iPlayer2;
    String sName;

    public String getiPlayerId() {
        return iPlayerId;
    }

    public void setiPlayerId(String iPlayerId) {
        this.iPlayerId = iPlayerId;
    }

    public String getiTeamId() {
        return iTeamId;
    }

    public void setiTeamId(String iTeamId) {
        this.iTeamId = iTeamId;
    }

    /**
     * Returns the text exactly as it was set, or null if it never was; no default such as "0" is
     * supplied.
     */
    public String getdRuns() {
        return dRuns;
    }

    public void setdRuns(String dRuns) {
        this.dRuns = dRuns;
    }

    public String getdBalls() {
        return dBalls;
    }

    public void setdBalls(String dBalls) {
        this.dBalls = dBalls;
    }

    public String getD4s() {
        return d4s;
    }

    public void setD4s(String d4s) {
        this.d4s = d4s;
    }

    public String getD6s() {
        return d6s;
    }

    public void setD6s(String d6s) {
        this.d6s = d6s;
    }

    public String getdSR() {
        return dSR;
    }

    public void setdSR(String dSR) {
        this.dSR = dSR;
    }

    public String getiPosition() {
        return iPosition;
    }

    public void setiPosition(String iPosition) {
        this.iPosition = iPosition;
    }

    public String getiNO() {
        return iNO;
    }

    public void setiNO(String iNO) {
        this.iNO = iNO;
    }

    public String getiOnStrike() {
        return iOnStrike;
    }

    public void setiOnStrike(String iOnStrike) {
        this.iOnStrike = iOnStrike;
    }

    public String getsWicketType() {
        return sWicketType;
    }

    public void setsWicketType(String sWicketType) {
        this.sWicketType = sWicketType;
    }

    public String getiPlayer1() {
        return iPlayer1;
    }

    public void setiPlayer1(String iPlayer1) {
        this.iPlayer1 = iPlayer1;
    }

    public String getiPlayer2() {
        return iPlayer2;
    }

    public void setiPlayer2(String iPlayer2) {
        this.iPlayer2 = iPlayer2;
    }

    public String getsName() {
        return sName;
    }

    public void setsName(String sName) {
        this.sName = sName;
    }
}
