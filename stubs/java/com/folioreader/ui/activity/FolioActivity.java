/*
 * Stand-in for the EPUB reader's activity, which no registry here serves. It renders no book: it
 * shows the title and the path of the book file that it was opened with.
 */
package com.folioreader.ui.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

public class FolioActivity extends Activity {

    public enum EpubSourceType {
        SD_CARD
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("TITLE");
        TextView textView = new TextView(this);
        textView.setText((title == null ? "" : title + "\n") + getIntent().getStringExtra("com.folioreader.epub_asset_path"));
        setContentView(textView);
    }
}
