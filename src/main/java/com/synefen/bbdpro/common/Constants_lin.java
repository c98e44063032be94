/*
 * Resolves three settings once, when the class first initializes, and derives every endpoint
 * constant from the first of them. Static initializers run top to bottom, so the loading block
 * fills SETTINGS before BASE_URL is read. From then on every endpoint string is fixed, and later
 * changes to the file or to system properties do not reach these fields in the same process.
 */
package com.synefen.bbdpro.common;

import java.io.InputStream;
import java.util.Properties;

/**
 * The backend's endpoint URLs. Each one is the base URL from the setting server.properties (or the
 * system property bbdpro.base_url) followed by the endpoint's name.
 */
public class Constants_lin {
    /**
     * Public and mutable. Entries changed later are seen by later setting calls, but not by the
     * URL fields, which were built at class initialization.
     */
    public static final Properties SETTINGS = new Properties();

    static {
        // The file is looked up at the classpath root through this class's loader, and
        // try-with-resources closes the stream whether or not loading succeeds.
        try (InputStream in = Constants_lin.class.getClassLoader().getResourceAsStream("server.properties")) {
            // A missing file gives a null stream and is skipped silently, leaving SETTINGS empty.
            if (in != null) {
                SETTINGS.load(in);
            }
        } catch (Exception e) {
            // A read failure is only printed and does not stop class initialization.
            e.printStackTrace();
        }
    }

    /**
     * Lookup order is the system property bbdpro.<name>, then the file's <name>, then an empty
     * string.
     */
    public static String setting(String name) {
        return System.getProperty("bbdpro." + name, SETTINGS.getProperty(name, ""));
    }

    /**
     * This is not a compile-time constant, because it comes from a method call, and so neither are
     * the fields built from it. Other classes therefore read them at run time instead of inlining
     * them, and a system property set before this class first loads is honored.
     */
    public static final String BASE_URL = setting("base_url");
    /**
     * Taken whole from its own setting and not prefixed with BASE_URL, as is the next field.
     */
    public static final String url_h5_api = setting("h5_url");
    public static final String url_shareApp = setting("share_url");

    /**
     * No separator is inserted between base and name, so a base ending in api would give
     * apiAccountInfo here.
     */
    public static final String AccountInfo = BASE_URL + "AccountInfo";
    public static final String AddCerPer = BASE_URL + "AddCerPer";
    public static final String Addfeedback = BASE_URL + "Addfeedback";
    public static final String Altercertificate = BASE_URL + "Altercertificate";
    public static final String AttendanceList = BASE_URL + "AttendanceList";
    public static final String BatchSetRead = BASE_URL + "BatchSetRead";
    public static final String CerinfoAll = BASE_URL + "CerinfoAll";
    public static final String ChangePS = BASE_URL + "ChangePS";
    public static final String Changemobile = BASE_URL + "Changemobile";
    /**
     * If no base_url is found anywhere, this and every other endpoint field reduces to its bare
     * path name, such as CheckPer.
     */
    public static final String CheckPer = BASE_URL + "CheckPer";
    public static final String CheckSignouttask = BASE_URL + "CheckSignouttask";
    public static final String CheckTaskSignout = BASE_URL + "CheckTaskSignout";
    /**
     * CheckTasking and CheckTasking2 are separate paths, because the trailing digit belongs to the
     * name, as with GetTimelength2 and checkshiftRuleId2.
     */
    public static final String CheckTasking = BASE_URL + "CheckTasking";
    public static final String CheckTasking2 = BASE_URL + "CheckTasking2";
    public static final String CompanyBanner = BASE_URL + "CompanyBanner";
    public static final String CompanyData = BASE_URL + "CompanyData";
    public static final String DeleteCertificate = BASE_URL + "DeleteCertificate";
    public static final String Dictionary = BASE_URL + "Dictionary";
    public static final String FaceAuth = BASE_URL + "FaceAuth";
    public static final String FaceCollect = BASE_URL + "FaceCollect";
    public static final String FeedbackList = BASE_URL + "FeedbackList";
    public static final String GetAD = BASE_URL + "GetAD";
    public static final String GetApproveGroup = BASE_URL + "GetApproveGroup";
    /**
     * The six GetApproveDetails fields differ only by their numeric suffix, and GetComment,
     * SubmitComments and SubmitapprovalAction repeat the same six suffixes.
     */
    public static final String GetApproveDetails11 = BASE_URL + "GetApproveDetails11";
    public static final String GetApproveDetails14 = BASE_URL + "GetApproveDetails14";
    public static final String GetApproveDetails15 = BASE_URL + "GetApproveDetails15";
    public static final String GetApproveDetails51 = BASE_URL + "GetApproveDetails51";
    public static final String GetApproveDetails52 = BASE_URL + "GetApproveDetails52";
    public static final String GetApproveDetails53 = BASE_URL + "GetApproveDetails53";
    public static final String GetAuthResults = BASE_URL + "GetAuthResults";
    public static final String GetCertificate = BASE_URL + "GetCertificate";
    /**
     * Same six suffixes as GetApproveDetails, in the same order.
     */
    public static final String GetComment11 = BASE_URL + "GetComment11";
    public static final String GetComment14 = BASE_URL + "GetComment14";
    public static final String GetComment15 = BASE_URL + "GetComment15";
    public static final String GetComment51 = BASE_URL + "GetComment51";
    public static final String GetComment52 = BASE_URL + "GetComment52";
    public static final String GetComment53 = BASE_URL + "GetComment53";
    public static final String GetConfigPerAppMenuList = BASE_URL + "GetConfigPerAppMenuList";
    public static final String GetHuaWeiAccesstoken = BASE_URL + "GetHuaWeiAccesstoken";
    public static final String GetHuaWeiMakeAnAppointment = BASE_URL + "GetHuaWeiMakeAnAppointment";
    public static final String GetHuaWeiManageResource = BASE_URL + "GetHuaWeiManageResource";
    public static final String GetHuaWeiPersonList = BASE_URL + "GetHuaWeiPersonList";
    public static final String GetHuaWeiUserDetail = BASE_URL + "GetHuaWeiUserDetail";
    public static final String GetPerAuthApprove = BASE_URL + "GetPerAuthApprove";
    /**
     * The V2 is part of the path string, copied from the field name like the rest.
     */
    public static final String GetPerBaseInfoV2 = BASE_URL + "GetPerBaseInfoV2";
    public static final String GetPerTaskList = BASE_URL + "GetPerTaskList";
    public static final String GetRoundsinfo = BASE_URL + "GetRoundsinfo";
    public static final String GetSeachList = BASE_URL + "GetSeachList";
    public static final String GetSpecialList = BASE_URL + "GetSpecialList";
    public static final String GetSubTaskData = BASE_URL + "GetSubTaskData";
    public static final String GetTaskLoad = BASE_URL + "GetTaskLoad";
    public static final String GetTimelength = BASE_URL + "GetTimelength";
    public static final String GetTimelength2 = BASE_URL + "GetTimelength2";
    public static final String GetVidoList = BASE_URL + "GetVidoList";
    public static final String GetVidoTimeCache = BASE_URL + "GetVidoTimeCache";
    public static final String GetVidoURL = BASE_URL + "GetVidoURL";
    public static final String GetYZM = BASE_URL + "GetYZM";
    public static final String GetapproveList = BASE_URL + "GetapproveList";
    public static final String GetapproveType = BASE_URL + "GetapproveType";
    public static final String Getdepartment = BASE_URL + "Getdepartment";
    public static final String GetinstitutionType = BASE_URL + "GetinstitutionType";
    public static final String Getleavetype = BASE_URL + "Getleavetype";
    public static final String GetperIndustryInfoList = BASE_URL + "GetperIndustryInfoList";
    public static final String GetperType = BASE_URL + "GetperType";
    public static final String GetshiftName = BASE_URL + "GetshiftName";
    public static final String GetteacherCheck = BASE_URL + "GetteacherCheck";
    public static final String LoginStatus = BASE_URL + "LoginStatus";
    public static final String MessageDetails = BASE_URL + "MessageDetails";
    public static final String MessageList = BASE_URL + "MessageList";
    public static final String ModifyUser = BASE_URL + "ModifyUser";
    public static final String OtherTaskDetailsList = BASE_URL + "OtherTaskDetailsList";
    public static final String PostCitList = BASE_URL + "PostCitList";
    public static final String PwLogin = BASE_URL + "PwLogin";
    public static final String QueryCertificatedetails = BASE_URL + "QueryCertificatedetails";
    public static final String QueryCityCode = BASE_URL + "QueryCityCode";
    public static final String QuerySpecialCerPer = BASE_URL + "QuerySpecialCerPer";
    public static final String RegenerateQrCodeUrl = BASE_URL + "RegenerateQrCodeUrl";
    public static final String SaveAttendance_card = BASE_URL + "SaveAttendance_card";
    public static final String SaveAttendance_leave = BASE_URL + "SaveAttendance_leave";
    public static final String SaveAttendance_workovertime = BASE_URL + "SaveAttendance_workovertime";
    public static final String SaveAuthApprove = BASE_URL + "SaveAuthApprove";
    /**
     * SaveTaks_card, SaveTaks_leave and SaveTaks_shift form one group, distinct from SaveTaskLoad,
     * and their paths keep the underscore.
     */
    public static final String SaveTaks_card = BASE_URL + "SaveTaks_card";
    public static final String SaveTaks_leave = BASE_URL + "SaveTaks_leave";
    public static final String SaveTaks_shift = BASE_URL + "SaveTaks_shift";
    public static final String SaveTaskLoad = BASE_URL + "SaveTaskLoad";
    public static final String SelectSectionCollect = BASE_URL + "SelectSectionCollect";
    public static final String SetRead = BASE_URL + "SetRead";
    /**
     * Signintask and Signouttask are different paths from TaskSignintask and TaskSignouttask
     * further down, and from CheckSignouttask and CheckTaskSignout above.
     */
    public static final String Signintask = BASE_URL + "Signintask";
    public static final String Signouttask = BASE_URL + "Signouttask";
    public static final String SubmitAuth = BASE_URL + "SubmitAuth";
    /**
     * Third family on the six shared suffixes. Because each field is written out separately,
     * adding a suffix to one family leaves the others untouched.
     */
    public static final String SubmitComments11 = BASE_URL + "SubmitComments11";
    public static final String SubmitComments14 = BASE_URL + "SubmitComments14";
    public static final String SubmitComments15 = BASE_URL + "SubmitComments15";
    public static final String SubmitComments51 = BASE_URL + "SubmitComments51";
    public static final String SubmitComments52 = BASE_URL + "SubmitComments52";
    public static final String SubmitComments53 = BASE_URL + "SubmitComments53";
    public static final String SubmitapprovalAction11 = BASE_URL + "SubmitapprovalAction11";
    public static final String SubmitapprovalAction14 = BASE_URL + "SubmitapprovalAction14";
    public static final String SubmitapprovalAction15 = BASE_URL + "SubmitapprovalAction15";
    public static final String SubmitapprovalAction51 = BASE_URL + "SubmitapprovalAction51";
    public static final String SubmitapprovalAction52 = BASE_URL + "SubmitapprovalAction52";
    public static final String SubmitapprovalAction53 = BASE_URL + "SubmitapprovalAction53";
    public static final String Submitundoapply = BASE_URL + "Submitundoapply";
    public static final String TaskDetailsList = BASE_URL + "TaskDetailsList";
    public static final String TaskList = BASE_URL + "TaskList";
    public static final String TaskSignintask = BASE_URL + "TaskSignintask";
    public static final String TaskSignouttask = BASE_URL + "TaskSignouttask";
    public static final String UpdateAuthApprove = BASE_URL + "UpdateAuthApprove";
    public static final String UpdateOneSize = BASE_URL + "UpdateOneSize";
    /**
     * UploadFile, UploadFileOneSize and UpdateOneSize are three distinct paths with overlapping
     * names.
     */
    public static final String UploadFile = BASE_URL + "UploadFile";
    public static final String UploadFileOneSize = BASE_URL + "UploadFileOneSize";
    public static final String UserInfo = BASE_URL + "UserInfo";
    public static final String VideoComplete = BASE_URL + "VideoComplete";
    /**
     * From here the names start with a lower-case letter, and the path keeps that case exactly,
     * for example alterUserinfo rather than AlterUserinfo.
     */
    public static final String alterUserinfo = BASE_URL + "alterUserinfo";
    public static final String checkexists = BASE_URL + "checkexists";
    public static final String checkopenLocation = BASE_URL + "checkopenLocation";
    public static final String checkshiftRuleId = BASE_URL + "checkshiftRuleId";
    public static final String checkshiftRuleId2 = BASE_URL + "checkshiftRuleId2";
    public static final String getFaceThanForBaidu = BASE_URL + "getFaceThanForBaidu";
    public static final String sendHuaweiMeetSms = BASE_URL + "sendHuaweiMeetSms";
    /**
     * A new endpoint follows the same pattern, BASE_URL plus its name, and is resolved with the
     * rest at class initialization.
     */
    public static final String updateLocation = BASE_URL + "updateLocation";
}
