/*
 * Declares the native entry points a Java caller uses to drive a native utility library: creating
 * and deleting a CommonUtil instance, initializing it, proxy lookup and network-change handling,
 * event and track reporting, and field getters and setters for the parameter structs those calls
 * take. Every method is static and native, so the class holds no state of its own. Each native
 * object is named by a long handle, and most calls also take the matching Java object beside it.
 * Parameter structs are made with a new_ call and filled through their _set methods before their
 * handles go into the CommonUtil_ calls, and callback types receive results as ProxyInfo handles.
 */
package commonutil;

/**
 * Nothing here loads a library, so one exporting these symbols must already be loaded (for example
 * via System.loadLibrary) before the first call, or the JVM throws UnsatisfiedLinkError. Under
 * standard JNI naming each method binds to a symbol built from the package, this class name and
 * the method name, with each underscore escaped as _1, so renaming any of them breaks the link.
 */
public class commonsdkJNI {
  /**
   * Returns the long handle for a new native CommonUtil; that value is the first argument of every
   * instance-style call below and the argument to delete_CommonUtil.
   */
  public final static native long new_CommonUtil();
  /**
   * Takes only the handle, not the Java object, so it can run after the Java wrapper is gone; the
   * handle must not be passed to other calls afterwards.
   */
  public final static native void delete_CommonUtil(long jarg1);
  /**
   * Takes three handle/object pairs: the instance, an HwmUtilInitParam whose log path, database
   * path, log level, log size and file count are set through its accessors further down, and a
   * GlobalCallback. The int result is a status code; COMMONUTIL_E_SUCCESS_get reads the success
   * value to compare against.
   */
  public final static native int CommonUtil_InitCommonUtil(long jarg1, CommonUtil jarg1_, long jarg2, HwmUtilInitParam jarg2_, long jarg3, GlobalCallback jarg3_);
  /**
   * Returns void, and Java strings are immutable, so from the Java side the String and long are
   * inputs only; no result reaches the caller through this signature.
   */
  public final static native void CommonUtil_GetDeviceGuid(long jarg1, CommonUtil jarg1_, String jarg2, long jarg3);
  /**
   * Takes no CommonUtil handle, so it runs without any particular instance; the callback pair is
   * of the same type passed to CommonUtil_GetProxy.
   */
  public final static native void CommonUtil_NetworkChange(String jarg1, int jarg2, long jarg3, GetProxyCompletedCallback jarg3_);
  /**
   * Also instance-free; the only argument is the callback pair, whose onResult entry below takes a
   * ProxyInfo handle, while the int is a status code.
   */
  public final static native int CommonUtil_GetProxy(long jarg1, GetProxyCompletedCallback jarg1_);
  /**
   * Takes an HwmUtilPublicParam, the struct holding device, system, app, language and tenant
   * strings, so that struct is filled before this call.
   */
  public final static native int CommonUtil_UTConfigPublicParam(long jarg1, CommonUtil jarg1_, long jarg2, HwmUtilPublicParam jarg2_);
  /**
   * Start and finish calls share a String and an int argument pair; the finish call adds an
   * HwmUtilSpecialParam holding the event id and its argument strings.
   */
  public final static native int CommonUtil_UTStartEvent(long jarg1, CommonUtil jarg1_, String jarg2, int jarg3);
  public final static native int CommonUtil_UTFinishEvent(long jarg1, CommonUtil jarg1_, String jarg2, int jarg3, long jarg4, HwmUtilSpecialParam jarg4_);
  /**
   * User and media track calls share one signature: the instance plus an HwmUtilSpecialParam,
   * returning a status code.
   */
  public final static native int CommonUtil_UTAddUserTrack(long jarg1, CommonUtil jarg1_, long jarg2, HwmUtilSpecialParam jarg2_);
  public final static native int CommonUtil_UTAddMediaTrack(long jarg1, CommonUtil jarg1_, long jarg2, HwmUtilSpecialParam jarg2_);
  /**
   * Takes only the instance handle; everything it acts on must already be held on the native side
   * from earlier calls.
   */
  public final static native int CommonUtil_UTUploadData(long jarg1, CommonUtil jarg1_);
  /**
   * Despite the CommonUtil_ prefix, the first pair is an HwmUtilProxyInfo, not a CommonUtil
   * instance, followed by a String and an int.
   */
  public final static native int CommonUtil_SetUserInfo(long jarg1, HwmUtilProxyInfo jarg1_, String jarg2, int jarg3);
  /**
   * The log path also appears as a field of HwmUtilInitParam; MAX_LOGPATH_LEN_get at the end reads
   * a length limit named for it, which Java never checks.
   */
  public final static native int CommonUtil_SetLogPath(long jarg1, CommonUtil jarg1_, String jarg2);
  /**
   * Takes no arguments and returns a long, so callers receive a handle without supplying an
   * instance; it is the same kind of value the other CommonUtil_ calls take first.
   */
  public final static native long CommonUtil_getInst();
  /**
   * ProxyInfo exposes its password through setProxyPassword and getProxyPassword method calls,
   * while server, port and account use plain m_ field _set and _get pairs.
   */
  public final static native void ProxyInfo_clear(long jarg1, ProxyInfo jarg1_);
  public final static native void ProxyInfo_setProxyPassword(long jarg1, ProxyInfo jarg1_, String jarg2);
  public final static native String ProxyInfo_getProxyPassword(long jarg1, ProxyInfo jarg1_);
  public final static native void ProxyInfo_m_strProxyServer_set(long jarg1, ProxyInfo jarg1_, String jarg2);
  public final static native String ProxyInfo_m_strProxyServer_get(long jarg1, ProxyInfo jarg1_);
  public final static native void ProxyInfo_m_iProxyPort_set(long jarg1, ProxyInfo jarg1_, int jarg2);
  public final static native int ProxyInfo_m_iProxyPort_get(long jarg1, ProxyInfo jarg1_);
  public final static native void ProxyInfo_m_strProxyAccount_set(long jarg1, ProxyInfo jarg1_, String jarg2);
  public final static native String ProxyInfo_m_strProxyAccount_get(long jarg1, ProxyInfo jarg1_);
  /**
   * Handles from new_ProxyInfo are the ones passed to the ProxyInfo accessors above and released
   * with delete_ProxyInfo.
   */
  public final static native long new_ProxyInfo();
  public final static native void delete_ProxyInfo(long jarg1);
  /**
   * Both callback types hand a result over as a ProxyInfo handle and object pair, so the receiver
   * reads it through the ProxyInfo accessors above.
   */
  public final static native void GlobalCallback_onUsingProxyChange(long jarg1, GlobalCallback jarg1_, long jarg2, ProxyInfo jarg2_);
  /**
   * Each callback type has its own delete_ entry taking only a handle, matching the pattern of the
   * struct types.
   */
  public final static native void delete_GlobalCallback(long jarg1);
  public final static native void GetProxyCompletedCallback_onResult(long jarg1, GetProxyCompletedCallback jarg1_, long jarg2, ProxyInfo jarg2_);
  public final static native void delete_GetProxyCompletedCallback(long jarg1);
  /**
   * HwmUtilProxyInfo carries the same four values as ProxyInfo, but all four, password included,
   * are plain field get and set pairs with one no-argument constructor.
   */
  public final static native String HwmUtilProxyInfo_proxyServer_get(long jarg1, HwmUtilProxyInfo jarg1_);
  public final static native void HwmUtilProxyInfo_proxyServer_set(long jarg1, HwmUtilProxyInfo jarg1_, String jarg2);
  public final static native int HwmUtilProxyInfo_proxyPort_get(long jarg1, HwmUtilProxyInfo jarg1_);
  public final static native void HwmUtilProxyInfo_proxyPort_set(long jarg1, HwmUtilProxyInfo jarg1_, int jarg2);
  public final static native String HwmUtilProxyInfo_proxyAccount_get(long jarg1, HwmUtilProxyInfo jarg1_);
  public final static native void HwmUtilProxyInfo_proxyAccount_set(long jarg1, HwmUtilProxyInfo jarg1_, String jarg2);
  public final static native String HwmUtilProxyInfo_proxyPwd_get(long jarg1, HwmUtilProxyInfo jarg1_);
  public final static native void HwmUtilProxyInfo_proxyPwd_set(long jarg1, HwmUtilProxyInfo jarg1_, String jarg2);
  public final static native long new_HwmUtilProxyInfo();
  public final static native void delete_HwmUtilProxyInfo(long jarg1);
  /**
   * HwmUtilCustomParam and UTCustomParam share three int fields named uploadCount, uploadSwitch
   * and timeInterval; only UTCustomParam offers constructors that take values.
   */
  public final static native int HwmUtilCustomParam_uploadCount_get(long jarg1, HwmUtilCustomParam jarg1_);
  public final static native void HwmUtilCustomParam_uploadCount_set(long jarg1, HwmUtilCustomParam jarg1_, int jarg2);
  public final static native int HwmUtilCustomParam_uploadSwitch_get(long jarg1, HwmUtilCustomParam jarg1_);
  public final static native void HwmUtilCustomParam_uploadSwitch_set(long jarg1, HwmUtilCustomParam jarg1_, int jarg2);
  public final static native int HwmUtilCustomParam_timeInterval_get(long jarg1, HwmUtilCustomParam jarg1_);
  public final static native void HwmUtilCustomParam_timeInterval_set(long jarg1, HwmUtilCustomParam jarg1_, int jarg2);
  public final static native long new_HwmUtilCustomParam();
  public final static native void delete_HwmUtilCustomParam(long jarg1);
  public final static native void UTCustomParam_timeInterval_set(long jarg1, UTCustomParam jarg1_, int jarg2);
  public final static native int UTCustomParam_timeInterval_get(long jarg1, UTCustomParam jarg1_);
  public final static native void UTCustomParam_uploadCount_set(long jarg1, UTCustomParam jarg1_, int jarg2);
  public final static native int UTCustomParam_uploadCount_get(long jarg1, UTCustomParam jarg1_);
  public final static native void UTCustomParam_uploadSwitch_set(long jarg1, UTCustomParam jarg1_, int jarg2);
  public final static native int UTCustomParam_uploadSwitch_get(long jarg1, UTCustomParam jarg1_);
  /**
   * The __SWIG_ suffixes give each constructor variant its own JNI symbol, which avoids the
   * signature-encoded names JNI needs for overloaded natives.
   */
  public final static native long new_UTCustomParam__SWIG_0();
  /**
   * Takes one int; which of the three fields it fills is decided in native code, not here.
   */
  public final static native long new_UTCustomParam__SWIG_1(int jarg1);
  /**
   * Takes three ints, the same count as the three int fields, so all can be supplied at
   * construction.
   */
  public final static native long new_UTCustomParam__SWIG_2(int jarg1, int jarg2, int jarg3);
  public final static native void delete_UTCustomParam(long jarg1);
  /**
   * UTContextPublicParam holds thirteen string fields, from brand through language, each with a
   * _set and _get pair.
   */
  public final static native void UTContextPublicParam_brand_set(long jarg1, UTContextPublicParam jarg1_, String jarg2);
  public final static native String UTContextPublicParam_brand_get(long jarg1, UTContextPublicParam jarg1_);
  public final static native void UTContextPublicParam_carrier_set(long jarg1, UTContextPublicParam jarg1_, String jarg2);
  public final static native String UTContextPublicParam_carrier_get(long jarg1, UTContextPublicParam jarg1_);
  public final static native void UTContextPublicParam_cpu_set(long jarg1, UTContextPublicParam jarg1_, String jarg2);
  public final static native String UTContextPublicParam_cpu_get(long jarg1, UTContextPublicParam jarg1_);
  public final static native void UTContextPublicParam_deviceId_set(long jarg1, UTContextPublicParam jarg1_, String jarg2);
  public final static native String UTContextPublicParam_deviceId_get(long jarg1, UTContextPublicParam jarg1_);
  public final static native void UTContextPublicParam_deviceModel_set(long jarg1, UTContextPublicParam jarg1_, String jarg2);
  public final static native String UTContextPublicParam_deviceModel_get(long jarg1, UTContextPublicParam jarg1_);
  public final static native void UTContextPublicParam_access_set(long jarg1, UTContextPublicParam jarg1_, String jarg2);
  public final static native String UTContextPublicParam_access_get(long jarg1, UTContextPublicParam jarg1_);
  public final static native void UTContextPublicParam_accessSubtype_set(long jarg1, UTContextPublicParam jarg1_, String jarg2);
  public final static native String UTContextPublicParam_accessSubtype_get(long jarg1, UTContextPublicParam jarg1_);
  public final static native void UTContextPublicParam_osName_set(long jarg1, UTContextPublicParam jarg1_, String jarg2);
  public final static native String UTContextPublicParam_osName_get(long jarg1, UTContextPublicParam jarg1_);
  public final static native void UTContextPublicParam_osVersion_set(long jarg1, UTContextPublicParam jarg1_, String jarg2);
  public final static native String UTContextPublicParam_osVersion_get(long jarg1, UTContextPublicParam jarg1_);
  public final static native void UTContextPublicParam_version_set(long jarg1, UTContextPublicParam jarg1_, String jarg2);
  public final static native String UTContextPublicParam_version_get(long jarg1, UTContextPublicParam jarg1_);
  public final static native void UTContextPublicParam_appId_set(long jarg1, UTContextPublicParam jarg1_, String jarg2);
  public final static native String UTContextPublicParam_appId_get(long jarg1, UTContextPublicParam jarg1_);
  public final static native void UTContextPublicParam_resolution_set(long jarg1, UTContextPublicParam jarg1_, String jarg2);
  public final static native String UTContextPublicParam_resolution_get(long jarg1, UTContextPublicParam jarg1_);
  public final static native void UTContextPublicParam_language_set(long jarg1, UTContextPublicParam jarg1_, String jarg2);
  public final static native String UTContextPublicParam_language_get(long jarg1, UTContextPublicParam jarg1_);
  /**
   * The no-argument variant leaves all fields to the _set calls above; the second variant takes
   * them at once.
   */
  public final static native long new_UTContextPublicParam__SWIG_0();
  /**
   * Takes thirteen strings, the same count as the thirteen string fields above; the argument order
   * must match what the native constructor expects, since Java does no check.
   */
  public final static native long new_UTContextPublicParam__SWIG_1(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5, String jarg6, String jarg7, String jarg8, String jarg9, String jarg10, String jarg11, String jarg12, String jarg13);
  public final static native void delete_UTContextPublicParam(long jarg1);
  /**
   * UTContextSpecialParam has five string fields: eventId, args and arg1 to arg3.
   */
  public final static native void UTContextSpecialParam_eventId_set(long jarg1, UTContextSpecialParam jarg1_, String jarg2);
  public final static native String UTContextSpecialParam_eventId_get(long jarg1, UTContextSpecialParam jarg1_);
  public final static native void UTContextSpecialParam_args_set(long jarg1, UTContextSpecialParam jarg1_, String jarg2);
  public final static native String UTContextSpecialParam_args_get(long jarg1, UTContextSpecialParam jarg1_);
  public final static native void UTContextSpecialParam_arg1_set(long jarg1, UTContextSpecialParam jarg1_, String jarg2);
  public final static native String UTContextSpecialParam_arg1_get(long jarg1, UTContextSpecialParam jarg1_);
  public final static native void UTContextSpecialParam_arg2_set(long jarg1, UTContextSpecialParam jarg1_, String jarg2);
  public final static native String UTContextSpecialParam_arg2_get(long jarg1, UTContextSpecialParam jarg1_);
  public final static native void UTContextSpecialParam_arg3_set(long jarg1, UTContextSpecialParam jarg1_, String jarg2);
  public final static native String UTContextSpecialParam_arg3_get(long jarg1, UTContextSpecialParam jarg1_);
  public final static native long new_UTContextSpecialParam__SWIG_0();
  /**
   * Its full constructor takes five strings, one per field in count.
   */
  public final static native long new_UTContextSpecialParam__SWIG_1(String jarg1, String jarg2, String jarg3, String jarg4, String jarg5);
  public final static native void delete_UTContextSpecialParam(long jarg1);
  /**
   * UTWeLinkContextPublicParam has a single string field, tenantId, which its one-string
   * constructor can fill directly.
   */
  public final static native void UTWeLinkContextPublicParam_tenantId_set(long jarg1, UTWeLinkContextPublicParam jarg1_, String jarg2);
  public final static native String UTWeLinkContextPublicParam_tenantId_get(long jarg1, UTWeLinkContextPublicParam jarg1_);
  public final static native long new_UTWeLinkContextPublicParam__SWIG_0();
  public final static native long new_UTWeLinkContextPublicParam__SWIG_1(String jarg1);
  public final static native void delete_UTWeLinkContextPublicParam(long jarg1);
  /**
   * ConfigData is a key and value pair of strings, settable field by field or through the
   * two-string constructor.
   */
  public final static native void ConfigData_m_strKey_set(long jarg1, ConfigData jarg1_, String jarg2);
  public final static native String ConfigData_m_strKey_get(long jarg1, ConfigData jarg1_);
  public final static native void ConfigData_m_strValue_set(long jarg1, ConfigData jarg1_, String jarg2);
  public final static native String ConfigData_m_strValue_get(long jarg1, ConfigData jarg1_);
  public final static native long new_ConfigData__SWIG_0();
  public final static native long new_ConfigData__SWIG_1(String jarg1, String jarg2);
  public final static native void delete_ConfigData(long jarg1);
  /**
   * HwmUtilSpecialParam repeats the five string fields of UTContextSpecialParam but has only a
   * no-argument constructor; it is the struct taken by the finish-event and add-track calls.
   */
  public final static native void HwmUtilSpecialParam_eventId_set(long jarg1, HwmUtilSpecialParam jarg1_, String jarg2);
  public final static native String HwmUtilSpecialParam_eventId_get(long jarg1, HwmUtilSpecialParam jarg1_);
  public final static native void HwmUtilSpecialParam_args_set(long jarg1, HwmUtilSpecialParam jarg1_, String jarg2);
  public final static native String HwmUtilSpecialParam_args_get(long jarg1, HwmUtilSpecialParam jarg1_);
  public final static native void HwmUtilSpecialParam_arg1_set(long jarg1, HwmUtilSpecialParam jarg1_, String jarg2);
  public final static native String HwmUtilSpecialParam_arg1_get(long jarg1, HwmUtilSpecialParam jarg1_);
  public final static native void HwmUtilSpecialParam_arg2_set(long jarg1, HwmUtilSpecialParam jarg1_, String jarg2);
  public final static native String HwmUtilSpecialParam_arg2_get(long jarg1, HwmUtilSpecialParam jarg1_);
  public final static native void HwmUtilSpecialParam_arg3_set(long jarg1, HwmUtilSpecialParam jarg1_, String jarg2);
  public final static native String HwmUtilSpecialParam_arg3_get(long jarg1, HwmUtilSpecialParam jarg1_);
  public final static native long new_HwmUtilSpecialParam();
  public final static native void delete_HwmUtilSpecialParam(long jarg1);
  /**
   * HwmUtilPublicParam repeats the thirteen string fields of UTContextPublicParam and adds
   * tenantId, making fourteen, all filled through setters since its constructor takes no
   * arguments.
   */
  public final static native void HwmUtilPublicParam_brand_set(long jarg1, HwmUtilPublicParam jarg1_, String jarg2);
  public final static native String HwmUtilPublicParam_brand_get(long jarg1, HwmUtilPublicParam jarg1_);
  public final static native void HwmUtilPublicParam_carrier_set(long jarg1, HwmUtilPublicParam jarg1_, String jarg2);
  public final static native String HwmUtilPublicParam_carrier_get(long jarg1, HwmUtilPublicParam jarg1_);
  public final static native void HwmUtilPublicParam_cpu_set(long jarg1, HwmUtilPublicParam jarg1_, String jarg2);
  public final static native String HwmUtilPublicParam_cpu_get(long jarg1, HwmUtilPublicParam jarg1_);
  public final static native void HwmUtilPublicParam_deviceId_set(long jarg1, HwmUtilPublicParam jarg1_, String jarg2);
  public final static native String HwmUtilPublicParam_deviceId_get(long jarg1, HwmUtilPublicParam jarg1_);
  public final static native void HwmUtilPublicParam_deviceModel_set(long jarg1, HwmUtilPublicParam jarg1_, String jarg2);
  public final static native String HwmUtilPublicParam_deviceModel_get(long jarg1, HwmUtilPublicParam jarg1_);
  public final static native void HwmUtilPublicParam_access_set(long jarg1, HwmUtilPublicParam jarg1_, String jarg2);
  public final static native String HwmUtilPublicParam_access_get(long jarg1, HwmUtilPublicParam jarg1_);
  public final static native void HwmUtilPublicParam_accessSubtype_set(long jarg1, HwmUtilPublicParam jarg1_, String jarg2);
  public final static native String HwmUtilPublicParam_accessSubtype_get(long jarg1, HwmUtilPublicParam jarg1_);
  public final static native void HwmUtilPublicParam_osName_set(long jarg1, HwmUtilPublicParam jarg1_, String jarg2);
  public final static native String HwmUtilPublicParam_osName_get(long jarg1, HwmUtilPublicParam jarg1_);
  public final static native void HwmUtilPublicParam_osVersion_set(long jarg1, HwmUtilPublicParam jarg1_, String jarg2);
  public final static native String HwmUtilPublicParam_osVersion_get(long jarg1, HwmUtilPublicParam jarg1_);
  public final static native void HwmUtilPublicParam_version_set(long jarg1, HwmUtilPublicParam jarg1_, String jarg2);
  public final static native String HwmUtilPublicParam_version_get(long jarg1, HwmUtilPublicParam jarg1_);
  public final static native void HwmUtilPublicParam_appId_set(long jarg1, HwmUtilPublicParam jarg1_, String jarg2);
  public final static native String HwmUtilPublicParam_appId_get(long jarg1, HwmUtilPublicParam jarg1_);
  public final static native void HwmUtilPublicParam_resolution_set(long jarg1, HwmUtilPublicParam jarg1_, String jarg2);
  public final static native String HwmUtilPublicParam_resolution_get(long jarg1, HwmUtilPublicParam jarg1_);
  public final static native void HwmUtilPublicParam_language_set(long jarg1, HwmUtilPublicParam jarg1_, String jarg2);
  public final static native String HwmUtilPublicParam_language_get(long jarg1, HwmUtilPublicParam jarg1_);
  /**
   * tenantId is the only field here not also found in UTContextPublicParam; it matches the single
   * field of UTWeLinkContextPublicParam.
   */
  public final static native void HwmUtilPublicParam_tenantId_set(long jarg1, HwmUtilPublicParam jarg1_, String jarg2);
  public final static native String HwmUtilPublicParam_tenantId_get(long jarg1, HwmUtilPublicParam jarg1_);
  public final static native long new_HwmUtilPublicParam();
  public final static native void delete_HwmUtilPublicParam(long jarg1);
  /**
   * HwmUtilInitParam carries two strings, logPath and dbPath, and three ints, logLevel, logSize
   * and fileCount; it is the struct CommonUtil_InitCommonUtil takes.
   */
  public final static native void HwmUtilInitParam_logPath_set(long jarg1, HwmUtilInitParam jarg1_, String jarg2);
  public final static native String HwmUtilInitParam_logPath_get(long jarg1, HwmUtilInitParam jarg1_);
  public final static native void HwmUtilInitParam_dbPath_set(long jarg1, HwmUtilInitParam jarg1_, String jarg2);
  public final static native String HwmUtilInitParam_dbPath_get(long jarg1, HwmUtilInitParam jarg1_);
  public final static native void HwmUtilInitParam_logLevel_set(long jarg1, HwmUtilInitParam jarg1_, int jarg2);
  public final static native int HwmUtilInitParam_logLevel_get(long jarg1, HwmUtilInitParam jarg1_);
  public final static native void HwmUtilInitParam_logSize_set(long jarg1, HwmUtilInitParam jarg1_, int jarg2);
  public final static native int HwmUtilInitParam_logSize_get(long jarg1, HwmUtilInitParam jarg1_);
  public final static native void HwmUtilInitParam_fileCount_set(long jarg1, HwmUtilInitParam jarg1_, int jarg2);
  public final static native int HwmUtilInitParam_fileCount_get(long jarg1, HwmUtilInitParam jarg1_);
  public final static native long new_HwmUtilInitParam();
  public final static native void delete_HwmUtilInitParam(long jarg1);
  /**
   * This struct has six string fields and one int field, each with a set and get pair and a
   * no-argument constructor.
   */
  public final static native void MAXHUB_ACTIVE_INFOS_header_set(long jarg1, MAXHUB_ACTIVE_INFOS jarg1_, String jarg2);
  public final static native String MAXHUB_ACTIVE_INFOS_header_get(long jarg1, MAXHUB_ACTIVE_INFOS jarg1_);
  public final static native void MAXHUB_ACTIVE_INFOS_date_set(long jarg1, MAXHUB_ACTIVE_INFOS jarg1_, String jarg2);
  public final static native String MAXHUB_ACTIVE_INFOS_date_get(long jarg1, MAXHUB_ACTIVE_INFOS jarg1_);
  public final static native void MAXHUB_ACTIVE_INFOS_macAddress_set(long jarg1, MAXHUB_ACTIVE_INFOS jarg1_, String jarg2);
  public final static native String MAXHUB_ACTIVE_INFOS_macAddress_get(long jarg1, MAXHUB_ACTIVE_INFOS jarg1_);
  /**
   * isMAXHUB is passed as an int, not a boolean, so it is written and read as a number.
   */
  public final static native void MAXHUB_ACTIVE_INFOS_isMAXHUB_set(long jarg1, MAXHUB_ACTIVE_INFOS jarg1_, int jarg2);
  public final static native int MAXHUB_ACTIVE_INFOS_isMAXHUB_get(long jarg1, MAXHUB_ACTIVE_INFOS jarg1_);
  public final static native void MAXHUB_ACTIVE_INFOS_body_set(long jarg1, MAXHUB_ACTIVE_INFOS jarg1_, String jarg2);
  public final static native String MAXHUB_ACTIVE_INFOS_body_get(long jarg1, MAXHUB_ACTIVE_INFOS jarg1_);
  public final static native void MAXHUB_ACTIVE_INFOS_userAccount_set(long jarg1, MAXHUB_ACTIVE_INFOS jarg1_, String jarg2);
  public final static native String MAXHUB_ACTIVE_INFOS_userAccount_get(long jarg1, MAXHUB_ACTIVE_INFOS jarg1_);
  public final static native void MAXHUB_ACTIVE_INFOS_userName_set(long jarg1, MAXHUB_ACTIVE_INFOS jarg1_, String jarg2);
  public final static native String MAXHUB_ACTIVE_INFOS_userName_get(long jarg1, MAXHUB_ACTIVE_INFOS jarg1_);
  public final static native long new_MAXHUB_ACTIVE_INFOS();
  public final static native void delete_MAXHUB_ACTIVE_INFOS(long jarg1);
  /**
   * Each status code is read from native code when the getter is called, not compiled into Java,
   * so Java sees the value the loaded library defines.
   */
  public final static native int COMMONUTIL_E_SUCCESS_get();
  public final static native int COMMONUTIL_E_ERR_BEGIN_get();
  public final static native int COMMONUTIL_PING_RESULT_NOT_RETURN_get();
  public final static native int COMMONUTIL_SQLITE_E_PARAM_ERROR_get();
  public final static native int COMMONUTIL_E_LOG_ERROR_get();
  /**
   * These limits are read from native code too; the setters in this class are native with no Java
   * body, so any length check on strings happens on the native side.
   */
  public final static native int MAX_PROXY_SERVER_LEN_get();
  public final static native int MAX_PROXY_ACCOUNT_LEN_get();
  public final static native int MAX_PROXY_PWD_LEN_get();
  public final static native int MAX_TENANT_ID_LEN_get();
  public final static native int MAX_EVENT_ID_LEN_get();
  public final static native int MAX_ARG1_LEN_get();
  public final static native int MAX_ARG2_LEN_get();
  public final static native int MAX_ARG3_LEN_get();
  public final static native int MAX_ARG_LEN_get();
  public final static native int MAX_BRAND_LEN_get();
  public final static native int MAX_CARRIER_NAME_LEN_get();
  public final static native int MAX_CPU_INFO_LEN_get();
  public final static native int MAX_DEVICE_ID_LEN_get();
  public final static native int MAX_DEVICE_MODEL_LEN_get();
  public final static native int MAX_ACCESS_INFO_LEN_get();
  public final static native int MAX_ACCESS_SUB_TYPE_LEN_get();
  public final static native int MAX_OPERATE_SYSTEM_NAME_LEN_get();
  public final static native int MAX_OPERATE_SYSTEM_VERSION_LEN_get();
  public final static native int MAX_VERSION_LEN_get();
  public final static native int MAX_APP_ID_LEN_get();
  public final static native int MAX_RESOLUTION_LEN_get();
  public final static native int MAX_LANGUAGE_LEN_get();
  /**
   * The last limit is named for the log path passed to CommonUtil_SetLogPath and stored in
   * HwmUtilInitParam.
   */
  public final static native int MAX_LOGPATH_LEN_get();
}
