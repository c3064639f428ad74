/*
 * Stand-in for the document store behind the court-file portal: makes a document's bytes from its
 * text in the format the data set names (the app's zip+XML document, PDF, TIFF or JPEG), for the
 * replacement portal server.
 */
package server.portal;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.imageio.ImageIO;

public class DocumentContent {

    public static byte[] make(String format, String text) throws IOException {
        switch (format) {
            case "udf":
                return udf(text);
            case "pdf":
                return pdf(text);
            case "tif":
                return image(text, "tiff", BufferedImage.TYPE_BYTE_GRAY);
            case "jpg":
                return image(text, "jpeg", BufferedImage.TYPE_INT_RGB);
            default:
                return text.getBytes(StandardCharsets.UTF_8);
        }
    }

    /** The app's own format: a zip holding content.xml, text once at offset 0 and elements over it. */
    static byte[] udf(String text) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n"
                + "<template format_id=\"1.8\">\n"
                + "<content><![CDATA[" + text + "\n]]></content>\n"
                + "<properties><pageFormat mediaSizeName=\"1\" leftMargin=\"42.5\" rightMargin=\"42.5\""
                + " topMargin=\"42.5\" bottomMargin=\"42.5\" paperOrientation=\"1\"/></properties>\n"
                + "<elements resolver=\"hvl-default\"><paragraph><content startOffset=\"0\" length=\""
                + (text.length() + 1) + "\"/></paragraph></elements>\n"
                + "<styles><style name=\"default\" description=\"Geçerli\" family=\"Times New Roman\" size=\"12\"/></styles>\n"
                + "</template>\n";
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry("content.xml"));
            zip.write(xml.getBytes(StandardCharsets.UTF_8));
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A one-page PDF showing the text (letters outside ASCII lose their marks). */
    static byte[] pdf(String text) {
        String ascii = Normalizer.normalize(text.replace('ı', 'i').replace('İ', 'I'), Normalizer.Form.NFD)
                .replaceAll("[^\\x20-\\x7e]", "").replace("\\", "\\\\").replace("(", "\\(").replace(")", "\\)");
        String stream = "BT /F1 12 Tf 56 780 Td (" + ascii + ") Tj ET";
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        objects.add("<< /Type /Pages /Kids [3 0 R] /Count 1 >>");
        objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Resources << /Font << /F1 4 0 R >> >> /Contents 5 0 R >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        objects.add("<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream");
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        List<Integer> offsets = new ArrayList<>();
        for (int i = 0; i < objects.size(); i++) {
            offsets.add(pdf.length());
            pdf.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) {
            pdf.append(String.format("%010d 00000 n \n", off));
        }
        pdf.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n")
                .append(xref).append("\n%%EOF\n");
        return pdf.toString().getBytes(StandardCharsets.ISO_8859_1);
    }

    /** A scanned-page look: the text drawn on a white page. */
    static byte[] image(String text, String imageFormat, int type) throws IOException {
        BufferedImage img = new BufferedImage(420, 200, type);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(Color.BLACK);
        g.setFont(new Font(Font.SERIF, Font.PLAIN, 14));
        g.drawString(text, 12, 40);
        g.drawRect(4, 4, img.getWidth() - 9, img.getHeight() - 9);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (!ImageIO.write(img, imageFormat, out)) {
            throw new IOException("no writer for " + imageFormat);
        }
        return out.toByteArray();
    }
}
