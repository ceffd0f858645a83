package valrerex.request;

import valrerex.INativeObject;

import java.util.Map;

/**
 * Base class for all requests
 */
public abstract class IRequest extends INativeObject
{
   /**
    * Each TAG_ value is a key in the String-to-String map that getOptions() returns. The literal,
    * not the constant's name, is what gets stored, so changing its spelling or case makes it name
    * a different entry.
    */
   public static final String TAG_SEQUENCENUMBER               = "SequenceNumber"; ///< Request's sequence number
   public static final String TAG_REQUESTERLOCATIONID          = "RequesterLocationId"; ///< Unique ID for POS location where POS terminal resides
   public static final String TAG_REQUESTERSTATIONID           = "RequesterStationId"; ///< Unique ID for POS station (register) from which this request is generated
   public static final String TAG_REQUESTERTRANSREFNUM         = "RequesterTransRefNum"; ///< Reference number for current transaction, passed to the acquirer
   public static final String TAG_VALIDATIONID                 = "ValidationId"; ///< Validation code for authentication when initializing integration SDK
   /**
    * This key is separate from "ValidationId" above, so setting one never fills the other.
    */
   public static final String TAG_VALIDATIONCODE               = "ValidationCode";
   public static final String TAG_REQUESTERHARDWAREID          = "RequesterHardwareId";///< Unique ID for HW hosting POS terminal or POS application
   public static final String TAG_TERMINALDATATYPE             = "TerminalDataType";///< Value from TerminalDataType that should be sent in TerminalData entity
   public static final String TAG_KEYMGMTDATATYPE              = "KeyMgmtDataType"; ///< Value from KeyMgmtDataType that should be sent in KeyMgmtData entity
   public static final String TAG_TARGET                       = "Target";///< Device that currently respond for this request: Terminal, Acceptor, Acquirer, TMS or MoneyServer
   public static final String TAG_INPUTMETHOD                  = "InputMethod";    ///< Input method used for entering desired requests parameters: Keyboard or TouchScreen
   /**
    * All amounts are carried as text, because map values are Strings. Conversion to a number
    * happens wherever the value is read.
    */
   public static final String TAG_AMOUNT                       = "Amount";         ///< Permanent amount from/for transaction (bill or goods amount)
   public static final String TAG_AMOUNTAUTHORIZED             = "AmountAuthorized";       ///< Amount authorized by acquirer
   public static final String TAG_AMOUNTEXTRA                  = "AmountExtra";    ///< Auxilliary amount (used for cash back amount)
   public static final String TAG_AMOUNTDONATION               = "AmountDonation"; ///< Auxilliary amount (used for donation amount)
   public static final String TAG_AMOUNTTOTAL                  = "AmountTotal";    ///< AmountTotal = Amount + AmountExtra
   public static final String TAG_AMOUNTUSED                   = "AmountUsed";     ///< Amount used by the acquirer
   public static final String TAG_AMOUNTVAT                    = "AmountVAT";      ///< VAT amount
   public static final String TAG_AUTHCODEINPUTMETHOD          = "AuthCodeInputMethod";    ///< Input method used for authorization code providing
   public static final String TAG_BANKAUTHCODE                 = "BankAuthCode";   ///< Authorization code that was provided by bank (acquirer)
   public static final String TAG_BANKRESULTCODE               = "BankResultCode"; ///< Special AFTNResultCode enum reply, if acquirer identifies any additional internal transaction handling (referral authorization)
   public static final String TAG_BINAMOUNT                    = "BinAmount";      ///< Transaction non-decimal amount, when additional currency format is supported (RUB currency)
   public static final String TAG_BINCURRENCY                  = "BinCurrency";    ///< Currency for additional currency format
   public static final String TAG_BINCURRENCYDESCRIPTION       = "BinCurrencyDescription"; ///< Currency premier description for additional currency format
   public static final String TAG_BINRATE                      = "BinRate";        ///< Currency exchange rate for additional currency format
   public static final String TAG_DCCMARKUP                    = "DCCMarkup";      ///< DCC mark up percent
   public static final String TAG_DCCSPONSOR                   = "DCCSponsor";     ///< DCC transaction sponsor: BANK, ACCEPTOR or CARDHOLDER
   public static final String TAG_DCCPROVIDER                  = "DCCProvider";    ///< DCC transaction provider: BANK or ACCEPTOR
   public static final String TAG_DCCCOMMISSION                = "DCCCommission";  ///< Acquirer's or acceptor's DCC fee, in hundredths of %
   public static final String TAG_CARDEXPIRYDATE               = "CardExpiryDate"; ///< Card's expire date
   public static final String TAG_CARDFUNCTIONID               = "CardFunctionId"; ///< Card function ID/code
   public static final String TAG_CARDFUNCTIONNAME             = "CardFunctionName";       ///< Card function name
   public static final String TAG_CARDINPUTMETHOD              = "CardInputMethod";  ///< Input method used for card data entry: Track1, Track2 or Manual (numeric data) 
   public static final String TAG_CARDINVOICECOMPANYID         = "CardInvoiceCompanyId";   ///< Company ID for business cards
   public static final String TAG_CARDINVOICECOMPANYNAME       = "CardInvoiceCompanyName"; ///< Company name for business cards
   public static final String TAG_CARDISSUENUMBER              = "CardIssueNumber";        ///< Card's issue number (for multiple cards using one PAN)
   public static final String TAG_CARDNUMBER                   = "CardNumber";     ///< Card number (PAN)
   public static final String TAG_CARDSCHEMEID                 = "CardSchemeId";   ///< Numeric card scheme ID
   public static final String TAG_CARDSCHEMENAME               = "CardSchemeName";         ///< Card scheme (payment system) name
   public static final String TAG_CARDSCHEMELABEL              = "CardSchemeLabel";        ///< Card scheme label
   public static final String TAG_CARDSTARTDATE                = "CardStartDate";  ///< Card's start date
   public static final String TAG_CARDTRACK1DATA               = "CardTrack1Data";         ///< Card's track 1 data
   public static final String TAG_CARDTRACK2DATA               = "CardTrack2Data";         ///< Card's track 2 data
   public static final String TAG_CARDTRACK3DATA               = "CardTrack3Data";         ///< Card's track 3 data
   /**
    * "Currency", "CurrencyUsed" and "LocalCurrency" are three separate keys. A value under one is
    * not seen under the others.
    */
   public static final String TAG_CURRENCY                     = "Currency";                   ///< Currency code (ISO 4217) 
   public static final String TAG_CURRENCYUSED                 = "CurrencyUsed";   ///< Currency code (ISO 4217) used by acquirer
   public static final String TAG_DCCFLAG                      = "DCCFlag";        ///< Sign that the transaction will use DCC, but known before invoking the payment
   public static final String TAG_EFTAUTHORIZATIONTYPE         = "EftAuthorizationType";   ///< If desired authorization type (process) should be explicitly stated. See AFTNEftAuthMode enum for details
   public static final String TAG_EFTSETTLEMENTTYPE            = "EftSettlementType";      ///< If desired settlement type (process) should be explicitly stated. See EftSettlementType enum for details
   /**
    * "ErrorCode" and "Result" are separate keys, so reading one does not read the other.
    */
   public static final String TAG_ERRORCODE                    = "ErrorCode"; ///< Reply (result) code
   public static final String TAG_LOCALAMOUNT                  = "LocalAmount"; ///< LocalAmount = Amount - DCCCommission
   public static final String TAG_LOCALCURRENCY                = "LocalCurrency"; ///< Currency code (ISO 4217) for LocalAmount
   public static final String TAG_MERCHANTID                   = "MerchantId"; ///< Permanent merchant (acquirer) ID in the acquirer's host 
   public static final String TAG_MESSAGE                      = "Message"; ///< Text of error message (global or localized)
   public static final String TAG_PRINTDATA1                   = "PrintData1"; ///< Formated text to be printed on POS terminal, row 1
   public static final String TAG_PRINTDATA2                   = "PrintData2"; ///< Formated text to be printed on POS terminal, row 2
   public static final String TAG_PRINTDATA3                   = "PrintData3"; ///< Formated text to be printed on POS terminal, row 3
   public static final String TAG_PRINTDATA4                   = "PrintData4"; ///< Formated text to be printed on POS terminal, row 4
   public static final String TAG_RESULT                       = "Result"; ///< Reply (result) code
   public static final String TAG_RESULTREASON                 = "ResultReason"; ///< Reason for result code
   public static final String TAG_STATUS                       = "Status"; ///< Status code (reply message type)
   public static final String TAG_TIMESTAMP                    = "TimeStamp";
   public static final String TAG_TRANSREFNUM                  = "TransRefNum"; ///< Reference number for current transaction, returned by the acquirer
   public static final String TAG_USERDATA1                    = "UserData1";
   public static final String TAG_USERDATA2                    = "UserData2";
   public static final String TAG_USERDATA3                    = "UserData3";
   public static final String TAG_USERDATA4                    = "UserData4";   
   /**
    * This key is separate from "SequenceNumber". The request being built keeps its own sequence
    * number under that key.
    */
   public static final String TAG_SEQUENCENUMBERTOCANCEL       = "SequenceNumberToCancel";   ///< Request sequence number to identify request for cancellation
   public static final String TAG_EMVTERMINALID                = "EmvTerminalId";
   public static final String TAG_INSTANCETERMINALID           = "InstanceTerminalId"; ///< Unique ID for concrete POS terminal (if more than one supported)
   public static final String TAG_EMVTRACK2EQUIVALENT          = "EmvTrack2Equivalent"; ///< Track 2 data field, enhanced by EMV-specific data
   public static final String TAG_EMVAPPLICATIONID             = "EmvApplicationId"; ///< Application ID or string representation (AID, RID:PIX) of EMV card's application
   /**
    * This flag, like "SignatureRequired" and "EmvAuthorized", travels as a String value in the
    * options map, not as a Java boolean.
    */
   public static final String TAG_EMVPINVERIFIED               = "EmvPinVerified"; ///< Boolean value that indicates whether card ehlper PIN input was requested by terminal
   public static final String TAG_SIGNATUREREQUIRED            = "SignatureRequired"; ///< Boolean value that indicates whether signature from the cardholder is required for the transaction
   public static final String TAG_EMVCRYPTOGRAM                = "EmvCryptogram"; 
   public static final String TAG_EMVCRYPTOGRAMTYPE            = "EmvCryptogramType";
   public static final String TAG_EMVUNPREDICTABLENUMBER       = "EmvUnpredictableNumber";
   /**
    * "CardHolderName" has an upper-case H, while the AVS keys below spell "Cardholder". These are
    * different strings, so each casing must stay as written.
    */
   public static final String TAG_CARDHOLDERNAME               = "CardHolderName";
   public static final String TAG_EMVDATA1                     = "EmvData1"; ///< Special data field, containing all cryptogram-related data and some other EMV fileds
   public static final String TAG_EMVDATA2                     = "EmvData2"; ///< Special data field, containing all cryptogram-related data and some other EMV fileds   
   public static final String TAG_EMVSCENARIOID                = "EmvScenarioId";
   public static final String TAG_ZONEID                       = "ZoneId"; ///< Retail zone (segment) ID in which current POS station resides. Can be used to restrict transactions
   public static final String TAG_ATTENDANTID                  = "AttendantId"; ///< Attendant (cashier) ID
   public static final String TAG_EMVOPTION                    = "EmvOption";
   public static final String TAG_INVOICEID                    = "InvoiceId"; ///< Invoice ID, provided by POS
   public static final String TAG_TABLEREF                     = "TableRef"; ///< Table number in POS environment
   public static final String TAG_EMVTERMINALMESSAGE           = "EmvTerminalMessage";
   public static final String TAG_EMVAUTHORIZED                = "EmvAuthorized"; ///< Boolean value that indicates whether transaction was authorized online, positively or negatively
   public static final String TAG_PRINTRECEIPT                 = "PrintReceipt"; ///< Specifies if the receipt should be printed or not in case of Linea or wPOS
   // AVS
   public static final String TAG_CARDHOLDERNAMEFIRST          = "CardholderNameFirst";
   /**
    * The AVS keys all share the "Cardholder" prefix with a lower-case h. "CardholderCountry" is
    * separate from the plain "Country" key.
    */
   public static final String TAG_CARDHOLDERNAMELAST           = "CardholderNameLast";
   public static final String TAG_CARDHOLDERSTREETADDRESS1     = "CardholderStreetAddress1";
   public static final String TAG_CARDHOLDERSTREETADDRESS2     = "CardholderStreetAddress2";
   public static final String TAG_CARDHOLDERCITY               = "CardholderCity";
   public static final String TAG_CARDHOLDERZIPCODE            = "CardholderZipCode";
   public static final String TAG_CARDHOLDERSTATE              = "CardholderState";
   public static final String TAG_CARDHOLDERCOUNTRY            = "CardholderCountry";
   public static final String TAG_CARDHOLDERCOMPANY            = "CardholderCompany";
   public static final String TAG_CARDHOLDEREMAIL              = "CardholderEmail";
   /**
    * "AvsResult" is separate from "CVV2Result", and "CVV2Result" is in turn separate from the
    * "CVV2" key.
    */
   public static final String TAG_AVSRESULT                    = "AvsResult";
   // CVV2
   public static final String TAG_CVV2RESULT                   = "CVV2Result";
   // PosEnvironment
   public static final String TAG_POSENVIRONMENT               = "PosEnvironment";
   // CVV2
   public static final String TAG_CVV2                         = "CVV2";
   // Transaction type
   public static final String TAG_EFTTYPE                      = "EftType";
   // DCC additional flags:
   public static final String TAG_REJECTNONDCC                 = "RejectNonDcc"; ///< Do not run transaction if DCC is not supported by used card and acquirer
   /**
    * The EMV keys from here on use the "Emv" prefix. "EmvAmountAuthorized" is separate from
    * "AmountAuthorized".
    */
   public static final String TAG_EMVAPPVERSIONNUMBER          ="EmvAppVersionNumber";
   public static final String TAG_EMVTERMINALTYPE              ="EmvTerminalType";
   public static final String TAG_EMVTERMINALCOUNTRYCODE       ="EmvTerminalCountryCode";
   public static final String TAG_EMVTERMINALVERIFRESULT       ="EmvTerminalVerifResult";
   public static final String TAG_EMVTERMINALCAPABILITIES      ="EmvTerminalCapabilities";
   
   /**
    * These two keys differ only in "Emv" versus "Nfc" and are separate from
    * "EmvTerminalCapabilities".
    */
   public static final String TAG_MAXEMVTERMINALCAPABILITIES   ="MaxEmvTerminalCapabilities";
   public static final String TAG_MAXNFCTERMINALCAPABILITIES   ="MaxNfcTerminalCapabilities";
   
   public static final String TAG_EMVTRANSACTIONCURRENCYCODE   ="EmvTransactionCurrencyCode";
   public static final String TAG_EMVTRANSACTIONSTATUSINFORMATION ="EmvTransactionStatusInformation";
   public static final String TAG_EMVCARDCURRENCYCODE          ="EmvCardCurrencyCode";
   public static final String TAG_EMVAPPINTERCHANGEPROFILE     ="EmvAppInterchangeProfile";
   public static final String TAG_EMVAPPLICATIONTRANSCOUNTER   ="EmvApplicationTransCounter";
   public static final String TAG_EMVAPPLICATIONUSAGECONTROL   ="EmvApplicationUsageControl";
   public static final String TAG_EMVISSUERAPPDATA             ="EmvIssuerAppData";
   public static final String TAG_EMVCVMRESULT                 ="EmvCvmResult";
   public static final String TAG_EMVAPPPANSEQNUMBER           ="EmvAppPanSeqNumber";
   public static final String TAG_EMVISSUERAUTHENTIFICATIONDATA="EmvIssuerAuthentificationData";
   public static final String TAG_EMVAUTHORIZATIONRESPONSECODE ="EmvAuthorizationResponseCode";
   public static final String TAG_EMVISSUERSCRIPT1             ="EmvIssuerScript1";
   public static final String TAG_EMVISSUERSCRIPT2             ="EmvIssuerScript2";
   public static final String TAG_EMVAMOUNTAUTHORIZED          ="EmvAmountAuthorized";
   
   public static final String TAG_REQUESTLIST = "RequestList";
   public static final String TAG_RESPONSELIST	= "ResponseList";
   public static final String TAG_RECEIPT	= "Receipt";
   
   public static final String TAG_MODE					= "Mode";
   public static final String TAG_FILESEQUENCENUMBER	= "FileSequenceNumber";
   public static final String TAG_FILEREQUESTCOUNT		= "FileRequestCount";
   public static final String TAG_FILESUBMITTERIDENTIFIER = "FileSubmitterIdentifier";
   public static final String TAG_FILEDATE				= "FileDate";	 
   
   public static final String TAG_FILENAME				= "FileName";
   
   public static final String TAG_XMLVERSION			= "XMLVersion";
   /**
    * "DeviceID" ends in an upper-case "ID", unlike most keys here that end in "Id". A lookup with
    * "DeviceId" names a different entry.
    */
   public static final String TAG_DEVICEID				= "DeviceID";
   /**
    * "Message1" to "Message3" are separate from the plain "Message" key.
    */
   public static final String TAG_MESSAGE1				= "Message1";	
   public static final String TAG_MESSAGE2				= "Message2";	
   public static final String TAG_MESSAGE3				= "Message3";	
   public static final String TAG_FILEPROCESSINGRESULT	= "FileProcessingResult";
   public static final String TAG_FILEPROCESSINGRESULTREASON = "FileProcessingResultReason";

   /**
    * These are separate from the plain "Status" key. A value under "Status" does not fill
    * "StatusType", "StatusMessage" or "StatusCode".
    */
   public static final String TAG_STATUSTYPE = "StatusType";
   public static final String TAG_STATUSMESSAGE = "StatusMessage";
   public static final String TAG_STATUSCODE = "StatusCode";

   /**
    * "Data1" and "Data2" are separate from the plain "Data" key declared further down.
    */
   public static final String TAG_DATA1					= "Data1";
   public static final String TAG_DATA2					= "Data2";
   
   public static final String TAG_CHECKINDATE				= "CheckInDate";
   public static final String TAG_CHECKOUTDATE				= "CheckOutDate";
   
   public static final String TAG_BANKTERMINALID			= "BankTerminalId";
   
   public static final String TAG_BALANCENEW				= "BalanceNew";
   public static final String TAG_BALANCEPREV				= "BalancePrev";
   public static final String TAG_BALANCEAMOUNT				= "BalanceAmount";
   public static final String TAG_CARDNUMBEREMBOSSED		= "CardNumberEmbossed";
   public static final String TAG_EFTGIFTCARDTYPE			= "EftGiftcardType";
   
   public static final String TAG_EMVISSUERSCRIPTS = "EmvIssuerScripts";
   
   public static final String TAG_RETRIEVEREPORT	   = "RetrieveReport";
   
   public static final String TAG_TOKEN					= "Token";
   
   /**
    * These short keys are still unique within this class. New keys must avoid reusing them.
    */
   public static final String TAG_TYPE = "Type";
   public static final String TAG_COMMAND = "Command";
   public static final String TAG_DATA = "Data";
   
   public static final String TAG_ACCOUNTTYPE				= "AccountType";
   
   public static final String TAG_GRATUITYFLAG				= "GratuityFlag";
   public static final String TAG_GRATUITYMAXPERC			= "GratuityMaxPerc";
   
   public static final String TAG_EFTTRANSREQUEST			= "EftTransRequest";
   
   public static final String TAG_EMVFORMFACTORINDICATOR	= "EmvFormFactorIndicator";
   
   public static final String TAG_TRANSOFFLINEPENDING 		= "TransOfflinePending";
   public static final String TAG_TRANSOFFLINEERROR 		= "TransOfflineError";
   public static final String TAG_EMVMERCHANTCUSTOMDATA 	= "EmvMerchantCustomData";
   
   public static final String TAG_DCCFLAGDECIDER			= "DCCFlagDecider";
   public static final String TAG_COUNTRY                   = "Country";
   
   public static final String TAG_MESSAGEID                 = "MessageId";
   /**
    * The constant is named MESSAGEIDREPLY, but its string is "ReplyMessageId". Search by the
    * string when matching it elsewhere.
    */
   public static final String TAG_MESSAGEIDREPLY            = "ReplyMessageId";
   
   public static final String TAG_CARDHOLDERDATA1         = "CardholderData1";
   public static final String TAG_CARDHOLDERDATA2         = "CardholderData2";
   
   public static final String TAG_TERMINITTYPE = "TermInitType";
   public static final String TAG_PROCESSINDICATOR = "ProcessIndicator";
   
   /**
    * The constant name and the string differ: the key is "CICAKeyVerNum". Search by the string
    * when matching it elsewhere.
    */
   public static final String TAG_CICAKEYVERSION	= "CICAKeyVerNum";
   public static final String TAG_CICHECKCTLVALUE	= "CICheckCtlValue";
   public static final String TAG_CACHECKCTLVALUE	= "CACheckCtlValue";
   /**
    * "KeySetID" ends in an upper-case "ID". The case must be kept exactly.
    */
   public static final String TAG_KEYSETID			= "KeySetID";
   public static final String TAG_TRANSKEYENCRYPTED = "TransKeyEncrypted";
   public static final String TAG_TRANSKEYCHECKCTLVALUE = "TransKeyCheckCtlValue";
   public static final String TAG_PINKEYENCRYPTED	= "PINKeyEncrypted";
   public static final String TAG_PINKEYCHECKCTLVALUE = "PINKeyCheckCtlValue";
   public static final String TAG_MAC = "MAC";
   public static final String TAG_PINKEYINDEX = "PINKeyIndex";
   /**
    * "RandomNum" is separate from "PINRandomNum", which is declared with the PIN keys.
    */
   public static final String TAG_RANDOMNUM = "RandomNum";
   public static final String TAG_TERMMANUFACTCODE	= "TermManufactCode";
   public static final String TAG_TERMMODELCODE		= "TermModelCode";
   public static final String TAG_TERMHWID			= "TermHWID";
   public static final String TAG_TERMSWNAME		= "TermSWName";
   public static final String TAG_TERMSWVERSION	= "TermSWVersion";
   public static final String TAG_EMVKERNEL		= "EmvKernel";
   
   public static final String TAG_TERMINALDATA = "TerminalData";
   public static final String TAG_KEYMGMTDATA = "KeyMgmtData";;
   
   public static final String TAG_TERMSERIALNUMBER	= "TermSerialNumber";
   
   public static final String TAG_INTEGRATORDATA = "IntegratorData";
   
   public static final String TAG_PROXYINFO = "ProxyInfo";
   public static final String TAG_POSINFO = "POSInfo";
   
   public static final String TAG_REVENUECENTERID = "RevenueCenterId";
   public static final String TAG_PARTIALAUTHFLAG = "PartialAuthFlag";
   
   /**
    * "TransactionUID" uses upper-case "UID", and "OriginalRTRN" is upper case as well. Both must
    * keep their exact case.
    */
   public static final String TAG_TRANSACTIONUID = "TransactionUID";
   
   public static final String TAG_ORIGINALRTRN = "OriginalRTRN";
   
   public static final String TAG_TRANSACTIONDATA = "TransactionData";
   
   public static final String TAG_ALLOWEDTRANSACTIONSLIST = "AllowedTransactionsList";
   
   /**
    * The T-prefixed keys are separate from their unprefixed counterparts. "TLocalAmount" is not
    * "LocalAmount", and "TDCCFlag" is not "DCCFlag".
    */
   public static final String TAG_REPORTITEM = "ReportItem";
   public static final String TAG_ATRANSACTION = "ATransaction";
   public static final String TAG_REPORTSHIFTID = "ReportShiftId";
   public static final String TAG_TLOCALCURRENCY = "TLocalCurrency";
   public static final String TAG_TLOCALAMOUNT = "TLocalAmount";
   public static final String TAG_TCOUNT = "TCount";
   public static final String TAG_TGRATUITYAMOUNT = "TGratuityAmount";
   public static final String TAG_TPENNIESAMOUNT = "TPenniesAmount";
   public static final String TAG_TBINAMOUNT = "TBinAmount";
   public static final String TAG_TBINCURRENCY = "TBinCurrency";
   public static final String TAG_TDCCFLAG = "TDCCFlag";
   
   public static final String TAG_REPORTOPERATORID = "ReportOperatorId";
   public static final String TAG_REPORTINSTANCETID = "ReportInstanceTid";
   
   /**
    * The G-prefixed keys are separate from both the T-prefixed ones and the unprefixed ones. The
    * CR and DB variants are separate keys too.
    */
   public static final String TAG_GLOCALCURRENCY = "GLocalCurrency";
   public static final String TAG_GLOCALAMOUNT = "GLocalAmount";
   public static final String TAG_GLOCALAMOUNTCR = "GLocalAmountCR";
   public static final String TAG_GLOCALAMOUNTDB = "GLocalAmountDB";
   public static final String TAG_GCOUNT = "GCount";
   public static final String TAG_GCOUNTCR = "GCountCR";
   public static final String TAG_GCOUNTDB = "GCountDB";
   public static final String TAG_GGRATUITYAMOUNT = "GGratuityAmount";
   public static final String TAG_GPENNIESAMOUNT = "GPenniesAmount";
   
   /**
    * The constant is named PINBLOCK, but its string is the shortened "PinBlk".
    */
   public static final String TAG_PINBLOCK = "PinBlk";
   public static final String TAG_PINRANDOMNUMBER = "PINRandomNum";
   public static final String TAG_PINLENGTH = "PINLength";
   /**
    * "KsnPin", "KsnCardData" and the later "KsnPan" are three separate keys.
    */
   public static final String TAG_KSNPIN = "KsnPin";
   public static final String TAG_KSNCARDDATA = "KsnCardData";
   
   public static final String TAG_EMVTERMINALREFMANUFACTURER = "EmvTerminalRefManufacturer";
   
   public static final String TAG_TERMINALIP = "TerminalIp";
   public static final String TAG_TERMINALIPMASK = "TerminalIpMask";
   public static final String TAG_TERMINALIPDNS = "TerminalIpDns";
   /**
    * "TerminalIpDns1" is a separate key, not an alias of "TerminalIpDns".
    */
   public static final String TAG_TERMINALIPDNS1 = "TerminalIpDns1";
   public static final String TAG_TERMINALIPDHCP = "TerminalIpDhcp";
   
   public static final String TAG_TERMINALIPGW = "TerminalIpGw";	
   public static final String TAG_TMSSERVERIP1 = "TmsServerIp1";	
   public static final String TAG_TMSSERVERPORT1 = "TmsServerPort1";
   public static final String TAG_LANGUAGE = "Language";	
   public static final String TAG_SOFTWAREVERSION = "SoftwareVersion";	
   public static final String TAG_SOFTWAREPACKAGE = "SoftwarePackage";	
   public static final String TAG_SERVICEREQUESTSTIME = "ServiceRequestsTime";
   public static final String TAG_CONFIRMREQUIRED = "ConfirmRequired";
   public static final String TAG_EMVDEDICATEDFILENAME = "EmvDedicatedFileName";
   public static final String TAG_DISABLERECEIPT = "DisableReceipt";
   
   public static final String TAG_MARKETDATA = "MarketData";
   
   public static final String TAG_TRANSACTIONUPLOADTRYCOUNTER = "TransactionUploadTryCounter";
   
   public static final String TAG_EMVTRANSACTIONSEQUENCENUMBER = "EmvTransactionSequenceNumber";
   public static final String TAG_EMVINTERFACEDEVICESERIALNUMBER = "EmvInterfaceDeviceSerialNumber";
   public static final String TAG_EMVTRANSACTIONCATEGORYCODE = "EmvTransactionCategoryCode";
   
   public static final String TAG_EMVSERVICECODE = "EmvServiceCode";
   public static final String TAG_EMVTAGSCONTAINER = "EmvTagsContainer";
   
   public static final String TAG_SHIFTID = "ShiftId";
   
   public static final String TAG_SVCAMOUNTMESSAGE = "SVCAmountMessage";
   
   public static final String TAG_POIADDITIONALDATA = "POIAdditionalData";
   
   public static final String TAG_APPROVALREASON = "ApprovalReason";
   public static final String TAG_ACQUIRERTRANSACTIONREFERENCE = "AcquirerTransactionReference";
   
   public static final String TAG_MEMBERID = "MemberId";
   
   public static final String TAG_GUESTCOUNT = "GuestCount";
   public static final String TAG_KSNPAN = "KsnPan";
   
   /**
    * The constant names are long, but the strings are short: "Cvc3C" and "Cvm3C".
    */
   public static final String TAG_CARDHOLDERVERIFICATIONCAPABILITIES3C = "Cvc3C";
   public static final String TAG_CARDHOLDERVERIFICATIONMETHOD3C = "Cvm3C";
   
   public static final String TAG_TRANSINITIATOR = "TransInitiator";
   public static final String TAG_COFINDICATOR = "COFIndicator";
   public static final String TAG_MITTYPE = "MITType";
   
   public static final String TAG_SCATRANSREF = "SCATransRef";
   public static final String TAG_AGREEMENTREF = "AgreementRef";
   
   public static final String TAG_TDSVERSION = "TdsVersion";
   public static final String TAG_TDSDSTRANSID = "TdsDSTransID";

   public static final String TAG_BANKAUTHORIZATIONID = "BankAuthorizationId";
   public static final String TAG_TERMIMEI = "TermIMEI";
   
   public static final String TAG_REBOOTREASON = "RebootReason";
   public static final String TAG_REBOOTDATE = "RebootDate";
   public static final String TAG_RESTARTREASON = "RestartReason";
   public static final String TAG_RESTARTDATE = "RestartDate";	
   
   public static final String TAG_DCCREASONIND = "DCCReasonInd";
   
   public static final String TAG_ACQUIRERREPLYCODE = "AcquirerReplyCode";
   
   public static final String TAG_SCAEXEMPTIONIND = "SCAExemptionInd";
   
   public static final String TAG_ATTENDANTIDPASSWORD = "AttendantIdPassword";
	
   public static final String TAG_CARDINPUTATTEMPT = "CardInputAttempt";
	
   ////////////////////////////////////////////////////////////////////////////////
   // Public API

   public abstract Map<String, String> getOptions();
   /**
    * The only outcome reported is a boolean. A caller learns whether the options passed, but not
    * which option failed.
    */
   public abstract boolean validateOptions();

   /**
    * This is an option key like the TAG_ constants above, despite being declared after the API
    * methods. "Report" is separate from "ReportItem" and "RetrieveReport".
    */
   public static final String TAG_REPORT = "Report";   
}
