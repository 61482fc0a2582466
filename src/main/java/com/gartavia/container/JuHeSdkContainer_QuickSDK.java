/*
 * Adapts the QuickSDK library to the IContainer interface. onCreate reads the product code, key
 * and goods name from channel_config.xml, registers the init, login, logout, switch, pay and exit
 * notifiers, and starts the SDK. The notifiers report through the callback fields set by
 * doChannelLogin and doChannelPay, and through the volatile init flags that doChannelInit polls.
 * Role data from doChannelSubmitGameData is kept to build the role info each payment needs.
 * Lifecycle calls are forwarded to the SDK.
 */
package com.gartavia.container;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;

import com.quicksdk.Payment;
import com.quicksdk.QuickSDK;
import com.quicksdk.Sdk;
import com.quicksdk.User;
import com.quicksdk.entity.GameRoleInfo;
import com.quicksdk.entity.OrderInfo;
import com.quicksdk.entity.UserInfo;
import com.quicksdk.notifier.ExitNotifier;
import com.quicksdk.notifier.InitNotifier;
import com.quicksdk.notifier.LoginNotifier;
import com.quicksdk.notifier.LogoutNotifier;
import com.quicksdk.notifier.PayNotifier;
import com.quicksdk.notifier.SwitchAccountNotifier;
import com.gartavia.callback.OnAppExitCallBack;
import com.gartavia.callback.OnChannelLoginCallback;
import com.gartavia.callback.OnInitCallBack;
import com.gartavia.callback.OnLogoutCallBack;
import com.gartavia.callback.OnPayCallBack;
import com.gartavia.callback.OnShiMingCallBack;
import com.gartavia.juhesdk.JuHeSdk;
import com.gartavia.utils.ChannelUserInfo;
import com.gartavia.utils.JuHeConstants;
import com.gartavia.utils.JuHeGameData;
import com.gartavia.utils.JuHePayInfo;
import com.gartavia.utils.JuHeXmlTools;

public class JuHeSdkContainer_QuickSDK implements IContainer {
	/**
	 * Set by both doChannelInit and onCreate; every SDK call below passes it.
	 */
	private Activity activity;
	private boolean isLandScape = false;
	/**
	 * The InitNotifier writes these on the SDK's thread and the polling thread reads them, hence
	 * volatile. A non-null message ends the wait even though initSuccess stays false.
	 */
	private volatile boolean initSuccess = false;
	private volatile String initFailedMsg = null;

	/**
	 * The notifiers call this directly, so doChannelPay must run before any pay event arrives.
	 */
	private OnPayCallBack pcb;
	/**
	 * doChannelLogin must set this before any login, logout or account-switch event, because those
	 * notifiers call it unchecked.
	 */
	private OnChannelLoginCallback lcb;
	/**
	 * Only doChannelSubmitGameData sets this, so role data must be submitted before doChannelPay
	 * reads it.
	 */
	private JuHeGameData gameData;

	private String userid_QuickSDK;
	private String accesstoken_QuickSDK;
	
	/**
	 * Read once in onCreate; goodsName names every order regardless of the product.
	 */
	private String productCode;
	private String productKey;
	private String goodsName;

	@Override
	public String getChannelSdkVersion() {
		return "2.7.4";
	}

	@Override
	public void doChannelInit(Activity activity, final OnInitCallBack cb) {
		this.activity = activity;
		Log.d("kxd", "do QuickSDK init");
		// 判断横竖屏
		String landscape = JuHeXmlTools.readXmlMsg(
				JuHeSdk.getInstance().getCurrentActivity(),
				"juhe_config.xml",
				"JuHe_Landscape");
		// Any value other than exactly "false" picks landscape, including "False" or an empty
		// string.
		if (landscape.equals("false")) {
			isLandScape = false;
		} else {
			isLandScape = true;
		}
		
		// Only READ_PHONE_STATE is checked, but both permissions are requested with code 39.
		// onRequestPermissionsResult ignores the answer, so init does not wait for it.
		if (ContextCompat.checkSelfPermission(activity, imei_permissions[0]) != PackageManager.PERMISSION_GRANTED) {
	        ActivityCompat.requestPermissions(activity, imei_permissions, 39);
        }
		
		// Polls every 500 ms until the InitNotifier set up in onCreate sets initSuccess, or its
		// onFailed sets initFailedMsg, which ends the wait with cb.onInitFailed. The callback runs
		// on this background thread, not the UI thread.
		new Thread(new Runnable() {
			@Override
			public void run() {
				while (true) {
					if (initSuccess) {
						break;
					}
					if (initFailedMsg != null) {
						cb.onInitFailed(initFailedMsg);
						return;
					}
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
				Log.d("kxd", "do QuickSDK doChannelInit initSuccess");
				cb.onInitSuccess(null);
			}
		}).start();
	}

	@Override
	public void doChannelLogin(OnChannelLoginCallback cb) {
		this.lcb = cb;
		Log.d("kxd", "do QuickSDK login");
		// The result arrives later through the LoginNotifier, which reports to lcb.
		User.getInstance().login(activity);

	}

	@Override
	public void doChannelSwitchAccount(OnLogoutCallBack cb) {
		// Switching account is just a logout. cb is unused, and the LogoutNotifier reports
		// completion to lcb.
		User.getInstance().logout(activity);
	}

	@Override
	public void doChannelLogout(OnLogoutCallBack cb) {
		Log.d("kxd", "do QuickSDK logout");
		User.getInstance().logout(activity);
	}

	@Override
	public void doChannelShowGameCenter() {
	}

	@Override
	public void doChannelShowFloat() {
		Log.d("kxd", "do QuickSDK ShowFloat");

	}

	@Override
	public void doChannelShowFloat(Activity act) {

	}

	@Override
	public void doChannelHideFloat() {
		Log.d("kxd", "do QuickSDK HideFloat");
	}

	@Override
	public void doChannelPay(final JuHePayInfo juhePayInfo,
			final OnPayCallBack cb) {
		Log.d("kxd", "do QuickSDK Pay");
		this.pcb = cb;

		// Rebuilt from the last submitted gameData; VIP level, balance and party are sent as "0".
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerID(this.gameData.getServerId()); // 游戏区服ID
		gameRoleInfo.setServerName(this.gameData.getServerName()); // 游戏区服名称
		gameRoleInfo.setGameRoleName(this.gameData.getRoleName()); // 游戏角色名
		gameRoleInfo.setGameRoleID(this.gameData.getRoleId()); // 游戏角色ID
		gameRoleInfo.setGameUserLevel(this.gameData.getRoleLevel()); // 游戏角色等级
		gameRoleInfo.setRoleCreateTime(this.gameData.getRoleCreateTime()); // 角色创建的时间（时间戳）
		gameRoleInfo.setVipLevel("0"); // 角色VIP等级
		gameRoleInfo.setGameBalance("0"); // 角色游戏币余额
		gameRoleInfo.setPartyName("0"); // 公会名称

		Log.d("kxd", "do QuickSDK setServerID " + this.gameData.getServerId());
		Log.d("kxd",
				"do QuickSDK setServerName " + this.gameData.getServerName());
		Log.d("kxd", "do QuickSDK setGameRoleName " + this.gameData.getRoleName());
		Log.d("kxd", "do QuickSDK setGameRoleID " + this.gameData.getRoleId());
		Log.d("kxd", "do QuickSDK setGameUserLevel " + this.gameData.getRoleLevel());
		Log.d("kxd",
				"do QuickSDK setRoleCreateTime "
						+ this.gameData.getRoleCreateTime());

		OrderInfo orderInfo = new OrderInfo();
		orderInfo.setCpOrderID(juhePayInfo.getJuHeOrderId()); // 订单号
		orderInfo.setGoodsName(goodsName); // 商品名称
		orderInfo.setGoodsDesc(juhePayInfo.getProductDesc()); // 商品描述
		orderInfo.setCount(1); // 商品数量
		// The price must be an integer string; "6.00" makes parseInt throw before pay is reached.
		orderInfo.setAmount(Integer.parseInt(juhePayInfo.getProductPrice())); // 价格
		orderInfo.setGoodsID(juhePayInfo.getProductId()); // 商品id
		// The aggregator order id goes both as the CP order id and as the extras.
		orderInfo.setExtrasParams(juhePayInfo.getJuHeOrderId());

		// The PayNotifier reports the outcome to pcb: success, failure as -3, cancel as -2.
		Payment.getInstance().pay(activity, orderInfo, gameRoleInfo);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	}

	@Override
	public void doChannelSubmitGameData(JuHeGameData data, String dataType) {
		Log.d("kxd", "do QuickSDK SubmitGameData " + dataType);
		// Stored even for data types that are not among the three sent to the SDK below.
		this.gameData = data;
		GameRoleInfo gameRoleInfo = new GameRoleInfo();
		gameRoleInfo.setServerID(data.getServerId()); // 游戏区服ID
		gameRoleInfo.setServerName(data.getServerName()); // 游戏区服名称
		gameRoleInfo.setGameRoleName(data.getRoleName()); // 游戏角色名
		gameRoleInfo.setGameRoleID(data.getRoleId()); // 游戏角色ID
		gameRoleInfo.setGameUserLevel(data.getRoleLevel());// 游戏角色等级
		gameRoleInfo.setVipLevel("0"); // 角色VIP等级
		gameRoleInfo.setGameBalance("0"); // 角色游戏币余额
		gameRoleInfo.setPartyName("0"); // 公会名称
		gameRoleInfo.setRoleCreateTime(data.getRoleCreateTime()); // 角色创建的时间
		gameRoleInfo.setPartyId("0"); // 帮派ID
		gameRoleInfo.setGameRoleGender("0"); // 角色性别
		gameRoleInfo.setGameRolePower("0"); // 角色战力
		gameRoleInfo.setPartyRoleId("0"); // 角色在帮派中的ID
		gameRoleInfo.setPartyRoleName("0"); // 角色在帮派中的名称
		gameRoleInfo.setProfessionId("0");
		gameRoleInfo.setProfession("0");
		gameRoleInfo.setFriendlist("0"); // 好友关系列表
		// Only role creation passes true; level-up and role login send the same info with false.
		if (dataType.equals(JuHeConstants.JUHE_DATA_CREATE_ROLE)) {
			User.getInstance().setGameRoleInfo(activity, gameRoleInfo, true); // 创建一个角色
		} else if (dataType.equals(JuHeConstants.JUHE_DATA_ROLE_LEVELUP)) {
			User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false); // 角色升级
		} else if (dataType.equals(JuHeConstants.JUHE_DATA_ROLE_LOGIN)) {
			User.getInstance().setGameRoleInfo(activity, gameRoleInfo, false); // 角色登陆
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d("kxd", "do QuickSDK onActivityResult===");
		Sdk.getInstance().onActivityResult(activity, requestCode, resultCode,
				data);
	}

	@Override
	public void onBackPressed(Activity activity) {
		// Back press is only logged and never reaches the SDK.
		Log.d("kxd", "do QuickSDK onBackPressed===");
	}

	@Override
	public void onDestroy(Activity activity) {
		Log.d("kxd", "do QuickSDK onDestroy===");
		Sdk.getInstance().onDestroy(activity);
	}

	@Override
	public void onNewIntent(Intent data) {
		Log.d("kxd", "do QuickSDK onNewIntent===");
		Sdk.getInstance().onNewIntent(data);
	}

	@Override
	public void onPause(Activity activity) {
		Log.d("kxd", "do QuickSDK onPause===");
		Sdk.getInstance().onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		Log.d("kxd", "do QuickSDK onRestart===");
		Sdk.getInstance().onRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		Log.d("kxd", "do QuickSDK onResume===");
		Sdk.getInstance().onResume(activity);
	}

	@Override
	public void onStart(Activity activity) {
		Log.d("kxd", "do QuickSDK onStart===");
		Sdk.getInstance().onStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		Log.d("kxd", "do QuickSDK onStop===");
		Sdk.getInstance().onStop(activity);
	}

	private boolean isInited = false;
	/**
	 * READ_PHONE_STATE must stay first because doChannelInit checks only index 0.
	 */
	private String[] imei_permissions = { android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE};
	private String[] save_permissions = { };
	@Override
	public void onCreate(Activity activity) {
		this.activity = activity;
		// Setup runs once per instance; later calls only refresh the activity reference.
		if (!isInited) {
			isInited = true;
			Log.d("kxd", "do QuickSDK onCreate===");
			productCode = JuHeXmlTools.readXmlMsg(
				JuHeSdk.getInstance().getCurrentActivity(),
				"channel_config.xml",
				"Channel_Quick_ProductCode");
			productKey = JuHeXmlTools.readXmlMsg(
				JuHeSdk.getInstance().getCurrentActivity(),
				"channel_config.xml",
				"Channel_Quick_ProductKey");
			goodsName = JuHeXmlTools.readXmlMsg(
				JuHeSdk.getInstance().getCurrentActivity(),
				"channel_config.xml",
				"Channel_Quick_GoodsName");
			// isLandScape holds the configured value only if doChannelInit ran earlier; otherwise
			// it is still false.
			QuickSDK.getInstance().setIsLandScape(isLandScape);
			// The setters chain on the QuickSDK instance, and all notifiers are registered before
			// the Sdk init call below.
			QuickSDK.getInstance().setInitNotifier(new InitNotifier() {
				@Override
				public void onSuccess() {
					Log.d("kxd", "do QuickSDK onCreate initSuccess");
					initSuccess = true;
				}
	
				@Override
				public void onFailed(String code, String msg) {
					Log.d("kxd", "do QuickSDK onCreate initFailed");
					initSuccess = false;
					// Setting the message makes the polling thread in doChannelInit call
					// cb.onInitFailed.
					initFailedMsg = msg;
				}
			}).setLoginNotifier(new LoginNotifier() {
				@Override
				public void onSuccess(UserInfo userInfo) {
					// A null user info is dropped and the login callback is not called.
					if (userInfo != null) {
						ChannelUserInfo info = new ChannelUserInfo();
						info.setChannel_deviceid("QuickSDKsdk");
						info.setChannel_token(userInfo.getToken());
						info.setChannel_userid(userInfo.getUID());
						info.setChannel_username(userInfo.getUserName());
						lcb.onLoginSuccess(info);
					}
				}
	
				@Override
				public void onCancel() {
					// Cancel maps to -2 and failure to -3, the same codes as payment; the SDK's
					// own code and message are discarded.
					lcb.onLoginFailed(
							"-2",
							"channel QuickSDKsdk login cancel", "-2");
				}
	
				@Override
				public void onFailed(String code, String msg) {
					lcb.onLoginFailed(
							"-3",
							"channel QuickSDKsdk login failed", "-3");
				}
			}).setLogoutNotifier(new LogoutNotifier() {
				@Override
				public void onSuccess() {
					lcb.onLogoutSuccess("注销成功");
				}
	
				@Override
				public void onFailed(String code, String msg) {
				}
			}).setSwitchAccountNotifier(new SwitchAccountNotifier() {
				@Override
				public void onSuccess(UserInfo userInfo) {
					// An account switch is reported exactly like a logout, with the same message.
					lcb.onLogoutSuccess("注销成功");
				}
	
				@Override
				public void onFailed(String code, String msg) {
				}
	
				@Override
				public void onCancel() {
				}
			}).setPayNotifier(new PayNotifier() {
				@Override
				public void onSuccess(String QucikOrderID, String orderID,
						String account) {
					pcb.onPaySuccess("支付成功");
				}
	
				@Override
				public void onFailed(String orderID, String code, String msg) {
					pcb.onPayFailed("-3", "支付失败", "");
				}
	
				@Override
				public void onCancel(String orderID) {
					pcb.onPayFailed("-2", "支付取消", "");
				}
			}).setExitNotifier(new ExitNotifier() {
				@Override
				public void onSuccess() {
					// Finishes the activity and then ends the process; the OnAppExitCallBack
					// passed to doChannelAppExit is never called.
					activity.finish();
					android.os.Process.killProcess(android.os.Process.myPid());
					System.exit(0);
				}
	
				@Override
				public void onFailed(String code, String msg) {
				}
			});
			
			
			Log.d("kxd", "do QuickSDK onCreate2222===");
			// 转发 onCreate
			Sdk.getInstance().onCreate(activity);
	
			// 初始化
			Sdk.getInstance().init(activity, productCode, productKey);
		}
	}

	@Override
	public void doChannelAppExit(final OnAppExitCallBack exit) {
		// If the SDK shows its own exit dialog, exit is called at once; otherwise a local dialog
		// calls it on OK, and Cancel only closes the dialog.
		if (QuickSDK.getInstance().isShowExitDialog()) {
			Sdk.getInstance().exit(activity);
		} else {
			new AlertDialog.Builder(activity).setTitle("退出")
					.setMessage("是否退出游戏?")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							Sdk.getInstance().exit(activity);
						}
					}).setNegativeButton("取消", null).show();

		}
	}

	@Override
	public void doChannelShiMing(int age, OnShiMingCallBack sb) {
		
	}

}
