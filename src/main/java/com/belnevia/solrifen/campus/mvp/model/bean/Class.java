/*
 * Public-field holder for one timetable entry, with status, room, section and start and end times
 * as strings; position defaults to "" instead of null.
 */
package com.belnevia.solrifen.campus.mvp.model.bean;

public class Class {

    /**
     * classStatus : 进行中
     * classroom :
     * courseState : 11
     * detailUrl :
     * end : 21:40
     * name : //
     * section : 7-8-9
     * start : 19:30
     */

    public String classStatus;
    public String classroom;
    public String courseState;
    public String detailUrl;
    public String end;
    public String name;
    public String section;
    public String start;

    public String position = "";
}
