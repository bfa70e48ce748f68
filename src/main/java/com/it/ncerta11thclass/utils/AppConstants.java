/*
 * Shared constants for the app: category keys, hidden folder names, store package ids, file
 * extensions, storage source codes, screen and bundle keys, an email pattern, millisecond units
 * and date formats. As interface fields they are implicitly public static final, so a class that
 * implements the interface, as AppSession does, can use them unqualified. The pattern and formats
 * are built once, when the interface is first initialized.
 */
package com.it.ncerta11thclass.utils;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.regex.Pattern;

@SuppressWarnings("SpellCheckingInspection")
public interface AppConstants {

    String BOOKS = "books";
    String NOTES = "notes";
    String PAPERS = "papers";
    String DIRECTORY_BOOKS = ".ncert6thclass_books";
    String DIRECTORY_NOTES = ".ncert6thclass_notes";
    String DIRECTORY_PAPERS = ".ncert6thclass_papers";

    String APPID_GM_DIET = "com.it.gmdiet";
    /**
     * Unlike the other ids, this value ends in an "&hl=en" segment, so it is not a bare package
     * name.
     */
    String APPID_puzzel = "com.it.puzzleapp&hl=en";

    String APPID_HSG = "com.it.hindisamanyagyan";

    String APPID_ALL_CLASS = "com.it.ncertallclass";

    String APPID_ALL_SOLUTION = "com.it.ncertallsolution";
    String APPID_6_CLASS = "com.it.ncert6thclassenglish";
    String APPID_7_CLASS = "com.it.ncert7thclassenglish";
    String APPID_kbc = "com.it.kbcquizgame";
    String APPID_COI = "com.it.constitutionofindia";
    String APPID_gk_and_ca = "com.it.gkandcurrentaffairs";
    String APPID_FIGHT = "com.it.freedomfighters";

    String EPUB_EXTENSION = ".epub";
    String PDF_EXTENSION = ".pdf";

    /**
     * Storage source codes 0, 1 and 2; any comparison against them relies on the values staying
     * distinct.
     */
    int G_DRIVE = 0;
    int IDEAL_DRIVE = 1;
    int AWS_DRIVE = 2;


    String DIRECTORY_SOLUTION = ".ncert6thclass_solution";
    String DIRECTORY_SOLVED_PAPERS = ".ncert6thclass_solved_papers";

    String BASE_URL = "https://content.example/ncert/ncert11en.json";

    String IMAGE_DIRECTORY_CROP = "/DCIM/CROP_PICTURES";

    String HOME = "home";
    String ENGLISH = "english";
    String HINDI = "hindi";
    String VIDEO = "video";
    String ITEM = "item";
    String ITEM_VIEW = "item_view";
    String SOLUTION = "solution";
    String QUESTION_PAPER = "question_paper";
    String SOLVED_PAPER = "solved_paper";
    String SOLVED_PAPERS = "solved_paper";
    String YEAR = "year";
    String TYPE = "type";
    String TITLE = "title";


    Pattern EMAIL_ADDRESS_PATTERN = Pattern
            .compile("^([a-zA-Z0-9._-]+)@{1}(([a-zA-Z0-9_-]{1,67})|([a-zA-Z0-9-]+\\.[a-zA-Z0-9-]{1,67}))\\.(([a-zA-Z0-9]{2,6})(\\.[a-zA-Z0-9]{2,6})?)$");


    //Milli Seconds Time Format
    int MINUTE_MILLIS = 1000 * 60;
    /**
     * 60 × 60,000 gives 3,600,000, and DAY_MILLIS works out to 86,400,000, which still fits in an
     * int.
     */
    int HOUR_MILLIS = 60 * MINUTE_MILLIS;
    int DAY_MILLIS = 24 * HOUR_MILLIS;
    int SECOND_MILLIS = 1000;


    /**
     * Locale.getDefault() is read once at initialization, so later locale changes do not alter
     * month names; each SimpleDateFormat keeps mutable state and is shared by all callers, so one
     * instance should be used from one thread at a time.
     */
    SimpleDateFormat YYYY_MM_DD_NEW = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());

    SimpleDateFormat DD_MMM_YYYY = new SimpleDateFormat("dd MMM yyyy", Locale.getDefault());
    SimpleDateFormat YYYY_MM_DD = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
    SimpleDateFormat MMMMM_YYYY = new SimpleDateFormat("MMMM yyyy", Locale.getDefault());

    /**
     * hh is the 12-hour clock paired with the a marker, so 14:05 formats as "02:05 PM" under an
     * English locale.
     */
    SimpleDateFormat HH_MM_AM_PM = new SimpleDateFormat("hh:mm a", Locale.getDefault());

    SimpleDateFormat YYYY_MM_DD_HH_MM_SS = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    SimpleDateFormat MMMMM_DD_YYYY = new SimpleDateFormat("MMMM dd, yyyy", Locale.getDefault());
    SimpleDateFormat MMM_DD_YYYY = new SimpleDateFormat("MMM dd, yyyy", Locale.getDefault());
    SimpleDateFormat MMMMM_DD = new SimpleDateFormat("MMMM dd", Locale.getDefault());
    SimpleDateFormat DD_MM_YYYY = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());


}
