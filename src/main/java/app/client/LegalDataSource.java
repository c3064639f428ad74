/*
 * Declares the operations one backend data source must offer, in two groups. Request builders
 * return a Record, a list of Records or, in one case, Settings, and parsers turn a Response or a
 * list of Responses into model objects. A Record from a builder can be passed to
 * ServiceFactory.fetch or route, which return the Response type the parsers accept. The interface
 * keeps no state and fixes no call order beyond that pairing, and the rules for matching builders
 * to parsers are left to each implementation.
 */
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
 * Implementations come from ServiceLocator.getService, which creates UyapService, UyapService2 or
 * CitizenPortalClient and then hands out that one shared instance until resetService is called.
 */
public interface LegalDataSource {

    /**
     * Returns several Records where most builders here return one, so the caller has to send each
     * element.
     */
    ArrayList<Record> selranoIslemleriRequests();

    ArrayList<TEvrakTuru> parseEvrakTurleri(Response data) throws IOException;

    ArrayList<AltSistemBirimTuruDVO> parseAltSistemBirimTurleri(Response data) throws IOException;

    ArrayList<Record> selranoIslemTekKayitRequests(TSelranoIslem island);

    Record dosyaEvrakIcerikRequest(TDosyaEvrak registry);

    Record yargiBirimiDosyalariRequest(AltSistemBirimTuruDVO data);

    /**
     * Results are grouped in a map with String keys whose meaning the implementation sets. Parse,
     * communication, session, I/O, reflection and JSON failures are all declared, so callers must
     * handle each of them.
     */
    HashMap<String, ArrayList<TDosyaEvrak>> parseDosyaEvraklari(ArrayList<Response> raw) throws
            DataParseException, CommException, PortalSessionException, IOException, ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    /**
     * Takes raw text rather than a Response, so it can be checked on a body that was never parsed.
     */
    boolean isSessionError(String raw);

    Catalog getConfig();

    Record selranoIslemEvrakIcerikRequest(TSelranoIslem islem);

    Record birimDosyalariKapaliRequest(TBirimDosyaSayisi data);

    Record birimDosyalariRequest(TBirimDosyaSayisi data);

    Record dosyaTablariRequest(TDosya data);

    Record dosyaSafahatlariRequest(TDosya data);

    /**
     * Takes a list of strings and returns a list of Records; how many Records each string yields
     * is left to the implementation.
     */
    ArrayList<Record> dosyaTurundekiBirimlerRequests(ArrayList<String> text);

    boolean parseBooleanResult(Response response);

    Record dosyaEvraklariRequest(TDosya data);

    String extractStringElement(Response response);

    ArrayList<Record> durusmaGunleriRequests();

    HashMap<String, ArrayList<TDosyaTaraf>> parseDosyaTaraflari(ArrayList<Response> raw)
            throws DataParseException, CommException, PortalSessionException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, JSONException;

    Record safahatTokenRequest();

    Record gonderilebilecekEvrakTurleriRequest(TDosya file);

    ArrayList<TSelranoIslem> parseSelranoIslemleri(ArrayList<Response> pending)
            throws DataParseException, CommException, PortalSessionException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, JSONException;

    Record dosyaTaraflariRequest(TDosya data);

    /**
     * Returns Settings, not a Record, which matches the two Settings arguments of
     * ServiceFactory.sendDocument.
     */
    Settings evrakGondermeRequest();

    /**
     * Returns nested lists from a list of Responses; which inner list holds which Response's data
     * is not fixed by this signature.
     */
    ArrayList<ArrayList<TBirim>> parseBirimListesi(ArrayList<Response> pending)
            throws DataParseException, CommException, PortalSessionException, UnsupportedEncodingException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    Record sessionAliveRequest();

    String extractToken(Response response) throws UnsupportedEncodingException;

    ArrayList<ArrayList<TDosya>> parseDosyaListesiJson(ArrayList<Response> raw)
            throws DataParseException, CommException, PortalSessionException, UnsupportedEncodingException, ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    /**
     * Works on a single Response and declares only IOException, unlike the list-based
     * parseDosyaListesiJson above it.
     */
    ArrayList<TDosya> parseDosyaListesi(Response response) throws IOException;

    Record uyapConnectionRequest();

    ArrayList<Record> yargiTurundekiBirimlerRequests(ArrayList<String> taraflar);

    /**
     * The only parser here that declares AgreementException, so callers of this one must also
     * handle that case.
     */
    TKullanici parseKullanici(Response ret)
            throws DataParseException, AgreementException, IOException, ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    /**
     * Returns a SyncBase; nothing in this interface says whether a new one is made for each call.
     */
    SyncBase getHandler();

    /**
     * Declares only comm, session and encoding errors; none of the reflection or JSON exceptions
     * its sibling parseBirimListesi declares.
     */
    ArrayList<ArrayList<TBirim>> parseBirimListeleriIfPresent(ArrayList<Response> rawBirim)
            throws CommException, PortalSessionException, UnsupportedEncodingException;

    /**
     * Parses one Response into the lowercase-named root type and declares the same exception set
     * as the list parsers.
     */
    root parseRoot(Response pending)
            throws
            DataParseException, CommException, PortalSessionException, UnsupportedEncodingException, ClassNotFoundException,
            IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, JSONException;

    Record uyapDisconnectRequest();

    ArrayList<TDosyaDurusma> parseDurusmalar(Response data) throws IOException;

    /**
     * Takes a list of Responses and returns one inner list per outer entry, with the same
     * exception set as parseDosyaTaraflari.
     */
    ArrayList<ArrayList<TDosyaSafahat>> parseDosyaSafahatlari(ArrayList<Response> safahatDrops)
            throws DataParseException, CommException, PortalSessionException, IOException,
            ClassNotFoundException, IllegalAccessException, InstantiationException, NoSuchMethodException,
            InvocationTargetException, JSONException;

    Record sozlesmeKabulRequest();

    Record captchaRefreshRequest();

    Record selranoBilgileriRequest();
}
