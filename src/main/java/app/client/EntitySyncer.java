/*
 * Copies changed properties from a remote bean onto its local counterpart by reflection, limited
 * to a whitelist of property names per class. syncObject reads each listed property from both
 * objects and writes the remote value into the local object when they differ. It records each
 * change as "field:old --> new" in a TGuncellemeLogDetay. syncLists pairs local items with remote
 * ones through List.indexOf, so pairing depends on the element classes' equals. It then splits
 * them into remote-only, updated and local-only lists. The whitelist is filled once by the static
 * block and only read afterwards.
 */
package app.client;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.net.util.BeanUtils;
import java.beans.PropertyDescriptor;
import tr.melvono.db.dvo.TSelranoIslem;
import tr.melvono.db.dvo.TDosya;
import tr.melvono.db.dvo.TDosyaDurusma;
import tr.melvono.db.dvo.TDosyaEvrak;
import tr.melvono.db.dvo.TDosyaTaraf;
import tr.melvono.db.dvo.TGuncellemeLogDetay;
import tr.melvono.db.dvo.TKullanici;

public class EntitySyncer extends SyncBase {

	/**
	 * The key is the exact runtime class. Names are matched case-insensitively against bean
	 * property names. The order of each array is the order in which changes appear in the log
	 * text.
	 */
	public static final Map<Class, String[]> DVO_FIELDS = new HashMap<Class, String[]>();
	
	static {
		
		String[] fields;
		
		// Kullanici
		{
			fields = new String[]{ "AD", "E_MAIL", "SOYAD", "ANA_ADI", "BABA_ADI", "DOGUM_YERI", "DOGUM_TARIHI" };
			DVO_FIELDS.put(TKullanici.class, fields);
		}
		
		// Dosya
		{
			fields = new String[]{ "birimAdi", "birimTuru3", "birimTuru2", "dosyaTurKod", "dosyaNo", "dosyaId", "dosyaAcilisTarihi", "genelDosyaDurumu", "yeniDosyaNo" };
			DVO_FIELDS.put(TDosya.class, fields);
		}
		
		// DosyaEvrak
		{
			fields = new String[]{ "evrakId", "anaEvrakId", "birimEvrakNo", "birimEvrakTarihi", "gonderenYerKisi", "gonderenDosyaNo", "gonderenSayi", "gonderenTarih", "aciklama", "turu", "tipi", "parentDosyaNo" };
			DVO_FIELDS.put(TDosyaEvrak.class, fields);
		}

		// SelranoIslem
		{
			fields = new String[]{ "isEmirTarihi", "isinDurumu", "dosyaNo", "name", "isinSahibi", "evrakId", "birimAdi", "birimEvrakTarihi", "birimEvrakNo", "dosyaId" };
			DVO_FIELDS.put(TSelranoIslem.class, fields);
		}
		
		// DosyaDurusma
		{
			fields = new String[]{ "tarihSaat", "islemTuru", "islemSonuc" };
			DVO_FIELDS.put(TDosyaDurusma.class, fields);
		}
		
		// DosyaTaraf
		{
			fields = new String[]{ "vekil", "isim" };
			DVO_FIELDS.put(TDosyaTaraf.class, fields);
		}
		
	};
	
	/* (non-Javadoc)
	 * @see app.client.SyncBase#syncObject(java.lang.Object, java.lang.Object)
	 */
	@Override
	public Object[] syncObject(Object remote, Object local) 
			throws IllegalAccessException, InvocationTargetException, SQLException {
		// result[0] is the Boolean changed flag and result[1] the log detail.
		Object[] result = new Object[2];
		boolean changed = false;
		TGuncellemeLogDetay log = new TGuncellemeLogDetay();
		log.setAciklamaDetay("");
		
		
		// Yeni numara almış açık dosyalar güncellenmez
		if(remote instanceof TDosya){
			String state = ((TDosya) remote).getGenelDosyaDurumu();
			String yeniDosyaNo = ((TDosya) remote).getYeniDosyaNo();
			// An open TDosya with a non-empty yeniDosyaNo returns early with result[0] false and
			// result[1] left null, so no field is copied.
			if("Açık".equals(state) && yeniDosyaNo != null && yeniDosyaNo.length() > 0){
				result[0] = false;
				return result;
			}
		}

		// The lookup uses the exact class, so an unlisted class gets null here. It then comes back
		// as unchanged with an empty log.
		String[] fields = DVO_FIELDS.get(remote.getClass());
		if(fields != null) {
			
			PropertyDescriptor[] properties = BeanUtils.getPropertyDescriptors(remote.getClass());
			
			for(int i=0; i<fields.length; i++) {
				for(PropertyDescriptor property : properties) {
					// Case-insensitive matching lets entries such as "AD" match the property named
					// "ad".
					if(fields[i].equalsIgnoreCase(property.getName())) {
						Method r_getter = property.getReadMethod();
						
						Object r_value = r_getter.invoke(remote);
						// The getter belongs to the remote class but is also invoked on local.
						// Local must therefore be an instance of that class, or invoke throws
						// IllegalArgumentException.
						Object l_value = r_getter.invoke(local);
						
						if(!valuesEqual(r_value, l_value)) {

							// Null shows as a single space. With local "A" and remote null, acik
							// becomes "A -->  ", and entries are joined as "dosyaNo:1 --> 2  |
							// turu:X --> Y".
							String acik = l_value==null ? " " : l_value + "";
							acik = acik + " --> ";
							acik = acik + (r_value==null ? " " : r_value + "");

							if(log.getAciklamaDetay().length()==0){
								log.setAciklamaDetay(log.getAciklamaDetay() + fields[i] + ":" + acik);
							} else {
								log.setAciklamaDetay(log.getAciklamaDetay() + "  |  " + fields[i] + ":" + acik);
								}

							// The caller's local object is modified in place with the remote
							// value.
							property.getWriteMethod().invoke(local, r_value);
							changed = true;
						}
						
						// Stop at the first matching property, so each whitelist entry is handled
						// at most once.
						break;
					} 
				}
			}
		}
		
		result[0] = changed;
		result[1] = log;
		
		return result;
	}

	/* (non-Javadoc)
	 * @see app.client.SyncBase#syncLists(java.util.List, java.util.List)
	 */
	@Override
	public Object[] syncLists(List remoteList, List localList) 
			throws IllegalAccessException, InvocationTargetException, SQLException {
		// Layout: [0] remote items with no local match, [1] changed local items, [2] local items
		// absent remotely, [3] logs in the same order as [1].
		Object[] result = new Object[4];
		
		List sList = new ArrayList();
		List uList = new ArrayList();
		List iList = new ArrayList();
		List logList = new ArrayList();
		
		for(int i=0; i<localList.size(); i++) {
			Object l = localList.get(i);
			
			int rPos = remoteList.indexOf(l);
			if(rPos==-1) {
				iList.add(l);
			} else {
				Object r = remoteList.get(rPos);
				Object[] syncObjectResult = syncObject(r, l);
				if((Boolean)syncObjectResult[0] /*changed*/){
					logList.add((TGuncellemeLogDetay) syncObjectResult[1] /*log*/);
					uList.add(l);
				}

				// This removes the first element equal to l, the same one indexOf found. The
				// caller's remoteList shrinks as matches are consumed, and what is left is the
				// remote-only set.
				remoteList.remove(l);
			}
		}
		
		// sList refers to the caller's remoteList itself, not a copy.
		sList = remoteList;
		
		result[0] = sList;
		result[1] = uList;
		result[2] = iList;
		result[3] = logList;
		return result;
	}
	
	
	
}
