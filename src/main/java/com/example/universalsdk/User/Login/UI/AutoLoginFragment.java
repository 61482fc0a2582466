/*
 * Shows a small panel with a spinning image, the saved account name and a countdown. After three
 * seconds it hides the panel and starts a password login through the presenter on a shared
 * executor. The account and password come from the fragment arguments read in onCreate, so they
 * must be set before the fragment is created. The presenter reports back through the view methods
 * at the bottom: success closes the activity and hands off to sub-account login, a remote-login
 * case shows a notice or opens the remote-login screen, and a notice with no callback returns to
 * the base login. The change-account button can leave for the base login at any moment, and
 * onDestroy stops the timer and the spin.
 */
package com.example.universalsdk.User.Login.UI;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.TextView;

import com.example.universalsdk.Common.CommonStatus;
import com.example.universalsdk.CommonUI.NoticeDialog;
import com.example.universalsdk.InterFace.CommonBoolCallback;
import com.example.universalsdk.InterFace.CommonCallback;
import com.example.universalsdk.Resource.MResource;
import com.example.universalsdk.SubAccountSystem.Controller.SubAccountOutController;
import com.example.universalsdk.UniversalActivity;
import com.example.universalsdk.User.Login.Presenter.Impl.UserLoginPresenterImpl;
import com.example.universalsdk.User.Login.Presenter.UserLoginPresenter;
import com.example.universalsdk.User.Login.ViewModel.UserLoginModelVIew;
import com.example.universalsdk.Utils.UserInfoManager.SaveInfoUtils;

/**
 * 自动登录视图
 */
public class AutoLoginFragment extends Fragment implements UserLoginModelVIew {

    /**
     * Created in onCreate with this fragment as its view, so the login result comes back through
     * showDialog, onUserLoginSuccess and toRemoteLoginFragment.
     */
    private UserLoginPresenter presenter;
    /**
     * Filled from the "account" and "pass" arguments and passed unchanged to startPassLogin; both
     * stay null when no arguments were set.
     */
    private String account;
    private String pass;
    /**
     * Built and started in onCreateView; cancelled in onDestroy if it was ever created.
     */
    private CountDownTimer timer;

    /**
     * Root panel of the countdown, hidden by the timer's onFinish just before the login starts.
     */
    private View autoLayout;

    private ObjectAnimator objectAnimator;

    /**
     * Assigned in setTextLayout and written by every onTick, so it must exist before the timer
     * starts.
     */
    private TextView timeText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here rather than in onCreateView, so it already exists when the timer's onFinish
        // needs it.
        presenter = new UserLoginPresenterImpl(this, getActivity());
        if (getArguments() != null) {
            account = getArguments().getString("account");
            pass = getArguments().getString("pass");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(MResource.getIdByName(getContext(), "layout", "fragment_auto_login_view"), container, false);
        // These setup calls come before the timer is built because setTextLayout assigns timeText,
        // and the first onTick can fire as soon as start() runs.
        setLayout(view);
        setImage(view);
        setTextLayout(view);
        setButtonLayout(view);
        // Runs for 3000 ms with a tick every 1000 ms. Each tick shows the whole seconds left by
        // integer division, so 2999 ms shows as 2.
        timer = new CountDownTimer(3 * 1000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timeText.setText(millisUntilFinished / 1000 + getContext().getResources().getString(MResource.getIdByName(getContext(), "string", "secondLogin")));
            }

            @Override
            public void onFinish() {
                autoLayout.setVisibility(View.GONE);
                // onFinish runs on the thread whose looper the timer uses, here the UI thread; the
                // login call is handed to CommonStatus's singleThreadExecutor so the network work
                // runs off that thread.
                CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
                    @Override
                    public void run() {
                        presenter.startPassLogin(account, pass, false);
                    }
                });
            }
        };
        timer.start();
        return view;
    }

    /**
     * 设置背景布局框架 高度为屏幕比例，设置padding
     */
    private void setLayout(View view) {
        autoLayout = view.findViewById(MResource.getIdByName(getContext(), "id", "autoLogin_layout"));
        // Sizes scale with getUniversalFloat: the height is 15% of it and the left and right
        // padding are 5% each, truncated to int. For example, 1000 gives a height of 150 and
        // padding of 50.
        autoLayout.getLayoutParams().height = Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalFloat() * 0.15).intValue();
        autoLayout.setPadding(Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalFloat() * 0.05).intValue(), 0
                , Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalFloat() * 0.05).intValue(), 0);
    }

    /**
     * 设置动画效果的图片
     */
    public void setImage(View view) {
        View imageView = view.findViewById(MResource.getIdByName(getContext(), "id", "autoLogin_image"));
        // The image is a square with sides of 12% of the same value, so 1000 gives 120 by 120.
        imageView.getLayoutParams().height = Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalFloat() * 0.12).intValue();
        imageView.getLayoutParams().width = Double.valueOf(CommonStatus.getInstance().getSdkResources().getUniversalFloat() * 0.12).intValue();
        // One full turn every 1500 ms with a constant speed, repeated without end. RESTART jumps
        // from 360 back to 0, which is the same angle, so the spin looks continuous.
        objectAnimator = ObjectAnimator.ofFloat(imageView, "rotation", 0f, 360f);
        objectAnimator.setDuration(1500);
        objectAnimator.setInterpolator(new LinearInterpolator());
        objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
        objectAnimator.setRepeatMode(ValueAnimator.RESTART);
        objectAnimator.start();
    }

    /**
     * 设置textView的内容，大小
     */
    private void setTextLayout(View view) {
        TextView accountText = view.findViewById(MResource.getIdByName(getContext(), "id", "autoLogin_accountText"));
        accountText.setText(this.account);
        // Both texts use size 14 after getTextSize scaling, in dip units.
        accountText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(14));
        timeText = view.findViewById(MResource.getIdByName(getContext(), "id", "autoLogin_timeText"));
        timeText.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(14));
    }

    /**
     * 设置切换账号按钮的大小和点击事件
     */
    private void setButtonLayout(View view) {
        Button changeAccountButton = view.findViewById(MResource.getIdByName(getContext(), "id", "autoLogin_changeAccountButton"));
        changeAccountButton.setTextSize(TypedValue.COMPLEX_UNIT_DIP, CommonStatus.getInstance().getSdkResources().getTextSize(14));
        // The click leaves for the base login screen through the host activity, which must be a
        // UniversalActivity for the cast to succeed.
        changeAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((UniversalActivity) getActivity()).autoLoginToBaseLogin();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The null check covers a fragment destroyed before onCreateView created the timer.
        if (timer != null) {
            timer.cancel();
        }
        // Stops the endless rotation if it is still running and drops the reference.
        if (objectAnimator.isRunning()) {
            objectAnimator.cancel();
            objectAnimator = null;
        }
    }

    @Override
    public void showDialog(String msg, final CommonBoolCallback callback) {
        // When the user closes the notice, a non-null callback receives true. Without a callback,
        // the view switches to the base login on the UI thread, and any exception from that switch
        // is caught and ignored.
        NoticeDialog.getInstance().showDialog(getContext(), msg, new CommonCallback() {
            @Override
            public void callback(String code, String data) {
                if (callback != null) {
                    callback.callback(true);
                } else {
                    try {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ((UniversalActivity) getActivity()).autoLoginToBaseLogin();
                            }
                        });
                    } catch (Exception e) {

                    }
                }
            }
        });
    }

    @Override
    public void onUserLoginSuccess(final String account, final String user_id, final String token) {
        // Everything runs on the UI thread because finishing the activity and starting its
        // transition must happen there.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // overridePendingTransition comes right after finish so the fade animations apply
                // to this close.
                getActivity().finish();
                // 设置关闭页面的动画
                getActivity().overridePendingTransition(MResource.getIdByName(getActivity(), "anim", "fade_in"), MResource.getIdByName(getActivity(), "anim", "fade_out"));
                // Uses the account, id and token from the parameters, which shadow the account
                // field.
                new SubAccountOutController().startSubAccountLoginLogic(account, user_id, token);
            }
        });
    }

    @Override
    public void toRemoteLoginFragment(final String userId, final String token, final String account, final String phone, final CommonBoolCallback callback) {
        // A null, empty or whitespace-only phone counts as missing. In that case the user sees a
        // notice instead of the remote-login screen.
        if (phone == null || phone.trim().length() == 0) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NoticeDialog.getInstance().showDialog(getContext(), getContext().getResources().getString(MResource.getIdByName(getContext(), "string", "remoteLoginNoPhone")), new CommonCallback() {
                        @Override
                        public void callback(String code, String data) {
                            // After the notice is closed, the remote login for userId is saved on
                            // the executor thread, and only then does the callback receive true on
                            // that same thread.
                            CommonStatus.getInstance().singleThreadExecutor.execute(new Runnable() {
                                @Override
                                public void run() {
                                    SaveInfoUtils.getInstance().SaveRemoteLogin(userId);
                                    callback.callback(true);
                                }
                            });
                        }
                    });
                }
            });
        } else {
            // With a phone number present, all four values go to the remote-login screen, and the
            // callback is not called here.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ((UniversalActivity) getActivity()).autoLoginViewToRemoteLogin(userId, token, account, phone);
                }
            });
        }
    }

}
