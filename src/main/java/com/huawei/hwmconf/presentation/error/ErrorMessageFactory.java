/*
 * Turns numeric error and hangup codes into user-facing strings and shows them as toasts. Two
 * SparseIntArray tables map codes to Android string resource ids. The two message methods look a
 * code up, return an empty string when it is absent, and otherwise resolve the id through
 * Context.getString. Two HashMaps hold log text keyed by code, and the two log methods format a
 * code for logging. showErrorToast takes a resolved message and hands it to the shared
 * ToastBuilder. Every member is static, so callers use the class without any setup or call order.
 */
package com.huawei.hwmconf.presentation.error;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.SparseIntArray;

import com.huawei.hwmcommonui.ui.popup.toast.ToastBuilder;

import com.huawei.hwmmobileconfui.R;

import java.util.HashMap;

/**
 * Static-only helper: the private constructor below blocks instances, so every call goes through
 * the class name.
 */
public class ErrorMessageFactory {

    /**
     * Anonymous-conference codes start at 90000000, and the codes 90000001 to 90000009 follow it.
     * Only 90000003 to 90000009 have entries in ERROR_CODE, so create returns an empty string for
     * 90000000, 90000001 and 90000002. All ten do have log text in ANONYCONF_ERROR_LOG.
     */
    private static final int ANONYCONF_E_ERR_BEGIN                     = 90000000;
    private static final int ANONYCONF_E_ERR_CONFID_OR_PWD_ERROR       = 90000001;
    private static final int ANONYCONF_E_ERR_RANDOM_ERROR              = 90000002;
    private static final int ANONYCONF_E_ERR_CONF_ENDED                = 90000003;
    private static final int ANONYCONF_E_ERR_IP_LOCKED                 = 90000004;
    private static final int ANONYCONF_E_ERR_NETWORK_ERROR             = 90000005;
    private static final int ANONYCONF_E_ERR_CONF_NOT_START            = 90000006;
    private static final int ANONYCONF_E_ERR_CONF_LOCKED               = 90000007;
    private static final int ANONYCONF_E_ERR_CERTIFICATE_VERIFY_FAILED = 90000008;
    private static final int ANONYCONF_E_ERR_NOT_ALLOWED               = 90000009;

    /**
     * Hangup reason codes. 836 to 839 live in HANGUP_ERROR_CODE, but 842 is only in ERROR_CODE. So
     * createErrorMsg(842) yields an empty string, while create(842) yields the
     * conf_has_been_locked text.
     */
    private static final int REASON_SESSION_TIMER_TIMEOUT              = 836;
    private static final int REASON_NOSTREAM_HANGUP                    = 837;
    private static final int REASON_CHAIR_HANGUP                       = 838;
    private static final int REASON_STOP_CONF_HANGUP                   = 839;
    private static final int REASON_CONF_LOCKED                        = 842;
    /**
     * Double-brace initialisation builds an anonymous SparseIntArray subclass whose instance
     * initializer runs the put calls once, when the class is loaded. The table holds four keys,
     * 836 to 839.
     */
    private static final SparseIntArray HANGUP_ERROR_CODE               = new SparseIntArray() {
        {
            put(REASON_SESSION_TIMER_TIMEOUT, R.string.conf_reason_session_timer_timeout);
            put(REASON_NOSTREAM_HANGUP, R.string.conf_reason_nostream_hangup);
            put(REASON_CHAIR_HANGUP, R.string.conf_reason_chair_hangup);
            put(REASON_STOP_CONF_HANGUP, R.string.conf_reason_stop_conf_hangup);
        }
    };

    /**
     * Maps several kinds of code to string resource ids: small result codes (14, 17), a hangup
     * reason (842), anonymous-conference codes and server codes. Several keys share one resource.
     * conf_has_been_locked is reached from 842, 90000007 and 11072050, and conf_is_ended from 17
     * and 90000003. SparseIntArray.put replaces an existing key, so if a key were added twice only
     * the last put would survive. A value of 0 must never be stored, because create treats 0 as
     * "no entry".
     */
    private static final SparseIntArray ERROR_CODE           = new SparseIntArray() {
        {

            put(17, R.string.conf_is_ended);
            put(14, R.string.conf_cret_access_error);
            put(REASON_CONF_LOCKED, R.string.conf_has_been_locked);
            put(ANONYCONF_E_ERR_CONF_ENDED, R.string.conf_is_ended);
            put(ANONYCONF_E_ERR_IP_LOCKED, R.string.conf_input_tomuch_error_pwd);
            put(ANONYCONF_E_ERR_NETWORK_ERROR, R.string.conf_calling_failed);
            put(ANONYCONF_E_ERR_CONF_NOT_START, R.string.conf_has_not_started);
            put(ANONYCONF_E_ERR_CONF_LOCKED, R.string.conf_has_been_locked);
            put(ANONYCONF_E_ERR_CERTIFICATE_VERIFY_FAILED, R.string.conf_ca_cert_is_not_trusted);
            put(ANONYCONF_E_ERR_NOT_ALLOWED, R.string.conf_not_allow_anonymous_remind);

            // 服务端会议错误码
            put(11070005, R.string.conf_error_conf_is_not_exist); // 会议不存在
            put(11071005, R.string.conf_error_conf_time_conflict); // 会议时间冲突
            put(11071025, R.string.conf_attendee_number_is_error);
            put(11071058, R.string.conf_error_vmr_is_not_start); // vmr未启动
            put(11071060, R.string.conf_error_no_resource_book_conf); // 无资源预约会议
            put(11071067, R.string.conf_cannot_cancel_tip); // 会议不可取消
            put(11071072, R.string.conf_closed_recently); // 最近结束的会议
            put(11072031, R.string.conf_attendee_number_is_empty); // 与会者号码为空
            put(11072033, R.string.conf_attendee_admission_number_error); // 与会者号码错误
            put(11072050, R.string.conf_has_been_locked); // 会议已锁定
            put(11072065, R.string.conf_not_found_or_auth_failed); // 会议不存在或鉴权不通过
            put(11076003, R.string.conf_error_vmr_resource_has_reach_limit_two); // vmr会议资源达到限制
            put(11081006, R.string.conf_join_input_wrong_pwd_alter); // 输入错误密码提醒
            put(15022001, R.string.conf_error_vmr_resource_has_reach_the_limit); // vmr会议资源达到限制
            // The four consecutive codes 285212898 to 285212901 map to creation-failure reasons
            // one to four. The fifth reason comes from the unrelated code 11071066 on the next
            // line.
            put(285212898, R.string.conf_create_fail_reason_one);
            put(285212899, R.string.conf_create_fail_reason_two);
            put(285212900, R.string.conf_create_fail_reason_three);
            put(285212901, R.string.conf_create_fail_reason_four);
            put(11071066, R.string.conf_create_fail_reason_five);
            // Three access-restriction codes, 11071073 to 11071075, map to separate reminders.
            // 11071073 shares its text with the anonymous code 90000009.
            put(11071073, R.string.conf_not_allow_anonymous_remind); // 不允许匿名参会
            put(11071074, R.string.conf_only_allow_enterprise_remind); // 只允许企业用户参会
            put(11071075, R.string.conf_only_allow_invited_remind); // 只允许被邀请用户参会

            // These entries sit after the main server block. Their keys do not clash with earlier
            // ones, so the order of the puts does not change any lookup.
            put(11071065, R.string.conf_is_held);
            put(11070001, R.string.conf_add_exceed);
            put(11081002, R.string.conf_closed_recently); // 最近结束的会议，不能入会
            // 11071059, the participant limit, maps to a different resource than 11076003 and
            // 15022001, the resource limits, even though all three concern VMR limits.
            put(11071059, R.string.conf_error_vmr_number_has_reach_limit); // VMR参会人数达到限制
        }
    };

    /**
     * Keys run without gaps from 0 to 156. Each value puts a symbolic name before the first ASCII
     * comma and a Chinese description after it. Some values end with a trailing space, so exact
     * string matches must allow for it.
     */
    private static final HashMap<Integer, String> CREATE_CONF_LOG         = new HashMap<Integer, String>() {
        {
            put(0, "CRET_SUCCESS,成功");
            put(1, "CRET_COMMON_FAIL,失败");
            put(2, "CRET_PARAM_ERROR,参数错误");
            put(3, "CRET_CONF_NOT_EXIST,会议不存在");
            put(4, "CRET_CONF_EXIST,已经有会议存在");
            put(5, "CRET_CONF_STATE_ERROR,会议状态异常");
            put(6, "CRET_CALL_GET_DEVICE_FAILED,获取设备异常");
            put(7, "CRET_CALL_SET_DEVICE_FAILED,设置设备异常");
            put(8, "CRET_NO_DEVICE_CAN_USED,无可用设备");
            put(9, "CRET_ONLY_MOBILE_SUPPORT,只有移动端支持该操作");
            put(10, "CRET_SYSTEM_ERROR,系统错误");
            put(11, "CRET_MSG_ERROR,发送消息错误");
            put(12, "CRET_CFG_ERROR,获取系统配置错误");
            put(13, "CRET_NET_ERROR,物理网络错误");
            put(14, "CRET_ACCESS_ERROR,网络错误");
            put(15, "CRET_TIMER_ERROR,创建定时器错误");
            put(16, "CRET_STATE_ERROR,呼叫状态错误");
            put(17, "CRET_OPERATE_ERROR,正在进行其他操作错误");
            // Code 17 here is CRET_OPERATE_ERROR, while ERROR_CODE maps the same number 17 to the
            // conf_is_ended text. The two tables are independent, so changing one does not affect
            // the other.
            put(18, "CRET_REQSRV_ERROR,[MODIFY]请求主控进行呼叫开始错误");
            put(19, "CRET_REQRES_ERROR,申请音频资源错误");
            put(20, "CRET_SERVICE_DOING,正在进行其他补充业务");
            put(21, "CRET_CALLRECORD_ERROR,记录通话记录错误");
            put(22, "CRET_MPROC_ERROR,媒体进程返回的错误");

            put(23, "CRET_MAX_CALL_ERROR,超过最大呼叫路数");
            put(24, "CRET_SIPID_NOTEXIT_ERROR,SIP账户ID不存在");
            put(25, "CRET_CALLID_NOEXIT_ERROR,呼叫ID不存在");
            put(26, "CRET_REGISTERING_ERROR,正在注册中导致失败");
            put(27, "CRET_REGIST_FALL_ERROR,注册失败");
            put(28, "CRET_DEREGIST_FALL_ERROR,注销失败");
            put(29, "CRET_SET_SIP_INFO_ERROR,设置账户信息错误");
            put(30, "CRET_SETACCOUNT_ERROR,设置SIP账号失败");
            put(31, "CRET_NOTIFYSIPACCOUNT_ERROR,上报SIP账号信息失败");
            put(32, "CRET_SIPSEVER_ERROR,服务器信息错误");
            put(33, "CRET_SIPACCOUNTINFO_ERROR,账户信息错误");
            put(34, "CRET_SIPC_ERROR,SIPC执行错误");
            put(35, "CRET_UNREGISTER_ERROR,未注册错误");
            put(36, "CRET_SUB_FALL_ERROR,调用Sip接口订阅失败");
            put(37, "CRET_DESUBING_ERROR,注销订阅中错误");
            put(38, "CRET_SUBING_ERROR,订阅中错误");
            put(39, "CRET_CONF_VIDEO_TYPE_NO_MATCH,会议类型不匹配");
            put(40, "CRET_CONF_VIDEO_START_ERROR,视频会议开启失败");
            put(41, "CRET_MEDIA_CFG_ERROR,获取媒体配置失败");
            put(42, "CRET_AA_GETSRINFO_ERROR,获取业务权限失败");
            put(43, "CRET_AA_LACKSR_ERROR,业务权限不足失败");
            put(44, "CRET_NETWORKENV_ERROR,网络环境错误");
            put(45, "CRET_SERVICE_CONFLICT_ERROR,业务冲突");
            put(46, "CRET_AA_TIMEOUT_ERROR,添加振铃信息失败");
            put(47, "CRET_PICKUP_REMOVETIP_ERROR,删除加振铃信息失败");
            put(48, "CRET_PICKUP_CREATERINGNUM_ERROR,创建振铃号码失败");
            put(49, "CRET_VVM_PARAM_ERR,VVM参数错误");
            put(50, "CRET_GET_IPT_INFO_ERR,获取登记业务错误");
            put(51, "CRET_VVM_GETVOICEMAIL_ERR,获取语音邮箱错误");
            put(52, "CRET_CREATE_CONF_WND_ERROR,创建服务器视频会议窗口失败");
            put(53, "CRET_NO_VIDEO_DEVICE_TO_OPERATE,没有视频设备可以操作");
            put(54, "CRET_NOT_STOP_REFRESHREG,没有关闭刷新注册");
            put(55, "CRET_NOTIFY_ONLINE_STATE_ERROR,在线状态上报失败");
            put(56, "CRET_NOTIFY_NETADDR_ERROR,网络地址本订阅notify上报失败");
            put(57, "CRET_INFO_FORCEUNREG_ERROR,智真账号被踢,info上报失败");
            put(58, "CRET_TLSROOTCERT_ERROR,TLS根证书错误");
            put(59, "CRET_AD_AUTH_FAIL,AD鉴权失败");
            put(60, "CRET_CALL_PROHIBITED,禁止呼叫");
            put(61, "CRET_CALL_NUMBER_UPPER_LIMIT,呼叫数达上限");
            put(62, "CRET_ENCRYPT_CALL_UPPER_LIMIT,加密呼叫数达上限");
            put(63, "CRET_SHOULD_DEGRADE_TO_AUDIO,超出视频呼叫数，需要降为音频");
            put(64, "CRET_LOCAL_RESOURCE_NOT_ENOUGH,本端资源不足");
            put(65, "CRET_CALL_PROTOCOL_NOT_SUPPORT,不支持该呼叫协议");
            put(66, "CRET_NOTIFY_ACCESSNUM_ERROR,mediax会议接入号上报界面失败");
            put(67, "CRET_NOTIFY_VMRINFO_ERROR,上报Mediax VMR信息到界面失败");
            put(68, "CRET_ERR_TIMEOUT,超时");
            put(69, "CRET_ERR_MEM_ERROR,分配内存错误 ");
            put(70, "CRET_ERR_DNS_ERROR,DNS解析异常 ");
            put(71, "CRET_ERR_REQUEST_FAILED,请求消息异常 ");
            put(72, "CRET_ERR_AUTH_FAILED,鉴权失败");
            put(73, "CRET_ERR_SERVICE_ERROR,服务器异常");
            put(74, "CRET_ERR_TIMER_ERROR,创建定时器错误 ");
            put(75, "CRET_ERR_WRONG_SERVERTYPE,错误的服务器类型 ");
            put(76, "CRET_ERR_WRONG_SERVERVERSION,错误的服务器版本 ");
            put(77, "CRET_ERR_INVALID_URL,无效的URL ");
            put(78, "CRET_ERR_CONF_BLOCK_FULL,会控控制块已满，请释放没在使用的控制块");
            put(79, "CRET_ERR_SERVER_ADDRESS_ERROR,服务器地址错误");
            put(80, "CRET_ERR_INITIALIZE_FAILED,初始化失败");
            put(81, "CRET_ERR_IDO_CONFCTL_INVALID,ido会控无效");
            put(82, "CRET_REQUEST_ILLEGAL,请求非法");
            put(83, "CRET_LACK_OF_AUTHORITY,权限不足");
            put(84, "CRET_SYSTEM_FAILURE,系统错误");
            put(85, "CRET_FAILURE_OF_AUTHENTICATION,鉴权失败");
            put(86, "CRET_MEETINGS_DO_NOT_EXIST,会议不存在");
            put(87, "CRET_VMR_CONFERENCE_ROOM_DOES_NOT_EXIST,VMR会议室不存在");
            put(88, "CRET_THE_ACCESS_NUMBER_DOES_NOT_EXIST,接入号不存在");
            put(89, "CRET_CONF_NOTIFY_TEMPLATE_CFG_ERROR,会议通知模板配置错误");
            put(90, "CRET_AUTHENTICATION_PASSWORD_IS_REQUIRED,需要鉴权密码");
            put(91, "CRET_USERS_HAVE_NO_RIGHT_TO_VIEW_MEETINGS,用户无权查看会议");
            put(92, "CRET_SYSPORTAL_SERVICE_HANDLING_EXCEPTION,sysportal服务处理异常");
            put(93, "CRET_CONF_SERVICE_RUNNING_EXCEPTION,conf服务运行异常");
            put(94, "CRET_THE_CONFERENCE_NUMBER_DOES_NOT_EXIST,会议号不存在");
            put(95, "CRET_VMR_GUESTS_ARE_NOT_ALLOWED_TO_ENTER,VMR会议不允许来宾在主席入会前入会");
            put(96, "CRET_VMR_MEETING_CONFLICT,会议时间冲突，该时间段此会议室已有预约会议");
            put(97, "CRET_VMR_MEETING_TIME_SHORTAGE,VMR会议时长不足");
            put(98, "CRET_VMR_RESERVATION_DOES_NOT_EXIST,VMR预约关系不存在");
            put(99, "CRET_FAILED_TO_QUERY_MEETING_LIST,查询会议列表失败");
            put(100, "CRET_VMR_MEETING_HAS_NOT_STARTED_YET,VMR会议未到准备时间点");
            put(101, "CRET_ANONYMOUS_LOGIN_LOCK,匿名登录锁定");
            put(102, "CRET_LINK_LOGIN_LOCK,链接登录锁定");
            put(103, "CRET_VMR_MEETING_HAS_NOT_BEEN_HOLD_YET,VMR会议来宾不允许激活会议");
            put(104, "CRET_NUM_OF_PAR_EXCEEDS_UPPER_LIMIT,与会方超出专用VMR套餐的最大与会人数");
            put(105, "CRET_COMPANY_NOT_PUR_CON_PARTY_RESOUCES,企业未购买会议并发方数，不允许预约随机ID/固定ID会议");
            put(106, "CRET_VMR_CONF_CONFLICT,vmr会议冲突，当前已有会议正在召开");
            put(107, "CRET_FAILURE_TO_APPLY_FOR_RESOURCES,申请资源失败");
            put(108, "CRET_FAILURE_TO_RELEASE_RESOURCES,释放资源失败");
            put(109, "CRET_THE_MEETING_IS_COMING_TO_AN_END,会议正在结束");
            put(110, "CRET_THE_MEETING_IS_BEGINNING,正在创建会议");
            put(111, "CRET_THE_MEETING_HAS_NOT_YET_STARTED,会议尚未开始");
            put(112, "CRET_THE_MEETING_IS_OVER,会议已经结束");
            put(113, "CRET_INVITATION_TO_THE_VENUE_FAILED,邀请会场失败");
            put(114, "CRET_THE_VENUE_DOES_NOT_EXIST,会场不存在");
            put(115, "CRET_FAILURE_TO_HANG_UP_THE_VENUE,挂断会场失败");
            put(116, "CRET_FUNCTION_NOT_SUPPORTED,功能不支持");
            put(117, "CRET_ILLEGAL_MEETING_STATUS,会议状态非法");
            put(118, "CRET_VENUE_CONTROL_OPERATION_FAILED,会场会控操作失败");
            put(119, "CRET_CURRENT_VMR_CONF_NON_TARGET_MEETING,当前VMR会议非目标会议");
            put(120, "CRET_VMR_MEETING_HAS_EXPIRED,VMR会议已过期");
            put(121, "CRET_THE_VMR_MEETING_HAS_NOT_YET_STARTED,VMR会议还未开始");
            put(122, "CRET_VMR_RESERVATION_RECORD_DOES_NOT_EXIST,会议不存在");
            put(123, "CRET_INSUFFICIENT_RECORDING_RESOURCES,录制资源不足");
            put(124, "CRET_RECORDING_MEETING_FAILED,录播调动失败");
            put(125, "CRET_WAIT_FOR_RESP_TIMEOUT_TRY_AGIN_LATER,等待响应超时，您可以重新尝试");
            put(126, "CRET_MEETING_LOCKED,会议被锁定");
            put(127, "CRET_CONF_ID_NOT_EXIST_OR_PWD_INCORRECT,会议ID不存在或密码错误，请确认后重试");
            put(128, "CRET_USER_DOES_NOT_EXIST,用户不存在");
            put(129, "CRET_ORGANIZATION_DOES_NOT_EXIST,组织不存在");
            put(130, "CRET_USER_ILLEGAL,用户非法");
            put(131, "CRET_ORGANIZATION_ILLEGAL,组织非法");
            put(132, "CRET_QUERY_ORGANIZATION_FAILED,查询组织失败");
            put(133, "CRET_VMR_MEETINGROOM_IS_NOT_AVAILABLE,专用VMR会议室状态不可用");
            put(134, "CRET_CHAIRMAN_IDO_ALREADY_EXISTS,会议主席已经存在");
            put(135, "CRET_NO_IDO_CHAIRMAN_AUTHORITY,无会议主席权限");
            put(136, "CRET_CONF_HAS_REACHED_ITS_MAX_DURATION,延长会议失败，会议已达到最大时长");
            put(137, "CRET_CONF_FAIL_SERVICE_PROCESS_EXCEPTION,延长会议失败，服务处理异常");
            put(138, "CRET_START_TIMER_FAILURE,服务器启动定时器失败");
            put(139, "CRET_STOP_TIMER_FAILURE,服务器停止定时器失败");
            put(140, "CRET_REQUEST_MESSAGE_PARAMETER_ERROR,请求消息参数错误");
            put(141, "CRET_NOT_HAVE_PERMISSION_TO_DO,用户无权限进行该操作");
            put(142, "CRET_SYSTEM_DEAL_FAILURE,系统处理失败");
            put(143, "CRET_VENUE_DOES_NOT_EXIST,会场不存在或已被删除");
            put(144, "CRET_THE_CONF_HALL_IS_ON_THE_PHONE,会场正在通话中");
            put(145, "CRET_CONF_DOES_NOT_EXIST_OR_HAS_ENDED,会场所在会议不存在或已结束");
            put(146, "CRET_FAIL_TO_APPLY_FOR_VENUE_RESOURCES,申请会场资源失败");
            put(147, "CRET_FAIL_TO_RELEASE_VENUE_RESOURCES,释放会场资源失败");
            put(148, "CRET_FAIL_TO_APPLY_MEDIA_RESOURCES,申请会场媒体资源失败");
            put(149, "CRET_AUTHENTICATION_FAILURE,认证失败");
            put(150, "CRET_CONF_LOCKED,会议已经被锁定");
            put(151, "CRET_UNSUCCESSFUL_JOIN_TIME,会议未到入会时间");
            put(152, "CRET_THIS_CONTROL_WILL_NOT_BE_SUPPORTED,不支持该会控");
            put(153, "CRET_DATACONF_NOT_JOIN,未加入数据会议");
            put(154, "CRET_CALL_AND_CONF_NOT_EXIST,会议和呼叫均不存在");
            put(155, "CRET_CALL_ERR_TUP_INIT_BLOCK,初始化未完成");


            // 156 is the highest key. A code above it, or a negative one, returns null from
            // HashMap.get.
            put(156, "CRET_RESOUCE_NOT_ENOUGH,企业并发数不足");
        }
    };

    /**
     * Keyed by the ANONYCONF constants above, including 90000000 to 90000002, which have no
     * user-facing message. Each value is a symbolic name, usually followed by a comma and a
     * description.
     */
    private static final HashMap<Integer, String> ANONYCONF_ERROR_LOG    = new HashMap<Integer, String>() {
        {
            put(ANONYCONF_E_ERR_BEGIN, "CONFLOGIC_ANONYCONF_E_ERR_BEGIN");
            put(ANONYCONF_E_ERR_CONFID_OR_PWD_ERROR,
                "CONFLOGIC_ANONYCONF_E_ERR_CONFID_OR_PWD_ERROR,会议id或者密码错误");
            put(ANONYCONF_E_ERR_RANDOM_ERROR, "CONFLOGIC_ANONYCONF_E_ERR_RANDOM_ERROR,随机数错误导致会议结束或不存在");
            put(ANONYCONF_E_ERR_CONF_ENDED, "CONFLOGIC_ANONYCONF_E_ERR_CONF_ENDED,会议已结束");
            put(ANONYCONF_E_ERR_IP_LOCKED, "CONFLOGIC_ANONYCONF_E_ERR_IP_LOCKED,密码输入错误次数太多导致IP锁定");
            put(ANONYCONF_E_ERR_NETWORK_ERROR, "CONFLOGIC_ANONYCONF_E_ERR_NETWORK_ERROR,网络错误");
            put(ANONYCONF_E_ERR_CONF_NOT_START, "CONFLOGIC_ANONYCONF_E_ERR_CONF_NOT_START,会议未开始");
            put(ANONYCONF_E_ERR_CONF_LOCKED, "CONFLOGIC_ANONYCONF_E_ERR_CONF_LOCKED,会议已锁定");
            put(ANONYCONF_E_ERR_CERTIFICATE_VERIFY_FAILED,
                "CONFLOGIC_ANONYCONF_E_ERR_CERTIFICATE_VERIFY_FAILED,证书校验失败");
            put(ANONYCONF_E_ERR_NOT_ALLOWED, "CONFLOGIC_ANONYCONF_E_ERR_NOT_ALLOWED，不允许匿名登陆");
        }
    };

    /**
     * Private and empty, so no instance can be created, and all state stays in the static tables.
     */
    private ErrorMessageFactory() {
    }

    /**
     * SparseIntArray.get returns 0 for a missing key, and 0 is the absent marker. For example,
     * 11072050 resolves to the conf_has_been_locked string, and 90000001 returns an empty string.
     * The context is only dereferenced when a mapping exists, so an unknown code with a null
     * context still returns an empty string. A known code with a null context throws.
     */
    public static String create(Context context, int errorCode) {
        if (ERROR_CODE.get(errorCode) == 0) {
            return "";
        }
        return context.getString(ERROR_CODE.get(errorCode));
    }

    // 获取挂断原因提示信息
    public static String createErrorMsg(Context context, int errorCode) {
        // Same lookup as create, but against HANGUP_ERROR_CODE only. For example, 838 returns the
        // conf_reason_chair_hangup text, while 842 or any other code returns an empty string
        // without touching the context.
        if (HANGUP_ERROR_CODE.get(errorCode) == 0) {
            return "";
        }
        return context.getString(HANGUP_ERROR_CODE.get(errorCode));
    }

    /**
     * Builds the result from the number alone by string concatenation: 17 gives "17 " and -1 gives
     * "-1 ". No table is read, so the output always ends in exactly one space.
     */
    public static String createErrorLog(int errorCode) {
        return errorCode + " ";
    }

    /**
     * Same formatting as createErrorLog, for anonymous-conference codes: 90000004 gives "90000004
     * ". A code with no entry in any table is formatted the same way.
     */
    public static String anonyconfErrorLog(int errorCode) {
        return errorCode + " ";
    }

    /**
     * Shows the message as a toast for the duration in ms; an empty message shows nothing.
     */
    public static void showErrorToast(Activity activity, String message, int duration) {
        // TextUtils.isEmpty is true for both null and "", so the empty string returned by create
        // or createErrorMsg for an unknown code leads here to no toast at all. A null activity
        // also returns quietly instead of throwing.
        if (activity == null || TextUtils.isEmpty(message)) {
            return;
        }
        // Configures the shared ToastBuilder instance with the activity as its context reference,
        // plus the text, the caller's duration and a fixed gravity value of -1, then shows the
        // toast. Each call sets these four fields again before showToast.
        ToastBuilder.getInstance().setmContextReference(activity).setmText(message).setmDuration(duration)
            .setmGravity(-1).showToast();
    }
}
