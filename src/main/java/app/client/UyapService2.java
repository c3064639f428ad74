/*
 * Builds request records from the DataLoader's stage templates and turns the portal's responses
 * back into database value objects. Each request method loads a fresh template record for one
 * stage code, then fills its Link items' hrefs with ids or dates and sometimes sets the rank or
 * updatedAt. Each parse method decodes the response header bytes as UTF-8 and runs the
 * ServiceResponses error checks. It then looks up the connector.doc element whose id is the
 * record's score and casts what connector.parse returns. The constructor publishes the connector's
 * catalog as ServiceResponses.session, and every method after that shares that single connector.
 */
package app.client;

import android.content.Context;
import android.util.Log;

import app.model.Catalog;
import app.model.Link;
import app.model.Record;
import app.model.Response;
import app.model.Settings;
import app.net.util.DateUtils;
import app.net.util.ServiceResponses;
import app.net.util.DocumentTypes.StageCodes;
import app.net.util.errors.AgreementException;
import app.net.util.errors.CommException;
import app.net.util.errors.PortalSessionException;
import app.parser.DataLoader;
import app.parser.DataParseException;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONException;
import org.jsoup.nodes.Element;

import tr.melvono.db.dvo.AltSistemBirimTuruDVO;
import tr.melvono.db.dvo.TSelranoIslem;
import tr.melvono.db.dvo.TBirim;
import tr.melvono.db.dvo.TBirimDosyaSayisi;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaDurusma;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TDosyaSafahat;
import tr.melvono.db.dvo.TDosyaTaraf;
import tr.melvono.db.dvo.TEvrakTuru;
import tr.melvono.db.dvo.TKullanici;
import tr.melvono.db.dvo.root;

//UYAP baglanti modulu: istekleri hazirlar, gelen yanitlari parse ederek dondurur
public class UyapService2 implements LegalDataSource {

    private Context context;
    /**
     * Serves both sides of a call: loadRecord supplies request templates, and doc plus parse turn
     * responses into objects. It is created once in the constructor and never replaced.
     */
    private DataLoader connector = null;
    /**
     * Created on the first getHandler call and reused after that.
     */
    private EntitySyncer helper = null;

    /**
     * Tag under which logError writes raw responses to the Android log.
     */
    private String logTag = "UyapBaglantiDynamic";

    /**
     * The DataLoader is built from the given Context before anything else, because getConfig and
     * every request and parse method depend on it.
     */
    public UyapService2(Context context)
            throws IOException {


        this.context = context;
        connector = new DataLoader(context);

        // Publishes the connector's catalog as the shared session. This must run after connector
        // is created, because getConfig reads from it.
        ServiceResponses.session = getConfig();

    }


    @Override
    public Record sozlesmeKabulRequest() {
        // This request, and the connection, token, disconnect and session-alive requests below,
        // return the stage template as loaded, with no hrefs filled in.
        return connector.loadRecord(StageCodes.stageEighteen);
    }

    @Override
    public Record selranoBilgileriRequest() {
        return connector.loadRecord(StageCodes.stageNineteen);
    }

    @Override
    public Record uyapConnectionRequest() {
        return connector.loadRecord(StageCodes.stageFifteen);
    }


    @Override
    public Record birimDosyalariRequest(TBirimDosyaSayisi birimNode) {

        // Assumes the template has at least two Link items. Item 0 gets the unit id and item 1
        // gets the file type code as a string, so a code of 5 becomes "5".
        Record record = connector.loadRecord(StageCodes.stageThree);

        ((Link) record.getItems().get(0)).setHref(birimNode.getBirimId_EXTRA());
        ((Link) record.getItems().get(1)).setHref(birimNode.getDosyaturkodu() + "");

        return record;
    }

    @Override
    public ArrayList<Record> dosyaTurundekiBirimlerRequests(ArrayList<String> namesList) {

        // Loads a separate template for each name so that every record carries its own href. An
        // empty namesList gives an empty queue.
        ArrayList<Record> queue = new ArrayList<>();

        for (int i = 0; i < namesList.size(); i++) {

            // The name stored at index 0 is the href that parseBirimListesi reads back and passes
            // to Integer.parseInt when it gets responses to these records, so there it must be a
            // decimal integer string.
            Record record = connector.loadRecord(StageCodes.stageTwo);

            String path = namesList.get(i);
            ((Link) record.getItems().get(0)).setHref(path);

            queue.add(record);
        }

        return queue;
    }

    @Override
    public Settings evrakGondermeRequest() {

        // Only the template's title is kept, as the group of a new Settings; the loaded record
        // itself is not returned.
        Record record = connector.loadRecord(StageCodes.stageSeventeen);

        Settings model = new Settings();
        model.setGroup(record.getTitle());

        return model;
    }

    @Override
    public Record dosyaEvraklariRequest(TDosya dosya) {

        // The file id at item 0 is also the key under which parseDosyaEvraklari files this
        // response's documents.
        Record record = connector.loadRecord(StageCodes.stageFour);
        ((Link) record.getItems().get(0)).setHref(dosya.getDosyaId());

        return record;
    }

    @Override
    public Record dosyaTaraflariRequest(TDosya dosya) {

        // The file id at item 0 becomes the map key in parseDosyaTaraflari.
        Record record = connector.loadRecord(StageCodes.stageFive);
        ((Link) record.getItems().get(0)).setHref(dosya.getDosyaId());

        return record;
    }

    @Override
    public Record dosyaSafahatlariRequest(TDosya dosya) {

        Record record = connector.loadRecord(StageCodes.stageSix);
        ((Link) record.getItems().get(0)).setHref(dosya.getDosyaId());

        // When ServiceLocator.offline is set, the record is flagged with setPublished(true);
        // otherwise the template's flag stays as loaded.
        if (ServiceLocator.offline) {
            record.setPublished(true);
        }

        return record;
    }

    @Override
    public Record yargiBirimiDosyalariRequest(AltSistemBirimTuruDVO dvo) {
        return null;
    }

    @Override
    public Record birimDosyalariKapaliRequest(TBirimDosyaSayisi sayisi) {
        return null;
    }

    @Override
    public Record dosyaTablariRequest(TDosya dosya) {
        return null;
    }

    @Override
    public Record gonderilebilecekEvrakTurleriRequest(TDosya dosya) {
        return null;
    }

    @Override
    public ArrayList<Record> yargiTurundekiBirimlerRequests(ArrayList<String> arrayList) {
        return null;
    }

    @Override
    public Record safahatTokenRequest() {
        return connector.loadRecord(StageCodes.stageEleven);
    }


    @Override
    public Record uyapDisconnectRequest() {

        return connector.loadRecord(StageCodes.stageOne);
    }

    @Override
    public Record sessionAliveRequest() {

        return connector.loadRecord(StageCodes.stageTwelve);
    }

    @Override
    public Record captchaRefreshRequest() {
        return null;
    }

    @Override
    public Record dosyaEvrakIcerikRequest(TDosyaEvrak evrak) {


        // Items 0, 1 and 2 carry the document id, the file id and the main document id, in that
        // order. The rank carries the document's primary key along with the request.
        Record record = connector.loadRecord(StageCodes.stageNine);

        ((Link) record.getItems().get(0)).setHref(evrak.getEvrakId());
        ((Link) record.getItems().get(1)).setHref(evrak.getDosyaId());
        ((Link) record.getItems().get(2)).setHref(evrak.getAnaEvrakId());

        record.setRank(evrak.getPkevrak_PK());

        return record;
    }

    @Override
    public Record selranoIslemEvrakIcerikRequest(TSelranoIslem islem) {


        // Same pattern for a single transaction: the document id goes at item 0 and the
        // transaction's primary key becomes the rank.
        Record record = connector.loadRecord(StageCodes.stageTen);

        ((Link) record.getItems().get(0)).setHref(islem.getEvrakId());
        record.setRank(islem.getPkislem_PK());

        return record;
    }

    @Override
    public ArrayList<Record> selranoIslemTekKayitRequests(TSelranoIslem islem) {


        ArrayList<Record> list = new ArrayList<>();

        // Returns a one-element list. updatedAt is set to the stageEight code, which is the same
        // value selranoIslemleriRequests puts on its second record.
        Record record = connector.loadRecord(StageCodes.stageFourteen);
        record.setUpdatedAt(StageCodes.stageEight);


        ((Link) record.getItems().get(0)).setHref(islem.getIsEmirNo());

        list.add(record);

        return list;
    }

    @Override
    public ArrayList<Record> durusmaGunleriRequests() {


        ArrayList<Record> list = new ArrayList<>();

        // The server time is read once, so all four records are computed from the same instant.
        Timestamp serverNow = DateUtils.getServerNow();

        // Produces four records, for the current month and the next three, each pointing at the
        // first day of its month.
        for (int i = 0; i < 4; i++) {

            // A new Calendar is built from serverNow on each pass, so the month offsets do not add
            // up across iterations.
            Calendar calendar = DateUtils.newCalendar();
            calendar.setTimeInMillis(serverNow.getTime());

            if (i != 0) {
                calendar.add(Calendar.MONTH, i);
            }

            // The day is set after the month is added. From 31 January plus one month, Calendar
            // clamps to the end of February, and this line then moves it to 1 February. Starting
            // from 15 March 10:30, the four dates are 1 March, 1 April, 1 May and 1 June, with
            // hour and minute zeroed.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.getActualMinimum(Calendar.DAY_OF_MONTH));
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);

            // Only item 1 receives the formatted date; item 0 keeps the template value.
            Record record = connector.loadRecord(StageCodes.stageSeven);
            ((Link) record.getItems().get(1)).setHref(DateUtils.formatDate(calendar.getTime()));

            list.add(record);
        }

        return list;
    }

    @Override
    public ArrayList<Record> selranoIslemleriRequests() {

        ArrayList<Record> list = new ArrayList<>();

        // Both records use the same window, from 45 days before the server time to one day after
        // it. With a server date of 10 June, that is 26 April to 11 June.
        Timestamp serverNow = DateUtils.getServerNow();

        Record record = connector.loadRecord(StageCodes.stageEight);
        ((Link) record.getItems().get(1)).setHref(DateUtils.formatDate(DateUtils.addDays(serverNow, -45)));
        ((Link) record.getItems().get(2)).setHref(DateUtils.formatDate(DateUtils.addDays(serverNow, 1)));
        list.add(record);

        // This second record has a different stage template but the same date hrefs, and its
        // updatedAt is set to the stageEight code.
        Record record1 = connector.loadRecord(StageCodes.stageThirteen);
        record1.setUpdatedAt(StageCodes.stageEight);

        ((Link) record1.getItems().get(1)).setHref(DateUtils.formatDate(DateUtils.addDays(serverNow, -45)));
        ((Link) record1.getItems().get(2)).setHref(DateUtils.formatDate(DateUtils.addDays(serverNow, 1)));
        list.add(record1);

        return list;
    }


    @Override
    public TKullanici parseKullanici(Response result)

            throws DataParseException, AgreementException,
            UnsupportedEncodingException, ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, JSONException {

        // This stays null if decoding fails, so logError then prints NULL instead of the text.
        String response = null;
        try {

            response = new String(result.getHeader(), "UTF-8");

            // Only the agreement check runs here, not the session and communication checks used by
            // the other parse methods.
            ServiceResponses.checkAgreementRequired(response);

            // The record's score, turned into a string, is the id of the element in connector.doc
            // that drives parsing.
            Element element = connector.doc.
                    getElementById(result.getRecord().getScore() + "");

            return (TKullanici) connector.parse(element, response);

        } catch (Exception ex) {

            logError(response);
            // Rethrowing the caught Exception still compiles against the declared checked
            // exceptions, because Java rethrows the precise types the try block can throw.
            throw ex;
        }
    }

    @Override
    public ArrayList<TEvrakTuru> parseEvrakTurleri(Response result) {
        return null;
    }

    @Override
    public ArrayList<TDosyaDurusma> parseDurusmalar(Response result) {
        return new ArrayList<>();
    }

    @Override
    public ArrayList<TDosya> parseDosyaListesi(Response result) {
        return null;
    }

    @Override
    public ArrayList<AltSistemBirimTuruDVO> parseAltSistemBirimTurleri(Response result) {
        return null;
    }

    @Override
    public String extractStringElement(Response result) {
        return null;
    }

    @Override
    public String extractToken(Response result) {
        return null;
    }


    @Override
    public ArrayList<ArrayList<TBirim>> parseBirimListesi(ArrayList<Response> results)

            throws DataParseException, CommException, PortalSessionException,
            UnsupportedEncodingException, ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, JSONException {

        ArrayList<ArrayList<TBirim>> list = new ArrayList<>();


        // Each response adds exactly one entry to the result, which can be null when parse returns
        // null. The first failure rethrows, and the lists already built are discarded.
        for (Response result : results) {

            String response = null;
            try {

                response = new String(result.getHeader(), "UTF-8");

                ServiceResponses.checkSessionError(response);
                ServiceResponses.checkCommError(response);

                Element element = connector.doc.
                        getElementById(result.getRecord().getScore() + "");

                ArrayList<TBirim> items =
                        (ArrayList<TBirim>) connector.parse(element,
                                response);

                String dosyaTuru = ((Link) result.getRecord().getItems().get(0)).getHref();

                if (items != null) {

                    for (TBirim item : items) {
                        // Takes the count from the unit name, then strips it from the name. If
                        // extractCode returns 12 for "X (12)", the regex " \(12\)" turns the name
                        // into "X". The count is then reset to 0, so only the cleaned name
                        // survives.
                        item.setDosyaSayisi_EXTRA(ServiceResponses.extractCode(item.getBirimAdi()));
                        item.setBirimAdi(item.getBirimAdi().replaceAll(" \\(" + item.getDosyaSayisi_EXTRA() + "\\)", ""));
                        item.setDosyaSayisi_EXTRA(0);

                        // The file type comes from item 0's href of the request record. A
                        // non-numeric href throws NumberFormatException, which the catch below
                        // logs and rethrows.
                        item.setDosyaTuru_EXTRA(Integer.parseInt(dosyaTuru));
                    }

                }

                list.add(items);

            } catch (Exception ex) {

                logError(response);
                throw ex;
            }
        }

        return list;
    }

    @Override
    public ArrayList<ArrayList<TBirim>> parseBirimListeleriIfPresent(ArrayList<Response> results) {


        // Always returns a new empty list, whatever results holds.
        ArrayList<ArrayList<TBirim>> list = new ArrayList<>();
        return list;
    }

    @Override
    public ArrayList<ArrayList<TDosya>> parseDosyaListesiJson(ArrayList<Response> results)

            throws DataParseException, CommException, PortalSessionException,
            UnsupportedEncodingException, ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, JSONException {

        ArrayList<ArrayList<TDosya>> containers = new ArrayList<>();

        for (Response result : results) {

            String response = null;
            try {

                response = new String(result.getHeader(), "UTF-8");

                ServiceResponses.checkSessionError(response);
                ServiceResponses.checkCommError(response);

                Element element = connector.doc.
                        getElementById(result.getRecord().getScore() + "");

                // The parse result is left as a raw list because it can mix types. Only TDosya
                // entries are copied, so each response yields one inner list, which may be empty.
                ArrayList items =
                        (ArrayList) connector.parse(element,
                                response);

                ArrayList<TDosya> links = new ArrayList<>();

                for (int i = 0; i < items.size(); i++) {

                    if (items.get(i) instanceof TDosya) {
                        links.add((TDosya) items.get(i));
                    }
                }

                containers.add(links);

            } catch (Exception ex) {

                logError(response);
                throw ex;
            }
        }

        return containers;
    }

    @Override
    public ArrayList<TSelranoIslem> parseSelranoIslemleri(ArrayList<Response> results)

            throws DataParseException, CommException, PortalSessionException,
            UnsupportedEncodingException, ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, JSONException {

        // Unlike the other list parsers, this one flattens every response into a single list. Null
        // parse results add nothing.
        ArrayList<TSelranoIslem> list = new ArrayList<>();

        for (Response result : results) {

            String response = null;
            try {

                response = new String(result.getHeader(), "UTF-8");

                ServiceResponses.checkSessionError(response);
                ServiceResponses.checkCommError(response);

                Element element = connector.doc.
                        getElementById(result.getRecord().getScore() + "");

                ArrayList<TSelranoIslem> items =
                        (ArrayList<TSelranoIslem>) connector.parse(element,
                                response);

                if (items != null) {
                    list.addAll(items);
                }

            } catch (Exception ex) {

                logError(response);
                throw ex;
            }
        }

        return list;
    }

    @Override
    public ArrayList<ArrayList<TDosyaSafahat>> parseDosyaSafahatlari(ArrayList<Response> results)

            throws DataParseException, CommException, PortalSessionException,
            UnsupportedEncodingException, ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, JSONException {

        ArrayList<ArrayList<TDosyaSafahat>> list = new ArrayList<>();

        for (Response result : results) {

            String response = null;
            try {

                response = new String(result.getHeader(), "UTF-8");

                // When the response carries a validation error, the session and communication
                // checks are skipped, so the error-code test below can still handle it.
                if (!ServiceResponses.hasValidationError(response)) {

                    ServiceResponses.checkSessionError(response);
                    ServiceResponses.checkCommError(response);
                }

                // bu hata kodu gelirse dosya icin bos safahat listesi eklenir
                if (response.contains("PRTL_AVKT_10036")) {

                    // Adding an empty list instead of skipping keeps one outer entry per response,
                    // so index i still matches results.get(i).
                    list.add(new ArrayList<TDosyaSafahat>());
                    continue;
                }

                Element element = connector.doc.
                        getElementById(result.getRecord().getScore() + "");

                ArrayList<TDosyaSafahat> items =
                        (ArrayList<TDosyaSafahat>) connector.parse(element,
                                response);

                list.add(items);

            } catch (Exception ex) {


                list.add(new ArrayList<TDosyaSafahat>());
                logError(response);
                throw ex;
            }
        }

        return list;
    }

    @Override
    public HashMap<String, ArrayList<TDosyaEvrak>> parseDosyaEvraklari(ArrayList<Response> results)

            throws DataParseException, CommException, PortalSessionException,
            UnsupportedEncodingException, ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, JSONException {

        // The key is the file id the request placed at item 0.
        HashMap<String, ArrayList<TDosyaEvrak>> map = new HashMap<>();

        for (Response result : results) {

            String href = ((Link) result.getRecord().getItems().get(0)).getHref();

            // An empty list is seeded first, so a file whose response reports no information still
            // appears in the map.
            if (map.get(href) == null) {
                map.put(href, new ArrayList<TDosyaEvrak>());
            }

            String response = null;
            try {

                response = new String(result.getHeader(), "UTF-8");

                ServiceResponses.checkSessionError(response);
                ServiceResponses.checkCommError(response);

                if (ServiceResponses.hasInfoNotFound(response)) {
                    continue;
                }

                Element element = connector.doc.
                        getElementById(result.getRecord().getScore() + "");

                ArrayList<TDosyaEvrak> items = (ArrayList<TDosyaEvrak>) connector.parse(element,
                        response);

                // For a repeated file id, the list from the later response replaces the earlier
                // one instead of merging with it. A null parse result is stored as null.
                map.put(href, items);

            } catch (Exception ex) {

                logError(response);
                throw ex;
            }
        }

        return map;
    }

    @Override
    public HashMap<String, ArrayList<TDosyaTaraf>> parseDosyaTaraflari(ArrayList<Response> results)

            throws DataParseException, CommException, PortalSessionException,
            UnsupportedEncodingException, ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, JSONException {

        // Same keying as parseDosyaEvraklari. There is no info-not-found skip here, so every
        // response for a file goes through parse.
        HashMap<String, ArrayList<TDosyaTaraf>> map = new HashMap<>();

        for (Response result : results) {

            String href = ((Link) result.getRecord().getItems().get(0)).getHref();

            if (map.get(href) == null) {
                map.put(href, new ArrayList<TDosyaTaraf>());
            }

            String response = null;
            try {

                response = new String(result.getHeader(), "UTF-8");

                ServiceResponses.checkSessionError(response);
                ServiceResponses.checkCommError(response);

                Element element = connector.doc.
                        getElementById(result.getRecord().getScore() + "");

                ArrayList<TDosyaTaraf> items = (ArrayList<TDosyaTaraf>) connector.parse(element,
                        response);

                map.put(href, items);

            } catch (Exception ex) {

                logError(response);
                throw ex;
            }
        }

        return map;
    }

    @Override
    public root parseRoot(Response result)

            throws DataParseException, CommException, PortalSessionException,
            UnsupportedEncodingException, ClassNotFoundException,
            IllegalAccessException, InstantiationException,
            NoSuchMethodException, InvocationTargetException, JSONException {

        String response = null;
        try {

            response = new String(result.getHeader(), "UTF-8");

            ServiceResponses.checkSessionError(response);
            ServiceResponses.checkCommError(response);

            // The element is chosen by the fixed stageSeventeen code, not by the record's score,
            // so the same element is used no matter which request produced the response.
            Element element = connector.doc.
                    getElementById(StageCodes.stageSeventeen + "");

            return (root) connector.parse(element, response);

        } catch (Exception ex) {

            logError(response);
            throw ex;
        }
    }

    @Override
    public Catalog getConfig() {

        // The constructor stores this same catalog in ServiceResponses.session.
        return connector.getCatalog();
    }

    @Override
    public SyncBase getHandler() {

        // Created on the first call and returned unchanged after that.
        if (helper == null) {
            helper = new EntitySyncer();
        }

        return helper;
    }

    @Override
    public boolean parseBooleanResult(Response result) {

        // Unlike the other parse methods, this one rethrows nothing. Any failure is logged, its
        // stack trace is printed, and the method returns false, so a failure looks the same to the
        // caller as a false result.
        String response = null;
        try {

            response = new String(result.getHeader(), "UTF-8");

            ServiceResponses.checkSessionError(response);
            ServiceResponses.checkCommError(response);

            Element element = connector.doc.getElementById(result.getRecord().getScore() + "");

            return ((root) connector.parse(element, response)).booleanRes;

        } catch (Exception ex) {

            logError(response);
            ex.printStackTrace();
        }

        return false;
    }


    /**
     * Writes the raw response between two separator lines. A null argument prints NULL, which
     * happens when decoding never completed.
     */
    private void logError(Object obj) {

        Log.e(logTag, "-------------------------------------");

        if (obj == null) {
            Log.e(logTag, "NULL");
        } else {
            Log.e(logTag, obj.toString());
        }

        Log.e(logTag, "-------------------------------------");
    }

    @Override
    public boolean isSessionError(String response) {

        // The three fragments are matched as lowercase substrings against the lowercased response,
        // so differences in case in the response do not matter.
        String query = "erli oturum bulunamad";
        String query2 = "commexception";
        String query3 = "ka bir bilgisayarda ya da taray";

        // A null response throws NullPointerException here instead of returning false.
        String data = response.toLowerCase();

        // A match on any one of the three fragments is enough to return true.
        if (data.contains(query) || data.contains(query2) || data.contains(query3)) {
            return true;
        } else {
            return false;
        }
    }


}
