package net.mellalor.sdk;

/**
 * Game pay result codes.
 */
public final class RetCode {
    public final static int OK = 0;
    /**
     * String form of OK; keep both values equal if either changes.
     */
    public final static String OK_STR = "0";
    /**
     * Lies outside the 80001–80015 band, so a generic failure never collides with a payment code.
     */
    public final static int COM_ERR = 0xff; //(255)

    /**
     * PAY_ codes fill 80001–80015 with no gaps or duplicates, though listed out of numeric order.
     */
    public final static int PAY_ARG_ERR = 80002;       // 请求参数错误
    public final static int PAY_LOST = 80004;          // 订单丢失
    public final static int PAY_REPEAT = 80005;        // 请求重复提交
    public final static int PAY_CANCELED = 80011;      // 用户撤销
    public final static int PAY_WAIT = 80013;          // 等待支付确认中
    public final static int PAY_USER_VERIFY_ERR = 80015; // 用户校验错误
    public final static int PAY_URL_ERR = 80001;          //服务入口地址错误
    public final static int PAY_REQ_ERR = 80003;          //请求错误
    public final static int PAY_SVR_NOT_READY = 80006;    //服务未就绪
    public final static int PAY_PID_INVALID = 80007;      //无效的计费点ID
    public final static int PAY_PID_UNAVAILABLE = 80008;  //计费点不可用
    public final static int PAY_ARG_LIMIT = 80009;        //请求参数超出限制
    public final static int PAY_NET_ERR = 80010;          //network error
    public final static int PAY_VERIFY_FAILED = 80012;    //payment not verified
    public final static int PAY_USER_INVALID = 80014;     //invalid user
}
