/*
 * Holder used in two shapes. The four-argument constructor fills the app fields (name, link, logo,
 * package id) for the suggestion lists, and the three-argument one fills a subject's name, count
 * and chapter list; the no-argument one leaves everything to the setters. Fields that the chosen
 * constructor does not set stay null, zero or false, so a reader must know which shape it holds.
 */
package com.it.ncerta11thclass.pojo;

import java.util.List;

/**
 * A subject of the class, with its chapters and their count for the notes and solution lists; the
 * suggestion lists use it for an app: its name, store link, logo and package id.
 */
public class SubjectDto {

    private String id, subjectName, classId, appId, classLink, classLogoString, className;
    /**
     * Set only by the three-argument constructor; getCount returns it as given and does not derive
     * it from chapterList, so the two can differ.
     */
    private int count;
    private List<ChapterDto> chapterList;
    /**
     * Set after construction; MoreApps sets it from the package manager and reads it on a tap.
     */
    private boolean appInstall;

    public SubjectDto() {
    }

    public SubjectDto(String className, String classLink, String classLogoString, String appId) {
        this.className = className;
        this.classLink = classLink;
        this.classLogoString = classLogoString;
        this.appId = appId;
    }

    /**
     * The chapter list is stored as given and is not copied.
     */
    public SubjectDto(String subjectName, int count, List<ChapterDto> chapterList) {
        this.subjectName = subjectName;
        this.count = count;
        this.chapterList = chapterList;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public int getCount() {
        return count;
    }

    public List<ChapterDto> getChapterList() {
        return chapterList;
    }

    public boolean isAppInstall() {
        return appInstall;
    }

    public void setAppInstall(boolean appInstall) {
        this.appInstall = appInstall;
    }

    public String getAppId() {
        return appId;
    }

    public String getClassLink() {
        return classLink;
    }

    public String getClassLogoString() {
        return classLogoString;
    }

    public String getClassName() {
        return className;
    }
}
