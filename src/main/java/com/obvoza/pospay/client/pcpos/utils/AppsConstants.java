/*
 * Holds the shared constants for the point-of-sale client in one interface: display colors,
 * integer function codes, numeric result codes, properties file names and keys, text lookup keys,
 * grid column indexes and open-transaction status texts and values. It has no methods or state. A
 * class can refer to these names by qualifying them with the interface name, or without
 * qualification if it implements the interface. The int and String fields are compile-time
 * constants, so their values are copied into every class that uses them, and changing a value here
 * needs those classes recompiled too. The Color and Integer fields are not compile-time constants;
 * each is created once, when the interface is first initialized.
 */
package com.obvoza.pospay.client.pcpos.utils;

import java.awt.Color;

/**
 * Every field of an interface is implicitly public, static and final. The modifiers written on
 * each line below therefore change nothing, and the fields cannot be reassigned at run time.
 */
public interface AppsConstants
{
   
       
    /**
     * The three arguments are red, green and blue components, each in the range 0 to 255. This one
     * is 180, 180, 245, a pale tint with blue highest. java.awt.Color has no setters, so a single
     * shared instance can serve every user.
     */
    public final static Color P_BLUE = new Color(180, 180, 245);
    /**
     * A neutral grey: all three components are equal at 220.
     */
    public final static Color P_LIGHT_GREY = new Color(220, 220, 220);
    /**
     * Red and green are at the maximum of 255 and blue is 200, which gives a pale yellow.
     */
    public final static Color P_FUNCTION_SELECTED = new Color(255, 255, 200);


    
    /**
     * The function codes from 0 to 26 form one run with no gaps and no duplicates. Because they
     * are int compile-time constants, they can be used as case labels in a switch. A new code must
     * not reuse an existing number, or the two functions could not be told apart.
     */
    public static final int FUNC_PURCHASE = 0;
    public static final int FUNC_RETURN = 1;
    public static final int FUNC_REVERSAL = 2;
    public static final int FUNC_RECEIPT = 3;
    public static final int FUNC_RECON = 4;
    public static final int FUNC_CARD_INFO = 5;
    public static final int FUNC_REPORT = 6;

    /**
     * The five codes from 7 to 11 form the pre-authorization group.
     */
    public static final int FUNC_PREAUTH = 7;
    public static final int FUNC_CLOSEPREAUTH = 8;
    public static final int FUNC_GETPREAUTH = 9;
    public static final int FUNC_DELETEPREAUTH = 10;
    public static final int FUNC_PREAUTH_ADJUST = 11;
    
    /**
     * The run continues from 12 to 26. The next free number is 27.
     */
    public static final int FUNC_BALANCE = 12;
    public static final int FUNC_DEPOSIT = 13;
    public static final int FUNC_WITHDRAWAL = 14;
    public static final int FUNC_PING = 15;
    public static final int FUNC_CASH = 16;    
    public static final int FUNC_VERIFICATION = 17;
    public static final int FUNC_ACTIVATION = 18;
    public static final int FUNC_LATE_DEBIT = 19;
    public static final int FUNC_LATE_CREDIT = 20;
    public static final int FUNC_OPEN_PED = 21;
    public static final int FUNC_VOIDACTIVATION = 22;
    public static final int FUNC_TMS_UPDATE = 23;
    public static final int FUNC_SEND_OFFLINES = 24;
    public static final int FUNC_READ_CARD_QUIETLY = 25;
    public static final int FUNC_RECURRING_PAYMENT = 26;
   
    
    /**
     * These codes start a separate range from 100 to 105, which leaves 27 to 99 free. New
     * transaction codes can therefore grow past 26 without colliding with this group until they
     * reach 99.
     */
    public static final int FUNC_EXIT = 100;  
    public static final int FUNC_CHANGE_MERCHANT = 101;  
    public static final int FUNC_ADD_OPERATOR = 102;
    public static final int FUNC_REMOVE_OPERATOR = 103;
    public static final int FUNC_CHANGE_CONFIG = 104; 
    public static final int FUNC_ADVANCED_OPTIONS = 105;
    
    
    /**
     * This is a single code of 706, standing apart from the other result codes below.
     */
    public static final int POS_UNKNOWN_CARD_NUMBER = 706;
    //approved result codes
    public static final int POS_RECONCILIATION_COMPLETE = 1900;
    /**
     * This value and the next four continue the run that starts at 1900, ending with 1905 for
     * ping. The run is taken up again further down by POS_GOT_ALL_TXNS at 1906.
     */
    public static final int POS_REPORT_COMPLETE = 1901;
    public static final int POS_APPROVED_CARDINFO = 1902;
    public static final int POS_APPROVED_DELETE_PRE_AUTH = 1903;
    public static final int POS_APPROVED_GET_PRE_AUTH = 1904;
    public static final int POS_APPROVED_PING = 1905;
    /**
     * The values 1510, 1802 and 3028 lie outside the run of 1900s, even though they sit under the
     * same heading.
     */
    public static final int POS_CANCELLED = 1510;
    public static final int POS_NO_OPEN_TXNS = 1802;
    public static final int POS_PING_FAILED = 3028;
    
    
     // Properties
    public static final String PROPERTY_POSPAYAPP_FILENAME = "pospayapplication.properties";
    /**
     * These are resource file names, not keys. The other two String groups differ from them, as
     * they hold keys looked up inside such files.
     */
    public static final String PROPERTY_POSPAYAPP_TEXTS_BASIC_FILENAME = "pospayapp_texts_basic.properties";
    public static final String PROPERTY_POSPAYAPP_TEXTS_CARRENTAL_FILENAME = "pospayapp_texts_carrental.properties";
      
    /**
     * Each constant from here to the shift and currency group holds a dotted key, not a value.
     * Lookups in java.util.Properties are case-sensitive, so each string must match the properties
     * file exactly.
     */
    public static final String PROPERTY_MERCHANT_RECEIPT_CUST_NUMBEROFCOPIES = "merchant.receipt.customer.numofcopies";
    public static final String PROPERTY_MERCHANT_RECEIPT_MERCH_NUMBEROFCOPIES = "merchant.receipt.merchant.numofcopies";
    public static final String PROPERTY_MERCHANT_RECEIPT_PROFILE = "merchant.receipt.profile";
    /**
     * Each of the six enabled keys shares the pospayapp. prefix and ends in .enabled.
     */
    public static final String PROPERTY_POSPAYAPP_BASIC_ENABLED = "pospayapp.basic.enabled";      //enable/disable basic functions
    public static final String PROPERTY_POSPAYAPP_GIFT_ENABLED = "pospayapp.gift.enabled";      //enable/disable gift functionality
    public static final String PROPERTY_POSPAYAPP_HR_ENABLED = "pospayapp.hr.enabled";          //enable/disable human resource functions 
    public static final String PROPERTY_POSPAYAPP_OUTDOOR_ENABLED = "pospayapp.outdoor.enabled";        //enable/disable outdoor functions 
    public static final String PROPERTY_POSPAYAPP_ADMIN_ENABLED = "pospayapp.admin.enabled";            //enable/disable administration   
    public static final String PROPERTY_POSPAYAPP_INFO_ENABLED = "pospayapp.info.enabled";    //enable/disable pos information
    public static final String PROPERTY_POSPAYAPP_PRINTER_NAME = "pospayapp.printer.name";
    public static final String PROPERTY_POSPAYAPP_PRINTER_TYPE = "pospayapp.printer.type";
    public static final String PROPERTY_POSPAYAPP_PRINTER_ENCODING = "pospayapp.printer.encoding";
    /**
     * The key has no space before the equals sign, but it still follows the same .enabled pattern
     * as the switches above.
     */
    public static final String PROPERTY_POSPAYAPP_PRINTER_ENABLED= "pospayapp.printer.enabled";
    public static final String PROPERTY_POSPAYAPP_RESPONSE_WINDOWS_ENABLED = "pospayapp.responsewindows.enabled";
    public static final String PROPERTY_POSPAYAPP_LAYOUT_TYPE = "pospayapp.layout.type";
    /**
     * This key and the next end with a dot, so each reads as a prefix and not as a complete key.
     * Appending a suffix such as 1 would give pospayapp.operator.1.
     */
    public static final String PROPERTY_POSPAYAPP_OPERATOR_LIST = "pospayapp.operator.";
    public static final String PROPERTY_POSPAYAPP_MERCHANT_LIST = "pospayapp.merchant.";
      
    /**
     * The constant's name says INITIALIZE, but the key it holds is pospayapp.vpn.enabled. Go by
     * the string when editing the properties file.
     */
    public static final String PROPERTY_POSPAYAPP_VPN_INITIALIZE = "pospayapp.vpn.enabled";
    public static final String PROPERTY_POSPAYAPP_VPN_PATH = "pospayapp.vpn.path";
    public static final String PROPERTY_POSPAYAPP_VPN_TUNNEL = "pospayapp.vpn.tunnel";
    public static final String PROPERTY_POSPAYAPP_INIT_PROPERTIES = "pospayapp.init.properties";

    /**
     * The key sits under layout. and ends in .enable, without the d, unlike the .enabled switches
     * above. The fixed-number key on the next line has no layout. segment.
     */
    public static final String PROPERTY_POSPAYAPP_SHIFTNUM_ENABLED = "pospayapp.layout.shiftnum.enable";
    public static final String PROPERTY_POSPAYAPP_SHIFTNUM_FIXED = "pospayapp.shiftnum.fixed";

    public static final String PROPERTY_POSPAYAPP_ITEMDIALOG_AUTOMATED = "pospayapp.itemdialog.automated";

    /**
     * This is the only key here that starts with pospay.client. instead of pospayapp. A search of
     * the file by the usual prefix would miss it.
     */
    public static final String PROPERTY_POSPAYAPP_REVERSAL_AMOUNTCHECK_ENABLED = "pospay.client.enableReversalAmountCheck";

    public static final String PROPERTY_POSPAYAPP_SELECTED_CURRENCY = "pospayapp.currency.selected";
    public static final String PROPERTY_POSPAYAPP_COUNTRY = "pospayapp.country";
    
    public static final String PROPERTY_POSPAYAPP_LANGUAGE = "pospayapp.language";
    
    /**
     * The key uses camelCase, useEventPolling. Since lookups are case-sensitive, a lowercase
     * spelling in the file would not be found.
     */
    public static final String PROPERTY_POSPAYAPP_USE_EVENT_POLLING = "pospayapp.useEventPolling";
    /**
     * These four keys sit under pospayapp.layout.; the three force switches end in .enable.
     */
    public static final String PROPERTY_POSPAYAPP_FORCE_OFFLINE_ENABLED = "pospayapp.layout.forceoffline.enable";
    public static final String PROPERTY_POSPAYAPP_FORCE_ONLINE_ENABLED = "pospayapp.layout.forceonline.enable";
    public static final String PROPERTY_POSPAYAPP_FORCE_SIGNATURE_ENABLED = "pospayapp.layout.forcesignature.enable";
    public static final String PROPERTY_POSPAYAPP_EMV_TRANSACTION = "pospayapp.layout.emv.transaction";
    
    /**
     * These are tab label keys. Each one ends in a single lowercase word under
     * pospayapp.texts.tab.
     */
    public static final String PROPERTY_POSPAYAPP_TEXTS_TAB_BASIC = "pospayapp.texts.tab.basic";
    public static final String PROPERTY_POSPAYAPP_TEXTS_TAB_GIFT = "pospayapp.texts.tab.gift";
    public static final String PROPERTY_POSPAYAPP_TEXTS_TAB_PREAUTHORIZATION = "pospayapp.texts.tab.preauthorization";
    public static final String PROPERTY_POSPAYAPP_TEXTS_TAB_ADMINISTRATION = "pospayapp.texts.tab.administration";
    public static final String PROPERTY_POSPAYAPP_TEXTS_TAB_OPTIONS = "pospayapp.texts.tab.options";
    public static final String PROPERTY_POSPAYAPP_TEXTS_TAB_INFORMATION = "pospayapp.texts.tab.information";
    public static final String PROPERTY_POSPAYAPP_TEXTS_TAB_OUTDOOR = "pospayapp.texts.tab.outdoor";
    
    /**
     * The function label keys do not follow a single casing rule. Most are lowercase, but
     * recurringPayment, voidActivation, lateDebit, lateCredit and sendOfflines use camelCase, and
     * those exact spellings are required.
     */
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_PURCHASE = "pospayapp.texts.function.purchase";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_RETURN  = "pospayapp.texts.function.return";
    /**
     * The key segment is reverse, while the matching function code is named FUNC_REVERSAL.
     */
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_REVERSE  = "pospayapp.texts.function.reverse";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_OPEN_PED  = "pospayapp.texts.function.openped"; 
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_RECURRING_PAYMENT = "pospayapp.texts.function.recurringPayment";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_READ_CARD_QUIETLY = "pospayapp.texts.function.readcardquietly";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_CASH = "pospayapp.texts.function.cash";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_EXIT = "pospayapp.texts.function.exit"; 
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_BALANCE  = "pospayapp.texts.function.balance";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_DEPOSIT  = "pospayapp.texts.function.deposit";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_WITHDRAWAL = "pospayapp.texts.function.withdrawal";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_VERIFICATION  = "pospayapp.texts.function.verification";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_ACTIVATION = "pospayapp.texts.function.activation";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_VOID_ACTIVATION = "pospayapp.texts.function.voidActivation";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_PREAUTHORIZE = "pospayapp.texts.function.preauthorize";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_GETPREAUTH = "pospayapp.texts.function.getpreauth";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_ADJUSTPREAUTH = "pospayapp.texts.function.adjustpreauth"; 
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_CLOSEPREAUTH = "pospayapp.texts.function.closepreauth";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_DELETEPREAUTH = "pospayapp.texts.function.deletepreauth";
    /**
     * This label key has no FUNC_ code among the integers above.
     */
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_CLOSEALLPREAUTHS = "pospayapp.texts.function.closeallpreauths";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_RECONCILIATION = "pospayapp.texts.function.reconciliation";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_REPORTS = "pospayapp.texts.function.reports"; 
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_CARDINFO = "pospayapp.texts.function.cardinfo";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_PING = "pospayapp.texts.function.ping";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_TMSUPDATE = "pospayapp.texts.function.tmsupdate";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_OPTIONS = "pospayapp.texts.function.options";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_CHANGEMERCHANT  = "pospayapp.texts.function.changemerchant";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_NEWOPERATOR  = "pospayapp.texts.function.newoperator";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_DELETEOPERATOR  = "pospayapp.texts.function.deleteoperator";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_ADVANCEDOPTIONS = "pospayapp.texts.function.advancedoptions";
    /**
     * From here the keys name buttons and actions, such as start, abort, clean, receipt, add,
     * remove, save and change, rather than transaction functions. The reset key has two segments,
     * reset.fields.
     */
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_START  = "pospayapp.texts.function.start";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_ABORT  = "pospayapp.texts.function.abort";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_CLEAN  = "pospayapp.texts.function.clean";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_RECEIPT  = "pospayapp.texts.function.receipt";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_ADD  = "pospayapp.texts.function.add";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_REMOVE  = "pospayapp.texts.function.remove";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_SAVE  = "pospayapp.texts.function.save";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_RESET_FIELDS  = "pospayapp.texts.function.reset.fields";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_CHANGE = "pospayapp.texts.function.change";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_LATE_DEBIT = "pospayapp.texts.function.lateDebit";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_LATE_CREDIT = "pospayapp.texts.function.lateCredit";
    public static final String PROPERTY_POSPAYAPP_TEXTS_FUNCTION_SEND_OFFLINES = "pospayapp.texts.function.sendOfflines";
    /**
     * These field label keys sit directly under pospayapp.texts. with no function segment.
     */
    public static final String PROPERTY_POSPAYAPP_TEXTS_PASSWORD = "pospayapp.texts.password";
    public static final String PROPERTY_POSPAYAPP_TEXTS_MERCHANT = "pospayapp.texts.merchant";
    public static final String PROPERTY_POSPAYAPP_TEXTS_TERMINAL = "pospayapp.texts.terminal";
    public static final String PROPERTY_POSPAYAPP_TEXTS_NAME = "pospayapp.texts.name";
    public static final String PROPERTY_POSPAYAPP_TEXTS_OPERATOR  = "pospayapp.texts.operator";
  
    
    /**
     * The start key joins its last segment with an underscore, keyEvent_start. The three keys
     * below use a dot, as in keyEvent.abort.
     */
    public static final String PROPERTY_POSPAYAPP_SHORTCUT_KEYEVENT_START = "pospayapp.texts.shortCut.keyEvent_start";
    public static final String PROPERTY_POSPAYAPP_SHORTCUT_KEYEVENT_ABORT = "pospayapp.texts.shortCut.keyEvent.abort";
    public static final String PROPERTY_POSPAYAPP_SHORTCUT_KEYEVENT_CLEAN = "pospayapp.texts.shortCut.keyEvent.clean";
    public static final String PROPERTY_POSPAYAPP_SHORTCUT_KEYEVENT_RECEIPT = "pospayapp.texts.shortCut.keyEvent.receipt";

    /**
     * The constant is named ERROR_AMOUNT, but its key segment is AmountEmpty, with capital letters
     * that must match.
     */
    public static final String PROPERTY_POSPAYAPP_TEXTS_ERROR_AMOUNT = "pospayapp.texts.error.AmountEmpty";
    public static final String PROPERTY_POSPAYAPP_TEXTS_ERROR_ADDITIONAL = "pospayapp.texts.error.AdditionalAmount";
    public static final String PROPERTY_POSPAYAPP_TEXTS_ERROR_INVALID_FUNCTION= "pospayapp.texts.error.invalid_function";
    public static final String PROPERTY_POSPAYAPP_TEXTS_ERROR_ABORT = "pospayapp.texts.error.abort";
    public static final String PROPERTY_POSPAYAPP_TEXTS_ERROR_NO_RECEIPT = "pospayapp.texts.error.no.receipt";
    /**
     * From here the error keys mix dotted segments, such as operator.name.mandatory, with
     * camelCase ones, such as arnEmpty, cardTokenTooLong and arnTooLong.
     */
    public static final String PROPERTY_POSPAYAPP_TEXTS_ERROR_OPERATOR_NAME_MANDATORY = "pospayapp.texts.error.operator.name.mandatory";
    public static final String PROPERTY_POSPAYAPP_TEXTS_ERROR_INVALID_NAME_LENGTH = "pospayapp.texts.error.invalid.name.length";
    public static final String PROPERTY_POSPAYAPP_TEXTS_ERROR_NAME_MANDATORY = "pospayapp.texts.error.name.mandatory";
    public static final String PROPERTY_POSPAYAPP_TEXTS_ERROR_ARN_MANDATORY = "pospayapp.texts.error.arnEmpty";
    public static final String PROPERTY_POSPAYAPP_TEXTS_ERROR_CARDTOKEN_TOO_LONG = "pospayapp.texts.error.cardTokenTooLong";
    public static final String PROPERTY_POSPAYAPP_TEXTS_ERROR_ARN_TOO_LONG = "pospayapp.texts.error.arnTooLong";
    public static final String PROPERTY_POSPAYAPP_TEXTS_ERROR_PREAUTHID_MANDATORY = "pospayapp.texts.error.preauthId.mandatory";
    
    
    /**
     * The info keys mix camelCase, as in cardToken and amountTypeGambling, with lowercase, as in
     * amount and vat.
     */
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_CARD_TOKEN = "pospayapp.texts.info.cardToken";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_AMOUNT = "pospayapp.texts.info.amount";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_CARD_ID = "pospayapp.texts.info.cardId";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_LOYALTY_PAN = "pospayapp.texts.info.loyaltyPan";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_AMOUNT_TYPE_GAMBLING = "pospayapp.texts.info.amountTypeGambling";
    /**
     * The constant's name includes AMOUNT_TYPE, but the key is just
     * pospayapp.texts.info.recurring. The same holds for splitPayment on the next line.
     */
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_AMOUNT_TYPE_RECURRING = "pospayapp.texts.info.recurring";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_AMOUNT_TYPE_SPLITPAYMENT = "pospayapp.texts.info.splitPayment";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_ADDITIONAL = "pospayapp.texts.info.additional";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_TOTAL = "pospayapp.texts.info.total";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_VAT = "pospayapp.texts.info.vat";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_TIP = "pospayapp.texts.info.tip";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_CARDNR = "pospayapp.texts.info.cardnr";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_AUTHCODE = "pospayapp.texts.info.authCode";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_EXPIRYDATE = "pospayapp.texts.info.expiryDate";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_CURRENCY = "pospayapp.texts.info.currency";
    /**
     * This key ends in uppercase CVC.
     */
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_CVC = "pospayapp.texts.info.CVC";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_FORCEOFFLINE = "pospayapp.texts.info.forceOffline";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_FORCEONLINE = "pospayapp.texts.info.forceOnline";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_FORCESIGNATURE = "pospayapp.texts.info.forceSignature";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_EMV_TRANSACTION = "pospayapp.texts.info.emvTransaction";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_UPC = "pospayapp.texts.info.upc";
    /**
     * These three keys carry control-style prefixes in the key itself: lblARN, btnStart and
     * btnClear.
     */
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_ARN = "pospayapp.texts.info.lblARN";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_START = "pospayapp.texts.info.btnStart";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_CLEAR = "pospayapp.texts.info.btnClear";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_SHIFT_ID = "pospayapp.texts.info.shiftId";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_ORDERID = "pospayapp.texts.info.orderId";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_ACTIVITY = "pospayapp.texts.info.activity";
    /**
     * Both receipt keys contain the segment receitpt. A properties file must use that exact
     * segment, or the lookup finds nothing.
     */
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_RECEIPT_CUSTOMER = "pospayapp.texts.info.receitpt.customer";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_RECEIPT_MERCHANT = "pospayapp.texts.info.receitpt.merchant";
    /**
     * The key contains the segment prosess, spelled as shown. The keys after it sit under
     * info.init.
     */
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_INIT_PROCESS_DIALOG = "pospayapp.texts.info.init.prosess.dialog";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_SHOW_RECEIPTS = "pospayapp.texts.info.init.show.receipts";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_NUMBER_CUST_RECEIPT = "pospayapp.texts.info.init.number.cust.receipt";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_CHOOSE_PRINTER = "pospayapp.texts.info.init.choose.printer";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_CHOOSE_PRINTER_TYPE = "pospayapp.texts.info.init.choose.printer.type";
    public static final String PROPERTY_POSPAYAPP_TEXTS_INFO_NUMBER_MERCHANT_RECEIPT = "pospayapp.texts.info.init.number.merch.receipt";
    
    /**
     * These are short response-type values, not property keys. The two strings differ only in
     * their second letter.
     */
    public static final String RESPONSE_TYPE_GET_PREAUTH_TRANSACTION = "GP";
    public static final String RESPONSE_TYPE_GET_ALL_PREAUTH_TRANSACTION = "GA";
      
    /**
     * Both dividers are single characters. Any text built or split with them depends on the pieces
     * not containing that same character.
     */
    public static final String PROPERTY_DIVIDER = "}";
    public static final String LIST_ITEM_DIVIDER = "-";
    
    
    //texts
    public static final String DISABLE_PRINTER_SELECTION_TEXT = "disable.printer.selection.text";
    
    /**
     * A bare file name with no directory part.
     */
    public static final String POSPAY_ICON =  "pos_icon.jpg";
    
    /**
     * Unlike the keys above, these two are values. The car-rental one is spelled Bilutleie, with a
     * capital B.
     */
    public final static String LAYOUT_TYPE_STANDARD = "Standard";
    public final static String LAYOUT_TYPE_CARRENTAL = "Bilutleie";
       
    
    
    //preauthorization grid columns
    public final static int COLUMN_PRE_AUTH_ID = 0;
    /**
     * Column indexes run from 0 to 11 with no gaps, so they match a grid of 12 columns in this
     * order. Inserting or moving a column means renumbering every index after it.
     */
    public final static int COLUMN_TIME = 1;
    public final static int COLUMN_TIP = 2;
    public final static int COLUMN_AMOUNT = 3;
    public final static int COLUMN_CARD_NO = 4;
    public final static int COLUMN_ACQ_ID = 5;
    public final static int COLUMN_MERCHANT_ID = 6;
    public final static int COLUMN_TERMINAL_ID = 7;
    public final static int COLUMN_CURRENCY = 8;
    public final static int COLUMN_AUTH_CODE = 9;
    public final static int COLUMN_OFFLINE = 10;
    public final static int COLUMN_STATE = 11;
    
    /**
     * This continues the run from 1900 to 1905 above as the next number, 1906.
     */
    public static final int POS_GOT_ALL_TXNS = 1906;
    
     /// Open Tranx Status Strings
    public static final String OT_STATUS_TEXT_OPEN = "\u00c5pen" ;
    public static final String OT_STATUS_TEXT_CLOSED = "Lukket"  ;
    public static final String OT_STATUS_TEXT_PENDING_REVERSAL = "Automatisk reversert";
    public static final String OT_STATUS_TEXT_CANCELLED = "Avbrutt";
    public static final String OT_STATUS_TEXT_FAILED = "Feilet";
    public static final String OT_STATUS_TEXT_UNKNOWN = "Ugyldig";
    
    /// Open Tranx Status values
    public static final Integer OT_STATUS_OPEN = new Integer(0) ;
    /**
     * Each value is a separate Integer object made with new Integer. Comparing one with == against
     * an autoboxed or Integer.valueOf result is false even when the numbers are equal, so equals
     * or intValue must be used. The numbers are 0, 1 and 2, then 10, 11 and 12, with -1 for
     * unknown.
     */
    public static final Integer OT_STATUS_CLOSED =  new Integer(1) ;
    public static final Integer OT_STATUS_PENDING_REVERSAL =  new Integer(2);
    public static final Integer OT_STATUS_CANCELLED =  new Integer(10) ;
    public static final Integer OT_STATUS_FAILED =   new Integer(11) ;
    public static final Integer OT_STATUS_ALREADY_CLOSED =   new Integer(12) ;
    public static final Integer OT_STATUS_UNKNOWN =   new Integer(-1) ;
     
}
