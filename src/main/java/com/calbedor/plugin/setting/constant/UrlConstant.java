/*
 * Builds endpoint URLs as public static final strings, computed once when the class initializes.
 * Most fields call a private builder that picks a scheme (isHttp true gives http, false gives
 * https) and a host (isNc true gives MOBILE_DOMAINNAME_NC, otherwise MOBILE_DOMAINNAME;
 * getOtherRequestUrl always uses OTHER_DOMAINNAME). The builder then adds a service prefix with
 * its version, and finally the given path. The remaining fields are fixed literals that none of
 * these constants feed, so editing a domain or version constant leaves them unchanged.
 */
package com.calbedor.plugin.setting.constant;

import com.calbedor.mainlib.common.util.ResUtil;

/**
 * Field initializers run top to bottom, yet they call builders that read private constants
 * declared alongside them. This works because those constants are compile-time constants that
 * javac inlines. A new non-constant private static field read by a builder would still be null for
 * any field initialized before it.
 */
public class UrlConstant {
    public static final String APP_ID = "app.android";

    private static final String HTTP = "http://";
    private static final String HTTPS = "https://";
    /**
     * Already includes the /api path segment, so paths given to getOtherRequestUrl land under it:
     * (false, "/UserApi/StandardLogin") gives https, this host, then /api/UserApi/StandardLogin.
     */
    private static final String OTHER_DOMAINNAME = "i.api.carportal.example/api";

    private static final String MOBILE_DOMAINNAME = "mobile.app.carportal.example";
    private static final String MOBILE_DOMAINNAME_NC = "mobilenc.app.carportal.example";
    /**
     * Read by VERSION_SET and getSetRequestUrl; PRIVACY_POLICY spells set_v7.5.0 out literally, so
     * it does not follow a change here.
     */
    private static final String VERSION_CODE_FOR_SET = "7.5.0";
    /**
     * The prefixes have no trailing slash: the version is appended right after them, and every
     * path passed to a builder must begin with "/", as all the shown ones do.
     */
    private static final String USER_PREX = "/user_v";
    private static final String USEREG_PREX = "/usereg_v";
    private static final String SET_PREX = "/set_v";
    private static final String DISCOVER_PREX = "/discover_v";
    private static final String VERSION_CODE_USER_REG = "5.7.0";
    private static final String VERSION_CODE_FORUSER = "7.2.0";
    private static final String DISCOVER_VERSION_CODE = "5.6.0";
    /**
     * A constant expression, so INTRODUCTION can read it during class initialization; it evaluates
     * to /set_v7.5.0.
     */
    private static final String VERSION_SET = SET_PREX + VERSION_CODE_FOR_SET;
    /**
     * Holds the same value as VERSION_CODE_USER_REG but is separate: API_URL240 and UPIMG read
     * this one, while the usereg builder reads the other, so changing one leaves the other alone.
     */
    private static final String VERSION = "5.7.0";
    /**
     * Yields an http base followed by the autov5.7.0 segment; USE_HELP extends it, and UPIMG
     * rebuilds the same prefix inline.
     */
    private static final String API_URL240 = "http://app.api.carportal.example/" + "autov" + VERSION;

    /**
     * 用户相关，认证服务 登录用
     */
    public static final String MOBILE_AUTH
            = getUseregRequestUrl(false, true, "/user/mobileauth");

    /**
     * 用户相关，返回国家列表
     */
    public static final String COUNTRY_LIST
            = getUseregRequestUrl(true, false, "/User/getcountrylist-pm1.json");

    /**
     * 用户相关，APP系统通知未读信息接口
     */
    public static final String SYSTEM_NOT_READ_NOTICE
            = getUserRequestUrl(true, true, "/User/GetSystemNotReadNotice.ashx");


    /**
     * 回帖接口
     */
    public static final String REFORUM_REPLY
            = getUserRequestUrl(true, true, "/User/ReForumReply.ashx");

    /**
     * 互相关注的列表
     */
    public static final String MY_APPLY_FRIEND_LIST
            = getUserRequestUrl(true, true, "/user/GetMyApplyFriendList.ashx");

    /**
     * 好友在线列表
     */
    public static final String MY_FRIEND_LIST
            = getUserRequestUrl(true, true, "/user/getmyfriendlist.ashx");

    /**
     * 获取不在线人列表
     */
    public static final String ALIBI_USER_LIST
            = getUserRequestUrl(true, true, "/alibi/alibiuserlist");

    /**
     * 用户多个购买车型的所有价格
     */
    public static final String USER_CAR_PRICE_LIST
            = getUserRequestUrl(true, true, "/User/getusercarpricelist.ashx");

    /**
     * 回帖信息
     */
    public static final String RECOMMENT_REPLY
            = getUserRequestUrl(true, true, "/User/ReCommentReply.ashx");

    /**
     * 用户页面
     */
    public static final String USER_MAIN_POST
            = getUserRequestUrl(true, true, "/user/usermainpost.ashx");

    /**
     * 私信相关用户列表
     */
    public static final String PRIVATE_LETTER_USER_LIST
            = getUserRequestUrl(true, true, "/User/GetPrivateLetterUserList.ashx");

    /**
     * 私信对话栏
     */
    public static final String PRIVATE_LETTER_LIST_CONTAIN_SELF
            = getUserRequestUrl(true, true, "/User/GetPrivateLetterListContainSelf.ashx");

    /**
     * 用户个人收藏
     */
    public static final String COLLECT_LIST
            = getUserRequestUrl(true, true, "/User/GetCollectList.ashx");

    /**
     * 搜索好友列表
     */
    public static final String SEARCH_FRIEND_LIST
            = getUserRequestUrl(true, true, "/user/searchfriendlist.ashx");

    /**
     * 用户信息
     */
    public static final String GET_USER_INFO
            = getUserRequestUrl(true, true, "/User/GetUserInfo.ashx");

    /**
     * 用户相关， 短信登陆 发送短信验证码
     */
    public static final String SENT_CHECK_CODE
            = getUseregRequestUrl(false, true, "/user/SentCheckCode.ashx");

    /**
     * 用户相关， 用户黑名单列表(和好友相关联)
     */
    public static final String USER_BLACK_LIST
            = getSetRequestUrl(true, true, "/user/getuserblacklist.ashx");

    /**
     * 用户相关， 系统未读通告内容
     */
    public static final String NEWS_SYSTEM_LIST
            = getSetRequestUrl(true, true, "/news/newssystemlist.ashx");

    /**
     * Hard-coded rather than built, although it matches what getSetRequestUrl(true, false,
     * "/html/protocols.json") produces with the current constants.
     */
    public static final String PRIVACY_POLICY
            = "http://mobile.app.carportal.example/set_v7.5.0/html/protocols.json";

    public static final String LAWSTATEMENT
            = "https://comm.app.carportal.example/comm_v1.0.0/static/legalDeclaration.html";

    public static final String PRIVACY_LICENSE
            = "https://activity.app.carportal.example/static/autolicense/index.html";

    /**
     * 用户相关，关闭弹窗
     */
    public static final String SET_USER_COOKIE
            = getUserRequestUrl(true, false, "/club/setUserCookie.ashx");

    /**
     * 获取优惠券个数
     */
    public static final String GET_COUPON_COUNT
            = getDiscoveryRequestUrl(true, true, "/mobile/getcouponcount.ashx");

    /**
     * Every getOtherRequestUrl field in this class passes false, so all of them use https on
     * OTHER_DOMAINNAME.
     */
    public static final String URL_BLACKLIST_OPERATE
            = getOtherRequestUrl(false, "/PrivateLetter/UpdateUserHid");

    public static final String CHECK_MOBILE_VALIDCODE
            = getOtherRequestUrl(false, "/UserApi/CheckMobileValidCode");

    public static final String CHECK_VALIDCODE
            = getOtherRequestUrl(false, "/UserApi/CheckValidCode");

    public static final String CREATE_FIND_PWD_MOBILE_CODE
            = getOtherRequestUrl(false, "/UserApi/CreateFindPwdMobileCode");

    public static final String FOLLOW
            = getOtherRequestUrl(false, "/Relations/Follow");

    public static final String STANDARD_LOGIN
            = getOtherRequestUrl(false, "/UserApi/StandardLogin");

    public static final String INTERESTED_PRIVATE_LETTER
            = getOtherRequestUrl(false, "/privateletter/InterestedPrivateLetter");

    public static final String UPDATE_USER_ICON
            = getOtherRequestUrl(false, "/UserApi/UpdateUserHeader");

    public static final String UPDATE_USER_INFO
            = getOtherRequestUrl(false, "/UserApi/UpdateUserInfo");

    public static final String NEW_PWD
            = getOtherRequestUrl(false, "/UserApi/NewPwd");

    public static final String IMG_LOGIN_CODE
            = getOtherRequestUrl(false, "/userapi/CreateImgLoginCode");

    public static final String PRIVATE_LETTER_DELETE
            = getOtherRequestUrl(false, "/privateletter/privateletterdeletebyids");

    public static final String PRIVATE_SEEEION_DELETE
            = getOtherRequestUrl(false, "/privateletter/privateletterdelete");

    public static final String SYNC_COLLECTION
            = getOtherRequestUrl(false, "/collection/AppSyncCollection");

    public static final String USER_REGIST
            = getOtherRequestUrl(false, "/Register/index");

    public static final String REMOTE_LOGIN_CHECK_VALIDCODE
            = getOtherRequestUrl(false, "/UserApi/RegOrLoginByMobileCode");

    public static final String REMOTE_LOGIN_CREATE_CHECK_VALIDCODE
            = getOtherRequestUrl(false, "/UserApi/CreateRegLoginMobileCode");

    public static final String REMOVE_FANS
            = getOtherRequestUrl(false, "/Relations/RemoveFans");

    public static final String SEND_PRIVATE_LETTER
            = getOtherRequestUrl(false, "/privateletter/sendprivateletter");

    public static final String BIND_OPEN_PLANT_RELATION
            = getOtherRequestUrl(false, "/OpenPlatform/BindOpenPlantRelation");

    public static final String OAUTH_LOGIN
            = getOtherRequestUrl(false, "/Login/OAuthLogin");

    public static final String UPDATE_TOKEN
            = getOtherRequestUrl(false, "/openplatform/updatetoken");

    public static final String OAUTH_REGISTER
            = getOtherRequestUrl(false, "/Register/OAuthRegister");

    public static final String UNFOLLOWER
            = getOtherRequestUrl(false, "/Relations/UnFollower");

    public static final String GET_USER_OPEN_PLATS
            = getUseregRequestUrl(true, true, "/user/GetUserOpenPlats.ashx");

    /**
     * (true, true) gives http on the nc host, then /set_v7.5.0 and the path; USE_HELP_NEW below
     * passes (false, false) and so gets https on the non-nc host.
     */
    public static final String USER_ANSWER
            = getSetRequestUrl(true, true, "/Mobile/useranswer.aspx");

    public static final String USER_ASK_PAGE
            = getSetRequestUrl(true, true, "/Mobile/useraskpage.aspx");

    public static final String USE_HELP_NEW
            = getSetRequestUrl(false, false, "/Html/UseHelpNew.aspx");

    /**
     * The query stops at nightmodel= so that a value can be appended; used as is, the parameter is
     * sent without one.
     */
    public static final String API_URL_USE_SERVICES
            = getUseregRequestUrl(true, false, "/static/register_protocol.html?nightmodel=");

    public static final String SAVE_PUSH_SETTING
            = "https://push.app.carportal.example/user/clientsetting/save";


    public static final String NET_IP_REQUEST_URL
            = "http://webcheck.carportal.example/getIpAndIsp";
    /**
     * Contains a %s placeholder for rand, so the string must be filled in with String.format or
     * similar before any request is made with it.
     */
    public static final String NET_DNS_REQUEST_URL
            = "http://webcheck.carportal.example/getDnsAndIsp?rand=%s";
    public static final String NET_POST_WEBCHECK_RESULT_URL
            = "http://webcheck.carportal.example/postWebCheckResult";
    public static final String NET_INTERNET_IP_REQUEST_URL
            = "http://webcheck.carportal.example/getIp";
    /**
     * Addressed by an IP literal rather than a host name, so no DNS lookup is involved.
     */
    public static final String NET_SPEED_DIAGNOSE_ROLLING_URL
            = "http://203.0.113.10/app/1_0/analyze/rolling";

    public static final String SAVE_PRIVATE_LETTER
            = getOtherRequestUrl(false, "/user/PrivateLetterAuthority");

    /**
     * getCommRequestUrl returns a StringBuilder, and + with VERSION_SET turns it into a String via
     * toString. The result is https on MOBILE_DOMAINNAME, then /set_v7.5.0/html/introduce.json
     * with isnight=1 or 0. ResUtil.isNightMode() is read only once, at class initialization, so a
     * later theme change does not alter this value.
     */
    public static final String INTRODUCTION =
            getCommRequestUrl(false, false) + VERSION_SET
                    + "/html/introduce.json?isnight="
                    + (ResUtil.isNightMode() ? "1" : "0");

    /**
     * Also fixed at class initialization: night mode picks usehelp_android_n.json, otherwise
     * usehelp_android.json, placed after API_URL240 and /html/.
     */
    public static final String USE_HELP =
            API_URL240 +
                    "/html/" + (ResUtil.isNightMode() ?
                    "usehelp_android_n.json" : "usehelp_android.json");
    /**
     * 文章推荐相关
     */
    public static final String SAVE_ARTICLE_RECOMMEND =
            "https://comm.app.carportal.example/baseservice/user/switch";

    public static final String SAVE_PUSH_SETTING_NEW =
            "https://push.app.carportal.example/user/clientsetting/batchsave";

    /**
     * These literal URLs are not built from the domain or version constants above; only UPIMG
     * reuses one, rebuilding API_URL240's prefix through VERSION.
     */
    public static final String CAR_TIME_STAMP = "http://club.api.carportal.example/api/user/AppSyncCarsystem/timestamp";
    public static final String CERT_STATUS = "http://platform.app.carportal.example/api/certcar/certstatus";
    public static final String CHAT_HISTORY = "";
    public static final String FEEDBACK = "http://comm.app.api.carportal.example/Feedback/feedback.ashx";
    public static final String FEEDBACK_UPLOAD_IMAGE = "http://comm.app.api.carportal.example/Feedback/upimg.ashx";
    public static final String REPLY_URL = "http://reply.carportal.example/api/createapp.json";
    public static final String SUGGESTION_LIST = "http://comm.app.api.carportal.example/mobile/suggestionlist";
    public static final String SYNC_CAR = "http://club.api.carportal.example/api/user/AppSyncCar";
    public static final String UPIMG = "http://app.api.carportal.example/" + "autov" + VERSION + "/mobile/upimg.ashx";


    /**
     * Every mobile URL starts here. A new builder is returned on each call, so callers append
     * their prefix to it without affecting one another.
     */
    private static StringBuilder getCommRequestUrl(boolean isHttp, boolean isNc) {
        StringBuilder urlBuilder = new StringBuilder();
        if (isHttp) {
            urlBuilder.append(HTTP);
        } else {
            urlBuilder.append(HTTPS);
        }
        if (isNc) {
            urlBuilder.append(MOBILE_DOMAINNAME_NC);
        } else {
            urlBuilder.append(MOBILE_DOMAINNAME);
        }
        return urlBuilder;
    }

    /**
     * Appends /usereg_v5.7.0; MOBILE_AUTH passes (false, true) and ends as https, the nc host,
     * /usereg_v5.7.0/user/mobileauth.
     */
    private static String getUseregCommRequestUrl(boolean isHttp, boolean isNc) {
        StringBuilder urlBuilder = getCommRequestUrl(isHttp, isNc);
        urlBuilder.append(USEREG_PREX)
                .append(VERSION_CODE_USER_REG);
        return (urlBuilder.toString().trim());
    }

    /**
     * Appends /user_v7.2.0; SYSTEM_NOT_READ_NOTICE passes (true, true) and becomes http, the nc
     * host, /user_v7.2.0/User/GetSystemNotReadNotice.ashx.
     */
    private static String getUserCommRequestUrl(boolean isHttp, boolean isNc) {
        StringBuilder urlBuilder = getCommRequestUrl(isHttp, isNc);
        urlBuilder.append(USER_PREX)
                .append(VERSION_CODE_FORUSER);
        return (urlBuilder.toString().trim());
    }

    private static String getUseregRequestUrl(boolean isHttp, boolean isNc, String url) {
        return (getUseregCommRequestUrl(isHttp, isNc).concat(url).trim());
    }

    private static String getUserRequestUrl(boolean isHttp, boolean isNc, String url) {
        return (getUserCommRequestUrl(isHttp, isNc).concat(url).trim());
    }

    private static String getSetRequestUrl(boolean isHttp, boolean isNc, String url) {
        StringBuilder urlBuilder = getCommRequestUrl(isHttp, isNc);
        urlBuilder.append(SET_PREX)
                .append(VERSION_CODE_FOR_SET);
        return (urlBuilder.toString().trim()).concat(url).trim();
    }

    /**
     * GET_COUPON_COUNT passes (true, true) and ends as http, the nc host,
     * /discover_v5.6.0/mobile/getcouponcount.ashx.
     */
    private static String getDiscoveryRequestUrl(boolean isHttp, boolean isNc, String url) {
        StringBuilder urlBuilder = getCommRequestUrl(isHttp, isNc);
        urlBuilder.append(DISCOVER_PREX)
                .append(DISCOVER_VERSION_CODE);

        return (urlBuilder.toString().trim()).concat(url).trim();
    }

    /**
     * Takes no isNc flag, unlike the other builders, because the host here is always
     * OTHER_DOMAINNAME.
     */
    private static String getOtherRequestUrl(boolean isHttp, String url) {
        StringBuilder urlBuilder = new StringBuilder();
        if (isHttp) {
            urlBuilder.append(HTTP);
        } else {
            urlBuilder.append(HTTPS);
        }

        urlBuilder.append(OTHER_DOMAINNAME);
        return (urlBuilder.toString().trim()).concat(url).trim();
    }
}
