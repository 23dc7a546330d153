package com.alvifen.passwordmanager;

/**
 * Table of view and tag id constants for this package, one int per name. Each value follows the
 * Android resource id layout 0xPPTTEEEE: the top byte is the package (0x7f here), the next byte is
 * the resource type (0x09 for every entry in this class), and the low 16 bits are the entry index.
 * Because the type byte is shared and differs from other resource types, an id from this class
 * never equals a layout, string or drawable id from the same package. The fields are static final
 * ints initialised with literals, so they are compile-time constants. Java copies their values
 * into every class that uses them, so if these numbers change, every class that refers to them
 * must be recompiled, or it will keep the old numbers. Code should always refer to an id by its
 * field name and never store the raw number, for example in saved state or a file. The numbering
 * is reassigned whenever a name is added or removed.
 */
public final class R$id {
    /**
     * Entries are numbered from zero in ascending code-point order of their names, and this is the
     * first one, entry 0x0000. Uppercase letters sort before lowercase, so the all-caps names come
     * ahead of every camelCase or lowercase name.
     */
    public static final int ALT = 0x7f090000;
    public static final int CTRL = 0x7f090001;
    public static final int FUNCTION = 0x7f090002;
    public static final int META = 0x7f090003;
    /**
     * This name sits between META and SHIFT because the order is by character code, not
     * case-insensitive. 'M' (0x4D) comes before 'S' (0x53), and the comparison never reaches the
     * lowercase letters after it. Adding any name that sorts before SHIFT moves SHIFT and every
     * later entry up by one.
     */
    public static final int MainFragmentNoCard = 0x7f090004;
    public static final int MainFragment_recView = 0x7f090005;
    public static final int SHIFT = 0x7f090006;
    public static final int SYM = 0x7f090007;
    /**
     * Worked example of the layout: 0x7f090008 splits into package 0x7f, type 0x09 and entry
     * 0x0008. It is the ninth name in sort order, after the eight entries 0x0000 to 0x0007 above
     * it. Any arithmetic on these values must treat the low 16 bits as the index and leave the top
     * two bytes alone.
     */
    public static final int accountDataView = 0x7f090008;
    public static final int accountDataViewFavorite = 0x7f090009;
    public static final int accountDataViewIcon = 0x7f09000a;
    public static final int accountDataViewLabel = 0x7f09000b;
    public static final int accountDataViewLogin = 0x7f09000c;
    public static final int accountDataViewLoginLayout = 0x7f09000d;
    public static final int accountDataViewLoginLayoutSub = 0x7f09000e;
    public static final int accountDataViewNote = 0x7f09000f;
    public static final int accountDataViewNoteLayout = 0x7f090010;
    public static final int accountDataViewNoteLayoutSub = 0x7f090011;
    public static final int accountDataViewPassword = 0x7f090012;
    public static final int accountDataViewPasswordLayout = 0x7f090013;
    public static final int accountDataViewPasswordLayoutSub = 0x7f090014;
    public static final int accountDataViewTitle = 0x7f090015;
    public static final int accountDataViewWebsite = 0x7f090016;
    public static final int accountDataViewWebsiteLayout = 0x7f090017;
    public static final int accountDataViewWebsiteLayoutSub = 0x7f090018;
    public static final int accountFragmentCrackLayout = 0x7f090019;
    /**
     * The four segment ids run 0x7f09001a, 0x7f09001b, 0x7f09001c and 0x7f09001d. They are
     * consecutive only because no other name sorts between "accountFragmentCrackSegment1" and
     * "accountFragmentCrackSegment4". A new name that falls between them in code-point order would
     * split the run, so a loop that steps from Segment1 by adding 1 is not guaranteed to keep
     * working. Looking each one up by name does not depend on the order. The same applies to every
     * other Segment1 to Segment4 group in this table.
     */
    public static final int accountFragmentCrackSegment1 = 0x7f09001a;
    public static final int accountFragmentCrackSegment2 = 0x7f09001b;
    public static final int accountFragmentCrackSegment3 = 0x7f09001c;
    public static final int accountFragmentCrackSegment4 = 0x7f09001d;
    public static final int accountViewDataCrackLayout = 0x7f09001e;
    public static final int accountViewDataCrackText = 0x7f09001f;
    public static final int accountViewDataDate = 0x7f090020;
    public static final int accountViewDataSegment1 = 0x7f090021;
    public static final int accountViewDataSegment2 = 0x7f090022;
    public static final int accountViewDataSegment3 = 0x7f090023;
    public static final int accountViewDataSegment4 = 0x7f090024;
    /**
     * "action0" sorts before "action_bar" because the digit '0' (0x30) is lower than the
     * underscore '_' (0x5F). For the same reason "actions" comes after every "action_" name, since
     * '_' is lower than 's' (0x73). Renaming any of these names can move the entry across its
     * neighbours and renumber everything that follows.
     */
    public static final int action0 = 0x7f090025;
    public static final int action_bar = 0x7f090026;
    public static final int action_bar_activity_content = 0x7f090027;
    public static final int action_bar_container = 0x7f090028;
    public static final int action_bar_root = 0x7f090029;
    public static final int action_bar_spinner = 0x7f09002a;
    public static final int action_bar_subtitle = 0x7f09002b;
    public static final int action_bar_title = 0x7f09002c;
    public static final int action_container = 0x7f09002d;
    public static final int action_context_bar = 0x7f09002e;
    public static final int action_divider = 0x7f09002f;
    public static final int action_image = 0x7f090030;
    public static final int action_manage_label = 0x7f090031;
    public static final int action_menu_divider = 0x7f090032;
    public static final int action_menu_presenter = 0x7f090033;
    public static final int action_mode_bar = 0x7f090034;
    public static final int action_mode_bar_stub = 0x7f090035;
    public static final int action_mode_close_button = 0x7f090036;
    public static final int action_premium = 0x7f090037;
    public static final int action_settings = 0x7f090038;
    public static final int action_text = 0x7f090039;
    public static final int actions = 0x7f09003a;
    public static final int activity_chooser_view_content = 0x7f09003b;
    /**
     * Short names such as this one and "all", "always", "auto" and "bottom" share the same number
     * space as the screen-specific names. A view id and any other use of the same name in this
     * package resolve to this single value.
     */
    public static final int add = 0x7f09003c;
    public static final int adjust_height = 0x7f09003d;
    public static final int adjust_width = 0x7f09003e;
    public static final int alertTitle = 0x7f09003f;
    public static final int all = 0x7f090040;
    public static final int always = 0x7f090041;
    public static final int async = 0x7f090042;
    public static final int auto = 0x7f090043;
    public static final int autoLockMinGroup = 0x7f090044;
    public static final int autoLockMinText = 0x7f090045;
    public static final int bankAccountDataView = 0x7f090046;
    public static final int bankAccountDataViewAccountType = 0x7f090047;
    public static final int bankAccountDataViewAccountTypeLayout = 0x7f090048;
    public static final int bankAccountDataViewAccountTypeLayoutSub = 0x7f090049;
    public static final int bankAccountDataViewBankAccountNumber = 0x7f09004a;
    public static final int bankAccountDataViewBankAccountNumberLayout = 0x7f09004b;
    public static final int bankAccountDataViewBankAccountNumberLayoutSub = 0x7f09004c;
    public static final int bankAccountDataViewBankName = 0x7f09004d;
    public static final int bankAccountDataViewBankNameLayout = 0x7f09004e;
    public static final int bankAccountDataViewBankNameLayoutSub = 0x7f09004f;
    public static final int bankAccountDataViewDate = 0x7f090050;
    public static final int bankAccountDataViewFavorite = 0x7f090051;
    public static final int bankAccountDataViewIban = 0x7f090052;
    public static final int bankAccountDataViewIbanLayout = 0x7f090053;
    public static final int bankAccountDataViewIbanLayoutSub = 0x7f090054;
    public static final int bankAccountDataViewIcon = 0x7f090055;
    public static final int bankAccountDataViewLabel = 0x7f090056;
    public static final int bankAccountDataViewNameAccount = 0x7f090057;
    public static final int bankAccountDataViewNameAccountLayout = 0x7f090058;
    public static final int bankAccountDataViewNameAccountLayoutSub = 0x7f090059;
    public static final int bankAccountDataViewNotes = 0x7f09005a;
    public static final int bankAccountDataViewNotesLayout = 0x7f09005b;
    public static final int bankAccountDataViewNotesLayoutSub = 0x7f09005c;
    public static final int bankAccountDataViewPhone = 0x7f09005d;
    public static final int bankAccountDataViewPhoneLayout = 0x7f09005e;
    public static final int bankAccountDataViewPhoneLayoutSub = 0x7f09005f;
    public static final int bankAccountDataViewPin = 0x7f090060;
    public static final int bankAccountDataViewPinLayout = 0x7f090061;
    public static final int bankAccountDataViewPinLayoutSub = 0x7f090062;
    public static final int bankAccountDataViewRouting = 0x7f090063;
    public static final int bankAccountDataViewRoutingLayout = 0x7f090064;
    public static final int bankAccountDataViewRoutingLayoutSub = 0x7f090065;
    public static final int bankAccountDataViewSwift = 0x7f090066;
    public static final int bankAccountDataViewSwiftLayout = 0x7f090067;
    public static final int bankAccountDataViewSwiftLayoutSub = 0x7f090068;
    public static final int bankAccountDataViewTitle = 0x7f090069;
    public static final int barrier = 0x7f09006a;
    public static final int beginning = 0x7f09006b;
    public static final int blocking = 0x7f09006c;
    public static final int bottom = 0x7f09006d;
    public static final int browser_actions_header_text = 0x7f09006e;
    public static final int browser_actions_menu_item_icon = 0x7f09006f;
    public static final int browser_actions_menu_item_text = 0x7f090070;
    public static final int browser_actions_menu_items = 0x7f090071;
    public static final int browser_actions_menu_view = 0x7f090072;
    public static final int btAboutFeedback = 0x7f090073;
    public static final int btAboutFollowTwitter = 0x7f090074;
    public static final int btAboutLegal = 0x7f090075;
    public static final int btAboutOtherApp = 0x7f090076;
    public static final int btAboutRateUs = 0x7f090077;
    public static final int btAboutShareApp = 0x7f090078;
    public static final int btBackup = 0x7f090079;
    public static final int btCardsCancel = 0x7f09007a;
    public static final int btChangePasswordButton = 0x7f09007b;
    public static final int btClearPassword = 0x7f09007c;
    public static final int btDeleteDialogCancel = 0x7f09007d;
    public static final int btDeleteDialogDelete = 0x7f09007e;
    public static final int btDialogChangePasswordOk = 0x7f09007f;
    public static final int btDialogPasswordDeleteCancel = 0x7f090080;
    public static final int btDialogPasswordDeleteOk = 0x7f090081;
    public static final int btDialogTextShow = 0x7f090082;
    public static final int btIconTabbedDialogCancel = 0x7f090083;
    public static final int btLabelCancel = 0x7f090084;
    public static final int btLabelOK = 0x7f090085;
    public static final int btManageLabelBusiness = 0x7f090086;
    public static final int btManageLabelOther = 0x7f090087;
    public static final int btManageLabelPrivate = 0x7f090088;
    public static final int btManageLabelWeb = 0x7f090089;
    public static final int btRegister = 0x7f09008a;
    public static final int btRestore = 0x7f09008b;
    public static final int btRestorePasswordCancel = 0x7f09008c;
    public static final int btRestorePasswordOk = 0x7f09008d;
    public static final int btSignIn = 0x7f09008e;
    public static final int btThemeCancel = 0x7f09008f;
    public static final int btn_next = 0x7f090090;
    public static final int btn_skip = 0x7f090091;
    public static final int buttonLay = 0x7f090092;
    public static final int buttonPanel = 0x7f090093;
    public static final int cancel_action = 0x7f090094;
    public static final int cardItemFavorite = 0x7f090095;
    public static final int cardItemIcon = 0x7f090096;
    public static final int cardItemSub = 0x7f090097;
    public static final int cardItemTitle = 0x7f090098;
    public static final int cardsSubRadioGroup = 0x7f090099;
    public static final int categoryFragment_recView = 0x7f09009a;
    public static final int categoryIcon = 0x7f09009b;
    public static final int categoryItemCount = 0x7f09009c;
    public static final int categoryItemTitle = 0x7f09009d;
    public static final int categoryNoCard = 0x7f09009e;
    public static final int category_cont_item = 0x7f09009f;
    public static final int category_layout_item = 0x7f0900a0;
    public static final int cbBusinessLabel = 0x7f0900a1;
    public static final int cbOtherLabel = 0x7f0900a2;
    public static final int cbPrivateLabel = 0x7f0900a3;
    public static final int cbWebAccountLabel = 0x7f0900a4;
    public static final int center = 0x7f0900a5;
    public static final int center_horizontal = 0x7f0900a6;
    public static final int center_vertical = 0x7f0900a7;
    public static final int chains = 0x7f0900a8;
    public static final int checkAZaz = 0x7f0900a9;
    public static final int checkNumber = 0x7f0900aa;
    public static final int checkSymbol = 0x7f0900ab;
    public static final int checkbox = 0x7f0900ac;
    public static final int chronometer = 0x7f0900ad;
    public static final int clip_horizontal = 0x7f0900ae;
    public static final int clip_vertical = 0x7f0900af;
    public static final int collapseActionView = 0x7f0900b0;
    public static final int communicate = 0x7f0900b1;
    public static final int cont_item = 0x7f0900b2;
    public static final int container = 0x7f0900b3;
    public static final int content = 0x7f0900b4;
    public static final int contentPanel = 0x7f0900b5;
    public static final int coordinator = 0x7f0900b6;
    public static final int crackSegment1 = 0x7f0900b7;
    public static final int crackSegment2 = 0x7f0900b8;
    public static final int crackSegment3 = 0x7f0900b9;
    public static final int crackSegment4 = 0x7f0900ba;
    public static final int creditCardDataView = 0x7f0900bb;
    public static final int creditCardDataViewBlockingLayout = 0x7f0900bc;
    public static final int creditCardDataViewBlockingLayoutSub = 0x7f0900bd;
    public static final int creditCardDataViewBlockingNumber = 0x7f0900be;
    public static final int creditCardDataViewCVV = 0x7f0900bf;
    public static final int creditCardDataViewCVVLayout = 0x7f0900c0;
    public static final int creditCardDataViewCVVLayoutSub = 0x7f0900c1;
    public static final int creditCardDataViewCardNumber = 0x7f0900c2;
    public static final int creditCardDataViewCardNumberLayout = 0x7f0900c3;
    public static final int creditCardDataViewCardNumberLayoutSub = 0x7f0900c4;
    public static final int creditCardDataViewDate = 0x7f0900c5;
    public static final int creditCardDataViewExpiry = 0x7f0900c6;
    public static final int creditCardDataViewExpiryLayout = 0x7f0900c7;
    public static final int creditCardDataViewExpiryLayoutSub = 0x7f0900c8;
    public static final int creditCardDataViewFavorite = 0x7f0900c9;
    public static final int creditCardDataViewIcon = 0x7f0900ca;
    public static final int creditCardDataViewLabel = 0x7f0900cb;
    public static final int creditCardDataViewNotes = 0x7f0900cc;
    public static final int creditCardDataViewNotesLayout = 0x7f0900cd;
    public static final int creditCardDataViewNotesLayoutSub = 0x7f0900ce;
    public static final int creditCardDataViewOwner = 0x7f0900cf;
    public static final int creditCardDataViewOwnerLayout = 0x7f0900d0;
    public static final int creditCardDataViewOwnerLayoutSub = 0x7f0900d1;
    public static final int creditCardDataViewPIN = 0x7f0900d2;
    public static final int creditCardDataViewPINLayout = 0x7f0900d3;
    public static final int creditCardDataViewPINLayoutSub = 0x7f0900d4;
    public static final int creditCardDataViewTitle = 0x7f0900d5;
    public static final int custom = 0x7f0900d6;
    public static final int customPanel = 0x7f0900d7;
    public static final int dark = 0x7f0900d8;
    public static final int dataViewDelete = 0x7f0900d9;
    /**
     * The Delete, Edit and Share ids that follow are single entries with no record-type prefix.
     * Every layout that declares one of these names gets the same value. A lookup with one of
     * these ids returns the first match in whatever view tree it searches, so it cannot tell two
     * record screens apart if both are in that tree.
     */
    public static final int dataViewEdit = 0x7f0900da;
    public static final int dataViewNotificatonPanel = 0x7f0900db;
    public static final int dataViewShare = 0x7f0900dc;
    public static final int decor_content_parent = 0x7f0900dd;
    public static final int default_activity_button = 0x7f0900de;
    public static final int design_bottom_sheet = 0x7f0900df;
    public static final int design_menu_item_action_area = 0x7f0900e0;
    public static final int design_menu_item_action_area_stub = 0x7f0900e1;
    public static final int design_menu_item_text = 0x7f0900e2;
    public static final int design_navigation_view = 0x7f0900e3;
    public static final int dialogLoadingWithText = 0x7f0900e4;
    public static final int dialogLoadingWithTextAnim = 0x7f0900e5;
    public static final int dialogTextShowText = 0x7f0900e6;
    public static final int dialogTextShowTitle = 0x7f0900e7;
    public static final int dimensions = 0x7f0900e8;
    public static final int direct = 0x7f0900e9;
    public static final int disableHome = 0x7f0900ea;
    public static final int down = 0x7f0900eb;
    public static final int drawer_layout = 0x7f0900ec;
    public static final int edit_query = 0x7f0900ed;
    public static final int emailAccountCrackLayout = 0x7f0900ee;
    public static final int emailAccountCrackSegment1 = 0x7f0900ef;
    public static final int emailAccountCrackSegment2 = 0x7f0900f0;
    public static final int emailAccountCrackSegment3 = 0x7f0900f1;
    public static final int emailAccountCrackSegment4 = 0x7f0900f2;
    public static final int emailAccountDataView = 0x7f0900f3;
    public static final int emailAccountDataViewCrackLayout = 0x7f0900f4;
    public static final int emailAccountDataViewEmail = 0x7f0900f5;
    public static final int emailAccountDataViewEmailLayout = 0x7f0900f6;
    public static final int emailAccountDataViewEmailLayoutSub = 0x7f0900f7;
    public static final int emailAccountDataViewIcon = 0x7f0900f8;
    public static final int emailAccountDataViewLabel = 0x7f0900f9;
    public static final int emailAccountDataViewNote = 0x7f0900fa;
    public static final int emailAccountDataViewNoteLayout = 0x7f0900fb;
    public static final int emailAccountDataViewPassword = 0x7f0900fc;
    public static final int emailAccountDataViewPasswordLayout = 0x7f0900fd;
    public static final int emailAccountDataViewPasswordLayoutSub = 0x7f0900fe;
    public static final int emailAccountDataViewTitle = 0x7f0900ff;
    public static final int emailAccountDataViewWebsite = 0x7f090100;
    public static final int emailAccountDataViewWebsiteLayout = 0x7f090101;
    public static final int emailAccountDataViewWebsiteLayoutSub = 0x7f090102;
    public static final int emailAccountFavorite = 0x7f090103;
    public static final int emailAccountViewDataCrackText = 0x7f090104;
    public static final int emailAccountViewDataDate = 0x7f090105;
    public static final int emailAccountViewDataSegment1 = 0x7f090106;
    public static final int emailAccountViewDataSegment2 = 0x7f090107;
    public static final int emailAccountViewDataSegment3 = 0x7f090108;
    public static final int emailAccountViewDataSegment4 = 0x7f090109;
    public static final int emailAccountViewNoteLayoutSub = 0x7f09010a;
    public static final int end = 0x7f09010b;
    public static final int end_padder = 0x7f09010c;
    public static final int enterAlways = 0x7f09010d;
    public static final int enterAlwaysCollapsed = 0x7f09010e;
    public static final int etAccountFragmentLogin = 0x7f09010f;
    public static final int etAccountFragmentNotes = 0x7f090110;
    public static final int etAccountFragmentPassword = 0x7f090111;
    public static final int etAccountFragmentTitle = 0x7f090112;
    public static final int etAccountFragmentURL = 0x7f090113;
    public static final int etBankFragmentAccountNumber = 0x7f090114;
    public static final int etBankFragmentAccountType = 0x7f090115;
    public static final int etBankFragmentAcoountName = 0x7f090116;
    public static final int etBankFragmentBankName = 0x7f090117;
    public static final int etBankFragmentIBAN = 0x7f090118;
    public static final int etBankFragmentNote = 0x7f090119;
    public static final int etBankFragmentPIN = 0x7f09011a;
    public static final int etBankFragmentPhone = 0x7f09011b;
    public static final int etBankFragmentRoutingNumber = 0x7f09011c;
    public static final int etBankFragmentSwift = 0x7f09011d;
    public static final int etBankFragmentTitle = 0x7f09011e;
    public static final int etChangePasswordField = 0x7f09011f;
    public static final int etCreditCardBlockingNumber = 0x7f090120;
    public static final int etCreditCardCVV = 0x7f090121;
    public static final int etCreditCardExpiryDate = 0x7f090122;
    public static final int etCreditCardNote = 0x7f090123;
    public static final int etCreditCardNumber = 0x7f090124;
    public static final int etCreditCardOwner = 0x7f090125;
    public static final int etCreditCardPin = 0x7f090126;
    public static final int etCreditCardTitle = 0x7f090127;
    public static final int etEmailAccountEmail = 0x7f090128;
    public static final int etEmailAccountNotes = 0x7f090129;
    public static final int etEmailAccountPassword = 0x7f09012a;
    public static final int etEmailAccountTitle = 0x7f09012b;
    public static final int etEmailAccountWebSite = 0x7f09012c;
    public static final int etLoginEmail = 0x7f09012d;
    public static final int etLoginPassword = 0x7f09012e;
    public static final int etMembershipExpiryDate = 0x7f09012f;
    public static final int etMembershipMemberSince = 0x7f090130;
    public static final int etMembershipNotes = 0x7f090131;
    public static final int etMembershipNumber = 0x7f090132;
    public static final int etMembershipPassword = 0x7f090133;
    public static final int etMembershipPhone = 0x7f090134;
    public static final int etMembershipTitle = 0x7f090135;
    public static final int etMembershipWebSite = 0x7f090136;
    public static final int etPasswordNotes = 0x7f090137;
    public static final int etPasswordPassword = 0x7f090138;
    public static final int etPasswordTitle = 0x7f090139;
    public static final int etPasswordWebSite = 0x7f09013a;
    public static final int etRestorePasswordField = 0x7f09013b;
    public static final int etSoftwareEmail = 0x7f09013c;
    public static final int etSoftwareExpiryDate = 0x7f09013d;
    public static final int etSoftwareNotes = 0x7f09013e;
    public static final int etSoftwareProductVersion = 0x7f09013f;
    public static final int etSoftwarePurchaseDate = 0x7f090140;
    public static final int etSoftwareSupportEmail = 0x7f090141;
    public static final int etSoftwareTitle = 0x7f090142;
    public static final int etSoftwareTitleLicenseKey = 0x7f090143;
    public static final int etSoftwareWebSite = 0x7f090144;
    public static final int etTemplateNoteText = 0x7f090145;
    public static final int etTemplateNoteTitle = 0x7f090146;
    public static final int etWifiAdminPassword = 0x7f090147;
    public static final int etWifiIpAddress = 0x7f090148;
    public static final int etWifiNetworkName = 0x7f090149;
    public static final int etWifiNotes = 0x7f09014a;
    public static final int etWifiPassword = 0x7f09014b;
    public static final int etWifiTitle = 0x7f09014c;
    public static final int exitUntilCollapsed = 0x7f09014d;
    public static final int expand_activities_button = 0x7f09014e;
    public static final int expanded_menu = 0x7f09014f;
    public static final int fab_label = 0x7f090150;
    public static final int fastUnlockCancel = 0x7f090151;
    public static final int fastUnlockFirst = 0x7f090152;
    public static final int fastUnlockGroup = 0x7f090153;
    public static final int fastUnlockLast = 0x7f090154;
    public static final int fastUnlockOff = 0x7f090155;
    public static final int fill = 0x7f090156;
    public static final int fill_horizontal = 0x7f090157;
    public static final int fill_vertical = 0x7f090158;
    public static final int filled = 0x7f090159;
    public static final int financesIconFragment = 0x7f09015a;
    public static final int fixed = 0x7f09015b;
    public static final int floatingActionButton = 0x7f09015c;
    public static final int forever = 0x7f09015d;
    public static final int fragmentAccountLayout = 0x7f09015e;
    public static final int fragmentBankAccount = 0x7f09015f;
    public static final int fragmentCreditCard = 0x7f090160;
    public static final int fragmentEmailAccount = 0x7f090161;
    public static final int fragmentMembership = 0x7f090162;
    public static final int fragmentNoteLayout = 0x7f090163;
    public static final int fragmentPassword = 0x7f090164;
    public static final int fragmentSoftwareLicense = 0x7f090165;
    public static final int fragmentWifiRouter = 0x7f090166;
    public static final int fragment_container = 0x7f090167;
    public static final int frameMain = 0x7f090168;
    public static final int generateRandomCancel = 0x7f090169;
    public static final int generateRandomLength = 0x7f09016a;
    public static final int generateRandomNew = 0x7f09016b;
    public static final int generateRandomOK = 0x7f09016c;
    public static final int generateRandomPasswordCrackTimeText = 0x7f09016d;
    public static final int generateRandomPasswordText = 0x7f09016e;
    public static final int ghost_view = 0x7f09016f;
    public static final int gone = 0x7f090170;
    public static final int group_divider = 0x7f090171;
    public static final int groups = 0x7f090172;
    public static final int home = 0x7f090173;
    public static final int homeAsUp = 0x7f090174;
    public static final int ibAccountFragmentGeneratePassword = 0x7f090175;
    public static final int ibAccountFragmentSelectIcon = 0x7f090176;
    /**
     * This name and the one after it differ by a single letter, so they are two separate entries
     * with different values, 0x7f090177 and 0x7f090178. A lookup with either id finds only a view
     * declared with exactly that name. Replacing one constant with the other in code changes which
     * view is found, or leads to no view being found.
     */
    public static final int ibAccountViaewDataShowPassword = 0x7f090177;
    /**
     * It follows the name above because 'a' (0x61) sorts before 'e' (0x65) at the first position
     * where the two names differ.
     */
    public static final int ibAccountViewDataShowPassword = 0x7f090178;
    public static final int ibBankFragmentSelectIcon = 0x7f090179;
    public static final int ibChangePasswordInfo = 0x7f09017a;
    public static final int ibChangePasswordVisibilty = 0x7f09017b;
    public static final int ibCreditCardDataViewBlockingNumber = 0x7f09017c;
    public static final int ibCreditCardDataViewCVV = 0x7f09017d;
    public static final int ibCreditCardDataViewPIN = 0x7f09017e;
    public static final int ibCreditCardSelectIcon = 0x7f09017f;
    public static final int ibEmailAccountDataViewPassword = 0x7f090180;
    public static final int ibEmailAccountDataViewWeb = 0x7f090181;
    public static final int ibEmailAccountGeneratePassword = 0x7f090182;
    public static final int ibEmailAccountSelectIcon = 0x7f090183;
    public static final int ibMasterPassInfo = 0x7f090184;
    public static final int ibMembershipDataViewPasswordShow = 0x7f090185;
    public static final int ibMembershipDataViewPhone = 0x7f090186;
    public static final int ibMembershipDataViewWeb = 0x7f090187;
    public static final int ibMembershipGeneratePassword = 0x7f090188;
    public static final int ibMembershipSelectIcon = 0x7f090189;
    public static final int ibPasswordDataViewPassword = 0x7f09018a;
    public static final int ibPasswordDataViewWeb = 0x7f09018b;
    public static final int ibPasswordGeneratePassword = 0x7f09018c;
    public static final int ibPasswordSelectIcon = 0x7f09018d;
    public static final int ibSoftwareDataViewSupportEmail = 0x7f09018e;
    public static final int ibSoftwareDataViewWebsite = 0x7f09018f;
    public static final int ibSoftwareSelectIcon = 0x7f090190;
    public static final int ibTemplateNoteSelectIcon = 0x7f090191;
    public static final int ibVisibility = 0x7f090192;
    public static final int ibWifiAdminGeneratePassword = 0x7f090193;
    public static final int ibWifiGeneratePassword = 0x7f090194;
    public static final int ibWifiRouterDataViewAdminPassword = 0x7f090195;
    public static final int ibWifiRouterDataViewWifiPassword = 0x7f090196;
    public static final int ibWifiSelectIcon = 0x7f090197;
    /**
     * Names starting "ibbank" sort after every "ibW..." name, because lowercase 'b' (0x62) is
     * higher than uppercase 'W' (0x57). This is why these two entries appear after the Wifi ones
     * rather than next to "ibBankFragmentSelectIcon".
     */
    public static final int ibbankAccountDataViewPhoneCall = 0x7f090198;
    public static final int ibbankAccountDataViewPinShow = 0x7f090199;
    public static final int icon = 0x7f09019a;
    public static final int iconColorLayout = 0x7f09019b;
    public static final int icon_group = 0x7f09019c;
    public static final int icon_only = 0x7f09019d;
    public static final int icon_pager = 0x7f09019e;
    /**
     * Entries with "tag" in their name are ids like every other one here. They can also serve as
     * keys for per-view tags, and any int from this table is valid in that role because each one
     * has the 0x7f package byte.
     */
    public static final int iconics_tag_id = 0x7f09019f;
    public static final int ifRoom = 0x7f0901a0;
    public static final int image = 0x7f0901a1;
    public static final int imageView = 0x7f0901a2;
    public static final int include = 0x7f0901a3;
    public static final int info = 0x7f0901a4;
    public static final int internetIconFragment = 0x7f0901a5;
    public static final int invisible = 0x7f0901a6;
    public static final int italic = 0x7f0901a7;
    public static final int item_touch_helper_previous_elevation = 0x7f0901a8;
    public static final int ivBusinessLabel = 0x7f0901a9;
    public static final int ivManageLabelBusiness = 0x7f0901aa;
    public static final int ivManageLabelOther = 0x7f0901ab;
    public static final int ivManageLabelPrivate = 0x7f0901ac;
    public static final int ivManageLabelWeb = 0x7f0901ad;
    public static final int ivOtherLabel = 0x7f0901ae;
    public static final int ivPrivateLabel = 0x7f0901af;
    public static final int ivWebAccountLabel = 0x7f0901b0;
    public static final int labeled = 0x7f0901b1;
    public static final int largeLabel = 0x7f0901b2;
    public static final int layoutDots = 0x7f0901b3;
    public static final int layout_item = 0x7f0901b4;
    public static final int left = 0x7f0901b5;
    public static final int legalOK = 0x7f0901b6;
    public static final int light = 0x7f0901b7;
    /**
     * "line1" and "line3" are adjacent entries, 0x7f0901b8 and 0x7f0901b9, because the numbering
     * is by name order. The digits in a name have no effect on the value beyond where the name
     * sorts.
     */
    public static final int line1 = 0x7f0901b8;
    public static final int line3 = 0x7f0901b9;
    public static final int linearLayout = 0x7f0901ba;
    public static final int linearLayout2 = 0x7f0901bb;
    public static final int listMode = 0x7f0901bc;
    public static final int list_item = 0x7f0901bd;
    public static final int lottie_layer_name = 0x7f0901be;
    public static final int mainActivityAdView = 0x7f0901bf;
    public static final int marquee = 0x7f0901c0;
    public static final int masked = 0x7f0901c1;
    public static final int masterPassword = 0x7f0901c2;
    public static final int masterPasswordAnim = 0x7f0901c3;
    public static final int masterPasswordCrackLayout = 0x7f0901c4;
    public static final int masterPasswordCrackText = 0x7f0901c5;
    public static final int masterPasswordInfoOK = 0x7f0901c6;
    public static final int masterPasswordSegment1 = 0x7f0901c7;
    public static final int masterPasswordSegment2 = 0x7f0901c8;
    public static final int masterPasswordSegment3 = 0x7f0901c9;
    public static final int masterPasswordSegment4 = 0x7f0901ca;
    public static final int media_actions = 0x7f0901cb;
    public static final int membershipCrackLayout = 0x7f0901cc;
    public static final int membershipCrackSegment1 = 0x7f0901cd;
    public static final int membershipCrackSegment2 = 0x7f0901ce;
    public static final int membershipCrackSegment3 = 0x7f0901cf;
    public static final int membershipCrackSegment4 = 0x7f0901d0;
    public static final int membershipDataView = 0x7f0901d1;
    public static final int membershipDataViewCrackText = 0x7f0901d2;
    public static final int membershipDataViewDate = 0x7f0901d3;
    public static final int membershipDataViewExpiry = 0x7f0901d4;
    public static final int membershipDataViewExpiryLayout = 0x7f0901d5;
    public static final int membershipDataViewExpiryLayoutSub = 0x7f0901d6;
    public static final int membershipDataViewIcon = 0x7f0901d7;
    public static final int membershipDataViewLabel = 0x7f0901d8;
    public static final int membershipDataViewMemberNumber = 0x7f0901d9;
    public static final int membershipDataViewMemberNumberLayout = 0x7f0901da;
    public static final int membershipDataViewMemberNumberLayoutSub = 0x7f0901db;
    public static final int membershipDataViewMemberSince = 0x7f0901dc;
    public static final int membershipDataViewMemberSinceLayout = 0x7f0901dd;
    public static final int membershipDataViewMemberSinceLayoutSub = 0x7f0901de;
    public static final int membershipDataViewNote = 0x7f0901df;
    public static final int membershipDataViewNoteLayout = 0x7f0901e0;
    public static final int membershipDataViewNoteLayoutSub = 0x7f0901e1;
    public static final int membershipDataViewPassword = 0x7f0901e2;
    public static final int membershipDataViewPasswordCrackLayout = 0x7f0901e3;
    public static final int membershipDataViewPasswordLayout = 0x7f0901e4;
    public static final int membershipDataViewPasswordLayoutSub = 0x7f0901e5;
    public static final int membershipDataViewPhone = 0x7f0901e6;
    public static final int membershipDataViewPhoneLayout = 0x7f0901e7;
    public static final int membershipDataViewPhoneLayoutSub = 0x7f0901e8;
    public static final int membershipDataViewSegment1 = 0x7f0901e9;
    public static final int membershipDataViewSegment2 = 0x7f0901ea;
    public static final int membershipDataViewSegment3 = 0x7f0901eb;
    public static final int membershipDataViewSegment4 = 0x7f0901ec;
    public static final int membershipDataViewTitle = 0x7f0901ed;
    public static final int membershipDataViewWebsite = 0x7f0901ee;
    public static final int membershipDataViewWebsiteLayout = 0x7f0901ef;
    public static final int membershipDataViewWebsiteLayoutSub = 0x7f0901f0;
    public static final int membershipFavorite = 0x7f0901f1;
    public static final int menuSelectColor = 0x7f0901f2;
    public static final int menuSelectSymbol = 0x7f0901f3;
    public static final int message = 0x7f0901f4;
    public static final int middle = 0x7f0901f5;
    public static final int mini = 0x7f0901f6;
    public static final int mtrl_child_content_container = 0x7f0901f7;
    public static final int mtrl_internal_children_alpha_tag = 0x7f0901f8;
    public static final int multiply = 0x7f0901f9;
    public static final int navHeaderEmail = 0x7f0901fa;
    public static final int navHeaderName = 0x7f0901fb;
    public static final int nav_all_card = 0x7f0901fc;
    public static final int nav_business_label = 0x7f0901fd;
    public static final int nav_category = 0x7f0901fe;
    public static final int nav_favorite = 0x7f0901ff;
    public static final int nav_feedback = 0x7f090200;
    public static final int nav_other_app = 0x7f090201;
    public static final int nav_other_label = 0x7f090202;
    public static final int nav_private_label = 0x7f090203;
    public static final int nav_settings = 0x7f090204;
    public static final int nav_share_app = 0x7f090205;
    public static final int nav_stars = 0x7f090206;
    public static final int nav_twitter = 0x7f090207;
    public static final int nav_view = 0x7f090208;
    public static final int nav_web_account_label = 0x7f090209;
    public static final int navigation_header_container = 0x7f09020a;
    public static final int never = 0x7f09020b;
    public static final int none = 0x7f09020c;
    public static final int normal = 0x7f09020d;
    public static final int noteDataView = 0x7f09020e;
    public static final int noteDataViewFavorite = 0x7f09020f;
    public static final int noteDataViewIcon = 0x7f090210;
    public static final int noteDataViewLabel = 0x7f090211;
    public static final int noteDataViewNote = 0x7f090212;
    public static final int noteDataViewNoteLayout = 0x7f090213;
    public static final int noteDataViewTitle = 0x7f090214;
    public static final int noteViewDataDate = 0x7f090215;
    public static final int notification_background = 0x7f090216;
    public static final int notification_main_column = 0x7f090217;
    public static final int notification_main_column_container = 0x7f090218;
    public static final int otherIconFragment = 0x7f090219;
    public static final int outline = 0x7f09021a;
    public static final int packed = 0x7f09021b;
    public static final int parallax = 0x7f09021c;
    public static final int parent = 0x7f09021d;
    public static final int parentPanel = 0x7f09021e;
    public static final int parent_matrix = 0x7f09021f;
    public static final int passwordChangeAnim = 0x7f090220;
    public static final int passwordChangeBackupText = 0x7f090221;
    public static final int passwordChangeEncryptedText = 0x7f090222;
    public static final int passwordChangePasswordText = 0x7f090223;
    public static final int passwordCheckAnim = 0x7f090224;
    public static final int passwordCrackLayout = 0x7f090225;
    public static final int passwordCrackSegment1 = 0x7f090226;
    public static final int passwordCrackSegment2 = 0x7f090227;
    public static final int passwordCrackSegment3 = 0x7f090228;
    public static final int passwordCrackSegment4 = 0x7f090229;
    public static final int passwordDataView = 0x7f09022a;
    public static final int passwordDataViewCrackLayout = 0x7f09022b;
    public static final int passwordDataViewIcon = 0x7f09022c;
    public static final int passwordDataViewLabel = 0x7f09022d;
    public static final int passwordDataViewNote = 0x7f09022e;
    public static final int passwordDataViewNoteLayout = 0x7f09022f;
    public static final int passwordDataViewPassword = 0x7f090230;
    public static final int passwordDataViewPasswordLayout = 0x7f090231;
    public static final int passwordDataViewPasswordLayoutSub = 0x7f090232;
    public static final int passwordDataViewTitle = 0x7f090233;
    public static final int passwordDataViewWebsite = 0x7f090234;
    public static final int passwordDataViewWebsiteLayout = 0x7f090235;
    public static final int passwordFavorite = 0x7f090236;
    public static final int passwordLockAnim = 0x7f090237;
    public static final int passwordViewDataCrackText = 0x7f090238;
    public static final int passwordViewDataDate = 0x7f090239;
    public static final int passwordViewDataSegment1 = 0x7f09023a;
    public static final int passwordViewDataSegment2 = 0x7f09023b;
    public static final int passwordViewDataSegment3 = 0x7f09023c;
    public static final int passwordViewDataSegment4 = 0x7f09023d;
    public static final int passwordViewNoteLayoutSub = 0x7f09023e;
    public static final int passwordViewWebsiteLayoutSub = 0x7f09023f;
    public static final int percent = 0x7f090240;
    public static final int pin = 0x7f090241;
    public static final int preferencesCardSubLayout = 0x7f090242;
    public static final int preferencesCardSubText = 0x7f090243;
    public static final int preferencesNotificationCopyCheck = 0x7f090244;
    public static final int preferencesNotificationCopyLayout = 0x7f090245;
    public static final int preferencesOpenFragmentLayout = 0x7f090246;
    public static final int preferencesOpenFragmentText = 0x7f090247;
    public static final int preferencesThemeLayout = 0x7f090248;
    public static final int premiumOkay = 0x7f090249;
    public static final int progress_circular = 0x7f09024a;
    public static final int progress_horizontal = 0x7f09024b;
    public static final int radio = 0x7f09024c;
    public static final int rbDarkTheme = 0x7f09024d;
    public static final int rbLabels = 0x7f09024e;
    public static final int rbLightTheme = 0x7f09024f;
    public static final int rbLogin = 0x7f090250;
    public static final int right = 0x7f090251;
    public static final int right_icon = 0x7f090252;
    public static final int right_side = 0x7f090253;
    public static final int saveMasterPassword = 0x7f090254;
    public static final int save_image_matrix = 0x7f090255;
    public static final int save_non_transition_alpha = 0x7f090256;
    public static final int save_scale_type = 0x7f090257;
    public static final int screen = 0x7f090258;
    public static final int scroll = 0x7f090259;
    public static final int scrollIndicatorDown = 0x7f09025a;
    public static final int scrollIndicatorUp = 0x7f09025b;
    public static final int scrollView = 0x7f09025c;
    public static final int scrollable = 0x7f09025d;
    public static final int searchUserMain = 0x7f09025e;
    public static final int search_badge = 0x7f09025f;
    public static final int search_bar = 0x7f090260;
    public static final int search_button = 0x7f090261;
    public static final int search_close_btn = 0x7f090262;
    public static final int search_edit_frame = 0x7f090263;
    public static final int search_go_btn = 0x7f090264;
    public static final int search_mag_icon = 0x7f090265;
    public static final int search_plate = 0x7f090266;
    public static final int search_src_text = 0x7f090267;
    public static final int search_voice_btn = 0x7f090268;
    public static final int securityActivityAutoLockLayout = 0x7f090269;
    public static final int securityActivityAutoLockMinText = 0x7f09026a;
    public static final int securityActivityAutoLockText = 0x7f09026b;
    public static final int securityActivityClipboardLayout = 0x7f09026c;
    public static final int securityActivityClipboardText = 0x7f09026d;
    public static final int securityActivityFastLockLayout = 0x7f09026e;
    public static final int securityActivityFastUnlockText = 0x7f09026f;
    public static final int securityActivityFingerprintCheck = 0x7f090270;
    public static final int securityActivityFingerprintLayout = 0x7f090271;
    public static final int securityActivityFingerprintWithPassCheck = 0x7f090272;
    public static final int securityActivityFingerprintWithPassLayout = 0x7f090273;
    public static final int securityActivityFingerprintWithPassText = 0x7f090274;
    public static final int securityActivityLockAtExitLayout = 0x7f090275;
    /**
     * This entry and "securityActivityLockAtExitLayout" above it differ in the word after "Lock"
     * and sort by 'A' (0x41) before 'E' (0x45). Names within one screen are therefore not grouped
     * by screen beyond their shared prefix.
     */
    public static final int securityActivityLockExitCheck = 0x7f090276;
    public static final int securityActivityPasswordAttemptsLayout = 0x7f090277;
    public static final int securityActivityPasswordAttemptsText = 0x7f090278;
    public static final int seekBarLength = 0x7f090279;
    public static final int selectCategoryBankAccount = 0x7f09027a;
    public static final int selectCategoryCancel = 0x7f09027b;
    public static final int selectCategoryCreditCard = 0x7f09027c;
    public static final int selectCategoryEmail = 0x7f09027d;
    public static final int selectCategoryLogin = 0x7f09027e;
    public static final int selectCategoryMembership = 0x7f09027f;
    public static final int selectCategoryNotes = 0x7f090280;
    public static final int selectCategoryPassword = 0x7f090281;
    public static final int selectCategorySoftware = 0x7f090282;
    public static final int selectCategoryWifi = 0x7f090283;
    public static final int select_dialog_listview = 0x7f090284;
    public static final int selected = 0x7f090285;
    public static final int settingsAboutLayout = 0x7f090286;
    public static final int settingsBackupRestoreLayout = 0x7f090287;
    public static final int settingsChangePasswordCrackText = 0x7f090288;
    public static final int settingsChangePasswordLayout = 0x7f090289;
    public static final int settingsChangePasswordSegment1 = 0x7f09028a;
    public static final int settingsChangePasswordSegment2 = 0x7f09028b;
    public static final int settingsChangePasswordSegment3 = 0x7f09028c;
    public static final int settingsChangePasswordSegment4 = 0x7f09028d;
    public static final int settingsCrackLayout = 0x7f09028e;
    public static final int settingsPreferencesLayout = 0x7f09028f;
    public static final int settingsSecurityLayout = 0x7f090290;
    public static final int shortcut = 0x7f090291;
    public static final int showCustom = 0x7f090292;
    public static final int showHome = 0x7f090293;
    public static final int showTitle = 0x7f090294;
    public static final int smallLabel = 0x7f090295;
    public static final int snackbar_action = 0x7f090296;
    public static final int snackbar_text = 0x7f090297;
    public static final int snap = 0x7f090298;
    public static final int snapMargins = 0x7f090299;
    public static final int softwareDataView = 0x7f09029a;
    public static final int softwareDataViewDate = 0x7f09029b;
    public static final int softwareDataViewEmail = 0x7f09029c;
    public static final int softwareDataViewEmailLayout = 0x7f09029d;
    public static final int softwareDataViewEmailLayoutSub = 0x7f09029e;
    public static final int softwareDataViewExpiryDate = 0x7f09029f;
    public static final int softwareDataViewExpiryDateLayout = 0x7f0902a0;
    public static final int softwareDataViewExpiryDateLayoutSub = 0x7f0902a1;
    public static final int softwareDataViewFavorite = 0x7f0902a2;
    public static final int softwareDataViewIcon = 0x7f0902a3;
    public static final int softwareDataViewLabel = 0x7f0902a4;
    public static final int softwareDataViewNameLicenseKey = 0x7f0902a5;
    public static final int softwareDataViewNameLicenseKeyLayout = 0x7f0902a6;
    public static final int softwareDataViewNameLicenseKeyLayoutSub = 0x7f0902a7;
    public static final int softwareDataViewNotes = 0x7f0902a8;
    public static final int softwareDataViewNotesLayout = 0x7f0902a9;
    public static final int softwareDataViewNotesLayoutSub = 0x7f0902aa;
    public static final int softwareDataViewProductVersion = 0x7f0902ab;
    public static final int softwareDataViewProductVersionLayout = 0x7f0902ac;
    public static final int softwareDataViewProductVersionLayoutSub = 0x7f0902ad;
    public static final int softwareDataViewPurchaseDate = 0x7f0902ae;
    public static final int softwareDataViewPurchaseDateLayout = 0x7f0902af;
    public static final int softwareDataViewPurchaseDateLayoutSub = 0x7f0902b0;
    public static final int softwareDataViewSupportEmail = 0x7f0902b1;
    public static final int softwareDataViewSupportEmailLayout = 0x7f0902b2;
    public static final int softwareDataViewSupportEmailLayoutSub = 0x7f0902b3;
    public static final int softwareDataViewTitle = 0x7f0902b4;
    public static final int softwareDataViewWebsite = 0x7f0902b5;
    public static final int softwareDataViewWebsiteLayout = 0x7f0902b6;
    public static final int softwareDataViewWebsiteLayoutSub = 0x7f0902b7;
    public static final int spacer = 0x7f0902b8;
    public static final int split_action_bar = 0x7f0902b9;
    public static final int spread = 0x7f0902ba;
    public static final int spread_inside = 0x7f0902bb;
    public static final int src_atop = 0x7f0902bc;
    public static final int src_in = 0x7f0902bd;
    public static final int src_over = 0x7f0902be;
    public static final int standard = 0x7f0902bf;
    public static final int start = 0x7f0902c0;
    public static final int status_bar_latest_event_content = 0x7f0902c1;
    public static final int stretch = 0x7f0902c2;
    public static final int strong = 0x7f0902c3;
    public static final int submenuarrow = 0x7f0902c4;
    public static final int submit_area = 0x7f0902c5;
    public static final int tabMode = 0x7f0902c6;
    public static final int tag_transition_group = 0x7f0902c7;
    public static final int tag_unhandled_key_event_manager = 0x7f0902c8;
    public static final int tag_unhandled_key_listeners = 0x7f0902c9;
    public static final int technologyIconFragment = 0x7f0902ca;
    public static final int templateActivityLabel = 0x7f0902cb;
    public static final int templateActivitySave = 0x7f0902cc;
    public static final int text = 0x7f0902cd;
    public static final int text2 = 0x7f0902ce;
    public static final int textSpacerNoButtons = 0x7f0902cf;
    public static final int textSpacerNoTitle = 0x7f0902d0;
    public static final int textStart = 0x7f0902d1;
    public static final int text_input_password_toggle = 0x7f0902d2;
    public static final int textinput_counter = 0x7f0902d3;
    public static final int textinput_error = 0x7f0902d4;
    public static final int textinput_helper_text = 0x7f0902d5;
    public static final int themeRadioGroup = 0x7f0902d6;
    public static final int time = 0x7f0902d7;
    public static final int title = 0x7f0902d8;
    public static final int titleDividerNoCustom = 0x7f0902d9;
    public static final int title_template = 0x7f0902da;
    public static final int toolbar = 0x7f0902db;
    public static final int top = 0x7f0902dc;
    public static final int topPanel = 0x7f0902dd;
    public static final int touch_outside = 0x7f0902de;
    public static final int transition_current_scene = 0x7f0902df;
    public static final int transition_layout_save = 0x7f0902e0;
    public static final int transition_position = 0x7f0902e1;
    public static final int transition_scene_layoutid_cache = 0x7f0902e2;
    public static final int transition_transform = 0x7f0902e3;
    public static final int transportIconFragment = 0x7f0902e4;
    public static final int tvAccountFragmentCrackText = 0x7f0902e5;
    public static final int tvEmailAccountCrackText = 0x7f0902e6;
    public static final int tvInfo = 0x7f0902e7;
    public static final int tvMembershipCrackText = 0x7f0902e8;
    public static final int tvPasswordCrackText = 0x7f0902e9;
    public static final int tvPreferencesThemeText = 0x7f0902ea;
    public static final int tvWifiAdminCrackText = 0x7f0902eb;
    public static final int tvWifiCrackText = 0x7f0902ec;
    /**
     * Names such as "uniform", "unlabeled", "up" and "useLogo" all share the one ordered sequence
     * with the application's own screen ids. Adding a new screen id that starts with "a" shifts
     * every one of these values.
     */
    public static final int uniform = 0x7f0902ed;
    public static final int unlabeled = 0x7f0902ee;
    public static final int up = 0x7f0902ef;
    public static final int useLogo = 0x7f0902f0;
    public static final int verifyMasterPassword = 0x7f0902f1;
    public static final int view_offset_helper = 0x7f0902f2;
    public static final int view_pager = 0x7f0902f3;
    public static final int visible = 0x7f0902f4;
    public static final int weak = 0x7f0902f5;
    public static final int wide = 0x7f0902f6;
    public static final int wifiAdminCrackLayout = 0x7f0902f7;
    public static final int wifiAdminCrackSegment1 = 0x7f0902f8;
    public static final int wifiAdminCrackSegment2 = 0x7f0902f9;
    public static final int wifiAdminCrackSegment3 = 0x7f0902fa;
    public static final int wifiAdminCrackSegment4 = 0x7f0902fb;
    public static final int wifiCrackLayout = 0x7f0902fc;
    public static final int wifiCrackSegment1 = 0x7f0902fd;
    public static final int wifiCrackSegment2 = 0x7f0902fe;
    public static final int wifiCrackSegment3 = 0x7f0902ff;
    public static final int wifiCrackSegment4 = 0x7f090300;
    public static final int wifiRouterDataView = 0x7f090301;
    public static final int wifiRouterDataViewAdminCrackLayout = 0x7f090302;
    public static final int wifiRouterDataViewAdminPassword = 0x7f090303;
    public static final int wifiRouterDataViewAdminPasswordLayout = 0x7f090304;
    public static final int wifiRouterDataViewAdminPasswordLayoutSub = 0x7f090305;
    public static final int wifiRouterDataViewIPAddress = 0x7f090306;
    public static final int wifiRouterDataViewIPAddressLayout = 0x7f090307;
    public static final int wifiRouterDataViewIcon = 0x7f090308;
    public static final int wifiRouterDataViewLabel = 0x7f090309;
    public static final int wifiRouterDataViewNetworkName = 0x7f09030a;
    public static final int wifiRouterDataViewNetworkNameLayout = 0x7f09030b;
    public static final int wifiRouterDataViewNote = 0x7f09030c;
    public static final int wifiRouterDataViewNoteLayout = 0x7f09030d;
    public static final int wifiRouterDataViewTitle = 0x7f09030e;
    public static final int wifiRouterDataViewWifiCrackLayout = 0x7f09030f;
    public static final int wifiRouterDataViewWifiPassword = 0x7f090310;
    public static final int wifiRouterDataViewWifiPasswordLayout = 0x7f090311;
    public static final int wifiRouterDataViewWifiPasswordLayoutSub = 0x7f090312;
    public static final int wifiRouterFavorite = 0x7f090313;
    public static final int wifiRouterViewDataAdminSegment1 = 0x7f090314;
    public static final int wifiRouterViewDataAdminSegment2 = 0x7f090315;
    public static final int wifiRouterViewDataAdminSegment3 = 0x7f090316;
    public static final int wifiRouterViewDataAdminSegment4 = 0x7f090317;
    public static final int wifiRouterViewDataCrackAdminText = 0x7f090318;
    public static final int wifiRouterViewDataCrackWifiText = 0x7f090319;
    public static final int wifiRouterViewDataDate = 0x7f09031a;
    public static final int wifiRouterViewDataWifiSegment1 = 0x7f09031b;
    public static final int wifiRouterViewDataWifiSegment2 = 0x7f09031c;
    public static final int wifiRouterViewDataWifiSegment3 = 0x7f09031d;
    public static final int wifiRouterViewDataWifiSegment4 = 0x7f09031e;
    public static final int wifiRouterViewIPAddressLayoutSub = 0x7f09031f;
    public static final int wifiRouterViewNetworkNameLayoutSub = 0x7f090320;
    public static final int wifiRouterViewNoteLayoutSub = 0x7f090321;
    public static final int withText = 0x7f090322;
    public static final int wrap = 0x7f090323;
    /**
     * Last entry, index 0x0324, which is 804. The class therefore holds 805 ids with entry indices
     * 0x0000 to 0x0324 and no gaps. A new id that sorts after "wrap_content" would take index
     * 0x0325, and one that sorts anywhere earlier shifts this value up.
     */
    public static final int wrap_content = 0x7f090324;
}
