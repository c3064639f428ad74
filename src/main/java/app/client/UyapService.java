/*
 * Builds request descriptors for a remote web portal and turns the portal's replies into local DVO
 * objects. Each request method returns a Record whose title is an endpoint URL read from string
 * resources through ServiceResponses.fixUrlScheme, whose items are Link name/value parameters, and
 * which often carries a DocumentTypes.StageCodes score; nothing here sends them. Each parser takes
 * Response objects, decodes their bytes as UTF-8, in several cases runs the ServiceResponses
 * session and communication checks, and then reads the content with Jsoup, org.json or
 * ServiceResponses.fromXml. Responses are tied back to their requests through the Record each
 * Response carries: extractDosyaId and the unit parsers read back parameters that the builders
 * set. Most parsers log the raw body or parsed document through logError and rethrow, while
 * parseBooleanResult and extractStringElement return false or null instead.
 */
package app.client;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import com.selrano.portal.R;
import app.model.Catalog;
import app.model.Link;
import app.model.Record;
import app.model.Response;
import app.model.Settings;
import app.net.util.DateUtils;
import app.net.util.DocumentTypes;
import app.net.util.ServiceResponses;
import app.net.util.errors.AgreementException;
import app.net.util.errors.CommException;
import app.net.util.errors.PortalSessionException;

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
 * The request builders only assemble Record objects and never touch the network. The parsers find
 * their request only through res.getRecord(), whose items they read back as the parameters the
 * matching builder set.
 */
public class UyapService implements LegalDataSource{
	
	private Context context;
	/**
	 * Built once by getConfig and kept for the life of this instance.
	 */
	private Catalog catalog;
	/**
	 * The name of the file id parameter, shared by the builders and extractDosyaId. Changing it
	 * changes both the outgoing parameter name and the key lookup used by parseDosyaEvraklari and
	 * parseDosyaTaraflari.
	 */
	private String dosyaIdKey = "dosyaId";
	private String birimIdKey = "birimId";
	private String dosyaTurKodKey = "dosyaTurKod";
	private String evrakIdKey = "evrakId";
	/**
	 * It has the same value as dosyaIdKey, so extractDosyaId also finds the id in records built by
	 * the two evrak content requests.
	 */
	private String islemDosyaIdKey = "dosyaId";

	/**
	 * getHandler creates it on the first call and returns the same object on later calls.
	 */
	private EntitySyncer cachedHandler = null;

	/**
	 * Tag under which logError writes its Android log lines.
	 */
	private String logTag = "UyapBaglanti";
	public UyapService(Context c) {
		context = c;
		// Stores this instance's catalog in a static field of ServiceResponses. Constructing
		// another instance replaces it with that instance's catalog, which getConfig fills with
		// the same fixed values.
		ServiceResponses.session = getConfig();
	}
	

	
	@Override
	public Record sessionAliveRequest() {
		Record record  = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getUyapSessionAliveDvo",context.getResources()
				.getString(R.string.getUyapSessionAliveDvo)));
		// The L suffix makes the product a long, so the stored value is 1,200,000.
		record.setUpdatedAt(1200 * 1000L);
		record.setCategory("nosession");
		ArrayList<Link> paramList = new ArrayList<Link>();
		{
			Link item = new Link();
			item.setName("dosyaTurKod");
			item.setHref("22");
			paramList.add(item);
		}
		record.setItems(paramList);			
		return record;
	}

	@Override
	public Record captchaRefreshRequest() {
		Record record  = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getUyapCaptchaRefres",context.getResources()
				.getString(R.string.getUyapCaptchaRefres)));
		ArrayList<Link> paramList = new ArrayList<Link>();
		{
			Link item = new Link();
			item.setName("v");
			// Math.random() is in [0, 1), so the value lies in [1, 101) and is concatenated as a
			// decimal string. For example, a draw of 0.25 gives "26.0", so the parameter changes
			// on every call.
			item.setHref("" + ((Math.random()*(100)) + 1));
			paramList.add(item);
		}
		record.setItems(paramList);
		return record;
	}

	@Override
	public Record uyapConnectionRequest() {
		Record record  = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getUyapConnectionDvo",context.getResources()
				.getString(R.string.getUyapConnectionDvo)));
		record.setSubtitle(ServiceResponses.fixUrlScheme("getUyapConnectionDvo_2",context.getResources()
				.getString(R.string.getUyapConnectionDvo_2)));
		record.setTag(ServiceResponses.fixUrlScheme("getUyapConnectionDvo_3", context.getResources()
				.getString(R.string.getUyapConnectionDvo_3)));
		record.setUrl(ServiceResponses.fixUrlScheme("getUyapConnectionDvo_login",context.getResources()
				.getString(R.string.getUyapConnectionDvo_login)));
		// The category holds only the host part of the title URL. Uri.parse yields a null host
		// when the title has no authority part.
		record.setCategory(Uri.parse(record.getTitle()).getHost());
		record.setTimestamp(1700L);
		return record;
	}

	@Override
	public Record uyapDisconnectRequest() {
		Record record  = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getUyapDisConnectionDvo",context.getResources()
				.getString(R.string.getUyapDisConnectionDvo)));
		// Like the other builders, this method marks the record with a StageCodes value through
		// setScore. Builders without a setScore call leave the score at Record's default.
		record.setScore(DocumentTypes.StageCodes.stageOne);
		return record;
	}

	@Override
	public Record sozlesmeKabulRequest() {
		Record record  = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getSozlesmeKabulDvo",context.getResources()
				.getString(R.string.getSozlesmeKabulDvo)));
		ArrayList<Link> paramList = new ArrayList<Link>();
		{
			Link item = new Link();
			item.setName("sozlesmeId");
			item.setHref("3");
			paramList.add(item);
		}
		{
			Link item = new Link();
			item.setName("sozlesmeOnay");
			item.setHref("true");
			paramList.add(item);
		}		
		record.setItems(paramList);			
		return record;
	}

	@Override
	public Record selranoBilgileriRequest() {
		Record record  = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getLoginOlanSelranoBilgileri",context.getResources()
				.getString(R.string.getLoginOlanSelranoBilgileri)));
		return record;
	}


	@Override
	public ArrayList<Record> dosyaTurundekiBirimlerRequests(
			ArrayList<String> dosyaTurleri) {
		ArrayList<Record> result = new ArrayList<Record>();
		// The method builds one record per input type, in input order, each with a single
		// dosyaTurKod item. parseBirimListesi reads getItems().get(0) back as the unit type and
		// parses it as an integer, so that item must stay first and hold a numeric value.
		for (int i =0; i < dosyaTurleri.size(); i++) {
			Record record  = new Record();
			record.setTitle(ServiceResponses.fixUrlScheme("getDosyaTurundekiBirimler",context.getResources()
					.getString(R.string.getDosyaTurundekiBirimler)));
			String dosyaTur = dosyaTurleri.get(i);
			Link item = new Link();
			item.setName("dosyaTurKod");
			item.setHref(dosyaTur);
			ArrayList<Link> pageParams = new ArrayList<Link>();
			pageParams.add(item);
			record.setItems(pageParams);
			record.setScore(DocumentTypes.StageCodes.stageTwo);
			result.add(record);
		}
		return result;
	}


	@Override
	public ArrayList<Record> yargiTurundekiBirimlerRequests(
			ArrayList<String> dosyaTurleri) {
		ArrayList<Record> result = new ArrayList<Record>();
		// This mirrors dosyaTurundekiBirimlerRequests with a different endpoint, parameter name
		// and stage code. The unit parsers still read the item at index 0 as an integer type, so a
		// non-numeric yargiTuru makes them throw.
		for (int i =0; i < dosyaTurleri.size(); i++) {
			Record record  = new Record();
			record.setTitle(ServiceResponses.fixUrlScheme("geYargiTurundekiBirimler",context.getResources()
					.getString(R.string.geYargiTurundekiBirimler)));
			String dosyaTur = dosyaTurleri.get(i);
			Link item = new Link();
			item.setName("yargiTuru");
			item.setHref(dosyaTur);
			ArrayList<Link> pageParams = new ArrayList<Link>();
			pageParams.add(item);
			record.setItems(pageParams);
			record.setScore(DocumentTypes.StageCodes.stageTwentyOne);
			result.add(record);
		}
		return result;
	}
	
	@Override
	public Record birimDosyalariRequest(TBirimDosyaSayisi b) {
		Record record  = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getBiriminDosyalari",context.getResources()
				.getString(R.string.getBiriminDosyalari)));
		ArrayList<Link> pageParams = new ArrayList<Link>();
		{
			Link item = new Link();
			item.setName(birimIdKey);
			// The unit id and type come from b. Fixed page and size parameters of 1 and 1000
			// follow.
			item.setHref(b.getBirimId_EXTRA());// birimId
			pageParams.add(item);
		}
		{
			Link item = new Link();
			item.setName(dosyaTurKodKey);
			item.setHref(b.getDosyaturkodu()+"");// dosyaTurKod
			pageParams.add(item);
		}
		{
			Link item = new Link();
			item.setName("page");
			item.setHref("1");
			pageParams.add(item);
		}
		{
			Link item = new Link();
			item.setName("size");
			item.setHref("1000");
			pageParams.add(item);
		}		
		record.setItems(pageParams);
		record.setScore(DocumentTypes.StageCodes.stageThree);
		return record;
	}


	@Override
	public Record birimDosyalariKapaliRequest(TBirimDosyaSayisi b) {
		Record record  = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getBiriminDosyalariKapali",context.getResources()
				.getString(R.string.getBiriminDosyalariKapali)));
		ArrayList<Link> pageParams = new ArrayList<Link>();
		{
			Link item = new Link();
			item.setName(birimIdKey);
			item.setHref(b.getBirimId_EXTRA());// birimId
			pageParams.add(item);
		}
		{
			Link item = new Link();
			item.setName(dosyaTurKodKey);
			item.setHref(b.getDosyaturkodu()+"");// dosyaTurKod
			pageParams.add(item);
		}

		record.setItems(pageParams);
		record.setScore(DocumentTypes.StageCodes.stageThree);
		return record;
	}
	
	@Override
	public ArrayList<Record> selranoIslemleriRequests() {
		ArrayList<Record> requests = new ArrayList<Record>();
		Record record  = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getSelranoIslemleri",context.getResources()
				.getString(R.string.getSelranoIslemleri)));
		ArrayList<Link> pageParams = new ArrayList<Link>();
		// The server time is read once, so both records get the same window. The window runs from
		// 15 days before to 1 day after the server date in dd.MM.yyyy form; a server date on the
		// 20th of a month gives the 5th to the 21st of that month.
		Timestamp serverDate = DateUtils.getServerNow();

		Link item = new Link();
		item.setName("baslangicTarihi");
		item.setHref(DateUtils.formatDate(DateUtils.addDays(serverDate, -15), "dd.MM.yyyy"));
		pageParams.add(item);
		
		item = new Link();
		item.setName("bitisTarihi");
		item.setHref(DateUtils.formatDate(DateUtils.addDays(serverDate, 1), "dd.MM.yyyy"));
		pageParams.add(item);
		
		item = new Link();
		item.setName("isEmirNo");
		// The parameter is sent with an empty value rather than left out.
		item.setHref("");
		pageParams.add(item);
		
		item = new Link();
		item.setName("islemTuru");
		item.setHref("2");
		pageParams.add(item);
		record.setItems(pageParams);
		record.setScore(DocumentTypes.StageCodes.stageEight);
		requests.add(record);

		// The second record uses the same date window but targets a separate endpoint and sends
		// islemTuru 1 instead of 2.
		record  = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getSelranoIslemleri_2",context.getResources()
				.getString(R.string.getSelranoIslemleri_2)));
		pageParams = new ArrayList<Link>();

		item = new Link();
		item.setName("baslangicTarihi");
		item.setHref(DateUtils.formatDate(DateUtils.addDays(serverDate, -15), "dd.MM.yyyy"));
		pageParams.add(item);
		
		item = new Link();
		item.setName("bitisTarihi");
		item.setHref(DateUtils.formatDate(DateUtils.addDays(serverDate, 1), "dd.MM.yyyy"));
		pageParams.add(item);
		
		item = new Link();
		item.setName("isEmirNo");
		item.setHref("");
		pageParams.add(item);
		
		item = new Link();
		item.setName("islemTuru");
		item.setHref("1");
		pageParams.add(item);
		record.setItems(pageParams);
		record.setScore(DocumentTypes.StageCodes.stageEight);
		requests.add(record);
		
		return requests;
	}

	@Override
	public ArrayList<Record> selranoIslemTekKayitRequests(TSelranoIslem i) {
		// The method returns a one-element list with the same stageEight score, so callers get the
		// same shape as from selranoIslemleriRequests.
		ArrayList<Record> requests = new ArrayList<Record>();
		Record record  = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getSelranoIslemleriTekKayit",context.getResources()
				.getString(R.string.getSelranoIslemleriTekKayit)));
		ArrayList<Link> pageParams = new ArrayList<Link>();
		Link item = new Link();
		item.setName("isNo");
		// The value is taken from i.getIsEmirNo() without a check, so the parameter carries
		// whatever that getter returns.
		item.setHref(i.getIsEmirNo());
		pageParams.add(item);
		record.setItems(pageParams);
		record.setScore(DocumentTypes.StageCodes.stageEight);
		requests.add(record);
		return requests;
	}


	@Override
	public Record dosyaTablariRequest(TDosya d) {
		// Unlike the other per-file requests, this one sets no score.
		Record record  = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getDosyaninGoruntulenebilecekTablari",context.getResources()
				.getString(R.string.getDosyaninGoruntulenebilecekTablari)));
		ArrayList<Link> pageParams = new ArrayList<Link>();
		Link item = new Link();
		item.setName(dosyaIdKey);
		item.setHref(d.getDosyaId());
		pageParams.add(item);
		record.setItems(pageParams);
		return record;
	}
	
	@Override
	public Record dosyaSafahatlariRequest(TDosya d) {
		Record record = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getDosyaninSafahatlari",context.getResources()
				.getString(R.string.getDosyaninSafahatlari)));
		ArrayList<Link> pageParams = new ArrayList<Link>();
		Link item = new Link();
		item.setName(dosyaIdKey);
		item.setHref(d.getDosyaId());
		pageParams.add(item);
		item = new Link();
		item.setName("token");
		// The token is read from ServiceLocator when the record is built, not when it is sent.
		item.setHref(ServiceLocator.endpoint);
		pageParams.add(item);
		// The offline flag is read when the record is built. If the flag is set, the record is
		// marked published; otherwise the published flag is left at its default.
		if (ServiceLocator.offline) {
			record.setPublished(true);
		}
		record.setItems(pageParams);
		record.setScore(DocumentTypes.StageCodes.stageSix);
		return record;

	}

	@Override
	public ArrayList<Record> durusmaGunleriRequests() {
		ArrayList<Record> requests = new ArrayList<Record>();
		// One server time feeds four records: the current month and the three months after it,
		// each running from its first day to its last. On the 31st of a month, adding one month
		// clamps to the last day of the next month, so each later window still covers its whole
		// month.
		Timestamp serverDate = DateUtils.getServerNow();
		{
			Record record = new Record();
			record.setTitle(ServiceResponses.fixUrlScheme("getDurusmaGunleri",context.getResources()
					.getString(R.string.getDurusmaGunleri)));
			ArrayList<Link> pageParams = new ArrayList<Link>();
			{
				Link item = new Link();
				item.setName("baslangicTarihi");
				Calendar baslangic = DateUtils.newCalendar();
				baslangic.setTimeInMillis(serverDate.getTime());
				// Only the date reaches the request because the format is dd.MM.yyyy. Zeroing the
				// hour and minute does not change the output string.
				int ayinIlkGunu = baslangic.getActualMinimum(Calendar.DAY_OF_MONTH);
				baslangic.set(Calendar.DATE, ayinIlkGunu);
				baslangic.set(Calendar.HOUR_OF_DAY, 0);
				baslangic.set(Calendar.MINUTE, 0);
				item.setHref(DateUtils.formatDate(baslangic.getTime(), "dd.MM.yyyy"));
				pageParams.add(item);
			}
			{
				Link item = new Link();
				item.setName("bitisTarihi");
				Calendar bitis = DateUtils.newCalendar();
				bitis.setTimeInMillis(serverDate.getTime());
				// getActualMaximum follows the real length of the month, for example 30 for a
				// 30-day month or 29 for February in a leap year.
				int ayinSonGunu = bitis.getActualMaximum(Calendar.DAY_OF_MONTH);
				bitis.set(Calendar.DATE, ayinSonGunu);
				bitis.set(Calendar.HOUR_OF_DAY, 0);
				bitis.set(Calendar.MINUTE, 0);
				item.setHref(DateUtils.formatDate(bitis.getTime(), "dd.MM.yyyy"));
				pageParams.add(item);
			}
			record.setItems(pageParams);
			record.setScore(DocumentTypes.StageCodes.stageSeven);
			requests.add(record);
		}
		{
			Record record = new Record();
			record.setTitle(ServiceResponses.fixUrlScheme("getDurusmaGunleri",context.getResources()
					.getString(R.string.getDurusmaGunleri)));
			ArrayList<Link> pageParams = new ArrayList<Link>();
			{
				Link item = new Link();
				item.setName("baslangicTarihi");
				Calendar birSonraSenenlik = DateUtils.newCalendar();
				birSonraSenenlik.setTimeInMillis(serverDate.getTime());
				// Adding a month rolls into the next year when needed. A server date in December
				// gives a January window whose strings carry the following year.
				birSonraSenenlik.add(Calendar.MONTH, 1);
				int ayinIlkGunu = birSonraSenenlik.getActualMinimum(Calendar.DAY_OF_MONTH);
				birSonraSenenlik.set(Calendar.DATE, ayinIlkGunu);
				birSonraSenenlik.set(Calendar.HOUR_OF_DAY, 0);
				birSonraSenenlik.set(Calendar.MINUTE, 0);
				item.setHref(DateUtils.formatDate(birSonraSenenlik.getTime(), "dd.MM.yyyy"));
				pageParams.add(item);
			}
			{
				Link item = new Link();
				item.setName("bitisTarihi");
				Calendar birSonraSonlik = DateUtils.newCalendar();
				birSonraSonlik.setTimeInMillis(serverDate.getTime());
				birSonraSonlik.add(Calendar.MONTH, 1);
				int ayinSonGunu = birSonraSonlik.getActualMaximum(Calendar.DAY_OF_MONTH);
				birSonraSonlik.set(Calendar.DATE, ayinSonGunu);
				birSonraSonlik.set(Calendar.HOUR_OF_DAY, 0);
				birSonraSonlik.set(Calendar.MINUTE, 0);
				item.setHref(DateUtils.formatDate(birSonraSonlik.getTime(), "dd.MM.yyyy"));
				pageParams.add(item);
			}
			record.setItems(pageParams);
			record.setScore(DocumentTypes.StageCodes.stageSeven);
			requests.add(record);
		}
		{
			Record record = new Record();
			record.setTitle(ServiceResponses.fixUrlScheme("getDurusmaGunleri",context.getResources()
					.getString(R.string.getDurusmaGunleri)));
			ArrayList<Link> pageParams = new ArrayList<Link>();
			{
				Link item = new Link();
				item.setName("baslangicTarihi");
				Calendar ikiSonraSenenlik = DateUtils.newCalendar();
				ikiSonraSenenlik.setTimeInMillis(serverDate.getTime());
				// The offset is 2 here and 3 in the next block; otherwise the blocks repeat the
				// same first-day and last-day steps.
				ikiSonraSenenlik.add(Calendar.MONTH, 2);
				int ayinIlkGunu = ikiSonraSenenlik.getActualMinimum(Calendar.DAY_OF_MONTH);
				ikiSonraSenenlik.set(Calendar.DATE, ayinIlkGunu);
				ikiSonraSenenlik.set(Calendar.HOUR_OF_DAY, 0);
				ikiSonraSenenlik.set(Calendar.MINUTE, 0);
				item.setHref(DateUtils.formatDate(ikiSonraSenenlik.getTime(), "dd.MM.yyyy"));
				pageParams.add(item);
			}
			{
				Link item = new Link();
				item.setName("bitisTarihi");
				Calendar ikiSonraSonlik = DateUtils.newCalendar();
				ikiSonraSonlik.setTimeInMillis(serverDate.getTime());
				ikiSonraSonlik.add(Calendar.MONTH, 2);
				int ayinSonGunu = ikiSonraSonlik.getActualMaximum(Calendar.DAY_OF_MONTH);
				ikiSonraSonlik.set(Calendar.DATE, ayinSonGunu);
				ikiSonraSonlik.set(Calendar.HOUR_OF_DAY, 0);
				ikiSonraSonlik.set(Calendar.MINUTE, 0);
				item.setHref(DateUtils.formatDate(ikiSonraSonlik.getTime(), "dd.MM.yyyy"));
				pageParams.add(item);
			}
			record.setItems(pageParams);
			record.setScore(DocumentTypes.StageCodes.stageSeven);
			requests.add(record);
		}
		{
			Record record = new Record();
			record.setTitle(ServiceResponses.fixUrlScheme("getDurusmaGunleri",context.getResources()
					.getString(R.string.getDurusmaGunleri)));
			ArrayList<Link> pageParams = new ArrayList<Link>();
			{
				Link item = new Link();
				item.setName("baslangicTarihi");
				Calendar ucSonraSenenlik = DateUtils.newCalendar();
				ucSonraSenenlik.setTimeInMillis(serverDate.getTime());
				ucSonraSenenlik.add(Calendar.MONTH, 3);
				int ayinIlkGunu = ucSonraSenenlik.getActualMinimum(Calendar.DAY_OF_MONTH);
				ucSonraSenenlik.set(Calendar.DATE, ayinIlkGunu);
				ucSonraSenenlik.set(Calendar.HOUR_OF_DAY, 0);
				ucSonraSenenlik.set(Calendar.MINUTE, 0);
				item.setHref(DateUtils.formatDate(ucSonraSenenlik.getTime(), "dd.MM.yyyy"));
				pageParams.add(item);
			}
			{
				Link item = new Link();
				item.setName("bitisTarihi");
				Calendar ucSonraSonlik = DateUtils.newCalendar();
				ucSonraSonlik.setTimeInMillis(serverDate.getTime());
				ucSonraSonlik.add(Calendar.MONTH, 3);
				int ayinSonGunu = ucSonraSonlik.getActualMaximum(Calendar.DAY_OF_MONTH);
				ucSonraSonlik.set(Calendar.DATE, ayinSonGunu);
				ucSonraSonlik.set(Calendar.HOUR_OF_DAY, 0);
				ucSonraSonlik.set(Calendar.MINUTE, 0);
				item.setHref(DateUtils.formatDate(ucSonraSonlik.getTime(), "dd.MM.yyyy"));
				pageParams.add(item);
			}
			record.setItems(pageParams);
			record.setScore(DocumentTypes.StageCodes.stageSeven);
			requests.add(record);
		}
		return requests;
	}

	@Override
	public Record dosyaEvraklariRequest(TDosya d) {
		Record record = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getDosyaninEvraklari",context.getResources()
				.getString(R.string.getDosyaninEvraklari)));

		ArrayList<Link> pageParams = new ArrayList<Link>();
		{
			Link item = new Link();
			item.setName(dosyaIdKey);
			item.setHref(d.getDosyaId());
			pageParams.add(item);
		}
		record.setItems(pageParams);
		// The evrak, taraf and safahat requests each use a distinct stage code: four, five and
		// six.
		record.setScore(DocumentTypes.StageCodes.stageFour);
		return record;
	}

	@Override
	public Record dosyaTaraflariRequest(TDosya d) {
		Record record = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getDosyaninTaraflari",context.getResources()
				.getString(R.string.getDosyaninTaraflari)));
		ArrayList<Link> pageParams = new ArrayList<Link>();
		Link item = new Link();
		item.setName(dosyaIdKey);
		item.setHref(d.getDosyaId());
		pageParams.add(item);
		record.setItems(pageParams);
		record.setScore(DocumentTypes.StageCodes.stageFive);
		return record;
	}



	@Override
	public ArrayList<TDosya> parseDosyaListesi(Response res) throws IOException {
		ArrayList<TDosya> result = new ArrayList<TDosya>();
		Document doc = null;
		try {
			InputStream bis = new ByteArrayInputStream(res.getHeader());
			// Jsoup's HTML parser lowercases tag names, and getElementsByTag normalizes its
			// argument the same way. Mixed-case names such as dosyaId therefore still match the
			// parsed elements.
			doc = Jsoup.parse(bis, "UTF-8", "http://wwww.google.com");
			// Only the first liste element is read. If there is none, get(0) throws, and the
			// document is logged before the exception is rethrown.
			Element liste = doc.getElementsByTag("liste").get(0);
			for (Element child : liste.children()) {
				TDosya d = new TDosya();
				d.setDosyaId(child.getElementsByTag("dosyaId").text());
				d.setDosyaTurKod(child.getElementsByTag("dosyaTurKod").text());
				d.setDosyaNo(child.getElementsByTag("dosyaNo").text());
				d.setDosyaAcilisTarihi(child.getElementsByTag("dosyaAcilisTarihi").text());
				// The dosyaDurumu text must be a numeric index into fileStatusNames. A non-number
				// or an out-of-range code throws and aborts the whole list, not just this entry.
				d.setGenelDosyaDurumu(DocumentTypes.FileStatuses.fileStatusNames[Integer.parseInt(child.getElementsByTag("dosyaDurumu").text())]);
				d.setBirimId_EXTRA(child.getElementsByTag("birimId").text());
				d.setBirimAdi(child.getElementsByTag("birimAdi").text());
				d.setBirimTuru3(child.getElementsByTag("birimTuru3").text());
				d.setBirimTuru2(child.getElementsByTag("birimTuru2").text());

				result.add(d);
			}
		} catch (Exception e) {
			logError(doc);
			throw e;
		}
		return result;
	}

	@Override
	public ArrayList<ArrayList<TDosya>> parseDosyaListesiJson(ArrayList<Response> responses) 
			throws CommException, PortalSessionException, UnsupportedEncodingException, JSONException {
		ArrayList<ArrayList<TDosya>> result = new ArrayList<ArrayList<TDosya>>();
		for (Response res: responses) {
			String body = null;
			try {
				// The session and communication checks run on the raw text before any JSON parsing
				// is attempted.
				body = new String(res.getHeader(), "UTF-8");
				ServiceResponses.checkSessionError(body);
				ServiceResponses.checkCommError(body);

				JSONObject bodyJson = new JSONObject(body);
				JSONArray listeArray = bodyJson.getJSONArray("liste");
				ArrayList<TDosya> dosyalar = new ArrayList<TDosya>();
				for (int i = 0; i < listeArray.length(); ++i) {
					JSONObject jObj = listeArray.getJSONObject(i);
					TDosya d = new TDosya();
					// On any entry except the last, a missing dosyaId is swallowed. The id stays
					// unset, and the rest of the entry is still read and added.
					try {
						d.setDosyaId(jObj.getString("dosyaId"));
					} catch (JSONException e) {
						// a last entry without dosyaId is skipped
						if (i == listeArray.length() -1) {
							continue;
						}
					}

					d.setDosyaTurKod(jObj.getString("dosyaTurKod"));
					d.setDosyaNo(jObj.getString("dosyaNo"));
					d.setDosyaAcilisTarihi(jObj.getString("dosyaAcilisTarihi"));
					d.setGenelDosyaDurumu(jObj.getString("genelDosyaDurumu"));

					// The unit fields come from the nested birimDVO object. Unlike
					// parseDosyaListesi, no birimId is set here, and genelDosyaDurumu is stored as
					// received instead of being looked up by index.
					JSONObject birimJObj = jObj.getJSONObject("birimDVO");
					d.setBirimAdi(birimJObj.getString("birimAdi"));
					d.setBirimTuru3(birimJObj.getString("birimTuru3"));
					d.setBirimTuru2(birimJObj.getString("birimTuru2"));
					dosyalar.add(d);
				}


				// The method adds one inner list per response, so result index i corresponds to
				// responses index i.
				result.add(dosyalar);
			} catch (Exception e) {
				logError(body);
				throw e;
			}
		}
		return result;
	}



	@Override
	public ArrayList<ArrayList<TBirim>> parseBirimListesi(ArrayList<Response> responses) throws CommException, PortalSessionException, UnsupportedEncodingException {
		ArrayList<ArrayList<TBirim>> result = new ArrayList<ArrayList<TBirim>>();
		for (Response res : responses) {
			String body = null;
			try {
				body = new String(res.getHeader(), "UTF-8");
				// map the XML tags onto local classes for deserialization
				body = body.replaceAll("BirimDVO>", TBirim.class.getCanonicalName() + ">");
				body = body.replaceAll("root>", root.class.getCanonicalName() + ">");
				body = body.replaceAll("ArrayList>", ArrayList.class.getCanonicalName() + ">");
				body = body.replaceAll("ArrayList/>", ArrayList.class.getCanonicalName() + "/>");
				ServiceResponses.checkSessionError(body);
				ServiceResponses.checkCommError(body);

				// The cast assumes fromXml returns a root, which holds only after the root tag
				// rename above. Any other result throws ClassCastException, which is logged and
				// rethrown.
				Object nesne = ServiceResponses.fromXml(body);
				root rt = (root) nesne;
				ArrayList<TBirim> birimler = (ArrayList<TBirim>)rt.list;
				// The unit type comes from the first parameter of the request record, which both
				// unit-list builders place at index 0.
				String dosyaTur = res.getRecord().getItems().get(0).getHref();
				if (birimler != null) {
					for (TBirim b: birimler) {
						// The count taken from the name is used to strip a " (n)" suffix before
						// being reset to 0. For example, if extractCode yields 12, "Name (12)"
						// becomes "Name" and the stored count ends as 0.
						b.setDosyaSayisi_EXTRA(ServiceResponses.extractCode(b.getBirimAdi()));
						b.setBirimAdi(b.getBirimAdi().replaceAll(" \\(" + b.getDosyaSayisi_EXTRA() + "\\)", ""));
						b.setDosyaSayisi_EXTRA(0);
						b.setDosyaTuru_EXTRA(Integer.parseInt(dosyaTur));
					}
				}
				// When rt.list is null, null itself is added, so callers may see null inner lists.
				result.add(birimler);
			} catch (Exception e) {
				logError(body);
				throw e;
			}
		}
		return result;
	}

	@Override
	public ArrayList<ArrayList<TBirim>> parseBirimListeleriIfPresent(
			ArrayList<Response> responses) throws CommException, PortalSessionException, UnsupportedEncodingException {
		ArrayList<ArrayList<TBirim>> result = new ArrayList<ArrayList<TBirim>>();
		for (Response res : responses) {
			String body = null;
			try {
				// This parser reads getBody, whereas the others read getHeader. Responses with a
				// null body are skipped, so the result can be shorter than responses and its
				// indexes no longer line up with them.
				byte[] bd = res.getBody();
				if (bd != null) {
					body = new String(bd, "UTF-8");
					body = body.replaceAll("BirimDVO>", TBirim.class.getCanonicalName() + ">");
					body = body.replaceAll("root>", root.class.getCanonicalName() + ">");
					body = body.replaceAll("ArrayList>", ArrayList.class.getCanonicalName() + ">");
					body = body.replaceAll("ArrayList/>", ArrayList.class.getCanonicalName() + "/>");
					ServiceResponses.checkSessionError(body);
					ServiceResponses.checkCommError(body);
					Object nesne = ServiceResponses.fromXml(body);
					root rt = (root) nesne;
					ArrayList<TBirim> birimler = (ArrayList<TBirim>)rt.list;
					String dosyaTur = res.getRecord().getItems().get(0).getHref();
					if (birimler != null) {
						for (TBirim b: birimler) {
							b.setDosyaSayisi_EXTRA(ServiceResponses.extractCode(b.getBirimAdi()));
							b.setBirimAdi(b.getBirimAdi().replaceAll(" \\(" + b.getDosyaSayisi_EXTRA() + "\\)", ""));
							b.setDosyaSayisi_EXTRA(0);
							b.setDosyaTuru_EXTRA(Integer.parseInt(dosyaTur));
						}
					}
					result.add(birimler);
				}
			} catch (Exception e) {
				logError(body);
				throw e;
			}
		}
		return result;
	}

	@Override
	public boolean parseBooleanResult(Response res) {
		String body = null;
		try {
			body = new String(res.getHeader(), "UTF-8");
			body = body.replaceAll("root>", root.class.getCanonicalName() + ">");
			// Both spellings of the boolean tag are renamed to booleanRes, so fromXml fills
			// root.booleanRes whichever case the reply uses.
			body = body.replaceAll("boolean>", "booleanRes>");
			body = body.replaceAll("Boolean>", "booleanRes>");
			body = body.replaceAll("ArrayList>", ArrayList.class.getCanonicalName() + ">");
			body = body.replaceAll("ArrayList/>", ArrayList.class.getCanonicalName() + "/>");
			ServiceResponses.checkSessionError(body);
			ServiceResponses.checkCommError(body);
			// Any failure, including a failed session or communication check, ends in the catch
			// and returns false. Callers cannot tell a failed parse from a false answer.
			return ((root) ServiceResponses.fromXml(body)).booleanRes;
		} catch (Exception e) {
			logError(body);
			e.printStackTrace();
			return false;
		}
	}

	@Override
	public ArrayList<ArrayList<TDosyaSafahat>> parseDosyaSafahatlari(ArrayList<Response> responses)
			throws CommException, PortalSessionException, IOException {
		ArrayList<ArrayList<TDosyaSafahat>> result = new ArrayList<ArrayList<TDosyaSafahat>>();
		for (Response res : responses) {
			ArrayList<TDosyaSafahat> safahatlar = new ArrayList<TDosyaSafahat>();
			Document doc = null;
			String body = null;
			try {
				InputStream bis = new ByteArrayInputStream(res.getHeader());
				body = new String(res.getHeader(), "UTF-8");
				// When shouldSkipErrorCheck accepts the body, the session and communication checks
				// are bypassed and the body goes straight to Jsoup.
				if (!ServiceResponses.shouldSkipErrorCheck(body)) {
					ServiceResponses.checkSessionError(body);
					ServiceResponses.checkCommError(body);
				}
				doc = Jsoup.parse(bis, "UTF-8", "http://wwww.google.com");
				ArrayList<Element> tbodyList = doc.getElementsByTag("tbody");
				if (tbodyList.size() > 0) {
					// Only rows of the first tbody are read. Cells map by position 0 to 5; extra
					// cells are ignored, and a short row leaves its remaining fields unset. With
					// no tbody, an empty list is still added for this response.
					for (Element tr : tbodyList.get(0).getElementsByTag("tr")) {
						ArrayList<Element> colList = tr.getElementsByTag("td");
						TDosyaSafahat safahat = new TDosyaSafahat();
						int col = 0;
						for (Element td : colList) {
							if (col == 0) {
								safahat.setBirimAdi(td.text());
							} else if (col == 1) {
								safahat.setPersonelAdi(td.text());
							} else if (col == 2) {
								safahat.setTarih(td.text());
							} else if (col == 3) {
								safahat.setIslemTuru(td.text());
							} else if (col == 4) {
								safahat.setAciklama(td.text());
							} else if (col == 5) {
								safahat.setIslemDurumu(td.text());
							}
							col++;
						}
						safahatlar.add(safahat);
					}
				}
				result.add(safahatlar);
			} catch (Exception e) {
				result.add(new ArrayList<TDosyaSafahat>());
				logError(body);
				logError(doc);
				throw e;
			}
		}
		return result;
	}

	@Override
	public Catalog getConfig() {
		// The catalog is built on the first call and returned unchanged afterwards; the
		// constructor triggers that first call.
		if (catalog == null) {
			catalog = new Catalog();
			catalog.setTags(new ArrayList<String>());
			catalog.getTags().add("prtl_gnl_100032");
			
			catalog.setCategories(new ArrayList<String>());
			catalog.getCategories().add("nosessionobject");
			catalog.getCategories().add("prtl_gnl_100032");
			catalog.getCategories().add("prtl_gnl_100026");

			catalog.setSections(new ArrayList<String>());
			catalog.getSections().add("commexception");
			catalog.getSections().add("errorcode");

			catalog.setAuthors(new ArrayList<String>());
			catalog.getAuthors().add("veya ilgili bilgi");
			catalog.getAuthors().add("bilgisi bulunama");

			catalog.setLabels(new ArrayList<String>());
			catalog.getLabels().add("<error>do\u011frulama");
			catalog.setHeading("captcha");
		}
		return catalog;
	}
	
	@Override
	public Settings evrakGondermeRequest() {
		// Only the group is set on the returned Settings, from the evrak gonderme endpoint string.
		Settings evrakGondermeSettings = new Settings();
		evrakGondermeSettings.setGroup(ServiceResponses.fixUrlScheme("getUyapEvrakGonderme", context.getResources()
				.getString(R.string.getUyapEvrakGonderme)));
		return evrakGondermeSettings;
	}
	


	@Override
	public Record gonderilebilecekEvrakTurleriRequest(TDosya d) {
		Record record = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getGonderilebilecekEvrakTuruListesi",context.getResources()
				.getString(R.string.getGonderilebilecekEvrakTuruListesi)));
		ArrayList<Link> pageParams = new ArrayList<Link>();
		Link item = new Link();
		item.setName(dosyaIdKey);
		item.setHref(d.getDosyaId());
		pageParams.add(item);
		record.setItems(pageParams);
		// The single dosyaId parameter reuses dosyaIdKey, so extractDosyaId works on its responses
		// too.
		record.setScore(DocumentTypes.StageCodes.stageTwentyThree);
		return record;
	}


	@Override
	public Record safahatTokenRequest() {
		Record record = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getSafahatToken",context.getResources()
				.getString(R.string.getSafahatToken)));
		ArrayList<Link> pageParams = new ArrayList<Link>();
		// The record has an empty parameter list rather than a null one.
		record.setItems(pageParams);
		record.setScore(DocumentTypes.StageCodes.stageTwentyFour);
		return record;
	}
	
	@Override
	public Record selranoIslemEvrakIcerikRequest(TSelranoIslem islem) {
		Record record  = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getSelranoIslemEvrakIcerik",context.getResources()
				.getString(R.string.getSelranoIslemEvrakIcerik)));
		ArrayList<Link> paramList = new ArrayList<Link>();
		{
			Link item = new Link();
			item.setName(evrakIdKey);
			item.setHref(islem.getEvrakId());
			paramList.add(item);
		}
		{
			Link item = new Link();
			item.setName(islemDosyaIdKey);
			item.setHref(islem.getDosyaId());
			paramList.add(item);
		}
		record.setItems(paramList);
		// The rank carries the primary key of the source row together with the request.
		// parseDosyaEvraklari and the other parsers shown do not read it.
		record.setRank(islem.getPkislem_PK());
		record.setScore(DocumentTypes.StageCodes.stageTen);
		return record;
	}
	

	 
	@Override 
	public Record dosyaEvrakIcerikRequest(TDosyaEvrak evrak) {
		Record record  = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getDosyaninEvraklariIcerik",context.getResources()
				.getString(R.string.getDosyaninEvraklariIcerik)));		
		ArrayList<Link> paramList = new ArrayList<Link>();
		{
			Link item = new Link();
			item.setName(evrakIdKey);
			item.setHref(evrak.getEvrakId());
			paramList.add(item);				
		}
		{
			Link item = new Link();
			item.setName(islemDosyaIdKey);
			item.setHref(evrak.getDosyaId());
			paramList.add(item);
		}

		record.setItems(paramList);
		// As with the islem variant, the rank holds the source row's primary key; the stage code
		// here is nine instead of ten.
		record.setRank(evrak.getPkevrak_PK());
		record.setScore(DocumentTypes.StageCodes.stageNine);
		return record;
	}

	
	@Override
	public HashMap<String, ArrayList<TDosyaEvrak>> parseDosyaEvraklari(ArrayList<Response> responses) throws CommException, PortalSessionException, IOException {
		HashMap<String, ArrayList<TDosyaEvrak>> result = new HashMap<String, ArrayList<TDosyaEvrak>>(); 
		for (Response res : responses) {
			String dosyaId = extractDosyaId(res);
			// A list is created for the dosyaId before any checks run, so a file whose response
			// reports no information still appears with an empty list. When extractDosyaId returns
			// null, null becomes a key, which HashMap allows.
			if (result.get(dosyaId) == null) {
				result.put(dosyaId, new ArrayList<TDosyaEvrak>());
			}
			Document doc = null;
			String body = null;
			try {
				InputStream bis = new ByteArrayInputStream(res.getHeader());
				body = new String(res.getHeader(), "UTF-8");
				ServiceResponses.checkSessionError(body);
				ServiceResponses.checkCommError(body);
				// A response reporting that no information was found adds no documents, and
				// parsing moves on to the next response.
				if (ServiceResponses.hasInfoNotFound(body)) {
					continue;
				}
				doc = Jsoup.parse(bis, "UTF-8", "http://wwww.google.com");
				// The method finds the element whose own text contains the label and takes the
				// parent of the first match. Script tags under it are dropped, and its second
				// child is expected to hold one child per category. A missing label or child makes
				// get(0) or child(1) throw.
				Elements evrakCats = doc.getElementsContainingOwnText("Tüm Evraklar");
				evrakCats.parents().get(0).getElementsByTag("script").remove();
				Element tumu = evrakCats.parents().get(0);
				Element icerik = tumu.child(1);
				Elements cats = icerik.children();
				for (Element e : cats) {
					// The spans of one category are taken in document order. The first span's text
					// becomes dosyaNo for every document in that category, and only spans with a
					// non-empty evrak_id attribute produce documents.
					ArrayList<Element> evraklar = e.getElementsByTag("span");
					String dosyaNo = evraklar.get(0).text();
					for (Element evrakLiSpan : evraklar) {
						String id = evrakLiSpan.attr("evrak_id");
						if (id != null && id.length() > 0) {
							TDosyaEvrak evrakBulunan = new TDosyaEvrak();
							evrakBulunan.setEvrakId(evrakLiSpan.attr("evrak_id"));
							evrakBulunan.setAnaEvrakId(evrakLiSpan.attr("ana_evrak_id"));
							String title = evrakLiSpan.attr("title");
							if ((title != null) && (title.length() > 0)) {
								// A title starting with "<div" is parsed as nested div markup. Any
								// other title is parsed as bold-label text, and an empty title
								// leaves all descriptive fields unset.
								if (title.startsWith("<div")) {
									fillEvrakFromDiv(title, evrakBulunan, dosyaNo);
								} else {
									fillEvrakFromText(title, evrakBulunan, dosyaNo);
								}
							}
							result.get(dosyaId).add(evrakBulunan);
						}
					}
				}
			} catch (Exception e) {
				logError(body);
				logError(doc);
				throw e;
			}
		}
		return result;
	}


	/**
	 * The method splits on the ayirac regex and returns only the trimmed second piece, or null if
	 * there is no separator. For example, "Label: 12:30" yields "12", because the text after a
	 * second colon is dropped.
	 */
	private String splitValue(String son, String ayirac) {
		String retval = null;
		String rparts[] = son.split(ayirac);
		if (rparts != null && rparts.length > 1) {
			retval = rparts[1].trim();
		}
		return retval;
	}

	private void fillEvrakFromText(String ts, TDosyaEvrak ev, String dosyaNo) {
		// The br tags are turned into </b> first, so that labels and values alternate after the
		// split. For example, "<b>A:</b>x<br/><b>B:</b>y" becomes parts A:, x, B:, y, which puts
		// the values at odd indexes. Nine values need at least 18 parts; split drops trailing
		// empty strings, so an empty last value also makes parts too short and the
		// ArrayIndexOutOfBoundsException reaches parseDosyaEvraklari's catch.
		ts = ts.replaceAll("<br/>", "</b>");
		ts = ts.replaceAll("<b>", "");
		ts = ts.replaceAll("\\u00A0", "");
		String parts[] = ts.split("</b>");
		ev.setParentDosyaNo(dosyaNo);
		ev.setBirimEvrakNo(parts[1]);
		ev.setBirimEvrakTarihi(parts[3]);
		ev.setGonderenYerKisi(parts[5]);
		ev.setGonderenDosyaNo(parts[7]);
		ev.setGonderenSayi(parts[9]);
		ev.setGonderenTarih(parts[11]);
		ev.setAciklama(parts[13]);
		ev.setTuru(parts[15]);
		ev.setTipi(parts[17]);
	}

	private void fillEvrakFromDiv(String ts1, TDosyaEvrak ev, String dosyaNo) {
		// The divs are taken in document order, and indexes 0 to 8 must each hold one label:value
		// line. Fewer than nine divs throws IndexOutOfBoundsException. A line without a colon
		// stores null through splitValue.
		Document doc = Jsoup.parse(ts1);
		ArrayList<Element> divItems = doc.getElementsByTag("div");
		ev.setParentDosyaNo(dosyaNo);
		ev.setBirimEvrakNo(splitValue(divItems.get(0).text(), ":"));
		ev.setBirimEvrakTarihi(splitValue(divItems.get(1).text(), ":"));
		ev.setGonderenYerKisi(splitValue(divItems.get(2).text(), ":"));
		ev.setGonderenDosyaNo(splitValue(divItems.get(3).text(), ":"));
		ev.setGonderenSayi(splitValue(divItems.get(4).text(), ":"));
		ev.setGonderenTarih(splitValue(divItems.get(5).text(), ":"));
		ev.setAciklama(splitValue(divItems.get(6).text(), ":"));
		ev.setTuru(splitValue(divItems.get(7).text(), ":"));
		ev.setTipi(splitValue(divItems.get(8).text(), ":"));
	}



	/**
	 * Returns the value of the first item named dosyaIdKey, or null if the request record has
	 * none.
	 */
	public String extractDosyaId(Response response) {
		ArrayList<Link> items = response.getRecord().getItems();
		for (Link item : items) {
			if (item.getName().equals(dosyaIdKey)) {
				return item.getHref();
			}
		}
		return null;
	}

	@Override
	public String extractToken(Response response) throws UnsupportedEncodingException {

		Object dummy = null;
		try {
			dummy = new String(response.getHeader(), "UTF-8");
		} catch (Exception e) {
			logError(dummy);
			throw e;
		}

		String body = (String)dummy;
		String result = null;
		try {
			// The 7 added to bt is the length of the marker, so bt points at the token's first
			// character. For example, "token:'abc'" gives "abc". A missing marker returns null,
			// and a marker with no closing quote makes indexOf return -1, so substring throws and
			// the exception is logged and rethrown.
			int bt = body.indexOf("token:'");
			if (bt >= 0) {
				bt += 7;
				result = body.substring(bt, body.indexOf("'", bt +1));
			}
		} catch (Exception e) {
			logError(body);
			throw e;
		}
		return result;
	}
	
	@Override
	public ArrayList<TSelranoIslem> parseSelranoIslemleri(ArrayList<Response> responses) throws IOException {
		ArrayList<TSelranoIslem> result = new ArrayList<TSelranoIslem>();
		Document doc = null;
		// Items from all responses are appended to one flat list. doc is shared across iterations,
		// so if parsing fails before it is reassigned, the log shows the previous response's
		// document.
		for (Response res: responses) {
			try {
			
				InputStream bis = new ByteArrayInputStream(res.getHeader());
				doc = Jsoup.parse(bis, "UTF-8", "http://wwww.google.com");
				Element liste = doc.getElementsByTag("liste").get(0);
				for (Element child : liste.children()) {
					TSelranoIslem i = new TSelranoIslem();
					i.setIsEmirNo(child.getElementsByTag("isEmirNo").text());
					i.setIsEmirTarihi(child.getElementsByTag("isEmirTarihi").text());
					i.setBirimAdi(child.getElementsByTag("birimAdi").text());
					i.setBirimEvrakTarihi(child.getElementsByTag("birimEvrakTarihi").text());
					i.setBirimEvrakNo(child.getElementsByTag("birimEvrakNo").text());
					i.setIsinDurumu(child.getElementsByTag("isinDurumu").text());
					i.setDosyaId(child.getElementsByTag("dosyaId").text());
					i.setDosyaNo(child.getElementsByTag("dosyaNo").text());
					i.setName(child.getElementsByTag("name").text());
					i.setEvrakId(child.getElementsByTag("evrakId").text());
					
					result.add(i);
				}
			} catch (Exception e) {
				logError(doc);
				throw e;
			}
		}
		return result;
	
	}
	
	private void logError(Object extraInfo) {
		Log.e(logTag, "-------------------------------------");
		// A null argument is logged as the text NULL, so logError can be called even before a body
		// or document has been set.
		if (extraInfo == null) {
			Log.e(logTag, "NULL");
		} else {
			Log.e(logTag, extraInfo.toString());
		}
		Log.e(logTag, "-------------------------------------");
	}

	@Override
	public SyncBase getHandler() {
		// The check is not synchronized; concurrent first calls could each create their own
		// EntitySyncer.
		if (cachedHandler  == null) {
			cachedHandler = new EntitySyncer();
		}
		return cachedHandler;
	}
	
	@Override
	public boolean isSessionError(String title) {
		// Each marker is compared against the lowercased title, so markers must themselves be
		// lowercase to match. Any single match returns true, and a null title throws
		// NullPointerException.
		for (String marker : new String[]{"erli oturum bulunamad", "commexception", "ka bir bilgisayarda ya da taray",
				"request timed out"}) {
			if (title.toLowerCase().contains(marker)) {
				return true;
			}
		}
		return false;
	}

	@Override
	public ArrayList<TEvrakTuru> parseEvrakTurleri(Response xmlRes) throws IOException {
		ArrayList<TEvrakTuru> result = new ArrayList<TEvrakTuru>();
		Document doc = null;
		try {
			InputStream bis = new ByteArrayInputStream(xmlRes.getHeader());
			doc = Jsoup.parse(bis, "UTF-8", "http://wwww.google.com");

			Element liste = doc.getElementsByTag("liste").get(0);
			for (Element child : liste.children()) {
				TEvrakTuru et = new TEvrakTuru();
				et.setACIKLAMA(child.getElementsByTag("aciklama").text());
				et.setEVRAKTURU(child.getElementsByTag("turKodu").text());
				result.add(et);
			}
		} catch (Exception e) {
			logError(doc);
			throw e;
		}
		return result;
	}

	@Override
	public TKullanici parseKullanici(Response kResponse) throws AgreementException, IOException {
		TKullanici k = new TKullanici();
		Document doc = null;
		try {
			InputStream bis = new ByteArrayInputStream(kResponse.getHeader());
			doc = Jsoup.parse(bis, "UTF-8","http://wwww.google.com");
					
			// Remove the embedded photo before checking the document
			ArrayList<Element> fotoErase = doc.getElementsByTag("fotograf");
			if (fotoErase.size() > 0) {
				org.jsoup.nodes.Element head = fotoErase.get(0);
				head.remove();
			}
			// The agreement check runs on the serialized document after the photo is removed and
			// before any fields are read, so an AgreementException stops parsing early.
			ServiceResponses.checkAgreementRequired(doc.toString());
	
			Elements bilgiSelect = null;
			// The method prefers the first tag name and falls back to the second. If neither is
			// present, get(0) throws and the document is logged before rethrow.
			if (doc.getElementsByTag("avukattumbilgilerdvo").size() > 0) {
				bilgiSelect = doc.getElementsByTag("avukattumbilgilerdvo");
			} else {
				bilgiSelect = doc.getElementsByTag("SelranoTemelBilgilerDVO");
			}		
			
			Element bilgiler = bilgiSelect.get(0);
			k.setAD(bilgiler.getElementsByTag("ad").text());
			k.setSOYAD(bilgiler.getElementsByTag("soyad").text());
			k.setANA_ADI(bilgiler.getElementsByTag("anaad").text());
			k.setBABA_ADI(bilgiler.getElementsByTag("babaad").text());
			k.setDOGUM_YERI(bilgiler.getElementsByTag("dogumyeri").text());
			// Two tag spellings are supported for the identity number; the first one is used when
			// present.
			if (bilgiler.getElementsByTag("tckimlikno").size() > 0) {
				k.setTC_NO(bilgiler.getElementsByTag("tckimlikno").text());
			} else {
				k.setTC_NO(bilgiler.getElementsByTag("tc__kimlik__no").text());
			}
		} catch (Exception e) {
			logError(doc);
			throw e;
		}
		return k;
	}

	@Override
	public String extractStringElement(Response response) {
		String result = null;
		Document doc = null;
		try {
			InputStream bis = new ByteArrayInputStream(response.getHeader());
			doc = Jsoup.parse(bis, "UTF-8", "http://wwww.google.com");
			// Returns the text of the first String element. Any failure, including a missing
			// element, is swallowed and leaves result null.
			result = doc.getElementsByTag("String").get(0).text();
		} catch (Exception e) {
		}
			
		return result;
	}

	@Override
	public ArrayList<AltSistemBirimTuruDVO> parseAltSistemBirimTurleri(
			Response xmlRes) throws IOException {
		ArrayList<AltSistemBirimTuruDVO> result = new ArrayList<AltSistemBirimTuruDVO>();
		Document doc = null;
		try {
			InputStream bis = new ByteArrayInputStream(xmlRes.getHeader());
			doc = Jsoup.parse(bis, "UTF-8", "http://wwww.google.com");

			// Unlike the liste-based parsers, this collects every matching element anywhere in the
			// document. When none exist it returns an empty list instead of throwing.
			Elements liste = doc.getElementsByTag("AltSistemBirimTuruDVO");
			for (Element child : liste) {
				AltSistemBirimTuruDVO et = new AltSistemBirimTuruDVO();
				et.setAltSistKodu(child.getElementsByTag("altSistKodu").text());
				et.setTablo(child.getElementsByTag("tablo").text());
				et.setKod(child.getElementsByTag("kod").text());
				result.add(et);
			}
		} catch (Exception e) {
			logError(doc);
			throw e;
		}
		return result;
	}

	@Override
	public Record yargiBirimiDosyalariRequest(AltSistemBirimTuruDVO abt) {
		Record record  = new Record();
		record.setTitle(ServiceResponses.fixUrlScheme("getYargiBiriminDosyalari",context.getResources()
				.getString(R.string.getYargiBiriminDosyalari)));
		
		// Every filter is sent, most with empty values, together with dosyaKapaliMi false,
		// pageCount 1 and pageSize 1000.
		ArrayList<Link> paramList = new ArrayList<Link>();
		{
			Link item = new Link();
			item.setName("baslangicTarihi");
			item.setHref("");
			paramList.add(item);
		}			
		{
			Link item = new Link();
			item.setName("mahkeme");
			item.setHref("");
			paramList.add(item);
		}			
		{
			Link item = new Link();
			item.setName("bitisTarihi");
			item.setHref("");
			paramList.add(item);
		}			
		{
			Link item = new Link();
			item.setName("dosyaKapaliMi");
			item.setHref("false");
			paramList.add(item);
		}			
		{
			Link item = new Link();
			item.setName("dosyaKapanisBaslangicTarihi");
			item.setHref("");
			paramList.add(item);
		}			
		{
			Link item = new Link();
			item.setName("dosyaKapanisBitisTarihi");
			item.setHref("");
			paramList.add(item);
		}			
		{
			Link item = new Link();
			item.setName("dosyaSira");
			item.setHref("");
			paramList.add(item);
		}			
		{
			Link item = new Link();
			item.setName("dosyaYil");
			item.setHref("");
			paramList.add(item);
		}			
		{
			Link item = new Link();
			item.setName("pageCount");
			item.setHref("1");
			paramList.add(item);
		}			
		{
			Link item = new Link();
			item.setName("pageSize");
			item.setHref("1000");
			paramList.add(item);
		}			
		{
			Link item = new Link();
			item.setName("yargiBirimi");
			// Only the two yargi parameters depend on abt: yargiBirimi from its tablo and
			// yargiTuru from its yargiTuru.
			item.setHref(abt.getTablo());
			paramList.add(item);
		}			
		{
			Link item = new Link();
			item.setName("yargiTuru");
			item.setHref(abt.getYargiTuru());
			paramList.add(item);
		}			
		record.setItems(paramList);

		record.setScore(DocumentTypes.StageCodes.stageTwentyTwo);
		return record;		
	}

	@Override
	public root parseRoot(Response res) throws CommException, PortalSessionException, UnsupportedEncodingException {
		String body = null;
		try {
			body = new String(res.getHeader(), "UTF-8");
			// Applies the same root and ArrayList renaming as the unit parsers, but without the
			// BirimDVO rename, and returns the root object itself.
			body = body.replaceAll("root>", root.class.getCanonicalName() + ">");
			body = body.replaceAll("ArrayList>", ArrayList.class.getCanonicalName() + ">");
			body = body.replaceAll("ArrayList/>", ArrayList.class.getCanonicalName() + "/>");
			ServiceResponses.checkSessionError(body);
			ServiceResponses.checkCommError(body);
			return (root) ServiceResponses.fromXml(body);
		} catch (Exception e) {
			logError(body);
			throw e;
		}
	}


	@Override
	public HashMap<String, ArrayList<TDosyaTaraf>> parseDosyaTaraflari(ArrayList<Response> responses) throws CommException, PortalSessionException, IOException {
		HashMap<String, ArrayList<TDosyaTaraf>> result = new HashMap<String, ArrayList<TDosyaTaraf>>(); 
		for (Response res: responses) {
			String dosyaId = extractDosyaId(res);
			if (result.get(dosyaId) == null) {
				result.put(dosyaId, new ArrayList<TDosyaTaraf>());
			}

			Document doc = null;
			String body = null;
			try {
				InputStream bis = new ByteArrayInputStream(res.getHeader());
				body = new String(res.getHeader(), "UTF-8");
				ServiceResponses.checkSessionError(body);
				ServiceResponses.checkCommError(body);
				doc = Jsoup.parse(bis, "UTF-8", "http://wwww.google.com");
				ArrayList<Element> tbodyList = doc.getElementsByTag("tbody");
				// Only rows of the first tbody are read; with no tbody the file's list stays
				// empty.
				if (tbodyList != null && tbodyList.size() > 0) {
					Element tbody = tbodyList.get(0);
					ArrayList<Element> trList = tbody.getElementsByTag("tr");					
					for (Element e : trList) {
						TDosyaTaraf t = new TDosyaTaraf();						
						ArrayList<Element> colList = e.getElementsByTag("td");
						
						// Each row needs at least five cells, otherwise get throws and aborts the
						// whole batch. Cell 2 is never read.
						t.setSifat(colList.get(0).text());
						t.setTipi(colList.get(1).text());
						Element tarafNo = colList.get(3);
						ArrayList<Element> aList = tarafNo.getElementsByTag("a");
						// When the party cell has a link, the kkid attribute and the link text are
						// used; otherwise the whole cell text becomes the name.
						if (aList.size() > 0) {
							t.setKkid(aList.get(0).attr("kkid"));
							t.setIsim(aList.get(0).text());
						} else {
							t.setIsim(colList.get(3).text());
						}
						t.setVekil(colList.get(4).text());
						
						result.get(dosyaId).add(t);
					}
				}

			} catch (Exception e) {
				logError(body);
				logError(doc);
				throw e;
			}
		}
		return result;
	}

	@Override
	public ArrayList<TDosyaDurusma> parseDurusmalar(Response xmlRes) throws IOException {
		ArrayList<TDosyaDurusma> result = new ArrayList<TDosyaDurusma>();
		Document doc = null;
		try {
			InputStream bis = new ByteArrayInputStream(xmlRes.getHeader());
			doc = Jsoup.parse(bis, "UTF-8", "http://wwww.google.com");
			Elements liste = doc.getElementsByTag("liste");
			Element l = liste.get(0);
			for (Element child : l.children()) {
				TDosyaDurusma t = new TDosyaDurusma();
				t.setTarihSaat(child.getElementsByTag("tarihSaat").text());
				// Both codes must be numeric indexes into their name arrays. A non-number or an
				// out-of-range code throws, which is logged with the document and rethrown.
				Integer islemTuruKod = Integer.parseInt(child.getElementsByTag("islemTuru").text());
				t.setIslemTuru(DocumentTypes.HearingTypes.hearingTypeNames[islemTuruKod]);			
				Integer islemSonucKod = Integer.parseInt(child.getElementsByTag("islemSonucu").text());
				t.setIslemSonuc(DocumentTypes.HearingStatuses.hearingStatusNames[islemSonucKod]);
				t.setDosyaId(child.getElementsByTag("dosyaId").text());
				t.setBirimAdi(child.getElementsByTag("yerelBirimAd").text());
				t.setDosyaNo(child.getElementsByTag("dosyaNo").text());
				result.add(t);
			}
		} catch (Exception e) {
			logError(doc);
			throw e;
		}
		return result;
	}

}
