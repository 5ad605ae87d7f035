/*
 * Names Int channel ids as compile-time constants. Each constant has its own distinct value, from
 * 0 to 274, but the declaration order does not follow the value order. Because they are const, the
 * values are inlined into callers when those compile. A changed number here only reaches code that
 * is rebuilt.
 */
package cn.draritro.gamesdk.base.entity

object SdkChannelId {
    const val QIHU360 = 3

    const val BAIDU91 = 1
    const val WANDOUJIA = 2
    const val TENG3k = 59
    const val HUAWEI = 8
    const val XIAOMI = 11
    const val LENOVO = 15
    const val MEIZU = 32
    /**
     * The only id that KKKGameInitInfo.setXYLocation turns into a left layout, because that method
     * tests id3k == 0.
     */
    const val KKK = 0
    const val DUOKU = 14//多酷
    const val UC = 13
    const val XMW = 53//小米玩sdk
    const val TENGXUN = 20
    const val h5_921game = 189

    const val DANGLE = 6

    const val HTC = 17

    const val JINLI = 9

    const val OPPO = 12

    /**
     * 4399sdk
     */
    const val SDK4399 = 51

    const val VIVO = 22

    const val YOUMI = 25

    const val ANFAN = 5

    const val ANZHI = 19

    const val FANYUE = 37

    const val LEWAN = 46

    const val JIFENG = 43

    const val MOMO = 48//陌陌游戏

    /**
     * A separate id from XIAOMI (11) and XMW (53); the three are not interchangeable.
     */
    const val XMFX = 236//小米放心玩

    const val COOLPAD = 38

    const val GAME_37 = 80

    /**
     * 草花
     */
    const val CAOHUA = 71

    /**
     * 草花mSDK
     */
    const val CAOHUA_MSDK = 86

    const val JDKJ = 73

    const val LinYou = 75

    /**
     * 搜狗
     */
    const val SoGou = 76

    /**
     * 新浪微游戏
     */
    const val SINA = 79

    const val ZHANGYUE = 78

    /**
     * The largest value here. No constant is negative, so the -1 default of
     * KKKGameInitInfo.fromId3k matches none of them.
     */
    const val mumayi = 274//木蚂蚁

    const val QMYX = 113

    const val YouQu61 = 231//61游趣

    const val ZhuoYi = 83

    const val MZYW = 84

    const val QuXuan = 190

    const val JueFeng = 217

    const val QF = 216

    const val MuShao = 224

    const val android_zhijin = 237

    const val daqin = 240//大秦
    const val jiacheng = 239
    const val yzc = 258

    const val you99 = 220//99游

    const val you99bb = 222//99游BB

    const val you99huo = 226//99游火

    const val LieBao = 92//猎豹游戏

    const val ShouMeng = 97//手盟

    const val BaiDuYX = 229//百度游戏

    const val KaoPu = 95

    const val el = 228

    const val NetEaseCloud = 204//网易云

    const val LeHiHi = 199

    const val LeYou = 198//乐游游戏

    const val KeYi = 139

    const val ShiYue = 181

    const val AiYueWan = 116

    const val YouLong = 56

    const val Mzw = 120

    const val LeiDian = 184

    const val KUYOU = 207//酷游

    const val XiaoQi = 145

    const val YeShen = 205

    const val DuWan = 94

    const val PPS = 57//pps

    const val wan11 = 135
    const val JMSHT = 214

    const val mumu = 244

    const val xunlu = 243//寻路

    const val changmeng = 111//长梦
    const val ZHILE = 209//智乐

    const val bilibili = 174

    const val BlueStacks = 202//BlueStacks

    const val yxfan = 186

    const val SZMY = 129

    const val douyin = 201//抖音小游戏

    const val i9 = 211

    const val honor = 265
    /**
     * Distinct from BAIDU91 (1) and BaiDuYX (229); comparisons must use the exact constant.
     */
    const val baidu_3K = 128

    const val douyu = 171//斗鱼小游戏

    const val yuewen = 203//阅文

    const val leshi = 110//乐视

    const val Humi = 235//Humi游戏

    const val Samsung_YX = 127//三星游戏
    const val Samsung_AIBEI = 121//三星爱贝游戏中心

    /**
     * Differs from both KKK (0) and TENGXUN (20), so passing it to setXYLocation gives a right
     * layout.
     */
    const val KKK_TENGXUN = 33

    const val bytedance = 238

    const val wegame = 254

    const val zjzb = 246

    const val zjqm = 245

    const val jh = 242

    const val leyuan233 = 251
    const val CHMW = 234

    const val Nubiya = 124 //努比亚游戏

    const val SongShu = 137

    const val SDK9377 = 233//9377sdk

    const val tt = 182 //TT语音

    const val momoyu = 248//陌陌语音

    const val zjzbly = 253

    const val PPTV = 122

    const val taptap = 255

    const val kuaishou = 247
    const val keyirh = 250
    const val junhai = 241
    const val shiguang = 252
}
