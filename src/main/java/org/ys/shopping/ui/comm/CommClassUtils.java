/*
 * Holds fixed string tables for a category picker and stores the callback that reports a picked
 * category. CLASS_0 lists six top-level categories, and CLASS_0_1 to CLASS_0_6 are six further
 * lists. AREA_0 and SORT_0 hold the area choices and the sort choices. The class comment gives the
 * call order: setCallBack first, then initClassView.
 */
package org.ys.shopping.ui.comm;

import android.view.View;

/**
 * 分类接口类，使用的时候必须实现ISelectClassCallBack来实现选择分类的回调。
 * 具体步骤:
 *      1) setCallBack(this)
 *      2) initClassView(vClass,vArea,vSort);
 */

public class CommClassUtils {
    
    public final static String[] CLASS_0 = {"服装", "美食", "娱乐休闲", "生活服务", "旅游酒店", "汽车"};

    public final static String[] CLASS_0_1 = {"女装", "男装", "童装", "情侣", "其他"};

    /**
     * Each row starts with the entry at the same index in CLASS_0_1, followed by that entry's
     * finer items. For example, row 2 begins with "童装", the third entry of CLASS_0_1, and adds two
     * items. So a row index from CLASS_0_1 selects its row here.
     */
    public final static String[][] CLASS_0_1_1 = {
            {"女装", "上衣", "下装", "连衣裙", "内衣配饰", "特色风格", "鞋", "包包", "其他"},
            {"男装", "衬衫", "裤子", "外套", "内衣配饰", "T恤", "特色男装", "鞋", "包包", "其他"},
            {"童装", "男童", "女童"}, {"情侣"}, {"其他"}
    };

    public final static String[] CLASS_0_2 = {"快餐简餐", "面包糕点", "粤菜", "咖啡厅", "西餐", "自助餐", "日韩料理", "火锅",
            "川菜", "酒吧", "海鲜", "小吃", "湘菜", "清真菜", "江浙菜", "东北菜", "新疆菜", "私家菜", "主题餐厅", "其他"};

    public final static String[] CLASS_0_3 = {"KTV", "温泉", "夜店酒吧", "电影院", "足疗按摩", "运动健身", "桌球馆",
            "咖啡厅", "私人影院", "网吧", "DIY手工坊", "游乐游艺", "桌面游戏", "真人CS",
            "公园", "采摘/农家乐", "文化艺术", "茶馆棋牌", "其他"};

    public final static String[] CLASS_0_4 = {"美发", "美容美体", "美甲", "养生保健", "瘦身塑形", "SPA/按摩",
            "个户化妆", "舞蹈/瑜伽", "眼镜店", "母婴亲子", "租车", "书店", "花店", "食品茶酒", "宠物",
            "快照/冲印", "婚庆", "口腔护理", "洗衣店", "家政清洁", "旅行社", "其他"};

    public final static String[] CLASS_0_5 = {"经济酒店", "公寓酒店", "青年旅舍", "精品酒店",
            "度假村", "旅行社", "国内游", "出境游", "农家乐", "其他"};

    public final static String[] CLASS_0_6 = {"4S店", "租车", "驾校", "代驾", "陪练", "车饰品", "过户/验车",
            "美容装饰", "维修保养", "汽车保险", "其他"};
    
    
    public final static String[] AREA_0 = {"天河区", "荔湾区", "越秀区", "番禺区", "黄浦区", "白云区", "萝岗区"};
    public final static String[] SORT_0 = {"价格最低", "价格最高", "最新发布", "离我最近"};
    
    /**
     * These four fields mirror the four String arguments of onClassSelected. Nothing in this class
     * assigns them.
     */
    private String bid;
    private String cid;
    private String tid;
    private String sort;
    private ISelectClassCallBack mCallBack;
    
    /**
     * Stores a single listener, and a later call replaces it. Passing null is accepted, so
     * mCallBack may be null.
     */
    public void setCallBack(ISelectClassCallBack call) {
        mCallBack = call;
    }


    /**
     * 回调接口，获取选择的分类数据。
     * 
     * @param bid 主分类ID
     * @param cid 子分类ID
     * @param tid 分类类型，0表示女，1表示男，2表童装，3表情侣，4表其他。
     * @param sort 排序方式，0：按价格最低， 1：按价格最高…
     */
    public interface ISelectClassCallBack {
        /**
         * All four values arrive as strings, so numeric codes such as the sort index from the
         * parameter notes above are passed in text form.
         */
        public void onClassSelected(String bid, String cid, String tid, String sort);
    }

    public void initClassView(View vClass, View vArea, View vSort) {
        
    }
    
}
