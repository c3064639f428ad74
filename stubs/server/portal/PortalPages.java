/*
 * Stand-in for the court-file portal's answers: builds each endpoint's body (XStream-style XML,
 * list XML, JSON or HTML tables) from the data set, in the shapes the app's parsers read. Used by
 * the replacement portal server (PortalServer).
 */
package server.portal;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PortalPages {

    static String esc(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static String tag(String name, String value) {
        return "<" + name + ">" + esc(value) + "</" + name + ">";
    }

    private static String jsonStr(String s) {
        return "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"";
    }

    static String userInfo(PortalData.Item user) {
        if (!"true".equals(user.get("agreement"))) {
            return "<root><errorCode>PRTL_GNL_100032</errorCode>"
                    + "<error>Portal kullanım sözleşmesini onaylamanız gerekmektedir</error></root>";
        }
        return "<root><avukattumbilgilerdvo>" + tag("ad", user.get("ad")) + tag("soyad", user.get("soyad"))
                + tag("anaad", user.get("anaad")) + tag("babaad", user.get("babaad"))
                + tag("dogumyeri", user.get("dogumyeri")) + tag("tckimlikno", user.get("tc"))
                + tag("sicilno", user.get("sicil"))
                + tag("fotograf", Base64.getEncoder().encodeToString(("foto:" + user.get("tc")).getBytes()))
                + "</avukattumbilgilerdvo></root>";
    }

    static String citizenInfo(PortalData.Item user) {
        return "<root><PortalVatandasBilgileriDVO>" + tag("ad", user.get("ad") + " " + user.get("soyad"))
                + tag("tcKimlikNo", user.get("tc")) + "</PortalVatandasBilgileriDVO></root>";
    }

    /** The citizen portal's file list of a unit: XStream XML, files wrapped in DVOList. */
    static String citizenFiles(PortalData data, String birimId, String dosyaTurKod, boolean closed, String[] statusNames) {
        StringBuilder sb = new StringBuilder("<root><liste><DVOList>");
        PortalData.Item unit = data.first("unit", "birimId", String.valueOf(birimId));
        if (unit != null) {
            for (PortalData.Item f : data.find("file", "birimId", birimId, "dosyaTurKod", String.valueOf(dosyaTurKod),
                    "kapali", Boolean.toString(closed))) {
                sb.append("<VatandasDosyaGenelDVO>").append(tag("dosyaId", f.get("dosyaId"))).append(tag("esasNo", f.get("dosyaNo")))
                        .append(tag("dosyaTurAd", f.get("dosyaTurKod")))
                        .append(tag("dosyaDurumAd", statusNames[Integer.parseInt(f.get("durum"))]))
                        .append(tag("dosyaAcilisTarihi", f.get("acilis"))).append(tag("birimAdi", unit.get("birimAdi")))
                        .append(tag("rol", "Taraf")).append("</VatandasDosyaGenelDVO>");
            }
        }
        return sb.append("</DVOList></liste></root>").toString();
    }

    /** Units holding files of the type, named with their open-file count: "Name (2)". */
    static String unitsOfType(PortalData data, String dosyaTurKod) {
        StringBuilder sb = new StringBuilder("<root><list>");
        for (PortalData.Item unit : data.find("unit")) {
            List<PortalData.Item> files = data.find("file", "birimId", unit.get("birimId"), "dosyaTurKod", String.valueOf(dosyaTurKod));
            if (files.isEmpty()) {
                continue;
            }
            int open = data.find("file", "birimId", unit.get("birimId"), "dosyaTurKod", dosyaTurKod, "kapali", "false").size();
            sb.append("<BirimDVO>").append(tag("birimAdi", unit.get("birimAdi") + " (" + open + ")"))
                    .append(tag("birimId", unit.get("birimId"))).append("</BirimDVO>");
        }
        return sb.append("</list></root>").toString();
    }

    static String courtTypes(PortalData data, String yargiTuru) {
        StringBuilder sb = new StringBuilder("<root><list>");
        for (PortalData.Item a : data.find("altsis", "yargiTuru", String.valueOf(yargiTuru))) {
            sb.append("<AltSistemBirimTuruDVO>").append(tag("altSistKodu", a.get("altSistKodu")))
                    .append(tag("tablo", a.get("tablo"))).append(tag("kod", a.get("kod")))
                    .append("</AltSistemBirimTuruDVO>");
        }
        return sb.append("</list></root>").toString();
    }

    static String filesOfCourtUnit(PortalData data, String tablo, String yargiTuru, boolean closed, String[] statusNames) {
        StringBuilder sb = new StringBuilder("<root><liste>");
        for (PortalData.Item unit : data.find("unit", "tablo", String.valueOf(tablo), "yargiTuru", String.valueOf(yargiTuru))) {
            for (PortalData.Item f : data.find("file", "birimId", unit.get("birimId"), "kapali", Boolean.toString(closed))) {
                sb.append("<DosyaDVO>").append(tag("dosyaId", f.get("dosyaId"))).append(tag("dosyaTurKod", f.get("dosyaTurKod")))
                        .append(tag("dosyaNo", f.get("dosyaNo"))).append(tag("dosyaAcilisTarihi", f.get("acilis")))
                        .append(tag("dosyaDurumu", f.get("durum"))).append(tag("birimId", unit.get("birimId")))
                        .append(tag("birimAdi", unit.get("birimAdi"))).append(tag("birimTuru3", unit.get("birimTuru3")))
                        .append(tag("birimTuru2", unit.get("birimTuru2"))).append("</DosyaDVO>");
            }
        }
        return sb.append("</liste></root>").toString();
    }

    static String filesOfUnit(PortalData data, String birimId, String dosyaTurKod, boolean closed, String[] statusNames) {
        StringBuilder sb = new StringBuilder("{\"liste\":[");
        PortalData.Item unit = data.first("unit", "birimId", String.valueOf(birimId));
        if (unit != null) {
            String sep = "";
            for (PortalData.Item f : data.find("file", "birimId", birimId, "dosyaTurKod", String.valueOf(dosyaTurKod),
                    "kapali", Boolean.toString(closed))) {
                sb.append(sep).append("{\"dosyaId\":").append(jsonStr(f.get("dosyaId")))
                        .append(",\"dosyaTurKod\":").append(jsonStr(f.get("dosyaTurKod")))
                        .append(",\"dosyaNo\":").append(jsonStr(f.get("dosyaNo")))
                        .append(",\"dosyaAcilisTarihi\":").append(jsonStr(f.get("acilis")))
                        .append(",\"genelDosyaDurumu\":").append(jsonStr(statusNames[Integer.parseInt(f.get("durum"))]))
                        .append(",\"birimDVO\":{\"birimId\":").append(jsonStr(birimId))
                        .append(",\"birimAdi\":").append(jsonStr(unit.get("birimAdi")))
                        .append(",\"birimTuru3\":").append(jsonStr(unit.get("birimTuru3")))
                        .append(",\"birimTuru2\":").append(jsonStr(unit.get("birimTuru2"))).append("}}");
                sep = ",";
            }
        }
        return sb.append("]}").toString();
    }

    private static final String[][] TITLE_LABELS = {{"Birim Evrak No", "birimEvrakNo"}, {"Evrak Tarihi", "tarih"},
            {"Gönderen Yer/Kişi", "gonderen"}, {"Gönderen Dosya No", "gonderenDosyaNo"}, {"Gönderen Sayı", "sayi"},
            {"Gönderen Tarih", "gonderenTarih"}, {"Açıklama", "aciklama"}, {"Türü", "turu"}, {"Tipi", "tipi"}};

    /** The document tree page: folders under "Tüm Evraklar", one span per document. */
    static String documents(PortalData data, String dosyaId, boolean citizen) {
        PortalData.Item file = data.first("file", "dosyaId", String.valueOf(dosyaId));
        List<PortalData.Item> docs = data.find("doc", "dosyaId", String.valueOf(dosyaId));
        if (file == null || docs.isEmpty()) {
            return "<html><body><div class=\"uyari\">Dosyaya ait evrak bilgisi bulunamadı.</div></body></html>";
        }
        Map<String, StringBuilder> groups = new LinkedHashMap<>();
        for (PortalData.Item d : docs) {
            StringBuilder title = new StringBuilder();
            // the citizen portal writes every title with <b> labels
            boolean div = !citizen && "div".equals(d.get("layout"));
            for (String[] l : TITLE_LABELS) {
                title.append(div ? "<div>" + l[0] + ": " + d.get(l[1]) + "</div>" : "<b>" + l[0] + ":</b>" + d.get(l[1]) + "<br/>");
            }
            groups.computeIfAbsent(d.get("grup"), g -> new StringBuilder())
                    .append("<li><span class=\"evrak\" evrak_id=\"").append(esc(d.get("evrakId")))
                    .append("\" ana_evrak_id=\"").append(esc(d.get("anaEvrakId")))
                    .append("\" title=\"").append(esc(title.toString())).append("\">")
                    .append(esc(d.get("aciklama"))).append("</span></li>");
        }
        StringBuilder sb = new StringBuilder("<html><body><div id=\"evrakAgaci\"><span>Tüm Evraklar</span><ul>");
        for (Map.Entry<String, StringBuilder> g : groups.entrySet()) {
            sb.append("<li><span class=\"dosya\">").append(esc(file.get("dosyaNo"))).append("</span> <b>")
                    .append(esc(g.getKey())).append("</b><ul>").append(g.getValue()).append("</ul></li>");
        }
        return sb.append("</ul><script>agacKur();</script></div></body></html>").toString();
    }

    static String parties(PortalData data, String dosyaId, boolean citizen) {
        StringBuilder sb = new StringBuilder("<html><body><table><thead><tr><th>Sıfat</th><th>Tipi</th>"
                + (citizen ? "" : "<th></th>") + "<th>Adı</th><th>Vekil</th></tr></thead><tbody>");
        for (PortalData.Item p : data.find("party", "dosyaId", String.valueOf(dosyaId))) {
            String name = p.get("kkid").isEmpty() ? esc(p.get("isim"))
                    : "<a href=\"#\" kkid=\"" + esc(p.get("kkid")) + "\">" + esc(p.get("isim")) + "</a>";
            sb.append("<tr><td>").append(esc(p.get("sifat"))).append("</td><td>").append(esc(p.get("tipi")))
                    .append(citizen ? "</td><td>" : "</td><td></td><td>").append(name).append("</td><td>").append(esc(p.get("vekil"))).append("</td></tr>");
        }
        return sb.append("</tbody></table></body></html>").toString();
    }

    static String history(PortalData data, String dosyaId) {
        StringBuilder sb = new StringBuilder("<html><body><table><tbody>");
        for (PortalData.Item h : data.find("history", "dosyaId", String.valueOf(dosyaId))) {
            sb.append("<tr>");
            for (String f : new String[]{"birimAdi", "personel", "tarih", "islemTuru", "aciklama", "durum"}) {
                sb.append("<td>").append(esc(h.get(f))).append("</td>");
            }
            sb.append("</tr>");
        }
        return sb.append("</tbody></table></body></html>").toString();
    }

    static String tabs(PortalData data, String dosyaId) {
        if (data.first("file", "dosyaId", String.valueOf(dosyaId)) == null) {
            return "<root><error>Dosya bilgisi bulunamadı</error></root>";
        }
        String tabs = "dosya_bilgileri,taraf_bilgileri,evrak_bilgileri";
        if (!data.find("history", "dosyaId", dosyaId).isEmpty()) {
            tabs += ",safahat_bilgileri";
        }
        return "<root><String>" + tabs + "</String></root>";
    }

    /** Hearings whose day lies in [from, to] (either bound may be absent). */
    static String hearings(PortalData data, Date from, Date to) {
        StringBuilder sb = new StringBuilder("<root><liste>");
        for (PortalData.Item h : data.find("hearing")) {
            Date day = parse("yyyy-MM-dd", h.get("tarihSaat").substring(0, 10));
            if ((from != null && day.before(from)) || (to != null && day.after(to))) {
                continue;
            }
            PortalData.Item file = data.first("file", "dosyaId", h.get("dosyaId"));
            PortalData.Item unit = data.first("unit", "birimId", file.get("birimId"));
            sb.append("<DurusmaDVO>").append(tag("tarihSaat", h.get("tarihSaat"))).append(tag("islemTuru", h.get("islemTuru")))
                    .append(tag("islemSonucu", h.get("islemSonucu"))).append(tag("dosyaId", h.get("dosyaId")))
                    .append(tag("yerelBirimAd", unit.get("birimAdi"))).append(tag("dosyaNo", file.get("dosyaNo")))
                    .append("</DurusmaDVO>");
        }
        return sb.append("</liste></root>").toString();
    }

    /** Work orders of a type in a date range, or the one with the given number. */
    static String workOrders(PortalData data, String islemTuru, Date from, Date to, String isEmirNo) {
        StringBuilder sb = new StringBuilder("<root><liste>");
        for (PortalData.Item w : data.find("workorder")) {
            if (isEmirNo != null && !isEmirNo.isEmpty() && !isEmirNo.equals(w.get("isEmirNo"))) {
                continue;
            }
            if (islemTuru != null && !islemTuru.equals(w.get("islemTuru"))) {
                continue;
            }
            Date day = parse("yyyy-MM-dd", w.get("isEmirTarihi").substring(0, 10));
            if ((from != null && day.before(from)) || (to != null && day.after(to))) {
                continue;
            }
            sb.append("<IsEmriDVO>");
            for (String f : new String[]{"isEmirNo", "isEmirTarihi", "birimAdi", "birimEvrakTarihi", "birimEvrakNo",
                    "isinDurumu", "dosyaId", "dosyaNo", "name", "evrakId"}) {
                sb.append(tag(f, w.get(f)));
            }
            sb.append("</IsEmriDVO>");
        }
        return sb.append("</liste></root>").toString();
    }

    static String documentTypes(PortalData data, String dosyaId) {
        StringBuilder sb = new StringBuilder("<root><liste>");
        PortalData.Item file = data.first("file", "dosyaId", String.valueOf(dosyaId));
        if (file != null) {
            for (PortalData.Item t : data.find("doctype", "dosyaTurKod", file.get("dosyaTurKod"))) {
                sb.append("<EvrakTuruDVO>").append(tag("aciklama", t.get("aciklama"))).append(tag("turKodu", t.get("turKodu")))
                        .append("</EvrakTuruDVO>");
            }
        }
        return sb.append("</liste></root>").toString();
    }

    private static Date parse(String pattern, String text) {
        try {
            return new SimpleDateFormat(pattern).parse(text);
        } catch (ParseException e) {
            throw new IllegalArgumentException(text, e);
        }
    }
}
