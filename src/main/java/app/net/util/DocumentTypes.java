/*
 * Holds the program's fixed lookup data. It maps file-type and category codes to display names,
 * keeps arrays of status, hearing, license and operation messages indexed by code, groups numeric
 * codes into nested holder classes, and gives MIME data per extension. The two maps are filled
 * once by the static initializer when the class is first initialized, and no other code in the
 * class writes to them. mimeTypeOf calls extensionOf to get a lower-cased extension, then returns
 * slot 0 of the matching MimeTypes row. LogTypes, DisplayMode and ResultCodes reuse the constants
 * of ProcessCodes, ModeCodes and OperationResults, so reading one of them first initializes the
 * class it refers to.
 */
package app.net.util;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Every member is static, so callers use the class name and never create an instance. The nested
 * classes are holders of constants reached the same way, as in
 * DocumentTypes.OperationResults.resultSuccess.
 */
public class DocumentTypes {
    /**
     * Holds the display name for each numeric file-type code, with keys running from 0 to 318
     * without gaps. Callers look names up with get, which returns null for any code outside that
     * range, such as 319 or -1. The map is public and mutable, so any caller can add or remove
     * entries. HashMap makes no promise that iteration follows key order.
     */
    public static final Map<Integer, String> fileTypeNames = new HashMap<>();

    /**
     * Maps each category code to its name. The LinkedHashMap returns entries in insertion order:
     * 0, 1, 2, 6, 11, 25. Because the keys skip values, a category code is not its list position;
     * code 6, for example, is the fourth entry.
     */
    public static final LinkedHashMap<Integer, String> categoryNames = new LinkedHashMap<>();

    /**
     * A static boolean, so it starts as false until some caller assigns it. The class itself only
     * declares it.
     */
    public static boolean initialized;

    static {
        // The static initializer runs once, when the class is first initialized, and the JVM
        // completes it before any thread can use the class. Both tables are therefore complete by
        // their first read. Each put pairs one code with one name. A second put with the same key
        // would silently replace the earlier name, so each code must appear only once in this
        // list.
        fileTypeNames.put(0, "Dosya");
        fileTypeNames.put(1, "Talimat Dosyas\u0131");
        fileTypeNames.put(2, "Muhabere Dosyas\u0131");
        fileTypeNames.put(3, "Ceza Dava Dosyas\u0131");
        fileTypeNames.put(4, "Ceza De\u011fi\u015fik \u0130\u015f Dosyas\u0131");
        fileTypeNames.put(5, "Ceza Tevzii Dosyas\u0131");
        fileTypeNames.put(6, "Ceza \u0130nfaz Kurumu \u0130nfaz Dosyas\u0131");
        fileTypeNames.put(7, "Ceza \u0130nfaz Kurumu Dosyas\u0131");
        fileTypeNames.put(8, "Tevzi Dosyas\u0131");
        fileTypeNames.put(9, "\u0130dare Dava Dosyas\u0131");
        fileTypeNames.put(10, "B\u00F6lge Dosyas\u0131");
        fileTypeNames.put(11, "YD \u0130tiraz Dosyas\u0131");
        fileTypeNames.put(12, "Kamu Dosyas\u0131");
        fileTypeNames.put(13, "Hukuk Tevzi Dosyas\u0131");
        fileTypeNames.put(14, "Hukuk De\u011fi\u015fik \u0130\u015f Dosyas\u0131");
        fileTypeNames.put(15, "Hukuk Dava Dosyas\u0131");
        fileTypeNames.put(16, "CBS Sorusturma Dosyas\u0131");
        fileTypeNames.put(17, "CBS G\u00F6zalt\u0131 Dosyas\u0131");
        fileTypeNames.put(18, "CBS \u0130lam Dosyas\u0131");
        fileTypeNames.put(19, "CBS Yakalama Dosyas\u0131");
        fileTypeNames.put(20, "CBS Hapsen Tazyik Dosyas\u0131 ");
        fileTypeNames.put(21, "CBS \u00C7ocuk Teslim Dosyas\u0131");
        fileTypeNames.put(22, "Adli T\u0131p Dosyas\u0131");
        fileTypeNames.put(23, "Adli T\u0131p Koli Dosyas\u0131");
        fileTypeNames.put(24, "Adli T\u0131p Giden Evrak Dosyas\u0131");
        fileTypeNames.put(25, "Adli T\u0131p Alkol Dosyas\u0131 (iptal edildi)");
        fileTypeNames.put(26, "Adli T\u0131p Idari Y\u00F6netim Kurul Dosyas\u0131");
        fileTypeNames.put(27, "CBS Tecilli \u0130lam Dosyas\u0131");
        fileTypeNames.put(28, "Vergi Dava Dosyas\u0131");
        fileTypeNames.put(29, "Yabanc\u0131 San\u0131k Iade Dosyas\u0131");
        fileTypeNames.put(30, "\u0130cra Dava Dosyas\u0131");
        fileTypeNames.put(31, "Tebligat Tevdii Dosyas\u0131");
        fileTypeNames.put(32, "Adli T\u0131p Birim Dosyas\u0131");
        fileTypeNames.put(33, "Temyiz Talep Dosyas\u0131");
        fileTypeNames.put(34, "G\u00F6r\u00FCld\u00FC Dosyas\u0131");
        fileTypeNames.put(35, "\u0130cra Dosyas\u0131");
        fileTypeNames.put(36, "\u0130flas Dosyas\u0131");
        fileTypeNames.put(37, "Bakanl\u0131k Muhabere Dosyas\u0131");
        fileTypeNames.put(38, "Ge\u00E7ici Dosya");
        fileTypeNames.put(39, "Vezne Dosyas\u0131");
        fileTypeNames.put(40, "Muhabere Evrak\u0131");
        fileTypeNames.put(41, "Ceza Sorgu Dosyas\u0131");
        fileTypeNames.put(42, "\u0130cra Denetleme Dosyas\u0131");
        fileTypeNames.put(43, "\u0130cra Tevzi Dosyas\u0131");
        fileTypeNames.put(44, "Noter Denetleme Dosyas\u0131");
        fileTypeNames.put(45, "Talimat Tevzi Dosyas\u0131");
        fileTypeNames.put(46, "Tasra Temyiz Dosyasi");
        fileTypeNames.put(47, "Tasra Dava A\u00E7ilis Dosyasi");
        fileTypeNames.put(48, "CBS Emanet Dosyasi");
        fileTypeNames.put(49, "\u00D6zel Dosyalar");
        fileTypeNames.put(50, "(Gelen-Giden Evrak) Muhabere Dosyas\u0131");
        fileTypeNames.put(51, "Muhabere (Giden) Evrak Dosyas\u0131");
        fileTypeNames.put(52, "Personel Dosyas\u0131");
        fileTypeNames.put(53, "Disiplin Dosyas\u0131");
        fileTypeNames.put(54, "S\u0131nav Dosyas\u0131");
        fileTypeNames.put(55, "Savc\u0131l\u0131k Emanet Tasfiye Dosyas\u0131");
        fileTypeNames.put(56, "Savc\u0131l\u0131k Emanet Muhafaza Dosyas\u0131");
        fileTypeNames.put(57, "Hukuk Talep Dosyas\u0131");
        fileTypeNames.put(58, "Savcilik Muhabere Dosyasi");
        fileTypeNames.put(59, "Muhasebe B\u00FCt\u00E7e Dosyas\u0131");
        fileTypeNames.put(60, "Muhasebe Sat\u0131c\u0131 Dosyas\u0131");
        fileTypeNames.put(61, "Muhasebe Al\u0131c\u0131 Dosyas\u0131");
        fileTypeNames.put(62, "Muhasebe Genel Dosya");
        fileTypeNames.put(63, "Malzeme Demirba\u015F Dosyas\u0131");
        fileTypeNames.put(64, "Malzeme Stok Dosyas\u0131");
        fileTypeNames.put(65, "Malzeme Ara\u00E7 Dosyas\u0131");
        fileTypeNames.put(66, "CBS Tasra Yakalama Dosyas\u0131");
        fileTypeNames.put(67, "CBS Tasra \u0130lam Dosyas\u0131");
        fileTypeNames.put(68, "CBS Tasra Hapsen Tazyik Dosyas\u0131");
        fileTypeNames.put(69, "Avukatlik Staj Dosyas\u0131");
        fileTypeNames.put(70, "Ba\u015Fka Birimden Gelen Dosya");
        fileTypeNames.put(71, "CBS Emanet Karar Talep Dosyas\u0131");
        fileTypeNames.put(72, "Ceza Har\u00E7 Dosyas\u0131");
        fileTypeNames.put(73, "\u0130cra \u0130zale-i \u015Euyu Dosyas\u0131");
        fileTypeNames.put(74, "Adli T\u0131p Komisyon Dosyas\u0131");
        fileTypeNames.put(75, "Ceza Kapanm\u0131\u015F Alt Dosya");
        fileTypeNames.put(76, "Sat\u0131n Alma Dosyas\u0131");
        fileTypeNames.put(77, "Yarg\u0131tay Dosyas\u0131");
        fileTypeNames.put(78, "Tereke Dosyas\u0131");
        fileTypeNames.put(79, "Hakem Dava Dosyas\u0131");
        fileTypeNames.put(80, "Savc\u0131l\u0131k Esas Dosyas\u0131");
        fileTypeNames.put(81, "Yarg\u0131tay Spar \u0130nceleme Dosyas\u0131");
        fileTypeNames.put(82, "Vezne Ta\u015Fra Dosyas\u0131");
        fileTypeNames.put(83, "Gelen Evrak Defteri");
        fileTypeNames.put(84, "Giden Evrak Defteri");
        fileTypeNames.put(85, "\u0130ade Edilen Evrak Dosyas\u0131");
        fileTypeNames.put(86, "Emanet Muhabere Dosyas\u0131");
        fileTypeNames.put(87, "Yarg\u0131tay \u0130\u00E7tihatlar\u0131 Birle\u015Ftirme Dosyas\u0131");
        fileTypeNames.put(88, "MS YCBS Soru\u015Fturma Dosyas\u0131");
        fileTypeNames.put(89, "Yarg\u0131tay Birinci Ba\u015Fkanl\u0131k Dosyas\u0131");
        fileTypeNames.put(90, "\u0130cra Birim Kasa Dosyas\u0131");
        fileTypeNames.put(91, "MS YCBS \u0130lam Dosyas\u0131");
        fileTypeNames.put(92, "MS YCBS Gayabi Tevkif Dosyas\u0131");
        fileTypeNames.put(93, "Savc\u0131l\u0131k M\u00FCtalaa Dosyas\u0131");
        fileTypeNames.put(94, "Tefti\u015F Dosyas\u0131");
        fileTypeNames.put(95, "Bas\u0131n Kanununa Gore Yay\u0131n Alma Dosyas\u0131");
        fileTypeNames.put(96, "\u0130ddianamenin De\u011Ferlendirilmesi Dosyas\u0131");
        fileTypeNames.put(97, "Yarg\u0131tay Spar Dava Dosyas\u0131");
        fileTypeNames.put(98, "Yarg\u0131tay Spar \u0130nsan Haklar\u0131 Mahkemesi Dava Dosyas\u0131");
        fileTypeNames.put(99, "Yarg\u0131tay Spar Y\u00FCce Divan  Dava Dosyas\u0131");
        fileTypeNames.put(100, "CBS \u0130lam Disiplin Dosyas\u0131");
        fileTypeNames.put(101, "Noterlik \u0130zin Dosyas\u0131");
        fileTypeNames.put(102, "Gelen Evrak Dosyas\u0131");
        fileTypeNames.put(103, "Giden Evrak Dosyas\u0131");
        fileTypeNames.put(104, "\u0130cra Tevzi Toplu Makbuz Dosyas\u0131");
        fileTypeNames.put(105, "Bilirki\u015Fi Dosyas\u0131");
        fileTypeNames.put(106, "Genel Kurul G\u00FCndem Dosyas\u0131");
        fileTypeNames.put(107, "Ceza \u0130nfaz Kurumu \u00D6zel Dosyalar");
        fileTypeNames.put(108, "CBS Toplu Da\u011F\u0131t\u0131m Dosyas\u0131");
        fileTypeNames.put(109, "\u0130dari Yapt\u0131r\u0131m Dosyas\u0131");
        fileTypeNames.put(110, "YRG Tasnif Dosyas\u0131");
        fileTypeNames.put(111, "Vezne Devir Dosyas\u0131");
        fileTypeNames.put(112, "T/H Ge\u00E7ici Dosyas\u0131");
        fileTypeNames.put(113, "Finans Sat\u0131\u015F Faturas\u0131");
        fileTypeNames.put(114, "ANL B\u00FCt\u00E7e \u00D6deme Emri");
        fileTypeNames.put(115, "ANL B\u00FCt\u00E7e Muhasebe \u0130\u015Flem Fi\u015Fi");
        fileTypeNames.put(116, "ANL B\u00FCt\u00E7e Yolluk Bordrosu");
        fileTypeNames.put(117, "Personel N\u00F6bet Dosyas\u0131");
        fileTypeNames.put(118, "Personel Tahakkuk");
        fileTypeNames.put(119, "Personel Terfi");
        fileTypeNames.put(120, "CBS Adli Kontrol Dosyas\u0131");
        fileTypeNames.put(121, "CBS Denetimli Serbestlik Dosyas\u0131");
        fileTypeNames.put(122, "Yarg\u0131tay Birim Dosyas\u0131");
        fileTypeNames.put(123, "CBS Yakalama Kontrol Dosyasi");
        fileTypeNames.put(124, "\u0130cra Daireleri D\u00FCzeltme&De\u011Fi\u015Fiklik Takip Dosyas\u0131");
        fileTypeNames.put(125, "Ceza Muhabere Dosyas\u0131");
        fileTypeNames.put(126, "Denetimli Serbestlik Dosyas\u0131");
        fileTypeNames.put(127, "M\u00FCkerrir Dosyas\u0131");
        fileTypeNames.put(128, "\u00C7ocuk Denetimli Serbestlik Dosyas\u0131");
        fileTypeNames.put(129, "Adli Kontrol Dosyas\u0131");
        fileTypeNames.put(130, "Rapor Defteri Dosyas\u0131");
        fileTypeNames.put(131, "Psiko Sosyal Yard\u0131m Dosyas\u0131");
        fileTypeNames.put(132, "\u0130\u015F Arama \u0130zni Dosyas\u0131");
        fileTypeNames.put(133, "Koruma Kurullar\u0131 Dosyas\u0131");
        fileTypeNames.put(134, "Proje Dosyas\u0131");
        fileTypeNames.put(135, "Sal\u0131verilen \u00C7ocuk H\u00FCk\u00FCml\u00FC Dosyas\u0131");
        fileTypeNames.put(136, "Koruma Kurulu Genel Dosyas\u0131");
        fileTypeNames.put(137, "\u00DCcretli \u00C7al\u0131\u015Ft\u0131rma Kartonu");
        fileTypeNames.put(138, "\u00DCcretsiz \u00C7al\u0131\u015Ft\u0131rma Kartonu");
        fileTypeNames.put(139, "Tasar\u0131m Evrak Dosyas\u0131");
        fileTypeNames.put(140, "Yarg\u0131tay CBS Gelen Evrak Dosyas\u0131");
        fileTypeNames.put(141, "Yarg\u0131tay CBS Birim Gelen Evrak Dosyas\u0131");
        fileTypeNames.put(142, "Analitik B\u00FCt\u00E7e Yolluk Dosyas\u0131");
        fileTypeNames.put(143, "Analitik B\u00FCt\u00E7e Selrano Mudafii Dosyas\u0131");
        fileTypeNames.put(144, "Analitik B\u00FCt\u00E7e Kovusturma Dosyas\u0131");
        fileTypeNames.put(145, "Analitik B\u00FCt\u00E7e Cezaevi \u0130zleme Kurulu  Dosyas\u0131");
        fileTypeNames.put(146, "Analitik B\u00FCt\u00E7e Fatura \u0130\u015flemleri Dosyas\u0131");
        fileTypeNames.put(147, "Analitik B\u00FCt\u00E7e Uygulama \u0130slemleri Dosyas\u0131");
        fileTypeNames.put(148, "Malzeme Yemek Dosyas\u0131");
        fileTypeNames.put(149, "Ssk \u00D6zl\u00FCk Dosyas\u0131");
        fileTypeNames.put(150, "Ssk Tahakkuk Dosyas\u0131");
        fileTypeNames.put(151, "E\u011Fitim Birimi Dosyas\u0131");
        fileTypeNames.put(152, "Personel Hizmet \u0130\u00E7i E\u011Fitim  Dosyas\u0131");
        fileTypeNames.put(153, "Personel Gorevde Yukselme E\u011Fitim Dosyas\u0131");
        fileTypeNames.put(154, "Personel Tahakkuk Dosyas\u0131");
        fileTypeNames.put(155, "Personel Fazla Mesai Dosyas\u0131");
        fileTypeNames.put(156, "Personel Yol Tazminat\u0131 Dosyas\u0131");
        fileTypeNames.put(157, "LojmanTahsis Dosyas\u0131");
        fileTypeNames.put(158, "Lojman Genel Dosyas\u0131");
        fileTypeNames.put(159, "Finans Genel Dosyas\u0131");
        fileTypeNames.put(160, "CBS Ailenin Korunmas\u0131 Tedbir Dosyas\u0131");
        fileTypeNames.put(161, "Ta\u015Fra Disiplin Cezas\u0131 Dosyas\u0131");
        fileTypeNames.put(162, "Cikpem E\u011Fitim Dosyas\u0131");
        fileTypeNames.put(163, "Tefti\u015F Denetim Dosyas\u0131");
        fileTypeNames.put(164, "Tefti\u015F Soru\u015Fturma Dosyas\u0131");
        fileTypeNames.put(165, "Tefti\u015F Sair G\u00F6rev Dosyas\u0131");
        fileTypeNames.put(166, "Tefti\u015F Dan\u0131\u015F\u0131lan Konu Dosyas\u0131");
        fileTypeNames.put(167, "Ort. Gid. Genel Dosyas\u0131");
        fileTypeNames.put(168, "Ort. Gid. Sat\u0131\u015F Dosyas\u0131");
        fileTypeNames.put(169, "Askeri Dava Dosyas\u0131");
        fileTypeNames.put(170, "M\u00FCfetti\u015F \u015Eahsi Dosya");
        fileTypeNames.put(171, "CBS Tazyik Hapsi Dosyas\u0131");
        fileTypeNames.put(172, "Malzeme Talep Dosyas\u0131");
        fileTypeNames.put(173, "Fazla Mesai Dosyas\u0131");
        fileTypeNames.put(174, "\u0130ade Edilen Evrak Dosyas\u0131 Dys");
        fileTypeNames.put(175, "Ar\u015Fiv Evrak Dosyas\u0131");
        fileTypeNames.put(176, "Adli T\u0131p \u0130dari Dosya");
        fileTypeNames.put(177, "Adli T\u0131p Randevu Dosyas\u0131");
        fileTypeNames.put(178, "\u0130stinaf CBS Esas Dosyas\u0131");
        fileTypeNames.put(179, "D\u00FCzeltme Talep Dosyas\u0131");
        fileTypeNames.put(180, "Uyu\u015Fmazl\u0131k Giderme Dosyas\u0131");
        fileTypeNames.put(181, "Ke\u015Fif Dosyas\u0131");
        fileTypeNames.put(182, "Ke\u015Fif Rapor Dosyas\u0131");
        fileTypeNames.put(183, "Hukuk Genel Dosyas\u0131");
        fileTypeNames.put(184, "Aktar\u0131lan Dosyalar Kartonu");
        fileTypeNames.put(185, "Kolluk Tahkikat Dosyas\u0131");
        fileTypeNames.put(186, "Kolluk Kabahat Dosyas\u0131");
        fileTypeNames.put(187, "Kolluk Adli Kontrol Dosyas\u0131");
        fileTypeNames.put(188, "Kolluk Muhabere Dosyas\u0131");
        fileTypeNames.put(189, "Kolluk Emanet Dosyas\u0131");
        fileTypeNames.put(190, "\u00C7ocuk \u0130zleme Dosyas\u0131");
        fileTypeNames.put(191, "Komisyon Bilirki\u015Fi Ba\u015Fvurular\u0131 Ceza Dosyas\u0131");
        fileTypeNames.put(192, "Bilirki\u015Fi Ba\u015Fvuru Dosyas\u0131");
        fileTypeNames.put(193, "Ceza Muhabere Evrak\u0131");
        fileTypeNames.put(194, "Adli Tatil Dosyas\u0131");
        fileTypeNames.put(195, "Komisyon Bilirki\u015Fi Ba\u015Fvurular\u0131 Hukuk Dosyas\u0131");
        fileTypeNames.put(196, "");
        fileTypeNames.put(197, "");
        fileTypeNames.put(198, "");
        fileTypeNames.put(199, "");
        fileTypeNames.put(200, "Yarg\u0131tay B\u0130M Envanter Dosyas\u0131");
        fileTypeNames.put(201, "\u00D6deme Emirleri Dosyas\u0131");
        fileTypeNames.put(202, "\u00D6n B\u00FCro Birim Dosyas\u0131");
        fileTypeNames.put(203, "Tedbir Talep Dosyas\u0131");
        fileTypeNames.put(204, "Dan\u0131\u015Ftay \u0130lk Derece Dosyas\u0131");
        fileTypeNames.put(205, "Dan\u0131\u015Ftay Temyiz Dosyas\u0131");
        fileTypeNames.put(206, "Dan\u0131\u015Ftay Karar D\u00FCzeltme Dosyas\u0131");
        fileTypeNames.put(207, "Dan\u0131\u015Ftay Kanun Yarar\u0131na Bozma Dosyas\u0131");
        fileTypeNames.put(208, "Dan\u0131\u015Ftay YD \u0130tiraz");
        fileTypeNames.put(209, "Bireysel Ba\u015Fvuru Dosyas\u0131");
        fileTypeNames.put(210, "Anayasa \u0130ptal Dosyas\u0131");
        fileTypeNames.put(211, "Anayasa \u0130tiraz Dosyas\u0131");
        fileTypeNames.put(212, "Anayasa Siyasi Parti Dosyas\u0131");
        fileTypeNames.put(213, "DS C\u0130Kten Nakil Dosyasi");
        fileTypeNames.put(214, "Esas Dosyas\u0131");
        fileTypeNames.put(215, "Muhabere Dosyas\u0131");
        fileTypeNames.put(216, "De\u011Fi\u015Fik \u0130\u015F Dosyas\u0131");
        fileTypeNames.put(217, "Dan\u0131\u015Ftay Yarg\u0131lanman\u0131n Yenilenmesi");
        fileTypeNames.put(218, "Dan\u0131\u015Ftay Israr");
        fileTypeNames.put(219, "Apostil Dosyas\u0131");
        fileTypeNames.put(220, "\u00C7\u0130M Dosyas\u0131");
        fileTypeNames.put(221, "G\u00FCndem Dosyas\u0131");
        fileTypeNames.put(222, "Savunma Dosyas\u0131");
        fileTypeNames.put(223, "Bilgi Talepleri ve Genel Dosyalar");
        fileTypeNames.put(224, "De\u011Fi\u015Fik \u0130\u015F");
        fileTypeNames.put(225, "G\u00F6rev Uyu\u015Fmazl\u0131\u011F\u0131");
        fileTypeNames.put(226, "\u0130dari \u0130\u015Fler");
        fileTypeNames.put(227, "\u015Eikayet \u0130\u015Fleri");
        fileTypeNames.put(228, "Esas");
        fileTypeNames.put(229, "Uyu\u015Fmazl\u0131k");
        fileTypeNames.put(230, "Memur Yarg\u0131lama");
        fileTypeNames.put(231, "2547 Dosyalar\u0131");
        fileTypeNames.put(232, "1.Daire \u0130\u015Fleri");
        fileTypeNames.put(233, "\u00DCye Dosyas\u0131");
        fileTypeNames.put(234, "Hakim Staj Dosyas\u0131");
        fileTypeNames.put(235, "Esas Almayanlar(Baglanti/Inceleme Vs)");
        fileTypeNames.put(236, "Defterler ve Kartonlar Dosyas\u0131");
        fileTypeNames.put(237, "Bireysel Ba\u015Fvuru G\u00F6r\u00FC\u015F Dosyas\u0131");
        fileTypeNames.put(238, "Tazminat \u00D6demeleri Dosyas\u0131");
        fileTypeNames.put(239, "Posta Listeleri Dosyas\u0131");
        fileTypeNames.put(240, "Dan\u0131\u015Ftay Yetkili Yarg\u0131 Yerinin Belirlenmesi");
        fileTypeNames.put(241, "Tefti\u015F \u0130tiraz Dosyas\u0131");
        fileTypeNames.put(242, "Uyu\u015Fmazl\u0131k Mahkemesi Dosyas\u0131");
        fileTypeNames.put(243, "Bakanl\u0131k Selrano Dosyas\u0131");
        fileTypeNames.put(244, "Noter \u00D6zl\u00FCk Dosyas\u0131");
        fileTypeNames.put(245, "KYB Dosyas\u0131");
        fileTypeNames.put(246, "KYB \u00D6nb\u00FCro Dosyas\u0131");
        fileTypeNames.put(247, "IYS Sat\u0131\u015F Sistemi Evraklar\u0131");
        fileTypeNames.put(248, "Hareket Onay Dosyas\u0131");
        fileTypeNames.put(249, "Hayvan Rehni Sicil Kaydi");
        fileTypeNames.put(250, "Noterlik Dosyas\u0131");
        fileTypeNames.put(251, "Noterlik Ilan Dosyas\u0131");
        fileTypeNames.put(252, "Kolluk Silah Ruhsat Dosyas\u0131");
        fileTypeNames.put(253, "Kararname Dosyas\u0131");
        fileTypeNames.put(254, "Noter Toplu \u0130zin Dosyas\u0131");
        fileTypeNames.put(255, "Tereke Sat\u0131\u015F Dosyas\u0131");
        fileTypeNames.put(256, "Vesayet Sat\u0131\u015F Dosyas\u0131");
        fileTypeNames.put(257, "Selrano \u015Eik\u00E2yet Dosyas\u0131");
        fileTypeNames.put(258, "Noter \u015Eik\u00E2yet Dosyas\u0131");
        fileTypeNames.put(259, "Savc\u0131l\u0131k HSYK Muhabere Dosyas\u0131");
        fileTypeNames.put(260, "Selrano Disiplin Dosyas\u0131");
        fileTypeNames.put(261, "Selrano Y\u00F6netim Dosyas\u0131");
        fileTypeNames.put(262, "\u0130htiyari Arabuluculuk Dosyas\u0131");
        fileTypeNames.put(263, "\u0130htiyari Arabuluculuk Ba\u015Fvuru Dosyas\u0131");
        fileTypeNames.put(264, "\u0130mid \u00D6zel Dosyas\u0131");
        fileTypeNames.put(265, "Kolluk Yakalama Dosyas\u0131");
        fileTypeNames.put(266, "Ba\u015Fkanlar Kurulu Karar Dosyas\u0131");
        fileTypeNames.put(267, "Emniyet Fezleke Dosyas\u0131");
        fileTypeNames.put(268, "Toplu Noter Atama Dosyas\u0131");
        fileTypeNames.put(269, "\u0130nfaz \u0130\u015Flemleri De\u011Ferlendirme Komisyonu Dosyas\u0131");
        fileTypeNames.put(270, "Uyu\u015Fmazl\u0131\u011F\u0131n Giderilmesi Dosyas\u0131");
        fileTypeNames.put(271, "Disiplin Soru\u015Fturma Kayd\u0131");
        fileTypeNames.put(272, "\u0130nfaz \u0130\u015Flemleri De\u011Ferlendirme Komisyonu Genel Dosyas\u0131");
        fileTypeNames.put(273, "\u0130zleme Kurulu Kartonu Dosyas\u0131");
        fileTypeNames.put(274, "N\u00F6bet\u00E7i Hakim Kartonu Dosyas\u0131");
        fileTypeNames.put(275, "N\u00F6bet\u00E7i Personel \u0130sim Listesi Kartonu Dosyas\u0131");
        fileTypeNames.put(276, "Stajer \u00D6\u011Frenci Kartonu Dosyas\u0131");
        fileTypeNames.put(277, "Duyuru Kartonu Dosyas\u0131");
        fileTypeNames.put(278, "Yeniden Mesle\u011Fe Kabul Esas Dosyas\u0131");
        fileTypeNames.put(279, "\u0130\u015F Cetveli Kartonu Dosyas\u0131");
        fileTypeNames.put(280, "Genelge G\u00F6r\u00FC\u015F Kartonu Dosyas\u0131");
        fileTypeNames.put(281, "Arabuluculuk Adli Sicil Dosyas\u0131");
        fileTypeNames.put(282, "HSYK \u0130nsan Haklar\u0131 Dosyas\u0131");
        fileTypeNames.put(283, "HSYK Dava \u0130\u015Fleri Dosyas\u0131");
        fileTypeNames.put(284, "HSYK Yarg\u0131 Eti\u011Fi Dosyas\u0131");
        fileTypeNames.put(285, "Arabulucu  Sicil Dosyas\u0131");
        fileTypeNames.put(286, "Karton Dosyas\u0131");
        fileTypeNames.put(287, "CBS Uzla\u015Ft\u0131rma Dosyas\u0131");
        fileTypeNames.put(288, "HSYK Disiplin Dosyas\u0131");
        fileTypeNames.put(289, "Merci Tayini Dosyas\u0131");
        fileTypeNames.put(290, "Analitik B\u00FCt\u00E7e Sarf Karar\u0131");
        fileTypeNames.put(291, "\u0130ade Edilen Emniyet Fezlekeleri Dosyas\u0131");
        fileTypeNames.put(292, "KYT Dosyas\u0131");
        fileTypeNames.put(293, "AGO Dosyas\u0131");
        fileTypeNames.put(294, "MTS Dosyas\u0131");
        fileTypeNames.put(295, "Bilirki\u015Fi Ba\u015Fvuru \u0130lan Dosyas\u0131");
        fileTypeNames.put(296, "Bilirki\u015Fi G\u00FCndem Olu\u015Fturma Dosyas\u0131");
        fileTypeNames.put(297, "Bilirki\u015Fi Karar Olu\u015Fturma Dosyas\u0131");
        fileTypeNames.put(298, "Ohal Komisyon Raport\u00F6r Dosyas\u0131");
        fileTypeNames.put(299, "HSK Maa\u015F Tblgt Dosyas\u0131");
        fileTypeNames.put(300, "");
        fileTypeNames.put(301, "");
        fileTypeNames.put(302, "E\u011Fitim Plan\u0131 Dosyas\u0131");
        fileTypeNames.put(303, "");
        fileTypeNames.put(304, "CBS \u0130hbar Dosyas\u0131");
        fileTypeNames.put(305, "CBS \u0130tiraz De\u011Ferlendirme Dosyas\u0131");
        fileTypeNames.put(306, "Yarg\u0131tay \u015Eikayet Dosyas\u0131");
        fileTypeNames.put(307, "Kurum Ba\u015Fvuru Dosyas\u0131");
        fileTypeNames.put(308, "");
        fileTypeNames.put(309, "");
        fileTypeNames.put(310, "Ara\u00E7 G\u00F6rev Emri Dosyas\u0131");
        fileTypeNames.put(311, "Hakim Aday M\u00FClakat Dosyas\u0131");
        fileTypeNames.put(312, "Dava \u015Eart\u0131 Arabuluculuk Ba\u015Fvuru Dosyas\u0131");
        fileTypeNames.put(313, "Dava \u015Eart\u0131 Arabuluculuk Dosyas\u0131");
        fileTypeNames.put(314, "Kapat\u0131lan Kurum Disiplin Cezas\u0131 Dosyas\u0131");
        fileTypeNames.put(315, "Askeri Yarg\u0131tay Dosyas\u0131");
        fileTypeNames.put(316, "");
        fileTypeNames.put(317, "");
        fileTypeNames.put(318, "Uzla\u015Ft\u0131rmac\u0131 Sicil Dosyas\u0131");

        // Categories are inserted in ascending code order, and the LinkedHashMap returns that
        // order when iterated. Inserting a new code elsewhere in this list changes where it
        // appears whenever the categories are listed.
        categoryNames.put(0, "Ceza");
        categoryNames.put(1, "Hukuk");
        categoryNames.put(2, "\u0130cra");
        categoryNames.put(6, "\u0130dari Yarg\u0131");
        categoryNames.put(11, "Sat\u0131\u015f Memurlu\u011Fu");
        categoryNames.put(25, "Arabuluculuk");
    }

    /**
     * Eleven characters: ten '1's followed by a single '0'. The field is public, static and not
     * final, so any caller can replace the whole string at run time.
     */
    public static String flagMask = "11111111110";

    /** Returns the lower-cased extension including the dot, or "" if there is none. */
    public static final String extensionOf(String fileName) {
        // The result starts empty, so a null name and a name without a dot both reach the return
        // unchanged.
        String extFile = "";
        if (fileName != null) {
            // lastIndexOf finds the final dot, so "report.final.PDF" yields ".PDF" before
            // lower-casing. The search covers the whole string, not just the last path segment, so
            // in "a.b/readme" the dot in the directory part is found. A name ending in a dot gives
            // ".". A leading-dot name such as ".profile" gives the whole name.
            int nExt = fileName.lastIndexOf(".");
            // A result of -1 means there is no dot. Otherwise substring keeps the dot itself.
            // Lower-casing uses Locale.ENGLISH, not the default locale: under a Turkish default
            // locale, 'I' lowers to dotless 'ı', so "SCAN.TIF" would become ".tıf" and miss the
            // ".tif" test in mimeTypeOf. English rules give ".tif".
            if (nExt != -1)
                extFile = fileName.substring(nExt).toLowerCase(Locale.ENGLISH);
        }
        return extFile;
    }

    /**
     * Two Integer constants created by autoboxing, which goes through Integer.valueOf. For small
     * values such as 0 and 1 that returns shared cached instances. Compare them with other
     * Integers using equals, because == matches only identical objects.
     */
    public static class BoolCodes {
        public static final Integer boolFalse = 0;
        public static final Integer boolTrue = 1;
    }

    /**
     * Has the same values as BoolCodes, with toggleOn declared first. Both classes autobox the
     * same small numbers, so ToggleCodes.toggleOn and BoolCodes.boolTrue are one cached object, as
     * are toggleOff and boolFalse.
     */
    public static class ToggleCodes {
        public static final Integer toggleOn = 1;
        public static final Integer toggleOff = 0;
    }

    /**
     * Holds only the status-name array. The class declares no code constants, so a status number
     * reaches its name purely through its position in the array.
     */
    public static class FileStatuses {
        /**
         * Each name's position is its status code: index 0 is "Açık", index 1 is "Kapalı", and so
         * on. The eight numbered "boş" entries hold their slots so every later name keeps its
         * index. Removing or reordering any entry changes the meaning of every code after it. A
         * negative code, or one at or past the array length, throws
         * ArrayIndexOutOfBoundsException. The field reference is final, but its elements can still
         * be reassigned.
         */
        public static final String fileStatusNames[] = {
                "Açık", "Kapalı", "Tevzide", "Yargıtayda", "İşlemden Kaldırılmış", "Eski Dosya", "Silinmiş", "Karara Çıkmış",
                "Görevsizlikle Kapatılmış", "Yetkisizlikle Kapatılmış", "Durdurulmuş", "Başka Birime Gönderilmiş", "Bozma",
                "Anayasaya Aykırılık Nedeniyle Gönderildi", "Kanun Yararına Bozma Nedeni İle Bakanlıkta", "Satışta", "Yargıtaydan Döndü",
                "Müfettiş Atama bekliyor", "Denetim devam ediyor", "Soruşturma devam ediyor", "Sair görev devam ediyor", "Raportör atama bekliyor", "Raportörde",
                "Başkan yardımcısında", "Başkanda onayda", "Onaylandı", "İtiraz değerlendirme bekliyor", "İtiraz değerlendirmek üzere raportörde",
                "Reddedildi", "İstinafta", "İstinaftan Döndü", "boş 1", "boş 2", "boş 3", "boş 4", "boş 5", "boş 6", "boş 7", "boş 8",
                "Veri Giriş Memurunda", "Komisyonda", "Bölümde", "Bölüm Raportöründe", "Komisyon Raportöründe",
                "Komisyon Raportör Tevzisinde", "Filtraj Raportör Tevzisinde", "Bölüm Raportör Tevzisinde", "Başkan Tevzisinde", "AIHM Uzmanında",
                "İstatistikçide", "Tercümanda Aihm Evrakı", "Tercümanda Savunma Evrakı", "Şube Müdüründe", "Şefde", "Memurda", "İtiraz İncelemesinde",
                "Hakimde Aihm Evrakı", "Hakimde Savunma Evrakı", "Hakim İşletiminde", "Tercüman Tevzisinde", "Karar Aşamasında", "Raportör Tevzisinde",
                "Ön İnceleme İçin Atama Bekliyor", "Ön İncelemede", "İnceleme İçin Atama Bekliyor", "İncelemede", "Ön İnceleme Sonrası Heyet Görüşme Bekliyor", "İnceleme Sonrası Heyet Görüşme Bekliyor",
                "Ön Büro Raportör Tevzisinde", "Ön Büro Raportöründe", "Bölüm Komisyon Raportör Tevzisinde", "Bölüm Komisyon Raportöründe", "Filtraj Raportöründe", "İtiraz İnc.(Filtraj)",
                "Arşivde", "Dava", "Onayda", "İhzari", "Eksiğe", "Soruşturma", "Mucip Onayda", "KYB", "İşten El Çektirme", "Heyet Görüşme Bekliyor", "Duruşmalı İnceleme için Atama Bekliyor", "Duruşmalı İncelemede", "Eksik Muamele", "Danıştayda", "Bölge İdare Mahkemesinde", "Beklemede"
        };

    }

    /**
     * Declared final, so it cannot be subclassed. It holds the hearing-status names indexed by
     * code.
     */
    public static final class HearingStatuses {
        /**
         * Thirteen names for codes 0 through 12: index 0 is "Günü Verildi" and index 12 is
         * "Duruşma Evrakı Hazırlandı". Adding a name anywhere but the end would shift the codes of
         * every name after it.
         */
        public static final String hearingStatusNames[] = {
                "Günü Verildi", "Duruşma Yapıldı", "Görev Listesi Çıkarıldı", "Ertelendi", "Keşif Ertelendi", "İptal Edildi",
                "Duruşma Devam Ediyor", "Duruşma Yapılmadı", "Keşif Yapıldı", "Keşif Yapılmadı", "Müzakere Devam Ediyor",
                "Müzakere Yapılmadı", "Duruşma Evrakı Hazırlandı"
        };

        static {
            new Integer(0);
            new Integer(1);
            new Integer(2);
            new Integer(3);
            new Integer(4);
            new Integer(5);
            new Integer(6);
            new Integer(7);
            new Integer(8);
            new Integer(9);
            new Integer(10);
            new Integer(11);
            new Integer(12);
        }
    }

    /**
     * Declared final. It holds the hearing-type names indexed by code.
     */
    public static final class HearingTypes {
        /**
         * Ten names for codes 0 through 9, looked up by position: index 0 is "Duruşma" and index 9
         * is "Tutukluluğun Gözden Geçirilmesi". Code 10 or higher throws
         * ArrayIndexOutOfBoundsException.
         */
        public static final String hearingTypeNames[] = {
                "Duruşma", "Keşif", "Mürafaa/Hadise Duruşması", "Haciz", "Satış", "Çocuk Teslimi",
                "Müzakere", "Ön İnceleme", "Görüntülü Duruşma", "Tutukluluğun Gözden Geçirilmesi"
        };

        static {
            new Integer(0);
            new Integer(1);
            new Integer(2);
            new Integer(3);
            new Integer(4);
            new Integer(5);
            new Integer(6);
            new Integer(7);
            new Integer(8);
            new Integer(9);
        }
    }

    /**
     * License result codes and their messages. The named constants cover 0, 1, 2, 3, 5, 7 and 8.
     * Codes 4 and 6 have no constant here, but the message array still has slots for them, so the
     * numbering stays continuous.
     */
    public static class LicenseStatus {
        public static final Integer licenseZero = 0;
        public static final Integer licenseOne = 1;
        public static final Integer licenseTwo = 2;
        public static final Integer licenseThree = 3;
        public static final Integer licenseFive = 5;
        public static final Integer licenseSeven = 7;
        public static final Integer licenseEight = 8;

        /**
         * Nine messages at indexes 0 to 8, so each LicenseStatus constant used as an index lands
         * inside the array. licenseEight, the largest, selects the last message. Unlike the
         * constants, this field is not final, so a caller may replace the whole array, and the
         * indexes then depend on the new array's order and length.
         */
        public static String[] licenseMessages = new String[] {
                "Uygumananın Yeni Versiyonu Mevcut!\nLütfen Güncelleme Yapınız",
                "Lisans Kontrolü Başarısız Oldu",
                "Uygulamanın Deneme Süresi Sona Ermiştir",
                "Lisans Üstündeki İmza Geçersiz",
                "Uygulama Sadece Tek Kullanıcıya Lisanslıdır",
                "Lisans Süresi Bitmiştir",
                "Sunucuda Hata Alındı",
                "Deneme Süresinde",
                "Lisans Kontrolü Başarılı"
        };

        static {
            Integer.valueOf(4);
            Integer.valueOf(6);
        }
    }

    /**
     * Mode values 1 to 3. DisplayMode.STANDARD reuses modeOne, so it equals 1 and is the same
     * Integer object.
     */
    public static class ModeCodes {
        public static final Integer modeOne = 1;
        public static final Integer modeTwo = 2;
        public static final Integer modeThree = 3;
    }

    public static class CheckCodes {
        public static final Integer checkCodeZero = 0;
        /**
         * checkCodeTwo is a blank final, so Java requires the static block below to assign it
         * exactly once. Code outside the class sees the value 2 once the class has finished
         * initializing.
         */
        public static final Integer checkCodeTwo;

        static {
            Integer.valueOf(1);
            checkCodeTwo = 2;
        }
    }

    public static class OperationResults {
        /**
         * Seven result codes, 0 to 6, one for each slot of operationMessages. A code outside that
         * range, used as an index, throws ArrayIndexOutOfBoundsException.
         */
        public static final Integer resultNoConnection = 6;
        public static final Integer resultNoSignature = 5;
        public static final Integer resultLoggedInElsewhere = 4;
        public static final Integer resultSessionExpired = 3;
        public static final Integer resultSuccess = 2;
        public static final Integer resultCancelled = 1;
        public static final Integer resultError = 0;

        /**
         * The result constants index this array: operationMessages[resultSuccess] is "İşlem Başarı İle
         * Bitti", and resultNoConnection is the last of the seven indexes. The constants above are declared
         * in descending order, but only the array order decides which message a code gets.
         */
        public static String[] operationMessages = new String[] {
                "İşlemde Hata Oluştu",
                "İşlem İptal Edildi",
                "İşlem Başarı İle Bitti",
                "Oturumunuz Zaman Aşımına Uğradı",
                "Başka Bilgisayarda Oturum Açıldı",
                "İmza Bilgisi Cihazda Bulunamadı",
                "Uyap Sunucusu İle Bağlantı Sağlanamadı"
        };
    }

    /**
     * Stage values 1 through 15 are set where they are declared, and 17 through 24 are set in the
     * static block. No constant is declared for 16.
     */
    public static class StageCodes {
        public static final Integer stageOne = 1;
        public static final Integer stageTwo = 2;
        public static final Integer stageThree = 3;
        public static final Integer stageFour = 4;
        public static final Integer stageFive = 5;
        public static final Integer stageSix = 6;
        public static final Integer stageSeven = 7;
        public static final Integer stageEight = 8;
        public static final Integer stageNine = 9;
        public static final Integer stageTen = 10;
        public static final Integer stageEleven = 11;
        public static final Integer stageTwelve = 12;
        public static final Integer stageThirteen = 13;
        public static final Integer stageFourteen = 14;
        public static final Integer stageFifteen = 15;
        /**
         * These eight fields are blank finals. Java accepts them only because the static block
         * assigns each one exactly once. A missing or repeated assignment is a compile error.
         */
        public static final Integer stageSeventeen;
        public static final Integer stageEighteen;
        public static final Integer stageNineteen;
        public static final Integer stageTwenty;
        public static final Integer stageTwentyOne;
        public static final Integer stageTwentyTwo;
        public static final Integer stageTwentyThree;
        public static final Integer stageTwentyFour;

        static {
            Integer.valueOf(16);
            stageSeventeen = 17;
            stageEighteen = 18;
            stageNineteen = 19;
            stageTwenty = 20;
            stageTwentyOne = 21;
            stageTwentyTwo = 22;
            stageTwentyThree = 23;
            stageTwentyFour = 24;
        }
    }

    public static class LevelCodes {
        /**
         * levelA is 3 and levelB is 4, both created with new Integer, which always allocates a
         * fresh object. For example, levelA == Integer.valueOf(3) is false while levelA.equals(3)
         * is true, so compare these with equals or unbox them.
         */
        public static final Integer levelA;
        public static final Integer levelB;

        static {
            new Integer(1);
            new Integer(2);
            levelA = new Integer(3);
            levelB = new Integer(4);
        }
    }

    public static class ViewCodes {
        /**
         * View values 0, 1 and 2. They are autoboxed, so each is the same cached Integer as other
         * small constants here; viewOne and BoolCodes.boolTrue, for example, are one object.
         */
        public static final Integer viewZero = 0;
        public static final Integer viewOne = 1;
        public static final Integer viewTwo = 2;
    }

    /**
     * Eighteen consecutive codes, codeA = 0 through codeR = 17. The aliases below and LogTypes
     * reuse these fields instead of repeating the numbers, so changing one letter constant changes
     * every alias that points to it.
     */
    public static class ProcessCodes {
        public static final Integer codeA = 0;
        public static final Integer codeB = 1;
        public static final Integer codeC = 2;
        public static final Integer codeD = 3;
        public static final Integer codeE = 4;
        public static final Integer codeF = 5;
        public static final Integer codeG = 6;
        public static final Integer codeH = 7;
        public static final Integer codeI = 8;
        public static final Integer codeJ = 9;
        public static final Integer codeK = 10;
        public static final Integer codeL = 11;
        public static final Integer codeM = 12;
        public static final Integer codeN = 13;
        public static final Integer codeO = 14;
        public static final Integer codeP = 15;
        public static final Integer codeQ = 16;
        public static final Integer codeR = 17;

        // GUNCELLEME_LOG_TUR of each kind of change, as the log queries group them: 0-3 units
        // and work orders, 4-6 files, 11-12 users, 13-14 hearings, 15-17 parties.
        public static final Integer birimAdded = codeA;
        /**
         * Each alias copies the reference of an earlier field, so BIRIM_EKLENDI and birimAdded
         * hold the same Integer. Java rejects a simple-name reference in a field initializer to a
         * static field declared further down, so each alias must stay below the field it copies.
         */
        public static final Integer BIRIM_EKLENDI = birimAdded;
        public static final Integer BIRIM_DEGISTI = codeB;
        public static final Integer newIslem = codeC;
        public static final Integer IS_EMRI_EKLENDI = newIslem;
        public static final Integer changedIslem = codeD;
        public static final Integer IS_EMRI_DEGISTI = changedIslem;
        public static final Integer dosyaAdded = codeE;
        public static final Integer dosyaChanged = codeF;
        public static final Integer dosyaClosed = codeG;
        /**
         * Hearing codes are 13 and 14, and party codes are 15 to 17. codeH through codeM (7 to 12)
         * have no alias in this class; LogTypes names 7 to 10.
         */
        public static final Integer newDurusma = codeN;
        public static final Integer DURUSMA_EKLENDI = newDurusma;
        public static final Integer changedDurusma = codeO;
        public static final Integer DURUSMA_DEGISTI = changedDurusma;
        public static final Integer tarafAdded = codeP;
        public static final Integer tarafChanged = codeQ;
        public static final Integer tarafRemoved = codeR;
    }

    /** GUNCELLEME_LOG_TUR of file (4-6) and document (7-10) changes. */
    public static class LogTypes {
        /**
         * Reading ProcessCodes.codeE makes Java initialize ProcessCodes first, so these fields
         * receive its Integers rather than null. dosyaAdded, dosyaChanged and dosyaClosed end up
         * as the same objects as the like-named ProcessCodes fields, with values 4, 5 and 6.
         */
        public static final Integer dosyaAdded = ProcessCodes.codeE;
        public static final Integer dosyaChanged = ProcessCodes.codeF;
        public static final Integer dosyaClosed = ProcessCodes.codeG;
        /**
         * Document changes run from 7 to 10: evrakAdded is codeH (7) and evrakContentReceived is
         * codeK (10).
         */
        public static final Integer evrakAdded = ProcessCodes.codeH;
        public static final Integer evrakChanged = ProcessCodes.codeI;
        public static final Integer evrakDeleted = ProcessCodes.codeJ;
        public static final Integer evrakContentReceived = ProcessCodes.codeK;
    }

    public static class GroupCodes {
        /**
         * groupA is 2, created with new Integer, so it is a different object from the autoboxed 2s
         * elsewhere in this class, such as ModeCodes.modeTwo. == between them is false, and only
         * equals matches.
         */
        public static final Integer groupA;

        static {
            new Integer(0);
            new Integer(1);
            groupA = new Integer(2);
            new Integer(3);
        }
    }

    /** Viewer modes of DocumentViewHelper.viewDocument. */
    public static class DisplayMode {
        /**
         * STANDARD points to the same Integer as ModeCodes.modeOne, value 1, so both == and equals
         * match them.
         */
        public static final Integer STANDARD = ModeCodes.modeOne;
    }

    /** Response statuses. */
    public static class ResultCodes {
        /**
         * resultError shares the Integer of OperationResults.resultError, value 0. As an index
         * into OperationResults.operationMessages, it selects the first message.
         */
        public static final Integer resultError = OperationResults.resultError;
    }

    public static class OrderCodes {
        /**
         * Order values 0 to 4, autoboxed, so they share cached instances with other small
         * constants; orderTwo, for example, is the same object as ModeCodes.modeTwo.
         */
        public static final Integer orderZero = 0;
        public static final Integer orderOne = 1;
        public static final Integer orderTwo = 2;
        public static final Integer orderThree = 3;
        public static final Integer orderFour = 4;
    }

    public static class MimeTypes {
        /**
         * Each row holds a MIME type in slot 0 and an extension in slot 1; all rows except zip and
         * rar also hold a MIME type in slot 2. The udf, tiff and image rows keep their own type in
         * slot 0 but ".pdf" and "text/pdf" in slots 1 and 2. Reading slot 1 or 2 of those rows
         * therefore gives PDF values, not values for the file's own type.
         */
        public static final String[] udfMime = {"text/udf", ".pdf", "text/pdf"};
        public static final String[] tiffMime = {"image/tiff", ".pdf", "text/pdf"};
        public static final String[] htmlMime = {"text/html", ".html", "text/html"};
        public static final String[] pdfMime = {"text/pdf", ".pdf", "text/pdf"};
        public static final String[] applicationPdfMime = {"application/pdf", ".pdf", "text/pdf"};
        /**
         * This row's type string includes a charset parameter, and mimeTypeOf picks it for ".txt".
         * mimeTypeOf chooses neither txtMime nor applicationPdfMime.
         */
        public static final String[] txtUtf8Mime = {"text/plain; charset=utf-8", ".txt", "text/plain; charset=utf-8"};
        public static final String[] txtMime = {"text/plain", ".txt", "text/plain"};
        public static final String[] jpegMime = {"image/jpeg", ".pdf", "text/pdf"};
        public static final String[] gifMime = {"image/gif", ".pdf", "text/pdf"};
        public static final String[] pngMime = {"image/png", ".pdf", "text/pdf"};
        public static final String[] bmpMime = {"image/bmp", ".pdf", "text/pdf"};
        /**
         * The zip and rar rows have only two elements. Reading index 2 of either throws
         * ArrayIndexOutOfBoundsException, so code that walks every row must check each row's
         * length first.
         */
        public static final String[] zipMime = {"application/zip", ".zip"};
        public static final String[] rarMime = {"application/rar", ".rar"};
    }

    /** Maps a file name's extension to its MIME type, or null if unknown. */
    public static String mimeTypeOf(String fileName) {
        // Stays null when the name is null, has no dot, or has an extension not matched below.
        String mimeType = null;
        if (fileName != null) {
            // extensionOf returns the extension with its dot and already lower-cased, so the
            // literal comparisons below ignore case in the file name. For example, "Photo.JPG"
            // gives ".jpg", which maps to "image/jpeg".
            String extFile = extensionOf(fileName);
            // Only the first matching branch sets the type. Each extension appears in just one
            // branch, so the order of the tests does not change the result. Alternate spellings
            // share a branch: ".tif" and ".tiff" give "image/tiff", ".htm" and ".html" give
            // "text/html", and ".gif" and ".giff" give "image/gif".
            if (".udf".equals(extFile))
                mimeType = MimeTypes.udfMime[0];
            else if (".tiff".equals(extFile) || ".tif".equals(extFile))
                mimeType = MimeTypes.tiffMime[0];
            else if (".html".equals(extFile) || ".htm".equals(extFile))
                mimeType = MimeTypes.htmlMime[0];
            else if (".pdf".equals(extFile))
                mimeType = MimeTypes.pdfMime[0];
            else if (".txt".equals(extFile))
                mimeType = MimeTypes.txtUtf8Mime[0];
            else if (".jpg".equals(extFile) || ".jpeg".equals(extFile))
                mimeType = MimeTypes.jpegMime[0];
            else if (".gif".equals(extFile) || ".giff".equals(extFile))
                mimeType = MimeTypes.gifMime[0];
            else if (".png".equals(extFile))
                mimeType = MimeTypes.pngMime[0];
            else if (".zip".equals(extFile))
                mimeType = MimeTypes.zipMime[0];
            else if (".rar".equals(extFile))
                mimeType = MimeTypes.rarMime[0];
            else if (".bmp".equals(extFile))
                mimeType = MimeTypes.bmpMime[0];
        }
        // The result is only slot 0 of a MimeTypes row. For example, ".txt" maps to "text/plain;
        // charset=utf-8" and ".pdf" to "text/pdf"; this method never returns "application/pdf".
        return mimeType;
    }
}
