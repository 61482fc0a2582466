/*
 * Shows the payment page for one order in a WebView fragment and reports the result when the
 * fragment is destroyed. onCreate reads the order ids, price and item from the arguments.
 * onCreateView builds a title bar with a back button and a WebView that loads the pay URL; its
 * client hands WeChat and Alipay links to outside apps. onDestroy queries the core order on the
 * shared single-thread executor, returns to the UI thread of the SDK context, and calls the
 * session's payment callback, logging a first payment to analytics.
 */
package com.example.universalsdk.Pay.View;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.CommonUI.NoticeDialog;
import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.Mapper.BaseMapper;
import com.example.universalsdk.Pay.Controller.PaymentController;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.Utils.BuildParameters;
import com.example.universalsdk.Utils.SendHttp;
import com.example.universalsdk.Utils.UserInfoManager.SaveInfoUtils;
import com.example.universalsdk.YouMengSDK.YouMengSDK;

import java.util.HashMap;
import java.util.List;

public class Payment extends Fragment {

    private WebView webView;
    /**
     * The core order id is what onDestroy queries. pay_order_id goes into the page URL and the
     * analytics record.
     */
    private String core_order_id;
    private String pay_order_id;
    /**
     * price and item are only forwarded to the analytics call on a first payment.
     */
    private String price;
    private String item;

    /**
     * Fragments need a public no-argument constructor so the system can recreate them. Values
     * arrive through the arguments bundle instead.
     */
    public Payment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, all four fields stay null and are passed on as null.
        if (getArguments() != null) {
            pay_order_id = getArguments().getString("pay_order_id");
            core_order_id = getArguments().getString("core_order_id");
            price = getArguments().getString("price");
            item = getArguments().getString("item");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_payment"), container, false);

        // Both setup steps look up children of the inflated view, so they must run after inflation
        // and before the view is returned.
        setBarLayout(view);
        setWebLayout(view);

        return view;
    }

    private void setBarLayout(View view){
        // Resource ids are resolved by name at run time through MResource. The host app must
        // therefore ship these layout, id, string and anim names.
        View bar = view.findViewById(MResource.getIdByName(getContext(), "id", "payment_bar"));
        TextView title = bar.findViewById(MResource.getIdByName(getContext(), "id", "baseFull_title"));
        title.setText(getContext().getResources().getString(MResource.getIdByName(getContext(), "string", "payView")));

        Button backBtn = bar.findViewById(MResource.getIdByName(getContext(), "id", "baseFull_backButton"));
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back finishes the whole hosting activity with a fade, not just this fragment.
                // Finishing destroys the fragment, which triggers the order query in onDestroy.
                getActivity().finish();
                getActivity().overridePendingTransition(MResource.getIdByName(getContext(), "anim", "fade_in"), MResource.getIdByName(getContext(), "anim", "fade_out"));
            }
        });
    }

    private void setWebLayout(View view){
        // The URL map's "isDebug" entry picks the production or debug pay page. Any value other
        // than the exact string "false" selects debug, and the entry must be present or equals
        // cannot be called.
        String payUrl = SendHttp.getInstance().getUrlMap().get("isDebug").equals("false") ? "https://sdk.pay.example/sdk/NewPayPage?fromwap=1&transdata=" : "http://sdk-debug.pay.example/sdk.php/NewPayPage?fromwap=1&transdata=";
        // The parameters built from the pay order id are appended as the transdata query value.
        payUrl += BuildParameters.getInstance().startBuild(new HashMap<String, String>() {
            {
                put("pay_order_id", pay_order_id);
            }
        });
        Log.v("pay_log", "pay url:" + payUrl);
        LinearLayout linearLayout = view.findViewById(MResource.getIdByName(getContext(), "id", "payment_content"));
        // The WebView is created in code and added to payment_content at full size with weight 1,
        // so it fills the space under the bar.
        webView = new WebView(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1.0F);
        webView.setLayoutParams(params);
        linearLayout.addView(webView);

        setting(webView);
        webView.loadUrl(payUrl);
        webView.setWebViewClient(new WebViewClient() {
            // 重写此方法，不使用系统自带的浏览器，不指定第三方浏览器
            //参数1.WebView 参数2.唤起其他APP（包括支付宝）的url
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                //处理微信跳转微信的后续逻辑
                if (url.startsWith("weixin://")) {
                    if (isWeixinAvilible(getContext())) {
                        //跳转微信支付
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse(url));
                        startActivity(intent);
                    } else {
                        //提示安装微信，跳转微信下载界面
                        NoticeDialog.getInstance().showDialog(getContext(), "未安装微信！", new CommonCallback() {
                            @Override
                            public void callback(String key, String message) {
                                Intent intent = new Intent();
                                intent.setData(Uri.parse("https://weixin.qq.com"));
                                intent.setAction(Intent.ACTION_VIEW);
                                getActivity().startActivity(intent);

                            }
                        });
                    }
                    return true;
                }
                //处理支付宝跳转支付宝的后续逻辑
                else if (url.startsWith("alipays:") || url.startsWith("alipay")) {

                    // Alipay links are launched directly. If no activity takes the intent,
                    // startActivity throws and the catch shows the install notice instead. The
                    // "alipay" prefix also matches "alipays:", and both paths return true.
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        return true;
                    } catch (Exception e) {
                        NoticeDialog.getInstance().showDialog(getContext(), "未安装支付宝！", new CommonCallback() {
                            @Override
                            public void callback(String key, String message) {
                                Intent intent = new Intent();
                                intent.setData(Uri.parse("https://d.alipay.com"));
                                intent.setAction(Intent.ACTION_VIEW);
                                getActivity().startActivity(intent);

                            }
                        });
                        return true;

                    }
                } else {
                    // Any other URL gets the default WebViewClient handling, so the WebView loads
                    // it itself.
                    return super.shouldOverrideUrlLoading(view, url);

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (webView != null) {
            webView.removeAllViews();
            webView.destroy();
        }
        // The query runs on the shared single-thread executor, which keeps the network call off
        // the UI thread and orders it after any earlier tasks submitted there.
        CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
            @Override
            public void run() {
                PaymentController paymentController = new PaymentController();
                final BaseMapper baseMapper = paymentController.sendQueryOrder(core_order_id);
                //返回主线程
                ((Activity) CommonStatus.getInstance().getSdkResources().getUniversalContext()).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Any status other than 1 fails with the server message. Status 1 succeeds
                        // only when return_msg is exactly "success", so status 1 with "pending"
                        // calls spendFailed("pending").
                        if (baseMapper.getStatus() != 1) {
                            CommonStatus.getInstance().getUserStatus().getPaymentCallback().spendFailed(baseMapper.getReturn_msg());
                        } else {
                            if (baseMapper.getReturn_msg().equals("success")) {
                                // Analytics are sent only when SaveInfoUtils reports this user's
                                // first payment. spendSuccess fires either way.
                                if (SaveInfoUtils.getInstance().isUserFirstPay(CommonStatus.getInstance().getUserStatus().getUserInfo().getId())) {
                                    Log.v("pay_log", "订单号" + pay_order_id);
                                    //发送支付记录
                                    YouMengSDK youMengSDK = new YouMengSDK();
                                    youMengSDK.YouMengSubmitPaymentInfo(CommonStatus.getInstance().getSdkResources().getUniversalContext(), pay_order_id, CommonStatus.getInstance().getUserStatus().getUserInfo().getId(), item, price);
                                }
                                CommonStatus.getInstance().getUserStatus().getPaymentCallback().spendSuccess();
                            } else {
                                CommonStatus.getInstance().getUserStatus().getPaymentCallback().spendFailed(baseMapper.getReturn_msg());
                            }
                        }
                    }
                });
            }
        });
        //已登录时显示悬浮按钮
        if (CommonStatus.getInstance().getUserStatus().getHasLogin() == true) {
            if (CommonStatus.getInstance().getSdkResources().getFloatView() != null) {
                CommonStatus.getInstance().getSdkResources().getFloatView().setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * JavaScript, DOM storage, app cache and file access are turned on for the pay page. Multiple
     * windows are off, so window.open navigations load in this same WebView.
     */
    private void setting(WebView m) {
        WebSettings s = m.getSettings();
        s.setJavaScriptEnabled(true); // 设置支持javascript脚本
        s.setJavaScriptCanOpenWindowsAutomatically(true); // 允许（或禁止）使用javascript打开窗口

        s.setAllowFileAccess(true); // 允许在WebView使用File协议，默认值为true。
        s.setSupportZoom(true); // 支持缩放，默认为true。
        s.setBuiltInZoomControls(true); // 设置内置的缩放控件。若为false，则该WebView不可缩放
        s.setUseWideViewPort(true); // 启用webview中HTML5的<meta>标签的viewport属性的支持。
        s.setSupportMultipleWindows(false); // 支持多窗口。如果设置为true，要求实现onCreateWindow(WebView, boolean,
        // boolean, Message)
        s.setAppCacheEnabled(true); // 启用或禁用应用缓存api。默认为false。
        s.setDomStorageEnabled(true); // 如果设置为true，DOM的存储API可用。默认为false。
        s.setGeolocationEnabled(true); // 设置启用地理定位。默认为true。
        s.setAppCacheMaxSize(Long.MAX_VALUE); // 设置应用缓存API的最大尺寸。
        s.setPluginState(WebSettings.PluginState.ON_DEMAND); // 设置启用关闭插件
    }

    /**
     * 判断是否有支付宝App
     */
    public boolean isAliPayInstalled(Context ctx) {
        // Reports whether some installed activity can resolve an alipays URI; the result is true
        // when a component is found.
        Uri uri = Uri.parse("alipays://platformapi/startApp");
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        ComponentName componentName = intent.resolveActivity(ctx.getPackageManager());
        boolean result = componentName != null;
        return result;
    }

    /**
     * Scans every installed package's name for an exact match with the WeChat package. It returns
     * false when the list is null or no name matches.
     */
    public boolean isWeixinAvilible(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
