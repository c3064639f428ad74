/*
 * Builds request Records for a remote portal service and turns its replies into DVO objects. Each
 * request builder fills a Record with a stage score, a flag, a resource-string subtitle and
 * name/href Links. The parsers later read those same Links back through Response.getRecord(),
 * taking the type from "t" and the file id from "d", to tag or key their results. XML replies are
 * decoded as UTF-8, their tags are renamed with regexes, the ServiceResponses session and comm
 * checks run, and fromXml parses the text; HTML replies go through Jsoup and are read by position.
 * Most parsers log the raw text with logObject and rethrow, while parseBooleanResult and parseRoot
 * swallow the failure and return false or null.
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

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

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
import com.selrano.portal.R;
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
 * Citizen Portal Methods
 */
public class CitizenPortalClient implements LegalDataSource {

	/**
	 * Used only to look up resource strings; every builder that sets a subtitle, content or title
	 * needs it, so the constructor argument must be non-null.
	 */
	private Context context;
	/**
	 * Filled lazily by getConfig and then reused for this instance.
	 */
	private Catalog config;
	
	/**
	 * Static, so once getHandler has created it, one EntitySyncer is shared by every instance.
	 */
	private static EntitySyncer helper;
	
	/**
	 * Tag under which logObject writes its error lines.
	 */
	private String logTag = "V331_Vatandas";

	public CitizenPortalClient(Context activity) {
		this.context = activity;
	}
	
	/**
	 * Stage-three request with two links: "b" carries the unit id and "t" the file type code,
	 * turned into text by concatenation with an empty string, so a code of 5 becomes "5".
	 */
	@Override
	public Record birimDosyalariRequest(TBirimDosyaSayisi dosyaSayisi) {
		Record record = new Record();
		record.setScore(DocumentTypes.StageCodes.stageThree);
		record.setTags(DocumentTypes.BoolCodes.boolTrue);
		record.setSubtitle(context.getResources().getString(R.string.getBiriminDosyalari_vatandas));
		
		ArrayList<Link> items = new ArrayList<Link>();
		Link link = new Link();
		link.setName("b");
		link.setHref(dosyaSayisi.getBirimId_EXTRA());
		items.add(link);
		
		Link link2 = new Link();
		link2.setName("t");
		link2.setHref("" + dosyaSayisi.getDosyaturkodu());
		items.add(link2);
		
		record.setItems(items);
		
		return record;
	}
	
	/**
	 * Decodes the header bytes as UTF-8, renames the tags and reads booleanRes from the parsed
	 * root. Any failure, including one raised by the session or comm check, is logged and turns
	 * into false, so a caller cannot tell a false answer from a failed parse.
	 */
	@Override
	public boolean parseBooleanResult(Response response) {
		String respTemp = null;
		
		try {
			respTemp = new String(response.getHeader(), "UTF-8");
			
			// The pattern has no '<', so it renames both <root> and </root> to root's canonical
			// class name.
			respTemp = respTemp.replaceAll("root>", root.class.getCanonicalName() + ">");
			// Renames the element so it matches the booleanRes field read below; like the line
			// above, it also catches any longer tag name ending in the same text.
			respTemp = respTemp.replaceAll("boolean>", "booleanRes>");

			// Both checks run on the rewritten text before fromXml is tried.
			ServiceResponses.checkSessionError(respTemp);
			ServiceResponses.checkCommError(respTemp);
			
			root dvo = (root)ServiceResponses.fromXml(respTemp);
			return dvo.booleanRes;
		} catch (Exception e) {
			logObject(respTemp);
		}
		
		return false;
	}

	/**
	 * Stage-six request keyed by the file id in a "d" link plus "kNo" fixed at "0"; the evrak and
	 * taraf builders use the same link pair with other stages and subtitles.
	 */
	@Override
	public Record dosyaSafahatlariRequest(TDosya dosya) {
		Record record = new Record();
		record.setScore(DocumentTypes.StageCodes.stageSix);
		record.setTags(DocumentTypes.BoolCodes.boolTrue);
		record.setSubtitle(context.getResources().getString(R.string.getDosyaninSafahatlari_vatandas));
		
		ArrayList<Link> items = new ArrayList<Link>();
		Link link = new Link();
		link.setName("d");
		link.setHref(dosya.getDosyaId());
		items.add(link);
		
		Link link2 = new Link();
		link2.setName("kNo");
		link2.setHref("0");
		items.add(link2);
		
		record.setItems(items);

		return record;
	}

	/**
	 * The category is the host part of the URL in the same resource string that is used as the
	 * subtitle; Uri.getHost returns null if that string has no host. The timestamp is a fixed
	 * value.
	 */
	@Override
	public Record uyapConnectionRequest() {
		Record record = new Record();
		record.setCategory(Uri.parse(context.getResources().getString(R.string.getUyapConnectionDvo_vatandas)).getHost());
		record.setTags(DocumentTypes.BoolCodes.boolTrue);
		record.setSubtitle(context.getResources().getString(R.string.getUyapConnectionDvo_vatandas));
		record.setContent(context.getResources().getString(R.string.getUyapConnectionDvo_2_vatandas));
		record.setTitle(context.getResources().getString(R.string.getUyapConnectionDvo_3_vatandas));
		record.setTimestamp(1700L);
		
		return record;
	}

	/**
	 * Produces one list per response, in respList order, so index i matches the i-th request from
	 * dosyaTurundekiBirimlerRequests. A reply whose root has no list adds null at its index rather
	 * than an empty list. The first failure logs the text and rethrows, and the lists built so far
	 * are discarded.
	 */
	@Override
	public ArrayList<ArrayList<TBirim>> parseBirimListesi(ArrayList<Response> respList) throws CommException, PortalSessionException, UnsupportedEncodingException {
		ArrayList<ArrayList<TBirim>> list = new ArrayList<ArrayList<TBirim>>();
		
		for (Response item : respList) {
			String respTemp = null;
			
			try {
				respTemp = new String(item.getHeader(), "UTF-8");
				
				// Renames unit elements to TBirim's canonical name before root is renamed; both
				// patterns match opening and closing tags.
				respTemp = respTemp.replaceAll("BirimDVO>", TBirim.class.getCanonicalName() + ">");
				respTemp = respTemp.replaceAll("root>", root.class.getCanonicalName() + ">");

				ServiceResponses.checkSessionError(respTemp);
				ServiceResponses.checkCommError(respTemp);
				
				root dvo = (root)ServiceResponses.fromXml(respTemp);
				
				ArrayList<TBirim> birimler = dvo.list;
				
				// The type is read from the first link of the request. dosyaTurundekiBirimlerRequests
				// puts "t" there as the only link. A non-numeric value makes parseInt throw, which
				// is rethrown after logging.
				String type = item.getRecord().getItems().get(0).getHref();
				
				if (birimler != null) {
					for (TBirim birim : birimler) {
						// extractCode's result is stored first so the next line can read it back
						// and strip " (value)" from the name; with a result of 12, for example,
						// the suffix " (12)" is removed. The count is then reset to 0, and the
						// type taken from the request is stored.
						birim.setDosyaSayisi_EXTRA(ServiceResponses.extractCode(birim.getBirimAdi()));
						birim.setBirimAdi(birim.getBirimAdi().replaceAll(" \\(" + birim.getDosyaSayisi_EXTRA() + "\\)", ""));
						birim.setDosyaSayisi_EXTRA(0);
						birim.setDosyaTuru_EXTRA(Integer.parseInt(type));
					}
				}
				
				list.add(birimler);
			} catch (Exception e) {
				logObject(respTemp);
				
				throw e;
			}
		}
		
		return list;
	}

	/**
	 * Carries the category "nosession" and a fixed updatedAt value alongside the subtitle, with no
	 * links.
	 */
	@Override
	public Record sessionAliveRequest() {
		Record record = new Record();
		
		record.setCategory("nosession");
		record.setTags(DocumentTypes.BoolCodes.boolTrue);
		record.setSubtitle(context.getResources().getString(R.string.getUyapSessionAliveDvo_vatandas));
		
		record.setUpdatedAt(1200000L);
		
		return record;
	}

	/**
	 * Lets checkAgreementRequired inspect the whole parsed document first, then reads the first
	 * PortalVatandasBilgileriDVO element. If there is no such element, get(0) throws; the document
	 * is logged and the exception rethrown.
	 */
	@Override
	public TKullanici parseKullanici(Response resp) throws AgreementException, IOException {
		TKullanici user = new TKullanici();
		
		Document doc = null;
		
		try {
			// Jsoup uses the third argument only as the base URI for resolving relative links, and
			// nothing here reads links.
			doc = Jsoup.parse(new ByteArrayInputStream(resp.getHeader()), "UTF-8", "http://wwww.google.com");
			
			ServiceResponses.checkAgreementRequired(doc.toString());
			
			String tagName = "PortalVatandasBilgileriDVO";
			
			Element el = doc.getElementsByTag(tagName).get(0);
			
			// The last word becomes the surname and the words before it the first name. A one-word
			// name becomes the first name with an empty surname.
			String fullName = el.getElementsByTag("ad").text().trim();
			int cut = fullName.lastIndexOf(' ');
			user.setAD(cut < 0 ? fullName : fullName.substring(0, cut).trim());
			user.setSOYAD(cut < 0 ? "" : fullName.substring(cut + 1));
			// Elements.text() returns an empty string when the tag is missing, so a missing id is
			// stored as "" rather than null.
			user.setTC_NO(el.getElementsByTag("tcKimlikNo").text());
			
		} catch (Exception e) {
			logObject(doc);
			
			throw e;
		}
		
		return user;
	}
 
	/**
	 * Applies the same tag renaming and unit clean-up as parseBirimListesi, but reads getBody
	 * instead of getHeader and runs only the session check, so comm errors are not tested before
	 * fromXml. Failures are still logged and rethrown.
	 */
	@Override
	public ArrayList<ArrayList<TBirim>> parseBirimListeleriIfPresent(ArrayList<Response> respList) throws PortalSessionException, UnsupportedEncodingException {
		ArrayList<ArrayList<TBirim>> list = new ArrayList<ArrayList<TBirim>>();
		
		for (Response item : respList) {
			String respTemp = null;
			
			try {
				respTemp = new String(item.getBody(), "UTF-8");
				
				respTemp = respTemp.replaceAll("BirimDVO>", TBirim.class.getCanonicalName() + ">");
				respTemp = respTemp.replaceAll("root>", root.class.getCanonicalName() + ">");

				ServiceResponses.checkSessionError(respTemp);
				
				root dvo = (root) ServiceResponses.fromXml(respTemp);
				
				ArrayList<TBirim> birimler = dvo.list;
				
				// Item 0 must be the "t" link, as in parseBirimListesi; a non-numeric value makes
				// parseInt throw below.
				String type = item.getRecord().getItems().get(0).getHref();
				
				if (birimler != null) {
					for (TBirim birim : birimler) {
						birim.setDosyaSayisi_EXTRA(ServiceResponses.extractCode(birim.getBirimAdi()));
						birim.setBirimAdi(birim.getBirimAdi().replaceAll(" \\(" + birim.getDosyaSayisi_EXTRA() + "\\)", ""));
						birim.setDosyaSayisi_EXTRA(0);
						birim.setDosyaTuru_EXTRA(Integer.parseInt(type));
					}
				}
				
				list.add(birimler);
			} catch (Exception e) {
				logObject(respTemp);
				
				throw e;
			}
		}
		
		return list;
	}

	/**
	 * Stage-one request with no links.
	 */
	@Override
	public Record uyapDisconnectRequest() {
		Record record = new Record();
		
		record.setScore(DocumentTypes.StageCodes.stageOne);
		record.setTags(DocumentTypes.BoolCodes.boolTrue);
		record.setSubtitle(context.getResources().getString(R.string.getUyapDisConnectionDvo_vatandas));
		
		return record;
	}

	/**
	 * Sends fixed values, "sozlesmeId" = "3" and "sozlesmeOnay" = "false"; no score or tags are
	 * set.
	 */
	@Override
	public Record sozlesmeKabulRequest() {
		Record record = new Record();
		
		record.setSubtitle(context.getResources().getString(R.string.getSozlesmeKabulDvo_vatandas));
		
		ArrayList<Link> items = new ArrayList<Link>();
		Link link = new Link();
		link.setName("sozlesmeId");
		link.setHref("3");
		items.add(link);
		
		link = new Link();
		link.setName("sozlesmeOnay");
		link.setHref("false");
		items.add(link);
		
		record.setItems(items);
		
		return record;
	}

	/**
	 * Returns a bare Record with no fields set.
	 */
	@Override
	public Record captchaRefreshRequest() {
		return new Record();
	}

	/**
	 * Sets only tags and subtitle, with no links or score.
	 */
	@Override
	public Record selranoBilgileriRequest() {
		Record record = new Record();
		record.setTags(DocumentTypes.BoolCodes.boolTrue);
		record.setSubtitle(context.getResources().getString(R.string.getLoginOlanSelranoBilgileri_vatandas));
		
		return record;
	}
	
	/**
	 * Returns the value of the first request link named "t", or null if there is none;
	 * parseDosyaListesiJson stamps this into every file. A link with a null name makes equals
	 * throw.
	 */
	public static String extractTypeParam(Response navResp) {
		ArrayList<Link> paramList = navResp.getRecord().getItems();

		for (Link link : paramList) {
			if (link.getName().equals("t")) {
				return link.getHref();
			}
		}
		
		return null;
	}

	/**
	 * Decodes the header for the session and comm checks, then parses the same bytes as HTML and
	 * turns each row of the first tbody into one TDosyaSafahat. Lists come out one per response,
	 * in order, and a reply without a tbody yields an empty list.
	 */
	@Override
	public ArrayList<ArrayList<TDosyaSafahat>> parseDosyaSafahatlari(ArrayList<Response> respList) throws CommException, PortalSessionException, IOException {
		ArrayList<ArrayList<TDosyaSafahat>> list = new ArrayList<ArrayList<TDosyaSafahat>>();
		
		for (Response item : respList) {
			ArrayList<TDosyaSafahat> items = new ArrayList<TDosyaSafahat>();
			Document doc = null;
			String content = null;
			
			try {
				// The stream and the string read the same header bytes: the string feeds the error
				// checks and the log, and the stream feeds Jsoup.
				InputStream stream = new ByteArrayInputStream(item.getHeader());
				
				content = new String(item.getHeader(), "UTF-8");
				
				ServiceResponses.checkSessionError(content);
				ServiceResponses.checkCommError(content);
				
				doc = Jsoup.parse(stream, "UTF-8", "http://wwww.google.com");
				
				Elements rows = doc.getElementsByTag("tbody");
				
				if (rows.size() > 0) {
					Elements trrr = rows.get(0).getElementsByTag("tr");
					
					for (Element tr : trrr) {
						
						TDosyaSafahat dvo = new TDosyaSafahat();
						
						Elements tdr = tr.getElementsByTag("td");
						
						// Cells are assigned by position, 0 to 5, to the six setters below. A
						// seventh or later cell is ignored, and a shorter row leaves the later
						// fields unset.
						int i = 0;
						
						for (Element td : tdr) {
							if (i == 0) {
								dvo.setBirimAdi(td.text());
							} else if (i == 1) {
								dvo.setPersonelAdi(td.text());
							} else if (i == 2) {
								dvo.setTarih(td.text());
							} else if (i == 3) {
								dvo.setIslemTuru(td.text());
							} else if (i == 4) {
								dvo.setAciklama(td.text());
							} else if (i == 5) {
								dvo.setIslemDurumu(td.text());
							}
							
							i++;
						}
						
						items.add(dvo);
					}
				}
				
				list.add(items);
			} catch (Exception e) {
				list.add(new ArrayList<TDosyaSafahat>());
				
				logObject(content);
				logObject(doc);
				
				throw e;
			}
		}
		
		return list;
	}

	/**
	 * Rewrites each XML header so its element names match TDosya, TDosyaTaraf and root, parses it,
	 * and returns one file list per response in order, with each file stamped with the "t" value
	 * of its request.
	 */
	@Override
	public ArrayList<ArrayList<TDosya>> parseDosyaListesiJson(ArrayList<Response> respList) throws CommException, PortalSessionException, UnsupportedEncodingException {
		
		ArrayList<ArrayList<TDosya>> dosyaList = new ArrayList<ArrayList<TDosya>>();

		for (Response item : respList) {
			String respTemp = null;
			
			try {
				respTemp = new String(item.getHeader(), "UTF-8");
				
				// Two reply names map to TDosya. None of the patterns has a leading '<', so each
				// renames both opening and closing tags, and also any longer tag name ending in
				// the same text.
				respTemp = respTemp.replaceAll("VatandasDosyaGenelDVO>", TDosya.class.getCanonicalName() + ">");
				respTemp = respTemp.replaceAll("DosyaOzetDVO>", TDosya.class.getCanonicalName() + ">");
				respTemp = respTemp.replaceAll("DosyaTaraflariDVO>", TDosyaTaraf.class.getCanonicalName() + ">");
				respTemp = respTemp.replaceAll("root>", root.class.getCanonicalName() + ">");
				
				respTemp = respTemp.replaceAll("esasNo>", "dosyaNo>");
				respTemp = respTemp.replaceAll("dosyaTurAd>", "dosyaTurKod>");
				respTemp = respTemp.replaceAll("dosyaDurumAd>", "genelDosyaDurumu>");
				
				// The replacements run in order, and none of the later patterns matches text
				// produced by an earlier one, so names given the _EXTRA suffix stay apart from the
				// plain-named ones.
				respTemp = respTemp.replaceAll("adSoyad>", "adSoyad_EXTRA>");
				respTemp = respTemp.replaceAll("rol>", "rol_EXTRA>");
				respTemp = respTemp.replaceAll("avukatlar>", "avukatlar_EXTRA>");
				
				respTemp = respTemp.replaceAll("evrakSayisi>", "evrakSayisi_EXTRA>");
				respTemp = respTemp.replaceAll("sonEklenenEvrakListesi>", "sonEklenenEvrakListesi_EXTRA>");
				
				respTemp = respTemp.replaceAll("dosyaTurKodStr>", "dosyaTurKodStr_EXTRA>");
				respTemp = respTemp.replaceAll("adSoyadSifat>", "adSoyadSifat_EXTRA>");
				respTemp = respTemp.replaceAll("adresListesi>", "adresListesi_EXTRA>");
				
				respTemp = respTemp.replaceAll("dosyaTaraflari>", "dosyaTaraflari_EXTRA>");
				// The self-closing form needs its own pattern because "dosyaTaraflari>" does not
				// match "dosyaTaraflari/>".
				respTemp = respTemp.replaceAll("dosyaTaraflari/>", "dosyaTaraflari_EXTRA/>");

				// Dropping the DVOList wrapper and renaming liste to list leaves the items
				// directly under a list element; dvo.list is read below.
				respTemp = respTemp.replaceAll("<DVOList>", "");
				respTemp = respTemp.replaceAll("</DVOList>", "");
				respTemp = respTemp.replaceAll("liste>", "list>");
				
				ServiceResponses.checkSessionError(respTemp);
				ServiceResponses.checkCommError(respTemp);
				
				root dvo = (root)ServiceResponses.fromXml(respTemp);
				
				ArrayList<TDosya> dosyaler = dvo.list;
				
				// dosyaler is iterated without a null check, so a reply with no list throws here,
				// and the exception is logged and rethrown.
				for (TDosya item2 : dosyaler) {
					// Overwrites any dosyaTurKod value parsed from the reply with the request's
					// "t" value, which is null if the request had none.
					item2.setDosyaTurKod(extractTypeParam(item));
				}
				
				dosyaList.add(dosyaler);
			} catch (Exception e) {
				logObject(respTemp);
				
				throw e;
			}
		}
		
		return dosyaList;
	}
	
	/**
	 * Ignores its input and returns a new empty list.
	 */
	@Override
	public ArrayList<TSelranoIslem> parseSelranoIslemleri(ArrayList<Response> respList) {
		return new ArrayList<TSelranoIslem>();
	}
	
	/**
	 * Builds stage-two requests, one per entry in docTypeList; an empty list gives an empty
	 * result.
	 */
	@Override
	public ArrayList<Record> dosyaTurundekiBirimlerRequests(ArrayList<String> docTypeList) {
		ArrayList<Record> requests = new ArrayList<Record>();

		for (int i = 0; i < docTypeList.size(); i++) {
			Record uyapRequest = new Record();
			
			uyapRequest.setScore(DocumentTypes.StageCodes.stageTwo);
			uyapRequest.setTags(DocumentTypes.BoolCodes.boolTrue);
			uyapRequest.setSubtitle(context.getResources().getString(R.string.getDosyaTurundekiBirimler_vatandas));
			uyapRequest.setContent(context.getResources().getString(R.string.getDosyaTurundekiBirimler_2_vatandas));
			
			// One request per type, in list order. The "t" link must stay first, because
			// parseBirimListesi reads the type from item 0.
			String docType = docTypeList.get(i);
			
			ArrayList<Link> items = new ArrayList<Link>();
			
			Link link = new Link();
			link.setName("t");
			link.setHref(docType);
			items.add(link);
			
			uyapRequest.setItems(items);
			
			requests.add(uyapRequest);
		}
		
		return requests;
	}

	/**
	 * This returns the first "d" link, or null if there is none. parseDosyaEvraklari and parseDosyaTaraflari
	 * use the result as the map key.
	 */
	public static String extractDosyaId(Response navResp) {
		ArrayList<Link> paramList = navResp.getRecord().getItems();

		for (Link link : paramList) {
			if (link.getName().equals("d")) {
				return link.getHref();
			}
		}
		
		return null;
	}

	@Override
	public Record dosyaEvraklariRequest(TDosya dosya) {
		Record record = new Record();
		record.setScore(DocumentTypes.StageCodes.stageFour);
		record.setTags(DocumentTypes.BoolCodes.boolTrue);
		record.setSubtitle(context.getResources().getString(R.string.getDosyaninEvraklari_vatandas));
		
		ArrayList<Link> items = new ArrayList<Link>();
		Link link = new Link();
		link.setName("d");
		link.setHref(dosya.getDosyaId());
		items.add(link);
		
		Link link2 = new Link();
		link2.setName("kNo");
		link2.setHref("0");
		items.add(link2);
		
		record.setItems(items);

		return record;
	}
	
	/**
	 * Returns two stage-seven requests in fixed order, both with "aralik" fixed at "48": the first
	 * is dated now and the second the start of the following month. No tags are set on either.
	 */
	@Override
	public ArrayList<Record> durusmaGunleriRequests() {
		ArrayList<Record> requests = new ArrayList<Record>();

		// Read once, so both requests start from the same instant.
		Timestamp today = DateUtils.now();

		{
			Record uyapRequest = new Record();
			uyapRequest.setSubtitle(context.getResources().getString(R.string.getDurusmaGunleri_vatandas));

			ArrayList<Link> items = new ArrayList<Link>();

			Link link = new Link();
			link.setName("aralik");
			link.setHref("48");
			items.add(link);

			link = new Link();
			link.setName("tarih");
			link.setHref(DateUtils.formatDate(today));
			items.add(link);

			uyapRequest.setItems(items);
			uyapRequest.setScore(DocumentTypes.StageCodes.stageSeven);

			requests.add(uyapRequest);
		}

		{
			Record uyapRequest = new Record();
			uyapRequest.setSubtitle(context.getResources().getString(R.string.getDurusmaGunleri_vatandas));

			ArrayList<Link> items = new ArrayList<Link>();

			Link link = new Link();
			link.setName("aralik");
			link.setHref("48");
			items.add(link);

			link = new Link();
			link.setName("tarih");

			// first day of next month, at midnight
			Calendar date = DateUtils.newCalendar();
			date.setTimeInMillis(today.getTime());

			// Calendar.add clamps the day when the next month is shorter, so day 31 becomes that
			// month's last day, and set then moves it to day 1; the result therefore never skips a
			// month. Seconds and milliseconds keep their current values.
			date.add(Calendar.MONTH, 1);
			date.set(Calendar.DAY_OF_MONTH, date.getActualMinimum(Calendar.DAY_OF_MONTH));
			date.set(Calendar.HOUR_OF_DAY, 0);
			date.set(Calendar.MINUTE, 0);

			link.setHref(DateUtils.formatDate(date.getTime()));
			items.add(link);

			uyapRequest.setItems(items);
			uyapRequest.setScore(DocumentTypes.StageCodes.stageSeven);

			requests.add(uyapRequest);
		}

		return requests;
	}

	/**
	 * Creates the shared EntitySyncer on the first call; later calls from any instance return that
	 * same object.
	 */
	@Override
	public SyncBase getHandler() {
		if (helper == null) {
			helper = new EntitySyncer();
		}
		
		return helper;
	}

	/**
	 * Ignores the response and returns a new empty list.
	 */
	@Override
	public ArrayList<TDosyaDurusma> parseDurusmalar(Response resp) {
		return new ArrayList<TDosyaDurusma>();
	}

	/**
	 * Stage-five request; parseDosyaTaraflari reads its "d" link back through extractDosyaId to
	 * key the result.
	 */
	@Override
	public Record dosyaTaraflariRequest(TDosya dosya) {
		Record record = new Record();
		record.setScore(DocumentTypes.StageCodes.stageFive);
		record.setTags(DocumentTypes.BoolCodes.boolTrue);
		record.setSubtitle(context.getResources().getString(R.string.getDosyaninTaraflari_vatandas));
		
		ArrayList<Link> items = new ArrayList<Link>();
		Link link = new Link();
		link.setName("d");
		link.setHref(dosya.getDosyaId());
		items.add(link);
		Link link2 = new Link();
		link2.setName("kNo");
		link2.setHref("0");
		items.add(link2);
		
		record.setItems(items);

		return record;
	}

	/**
	 * Follows the same flow as parseBooleanResult but returns the whole root; any failure is
	 * logged and gives null, so callers must check for null.
	 */
	@Override
	public root parseRoot(Response response) {
		String respTemp = null;
		
		try {
			respTemp = new String(response.getHeader(), "UTF-8");
			
			respTemp = respTemp.replaceAll("root>", root.class.getCanonicalName() + ">");

			ServiceResponses.checkSessionError(respTemp);
			ServiceResponses.checkCommError(respTemp);
			
			root dvo = (root)ServiceResponses.fromXml(respTemp);
			
			return dvo;
		} catch (Exception e) {
			logObject(respTemp);
		}
		
		return null;
	}

	/**
	 * Uses the same "b" and "t" links and stage as birimDosyalariRequest, with a different
	 * subtitle and no tags set.
	 */
	@Override
	public Record birimDosyalariKapaliRequest(TBirimDosyaSayisi dosyaSayisi) {
		Record record = new Record();
		record.setScore(DocumentTypes.StageCodes.stageThree);
		
		record.setSubtitle(context.getResources().getString(R.string.getBiriminDosyalariKapali_vatandas));
		
		ArrayList<Link> items = new ArrayList<Link>();
		Link link = new Link();
		link.setName("b");
		link.setHref(dosyaSayisi.getBirimId_EXTRA());
		items.add(link);
		Link link2 = new Link();
		link2.setName("t");
		link2.setHref("" + dosyaSayisi.getDosyaturkodu());
		items.add(link2);
		
		record.setItems(items);
		
		return record;
	}

	/**
	 * Groups documents by the "d" id of each response's request. The entry is created before
	 * parsing, so a file whose reply says nothing was found still maps to an empty list, and
	 * responses that share an id append to one list. A missing "d" link gives null, which HashMap
	 * accepts as a key.
	 */
	@Override
	public HashMap<String, ArrayList<TDosyaEvrak>> parseDosyaEvraklari(ArrayList<Response> respList) throws CommException, PortalSessionException, IOException {
		HashMap<String, ArrayList<TDosyaEvrak>> map = new HashMap<String, ArrayList<TDosyaEvrak>>();
		
		for (Response resp : respList) {
			
			String navId = extractDosyaId(resp);
			
			if (map.get(navId) == null) {
				map.put(navId, new ArrayList<TDosyaEvrak>());
			}
			
			Document doc = null;
			String content = null;
			
			try {
				InputStream stream = new ByteArrayInputStream(resp.getHeader());
				
				content = new String(resp.getHeader(), "UTF-8");
				
				ServiceResponses.checkSessionError(content);
				ServiceResponses.checkCommError(content);
				
				// This file has no documents, so its list stays empty and the next response is
				// parsed.
				if (ServiceResponses.hasInfoNotFound(content)) {
					continue;
				} else {
					doc = Jsoup.parse(stream, "UTF-8", "http://wwww.google.com");
				}
				
				// The anchor is the element whose own text contains "Tüm Evraklar"; its first
				// parent's second child holds one child per group. If that text is absent, get(0)
				// throws, and the exception is logged and rethrown.
				Element chunk1 = doc.getElementsContainingOwnText("Tüm Evraklar").parents().get(0).child(1);
				
				Elements chunk2 = chunk1.children();
				
				for (Element next : chunk2) {
					Elements rows = next.getElementsByTag("span");
					
					// The first span's text is stored as parentDosyaNo on each document of this
					// group that has a title.
					String dosya = rows.get(0).text();
					
					for (Element ee : rows) {
						// Jsoup's attr returns an empty string for a missing attribute, so the
						// length test is what skips spans that are not documents.
						String evrakId = ee.attr("evrak_id");
						
						if (evrakId != null && evrakId.length() > 0) {
							TDosyaEvrak session = new TDosyaEvrak();
							
							session.setEvrakId(ee.attr("evrak_id"));
							session.setAnaEvrakId(ee.attr("ana_evrak_id"));
							
							String string = ee.attr("title");
							
							if (string != null && string.length() > 0) {
								// the title holds label/value pairs separated by bold tags; values are at odd indexes
								String[] split = string.replaceAll("<br/>", "</b>").replaceAll("<b>", "").replaceAll("\\u00A0", "").split("</b>");

								session.setParentDosyaNo(dosya);
								
								session.setBirimEvrakNo(split[1]);
								session.setBirimEvrakTarihi(split[3]);
								session.setGonderenYerKisi(split[5]);
								session.setGonderenDosyaNo(split[7]);
								session.setGonderenSayi(split[9]);
								session.setGonderenTarih(split[11]);
								session.setAciklama(split[13]);
								session.setTuru(split[15]);
								session.setTipi(split[17]);
							}

							map.get(navId).add(session);
						}
					}
				}
				
			} catch (Exception e) {
				logObject(content);
				logObject(doc);
				
				throw e;
			}
		}
		
		return map;
	}

	/**
	 * Links the evrak id as "e" with "i" fixed at "1", and carries the item's primary key in rank;
	 * no score is set.
	 */
	@Override
	public Record selranoIslemEvrakIcerikRequest(TSelranoIslem selranoIslem) {
		Record record = new Record();
		
		record.setTags(DocumentTypes.BoolCodes.boolTrue);
		record.setSubtitle(context.getResources().getString(R.string.getSelranoIslemEvrakIcerik_vatandas));
		
		ArrayList<Link> items = new ArrayList<Link>();
		Link link = new Link();
		link.setName("e");
		link.setHref(selranoIslem.getEvrakId());
		items.add(link);
		
		Link link2 = new Link();
		link2.setName("i");
		link2.setHref("1");
		items.add(link2);
		
		record.setItems(items);
		record.setRank(selranoIslem.getPkislem_PK());
		
		return record;
	}

	/**
	 * Built on the first call and then returned as the same object, so changes a caller makes to
	 * its lists persist for later calls on this instance.
	 */
	@Override
	public Catalog getConfig() {
		if (config == null) {
			config = new Catalog();
			config.setTags(new ArrayList<String>());
			config.getTags().add("prtl_gnl_100032");
			config.setCategories(new ArrayList<String>());
			config.getCategories().add("nosessionobject");
			config.getCategories().add("prtl_gnl_100032");
			config.getCategories().add("prtl_gnl_100026");
			config.setSections(new ArrayList<String>());
			config.getSections().add("commexception");
			config.getSections().add("errorcode");
			config.setAuthors(new ArrayList<String>());
			config.getAuthors().add("veya ilgili bilgi");
			config.getAuthors().add("bilgisi bulunama");
			config.setLabels(new ArrayList<String>());
			config.getLabels().add("<error>doğrulama");
			config.setHeading("captcha");
		}
		
		return config;
	}

	/**
	 * Keys parties by the request's "d" id like parseDosyaEvraklari, but without the not-found
	 * shortcut. Each row of the first tbody needs at least four cells; fewer make tdr.get throw,
	 * and the exception is logged and rethrown.
	 */
	@Override
	public HashMap<String, ArrayList<TDosyaTaraf>> parseDosyaTaraflari(ArrayList<Response> respList) throws CommException, PortalSessionException, IOException {
		
		HashMap<String, ArrayList<TDosyaTaraf>> map = new HashMap<String, ArrayList<TDosyaTaraf>>();
		
		for (Response next : respList) {
			String navId = extractDosyaId(next);
			
			if (map.get(navId) == null) {
				map.put(navId, new ArrayList<TDosyaTaraf>());
			}
			
			Document doc = null;
			String respTemp = null;
			
			try {
				InputStream stream = new ByteArrayInputStream(next.getHeader());
				
				respTemp = new String(next.getHeader(), "UTF-8");
				
				ServiceResponses.checkSessionError(respTemp);
				ServiceResponses.checkCommError(respTemp);
				
				doc = Jsoup.parse(stream, "UTF-8", "http://wwww.google.com");
				
				Elements rows = doc.getElementsByTag("tbody");
				
				if (rows != null && rows.size() > 0) {
					Elements trrr = rows.get(0).getElementsByTag("tr");
					
					ArrayList<String> data = new ArrayList<String>();
					
					for (Element tr : trrr) {
						TDosyaTaraf xzaf = new TDosyaTaraf();
						
						Elements tdr = tr.getElementsByTag("td");

						Element x01 = tdr.get(0);
						xzaf.setSifat(x01.text());
						
						Element x02 = tdr.get(1);
						xzaf.setTipi(x02.text());
						
						Element x03 = tdr.get(2);
						// Only the first anchor in the third cell is used, supplying the kkid
						// attribute and the name; without an anchor both stay unset.
						Elements elements = x03.getElementsByTag("a");
						
						if (elements.size() > 0) {
							String kkid = elements.get(0).attr("kkid");
							xzaf.setKkid(kkid);
							xzaf.setIsim(elements.get(0).text());
						}
						
						Element x04 = tdr.get(3);
						xzaf.setVekil(x04.text());
						
						map.get(navId).add(xzaf);
					}
				}
				
			} catch (Exception e) {
				logObject(respTemp);
				logObject(doc);
				
				throw e;
			}
		}
		
		return map;
	}

	/**
	 * Stage-nine request with the evrak id as "e", the file id as "d" and the main evrak id as
	 * "a"; rank carries the document's primary key.
	 */
	@Override
	public Record dosyaEvrakIcerikRequest(TDosyaEvrak dosyaEvrak) {
		Record record = new Record();
		record.setTags(DocumentTypes.BoolCodes.boolTrue);
		record.setSubtitle(context.getResources().getString(R.string.getDosyaninEvraklariIcerik_vatandas));

		ArrayList<Link> items = new ArrayList<Link>();
		Link link = new Link();
		link.setName("e");
		link.setHref(dosyaEvrak.getEvrakId());
		items.add(link);

		Link link2 = new Link();
		link2.setName("d");
		link2.setHref(dosyaEvrak.getDosyaId());
		items.add(link2);

		Link link3 = new Link();
		link3.setName("a");
		link3.setHref(dosyaEvrak.getAnaEvrakId());
		items.add(link3);
		
		record.setItems(items);
		record.setRank(dosyaEvrak.getPkevrak_PK());
		record.setScore(DocumentTypes.StageCodes.stageNine);

		return record;
	}

	@Override
	public ArrayList<Record> selranoIslemleriRequests() {
		return new ArrayList<Record>();
	}

	/**
	 * Lower-cases the message and returns true if it contains any of the three lower-case markers,
	 * so matching ignores case. A null message throws.
	 */
	@Override
	public boolean isSessionError(String message) {
		String[] lowerLetters = { "erli oturum bulunamad", "commexception", "ka bir bilgisayarda ya da taray" };
		
		for (String errCode : lowerLetters) {
			if (message.toLowerCase().contains(errCode)) {
				return true;
			}
		}
		
		return false;
	}

	// LOG
	
	private void logObject(Object obj) {
		Log.e(logTag, "-------------------------------------");
		
		if (obj == null) {
			Log.e(logTag, "NULL");
		} else {
			Log.e(logTag, obj.toString());
		}
		
		Log.e(logTag, "-------------------------------------");
	}

	/**
	 * Like the methods after it, returns null rather than an empty collection, so callers must
	 * handle null.
	 */
	@Override
	public ArrayList<TEvrakTuru> parseEvrakTurleri(Response response) {
		return null;
	}

	@Override
	public Settings evrakGondermeRequest() {
		return null;
	}

	@Override
	public String extractStringElement(Response response) {
		return null;
	}
	
	@Override
	public String extractToken(Response response) {
		return null;
	}

	@Override
	public Record safahatTokenRequest() {
		return null;
	}

	@Override
	public ArrayList<Record> yargiTurundekiBirimlerRequests(ArrayList<String> balanceList) {
		return null;
	}

	@Override
	public Record gonderilebilecekEvrakTurleriRequest(TDosya td) {
		return null;
	}

	@Override
	public ArrayList<TDosya> parseDosyaListesi(Response response) {
		return null;
	}

	@Override
	public ArrayList<AltSistemBirimTuruDVO> parseAltSistemBirimTurleri(Response response) {
		return null;
	}

	@Override
	public Record yargiBirimiDosyalariRequest(AltSistemBirimTuruDVO parsedDvo) {
		return null;
	}

	@Override
	public Record dosyaTablariRequest(TDosya data) {
		return null;
	}

	@Override
	public ArrayList<Record> selranoIslemTekKayitRequests(TSelranoIslem islem) {
		return null;
	}
}
