/*
 * Holds the integer identifiers the rest of the program uses to refer to views, menu items and
 * other named elements, one public static final int per name, in a class that keeps no other state
 * and has no methods. The values start at 0x7f080000 and rise by exactly one per declaration, so
 * the offset of any constant from the first one equals its position in the list, counting from
 * zero. The names follow character-code order, so capitalized names come first, then names
 * starting with an underscore, then lowercase names. Each field is a compile-time constant, so the
 * Java compiler copies its value into every class that reads it, and each one can serve as a case
 * label in a switch.
 */
package com.selrano.portal;

/** ID resource constants. */


public final class ResourceIds {

    /**
     * First and lowest value, offset zero. Every later constant is this value plus its zero-based
     * position. For example, the tenth entry, _aciklama, is 0x7f080000 + 9 = 0x7f080009. Because
     * callers hold inlined copies of these numbers, changing any value here has no effect on an
     * already compiled class until that class is recompiled. If values drift apart, a switch in
     * such a class can take the wrong branch without any error.
     */
    public static final int	Bookcase = 0x7f080000;
    public static final int	BookcaseCaption = 0x7f080001;
    public static final int	LinearLayout01 = 0x7f080002;
    public static final int	LinearLayout02 = 0x7f080003;
    public static final int	ShelfCaption = 0x7f080004;
    public static final int	ShelfCaptionTitle = 0x7f080005;
    public static final int	ShelfLeftButton = 0x7f080006;
    public static final int	ShelfRightButton = 0x7f080007;
    public static final int	Shelves = 0x7f080008;
    /**
     * The underscore group starts here because '_' (0x5f) sorts after every capital letter and
     * before every lowercase letter. Several names in this group have a lowercase twin without the
     * underscore, such as _aciklama and aciklama, _birimAdi and birimAdi, _dosyaNo and dosyaNo,
     * and _isEmirTarihi and isEmirTarihi. Each twin is a separate constant with its own value, so
     * code that looks up one will not match a view tagged with the other.
     */
    public static final int	_aciklama = 0x7f080009;
    public static final int	_birimAdi = 0x7f08000a;
    public static final int	_birimevrakno = 0x7f08000b;
    public static final int	_birimevraktarihi = 0x7f08000c;
    public static final int	_dosyaNo = 0x7f08000d;
    public static final int	_isDurumu = 0x7f08000e;
    public static final int	_isEmirTarihi = 0x7f08000f;
    public static final int	_isTipi = 0x7f080010;
    public static final int	_isemirno = 0x7f080011;
    public static final int	_isinsahibi = 0x7f080012;
    public static final int	_islemYapan = 0x7f080013;
    public static final int	_islemYapanBirim = 0x7f080014;
    public static final int	about_body = 0x7f080015;
    public static final int	accordion_view = 0x7f080016;
    public static final int	aciklama = 0x7f080017;
    public static final int	aciklamaDetay = 0x7f080018;
    /**
     * action0 sorts ahead of action_bar and every other action_ name because the digit '0' (0x30)
     * has a lower code than '_' (0x5f). Its value, 0x7f080019, is offset 25, directly after
     * about_body at offset 21 and the three ahead of it.
     */
    public static final int	action0 = 0x7f080019;
    public static final int	action_bar = 0x7f08001a;
    public static final int	action_bar_activity_content = 0x7f08001b;
    public static final int	action_bar_container = 0x7f08001c;
    public static final int	action_bar_root = 0x7f08001d;
    public static final int	action_bar_spinner = 0x7f08001e;
    public static final int	action_bar_subtitle = 0x7f08001f;
    public static final int	action_bar_title = 0x7f080020;
    public static final int	action_container = 0x7f080021;
    public static final int	action_context_bar = 0x7f080022;
    public static final int	action_divider = 0x7f080023;
    public static final int	action_image = 0x7f080024;
    /**
     * The point-size layouts are ordered by characters, not by number, so 10pt through 16pt
     * (0x7f080025 to 0x7f08002b) come before 6pt through 9pt (0x7f08002c to 0x7f08002f). For
     * example, action_layout_10pt precedes action_layout_6pt because '1' sorts before '6'. Code
     * that steps through sizes by adding one to a value would go from 16pt to 6pt, so any numeric
     * walk over these needs its own mapping. Adding one to the ID does not give the next size.
     */
    public static final int	action_layout_10pt = 0x7f080025;
    public static final int	action_layout_11pt = 0x7f080026;
    public static final int	action_layout_12pt = 0x7f080027;
    public static final int	action_layout_13pt = 0x7f080028;
    public static final int	action_layout_14pt = 0x7f080029;
    public static final int	action_layout_15pt = 0x7f08002a;
    public static final int	action_layout_16pt = 0x7f08002b;
    public static final int	action_layout_6pt = 0x7f08002c;
    public static final int	action_layout_7pt = 0x7f08002d;
    public static final int	action_layout_8pt = 0x7f08002e;
    public static final int	action_layout_9pt = 0x7f08002f;
    public static final int	action_menu_divider = 0x7f080030;
    public static final int	action_menu_presenter = 0x7f080031;
    public static final int	action_mode_bar = 0x7f080032;
    public static final int	action_mode_bar_stub = 0x7f080033;
    public static final int	action_mode_close_button = 0x7f080034;
    public static final int	action_text = 0x7f080035;
    /**
     * The bare actions entry at 0x7f080036 sorts after action_text because 's' follows '_'. It is
     * followed by the 43 actions_ constants, from actions_addBookmark at 0x7f080037 through
     * actions_zoomToColumn at 0x7f080061. A range check on this block must use 0x7f080037 as its
     * lower bound, not 0x7f080036, so that it leaves out the bare actions value.
     */
    public static final int	actions = 0x7f080036;
    public static final int	actions_addBookmark = 0x7f080037;
    public static final int	actions_addFeed = 0x7f080038;
    public static final int	actions_applyCrop = 0x7f080039;
    public static final int	actions_clearRecent = 0x7f08003a;
    public static final int	actions_deleteFeed = 0x7f08003b;
    public static final int	actions_doClose = 0x7f08003c;
    public static final int	actions_doCopyBook = 0x7f08003d;
    public static final int	actions_doDeleteBook = 0x7f08003e;
    public static final int	actions_doMoveBook = 0x7f08003f;
    public static final int	actions_doRenameBook = 0x7f080040;
    public static final int	actions_doSaveAndClose = 0x7f080041;
    public static final int	actions_doSearch = 0x7f080042;
    public static final int	actions_doSearchBack = 0x7f080043;
    public static final int	actions_doSelectEvrak = 0x7f080044;
    public static final int	actions_doSelectEvrakEk = 0x7f080045;
    public static final int	actions_dosyaturusecildi = 0x7f080046;
    public static final int	actions_downloadBook = 0x7f080047;
    public static final int	actions_editFeed = 0x7f080048;
    public static final int	actions_goToBookmark = 0x7f080049;
    public static final int	actions_goToBookmarkGroup = 0x7f08004a;
    public static final int	actions_gotoOutlineItem = 0x7f08004b;
    public static final int	actions_leftBottomCorner = 0x7f08004c;
    public static final int	actions_leftTopCorner = 0x7f08004d;
    public static final int	actions_no_action = 0x7f08004e;
    public static final int	actions_openOptionsMenu = 0x7f08004f;
    public static final int	actions_quickZoom = 0x7f080050;
    public static final int	actions_redecodingWithPassword = 0x7f080051;
    public static final int	actions_retryDownloadBook = 0x7f080052;
    public static final int	actions_rightBottomCorner = 0x7f080053;
    public static final int	actions_rightTopCorner = 0x7f080054;
    public static final int	actions_searchBook = 0x7f080055;
    public static final int	actions_selectDurusmaAy = 0x7f080056;
    public static final int	actions_selectKullanici = 0x7f080057;
    public static final int	actions_selectShelf = 0x7f080058;
    public static final int	actions_setFeedAuth = 0x7f080059;
    public static final int	actions_showSaveDlg = 0x7f08005a;
    public static final int	actions_storage = 0x7f08005b;
    public static final int	actions_storageGroup = 0x7f08005c;
    public static final int	actions_toggleTouchManagerView = 0x7f08005d;
    public static final int	actions_verticalConfigScrollDown = 0x7f08005e;
    public static final int	actions_verticalConfigScrollUp = 0x7f08005f;
    public static final int	actions_yargiturusecildi = 0x7f080060;
    public static final int	actions_zoomToColumn = 0x7f080061;
    public static final int	activity_chooser_view_content = 0x7f080062;
    public static final int	add = 0x7f080063;
    public static final int	adjust_height = 0x7f080064;
    public static final int	adjust_width = 0x7f080065;
    public static final int	alertTitle = 0x7f080066;
    public static final int	all = 0x7f080067;
    public static final int	always = 0x7f080068;
    public static final int	anaEvrakLabel = 0x7f080069;
    public static final int	app_name_and_version = 0x7f08006a;
    public static final int	aramaContainer = 0x7f08006b;
    public static final int	async = 0x7f08006c;
    public static final int	auto = 0x7f08006d;
    /**
     * bImzaListesi and the five b-names after it sort ahead of baglaniyorProgress because capital
     * letters (0x41 to 0x5a) come before lowercase 'a' (0x61) in the ordering. Within a single
     * first letter, a name with a capital second letter therefore lands earlier than one with a
     * lowercase second letter.
     */
    public static final int	bImzaListesi = 0x7f08006e;
    public static final int	bImzala = 0x7f08006f;
    public static final int	bSearch = 0x7f080070;
    public static final int	bSearchEk = 0x7f080071;
    public static final int	bView = 0x7f080072;
    public static final int	bViewEk = 0x7f080073;
    public static final int	baglaniyorProgress = 0x7f080074;
    public static final int	bagliDegilText = 0x7f080075;
    public static final int	bagliText = 0x7f080076;
    public static final int	beginning = 0x7f080077;
    public static final int	birimAdi = 0x7f080078;
    public static final int	birimEvrakNo = 0x7f080079;
    public static final int	birimList = 0x7f08007a;
    public static final int	birimTxt = 0x7f08007b;
    public static final int	blocking = 0x7f08007c;
    public static final int	bottom = 0x7f08007d;
    public static final int	browserItemIcon = 0x7f08007e;
    public static final int	browserItemInfo = 0x7f08007f;
    public static final int	browserItemText = 0x7f080080;
    public static final int	browserItemfileSize = 0x7f080081;
    public static final int	browserhome = 0x7f080082;
    public static final int	browsertext = 0x7f080083;
    public static final int	browserupfolder = 0x7f080084;
    public static final int	browserview = 0x7f080085;
    public static final int	btnRefresh = 0x7f080086;
    public static final int	buttonPanel = 0x7f080087;
    public static final int	cancel = 0x7f080088;
    public static final int	cancel_action = 0x7f080089;
    public static final int	captchaImg = 0x7f08008a;
    public static final int	categories_checkbox = 0x7f08008b;
    public static final int	catpchaEditText = 0x7f08008c;
    public static final int	cb_selected_cert = 0x7f08008d;
    public static final int	certListView = 0x7f08008e;
    public static final int	certLoadingPanel = 0x7f08008f;
    public static final int	checkBoxAll = 0x7f080090;
    public static final int	checkbox = 0x7f080091;
    public static final int	checkbox_edevlet_uyari = 0x7f080092;
    public static final int	chosen_account_view = 0x7f080093;
    public static final int	chronometer = 0x7f080094;
    public static final int	clear_dosya_bilgileri = 0x7f080095;
    public static final int	clear_dosya_recent = 0x7f080096;
    /**
     * clear_recent (0x7f080097) is a separate constant from actions_clearRecent (0x7f08003a) and
     * from clear_dosya_recent (0x7f080096). A handler that switches on IDs has to list each value
     * it wants to react to, because related names share no number.
     */
    public static final int	clear_recent = 0x7f080097;
    public static final int	collapseActionView = 0x7f080098;
    public static final int	color_picke_preference_view = 0x7f080099;
    public static final int	color_picker_view = 0x7f08009a;
    public static final int	connectPanel = 0x7f08009b;
    public static final int	connectUyapButton = 0x7f08009c;
    public static final int	contentPanel = 0x7f08009d;
    public static final int	count = 0x7f08009e;
    public static final int	currentFileName = 0x7f08009f;
    public static final int	custom = 0x7f0800a0;
    public static final int	customPanel = 0x7f0800a1;
    public static final int	dark = 0x7f0800a2;
    public static final int	date = 0x7f0800a3;
    public static final int	decor_content_parent = 0x7f0800a4;
    public static final int	default_activity_button = 0x7f0800a5;
    public static final int	denemeflip = 0x7f0800a6;
    public static final int	dialog = 0x7f0800a7;
    public static final int	dialogListView = 0x7f0800a8;
    public static final int	disConnectUyapButton = 0x7f0800a9;
    public static final int	disableHome = 0x7f0800aa;
    public static final int	docNameText = 0x7f0800ab;
    public static final int	dogrulamaKodu = 0x7f0800ac;
    public static final int	dosyaList = 0x7f0800ad;
    /**
     * dosyaNo is 0x7f0800ae, which is 161 above _dosyaNo at 0x7f08000d, and dosyaNoTxt follows it
     * at 0x7f0800af. Swapping one of these for another compiles without error, since all three are
     * plain ints, so only the chosen name decides which element is addressed.
     */
    public static final int	dosyaNo = 0x7f0800ae;
    public static final int	dosyaNoTxt = 0x7f0800af;
    public static final int	dosyaSayisiText = 0x7f0800b0;
    public static final int	dosyaTurText = 0x7f0800b1;
    public static final int	dosyaTuru = 0x7f0800b2;
    public static final int	dosyaTuruContainer = 0x7f0800b3;
    public static final int	dosyaTuruTxt = 0x7f0800b4;
    public static final int	dosyamenu_takipgroup = 0x7f0800b5;
    public static final int	dosyasi = 0x7f0800b6;
    public static final int	drawer_layout = 0x7f0800b7;
    public static final int	durusmaDosyaNo = 0x7f0800b8;
    public static final int	durusmaList = 0x7f0800b9;
    public static final int	durusmaSaati = 0x7f0800ba;
    public static final int	durusmaTarihi = 0x7f0800bb;
    public static final int	durusmaitem = 0x7f0800bc;
    public static final int	durusmasayisi = 0x7f0800bd;
    public static final int	edevlet = 0x7f0800be;
    public static final int	edevlet_btn_clear = 0x7f0800bf;
    public static final int	edevlet_btn_kaydet = 0x7f0800c0;
    public static final int	editPassword = 0x7f0800c1;
    public static final int	edit_query = 0x7f0800c2;
    public static final int	ekContainer = 0x7f0800c3;
    public static final int	ekEvrakLabel = 0x7f0800c4;
    public static final int	ek_image = 0x7f0800c5;
    public static final int	elektronik_mobil_imza = 0x7f0800c6;
    public static final int	emirTarihiTxt = 0x7f0800c7;
    public static final int	end = 0x7f0800c8;
    public static final int	end_padder = 0x7f0800c9;
    public static final int	esasNo = 0x7f0800ca;
    public static final int	evrakAciklama = 0x7f0800cb;
    public static final int	evrakAdi = 0x7f0800cc;
    public static final int	evrakContainer = 0x7f0800cd;
    public static final int	evrakEkAciklama = 0x7f0800ce;
    public static final int	evrakEkListesi = 0x7f0800cf;
    public static final int	evrakEkListesiLbl = 0x7f0800d0;
    public static final int	evrakFilePath = 0x7f0800d1;
    public static final int	evrakFilePathEk = 0x7f0800d2;
    public static final int	evrakGonderBtn = 0x7f0800d3;
    public static final int	evrakList = 0x7f0800d4;
    public static final int	evrakSayisiText = 0x7f0800d5;
    public static final int	evrakTarihi = 0x7f0800d6;
    public static final int	evrakTarihiContainer = 0x7f0800d7;
    public static final int	evrakTuru = 0x7f0800d8;
    public static final int	evrakTuruSpinner = 0x7f0800d9;
    public static final int	expand_activities_button = 0x7f0800da;
    public static final int	expandable = 0x7f0800db;
    public static final int	expandable_toggle_button = 0x7f0800dc;
    public static final int	expanded_menu = 0x7f0800dd;
    public static final int	firstline = 0x7f0800de;
    public static final int	foldButton = 0x7f0800df;
    public static final int	foldCountText = 0x7f0800e0;
    public static final int	foldText = 0x7f0800e1;
    public static final int	forever = 0x7f0800e2;
    public static final int	genelContainer = 0x7f0800e3;
    public static final int	genelCountText = 0x7f0800e4;
    public static final int	general_warning_text = 0x7f0800e5;
    public static final int	gonderenDosyaNo = 0x7f0800e6;
    public static final int	gonderenKisi = 0x7f0800e7;
    public static final int	gonderenSayi = 0x7f0800e8;
    public static final int	gonderenTarih = 0x7f0800e9;
    public static final int	griddayview = 0x7f0800ea;
    public static final int	gridview = 0x7f0800eb;
    public static final int	guncellemeDegisiklikSayisi = 0x7f0800ec;
    public static final int	guncellemeTarihi = 0x7f0800ed;
    public static final int	guncellenmemisTxt = 0x7f0800ee;
    public static final int	header = 0x7f0800ef;
    public static final int	header_contents = 0x7f0800f0;
    public static final int	header_recap = 0x7f0800f1;
    public static final int	header_subtitle = 0x7f0800f2;
    public static final int	header_title = 0x7f0800f3;
    public static final int	headerbar = 0x7f0800f4;
    public static final int	home = 0x7f0800f5;
    public static final int	homeAsUp = 0x7f0800f6;
    public static final int	icon = 0x7f0800f7;
    public static final int	icon_group = 0x7f0800f8;
    public static final int	icon_only = 0x7f0800f9;
    public static final int	ifRoom = 0x7f0800fa;
    public static final int	image = 0x7f0800fb;
    public static final int	imzaImage = 0x7f0800fc;
    public static final int	imza_adsoyad = 0x7f0800fd;
    public static final int	imza_parts = 0x7f0800fe;
    public static final int	imza_tarihi = 0x7f0800ff;
    /**
     * indir_image, at 0x7f080100, is offset 256, where the low byte wraps from 0xff back to 0x00
     * and the next byte goes up by one. Code that masks IDs with 0xff to get a position will see
     * this entry and every later one wrap back to small numbers. Code that subtracts 0x7f080000 to
     * get a position is not affected.
     */
    public static final int	indir_image = 0x7f080100;
    public static final int	info = 0x7f080101;
    public static final int	isEmirTarihi = 0x7f080102;
    public static final int	isEmriList = 0x7f080103;
    public static final int	isinDurumu = 0x7f080104;
    public static final int	islem = 0x7f080105;
    public static final int	islemDurumu = 0x7f080106;
    public static final int	islemTarihi = 0x7f080107;
    public static final int	islemTuru = 0x7f080108;
    public static final int	islemZamani = 0x7f080109;
    public static final int	islemZamaniContainer = 0x7f08010a;
    public static final int	islemsonucu = 0x7f08010b;
    public static final int	italic = 0x7f08010c;
    public static final int	item = 0x7f08010d;
    public static final int	kisiKurum = 0x7f08010e;
    public static final int	kisiKurumContainer = 0x7f08010f;
    public static final int	label = 0x7f080110;
    public static final int	layoutButton = 0x7f080111;
    public static final int	light = 0x7f080112;
    public static final int	line1 = 0x7f080113;
    public static final int	line3 = 0x7f080114;
    public static final int	linearLayout = 0x7f080115;
    public static final int	linkButton = 0x7f080116;
    public static final int	lisansDurumu = 0x7f080117;
    public static final int	listMode = 0x7f080118;
    public static final int	listViewTitle = 0x7f080119;
    public static final int	list_image = 0x7f08011a;
    public static final int	list_item = 0x7f08011b;
    public static final int	loggedUserPanel = 0x7f08011c;
    /**
     * loginUserTxt2 (0x7f08011d) precedes login_prompt_header (0x7f08011e) because the capital 'U'
     * (0x55) sorts before '_' (0x5f). loggedUserPanel comes one place earlier because "logg" sorts
     * before "logi".
     */
    public static final int	loginUserTxt2 = 0x7f08011d;
    public static final int	login_prompt_header = 0x7f08011e;
    public static final int	login_prompt_text = 0x7f08011f;
    public static final int	lowerButtons = 0x7f080120;
    public static final int	lv = 0x7f080121;
    public static final int	mahkemeAdi = 0x7f080122;
    public static final int	mainBar = 0x7f080123;
    public static final int	mainContainer = 0x7f080124;
    public static final int	mainlayout = 0x7f080125;
    public static final int	mainscreen = 0x7f080126;
    public static final int	media_actions = 0x7f080127;
    public static final int	middle = 0x7f080128;
    public static final int	multiply = 0x7f080129;
    public static final int	navdrawer = 0x7f08012a;
    public static final int	navdrawer_items_list = 0x7f08012b;
    public static final int	never = 0x7f08012c;
    public static final int	new_color_panel = 0x7f08012d;
    public static final int	next = 0x7f08012e;
    public static final int	none = 0x7f08012f;
    public static final int	normal = 0x7f080130;
    public static final int	notification_background = 0x7f080131;
    public static final int	notification_main_column = 0x7f080132;
    public static final int	notification_main_column_container = 0x7f080133;
    public static final int	old_color_panel = 0x7f080134;
    public static final int	outlineButton = 0x7f080135;
    public static final int	pageNumber = 0x7f080136;
    public static final int	pageSlider = 0x7f080137;
    public static final int	pager = 0x7f080138;
    public static final int	parentPanel = 0x7f080139;
    public static final int	pdfView = 0x7f08013a;
    public static final int	previous = 0x7f08013b;
    public static final int	progressBarInner = 0x7f08013c;
    public static final int	progressBarLicense = 0x7f08013d;
    public static final int	progressBarSertifika = 0x7f08013e;
    public static final int	progressBarTotal = 0x7f08013f;
    public static final int	progress_circular = 0x7f080140;
    public static final int	progress_horizontal = 0x7f080141;
    public static final int	purchase_app_name_and_version = 0x7f080142;
    public static final int	purchase_aylik_layout = 0x7f080143;
    public static final int	purchase_aylik_layout_text = 0x7f080144;
    public static final int	purchase_aylik_layout_text_price = 0x7f080145;
    public static final int	radio = 0x7f080146;
    public static final int	radio_avea = 0x7f080147;
    public static final int	radio_evet = 0x7f080148;
    public static final int	radio_hayir = 0x7f080149;
    public static final int	radio_turkcell = 0x7f08014a;
    public static final int	radio_vodafone = 0x7f08014b;
    public static final int	recentItemIcon = 0x7f08014c;
    public static final int	recentItemInfo = 0x7f08014d;
    public static final int	recentItemName = 0x7f08014e;
    public static final int	recentItemfileSize = 0x7f08014f;
    public static final int	recentmenu_about = 0x7f080150;
    public static final int	recentmenu_edevlet_mobil = 0x7f080151;
    public static final int	recentmenu_evrakgonder = 0x7f080152;
    public static final int	recentmenu_pdf_viewer_imza = 0x7f080153;
    public static final int	recentmenu_pdf_viewer_share = 0x7f080154;
    public static final int	recentmenu_searchBook = 0x7f080155;
    public static final int	recentmenu_synchronize = 0x7f080156;
    public static final int	recentprogress = 0x7f080157;
    public static final int	right_icon = 0x7f080158;
    public static final int	right_side = 0x7f080159;
    public static final int	saati = 0x7f08015a;
    public static final int	safahatContainer = 0x7f08015b;
    public static final int	safahatSayisiText = 0x7f08015c;
    public static final int	satinAlmaTarihi = 0x7f08015d;
    public static final int	sayiBadge = 0x7f08015e;
    public static final int	screen = 0x7f08015f;
    public static final int	scrollIndicatorDown = 0x7f080160;
    public static final int	scrollIndicatorUp = 0x7f080161;
    public static final int	scrollView = 0x7f080162;
    public static final int	searchBack = 0x7f080163;
    public static final int	searchBar = 0x7f080164;
    public static final int	searchButton = 0x7f080165;
    public static final int	searchClose = 0x7f080166;
    public static final int	searchForward = 0x7f080167;
    public static final int	searchText = 0x7f080168;
    /**
     * search_badge opens the underscore-separated search names, which sort after searchText
     * (0x7f080168) because 'T' comes before '_'. searchBar (0x7f080164) and search_bar
     * (0x7f08016a), and searchButton (0x7f080165) and search_button (0x7f08016b), are distinct
     * pairs with different values, so each lookup must use the exact name of the element it wants.
     */
    public static final int	search_badge = 0x7f080169;
    public static final int	search_bar = 0x7f08016a;
    public static final int	search_button = 0x7f08016b;
    public static final int	search_close_btn = 0x7f08016c;
    public static final int	search_edit_frame = 0x7f08016d;
    public static final int	search_go_btn = 0x7f08016e;
    public static final int	search_mag_icon = 0x7f08016f;
    public static final int	search_plate = 0x7f080170;
    public static final int	search_src_text = 0x7f080171;
    public static final int	search_voice_btn = 0x7f080172;
    public static final int	second = 0x7f080173;
    public static final int	section_content = 0x7f080174;
    public static final int	select_dialog_listview = 0x7f080175;
    public static final int	shortcut = 0x7f080176;
    public static final int	showCustom = 0x7f080177;
    public static final int	showHome = 0x7f080178;
    public static final int	showTitle = 0x7f080179;
    public static final int	sign = 0x7f08017a;
    public static final int	sonGuncellemeZamani = 0x7f08017b;
    public static final int	spacer = 0x7f08017c;
    public static final int	split_action_bar = 0x7f08017d;
    public static final int	src_atop = 0x7f08017e;
    public static final int	src_in = 0x7f08017f;
    public static final int	src_over = 0x7f080180;
    public static final int	standard = 0x7f080181;
    public static final int	standard_spinner_format = 0x7f080182;
    public static final int	status_bar_latest_event_content = 0x7f080183;
    /**
     * submenuarrow, at 0x7f080184, is offset 388. The arithmetic holds this far into the list:
     * 0x184 is 256 + 128 + 4 = 388. The same subtraction from 0x7f080000 gives the position of any
     * constant in this class.
     */
    public static final int	submenuarrow = 0x7f080184;
    public static final int	submit_area = 0x7f080185;
    public static final int	switcher = 0x7f080186;
    public static final int	tabMode = 0x7f080187;
    public static final int	takipdeImage = 0x7f080188;
    public static final int	tamizleBtn = 0x7f080189;
    public static final int	tarafAdi = 0x7f08018a;
    public static final int	tarafContainer = 0x7f08018b;
    public static final int	tarafList = 0x7f08018c;
    public static final int	tarafSayisiText = 0x7f08018d;
    public static final int	tarihi = 0x7f08018e;
    public static final int	tckNoEdit = 0x7f08018f;
    public static final int	telNoEdit = 0x7f080190;
    public static final int	text = 0x7f080191;
    public static final int	text2 = 0x7f080192;
    public static final int	textSpacerNoButtons = 0x7f080193;
    public static final int	textSpacerNoTitle = 0x7f080194;
    public static final int	thumbnail = 0x7f080195;
    public static final int	thumbnailImage = 0x7f080196;
    public static final int	thumbnailText = 0x7f080197;
    public static final int	thumbnailTextBirim = 0x7f080198;
    public static final int	thumbnailTextCevirim = 0x7f080199;
    public static final int	thumbnailTextEmpty = 0x7f08019a;
    public static final int	thumbnailView = 0x7f08019b;
    public static final int	time = 0x7f08019c;
    public static final int	tipi = 0x7f08019d;
    /**
     * title (0x7f08019e) and the three title-prefixed names after it run up to title_template
     * (0x7f0801a2). titleDividerNoCustom sorts before title_template because 'D' comes before '_'.
     * header_title, further up at 0x7f0800f3, is unrelated to these by value.
     */
    public static final int	title = 0x7f08019e;
    public static final int	titleCalendar = 0x7f08019f;
    public static final int	titleDivider = 0x7f0801a0;
    public static final int	titleDividerNoCustom = 0x7f0801a1;
    public static final int	title_template = 0x7f0801a2;
    public static final int	toolbar_actionbar = 0x7f0801a3;
    public static final int	top = 0x7f0801a4;
    public static final int	topPanel = 0x7f0801a5;
    public static final int	totalFileName = 0x7f0801a6;
    public static final int	tvIdNumber = 0x7f0801a7;
    public static final int	tvNameAndSurname = 0x7f0801a8;
    public static final int	tvQulifiedStatus = 0x7f0801a9;
    public static final int	undobar = 0x7f0801aa;
    public static final int	undobar_button = 0x7f0801ab;
    public static final int	up = 0x7f0801ac;
    public static final int	urunAciklama = 0x7f0801ad;
    public static final int	useLogo = 0x7f0801ae;
    public static final int	ustContainer = 0x7f0801af;
    /**
     * The seven uyap_ constants take the consecutive values 0x7f0801b0 through 0x7f0801b6. The six
     * uyap_dosya_ names come first, and uyap_guncelle is last because 'g' sorts after 'd'. A menu
     * handler that treats these as a group can test the closed range 0x7f0801b0 to 0x7f0801b5 for
     * the dosya entries, as long as the one-step order is kept.
     */
    public static final int	uyap_dosya_guncelle = 0x7f0801b0;
    public static final int	uyap_dosya_takip_al = 0x7f0801b1;
    public static final int	uyap_dosya_takip_cikar = 0x7f0801b2;
    public static final int	uyap_dosya_takip_clear = 0x7f0801b3;
    public static final int	uyap_dosya_takip_tum_al = 0x7f0801b4;
    public static final int	uyap_dosya_takip_tum_cikar = 0x7f0801b5;
    public static final int	uyap_guncelle = 0x7f0801b6;
    public static final int	vklAdi = 0x7f0801b7;
    public static final int	web_view = 0x7f0801b8;
    public static final int	wide = 0x7f0801b9;
    public static final int	withText = 0x7f0801ba;
    public static final int	wrap_content = 0x7f0801bb;
    public static final int	yeniContainer = 0x7f0801bc;
    public static final int	yeniDosya = 0x7f0801bd;
    public static final int	yeniDosyaContainer = 0x7f0801be;
    public static final int	yeniDosyaSayisi = 0x7f0801bf;
    /**
     * Last and highest value, offset 0x1c0 = 448, which makes 449 constants in all. Every value
     * has 0x7f as its top byte, so the sign bit is clear and all IDs are positive ints, well below
     * Integer.MAX_VALUE. Keeping the one-step sequence means a new name either takes 0x7f0801c1
     * or, if it is inserted in sorted position, moves up every value that follows it.
     */
    public static final int	yeniIslem = 0x7f0801c0;

}
