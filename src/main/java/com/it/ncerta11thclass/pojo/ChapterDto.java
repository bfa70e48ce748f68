/*
 * Plain holder for one chapter row, filled field by field through setters and read through the
 * getters. Its checked flag, together with a file on disk, decides whether ChapterlistAdapter
 * shows the row as downloaded.
 */
package com.it.ncerta11thclass.pojo;

/**
 * One row of a chapter list: a book chapter, a paper or a solved paper, with the Drive ids of its
 * book, notes and solution files.
 */
public class ChapterDto {

    private String id, chapterName, classId, subjectId, chapterLink, notesLink, solutionLink;
    private int isPdf, position;
    /**
     * True makes ChapterlistAdapter show the row as downloaded even when no file is on disk.
     */
    private boolean checked;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChapterName() {
        return chapterName;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setClassId(String classId) {
        this.classId = classId;
    }

    public void setSubjectId(String subjectId) {
        this.subjectId = subjectId;
    }

    public String getChapterLink() {
        return chapterLink;
    }

    public void setChapterLink(String chapterLink) {
        this.chapterLink = chapterLink;
    }

    public String getNotesLink() {
        return notesLink;
    }

    public void setNotesLink(String notesLink) {
        this.notesLink = notesLink;
    }

    public String getSolutionLink() {
        return solutionLink;
    }

    public void setSolutionLink(String solutionLink) {
        this.solutionLink = solutionLink;
    }

    public void setIsPdf(int isPdf) {
        this.isPdf = isPdf;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
