package com.selrano.portal.views.documentviewer;

import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;

import java.awt.Font;

import app.render.stamp.LabelElement;

/**
 * Writes the text the layout paints with the registered TrueType files, one file a style, so that
 * every letter of it (Turkish ones too) reaches the PDF. The files registered as
 * "resource:/times.ttf", "timesbd.ttf", "timesi.ttf" and "timesbi.ttf" are read from the class
 * path (src/main/resources); the layout measures its text in the same files (LabelElement.FONT_FILES,
 * by style). A style with no file keeps the base mapping.
 */
public class ResourceFontMapper extends DefaultFontMapper {

    private final String[] byStyle = new String[LabelElement.FONT_FILES.length];

    /**
     * Registers the font file at path (e.g. "resource:/timesbd.ttf") for its style. An unknown
     * file name is ignored.
     */
    public void insertFile(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (int style = 0; style < LabelElement.FONT_FILES.length; style++) {
            if (LabelElement.FONT_FILES[style].equals("/" + name)) {
                byStyle[style] = name;
            }
        }
    }

    @Override
    public BaseFont awtToPdf(Font font) {
        String file = byStyle[font.getStyle() & (Font.BOLD | Font.ITALIC)];
        if (file == null) {
            return super.awtToPdf(font);
        }
        try {
            return BaseFont.createFont(file, BaseFont.IDENTITY_H, BaseFont.EMBEDDED);
        } catch (Exception e) {
            throw new ExceptionConverter(e);
        }
    }
}
