/*
 * Keeps the signed-in user's profile, location, identity-card images, address codes and
 * third-party call and training credentials as string values under fixed keys, on top of
 * BaseSharePreference. Each setter and getter pair passes one key constant to the inherited
 * setValue or getValue, and the getter supplies a default for when the key has no value. One
 * shared instance is built lazily by either getInstance overload under a class lock and is bound
 * to the name user_sp. The first overload called decides which Context the instance is built with.
 */
package com.synefen.bbdpro.common.config;

import android.content.Context;

import com.synefen.bbdpro.common.BaseApplication;
import com.synefen.bbdpro.common.basedata.BaseSharePreference;

public class UserInfoSp extends BaseSharePreference
{
	/**
	 * Stored values are looked up by these exact key strings, so changing any string below leaves
	 * values saved under the old key unreachable.
	 */
	public static final String KEY_IDCARD = "idcard";//已经实名与未实名
	public static final String KEY_LATITUDE = "latitude";
	/**
	 * The key string starts with a capital L, unlike the other keys; it must stay exactly as
	 * written to read back what was stored.
	 */
	public static final String KEY_LONGITUDE = "Longitude";
	public static final String KEY_ISLEAVEJOB = "isLeaveJob";//离职
	public static final String KEY_APPAREA = "appArea";
	public static final String KEY_COMNAME = "comName";
	public static final String KEY_HUAWEIUSERNAME = "huaweiUserName";
	public static final String KEY_HUAWEISIPNAME = "huaweiSipName";
	public static final String KEY_USERADDRESS = "userAddress";
	public static final String KEY_USERNAME = "username";
	/**
	 * The stored key is accessToken, not a Huawei-prefixed name, so any other code reading
	 * accessToken from the same store sees this value.
	 */
	public static final String KEY_HUAWEIACCESSTOKEN = "accessToken";
	public static final String KEY_MOBILE = "mobile";
	/**
	 * The key string is huaweiUserId even though the constant and accessors use the uuid name.
	 */
	public static final String KEY_HUAWEIUUID = "huaweiUserId";
	public static final String KEY_SECTIONID = "sectionId";
	public static final String KEY_TRAINURL = "trainURL";
	public static final String KEY_BKTTOKEN = "bkt_token";
	public static final String KEY_MEDIASTATUS = "mediaStatus";
	public static final String KEY_ROOMID = "roomid";


	public static final String KEY_PUSHID = "pushid";
	public static final String KEY_COMID = "comID";
	public static final String KEY_IDCARDHOLD = "idcardHold";//手持身份证
	public static final String KEY_IDCARDBACK =
			"idcardBack";//身份证反面
	public static final String KEY_IDCARDFACE =
			"idcardFace";//身份证身份证正面
	/**
	 * The key string is spelled isAtuoPlay and is kept exactly as written so saved settings still
	 * match.
	 */
	public static final String KEY_ISAUTOPLAY = "isAtuoPlay";//播放开关
	public static final String KEY_DOMICILEAREA = "domicileArea";//户籍地址编码-区
	public static final String KEY_DOMICILECITY = "domicileCity";//户籍地址编码-市
	public static final String KEY_DOMICILEPROVINCE = "domicileProvince";//户籍地址编码-省
	public static final String KEY_RESIDENAREA = "residentArea";//居住地址编码-区
	public static final String KEY_RESIDENCITY = "residentCity";//居住地址编码-市
	public static final String KEY_RESIDENPROVINCE = "residentProvince";//居住地址编码-省
	public static final String KEY_DOMICILENAME = "domicileAddress";//户籍详细地址
	public static final String KEY_RESIDENCENAME = "residenceAddress";//居住详细地址

	public static final String KEY_DOMICILEAREANAME = "domicileAreaName";//户籍地址名称

	public static final String KEY_RESIDENCEAREANAME = "residenceAreaName";//居住地址名称



	/**
	 * 身份证号，默认值为"身份证号为空"  --S
	 *
	 * @param value
	 */
	public void setKeyIdcard(String value)
	{
		setValue(KEY_IDCARD, value);
	}

	public String getKeyIdcard()
	{
		// The default is a non-empty placeholder, so a caller cannot test for a missing number
		// with an empty check and must compare against this text instead.
		return getValue(KEY_IDCARD, "身份证号为空");
	}
	//--E

	/**
	 * 纬度
	 *
	 * @param value
	 */
	public void setKeyLatitude(String value)
	{
		setValue(KEY_LATITUDE, value);
	}

	public String getKeyLatitude()
	{
		// Coordinates are kept as strings; an empty string means none were saved, and callers must
		// parse the text themselves.
		return getValue(KEY_LATITUDE, "");
	}

	/**
	 * 经度
	 *
	 * @param value
	 */
	public void setKeyLongitude(String value)
	{
		setValue(KEY_LONGITUDE, value);
	}

	public String getKeyLongitude()
	{
		return getValue(KEY_LONGITUDE, "");
	}
	/**
	 * 是否离职 0在职  1离职
	 * @param value
	 */
	public void setKeyIsleavejob(String value)
	{
		setValue(KEY_ISLEAVEJOB, value);
	}

	public String getKeyIsleavejob()
	{
		// Without a saved value the user reads as 0, which the method comment defines as still
		// employed.
		return getValue(KEY_ISLEAVEJOB, "0");
	}

	/**
	 * 应用区域 --S
	 *
	 * @param value
	 */
	public void setKeyApparea(String value)
	{
		setValue(KEY_APPAREA, value);
	}

	public String getKeyApparea()
	{
		return getValue(KEY_APPAREA, "");
	}

	/**
	 * 组织名称 --S
	 *
	 * @param value
	 */
	public void setKeyComname(String value)
	{
		setValue(KEY_COMNAME, value);
	}

	public String getKeyComname()
	{
		return getValue(KEY_COMNAME, "");
	}
	//--E

	/**
	 * 华为电话用户名
	 *
	 * @param value
	 */
	public void setKeyHuaweiusername(String value)
	{
		setValue(KEY_HUAWEIUSERNAME, value);
	}

	public String getKeyHuaweiusername()
	{
		return getValue(KEY_HUAWEIUSERNAME, "");
	}
	//--E


	/**
	 * 华为电话sip
	 *
	 * @param value
	 */
	public void setKeyHuaweisipname(String value)
	{
		setValue(KEY_HUAWEISIPNAME, value);
	}

	public String getKeyHuaweisipname()
	{
		return getValue(KEY_HUAWEISIPNAME, "");
	}









	/**
	 * 地址 --S
	 *
	 * @param value
	 */
	public void setKeyUseraddress(String value)
	{
		setValue(KEY_USERADDRESS, value);
	}

	public String getKeyUseraddress()
	{
		return getValue(KEY_USERADDRESS, "");
	}
	//--E

	/**
	 * 用户名
	 *
	 * @param value
	 */
	public void setKeyUsername(String value)
	{
		setValue(KEY_USERNAME, value);
	}

	public String getKeyUsername()
	{
		return getValue(KEY_USERNAME, "");
	}
	//--E


	/**
	 * 华为APP通讯用的token  --S
	 *
	 * @param value
	 */
	public void setKeyHuaweiaccesstoken(String value)
	{
		setValue(KEY_HUAWEIACCESSTOKEN, value);
	}

	public String getKeyHuaweiaccesstoken()
	{
		return getValue(KEY_HUAWEIACCESSTOKEN, "");
	}
	//--E

	/**
	 * 电话 --S
	 *
	 * @param value
	 */
	public void setKeyMobile(String value)
	{
		setValue(KEY_MOBILE, value);
	}

	public String getKeyMobile()
	{
		return getValue(KEY_MOBILE, "");
	}
	//--E


	/**
	 * 华为用户ID
	 *
	 * @param value
	 */
	public void setKeyHuaweiuuid(String value)
	{
		setValue(KEY_HUAWEIUUID, value);
	}

	public String getKeyHuaweiuuid()
	{
		return getValue(KEY_HUAWEIUUID, "");
	}
	//--E


	/**
	 * 部门ID --S
	 *
	 * @param value
	 */
	public void setKeySectionid(String value)
	{
		setValue(KEY_SECTIONID, value);
	}

	public String getKeySectionid()
	{
		return getValue(KEY_SECTIONID, "");
	}
	//--E

	/**
	 * 考试网址 --S
	 *
	 * @param value
	 */
	public void setKeyTrainurl(String value)
	{
		setValue(KEY_TRAINURL, value);
	}

	public String getKeyTrainurl()
	{
		return getValue(KEY_TRAINURL, "");
	}
	//--E


	/**
	 * 培训token --S
	 *
	 * @param value
	 */
	public void setKeyBkttoken(String value)
	{
		setValue(KEY_BKTTOKEN, value);
	}

	public String getKeyBkttoken()
	{
		return getValue(KEY_BKTTOKEN, "");
	}
	//--E

	/**
	 * 媒体服务开启状态
	 *
	 * @param value
	 */
	public void setKeyMediastatus(String value)
	{
		setValue(KEY_MEDIASTATUS, value);
	}

	public String getKeyMediastatus()
	{
		// The flag is stored as the text true or false rather than a boolean, and reads as false
		// until something is saved.
		return getValue(KEY_MEDIASTATUS, "false");
	}
	//--E

	/**
	 * 房间号 --S
	 *
	 * @param value
	 */
	public void setKeyRoomid(String value)
	{
		setValue(KEY_ROOMID, value);
	}

	public String getKeyRoomid()
	{
		// An unset room id reads as the string 0, not empty, so callers testing for no room must
		// check for that value.
		return getValue(KEY_ROOMID, "0");
	}
	//--E

	/**
	 * 推送id --S
	 *
	 * @param value
	 */
	public void setKeyPushid(String value)
	{
		setValue(KEY_PUSHID, value);
	}

	public String getKeyPushid()
	{
		return getValue(KEY_PUSHID, "");
	}
	//--E

	/**
	 * 公司标识 --S
	 *
	 * @param value
	 */
	public void setKeyComid(String value)
	{
		setValue(KEY_COMID, value);
	}

	public String getKeyComid()
	{
		return getValue(KEY_COMID, "");
	}
	//--E


	/**
	 * 手持身份证 --S
	 *
	 * @param value
	 */
	public void setKeyIdcardhold(String value)
	{
		setValue(KEY_IDCARDHOLD, value);
	}

	public String getKeyIdcardhold()
	{
		return getValue(KEY_IDCARDHOLD, "");
	}
	//--E


	/**
	 * 身份证反面 --S
	 *
	 * @param value
	 */
	public void setKeyIdcardback(String value)
	{
		setValue(KEY_IDCARDBACK, value);
	}

	public String getKeyIdcardback()
	{
		return getValue(KEY_IDCARDBACK, "");
	}
	//--E


	/**
	 * 身份证正面 --S
	 *
	 * @param value
	 */
	public void setKeyIdcardface(String value)
	{
		setValue(KEY_IDCARDFACE, value);
	}

	public String getKeyIdcardface()
	{
		return getValue(KEY_IDCARDFACE, "");
	}
	//--E


	/**
	 * 是否自动播放
	 *
	 * @param value
	 */
	public void setKeyIsautoplay(String value)
	{
		setValue(KEY_ISAUTOPLAY, value);
	}

	public String getKeyIsautoplay()
	{
		// Auto-play reads as the text false until a value is saved.
		return getValue(KEY_ISAUTOPLAY, "false");
	}
	//--E



	/**
	 * 户籍住址编码-区
	 *
	 * @param value
	 */
	public void setKeyDomicilearea(String value)
	{
		setValue(KEY_DOMICILEAREA, value);
	}

	public String getKeyDomicilearea()
	{
		// The six code fields for the registered and current address, each split into district,
		// city and province, all default to empty and are saved and read separately, so a caller
		// must write all three levels to keep them consistent.
		return getValue(KEY_DOMICILEAREA, "");
	}
	//--E

	/**
	 * 户籍住址编码-市
	 *
	 * @param value
	 */
	public void setKeyDomicilecity(String value)
	{
		setValue(KEY_DOMICILECITY, value);
	}

	public String getKeyDomicilecity()
	{
		return getValue(KEY_DOMICILECITY, "");
	}
	//--E

	/**
	 * 户籍住址编码-省
	 *
	 * @param value
	 */
	public void setKeyDomicileprovince(String value)
	{
		setValue(KEY_DOMICILEPROVINCE, value);
	}

	public String getKeyDomicileprovince()
	{
		return getValue(KEY_DOMICILEPROVINCE, "");
	}
	//--E


	/**
	 * 现居住地址编码-区
	 *
	 * @param value
	 */
	public void setKeyResidenarea(String value)
	{
		setValue(KEY_RESIDENAREA, value);
	}

	public String getKeyResidenarea()
	{
		return getValue(KEY_RESIDENAREA, "");
	}
	//--E

	/**
	 * 现居住地址编码-市
	 *
	 * @param value
	 */
	public void setKeyResidencity(String value)
	{
		setValue(KEY_RESIDENCITY, value);
	}

	public String getKeyResidencity()
	{
		return getValue(KEY_RESIDENCITY, "");
	}
	//--E

	/**
	 * 现居住地址编码-省
	 *
	 * @param value
	 */
	public void setKeyResidenprovince(String value)
	{
		setValue(KEY_RESIDENPROVINCE, value);
	}

	public String getKeyResidenprovince()
	{
		return getValue(KEY_RESIDENPROVINCE, "");
	}
	//--E


	/**
	 * 户籍详细地址
	 *
	 * @param value
	 */
	public void setKeyDomicilename(String value)
	{
		setValue(KEY_DOMICILENAME, value);
	}

	public String getKeyDomicilename()
	{
		return getValue(KEY_DOMICILENAME, "");
	}
	//--E


	/**
	 * 现居住详细地址
	 *
	 * @param value
	 */
	public void setKeyResidencename(String value)
	{
		setValue(KEY_RESIDENCENAME, value);
	}

	public String getKeyResidencename()
	{
		return getValue(KEY_RESIDENCENAME, "");
	}
	//--E


	/**
	 * 户籍地址名称
	 *
	 * @param value
	 */
	public void setKeyDomicileareaname(String value)
	{
		setValue(KEY_DOMICILEAREANAME, value);
	}

	public String getKeyDomicileareaname()
	{
		return getValue(KEY_DOMICILEAREANAME, "");
	}
	//--E

	/**
	 * 现居住地址名称
	 *
	 * @param value
	 */
	public void setKeyResidenceareaname(String value)
	{
		setValue(KEY_RESIDENCEAREANAME, value);
	}

	public String getKeyResidenceareaname()
	{
		return getValue(KEY_RESIDENCEAREANAME, "");
	}
	//--E


	public UserInfoSp(Context context)
	{
		// Every instance shares the base store named user_sp, so values written through one
		// instance can be read through another.
		super(context, "user_sp");
	}

	/**
	 * Set once by whichever getInstance overload runs first and never cleared, so later Context
	 * arguments have no effect.
	 */
	private static UserInfoSp instance = null;

	/**
	 * 获取用户信息存储实例
	 *
	 * @return
	 */
	public final static UserInfoSp getInstance(Context context)
	{
		// The first null check skips the lock once the instance exists; the second one inside the
		// lock stops two threads that both saw null from building two instances.
		if (instance == null)
		{
			synchronized (UserInfoSp.class)
			{
				if (instance == null)
				{
					// Only the first caller's Context is kept; if that is a short-lived Activity,
					// the store holds onto it for the life of the process.
					instance = new UserInfoSp(context);
				}
			}
		}

		return instance;
	}


	/**
	 * 获取用户信息存储实例
	 *
	 * @return
	 */
	public final static UserInfoSp getInstance()
	{
		if (instance == null)
		{
			synchronized (UserInfoSp.class)
			{
				if (instance == null)
				{
					// With no Context given, the application-wide context from BaseApplication is
					// used, so BaseApplication must be set up before this is first called.
					instance = new UserInfoSp(BaseApplication.getInstance().getContext());
				}
			}
		}

		return instance;
	}
}
