/*
 * Wraps the goods endpoints as static methods that each return an Observable from RxUtils.request.
 * Most methods put ids or flags into a fresh HashMap under the key the endpoint expects. A few
 * take a caller-built map and pass it through unchanged. Some methods pick their URL at call time:
 * the list methods check the account kind through SpManager, and saveGoods checks which keys are
 * in the map. No method keeps any state between calls.
 */
package com.evtevia.shopassistant.api.goods;

import com.easy.module.net.BaseResponse;
import com.evtevia.shopassistant.api.RxUtils;
import com.evtevia.shopassistant.bean.goods.GoodsAuditListBean;
import com.evtevia.shopassistant.bean.goods.GoodsGroupListBean;
import com.evtevia.shopassistant.bean.goods.GoodsListBean;
import com.evtevia.shopassistant.bean.goods.GoodsParamsItemListBean;
import com.evtevia.shopassistant.bean.goods.GoodsStoreBean;
import com.evtevia.shopassistant.bean.goods.GoodsStoreOptionListBean;
import com.evtevia.shopassistant.bean.goods.GoodsTemplateBean;
import com.evtevia.shopassistant.utils.SpManager;
import com.lzy.okgo.model.HttpMethod;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

/**
 * 商品
 */

public class GoodsServiceApi {
    /**
     * 根据条件获取商品列表
     * type、page、goods_sn、group_id、order、order_field、keyword
     */
    public static Observable<GoodsListBean> getGoodsList(Map<String, String> options) {
        // SpManager.isStore() is read on every call, so the same options map goes to the store
        // goods list when it is true and to the shop manage list otherwise. Both responses parse
        // into GoodsListBean.
        if (SpManager.isStore()) {
            return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/store/store/goods/list", GoodsListBean.class, options);
        } else {
            return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/goods/list", GoodsListBean.class, options);
        }
    }

    /**
     * 获取添加商品模板
     */
    public static Observable<GoodsTemplateBean> getGoodsAddTemplate() {
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/goods/add", GoodsTemplateBean.class);
    }

    /**
     * 获取编辑商品模板
     */
    public static Observable<GoodsTemplateBean> getGoodsEditTemplate(String paramId) {
        // The edit template is fetched with a GET to the same path that saveGoods POSTs to for an
        // existing item, and both carry the id under "goods_id".
        Map<String, String> param = new HashMap<>();
        param.put("goods_id", paramId);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/goods/edit", GoodsTemplateBean.class, param);
    }

    /**
     * 保存商品
     */
    public static Observable<BaseResponse> saveGoods(Map<String, String> param) {
        // Only the key's presence is tested, not its value. A map holding "goods_id" with an empty
        // or null value still goes to the edit URL, and only a map without the key goes to add.
        if (param.containsKey("goods_id")) {        //修改商品
            return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/manage/goods/edit", BaseResponse.class, param);
        } else {        //添加商品
            return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/manage/goods/add", BaseResponse.class, param);
        }
    }

    /**
     * 编辑门店商品
     */
    public static Observable<GoodsStoreBean> getStoreGoodsEdit(String paramId) {
        Map<String, String> param = new HashMap<>();
        param.put("goods_id", paramId);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/store/store/goods/edit", GoodsStoreBean.class, param);
    }

    /**
     * 获取单个门店商品的规格选项
     */
    public static Observable<GoodsStoreOptionListBean> getStoreGoodsOptions(String paramId) {
        Map<String, String> param = new HashMap<>();
        param.put("goods_id", paramId);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/store/store/goods/get-goods-option", GoodsStoreOptionListBean.class, param);
    }

    /**
     * 保存门店商品
     */
    public static Observable<GoodsStoreBean> saveStoreGoods(Map<String, String> param) {
        // This POST is parsed as GoodsStoreBean rather than BaseResponse, unlike the other save
        // and change calls here.
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/apps/store/store/goods/edit-goods", GoodsStoreBean.class, param);
    }

    /**
     * 删除商品
     */
    public static Observable<BaseResponse> changeGoodsDelete(String goodsIds) {
        // One string carries the ids under the plural key "goods_ids". The delete, recycle and
        // real-delete calls all use this key, whatever the number of ids.
        Map<String, String> param = new HashMap<>();
        param.put("goods_ids", goodsIds);
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/manage/goods/change-delete", BaseResponse.class, param);
    }

    /**
     * 批量上架、下架商品
     * status:  0 下架  1 上架
     */
    public static Observable<BaseResponse> changeGoodsOnSaleAndStock(String ids, boolean status) {
        Map<String, String> param = new HashMap<>();
        param.put("goods_ids", ids);
        // The boolean becomes the status text: true sends "1" (on sale) and false sends "0" (off
        // sale).
        param.put("status", status ? "1" : "0");
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/manage/goods/change-on-sale-and-stock", BaseResponse.class, param);
    }

    /**
     * 批量上架/下架 门店商品
     * ids、field(传status)、value、has_option
     */
    public static Observable<BaseResponse> batchEditGoodsOption(String productId, boolean produceStatus, String has_option) {
        // The store batch call uses "ids" rather than "goods_ids". "field" is always "status", so
        // this method can only change status, with "value" as "1" or "0" from the boolean.
        Map<String, String> param = new HashMap<>();
        param.put("ids", productId);
        param.put("field", "status");
        param.put("value", produceStatus ? "1" : "0");
        // has_option is passed on as given, with no check or default.
        param.put("has_option", has_option);
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/apps/store/store/goods/batch-edit-option", BaseResponse.class, param);
    }

    /**
     * 移入回收站
     */
    public static Observable<BaseResponse> changeGoodsRecycle(String goodsIds) {
        Map<String, String> param = new HashMap<>();
        param.put("goods_ids", goodsIds);
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/manage/goods/change-recycle", BaseResponse.class, param);
    }

    /**
     * 彻底删除
     */
    public static Observable<BaseResponse> changeGoodsRealDelete(String goodsId) {
        // A single id is still sent under the plural key "goods_ids", the same key the batch calls
        // use.
        Map<String, String> param = new HashMap<>();
        param.put("goods_ids", goodsId);
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/manage/goods/change-real-delete", BaseResponse.class, param);
    }

    /**
     * 获取推广链接
     */
    public static Observable<BaseResponse> getGoodsGeneralize(String paramId) {
        Map<String, String> param = new HashMap<>();
        param.put("id", paramId);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/goods/generalize", BaseResponse.class, param);
    }

    /**
     * 用于列表展示商品，带审核状态
     */
    public static Observable<GoodsAuditListBean> getGoodsAuditList(Map<String, String> options) {
        // SpManager.isMerch() chooses the endpoint. When it is true the merch goods list is
        // fetched; otherwise the audit list is. Both parse into GoodsAuditListBean.
        if (SpManager.isMerch()) {
            return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/merch/manage/goods/merch-goods-list", GoodsAuditListBean.class, options);
        } else {
            return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/apps/merch/manage/goods/audit-list", GoodsAuditListBean.class, options);
        }
    }

    /**
     * 拒绝用户申请的商品
     *
     * @param paramId     商品id
     * @param paramReason 拒绝原因
     */
    public static Observable<BaseResponse> refuseGoods(String paramId, String paramReason) {
        // The refusal sends the item id and the reason text. agreeGoods sends a group id in the
        // reason's place, under "group_id".
        Map<String, String> param = new HashMap<>();
        param.put("goods_id", paramId);
        param.put("refuse_reason", paramReason);
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/apps/merch/manage/goods/refuse", BaseResponse.class, param);
    }

    /**
     * 同意用户申请的商品
     *
     * @param paramId      商品id
     * @param paramGroupId 分组id
     */
    public static Observable<BaseResponse> agreeGoods(String paramId, String paramGroupId) {
        Map<String, String> param = new HashMap<>();
        param.put("goods_id", paramId);
        param.put("group_id", paramGroupId);
        return RxUtils.request(HttpMethod.POST, "https://www.shop.example/shop/apps/merch/manage/goods/agree", BaseResponse.class, param);
    }

    /**
     * 获取所有商品分组，不分页
     */
    public static Observable<GoodsGroupListBean> getGoodsGroupList() {
        Map<String, String> param = new HashMap<>();
        // "pager" is set to "0", which the method's own description pairs with fetching every
        // group without paging.
        param.put("pager", "0");
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/goods/group/list", GoodsGroupListBean.class, param);
    }

    /**
     * 获取参数编辑
     */
    public static Observable<GoodsParamsItemListBean> getGoodsParamsEdit(String paramId) {
        Map<String, String> param = new HashMap<>();
        param.put("id", paramId);
        return RxUtils.request(HttpMethod.GET, "https://www.shop.example/shop/manage/goods/params/edit", GoodsParamsItemListBean.class, param);
    }
}
