/*
 * Method-free holder whose public fields callers read and write directly, grouping a result
 * object, raw lists, paging and counts kept as Strings, and error text.
 */
package tr.melvono.db.dvo;

import java.util.ArrayList;

public class root {

     public IslemSonucuDVO islemSonucuDVO;

     public ArrayList list;

     public ArrayList data;

     public ResultEvent ResultEvent;

     public KayitSayisiDVO KayitSayisiDVO;

     public boolean booleanRes;

     public String actualCount;

     public String cacheID;

     public String currentPage;

     public String pageSize;

     public String error;

     public String recordCount;

     public String errorCode;
}
