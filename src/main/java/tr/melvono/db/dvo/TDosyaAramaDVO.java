/*
 * Extends TDosya with four Integer counters that each start at 0 and are stored and returned as
 * set. Equality is inherited from TDosya, so it still depends only on dosyaId and ignores these
 * counts.
 */
package tr.melvono.db.dvo;

public class TDosyaAramaDVO  extends TDosya {
		/**
		 * The counters are package-private, and each setter accepts null, which replaces the 0
		 * default.
		 */
		Integer GENEL_COUNT=0;
		Integer EVRAK_COUNT=0;
		Integer TARAF_COUNT=0;
		Integer SAFAHAT_COUNT=0;

		public Integer getEVRAK_COUNT() {
			return EVRAK_COUNT;
		}
		public Integer getGENEL_COUNT() {
			return GENEL_COUNT;
		}
		public Integer getSAFAHAT_COUNT() {
			return SAFAHAT_COUNT;
		}
		public Integer getTARAF_COUNT() {
			return TARAF_COUNT;
		}
		public void setEVRAK_COUNT(Integer evrakCount) {
			EVRAK_COUNT = evrakCount;
		}
		public void setGENEL_COUNT(Integer genelCount) {
			GENEL_COUNT = genelCount;
		}
		public void setSAFAHAT_COUNT(Integer safahatCount) {
			SAFAHAT_COUNT = safahatCount;
		}
		public void setTARAF_COUNT(Integer tarafCount) {
			TARAF_COUNT = tarafCount;
		}
			
}
