/*
 * Plain data holders for the mall cart and order flow. The top-level list holds one group per
 * store, and each group pairs the store's details, that store's coupons split by kind and its cart
 * goods. A separate type carries the parameters sent when an order is submitted. No type has
 * logic, only public fields. The cart goods item extends the base goods entity and redeclares most
 * of its fields.
 */
package org.brivivel.luoyanggonghui.model;

import java.util.List;

//拷贝的洛阳工会  商城订单模型


public class LYGHOrderModelCopy {
    /**
     * Each element is one store's section, with its store details, coupons and cart goods.
     */
    public List<LYGHMallOrderListModel> list;

    /**
     * A shipping address in which the province, city and county are each held as both an id and a
     * name.
     */
    public static class LYGHAddressModel {
        public String addTime;
        public int cityId;
        public String cityName;
        public int countyId;
        public String countyName;
        public int deleteState;
        public int id;
        public int isDefault;
        public String areaCode;
        public String postalCode;
        public String addressDetail;
        public String provinceName;
        public String name;
        public int provinceId;
        public String tel;
        public String updateTime;
        public int userId;
    }
    /**
     * The three coupon lists are not initialized here, so each stays null until assigned.
     */
    public static class LYGHMallStoreYouhuiquanData {
        public List<LYGHMallYouhuiquanData> manjianYouhuiquan;//满减优惠券
        public List<LYGHMallYouhuiquanData> kuaidiYouhuiquan;//快递优惠券
        public List<LYGHMallYouhuiquanData> shangpinYouhuiquan;//商品优惠券
    }


    public static class LYGHMallYouhuiquanData {

        public double discount;//优惠券折扣(满减 金额)
        public double min;//优惠券最小金额
        public int id;
        public int storeId;
        public int timeType;//0就和时间没关系 1代表领取后u天内有效
        public int days;
        public String startTime;
        public String endTime;
        public int type;
        public String name;
        public String introduce;

        public int quantity;//多少人能领取
        public int total;//当前已经领取多少张
        public String tag;//当存在购物车优惠券的时候 这个字段有用  2代表满减券，0代表外卖券 ，
        public String deleteState;//已领的时候 这个参数代表剩余张数 （如果此参数不为0 即代表此券已被领取，但每张只能使用一次，即此参数只能显示一次，已使用掉后显示没有。）
        public String obtain;//代表这部分物品不能再领了--》其中0代表已领取但没使用掉，1代表此商品全部都领取了。 此时显示的是否可以领取的结果。


        public boolean isSelected;//当商品选择优惠券的时候，代表已选择优惠券
        public boolean canSelected;//商品规则下，是否可被选择
        public int goodsId;//商品哪一ID

        public int status;
        public int couponUserId;

        public String addTime;
        public String updateTime;
    }
    /**
     * The two id lists hold boxed Integers and start null until assigned.
     */
    public static class LYGHMallOrderPostParams {

        public int addressId;   //地址id
        public List<LYGHMallOrderPostLiuyanParams> messageDto;   //留言信息
        public List<Integer> cartId;  //购物车id
        public List<Integer>  couponUserId;  //优惠券对象id
        public int userId;     //用户id
    }
    /**
     * One entry of the per-store message list in the order submission parameters.
     */
    public static class LYGHMallOrderPostLiuyanParams {
        public int storeId;
        public String form;
    }
    /**
     * One store's section of the cart list, which the top-level list holds one of per store.
     */
    public static  class LYGHMallOrderListModel{
      public ShopDetail dianpuModel;//属于该商家的店家介绍
      public LYGHMallStoreYouhuiquanData youhuiquan;//各个商家对应的优惠券组
      public List<LYGHMallGouWuCheListGoodsItemModel> goodsList;//属于该商家下的购物车对象
    }

    /**
     * Redeclaring fields such as id, name and retailPrice hides the base-class fields, so code
     * that reads through a GonghuiGoodsEntity reference sees the base copies and not these.
     * isCollection is a String here but an int in the base.
     */
    public static  class  LYGHMallGouWuCheListGoodsItemModel extends GonghuiGoodsEntity {

        public int number;

        public int id;
        public String addTime;
        public String brand;
        public String  brief;
        public int categoryId;//商品分类树第一级别id
        public double counterPrice;
        public int deleteState;
        public String detail;
        public String gallery;
        public String goodsSn;//合并sn 与编号的字段
        public int hotScore; //对应的热门度1-100
        public int integralType;
        public String isCollection; //是否被收藏，收藏了为1，否则为0
        public int isOnSale;
        public String keywords;
        public String name;
        public int obtainIntegral;     //获得的奖励积分
        public String picUrl;//购物车显示图片
        public double retailPrice;
        public int sales;    //销量
        public String service;        //出货概述
        public String shareUrl;
        public int sortOrder;

        public String storeCategoryId;//商家商品分类树第一级别id
        public String storeCategoryIdL2;//商家商品分类树第2级别id

        public int storeId;
        public String unit;//单位
        public String updateTime;
        public int audit;

       /**
        * Product record attached to this cart item; it stays null until assigned.
        */
       public GonghuiGoodsProductEntities productEntities;
    }

    /**
     * Base goods record whose fields default to zero or empty strings rather than null, except the
     * two store category ids, which stay null.
     */
    public static class  GonghuiGoodsEntity{
        public double retailPrice;
        public int id = 0;
        public int storeId = 0;
        public String goodsSn = "";
        public String name = "";
        public int categoryId = 0;
        public String brand = "";
        public String gallery = "";
        public String keywords = "";
        public String brief = "";
        public int isOnSale = 0;
        public int sortOrder = 0;
        public String picUrl = "";
        public String shareUrl = "";
        public String unit = "";
        public double counterPrice = 0;
        public String detail = "";
        public String addTime = "";
        public String updateTime = "";
        public int deleteState = 0; // 删除状态：0-未删除 1-删除
        public int integralType = 0;
        public int audit = 0;
        public int number = 0;
        public int hotScore = 0;
        public int sales = 0;
        public int isCollection = 0;
        public String service = "";
        public int obtainIntegral = 0;

        public String storeCategoryId;//商家商品分类树第一级别id
        public String storeCategoryIdL2;//商家商品分类树第2级别id

    }

    /**
     * A product record linked to a goods item by goodsId. orderCount, discountedPrice and amount
     * are typed as Strings, so callers have to parse them before doing arithmetic.
     */
    public static class GonghuiGoodsProductEntities{
        public int id;
        public String cartId;
        public int goodsId; // 商品表的商品ID
        public String specifications;
        public double price;
        public int number;
        public double weight;
        public String addTime;
        public String updateTime;
        public int deleteState; // 删除状态：0-未删除 1-删除
        public String orderCount;
        public String discountedPrice;
        public String url;
        public String amount;
        public int sales;

    }


}
