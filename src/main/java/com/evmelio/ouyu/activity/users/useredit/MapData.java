/*
 * Holds two parallel sets of values, each pairing integers with strings: one set as plain arrays
 * and one as ArrayLists, each with plain getters and setters.
 */
package com.evmelio.ouyu.activity.users.useredit;

import java.util.ArrayList;

public class MapData {
    Integer[] dateInts;
    String[] datas;
    ArrayList<Integer> dateIntArrys;
    ArrayList<String> datesArrys;

    /**
     * Fills only the array pair. The list fields stay null until a setter supplies them.
     */
    public MapData(Integer[] dateInts, String[] datas) {
        this.dateInts = dateInts;
        this.datas = datas;
    }

    /**
     * Fills only the list pair, leaving both array fields null.
     */
    public MapData(ArrayList<Integer> dateIntArrys, ArrayList<String> datesArrys) {
        this.dateIntArrys = dateIntArrys;
        this.datesArrys = datesArrys;
    }

    public ArrayList<Integer> getDateIntArrys() {
        return dateIntArrys;
    }

    public void setDateIntArrys(ArrayList<Integer> dateIntArrys) {
        this.dateIntArrys = dateIntArrys;
    }

    public ArrayList<String> getDatesArrys() {
        return datesArrys;
    }

    public void setDatesArrys(ArrayList<String> datesArrys) {
        this.datesArrys = datesArrys;
    }

    public Integer[] getDateInts() {
        return dateInts;
    }

    public void setDateInts(Integer[] dateInts) {
        this.dateInts = dateInts;
    }

    public String[] getDatas() {
        return datas;
    }

    public void setDatas(String[] datas) {
        this.datas = datas;
    }
}
