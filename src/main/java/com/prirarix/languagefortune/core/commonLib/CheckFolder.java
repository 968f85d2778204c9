/*
 * Builds the app's folder paths as shared static strings and creates those folders on disk. Each
 * of the three setup methods assigns its own root and subpaths. Several statics, such as
 * DefaultHome, Common, MyDict and MediaFiles, are reassigned by more than one method, so the
 * method that ran last decides what they hold for the rest of the app. createDir performs every
 * creation, and each method returns false only when its root folder cannot be made.
 */
package com.prirarix.languagefortune.core.commonLib;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class CheckFolder {
    public Context mContext;

    public CheckFolder(Context context) {
        this.mContext = context;
    }

    // check whether the folder exists, otherwise create it
    public static boolean createDir(String dirPath) {
        // An existing directory returns true; a missing path, or one that exists but is not a
        // directory, goes to mkdirs and its result is returned.
        File destDir = new File(dirPath);
        if (!destDir.exists()) {
            return destDir.mkdirs();
        } else if (!destDir.isDirectory()) {
            //In the case there is a file with this name, not directory.
            return destDir.mkdirs();
        }
        return true;
    }

    public static String DefaultHome;
    public static String LanguageFortune;
    public static String torrovio_home;
    public static String torrovio_home_tube;
    public static String Interviews;
    public static String ListeningSpeakings;
    public static String Details;
    public static String MediaFiles;
    public static String MyVoices;
    public static String Common;
    public static String MyDict;
    public static String RecordedFiles;
    public static String InterviewsCategoryList;
    public static String ListeningSpeakingsCategoryList;
    public static String DetailsCategoryList;
    //UMP_Books
    public static String Books;
    public static String BooksContentsList;
    public static String Tube;

    public static String Publisher;

    //With YouTube Case.
    public static String WithYouTube;
    public static String PublisherCategoryList;
    //Temp folder.
    public static String temp;


    //Check Directory and Make!
    public boolean checkDirAndMake() {

        //###1. Top-level directories
        DefaultHome = Environment.getExternalStorageDirectory().getPath();
        // With DefaultHome taken from external storage, every path here sits under the
        // LanguageFortune folder; all the statics are assigned before any folder is created, so
        // they hold their paths even if creation later fails.
        LanguageFortune = DefaultHome + "/" +  "LanguageFortune";

        //###2. Sub folders
        Interviews = LanguageFortune + "/" + "Interviews";
        ListeningSpeakings = LanguageFortune + "/" + "ListeningSpeakings";
        Details = LanguageFortune + "/" + "Details";
        MediaFiles = LanguageFortune + "/" + "MediaFiles";
        MyVoices = LanguageFortune + "/" + "MyVoices";
        Common = LanguageFortune + "/" + "Common";
        MyDict = Common + "/" + "MyDict";
        RecordedFiles = MyVoices + "/" + "RecordedFiles";
        InterviewsCategoryList = Interviews + "/" + "CategoryList";
        ListeningSpeakingsCategoryList  = ListeningSpeakings + "/" + "CategoryList";
        DetailsCategoryList = Details + "/" + "CategoryList";

        //Temp folder.
        temp = LanguageFortune + "/temp";

        // exist, otherwise, create it
        if (createDir(LanguageFortune)){
            // Each child folder is created only when its parent's call returned true; child
            // results are ignored, and the method returns true once the root exists.
            if (createDir(Interviews)){
                createDir(InterviewsCategoryList);
            }

            createDir(MediaFiles);

            if (createDir(Common)){
                createDir(MyDict);
            }

            if (createDir(MyVoices)){
                createDir(RecordedFiles);
            }

            if (createDir(ListeningSpeakings)){
                createDir(ListeningSpeakingsCategoryList);
            }

            if (createDir(Details)){
                createDir(DetailsCategoryList);
            }

        }else {
            return false;
        }

        return true;
    }

    //Check Directory and Make for UMP_Books!
    public boolean checkDirAndMakeForUMPBooks() {

        //###1. Top-level directories
        Books = mContext.getDir("ump.books", Context.MODE_PRIVATE).getAbsolutePath();
        // DefaultHome now points at the app-private folder from getDir, replacing any
        // external-storage value left by checkDirAndMake.
        DefaultHome = Books;
        BooksContentsList = Books + "/" + "ContentsList";
        MediaFiles = Books + "/" + "MediaFiles";

        //MyVoice as well as MyDict!
        Common = Books + "/" + "Common";
        MyDict = Common + "/" + "MyDict";
        MyVoices = Books + "/" + "MyVoices";
        // MyVoices and RecordedFiles receive paths, but this method creates only the root,
        // ContentsList, MediaFiles, Common and MyDict.
        RecordedFiles = MyVoices + "/" + "RecordedFiles";

        // exist, otherwise, create it
        if (createDir(Books)){
            createDir(BooksContentsList);
            createDir(MediaFiles);

            if (createDir(Common)) createDir(MyDict);

        }else {
            return false;
        }

        return true;
    }

    //Check Directory and Make!
    public boolean checkDirAndMakeForWithYouTube() {

        //###1. Top-level directories
        WithYouTube = mContext.getDir("ump.withyoutube", Context.MODE_PRIVATE).getAbsolutePath();

        DefaultHome = WithYouTube;

        // Common is the root itself here, so MyDict sits directly under the WithYouTube folder.
        Common = WithYouTube;

        MyDict = Common + "/" + "MyDict";

        // exist, otherwise, create it
        if (createDir(WithYouTube)){
            createDir(MyDict);
        }else {
            return false;
        }

        return true;
    }
}
