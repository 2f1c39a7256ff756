/*
 * Holds the backend method names as string constants, each equal to its own field name. A caller
 * puts one into the "method" parameter and also into the signed string, as OrderActivity's
 * order-list request does. That string is "appKey" plus the app key, "method" plus the name,
 * "timestamp" plus the time, and then the private key, run through MD5 and upper-cased. Because
 * both uses read the same constant, changing a value here changes the sent name and the signed
 * name together.
 */
package dravara.android.TempletShop;

/**
 * Names of the backend methods, sent as "method" and signed with each call.
 */
public class ConstantsAPI {

    public static final String requestForAct = "requestForAct";
    public static final String requestForAllCouponCode = "requestForAllCouponCode";
    public static final String requestForApplyRefund = "requestForApplyRefund";
    public static final String requestForApplyReturnGoods = "requestForApplyReturnGoods";
    public static final String requestForCancelOrder = "requestForCancelOrder";
    /**
     * OrderPayActivity sends this when the selected pay type has ID "99". It passes message code
     * 3, so the handler goes straight to the order detail.
     */
    public static final String requestForCashOnDelivery = "requestForCashOnDelivery";
    public static final String requestForCommitEvaluate = "requestForCommitEvaluate";
    public static final String requestForConfirmCode = "requestForConfirmCode";
    public static final String requestForCouponCard = "requestForCouponCard";
    public static final String requestForCouponCode = "requestForCouponCode";
    public static final String requestForCouponList = "requestForCouponList";
    public static final String requestForDeleteOrder = "requestForDeleteOrder";
    public static final String requestForDeliveryTypes = "requestForDeliveryTypes";
    public static final String requestForHomeFloors = "requestForHomeFloors";
    public static final String requestForInvitationShare = "requestForInvitationShare";
    public static final String requestForLevelTeamPerson = "requestForLevelTeamPerson";
    public static final String requestForLevelTeamPersonList = "requestForLevelTeamPersonList";
    public static final String requestForLogin = "requestForLogin";
    public static final String requestForMessageDelete = "requestForMessageDelete";
    public static final String requestForMessageDetail = "requestForMessageDetail";
    public static final String requestForMessageList = "requestForMessageList";
    public static final String requestForMessageRead = "requestForMessageRead";
    public static final String requestForMyRebateList = "requestForMyRebateList";
    public static final String requestForOrderArrived = "requestForOrderArrived";
    public static final String requestForOrderCount = "requestForOrderCount";
    public static final String requestForOrderDetail = "requestForOrderDetail";
    /**
     * OrderActivity uses this both as the "method" parameter and inside the signed string. The
     * order type (0, 1 or 2) travels as a separate, unsigned parameter.
     */
    public static final String requestForOrderList = "requestForOrderList";
    public static final String requestForPayType = "requestForPayType";
    public static final String requestForPointAccountMoneyList = "requestForPointAccountMoneyList";
    public static final String requestForPointHistory = "requestForPointHistory";
    public static final String requestForPointToAccountMoney = "requestForPointToAccountMoney";
    public static final String requestForProductCommentList = "requestForProductCommentList";
    public static final String requestForProductTags = "requestForProductTags";
    public static final String requestForRechargeList = "requestForRechargeList";
    public static final String requestForRecommendList = "requestForRecommendList";
    public static final String requestForRegist = "requestForRegist";
    public static final String requestForResetPassword = "requestForResetPassword";
    public static final String requestForReturnGoodsDelivery = "requestForReturnGoodsDelivery";
    public static final String requestForReturnGoodsList = "requestForReturnGoodsList";
    public static final String requestForSearch = "requestForSearch";
    public static final String requestForShopCartPrice = "requestForShopCartPrice";
    public static final String requestForShopsInfo = "requestForShopsInfo";
    public static final String requestForSiteConfig = "requestForSiteConfig";
    public static final String requestForStockCategory = "requestForStockCategory";
    public static final String requestForStockDetail = "requestForStockDetail";
    public static final String requestForStockSeries = "requestForStockSeries";
    public static final String requestForSubmitOrder = "requestForSubmitOrder";
    public static final String requestForUpdate = "requestForUpdate";
    public static final String requestForUserLatestInfo = "requestForUserLatestInfo";
    public static final String requestForUserLevels = "requestForUserLevels";
    /**
     * OrderPayActivity sends this for pay type "15" with message code 2. The handler then reads
     * appId, partnerId, prepayId, nonceStr, timeStamp, packageValue and sign from the response
     * object to build the WeChat PayReq.
     */
    public static final String requestForWeixinPay = "requestForWeixinPay";
    /**
     * OrderPayActivity sends this from onResume only after a WeChat payment left "0" under
     * setting/payresult. It passes code 3, the same code cash on delivery uses, so the handler
     * opens the order detail.
     */
    public static final String requestForWeixinPayResult = "requestForWeixinPayResult";
}
