package app.client;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;

import app.model.Catalog;
import app.model.Record;
import app.model.Response;
import app.model.Settings;
import app.net.util.errors.AgreementException;
import app.net.util.errors.CommException;
import app.net.util.errors.PortalSessionException;
import app.parser.DataParseException;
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

/**
 * Contract for the data source handed out by ServiceLocator: UyapService, UyapService2 and
 * CitizenPortalClient all implement it. Callers get one cached instance until it is reset.
 */
public interface LegalDataSource {

    ArrayList<Record> allRecords();

    ArrayList<TEvrakTuru> parseEvrakTuruList(Response data) throws IOException;

    ArrayList<AltSistemBirimTuruDVO> parseAltSistemList(Response data) throws IOException;

    ArrayList<Record> buildSelranoRecords(TSelranoIslem island);

    Record buildEvrakRecord(TDosyaEvrak registry);

    Record buildAltSistemRecord(AltSistemBirimTuruDVO data);

    /**
     * Like the other list parsers taking several responses, this declares reflection and JSON
     * exceptions as well as comm and session errors. Callers must handle each checked type.
     */
    HashMap<String, ArrayList<TDosyaEvrak>> parseEvrakMap(ArrayList<Response> raw) throws
            DataParseException, CommException, PortalSessionException, IOException, ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    boolean isSessionError(String raw);

    Catalog getCatalog();

    Record buildIslemRecord(TSelranoIslem islem);

    Record buildBirimKapaliRecord(TBirimDosyaSayisi data);

    Record buildBirimCountRecord(TBirimDosyaSayisi data);

    Record buildDosyaAltRecord(TDosya data);

    Record buildDosyaRecord(TDosya data);

    ArrayList<Record> buildRecordsFor(ArrayList<String> text);

    boolean isResponseOk(Response response);

    Record buildPagesRecord(TDosya data);

    String extractText(Response response);

    ArrayList<Record> buildMonthlyRecords();

    HashMap<String, ArrayList<TDosyaTaraf>> parseTarafMap(ArrayList<Response> raw)
            throws DataParseException, CommException, PortalSessionException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, JSONException;

    Record buildDefaultRecord();

    Record buildSecondaryRecord(TDosya file);

    ArrayList<TSelranoIslem> parseSelranoIslemList(ArrayList<Response> pending)
            throws DataParseException, CommException, PortalSessionException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, JSONException;

    Record buildTarafRecord(TDosya data);

    Settings getSettings();

    /**
     * Declares UnsupportedEncodingException rather than IOException, so callers need not handle
     * general IO failures here.
     */
    ArrayList<ArrayList<TBirim>> parseBirimList(ArrayList<Response> pending)
            throws DataParseException, CommException, PortalSessionException, UnsupportedEncodingException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    Record buildTaskRecord();

    String extractTitle(Response response) throws UnsupportedEncodingException;

    ArrayList<ArrayList<TDosya>> parseDosyaList(ArrayList<Response> raw)
            throws DataParseException, CommException, PortalSessionException, UnsupportedEncodingException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    ArrayList<TDosya> parseDosyaListRaw(Response response) throws IOException;

    Record buildRootRecord();

    ArrayList<Record> buildRequestsForStrings(ArrayList<String> taraflar);

    /**
     * Besides parse errors, this can raise AgreementException, which the other parsers never
     * declare.
     */
    TKullanici parseUserInfo(Response ret)
            throws DataParseException, AgreementException, IOException, ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    SyncBase getSync();

    /**
     * Declares only comm, session and encoding errors; none of the reflection or JSON exceptions
     * its sibling parseBirimList declares.
     */
    ArrayList<ArrayList<TBirim>> parseBirimListAlt(ArrayList<Response> rawBirim)
            throws CommException, PortalSessionException, UnsupportedEncodingException;

    /**
     * Takes a single response, unlike the other multi-exception parsers, which take lists.
     */
    root parseRoot(Response pending)
            throws
            DataParseException, CommException, PortalSessionException, UnsupportedEncodingException, ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    Record buildCaseRecord();

    ArrayList<TDosyaDurusma> parseDurusmaList(Response data) throws IOException;

    ArrayList<ArrayList<TDosyaSafahat>> parseSafahatList(ArrayList<Response> safahatDrops)
            throws DataParseException, CommException, PortalSessionException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, JSONException;

    Record buildContractRecord();

    Record buildEmptyRecord();

    Record buildLawyerRecord();
}
