package com.melnoto.partyfinder.event;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}

  public static final class attr {
    private attr() {}

    public static final int disabledCards = 0x7d010000;

    public static final int drawableGravity = 0x7d010001;

    public static final int fieldId = 0x7d010002;

    public static final int separator = 0x7d010003;
  }

  public static final class color {
    private color() {}

    public static final int colorBottomSheet = 0x7d020000;

    public static final int colorCardSelected = 0x7d020001;
  }

  public static final class dimen {
    private dimen() {}

    public static final int payment_table_separation = 0x7d030000;

    public static final int prices_card_size = 0x7d030001;
  }

  public static final class drawable {
    private drawable() {}

    public static final int amex = 0x7d040000;

    public static final int bp_atencion = 0x7d040001;

    public static final int card_purchase_summary = 0x7d040002;

    public static final int creditcard = 0x7d040003;

    public static final int discover = 0x7d040004;

    public static final int ic_add_credit_card = 0x7d040005;

    public static final int ic_add_white_24dp = 0x7d040006;

    public static final int ic_arrow_drop_down_white_24dp = 0x7d040007;

    public static final int ic_baseline_fact_check_24 = 0x7d040008;

    public static final int ic_baseline_image_24 = 0x7d040009;

    public static final int ic_baseline_info_24 = 0x7d04000a;

    public static final int ic_baseline_insert_drive_file_24 = 0x7d04000b;

    public static final int ic_baseline_star_orange_24 = 0x7d04000c;

    public static final int ic_baseline_star_outline_24 = 0x7d04000d;

    public static final int ic_chevron_left_white_24dp = 0x7d04000e;

    public static final int ic_chevron_right_white_24dp = 0x7d04000f;

    public static final int ic_credit_cards = 0x7d040010;

    public static final int ic_event_available_orange_24dp = 0x7d040011;

    public static final int ic_kushki_logos = 0x7d040012;

    public static final int ic_lock_white_24dp = 0x7d040013;

    public static final int ic_pago_efectivo_logos = 0x7d040014;

    public static final int ic_paymentez_logos = 0x7d040015;

    public static final int ic_person_white_24dp = 0x7d040016;

    public static final int ic_phone_white_24dp = 0x7d040017;

    public static final int ic_play_circle_filled_white_24dp = 0x7d040018;

    public static final int ic_remove_white_24dp = 0x7d040019;

    public static final int ic_share_white_24dp = 0x7d04001a;

    public static final int ic_world_white_24dp = 0x7d04001b;

    public static final int mastercard = 0x7d04001c;

    public static final int outlined_circle_button = 0x7d04001d;

    public static final int rectangle = 0x7d04001e;

    public static final int seat = 0x7d04001f;

    public static final int visa = 0x7d040020;

    public static final int webview_container = 0x7d040021;

    public static final int webview_container_white = 0x7d040022;
  }

  public static final class id {
    private id() {}

    public static final int OTPFragment = 0x7d050000;

    public static final int action_add_event = 0x7d050001;

    public static final int action_share = 0x7d050002;

    public static final int addBtn = 0x7d050003;

    public static final int addCardBtn = 0x7d050004;

    public static final int addressTxt = 0x7d050005;

    public static final int amex = 0x7d050006;

    public static final int appBarLayout = 0x7d050007;

    public static final int applyBtn = 0x7d050008;

    public static final int barrier = 0x7d050009;

    public static final int birthdayField = 0x7d05000a;

    public static final int bpAnimation = 0x7d05000b;

    public static final int buyBtn = 0x7d05000c;

    public static final int cardHolderField = 0x7d05000d;

    public static final int cardRecycler = 0x7d05000e;

    public static final int ccImg = 0x7d05000f;

    public static final int closeBtn = 0x7d050010;

    public static final int codeField = 0x7d050011;

    public static final int collapsingToolbar = 0x7d050012;

    public static final int confirmBtn = 0x7d050013;

    public static final int confirmTransferFragment = 0x7d050014;

    public static final int container = 0x7d050015;

    public static final int continueBtn = 0x7d050016;

    public static final int costTxt = 0x7d050017;

    public static final int creditCardField = 0x7d050018;

    public static final int cvcField = 0x7d050019;

    public static final int dashes = 0x7d05001a;

    public static final int dateTxt = 0x7d05001b;

    public static final int deniedPermissionMsg = 0x7d05001c;

    public static final int descriptionFragment = 0x7d05001d;

    public static final int descriptionTxt = 0x7d05001e;

    public static final int discountCard = 0x7d05001f;

    public static final int discountDescriptionTxt = 0x7d050020;

    public static final int discountEditTxt = 0x7d050021;

    public static final int discountFragment = 0x7d050022;

    public static final int discountLayout = 0x7d050023;

    public static final int discountTitleTxt = 0x7d050024;

    public static final int discountTxt = 0x7d050025;

    public static final int discover = 0x7d050026;

    public static final int donationChipGroup = 0x7d050027;

    public static final int donationField = 0x7d050028;

    public static final int emailField = 0x7d050029;

    public static final int end = 0x7d05002a;

    public static final int errorTxt = 0x7d05002b;

    public static final int eventFragment = 0x7d05002c;

    public static final int eventImg = 0x7d05002d;

    public static final int eventRecycler = 0x7d05002e;

    public static final int event_nav_graph = 0x7d05002f;

    public static final int expiryField = 0x7d050030;

    public static final int extraFeeTxt = 0x7d050031;

    public static final int fileUploadView = 0x7d050032;

    public static final int formContainer = 0x7d050033;

    public static final int formMessageTxt = 0x7d050034;

    public static final int frameLayout = 0x7d050035;

    public static final int galleryFragment = 0x7d050036;

    public static final int galleryViewPager = 0x7d050037;

    public static final int globalToConfirmTransfer = 0x7d050038;

    public static final int guideline = 0x7d050039;

    public static final int headerTxt = 0x7d05003a;

    public static final int hostImg = 0x7d05003b;

    public static final int hostNameTxt = 0x7d05003c;

    public static final int hostTypeTxt = 0x7d05003d;

    public static final int idNationalRadio = 0x7d05003e;

    public static final int idNumberField = 0x7d05003f;

    public static final int idPassportRadio = 0x7d050040;

    public static final int idTypeGroup = 0x7d050041;

    public static final int imageCountTxt = 0x7d050042;

    public static final int imageView = 0x7d050043;

    public static final int imgCounterTxt = 0x7d050044;

    public static final int imgLayout = 0x7d050045;

    public static final int immunizationTypeGroup = 0x7d050046;

    public static final int immunizationTypeLabel = 0x7d050047;

    public static final int indicatorTxt = 0x7d050048;

    public static final int inscriptionFragment = 0x7d050049;

    public static final int inscriptionLabelTxt = 0x7d05004a;

    public static final int invitationFragment = 0x7d05004b;

    public static final int kushkiWebView = 0x7d05004c;

    public static final int left = 0x7d05004d;

    public static final int loadingProgress = 0x7d05004e;

    public static final int loadingTxt = 0x7d05004f;

    public static final int locationDropdown = 0x7d050050;

    public static final int locationLayout = 0x7d050051;

    public static final int mapContainer = 0x7d050052;

    public static final int mapView = 0x7d050053;

    public static final int mastercard = 0x7d050054;

    public static final int myTicketsBtn = 0x7d050055;

    public static final int nameField = 0x7d050056;

    public static final int nameTxt = 0x7d050057;

    public static final int nav_host_fragment = 0x7d050058;

    public static final int nextBtn = 0x7d050059;

    public static final int no_separator = 0x7d05005a;

    public static final int none = 0x7d05005b;

    public static final int numberTxt = 0x7d05005c;

    public static final int otpField = 0x7d05005d;

    public static final int pagoEfectivoDetailFragment = 0x7d05005e;

    public static final int pagoEfectivoWebView = 0x7d05005f;

    public static final int paymentContainerView = 0x7d050060;

    public static final int paymentFragment = 0x7d050061;

    public static final int paymentImg = 0x7d050062;

    public static final int paymentRadioBtn = 0x7d050063;

    public static final int paymentRecycler = 0x7d050064;

    public static final int paymentScrollView = 0x7d050065;

    public static final int paymentezCardWidget = 0x7d050066;

    public static final int paymentezPagerFragment = 0x7d050067;

    public static final int paymentezViewPager = 0x7d050068;

    public static final int paymentez_nav_graph = 0x7d050069;

    public static final int paypalWebView = 0x7d05006a;

    public static final int pcrRadio = 0x7d05006b;

    public static final int phoneField = 0x7d05006c;

    public static final int placeFragment = 0x7d05006d;

    public static final int previousBtn = 0x7d05006e;

    public static final int priceTxt = 0x7d05006f;

    public static final int pricesRecycler = 0x7d050070;

    public static final int pricesSheet = 0x7d050071;

    public static final int pricesTxt = 0x7d050072;

    public static final int progressBar = 0x7d050073;

    public static final int purchaseContainerView = 0x7d050074;

    public static final int purchaseFragment = 0x7d050075;

    public static final int purchaseSummaryTxt = 0x7d050076;

    public static final int purchase_nav_graph = 0x7d050077;

    public static final int readMoreBtn = 0x7d050078;

    public static final int right = 0x7d050079;

    public static final int saveCheckBox = 0x7d05007a;

    public static final int savedProofsView = 0x7d05007b;

    public static final int seatMapWebView = 0x7d05007c;

    public static final int seatSummaryTxt = 0x7d05007d;

    public static final int sectionDropdown = 0x7d05007e;

    public static final int sectionLayout = 0x7d05007f;

    public static final int selectTicketsRecycler = 0x7d050080;

    public static final int selectedTicketTxt = 0x7d050081;

    public static final int soldOutTxt = 0x7d050082;

    public static final int spaces = 0x7d050083;

    public static final int start = 0x7d050084;

    public static final int subtotalTxt = 0x7d050085;

    public static final int subtractBtn = 0x7d050086;

    public static final int successFragment = 0x7d050087;

    public static final int summaryRecycler = 0x7d050088;

    public static final int summaryTxt = 0x7d050089;

    public static final int tabLayout = 0x7d05008a;

    public static final int testInfoTxt = 0x7d05008b;

    public static final int textView = 0x7d05008c;

    public static final int textView7 = 0x7d05008d;

    public static final int textView8 = 0x7d05008e;

    public static final int thanksMessageTxt = 0x7d05008f;

    public static final int titleTxt = 0x7d050090;

    public static final int toDescription = 0x7d050091;

    public static final int toDiscount = 0x7d050092;

    public static final int toGallery = 0x7d050093;

    public static final int toInscription = 0x7d050094;

    public static final int toInvitation = 0x7d050095;

    public static final int toMyTickets = 0x7d050096;

    public static final int toOTP = 0x7d050097;

    public static final int toPagoEfectivoDetail = 0x7d050098;

    public static final int toPayment = 0x7d050099;

    public static final int toPlace = 0x7d05009a;

    public static final int toPurchase = 0x7d05009b;

    public static final int toSuccess = 0x7d05009c;

    public static final int toVaccinationProof = 0x7d05009d;

    public static final int toolbar = 0x7d05009e;

    public static final int totalTxt = 0x7d05009f;

    public static final int transferMessageTxt = 0x7d0500a0;

    public static final int updateImg = 0x7d0500a1;

    public static final int vaccinationProofFragment = 0x7d0500a2;

    public static final int vaccineRadio = 0x7d0500a3;

    public static final int videoImg = 0x7d0500a4;

    public static final int videoLayout = 0x7d0500a5;

    public static final int viewPager = 0x7d0500a6;

    public static final int visa = 0x7d0500a7;
  }

  public static final class layout {
    private layout() {}

    public static final int activity_event = 0x7d060000;

    public static final int card_code_discount = 0x7d060001;

    public static final int card_credit_card = 0x7d060002;

    public static final int card_event_details = 0x7d060003;

    public static final int card_event_ticket = 0x7d060004;

    public static final int card_event_ticket_donation = 0x7d060005;

    public static final int card_host = 0x7d060006;

    public static final int card_no_cards = 0x7d060007;

    public static final int card_online = 0x7d060008;

    public static final int card_payment_method = 0x7d060009;

    public static final int card_place = 0x7d06000a;

    public static final int card_sheet_ticket = 0x7d06000b;

    public static final int card_sheet_ticket_free = 0x7d06000c;

    public static final int card_summary = 0x7d06000d;

    public static final int card_summary_ticket = 0x7d06000e;

    public static final int card_update = 0x7d06000f;

    public static final int dropdown_menu_popup_item = 0x7d060010;

    public static final int fragment_add_card = 0x7d060011;

    public static final int fragment_card_list = 0x7d060012;

    public static final int fragment_description = 0x7d060013;

    public static final int fragment_disclaimer = 0x7d060014;

    public static final int fragment_discount = 0x7d060015;

    public static final int fragment_error = 0x7d060016;

    public static final int fragment_event = 0x7d060017;

    public static final int fragment_form = 0x7d060018;

    public static final int fragment_free_payment = 0x7d060019;

    public static final int fragment_gallery = 0x7d06001a;

    public static final int fragment_image = 0x7d06001b;

    public static final int fragment_inscription = 0x7d06001c;

    public static final int fragment_invitation = 0x7d06001d;

    public static final int fragment_kushki_payment = 0x7d06001e;

    public static final int fragment_loading = 0x7d06001f;

    public static final int fragment_otp = 0x7d060020;

    public static final int fragment_pago_efectivo_detail = 0x7d060021;

    public static final int fragment_pago_efectivo_payment = 0x7d060022;

    public static final int fragment_payment = 0x7d060023;

    public static final int fragment_paymentez_pager = 0x7d060024;

    public static final int fragment_paymentez_payment = 0x7d060025;

    public static final int fragment_paypal_payment = 0x7d060026;

    public static final int fragment_place = 0x7d060027;

    public static final int fragment_purchase = 0x7d060028;

    public static final int fragment_select_tickets = 0x7d060029;

    public static final int fragment_success = 0x7d06002a;

    public static final int fragment_test_payment = 0x7d06002b;

    public static final int fragment_transfer_payment = 0x7d06002c;

    public static final int fragment_vaccination_form = 0x7d06002d;

    public static final int fragment_vaccination_proof = 0x7d06002e;

    public static final int fragment_venue = 0x7d06002f;

    public static final int layout_field_date = 0x7d060030;

    public static final int layout_field_email = 0x7d060031;

    public static final int layout_field_id_number = 0x7d060032;

    public static final int layout_field_multiple = 0x7d060033;

    public static final int layout_field_number = 0x7d060034;

    public static final int layout_field_phone = 0x7d060035;

    public static final int layout_field_text = 0x7d060036;

    public static final int layout_payment_table = 0x7d060037;

    public static final int layout_section_header = 0x7d060038;

    public static final int sheet_prices = 0x7d060039;
  }

  public static final class menu {
    private menu() {}

    public static final int menu_event = 0x7d070000;
  }

  public static final class navigation {
    private navigation() {}

    public static final int event_nav_graph = 0x7d080000;

    public static final int paymentez_nav_graph = 0x7d080001;
  }

  public static final class string {
    private string() {}

    public static final int action_attend_event = 0x7d090000;

    public static final int action_share = 0x7d090001;

    public static final int add_button_description = 0x7d090002;

    public static final int add_card = 0x7d090003;

    public static final int app_name = 0x7d090004;

    public static final int apply = 0x7d090005;

    public static final int attend_event_message = 0x7d090006;

    public static final int attendant = 0x7d090007;

    public static final int attention = 0x7d090008;

    public static final int available = 0x7d090009;

    public static final int bp_attention_description = 0x7d09000a;

    public static final int buenplan_icon = 0x7d09000b;

    public static final int busy = 0x7d09000c;

    public static final int card_holder = 0x7d09000d;

    public static final int card_number = 0x7d09000e;

    public static final int card_number_error = 0x7d09000f;

    public static final int cc_template = 0x7d090010;

    public static final int change = 0x7d090011;

    public static final int choose_floor = 0x7d090012;

    public static final int confirm_transfer = 0x7d090013;

    public static final int continue_txt = 0x7d090014;

    public static final int cost_free = 0x7d090015;

    public static final int cost_undefined = 0x7d090016;

    public static final int cvc_error = 0x7d090017;

    public static final int description_placeholder = 0x7d090018;

    public static final int discount = 0x7d090019;

    public static final int discount_description = 0x7d09001a;

    public static final int discount_table = 0x7d09001b;

    public static final int donation_field_label = 0x7d09001c;

    public static final int enter_here = 0x7d09001d;

    public static final int error_selecting_file = 0x7d09001e;

    public static final int event_date_format = 0x7d09001f;

    public static final int event_date_placeholder = 0x7d090020;

    public static final int expiry_date = 0x7d090021;

    public static final int expiry_date_error = 0x7d090022;

    public static final int expiry_date_label = 0x7d090023;

    public static final int extra_fee = 0x7d090024;

    public static final int fill_data = 0x7d090025;

    public static final int floor = 0x7d090026;

    public static final int form_birthday = 0x7d090027;

    public static final int form_email = 0x7d090028;

    public static final int form_id_number = 0x7d090029;

    public static final int form_id_number_national = 0x7d09002a;

    public static final int form_id_number_passport = 0x7d09002b;

    public static final int form_message = 0x7d09002c;

    public static final int form_name = 0x7d09002d;

    public static final int form_phone = 0x7d09002e;

    public static final int free = 0x7d09002f;

    public static final int get_tickets = 0x7d090030;

    public static final int hide_prices = 0x7d090031;

    public static final int host = 0x7d090032;

    public static final int host_placeholder = 0x7d090033;

    public static final int id_national = 0x7d090034;

    public static final int id_type = 0x7d090035;

    public static final int image_description = 0x7d090036;

    public static final int immunization_info_title = 0x7d090037;

    public static final int immunization_type = 0x7d090038;

    public static final int inscription = 0x7d090039;

    public static final int intent_loading = 0x7d09003a;

    public static final int invalid_code = 0x7d09003b;

    public static final int invalid_form_message = 0x7d09003c;

    public static final int invitation_applied = 0x7d09003d;

    public static final int invite_code = 0x7d09003e;

    public static final int invite_code_message = 0x7d09003f;

    public static final int loading = 0x7d090040;

    public static final int loading_file = 0x7d090041;

    public static final int loading_pe_payment_info = 0x7d090042;

    public static final int location = 0x7d090043;

    public static final int more_prices = 0x7d090044;

    public static final int negative_dollar_price = 0x7d090045;

    public static final int negative_pcr_test = 0x7d090046;

    public static final int next = 0x7d090047;

    public static final int no_cards_message = 0x7d090048;

    public static final int no_file_selected = 0x7d090049;

    public static final int online_event = 0x7d09004a;

    public static final int online_event_description = 0x7d09004b;

    public static final int online_form_message = 0x7d09004c;

    public static final int otp_code = 0x7d09004d;

    public static final int otp_message = 0x7d09004e;

    public static final int overview = 0x7d09004f;

    public static final int passport = 0x7d090050;

    public static final int pay = 0x7d090051;

    public static final int payment_method = 0x7d090052;

    public static final int payment_method_image_description = 0x7d090053;

    public static final int payment_successful = 0x7d090054;

    public static final int pcr_test = 0x7d090055;

    public static final int permission_rationale_location = 0x7d090056;

    public static final int phone_error = 0x7d090057;

    public static final int phone_number = 0x7d090058;

    public static final int place = 0x7d090059;

    public static final int play_icon_description = 0x7d09005a;

    public static final int plus = 0x7d09005b;

    public static final int previous = 0x7d09005c;

    public static final int price_placeholder = 0x7d09005d;

    public static final int promo_code = 0x7d09005e;

    public static final int promo_enter_here = 0x7d09005f;

    public static final int published_at_placeholder = 0x7d090060;

    public static final int purchase_error = 0x7d090061;

    public static final int purchase_loading = 0x7d090062;

    public static final int purchase_success_message = 0x7d090063;

    public static final int purchase_summary = 0x7d090064;

    public static final int read_more = 0x7d090065;

    public static final int save_data = 0x7d090066;

    public static final int saved_proofs_counter = 0x7d090067;

    public static final int section = 0x7d090068;

    public static final int section_header = 0x7d090069;

    public static final int select_image = 0x7d09006a;

    public static final int select_pdf = 0x7d09006b;

    public static final int select_seats_msg = 0x7d09006c;

    public static final int select_tickets = 0x7d09006d;

    public static final int selected = 0x7d09006e;

    public static final int selected_seats = 0x7d09006f;

    public static final int selected_tickets_count = 0x7d090070;

    public static final int sold_out = 0x7d090071;

    public static final int starting_price = 0x7d090072;

    public static final int subtotal = 0x7d090073;

    public static final int subtotal_table = 0x7d090074;

    public static final int subtract_button_description = 0x7d090075;

    public static final int summary = 0x7d090076;

    public static final int test_payment_msg = 0x7d090077;

    public static final int thanks_message = 0x7d090078;

    public static final int ticket_name_placeholder = 0x7d090079;

    public static final int title_description = 0x7d09007a;

    public static final int title_discount = 0x7d09007b;

    public static final int title_gallery = 0x7d09007c;

    public static final int title_inscription = 0x7d09007d;

    public static final int title_otp = 0x7d09007e;

    public static final int title_pago_efectivo_detail = 0x7d09007f;

    public static final int title_payment = 0x7d090080;

    public static final int title_place = 0x7d090081;

    public static final int title_purchase = 0x7d090082;

    public static final int title_success = 0x7d090083;

    public static final int title_vaccination_proof = 0x7d090084;

    public static final int transfer_payment_message = 0x7d090085;

    public static final int unavailable = 0x7d090086;

    public static final int update_from_host = 0x7d090087;

    public static final int update_images_placeholder = 0x7d090088;

    public static final int vaccination_certificate = 0x7d090089;

    public static final int vaccination_disclaimer_1 = 0x7d09008a;

    public static final int vaccination_disclaimer_2 = 0x7d09008b;

    public static final int vaccine = 0x7d09008c;
  }

  public static final class styleable {
    private styleable() {}

    public static final int[] EditCredit = {
      0x7d010000, 0x7d010001, 0x7d010003
    };

    public static final int EditCredit_disabledCards = 0;

    public static final int EditCredit_drawableGravity = 1;

    public static final int EditCredit_separator = 2;

    public static final int[] FormFieldLayout = {
      0x7d010002
    };

    public static final int FormFieldLayout_fieldId = 0;
  }
}
