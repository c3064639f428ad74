/*
 * Stand-in for the external PDF viewer library's document screen (not served by any package
 * registry): opens the PDF it is handed and shows its title and page count instead of the pages.
 */
package com.artifex.mupdf.viewer;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.lowagie.text.pdf.PdfReader;

public class DocumentActivity extends Activity {

    /** What the screen shows: the title line, then the page count or why the file did not open. */
    private TextView info;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = new TextView(this);
        info.setPadding(32, 32, 32, 32);
        setContentView(info);

        String title = getIntent().getStringExtra("topic_fragment_title");
        Uri uri = getIntent().getData();
        if (title == null && uri != null) {
            title = uri.getLastPathSegment();
        }
        setTitle(title);
        String status;
        try {
            PdfReader reader = new PdfReader(uri.getPath());
            try {
                status = reader.getNumberOfPages() + " pages";
            } finally {
                reader.close();
            }
        } catch (Exception e) {
            status = "Cannot open " + uri + ": " + e.getMessage();
        }
        info.setText(title + "\n" + status);
    }
}
