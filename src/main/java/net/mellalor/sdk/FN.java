/*
 * Holds string constants that name fields such as product, channel, user, order and error values,
 * grouped under section comments naming the component that uses them. The class is final and has
 * no state or methods, so other code can refer to these names instead of repeating the literals.
 */
package net.mellalor.sdk;

public final class FN {
    //common
    public final static String PID = "pid";//product id
    /**
     * Each value is the literal key text. Renaming a constant only affects callers in source, but
     * changing its string changes the key everywhere the constant is used.
     */
    public final static String CID = "cid";//channel id
    public final static String UUID = "uuid";//user id for channel
    public final static String FUNC = "func";
    public final static String EXT = "ext";
    public final static String RET = "ret";
    public final static String OID = "oid";//channel order id
    public final static String PRICE = "price";//product price
    public final static String QTY = "qty";//product quantity
    public final static String ERROR = "error";//error message

    public final static String NAME = "name";

    //guid 账户id
    public final static String GUID = "guid";

    //nick 账户用户名
    public final static String NICK = "nick";

    //ssn 授权令牌（sessionToken）
    public final static String SSN = "ssn";

    //txnssnid/eventSerialNo 事件流水ID
    public final static String EID = "eid";

    //psn 渠道用户名唯一编号
    public final static String PSN = "psn";

    //InitializeExecutor
    public final static String SRC_SDK_ID = "sdkId";
    public final static String SRC_SDK_NM = "sdkNm";
    public final static String CFG = "cfg";
    public final static String INF = "inf";

    //MellalorSdkShared
    public final static String SDK_SHARED = "mellalor_sdk";
    /**
     * These share the SDK_SHARED prefix but have distinct values, so each names a separate item.
     */
    public final static String SDK_CONFIG = "mellalor_sdk_cfg";
    public final static String SDK_CONFIG_DAT = "mellalor_sdk_cfg.dat";
    public final static String FIRST_TIP = "mellalor_first_tip.json";

    //MellalorAccountVerify
    public final static String ASSET_DAT = "crc";
    public final static String AGE = "age";//年龄
    public final static String SEX = "sex";//性别
    public final static String TOKEN = "token";
    public final static String PHONE = "phone";//手机
    public final static String EMAIL = "email";//邮箱

    public final static String SDK_INIT_TARGET = "sdkInitTarget";
    public final static String ID = "id";
}
