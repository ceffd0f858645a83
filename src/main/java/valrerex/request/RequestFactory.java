package valrerex.request;

import valrerex.INativeObject;

import java.util.List;
import java.util.Map;

/**
 * Every member is static, and most are native, so an instance of this class carries no state of
 * its own.
 */
public class RequestFactory extends INativeObject{

   /**
    * "requestType" starts with a lower-case letter, so it cannot equal any of the capitalised TAG_
    * keys in IRequest.
    */
   public static String KEY_REQUEST = "requestType";
  /**
   * The native methods below return and accept these constants. Renaming or reordering them can
   * break how native code maps them.
   */
  public enum RequestType
  {
      PRE_AUTH_REQUEST, ///< Card pre-authorization
      PRE_AUTH_REVERSAL_REQUEST, ///< Card pre-auth reversal
      TOP_UP_REQUEST, ///< Pre-paid card top up
      TOP_UP_REVERSAL_REQUEST, ///< Pre-paid card top up reversal (return specified amount from specified card owned by issuing company)
      CARD_CHECK_REMOVE_REQUEST, ///< Pre-paid card check and remove
      CARD_CHECK_REQUEST, ///< Just checking card balance (without removal)
      CARD_CHECK_VALIDATE_REQUEST, ///< If the card still resides in card reader
      ACTIVATE_REQUEST, ///< Activating Eft
      DEACTIVATE_REQUEST,
      INITIALIZE_REQUEST, ///< Initialization of specified terminal
      LANGUAGE_REQUEST, ///< Specify terminal's default language
      PRINTER_AVAILABLE_REQUEST, ///< Signs that custom printer is Eft terminal's printer for current instance
      PRINTER_NOT_AVAILABLE_REQUEST, ///< Signs that custom printer should not be used (using integration switching)
      SLEEP_REQUEST, ///< Request service's / Eft terminal's device to switch to sleep mode for perfromance improving
      COMPLETION_REQUEST, ///< Completing pre-auth transaction (submitting partial or complete bill amount)
      COMPLETION_REVERSAL_REQUEST, ///< Full bill amount return for cancelled pre-auth
      REFUND_REQUEST, ///< Return specified amount from specified card
      REFUND_REVERSAL_REQUEST, ///< Cancel previous refund transaction
      SALE_REQUEST, ///< Payment main request, from card check to items selling with change return if required
      SALE_REVERSAL_REQUEST, ///< Cancel previous sale transaction
      SHIFT_CLOSE_OPEN_REQUEST, ///< Sequence of sequential close report and open shift
      SHIFT_CLOSE_REQUEST, ///< Make shift close report on Eft terminal (for the specified shift number)
      SHIFT_OPEN_REQUEST, ///< Open shift on Eft terminal
      INFO_REQUEST, ///< Get all available information about all used Eft terminals and host
      CANCEL_REQUEST, ///< Cancel currently active operation on Eft terminal (if possible)
      CHECK_STATUS_REQUEST, ///< Check terminal's readyness to show some message for user
  }


    /**
     * Takes options in the same String-to-String form that IRequest.getOptions() returns.
     */
    public static native IRequest getRequest(Map<String, String> options);
    public static native List<String> getRequestGroupList();
    public static native List<String> getRequestListForGroup(String requestGroup);
    public static native List<String> getOptionsForRequest(String requestName);
    /**
     * There are two ways to resolve a type: from a full option map, or from a single request name
     * string.
     */
    public static native RequestType getRequestType(Map<String, String> options);
    public static native RequestType getRequestType(String requestName);
    public static native String getRequestName(RequestType request);
    
    /**
     * Nothing is released here, because this class holds no per-instance state.
     */
    @Override
    public void dispose()
    {
    }

}
