/*
 * Holds the fixed request addresses that the network layer posts to, as public constants that
 * callers read directly. Authorizer sends login, weekly order count and sale score requests to
 * USER_LOGIN, SELL_RECORD and SALE_SCORE. Almost every address targets the same script and chooses
 * its action through the m and a query parameters, so a new endpoint is usually one more constant
 * of that shape.
 */
package com.dalnotro.network;

/**
 * No instance is ever needed. Every field is a compile-time constant, so callers inline the
 * values, and a changed value only reaches classes that are recompiled.
 */
public class ApiUrlConfig {
	//登陆
	public static final String USER_LOGIN = "http://www.supplier-api.example/mobilecode.php?m=user&a=login";
    //获取首页城市
	public static final String CITYURL = "http://www.supplier-api.example/mobilecode.php";
	//获取周边城市
	public static final String LOCATIONURL = "http://www.supplier-api.example/mobilecode.php?m=city&a=list";
	//获取消费券
	public static final String CONSUMEURL = "http://www.supplier-api.example/mobilecode.php?m=coupon&a=bus";
	//获取菜系信息
	public static final String RANGEURL = "http://www.supplier-api.example/mobilecode.php?m=cate&a=list";
	/**
	 * The coupon check action shares the coupon module value with CONSUMEURL.
	 */
	public static final String CODEURL = "http://www.supplier-api.example/mobilecode.php?m=coupon&a=check";
	//修改密码
	public static final String PWDMODIFYURL = "http://www.supplier-api.example/mobilecode.php?m=suppliers&a=password";
	//获取营业统计信息
	public static final String SELL_RECORD = "http://www.supplier-api.example/mobilecode.php?m=suppliers&a=ordercount";
	//修改手机号
	public static final String NUMMODIFYURL = "http://www.supplier-api.example/mobilecode.php?m=suppliers&a=upmobile";
	//修改商家资料
	public static final String DATAMODIFYURL = "http://www.supplier-api.example/mobilecode.php?m=suppliers&a=upshopziliao";
	//获取主菜单展示
	public static final String SHOWDISHESURL = "http://www.supplier-api.example/mobilecode.php?m=suppliers&a=grouplist";
	//修改菜单
	public static final String MODIFYDISHESURL = "http://www.supplier-api.example/mobilecode.php?m=suppliers&a=doeditgroup";
	//获取统计信息
	public static final String STATISURL = "http://www.supplier-api.example/mobilecode.php?m=supplog&a=list";
	//版本更新
	public static final String VERSION_UPDATE="http://www.supplier-api.example/index.php?m=version&a=android";
	//获取手机验证码
	public static final String MESSAGEURL = "http://www.supplier-api.example/mobilecode.php?m=verify&a=code";
	//限时抢购数据库添加
	public static final String RUSHBUYURL = "http://www.supplier-api.example/mobilecode.php?m=suppliers&a=deployIntegralFree";
	public static final String RUSHHISTORYURL = "http://www.supplier-api.example/mobilecode.php?m=suppliers&a=addscore";
	//获取用户基本展示信息
	public static final String USERSHOWURL = "http://www.supplier-api.example/mobilecode.php?m=suppliers&a=index";
	public static final String BRANCHLISTURL = "http://www.supplier-api.example/mobilecode.php?m=suppliers&a=branch";
	public static final String REGISTERURL = "http://www.supplier-api.example/mobilecode.php?m=suppliers&a=userinsert";
	
//	account
	public static final String AREALIST = "http://www.supplier-api.example/mobilecode.php?m=area&a=list";
	/**
	 * The account lookups below use the singular supplier module value, while most other actions
	 * use suppliers, so each value must be kept exactly as written.
	 */
	public static final String TRADEAREALIST = "http://www.supplier-api.example/mobilecode.php?m=tradeArea&a=list";
	public static final String SUPPLIEREXITSBYUSERNAME = "http://www.supplier-api.example/mobilecode.php?m=supplier&a=exitsByUserName";
	public static final String SUPPLIEREXITSBYMOBILE = "http://www.supplier-api.example/mobilecode.php?m=supplier&a=exitsByMobile";
	public static final String SUPPLIEREXITSBYTEL = "http://www.supplier-api.example/mobilecode.php?m=supplier&a=exitsByTel";
	
//	照片上传接口
	public static final String IMAGE_UPLOAD = "http://www.supplier-api.example/mobilecode.php?m=suppliers&a=image";
	//订单列表
	public static final String ORDER_LIST = "http://www.supplier-api.example/mobilecode.php?m=suppliers&a=orderlist";
//	关于我们
	public static final String ABOUT_US = "http://www.supplier-api.example/index.php?m=Text&a=mobile&act=we";
//	合作条约接口
	public static final String BAICHIWANG_AGREEMENT = "http://www.supplier-api.example/index.php?m=Text&a=mobile&act=suppliers";
//	销售积分接口
	public static final String  SALE_SCORE = "http://www.supplier-api.example/mobilecode.php?m=suppliers&a=lookscore";

	/**
	 * The checkphone action uses the suppliers module, unlike SUPPLIEREXITSBYMOBILE, which uses
	 * supplier.
	 */
	public static final String  CHECK_SUPPLIER_PHONE = "http://www.supplier-api.example/mobilecode.php?m=suppliers&a=checkphone";
}
