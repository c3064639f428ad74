package com.selrano.portal.views.documentviewer;

import com.lowagie.text.ExceptionConverter;
import com.lowagie.text.pdf.BaseFont;
import com.lowagie.text.pdf.DefaultFontMapper;

import java.awt.Font;

/**
 * Writes the text the layout paints with the registered TrueType files, one file a style, so that
 * every letter of it (Turkish ones too) reaches the PDF. The files registered as
 * "resource:/times.ttf", "timesbd.ttf", "timesi.ttf" and "timesbi.ttf" are read from the class
 * path (src/main/resources). A style with no file keeps the base mapping.
 */
public class ResourceFontMapper extends DefaultFontMapper {

    /** The registered file names with the style each one holds. */
    private static final Object[][] FILES = {
            {"times.ttf", Font.PLAIN},
            {"timesbd.ttf", Font.BOLD},
            {"timesi.ttf", Font.ITALIC},
            {"timesbi.ttf", Font.BOLD | Font.ITALIC}};

    private final String[] byStyle = new String[4];

    /**
     * Registers the font file at path (e.g. "resource:/timesbd.ttf") for its style. An unknown
     * file name is ignored.
     */
    public void insertFile(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        for (Object[] file : FILES) {
            if (file[0].equals(name)) {
                byStyle[(Integer) file[1]] = name;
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
